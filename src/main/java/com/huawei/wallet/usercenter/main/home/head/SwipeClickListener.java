/*
 * Handles taps on the home swipe-card entry. onViewClick checks for a logged-in account: with one
 * it runs goSwipeActivity and reports a traffic event, and without one it starts the login flow
 * that returns to the main activity. goSwipeActivity shows a dialog to non-owner users and stops
 * there; for owners, launchSwipeActivity saves the current NFC status, starts the swipe screen
 * through an action intent scoped to this app's package, and then sends several analytics reports.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 功能描述.刷卡点击事件处理
 * 
 */
public class SwipeClickListener extends WalletClickListener {
    private static final String TAG = "SwipeClickListener";



    public SwipeClickListener(Activity context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onViewClick(View v) {
        LogC.i(TAG, "onClickItem", false);

        // The traffic event below is reported for every logged-in tap, including taps where
        // goSwipeActivity only shows the owner dialog.
        if (AccountManager.getInstance().hasLoginHWAccount(context)) {
            goSwipeActivity();
            // 数据统计
            NfcHianalyticsUtil.onReportTrafficEvent(context,
                    "Transportation_Function_Bind_Card_Home_Swipe", null);
        } else {
            LoginAccountUtil.loginAccountAndJumpToMainActivity(context,
                    "SwipeClickListener");
        }
    }

    /**
     * 功能描述：跳转刷卡页面
     */
    public void goSwipeActivity() {
        // When ProductConfigUtil.isOwner() is false, the user gets the dialog and
        // launchSwipeActivity is never reached.
        if (!ProductConfigUtil.isOwner()) {
            CommonDialogManager cdm = new CommonDialogManager();
            cdm.showOnlyOwnerUseDialog(context, null);
            LogC.i(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        launchSwipeActivity();
    }

    private void launchSwipeActivity() {
        // With a null context nothing happens: no NFC status is saved, no screen is started and no
        // report is sent.
        if (context != null) {
            // save current nfc status here
            LogC.i(TAG, "save nfc status", false);
            // The status is saved before the intent is sent, so it reflects the state from before
            // the swipe screen opened.
            NFCStatusManager.getInstance().saveNfcStatus(context);

            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
            // Setting the package limits the action to activities inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_enterance", 21);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // SwipeCardProcessUtil receives the intent before it is started, so anything it sets
            // on the intent applies to this launch.
            SwipeCardProcessUtil.setSwipeClassName(context, intent, 2);
            SafeStartActivityUtil.startActivity(context, intent);
            // The localized label serves as the analytics name and as the suffix of the event
            // strings; a label L gives "eventResult_L", "eventResultDes_L" and "sceneResult_L".
            String typeStr = context.getResources().getString(R.string.wb_shua_ka);
            HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(context, 0, typeStr, "");
			HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent("eventid_swipe", "",10),"eventResult_"+typeStr, 0, "","eventResultDes_"+typeStr,"sceneResult_"+typeStr);
            WalletBusinessActivityJumpUtil.startActivityWithBusinessReport("com.huawei.wallet.usercenter.walletcard.fragment.WalletCardFragment.com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            LogC.i(TAG,
                    "toPayActivity click position # name # eventId : 0 # " + typeStr + " # " + "eventid_swipe", false);
        }
    }
}
