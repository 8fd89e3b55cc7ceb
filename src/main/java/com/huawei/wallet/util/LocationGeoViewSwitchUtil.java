/*
 * Decides when to offer a location geofencing prompt and shows it. loadLocationGeoInterval fetches
 * the remind interval through GetDicUtil and passes it to checkShowLocationGeoDialog. That method
 * compares today's day index, taken from a clock shifted by the TA session offset, with the day
 * stored under LAST_SHOW_TIME_KEY, and posts the dialog to the UI thread when the prompt is due.
 * Showing the dialog stores the day, and the open button can reset it to 0. Both buttons report an
 * analytics event and dismiss the dialog.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Date;

public class LocationGeoViewSwitchUtil {
    public static final String DIC_REMIND_INTERVAL_KEY = "GeofencingRemindInterval";
    public static final String DIC_SWITCH_CARD_NAME = "IntelligentSwitchCard";
    public static final int DEFAULT_REMIND_INTERVAL = 7;
    public static final String EVENT_ID_CLICK_CANCEL = "event_id_location_geo_dialog_clickCancel";
    public static final String EVENT_ID_CLICK_OPEN = "event_id_location_geo_dialog_clickOpen";
    public static final String LAST_SHOW_TIME_KEY = "last_location_geo_dialog_show_time";
    public static final String TAG = "LocationGeoViewSwitchUtil";

    /**
     * Stores a day index, not a timestamp; checkShowLocationGeoDialog subtracts it from today's
     * index.
     */
    public static void updateLocationGeoIntervalCache(Context context, int i) {
        LogC.info(TAG, "updateLocationGeoIntervalCache,datetime = " + i);
        NFCPreferences.getInstance(context).putInt(LAST_SHOW_TIME_KEY, i);
    }

    /**
     * i is the interval in day-index units, and -1 means show only while no day is stored. For
     * example, with i = 7 and a stored day of 100, today 105 gives interval 5 and returns early,
     * while today 107 shows the prompt. A negative interval, as when the clock moves back, also
     * shows it. With -1 and a stored day above 0 nothing is shown. With -1 and day 0, interval <
     * -1 can never hold, so the prompt shows.
     */
    public static void checkShowLocationGeoDialog(final Context context, int i) {
        int lastShowDay = NFCPreferences.getInstance(context).getInt(LAST_SHOW_TIME_KEY, 0);
        if (i != -1 || lastShowDay <= 0) {
            int today = AddDesktopShortcutManager.toDayIndex(new Date(getTaLocalTime(context)));
            int interval = today - lastShowDay;
            if (interval < i && interval >= 0) {
                LogC.info(TAG, "checkShowLocationGeoDialog, current interval<" + i);
                return;
            }
            final int showDay = today;
            // The dialog is built on the UI thread, so it is posted there with today's index,
            // which the dialog then stores.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationGeoViewSwitchUtil.showLocationGeoDialogDefault(context, showDay);
                }
            });
            return;
        }
        LogC.e(TAG, "checkShowLocationGeoDialog,was show dialog,and interval is -1");
    }

    /**
     * Off the UI thread, the dictionary lookup runs directly on the calling thread. On the UI
     * thread, the synchronous getDicDataSync call is moved to the thread pool instead.
     */
    public static void scheduleLocationGeoInterval(final Context context) {
        if (!UIUtil.isOnUiThread()) {
            loadLocationGeoInterval(context);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "getLocationGeoDialogInterval", new WalletRunnable() {
                @Override
                public void run() {
                    LocationGeoViewSwitchUtil.reloadLocationGeoInterval(context);
                }
            });
        }
    }

    public static void loadLocationGeoInterval(Context context) {
        String dicDataSync = GetDicUtil.getDicDataSync(DIC_SWITCH_CARD_NAME, DIC_REMIND_INTERVAL_KEY);
        LogC.info(TAG, "getLocationGeoDialogInterval, intervalString = " + dicDataSync);
        // Example results: "3" stays 3, and "-1" stays -1 for show-once. "0" and "-5" become 7,
        // and text that is not a number keeps the default 7.
        int i = 7;
        try {
            i = Integer.parseInt(dicDataSync);
            if (i < -1 || i == 0) {
                i = 7;
            }
        } catch (NumberFormatException ex) {
            LogC.e(TAG, "convert intervalString fail");
        } catch (Throwable th) {
            checkShowLocationGeoDialog(context, 7);
            throw th;
        }
        checkShowLocationGeoDialog(context, i);
    }

    /**
     * For example, a session id "5000|2000" moves the local clock forward by 3000 ms. A null id,
     * an id that does not split into exactly two parts, or a WalletTaSystemErrorException leaves
     * the plain system time.
     */
    public static long getTaLocalTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            String sessionId = WalletTaManager.getOrInitInstance(context).getSessionId();
            if (sessionId != null) {
                String[] split = sessionId.split("\\|");
                if (split.length == 2) {
                    // shift the local clock by the difference of the two reported times
                    currentTimeMillis = System.currentTimeMillis() + (Long.parseLong(split[0]) - Long.parseLong(split[1]));
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.e(TAG, "getTALocalTime,WalletTaSystemErrorException");
        }
        LogC.e(TAG, "getTALocalTime,final curTime=" + currentTimeMillis);
        return currentTimeMillis;
    }

    /**
     * Reads the secure setting loc_set_geo_fencing with a default of 1, and counts as enabled only
     * when it equals 1.
     */
    public static boolean isLocationGeofencingEnabled(Context context) {
        int settingsSecureInt = CommonUtil.getSettingsSecureInt(context, "loc_set_geo_fencing", 1);
        LogC.info(TAG, "getLocationGeofencingStatus, status:" + settingsSecureInt);
        return settingsSecureInt == 1;
    }

    public static void showLocationGeoDialogDefault(Context context, int datetime) {
        showLocationGeofencing(context, datetime, null);
    }

    public static void reloadLocationGeoInterval(Context context) {
        loadLocationGeoInterval(context);
    }

    @HAInstrumented
    public static void onOpenClicked(Context context, int i, DialogClickCallback dialogClickCallback, DialogInterface dialog, int which) {
        if (isGeofencingSwitchOn(context) && i > 0) {
            NFCPreferences.getInstance(context).putInt(LAST_SHOW_TIME_KEY, 0);
        }
        LogC.info(TAG, "showLocationGeofencing(),click start");
        if (dialogClickCallback != null) {
            dialogClickCallback.onClickOk();
        }
        reportLocationGeoEvent(EVENT_ID_CLICK_OPEN);
        if (dialog != null) {
            dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onCancelClicked(DialogClickCallback dialogClickCallback, DialogInterface dialog, int which) {
        LogC.info(TAG, "showLocationGeofencing(),click cancel");
        if (dialogClickCallback != null) {
            dialogClickCallback.onClickCancel();
        }
        reportLocationGeoEvent(EVENT_ID_CLICK_CANCEL);
        if (dialog != null) {
            dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Each event is reported twice, once to the primary channel and once to the secondary channel.
     */
    public static void reportLocationGeoEvent(String event) {
        ReportUtil.create(event).toPrimary().withContext(BaseCommonContext.getAppContext()).report();
        ReportUtil.create(event).toSecondary().withContext(BaseCommonContext.getAppContext()).report();
    }

    public static boolean isGeofencingSwitchOn(Context context) {
        return CommonUtil.putSettingsSecureInt(context, "loc_set_geo_fencing", 1);
    }

    /**
     * i is the day index to store. A value of 0 or less skips the store, so the remind interval is
     * not restarted.
     */
    public static void showLocationGeofencing(final Context context, final int i, final DialogClickCallback dialogClickCallback) {
        LogC.info(TAG, "showLocationGeofencing");
        HwDialogInterface createDialog = WidgetBuilder.createDialog(context);
        createDialog.setTitle(context.getString(R.string.location_geofencing_dialog_title));
        createDialog.setMessage(context.getString(R.string.location_geofencing_dialog_tips));
        createDialog.setPositiveButton(R.string.wb_operation_open_now_global, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LocationGeoViewSwitchUtil.onOpenClicked(context, i, dialogClickCallback, dialogInterface, which);
            }
        });
        createDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LocationGeoViewSwitchUtil.onCancelClicked(dialogClickCallback, dialogInterface, which);
            }
        });
        // Taps outside the dialog do not close it, so the user is pushed toward one of the two
        // buttons.
        createDialog.setCanceledOnTouchOutside(false);
        // The day is stored before the dialog is shown, so it is recorded even if the dialog is
        // never answered.
        if (i > 0) {
            updateLocationGeoIntervalCache(context, i);
        }
        createDialog.show();
    }

    public static boolean isLocationOn(Context context) { return isLocationGeofencingEnabled(context); }

    /**
     * Offers the location geofencing prompt, at most once per default remind interval.
     */
    public static void showLocationGeoDialog(Context context) { checkShowLocationGeoDialog(context, DEFAULT_REMIND_INTERVAL); }

    public static void showLocationDialog(Context context, int datetime, DialogClickCallback dialogClickCallback) {
        showLocationGeofencing(context, datetime, dialogClickCallback);
    }
}
