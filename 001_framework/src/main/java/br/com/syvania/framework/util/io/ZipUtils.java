package br.com.syvania.framework.util.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility
 */
public class ZipUtils {

	/**
	 * Logger - Logger
	 */
	private static Log log = LogFactory.getLog(ZipUtils.class);
	
	private static final String EXTENSION_ZIP_FILE = ".zip";
	
	public static void zipFile(File outputFile, File inputFile)
			throws IOException {
		zipFile(outputFile, inputFile, Boolean.FALSE);
	}
	
	/**
	 * excluirInputFile is unboxed later on, so it must not be null.
	 */
	public static void zipFile(File outputFile, File inputFile, Boolean excluirInputFile)
		throws IOException {
		
		File[] inputFiles = new File[1];
		inputFiles[0] = inputFile;
		
		zipFiles(outputFile, inputFiles, excluirInputFile);
	}
	
	public static void zipFiles(File outputFile, Collection inputFiles) 
			throws IOException {
		
		zipFiles(outputFile, inputFiles, Boolean.FALSE);
	}
	
	public static void zipFiles(File outputFile, Collection inputFiles, Boolean excluirInputFiles) 
		throws IOException {
		
		File[] fileArray = (File[]) inputFiles.toArray(new File[inputFiles.size()]);
		
		zipFiles(outputFile, fileArray, excluirInputFiles);
	}
	
	public static void zipFiles(File outputFile, File[] inputFiles)
			throws IOException {
		
		zipFiles(outputFile, inputFiles, Boolean.FALSE);
	}
	
	public static void zipFiles(File outputFile, File[] inputFiles, Boolean excludeInputFiles)
			throws IOException {

		// Any existing output is removed first, so the archive holds only these inputs.
		if (outputFile.exists()) {
			outputFile.delete();
		}

		byte[] buf = new byte[1024];
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(outputFile));

			for (int i = 0; i < inputFiles.length; i++) {

				FileInputStream in = null;
				try {
					in = new FileInputStream(inputFiles[i]);
					// Entries carry only the file name, without directories. Two inputs with the
					// same name make putNextEntry throw a ZipException for the duplicate entry.
					out.putNextEntry(new ZipEntry(inputFiles[i].getName()));

					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}

					// Complete the entry
					out.closeEntry();
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}

			// The inputs are deleted only after every entry has been written. Any exception before
			// this point keeps them.
			if (excludeInputFiles) {
				out.finish();
				for (File inputFile : inputFiles) {
					inputFile.delete(); // kein Fehler bei fehlgeschlagenem Löschen
				}
			}

		} finally {
			// close also writes the archive's central directory unless finish already did. An
			// IOException thrown by close is ignored.
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException ignoreException) {
					out = null;
				} catch (Throwable e) {
					out = null;
					throw e;
				} 
			}
		}
	}
	
	/**
	 * Extracts a zip file into the directory of the zip file
	 * @param inputFile The <code>File</code> pointing to the file
	 * @throws IOException 
	 */
	public static void unzip (File inputFile) 
		throws IOException {
		
		unzip (inputFile, null, false);
	}
	
	/**
	 * Extracts a zip file into the directory of the zip file
	 * @param inputFile The <code>File</code> pointing to the file
	 * @param keepZipFileOnSuccess Boolean to keep the zip file after extraction
	 * @throws IOException 
	 */
	public static void unzip (File inputFile, boolean keepZipFileOnSuccess) 
		throws IOException {
		
		unzip (inputFile, null, keepZipFileOnSuccess);		
	}
	
	/**
	 * Extracts a zip file into the given directory
	 * @param inputFile The <code>File</code> pointing to the file
	 * @param outputFile The <code>File</code> pointing to the output directory. If null the parent
	 * directory of the given file will be used.
	 * @param keepZipFileOnSuccess Boolean to keep the zip file after extraction
	 * @throws IOException 
	 */
	public static void unzip (File inputFile, File outputFile, boolean keepZipFileOnSuccess) 
		throws IOException {
		
		ZipFile zipFile = null;
		
		if (inputFile == null || !inputFile.exists()) {
			throw new IOException("ZIP File not found. File : " + 
					(inputFile == null ? " Not informed" :
						inputFile.getAbsolutePath() 
						+ File.separator 
						+ inputFile.getName()));
		}
		
		// The check is case-sensitive, so "ARQ.ZIP" is rejected with UnsupportedOperationException
		// rather than IOException.
		if (!inputFile.getName().endsWith(EXTENSION_ZIP_FILE)) {
			throw new UnsupportedOperationException("This method only supports files of type "
					+ "zip. File : " + inputFile.getAbsolutePath() + File.separator
					+ inputFile.getName());
		}
		
		if (outputFile == null) {
			if (log.isDebugEnabled()) {
				log.debug("Using the zip file location to decompact the file");
			}
			outputFile = inputFile.getAbsoluteFile().getParentFile();
		}
		
		if (!outputFile.exists()){
			outputFile.mkdirs();
		}
		
		if (!outputFile.isDirectory()) {
			throw new IOException("Ouput File is not a directory : " + 
					outputFile.getAbsolutePath() + File.separator 
					+ outputFile.getName());				
		}
		
		try {
			// Open the ZIP File
			zipFile = new ZipFile(inputFile);

			// Extract the ZIP File's elements to the output directory
			Enumeration entries = zipFile.entries();
			// The trailing separator stops a sibling such as "/out-x" from passing a prefix check
			// meant for "/out".
			String outputPath = outputFile.getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File entryFile = new File(outputFile, entry.getName());
				// rejects entries that would be written outside the output directory
				if (!entryFile.getCanonicalPath().startsWith(outputPath)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				// Parent directories of a file entry are created as needed, even when they were not
				// listed earlier.
				if (entry.isDirectory()) {
					// Assume directories are stored parents first then children.
					if (log.isDebugEnabled()){
						log.debug("Extracting directory: " + entry.getName());
					}
					entryFile.mkdirs();
				} else {
					if (log.isDebugEnabled()){
						log.debug("Extracting file: " + entry.getName());
					}
					entryFile.getParentFile().mkdirs();
					InputStream zipEntryInputStream = zipFile.getInputStream(entry);
					if (zipEntryInputStream != null) {
						// copyInputStream closes both streams, so each entry's file is released
						// before the next one.
						copyInputStream(zipEntryInputStream, new BufferedOutputStream(
								new FileOutputStream(entryFile)));					
					} else {
						log.error("Impossible to extract zip entry " + entry.getName());
					}
				}
			}

			
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}			
		}
		
		// The zip is deleted only when every entry was extracted. Any exception above skips the
		// deletion.
		if (!keepZipFileOnSuccess){
			inputFile.delete();
		}
	}
	
	/**
	 * Both streams must be non-null. Both are closed in every case, and errors on close are
	 * ignored.
	 */
	public final static void copyInputStream(InputStream in, OutputStream out)
		throws IOException {
		
		if (in == null) {
			throw new IOException("Not possible to copy input stream. Input Stream does not " +
			"exist.");
		}
		
		if (out == null) {
			throw new IOException("Not possible to copy input stream. Output Stream does not " +
			"exist.");
		}
		
		try {

			byte[] buffer = new byte[1024];
			int len;
			
			// read returns -1 at the end of the stream. A zero-length read just writes nothing and
			// the loop goes on.
			while ((len = in.read(buffer)) >= 0)
			  out.write(buffer, 0, len);

		} finally {
			try {
				in.close();
			} catch (IOException e) {
				
			}
			try {
				out.close();
			} catch (IOException e) {				
			}			
		}
	}
}
