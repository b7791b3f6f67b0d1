/*
 * Splits an ordered list of occurrences into runs in which each element is a duplicate of the one
 * just before it, as judged by the injected DuplicateDecider; group drives the scan and
 * setDuplicates builds one run per call.
 */
package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateDecider;

import java.util.ArrayList;
import java.util.List;

public final class DuplicateGrouper {

	private final DuplicateDecider decider;
	
	public DuplicateGrouper(DuplicateDecider decider) {
		if (decider == null) {
			System.out.println("DuplicateGrouper.constructor: null DuplicateDecider instance");
			throw new IllegalArgumentException("DuplicateGrouper.constructor: null DuplicateDecider instance");
		}
		this.decider = decider;
	}
	
	public final List<List<OccurrenceData>> group(List<OccurrenceData> occurrences) {
		if (occurrences == null) {
    		System.out.println("DuplicateGrouper.group: Null occurrences");
    		return null;
		}
		List<List<OccurrenceData>> groups = new ArrayList<>();
		if (occurrences.isEmpty()) {
    		System.out.println("DuplicateGrouper.group: Empty occurrences");
    		return groups;
		}
		int startIndex = 0;
		while ((startIndex = setDuplicates(occurrences, startIndex, groups)) < occurrences.size());
		return groups;
	}
	
	private final int setDuplicates(List<OccurrenceData> occurrences, int start, List<List<OccurrenceData>> groups) {
		List<OccurrenceData> group = new ArrayList<>();
		OccurrenceData previous = occurrences.get(start);
		group.add(previous);
		
		int i;
		for (i = start + 1; i < occurrences.size(); ++i) {
			OccurrenceData current = occurrences.get(i);
			// Compares with the previous element, not the run's first, so a run grows only through
			// adjacent matches and input order matters.
			if (!decider.isDuplicate(previous, current))
				break;
			group.add(current);
			previous = current;
		}
		groups.add(group);
		
		return i;
	}
}
