package utils.dump;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

public class DumpRenamer
{

	private static final Logger	logger		= Logger.getLogger(DumpRenamer.class);

	private final DumpUtils		dumpUtils	= new DumpUtils();


	/**
	 * The null check comes first because every later check dereferences the argument.
	 */
	private final boolean validate(File dump, String newGenerationTime)
	{
		if (dump == null)
		{
			logger.error("validate: null dump.");
			return false;
		}

		if (!dump.exists())
		{
			logger.error(new StringBuilder("validate: inexistent dump: ").append(dump.getAbsolutePath()).toString());
			return false;
		}

		if (!dump.isFile())
		{
			logger.error(new StringBuilder("validate: invalid dump: ").append(dump.getAbsolutePath()).toString());
			return false;
		}

		if (newGenerationTime == null)
		{
			logger.error("validate: null new generation time.");
			return false;
		}

		if (newGenerationTime.trim().isEmpty())
		{
			logger.error("validate: empty new generation time.");
			return false;
		}

		return true;
	}


	/**
	 * Replaces the file's creation date in its name to the supplied one. Assumes
	 * file is well formed.
	 * 
	 * @param dump
	 * @param newGenerationTime
	 * @return the absolute path of the renamed file. Null if dump is null,
	 *         inexistent, directory or cannot be renamed.
	 */
	public String rename(File dump, String newGenerationTime)
	{
		if (!validate(dump, newGenerationTime)) { return null; }

		String newName = dumpUtils.createNewName(dump.getName(), newGenerationTime);
		if (newName == null)
		{
			logger.error(new StringBuilder("rename: could not create new name for ").append(dump.getAbsolutePath()).toString());
			return null;
		}

		// The target stays in the source's directory, so the atomic move remains within one
		// filesystem.
		Path newFile = Paths.get(dump.getAbsoluteFile().getParent(), newName);

		String renamed = null;
		if ((renamed = rename(dump.toPath(), newFile)) != null)
		{
			logger.info(new StringBuilder("rename: renamed from ").append(dump.getAbsolutePath()).append(" to ").append(renamed).toString());
			return renamed;
		}
		else
		{
			logger.error(new StringBuilder("rename: could not rename from ").append(dump.getAbsolutePath()).append(" to ").append(newFile.toString()).toString());
			return null;
		}
	}

	/**
	 * Atomically renames source dump file.
	 * 
	 * @param dump
	 * @param newName
	 * @return the absolute path of the renamed file, or null if the move failed
	 */
	private final String rename(Path dump, Path newName)
	{
		Path target = null;

		try
		{
			// ATOMIC_MOVE keeps any reader from seeing a half-written file. If the filesystem
			// cannot move atomically, this throws and the method returns null.
			target = Files.move(dump, newName, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException e)
		{
			logger.error(new StringBuilder("rename: could not rename: Source = ").append(dump).append(", Target = ").append(newName).toString(), e);
		}

		// The path is returned only if the file is actually found at the target after the move.
		return (target != null && target.toFile().exists()) ? target.toFile().getAbsolutePath() : null;
	}
}
