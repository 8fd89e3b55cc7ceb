/*
 * Implements the card entrance API as one lazily created, process-wide instance that forwards each
 * call to CurveUtil, CurveDataModel, CurveController or CurveReportUtil. Whether the card exists
 * and its view data both come from the stored record that CurveDataModel looks up. The status
 * comes from a new CurveController on every call, so it is recomputed each time and never cached.
 * The swipe-button path runs the state check, then the click handling, then finishes the activity,
 * in that order.
 */
package com.huawei.wallet.business.curve.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.business.curve.api.ICurveCardEntrance;
import com.huawei.wallet.business.curve.util.CurveController;
import com.huawei.wallet.business.curve.util.CurveDataModel;
import com.huawei.wallet.business.curve.util.CurveReportUtil;
import com.huawei.wallet.business.curve.util.CurveUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;

import java.util.List;

public class CurveCardEntranceImpl implements ICurveCardEntrance {
    private static final String TAG = "CurveCardEntranceImpl";

    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed instance once
     * it is non-null.
     */
    private static volatile CurveCardManagerApi instance;

    /**
     * Double-checked locking: the outer null test skips the lock after first creation, and the
     * inner test keeps two racing threads from each creating an instance.
     */
    public static CurveCardManagerApi getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new CurveCardEntranceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean dealWithThirdInvoke(@NonNull SafeIntent safeIntent) {
        LogC.info(TAG, "dealWithThirdInvoke", false);
        BaseHianalyticsUtil.reportInfoWithoutLog("ThirdInvokeBi", 0, "start to bind curve in-app card");
        CurveUtil.handleThirdPartyInvoke(safeIntent);
        // Returns true whatever the handling did.
        return true;
    }

    @Override
    public int getCurveCardStatus(Context context) {
        CurveController curveController = new CurveController(context);
        // Returns the ordinal, not the enum's state field, so callers get 0 for download, 1 for
        // enable, 2 for NFC setting and 3 for done. Reordering the CurveState constants changes
        // these numbers.
        return curveController.checkCurveState().ordinal();
    }

    @Override
    public List<CardViewBean> getCurveCardViewBeans(Context context) {
        return CurveDataModel.getCurveCardViewBeans(context);
    }

    @Override
    public void init() {
        CurveUtil.ensureInitialized();
    }

    @Override
    public boolean isCurveCardExists(Context context) {
        return CurveDataModel.getCurveCardInfo(context) != null;
    }

    @Override
    public void jumpAddCurveCard(@NonNull Context context) {
        CurveUtil.jumpToAddCurveCard();
    }

    @Override
    public void jumpToCurveSwipeActivity(Activity activity) {
        CurveReportUtil.report("jumpToCurveSwipeActivity");
        CurveUtil.jumpToSwipe(activity);
    }

    @Override
    public void swipeButtonClick(Activity activity) {
        CurveController curveController = new CurveController(activity.getApplicationContext());
        // Must run before handleStateClick: a new controller starts in WAIT_DOWNLOAD, so without
        // this check every click would take the download branch.
        curveController.checkCurveState();
        curveController.handleStateClick(activity);
        // The activity is finished after any click, including when the state is already DONE.
        activity.finish();
    }
}
