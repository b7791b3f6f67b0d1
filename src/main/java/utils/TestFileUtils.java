/*
 * Counts lines in text files: every non-blank line, or only the non-blank lines that hold a given
 * string. Both methods are static synchronized, so concurrent calls to either one run one at a
 * time on the class. Both return -1 instead of throwing when the file cannot be opened or read.
 */
package utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class TestFileUtils {

  public final static synchronized int countNonEmptyLines(String comparisonFile) {
    // Counts the non-empty lines of the file; -1 on error
    try (BufferedReader reader = new BufferedReader(new FileReader(comparisonFile))) {
      int count = 0;
      String line = null;
      while ((line = reader.readLine()) != null) {
        // trim() turns a line of only whitespace into an empty one, so such a line is not counted.
        if (!line.trim().isEmpty()) {
          count++;
        }
      }
      return count;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  public final static synchronized int countOccurrencesPerLine(String file, String comparisonString) {
    // Counts the non-empty lines containing the given string; -1 on error
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      int count = 0;
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (!line.trim().isEmpty()) {
          // An empty comparisonString is contained in every line, so it counts all non-blank
          // lines.
          if (line.contains(comparisonString)) {
            count++;
          }
        }
      }
      return count;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

}
