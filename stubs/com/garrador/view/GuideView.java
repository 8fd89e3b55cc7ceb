// Stand-in for com.garrador.view.GuideView (the partner's face-liveness SDK): the guide panel over
// the camera view, the same panel as HintView under the listener names this screen uses.
package com.garrador.view;

import android.content.Context;

public class GuideView extends HintView {
    public GuideView(Context context) {
        super(context);
    }

    public interface ExitListener {
        void onExit();
    }

    public interface RecordListener {
        void onStartRecord();
    }

    public interface StopListener {
        void onStopRecord();
    }

    public void setRecordTime(int seconds) {
        updateRecordTime(seconds);
    }

    public void setExitListener(ExitListener listener) {
        setOnBackListener(listener == null ? null : listener::onExit);
    }

    public void setRecordListener(RecordListener listener) {
        setOnStartListener(listener == null ? null : listener::onStartRecord);
    }

    public void setStopListener(StopListener listener) {
        setOnStopListener(listener == null ? null : listener::onStopRecord);
    }
}
