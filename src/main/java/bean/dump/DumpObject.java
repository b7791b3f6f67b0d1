/*
 * Wraps a dump file with an id, a creation time in milliseconds and a time zone, either passed in
 * or derived from the file and its name through DumpUtils. Instances order by creation time.
 */
package bean.dump;

import java.io.File;
import java.util.TimeZone;

import utils.dump.DumpUtils;

/**
 * Dumps are ordered by creation time in milliseconds; dumps created at the same time are ordered by
 * file.
 */
public class DumpObject implements Comparable<DumpObject> {
	private final int id;
	private final File file;
	private final long creationDate;
	private final TimeZone tz;
	
	public DumpObject(int id, File file, long creationDate) {
		DumpUtils utils = new DumpUtils();
		
		this.id = id;
		this.file = file;
		this.creationDate = creationDate;
		tz = utils.getDumpTimeZoneForReprocess(file);
	}
	
	public DumpObject(File file) {
		DumpUtils utils = new DumpUtils();
		
		id = utils.getDumpId(file.getName());
		tz = utils.getDumpTimeZoneForReprocess(file);
		// The time zone is resolved first because the creation time is parsed from the file name
		// relative to it.
		creationDate = utils.getCreationTimeMs(file.getName(), tz);
		this.file = file;
		
		utils = null;
	}
	
	public int getId() {
		return id;
	}
	
	public File getFile() {
		return file;
	}
	
	/**
	 * Reads the size from disk on each call, so it follows later growth of the file; File.length
	 * gives 0 for a missing file.
	 */
	public long getDumpLength() {
		return file.length();
	}
	
	public final String getDumpName() {
		return file.getName();
	}
	
	public final long getCreationTime() {
		return creationDate;
	}
	
	@Override
	public int compareTo(DumpObject o) {
		return creationDate != o.creationDate ? Long.compare(creationDate, o.creationDate) : file.compareTo(o.file);
	}
	
	@Override
	public String toString() {
		return file.getAbsolutePath();
	}
}
