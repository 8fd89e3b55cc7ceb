/*
 * Cancels the equity platform authorization for one industry code. The constructor reads the
 * industry code from the launching intent. cancelAuthorization checks the network, shows a
 * progress message and hands sendCancelRequest to a thread pool. There the request is sent and
 * progress is hidden. A zero return code records the code as unauthorized, shows a success toast
 * and closes the activity; a null response or any other code shows a failure toast.
 */
package com.huawei.wallet.business.bankcardumps.platform.annul.presenter;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.CancelEquityAuthRequest;
import com.huawei.wallet.business.bankcardumps.platform.base.model.server.EquityPlatformServer;
import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseView;
import com.huawei.wallet.business.bankcardumps.platform.utils.manager.EquityPlatformOperateManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * contains presenter layer implements
 */
public class EquityPlatformAnnulPresenterImp implements EquityPlatformAnnulPresenter {

    public static final String TAG =
            "UMPS_EQUITY_PLATFORM_" + EquityPlatformAnnulPresenterImp.class.getSimpleName();

    /**
     * The view that supplies the activity and shows progress and toasts; it is set before
     * initFromIntent runs, because that method reads it.
     */
    public EquityPlatformBaseView baseView;

    /**
     * Read from the "industryCode" extra of the launching intent, and sent with the cancel
     * request.
     */
    public String industryCode;

    public Context context;

    /**
     * EquityPlatformAnnulPresenterImp constructor
     *
     * @param view View
     * @param intent Intent
     */
    public EquityPlatformAnnulPresenterImp(EquityPlatformBaseView view, Intent intent) {
        baseView = view;
        context = baseView.getActivity();
        initFromIntent(intent);
    }

    /**
     * Refreshes the context from the view and reads the industry code; the constructor calls it
     * after baseView is assigned.
     */
    public final void initFromIntent(Intent eventIntent) {
        context = baseView.getActivity();
        SafeIntent intent = new SafeIntent(eventIntent);
        industryCode = intent.getStringExtra("industryCode");
    }

    /**
     * Runs on a pool thread, because the server call returns its response directly and so waits
     * for it.
     */
    public final void sendCancelRequest() {
        EquityPlatformServer server = new EquityPlatformServer(context);
        CancelEquityAuthRequest request = new CancelEquityAuthRequest();
        request.setIndustryCode(industryCode);
        CardServerBaseResponse response = server.cancelEquityAuth(request);
        // Progress is hidden before the branch, so it goes away on success and on failure alike.
        baseView.hideProgress();
        if (response != null && response.returnCode == 0) {
            // Marks this industry code as no longer authorized in the shared manager, before the
            // activity closes.
            EquityPlatformOperateManager.getInstance().updateAuthStatus(industryCode, false);
            baseView.showToast(R.string.bankcard_umps_equity_platform_cancel_auth_success_global);
            baseView.getActivity().finish();
        } else {
            baseView.showToast(R.string.bankcard_auth_cancel_fail);
        }
    }

    @Override
    public void cancelAuthorization() {
        // The network is checked before any progress is shown, so going offline never leaves a
        // spinner on screen.
        if (!Util.isNetworkAvailable(context)) {
            baseView.showToast(R.string.no_network);
            return;
        }
        LogC.infoWithFlag(TAG, "cancelAuthorization", false);
        baseView.showProgressWithMessage(R.string.loading);
        // The request is queued on a pool thread so the calling thread does not wait for the
        // server; 10010 is passed as it stands.
        ThreadPoolFactory.executeByType(10010, TAG, "cancelAuthorization",
                () -> sendCancelRequest());
    }
}
