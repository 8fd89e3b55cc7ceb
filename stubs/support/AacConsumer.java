// Stand-in for support.AacConsumer, which the first commit does not hold: the liveness screen's
// voice-prompt player. Audio playback is not rebuilt: prompts are counted and stay silent.
package support;

import android.content.Context;

public class AacConsumer {
    private int stepCount;

    public AacConsumer(Context context, boolean useOwnResources) {
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnActionListener {
        void onAction();
    }

    public interface OnStartListener {
    }

    public interface OnStopListener {
    }

    public interface OnErrorListener {
    }

    public void setVolume(float volume) {
    }

    public void playAction(int action) {
        stepCount++;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void release() {
        stepCount = 0;
    }

    public void setOnFinishListener(OnFinishListener listener) {
    }

    public void setOnActionListener(OnActionListener listener) {
    }

    public void setOnStartListener(OnStartListener listener) {
    }

    public void setOnStopListener(OnStopListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }
}
