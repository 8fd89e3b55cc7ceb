/*
 * Collects a recharge amount and runs the recharge flow. onCreate builds a DcepRechargePresenter
 * with an inner Callback, and the presenter reports back through it. Each onResume refreshes the
 * stored bound-card display, recomputes the button state and calls sync. Typing runs inputCheck
 * against the presenter's limit. The button stays unclickable until showLimit arrives; a click
 * then checks wallet state, network and the stored wrong-password count before asking for the pay
 * password. A verified password sends the formatted amount to presenter.exchange, and Callback
 * opens the success or failure screen and finishes this one.
 */
package com.huawei.dcep.function.trade.recharge.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.statusrecord.DcepStatusRecordUitls;
import com.huawei.dcep.base.util.dialog.listdialog.DcepBankCardChooseDialog;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.sync.DcepSyncViewRemindUtils;
import com.huawei.dcep.base.util.ui.BankCardUtils;
import com.huawei.dcep.base.util.ui.CurrencyUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.base.util.ui.SystemBarUtils;
import com.huawei.dcep.base.view.CashInputEditText;
import com.huawei.dcep.function.trade.recharge.presenter.DcepRechargePresenter;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;
import java.util.Locale;

/**
 * Recharge Input
 */
public class DcepRechargeInputActivity extends DcepBaseActivity {

    private static final String TAG = "tag-" + DcepRechargeInputActivity.class.getSimpleName();
    private DcepRechargePresenter presenter;
    private CashInputEditText rechargeAmountEt;
    private Button rechargeBtn;
    private TextView limitMsgTv;
    private TextView inputCheckTipTv;
    private ConstraintLayout bankInfoLayout;
    private TextView bankNameTv;
    ImageView bankIconIv;

