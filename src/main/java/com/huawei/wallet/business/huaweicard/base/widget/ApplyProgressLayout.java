/*
 * A vertical LinearLayout that inflates a progress bar, a description line and an optional step
 * hint, set first from defaults and then from XML attributes. The description formats the
 * percentage together with a step text and colours the step text red. setCurrentProgressTextList
 * starts a rotation: scheduleNextText posts a runnable that shows the text at textIndex, advances
 * the index cyclically and re-posts itself every changeDuration ms, until an empty list or
 * detaching removes it. setProgress reuses currentStepText, so the shown step survives percentage
 * changes.
 */
package com.huawei.wallet.business.huaweicard.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.Locale;

public class ApplyProgressLayout extends LinearLayout {
    public static final String logTag = "OpenCardProgressLayout";


    public TextView progressDesView;

    public TextView stepHintView;

    public HwProgressBar progressBar;

    /**
     * Step-hint visibility; true unless the needStepHint attribute or setNeedStepHint says
     * otherwise.
     */
    public boolean needStepHint;

    public Drawable progressDrawable;

    public CharSequence stepHint;

    /**
     * Current percentage; setProgress caps it at 100.
     */
    public int progress;

    /**
     * Step text last shown next to the percentage, empty when none; setProgress redraws with it.
     */
    public String currentStepText;

    /**
     * Index of the next text to show from currentProgressTextList; wraps to 0 after the last one.
     */
    public int textIndex;

    /**
     * Pixel paddings from initDefaults, applied in initViews and also added to the height in
     * onMeasure.
     */
    public int paddingTop;

    public int paddingBottom;

    /**
     * Milliseconds between rotated texts; 2000 unless the changeDuration attribute gives another
     * value.
     */
    public long changeDuration;

    /**
     * The rotation callback currently posted; kept so it can be removed before a new one is
     * scheduled, on an empty list and on detach.
     */
    public Runnable switchTextRunnable;


    public List<? extends CharSequence> currentProgressTextList;


    public ApplyProgressLayout(Context context) {
        super(context);
    }

