package com.huawei.cp3.widget.custom.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.ConfigChangeListener;

/**
 * DialogContentView
 *
 */
public class DialogContentView extends LinearLayout {
    /**
     * Holds a single listener: a later call to setOnConfigChanged replaces the earlier one, and
     * null stops forwarding.
     */
    private ConfigChangeListener listener;

    /**
     * DialogContentView
     *
     * @param context context
     */
    public DialogContentView(Context context) {
        super(context);
    }

    /**
     * DialogContentView
     *
     * @param context context
     * @param attrs attrs
     */
    public DialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DialogContentView
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public DialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards every configuration change to the listener after the LinearLayout handling has run;
     * with no listener, only the default handling happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 设置监听器
     *
     * @param listen 配置改变回调接口
     */
    public void setOnConfigChanged(ConfigChangeListener listen) {
        this.listener = listen;
    }
}
