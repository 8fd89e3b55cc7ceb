/*
 * Base activity for pass forms that need a card number input with an optional rescan.
 * setInputStyle stores the style and hint that initCardNumberInput uses to build the field, which
 * is then prefilled from the card_number extra. Unless input_by_user is set, a rescan click loads
 * the DFBusiness feature and starts a scanner for a result. onActivityResult then writes the
 * returned number into the field or focuses it. setBarCodeField copies a non-empty barcode string
 * into a PassDataField.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.EntryType;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.oversea.common.ui.ScanTextLayout;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Card number base
 *
 */
public class CardNumberBase extends BaseActivity {

    public static final String CARD_NUMBER_TAG = "CardNumberBase";

    public ScanTextLayout inputLayout;

    /**
     * inputStyle and inputHintResId are read only by initCardNumberInput; call setInputStyle
     * before it, or both stay 0.
     */
    public int inputStyle;

    public int inputHintResId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch looks at resultCode only, whatever the requestCode was.
        switch (resultCode) {
            case RESULT_CANCELED:
                // A RESULT_CANCELED return is where the number is read from; when data is null
                // there is nothing to read.
                if (data == null) {
                    LogC.info(CARD_NUMBER_TAG, "onActivityResult receieved data is empty");
                    break;
                }
                String cardNumber = IntentUtils.F(data, "card_number");
                // The value read through IntentUtils.F for card_number replaces the input text
                // only when it is non-empty; an empty value keeps what the field already held.
                if (!TextUtils.isEmpty(cardNumber)) {
                    inputLayout.setText(cardNumber);
                    LogC.info(CARD_NUMBER_TAG, "onActivityResult receieved successfully");
                } else {
                    LogC.info(CARD_NUMBER_TAG, "onActivityResult receieved value is empty");
                }
                break;
            case RESULT_FIRST_USER:
                // RESULT_FIRST_USER puts focus in the input's edit text instead of changing its
                // content.
                inputLayout.getEditText().requestFocus();
                break;
            default:
                break;
        }
    }

    public void initCardNumberInput(ViewGroup parent) {
        inputLayout = FormUtils.addCardNumberFormItem(parent, inputStyle, inputHintResId, true);

        SafeIntent boostIntent = new SafeIntent(getIntent());
        String cardNumber = boostIntent.getStringExtra("card_number");
        // A null or empty card_number extra leaves the new field blank.
        if (!TextUtils.isEmpty(cardNumber)) {
            inputLayout.setText(cardNumber);
        }
        // When input_by_user is true the rescan control is hidden; otherwise a listener is set on
        // it.
        if (boostIntent.getBooleanExtra("input_by_user", false)) {
            inputLayout.hideRescan();
        } else {
            inputLayout.setOnRescanClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scanner is started only after loadFeature reports back to
                    // onRescanResult.
                    BundleDFManager.getInstance().loadFeature(CardNumberBase.this, "DFBusiness",
                            result -> onRescanResult(result));
                }

                private void onRescanResult(Object result) {
                    // Only an Integer equal to 0 counts as success; any other result, including
                    // null, goes to handleLoadFailure.
                    if (result instanceof Integer && ((Integer) result).intValue() == 0) {
                        Intent intent = new Intent();
                        intent.setClassName(CardNumberBase.this, "com.huawei.wallet.df.pass.common.ui.qrcode.ScanCardNumberActivity");
                        // All extras of the current intent are forwarded, plus entry_type
                        // FROM_FORM, and the result returns under request code 1.
                        intent.putExtras(getIntent());
                        intent.putExtra("entry_type", EntryType.FROM_FORM);
                        SafeStartActivityUtil.startActivityForResultPlain(CardNumberBase.this, intent, 1);
                    } else {
                        BundleDFManager.getInstance().handleLoadFailure(CARD_NUMBER_TAG, "mCardNumber onClick");
                    }
                }
            });
        }
    }

    public void setBarCodeField(PassDataField field, String barCode) {
        // A null or empty barCode leaves field unchanged; otherwise the same string becomes both
        // the value and the displayed text.
        if (!TextUtils.isEmpty(barCode)) {
            BarCodeInfo codeInfo = new BarCodeInfo();
            codeInfo.setValue(barCode);
            codeInfo.setText(barCode);
            field.setBarCode(codeInfo);
        }
    }

    public void setInputStyle(int style, int hintResId) {
        inputStyle = style;
        inputHintResId = hintResId;
    }
}
