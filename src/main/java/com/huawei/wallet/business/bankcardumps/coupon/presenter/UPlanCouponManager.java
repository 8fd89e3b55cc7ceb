/*
 * Runs coupon consume and delete operations on a background thread pool and reports their outcome.
 * A lazily created shared instance holds a context and one UPlanCouponServer; each operation
 * builds its request, calls the server synchronously on a worker thread, and branches on a return
 * code of 0. A successful consume also removes the matching local coupon, whose id is "uplan_"
 * plus the server coupon id, while a delete hands its result to the caller's BaseCallback.
 * UMPSImpl reaches this class through getInstance.
 */
package com.huawei.wallet.business.bankcardumps.coupon.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.business.bankcardumps.coupon.common.UPlanCouponConstant;
import com.huawei.wallet.business.bankcardumps.coupon.model.http.request.UPlanConsumeCouponRequest;
import com.huawei.wallet.business.bankcardumps.coupon.model.http.request.UPlanDeleteCouponRequest;
import com.huawei.wallet.business.bankcardumps.coupon.model.server.UPlanCouponServer;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class UPlanCouponManager implements UPlanCouponPresenter {

    private static final String logTag = UPlanCouponManager.class.getSimpleName();

    /**
     * Empty array that serves only as the monitor for creating the shared instance.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees a fully
     * constructed manager.
     */
    private static volatile UPlanCouponManager instance;

    private Context context;

    private UPlanCouponServer server;

    public UPlanCouponManager(Context context) {
        this.context = context;
        server = new UPlanCouponServer(this.context);
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from creating two managers. The context from the first call is kept;
     * contexts passed in later calls are not used.
     */
    public static UPlanCouponManager getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new UPlanCouponManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void consumeCoupon(final String couponId) {
        // The work is posted to the pool because server.consumeCoupon blocks until the reply
        // arrives; this method returns at once and the caller gets no result.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UPlanConsumeCouponRequest request = new UPlanConsumeCouponRequest();
                request.setCouponId(couponId);
                BaseResponse response = server.consumeCoupon(request);
                LogC.infoWithFlag(logTag, "consumeUPlanCoupon returnCode = " + response.getReturnCode(), false);
                if (response.getReturnCode() == 0) {
                    LogC.infoWithFlag(logTag, "consumeUPlanCoupon success ", false);
                    // For couponId "123" the local coupon "uplan_123" in the oversea coupon scene
                    // is removed; MyCallBack only logs how that removal ends.
                    Router.getPassCardManager(context).deleteLocalCoupon(UPlanCouponConstant.couponOffersOverseaScene,
                            UPlanCouponConstant.uplanPrefix + couponId, logTag, new MyCallBack());
                } else {
                    LogC.infoWithFlag(logTag, "consumeUPlanCoupon failed ", false);
                }
            }
        });
    }

    @Override
    public void deleteCoupon(final String couponId, final String channel, final BaseCallback baseCallback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UPlanDeleteCouponRequest request = new UPlanDeleteCouponRequest();
                request.setCouponId(couponId);
                request.setChannel(channel);
                BaseResponse response = server.deleteCoupon(request);
                LogC.infoWithFlag(logTag, "deleteUPlanCoupon returnCode = " + response.getReturnCode(), false);
                // The callback runs on the pool thread, not the caller's thread: onStateChanged(0)
                // for return code 0, otherwise onError with the server's code and error info.
                if (response.getReturnCode() == 0) {
                    LogC.infoWithFlag(logTag, "deleteUPlanCoupon success ", false);
                    baseCallback.onStateChanged(0);
                } else {
                    LogC.infoWithFlag(logTag, "deleteUPlanCoupon failed ", false);
                    baseCallback.onError(response.getReturnCode(), response.getErrorInfo());
                }
            }
        });
    }

    /**
     * Callback for the local coupon removal after a consume; both outcomes are only logged, and
     * the private constructor leaves creation to this class.
     */
    public static class MyCallBack implements BaseCallback {
        private MyCallBack() {
        }

        @Override
        public void onStateChanged(int state) {
            LogC.infoWithFlag(logTag, "deleteUPlanCoupon success", false);
        }

        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            LogC.infoWithFlag(logTag, "deleteUPlanCoupon failed", false);
        }
    }

}
