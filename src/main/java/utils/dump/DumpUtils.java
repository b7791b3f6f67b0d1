package utils.dump;

import bean.dump.DumpObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.log4j.Logger;

import utils.timezone.TimeZoneProvider;

public class DumpUtils
{

	private static final Logger		logger		= Logger.getLogger(DumpUtils.class);
	/**
	 * This formatter is shared, and getCreationTimeMs resets its zone on every call.
	 */
	private final DateFormat		formatter;

	public DumpUtils()
	{
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	/**
	 * Extracts the unparsed dump's creation time based on its name. Dump's name
	 * must be well formed to produce a result other than an empty string.
	 * 
	 * @param dump
	 * @return dump's unparsed creation time, wrapped in a string.
	 * @throws NullPointerException if dump is null
	 */
	public final String getUnparsedCreationTime(File dump) throws NullPointerException
	{
		int dotIndex = dump.getName().indexOf('.');
		// "123_20131130000030.mp3" gives "20131130000030". A name without exactly one underscore
		// gives "". With a leading dot (index 0), the whole name is split.
		String[] fields = dump.getName().substring(0, (dotIndex > 0) ? dotIndex : dump.getName().length()).split("_");

		if (fields.length != 2) {return "";}

		try
		{
			Long.parseLong(fields[1].trim()); //check if lets us parse it back into a Long
			return fields[1]; //return string to avoid loss of information (leading 0's)
		}
		catch (Exception e)
		{
			logger.error(new StringBuilder("getUnparsedCreationTime: could not extract date: ").append(dump.getAbsolutePath()).toString());
			return "";
		}
	}

	/**
	 * Extracts dump id from given dump name
	 * @param dumpName
	 * @return the dump id, or -1 if it cannot be extracted
	 */	
	public final int getDumpId(String dumpName)
	{
		if (dumpName == null)
		{
			logger.debug("getDumpId: Null dump name.");
			return -1;
		}

		if (dumpName.trim().isEmpty())
		{
			logger.error("getDumpId: Empty dump name.");
			return -1;
		}

		// "123_20131130000030.mp3" splits into two fields and yields 123. Names with two or more
		// underscores yield -1.
		String[] fields = dumpName.split("_");

		if (fields.length != 2)
		{
			logger.error(new StringBuilder("getDumpId: Invalid dump name: ").append(dumpName).toString());
			return -1;
		}

		try
		{
			return Integer.parseInt(fields[0]);
		}
		catch (Exception e)
		{
			logger.error(new StringBuilder("getDumpId: Invalid dump name: ").append(dumpName).toString());
			return -1;
		}
	}

	/**
	 * Extracts a dump's radio id based on its absolute path.
	 * 
	 * @param dump
	 * @return the radio id, or -1 if it cannot be extracted
	 */
	public final int getRadioIdFromDump(File dump)
	{
		if (dump == null)
		{
			logger.error("getRadioIdFromDump: Null entry.");
			return -1;
		}

		try
		{
			// The radio id is the grandparent directory name, e.g.
			// ".../42/x/123_20131130000030.dump" gives 42.
			return Integer.parseInt(dump.getParentFile().getParentFile().getName());
		}
		catch (Exception e)
		{
			logger.error(new StringBuilder("getRadioIdFromDump: malformed dump absolute path: ").append(dump.getAbsolutePath()).toString());
			return -1;
		}
	}
	
	/**
	 * Extracts a dump's radio id based on its absolute path, for filesystem organization used by automatic reprocessing dumps.
	 * @param dump
	 * @return the radio id, or -1 if it cannot be extracted
	 */
	public final int getRadioIdFromDumpForAutomaticReprocessing(File dump)
	{
		if (dump == null)
		{
			logger.error("getRadioIdFromDump: Null entry.");
			return -1;
		}

		try
		{
			// The radio id is the parent directory name, e.g. ".../42/123_20131130000030.dump"
			// gives 42.
			return Integer.parseInt(dump.getParentFile().getName());
		}
		catch (Exception e)
		{
			logger.error(new StringBuilder("getRadioIdFromDump: malformed dump absolute path: ").append(dump.getAbsolutePath()).toString());
			return -1;
		}
	}

	/**
	 * Calculates the dump's length in seconds.
	 * 
	 * @param dump
	 * @param byteRate
	 * @return the length in seconds, or -1 if dump is null or byte rate invalid
	 */
	public final int getDumpLengthSecs(DumpObject dump, int byteRate)
	{

		if (dump == null || dump.getFile() == null)
		{
			logger.error("getDumpLengthSecs: Null dump.");
			return -1;
		}

		if (byteRate < 1)
		{
			logger.error(new StringBuilder("getDumpLengthSecs: Invalid byte rate: ").append(byteRate).toString());
			return -1;
		}

		// Integer division truncates, e.g. 960500 bytes at 8000 bytes/s gives 120.
		return (int) (dump.getDumpLength() / byteRate);
	}
	
	/**
	 * Gets distinct part of a dump name and converts it into a milliseconds representation of the dump's creation time.
	 * Only works if dump name is written as: [dumpId]_[dumpCreationTime].[extension].
	 * @param dumpName
	 * @return the creation time in milliseconds, or -1 if it cannot be extracted
	 */
	public final long getCreationTimeMs(String dumpName, TimeZone tz)
	{
		if (dumpName == null)
		{
			logger.debug("Null dump name.");
			return -1;
		}

		if (dumpName.trim().isEmpty())
		{
			logger.error("Empty dump name.");
			return -1;
		}
		
		if(tz == null)
		{
			logger.error("getCreationTimeMs: null timezone.");
			return -1;
		}

		String[] fields = dumpName.split("_");

		if (fields.length != 2)
		{
			logger.error(new StringBuilder("Invalid dump name: ").append(dumpName).toString());
			return -1;
		}

		long time = -1;
		int dotIndex = fields[1].indexOf('.');
		
		try
		{
			formatter.setTimeZone(tz);
			// Only the text before the first dot of the second field is parsed, in tz. For
			// example, "123_20131130000030.mp3" yields the millis of that local time.
			time = formatter.parse(fields[1].substring(0, (dotIndex > 0) ? dotIndex : fields[1].length())).getTime();
		}
		catch (Exception e)
		{
			logger.error(new StringBuilder("Invalid dump name: ").append(dumpName).toString());
			return -1;
		}
		
		return time;
	}

	/**
	 * Retrieves all dumps from given dumpDir folder by filtering file names
	 * with a fixed regular expression.
	 * 
	 * @param dumpDir
	 * @return dump file list. If no dumps can be retrieved from dumpDir an
	 *         empty list is returned.
	 */
	public final Collection<File> loadDumps(File dumpDir) throws NullPointerException
	{
		if (!dumpDir.exists())
		{
			logger.error(new StringBuilder("loadDumps: Inexistent dump directory: ").append(dumpDir.getAbsolutePath()).toString());
			return new ArrayList<File>();
		}

		if (!dumpDir.isDirectory())
		{
			logger.error(new StringBuilder("loadDumps: Invalid directory: ").append(dumpDir.getAbsolutePath()).toString());
			return new ArrayList<File>();
		}

		// The pattern must match the whole file name, so it must end in "dump" or "mp3".
		// Subdirectories are searched recursively.
		return FileUtils.listFiles(dumpDir, new RegexFileFilter("^[0-9]+_.+(dump|mp3)"), DirectoryFileFilter.DIRECTORY);
	}

	/**
	 * Creates new dump name based on its current name and the given new
	 * generation time. Well formed dump name:
	 * [dumpId]_[newGenerationTime].[extension], e.g. 123_20131131000030.mp3,
	 * where 123 is the dump id, 20131131000030 is the new generation time and
	 * mp3 the extension.
	 * 
	 * @param currentName
	 * @param newGenerationTime
	 * @return well formed new name. Null if argument given in null, empty or
	 *         dump id cannot be retrieved.
	 */
	public final String createNewName(String currentName, String newGenerationTime)
	{
		if (currentName == null)
		{
			logger.error("createNewName: null current name for dump.");
			return null;
		}

		if (currentName.trim().isEmpty())
		{
			logger.error("createNewName: empty current name for dump.");
			return null;
		}

		if (newGenerationTime == null)
		{
			logger.error("createNewName: null new generation time for dump.");
			return null;
		}

		if (newGenerationTime.trim().isEmpty())
		{
			logger.error("createNewName: empty new generation time for dump.");
			return null;
		}

		// get dump id
		int dumpId = getDumpId(currentName);
		if (dumpId < 0)
		{
			logger.error(new StringBuilder("createNewName: could not retrieve dump id: ").append(currentName).toString());
			return null;
		}

		StringBuilder newName = new StringBuilder();
		
		// The id is re-rendered from the parsed int, so leading zeros drop: "007_x.mp3" with
		// "20131130000100" becomes "7_20131130000100.mp3".
		newName.append(Integer.toString(dumpId));
		newName.append("_");
		newName.append(newGenerationTime);
		
		// The extension is the text after the last dot. Without a dot, the new name has no
		// extension.
		String extension = FilenameUtils.getExtension(currentName);
		if (!extension.isEmpty())
		{
			newName.append(".");
			newName.append(extension);
		}
		else
		{
			logger.warn(new StringBuilder("createNewName: no extension for dump: ").append(currentName).toString());
		}

		return newName.toString();
	}
	
	public final TimeZone getDumpTimeZone(File file)
	{
		int radioId = getRadioIdFromDump(file);
		return TimeZoneProvider.getInstance().getVehicleTimeZone(radioId);
	}

	public final TimeZone getDumpTimeZoneForReprocess(File file)
	{
		int radioId = getRadioIdFromDumpForAutomaticReprocessing(file);
		return TimeZoneProvider.getInstance().getVehicleTimeZone(radioId);
	}
	

}
