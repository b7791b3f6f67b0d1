package utils.dump;

import bean.dump.DumpObject;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.PropertyConfigurator;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * Tests the utils.dump.DumpUtils class
 */
public class TestDumpUtils extends Assert {
	
	private final DumpUtils dumpUtils = new DumpUtils();
	
	//directory from where to effect load
	private static final String testDir = "testData//outerDir/";

	/*
	 * Creates the whole structure for the tests.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		
		// Loads the log4j configuration from a file in the working directory.
		PropertyConfigurator.configure("log4j.properties");
	
		createDirStructure();
	}

	/*
	 * Removes the whole structure created for the tests.
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		FileUtils.deleteDirectory(new File(testDir));
	}
	
	/**
	 * Places five dumps at different depths: st1 holds 1, level1 holds 2, level2 holds 3, level3
	 * holds 4, and level2/newDir holds 5. Finding all of them requires loadDumps to recurse
	 * through every level.
	 */
	private static final void createDirStructure() throws Exception {
		
		// mkdirs creates st1, level1, level2 and level3 in one call.
		File structure1 = new File(testDir + "st1/level1/level2/level3");
		structure1.mkdirs();
		(new File(structure1.getAbsolutePath() + "/4_20151114010203.mp3")).createNewFile(); //Should get loaded!
		(new File(structure1.getParentFile().getAbsolutePath() + "/3_20151114010203.mp3")).createNewFile(); //Should get loaded!
		(new File(structure1.getParentFile().getParentFile().getAbsolutePath() + "/2_20151114010203.dump")).createNewFile(); //Should get loaded!
		(new File(structure1.getParentFile().getParentFile().getParentFile().getAbsolutePath() + "/1_20151114010203.mp3")).createNewFile(); //Should get loaded!
		(new File(structure1.getParentFile().getAbsolutePath() + "/newDir")).mkdirs();
		(new File(structure1.getParentFile().getAbsolutePath() + "/newDir/5_20151114010405.dump")).createNewFile();  //Should get loaded!
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#loadDumps(java.io.File)}.
	 */
	@Test
	public void loadDumpsShouldThrowExceptionOnNullEntries() {
		
		//null
		try {
			// A null directory must raise NullPointerException. Returning normally reaches fail().
			dumpUtils.loadDumps(null);
			fail("Should not get here.");
		} catch(NullPointerException e) {
			//OK
		}
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#loadDumps(java.io.File)}.
	 */
	@Test
	public void loadDumpsShouldReturnEmptyOnInvalidEntries() throws Exception {
		
		// A missing path and a regular file both have to yield an empty collection, not null.
		assertTrue(dumpUtils.loadDumps(new File("invalid")).isEmpty());
		
		// The file sits in testData, outside testDir, so tearDownAfterClass does not remove it and
		// it is deleted here.
		File temp = new File("testData/file.txt");
		temp.createNewFile();
		assertTrue(dumpUtils.loadDumps(temp).isEmpty());
		temp.delete();
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#loadDumps(java.io.File)}.
	 */
	@Test
	public void loadDumpsShouldReturnOkOnValidEntries() {
		
		//loads the dumps from the nested directory structure
		Collection<File> dumps = dumpUtils.loadDumps(new File(testDir));
		
		// The count of 5 matches the five files made in createDirStructure. Directories must not
		// be counted.
		assertEquals(5, dumps.size());
	}

	/**
	 * Test method for {@link utils.dump.DumpUtils#getCreationTimeMs(java.lang.String, java.util.TimeZone)}.
	 */
	@Test
	public void getCreationTimeMsShouldReturnNegativeOnInvalidEntries() {
		
		//null
		assertTrue(dumpUtils.getCreationTimeMs(null, TimeZone.getTimeZone("America/Sao_Paulo")) < 0);
		//empty
		assertTrue(dumpUtils.getCreationTimeMs(" ", TimeZone.getTimeZone("America/Sao_Paulo")) < 0);
		//invalid
		assertTrue(dumpUtils.getCreationTimeMs("invalid", TimeZone.getTimeZone("America/Sao_Paulo")) < 0);
		//wrong formatting
		assertTrue(dumpUtils.getCreationTimeMs("2015111400000", TimeZone.getTimeZone("America/Sao_Paulo")) < 0);
		//wrong date
		assertTrue(dumpUtils.getCreationTimeMs("2015131400000", TimeZone.getTimeZone("America/Sao_Paulo")) < 0);
		//null timezone
		assertTrue(dumpUtils.getCreationTimeMs("2015131400000", null) < 0);
		//invalid timezone
		assertTrue(dumpUtils.getCreationTimeMs("2015131400000", TimeZone.getTimeZone("invalid")) < 0);
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getCreationTimeMs(java.lang.String, java.util.TimeZone)}.
	 */
	@Test
	public void getCreationTimeMsShouldReturnOkOnValidEntries() {
		
		//valid date
		int year = 2015;
		// Month and day are already two digits, so they need no padding. A single-digit month
		// would need a leading zero, as the hour does.
		int month = 11;
		int day = 14;
		
		//valid time
		int hour = 1;
		int minute = 2;
		int second = 3;
		
		//without extension
		StringBuilder date = new StringBuilder("1_");
		date.append(year);
		date.append(month);
		date.append(day);
		// Pads to two digits, so hour 1 becomes "01". The full string is "1_20151114010203".
		if(hour < 10) {
			date.append("0");
		}
		date.append(hour);
		if(minute < 10) {
			date.append("0");
		}
		date.append(minute);
		if(second < 10) {
			date.append("0");
		}
		date.append(second);
		
		// The input carries the "1_" dump-id prefix, which the parser has to skip before reading
		// the timestamp.
		long timeMs = dumpUtils.getCreationTimeMs(date.toString(), TimeZone.getTimeZone("America/Sao_Paulo"));
		assertTrue(timeMs > 0);
		//compare values
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("America/Sao_Paulo"));
		cal.setTimeInMillis(timeMs);
		assertEquals(2015, cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so November is 10.
		assertEquals(10, cal.get(Calendar.MONTH));
		assertEquals(14, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(1, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(2, cal.get(Calendar.MINUTE));
		assertEquals(3, cal.get(Calendar.SECOND));
		
		//With extension
		date.append(".mp3");
		
		// The ".mp3" extension must not change the parsed time.
		timeMs = dumpUtils.getCreationTimeMs(date.toString(), TimeZone.getTimeZone("America/Sao_Paulo"));
		assertTrue(timeMs > 0);
		//compare values
		cal.setTimeInMillis(timeMs);
		assertEquals(2015, cal.get(Calendar.YEAR));
		assertEquals(10, cal.get(Calendar.MONTH));
		assertEquals(14, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(1, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(2, cal.get(Calendar.MINUTE));
		assertEquals(3, cal.get(Calendar.SECOND));
		
	}

	/**
	 * Test method for {@link utils.dump.DumpUtils#getDumpLengthSecs(bean.dump.DumpObject, int)}.
	 */
	@Test
	public void getDumpLengthSecsShouldReturnNegativeOnInvalidEntries() {
		
		//null
		assertTrue(dumpUtils.getDumpLengthSecs(null, 10) < 0);
		//negative sample rate
		assertTrue(dumpUtils.getDumpLengthSecs(new MockDumpObject(new File("invalid")), -1) < 0);
		//invalid sample rate
		assertTrue(dumpUtils.getDumpLengthSecs(new MockDumpObject(new File("invalid")), 0) < 0);
		
	}

	/**
	 * <b>Implicitly tests {@link DumpObject#getDumpLength()}</b>.
	 * Test method for {@link utils.dump.DumpUtils#getDumpLengthSecs(bean.dump.DumpObject, int)}.
	 */
	@Test
	public void getDumpLengthSecsShouldReturnEmptyOnInvalidDumps() {
		
		//Invalid dump
		assertEquals(0, dumpUtils.getDumpLengthSecs(new DumpObject(new File("invalid")), 10));
		
	}	

	/**
	 * Test method for {@link utils.dump.DumpUtils#getDumpLengthSecs(bean.dump.DumpObject, int)}.
	 */
	@Test
	public void getDumpLengthSecsShouldReturnOkOnValidEntries() {
		
		//zero length => 0 seconds
		MockDumpObject mock = new MockDumpObject(new File("invalid"));
		// A length of zero has to give zero seconds, not a negative error value.
		mock.setLength(0);
		assertEquals(0, dumpUtils.getDumpLengthSecs(mock, 10));
		
		//length > 0 secs
		long length = (long) 10e9;
		// 10e9 is 10,000,000,000. At a sample rate of 10 the expected result is 1,000,000,000
		// seconds, so the result is length divided by rate.
		mock.setLength(length);
		assertEquals(1000000000L, dumpUtils.getDumpLengthSecs(mock, 10));
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getRadioIdFromDump(java.io.File)}.
	 */
	@Test
	public void getRadioIdFromDumpShouldReturnNegativeOnInvalidEntries() {
		
		//null
		assertTrue(dumpUtils.getRadioIdFromDump(null) < 0);
		//invalid
		assertTrue(dumpUtils.getRadioIdFromDump(new File("invalid")) < 0);
		//invalid
		assertTrue(dumpUtils.getRadioIdFromDump(new File("invalid/invalid")) < 0);
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getRadioIdFromDump(java.io.File)}.
	 */
	@Test
	public void getRadioIdFromDumpShouldReturnOkForValidEntries() {
		
		//valid
		assertEquals(1, dumpUtils.getRadioIdFromDump(new File("1/1/invalid")));
		
		//valid
		assertEquals(2147483647, dumpUtils.getRadioIdFromDump(new File("" + 2147483647 + "/2147483647/invalid")));
		
		//valid
		assertEquals(8, dumpUtils.getRadioIdFromDump(new File("/8/outer/invalid")));
		
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getDumpId(java.lang.String)}.
	 */
	@Test
	public void getDumpIdShouldReturnNegativeValueOnInvalidEntries() {
		
		//null
		assertTrue(dumpUtils.getDumpId(null) < 0);
		
		//empty
		assertTrue(dumpUtils.getDumpId(" ") < 0);
		
		//invalid
		assertTrue(dumpUtils.getDumpId("invalid") < 0);
		
		//invalid without _
		assertTrue(dumpUtils.getDumpId("10") < 0);
		
		//non-numeric Id
		assertTrue(dumpUtils.getDumpId("a_20151114000000.mp3") < 0);

	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getDumpId(java.lang.String)}.
	 */
	@Test
	public void getDumpIdShouldReturnOkForValidEntries() {
		
		//valid dump Id
		assertEquals(1, dumpUtils.getDumpId("1_20151114000000.mp3"));
		
		//valid dump Id
		assertEquals(1, dumpUtils.getDumpId("1_20151114000000.dump"));
		
		//valid dump Id
		assertEquals(1, dumpUtils.getDumpId("1_20151114000000"));
		
		//valid dump Id
		assertEquals(2147483647, dumpUtils.getDumpId("2147483647_20151114000000.mp3"));

	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getUnparsedCreationTime(java.io.File)}.
	 */
	@Test
	public void getUnparsedCreationTimeShouldThrowExceptionToNullEntries() {
		
		// Any exception is accepted for a null file, not only NullPointerException.
		try {
			dumpUtils.getUnparsedCreationTime(null);
			fail("Should not get here.");
		} catch (Exception e) {
			//OK
		}
		
	}

	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getUnparsedCreationTime(java.io.File)}.
	 */
	@Test
	public void getUnparsedCreationTimeShouldReturnEmptyForInvalidEntries() {
		
		//invalid dump Id
		assertTrue(dumpUtils.getUnparsedCreationTime(new File("invalid")).isEmpty());
		
		//invalid dump Id
		assertTrue(dumpUtils.getUnparsedCreationTime(new File("1")).isEmpty());
		
		//invalid dump Id
		assertTrue(dumpUtils.getUnparsedCreationTime(new File("20151114120000")).isEmpty());
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getUnparsedCreationTime(java.io.File)}.
	 */
	@Test
	public void getUnparsedCreationTimeShouldReturnOkForFilesWithoutExtension() {
		
		//valid dump Id
		assertTrue("20151114120000".equals(dumpUtils.getUnparsedCreationTime(new File("1_20151114120000"))));
		
		//valid dump Id
		assertTrue("20151114120000".equals(dumpUtils.getUnparsedCreationTime(new File("" + Long.MAX_VALUE + "_20151114120000"))));

	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#getUnparsedCreationTime(java.io.File)}.
	 */
	@Test
	public void getUnparsedCreationTimeShouldReturnOkForValidEntries() {
		
		//valid dump Id
		assertTrue("20151114120000".equals(dumpUtils.getUnparsedCreationTime(new File("1_20151114120000.mp3"))));
		
		//valid dump Id
		assertTrue("20151114120000".equals(dumpUtils.getUnparsedCreationTime(new File("" + Long.MAX_VALUE + "_20151114120000.dump"))));

	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#createNewName(String, String)}.
	 */
	@Test
	public void createNewNameShouldReturnNullOnInvalidEntries() {
		
		//NULL
		assertNull(dumpUtils.createNewName(null, "20151114000000"));
		
		//Blank
		assertNull(dumpUtils.createNewName(" ", "20151114000000"));
		
		//NULL
		assertNull(dumpUtils.createNewName("1_20151114000000", null));
		
		//blank
		assertNull(dumpUtils.createNewName("1_20151114000000", " "));
		
		//invalid old name
		assertNull(dumpUtils.createNewName("invalid", "20151115000000"));
		
		//invalid old name
		assertNull(dumpUtils.createNewName("20151114000000", "20151115000000"));
		
	}
	
	/**
	 * Test method for {@link utils.dump.DumpUtils#createNewName(String, String)}.
	 */
	@Test
	public void createNewNameShouldReturnOkOnValidEntries() {
			
		//With Extension
		assertTrue("2_20151115000000.dump".equals(dumpUtils.createNewName("2_20151114000000.dump", "20151115000000")));
		
		//Without extension
		assertTrue("1_20151115000000".equals(dumpUtils.createNewName("1_20151114000000", "20151115000000")));
		
		//With Extension
		assertTrue("3_20151115000000.mp3".equals(dumpUtils.createNewName("3_20151114000000.mp3", "20151115000000")));
		
		//Max int Dump Id With Extension
		assertTrue("2147483647_20151115000000.mp3".equals(dumpUtils.createNewName("2147483647_20151114000000.mp3", "20151115000000")));
	}

	/**
	 * Test method for {@link DumpObject#compareTo(DumpObject)}.
	 */
	@Test
	public void dumpsShouldOrderByCreationTimeThenFile() {
		DumpObject first = new DumpObject(1, new File("1_20151114010203.dump"), 10);
		DumpObject second = new DumpObject(2, new File("2_20151114010203.dump"), 10);
		DumpObject later = new DumpObject(0, new File("0_20151114010204.dump"), 11);
		
		assertEquals(0, first.compareTo(first));
		assertTrue(first.compareTo(second) < 0 && second.compareTo(first) > 0);
		assertTrue(first.compareTo(later) < 0 && later.compareTo(first) > 0);
		assertEquals(3, new TreeSet<>(Arrays.asList(later, second, first, second)).size());
	}

	/**
	 * Mocks the {@link DumpObject} overriding the {@link DumpObject#getDumpLength()} method
	 */
	private static final class MockDumpObject extends DumpObject {
		
		/**
		 * Defaults to 0 until setLength is called.
		 */
		private long length = 0;

		public MockDumpObject(File file) {
			super(file);
		}
		

		public void setLength(long length) {
			this.length = length;
		}
		
		/**
		 * Returns the stored value, so length can be set without a real file behind the dump.
		 */
		@Override
		public long getDumpLength() {
			return this.length;
		}
		
	}
}
