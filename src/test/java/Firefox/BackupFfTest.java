/*
 * Checks that BackupFf restores a Firefox profile under APPDATA: provideProfile removes existing
 * files and writes a profiles.ini pointing at Profiles/h459cs1d.Root, then unzip extracts a backup
 * zip there. A second test checks that unzip returns false on a file that is not a zip.
 */
package Firefox;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class BackupFfTest {

	private final String firefox = System.getenv("APPDATA") + "\\Mozilla\\Firefox";
	private final String[] names = {"prefs.js", "places.sqlite"};

	@Test
	void restoresProfileFromBackupZip() throws Exception {
		BackupFf backup = new BackupFf();
		// The stale file shows that provideProfile clears what was already in the Firefox folder.
		File stale = new File(firefox, "stale.txt");
		stale.getParentFile().mkdirs();
		Files.writeString(stale.toPath(), "old");
		backup.provideProfile();
		assertFalse(stale.exists());
		assertTrue(Files.readString(Paths.get(firefox + "\\profiles.ini")).contains("Path=Profiles/h459cs1d.Root"));

		File zip = new File("FirefoxBckp.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry("h459cs1d.Root/" + name));
				// Each entry holds its own name as content, so the reads below can check every
				// extracted file.
				out.write(name.getBytes());
			}
		}
		try {
			assertTrue(backup.backupExists());
			String dst = firefox + "\\Profiles\\";
			assertTrue(backup.unzip(dst, "FirefoxBckp.zip"));
			for (String name : names) {
				assertEquals(name, Files.readString(Paths.get(dst, "h459cs1d.Root", name)));
			}
		} finally {
			// Deleting in finally means a failed assertion does not leave the zip behind for later
			// runs.
			zip.delete();
		}
	}

	@Test
	void notAZipIsCaughtAndExtractsNothing() throws Exception {
		Path notZip = Files.writeString(Files.createTempFile("backup", ".zip"), "not a zip");
		Path dst = Files.createTempDirectory("profiles");
		assertFalse(new BackupFf().unzip(dst.toString(), notZip.toString()));
		// An empty target shows that nothing was partly extracted.
		assertEquals(0, dst.toFile().list().length);
	}
}
