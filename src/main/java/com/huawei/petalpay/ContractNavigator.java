/*
 * Classifies checkout payment types and maps each order's cached scene type to channel,
 * transaction-type, login-guide and Huawei Pay decisions. It also builds the display texts and
 * icons for those payment types. Most methods take a cacheKey that names one order. They read that
 * order's InnerParams from CacheStore and its payment type lists, labels and promotions from the
 * PayTypeManager singleton. A few write state back: the selected type, promotions, guide flags, or
 * cleared offers. The predicates build on each other: isNewCardScene relies on isHwpCombination
 * and the two union pay guide checks, and shouldPullHuaweiPay combines a server-side check with a
 * client-side one. For icons, getImageTag2 chooses a tag, and setIconByTag either turns it into a
 * drawable or loads it as a url through two bitmap caches and a background task.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.bankcard.webview.InnerCommonWebViewActivity;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.ExtInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionGen;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.RedPoint;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.UnionMercContractCardInfo;
import com.huawei.petalpay.checkout.request.payorder.req.MixPaymentType;
import com.huawei.petalpay.checkout.request.queryorder.resp.OrderResultExtend;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.queryorder.resp.RecAction;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout helpers for payment types, scenes and promotions.
 */
public final class ContractNavigator {
    /**
     * The four tags, in insertion order, drive two methods: filterSupportedCardTags keeps only
     * listed tags, and getSupportCardTagListJsonStr joins all of them. The list is static and
     * shared, so adding a tag changes both results at once.
     */
    public static final SupportCardTagList supportCardTags = new SupportCardTagList();

    /**
     * Read by isNotWithholdScene and therefore by isContractSupported. It holds
     * COLLECTION_WITHHOLD, which getChannelBySceneType and getTransTypeBySceneType treat as a
     * collection scene, so those scene checks can disagree for that value.
     */
    public static final WithholdSceneSet withholdScenes = new WithholdSceneSet();

    /**
     * Formats the current time as a UTC clock string with no zone suffix, in the pattern
     * isGivenTimeInRedPointList2 parses. A new formatter is built on every call because
     * SimpleDateFormat instances must not be shared across threads.
     */
    @NonNull
    public static String formatUtcNow() {
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Without the UTC zone the string would follow the device zone, and red point checks would
        // shift by the device offset.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date());
    }

    /**
     * filter support card tag
     *
     * @return comma-separated supported card tags
     */
    public static String filterSupportedCardTags(String txInfoCardTags) {
        // Null or empty input comes back unchanged, so a caller passing null gets null back.
        if (TextUtils.isEmpty(txInfoCardTags)) {
            return txInfoCardTags;
        }
        String delimiter = ",";
        List<String> listCardTag = null;
        if (!TextUtils.isEmpty(txInfoCardTags) && !TextUtils.isEmpty(delimiter)) {
            // split drops trailing empty strings, so "A,B," yields two tags. A tag with
            // surrounding spaces will not match the supported list.
            listCardTag = Arrays.asList(txInfoCardTags.split(delimiter));
        }

        // Input made only of commas, such as ",,", splits to an empty array and is returned
        // exactly as it came.
        if (ListUtil.isNullOrEmpty(listCardTag)) {
            return txInfoCardTags;
        }

        StringBuilder strCardTags = new StringBuilder();
        // Keep only the card tags supported by the checkout.
        for (int i = 0; i < listCardTag.size(); i++) {
            if (supportCardTags.contains(listCardTag.get(i))) {
                strCardTags.append(listCardTag.get(i));
                strCardTags.append(delimiter);
            }
        }
        final int position;
        // Removes the single trailing delimiter. When nothing was kept the builder is empty,
        // lastIndexOf returns -1, and the delete is skipped.
        if ((position = strCardTags.lastIndexOf(",")) > -1) {
            strCardTags.delete(position, strCardTags.length());
        }
        return strCardTags.toString();
    }


    /**
     * Whether the payment type is a Huawei Card, by card tag or promotion card info.
     * @param paymentType .
     * @return .
     */
    public static boolean isHuaweiCard2(PaymentType paymentType) {
        if (paymentType == null) {
            return false;
        }

        // The card tag is checked before the promotion card info, so a HUAWEI_CARD tag returns
        // true whatever promotionCardInfo says.
        if ("HUAWEI_CARD".equals(paymentType.getCardTag())) {
            PetalPayLogger.logWithTag("PayUtil", "in isHCard(), cardTag: HUAWEI_CARD", false);
            return true;
        }

        if (paymentType.getPromotionCardInfo() == null) {
            PetalPayLogger.logWithTag("PayUtil", "in isHCard(), promotionCardInfo null", false);
            return false;
        }

        return paymentType.getPromotionCardInfo().isHuaweiCard();
    }

    /**
     * Returns WITHHOLD_CASHIER for the five withhold and pre-sign scenes and APP_CASHIER for all
     * others. getSceneTypeByCacheKey already returns COLLECTION for an empty key or an uncached
     * order, so the empty branch here is reached only when the cached errorCode field itself is
     * empty.
     */
    public static String getChannelBySceneType(String cacheKey) {
        String sceneType = getSceneTypeByCacheKey(cacheKey);
        if (TextUtils.isEmpty(sceneType)) {
            LogUtil3.logError("PayUtil", "getChannelBySceneType but sceneType is empty", false);
            return "APP_CASHIER";
        }

        // 生成渠道号

        switch (sceneType) {
            case "WITHHOLD_ORDER":
            case "PRE_SIGN":
            case "ISV_WITHHOLD_ORDER":
            case "AGMT_WITHHOLD":
            case "ISV_WITHHOLD":
                return "WITHHOLD_CASHIER";
            default:
                return "APP_CASHIER";
        }
    }


    /**
     * Returns the payment type stored in the order's InnerParams unless it is a new-card choice
     * according to isNewCardScene. A missing InnerParams yields null, because isNewCardScene
     * returns false for null and the null passes through.
     */
    public static PaymentType getLastSelectedPaymentType(String cacheKey) {
        InnerParams petalPayInnerParams = CacheStore.getPetalInnerParams(cacheKey);
        PaymentType paymentType = null;
        if (petalPayInnerParams == null) {
            LogUtil3.logError("InnerParamsUtil", "getLastSelectedPaymentType but innerParams is null", false);
        } else {
            paymentType = petalPayInnerParams.paymentType;
        }

        if (isNewCardScene(paymentType)) {
            LogUtil3.logError("PayUtil", "getLastBankFastPayment and lastSelectedPaymentType is newCard", false);
            return null;
        }
        return paymentType;
    }

    /**
     * getNewBankCardType
     *
     * @param cacheKey tag
     * @return type
     */
    public static String getNewBankCardType(String cacheKey) {
        // Returns the card type of the first NewBankCard entry in list order. It returns "" when
        // the supported list is empty or has no NewBankCard entry.
        String cardType = "";

        List<PaymentType> paymentTypeList = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey);
        if (ListUtil.isNullOrEmpty(paymentTypeList)) {
            return cardType;
        }

