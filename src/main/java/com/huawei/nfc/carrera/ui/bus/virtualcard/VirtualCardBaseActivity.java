/*
 * Base for activities that read a physical card through NFC reader mode. onCreate fetches the
 * default adapter. Subclasses then call checkNfcTag, enableNfcReaderMode with the flags from
 * getReaderFlags, and optionally registerNfcStateReceiver. When a tag arrives on a non-UI thread,
 * onTagDiscovered stores the tag and its IsoDep, then posts onCardTagDiscovered to the UI thread.
 * NFC on/off broadcasts go to stateChangeListener. onDestroy unregisters the receiver and closes a
 * connected IsoDep.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reader mode and ReaderCallback need API level 19.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class VirtualCardBaseActivity extends BusBaseActivity implements NfcAdapter.ReaderCallback {
    /**
     * Null when the device has no NFC adapter; the reader mode methods then do nothing.
     */
    public NfcAdapter nfcAdapter;

    public Tag tag;

    public IsoDep isoDep;

    /**
     * Written on the NFC callback thread and not reset by this class.
     */
    public long tagDiscoveredTime;

    public boolean tagDiscovered;

    /**
     * Once reader mode has been enabled, later enables use only baseReaderFlags instead of the
     * subclass flags.
     */
    public boolean readerModeEnabledOnce;

    public int baseReaderFlags = NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

    public int allReaderFlags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE;

    // This method is run in another thread when a card is discovered!
    @Override
    public void onTagDiscovered(final Tag tag) {
        tagDiscoveredTime = System.currentTimeMillis();
        LogC.i(logTag, "read card start time: " + tagDiscoveredTime);
        tagDiscovered = true;
        this.tag = tag;
        // IsoDep.get returns null when the tag does not support ISO-DEP, so subclasses must check
        // isoDep before use.
        isoDep = IsoDep.get(tag);
        // The UI work is posted rather than run here, so tag and isoDep are already set when
        // onCardTagDiscovered runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCardTagDiscovered();
            }
        });
        LogC.i(logTag, " onTagDiscovered tag:" + Arrays.toString(this.tag.getId()) + ", isodep:" + isoDep);
    }

    public abstract void onCardTagDiscovered();

    /**
     * NFC状态监听
     */
    public NFCStateReceiver stateReceiver;

    /**
     * NFC状态通知回调
     */
    public OnNFCStateChange stateChangeListener;

    /**
     * Uses the runtime subclass name, so logs show the concrete activity.
     */
    public String logTag = getClass().getSimpleName();

    private void updateScreenOrientation() {
        if (WalletPhoneStateUtil.needAdjustOrientation()) {
            int orientationByConfig = UiUtil.getScreenStatusByConfig2(this, null);
            // A config status of 2 locks the screen to portrait, and any other value hands
            // orientation back to the user, on devices that need the adjustment.
            if (orientationByConfig == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    /**
     * 屏幕方向切换
     *
     * @param newConfig
     *            配置信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenOrientation();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initNfcAdapter();
    }

    /**
     * Close failures are only logged, so destruction always finishes. The receiver is unregistered
     * only if registerNfcStateReceiver created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != stateReceiver) {
            unregisterReceiver(stateReceiver);
        }
        try {
            if (null != isoDep && isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (IOException e) {
            LogC.e(logTag, "mIsoDep close IOException. ");
        } catch (Exception e) {
            LogC.e(logTag, "onDestroy mIsoDep close Exception.");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.d(logTag, " onNewIntent.");

    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.i(logTag, " onPause.");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(logTag, " onResume.");
    }

    public static String getLogTag(VirtualCardBaseActivity obj) {
        return obj.logTag;
    }

    /**
     * NFC状态监听类,用于接收NFC 打开或关闭信息
     */
    public class NFCStateReceiver extends BroadcastReceiver {
        /**
         * Private, so instances come only from registerNfcStateReceiver.
         */
        private NFCStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 3, the value of NfcAdapter.STATE_ON, when the broadcast has no adapter
            // state extra.
            int i = SecureCommonUtil.getIntExtra(intent, NfcAdapter.EXTRA_ADAPTER_STATE, 3);
            LogC.i(logTag, "NFCStateReceiver NFC status = " + i);
            if (null != stateChangeListener) {
                stateChangeListener.onNfcStateChanged(i);
            }
        }
    }

    /**
     * NFC打开关闭回调
     */
    public interface OnNFCStateChange {
        /**
         * NFC状态改变
         *
         * @param nfcState
         *            NFC状态
         */
        void onNfcStateChanged(int nfcState);
    }

    /**
     * Returning 0 makes enableNfcReaderMode use baseReaderFlags.
     */
    public abstract int getReaderFlags();

    /**
     * Result of setting the newly opened card as default automatically: on success the transport
     * card list is refreshed so the new default shows, on failure the user is told.
     */
    public void onAutoDefaultResult(int resultCode) {
        // Code 0 is success and refreshes the transport card list; any other code shows the
        // failure toast.
        if (resultCode == 0) {
            Router.getCardInfoManager(getApplicationContext()).refreshCardList("transportationCard");
        } else {
            ToastManager.showToast(this, R.string.nfc_set_default_card_fail);
        }
    }

    /**
     * 初始化NFCadapter
     */
    public final void initNfcAdapter() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    public void checkNfcTag() {
        // open
        if (!NfcUtil.isNfcEnabled(this) && Router.getInstance(this).isEnabled(this)) {
            NfcUtil.enableNfc(this);
        }

        checkNfcAndOpen();
        // 判断if nfc adpter r-w has enabled.
        boolean isTagRwEnabled = NfcUtil.isSeInitialized(this);
        LogC.i(logTag, "VirtualReadCardActivity checkNFCTag, isTagRwEnabled: " + isTagRwEnabled);
        // When the reader is not ready, the NFC service is started between showing and dismissing
        // a progress dialog. The second check is only logged, and nothing else depends on it here.
        if (!isTagRwEnabled) {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            NfcUtil.startNfcService(this);
            dismissProgressDialog(progressDialog);
            isTagRwEnabled = NfcUtil.isSeInitialized(this);
            LogC.i(logTag, "VirtualReadCardActivity checkNFCTag, isTagRwEnabled AfterEnable: " + isTagRwEnabled);
        }
    }

    public void disableNfcReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    public void enableNfcReaderMode() {
        Bundle options = new Bundle();
        int readerModeflagsByChild = getReaderFlags();
        int flags = readerModeflagsByChild;
        // Example: if getReaderFlags returns allReaderFlags, the first call enables all five
        // technologies; every later call passes only baseReaderFlags.
        if (readerModeflagsByChild == 0 || readerModeEnabledOnce) {
            flags = baseReaderFlags;
        }
        LogC.i(logTag, " onResume.readerModeflagsByChild=" + readerModeflagsByChild + ", isOnceOpendVirtualizationEligibility=" + readerModeEnabledOnce + "flags="+flags);
        if (nfcAdapter != null) {
            nfcAdapter.enableReaderMode(this, this, flags, options);
            // Set only after a real enable, so without an adapter the subclass flags are still
            // used next time.
            readerModeEnabledOnce = true;
        }
    }

    public void showOpenNfcDialog(OpenNFCDialogUtil.OpenNfcDialogCallback openNfcDialogCallback) {
        LogC.i(logTag,"OpenNFCDialogUtil: showOpenNFCDialog");
        // The custom message is set on the shared dialog instance before it is shown, so it stays
        // on that instance afterwards.
        OpenNFCDialogUtil.getInstance(this).setCustomMessage(getString(R.string.transportation_nfc_read_plastic_card_need_open_nfc));
        OpenNFCDialogUtil.getInstance(this).showOpenNFCDialog(this, openNfcDialogCallback );
    }

    /**
     * 卡片历史记录的订单信息
     * 
     * @param orderId
     *            订单号
     * @param productId
     *            产品ID
     * @param tradeValue
     *            交易金额
     * @return 订单信息
     */
    @NonNull
    public TrafficOrder buildTrafficOrder(String orderId, String productId, String tradeValue) {
        // Wraps one order, built from the given id and product, as the only entry in the list. The
        // pay info is derived from that same order, and the result is marked as a history order.
        ApplyOrder applyOrder = new ApplyOrder();
        applyOrder.setOrderId(orderId);
        applyOrder.setProductId(productId);
        List<ApplyOrder> orders = new ArrayList<>();
        orders.add(applyOrder);
        PayInfo payInfo = PayInfo.fromApplyOrder(applyOrder);
        TrafficOrder trafficOrder = new TrafficOrder();
        trafficOrder.setApplyOrders(orders);
        trafficOrder.setPayInfo(payInfo);
        trafficOrder.setHistoryOrder(true);
        trafficOrder.setTradeValue(tradeValue);
        return trafficOrder;
    }

    public void registerNfcStateReceiver() {
        // Each call creates a new receiver and overwrites the field, and onDestroy unregisters
        // whichever receiver the field holds at that point.
        stateReceiver = new NFCStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        registerReceiver(stateReceiver, intentFilter);
    }
}
