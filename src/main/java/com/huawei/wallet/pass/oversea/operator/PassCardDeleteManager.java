/*
 * Removes a stored pass after the user confirms in PassCardDeleteDialog. Both delete overloads
 * show the dialog; its positive action shows a progress indicator and runs deletePassCard on
 * ThreadPoolManager, so results arrive on a worker thread. The two-argument overload reports
 * through createCallback, which hides progress and shows a toast. The three-argument one checks
 * the network first, then wraps the caller's callback with the same steps before forwarding. On
 * success deletePassCard also removes the geofence and clears notifications.
 */
package com.huawei.wallet.pass.oversea.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.overseas.notification.PassPushManager;
import com.huawei.wallet.base.pass.util.PassDeleteReport;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.geofence.GeofenceRegister;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;

public class PassCardDeleteManager {
    private static final String TAG = PassCardDeleteManager.class.getSimpleName();
    private Context context;

    public PassCardDeleteManager(Context context2) {
        this.context = context2;
    }

    public void delete(final String passId, final String passType) {
        LogC.i(TAG, "delete start");
        // Without a context no dialog can be built, so the call ends here.
        if (this.context == null) {
            LogC.e(TAG, "delete context == null");
            return;
        }
        final Callback callback = createCallback(this.context);
        new PassCardDeleteDialog(this.context, new PassCardDeleteDialog.PositiveAction() {
            public void doAction() {
                PassCardDeleteManager.this.showProgress(PassCardDeleteManager.this.context);
                LogC.i(PassCardDeleteManager.TAG, "delete showProcess");
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        LogC.i(PassCardDeleteManager.TAG, "delete run deletePassCard");
                        PassCardDeleteManager.this.deletePassCard(passId, passType, callback);
                    }
                });
            }
        }).showDialog();
    }

    /**
     * Unlike the two-argument delete, this returns without calling callback when the context is
     * null or no network is available.
     */
    public void delete(final String passId, final String passType, final Callback callback) {
        if (this.context == null) {
            LogC.e(TAG, "context must not be null.");
        } else if (!MemberShipUtils.checkNetworkAvailable(this.context)) {
            LogC.i(TAG, "loadData No Network", false);
        } else {
            new PassCardDeleteDialog(this.context, new PassCardDeleteDialog.PositiveAction() {
                public void doAction() {
                    PassCardDeleteManager.this.showProgress(PassCardDeleteManager.this.context);
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        public void run() {
                            // The wrapper hides progress and shows the toast before forwarding, so
                            // the caller's callback runs after the UI feedback has been requested.
                            PassCardDeleteManager.this.deletePassCard(passId, passType, new Callback() {
                                public void success() {
                                    PassCardDeleteManager.this.hideProgress(PassCardDeleteManager.this.context);
                                    PassCardDeleteManager.this.showDeleteSuccessToast(PassCardDeleteManager.this.context);
                                    callback.success();
                                }

                                public void failed(int result) {
                                    PassCardDeleteManager.this.hideProgress(PassCardDeleteManager.this.context);
                                    PassCardDeleteManager.this.showDeleteFailedToast(PassCardDeleteManager.this.context);
                                    callback.failed(result);
                                }
                            });
                        }
                    });
                }
            }).showDialog();
        }
    }

    /**
     * Used by the two-argument delete, which has no caller callback; it gives only progress and
     * toast feedback.
     */
    private Callback createCallback(final Context context2) {
        return new Callback() {
            public void success() {
                PassCardDeleteManager.this.hideProgress(context2);
                PassCardDeleteManager.this.showDeleteSuccessToast(context2);
            }

            public void failed(int result) {
                PassCardDeleteManager.this.hideProgress(context2);
                PassCardDeleteManager.this.showDeleteFailedToast(context2);
            }
        };
    }

    /**
     * The progress, hide and toast helpers act only when the context is a BaseActivity; with any
     * other context the deletion still runs with no visible feedback.
     */
    private void showProgress(Context context2) {
        if (context2 instanceof BaseActivity) {
            ((BaseActivity) context2).showProgress(context2.getResources().getString(R.string.ps_removing));
        }
    }

    private void hideProgress(Context context2) {
        if (context2 instanceof BaseActivity) {
            ((BaseActivity) context2).cancelProgress();
        }
    }

    private void showDeleteSuccessToast(Context context2) {
        if (context2 instanceof BaseActivity) {
            ((BaseActivity) context2).showToast(context2.getResources().getString(R.string.ps_successfully_removed));
        }
    }

    private void showDeleteFailedToast(Context context2) {
        if (context2 instanceof BaseActivity) {
            ((BaseActivity) context2).showToast(context2.getResources().getString(R.string.pass_card_delete_failed));
        }
    }

    private void removeGeofence(String classId, String passType) {
        boolean result = GeofenceRegister.getInstance(this.context).removeGeofence(classId, passType);
        LogC.i(TAG, "removeGeofence result:" + result);
    }

    /**
     * Runs synchronously on the calling thread; both delete overloads call it from
     * ThreadPoolManager.
     */
    public void deletePassCard(String passType, String passId, Callback callback) {
        LogC.d(TAG, "deletePassCard passId # passType : " + passType + " # " + passId);
        // The confirmation is reported before validation, so it is recorded even when the ids are
        // empty.
        PassDeleteReport.reportWhenConfirmed(passType, passId);
        if (!isValidPassInfo(passType, passId)) {
            // An empty type or id fails with 91001 and returns before the analytics event below.
            callback.failed(91001);
            return;
        }
        int result = new IPassManagerImpl().deletePass(passType, passId, "USER_OPERATION_DELETE_CARD");
        // A result of 0 is success; any other value from deletePass goes to callback.failed
        // unchanged.
        if (result == 0) {
            removeGeofence(passType, passId);
            LogC.i(TAG, "deletePassCard success");
            callback.success();
            // Notifications are cleared only after callback.success has run.
            new PassPushManager(this.context).cleanNotification(passId);
        } else {
            LogC.i(TAG, "deletePassCard failed result:" + result);
            callback.failed(result);
        }
        // Logs the result code as text for both success and store failure, for example "0" on
        // success.
        PassUtil.passHiAnalyticsSuccess("Wallet_071039", "Delete pass data by passType", result + "");
    }

    /**
     * Both values must be non-empty. The type is checked first, so when both are empty only the
     * type message is logged.
     */
    private boolean isValidPassInfo(String passType, String passId) {
        if (TextUtils.isEmpty(passType)) {
            LogC.e(TAG, "passTypeIdentifier is empty");
            return false;
        } else if (!TextUtils.isEmpty(passId)) {
            return true;
        } else {
            LogC.e(TAG, "passId is empty");
            return false;
        }
    }
}
