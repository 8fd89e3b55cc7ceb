/*
 * Static helpers for swipe-card reporting. Two methods hand work to a service through an intent
 * whose class is set by SwipeCardProcessUtil.setSwipeClassName with 7, plus a fixed action. One
 * restarts pending reports when SwiperReporter shows pending data; the other queues a new swipe
 * result with its reference ID, time, outcome and terminal details. buildSwipeCardEvent captures
 * current device state (calendar fields, network, Bluetooth, audio and sensor values) in a
 * SwipeCardEvent. buildEventString turns such a snapshot into a string of 28 fields separated by
 * '|'.
 */
package com.huawei.nfc.carrera.logic.swipe.report;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.HwBluetoothManager;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.HwWalletSensorManager;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.bean.SwipeCardEvent;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.RomUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ReportSwipeEventManager {
    public static final String TAG = "ReportSwipeEventManager";

    /**
     * check and report unfinished task.
     *
     * @param context context
     */
    public static void checkAndReportUnfinishedTask(Context context) {
        LogC.info(TAG, "ReportSwipeEventManager, check and report unfinished task.");
        if (context == null) {
            LogC.warn(TAG, "ReportSwipeEventManager, parameter err!");
            return;
        }
        // No service is started when SwiperReporter reports nothing pending.
        if (SwiperReporter.hasNoPendingData(context)) {
            LogC.info(TAG, "no unfinished swipe reporting task!");
            return;
        }
        Intent intent = new Intent();
        SwipeCardProcessUtil.setSwipeClassName(context, intent, 7);
        intent.setAction("com.huawei.wallet.nfc.CHECK_SWIPE_CARD_REPORT_LIST_ACTION");

        // A foreground start is used only when Util.isEnabled() is true and RomUtil does not flag
        // the device; otherwise a plain startService is used.
        if (Util.isEnabled() && !RomUtil.isCollapseAndBaliDevice()) {
            LogC.info(TAG, "startServiceIntent, startForegroundService");
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * report swipe card event, new task.
     *
     * @param context context
     * @param refID refId
     * @param transTime trans time
     * @param swipeResult swipe result
     * @param errorDesc error desc
     * @param mConsumeHciInfo mConsumeHciInfo
     */
    public static void reportSwipeEvent(Context context, String refID, String transTime,
            boolean swipeResult, String errorDesc, ConsumeHciInfo mConsumeHciInfo) {
        LogC.info(TAG, "ReportSwipeEventManager, report new.");
        // refID is required, while transTime and errorDesc are put into the intent as they are,
        // even when null.
        if ((context == null) || (refID == null)) {
            LogC.warn(TAG, "ReportSwipeEventManager, parameter err!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("refID", refID);
        intent.putExtra("swipeResult", swipeResult);
        intent.putExtra("errorDesc", errorDesc);
        intent.putExtra("transTime", transTime);
        // Terminal and type extras are added only when consume info is given, so the service may
        // receive the intent without them.
        if (mConsumeHciInfo != null) {
            intent.putExtra("transTerminal", mConsumeHciInfo.getTransTerminal());
            intent.putExtra("transType", mConsumeHciInfo.getTransType());
            LogC.warn(TAG, "ReportSwipeEventManager, transTerminal:"
                    + mConsumeHciInfo.getTransTerminal()
                    + " transType:" + mConsumeHciInfo.getTransType());
        }
        SwipeCardProcessUtil.setSwipeClassName(context, intent, 7);
        intent.setAction("com.huawei.wallet.nfc.REPORT_SWIPE_CARD_EVENT_ACTION");
        // An IllegalStateException from the start is caught and logged, so this report is not
        // started and the caller keeps running.
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            LogC.error(TAG, "startService failed", false);
        }
    }

    public static SwipeCardEvent buildSwipeCardEvent(Context context) {
        SwipeCardEvent entity = new SwipeCardEvent();

        /* Calendar */
        Calendar calender = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 (March gives 3). The fields are
        // stored as they stand: the month in eventType, the day of the month in sourceType, the
        // hour in hour, the minute in duration and the day of the week in count.
        entity.setEventType(calender.get(Calendar.MONTH) + 1);
        entity.setSourceType(calender.get(Calendar.DATE));
        entity.setHour(calender.get(Calendar.HOUR_OF_DAY));
        entity.setDuration(calender.get(Calendar.MINUTE));
        entity.setCount(calender.get(Calendar.DAY_OF_WEEK));

        /* Network */
        entity.setSupported(NetworkUtil.isNetworkConnected(context));
        // enabled is true only when the network type equals 1; visible holds the Bluetooth on
        // state.
        entity.setEnabled(NetworkUtil.getNetworkType(context) == 1);
        entity.setVisible(HwBluetoothManager.getInstance(context).isBluetoothOn());

        /* AudioManager */
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        entity.setActive(audioManager.isWiredHeadsetOn());
        entity.setChecked(audioManager.isMusicActive());

        /* Bluetooth */
        List<BluetoothDevice> list = HwBluetoothManager.getInstance(context).getConnectedDevices();
        // Only the first connected device is used, and '|' is stripped from its name and address
        // so they cannot add separators to the string built by buildEventString.
        if (list != null && list.size() > 0) {
            String name = list.get(0).getName();
            if (!TextUtils.isEmpty(name)) {
                name = name.replace("|", "");
            }
            entity.setCardName(name);
            String address = list.get(0).getAddress();
            if (!TextUtils.isEmpty(address)) {
                address = address.replace("|", "");
            }
            entity.setDescription(address);
            entity.setFlag(list.get(0).getBondState());
        }

        /* sensor info */
        HashMap<Integer, String> hashMap = HwWalletSensorManager.getInstance(context).getSensorData();
        // Sensor values are read by fixed integer keys, and a key missing from the map leaves that
        // field null.
        if (null != hashMap && hashMap.size() > 0) {
            entity.setTag(hashMap.get(1));
            entity.setLabel(hashMap.get(2));
            entity.setExtra(hashMap.get(3));
            entity.setAidValue(hashMap.get(8));
            entity.setAidName(hashMap.get(6));
            entity.setMessage(hashMap.get(5));
        }

        return entity;
    }

    /**
     * Each field is followed by '|' except the last, and null objects appear as the text "null".
     * For example, on March 15 the string starts "3|15|", from eventType and then sourceType.
     */
    public static String buildEventString(Context context, boolean status) {
        SwipeCardEvent entity = buildSwipeCardEvent(context);
        // 128 is only the starting capacity; the builder grows if the 28 fields need more.
        StringBuilder builder = new StringBuilder(128);
        builder.append(entity.getEventType() + "|");
        builder.append(entity.getSourceType() + "|");
        builder.append(entity.getStatus() + "|");
        builder.append(entity.getDuration() + "|");
        builder.append(entity.getCount() + "|");

        builder.append(entity.isSupported() + "|");
        builder.append(entity.isEnabled() + "|");
        builder.append(entity.isVisible() + "|");
        builder.append(entity.isVisibleAid() + "|");
        builder.append(entity.isChecked() + "|");

        builder.append(entity.getPriority() + "|");
        builder.append(entity.isDismissed() + "|");
        builder.append(entity.getRetryCount() + "|");
        builder.append(entity.getIndex() + "|");
        builder.append(entity.getState() + "|");

        builder.append(entity.getMode() + "|");
        builder.append(entity.getThreshold() + "|");
        builder.append(entity.getTimeout() + "|");
        builder.append(entity.getTimeInterval() + "|");
        builder.append(entity.getCardName() + "|");

        builder.append(entity.getDescription() + "|");
        builder.append(entity.getFlag() + "|");
        builder.append(entity.getTag() + "|");
        builder.append(entity.getLabel() + "|");
        builder.append(entity.getExtra() + "|");

        builder.append(entity.getAidValue() + "|");
        builder.append(entity.getAidName() + "|");
        builder.append(entity.getMessage());

        return builder.toString();
    }
}
