/*
 * Static helpers that open a code page through a service-card launch. The redirect string is
 * parsed as JSON into a TripFaJumpUrlBean, and its two URLs fill a BaseServiceCardBean, which
 * LoadIconListUtil opens. The host is then finished if it is a ThirdInvokeActivity, and the click
 * is reported twice. jumpToTripCode is a shortcut with a fixed report label and no phone.
 */
package com.huawei.wallet.usercenter.epidemic;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.usercenter.epidemic.model.TripFaJumpUrlBean;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;

public class EpidemicPreventionUtil {
    public static final String TAG = "EpidemicPreventionUtil";

    /**
     * 唤起支付宝行程码
     *
     * @param activity 操作活动
     * @param param    参数
     */
    public static void jumpToTripCode(Activity activity, String param) {
        // An empty phone means no phone or timestamp is appended to the H5 URL.
        jumpFastApp(activity, param, "click params for trip code", "");
    }

    /**
     * 唤起支付宝快应用
     *
     * @param activity      操作活动
     * @param redirectUrl   跳转url
     * @param biParam       上报参数
     * @param phone         手机号
     */
    public static void jumpFastApp(Activity activity, String redirectUrl, String biParam, String phone) {
        // redirectUrl must be non-empty JSON. Empty or unparseable input returns before anything
        // is opened or reported.
        if (StringUtil.isEmpty(redirectUrl, false)) {
            LogC.error(TAG, "jumpFastApp redirectUrl is null", false);
            return;
        }
        TripFaJumpUrlBean jumpUrlBean = StringUtil.fromJson(redirectUrl, TripFaJumpUrlBean.class);
        if (jumpUrlBean == null) {
            LogC.error(TAG, "jumpFastApp parse jumpUrlBean failed.", false);
            return;
        }
        String faJumpUrl = jumpUrlBean.getAliPayUrl();
        String jumpUrl = jumpUrlBean.getH5Url();
        // The H5 URL is assumed to already carry a query string. For example, "...?id=5" becomes
        // "...?id=5&phone=<phone>&t=<current millis>", and the timestamp makes each URL distinct.
        if (!StringUtil.isEmpty(phone, false)) {
            jumpUrl = jumpUrl + "&phone=" + phone + "&t=" + System.currentTimeMillis();
        }
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        // The getAliPayUrl value goes to the sub redirect, and the possibly extended H5 URL goes
        // to reserve redirect 1.
        baseServiceCardBean.setSubRedirectUrl(faJumpUrl);
        baseServiceCardBean.setReserveRedirectUrl1(jumpUrl);
        // Only the health-code report label sets OS type "1"; the trip-code label leaves the
        // bean's default.
        if ("click params for health code".equals(biParam)) {
            baseServiceCardBean.setOsType("1");
        }
        LoadIconListUtil.getInstance().openServiceCard(activity, baseServiceCardBean);
        // Only a ThirdInvokeActivity host is finished after the launch; other callers stay open.
        if (activity instanceof ThirdInvokeActivity) {
            activity.finish();
        }
        // The same event id is sent twice: as analytics with a click_code parameter, then as a
        // message holding the raw redirect JSON and the label.
        ReportUtil.event("event_id_click_epidemic_pre_code").analytics().context(activity).param("click_code", biParam).report();
        ReportUtil.event("event_id_click_epidemic_pre_code").message("click_code-URL:" + redirectUrl + ", biParams:" + biParam).report();
    }
}
