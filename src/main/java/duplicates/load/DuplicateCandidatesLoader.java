/*
 * Contract for obtaining occurrences to check for duplicates. Implementations differ on failure.
 */
package duplicates.load;

import duplicates.bean.OccurrenceData;

import java.util.List;

public interface DuplicateCandidatesLoader {

	public List<OccurrenceData> loadDuplicatesCandidates();
}
