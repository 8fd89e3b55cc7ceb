/*
 * Shows the confirmation dialog for account logout, with buttons to keep cards, delete cards or
 * cancel, and reports the choice to the hosting activity through IFinishListener. onAttach takes
 * the activity as the listener. onCreateDialog inflates the layout, fills the tip texts through
 * initView, adapts the buttons for elder mode and wires each button to a finishWith method, which
 * dismisses the dialog and then reports a result code. When isChinaService is false, the second
 * tip and the save button are hidden and the first tip is plain text; otherwise a styled "know
 * more" span is appended whose click ends in onLinkClicked. Back-key presses are consumed and
 * touches outside do not cancel the dialog.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 帐号退出时的提示弹框
 */
@SuppressLint("InflateParams")
public class HWAccountLogoutTipsDialogFragment extends BaseLifeCycleReportDialogFragment
        implements HWAccountLogoutTipsClickUtil.ClickCallBackListener {
    public static final String TAG = "HWAccountLogoutTipsDialogFragment";

    /**
     * 弹框关闭结果:按钮保存卡片
     */
    public static final int RESULT_SAVE_CARD = 1;

    /**
     * 弹框关闭结果:按钮删除卡片
     */
    public static final int RESULT_DELETE_CARD = 2;

    /**
     * Assigned in onCreateDialog before initView and adjustElderModeButtons run;
     * onConfigurationChanged and adjustElderModeButtons dereference it without a null check, so
     * they depend on onCreateDialog having run first.
     */
    public Dialog customDialog = null;

    public TextView firstTipText;

    public TextView secondTipText;
    /**
     * Kept so onConfigurationChanged can run initView again on the same inflated views.
     */
    public View contentView;
    /**
     * Stays empty until setStaticTexts runs; setupAgreementLink then finds the empty string at
     * index 0, giving a zero-length span from 0 to 0.
     */
    public String knowMoreText = "";

    /**
     * Set only when the attached activity implements IFinishListener; while it is null, button
     * results and link clicks are dropped after the dialog is dismissed.
     */
    public IFinishListener finishListener = null;

    /**
     * newInstance function
     *
     * @return HWAccountLogoutTipsDialogFragment
     */
    public static HWAccountLogoutTipsDialogFragment newInstance() {
        return new HWAccountLogoutTipsDialogFragment();
    }

    /**
     * These static helpers let the anonymous button listeners reach the final finishWith methods
     * through an explicit fragment reference.
     */
    public static void cancelFromButton(HWAccountLogoutTipsDialogFragment dialog) {
        dialog.finishWithCancel();
    }

    public static void saveCardFromButton(HWAccountLogoutTipsDialogFragment dialog) {
        dialog.finishWithSaveCard();
    }

    public static void deleteCardFromButton(HWAccountLogoutTipsDialogFragment dialog) {
        dialog.finishWithDeleteCard();
    }

    private void dismissDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed before the listener is told, so the host gets the result after the
     * dialog has been asked to close.
     */
    public final void finishWithSaveCard() {
        dismissDialog();
        if (finishListener != null) {
            finishListener.onFinished(RESULT_SAVE_CARD);
        }
    }

    public final void finishWithDeleteCard() {
        dismissDialog();
        if (finishListener != null) {
            finishListener.onFinished(RESULT_DELETE_CARD);
        }
    }

    public final void finishWithCancel() {
        dismissDialog();
        if (finishListener != null) {
            // Activity.RESULT_CANCELED is 0, which keeps it apart from RESULT_SAVE_CARD (1) and
            // RESULT_DELETE_CARD (2).
            finishListener.onFinished(Activity.RESULT_CANCELED);
        }
    }

    private void setStaticTexts() {
        firstTipText.setText(getString(R.string.wallet_account_logout_content_tip1));
        secondTipText.setText(getString(R.string.wallet_account_logout_content_tip2));
        knowMoreText = getString(R.string.wallet_account_logout_know_more);
    }

    /**
     * Returns without touching any field when there is no activity. The static texts must be set
     * before setupAgreementLink, because that method reads knowMoreText.
     */
    private void initView(View contentView) {
        if (getActivity() == null) {
            LogC.j(TAG, "get activity but return null.", false);
            return;
        }
        firstTipText = (TextView) contentView.findViewById(R.id.account_logout_dian_1_text);
        secondTipText = (TextView) contentView.findViewById(R.id.account_logout_dian_2_text);
        if (!WalletCardInfoManagerUtil.isChinaService(getContext())) {
            RelativeLayout logoutDian2Wrapper = (RelativeLayout) contentView.findViewById(R.id.account_logout_dian_2_wrapper);
            logoutDian2Wrapper.setVisibility(View.GONE);
        }

        // getString needs the fragment to be attached, so the resource lookups for the static
        // texts run only when isAdded is true.
        if (this.isAdded()) {
            setStaticTexts();
        }
        setupAgreementLink();
    }

    private void setupAgreementLink() {
        if (!WalletCardInfoManagerUtil.isChinaService(getContext())) {
            firstTipText.setText(getString(R.string.wallet_account_logout_content_tip1));
            return;
        }
        // Example: a tip of 10 characters plus "\n" puts the link text at startIndex 11. indexOf
        // returns the first match, so the span lands inside the tip text if the tip already
        // contains the link text.
        String context = getString(R.string.wallet_account_logout_content_tip1) + "\n" + knowMoreText;
        SpannableString spannableString = new SpannableString(context);
        int startIndex = context.indexOf(knowMoreText);
        int endIndex = startIndex + knowMoreText.length();
        spannableString.setSpan(new TextClickSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span bounds are passed to the touch listener together with the same spannable text
        // that is bound to the view.
        int[] pos = new int[]{startIndex, endIndex};
        HWAccountLogoutTipsClickUtil.TvAgreeOnTouchListener mTextViewOnTouchListener = new HWAccountLogoutTipsClickUtil.TvAgreeOnTouchListener(
                firstTipText, getActivity(), this, spannableString, pos);
        bindClickableText(firstTipText, spannableString, mTextViewOnTouchListener);
    }

    /**
     * 拦截返回键按下事件
     */
    public static class DialogKeyListener implements DialogInterface.OnKeyListener {
        private DialogKeyListener() {}

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Returning true consumes only the back key's ACTION_DOWN; every other key, and the
            // back key's ACTION_UP, is left to the dialog's default handling.
            return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    /**
     * Does nothing unless elder mode is active. It sets the height of all three buttons to
     * WRAP_CONTENT and reads the margin density from customDialog, so it must run after
     * customDialog is assigned.
     */
    public final void adjustElderModeButtons(View contentView) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        Button saveButton = (Button) contentView.findViewById(R.id.account_logout_save_card);
        LinearLayout.LayoutParams saveButtonParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
        saveButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        saveButton.setLayoutParams(saveButtonParams);

        Button deleteButton = (Button) contentView.findViewById(R.id.account_logout_delete_card);
        LinearLayout.LayoutParams deleteButtonParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
        deleteButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        deleteButton.setLayoutParams(deleteButtonParams);

        Button cancelButton = (Button) contentView.findViewById(R.id.account_logout_cancel);
        LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        cancelButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // A value of 3.2 or more from ElderModeUtil.getCurrentFontScale() passes 70.0f to UiUtil.dpToPx, otherwise 20.0f.
        // Each cast requires the button's parent to be a LinearLayout.
        if (ElderModeUtil.getCurrentFontScale() >= 3.2f) {
            cancelButtonParams.bottomMargin = UiUtil.dpToPx(customDialog.getContext(), 70.0f);
        } else {
            cancelButtonParams.bottomMargin = UiUtil.dpToPx(customDialog.getContext(), 20.0f);
        }
        cancelButton.setLayoutParams(cancelButtonParams);
    }

    /**
     * getCustomDialog function
     *
     * @return Dialog
     */
    public Dialog getCustomDialog() {
        return customDialog;
    }

    /**
     * Sets the spannable text, the touch listener and a LocalLinkMovementMethod on the same
     * TextView, which makes the span clickable.
     */
    public final void bindClickableText(TextView textView, SpannableString spannableString,
                                   HWAccountLogoutTipsClickUtil.TvAgreeOnTouchListener onTouchListener) {
        textView.setText(spannableString);
        textView.setOnTouchListener(onTouchListener);
        textView.setMovementMethod(new LocalLinkMovementMethod());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement IFinishListener, the cast fails, the exception is
            // logged and finishListener stays null.
            finishListener = (IFinishListener) activity;
        } catch (ClassCastException e) {
            LogC.j(TAG, "ClassCastException.", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogC.m(TAG, "config changed.", false);
        // Runs initView again so the tip texts are read from resources under the new
        // configuration. The window is then set back to full width and content height.
        initView(contentView);
        Window window = customDialog.getWindow();
        WindowManager.LayoutParams wParams = window.getAttributes();
        wParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wParams);
    }

    /**
     * onCreateDialog function
     *
     * @param savedInstanceState Bundle
     * @return Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogC.m(TAG, "HWAccountLogoutTipsDialogFragment on create dialog.", false);
        // The dialog is stored in customDialog before initView and adjustElderModeButtons run,
        // because adjustElderModeButtons calls customDialog.getContext().
        HwDialogCustom dialog = new HwDialogCustom(getActivity(), com.huawei.cp3.R.style.CustomDialogTheme);

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.hwaccount_logout_tips_layout, null);
        dialog.setCustomContentView(contentView);
        dialog.setShowingOnClick(true);
        customDialog = dialog;
        initView(contentView);

        adjustElderModeButtons(contentView);

        if (this.isAdded()) {
            // The title string is formatted with the oem_name string as its argument. It is set
            // only while the fragment is attached, because getString needs an attached fragment.
            String title = getString(R.string.wallet_account_logout_title, getString(R.string.oem_name));
            customDialog.setTitle(title);
        }

        Button saveCardButton = (Button) contentView.findViewById(R.id.account_logout_save_card);
        if (!WalletCardInfoManagerUtil.isChinaService(getContext())) {
            // Outside China service the save button is hidden, but it still gets its click
            // listener.
            saveCardButton.setVisibility(View.GONE);
        }
        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.m(TAG, "accountLogoutSaveCardButton onClick", false);
                saveCardFromButton(HWAccountLogoutTipsDialogFragment.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        Button deleteCardButton = (Button) contentView.findViewById(R.id.account_logout_delete_card);
        deleteCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.m(TAG, "accountLogoutDeleteCardButton onClick", false);
                deleteCardFromButton(HWAccountLogoutTipsDialogFragment.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        Button cancelButton = (Button) contentView.findViewById(R.id.account_logout_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.m(TAG, "accountLogoutCancelButton onClick", false);
                cancelFromButton(HWAccountLogoutTipsDialogFragment.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        // Together with setCanceledOnTouchOutside(false), this leaves the three buttons as the
        // ways to close the dialog.
        customDialog.setOnKeyListener(new DialogKeyListener());
        customDialog.setCanceledOnTouchOutside(false);
        return customDialog;
    }

    /**
     * Passes an empty url, so the host decides what the link opens. TextClickSpan.onClick calls
     * this method, and it also implements the ClickCallBackListener callback.
     */
    @Override
    public void onAgreementClick(View view) {
        if (finishListener != null) {
            finishListener.onLinkClicked("", view);
        }
    }

    /**
     * IFinishListener
     */
    public interface IFinishListener {
        /**
         * onFinished function
         *
         * @param type int
         */
        void onFinished(int type);

        /**
         * onLinkClicked function
         *
         * @param url url
         * @param view view
         */
        void onLinkClicked(String url, View view);
    }

    /**
     * TextClickSpan
     */
    public class TextClickSpan extends ClickableSpan {
        private TextClickSpan() {}

        @Override
        @HAInstrumented
        public void onClick(View view) {
            onAgreementClick(view);
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // The color is resolved with getActivity().getTheme(), so the fragment must still have
            // an activity whenever the span is drawn.
            ds.setColor(getResources().getColor(R.color.wallet_revision_theme_color, getActivity().getTheme()));
            ds.setFakeBoldText(true);
        }
    }
}
