/*
 * Runs the removal statement through a fresh DatabaseAccessor and logs and returns the affected
 * row count, or logs the statement and returns -1 when the update throws.
 */
package duplicates.remove.db;

import access.DatabaseAccessor;

import org.apache.log4j.Logger;

class ActualDBRemover extends DBRemover {
	private static final Logger logger = Logger.getLogger(ActualDBRemover.class);

	@Override
	public int remove(String query) {
		DatabaseAccessor accessor = DatabaseAccessor.createInstance();
		try {
			int removed = accessor.update(query);
			logger.info("remove: removed " + removed + " occurrences.");
			return removed;
		} catch (Exception e) {
			logger.error("remove: could not remove duplicate occurrences: " + query);
			return -1;
		}
	}
}
