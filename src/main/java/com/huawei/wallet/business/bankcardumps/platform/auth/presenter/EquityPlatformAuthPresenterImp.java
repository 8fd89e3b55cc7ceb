/*
 * Drives the authorization screen. start loads the account avatar and registers an account
 * listener, so later changes to the avatar or name reach the view. queryEquityUrl checks the
 * network, shows progress and runs requestEquityUrl on a pool thread, which asks the server for
 * the platform URL of the industry code. A zero return code with a non-empty URL counts as
 * success: the code is recorded as authorized, a success toast shows and the web page opens. Any
 * other result shows a failure toast.
 */
package com.huawei.wallet.business.bankcardumps.platform.auth.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.auth.view.EquityPlatformAuthView;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse.QueryEquityUrlResponse;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.QueryEquityUrlRequest;
import com.huawei.wallet.business.bankcardumps.platform.base.model.server.EquityPlatformServer;
import com.huawei.wallet.business.bankcardumps.platform.utils.manager.EquityPlatformOperateManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountInfoListener;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * contains presenter layer implements
 */
public class EquityPlatformAuthPresenterImp implements EquityPlatformAuthPresenter {

    public static final String TAG =
            "UMPS_EQUITY_PLATFORM_" + EquityPlatformAuthPresenterImp.class.getSimpleName();

    public EquityPlatformAuthView view;

    public Context context;

    public String industryCode;

    /**
     * EquityPlatformAuthPresenterImp constructor
     *
     * @param view EquityPlatformAuthView
     * @param eventIntent Intent
     */
    public EquityPlatformAuthPresenterImp(EquityPlatformAuthView view, Intent eventIntent) {
        this.view = view;
        context = view.getActivity();
        // A null intent is allowed; industryCode then stays null and is sent that way in the URL
        // request.
        if (eventIntent != null) {
            SafeIntent intent = new SafeIntent(eventIntent);
            industryCode = intent.getStringExtra("industryCode");
        }
    }

    @Override
    public void queryEquityUrl() {
        LogC.infoWithFlag(TAG, "queryEquityPlatformUrl", false);
        // Checked before progress is shown, so no spinner appears when the request cannot be sent.
        if (!Util.isNetworkAvailable(context)) {
            view.showToast(R.string.no_network);
            return;
        }
        view.showProgressWithMessage(R.string.loading);
        ThreadPoolFactory.executeByType(10010, TAG, "queryEquityPlatformUrl",
                () -> requestEquityUrl());
    }

    /**
     * load account header image
     *
     * @param isUpdate update
     */
    public void loadAccountHeadBitmap(boolean isUpdate) {
        // The first load (isUpdate false) is skipped when offline. A reload from the head-changed
        // callback (isUpdate true) goes ahead whatever the network state.
        if (!isUpdate && !Util.isNetworkAvailable(context)) {
            return;
        }
        AccountManager.getInstance().loadAccountHeadBitmap(context, isUpdate, new AccountGetHeadBitmapCallback() {
            @Override
            public void onHeadBitmapReceived(Bitmap headPhotoBitmap) {
                // A null bitmap is ignored, so the avatar keeps whatever it last showed.
                if (headPhotoBitmap != null) {
                    LogC.infoWithFlag(TAG, " onGetHeadBitmapSuccess", false);

                    view.showAvatar(headPhotoBitmap);
                }
            }

            @Override
            public void onHeadBitmapFailed() {
                LogC.infoWithFlag(TAG, "get user head icon failed", false);
            }
        });
    }

    /**
     * Runs on a pool thread and waits for the server response before it updates the view.
     */
    public final void requestEquityUrl() {
        EquityPlatformServer server = new EquityPlatformServer(context);
        QueryEquityUrlRequest request = new QueryEquityUrlRequest();
        request.setIndustryCode(industryCode);
        QueryEquityUrlResponse response = server.queryEquityUrl(request);
        view.hideProgress();
        // A zero return code alone is not enough: an empty URL leaves no page to open, so it is
        // treated as a failure.
        if (response != null && response.returnCode == 0
                && !TextUtils.isEmpty(response.getIndustryUrl())) {
            LogC.infoWithFlag(TAG, "queryEquityPlatformUrl success, start to open equity platform", false);
            // The authorized status is recorded before the page opens, and openWebPage finishes
            // this activity.
            EquityPlatformOperateManager.getInstance().updateAuthStatus(industryCode, true);
            view.showToast(R.string.bankcard_umps_equity_platform_auth_success_global);
            view.openWebPage(response.getIndustryUrl(),
                    context.getString(R.string.bankcard_umps_equity_platform_title_global));
        } else {
            LogC.infoWithFlag(TAG, "queryEquityPlatformUrl failed", false);
            view.showToast(R.string.bankcard_sign_contract_author_fail);
        }
    }

    /**
     * register account listener
     */
    public void registerAccountListener() {
        LogC.infoWithFlag(TAG, "registerAccount", false);
        // Name and nickname changes go straight to the view; a head change reloads the avatar with
        // isUpdate true, which skips the network check.
        AccountInfoListener accountListener = new AccountInfoListener() {
            @Override
            public void onAccountHeadChanged() {
                LogC.infoWithFlag(TAG, " onAccountHeadChanged", false);
                loadAccountHeadBitmap(true);
            }

            @Override
            public void onNickNameChanged(String userName) {
                LogC.infoWithFlag(TAG, " onNickNameChanged", false);
                view.showAccountName(userName);
            }

            @Override
            public void onAccountNameChanged(String userName) {
                LogC.infoWithFlag(TAG, " onAccountNameChanged", false);
                view.showAccountName(userName);
            }
        };
        AccountManager.getInstance().registerAccountInfoListener(accountListener);
    }

    /**
     * start
     */
    @Override
    public void start() {
        // The avatar is loaded first, then the listener is registered; each call to start
        // registers a new listener.
        loadAccountHeadBitmap(false);
        registerAccountListener();
    }
}