    private View bindCardView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initListener, because the amount watcher calls
        // presenter.overRechargeLimit on the first edit.
        presenter = new DcepRechargePresenter(mContext, new Callback());
        SecureKeyboardUtil.setBanOverLayActivity(this);
        // initView must run before initListener, which registers listeners on the views it looks
        // up.
        initView();
        initListener();
        beforeQueryLimit();//init rechargeBtn to unclickable
        // This runs once per creation, so the 24-hour reset of the wrong-password count is checked
        // when the screen opens, not on each click.
        checkPasswordWrongTimes();
    }

    /**
     * Replaces the base header with the title bar inside this layout. The base head is hidden, the
     * title and back button are wired by hand, and the root view and status bar are made
     * transparent.
     */
    @Override
    public void initBaseOnCreate() {
        hideHead();
        setContentView(setLayoutId());
        ((TextView) findViewById(R.id.title_name_left)).setText(titleId());
        findViewById(R.id.title_imagebutton_right)
                .setVisibility(isTittleBtnRightVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_imagebutton_left).setOnClickListener(view -> finish());
        findViewById(R.id.layout).setBackgroundResource(R.color.transparent);
        // 透明状态栏
        View vStatusBar = findViewById(R.id.status_bar_theme_bg_transparent);
        new SystemBarUtils(this, vStatusBar, false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_recharge_input;
    }

    @Override
    public int titleId() {
        return R.string.dcep_recharge;
    }

    private void initView() {
        rechargeAmountEt = findViewById(R.id.dcep_recharge_amount);
        inputCheckTipTv = findViewById(R.id.dcep_recharge_input_check_tip);
        bankInfoLayout = findViewById(R.id.dcep_public_bankcard);
        bankNameTv = findViewById(R.id.bank_name_and_num);
        bindCardView = findViewById(R.id.dcep_public_bindcard_tip);
        rechargeBtn = findViewById(R.id.dcep_recharge_next_btn);
        limitMsgTv = findViewById(R.id.dcep_recharge_input_limit);
        bankIconIv = findViewById(R.id.bank_icon);
        DcepStatusRecordUitls.getInstance().getWalletState(this);
    }

    private void initPresenter() {
        // This placeholder stays until showLimit replaces it with the single-transaction limit.
        limitMsgTv.setText(R.string.dcep_query_and_wait_note);
        // The bound-card flag and default card fields are read from shared storage on every
        // resume, so a card bound on another screen shows when the user comes back.
        boolean isBindedCard = DcepSpUtil.getInstance(this).getBoolean("sp_isBinded_card", false);
        if (isBindedCard) {
            presenter.queryAccountInfo();
            // Hide button of bind card.
            findViewById(R.id.dcep_public_bindcard_tip).setVisibility(View.GONE);
            // Show content of bind card.
            findViewById(R.id.dcep_public_bankcard).setVisibility(View.VISIBLE);
            bankIconIv.setImageResource(BankCardUtils
                    .getBankLogo(DcepSpUtil.getInstance(mContext).getString("sp_default_trade_bankcard_cd", "")));
            String bankName = DcepSpUtil.getInstance(mContext).getString("sp_default_trade_bankcard_name", "");
            String bankNumbase = DcepSpUtil.getInstance(mContext).getString("sp_default_trade_bankcard_num", "");
            // The card number and the bank name are both stored encrypted and are decrypted before
            // display.
            bankNumbase = CommonAegisAESManager.getInstance().descryptAegisPersistent(bankNumbase);

            // Only the last four digits of the card number are shown.
            String bankNum = bankNumbase.length() >= 4
                    ? bankNumbase.substring(bankNumbase.length() - 4) : bankNumbase;

            // For example, a decrypted number "1234567890" under bank name "X" shows as "X(7890)".
            // A number shorter than four characters is shown whole.
            String nameAndNumStr = CommonAegisAESManager.getInstance().descryptAegisPersistent(bankName) + "(" + bankNum + ")";
            bankNameTv.setText(nameAndNumStr);
        }
    }

    private void initListener() {
        bindCardView.setOnClickListener(view -> DcepActivityJumpEntrance.jumpToBindCard(this));
        // The click path runs inside the getWalletState callback. When offline, it shows the
        // no-network dialog. With five or more stored wrong entries, a message dialog replaces the
        // password dialog: a count of 4 still opens the password dialog, but 5 does not.
        rechargeBtn.setOnClickListener(view -> DcepStatusRecordUitls.getInstance().
                getWalletState(this, pwd -> {
                    if (!NetworkUtil.isNetworkConnected(mContext)) {
                        showNoNetworkDialog();
                    } else {
                        int times = DcepSpUtil.getInstance(mContext).getInt("dcep_recharge_password_wrong_times", 0);
                        if (times < 5) {
                            showDialogPassword();
                        } else {
                            // A fresh Callback is used here only for its showDialog, whose OK
                            // button dismisses the dialog through Callback.onClick.
                            Callback callback = new Callback();
                            callback.showDialog(getString(R.string.dcep_password_wrong_msg));
                        }
                    }
                }));
        rechargeAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // decimal runs first so inputCheck sees the adjusted text. Any edit it makes to
                // the Editable fires this watcher again.
                CurrencyUtil.decimal(editable);
                inputCheck();
            }
        });
        // This first listener only reports being offline. queryDefaultCardInfoSuccess replaces it
        // with one that opens the card chooser.
        bankInfoLayout.setOnClickListener(view -> {
            if (!NetworkUtil.isNetworkConnected(this)) {
                showNoNetworkDialog();
            }
        });
    }

    // Resets the wrong password count once 24 hours have passed since the last wrong input.
    private void checkPasswordWrongTimes() {
        // A missing timestamp defaults to 0, which makes the interval far more than 24 hours, so
        // the count is reset to 0.
        long lastTime = DcepSpUtil.getInstance(mContext).getLong("dcep_recharge_password_wrong_last_time", 0L);
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastTime;
        // A negative interval means the stored time is later than the current clock, and then the
        // count is kept as it is.
        if (intervalTime < 0) {
            return;
        }
        // 3.6E06 is the number of milliseconds in an hour, so temp is the elapsed hours. For
        // example, 90,000,000 ms gives 25.0 and resets the count, while 82,800,000 ms gives 23.0
        // and keeps it.
        double temp = (intervalTime * 1.0 / 3.6E06) * 1.0;
        if (temp >= 24.0) {
            DcepSpUtil.getInstance(mContext).putInt("dcep_recharge_password_wrong_times", 0);
        }
    }

    /**
     * Only clickable is cleared here; inputCheck and onResume handle enabled separately, and a
     * click needs both.
     */
    private void beforeQueryLimit() {
        rechargeBtn.setClickable(false);
    }

    /**
     * Called from showLimit once the limit is known. Focus is requested only while online, but
     * clickability is restored either way.
     */
    private void afterQueryLimit() {
        if (NetworkUtil.isNetworkConnected(mContext)) {
            rechargeAmountEt.setFocusableInTouchMode(true);
            rechargeAmountEt.setFocusable(true);
            rechargeAmountEt.requestFocus();
        }
        rechargeBtn.setClickable(true);
    }

    private void showDialogPassword() {
        this.showVerifyPayPass(AccountManager.getInstance().getAccountId(),
                getString(R.string.dcep_password_input_msg));
    }

    /**
     * Sets the button and the two message views from the typed amount. Over the presenter's limit,
     * the over-quota tip with presenter.getLimit replaces the limit message and the button is
     * disabled. A positive amount with a bound card enables the button. An empty or zero amount,
     * or no bound card, disables it and shows the limit message.
     */
    private void inputCheck() {
        int amountInt = DcepMoneyUtil.cashYuanString2FenInt(rechargeAmountEt.getText().toString());
        if (presenter.overRechargeLimit(amountInt)) {
            String tips = this.getString(R.string.dcep_max_exceeding_quota) + " \u00a5"
                    + presenter.getLimit();
            limitMsgTv.setVisibility(View.GONE);
            inputCheckTipTv.setText(tips);
            inputCheckTipTv.setVisibility(View.VISIBLE);
            rechargeBtn.setEnabled(false);
        } else if (amountInt > 0
                && DcepSpUtil.getInstance(this).getBoolean("sp_isBinded_card", false)) {
            rechargeBtn.setEnabled(true);
            inputCheckTipTv.setVisibility(View.GONE);
            limitMsgTv.setVisibility(View.VISIBLE);
        } else {
            rechargeBtn.setEnabled(false);
            inputCheckTipTv.setVisibility(View.GONE);
            limitMsgTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not once, so account info is queried again each time the
        // screen returns.
        initPresenter();
        // This checks for non-empty text, a bound card and the recharge limit.
        if (rechargeAmountEt.length() > 0 && DcepSpUtil.getInstance(this).getBoolean("sp_isBinded_card", false)
                && !presenter.overRechargeLimit(
                        DcepMoneyUtil.cashYuanString2FenInt(rechargeAmountEt.getText().toString()))) {
            // This follows the same rule as inputCheck's enabling branch but leaves the message
            // views as they are.
            rechargeBtn.setEnabled(true);
        } else {
            rechargeBtn.setEnabled(false);
        }
        presenter.sync();
    }

    @Override
    public void onPayPassVerifySuccess(String password, int dlgType) {
        // The progress indicator stays until rechargeSuccess or rechargeFail cancels it.
        showProgress(getString(R.string.dcep_recharge_now));
        String cashString = DcepMoneyUtil.formatCash(rechargeAmountEt.getText().toString());
        // The raw text goes through formatCash before it is sent with the password to exchange.
        presenter.exchange(cashString, password);
    }

    /**
     * 网络连接时重新查询账户信息并同步
     * @param context context
     */
    @Override
    public void networkConnected(Context context) {
        // The null check skips the new query and sync when the presenter has not been created yet.
        if (this.presenter != null) {
            this.presenter.queryAccountInfo();
            this.presenter.sync();
        }
    }

    @Override
    public void onPasswordInputCompleted(final int dialogCode, final String password) {
        // Every completed password entry is passed on as verified with dialog type 1, and
        // dialogCode is not passed on.
        onPayPassVerifySuccess(password, 1);
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    /**
     * Callback
     */
    public class Callback implements DcepRechargeViewInterface, DialogInterface.OnClickListener {

        /**
         * Only the activity creates instances. As an inner class, each one reads and updates the
         * activity's views directly, and it also acts as the OK listener for its dialogs.
         */
        private Callback() {}

        /**
         * Recharge success
         */
        @Override
        public void rechargeSuccess() {
            cancelProgress();
            DcepSyncViewRemindUtils.getInstance(DcepRechargeInputActivity.this).resetSynNum();
            LogC.i(TAG, "rechargeSuccess, put offline count to 5");
            Intent intent = new Intent(DcepRechargeInputActivity.this, DcepRechargeSuccessActivity.class);
            // The typed amount text goes into the "amount" extra, which the success screen
            // displays as it is.
            intent.putExtra("amount", rechargeAmountEt.getText().toString());
            startActivity(intent);

            // Finishing means Back does not return to the submitted form.
            finish();
        }

        /**
         * Recharge fail
         *
         * @param code    result code
         * @param details error details
         */
        @Override
        public void rechargeFail(final String code, final String details) {
            // Only details is forwarded, under the "error_message" key that
            // DcepRechargeFailActivity reads; code is not passed on.
            cancelProgress();
            Intent intent = new Intent(DcepRechargeInputActivity.this, DcepRechargeFailActivity.class);
            intent.putExtra("error_message", details);
            startActivity(intent);
            finish();
        }

        /**
         * Wallet Unused
         */
        @Override
        public void showWalletUnused() {
            cancelProgress();
            // Progress is cancelled before the dialog is posted to the UI thread. Its button uses
            // this Callback, whose onClick dismisses it.
            DcepRechargeInputActivity.this.runOnUiThread(() -> {
                HwDialogInterface walletDialog = WidgetBuilder.createDialog(DcepRechargeInputActivity.this);
                walletDialog.setMessage(DcepRechargeInputActivity.this.getString(R.string.dcep_wallet_unused));
                walletDialog.setPositiveButton(DcepRechargeInputActivity.this.getString(R.string.dcep_res_buttonname_know), this);
                walletDialog.show();
            });
        }

        private void showDialog(String msg) {
            HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(mContext);
            hwDialogInterface.setMessage(msg);
            hwDialogInterface.setPositiveButton(getString(R.string.dcep_ok), this);
            hwDialogInterface.show();
        }

        /**
         * On click
         *
         * @param dialog dialog
         * @param id     id
         */
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            dialog.dismiss();
        }

        @Override
        public void showLimit(String limit) {
            // Posted to the UI thread because it updates views. afterQueryLimit makes the recharge
            // button clickable, so nothing can be submitted before the limit arrives.
            DcepRechargeInputActivity.this.runOnUiThread(() -> {
                String str = getString(R.string.dcep_single_trans_limit) + " \u00a5" + limit;
                limitMsgTv.setText(str);
                inputCheckTipTv.setVisibility(View.GONE);
                afterQueryLimit();
            });
        }

        @Override
        public void queryDefaultCardInfoSuccess(BindCardInfo bindCardInfo) {
            LogC.i(TAG, "queryDefaultCardInfoSuccess");
            String cardNo = bindCardInfo.getCardNo();
            // A null or empty card number returns early and leaves the offline-only card-row
            // listener in place.
            if (cardNo == null || cardNo.isEmpty()) {
                return;
            }
            DcepRechargeInputActivity.this.runOnUiThread(() -> {
                bankInfoLayout.setOnClickListener(view -> {
                    if (!NetworkUtil.isNetworkConnected(mContext)) {
                        showNoNetworkDialog();
                        return;
                    }
                    List<BindCardInfo> bindCardList = presenter.getBindCardList();
                    // An empty card list only shows a toast, and no chooser opens.
                    if (bindCardList.isEmpty()) {
                        Toast.makeText(mContext, R.string.dcep_empty_bind_card_info, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        DcepBankCardChooseDialog dcepBankCardChooseDialog
                                = new DcepBankCardChooseDialog(DcepRechargeInputActivity.this, bindCardList);
                        dcepBankCardChooseDialog.show();
                        // The dismiss listener is set after show. On dismiss, the chosen card's
                        // bank name and anonymized number show as "name(number)", and the card is
                        // handed to the presenter.
                        dcepBankCardChooseDialog.setOnDismissListener(dialog -> {
                            String transformedCardNo = StringUtils.anonymizationBankCard(
                                    DcepRechargeInputActivity.this, dcepBankCardChooseDialog.getChosenCard().getCardNo());
                            bankNameTv
                                    .setText(String.format(Locale.ROOT, "%s(%s)",
                                            dcepBankCardChooseDialog.getChosenCard().getBankName(),
                                            transformedCardNo));
                            presenter.setChosenCard(dcepBankCardChooseDialog.getChosenCard());
                        });
                    }
                });
            });
        }

        @Override
        public void queryAccountInfoFail(Exception e) {
            LogC.e(TAG, "query account information fail" + e.getMessage());
            // On failure, the limit message is replaced with a card-not-found note and the
            // over-quota tip is hidden.
            DcepRechargeInputActivity.this.runOnUiThread(() -> {
                limitMsgTv.setText(R.string.dcep_can_not_find_card_info);
                inputCheckTipTv.setVisibility(View.GONE);
            });
        }

        @Override
        public void notifyNetworkError() {
            showNoNetworkDialog();
        }
    }
}
