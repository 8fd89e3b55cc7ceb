/*
 * Decides when to prompt the user to complete the nine-essence account fields or renew an identity
 * document, and runs the upload-page flows that follow. Account data comes from
 * PetalPayAccountManager, and needFillNineEssence and isIdCardExpired turn that data into the two
 * conditions the other methods test. Show times and seven-day no-remind ticks are kept in a
 * preference store, so throttling still holds after a restart. Dialogs that must report a result
 * run inside a Work started by WorkManager, and its onActivityResult turns request code 550 with a
 * success back result into the caller's callback. The unfreeze entry points keep a wrapped
 * callback in a field, so notifyStartUnfreezeTask and then notifyFinishUnfreezeTask can finish the
 * flow later.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.control.NineEssenceSwitchManager;
import com.huawei.petalpay.usercommon.base.eventbus.DialogTrigger;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.popwindow.CommonNineEssenceDialog.DialogCallback;
import com.huawei.petalpay.usercommon.base.util.PetalPayFreezeHelper;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.NineEssenceDialogHelper;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.Work;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * 九要素弹窗管理类。
 */
public class NineEssenceManager {
    /**
     * Log tag passed to every LogPetalPay call in this class.
     */
    private static final String TAG = "NineEssenceManager";

    /**
     * Type keys read by the switch in showNineEssenceForCashier to choose the dialog and how its
     * callback is wired. This one selects the cashier fill dialog, whose seven-day tick is stored
     * under the plain cashier key.
     */
    public static final String FILL_NINE_ESSENCE_TYPE = "fillNineEssenceType";

    /**
     * Restrict amount handed to the limit dialog for TEN_THOUSAND_LIMIT_TYPE. The
     * transaction-restrict case passes the amount from the caller's bundle instead.
     */
    public static final String LIMIT_AMOUNT = "1";

    /**
     * Selects the limit dialog with the caller's restrict amount and no stored tick.
     */
    public static final String TRANSACTION_RESTRICT_TYPE = "transactionRestrictType";

    /**
     * Selects the limit dialog with LIMIT_AMOUNT and a tick stored under the ten-thousand cashier
     * key.
     */
    public static final String TEN_THOUSAND_LIMIT_TYPE = "tenThousandLimitType";

    /**
     * Listed beside the default case, so it shares the force dialog with any unrecognised type.
     */
    public static final String FILL_NINE_ESSENCE_BY_REGISTER_TYPE = "fillNineEssenceByRegisterType";

    /**
     * Purpose passed to jumpToUploadIdCardImage for incomplete fields. With a dialog it shows the
     * force dialog, and the upload uses business type normalUnfreeze.
     */
    private static final String FILL_NINE_ESSENCE_PURPOSE = "fillNineEssencePurpose";

    /**
     * Purpose for an expired document. It switches the dialog to the expired-document one and the
     * upload business type to expiredUnfreeze.
     */
    private static final String FIX_EXPIRED_ID_CARD_IMAGE_PURPOSE = "fixExpiredIdCardImagePurpose";

    /**
     * 小于等于该天数则认为快要过期。
     */
    public static final int WILL_EXPIRED_WITHIN_DAY = 60;

    /**
     * Together with DAY_10, DAY_30 and DAY_60, this sets the expiry reminder stages (3,10],
     * (10,30] and (30,60] days left, which checkAndShowWillExpiredDialog uses.
     */
    private static final int DAY_3 = 3;

    /**
     * Length of the no-remind window for both the main-page and the cashier fill prompts.
     */
    private static final int DAY_7 = 7;

    private static final int DAY_10 = 10;

    private static final int DAY_30 = 30;

    private static final int DAY_60 = 60;

    /**
     * Show times below are stored as epoch milliseconds, with 0 meaning never shown. Ticks are
     * stored as booleans that default to false. Each prompt kind keeps its own keys, but the
     * main-page fill check also reads the will-expired time.
     */
    private static final String FILL_NINE_ESSENCE_LAST_SHOW_TIME_KEY = "willNineEssenceLastShowTime";

    private static final String WILL_EXPIRED_LAST_SHOW_TIME_KEY = "willExpiredLastShowTime";

    private static final String CHECK_SEVEN_DAY_NO_REMIND_NINE_ESSENCE_KEY = "checkSevenDayNoRemindNineEssence";

    private static final String CHECK_SEVEN_DAY_FOR_CASHIER_NO_REMIND_NINE_ESSENCE_KEY =
        "checkSevenDayForCashierNoRemindNineEssence";

    private static final String FILL_NINE_ESSENCE_FOR_CASHIER_LAST_SHOW_TIME_KEY =
        "fillNineEssenceForCashierLastShowTime";

    private static final String CHECK_SEVEN_DAY_WHEN_TEN_THOUSAND_LIMIT_FOR_CASHIER_NO_REMIND_NINE_ESSENCE_KEY =
        "checkSevenDayWhenTenThousandLimitForCashierNoRemindNineEssence";

    private static final String FILL_NINE_ESSENCE_FOR_CASHIER_WHEN_TEN_THOUSAND_LIMIT_LAST_SHOW_TIME_KEY =
        "fillNineEssenceForCashierWhenTenThousandLimitLastShowTimeKey";

    /**
     * Preference store from the application context, shared by every getter and setter here. The
     * singleton holds it for the life of the process.
     */
    private final PetalPaySharePreference sp;

    /**
     * Wrapped callback from checkFollowUpAfterUnfreeze. It stays set until the wrapper's
     * onUnfreeze, onCancel or onNineEssenceBack runs. notifyStartUnfreezeTask uses it to tell
     * whether a follow-up is still pending.
     */
    private UnfreezeCallback mUnfreezeFollowCallback;

    /**
     * Task saved by notifyStartUnfreezeTask. notifyFinishUnfreezeTask runs it once and then clears
     * it.
     */
    private Runnable mUnfreezeFinish;

