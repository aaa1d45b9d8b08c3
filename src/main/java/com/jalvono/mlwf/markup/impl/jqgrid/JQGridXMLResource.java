package com.jalvono.mlwf.markup.impl.jqgrid;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IColumn;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IJQGridDatasource;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;
import com.jalvono.mlwf.resource.XMLResource;
import com.jalvono.mlwf.util.Cipher;

import java.util.List;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Resource representation for JQGrid content.
 * 
 * <p>JQGrid object model is based on the use of XML for the datasource of the grid.
 * This resource is used to generate the XML for the datasource of the grid.</p>
 * 
 * <p>This resource generates an XML containing the rows on the current page and data related
 * information:</p>
 * 
 * <ul>
 * <li>
 * Records count: total row count (or an estimate based on the current page and rows per page
 * if the total count is not calculated).
 * </li>
 * <li>Page count: total number of pages available (or an estimate if not calculated)</li>
 * <li>Page number: requested by the grid</li>
 * </ul>
 * 
 * <p>Rows quantity: requested by the grid</p>
 * 
 * <h4>Row identification and encryption</h4>
 * 
 * <p>Each row on the database/datasource is identified by an ID. Each one of those 
 * rows also has an identification element on the grid generated XML so that it can be referenced when the user
 * interacts with the UI.</p>
 * 
 * <p>This identification number is encrypted and only exposed on the generated XML. JQGridXMLResource class encrypts
 * this identifier using a random AES key.</p>
 * 
 * <h4>Sorting</h4>
 * 
 * <p>If the grid requests sorting by an {@link IColumn}, both the column and the sorting order are provided
 * when calling the {@link IJQGridDatasource} in order to get the appropriate rows.</p>
 * 
 * @param <S> Container session class type
 * @param <R> Row datasource class
 */
public final class JQGridXMLResource<S extends Session<S>, R> extends XMLResource<S> {

	private static final long serialVersionUID = 1L;

	private static final String ROWS_TAG = "rows";

	private final UUID documentId;
	private final SecretKey key;
	private UUID gridId;

	/**
	 * Protected constructor.
	 */
	protected JQGridXMLResource(Html<S> document) {
		super();
		this.documentId = document.getId();
		// generate key
		try {
			this.key = KeyGenerator.getInstance("AES").generateKey();
		}
		catch (Exception e) {
			throw new RuntimeException("Error with cipher", e);
		}
	}

