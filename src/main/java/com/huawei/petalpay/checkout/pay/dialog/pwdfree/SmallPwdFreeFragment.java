/*
 * Shows a non-cancelable dialog that confirms a small password-free payment and swaps to a
 * processing state once the user confirms. createContentView inflates the layout and hands a
 * VerifyPwdView callback to the host's owner AuthInfoCollectorView. Through that callback the auth
 * view is inserted, the dialog is dismissed, or the success state is shown. Confirming calls the
 * owner's collectListener.onPwdFreeSuccess and sets payStarted. Once payStarted is set, the back
 * key and the close button stop forwarding onCancel. Top and bottom padding depend on portrait or
 * pad mode and are recomputed on every configuration change.
 */
package com.huawei.petalpay.checkout.pay.dialog.pwdfree;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.AuthInfoCollectorView;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.PayDialog;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.SmallPwdFreeCallbackImpl;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The host passed in must be a SmallPwdFreeCallbackImpl, because every use casts it to reach its
 * owner collector and that collector's collectListener.
 */
public class SmallPwdFreeFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener {
    private static final String TAG = "SmallPwdFreeFragment";

    private static final String REPORTER_PAGE_ID_SMALL_PWD_FREE = "page_small_pwd_free";

    private static final String REPORTER_EVENT_SHOW = "event_small_pwd_free_show";

    private static final String REPORTER_EVENT_CONFIRM = "event_small_pwd_free_confirm_pay";

    private static final String REPORTER_EVENT_CANCEL = "event_small_pwd_free_cancel";

    public LinearLayout contentContainer;

    public Dialog dialog;

    public PwdFreeHost host;

    /**
     * Set only by showProcessing and never cleared in this class; while it is true, the back key
     * and the close button stop calling onCancel.
     */
    public boolean payStarted;

    public HwTextView confirmPayButton;

    public View confirmPayContainer;

    public ProgressBar payProgress;

    public View processingLayout;

    public ProgressBar processingBar;

    public ImageView successIcon;

    public TextView statusText;

    public View heightHolder;

    /**
     * Selects the withhold variants of the processing and success status strings.
     */
    public final boolean withhold;

    public SmallPwdFreeFragment(@NonNull PwdFreeHost host, boolean withhold) {
        this.host = host;
        this.withhold = withhold;
        payStarted = false;
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        reportEntity.pageId = REPORTER_PAGE_ID_SMALL_PWD_FREE;
        reportEntity.eventName = "event_small_pwd_free";
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments 0, 0 are DialogFragment.STYLE_NORMAL with no custom theme; the show event is
        // reported once per fragment creation.
        setStyle(0, 0);
        reportEvent(REPORTER_EVENT_SHOW, "show", "smallPwdFree dialog show");
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreateDialog", false);
        PayDialog payDialog = DialogFactory.createDialog(getActivity());
        // The same object is kept as a Dialog here and cast to CustomAlertDialog below, so
        // DialogFactory must return a CustomAlertDialog.
        dialog = (Dialog) payDialog;
        View view = createContentView();
        CustomAlertDialog alertDialog = (CustomAlertDialog) payDialog;
        alertDialog.setContentView(view);
        // Touch-outside and system cancel are both off, so closing goes only through onKey or the
        // close button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        dialog.setOnKeyListener(this);

        // Zeroes the wrapper padding around the content so that only updatePadding decides the
        // spacing.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setPadding(0, 0, 0, 0);
        }
        // Must run after createContentView, which assigns contentContainer and processingLayout
        // that updatePadding reads.
        updatePadding();

