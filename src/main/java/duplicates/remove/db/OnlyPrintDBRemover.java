/*
 * Prints the statement instead of running it, and always reports 1.
 */
package duplicates.remove.db;

class OnlyPrintDBRemover extends DBRemover {
	@Override
	public int remove(String query) {
		System.out.println(query);
		return 1;
	}
}
