// Stand-in for com.garrador.view.ActionView (the partner's face-liveness SDK): the action guide of
// the recording screen, the same guide as ActionController. Voice prompts and the detection
// engine are not rebuilt, so the guide is never reported ready.
package com.garrador.view;

import android.content.Context;

public class ActionView extends ActionController {
    public ActionView(Context context, Object config) {
        super(context, config);
    }

    public interface ActionReadyListener {
        void onActionReady();
    }

    public void startActions(int state, int times) {
        playVoice(state, times);
    }

    public void setActionReadyListener(ActionReadyListener listener) {
    }
}