        return dialog;
    }

    @SuppressLint("InflateParams")
    public final View createContentView() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.petal_checkout_small_pwd_free_layout, null);
        final View closeView = view.findViewById(R.id.iv_close_small_pwd_free);
        confirmPayButton = view.findViewById(R.id.petal_checkout_confirm_pay);
        contentContainer = view.findViewById(R.id.custom_area_view_container);
        payProgress = view.findViewById(R.id.pwd_free_progress);
        confirmPayContainer = view.findViewById(R.id.ll_confirm_pay_container);
        processingLayout = view.findViewById(R.id.ll_processing);
        successIcon = view.findViewById(R.id.iv_paying_success);
        statusText = view.findViewById(R.id.tv_pay_status);
        heightHolder = view.findViewById(R.id.pwd_dialog_height_holder);
        processingBar = view.findViewById(R.id.paying_processing_bar);

        VerifyPwdView listener = new VerifyPwdView() {
            @Override
            public final void fillCustomView(View customView) {
                // Index 0 puts the auth view above any views already in the container.
                contentContainer.addView(customView, 0);
            }

            @Override
            public final void finishVerify() {
                dismiss();
            }

            @Override
            public final void finishOnSuccess() {
                // The callback can arrive after the fragment is detached; isPort calls
                // getResources, which needs an attached fragment.
                if (!isAdded()) {
                    LogUtil3.logError(TAG, "fragment is not added", false);
                    return;
                }

                // Only portrait or pad changes the view, matching showProcessing, which shows the
                // processing layout only in that case.
                if (isPort()) {
                    successIcon.setVisibility(View.VISIBLE);
                    processingBar.setVisibility(View.GONE);
                    statusText
                            .setText(
                                    withhold ? R.string.petalpay_withhold_result_successed
                                            : R.string.petalpay_result_successed);
                }
            }
        };

        // The listener is stored on the collector before the auth view is requested from it.
        AuthInfoCollectorView authInfoCollector = ((SmallPwdFreeCallbackImpl) host).owner;
        authInfoCollector.verifyPwdView = listener;
        View authView = AuthInfoCollectorView.getPayAuthView(authInfoCollector);
        if (authView == null) {
            PetalPayLogger.logWithTag("AuthInfoCollector", "startSmallPwdFree: authView is null", false);
        } else {
            authView.findViewById(R.id.petal_pay_bottom_interval).setVisibility(View.GONE);
            listener.fillCustomView(authView);
        }
        // The spinner on the confirm button stays hidden until showProcessing makes it visible.
        payProgress.setVisibility(View.GONE);
        closeView.setOnClickListener(this::onCancelClicked);
        confirmPayContainer.setOnClickListener(this::onConfirmClicked);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later onConfigurationChanged skips onContentChanged on a dialog whose view
        // is gone.
        dialog = null;
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        if (dialog != null) {
            dialog.onContentChanged();
        }

        updatePadding();
    }

    /**
     * Uses the same test as isPort. Portrait or large screen gets 44dp above and 100dp below, or
     * none below while the processing layout is shown; landscape gets none.
     */
    public final void updatePadding() {
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                || ViewUtil2.isPadDevice(getActivity())) {
            contentContainer.setPadding(0,
                    contentContainer.getResources()
                            .getDimensionPixelSize(R.dimen.common_margin_44dp),
                    0,
                    processingLayout.getVisibility() == View.VISIBLE ? 0
                            : contentContainer.getResources()
                                    .getDimensionPixelSize(R.dimen.common_margin_100dp));
        } else {
            contentContainer.setPadding(0, 0, 0, 0);
        }

        // Forces a new layout pass so the changed padding is applied at once.
        contentContainer.requestLayout();
    }

    /**
     * controlId and memo go only to the parameterised event; the click report always uses the
     * fixed page id and an empty third argument.
     */
    public final void reportEvent(String eventId, String controlId, String memo) {
        ReportUtil2.reportEventWithParams(eventId, controlId, memo, null);
        ReportUtil2.reportClick(REPORTER_PAGE_ID_SMALL_PWD_FREE, eventId, "");
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key-down is always consumed, so back never closes this dialog; cancel is reported
        // and forwarded only before payment starts, and key-up falls through to false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!payStarted) {
                reportEvent(REPORTER_EVENT_CANCEL, "click", "click back button");
                ((SmallPwdFreeCallbackImpl) host).owner.collectListener.onCancel();
            }

            return true;
        }

        return false;
    }

    private void onConfirmClicked(View view) {
        // The processing state is entered before the confirm event is reported.
        showProcessing();
        reportEvent(REPORTER_EVENT_CONFIRM, "click", "click confirm");
    }

    private void onCancelClicked(View view) {
        // The cancel event is reported on every tap, but onCancel is forwarded only while
        // payStarted is false.
        reportEvent(REPORTER_EVENT_CANCEL, "click", "click close view");
        if (!payStarted) {
            ((SmallPwdFreeCallbackImpl) host).owner.collectListener.onCancel();
        }
    }

    /**
     * Pad devices count as portrait in any orientation, so a tablet in landscape also gets the
     * portrait processing layout.
     */
    private boolean isPort() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || ViewUtil2.isPadDevice(getActivity());
    }

    public final void showProcessing() {
        ((SmallPwdFreeCallbackImpl) host).owner.collectListener.onPwdFreeSuccess();
        confirmPayButton.setText(R.string.petalpay_small_pwd_free_pay_loading);
        payProgress.setVisibility(View.VISIBLE);
        if (isPort()) {
            // Bottom padding is 0 here, which is the same value updatePadding picks while the
            // processing layout is visible.
            contentContainer
                    .setPadding(0,
                            contentContainer.getResources()
                                    .getDimensionPixelSize(R.dimen.common_margin_44dp),
                            0,
                            0);

            processingLayout.setVisibility(View.VISIBLE);
            heightHolder.setVisibility(View.VISIBLE);
            // The height holder takes the confirm container's current height before that container
            // is hidden, so the dialog keeps its size. For example, a 48px container leaves a 48px
            // holder.
            heightHolder.getLayoutParams().height = confirmPayContainer.getHeight();

            successIcon.setVisibility(View.GONE);
            processingBar.setVisibility(View.VISIBLE);
            confirmPayContainer.setVisibility(View.GONE);
            statusText.setText(
                    withhold ? R.string.petalpay_pay_sign_processing : R.string.petalpay_pay_processing);
            processingLayout.requestLayout();
        }

        // In landscape the confirm container stays visible, so disabling clicks is what stops a
        // second confirm there.
        confirmPayContainer.setClickable(false);
        payStarted = true;
    }

    /**
     * Host class for callbacks when processing smallpwdfree pay
     */
    public interface PwdFreeHost {
    }
}
