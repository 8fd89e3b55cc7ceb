/*
 * Caches, per cacheKey, the payment types a checkout offers and the current choice among them, in
 * static concurrent maps that every instance shares. cachePaymentTypes is the entry point: it
 * filters and groups the server list through processPaymentList. It then stores the full list, a
 * cashier shortlist, a list trimmed behind a show-more entry, the default selection and its
 * promotions. Getters read these maps back and fall back to the singleton's shared empty list or
 * map, or to null, when the key is empty or unset. Selection and promotion setters overwrite the
 * same maps as the choice changes, so each getter reflects the last write for its key.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionGen;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PayTypeManager {
    private static final String TAG = "PayTypeManager";
    /**
     * Full grouped payment list per cacheKey, including unavailable personal types, as written by
     * cachePaymentTypes.
     */
    public static ConcurrentHashMap supportPayTypes = new ConcurrentHashMap();
    /**
     * Cashier shortlist per cacheKey: the available types sorted by PaymentTypeComparator2, taken
     * from processPaymentList's quickPaymentTypes.
     */
    public static ConcurrentHashMap cashierAvailablePayTypes = new ConcurrentHashMap();
    public static ConcurrentHashMap unusedPromotionCache = new ConcurrentHashMap();
    /**
     * Holds a trimmed list only for keys with more than three personal payment types; for other
     * keys the entry is removed, so getCurrentPayTypeList falls back.
     */
    public static ConcurrentHashMap currentPayTypes = new ConcurrentHashMap();
    /**
     * Types the recommendation marked unavailable; processPaymentList copies their unavailability
     * and displayMsg onto equal entries.
     */
    public static ConcurrentHashMap recUnavailablePayTypes = new ConcurrentHashMap();
    /**
     * Currently selected PaymentType per cacheKey, first set to the computed default and later
     * replaced as the selection changes.
     */
    public static ConcurrentHashMap selectedPaymentTypes = new ConcurrentHashMap();
    /**
     * Stores processPaymentList's selectedIndex, which is set to the count of supported agreement
     * or Huawei fast-payment cards.
     */
    public static ConcurrentHashMap defaultSelectPositions = new ConcurrentHashMap();
    /**
     * Only the first count per key is kept; later cachePaymentTypes calls log and leave it
     * unchanged.
     */
    public static AbstractMap firstPaymentNums = new ConcurrentHashMap();// 首次拉取[支付方式]时，结果集的数量
    /**
     * PaymentTypeHolder per key; its paymentType, when present, is the preferred default in
     * processPaymentList.
     */
    public static ConcurrentHashMap paymentConditions = new ConcurrentHashMap();
    /**
     * Per key, a map from payTypeSerialNo to the PromotionGen built for that payment type.
     */
    public static ConcurrentHashMap promotionMaps = new ConcurrentHashMap();
    /**
     * Promotions currently chosen for the selected payment type, per key; an empty list is stored
     * when none applies.
     */
    public static ConcurrentHashMap currentSelectPromotions = new ConcurrentHashMap();
    public static final ConcurrentHashMap switchLabels = new ConcurrentHashMap();
    public static final ConcurrentHashMap promotLabels = new ConcurrentHashMap();
    /**
     * Integer fast-pay flag per key, read back as 0 when absent.
     */
    public static final ConcurrentHashMap fastPayAvailability = new ConcurrentHashMap();
    // bank cards the user has bound, counted per cacheKey when the payment list is cached
    public static final ConcurrentHashMap boundBankCardNumMap = new ConcurrentHashMap();
    /**
     * Every custPayType this manager recognises; it has the same members as extendedPayTypeSet.
     */
    public static final HashSet<String> supportedPayTypeSet = new HashSet<String>() {
        {
            add("AcctBalance");
            add("BankFastPayment");
            add("NewBankCard");
            add("NEWCARDPROMOTION");
            add("HuaweiPay");
            add("CloudFlashPayment");
        }
    };
    /**
     * Support set cachePaymentTypes uses unless the order state exists and is cancelled; it leaves
     * out HuaweiPay and CloudFlashPayment.
     */
    public static final HashSet<String> basicPayTypeSet = new HashSet<String>() {
        {
            add("AcctBalance");
            add("BankFastPayment");
            add("NewBankCard");
            add("NEWCARDPROMOTION");
        }
    };
    /**
     * Support set used when the order state is cancelled; it adds the two third-party types to the
     * basic set.
     */
    public static final HashSet<String> extendedPayTypeSet = new HashSet<String>() {
        {
            add("AcctBalance");
            add("BankFastPayment");
            add("NewBankCard");
            add("NEWCARDPROMOTION");
            add("HuaweiPay");
            add("CloudFlashPayment");
        }
    };

    public static final HashSet<String> thirdPartyPayTypeSet = new HashSet<String>() {
        {
            add("HuaweiPay");
            add("CloudFlashPayment");
        }
    };
    /**
     * Ordered copy of the third-party types, which getCancelledThirdPartyPayTypeList copies out.
     */
    public static final ArrayList<String> thirdPartyPayTypeList = new ArrayList<String>() {
        {
            add("HuaweiPay");
            add("CloudFlashPayment");
        }
    };
    /**
     * Shared fallback list returned for every missing or empty key, so a change made to it is seen
     * by every such caller.
     */
    public ArrayList defaultPayTypeList = new ArrayList();
    /**
     * Shared fallback from getPromotionMap; setDefaultPromotionPosition recognises it by identity
     * so it can write into a fresh map instead.
     */
    public HashMap defaultPromotionMap = new HashMap<>();


    /**
     * Holds the singleton, which the JVM creates on first use of this holder class; several
     * methods route through it rather than through this.
     */
    public static final class InstanceHolder {
        public static final PayTypeManager instance = new PayTypeManager();
    }

    /**
     * Returns the index of the stored selected type in payTypes, compared with equals, or -1 when
     * there is no selection, the list is null or nothing matches.
     */
    public final int indexOfPayType(List<PaymentType> payTypes, String cacheKey) {
        PaymentType selectedPaymentType = getSelectedPaymentType(cacheKey);
        if (selectedPaymentType == null || payTypes == null) {
            return -1;
        }

        for (int i = 0; i < payTypes.size(); i++) {
            if (payTypes.get(i).equals(selectedPaymentType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds at most two entries for the compact view, with the selected type moved first. For
     * example, cashier [A, B, C] with C selected gives [C, A, B] and then [C, A].
     */
    public final List<PaymentType> getDisplayPayTypeList(String cacheKey) {
        // Copies the cached list so that removing the selected entry below leaves the cached
        // cashier list intact.
        List<PaymentType> payTypeList = new CopyOnWriteArrayList<>(getCashierAvailablePayTypeList(cacheKey));
        if (ListUtil.isNullOrEmpty(payTypeList)) {
            return defaultPayTypeList;
        }

        int currentPosition;
        PaymentType curPaymentType = InstanceHolder.instance.getSelectedPaymentType(cacheKey);
        // A new-card selection keeps the list order unless it is a combination or a UnionPay case
        // guided to bind a card.
        if (ContractNavigator.isNewCardScene(curPaymentType) && !ContractNavigator.isHwpCombination(curPaymentType) && !ContractNavigator.shouldUnionPayGuidedToBindCard(curPaymentType)) {
            currentPosition = -1;
        } else {
            currentPosition = ContractNavigator.findCurrentPositionByPayType(payTypeList, curPaymentType);
        }
        // Removes the selected entry and rebuilds the list with it in front, keeping the rest in
        // their order.
        if (currentPosition != -1) {
            PaymentType currentPaymentType = payTypeList.remove(currentPosition);
            List<PaymentType> newPayTypeList = new ArrayList<PaymentType>();
            newPayTypeList.add(currentPaymentType);
            newPayTypeList.addAll(payTypeList);
            payTypeList = newPayTypeList;
        }
        // Returns a subList view of the local list, so the cache is unaffected; fewer than two
        // entries are returned as they are.
        return payTypeList.subList(0, Math.min(payTypeList.size(), 2));
    }

    /**
     * Returns the list trimmed by cachePaymentTypes when it exists; otherwise, including when a
     * key has three or fewer personal types, it returns the shared fallback.
     */
    public final List<PaymentType> getCurrentPayTypeList(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getCurrentPayTypeList, but cacheKey is empty", false);
            return defaultPayTypeList;
        }

        if (currentPayTypes.containsKey(cacheKey)) {
            return (List<PaymentType>) currentPayTypes.get(cacheKey);
        }
        return defaultPayTypeList;
    }

    /**
     * Builds the PromotionGen for one payment type and files it under the type's serial number, so
     * the map can be looked up later by that serial.
     */
    public final void cachePromotionOfPaymentType(Map<String, PromotionGen> promotionHashMap, PaymentType paymentType) {
        if (paymentType == null || promotionHashMap == null) {
            LogUtil3.logError(TAG, "in cachePromotionOfThePaymentType, paymentType or promotionHashMap null", false);
            return;
        }

        PromotionGen curPromotion = PromotionManager.processPaymentMktInfo(paymentType);
        String payTypeSerialNo = paymentType.getPayTypeSerialNo();
        if (TextUtils.isEmpty(payTypeSerialNo)) {
            LogUtil3.logError(TAG, "payTypeSerialNo is empty, generate one", false);
            // Writes the generated id back onto the payment type, so its serial matches the map
            // key when looked up later, as setDefaultPromotionPosition does.
            payTypeSerialNo = CommonUtil2.generateRequestId();
            paymentType.setPayTypeSerialNo(payTypeSerialNo);
        }
        promotionHashMap.put(payTypeSerialNo, curPromotion);
    }

    /**
     * Replaces the promotion selection for the key; an empty key is logged and ignored.
     */
    public final void setCurrentSelectPromotion(List<PromotionInterface> promotions, String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "setCurrentSelectPromotion, but cacheKey is empty", false);
            return;
        }
        currentSelectPromotions.put(cacheKey, promotions);
    }

    /**
     * Finds the first entry equal to paymentType, moves it to the end of the same list and returns
     * it. For example, [A, B, C] with B becomes [A, C, B]. It returns null with the list unchanged
     * when nothing matches or the list is empty. The list must support remove and add.
     */
    public final PaymentType extractPaymentType(List<PaymentType> paymentTypeList, PaymentType paymentType) {
        if (ListUtil.isNullOrEmpty(paymentTypeList)) {
            LogUtil3.logError(TAG, "paymentTypeList is null", false);
            return null;
        }

        PaymentType curPayType = null;
        Iterator<PaymentType> it = paymentTypeList.iterator();
        while (it.hasNext()) {
            PaymentType payType = it.next();
            if (payType.equals(paymentType)) {
                curPayType = payType;
                it.remove();
                break;
            }
        }

        if (curPayType == null) {
            LogUtil3.logError(TAG, "find none match paymentType in paymentTypeList", false);
        } else {
            paymentTypeList.add(curPayType);
        }
        return curPayType;
    }

    /**
     * The first entry of the list equal to paymentType, or null; the list is left as it is.
     */
    public final PaymentType findMatchPaymentType(List<PaymentType> paymentTypeList, PaymentType paymentType) {
        if (ListUtil.isNullOrEmpty(paymentTypeList) || paymentType == null) {
            return null;
        }
        for (PaymentType payType : paymentTypeList) {
            if (paymentType.equals(payType)) {
                return payType;
            }
        }
        return null;
    }

    /**
     * Runs processPaymentList and stores its results under cacheKey. The default type and its
     * promotion are stored first, then the trimmed list, the bound-card count, the full list, the
     * position and the cashier shortlist. Only the cancelled-order case gets the extended support
     * set, with third-party types.
     */
    public final void cachePaymentTypes(List<PaymentType> paymentTypes, String cacheKey) {
        long totalAmount = InnerParamsUtil.getTotalAmount(cacheKey);
        InnerParams order = CacheStore.getPetalInnerParams(cacheKey);
        PaymentMethodList deal = this.processPaymentList(paymentTypes, totalAmount, (order == null || !order.isCancelled) ? basicPayTypeSet : extendedPayTypeSet, this.getPaymentCondition(cacheKey), cacheKey);
        List<PaymentType> resultListeners = deal.paymentTypes;
        PaymentType resultDefaultType = deal.defaultType;
        int position = deal.selectedIndex;
        // Promotions are stored before setDefaultPromotion runs, since that step builds the
        // default selection for this cacheKey.
        this.setPromotionMap(cacheKey, deal.promotions);
        if (resultDefaultType != null) {
            this.setCurrentSelectPaymentType(resultDefaultType, cacheKey);
            this.setDefaultPromotion(resultDefaultType, cacheKey);
        }

        // processPaymentList returns an empty result for empty input, so its lists may be null;
        // from here on an empty list is used.
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }

        // Keeps the first three personal types, inserts a ShowMoreBankCard entry at the fourth and
        // drops the rest; other types stay where they are. For example, [P1, P2, P3, P4, P5, X]
        // becomes [P1, P2, P3, ShowMore, X].
        int count = 0;
        List<PaymentType> curPayTypeList = new ArrayList<>();
        PaymentType showMoreCardPayType = null;
        Iterator localIterator2 = resultListeners.iterator();
        while (localIterator2.hasNext()) {
            PaymentType curPaymentType = (PaymentType) localIterator2.next();
            if (ContractNavigator.isPersonalPaymentType2(curPaymentType)) {
                count++;
                if (count <= 3) {
                    curPayTypeList.add(curPaymentType);
                }

                if (count == 4) {
                    showMoreCardPayType = new PaymentType();
                    showMoreCardPayType.setCustPayType("ShowMoreBankCard");
                    showMoreCardPayType.setAvailable(true);
                    curPayTypeList.add(showMoreCardPayType);
                }
            } else {
                curPayTypeList.add(curPaymentType);
            }
        }

        // A trimmed list is stored only when trimming happened; otherwise any earlier one is
        // removed.
        if (showMoreCardPayType != null) {
            List<PaymentType> currentPayTypeList = new ArrayList<>(curPayTypeList);
            currentPayTypes.put(cacheKey, currentPayTypeList);
        } else {
            currentPayTypes.remove(cacheKey);
        }
        // Counts bound cards over the full list, so unavailable personal cards kept there are
        // counted too.
        int boundCardNum = 0;
        for (PaymentType payType : resultListeners) {
            if (ContractNavigator.isPersonalBoundCard2(payType)) {
                boundCardNum++;
            }
        }
        boundBankCardNumMap.put(cacheKey, boundCardNum);
        supportPayTypes.put(cacheKey, resultListeners);
        defaultSelectPositions.put(cacheKey, position);
        int firstPaymentTypesNum = resultListeners.size();
        if (firstPaymentNums != null && firstPaymentNums.get(cacheKey) != null) {
            PetalPayLogger.logWithTag(TAG, "already has cacheFirstPaymentNum, no need set again", false);
        } else {
            if (firstPaymentNums == null) {
                firstPaymentNums = new HashMap();
            }
            firstPaymentNums.put(cacheKey, firstPaymentTypesNum);
        }

        // The cashier shortlist is stored last; getDisplayPayTypeList and
        // getCashierAvailablePayTypeList read it.
        List<PaymentType> paymentCashierList = deal.quickPaymentTypes;
        if (paymentCashierList == null) {
            paymentCashierList = new ArrayList<>();
        }
        cashierAvailablePayTypes.put(cacheKey, paymentCashierList);
    }

    /**
     * Returns the stored cashier shortlist itself, or the shared fallback when the key is empty or
     * nothing is stored.
     */
    public final List<PaymentType> getCashierAvailablePayTypeList(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getCashierAvailablePayTypeList, but cacheKey is empty", false);
            return defaultPayTypeList;
        }

        if (cashierAvailablePayTypes.get(cacheKey) == null) {
            return defaultPayTypeList;
        }
        return (List<PaymentType>) cashierAvailablePayTypes.get(cacheKey);
    }

    /**
     * Drops the trailing comma that processPaymentList appends after each type, then logs and
     * reports the list. This changes the caller's builder.
     */
    public final void logSupportPayTypes(StringBuilder payStrBuilder) {
        if (payStrBuilder.length() > 0) {
            payStrBuilder.setLength(payStrBuilder.length() - 1);
        }
        PetalPayLogger.logWithTag(TAG, StringBuilderUtil.newBuilder("setSupportPayTypeList\uff0c return payTypes : [").append(payStrBuilder.toString()).append("]").toString(), false);
        ReportUtil2.reportEventWithParams("PetalPay_checkout_launch", "start", "return payTypes : [" + payStrBuilder.toString() + "]", null);
    }

    @NonNull
    public final PaymentMethodList processPaymentList(List<PaymentType> paymentTypeList, long totalAmount, Set<String> custSupportSet, @Nullable PaymentTypeHolder paymentTypeHolder, String cacheKey) {
        if (ListUtil.isNullOrEmpty(paymentTypeList) || ListUtil.isNullOrEmpty(custSupportSet)) {
            LogUtil3.logError(TAG, "processPaymentList but paymentTypeList or custSupportSet is empty", false);
            return new PaymentMethodList();
        }

        // When present, the holder's type is the preferred default searched for in step 5.
        PaymentType newCardType = paymentTypeHolder != null ? paymentTypeHolder.paymentType : null;
        ListenerRegistry pack = new ListenerRegistry();

        HashMap<String, PromotionGen> promotionHashMap = new HashMap<>();
        StringBuilder payStrBuilder = new StringBuilder();
        // Read through the singleton; the result is never null, since the getter falls back to the
        // shared empty list.
        List<PaymentType> recUnavailablePayTypeList = InstanceHolder.instance.getRecUnavailablePayTypeList(cacheKey);

        // 2. sort each supported payment type into its group
        int agmtCount = 0;
        for (PaymentType paymentType : paymentTypeList) {
            String custPayType = paymentType.getCustPayType();
            payStrBuilder.append(custPayType);
            payStrBuilder.append(",");
            // 2.1 skip unsupported custPayType
            String supportCheckPayType = paymentType.getCustPayType();
            boolean supported;
            if (ListUtil.isNullOrEmpty(custSupportSet)) {
                LogUtil3.logError(TAG, "isPaymentTypeSupported, but custSupportSet is empty", false);
                supported = false;
            } else {
                // A type is supported only when the set contains it; HuaweiPay also needs device
                // support and CloudFlashPayment needs UnionPay installed.
                supported = custSupportSet.contains(supportCheckPayType)
                        && (!"HuaweiPay".equals(supportCheckPayType)
                        || HuaweiPayManager.isSupportHuaweiPay(ContextHolder2.Holder.INSTANCE.context))
                        && (!"CloudFlashPayment".equals(supportCheckPayType)
                        || UnionPayManager.isUnionPayInstalled(ContextHolder2.Holder.INSTANCE.context));
            }
            if (!supported) {
                PetalPayLogger.logWithTag(TAG, "in processPaymentList, skip with not supported custPayType: " + custPayType, false);
                continue;
            }
            // 2.2 recommendation not be available
            if (ListUtil.isNotEmpty(recUnavailablePayTypeList)) {
                for (PaymentType recPaymentType : recUnavailablePayTypeList) {
                    if (paymentType.equals(recPaymentType)) {
                        paymentType.setAvailable(false);
                        paymentType.setDisplayMsg(recPaymentType.getDisplayMsg());
                    }
                }
            }
            // 2.3 available balance
            if (TextUtils.equals("AcctBalance", custPayType)) {
                // The server's availability is copied once, before the balance check below can
                // clear available.
                if (!paymentType.isAvailableFromServer()) {
                    paymentType.setAvailableFromServer(paymentType.isAvailable());
                }
                // Balance is compared with the order total; for example, balance 500 against total
                // 1000 makes the balance unavailable.
                if (paymentType.getBalance() < totalAmount) {
                    paymentType.setAvailable(false);
                }
            }
            // Available types go to whichever group addToPaymentTypeList picks. Unavailable
            // personal types go to contractListeners. Any other unavailable type is dropped from
            // every list.
            if (paymentType.isAvailable()) {
                ContractNavigator.addToPaymentTypeList(pack, paymentType);
                cachePromotionOfPaymentType(promotionHashMap, paymentType);
            } else if (ContractNavigator.isPersonalPaymentType2(paymentType)) {
                pack.contractListeners.add(paymentType);
            }

            // 2.4 count agreement and Huawei cards
            if ("BankFastPayment".equals(paymentType.getCustPayType())) {
                String cardTag = paymentType.getCardTag();
                if ("AGMT_CARD".equals(cardTag) || "HUAWEI_CARD".equals(cardTag)) {
                    agmtCount++;
                }
            }
        }

        // 3. build the cashier list and allPaymentTypeList
        List<PaymentType> cashierAvailablePaymentTypeList = new ArrayList<>();
        // The cashier shortlist takes only available groups. Unavailable personal types in
        // contractListeners, and dialogListeners, are left out.
        cashierAvailablePaymentTypeList.addAll(pack.errorListeners);
        cashierAvailablePaymentTypeList.addAll(pack.statusListeners);
        cashierAvailablePaymentTypeList.addAll(pack.eventListeners);
        // The shortlist is sorted on its own copy, so the PaymentTypeComparator3 sorts below do
        // not change its order.
        Collections.sort(cashierAvailablePaymentTypeList, new PaymentTypeComparator2());

        // statusListeners is not re-sorted and keeps the order in which it was filled.
        Collections.sort(pack.errorListeners, new PaymentTypeComparator3());
        Collections.sort(pack.contractListeners, new PaymentTypeComparator3());
        Collections.sort(pack.eventListeners, new PaymentTypeComparator3());
        Collections.sort(pack.dialogListeners, new PaymentTypeComparator3());

        // Full list order: available personal, unavailable personal, status, event, then dialog
        // groups, as the size log below labels them.
        CopyOnWriteArrayList<PaymentType> allPaymentTypeList = new CopyOnWriteArrayList<>();
        allPaymentTypeList.addAll(pack.errorListeners);
        allPaymentTypeList.addAll(pack.contractListeners);
        allPaymentTypeList.addAll(pack.statusListeners);
        allPaymentTypeList.addAll(pack.eventListeners);
        allPaymentTypeList.addAll(pack.dialogListeners);
        pack.resultListeners.addAll(allPaymentTypeList);

        // 4. report buried
        logSupportPayTypes(payStrBuilder);

        PetalPayLogger.logWithTag(TAG, "allPaymentTypeList size is : " + pack.resultListeners.size()
                + ", personalAssetAvailableList size is: " + pack.errorListeners.size()
                + ", personalAssetUnavailableList size is: " + pack.contractListeners.size()
                + ", newBankCardAvailableList size is: " + pack.statusListeners.size()
                + ", promotionUnbindList size is: " + pack.eventListeners.size()
                + ", newCardPromotionList size is: " + pack.dialogListeners.size(), false);

        // 5. result lists, then the default payment type
        PaymentMethodList result = new PaymentMethodList();
        List<PaymentType> allPaymentTypeListCopy = new ArrayList<>(pack.resultListeners);
        result.paymentTypes = allPaymentTypeListCopy;
        result.quickPaymentTypes = cashierAvailablePaymentTypeList;
        // selectedIndex carries the card count from step 2.4, not the default position found
        // below.
        result.selectedIndex = agmtCount;



        // with a preferred type, pick its match, else fall back to the last item flagged default
        int defaultPayTypePosition = -1;
        PaymentType paymentType = null;
        int paymentTypePosition;
        // The search walks the shortlist. Take [A (default), B, C] with preferred C: A sets the
        // fallback to 0 and is cleared, B is cleared, and C matches and is flagged, giving
        // position 2. With no preferred type, the first flagged entry wins. Null entries are
        // logged and skipped.
        for (paymentTypePosition = 0; ; paymentTypePosition++) {
            if (paymentTypePosition >= cashierAvailablePaymentTypeList.size()) {
                // The end is reached without a break; use the last flagged position seen, or -1.
                paymentTypePosition = defaultPayTypePosition;
                break;
            }
            PaymentType curPaymentType = cashierAvailablePaymentTypeList.get(paymentTypePosition);
            if (curPaymentType == null) {
                LogUtil3.logError(TAG, "findDefaultPosition but curPaymentType is null", false);
            } else {
                if (newCardType != null) {
                    if (curPaymentType.isDefault()) {
                        PetalPayLogger.logWithTag(TAG, StringBuilderUtil.newBuilder("curPaymentType isDefault: ").append(curPaymentType.getCustPayType()).toString(), false);
                        defaultPayTypePosition = paymentTypePosition;
                    }
                    // Default flags are cleared on every entry visited, so a fallback entry chosen
                    // here ends up with its flag false.
                    curPaymentType.setDefault(false);
                    if (curPaymentType.equals(newCardType)) {
                        PetalPayLogger.logWithTag(TAG, StringBuilderUtil.newBuilder("defaultPayment custPayType: ").append(curPaymentType.getCustPayType()).toString(), false);
                        curPaymentType.setDefault(true);
                        break;
                    }
                } else if (curPaymentType.isDefault()) {
                    PetalPayLogger.logWithTag(TAG, StringBuilderUtil.newBuilder("isDefault custPayType: ").append(curPaymentType.getCustPayType()).toString(), false);
                    break;
                }
            }
        }

        // No match and no flagged entry falls back to the first item.
        if (paymentTypePosition == -1) {
            PetalPayLogger.logWithTag(TAG, "findDefaultPosition has no default", false);
            paymentTypePosition = 0;
        }
        PetalPayLogger.logWithTag(TAG, "defaultSelectPosition is: " + paymentTypePosition, false);

        // An empty shortlist leaves the default type null, so cachePaymentTypes skips storing a
        // selection.
        if (cashierAvailablePaymentTypeList.size() > 0) {
            paymentType = cashierAvailablePaymentTypeList.get(paymentTypePosition);
        } else {
            PetalPayLogger.logWithTag(TAG, "processPaymentList size is 0", false);
        }

        // 5.3 defaultPayType
        result.defaultType = paymentType;
        result.promotions = promotionHashMap;
        return result;
    }

    /**
     * Stores the selection for the key; an empty key or a null type is logged and nothing is
     * stored.
     */
    public final void setCurrentSelectPaymentType(PaymentType paymentType, String cacheKey) {
        if (TextUtils.isEmpty(cacheKey) || paymentType == null) {
            LogUtil3.logError(TAG, "setCurrentSelectPaymentType, but cacheKey or paymentType is null", false);
            return;
        }
        selectedPaymentTypes.put(cacheKey, paymentType);
    }

    /**
     * Builds the promotion selection shown for the default type from PromotionManager's
     * recommended info, and stores it even when empty, which replaces any earlier selection.
     */
    public final void setDefaultPromotion(PaymentType defaultPaymentType, String cacheKey) {
        if (TextUtils.isEmpty(cacheKey) || defaultPaymentType == null) {
            LogUtil3.logError(TAG, "setCurrentSelectPromotion, cacheKey or defaultPaymentType is null", false);
            return;
        }
        List<PromotionInterface> showMktInfoList = new ArrayList<>();
        RecMktInfo recMktInfo = PromotionManager.getShowMktInfo(cacheKey, defaultPaymentType);
        // The recommended info is left out when it is null or its promotion number equals the
        // literal checked here.
        if (recMktInfo != null && !"00000000".equals(recMktInfo.getPromotionNo())) {
            showMktInfoList.add(recMktInfo);
        }
        setCurrentSelectPromotion(showMktInfoList, cacheKey);
    }

    /** The fast-pay flag stored for the key, 0 when none is stored. */
    public final int getIsAvailable4FastPay(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getIsAvailable4FastPay, but cacheKey is empty", false);
            return 0;
        }
        Object isAvailable = fastPayAvailability.get(cacheKey);
        return isAvailable instanceof Integer ? (Integer) isAvailable : 0;
    }

    public final void setIsAvailable4FastPay(String cacheKey, int isAvailable) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "setIsAvailable4FastPay, but cacheKey is empty", false);
            return;
        }
        fastPayAvailability.put(cacheKey, isAvailable);
    }

    /**
     * Stores the holder that processPaymentList later reads as the preferred default; an empty key
     * is logged and ignored.
     */
    public final void setPaymentCondition(String cacheKey, PaymentTypeHolder paymentTypeHolder) {
        if (!TextUtils.isEmpty(cacheKey)) {
            paymentConditions.put(cacheKey, paymentTypeHolder);
        } else {
            LogUtil3.logError(TAG, "setPaymentCondition, but cacheKey is empty or condition is null", false);
        }

    }

    public final void setPromotLabel2(String cacheKey, PromotLabel promotLabel) {
        if (TextUtils.isEmpty(cacheKey) || promotLabel == null) {
            LogUtil3.logError(TAG, "in setPromotLabel(), input parameter invalid", false);
            return;
        }
        promotLabels.put(cacheKey, promotLabel);
    }

    /**
     * A null map or empty key is logged and ignored, so any earlier map for the key stays.
     */
    public final void setPromotionMap(String cacheKey, Map<String, PromotionGen> promotionMap) {
        if (TextUtils.isEmpty(cacheKey) || promotionMap == null) {
            LogUtil3.logError(TAG, "setPromotionMap, cacheKey or map is null", false);
        } else {
            promotionMaps.put(cacheKey, promotionMap);
        }
    }

    /**
     * Sets the promotion selection, then records selectPos as the default promotion of paymentType
     * in the key's promotion map, together with a RecMktInfo copied from the promotion at that
     * position. Last it stores paymentType as the selection. A null type or an out-of-range
     * position skips the map update. For example, selectPos 2 on a two-item list is rejected.
     */
    public final void setDefaultPromotionPosition(List<PromotionInterface> showMktInfoList, String cacheKey, PaymentType paymentType, int selectPos) {
        setCurrentSelectPromotion(showMktInfoList, cacheKey);
        if (paymentType == null) {
            LogUtil3.logError("PromotionManager", "setDefPromoPos but paymentType is null", false);
        } else {
            List<PromotionInterface> promotionInterfaceList = PromotionManager.getMktInfoListWithNoUse(paymentType);
            if (ListUtil.isNullOrEmpty(promotionInterfaceList) || selectPos >= promotionInterfaceList.size() || selectPos < 0) {
                LogUtil3.logError("PromotionManager", "setDefPromoPos but showMktInfoList is empty or pos invalid", false);
            } else {
                String payTypeSerialNo = paymentType.getPayTypeSerialNo();
                Map<String, PromotionGen> promotionHashMap = InstanceHolder.instance.getPromotionMap(cacheKey);
                // A key with no stored map gets the shared fallback, which is swapped for a new
                // map so the fallback is not written to.
                if (promotionHashMap == InstanceHolder.instance.defaultPromotionMap) {
                    promotionHashMap = new HashMap<>();
                }
                PromotionGen promotion = promotionHashMap.get(payTypeSerialNo);
                if (promotion == null) {
                    promotion = new PromotionGen();
                }
                promotion.setDefaultPos(selectPos);
                PromotionInterface showMktInfo = promotionInterfaceList.get(selectPos);
                RecMktInfo recMktInfo = new RecMktInfo(showMktInfo.getNumber(), showMktInfo.getPromotionType(),
                        showMktInfo.getPromotionNo(),
                        showMktInfo.getShowMsg(), showMktInfo.getPromotionAmount());
                // Only a new-card type whose chosen promotion is a PromotionInfo also carries the
                // bank code and card type.
                if ("NewBankCard".equals(paymentType.getCustPayType()) && showMktInfo instanceof PromotionInfo) {
                    PromotionInfo promotionInfo = (PromotionInfo) showMktInfo;
                    recMktInfo.setBankCode(promotionInfo.getBankCode());
                    recMktInfo.setCardType(promotionInfo.getCardType());
                }
                promotion.setShowMktInfo(recMktInfo);
                promotionHashMap.put(payTypeSerialNo, promotion);
                // The map is written back; this matters when a new map was created above.
                InstanceHolder.instance.setPromotionMap(cacheKey, promotionHashMap);
            }
        }
        // Runs even when the map update was skipped; a null paymentType is then logged and not
        // stored.
        InstanceHolder.instance.setCurrentSelectPaymentType(paymentType, cacheKey);
    }

    /**
     * Returns the stored selection, which may be an empty list, or null when the key is empty or
     * has never been set or was removed.
     */
    public final List<PromotionInterface> getCurrentSelectPromotions(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getCurrentSelPromo, but cacheKey is empty", false);
            return null;
        }
        if (!currentSelectPromotions.containsKey(cacheKey)) {
            LogUtil3.logError(TAG, "getCurrentSelPromo, but cacheSelectPromotion not contains cacheKey", false);
            return null;
        }

        return (List<PromotionInterface>) currentSelectPromotions.get(cacheKey);
    }

    /**
     * Returns null when the key is empty or no selection has been stored for it.
     */
    public final PaymentType getSelectedPaymentType(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getDefaultSelectPosition, but cacheKey is empty", false);
            return null;
        }

        if (selectedPaymentTypes.containsKey(cacheKey)) {
            return (PaymentType) selectedPaymentTypes.get(cacheKey);
        } else {
            LogUtil3.logError(TAG, "getDefaultSelectPosition, but cacheSelectPaymentType is empty", false);
            return null;
        }
    }

    @Nullable
    public final PaymentTypeHolder getPaymentCondition(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getPaymentCondition, but cacheKey is empty", false);
            return null;
        }

        if (paymentConditions.containsKey(cacheKey)) {
            return (PaymentTypeHolder) paymentConditions.get(cacheKey);
        } else {
            LogUtil3.logError(TAG, "getPaymentCondition, but cachePaymentCondition not contains cacheKey", false);
            return null;
        }

    }

    /**
     * Returns null when the key is empty or no label is stored.
     */
    public final PromotLabel getPromotLabel2(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "in getPromotLabel(), cacheKey null or empty", false);
            return null;
        }
        return (PromotLabel) promotLabels.get(cacheKey);
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it change the cache; a missing
     * key gives the shared fallback.
     */
    public final Map<String, PromotionGen> getPromotionMap(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getPromotionMap, but cacheKey is empty", false);
            return defaultPromotionMap;
        }
        if (promotionMaps.get(cacheKey) == null) {
            return defaultPromotionMap;
        }

        return (Map<String, PromotionGen>) promotionMaps.get(cacheKey);
    }

    @NonNull
    public final List<PaymentType> getRecUnavailablePayTypeList(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getRecUnavailablePayTypeList, but cacheKey is empty", false);
            return defaultPayTypeList;
        }
        List<PaymentType> list = (List<PaymentType>) recUnavailablePayTypes.get(cacheKey);

        if (list == null) {
            return defaultPayTypeList;
        }
        return list;
    }

    /**
     * Returns the full list stored by cachePaymentTypes, or the shared fallback.
     */
    public final List<PaymentType> getSupportPayTypeList(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "getSupportPayTypeList, but cacheKey is empty", false);
            return defaultPayTypeList;
        }
        if (supportPayTypes.get(cacheKey) == null) {
            return defaultPayTypeList;
        }
        return (List<PaymentType>) supportPayTypes.get(cacheKey);
    }

    /**
     * The third-party types (HuaweiPay, CloudFlashPayment) this order does not offer. They are
     * offered only where cachePaymentTypes uses the extended set, that is when the order state
     * exists and isCancelled is true; otherwise both are listed here. The list is a new copy.
     */
    public final List<String> getCancelledThirdPartyPayTypeList(String cacheKey) {
        InnerParams order = CacheStore.getPetalInnerParams(cacheKey);
        if (order == null || !order.isCancelled) {
            return new ArrayList<>(thirdPartyPayTypeList);
        }
        return new ArrayList<>();
    }

    /**
     * Returns null when the key is empty or no label is stored.
     */
    public final SwitchLabel getSwitchLabel2(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "in getSwitchLabel(), cacheKey null or empty", false);
            return null;
        }
        return (SwitchLabel) switchLabels.get(cacheKey);
    }

    /**
     * After removal, getCurrentSelectPromotions returns null for this key until a new selection is
     * stored.
     */
    public final void removeCurrentSelPromo(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError(TAG, "removeCurrentSelPromo, but cacheKey is empty", false);
            return;
        }
        currentSelectPromotions.remove(cacheKey);

    }

}
