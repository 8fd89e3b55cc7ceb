/*
 * Activates a white card pass in two stages. fetchActivateAuth gets a claim credential and a write
 * credential, claimCard uses the first to claim the card, and writeCard uses the second to drive a
 * data fetcher that writes it. activeCard and activeForAmber chain these stages, and every one of
 * their paths ends in finishActivation, which clears the global activating flag, reports the
 * result and, when credentials were obtained, clears the activation cache. The instance keeps
 * cardKey, both credentials, token and action between calls. openAccessCard is a separate
 * access-card path that requests create parameters and then claims the card through the router.
 */
package com.huawei.wallet.passcommon.business.whitecard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.CreateCardUIDParamsInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqCreateParamsRes;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetActivateAuthResponse;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.AmberCheckAndClearOldVersionOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WalletServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.CommonUtil;

public class WhiteCardActivator {
    public static final int ERROR_CODE = -1;

    public static final String FLAG_DISABLED = "0";

    public static final String FLAG_ENABLED = "1";

    /**
     * Static, so activeForAmber calls on different instances are serialized on this one monitor;
     * activeCard does not take it.
     */
    public static final Object LOCK = new Object();

    public static final String TAG = WhiteCardActivator.class.getSimpleName();

    /**
     * Handed to whichever data fetcher writeCard builds; stays "create" until setAction replaces
     * it.
     */
    public String action = "create";

    public Context context;

    /**
     * Set only by claimCard, so writeCard passes whatever claimCard last stored on this instance,
     * or null if claimCard never ran.
     */
    public String cardKey;

    /**
     * Both credentials are reset to empty at the start of every fetchActivateAuth and are filled
     * only when the auth response code is 0.
     */
    public String credentialFirst = "";

    public String credentialSecond = "";

    /**
     * Picks token-based auth in fetchActivateAuth when it is non-empty and token auth is
     * supported.
     */
    public String token;

    public WhiteCardActivator(Context context) {
        this.context = context;
    }

    /**
     * Returns -1 when auth or claim fails; otherwise returns the write code unchanged. For
     * example, if auth and claim succeed but the write returns 5, the result is 5 and the cache is
     * cleared as failed (type 1).
     */
    public int activeCard(String passTypeId, String passId) {
        LogC.info(TAG, "active nfc active enter");
        // Set before any server call so that finishActivation can clear it on every exit path.
        WhiteCardUtils.setActivating(true);
        if (fetchActivateAuth(passTypeId, passId)) {
            int claimResult = claimCard(passTypeId, passId, this.credentialFirst) ? 0 : -1;
            if (claimResult == 0) {
                int result = writeCard(passTypeId, passId, this.credentialSecond);
                LogC.info(TAG, "active card result:" + result);
                finishActivation(passTypeId, passId, result, true);
                return result;
            }
            finishActivation(passTypeId, passId, -1, true);
            return -1;
        }
        // isUpload is false here because no credentials were issued, so the activation cache is
        // left as it is.
        finishActivation(passTypeId, passId, -1, false);
        return -1;
    }

    /**
     * Succeeds only when the router's claim returns result code 0.
     */
    public boolean activeAccessCard(String passTypeId, String passId, CreateCardUIDParamsInfo requestCardUIDParams) {
        LogC.info(TAG, "activeAccessCard enter");
        ClaimAccessCardEntity claimEntity = PassCommonRouter.getInstance(this.context).createClaimAccessCardEntity(passTypeId, passId, requestCardUIDParams);
        ResultInfo resultInfo = PassCommonRouter.getInstance(this.context).claimAccessCard(this.context, claimEntity);
        LogC.log(TAG, "claimAccessCard end, errorCode is : " + resultInfo.getResultCode(), false);
        return resultInfo.getResultCode() == 0;
    }

    /**
     * Same flow as activeCard, but it holds LOCK and skips the claim when the applet is already
     * installed. result stays -1 unless a write actually ran.
     */
    public int activeForAmber(String passTypeId, String passId) {
        int result = -1;
        synchronized (LOCK) {
            LogC.info(TAG, "activeForAmber nfc active enter");
            WhiteCardUtils.setActivating(true);
            if (fetchActivateAuth(passTypeId, passId)) {
                boolean claimResult = true;
                // Cards already claimed go straight to writing
                if (!PassUtil.isAppletInstalled(this.context, passTypeId)) {
                    claimResult = claimCard(passTypeId, passId, this.credentialFirst);
                }
                int claimCode = claimResult ? 0 : -1;
                if (claimCode == 0) {
                    int writeResult = writeCard(passTypeId, passId, this.credentialSecond);
                    LogC.info(TAG, "activeForAmber card result:" + writeResult);
                    finishActivation(passTypeId, passId, writeResult, true);
                    // No further old-version check after any write attempt, whether or not it succeeded.
                    AmberCheckAndClearOldVersionOperator.setAlreadyCleared(true);
                    result = writeResult;
                } else {
                    finishActivation(passTypeId, passId, -1, true);
                }
            } else {
                finishActivation(passTypeId, passId, -1, false);
            }
        }
        return result;
    }

    public boolean claimCard(String passTypeId, String passIdentifier, String credential) {
        LogC.info(TAG, "claimCard enter");
        ClaimWhiteCardOperator claimOperator = new ClaimWhiteCardOperator(this.context, null);
        // Stored on the instance so that a later writeCard can hand the same key to the SP data
        // fetcher.
        this.cardKey = OverseaWhiteCardUtils.getSourcePassType(this.context, passTypeId, passIdentifier);
        claimOperator.setCardKey(this.cardKey);
        int claimResult = claimOperator.claimWhiteCard(passTypeId, passIdentifier, "false", "", credential).getPassReturnCode();
        if (claimResult == 0) {
            LogC.info(TAG, "claimCard success");
        } else {
            LogC.error(TAG, "claimCard failed, result:" + claimResult);
        }
        // Only a pass return code of 0 counts as claimed; every other code becomes false.
        return claimResult == 0;
    }

