/*
 * Keeps a digital car key's state in step across three places: entries in the wallet TA card
 * store, the pass data held on the device, and the wallet pass server. addTaCard sets up the main
 * applet entry. createOrUpdateSubTaInfo, createPairSubTa and addSubTaInfo manage the per-key
 * entries, whose AID is "SUB" plus an id. applyCardInfo moves both entries to status 2 and then
 * asks the server for a credential through applyCredential. updateCardInfo and updateKeyId merge
 * the name, picture, subtitle, colors or key id into the pass fields and push them with
 * updateInstance.
 */
package com.huawei.wallet.digitalkey.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.util.NewUrlUtil;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.digitalkey.response.TrackKeyRsp;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.CCCInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.CardIdentityAppendInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryNewCredentialRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdateInstanceRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetOpenIdResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.QueryNewCredentialTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.UpdateInstanceTask;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyPowerOffUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;

import java.util.HashMap;

/**
 * All members are static and the class holds no state of its own. Every effect goes through the TA
 * store, the pass database or a server task.
 */
public class DigitalKeyStateManager {
    /**
     * Used only by getServiceBaseUrl, which builds the full address of this path and keeps only
     * the part before "api/v1".
     */
    public static final String applyCardInstancePath = "/WiseCloudWalletPassSpAgentService/api/v1/client/applycardinstance";

    public static final String logTag = "CCCDigitalKeyManager";

    /**
     * Builds a fresh sub entry, with status cardStatus, and adds it to the TA store. The card
     * description is read from field text[0] of the pass whose id is subProductId. Returns true
     * only when addCard succeeds. Each of the four TA exceptions caught here is logged and turned
     * into false. Any other exception reaches the caller.
     */
    public static boolean addSubTaInfo(Context context, String cardAlias, String cardArt, String passId, String subProductId, int cardStatus) {
        TACardInfo taCardInfo = new TACardInfo();
        // Both the AID and the reference id use this value, so subProductId "123" gives "SUB123".
        // The later lookups by AID in this class depend on that.
        String subAId = "SUB" + subProductId;
        taCardInfo.setAid(subAId);
        taCardInfo.setBankIssuerId("key_ccccar");
        taCardInfo.setCardId(passId);
        taCardInfo.setCardDesc(WhiteCardUtils.getCommonFieldValue("hwpass.ccccarkey.ccc", subProductId, "text[0]"));
        // getAccountInfo2() is dereferenced without a check, so an account must be available when
        // this runs.
        taCardInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        taCardInfo.setCardType(18);
        taCardInfo.setCardGroup(6);
        taCardInfo.updateCardStatus(cardStatus);
        taCardInfo.setBankProductId(subProductId);
        taCardInfo.setCardAlias(cardAlias);
        taCardInfo.setCardArt(cardArt);
        taCardInfo.setReferenceId(subAId);
        taCardInfo.setLastTimestamp(System.currentTimeMillis());
        try {
            // The notify data is refreshed only after addCard returns. When addCard throws, the
            // notify data is not touched.
            WalletTaManager.getOrInitInstance(context).addCard(taCardInfo);
            PassQueryManager.getInstance().updateNotifyData(context, passId);
            LogC.infoWithFlag(logTag, "addSubTAInfo success" + passId, false);
            return true;
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogC.errorWithFlagRaw(logTag, "WalletTaCardAlreadyExistException", false);
            LogC.infoWithFlag(logTag, "createSubTAInfo end", false);
            return false;
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogC.errorWithFlagRaw(logTag, "WalletTaCardNumReachMaxException", false);
            LogC.infoWithFlag(logTag, "createSubTAInfo end", false);
            return false;
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogC.errorWithFlagRaw(logTag, "WalletTaBadParammeterException", false);
            LogC.infoWithFlag(logTag, "createSubTAInfo end", false);
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(logTag, "WalletTaSystemErrorException", false);
            LogC.infoWithFlag(logTag, "createSubTAInfo end", false);
            return false;
        }
    }

