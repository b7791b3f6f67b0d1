/*
 * Copies recorded audio segments into a destination directory, converts each copy to MP3, gives it
 * to the operacao user and group, and reports what was written as one text line. copyAudioFiles
 * does the work for each file. The song and spot methods call it, name the copies after a
 * candidate and place them in SharedConstants.getValidatedDir(). Both song methods build the same
 * bracketed list, but copyNRemoveSongAudioFiles also calls removeAudioSegment on each copied
 * media. copySpotAudioFiles copies one segment and deletes every segment file in the set.
 */
package utils;

import bean.Media;

import constants.SharedConstants;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import utils.audio.AudioMethods;

public final class AudioCopy {

  /**
   * Every method of this class does its copying, permission, ownership and encoding through these
   * two per-instance helpers.
   */
  private final CortixFileUtils fileUtils = new CortixFileUtils();
  private final AudioMethods mediaUtils = new AudioMethods();
  private static Logger logger = Logger.getLogger(AudioCopy.class);


  /**
   * Copies file to destDir/name with mode 777 (rwxrwxrwx through changeFileMode), passes that
   * copy's path to encodeMP3 and turns the returned path into a File. The mode argument is not
   * read. When the source is missing, the method only logs an error.
   */
  public final void copyAudioFiles(final File file, final String destDir, final String name, final int mode) throws IOException {
    if (file.exists()) {
      fileUtils.copyWithPrivileges(file, destDir, name, 777);
      File dest = new File(mediaUtils.encodeMP3(destDir + "/" + name));
      // Only an existing encoded file gets the new owner. Otherwise the wav is copied again and
      // that copy is chowned, so the caller still finds a file under the original name.
      if (dest != null && dest.exists()) {
        logger.debug("copyAudioFiles: SUCCESS: File " + dest.getAbsolutePath() + " still exists after conversion to MP3.");
        fileUtils.chown(dest.getAbsolutePath(), "operacao", "operacao");
        if (dest.exists()) {
          logger.debug("copyAudioFiles: SUCCESS: File " + dest.getAbsolutePath() + " still exists after owner changed.");
        }
      } else {
        logger.error("copyAudioFiles: FAIL: File " + dest.getAbsolutePath() + " disappeared after conversion to MP3. Going to copy wav.");
        fileUtils.copyWithPrivileges(file, destDir, name, 777);
        fileUtils.chown(destDir + "/" + name, "operacao", "operacao");
      }
    } else {
      logger.error("copyAudioFiles: Inexistent file: " + file.getAbsolutePath());
    }
  }

  public final String copyNRemoveSongAudioFiles(final String candidateName, final Media[] mediaSet, boolean log) throws IOException {

    // Should be able to handle multiple segments of same music
    StringBuilder wavs = new StringBuilder("[");
    String destinationName = null;
    int count = 1;
    StringBuilder nameBuilder = new StringBuilder();
    float similarity = 800; // Default when the media has no candidate segment
    int track = 0;

    for (Media media : mediaSet) {
      if (!media.getAudioSegment().exists()) {
        logger.error("copySongAudioFiles: Inexistent audio: " + media.getAudioSegment().getAbsolutePath());
      } else {
        nameBuilder.setLength(0);
        nameBuilder.append(candidateName);
        nameBuilder.append("_");
        // count advances only for segments that exist, so copies are numbered 1, 2, ... without
        // gaps even when some segments are missing.
        nameBuilder.append(count++);
        nameBuilder.append(".wav");
        copyAudioFiles(media.getAudioSegment(), SharedConstants.getValidatedDir(), nameBuilder.toString(), 777);
        destinationName = SharedConstants.getValidatedDir() + nameBuilder.toString();
        logger.debug("copySongAudioFiles: COPYING: " + media.getAudioSegment().getAbsolutePath() + " TO " + destinationName);
        // The entry names the expected MP3, with every "wav" in the path turned into "mp3": for
        // example, the validated dir plus abc_1.wav becomes the validated dir plus abc_1.mp3.
        wavs.append(destinationName.replaceAll("wav", "mp3"));
        // Reset for each media so that a value from an earlier segment never carries over;
        // similarity 800 with track 0 marks a segment that has no candidate.
        similarity = 800; // Default when the media has no candidate segment
        track = 0;
        if (media.getCandidateSegment() != null) {
          similarity = media.getCandidateSegment().getSimilarity();
          track = media.getCandidateSegment().getTrack();
        }
        // With log true, each entry gains :similarity:track. Take candidate abc and two segments,
        // the first with similarity 0.5 and track 3 and the second with no candidate: the result
        // is [Dabc_1.mp3:0.5:3,Dabc_2.mp3:800.0:0], where D is the validated dir and the float
        // prints as 800.0.
        if (log) {
          wavs.append(":");
          wavs.append(similarity);
          wavs.append(":");
          wavs.append(track);
        }
        wavs.append(",");
        // Removal comes after the copy and the list entry, so the segment is still readable when
        // copyAudioFiles runs.
        media.removeAudioSegment();
        logger.debug("copySongAudioFiles: REMOVE: " + media.getAudioSegment().getAbsolutePath());
      }
    }

    // remove comma from last file
    if (wavs.toString().endsWith(",")) {
      // Drops the separator after the last entry. With no copied segments the result is "[] ",
      // trailing space included.
      wavs.deleteCharAt(wavs.length() - 1);
    }

    wavs.append("] ");
    return wavs.toString();
  }
 
