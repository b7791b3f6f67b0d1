/*
 * Unit tests for OccurrencesToRemoveDecider. Each case builds occurrences through the create
 * helper and checks how many the decider returns for removal. The results depend only on the keep
 * flags, even though all rows share vehicle, content and campaign and lie within about two minutes
 * of each other.
 */
package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.OccurrencesToRemoveDecider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestOccurrencesToRemoveDecider extends Assert {

	private final OccurrencesToRemoveDecider decider = new OccurrencesToRemoveDecider(); 
	
	/**
	 * Per-instance parser for the date strings passed to create. A string in any other layout
	 * makes create throw ParseException, which fails the test.
	 */
	private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private final OccurrenceData create(long id, int vehicle, int content, 
			int campaign, String date, int server, int numSegs, char source, 
			boolean keep) 
	throws Exception {
		
		return new OccurrenceData(
				id, vehicle, content, campaign, 
				formatter.parse(date), server, numSegs, 
				source, keep);
	}
	
	@Test
	public void testParameters() {
		// A null input yields null, but an empty list yields a new empty list rather than null.
		assertNull(decider.decideWhichToRemove(null));
		assertTrue(decider.decideWhichToRemove(new ArrayList<OccurrenceData>()).isEmpty());
	}
	
	@Test
	public void testAllToDelete() throws Exception {
		
		List<OccurrenceData> occList = new ArrayList<OccurrenceData>();
		// No row has keep set, so all three are returned. Earliest time and best source play no
		// part in this decision.
		occList.add(create(1,1,1,1,"2015-01-01 10:00:00",1,1,OccurrenceData.SOURCE_CORTIX,false));
		occList.add(create(2,1,1,1,"2015-01-01 10:01:01",1,1,OccurrenceData.SOURCE_CORTIX,false));
		occList.add(create(3,1,1,1,"2015-01-01 09:59:01",1,1,OccurrenceData.SOURCE_CORTIX,false));
		
		List<OccurrenceData> toRemove = decider.decideWhichToRemove(occList);
		assertEquals(3L, toRemove.size());
	}
	
	@Test
	public void testNoneToDelete() throws Exception {
		
		List<OccurrenceData> occList = new ArrayList<OccurrenceData>();
		occList.add(create(1,1,1,1,"2015-01-01 10:00:00",1,1,OccurrenceData.SOURCE_CORTIX,true));
		occList.add(create(2,1,1,1,"2015-01-01 10:01:01",1,1,OccurrenceData.SOURCE_CORTIX,true));
		occList.add(create(3,1,1,1,"2015-01-01 09:59:01",1,1,OccurrenceData.SOURCE_CORTIX,true));
		
		List<OccurrenceData> toRemove = decider.decideWhichToRemove(occList);
		assertEquals(0L, toRemove.size());
	}
	
	@Test
	public void testOneToDelete() throws Exception {
		
		List<OccurrenceData> occList = new ArrayList<OccurrenceData>();
		// Only id 1 is unflagged, so exactly one of the three is returned.
		occList.add(create(1,1,1,1,"2015-01-01 10:00:00",1,1,OccurrenceData.SOURCE_CORTIX,false));
		occList.add(create(2,1,1,1,"2015-01-01 10:01:01",1,1,OccurrenceData.SOURCE_CORTIX,true));
		occList.add(create(3,1,1,1,"2015-01-01 09:59:01",1,1,OccurrenceData.SOURCE_CORTIX,true));
		
		List<OccurrenceData> toRemove = decider.decideWhichToRemove(occList);
		assertEquals(1L, toRemove.size());
	}
}