        for (PaymentType paymentType : paymentTypeList) {
            if ("NewBankCard".equals(paymentType.getCustPayType())) {
                cardType = paymentType.getCardType();
                break;
            }
        }
        return cardType;
    }

    /**
     * getSceneTypeByCacheKey
     *
     * @param cacheKey tag
     * @return tag
     */
    public static String getSceneTypeByCacheKey(String cacheKey) {
        // An empty key and an uncached order both default to COLLECTION. Callers such as
        // isNeedGuidePetalLoginScene and isPullHuaweiPayScene then treat the order as an ordinary
        // collection order.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayUtil", "getSceneTypeByCacheKey but cacheKey is empty", false);
            return "COLLECTION";
        }

        InnerParams petalInnerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (petalInnerParams == null) {
            LogUtil3.logError("PayUtil", "getSceneTypeByCacheKey but petalInnerParams is null", false);
            return "COLLECTION";
        }

        // The scene type is read from the InnerParams field errorCode, so whatever is stored there
        // decides every scene-based check in this class. It may be null or empty, and callers
        // guard that with TextUtils.isEmpty.
        return petalInnerParams.errorCode;
    }


    /**
     * getTransTypeBySceneType
     *
     * @param cacheKey tag
     * @return type
     */
    public static String getTransTypeBySceneType(String cacheKey) {
        String sceneType = getSceneTypeByCacheKey(cacheKey);
        if (TextUtils.isEmpty(sceneType)) {
            LogUtil3.logError("PayUtil", "getTransTypeBySceneType but sceneType is empty", false);
            return "COLLECTION";
        }

        String transType = "COLLECTION";
        // Examples: ISV_WITHHOLD gives AGMT_WITHHOLD, and REDPACK_SND keeps its own name.
        // WITHHOLD_ORDER and ISV_WITHHOLD_ORDER give COLLECTION even though getChannelBySceneType
        // routes them to the withhold cashier.
        switch (sceneType) {
            case "PRE_SIGN":
            case "AGMT_WITHHOLD":
            case "ISV_WITHHOLD":
                transType = "AGMT_WITHHOLD";
                break;
            case "REDPACK_SND":
                transType = "REDPACK_SND";
                break;
            default:
                break;
        }

        return transType;
    }

    /**
     * True for any scene outside withholdScenes, including the COLLECTION default used for an
     * empty key or an uncached order. A null scene also gives true, since HashSet.contains accepts
     * null.
     */
    public static boolean isNotWithholdScene(String cacheKey) {
        String sceneType = getSceneTypeByCacheKey(cacheKey);
        return !withholdScenes.contains(sceneType);
    }

    public static boolean isCombinedPayScene(String cacheKey) {
        String sceneType = getSceneTypeByCacheKey(cacheKey);

        // Only the two combined scenes match. An empty key resolves to COLLECTION and so gives
        // false.
        return "COMBINED_PAY".equals(sceneType)
                || "COMBINED_THIRD_PAY".equals(sceneType);
    }


    /**
     * isNeedGuidePetalLoginByCp
     *
     * @param cacheKey tag
     * @return boolean
     */
    public static boolean isNeedGuidePetalLoginByCp(String cacheKey) {
        // With no key the guide is shown. Only a request bundle that explicitly sets
        // isNotNeedGuidePetalLogin to true turns it off; a missing bundle keeps the default of
        // showing it.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayUtil", "isNeedGuidePetalLoginByCp, but cacheKey is empty", false);
            return true;
        }

        BaseBundle bundle = CacheStore.getPetalPayReqBundle(cacheKey);
        boolean isNotNeedGuide = false;
        if (bundle != null) {
            // the request bundle can ask to skip the Petal login guide
            isNotNeedGuide = bundle.getBoolean("isNotNeedGuidePetalLogin", false);
        }

        if (isNotNeedGuide) {
            PetalPayLogger.logWithTag("PayUtil", "isNeedGuidePetalLoginByCp because aggr service bundle request", false);
        }

        return !isNotNeedGuide;
    }

    /**
     * build payTypeList
     *
     * @param selectedPayType payType
     * @return obj
     */
    @NonNull
    public static List<MixPaymentType> buildMixPaymentTypes(PaymentType selectedPayType, String cacheKey) {
        // Builds a single-entry list that covers the whole order total in the order currency. With
        // no selected type the serial number is left unset, and the amount and currency are still
        // filled.
        List<MixPaymentType> mixPaymentTypeList = new ArrayList<>();

        MixPaymentType mixPaymentType = new MixPaymentType();
        mixPaymentType.setPaymentAmount(InnerParamsUtil.getTotalAmount(cacheKey));
        mixPaymentType.setCurrency(InnerParamsUtil.getCurrency(cacheKey));
        if (selectedPayType != null) {
            mixPaymentType.setPaymentTypeSerialNo(selectedPayType.getPayTypeSerialNo());
        }
        mixPaymentTypeList.add(mixPaymentType);

        return mixPaymentTypeList;
    }

    /**
     * find Promotion PaymentType
     */
    public static PaymentType findPromotPaymentType(String cacheKey) {
        // Looks up the promotion label's payment type in the cashier's available list by serial
        // number. The caller gets the instance shown in the list, or null when the label, its
        // type, or a matching available entry is absent.
        PayTypeManager manager = PayTypeManager.InstanceHolder.instance;
        PromotLabel promotLabel = manager.getPromotLabel2(cacheKey);
        if (promotLabel == null || promotLabel.getPromotPaymentType() == null) {
            PetalPayLogger.logWithTag("PayUtil", "findPromotPaymentType but promotLabel or promotPaymentType is null", false);
            return null;
        }

        List<PaymentType> availablePayTypeList = manager.getCashierAvailablePayTypeList(cacheKey);
        if (ListUtil.isNullOrEmpty(availablePayTypeList)) {
            LogUtil3.logError("PayUtil", "findPromotPaymentType but availablePayTypeList is null", false);
            return null;
        }

        PaymentType retPmyType = null;
        for (PaymentType payType : availablePayTypeList) {
            if (TextUtils.equals(payType.getPayTypeSerialNo(), promotLabel.getPromotPaymentType().getPayTypeSerialNo())) {
                retPmyType = payType;
                break;
            }
        }

        return retPmyType;
    }

    /**
     * 根据支付方式判断是否需要拉起华为Pay
     *
     * @return true if Huawei Pay should be pulled up
     */
    public static boolean shouldPullHuaweiPayByServer(PaymentType selectedPayType) {
        if (selectedPayType == null) {
            LogUtil3.logError("PayUtil", "shouldPullHuaweiPayJudgeByServer: paymentType is null", false);
            return false;
        }

        // A recommended-bind type never pulls up Huawei Pay. Any other type pulls it up only when
        // isHwpCombination holds, meaning a bank card paid through the HUAWEIPAY tool.
        if (selectedPayType.isRecBind()) {
            return false;
        }

        // 是否是华为Pay的支付方式
        boolean isHPCombination = isHwpCombination(selectedPayType);
        return isHPCombination;
    }

    /**
     * shouldUnionPayGuidedToBindCard
     */
    public static boolean shouldUnionPayGuidedToBindCard(PaymentType paymentType) {
        // Guided binding needs all of the following: an available type, custPayType
        // BankFastPayment, card tag UNION_PAY_BIND, and union pay card info. isNewCardScene runs
        // shouldUnionPayGuidedToSign first, so a card that needs a contract upgrade goes to
        // signing instead.
        if (paymentType == null || !paymentType.isAvailable()) {
            LogUtil3.logError("PayUtil", "shouldUnionPayGuidedToBindCard: paymentType is null", false);
            return false;
        }
        if (!"BankFastPayment".equals(paymentType.getCustPayType())
                || !"UNION_PAY_BIND".equals(paymentType.getCardTag())) {
            LogUtil3.logError("PayUtil", "shouldUnionPayGuidedToBindCard: custPayType or cardTag not correct", false);
            return false;
        }
        return paymentType.getUnionPayCardInfo() != null;
    }

    /**
     * setIconByTag
     *
     * @param payTypeIcon view
     * @param imageTag    tag
     */
    public static void setIconByTag(Context context, ImageView payTypeIcon, String imageTag) {
        // Context, view and tag must all be present. The six built-in tags below set a drawable
        // directly; every other tag, including "", is treated as a bank logo url.
        if (context == null || payTypeIcon == null || imageTag == null) {
            LogUtil3.logError("PayUtil", "setIconByTag but context, payTypeIcon or imageTag is null", false);
            return;
        }

        int defaultIcon = R.drawable.bank_default_logo;
        // Clears the previous image first, so a reused view does not keep an old icon while a url
        // loads.
        payTypeIcon.setImageResource(0);
        switch (imageTag) {
            case "image_balance":
                defaultIcon = R.drawable.petalpay_balabce_logo;
                payTypeIcon.setImageResource(defaultIcon);
                return;
            case "image_new_bank":
                defaultIcon = R.drawable.add_bank_card_bg;
                // The add-card image is the only one drawn with the theme tint, through ViewUtil2.
                ViewUtil2.setIconWithTint(context, payTypeIcon, defaultIcon);
                return;
            case "image_huawei_card":
                defaultIcon = R.drawable.ic_huaweicard_logo;
                payTypeIcon.setImageResource(defaultIcon);
                return;
            case "image_huawei_pay":
                // Uses the night variant of the Huawei Pay logo when ThemeUtil2 reports a dark
                // theme.
                defaultIcon = ThemeUtil2.isThemeDark(context) ?
                        R.drawable.ic_huaweipay_logo_night : R.drawable.ic_huaweipay_logo;
                payTypeIcon.setImageResource(defaultIcon);
                return;
            case "image_union_app_pay":
                defaultIcon = R.drawable.petalpay_cp3_custom_icon_union_pay_logo;
                payTypeIcon.setImageResource(defaultIcon);
                return;
            case "image_bank_default":
                defaultIcon = R.drawable.bank_default_logo;
                payTypeIcon.setImageResource(defaultIcon);
                return;
            default:
        }

        // Any other tag is a bank logo url, loaded from memory cache or fetched in the background.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.context = context.getApplicationContext();
        // The default bank logo is both the stub shown while loading and the image decoded for
        // every fallback below.
        builder.resourceId = builder.stubResourceId = R.drawable.bank_default_logo;
        builder.imageScaleType = new ImageViewUpdater();
        String petalDir;
        File filesDir = context.getFilesDir();
        // When filesDir is null the cache key becomes "bankLogo". When resolving the canonical
        // path fails it becomes "/petal/bankLogo" instead of an absolute path.
        if (filesDir != null) {
            String canonicalPath = "";
            try {
                canonicalPath = filesDir.getCanonicalPath();
            } catch (IOException e) {
                LogUtil3.logError("FileStorageUtil", "getCanonicalPath occur IOException.", false);
            } catch (SecurityException e) {
                LogUtil3.logError("FileStorageUtil", "getCanonicalPath occur SecurityException.", false);
            }
            petalDir = canonicalPath + "/petal/";
        } else {
            petalDir = "";
        }
        String dirPath = petalDir + "bankLogo";
        if (TextUtils.isEmpty(dirPath)) {
            throw new IllegalArgumentException("dirPath can not be null");
        }
        builder.cacheKey = dirPath;
        DisplayImageOptions config = new DisplayImageOptions(builder);
        Handler handler = null;
        // A Handler is created only on the main thread. When called from another thread, handler
        // stays null, no load starts, and the view gets the default logo.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        }
        ImageHolder target = new ImageHolder(payTypeIcon);
        if (!TextUtils.isEmpty(imageTag) && handler != null && config.imageScaleType != null && config.context != null) {
            // The cache key comes from SHA.b applied to the url, so one url maps to one cache
            // entry. An empty key makes the view fall back to the default logo without starting a
            // load.
            String imageKey = SHA.b(imageTag);
            if (TextUtils.isEmpty(imageKey)) {
                Bitmap defaultBitmap = config.decodeResource(config.context.getResources());
                config.imageScaleType.setBitmap(defaultBitmap, target);
                LogUtil3.logError("petalpay_checkout", "get imageKey failed:" + imageTag, true);
                return;
            }
            // Records, under the view id, the key of the image this view should now show. The
            // fallback branch at the end removes that mapping when no load is started.
            BitmapLoader.PENDING_KEYS.put(target.getViewId(), imageKey);

            Bitmap cachedBitmap;
            HashMap strongCache = BitmapCache2.lruCache;
            // The strong cache is read, removed and re-put while holding its own lock, so other
            // callers never see the hit entry missing in between.
            synchronized (strongCache) {
                cachedBitmap = (Bitmap) strongCache.get(imageKey);
                strongCache.remove(imageKey);
                if (cachedBitmap != null) {
                    // re-insert the hit entry
                    strongCache.put(imageKey, cachedBitmap);
                }
            }
            if (cachedBitmap == null) {
                // Falls back to the soft-reference cache. A reference already cleared by the
                // garbage collector is removed so it is not looked up again.
                ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = BitmapCache2.softCache;
                SoftReference<Bitmap> reference = softCache.get(imageKey);
                if (reference != null) {
                    cachedBitmap = reference.get();
                    if (cachedBitmap == null) {
                        softCache.remove(imageKey);
                    }
                }
            }
            // A recycled bitmap cannot be drawn, so it counts as a miss and is loaded again.
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                config.imageScaleType.setBitmap(cachedBitmap, target);
                return;
            }

            // On a miss the default logo is shown at once and a LoadTask is queued on the shared
            // executor. The request carries the key in orderId, the url in merchantId, the view
            // holder in payState, and the main-thread handler.
            Bitmap defaultBitmap = config.decodeResource(config.context.getResources());
            config.imageScaleType.setBitmap(defaultBitmap, target);
            CheckoutParams request = new CheckoutParams();
            request.orderId = imageKey;
            request.payState = target;
            request.handler = handler;
            request.merchantId = imageTag;
            request.payTask = config;
            request.resultListener = null;
            BitmapLoader.LoadTask task = new BitmapLoader.LoadTask();
            task.request = request;
            ThreadPoolManager2.SingletonHolder.instance.executor.execute(task);
            return;
        }
        // Reached when the tag is empty, no main-thread handler exists, or the options lack a
        // scale type or context. The view gets the default logo whenever the options allow
        // decoding it.
        BitmapLoader.PENDING_KEYS.remove(Integer.valueOf(target.getViewId()));
        PetalPayLogger.info("getBitmapFromNativeFile---sourceUrl is null.");
        if (config.imageScaleType != null && config.context != null) {
            Bitmap defaultBitmap = config.decodeResource(config.context.getResources());
            config.imageScaleType.setBitmap(defaultBitmap, target);
        }
    }

    /**
     * Whether the payment type is a bank card paid through Huawei Pay.
     *
     * @param paymentType .
     * @return .
     */
    public static boolean isHwpCombination(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError("PayUtil", "isHPCombination but paymentType is null", false);
            return false;
        }

        String paymentTools = paymentType.getPaymentTools();
        String custPayType = paymentType.getCustPayType();
        if (TextUtils.isEmpty(paymentTools) || TextUtils.isEmpty(custPayType)) {
            LogUtil3.logError("PayUtil", "isHwpCard but paymentTools or custPayType empty", false);
            return false;
        }

        // Both fields must be non-empty and match exactly: paymentTools HUAWEIPAY and custPayType
        // BankFastPayment. A custPayType of HuaweiPay alone does not count.
        return "HUAWEIPAY".equals(paymentTools) && "BankFastPayment".equals(custPayType);
    }

    /**
     * Returns the logo url of the payment type, or the default tag when it is empty.
     *
     * @param paymentType     .
     * @param defaultImageTag .
     * @return logo url or default tag.
     */
    public static String getImageTagOrDefault2(@NonNull final PaymentType paymentType,
                                              @NonNull final String defaultImageTag) {
        final String css = paymentType.getLogoUrl();
        // An empty logo url falls back to the given built-in tag, such as image_balance, which
        // setIconByTag then draws from resources.
        if (TextUtils.isEmpty(css)) {
            final String errMsg = "in getImageTagOrDefault(), bankLogoUrl empty";
            LogUtil3.logError("PayUtil", errMsg, false);
            return defaultImageTag;
        }

        return css;

    }

    /**
     * isPersonalBoundCard2
     */
    public static boolean isPersonalBoundCard2(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError("PayUtil", "in isPersonalBoundCard(), paymentType null", false);
            return false;
        }

        // && binds tighter than ||, so a Huawei Pay bank card counts even when its card tag is not
        // in PayTypeSets.cardBindTypes. Any other type needs BankFastPayment and a tag in that
        // set.
        return TextUtils.equals("BankFastPayment", paymentType.getCustPayType())
                && PayTypeSets.cardBindTypes.contains(paymentType.getCardTag())
                || isHwpCombination(paymentType);
    }

    public static boolean shouldUnionPayGuidedToSign(PaymentType paymentType) {
        // Requires an available type with at least one bank agreement before either signing case
        // is checked. The two cases are independent: the first tests the card tag and union card
        // info, the second tests the protocol type and the merchant contract type.
        if (paymentType == null || !paymentType.isAvailable() || ListUtil.isNullOrEmpty(paymentType.getBankAgreements())) {
            LogUtil3.logError("PayUtil", "shouldUnionPayGuidedToSign: paymentType is illegal", false);
            return false;
        }
        // union bind card that needs a merchant contract upgrade
        UnionPayCardInfo cardInfo = paymentType.getUnionPayCardInfo();
        if ("UNION_PAY_BIND".equals(paymentType.getCardTag())
                && cardInfo != null && cardInfo.isUpgradeMercContract()) {

            String successMsg = "shouldUnionPayGuidedToSign: is union bind card, should upgrade";
            PetalPayLogger.logWithTag("PayUtil", successMsg, false);
            return true;
        }
        // quiet merchant contract card
        UnionMercContractCardInfo mercContractCardInfo = paymentType.getUnionMercContractCardInfo();
        if ("UNION_MERC_CONTRACT".equals(paymentType.getProtocolType()) && mercContractCardInfo != null &&
                "CONTRACT_QUIET".equals(mercContractCardInfo.getContractType())) {
            String successMsg = "shouldUnionPayGuidedToSign: is quiet contract card, should upgrade";
            PetalPayLogger.logWithTag("PayUtil", successMsg, false);
            return true;
        }
        return false;
    }

    /**
     * 行领促销签约
     */
    public static boolean isPromotionUnbind(PaymentType paymentType) {
        // paymentType must not be null, since it is dereferenced before any check. Only the card
        // tag is compared, which matches the last test in isNewCardScene.
        if (paymentType.getCardTag() == null) {
            LogUtil3.logError("PayUtil", "in isPromotionUnbind, paymentType or cardTag is null", false);
            return false;
        }

        return "PROMOTION_UNBIND".equals(paymentType.getCardTag());
    }

    /**
     * isPersonalPaymentType2
     *
     * @param paymentType .
     * @return .
     */
    public static boolean isPersonalPaymentType2(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError("PayUtil", "in isPersonalPaymentType(), paymentType null", false);
            return false;
        }

        // Covers account balance plus personal bound cards. addToPaymentTypeList tests this first,
        // so these types go to the personal bucket even if a later bucket would also match.
        return TextUtils.equals("AcctBalance", paymentType.getCustPayType()) || isPersonalBoundCard2(paymentType);
    }

    /**
     * getPromptMsg
     *
     * @param paymentType paymentType
     * @return promptMsg
     */
    public static String getPromptMsg(PaymentType paymentType) {
        // paymentType must not be null. displayMsg holds JSON; the result is its promptMsg value,
        // "" when that key is absent, and "" when displayMsg is empty or not valid JSON.
        String promptMsg = "";
        String displayMsg = paymentType.getDisplayMsg();
        if (!TextUtils.isEmpty(displayMsg)) {
            try {
                JSONObject msgObject = new JSONObject(displayMsg);
                promptMsg = msgObject.optString("promptMsg");
            } catch (JSONException jsonException) {
                String errMsg = "getPromptMsg, but promptMsg JSONException";
                LogUtil3.logError("PayUtil", errMsg, false);
            }
        }

        return promptMsg;
    }

    public static boolean isAccountOpen() {
        // Reads the opened flag from the current user info in UserServiceManager on every call;
        // nothing is cached here.
        boolean isAccountOpen = UserServiceManager.InstanceHolder.instance.getUserInfo().isAccountOpened();
        PetalPayLogger.logMark("PayUtil", "isAccountOpen: " + isAccountOpen);
        return isAccountOpen;
    }


    /**
     * isNewCardScene
     *
     * @return true if the payment type leads to binding a new card
     */
    public static boolean isNewCardScene(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError("PayUtil", "isNewCardScene but paymentTypes is null", false);
            return false;
        }

        // Order matters here. A Huawei Pay bank card counts first. Then a card needing signing
        // returns false even if it would also pass the bind-card check below, for example an
        // available BankFastPayment UNION_PAY_BIND card with bank agreements and union card info
        // whose merchant contract needs an upgrade.
        if (isHwpCombination(paymentType)) {
            return true;
        }

        if (shouldUnionPayGuidedToSign(paymentType)) {
            return false;
        }

        if (shouldUnionPayGuidedToBindCard(paymentType)) {
            return true;
        }

        String custPayType = paymentType.getCustPayType();
        // Next come the two new-card custPayTypes, and last the PROMOTION_UNBIND card tag.
        if ("NewBankCard".equals(custPayType) || "NEWCARDPROMOTION".equals(custPayType)) {
            return true;
        }

        return "PROMOTION_UNBIND".equals(paymentType.getCardTag());
    }

    /**
     * getSupportCardTagListJsonStr
     *
     * @return str
     */
    public static String getSupportCardTagListJsonStr() {
        PetalPayLogger.logWithTag("PayUtil", "getSupportCardTagListJsonStr", false);

        // Joins all supported tags in list order and wraps them as custAppendInfo. With the four
        // built-in tags this gives
        // {"custAppendInfo":"AGMT_CARD,HUAWEI_CARD,UNION_PAY_BIND,PROMOTION_UNBIND"}. A JSON
        // failure returns "".
        StringBuilder strCardTags = new StringBuilder();
        for (int i = 0; i < supportCardTags.size(); i++) {
            strCardTags.append(supportCardTags.get(i));
            strCardTags.append(",");
        }

        strCardTags.delete(strCardTags.lastIndexOf(","), strCardTags.length());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("custAppendInfo", strCardTags.toString());
        } catch (JSONException e) {
            LogUtil3.logError("PayUtil", "getSupportCardTagListJsonStr occur JSONException", false);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * updatePayTypeForInnerParam
     * @param payTypeSerialNo paySerialNo
     * @param cacheKey tag
     */
    public static void updatePayTypeForInnerParam(final String payTypeSerialNo, String cacheKey) {
        // Finds the supported type whose serial number equals the given one, stores it in the
        // order's InnerParams, and reports a PetalPay_use_paytype event. Nothing is stored or
        // reported when an argument is empty, the list is empty, or no serial number matches.
        if (TextUtils.isEmpty(payTypeSerialNo) || TextUtils.isEmpty(cacheKey)) {
            String errMsg = "updatePayTypeForInnerParam but payTypeSerialNo or cacheKey is empty";
            LogUtil3.logErrorWithThrowable("PayUtil", errMsg, null, false);
            return;
        }

        List<PaymentType> supportPayTypeList = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey);
        if (ListUtil.isNullOrEmpty(supportPayTypeList)) {
            LogUtil3.logError("PayUtil", "updatePayTypeForInnerParam but supportPayTypeList is empty", false);
            return;
        }

        PaymentType curPaymentType = null;
        for (PaymentType paymentType : supportPayTypeList) {
            if (payTypeSerialNo.equals(paymentType.getPayTypeSerialNo())) {
                curPaymentType = paymentType;
                break;
            }
        }

        if (curPaymentType == null) {
            LogUtil3.logError("PayUtil", "updatePayTypeForInnerParam but curPaymentType is null", false);
            return;
        }
        // The report is sent only after the cache was updated, so an event from this method
        // corresponds to a stored selection.
        CacheStore.updatePetalInnerParams(cacheKey, curPaymentType);
        // Most event fields are left null or zero. innerParamsString carries the cache key, which
        // ties the event to the order.
        ReportEvent2 event = new ReportEvent2();
        event.eventType = "0";
        event.eventId = "PetalPay_use_paytype";
        event.startTime = 0L;
        event.eventSubType = "report payType by payTypeSerialNo";
        event.eventGroup = "enter";
        event.delayTotal = null;
        event.transactionId = null;
        event.sceneResult = "0";
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.sceneId = "scene_petal_checkout_all_progress";
        event.params = null;
        event.payType = null;
        event.startTime = 0L;
        event.innerParamsString = cacheKey;
        event.innerParams = null;
        event.duration = 0L;
        event.result = null;
        event.report();
    }

    /**
     * findCardByCardNo
     *
     * @param cardNo cardNo
     * @return PaymentType
     */
    @Nullable
    public static PaymentType findCardByCardNo(String cacheKey, String cardNo) {
        // Returns the first supported type whose card number CommonUtil2.isSimilarNumber matches,
        // or null when none does. The list is iterated without a null check, so
        // getSupportPayTypeList must return a list.
        List<PaymentType> list = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey);
        PaymentType resPayType = null;
        for (PaymentType paymentType : list) {
            if (CommonUtil2.isSimilarNumber(paymentType.getCardNo(), cardNo)) {
                resPayType = paymentType;
                break;
            }
        }

        return resPayType;
    }

    /**
     * 判断是否拉起华为Pay
     *
     * @return true if Huawei Pay should be pulled up
     */
    public static boolean shouldPullHuaweiPay(String cacheKey, PaymentType paymentType) {
        if (TextUtils.isEmpty(cacheKey) || paymentType == null) {
            LogUtil3.logError("PayUtil", "shouldPullHuaweiPay: cacheKey is empty or paymentType is null", false);
            return false;
        }

        // Both halves must hold: the type is a Huawei Pay bank card without recBind, and the
        // device supports Huawei Pay in a scene that pulls it up. && skips the device check when
        // the type already fails.
        return shouldPullHuaweiPayByServer(paymentType) && shouldPullHuaweiPayByClient(cacheKey);
    }

    public static void updateGuideParam(String cacheKey, @NonNull QueryOrderResponse response) {
        // Gets the order's DialogFlags from GuideParamManager and creates one when none exists.
        // With an empty key a temporary DialogFlags is used, so the flags set below are lost when
        // the method returns.
        ConcurrentHashMap guideParamMap = GuideParamManager.guideParamCache;
        GuideParamManager manager = GuideParamManager.SingletonHolder.instance;
        DialogFlags flags;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("GuideParamManager", "getGuideParamNonNull, but cacheKey is empty", false);
            flags = new DialogFlags();
        } else {
            flags = manager.getGuideParam(cacheKey);
            if (flags == null) {
                flags = new DialogFlags();
                if (TextUtils.isEmpty(cacheKey)) {
                    LogUtil3.logError("GuideParamManager", "updateGuideParam, but cacheKey is empty", false);
                } else {
                    // The new flags are stored in guideParamCache before they are set, so the
                    // changes below remain visible to later lookups of the same key.
                    guideParamMap.put(cacheKey, flags);
                }
            }
        }

        // SMALL_PWD_FREE enabled
        if (getRecAction("SMALL_PWD_FREE", response) != null) {
            // Flags are only ever set to true here, never cleared. A flag raised by an earlier
            // response for the same order stays set when a later response lacks that action.
            flags.enabled = true;
        }

        // SETTING_PAYMENT_PWD visible
        if (getRecAction("SETTING_PAYMENT_PWD", response) != null) {
            flags.visible = true;
        }

        // AGMT_SIGN required
        if (getRecAction("AGMT_SIGN", response) != null) {
            flags.required = true;
        }
    }

    public static boolean checkBankCardExceedLimit(String custPayType, String cacheKey) {

        // Only the two new-card types are limited; any other custPayType returns false.
        if (TextUtils.isEmpty(custPayType) || TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayUtil", "checkBankCardExceedLimit, but custPayType or cacheKey is null", false);
            return false;
        }
        // 判断是否超出銀行卡綁卡限制數量：
        if (TextUtils.equals("NewBankCard", custPayType) || TextUtils.equals("NEWCARDPROMOTION", custPayType)) {
            // The bound card count comes from PayTypeManager.boundBankCardNumMap for this order.
            // It defaults to 0 when the map or the entry is missing.
            int cacheBankNum;
            if (TextUtils.isEmpty(cacheKey)) {
                LogUtil3.logError("PayTypeManager", "getBoundBankCardNum, but cacheKey is empty", false);
                cacheBankNum = 0;
            } else {
                ConcurrentHashMap boundBankCardNumMap = PayTypeManager.boundBankCardNumMap;
                if (boundBankCardNumMap == null) {
                    LogUtil3.logError("PayTypeManager", "getBoundBankCardNum, but cacheBoundBankCardNum is null", false);
                    cacheBankNum = 0;
                } else {
                    Integer num = (Integer) boundBankCardNumMap.get(cacheKey);
                    if (num != null) {
                        cacheBankNum = num;
                    } else {
                        LogUtil3.logError("PayTypeManager", "getBoundBankCardNum, but num is null", false);
                        cacheBankNum = 0;
                    }
                }
            }
            String maxBankCount = DataDicManager.InstanceHolder.INSTANCE.getDicDataByKey("type_bindcard", "bankcard_max_count");

            // The limit defaults to 30 when the data dictionary has no bankcard_max_count value.
            // Otherwise the dictionary string, converted by BeanConverter.toInt, is used.
            int bankCnt = 30;
            if (TextUtils.isEmpty(maxBankCount)) {
                LogUtil3.logError("DataDicManager", "getBindCardMaxCount, but get bind card max num is null", false);
            } else {
                bankCnt = BeanConverter.toInt(maxBankCount);
            }

            // The limit is reached at equality. With the default of 30, thirty bound cards already
            // block adding a new card, while twenty-nine do not.
            if (cacheBankNum >= bankCnt) {
                LogUtil3.logError("PayUtil", "checkBankCardExceedLimit, card num exceeds max limit", false);
                return true;
            }
        }
        return false;
    }


    /**
     * clearHwpCardHwpMktInfo
     */
    public static void clearHwpCardHwpMktInfo(String cacheKey) {
        // match client pullHuaweiPay, return
        if (shouldPullHuaweiPayByClient(cacheKey)) {
            // When the device and the order's scene would pull up Huawei Pay, the offers on Huawei
            // Pay cards are kept untouched.
            PetalPayLogger.logWithTag("PayUtil", "clearHwpCardHwpMktInfo, match client pullHuaweiPay, return", false);
            return;
        }
        // paymentType related
        List<PaymentType> payTypeList = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey);
        // Otherwise, every type the server marks for Huawei Pay loses its promotion map entry and
        // has its market, promotion and coupon lists cleared in place. Every holder of those
        // PaymentType objects sees the offers gone. The supported list must not be null.
        for (PaymentType tmpPaymentType : payTypeList) {
            if (shouldPullHuaweiPayByServer(tmpPaymentType)) {
                PetalPayLogger.logWithTag("PayUtil", "recBind is false and is HwpCard", false);
                PayTypeManager.InstanceHolder.instance.getPromotionMap(cacheKey).remove(tmpPaymentType.getPayTypeSerialNo());
                if (tmpPaymentType.getRecMktInfo() != null) {
                    tmpPaymentType.getRecMktInfo().clear();
                }
                if (tmpPaymentType.getPromotionInfo() != null) {
                    tmpPaymentType.getPromotionInfo().clear();
                }
                if (tmpPaymentType.getCouponInfo() != null) {
                    tmpPaymentType.getCouponInfo().clear();
                }
            }
        }
    }


    /**
     * Finds the position of paymentType in paymentList.
     *
     * @param paymentType paymentType
     * @return position, or -1
     */
    public static int findCurrentPositionByPayType(List<PaymentType> paymentList, PaymentType paymentType) {
        // Matching uses equals, so the index depends on how PaymentType defines equality. Returns
        // -1 for a null type, an empty list, or no match.
        if (paymentType == null || ListUtil.isNullOrEmpty(paymentList)) {
            final String errMsg = "findCurrentPositionByPayType, but paymentType is null or payTypeList is empty";
            LogUtil3.logError("PayUtil", errMsg, false);
            return -1;
        }

        for (int i = 0; i < paymentList.size(); i++) {
            PaymentType tmpPayType = paymentList.get(i);
            if (paymentType.equals(tmpPayType)) {
                return i;
            }
        }

        final String errMsg = "findCurrentPositionByPayType, but paymentType not exist";
        LogUtil3.logError("PayUtil", errMsg, false);
        return -1;
    }


    /**
     * 获取支付对象Imagetag tag
     *
     * @param paymentType .
     * @return tag
     */
    public static String getImageTag2(PaymentType paymentType) {
        // The result is either a built-in tag or a logo url, which setIconByTag draws or loads.
        // Returns "" for a null or empty custPayType or an unknown type, and setIconByTag turns ""
        // into the default logo.
        if (paymentType == null || TextUtils.isEmpty(paymentType.getCustPayType())) {
            LogUtil3.logError("PayUtil", "in getImageTag(), paymentType or custPayType is null", false);
            return "";
        }

        String imageTag = "";
        String paymentTypeDes = paymentType.getCustPayType();
        switch (paymentTypeDes) {
            case "AcctBalance":
                imageTag = "image_balance";
                // Balance, Huawei Pay and CloudFlashPayment prefer the server logo url and fall
                // back to their built-in tag. NewBankCard always uses the built-in add-card image.
                imageTag = getImageTagOrDefault2(paymentType, imageTag);
                break;
            case "NewBankCard":
                imageTag = "image_new_bank";
                break;
            case "HuaweiPay":
                imageTag = "image_huawei_pay";
                imageTag = getImageTagOrDefault2(paymentType, imageTag);
                break;
            case "BankFastPayment":
                imageTag = paymentType.getLogoUrl();
                if (TextUtils.isEmpty(imageTag)) {
                    imageTag = "image_bank_default";
                }
                // A Huawei card replaces any bank logo url with the built-in Huawei card image.
                if (isHuaweiCard2(paymentType)) {
                    imageTag = "image_huawei_card";
                }
                break;
            case "CloudFlashPayment":
                imageTag = "image_union_app_pay";
                imageTag = getImageTagOrDefault2(paymentType, imageTag);
                break;
            default:
                break;
        }

        return imageTag;
    }

    @NonNull
    private static String obtainBankDisplay(@NonNull Context context, PaymentType paymentType) {
        // A PROMOTION_UNBIND card shows its showMsg, or the add-new-card text when showMsg is
        // empty, before any bank name is needed.
        if ("PROMOTION_UNBIND".equals(paymentType.getCardTag())) {
            String promotUnbindTitle = context.getString(R.string.petalpay_select_type_add_new_card);
            if (!TextUtils.isEmpty(paymentType.getShowMsg())) {
                promotUnbindTitle = paymentType.getShowMsg();
            }
            return promotUnbindTitle;
        }

        String bankName = paymentType.getBankName();
        if (TextUtils.isEmpty(bankName)) {
            LogUtil3.logError("PayUtil", "obtainBankDisplay but context, paymentType null, or bankName empty", false);
            return "";
        }

        String cardNo = paymentType.getCardNo();
        String cardType = paymentType.getCardType();
        String result;
        // Only the last four digits of the card number are shown. For example, a DE card of bank X
        // ending 1234 uses petalpay_debit_card_v2 with X and 1234; with no digits it uses
        // petalpay_cardname_debit with X alone.
        String cardNoPart = CommonUtil2.getLastStr(cardNo, 4);

        if ("DE".equals(cardType)) {
            if (TextUtils.isEmpty(cardNoPart)) {
                result = context.getString(R.string.petalpay_cardname_debit, bankName);
            } else {
                result = context.getString(R.string.petalpay_debit_card_v2, bankName, cardNoPart);
            }
        } else if ("CR".equals(cardType) || "QC".equals(cardType)) {
            if (TextUtils.isEmpty(cardNoPart)) {
                result = context.getString(R.string.petalpay_cardname_credit, bankName);
            } else {
                result = context.getString(R.string.petalpay_credit_card_v2, bankName, cardNoPart);
            }
        } else if (TextUtils.isEmpty(cardNoPart)) {
            result = bankName;
        } else {
            result = context.getString(R.string.petalpay_cardname_default, bankName, cardNoPart);
        }

        // A Huawei card replaces the text built above. It uses the name from the extInfo JSON, or
        // "Huawei Card" when that name is missing, together with the bank name and the card tail.
        if (isHuaweiCard2(paymentType)) {
            String nameHcard;
            String extInfoStr = paymentType.getExtInfo();
            if (TextUtils.isEmpty(extInfoStr) || TextUtils.isEmpty(ExtInfo.fromJson(extInfoStr).getName())) {
                nameHcard = "Huawei Card";
            } else {
                nameHcard = ExtInfo.fromJson(extInfoStr).getName();
            }

            String cardNoTail = CommonUtil2.getLastStr(paymentType.getCardNo(), 4);
            if (TextUtils.isEmpty(cardNoTail)) {
                result = context.getString(R.string.petalpay_hcard_name, nameHcard, bankName);
            } else {
                result = context.getString(R.string.petalpay_hcard_name_default, nameHcard, bankName, cardNoTail);
            }
        }
        return result;
    }


    /**
     * getPayTypeDesc
     *
     * @param context     .
     * @param paymentType .
     * @param isCommonPay .
     * @return str
     */
    public static String getPayTypeDesc(Context context, PaymentType paymentType, boolean isCommonPay) {
        String result = "";
        if (context == null || paymentType == null) {
            LogUtil3.logError("PayUtil", "getPayTypeDesc but context or paymentType is null", false);
            return result;
        }

        String paymentTypeDes = paymentType.getCustPayType();

        // Types outside PayTypeManager.supportPayTypes get "" before the switch runs.
        if (!PayTypeManager.supportPayTypes.contains(paymentTypeDes)) {
            LogUtil3.logError("PayUtil", "getPayTypeDesc but pay type is unknown: " + paymentTypeDes, false);
            return result;
        }

        switch (paymentTypeDes) {
            case "AcctBalance":
            case "NewBankCard":
            case "BankFastPayment":
                // For balance, new card and bank card, the server showMsg wins. Built-in text is
                // created only when showMsg is empty.
                result = paymentType.getShowMsg();
                if (TextUtils.isEmpty(result)) {
                    LogUtil3.logError("PayUtil", "getPayTypeDesc, but payTypeShowMsg is null", false);
                    result = "";
                    switch (paymentTypeDes) {
                        case "BankFastPayment":
                            // get bank name
                            result = obtainBankDisplay(context, paymentType);
                            break;
                        case "AcctBalance":
                            // isCommonPay selects the plain balance name. Otherwise the text
                            // includes the remaining balance, passed through convertDivHundred and
                            // formatted as CNY.
                            if (isCommonPay) {
                                result = context.getString(R.string.petalpay_balance_paytype_name);
                            } else {
                                Object[] args = new Object[1];
                                args[0] = CurrencyUtil2.formatNormalPayText(context, AmountConvertUtil2.convertDivHundred(paymentType.getBalance()), "CNY");
                                result = context.getString(R.string.petalpay_balance_pay_remain, args);
                            }
                            break;
                        case "NewBankCard":
                            // isCommonPay also chooses which of the two add-card strings is used.
                            result = context.getString(isCommonPay ? R.string.petalpay_card_select_add_new_card
                                    : R.string.petalpay_select_type_add_new_card);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "HuaweiPay":
                result = context.getString(R.string.petalpay_huaweipay);
                break;
            case "CloudFlashPayment":
                result = context.getString(R.string.petalpay_union_app_pay_name);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * getRecAction
     *
     * @param recType  type
     * @param response response
     * @return RecAction
     */
    @Nullable
    public static RecAction getRecAction(final String recType, QueryOrderResponse response) {
        RecAction action = null;
        // Returns the first action whose recType matches, ignoring case, or null when the response
        // or its list is missing or nothing matches. recType must not be null, since
        // equalsIgnoreCase is called on it.
        if (response == null || ListUtil.isNullOrEmpty(response.getRecAction())) {
            LogUtil3.logError("PayUtil", "getRecAction: type " + recType + ", response null or recAction empty", false);
            return action;
        }
        for (RecAction recAction : response.getRecAction()) {
            if (recType.equalsIgnoreCase(recAction.getRecType())) {
                action = recAction;
                PetalPayLogger.logWithTag("PayUtil", "getRecAction: type " + recType + ", success", false);
                break;
            }
        }
        return action;
    }


    /**
     * addToPaymentTypeList
     *
     * @param observerMgr registry
     * @param paymentType paymentType
     */
    public static void addToPaymentTypeList(ListenerRegistry observerMgr, PaymentType paymentType) {
        CopyOnWriteArrayList<PaymentType> paymentTypeList = null;
        // Each type goes to at most one registry list, chosen by the first matching check in this
        // order. All of these lists hold PaymentType objects. A type that matches no check is
        // dropped.
        if (ContractNavigator.isPersonalPaymentType2(paymentType)) {
            // 余额和个人银行卡
            paymentTypeList = observerMgr.errorListeners;
        } else if ("NewBankCard".equals(paymentType.getCustPayType())) {
            // 新卡支付
            paymentTypeList = observerMgr.statusListeners;
        } else if (ContractNavigator.isPromotionUnbind(paymentType)) {
            // 行领促销
            paymentTypeList = observerMgr.eventListeners;
        } else if ("NEWCARDPROMOTION".equals(paymentType.getCustPayType())) {
            // 绑卡促销
            if (observerMgr.dialogListeners.size() >= 3) {
                return;
            }
            // New-card promotions are capped at three, so a fourth is ignored.
            // addToNewCardPromotion can also reject a type whose first promotion lacks cashier
            // text; its return value is not needed because it adds to the list itself.
            addToNewCardPromotion(observerMgr.dialogListeners, paymentType);
            return;
        }

        if (paymentTypeList != null) {
            paymentTypeList.add(paymentType);
        }
    }

    /**
     * 判断错误码能否重试
     *
     * @param errorMessage   msg
     * @return boolean
     */
    public static boolean isErrorReplay2(ErrorMessage errorMessage) {
        if (errorMessage == null) {
            LogUtil3.logError("PayUtil", "in isErrorReplay(), errorMessage null", false);
            return false;
        }

        // Only PGW100005 can be replayed. That code is also one of those for which
        // isRetryQueryNeeded2 retries the order query.
        return "PGW100005".equals(errorMessage.getErrorCode());
    }


    /**
     * The text of the order's switch label, or "" when it has none.
     */
    public static String getSwitchLabelDisplayMsg(Context context, String cacheKey) {
        // Reads the switch label that PayTypeManager holds for the order. A missing label or empty
        // text gives "".
        SwitchLabel switchLabel = PayTypeManager.InstanceHolder.instance.getSwitchLabel2(cacheKey);
        if (switchLabel == null || TextUtils.isEmpty(switchLabel.getShowMsg())) {
            return "";
        }
        return switchLabel.getShowMsg();
    }

    /**
     * The red point shows while now falls in one of the label's red point ranges, unless it was
     * already clicked within such a range (the click time OrderDetailDialogFragment stores).
     */
    public static boolean shouldTheRedPointShow(Context context, String cacheKey) {
        SwitchLabel switchLabel = PayTypeManager.InstanceHolder.instance.getSwitchLabel2(cacheKey);
        if (context == null || switchLabel == null || ListUtil.isNullOrEmpty(switchLabel.getRedPoints())) {
            return false;
        }
        List<RedPoint> redPoints = switchLabel.getRedPoints();
        // The current time is taken as a UTC clock string from formatUtcNow, so the ranges are
        // compared against UTC time.
        if (!isGivenTimeInRedPointList2(formatUtcNow(), redPoints)) {
            return false;
        }
        String clickedTime = SpManager2.getInstance(context).getString("red_point_clicked_time", "");
        // A stored click inside any of the label's ranges hides the point, even if that range
        // differs from the one containing now.
        return TextUtils.isEmpty(clickedTime) || !isGivenTimeInRedPointList2(clickedTime, redPoints);
    }

    /**
     * isGivenTimeInRedPointList2
     *
     * @param timeFromServer time string
     * @param redPoints      list
     * @return true if given time is in ranges
     */
    public static boolean isGivenTimeInRedPointList2(@NonNull final String timeFromServer,
                                                    @NonNull final List<RedPoint> redPoints) {
        final String logTimeAndRedpoint = "givenTime: " + timeFromServer + ", redPoints: " +
                Arrays.toString(redPoints.toArray());
        PetalPayLogger.logMark("PayUtil", logTimeAndRedpoint);
        // Ranges are tried in order, and the first one containing the time returns true. Entries
        // with empty bounds, unparseable strings, or parse errors are logged and skipped instead
        // of failing the whole check.
        for (RedPoint redPoint : redPoints) {
            final String beginTime = redPoint.getEnableTimeFrom();
            final String endTime = redPoint.getEnableTimeEnd();
            String errMsg;
            if (TextUtils.isEmpty(timeFromServer) || TextUtils.isEmpty(beginTime)
                    || TextUtils.isEmpty(endTime)) {
                errMsg = "in isTimeInRange(), time, timeFrom or timeEnd null or empty";
            } else {
                try {
                    // One formatter parses all three strings in the device's default zone, so the
                    // comparison is between clock values. A UTC string from formatUtcNow is
                    // therefore compared as if the bounds were UTC as well.
                    final DateFormat dft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    final Date timeFromServer2Date = dft.parse(timeFromServer);
                    final Date beginTimeDate = dft.parse(beginTime);
                    final Date endTimeDate = dft.parse(endTime);
                    if (timeFromServer2Date == null || beginTimeDate == null || endTimeDate == null) {
                        LogUtil3.logError("PayUtil", "parsing result null with simple date format", false);
                        continue;
                    }

                    // Both bounds are inclusive: a time equal to enableTimeFrom or enableTimeEnd
                    // lies inside the range.
                    if (timeFromServer2Date.compareTo(beginTimeDate) >= 0
                            && timeFromServer2Date.compareTo(endTimeDate) <= 0) {
                        return true;
                    }

                    // This continue skips the error log for a valid range that simply does not
                    // contain the time.
                    continue;

                } catch (Exception e) {
                    errMsg = "exception thrown from isTimeInRange()";
                }
            }

            LogUtil3.logErrorWithThrowable("PayUtil", errMsg, null, false);
        }

        LogUtil3.logError("PayUtil", "in isGivenTimeInRedPointList(), givenTime not in redPoints", false);
        return false;
    }

    public static void jumpToContract(Activity activity, ContractInterface contractInfo) {
        // Opens InnerCommonWebViewActivity with the contract title and url as extras. Nothing
        // starts for a null or finishing activity, or when the title or url is empty.
        if (activity != null && !activity.isFinishing()) {
            if (contractInfo == null) {
                LogUtil3.logError("PayUtil", "jumpToContract but contractInfo is null", false);
                return;
            }

            // 获得协议URL和名称
            String contractTitle = contractInfo.getContractTitle();
            String contractUrl = contractInfo.getContractUrl();

            if (TextUtils.isEmpty(contractTitle) || TextUtils.isEmpty(contractUrl)) {
                LogUtil3.logError("PayUtil", "jumpToContract but contract title or url is empty", false);
                return;
            }

            // 页面跳转
            Intent intent = new Intent(activity, InnerCommonWebViewActivity.class);
            intent.putExtra("title", contractTitle);
            intent.putExtra("intent_bundle_url", contractUrl);
            activity.startActivity(intent);
        } else {
            LogUtil3.logError("PayUtil", "jumpToContract but activity is null or isFinishing", false);
        }
    }

    /**
     * Whether no payment type for the cache key is available.
     *
     * @param cacheKey        key
     * @param queryResponse   response
     * @return true if none is available
     */
    public static boolean hasAvailablePayType(String cacheKey, Map<String, List<PaymentType>> queryResponse) {
        // True means no payment type is available. It is also true for an empty key, a missing
        // map, or a missing or empty list for the key. It turns false as soon as one type reports
        // isAvailable.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayUtil", "noAvailablePaymentType, but cacheKey is empty", false);
            return true;
        }

        if (queryResponse == null || queryResponse.isEmpty()) {
            LogUtil3.logError("PayUtil", "noAvailablePaymentType, but cacheSupportPayType is empty", false);
            return true;
        }

        final List<PaymentType> paymentTypes = queryResponse.get(cacheKey);
        if (ListUtil.isNullOrEmpty(paymentTypes)) {
            LogUtil3.logError("PayUtil", "hasAvailablePayType, but paymentTypes is null or is empty", false);
            return true;
        }

        for (PaymentType pt : paymentTypes) {
            if (pt.isAvailable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * obtainFailReason
     *
     * @param context  context
     * @param response .
     * @return reason
     */
    public static String obtainFailReason(Context context, QueryOrderResponse response) {
        // Starts from the generic failure string, or "" without a context. It then uses the first
        // non-empty value among the extend displayMsg, orderResultDesc, and resultDesc.
        String failReason = "";
        if (context != null) {
            failReason = context.getString(R.string.petalpay_result_failed);
        }
        if (response == null) {
            LogUtil3.logError("PayUtil", "obtainFailReason but response is null", false);
            return failReason;
        }

        OrderResultExtend serializable = response.getOrderResultExtend();
        if (serializable != null && !TextUtils.isEmpty(serializable.getDisplayMsg())) {
            failReason = serializable.getDisplayMsg();
        } else if (!TextUtils.isEmpty(response.getOrderResultDesc())) {
            failReason = response.getOrderResultDesc();
        } else if (!TextUtils.isEmpty(response.getResultDesc())) {
            failReason = response.getResultDesc();
        }
        return failReason;
    }

    /**
     * saveCurrentPaymentAndPromotion
     * @param cacheKey needCompat
     * @param paymentType paymentType
     */
    public static void saveCurrentPaymentAndPromotion(String cacheKey, PaymentType paymentType) {
        // A null paymentType is still passed on to the cache and the manager; only an empty key
        // stops the method. The cache is written first, then the current selection, then the
        // default promotion for that selection.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayUtil", "saveCurrentPaymentAndPromotion but cacheKey or paymentType is null", false);
            return;
        }

        CacheStore.updatePetalInnerParams(cacheKey, paymentType);

        PayTypeManager manager = PayTypeManager.InstanceHolder.instance;
        // 设置选择后的默认支付方式
        manager.setCurrentSelectPaymentType(paymentType, cacheKey);
        // 默认的促销活动修改
        manager.setDefaultPromotion(paymentType, cacheKey);
    }

    /**
     * 对话框是否需要弹出，入参单位为小时。
     *
     * @param context                    ctx
     * @param configuredIntervalInHours  input.
     * @return                           true or false
     */
    public static boolean shouldDialogPopup2(@NonNull final Context context, final String cacheKey,
                                                final int configuredIntervalInHours) {
        // The cacheKey also serves as the preference key holding the last shown time in
        // milliseconds; this method only reads it. Negative intervals and intervals of 999999
        // hours or more never pop up.
        if (TextUtils.isEmpty(cacheKey) || configuredIntervalInHours < 0) {
            LogUtil3.logError("PayUtil", "in shouldDialogPopup(), input param illegal", false);
            return false;
        }

        if (configuredIntervalInHours >= 999999) {
            LogUtil3.logError("PayUtil", "in shouldDialogPopup(), configuredIntervalInHours exceed the max", false);
            return false;
        }

        final SpManager2 spManager2 = SpManager2.getInstance(context);

        // 0 when nothing is stored, -1 when the stored value is not a long
        long lastShownTime = 0L;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("SPManager", "in putLong(), key empty ", false);
        } else {
            try {
                // A missing entry reads as 0 and a non-long entry as -1. Either way the elapsed
                // time is about the whole time since the epoch, so the dialog pops up unless the
                // interval is longer than that.
                lastShownTime = spManager2.preferences.getLong(cacheKey, 0L);
            } catch (ClassCastException e) {
                LogUtil3.logError("SPManager", "in getLong(), ClassCastException thrown", false);
                lastShownTime = -1L;
            }
        }
        // With an interval of 24 the limit is 86,400,000 ms: a dialog last shown 86,400,001 ms ago
        // pops up, and one shown exactly 86,400,000 ms ago does not. An interval of 0 pops up once
        // any time has passed, and the long literal widens the product so it cannot overflow.
        final long currentTime = System.currentTimeMillis();

        final String logTimeMsg = "In shouldDialogPopup, with currentTimeInMills: " + currentTime
                + ", lastVisitTime: " + lastShownTime + ", configuredIntervalInHours: " + configuredIntervalInHours;
        PetalPayLogger.logWithTag("PayUtil", logTimeMsg, false);

        // convert hours to milliseconds
        return (currentTime - lastShownTime) > configuredIntervalInHours * 3600000L;
    }


    /**
     * 是否开户引导场景
     *
     * @param cacheKey tag
     * @return true if the Petal login guide is needed for the scene
     */
    public static boolean isNeedGuidePetalLoginScene(String cacheKey) {
        // An empty key or an uncached order resolves to COLLECTION and so needs no guide. Only an
        // empty stored scene returns true here.
        final String sceneType = getSceneTypeByCacheKey(cacheKey);
        if (TextUtils.isEmpty(sceneType)) {
            LogUtil3.logError("PayUtil", "isNeedGuidePetalLoginScene but sceneType is empty", false);
            return true;
        }

        // Any unlisted scene needs the guide, for example WITHHOLD_ORDER or REDPACK_SND.
        switch (sceneType) {
            case "ISV_WITHHOLD":
            case "AGMT_WITHHOLD":
            case "COLLECTION":
            case "COMBINED_PAY":
            case "PRE_SIGN":
            case "SCHEME_PAY":
                // 不需要开户引导场景
                return false;
            default:
                // 需要开户引导场景
                return true;
        }
    }

    /**
     * 是否需要拉起华为Pay
     *
     * @param sceneType .
     * @return true if the scene pulls up Huawei Pay
     */
    public static boolean isPullHuaweiPayScene(String sceneType) {
        // Takes a scene type, not a cache key. shouldPullHuaweiPayByClient passes in
        // getSceneTypeByCacheKey's result, so an uncached order counts as COLLECTION and pulls up
        // Huawei Pay.
        if (TextUtils.isEmpty(sceneType)) {
            LogUtil3.logError("PayUtil", "isPullHuaweiPayScene but scene type is empty", false);
            return false;
        }

        switch (sceneType) {
            case "COLLECTION_OF_PREORDER":
            case "SCHEME_PAY":
            case "COMBINED_PAY":
            case "COLLECTION":
                // 拉起华为Pay场景
                return true;
            default:
                // 非拉起华为Pay场景
                return false;
        }
    }

    /**
     * Whether the order query should be retried for the error code.
     *
     * @param errorCode code
     * @return true if needed
     */
    public static boolean isRetryQueryNeeded2(String errorCode) {

        if (TextUtils.isEmpty(errorCode)) {
            LogUtil3.logError("PayUtil", "in isRetryQueryNeeded(), errorCode empty", false);
            return false;
        }

        // Exactly these four codes trigger a retry; any other code, or an empty one, does not.
        return "TRX100001".equals(errorCode)
                || "TRX903001".equals(errorCode)
                || "TRX203001".equals(errorCode)
                || "PGW100005".equals(errorCode);
    }

    /**
     * Checks that the selected promotion is still offered by the selected payment type.
     *
     * @return false if the selected promotion is not available, otherwise true
     */
    public static boolean isWhatUSeeReallyWhatUGet2(String cacheKey) {
        PromotionInterface passedInPromotionInfo;
        final PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        final List<PromotionInterface> selectedPromoList = payTypeManager.getCurrentSelectPromotions(cacheKey);
        // Only the first selected promotion is checked. No selection means there is nothing to
        // verify, so the result is true.
        if (ListUtil.isNullOrEmpty(selectedPromoList)
                || selectedPromoList.get(0) == null) {
            final String errMsg = "No promotionInfo passed in, skip";
            PetalPayLogger.logMark("PayUtil", errMsg);
            return true;
        }
        passedInPromotionInfo = selectedPromoList.get(0);

        final String passedInPromotionNo = passedInPromotionInfo.getPromotionNo();
        final PaymentType selectPaymentType = payTypeManager.getSelectedPaymentType(cacheKey);

        List<PromotionInterface> allMktInfoList = PromotionManager.getMktInfoList(selectPaymentType);
        // A selected promotion without a number, or a selected payment type with no market info,
        // counts as a mismatch and returns false.
        if (ListUtil.isNullOrEmpty(allMktInfoList)
                || TextUtils.isEmpty(passedInPromotionNo)) {
            final String errMsg = "in isWhatUSeeReallyWhatUGet(), passedInPromotionNo error or no promotion available";
            LogUtil3.logErrorWithThrowable("PayUtil", errMsg, null, false);
            return false;
        }


        // For example, a selected promotion numbered P passes only if the market info list of the
        // currently selected payment type contains an entry numbered P.
        for (PromotionInterface promotionInfo : allMktInfoList) {
            // 对比当前选中的promotion no和上次点确认按钮的是否一致
            if (passedInPromotionNo.equals(promotionInfo.getPromotionNo())) {
                return true;
            }
        }

        final String errMsg = "Warning: passed in promotionInfo not found in allMktInfoList"
                + " with passedInPromotionNo: " + passedInPromotionNo;
        LogUtil3.logErrorWithThrowable("PayUtil", errMsg, null, false);
        return false;
    }

    /**
     * Whether the set-password step can be skipped for a user without a payment password: an order
     * holding a temp token pays with it as payment_pwd_verify (see InnerParamsUtil.getPayAuthList2).
     *
     * @param cacheKey key
     * @return true if the order holds a temp token
     */
    public static boolean isSkipPwdSetting(String cacheKey) {
        // Any non-empty temp token counts; its value is not checked here.
        return !TextUtils.isEmpty(InnerParamsUtil.getTempToken(cacheKey));
    }

    /**
     * Starts the order as unpaid again, undoing InnerParamsUtil.markCompleted.
     *
     * @param cacheKey key
     */
    public static void resetPayState(String cacheKey) {
        // Only the isPaid flag is cleared; the selected payment type and other cached fields stay
        // as they were. An uncached order is left alone.
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams == null) {
            LogUtil3.logError("PayUtil", "resetPayState but innerParams is null", false);
            return;
        }
        innerParams.isPaid = false;
    }

    /**
     * Whether the scene of the order can carry a contract: the withhold and pre-sign scenes.
     *
     * @param cacheKey key
     * @return true for a scene in withholdScenes
     */
    public static boolean isContractSupported(String cacheKey) {
        // Uses the same set as isNotWithholdScene. COLLECTION_WITHHOLD therefore supports a
        // contract here, while the channel and transaction type mappings treat it as a collection
        // scene.
        return !isNotWithholdScene(cacheKey);
    }

    /**
     * Whether signing is still switched on for the order (InnerParamsUtil.setSupportContract).
     *
     * @param cacheKey key
     * @return false when nothing is cached or signing was switched off
     */
    public static boolean isContractEnabled(String cacheKey) {
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        // Defaults to false for an uncached order.
        return innerParams != null && innerParams.isSupportContract;
    }

    /**
     * Whether the payment type can be offered on this device. HuaweiPay and CloudFlashPayment need
     * the same device checks as in PayTypeManager.processPaymentList; other types are shown.
     *
     * @param paymentType type
     * @return false for null or a type the device cannot pay with
     */
    public static boolean isPayTypeShown(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError("PayUtil", "isPayTypeShown but paymentType is null", false);
            return false;
        }
        // The device checks use the application context held by ContextHolder2.
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String custPayType = paymentType.getCustPayType();
        if ("HuaweiPay".equals(custPayType)) {
            return HuaweiPayManager.isSupportHuaweiPay(context);
        }
        if ("CloudFlashPayment".equals(custPayType)) {
            return UnionPayManager.isUnionPayInstalled(context);
        }
        return true;
    }

    /**
     * isWithholdOrderScene
     *
     * @return true if withhold
     */
    public static boolean isWithholdOrderScene (String cacheKey) {
        final String sceneType = getSceneTypeByCacheKey(cacheKey);
        // Only the two withhold-order scenes match. AGMT_WITHHOLD, ISV_WITHHOLD and PRE_SIGN are
        // in withholdScenes but do not count as orders here.
        return "WITHHOLD_ORDER".equals(sceneType) || "ISV_WITHHOLD_ORDER".equals(sceneType);
    }

    /**
     * 提供给shouldPullHuaweiPay的方法
     *
     * @param cacheKey key
     * @return true if Huawei Pay is supported and the scene pulls it up
     */
    public static boolean shouldPullHuaweiPayByClient(String cacheKey) {
        // True only when the device supports Huawei Pay and isPullHuaweiPayScene accepts the
        // order's scene. clearHwpCardHwpMktInfo uses this to decide whether offers on Huawei Pay
        // cards are kept.
        boolean isHPCombination = HuaweiPayManager.isSupportHuaweiPay(((ContextHolder2.Holder) null).INSTANCE.context)
                && isPullHuaweiPayScene(getSceneTypeByCacheKey(cacheKey));

        return isHPCombination;
    }

    /**
     * Resets the selected promotions to the default one of the selected payment type.
     *
     * @param cacheKey key
     */
    public static void updateSelectProm(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayUtil", "in updateSelectProm(), cacheKey null or empty", false);
            return;
        }

        PayTypeManager manager = PayTypeManager.InstanceHolder.instance;
        // The selection is emptied first, so every early return below leaves the order with no
        // selected promotion.
        manager.setCurrentSelectPromotion(new ArrayList(), cacheKey);
        PaymentType paymentType = manager.getSelectedPaymentType(cacheKey);
        if (paymentType == null) {
            LogUtil3.logError("PayUtil", "in updateSelectProm(), paymentType null", false);
            return;
        }

        Map<String, PromotionGen> promotionGenMap = manager.getPromotionMap(cacheKey);
        if (promotionGenMap == null || promotionGenMap.get(paymentType.getPayTypeSerialNo()) == null) {
            LogUtil3.logError("PayUtil", "in updateSelectedPromo(), promotionGenMap error", false);
            return;
        }

        // The default is the promotion generator's showMktInfo, looked up by the selected type's
        // serial number. It is placed at the generator's defaultPos through
        // setDefaultPromotionPosition.
        PromotionGen promotionGen = promotionGenMap.get(paymentType.getPayTypeSerialNo());
        if (promotionGen.getShowMktInfo() == null) {
            PetalPayLogger.logMark("PayUtil", "in updateSelectedPromo(), promotionGen showMktInfo null");
            return;
        }

        ArrayList<PromotionInterface> selectedPromotions = new ArrayList<>();
        selectedPromotions.add(promotionGen.getShowMktInfo());
        manager.setDefaultPromotionPosition(selectedPromotions, cacheKey, paymentType, promotionGen.getDefaultPos());
    }

    private static CopyOnWriteArrayList<PaymentType> addToNewCardPromotion(CopyOnWriteArrayList<PaymentType> newCardPromotionList,
                                                                           PaymentType paymentType) {
        // Adds the type only if its first promotion's showMsg gives a non-empty cashierInfo title
        // through PromotionManager. Otherwise it returns null, and a missing title is also
        // reported as PetalPay_newcard_promotion. On success it returns the same list object it
        // was given.
        PetalPayLogger.logWithTag("PayUtil", "come in addToNewCardPromotion", false);

        final List<PromotionInfo> promotions = paymentType.getPromotionInfo();
        if (ListUtil.isNullOrEmpty(promotions)) {
            LogUtil3.logError("PayUtil", "addToNewCardPromotion, but promotion empty", false);
            return null;
        }

        final PromotionInfo tempInfo = promotions.get(0);
        if (tempInfo == null) {
            LogUtil3.logError("PayUtil", "addToNewCardPromotion, but promotionInfo is null", false);
            return null;
        }

        final String orderInfoCashier = tempInfo.getShowMsg();
        if (TextUtils.isEmpty(PromotionManager.getProActivityTitle(orderInfoCashier, "cashierInfo"))) {
            final String errMsg = "addToNewCardPromotion, but cashierInfo is empty";
            LogUtil3.logError("PayUtil", errMsg, false);
            ReportUtil2.reportEventWithParams("PetalPay_newcard_promotion", "start", "promotion message is null", null);
            return null;
        }

        newCardPromotionList.add(paymentType);
        return newCardPromotionList;
    }

    /**
     * Card tags supported by the checkout.
     */
    public static final class SupportCardTagList extends ArrayList<String> {
        {
            // The instance initializer fills the list when it is constructed, so supportCardTags
            // holds these four tags in this order.
            add("AGMT_CARD");
            add("HUAWEI_CARD");
            add("UNION_PAY_BIND");
            add("PROMOTION_UNBIND");
        }
    }

    /**
     * Scene types that use withholding.
     */
    public static final class WithholdSceneSet extends HashSet<String> {
        {
            // Filled by the instance initializer. A HashSet has no defined iteration order, which
            // matters only to code that iterates the set rather than calling contains.
            add("AGMT_WITHHOLD");
            add("ISV_WITHHOLD");
            add("PRE_SIGN");
            add("WITHHOLD_ORDER");
            add("ISV_WITHHOLD_ORDER");
            add("COLLECTION_WITHHOLD");
        }
    }
}
