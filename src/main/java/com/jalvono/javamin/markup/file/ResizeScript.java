/*
 * Emits an inline script that fits a grid's height to the browser window, with the grid's table id
 * filled in at render time. The resize runs on the custom AUTO_RESIZE_FUNCTION event, which
 * FileManagerDiv triggers after each grid load. It also runs on the window resize event, where the
 * grid is reloaded as well and its scroll position is kept.
 */
package com.jalvono.javamin.markup.file;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.markup.file.FileManagerJQGridDatasource.FileWrapper;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGridModel;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.script.InlineScript;

public class ResizeScript extends InlineScript<JavaMinSession> {

	private static final long serialVersionUID = 1L;

	private static final class ResizeModel implements IObjectModel<JavaMinSession, String> {

		private static final long serialVersionUID = 1L;

		/**
		 * Built once as a String.format pattern whose only placeholder is the table id, so the
		 * script text must not contain any other % sign.
		 */
		private final static String SCRIPT_FORMAT;
		
		private final JQGridModel<JavaMinSession, FileWrapper> gridModel;

		static {
			StringBuilder s = new StringBuilder();
			s.append("$(document).ready(function(){");
			//Standard resize function
			s.append("var grid = $('#%s');");
			s.append("if(grid.length){");
			//Resize Grid
			s.append("function resizeGrid(){");
			s.append("var gridCont = grid.closest('.ui-jqgrid');");
			s.append("var gridHeight = grid.jqGrid('getGridParam', 'height');");
			s.append("grid.");
			// New height = window height minus the container's top and left offsets, minus 5 px,
			// minus the container's chrome around the grid body. E.g. window 800, top 100, left
			// 10, container 500, body 420 gives 800 - 100 - 10 - 5 - 80 = 605.
			s.append("setGridHeight(");
			s.append("$(window).height()");
			s.append("-gridCont.offset().top");
			s.append("-gridCont.offset().left -5");
			s.append("-(gridCont.height()");
			s.append("-gridHeight)");
			s.append(");");
			s.append("}");
			s.append("}");
			
			//Resize and reload Grid
			s.append("function resizeReloadGrid(){");
			s.append("\tresizeGrid();");
			s.append("var gridScrollValue = grid.closest('.ui-jqgrid-bdiv').scrollTop();");
			// The current loadComplete handler is swapped for one that restores the saved scroll
			// offset, calls the old handler and then puts it back, so the swap lasts for one
			// reload only.
			s.append("var currentScrollFunction = grid.jqGrid('getGridParam', 'loadComplete');");
			s.append("grid.jqGrid('setGridParam', {");
			s.append("loadComplete: function(data) {");
			s.append("grid.closest('.ui-jqgrid-bdiv').scrollTop(gridScrollValue);");
			s.append("if(typeof currentScrollFunction == 'function'){currentScrollFunction(data);}");
			s.append("grid.jqGrid('setGridParam', {loadComplete: currentScrollFunction});");
			s.append("}");
			s.append("});");
			s.append("grid.trigger('reloadGrid');");
			s.append("}");
			
			//Bind to (resize) event
			s.append("grid.bind('").append(FileManagerDiv.AUTO_RESIZE_FUNCTION).append("', resizeGrid);");
			//Bind loosely to main resize
			s.append("$(window).off('resize.fileManagerNS');");
			s.append("$(window).on('resize.fileManagerNS', resizeReloadGrid);");
			s.append("});");

			SCRIPT_FORMAT = s.toString();
		}

		public ResizeModel(JQGridModel<JavaMinSession, FileWrapper> gridModel) {
			this.gridModel = gridModel;
		}

		
		@Override
		public String getObject(HttpServletRequestWrapper<JavaMinSession> requestWrapper) {
			return String.format(SCRIPT_FORMAT,
					gridModel.getTableId());
		}
		
	}

	public ResizeScript(Html<JavaMinSession> document, JQGridModel<JavaMinSession, FileWrapper> gridModel) {
		super(document, new ResizeModel(gridModel));
	}

}
