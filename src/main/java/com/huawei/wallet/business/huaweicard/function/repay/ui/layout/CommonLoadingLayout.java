/*
 * Full-size overlay that shows one of three states of an operation: a spinner with a loading text,
 * a success icon with a message, or a warning icon with a message and an optional click handler.
 * Callers switch states by calling loadingStart, loadingSuccess or loadingFailed; each call makes
 * the overlay visible, and none of them hides it again.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.support.widget.HwProgressBar;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.GlideUtils;

public class CommonLoadingLayout extends ConstraintLayout {
    private HwProgressBar progressBar;
    private ImageView resultImage;
    private TextView resultText;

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
     * Views are looked up on the inflated root before it is attached, so the fields are set before
     * any state method can run.
     */
    private void initView() {
        // With a null parent, the layout root's own layout params are not applied; addView gives
        // it this ConstraintLayout's defaults instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_loading, null);
        progressBar = view.findViewById(R.id.pb_loading);
        resultImage = view.findViewById(R.id.iv_loading_result);
        resultText = view.findViewById(R.id.tv_loading_result);
        addView(view);
        // clone then connect on all four parent edges centres the inflated root in this view; the
        // connect calls key on the root's id, so the layout root needs an id.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.applyTo(this);
    }

    public void loadingStart() {
        setVisibility(VISIBLE);
        // Clearing clickable also disables a retry listener registered by loadingFailed, which
        // makes the view clickable, so taps do not fire it while loading.
        setClickable(Boolean.FALSE);
        progressBar.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not move between
        // states.
        resultImage.setVisibility(INVISIBLE);
        resultText.setText(R.string.hwpay_is_loading);
    }

    public void loadingSuccess(String successMsg) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        resultImage.setVisibility(VISIBLE);
        resultImage.setImageResource(R.drawable.ic_successful_normal);
        resultText.setText(successMsg);
    }

    public void loadingFailed(String failedMsg, OnClickListener listener) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        resultImage.setVisibility(VISIBLE);
        // Unlike the success icon, the warning icon goes through GlideUtils with the
        // theme-adjusting call rather than setImageResource.
        GlideUtils.setDrawableAdjustTheme(getContext(), resultImage, R.drawable.ic_result_waring);
        resultText.setText(failedMsg);
        // A null listener leaves any earlier listener in place.
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

}
