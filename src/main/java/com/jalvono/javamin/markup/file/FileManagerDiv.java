/*
 * Renders a file browser: a row of path buttons above a jqGrid listing the current directory, both
 * driven by one FileManagerJQGridDatasource that holds that directory. There are two ways to
 * navigate: clicking a path button (PathActionListener) or double-clicking a directory row
 * (GridListener). Each sets the datasource's directory and then asks the ajax response to refresh
 * a container, so the path bar is rebuilt from the new directory on the next render. After each
 * grid load a custom event is triggered on the grid table, and the ResizeScript child binds to it
 * to fit the grid height to the window.
 */
package com.jalvono.javamin.markup.file;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.markup.file.FileManagerJQGridDatasource.FileWrapper;
import com.jalvono.javamin.markup.main.IRequiresAuthorization;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.button.BSButton;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGrid;
import com.jalvono.mlwf.markup.impl.jqgrid.listener.JQGridListenerAdapter;
import com.jalvono.mlwf.markup.impl.jqgrid.model.ColumnAdapter;
import com.jalvono.mlwf.markup.impl.jqgrid.model.PropertyColumn;
import com.jalvono.mlwf.markup.impl.label.Label;
import com.jalvono.mlwf.markup.impl.model.StaticModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;
import com.jalvono.mlwf.markup.impl.model.convert.LongConverter;
import com.jalvono.mlwf.resource.AjaxXMLResource;
import com.jalvono.mlwf.resource.lib.jquery.ui.IRequiresJQueryUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;

