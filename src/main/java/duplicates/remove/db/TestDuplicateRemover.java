/*
 * Unit tests for DuplicateRemover that avoid a database by passing mock removers from this
 * package: one records the statement and reports one row, the other reports zero rows. They cover
 * argument checks, the backup contents and statement text on success, and the removal of the
 * backup on failure. All tests share one backup path, which is deleted after the class.
 */
package duplicates.remove.db;

import duplicates.bean.OccurrenceData;
import duplicates.remove.DuplicateRemover;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.TestFileUtils;

public class TestDuplicateRemover extends Assert {
	private static final String testBackupFile = "testData/backupFile";
	private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Dates must follow the formatter's pattern; otherwise parse throws a ParseException and the
	 * test errors.
	 */
	private final OccurrenceData create(long id, int vehicle, int content, int campaign, String date, int server,
			int numSegs, char source, boolean keep) throws Exception {
		return new OccurrenceData(id, vehicle, content, campaign, formatter.parse(date), server, numSegs, source,
				keep);
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		new File(testBackupFile).delete();
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testParameters() {
		try {
			new DuplicateRemover(null);
			fail("Should not get here.");
		} catch (Exception e) {
			// expected: a null remover is rejected
		}
		try {
			new DuplicateRemover(new OnlyPrintDBRemover());
		} catch (Exception e) {
			fail("Should not get here.");
		}
		assertFalse(new DuplicateRemover(new OnlyPrintDBRemover()).remove(null, "backup"));
		assertFalse(new DuplicateRemover(new OnlyPrintDBRemover()).remove(new ArrayList<>(), "backup"));
		// These lists hold two null entries, so they pass the null and empty list checks and reach
		// the path checks, which return false before any occurrence is read.
		assertFalse(
				new DuplicateRemover(new OnlyPrintDBRemover()).remove(new ArrayList<>(Arrays.asList(new OccurrenceData[2])), null));
		assertFalse(
				new DuplicateRemover(new OnlyPrintDBRemover()).remove(new ArrayList<>(Arrays.asList(new OccurrenceData[2])), ""));
	}

	@Test
	public void testDBRemoverOk() throws Exception {
		List<OccurrenceData> occList = new ArrayList<>();
		occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C', false));
		occList.add(create(2, 1, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C', false));

		MockDuplicateDBRemoverOK mockRemover = new MockDuplicateDBRemoverOK();
		DuplicateRemover remover = new DuplicateRemover(mockRemover);

		// remove writes one backup line per occurrence and the recording mock keeps the statement,
		// so two non-empty lines and ids 1,2 in list order are expected.
		assertTrue(remover.remove(occList, testBackupFile));
		assertEquals(2, TestFileUtils.countNonEmptyLines(testBackupFile));
		assertTrue("DELETE FROM Ocorrencias WHERE CodigoOcorrencia IN (1,2)".equals(mockRemover.getQuery()));
	}

	@Test
	public void testDBRemoverFalse() throws Exception {
		List<OccurrenceData> occList = new ArrayList<>();
		occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C', false));
		occList.add(create(2, 1, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C', false));

		MockDuplicateDBRemoverFail mockRemover = new MockDuplicateDBRemoverFail();
		DuplicateRemover remover = new DuplicateRemover(mockRemover);

		// The mock's zero counts as failure because remove needs at least one row, so remove
		// deletes the backup it wrote and the line count is taken on a file that no longer exists.
		assertFalse(remover.remove(occList, testBackupFile));
		assertEquals(-1, TestFileUtils.countNonEmptyLines(testBackupFile));
	}

	/**
	 * Extends OnlyPrintDBRemover, which is reachable only because the test sits in its package,
	 * and keeps the statement from the last remove call.
	 */
	private static final class MockDuplicateDBRemoverOK extends OnlyPrintDBRemover {
		private String query;

		@Override
		public int remove(String query) {
			this.query = query;
			return 1;
		}

		public final String getQuery() {
			return query;
		}
	}

	private static final class MockDuplicateDBRemoverFail extends OnlyPrintDBRemover {
		@Override
		public int remove(String query) {
			return 0;
		}
	}
}
