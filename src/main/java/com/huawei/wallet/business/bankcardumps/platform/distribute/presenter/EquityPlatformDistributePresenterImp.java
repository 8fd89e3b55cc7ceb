/*
 * Routes an equity-platform request to an apply, annul or manage flow, chosen by an integer action
 * read from the launching intent. The constructor parses the intent once into the action,
 * industryCode and context fields, which every later step reads. start() checks the network and
 * then dispatches. For action 1 it shows a loading dialog and queries authorization
 * asynchronously. An unauthorized user is sent to the auth screen; otherwise the industry URL is
 * fetched on a pool thread and opened as a web page. Offline, unknown actions and a failed URL
 * query all end by finishing the hosting activity.
 */
package com.huawei.wallet.business.bankcardumps.platform.distribute.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse.QueryEquityUrlResponse;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.QueryEquityUrlRequest;
import com.huawei.wallet.business.bankcardumps.platform.base.model.server.EquityPlatformServer;
import com.huawei.wallet.business.bankcardumps.platform.distribute.view.EquityPlatformDistributeView;
import com.huawei.wallet.business.bankcardumps.platform.utils.manager.EquityPlatformOperateManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class EquityPlatformDistributePresenterImp implements EquityPlatformDistributePresenter {

    public static final String TAG = "UMPS_EQUITY_PLATFORM_" + EquityPlatformDistributePresenterImp.class.getSimpleName();

    /**
     * Defaults to 1 (apply) when the intent carries no "action" extra; start() accepts only 1, 2
     * and 3 and finishes the activity for anything else.
     */
    public int action;

    /**
     * Stays null if the extra is absent; it is passed unchanged to the auth query, the URL request
     * and the child screens.
     */
    public String industryCode;

    public Context context;

    public final EquityPlatformDistributeView view;

    public final Intent intent;

    public EquityPlatformDistributePresenterImp(EquityPlatformDistributeView view, Intent intent) {
        this.view = view;
        this.intent = intent;
        // Must run after view is assigned, because parseIntent reads the context from
        // view.getActivity().
        parseIntent(new SafeIntent(intent));
    }

    public final void parseIntent(SafeIntent intent) {
        action = intent.getIntExtra("action", 1);
        industryCode = intent.getStringExtra("industryCode");
        context = view.getActivity();
    }

    public final void startApplyEquity() {
        LogC.infoWithFlag(TAG, "startToApplyEquity", false);
        //先展示loading
        view.showProgressWithMessage(R.string.loading);
        // The loading dialog stays up across the callback; it is hidden only when the flow reaches
        // startAuthEquity or openEquityPlatform.
        EquityPlatformOperateManager.getInstance().queryAuthStatus(view.getActivity(), industryCode, this::handleAuthResult);
    }

    public final void handleAuthResult(Boolean isAuthorized) {
        LogC.infoWithFlag(TAG, "get user isAuthorized result " + isAuthorized, false);
        // When authorized, the progress stays visible while the URL query runs; otherwise it is
        // hidden before the auth screen opens.
        if (isAuthorized) {
            startQueryUrl();
        } else {
            startAuthEquity();
        }
    }

    public final void startManageEquity() {
        LogC.infoWithFlag(TAG, "startToManageEquity,jump to manage Activity", false);
        view.startManagementActivity();
    }

    public final void startAuthEquity() {
        LogC.infoWithFlag(TAG, "startToAuthEquity,jump to auth Activity", false);
        view.hideProgress();
        view.startAuthActivity(industryCode);
    }

    public final void startAnnulEquity() {
        LogC.infoWithFlag(TAG, "startToAnnulEquity,jump to annul Activity", false);
        view.startAnnulActivity(industryCode);
    }

    public final void startQueryUrl() {
        LogC.infoWithFlag(TAG, "queryEquityPlatformUrl", false);
        // The server request runs off the calling thread through the shared thread pool, tagged
        // with this class name and task name.
        ThreadPoolFactory.executeByType(10010, EquityPlatformDistributePresenterImp.class.getSimpleName(), "queryEquityPlatformUrl",
                this::queryIndustryUrl);
    }

    /**
     * Runs on the pool thread. Success needs three things: a non-null response, returnCode 0, and
     * a non-empty industry URL.
     */
    public final void queryIndustryUrl() {
        EquityPlatformServer server = new EquityPlatformServer(context);
        QueryEquityUrlRequest request = new QueryEquityUrlRequest();
        request.setIndustryCode(industryCode);
        QueryEquityUrlResponse response = server.queryEquityUrl(request);
        if (response != null && response.returnCode == 0
                && !TextUtils.isEmpty(response.getIndustryUrl())) {
            openEquityPlatform(response.getIndustryUrl());
        } else {
            // Any failed check shows a toast and closes the screen instead of leaving the user on
            // an empty page.
            view.showToast(R.string.bankcard_umps_equity_platform_open_failed);
            view.getActivity().finish();
        }
    }

    public final void openEquityPlatform(String url) {
        LogC.infoWithFlag(TAG, "openEquityPlatform, jump to Equity Platform H5", false);
        view.hideProgress();
        view.showWebPage(url, context.getString(R.string.bankcard_umps_equity_platform_title_global));
    }

    @Override
    public void start() {
        // The network check comes before the dispatch, so no flow starts, and no progress is
        // shown, while offline.
        if (!Util.isNetworkAvailable(context)) {
            view.showToast(R.string.no_network);
            view.getActivity().finish();
            return;
        }
        switch (action) {
            case 1:
                startApplyEquity();
                break;
            case 2:
                startAnnulEquity();
                break;
            case 3:
                startManageEquity();
                break;
            default:
                LogC.infoWithFlag(TAG, "unknown action " + action, false);
                view.getActivity().finish();
                break;
        }
    }
}