  /**
   * Builds the same output as copyNRemoveSongAudioFiles but leaves every media's audio segment in
   * place.
   */
  public final String copySongAudioFiles(final String candidateName, final Media[] mediaSet, boolean log) throws IOException {

    // Should be able to handle multiple segments of same music
    StringBuilder wavs = new StringBuilder("[");
    String destinationName = null;
    int count = 1;
    StringBuilder nameBuilder = new StringBuilder();
    float similarity = 800; // Default when the media has no candidate segment
    int track = 0;

    for (Media media : mediaSet) {
      if (!media.getAudioSegment().exists()) {
        logger.error("copySongAudioFiles: Inexistent audio: " + media.getAudioSegment().getAbsolutePath());
      } else {
        nameBuilder.setLength(0);
        nameBuilder.append(candidateName);
        nameBuilder.append("_");
        nameBuilder.append(count++);
        nameBuilder.append(".wav");
        copyAudioFiles(media.getAudioSegment(), SharedConstants.getValidatedDir(), nameBuilder.toString(), 777);
        destinationName = SharedConstants.getValidatedDir() + nameBuilder.toString();
        logger.debug("copySongAudioFiles: COPYING: " + media.getAudioSegment().getAbsolutePath() + " TO " + destinationName);
        wavs.append(destinationName.replaceAll("wav", "mp3"));
        similarity = 800; // Default when the media has no candidate segment
        track = 0;
        if (media.getCandidateSegment() != null) {
          similarity = media.getCandidateSegment().getSimilarity();
          track = media.getCandidateSegment().getTrack();
        }
        if (log) {
          wavs.append(":");
          wavs.append(similarity);
          wavs.append(":");
          wavs.append(track);
        }
        wavs.append(",");
      }
    }

    // remove comma from last file
    if (wavs.toString().endsWith(",")) {
      wavs.deleteCharAt(wavs.length() - 1);
    }

    wavs.append("] ");
    return wavs.toString();
  }

  public final String copySpotAudioFiles(final String candidateName, final Media[] mediaSet, boolean log) throws IOException {
    // Only the first media is copied, so mediaSet must hold at least one element. When log is
    // true, its candidate segment must not be null.
    final Media media = mediaSet[0];
    final String destinationName = candidateName + ".wav";
    copyAudioFiles(media.getAudioSegment(), SharedConstants.getValidatedDir(), destinationName, 777);

    StringBuilder wavs = new StringBuilder();
    // The result is "name.mp3" with no directory or, with log true, "track name.mp3 similarity ",
    // for example "3 abc.mp3 0.5 ".
    if (log) {
      wavs.append(media.getCandidateSegment().getTrack());
      wavs.append(" ");
    }
    wavs.append(destinationName.replaceAll("wav", "mp3"));
    if (log) {
      wavs.append(" ");
      wavs.append(media.getCandidateSegment().getSimilarity());
      wavs.append(" ");
    }

    // Deletes the segment file of every media in the set, including those after the first that
    // were never copied. A delete that fails returns false, which is ignored.
    for (Media temp : mediaSet) {
      logger.debug("copySpotAudioFiles: removing " + temp.getAudioSegment().getAbsolutePath());
      temp.getAudioSegment().delete();
    }

    return wavs.toString();
  }

}
