/*
 * Tests FileDuplicateCandidatesLoader against fixture files under testData. They cover rejected
 * paths, empty and unparseable files, and files with and without the keep column. The expected
 * counts come from TestFileUtils.countNonEmptyLines, so they match the loader only because it
 * skips blank lines.
 */
package duplicates.load;

import duplicates.bean.OccurrenceData;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.TestFileUtils;

public class TestDuplicateCandidatesLoader extends Assert {

	/**
	 * The lifecycle hooks are empty because each test builds its own loader.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {}

	@Before
	public void setUp() throws Exception {}

	@After
	public void tearDown() throws Exception {}

	@Test
	public void testInvalidParameters() {
		
		assertNull(new FileDuplicateCandidatesLoader(null).loadDuplicatesCandidates());
		assertNull(new FileDuplicateCandidatesLoader("").loadDuplicatesCandidates());
		assertNull(new FileDuplicateCandidatesLoader(" ").loadDuplicatesCandidates());
		// A readable file yields a list, never null.
		assertNotNull(new FileDuplicateCandidatesLoader("testData/validOccurrences").loadDuplicatesCandidates());
	}
	
	@Test
	public void testEmptyOccurrences() {
		
		FileDuplicateCandidatesLoader loader = 
				new FileDuplicateCandidatesLoader("testData/emptyOccurrences");
		
		List<OccurrenceData> occs = loader.loadDuplicatesCandidates();
		
		assertTrue(occs.isEmpty());
	}
	
	@Test
	public void testInvalidOccurrences() {
		
		FileDuplicateCandidatesLoader loader = 
				new FileDuplicateCandidatesLoader("testData/invalidOccurrences");
		
		List<OccurrenceData> occs = loader.loadDuplicatesCandidates();
		
		// Lines that fail parsing are skipped, so the result is an empty list rather than null.
		assertTrue(occs.isEmpty());
	}
	
	@Test
	public void testValidOccurrences() {
		
		FileDuplicateCandidatesLoader loader = 
				new FileDuplicateCandidatesLoader("testData/validOccurrences");
		
		List<OccurrenceData> occs = loader.loadDuplicatesCandidates();
		
		// Every non-blank fixture line must parse, or the sizes differ.
		assertEquals(TestFileUtils.countNonEmptyLines("testData/validOccurrences"), occs.size());
	}
	
	@Test
	public void testValidOccurrencesWithKeep() {
		
		FileDuplicateCandidatesLoader loader = 
				new FileDuplicateCandidatesLoader("testData/validOccurrencesWithKeep");
		
		List<OccurrenceData> occs = loader.loadDuplicatesCandidates();
		
		assertEquals(TestFileUtils.countNonEmptyLines("testData/validOccurrencesWithKeep"), occs.size());
		
		for(OccurrenceData occ : occs) {
			
			// Each fixture line carries a ninth field that parses as true.
			assertTrue(occ.isToKeep());
		}
	}
}
