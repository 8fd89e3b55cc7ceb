/*
 * Loads card detail information asynchronously and hands it to an ICurveCardView. initLoadManager
 * creates the load manager once and gives it this presenter's handler. Results come back as
 * Messages to LocalHandler, which reaches the presenter through a weak reference and calls
 * handleLoadResult. That method forwards list payloads to the view. The constructor creates the
 * handler, so it already exists when the load manager is built.
 */
package com.huawei.wallet.business.curve.presenter;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.business.curve.inter.ICurveCardDetailPresenter;
import com.huawei.wallet.business.curve.inter.ICurveCardView;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.umps.information.OverseaCardDetailInfoLoadManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class CurveCardDetailPresenter implements ICurveCardDetailPresenter {
    public static final String TAG = "CurveCardDetailPresenter";

    public LocalHandler handler;

    public OverseaCardDetailInfoLoadManager loadManager;

    public ICurveCardView cardView;

    public CurveCardDetailPresenter(ICurveCardView icurveCardView) {
        this.loadManager = null;
        this.handler = null;
        // Created before any load manager exists, so initLoadManager always passes a non-null
        // handler.
        this.handler = new LocalHandler(this);
        this.cardView = icurveCardView;
    }

    public static String getTag() {
        return TAG;
    }

    public static void onHandlerMessage(CurveCardDetailPresenter presenter, Message message) {
        presenter.handleLoadResult(message);
    }

    @Override
    public void initLoadManager() {
        // The guard makes repeated calls harmless; the context and handler from the first call
        // stay in use.
        if (this.loadManager == null) {
            this.loadManager = new OverseaCardDetailInfoLoadManager(BaseCommonContext.getAppContext(), this.handler);
        }
    }

    /**
     * <p> 处理信息加载完成后的回调</p>
     */
    public final void handleLoadResult(Message message) {
        int i = message.what;
        // Only message codes 10 and 11 reach the view, and only when obj is a List. A null obj
        // fails instanceof and is dropped. The cast is unchecked, so the elements are assumed to
        // be InformationBean.
        if ((i == 10) || (i == 11)) {
            Object obj = message.obj;
            if (obj instanceof List) {
                cardView.showCardInfo((List<InformationBean>) obj);
            }
        }
    }

    public static class LocalHandler extends Handler {

        /**
         * Weak, so a pending message does not keep the presenter alive; once it is collected,
         * messages are logged and dropped.
         */
        public WeakReference<CurveCardDetailPresenter> presenterReference;

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper, so the
         * presenter must be built on a thread that has one.
         */
        public LocalHandler(CurveCardDetailPresenter curveCardDetailPresenter) {
            this.presenterReference = new WeakReference<>(curveCardDetailPresenter);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CurveCardDetailPresenter curveCardDetailPresenter = this.presenterReference.get();
            if (curveCardDetailPresenter == null) {
                LogC.warn(CurveCardDetailPresenter.getTag(), "CardInfoDetailActivity handler activity is null.", false);
            } else {
                CurveCardDetailPresenter.onHandlerMessage(curveCardDetailPresenter, message);
            }
        }
    }

}
