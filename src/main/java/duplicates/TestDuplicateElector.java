/*
 * Unit tests for DuplicateElector.electOccurrenceToBeKept, which must return false for null or
 * empty input and otherwise return true and mark exactly one occurrence of the list as kept. The
 * cases pin the preference: source 'C' over 'V', among equal sources an earlier date wins, at
 * equal dates more segments win, and a lone occurrence is kept whatever its source.
 */
package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateElector;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestDuplicateElector extends Assert {

    private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
    /**
     * JUnit builds a new test instance per method, so each test gets its own elector.
     */
    private final DuplicateElector elector = new DuplicateElector();
    
    private final OccurrenceData create(long id, int vehicle, int content, int campaign, String date, int server, int numSegs, char source) throws Exception {
    	return new OccurrenceData(id, vehicle, content, campaign, formatter.parse(date), server, numSegs, source);
    }
    
    @Test
    public void testParameters() {
    	// Tests illegal calls to elect.
    	assertFalse(elector.electOccurrenceToBeKept(null));
    	assertFalse(elector.electOccurrenceToBeKept(new ArrayList<OccurrenceData>()));
    }
    
    @Test
    public void testElectByDate() throws Exception {
    	List<OccurrenceData> occList = new ArrayList<>();
    	occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C'));
    	occList.add(create(2, 1, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C'));
    	// All sources are 'C' with one segment, so only the date decides and id 3 at 09:59:01 is
    	// the earliest.
    	occList.add(create(3, 1, 1, 1, "2015-01-01 09:59:01", 1, 1, 'C'));
    	assertTrue(elector.electOccurrenceToBeKept(occList));
    	for (OccurrenceData occ : occList) {
    		if (occ.getId() == 3)
    			assertTrue(occ.isToKeep());
    		else
    			assertFalse(occ.isToKeep());
    	}
    }
    
    @Test
    public void testElectBySourceAndDate() throws Exception {
    	List<OccurrenceData> occList = new ArrayList<>();
    	occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C'));
    	occList.add(create(2, 1, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C'));
    	// Id 3 is the earliest but has source 'V', yet id 1, the earliest 'C', is kept, so source
    	// outranks date.
    	occList.add(create(3, 1, 1, 1, "2015-01-01 09:59:01", 1, 1, 'V'));
    	assertTrue(elector.electOccurrenceToBeKept(occList));
    	for (OccurrenceData occ : occList) {
    		if (occ.getId() == 1)
    			assertTrue(occ.isToKeep());
    		else
    			assertFalse(occ.isToKeep());
    	}
    }
    
    @Test
    public void testElectBySourceDateNSegs() throws Exception {
    	List<OccurrenceData> occList = new ArrayList<>();
    	occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'C'));
    	occList.add(create(2, 1, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C'));
    	// Ids 1 and 3 tie at 10:00:00 with source 'C'; id 3 wins on its 2 segments.
    	occList.add(create(3, 1, 1, 1, "2015-01-01 10:00:00", 1, 2, 'C'));
    	assertTrue(elector.electOccurrenceToBeKept(occList));
    	for (OccurrenceData occ : occList) {
    		if (occ.getId() == 3)
    			assertTrue(occ.isToKeep());
    		else
    			assertFalse(occ.isToKeep());
    	}
    }
    
    @Test
    public void testElectBySource() throws Exception {
    	List<OccurrenceData> occList = new ArrayList<>();
    	// Id 1 ties id 3 on date but has source 'V', so it loses even though no occurrence is
    	// earlier.
    	occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	occList.add(create(2, 1, 1, 1, "2015-01-01 10:01:01", 1, 1, 'C'));
    	occList.add(create(3, 1, 1, 1, "2015-01-01 10:00:00", 1, 2, 'C'));
    	assertTrue(elector.electOccurrenceToBeKept(occList));
    	for (OccurrenceData occ : occList) {
    		if (occ.getId() == 3)
    			assertTrue(occ.isToKeep());
    		else
    			assertFalse(occ.isToKeep());
    	}
    }

    @Test
    public void testElectOne() throws Exception {
    	List<OccurrenceData> occList = new ArrayList<>();
    	// A single 'V' occurrence is still kept, so the source only matters when there is a
    	// choice.
    	occList.add(create(1, 1, 1, 1, "2015-01-01 10:00:00", 1, 1, 'V'));
    	assertTrue(elector.electOccurrenceToBeKept(occList));
    	for (OccurrenceData occ : occList) {
    		if (occ.getId() == 1)
    			assertTrue(occ.isToKeep());
    		else
    			assertFalse(occ.isToKeep());
    	}
    }
}
