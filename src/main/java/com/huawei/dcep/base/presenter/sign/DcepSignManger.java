/*
 * Asks a DcepServer to sign text and to verify signatures, behind one shared instance created on
 * the first getInstance call. getSign joins its fields with & and verifySign joins five request
 * fields with |, both through DcepSignUtil, then each sends the text with an issuer id. Each call
 * builds a fresh DcepServer from the given context into the server field, so the field holds
 * whichever context was used last.
 */
package com.huawei.dcep.base.presenter.sign;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.dcep.base.aidl.model.DcepThirdAppAidlRequest;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepSignApplyRequest;
import com.huawei.dcep.base.server.request.DcepSignVerifyRequest;
import com.huawei.dcep.base.server.response.DcepSignApplyResponse;
import com.huawei.dcep.base.server.response.DcepSignVerifyResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DcepSignManger {
    private static final String TAG = "tag-" + DcepSignManger.class.getSimpleName();

    private DcepServer server;


    public static DcepSignManger getInstance() {
        return DcepSignManger.Single.dcepSignManger;
    }

    static class Single {
        @SuppressLint("StaticFieldLeak")
        private static DcepSignManger dcepSignManger = new DcepSignManger();

        private Single() {
        }
    }

    public String getSign(Context context, List<String> signList) {
        server = new DcepServer(context);
        DcepSignApplyRequest signApplyRequest = new DcepSignApplyRequest();

        signApplyRequest.setTxt(DcepSignUtil.signConnect(signList));
        // The issuer id for signing comes from the bank number saved in DcepSpUtil, while
        // verification uses the request's org instead.
        signApplyRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());

        DcepSignApplyResponse response = server.dcepSignApply(signApplyRequest);

        // A missing response and a nonzero returnCode both yield an empty string, so callers
        // cannot tell them apart by the result alone.
        if (response == null) {
            LogC.i(TAG, "get sign response is null");
            return "";
        }


        String sign = "";
        if (response.returnCode == 0) {
            sign = response.getSignedTxt();
        } else {
            LogC.e(TAG, "get sign failed, returnCode is: " + response.returnCode);
        }

        return sign;
    }

    public int verifySign(Context context, DcepThirdAppAidlRequest requestBean) {
        server = new DcepServer(context);

        Gson gson = new Gson();
        LogC.d(TAG, String.format(Locale.ROOT, "add aid request is %s", gson.toJson(requestBean)));

        DcepSignVerifyRequest signApplyRequest = new DcepSignVerifyRequest();
        // The order of these five fields fixes the joined text, e.g. type A, org B, wallet C, aid
        // D and time E give A|B|C|D|E; reordering changes the text sent for checking.
        List<String> verifyList = new ArrayList<>();
        verifyList.add(requestBean.getOperatorType());
        verifyList.add(requestBean.getOrg());
        verifyList.add(requestBean.getWalletId());
        verifyList.add(requestBean.getInstAid());
        verifyList.add(requestBean.getTimeStamp());
        signApplyRequest.setTxt(DcepSignUtil.verifyConnect(verifyList));

        signApplyRequest.setIssuerId(requestBean.getOrg());
        signApplyRequest.setSign(requestBean.getAddSign());

        DcepSignVerifyResponse response = server.dcepSignVerify(signApplyRequest);

        if (response == null) {
            LogC.i(TAG, "verify sign response is null");
            return -1;
        }

        // Only returnCode 0 maps to 0; a null response or any other code gives -1.
        int returnCode = -1;
        if (response.returnCode == 0) {
            returnCode = 0;
        } else {
            LogC.e(TAG, "verify failed, returnCode is: " + response.returnCode);
        }

        return returnCode;
    }
}
