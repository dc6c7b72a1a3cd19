/* Stand-in for EpMedia (not served by any registry here): reads a file's duration with Debian's ffprobe. */
package Jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class VideoUitls {

    /** The duration in microseconds, or 0 when ffprobe fails. */
    public static long getDuration(String path) {
        String ffprobe = System.getProperty("epmedia.ffprobe", "ffprobe");
        try {
            Process process = new ProcessBuilder(ffprobe, "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path)
                    .redirectInput(new File("/dev/null")).redirectError(new File("/dev/null")).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            if (process.waitFor() != 0 || line == null) {
                return 0;
            }
            return (long) (Double.parseDouble(line.trim()) * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }
}
