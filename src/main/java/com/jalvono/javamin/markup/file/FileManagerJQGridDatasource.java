/*
 * Supplies jqGrid rows for one directory on disk. The directory's entries are read once, when the
 * directory is set, and kept as FileWrapper snapshots; each getRows call then sorts and pages
 * them. Any directory that has a parent gets an extra ".." row pointing to that parent, placed
 * first on page one, which shifts paging and the row count by one. Rows are sorted
 * directories-first by name unless the grid sorts by a property column; in that case the named
 * bean property of each wrapper is compared. Row ids are canonical paths, and a row is rebuilt
 * from its id by wrapping that path again.
 */
package com.jalvono.javamin.markup.file;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGridXMLResource;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IColumn;
import com.jalvono.mlwf.markup.impl.jqgrid.model.IJQGridDatasource;
import com.jalvono.mlwf.markup.impl.jqgrid.model.PropertyColumn;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

public class FileManagerJQGridDatasource implements
		IJQGridDatasource<JavaMinSession, FileManagerJQGridDatasource.FileWrapper> {

	private static final long serialVersionUID = 2000643277082121146L;

	private File currentDirectory;
	/**
	 * Snapshot of the current directory's entries taken in setCurrentDirectory. It is re-sorted in
	 * place but never re-read, so files created or deleted later do not appear until the directory
	 * is set again.
	 */
	private List<FileWrapper> directoryFilesCache;
	private final DirectorySort defaultSort;

	private static final class DirectorySort implements Comparator<FileWrapper>, Serializable {

		private static final long serialVersionUID = -4671364691015104780L;

		/**
		 * Directories sort before files, and each group is ordered by case-sensitive name; null
		 * entries go last. Example: [b.txt, Docs, a.txt] becomes [Docs, a.txt, b.txt].
		 */
		@Override
		public int compare(FileWrapper f1, FileWrapper f2) {
			if (f1 != null && f2 != null) {
				if (f1.isDirectory() && f2.isDirectory()) {
					return f1.getName().compareTo(f2.getName());
				} else if (f1.isDirectory()) {
					return -1;
				} else if (f2.isDirectory()) {
					return 1;
				} else {
					return f1.getName().compareTo(f2.getName());
				}
			} else if (f1 != null) {
				return -1;
			} else {
				return 1;
			}
		}
	};

	public FileManagerJQGridDatasource() {
		this.setCurrentDirectory(new File(System.getProperty("user.home")));
		this.defaultSort = new DirectorySort();
	}

	@Override
	public Long getRowCount(HttpServletRequestWrapper<JavaMinSession> request, int currentPage, int rowsPerPage) {
		// Counts the cached entries plus the ".." row; e.g. 100 entries in a non-root directory
		// give 101.
		return (long) (directoryFilesCache == null ? 0 : directoryFilesCache.size() + getParentRowCount());
	}

	/** The parent row (..) is shown in every directory but a root */
	private int getParentRowCount() {
		return currentDirectory.getParentFile() == null ? 0 : 1;
	}

	@Override
	public Integer getPageCount(HttpServletRequestWrapper<JavaMinSession> request, int currentPage, int rowsPerPage) {
		// With 101 rows and 60 rows per page, ceil(1.68) gives 2 pages.
		return (int) Math
				.ceil((double) getRowCount(request, currentPage, rowsPerPage) / rowsPerPage);
	}

	@Override
	public List<FileWrapper> getRows(HttpServletRequestWrapper<JavaMinSession> request, int currentPage,
			int rowsPerPage, IColumn<JavaMinSession, ?, FileWrapper> sortColumn, JQGridXMLResource.SortOrder sortOrder) {

		Comparator<FileWrapper> comparator = defaultSort;
		// Only property columns are sorted by value; any other column, or no sort column, falls
		// back to the directories-first order.
		if (sortColumn instanceof PropertyColumn) {
			comparator = new PropertySort<>((PropertyColumn<JavaMinSession, ?, FileWrapper>) sortColumn, sortOrder);
		}

		if (directoryFilesCache != null) {
			Collections.sort(directoryFilesCache, comparator);
		}

		final List<FileWrapper> ret = new ArrayList<>();
		if (directoryFilesCache != null) {
			// The parent row (..) takes the first place of the first page, so later pages start one file earlier
			final int shift = getParentRowCount();
			// count is the exclusive end index into the cache for this page, clamped to the cache
			// size. Example for a non-root directory with 100 entries and 60 rows per page: page 1
			// gives count 59, so the ".." row plus entries 0 to 58 make 60 rows. Page 2 gives
			// count 119, clamped to 100, and from 59, so entries 59 to 99 follow with none skipped
			// or repeated.
			int count = (((currentPage - 1) * rowsPerPage) + rowsPerPage) - shift;
			if (count > directoryFilesCache.size()) {
				count = directoryFilesCache.size();
			}

			// True only on the first page, so the ".." row appears once across all pages.
			if (((currentPage - 1) * rowsPerPage) == 0 && currentDirectory.getParentFile() != null) {
				//Add action parent row (..)
				ret.add(new FileWrapper(true, currentDirectory.getParentFile()));
			}

			if (!directoryFilesCache.isEmpty()) {
				int from = ((currentPage - 1) * rowsPerPage) - (currentPage > 1 ? shift : 0);
				// from is clamped to count, so a page beyond the end yields an empty sublist
				// instead of an exception.
				ret.addAll(directoryFilesCache.subList(from > count ? count : from, count)); //sublist(from, to - 1)
			}
		}

		return ret;
	}

	@Override
	public String getRowId(FileWrapper row) {
		String ret = null;
		try {
			// If the canonical path cannot be resolved, the id is null.
			ret = row.getCanonicalPath();
		} catch (IOException e) {
			//Row id stays null
		}
		return ret;
	}

	@Override
	public FileWrapper getRowFromId(String id) {
		// A row rebuilt from its id reads the file system again and always has parent set to
		// false.
		return new FileWrapper(id);
	}

	public final File getCurrentDirectory() {
		return this.currentDirectory;
	}

	public final void setCurrentDirectory(FileWrapper currentDirectory) {
		this.setCurrentDirectory(currentDirectory.getFile());
	}

	public final void setCurrentDirectory(File currentDirectory) {
		// Anything that is not a directory is ignored, and the previous directory and cache stay.
		// A null from listFiles, as for an unreadable directory, becomes an empty list through
		// wrap.
		if (currentDirectory.isDirectory()) {
			this.currentDirectory = currentDirectory;
			this.directoryFilesCache = FileWrapper.wrap(this.currentDirectory.listFiles());
		}
	}

	/**
	 * The directory flag, name and size are captured at construction, while getLastModified asks
	 * the file system on each call. Equality compares the file and the parent flag, so the ".."
	 * row never equals a normal entry for the same directory.
	 */
	public static final class FileWrapper implements Serializable {

		private static final long serialVersionUID = -2162217804918340047L;

		private final boolean parent;
		/**
		 * Rebuilt from absolutePath in readObject after deserialization, so the methods that use
		 * it keep working.
		 */
		private transient File file;

		private final boolean directory;
		private final String absolutePath;
		private final String name;
		private final Long size;

		public FileWrapper(String canonicalPath) {
			this(new File(canonicalPath));
		}

		public FileWrapper(File file) {
			this(false, file);
		}

		public FileWrapper(boolean parent, File file) {
			this.file = file;
			this.absolutePath = file.getAbsolutePath();
			this.parent = parent;
			this.directory = file.isDirectory();
			this.name = file.getName();
			this.size = file.length();
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			this.file = new File(this.absolutePath);
		}

		public final String getCanonicalPath() throws IOException {
			return this.file.getCanonicalPath();
		}

		public final boolean isDirectory() {
			return this.directory;
		}

		public final boolean isParent() {
			return this.parent;
		}

		public final String getName() {
			// The parent row always shows "..", whatever the parent directory is called.
			if (parent) {
				return "..";
			}
			return this.name;
		}

		public final long getSize() {
			// Directories report 0, whatever File.length returned at construction.
			return this.directory ? 0 : this.size;
		}

		public final Date getLastModified() {
			return new Date(this.file.lastModified());
		}

		protected final File getFile() {
			return this.file;
		}

		public static List<FileWrapper> wrap(File[] files) {
			List<FileWrapper> ret = new ArrayList<>(files == null ? 0 : files.length);
			if (files != null) {
				for (File file : files) {
					ret.add(new FileWrapper(file));
				}
			}
			return ret;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((file == null) ? 0 : file.hashCode());
			result = prime * result + (parent ? 1231 : 1237);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			FileWrapper other = (FileWrapper) obj;
			if (file == null) {
				if (other.file != null) {
					return false;
				}
			} else if (!file.equals(other.file)) {
				return false;
			}
			if (parent != other.parent) {
				return false;
			}
			return true;
		}

	}

	private static final class PropertySort<T> implements Comparator<T> {

		private final PropertyColumn<JavaMinSession, ?, FileWrapper> propertyColumn;
		private final JQGridXMLResource.SortOrder sortOrder;

		public PropertySort(PropertyColumn<JavaMinSession, ?, FileWrapper> propertyColumn,
				JQGridXMLResource.SortOrder sortOrder) {
			this.propertyColumn = propertyColumn;
			this.sortOrder = sortOrder;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public int compare(T o1, T o2) {
			try {
				// The column's value property names a bean getter on the row; e.g. "size" reads
				// getSize and "lastModified" reads getLastModified.
				Object prop1 = PropertyUtils.getProperty(o1, propertyColumn.getValueProperty());
				Object prop2 = PropertyUtils.getProperty(o2, propertyColumn.getValueProperty());

				int ret = 0;

				if (prop1 != null && prop2 != null && prop1 instanceof Comparable && prop2 instanceof Comparable) {
					ret = ((Comparable) prop1).compareTo(prop2);
				} else if (prop1 != null) {
					ret = 1;
				} else {
					ret = 2;
				}

				// Descending order negates the ascending result.
				if (sortOrder.equals(JQGridXMLResource.SortOrder.DESCENDING)) {
					ret = -ret;
				}
				return ret;
			} catch (Exception e) {
				// Failures are logged and the pair is treated as equal, so the sort carries on.
				Logger.getLogger(PropertySort.class.getName()).log(Level.WARNING, "Error sorting", e);
			}

			return 0;
		}

	}

}
