/*
 * Adapts the wallet's HCE manager interface onto the HceApiService singleton of the HCE SDK, and
 * is itself a lazily created singleton. Most card operations first resolve a wallet card to an SDK
 * Token through getTokenByTokenId, by matching the card's referenceId2 against the SDK's token
 * IDs, and then call the SDK with that token. Asynchronous SDK calls are turned into blocking
 * calls: SDK properties, card provisioning and LUK replenishment. Each passes a callback that
 * writes into a one-slot array or a Result and counts down a CountDownLatch that the caller
 * awaits. initHceSdk picks the wallet ID from the account country and initializes the SDK. Swipe
 * state is handed to HceSwipeService's static fields.
 */
package com.huawei.wallet.df.hce;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.hce.HceManagerApi;
import com.huawei.wallet.base.bundle.hce.Result;
import com.huawei.wallet.base.bundle.hce.TokenKeyType;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukRequest;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.df.hce.util.HceReportUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;
import com.valdenix.hcesdk.api.Card;
import com.valdenix.hcesdk.api.ChekcLUKResult;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * hce manager
 */
public class HceManager implements HceManagerApi {
	/**
	 * Wallet ID passed to HceApiService.initialize when the account's service country code is
	 * "RU"; SINGAPOR_WALLET_ID below is used for every other non-empty code.
	 */
	private static final String RU_WALLET_ID = "39990020";
	private static final String SINGAPOR_WALLET_ID = "39990021";
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads; SYNC_LOCK is a zero-length array used only as the monitor.
	 */
	private static volatile HceManager instance = null;
	private static final byte[] SYNC_LOCK = new byte[0];

	/**
	 * Maps the wallet's TokenKeyType list to the SDK's TokenKeyType by copying six fields one by
	 * one: ATC, DEK ID, derivation data, both limited-use keys and TTL. Element order is kept, and
	 * a null input yields an empty list rather than null.
	 */
	private List<com.valdenix.hcesdk.mpp.comm.message.TokenKeyType> convertTokenLuks(List<TokenKeyType> list) {
		List<com.valdenix.hcesdk.mpp.comm.message.TokenKeyType> upi_list = new ArrayList<com.valdenix.hcesdk.mpp.comm.message.TokenKeyType>();
        if (list != null) {
            for (TokenKeyType tokenKeyType : list) {
                com.valdenix.hcesdk.mpp.comm.message.TokenKeyType upi_type = new com.valdenix.hcesdk.mpp.comm.message.TokenKeyType();
                upi_type.setAtc(tokenKeyType.getAtc());
                upi_type.setDekID(tokenKeyType.getDekId());
                upi_type.setDerivationData(tokenKeyType.getDerivationData());
                upi_type.setLimitedUseKey(tokenKeyType.getLimitedUseKey());
                upi_type.setLimitedUseKey2(tokenKeyType.getLimitedUseKey2());
                upi_type.setTtl(tokenKeyType.getTtl());
                upi_list.add(upi_type);
            }
        }
		return upi_list;
	}

    /**
     * The unsynchronized outer check skips locking once the instance exists. The inner check stops
     * two threads that both saw null from each creating an instance.
     */
    public static HceManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new HceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first SDK token whose token ID equals the card's referenceId2. Returns null when
     * the card is not a UMPS HCE card, when the SDK returns no token list, or when no token
     * matches. Every token-based method below relies on this lookup.
     */
    private Token getTokenByTokenId(BaseCardInfo cardDetail) {
        if (!BankCardTypeUtil.isUmpsHceCard(cardDetail)) {
            return null;
        }

        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) cardDetail;
        List<Token> tokenList = HceApiService.getInstance().getAllTokens();
        if (tokenList == null) {
            return null;
        }

