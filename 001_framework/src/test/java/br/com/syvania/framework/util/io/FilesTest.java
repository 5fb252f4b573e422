/*
 * Tests ZipUtils zipping files with removal of the sources, and unzipping into a folder while
 * refusing an entry that climbs out of it. It also tests JARUtils finding an entry at the top of a
 * jar or inside a jar nested in it. Finally, DistinctFileManager must create uniquely named files,
 * with or without content and within a name length. Each test writes under its own temporary
 * folder.
 */
package br.com.syvania.framework.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ZipUtils, JARUtils and DistinctFileManager on a temporary folder. */
public class FilesTest {

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates missing parent folders and writes UTF-8, returning the file so calls can be nested.
	 */
	private File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void zipsAndUnzipsAndRefusesEntryOutsideTarget() throws Exception {
		File a = write(new File(folder.getRoot(), "in/a.txt"), "alfa");
		File b = write(new File(folder.getRoot(), "in/b.txt"), "beta");
		File zip = new File(folder.getRoot(), "pacote.zip");
		// With TRUE the source files are removed once zipped, as the next line checks.
		ZipUtils.zipFiles(zip, Arrays.asList(a, b), Boolean.TRUE);
		assertFalse(a.exists());

		File out = new File(folder.getRoot(), "out");
		ZipUtils.unzip(zip, out, true);
		// The entries come out directly under out, without the in folder, so only file names were
		// stored.
		assertEquals("alfa", read(new File(out, "a.txt")));
		assertEquals("beta", read(new File(out, "b.txt")));
		assertTrue(zip.exists());

		File evil = new File(folder.getRoot(), "evil.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil));
		// The ".." makes this entry resolve to a sibling of out rather than to a place inside it.
		zos.putNextEntry(new ZipEntry("../out-x/fora.txt"));
		zos.write(1);
		zos.closeEntry();
		zos.close();
		try {
			ZipUtils.unzip(evil, out, false);
			fail("entry outside the target extracted");
		} catch (IOException expected) {
			assertTrue(expected.getMessage().startsWith("Invalid zip entry"));
		}
		// The refusal comes before anything is written outside the target, and the archive is left
		// in place.
		assertFalse(new File(folder.getRoot(), "out-x/fora.txt").exists());
		assertTrue(evil.exists());

		try {
			// A text file with an upper-case .ZIP ending is expected to fail with
			// UnsupportedOperationException.
			ZipUtils.unzip(write(new File(folder.getRoot(), "pacote.ZIP"), "x"));
			fail("non-zip accepted");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void extractsEntryFromJarAndNestedJar() throws Exception {
		ByteArrayOutputStream nested = new ByteArrayOutputStream();
		JarOutputStream inner = new JarOutputStream(nested);
		inner.putNextEntry(new JarEntry("conf/interno.properties"));
		inner.write("chave=interno".getBytes(StandardCharsets.UTF_8));
		inner.close();

		File ear = new File(folder.getRoot(), "app.ear");
		JarOutputStream outer = new JarOutputStream(new FileOutputStream(ear));
		outer.putNextEntry(new JarEntry("META-INF/app.properties"));
		outer.write("chave=externo".getBytes(StandardCharsets.UTF_8));
		outer.putNextEntry(new JarEntry("lib/modulo.jar"));
		outer.write(nested.toByteArray());
		// The first nested jar's bytes are already copied into the outer entry, so the buffer can
		// be reused for the second one.
		nested.reset();
		inner = new JarOutputStream(nested);
		inner.putNextEntry(new JarEntry("conf/outro.properties"));
		inner.write("chave=outro".getBytes(StandardCharsets.UTF_8));
		inner.close();
		outer.putNextEntry(new JarEntry("lib/outro.jar"));
		outer.write(nested.toByteArray());
		outer.close();

		URL url = ear.toURI().toURL();
		assertEquals("chave=externo", read(JARUtils.extractJarToFile(url, "META-INF/app.properties")));
		// Neither of these entries is at the top of the ear, so the search has to open
		// lib/modulo.jar and lib/outro.jar.
		assertEquals("chave=interno", read(JARUtils.extractJarToFile(url, "conf/interno.properties")));
		assertEquals("chave=outro", read(JARUtils.extractJarToFile(url, "conf/outro.properties")));
		// A jar: URL to the archive root also works, and an entry found nowhere gives null rather
		// than an error.
		assertNull(JARUtils.extractJarToFile(new URL("jar:" + url + "!/"), "nao/existe.txt"));
		assertEquals("conf/interno.properties",
				JARUtils.toJarStream(new URL("jar:" + url + "!/lib/modulo.jar")).getNextJarEntry().getName());
		try {
			// A plain file URL, not a jar: one, is refused.
			JARUtils.toJarStream(url);
			fail("plain file URL read as jar stream");
		} catch (BaseFailureException expected) {
		}
	}

	@Test
	public void createsDistinctFilesWithinNameLimit() throws Exception {
		String dir = new File(folder.getRoot(), "anexos").getPath();
		DistinctFileManager manager = DistinctFileManager.getInstance();
		DistinctFile first = manager.createDistinctFisicoFile("relatorio", DistinctFileManager.SUFFIXO_CSV, dir, "id;nome");
		DistinctFile second = manager.createDistinctFisicoFile("relatorio", DistinctFileManager.SUFFIXO_CSV, dir,
				"id;valor".getBytes(StandardCharsets.UTF_8));
		// The same prefix and suffix twice still give two different files.
		assertNotEquals(first, second);
		assertEquals("id;nome", read(first));
		assertEquals("id;valor", read(second));
		assertTrue(first.getName().startsWith("relatorio") && first.getName().endsWith(".csv"));
		byte[] pdf = { '%', 'P', 'D', 'F', (byte) 0xE2, (byte) 0xFF };
		assertArrayEquals(pdf, Files.readAllBytes(manager.createDistinctFisicoFile("relatorio", DistinctFileManager.SUFFIXO_PDF, dir, pdf).toPath()));

		DistinctFile logical = manager.createDistinctLogicoFile("relatorio", DistinctFileManager.SUFFIXO_PDF, dir);
		// The logical variant only returns a name; no file is created on disk.
		assertFalse(logical.exists());

		// the generated part is at most 20 digits plus ".csv"
		DistinctFile shortened = manager.createDistinctFisicoFile("relatorio", DistinctFileManager.SUFFIXO_CSV, dir, "x", 30);
		// With a limit of 30 the name is cut to exactly 30 characters and still begins with the
		// first letters of the prefix.
		assertEquals(30, shortened.getName().length());
		assertTrue(shortened.getName().startsWith("relat"));
		assertEquals("x", read(shortened));
		try {
			manager.createDistinctFisicoFile("relatorio", DistinctFileManager.SUFFIXO_CSV, dir, "x", 10);
			fail("name limit below the generated part accepted");
		} catch (BaseFailureException expected) {
		}
	}
}
