/*
 * Shows FAQ answer text folded to foldLines lines, with an arrow that toggles between the folded
 * and full text and an optional trailing link that opens a web view. setFoldContent stores the
 * text and URL, sets the accessibility description, and lays out the arrow. It then posts a
 * measurement: short text gets the link span directly, while long text is truncated with an
 * ellipsis. The expanded flag, switched by arrow taps, decides whether the next tap expands or
 * folds the text.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Locale;

public class FoldTextView extends FrameLayout implements View.OnClickListener {

    /**
     * Pixels subtracted from the measured width of the folded text to leave room for the arrow.
     */
    public static final int ARROW_WIDTH = 72;
    public static final String ELLIPSIS = "...";
    public static final String TAG = "FoldTextView";

    public ImageView arrowView;

    /**
     * Holds the (possibly truncated) text; the full text stays in foldContent.
     */
    public TextView contentView;

    public String foldContent;

    public boolean expanded;

    public String url;

    /**
     * Number of lines shown while folded; setDefaultLines changes it.
     */
    public int foldLines = 2;

    public int contentLineCount;
    public Context context;

    public String webViewTitle;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Shows the full text with its link span and switches the arrow to its up state with a
     * matching accessibility description.
     */
    private void setExpandFoldContent(String content) {
        expanded = true;
        contentView.setText(content);

        applyLinkSpan(content);

        arrowView.setVisibility(VISIBLE);
        arrowView.setImageResource(R.drawable.ic_public_up);
        arrowView.setContentDescription(getResources().getString(ResourceUtil.getStringId(context, "transportation_foldtextview_up")));
    }

    /**
     * Sets maxLines first so the layout wraps to foldLines lines. It then reads the character
     * offset where the last folded line ends and shortens it to make room for the ellipsis and
     * arrow.
     */
    private void setRetrackFoldContent(String content) {
        expanded = false;
        contentView.setMaxLines(foldLines);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        int lineEnd = contentView.getLayout().getLineEnd(foldLines - 1);
        lineEnd = computeFoldIndex(lineEnd);
        // An offset past the end of the content leaves the text as it is, limited to foldLines
        // lines, with no ellipsis and no change to the arrow.
        if (lineEnd > content.length()) {
            return;
        }

        content = content.substring(0, lineEnd) + ELLIPSIS;
        contentView.setText(content);

        // The truncated text already fits, so the line limit is lifted again. The shortened text
        // carries no link span.
        contentView.setMaxLines(Integer.MAX_VALUE);
        arrowView.setVisibility(VISIBLE);
        arrowView.setImageResource(R.drawable.ic_public_down);
        arrowView.setContentDescription(getResources().getString(ResourceUtil.getStringId(context, "transportation_foldtextview_down")));
    }

    public String getContent() {
        return foldContent;
    }

    public String getUrl() {
        return url;
    }

    /**
     * calculate fold index depending the elder mode or not.
     */
    public final int computeFoldIndex(int lineEnd) {
        int arrowWidth = ARROW_WIDTH;
        String content = contentView.getText().toString();

        /**
         * +1 is to include the last character.
         */
        content = content.substring(0, lineEnd + 1);
        Paint contentPaint = contentView.getPaint();
        float textWidth = contentPaint.measureText(content);
        // In elder mode the loop may go one character further before giving up.
        if (ElderModeUtil.isElderModeActive()) {
            lineEnd += 1;
        }

        textWidth = textWidth - (contentPaint.measureText(ELLIPSIS) + arrowWidth);
        int index = 2;
        for (index = 2; index < lineEnd; index++) {
            float subWidth = contentPaint.measureText(content, 0, index);
            if (subWidth >= textWidth) {
                return index - 1;
            }
        }

        return 1;
    }

    /**
     * Without a URL nothing opens. Otherwise the web view opens with back navigation on, sharing
     * off, and the title that FAQView set.
     */
    public final void openFoldLink() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        intentData.setDicName("awards");
        intentData.setTitle(webViewTitle);

        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View foltTextViews = inflater.inflate(R.layout.ac_fold_textview, this, true);
        contentView = foltTextViews.findViewById(R.id.fold_text);
        // In elder mode the content text is fixed at 13 sp.
        if (ElderModeUtil.isElderModeActive()) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        arrowView = foltTextViews.findViewById(R.id.iv_more_arrow);
        arrowView.setOnClickListener(this);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Taps repeated within 800 ms are only logged and reported to analytics.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 800L)) {
                    LogC.infoWithFlag(TAG, "isDoubleClick is false", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                /**
                 * the link is only opened here when the screen reader is on.
                 */
                if (!TalkBackUtils.isScreenReaderEnabled(BaseCommonContext.getInstance().getContext())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                openFoldLink();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Moves the arrow to the left edge for right-to-left languages and to the end edge otherwise,
     * mirroring the text gravity and the paddings. The cast requires the arrow's parent to be a
     * RelativeLayout.
     */
    public final void adjustArrowLayout() {
        RelativeLayout.LayoutParams arrowlayout = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();

        boolean isRTL = RtlUtil.isRtlLanguage();
        if (isRTL) {
            arrowlayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            arrowlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            contentView.setGravity(Gravity.RIGHT);
            arrowView.setPadding(0, 2, 8, 8);

        } else {
            arrowlayout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            arrowlayout.addRule(RelativeLayout.ALIGN_PARENT_END);

            contentView.setGravity(Gravity.START);
            arrowView.setPadding(8, 2, 0, 8);

        }
        arrowView.setLayoutParams(arrowlayout);
    }

    /**
     * Gives screen readers the full text with the link label. A "%s" placeholder is replaced by
     * the label. Otherwise the label is appended only when a URL exists, so "Tap %s for more"
     * reads with the label in place of %s. foldContent must be non-null; setFoldContent ensures
     * this by setting it first.
     */
    public final void updateContentDescription() {
        String contentLink = getResources().getString(R.string.hwpay_mbe_card_link_info);
        String content = foldContent;
        if (content.contains("%s")) {
            content = String.format(Locale.ROOT, content, contentLink);
        } else if (!TextUtils.isEmpty(url)) {
            content += contentLink;
        }

        contentView.setContentDescription(content);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The arrow toggles between the full text and the folded text, always working from the
        // stored full content.
        if (expanded) {
            setRetrackFoldContent(foldContent);
        } else {
            setExpandFoldContent(foldContent);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setDefaultLines(int lines) {
        foldLines = lines;
    }

    /**
     * Empty content also drops the URL, so no link label or span appears. The displayed text gets
     * the link label only when a URL remains.
     */
    public void setFoldContent(final String content, final String url) {
        this.url = url;
        foldContent = content;

        if (TextUtils.isEmpty(content)) {
            this.url = "";
            this.foldContent = "";
        }

        updateContentDescription();
        adjustArrowLayout();

        contentView.setText(foldContent + (TextUtils.isEmpty(this.url)
                ? ""
                : getResources().getString(R.string.hwpay_mbe_card_link_info)));
        contentLineCount = 0;

        // Hidden while laid out when there is no link, and shown again once the posted measurement
        // below has run.
        contentView.setVisibility(TextUtils.isEmpty(this.url) ? INVISIBLE : VISIBLE);
        contentView.setLines(foldLines);
        // Posted so the line count is read after layout. Text within foldLines lines keeps its
        // arrow hidden and gets the link span; longer text is folded.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentLineCount = contentView.getLineCount();
                contentView.setVisibility(VISIBLE);
                if (contentLineCount <= foldLines) {
                    arrowView.setVisibility(GONE);
                    applyLinkSpan(content);
                } else {
                    setRetrackFoldContent(content);
                }

                // The highlight is transparent so tapping the link span leaves no coloured
                // background, and the movement method lets the span receive taps.
                contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes long presses, so they trigger nothing further.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless both a URL and content exist. The link label fills a "%s" placeholder or
     * is appended, as in updateContentDescription, and a clickable span in the theme colour,
     * without underline, is placed on it.
     */
    public final void applyLinkSpan(String content) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
            return;
        }

        final String linkInfo = getResources().getString(R.string.hwpay_mbe_card_link_info);
        if (content.contains("%s")) {
            content = String.format(Locale.ROOT, content, linkInfo);
        } else {
            content += linkInfo;
        }

        /**
         * add an ideographic space.
         */
        String spanContent = content + "　";

        ClickableSpan linkClickSpan = new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A repeat tap within 800 ms is ignored apart from the log and the analytics
                // report.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 800L)) {
                    LogC.infoWithFlag(TAG, "isDoubleClick is false", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                openFoldLink();
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(
                        R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString =
                AccessCardUtils.setSpanOnText(linkClickSpan, spanContent, linkInfo);

        contentView.setText(spannableString);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public void setFoldContentBold() {
        if (contentView == null) {
            return;
        }

        TextPaint tp = contentView.getPaint();
        // Fake bold changes the paint used by the content view, so every later measurement in
        // computeFoldIndex uses the bolder widths.
        tp.setFakeBoldText(true);
    }

    public void setFoldContentColor(@ColorInt int color) {
        contentView.setTextColor(color);
    }

    public void setTextSize(int unit, int size) {
        contentView.setTextSize(unit, size);
    }
}
