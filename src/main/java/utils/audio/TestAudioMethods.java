/*
 * Runs AudioMethods' sox-based conversions on a 60 Hz tone: MP3 encoding, decoding back to WAV
 * with and without the filter, and resampling. Checks the output names, which files are deleted or
 * kept, and the length and RMS level that secondsAndLevel measures.
 */
package utils.audio;

import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

/**
 * Converts a 3 s tone of 60 Hz, which the sox filter rejects as power line interference.
 */
public class TestAudioMethods extends Assert {

	@Test
	public void shouldConvertFilterAndResample() throws Exception {
		String dir = Files.createTempDirectory("audio").toString();
		String wav = dir + "/tone.wav";
		new ProcessBuilder("sox", "-n", wav, "synth", "3", "sine", "60").start().waitFor();
		AudioMethods audio = new AudioMethods();

		// The MP3 takes the input's name, and the WAV it came from is deleted.
		String mp3 = audio.encodeMP3(wav);
		assertEquals(dir + "/tone.mp3", mp3);
		assertFalse(new File(wav).exists());
		// The KeepOriginal variant leaves the MP3 in place, which the resampling and filtered
		// steps below still read.
		assertEquals(wav, audio.encodeWAVNRenameKeepOriginal(mp3, false));
		assertTrue(new File(mp3).exists());
		float[] unfiltered = secondsAndLevel(wav);
		assertEquals(3, unfiltered[0], 0.2);

		String resampled = dir + "/resampled.mp3";
		assertTrue(audio.resampleMP3(mp3, resampled, 22050, 32, false));
		assertEquals(dir + "/resampled.wav", audio.encodeWAVNRename(resampled, false));
		assertFalse(new File(resampled).exists());
		float[] resampledLevel = secondsAndLevel(dir + "/resampled.wav");
		assertEquals(3, resampledLevel[0], 0.2);
		// Without the filter, resampling must keep more than half the level. The filtered decode
		// below must bring it under a quarter.
		assertTrue(resampledLevel[1] > unfiltered[1] / 2);

		assertEquals(wav, audio.encodeWAVNRename(mp3, true));
		assertFalse(new File(mp3).exists());
		// No intermediate _filter file may be left behind.
		assertFalse(new File(dir + "/tone_filter.wav").exists());
		float[] filtered = secondsAndLevel(wav);
		assertEquals(3, filtered[0], 0.2);
		assertTrue(filtered[1] < unfiltered[1] / 4);
		FileUtils.deleteDirectory(new File(dir));
	}

	/**
	 * Length in seconds and root mean square level of a mono 16-bit WAV.
	 */
	private static float[] secondsAndLevel(String wav) throws Exception {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(wav))) {
			AudioFormat format = in.getFormat();
			assertEquals(1, format.getChannels());
			byte[] samples = in.readAllBytes();
			double power = 0;
			// Each sample is two little-endian bytes: the high byte keeps its sign and the low
			// byte is masked to 0..255. For example, bytes 0x10, 0xFF give (short) 0xFF10 = -240.
			for (int i = 0; i + 1 < samples.length; i += 2) {
				power += Math.pow((short) ((samples[i + 1] << 8) | (samples[i] & 0xff)), 2);
			}
			// A frame is two bytes, so length / 2 over the sample rate gives seconds; for example,
			// 264600 bytes at 44100 Hz is 3 s. power * 2 / length is the mean square over the
			// length / 2 samples.
			return new float[] { samples.length / 2 / format.getSampleRate(), (float) Math.sqrt(power * 2 / samples.length) };
		}
	}
}
