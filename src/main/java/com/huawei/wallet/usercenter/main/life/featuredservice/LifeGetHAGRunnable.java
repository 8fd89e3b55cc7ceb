/*
 * Fetches deep-link entries for a list of ability IDs on whichever thread runs it, and reports the
 * outcome through a LifeHagCallBack. run delegates to loadHagDeepLinksData, which first checks its
 * three inputs, then requests data through LifeServer and turns the response into a success or
 * failure callback.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.model.LifeHagBean;
import com.huawei.wallet.usercenter.main.life.server.LifeServer;
import com.huawei.wallet.usercenter.main.life.server.response.LifeHagDeepLinksResponse;

import java.util.List;

public class LifeGetHAGRunnable implements Runnable {

    private static final String TAG = "LifeGetHAGRunnable";

    private Context context;

    private List<String> abilityIds;

    private LifeHagCallBack callBack;

    public LifeGetHAGRunnable(Context context, List<String> abilityIds, LifeHagCallBack callBack) {
        this.context = context;
        this.abilityIds = abilityIds;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        loadHagDeepLinksData();
    }

    /**
     * The checks on context, ability IDs and callback only log and return. They come first because
     * LifeServer needs the context and the later branches call the callback.
     */
    public void loadHagDeepLinksData() {
        if (context == null) {
            LogC.e(TAG, "loadHagDeepLinksData context is null", false);
            return;
        }

        if (abilityIds == null || abilityIds.size() < 1) {
            LogC.e(TAG, "loadHagDeepLinksData ability id is empty", false);
            return;
        }

        if (callBack == null) {
            LogC.e(TAG, "loadHagDeepLinksData callBack is null", false);
            return;
        }

        LogC.i(TAG, "loadHagDeepLinksData begin", false);
        LifeServer lifeServer = new LifeServer(context);
        // The response comes back directly from this call, and a null response counts as a
        // failure.
        LifeHagDeepLinksResponse hagDeepLinksResponse = lifeServer.getHagDeepLinksData(abilityIds);
        if (hagDeepLinksResponse == null) {
            LogC.e(TAG, "loadHagDeepLinksData hagDeepLinksResponse is null", false);
            callBack.loadHagFail();
            return;
        }
        LogC.i(TAG, "loadHagDeepLinksData returnCode = " + hagDeepLinksResponse.getReturnCode(), false);
        // Return code 0 is the only success value, so any other code, for example 1, goes to
        // loadHagFail.
        if (hagDeepLinksResponse.getReturnCode() == 0) {
            List<LifeHagBean> lifeHagBeanList = hagDeepLinksResponse.getLifeHagBean();
            // A successful response with a null or empty bean list logs and returns here, so
            // loadHagSuccess is only ever given a list with at least one entry.
            if (lifeHagBeanList == null || lifeHagBeanList.size() < 1) {
                LogC.e(TAG, "loadHagDeepLinksData lifeHagBean is empty", false);
                return;
            }
            LogC.i(TAG, "loadHagDeepLinksData lifeHagBeanList.size() = " + lifeHagBeanList.size(), false);
            callBack.loadHagSuccess(lifeHagBeanList);
        } else {
            LogC.e(TAG, "loadHagDeepLinksData return code is fail", false);
            callBack.loadHagFail();
        }
    }
}
