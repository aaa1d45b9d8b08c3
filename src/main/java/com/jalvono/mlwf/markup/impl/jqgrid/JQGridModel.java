/*
 * Holds the settings of one jqGrid and builds the page script that starts it on the client. The
 * constructor generates separate ids for the wrapper, the table and the pager, and creates an XML
 * resource that serves row data, a response action wrapping that resource, and an event listener.
 * Each time scriptModel is read, getScript registers the action for a URL and writes that URL, the
 * column list and the current settings into the jqGrid call. JQGrid calls setGridId right after
 * construction so the resource and the listener can find their grid in the document.
 */
package com.jalvono.mlwf.markup.impl.jqgrid;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.action.IResponseAction;
import com.jalvono.mlwf.action.ResourceProviderResponseAction;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.jqgrid.listener.JQGridEventListener;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IColumn;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IJQGridDatasource;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.provider.DefaultResourceProvider;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Model for JQGrid component.
 * 
 * @param <S> Session class type of container
 */
public class JQGridModel<S extends Session<S>, R> extends DefaultMarkupContainerModel<S> {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated once and used both as the markup ids of the child table and pager and as jQuery
	 * selectors in the generated script, so both places must use the same value.
	 */
	private final String tableId;
	private final String tablePagerId;

	private final List<IColumn<S, ?, R>> columns;
	private final IResponseAction<S> action;
	private final IJQGridDatasource<S, R> datasource;
	/**
	 * Also owns the random AES key for row ids, so any decryption must go through this same
	 * instance.
	 */
	private final JQGridXMLResource<S, R> xmlResource;
	private final JQGridEventListener<S, R> eventListener;
	// Properties
	private IObjectModel<S, String> caption;
	/**
	 * Reads getScript on every call, so the output reflects the columns and settings at render
	 * time and a URL registered for that request.
	 */
	private IObjectModel<S, String> scriptModel;
	private boolean textSelectionEnabled;
	private String height;
	private Integer rowsPerPage;
	private boolean autoWidth;
	private Integer scroll;

	/**
	 * Protected constructor.
	 */
	protected JQGridModel(Html<S> document, IJQGridDatasource<S, R> datasource) {
		super();
		this.setMarkupId(DynamicMarkupApplication.generateId());
		this.tableId = DynamicMarkupApplication.generateId();
		this.tablePagerId = DynamicMarkupApplication.generateId();
		// Column order here is the order of colModel entries and also the order of cells in each
		// XML row, which keeps them aligned.
		this.columns = Collections.synchronizedList(new ArrayList<IColumn<S, ?, R>>());
		this.datasource = datasource;

		this.xmlResource = new JQGridXMLResource<S, R>(document);

		this.scriptModel = new IObjectModel<S, String>() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getObject(HttpServletRequestWrapper<S> requestWrapper) {
				return JQGridModel.this.getScript(requestWrapper);
			}
		};

