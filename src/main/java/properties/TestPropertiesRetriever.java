/*
 * Writes a one-line properties file and checks three cases: a key's value comes back without the
 * spaces around the equals sign, an absent key gives null, and a missing file gives null.
 */
package properties;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Test;

public class TestPropertiesRetriever extends Assert {

	@Test
	public void shouldGiveTheValueOfAKeyElseNull() throws Exception {
		File file = File.createTempFile("settings", ".properties");
		Files.write(file.toPath(), "logDir = logs/\n".getBytes());
		file.deleteOnExit();

		assertEquals("logs/", new CortixPropertiesRetriever(file.getPath()).getCortixPropertyValue("logDir"));
		assertNull(new CortixPropertiesRetriever(file.getPath()).getCortixPropertyValue("dumpDir"));
		assertNull(new CortixPropertiesRetriever(file.getPath() + ".missing").getCortixPropertyValue("logDir"));
	}
}
