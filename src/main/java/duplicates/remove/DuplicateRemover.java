/*
 * Deletes a list of occurrences from the database through a DBRemover, after first saving them to
 * a backup file. remove checks its arguments, writes the backup, builds one DELETE ... IN
 * statement from the occurrence ids and hands it to the remover. The removal counts as done only
 * when the remover reports at least one row. When the remover fails or throws, the backup file is
 * deleted again, so a failed removal leaves no backup behind.
 */
package duplicates.remove;

import duplicates.bean.OccurrenceData;
import duplicates.remove.db.DBRemover;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public final class DuplicateRemover {
	private final DBRemover remover;

	public DuplicateRemover(DBRemover remover) {
		if (remover == null)
			throw new IllegalArgumentException("DuplicateRemover.constructor: null DuplicateDBRemover instance.");
		this.remover = remover;
	}

	public final boolean remove(List<OccurrenceData> occurrences, String backupFile) {
		if (occurrences == null) {
			System.out.println("DuplicateRemover.remover: null list of occurrences.");
			return false;
		} else if (occurrences.isEmpty()) {
			System.out.println("DuplicateRemover.remover: empty list of occurrences.");
			return false;
		} else if (backupFile == null) {
			System.out.println("DuplicateRemover.remover: null backup file path.");
			return false;
		} else if (backupFile.trim().isEmpty()) {
			System.out.println("DuplicateRemover.remover: empty backup file path.");
			return false;
		} else {
			try {
				if (!writeBackup(occurrences, backupFile)) {
					System.out.println("DuplicateRemover.remove: could not write backup into " + backupFile);
					return false;
				} else if (remover.remove(createRemovalQuery(occurrences)) >= 1)
					return true;
				else {
					System.out.println("DuplicateRemover.remove: could not remove duplicate occurrences.");
					new File(backupFile).delete();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				new File(backupFile).delete();
				return false;
			}
		}
	}

	/**
	 * Appends each id followed by a comma, then overwrites the final comma with the closing
	 * parenthesis, so ids 1 and 2 give IN (1,2); it relies on remove having already rejected an
	 * empty list.
	 */
	private final String createRemovalQuery(List<OccurrenceData> occurrences) {
		StringBuilder query = new StringBuilder("DELETE FROM Ocorrencias WHERE CodigoOcorrencia IN (");
		for (OccurrenceData occ : occurrences)
			query.append(occ.getId()).append(",");
		query.setCharAt(query.length() - 1, ')');
		return query.toString();
	}

	private final boolean writeBackup(List<OccurrenceData> occurrences, String backupFile) {
		try (FileWriter writer = new FileWriter(backupFile)) {
			for (OccurrenceData occurrence : occurrences)
				writer.append(occurrence.toString()).append("\n");
			writer.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
