/*
 * Opens a bike card in the wallet on top of the shared standard-card flow. The constructor turns
 * the incoming pass JSON into extra info carrying issuer id, pass group type and a localized
 * subtitle, and exposes it to the base operator through getApplyExtraInfo. addStandardCard either
 * claims a locally stored pass or, after limit and account checks, applies for a new instance and
 * then claims it. Failures go through handleAddCardFailed, which reports analytics and hands a
 * localized error to the result handler.
 */
package com.huawei.wallet.passcommon.business.whitecard.standardcard;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.base.OpenStandardCardInWalletOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.ErrorInfoCreator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class OpenBikeCardOperator extends OpenStandardCardInWalletOperator {
    public static final String TAG = "OpenBikeCardOperator";
    public String extraInfo;

    public OpenBikeCardOperator(Context context, String cardNumberID, BaseResultHandler handler, String resValues, String passJson) {
        super(context, cardNumberID, handler, resValues);
        this.extraInfo = buildExtraInfo(passJson);
        // The scene info is created with the cardId set by the base constructor, and its card id
        // is then overwritten with cardNumberID.
        this.hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_041003", this.cardId, 10);
        this.hianalyticsSceneInfo.setCardId(cardNumberID);
    }

    @Override
    public String getApplyExtraInfo() {
        return this.extraInfo;
    }

    /**
     * Parses passJson, applies localized names, appends three common fields and serializes again
     * with HTML escaping off, so characters such as < and & stay literal. The reserve info's
     * source pass group becomes the ISSUERID value. When the fields or the common-field list are
     * null, the JSON comes back without these additions.
     */
    public final String buildExtraInfo(String passJson) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context, this.passTypeId);
        PassDataInfo passDataInfo = new Gson().fromJson(passJson, PassDataInfo.class);
        PassDataField responseFields = passDataInfo.getFields();
        AccessCardUtil.setLocalizedNames(responseFields, this.passTypeId);
        if (responseFields != null) {
            List<PassDataFieldInfo> commonFieldList = responseFields.getCommonFields();
            if (commonFieldList != null) {
                commonFieldList.add(new PassDataFieldInfo("ISSUERID", "issuerId", reserveInfo.getSrcPassGroup()));
                commonFieldList.add(new PassDataFieldInfo("passGroupType", "passGroupType", PassCardInfoUtil.getPassTypeGroup(this.context, this.passTypeId)));
                // Key text[1] takes the subtitle matching the current locale, or an empty string
                // when none matches, and its localized value key is set to "subTitle".
                PassDataFieldInfo commonFieldInfoForSubTitle = new PassDataFieldInfo("text[1]", "副标题", getLocalizedSubTitle(responseFields));
                commonFieldInfoForSubTitle.setLocalizedValue("subTitle");
                commonFieldList.add(commonFieldInfoForSubTitle);
            }
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(passDataInfo);
    }

    /**
     * Returns the value of the first localized entry whose language equals the device's
     * language-country string, ignoring case. Null entries are skipped, and a null locale or no
     * match gives an empty string. For example, with locale "fr-FR" and entries "de-DE" and
     * "FR-fr", the second value is returned.
     */
    public final String getLocalizedSubTitle(PassDataField passDataField) {
        List<LanguageInfo> localizedList = passDataField.getLocalized();
        String languageCountry = CommonUtil.getLocaleLanguageCountry();
        for (int i = 0; i < localizedList.size(); i++) {
            if (!(localizedList.get(i) == null || languageCountry == null || !languageCountry.equalsIgnoreCase(localizedList.get(i).getLanguage()))) {
                return (localizedList.get(i)).getValue();
            }
        }
        return "";
    }

    /**
     * Reports two analytics events: one under the fixed code 4222 and one under the actual result
     * code, each with the pass type id added to the mapped description. The reason text becomes
     * the network-failure message when resultCode is negative, so -1 shows the network text and 5
     * the write-failed text. The error is then sent through notifyResult with code -C104 and
     * display type 0.
     */
    public final void handleAddCardFailed(int resultCode, String resultDesc) {
        String bikeId = "4222";
        WhiteCardHianalyticsUtil.reportEvent(this.hianalyticsSceneInfo, "Wallet_141002001", 4222, "4222", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get(bikeId) + ". passTypeId=" + this.passTypeId, "-1", this.aid);
        WhiteCardHianalyticsUtil.reportEvent(this.hianalyticsSceneInfo, "Wallet_141002001", resultCode, resultCode + "", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get(bikeId) + "_" + resultDesc + ". passTypeId=" + this.passTypeId, "-1", this.aid);
        String name = "wb_card_manage_write_card_failed";
        String reason = "ac_write_failed_desc";
        int resId = ResourceUtil.getStringId(this.context, name);
        int reasonId = ResourceUtil.getStringId(this.context, reason);
        String errTitle = this.context.getResources().getString(resId);
        String errReason = this.context.getResources().getString(reasonId);
        if (resultCode < 0) {
            errReason = this.context.getResources().getString(ResourceUtil.getStringId(this.context, "ac_network_failed_desc"));
        }
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode("-C104");
        errorInfo.setErrorDesc(errReason);
        errorInfo.setErrorTitle(errTitle);
        errorInfo.setDisplayTitle(errTitle);
        errorInfo.setDisplayType(0);
        notifyResult(resultCode, errorInfo);
    }

    @Override
    public boolean addStandardCard() {
        LogC.infoWithFlag(TAG, "[AccessCard] add bike card enter, srcPassType = " + this.passTypeId, false);
        ResultInfo resultInfo;
        PassDBInfo storedPass = queryLocalPassDBInfo(this.passTypeId);
        // A locally stored pass only needs claiming. Its organization pass id and type identifier
        // are copied first for the later steps.
        if (storedPass != null) {
            LogC.infoWithFlag(TAG, "[AccessCard] pass is exist.", false);
            this.organizationPassId = storedPass.getOrganizationPassId();
            this.passTypeIdentifier = storedPass.getPassTypeIdentifier();
            resultInfo = claimAccessCard(storedPass);
            // A null claim result counts as success; only a non-zero result code fails the add.
            if (!(resultInfo == null || resultInfo.getResultCode() == 0)) {
                handleAddCardFailed(resultInfo.getResultCode(), ErrorInfoCreator.createErrorInfo(1).getErrorMessage());
                return false;
            }
        } else {
            // A failed limit check returns false without calling handleAddCardFailed.
            if (!checkAccessCardLimit()) {
                return false;
            }
            // An instance is applied for only when the account has no bike pass. The claim below
            // then reads the pass again from the local database.
            if (!checkPassExistInAccount("hwpass.bike.common")) {
                int applyResult = applyCardInstance(this.passTypeId);
                if (applyResult != 0) {
                    handleAddCardFailed(applyResult, ErrorInfoCreator.createErrorInfo(1).getErrorMessage());
                    return false;
                }
            }
            resultInfo = claimAccessCard(queryLocalPassDBInfo(this.passTypeId));
            if (!(resultInfo == null || resultInfo.getResultCode() == 0)) {
                handleAddCardFailed(resultInfo.getResultCode(), ErrorInfoCreator.createErrorInfo(1).getErrorMessage());
                return false;
            }
        }
        String bikeId = "4230";
        // Success is reported with return code 0 under code 4230.
        addPassDealReturnCode(0, bikeId);
        return true;
    }
}
