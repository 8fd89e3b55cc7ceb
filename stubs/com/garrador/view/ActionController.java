// Stand-in for com.garrador.view.ActionController (the partner's face-liveness SDK): runs the
// sequence of liveness actions. The face engine is not rebuilt, so no action is ever detected and
// the listeners are never called.
package com.garrador.view;

import android.content.Context;

public class ActionController {
    private int state;

    public ActionController(Context context, Object config) {
    }

    public interface ActionCallback {
        void onActionFinished();
    }

    public interface ActionSucceedListener {
        void onActionSucceed();
    }

    public interface GuideFinishListener {
        void onGuideFinish();
    }

    public interface ActionTimeoutListener {
        void onActionTimeout();
    }

    public interface ActionAdvanceListener {
        void onActionAdvance();
    }

    public interface FinishListener {
        void onFinish();
    }

    public int getState() {
        return state;
    }

    /** Voice prompts are not rebuilt: the prompt is only recorded as the current state. */
    public void playVoice(int state, int times) {
        this.state = state;
    }

    public void sendMessage(int state, int times) {
        playVoice(state, times);
    }

    public void release() {
        state = 0;
    }

    public void setActionCallback(ActionCallback callback) {
    }

    public void setActionSucceedListener(ActionSucceedListener listener) {
    }

    public void setGuideFinishListener(GuideFinishListener listener) {
    }

    public void setActionTimeoutListener(ActionTimeoutListener listener) {
    }

    public void setActionAdvanceListener(ActionAdvanceListener listener) {
    }

    public void setFinishListener(FinishListener listener) {
    }
}
