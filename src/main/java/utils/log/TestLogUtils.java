/*
 * Writes four entries of different kinds through LogUtils. Checks that each line starts with a
 * yyyy/MM/dd HH:mm:ss stamp and ends with the text expected for its kind.
 */
package utils.log;

import bean.Media;
import bean.segment.BasicSegment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestLogUtils extends Assert {

	@Test
	public void shouldWriteTimestampedLines() throws Exception {
		File file = File.createTempFile("actions", ".log");
		file.deleteOnExit();
		LogUtils log = new LogUtils(file.getPath(), false);
		Media media = new Media(1, new File("1_20151114010203.wav"), 1, 0);
		media.setFingerprintLength(42);
		BasicSegment found = new BasicSegment(2, 15, 7, 1, 0.5f);

		log.log("started");
		log.log(3, "3_20151114010203.wav", "INSERT");
		// With no candidate and no matches, the line says no candidate and nothing follows the
		// arrow.
		log.log(media, null, null);
		log.log(media, found, Collections.singleton(new BasicSegment(2, 16, 8, 2, 0.25f)));
		log.close();

		List<String> lines = Files.readAllLines(file.toPath());
		// The file is read only after close, and the four calls must give exactly four lines.
		assertEquals(4, lines.size());
		for (String line : lines) {
			assertTrue(line.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d : .+"));
		}
		assertTrue(lines.get(0).endsWith(" : started"));
		assertTrue(lines.get(1).endsWith(" : INSERT : Vehicle = 3, Segment = 3_20151114010203.wav"));
		assertTrue(lines.get(2).endsWith(" : 1_20151114010203.wav : 42 : no candidate -> "));
		// The found segment is printed by its own toString. Each match lists its type, campaign,
		// content, track and similarity; here they come from BasicSegment(2, 16, 8, 2, 0.25f).
		assertTrue(lines.get(3).endsWith(" : 1_20151114010203.wav : 42 : " + found + " -> Type=2, Campaign=8, Content=16, Track=2, Similarity=0.25  - "));
	}
}