        Token token = null;
        for (Token t : tokenList) {
            if (dbBankCardInfo.getReferenceId2().equals(t.getTokenID())) {
                token = t;
                break;
            }
        }
        return token;
    }

    @Override
    public String doHceOnlineTransaction(BaseCardInfo baseCardInfo, String amount) {
        Token token = getTokenByTokenId(baseCardInfo);
        if (token == null) {
            return "";
        }

        String tokenId = token.getTokenID();
        return HceApiService.getInstance().doOnlineTransaction(tokenId, amount);
    }

    @Override
    public void enableOrDisableSwipeHceService(boolean isEnable, CommonCallback callback) {
        HceReportUtil.logInfo("enableOrDisableSwipeHceService,isEnable " + isEnable);
        HceSwipeService.setSwipeState(isEnable, callback);
    }

    @Override
    public void fillCardTypeAndIssuerId(BaseCardInfo cardInfo) {
        Token token = getTokenByTokenId(cardInfo);
        if (token == null) {
            HceReportUtil.logInfo("fillCardTypeAndIssuerId, can not find a token");
            return;
        }

        HceReportUtil.logInfo("getAllActiveCards");
        List<Card> activeCards = HceApiService.getInstance().getAllActiveCards();
        if (activeCards == null || activeCards.isEmpty()) {
            HceReportUtil.logInfo("fillCardTypeAndIssuerId, has no cards");
            return;
        }

        String prefixSixNum = CardNumUtil.getFirstSixDigits(token.getMaskedTokenPan());
        String endFourNum = CardNumUtil.getLastFourDigits(token.getMaskedTokenPan());
        // Both guards exit before any matching is done, because an empty or short prefix or suffix
        // would match far more numbers; an empty suffix, for instance, makes endsWith true for
        // every card.
        if (TextUtils.isEmpty(prefixSixNum) || TextUtils.isEmpty(endFourNum)) {
            HceReportUtil.logInfo("fillCardTypeAndIssuerId prefixSixNum or endFourNum is null");
            return;
        }
        if (prefixSixNum.length() < 6 || endFourNum.length() < 4) {
            HceReportUtil.logInfo("fillCardTypeAndIssuerId prefixSixNum or endFourNum length is error");
            return;
        }

        for (Card card : activeCards) {
            String cardNumber = card.getCardNum();
            if (TextUtils.isEmpty(cardNumber)
                || !cardNumber.startsWith(prefixSixNum)
                || !cardNumber.endsWith(endFourNum)) {
                continue;
            }
            // Card type "C" maps to 3 and "D" maps to 2; any other type leaves cardType unchanged,
            // but the issuer ID is still set from the matched card.
            if ("C".equals(card.getCardType())) {
                cardInfo.setCardType(3);
            }
            if ("D".equals(card.getCardType())) {
                cardInfo.setCardType(2);
            }
            cardInfo.setBankIssuerId(card.getInstNumber());
            HceReportUtil.logInfo("fillCardTypeAndIssuerId success");
            return;
        }
    }

    @Override
    public String getSdkProperties() {
        final String[] sdnProperties = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HceReportUtil.logInfo("getSdkProperties");
        HceApiService.getInstance().getSDKProperties(new GetSdkProptiesCallback(
            sdnProperties,
            latch
        ));
        try {
            latch.await();
        } catch (InterruptedException interruptedException) {
            HceReportUtil.reportEvent("getSDKProperties failed : InterruptedException");
        }
        return sdnProperties[0];
    }

    @Override
    public boolean hasCardInSdk() {
        HceReportUtil.logInfo("hasCardInSdk start");
        boolean hasCardInSdk;
        List<Token> tokenList = HceApiService.getInstance().getAllTokens();
        hasCardInSdk = (tokenList != null && !tokenList.isEmpty());
        HceReportUtil.logInfo("hasCardInSdk end  : hasCardInSdk " + hasCardInSdk);
        return hasCardInSdk;
    }

    @Override
    public void initBundleHceManager() {
        HceReportUtil.logInfo("initBundleHceManager");
        FinancialApiManager.getApi(UmpsManagerApi.class).initUmps(BaseCommonContext.getInstance().getAppContext());
        ThreadPoolFactory.executeDelayed(200, 10010, "HceManager", "initHceSwipeService", new Runnable() {
            @Override
            public void run() {
                initHceSwipeService();
            }
        });
    }

    @Override
    public void initHceSdk(Context context) {
        HceReportUtil.logInfo("initHceSdk start");
        String ruSupplier = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        while (TextUtils.isEmpty(ruSupplier)) {
            SystemClock.sleep(10);
            ruSupplier = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        }
        if ("RU".equals(ruSupplier)) {
            HceApiService.initialize(context, RU_WALLET_ID);
        } else {
            HceApiService.initialize(context, SINGAPOR_WALLET_ID);
        }
        HceReportUtil.logInfo("initHceSdk end");
    }

    @Override
    public void initHceSwipeService() {
        HceReportUtil.logInfo("initHceSwipeService");
        HceSwipeService.initCdcvmNotifier();
    }

    @Override
    public boolean needReplenishLuk(BaseCardInfo cardInfo) {
        HceReportUtil.logInfo("needReplenishLuk start");
        Token token = getTokenByTokenId(cardInfo);
        if (token == null) {
            HceReportUtil.logInfo("needReplenishLuk, can not find this token");
            return false;
        }

        try {
            ChekcLUKResult chekcLUKResult = HceApiService.getInstance().tokenValidForProcessing(token);
            if (chekcLUKResult == null) {
                HceReportUtil.logInfo("needReplenishLuk, chekcLUKResult == null");
                return false;
            }
            return chekcLUKResult.getNeedReplenishTokenLUK();
        } catch (NoCardException e) {
            HceReportUtil.logInfo("needReplenishLuk, NoCardException");
        }
        HceReportUtil.logInfo("needReplenishLuk end");
        return false;
    }

    @Override
    public void openQrCodeForHceCard() {
        HceReportUtil.logInfo("openQrCodeForHceCard start");
        List<BaseCardInfo> baseCardInfos = WalletCardInfoManagerUtil.getCardList(BaseCommonContext.getContext());
        if (baseCardInfos == null || baseCardInfos.isEmpty()) {
            HceReportUtil.logInfo("openQrCodeForHceCard, no cards");
            return;
        }
        for (BaseCardInfo baseCardInfo : baseCardInfos) {
            if (BankCardTypeUtil.isUmpsHceCard(baseCardInfo)) {
                FinancialRouter.getBankCardManager(BaseCommonContext.getContext()).updateCardInfo(baseCardInfo, "1");
            }
        }
    }

    @Override
    public boolean replenishLuk(BaseCardInfo cardInfo) {
        HceReportUtil.logInfo("replenishLuk start");
        Token token = getTokenByTokenId(cardInfo);
        if (token == null) {
            HceReportUtil.logInfo("replenishLuk, can not find this token");
            return false;
        }

        try {
            ChekcLUKResult chekcLUKResult = HceApiService.getInstance().tokenValidForProcessing(token);
            if (chekcLUKResult != null && chekcLUKResult.getNeedReplenishTokenLUK()) {
                // 校验如果为True，go with replenishTokenLUK Api as below.
                HceReplenishLukRequest hceReplenishLukRequest = new HceReplenishLukRequest(chekcLUKResult.getLukSecret(), cardInfo.getCardArt());
                HceReplenishLukResponse response = FinancialApiManager.getApi(UmpsManagerApi.class).replenishLuk2(hceReplenishLukRequest);

                if (response.getReturnCode() != 0) {
                    HceReportUtil.logInfo("replenishLuk failed, returnCode = " + response.getReturnCode());
                    return false;
                }

                // The one-slot array lets the separate callback object pass its outcome back; it
                // is read only after await returns.
                final boolean[] result = new boolean[1];
                CountDownLatch latch = new CountDownLatch(1);
                HceApiService.getInstance().replenishTokenLUK(token.getTokenID(),
                    convertTokenLuks(response.getTokenLuks()), new ReplenishTokenLUKCallBackImpl(latch, result));
                latch.await();
                return result[0];
            }
            HceReportUtil.logInfo("replenishLuk do not need replenish luk");
            return true;
        } catch (NoCardException e) {
            HceReportUtil.logInfo("replenishLuk NoCardException");
        } catch (InterruptedException e) {
            HceReportUtil.logInfo("replenishLuk InterruptedException");
        }
        HceReportUtil.logInfo("replenishLuk end");
        return false;
    }

    @Override
    public void replenishLuks() {
        HceReportUtil.logInfo("replenishLuks start");
        List<BaseCardInfo> baseCardInfos = WalletCardInfoManagerUtil.getCardList(BaseCommonContext.getContext());
        if (baseCardInfos == null || baseCardInfos.isEmpty()) {
            HceReportUtil.logInfo("replenishLuks, no cards");
            return;
        }
        for (BaseCardInfo baseCardInfo : baseCardInfos) {
            replenishLuk(baseCardInfo);
        }
        HceReportUtil.logInfo("replenishLuks end");
    }

    @Override
    public void resetDB() {
        HceReportUtil.logInfo("resetDB");
        HceApiService.resetDB(BaseCommonContext.getContext());
    }

    @Override
    public void resetProcessPrefix() {
        //do nothing.
    }

    @Override
    public Result<String, String> saveCardInfoToSdkAndActive(String data) {
        final CountDownLatch latch = new CountDownLatch(1);
        final Result<String, String> result = new Result<String, String>();
        HceReportUtil.logInfo("cardProvision");
        HceApiService.getInstance().cardProvision(data, new StatusCallback<String, String>() {
            @Override
            public void failure(String s) {
                result.setFailResult(s);
                String errorMessage = "saveCardInfoToSdkAndActive error : " + s;
                HceReportUtil.logInfo(errorMessage);
                HceReportUtil.reportEvent(errorMessage);
                latch.countDown();
            }

            @Override
            public void success(String s) {
                HceReportUtil.logInfo("lifecycleManagement");
                HceApiService.getInstance().lifecycleManagement(s, TokenState.ACTIVE);
                result.setSuccessResult(s);
                latch.countDown();
                HceReportUtil.logInfo("saveCardInfoToSdkAndActive success");
            }
        });
        try {
            latch.await();
        } catch (InterruptedException interruptedException) {
            HceReportUtil.logInfo("saveCardInfoToSdkAndActive InterruptedException");
        }
        return result;
    }

    @Override
    public boolean setDefaultCard(BaseCardInfo baseCardInfo) {
        HceReportUtil.logInfo("setDefaultCard start");
        Token token = getTokenByTokenId(baseCardInfo);
        if (token == null) {
            HceReportUtil.logInfo("setDefaultCard error token == null");
            return false;
        }

        try {
            replenishLuk(baseCardInfo);
            HceApiService.getInstance().setDefaultoken(token);
            HceReportUtil.logInfo("setDefaultCard success");
            return true;
        } catch (NoMoreTokenException ex) {
            HceReportUtil.logInfo("setDefaultCard NoMoreTokenException");
        } catch (NoCardException ex) {
            HceReportUtil.logInfo("setDefaultCard NoCardException");
        } catch (NoActiveCardException ex) {
            HceReportUtil.logInfo("setDefaultCard NoActiveCardException");
        }
        HceReportUtil.logInfo("setDefaultCard end");
        return false;
    }

    @Override
    public void setProcessPrefix(String userName, String pinCode) {
        //do nothing.
    }

    @Override
    public void setTokenStatusInSdk(BaseCardInfo baseCardInfo, int status) {
        if (!BankCardTypeUtil.isUmpsHceCard(baseCardInfo)) {
            return;
        }
        if (!(baseCardInfo instanceof DBBankCardInfo)) {
            return;
        }
        TokenState tokenState = TokenState.DELETED;
        if (status == 3) {
            tokenState = TokenState.SUSPENDED;
        }
        if (status == 6) {
            tokenState = TokenState.DELETED;
        }
        if (status == 0) {
            tokenState = TokenState.ACTIVE;
        }
        HceReportUtil.logInfo("lifecycleManagement");
        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) baseCardInfo;
        HceApiService.getInstance().lifecycleManagement(dbBankCardInfo.getReferenceId2(), tokenState);
    }

    /**
     * Bridges getSDKProperties: success stores the string in slot 0 of the caller's array. Both
     * success and failure count down the latch, so a delivered callback always releases
     * getSdkProperties.
     */
    public static class GetSdkProptiesCallback implements StatusCallback<String, String> {

        public String[] results;
        public CountDownLatch latch;

        private GetSdkProptiesCallback(String[] results, CountDownLatch latch) {
            this.results = results;
            this.latch = latch;
        }

        @Override
        public void failure(String s) {
            String errorMessage = "getSdkProperties failed : " + s;
            HceReportUtil.logInfo(errorMessage);
            HceReportUtil.reportEvent(errorMessage);
            latch.countDown();
        }

        @Override
        public void success(String s) {
            this.results[0] = s;
            latch.countDown();
        }
    }

    /**
     * Bridges replenishTokenLUK: writes true or false into slot 0 of the caller's array, then
     * counts down so that replenishLuk can read the outcome. The Integer passed on success is not
     * used.
     */
    public static class ReplenishTokenLUKCallBackImpl implements StatusCallback<Integer, String> {
        public CountDownLatch latch;
        public boolean[] results;

        private ReplenishTokenLUKCallBackImpl(CountDownLatch latch, boolean[] results) {
            this.latch = latch;
            this.results = results;
        }

        @Override
        public void failure(String s) {
            results[0] = false;
            String errorMessage = "ReplenishTokenLUKCallBackImpl, replenishLuk failure : " + s;
            HceReportUtil.logInfo(errorMessage);
            HceReportUtil.reportEvent(errorMessage);
            latch.countDown();
        }

        @Override
        public void success(Integer integer) {
            results[0] = true;
            latch.countDown();
        }
    }
}
