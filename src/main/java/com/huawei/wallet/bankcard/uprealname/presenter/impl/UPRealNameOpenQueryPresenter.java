/*
 * Combines three lookups into one QuickAuthInfoResponse: the union account open status, the
 * real-name status and the face-check flag from the real-name info query. queryUpAuthAndRealName
 * starts the account query. Only when that query succeeds does its callback make the two further
 * server calls, and it then passes the filled response to the caller's callback. queryRealNameInfo
 * builds its request and makes its server call through BaseCommonContext.getContext() rather than
 * the stored context.
 */
package com.huawei.wallet.bankcard.uprealname.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickAuthInfoResponse;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameInfoGetRequest;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class UPRealNameOpenQueryPresenter {
    public static final String TAG = "UPRealNameOpenQueryPresenter";
    public Context context;

    public UPRealNameOpenQueryPresenter(Context context) {
        this.context = context;
    }

    /**
     * Blocks on a server call; the reply may be null, which the caller checks for.
     */
    public UPRealNameInfoGetResponse queryRealNameInfo() {
        UPRealNameInfoGetRequest request = new UPRealNameInfoGetRequest();
        // Makes the same device identity choice as the apply request: the CPLC from the eSE API
        // when isDeviceUnsupported is true, otherwise the device id and device type name.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createEseApi(BaseCommonContext.getContext()).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext()));
        }
        return UPRealNameManager.getInstance(BaseCommonContext.getContext()).getRealNameInfoFromServer(request);
    }

    public void queryUpAuthAndRealName(final CommonCallBack callback) {
        LogC.infoWithFlag(TAG, "queryUPAuthAndRealName", false);
        UnionAccountInfoUtil.queryUnionAccountOpenedInfo(this.context, new CommonCallBack() {
            @Override
            public void onResult3(int resultCode, Object object, Object extra) {
                // All three flags start false and change only on a successful account query, so a
                // failed query reports all false.
                boolean realNameFlag = false;
                boolean needFaceCheck = false;
                boolean isAuthErrorStatus = false;
                QuickAuthInfoResponse response = new QuickAuthInfoResponse();
                if (resultCode == 0) {
                    // Both server calls here run on whatever thread invokes this callback and
                    // block it until they return.
                    realNameFlag = UPRealNameManager.getInstance(UPRealNameOpenQueryPresenter.this.context).queryStatusRealNameFromServer();
                    UPRealNameInfoGetResponse infoGetResponse = UPRealNameOpenQueryPresenter.this.queryRealNameInfo();
                    // A null reply or a null face-check value leaves needFaceCheck false.
                    if (infoGetResponse != null && infoGetResponse.getNeedFaceCheck() != null) {
                        needFaceCheck = infoGetResponse.getNeedFaceCheck().booleanValue();
                    }
                    // A non-String result is read as empty, so isAuthErrorStatus is true only for
                    // exactly "0"; for example, "1" or null gives false.
                    String openStatus = object instanceof String ? (String) object : "";
                    isAuthErrorStatus = TextUtils.equals(openStatus, "0");
                    LogC.infoWithFlag(UPRealNameOpenQueryPresenter.TAG,
                            "queryUPAuthAndRealName auth status:" + isAuthErrorStatus + ",real name status:" + realNameFlag + " isNeedFace:" + needFaceCheck,
                            false);
                } else {
                    LogC.errorWithFlagRaw(UPRealNameOpenQueryPresenter.TAG, "queryUPAuthAndRealName auth failed", false);
                }
                // The flag set by an open status of "0" is stored as alreadyAuth.
                response.setAlreadyAuth(isAuthErrorStatus);
                response.setAlreadyRealname(realNameFlag);
                response.setNeedFaceCheck(needFaceCheck);
                if (callback != null) {
                    // The caller gets the original resultCode along with the response, so it can
                    // tell a failed account query from one that returned all false.
                    callback.onResult3(resultCode, response, null);
                }
                LogC.info(UPRealNameOpenQueryPresenter.TAG, "queryUPAuthAndRealName end");
            }
        });
    }
}
