/*
 * Confirms and performs deletion of a pass identified by pass type and pass id. Each show method
 * opens PassCardDeleteDialog, and confirming it shows a progress indicator and starts a pool task
 * that calls deletePassCard. On success, deletePassCard deletes the pass and removes its geofence
 * and notification. It reports the outcome through a Callback and two analytics events in every
 * case except invalid parameters. The progress and toast helpers act only when the context is a
 * BaseActivity; with any other context they do nothing.
 */
package com.huawei.wallet.pass.common.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification.PassPushManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassDeleteReport;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class PassCardDeleteManager {
    public static final String TAG = "PassCardDeleteManager";
    public Context context;

    public PassCardDeleteManager(Context context) {
        this.context = context;
    }

    public void showDeleteConfirm(final String passType, final String passId) {
        LogC.info(TAG, "delete start");
        if (this.context == null) {
            LogC.error(TAG, "delete context == null");
            return;
        }
        // This callback only clears progress and shows a toast, so the caller of showDeleteConfirm
        // receives no result.
        final Callback callback = createDeleteCallback(this.context);
        new PassCardDeleteDialog(this.context, new PassCardDeleteDialog.PositiveAction() {
            @Override
            public void performAction() {
                // Progress is shown on the click thread before the deletion task is queued, so the
                // indicator is visible while the task waits to run.
                PassCardDeleteManager.this.showProgress(PassCardDeleteManager.this.context);
                LogC.info(PassCardDeleteManager.TAG, "delete showProcess");
                ThreadPoolFactory.executeByType(10010, PassCardDeleteManager.TAG, "doAction", new Runnable() {
                    @Override
                    public void run() {
                        runDelete(passType, passId, callback);
                    }

                    private void runDelete(String passTypeId, String passId, Callback callback) {
                        LogC.info(PassCardDeleteManager.TAG, "delete run deletePassCard");
                        PassCardDeleteManager.this.deletePassCard(passTypeId, passId, callback);
                    }
                });
            }
        }).show();
    }

    /**
     * Both early exits (null context, no network) only log; no dialog appears and the supplied
     * callback is never called.
     */
    public void showDeleteConfirmWithCallback(final String passType, final String passId, final Callback callback) {
        if (this.context == null) {
            LogC.error(TAG, "context must not be null.");
        } else if (!MemberShipUtils.checkNetworkAvailable(this.context)) {
            LogC.infoWithFlag(TAG, "loadData No Network", false);
        } else {
            new PassCardDeleteDialog(this.context, new PassCardDeleteDialog.PositiveAction() {
                @Override
                public void performAction() {
                    PassCardDeleteManager.this.showProgress(PassCardDeleteManager.this.context);
                    ThreadPoolFactory.executeByType(10010, PassCardDeleteManager.TAG, "delete", new Runnable() {
                        @Override
                        public void run() {
                            runDelete(passType, passId, callback);
                        }

                        private void runDelete(String passTypeId, String passId, Callback callback) {
                            // Wraps the caller's callback. Progress is cleared and a toast shown
                            // first, then the success or the unchanged error code is forwarded.
                            // All of this runs on the pool thread executing deletePassCard.
                            PassCardDeleteManager.this.deletePassCard(passTypeId, passId, new Callback() {
                                @Override
                                public void success() {
                                    PassCardDeleteManager.this.cancelProgress(PassCardDeleteManager.this.context);
                                    PassCardDeleteManager.this.showDeleteSuccessToast(PassCardDeleteManager.this.context);
                                    callback.success();
                                }

                                @Override
                                public void onError(int errorCode) {
                                    PassCardDeleteManager.this.cancelProgress(PassCardDeleteManager.this.context);
                                    PassCardDeleteManager.this.showDeleteFailedToast(PassCardDeleteManager.this.context);
                                    callback.onError(errorCode);
                                }
                            });
                        }
                    });
                }
            }).show();
        }
    }

    public final void showProgress(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(ResourceUtil.getStringOrDefault("id_passport_delete_progress", ""));
        }
    }

    public final void cancelProgress(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).cancelProgress();
        }
    }

    public final void showDeleteSuccessToast(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(context.getResources().getString(R.string.pass_card_delete_success));
        }
    }

    public final void showDeleteFailedToast(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(context.getResources().getString(R.string.pass_card_delete_failed));
        }
    }

    public final Callback createDeleteCallback(final Context context) {
        return new Callback() {
            @Override
            public void success() {
                PassCardDeleteManager.this.cancelProgress(context);
                PassCardDeleteManager.this.showDeleteSuccessToast(context);
            }

            @Override
            public void onError(int resultCode) {
                PassCardDeleteManager.this.cancelProgress(context);
                PassCardDeleteManager.this.showDeleteFailedToast(context);
            }
        };
    }

    /**
     * The user-confirmed-delete report is sent before validation, so it is recorded even for
     * invalid parameters. Invalid parameters produce onError(91001) and return before either
     * result report below.
     */
    public void deletePassCard(String passTypeIdentifier, String passId, Callback callback) {
        LogC.debug(TAG, "deletePassCard passType : " + passTypeIdentifier);
        PassDeleteReport.reportUserConfirmDelete(passTypeIdentifier, passId);
        if (!isPassParamsValid(passTypeIdentifier, passId)) {
            callback.onError(91001);
            return;
        }
        int result = new IPassManagerImpl().deleteWhiteCardLegacy(passTypeIdentifier, passId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
        // On result 0 the geofence is removed first. The callback's success runs next, and the
        // notification is cleaned only after the callback returns.
        if (result == 0) {
            removeGeofence(passTypeIdentifier, passId);
            LogC.info(TAG, "deletePassCard success");
            callback.success();
            new PassPushManager(this.context).cleanNotification(passId);
        } else {
            LogC.info(TAG, "deletePassCard failed result:" + result);
            callback.onError(result);
        }
        // Both reports run for success and failure of deleteWhiteCardLegacy. For example, result 0
        // sends "0" and deleteResult SUCCESS, while any nonzero result sends its number and FAIL.
        PassUtil.reportPassEvent("Wallet_071039", "Delete pass data by passType", "" + result);
        ReportUtil.newBuilder("oversea_wallet_pass_card_operate_event").setBiType().addCommonInfo(this.context).addParam("passType", passTypeIdentifier).addParam("operateType", "DELETE").addParam("deleteResult", result == 0 ? "SUCCESS" : "FAIL").addParam("channelSource", "App").report();
    }

    public final void removeGeofence(String passType, String passId) {
        // The geofence removal result is only logged; a failed removal does not change the outcome
        // already sent to the callback.
        boolean result = GeofenceRegister.getInstance(this.context).removeGeofence(passType, passId);
        LogC.info(TAG, "removeGeofence result:" + result);
    }

    /**
     * Both values must be non-empty, and TextUtils.isEmpty treats null and "" alike. For example,
     * a non-empty type with an empty passId returns false and logs "passId is empty", while an
     * empty type fails before passId is checked.
     */
    public final boolean isPassParamsValid(String passTypeIdentifier, String passId) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.error(TAG, "passTypeIdentifier is empty");
            return false;
        } else if (!TextUtils.isEmpty(passId)) {
            return true;
        } else {
            LogC.error(TAG, "passId is empty");
            return false;
        }
    }
}
