/*
 * Decides which page a tap on the coupon add entry opens. When ProductConfigUtil.isOwner holds,
 * queryServiceCardDics asks PortDicsManager asynchronously for one item of the ServiceCard
 * dictionary. The callback passes the reply to isValidDicJson and opens AddCouponsActivity when
 * the item carries a non-empty list; otherwise it opens the code redemption page. Both start
 * methods report a view event named after the host activity's simple class name, and they use the
 * activity kept from the constructor, which the callback still needs after the query returns.
 */
package com.huawei.wallet.pass.ticket.coupon.clicklistener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.ticket.coupon.ui.AddCouponsActivity;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsCardAddListener implements View.OnClickListener {
    public static final String TAG = CouponsCardAddListener.class.getName();

    public static final String ACTION_COUPONS_ADD_CLICK = "action_coupons_add_click";

    public static final String ACTION_CODE_REDEMPTION_ADD_CLICK = "action_code_redemption_add_click";

    public Activity activity;

    public CouponsCardAddListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // When isOwner is false no query is made; only a dialog from CommonDialogManager is shown,
        // with a null second argument, and the branch is logged.
        if (ProductConfigUtil.isOwner()) {
            queryServiceCardDics();
        } else {
            new CommonDialogManager().showDialog(this.activity, null);
            LogC.info(TAG, "!ProductConfigUtil.isOwner()", false);
        }
        // Runs after either branch, so the click is recorded whether or not a query was started.
        ViewClickInstrumentation.clickOnView(view);
    }


    /**
     * Returns true only when the text parses as a JSON object whose "list" array has at least one
     * element. For example, null or "" gives false, {"list":[]} gives false and {"list":[{}]}
     * gives true; text that is not a JSON object throws JSONException, which is caught and gives
     * false.
     */
    public final boolean isValidDicJson(String dicJson) {
        if (TextUtils.isEmpty(dicJson)) {
            LogC.warn(TAG, "json is null");
            return false;
        }

        try {
            JSONObject dicJosnObject = new JSONObject(dicJson);
            // optJSONArray returns null both when "list" is absent and when it holds a value that
            // is not an array, so both cases take the false branch.
            JSONArray list = dicJosnObject.optJSONArray("list");
            if (list == null || list.length() == 0) {
                LogC.warn(TAG, "json list is null");
                return false;
            }
            return true;
        } catch (JSONException e) {
            LogC.error(TAG, "parseDicJson " + MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY + " JSONException ", false);
            return false;
        }
    }

    public final void queryServiceCardDics() {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("ServiceCard");
        request.setItemName(MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY);
        PortDicsManager.getInstance(this.activity).asyncQueryDics(request, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(final String dicJson, int errorCode) {
                LogC.info(TAG, "asyncQueryDics " + MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY + " success", false);
                // The errorCode given to onSuccess is not checked; the choice of page rests only
                // on the content of dicJson.
                if (isValidDicJson(dicJson)) {
                    startAddCouponsActivity();
                } else {
                    startCodeRedemptionActivity();
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogC.error(TAG, "asyncQueryDics query " + MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY
                        + " failed， errorCode = " + errorCode, false);
                // A failed query falls back to the same redemption page as an empty or unparsable
                // list, so each callback opens exactly one page.
                startCodeRedemptionActivity();
            }
        });
    }

    /**
     * 1.跳转添加卡包页面
     * 2.上报事件
     */
    public final void startAddCouponsActivity() {
        Intent intent = new Intent(this.activity, AddCouponsActivity.class);
        SafeStartActivityUtil.startActivity(this.activity, intent);
        PassAndTicketBIReportUtil.reportViewEvent(
                this.activity, this.activity.getClass().getSimpleName(), ACTION_COUPONS_ADD_CLICK);
    }

    /**
     * 1.跳转兑换码兑换页面
     * 2.上报事件
     */
    public final void startCodeRedemptionActivity() {
        Intent intent = new Intent();
        try {
            // getPackageName throwing IllegalArgumentException is caught and logged, and the
            // intent is then started with only the class name set.
            if (this.activity.getPackageName() != null) {
                intent.setPackage(this.activity.getPackageName());
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "jumpToCouponRedeemActivity error getPackageName ");
        }
        // The target is named by a string, not a class reference, so the compiler does not check
        // it; the extra "jumpToCouponRedeem" carries the value 2 to that page.
        intent.setClassName(this.activity, "com.huawei.wallet.transportationcard.function.coupon.view.CouponRedeemActivity");
        intent.putExtra("jumpToCouponRedeem", 2);
        SafeStartActivityUtil.startActivity(this.activity, intent);

        PassAndTicketBIReportUtil.reportViewEvent(
                this.activity, this.activity.getClass().getSimpleName(), ACTION_CODE_REDEMPTION_ADD_CLICK);
    }
}
