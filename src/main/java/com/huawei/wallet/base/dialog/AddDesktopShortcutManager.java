/*
 * Decides when to prompt the user to restore the app's launcher icon, either with its own dialog
 * or by telling a caller's listener to show a floating view. A request first checks that the icon
 * is missing. It then fetches a JSON of day intervals on a worker thread and compares them with a
 * per-type reminder count and last-reminder day kept in preferences. A due reminder is dispatched
 * on the UI thread. Dialog reminders are recorded when shown and float reminders when
 * recordFloatViewClosed is called, and a successful icon restore resets all four stored values.
 * Show and click events are reported under the scene set with setScene.
 */
package com.huawei.wallet.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.utils.DesktopIconUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.AddDesktopBiReportManager;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDesktopShortcutManager {
    /**
     * The four remind keys hold per-type state in preferences: the day index of the last reminder
     * and the number of reminders so far. Both read as 0 when absent, which checkRemindTime treats
     * as never reminded.
     */
    public static final String DIALOG_LAST_REMIND_TIME_KEY = "dialogLastRemindTime";

    public static final String DIALOG_REMIND_COUNTS_KEY = "dialogRemindCounts";

    public static final String DIC_CONFIG_KEY = "dic_desktop_icon";

    public static final String DIC_REPEAT_DAY_KEY = "dialog_repeat_day";

    /**
     * Stored as 1 once consumeFirstEnterFlag has run; any other stored value counts as not yet
     * consumed.
     */
    public static final String FIRST_ENTER_AFTER_AGREEMENT_KEY = "isFirstEnterAfterAgreement";

    public static final String FLOAT_LAST_REMIND_TIME_KEY = "floatLastRemindTime";

    public static final String FLOAT_REMIND_COUNTS_KEY = "floatRemindCounts";

    public static final String LOG_TAG = "AddDesktopDialogManager";

    public static final int MILLIS_PER_DAY = 86400000;

    public static final int MODE_FLOAT_VIEW = 1;

    public static final int SCENE_HOME = 1;

    public static final int SCENE_SWIPE_RESULT = 2;

    /**
     * Type codes passed as the int type argument. The methods test only for 1, so every value
     * other than 1 follows the dialog path.
     */
    public static final int TYPE_DIALOG = 2;

    public static final int TYPE_FLOAT_VIEW = 1;

    /**
     * Created by buildDialog; until then showRemindDialog and dismissDialog do nothing.
     */
    public HwDialogInterface dialog;

    public ShowFloatViewListener floatViewListener;

    public UserCenterCommonBasePreferences preferences;

    /**
     * Today's day index, set by checkRemindTime and reused when the reminder is recorded. If it is
     * still 0, the recording methods compute it themselves.
     */
    public int remindDay;

    /**
     * 1 for home and 2 for swipe result. Any other value, including the default 0, makes the
     * report methods send nothing.
     */
    public int scene;

    public interface ShowFloatViewListener {
        void onFloatViewResult(boolean isShow);
    }

    public static int getTodayIndex() {
        return toDayIndex(new Date());
    }

    // Number of whole days since the epoch, taken at the start of the given date's day
    public static int toDayIndex(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, so the time moves to
        // local midnight. Milliseconds are left as they are, but being under a second they never
        // change the day.
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        // The epoch milliseconds of that local midnight are divided by 86,400,000 and truncated.
        // For example, 172,800,500 gives day index 2, and every time on the same local day gives
        // the same index.
        return (int) (cal.getTime().getTime() / 86400000L);
    }

    public final void reportShowEvent() {
        if (this.scene == 1) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_home_show");
        } else if (this.scene == 2) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_swipeResult_show");
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void showRemindDialog() {
        // Only a built dialog that is not already open is shown, so repeated calls do not count
        // the same reminder twice.
        if (this.dialog != null && !this.dialog.isShowing()) {
            LogC.info(LOG_TAG, "showDialog");
            this.dialog.show();
            reportShowEvent();
            if (this.preferences == null) {
                this.preferences = UserCenterCommonBasePreferences.getInstance(null);
            }
            if (this.remindDay == 0) {
                this.remindDay = getTodayIndex();
            }
            // Day and count are written when the dialog is shown, not on a button press. For
            // example, a stored count of 1 becomes 2, so the secondInterval rule applies next
            // time.
            this.preferences.putInt11(DIALOG_LAST_REMIND_TIME_KEY, this.remindDay);
            this.preferences.putInt11(DIALOG_REMIND_COUNTS_KEY, getRemindCount(2) + 1);
        }
    }

    public final void showRemindOnUiThread(final int type) {
        // Moves the dispatch from the worker thread that ran checkRemindTime onto the UI thread,
        // where the dialog is shown or the listener gets true.
        UIUtil.runOnUiThread((WalletRunnable) () -> dispatchRemind(type));
    }

    public void showDialogRemind() {
        queryDesktopIconRemind(2);
    }

    public void showFloatRemind(ShowFloatViewListener showFloatViewListener) {
        // The listener is kept so that checkRemindTime can report false when nothing is due and
        // dispatchRemind can report true.
        this.floatViewListener = showFloatViewListener;
        queryDesktopIconRemind(1);
    }

    public final void checkRemindTime(String jsonStr, int type) throws JSONException {
        LogC.info(LOG_TAG, "checkTime,json:" + jsonStr + ",type:" + type);
        JSONObject jsonObject = new JSONObject(jsonStr);
        int firstInterval = JSONHelper.getIntValue(jsonObject, "firstInterval");
        int secondInterval = JSONHelper.getIntValue(jsonObject, "secondInterval");
        int cycleInterval = JSONHelper.getIntValue(jsonObject, "cycleInterval");
        if (this.preferences == null) {
            this.preferences = UserCenterCommonBasePreferences.getInstance(null);
        }
        int remindCounts = getRemindCount(type);
        int lastRemindTime = getLastRemindTime(type);
        this.remindDay = getTodayIndex();
        // A stored count of 0 with a stored day of 0 means never reminded, so the first reminder
        // shows at once.
        if (remindCounts == 0 && lastRemindTime == 0) {
            LogC.info(LOG_TAG, "checkTime, is first remind");
            showRemindOnUiThread(type);
        } else if (remindCounts == 1 && this.remindDay - lastRemindTime >= firstInterval) {
            LogC.info(LOG_TAG, "checkTime, is second remind");
            showRemindOnUiThread(type);
        } else if (remindCounts == 2 && this.remindDay - lastRemindTime >= secondInterval) {
            LogC.info(LOG_TAG, "checkTime, is third remind");
            showRemindOnUiThread(type);
        } else if (remindCounts < 3 || this.remindDay - lastRemindTime < cycleInterval) {
            if (this.floatViewListener != null) {
                this.floatViewListener.onFloatViewResult(false);
            }
        } else {
            LogC.info(LOG_TAG, "checkTime, is periodic remind");
            showRemindOnUiThread(type);
        }
    }

    public final void clearRemindData() {
        LogC.info(LOG_TAG, "clearData");
        if (this.preferences == null) {
            this.preferences = UserCenterCommonBasePreferences.getInstance(null);
        }
        // Resets both types to the never-reminded state, so if the icon goes missing again the
        // reminders start over at the first step.
        this.preferences.putInt11(FLOAT_LAST_REMIND_TIME_KEY, 0);
        this.preferences.putInt11(FLOAT_REMIND_COUNTS_KEY, 0);
        this.preferences.putInt11(DIALOG_LAST_REMIND_TIME_KEY, 0);
        this.preferences.putInt11(DIALOG_REMIND_COUNTS_KEY, 0);
    }

    public void recordFloatViewClosed() {
        LogC.info(LOG_TAG, "closeFloatView");
        if (this.preferences == null) {
            this.preferences = UserCenterCommonBasePreferences.getInstance(null);
        }
        if (this.remindDay == 0) {
            this.remindDay = getTodayIndex();
        }
        // A float reminder is counted only when this method reports it closed, unlike the dialog,
        // which is counted when shown.
        this.preferences.putInt11(FLOAT_LAST_REMIND_TIME_KEY, this.remindDay);
        this.preferences.putInt11(FLOAT_REMIND_COUNTS_KEY, getRemindCount(1) + 1);
    }

    public boolean createDesktopShortcutFromAppContext() {
        return createDesktopShortcut(BaseCommonContext.getContext());
    }

    public boolean createDesktopShortcut(Context context) {
        LogC.info(LOG_TAG, "createDesktopShortcut");
        boolean isOk = DesktopIconUtil.recoverAppIcon(context);
        if (isOk) {
            // Counters are cleared only when recoverAppIcon reports success; a failure keeps the
            // reminder schedule as it was.
            clearRemindData();
        }
        return isOk;
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Both getters read preferences without creating it, so the caller must set it first, as
     * checkRemindTime and the record methods do.
     */
    public final int getLastRemindTime(int type) {
        if (type == 1) {
            return this.preferences.getInt(FLOAT_LAST_REMIND_TIME_KEY, 0);
        }
        return this.preferences.getInt(DIALOG_LAST_REMIND_TIME_KEY, 0);
    }

    public final int getRemindCount(int type) {
        if (type == 1) {
            return this.preferences.getInt(FLOAT_REMIND_COUNTS_KEY, 0);
        }
        return this.preferences.getInt(DIALOG_REMIND_COUNTS_KEY, 0);
    }

    public final void queryDesktopIconRemind(final int type) {
        // While the icon exists nothing is queried, and the float listener is not called at all.
        if (!hasDesktopShortcut()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryAddDesktopIcon",
                    (WalletRunnable) () -> loadRemindConfig(type));
        }
    }

    public boolean hasDesktopShortcut() {
        boolean isExist = DesktopIconUtil.isAppIconExist();
        LogC.info(LOG_TAG, "hasDesktopShortcut,isExist:" + isExist);
        return isExist;
    }

    public void buildDialog(final Context context) {
        this.dialog = WidgetBuilder.createDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_desktop_icon, null);
        this.dialog.setCustomContentView(view);
        this.dialog.setCanceledOnTouchOutside(false);
        TextView cancelBtn = (TextView) view.findViewById(R.id.add_desktop_cancel);
        TextView confirmBtn = (TextView) view.findViewById(R.id.add_desktop_add);
        cancelBtn.setOnClickListener(v -> onCancelClick(v));
        confirmBtn.setOnClickListener(v -> onAddClick(context, v));
    }

    public boolean consumeFirstEnterFlag() {
        if (this.preferences == null) {
            this.preferences = UserCenterCommonBasePreferences.getInstance(null);
        }
        // Returns true only on the first call, since that call stores 1 and every later call sees
        // it.
        if (this.preferences.getInt(FIRST_ENTER_AFTER_AGREEMENT_KEY, 0) == 1) {
            return false;
        }
        this.preferences.putInt11(FIRST_ENTER_AFTER_AGREEMENT_KEY, 1);
        return true;
    }

    public final void loadRemindConfig(int type) {
        String jsonStr = GetDicUtil.getDicDataSync(DIC_CONFIG_KEY, DIC_REPEAT_DAY_KEY);
        // An empty or missing config ends the check without a reminder and without any listener
        // callback.
        if (TextUtils.isEmpty(jsonStr)) {
            LogC.error(LOG_TAG, "checkIsRemind,json is empty");
            return;
        }
        try {
            checkRemindTime(jsonStr, type);
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "checkIsRemind,JSON exception");
        }
    }

    @HAInstrumented
    public final void onCancelClick(View v) {
        // Relies on dialog being set, which holds because only buildDialog installs this listener.
        dialog.dismiss();
        reportCancelClick();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onAddClick(Context context, View v) {
        // The dialog is dismissed whatever the restore returns; a success shows only in the
        // cleared counters.
        createDesktopShortcut(context);
        reportAddClick();
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void dispatchRemind(int type) {
        // Float reminders only notify the listener and record nothing here. Dialog reminders are
        // shown and recorded by showRemindDialog.
        if (type == 1) {
            if (this.floatViewListener != null) {
                this.floatViewListener.onFloatViewResult(true);
            }
        } else {
            showRemindDialog();
        }
    }

    public final void reportAddClick() {
        if (this.scene == 1) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_home_clickAdd");
        } else if (this.scene == 2) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_swipeResult_clickAdd");
        }
    }

    public final void reportCancelClick() {
        if (this.scene == 1) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_home_clickCancel");
        } else if (this.scene == 2) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_swipeResult_clickCancel");
        }
    }

    // Other names under which callers use this manager.
    public static int getCurrentDate() {
        return getTodayIndex();
    }

    public static int formatDate(Date date) {
        return toDayIndex(date);
    }

    public boolean addShortcut(Activity activity) {
        return createDesktopShortcut(activity);
    }

    public boolean hasShortcut() {
        return hasDesktopShortcut();
    }

    public void B(int scene) {
        setScene(scene);
    }

    public void s(Activity activity) {
        buildDialog(activity);
    }

    public void e() {
        showDialogRemind();
    }

    public void l() {
        dismissDialog();
    }
}
