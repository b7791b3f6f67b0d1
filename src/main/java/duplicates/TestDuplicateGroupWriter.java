/*
 * Tests DuplicateGroupWriter on its argument checks and end to end: each case groups four
 * occurrences with a DuplicateGrouper using DuplicateDecider(3), writes the groups to one shared
 * file, then inspects that file through TestFileUtils. Every case expects one non-empty line per
 * occurrence and a count of "true" equal to the number of groups the grouper forms, tying the
 * output to the elector keeping one occurrence per group.
 */
package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateDecider;
import duplicates.decision.DuplicateElector;
import duplicates.output.DuplicateGroupWriter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.TestFileUtils;

public class TestDuplicateGroupWriter extends Assert {

	/**
	 * Every test writes this same path, and it is removed only after the whole class has run.
	 */
	private static final String outFile = "testData/testOccs.txt";
	/**
	 * Static, so one writer and its elector are shared by all tests in the class.
	 */
	private static final DuplicateGroupWriter duplicateWriter = new DuplicateGroupWriter(new DuplicateElector());
    private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		new File(outFile).delete();
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

    /**
     * Builds an occurrence from a readable timestamp; a malformed string makes the test fail with
     * a ParseException.
     */
    private final OccurrenceData create(long id, int vehicle, int content, int campaign, String date, int server, int numSegs, char source) throws Exception {
    	return new OccurrenceData(id, vehicle, content, campaign, formatter.parse(date), server, numSegs, source);
    }
    
    @Test
    public void testParameters() {
    	// Test parameters to constructor
    	try {
    		// A null elector must make the constructor throw; any Exception satisfies the test.
    		new DuplicateGroupWriter(null);
    		fail("Should not get here.");
    	}
    	catch (Exception e) {
    		// Should get here
    	}
    	try {
    		new DuplicateGroupWriter(new DuplicateElector());
    	}
    	catch (Exception e) {
    		fail("Should not get here.");
    	}
    	// Test parameters to write
    	assertFalse(new DuplicateGroupWriter(new DuplicateElector()).write(null, "out"));
    	assertFalse(new DuplicateGroupWriter(new DuplicateElector()).write(new ArrayList<List<OccurrenceData>>(), "out"));
    	assertFalse(new DuplicateGroupWriter(new DuplicateElector()).write(new ArrayList<List<OccurrenceData>>(), null));
    	assertFalse(new DuplicateGroupWriter(new DuplicateElector()).write(new ArrayList<List<OccurrenceData>>(), " "));
    }
    
    @Test
    public void testGroupUnrelated() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 2, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 3, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 4, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	
    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// Vehicles 1 to 4 differ between neighbours, so the grouper makes four single-element
    	// groups and four lines are expected to contain "true".
    	assertTrue(duplicateWriter.write(groups, outFile));
    	assertEquals(4, TestFileUtils.countNonEmptyLines(outFile));
    	assertEquals(4, TestFileUtils.countOccurrencesPerLine(outFile, "true"));
    }

    @Test
    public void testGroupAllRelated() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:01:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:01:30", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:02:59", 1, 1, 'V'));

    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// All four share every field but time and each step is under 180 seconds, giving one group
    	// and one "true" line.
    	assertTrue(duplicateWriter.write(groups, outFile));
    	assertEquals(4, TestFileUtils.countNonEmptyLines(outFile));
    	assertEquals(1, TestFileUtils.countOccurrencesPerLine(outFile, "true"));
    }

    @Test
    public void testGroupSomeRelated() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 1, 2, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 2, 1, "2015-01-01 10:01:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:01:30", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:02:59", 1, 1, 'V'));
    	
    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// Content changes between the second and third occurrence, which are also over an hour
    	// apart, so two groups of two form.
    	assertTrue(duplicateWriter.write(groups, outFile));
    	assertEquals(4, TestFileUtils.countNonEmptyLines(outFile));
    	assertEquals(2, TestFileUtils.countOccurrencesPerLine(outFile, "true"));
    }

    @Test
    public void testGroupUnrelateTop() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 3, 2, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:01:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:01:30", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:02:59", 1, 1, 'V'));
    	
    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// Only the first occurrence differs, in vehicle, content and time, so it stands alone and
    	// the other three form a second group.
    	assertTrue(duplicateWriter.write(groups, outFile));
    	assertEquals(4, TestFileUtils.countNonEmptyLines(outFile));
    	assertEquals(2, TestFileUtils.countOccurrencesPerLine(outFile, "true"));
    }

    @Test
    public void testGroupUnrelateBottom() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:00:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:01:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 11:01:30", 1, 1, 'V'));
    	occs.add(create(1, 2, 3, 1, "2015-01-01 11:02:59", 1, 1, 'V'));
    	
    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// Here the odd occurrence is last, leaving a group of three followed by a group of one.
    	assertTrue(duplicateWriter.write(groups, outFile));
    	assertEquals(4, TestFileUtils.countNonEmptyLines(outFile));
    	assertEquals(2, TestFileUtils.countOccurrencesPerLine(outFile, "true"));
    }

}