    /**
     * Last activity checked by checkNoticeWhenEnterMainPage. It is held weakly so the singleton
     * does not keep a finished page alive, and it stops the same page from being checked twice.
     */
    private WeakReference<Activity> mLastActivityWeakReference;

    /**
     * Channel and page tags set by both unfreeze entry points and read through getChannel and
     * getChannelPage. clearCache resets both to null.
     */
    private String channel;

    private String channelPage;

    /**
     * Private, so the only instance is the one built by the Instance holder.
     */
    private NineEssenceManager() {
        sp = PetalPaySharePreference.getInstance(AppContextWrapper.getApplicationContext());
    }

    /**
     * 判断是否需要弹框并处理。
     *
     * @param activity 当前活动
     * @return 是否处理
     */
    private boolean checkAndShowFillNineEssenceDialog(Activity activity) {
        // 判断是否需要填充九要素
        if (!needFillNineEssence()) {
            return false;
        }
        // The two main-page prompts share one day. If the will-expired prompt was recorded today,
        // this one waits, so at most one of them appears per day.
        if (PetalPayTimeUtil.isToday(getWillExpiredLastShowTime())) {
            // 证件快到期的弹框今天弹过
            return false;
        }
        LogPetalPay.info(TAG, "need fill nine essence");

        // A stored 0 means never shown, which skips both throttles below and shows the prompt at
        // once.
        long fillNineEssenceLastShowTime = getFillNineEssenceLastShowTime();
        // 未展示过该弹框时直接弹框
        if (fillNineEssenceLastShowTime != 0L) {
            // Day distance is counted between calendar dates in yyyyMMdd form, not between
            // timestamps. Shown six days ago with the tick set gives 6 < 7 and no prompt. Shown
            // seven days ago brings the prompt back even with the tick set.
            if (PetalPayTimeUtil.isToday(fillNineEssenceLastShowTime)) {
                // 九要素不完整并且今天弹过的不再弹窗
                return false;
            } else if (PetalPayTimeUtil.getDayDistance(
                    PetalPayTimeUtil.timeToDateByFormat(fillNineEssenceLastShowTime, "yyyyMMdd"),
                    PetalPayTimeUtil.getCurrentTime("yyyyMMdd"), "yyyyMMdd")
                < DAY_7 && isCheckSevenDayNoRemindNineEssence()) {
                // 距离现在时间小于7天并且已勾选七天不在提醒则不再弹窗
                return false;
            }
        }
        // The show method records the time and resets the tick only if the switch allows it and
        // the activity is still alive. True is returned either way.
        showFillNineEssenceDialog(activity);
        return true;
    }

    // 判断是否展示证件即将过期弹框，返回是否已发起弹框
    private boolean checkAndShowWillExpiredDialog(@NonNull Activity activity, PetalPayAccountInfo info) {
        // info must not be null; checkNoticeWhenEnterMainPage checks that before calling. An empty
        // expiry string ends the check.
        String expireTime = info.getExpireTime();
        if (TextUtils.isEmpty(expireTime)) {
            // 没有过期时间字段，不展示弹框
            return false;
        }
        // 判断距离过期时间的小于0则证件过期
        int dayDistance =
            PetalPayTimeUtil.getDayDistance(PetalPayTimeUtil.getCurrentTime("yyyyMMdd"), expireTime,
                "yyyyMMdd");
        // dayDistance is the number of days from today to expiry. With 75 days left the method
        // exits here; with 60 days left it enters the reminder range.
        if (dayDistance > WILL_EXPIRED_WITHIN_DAY) {
            // 还没进入提前提醒阶段
            return false;
        }
        // A negative distance or an image expire status of 2 falls to the expired branch, which
        // shows nothing.
        if (dayDistance >= 0 && info.getIdImageExpireStatus() != 2) {
            // 距离过期时间大于0，未过期
            LogPetalPay.info(TAG, "id card will expired");
            // This is the same preference the fill check reads, so writing it in
            // showWillExpiredDialog also blocks the fill prompt for the rest of the day.
            long willExpiredLastShowTime = getWillExpiredLastShowTime();
            if (willExpiredLastShowTime == 0L) {
                // 上次弹框还未展示过该弹框，直接弹框
                showWillExpiredDialog(activity);
                return true;
            }

            // Past this check the prompt appears at most once per stage. Both distances are
            // measured to the expiry date; if today and the last show fall in the same stage,
            // (30,60], (10,30] or (3,10], nothing is shown. Example: shown at 45 days left and now
            // 35 left, both in (30,60], so it is skipped; at 28 left the stage has changed, so it
            // is shown. With 3 or fewer days left no stage matches, so it shows once a day.
            if (PetalPayTimeUtil.isToday(willExpiredLastShowTime)) {
                // 今天弹过的不再弹窗
                return false;
            }

            // 计算上次弹窗时候距离证件过期的间隔
            int lastShowDayDistance =
                PetalPayTimeUtil.getDayDistance(
                    PetalPayTimeUtil.timeToDateByFormat(willExpiredLastShowTime, "yyyyMMdd"),
                    expireTime, "yyyyMMdd");

            // 判断是否在同一个提醒阶段，同一个阶段则不再弹窗
            if (DAY_30 < dayDistance && dayDistance <= DAY_60 && DAY_30 < lastShowDayDistance
                && lastShowDayDistance <= DAY_60) {
                return false;
            }
            if (DAY_10 < dayDistance && dayDistance <= DAY_30 && DAY_10 < lastShowDayDistance
                && lastShowDayDistance <= DAY_30) {
                return false;
            }
            if (DAY_3 < dayDistance && dayDistance <= DAY_10 && DAY_3 < lastShowDayDistance
                && lastShowDayDistance <= DAY_10) {
                return false;
            }
            // Also reached when the last show came before the 60-day window, since that distance
            // matches no stage. Example: last shown at 70 days left, now 50 left.
            showWillExpiredDialog(activity);
            return true;
        } else {
            // 证件已经过期
            LogPetalPay.info(TAG, "id card has expired");
            return false;
        }
    }