    /**
     * Adds the main TA entry of the personalized CCC key applet (the fixed applet AID, which the
     * "SUB" key entries hang off). An entry already there is kept. It starts in status 0;
     * refreshMainTaCard and the key flows move it on.
     */
    public static boolean addTaCard(Context context, String passTypeId, String passId) {
        String mainAid = "A000000809434343444B417631";
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        if (taManager.getCardByAid(mainAid) != null) {
            LogC.infoWithFlag(logTag, "addTaCard main ta exists", false);
            return true;
        }
        TACardInfo taCardInfo = new TACardInfo();
        taCardInfo.setAid(mainAid);
        taCardInfo.setReferenceId(mainAid);
        taCardInfo.setBankIssuerId("key_ccccar");
        taCardInfo.setPassType(passTypeId);
        taCardInfo.setCardId(passId);
        taCardInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        taCardInfo.setCardType(18);
        taCardInfo.setCardGroup(6);
        taCardInfo.updateCardStatus(0);
        taCardInfo.setLastTimestamp(System.currentTimeMillis());
        try {
            taManager.addCard(taCardInfo);
            return true;
        } catch (WalletTaException e) {
            LogC.errorWithFlagRaw(logTag, "addTaCard failed " + e.getClass().getSimpleName(), false);
            return false;
        }
    }

    /**
     * Order matters here. The main entry goes to status 2, then the sub entry, and only then is
     * the server contacted. A failure of either TA update returns false before any request is
     * made. The sub entry is looked up as "SUB" plus the pass id, so this succeeds only when the
     * entry was created with a subProductId equal to that pass id.
     */
    public static boolean applyCardInfo(DigitalKeyKTSInfo keyInfo) {
        Context applicationContext = PayCommonContext.getInstance().getContext();
        String passId = keyInfo.getPassId();
        // updateTaInfo returns true when the status is already 2, so repeated calls pass straight
        // through to the credential request.
        if (!updateTaInfo(applicationContext, "A000000809434343444B417631", 2)) {
            LogC.infoWithFlag(logTag, "applyCardInfo UpdateMainTA failed", false);
            return false;
        } else if (!updateTaInfo(applicationContext, "SUB" + passId, 2)) {
            LogC.infoWithFlag(logTag, "applyCardInfo CreateSubTA failed", false);
            return false;
        } else {
            if (CarKeyUtil.isCarKeyPassType(keyInfo.getPassTypeId())) {
                // For car key pass types the power-off state is set before the request. It is not
                // cleared here when the request later fails.
                CarKeyPowerOffUtil.setPowerOffState(true);
            }
            LogC.infoWithFlag(logTag, "applyCredential begin", false);
            CardIdentityAppendInfo cardIdentityAppendInfo = new CardIdentityAppendInfo();
            cardIdentityAppendInfo.setCardStatus(2);
            cardIdentityAppendInfo.setEndpointId(keyInfo.getEndPointId());
            cardIdentityAppendInfo.setInstanceId(keyInfo.getInstanceCAId());
            cardIdentityAppendInfo.setKeyID(keyInfo.getKeyID());
            cardIdentityAppendInfo.setReaderId(keyInfo.getVehicleIdentifier());
            // The key id fills both keyID and spOpenAccountId in the append info.
            cardIdentityAppendInfo.setSpOpenAccountId(keyInfo.getKeyID());
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(cardIdentityAppendInfo);
            LogC.debug(logTag, "applyCardInfo appendInfo = " + json);
            DigitalKeyReportManager.getInstance().reportKeyEvent("", "applyCardInfo appendInfo = " + json);
            boolean applyCredential = applyCredential(applicationContext, keyInfo.getPassTypeId(), keyInfo.getPassId(), json);
            LogC.infoWithFlag(logTag, "applyCredential end: " + applyCredential, false);
            return applyCredential;
        }
    }

