/*
 * Implements the HCE SDK interface as a thin pass-through to HceApiService. Each method first logs
 * its own name through HceReportUtil.logInfo, then forwards its arguments unchanged. initialize
 * and resetDB call static HceApiService entry points with the application from BaseCommonContext.
 * All other methods call through HceApiService.getInstance(), so they share whatever single
 * service object the SDK keeps. Results, thrown SDK exceptions and callbacks reach the caller
 * exactly as the SDK produces them.
 */
package com.huawei.wallet.business.bankcardumps.nopay.hce.sdk;

import android.content.Context;

import com.huawei.wallet.business.bankcardumps.nopay.hce.util.HceReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.valdenix.hcesdk.api.Card;
import com.valdenix.hcesdk.api.ChekcLUKResult;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;

import java.util.List;

public class HCESDKInterfaceImpl implements HCESDKInterface {
    public HceApiService initialize(Context context, String storePath) {
        HceReportUtil.logInfo("initialize");
        // The SDK receives the application obtained from BaseCommonContext together with the given
        // store path, and the service it returns goes back to the caller.
        return HceApiService.initialize(BaseCommonContext.getApplication(), storePath);
    }

    public List<Token> getAllTokens() {
        HceReportUtil.logInfo("getAllTokens");
        return HceApiService.getInstance().getAllTokens();
    }

    public List<Token> getAllActiveTokens() {
        HceReportUtil.logInfo("getAllActiveTokens");
        return HceApiService.getInstance().getAllActiveTokens();
    }

    public void setDefaultToken(Token token) throws NoMoreTokenException, NoActiveCardException, NoCardException {
        HceReportUtil.logInfo("setDefaultToken");
        // The SDK's own method name is setDefaultoken; its three checked exceptions propagate to
        // the caller.
        HceApiService.getInstance().setDefaultoken(token);
    }

    public Token getDefaultToken() throws NoCardException {
        HceReportUtil.logInfo("getDefaultToken");
        return HceApiService.getInstance().getDefaultToken();
    }

    public ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException {
        HceReportUtil.logInfo("tokenValidForProcessing");
        // The LUK check result comes straight from the SDK, and a missing card surfaces as
        // NoCardException.
        return HceApiService.getInstance().tokenValidForProcessing(token);
    }

    public void replenishTokenLUK(String tokenId, List<TokenKeyType> list, StatusCallback<Integer, String> callback) {
        HceReportUtil.logInfo("replenishTokenLUK");
        // Asynchronous: this returns at once, and the outcome arrives later on the given callback.
        HceApiService.getInstance().replenishTokenLUK(tokenId, list, callback);
    }

    public void getSdkProperties(StatusCallback<String, String> callback) {
        HceReportUtil.logInfo("getSdkProperties");
        HceApiService.getInstance().getSDKProperties(callback);
    }

    public void cardProvision(String cardId, StatusCallback<String, String> callback) {
        HceReportUtil.logInfo("cardProvision");
        HceApiService.getInstance().cardProvision(cardId, callback);
    }

    public void lifecycleManagement(String tokenId, TokenState state) {
        HceReportUtil.logInfo("lifecycleManagement");
        HceApiService.getInstance().lifecycleManagement(tokenId, state);
    }

    public List<Card> getAllActiveCards() {
        HceReportUtil.logInfo("getAllActiveCards");
        return HceApiService.getInstance().getAllActiveCards();
    }

    public void resetDB() {
        HceReportUtil.logInfo("resetDB");
        // The reset uses the application from BaseCommonContext, the same one initialize hands to
        // the SDK.
        HceApiService.resetDB(BaseCommonContext.getApplication());
    }
}
