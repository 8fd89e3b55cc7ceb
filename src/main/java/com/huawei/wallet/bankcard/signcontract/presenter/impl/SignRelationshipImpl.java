/*
 * Drives two card-server flows off the caller's thread and reports each to the view: prepareSign
 * queries the contracts bound to this device, and signRelationship re-signs a contract with fresh
 * auth data. Each public method queues a task that creates its own SignContractServer, so no state
 * is kept between calls besides context and view. A null response counts as return code -99, and
 * any non-zero code makes the query show an empty list.
 */
package com.huawei.wallet.bankcard.signcontract.presenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.FingerUtil;
import com.huawei.wallet.bankcard.signcontract.model.SignContractServer;
import com.huawei.wallet.bankcard.signcontract.model.request.ReSignContractRequest;
import com.huawei.wallet.bankcard.signcontract.model.request.SignRelationshipRequest;
import com.huawei.wallet.bankcard.signcontract.model.response.SignRelationshipResponse;
import com.huawei.wallet.bankcard.signcontract.presenter.inter.IPresenterSignRelationship;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewSignRelationship;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

public class SignRelationshipImpl implements IPresenterSignRelationship {
    /**
     * The tag differs from the class name, and the log calls below repeat this literal instead of
     * using TAG.
     */
    public static final String TAG = "PresenterSignRelationship";

    public Context context;

    /**
     * May be null; every callback checks it first and otherwise drops the result.
     */
    public IViewSignRelationship view;

    public SignRelationshipImpl(Context context, IViewSignRelationship view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void prepareSign() {
        // Returns at once; both the query and the view callback run in the queued task.
        ThreadPoolFactory.executeByType(10010, "PresenterSignRelationship", "querySignRelationship", new Runnable() {
            public void run() {
                SignRelationshipImpl.this.doQuerySignRelationship();
            }
        });
    }

    public final void doQuerySignRelationship() {
        LogC.info("PresenterSignRelationship", " querySignRelationship ");
        SignRelationshipRequest request = new SignRelationshipRequest();
        // Follows the same device identity rule as the cancel flow: cplc on unsupported devices,
        // otherwise device id and type.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEInfoManager.getInstance(this.context).getAppVersion());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
        }
        SignRelationshipResponse signRelationshipResponse = new SignContractServer(this.context).querySignRelationship(request);
        int returnCode = -99;
        if (signRelationshipResponse != null)
            returnCode = signRelationshipResponse.returnCode;
        LogC.info("PresenterSignRelationship", " querySignRelationship returnCode is " + returnCode);
        // On code 0 the list is passed as returned, so it may be null if the response never set
        // it.
        if (returnCode == 0) {
            if (this.view != null)
                this.view.showWithholdContracts(signRelationshipResponse.getWithholdContracts());
        } else if (this.view != null) {
            this.view.showWithholdContracts(new ArrayList<>());
        }
    }

    @Override
    public void signRelationship(final String contractInfo, final String spReuseOrderId, final String clientPwd, final int authType) {
        // The Runnable calls doReSignContract with the arguments reordered as authType, clientPwd,
        // contractInfo, spReuseOrderId. Three of them are Strings, so a swap would still compile;
        // keep the two orders in step.
        ThreadPoolFactory.executeByType(10010, "PresenterSignRelationship", "reSignContract", new Runnable() {
            public void run() {
                SignRelationshipImpl.this.doReSignContract(authType, clientPwd, contractInfo, spReuseOrderId);
            }
        });
    }

    /**
     * Unlike the query and cancel flows, no cplc or device id is set here; only the auth data,
     * contractInfo and spReuseOrderId go into the request.
     */
    public final void doReSignContract(int authType, String clientPwd, String contractInfo, String spReuseOrderId) {
        LogC.info("PresenterSignRelationship", "reSignContract ");
        ReSignContractRequest reSignContractRequest = new ReSignContractRequest();
        // Both the type and the sign data derive from the one authType code, so they stay
        // consistent with each other.
        String clientPassType = FingerUtil.getTypeByCode(authType);
        String clientPass = FingerUtil.buildSignDataByCode(clientPwd, authType);
        reSignContractRequest.setClientPass(clientPass);
        reSignContractRequest.setClientPassType(clientPassType);
        reSignContractRequest.setContractInfo(contractInfo);
        reSignContractRequest.setSpReuseOrderId(spReuseOrderId);
        SignContractServer signContractServer = new SignContractServer(this.context);
        int returnCode = -99;
        CardServerBaseResponse cardServerBaseResponse = signContractServer.reSignContract(reSignContractRequest);
        if (cardServerBaseResponse != null)
            returnCode = cardServerBaseResponse.returnCode;
        LogC.info("PresenterSignRelationship", "reSignContract returnCode is " + returnCode);
        // Success means returnCode is 0, and a null reSignContract response yields (false, -99).
        if (this.view != null)
            this.view.onSignResult(returnCode == 0, returnCode);
    }
}
