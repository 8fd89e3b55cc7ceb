/*
 * Builds and submits two support queries, one for signing and one for visitors. Each method fills
 * its request with a terminal type, the device model and ROM version fields, picking the version
 * source by whether the device is reported as another phone. It then hands a task to the thread
 * pool under type 10010 and returns before the query ends; the task reports back through the
 * ResultCall. The visitors query also turns off service-token auth.
 */
package com.huawei.wallet.business.huaweicard.impl.support.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.impl.support.request.HCardUserAccessQueryRequest;
import com.huawei.wallet.business.huaweicard.impl.support.request.VisitorsSupportRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardUserAccessQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.response.VisitorsSupportResponse;
import com.huawei.wallet.business.huaweicard.impl.support.task.SignSupportQueryTask;
import com.huawei.wallet.business.huaweicard.impl.support.task.VisitorsSupportQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ThirdPartyPhoneUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HuaweiCardSupportModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HuaweiCardSupportModel";

    public static class Singleton {
        public static final HuaweiCardSupportModel INSTANCE = new HuaweiCardSupportModel();

        /**
         * A holder class, so INSTANCE is created on the first getInstance call.
         */
        public static HuaweiCardSupportModel getInstance() {
            return INSTANCE;
        }
    }

    public static HuaweiCardSupportModel getInstance() {
        return HuaweiCardSupportModel.Singleton.getInstance();
    }

    /**
     * 签约信息查询
     *
     * @param context  上下文
     * @param callback 回调对象
     */
    public void queryUserAccess(Context context, ResultCall<HCardUserAccessQueryResponse> callback) {
        HCardUserAccessQueryRequest request = new HCardUserAccessQueryRequest(null, null);
        // isDeviceUnsupported decides the value: "1" when it returns true, "2" otherwise.
        request.setTerminalType(CommonUtil.isDeviceUnsupported() ? "1" : "2");
        String terminal = PhoneDeviceUtil.getModelForBrand();
        // A null or empty model is sent as the literal string "null", never as a blank field.
        request.setTerminal(TextUtils.isEmpty(terminal) ? "null" : terminal);
        // Other phones take their ROM version from Build.DISPLAY and their level from the compat
        // helper; all other devices use the ROM SDK level and the display-version constant, again
        // falling back to "null".
        if (PhoneDeviceUtil.isOtherPhone()) {
            request.setRomVersion(Build.DISPLAY);
            request.setEmuiVersion(ThirdPartyPhoneUtil.getCompatLevel());
        } else {
            request.setEmuiVersion(RomUtil.getRomSdkInt());
            String displayVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
            request.setRomVersion(TextUtils.isEmpty(displayVersion) ? "null" : displayVersion);
        }
        // The call is asynchronous, so callers must wait for the callback rather than a return
        // value.
        ThreadPoolFactory.executeByType(10010, TAG, "signSupportQuery",
                new SignSupportQueryTask(context, callback, request));
    }

    /**
     * 游客模式支持查询
     *
     * @param context  上下文
     * @param callback 回调对象
     */
    public void queryVisitorsSupport(Context context, ResultCall<VisitorsSupportResponse> callback) {
        VisitorsSupportRequest request = new VisitorsSupportRequest(null, null);
        // These steps repeat the field setup in queryUserAccess, so a change to one method should
        // be mirrored in the other.
        request.setTerminalType(CommonUtil.isDeviceUnsupported() ? "1" : "2");
        String terminal = PhoneDeviceUtil.getModelForBrand();
        request.setTerminal(TextUtils.isEmpty(terminal) ? "null" : terminal);
        if (PhoneDeviceUtil.isOtherPhone()) {
            request.setRomVersion(Build.DISPLAY);
            request.setEmuiVersion(ThirdPartyPhoneUtil.getCompatLevel());
        } else {
            request.setEmuiVersion(RomUtil.getRomSdkInt());
            String displayVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
            request.setRomVersion(TextUtils.isEmpty(displayVersion) ? "null" : displayVersion);
        }
        // Besides the task class, this is the only field that differs from the signing query.
        request.setIsNeedServiceTokenAuth(false);
        ThreadPoolFactory.executeByType(10010, TAG, "visitorsSupportQuery",
                new VisitorsSupportQueryTask(context, callback, request));
    }
}
