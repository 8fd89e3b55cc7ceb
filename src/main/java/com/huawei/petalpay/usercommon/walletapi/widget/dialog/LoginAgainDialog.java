/*
 * Shows a modal "login invalid" prompt over a given activity and records each shown instance in a
 * static map, so other code can ask whether an activity has one up or close them all at once. A
 * caller gets an instance from newInstance and calls show with an activity and a callback. show
 * builds a fresh PetalPayDialog, wires the cancel button, back key and confirm button to the
 * callback, and registers the record only once the dialog is really shown. Each of those three
 * handlers dismisses the dialog, calls the callback and drops the record. notifyAllAutoRecovery
 * dismisses every recorded dialog on the UI thread, flags hosts of type PetalPayBaseActivity and
 * empties the map.
 */
package com.huawei.petalpay.usercommon.walletapi.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginAgainDialog {
    private static final String TAG = "LoginAgainDialog";

    /**
     * Shared by all instances: each constructor takes the current value as its id and then
     * advances it, so the ids handed out are 0, 1, 2 and so on.
     */
    private static int sNextDialogId = 0;

    /**
     * Dialogs shown but not yet answered, keyed by id. The references are weak, so an entry can
     * read back null once its instance is collected; both readers handle that.
     */
    private static final Map<Integer, WeakReference<LoginAgainDialog>> sShowingDialogMap =
            new ConcurrentHashMap<Integer, WeakReference<LoginAgainDialog>>();

    private final int id;

    /**
     * Null until show creates it and null again after any dismissal, which the dismiss listener
     * ensures, so a null check here means "no live dialog".
     */
    private PetalPayDialog petalPayDialog = null;

    /**
     * Host from the latest show call, compared by identity in isMyActivityShowingDialog.
     */
    private Activity activity;

    private LoginAgainDialog() {
        id = sNextDialogId++;
    }

    /**
     * The dismiss listener clears the field whatever caused the dismissal, whether a button, the
     * back key or notifyAllAutoRecovery. show relies on the field rather than this return value.
     */
    private PetalPayDialog createDialog(Activity activity) {
        LogPetalPay.info(TAG, "showDialog --> create petalPayDialog .", false);
        petalPayDialog = new PetalPayDialog(activity,TAG);
        petalPayDialog.setMessage(R.string.petalpay_common_login_invalid_des);
        petalPayDialog.setCanceledOnTouchOutside(false);
        petalPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LogPetalPay.info(TAG, "createDialog --> dialog is dismissing .", false);
                petalPayDialog = null;
            }
        });

        return petalPayDialog;
    }

    /**
     * True only when both arguments are non-null, the instance still has a dialog and an activity,
     * that dialog reports showing, and the activities are the same object (==, not equals).
     */
    private static boolean isMyActivityShowingDialog(Activity activityIn, LoginAgainDialog myDialog) {

        boolean sameActivity = false;
        boolean result = false;
        if (myDialog != null && activityIn != null) {
            if (myDialog.petalPayDialog != null && myDialog.activity != null) {
                boolean isShowing = myDialog.petalPayDialog.isShowing();
                sameActivity = (activityIn == myDialog.activity);
                result = isShowing && sameActivity;
            }
        }

        return result;
    }

    /**
     * Checks every record without stopping at the first match; a collected entry yields null,
     * which counts as false. Example: with one record showing over A and one collected,
     * isShowing(A) is true and isShowing(B) is false.
     */
    public static boolean isShowing(Activity activity) {
        boolean isShowingResult = false;
        for (WeakReference<LoginAgainDialog> dialogRef : sShowingDialogMap.values()) {
            LoginAgainDialog dialogItem = dialogRef.get();
            boolean isMyActivity = isMyActivityShowingDialog(activity, dialogItem);
            if (isMyActivity) {
                isShowingResult = true;
            }
        }

        LogPetalPay.info(TAG, "reLoginVerify -->isShowing:" + isShowingResult, false);

        return isShowingResult;
    }

    public static LoginAgainDialog newInstance() {
        return new LoginAgainDialog();
    }

    /**
     * Dismissal here runs only the dismiss listener, so neither callback method is called for
     * these dialogs.
     */
    public static void notifyAllAutoRecovery() {
        LogPetalPay.info(TAG, "notifyAllAutoRecovery");
        UIUtil.runOnUIThread(() -> {
            int reservedDialogCount = 0;
            for (WeakReference<LoginAgainDialog> dialogRef : sShowingDialogMap.values()) {
                LoginAgainDialog dialogItem = dialogRef.get();
                // Counted before the null check, so the logged number is records visited,
                // including collected ones, not dialogs dismissed.
                reservedDialogCount++;
                if (dialogItem != null) {
                    if (dialogItem.petalPayDialog != null) {
                        dialogItem.petalPayDialog.dismiss();
                    }
                    // Only PetalPayBaseActivity hosts are flagged; any other host simply loses its
                    // dialog.
                    if (dialogItem.activity instanceof PetalPayBaseActivity) {
                        PetalPayBaseActivity baseActivity = (PetalPayBaseActivity) dialogItem.activity;
                        baseActivity.setShouldNotifyLoginAgainSuccess();
                    }
                }
            }
            LogPetalPay.info(TAG, "nofity reservedDialogCount: " + reservedDialogCount);
            // Cleared after the loop, so every record visited above is dropped even if its dialog
            // was already gone.
            sShowingDialogMap.clear();
        });
    }

    private void putDialogRecord() {
        sShowingDialogMap.put(id, new WeakReference<>(this));
    }

    private void removeDialogRecord() {
        sShowingDialogMap.remove(id);
    }

    /**
     * Does nothing if no dialog exists yet, so show must call createDialog first. The cancel
     * button and the back key end the same way: dismiss, cancelClick, then drop the record.
     */
    private void setCancelClick(final LoginAgainCallBack callBack) {
        if (petalPayDialog != null) {
            petalPayDialog.setNegativeButton(R.string.petalpay_common_cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    petalPayDialog.dismiss();
                    callBack.cancelClick();

                    removeDialogRecord();
                }
            });

            petalPayDialog.setOnKeyListener((dialog, keyCode, event) -> {
                boolean result = false;
                // Only ACTION_DOWN of the back key is consumed; the matching ACTION_UP and all
                // other keys return false and fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        petalPayDialog.dismiss();
                        callBack.cancelClick();
                        result = true;

                        removeDialogRecord();
                    }
                }
                return result;
            });
        }
    }

    /**
     * A fast repeat click is ignored. When the activity is known and offline, a toast is shown and
     * the dialog stays open with its record kept, so the user can retry. Otherwise the dialog is
     * dismissed, sureClick runs and the record is dropped.
     */
    private void setSureClick(final LoginAgainCallBack callBack) {
        if (petalPayDialog != null) {
            petalPayDialog.setPositiveButton(R.string.petalpay_common_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (NoDoubleClickUtils.isFastDoubleClick()) {
                        LogPetalPay.info(TAG, "sureClick is Fast Double Click.");
                    } else if (activity != null && !NetworkUtil.isNetworkConnected(activity)) {
                        LogPetalPay.info(TAG, "network is not connection.");
                        ToastManager.show(activity, activity.getString(R.string.petalpay_network_fail));
                    } else {
                        dialog.dismiss();
                        callBack.sureClick();

                        removeDialogRecord();
                    }
                }
            });
        }
    }

    /**
     * A reused instance first dismisses its previous dialog. The record is keyed by the fixed id,
     * so showing again overwrites the entry instead of adding a second one.
     */
    public void show(Activity activityIn, @NonNull final LoginAgainCallBack callBack) {
        if (petalPayDialog != null) {
            petalPayDialog.dismiss();
            petalPayDialog = null;
        }

        activity = activityIn;

        createDialog(activityIn);
        setCancelClick(callBack);
        setSureClick(callBack);

        // For a null or finishing activity the new dialog is discarded, no record is added and the
        // callback is never called.
        if (activity != null && !activity.isFinishing()) {
            if (petalPayDialog != null && !petalPayDialog.isShowing()) {
                LogPetalPay.info(TAG, "reLoginVerify --> start show.", false);
                petalPayDialog.show();

                putDialogRecord();
            }
            LogPetalPay.info(TAG, "reLoginVerify --> is Showing.", false);
        } else {
            if (petalPayDialog != null) {
                LogPetalPay.info(TAG, "reLoginVerify --> set null.", false);
                petalPayDialog.dismiss();
                petalPayDialog = null;
            }
        }
    }

    /**
     * cancelClick follows the cancel button or the back key; sureClick follows a confirm that
     * passed the double-click and network checks.
     */
    public interface LoginAgainCallBack {
        void cancelClick();

        void sureClick();
    }

}
