/*
 * Shows a plain text message row. The constructor picks the normal or elder-mode layout and finds
 * the dot, content and time views. setViewValue stores a MessageBean and writes its text content
 * into the row. Time and read state are set separately, through setTvTime and setTvDotBg. In elder
 * mode, a one-shot pre-draw listener moves the dot down to line it up with the middle of a text
 * line.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 消息View
 *
 */
public class TextMessageview extends FrameLayout {

    public static final String TAG = "TextMessageview";

    public MessageBean messageBean;

    public MsgContentBean contentBean;

    public HwTextView timeView;

    public HwTextView dotTipsView;

    public HwTextView dotView;

    public HwTextView contentView;

    public Context context;

    public TextMessageview(Context context) {
        this(context, null);
    }

    public TextMessageview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextMessageview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(createView());
    }

    public final View createView() {
        // The layout is chosen once, at construction, so a later change to elder mode only affects
        // views created after it.
        boolean elderModeEnabled = DisplayUtil.isElderModeEnabled(context);
        int layoutRes = elderModeEnabled
            ? R.layout.text_message_view_elder_mode
            : R.layout.text_message_view;
        View view = View.inflate(context, layoutRes, null);
        dotTipsView = view.findViewById(R.id.text_message_dot_tips);
        dotView = view.findViewById(R.id.text_message_dot);
        contentView = view.findViewById(R.id.text_message_content);
        if (elderModeEnabled) {
            // Must come after contentView and dotTipsView are found, because the listener reads
            // both.
            alignDotWithText();
        }
        timeView = view.findViewById(R.id.text_message_time);
        return view;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setIvArrowColor() {
        LogC.infoWithFlag(TAG, "setIvArrowColor isDarkTheme : " + ThemeUtil.isDarkTheme(context), false);
    }

    public void setTvTime(String time) {
        if (timeView == null) {
            return;
        }
        if (StringUtil.isEmpty(time, true)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(time);
        }
    }

    /**
     * Empty content keeps whatever text is already shown and only logs.
     */
    public void setTvContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            LogC.info(TAG, "setTvContent() content is null.");
        }
    }

    /**
     * The outer tips background follows the theme, with a white variant in dark mode. The inner
     * dot is shown, with the unread background, only when isRead is false.
     */
    public void setTvDotBg(boolean isRead) {
        if (ThemeUtil.isDarkTheme(context)) {
            dotTipsView.setBackground(context.getResources().getDrawable(R.drawable.read_message_dot_white_bg));
        } else {
            dotTipsView.setBackground(context.getResources().getDrawable(R.drawable.read_message_dot_bg));
        }
        if (isRead) {
            dotView.setVisibility(GONE);
        } else {
            dotView.setVisibility(VISIBLE);
            dotView.setBackground(context.getResources().getDrawable(R.drawable.unread_message_dot_bg));
        }
    }

    /**
     * Requires messageBean to be set. setViewValue sets it first; setMessageBean alone stores the
     * bean but does not bind the text.
     */
    public final void bindMessageContent() {
        LogC.infoWithFlag(TAG, "initView", false);
        contentBean = messageBean.getMsgContentBean();
        if (contentBean == null) {
            LogC.errorWithFlagRaw(TAG, "initView null", false);
            return;
        }
        setTvContent(contentBean.getTextContent());
    }

    public void setViewValue(MessageBean messageBean) {
        LogC.infoWithFlag(TAG, "setViewValue", false);
        // Null input is logged and leaves the current message and text in place.
        if (messageBean == null) {
            LogC.errorWithFlagRaw(TAG, "setViewValue is null", false);
            return;
        }
        this.messageBean = messageBean;
        bindMessageContent();
    }

    /**
     * Waits for a pre-draw pass where the text has at least one line, then removes itself so the
     * adjustment runs once. The dot's top margin becomes half the average line height minus 2dp.
     * For example, a 120px view with 3 lines gives 120 / 3 / 2 = 20px; if 2dp is 6px, the margin
     * is 14px. The cast assumes the dot's parent gives margin layout params.
     */
    public final void alignDotWithText() {
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = contentView.getLineCount();
                if (lineCount > 0) {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int marginTop = contentView.getMeasuredHeight() / lineCount / 2;
                    MarginLayoutParams params = (MarginLayoutParams) dotTipsView.getLayoutParams();
                    int topMargin = marginTop - UiUtil.dipToPx(context, 2.0f);
                    params.topMargin = topMargin;
                    dotTipsView.setLayoutParams(params);
                }
                // Returning true lets the frame draw, including passes that come before any lines
                // are counted.
                return true;
            }
        });
    }
}
