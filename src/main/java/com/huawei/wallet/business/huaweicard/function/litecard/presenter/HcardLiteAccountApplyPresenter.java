/*
 * Builds a "LITE" account application request from device and location details, hands it with the
 * caller's channel values to the shared apply model, and routes the asynchronous reply to the
 * attached view. applyAccount fills the request and stores the channel data on the model singleton
 * before starting the call. The model then invokes handleApplyResponse, which chooses a view
 * method by return code and reports the outcome to the BI utility. Once the presenter is detached
 * or has no view, a reply is neither shown nor reported.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcardLiteAccountApplyModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountApplyRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteAccountApplyView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ThirdPartyPhoneUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HcardLiteAccountApplyPresenter extends BasePresenter<HcardLiteAccountApplyView> {
    public HcardLiteAccountApplyPresenter() {
    }

    @Override
    public void onAttached() {

    }

    /**
     * 申请精简号
     *
     * @param channel      channel
     * @param channelExt   channel ext
     * @param channelExtra channel extra
     */
    public void applyAccount(String channel, String channelExt, String channelExtra) {
        HcardLiteAccountApplyRequest applyRequest = new HcardLiteAccountApplyRequest("LITE");
        applyRequest.setArea(WalletHmsLocationManager.getInstance().getSubAdminArea2());
        // Terminal type is "1" when CommonUtil reports the device as unsupported, and "2"
        // otherwise.
        applyRequest.setTerminalType(CommonUtil.isDeviceUnsupported() ? "1" : "2");
        // 三方手机 romVersion传 display  emuiVersion传  兼容级别
        if (PhoneDeviceUtil.isOtherPhone()) {
            applyRequest.setRomVersion(Build.DISPLAY);
            applyRequest.setEmuiVersion(ThirdPartyPhoneUtil.getCompatLevel());
        } else {
            // On other devices the ROM SDK level fills the version field. The display version
            // fills the ROM version, and an empty display version is sent as the literal text
            // "null" so the field is never blank.
            applyRequest.setEmuiVersion(RomUtil.getRomSdkInt());
            String version = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
            version = TextUtils.isEmpty(version) ? "null" : version;
            applyRequest.setRomVersion(version);
        }
        // The channel data is stored on the shared model singleton before the call. A second
        // apply that starts before this one finishes overwrites it.
        HcardLiteAccountApplyModel.getInstance().setChannel(channel);
        HcardLiteAccountApplyModel.getInstance().setChannelExt(channelExt);
        HcardLiteAccountApplyModel.getInstance().setChannelExtra(channelExtra);
        HcardLiteAccountApplyModel.getInstance().applyAccount(getContext(), applyRequest, (response) -> handleApplyResponse(response));
    }

    public final void handleApplyResponse(HcardLiteAccountApplyResponse response) {
        // Returning here also skips the BI report below, so a reply that arrives after detach
        // leaves no record.
        if (isDetached() || getView() == null) {
            return;
        } else if (response.getReturnCode() == 0) {
            getView().showApplyDetail(response);
        } else {
            getView().showApplyResult(response);
        }
        // The numeric return code becomes the BI result text, for example 0 becomes "0".
        String resultCode = response.getReturnCode() + "";
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027001", resultCode, response.getErrorCodeMsg(""), response.getErrorCode(), "0", new BiExtendData("LITE", null));
    }
}
