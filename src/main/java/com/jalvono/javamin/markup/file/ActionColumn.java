/*
 * Supplies the narrow "action" column of the file manager's jqGrid. For each plain file row it
 * registers a DownloadAction with the user's session and renders a download icon linking to the
 * URL handed back; parent and directory rows get an empty cell. The datasource is taken from the
 * grid once at construction, and its row id for a file is used as the path the action opens. The
 * download answers with the file's bytes as an attachment, with the content type chosen from the
 * file name.
 */
package com.jalvono.javamin.markup.file;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.markup.file.FileManagerJQGridDatasource.FileWrapper;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.action.IResponseAction;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGrid;
import com.jalvono.mlwf.markup.impl.jqgrid.model.ColumnAdapter;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IJQGridDatasource;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.StaticModel;
import com.jalvono.mlwf.util.IOUtils;
import com.jalvono.mlwf.util.MimetypesMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File grid column with a download link on each file row.
 */
public class ActionColumn extends ColumnAdapter<JavaMinSession, String, FileWrapper> {

	private static final long serialVersionUID = 1L;

	private final IJQGridDatasource<JavaMinSession, FileWrapper> datasource;

	public ActionColumn(JQGrid<JavaMinSession, FileWrapper> grid) {
		this.datasource = grid.getModel().getDatasource();
	}

	@Override
	public String getId() {
		return "action";
	}

	/**
	 * A blank header: jqGrid shows the column's id for an empty one.
	 */
	@Override
	public IObjectModel<JavaMinSession, String> getHeaderModel() {
		return new StaticModel<JavaMinSession, String>(" ");
	}

	@Override
	public Integer getWidth() {
		return 10;
	}

	@Override
	public String getValue(HttpServletRequestWrapper<JavaMinSession> request, FileWrapper row) {
		// No link and no registered action for these rows.
		if (row.isParent() || row.isDirectory()) {
			return "";
		}
		// Session URLs are keyed by the identity of the action object, and each rendering builds a
		// new DownloadAction, so each rendering registers a fresh URL.
		return String.format("<a href=\"%s\"><span class=\"ui-icon ui-icon-arrowthickstop-1-s\"></span></a>",
				request.registerURL(new DownloadAction(datasource.getRowId(row))));
	}

	/**
	 * Answers the file's bytes.
	 */
	private static final class DownloadAction implements IResponseAction<JavaMinSession> {

		private static final long serialVersionUID = 1L;
		private final String path;

		private DownloadAction(String path) {
			this.path = path;
		}

		@Override
		public void action(HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response)
				throws IOException {
			final File file = new File(path);
			response.setContentType(MimetypesMap.getContentType(file.getName()));
			// Double quotes are stripped so the name can't end the quoted filename parameter
			// early.
			response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName().replace("\"", "") + "\"");
			try (InputStream input = new FileInputStream(file)) {
				IOUtils.copy(input, response.getOutputStream());
			}
		}

		@Override
		public long getMaxIdleTime() {
			// In seconds, so a download URL left unused for ten minutes is dropped from the
			// session.
			return 600L;
		}
	}
}
