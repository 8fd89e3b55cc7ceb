/*
 * Shows a text block folded to a set number of lines, with an ellipsis and an arrow that toggles
 * to the full text. setFoldContent stores the text and posts a task that reads the line count
 * after layout. If the text has more lines than defaultLines, setRetrackFoldContent cuts it using
 * the TextView layout and findFoldIndex. The arrow's click switches between setRetrackFoldContent
 * and setExpandFoldContent through the shared expanded flag and fullContent. setExpandFoldContent
 * appends an optional clickable link label that opens the url in the wallet web view.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.ElderModeUtil;

/**
 * 折叠文本View
 * 当首次传入内容超过默认行数的文本时，需要折叠的形式
 */
public class FoldTextView extends FrameLayout implements View.OnClickListener {
    /**
     * Appended to folded text and also measured in findFoldIndex, so the room it takes is reserved
     * on the last visible line.
     */
    private static final String ELLIPSIS = "...";

    /**
     * 折叠箭头的宽度.
     */
    private static final int ARROW_WIDTH = 72;

    private TextView contentText;

    /**
     * Its click listener is this view, so every tap on the arrow goes through onClick.
     */
    private ImageView moreArrow;

    /**
     * Kept so openUrl can launch the web view from the span's click handler.
     */
    private Context context;

    /**
     * 是否已展开
     */
    private boolean expanded;

    /**
     * 正文全部内容
     */
    private String fullContent;

    /**
     * 跳转链接地址，展开时在正文后追加可点击的链接文本
     */
    private String url;

    /**
     * 文本的默认行数
     */
    private int defaultLines = 2;

    /**
     * 内容的全部行数
     */
    private int lineCount;

