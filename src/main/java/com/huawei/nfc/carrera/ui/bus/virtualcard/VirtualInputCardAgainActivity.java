/*
 * Asks the user to enter the last three digits of the card again, this time comparing them against
 * the card id inside a CutoverInfo passed as a serializable extra. parseParams keeps all intent
 * extras and derives the expected digits, and onCreate closes the screen when that fails. A text
 * watcher enables the OK button only on an exact match and shows the error views when three wrong
 * digits are typed. On OK with applyVirtualType "11", a balance check can route to
 * ShowVirtualResultActivity. Otherwise the original extras and the typed digits go to
 * VirtualReadCardActivity, and either path finishes this activity.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.widget.FontEditText;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

public class VirtualInputCardAgainActivity extends VirtualCardBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = VirtualInputCardAgainActivity.class.getSimpleName();

    /**
     * Whitespace-free input written by the text watcher; it stays null until the first edit.
     */
    private String typedCardNum;

    private CutoverInfo cutoverInfo;

    /**
     * Last three characters of the CutoverInfo card id, set in parseParams.
     */
    private String expectedCardNumThree;

    private FontEditText inputEdit;

    private TextView failTextView;

    private HwButton okButton;

    /**
     * Every extra of the launching intent, copied as a whole into whichever screen is opened next.
     */
    private Bundle extras;

    private View errorView;

    /**
     * When "11", onClick runs the balance check before the card is read.
     */
    private String applyVirtualType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setTitle(R.string.read_card);
        setContentView(R.layout.activity_virtual_input_card_again);

        if (!parseParams()) {
            LogC.error(LOG_TAG, "VirtualInputCardAgainActivity, initParams failed");
            finish();
            return;
        }

        initView();

        checkNfcTag();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 禁用读卡模式
        disableNfcReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 启用读卡模式
        enableNfcReaderMode();
    }

    @Override
    public void onCardTagDiscovered() {
    }

    @Override
    public int getReaderFlags() {
        // Reader flags are 0 here rather than the base-class value.
        return 0;
    }

    private boolean parseParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        extras = intent.getExtras();
        // Parsing fails when the intent has no extras, the CutoverInfo is missing or of another
        // type, or its card id is empty or shorter than three characters.
        if (null == extras) {
            return false;
        }

        Serializable object = intent.getSerializableExtra("CutoverInfo");
        if (object instanceof CutoverInfo) {
            cutoverInfo = (CutoverInfo) object;
        }

        if (cutoverInfo == null || StringUtil.isEmpty(cutoverInfo.getCardId(), true)) {
            return false;
        }

        if (cutoverInfo.getCardId().length() < 3) {
            return false;
        }

        // For card id "12345678" the expected digits are "678".
        expectedCardNumThree = cutoverInfo.getCardId()
                .substring(cutoverInfo.getCardId().length() - 3);

        applyVirtualType = intent.getStringExtra("applyVirtualType");
        LogC.infoWithFlag(LOG_TAG, "initParams applyVirtualType : " + applyVirtualType, false);
        return true;
    }

    private void initView() {
        inputEdit = findViewById(R.id.virtual_input_card_et);
        // Shows the typed characters as plain text instead of masking them.
        inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        errorView = findViewById(R.id.view_error);
        failTextView = findViewById(R.id.card_input_fail);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // OK starts disabled and not clickable; only an exact match in the text watcher turns it
        // on.
        okButton.setEnabled(false);
        okButton.setClickable(false);
        setHwButtonWidth(okButton);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                typedCardNum = s.toString().replaceAll("\\s", "");
                // Three digits equal to the expected ones enable OK and leave the error views as
                // they are. Three other digits show both error views and disable OK. Any other
                // length hides the errors and disables OK.
                if (!StringUtil.isEmpty(typedCardNum, true)
                        && typedCardNum.length() == 3
                        && typedCardNum.equals(expectedCardNumThree)) {
                    okButton.setEnabled(true);
                    okButton.setClickable(true);
                } else if (!StringUtil.isEmpty(typedCardNum, true)
                        && typedCardNum.length() == 3) {
                    errorView.setVisibility(View.VISIBLE);
                    failTextView.setVisibility(View.VISIBLE);
                    okButton.setEnabled(false);
                    okButton.setClickable(false);
                } else {
                    errorView.setVisibility(View.GONE);
                    failTextView.setVisibility(View.GONE);
                    okButton.setEnabled(false);
                    okButton.setClickable(false);
                }
            }
        });
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated clicks are dropped, but every path still ends with the click instrumentation
        // call.
        if (id == R.id.btn_ok && !WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            // The typed digits are checked again, and on a mismatch the method returns without
            // navigating.
            if (!typedCardNum.equals(expectedCardNumThree)) {
                LogC.info(LOG_TAG, "onClick cardNumThree is not card no.");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if ("11".equals(applyVirtualType)) {
                // For type "11" the minimum comes from the bank-name field, replaced by the status
                // code when that is non-empty, and the balance comes from the issuer-id field.
                String needBalance = cutoverInfo.getBankName();
                String statusCode = cutoverInfo.getStatusCode();
                if (!StringUtil.isEmpty(statusCode, true)) {
                    needBalance = statusCode;
                }

                long lBalance = 0;
                long lMinFee = 0;
                // A parse failure leaves what was already parsed: minimum "500" with a non-numeric
                // balance keeps 500 against 0 and leads to the result page, while a non-numeric
                // minimum leaves both at 0 and lets the flow continue.
                try {
                    lMinFee = Long.parseLong(needBalance);
                    lBalance = Long.parseLong(cutoverInfo.getIssuerId());
                } catch (NumberFormatException e) {
                    LogC.info(LOG_TAG, "initLinkInfo NumberFormatException");
                }
                // A balance below the minimum opens the result page with
                // "show_virtual_result_support" instead of reading the card.
                if (lBalance < lMinFee) {
                    LogC.info(LOG_TAG, " lBalance < lMinFee");
                    showResultPage("show_virtual_result_support");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
            }
            LogC.info(LOG_TAG, "onClick btn_ok");
            Intent intent = new Intent(VirtualInputCardAgainActivity.this,
                    VirtualReadCardActivity.class);
            intent = new SafeIntent(intent);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            // Forwards every original extra, then adds the typed digits and Jump_to_key 1.
            intent.putExtras(extras);
            intent.putExtra("card_num_three", typedCardNum);
            intent.putExtra("Jump_to_key", 1);
            SafeStartTransActivityUtil.startActivity(this, intent);
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 跳转到虚拟卡结果页.
     *
     * @param resultData void
     */
    private void showResultPage(String resultData) {
        Intent intent = new Intent(VirtualInputCardAgainActivity.this,
                ShowVirtualResultActivity.class);
        intent = new SafeIntent(intent);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        // Passes the original extras, the CutoverInfo, the result type and the typed digits to the
        // result page, then closes this screen.
        intent.putExtras(extras);
        intent.putExtra("CutoverInfo", cutoverInfo);
        intent.putExtra("show_virtual_result_type", resultData);
        intent.putExtra("card_num_three", typedCardNum);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }
}
