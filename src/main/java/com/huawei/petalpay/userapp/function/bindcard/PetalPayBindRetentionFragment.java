/*
 * Shows the bind retention page as a full-screen dialog fragment and reports button presses to the
 * host activity when that activity implements BindRetentionListener. onAttach picks up the
 * listener and onDetach drops it. onCreateDialog inflates the content, using the elder layout and
 * font limits in elder mode, and wraps it in a dialog that back presses and outside taps do not
 * cancel. The title close button and the Go and Continue buttons are the only paths to the
 * listener, and quick repeated taps on a button are ignored.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 钱包开卡保留页
 * Fragment for Petal Pay bind retention page
 *
 */
public class PetalPayBindRetentionFragment extends PetalPayDialogFragment
        implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Null unless the host implements the interface, and cleared on detach, so every use checks it
     * for null.
     */
    private BindRetentionListener listener;
    /**
     * Built by inflateContent during onCreateDialog and set as the dialog's custom content; null
     * before that.
     */
    private View contentView;

    /**
     * Maps the title close button to onCloseRequested; nothing happens when no listener is
     * attached.
     */
    private void onDialogCancel(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCloseRequested();
        }
    }

    /**
     * Does nothing outside elder mode. In elder mode it applies the two-font size limit to the
     * description and tips text.
     */
    private void applyElderFont(View view) {
        if (!UITool.isElderMode()) {
            return;
        }
        HwTextView descTextView = (HwTextView) view.findViewById(R.id.bind_retention_desc);
        HwTextView tipsTextView = (HwTextView) view.findViewById(R.id.bind_retention_tips);
        UIUtil.setElderModeLimitTwoFontTextView(descTextView);
        UIUtil.setElderModeLimitTwoFontTextView(tipsTextView);
    }

    public void inflateContent() {
        boolean isElder = UITool.isElderMode();
        // Elder mode selects a separate layout, in addition to the font limits applied later.
        int layoutId = isElder ? R.layout.fragment_petalpay_bind_retention_elder
                : R.layout.fragment_petalpay_bind_retention;
        // Inflated without a parent because the dialog supplies the container. Button listeners
        // are wired only when inflation returns a view.
        contentView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        if (contentView != null) {
            contentView.findViewById(R.id.btn_go).setOnClickListener(this);
            contentView.findViewById(R.id.btn_continue).setOnClickListener(this);
            applyElderFont(contentView);
        }
    }

    public void releaseListener() {
        this.listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BindRetentionListener) {
            this.listener = (BindRetentionListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The double-click check is keyed by view id, so a quick second tap on the same button is
        // dropped before any listener call.
        if (PetalPayDoubleClickUtil.isDoubleClick(viewId)) {
            LogPetalPay.info("PetalPayBindRetentionFragment", "click isFastDoubleClick", false);
            return;
        }
        if (viewId == R.id.btn_go) {
            if (listener != null) {
                listener.onGoClicked();
            }
        } else if (viewId == R.id.btn_continue) {
            if (listener != null) {
                listener.onContinueClicked();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info("PetalPayBindRetentionFragment", "------onCreate------", false);
        // The full-screen style must be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        // With no activity the fragment dismisses itself but still returns the default dialog,
        // because this method must not return null.
        if (context == null) {
            LogPetalPay.error("PetalPayBindRetentionFragment", "onCreateDialog context is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        inflateContent();
        HwDialogInterface dialog = WidgetBuilder.createDialog(context, "PetalPayBindRetentionFragment", true);
        dialog.setTitle(R.string.petalpay_bind_retention_title);
        dialog.setTitleCloseButton((d, w) -> onDialogCancel(d, w));
        dialog.setBackgroundDrawable(R.drawable.petal_hw_dialog_custom_layout_bg_toptwo_blur);
        dialog.setCustomContentView(contentView);
        // Back presses and outside taps do not dismiss the page; the user leaves through the close
        // button or the listener's handling of the buttons.
        setCancelable(false);
        // Lets the window resize when the soft keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setOnKeyListener(this);
        // The builder's object is cast to Dialog, so it must be a Dialog subclass or this throws
        // ClassCastException.
        return (Dialog) dialog;
    }

    /**
     * Returns a new instance of this fragment with the given arguments.
     */
    public static PetalPayBindRetentionFragment newInstance(Bundle bundle) {
        // Arguments set here are kept by the fragment framework when it recreates the fragment.
        PetalPayBindRetentionFragment fragment = new PetalPayBindRetentionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseListener();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false, so no key is consumed here and keys fall through to default handling.
        return false;
    }

    /**
     * 钱包开卡保留页回调
     */
    public interface BindRetentionListener {
        /**
         * Called when the title close button is pressed.
         */
        void onCloseRequested();

        /**
         * Called when the Go button is pressed.
         */
        void onGoClicked();

        /**
         * Called when the Continue button is pressed.
         */
        void onContinueClicked();

        void onDismissClicked();
    }
}
