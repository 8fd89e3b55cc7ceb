/*
 * Base for objects that link a view model to its screen. Subclasses register handlers in consumers
 * keyed by action, and trigger or dispatch runs the handler for an action with optional
 * parameters. The screen is reached through a weakly held activity, used for error dialogs, or
 * through a PageRefresh that redraws a page on the UI thread. handleError translates the error on
 * the calling thread and shows the dialog on the UI thread.
 */
package com.huawei.wallet.transportationcard.base.mvvm;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public abstract class TransportBaseViewInteraction<C extends TransportBaseViewModel, A> {
    public static final String TAG = "TransportBaseViewInteraction";

    public final C viewModel;

    /**
     * An action with no registered handler is ignored.
     */
    public final Map<Object, Consumer<Object>> consumers = new HashMap<>();

    public WeakReference<Activity> activityRef;

    public PageRefresh pageRefresh;

    public TransportBaseViewInteraction(C viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Only this constructor sets activityRef. With the other two constructors, getActivity returns
     * null.
     */
    public TransportBaseViewInteraction(C viewModel, Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.viewModel = viewModel;
    }

    public TransportBaseViewInteraction(C viewModel, PageRefresh pageRefresh) {
        this.viewModel = viewModel;
        this.pageRefresh = pageRefresh;
    }

    public void trigger(A action) {
        dispatch(action, null);
    }

    public void dispatch(A action, Object params) {
        Consumer<Object> consumer = consumers.get(action);
        if (null != consumer) {
            consumer.accept(params);
        }
    }

    public Activity getActivity() {
        if (null == activityRef) {
            LogC.error(TAG, "activity is null");
            return null;
        }
        Activity activity = activityRef.get();
        // A finishing activity is handled like a collected one and yields null.
        if (null == activity || activity.isFinishing()) {
            LogC.error(TAG, "activity is finishing");
            return null;
        }
        return activity;
    }

    public void handleError(ErrorInfo errorInfo, int translateType) {
        final TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getErrorInfo(errorInfo, translateType);
        UIUtil.runOnUiThread(() -> showError(trafficErrorInfo));
    }

    public final void showError(TrafficErrorInfo errorInfo) {
        QueryErrorUtil.showErrorDialog(TAG, errorInfo, getActivity());
    }

    public void refreshPage(int pageId) {
        if (null == pageRefresh) {
            return;
        }
        pageRefresh.postRefresh(pageId);
    }

    /**
     * After this call, refreshPage does nothing.
     */
    public void clearPageRefresh() {
        pageRefresh = null;
    }
}
