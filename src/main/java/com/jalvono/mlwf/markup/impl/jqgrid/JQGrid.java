package com.jalvono.mlwf.markup.impl.jqgrid;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Table;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IJQGridDatasource;
import com.jalvono.mlwf.markup.impl.script.InlineScript;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.resource.lib.jquery.jqgrid.IRequiresJQGrid;

/**
 * JQGrid component.
 * 
 * <p>Represents a JQGrid html component.</p>
 * 
 * @param <S> Container session type
 * @param <R> Row datasource class
 */
public class JQGrid<S extends Session<S>, R> extends Div<S> implements IRequiresJQGrid {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param document Its working document
	 * @param datasource Datasource providing the grid rows
	 */
	public JQGrid(Html<S> document, IJQGridDatasource<S, R> datasource) {
		super(document, new JQGridModel<S, R>(document, datasource));
		this.getModel().setGridId(this.getId());
		addChild(new Table<S>(document, new DefaultMarkupContainerModel<S>().setMarkupId(getModel()
				.getTableId())));
		addChild(new Div<S>(document, new DefaultMarkupContainerModel<S>().setMarkupId(getModel()
				.getTablePagerId())));
		addChild(new InlineScript<S>(document, getModel().getScriptModel()));
	}

	@Override
	public synchronized JQGridModel<S, R> getModel() {
		return (JQGridModel<S, R>) super.getModel();
	}
}
