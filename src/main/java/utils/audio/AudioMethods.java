package utils.audio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

public class AudioMethods
{

    private static Logger logger = Logger.getLogger(AudioMethods.class);

    /**
     * Re-encodes an MP3 with avconv at the given sample rate (Hz) and bit rate (kbit/s), e.g.
     * 22050 and 64 give "-ar 22050 -b:a 64k". Returns true only if dest exists afterwards.
     * filterWav is not read here.
     */
    public final boolean resampleMP3(String name, String dest, int sampleRate, int bitRate, boolean filterWav) throws IOException
    {
        StringBuilder strings = new StringBuilder();
        // dest is deleted before the run so that the final exists() check reports this conversion,
        // not a file left over from an earlier one.
        (new File(dest)).delete();

        // avconv command for resampling
        strings.append("avconv -i ");
        // The command is one string, and exec(String) splits it on whitespace, so name and dest
        // must not contain spaces.
        strings.append(name);
        strings.append(" -ar ");
        strings.append(sampleRate);
        strings.append(" -b:a ");
        strings.append(bitRate);
        strings.append("k -f mp3 ");
        strings.append(dest);

        // execute avconv
        Process converter = Runtime.getRuntime().exec(strings.toString());

        // ready for other commands
        strings.setLength(0);

        //HANDLE avconv OUTPUT
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(converter.getErrorStream()));
        BufferedReader stdErr = new BufferedReader(new InputStreamReader(converter.getErrorStream()));
        String s = "", sErr = "";
        // Reading stops at end of stream or at avconv's end-of-file line. A "Seek failed" line
        // aborts the run and returns false.
        while ((s = stdInput.readLine()) != null)
        {
            sErr = stdErr.readLine();
            if (sErr != null && sErr.contains("Seek failed"))
            {
                logger.warn(new StringBuilder("resampleMP3: Malformed segment: ").append(name).toString());

                //clean up
                converter.destroy();
                stdInput.close();
                stdErr.close();

                return false;
            }
            if (s.startsWith("Exiting... (End of file)"))
            {
                break;
            }
        }

        // clean up
        converter.destroy();
        stdInput.close();
        stdErr.close();

