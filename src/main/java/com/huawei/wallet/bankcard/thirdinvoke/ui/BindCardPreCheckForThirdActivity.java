/*
 * Runs a card-binding flow from card details passed in the launching intent's extras. On creation
 * it starts the inherited pre-check, and the outcome arrives in one of two callbacks. If the check
 * passes, it uploads a log entry and hands a bind-card request built from the extras to a strategy
 * processor. If it fails, the activity closes. Activity results are forwarded to the processor,
 * but only once a passing check has created it.
 */
package com.huawei.wallet.bankcard.thirdinvoke.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPToken20SupportStrategy;
import com.huawei.wallet.bankcard.devicemanager.view.impl.BindBankCardPreCheckBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class BindCardPreCheckForThirdActivity extends BindBankCardPreCheckBaseActivity {
    public static final String LOG_TAG = "BindCardPreCheckForThirdActivity";
    /**
     * Stays null until the pre-check passes, so results that arrive earlier are not forwarded.
     */
    public BaseProcessor processor;

    @Override
    public void onPreCheckPassed() {
        LogC.infoWithFlag(LOG_TAG, "go to checkCard", false);
        LogUploadOperator.getInstance(this.mContext.getApplicationContext()).uploadLog("41");
        // A new processor replaces any earlier one, so later activity results reach only the
        // newest processor.
        this.processor = new HPToken20SupportStrategy(this);
        this.processor.startProcess(buildGuideBindCardInfo());
    }

    @Override
    public void onPreCheckFailed(int errorCode) {
        super.onPreCheckFailed(errorCode);
        // Finishing after the base handling closes this screen on any failure code, since no flow
        // can continue without a passed check.
        finish();
    }

    public final GuideBindCardInfo buildGuideBindCardInfo() {
        SafeBundle bundle = new SafeBundle(getIntent().getExtras());
        UniCardInfo uniCardInfo = new UniCardInfo();
        try {
            // A missing or non-numeric "cardType" makes parseInt throw, which is caught here; the
            // card type then keeps whatever default UniCardInfo has. For example, "2" gives 2.
            uniCardInfo.setCardType(Integer.parseInt(bundle.getString("cardType")));
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "changeBackupToUniCardInfo NumberFormatException", false);
        }
        uniCardInfo.setBankIssuerID(bundle.getString("issuerId"));
        uniCardInfo.setLastDigits(bundle.getString("lastNum"));
        uniCardInfo.setPictureUrl(bundle.getString("cardImageUrl"));
        GuideBindCardInfo bindCardInfo = new GuideBindCardInfo(uniCardInfo, 72);
        // Auto-binding is switched on for every request built here.
        bindCardInfo.setAutoBind(true);
        DBCombinationBankCardInfo dbBankCardInfo = new DBCombinationBankCardInfo();
        // The database record copies its values back out of uniCardInfo, so a failed card-type
        // parse leaves the same default in both objects.
        dbBankCardInfo.setReferenceId3(uniCardInfo.getBankIssuerID());
        dbBankCardInfo.setCardType(uniCardInfo.getCardType());
        bindCardInfo.setDbBankCardInfo(dbBankCardInfo);
        return bindCardInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.processor != null) {
            this.processor.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPreCheck(false);
    }
}
