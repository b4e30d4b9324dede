/*
 * Checks TalsaRex.copyReferenceConfigFiles on a temporary directory: each name.reference file
 * yields name, including in subdirectories, a .unix variant is preferred over the generic
 * reference, an existing edited file keeps its content, and a file without the reference suffix
 * produces no new file.
 */
package org.talsaRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class CopyReferenceConfigFilesTest {

	private static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		// Creates missing parent directories so nested names such as sub/app.conf.reference can be
		// written.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	private static String read(File file) throws Exception {
		// Reads the whole file as UTF-8 so its content can be compared as a string.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void copiesReferenceFilesPreferringTheOsVersionAndKeepingLocalEdits() throws Exception {
		File dir = Files.createTempDirectory("config").toFile();
		write(dir, "sub/app.conf.reference", "generic");
		write(dir, "sub/app.conf.reference.unix", "unix");
		write(dir, "plain.conf.reference", "plain");
		write(dir, "edited.conf.reference", "reference");
		write(dir, "edited.conf", "local edit");
		write(dir, "other.txt", "other");

		TalsaRex.copyReferenceConfigFiles(dir);

		assertEquals("unix", read(new File(dir, "sub/app.conf")));
		assertEquals("plain", read(new File(dir, "plain.conf")));
		assertEquals("local edit", read(new File(dir, "edited.conf")));
		assertFalse(new File(dir, "other").exists());
	}
}
