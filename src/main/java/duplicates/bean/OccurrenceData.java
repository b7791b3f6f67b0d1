/*
 * Holds one occurrence record: ids, a timestamp, server, segment count, a one-letter source code
 * and a keep flag. The keep flag is the only mutable field and can only be switched on. The
 * deciders read the flag, the elector sets it, and the loaders build records from database rows or
 * tab-separated lines. toString writes the same eight tab-separated fields, in the same order,
 * that the file loader parses; keep is not written, so a reread record has keep false.
 */
package duplicates.bean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class OccurrenceData {

	/**
	 * A single parser shared by all instances, so getFormattedDate is synchronized:
	 * SimpleDateFormat is not safe for concurrent use.
	 */
	private static final DateFormat formatter = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static final char SOURCE_CORTIX = 'C';
	public static final char SOURCE_VALIDATOR = 'V';
	public static final char SOURCE_REPROCESSING = 'R';
	public static final char SOURCE_CONTROL = 'N';
	public static final char SOURCE_AUTOMATIC = 'A';
	
	private final long id;
	private final int vehicle;
	private final int content;
	private final int campaign;
	private final java.util.Date date;
	private final int serverId;
	private final int numSegs;
	private final char source;
	/**
	 * Not final so setKeep can flip it. No method sets it back to false.
	 */
	private boolean keep;
	
	public OccurrenceData(long id, int vehicle, int content, int campaign,
			java.util.Date date, int serverId, int numSegs, char source) {

		// Records built with this constructor start as not kept.
		this(id,vehicle,content,campaign,date,serverId,numSegs,source,false);
	}
	
	public OccurrenceData(long id, int vehicle, int content, int campaign,
			java.util.Date date, int serverId, int numSegs, char source, boolean keep) {
		
		this.id = id;
		this.vehicle = vehicle;
		this.content = content;
		this.campaign = campaign;
		this.date = date;
		this.serverId = serverId;
		this.numSegs = numSegs;
		this.source = source;
		this.keep = keep;
	}

	public long getId() {
		return id;
	}

	public int getVehicle() {
		return vehicle;
	}

	public int getContent() {
		return content;
	}

	public int getCampaign() {
		return campaign;
	}

	public java.util.Date getDate() {
		return date;
	}

	public int getServerId() {
		return serverId;
	}

	public int getNumSegs() {
		return numSegs;
	}

	public char getSource() {
		return source;
	}
	
	public final boolean isToKeep() {
		return keep;
	}
	
	public final void setKeep() {
		keep = true;
	}
	
	@Override
	public String toString() {
		// Fields are tab-joined with no trailing tab. A null date appears as the text "null",
		// because getFormattedDate returns null.
		StringBuilder occ = new StringBuilder();
		occ.append(id);
		occ.append("\t");
		occ.append(vehicle);
		occ.append("\t");
		occ.append(content);
		occ.append("\t");
		occ.append(campaign);
		occ.append("\t");
		occ.append(getFormattedDate(this));
		occ.append("\t");
		occ.append(serverId);
		occ.append("\t");
		occ.append(numSegs);
		occ.append("\t");
		occ.append(source);
		
		return occ.toString();
	}
	
	/**
	 * Any formatting exception, such as a null date, is printed and turned into a null return
	 * instead of being propagated.
	 */
	public static final synchronized String getFormattedDate(OccurrenceData data) {
		try {
			return formatter.format(data.getDate());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
