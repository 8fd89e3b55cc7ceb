package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.CheckOrderTask;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.IssueServiceFeeInfo;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.OpenCardFaceView;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.PayResult;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.postpaidcard.HwPayWithHoldUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener,
        QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback,
        QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
        WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
        CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG;
    public static final int FLAG_32 = 32;
    public static final int REQUEST_CODE_200 = 200;
    public HwButton mBtnOpenCard;
    public HwButton mBtnCancel;
    public boolean mIsShowCardContent;
    public SwipeRechargeSwitch mSwipeRechargeSwitch;
    public String mMinAmount;
    public boolean mSwipeRechargeSwitchChecked;
    public TextView mOriginalPrice;
    public View agreementTitleView;
    public CouponPresenter couponPresenter;
    public TrafficOrder mTrafficOrder;
    public HwProgressDialogInterface progressDialog;
    public HwProgressDialogInterface issueProgressDialog;
    public RechargeBtnManage mBtnManager;
    public Context context;
    public IssueServiceFeeInfo serviceFeeInfo;
    public RelativeLayout serviceFeeLayout;
    public TextView agreementTextView;
    public HuaweiPayViewManager payViewManager;
    public QueryCardNoticeCallback noticeCallback;
    public String mIssuerId;
    public OpenCardFaceView cardFaceView;
    public IssuerInfoItem mIssuerInfoItem;
    public boolean mIsAuthorized;
    public String freeCardId;
    public String mGift;
    public AmountDetailView mPayDetailView;
    public String activityCode;
    public HianalyticsSceneInfo sceneInfo;
    /**
     * Written by loadCardImage on a pool thread and read on the main thread. The volatile field
     * makes the write visible there.
     */
    public volatile Bitmap cardBitmap;
    public CurrencyBean mCurrency;
    public String fromView;
    public String channel;
    public String mCardAid;
    public int mOrderFrom;
    public TextView mRechargeArriveTitle;
    public TextView mRechargeArriveSubtitle;
    public HwButton mBtnSubmit;
    /**
     * Bound to the main looper, so handled messages run on the UI thread.
     */
    public LocalHandler mLocalHandler = new LocalHandler(Looper.getMainLooper(), this);
    public boolean mIsCouponEnable = false;
    public Commission commission = new Commission();
    public boolean mIsPaySuccess = false;
    public boolean mIsRetrying = false;
    public List<BusAgreementInfo> mAgreementList = new ArrayList<>();
    public boolean mIsAuthResultReceived = false;
    public boolean mIsAuthSuccess = false;
    public boolean mIsChildAccountAuthorized = false;
    public boolean mIsForceMinAmount = false;

    /**
     * withholdOrder returns its result directly, and the handling is posted to the UI thread.
     */
    public final void doWithholdOrder(PayApi api, String s, String s1) {
        PayResult result = api.withholdOrder(HwPayWithHoldUtil.buildWithholdParams(s, s1));
        BindBusCardAddActivity activity = this;
        runOnUiThread(() -> activity.handleWithholdResult(result));
    }

    public final void requestNetworkPermissionAndApply(ApplyOrderInfo info) {
        BindBusCardAddActivity activity = this;
        PermissionsManager.getInstance().requestPermissions(is -> activity.applyOrderWithPermission(info, is),
                "android.permission.ACCESS_NETWORK_STATE");
    }

    public final void updateProductInfo(CardProductInfoItem item) {
        BindBusCardAddActivity activity = this;
        // Image loading runs off the main thread. loadCardImage posts showCardImage back to the
        // main thread once the bitmap is ready.
        WalletRunnable runnable = () -> activity.loadCardImage(item);
        ThreadPoolFactory.execute(10010, TAG, "updateProductInfo", runnable);
    }

    // 9000: success, 6001: cancelled by user, otherwise failure
    public final void handleAlipayResult(Map<String, String> map) {
        if ("9000".equals(map.get("resultStatus"))) {
            onPaySuccess(5);
        } else if ("6001".equals(map.get("resultStatus"))) {
            onPayCancel(5);
        } else {
            // An unparsable resultStatus is reported as -1.
            onPayFail(5, TransportNumberUtil.parseInt(map.get("resultStatus"), -1));
        }
    }

    /**
     * Chooses and clicks the initial recharge amount. With swipe recharge off and no forced
     * minimum, it picks the first amount that has a usable coupon. Otherwise it picks the first
     * amount at or above mMinAmount. If nothing matches, selectDefaultButton decides.
     */
    public final void selectDefaultRechargeMoney() {
        mBtnManager.refreshButtons();
        List list = mBtnManager.getButtonList();
        bindButtons(list);
        // Buttons are enabled only while swipe recharge is off, so the forced-minimum branch below
        // can still run on them.
        updateRechargeButtons(list, !mSwipeRechargeSwitchChecked);
        int i = 0;
        while (i < list.size()) {
            IssueMoney tag = (IssueMoney) ((Button) list.get(i)).getTag();
            // Buttons appear to carry their IssueMoney tag in order, so a null tag ends the scan.
            if (tag != null) {
                if (!mSwipeRechargeSwitchChecked && !mIsForceMinAmount) {
                    // Clicking a coupon amount marks the coupon as enabled. Amounts without
                    // available coupons are passed over here.
                    if (couponPresenter.shouldShowCouponLayout(tag) && couponPresenter.countAvailableCoupons(tag) > 0) {
                        mIsCouponEnable = true;
                        ((Button) list.get(i)).callOnClick();
                        return;
                    }
                } else {
                    // pick the first amount that reaches the minimum
                    int j = TransportMoneyUtil.getInstance().yuanToFen(mMinAmount);
                    if (tag.getRechargeMoney() >= j) {
                        ((Button) list.get(i)).setVisibility(0);
                        ((Button) list.get(i)).callOnClick();
                        if (couponPresenter.shouldShowCouponLayout(tag) && couponPresenter.countAvailableCoupons(tag) > 0) {
                            mIsCouponEnable = true;
                        }
                        return;
                    }
                }
                i++;
                continue;
            }
            // If the very first button has no tag, nothing is selected at all, not even the
            // default.
            if (i == 0) {
                return;
            }
            break;
        }
        selectDefaultButton(list);
    }

    public final void showNetworkError() {
        dismissProgressDialog(progressDialog);
        QueryErrorUtil.showErrorDialog(TAG, ErrorInfoUtil.getErrorInfo(-1), this);
    }

    public final void showCardImage() {
        // The image load is asynchronous, so the activity may already be finishing or the view may
        // not exist yet.
        if (!isFinishing()) {
            OpenCardFaceView cardFaceView = this.cardFaceView;
            if (cardFaceView != null) {
                cardFaceView.setCardImageContent(cardBitmap);
            }
        }
    }

    /**
     * Retries whichever step failed, based on the card status in the TA. Statuses 11 and 12 retry
     * opening the card. Status 13 reissues the card. Status 2 retries the recharge after a
     * successful open. Any other status is only logged.
     */
    public final void retryIssueCardOrRetryRecharge() {
        String s = TAG;
        LogC.i(s, "retryIssueCardOrRetryRecharge", false);
        mIsRetrying = true;
        showProgressDialog(issueProgressDialog, getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card), false, null);
        // The TA card is read before the running-task check, because the branches after that check
        // depend on it.
        BaseCardInfo info = WalletTaManager.getInstance(this).getCard(mCardAid);
        if (cardOperateLogicApi == null) {
            cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        }
        // If a check-order task is already running, this activity and its callback are attached to
        // that task. No second task is started.
        if (CheckOrderTask.getInstance().isRunning()) {
            LogC.i(s, "BindBusCardAddActivity retryIssueCard, RetryIssueCardOrRetryRechargeService is retry now", false);
            CheckOrderTask task = CheckOrderTask.getInstance();
            task.setActivity(this);
            task.setCallback(trafficOrderCallback);
            return;
        }
        // Without a TA card record there is no status to branch on, so the generic check-order
        // task runs on the pool.
        if (info == null) {
            LogC.i(s, "BindBusCardAddActivity retryIssueCard, taCardInfo == null", false);
            ThreadPoolFactory.execute(10010, s, "retryIssueTrafficCard", createCheckOrderTask());
            return;
        }
        int cardStatus = info.getCardStatus();
        LogC.i(s, "retryIssueTrafficCard, cardStatus:" + cardStatus, false);
        if (11 != cardStatus && 12 != cardStatus) {
            if (13 == cardStatus) {
                // Cards that came from an activity first have their activity status changed. The
                // reissue is then driven from onCardStatusChanged.
                if (isFromActivity()) {
                    BindBusCardAddActivity activity = this;
                    changeActivityCardStatus(false, response -> activity.onCardStatusChanged(response));
                } else {
                    cardOperateLogicApi.issueTrafficCard(mIssuerId, null, true, this);
                }
            } else if (2 == cardStatus) {
                // While the schedule lock is held, the retry waits for the ReleaseLockCallback
                // instead of running alongside the locked work.
                if (ScheduleUtil.isLocked()) {
                    ScheduleUtil.registerCallback(this);
                } else {
                    String s1 = "Use queryAndHandleUnfinfishedOrders, because open card success but recharge failed, start to retry recharge ,cardStatus is "
                            + cardStatus + ", card issue is " + info.getIssuerId() + ", from BindBusCardAddActivity";
                    // Mode 2 handles unfinished recharge orders. The string is log context only.
                    cardOperateLogicApi.queryAndHandleUnfinishedOrders(mIssuerId, 2, true, noticeCallback, s1);
                }
            } else {
                LogC.i(s, "retryIssueTrafficCard, error cardStatus:" + cardStatus, false);
            }
        } else if (ScheduleUtil.isLocked()) {
            ScheduleUtil.registerCallback(this);
        } else {
            String s1 = "Use queryAndHandleUnfinfishedOrders, because open card failed, start to retry open card ,cardStatus is "
                    + cardStatus + ", card issue is " + info.getIssuerId() + ", from BindBusCardAddActivity";
            // Mode 0 handles unfinished open-card orders.
            cardOperateLogicApi.queryAndHandleUnfinishedOrders(mIssuerId, 0, true, noticeCallback, s1);
        }
    }

    /**
     * The amount to pay is payMoney plus the service fee minus the coupon discount. For example,
     * 2000 + 100 - 500 = 1600 fen, shown as 16 yuan with the currency symbol. Nothing changes when
     * the commission scene is NONE or money is null.
     */
    public final void updateServiceFeeAmount(IssueMoney money) {
        Commission commission = this.commission;
        if (commission != null && commission.getScene() != Commission.Scene.SCENE_NONE && money != null) {
            this.commission.computeFee(money.getIssueStdMoney(), money.getRechargeMoney());
            ((TextView) serviceFeeLayout.findViewById(R.id.service_fee_amount))
                    .setText(this.commission.formatFee(mCurrency.getCurrencySymbol()));
            int i = money.getPayMoney() + this.commission.getFeeAsInt() - getCouponDiscount();
            mPayDetailView.setRealPayMoney(mCurrency.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(i)));
            HuaweiPayViewManager payViewManager = this.payViewManager;
            if (payViewManager != null) {
                // The payment list is queried with the same total, so the offered methods match
                // the amount that will be charged.
                payViewManager.queryPaymentList(i);
            }
        }
    }

    /**
     * -1 finishes the activity, 202 retries, and 201 opens the card again without the flag. Other
     * codes are ignored.
     */
    public final void handleDialogResult(int i) {
        if (-1 == i) {
            finish();
        } else if (202 == i) {
            handleRetry();
        } else if (201 == i) {
            handleOpenCard(false);
        }
    }

    // Returns true when NFC was off and has been switched on here
    public final boolean openNfcIfNeeded() throws TrafficCardOperateException {
        // Throws instead of returning false when NFC cannot be switched on, either because
        // toggling is unsupported or because enabling failed. Both cases use the same "1300"
        // error.
        if (!NfcUtil.isEnabled(context, false)) {
            if (!Router.getInstance(context).supportsNfcToggle(context)) {
                throw new TrafficCardOperateException(12, 12, "1300", "NFC is disabled.", null);
            }
            if (!NfcUtil.enableNfc(context)) {
                throw new TrafficCardOperateException(12, 12, "1300", "NFC is disabled.", null);
            }
            return true;
        }
        return false;
    }

    public final void showOriginalPrice(String s) {
        mOriginalPrice.setVisibility(0);
        mOriginalPrice.setText(s);
        // strike-through and anti-alias
        mOriginalPrice.getPaint().setFlags(17);
    }

    public final void loadCardImage(CardProductInfoItem item) {
        cardBitmap = CardPicRescManager.getInstance(getApplicationContext()).getCardBitmap(item.getProductId(), 2);
        BindBusCardAddActivity activity = this;
        UIUtil.runOnMainThread(() -> activity.showCardImage());
    }

    public final void changeActivityCardStatus(boolean showLoading, ResultCall<ChangeActivityCardStatusResponse> call) {
        // Status "12" is sent, and the response is handled because handleResult is true.
        requestChangeActivityCardStatus(showLoading, true, "12", call);
    }

    public final void refreshSwipeRechargeTips() {
        SwipeRechargeSwitch srs = mSwipeRechargeSwitch;
        if (srs == null) {
            return;
        }
        String title = srs.getTitle();
        // A blank title or subtitle keeps the text already in the layout.
        if (!StringUtil.isEmpty(title, true)) {
            mRechargeArriveTitle.setText(title);
        }
        String s = mSwipeRechargeSwitch.getSubtitle();
        if (!StringUtil.isEmpty(s, true)) {
            mRechargeArriveSubtitle.setText(s);
        }
    }

    /**
     * -1 is Activity.RESULT_OK. Any other result reports a failure and closes the activity.
     */
    public final void handleChildAccountResult(int i) {
        if (i == -1) {
            mIsChildAccountAuthorized = true;
            reportChildAccountAuth("success");
        } else {
            reportChildAccountAuth("fail");
            finish();
        }
    }

    public void hideCardContentView() {
        // The view is only hidden while card content is meant to be shown.
        if (getCardContentView() != null && mIsShowCardContent) {
            getCardContentView().setVisibility(8);
        }
    }

    public final void hideOriginalPrice() {
        mOriginalPrice.setVisibility(8);
    }

    /**
     * On malformed JSON, serviceFeeInfo keeps its previous value, and the view is refreshed either
     * way.
     */
    public final void parseServiceFee(QueryTransCardIssuerExtraResponse.IssuerExtra extra) {
        Gson gson = new Gson();
        try {
            serviceFeeInfo = gson.fromJson(extra.getExtraInfo(), IssueServiceFeeInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.log(TAG, "queryCardServiceFee json syntax exception.");
        }
        refreshServiceFeeView();
    }

    public final void requestChangeActivityCardStatus(boolean showLoading, boolean handleResult, String s,
            ResultCall<ChangeActivityCardStatusResponse> call) {
        LogC.log(TAG, "pay success ; fromView is " + fromView + " freeCardId is : " + freeCardId
                + " newActivityCode is : " + activityCode);
        if (showLoading) {
            showProgressDialog(loadingDialog, getString(R.string.nfc_loading), false, null);
        }
        ChangeActivityCardStatusRequest request = new ChangeActivityCardStatusRequest();
        request.setFreeCardId(freeCardId);
        request.setStatus(s);
        request.setGift(mGift);
        BindBusCardAddActivity activity = this;
        ActivityManageOperate.changeActivityCardStatus(this, request, fromView, activityCode,
                response -> activity.handleCardStatusResponse(call, handleResult, response));
    }

    public void checkChildAccount() {
        // Only child accounts are asked. The airTouch channel always asks, even when already
        // authorized.
        if (AccountComonUtil.isChildAccount() && (TextUtils.equals("airTouch", channel) || !mIsAuthorized)) {
            // Request code 500 identifies this result when it comes back.
            AccountComonUtil.startChildAccountAuth(this, null, 500);
        }
    }

    public final void handleAuthResult(int i) {
        // Only 6000 counts as a successful auth. Other codes leave both flags untouched and do not
        // continue.
        if (6000 == i) {
            mIsAuthResultReceived = true;
            mIsAuthSuccess = true;
            continueAfterAuth();
        }
    }

    public final void hideCardContent() {
        // This only runs when card content is not to be shown. The scroll area, the agreement and
        // the pay detail are hidden together.
        if (!mIsShowCardContent) {
            findViewById(R.id.add_buscard_activity_card_scroll).setVisibility(8);
            findViewById(R.id.agreement_container_ll).setVisibility(8);
            mPayDetailView.setVisibility(8);
        }
    }

    @HAInstrumented
    public final void onSwipeSwitchCheckedChanged(CompoundButton button, boolean checked) {
        mSwipeRechargeSwitchChecked = checked;
        onSwipeSwitchChanged();
        ViewClickInstrumentation.clickOnView(button);
    }

    public final void sendHandlerMessage(int i) {
        Handler handler = this.mLocalHandler;
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }

    public final void refreshAgreementText() {
        IssuerInfoItem issuerInfoItem = this.mIssuerInfoItem;
        if (issuerInfoItem != null && issuerInfoItem.isHideAgreement()) {
            agreementTitleView.setVisibility(8);
            return;
        }
        int transportation_card_agreement_read_global = R.string.transportation_card_agreement_read_global;
        // The multi-agreement text is used only for two or more agreements, and only when
        // setAgreementText reports success. Otherwise the single default text below is built.
        if (!mAgreementList.isEmpty() && mAgreementList.size() != 1
                && setAgreementText(mAgreementList, transportation_card_agreement_read_global, agreementTextView)) {
            return;
        }
        // default agreement text with a clickable link
        Object[] args = new Object[1];
        String s = getAgreementText();
        args[0] = s;
        String string1 = getString(transportation_card_agreement_read_global, args);
        SpannableStringBuilder builder = new SpannableStringBuilder(string1);
        // s is substituted into the format string, so indexOf finds the link text inside it.
        int indexOf = string1.indexOf(s);
        int i = s.length() + indexOf;
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is inserted
        // at its edges.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), indexOf,
                i, 33);
        // StyleSpan(0) is Typeface.NORMAL.
        builder.setSpan(new StyleSpan(0), indexOf, i, 33);
        builder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                BindBusCardAddActivity activity = BindBusCardAddActivity.this;
                activity.goIntoWebview(activity.getString(R.string.nfc_open_buscard_instruction),
                        BindBusCardAddActivity.getInstructionSource(BindBusCardAddActivity.this));
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(BindBusCardAddActivity.this.getColor(R.color.wallet_revision_theme_color));
                // Keeps the theme color and drops the underline that ClickableSpan draws by
                // default.
                paint.setUnderlineText(false);
            }
        }, indexOf, i, 33);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(builder);
    }

    /**
     * A result of 0 means success. Any other value is the failure code, which is logged and then
     * used to remove the pre-installed card.
     */
    public final void dealCoinPayResult(int i) {
        if (i == 0) {
            TrafficOrder order = mTrafficOrder;
            // Payment went through but no order is held. The pay request is raised again with the
            // same order source and coupon flag.
            if (order == null) {
                LogC.log(TAG, "BindBusCardAddActivity dealCoinPayResult PaySuccess:but trafficOrder is null");
                CloudEyeLogger.create(907125871, "1400", mIssuerId).setResultCode(0)
                        .setErrorReason("BindBusCardAddActivity dealCoinPayResult PaySuccess:but trafficOrder is null").log();
                uploadOpenCardLog(mIssuerId, "1400",
                        new StringBuilder().append("pay issue card money,CoinPay,0,")
                        .append("BindBusCardAddActivity dealCoinPayResult PaySuccess:but trafficOrder is null")
                        .toString());
                onPayRequested(mOrderFrom, mIsCouponEnable);
                HianalyticsUtil.reportEvent(sceneInfo, "Wallet_001003001", -1, null,
                        "BindBusCardAddActivity CoinPaySuccess null == trafficOrder", null);
            } else {
                // The paid flag and order source are set before the card is issued, which only
                // happens once the NFC check passes.
                mIsPaySuccess = true;
                order.setOrderFrom(mOrderFrom);
                BindBusCardAddActivity activity = this;
                Router.getInstance(context).checkNfcAndRun(context, () -> activity.issueCardAfterPay());
            }
        } else {
            LogC.log(TAG, "BindBusCardAddActivity user CoinPayFail");
            reportPayResult("CoinPayFail", "pay_failed");
            uploadOpenCardLog(mIssuerId, "1400", "pay issue card money,CoinPayFail," + i);
            HianalyticsUtil.reportLog("Deleting Card Analysis", "BindBusCardAddActivity user CoinPayFail");
            CloudEyeLogger.create(907125871, "1400", mIssuerId).setResultCode(i)
                    .setErrorReason("BindBusCardAddActivity user CoinPayFail").log();
            cleanPreInstalledCard(false, "Delete card because cleanPreInstall, CoinPayFail: " + i + ", from BindBusCardAddActivity");
        }
    }

    public final void hideFragmentAndShowTitle(Fragment fragment) {
        setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        setTitle(getTitleResId());
        showCardContent();
        // Called after the fragment is hidden, so the action bar and card content come back
        // together.
        actionBar.show();
    }

    /**
     * b is unboxed, so it must not be null. true disables all four buttons and false enables them.
     */
    public final void setButtonsLocked(Boolean b) {
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(mBtnSubmit, !b);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), !b);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(mBtnOpenCard, !b);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(mBtnCancel, !b);
    }

    public final void setAgreementSpan(SpannableStringBuilder builder, String s, String s1, String e) {
        int indexOf = s1.indexOf(s);
        int i = s.length() + indexOf;
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), indexOf,
                i, 33);
        builder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Rapid repeated taps on the same view are ignored, so only one webview opens.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogC.log(BindBusCardAddActivity.getLogTag(), "viewID is DoubleClick, return");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                BindBusCardAddActivity activity = BindBusCardAddActivity.this;
                activity.goIntoWebview(activity.getString(R.string.nfc_open_buscard_instruction), e);
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(BindBusCardAddActivity.this.getColor(R.color.wallet_revision_theme_color));
                paint.setUnderlineText(false);
            }
        }, indexOf, i, 33);
    }

    public final void initAgreementView() {
        // Card type seven has no agreement view, so the views are never looked up for it.
        if (IssuerInfoUtils.isCardTypeSevenById(context, mIssuerId)) {
            return;
        }
        agreementTitleView = findViewById(R.id.rl_bus_agreement_title);
        agreementTextView = (TextView) findViewById(R.id.nfc_set_default_card_text);
        if (!TextUtils.isEmpty(mIssuerId) && IssuerInfoUtils.isCardTypeSevenById(context, mIssuerId)) {
            agreementTitleView.setVisibility(8);
        } else {
            agreementTitleView.setVisibility(0);
            refreshAgreementText();
        }
    }

    @Override
    public void onActivityReenter(int i, Intent intent) {
        super.onActivityReenter(i, intent);
    }
}
