/*
 * Dialog fragment shown after account logout when some cards could not be removed. onCreateDialog
 * inflates the layout, and initView fills in the failed-card count with a clickable link text that
 * opens the wallet main screen. The host activity receives the user's choice through
 * IFinishListener, which is captured in onAttach. The positive button reports -1, while the
 * negative button and the link report 0. setUseBusCardOperate must be called before the dialog is
 * built, because it selects how the failed cards are counted.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.logout.LogoutBusCardOperate;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

/**
 * Implements the tips click callback so that taps routed through HWAccountLogoutTipsClickUtil end
 * in onAgreementClick.
 */
@SuppressLint({"InflateParams"})
public class HWAccountLogoutDialogFragment extends BaseLifeCycleReportDialogFragment implements HWAccountLogoutTipsClickUtil.ClickCallBackListener {
    public static final String LOG_TAG = "HWAccountLogoutDialogFragment";
    // Set in onCreateDialog and reused by onConfigurationChanged, which therefore needs the dialog
    // to have been created first.
    public Dialog dialog = null;
    public View contentView = null;
    public String detailText = "";
    public String walletLinkText = "";
    public TextView suggestionTextView;
    public TextView removeCardResultView;
    // Stays null when the host activity does not implement IFinishListener, and then the buttons
    // report nothing.
    public IFinishListener finishListener = null;
    public int requestCode = 0;
    public int failedCardCount = 0;

    public boolean useBusCardOperate = false;

    public static HWAccountLogoutDialogFragment newInstance() {
        return new HWAccountLogoutDialogFragment();
    }

    // Views are looked up again on every call, so a configuration change rebinds the text from the
    // new resources. The message is filled in only while the fragment is attached, because it
    // needs getString and getResources.
    private void initView(View v) {
        if (getActivity() == null) {
            LogC.warn(LOG_TAG, "get activity but return null.", false);
            return;
        }
        removeCardResultView = v.findViewById(R.id.account_logout_remove_card_result);
        suggestionTextView = v.findViewById(R.id.account_logout_remove_card_suggestion);
        if (isAdded()) {
            showDeleteFailedMessage();
        }
    }

    // Span covering the wallet link: a click goes to onAgreementClick, and it draws in the theme
    // color, bold and without underline.
    public class TextClickSpan extends ClickableSpan {
        private TextClickSpan() {
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            onAgreementClick(widget);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.wallet_revision_theme_color, getActivity().getTheme()));
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    public interface IFinishListener {
        void onFinish(int i);
    }

    // Returns true for back-key down events, which consumes them so back cannot dismiss the
    // dialog. Key-up events and other keys are left to default handling.
    public static class DialogKeyListener implements DialogInterface.OnKeyListener {
        private DialogKeyListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    // Static accessor used by the anonymous button listeners to read the current listener at click
    // time.
    public static IFinishListener getFinishListener(HWAccountLogoutDialogFragment hWAccountLogoutDialogFragment) {
        return hWAccountLogoutDialogFragment.finishListener;
    }

    public final void showDeleteFailedMessage() {
        if (useBusCardOperate) {
            // The count comes from bus cards only or from all cards, depending on
            // useBusCardOperate, and is recomputed each time the message is shown.
            failedCardCount = LogoutBusCardOperate.countBusCardsOfUser(getActivity());
        } else {
            failedCardCount = HWAccountLogoutActivity.countCards(getActivity());
        }
        LogC.info(LOG_TAG, "endNums is " + failedCardCount);
        removeCardResultView.setText(getString(R.string.wallet_account_logout_delete_card_fail));
        walletLinkText = getString(R.string.wallet_account_logout_to_wallet);
        // failedCardCount both selects the plural form and is formatted into it. The result and
        // the link text then fill the detail template.
        detailText = getString(R.string.wallet_account_logout_delete_card_fail_detail_global_new, new Object[] { getResources().getQuantityString(
                R.plurals.wallet_account_logout_delete_card_fail_num02, failedCardCount, new Object[] { Integer.valueOf(failedCardCount) }), walletLinkText });
        SpannableString spn = new SpannableString(detailText);
        int start = detailText.indexOf(walletLinkText);
        int end = start + walletLinkText.length();
        // Example: if the link text "Go to Wallet" starts at index 40, the span covers 40..52. If
        // it is not found, the whole text becomes clickable, and empty link text yields an empty
        // 0..0 span.
        if (start == -1) {
            end = detailText.length();
            start = 0;
        }
        if (TextUtils.isEmpty(walletLinkText)) {
            end = 0;
            start = 0;
        }
        spn.setSpan(new TextClickSpan(), start, end, 33);
        // The touch listener gets the same span bounds so it can tell whether a tap landed on the
        // link.
        HWAccountLogoutTipsClickUtil.TvAgreeOnTouchListener tvAgreeOnTouchListener = new HWAccountLogoutTipsClickUtil.TvAgreeOnTouchListener(suggestionTextView, getActivity(), this, spn, new int[] { start, end });
        suggestionTextView.setText(spn);
        suggestionTextView.setOnTouchListener(tvAgreeOnTouchListener);
        suggestionTextView.setMovementMethod(new LocalLinkMovementMethod());
    }

    public void setUseBusCardOperate(boolean useBusCardOperate) {
        this.useBusCardOperate = useBusCardOperate;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement IFinishListener is tolerated; the cast failure is
            // only logged.
            this.finishListener = (IFinishListener) activity;
        } catch (ClassCastException e) {
            LogC.warn(LOG_TAG, "ClassCastException.", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.verbose(LOG_TAG, "config changed.", false);
        // Rebuilds the text for the new configuration, then resets the window size because the
        // dialog window keeps its old attributes.
        initView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = -2;
        params.width = -1;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogC.verbose(LOG_TAG, "HWAccountLogoutDialogFragment on create dialog.", false);
        // The content view is inflated before initView runs, so the message fields exist before
        // the buttons are attached.
        HwDialogCustom dialogNew = new HwDialogCustom(getActivity(), com.huawei.cp3.R.style.CustomDialogTheme);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.hwaccount_logout_retry_layout, null);
        dialogNew.setCustomContentView(contentView);
        dialogNew.setShowingOnClick(true);
        dialog = dialogNew;
        initView(contentView);
        if (isAdded()) {
            dialogNew.setTitle("");
        }
        dialogNew.setPositiveButton(getString(R.string.wallet_account_logout_pass),
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (getFinishListener(HWAccountLogoutDialogFragment.this) != null) {
                            getFinishListener(HWAccountLogoutDialogFragment.this).onFinish(-1);
                        }
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        dialogNew.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (getFinishListener(HWAccountLogoutDialogFragment.this) != null) {
                    getFinishListener(HWAccountLogoutDialogFragment.this).onFinish(0);
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // Together with the outside-touch setting below, this leaves the two buttons and the link
        // as the only ways out.
        dialogNew.setOnKeyListener(new DialogKeyListener());
        dialogNew.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onAgreementClick(View view) {
        // A null view or a repeated click on the same view id is ignored, so a quick double tap
        // does not launch the wallet twice.
        if (view == null) {
            LogC.verbose(LOG_TAG, "goto wallet click view is null.", false);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.verbose(LOG_TAG, "goto wallet isDoubleClick.", false);
            return;
        }
        Intent intent = new Intent();
        // Opens the wallet main activity by explicit package and class name, then reports 0 to the
        // host, the same as cancel.
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.view.MainActivity");
        SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
        if (finishListener != null) {
            finishListener.onFinish(0);
        }
    }

    public Dialog getCustomDialog() {
        return dialog;
    }
}
