/*
 * Puts .aht files into a temporary index folder, each named with a leading 1 and the two numbers
 * passed to retrieve. Checks that an existing file is returned, and that a missing name or a
 * directory under the name is logged and gives null.
 */
package utils.contentaccess;

import constants.SharedConstants;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Assert;
import org.junit.Test;

public class TestContentFingerprintRetriever extends Assert {

	@Test
	public void shouldFindTheFingerprintFileOfAContent() throws Exception {
		File index = Files.createTempDirectory("index").toFile();
		SharedConstants.setIndexLocation(index.getPath());
		File fingerprint = new File(index, "1_5_7.aht");
		fingerprint.createNewFile();
		// A directory with a well-formed name must be rejected, not returned.
		new File(index, "1_6_7.aht").mkdir();
		StringWriter log = new StringWriter();
		// The appender captures the class logger's output so the two failure messages can be
		// checked.
		Logger.getLogger(ContentFingerprintRetriever.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		ContentFingerprintRetriever retriever = new ContentFingerprintRetriever();

		assertEquals(fingerprint.getAbsoluteFile(), retriever.retrieve(5, 7));
		assertNull(retriever.retrieve(5, 8));
		assertTrue(log.toString().contains("Inexistent fingerprint file: " + new File(index, "1_5_8.aht").getAbsolutePath()));
		assertNull(retriever.retrieve(6, 7));
		assertTrue(log.toString().contains("Invalid fingerprint file: " + new File(index, "1_6_7.aht").getAbsolutePath()));
		FileUtils.deleteDirectory(index);
	}
}
