/*
 * Gathers deeplink handlers once and offers each request to them in turn until one claims it. The
 * private constructor runs when getInstance first touches the Singleton holder. It loads the
 * handlers registered under each name in BASE_MODULE_LIST, then under each name in
 * BASE_CLASS_LIST, sorting each loaded batch by getOrder before appending it. Batches therefore
 * keep list order, and getOrder only ranks handlers within one batch.
 */
package com.huawei.wallet.model.thirdinvoke;

import android.app.Activity;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ObjectFactoryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThirdInvokeFacade {
    private static final String TAG = "ThirdInvokeFacade";
    private final List<ThirdInvokeHandler> thirdInvokeHandlers = new ArrayList();

    public static class Singleton {
        private static final ThirdInvokeFacade INSTANCE = new ThirdInvokeFacade();

        private Singleton() {
        }
    }

    private ThirdInvokeFacade() {
        for (String moduleName : ThirdInvokeHandler.BASE_MODULE_LIST) {
            getRegisterServiceList(moduleName);
        }
        for (String className : ThirdInvokeHandler.BASE_CLASS_LIST) {
            getRegisterServiceList(className);
        }
    }

    public static ThirdInvokeFacade getInstance() {
        return Singleton.INSTANCE;
    }

    private void getRegisterServiceList(String handlerName) {
        List objectList = ObjectFactoryUtils.loadRegisterObjectList(handlerName);
        // Sorts ascending by getOrder: orders 1 and 3 give 1 - 3 = -2, so the order-1 handler is
        // asked first. Collections.sort is stable, so equal orders keep their load order.
        Collections.sort(objectList, new Comparator<ThirdInvokeHandler>() {
            @Override
            public int compare(ThirdInvokeHandler o1, ThirdInvokeHandler o2) {
                return o1.getOrder().intValue() - o2.getOrder().intValue();
            }
        });
        LogC.log(TAG, "handler name is " + handlerName + ",size is " + objectList.size(), false);
        this.thirdInvokeHandlers.addAll(objectList);
    }

    public ThirdInvokeResponse dealWithThirdInvoke(Activity activity, ThirdInvokeRequest thirdInvokeRequest) {
        if (ListUtils.isEmpty(this.thirdInvokeHandlers)) {
            return null;
        }
        ThirdInvokeResponse thirdInvokeResponse = null;
        for (ThirdInvokeHandler thirdInvokeHandler : this.thirdInvokeHandlers) {
            thirdInvokeResponse = thirdInvokeHandler.dealDeeplink(activity, thirdInvokeRequest);
            if (thirdInvokeResponse != null) {
                LogC.log(TAG, "dealDeeplink biz is " + thirdInvokeRequest.getBiz() + ",action is " + thirdInvokeRequest.getAction() + ",handler is " + thirdInvokeHandler.getClass().getSimpleName(), false);
                return thirdInvokeResponse;
            }
        }
        // Reached only when every handler returned null, so this returns null.
        return thirdInvokeResponse;
    }
}
