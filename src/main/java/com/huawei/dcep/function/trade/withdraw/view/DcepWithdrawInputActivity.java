/*
 * Lets the user enter an amount to withdraw from the wallet balance to a bound bank card, confirm
 * it with a payment password and hand the request to a presenter. onCreate builds the presenter
 * with an inner Callback, wires views and listeners, then blocks the next and withdraw-all actions
 * until a balance arrives. onResume reloads the default card from shared preferences, re-evaluates
 * the next button and asks the presenter to sync. Every text change runs inputCheck against the
 * presenter's limit. The Callback receives balance, card, error and result events from the
 * presenter, and on a withdrawal result it opens a success or failure screen and finishes this
 * one.
 */
package com.huawei.dcep.function.trade.withdraw.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepMvpBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.statusrecord.DcepStatusRecordUitls;
import com.huawei.dcep.base.util.dialog.listdialog.DcepBankCardChooseDialog;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.sync.DcepSyncViewRemindUtils;
import com.huawei.dcep.base.util.ui.BankCardUtils;
import com.huawei.dcep.base.util.ui.CurrencyUtil;
import com.huawei.dcep.base.util.ui.SystemBarUtils;
import com.huawei.dcep.base.view.CashInputEditText;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.dcep.function.trade.withdraw.presenter.DcepWithdrawPresenter;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited helpers such as showVerifyPayPass, showProgress, cancelProgress and
 * showNoNetworkDialog, which it calls but does not define.
 */
public class DcepWithdrawInputActivity extends DcepMvpBaseActivity {
    private static final String TAG = "tag-" + DcepWithdrawInputActivity.class.getSimpleName();

    /**
     * Holds the amount as yuan text; cashYuanString2FenInt turns it into an integer fen value for
     * the limit and positivity checks.
     */
    private CashInputEditText inputEdit;
    private TextView inputTipTv;
    private TextView bankName;
    private View bindCardView;

    private TextView mDcepBalanceTv;
    private Button nextButton;
    private TextView mBalanceTitleTv;
    private TextView mExchangeAllTv;

    private ConstraintLayout bankInfoLayout;
    ImageView bankIconIv;

