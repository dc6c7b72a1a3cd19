/* Stand-in for EpMedia (not served by any registry here): runs Debian's ffmpeg on a worker thread. */
package VideoHandle;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

import Jni.VideoUitls;

public class EpEditor {
    private static final String TAG = "EpEditor";

    public enum PTS { ALL }

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Runs "ffmpeg " + cmd, split on spaces (so paths must hold none). */
    public static void execCmd(String cmd, long durationUs, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        for (String token : cmd.split(" ")) {
            if (!token.isEmpty()) {
                args.add(token);
            }
        }
        run(args, () -> durationUs, listener);
    }

    /** Copies the clip set on the video into the output without re-encoding. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> args = Arrays.asList("-y", "-ss", Float.toString(video.clipStart), "-t", Float.toString(video.clipDuration),
                "-accurate_seek", "-i", video.videoPath, "-vcodec", "copy", "-acodec", "copy", option.outPath);
        run(args, () -> Math.min(VideoUitls.getDuration(video.videoPath) - (long) (video.clipStart * 1000000),
                (long) (video.clipDuration * 1000000)), listener);
    }

    /** Plays the input times faster (0.25 to 4); outside that range it fails at once. */
    public static void changePTS(String input, String output, float times, PTS pts, OnEditorListener listener) {
        if (times < 0.25f || times > 4f) {
            listener.onFailure();
            return;
        }
        String atempo = times < 0.5f ? "atempo=0.5,atempo=" + (times / 0.5f)
                : times > 2f ? "atempo=2.0,atempo=" + (times / 2f) : "atempo=" + times;
        String setpts = "setpts=" + (1f / times) + "*PTS";
        List<String> args = Arrays.asList("-y", "-i", input, "-filter_complex", "[0:v]" + setpts + "[v];[0:a]" + atempo + "[a]",
                "-map", "[v]", "-map", "[a]", "-preset", "superfast", output);
        run(args, () -> (long) (VideoUitls.getDuration(input) / times), listener);
    }

    private static void run(List<String> args, LongSupplier durationUs, OnEditorListener listener) {
        Thread worker = new Thread(() -> work(args, durationUs.getAsLong(), listener), TAG);
        worker.setDaemon(true);
        worker.start();
    }

    private static void work(List<String> args, long durationUs, OnEditorListener listener) {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("epmedia.ffmpeg", "ffmpeg"), "-nostdin", "-progress", "pipe:1", "-nostats"));
        command.addAll(args);
        ArrayDeque<String> errorTail = new ArrayDeque<>();
        int exit;
        try {
            Process process = new ProcessBuilder(command).redirectInput(new File("/dev/null")).start();
            Thread drain = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        synchronized (errorTail) {
                            errorTail.add(line);
                            if (errorTail.size() > 50) {
                                errorTail.remove();
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
            }, TAG + "-stderr");
            drain.start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (durationUs > 0 && line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                        float fraction = Long.parseLong(line.substring(12)) / (float) durationUs;
                        listener.onProgress(Math.max(0f, Math.min(fraction, 1f)) * 0.95f);
                    }
                }
            }
            exit = process.waitFor();
            drain.join();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "ffmpeg did not run: " + e);
            listener.onFailure();
            return;
        }
        if (exit == 0) {
            listener.onProgress(1f);
            listener.onSuccess();
        } else {
            Log.e(TAG, "ffmpeg " + command + " exited with " + exit + ":\n" + String.join("\n", errorTail));
            listener.onFailure();
        }
    }
}
