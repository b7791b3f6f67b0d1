/*
 * Occurrence gathers the media segments in which one content was detected for a vehicle. The
 * segments are kept in a TreeSet ordered by segment number. Every addMedia call records the newest
 * media and the highest segment number. Until the occurrence is marked notified, each call also
 * adds the candidate's similarity to a running sum and tracks the best-scoring media. After
 * setNotified, media still join the set, but the similarity figures are frozen. Occurrences order
 * by occurrenceId, and cloneWithNewContent makes a copy under the same id for a different content
 * and campaign.
 */
package bean;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Occurrence is a list of the media segments in which content was found.
 * 
 * @param occurrenceId
 *            Unique identifier of the occurrence
 * @param vehicleId
 *            Vehicle ID in which the content was found
 * @param contentId
 *            Content ID that is being detected
 * @param highestSimilarity
 *            Holds the highest similarity got between candidates in each segment.
 * @param highestSimilarityMedia
 *            Holds the media with the highest similarity candidate got
 *            between candidates found in each segment. 
 */

public final class Occurrence implements Comparable<Occurrence> {
	private final int occurrenceId;
	private final Set<Media> mediaSet;
	/**
	 * Only ever raised, never lowered. Segment numbers at or below 0, such as the -1 from Media's
	 * File constructor, leave it at 0.
	 */
	private long lastMediaSegmentNumber = 0;
	private boolean notified = false;
	private int campaignId = -1;
	private int contentId = -1;
	/**
	 * Float.MIN_VALUE is the smallest positive float. A similarity of 0 or below never beats it,
	 * and in that case highestSimilarityMedia stays null.
	 */
	private float highestSimilarity = Float.MIN_VALUE;
	private Media highestSimilarityMedia = null;
	private float sumSimilarity = 0.0f;
	/**
	 * This is the most recently added media, which need not have the highest segment number.
	 */
	private Media lastMedia = null;
	private int vehicleId = -1;
	private long creationTimeMillis = 0; 
	private boolean confident;
	private static Logger logger = Logger.getLogger(Occurrence.class);
	/**
	 * Defaults to "C"; setSource accepts any string.
	 */
	private String source = "C";
	
	public final String getSource(){
		return this.source;
	}
	
	
	public final void setSource(String source){
		this.source = source;
	}
	
	
	/**
	 * Only the id is known. Vehicle, content and campaign stay -1, and creation time stays 0.
	 */
	public Occurrence(int occurrenceId) {
		this.occurrenceId = occurrenceId;
		this.mediaSet = new TreeSet<Media>();
	}
	

	public Occurrence(int occurrenceId, int vehicleId, int contentId, int campaignId, long creationTimeMillis){
		this.occurrenceId = occurrenceId;
		this.vehicleId = vehicleId;
		this.contentId = contentId;
		this.campaignId = campaignId;
		this.creationTimeMillis = creationTimeMillis;
		this.mediaSet = new TreeSet<Media>();
	}


	/**
	 * The media is added first so the similarity figures include it. The vehicle, campaign,
	 * content and creation time are copied only when the media has a candidate; otherwise they
	 * keep their defaults.
	 */
	public Occurrence(int occurrenceId, Media media, int vehicleId){
		this.occurrenceId = occurrenceId;
		this.mediaSet = new TreeSet<Media>();
		addMedia(media);
		if(media.getCandidateSegment() != null){
			this.campaignId = media.getCandidateSegment().getCampaignId();
			this.contentId = media.getCandidateSegment().getContentId();
			this.vehicleId = media.getVehicleId();
			this.creationTimeMillis = media.getCreationTimeInMillis();
			logger.info("constructor: Occurrence: Vehicle: " + this.vehicleId + ", Campaign: " + this.campaignId + ", Content: " + this.contentId + ", Creation: " + this.creationTimeMillis);
		}
	}


	public final float getSumSimilarity() {
		return this.sumSimilarity;
	}


	public final void setNotified(){
		logger.debug("setNotified: SETNOTIFIED = " + this.occurrenceId);
		this.notified = true;
	}

	
	public final boolean isNotified(){
		return this.notified;
	}
	
	
	/**
	 * Example: adding similarities 0.4 then 0.7 gives a sum of 1.1 and a highest of 0.7 held by
	 * the second media. A media whose segment number is already present is not added to the
	 * TreeSet, but it still becomes lastMedia and still counts in the sum.
	 */
	public final void addMedia(Media media){
		this.lastMedia = media; 
		this.mediaSet.add(media);
		if(lastMediaSegmentNumber < media.getSegmentNumber())
			this.lastMediaSegmentNumber = media.getSegmentNumber();
		if(!isNotified()){
			if(media.getCandidateSegment() != null){
				float sim = media.getCandidateSegment().getSimilarity();
				this.sumSimilarity += sim;
				// A strict comparison, so on a tie the earlier media keeps the highest slot.
				if(sim > this.highestSimilarity){
					this.highestSimilarity = media.getCandidateSegment().getSimilarity();
					this.highestSimilarityMedia = media;
				}
			}
		}
	}


