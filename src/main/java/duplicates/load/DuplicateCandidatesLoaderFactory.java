/*
 * Static entry point for the package-private loaders. The two methods choose between file-backed
 * and database-backed loading.
 */
package duplicates.load;

import access.DatabaseAccessor;

public class DuplicateCandidatesLoaderFactory {

	/**
	 * Prevents instantiation.
	 */
	private DuplicateCandidatesLoaderFactory() {}
	
	public static final DuplicateCandidatesLoader 
	createLoaderFromFile(String occsFile) {
	
		return new FileDuplicateCandidatesLoader(occsFile);
	}
	
	public static final DuplicateCandidatesLoader 
	createLoaderFromDatabase(DatabaseAccessor dbAccessor) {
	
		return new DatabaseDuplicateCandidatesLoader(dbAccessor);
	}
}
