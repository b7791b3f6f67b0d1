/*
 * Serializable pairing of a map from integer keys to integer lists with an entropy value; the
 * fields are final, but the map itself is shared with callers and stays mutable.
 */
package bean.index;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class IndexedData implements Serializable {
	private static final long serialVersionUID = 5703928681982354235L;
	
	private final HashMap<Integer, List<Integer>> hashes;
	private final double entropy;
	
	public IndexedData(HashMap<Integer, List<Integer>> hashes, double entropy) {
		this.hashes = hashes;
		this.entropy = entropy;
	}
	
	public HashMap<Integer, List<Integer>> getHashes() {
		return hashes;
	}
	
	public double getEntropy() {
		return entropy;
	}
}
