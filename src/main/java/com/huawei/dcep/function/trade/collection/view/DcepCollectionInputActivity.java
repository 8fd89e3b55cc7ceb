/*
 * Takes a collection amount and checks it on every edit against a 500.00 single limit and a
 * 10000.00 total limit. The total includes the totalMoney passed in the intent. The next button is
 * enabled only for a positive amount within both limits. Next runs an NFC check, then a
 * wallet-state query; on success it starts the collection process screen with the formatted amount
 * and closes itself.
 */
package com.huawei.dcep.function.trade.collection.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.statusrecord.DcepStatusRecordUitls;
import com.huawei.dcep.base.statusrecord.StatusRecordInter;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.nfc.DcepOpenNFCDialogUtil;
import com.huawei.dcep.base.util.sync.DcepSyncViewRemindUtils;
import com.huawei.dcep.base.util.ui.CurrencyUtil;
import com.huawei.dcep.base.util.ui.SystemBarUtils;
import com.huawei.dcep.base.view.CashInputEditText;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * DCEP收款输入金额界面
 */
public class DcepCollectionInputActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepCollectionInputActivity.class.getSimpleName();
    /**
     * Limits are kept as yuan strings so the same values can be shown in the tips text and
     * converted for comparison.
     */
    private static final String LIMIT_MONEY = "500.00";
    private static final String LIMIT_TOTAL_MONEY = "10000.00";
    private CashInputEditText inputCollectionEdit;
    private Button nextBtn;
    private TextView collcetionTips;
    private TextView inputErrorTipsTv;
    /**
     * Set in onCreate from the totalMoney extra and added to the typed amount when checking the
     * total limit.
     */
    private String totalMoney;
    private TextView offlineTradeNumber;


    @Override
    public int setLayoutId() {
        return R.layout.dcep_collection_input;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_collect_money;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().hasLoginHWAccount(this);
        initView();
        totalMoney = getIntent().getStringExtra("totalMoney");
    }

    @Override
    public void initBaseOnCreate() {
        hideHead();
        setContentView(setLayoutId());
        View statusBarView = findViewById(R.id.status_bar_theme_bg_transparent);
        TextView titleTv = (TextView) findViewById(R.id.title_name_left);
        titleTv.setText(titleId());

        // The right title button follows the base class flag, and the left one finishes the
        // screen.
        findViewById(R.id.title_imagebutton_right).setVisibility(isTittleBtnRightVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_imagebutton_left).setOnClickListener(view -> closeOnBack(view));

        View mainLayout = findViewById(R.id.layout);
        mainLayout.setBackgroundResource(R.color.transparent);

        new SystemBarUtils(this, statusBarView, false);
    }

    private void closeOnBack(View v) {
        finish();
    }

    private void initView() {
        inputCollectionEdit = (CashInputEditText) findViewById(R.id.dcep_collection_amount);
        nextBtn = (Button) findViewById(R.id.dcep_collection_btn);

        inputErrorTipsTv = (TextView) findViewById(R.id.dcep_collection_input_check_tip);
        collcetionTips = (TextView) findViewById(R.id.dcep_collection_input_limit);
        // The tips text is the single-limit label plus 500.00, a comma, then the total-limit label
        // plus 10000.00.
        final StringBuilder stringBuilder = new StringBuilder(getString(R.string.dcep_exceeding_limit));
        stringBuilder.append(LIMIT_MONEY)
                .append(',')
                .append(getString(R.string.dcep_exceeding_total_money))
                .append(LIMIT_TOTAL_MONEY);
        collcetionTips.setText(stringBuilder.toString());

        offlineTradeNumber = (TextView) findViewById(R.id.dcep_offline_number);
        String tipsTxt = DcepSyncViewRemindUtils.getInstance(this).getOfflineText();
        offlineTradeNumber.setText(tipsTxt);


        inputCollectionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s goes through CurrencyUtil.decimal before inputCheck reads the field's text
                // again.
                CurrencyUtil.decimal(s);
                inputCheck();
            }
        });

        nextBtn.setOnClickListener(view -> handleNextClick(view));
    }

    private void handleNextClick(View v) {
        // The base class check drops rapid repeat taps.
        if (isFastClick()) {
            return;
        }
        checkNfc();
    }

    @SuppressLint("SetTextI18n")
    private void inputCheck() {
        // All four values go through the same conversion, so the comparisons are done on converted
        // ints. For example, 300.00 typed with totalMoney 9800.00 is under 500.00, but together
        // they exceed 10000.00, so the second branch disables next.
        int cashMoney = DcepMoneyUtil.cashYuanString2FenInt(inputCollectionEdit.getText().toString());
        int totalMoneyInt = DcepMoneyUtil.cashYuanString2FenInt(totalMoney);
        int limit_money = DcepMoneyUtil.cashYuanString2FenInt(LIMIT_MONEY);
        int limit_total_money = DcepMoneyUtil.cashYuanString2FenInt(LIMIT_TOTAL_MONEY);
        // The single limit is checked before the total limit, so an amount over both shows only
        // the single-limit message.
        if (cashMoney > limit_money) {
            nextBtn.setEnabled(false);
            inputErrorTipsTv.setVisibility(View.VISIBLE);
            inputErrorTipsTv.setText(getString(R.string.dcep_exceeding_limit) + LIMIT_MONEY);
            inputCollectionEdit.setBackground(getResources().getDrawable(R.drawable.hwedittext_linear_error));
            inputCollectionEdit.invalidate();
            collcetionTips.setVisibility(View.GONE);
        } else if (totalMoneyInt + cashMoney > limit_total_money) {
            nextBtn.setEnabled(false);
            inputErrorTipsTv.setVisibility(View.VISIBLE);
            inputErrorTipsTv.setText(getString(R.string.dcep_exceeding_total_money) + LIMIT_TOTAL_MONEY);
            inputCollectionEdit.setBackground(getResources().getDrawable(R.drawable.hwedittext_linear_error));
            inputCollectionEdit.invalidate();
            collcetionTips.setVisibility(View.GONE);
        } else if (cashMoney <= 0) {
            nextBtn.setEnabled(false);
            inputErrorTipsTv.setVisibility(View.GONE);
            inputCollectionEdit.setBackground(getResources().getDrawable(R.drawable.hwedittext_linear));
            inputCollectionEdit.invalidate();
            collcetionTips.setVisibility(View.VISIBLE);
        } else {
            nextBtn.setEnabled(true);
            inputErrorTipsTv.setVisibility(View.GONE);
            inputCollectionEdit.setBackground(getResources().getDrawable(R.drawable.hwedittext_linear));
            inputCollectionEdit.invalidate();
            collcetionTips.setVisibility(View.VISIBLE);
        }
    }

    private void checkNfc() {
        // Declining the dialog does nothing, so the user stays on this screen with nothing
        // started.
        if (!NfcUtil.isEnabledNFC(this)) {
            LogC.i(TAG, "isEnabledNFC false");
            DcepOpenNFCDialogUtil.getInstance().showOpenNFCDialog(this,
                    new DcepOpenNFCDialogUtil.OpenNfcDialogCallback() {
                        @Override
                        public void positiveCallBack() {
                            NfcUtil.enableNFC(DcepCollectionInputActivity.this);
                            startAct();
                        }

                        @Override
                        public void negativeCallBack() {

                        }
                    });
        } else {
            LogC.i(TAG, "isEnabledNFC true");
            startAct();
        }
    }

    private void startAct() {
        // Only onSuccess is handled. The amount is re-read from the field at that moment and
        // formatted by DcepMoneyUtil.formatCash. This screen then finishes, so going back from the
        // process screen does not return to it.
        DcepStatusRecordUitls.getInstance().getWalletState(
                this, new StatusRecordInter() {
                    @Override
                    public void onSuccess(String msg) {
                        Intent intent = new Intent(DcepCollectionInputActivity.this, DcepCollectionProcessActivity.class);
                        intent.putExtra("intent_collection_amount",
                                DcepMoneyUtil.formatCash(inputCollectionEdit.getText().toString()));
                        DcepCollectionInputActivity.this.startActivity(intent);
                        DcepCollectionInputActivity.this.finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the status-record helper whose shared instance startAct used.
        DcepStatusRecordUitls.getInstance().onDestroy();
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

}