    private LinearLayout tvTipsLayout;
    /**
     * Assigned in onCreate; networkConnected is the only method that checks it for null before
     * use.
     */
    private DcepWithdrawPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Callback is an inner class, so the presenter's events act directly on this
        // activity's views and fields.
        presenter = new DcepWithdrawPresenter(this, new Callback());
        addToPresenters(presenter);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        initView();
        initListener();
        // Must run after initListener, because setOnClickListener makes a view clickable again;
        // called earlier, it would have no effect. afterQueryBalance later restores clickability
        // once showBalance fires.
        beforeQueryBalance();
        DcepStatusRecordUitls.getInstance().getWalletState(this);
    }

    @Override
    public void initBaseOnCreate() {
        // Builds a custom title bar in place of the standard header, so the layout must be set
        // before any findViewById call.
        hideHead();
        setContentView(setLayoutId());
        TextView title = findViewById(R.id.title_name_left);
        title.setText(titleId());
        View right = findViewById(R.id.title_imagebutton_right);
        right.setVisibility(isTittleBtnRightVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_imagebutton_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow just closes the screen; no input is kept.
                finish();
            }
        });

        findViewById(R.id.layout).setBackgroundResource(R.color.transparent);
        View statusBarBg = findViewById(R.id.status_bar_theme_bg_transparent);
        SystemBarUtils systemBarUtils = new SystemBarUtils(this,
            statusBarBg, false);

    }

    @Override
    public void networkConnected(Context context) {
        if (presenter != null) {
            presenter.queryAccountInfo();
        }
    }

    /**
     * Only reacts when offline; when connected this click does nothing.
     * queryDefaultCardInfoSuccess replaces this listener once a card number is known.
     */
    private void onNoNetworkCheckClicked(View view) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNoNetworkDialog();
        }
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_withdraw_input;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_withdraw;
    }

    /**
     * <method discription: init View method>
     */
    private void initView() {
        inputEdit = findViewById(R.id.dcep_withdraw_amount);
        inputTipTv = findViewById(R.id.dcep_withdraw_input_check_tip);
        bindCardView = findViewById(R.id.dcep_public_bindcard_tip);
        bankInfoLayout = findViewById(R.id.dcep_public_bankcard);
        bankName = findViewById(R.id.bank_name_and_num);
        mDcepBalanceTv = findViewById(R.id.dcep_balance);
        nextButton = findViewById(R.id.dcep_withdraw_next_btn);
        mBalanceTitleTv = findViewById(R.id.balance_title_tv);
        TextView balanceHongbaoTv = findViewById(R.id.balance_hongbao_tv);
        mExchangeAllTv = findViewById(R.id.exchange_all_tv);
        tvTipsLayout = findViewById(R.id.tv_tips_layout);
        bankIconIv = findViewById(R.id.bank_icon);
        // Show the locally stored red packet total only when it is non-zero
        String localHongbaoAmount = DcepMoneyUtil.cashFenInt2YuanString(RedpacketUtil.getLocalTotalAmount());
        // When the formatted local total equals "0.00", the extra line is hidden instead of
        // showing a zero amount.
        if (!TextUtils.equals(localHongbaoAmount, "0.00")) {
            // Locale.ROOT keeps the number formatting independent of the device locale.
            balanceHongbaoTv.setText(String.format(Locale.ROOT,
                getString(R.string.dcep_withdraw_balance_tip2), localHongbaoAmount));
        } else {
            balanceHongbaoTv.setVisibility(View.GONE);
        }
    }

    /**
     * <method discription: init presenter method>
     *
     */
    private void initPresenter() {
        // Puts the balance area back into its querying state on every resume; showBalance later
        // shows the title and the withdraw-all link again.
        mBalanceTitleTv.setVisibility(View.GONE);
        mExchangeAllTv.setVisibility(View.GONE);
        mDcepBalanceTv.setText(R.string.dcep_query_balance_msg);
        // Card details and the account query only happen when the bound flag is stored; otherwise
        // the card row and balance stay as they are.
        if (DcepSpUtil.getInstance(this).getBoolean("sp_isBinded_card", false)) {
            findViewById(R.id.dcep_public_bindcard_tip).setVisibility(View.GONE);
            findViewById(R.id.dcep_public_bankcard).setVisibility(View.VISIBLE);

            bankIconIv.setImageResource(BankCardUtils.getBankLogo(
                DcepSpUtil.getInstance(mContext).getString("sp_default_trade_bankcard_cd", "")));
            final String name = DcepSpUtil.getInstance(mContext)
                .getString("sp_default_trade_bankcard_name", "");
            final String num = DcepSpUtil.getInstance(mContext).getString("sp_default_trade_bankcard_num", "");
            // Name and number are stored encrypted and decrypted here before display.
            String cardName = CommonAegisAESManager.getInstance().descryptAegisPersistent(name);
            String cardNumTemp = CommonAegisAESManager.getInstance().descryptAegisPersistent(num);
            // Show only the last four digits of the card number
            String cardNum =
                cardNumTemp.length() >= 4 ? cardNumTemp.substring(cardNumTemp.length()
                    - 4)
                    : cardNumTemp;

            // Produces text such as "Name(6789)" for a stored number "123456789"; a number shorter
            // than four digits is shown whole.
            String bankNameAndNum = cardName + "(" + cardNum + ")";
            bankName.setText(bankNameAndNum);

            // The account query, which in turn feeds the balance and card callbacks, only runs
            // when a card is bound.
            presenter.queryAccountInfo();
        }
    }

    /**
     * <method discription: init event listener method>
     *
     */
    private void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet-state callback ignores walletStatus; it only checks the network at
                // that moment and then opens the password prompt.
                DcepStatusRecordUitls.getInstance().getWalletState(DcepWithdrawInputActivity.this,
                    walletStatus -> {
                        if (!NetworkUtil.isNetworkConnected(DcepWithdrawInputActivity.this)) {
                            showNoNetworkDialog();
                            return;
                        }
                        showDialogPassword();
                    });
            }
        });

        bindCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcepActivityJumpEntrance.jumpToBindCard(DcepWithdrawInputActivity.this);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing add for method
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing add for method
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs before CurrencyUtil.decimal; if decimal edits s, the watcher
                // fires again and the check re-runs on the adjusted text.
                inputCheck();
                CurrencyUtil.decimal(s);
            }
        });
        mExchangeAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the balance view shows into the input, so it only makes sense
                // after showBalance has replaced the querying message, which is why the link stays
                // unclickable until then.
                inputEdit.setText(mDcepBalanceTv.getText());
                // Moves the cursor to the end of the copied amount.
                inputEdit.setSelection(inputEdit.getText().toString().length());
            }
        });

        bankInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoNetworkCheckClicked(v);
            }
        });
    }

    /**
     * 查询余额之前界面元素的状态
     */
    private void beforeQueryBalance() {
        mExchangeAllTv.setClickable(false);
        nextButton.setClickable(false);
    }

    /**
     * 查询余额之后界面元素的状态
     */
    private void afterQueryBalance() {
        // Focus is requested only with a connection, while both buttons are re-enabled either way.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        }
        nextButton.setClickable(true);
        mExchangeAllTv.setClickable(true);
    }

    /**
     * <method discription: show pay pass check method>
     *
     */
    private void showDialogPassword() {
        // The password entered here returns through onPasswordInputCompleted.
        showVerifyPayPass(AccountManager.getInstance().getAccountId(),
            getString(R.string.dcep_password_input_msg)
        );
    }

    @Override
    public void onPasswordInputCompleted(int requestKey, String passWord) {
        // Forwards the password unchanged, with type 1, to the same path a verified password
        // takes.
        onPayPassVerifySuccess(passWord, 1);
    }

    /**
     * <method discription: use to check input data method>
     *
     */
    private void inputCheck() {
        // Over the limit, an error tip replaces the tips layout and next is disabled. Otherwise
        // next is enabled only for an amount above zero with the bound-card flag set, for example
        // 0.00 keeps it disabled.
        int withdrawAmount = DcepMoneyUtil.cashYuanString2FenInt(inputEdit.getText().toString());
        if (presenter.overWithdrawLimit(withdrawAmount)) {
            inputTipTv.setText(R.string.dcep_withdraw_input_error_msg);
            inputTipTv.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
            tvTipsLayout.setVisibility(View.GONE);
        } else {
            if (withdrawAmount > 0
                    && DcepSpUtil.getInstance(this).getBoolean("sp_isBinded_card", false)) {
                nextButton.setEnabled(true);
                inputTipTv.setVisibility(View.GONE);
                tvTipsLayout.setVisibility(View.VISIBLE);
            }else{
                nextButton.setEnabled(false);
                inputTipTv.setVisibility(View.GONE);
                tvTipsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the stored card on each resume shows card changes made while this screen was
        // in the background.
        initPresenter();
        // On resume the button depends on a positive amount within the limit and the bound flag.
        if (inputEdit.length() > 0
                && DcepMoneyUtil.cashYuanString2FenInt(inputEdit.getText().toString()) > 0
                && !presenter.overWithdrawLimit(
                    DcepMoneyUtil.cashYuanString2FenInt(inputEdit.getText().toString()))
                && DcepSpUtil.getInstance(this).getBoolean("sp_isBinded_card", false)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        // Called on every resume, after the button state is settled.
        presenter.sync();
    }

    @Override
    public void onAlertDialogPositiveClick(int requestKey) {
        super.onAlertDialogPositiveClick(requestKey);
        // Only request key 20001 leads to the bind-card screen; other keys get just the base
        // handling.
        if (requestKey == 20001) {
            DcepActivityJumpEntrance.jumpToBindCard(this);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String encryptPassWord, int type) {
        // The progress shown here is cancelled by withdrawSuccess, withdrawFail or
        // showWalletUnused.
        showProgress(getString(R.string.dcep_withdraw_now));
        // The amount is read again from the input at submit time, so it matches what was on screen
        // after the password step.
        String moneyStr = DcepMoneyUtil.formatCash(inputEdit.getText().toString());
        presenter.withdraw(moneyStr, encryptPassWord);
    }

    public class Callback implements DcepWithdrawViewInterface, DialogInterface.OnClickListener {
        /**
         * The private constructor means only this activity creates the callback.
         */
        private Callback() {
        }

        /**
         * 提现成功后的上一级回调操作
         */
        @Override
        public void withdrawSuccess() {
            cancelProgress();
            // Resets the stored sync counter after a successful withdrawal.
            DcepSyncViewRemindUtils.getInstance(DcepWithdrawInputActivity.this).resetSynNum();
            LogC.i(TAG, "withdrawSuccess, put offline count to 5");
            Intent intent = new Intent(DcepWithdrawInputActivity.this, DcepWithdrawSuccessActivity.class);
            // The success screen gets the same formatCash result of the input that was sent to the
            // presenter.
            intent.putExtra("amount", DcepMoneyUtil.formatCash(inputEdit.getText().toString()));
            startActivity(intent);
            // Finishing means back navigation from the result screen does not return to this form.
            finish();
        }

        /**
         * 提现失败后的上一级回调操作
         *
         * @param errorCode    errorCode
         * @param errorMessage errorMessage
         */
        @Override
        public void withdrawFail(String errorCode, String errorMessage) {
            cancelProgress();
            Intent intent = new Intent(DcepWithdrawInputActivity.this, DcepWithdrawFailActivity.class);
            // Only the message is passed on; errorCode is not forwarded to the failure screen.
            intent.putExtra("error_message", errorMessage);
            startActivity(intent);
            finish();
        }

        @Override
        public void showBalance(final String balance) {
            // Posted to the main thread so view updates happen there whatever thread the presenter
            // calls from; afterQueryBalance then unlocks the buttons.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBalanceTitleTv.setVisibility(View.VISIBLE);
                    mDcepBalanceTv.setText(balance);
                    mExchangeAllTv.setVisibility(View.VISIBLE);
                    afterQueryBalance();
                }
            });
        }

        @Override
        public void showWalletUnused() {
            // The progress is cancelled before the dialog is posted to the main thread.
            cancelProgress();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HwDialogInterface hdi = WidgetBuilder.createDialog(DcepWithdrawInputActivity.this);
                    hdi.setMessage(getString(R.string.dcep_wallet_unused));
                    // Callback.this handles the button, and its onClick only dismisses the dialog.
                    hdi.setPositiveButton(getString(R.string.dcep_res_buttonname_know), Callback.this);
                    hdi.show();
                }
            });
        }

        @Override
        public void queryDefaultCardInfoSuccess(BindCardInfo bankCardInfo) {
            final String bankCardNo = bankCardInfo.getCardNo();
            // A null or empty card number leaves the existing row listener, which only checks the
            // network, in place.
            if (bankCardNo != null && !bankCardNo.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bankInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NetworkUtil.isNetworkConnected(DcepWithdrawInputActivity.this)) {
                                    showNoNetworkDialog();
                                    return;
                                }
                                // Checked on each click, so the list reflects the presenter's
                                // state at that moment.
                                final List<BindCardInfo> bankList = presenter.getBindCardList();
                                // An empty list shows a toast and opens no chooser.
                                if (bankList.isEmpty()) {
                                    Toast.makeText(DcepWithdrawInputActivity.this, R.string.dcep_empty_card_info,
                                        Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                final DcepBankCardChooseDialog dialog = new DcepBankCardChooseDialog(
                                    DcepWithdrawInputActivity.this, bankList);

                                dialog.show();
                                // Runs on every dismissal, so the label and the presenter's chosen
                                // card are updated from whatever the dialog holds then.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        bankName.setText(dialog.chosenCardText());
                                        presenter.setChosenCard(dialog.getChosenCard());
                                    }
                                });
                            }
                        });
                    }
                });
            }

        }

        @Override
        public void queryAccountInfoFail(Exception ex) {
            // Only logged; the screen keeps its current state.
            LogC.e(TAG, "query account information fail" + ex.getMessage());
        }

        @Override
        public void notifyNetworkError() {
            // Lets the presenter trigger the same offline dialog used by the click handlers.
            showNoNetworkDialog();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Used as the positive button of the wallet-unused dialog; it only closes that dialog.
            dialog.dismiss();
        }
    }
}
