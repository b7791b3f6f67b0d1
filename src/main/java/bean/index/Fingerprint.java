/*
 * Pairs a map from integer keys to integer lists with a frame count; the constructor stores the
 * map reference and the getter hands back that same map.
 */
package bean.index;

import java.util.HashMap;
import java.util.List;

public class Fingerprint {
	private final HashMap<Integer, List<Integer>> value;
	private final int numFrames;
	
	public Fingerprint(HashMap<Integer, List<Integer>> value, int numFrames) {
		this.value = value;
		this.numFrames = numFrames;
	}
	
	public HashMap<Integer, List<Integer>> getValue() {
		return value;
	}
	
	public int getNumFrames() {
		return numFrames;
	}
}
