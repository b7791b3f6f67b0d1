/*
 * Treats two occurrences as duplicates when they have the same vehicle and campaign and their
 * timestamps differ by strictly less than the configured window. Content and source are ignored.
 */
package duplicates.decision;

import duplicates.bean.OccurrenceData;

public class DuplicateDecider {
	
	private final long TIME_RANGE;
	
	public DuplicateDecider(long timeRangeMin) {

		// Minutes become milliseconds in long arithmetic. For example, 2 gives 120000, so gaps of
		// 119999 ms match and 120000 ms do not.
		this.TIME_RANGE = 1000*60*timeRangeMin; // milis
	}
	
	public boolean isDuplicate(
			OccurrenceData occ1, OccurrenceData occ2) {
		
		if(occ1.getVehicle() == occ2.getVehicle() &&
				occ1.getCampaign() == occ2.getCampaign()) {
			if(isDuplicate(occ1.getDate(), occ2.getDate())) {
				
				return true;
			}
		}
		
		return false;
	}
	
	private boolean isDuplicate(java.util.Date date1, java.util.Date date2) {
		
		if(Math.abs(date1.getTime()-date2.getTime()) < TIME_RANGE) {
			
			return true;
		}
		
		return false;
	}
}