    /**
     * These getters return 0 or false when a key was never written, which callers treat as never
     * shown or not ticked.
     */
    private long getFillNineEssenceForCashierLastShowTime() {
        return sp.getLong(FILL_NINE_ESSENCE_FOR_CASHIER_LAST_SHOW_TIME_KEY, 0L);
    }

    private long getFillNineEssenceForCashierWhenTenThousandLimitLastShowTime() {
        return sp.getLong(FILL_NINE_ESSENCE_FOR_CASHIER_WHEN_TEN_THOUSAND_LIMIT_LAST_SHOW_TIME_KEY, 0L);
    }

    private long getFillNineEssenceLastShowTime() {
        return sp.getLong(FILL_NINE_ESSENCE_LAST_SHOW_TIME_KEY, 0L);
    }

    /**
     * getInstance.
     *
     * @return NineEssenceManager
     */
    public static NineEssenceManager getInstance() {
        // The holder class is initialised on first access, so the instance and its preference
        // store are created lazily and only once.
        return Instance.INSTANCE;
    }

    /**
     * Returns null when no main-page check has run yet or the activity has been garbage collected.
     */
    private Activity getLastActivity() {
        if (mLastActivityWeakReference == null) {
            return null;
        }
        return mLastActivityWeakReference.get();
    }

    private long getWillExpiredLastShowTime() {
        return sp.getLong(WILL_EXPIRED_LAST_SHOW_TIME_KEY, 0L);
    }

    private boolean isCheckSevenDayForCashierNoRemindNineEssence() {
        return sp.getBoolean(CHECK_SEVEN_DAY_FOR_CASHIER_NO_REMIND_NINE_ESSENCE_KEY, false);
    }

    private boolean isCheckSevenDayNoRemindNineEssence() {
        return sp.getBoolean(CHECK_SEVEN_DAY_NO_REMIND_NINE_ESSENCE_KEY, false);
    }

    private boolean isCheckSevenDayWhenTenThousandLimitForCashierNoRemindNineEssence() {
        return sp.getBoolean(CHECK_SEVEN_DAY_WHEN_TEN_THOUSAND_LIMIT_FOR_CASHIER_NO_REMIND_NINE_ESSENCE_KEY, false);
    }

    /**
     * 判断endTime是否已经过期，传入一个未来多少天。
     *
     * @param endTime 结束日期
     * @param extraDay 未来天数
     * @return 是否过期
     */
    public static boolean isEndTimeExpired(String endTime, int extraDay) {
        // Base date is today without the time of day, moved forward by extraDay. A zero or
        // negative extraDay leaves it at today.
        Calendar currentDateWithoutHour = PetalPayTimeUtil.getCurrentDateWithoutHour();
        // 以当前日期加上extraDay天作为比较基准
        if (extraDay > 0) {
            currentDateWithoutHour.add(Calendar.DATE, extraDay);
        }
        // An end date that fails to parse as yyyyMMdd is reported as not expired.
        Date date = PetalPayTimeUtil.parseDate(endTime, "yyyyMMdd");
        if (date == null) {
            return false;
        }
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTime(date);
        // before is strict, so an end date equal to the base does not count as expired. With
        // extraDay 60, an end date 59 days ahead does count.
        return endTimeCal.before(currentDateWithoutHour);
    }

    /**
     * Opens the upload page from the main-page fill prompt with source user_info and request code
     * 551. The flows that read a result use 550 instead.
     */
    private static void jumpFinishPersonalInfoActivity(Activity activity) {
        JumpUploadIdCardHelper.startForActivity(activity, "user_info", 551);
    }

