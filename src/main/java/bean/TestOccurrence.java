/*
 * Holds two JUnit tests. The first checks that cloneWithNewContent keeps the id, creation time,
 * flags, media and highest-similarity data while replacing the content and campaign ids. The
 * second checks that segments order and deduplicate by their field values.
 */
package bean;

import bean.segment.BasicSegment;
import bean.segment.CandidateSegment;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Test;

public class TestOccurrence extends Assert {

	@Test
	public void testOccurrenceShouldBeClonableAndChangeTheContentNCampaignIdAtTheSameTime() {
		// The media has segment number 11, vehicle 12 and creation time 13.
		CandidateSegment candidate = new CandidateSegment(new BasicSegment(1,2,3,4,5.0f));
		Media media = new Media(11,12,13);
		media.setCandidateSegment(candidate);
		
		Set<Media> mediaSet = new TreeSet<Media>();
		mediaSet.add(media);
		
		Occurrence occ = new Occurrence(1,2,3,4,5);
		occ.addMedia(mediaSet);
		// The occurrence is notified only after the media is added, so its highest similarity is
		// already recorded. The clone then gets it through the explicit copy in
		// cloneWithNewContent.
		occ.setNotified();
		occ.setConfident(true);
		
		int newContentId = 222;
		int newCampaignId = 333;
		Occurrence clone = occ.cloneWithNewContent(newContentId, newCampaignId);
		
		assertEquals(occ.getOccurrenceId(), clone.getOccurrenceId());
		assertEquals(newContentId, clone.getContentId());
		assertEquals(newCampaignId, clone.getCampaignId());
		
		assertEquals(occ.getCreationTimeInMillis(), clone.getCreationTimeInMillis());
		assertTrue(occ.isConfident() == clone.isConfident());
		assertTrue(occ.isNotified() == clone.isNotified());
		assertTrue(clone.getMediaSet().containsAll(occ.getMediaSet()));
		
		assertTrue(occ.getHighestSimilarity() == clone.getHighestSimilarity());
		assertTrue(occ.getHighestSimilarityMedia().equals(clone.getHighestSimilarityMedia()));
	}

	@Test
	public void segmentsShouldOrderAndHashByTheirFields() {
		BasicSegment segment = new BasicSegment(1,2,3,4,5.0f);
		BasicSegment nextTrack = new BasicSegment(1,2,3,5,5.0f);
		// The two segments differ only in their fourth argument, 4 against 5.
		assertTrue(segment.compareTo(nextTrack) < 0 && nextTrack.compareTo(segment) > 0);
		
		Set<BasicSegment> discarded = new CandidateSegment(segment).getDiscardedSegments();
		discarded.add(segment);
		// A separately built segment with equal fields must be treated as a duplicate, so the set
		// size stays 1.
		discarded.add(new BasicSegment(1,2,3,4,5.0f));
		assertEquals(1, discarded.size());
		assertTrue(discarded.contains(new BasicSegment(segment)));
	}

}