public class FileManagerDiv extends Div<JavaMinSession> implements
		IRequiresJQueryUI, IRequiresAuthorization {

	private static final long serialVersionUID = 1L;

	/**
	 * Custom jQuery event name: GridListener triggers it on the grid table after each load and
	 * ResizeScript binds it to its height-fitting function, so both sides must use this constant.
	 */
	protected static final String AUTO_RESIZE_FUNCTION = "autoSize";

	private final JQGrid<JavaMinSession, FileWrapper> fileGrid;
	/**
	 * Shared by the path bar and the grid; it is created before the constructor body runs, so the
	 * anonymous path div can read it when it renders.
	 */
	private final FileManagerJQGridDatasource datasource = new FileManagerJQGridDatasource();

	/**
	 * Keeps only ids and a path string. On click it finds the grid in the ajax document by id,
	 * points the grid's datasource at the path and refreshes the whole manager, so both the grid
	 * and the path bar are redrawn.
	 */
	private static final class PathActionListener implements IAjaxListener<JavaMinSession> {

		private static final long serialVersionUID = 8773547596673583141L;

		private final UUID fileGridId;
		private final UUID fileManagerId;
		private final String fileAbsolutePath;

		public PathActionListener(UUID fileManagerId, UUID fileGridId, String fileAbsolutePath) {
			this.fileManagerId = fileManagerId;
			this.fileGridId = fileGridId;
			this.fileAbsolutePath = fileAbsolutePath;
		}

		@Override
		public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request,
				HttpServletResponseWrapper response) {
			((FileManagerJQGridDatasource) ((JQGrid<?, ?>) ajax.getDocument().getElementById(fileGridId))
					.getModel().getDatasource()).setCurrentDirectory(new File(fileAbsolutePath));
			ajax.refreshMarkupContainer(fileManagerId);
		}
	}

	private static final class GridListener extends JQGridListenerAdapter<JavaMinSession, FileWrapper> {

		private static final long serialVersionUID = -2576549504195273334L;

		@Override
		public void onRowDoubleClick(AjaxXMLResource<JavaMinSession> ajaxResource,
				JQGrid<JavaMinSession, FileWrapper> grid, FileWrapper row) {
			super.onRowDoubleClick(ajaxResource, grid, row);
			// Double-clicks on files are ignored; only a directory row, including the parent row,
			// which wraps a directory, changes the listing.
			if (row.isDirectory()) {
				FileManagerJQGridDatasource datasource = (FileManagerJQGridDatasource) grid.getModel().getDatasource();
				datasource.setCurrentDirectory(row);
				// Refreshes the container the grid was added to, so the path bar is rebuilt along
				// with the grid.
				ajaxResource.refreshMarkupContainer(grid.getParent());
			}
		}

		@Override
		public void onGridComplete(AjaxXMLResource<JavaMinSession> ajaxResource, JQGrid<JavaMinSession, FileWrapper> grid) {
			super.onGridComplete(ajaxResource, grid);
			// Triggers the AUTO_RESIZE_FUNCTION event on the grid table after every load, so the
			// handler bound by ResizeScript refits the grid height.
			ajaxResource.prependJavaScript("$('#" + grid.getModel().getTableId() + "').trigger('" + AUTO_RESIZE_FUNCTION + "');");
		}

	}

	public FileManagerDiv(final Html<JavaMinSession> document) {
		super(document);
		//Path
		this.addChild(new Div<JavaMinSession>(document) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void onBeforeRender(HttpServletRequestWrapper<JavaMinSession> request) {
				super.onBeforeRender(request);
				// The path bar is rebuilt from the datasource on every render, so the old buttons
				// are removed first; without this each render would add another full set.
				this.removeAllChildren();
				//Path is collected from the current directory upwards, so it must be reversed
				ArrayList<File> path = new ArrayList<>();
				File currentDir = datasource.getCurrentDirectory();
				// For /home/user the loop collects /home/user, /home and /, and it stops when
				// getParentFile returns null at the root.
				while (currentDir != null) {
					path.add(currentDir);
					currentDir = currentDir.getParentFile();
				}
				Collections.reverse(path);
				final String separator = System.getProperty("file.separator");
				// Roots are collected so that a root is labelled with the separator even when its
				// getName is not empty.
				final Set<File> roots = new HashSet<>(Arrays.asList(File.listRoots()));
				for (File f : path) {
					BSButton<JavaMinSession> button = new BSButton<>(document);
					this.addChild(button);
					// Highlights the button for the directory being shown, which is the last one
					// in the path.
					if (f.equals(datasource.getCurrentDirectory())) {
						button.getModel().setType(BSButton.BSButtonModel.Type.PRIMARY);
					}
					// A root such as "/" has an empty name, so its button shows the separator
					// instead; names are HTML-escaped because the label text ends up in markup.
					button.addChild(new Label<JavaMinSession>(document, new StaticModel<JavaMinSession, String>(
							StringEscapeUtils.escapeHtml((f.getName() == null || f.getName().isEmpty() || roots
									.contains(f)) ? separator : f.getName()))));
					// Each button captures its own absolute path. fileGrid is assigned later in
					// this constructor, but it is only read here at render time, after
					// construction has finished.
					button.getModel().addActionListener(
							new PathActionListener(FileManagerDiv.this.getId(), fileGrid.getId(), f.getAbsolutePath()));
				}
			}

		});
		
		//FileList
		fileGrid = new JQGrid<>(document, datasource);
		this.addChild(fileGrid);
		fileGrid.getModel().setCaption(new StringResourceModel<JavaMinSession>("File_Explorer"));
		fileGrid.getModel().setScroll(60);
		fileGrid.getModel().setRowsPerPage(60);

		fileGrid.getModel().addColumn(
				new ColumnAdapter<JavaMinSession, String, FileWrapper>() {

					private static final long serialVersionUID = 6040285288987128303L;

					@Override
					public String getId() {
						return "D/F";
					}

					@Override
					public Integer getWidth() {
						return 10;
					}

					// Returns raw HTML for a jQuery UI icon. The parent test comes first because
					// the parent row is also a directory and would otherwise get the folder icon.
					@Override
					public String getValue(HttpServletRequestWrapper<JavaMinSession> request, FileWrapper row) {
						String icon;
						if (row.isParent()) {
							icon = "ui-icon-arrowreturnthick-1-n";
						} else {
							icon = row.isDirectory() ? "ui-icon-folder-collapsed"
									: "ui-icon-document";
						}
						return String.format("<span class=\"ui-icon %s\"></span>", icon);
					}

				});

		fileGrid.getModel().addColumn(
				new PropertyColumn<JavaMinSession, String, FileWrapper>(String.class, new StringResourceModel(
						"Name"), "name"));

		fileGrid.getModel().addColumn(
				new PropertyColumn<JavaMinSession, Date, FileWrapper>(Date.class, new StringResourceModel(
						"Modified"), "lastModified").setWidth(40));

		fileGrid.getModel().addColumn(
				new PropertyColumn<JavaMinSession, Long, FileWrapper>(Long.class, new StringResourceModel(
						"Size"), "size") {

					private static final long serialVersionUID = 5342224836890911316L;

					@Override
					public IConverter<JavaMinSession, Long> getConverter(
							HttpServletRequestWrapper<JavaMinSession> request) {
						return new LongConverter<JavaMinSession>() {

							private static final long serialVersionUID = -6647547077193404832L;

							@Override
							public String toString(HttpServletRequestWrapper<JavaMinSession> request, Long number) {
								// Integer division truncates: 1536 bytes shows as 1 kB and
								// anything under 1024 bytes as 0 kB. Directories report size 0,
								// and a null value renders as an empty cell.
								if (number != null) {
									return getNumberFormat(request).format(number / 1024) + " kB";
								} else {
									return "";
								}
							}
						};
					}
				}.setWidth(40));

		fileGrid.getModel().addColumn(new ActionColumn(fileGrid));

		fileGrid.getModel().getEventListener().addEventListener(new GridListener());

		// Emits the script that binds AUTO_RESIZE_FUNCTION and the window resize event to resizing
		// this grid's table.
		this.addChild(new ResizeScript(document, fileGrid.getModel()));

	}
}
