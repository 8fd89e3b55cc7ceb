/*
 * Provides methods a web page can call to get a membership card's transaction id and UserId3rd for
 * a given spId. Each value comes from the PassInfo handed to the constructor when that field is
 * non-empty. Otherwise it is fetched synchronously from the wallet server: an add-pass request
 * supplies the transaction id and a query-pass request supplies the user id. Server URLs are the
 * GRS "WALLET" address with a clientVersion parameter appended. Any exception, error code or empty
 * result yields an empty string, and an add-pass error code also asks the web view callback for a
 * network retry.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.webview.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.request.AddPassRequest;
import com.huawei.wallet.pass.common.server.request.QueryPassRequest;
import com.huawei.wallet.pass.common.server.response.AddPassResponse;
import com.huawei.wallet.pass.common.server.response.QueryPassResponse;
import com.huawei.wallet.pass.common.server.task.AddPassTask;
import com.huawei.wallet.pass.common.server.task.QueryPassTask;

import java.io.Serializable;
import java.util.List;

/**
 * JavaScript接口交互处理类
 */
public class MemberShipJavaScriptInterface {
    // 真正和卡详情填充数据的结构体
    private PassInfo passInfo;

    /**
     * Used to look up the server URL and version code; the query path switches to its application
     * context.
     */
    private Context context;

    /**
     * Only used to request a network retry after an add-pass error code, and it is called there
     * without a null check.
     */
    private AWebViewRootViewCallBack callBack;

    /**
     * Takes the PassInfo from the intent's "PassInfo" serializable extra. A missing extra, an
     * extra of another type or a null intent all leave passInfo null.
     */
    public MemberShipJavaScriptInterface(Context context, Intent intent, AWebViewRootViewCallBack iCallBack) {
        this.context = context;
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("PassInfo");
            if (serializable instanceof PassInfo) {
                this.passInfo = (PassInfo) serializable;
            } else {
                passInfo = null;
            }
        }
        callBack=iCallBack;
    }

    /**
     * Works like the intent constructor but takes the serializable directly; null or non-PassInfo
     * input leaves passInfo null.
     */
    public MemberShipJavaScriptInterface(Context context, Serializable serializable, AWebViewRootViewCallBack iCallBack) {
        this.context = context;
        if (serializable != null) {
            if (serializable instanceof PassInfo) {
                this.passInfo = (PassInfo) serializable;
            } else {
                passInfo = null;
            }
        }
        this.callBack = iCallBack;
    }

    /**
     * 获取TransactionId
     */
    @JavascriptInterface
    public String getTransactionId(String spId) {
        if (passInfo == null || TextUtils.isEmpty(passInfo.getTransactionId())) {
            return addPassAndGetTransactionId(context, spId);
        } else {
            LogC.i(
                    "MemberShipJavaInterface",
                    " MemberShipJavaScriptInterface passinfo getTransactionId isEmpty? "
                            + TextUtils.isEmpty(passInfo.getTransactionId()),
                    true);
            return passInfo.getTransactionId();
        }
    }

    /**
     * 获取UserId3rd
     */
    @JavascriptInterface
    public String getUserAccountId(String spId) {
        if (passInfo == null || TextUtils.isEmpty(passInfo.getUserId3rd())) {
            return queryUserAccountId(spId);
        } else {
            LogC.i(
                    "MemberShipJavaInterface",
                    " MemberShipJavaScriptInterface passinfo getUserId3rd isEmpty? "
                            + TextUtils.isEmpty(passInfo.getUserId3rd()),
                    true);
            return passInfo.getUserId3rd();
        }
    }

    /**
     * addPass接口调用
     *
     * @param context
     * @param spId
     * @return
     */
    private String addPassAndGetTransactionId(Context context, String spId) {
        AddPassRequest request = new AddPassRequest();
        request.setPassSource(2);
        request.setPassType("1100");
        request.setCardId(spId);
        request.setCardNo(null);
        request.setCardName(null);
        try {
            String clientUrl = OverSeasManager.getInstance(context).getGrsUrlSync("WALLET")
                    + "?clientVersion=" + PackageUtil.getVersionCode(context);
            AddPassTask addPassTask = new AddPassTask(context, clientUrl);
            AddPassResponse response = addPassTask.processTask(request);
            return handleAddPassResponse(response);
        } catch (RuntimeException e) {
            LogC.e(("MemberShipJavaInterface"), "getLocalTransactionId RuntimeException ", false);
        } catch (Exception e) {
            LogC.e(("MemberShipJavaInterface"), "getLocalTransactionId Exception ", false);
        }
        return "";
    }

    /**
     * 处理AddPass接口
     *
     * @param response
     * @return
     */
    private String handleAddPassResponse(AddPassResponse response) {
        if (response != null) {
            int errorCode = response.getReturnCode();
            if (errorCode == 0) {
                LogC.i(
                        "MemberShipJavaInterface",
                        " handleAddPassResponse transactionId is Empty ? "
                                + TextUtils.isEmpty(response.getTransactionId()),
                        true);
                return response.getTransactionId();
            } else {
                LogC.e(
                        ("MemberShipJavaInterface"),
                        "handleAddPassResponse getTransactionId is error ,errorCode is " + errorCode,
                        false);
                callBack.netErrorRetry(false);
            }
        }
        return "";
    }

    /**
     * QueryPass接口
     *
     * @param spId
     * @return
     */
    private String queryUserAccountId(String spId) {
        QueryPassRequest request = new QueryPassRequest();
        request.setPageSize(50);
        request.setPassType("1100");
        request.setCardName(spId);
        request.setCardNo("1970-01-01 00:00:00");
        return queryPassFromServer(request);
    }

    /**
     * query请求获取passList
     *
     * @param request
     */
    private String queryPassFromServer(QueryPassRequest request) {
        try {
            String clientUrl = OverSeasManager.getInstance(context).getGrsUrlSync("WALLET") + "?clientVersion="
                    + PackageUtil.getVersionCode(context.getApplicationContext());
            QueryPassTask queryPassTask = new QueryPassTask(context.getApplicationContext(), clientUrl);
            QueryPassResponse response = queryPassTask.processTask(request);
            return handleQueryPassResponse(response);
        } catch (RuntimeException e) {
            LogC.e("MemberShipJavaInterface", "queryPassFromServer RuntimeException ", false);
        } catch (Exception e) {
            LogC.e("MemberShipJavaInterface", "queryPassFromServer Exception ", false);
        }
        return "";
    }

    /**
     * QueryPass接口
     *
     * @param response
     */
    private String handleQueryPassResponse(QueryPassResponse response) {
        if (response != null) {
            int errorCode = response.getReturnCode();
            if (errorCode == 0) {
                List<PassInfo> spCardInfoList = response.getPassInfos();
                if (spCardInfoList != null && spCardInfoList.size() > 0) {
                    LogC.i(
                            ("MemberShipJavaInterface"),
                            "handQueryPassResponse getUserId3rd isEmpty ? "
                                    + TextUtils.isEmpty(spCardInfoList.get(0).getUserId3rd()),
                            true);
                    return spCardInfoList.get(0).getUserId3rd();
                }
            } else {
                LogC.e(("MemberShipJavaInterface"),
                        "getUserId is error ,errorCode is " + errorCode, false);
            }
        }
        return "";
    }
}
