/* Stand-in for EpMedia (not served by any registry here): the listener EpEditor reports to. */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** A fraction from 0 to 1. */
    void onProgress(float progress);
}
