/*
 * Fetches account details through DcepServer's account query and turns parts of the reply into
 * model objects with Gson. Each public method builds the same request (issuer ID from preferences,
 * query type "1"), sends it through a new DcepServer and parses a different field: real-name info,
 * the soft wallet or the hard wallet list. Each call issues its own query, so needing all three
 * parts costs three requests. Every method returns null when the reply is null or its field fails
 * to parse.
 */
package com.huawei.dcep.base.presenter.walletinfo.httpsoftwalletinfo;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.dcep.base.model.UserInfo;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class DcepWalletInfoManger {
    private static final String TAG = "tag-" + DcepWalletInfoManger.class.getSimpleName();
    private DcepServer server;
    /**
     * The anonymous subclass keeps the full generic type, so Gson builds a list of HardWalletInfo
     * objects rather than untyped maps.
     */
    private static TypeToken<ArrayList<HardWalletInfo>> token = new TypeToken<ArrayList<HardWalletInfo>>() {
    };

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once even across threads.
     */
    static class Single {
        @SuppressLint("StaticFieldLeak")
        private static DcepWalletInfoManger dcepWalletInfoManger = new DcepWalletInfoManger();

        private Single() {
        }
    }

    public static DcepWalletInfoManger getInstance() {
        return Single.dcepWalletInfoManger;
    }

    /**
     * 调用数币账户管理接口查询实名信息
     *
     * @return UserInfo
     */
    public UserInfo getUserInfo(Context context) {
        // The shared server field is replaced on every call, so concurrent callers on the
        // singleton overwrite each other's reference; only the local call result is used.
        server = new DcepServer(context);
        DcepAccountQueryRequest dcepAccountQueryRequest = new DcepAccountQueryRequest();
        dcepAccountQueryRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        dcepAccountQueryRequest.setQueryType("1");
        DcepAccountQueryResponse dcepAccountQueryResponse = server.dcepAccountQuery(dcepAccountQueryRequest);
        if (dcepAccountQueryResponse != null) {
            try {
                // Gson returns null for a null JSON string, so a reply without real-name info also
                // yields null.
                return new Gson().fromJson(dcepAccountQueryResponse.getRealNameInfo(), UserInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "JsonSyntaxException");
            }
        }
        return null;
    }

    /**
     * 调用数币账户管理接口查询软钱包基本信息
     *
     * @return DcepSoftWalletInfo
     */
    public DcepSoftWalletInfo getSoftWalletInfo(Context context) {
        server = new DcepServer(context);
        DcepAccountQueryRequest dcepAccountQueryRequest = new DcepAccountQueryRequest();
        dcepAccountQueryRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        dcepAccountQueryRequest.setQueryType("1");
        DcepAccountQueryResponse dcepAccountQueryResponse = server.dcepAccountQuery(dcepAccountQueryRequest);
        if (dcepAccountQueryResponse == null) {
            return null;
        }
        try {
            return new Gson().fromJson(dcepAccountQueryResponse.getSoftWalletInfo(), DcepSoftWalletInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "JsonSyntaxException");
        }
        return null;
    }

    /**
     * 获取用户硬钱包信息
     *
     * @return List<HardWalletInfo>
     */
    public List<HardWalletInfo> getHardWalletInfo(Context context) {
        server = new DcepServer(context);
        DcepAccountQueryRequest dcepAccountQueryRequest = new DcepAccountQueryRequest();
        dcepAccountQueryRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        dcepAccountQueryRequest.setQueryType("1");
        DcepAccountQueryResponse dcepAccountQueryResponse = server.dcepAccountQuery(dcepAccountQueryRequest);
        if (dcepAccountQueryResponse == null) {
            return null;
        }
        try {
            // The list is turned back into text with toString and reparsed into the typed list
            // through token.
            return new Gson().fromJson(dcepAccountQueryResponse.getHardWalletInfoList().toString(), token.getType());
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "JsonSyntaxException");
        }
        return null;
    }
}
