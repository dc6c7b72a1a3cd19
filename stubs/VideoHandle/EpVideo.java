/* Stand-in for EpMedia (not served by any registry here): a source file and the part to clip. */
package VideoHandle;

public class EpVideo {
    final String videoPath;
    float clipStart;
    float clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Start and length of the clip, in seconds. */
    public EpVideo clip(float start, float duration) {
        this.clipStart = start;
        this.clipDuration = duration;
        return this;
    }
}
