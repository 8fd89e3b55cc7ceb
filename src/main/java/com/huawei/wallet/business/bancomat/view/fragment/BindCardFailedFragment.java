/*
 * Shows a bind-card failure screen built from an optional ErrorInfo, and wires its confirm button
 * to a listener supplied by the host. onCreateView first inflates the layout and looks up the
 * views, then fills them from the error, so initData always works on views that initViews has just
 * set. The other lifecycle overrides call the superclass and then pass the same event to
 * FragmentInstrumentation.
 */
package com.huawei.wallet.business.bancomat.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.bancomat.R;

public class BindCardFailedFragment extends Fragment {
    public View contentView;
    public HwTextView failureInfoDescView;
    public HwTextView failureInfoView;
    public HwButton confirmButton;
    /**
     * May be null, in which case initData leaves the layout's texts as they were inflated.
     */
    public final ErrorInfo errorInfo;
    public HwTextView suggestionView;
    public final View.OnClickListener clickListener;

    /**
     * An instance built this way has no error to show, and its confirm button gets a null
     * listener. Android recreates fragments through the public no-arg constructor, so a restored
     * instance ends up in this state.
     */
    public BindCardFailedFragment() {
        this(null, null);
    }

    public BindCardFailedFragment(ErrorInfo errorInfo, View.OnClickListener clickListener) {
        this.errorInfo = errorInfo;
        this.clickListener = clickListener;
    }

    private void initData() {
        if (null != this.errorInfo) {
            String errorDesc = this.errorInfo.getErrorDesc();
            // A null or empty description hides both the description and the failure_info view, so
            // failure_info is never shown without its description.
            if (TextUtils.isEmpty(errorDesc)) {
                failureInfoDescView.setVisibility(View.GONE);
                failureInfoView.setVisibility(View.GONE);
            } else {
                failureInfoDescView.setText(errorDesc);
            }
            // The suggestion is set whether or not a description exists.
            suggestionView.setText(this.errorInfo.getSuggestion());
        }
        // This runs even without an error, so the button is wired in every case.
        this.confirmButton.setOnClickListener(this.clickListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater lf, ViewGroup ctn, Bundle savedIS) {
        // initViews must come first, because initData dereferences view fields that stay null
        // until initViews sets them.
        initViews(lf, ctn);
        initData();
        return this.contentView;
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself; the container only supplies layout params.
     */
    public final void initViews(LayoutInflater lf, ViewGroup ctn) {
        this.contentView = lf.inflate(R.layout.binding_card_failed_fragment_layout, ctn, false);
        this.failureInfoDescView = this.contentView.findViewById(R.id.failure_info_desc);
        this.suggestionView = this.contentView.findViewById(R.id.failure_info_suggestion);
        this.failureInfoView = this.contentView.findViewById(R.id.failure_info);
        this.confirmButton = this.contentView.findViewById(R.id.confirm_btn);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedIS) {
        super.onViewCreated(view, savedIS);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedIS);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
