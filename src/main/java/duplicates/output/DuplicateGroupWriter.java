/*
 * Writes groups of duplicate occurrences to a text file, one group after another, through a single
 * FileWriter. The public write checks its arguments and then, for each group, calls the elector
 * before the private write emits that group, so the keep flags it prints reflect the elector's
 * call. The first group that fails ends the run. Failures come back as false with a printed
 * message or stack trace, never as an exception.
 */
package duplicates.output;

import duplicates.bean.OccurrenceData;
import duplicates.decision.DuplicateElector;

import java.io.FileWriter;
import java.util.List;

public final class DuplicateGroupWriter {
	private final DuplicateElector elector;

	public DuplicateGroupWriter(DuplicateElector elector) {
		if (elector == null)
			throw new IllegalArgumentException("DuplicateGroupWriter.constructor: null DuplicateElector instance.");
		this.elector = elector;
	}

	public boolean write(List<List<OccurrenceData>> duplicateGroups, String outFile) {
		if (duplicateGroups == null) {
			System.out.println("DuplicateGroupWriter.write: null groups of duplicates;.");
			return false;
		} else if (duplicateGroups.isEmpty()) {
			System.out.println("DuplicateGroupWriter.write: empty groups of duplicates.");
			return false;
		} else if (outFile == null) {
			System.out.println("DuplicateGroupWriter.write: null path to output file.");
			return false;
		} else if (outFile.trim().isEmpty()) {
			System.out.println("DuplicateGroupWriter.write: empty path to output file.");
			return false;
		} else {
			try (FileWriter writer = new FileWriter(outFile)) {
				for (List<OccurrenceData> group : duplicateGroups) {
					elector.electOccurrenceToBeKept(group);
					if (!write(group, writer)) {
						System.out.println("DuplicateGroupWriter.write: could not write occurrences into " + outFile);
						return false;
					}
				}
				writer.flush();
				System.out.println("DuplicateGroupWriter.write: occurrences wrote into " + outFile);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Each occurrence takes one line holding its toString, followed by a tab and true when it is
	 * marked to keep, and a blank line closes the group; for example, two groups of two
	 * occurrences yield six lines.
	 */
	private final boolean write(List<OccurrenceData> duplicates, FileWriter writer) {
		try {
			for (OccurrenceData duplicate : duplicates) {
				writer.append(duplicate.toString());
				if (duplicate.isToKeep())
					writer.append("\t" + duplicate.isToKeep());
				writer.append("\n");
			}
			writer.append("\n");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
