/*
 * Bundles twelve JUnit test classes into one suite, so running AllTests runs each of them through
 * JUnit's Suite runner in the order listed.
 */
package all;

import duplicates.TestDuplicateDecider;
import duplicates.TestDuplicateElector;
import duplicates.TestDuplicateGroupWriter;
import duplicates.TestDuplicateGrouper;
import duplicates.TestOccurrencesToRemoveDecider;
import duplicates.load.TestDuplicateCandidatesLoader;
import duplicates.remove.db.TestActualDBRemover;
import duplicates.remove.db.TestDuplicateRemover;

import mail.EmailSenderTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import utils.dump.TestDumpRenamer;
import utils.dump.TestDumpUtils;
import utils.timezone.TestTimeZoneOnDemandProvider;

/**
 * A test class runs as part of this suite only when it is listed in the SuiteClasses array below.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ EmailSenderTest.class, TestDumpRenamer.class, TestDumpUtils.class, TestTimeZoneOnDemandProvider.class, TestDuplicateCandidatesLoader.class,
        TestDuplicateDecider.class, TestDuplicateElector.class, TestDuplicateGrouper.class, TestDuplicateGroupWriter.class, TestDuplicateRemover.class,
        TestOccurrencesToRemoveDecider.class, TestActualDBRemover.class })
public class AllTests {
}
