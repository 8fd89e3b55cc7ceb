/*
 * Decides whether to prompt the user to add a wallet service card to the home launcher, shows that
 * prompt, and records and reports each step. needAddFaRemind runs a chain of gates: the service
 * switch, login, LicenseCommonUtil.v, the OS check, then a JSON config read through GetDicUtil.
 * The chain ends in a time-based schedule kept in UserCenterPreferences. showAddFaRemindDialog
 * calls that chain, builds its dialog once per instance, and on each show advances the stored time
 * and count that the schedule reads next. The positive button calls addAbilityFormToLauncher,
 * which asks the launcher through a ContentResolver call and returns its result code. The schedule
 * outcome, each click and any returned launcher code are each reported twice, through
 * reportRemindMap and reportRemindWithCallback.
 */
package com.huawei.wallet.usercenter.facard.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.constant.HiWalletCloudResConstants;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.GsonUtils;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaCardRemindUtil {


    public static final String TAG = "FaCardRemindUtil";

    /**
     * Only these exact strings are valid for the child and elder mode flags; any other case or
     * value fails the contains check in checkAddFaRemindConfig.
     */
    public static final List<String> yesNoValues = Arrays.asList("Y", "N");

    /**
     * Overwritten on every showAddFaRemindDialog call, while the dialog stays bound to the
     * activity passed when it was first built.
     */
    public Activity activity;

    /**
     * Keeps the latest success or failure toast so cancelToast can remove it.
     */
    public Toast toast;

    /**
     * Built lazily and then reused, so the layout, listeners and elder-mode branch reflect the
     * state at first build; later calls only show it again.
     */
    public HwDialogInterface dialog;

    /**
     * Asks the launcher's settings provider to add one fixed service form, given as bundle,
     * ability, module and form name plus dimension 3. Returns the launcher's resultType, or -1
     * when there is no resolver, the call throws or no bundle comes back.
     */
    public static int addAbilityFormToLauncher() {
        LogC.m(TAG, "addAbilityFormToLauncher enter", false);
        Bundle bundle = new Bundle();
        bundle.putString("bundleName", "com.huawei.wallet.facard");
        bundle.putString("abilityName", "com.huawei.wallet.facard.MainAbility");
        bundle.putString("ohos.extra.param.key.module_name", "entry");
        bundle.putString("ohos.extra.param.key.form_name", "widgetTwoFour");
        bundle.putInt("ohos.extra.param.key.form_dimension", 3);

        Bundle outBundle = null;
        // Exceptions from the provider call are logged and swallowed; outBundle stays null, so the
        // method falls through to the -1 return below.
        try {
            ContentResolver resolver = BaseCommonContext.a().getContentResolver();
            if (resolver == null) {
                LogC.m(TAG, "addAbilityFormToLauncher resolver is null", false);
                return -1;
            }
            outBundle = resolver.call(Uri.parse("content://com.huawei.android.launcher.settings/settings/"),
                    "addAbilityForm", null, bundle);
        } catch (Exception e) {
            LogC.m(TAG, "addAbilityFormToLauncher Exception", false);
        }
        if (outBundle == null) {
            LogC.m(TAG, "addAbilityFormToLauncher outBundle is null", false);
            return -1;
        }

        // 0 means the launcher added the card
        int resultType = outBundle.getInt("resultType");
        LogC.m(TAG, "addAbilityFormToLauncher get result type = " + resultType, false);

        // The timing fields are fixed here (empty config, zero times, count -1); only the result
        // string, which carries the launcher code, varies.
        reportRemindMap("addFaRemind_addResult", "",
                0L, -1, 0L, String.valueOf(resultType));
        reportRemindWithCallback("addFaRemind_addResult", "",
                0L, -1, 0L, String.valueOf(resultType));
        return resultType;
    }

    /**
     * Shows the add-card prompt only when needAddFaRemind allows it. The gate runs before the
     * cached dialog is reused, so a reused dialog is still shown only while the schedule permits.
     */
    public void showAddFaRemindDialog(Activity activityPara) {
        LogC.m(TAG, "showAddFaRemindDialog enter", false);
        activity = activityPara;
        if (activity == null) {
            LogC.m(TAG, "showAddFaRemindDialog activity == null", false);
            return;
        }
        // Returns without touching preferences when any gate fails, though the schedule check
        // inside may already have sent a not-show report.
        if (!needAddFaRemind(activity)) {
            return;
        }

        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(activity);
            View view;

            // The elder layout carries its own title and text views, so the dialog's title and
            // message stay unset; the standard branch puts them on the dialog itself.
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(activity).inflate(R.layout.add_fa_remind_dialog_layout_elder, null);
                TextView titleTv = view.findViewById(R.id.fa_card_title);
                TextView contentTv = view.findViewById(R.id.fa_card_content);
                titleTv.setText(R.string.hw_facard_add_to_launcher_title);
                contentTv.setText(R.string.hw_facard_add_to_launcher_description_three);
            } else {
                dialog.setTitle(R.string.hw_facard_add_to_launcher_title);
                dialog.setMessage(R.string.hw_facard_add_to_launcher_description_three);
                view = LayoutInflater.from(activity).inflate(R.layout.add_fa_remind_dialog_layout, null);
            }

            // Both layouts must contain fa_card_image, because the lookup runs after either branch
            // and the result is used without a null check.
            ImageView imageView = view.findViewById(R.id.fa_card_image);

            // The same drawable serves as placeholder, error and fallback, so a local image shows
            // while loading, on failure and when the URL is null. Integer.MIN_VALUE is Glide's
            // original-size marker, and RESOURCE stores the decoded result in the disk cache.
            RequestOptions commonRequestOptions = new RequestOptions()
                    .placeholder(R.drawable.fa_card_image)
                    .error(R.drawable.fa_card_image)
                    .fallback(R.drawable.fa_card_image)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false,
                            "FaCardRemindUtil_showAddFaRemindDialog_fa_card_image", activity, imageView)
                            .setUrl(HiWalletCloudResConstants.P)
                            .setRequestOptions(commonRequestOptions));
            // Gives accessibility services the same description text that the dialog body shows.
            imageView.setContentDescription(activity.getString(R.string.hw_facard_add_to_launcher_description_three));

            dialog.setCustomContentView(view);
            // Touch-outside and default back cancellation are both off. The only ways out are the
            // two buttons and the key listener below, and each of them reports its choice.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.setPositiveButton(BaseCommonContext.a().getString(com.huawei.base.R.string.hwpay_add_bankcard),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position) {
                            // Taps the guard marks as repeats are dropped before anything is
                            // reported, so each accepted tap sends one add request to the
                            // launcher.
                            if (WalletDoubleClickUtil.isRepeatStringClick("showAddFaRemindDialog click OK")) {
                                LogC.m(TAG, "showAddFaRemindDialog click OK too fast", false);
                                return;
                            }
                            LogC.m(TAG, "showAddFaRemindDialog click OK", false);
                            reportRemindMap("addFaRemind_click", "",
                                    0L, -1, 0L, "addFaRemind_clickAdd");
                            reportRemindWithCallback("addFaRemind_click", "",
                                    0L, -1, 0L, "addFaRemind_clickAdd");

                            // Only code 0 dismisses the dialog. On any other code, including -1,
                            // the dialog stays open for a retry or cancel and a failure toast
                            // appears.
                            int resultType = addAbilityFormToLauncher();
                            if (resultType == 0) {
                                dialogInterface.dismiss();

                                LogC.m(TAG, "showAddFaRemindDialog addAbilityFormToLauncher success", false);

                                // Toasts use the application context, not the activity, and are
                                // kept in the field for cancelToast.
                                toast = Toast.makeText(BaseCommonContext.a(), R.string.hw_facard_add_to_launcher_success, Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                LogC.m(TAG, "showAddFaRemindDialog addAbilityFormToLauncher fail", false);

                                toast = Toast.makeText(BaseCommonContext.a(), R.string.hw_facard_add_to_launcher_fail, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    });

            dialog.setNegativeButton(BaseCommonContext.a().getString(com.huawei.base.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    LogC.m(TAG, "showAddFaRemindDialog click CANCLE", false);
                    reportRemindMap("addFaRemind_click", "",
                            0L, -1, 0L, "addFaRemind_clickCancel");
                    reportRemindWithCallback("addFaRemind_click", "",
                            0L, -1, 0L, "addFaRemind_clickCancel");
                    dialogInterface.dismiss();
                }
            });

            // Back is reported as a cancel, the same as the negative button. Returning false
            // leaves the event unconsumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            LogC.m(TAG, "showAddFaRemindDialog click back", false);
                            reportRemindMap("addFaRemind_click", "",
                                    0L, -1, 0L, "addFaRemind_clickCancel");
                            reportRemindWithCallback("addFaRemind_click", "",
                                    0L, -1, 0L, "addFaRemind_clickCancel");
                            dialogInterface.dismiss();
                            break;
                        default:
                            break;
                    }

                    return false;
                }
            });
        }

        // The stored time and count move forward only when the dialog actually becomes visible;
        // calling again while it is showing changes nothing. Example: a count of 1 becomes 2,
        // after which checkAddFaRemindTimes waits cycleInterval days between prompts.
        if (!dialog.isShowing()) {
            dialog.show();

            UserCenterPreferences.getInstance(BaseCommonContext.a()).putLong("MineWalletFragment_lastRemindTime",
                    System.currentTimeMillis());
            UserCenterPreferences.getInstance(BaseCommonContext.a()).putInt("MineWalletFragment_remindCounts",
                    UserCenterPreferences.getInstance(BaseCommonContext.a()).getInt("MineWalletFragment_remindCounts", 0) + 1);
        }
        LogC.m(TAG, "showAddFaRemindDialog exit", false);
    }

    /**
     * Does nothing when no toast has been made yet; otherwise cancels the latest one, whether
     * success or failure.
     */
    public void cancelToast() {
        LogC.m(TAG, "cancelToast", false);
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Sends the five remind fields as report parameters through editParams, marked with setBiType.
     * fillRemindMap fills the map, so its keys match the ones reportRemindMap writes.
     */
    public static void reportRemindWithCallback(String subEvent, String configFromSp, long lastRemindTime,
                                                int remindCounts, long currentTimestamp, String result) {
        ReportUtil.newBuilder(subEvent).setBiType().editParams(remindMap ->
                fillRemindMap(configFromSp, lastRemindTime, remindCounts,
                        currentTimestamp, result, remindMap)).report();
    }


    /**
     * Sends the same five fields as one log description string. LinkedHashMap keeps insertion
     * order, so the string always reads configFromSp, lastRemindTime, remindCounts,
     * currentTimestamp, result.
     */
    public static void reportRemindMap(String subEvent, String configFromSp, long lastRemindTime,
                                       int remindCounts, long currentTimestamp, String result) {
        Map<String, String> remindMap = new LinkedHashMap<String, String>();
        remindMap.put("configFromSp", configFromSp);
        remindMap.put("lastRemindTime", TimeUtil.formatMillis(lastRemindTime, "yyyy-MM-dd HH:mm:ss"));
        remindMap.put("remindCounts", String.valueOf(remindCounts));
        remindMap.put("currentTimestamp", TimeUtil.formatMillis(currentTimestamp, "yyyy-MM-dd HH:mm:ss"));
        remindMap.put("result", result);

        ReportUtil.newBuilder(subEvent).setLogDesc(remindMap.toString()).report();
    }

    /**
     * Writes the same keys and time format as reportRemindMap; a key change in one has to be
     * mirrored in the other to keep both reports aligned.
     */
    public static void fillRemindMap(String configFromSp, long lastRemindTime, int remindCounts,
                                     long currentTimestamp, String result, LinkedHashMap remindMap) {
        remindMap.put("configFromSp", configFromSp);
        remindMap.put("lastRemindTime", TimeUtil.formatMillis(lastRemindTime, "yyyy-MM-dd HH:mm:ss"));
        remindMap.put("remindCounts", String.valueOf(remindCounts));
        remindMap.put("currentTimestamp", TimeUtil.formatMillis(currentTimestamp, "yyyy-MM-dd HH:mm:ss"));
        remindMap.put("result", result);
    }

    /**
     * Gates run in a fixed order and stop at the first failure. Only the final stage reads the
     * schedule and reports, so a failure in any earlier gate leaves no report at all.
     */
    public static boolean needAddFaRemind(Activity activity) {
        LogC.m(TAG, "needAddFaRemind enter", false);

        if (!ExtendServiceUtil.getInstance(BaseCommonContext.a()).isExtendServiceOpen()) {
            LogC.m(TAG, "needAddFaRemind ExtendService off", false);
            return false;
        }

        if (!AccountManager.getInstance().isAccountLogin(BaseCommonContext.a())) {
            LogC.m(TAG, "needAddFaRemind not login", false);
            return false;
        }

        if (!LicenseCommonUtil.v(BaseCommonContext.a())) {
            LogC.m(TAG, "needAddFaRemind not china", false);
            return false;
        }

        if (!needAddFaRemindByHarmony()) {
            return false;
        }

        if (!needAddFaRemindByConfig(activity)) {
            return false;
        }
        LogC.m(TAG, "needAddFaRemind exit and return true", false);
        return true;
    }


    /**
     * Both the HarmonyOS build check and RomVersionUtil.isHarmonyOsAtLeast8 must hold; either one
     * failing returns false.
     */
    public static boolean needAddFaRemindByHarmony() {
        LogC.m(TAG, "needAddFaRemindByHarmony enter", false);

        if (!HarmonyOSBuildUtil.isHarmonyOs()) {
            LogC.m(TAG, "needAddFaRemindByHarmony !HarmonyOSBuildUtil.checkHarmony() true", false);
            return false;
        }

        if (!RomVersionUtil.isHarmonyOsAtLeast8()) {
            LogC.m(TAG, "needAddFaRemindByHarmony !RomVersionUtil.isMoreThanHarmonyOS3() true", false);
            return false;
        }
        LogC.m(TAG, "needAddFaRemindByHarmony exit and return true", false);
        return true;
    }


    /**
     * Reads the addFaRemind entry of the MineWalletFragment dictionary, with "defaultVale" as the
     * fallback string. The raw string is passed on unchanged so that the schedule report can
     * include it.
     */
    public static boolean needAddFaRemindByConfig(Activity activity) {
        LogC.m(TAG, "needAddFaRemindByConfig enter", false);

        String configFromSp = GetDicUtil.getDicDataOrDefault(
                "MineWalletFragment", "addFaRemind", "defaultVale");
        if (!checkAddFaRemindConfig(activity, configFromSp)) {
            LogC.m(TAG, "needAddFaRemindByConfig !checkAddFaRemindConfig(configFromSp) true", false);
            return false;
        }
        LogC.m(TAG, "needAddFaRemindByConfig exit and return true", false);
        return true;
    }

    // validates the config, then checks version, mode and remind times
    public static boolean checkAddFaRemindConfig(Activity activity, String configFromSp) {
        LogC.m(TAG, "checkAddFaRemindConfig enter", false);

        // When StringUtil.isEmpty rejects the config string, nothing is parsed and nothing is reported.
        if (StringUtil.isEmpty(configFromSp, true)) {
            LogC.m(TAG, "checkAddFaRemindConfig config isEmpty", false);
            return false;
        }

        LogC.m(TAG, "checkAddFaRemindConfig config", false);
        AddFaRemindDialogConfig addFaRemindDialogConfig = GsonUtils.fromJson(configFromSp,
                AddFaRemindDialogConfig.class);
        // A config that GsonUtils.fromJson cannot turn into an object is treated the same as no config.
        if (addFaRemindDialogConfig == null) {
            LogC.m(TAG, "checkAddFaRemindConfig addFaRemindDialogConfig == null", false);
            return false;
        }

        // Each interval is a day count and must be at least 1. Zero or negative values reject the
        // whole config instead of being clamped.
        if (addFaRemindDialogConfig.getFirstInterval() <= 0) {
            LogC.m(TAG, "checkAddFaRemindConfig firstInterval < 0", false);
            return false;
        }

        if (addFaRemindDialogConfig.getSecondInterval() <= 0) {
            LogC.m(TAG, "checkAddFaRemindConfig secondInterval < 0", false);
            return false;
        }

        if (addFaRemindDialogConfig.getCycleInterval() <= 0) {
            LogC.m(TAG, "checkAddFaRemindConfig cycleInterval < 0", false);
            return false;
        }

        // A flag value outside the Y/N list fails here, so a usable config has to set both mode
        // flags explicitly.
        if (!(yesNoValues.contains(addFaRemindDialogConfig.getIsChildModeShow()))) {
            LogC.m(TAG, "checkAddFaRemindConfig isChildModeShow value invalid", false);
            return false;
        }

        if (!(yesNoValues.contains(addFaRemindDialogConfig.getIsElderModeShow()))) {
            LogC.m(TAG, "checkAddFaRemindConfig isElderModeShow value invalid", false);
            return false;
        }

        // Only positivity is checked here; the comparison with the installed version happens in
        // checkAddFaRemindVersionAndMode.
        if (addFaRemindDialogConfig.getBeginClientVersion() <= 0) {
            LogC.m(TAG, "checkAddFaRemindConfig beginClientVersion < 0", false);
            return false;
        }

        LogC.m(TAG, "checkAddFaRemindConfig exit and checkAddFaRemindVersionAndMode && checkAddFaRemindTimes", false);

        // Because of the &&, the schedule check and its report run only after the version and mode
        // checks pass.
        return (checkAddFaRemindVersionAndMode(activity, addFaRemindDialogConfig)
                && checkAddFaRemindTimes(addFaRemindDialogConfig, configFromSp));
    }

    /**
     * Returns false when PackageUtil.i is below beginClientVersion, for example 99 against 100, or
     * when a mode is active whose flag is N. A flag of Y lets that mode through.
     */
    public static boolean checkAddFaRemindVersionAndMode(Activity activity,
                                                         AddFaRemindDialogConfig addFaRemindDialogConfig) {
        LogC.m(TAG, "checkAddFaRemindVersionAndMode enter", false);
        if (PackageUtil.i(BaseCommonContext.a()) < addFaRemindDialogConfig.getBeginClientVersion()) {
            LogC.m(TAG, "checkAddFaRemindVersionAndMode WalletVersionCode < beginClientVersion", false);
            return false;
        }

        if (LicenseUtil.e(activity) && "N".equals(addFaRemindDialogConfig.getIsChildModeShow())) {
            LogC.m(TAG, "checkAddFaRemindVersionAndMode isChildMode not show", false);
            return false;
        }

        if (ElderModeUtil.isElderModeActive() && "N".equals(addFaRemindDialogConfig.getIsElderModeShow())) {
            LogC.m(TAG, "checkAddFaRemindVersionAndMode isElderMode not show", false);
            return false;
        }
        LogC.m(TAG, "checkAddFaRemindVersionAndMode exit and return true", false);
        return true;
    }

    /**
     * Picks an interval by how many prompts were already shown and compares it with the time since
     * the last prompt. Each call sends exactly one showDialog report, with the branch taken as its
     * result.
     */
    public static boolean checkAddFaRemindTimes(AddFaRemindDialogConfig addFaRemindDialogConfig, String configFromSp) {
        LogC.m(TAG, "checkAddFaRemindTimes enter", false);
        // Both keys default to 0, so before the first prompt lastRemindTime is the epoch and the
        // elapsed time equals the current epoch milliseconds. That is far beyond an interval of a
        // few days, so the first prompt appears as soon as the other gates pass.
        long lastRemindTime = UserCenterPreferences.getInstance(BaseCommonContext.a()).getLong(
                "MineWalletFragment_lastRemindTime", 0L);
        int remindCounts = UserCenterPreferences.getInstance(BaseCommonContext.a()).getInt(
                "MineWalletFragment_remindCounts", 0);
        long currentTimestamp = System.currentTimeMillis();

        LogC.m(TAG, "checkAddFaRemindTimes lastRemindTime: " + TimeUtil.formatMillis(lastRemindTime, "yyyy-MM-dd HH:mm:ss")
                + "; remindCounts: " + remindCounts + "; currentTimestamp: "
                + TimeUtil.formatMillis(currentTimestamp, "yyyy-MM-dd HH:mm:ss"), false);

        // Converts days to milliseconds: 3 days gives 3 * 86,400,000 = 259,200,000 ms.
        long firstIntervalMillis = addFaRemindDialogConfig.getFirstInterval() * 24 * 60 * 60 * 1000L;
        long secondIntervalMillis = addFaRemindDialogConfig.getSecondInterval() * 24 * 60 * 60 * 1000L;
        long cycleIntervalMillis = addFaRemindDialogConfig.getCycleInterval() * 24 * 60 * 60 * 1000L;

        // Count 0 uses firstInterval, count 1 uses secondInterval, and 2 or more uses
        // cycleInterval. Example with intervals 1, 7 and 30: after the first prompt the count is
        // 1, so the next prompt needs 7 days, and after that every prompt waits 30 days.
        if (remindCounts == 0 && (currentTimestamp - lastRemindTime) >= firstIntervalMillis) {
            LogC.m(TAG, "checkAddFaRemindTimes remindCounts == 0 and show == 1", false);
            reportRemindMap("addFaRemind_showDialog",
                    configFromSp, lastRemindTime, remindCounts, currentTimestamp, "remindCounts == 0 and show == 1");
            reportRemindWithCallback("addFaRemind_showDialog",
                    configFromSp, lastRemindTime, remindCounts, currentTimestamp, "remindCounts == 0 and show == 1");
            return true;
        }

        if (remindCounts == 1 && (currentTimestamp - lastRemindTime) >= secondIntervalMillis) {
            LogC.m(TAG, "checkAddFaRemindTimes remindCounts == 1 and show == 2", false);
            reportRemindMap("addFaRemind_showDialog",
                    configFromSp, lastRemindTime, remindCounts, currentTimestamp, "remindCounts == 1 and show == 2");
            reportRemindWithCallback("addFaRemind_showDialog",
                    configFromSp, lastRemindTime, remindCounts, currentTimestamp, "remindCounts == 1 and show == 2");
            return true;
        }

        if (remindCounts >= 2 && (currentTimestamp - lastRemindTime) >= cycleIntervalMillis) {
            LogC.m(TAG, "checkAddFaRemindTimes remindCounts >= 2 and show cycle", false);
            reportRemindMap("addFaRemind_showDialog",
                    configFromSp, lastRemindTime, remindCounts, currentTimestamp, "remindCounts >= 2 and show cycle");
            reportRemindWithCallback("addFaRemind_showDialog",
                    configFromSp, lastRemindTime, remindCounts, currentTimestamp, "remindCounts >= 2 and show cycle");
            return true;
        }
        // Reached when it is too soon for the current count. A clock set back before
        // lastRemindTime gives a negative elapsed time and also lands here until real time catches
        // up.
        LogC.m(TAG, "checkAddFaRemindTimes exit and return false", false);
        reportRemindMap("addFaRemind_showDialog",
                configFromSp, lastRemindTime, remindCounts, currentTimestamp, "not show AddFaRemind");
        reportRemindWithCallback("addFaRemind_showDialog",
                configFromSp, lastRemindTime, remindCounts, currentTimestamp, "not show AddFaRemind");
        return false;
    }
}
