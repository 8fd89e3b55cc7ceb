/*
 * A bottom-anchored dialog that shows the account-opening and privacy protocol names as clickable
 * links, a "no longer notice" checkbox and two buttons. onCreateView inflates the layout and drops
 * the title bar. onActivityCreated then stores the activity as mContext and calls initView, which
 * wires the buttons, builds the license text and sizes the window, so views and context must both
 * exist before it runs. Either button saves the checkbox state and dismisses the dialog, and the
 * positive button then routes to account opening. A back key press dismisses the dialog without
 * saving the checkbox.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

public class UpgradeServiceFragment extends DialogFragment implements View.OnClickListener, ClickCallBackListener {
    public static final String TAG = "UpgradeServiceFragment";
    /**
     * Host activity, assigned in onActivityCreated; it stays null until then, and the resource
     * lookups in initLicenseText and setLicenseSpan depend on it.
     */
    public Context mContext;

    public View mRootView;

    public HwTextView mContentView;

    public CheckBox mCheckBox;

    public AutoResizeTextView mPositiveView;

    public AutoResizeTextView mNegativeView;

    /**
     * Filled by setDialogAttr from getDialog(); it is null before initView runs.
     */
    public Dialog mDialog;

    /**
     * openAccountProtocol
     */
    public String mOpenAccountProtocol;

    /**
     * openAccountPrivacyProtocol
     */
    public String mPrivacyProtocol;

    /**
     * Gives the inner DialogKeyIntercept a tag for its log lines.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * mContext must be set before initView, because initLicenseText reads string and color
     * resources through it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        this.initView();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A fast repeat tap still reports the click to the analytics instrumentation before
        // returning, so that every tap is recorded while only the first one acts.
        if (WalletDoubleClickUtil.isFastDoubleClick(v.getId())) {
            LogPayChange.info(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        final int i = v.getId();
        // Cancel path: persist the checkbox choice first, then close without routing anywhere.
        if (i == R.id.dialog_negative) {
            handleNoLongNotice();
            dismissAllowingStateLoss();
        } else if (i == R.id.dialog_positive) {
            handleNoLongNotice();
            dismissAllowingStateLoss();
            LogPayChange.info(TAG, "onClick to upgrade", false);
            Router.getInstance(mContext).openAccount(this.mContext, "paychange_upgrade");
        } else {
            LogPayChange.info(TAG, "onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. The title feature has to
        // be requested before the dialog's content is set, which is why this happens here.
        if (getDialog() != null) {
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // With the two-argument inflate, the layout is attached to container whenever container is
        // non-null.
        this.mRootView = inflater.inflate(R.layout.dialog_upgrade_service_layout, container);
        return mRootView;
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each instrumented lifecycle hook calls super first and then forwards the same event to
        // the analytics collector.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * Called through the clickable spans built in setLicenseSpan. Text equal to the
     * account-opening protocol name opens the license page, and any other text opens the privacy
     * page. Nothing happens once the fragment is detached from its activity.
     */
    @Override
    public void performOneProtocolClick(String text) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.equals(text, mOpenAccountProtocol)) {
            PaychangeJumpPageUtil.openPetalPayLicense(getActivity());
        } else {
            PaychangeJumpPageUtil.openPetalPayPrivacy(getActivity());
        }
    }

    @Override
    public void performTwoProtocolClick(String text) {

    }

    @Override
    public void performThreeProtocolClick(String text) {

    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Makes the window full-width, content-high and pinned to the bottom center on a transparent
     * background. Outside touches are ignored, but the dialog stays cancelable so the back key
     * still reaches DialogKeyIntercept.
     */
    private void setDialogAttr() {
        mDialog = this.getDialog();
        if (mDialog == null) {
            LogPayChange.info(TAG, "setDialogAttr mDialog == null", false);
            return;
        }
        Window dialogWindow = this.mDialog.getWindow();
        // Returns silently, with no log line, when there is no window or activity.
        if (dialogWindow == null || this.getActivity() == null) {
            return;
        }
        LogPayChange.info(TAG, "setDialogAttr", false);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        mDialog.setOnKeyListener(new DialogKeyIntercept());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    /**
     * ontString is the whole displayed text, and each entry in key is a substring that gets styled
     * and made clickable. Clicks go through TvAgreeClickListener to callBackListener, which here
     * is this fragment. Blank text returns before the view is touched.
     */
    private void setLicenseSpan(TextView content, ClickCallBackListener callBackListener, String ontString,
        String... key) {
        if (StringUtil.isEmpty(ontString, true)) {
            return;
        }
        LocalLinkMovementMethod methodLocal = LocalLinkMovementMethod.getInstance();
        methodLocal.setClickColor(mContext.getResources().getColor(R.color.wt_license_click_h5));
        // Without a movement method on the TextView, clickable spans would not react to taps.
        content.setMovementMethod(methodLocal);
        int color = mContext.getResources().getColor(R.color.wallet_functional_blue);
        // Honor builds use the Honor accent color for the links instead of the functional blue.
        if (WidgetBuilder.isHonor()) {
            color = mContext.getResources().getColor(R.color.emui_accent_honor);
        }
        SpannableString spannableString = new SpannableString(ontString);
        SpanUtil.applyTextStyle(spannableString, key);
        SpanUtil.setClickableSpan(spannableString, color, new LicenseClickUtil.TvAgreeClickListener(callBackListener),
            key);
        content.setText(spannableString);
    }

    /**
     * Keeps both protocol names in fields so that performOneProtocolClick can later tell which
     * link was tapped by comparing texts.
     */
    private void initLicenseText() {
        mOpenAccountProtocol = mContext.getResources().getString(R.string.paychange_petal_open_account_license_new);
        mPrivacyProtocol = mContext.getResources().getString(R.string.paychange_petal_open_account_license_privacy);
        mContentView.setText(mContext.getResources()
            .getString(R.string.paychange_open_account_license_bank_icbc_new, mOpenAccountProtocol,
                mPrivacyProtocol));
        // The spans are built from the text as displayed and trimmed, so both protocol names must
        // appear verbatim in the formatted string for their links to work.
        String allStr = mContentView.getText().toString().trim();
        setLicenseSpan(mContentView, this, allStr, mOpenAccountProtocol, mPrivacyProtocol);
    }

    private void initView() {
        // Returns when onCreateView has not inflated a root, so no listeners, text or window
        // attributes are set.
        if (mRootView == null) {
            return;
        }
        mContentView = mRootView.findViewById(R.id.dialog_context);
        mCheckBox = mRootView.findViewById(R.id.check_box);
        mPositiveView = mRootView.findViewById(R.id.dialog_positive);
        mNegativeView = mRootView.findViewById(R.id.dialog_negative);
        mPositiveView.setOnClickListener(this);
        mNegativeView.setOnClickListener(this);
        initLicenseText();
        setDialogAttr();
    }

    /**
     * Stores the checkbox state under "upgradeServiceSPKey", the same value as
     * MergeConstant.UPGRADE_SERVICE_SP_KEY. Both buttons call this before dismissing; the back key
     * does not, so dismissing with back leaves the stored value unchanged.
     */
    public final void handleNoLongNotice() {
        if (mCheckBox != null) {
            LogPayChange.info(TAG, "handleNoLongNotice isChecked = " + mCheckBox.isChecked(), false);
            PayChangeSPUtil.getInstance(getActivity()).putBooleanValue("upgradeServiceSPKey", mCheckBox.isChecked());
        }
    }

    /**
     * A non-static inner class so it can dismiss the enclosing fragment. Its constructor is
     * private, and it is created only in setDialogAttr.
     */
    public class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogPayChange.info(UpgradeServiceFragment.getLogTag(), "DialogKeyIntercept key event", false);
            // Every key event reaching the dialog is logged, but only the back key dismisses it.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogPayChange.info(UpgradeServiceFragment.getLogTag(), "DialogKeyIntercept key back", false);
                UpgradeServiceFragment.this.dismissAllowingStateLoss();
            }
            // Returning false leaves the event unconsumed, so the dialog's own key handling still
            // receives it.
            return false;
        }

        private DialogKeyIntercept() {

        }
    }
}
