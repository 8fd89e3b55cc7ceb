/*
 * Runs the checkout page. onCreate checks the wallet license, and initOrder then reads the cached
 * order JSON for cacheKey, copies order fields into the shared InnerParams, builds the views and
 * creates an OmPayPresenter. showPayToolView, reached through loadOmCheckoutUi, fills two lists
 * (PETALPAY entries and other pay types), chooses the first selection and shows the amount with
 * any coupon. The confirm button leads to startPayApply, which sends a PayApplyRequest handled by
 * the presenter's callback. Results from third-party pay apps come back through onActivityResult,
 * and exitOmPay(PayResult) reports the result, returns it to the caller as JSON and finishes.
 */
package com.huawei.petalpayomni.checkout.pay.omnipay;

import com.huawei.petalpay.ContextHolder2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.petalomnicheckout.R;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.CheckoutReportParams;
import com.huawei.petalpayomni.CommonDialogParam;
import com.huawei.petalpay.DialogClickListener;
import com.huawei.petalpayomni.DialogCallback;
import com.huawei.petalpayomni.PayBaseActivity;
import com.huawei.petalpayomni.InnerParams;
import com.huawei.petalpayomni.LicenseStateHolder;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.OmPayPresenter;
import com.huawei.petalpayomni.OmPayTypeManager;
import com.huawei.petalpayomni.OmPaymentType;
import com.huawei.petalpayomni.PayApplyCallback;
import com.huawei.petalpayomni.PayResultInfo;
import com.huawei.petalpayomni.PayTypeAdapter;
import com.huawei.petalpayomni.PetalAdapter;
import com.huawei.petalpayomni.CacheManager;
import com.huawei.petalpayomni.CancelOrderCallback;
import com.huawei.petalpayomni.ServiceCreator;
import com.huawei.petalpayomni.ToastRunnable;
import com.huawei.petalpayomni.VersionUtil;
import com.huawei.petalpayomni.ViewUtil;
import com.huawei.petalpayomni.checkout.pay.payresult.PayResult;
import com.huawei.petalpayomni.checkout.request.base.OmCheckoutRepository;
import com.huawei.petalpayomni.checkout.request.cancelorder.req.CancelOrderRequest;
import com.huawei.petalpayomni.checkout.request.createorder.req.MercOrderApply;
import com.huawei.petalpayomni.checkout.request.createorder.resp.CashierPaymentType;
import com.huawei.petalpayomni.checkout.request.payapply.req.PayApplyRequest;
import com.huawei.petalpayomni.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpayomni.checkout.request.querysignorder.resp.QueryOrderSignRstResponse;
import com.huawei.petalpayomni.checkout.wallet.OmPayLicenseUtil;
import com.huawei.petalpayomni.checkout.widgets.CustomActionBar;
import com.huawei.petalpayomni.checkout.widgets.dialog.common.CommonBaseDialogFragment;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.PromotionInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OmPayActivity
        extends PayBaseActivity
        implements DialogCallback, DialogClickListener, PetalAdapter.ItemCallback, PetalAdapter.TouchCallback,
        View.OnClickListener, View.OnTouchListener
{
    public static final int defaultIndex = 0;

    /**
     * Order JSON read from LicenseStateHolder.orderInfoMap for cacheKey in initOrder, and passed
     * to each OmPayPresenter built here. It stays null when cacheKey is empty.
     */
    public String orderJson;

    /**
     * Parsed from orderJson in initOrder. It supplies the trade summary, amount and currency to
     * the views. When it is null, initViews stops after the action bar and the amount and list
     * views stay null.
     */
    public MercOrderApply mercOrderApply;

    /**
     * Both adapters are created once by showPayToolView and kept when the page is rebuilt. A
     * selectedIndex of -1 means nothing in that list is chosen. performItemClick keeps at most one
     * of the two lists selected.
     */
    public PetalAdapter petalAdapter;
    public PayTypeAdapter payTypeAdapter;

    /**
     * Non-petal pay types, replaced on each showPayToolView. It is indexed by
     * payTypeAdapter.selectedIndex in performItemClick and onClick.
     */
    public List<OmPaymentType> paymentTypeList = new ArrayList<>();

    /**
     * View references set by initViews and cleared by resetView. Each rebuild inflates a new
     * layout, so these always point at the current one.
     */
    public ListView payTypeListView;
    public ListView petalListView;
    public HwButton confirmButton;
    public View topLayout;
    public TextView orderAmountView;
    public TextView preCouponAmountView;
    public TextView payCouponAmountView;
    public LinearLayout couponLayout;

    /**
     * Created at the end of initOrder. Until then, getPresenter builds a temporary one on each
     * call.
     */
    public OmPayPresenter presenter;

    /**
     * Voucher amount found by showPayToolView for the default payment, in the same units as
     * getOrderAmount, because updateAmountView subtracts one from the other. It is applied again
     * whenever a petal row is tapped.
     */
    public long couponAmount;

    /**
     * Stays true until showPayToolView sends the first full launch report. Every later show sends
     * the shorter show-again report.
     */
    public boolean firstShow = true;

    /**
     * Shared click handler for both lists. After a 500 ms double-tap guard and a null check on
     * both adapters, it selects row paramInt in the list named by paramString and sets the other
     * list to -1, so only one row across both lists is checked. It then reports an event id ending
     * in PETALPAY or in the chosen type's paymentTool. Example: tapping row 2 of the other list
     * sets payTypeAdapter.selectedIndex to 2 and petalAdapter.selectedIndex to -1, and reports
     * OmniCheckout_checkout_click_ plus paymentTypeList.get(2).paymentTool.
     */
    public static void performItemClick(OmPayActivity paramOmPayActivity, View paramView, int paramInt, String paramString)
    {
        Logger2.log("OmPayActivity", "performItemClick, position is " + paramInt, false);
        if (ViewUtil.isFastDoubleClick(paramView, 500L))
        {
            AnalyticsHelper.log("OmPayActivity", "onItemClick isFastDoubleClick" + paramView.getId(), false);
            return;
        }
        if ((paramOmPayActivity.payTypeAdapter == null) || (paramOmPayActivity.petalAdapter == null))
        {
            AnalyticsHelper.log("OmPayActivity", "performItemClick, but mOmPayChannelSelectAdapter or mOmPayChannelPetalAdapter is null", false);
            return;
        }
        // Any other value, including the empty string passed by the pay-type list, selects in the
        // other list.
        if ("PETALPAY".equals(paramString))
        {
            paramOmPayActivity.payTypeAdapter.selectedIndex = -1;
            paramOmPayActivity.payTypeAdapter.notifyDataSetChanged();
            paramOmPayActivity.petalAdapter.selectedIndex = paramInt;
            paramOmPayActivity.petalAdapter.notifyDataSetChanged();
        }
        else
        {
            paramOmPayActivity.payTypeAdapter.selectedIndex = paramInt;
            paramOmPayActivity.payTypeAdapter.notifyDataSetChanged();
            paramOmPayActivity.petalAdapter.selectedIndex = -1;
            paramOmPayActivity.petalAdapter.notifyDataSetChanged();
        }
        String str = "OmniCheckout_checkout_click_";
        if ("PETALPAY".equals(paramString)) {
            str = str + "PETALPAY";
        } else if (!AnalyticsHelper.isEmpty(paramOmPayActivity.paymentTypeList)) {
            str = str + paramOmPayActivity.paymentTypeList.get(paramOmPayActivity.payTypeAdapter.selectedIndex).paymentTool;
        }
        AnalyticsHelper.report(str, "click", "", paramOmPayActivity.cacheKey);

        AnalyticsHelper.reportPageEvent("page_om_pay", str, paramOmPayActivity.cacheKey, (LinkedHashMap<String, String>) null);
    }

    /**
     * Wraps a code and message in a PayResult, so every exit shares the reporting and finishing
     * steps of exitOmPay(PayResult).
     */
    public void exitOmPay(String paramString1, String paramString2)
    {
        PayResult localPayResult = new PayResult();
        localPayResult.setReturnCode(paramString1);
        localPayResult.setReturnMsg(paramString2);
        exitOmPay(localPayResult);
    }

    /**
     * Ends the checkout with the sign-order result that PayResultActivity queried (request 52710).
     */
    public void onSignOrderResult(QueryOrderSignRstResponse response)
    {
        // A new QueryOrderSignRstResponse does the conversion from the received response into a
        // PayResult.
        exitOmPay(new QueryOrderSignRstResponse().getPayResult(response));
    }

    /** The wallet license was refused: the checkout ends with the given code. */
    public void returnResult(String returnCode, String returnMsg)
    {
        exitOmPay(returnCode, returnMsg);
    }

    /** The wallet license was accepted: the checkout goes on as onCreate would have. */
    public void continuePay()
    {
        // The launch report is sent here because onCreate returned before reaching its own report
        // when it had to show the license screen.
        AnalyticsHelper.report("OmniCheckout_cp_launch", "success", "enter checkout", cacheKey);
        initOrder();
    }

    /** Drops the old page's views before initViews inflates new ones; the adapters are kept. */
    public void resetView()
    {
        payTypeListView = null;
        petalListView = null;
        confirmButton = null;
        topLayout = null;
        orderAmountView = null;
        preCouponAmountView = null;
        payCouponAmountView = null;
        couponLayout = null;
    }

    /**
     * Ends the checkout. The scene report's resultCode is savedReturnCode when that is set and
     * otherwise the result's own code, while the page event and the returned PayResult always
     * carry the result's own code. Example: savedReturnCode 60004 and a result code of 30000 send
     * 60004 in the scene report and 30000 in the page event and to the caller.
     */
    public void exitOmPay(PayResult localPayResult)
    {
        String paramString1 = localPayResult.getReturnCode();
        String paramString2 = localPayResult.getReturnMsg();
        Logger2.log("OmPayActivity", "exitOmPay, returnCode is " + paramString1 + ", returnMsg is " + paramString2, false);
        // The loading indicator is dismissed first, so nothing stays drawn over the finishing
        // activity.
        dismissLoading();
        String str = savedReturnCode;
        if (TextUtils.isEmpty(str)) {
            str = paramString1;
        }
        CheckoutReportParams localReportParams = new CheckoutReportParams();
        localReportParams.sceneName = sceneName;
        localReportParams.resultCode = str;
        localReportParams.isSceneEnd = Boolean.TRUE;
        localReportParams.subCode = null;
        localReportParams.eventId = "OmniCheckout_checkout_exit";
        localReportParams.eventResult = str;
        localReportParams.eventDesc = paramString2;
        localReportParams.remark = null;
        localReportParams.reserved = null;
        localReportParams.cacheKey = cacheKey;
        localReportParams.extras = null;
        localReportParams.send();

        LinkedHashMap localLinkedHashMap = new LinkedHashMap();
        localLinkedHashMap.put("returnCode", paramString1);
        AnalyticsHelper.reportPageEvent("page_om_pay", "OmniCheckout_checkout_exit", cacheKey, localLinkedHashMap);

        Bundle localBundle = new Bundle();
        // The caller receives the whole PayResult, serialized by Gson, as a JSON string in the
        // PayResult extra. RESULT_OK is set for failures as well, so the outcome is carried only
        // in the JSON.
        localBundle.putString("PayResult", new GsonBuilder().create().toJson(localPayResult));
        Intent localIntent = new Intent();
        localIntent.putExtras(localBundle);
        setResult(RESULT_OK, localIntent);
        finish();
        // Runs last, after every report for this cacheKey has been sent.
        AnalyticsHelper.release(cacheKey);
    }

    @Override
    public void onBack(int paramInt)
    {
        Logger2.log("OmPayActivity", "onBack, what = " + paramInt, false);
        dismissDialogs();
        if (paramInt == -1) {
            loadOmCheckoutUi();
        } else if (paramInt == 2) {
            exitOmPay(errorCode, errorMessage);
        } else if (paramInt == 1) {
            dismissDialogs();
        }
    }

    @Override
    public void onNegativeClick(int paramInt)
    {
        // Declining a dialog only dismisses it. For id 1 this means the payment is not cancelled.
        Logger2.log("OmPayActivity", "onNegativeClick, what = " + paramInt, false);
        dismissDialogs();
        if (paramInt == 1) {
            dismissDialogs();
        }
    }

    /**
     * Order setup after the license check, reached from onCreate or from continuePay. It reads the
     * order JSON for cacheKey and exits with 30001 when MercOrderApply yields null. Otherwise it
     * copies merchant number, order number, amount and currency into the shared InnerParams,
     * inflates the views, and creates the presenter last.
     */
    public final void initOrder()
    {
        AnalyticsHelper.logSource = cacheKey;
        // The application context is stored in ContextHolder2, where startPayApply and
        // onPositiveClick read it back.
        ContextHolder2.Holder.INSTANCE.context = getApplicationContext();

        ServiceCreator.getInstance().updateState(false);
        String localOrderInfo;
        // With an empty cacheKey, orderJson is set to null instead of being looked up in the map.
        if (TextUtils.isEmpty(cacheKey))
        {
            AnalyticsHelper.log("OmServiceManager", "getOrderInfo, but key is null", false);
            localOrderInfo = null;
        }
        else
        {
            localOrderInfo = LicenseStateHolder.orderInfoMap.get(cacheKey);
        }
        orderJson = localOrderInfo;
        mercOrderApply = MercOrderApply.fromJson(orderJson);
        if (mercOrderApply == null)
        {
            AnalyticsHelper.log("OmPayActivity", "onCreate, but merOrderApply is null", false);
            exitOmPay("30001", "merOrderApply is null");
        }
        else
        {
            InnerParams innerParams = LicenseStateHolder.getInnerParams(cacheKey);
            // InnerParams is fetched before the cacheKey check. With an empty key its fields are
            // left unchanged.
            if (!TextUtils.isEmpty(cacheKey))
            {
                innerParams.mercNo = mercOrderApply.getMercNo();
                innerParams.mercOrderNo = mercOrderApply.getMercOrderNo();
                innerParams.orderAmount = mercOrderApply.getOrderAmount();
                innerParams.currency = mercOrderApply.getCurrency();
            }
            else
            {
                AnalyticsHelper.log("OmServiceManager", "updateInnerParams, but cacheKey or mercOrderApply is null", false);
            }
            initViews();
            presenter = new OmPayPresenter(this, orderJson, cacheKey);
        }
    }

    /**
     * Inflates and wires a fresh layout each time it runs. loadOmCheckoutUi calls it after
     * resetView to rebuild the page. The top layout stays invisible until showPayToolView has
     * filled it. The confirm button width depends on a tablet check: a foldable is never a tablet,
     * and a device of the two named manufacturers is a tablet only when ro.build.characteristics,
     * read by reflection, equals tablet.
     */
    public final void initViews()
    {
        boolean isTablet = false;

        setContentView(LayoutInflater.from(this).inflate(R.layout.omnipay_activity_omni_pay, null));

        CustomActionBar localCustomActionBar = (CustomActionBar)findViewById(R.id.action_bar);

        localCustomActionBar.setTitle(R.string.omnipay_pay_header);
        localCustomActionBar.setOnBackClickListener(new CustomActionBar.OnBackClickListener()
        {
            public void onClick() {}
        });
        // Without an order only the action bar is set up, and every field assigned below stays
        // null.
        if (mercOrderApply == null) {
            return;
        }
        preCouponAmountView = ((TextView)findViewById(R.id.checkout_pre_coupon_amount));
        payCouponAmountView = ((TextView)findViewById(R.id.checkout_pay_coupon_amount));
        couponLayout = ((LinearLayout)findViewById(R.id.checkout_coupon_layout));

        TextView localTextView = (TextView)findViewById(R.id.order_content);
        orderAmountView = ((TextView)findViewById(R.id.order_amount));
        localTextView.setText(mercOrderApply.getTradeSummary());
        confirmButton = ((HwButton)findViewById(R.id.confirm_payment));
        confirmButton.setOnClickListener(this);
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
        boolean isFoldable;
        // A LinkageError from isFoldable, such as the class being absent on the device, counts as
        // not foldable.
        try
        {
            isFoldable = HwFoldScreenManagerEx.isFoldable();
        }
        catch (LinkageError localLinkageError)
        {
            AnalyticsHelper.log("UIUtil", "LinkageError thrown", false);
            isFoldable = false;
        }
        // Only the reflection branch can set isTablet to true. Foldables and devices from any
        // other manufacturer stay false.
        if (isFoldable)
        {
            Logger2.log("UIUtil", "isPad isSupportOrientation: false & isHuaweiMateX", false);
            isTablet = false;
        }
        else if (("HUAWEI".equals(Build.MANUFACTURER)) || ("HONOR".equals(Build.MANUFACTURER)))
        {
            // read ro.build.characteristics through the hidden SystemProperties.get(String)
            Class<?> propertiesClass = null;
            if (!TextUtils.isEmpty("android.os.SystemProperties"))
            {
                try
                {
                    propertiesClass = Class.forName("android.os.SystemProperties");
                }
                catch (ClassNotFoundException localClassNotFoundException)
                {
                    AnalyticsHelper.log("ReflectionUtil", "className not found:" + "android.os.SystemProperties", false);
                }
            }
            Method getMethod = null;
            if (propertiesClass == null)
            {
                AnalyticsHelper.log("ReflectionUtil", "targetClass is  null pr name is null:", false);
            }
            else
            {
                try
                {
                    // SystemProperties.get(String) is not part of the public SDK, so it is looked
                    // up by reflection. Any failure leaves getMethod null, and the device then
                    // counts as not a tablet.
                    getMethod = propertiesClass.getDeclaredMethod("get", new Class[] { String.class });
                }
                catch (SecurityException localSecurityException)
                {
                    AnalyticsHelper.log("ReflectionUtil", "SecurityException \uff1a", false);
                }
                catch (NoSuchMethodException localNoSuchMethodException)
                {
                    AnalyticsHelper.log("ReflectionUtil", "get" + ", not such method.", false);
                }
            }
            Object characteristics = null;
            if (getMethod != null)
            {
                try
                {
                    // The receiver is null because get is static. The property name is the only
                    // argument.
                    characteristics = getMethod.invoke(null, new Object[] { "ro.build.characteristics" });
                }
                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException localException)
                {
                    AnalyticsHelper.log("ReflectionUtil", "Exception in invoke: " + localException.getClass().getSimpleName(), false);
                }
            }
            // A null or non-String result falls back to default, which does not match. The
            // comparison ignores case.
            isTablet = "tablet".equalsIgnoreCase(characteristics instanceof String ? (String)characteristics : "default");
        }
        // the confirm button wraps its content on tablets and foldables and fills the width elsewhere
        int buttonWidth = -2;
        // Non-tablets check isFoldable again: foldables keep -2 (wrap) and all others get -1
        // (fill). Example: a phone that is neither foldable nor a tablet gets -1 and a full-width
        // button, while a tablet skips this block and keeps -2.
        if (!isTablet)
        {
            boolean foldable = false;
            try
            {
                foldable = HwFoldScreenManagerEx.isFoldable();
            }
            catch (LinkageError localLinkageError)
            {
                AnalyticsHelper.log("UIUtil", "LinkageError thrown", false);
            }
            buttonWidth = foldable ? -2 : -1;
        }
        localLayoutParams.width = buttonWidth;

        topLayout = findViewById(R.id.checkout_top_layout);
        // Hidden here and made visible at the end of showPayToolView, after adapters and amounts
        // are set.
        topLayout.setVisibility(View.INVISIBLE);

        petalListView = ((ListView)topLayout.findViewById(R.id.checkout_paytool_petal_listview));
        petalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Logger2.log("OmPayActivity", "onItemClick petalCardListView", false);
                OmPayActivity.performItemClick(OmPayActivity.this, view, i, "PETALPAY");
                // The coupon that showPayToolView found is applied again, so the struck-through
                // original amount and the discounted total show for the petal choice.
                updateAmountView(couponAmount);
                ViewClickInstrumentation.clickOnListView(adapterView,view,i);
            }
        });
        // onTouch consumes move events on this list.
        petalListView.setOnTouchListener(this);

        LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.checkout_paytool_select);
        payTypeListView = ((ListView)localLinearLayout.findViewById(R.id.checkout_paytool_select_listview));
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Logger2.log("OmPayActivity", "onItemClick payTypeListView", false);
                OmPayActivity.performItemClick(OmPayActivity.this, view, i, "");
                // A pay type from this list gets no coupon, so the view returns to the full order
                // amount.
                updateAmountView(0L);
                ViewClickInstrumentation.clickOnListView(adapterView,view,i);
            }
        });
        payTypeListView.setOnTouchListener(this);
        // Created only once, so the trade summary set here survives later rebuilds.
        if (payResultInfo == null)
        {
            payResultInfo = new PayResultInfo();
            payResultInfo.tradeSummary = mercOrderApply.getTradeSummary();
        }
    }

    /**
     * Handles results from the sign-order screen (52710), the WECHATPAY app (52711) and the ALIPAY
     * app (52712). Each case works on the presenter from getPresenter. It either returns to the
     * checkout page, starts an order status query, or ends the checkout.
     */
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, @Nullable Intent paramIntent)
    {
        Logger2.log("OmPayActivity", " requestCode:" + paramInt1 + ", resultCode:" + paramInt2, false);
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        OmPayPresenter localPresenter = getPresenter();
        switch (paramInt1)
        {
            case 52710:
            {
                Logger2.log("OmPayPresenter", "handleOmPayResult", false);
                // Any result other than RESULT_OK (-1) leaves the checkout as it is.
                if (paramInt2 != -1)
                {
                    AnalyticsHelper.log("OmPayPresenter", "handleOmPayResult, but resultCode is not ok", false);
                    break;
                }
                // IntentUtils.z reads the OmniPayResult extra as a QueryOrderSignRstResponse. The
                // response reaches onSignOrderResult through the presenter's view, which ends the
                // checkout.
                QueryOrderSignRstResponse localResponse = IntentUtils.z(new SafeIntent(paramIntent), "OmniPayResult", QueryOrderSignRstResponse.class);
                localPresenter.view.onSignOrderResult(localResponse);
                break;
            }
            case 52711:
            {
                String localResultCode = new SafeIntent(paramIntent).getStringExtra("wechat_pay_result_code");
                Logger2.log("OmPayPresenter", "handleWeChatPayResult, resultCode is " + paramInt2 + ", resultStatus is " + localResultCode, false);
                AnalyticsHelper.report("OmniCheckout_third_pay", "success", "WECHATPAY, resultCode is " + localResultCode, localPresenter.cacheKey);
                // Loading is shown before branching. The loadOmCheckoutUi branch dismisses it
                // again when it rebuilds the page.
                localPresenter.view.showLoading(R.string.omnipay_paying);
                // A status of -2 or a RESULT_CANCELED (0) result returns to the rebuilt checkout
                // page. A status of -1 runs the error-path query. Anything else runs the short
                // status query. Example: RESULT_OK with a null status reaches the short query.
                if ((TextUtils.equals(localResultCode, "-2")) || (paramInt2 == 0))
                {
                    localPresenter.view.loadOmCheckoutUi();
                    break;
                }
                if ("-1".equals(localResultCode))
                {
                    localPresenter.queryOrderStatusOnError(localPresenter.sysTransOrderNo, localPresenter.rstToken);
                    break;
                }
                String localSysTransOrderNo = localPresenter.sysTransOrderNo;
                String localRstToken = localPresenter.rstToken;
                Logger2.log("BasePayPresenter", "queryOrderStatusShortQuery", false);
                // The short query needs both sysTransOrderNo and rstToken from the presenter. If
                // either is empty, the presenter's result callback receives 60004 with an empty
                // message instead.
                if ((!TextUtils.isEmpty(localSysTransOrderNo)) && (!TextUtils.isEmpty(localRstToken)))
                {
                    localPresenter.queryOrderRequest = new QueryOrderRequest();
                    localPresenter.queryOrderRequest.setSysTransOrderNo(localSysTransOrderNo);
                    localPresenter.queryOrderRequest.setRstToken(localRstToken);
                    localPresenter.startQueryOrder(localPresenter.shortQueryTimes);
                    break;
                }
                AnalyticsHelper.log("BasePayPresenter", "queryOrderStatusShortQuery, but sysTransOrderNo or rstToken is null", false);
                localPresenter.resultCallback.onResult("60004", "");
                break;
            }
            case 52712:
            {
                // The ALIPAY outcome is read from the resultStatus extra.
                String localResultStatus = new SafeIntent(paramIntent).getStringExtra("resultStatus");
                Logger2.log("OmPayPresenter", "handleAliPayResult, resultCode is " + paramInt2 + ", resultStatus is " + localResultStatus, false);
                AnalyticsHelper.report("OmniCheckout_third_pay", "success", "ALIPAY, resultStatus is " + localResultStatus, localPresenter.cacheKey);
                localPresenter.view.showLoading(R.string.omnipay_paying);
                // Status 6001, a RESULT_CANCELED result, or status 4000 returns to the checkout
                // page. Status 5000 runs the error-path query, and any other status runs
                // queryOrderStatus. Example: RESULT_OK with a null status fails both 5000 and 4000
                // and reaches queryOrderStatus.
                if ((!"6001".equals(localResultStatus)) && (paramInt2 != 0))
                {
                    if ("5000".equals(localResultStatus))
                    {
                        AnalyticsHelper.log("OmPayPresenter", "handleAliPayResult, but result status is repeat", false);
                        localPresenter.queryOrderStatusOnError(localPresenter.sysTransOrderNo, localPresenter.rstToken);
                        break;
                    }
                    if (!"4000".equals(localResultStatus))
                    {
                        localPresenter.queryOrderStatus(localPresenter.sysTransOrderNo, localPresenter.rstToken);
                        break;
                    }
                }
                localPresenter.view.loadOmCheckoutUi();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back never leaves the page directly. It opens dialog 1, which cannot be cancelled or
        // closed by touching outside, so one of its buttons must be chosen. The positive button
        // cancels the order in onPositiveClick; the negative button or back only closes the
        // dialog.
        Logger2.log("OmPayActivity", "onBackPressed", false);
        CommonBaseDialogFragment localFragment = new CommonBaseDialogFragment();
        Bundle localBundle = new Bundle();
        CommonDialogParam localDialogParam = new CommonDialogParam();
        localDialogParam.dialogId = 1;
        localDialogParam.titleResId = 0;
        localDialogParam.messageResId = R.string.omnipay_check_to_cancel_pay_v2;
        localDialogParam.positiveTextResId = R.string.omnipay_sure;
        localDialogParam.negativeTextResId = R.string.omnipay_cancel;
        localDialogParam.neutralTextResId = 0;
        localDialogParam.cancelable = false;
        localDialogParam.canceledOnTouchOutside = false;
        localBundle.putParcelable("commonDialogParam", localDialogParam);
        localFragment.setArguments(localBundle);
        showDialog(localFragment);
    }

    @Override
    @HAInstrumented
    public void onClick(View paramView)
    {
        // Handles the confirm button. A double tap within 500 ms stops early, and so does a
        // missing network, which shows a -1 dialog whose confirmation rebuilds the page. The click
        // is reported before the view id is checked. Each return path still passes the view to
        // ViewClickInstrumentation.
        int i = paramView.getId();
        Logger2.log("OmPayActivity", "onClick, viewId = " + i, false);
        if (ViewUtil.isFastDoubleClick(paramView, 500L))
        {
            AnalyticsHelper.log("OmPayActivity", "onClick, but fast double click : " + i, false);
            ViewClickInstrumentation.clickOnView(paramView);
            return;
        }
        if (!AnalyticsHelper.isNetworkAvailable(this))
        {
            AnalyticsHelper.log("BasePayActivity", "showNoNetWorkDialog", false);
            showDialog(AnalyticsHelper.createDialogParam(-1, R.string.omnipay_no_network, R.string.omnipay_confirm));
            ViewClickInstrumentation.clickOnView(paramView);
            return;
        }
        AnalyticsHelper.report("OmniCheckout_checkout_pay", "click", "click confirmPayment", cacheKey);

        AnalyticsHelper.reportPageEvent("page_om_pay", "OmniCheckout_checkout_click_confirmPay", cacheKey, (LinkedHashMap<String, String>) null);

        OmPaymentType localOmPaymentType;
        if (i == R.id.confirm_payment)
        {
            // The petal entry is paid only when its adapter exists and row 0 is selected. Every
            // other state, including a petal index of -1, uses the chosen row of the other list.
            if ((petalAdapter == null) || (petalAdapter.selectedIndex != 0))
            {
                if ((payTypeAdapter == null) || (AnalyticsHelper.isEmpty(paymentTypeList)))
                {
                    AnalyticsHelper.log("OmPayActivity", "onClick, but payChannelAdapter or paymentTypeList is null", false);
                    ViewClickInstrumentation.clickOnView(paramView);
                    return;
                }
                // The index comes directly from payTypeAdapter.selectedIndex, as set by
                // performItemClick or by the first setup in showPayToolView.
                localOmPaymentType = paymentTypeList.get(payTypeAdapter.selectedIndex);
                if (localOmPaymentType == null)
                {
                    AnalyticsHelper.log("OmPayActivity", "onClick, but omPaymentType is null", false);
                    ViewClickInstrumentation.clickOnView(paramView);
                    return;
                }
                startPayApply(localOmPaymentType);
            }
            else
            {
                List localList = ViewUtil.getPetalPayList(cacheKey);
                if ((AnalyticsHelper.isEmpty(localList)) || (localList.get(0) == null))
                {
                    AnalyticsHelper.log("OmPayActivity", "onClick, but petalPaymentList is empty", false);
                    ViewClickInstrumentation.clickOnView(paramView);
                    return;
                }
                localOmPaymentType = (OmPaymentType)localList.get(0);
                // Petal payments are sent as DIRECT_PAY. The mode is set on the object taken from
                // the petal list before it is passed on.
                localOmPaymentType.payMode = "DIRECT_PAY";
                startPayApply(localOmPaymentType);
            }
        }
        ViewClickInstrumentation.clickOnView(paramView);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        Logger2.log("OmPayActivity", "onConfigurationChanged", false);
        // The page is rebuilt in place. The adapters and their selections survive because
        // resetView clears only view references.
        super.onConfigurationChanged(paramConfiguration);
        loadOmCheckoutUi();
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        // Shows loading, then checks the intent and the wallet license. Without an accepted
        // license it starts the license screen with a callback holding this activity and stops
        // here. With one, it reports the launch and runs initOrder at once.
        Logger2.log("OmPayActivity", "onCreate", false);
        super.onCreate(paramBundle);
        showLoading(R.string.omnipay_loading);
        // This scene name is used by exitOmPay's report until startPayApply switches it to the
        // paying scene.
        sceneName = "scene_omnicheckout_launch";
        if (getIntent() == null)
        {
            AnalyticsHelper.log("OmPayActivity", "onCreate, but getIntent is null", false);
            exitOmPay("30001", "getIntent is null");
            return;
        }
        if (!OmPayLicenseUtil.isAcceptWalletLicense(true))
        {
            OmPayLicenseUtil.startWalletLicenseActivity(this, new OmPayActivityLicenseCallback(this));
            return;
        }
        AnalyticsHelper.report("OmniCheckout_cp_launch", "success", "enter checkout", cacheKey);

        initOrder();
    }

    @Override
    public void onDestroy()
    {
        // After dismissing dialogs, each static cache map is passed to AnalyticsHelper.removeAll
        // as an iterator over its keys. Null or empty maps are skipped. These maps are static, so
        // their keys are not limited to this checkout's cacheKey.
        super.onDestroy();
        dismissDialogs();
        if ((CacheManager.stringCache != null) && (!CacheManager.stringCache.isEmpty())) {
            AnalyticsHelper.removeAll(CacheManager.stringCache.keySet().iterator());
        }
        if ((CacheManager.listCache != null) && (!CacheManager.listCache.isEmpty())) {
            AnalyticsHelper.removeAll(CacheManager.listCache.keySet().iterator());
        }
        if ((OmPayTypeManager.paymentTypesMap != null) && (!OmPayTypeManager.paymentTypesMap.isEmpty())) {
            AnalyticsHelper.removeAll(OmPayTypeManager.paymentTypesMap.keySet().iterator());
        }
        if ((OmPayTypeManager.paymentTypeInfoMap != null) && (!OmPayTypeManager.paymentTypeInfoMap.isEmpty())) {
            AnalyticsHelper.removeAll(OmPayTypeManager.paymentTypeInfoMap.keySet().iterator());
        }
        if ((OmPayTypeManager.huaweiPayDefaultMap != null) && (!OmPayTypeManager.huaweiPayDefaultMap.isEmpty())) {
            AnalyticsHelper.removeAll(OmPayTypeManager.huaweiPayDefaultMap.keySet().iterator());
        }
        if ((LicenseStateHolder.orderInfoMap != null) && (!LicenseStateHolder.orderInfoMap.isEmpty())) {
            AnalyticsHelper.removeAll(LicenseStateHolder.orderInfoMap.keySet().iterator());
        }
        if ((LicenseStateHolder.innerParamsMap != null) && (!LicenseStateHolder.innerParamsMap.isEmpty())) {
            AnalyticsHelper.removeAll(LicenseStateHolder.innerParamsMap.keySet().iterator());
        }
    }

    @Override
    public void onPositiveClick(int paramInt)
    {
        // Confirms a dialog by id: -1 rebuilds the page, 2 exits with the stored error, and 1, the
        // back-press confirmation, cancels the order. The cancel request is sent with a
        // CancelOrderCallback, and exitOmPay with 30000 follows immediately without waiting for
        // the response.
        Logger2.log("OmPayActivity", "onPositiveClick, what = " + paramInt, false);
        dismissDialogs();
        if (paramInt == -1) {
            loadOmCheckoutUi();
        } else if (paramInt == 2) {
            exitOmPay(errorCode, errorMessage);
        } else if (paramInt == 1) {
            OmPayPresenter localPresenter = getPresenter();
            Logger2.log("OmPayPresenter", "startCancelOrder", false);
            CancelOrderRequest localRequest = new CancelOrderRequest();
            localRequest.setSysTransOrderNo(localPresenter.sysTransOrderNo);
            localRequest.setClientVersion(VersionUtil.getClientVersion(ContextHolder2.Holder.INSTANCE.context));
            OmCheckoutRepository.startCancelOrder(localRequest, new CancelOrderCallback(localPresenter));
            exitOmPay("30000", "The payment is cancelled by user");
        }
    }

    @Override
    public void loadOmCheckoutUi()
    {
        // Can be called from any thread, including the third-party result handling, because the
        // rebuild is posted to the UI thread. The order matters: resetView drops the old views,
        // initViews inflates new ones, and showPayToolView then attaches the kept adapters to the
        // new lists.
        Logger2.log("OmPayActivity", "loadOmCheckoutUi", false);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                dismissLoading();
                hideProgress();
                resetView();
                initViews();
                showPayToolView();
            }
        });
    }

    @Override
    public void onNeutralClick(int paramInt)
    {
        // Any neutral button only closes the dialogs, whatever its id.
        Logger2.log("OmPayActivity", "onNeutralClick, what = " + paramInt, false);
        dismissDialogs();
    }

    /**
     * Called with false when startPayApply starts a payment and with true by showPayToolView. When
     * disabled, the petal adapter's callbacks are also cleared, so its rows stop calling back.
     * Null views are skipped, so the method is harmless before initViews has set them.
     */
    public final void setControlsEnabled(boolean paramBoolean)
    {
        if (confirmButton != null) {
            confirmButton.setEnabled(paramBoolean);
        }
        if (payTypeListView != null) {
            payTypeListView.setEnabled(paramBoolean);
        }
        if (petalListView != null) {
            petalListView.setEnabled(paramBoolean);
        }
        if (petalAdapter != null)
        {
            petalAdapter.touchCallback = (paramBoolean ? this : null);
            petalAdapter.callback = (paramBoolean ? this : null);
        }
    }

    /**
     * Shows the payable amount for a discount paramLong, given in the same units as the order
     * amount before formatAmount. Zero hides the coupon row; any other value shows the original
     * amount struck through and the coupon amount. The payable total is always the order amount
     * minus paramLong, and it also goes into the confirm button label. Example: an order of 1000
     * with a coupon of 200 shows 1000 struck through, 200 as the coupon and 800 on the button,
     * each formatted in the order currency.
     */
    public final void updateAmountView(long paramLong)
    {
        String str1;
        String str2;
        if (paramLong == 0L)
        {
            couponLayout.setVisibility(View.GONE);
        }
        else
        {
            couponLayout.setVisibility(View.VISIBLE);
            str1 = AnalyticsHelper.formatAmountText(this, AnalyticsHelper.formatAmount(paramLong), "string_normal", mercOrderApply.getCurrency());
            str2 = AnalyticsHelper.formatAmountText(this, AnalyticsHelper.formatAmount(mercOrderApply.getOrderAmount()), "string_normal", mercOrderApply.getCurrency());

            TextView localOriginalView = preCouponAmountView;
            if (localOriginalView == null)
            {
                AnalyticsHelper.log("UIUtil", "setStrikeThrough but textView is null", false);
            }
            else
            {
                String localOriginalText = localOriginalView.getContext().getString(R.string.petalpay_original_amount, new Object[] { str2 });
                SpannableString localSpannable = new SpannableString(localOriginalText);
                if (!TextUtils.isEmpty(str2))
                {
                    // strike through the last occurrence of the original amount
                    StrikethroughSpan localSpan = new StrikethroughSpan();
                    // Only the last match of the formatted amount is struck through. When it is
                    // not found, start is -1 and no span is set.
                    int start = localOriginalText.lastIndexOf(str2);
                    int end = str2.length() + start;
                    if ((start >= 0) && (end <= localOriginalText.length())) {
                        localSpannable.setSpan(localSpan, start, end, 33);
                    }
                }
                localOriginalView.setText(localSpannable);
            }

            payCouponAmountView.setText(getString(R.string.petalpay_coupon_amount, new Object[] { str1 }));
        }
        // From here on str1 holds the payable amount, which is the order amount minus paramLong.
        str1 = AnalyticsHelper.formatAmountText(this, AnalyticsHelper.formatAmount(mercOrderApply.getOrderAmount() - paramLong), "string_normal", mercOrderApply.getCurrency());

        ViewUtil.setAmountText(this, str1, AnalyticsHelper.getCurrencySymbol(mercOrderApply.getCurrency()), orderAmountView);

        str2 = getString(R.string.omnipay_confirm_pay, new Object[] { str1 });
        confirmButton.setText(str2);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fills both lists from ViewUtil for cacheKey, and sets the first selection only when an
     * adapter is created. It computes the coupon, shows the sections that have entries, and checks
     * that a usable pay type exists. If none does, dialog 2 is shown, whose confirmation exits
     * with -1. The first successful show sends a timed launch report; later shows send a shorter
     * one.
     */
    private void showPayToolView()
    {
        Logger2.log("OmPayActivity", "showPayToolView", false);
        CashierPaymentType localDefaultPayment = OmPayTypeManager.Holder.INSTANCE.getDefaultPayment(cacheKey);
        boolean bool1 = ViewUtil.isPetalDefault(cacheKey, localDefaultPayment);
        int i = -1;
        int j = -1;
        // j becomes the index of the first HUAWEIPAY entry in the other pay types, or stays -1
        // when there is none.
        List localList = ViewUtil.getOtherPayList(cacheKey);
        int k;
        if (!AnalyticsHelper.isEmpty(localList)) {
            for (k = 0; k < localList.size(); k++)
            {
                OmPaymentType localOmPaymentType1 = (OmPaymentType)localList.get(k);
                if ((localOmPaymentType1 != null) && ("HUAWEIPAY".equals(localOmPaymentType1.paymentTool)))
                {
                    j = k;
                    break;
                }
            }
        }
        boolean bool2;
        // bool2 is this cacheKey's flag in huaweiPayDefaultMap. It is false when the key is empty
        // or has no entry.
        if (TextUtils.isEmpty(cacheKey))
        {
            AnalyticsHelper.log("OmPayTypeManager", "checkIsDefault4Huaweipay, but cacheKey is null", false);
            bool2 = false;
        }
        else if (OmPayTypeManager.huaweiPayDefaultMap.containsKey(cacheKey))
        {
            bool2 = OmPayTypeManager.huaweiPayDefaultMap.get(cacheKey).booleanValue();
        }
        else
        {
            bool2 = false;
        }
        // Huawei Pay preselected as default wins, then Petal Pay, else the first other pay type
        if ((!bool2) || (j == -1))
        {
            if (bool1)
            {
                j = -1;
                i = 0;
            }
            else
            {
                j = 0;
            }
        }
        List localList1 = ViewUtil.getPetalPayList(cacheKey);
        // The starting indexes i and j apply only when an adapter is created. Later rebuilds
        // replace only the data, so the user's current selection is kept.
        if (petalAdapter == null)
        {
            petalAdapter = new PetalAdapter(getApplicationContext(), localList1, cacheKey);

            petalAdapter.selectedIndex = i;
            petalAdapter.notifyDataSetChanged();
        }
        else
        {
            petalAdapter.dataList = localList1;
            petalAdapter.notifyDataSetChanged();
        }
        // A newly inflated list has no adapter, so after each rebuild the kept adapter is attached
        // again here.
        if ((petalListView != null) && (petalListView.getAdapter() == null)) {
            petalListView.setAdapter(petalAdapter);
        }
        // Set again on every show because setControlsEnabled(false) clears them when a payment
        // starts.
        petalAdapter.callback = this;
        petalAdapter.touchCallback = this;

        paymentTypeList = ViewUtil.getOtherPayList(cacheKey);
        if (payTypeAdapter == null)
        {
            payTypeAdapter = new PayTypeAdapter(this, paymentTypeList);
            payTypeAdapter.selectedIndex = j;
            payTypeAdapter.notifyDataSetChanged();
        }
        else
        {
            payTypeAdapter.dataList = paymentTypeList;
            payTypeAdapter.notifyDataSetChanged();
        }
        if ((payTypeListView != null) && (payTypeListView.getAdapter() == null)) {
            payTypeListView.setAdapter(payTypeAdapter);
        }
        long l;
        // A petal selectedIndex of 0 means the petal entry is chosen. The coupon is looked up when
        // the petal entry is chosen or shown, and any other selection shows the plain order amount.
        if ((petalAdapter.selectedIndex == 0) || bool1)
        {
            // The coupon is the amount of the first VOUCHER whose couponNo equals the mktId of the
            // default payment's current COUPON marketing entry. If any of these pieces is missing
            // or empty, the amount stays 0.
            l = 0L;
            if (localDefaultPayment == null)
            {
                AnalyticsHelper.log("PayUtil", "getOmSupportPayCouponAmount, but defaultPayment is null", false);
            }
            else
            {
                RecMktInfo localRecMktInfo = ViewUtil.getCurrentRecMktInfo(localDefaultPayment);
                if (localRecMktInfo == null)
                {
                    AnalyticsHelper.log("PayUtil", "getOmSupportPayCouponAmount, currentRecMktInfo is null", false);
                }
                else if ("COUPON".equals(localRecMktInfo.getMktType()))
                {
                    List<CouponInfo> localCouponInfoList = localDefaultPayment.getCouponInfo();
                    String mktId = localRecMktInfo.getMktId();
                    if (TextUtils.isEmpty(mktId))
                    {
                        AnalyticsHelper.log("PayUtil", "getCouponAmount, mktId is empty", false);
                    }
                    else if (AnalyticsHelper.isEmpty(localCouponInfoList))
                    {
                        AnalyticsHelper.log("PayUtil", "getCouponAmount, couponInfoList is empty", false);
                    }
                    else
                    {
                        for (CouponInfo localCouponInfo : localCouponInfoList)
                        {
                            if ((mktId.equals(localCouponInfo.getCouponNo())) && ("VOUCHER".equals(localCouponInfo.getCouponType())))
                            {
                                l = localCouponInfo.getCouponAmount();
                                break;
                            }
                        }
                    }
                }
            }
            // couponAmount keeps the found value even when petal is not selected, so a later petal
            // tap can show it. The view shows it only while petal row 0 is selected. Example: with
            // a coupon of 200 and HUAWEIPAY preselected, couponAmount is 200 but the view shows 0.
            couponAmount = l;
            updateAmountView(petalAdapter.selectedIndex == 0 ? l : 0L);
        }
        else
        {
            updateAmountView(0L);
        }
        // The petal section shows only when petal is the default. The other section shows only
        // when it has entries.
        topLayout.findViewById(R.id.checkout_paytool_petal).setVisibility(bool1 ? View.VISIBLE : View.GONE);
        topLayout.findViewById(R.id.checkout_paytool_select_card).setVisibility(AnalyticsHelper.isEmpty(paymentTypeList) ? View.GONE : View.VISIBLE);

        topLayout.setVisibility(View.VISIBLE);
        setControlsEnabled(true);
        boolean enableShowOmCheckout;
        // enableShowOmCheckout is false for an empty cacheKey, when both lists are empty, or when
        // petal is supported but its list is empty.
        if (TextUtils.isEmpty(cacheKey))
        {
            AnalyticsHelper.log("PayUtil", "isShowOmCheckout, but cacheKey is empty", false);

            enableShowOmCheckout = false;
        }
        else
        {
            List localList2 = ViewUtil.getPetalPayList(cacheKey);
            List localList3 = ViewUtil.getOtherPayList(cacheKey);
            if ((AnalyticsHelper.isEmpty(localList2)) && (AnalyticsHelper.isEmpty(localList3)))
            {
                AnalyticsHelper.log("PayUtil", "isShowOmCheckout, but both petalPayList and otherPayList are empty", false);

                enableShowOmCheckout = false;
            }
            else if ((ViewUtil.isPetalSupported(cacheKey)) && (AnalyticsHelper.isEmpty(localList2)))
            {
                AnalyticsHelper.log("PayUtil", "isShowOmCheckout, but petalPayList is empty", false);

                enableShowOmCheckout = false;
            }
            else
            {
                enableShowOmCheckout = true;
            }
        }
        if (!enableShowOmCheckout)
        {
            AnalyticsHelper.log("OmPayActivity", "showPayToolView, but no available pay type", false);
            errorCode = "-1";
            errorMessage = "The payment has no available pay type";
            showDialog(AnalyticsHelper.createDialogParam(2, R.string.omnipay_payment_not_available, R.string.omnipay_confirm));

            AnalyticsHelper.report("OmniCheckout_launch", "failed", errorMessage, cacheKey);
        }
        else if (!firstShow)
        {
            AnalyticsHelper.report("OmniCheckout_launch", "success", "succeed to show checkout again", cacheKey);
        }
        else
        {
            Boolean localBoolean = Boolean.TRUE;
            String str;
            if (TextUtils.isEmpty(cacheKey))
            {
                AnalyticsHelper.log("BiUtil", "getLaunchResult, but cacheKey is empty", false);
                str = "2";
            }
            else
            {
                // "0" when the checkout showed within 15 s of launch without interruption, else "3"
                InnerParams localInnerParams = LicenseStateHolder.getInnerParams(cacheKey);
                long elapsed = System.currentTimeMillis() - localInnerParams.startTime;
                // Example: shown 12000 ms after startTime without interruption gives 0. A show
                // after 16000 ms, or a negative elapsed time from a clock set back, gives 3.
                str = ((elapsed >= 0L) && (elapsed <= 15000L) && (!localInnerParams.launchInterrupted)) ? "0" : "3";
            }
            CheckoutReportParams localReportParams = new CheckoutReportParams();
            localReportParams.sceneName = "scene_omnicheckout_launch";
            localReportParams.resultCode = str;
            localReportParams.isSceneEnd = localBoolean;
            localReportParams.subCode = "0";
            localReportParams.eventId = "OmniCheckout_launch";
            localReportParams.eventResult = "success";
            localReportParams.eventDesc = "succeed to show checkout";
            localReportParams.remark = null;
            localReportParams.reserved = null;
            localReportParams.cacheKey = cacheKey;
            localReportParams.extras = null;
            localReportParams.send();

            AnalyticsHelper.reportPageEvent("page_om_pay", "OmniCheckout_checkout_show", cacheKey, (LinkedHashMap<String, String>) null);
            // Cleared only after this report is sent, so every later rebuild takes the show-again
            // branch.
            firstShow = false;
        }
    }

    /**
     * Starts a payment with the chosen tool. For WECHATPAY it first reads the versionName of the
     * app package named in the code, and an empty result shows an install hint in a -1 dialog and
     * stops. Otherwise it locks the controls, records the tool, reports the payment start, posts a
     * toast naming the tool, and sends a PayApplyRequest with a PayApplyCallback holding the
     * presenter and the payment type.
     */
    public final void startPayApply(@NonNull OmPaymentType paramOmPaymentType)
    {
        if ("WECHATPAY".equals(paramOmPaymentType.paymentTool))
        {
            Context localContext = ContextHolder2.Holder.INSTANCE.context;
            String versionName = "";
            if ((localContext != null) && (!TextUtils.isEmpty("com.tencent.mm")))
            {
                try
                {
                    PackageInfo localPackageInfo = localContext.getPackageManager().getPackageInfo("com.tencent.mm", 16384);
                    if (localPackageInfo != null) {
                        versionName = localPackageInfo.versionName;
                    }
                }
                catch (PackageManager.NameNotFoundException localNameNotFoundException)
                {
                    // NameNotFoundException means the package is not installed, and versionName
                    // stays empty.
                    AnalyticsHelper.log("PackageUtil", "getVersionName, but occurs a NameNotFoundException", false);
                }
            }
            else
            {
                AnalyticsHelper.log("PackageUtil", "getVersionName, context or packageName is null", false);
            }
            // A null versionName from the PackageInfo is also treated as not installed.
            if (TextUtils.isEmpty(versionName))
            {
                AnalyticsHelper.log("OmPayActivity", "startPayApply, but weChat app is not installed", false);

                showDialog(AnalyticsHelper.createDialogParam(-1, getString(R.string.omnipay_wechat_pay_install_tips), R.string.omnipay_confirm));

                return;
            }
        }
        paymentTool = paramOmPaymentType.paymentTool;
        // The controls stay disabled until showPayToolView enables them on a later rebuild.
        setControlsEnabled(false);
        sceneName = "scene_omnicheckout_paying";
        OmPayPresenter localPresenter = getPresenter();
        String localPaymentTool = paramOmPaymentType.paymentTool;
        Logger2.log("OmPayPresenter", "startPayApply, paymentTool is " + localPaymentTool, false);
        // The tool is also stored in the shared InnerParams for this cacheKey.
        LicenseStateHolder.getInnerParams(localPresenter.cacheKey).paymentTool = localPaymentTool;
        CheckoutReportParams localReportParams = new CheckoutReportParams();
        localReportParams.sceneName = "scene_omnicheckout_paying";
        localReportParams.resultCode = null;
        localReportParams.isSceneEnd = null;
        localReportParams.subCode = null;
        localReportParams.eventId = "OmniCheckout_checkout_pay";
        localReportParams.eventResult = "start";
        localReportParams.eventDesc = null;
        localReportParams.remark = null;
        localReportParams.reserved = null;
        localReportParams.cacheKey = localPresenter.cacheKey;
        localReportParams.extras = null;
        localReportParams.send();
        AnalyticsHelper.reportPageEvent("page_om_pay", "OmniCheckout_checkout_pay", localPresenter.cacheKey, (LinkedHashMap<String, String>) null);

        OmPayActivity localView = localPresenter.view;
        Context localAppContext = ContextHolder2.Holder.INSTANCE.context;
        String localLoadingTip;
        if (localAppContext == null)
        {
            AnalyticsHelper.log("PayUtil", "getJumpThirdPayLoadingTip, but context is null", false);
            localLoadingTip = "";
        }
        else
        {
            localLoadingTip = localAppContext.getResources().getString(R.string.omnipay_jump_to_third);
            if (TextUtils.isEmpty(localPaymentTool))
            {
                AnalyticsHelper.log("PayUtil", "getJumpThirdPayLoadingTip, but paymentTool is null", false);
            }
            else
            {
                String localToolName;
                // Only the four known tools get a display name. Any other tool gets an empty name
                // inside the tip.
                switch (localPaymentTool)
                {
                    case "WECHATPAY":
                        localToolName = localAppContext.getResources().getString(R.string.omnipay_paytool_wechat);
                        break;
                    case "HUAWEIPAY":
                        localToolName = localAppContext.getResources().getString(R.string.omnipay_paytool_huaweipay);
                        break;
                    case "PETALPAY":
                        localToolName = localAppContext.getResources().getString(R.string.omnipay_paytool_petalpay);
                        break;
                    case "ALIPAY":
                        localToolName = localAppContext.getResources().getString(R.string.omnipay_paytool_alipay);
                        break;
                    default:
                        localToolName = "";
                        break;
                }
                localLoadingTip = localAppContext.getResources().getString(R.string.omnipay_jump_to_thirdpay, localToolName);
            }
        }
        localView.runOnUiThread(new ToastRunnable(localView, localLoadingTip));

        PayApplyRequest localRequest = new PayApplyRequest();
        localRequest.setSysTransOrderNo(localPresenter.sysTransOrderNo);
        localRequest.setSelectPaymentTool(paramOmPaymentType.paymentTool);
        CashierPaymentType localCashierPaymentType = paramOmPaymentType.cashierPaymentType;
        String activityId = "";
        // activityId comes from the first promotion of the payment type. When it is empty, the
        // request is sent with no reserved field.
        if (localCashierPaymentType == null)
        {
            AnalyticsHelper.log("PayUtil", "getProActivityId, but cashierPaymentType is null", false);
        }
        else
        {
            List<PromotionInfo> localPromotionInfoList = localCashierPaymentType.getPromotionInfo();
            if ((!AnalyticsHelper.isEmpty(localPromotionInfoList)) && (localPromotionInfoList.get(0) != null)) {
                activityId = localPromotionInfoList.get(0).getActivityId();
            } else {
                AnalyticsHelper.log("PayUtil", "getProActivityId, but promotionInfoList or promotionInfo is empty", false);
            }
        }
        if (!TextUtils.isEmpty(activityId))
        {
            // The reserved field carries the activity id nested under marketMsg.discountCode.
            // Example: an activityId of A1 gives {"marketMsg":{"discountCode":"A1"}}.
            JSONObject localReserved = new JSONObject();
            JSONObject localMarketMsg = new JSONObject();
            try
            {
                localMarketMsg.put("discountCode", activityId);
                localReserved.put("marketMsg", localMarketMsg);
            }
            catch (JSONException localJSONException)
            {
                AnalyticsHelper.log("OmPayPresenter", "getPayApplyRequest occur JSONException", false);
            }
            localRequest.setReserved(localReserved.toString());
        }
        OmCheckoutRepository.startPayApply(localRequest, new PayApplyCallback(localPresenter, paramOmPaymentType));
    }

    /**
     * Returns the presenter created in initOrder. Before that, each call builds a new
     * OmPayPresenter and does not store it, so state set on it does not carry over to the next
     * call.
     */
    public final OmPayPresenter getPresenter()
    {
        if (presenter == null) {
            return new OmPayPresenter(this, orderJson, cacheKey);
        }
        return presenter;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Returning true for ACTION_MOVE consumes drag moves on both lists. Taps and all other
        // actions pass through to the list.
        return paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