    /**
     * Runs the upload inside a Work so the result comes back through onActivityResult. For each
     * result the callback gets either onNineEssenceBack or onCancel, and an interrupt gives
     * onCancel.
     */
    private void jumpToUploadIdCardImage(@NonNull Context context, @NonNull UnfreezeCallback callback,
        boolean needDialog, String purpose) {
        WorkManager.getInstance().startWork(context, new Work() {
            @Override
            public void onCreate(PetalPayBaseActivity activity, Intent extra) {
                super.onCreate(activity, extra);
                // Without a dialog, the upload page opens straight away with source
                // unfreeze_account.
                if (!needDialog) {
                    JumpUploadIdCardHelper.startForActivity(activity, "unfreeze_account", 550);
                    return;
                }
                NineEssenceDialogParam nineEssenceDialogParam = new NineEssenceDialogParam();
                // The business type only reaches the force dialog; the expired-document dialog
                // takes just the callback.
                nineEssenceDialogParam.setBusinessType("normalUnfreeze");

                DialogCallback callbackWrapper = new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm only opens the upload page; the outcome arrives later in
                        // onActivityResult.
                        String businessType =
                            FIX_EXPIRED_ID_CARD_IMAGE_PURPOSE.equals(purpose) ? "expiredUnfreeze"
                                : "normalUnfreeze";
                        JumpUploadIdCardHelper.startForActivity(activity, "user_info", 550, "", businessType);
                    }

                    @Override
                    public void onCancel() {
                        // Declining the dialog ends the flow at once and finishes the Work's page,
                        // since no upload result will follow.
                        callback.onCancel();
                        finishStubActivity();
                    }
                };

                if (FIX_EXPIRED_ID_CARD_IMAGE_PURPOSE.equals(purpose)) {
                    NineEssenceDialogHelper.showUnFreezeIdCardExpiredDialog(activity, callbackWrapper);
                } else {
                    NineEssenceDialogHelper.showNineEssenceForceDialog(activity, callbackWrapper, nineEssenceDialogParam);
                }
            }

            @Override
            public void onInterrupt() {
                callback.onCancel();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Only request code 550 with back result success counts as done; any other code or
                // result is reported as cancel. The Work's page is finished in both cases.
                if (requestCode == 550 && TextUtils.equals(
                    new SafeIntent(data).getStringExtra("back_result_key"), "success")) {
                    callback.onNineEssenceBack();
                } else {
                    callback.onCancel();
                }
                finishStubActivity();
            }
        });
    }

    /**
     * Returns true once the fill path has taken over, even though the switch answers
     * asynchronously. The callback then gets onUnfreeze if the switch refuses, or the upload
     * flow's result otherwise. The switch is asked with purpose, but the upload always uses
     * FILL_NINE_ESSENCE_PURPOSE.
     */
    private boolean needUploadImageForFillNineEssence(@NonNull Context context, @NonNull UnfreezeCallback callback,
        boolean needDialog, String purpose) {
        if (!needFillNineEssence()) {
            // 九要素正常
            return false;
        }
        // 九要素不齐的需要跳到上传证件页面
        NineEssenceSwitchManager.getInstance().isSupport(purpose, isSupport -> {
            if (!isSupport) {
                LogPetalPay.info(TAG, "not support show nine essence dialog");
                // 不能跳到上传证件的话，便当做直接验证成功处理
                callback.onUnfreeze();
                return;
            }
            jumpToUploadIdCardImage(context, callback, needDialog, FILL_NINE_ESSENCE_PURPOSE);
        });
        return true;
    }

    /**
     * Both unfreeze entry points check this before the fill path, so an expired document takes
     * priority over missing fields.
     */
    private boolean needUploadImageForIdCardExpired(@NonNull Context context, @NonNull UnfreezeCallback callback,
        boolean needDialog) {
        if (isIdCardExpired()) {
            jumpToUploadIdCardImage(context, callback, needDialog, FIX_EXPIRED_ID_CARD_IMAGE_PURPOSE);
            return true;
        }
        return false;
    }

    private void setCheckSevenDayForCashierNoRemindNineEssence(boolean isCheck) {
        sp.putBoolean(CHECK_SEVEN_DAY_FOR_CASHIER_NO_REMIND_NINE_ESSENCE_KEY, isCheck);
    }

    private void setCheckSevenDayNoRemindNineEssence(boolean isCheck) {
        sp.putBoolean(CHECK_SEVEN_DAY_NO_REMIND_NINE_ESSENCE_KEY, isCheck);
    }

    private void setCheckSevenDayWhenTenThousandLimitForCashierNoRemindNineEssence(boolean isCheck) {
        sp.putBoolean(CHECK_SEVEN_DAY_WHEN_TEN_THOUSAND_LIMIT_FOR_CASHIER_NO_REMIND_NINE_ESSENCE_KEY, isCheck);
    }

    private void setFillNineEssenceForCashierLastShowTime(long time) {
        sp.putLong(FILL_NINE_ESSENCE_FOR_CASHIER_LAST_SHOW_TIME_KEY, time);
    }

    private void setFillNineEssenceForCashierWhenTenThousandLimitLastShowTime(long time) {
        sp.putLong(FILL_NINE_ESSENCE_FOR_CASHIER_WHEN_TEN_THOUSAND_LIMIT_LAST_SHOW_TIME_KEY, time);
    }

    private void setFillNineEssenceLastShowTime(long time) {
        sp.putLong(FILL_NINE_ESSENCE_LAST_SHOW_TIME_KEY, time);
    }

    /**
     * Inside the switch answer the order is: exit if unsupported or the activity is finishing,
     * then record the show time and clear the tick, then show the dialog on the UI thread.
     */
    private void showFillNineEssenceDialog(Activity activity) {
        NineEssenceSwitchManager.getInstance().isSupport("nineEssenceNotice", isSupport -> {
            if (!isSupport) {
                LogPetalPay.info(TAG, "not support show nine essence dialog");
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            setFillNineEssenceLastShowTime(System.currentTimeMillis());
            // Clearing the tick means the seven-day skip applies only if the user ticks it in this
            // dialog.
            setCheckSevenDayNoRemindNineEssence(false);
            UIUtil.runOnUIThread(() -> {
                NineEssenceDialogHelper.showNineEssenceCheckDialog(activity, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens the upload page with code 551. Cancel only logs, so
                        // nothing is remembered beyond the show time.
                        jumpFinishPersonalInfoActivity(activity);
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "user cancel nine essence dialog");
                    }

                    @Override
                    public void onCheckedChange(boolean isChecked) {
                        setCheckSevenDayNoRemindNineEssence(isChecked);
                    }
                });
            });
        });
    }

    /**
     * type must not be null, because a String switch dereferences it. The callback passed in is
     * handed to the Work's confirm and cancel.
     */
    private void showNineEssenceForCashier(Activity activity, DialogCallback callback, String type,
        String restrictAmount) {
        WorkManager.getInstance().startWork(activity, new Work() {
            @Override
            public void onCreate(PetalPayBaseActivity activity, Intent intent) {
                super.onCreate(activity, intent);
                NineEssenceDialogParam nineEssenceDialogParam = new NineEssenceDialogParam();
                // Every cashier dialog shares business type cashier and the fill-later cancel
                // label.
                nineEssenceDialogParam.setBusinessType("cashier");
                nineEssenceDialogParam.setCancelDesc(R.string.petalpay_nine_essence_fill_later);
                DialogCallback callbackWrapper;

                // default sits before TEN_THOUSAND_LIMIT_TYPE, but Java still matches that case
                // exactly. Only the register type and unknown types reach the force dialog.
                switch (type) {
                    case FILL_NINE_ESSENCE_TYPE:
                        callbackWrapper = new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                confirm(callback);
                            }

                            @Override
                            public void onCancel() {
                                cancel(callback);
                            }

                            @Override
                            public void onCheckedChange(boolean isChecked) {
                                // This tick feeds the seven-day skip in the plain fill branch of
                                // checkFillNineEssenceForCashier.
                                setCheckSevenDayForCashierNoRemindNineEssence(isChecked);
                            }
                        };
                        NineEssenceDialogHelper.showNineEssenceDialogForCashier(activity, callbackWrapper,
                            nineEssenceDialogParam);
                        break;
                    case TRANSACTION_RESTRICT_TYPE:
                        // No preference is written for a tick in this dialog.
                        callbackWrapper = new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                confirm(callback);
                            }

                            @Override
                            public void onCancel() {
                                cancel(callback);
                            }
                        };
                        NineEssenceDialogHelper.showNineEssenceLimitDialog(activity, callbackWrapper,
                            nineEssenceDialogParam, type, restrictAmount);
                        break;
                    case FILL_NINE_ESSENCE_BY_REGISTER_TYPE:
                    default:
                        callbackWrapper = new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                confirm(callback);
                            }

                            @Override
                            public void onCancel() {
                                cancel(callback);
                            }
                        };
                        NineEssenceDialogHelper.showNineEssenceForceDialog(activity, callbackWrapper,
                            nineEssenceDialogParam);
                        break;
                    case TEN_THOUSAND_LIMIT_TYPE:
                        callbackWrapper = new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                confirm(callback);
                            }

                            @Override
                            public void onCancel() {
                                cancel(callback);
                            }

                            @Override
                            public void onCheckedChange(boolean isChecked) {
                                // Stored under the ten-thousand key, separate from the plain
                                // cashier tick.
                                setCheckSevenDayWhenTenThousandLimitForCashierNoRemindNineEssence(isChecked);
                            }
                        };
                        NineEssenceDialogHelper.showNineEssenceLimitDialog(activity, callbackWrapper,
                            nineEssenceDialogParam, type, restrictAmount);
                        break;
                }
            }

            @Override
            public void onInterrupt() {
                // An interrupted Work is reported to the caller as a cancel.
                callback.onCancel();
            }
        });
    }

    /**
     * Follows the same order as showFillNineEssenceDialog: switch, finishing check, record the
     * time, show on the UI thread. There is no tick, because the reminder stages throttle this
     * prompt.
     */
    private void showWillExpiredDialog(Activity activity) {
        NineEssenceSwitchManager.getInstance().isSupport("willExpireNotice", isSupport -> {
            if (!isSupport) {
                LogPetalPay.info(TAG, "not support show will expired dialog");
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            setWillExpiredLastShowTime(System.currentTimeMillis());
            UIUtil.runOnUIThread(() -> {
                NineEssenceDialogHelper.showIdCardWillExpiredDialog(activity, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Opens the upload page with code 550, outside any Work, so no result is
                        // read on this path.
                        JumpUploadIdCardHelper.startForActivity(activity, "user_info", 550);
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "user cancel will expired dialog");
                    }
                }, "mainPage");
            });
        });
    }

    /**
     * 免密验证之前调用该方法，判断需要强弹窗维护，则不弹生物识别直接跳到上传证件页，否则进入生物识别。
     *
     * @param context 上下文
     * @param callback UnfreezeCallback
     */
    public void checkBeforeFaceAliveUnfreeze(@NonNull Context context, @NonNull UnfreezeCallback callback) {
        // Both unfreeze entry points set the channel and page before any flow starts.
        NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
        NineEssenceManager.getInstance().setChannelPage("APP_206_compliance");
        // The expired document is checked first, and with needDialog true the user sees a dialog
        // before the upload page. If neither check applies, the callback gets onUnfreeze at once.
        if (needUploadImageForIdCardExpired(context, callback, true)) {
            // 上传新证件
            return;
        }
        // The callback here is the caller's own, so a finished upload calls the default
        // onNineEssenceBack, which calls onUnfreeze.
        if (needUploadImageForFillNineEssence(context, callback, true, "cashierUnfreezeUpload")) {
            // 上传证件
            return;
        }
        callback.onUnfreeze();
    }

    /**
     * 检查并填充九要素。
     *
     * @param activity 当前活动
     * @param nineEssenceDialogParam NineEssenceDialogParam
     * @param callback PaymentAccountNineEssenceCallback
     */
    public void checkFillNineEssence(Activity activity, NineEssenceDialogParam nineEssenceDialogParam,
        PaymentAccountNineEssenceCallback callback) {
        LogPetalPay.info(TAG, "checkFillNineEssenceIncludeRetain start");
        // If neither condition in isNeedFillNineEssenceForPaymentAccount holds, the caller gets
        // onNoGuide on the current thread.
        if (!isNeedFillNineEssenceForPaymentAccount(activity)) {
            LogPetalPay.info(TAG, "payment account not need to show");
            callback.onNoGuide();
            return;
        }
        // The dialog Work is posted to the UI thread.
        UIUtil.runOnUIThread(
            () -> showFillNineEssenceDialogForPaymentAccount(activity, nineEssenceDialogParam, callback));
    }

    /**
     * 余额状态下需要开启钱包九要素以及是否填充。
     *
     * @param activity 当前活动
     * @param nineEssenceDialogParam NineEssenceDialogParam
     * @param callback PaymentAccountNineEssenceCallback
     */
    public void checkFillNineEssenceForBalance(Activity activity, NineEssenceDialogParam nineEssenceDialogParam,
        PaymentAccountNineEssenceCallback callback) {
        // Payment account status 2 with missing fields skips the checks in checkFillNineEssence
        // and shows the dialog directly. Otherwise those checks decide.
        if ("2".equals(PetalPayAccountManager.getInstance(activity).getPaymentAccountStatus())
            && needFillNineEssence()) {
            UIUtil.runOnUIThread(
                () -> showFillNineEssenceDialogForPaymentAccount(activity, nineEssenceDialogParam, callback));
        } else {
            checkFillNineEssence(activity, nineEssenceDialogParam, callback);
        }
    }

    /**
     * 收银台检查是否填充九要素。
     *
     * @param activity 当前活动
     * @param params 检查参数
     * @param callback DialogCallback
     */
    public void checkFillNineEssenceForCashier(Activity activity, Bundle params,
        @NonNull DialogCallback callback) {
        LogPetalPay.info(TAG, "checkFillNineEssenceForCashier");
        // Bundle flags are read with false defaults. The branches below are tried in this order:
        // transactionRestrict, tenThousandLimitFlag, isRegister, account not open, fields
        // complete, then the throttled fill prompt.
        SafeBundle safeBundle = new SafeBundle(params);
        boolean isRegister = safeBundle.getBoolean("isRegister", false);
        boolean tenThousandLimitFlag = safeBundle.getBoolean("tenThousandLimitFlag", false);
        if (safeBundle.getBoolean("transactionRestrict", false)) {
            LogPetalPay.info(TAG, "transactionRestrict = true, need to show transaction restrict limit");
            // This branch has no throttle and no switch check. A missing amount is passed as an
            // empty string.
            String restrictAmount = safeBundle.getString("restrictAmount", "");
            UIUtil.runOnUIThread(() -> {
                showNineEssenceForCashier(activity, callback, TRANSACTION_RESTRICT_TYPE, restrictAmount);
            });
        } else if (tenThousandLimitFlag) {
            // The ten-thousand branch is throttled by its own time and tick, but it does not test
            // needFillNineEssence or the switch.
            long fillNineEssenceForCashierWhenTenThousandLimitLastShowTime =
                getFillNineEssenceForCashierWhenTenThousandLimitLastShowTime();
            // 每天弹框一次
            if (fillNineEssenceForCashierWhenTenThousandLimitLastShowTime != 0L
                && PetalPayTimeUtil.isToday(fillNineEssenceForCashierWhenTenThousandLimitLastShowTime)) {
                LogPetalPay.info(TAG, "has shown in today");
                callback.onNoGuide();
                return;
            }
            // 距离上次弹框未超过7天并且勾选了七天不再提示
            if (fillNineEssenceForCashierWhenTenThousandLimitLastShowTime != 0L
                && !PetalPayTimeUtil.isExceedDistanceTime(
                fillNineEssenceForCashierWhenTenThousandLimitLastShowTime, DAY_7)
                && isCheckSevenDayWhenTenThousandLimitForCashierNoRemindNineEssence()) {
                LogPetalPay.info(TAG, "has shown in 7 days");
                callback.onNoGuide();
                return;
            }
            LogPetalPay.info(TAG, "tenThousandLimitFlag = true, need to show ten thousand limit");

            UIUtil.runOnUIThread(() -> {
                // The time and tick are written on the UI thread just before the Work starts.
                setFillNineEssenceForCashierWhenTenThousandLimitLastShowTime(System.currentTimeMillis());
                setCheckSevenDayWhenTenThousandLimitForCashierNoRemindNineEssence(false);
                showNineEssenceForCashier(activity, callback, TEN_THOUSAND_LIMIT_TYPE, LIMIT_AMOUNT);
            });
        } else if (isRegister) {
            // 当前用户－开通付款码账户且已上传证件，不需要填充九要素，直接返回
            if (PetalPayCommonUtil.isAccountOpenAndCardUpload(activity)) {
                LogPetalPay.info(TAG, "the user is already open the payment account and upload the card");
                callback.onNoGuide();
                return;
            }
            // The register branch records the plain cashier show time but never reads it, so it
            // can prompt on every call.
            LogPetalPay.info(TAG, "isRegister = true, need to fill nineEssence");
            UIUtil.runOnUIThread(() -> {
                setFillNineEssenceForCashierLastShowTime(System.currentTimeMillis());
                showNineEssenceForCashier(activity, callback, FILL_NINE_ESSENCE_BY_REGISTER_TYPE, "");
            });
        } else if (!PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .isPaymentAccountOpen()) {
            // 当前用户没有开通账户
            LogPetalPay.info(TAG, "payment account not open, no need to fill");
            callback.onNoGuide();
        } else if (!needFillNineEssence()) {
            // 当前用户九要素齐全
            LogPetalPay.info(TAG, "no need to fill");
            callback.onNoGuide();
        } else {
            // 判断每天只能弹一次
            long fillNineEssenceForCashierLastShowTime = getFillNineEssenceForCashierLastShowTime();
            // Applies the same once-a-day and seven-day tick rules as the ten-thousand branch,
            // using the plain cashier keys. A stored 0 means never shown and goes straight to the
            // switch.
            if (fillNineEssenceForCashierLastShowTime != 0L) {
                // 当前已经弹过该弹框，判断是否需要再次弹窗
                if (PetalPayTimeUtil.isToday(fillNineEssenceForCashierLastShowTime)) {
                    LogPetalPay.info(TAG, "has shown in today");
                    callback.onNoGuide();
                    return;
                }
                // 距离上次弹框未超过7天并且勾选了七天不再提示
                if (!PetalPayTimeUtil.isExceedDistanceTime(fillNineEssenceForCashierLastShowTime, DAY_7)
                    && isCheckSevenDayForCashierNoRemindNineEssence()) {
                    LogPetalPay.info(TAG, "has shown in 7 days");
                    callback.onNoGuide();
                    return;
                }
            }
            // Both switch outcomes reach the callback on the UI thread: onNoGuide if unsupported,
            // the dialog otherwise.
            NineEssenceSwitchManager.getInstance().isSupport("cashierAfterPaymentUpload", isSupport -> {
                if (!isSupport) {
                    LogPetalPay.info(TAG, "not support show nine essence dialog");
                    UIUtil.runOnUIThread(callback::onNoGuide);
                    return;
                }
                UIUtil.runOnUIThread(() -> {
                    // 每次弹框前更新一下弹时间
                    setFillNineEssenceForCashierLastShowTime(System.currentTimeMillis());
                    // 每次弹框前恢复默认不勾选
                    setCheckSevenDayForCashierNoRemindNineEssence(false);
                    showNineEssenceForCashier(activity, callback, FILL_NINE_ESSENCE_TYPE, "");
                });
            });
        }
    }

    /**
     * 解冻之后调用该方法判断是否需要跳转上传证件页面。
     *
     * @param context 上下文
     * @param rawCallback UnfreezeCallback
     */
    public void checkFollowUpAfterUnfreeze(@NonNull Context context, @NonNull UnfreezeCallback rawCallback) {
        NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
        NineEssenceManager.getInstance().setChannelPage("APP_206_compliance");
        // The wrapper clears the field after reporting, so a later notifyStartUnfreezeTask finds
        // no pending follow-up and runs its task directly.
        mUnfreezeFollowCallback = new UnfreezeCallback() {
            @Override
            public void onUnfreeze() {
                rawCallback.onUnfreeze();
                mUnfreezeFollowCallback = null;
            }

            @Override
            public void onCancel() {
                rawCallback.onCancel();
                mUnfreezeFollowCallback = null;
            }

            @Override
            public void onNineEssenceBack() {
                LogPetalPay.info(TAG, "nine essence finish");
                // 填充证件返回后不再回调原始回调
                mUnfreezeFollowCallback = null;
            }
        };
        // With needDialog false the upload page opens without any dialog, in both checks below.
        if (needUploadImageForIdCardExpired(context, mUnfreezeFollowCallback, false)) {
            // 上传新证件
            return;
        }
        if (needUploadImageForFillNineEssence(context, mUnfreezeFollowCallback, false, "appUnfreezeUpload")) {
            // 上传证件
            return;
        }
        // No upload is needed, so the wrapper reports onUnfreeze to the caller and clears itself
        // straight away.
        mUnfreezeFollowCallback.onUnfreeze();
    }

    /**
     * 进入首页调用判断：
     *
     * 1. 证件即将过期
     * 2. 九要素不完整
     *
     * @param activity activity
     * @param trigger DialogTrigger
     */
    public void checkNoticeWhenEnterMainPage(@NonNull Activity activity, @NonNull DialogTrigger trigger) {
        // Compares identity with the weakly held activity; a recreated activity is a new object
        // and is checked again.
        if (getLastActivity() == activity) {
            // 同一页面不重复检查
            LogPetalPay.info(TAG, "no need to check again");
            trigger.onNext();
            return;
        }
        // Recorded before the checks, so even an early exit below counts as checked for this
        // activity.
        mLastActivityWeakReference = new WeakReference<>(activity);
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(activity).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.info(TAG, "accountInfo is null");
            trigger.onNext();
            return;
        }
        // The check continues if the payment account is open or the ten-thousand flag is set.
        if (!PetalPayAccountManager.getInstance(activity).isPaymentAccountOpen() && !accountInfo.isTenThousandLimitFlag()) {
            LogPetalPay.info(TAG, "payment account not open, no need to fill");
            trigger.onNext();
            return;
        }
        // Both prompts are skipped when the approve status is 1 and either the document type is
        // special or the background-processing flag is set.
        if ((UploadIdCardHelper.isSpecialIDCard(accountInfo.getIdType()) || (PetalPayAccountManage.getInstance().isBackGroundProcessingFlag()))
            && PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1) {
            // 证件审核中，不需要弹框
            trigger.onNext();
            return;
        }
        // The expiry prompt goes first; if it starts, the fill prompt is not considered this time.
        // The switch is asked again only so that onNext runs when the show method exited without a
        // dialog.
        if (checkAndShowWillExpiredDialog(activity, accountInfo)) {
            LogPetalPay.info(TAG, "show will expired");
            // 已经即将过期弹框
            NineEssenceSwitchManager.getInstance().isSupport("willExpireNotice", isSupport -> {
                if (!isSupport) {
                    trigger.onNext();
                }
            });
            return;
        }
        // Same pattern for the fill prompt: onNext is called here only if the switch reports no
        // support.
        if (checkAndShowFillNineEssenceDialog(activity)) {
            LogPetalPay.info(TAG, "show nine essence");
            // 已经九要素弹框
            NineEssenceSwitchManager.getInstance().isSupport("nineEssenceNotice", isSupport -> {
                if (!isSupport) {
                    trigger.onNext();
                }
            });
            return;
        }
        LogPetalPay.info(TAG, "no need to show nine essence dialog");
        // Neither prompt applies, so control passes straight to the next trigger step.
        trigger.onNext();
    }

    /**
     * 清理缓存。
     */
    public void clearCache() {
        // Only the channel tags are reset; stored times, ticks and pending unfreeze state are left
        // untouched.
        channel = null;
        channelPage = null;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    /**
     * 判断当前证件是否过期。
     *
     * @return true 过期了
     */
    public boolean isIdCardExpired() {
        // Null account info is treated as not expired.
        PetalPayAccountInfo accountInfo =
            PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).getPetalPayAccountInfo();
        if (accountInfo == null) {
            return false;
        }
        // Image expire status 2, or account status 2 with freeze reason IDCARD_EXPIRE, counts as
        // expired. checkAndShowWillExpiredDialog uses the same status 2 to skip the will-expire
        // prompt.
        boolean isIdImageExpired = accountInfo.getIdImageExpireStatus() == 2;
        // 账户因证件过期而冻结
        boolean isFreezeWithIdCardExpire = "2".equals(
                accountInfo.getPayAccountStatus()) && "IDCARD_EXPIRE".equals(
            accountInfo.getPayAccountFreezeReason());
        return isIdImageExpired || isFreezeWithIdCardExpire;
    }

    public boolean isNeedFillNineEssenceForPaymentAccount(Context context) {
        // Status 0 or a nine-elements freeze means the payment account needs the fill flow;
        // checkFillNineEssence depends on this result.
        if ("0".equals(
            PetalPayAccountManager.getInstance(context).getPaymentAccountStatus())) {
            LogPetalPay.info(TAG, "payment account unactivated");
            return true;
        }
        if (PetalPayAccountManager.getInstance(context).isPaymentAccountNineElementsFreeze()) {
            LogPetalPay.info(TAG, "payment account frozen with nine elements incomplete");
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要填充九要素。
     *
     * @return true 需要填充九要素
     */
    public boolean needFillNineEssence() {
        // The fields are tested in order and the first gap returns true. Null account info returns
        // false, so missing data is treated as complete.
        PetalPayAccountInfo accountInfo =
            PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).getPetalPayAccountInfo();
        if (accountInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(accountInfo.getStartTime())) {
            return true;
        }
        if (TextUtils.isEmpty(accountInfo.getCityCode())) {
            return true;
        }
        if (TextUtils.isEmpty(accountInfo.getOccupationCode())) {
            return true;
        }
        // Gender counts as filled only when it is 1 or 2; null, empty or any other value needs
        // filling.
        if (!TextUtils.equals(accountInfo.getGender(), "1") && !TextUtils.equals(accountInfo.getGender(), "2")) {
            return true;
        }
        // 账户是否因九要素冻结
        if (PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).isPaymentAccountNineElementsFreeze()) {
            return true;
        }
        // A true image-valid flag is also treated as needing the fill flow.
        if (PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).isImageValidFlag()) {
            return true;
        }
        return false;
    }

    /**
     * 通知解冻流程结束，执行并清除已保存的完成任务。
     */
    public void notifyFinishUnfreezeTask() {
        LogPetalPay.info(TAG, "notifyFinishUnfreezeTask");
        // Runs the task on the UI thread and clears it, so a second notify finds nothing and only
        // logs a warning.
        if (mUnfreezeFinish != null) {
            UIUtil.runOnUIThread(mUnfreezeFinish);
            mUnfreezeFinish = null;
        } else {
            LogPetalPay.warn(TAG, "notifyFinishUnfreezeTask but not found finishTask", false);
        }
    }

    /**
     * 和{@link #notifyFinishUnfreezeTask()}对应，收到通知开始解冻任务。
     *
     * @param finishTask 解冻完成后执行的任务
     */
    public void notifyStartUnfreezeTask(Runnable finishTask) {
        LogPetalPay.info(TAG, "notifyStartUnfreezeTask");
        // With a pending follow-up, the task is saved for notifyFinishUnfreezeTask and the wrapper
        // reports onUnfreeze, which clears the follow-up field. Without one, the task runs now on
        // the calling thread and nothing is saved.
        if (mUnfreezeFollowCallback != null) {
            mUnfreezeFinish = finishTask;
            mUnfreezeFollowCallback.onUnfreeze();
        } else {
            LogPetalPay.info(TAG, "notifyStartUnfreezeTask, but not found followCallback");
            finishTask.run();
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    /**
     * 证件即将过期弹框提示。
     *
     * @param time 设置的时间
     */
    public void setWillExpiredLastShowTime(long time) {
        // Public so other code can record a show time. Writing the current time here also blocks
        // the main-page fill prompt for that day.
        sp.putLong(WILL_EXPIRED_LAST_SHOW_TIME_KEY, time);
    }

    /**
     * 显示补齐九要素对话框。
     *
     * @param activity activity
     * @param nineEssenceDialogParam NineEssenceDialogParam
     * @param callback 弹窗回调
     */
    public void showFillNineEssenceDialogForPaymentAccount(Activity activity,
        NineEssenceDialogParam nineEssenceDialogParam, PaymentAccountNineEssenceCallback callback) {
        // The inner activity parameter shadows the outer one, so every dialog and the upload page
        // use the Work's page.
        WorkManager.getInstance().startWork(activity, new Work() {
            @Override
            public void onCreate(PetalPayBaseActivity activity, Intent extra) {
                super.onCreate(activity, extra);
                DialogCallback callbackWrapper = new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        LogPetalPay.info(TAG, "showFillNineEssenceDialogForPaymentAccount user confirm");
                        JumpUploadIdCardHelper.startForActivity(activity, "user_info", 550);
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "showFillNineEssenceDialogForPaymentAccount user cancel");
                        callback.onCancel();
                        finishStubActivity();
                    }
                };
                // When checkSpecialIdCardApproving returns true it has handled the case itself,
                // and the other dialogs are skipped.
                if (NineEssenceDialogHelper.checkSpecialIdCardApproving(activity, callbackWrapper)) {
                    return;
                }
                // 仅因证件过期冻结时单独处理
                if (PetalPayFreezeHelper.isOnlyIdCardExpiredFreeze(activity)) {
                    NineEssenceDialogHelper.showUnFreezeIdCardExpiredDialog(activity, callbackWrapper);
                    return;
                }
                NineEssenceDialogHelper.showNineEssenceForceDialog(activity, callbackWrapper, nineEssenceDialogParam);
            }

            @Override
            public void onInterrupt() {
                LogPetalPay.info(TAG, "showFillNineEssenceDialogForPaymentAccount onInterrupt");
                callback.onCancel();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Success needs request code 550 and back result success; anything else is
                // reported as cancel. The Work's page is then finished.
                if (requestCode == 550 && TextUtils.equals(
                    new SafeIntent(data).getStringExtra("back_result_key"), "success")) {
                    callback.onFillSuccess();
                } else {
                    LogPetalPay.info(TAG, "showFillNineEssenceDialogForPaymentAccount onActivityResult not success");
                    callback.onCancel();
                }
                finishStubActivity();
            }
        });
    }

    /**
     * Callback for the payment-account fill checks. onNoGuide means no prompt was needed, and the
     * dialog path ends in onFillSuccess or onCancel.
     */
    public interface PaymentAccountNineEssenceCallback {
        /**
         * 用户取消或未完成填充。
         */
        void onCancel();

        /**
         * 完成填充。
         */
        void onFillSuccess();

        /**
         * 无需引导，继续下一步。
         */
        void onNoGuide();
    }

    /**
     * Unfreeze 回调。
     */
    public interface UnfreezeCallback {
        /**
         * 允许解冻了。
         */
        void onUnfreeze();

        /**
         * 用户取消了流程。
         */
        void onCancel();

        /**
         * 证件填充完毕返回，默认行为是通知onUnfreeze。
         */
        default void onNineEssenceBack() {
            // The follow-up wrapper in checkFollowUpAfterUnfreeze overrides this, so a finished
            // upload there does not report onUnfreeze.
            onUnfreeze();
        }
    }

    /**
     * Instance.
     */
    public static class Instance {
        /**
         * Built the first time getInstance touches Instance; class initialisation makes sure it is
         * created only once.
         */
        private static final NineEssenceManager INSTANCE = new NineEssenceManager();

        private Instance() {}
    }
}
