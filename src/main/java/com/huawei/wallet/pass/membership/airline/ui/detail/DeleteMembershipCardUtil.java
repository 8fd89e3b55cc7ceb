/*
 * Deletes a membership card in two stages on a pool thread: DeleteNotifyTask runs with the given
 * string, and only a return code of 1 moves on to PassOperateManager.addPassInfo, whose result
 * DeletePassCallBack forwards. A failure in the first stage reaches the caller's callback as
 * ERROR_THIRD_PARTY_DELETE (-1), a failure in the second as ERROR_SERVER_DELETE (-2), and success
 * as onSuccess with the returned list. Every outcome is also logged and sent through
 * reportDeleteAction.
 */
package com.huawei.wallet.pass.membership.airline.ui.detail;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.response.DeletePassResponse;
import com.huawei.wallet.pass.membership.common.server.DeleteNotifyTask;

import java.util.List;

public class DeleteMembershipCardUtil {
    public static final int ERROR_THIRD_PARTY_DELETE = -1;
    public static final int ERROR_SERVER_DELETE = -2;
    public static final String TAG = "DeleteMemberCard";
    public PassInfo passInfo;
    public Activity activity;

    public DeleteMembershipCardUtil(Activity activity, PassInfo passInfo) {
        this.activity = activity;
        this.passInfo = passInfo;
    }

    /**
     * handleDeleteResponse runs inside the Runnable, so at least the third-party failure paths
     * call passCallBack on the pool thread, not the UI thread.
     */
    public void deleteMemberCard(final String str, final PassCallBack passCallBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "deleteMemberCard", new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "deleteMemberCard deleteNotify begin", false);
                DeleteNotifyTask deleteNotifyTask = new DeleteNotifyTask(DeleteMembershipCardUtil.this.activity.getApplicationContext(), str);
                DeleteMembershipCardUtil.this.handleDeleteResponse(deleteNotifyTask.processTask(null), passCallBack);
            }
        });
    }

    public final void handleDeleteResponse(DeletePassResponse deletePassResponse, PassCallBack passCallBack) {
        if (deletePassResponse != null) {
            String str = "handleDeleteResponse third party delete responseCode : " + deletePassResponse.getReturnCode();
            LogC.info(TAG, str, false);
            reportDeleteAction(str);
            // Any other code counts as a third-party failure; for example a return code of 0 ends
            // in onError(-1).
            if (deletePassResponse.getReturnCode() == 1) {
                LogC.info(TAG, "handleDeleteResponse third party delete success", false);
                reportDeleteAction("handleDeleteResponse third party delete success");
                // passCallBack is wrapped so that the result of this stage is reported and its
                // error code replaced before the caller sees it.
                PassOperateManager.getInstance(this.activity).addPassInfo(this.passInfo, new DeletePassCallBack(passCallBack));
                return;
            }
            LogC.error(TAG, "handleDeleteResponse third party delete fail", false);
            reportDeleteAction("handleDeleteResponse third party delete fail");
            passCallBack.onError(-1);
            return;
        }
        // With a null response the outcome is logged and reported, and passCallBack receives
        // ERROR_THIRD_PARTY_DELETE.
        LogC.error(TAG, "handleDeleteResponse is null", false);
        reportDeleteAction("handleDeleteResponse is null");
        passCallBack.onError(-1);
    }

    /**
     * Replaces any error code from this stage with -2, so the original code survives only in the
     * log and report; a successful list is passed on unchanged.
     */
    public static class DeletePassCallBack implements PassCallBack<PassInfo> {
        public PassCallBack callBack;

        public DeletePassCallBack(PassCallBack passCallBack) {
            this.callBack = passCallBack;
        }

        @Override
        public void onError(int i) {
            LogC.info(TAG, "DeletePassCallBack server delete fail errorCode : " + i, false);
            DeleteMembershipCardUtil.reportDeleteAction("DeletePassCallBack server delete fail errorCode : " + i);
            this.callBack.onError(-2);
        }

        @Override
        public void onSuccess(List<PassInfo> list) {
            LogC.info(TAG, "DeletePassCallBack server delete success", false);
            DeleteMembershipCardUtil.reportDeleteAction("DeletePassCallBack server delete success");
            this.callBack.onSuccess(list);
        }
    }

    /**
     * The message is prefixed with TAG, e.g. "DeleteMemberCard : handleDeleteResponse is null".
     */
    public static void reportDeleteAction(String str) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_detail_action_info", TAG + " : " + str);
    }
}
