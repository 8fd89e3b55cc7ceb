/*
 * Card opening screen that listens for NFC tags in two ways while it is in front. It uses
 * foreground dispatch with a PendingIntent back to itself, and reader mode, which forwards each
 * tag to the current fragment. onResume turns both on, using the PendingIntent built in
 * initPending, but only when this activity is the top one; onPause turns both off. The adapter and
 * the current fragment come from OperationCardActivity. Back navigation first returns to the
 * access card entrance.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardEditFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.JumpToAccessCardEntrance;

/**
 * 前台分发 + 读卡模式的开卡页面
 */
public class OpenAccessCardDispatchActivity extends OperationCardActivity {
    public static final String LOG_TAG6 = "OpenAccessCardDispatchActivity";


    /**
     * Compared with the top activity name in onResume, so dispatch starts only when this exact
     * class is on top.
     */
    public static final String ACTIVITY_CLASS_NAME =
            "com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity";

    /**
     * Reader mode here reads NFC-A, B, F, V and barcode tags and leaves platform sounds on, unlike
     * the reader mode activity.
     */
    public static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A
            | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
            | NfcAdapter.FLAG_READER_NFC_V
            | NfcAdapter.FLAG_READER_NFC_BARCODE;

    public PendingIntent pendingIntent = null;

    @Override
    @HAInstrumented
    public void initPending() {
        LogC.info(LOG_TAG6, "initPending", false);
        // The intent targets this activity's runtime class with SINGLE_TOP, so a dispatched tag
        // reuses the running instance instead of stacking a new one.
        Intent intentTemp = new Intent(this, OpenAccessCardDispatchActivity.this.getClass());
        intentTemp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The analytics instrumentation is told about the intent and then about the PendingIntent
        // built from it, both with request code and flags of 0.
        NotificationInstrumentation.handleIntentByGetActivity(this,0,intentTemp,0);
        PendingIntent pendingIntentTemp = PendingIntent
                .getActivity(this, 0, intentTemp, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntentTemp,this,0,intentTemp,0);
        pendingIntent = pendingIntentTemp;
    }

    @Override
    public void onBackPressed() {
        // Returns to the access card entrance before the default back handling closes this screen.
        JumpToAccessCardEntrance.jumpToEntrance(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(LOG_TAG6, "onConfigurationChanged", false);
        // Devices that can rotate get an unspecified orientation; all others are locked to
        // portrait after each configuration change.
        if (UiUtil.canRotate()) {
            LogC.info(LOG_TAG6, "onConfigurationChanged gl", false);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            LogC.info(LOG_TAG6, "onConfigurationChanged normal", false);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.info(LOG_TAG6, "onKeyDown", false);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back key event triggers the jump, so holding the key does not repeat
            // it; the event still goes on to the default handling.
            if (event.getRepeatCount() == 0) {
                JumpToAccessCardEntrance.jumpToEntrance(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Dispatched intents are only logged here; tags reach the fragment through the reader
        // callback.
        LogC.info(LOG_TAG6, "SDK >= 19", false);
    }


    @Override
    public void onPause() {
        LogC.info(LOG_TAG6, "onPause", false);
        super.onPause();
        if (nfcAdapter != null) {
            LogC.info(LOG_TAG6, "disableForegroundDispatch", false);
            // Both foreground dispatch and reader mode are turned off when the screen leaves the
            // foreground.
            nfcAdapter.disableForegroundDispatch(this);
            nfcAdapter.disableReaderMode(this);
        }
    }

    @Override
    public void onResume() {
        LogC.info(LOG_TAG6, "onResume", false);
        super.onResume();
        if (nfcAdapter != null
                && TextUtils.equals(com.huawei.wallet.utils.SwipeCardBaseUtil.getTopActivityName(this), ACTIVITY_CLASS_NAME)) {
            LogC.info(LOG_TAG6, "enableForegroundDispatch", false);
            try {
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
                // Reader mode is skipped while the edit fragment is current or no fragment is set,
                // which leaves only foreground dispatch.
                if (mCurrentFragment != null && !(mCurrentFragment instanceof AccessCardEditFragment)) {
                    nfcAdapter.enableReaderMode(this, readerCallback, READER_FLAGS, null);
                }
            } catch (RuntimeException e) {
                LogC.error(LOG_TAG6, "enableForegroundDispatch fail, RuntimeException", false);
            } catch (Exception e) {
                LogC.error(LOG_TAG6, "eenableForegroundDispatch fail, Exception", false);
            }
        }
    }

    public NfcAdapter.ReaderCallback readerCallback = tag -> handleTag(tag);

    public final void handleTag(Tag tag) {
        LogC.info(LOG_TAG6, "onTagDiscovered begin", false);
        // A tag is passed on only when both a fragment and the tag exist; otherwise it is logged
        // and dropped.
        if(mCurrentFragment != null && tag != null)
        {
            mCurrentFragment.onNfcTagDiscovered(tag);
        } else {
            LogC.info(LOG_TAG6, "onTagDiscovered mCurrentFragment or tag is empty ", false);
        }
    }


}