    /**
     * First fetches the open id for passTypeId, and stops with false when its return code is
     * non-zero. It then builds the device identity from the open id, app id and access token. The
     * card identity carries appendInfo. The request is posted to the newcred endpoint. Returns
     * true only when a response arrives with return code 0.
     */
    public static boolean applyCredential(Context context, String passTypeId, String passId, String appendInfo) {
        LogC.info(logTag, "applyCredential enter");
        // The fetch result is used directly, so fetchOpenId is expected to return an object even
        // on failure.
        GetOpenIdResponse fetchOpenId = WhiteCardCredentialUtils.fetchOpenId(context, passTypeId);
        if (fetchOpenId.getReturnCode() != 0) {
            LogC.info(logTag, "Get OpenID failed");
            return false;
        }
        QueryNewCredentialRequest queryNewCredentialRequest = new QueryNewCredentialRequest();
        queryNewCredentialRequest.setDeviceIdentity(new UserDeviceIdentity(fetchOpenId.getOpenId(), fetchOpenId.getAppId(), fetchOpenId.getAccessToken()));
        OpenCardIdentity openCardIdentity = new OpenCardIdentity(passTypeId, passId, null);
        openCardIdentity.setAppendInfo(appendInfo);
        queryNewCredentialRequest.setCardIdentity(openCardIdentity);
        queryNewCredentialRequest.setExtraParam("SHA256WithRSA/PSS");
        LogC.info(logTag, "applyCredential start.");
        String buildUrl = NewUrlUtil.buildUrl("/api/v1/client/newcred", "WalletPass", context);
        // The extra value is the service base URL. It is an empty string when getServiceBaseUrl
        // cannot derive one, and the request is still sent in that case.
        queryNewCredentialRequest.setExtraValue(getServiceBaseUrl(context));
        queryNewCredentialRequest.setSignature("SHA256WithRSA/PSS");
        CardServerBaseResponse queryNewCredentialResponse = new QueryNewCredentialTask(context, buildUrl).processTask(queryNewCredentialRequest);
        LogC.info(logTag, "applyCredential end.");
        if (queryNewCredentialResponse != null && queryNewCredentialResponse.getReturnCode() == 0) {
            LogC.info(logTag, "Apply credential success");
            return true;
        }
        LogC.info(logTag, "Apply credential failed");
        return false;
    }

    /**
     * If a sub entry with AID "SUB" plus subProductId exists, its alias and art are overwritten
     * and its status is reset to 0. The store's update result is then returned, and the timestamp
     * is left as it was. Otherwise a new entry is added with status 0.
     */
    public static boolean createOrUpdateSubTaInfo(String cardAlias, String cardArt, String passId, String subProductId, Context context) {
        LogC.infoWithFlag(logTag, "createSubTAInfo begin", false);
        String subAId = "SUB" + subProductId;
        TACardInfo cardByAid = WalletTaManager.getOrInitInstance(context).getCardByAid(subAId);
        if (cardByAid != null) {
            cardByAid.setCardAlias(cardAlias);
            cardByAid.setCardArt(cardArt);
            cardByAid.updateCardStatus(0);
            return WalletTaManager.getOrInitInstance(context).updateCardInfo(cardByAid);
        }
        return addSubTaInfo(context, cardAlias, cardArt, passId, subProductId, 0);
    }

    /**
     * There are three cases. An existing entry in status 2 is left alone and true is returned. An
     * existing entry in any other status is moved to 236 through updateTaInfo. A missing entry is
     * created with empty alias and art and status 236.
     */
    public static boolean createPairSubTa(Context context, String passId, String subProductId) {
        LogC.infoWithFlag(logTag, "createPairSubTA begin", false);
        String subAId = "SUB" + subProductId;
        BaseCardInfo cardByAid = WalletTaManager.getOrInitInstance(context).getCardByAid(subAId);
        if (cardByAid == null || cardByAid.getCardStatus() != 2) {
            return cardByAid != null ? updateTaInfo(context, subAId, 236) : addSubTaInfo(context, "", "", passId, subProductId, 236);
        }
        LogC.infoWithFlag(logTag, "createPairSubTA subta is ok", false);
        return true;
    }

