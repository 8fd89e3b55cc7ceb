/*
 * Overlay that shows one of three states over the area it fills: a loading spinner, a success
 * icon, or an error icon with an optional click handler, each with a line of text. Every
 * constructor runs initView first, because the show methods rely on the views it looks up.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;

public class CommonLoadingLayout extends ConstraintLayout {
    public HwProgressBar progressBar;

    public ImageView resultIcon;

    public TextView resultText;

    public CommonLoadingLayout(Context context) {
        super(context);
        initView();
    }

    public CommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated without a parent and then added as a child. Its root is then pinned
     * to all four parent edges through a ConstraintSet cloned from this layout, so constraints
     * already present are kept.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_loading, null);
        progressBar = view.findViewById(R.id.pb_loading);
        resultIcon = view.findViewById(R.id.iv_loading_result);
        resultText = view.findViewById(R.id.tv_loading_result);
        addView(view);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.applyTo(this);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Turns clicks off while loading. A listener set earlier by showError stays attached, and
        // setting one again in showError makes the layout clickable again.
        setClickable(false);
        progressBar.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift between
        // states.
        resultIcon.setVisibility(INVISIBLE);
        resultText.setText(R.string.hwpay_is_loading);
    }

    public void showSuccess(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        resultIcon.setVisibility(VISIBLE);
        resultIcon.setImageResource(R.drawable.ic_successful_normal);
        resultText.setText(text);
    }

    public void showError(String text, OnClickListener listener) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        resultIcon.setVisibility(VISIBLE);
        // The error icon is loaded through GlideUtils, while the success icon is set directly.
        GlideUtils.setDrawableResource(getContext(), resultIcon, R.drawable.ic_24x24_about);
        resultText.setText(text);
        // A null listener keeps whatever click listener was set before.
        if (listener != null) {
            setOnClickListener(listener);
        }
    }
}