		this.eventListener = new JQGridEventListener<S, R>(document);
		// jqGrid fetches its XML through this action, and getScript registers it for a URL.
		this.action = new ResourceProviderResponseAction<S>(
				new DefaultResourceProvider<S>(this.xmlResource));
		// Defaults
		this.textSelectionEnabled = false;
		// With autoWidth on, getScript also installs the window resize handler.
		this.autoWidth = true;
	}

	@Override
	public final synchronized JQGridModel<S, R> setMarkupId(String markupId) {
		if (markupId == null) {
			throw new IllegalArgumentException("markupId can't be null");
		}
		super.setMarkupId(markupId);
		return this;
	}

	/**
	 * Return custom JQGrid javascript
	 * 
	 * @param request Request instance
	 * @return Custom JQGrid javascript
	 */
	private String getScript(HttpServletRequestWrapper<S> request) {
		// A URL is registered on every render, not once per model.
		final String currentURL = request.registerURL(this.action);
		final StringBuilder script = new StringBuilder();
		script.append("$(document).ready(function(){");
		script.append("	  $(\"#").append(this.tableId).append("\").jqGrid({");
		script.append("url:'").append(currentURL).append("',");

		script.append("	    datatype: 'xml',");
		script.append("	    colModel :[ ");
		// A comma is written only when another column follows, so the colModel array has no
		// trailing separator.
		final Iterator<IColumn<S, ?, R>> it = this.columns.iterator();
		while (it.hasNext()) {
			final IColumn<S, ?, R> column = it.next();
			script.append("{")
					.append("name:'").append(column.getId()).append("',");
			final IObjectModel<S, String> headerModel = column.getHeaderModel();
			if (headerModel != null) {
				// Header labels, height and caption go inside single-quoted JS strings, so they
				// are escaped; column ids and widths are appended unescaped.
				script.append("label:'").append(StringEscapeUtils.escapeJavaScript(headerModel.getObject(request))).append("',");
			}
			if (column.getWidth() != null) {
				script.append("width:").append(column.getWidth()).append(",");
			}
			script.append("xmlmap:'").append(column.getId()).append("'");
			script.append("}");
			if (it.hasNext()) {
				script.append(",");
			}
		}
		script.append("	    ],");
		script.append("	    pager: jQuery('#").append(this.tablePagerId).append("'),");
		if (this.getRowsPerPage() != null) {
			script.append("rowNum:").append(this.getRowsPerPage()).append(",");
		}
		if (this.getHeight() != null) {
			script.append("height:'").append(StringEscapeUtils.escapeJavaScript(this.getHeight())).append("',");
		}
		if (this.getCaption() != null) {
			script.append("caption:'").append(StringEscapeUtils.escapeJavaScript(this.getCaption().getObject(request))).append("',");
		}
		if (this.getScroll() != null) {
			script.append("scroll:").append(this.getScroll()).append(",");
		}
		// The page-size choices are fixed and do not follow rowsPerPage.
		script.append("	    rowList:[10,20,30],");
		script.append("	    altRows:true,");
		script.append("autowidth:").append(this.autoWidth).append(",");
		script.append("	    gridview: true,");
		// The listener writes its own jqGrid options, and a comma follows them inside the options
		// object.
		script.append(this.eventListener.getJQGridScript(request)).append(",");
		script.append("	  })");
		script.append(".navGrid('#").append(this.tablePagerId)
				.append("', {add:false, edit:false, del:false, search:false})");
		if (!this.getTextSelectionEnabled()) {
			script.append(".disableSelection()");
		}
		script.append(";");
		// The resize event is namespaced by markup id, and off runs before on, so rendering the
		// script again replaces the handler instead of adding a second one.
		if (this.autoWidth) {
			script.append("$(window).off('resize.grid").append(this.getMarkupId()).append("');");
			script.append("$(window).on('resize.grid").append(this.getMarkupId()).append("',function(){");
			// Uses the wrapper width minus 5, falling back to its offsetWidth attribute when width
			// is null or below 1. Example: wrapper 800 gives 795; a table at 793 differs by 2 and
			// is left alone, while a table at 700 is set to 795.
			script.append("var width = $('#").append(this.getMarkupId()).append("').width();");
			script.append("if (width == null || width < 1){");
			script.append("width = $('#").append(this.getMarkupId()).append("').attr('offsetWidth');");
			script.append("}");
			script.append("width = width - 5;");
			script.append("if (width > 0 &&");
			script.append(" Math.abs(width - $('#").append(this.tableId).append("').width()) > 5){");
			script.append("$('#").append(this.tableId).append("').setGridWidth(width);");
			script.append("}");
			// Triggering resize at once sizes the grid on first load.
			script.append("}).trigger('resize');");
		}
		script.append("});");
		return script.toString();
	}

	/**
	 * Add a new column to this model.
	 * 
	 * @param column Column Not null.
	 */
	public final void addColumn(IColumn<S, ?, R> column) {
		synchronized (this.columns) {
			this.columns.add(column);
		}
	}

	/**
	 * Reloads JQGrid contents.
	 * 
	 * @param ajaxResource Ajax resource the reload script is prepended to. Not null.
	 */
	public final void refreshList(AjaxXMLResource<S> ajaxResource) {
		// Saves the grid body's scroll position and swaps in a one-shot loadComplete that restores
		// it. That handler calls any previous handler and then puts it back, so after the reload
		// the grid keeps its old behaviour.
		final StringBuilder s = new StringBuilder();
		s.append("var grid = $('#").append(this.tableId).append("');");
		s.append("var gridScrollValue = grid.closest('.ui-jqgrid-bdiv').scrollTop();");
		s.append("var currentScrollFunction = grid.jqGrid('getGridParam', 'loadComplete');");
		s.append("grid.jqGrid('setGridParam', {");
		s.append("loadComplete: function(data) {");
		s.append("grid.closest('.ui-jqgrid-bdiv').scrollTop(gridScrollValue);");
		s.append("if(typeof currentScrollFunction == 'function'){currentScrollFunction(data);}");
		s.append("grid.jqGrid('setGridParam', {loadComplete: currentScrollFunction});");
		s.append("}");
		s.append("});");
		s.append("grid.trigger('reloadGrid');");
		// Prepended, so the reload runs before script that is already in the Ajax response.
		ajaxResource.prependJavaScript(s.toString());
	}

	/**
	 * Gets the row (in its original datasource type) that corresponds with the corresponding
	 * encrypted id.
	 * 
	 * @param id Encrypted row id
	 * @return Row from the datasource
	 */
	public final R getRowFromEncryptedId(String id) {
		// The id must come from this grid's XML, because only this resource's random key can
		// decrypt it; the decrypted id is then looked up in the datasource.
		return this.getDatasource().getRowFromId(this.xmlResource.decryptRowId(id));
	}

	public final String getTableId() {
		return this.tableId;
	}

	public final String getTablePagerId() {
		return this.tablePagerId;
	}

	public final IJQGridDatasource<S, R> getDatasource() {
		return this.datasource;
	}

	/**
	 * Read-only view backed by the live list, so columns added later still show up.
	 */
	protected final List<IColumn<S, ?, R>> getColumns() {
		return Collections.unmodifiableList(this.columns);
	}

	/**
	 * The XML resource finds its grid in the document by this id, so data requests depend on this
	 * call having been made.
	 */
	protected final void setGridId(UUID gridId) {
		this.xmlResource.setGridId(gridId);
		this.eventListener.setGridId(gridId);
	}

	public final IObjectModel<S, String> getScriptModel() {
		return scriptModel;
	}

	public JQGridEventListener<S, R> getEventListener() {
		return this.eventListener;
	}

	public final boolean getTextSelectionEnabled() {
		return textSelectionEnabled;
	}

	public final void setTextSelectionEnabled(boolean textSelectionEnabled) {
		this.textSelectionEnabled = textSelectionEnabled;
	}

	public final String getHeight() {
		return height;
	}

	public final void setHeight(String height) {
		this.height = height;
	}

	public final IObjectModel<S, String> getCaption() {
		return caption;
	}

	public final void setCaption(IObjectModel<S, String> caption) {
		this.caption = caption;
	}

	public final Integer getRowsPerPage() {
		return rowsPerPage;
	}

	public final void setRowsPerPage(Integer rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public final Integer getScroll() {
		return scroll;
	}

	public final void setScroll(Integer scroll) {
		this.scroll = scroll;
	}

}
