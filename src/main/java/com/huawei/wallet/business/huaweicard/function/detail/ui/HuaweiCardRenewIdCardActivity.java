/*
 * Concrete renewal screen: its init starts the OCR flow, and it adds handling for the upload
 * outcomes that the base class only logs. Both outcomes open the result activity for a result, and
 * onActivityResult maps the returned codes to finishing with a result, scanning again or just
 * logging.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.HcardAccountCertifiedValidityManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

// Activity for renewing the ID card information
public class HuaweiCardRenewIdCardActivity extends HuaweiCardRenewIdBaseActivity {
    public static final String LOG_TAG = "HuaweiCardRenewIdCardActivity";

    /**
     * This code and RENEW_SUCCESS_REQUEST_CODE tell onActivityResult whether the failure or the
     * success result screen returned.
     */
    public static final int RENEW_FAIL_REQUEST_CODE = 10003;

    public static final int RENEW_SUCCESS_REQUEST_CODE = 10004;

    @Override
    public void onUploadError(String errorCode, String errorDesc) {
        LogHuaweiCard.info(LOG_TAG, "uploadEidFailed", false);
        // Closes the progress opened after face detection, then shows the failure screen with
        // errorDesc as its hint.
        cancelProgress();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(HuaweiCardRenewIdCardActivity.this, HuaweiCardRenewIdCardResultActivity.class);
        intent.putExtra("key_is_renew_success", false);
        intent.putExtra("key_renew_fail_hint", errorDesc);
        SafeStartActivityUtil.startActivityForResultPlain(HuaweiCardRenewIdCardActivity.this, intent,
            RENEW_FAIL_REQUEST_CODE);
    }

    @Override
    public void onEidUploaded(String serialCardNo) {
        LogHuaweiCard.info(LOG_TAG, "uploadEidSuccess", false);
        cancelProgress();

        // Before the success screen opens, the validity cache for this bank gets an entry with
        // isAboutToExpire "false" and expireTime "99991231", so later reads of that cache for this
        // bank see it as not about to expire.
        HcardAccountCertifiedValidityResponse corp = new HcardAccountCertifiedValidityResponse();

        corp.setIsAboutToExpire("false");
        corp.setExpireTime("99991231");
        HcardAccountCertifiedValidityManager.getInstance()
            .cacheResponse(getIntentBankId(),corp);

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(HuaweiCardRenewIdCardActivity.this, HuaweiCardRenewIdCardResultActivity.class);
        intent.putExtra("key_is_renew_success", true);
        SafeStartActivityUtil.startActivityForResultPlain(HuaweiCardRenewIdCardActivity.this, intent,
            RENEW_SUCCESS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(LOG_TAG, "requestCode is " + requestCode + " & resultCode is " + resultCode, false);

        // One map serves both branches; requestCode matches at most one of them, so the map holds
        // a single bankId entry when it is reported.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (requestCode == RENEW_FAIL_REQUEST_CODE) {
            // 11000 reports a cancel and finishes with RESULT_CANCELED, 11001 reports a re-upload
            // and shows the OCR fragment again, and any other code only logs.
            if (resultCode == 11000) {
                map.put("bankId",getIntentBankId());
                BusinessBiUtil
                    .reportBiWithExtras(this, "action_renew_id_card_cancel", getIntentBankId(),map);
                setResult(RESULT_CANCELED);
                finish();
            } else if (resultCode == 11001) {
                map.put("bankId",getIntentBankId());
                BusinessBiUtil
                    .reportBiWithExtras(this, "action_renew_id_card_re_upload", getIntentBankId(),map);
                showFragment(eidOcrFragment);
            } else {
                LogHuaweiCard.info(LOG_TAG, "other fail scene", false);
            }
        }

        if (requestCode == RENEW_SUCCESS_REQUEST_CODE) {
            // 11004 shows the scan again for another bank, reporting the bank id from the returned
            // "key_continue_update_bank" extra instead of this intent's. 11002 and 11003 both
            // finish with RESULT_OK and differ only in the event reported.
            if (resultCode == 11004) {
                map.put("bankId", new SafeIntent(data).getStringExtra(
                    "key_continue_update_bank"));
                BusinessBiUtil
                    .reportBiWithExtras(this, "action_renew_id_card_upload_other_bank",
                        getIntentBankId(), map);
                showFragment(eidOcrFragment);
            } else if (resultCode == 11002
                || resultCode == 11003) {
                map.put("bankId",getIntentBankId());
                BusinessBiUtil
                    .reportBiWithExtras(this,
                        resultCode == 11002
                            ? "action_renew_id_card_success_all_finished"
                            : "action_renew_id_card_success_un_finished",
                        getIntentBankId(), map);
                setResult(RESULT_OK);
                finish();
            } else {
                LogHuaweiCard.info(LOG_TAG, "other success scene", false);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // Scanning starts right after the base init has bound the views.
        startOcrFlow("ocr_func_reward_id");
    }
}