    /**
     * 是否使用券种箭头显示
     */
    private boolean couponArrow;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The attribute is read and recycled before initView runs, so couponArrow is set before
        // any fold logic can use it.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            R.styleable.foldTextView, defStyleAttr, 0);
        couponArrow = attributes.getBoolean(R.styleable.foldTextView_couponArrow, false);
        attributes.recycle();
        initView(context);
    }

    /**
     * 初始化子控件显示
     *
     * @param context 初始化上下文
     */
    private void initView(Context context) {
        // Passing true attaches the inflated layout to this FrameLayout, so child lookups go
        // through root.
        View root = LayoutInflater.from(context).inflate(R.layout.fold_textview, this, true);
        contentText = root.findViewById(R.id.fold_text);
        if (ElderModeUtil.isElderModeActive()) {
            // In elder mode a fixed 13sp replaces the size set in the layout, and setTextSize can
            // later override it.
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        moreArrow = root.findViewById(R.id.moreArrowIv);
        moreArrow.setOnClickListener(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Passes fullContent in both branches, so the toggle always rebuilds the text from the
        // stored original.
        if (expanded) {
            setRetrackFoldContent(fullContent);
        } else {
            setExpandFoldContent(fullContent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 设置文本行数
     *
     * @param lines 内容行数
     */
    public void setDefaultLines(int lines) {
        // Takes effect only at the next setFoldContent or fold, because the current text is not
        // re-laid out here.
        defaultLines = lines;
    }

    /**
     * 设置折叠显示文本
     *
     * @param content 新的折叠文本
     */
    public void setFoldContent(final String content, String jumpUrl) {
        // Hidden until the posted task has measured the line count, so the unfolded text is not
        // drawn first.
        contentText.setVisibility(INVISIBLE);
        // With a link, the accessibility description adds the link label, so it matches the
        // expanded text.
        if (!TextUtils.isEmpty(jumpUrl)) {
            contentText.setContentDescription(
                content + getResources().getString(R.string.hwpay_mbe_card_link_info));
        } else {
            contentText.setContentDescription(content);
        }
        url = jumpUrl;
        fullContent = content;
        contentText.setText(fullContent);
        lineCount = 0;
        // This fixes the height to defaultLines while the layout still holds every line, so
        // getLineCount reports the full count.
        contentText.setLines(defaultLines);
        // Posted so it runs after a layout pass, when getLineCount and getLayout are available.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                lineCount = contentText.getLineCount();
                contentText.setVisibility(VISIBLE);
                // The text fits, so the arrow is hidden and the full text stays as it is.
                if (lineCount <= defaultLines) {
                    moreArrow.setVisibility(GONE);
                } else {
                    setRetrackFoldContent(content);
                    // The transparent highlight hides the press colour on spans, and
                    // LinkMovementMethod is what delivers taps to the ClickableSpans.
                    contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    contentText.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning true consumes the long press, so the TextView's default
                            // long-press handling does not run.
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * 折叠时设置文本
     *
     * @param retrackContent 折叠时的文本
     */
    private void setRetrackFoldContent(String retrackContent) {
        expanded = false;
        contentText.setMaxLines(defaultLines);
        if (TextUtils.isEmpty(retrackContent)) {
            return;
        }
        Layout layout = contentText.getLayout();
        // This is the offset just past the last character on line defaultLines; with 2 lines and a
        // first line ending at 40, it is 40 or more. defaultLines must be at least 1.
        int foldLastLine = layout.getLineEnd(defaultLines - 1);
        int lineEnd = findFoldIndex(foldLastLine);
        // If the cut point lies beyond the text, the current text and arrow are left unchanged.
        if (lineEnd > retrackContent.length()) {
            return;
        }
        // At font scales above 2, one more character is dropped to leave extra room for the
        // ellipsis.
        if (ElderModeUtil.getCurrentFontScale() > 2) {
            lineEnd = lineEnd - 1;
        }
        String foldContent = retrackContent.substring(0, lineEnd) + ELLIPSIS;
        contentText.setText(foldContent);
        // The shortened text fits within the default lines, so the line cap is lifted to avoid a
        // second cut by maxLines.
        contentText.setMaxLines(Integer.MAX_VALUE);

        moreArrow.setVisibility(VISIBLE);
        if (couponArrow) {
            moreArrow.setImageResource(R.drawable.ic_coupon_arrow_down);
            moreArrow.setContentDescription(
                getResources().getString(R.string.transportation_foldtextview_down));
        } else {
            moreArrow.setImageResource(R.drawable.ic_public_down);
            moreArrow.setContentDescription(
                getResources().getString(R.string.transportation_foldtextview_down));
        }
    }

    /**
     * 点击展开全部
     *
     * @param expandContent 展开时全部的文本
     */
    private void setExpandFoldContent(String expandContent) {
        expanded = true;
        contentText.setText(expandContent);
        // The span runs over the full length of the link label, so the whole label is clickable.
        int originLen = getResources().getString(R.string.hwpay_mbe_card_link_info).length();
        if (!TextUtils.isEmpty(url)) {
            SpannableString spannableString = new SpannableString(
                getResources().getString(R.string.hwpay_mbe_card_link_info));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @HAInstrumented
                public void onClick(View widget) {
                    openUrl(url);
                    ViewClickInstrumentation.clickOnView(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setTextSize(getResources().getDimensionPixelOffset(
                        R.dimen.wallet_master_body_2));
                    paint.setFakeBoldText(true);
                    paint.setColor(getResources().getColor(R.color.wallet_revision_theme_color));
                    paint.setUnderlineText(false);
                }
            }, 0, originLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.append(spannableString);
        }
        // Appends four characters with a span drawn at zero alpha, so they take up space but are
        // not visible; a tap on them only reports the click. The 4 matches the length of "text".
        SpannableString tempSpannableString = new SpannableString("text");
        tempSpannableString.setSpan(new MyClickableSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.append(tempSpannableString);
        moreArrow.setVisibility(VISIBLE);
        if (couponArrow) {
            moreArrow.setImageResource(R.drawable.ic_coupon_arrow_up);
            moreArrow.setContentDescription(
                getResources().getString(R.string.transportation_foldtextview_up));
        } else {
            moreArrow.setImageResource(R.drawable.ic_public_up);
            moreArrow.setContentDescription(
                getResources().getString(R.string.transportation_foldtextview_up));
        }
    }

    /**
     * 加粗折叠文本
     */
    public void setFoldContentBold() {
        if (contentText == null) {
            return;
        }
        contentText.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置折叠文本颜色
     *
     * @param color 文本颜色
     */
    public void setFoldContentColor(@ColorInt int color) {
        contentText.setTextColor(color);
    }

    /**
     * 设置字体大小
     *
     * @param unit 字体单位类型
     * @param size 字体大小
     */
    public void setTextSize(int unit, int size) {
        contentText.setTextSize(unit, size);
    }

    /**
     * 计算折叠后截取的位置，为省略号和箭头预留宽度
     */
    private int findFoldIndex(int lineEnd) {
        // The text up to and including lineEnd is measured as one run, which gives the total width
        // of the visible lines. The text must be longer than lineEnd.
        String startContent = contentText.getText().toString().substring(0, lineEnd + 1);
        Paint paint = contentText.getPaint();
        float textWidth = paint.measureText(startContent);
        float reservedWidth = paint.measureText(ELLIPSIS) + ARROW_WIDTH;
        if (ElderModeUtil.isElderModeActive()) {
            lineEnd = lineEnd + 1;
        }
        // The loop returns the character before the first prefix that reaches total width minus
        // reserved width. For example, with a width of 600 and 92 reserved, it returns 56 if a
        // 57-character prefix first reaches 508. If no prefix reaches it, the result is 1.
        for (int i = 2; i < lineEnd; i++) {
            if (paint.measureText(startContent, 0, i) >= textWidth - reservedWidth) {
                return i - 1;
            }
        }
        return 1;
    }

    /**
     * 末尾追加的透明可点击文本
     */
    public static class MyClickableSpan extends ClickableSpan {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Only reports the click to analytics and does nothing else.
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(Color.parseColor("#00000000"));
            paint.setUnderlineText(false);
        }
    }

    /**
     * 在钱包内置网页中打开链接
     */
    private void openUrl(String url) {
        // An empty url does nothing, so a missing link never opens a blank page.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        // Back navigation is allowed and sharing is turned off for this page, and the fixed
        // "awards" name goes in with the intent data.
        intentData.setShareEnable(false);
        intentData.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }
}
