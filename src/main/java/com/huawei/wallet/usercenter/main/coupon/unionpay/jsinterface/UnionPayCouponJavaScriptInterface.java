/*
 * Exposes one method to script in the coupon web page. Given a service card id, it looks up the
 * stored card, parses the card's saved JSON text, adds the current city code from the shared data
 * manager under "cityCode", logs and reports the result, and returns the JSON text to the page.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.coupon.unionpay.datamanager.UnionPayDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayCouponJavaScriptInterface extends BaseJSInterface {

    public static final String TAG = "UnionPayCouponJavaScriptInterface";

    public UnionPayCouponJavaScriptInterface() {
        super(null, null);
    }

    @Override
    public String getJSInterfaceName() {
        return "UnionPayCouponGetServiceCardInfoApi";
    }

    @JavascriptInterface
    public String getUnionPayCouponInfo(String serviceCardId) {
        ServiceCardDBInfo servicecardDBInfo = ServiceCardAllDBManager.getInstance().queryServiceCardByServiceCardId(serviceCardId);
        // When no card is stored for this id, the method falls through to the empty string, the
        // same result as card text that cannot be parsed.
        if (servicecardDBInfo != null) {
            String serviceCard = servicecardDBInfo.getServiceCard();
            JSONObject newJsonObject;
            try {
                newJsonObject = new JSONObject(serviceCard);
                LogC.infoWithFlag(TAG, "getUnionPayCouponInfo cityCode is " + UnionPayDataManager.getInstance().getCityCode(), false);
                // Putting a null value removes the key, so the page gets no cityCode field until a
                // code has been set.
                newJsonObject.put("cityCode", UnionPayDataManager.getInstance().getCityCode());
                BaseHianalyticsUtil.reportDescriptionWithLog("coupon_event_id", 2, "getUnionPayCouponInfo：" + newJsonObject.toString() + ";servicecardId：" + serviceCardId);
                return newJsonObject.toString();
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "getUnionPayCouponInfo json exception", false);
            }
        }
        return "";
    }
}
