/*
 * Appends timestamped lines to a single text file opened at construction, one line per call to any
 * log overload. Each overload builds its message, the two structured ones in a reused
 * StringBuilder field, then hands it to write, which prefixes the current time, appends a newline
 * and flushes. Every public method is synchronized on the instance, so two threads never use the
 * shared builders and the formatter at once. close must come last; a write after it fails and is
 * only reported.
 */
package utils.log;

import bean.Media;
import bean.segment.BasicSegment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;

public class LogUtils {

    private final DateFormat dateFormatter;
    private final StringBuilder logAction = new StringBuilder();
    private final StringBuilder logAnalyzer = new StringBuilder();
    private final FileWriter logWriter;
    private static Logger logger = Logger.getLogger(LogUtils.class);

    public LogUtils(String logPath, boolean append) throws IOException {

        this.dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // With append true, new lines follow the file's existing content; with false, the file is
        // truncated when opened.
        logWriter = new FileWriter(new File(logPath), append);
    }

    public synchronized void log(String messageToLog) {

        write(messageToLog);
    }

    public synchronized void log(int vehicleId, String segmentToLog, String action) {

        // Clears text left over from the previous call; without this, messages would pile up. For
        // example, action "ENTER", id 7 and segment "S1" give "ENTER : Vehicle = 7, Segment = S1".
        logAction.setLength(0);

        logAction.append(action);
        logAction.append(" : ");
        logAction.append("Vehicle = ");
        logAction.append(vehicleId);
        logAction.append(", ");
        logAction.append("Segment = ");
        logAction.append(segmentToLog);

        write(logAction.toString());
    }

    public synchronized void log(Media media, BasicSegment followingFinalized, Set<BasicSegment> discarded) {

        logAnalyzer.setLength(0);

        logAnalyzer.append(media.getAudioSegment().getName());
        logAnalyzer.append(" : ");
        logAnalyzer.append(media.getFingerprintLength());
        logAnalyzer.append(" : ");
        logAnalyzer.append(followingFinalized != null ? followingFinalized : "no candidate");
        logAnalyzer.append(" -> ");
        if (discarded != null) {
            for (BasicSegment segment : discarded) {
                if (segment != null) {
                    // Null entries are skipped, and every printed segment, the last one included,
                    // is followed by "  - ".
                    logAnalyzer.append(segment);
                    logAnalyzer.append("  - ");
                }
            }
        }

        write(logAnalyzer.toString());
    }

    public synchronized void close() {

        if (logWriter != null) {

            try {

                logWriter.close();

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    private synchronized void write(String strToLog) {

        try {

            logWriter.append(dateFormatter.format(new Date()));
            logWriter.append(" : ");
            logWriter.append(strToLog);
            logWriter.append("\n");
            // Flushing each line puts the entry in the file at once instead of waiting for close.
            logWriter.flush();

        } catch (Exception e) {

            logger.error("write: Could not write log.");
            e.printStackTrace();
        }
    }
}
