/*
 * Runs pay-password verification on a secured window, then queries the user's identity status and
 * forwards to one of two pages. init shows the password dialog. A failed check records the
 * first-enter flag as true and finishes. A successful check records it as false and passes the
 * verify token and method to the identity presenter. The presenter reports back through
 * queryIidentitySuccess or queryIidentityFail, and both finish this activity, so it only routes
 * and shows no page of its own.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IidentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.LinkedHashMap;

public class IdentifyProxyActivity extends BaseMvpActivity implements IIdentity.IidentityView {


    private IidentityQueryPresenter queryPresenter;

    /**
     * Builds the presenter only once and reuses it on later calls, but registers it with the base
     * activity on every call.
     */
    @Override
    public void addPresenters() {
        if (queryPresenter == null) {
            queryPresenter = new IidentityQueryPresenter();
        }
        addPresenter(queryPresenter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.secureWindow(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void init() {
        UIUtil.setWindowSecure(getWindow(), true);
        // Verification starts as soon as the view is set up. The outcome arrives in
        // onPayPassVerifySuccess or onPayPassVerifyFail.
        showPayPassDialog();
    }
    //检测完支付密码回调

    @Override
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(getPrefixTag(), "IdentifyProxyActivity onPayPassVerifyFail errorCode = " + errCode, false);
        // The first-enter flag is true after a failed check and false after a successful one, so
        // it reflects the last verification outcome.
        HuaweiCardSPUtil.getInstance(getContext()).putBoolean("huaweicard_first_enter", true);
        finish();
        super.onPayPassVerifyFail(errCode, response);
    }

    @Override
    public void onPayPassVerifySuccess(String verifyToken, int verifyMethod) {
        LogHuaweiCard.info(getPrefixTag(), "OpenCardNaviActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(verifyToken, verifyMethod);
        LogHuaweiCard.info(getPrefixTag(), "first enter success", false);
        HuaweiCardSPUtil.getInstance(getContext()).putBoolean("huaweicard_first_enter", false);
        // Relies on addPresenters() having created queryPresenter before verification completes.
        queryPresenter.queryIdentity(getContext(), verifyToken, verifyMethod);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_identify_proxy;
    }


    @Override
    public void queryIidentitySuccess(HCardApplyStep1Response hCardApplyStep1Response) {
        // Each field stays null unless the response holds a non-empty value. A null response
        // leaves all four null, so no page is opened and the activity just finishes.
        String identityStatus = null;
        String name = null;
        String certifId = null;
        String transactionId = null;
        if (hCardApplyStep1Response != null) {

            if (!TextUtils.isEmpty(hCardApplyStep1Response.getIdentityStatus())) {
                identityStatus = hCardApplyStep1Response.getIdentityStatus();
            }

            if (!TextUtils.isEmpty(hCardApplyStep1Response.getName())) {
                name = hCardApplyStep1Response.getName();
            }

            if (!TextUtils.isEmpty(hCardApplyStep1Response.getCertifId())) {
                certifId = hCardApplyStep1Response.getCertifId();
            }
            if (!TextUtils.isEmpty(hCardApplyStep1Response.getTransactionId())) {
                transactionId = hCardApplyStep1Response.getTransactionId();
                LogHuaweiCard.info(getPrefixTag(), "step1 transactionId is" + hCardApplyStep1Response.getTransactionId(), false);
            }
        }
        // An empty or missing status skips navigation entirely.
        if (!TextUtils.isEmpty(identityStatus)) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // Status "1" opens the non-identity page with only the status. Any other non-empty
            // value, such as "0", opens the identify page, which also gets the name and certifId.
            if ("1".equals(identityStatus)) {
                params.put("identityStatus", "1");
                IdentifyInfo info = new IdentifyInfo();
                info.setIdentityStatus(identityStatus);
                HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, info, transactionId);
            } else {

                params.put("identityStatus", "0");
                IdentifyInfo info = new IdentifyInfo();
                info.setIdentityStatus(identityStatus);
                info.setName(name);
                info.setCertifId(certifId);
                HuaweiCardPageJumpUtil.getInstance().jumpToIdentifyDefault(this, info, transactionId);

            }

        }
        // Runs after either jump or none, so the proxy leaves the back stack once routing is done.
        finish();
    }

    @Override
    public void queryIidentityFail(HCardApplyStep1Response hCardApplyStep1Response) {
        LogHuaweiCard.error("queryIidentityFail", false);
        // Expects a non-null response, because returnCode is read directly. Return code 3 with
        // error code I01010101 is only logged, and every failure path ends in finish.
        if (3 == hCardApplyStep1Response.returnCode) {
            if (TextUtils.equals(hCardApplyStep1Response.getErrorCode(), "I01010101")) {
                LogHuaweiCard.info(getPrefixTag(), "this case should not exist token invalid", false);

            }
        }
        finish();
    }

    @Override
    public String getPrefixTag() {
        return "IdentifyProxyActivity";
    }
}
