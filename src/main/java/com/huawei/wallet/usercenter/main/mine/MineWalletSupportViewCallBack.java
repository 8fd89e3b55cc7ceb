/*
 * Receives the result of a service-region support query and forwards the region and success flag
 * to the UI owner it was built with, either a MineWalletFragment or a MinimalEntranceActivity.
 * Each constructor sets only one of the two, so the other stays null. Delivery is posted to the UI
 * thread through the context cast to Activity, so the context must be an Activity.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.balance.minimalentrance.MinimalEntranceActivity;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;

public class MineWalletSupportViewCallBack implements QuerySupportCallBack {
    public static final String TAG = "MineWalletSupportViewCallBack";

    public MinimalEntranceActivity activity;

    public Context context;

    public MineWalletFragment fragment;

    public MineWalletSupportViewCallBack(Context context, MinimalEntranceActivity activity) {
        this.activity = activity;
        this.context = context;
    }

    public MineWalletSupportViewCallBack(Context context, MineWalletFragment fragment) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onQueryResult(final String region, final boolean success, String str) {
        LogC.m(TAG, "call begin", false);
        // With neither owner set, the result is dropped after logging.
        if (null == fragment&&null==activity) {
            LogC.j(TAG, "call,null == fragment", false);
            return;
        }
        // The cast below throws ClassCastException if the context is not an Activity.
        if (null == context) {
            LogC.j(TAG, "call,null == context", false);
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            // from class: com.huawei.wallet.usercenter.main.mine.MineWalletSupportViewCallBack.1
            @Override // java.lang.Runnable
            public void run() {
                // The owner fields are read when the runnable runs on the UI thread, not when it
                // is posted.
                if(fragment!=null){
                fragment.updateServiceRegion(region, success);}
                if(activity!=null){
                activity.updateServiceRegion(region,success);}
            }
        });
    }
}
