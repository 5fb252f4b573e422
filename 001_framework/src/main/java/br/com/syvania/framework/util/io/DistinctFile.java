package br.com.syvania.framework.util.io;

import java.io.File;
import java.io.Serializable;
import java.net.URI;

/**
 * Arquivo gerado com nome distinto.
 */
public class DistinctFile extends File implements Serializable {

	/** long serialVersionUID */
	private static final long serialVersionUID = -2668741492586901906L;

	/**
	 * @param parent
	 * @param child
	 */
	public DistinctFile(File parent, String child) {
		super(parent, child);
	}

	/**
	 * @param parent
	 * @param child
	 */
	public DistinctFile(String parent, String child) {
		super(parent, child);
	}

	/**
	 * @param pathname
	 */
	public DistinctFile(String pathname) {
		super(pathname);
	}

	/**
	 * @param uri
	 */
	public DistinctFile(URI uri) {
		super(uri);
	}

	/**
	 * @param tempFile
	 */
	public DistinctFile(File tempFile) {
		// The path is split into parent and name. If tempFile has no parent, the null parent makes
		// the name resolve on its own.
		this(tempFile.getParentFile(), tempFile.getName());
	}

}
