/*
 * Checks, for a card number read from a physical card, whether that card waits for activation or
 * is already active, and shows a dialog in either case. Control runs as a chain of asynchronous
 * callbacks. queryAccountStatus fetches the user's card list, and onAccountStatusQueried picks the
 * first entry whose old or new account number equals the scanned number. onCardDetailQueried
 * stores the card number and the encrypted certificate ID per bank, then onEntityInfoQueried
 * stores the active status and opens the dialog. When a step sees a failed response it stops with
 * only a log line, so the user sees nothing.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.nfc;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HCardEntityDetailModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HuaweiCardDetailServiceModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityDetailResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.utils.NfcEntityCardActivateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 查询Entity实体卡的状态
 */
public class HCardEntityNfcActiveStatusCheck {
    public static final String TAG = "HCardEntityNfcActiveStatusCheck";

    /**
     * Used as the context for the services and preference storage, and to post dialog display
     * through runOnUiThread so the dialogs run on the main thread whatever thread delivers the
     * callback.
     */
    public Activity activity;

    public String cardNumber;

    public String cardType;

    public HCardEntityNfcActiveStatusCheck(Activity activity, String cardNumber, String cardType) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.cardType = cardType;
    }

    /**
     * 查询账户状态
     */
    public void queryAccountStatus() {
        // An empty or null card number has nothing to match against the account list, so the chain
        // never starts.
        if (TextUtils.isEmpty(cardNumber)) {
            LogHuaweiCard.error(TAG, "queryAccountStatusFromServer server,cardNum is null", false);
            return;
        }
        // The request is built with null; the card list comes back in onAccountStatusQueried.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(activity, this::onAccountStatusQueried,
                new HCardUserQueryRequest(null));
    }

    public final void onAccountStatusQueried(HCardUserQueryResponse response) {
        // 判断接口返回是否正常
        if (response == null || response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "query account status error " + "Account Status Error", false);
            return;
        }
        // 判断华为卡状态是否存在
        if (response.getHcardBasicDetails() == null || response.getHcardBasicDetails().isEmpty()) {
            LogHuaweiCard.info(TAG, "status_not_exist", false);
            return;
        }
        // 更新华为卡状态
        LogHuaweiCard.info(TAG, "setHuaweiCardShow the status from server", false);
        // The break means only the first matching detail is used. For example, with details whose
        // account numbers are A and B and a scanned number B, only B's bankId is queried. If
        // nothing matches, the chain ends silently.
        for (HCardBasicDetail detail : response.getHcardBasicDetails()) {
            // invoke server again to gain the real status
            boolean hasCardNo = TextUtils.equals(cardNumber, detail.getAccountNo());
            // One detail can match the old number, the new number, or both. Both flags are passed
            // on because they choose the storage key and the entity query below.
            boolean isNewAccount = TextUtils.equals(cardNumber, detail.getNewAccountNo());
            if (hasCardNo || isNewAccount) {
                queryCardDetail(detail.getBankId(), hasCardNo, isNewAccount);
                break;
            }
        }
    }

    /**
     * 查询卡片详情
     *
     * @param bankId                银行机构号
     * @param hasCardNo             旧账号是否匹配当前扫到卡号
     * @param isNewAccount          新账号是否匹配当前扫到卡号
     */
    public void queryCardDetail(String bankId, boolean hasCardNo, boolean isNewAccount) {
        // bankId and both flags are captured in the lambda so the callback can key stored values
        // by bank.
        HuaweiCardDetailServiceModel.getInstance().queryCardDetail(activity, bankId, response -> {
            onCardDetailQueried(hasCardNo, bankId, isNewAccount, response);
        });
    }

    public final void onCardDetailQueried(boolean hasCardNo, String bankId, boolean isNewAccount,
            CardDetailQueryResponse response) {
        // A nonzero return code ends the chain here with only an info log.
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.info(TAG, "queryCardDetail fail", false);
            return;
        }
        LogHuaweiCard.info(TAG, "queryCardDetail success ", false);
        if (response.getNaturePersonInfo() == null) {
            LogHuaweiCard.error(TAG, "queryCardDetail null ", false);
            return;
        }
        // The old-account key is written only when card info is present. With an old-number match,
        // no card info and no new-number match, no card number is stored at all, though the
        // certificate ID below still is.
        if (hasCardNo && response.getHcardInfo() != null) {
            HuaweiCardSPUtil.getInstance(activity).putEncryptedStringMultiBank(
                    "huawei_card_no", cardNumber, bankId);
        } else if (isNewAccount) {
            HuaweiCardSPUtil.getInstance(activity).putEncryptedStringMultiBank(
                    "account_no_new", cardNumber, bankId);
        }
        // The certificate ID is encrypted before it is stored under the same bank ID, whichever
        // branch above ran.
        String certifId = CommonAegisAESManager.getInstance().encryptAegisPersistentString(
                response.getNaturePersonInfo().getCertifId());
        HuaweiCardSPUtil.getInstance(activity).putStringMultiBank("huawei_card_account_certifId",
                certifId, bankId);
        // The bankId goes in as queryEntityInfo's userId parameter, so the entity query, the
        // stored active status and mode's userId all use the bank ID.
        queryEntityInfo(isNewAccount, response.getNaturePersonInfo().getName(), bankId);
    }

    public final void queryEntityInfo(boolean isNewAccount, String name, String userId) {
        // isNewAccount is passed straight to the entity detail model, which selects the account
        // the query covers.
        new HCardEntityDetailModel().queryEntityDetailAsync(userId, isNewAccount, response -> {
            onEntityInfoQueried(userId, name, response);
        });
    }

    public final void onEntityInfoQueried(String userId, String name, HCardEntityDetailResponse response) {
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "queryEntityInfoNew fail", false);
            return;
        }
        HcardEntityInfo hcardEntityInfo = response.getHcardEntityInfo();
        if (hcardEntityInfo == null) {
            LogHuaweiCard.error(TAG, "queryCardDetail fail", false);
            return;
        }
        // The raw status string is saved for any value, including values that reach neither dialog
        // branch below.
        HuaweiCardSPUtil.getInstance(activity).putStringMultiBank(
                "huawei_card_entity_active_status", hcardEntityInfo.getActiveStatus(), userId);
        EntityNfcMode mode = new EntityNfcMode();
        mode.setCardNumber(cardNumber);
        mode.setCardType(cardType);
        mode.setUserId(userId);
        // cardId carries the cardholder name from the detail response, or an empty string when
        // that name is null or empty.
        mode.setCardId(TextUtils.isEmpty(name) ? "" : name);
        // 待激活，弹窗激活（确认激活）
        if ("1".equals(hcardEntityInfo.getActiveStatus())) {
            LogHuaweiCard.info(TAG, "show activate dialog", false);
            mode.setActivated(false);
            activity.runOnUiThread(() -> showActivateDialog(mode));
        } else if ("2".equals(hcardEntityInfo.getActiveStatus())) {
            LogHuaweiCard.info(TAG, "activeStatus is already_activate", false);
            mode.setActivated(true);
            activity.runOnUiThread(() -> showAlreadyActivatedDialog(mode));
        } else {
            // 表示从未申请过
            LogHuaweiCard.info(TAG, "activeStatus is not_apply", false);
        }
    }

    /**
     * Both dialog methods make the same call; the only difference between the two cases is the
     * activated flag already set on mode.
     */
    public final void showActivateDialog(EntityNfcMode mode) {
        NfcEntityCardActivateUtil.showInfoDialog(activity, mode);
    }

    public final void showAlreadyActivatedDialog(EntityNfcMode mode) {
        NfcEntityCardActivateUtil.showInfoDialog(activity, mode);
    }
}
