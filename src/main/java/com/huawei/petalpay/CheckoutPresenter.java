/*
 * Runs a checkout screen for in-app payment. startCombinedTasks launches order creation and
 * startQueryDic together; processSuccessCombinedTask then matches the caller's preselected payment
 * method and promotions against the supported list, reports launch timings, and picks a path.
 * startCollectAuthOrPayOrder routes to third-party collection through ThirdPayHandler, a bind-card
 * flow through the user service, password setup, or auth collection followed by payWithAuthList.
 * State held with the base presenter (selectPayment, mPaymentType, temporaryToken, cacheKey) links
 * these steps, so mPaymentType must be set before auth callbacks reach payWithAuthList.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.iap.entity.SelectPayment;
import com.huawei.petalpay.iap.result.InnerPayResult;
import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.mkt.PromotionCardInfo;
import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class CheckoutPresenter extends BasePayIapPresenter<CashierView> implements PayResultListener {

    /**
     * Raw list of pay auths loaded from the cache by showConstrainedCheckout. When it is
     * non-empty, startCollectAuthOrPayOrder pays with it directly instead of collecting auth
     * again.
     */
    public ArrayList authList = new ArrayList<>();
    /**
     * Caller parameters, not set here. Its cardNo is compared with "DIRECT_PAY" and
     * "SELECT_LIST_PAY" as the payment scene, selected gates token capture, payType is cleared on
     * a switch and promotionFlag becomes the one-click bind scene. Every method that reads it
     * needs it assigned first.
     */
    public SelectPaymentInfo invokeParam;
    /**
     * Replaced with a new handler each time startCollectAuthOrPayOrder takes the "2BCollection"
     * branch.
     */
    public ThirdPayHandler collectionPresenter;
    /**
     * Receives the UnionPay sign-guidance case from processSuccessCombinedTask, so it must be
     * assigned before that method runs.
     */
    public ContractListener upgradeHandler;

    /**
     * cacheKey is handed to the base presenter and keys every cache, promotion and report lookup
     * below.
     */
    public CheckoutPresenter(String cacheKey) {
        super(cacheKey);
    }

    /**
     * Marks the cached inner params closed when they exist, reloads authList from the cache, then
     * shows order detail with an empty selection.
     */
    @Override
    public final void showConstrainedCheckout() {
        PetalPayLogger.logWithTag("InnerInvokePresenter", "come in show constrained checkout", false);
        InnerParams paymentOrderState = CacheStore.getPetalInnerParams(cacheKey);
        if (null != paymentOrderState) {
            paymentOrderState.isClosed = true;
        }
        authList = (ArrayList) InnerParamsUtil.getPayAuthList2(cacheKey);
        showUnselectedOrderDetail("");
    }

    /**
     * Callback with collected auth; the base class handles it first. A bad list ends the launch
     * with "30008", otherwise payment goes on with mPaymentType.
     */
    @Override
    public final void authInfoCompleted(@NonNull List<PayAuth> payAuthList, boolean isNeedToken) {
        super.authInfoCompleted(payAuthList, isNeedToken);

        // The list counts as empty when it has no first element, the first is null, or its
        // authInfo is empty. The exception is an authType of "small_pwd_free_auth", which may
        // carry no authInfo and still passes.
        if (payAuthList.isEmpty() || null == payAuthList.get(0)
            || (TextUtils.isEmpty(payAuthList.get(0).getAuthInfo()) && !"small_pwd_free_auth".equals(payAuthList.get(0).getAuthType()))) {
            LogUtil3.logError("InnerInvokePresenter", "authInfoCompleted but payAuthList is empty", false);
            setTopViewFinish(false);
            baseView.startPayment("30008", "payAuthList is empty", selectPayment, "scene_petal_checkout_launch");
            return;
        }

        // Only when invokeParam.selected is set does the first auth's info become temporaryToken.
        if (invokeParam.selected) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "authInfoCompleted isNeedToken is true", false);
            temporaryToken = payAuthList.get(0).getAuthInfo();
        }

        // When user info must be fetched again, CheckoutAuthorizeListener gets the same
        // payAuthList and continues. The return keeps this method from paying a second time.
        if (InnerParamsUtil.isNeedReGetUserInfo(cacheKey)) {
            ParentAuthorizeManager.getUserInfoAndAuthorize(getActivity(), cacheKey, new CheckoutAuthorizeListener(this, payAuthList));
            return;
        }

        PetalPayLogger.logWithTag("InnerInvokePresenter", "authInfoCompleted other payment scene", false);
        // Relies on mPaymentType having been set earlier by payWithAuthList or
        // startCollectAuthOrPayOrder.
        payWithAuthList(mPaymentType, payAuthList);
    }

    /**
     * Clears mSourceReturnCode, which dispatchThirdOrderQueryFailed fills, before showing the
     * dialog. originCode is not passed on to the view.
     */
    @Override
    public final void showErrorMsgDialog(String originCode, String originDesc, String errMsg) {
        mSourceReturnCode = "";
        baseView.showErrorMsgDialog(originDesc, errMsg);
    }

    /**
     * This method controls the combined tasks
     */
    @Override
    public final void startCombinedTasks() {
        PetalPayLogger.logWithTag("InnerInvokePresenter", "startCombinedTasks come in", false);
        // The count of 2 matches the two tasks started below, and the error message is reset so
        // one from an earlier round does not carry over.
        atomicCountDown = new AtomicInteger(2);
        combinedTasksErrorMessage = null;
        startCreateCheckout();
        startQueryDic(getActivity());
    }

    @Override
    public final void startCreateCheckout() {
        // Without an open account, outside a pull scene, the unregistered pay-list query replaces
        // order creation and the base version is skipped.
        if (!ContractNavigator.isAccountOpen() && !ContractNavigator.isPullHuaweiPayScene(ContractNavigator.getSceneTypeByCacheKey(cacheKey))) {
            queryPayListUnReg();
            return;
        }

        super.startCreateCheckout();
    }

    /**
     * Stores or clears the chosen promotions (null clears them), then pays with the auth list read
     * fresh from the cache rather than the authList field.
     */
    @Override
    public final void directPay(PaymentType paymentType, List<PromotionInterface> promotionInfoList) {
        PetalPayLogger.logWithTag("InnerInvokePresenter", "come in directlyPay", false);

        List<PayAuth> payAuthList = InnerParamsUtil.getPayAuthList2(cacheKey);
        if (null == promotionInfoList) {
            PayTypeManager.InstanceHolder.instance.removeCurrentSelPromo(cacheKey);
        } else {
            PayTypeManager.InstanceHolder.instance.setCurrentSelectPromotion(promotionInfoList, cacheKey);
        }
        payWithAuthList(paymentType, payAuthList);
    }

    /**
     * Runs after both combined tasks succeed. It returns early on retry or on no matching payment
     * type; otherwise it sets promotions, reports timings and chooses how payment starts.
     */
    @Override
    public final void processSuccessCombinedTask() {
        if (ContractNavigator.hasAvailablePayType(cacheKey, PayTypeManager.supportPayTypes)) {
            LogUtil3.logError("InnerInvokePresenter", "processSuccessCombinedTask but noAvailablePayType", false);
            baseView.onRetry();
            return;
        }

        // Builds a PaymentType from the six identifying fields of selectPayment so it can be
        // compared with supported entries through equals.
        PaymentType selectedPaymentType = new PaymentType();
        String custPayType = selectPayment.getCustPayType();
        selectedPaymentType.setCustPayType(custPayType);
        selectedPaymentType.setPaymentTools(selectPayment.getPaymentTools());
        selectedPaymentType.setBankCode(selectPayment.getBankCode());
        selectedPaymentType.setCardType(selectPayment.getCardType());
        selectedPaymentType.setCardNo(selectPayment.getCardNo());
        selectedPaymentType.setCardTag(selectPayment.getCardTag());

        Iterator<PaymentType> iterator = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey).iterator();
        PaymentType matchedPaymentType = null;
        while (true) {
            if (!iterator.hasNext()) {
                LogUtil3.logError("InnerInvokePresenter", "supportPayTypeList not contains selectPayment", false);
                break;
            }
            PaymentType paymentType = iterator.next();
            // For "NewBankCard" the first supported entry with the same custPayType wins, whatever
            // its other fields.
            if ("NewBankCard".equals(custPayType)) {
                if ("NewBankCard".equals(paymentType.getCustPayType())) {
                    matchedPaymentType = paymentType;
                    break;
                }
            } else {
                // Otherwise the first equal entry decides and the loop stops there. An empty
                // cardTag accepts it, but a differing tag leaves no match: selected tag "A"
                // against an equal entry tagged "B" ends in onNoPayTypeBack.
                if (!selectedPaymentType.equals(paymentType)) {
                    continue;
                }

                String cardTag = selectedPaymentType.getCardTag();
                if (TextUtils.isEmpty(cardTag) || TextUtils.equals(cardTag, paymentType.getCardTag())) {
                    matchedPaymentType = paymentType;
                } else {
                    LogUtil3.logError("InnerInvokePresenter", "matchPaymentBy4Element, but cardTag does not match", false);
                }
                break;
            }
        }

        // invokeParam.cardNo is read as the payment scene; it decides further down whether the
        // select list is shown instead of paying.
        final String paymentScene = invokeParam.cardNo;
        if (null == matchedPaymentType) {
            LogUtil3.logError("InnerInvokePresenter", "can not matchPaymentType and noPayTypeBack", false);
            baseView.onNoPayTypeBack();
            ReportUtil2.reportEventWithParams("PetalPay_checkout_launch", "failed", "can not matchPaymentType", null);
            return;
        }

        // The pay state is reset only once a match exists; the no-match branch above returns
        // first.
        ContractNavigator.resetPayState(cacheKey);

        List<String> selectActivityIdList = selectPayment.getSelectActivityId();
        List<String> selectCouponList = selectPayment.getSelectCoupon();
        // With neither activity ids nor coupons, any earlier promotion selection for this cacheKey
        // is removed.
        if (ListUtil.isNullOrEmpty(selectActivityIdList) && ListUtil.isNullOrEmpty(selectCouponList)) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "selectActivityId and selectCoupon is empty", false);
            PayTypeManager.InstanceHolder.instance.removeCurrentSelPromo(cacheKey);
        } else {
            // Coupons are added before activities, and this combined list becomes the current
            // selection.
            List<PromotionInterface> selectList = new ArrayList<>();
            if (ListUtil.isNotEmpty(selectCouponList)) {
                for (String couponStr : selectCouponList) {
                    CouponInfo couponInfo = new CouponInfo();
                    couponInfo.setCouponNo(couponStr);
                    selectList.add(couponInfo);
                }
            }
            if (ListUtil.isNotEmpty(selectActivityIdList)) {
                for (String activityStr : selectActivityIdList) {
                    PromotionInfo promotionInfo = new PromotionInfo();
                    promotionInfo.setActivityId(activityStr);
                    selectList.add(promotionInfo);
                }
            }

            if (ListUtil.isNotEmpty(selectList)) {
                PetalPayLogger.logWithTag("InnerInvokePresenter", "selectList is not empty and setCurrentSelPromo", false);
                PayTypeManager.InstanceHolder.instance.setCurrentSelectPromotion(selectList, cacheKey);
            }

            // Match the selected coupon first, then the selected activity, against the promotions of the matched payment type
            String promotionCacheKey = cacheKey;
            List<PromotionInterface> allMktInfoList = PromotionManager.getMktInfoList(matchedPaymentType);
            if (!TextUtils.isEmpty(promotionCacheKey) && !ListUtil.isNullOrEmpty(allMktInfoList)) {
                // -1 means no promotion matched yet, and the activity search below runs only while
                // it stays -1.
                int matchedIndex = -1;
                if (!ListUtil.isNullOrEmpty(selectCouponList) && !ListUtil.isNullOrEmpty(allMktInfoList)) {
                    couponLoop:
                    for (String couponNo : selectCouponList) {
                        for (int i = 0; i < allMktInfoList.size(); i++) {
                            PromotionInterface promotion = allMktInfoList.get(i);
                            // Every entry that is null or not a COUPON logs an error, so promotion
                            // entries also log during the coupon search.
                            if (promotion != null && "COUPON".equals(promotion.getPromotionType())) {
                                if (TextUtils.equals(couponNo, promotion.getPromotionNo())) {
                                    matchedIndex = i;
                                    // The labelled break leaves both loops on the first hit, so
                                    // the order of selectCouponList sets priority.
                                    break couponLoop;
                                }
                            } else {
                                LogUtil3.logError("PromotionManager", "promotion is null or not TYPE_COUPON", false);
                            }
                        }
                    }
                } else {
                    PetalPayLogger.logWithTag("PromotionManager", "selectCoupon or allMktInfoList is empty, no need to match", false);
                }

                // Activities are tried only when no coupon matched. Example: coupons ["C1"] and
                // activities ["P1"] against [P1 promotion at 0, C1 coupon at 1] choose index 1.
                if (matchedIndex == -1) {
                    if (!ListUtil.isNullOrEmpty(selectActivityIdList) && !ListUtil.isNullOrEmpty(allMktInfoList)) {
                        activityLoop:
                        for (String activityId : selectActivityIdList) {
                            for (int i = 0; i < allMktInfoList.size(); i++) {
                                PromotionInterface promotion = allMktInfoList.get(i);
                                if (promotion != null && "PROMOTION".equals(promotion.getPromotionType())) {
                                    if (TextUtils.equals(activityId, promotion.getPromotionNo())) {
                                        matchedIndex = i;
                                        break activityLoop;
                                    }
                                } else {
                                    LogUtil3.logError("PromotionManager", "promotion is null or not TYPE_PROMOTION", false);
                                }
                            }
                        }
                    } else {
                        PetalPayLogger.logWithTag("PromotionManager", "selectActivity or allMktInfoList is empty, no need to match", false);
                    }
                }

                if (matchedIndex == -1) {
                    LogUtil3.logError("PromotionManager", "in setMatchPaymentMktInfo(), no matched promotion activity found", false);
                } else {
                    ArrayList<PromotionInterface> matchedList = new ArrayList<>();
                    // Only the single matched entry is passed, together with its index in the full
                    // list of the matched payment type.
                    matchedList.add(allMktInfoList.get(matchedIndex));
                    PayTypeManager.InstanceHolder.instance.setDefaultPromotionPosition(matchedList, promotionCacheKey, matchedPaymentType, matchedIndex);
                }
            } else {
                LogUtil3.logError("PromotionManager", "in setMatchPaymentMktInfo(), but cacheKey or allMktInfoList is empty", false);
            }
        }

        // Launch timing report. Each figure stays 0 when no inner params are cached.
        InnerParams paymentOrderState = CacheStore.getPetalInnerParams(cacheKey);
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();
        long delayStep1 = 0L;
        long delayStep2 = 0L;
        long delayStep3 = 0L;
        long delayStep4 = 0L;
        long e2eLaunchTime = 0L;
        long clientLaunchTime = 0L;
        long totalLaunchReqTime = 0L;
        String payStatus = "other";
        if (paymentOrderState != null) {
            TraceRecord session = paymentOrderState.getSession();
            delayStep1 = session.startTime;
            delayStep2 = session.duration;
            delayStep3 = session.endTime;
            delayStep4 = session.requestTime;
            // The total is startTime plus only the longer of endTime and requestTime, logged below
            // as createOrder and queryDic cost, because startCombinedTasks launches both together.
            totalLaunchReqTime = delayStep1 + Math.max(delayStep3, delayStep4);
            // expireTime is used as the launch start, so the end-to-end time runs from it to now.
            e2eLaunchTime = System.currentTimeMillis() - paymentOrderState.expireTime;
            // Example: e2eLaunchTime 1000 with 420 of requests leaves 580 on the client. Without a
            // InnerParams every figure stays 0 and payStatus stays "other".
            clientLaunchTime = e2eLaunchTime - totalLaunchReqTime;
            payStatus = ReportUtil2.checkPayStatus(paymentOrderState);
        }
        // LinkedHashMap keeps the keys in this insertion order in the reported params.
        valueMap.put("delayStep1", String.valueOf(delayStep1));
        valueMap.put("delayStep2", String.valueOf(delayStep2));
        valueMap.put("delayStep3", String.valueOf(delayStep3));
        valueMap.put("delayStep4", String.valueOf(delayStep4));
        valueMap.put("e2eLaunchNetworkReqTime", String.valueOf(totalLaunchReqTime));
        valueMap.put("e2eLaunchClientTime", String.valueOf(clientLaunchTime));
        valueMap.put("e2eLaunchTime", String.valueOf(e2eLaunchTime));

        PetalPayLogger.logWithTag("InnerInvokePresenter", "In delay statistics, e2eLaunchTime : " + e2eLaunchTime + ", clientLaunchTime: "
            + clientLaunchTime + ", totalLaunchReqTime: " + totalLaunchReqTime + ". getUserInfoTime: " + delayStep1
            + ", processCostTime: " + delayStep2 + ", createOrderCostTime: " + delayStep3
            + ", queryDicCostTime: " + delayStep4, false);
        // The event is marked as a successful launch and tied to this cacheKey; its result is the
        // pay status found above.
        ReportEvent2.Builder onTime = new ReportEvent2.Builder();
        onTime.sceneId = "scene_petal_checkout_launch";
        onTime.resultFlag = true;
        onTime.sceneResult = "0";
        onTime.result = payStatus;
        onTime.eventId = "PetalPay_checkout_launch";
        onTime.eventGroup = "success";
        onTime.innerParamsString = cacheKey;
        onTime.params = valueMap;
        onTime.eventSubType = "succeed to show merchant counter for iap";
        // Pay type and amount are reported only when a selection exists.
        if (null != selectPayment) {
            onTime.payType = selectPayment.getCustPayType();
            onTime.amount = InnerParamsUtil.getTotalAmount(cacheKey);
        }
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = cacheKey;
        launchStepBuilder.stepName = "petalpay_launch_process_task";
        // Time since the last latency update recorded for this cacheKey.
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        launchStepBuilder.sceneDesc = "in processSuccessCombinedTask(), before show OrderDetail";
        LatencyUtil.logSubFlow(launchStepBuilder.build(), onTime, false, false);

        List<PaymentType> supportList = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey);
        // A lone supported type that is a new-card scene skips the scene checks below and goes
        // straight to binding or payment.
        if (supportList.size() == 1 && ContractNavigator.isNewCardScene(matchedPaymentType)) {
            PetalPayLogger.logWithTag("InnerInvokePresenter",
                "supportPayTypeList size is one and isNewCardScene to startCollectAuthOrPayOrder", false);
            startCollectAuthOrPayOrder(matchedPaymentType);
            return;
        }

        // In "SELECT_LIST_PAY" the user chooses from the list instead of paying with the matched
        // type.
        if ("SELECT_LIST_PAY".equals(paymentScene)) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "paymentScene is SELECT_LIST_PAY and showSelectPayList", false);
            returnToSelectPayList();
            return;
        }

        // UnionPay types that need signing go to the upgrade handler first; the rest start auth or
        // payment at once.
        if (ContractNavigator.shouldUnionPayGuidedToSign(matchedPaymentType)) {
            upgradeHandler.onShowUpgradeContract(matchedPaymentType, "from_inner_invoke");
        } else {
            startCollectAuthOrPayOrder(matchedPaymentType);
        }
    }

    /**
     * Adds the payment type's account-number hash to the request the base class builds.
     */
    @Override
    @NonNull
    public final WithholdConfirmRequest getConfirmParam(String contractNo, String paySessionId, @NonNull PaymentType paymentType, String accountNo) {
        WithholdConfirmRequest confirmParam = super.getConfirmParam(contractNo, paySessionId, paymentType, accountNo);
        confirmParam.setCardNoHash(paymentType.getAccountNoHash());
        return confirmParam;
    }

    /**
     * Records the type before the account check so later callbacks such as authInfoCompleted pay
     * with it. authList may be null, as for CloudFlashPayment and HuaweiPay, and it shadows the
     * field of the same name.
     */
    public final void payWithAuthList(@NonNull PaymentType paymentType, List<PayAuth> authList) {
        mPaymentType = paymentType;
        checkAccountStatusAndPay(paymentType, authList, true);
    }

    /**
     * Opens promotion choice for the current mPaymentType, tagged as coming from the verify page.
     */
    @Override
    public final void collectPayAuthInSelectPromotion() {
        baseView.showSelectPromotions(mPaymentType, "from_verify_page");
    }

    @Override
    public final void collectPayAuthSelectPromotionUnbindCard() {
        PetalPayLogger.logWithTag("InnerInvokePresenter", "collectPayAuthSelectPromotionUnbindCard", false);
        // Page 4 is what handleBackPress treats as the verify page, so it is set before the
        // switch.
        baseView.setCurrentPage(4);
        switchPaymentType(mPaymentType);
    }

    @Override
    public final void collectPayAuthInfoCancel() {
        baseView.showToast("collectPayAuth cancel");
    }

    @Override
    public final void collectPayAuthInSelectPayType() {
        baseView.showSelectPayList("from_verify_page");
    }

    @Override
    public final void collectPayAuthInfoForgetSuccess() {
        // A successful forgotten-password flow re-creates the order instead of resuming the old
        // one.
        recreateOrder();
    }

    @Override
    public final void collectPayAuthInfoForgetFailed() {
        // After a failed forgotten-password flow, auth is collected again.
        collectAuthList();
    }

    @Override
    public final void collectRiskAuthInfoForgetSuccess() {
        recreateOrder();
    }

    /**
     * A successful third-party query is reported with code "0".
     */
    @Override
    public final void dispatchThirdOrderQuerySuccess(String returnCode, String returnMsg, QueryOrderResponse response) {
        notifyPayResult("0", "pay success", response);
    }

    @Override
    public final void dispatchThirdOrderQueryFailed(String returnCode, String returnMsg, String sourceReturnCode, QueryOrderResponse response) {
        // The third-party returnCode is kept in mSourceReturnCode, and the result is reported as
        // "30004" processing rather than as a failure.
        mSourceReturnCode = returnCode;
        notifyPayResult("30004", "pay processing", response);
    }

    /**
     * Switches to the given payment type and restarts auth collection or payment with it.
     */
    public final void switchPaymentType(@NonNull PaymentType newPaymentType) {
        invokeParam.payType = null;

        // selectPayment is rebuilt so bind-card parameters and the final result describe the new
        // type.
        selectPayment = toSelectPayment(newPaymentType);
        startCollectAuthOrPayOrder(newPaymentType);
    }

    /**
     * Goes on paying, after the order was created again, with the payment type the new order
     * selected; with none the view is told that no pay type is left.
     */
    public final void continuePay() {
        PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);
        if (paymentType == null) {
            LogUtil3.logError("InnerInvokePresenter", "continuePay but no payment type is selected", false);
            baseView.onNoPayTypeBack();
            return;
        }
        // As in switchPaymentType, the selection is rebuilt before payment starts.
        selectPayment = toSelectPayment(paymentType);
        startCollectAuthOrPayOrder(paymentType);
    }

    /**
     * Copies seven fields, the six used for matching plus bank name. Session key and input card
     * number are not copied, though startBindCardPay reads them from selectPayment.
     */
    @NonNull
    public final SelectPayment toSelectPayment(@NonNull PaymentType newPaymentType) {
        SelectPayment selectPayment = new SelectPayment();
        selectPayment.setCustPayType(newPaymentType.getCustPayType());
        selectPayment.setPaymentTools(newPaymentType.getPaymentTools());
        selectPayment.setBankCode(newPaymentType.getBankCode());
        selectPayment.setCardType(newPaymentType.getCardType());
        selectPayment.setCardNo(newPaymentType.getCardNo());
        selectPayment.setCardTag(newPaymentType.getCardTag());
        selectPayment.setBankName(newPaymentType.getBankName());
        return selectPayment;
    }

    /**
     * Builds the result from the given codes with the current selectPayment and a fixed
     * whole-progress scene. The temporary token is always null here.
     */
    public final void returnPayResult(String originCode, String originDesc, String returnCode, String returnMsg) {
        InnerPayResult result = new InnerPayResult();
        result.setReturnCode(returnCode);
        result.setReturnMsg(returnMsg);
        result.setTemporaryToken(null);
        result.setSelectPayment(selectPayment);
        result.setScene("scene_petal_checkout_all_progress");
        result.setOriginCode(originCode);
        result.setOriginDesc(originDesc);

        baseView.onPayResult(result, null);
    }

    /**
     * In "SELECT_LIST_PAY" the select list is shown; every other scene, "DIRECT_PAY" included,
     * collects auth again.
     */
    @Override
    public final void unfreezeCancel() {
        String paymentScene = invokeParam.cardNo;
        final ArrayList supportedTagList = ContractNavigator.supportCardTags;
        if ("DIRECT_PAY".equals(paymentScene) || "SELECT_LIST_PAY".equals(paymentScene)) {
            if ("SELECT_LIST_PAY".equals(paymentScene)) {
                baseView.showSelectPayList(null);
            } else {
                collectAuthInfo();
            }
        } else {
            collectAuthInfo();
        }
    }

    /**
     * Entry point for paying with a chosen type. The checks run in a fixed order and the first
     * that applies returns.
     */
    public final void startCollectAuthOrPayOrder(PaymentType paymentType) {
        mPaymentType = paymentType;
        getActivity().setSceneId("scene_petal_checkout_all_progress");
        // The cache is updated with the type before any check, so it holds the type even when an
        // early return follows.
        CacheStore.updatePetalInnerParams(cacheKey, paymentType);

        String custPayType = paymentType.getCustPayType();
        // An empty custPayType stops here with nothing shown to the user.
        if (TextUtils.isEmpty(custPayType)) {
            LogUtil3.logError("InnerInvokePresenter", "startCollectAuthOrPayOrder but custPayType is null", false);
            return;
        }

        // Over the bank-card limit, only the loading view is shown and the flow stops.
        if (ContractNavigator.checkBankCardExceedLimit(custPayType, cacheKey)) {
            baseView.showHwLoading();
            return;
        }

        // Pull scenes mark "2BCollection" and hand payment to a fresh ThirdPayHandler, which gets
        // sysTransOrderNo before it starts.
        if (ContractNavigator.shouldPullHuaweiPay(cacheKey, paymentType)) {
            InnerParamsUtil.setCollectionType(cacheKey, "2BCollection");
            collectionPresenter = new ThirdPayHandler(cacheKey, baseView, this);
            collectionPresenter.sysTransOrderNo = sysTransOrderNo;
            collectionPresenter.startPayOrder(paymentType);
            return;
        }
        // Every path past this point is recorded as "2CCollection".
        InnerParamsUtil.setCollectionType(cacheKey, "2CCollection");

        // Without an open account, payment goes through binding a card in scene 1.
        if (!ContractNavigator.isAccountOpen()) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "startCollectAuthOrPayOrder but isAccountOpened false", false);
            startBindCardPay(paymentType, 1);
            return;
        }

        PetalPayUserInfo userInfo = UserServiceManager.InstanceHolder.instance.getUserInfo();

        // The user's temp token is taken once for selected third-party types: it is copied to
        // temporaryToken and cleared on the user info, so a second call finds it empty.
        if (PayTypeManager.thirdPartyPayTypeSet.contains(custPayType) && invokeParam.selected && !TextUtils.isEmpty(userInfo.getTempToken())) {
            temporaryToken = userInfo.getTempToken();
            userInfo.setTempToken(null);
        }

        // These two types pay with a null auth list, except HuaweiPay with no password set, which
        // shows the set-password dialog.
        if ("CloudFlashPayment".equals(custPayType) || "HuaweiPay".equals(custPayType)) {
            if ("HuaweiPay".equals(custPayType) && !userInfo.isSetPwd()) {
                PetalPayLogger.logWithTag("InnerInvokePresenter", "startCollectAuthOrPayOrder, show password set dialog", false);
                baseView.showPasswordSetDialog();
            } else {
                payWithAuthList(paymentType, null);
            }
            return;
        }

        // New-card types bind a card in scene 2.
        if (ContractNavigator.isNewCardScene(paymentType)) {
            startBindCardPay(paymentType, 2);
            return;
        }

        payTypeDesc = ContractNavigator.getPayTypeDesc(getActivity(), paymentType, false);

        // A cached authList is reused; otherwise auth is collected.
        if (ListUtil.isNotEmpty(authList)) {
            payWithAuthList(mPaymentType, authList);
        } else {
            collectAuthList();
        }
    }

    /**
     * With an open account but no access token, login runs first. On success the bind runs without
     * a password check; on cancel, back handling runs, or the select list is shown. Otherwise, as
     * for scene 1 with no account, the bind runs with password verification.
     */
    public final void startBindCardPay(PaymentType paymentType, int bindCardScene) {
        if (ContractNavigator.isAccountOpen()) {
            String accessToken = UserServiceManager.InstanceHolder.instance.getUserInfo().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                updateUserInfoAndLogin(new OperationCallback() {
                    @Override
                    public final void onSuccess() {
                        PetalPayLogger.logWithTag("InnerInvokePresenter", "startBindCardPay and updateUserInfoAndLogin return true.", false);
                        BaseBindCardCallback bindCardResultCallback = new BaseBindCardCallback(CheckoutPresenter.this, cacheKey, bindCardScene);
                        startBindCardPay(paymentType, bindCardScene, bindCardResultCallback, false, false);
                    }

                    @Override
                    public final void onCancel() {
                        PetalPayLogger.logWithTag("InnerInvokePresenter", "startBindCardPay and updateUserInfoAndLogin return cancel.", false);
                        if (handleBackPress()) {
                            PetalPayLogger.logWithTag("InnerInvokePresenter", "startBindCardPay and showCurrentPage return true.", false);
                        } else {
                            returnToSelectPayList();
                        }
                    }
                });
                return;
            }
        }

        BaseBindCardCallback bindCardResultCallback = new BaseBindCardCallback(this, cacheKey, bindCardScene);
        startBindCardPay(paymentType, bindCardScene, bindCardResultCallback, false, true);
    }

    public final void startBindCardPay(PaymentType paymentType, int bindCardScene,
                                         BindCardController bindCardController, boolean isAgmtRebind, boolean needVerifyPwd) {
        // Only the "DIRECT_PAY" scene dismisses the progress view before binding.
        if ("DIRECT_PAY".equals(invokeParam.cardNo)) {
            baseView.cancelProgress();
        }
        ReportUtil2.markUserInterrupted(cacheKey);
        ReportUtil2.reportClick("page_inner_cashier", "event_inner_cashier_bind_card_pay", cacheKey);

        getActivity().setSceneId("scene_petal_checkout_all_progress");
        // Only scene 1 can be marked as not a withhold scene.
        boolean notWithholdScene = (1 == bindCardScene) && ContractNavigator.isNotWithholdScene(cacheKey);
        int oneClickBindScene = invokeParam.promotionFlag;
        String appendInfo = getAppendInfo();
        boolean isHwpCombinedCard = ContractNavigator.isHwpCombination(paymentType);
        BindCardParam bindCardParam = PayRequestFactory.buildBindCardParam(cacheKey, isHwpCombinedCard, notWithholdScene);
        bindCardParam.setHoldActivityOnFinish(true);
        bindCardParam.setSupportPromotion(true);
        bindCardParam.setMercOrderNo(InnerParamsUtil.getMercOrderNo(cacheKey));
        bindCardParam.setLimitCardType(ContractNavigator.getNewBankCardType(cacheKey));
        bindCardParam.setOneClickBindScene(oneClickBindScene);
        // Without a selection, the param goes out with no bank card or trade order info.
        if (selectPayment == null) {
            LogUtil3.logError("BindCardParamManager", "getInnerPayParam but selectPayment is null", false);
        } else {
            // A target bank code is set only for "NEWCARDPROMOTION" selections.
            if ("NEWCARDPROMOTION".equals(selectPayment.getCustPayType())) {
                bindCardParam.setTargetBankCode(selectPayment.getBankCode());
            }
            PetalBankCard bankCard = new PetalBankCard();
            bankCard.setSessionKey(selectPayment.getSessionKey());
            bankCard.setCardNo(selectPayment.getCardNo());
            bankCard.setCardNoHash(paymentType.getAccountNoHash());
            bankCard.setEncryptCardNo(selectPayment.getInputCardNo());
            bankCard.setCardType(selectPayment.getCardType());
            bankCard.setBankCode(selectPayment.getBankCode());
            bankCard.setCardTag(selectPayment.getCardTag());
            bankCard.setBankName(selectPayment.getBankName());
            bankCard.setLogoUrl(paymentType.getLogoUrl());
            bankCard.setHwpCombinedCard(isHwpCombinedCard);
            bankCard.setUnionPayCardInfo(paymentType.getUnionPayCardInfo());
            bankCard.setCardBinNo(paymentType.getCardBin());
            // Card info beans from the payment type are converted into the user-API bean types
            // that the bind-card param carries.
            bankCard.setHwpCardInfo(BeanConverter.convert(paymentType.getHwpCardInfo(), HwpCardInfo.class));
            bankCard.setPromotionCardInfo(BeanConverter.convert(paymentType.getPromotionCardInfo(), PromotionCardInfo.class));
            bindCardParam.setBankCardInfo(bankCard);
            bindCardParam.setTradeOrderInfo(BeanConverter.convert(
                PayRequestFactory.buildTradeOrderInfo(cacheKey, paymentType, appendInfo), TradeOrderInfo.class));
        }
        bindCardParam.setAgmtRebind(isAgmtRebind);
        bindCardParam.setNeedVerifyPwd(needVerifyPwd);
        UserServiceManager.InstanceHolder.instance.startBindCard(getActivity(), bindCardParam, bindCardController);
    }

    /**
     * Returns true when it handled the back step. Page 2 returns to the select list; page 4
     * restores the last selected type, saves it, clears the cached type and collects auth. Page 4
     * with no last type falls through to false.
     */
    public final boolean handleBackPress() {
        if (baseView.getCurrentPage() == 2) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "currentPage is select pay list", false);
            returnToSelectPayList();
            return true;
        }
        if (baseView.getCurrentPage() == 4) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "currentPage is verify page", false);
            PaymentType lastBankFastPayment = ContractNavigator.getLastSelectedPaymentType(cacheKey);
            if (lastBankFastPayment != null) {
                mPaymentType = lastBankFastPayment;
                ContractNavigator.saveCurrentPaymentAndPromotion(cacheKey, mPaymentType);
                InnerParamsUtil.setPaymentType(cacheKey, (PaymentType) null);
                collectAuthInfo();
                return true;
            } else {
                LogUtil3.logError("InnerInvokePresenter", "currentPage is verify page and lastBankFastPayment is null", false);
            }
        }
        return false;
    }

    /**
     * Used when leaving a flow back to the list; the top view is not finished and progress is
     * cancelled.
     */
    public final void returnToSelectPayList() {
        setTopViewFinish(false);
        baseView.cancelProgress();
        baseView.showSelectPayList(null);
    }

    /**
     * The promotion label is cleared first. Then a guided login, reported once since the flag is
     * reset, or an account opened during a scene-1 bind returns "30003". Otherwise back handling
     * is tried before a final result labelled "bindCardCancelOrFail".
     */
    public final void bindCardCancelOrFail(int bindCardScene, String originCode, String originDesc, String returnMsg) {
        LogUtil2.logWithIndex("bindCardCancelOrFail come in, bindCardScene is: ", bindCardScene, "InnerInvokePresenter", false);
        PayTypeManager.InstanceHolder.instance.setPromotLabel2(cacheKey, (PromotLabel) null);
        UserServiceManager userServiceManager = UserServiceManager.InstanceHolder.instance;
        if (userServiceManager.hasGuideLogin) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "isNeedRefresh is true", false);
            userServiceManager.hasGuideLogin = false;
            returnPayResult(originCode, originDesc, "30003", "isNeedRefresh");
            return;
        }
        if (bindCardScene == 1 && ContractNavigator.isAccountOpen()) {
            PetalPayLogger.logWithTag("InnerInvokePresenter", "isAccountOpened change to true", false);
            returnPayResult(originCode, originDesc, "30003", "accountOpened change");
            return;
        }
        
        if (handleBackPress()) {
            return;
        }
        returnPayResult(originCode, originDesc, returnMsg, "bindCardCancelOrFail");
    }

    /**
     * After the base handling, the view shows a withhold error with "30000".
     */
    @Override
    public final void handleUpdateAccountTypeFail() {
        super.handleUpdateAccountTypeFail();
        baseView.showWithholdError("30000", "update account type fail");
    }

    /**
     * Success also ends in the withhold error view, with "30003" after the base handling.
     */
    @Override
    public final void handleUpdateAccountTypeSuccess() {
        super.handleUpdateAccountTypeSuccess();
        baseView.showWithholdError("30003", "update account type success");
    }
}