    /**
     * Example: if the built address is "base/svc/api/v1/client/applycardinstance", the result is
     * "base/svc/". Only the first "api/v1" counts.
     */
    public static String getServiceBaseUrl(Context context) {
        String buildAddressDisplayName = Utils.buildAddressDisplayName(context, applyCardInstancePath, "WALLETPASSSPAGENT", "/app/gateway");
        if (TextUtils.isEmpty(buildAddressDisplayName)) {
            LogC.infoWithFlag(logTag, "webServiceURL is empty", false);
            return "";
        }
        int indexOf = buildAddressDisplayName.indexOf("api/v1");
        // indexOf > 0 rejects both -1 (not found) and 0 (nothing before it). Both cases yield "".
        if (indexOf > 0) {
            return buildAddressDisplayName.substring(0, indexOf);
        }
        LogC.infoWithFlag(logTag, "index error", false);
        return "";
    }

    /**
     * Returns false when no entry has this AID. It returns true without writing, or touching the
     * timestamp, when the status already matches. Otherwise it sets the status and the current
     * time and returns whatever the store's updateCardInfo reports.
     */
    public static boolean updateTaInfo(Context context, String aId, int cardStatus) {
        LogC.infoWithFlag(logTag, "updataTAInfo begin", false);
        TACardInfo cardByAid = WalletTaManager.getOrInitInstance(context).getCardByAid(aId);
        if (cardByAid == null) {
            LogC.errorWithFlagRaw(logTag, "taInfo is null", false);
            return false;
        }
        boolean updated = true;
        if (cardStatus == cardByAid.getCardStatus()) {
            LogC.infoWithFlag(logTag, "taInfo is cardStatus, no need to update", false);
            return true;
        }
        cardByAid.updateCardStatus(cardStatus);
        cardByAid.setLastTimestamp(System.currentTimeMillis());
        if (!WalletTaManager.getOrInitInstance(context).updateCardInfo(cardByAid)) {
            updated = false;
        }
        LogC.infoWithFlag(logTag, "updataTAInfo: " + updated, false);
        return updated;
    }

