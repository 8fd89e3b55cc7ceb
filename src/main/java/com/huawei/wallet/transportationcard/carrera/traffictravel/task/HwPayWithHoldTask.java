/*
 * Sets up automatic withholding for one issuer and reports each outcome to a Handler as an empty
 * message. startEntrust stores the issuer and handler, then queries auto-recharge state on a
 * thread pool, passing this object as the callback. If the first record has status "0", the flow
 * ends with message 4114. Otherwise openEntrust requests a sign-entrust, and a successful reply's
 * withhold string goes to the pay SDK's withhold call. issuerId and handler are shared fields that
 * the later callbacks read, so startEntrust must run first.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.app.Activity;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.WithholdResult;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.OpenAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.transportationcard.function.postpaidcard.HwPayWithHoldUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HwPayWithHoldTask implements OpenAutoRechargeCallBack, QueryAutoRechargeCallBack {
    /**
     * These two codes equal the literals that onOpenAutoRechargeFailed compares against, so a
     * change to one must be matched in the other.
     */
    public static final int CODE_ENTRUSTING = 39413001;

    public static final int CODE_PARAM_ERROR = 39413002;

    public static final String TAG = "HwPayWithHoldTask";

    /**
     * Created lazily by getInstance. Once it is set, later calls get the same object and the
     * Activity from the first call, whatever Activity they pass.
     */
    public static volatile HwPayWithHoldTask instance = null;

    public Activity activity;

    public String issuerId;

    /**
     * Set only by startEntrust; dealWithholdResult and onAutoRechargeResult send to it without a
     * null check.
     */
    public Handler handler;

    public HwPayWithHoldTask(Activity activity) {
        this.activity = activity;
    }

    public static HwPayWithHoldTask getInstance(Activity activity) {
        if (instance == null) {
            instance = new HwPayWithHoldTask(activity);
        }
        return instance;
    }

    @Override
    public void onOpenAutoRechargeStart() {
        LogC.info("HwPayWithHoldTask", "entrust error,no mercWithHoldStr");
    }

    @Override
    public void onOpenAutoRechargeFailed(int code, ErrorInfo errorInfo) {
        LogC.info("HwPayWithHoldTask", "startHwPayEntrust onOpenFailed " + code);
        if (39413001 == code)
            LogC.info("HwPayWithHoldTask", "openHwpayEntrust in entrusting");
        if (39413002 == code)
            LogC.info("HwPayWithHoldTask", "openHwpayEntrust param error");
    }

    /**
     * The single-item list holds logic card number "0000", the same value openEntrust and
     * saveEntrustMercOrderNo use. The query runs off the calling thread, and its result comes back
     * through onAutoRechargeResult.
     */
    public void startEntrust(String issuerId, String queryInfo, Handler handler) {
        this.issuerId = issuerId;
        this.handler = handler;
        List<String> list = new ArrayList<>();
        list.add("0000");
        ThreadPoolFactory.executeByType(10010, "HwPayWithHoldTask", "getHwPayEntrust", new QueryAutoRechargeRunnable(this.activity, this, list, queryInfo));
    }

    /**
     * Sends exactly one message: returnCode "0" gives 4115, "30000" gives 4118, and a null result
     * or any other code gives 4116. For example, returnCode "1" sends 4116.
     */
    public final void dealWithholdResult(WithholdResult result) {
        if (result == null) {
            LogC.error("HwPayWithHoldTask", "dealWithholdResult is null", false);
            this.handler.sendEmptyMessage(4116);
            return;
        }
        String returnCode = result.getReturnCode();
        LogC.error("HwPayWithHoldTask", "dealWithholdResult returnCode = " + returnCode, false);
        if ("0".equals(returnCode)) {
            this.handler.sendEmptyMessage(4115);
        } else if ("30000".equals(returnCode)) {
            this.handler.sendEmptyMessage(4118);
        } else {
            this.handler.sendEmptyMessage(4116);
        }
    }

    /**
     * Passes this object as the callback, so the reply returns through the onOpenAutoRecharge
     * methods.
     */
    public final void openEntrust() {
        SignEntrustRequest request = new SignEntrustRequest();
        request.setIssuerId(this.issuerId);
        request.setLogicCardNo("0000");
        request.setTypeByFlag(true);
        request.setPayChannel("hwpay");
        request.setSignNo("3");
        AutoRechargeUtil.openAutoRecharge(this.activity, request, this);
    }

    /**
     * If the pay API lacks WITHHOLD support, this returns null and sends 4117 when a handler is
     * set. Otherwise it returns the SDK result for a DIRECT_PAY bundle built from withholdStr.
     */
    public WithholdResult doWithhold(String withholdStr) {
        PayApi payApi = Pay.initPay(this.activity);
        if (!HwPayWithHoldUtil.checkSupportWithhold(payApi, "WITHHOLD")) {
            if (this.handler != null)
                this.handler.sendEmptyMessage(4117);
            return null;
        }
        return payApi.withhold(HwPayWithHoldUtil.buildPayBundle(withholdStr, "DIRECT_PAY"));
    }

    /**
     * On the unsupported path the handler gets 4117 and then 4116, because the null result still
     * reaches dealWithholdResult.
     */
    public final void withholdAndDeal(String withholdStr) {
        WithholdResult result = doWithhold(withholdStr);
        dealWithholdResult(result);
    }

    @Override
    public void onOpenAutoRechargeSuccess(String info, SignEntrustResponse response) {
        LogC.info("HwPayWithHoldTask", "onOpenSuccess " + response);
        if (response == null)
            return;
        // A missing or empty withhold string ends the flow with no handler message.
        if (StringUtil.isEmpty(response.getMercWithHoldStr(), true))
            return;
        // The merchant order number is saved before withholding, so it stays stored even if the
        // withhold fails.
        HwPayWithHoldUtil.saveEntrustMercOrderNo(this.activity, "0000", response.getMercWithholdInfo().getMercOrderNo(), this.issuerId);
        withholdAndDeal(response.getMercWithHoldStr());
    }

    // Opens the entrust unless the first auto recharge record already has status "0".
    @Override
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> list) {
        // A null or empty list, a null first record, or any status other than "0" all lead to
        // openEntrust. Records after the first are never read.
        if (ListUtils.isEmpty(list) || list.size() <= 0) {
            openEntrust();
            return;
        }
        AutoRecharge autoRecharge = list.get(0);
        if (autoRecharge == null) {
            openEntrust();
            return;
        }
        if (!"0".equals(autoRecharge.getStatus())) {
            openEntrust();
            return;
        }
        this.handler.sendEmptyMessage(4114);
    }
}
