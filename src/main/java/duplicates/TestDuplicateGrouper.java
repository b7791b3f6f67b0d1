/*
 * Unit tests for DuplicateGrouper with a DuplicateDecider(3), covering the null-decider
 * constructor check, null and empty input to group, and how four occurrences in a given order
 * split into groups. All occurrences share id 1, so any split comes from the other fields and from
 * which items sit next to each other in the list.
 */
package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateDecider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestDuplicateGrouper extends Assert {

    private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
    private final OccurrenceData create(long id, int vehicle, int content, int campaign, String date, int server, int numSegs, char source) throws Exception {
    	return new OccurrenceData(id, vehicle, content, campaign, formatter.parse(date), server, numSegs, source);
    }

    @Test
    public void testParameters() {
    	try {
    		// The constructor throws IllegalArgumentException for a null decider; the test accepts
    		// any Exception.
    		new DuplicateGrouper(null);
    		fail("Should not get here");
    	}
    	catch (Exception e) {
    		// Should get here
    	}
    	
    	try {
    		// A non-null decider must be accepted without an exception.
    		new DuplicateGrouper(new DuplicateDecider(3));
    	}
    	catch (Exception e) {
    		fail("Should not get here");
    	}
    	
    	// group returns null for null input but a non-null empty list for empty input, so callers
    	// must handle both.
    	assertNull(new DuplicateGrouper(new DuplicateDecider(3)).group(null));
    	assertTrue(new DuplicateGrouper(new DuplicateDecider(3)).group(new ArrayList<OccurrenceData>()).isEmpty());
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
    	// Each adjacent pair differs in vehicle, so no run grows past one element.
    	assertEquals(4, groups.size());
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
    	// Gaps are 60, 30 and 89 seconds with no other differences, so the chain never breaks and
    	// one group holds all four.
    	assertEquals(1, groups.size());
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
    	// The only break is between the second and third items, where content changes and the time
    	// jumps by just over an hour.
    	assertEquals(2, groups.size());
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
    	// The first item differs from the second in vehicle, content and by an hour, so the group
    	// sizes are one and three.
    	assertEquals(2, groups.size());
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
    	// The last item differs only in vehicle and content, with every time within 89 seconds of
    	// its neighbour, giving sizes three and one.
    	assertEquals(2, groups.size());
    }

    @Test
    public void testGroupSequentialByCampaign() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 1, 1, 2, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 2, "2015-01-01 10:01:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:01:30", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:02:59", 1, 1, 'V'));
    	
    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// All gaps are under 180 seconds, so the campaign change from 2 to 1 alone splits the list
    	// into two groups of two.
    	assertEquals(2, groups.size());
    }

    @Test
    public void testGroupSequentialThreaOfAKindByCampaign() throws Exception {
    	List<OccurrenceData> occs = new ArrayList<>();

    	occs.add(create(1, 1, 1, 2, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 2, "2015-01-01 10:01:00", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 2, "2015-01-01 10:01:30", 1, 1, 'V'));
    	occs.add(create(1, 1, 1, 1, "2015-01-01 10:02:59", 1, 1, 'V'));
    	
    	DuplicateGrouper grouper = new DuplicateGrouper(new DuplicateDecider(3));
    	List<List<OccurrenceData>> groups = grouper.group(occs);
    	// Three campaign-2 items followed by one campaign-1 item give groups of three and one.
    	assertEquals(2, groups.size());
    }
}
