/*
 * Returns every occurrence whose keep flag is unset, in input order. The flags must already be
 * set, for example by the elector, because this class makes no comparison of its own.
 */
package duplicates.decision;

import duplicates.bean.OccurrenceData;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class OccurrencesToRemoveDecider {

	private static final Logger logger = Logger.getLogger(OccurrencesToRemoveDecider.class);
	
	public final List<OccurrenceData> decideWhichToRemove(List<OccurrenceData> allOccurrences) {
		
		if(allOccurrences == null) {
			logger.error("decideWhichToRemove: "+
					"OccurrencesToRemoveDecider.decideWhichToRemove: "+
					"null list of occurrences.");
			return null;
		}

		if(allOccurrences.isEmpty()) {
			logger.warn("decideWhichToRemove: "+
					"OccurrencesToRemoveDecider.decideWhichToRemove: "+
					"empty list of occurrences.");
			return new ArrayList<OccurrenceData>();
		}
		
		List<OccurrenceData> toRemove = new ArrayList<OccurrenceData>();
		
		// Three occurrences with one flagged keep yield a list of two, and the logs show 2 to
		// remove and 1 to keep.
		for(OccurrenceData occ : allOccurrences) {
			
			if(!occ.isToKeep()) {
				
				toRemove.add(occ);
			}
		}
		
		logger.info("decideWhichToRemove: Occurrences to remove: "+toRemove.size());
		logger.info("decideWhichToRemove: Occurrences to keep: "+(allOccurrences.size()-toRemove.size()));
		
		return toRemove;
	}
}
