/*
 * Keeps a process-wide set of integer song ids marked as small audio, with static add, lookup and
 * remove that log each change. All three methods are static synchronized on the class, so calls
 * run one at a time; the inner lock on the set is taken while already holding the class lock.
 */
package constants;

import gnu.trove.set.hash.TIntHashSet;

import org.apache.log4j.Logger;

public class GlobalParameters {
	public static final int SMALL_AUDIO_LEN_SECS = 5;
	private static final TIntHashSet smallAudios = new TIntHashSet();
	
	private static Logger logger = Logger.getLogger(GlobalParameters.class);
	
	public static final synchronized void addSmallAudio(int songId) {
		synchronized(smallAudios) {
			logger.info("addSmallAudio: Adding content as small audio: " + songId);			
			smallAudios.add(songId);
		}
	}
	
	public static final synchronized boolean isSmallAudio(int songId) {
		return smallAudios.contains(songId);
	}
	
	public static final synchronized void removeSmallAudio(int songId) {
		synchronized(smallAudios) {
			logger.info("removeSmallAudio: Removing content as small audio: " + songId);			
			smallAudios.remove(songId);
		}
	}
}