        return new File(dest).exists();
    }

    /**
     * Decodes a .dump or .mp3 file into a mono .wav file using mplayer, keeping the original file.<br>
     * This method uses the following command: <code>mplayer -really-quiet -benchmark -af resample=10240:1:2,pan=1:0.5:0.5,format=s16le
     * -vo null -vc null -ao pcm:fast:file=&lt;dst-file&gt; &lt;src-file&gt;</code>.<br>
     * @return the .wav file name, or null if the input is not supported or the conversion failed
     * @throws IOException
     */
    public final String encodeWAVNRenameKeepOriginal(String name, boolean filterWav) throws IOException
    {
        // Output name mapping: "a/x.dump" gives "a/x.wav", "temp/x.wav" gives "x.wav", "a/x.mp3"
        // gives "a/x.wav". The temp/ branch is tested before .mp3, so a temp path takes it even
        // when it ends in .mp3. Any other name returns null without running mplayer.
        String destin = name;
        if (name.endsWith(".dump"))
        {
            destin = name.replace(".dump", ".wav");
        }
        else if (name.contains("temp/"))
        {
            destin = name.replace("temp/", "");
        }
        else if (name.endsWith(".mp3"))
        {
            destin = name.replace(".mp3", ".wav");
        }
        else
        {
            return null;
        }

        //MONO
        String[] command
        = {"mplayer", "-really-quiet", "-benchmark", "-af", "resample=10240:1:2,pan=1:0.5:0.5,format=s16le", "-vo", "null", "-vc",
            "null", "-ao", new StringBuilder("pcm:fast:file=").append(destin).toString(), name};

        // Arguments are passed one by one, so names with spaces reach mplayer intact.
        ProcessBuilder pb = new ProcessBuilder(command);
        // stderr is merged into stdout, so a single reader sees every line and the process cannot
        // stall on an unread stderr pipe.
        pb.redirectErrorStream(true);
        Process converter = pb.start();

        //HANDLE mplayer OUTPUT
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(converter.getInputStream()));
        String s = "";
        while ((s = stdInput.readLine()) != null)
        {
            if (s.contains("Seek failed"))
            {
                logger.warn(new StringBuilder("encodeWAVNRename: Malformed segment: ").append(name).toString());

                //clean up
                converter.destroy();
                stdInput.close();

                return null;
            }
            else if (s.startsWith("Exiting... (End of file)"))
            {
                break;
            }
        }

        // clean up
        converter.destroy();
        stdInput.close();

        // A null return means either a "Seek failed" line or no output file. The source file is
        // kept in both cases.
        if (new File(destin).exists())
        {
            //filter wave file
            return filterWav ? filterWAV(destin, true) : destin;
        }
        else
        {
            logger.error(new StringBuilder("encodeWAVNRename: ").append(destin).append(" DOES NOT EXIST.\n\n").toString());
            return null;
        }
    }

    /**
     * Decodes a .dump or .mp3 file into a mono .wav file using mplayer; the original is deleted unless it is a .dump.<br>
     * This method uses the following command: <code>mplayer -really-quiet -benchmark -af resample=10240:1:2,pan=1:0.7:0.3,format=s16le
     * -vo null -vc null -ao pcm:fast:file=&lt;dst-file&gt; &lt;src-file&gt;</code>.<br>
     * @return the .wav file name, or null if the input is not supported or the conversion failed
     * @throws IOException
     */
    public final String encodeWAVNRename(String name, boolean filterWav) throws IOException
    {
        // Same name mapping as encodeWAVNRenameKeepOriginal. The pan weights differ: 0.7 left and
        // 0.3 right instead of an even mix.
        String destin = name;
        if (name.endsWith(".dump"))
        {
            destin = name.replace(".dump", ".wav");
        }
        else if (name.contains("temp/"))
        {
            destin = name.replace("temp/", "");
        }
        else if (name.endsWith(".mp3"))
        {
            destin = name.replace(".mp3", ".wav");
        }
        else
        {
            return null;
        }

        //MONO
        String[] command
        = {"mplayer", "-really-quiet", "-benchmark", "-af", "resample=10240:1:2,pan=1:0.7:0.3,format=s16le", "-vo", "null", "-vc",
            "null", "-ao", new StringBuilder("pcm:fast:file=").append(destin).toString(), name};

        ProcessBuilder pb = new ProcessBuilder(command);
        pb.redirectErrorStream(true);
        Process converter = pb.start();

        //HANDLE mplayer OUTPUT
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(converter.getInputStream()));
        String s = "";
        while ((s = stdInput.readLine()) != null)
        {
            if (s.contains("Seek failed"))
            {
                logger.warn(new StringBuilder("encodeWAVNRename: Malformed segment: ").append(name).toString());

                //clean up
                converter.destroy();
                stdInput.close();

                return null;
            }
            else if (s.startsWith("Exiting... (End of file)"))
            {
                break;
            }
        }

        // clean up
        converter.destroy();
        stdInput.close();

        // The source is deleted unless its path contains ".dump" anywhere. This happens before the
        // output check, so a failed conversion still loses a non-dump source. A "Seek failed" exit
        // returns earlier and keeps it.
        if (!name.contains(".dump"))
        {
            (new File(name)).delete();
        }
        if (new File(destin).exists())
        {
            //filter wave file
            return filterWav ? filterWAV(destin, true) : destin;
        }
        else
        {
            logger.error(new StringBuilder("encodeWAVNRename: ").append(destin).append(" DOES NOT EXIST.\n\n").toString());
            return null;
        }
    }

    /**
     * Uses sox to filter a WAV file with a high-pass filter at 80hz and by rejecting multiples of 60hz with a bandwidth of 7hz,
     * filtering out power line interference. The filtered file replaces the input file.
     * @param toFilter  if it is required to use sox to filter the input file; if not returns the name of the input file.
     * @return the input file name, or null if filtering failed
     * @throws IOException
     */
    private final String filterWAV(String name, boolean toFilter) throws IOException
    {
        if (!toFilter)
        {
            return name;
        }

        long t1 = System.currentTimeMillis();

        StringBuilder strings = new StringBuilder();
        // sox cannot write over its own input, so it writes to a sibling file first, e.g.
        // "a/x.wav" becomes "a/x_filter.wav".
        String destinFiltered = name.replace(".wav", "_filter.wav");

        strings.append("sox ");
        strings.append(name);
        strings.append(" ");
        strings.append(destinFiltered);
        strings.append(" ");
        // High-pass at 80 Hz, then 15 notches 7 Hz wide at 60, 120, ..., 900 Hz (every multiple of
        // 60).
        strings.append(
                "highpass 80 bandreject 60 7 bandreject 120 7 bandreject 180 7 bandreject 240 7 bandreject 300 7 bandreject 360 7 bandreject 420 7 bandreject 480 7 bandreject 540 7 bandreject 600 7 bandreject 660 7 bandreject 720 7 bandreject 780 7 bandreject 840 7 bandreject 900 7");

        // execute sox
        Process filter = Runtime.getRuntime().exec(strings.toString());

        strings.setLength(0);
        //HANDLE sox OUTPUT
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(filter.getInputStream()));
        BufferedReader stdErr = new BufferedReader(new InputStreamReader(filter.getErrorStream()));
        String s = "", sErr = "";
        while ((s = stdInput.readLine()) != null)
        {
            sErr = stdErr.readLine();
            if (sErr != null && sErr.contains("Seek failed"))
            {
                logger.warn(new StringBuilder("filterWAV: Malformed segment: ").append(name).toString());

                //clean up
                filter.destroy();
                stdInput.close();
                stdErr.close();

                return null;
            }
            if (s.startsWith("Exiting... (End of file)"))
            {
                break;
            }
        }

        // clean up
        filter.destroy();
        stdInput.close();
        stdErr.close();

        // If sox produced no output, this throws NoSuchFileException, and the caller receives an
        // IOException rather than null.
        Files.move(Paths.get(destinFiltered), Paths.get(name), StandardCopyOption.REPLACE_EXISTING);

        logger.debug(new StringBuilder("encodeWAV: TIME TO FILTER: ").append(System.currentTimeMillis() - t1).toString());

        // Success requires the original name to exist and the temporary _filter file to be gone
        // after the move.
        if (new File(name).exists() && !(new File(destinFiltered)).exists())
        {
            return name;
        }
        else
        {
            return null;
        }
    }

    /**
     * Encodes a .wav to .mp3 file using recommended lame settings, falling back to ffmpeg for unsupported data formats.<br>
     * This method uses the following command: <code>lame --alt-preset cbr 64 &lt;src-file&gt; &lt;dst-file&gt;</code>.<br>
     * @return the .mp3 file name
     * @throws IOException
     */
    public final String encodeMP3(String name) throws IOException//recommended lame's settings
    {
        // "a/x.wav" becomes "a/x.mp3". Every ".wav" in the path is replaced, not only the
        // extension.
        String newname = name.replace(".wav", ".mp3");

        // execute lame
        Process converter = Runtime.getRuntime().exec(new StringBuilder("lame --alt-preset cbr 64 ").append(name).append(" ").append(
                newname).toString());

        //HANDLE lame OUTPUT
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(converter.getErrorStream()));
        String s = "";
        while ((s = stdInput.readLine()) != null)
        {
            // When lame rejects the format, ffmpeg encodes the same source to the same target.
            // Reading lame's output continues afterwards.
            if (s.startsWith("Unsupported data format:"))
            {
                encodeADPCM_WavToMP3(name, newname);
            }
            // lame writes its progress to stderr. The ReplayGain line marks the end of its
            // summary.
            if (s.startsWith("ReplayGain: "))
            {
                break;
            }
        }

        //clean up
        converter.destroy();
        stdInput.close();

        (new File(name)).delete();

        // The source .wav has been deleted, and the name is returned without checking that the
        // .mp3 exists, so callers must check it themselves.
        return newname;

    }

    /**
     * Fallback encoder. It deletes the source .wav once reading ends.
     */
    private final void encodeADPCM_WavToMP3(String name, String newname) throws IOException
    {
        // execute ffmpeg
        Process converter = Runtime.getRuntime().exec(new StringBuilder("ffmpeg -i ").append(name).append(" ").append(newname).toString());

        //HANDLE ffmpeg OUTPUT
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(converter.getInputStream()));
        String s = "";
        while ((s = stdInput.readLine()) != null)
        {
            logger.debug(new StringBuilder("encodeADPCM_WavToMP3: ").append(s).toString());
            // Output is logged line by line until ffmpeg's "video: " summary line or end of
            // stream.
            if (s.startsWith("video: "))
            {
                break;
            }
        }

        //clean up
        converter.destroy();
        stdInput.close();

        (new File(name)).delete();
    }
}
