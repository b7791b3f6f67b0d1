package duplicates.decision;

import duplicates.bean.OccurrenceData;

import java.util.List;

public final class DuplicateElector {

	/**
	 * Marks exactly one occurrence as kept; on null or empty input nothing is marked and false is
	 * returned.
	 */
	public final boolean electOccurrenceToBeKept(List<OccurrenceData> occurrences) {

		if(occurrences == null) {
			System.out.println(
					"DuplicateElector.electOccurrenceToBeKept: "+
					"null list of occurrences.");
			return false;
		}
		
		if(occurrences.isEmpty()) {
			System.out.println(
					"DuplicateElector.electOccurrenceToBeKept: "+
					"empty list of occurrences.");
			return false;
		}
		
		// assume the first one is the best
		OccurrenceData winner = occurrences.get(0);
		
		// compare the occurrence that is the winner right now with 
		// the next one; then iterate
		for(int i = 1; i < occurrences.size(); i++) {
			
			OccurrenceData candidate = occurrences.get(i);
			
			// A tie keeps the current winner, so among equal scores the earliest one in the list
			// wins.
			if(isBetter(candidate, winner)) {
				
				winner = candidate;
			}
		}
		
		// mark winner
		winner.setKeep();
		
		return true;
	}

	/**
	 * Example: an earlier CORTIX candidate against a later VALIDATOR winner with equal segments
	 * scores 1+5=6 against 3, so the candidate wins.
	 */
	private final boolean isBetter(
			OccurrenceData candidate, OccurrenceData currentWinner) {
		
		// TODO refine score calculation
		
		int scoreCandidate = 0;
		int scoreCurrentWinner = 0;
		
		// occurrence that occurred first obtains one point
		int cmp = candidate.getDate().compareTo(currentWinner.getDate());
		if(cmp < 0) {
			
			scoreCandidate++;
		} else if(cmp > 0) {
			
			scoreCurrentWinner++;
		}
		
		// some sources have more points than others
		scoreCandidate += getScoreBySource(candidate.getSource()); 
		scoreCurrentWinner += getScoreBySource(currentWinner.getSource());
		
		// more segments attached to the occurrence is better
		if(candidate.getNumSegs() > currentWinner.getNumSegs()) {
			
			scoreCandidate++;
		} else if(currentWinner.getNumSegs() > candidate.getNumSegs()) {
			
			scoreCurrentWinner++;
		}
		
		// penalize servers whose id starts with 99
		if(Integer.toString(candidate.getServerId()).startsWith("99")) {
			
			scoreCandidate -= 5;
		} 
		
		if(Integer.toString(currentWinner.getServerId()).startsWith("99")) {
			
			scoreCurrentWinner -= 5;
		}
		
		if(scoreCandidate > scoreCurrentWinner) {
			
			return true;
		}
		
		return false;
	}

	/**
	 * Matching is case-sensitive; any other character, including a lower-case source, scores -1.
	 */
	private final int getScoreBySource(char source) {
		
		// TODO is there any other source?
		
		switch(source) {
		case OccurrenceData.SOURCE_AUTOMATIC: 
			return 2;
		case OccurrenceData.SOURCE_CONTROL:
			return 0;
		case OccurrenceData.SOURCE_VALIDATOR:
			return 3;
		case OccurrenceData.SOURCE_REPROCESSING:
			return 1;
		case OccurrenceData.SOURCE_CORTIX:
			return 5;
		default:
			return -1;
		}
	}
}
