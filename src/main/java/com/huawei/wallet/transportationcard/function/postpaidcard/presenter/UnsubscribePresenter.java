/*
 * Drives the unsubscribe warning screen for one issuer: it works out which layout the card needs
 * and runs the cancellation of automatic recharge. loadViewState resets viewState to -1 and runs a
 * query on a worker thread that sets 0, 1, 2 or 3. The property callback registered in the
 * constructor then posts the matching layout to the UI thread. unsubscribe runs
 * CancelAutoRechargeRunnable, whose callback hides loading and either shows a failure toast or
 * finishes the activity. destroy drops the activity reference, and the callbacks check the
 * activity for null or finishing before touching it.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.presenter;

import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CancelAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.CancelAutoRechargeRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.postpaidcard.view.UnsubscribeWarningActivity;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnsubscribePresenter implements IUnsubscribePresenter {
    public static final String TAG = "UnsubscribePresenter";
    /**
     * Set to null by destroy; the view-state callbacks read it and skip their work once it is
     * null.
     */
    public UnsubscribeWarningActivity activity;
    /**
     * -1 means not yet known; 0 is a card in the local list, 1 a card in the server card list, 2 a
     * card in the cloud card list, and 3 no card or a failed query.
     */
    public final ObservableInt viewState;
    public final String issuerId;

    public UnsubscribePresenter(UnsubscribeWarningActivity activity, String issuerId) {
        this.activity = activity;
        this.issuerId = issuerId;
        // Starts at -1 so the callback ignores the initial state until the query sets a real
        // value.
        this.viewState = new ObservableInt(-1);
        ObservablePropertyChangedCallback observablePropertyChangedCallback = new ObservablePropertyChangedCallback(this);
        this.viewState.addOnPropertyChangedCallback(observablePropertyChangedCallback);
    }

    @Override
    public void queryTrafficCardInfo(String issuerId, QueryTrafficCardInfoCallback queryTrafficCardInfoCallback) {
        LogicApiFactory.createCardInfoManagerApi(BaseCommonContext.getContext())
                .queryTrafficCardInfo(issuerId, 0, queryTrafficCardInfoCallback);
    }

    @Override
    public void loadViewState() {
        activity.showLoading();
        // Resetting to -1 first means the query's later set always changes the value, because
        // ObservableInt notifies only on change. Without it, a second load that yields the same
        // state would neither redraw the layout nor hide the loading dialog.
        viewState.set(-1);
        ThreadPoolFactory.executeByType(10010, TAG, "queryViewState", new QueryViewStateRunnable());
    }

    @Override
    public void unsubscribe() {
        this.activity.showLoading();
        CancelEntrustCallback cancelEntrustCallback = new CancelEntrustCallback(this.activity);
        // "0000" matches HwPayWithHoldUtil.DEFAULT_CODE, the request code used when the withhold
        // and auto-recharge tasks are started.
        CancelAutoRechargeRunnable runnable = new CancelAutoRechargeRunnable(this.activity, this.issuerId, "0000", cancelEntrustCallback);
        ThreadPoolFactory.executeByType(10010, TAG, "goToUnsubscribe", runnable);
    }

    @Override
    public void destroy() {
        // Later view-state notifications see a null activity and stop; the cancel callback holds
        // its own weak reference instead.
        this.activity = null;
    }

    @Override
    public void onViewAttached() {
    }

    @Override
    public void onContinueRemove() {
    }

    @Override
    public void onContinueOpen() {
    }

    public static class CancelEntrustCallback implements CancelAutoRechargeCallBack {

        /**
         * Weak, so a pending cancellation does not keep a finished activity reachable.
         */
        public final WeakReference<UnsubscribeWarningActivity> activityRef;

        public CancelEntrustCallback(UnsubscribeWarningActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAutoRechargeCancelFailed(int resultCode) {
            LogC.e(UnsubscribePresenter.TAG, "onCancelFailed... resultCode = " + resultCode);
            UnsubscribeWarningActivity activity = this.activityRef.get();
            // The activity may have been collected or be closing by the time the cancellation
            // reports back.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            ToastManager.showToastText(activity, activity.getString(R.string.withhold_cancel_fail_tips));
        }

        @Override
        public void onAutoRechargeCancelled() {
            LogC.i(UnsubscribePresenter.TAG, "onCancelSuccess...");
            UnsubscribeWarningActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            // On success the warning screen closes itself.
            activity.finish();
        }
    }

    public static class ObservablePropertyChangedCallback extends Observable.OnPropertyChangedCallback {

        public final WeakReference<UnsubscribePresenter> presenterRef;

        public ObservablePropertyChangedCallback(UnsubscribePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onPropertyChanged(Observable observable, int id) {
            UnsubscribePresenter presenter = this.presenterRef.get();
            if (presenter == null ||
                    presenter.activity == null ||
                    presenter.activity.isFinishing()) {
                return;
            }
            // Notifications from the -1 reset are ignored, so only a real state from the query
            // reaches the UI. This runs on whichever thread called set, usually the query worker,
            // so the update is posted to the UI thread.
            if (presenter.viewState.get() != -1) {
                UIUtil.runOnUiThread(() -> updateViewState(presenter));
            }
        }

        /**
         * Checks the activity again, because it may have been destroyed between posting and
         * running.
         */
        public static void updateViewState(UnsubscribePresenter presenter) {
            UnsubscribeWarningActivity activity = presenter.activity;
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.hideLoading();
            activity.showLayoutForState(presenter.viewState.get());
        }
    }

    public class QueryViewStateRunnable implements WalletRunnable {

        private QueryViewStateRunnable() {
        }

        @Override
        public void run() {
            // A card found in the local list decides the state without a network call.
            if (BusCardCommonUtil.findTrafficCardListItemByIssuer(issuerId) != null) {
                viewState.set(0);
                return;
            }

            QueryTrafficCardListRequest queryTrafficCardListRequest =  new QueryTrafficCardListRequest();
            queryTrafficCardListRequest.setQueryFlag("0");
            TransportCommonCardServer cardServer = new TransportCommonCardServer(BaseCommonContext.getContext());
            QueryTrafficCardListResponse response = cardServer.queryTrafficCardList(queryTrafficCardListRequest);
            // A failed server query is shown the same way as a missing card.
            if (response.getReturnCode() != 0) {
                viewState.set(3);
                return;
            }

            // The server card list is searched before the cloud list, so an issuer found in both
            // gives 1.
            TrafficCardItem targetCard = findMatchingCard(response.getCardList());
            if (targetCard != null) {
                viewState.set(1);
                return;
            }

            TrafficCardItem targetCardTemp = findMatchingCard(response.getCloudCardList());
            if (targetCardTemp != null) {
                viewState.set(2);
                return;
            }
            viewState.set(3);
        }

        /**
         * Returns the first card whose issuer ID equals the presenter's, or null for a null or
         * empty list or no match; TextUtils.equals treats two nulls as equal.
         */
        public final TrafficCardItem findMatchingCard(List<TrafficCardItem> cardList) {
            if (ListUtils.isEmpty(cardList)) {
                return null;
            }
            for (TrafficCardItem trafficCardItem : cardList) {
                if (TextUtils.equals(issuerId, trafficCardItem.getIssuerId())) {
                    return trafficCardItem;
                }
            }
            return null;
        }
    }
}
