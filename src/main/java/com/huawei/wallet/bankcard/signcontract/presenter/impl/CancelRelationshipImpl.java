/*
 * Cancels one withhold contract off the caller's thread. cancelRelationship queues a task that
 * builds a SignContractCancelRequest from the device identity, the contract's card reference and
 * the auth data, sends it through SignContractServer.rescindContract, and reports to the view. The
 * view gets a success flag and the return code, with -99 standing for no response at all. The
 * callback runs from the queued task, not from the caller of cancelRelationship.
 */
package com.huawei.wallet.bankcard.signcontract.presenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.FingerUtil;
import com.huawei.wallet.bankcard.signcontract.model.SignContractServer;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.model.request.SignContractCancelRequest;
import com.huawei.wallet.bankcard.signcontract.presenter.inter.IPresenterCancelRelationship;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewCancelRelationship;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CancelRelationshipImpl implements IPresenterCancelRelationship {
    public static final String TAG = "CancelRelationshipImpl";

    public Context context;

    /**
     * May be null, in which case the result is only logged.
     */
    public IViewCancelRelationship view;

    public CancelRelationshipImpl(Context context, IViewCancelRelationship view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void cancelRelationship(String clientPwd, int authType, WithholdContract withholdContract) {
        // Returns at once; the Runnable captures the arguments and calls doCancelRelationship with
        // them in a different order.
        ThreadPoolFactory.executeByType(10010, "CancelRelationshipImpl", "cancelRelationship", new Runnable() {
            public final void run() {
                CancelRelationshipImpl.this.doCancelRelationship(withholdContract, authType, clientPwd);
            }
        });
    }

    public final void doCancelRelationship(WithholdContract withholdContract, int authType, String clientPwd) {
        LogC.info("CancelRelationshipImpl", "cancelRelationship ");
        SignContractCancelRequest signContractCancelRequest = new SignContractCancelRequest();
        // Unsupported devices are identified by cplc taken from the ESEInfoManager app version,
        // and others by device id and type; exactly one branch runs.
        if (CommonUtil.isDeviceUnsupported()) {
            signContractCancelRequest.setCplc(ESEInfoManager.getInstance(this.context).getAppVersion());
        } else {
            signContractCancelRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
            signContractCancelRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
        }
        // withholdContract is dereferenced here on the pool thread, so a null contract ends the
        // task before the view is called.
        signContractCancelRequest.setCardRefId(withholdContract.getCardRefId());
        String clientPassType = FingerUtil.getTypeByCode(authType);
        String clientPass = FingerUtil.buildSignDataByCode(clientPwd, authType);
        signContractCancelRequest.setClientPass(clientPass);
        signContractCancelRequest.setClientPassType(clientPassType);
        SignContractServer signContractServer = new SignContractServer(this.context);
        // The value stays -99 when rescindContract returns null, so the view then gets (false,
        // -99).
        int returnCode = -99;
        CardServerBaseResponse cardServerBaseResponse = signContractServer.rescindContract(signContractCancelRequest);
        if (cardServerBaseResponse != null) {
            returnCode = cardServerBaseResponse.returnCode;
        }
        LogC.info("CancelRelationshipImpl", "cancelRelationship returnCode is " + returnCode);
        // Success means returnCode is exactly 0: a code of 0 gives (true, 0), and any other code,
        // such as -99, gives false with that code.
        if (this.view != null)
            this.view.onCancelResult(returnCode == 0, returnCode);
    }
}
