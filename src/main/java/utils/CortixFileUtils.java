/*
 * Wraps java.nio file operations: moving, copying with overwrite, setting POSIX permissions from a
 * numeric mode, changing owner and group, and reading a text file into one string.
 * copyWithPrivileges chains a copy with changeFileMode, and AudioCopy follows it with chown, so
 * the order is copy, then mode, then owner. Apart from its logger the class keeps no state between
 * calls.
 */
package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.nio.file.attribute.UserPrincipalNotFoundException;

import org.apache.log4j.Logger;

public final class CortixFileUtils {

  private static Logger logger = Logger.getLogger(CortixFileUtils.class);

  /**
   * Returns false when the move fails; failures are only printed.
   */
  public final boolean rename(final File sourceFile, final String destinationDirectory, final String destinationName) throws IOException {
    // The source path is rebuilt from the absolute parent directory and the file name, so a
    // relative File resolves against the working directory. ATOMIC_MOVE either moves the file in
    // one step or fails, for example across file systems. Every exception is caught here, so
    // despite the throws clause the caller only ever sees false.
    try {
      Path source = FileSystems.getDefault().getPath(sourceFile.getAbsoluteFile().getParent(), sourceFile.getName());
      Path destination = FileSystems.getDefault().getPath(destinationDirectory, destinationName);
      Files.move(source, destination, StandardCopyOption.ATOMIC_MOVE);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public final File renameAndGetFile(final File sourceFile, final String destinationDirectory, final String destinationName) throws IOException {
    // Does the same move as rename, but returns the destination File on success and null on any
    // failure.
    try {
      Path source = FileSystems.getDefault().getPath(sourceFile.getAbsoluteFile().getParent(), sourceFile.getName());
      Path destination = FileSystems.getDefault().getPath(destinationDirectory, destinationName);
      Files.move(source, destination, StandardCopyOption.ATOMIC_MOVE);
      return destination.toFile();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public final boolean copy(final File sourceFile, final String destinationDirectory, final String destinationName) throws IOException {
    // A missing source is only logged and the copy is still attempted, so the failure reaches the
    // caller as an IOException from Files.copy. REPLACE_EXISTING overwrites any file already at
    // the destination.
    if (!sourceFile.exists()) {
      logger.error("copy: Could not copy file " + sourceFile.getAbsolutePath() + " to " + destinationDirectory+"/"+destinationName);
    }
    Path s = FileSystems.getDefault().getPath(sourceFile.getAbsoluteFile().getParent(), sourceFile.getName());
    Path d = FileSystems.getDefault().getPath(destinationDirectory, destinationName);

    Files.copy(s, d, StandardCopyOption.REPLACE_EXISTING);
    return true;
  }
  
  public final File copyAndGetFile(final File sourceFile, final String destinationDirectory, final String destinationName) throws IOException {
    // Works like copy but returns the destination File instead of true.
    if (!sourceFile.exists()) {
      logger.error("copyAndGetFile: Could not copy file " + sourceFile.getAbsolutePath() + " to " + destinationDirectory+"/"+destinationName);
    }
    Path s = FileSystems.getDefault().getPath(sourceFile.getAbsoluteFile().getParent(), sourceFile.getName());
    Path d = FileSystems.getDefault().getPath(destinationDirectory, destinationName);

    Files.copy(s, d, StandardCopyOption.REPLACE_EXISTING);
    return d.toFile();
  }
  
  public final boolean copyWithPrivileges(final File source, final String destinationDir, final String destinationName, final int privileges) throws IOException {
    if (!source.exists()) {
      logger.error("copyWithPrivileges: Could not copy file " + source.getAbsolutePath() + " to " + destinationDir + "/" + destinationName);
    }
    // Returns true whenever no exception is thrown; a failed copy or permission change propagates
    // as IOException.
    Path s = source.toPath();
    Path d = Paths.get(destinationDir, destinationName);

    File dest = Files.copy(s, d, StandardCopyOption.REPLACE_EXISTING).toFile();
    if (dest != null && dest.exists()) {
      logger.info("copyWithPrivileges: SUCCESS: Copied from " + s.toString() + " to " + d.toString());
    }
    // Permissions are set on the new copy. changeFileMode reads privileges as octal digits, so 777
    // gives rwxrwxrwx.
    changeFileMode(dest.getAbsolutePath(), privileges);
    if (dest.exists()) {
      logger.debug("copyWithPrivileges: SUCCESS: File " + dest.toString() + " still exists after privileges setting.");
    } else {
      logger.error("copyWithPrivileges: ERROR: File " + dest.toString() + " could not set privileges.");
    }
    return true;
  }

  /**
   * Equivalent system command: chown [user]:[group] [file]
   * 
   * @param filePath
   * @param user
   * @param group
   * @throws IOException
   */
  public final void chown(final String filePath, final String user, final String group) throws IOException {
    // An unknown user or group is logged and replaced by root, so ownership still changes instead
    // of the call failing. Lookup errors other than not-found propagate.
    UserPrincipalLookupService lookupService = FileSystems.getDefault().getUserPrincipalLookupService();
    UserPrincipal userPrincipal;
    try {
      userPrincipal = lookupService.lookupPrincipalByName(user);
    } catch (UserPrincipalNotFoundException e) {
      logger.error("chown: User not found: " + user, e);
      userPrincipal = lookupService.lookupPrincipalByName("root");
    }
    GroupPrincipal groupPrincipal;
    try {
      groupPrincipal = lookupService.lookupPrincipalByGroupName(group);
    } catch (UserPrincipalNotFoundException e) {
      logger.debug("chown: Group not found: " + group, e);
      groupPrincipal = lookupService.lookupPrincipalByGroupName("root");
    }

    // NOFOLLOW_LINKS applies owner and group to a symbolic link itself rather than to its target.
    PosixFileAttributeView fav = Files.getFileAttributeView(Paths.get(filePath), PosixFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
    fav.setOwner(userPrincipal);
    fav.setGroup(groupPrincipal);

  }

  public final String readFile(String filePath) throws IOException {
    return readFile(new File(filePath));
  }

  public final String readFile(File file) throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(file));
    String line = null;
    StringBuilder content = new StringBuilder();
    // Lines are appended without their terminators, so a file with lines a and b yields "ab".
    while ((line = reader.readLine()) != null) {
      content.append(line);
    }
    reader.close();
    return content.toString();
  }

  public final void changeFileMode(String filePath, int mode) throws IOException {
    StringBuilder permsBuilder = new StringBuilder();
    // Each decimal digit of mode is taken as one octal permission digit, in owner, group, other
    // order. For example, 754 gives 7 -> 111 -> rwx, 5 -> 101 -> r-x and 4 -> 100 -> r--, so the
    // result is rwxr-xr--.
    String strMode = Integer.toString(mode);
    for (char permChar : strMode.toCharArray()) {
      // Each octal digit becomes three permission bits (rwx)
      String perms = String.format("%3s", Integer.toBinaryString(Integer.valueOf("" + permChar))).replace(' ', '0');
      for (int i = 0; i < perms.length(); i++) {
        if (perms.charAt(i) == '0') {
          permsBuilder.append("-");
        } else {
          if (i == 0) {
            permsBuilder.append("r");
          } else if (i == 1) {
            permsBuilder.append("w");
          } else {
            permsBuilder.append("x");
          }
        }
      }
    }
    // PosixFilePermissions.fromString needs exactly nine characters, so mode must have three
    // digits. The call fails on file systems without POSIX permissions.
    Files.setPosixFilePermissions(Paths.get(filePath), PosixFilePermissions.fromString(permsBuilder.toString()));
  }

}