	@Override
	protected Document getDocument(HttpServletRequestWrapper<S> request) throws ParserConfigurationException {
		final DocumentBuilder domParser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		final Document doc = domParser.newDocument();
		final String currentPage = request.getParameter("page");
		final String rowsPerPage = request.getParameter("rows");
		final String sortIndex = request.getParameter("sidx");
		final String sortOrderS = request.getParameter("sord");
		final JQGrid<S, R> grid = this.getGrid();
		if (grid != null) {
			final JQGridModel<S, R> gridModel = grid.getModel();
			final List<IColumn<S, ?, R>> columns = gridModel.getColumns();
			final IJQGridDatasource<S, R> datasource = gridModel.getDatasource();
			IColumn<S, ?, R> sortColumn = null;
			if (sortIndex != null) {
				for (IColumn<S, ?, R> column : columns) {
					if (column.getId().equals(sortIndex)) {
						sortColumn = column;
						break;
					}
				}
			}
			SortOrder sortOrder = null;
			if (sortOrderS != null) {
				if (sortOrderS.equals("desc")) {
					sortOrder = SortOrder.DESCENDING;
				} else {
					sortOrder = SortOrder.ASCENDING;
				}
			}
			final Element root = doc.createElement(ROWS_TAG);
			doc.appendChild(root);
			// Page #
			if (rowsPerPage != null && currentPage != null) {
				final int currentPageI = Integer.valueOf(currentPage);
				final int rowsPerPageI = Integer.valueOf(rowsPerPage);
				final Integer pageCount = datasource.getPageCount(request, currentPageI,
						rowsPerPageI);
				final Long rowCount = datasource.getRowCount(request, currentPageI, rowsPerPageI);
				final Element page = doc.createElement("page");
				root.appendChild(page);
				page.setTextContent(String.valueOf(currentPageI));
				// Populate columns
				for (IColumn column : columns) {
					column.onBeforeDataLoad(request);
				}
				// Add row data
				final List<R> rows = datasource.getRows(request, currentPageI, rowsPerPageI,
						sortColumn, sortOrder);
				if (rows != null) {
					for (R row : rows) {
						final Element rowTag = doc.createElement("row");
						root.appendChild(rowTag);
						rowTag.setAttribute("id", this.encryptRowId(datasource.getRowId(row)));
						for (IColumn column : columns) {
							final Element colTag = doc.createElement("cell");
							String value = null;
							Object rowValue = column.getValue(request, row);
							IConverter converter = column.getConverter(request);
							if (converter == null) {
								converter = request.getApplication().getConverter(
										rowValue == null ? null : rowValue.getClass());
							}
							if (converter != null) {
								value = converter.toString(request, rowValue);
							}
							if (value == null) {
								value = String.valueOf(rowValue);
							}
							colTag.appendChild(doc.createCDATASection(value));
							rowTag.appendChild(colTag);
						}
					}
				}
				final int rowsSize = rows == null ? 0 : rows.size();
				// Records
				final Element records = doc.createElement("records");
				root.appendChild(records);
				if (rowCount == null) {
					if (rowsPerPageI > rowsSize) {
						final int realRowCount = (rowsPerPageI * (currentPageI - 1))
								+ rowsSize;
						records.setTextContent(String.valueOf(realRowCount));
					} else {
						records.setTextContent(String.valueOf((currentPageI * rowsPerPageI) + 1));
					}
				} else {
					records.setTextContent(String.valueOf(rowCount));
				}
				// Total
				final Element totalPagesTag = doc.createElement("total");
				root.appendChild(totalPagesTag);
				if (pageCount == null) {
					if (rowsPerPageI > rowsSize) {
						totalPagesTag.setTextContent(String.valueOf(currentPageI));
					} else {
						totalPagesTag.setTextContent(String.valueOf(currentPageI + 1));
					}
				} else {
					totalPagesTag.setTextContent(String.valueOf(pageCount));
				}
			}
		}
		return doc;
	}

	/**
	 * Gets the current document
	 * 
	 * @return Current document
	 */
	private final Html<S> getDocument() {
		return this.getApplication().getDocument(this.documentId);
	}

	/**
	 * Gets the grid using this resource.
	 * 
	 * @return This resource's grid. Null if it's not found.
	 */
	public final JQGrid<S, R> getGrid() {
		return (JQGrid<S, R>) this.getDocument().getElementById(this.gridId);
	}

	/**
	 * Gets datasource.
	 * 
	 * @return Datasource of this resource's grid
	 */
	public final IJQGridDatasource<S, R> getDatasource() {
		return this.getGrid().getModel().getDatasource();
	}

	/**
	 * Encrypts original.
	 * 
	 * @param original Not null. Original
	 * @return Encrypted
	 */
	private String encryptRowId(String original) {
		return Cipher.encrypt(original, this.key);
	}

	/**
	 * Decrypts original.
	 * 
	 * @param original Not null. Original
	 * @return decrypted
	 */
	protected final String decryptRowId(String original) {
		return Cipher.decrypt(original, this.key);
	}

	/**
	 * Sets this resource's grid id.
	 * 
	 * @param gridId New grid id
	 */
	public void setGridId(UUID gridId) {
		this.gridId = gridId;
	}

	/**
	 * Sort direction enumeration.
	 */
	public enum SortOrder {
		ASCENDING,
		DESCENDING;
	}
}
