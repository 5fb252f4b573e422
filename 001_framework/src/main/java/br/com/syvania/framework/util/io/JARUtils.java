/*
 * Opens jar archives from URLs and copies a named entry into a temporary file, searching nested
 * .jar, .war and .ear archives when the entry is not at the top level. toJarFile accepts either a
 * jar: URL, whose connection supplies the JarFile, or a URL that converts to a local file.
 * Failures are wrapped in BaseFailureException. The URL-based helpers close the JarFile afterwards
 * only when the protocol is not jar.
 */
package br.com.syvania.framework.util.io;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;

public class JARUtils {

	private static final String FILE_TMP = "netframework.jar.file.tmp";
	private static final String JAR_EXTENSION = ".jar";
	private static final String WAR_EXTENSION = ".war";
	private static final String EAR_EXTENSION = ".ear";

	public static JarFile toJarFile(URL jarUrl) {

		try {
			URLConnection connection = jarUrl.openConnection();

			// URLs other than jar: must convert through toURI to a File, as file: URLs do.
			if (connection instanceof JarURLConnection) {
				return ((JarURLConnection) connection).getJarFile();
			}

			File file = new File(jarUrl.toURI());

			return new JarFile(file);

		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}

	}

	public static JarInputStream toJarStream(URL jarUrl) {

		try {
			// The cast only succeeds for a jar: URL; any other connection type fails, and the
			// error is wrapped.
			JarURLConnection connection = (JarURLConnection) jarUrl
					.openConnection();

			return new JarInputStream(connection.getInputStream());

		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}

	}

	public static JarEntry getJarEntry(URL jarUrl, String entryName) {

		JarFile jarFile = JARUtils.toJarFile(jarUrl);

		try {
			return jarFile.getJarEntry(entryName);
		} finally {
			// The returned entry carries only metadata, so it can still be read after the archive
			// is closed.
			closeIfOwned(jarUrl, jarFile);
		}
	}

	public static File extractJarToFile(URL jarUrl, String entryName) {

		JarFile jarFile = JARUtils.toJarFile(jarUrl);

		try {
			return extractJarToFile(jarFile, entryName);
		} finally {
			closeIfOwned(jarUrl, jarFile);
		}

	}

	@SuppressWarnings("unchecked")
	public static File extractJarToFile(JarFile jarFile, String entryName) {

		try {

			JarEntry jarEntry = jarFile.getJarEntry(entryName);
			File file = null;

			// A top-level match is copied to a temporary file in java.io.tmpdir. With a null
			// suffix its name ends in .tmp, and the caller must delete it.
			if (jarEntry != null) {
				file = File.createTempFile(FILE_TMP, null,
						new File(SystemUtils.JAVA_IO_TMPDIR));

				// copyInputStreamToFile closes the entry's stream.
				FileUtils.copyInputStreamToFile(jarFile.getInputStream(jarEntry), file);

				return file;
			}

			// procura a entrada dentro dos arquivos jar, war ou ear aninhados
			Enumeration<JarEntry> entries = jarFile.entries();

			// Nested .jar, .war and .ear archives are searched in enumeration order, and the first
			// one that holds the entry gives the result.
			while (entries.hasMoreElements()) {

				jarEntry = entries.nextElement();

				if (jarEntry.getName().endsWith(JAR_EXTENSION)
						|| jarEntry.getName().endsWith(WAR_EXTENSION)
						|| jarEntry.getName().endsWith(EAR_EXTENSION)) {

					file = File.createTempFile(FILE_TMP, null,
							new File(SystemUtils.JAVA_IO_TMPDIR));

					FileUtils.copyInputStreamToFile(jarFile.getInputStream(jarEntry), file);

					// The nested archive is searched recursively from its temporary copy. That
					// copy is closed and deleted afterwards, which leaves any returned file
					// untouched because it is a separate temporary file.
					JarFile nestedJarFile = new JarFile(file);
					try {
						File found = JARUtils.extractJarToFile(nestedJarFile,
								entryName);
						if (found != null) {
							return found;
						}
					} finally {
						nestedJarFile.close();
						file.delete();
					}
				}

			}

			// Null means that neither the top level nor any nested archive holds the entry.
			return null;

		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}

	/**
	 * A JarFile from a jar: connection is left open; only a JarFile that toJarFile opened from a
	 * local file is closed here.
	 */
	private static void closeIfOwned(URL jarUrl, JarFile jarFile) {
		if (!"jar".equals(jarUrl.getProtocol())) {
			try {
				jarFile.close();
			} catch (IOException ex) {
				// ignored
			}
		}
	}
}