	public final Media getLastMedia() {
		return this.lastMedia;
	}


	public final Media getHighestSimilarityMedia() {
		return this.highestSimilarityMedia;
	}


	/**
	 * Delegates each element to the single-media addMedia, so each one goes through the same
	 * tracking rules.
	 */
	public final void addMedia(Set<Media> mediaSet) {
		Iterator<Media> mediaIt = mediaSet.iterator();
		while(mediaIt.hasNext()){
			addMedia(mediaIt.next());
		}
	}
	
	
	/**
	 * Locks the set itself while copying. The array comes out in ascending segment-number order.
	 */
	public final Media[] getMediaSetAsArray(){
		synchronized(this.mediaSet){
			return this.mediaSet.toArray(new Media[this.mediaSet.size()]);
		}
	}
	
	
	public final void setConfident(boolean confident){
		this.confident = confident;
	}
	
	
	public final boolean isConfident(){
		return this.confident;
	}
	
	
	public final int getVehicleId() {
		return vehicleId;
	}


	public final void setContentId(int contentId){
		this.contentId = contentId;
	}
	
	
	public final int getContentId(){
		return this.contentId;
	}
	
	
	public final int getCampaignId(){
		return this.campaignId;
	}
	
	
	public final int getOccurrenceId(){
		return this.occurrenceId;
	}
	
	
	/**
	 * Returns the live set. Adding to it directly skips lastMedia, lastMediaSegmentNumber and the
	 * similarity tracking.
	 */
	public final Set<Media> getMediaSet(){
		return this.mediaSet;
	}
	
	
	public final long getCreationTimeInMillis(){
		return creationTimeMillis;
	}


	public final long getLastMediaSegmentNumber(){
		return this.lastMediaSegmentNumber;
	}
	
	
	public final float getHighestSimilarity(){
		return this.highestSimilarity;
	}
	
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("Id: ");
		builder.append(occurrenceId);
		builder.append(", Content = ");
		builder.append(contentId);
		builder.append(", NSegs = ");
		builder.append(mediaSet.size());
		builder.append(", Highest sim = ");
		builder.append(highestSimilarity);
		builder.append(", Total sim = ");
		builder.append(sumSimilarity);
		builder.append(", Notified = ");
		builder.append(notified);
		return builder.toString();
	}
	
	
	/**
	 * Each media in the set must have an audio file, or getName fails. A media without a candidate
	 * is listed with similarity -1.
	 */
	public String describe(){
		StringBuilder desc = new StringBuilder();
		desc.append("Id: ");
		desc.append(occurrenceId);
		desc.append(", Vehicle: ");
		desc.append(vehicleId);
		desc.append(", Content: ");
		desc.append(contentId);
		desc.append(", Campaign: ");
		desc.append(campaignId);
		desc.append(", Notified: ");
		desc.append(notified);
		desc.append(" : ");
		Media media = null;
		Iterator<Media> it = mediaSet.iterator();
		while(it.hasNext()){
			media = it.next();
			if(media != null){
				desc.append(media.getAudioSegment().getName());
				desc.append(" = ");
				desc.append(media.getCandidateSegment() != null ? media.getCandidateSegment().getSimilarity() : "-1");
				desc.append(", ");
			}
		}
		return desc.toString();
	}

	
	/**
	 * Orders by occurrenceId alone, so an occurrence and its clone compare as 0.
	 */
	@Override
	public int compareTo(Occurrence occurrence) {
		return this.occurrenceId < occurrence.occurrenceId ? -1 : (this.occurrenceId > occurrence.occurrenceId ? 1 : 0);
	}


	/**
	 * This both occurrence and the clone will have the same occurrenceId.
	 * 
	 * @return a clone with the new content id and campaign id, but contains the same media.
	 */
	public Occurrence cloneWithNewContent(int newContentId, int newCampaignId) {
		// When the source is notified, setNotified runs before addMedia. The clone's sum therefore
		// stays 0.0 and its highest values come only from the explicit copies below.
		Occurrence clone = new Occurrence(this.occurrenceId, this.vehicleId, newContentId, newCampaignId, this.creationTimeMillis);
		clone.setConfident(this.confident);
		if(this.notified){
			clone.setNotified();
		}
		clone.addMedia(mediaSet);
		// These copies are needed because a notified clone skips similarity tracking in addMedia.
		clone.highestSimilarityMedia = this.highestSimilarityMedia;
		clone.highestSimilarity = highestSimilarity;
		return clone;
	}
	
	
}
