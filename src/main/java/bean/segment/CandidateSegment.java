/*
 * Adds a set of other segments to a basic segment; the set starts empty and setDiscardedSegments
 * merges into it, so repeated calls accumulate rather than replace.
 */
package bean.segment;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

public class CandidateSegment extends BasicSegment {
	private final Set<BasicSegment> discardedSegments;
	
	/**
	 * The int similarity is widened and passed to the float-taking string constructor.
	 */
	public CandidateSegment(String indexResponse, int similarity) throws ParseException {
		super(indexResponse, similarity);
		
		discardedSegments = new HashSet<BasicSegment>();
	}
	
	public CandidateSegment(BasicSegment data) {
		super(data);
		
		discardedSegments = new HashSet<BasicSegment>();
	}
	
	public final void setDiscardedSegments(Set<BasicSegment> discardedSegments) {
		this.discardedSegments.addAll(discardedSegments);
	}
	
	public Set<BasicSegment> getDiscardedSegments() {
		return discardedSegments;
	}
}
