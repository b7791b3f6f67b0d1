/*
 * Extends a candidate segment with an ordered list of further candidate segments, appended one at
 * a time by addLoser with duplicates kept. toCandidateList returns a new list holding the same
 * elements, so changing it leaves the stored list untouched.
 */
package bean.segment;

import java.util.ArrayList;
import java.util.List;

public class MultiCandidateSegment extends CandidateSegment {
	private final List<CandidateSegment> losers;
	
	public MultiCandidateSegment(BasicSegment data) {
		super(data);
		losers = new ArrayList<CandidateSegment>();
	}
	
	public final void addLoser(CandidateSegment segment) {
		losers.add(segment);
	}
	
	public List<CandidateSegment> getLosers() {
		return losers;
	}
	
	/**
	 * Converts losers to a list of <code>CandidateSegment</code>
	 * @return List of <code>CandidateSegment</code>
	 */
	public final List<CandidateSegment> toCandidateList() {
		List<CandidateSegment> candidates = new ArrayList<CandidateSegment>();
		
		candidates.addAll(getLosers());
		return candidates;
	}
}
