/*
 * Base activity for add-card forms that contain a card-number field fed by the scanning screen. A
 * subclass calls setCardInfo with the label and hint resource ids, then initCardNumber to build
 * the field. The field is prefilled from the card_number extra and, unless the number was typed by
 * the user, offers a rescan that restarts ScanCardNumberActivity for a result. onActivityResult
 * then writes the scanned number into the same field, or focuses it for manual entry.
 * setBarCodeInfo turns a key into barcode data on a pass.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.oversea.common.EntryType;
import com.huawei.wallet.pass.oversea.common.OverseaConstant;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardNumberBase extends BaseActivity {

    private static final String tag = CardNumberBase.class.getSimpleName();

    protected ScanTextLayout mCardNumber;
    private int cardLabelRes;
    private int cardHintRes;

    protected void initCardNumber(ViewGroup layout) {
        // Reads cardLabelRes and cardHintRes, so setCardInfo must run first; otherwise both
        // resource ids are still 0.
        mCardNumber = FormUtils.addFormIconItem(layout, cardLabelRes, cardHintRes, true);
        SafeIntent intent = new SafeIntent(getIntent());
        String cardNumber = intent.getStringExtra(OverseaConstant.SCAN_CARD_NUMBER);
        if (!TextUtils.isEmpty(cardNumber)) {
            mCardNumber.setText(cardNumber);
        }
        // 用户手动输入时不提供重新扫描
        boolean inputByUser = intent.getBooleanExtra(OverseaConstant.INPUT_BY_USER, false);
        if (inputByUser) {
            mCardNumber.hideRescan();
        } else {
            mCardNumber.setOnRescanClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CardNumberBase.this, ScanCardNumberActivity.class);
                    // Copies every extra of the Intent that launched this screen, so the scanner
                    // gets the same context, then sets FROM_FORM as the entry type.
                    intent.putExtras(getIntent());
                    intent.putExtra(OverseaConstant.ENTRY_TYPE, EntryType.FROM_FORM);
                    SafeStartActivityUtil.startActivityForResult(CardNumberBase.this, intent,
                            OverseaConstant.SCAN_CARD_NUMBER_REQUEST);
                }
            });
        }
    }

    protected void setCardInfo(int labelRes, int hintRes) {
        cardLabelRes = labelRes;
        cardHintRes = hintRes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode alone, and writes to mCardNumber, so initCardNumber must have
        // run before any result arrives.
        switch (resultCode) {
            case OverseaConstant.SCAN_CARD_NUMBER_RESULT:
                if (data != null) {
                    String result = data.getStringExtra(OverseaConstant.SCAN_CARD_NUMBER);
                    if (!TextUtils.isEmpty(result)) {
                        mCardNumber.setText(result);
                        LogC.i(tag, "onActivityResult receieved successfully");
                    } else {
                        LogC.i(tag, "onActivityResult receieved value is empty");
                    }
                } else {
                    LogC.i(tag, "onActivityResult receieved data is empty");
                }
                break;
            case OverseaConstant.SCAN_CARD_NUMBER_RESULT_INPUT_BY_USER:
                // 用户选择手动输入卡号，默认激活输入框
                mCardNumber.getEditText().requestFocus();
                break;
            default:
                break;
        }
    }

    protected void setBarCodeInfo(PassDataField passDataField, String merchantKey) {
        // A null or empty key leaves passDataField unchanged; otherwise the key becomes both the
        // encoded value and the shown text of the barcode.
        if (!TextUtils.isEmpty(merchantKey)) {
            BarCodeInfo barcode = new BarCodeInfo();
            barcode.setValue(merchantKey);
            barcode.setText(merchantKey);
            passDataField.setBarCode(barcode);
        }
    }

}
