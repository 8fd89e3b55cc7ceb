/*
 * An abstraction over the HCE SDK service. It covers initialization and database reset, card
 * provisioning, listing cards and tokens, reading and choosing the default token, LUK validity
 * checks and replenishment, and token state changes. Asynchronous operations report through
 * StatusCallback, while the synchronous default-token and validity calls signal missing cards or
 * tokens with checked SDK exceptions.
 */
package com.huawei.wallet.business.bankcardumps.nopay.hce.sdk;

import android.content.Context;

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

public interface HCESDKInterface {
    void cardProvision(String str, StatusCallback<String, String> statusCallback);

    List<Card> getAllActiveCards();

    List<Token> getAllActiveTokens();

    List<Token> getAllTokens();

    Token getDefaultToken() throws NoCardException;

    void getSdkProperties(StatusCallback<String, String> statusCallback);

    HceApiService initialize(Context context, String str);

    void lifecycleManagement(String str, TokenState tokenState);

    /**
     * The token id and key list go to the SDK together, and the outcome arrives through a callback
     * typed Integer for success and String for failure.
     */
    void replenishTokenLUK(String str, List<TokenKeyType> list, StatusCallback<Integer, String> statusCallback);

    void resetDB();

    void setDefaultToken(Token token) throws NoMoreTokenException, NoActiveCardException, NoCardException;

    ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException;
}
