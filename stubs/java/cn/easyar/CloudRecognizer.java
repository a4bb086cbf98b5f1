/*
 * Stand-in for the EasyAR cloud recogniser (see Engine): it matches camera frames against the
 * targets stored on an EasyAR cloud server. Without a licensed engine and a camera it never starts,
 * so it recognises nothing by itself.
 */
package cn.easyar;

public class CloudRecognizer {

    /** Receives, on the recogniser's own thread, each target found in the frames. */
    public interface Callback {
        void onTargetFound(Target target);
    }

    public CloudRecognizer(String server, String cloudKey, String cloudSecret) {
    }

    public void setCallback(Callback callback) {
    }

    /** Starts matching frames against the server's targets; false when it can't (no licensed engine). */
    public boolean start() {
        return false;
    }

    public void stop() {
    }
}
