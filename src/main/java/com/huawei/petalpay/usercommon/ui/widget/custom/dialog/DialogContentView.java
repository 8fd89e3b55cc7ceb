package com.huawei.petalpay.usercommon.ui.widget.custom.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;

/**
 * Dialog contentView
 *
 */
public class DialogContentView extends LinearLayout {
    /**
     * Only one listener is held. Setting another replaces it, and setting null stops forwarding.
     */
    private ConfigChangeListener listener;

    /**
     * Instantiate a new DialogContentView with the given context
     * @param context context
     */
    public DialogContentView(Context context) {
        super(context);
    }

    /**
     * Instantiate a new DialogContentView with the given context and  attrs
     * @param context context
     * @param attrs attrs
     */
    public DialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiate a new DialogContentView with the given context and  attrs and defStyle
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public DialogContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout handles the change first, and only then does the listener see the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * register configuration change listener.
     *
     * @param listener listener
     */
    public void setOnConfigChanged(ConfigChangeListener listener) {
        this.listener = listener;
    }
}
