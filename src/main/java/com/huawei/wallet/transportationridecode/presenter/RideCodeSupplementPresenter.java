/*
 * Runs the ride-code supplement screen. queryTripInfo fetches unfinished business and decides
 * whether the view shows a pending trip or goes straight to success. submitSupplement sends the
 * filled-in trip parameters, and RideCodeSupplementCallbackImpl routes the result back. Both paths
 * answer through callbacks, and each callback checks isDetached before touching the view, so a
 * closed screen only gets a log line. A return code of 0 counts as success on both paths; any
 * other code leads to a failure display.
 */
package com.huawei.wallet.transportationridecode.presenter;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeSupplementModel;
import com.huawei.wallet.transportationridecode.view.RideCodeSupplementActivity;

import java.util.List;
import java.util.Map;

public class RideCodeSupplementPresenter extends TransportBasePresenter<RideCodeSupplementActivity> implements RideCodeSupplementContract.SupplementPresenter {
    public static final String logTag = "RideCodeSupplementPresenter";

    public RideCodeSupplementPresenter() {
    }

    /**
     * Static accessor so the anonymous callback and the inner callback class log under the same
     * tag as the presenter.
     */
    public static String getTag() {
        return logTag;
    }

    @Override
    public void onViewAttached() {
        LogC.info(logTag, "init");
    }

    @Override
    public void queryTripInfo(final String stationCode, final String deviceCode) {
        RideCodeOperateLogic.getInstance(getContext()).queryRideCodeUnfinishedBusiness(new QueryRideCodeUnfinishedBusinessCallback() {
            @Override
            public void onUnfinishedBusinessQueried(int returnCode, List<RideCodeConsumeRecordItem> list, List<RideCodeTripInfo> tripInfos) {
                boolean hasMatch = false;
                // Checked first so that no view method is called after the screen has gone.
                if (RideCodeSupplementPresenter.this.isDetached()) {
                    LogC.info(RideCodeSupplementPresenter.getTag(), "loadUnfinishedBusinessCallback, isDetached");
                } else if (returnCode == 0) {
                    // An empty trip list means nothing is pending, so the view is told the
                    // supplement has succeeded without any search.
                    if (ListUtils.isEmpty(tripInfos)) {
                        RideCodeSupplementPresenter.this.getView().showSupplementSuccess();
                        return;
                    }
                    // find the unfinished trip matching the given trip and fellow numbers
                    RideCodeTripInfo info;
                    // The linear scan stops at the first non-null entry whose trip number equals
                    // stationCode and whose fellow number equals deviceCode. TextUtils.equals
                    // treats two nulls as equal, so a null stationCode matches a trip with a null
                    // trip number. Example: with stationCode "S1", deviceCode "D1" and trips
                    // [(S2,D1),(S1,D1)], index 0 fails on the trip number and index 1 matches and
                    // breaks with info set.
                    int i = 0;
                    while (true) {
                        if (i >= tripInfos.size()) {
                            // Running off the end resets info to null, so after the loop a
                            // non-null info always means a match was found.
                            info = null;
                            break;
                        }
                        info = tripInfos.get(i);
                        if (info != null && TextUtils.equals(stationCode, info.getTripNo()) && TextUtils.equals(deviceCode, info.getFellowNo())) {
                            break;
                        }
                        i++;
                    }
                    // hasMatch only feeds this log line; the branch below tests info directly.
                    StringBuilder sb = new StringBuilder();
                    sb.append("supplement has match trip: ");
                    if (info != null) {
                        hasMatch = true;
                    }
                    sb.append(hasMatch);
                    LogC.info(RideCodeSupplementPresenter.getTag(), sb.toString());
                    if (info != null) {
                        RideCodeSupplementPresenter.this.getView().showTripInfo(info);
                    } else {
                        RideCodeSupplementPresenter.this.getView().showSupplementSuccess();
                    }
                } else {
                    RideCodeSupplementPresenter.this.getView().showSupplementFailure();
                }
            }
        });
    }

    @Override
    public void submitSupplement(Map<String, String> tripParams) {
        // A fresh callback is created for each submission, and the parameter map goes to the model
        // singleton together with the context.
        RideCodeSupplementModel.getInstance().supplement(getContext(), new RideCodeSupplementCallbackImpl(), tripParams);
    }

    /**
     * Non-static so it can reach the enclosing presenter's view and its detach state.
     */
    public class RideCodeSupplementCallbackImpl implements RideCodeSupplementCallback {
        @Override
        public void onSupplementResult(int returnCode, TrafficErrorInfo errorInfo) {
            LogC.info(RideCodeSupplementPresenter.getTag(), "rideCodeSupplementCallback, returnCode = " + returnCode);
            // Checked before dismissing progress, so a detached screen gets no progress or result
            // update and no event is reported.
            if (RideCodeSupplementPresenter.this.isDetached()) {
                LogC.info(RideCodeSupplementPresenter.getTag(), "rideCodeSupplementCallback, isDetached");
                return;
            }
            RideCodeSupplementPresenter.this.getView().dismissProgress();
            // Reports the outcome with result flag "0" for code 0 and "-1" for any other code,
            // with the raw code passed as a string. This happens before the view decides what to
            // show.
            RideCommonUtil.reportEventResult("RideCode_003", "RideCode_003003", "", returnCode + "", RideCodeSupplementPresenter.getTag() + " rideCode supplement result: " + returnCode, returnCode == 0 ? "0" : "-1");
            if (returnCode == 0) {
                RideCodeSupplementPresenter.this.getView().showSupplementSuccess();
            } else {
                // On failure the server's error details go to the view, unlike queryTripInfo,
                // which shows a generic failure.
                RideCodeSupplementPresenter.this.getView().showTrafficError(errorInfo);
            }
        }
    }
}
