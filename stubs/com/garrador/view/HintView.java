// Stand-in for com.garrador.view.HintView (the partner's face-liveness SDK): the hint panel over
// the camera view: a line of text, and the record buttons' listeners.
package com.garrador.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class HintView extends FrameLayout {
    private final TextView text;
    private OnBackListener onBackListener;
    private int state;

    public HintView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
        text.setOnClickListener(v -> {
            if (onBackListener != null) {
                onBackListener.onBack();
            }
        });
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnStartListener {
        void onStartRecord();
    }

    public interface OnStopListener {
        void onStopRecord();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void showTip(String tip) {
        text.setText(tip);
    }

    public void setReadText(String readText) {
        text.setText(readText);
    }

    public void updateRecordTime(int seconds) {
        text.setText(String.valueOf(seconds));
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    public void setOnStartListener(OnStartListener listener) {
    }

    public void setOnStopListener(OnStopListener listener) {
    }
}
