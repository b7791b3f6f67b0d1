/*
 * Describes a matched segment by media type, content, campaign and track ids plus a similarity
 * score, built from raw values, a copy, or an underscore-delimited index string. Ordering, equals
 * and hashCode all rest on those five values, so segments behave consistently as keys in sorted
 * and hash collections. The mutable dist and candidate fields are left out of identity.
 */
package bean.segment;

import java.text.ParseException;
import java.util.Objects;

public class BasicSegment implements Comparable<BasicSegment> {
	private final int mediaType;
	private final int campaignId;
	private final float similarity;
	private final int contentId;
	private final int track;
	private boolean candidate;
	private int dist;
	
	public final void setDist(int dist) {
		this.dist = dist;
	}
	
	public final int getDist() {
		return dist;
	}
	
	/**
	 * Copies the five identifying values only; dist and candidate start again at 0 and false in
	 * the copy.
	 */
	public BasicSegment(BasicSegment data) {
		mediaType = data.mediaType;
		campaignId = data.campaignId;
		similarity = data.similarity;
		contentId = data.contentId;
		track = data.track;
	}
	
	/**
	 * <code>String</code> format is type_contentId_campaignId_track
	 * 
	 * @param indexResponse 	Index metadata identifying a segment
	 * @param similarity 		Similarity measure of segment in analyzed audio
	 * @throws ParseException
	 */
	public BasicSegment(String indexResponse, float similarity) throws ParseException {
		// Example: "2_15_7_3" gives mediaType 2, contentId 15, campaignId 7 and track 3; fewer
		// than four fields throws ArrayIndexOutOfBoundsException, a non-numeric field
		// NumberFormatException, and extra fields are ignored.
		String[] fields = indexResponse.split("_");
		
		this.mediaType = Integer.parseInt(fields[0]);
		this.contentId = Integer.parseInt(fields[1]);
		this.campaignId = Integer.parseInt(fields[2]);
		this.track = Integer.parseInt(fields[3]);
		this.similarity = similarity;
	}
	
	public BasicSegment(int mediaType, int contentId, int campaignId, int track, float similarity) {
		this.mediaType = mediaType;
		this.contentId = contentId;
		this.campaignId = campaignId;
		this.track = track;
		this.similarity = similarity;
	}
	
	/**
	 * The int similarity widens to float here; this is the only constructor that also sets dist.
	 */
	public BasicSegment(int mediaType, int contentId, int campaignId, int track, int similarity, int dist) {
		this.mediaType = mediaType;
		this.contentId = contentId;
		this.campaignId = campaignId;
		this.track = track;
		this.similarity = similarity;
		this.dist = dist;
	}
	
	/**
	 * The flag can only be switched on; nothing in this class resets it.
	 */
	public final void setCandidate() {
		candidate = true;
	}
	
	public final boolean isCandidate() {
		return candidate;
	}
	
	public int getMediaType() {
		return mediaType;
	}
	
	public int getCampaignId() {
		return campaignId;
	}
	
	public float getSimilarity() {
		return similarity;
	}
	
	public int getContentId() {
		return contentId;
	}
	
	public int getTrack() {
		return track;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append("Type=");
		str.append(mediaType);
		str.append(", ");
		
		str.append("Campaign=");
		str.append(campaignId);
		str.append(", ");
		
		str.append("Content=");
		str.append(contentId);
		str.append(", ");
		
		str.append("Track=");
		str.append(track);
		str.append(", ");
		
		str.append("Similarity=");
		str.append(similarity);
		
		return str.toString();
	}
	
	/**
	 * Orders by mediaType, contentId, campaignId, track and then similarity, compared as an exact
	 * float; 0 only when all five match. dist and candidate are ignored.
	 */
	@Override
	public int compareTo(BasicSegment o) {
	    if(mediaType != o.mediaType) return Integer.compare(mediaType, o.mediaType);
	    if(contentId != o.getContentId()) return Integer.compare(contentId, o.getContentId());
	    if(getCampaignId() != o.getCampaignId()) return Integer.compare(getCampaignId(), o.getCampaignId());
	    if(track != o.getTrack()) return Integer.compare(track, o.getTrack());
	    
	    // Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, which agrees
	    // with hashing the boxed float.
	    return Float.compare(similarity, o.similarity);
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == null)
			return false;
		
		return compareTo((BasicSegment)o) == 0;
	}
	
	@Override
	public int hashCode() {
		// Hashes the same five fields compareTo checks, so segments that compare equal get equal
		// hash codes.
		return Objects.hash(mediaType, contentId, campaignId, track, similarity);
	}
}