    /**
     * The attribute-aware constructors set defaults, read XML attributes and inflate the children.
     */
    public ApplyProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ApplyProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 将pattern相同的字符颜色设置为defaultColor
     *
     * @param text             总的字符串
     * @param pattern          被替换颜色的子字符串
     */
    public final SpannableStringBuilder highlightText(String text, String pattern) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        int defaultColor = getResources().getColor(R.color.emui_functional_red);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(defaultColor);
        // Only the first occurrence is coloured; e.g. text "45% Verifying" with pattern
        // "Verifying" gives start 4 and end 13.
        int start = text.indexOf(pattern);
        int end = start + pattern.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking the
        // colour.
        ssb.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Defaults come first so any attribute missing from XML keeps its default value; this also
        // sets the paddings initViews needs.
        initDefaults();
        if (attrs == null) {
            LogHuaweiCard.warn(logTag, "the attrs is null", false);
            initViews(context);
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ApplyProgressLayout);
        // getIndexCount and getIndex walk only attributes present in the XML, so only those
        // overwrite the defaults; unknown ones are logged and ignored.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ApplyProgressLayout_needStepHint) {
                needStepHint = typedArray.getBoolean(attr, true);
            } else if (attr == R.styleable.ApplyProgressLayout_progressDrawable) {
                progressDrawable = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.ApplyProgressLayout_stepHint) {
                stepHint = typedArray.getString(attr);
            } else if (attr == R.styleable.ApplyProgressLayout_progress) {
                progress = typedArray.getInt(attr, 0);
            } else if (attr == R.styleable.ApplyProgressLayout_changeDuration) {
                changeDuration = typedArray.getInt(attr, 2000);
            } else {
                LogHuaweiCard.debug(logTag, "other case else", false);
            }
        }
        // The TypedArray is returned for reuse here and must not be read afterwards.
        typedArray.recycle();
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the XML root's layout params are dropped and replaced
        // below by MATCH_PARENT width and WRAP_CONTENT height.
        View progressLayoutView = inflater.inflate(R.layout.layout_widget_opencard_progess, null);
        progressDesView = (TextView) progressLayoutView.findViewById(R.id.tv_progress_des);
        stepHintView = (TextView) progressLayoutView.findViewById(R.id.tv_step_hint);
        progressBar = (HwProgressBar) progressLayoutView.findViewById(R.id.progress_bar);
        // 初始化root view完成
        addView(progressLayoutView);
        setPadding(0, paddingTop, 0, paddingBottom);
        setOrientation(LinearLayout.VERTICAL);

        progressLayoutView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // Copies the state from the fields into the freshly inflated views.
        progressBar.setProgress(progress);
        progressBar.setProgressDrawable(progressDrawable);
        stepHintView.setVisibility(needStepHint ? View.VISIBLE : View.GONE);
        // A null or empty hint becomes "", so the field is non-null after initialization.
        if (TextUtils.isEmpty(stepHint)) {
            stepHint = "";
        }
        stepHintView.setText(stepHint);
    }

    /**
     * 展示下一条文案
     */
    public final void showNextText() {
        // Shows the current text, then advances; e.g. with three texts the shown indices run 0, 1,
        // 2, 0, one every 2000 ms by default, because the same runnable is re-posted below until
        // removed.
        CharSequence desText = currentProgressTextList.get(textIndex);
        updateProgressText(progress, desText.toString());
        textIndex++;
        if (textIndex >= currentProgressTextList.size()) {
            textIndex = 0;
        }
        postDelayed(switchTextRunnable, changeDuration);
    }

    /**
     * 展示进度+进度文案
     */
    public final void showProgressText(int progressValue) {
        // Locale.ROOT keeps formatting independent of the device locale; the step slot gets "", so
        // for 45 only "45%" is filled in.
        Locale locale = Locale.ROOT;
        String progressText = String.format(locale, getResources().getString(R.string.huaweicard_apply_filed_in_new),
            progressValue + "%", "");
        progressDesView.setText(progressText);
    }

    /**
     * 调度下一条文本
     */
    public final void scheduleNextText() {
        // Removing the old runnable first keeps two rotations from running at once when a new list
        // replaces the old one.
        if (this.switchTextRunnable != null) {
            this.removeCallbacks(this.switchTextRunnable);
        }

        switchTextRunnable = () -> {
            showNextText();
        };
        // The first text shows on the next main-loop pass without delay; later ones follow at
        // changeDuration intervals.
        post(switchTextRunnable);
    }

    public List<? extends CharSequence> getCurrentProgressTextList() {
        return currentProgressTextList;
    }

    public boolean getNeedStepHint() {
        return needStepHint;
    }

    public int getProgress() {
        return progress;
    }

    public CharSequence getStepHint() {
        return stepHint;
    }

    /**
     * 初始化默认数据
     */
    public final void initDefaults() {
        // Defaults used when no attribute overrides them; paddings convert 8dp and 16dp to pixels
        // with UiUtil.dpToPx.
        needStepHint = true;
        progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.progressbar_bg, null);
        stepHint = "";
        progress = 0;
        changeDuration = 2000;
        currentStepText = "";
        paddingTop = UiUtil.dpToPx(BaseCommonContext.getContext(), 8.0F);
        paddingBottom = UiUtil.dpToPx(BaseCommonContext.getContext(), 16.0F);
    }


    /**
     * 根据当前进度和文本更新UI
     *
     * @param progressValue 当前进度
     * @param desText       文本
     */
    public final void updateProgressText(int progressValue, String desText) {
        // An empty step text falls back to the percentage-only description and clears
        // currentStepText, so later setProgress calls also show no step.
        if (TextUtils.isEmpty(desText)) {
            showProgressText(progressValue);
            this.currentStepText = "";
            return;
        }
        // 根据占位符拼接进度+文字提示信息
        Locale locale = Locale.ROOT;
        String progressText = String.format(locale, getResources().getString(R.string.huaweicard_apply_filed_in_new),
            progressValue + "%", desText);
        // 将字符串转化为带有高亮字体的文本段进行显示
        this.currentStepText = desText;
        progressDesView.setText(highlightText(progressText, desText));
    }

    /**
     * 设置新的进度文本列表，开始调度
     *
     * @param texts 文本列表
     */
    public void setCurrentProgressTextList(List<? extends CharSequence> texts) {
        // Stored before the check, so a null or empty list becomes the current list too.
        this.currentProgressTextList = texts;
        // A null or empty list stops any running rotation and shows the percentage alone.
        if (texts == null || texts.isEmpty()) {
            // 停止上一个列表仍在进行的文案轮播
            if (this.switchTextRunnable != null) {
                this.removeCallbacks(this.switchTextRunnable);
            }
            LogHuaweiCard.info(logTag, "the new text list content no legal", false);
            updateProgressText(this.progress, "");
            return;
        }
        // A new list always starts from its first text.
        textIndex = 0;
        scheduleNextText();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this removal the self-reposting runnable would keep running after the view
        // leaves the window.
        if (this.switchTextRunnable != null) {
            this.removeCallbacks(this.switchTextRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 重构该LinearLayout的原因是，该LinearLayout的子View并非是固定值，所以在onMeasure不能确定大小
        // 只有当装载完子控件之后，能确定大小，该LinearLayout就有长宽。
        // 定义存储所有子View总宽高的变量
        int totalHeight = 0;
        int maxWidth = 0;

        // 获取子View个数
        int childCount = getChildCount();

        // 获取横纵向MeasureSpec的模式(父容器的建议)与大小值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 遍历测量子View宽高
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = getChildAt(childIndex);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            totalHeight += childView.getMeasuredHeight();
            if (childWidth > maxWidth) {
                maxWidth = childWidth;
            }
        }
        // E.g. children measuring 40px and 20px with paddings of 24px and 48px (8dp and 16dp at
        // density 3) give 40 + 20 + 24 + 48 = 132px.
        totalHeight += paddingTop + paddingBottom;
        // 重新设置自己的宽高
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth,
            heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight);
    }

    /**
     * 设置步骤描述信息显示状态
     *
     * @param needStepHint 是否显示
     */
    public void setNeedStepHint(boolean needStepHint) {
        this.needStepHint = needStepHint;
        // Needs the views from initViews, as do the other setters below.
        stepHintView.setVisibility(needStepHint ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置进度
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Only the upper bound is capped; e.g. 120 becomes 100 and the bar and text show 100%.
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        // 设置当前开卡进度
        progressBar.setProgress(progress);
        // Redraws the description with the new percentage and the step text already shown.
        updateProgressText(progress, currentStepText);
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressColor(int color) {
        // Expects a LayerDrawable with an android.R.id.progress layer; that layer is replaced by a
        // tinted copy of item_progress_drawable, mutated so other users of the drawable keep their
        // colour and clipped horizontally from the start edge.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // 设置背景变色
        GradientDrawable gradientDrawable =
            (GradientDrawable) getResources().getDrawable(R.drawable.item_progress_drawable).mutate();
        gradientDrawable.setColor(color);
        Drawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
        // ProgressBar skips an unchanged value, so a different value is set first to force a
        // redraw with the new layer; 99 is used when progress is already 100.
        if (progress != 100) {
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress(99);
        }
        progressBar.setProgress(progress);
    }

    /**
     * 设置进度条背景drawable
     *
     * @param progressDrawable 进度条进度部分drawable
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        progressBar.setProgressDrawable(progressDrawable);
    }

    /**
     * 设置辅助描述信息
     */
    public void setStepHint(CharSequence stepHint) {
        // Changes only the text; visibility stays under setNeedStepHint.
        this.stepHint = stepHint;
        stepHintView.setText(stepHint);
    }
}
