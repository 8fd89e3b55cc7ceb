/*
 * Once a parameter sync ends, rereads the one-click support-bank URL through
 * BindCardCommonModel.queryOneClickSupportBankUrl and posts it to callback via
 * UIUtil.runOnUIThread. Because ParamCallback routes a failed sync into onSyncParamList, callback
 * still receives a value then. callback must be assigned first.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.List;

class OneClickSupportBankLinkCallback implements BindCardCommonModel.ParamCallback {
    Caller.One callback;

    @Override
    public void onSyncParamList(List<ParamInfo> list) {
        LogPetalPay.info("BindCardCommonModel", "queryOneClickSupportBankLink, onSyncParamList");
        String oneClickSupportBankUrl = BindCardCommonModel.queryOneClickSupportBankUrl();
        UIUtil.runOnUIThread(() -> notifyUrl(callback, oneClickSupportBankUrl));
    }

    private static void notifyUrl(Caller.One callback, String oneClickSupportBankUrl) {
        callback.onCall(oneClickSupportBankUrl);
    }
}
