/*
 * Shows a row of step labels lined up with a HorizontalStepsViewIndicator. The view inflates a
 * layout holding the indicator and a RelativeLayout for text, then registers itself as the
 * indicator's draw listener. setSteps hands the list to the indicator, which computes one circle
 * centre per step during layout. Each time the indicator calls onIndicatorDrawn, every label is
 * rebuilt and placed against those centres. A step with state 0 is drawn in currentTextColor, and
 * every other step in textColor.
 */
package com.huawei.wallet.ui.view.stepview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.base.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * 自定义简易的水平步骤view
 */
public class HorizontalStepView extends LinearLayout implements HorizontalStepsViewIndicator.OnDrawIndicatorListener {
    public HorizontalStepsViewIndicator indicator;
    public RelativeLayout textContainer;
    /**
     * Overwritten on each pass of the label loop, so after a rebuild it holds only the last label
     * created.
     */
    public TextView stepLabel;

    // 配置项
    public List<StepBean> steps;
    /**
     * Field initializers run after the super constructor, so getContext() is already usable here;
     * these colours are read once per instance.
     */
    public int textColor = ContextCompat.getColor(getContext(), R.color.wallet_color_gray_6);//默认文本颜色
    public int currentTextColor = ContextCompat.getColor(getContext(), R.color.wallet_color_gray_10);// 默认进行中的文本颜色

    /**
     * Interpreted in dip when applied to each label.
     */
    public int textSize = 10;// 默认文本大小

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this
     * LinearLayout; indicator must be set here before setSteps uses it.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_horizontal_stepsview, this);
        indicator = (HorizontalStepsViewIndicator) view.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);
        textContainer = (RelativeLayout) view.findViewById(R.id.rl_text_container);
    }

    /**
     * Returns this so calls can be chained; a null list throws inside indicator.setStepNum, which
     * calls size() on it.
     */
    public HorizontalStepView setSteps(List<StepBean> steps) {
        this.steps = steps;
        indicator.setStepNum(steps);
        return this;
    }

    public HorizontalStepView setTextSize(int txtSize) {
        return setTextSize3(txtSize);
    }

    /**
     * Non-positive sizes are ignored, e.g. 0 leaves the size at 10; a new size takes effect on the
     * next onIndicatorDrawn.
     */
    public HorizontalStepView setTextSize3(int txtSize) {
        if (txtSize > 0) {
            this.textSize = txtSize;
        }
        return this;
    }

    @Override
    public void onIndicatorDrawn() {
        if (textContainer == null) {
            return;
        }

        // Clearing first keeps repeated callbacks from stacking duplicate labels.
        textContainer.removeAllViews();
        List<Float> centerPoints = indicator.getCircleCenterPointPositionList();
        // centerPoints is empty until the indicator has been laid out with a step count, so
        // nothing is placed before then.
        if (steps == null || centerPoints == null || centerPoints.isEmpty()) {
            return;
        }
        // Step i is paired with centre i; the indicator builds one centre per step from the same
        // list's size.
        for (int i = 0; i < steps.size(); i++) {
            stepLabel = new TextView(getContext());
            stepLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            stepLabel.setText(steps.get(i).getName());
            // An UNSPECIFIED spec of size 0 lets the label report its natural single-pass width,
            // used below to offset its x position.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            stepLabel.measure(w, h);
            int stepLabelWidth = stepLabel.getMeasuredWidth();
            // The language comes from the global context's configuration, not from this view's own
            // context.
            String locale = BaseCommonContext.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
            if (locale.equals("zh")) {
                // Centred under the circle: a centre at 100 px with a 40 px label gives x = 80.
                stepLabel.setX(centerPoints.get(i) - stepLabelWidth / 2.0f);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                stepLabel.setLayoutParams(params);
            } else {
                // Other languages shift by a quarter of the natural width inside a fixed 160 px
                // box, e.g. centre 100 and width 80 give x = 80; longer names are cut to one line
                // with an ellipsis.
                stepLabel.setX(centerPoints.get(i) - stepLabelWidth / 4.0f);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(160, ViewGroup.LayoutParams.WRAP_CONTENT);
                stepLabel.setLayoutParams(params);
                stepLabel.setEllipsize(TextUtils.TruncateAt.END);
                stepLabel.setMaxLines(1);
            }
            // State 0 is treated as the step in progress.
            if (steps.get(i).getState() == 0) {//当前点
                stepLabel.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                stepLabel.setTextColor(currentTextColor);
            } else {
                stepLabel.setTextColor(textColor);
            }
            textContainer.addView(stepLabel);
        }
    }
}
