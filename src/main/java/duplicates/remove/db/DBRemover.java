/*
 * Abstract removal step, with factories for a variant that only prints the statement and one that
 * runs it.
 */
package duplicates.remove.db;

public abstract class DBRemover {
	public abstract int remove(String query);

	public static final DBRemover createOnlyPrintDBRemover() {
		return new OnlyPrintDBRemover();
	}

	public static final DBRemover createActualDBRemover() {
		return new ActualDBRemover();
	}
}
