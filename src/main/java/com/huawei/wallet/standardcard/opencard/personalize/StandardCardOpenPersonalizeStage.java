/*
 * Runs the personalize stage of card opening on a pool thread. It fetches personalize data, writes
 * it to the card, applies a credential, marks the card available, then runs the success hooks.
 * Every exit goes through finishWithCode, which adds a description and hands a Message to
 * endStage. Fetcher and writer codes found in errorCodeMap are turned into stage codes 3001 to
 * 3012 first. checkParams must supply aid and token before the stage starts. Subclasses override
 * the tag, default-card, success and TA-update hooks.
 */
package com.huawei.wallet.standardcard.opencard.personalize;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.applet.PassAppletTaManager;
import com.huawei.wallet.passcommon.business.stardardcard.StandardCardCampusWriteDataOperator;
import com.huawei.wallet.passcommon.business.stardardcard.StandardCardICCECarKeySpDataFetcher;
import com.huawei.wallet.passcommon.business.stardardcard.StandardCardSpDataFetcher;
import com.huawei.wallet.passcommon.business.stardardcard.StandardCardWriteDataOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.StandcardBaseStage;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;
import com.huawei.wallet.util.DefaultCardUtil;

import java.util.HashMap;
import java.util.Map;

public class StandardCardOpenPersonalizeStage extends StandcardBaseStage {
    /**
     * Maps fetcher and writer codes to stage codes; for example, 105 becomes 3010. A code missing
     * from this map, such as 3013 or 3014, is sent unchanged.
     */
    public static Map<Integer, Integer> errorCodeMap = new HashMap();
    /**
     * Description sent as msg.obj for each stage code. A code without an entry gets a null
     * description.
     */
    public static Map<Integer, String> errorMessageMap = new HashMap();
    public static final String LOG_TAG_PREFIX = "StandardCardOpenPersona";
    public static final String STAGE_NAME = "PersonalizeStage";
    public String aid;
    public String token;

    static {
        errorCodeMap.put(200, 3001);
        errorMessageMap.put(3001, "Personalize init ta data fail");
        errorCodeMap.put(201, 3002);
        errorMessageMap.put(3002, "Personalize linkdevicepass fail");
        errorCodeMap.put(202, 3003);
        errorMessageMap.put(3003, "Personalize register device fail");
        errorCodeMap.put(203, 3004);
        errorMessageMap.put(3004, "Personalize fail sp certificate is empty");
        errorCodeMap.put(204, 3005);
        errorMessageMap.put(3005, "Personalize fail perso token is empty");
        errorCodeMap.put(101, 3006);
        errorMessageMap.put(3006, "Personalize verify sp perso response signature fail");
        errorCodeMap.put(102, 3007);
        errorMessageMap.put(3007, "Personalize fail session key is empty");
        errorCodeMap.put(103, 3008);
        errorMessageMap.put(3008, "Personalize fail encrypt sessionKey is invalid");
        errorCodeMap.put(104, 3009);
        errorMessageMap.put(3009, "Personalize process device field fail");
        errorCodeMap.put(105, 3010);
        errorMessageMap.put(3010, "Personalize add new adf fail");
        errorCodeMap.put(106, 3011);
        errorMessageMap.put(3011, "Personalize execute create cmd fail");
        errorCodeMap.put(107, 3012);
        errorMessageMap.put(3012, "Personalize execute update cmd fail");
        errorMessageMap.put(3013, "Personalize update ta available fail");
        errorMessageMap.put(3014, "Personalize apply creditail fail");
        errorMessageMap.put(0, "Personalize stage success");
    }

    /**
     * Hook run after the TA update succeeds. Its return value becomes the stage result, so a
     * non-zero value makes the manager treat the opening as failed.
     */
    public int onPersonalizeSuccess() {
        return 0;
    }

    public boolean needSetDefaultCard() {
        return true;
    }

    @Override
    public void onStageEnd() {
    }

    @Override
    public void releaseResources() {
    }

    public StandardCardOpenPersonalizeStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }

    @Override
    public String getStageDescription() {
        return "Wallet_301003";
    }

    @Override
    public String getStageTag() {
        return STAGE_NAME;
    }

    @Override
    public boolean checkParams(Intent intent) {
        BaseBundle bundle = new SafeIntent(intent).getExtras();
        this.aid = bundle.getString("aid");
        this.token = bundle.getString("token");
        if (!TextUtils.isEmpty(this.aid)) {
            return true;
        }
        logStage("parseAndCheckParams aid is empty", -1);
        return false;
    }

    /**
     * By default marks the applet with status 2. A false result ends the stage with 3013.
     */
    public boolean updateTaAvailable() {
        return PassAppletTaManager.getInstance().updateCardStatus(this.aid, 2);
    }

    @Override
    public void onStageStart(Intent intent) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG_PREFIX, "OpenPresonalizeStage", () -> runPersonalize());
    }

    public final void onDefaultCardSet(int result) {
        logStage("setDefaultcard result is " + result, 0);
    }

    /**
     * Steps run in a fixed order: fetch, write, credential, TA update, then success hooks. The
     * first failing step ends the stage with its own code.
     */
    public final void runPersonalize() {
        logStage("OpenPresonalizeStage start", 0);
        LinkDevicePass linkDevicePass = this.passDataInfo.getLinkDevicePass();
        StandardCardSpDataFetcher dataFetcher;
        // The car-key pass type uses the ICCE fetcher; every other type uses the base fetcher.
        if ("hwpass.stdcarkey.std".equals(this.passDataInfo.getPassTypeIdentifier())) {
            dataFetcher = new StandardCardICCECarKeySpDataFetcher(this.context, linkDevicePass, this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
        } else {
            dataFetcher = new StandardCardSpDataFetcher(this.context, linkDevicePass, this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
        }
        dataFetcher.setSessionId(this.token);
        dataFetcher.setLogPrefix(this.stageKey + "_" + getStageTag());
        HmsSpServerPersonalizeResponse personalizeData = dataFetcher.queryPersonalizeData();
        logStage("queryPersonalizeData end as result is " + personalizeData.getResultCode(), 0);
        // A non-zero fetch code is mapped before finishing; for example, 203 becomes 3004, and an
        // unmapped code is sent as it is.
        if (personalizeData.getResultCode() != 0) {
            Integer resultCodeInteger = errorCodeMap.get(Integer.valueOf(personalizeData.getResultCode()));
            if (resultCodeInteger == null) {
                finishWithCode(personalizeData.getResultCode());
                return;
            } else {
                finishWithCode(resultCodeInteger.intValue());
                return;
            }
        }
        StandardCardWriteDataOperator writeDataOperator;
        String srcPassTypeId = PassCardInfoUtil.getSrcPassTypeId(this.context, this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
        // Campus packages use the campus writer, and all other types use the base writer.
        if (CampusPassTypeUtil.isCampusPackage(this.passDataInfo.getPassTypeIdentifier())) {
            writeDataOperator = new StandardCardCampusWriteDataOperator(this.context, linkDevicePass, this.passDataInfo.getPassTypeIdentifier(), srcPassTypeId);
        } else {
            writeDataOperator = new StandardCardWriteDataOperator(this.context, linkDevicePass, this.passDataInfo.getPassTypeIdentifier(), srcPassTypeId);
        }
        // The writer needs the aid, the organization pass id and the SP certificate from the
        // fetched data.
        writeDataOperator.setCardParams(this.aid, this.passDataInfo.getOrganizationPassId(), personalizeData.getSpCertificate());
        writeDataOperator.setReportKey(this.stageKey + "_" + getStageTag());
        PassAccessResponseInfo responseInfo = writeDataOperator.writePersonalizeData(personalizeData);
        logStage("writePersonalizeData result is " + responseInfo.getStatusCode() + " desc = " + responseInfo.getCardId(), 0);
        // A non-zero write status is mapped through errorCodeMap the same way as the fetch code.
        if (responseInfo.getStatusCode() != 0) {
            Integer resultCodeInteger2 = errorCodeMap.get(Integer.valueOf(responseInfo.getStatusCode()));
            if (resultCodeInteger2 == null) {
                finishWithCode(responseInfo.getStatusCode());
                return;
            } else {
                finishWithCode(resultCodeInteger2.intValue());
                return;
            }
        } else if (WhiteCardCredentialUtils.applyCredential(this.context, this.aid, this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId())) {
            boolean isTAStatusAvailableSucc = updateTaAvailable();
            logStage("updateTAInfo to available result is " + isTAStatusAvailableSucc, 0);
            if (isTAStatusAvailableSucc) {
                PassQueryManager.getInstance().updateNotifyData(this.context, this.passDataInfo.getPassTypeIdentifier());
                // The merchant name is read using the stage's cardType and organizationPassId
                // fields, not the pass data.
                String merchantName = WhiteCardUtils.getCommonFieldValueByPassType(this.cardType, this.organizationPassId, "merchantName");
                PassCommonRouter.getAccessCardHandleApi(this.context).uploadCardName(this.context, merchantName, this.aid,
                        PassUtil.getPassTypeGroup(this.context, this.passDataInfo.getPassTypeIdentifier()));
                logStage("uploadCardName", 0);
                int personalizeSuccessResult = onPersonalizeSuccess();
                logStage("personalizeSuccessAction result is " + personalizeSuccessResult, 0);
                if (needSetDefaultCard()) {
                    logStage("personalizeSuccessAction need set default card", 0);
                    // The default card is set through a callback that only logs its result.
                    // finishWithCode below does not wait for it.
                    DefaultCardUtil.setDefaultCardWhenNotExist(this.context, this.aid, result -> onDefaultCardSet(result));
                }
                finishWithCode(personalizeSuccessResult);
                return;
            }
            finishWithCode(3013);
        } else {
            finishWithCode(3014);
        }
    }

    /**
     * Looks up the description for the code and ends the stage with code and description in one
     * Message.
     */
    public final void finishWithCode(int code) {
        String deatil = errorMessageMap.get(Integer.valueOf(code));
        Message msg = Message.obtain();
        msg.what = code;
        msg.obj = deatil;
        endStage(msg);
    }
}