    /**
     * Uses the token route only when a token is set and token auth is supported, and the plain
     * route otherwise. A non-zero return code yields false and leaves both credentials empty.
     */
    public final boolean fetchActivateAuth(String passTypeId, String passId) {
        GetActivateAuthResponse getActivateAuthResponse;
        this.credentialFirst = "";
        this.credentialSecond = "";
        if (TextUtils.isEmpty(this.token) || !CommonUtil.isTokenAuthSupported()) {
            getActivateAuthResponse = WhiteCardCredentialUtils.getActivateAuth(this.context, passTypeId, passId);
        } else {
            getActivateAuthResponse = WhiteCardCredentialUtils.getActivateAuthByToken(this.context, passTypeId, passId, this.token);
        }
        if (getActivateAuthResponse.getReturnCode() != 0) {
            LogC.error(TAG, "[WhiteCard] getActivateAuth failed.");
            return false;
        }
        this.credentialFirst = getActivateAuthResponse.getClaimCredential();
        this.credentialSecond = getActivateAuthResponse.getWriteCredential();
        return true;
    }

    /**
     * Returns the main-table record for the pass, or null when no main/sub record exists; both
     * callers give up on null.
     */
    public PassDBInfo getPassDBInfo(String passTypeId, String passId) {
        MainSubTableInfo mainSubTable = PassOperateManager.getInstance(this.context).queryMainSubTableInfo(passTypeId, passId);
        if (mainSubTable != null) {
            return mainSubTable.getMainTableInfo();
        }
        LogC.error(TAG, "get MainSubTableInfo failed");
        return null;
    }

    public boolean openAccessCard(String passTypeId, String passId) {
        LogC.info(TAG, "[AccessCard] openAccessCard enter");
        PassDBInfo passDBInfo = getPassDBInfo(passTypeId, passId);
        if (passDBInfo == null) {
            return false;
        }
        // The stored pass data is JSON; its linked device pass tells the fetcher which device pass
        // to request parameters for.
        LinkDevicePass linkDevicePass = new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class).getLinkDevicePass();
        SpServerDataFetcher dataFetcher = new SpServerDataFetcher(this.context, linkDevicePass, passTypeId, passId);
        HmsSpServerReqCreateParamsRes resCreateParams = dataFetcher.requestCreateParams(true);
        // Both a non-zero result code and missing create parameters end the flow before any claim
        // is attempted.
        if (resCreateParams.getResultCode() != 0) {
            LogC.error(TAG, "[AccessCard] openAccessCard failed, return code: " + resCreateParams.getResultCode());
            return false;
        } else if (resCreateParams.getCreateCardParams() == null) {
            LogC.error(TAG, "[AccessCard] openAccessCard failed, CreateCardParams is null.");
            return false;
        } else {
            boolean result = activeAccessCard(passTypeId, passId, resCreateParams.getCreateCardParams());
            LogC.info(TAG, "[AccessCard] openAccessCard result: " + result);
            return result;
        }
    }

    /**
     * Reports errorCode through CarKeyUtil on every call, whether or not isUpload is set.
     */
    public final void finishActivation(String passTypeId, String passId, int errorCode, boolean isUpload) {
        if (WhiteCardUtils.isActivating()) {
            WhiteCardUtils.setActivating(false);
        }
        CarKeyUtil.sendWriteCardResult(this.context, passTypeId, passId, errorCode);
        // Only runs after credentials were obtained, so a failed auth fetch never touches the
        // activation cache.
        if (isUpload) {
            boolean failed = true;
            if (errorCode == 0) {
                failed = false;
            }
            // The activation cache is cleared with the result type: 1 means failed and 0 succeeded.
            WhiteCardCredentialUtils.clearActivateCache(this.context, passTypeId, passId, failed ? 1 : 0);
        }
    }

    public void setToken(String vertifyToekn) {
        this.token = vertifyToekn;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns -1 when no pass record exists; otherwise returns the fetcher's code, with 0 meaning
     * success.
     */
    public int writeCard(String passTypeId, String passId, String credential) {
        LogC.info(TAG, "[WhiteCard] writeCard enter");
        PassDBInfo dbInfo = getPassDBInfo(passTypeId, passId);
        if (dbInfo == null) {
            return -1;
        }
        DataFetcher dataFetcher = null;
        // Overseas cards use the wallet-server fetcher, which gets neither the card key nor the
        // write credential; all other cards use the SP fetcher with both.
        if (OverseaWhiteCardUtils.isOverseaCard(passTypeId, passId, this.context)) {
            dataFetcher = new WalletServerDataFetcher(this.context, new Gson().fromJson(dbInfo.getPassData(), PassDataInfo.class).getLinkDevicePass(), passTypeId, passId);
        } else {
            SpServerDataFetcher spDataFetcher = new SpServerDataFetcher(this.context, new Gson().fromJson(dbInfo.getPassData(), PassDataInfo.class).getLinkDevicePass(), passTypeId, passId);
            spDataFetcher.setCardKey(this.cardKey);
            spDataFetcher.setCredential(credential);
            dataFetcher = spDataFetcher;
        }
        // The action is applied to whichever fetcher was chosen before the operation runs.
        dataFetcher.setAction(this.action);
        int resultCode = dataFetcher.getOperatorType();
        if (resultCode == 0) {
            LogC.info(TAG, "[WhiteCard] writeCard success");
        } else {
            LogC.info(TAG, "[WhiteCard] writeCard failed");
        }
        return resultCode;
    }
}
