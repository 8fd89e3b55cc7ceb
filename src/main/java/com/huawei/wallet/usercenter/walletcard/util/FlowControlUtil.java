/*
 * Checks whether the service-card dictionary item for a name reports server overload and, if so,
 * closes the screen. The request is built and submitted to a thread pool, and both the success and
 * failure callbacks pass their return code to handleReturnCode. A code of 503 hops to the UI
 * thread, shows the server error view and finishes the activity that was passed in.
 */
package com.huawei.wallet.usercenter.walletcard.util;

import android.app.Activity;

import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;

public class FlowControlUtil {
    public static final int SERVER_BUSY_CODE = 503;

    public static final String STORY_CARD_TAG = "StoryCard";

    public static final String TAG = "FlowControlUtil";

    public Activity activity;

    public FlowControlUtil(Activity activity) {
        this.activity = activity;
    }

    public void queryFlowControl(String itemName) {
        final DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("ServiceCard");
        defaultQueryDicsRequest.setItemName(itemName);
        // Guests have no service token, so auth is turned off for them, and the request keeps its
        // default setting for signed-in users.
        if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LogC.infoWithFlag(TAG, "dealingWithFlowControl current mode is tourist", false);
            defaultQueryDicsRequest.setIsNeedServiceTokenAuth(false);
        }
        QueryDicsTask queryDicsTask = new QueryDicsTask(defaultQueryDicsRequest, this.activity, new QueryDicsResponseCallback<String>() {

            @Override
            public void onSuccess(String data, int returnCode) {
                FlowControlUtil.this.handleReturnCode(returnCode);
            }

            @Override
            public void onFail(int returnCode) {
                LogC.info("FlowControlUtil", "dealingWithFlowControl onFail returnCode:" + returnCode);
                FlowControlUtil.this.handleReturnCode(returnCode);
            }
        });
        // The pool type is picked from the auth flag set just above, so requests with and without
        // a token go to different queues.
        ThreadPoolFactory.executeByType(defaultQueryDicsRequest.isNeedServiceTokenAuth() ? 10030 : 10010, TAG, "QueryDicsTask", queryDicsTask);
    }

    /**
     * Runs on the worker thread from either callback; only 503 is acted on, so any other code,
     * such as 200, only logs.
     */
    public final void handleReturnCode(int returnCode) {
        LogC.infoWithFlag(TAG, "showServerFlowControlView returnCode = " + returnCode, false);
        if (returnCode == SERVER_BUSY_CODE) {
            LogC.infoWithFlag(TAG, "showServerFlowControlView showServerResponErrView", false);
            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    FlowControlUtil.this.showServerErrorView();
                }
            });
        }
    }

    /**
     * Must run on the UI thread, because it shows a view and then finishes the activity, which
     * leaves the screen after the error shows.
     */
    public final void showServerErrorView() {
        LogC.infoWithFlag(TAG, "showServerFlowControlView showServerResponErrView", false);
        CommonUtil.showServerErrView(this.activity);
        this.activity.finish();
    }
}
