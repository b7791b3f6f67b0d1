/*
 * Collects occurrence and media values through setters, then assembles an Occurrence holding one
 * Media that carries a candidate segment. Fields left unset keep Java defaults (0, 0f, false).
 * Each call to build creates new objects from the current values.
 */
package database.builder;

import bean.Media;
import bean.Occurrence;
import bean.segment.BasicSegment;
import bean.segment.CandidateSegment;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public final class OccurrenceBuilder {

  private int mediaType;
  private int contentId;
  private int campaignId;
  private int track;
  private float similarity;
  /**
   * Used twice in build: for the media and for the occurrence.
   */
  private int vehicleId;
  private long creationTimeMillis;
  private int mediaId;
  private int occurrenceId;
  private boolean confident;
  private boolean notified;

  public void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  public void setContentId(int contentId) {
    this.contentId = contentId;
  }

  public void setCampaignId(int campaignId) {
    this.campaignId = campaignId;
  }

  public void setTrack(int track) {
    this.track = track;
  }

  public void setSimilarity(float similarity) {
    this.similarity = similarity;
  }

  public void setVechileID(int vehicleId) {
    this.vehicleId = vehicleId;
  }

  public void setCreationTimeMillis(long creationTimeMillis) {
    this.creationTimeMillis = creationTimeMillis;
  }

  public void setOccurrenceId(int occurrenceId) {
    this.occurrenceId = occurrenceId;
  }

  public void setMediaId(int mediaId) {
    this.mediaId = mediaId;
  }

  /**
   * The flags can only be turned on; once set, they stay true for every later build of this
   * builder.
   */
  public void setConfident() {
    this.confident = true;
  }

  public void setNotified() {
    this.notified = true;
  }

  public final Occurrence build() {
    CandidateSegment candidate = new CandidateSegment(new BasicSegment(mediaType, contentId, campaignId, track, similarity));
    Media media = new Media(mediaId,vehicleId,creationTimeMillis);
    media.setCandidateSegment(candidate);
    // Every built media gets this same fixed audio file name, whatever ids were set.
    media.setAudioSegment(new File("1_20161114010101.mp3"));
    // A TreeSet orders elements by their natural ordering, so Media must be Comparable for the add
    // below to succeed.
    Set<Media> mediaSet = new TreeSet<>();
    mediaSet.add(media);
    Occurrence occ = new Occurrence(occurrenceId, vehicleId, contentId,campaignId,creationTimeMillis);
    occ.addMedia(mediaSet);
    occ.setConfident(confident);
    if (notified) {
      occ.setNotified();
    }
    return occ;
  }

}