    /**
     * Returns false on any null argument, on a missing pass, or when nothing changed. Otherwise it
     * pushes the edited pass data and returns true. The name and the picture and description
     * changes are all written into the same queryPassDataInfo object before the single push.
     */
    public static boolean updateCardInfo(TrackKeyRsp trackKeyRsp, DigitalKeyKTSInfo keyInfo, Context context) {
        boolean needUpdateName;
        boolean needUpdate;
        if (context == null || trackKeyRsp == null || keyInfo == null) {
            return false;
        }
        PassDataInfo queryPassDataInfo = WhiteCardUtils.queryPassDataInfo("hwpass.ccccarkey.ccc", keyInfo.getPassId());
        if (queryPassDataInfo == null) {
            LogC.infoWithFlag(logTag, "passDataInfo is null", false);
            return false;
        }
        String commonFieldValueFromInfo = WhiteCardUtils.getCommonFieldValueFromInfo(queryPassDataInfo, "text[0]");
        String friendlyName = keyInfo.getFriendlyName();
        // TextUtils.equals is null-safe, so a missing title and a null friendly name count as
        // equal and trigger no rename.
        if (!TextUtils.equals(commonFieldValueFromInfo, friendlyName)) {
            WhiteCardUtils.putCommonField(queryPassDataInfo, new PassDataFieldInfo("text[0]", "卡面主标题", friendlyName));
            needUpdateName = true;
        } else {
            needUpdateName = false;
        }
        // This is evaluated even when the name changed, so that picture, subtitle and color edits
        // land in the same push.
        boolean updateCardImgAndDescription = updateCardImgAndDescription(queryPassDataInfo, trackKeyRsp, keyInfo.getPassTypeId());
        LogC.info(logTag, "updateCardImgAndDescription needUpdateImage " + updateCardImgAndDescription + " needUpdateName " + needUpdateName);
        if (updateCardImgAndDescription || needUpdateName) {
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (!needUpdate) {
            return false;
        }
        // The updateInstance result is ignored. A true return here means a change was found, not
        // that the server accepted it.
        updateInstance(context, queryPassDataInfo);
        return true;
    }

    /**
     * Returns true when at least one of the picture, subtitle or color fields was written into
     * passDataInfo. It returns false early when the UI bundle data, the uiIdentifier, the
     * dictionary config or its cardImgAlter is missing. In those cases the brand and model
     * subtitle is not written either.
     */
    public static boolean updateCardImgAndDescription(PassDataInfo passDataInfo, TrackKeyRsp trackKeyRsp, String passTypeId) {
        boolean updated;
        boolean result;
        if (!(trackKeyRsp.getUiBundle() == null || trackKeyRsp.getUiBundle().getData() == null)) {
            String uiIdentifier = trackKeyRsp.getUiBundle().getData().getUiIdentifier();
            StringBuilder sb = new StringBuilder();
            sb.append("updateCardImgAndDescription = ");
            sb.append(uiIdentifier);
            sb.append(" passType ");
            sb.append(passTypeId);
            sb.append(" end");
            LogC.info(logTag, sb.toString());
            DigitalKeyReportManager.getInstance().reportKeyEvent("", sb.toString());
            if (TextUtils.isEmpty(uiIdentifier)) {
                LogC.infoWithFlag(logTag, "updateCardImgView param error", false);
                return false;
            }
            // The config is read synchronously from a dictionary key built by concatenation. For
            // example, pass type "hwpass.ccccarkey.ccc" gives "hwpass.ccccarkey.cccCCCDigitalKey".
            CCCInfo cccInfo = PassUtil.jsonToObject(GetDicUtil.getDicDataSync("WalletWalletBase", passTypeId + "CCCDigitalKey"), CCCInfo.class);
            if (cccInfo == null) {
                LogC.infoWithFlag(logTag, "cccInfo is null", false);
                return false;
            }
            String cardImgAlter = cccInfo.getCardImgAlter();
            if (TextUtils.isEmpty(cardImgAlter)) {
                LogC.infoWithFlag(logTag, "imgAlter is null", false);
                return false;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            DigitalKeyAPDUOperator.getInstance().parseWriteData(cardImgAlter, hashMap);
            // The parsed map is keyed by uiIdentifier. No entry for it leaves the picture fields
            // unchanged, but processing continues.
            String picUrl = hashMap.get(uiIdentifier);
            if (TextUtils.isEmpty(picUrl)) {
                updated = false;
            } else {
                updated = true;
                // The same picture URL is written to both picture fields.
                WhiteCardUtils.putCommonField(passDataInfo, new PassDataFieldInfo("picUrl[0]", "卡面图片", picUrl));
                WhiteCardUtils.putCommonField(passDataInfo, new PassDataFieldInfo("EMUI10PicUrl", "卡面图片", picUrl));
            }
            String brand = trackKeyRsp.getBrand();
            String model = trackKeyRsp.getModel();
            LogC.infoWithFlag(logTag, "description=" + brand + " " + model, false);
            // The subtitle is written only when both values are non-empty, joined by one space.
            // For example, brand "A" and model "B" give "A B".
            if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)) {
                LogC.infoWithFlag(logTag, "updateDescription but brand or model is empty.", false);
                WhiteCardUtils.putCommonField(passDataInfo, new PassDataFieldInfo("text[1]", "副标题", brand + " " + model));
                updated = true;
            }
            String nameColorAlter = cccInfo.getNameColorAlter();
            // Name colors are optional. Without them, the result gathered so far is returned.
            if (TextUtils.isEmpty(nameColorAlter)) {
                return updated;
            }
            HashMap<String, String> hashMap2 = new HashMap<>();
            DigitalKeyAPDUOperator.getInstance().parseWriteData(nameColorAlter, hashMap2);
            String nameColors = hashMap2.get(uiIdentifier);
            if (TextUtils.isEmpty(nameColors)) {
                result = updated;
            } else {
                // expected format: cardNameColor|cardTypeNameColor
                String[] split = nameColors.split("\\|");
                // Exactly two parts are required. "a|b|c" and "a" are ignored, and so is "a|",
                // because split drops the trailing empty string and leaves one part.
                if (split == null || split.length != 2) {
                    result = updated;
                } else {
                    result = true;
                    WhiteCardUtils.putCommonField(passDataInfo, new PassDataFieldInfo("cardNameColor", "卡片名称颜色", split[0]));
                    WhiteCardUtils.putCommonField(passDataInfo, new PassDataFieldInfo("cardTypeNameColor", "卡片类型名称颜色", split[1]));
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Finds the local main row by pass type and organization pass id, and returns false when it or
     * its main info is absent. It then sends the pass fields as JSON to the updateinstance
     * endpoint, using the row's source type and pass identifiers. Returns true only on return code
     * 0.
     */
    public static boolean updateInstance(Context context, PassDataInfo passDataInfo) {
        MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(context).getMainSubTableInfo(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
        if (mainSubTableInfo == null) {
            LogC.error(logTag, "get MainSubTableInfo failed");
            return false;
        }
        PassDBInfo mainInfo = mainSubTableInfo.getMainInfo();
        if (mainInfo == null) {
            LogC.error(logTag, "passDBInfo is null");
            return false;
        }
        // Only the field list is copied into a new PassDataInfo. The request JSON therefore
        // carries the fields and whatever else a fresh PassDataInfo holds, not the other
        // properties of passDataInfo.
        PassDataInfo passDataInfo2 = new PassDataInfo();
        passDataInfo2.setFields(passDataInfo.getFields());
        // Plain Gson is used here, so HTML-sensitive characters in field values are escaped,
        // unlike the append info built in applyCardInfo.
        UpdateInstanceRequest updateInstanceRequest = new UpdateInstanceRequest(mainInfo.getSrcPassTypeIdentifier(), mainInfo.getSrcPassIdentifier(), new Gson().toJson(passDataInfo2));
        String url = Utils.buildAddressDisplayName(context, "/api/v1/client/updateinstance", "WALLETPASSCOMMON", "/app/gateway");
        CardServerBaseResponse response = new UpdateInstanceTask(context, url).processTask(updateInstanceRequest);
        if (response != null && response.getReturnCode() == 0) {
            LogC.infoWithFlag(logTag, "updateInstance success", false);
            return true;
        }
        LogC.infoWithFlag(logTag, "updateInstance failed", false);
        return false;
    }

    /**
     * Writes the key id into field cccCarKeyId and pushes the pass unconditionally. The result of
     * updateInstance is returned. A missing pass gives false with no server call.
     */
    public static boolean updateKeyId(String passId, String keyId, Context context) {
        LogC.infoWithFlag(logTag, "updateKeyId begin.", false);
        PassDataInfo queryPassDataInfo = WhiteCardUtils.queryPassDataInfo("hwpass.ccccarkey.ccc", passId);
        if (queryPassDataInfo == null) {
            LogC.infoWithFlag(logTag, "passDataInfo is null", false);
            return false;
        }
        WhiteCardUtils.putCommonField(queryPassDataInfo, new PassDataFieldInfo("cccCarKeyId", "cccCarKeyId", keyId));
        return updateInstance(context, queryPassDataInfo);
    }
}
