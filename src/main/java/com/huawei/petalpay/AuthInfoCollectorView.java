/*
 * Collects payment authorization for a selected pay item. startCollect either hands off to a small
 * password-free fragment or opens a password verification view, whose custom area is built by
 * getPayAuthView. That area shows the pay type, the combined sub-order entry, the order amount
 * with any discount, the marketing info and a promotion label. All of them read shared state from
 * CacheStore, keyed by the item's displayName. Clicks inside the area and results from the
 * verification view become VerifyPassEvent message types, which disposeVerifyEvent routes to the
 * CheckoutListener with a verification report for each outcome. authParams must be set by
 * startCollect before any layout method runs, and verifyPwdView is held only from the view's
 * creation until finishVerifyView.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.pwdfree.SmallPwdFreeFragment;
import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedSubTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdView;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthInfoCollectorView {
    private static final String TAG = "AuthInfoCollector";

    /**
     * Host activity used for inflation, resources, icons and the password verification call; set
     * once in the constructor.
     */
    public Activity activity;

    // view 可否点击，默认可以点击
    public boolean payAuthViewClickable;

    /**
     * Item being authorized; set by startCollect. Its displayName is the cache key for every
     * CacheStore and helper lookup here, and usePromotionLabel rewrites its paymentType and
     * payChannel in place.
     */
    public SelectedPayItem authParams;

    /**
     * Receives every outcome from disposeVerifyEvent and shows the small password-free fragment;
     * when it is null, disposeVerifyEvent only logs and returns.
     */
    public CheckoutListener collectListener;

    // pwd view
    public VerifyPwdView verifyPwdView;

    /**
     * Formatted payable amount, written by setOrderDetailView each time the order detail is drawn;
     * null until then.
     */
    public String payAmountText;

    public AuthInfoCollectorView(Activity activity, CheckoutListener listener) {
        this.activity = activity;
        this.collectListener = listener;
    }

    /**
     * Sends a custom event whose single field combinedOrderSize carries the sub-order count as a
     * string, e.g. 3 becomes "3"; used both when the sub-order entry is shown and when it is
     * clicked.
     */
    public final void reportEvent(int subOrdersSize, String eventId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("combinedOrderSize", String.valueOf(subOrdersSize));
        CustomReport report = CustomReport.with(activity);
        report.addReportField(params);
        report.onEvent(-1, eventId);
    }

    /**
     * Fills the pay type row from authParams and may run again on the same view, as
     * usePromotionLabel does after switching type. The name text and click handler are set before
     * the paymentType null check. With no payment type the row still shows the channel text and
     * still opens the pay type change, but the icon and logo are left as they were.
     */
    public final void initPayTypeLayout(@NonNull View parentView) {
        TextView payTypeName = parentView.findViewById(R.id.pay_type_name);
        payTypeName.setText(authParams.payChannel);
        parentView.findViewById(R.id.pay_type_name_layout).setOnClickListener(new AuthViewClickWrapper(view -> {
            AuthInfoCollectorView.this.onChangePayTypeClick(view);
        }));

        TextView payTypeTitle = parentView.findViewById(R.id.pay_type_title);
        ViewUtil2.adjustTextSizeByFont(payTypeTitle);
        ViewUtil2.adjustTextSizeByFont(payTypeName);
        View payTypeDetail = parentView.findViewById(R.id.select_pay_type_layout);
        ViewUtil2.applyElderPadding(payTypeDetail);
        View payTypeEntry = parentView.findViewById(R.id.ll_pay_type_detail);
        // Caps the entry width at two thirds of the row once it is laid out; see
        // adjustDetailViewWidth.
        adjustDetailViewWidth(payTypeDetail, payTypeEntry);
        PaymentType paymentType = authParams.paymentType;
        if (paymentType == null) {
            LogUtil3.logError(TAG, "initPayTypeLayout but paymentType is null", false);
            return;
        }
        ImageView payTypeIcon = parentView.findViewById(R.id.pay_type_icon);
        payTypeIcon.setVisibility(View.VISIBLE);
        // The icon is resolved through an image tag derived from the payment type, then loaded
        // into the view by that tag.
        String payTypeImageTag = ContractNavigator.getImageTag2(paymentType);
        ContractNavigator.setIconByTag(activity, payTypeIcon, payTypeImageTag);
        // Specially process UNION PAY
        ImageView payTypeLogoIcon = parentView.findViewById(R.id.pay_type_logo);
        // The logo is shown only for a union pay bound card and hidden otherwise, so a re-run on
        // the same view after switching away from such a card clears it.
        if ("BankFastPayment".equals(paymentType.getCustPayType())
                && "UNION_PAY_BIND".equals(paymentType.getCardTag())) {
            payTypeLogoIcon.setVisibility(View.VISIBLE);
            payTypeLogoIcon.setImageResource(R.drawable.petalpay_cp3_custom_icon_union_pay_logo);
        } else {
            payTypeLogoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the promotion label only when every check passes. The cache key and current payment
     * type must be present, no pay select dialog may be marked showing and no collector marked
     * shown. A promoted payment type must be found, and the label must have both a promoted type
     * and a message, with that type differing from the current one. The label's first marketing
     * info must also have a position in the matched type's list. Any failed check falls through to
     * the hidden state at the end, so the layout never keeps a visibility left from an earlier
     * run.
     */
    public final void showPromotLabel(@NonNull final View parentView, String cacheKey) {
        View promoLabelLayout = parentView.findViewById(R.id.promot_label_layout);
        PaymentType paymentType = authParams.paymentType;
        if (TextUtils.isEmpty(cacheKey) || paymentType == null) {
            LogUtil3.logError("PayUtil", "shouldShowPromotLabel but cacheKey or currentPaymentType is null", false);
        } else {
            InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
            if (innerParams == null) {
                LogUtil3.logError("InnerParamsUtil",
                        "isHasPaySelectDialogFragmentShow but innerParams is null", false);
            }
            // innerParams.isShowing is read as the pay select dialog being up. A null innerParams
            // is only logged above and treated here as not showing.
            if (innerParams != null && innerParams.isShowing) {
                PetalPayLogger.logWithTag("PayUtil",
                        "shouldShowPromotLabel but isHasPaySelectDialogFragmentShow return true", false);
            } else if (InnerParamsUtil.isHasAuthInfoCollectorShow(cacheKey)) {
                PetalPayLogger.logWithTag("PayUtil",
                        "shouldShowPromotLabel but isHasAuthInfoCollectorShow return true", false);
            } else {
                PaymentType matchPaymentType = ContractNavigator.findPromotPaymentType(cacheKey);
                if (matchPaymentType == null) {
                    LogUtil3.logError("PayUtil", "shouldShowPromotLabel but matchPaymentType is null", false);
                } else {
                    PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
                    PromotLabel matchedLabel = payTypeManager.getPromotLabel2(cacheKey);
                    if (matchedLabel == null) {
                        PetalPayLogger.logWithTag("PayUtil", "shouldShowPromotLabel but promotLabel is null", false);
                    } else if (matchedLabel.getPromotPaymentType() == null
                            || TextUtils.isEmpty(matchedLabel.getShowMsg())) {
                        LogUtil3.logError("PayUtil",
                                "shouldShowPromotLabel but promotLabel or promotPaymentType or showMsg is null",
                                false);
                    } else if (paymentType.equals(matchedLabel.getPromotPaymentType())) {
                        LogUtil3.logError("PayUtil",
                                "shouldShowPromotLabel but currentPaymentType equals promotPaymentType", false);
                    } else {
                        // Looks up the first marketing info of the label's promoted type inside
                        // the matched type's list; -1 means not found and drops to the hidden
                        // branch at the end.
                        int position = PromotionManager.findMktInfoPos(matchPaymentType,
                                matchedLabel.getPromotPaymentType().getRecMktInfo().get(0));
                        LogUtil2.logWithIndex("shouldShowPromotLabel findRecMktInfoPos return ", position, "PayUtil",
                                false);
                        if (position != -1) {
                            PetalPayLogger.logWithTag(TAG, "showPromotLabel visible", false);
                            promoLabelLayout.setVisibility(View.VISIBLE);
                            // The show event is reported to both channels only when no collector
                            // is marked shown for this key.
                            if (!InnerParamsUtil.isHasAuthInfoCollectorShow(cacheKey)) {
                                ReportUtil2.reportClick("page_pwd_input",
                                        "event_pay_pwd_promot_label_show", cacheKey);
                                ReportUtil2.reportEventWithParams("event_pay_pwd_promot_label_show",
                                        "show", "", null);
                            }
                            ConcurrentHashMap supportPayTypes = PayTypeManager.supportPayTypes;
                            // The label is fetched again here. promotPaymentType is captured by
                            // the click handler below, which applies it through usePromotionLabel.
                            PromotLabel promotLabel = payTypeManager.getPromotLabel2(cacheKey);
                            PaymentType promotPaymentType = promotLabel.getPromotPaymentType();
                            // 设置Icon
                            ImageView promotLabelImage = parentView.findViewById(R.id.promot_label_image);
                            promotLabelImage.setVisibility(View.VISIBLE);
                            String promotImageTag = ContractNavigator.getImageTag2(promotPaymentType);
                            ContractNavigator.setIconByTag(activity, promotLabelImage, promotImageTag);
                            TextView promotLabelShowMsg = parentView.findViewById(R.id.promot_label_show_msg);
                            TextView promotLabelToUse = parentView.findViewById(R.id.promot_label_to_use);
                            promotLabelShowMsg.setText(promotLabel.getShowMsg());
                            ViewUtil2.adjustTextSizeByFont(promotLabelShowMsg);
                            ViewUtil2.adjustTextSizeByFont(promotLabelToUse);
                            // The tap goes through AuthViewClickWrapper, so payAuthViewClickable
                            // gates it. The label is applied before the click is reported.
                            promotLabelToUse.setOnClickListener(new AuthViewClickWrapper(view -> {
                                usePromotionLabel(AuthInfoCollectorView.this, promotPaymentType, cacheKey,
                                        parentView);
                                ReportUtil2.reportClick("page_pwd_input",
                                        "event_pay_pwd_promot_label_click", cacheKey);
                                ReportUtil2.reportEventWithParams("event_pay_pwd_promot_label_click",
                                        "click", "", null);
                            }));
                            return;
                        }
                    }
                }
            }
        }
        // Shared end for every failed check: hide the layout and, when no collector is marked
        // shown for the key, report that the label was not shown.
        PetalPayLogger.logWithTag(TAG, "showPromotLabel gone", false);
        promoLabelLayout.setVisibility(View.GONE);
        if (!InnerParamsUtil.isHasAuthInfoCollectorShow(cacheKey)) {
            ReportUtil2.reportClick("page_pwd_input",
                    "event_pay_pwd_promot_label_not_show", cacheKey);
            ReportUtil2.reportEventWithParams("event_pay_pwd_promot_label_not_show",
                    "", "", null);
        }
    }

    /**
     * Applies elder-mode padding to the item list container and only logs outside elder mode.
     * Callers run it after every row's visibility has been set.
     */
    public final void fitElderItemPadding(View rootView) {
        if (!UITool.isElderMode()) {
            PetalPayLogger.logWithTag(TAG, "fitLinearLayoutElderItemPadding: not elder mode", false);
            return;
        }
        ViewUtil2.fitElderItemPadding((LinearLayout) rootView.findViewById(R.id.petal_pay_item_layout));
    }

    /**
     * Skipped in elder mode or when either view is null or not visible. Otherwise it posts to the
     * right view so the widths are read after layout, because before layout they are zero. The
     * right view is then capped at two thirds of the parent width: a parent of 900 gives a cap of
     * 600, so a 700-wide right view is set to 600, while a 500-wide one is left alone.
     */
    public final void adjustDetailViewWidth(final View parentView, final View rightView) {
        if (ViewUtil2.isElderMode()) {
            Log.d(TAG, "adjustDetailViewWidth: elder mode");
            return;
        }
        if (parentView == null || parentView.getVisibility() != View.VISIBLE) {
            Log.d(TAG, "adjustDetailViewWidth: parentView is invisible");
            return;
        }
        if (rightView == null || rightView.getVisibility() != View.VISIBLE) {
            Log.d(TAG, "adjustDetailViewWidth: rightView is invisible");
            return;
        }

        rightView.post(() -> {
            int parentWidth = parentView.getWidth();
            int rightWidth = rightView.getWidth();
            // Integer division truncates: a parent of 100 gives 200 / 3 = 66.
            int rightPreferWidth = parentWidth * 2 / 3;
            if (rightWidth > rightPreferWidth) {
                rightView.getLayoutParams().width = rightPreferWidth;
                rightView.requestLayout();
            }
        });
    }

    /**
     * Builds the custom area shown inside the verification view. It returns null when activity,
     * authParams or verifyPwdView is missing, so startCollect stores verifyPwdView before calling
     * it. The layout resource is chosen by elder mode.
     */
    public static View getPayAuthView(AuthInfoCollectorView view) {
        Activity activity = view.activity;
        SelectedPayItem selectedPayItem = view.authParams;
        VerifyPwdView verifyPwdView = view.verifyPwdView;
        if (activity == null || selectedPayItem == null || verifyPwdView == null) {
            LogUtil3.logError(TAG,
                    "getPayAuthView but activity, mAuthParams or mVerifyPwdView is null", false);
            return null;
        }

        View rootView = View.inflate(activity,
                ViewUtil2.isElderMode()
                        ? R.layout.petal_checkout_auth_view_layout_elder
                        : R.layout.petal_checkout_auth_view_layout, null);
        String currentCacheKey = selectedPayItem.displayName;
        // 设置支付方式
        view.initPayTypeLayout(rootView);
        view.initSubOrderDetailLayout(rootView, currentCacheKey);

        String sceneType = ContractNavigator.getSceneTypeByCacheKey(currentCacheKey);
        // Withhold and pre-sign scenes stop after the pay type and sub-order rows. They get no
        // amount, marketing info or promotion label, and their cache entry is not marked dirty.
        if ("AGMT_WITHHOLD".equals(sceneType)
                || "ISV_WITHHOLD".equals(sceneType)
                || "PRE_SIGN".equals(sceneType)) {
            PetalPayLogger.logWithTag(TAG, "sceneType is withhold and return view", false);
            return rootView;
        }

        // 判断是否是 what you see is what you get
        boolean isWYSIWYG = ContractNavigator.isWhatUSeeReallyWhatUGet2(currentCacheKey);
        // When what is shown no longer matches what will be charged, a toast tells the user, the
        // selected promotion is removed and the key is marked completed. These steps run before
        // the amount and marketing rows below are built.
        if (!isWYSIWYG) {
            Context context = rootView.getContext();
            String message = context.getResources().getString(R.string.petalpay_promotion_unavailable_tips);
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            PayTypeManager.InstanceHolder.instance.removeCurrentSelPromo(currentCacheKey);
            InnerParamsUtil.markCompleted(currentCacheKey);
        }

        // 设置订单信息
        view.setOrderDetailView(rootView);
        // 设置mkt信息
        view.showMktInfoView(rootView, currentCacheKey);
        // 展示promotLabel
        view.showPromotLabel(rootView, currentCacheKey);

        view.fitElderItemPadding(rootView);
        // set isDirty flag
        InnerParams innerParams = CacheStore.getPetalInnerParams(currentCacheKey);
        if (innerParams == null) {
            innerParams = new InnerParams();
        }
        innerParams.isDirty = true;
        CacheStore.putPetalInnerParams(currentCacheKey, innerParams);

        return rootView;
    }

    /**
     * Hides the promotion row first, then shows it only when PromotionManager returns marketing
     * info with a non-empty title for the current payment type. Re-running it on the same view
     * after a type change therefore clears a stale row. Tapping the row closes verification and
     * routes a change-promotion event.
     */
    public final void showMktInfoView(@NonNull final View parentView, String cacheKey) {
        View promotionLayout = parentView.findViewById(R.id.select_promotion_layout);
        promotionLayout.setVisibility(View.GONE);
        RecMktInfo mktInfo = PromotionManager.getShowMktInfo(cacheKey, authParams.paymentType);
        if (mktInfo == null) {
            PetalPayLogger.logWithTag(TAG, "showMktInfoView mktInfo is null", false);
            return;
        }
        String promotionTitle = mktInfo.getPromotionTitle();
        if (TextUtils.isEmpty(promotionTitle)) {
            LogUtil3.logError(TAG, "promotionTitle is empty, not show mktInfo view", false);
            return;
        }
        promotionLayout.setVisibility(View.VISIBLE);

        TextView desView = parentView.findViewById(R.id.mkt_info_des);
        desView.setText(promotionTitle);
        ViewUtil2.adjustTextSizeByFont(desView);

        TextView promotionTitleView = parentView.findViewById(R.id.select_promotion_title);
        ViewUtil2.adjustTextSizeByFont(promotionTitleView);
        ViewUtil2.applyElderPadding(promotionLayout);
        // 长度适配
        View promotionDetailLayout = parentView.findViewById(R.id.ll_promotion_detail);
        adjustDetailViewWidth(promotionLayout, promotionDetailLayout);

        parentView.findViewById(R.id.mkt_info_layout).setOnClickListener(new AuthViewClickWrapper(view -> {
            AuthInfoCollectorView.this.onChangePromotionClick(view);
        }));
    }

    /**
     * Applies the promoted payment type picked from the label. First the selection is stored in
     * PayTypeManager and CacheStore and the listener is told. Then the default promotion position
     * is set, and only after that does the code either leave for the new-card flow or redraw every
     * row on parentView. It returns early without redrawing when no promoted type is found, the
     * marketing list is empty, the position is -1, or the type is not a personal payment type.
     */
    public static void usePromotionLabel(AuthInfoCollectorView collectorView, PaymentType promotPaymentType,
                                         String cacheKey, View parentView) {
        PaymentType matchPromotPaymentType = ContractNavigator.findPromotPaymentType(cacheKey);
        if (matchPromotPaymentType == null) {
            LogUtil3.logError(TAG, "usePromotionLabel but matchPromotionLabel is null", false);
            return;
        }

        // 设置CurrentSelectPayType
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        payTypeManager.setCurrentSelectPaymentType(matchPromotPaymentType, cacheKey);
        // set paymentType in CacheStore
        CacheStore.updatePetalInnerParams(cacheKey, matchPromotPaymentType);
        collectorView.collectListener.updatePaymentType();

        // Position of the label's first marketing info in the promoted type's list; e.g. index 2
        // makes the third entry the single default promotion.
        int selectedIndex = PromotionManager.findMktInfoPos(matchPromotPaymentType,
                promotPaymentType.getRecMktInfo().get(0));
        List<PromotionInterface> allMktInfoList = PromotionManager.getMktInfoList(matchPromotPaymentType);
        if (ListUtil.isNullOrEmpty(allMktInfoList) || selectedIndex == -1) {
            LogUtil3.logError(TAG, "usePromotionLabel but allMktInfoList is null or position is invalid", false);
            return;
        }
        ArrayList<PromotionInterface> promotionInterfaceList = new ArrayList<>();
        promotionInterfaceList.add(allMktInfoList.get(selectedIndex));
        payTypeManager.setDefaultPromotionPosition(promotionInterfaceList,
                cacheKey, matchPromotPaymentType, selectedIndex);
        // 如果是新卡绑定，直接closeDialog，并执行绑卡逻辑
        if (ContractNavigator.isNewCardScene(matchPromotPaymentType)) {
            // For a new card, the cache gets the payment type still held in authParams, the
            // verification view closes without animation, and a synthetic event routes the user to
            // the bind-card path through disposeVerifyEvent.
            InnerParamsUtil.setPaymentType(cacheKey, collectorView.authParams.paymentType);
            collectorView.finishVerifyView(false);
            VerifyPassEvent event = new VerifyPassEvent();
            event.setMessageType("TYPE_COLLECT_SELECT_PROMOTION_UNBIND_CARD");
            collectorView.disposeVerifyEvent(event);
            return;
        }

        // 刷新paytype layout
        PaymentType paymentType = matchPromotPaymentType;
        // Only a personal payment type redraws the rows. authParams is updated first because
        // initPayTypeLayout, showMktInfoView and showPromotLabel all read it.
        if (ContractNavigator.isPersonalPaymentType2(paymentType)) {
            String payChannel = ContractNavigator.getPayTypeDesc(
                    collectorView.activity, paymentType, false);
            collectorView.authParams.paymentType = paymentType;
            collectorView.authParams.payChannel = payChannel;
            collectorView.initPayTypeLayout(parentView);
            collectorView.initSubOrderDetailLayout(parentView, cacheKey);
            collectorView.setOrderDetailView(parentView);
            // 需要刷新Mkt信息 和 promotLabel
            collectorView.showMktInfoView(parentView, cacheKey);
            collectorView.showPromotLabel(parentView, cacheKey);
        } else {
            LogUtil3.logError(TAG, "usePromotionLabel but payType is invalid", false);
            return;
        }
        // Padding is reapplied last, since the redraw can change which rows are visible.
        collectorView.fitElderItemPadding(parentView);
    }

    /**
     * Closes the verification view, with the success animation when animate is true, then drops
     * the reference so any later call only logs. Every in-view click handler calls it before
     * dispatching its event.
     */
    public final void finishVerifyView(boolean animate) {
        if (verifyPwdView == null) {
            LogUtil3.logError(TAG, "finishVerifyView: mVerifyPwdView is null", false);
            return;
        }

        if (animate) {
            verifyPwdView.finishOnSuccess();
        } else {
            verifyPwdView.finishVerify();
        }

        verifyPwdView = null;
    }

    /**
     * Maps each message type to one CheckoutListener callback and one verification report. A null
     * event counts as a collect error, and an unknown type also reports failure. Example:
     * type_collect_pass with content and verify type 4 yields a single PayAuth of type
     * PAYMENT_FORGETPWD with isRetry false, while any other verify type yields payment_pwd_verify
     * with isRetry true.
     */
    public final void disposeVerifyEvent(VerifyPassEvent event) {
        if (collectListener == null) {
            LogUtil3.logError(TAG, "onEvent mIAuthCollectCompleted is null", false);
            return;
        }

        if (event == null) {
            LogUtil3.logError(TAG, "onEvent verifyPassEvent is null", false);
            reportVerifyResult("failed", "pwd collect failed");
            collectListener.onCollectError();
            return;
        }
        String messageType = event.getMessageType();
        PetalPayLogger.logWithTag(TAG, "onEvent messageType is: " + messageType, false);
        if (TextUtils.equals(messageType, "type_collect_cancel")) {
            reportVerifyResult("cancel", "pwd collect cancel");
            collectListener.onCancel();
        } else if (TextUtils.equals(messageType, "type_collect_forget")) {
            // 主动忘记密码后 设置密码
            String result = "failed";
            String desc = "forget and reset failed";
            if (event.getVerifyType() == 0) {
                // verifyType =0，表示设置密码成功
                collectListener.onResetPwdSuccess();
                result = "success";
                desc = "forget and reset success";
            } else {
                collectListener.onResetPwdFailed();
            }
            reportVerifyResult(result, desc);
        } else if (TextUtils.equals(messageType, "type_collect_pass")) {
            String verficationValue = event.getContent();
            String result = "failed";
            String desc = "verificationValue is empty";
            String authType = "payment_pwd_verify";
            if (event.getVerifyType() == 4) {
                authType = "PAYMENT_FORGETPWD";
            }

            // An empty verification value never reaches onCompleted; the listener gets
            // onCollectError and a failed report.
            if (TextUtils.isEmpty(verficationValue)) {
                LogUtil3.logError(TAG, "disposeCollectPwdResult verificationValue is empty", false);
                collectListener.onCollectError();
            } else {
                // 输入密码后 设置 isRetry
                String cacheKey = authParams.displayName;
                boolean isRetry = "payment_pwd_verify".equals(authType);
                // isRetry is stored before onCompleted runs, and a missing entry is created so the
                // flag is always saved.
                InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
                if (innerParams == null) {
                    innerParams = new InnerParams();
                }
                innerParams.isRetry = isRetry;
                CacheStore.putPetalInnerParams(cacheKey, innerParams);
                PayAuth payAuth = new PayAuth();
                payAuth.setAuthType(authType);
                payAuth.setAuthInfo(verficationValue);
                ArrayList<PayAuth> payAuthList = new ArrayList<>();
                payAuthList.add(payAuth);
                collectListener.onCompleted(payAuthList);
                result = "success";
                desc = "pwd collect success";
            }
            reportVerifyResult(result, desc);
        } else if (TextUtils.equals(messageType, "type_collect_change_pay_type")) {
            collectListener.onSelectPayType();
            reportVerifyResult("click", "pwd change pay type");
        } else if (TextUtils.equals(messageType, "type_collect_change_promotion")) {
            collectListener.onSelectPromotion();
            reportVerifyResult("click", "pwd change promotion");
        } else if (TextUtils.equals(messageType, "type_collect_sub_order_detail")) {
            collectListener.onSubOrderDetail();
            reportVerifyResult("click", "pwd entry sub order detail");
        } else if (TextUtils.equals(messageType, "TYPE_COLLECT_SELECT_PROMOTION_UNBIND_CARD")) {
            collectListener.onSelectPromotionUnbindCard();
            reportVerifyResult("click", "pwd click newCard promotLabel");
        } else {
            LogUtil3.logError(TAG, "onEvent No matching messageType", false);
            collectListener.onCollectError();
            reportVerifyResult("failed", "No matching messageType");
        }
    }

    /**
     * Hidden by default and shown only in a combined pay scene with a non-empty sub-order list.
     * Each time it is shown it reports the entry event and formats the entry text with the list
     * size, so every redraw reports again. A click closes verification and routes a sub-order
     * detail event.
     */
    public final void initSubOrderDetailLayout(@NonNull View parentView, String cacheKey) {
        View subOrderDetailLayout = parentView.findViewById(R.id.auth_sub_order_detail_layout);
        subOrderDetailLayout.setVisibility(View.GONE);
        if (!ContractNavigator.isCombinedPayScene(cacheKey)) {
            // 只有组合支付才展示
            return;
        }
        // 获取调用接口组合单筛选的二级订单列表
        List<CombinedSubTransactionOrder> subOrderList = InnerParamsUtil.getCombinedTransactionOrderList(cacheKey);
        if (ListUtil.isNullOrEmpty(subOrderList)) {
            LogUtil3.logErrorWithThrowable(TAG, "initSubOrderDetailLayout but subOrderList is empty", null, false);
            return;
        }
        subOrderDetailLayout.setVisibility(View.VISIBLE);
        int size = subOrderList.size();
        reportEvent(size, "event_sub_order_detail_entry");
        String subOrderDetailSize = activity.getResources().getString(R.string.petalpay_sub_order_detail_entry, size);
        // 设置子订单数量
        TextView textView = parentView.findViewById(R.id.sub_order_detail_size);
        textView.setText(subOrderDetailSize);
        ViewUtil2.adjustTextSizeByFont((TextView) parentView.findViewById(R.id.sub_order_detail_title));
        ViewUtil2.adjustTextSizeByFont(textView);
        ViewUtil2.applyElderPadding(subOrderDetailLayout);
        // 长度适配
        LinearLayout subOrderEntry = parentView.findViewById(R.id.sub_order_detail_entry_layout);
        adjustDetailViewWidth(subOrderDetailLayout, subOrderEntry);
        // size is captured here, so the click reports the same count that was shown.
        subOrderEntry.setOnClickListener(new AuthViewClickWrapper(view -> {
            AuthInfoCollectorView.this.onSubOrderDetailClick(size, view);
        }));
    }

    /**
     * Every outcome shares one event id; result is success, failed, cancel or click, and desc is
     * free text.
     */
    public final void reportVerifyResult(String result, String desc) {
        ReportUtil2.reportEventWithParams("PetalPay_User_verify_password", result, desc, null);
    }

    /**
     * Reports the click with the shown count, closes verification without animation, and routes a
     * sub-order detail event through the same dispatcher used for results from the view.
     */
    private void onSubOrderDetailClick(int size, View view) {
        PetalPayLogger.logWithTag(TAG, "orderDetailEntryLayout click", false);
        reportEvent(size, "event_sub_order_detail_click");
        // 点击二级订单列表入口
        AuthInfoCollectorView.this.finishVerifyView(false);
        VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
        verifyPassEvent.setMessageType("type_collect_sub_order_detail");
        disposeVerifyEvent(verifyPassEvent);
    }

    /**
     * Same close-then-dispatch order as the other in-view clicks, with a change pay type event.
     */
    private void onChangePayTypeClick(View view) {
        PetalPayLogger.logWithTag(TAG, "changePayTypeLayout click", false);
        // 点击切换支付方式
        finishVerifyView(false);
        VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
        verifyPassEvent.setMessageType("type_collect_change_pay_type");
        disposeVerifyEvent(verifyPassEvent);
    }

    /**
     * Closes verification and routes a change promotion event; unlike the other click handlers it
     * logs nothing.
     */
    private void onChangePromotionClick(View view) {
        finishVerifyView(false);
        VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
        verifyPassEvent.setMessageType("type_collect_change_promotion");
        disposeVerifyEvent(verifyPassEvent);
    }

    /**
     * Draws the summary and the payable amount from the cache entry for authParams.displayName.
     * With no entry it returns and leaves the amount views as inflated. The summary uses appId and
     * falls back to timeZone; when both are empty the summary view is not touched.
     */
    public final void setOrderDetailView(@NonNull View parentView) {
        String cacheKey = authParams.displayName;
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams == null) {
            LogUtil3.logErrorWithThrowable(TAG, "setOrderDetailView, but innerParams null", null, false);
            return;
        }

        TextView orderDescTextView = parentView.findViewById(R.id.petalpay_pwd_pay_summary);
        String summaryStr = innerParams.appId;
        if (TextUtils.isEmpty(summaryStr)) {
            summaryStr = innerParams.timeZone;
        }
        if (!TextUtils.isEmpty(summaryStr)) {
            orderDescTextView.setText(summaryStr);
            orderDescTextView.setVisibility(View.VISIBLE);
        }

        parentView.findViewById(R.id.petalpay_pwd_amount_parent_layout).setVisibility(View.VISIBLE);
        TextView mActualAmount =  parentView.findViewById(R.id.petalpay_pwd_payment_amount);
        // 计算支付金额
        long totalAmount = innerParams.createTime;
        // 计算优惠后价格
        long discountAmount = PromotionManager.getDiscountAmount2(authParams.displayName);
        // The payable amount is the total minus the discount, divided by a hundred; e.g. a total
        // of 1050 with a discount of 50 gives 1000 before scaling.
        String amount = AmountConvertUtil2.convertDivHundred(totalAmount - discountAmount);
        String currency = innerParams.statusText;
        // Kept on the instance as well as drawn, so the formatted amount is available after
        // rendering.
        payAmountText = CurrencyUtil2.formatNormalPayText(activity, amount, currency);
        String currencyStr = CurrencyUtil2.getCurrencySymbol(currency);
        ViewUtil2.adjustBalanceCurrency(activity, payAmountText, currencyStr, mActualAmount);

        // 优惠前价格处理
        TextView preCouponAmountTV = parentView.findViewById(R.id.petalpay_pwd_pre_coupon_amount);
        // The struck-through original price is shown only for a positive discount. With none, the
        // view is hidden.
        if (discountAmount > 0) {
            preCouponAmountTV.setVisibility(View.VISIBLE);
            amount = AmountConvertUtil2.convertDivHundred(totalAmount);
            String amountString = CurrencyUtil2.formatNormalPayText(activity, amount, currency);

            preCouponAmountTV.setText(amountString);
            // 需要划线
            preCouponAmountTV.getPaint().setFlags(
                    preCouponAmountTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            preCouponAmountTV.setVisibility(View.GONE);
        }
        ViewUtil2.adjustTextSizeByFont(mActualAmount);
        ViewUtil2.adjustTextSizeByFont(preCouponAmountTV);
    }

    /**
     * Entry point that stores the item and picks the auth path. A selected item goes to the small
     * password-free fragment, shown through the listener, which is cancel-only when the trans type
     * is AGMT_WITHHOLD. Otherwise the password view opens with fixed flags. moreVerifyMethod is
     * added only when iconUrl is neither COLLECTION_WITHHOLD nor REDPACK_SND, the payment type is
     * present and not AcctBalance, and user info need not be fetched again. A null item only logs.
     */
    public final void startCollect(SelectedPayItem selectedPayItem) {
        if (selectedPayItem == null) {
            LogUtil3.logError(TAG, "startCollect but params is null", false);
            return;
        }
        this.authParams = selectedPayItem;

        String cacheKey = selectedPayItem.displayName;
        String transType = ContractNavigator.getTransTypeBySceneType(cacheKey);
        // 小额免密
        if (authParams.selected) {
            // 小额免密的回调
            SmallPwdFreeCallbackImpl callback = new SmallPwdFreeCallbackImpl(AuthInfoCollectorView.this);
            boolean onlyCancel = "AGMT_WITHHOLD".equals(transType);
            SmallPwdFreeFragment smallPwdFreeFragment = new SmallPwdFreeFragment(callback, onlyCancel);
            collectListener.showFragment(smallPwdFreeFragment);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("flag_need_verify", true);
        intent.putExtra("flag_trans_type", transType);
        intent.putExtra("flag_auto_close", false);
        intent.putExtra("hideVerifyChangeOnPwd", true);
        String promotionId = selectedPayItem.iconUrl;
        if ("COLLECTION_WITHHOLD".equals(promotionId)) {
            PetalPayLogger
                    .logWithTag(TAG, "COLLECTION_WITHHOLD: no more verify", false);
        } else if ("REDPACK_SND".equals(promotionId)) {
            PetalPayLogger.logWithTag(TAG, "SCENE_TYPE_RED_PACK: no more verify", false);
        } else if (selectedPayItem.paymentType == null || "AcctBalance".equals(selectedPayItem.paymentType.getCustPayType())) {
            PetalPayLogger.logWithTag(TAG, "AcctBalance: no more verify", false);
        } else if (InnerParamsUtil.isNeedReGetUserInfo(selectedPayItem.displayName)) {
            PetalPayLogger
                    .logWithTag(TAG, "when launch petal pay not login, won't show more verify", false);
        } else {
            PetalPayLogger.logWithTag(TAG, "has more verify", false);
            intent.putExtra("moreVerifyMethod", true);
        }
        intent.putExtra("allowSetPwdWithAlive", true);

        // Results arrive through the controller: onCreate builds the custom area and reports
        // launch latency, and onResult routes the event to disposeVerifyEvent.
        UserServiceManager.InstanceHolder.instance.verifyPassword(activity, cacheKey, intent, new VerifyPwdController() {
            @Override
            public final void onCreate(final VerifyPwdView view) {
                // Must be set before getPayAuthView runs, which returns null without it.
                AuthInfoCollectorView.this.verifyPwdView = view;
                view.fillCustomView(getPayAuthView(AuthInfoCollectorView.this));
                // 端到端：从支付页面到pwdView打开时延
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_launch_step_end";
                // Elapsed time runs from the key's last latency update to this view's creation;
                // e.g. an update 1200 ms earlier gives 1200.
                stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
                stepBuilder.sceneDesc = "total launch delay";
                LaunchStep launchStep = stepBuilder.build();
                ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
                eventBuilder.eventType = "0";
                eventBuilder.eventId = "PetalPay_show_pwd_view";
                eventBuilder.eventGroup = "success";
                eventBuilder.eventSubType = "show password verify view";
                eventBuilder.sceneId = "scene_petal_checkout_launch";
                eventBuilder.openType = "0";
                eventBuilder.resultFlag = true;
                LatencyUtil.logSubFlow(launchStep, eventBuilder, false, true);
            }

            @Override
            public final void onResult(VerifyPassEvent event) {
                disposeVerifyEvent(event);
            }
        });
    }

    /**
     * Non-static inner class, so each click can read this collector's payAuthViewClickable flag
     * before handing off to SingleClickWrapper2.
     */
    public final class AuthViewClickWrapper extends SingleClickWrapper2 {
        public AuthViewClickWrapper(View.OnClickListener listener) {
            super(listener);
        }

        @Override
        public final void onClick(View v) {
            if (payAuthViewClickable) {
                PetalPayLogger.logWithTag(TAG, "AuthViewClickWrapper: mPayAuthViewClickable is false", false);
            } else {
                super.onClick(v);
            }
        }
    }
}
