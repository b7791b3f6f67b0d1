/*
 * Renames each dump to a new fourteen-digit time and checks the result against names rebuilt with
 * DumpUtils. Dump names follow the form id_time with an optional extension. rename returns the
 * absolute path of the renamed file, or null when it rejects the input. The dumps array is the
 * shared state: setUp recreates it before each test.
 */
package utils.dump;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exercises DumpRenamer.rename on real files under testDir. The directories are built once per
 * class, and each test starts with every dump in place.
 */
public class TestDumpRenamer extends Assert {
	
	private final DumpUtils dumpUtils = new DumpUtils();
	
	private final DumpRenamer renamer = new DumpRenamer();
	
	private static final String testDir = "testData//rename/";
	
	private static final String[] innerDirectories = {  testDir + "dir1/" , testDir + "dir2/"};
	
	/**
	 * Covers a .dump, an .mp3, a name without extension and one file inside a subdirectory.
	 */
	private static final File[] dumps = {
		new File(testDir + "1_20151114000000.dump"), 
		new File(testDir + "2_20151114000000.mp3"), 
		new File(testDir + "3_20151114000000"), 
		new File(innerDirectories[0] + "/4_20151114000000.dump")
	};
	
	private static final String[] newGenerationTimes = { "20151215010203"};			
	/*
	 * Creates the whole structure for the tests.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		
		PropertyConfigurator.configure("log4j.properties");
		
		(new File(testDir)).mkdirs();
		for (String innerDirectory : innerDirectories) {
			(new File(innerDirectory)).mkdirs();
		}
		
		// A failed creation is only printed, so the missing file surfaces later as a failed
		// assertion.
		for (File dump : dumps) {
			try {
				dump.createNewFile();
			} catch (Exception e) {
				System.out.println("Could not create file: " + dump.getAbsolutePath());
			}
		}
	}

	/*
	 * Removes the whole structure created for the tests.
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		// Also removes the renamed files the tests leave behind.
		FileUtils.deleteDirectory(new File(testDir));
	}

	/*
	 * Recreates any dump that an earlier test renamed away, so no test depends on the order.
	 */
	@Before
	public void setUp() throws Exception {
		// createNewFile leaves existing files untouched, so this only restores dumps a previous
		// test moved.
		for (File dump : dumps) {
			dump.createNewFile();
		}
	}

	/*
	 * Does nothing.
	 */
	@After
	public void tearDown() throws Exception {
		
	}

	/**
	 * Test method for {@link utils.dump.DumpRenamer#rename(java.io.File, java.lang.String)}.
	 */
	@Test
	public void renameShouldReturnFalseOnNullAndInvalidEntries() {
		
		//NULL
		assertNull(renamer.rename(null, newGenerationTimes[0]));
		assertNull(renamer.rename(dumps[0], null));
		assertNull(renamer.rename(dumps[0], null));
		
		//INVALID
		assertNull(renamer.rename(new File(testDir), newGenerationTimes[0]));
		// A relative path that does not exist must be rejected like a directory.
		assertNull(renamer.rename(new File("inexistent"), newGenerationTimes[0]));
		
	}

	@Test
	public void renameShouldReturnTrueOnRenameToExistingFile() {
		// Reusing the file's own time makes the target name equal the current name, e.g.
		// 1_20151114000000.dump stays 1_20151114000000.dump.
		String newGenerationTime = dumpUtils.getUnparsedCreationTime(dumps[0]);
		
		StringBuilder expected = new StringBuilder(dumps[0].getParentFile().getAbsolutePath());								expected.append("/");
		expected.append(dumpUtils.getDumpId(dumps[0].getName()));	expected.append("_");
		expected.append(newGenerationTime);															
		String extension = FilenameUtils.getExtension(dumps[0].getName());
		// The dot is added only for a non-blank extension, so a name like 3_20151114000000 gets
		// none.
		if(! extension.trim().isEmpty()) {															expected.append(".");
			expected.append(extension);																
		}
		
		String renamed = renamer.rename(dumps[0], newGenerationTime);
		assertTrue(expected.toString().equals(renamed));
	}

	@Test
	public void renameShouldAcceptABareNameInTheWorkingDirectory() throws Exception {
		// A bare name has no parent File, so rename must resolve it against the working directory.
		File dump = new File("5_20151114000000.dump");
		dump.createNewFile();
		File renamed = new File("5_" + newGenerationTimes[0] + ".dump");
		
		assertEquals(renamed.getAbsolutePath(), renamer.rename(dump, newGenerationTimes[0]));
		// Deleting also proves the renamed file exists and keeps the working directory clean.
		assertTrue(renamed.delete());
	}
	
	
	/**
	 * Test method for {@link utils.dump.DumpRenamer#rename(java.io.File, java.lang.String)}.
	 */
	@Test
	public void renameShouldReturnTrueOnValidEntries() {
		
		for (File dump : dumps) {
			assertTrue(dump.exists());
			assertNotNull(renamer.rename(dump, newGenerationTimes[0]));
			// The old name must vanish, so the file was moved rather than copied.
			assertFalse(dump.exists());
			
			String newName = dumpUtils.createNewName(dump.getName(), newGenerationTimes[0]);
			// Example: dir1/4_20151114000000.dump should become dir1/4_20151215010203.dump.
			File newFile = new File(dump.getParentFile().getAbsolutePath() + "/" + newName );
			
			assertTrue(newFile.exists());
		}
		
		
	}

}
