/*
 * Decides whether the pass group the user is about to act on is supported by the current firmware
 * and wallet version, and explains a refusal to the user. checkSupportVersion shows a modal
 * progress dialog and submits a CheckPassGroupRunnable built with this instance, a one-count latch
 * and an AtomicInteger result holder. It then blocks the calling thread for up to five seconds on
 * that latch. queryPassGroupSupport is the work that fills the holder with a status code and
 * counts the latch down. Codes 0 and -2 let the caller proceed. Codes -1, 1, 2 and 3 each pick a
 * message for showUnSupportedDialog, and any other code is only logged. The activity is held
 * weakly, and each UI step returns early once it is gone or finishing.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CampusCardControlUtils;
import com.huawei.wallet.passcommon.common.passsupport.server.QuerySupportedPassListTask;
import com.huawei.wallet.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CheckPassGroupRunnable;

public class IsSupportVersionPassGroupInfo {
    public static final String TAG = IsSupportVersionPassGroupInfo.class.getSimpleName();

    /**
     * Shared by every dialog this class shows: it closes the dialog and then reports the click to
     * the analytics instrumentation.
     */
    public static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    };

    /**
     * Application context, which outlives the activity; resolvePassTypeGroup uses it when no
     * activity reference is needed.
     */
    public Context appContext;
    /**
     * A weak reference does not keep the activity alive, so every UI method must re-read it and
     * handle null.
     */
    public WeakReference<Activity> activityRef;

    public IsSupportVersionPassGroupInfo(Activity act) {
        appContext = act.getApplicationContext();
        activityRef = new WeakReference<>(act);
    }

    /**
     * Static entry point that forwards every argument unchanged to queryPassGroupSupport on the
     * given instance.
     */
    public static void doCheckPassGroup(IsSupportVersionPassGroupInfo obj, boolean fromSrc, String srcPassType, String targetId,
        String srcIssuerId, AtomicInteger atomicInteger, Context context, CountDownLatch count, String targetPassType) {
        obj.queryPassGroupSupport(fromSrc, srcPassType, targetId, srcIssuerId, atomicInteger, context, count, targetPassType);
    }

    /**
     * A dialog whose activity is gone or finishing is left alone rather than dismissed; a null
     * dialog is also ignored.
     */
    public final void dismissProgress(HwProgressDialogInterface progress) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Returns false without querying when the activity is unavailable or the progress dialog
     * cannot be built. Otherwise the result depends on the worker's code. For example, if the
     * worker writes 2, the progress dialog is dismissed, the wallet update tip is shown, and the
     * method returns false. If the wait times out before the worker writes, the holder still reads
     * its initial 0, so the method returns true.
     */
    public final boolean checkSupportVersion(String targetId, String srcId, String targetPassType, String srcPassType,
        boolean fromSrc) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        HwProgressDialogInterface hwProgressDialogInterface = createProgressDialog(activity.getResources().getString(R.string.wallet_main_loading));
        if (hwProgressDialogInterface == null) {
            return false;
        }
        hwProgressDialogInterface.show();
        // One count, released by queryPassGroupSupport only after its final write to the result
        // holder.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicInteger passGroupSupportResult = new AtomicInteger();
        ThreadPoolFactory.execute(10010, TAG, "checkSupportVersionPassGroup",
            new CheckPassGroupRunnable(this, fromSrc, targetPassType, targetId, srcId, passGroupSupportResult,
                activity.getApplicationContext(),
                countDownLatch, srcPassType));
        try {
            // await returns false on timeout, so the logged isTimeOut value is its negation; this
            // call holds the current thread for up to 5000 ms.
            LogC.print(TAG, "checkSupportVersionPassGroup end,isTimeOut " + !countDownLatch.await(5000L, TimeUnit.MILLISECONDS) + ", passGroupSupportResult" + passGroupSupportResult, false);
        } catch (InterruptedException e) {
            // After an interrupt, execution continues and reads whatever code the holder has at
            // that moment.
            LogC.log(TAG, "checkSupportVersionPassGroup failed", false);
        }
        // 0 and -2 are the only codes treated as supported; the progress dialog is closed on both
        // branches before returning.
        if (passGroupSupportResult.get() == 0 || passGroupSupportResult.get() == -2) {
            dismissProgress(hwProgressDialogInterface);
            return true;
        }
        dismissProgress(hwProgressDialogInterface);
        showUnSupportedDialog(passGroupSupportResult.get());
        return false;
    }

    /**
     * Source-pass variant: with fromSrc true and empty ids, the worker uses srcPassType directly
     * as the group to check.
     */
    public boolean checkSupportVersionBySrcPass(String targetPassType, String srcPassType) {
        LogC.log(TAG, "checkSupportVersionBySrcPass begin", false);
        return checkSupportVersion("", "", targetPassType, srcPassType, true);
    }

    /**
     * Id-based variant: with fromSrc false and empty pass types, the worker resolves the group
     * from targetId and srcId.
     */
    public boolean checkSupportVersionPassGroup(String targetId, String srcId) {
        LogC.log(TAG, "checkSupportVersionPassGroup begin", false);
        return checkSupportVersion(targetId, srcId, "", "", false);
    }

    public boolean isSupportVersion(String targetId, String srcId) {
        return checkSupportVersionPassGroup(targetId, srcId);
    }

    /**
     * Returns null when the activity is unavailable. The dialog is neither cancelable nor closed
     * by an outside touch, so it stays up for the whole blocking wait.
     */
    public final HwProgressDialogInterface createProgressDialog(String loadingMessage) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        HwProgressDialogInterface progress = WidgetBuilder.createProgressDialog(activity);
        progress.setProgressStyle(0);
        progress.setMessage(loadingMessage);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        return progress;
    }

    /**
     * Runs on the pool thread and writes exactly one final code into passGroupSupportResult before
     * counting the latch down. If any call in it throws, the latch is not released, and the
     * waiting thread resumes only at its timeout.
     */
    public final void queryPassGroupSupport(boolean fromSrc, String srcPassType, String targetPassId, String issuerId,
        AtomicInteger passGroupSupportResult, Context context, CountDownLatch countDownLatch,
        String targetPassType) {
        // The name stays on the pool thread after this task returns.
        Thread.currentThread().setName("t_querySupportVersionPassGroup");
        String destPassGroup;
        // With fromSrc, the caller's source pass type is already the group; otherwise the group is
        // looked up from the pass id and issuer.
        if (fromSrc) {
            destPassGroup = srcPassType;
        } else {
            destPassGroup = resolvePassTypeGroup(targetPassId, issuerId);
        }
        // Domestic campus pass groups take their result from the campus NFC card version rule
        // alone (0 supported, 2 not) and skip the generic checks below.
        if (!CommonUtil.isOverseaVersion() && CampusPassTypeUtil.isCampusPassType(destPassGroup)) {
            passGroupSupportResult.set(CampusCardControlUtils.isCampusNfcCardSupported(context, destPassGroup) ? 0 : 2);
            countDownLatch.countDown();
            return;
        }
        // Starts from the stored support version of the group; an unsupported wallet version then
        // overrides it with 2.
        passGroupSupportResult.set(PassUtil.getPassGroupSupportVersion(destPassGroup, context));
        if (!CampusCardControlUtils.isWalletVersionSupported(context, destPassGroup)) {
            passGroupSupportResult.set(2);
        }
        // When the code is -1 and the server list does not support the issuer, the code is
        // recomputed from the target pass type group. An organization pass id then overrides it
        // with the version for the "key_organization" group. That override applies even when the
        // issuer is supported.
        if (passGroupSupportResult.get() == -1) {
            boolean isSupported = new QuerySupportedPassListTask(context).isIssuerSupported(destPassGroup);
            if (!isSupported) {
                if (fromSrc) {
                    // A caller-supplied targetPassType is kept; it is derived from srcPassType
                    // only when empty.
                    if (TextUtils.isEmpty(targetPassType)) {
                        targetPassType = PassUtil.getPassTypeGroup(context, srcPassType);
                    }
                } else {
                    targetPassType = queryPassTypeGroup(targetPassId, issuerId);
                }
                passGroupSupportResult.set(PassUtil.getPassGroupSupportVersion(targetPassType, context));
            }
            if (OverseaWhiteCardUtils.isOrganizationPassType(targetPassId)) {
                passGroupSupportResult.set(PassUtil.getPassGroupSupportVersion("key_organization", context));
            }
        }
        // Counting down after the last write means the thread returning from await sees the final
        // code.
        countDownLatch.countDown();
    }

    /**
     * Uses the pass data returned by getPassData directly to read its group.
     */
    public final String queryPassTypeGroup(String targetPassId, String issuerId) {
        IPassData targetPassData = new IPassManagerImpl().getPassData(targetPassId, issuerId);
        return targetPassData.getPassTypeGroup();
    }

    /**
     * Pass data is fetched up front in every case. When the manager has no pass type for the id,
     * the group is derived from the source pass type through OverseaWhiteCardUtils. If that path
     * is skipped or yields an empty group, the group stored on the pass data is used.
     */
    public final String resolvePassTypeGroup(String targetPassId, String srcIssuerId) {
        String targetPassGroup = "";
        IPassData passData = new IPassManagerImpl().getPassData(targetPassId, srcIssuerId);
        String s = new IPassManagerImpl().getPassType(targetPassId);
        if (TextUtils.isEmpty(s)) {
            targetPassGroup = OverseaWhiteCardUtils.getPassTypeGroup(
                OverseaWhiteCardUtils.getSourcePassType(appContext, targetPassId, srcIssuerId), appContext);
        }
        if (TextUtils.isEmpty(targetPassGroup)) {
            targetPassGroup = passData.getPassTypeGroup();
        }
        return targetPassGroup;
    }

    /**
     * Maps the worker code to a message: -1 uses the issuer control hint, 1 the ROM update tip, 2
     * the wallet update tip, and 3 the combined tip. Any other code, including 0 and -2, is logged
     * and shows nothing.
     */
    public final void showUnSupportedDialog(int cardSupportResult) {
        int dialogBody = R.string.campuscard_issueid_control_hint1;
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LogC.print(TAG, "unSupportedDialog_show", false);
        if (cardSupportResult == -1) {
            dialogBody = R.string.campuscard_issueid_control_hint1;
        } else if (cardSupportResult == 1) {
            dialogBody = R.string.issueid_control_rom_update_generial_tip;
        } else if (cardSupportResult == 2) {
            dialogBody = R.string.issueid_control_wallet_update_generial_tip;
        } else if (cardSupportResult == 3) {
            dialogBody = R.string.issueid_control_rom_and_wallet_update_generial_tip;
        } else {
            LogC.log(TAG, "showUnSupportHint error, passGroupSupportResult=" + cardSupportResult, false);
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        // Not cancelable, so only the single button closes it, through dismissListener.
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(dialogBody));
        dialog.setNegativeButton(R.string.wb_pass_card_know, dismissListener);
        dialog.show();
    }
}
