/*
 * Unit tests for a DuplicateDecider built with 3, each comparing two occurrences that differ in a
 * single field, to check that a vehicle or campaign change rules out a duplicate and to pin the
 * time boundary in both argument orders.
 */
package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateDecider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.junit.Assert;
import org.junit.Test;

public class TestDuplicateDecider extends Assert {

    private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
    /**
     * Wraps the OccurrenceData constructor so dates can be written as readable strings; a
     * malformed string surfaces as a ParseException, hence throws Exception.
     */
    private final OccurrenceData create(long id, int vehicle, int content, int campaign, String date, int server, int numSegs, char source) throws Exception {
    	return new OccurrenceData(id, vehicle, content, campaign, formatter.parse(date), server, numSegs, source);
    }
    
    @Test
    public void testNoDuplicateByVehicleDifference() throws Exception {
    	DuplicateDecider decider = new DuplicateDecider(3);
    	OccurrenceData occ1 = create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C');
    	OccurrenceData occ2 = create(1, 2, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C');
    	// Both share id 1, so an equal id alone does not make them duplicates once the vehicles
    	// differ.
    	assertFalse(decider.isDuplicate(occ1, occ2));
    }

    @Test
    public void testNoDuplicateByCampaignDifference() throws Exception {
    	DuplicateDecider decider = new DuplicateDecider(3);
    	OccurrenceData occ1 = create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C');
    	OccurrenceData occ2 = create(1, 1, 1, 2, "2015-01-01 10:01:01", 1, 1, 'C');
    	assertFalse(decider.isDuplicate(occ1, occ2));
    }
    
    @Test
    public void testNoDuplicateByDateDifference() throws Exception {
    	DuplicateDecider decider = new DuplicateDecider(3);
    	OccurrenceData occ1 = create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C');
    	OccurrenceData occ2 = create(1, 1, 1, 1, "2015-01-01 10:03:00", 1, 1, 'C');
    	// 10:00:00 to 10:03:00 is 180 seconds apart, and with 3 that gap is rejected.
    	assertFalse(decider.isDuplicate(occ1, occ2));
    }

    @Test
    public void testDuplicateByDateDifference() throws Exception {
    	DuplicateDecider decider = new DuplicateDecider(3);
    	OccurrenceData occ1 = create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C');
    	OccurrenceData occ2 = create(1, 1, 1, 1, "2015-01-01 10:02:59", 1, 1, 'C');
    	// 179 seconds apart is accepted, so with 3 the cut-off lies between 179 and 180 seconds.
    	assertTrue(decider.isDuplicate(occ1, occ2));
    }

    @Test
    public void testDuplicateByDateDifferenceOcc1Higher() throws Exception {
    	DuplicateDecider decider = new DuplicateDecider(3);
    	OccurrenceData occ1 = create(1, 1, 1, 1, "2015-01-01 10:02:59", 1, 1, 'C');
    	OccurrenceData occ2 = create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C');
    	// The same pair with the later time passed first still matches, so the gap does not depend
    	// on argument order.
    	assertTrue(decider.isDuplicate(occ1, occ2));
    }
}
