/*
 * Verifies the user's face for a card bind on a worker thread and pushes the result straight to a
 * view supplied in the constructor, not through the attach state of BasePresenter. On success, it
 * stores the bank id (encrypted) and that bank's icon URL when the response carries basic card
 * info, then notifies the view. A DevOps BI event and a business BI event are sent for every
 * outcome. No detach or null check is made, so the view is called from the worker thread whatever
 * its state.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.LinkedHashMap;

@Deprecated
public class BindFaceVerifyPresenter {

    public static final String LOG_TAG = "BindFaceVerifyPresenter";

    /**
     * Set only by the constructor; used to build the service and to reach shared preferences.
     */
    public Context context;

    public RelationCard.BindFaceVerify view;

    public BindFaceVerifyPresenter(Context context, RelationCard.BindFaceVerify view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The request is captured as is and handed to doBindFaceVerify on a pool thread.
     */
    public void bindFaceVerify(final BindHCardFaceVerifyRequest request) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "bindFaceVerify", new Runnable() {
            @Override
            public void run() {
                doBindFaceVerify(request);
            }
        });
    }

    public final void doBindFaceVerify(BindHCardFaceVerifyRequest request) {
        OpenCardServiceImpl service = new OpenCardServiceImpl(context);
        BindHCardFaceVerifyResponse response = service.verifyBindHCardFace(request);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(LOG_TAG, "bindFaceVerify success", false);
            // When basic info is absent, nothing is stored, but onVerifySuccess is still called.
            if (response.getHcardBasicInfo() != null) {
                HuaweiCardSPUtil.getInstance(context).putEncryptedString(
                        "huawei_card_bank", response.getHcardBasicInfo().getBankId());
                HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_bank_url",
                        response.getHcardBasicInfo().getBankIconUrl(), response.getHcardBasicInfo().getBankId());
            }
            view.onVerifySuccess(response);
        } else if (-4 == response.getReturnCode()) {
            // A -4 return code shows the global request-control string, read through the view's
            // own context.
            view.onVerifyFailed(view.getContext().getString(R.string.wb_request_control_global));
        } else {
            LogHuaweiCard.info(LOG_TAG, "bindFaceVerify fail", false);
            // Unlike BindApplyPresenter, the failure message uses an empty string as the argument
            // to getErrorCodeMsg, not a localized system-error text.
            view.onVerifyFailed(response.getErrorCodeMsg(""));
        }
        // The BI extend data uses the bank id from the request, not the one from the response's
        // basic info.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_013",
                "HuaweiCard_013004",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                response.getReturnCode() == 0 ? "0" : "-2",
                new BiExtendData(request.getBankId(), null)
        );
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        extras.put("eventResult", response.getReturnCode() + "");
        BusinessBiUtil.reportBiWithExtras(view.getContext(),
                "action_relation_verify",
                request.getBankId(),
                extras);
    }
}
