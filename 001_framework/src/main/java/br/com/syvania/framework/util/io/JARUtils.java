package br.com.syvania.framework.util.io;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;

public class JARUtils {

	private static final String FILE_TMP = "netframework.jar.file.tmp";
	private static final String JAR_EXTENSION = ".jar";
	private static final String WAR_EXTENSION = ".war";
	private static final String EAR_EXTENSION = ".ear";

	/**
	 * jar: URLs reuse the connection's JarFile. Any other URL must convert to a local File, i.e. a
	 * file: URL. Every failure is wrapped in BaseFailureException.
	 */
	public static JarFile toJarFile(URL jarUrl) {

		try {
			URLConnection connection = jarUrl.openConnection();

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
			// Only jar: URLs work. Any other URL fails this cast, and the ClassCastException is
			// wrapped.
			JarURLConnection connection = (JarURLConnection) jarUrl
					.openConnection();

			return new JarInputStream(connection.getInputStream());

		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}

	}

	public static JarEntry getJarEntry(URL jarUrl, String entryName) {

		JarFile jarFile = JARUtils.toJarFile(jarUrl);

		return jarFile.getJarEntry(entryName);
	}

	public static File extractJarToFile(URL jarUrl, String entryName) {

		JarFile jarFile = JARUtils.toJarFile(jarUrl);

		return extractJarToFile(jarFile, entryName);

	}

	@SuppressWarnings("unchecked")
	public static File extractJarToFile(JarFile jarFile, String entryName) {

		try {

			JarEntry jarEntry = jarFile.getJarEntry(entryName);
			File file = null;

			if (jarEntry != null) {
				file = new File(SystemUtils.JAVA_IO_TMPDIR
						+ SystemUtils.FILE_SEPARATOR + FILE_TMP
						+ System.currentTimeMillis());

				byte[] bytes = IOUtils.toByteArray(jarFile
						.getInputStream(jarEntry));
				FileUtils.writeByteArrayToFile(file, bytes);

				return file;
			}

			// procura a entrada dentro dos arquivos jar, war ou ear aninhados
			Enumeration<JarEntry> entries = jarFile.entries();

			// Only the first nested .jar, .war or .ear in enumeration order is searched. Its
			// result, even null, is returned without looking at the other archives.
			while (entries.hasMoreElements()) {

				jarEntry = entries.nextElement();

				if (jarEntry.getName().endsWith(JAR_EXTENSION)
						|| jarEntry.getName().endsWith(WAR_EXTENSION)
						|| jarEntry.getName().endsWith(EAR_EXTENSION)) {

					file = new File(SystemUtils.JAVA_IO_TMPDIR
							+ SystemUtils.FILE_SEPARATOR + FILE_TMP
							+ System.currentTimeMillis());

					byte[] bytes = IOUtils.toByteArray(jarFile
							.getInputStream(jarEntry));
					FileUtils.writeByteArrayToFile(file, bytes);

					return JARUtils.extractJarToFile(new JarFile(file),
							entryName);
				}

			}

			return null;

		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}
}
