/*
 * Makes WAV tones with sox and has AudioCopy copy them into the validated folder as MP3. Checks
 * the summary string each copy method returns and that the source WAVs are deleted. A second test
 * checks that CortixFileUtils.rename reports whether the file moved.
 */
package utils;

import bean.Media;
import bean.segment.BasicSegment;
import bean.segment.CandidateSegment;

import constants.SharedConstants;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

public class TestAudioCopy extends Assert {

	@Test
	public void shouldCopySegmentsToValidationFolderAsMp3() throws Exception {
		String dir = Files.createTempDirectory("segments").toString();
		String validated = dir + "/validated/";
		new File(validated).mkdir();
		// The folder is set in SharedConstants before the copier is created and used.
		SharedConstants.setValidatedDir(validated);
		AudioCopy copy = new AudioCopy();

		Media[] songs = { segment(dir, 1, 0.5f, 3), segment(dir, 2, 0.75f, 4) };
		// With the flag true, each song is listed with its similarity and track, here 0.5:3 and
		// 0.75:4; with false, only the paths are listed. Both strings end in a space.
		assertEquals("[" + validated + "song_1.mp3:0.5:3," + validated + "song_2.mp3:0.75:4] ", copy.copySongAudioFiles("song", songs, true));
		assertEquals("[" + validated + "again_1.mp3," + validated + "again_2.mp3] ", copy.copyNRemoveSongAudioFiles("again", songs, false));
		for (String name : new String[] { "song_1", "song_2", "again_1", "again_2" }) {
			assertTrue(new File(validated + name + ".mp3").length() > 1000);
			assertFalse(new File(validated + name + ".wav").exists());
		}
		assertFalse(songs[0].getAudioSegment().exists() || songs[1].getAudioSegment().exists());

		Media[] spots = { segment(dir, 3, 0.25f, 5), segment(dir, 4, 0.5f, 6) };
		// The two spots end up as one spot.mp3. The string gives 5, the track of the first spot,
		// then the file name and its similarity 0.25.
		assertEquals("5 spot.mp3 0.25 ", copy.copySpotAudioFiles("spot", spots, true));
		assertTrue(new File(validated + "spot.mp3").length() > 1000);
		// Four song MP3s plus spot.mp3 make five, so no WAV or other file is left in the folder.
		assertEquals(5, new File(validated).list().length);
		assertFalse(spots[0].getAudioSegment().exists() || spots[1].getAudioSegment().exists());
		FileUtils.deleteDirectory(new File(dir));
	}

	@Test
	public void renameShouldTellWhetherTheFileMoved() throws Exception {
		String dir = Files.createTempDirectory("rename").toString();
		File source = new File(dir, "1.wav");
		source.createNewFile();
		CortixFileUtils fileUtils = new CortixFileUtils();

		assertTrue(fileUtils.rename(source, dir, "2.wav"));
		assertTrue(new File(dir, "2.wav").exists());
		// The source already moved, so renaming it again must report false.
		assertFalse(fileUtils.rename(source, dir, "3.wav"));
		new File("4.wav").createNewFile();
		assertTrue(fileUtils.rename(new File("4.wav"), ".", "5.wav"));
		assertTrue(new File("5.wav").delete());
		FileUtils.deleteDirectory(new File(dir));
	}

	private static Media segment(String dir, int number, float similarity, int track) throws Exception {
		File wav = new File(dir, number + ".wav");
		// Makes a 2 s 440 Hz sine tone; waitFor ensures sox has finished the file before it is
		// used.
		new ProcessBuilder("sox", "-n", wav.getPath(), "synth", "2", "sine", "440").start().waitFor();
		Media media = new Media(1, wav, number, 0);
		media.setCandidateSegment(new CandidateSegment(new BasicSegment(2, 15, 7, track, similarity)));
		return media;
	}
}
