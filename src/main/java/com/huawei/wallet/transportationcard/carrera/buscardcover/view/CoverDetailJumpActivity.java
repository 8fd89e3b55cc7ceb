/*
 * A portrait, title-less pass-through screen that turns a face id from its intent into a cover
 * detail page. LoadCoverDetailRunnable loads the detail on ThreadPoolManager while a progress
 * dialog is shown. CoverDetailJumpCallBack then either passes the loaded item to jumpToCoverDetail
 * or finishes this activity.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.LoadCoverDetailRunnable;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CoverDetailJumpActivity extends BusBaseActivity {
    /**
     * 图片id
     */
    private String faceId;

    private SafeIntent safeIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate, ahead of any content being set,
        // as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        initIntentData();
    }

    private void initIntentData() {
        safeIntent = new SafeIntent(getIntent());
        init();
        faceId = safeIntent.getStringExtra("intent_bundle_faceId");
        // An empty or missing id finishes the screen at once, before any loading or progress
        // dialog starts.
        if (TextUtils.isEmpty(faceId)) {
            LogC.i("FunctionJumpActivity", "initIntentData faceId is null");
            finish();
            return;
        }
        LoadCoverDetailRunnable loadCoverDetailRunnable =
            new LoadCoverDetailRunnable(this, faceId, new CoverDetailJumpCallBack(this));
        // The progress dialog stays up until the callback dismisses it on the UI thread.
        showProgress(progressDialog, getString(R.string.nfc_loading), false, null);
        ThreadPoolManager.getInstance().execute(loadCoverDetailRunnable);
    }

    final void jumpToCoverDetail(final TrafficCoverItem trafficCoverItem) {
        // A null item here only logs and does not finish; the callback finishes the activity
        // itself when the load returns null.
        if (trafficCoverItem == null) {
            LogC.i("FunctionJumpActivity", "jump2CoverDetailActivity faceItem null");
            return;
        }
        Intent busCardCoverDetail = new Intent(this, BusCardCoverDetailActivity.class);
        busCardCoverDetail.putExtra("intent_key_traffic_item", trafficCoverItem);
        busCardCoverDetail.putExtra("from", TrafficCoverConstance.PageType.H5Jump);
        SafeStartActivityUtil.startActivity(this, busCardCoverDetail);
        // Finishing removes this pass-through screen, so pressing back on the detail page skips
        // it.
        finish();
    }
}
