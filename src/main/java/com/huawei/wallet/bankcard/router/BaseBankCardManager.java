/*
 * Implements the bank-card API as a single shared instance and mostly forwards each call to a
 * helper: scan-pay utilities, the UMPS financial API, CUP utilities, the cleanup manager and the
 * server client. The largest piece of its own logic is the repay URL lookup for a card item.
 * onCardItemClick answers from a preference cache keyed by issuer id plus last four digits, and
 * fetchRepayUrl and requestRepayUrl fill or refresh that cache on a worker thread. isCardAvailable
 * blocks on a latch until the non-pay card list update reports. Mutable instance state
 * (omaLocking, processPrefix) is shared by every caller.
 */
package com.huawei.wallet.bankcard.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.lostmanager.lost.HandleCUPCardNullifiedTask;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApiImpl;
import com.huawei.nfc.request.GetBankSupportRepayRequest;
import com.huawei.nfc.response.GetBankSupportRepayResponse;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.BaseBankCardManagerApi;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.oversea.paycode.UMPSPayCodePresenter;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.GetOfferCodeRequest;
import com.huawei.wallet.bankcard.server.request.model.App;
import com.huawei.wallet.bankcard.server.request.model.Device;
import com.huawei.wallet.bankcard.server.request.model.Place;
import com.huawei.wallet.bankcard.server.response.GetOfferCodeResponse;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.bankcard.utils.CleanLocalBankCardManager;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.utils.ScanPayWhiteUrlUtil;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class BaseBankCardManager implements BaseBankCardManagerApi {
    /**
     * The full key is this prefix plus issuer id plus last four digits; issuer "B01" with digits
     * "1234" gives "bankcard_repay_url_B011234". onCardItemClick and requestRepayUrl spell the
     * same text out literally.
     */
    public static final String REPAY_URL_KEY_PREFIX = "bankcard_repay_url_";

    /**
     * Holds the time of the last successful server answer, with the same key suffix as the URL
     * entry.
     */
    public static final String REPAY_TIME_KEY_PREFIX = "cache_repay_time_";

    /**
     * 7,200,000 ms is two hours, the age after which a cached answer is refreshed.
     */
    public static final long REPAY_CACHE_DURATION = 7200000L;

    /**
     * Cached in place of a URL when the server says repay is unsupported or returns no URL, so
     * later clicks answer "" without a new fetch until the entry ages out.
     */
    public static final String NO_SUPPORT_URL_VALUE = "repay_url_no_support";

    public static final byte[] LOCK = new byte[0];

    public static final String TAG = BaseBankCardManager.class.getSimpleName();

    public static volatile BaseBankCardManager instance;

    public String processPrefix = "BaseBankCardManager";

    /**
     * Stored as the application context, so the long-lived instance holds no activity.
     */
    public Context context;

    /**
     * Changed only through setOmaLocking; isPayEnabled and isLocking read it.
     */
    public boolean omaLocking = false;

    /**
     * The context must be non-null, since it is dereferenced at once.
     */
    public BaseBankCardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The result array acts as a holder a lambda can write to; result[0] becomes true only for
     * code 0, and the countdown releases the thread waiting in isCardAvailable.
     */
    public static void onUpdateResult(boolean[] result, CountDownLatch countDownLatch, int code) {
        result[0] = code == 0;
        countDownLatch.countDown();
    }

    /**
     * Only the context of the first call is kept; contexts passed later are ignored.
     */
    public static BaseBankCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BaseBankCardManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getCardAccount(String cardNo) {
        return ScanPayCodeUtil.getAuthCode2(cardNo);
    }

    @Override
    public void clearCardData() {
        new CleanLocalBankCardManager().deleteBankcardTokenOnReset();
    }

    @Override
    public void startPayVerify(Context context, String account, Bundle mExtraInfo, HuaweiPayStatusCallback response) {
        HwOpenServiceApiImpl.getInstance(context).queryBankOpenStatus(account, response);
    }

    /**
     * On a supported device this is always false, whatever omaLocking holds.
     */
    @Override
    public boolean isPayEnabled() {
        LogC.info(TAG, "current OMAAccess Is Locking = " + this.omaLocking);
        if (CommonUtil.isDeviceUnsupported()) {
            return this.omaLocking;
        }
        return false;
    }

    public boolean isLocking() {
        return this.omaLocking;
    }

    public void setOmaLocking(boolean omaLocking) {
        this.omaLocking = omaLocking;
    }

    @Override
    public boolean canPayWithCard(BaseCardInfo cardInfo) {
        return CUPPayCodeControlUtil.isCardSupportedForQrCode(cardInfo);
    }

    @Override
    public void showCardGuide(Context context) {
        Intent intent = new SafeIntent(null);
        intent.setClass(context, SignRelationshipActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public boolean isCardBound(String cardNum) {
        return FinancialApiManager.getApi(UmpsManagerApi.class).isUmpsNumberValid(cardNum);
    }

    /**
     * The card number is encrypted before going into the intent. The bitmap is posted on the event
     * bus as event 9, not put in the intent, and is posted before the activity starts. A recycled
     * bitmap is skipped, and a null activity does nothing.
     */
    public void openCardNumInput(Activity activity, String cardNumber, Bitmap cardImage) {
        if (activity == null) {
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent(activity, InputCardNumActivity.class));
        if (!TextUtils.isEmpty(cardNumber)) {
            intent.putExtra("card_num",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNumber));
        }
        if (cardImage != null && !cardImage.isRecycled()) {
            EventBus.getDefault().post(new BusEvent<>(9, cardImage));
        }
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void addWhiteCard(Context context, String cardId, String imageId, BaseCallback callback) {
        FinancialApiManager.getApi(UmpsManagerApi.class).queryUmpsCard(context, cardId, imageId, callback);
    }

    @Override
    public void deleteWhiteCard(Context context, String deleteCardNumber, BaseCallback callback) {
        FinancialApiManager.getApi(UmpsManagerApi.class).queryUmpsBalance(context, deleteCardNumber, callback);
    }

    @Override
    public void onCardItemClick(String transactionId, CardListItem cardInfo, CommOneCallback<String> callback) {
        // Only card type 3 that is not a Huawei Card product (isCardValid) goes on. Everything else gets one
        // empty-string callback.
        if (Router.getBaseHuaweiCardManager(BaseCommonContext.getContext()).isCardValid(cardInfo.getProductId())
                || cardInfo.getCardType() != 3) {
            LogC.log(TAG, "isSupportRepay, cardType is error", false);
            callback.callback("");
            return;
        }

        // The cache entry is located by issuer id plus the last four digits of the card number.
        String issuerId = cardInfo.getIssuerId();
        String cardNum = cardInfo.getFpanFour();
        String repayUrl = PaymentCodePreferences.getInstance(BaseCommonContext.getContext())
                .getString("bankcard_repay_url_" + issuerId + cardNum, "");
        // On a cache miss, one non-refresh fetch delivers the answer (a URL or "") to the
        // callback.
        if (TextUtils.isEmpty(repayUrl)) {
            LogC.log(TAG, "do getRepayUrlFormServices,not refresh", false);
            fetchRepayUrl(issuerId, transactionId, cardNum, callback, false);
        } else {
            if (TextUtils.equals(repayUrl, NO_SUPPORT_URL_VALUE)) {
                LogC.log(TAG, "not support", false);
                callback.callback("");
            } else {
                callback.callback(repayUrl);
            }
            // On a cache hit the callback has already been answered; a refresh runs only to update
            // the cache and does not call back again. Cached at time t and clicked at t +
            // 7,200,001 ms, the age exceeds the limit and a refresh starts.
            long currentTime = System.currentTimeMillis();
            long cacheTime = PaymentCodePreferences.getInstance(BaseCommonContext.getContext())
                    .getLong("cache_repay_time_" + issuerId + cardNum, 0L);
            // A stored time of 0 means no timestamp was ever saved, so it counts as stale.
            if (cacheTime == 0 || currentTime - cacheTime > REPAY_CACHE_DURATION) {
                fetchRepayUrl(issuerId, transactionId, cardInfo.getFpanFour(), callback, true);
            }
        }
    }

    @Override
    public void shareCardImage(Activity activity, String number, Bitmap imageBitmap) {
        openCardNumInput(activity, number, imageBitmap);
    }

    /**
     * The three arguments go unchanged into the request's iv, msgid and partnerId fields, next to
     * device id, location and app version. The server call runs on the calling thread. The
     * response is serialized with HTML escaping off, so characters such as < and & stay literal.
     */
    @Override
    public String buildCardSign(String cardData, String keyId, String algorithm) {
        Device device = new Device();
        device.setUdid(PhoneDeviceUtil.getUdid(this.context));
        Place place = new Place();
        place.setLocation(AndroidCommonUtil.getLocationInfo(this.context));
        App app = new App();
        app.setPackageName(this.context.getPackageName());
        app.setVersion("" + PackageUtil.getVersionCode(this.context));
        GetOfferCodeRequest request = new GetOfferCodeRequest();
        request.setDevice(device);
        request.setPlace(place);
        request.setApp(app);
        request.setIv(algorithm);
        request.setMsgid(keyId);
        request.setPartnerId(cardData);
        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        GetOfferCodeResponse response = server.getOfferCode(request);
        Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
        return mGson.toJson(response);
    }

    /**
     * The context check is the only path that yields the locally made empty list; otherwise the
     * utility's result is returned as is.
     */
    @Override
    public List<String> getBoundCardNames() {
        LogC.log(TAG, this.processPrefix + "queryUnionPayWhiteUrl start", false);
        List<String> unionWhiteList = new ArrayList<>();
        if (this.context == null) {
            LogC.log(TAG, this.processPrefix + "queryUnionPayWhiteUrl context is null", false);
            return unionWhiteList;
        }

        unionWhiteList = ScanPayWhiteUrlUtil.syncQueryUnionPayWhiteUrl();
        LogC.log(TAG, this.processPrefix + "queryUnionPayWhiteUrl start", false);
        return unionWhiteList;
    }

    /**
     * Only non-refresh calls reach the caller, so each click gets one callback on these paths, and
     * a background refresh only rewrites the cache.
     */
    public final void callbackRepayUrl(boolean isRefresh, String repayUrl,
            CommOneCallback<String> callback) {
        if (!isRefresh) {
            LogC.log(TAG, "callbackRepayUrlData,do callback", false);
            callback.callback(repayUrl);
        }
    }

    /**
     * Blocks the calling thread until the update callback counts down. After an interrupt it
     * returns the current value, which is false unless code 0 was already reported.
     */
    @Override
    public boolean isCardAvailable(Context context) {
        boolean[] result = {false};

        CountDownLatch countDownLatch = new CountDownLatch(1);
        NonPayOperate
                .updateNonPayCardList(context, code -> onUpdateResult(result, countDownLatch, code));

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.e(TAG, "updateNonPayCardList InterruptedException");
        }
        return result[0];
    }

    @Override
    public String getDefaultCardId() {
        return ScanPayCodeUtil.getAuthCode2("");
    }

    @Override
    public boolean hasCardInWallet(String cardNo) {
        return BankCardCommonUtil.hasNullifyError1(cardNo);
    }

    @Override
    public void queryCardStatus(CommOneCallback<Boolean> response) {
        LogC.log(TAG, "isSupportBindBankCard start.", false);
        BankCardCupUtil.checkBindSupport(response);
    }

    /**
     * Returns a new list with only the hidden cards from the loaded pay-card list.
     */
    @Override
    public List<BaseCardInfo> getCardInfoList() {
        List<BaseCardInfo> bankCardList = UMPSPayCodePresenter.loadPayCardList();
        List<BaseCardInfo> hidList = new ArrayList<>();
        for (BaseCardInfo cardInfo : bankCardList) {
            if (cardInfo.isHidden()) {
                hidList.add(cardInfo);
            }
        }
        return hidList;
    }

    /**
     * str is the issuer id, str2 the transaction id (sent as channel code), str3 the last four
     * digits and z the refresh flag. Without a network it answers "" through callbackRepayUrl at
     * once. Otherwise the request runs on the pool with type 10020 when refreshing and 10010 when
     * not.
     */
    public final void fetchRepayUrl(final String str, final String str2, final String str3, final CommOneCallback<String> commOneCallback, final boolean z) {
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            LogC.warn(TAG, "no network", false);
            callbackRepayUrl(z, "", commOneCallback);
        } else {
            ThreadPoolFactory.executeByType(z ? 10020 : 10010, TAG, "getRepayUrlFormServices", new WalletRunnable() {
                public void run() {
                    BaseBankCardManager.this.requestRepayUrl(str, str2, str3, z, commOneCallback);
                }
            });
        }
    }

    /**
     * Runs on the worker thread and calls the server synchronously. A null response or a non-zero
     * return code caches nothing and answers "".
     */
    public final void requestRepayUrl(String str, String str2, String str3, boolean z, CommOneCallback<String> commOneCallback) {
        GetBankSupportRepayRequest getBankSupportRepayRequest = new GetBankSupportRepayRequest();
        getBankSupportRepayRequest.setBankTag(str);
        getBankSupportRepayRequest.setChannelCode(str2);
        getBankSupportRepayRequest.setLastFourDigits(str3);
        GetBankSupportRepayResponse getBankSupportRepayResponse2 = new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("query.bank.support.repay", getBankSupportRepayRequest, GetBankSupportRepayResponse.class);
        if (getBankSupportRepayResponse2 == null) {
            LogC.warn(TAG, "isSupportRepay failed, response is null", false);
            callbackRepayUrl(z, "", commOneCallback);
        } else if (getBankSupportRepayResponse2.getReturnCode() != 0) {
            LogC.warn(TAG, "isSupportRepay,response error", false);
            callbackRepayUrl(z, "", commOneCallback);
        } else {
            LogC.log(TAG, "isSupportRepay,response success", false);
            // The time is saved for every successful response, unsupported ones included, so the
            // no-support sentinel also expires after two hours.
            PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).putLong("cache_repay_time_" + str + str3, System.currentTimeMillis());
            // An unsupported answer or an empty redirect URL both cache the sentinel and answer
            // "".
            if (!getBankSupportRepayResponse2.isSupport() || TextUtils.isEmpty(getBankSupportRepayResponse2.getRedirectUrl())) {
                PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).putString("bankcard_repay_url_" + str + str3, NO_SUPPORT_URL_VALUE);
                callbackRepayUrl(z, "", commOneCallback);
            } else {
                String redirectUrl = getBankSupportRepayResponse2.getRedirectUrl();
                PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).putString("bankcard_repay_url_" + str + str3, redirectUrl);
                callbackRepayUrl(z, redirectUrl, commOneCallback);
            }
        }
    }

    @Override
    public boolean checkCardPermission(Context context, String errorType, String foldNumber) {
        return new HandleCUPCardNullifiedTask(context, errorType).handleCardNullified(foldNumber);
    }

    @Override
    public void setCardSyncEnabled(boolean isSyncCard, CommOneCallback callback) {
        BankCardCupUtil.setCardSyncEnabled(BaseCommonContext.getContext().getApplicationContext(), isSyncCard, callback);
    }

    /**
     * Resets to "bankcard|", which differs from both the initial value and an empty prefix.
     */
    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "bankcard|";
    }

    /**
     * eventId is ignored, and the value is stored as given, null included.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String eventId) {
        this.processPrefix = processPrefix;
    }

    @Override
    public void releaseCardResources() {
        FinancialApiManager.getApi(UmpsManagerApi.class).resetUmps();
    }

    @Override
    public int getCardCount() {
        return new CleanLocalBankCardManager().countBankcardsWhenReset();
    }
}
