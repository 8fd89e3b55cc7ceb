/*
 * Compound view that inflates a progress layout into itself, giving access to its spinner and
 * message text. Each constructor stores the context and calls initView. setProgressTxt sets the
 * message from a string resource id and does nothing if the layout has no message view.
 */
package com.huawei.oto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

public class OTOProgressBar extends RelativeLayout {
    public Context context;

    public HwProgressBar progressBar;

    public TextView messageText;

    public OTOProgressBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OTOProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OTOProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this and the lookups search the inflated children.
        View view = View.inflate(context, R.layout.oto_progress_bar, this);
        progressBar = view.findViewById(R.id.otoprogressbar);
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        messageText = view.findViewById(R.id.otoprogressmessage);
    }

    /**
     * Set progress Txt
     *
     * @param id String id
     */
    public void setProgressTxt(int id) {
        if (messageText != null) {
            messageText.setText(id);
        }
    }
}
