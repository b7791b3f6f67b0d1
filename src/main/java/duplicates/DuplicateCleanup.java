package duplicates;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateDecider;
import duplicates.decision.DuplicateElector;
import duplicates.decision.OccurrencesToRemoveDecider;
import duplicates.load.DuplicateCandidatesLoaderFactory;
import duplicates.output.DuplicateGroupWriter;
import duplicates.remove.DuplicateRemover;
import duplicates.remove.db.DBRemover;

import java.util.List;

import org.apache.log4j.PropertyConfigurator;

/**
 * A duplicate clean-up run on files. Arguments: the candidates file, the review file to write and
 * the backup file. The groups go to the review file with the kept occurrence marked; the others go
 * to the backup and their DELETE is printed, not run.
 */
public final class DuplicateCleanup {

	/**
	 * Occurrences of one vehicle and campaign less than this many minutes apart are duplicates.
	 */
	private static final int WINDOW_MINUTES = 1;

	public static void main(String[] args) {
		PropertyConfigurator.configure("log4j.properties");
		List<OccurrenceData> candidates = DuplicateCandidatesLoaderFactory.createLoaderFromFile(args[0]).loadDuplicatesCandidates();
		List<List<OccurrenceData>> groups = new DuplicateGrouper(new DuplicateDecider(WINDOW_MINUTES)).group(candidates);
		new DuplicateGroupWriter(new DuplicateElector()).write(groups, args[1]);

		List<OccurrenceData> reviewed = DuplicateCandidatesLoaderFactory.createLoaderFromFile(args[1]).loadDuplicatesCandidates();
		List<OccurrenceData> toRemove = new OccurrencesToRemoveDecider().decideWhichToRemove(reviewed);
		new DuplicateRemover(DBRemover.createOnlyPrintDBRemover()).remove(toRemove, args[2]);
	}
}
