/*
 * Deletes a white card with extra params tagged "REMOTE_DELETE_CARD" and the HI_CLOUD report
 * source. As a Runnable it does the work in run, choosing between deletion by aid alone and
 * deletion by pass type and secondary id. Both routes go through the WhiteCardOperateLogic
 * singleton. Only the second route takes a callback, and that callback only logs.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;

public class WhiteCardNullifiedTask implements Runnable {
    public static final String TAG = "WhiteCardNullifiedTask";
    /**
     * Logs the outcome only: onError writes "fail" and onStateChanged writes "success" for any
     * status value. Both read aid and passType from the enclosing task at the moment they are
     * invoked.
     */
    public BaseCallback callback = new BaseCallback() {
        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            LogC.info(TAG, "aid:" + WhiteCardNullifiedTask.this.aid + ", passType:" + WhiteCardNullifiedTask.this
                    .passType + " fail");
        }
        @Override
        public void onStateChanged(int status) {
            LogC.info(TAG, "aid:" + WhiteCardNullifiedTask.this.aid + ", passType:" + WhiteCardNullifiedTask.this
                    .passType + " success");
        }
    };

    public String aid;

    public String passType;

    public String secondaryId;

    public Context context;

    /**
     * Leaves passType and secondaryId null, so run always takes the delete-by-aid branch.
     */
    public WhiteCardNullifiedTask(Context context, String aid) {
        this.context = context;
        this.aid = aid;
    }

    public WhiteCardNullifiedTask(Context context, String aid, String passType, String
            secondaryId) {
        this.context = context;
        this.aid = aid;
        this.passType = passType;
        this.secondaryId = secondaryId;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null and "" alike, so passType "x" with secondaryId null still
        // falls to deletion by aid alone, with no callback.
        if (TextUtils.isEmpty(this.passType) || TextUtils.isEmpty(this.secondaryId)) {
            WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCardByAid(this.aid, new DeleteWhiteCardExtraParams
                    ("REMOTE_DELETE_CARD").deleteSource(PassCommonConstants.ReportSource
                    .HI_CLOUD));
        } else {
            WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCard(this.passType, this.secondaryId, this.aid,
                    new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD").deleteSource
                            (PassCommonConstants.ReportSource.HI_CLOUD), this.callback);
        }
    }
}
