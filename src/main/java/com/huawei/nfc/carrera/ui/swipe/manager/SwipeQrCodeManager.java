/*
 * Pre-fetches a payment code for the card used last, turns it into a bar-code and a QR bitmap, and
 * caches the results in static fields for a short time. preGetQrCode fills the cache and opens a
 * latch that requestPaymentCode waits on when it asks for the same card. A valid cache is served
 * directly, and a stale cache or one for another card triggers a fresh query. Every request clears
 * the cached code afterwards. The EMV choice is a one-shot override that shouldUseEmv consumes,
 * with a stored setting as the fallback. All state is static and shared across threads, guarded
 * only by volatile flags and the latch.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentBitmapRequestListener;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.listener.OnPaymentPreRequestListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.listener.OnPaymentRequestListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.CountDownLatch;

public class SwipeQrCodeManager {
    public static final String TAG = "SwipeQrCodeManager";
    /**
     * Values of clickChangeEMV: unset falls back to the stored EMV setting, while YES or NO force
     * the next query once and are then reset.
     */
    public static final int CLICK_EMV_UNSET = -1;
    public static final int CLICK_EMV_YES = 1;
    public static final int CLICK_EMV_NO = 2;
    /**
     * Cache lifetime in milliseconds for isCacheValid. isPreCached uses 500 ms less, so a prefetch
     * can start again before the cache expires.
     */
    public static final Long CACHE_VALID_MILLIS = 3000L;
    public static String cachedCardId;
    public static String cachedPaymentCode;
    public static String cachedCodeInfo;
    public static long cacheTimestamp = 0L;
    /**
     * Index 0 holds the bar code and index 1 holds the QR code, as filled by createCodes.
     */
    public static Bitmap[] cachedBitmaps = null;
    /**
     * Set while a prefetch query is running, so a second preGetQrCode call returns without
     * querying.
     */
    public static volatile boolean preGetInProgress = false;
    public static volatile int clickChangeEMV = CLICK_EMV_UNSET;
    /**
     * Replaced by each new prefetch and counted down in both its success and failure callbacks.
     * awaitPreCache blocks on it.
     */
    public static CountDownLatch preCacheLatch = new CountDownLatch(1);

    public static void unipaymentCodeBeforeJump() {
        if (CommonUtil.isPreGetQrCodeSupported()) {
            ThreadPoolFactory.execute(10010, "SwipeQrCodeManager",
                    "preGetQrCodeBeforeJump", SwipeQrCodeManager::preGetLastCard);
        }
    }

    public static void preGetLastCard() {
        Context context = BaseCommonContext.getInstance().getContext();
        String lastCardId = FinancialRouter.getBankCardManager(context).getLastTransactionCard(context, 2);
        if (TextUtils.isEmpty(lastCardId)) {
            LogC.info(TAG, "lastCardId is empty", false);
            return;
        }
        BaseCardInfo lastCardInfo = WalletCardInfoManagerUtil.getCardInfo(context, lastCardId);
        if (lastCardInfo == null) {
            LogC.info(TAG, "lastCard is empty lastCardId is " + lastCardId, false);
            return;
        }
        // The prefetch uses an empty query code and payment spec and event source -1.
        preGetQrCode(context, lastCardInfo, "", "", -1);
    }

    public static void preGetQrCode(Context context, BaseCardInfo cardInfo, String queryCode, String paymentSpec, int eventFrom) {
        // Also skips when this card already has a code fetched less than 2500 ms ago.
        if (preGetInProgress || cardInfo == null || SwipeQrCodeManager.isPreCached(cardInfo)) {
            LogC.warn(TAG, "ignore preGetQrcodeInfo preGetQrcodeInfo " + preGetInProgress, false);
            return;
        }
        SwipeCardProcessUtil.recordProcess("preGetQrcodeInfo begin");
        preGetInProgress = true;
        // The card id is recorded before the response arrives, so a request for the same card
        // waits in awaitPreCache on the new latch instead of reading the cleared fields.
        cachedCardId = cardInfo.getCardId();
        cacheTimestamp = 0;
        cachedCodeInfo = null;
        cachedPaymentCode = null;
        cachedBitmaps = null;
        preCacheLatch = new CountDownLatch(1);
        BankCardCommonUtil.queryPaymentCode(context, cardInfo, queryCode, paymentSpec, eventFrom, new OnPaymentPreRequestListener() {
            @Override
            public void onRequestSuccess(String paymentCode, String codeInfo) {
                // The cache age counts from the response, not from when the bitmaps are finished.
                cacheTimestamp = System.currentTimeMillis();
                createCodesAndCallback(context, codeInfo, paymentCode, o -> {
                    if (o != null && o instanceof Bitmap[]) {
                        cachedBitmaps = (Bitmap[]) o;
                    }
                    cachedCardId = cardInfo.getCardId();
                    cachedPaymentCode = paymentCode;
                    cachedCodeInfo = codeInfo;
                    // The latch opens only after the fields above are written, so a waiting
                    // requestPaymentCode sees the new code, info and bitmaps.
                    preCacheLatch.countDown();
                    preGetInProgress = false;
                    SwipeCardProcessUtil.recordProcess("preGetQrcodeInfo end");
                });
            }

            @Override
            public void onRequestFailed() {
                // On failure the card id stays set and the code stays null. For the next 3000 ms,
                // a request for this card therefore fails without a new query.
                cacheTimestamp = System.currentTimeMillis();
                preCacheLatch.countDown();
                preGetInProgress = false;
                SwipeCardProcessUtil.recordProcess("preGetQrcodeInfo failed");
            }
        }, shouldUseEmv());
    }

    public static void requestPaymentCode(Context context, BaseCardInfo cardInfo, String queryCode,
                                          String paymentSpec, int eventFrom, OnPaymentBitmapRequestListener listener) {
        if (cardInfo == null || context == null) {
            LogC.error(TAG, "getUnipaymentCodeInfo cardInfo is null", false);
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                LogC.error(TAG, "getUnipaymentCodeInfo isDestroyed or isFinishing", false);
                return;
            }
        }
        // Blocks the calling thread until a prefetch for this card has finished, if one was
        // started.
        awaitPreCache(cardInfo.getCardId());
        if (isCacheValid(cardInfo)) {
            LogC.info(TAG, "getUnipaymentCodeInfo from cache", false);
            listener.onRequestSuccess(cachedPaymentCode, cachedCodeInfo, cachedBitmaps);
        } else if (!TextUtils.equals(cachedCardId, cardInfo.getCardId()) || System.currentTimeMillis() - cacheTimestamp > CACHE_VALID_MILLIS) {
            BankCardCommonUtil.queryPaymentCode(context, cardInfo, queryCode, paymentSpec, eventFrom, new OnPaymentRequestListener() {
                @Override
                public void onRequestSuccess(String paymentCode, String codeInfo) {
                    createCodesAndCallback(context, codeInfo, paymentCode, o -> {
                        if (o != null && o instanceof Bitmap[]) {
                            listener.onRequestSuccess(paymentCode, codeInfo, (Bitmap[]) o);
                        } else {
                            listener.onRequestFailed();
                        }
                    });
                }

                @Override
                public void onRequestFailed() {
                    listener.onRequestFailed();
                }
            }, shouldUseEmv());
        } else {
            listener.onRequestFailed();
        }
        // Clearing after each request means cached data serves at most one request. It also makes
        // isPreCached false, so the next prefetch is not blocked. Bitmaps and timestamp are left
        // in place.
        cachedCodeInfo = null;
        cachedPaymentCode = null;
        cachedCardId = null;
    }

    // showEMV is true mean show emv code
    public static void setShowEMV(boolean showEMV) {
        LogC.info(TAG, "setShowEMV :" + showEMV, false);
        PaymentCodePreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean(
                "is_show_emv_code", showEMV);
        SwipeDialogUtil.setShowEmv(showEMV);
    }

    public static void setClickChangeEMV(int isEmv) {
        LogC.info(TAG, "setClickChangeEMV :" + isEmv, false);
        clickChangeEMV = isEmv;
    }

    /**
     * An explicit YES or NO is returned once and reset to unset. Otherwise the EMV setting is read
     * on every call.
     */
    public static boolean shouldUseEmv() {
        LogC.info(TAG, "isClickChangeEMV :" + clickChangeEMV, false);
        if (clickChangeEMV == CLICK_EMV_YES) {
            clickChangeEMV = CLICK_EMV_UNSET;
            return true;
        } else if (clickChangeEMV == CLICK_EMV_NO) {
            clickChangeEMV = CLICK_EMV_UNSET;
            return false;
        } else {
            return BeSweptUtil.isEmvEnabled(BaseCommonContext.getAppContext());
        }
    }

    public static boolean isCacheValid(BaseCardInfo cardInfo) {
        // Valid only for the same card, within 3000 ms of the response, with a non-empty code and
        // both bitmaps present.
        return TextUtils.equals(cachedCardId, cardInfo.getCardId()) && System.currentTimeMillis() - cacheTimestamp <= CACHE_VALID_MILLIS && !TextUtils.isEmpty(cachedPaymentCode) && cachedBitmaps != null && cachedBitmaps.length == 2;
    }

    public static boolean isPreCached(BaseCardInfo cardInfo) {
        // Example: with a response at t, a call at t+2600 returns false here while isCacheValid is
        // still true until t+3000.
        return cardInfo != null && TextUtils.equals(cardInfo.getCardId(), cachedCardId) && !TextUtils.isEmpty(cachedPaymentCode) && System.currentTimeMillis() - cacheTimestamp <= CACHE_VALID_MILLIS - 500;
    }

    public static void awaitPreCache(String curCardId) {
        // Returns without waiting unless the isFirstBankCardPassed flag is set.
        if (!SwipeVariableUtil.isFirstBankCardPassed()) {
            return;
        }
        if (!TextUtils.equals(cachedCardId, curCardId)) {
            return;
        }
        try {
            LogC.info(TAG, "await preCacheLatch", false);
            // Waits with no timeout. An interrupt is logged, and the method then returns and lets
            // the caller read whatever is cached.
            preCacheLatch.await();
        } catch (InterruptedException e) {
            LogC.error(TAG, "await InterruptedException", false);
        }
    }

    /**
     * Callers pass codeInfo as queryCode, so the bar code is built from the code info string.
     */
    public static void createCodesAndCallback(Context context,
                                               String queryCode, String paymentCode, CommonCallback callback) {
        createCodes(context, queryCode, paymentCode, callback);
    }

    public static void createCodes(Context context, String queryCode,
                                    String paymentCode, CommonCallback callback) {
        Bitmap[] bitmaps = new Bitmap[2];
        // allDone is signalled by the background bar-code task and by the QR step on this thread.
        // Its action hands the shared bitmaps array to the callback.
        MultiCondition allDone = new MultiCondition(3, () -> {
            invokeCallback(callback, bitmaps);
        });
        QuickPayUtil.init(context);
        ThreadPoolFactory.execute(10010, TAG, "createOneDCode",
                () -> createOneDCode(bitmaps, queryCode, allDone));

        // The QR side is 2.5 units when a bar code is shown and 5 units when the query code is
        // empty or blank. For a unit of 100 px that is 250 or 500 px.
        int width = (int) (QuickPayUtil.getUnitWidth() * 2.5);
        if (StringUtil.isNullOrEmpty(queryCode, true)) {
            width = QuickPayUtil.getUnitWidth() * 5;
        }
        // A logo is added only when a query code exists and UnionPay is authorized. Otherwise
        // getUnionPayIcon returns null.
        bitmaps[1] = QrCodeUtils.addLogo(QrCodeUtils.createQrCode(paymentCode, width, width), getUnionPayIcon(StringUtil.isNullOrEmpty(queryCode, true)));
        LogC.info(TAG, "createQRCode end", false);
        allDone.signal(1);
    }

    public static void invokeCallback(CommonCallback callback, Bitmap[] bitmaps) {
        callback.callback(bitmaps);
    }

    public static void createOneDCode(Bitmap[] bitmaps, String queryCode, MultiCondition allDone) {
        int width = QuickPayUtil.getUnitWidth();
        // The bar code is 5 units wide and 1 unit high.
        bitmaps[0] = QrCodeUtils.createBarCode(queryCode, width * 5, width);
        LogC.info(TAG, "createOneDCode end", false);
        allDone.signal(2);
    }

    public static Bitmap getUnionPayIcon(boolean queryCodeNull) {
        Bitmap CBitmap = null;
        if (!queryCodeNull) {
            if (UnionPayQuickPassAuthUtil.isUnionPayAuthorized()) {
                CBitmap = BitMapUtils.decodeResource(BaseCommonContext.getAppContext().getResources(),
                        R.drawable.ic_quick_payment_union);
            }
        }
        return CBitmap;
    }

    /** Pre-fetches the last card's code before the pay page opens. */
    public static void preGetQrCodeBeforeJump() {
        unipaymentCodeBeforeJump();
    }

    /**
     * Another alias for unipaymentCodeBeforeJump.
     */
    public static void preloadQrCode() {
        unipaymentCodeBeforeJump();
    }

    /**
     * Sets the one-shot EMV override, which is the same as switchMode.
     */
    public static void setQrCodeMode(int isEmv) {
        setClickChangeEMV(isEmv);
    }

    public static void switchMode(int isEmv) {
        setClickChangeEMV(isEmv);
    }

    /**
     * Alias that persists the EMV display choice through setShowEMV.
     */
    public static void setEmvQrStatus(boolean showEMV) {
        setShowEMV(showEMV);
    }
}
