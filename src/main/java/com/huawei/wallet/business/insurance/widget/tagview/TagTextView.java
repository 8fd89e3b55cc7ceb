package com.huawei.wallet.business.insurance.widget.tagview;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that ends in a tag (such as "View details"): when the content does not fit in its lines,
 * the content is cut and the tag stays visible after an ellipsis.
 */
public class TagTextView extends AppCompatTextView {
    private static final int DEFAULT_MAX_LINES = 2;

    private static final String ELLIPSIS = "\u2026 ";

    private String contentText = "";

    private String ellipsisText = "";

    private int contentMaxLines = DEFAULT_MAX_LINES;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param content  the text to show
     * @param maxLines lines the content and tag may take; 0 keeps two lines
     */
    public void setContentText(String content, int maxLines) {
        this.contentText = content == null ? "" : content;
        this.contentMaxLines = maxLines > 0 ? maxLines : DEFAULT_MAX_LINES;
        setMaxLines(contentMaxLines);
        refreshText();
    }

    public void setEllipsisText(String ellipsis) {
        this.ellipsisText = ellipsis == null ? "" : ellipsis;
        refreshText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refreshText();
        }
    }

    private void refreshText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(contentText);
            return;
        }
        TextPaint paint = getPaint();
        float available = (float) width * contentMaxLines;
        if (TextUtils.isEmpty(ellipsisText) || paint.measureText(contentText) <= available) {
            setText(contentText);
            return;
        }
        float tagWidth = paint.measureText(ELLIPSIS + ellipsisText);
        // A little room per line is kept for word wrapping.
        float contentRoom = available - tagWidth - paint.measureText("  ") * contentMaxLines;
        CharSequence cut = TextUtils.ellipsize(contentText, paint, Math.max(contentRoom, 0f), TextUtils.TruncateAt.END);
        String cutText = cut.toString();
        if (cutText.endsWith("\u2026")) {
            cutText = cutText.substring(0, cutText.length() - 1);
        }
        setText(cutText + ELLIPSIS + ellipsisText);
    }
}
