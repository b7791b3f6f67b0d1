/*
 * Relative paths to test data, each made by prefixing testData/, such as
 * testData/validOccurrences.
 */
package parameters;

public class TestParameters {
	public static final String TEST_DATA = "testData/";
	public static final String VALID_OCCURRENCES = TEST_DATA + "validOccurrences";
	public static final String EMPTY_OCCURRENCES = TEST_DATA + "emptyOccurrences";
	public static final String INVALID_OCCURRENCES = TEST_DATA + "invalidOccurrences";
	public static final String VALID_OCCURRENCES_WITH_KEEP = TEST_DATA + "validOccurrencesWithKeep";
}
