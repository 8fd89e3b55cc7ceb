/*
 * Adds a pass card on a server and then downloads the stored pass. addCard sends an
 * AddPassCardRequest carrying the push token to a configured address. On return code 0,
 * downloadPass parses the response's object data and downloads the pass, reporting through
 * AddCallback. editCard deletes the old pass first and only then runs addCard. The async variants
 * run the same work as pool tasks, so the callbacks arrive on the worker thread rather than the
 * caller's.
 */
package com.huawei.wallet.pass.common.operator;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.server.AddPassCardRequest;
import com.huawei.wallet.pass.common.server.AddPassCardResponse;
import com.huawei.wallet.pass.common.server.PassCardAddTask;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

public class PassCardAddManager {
    public static final String TAG = "PassCardAddManager";
    public Context context;

    public PassCardAddManager(Context context) {
        this.context = context;
    }

    public void addCardAsync(final String issuerId, final PassDataInfo info, final AddCallback callback) {
        LogC.info(TAG, "start to add");
        ThreadPoolFactory.executeByType(10010, TAG, "add", new Runnable() {
            @Override
            public void run() {
                PassCardAddManager.this.addCard(issuerId, info, callback);
                LogC.info(PassCardAddManager.TAG, "end to add");
            }
        });
    }

    public final void addCard(String issuerId, PassDataInfo info, AddCallback callback) {
        AddPassManager addPassManager = new AddPassManager();
        String token = addPassManager.getPushToken();
        AddPassCardRequest addPassCardRequest = new AddPassCardRequest(info, issuerId, token);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("add.private.card", "WalletTrusteeship", null, this.context);
        AddPassCardResponse response = new PassCardAddTask(this.context, url).processTask(addPassCardRequest);
        // With a null callback the request is still sent, but the result is ignored and the
        // download step is skipped, so a successful add is not followed by a pass download.
        if (callback == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            LogC.info(TAG, "add successed");
            downloadPass(response, callback);
            return;
        }
        LogC.error(TAG, "add failed, return code:" + response.getReturnCode());
        callback.onError(response.getReturnCode());
    }

    /**
     * editCard takes the callback before issuerId and info, unlike this method's parameter order,
     * so the arguments are reordered in the call below.
     */
    public void editCardAsync(final String oldPassType, final String oldPassId, final String issuerId, final PassDataInfo info, final AddCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "edit", new Runnable() {
            @Override
            public void run() {
                PassCardAddManager.this.editCard(oldPassType, oldPassId, callback, issuerId, info);
            }
        });
    }

    public final void editCard(String oldPassType, String oldPassId, AddCallback callback, String issuerId, PassDataInfo info) {
        LogC.info(TAG, "edit card start");
        // Editing replaces the card: the old pass is deleted first, then the edited one is added
        if (deleteOldPassForEdit(oldPassType, oldPassId, callback)) {
            addCard(issuerId, info, callback);
        }
        LogC.info(TAG, "edit card end");
    }

    /**
     * A nonzero result from deleteWhiteCardLegacy goes to onError and returns false, which stops
     * the edit before any add runs. Because deletion comes first, an add that fails afterwards
     * leaves the old pass already deleted.
     */
    public final boolean deleteOldPassForEdit(String oldPassType, String oldPassId, AddCallback callback) {
        int deleteResult = new IPassManagerImpl().deleteWhiteCardLegacy(oldPassType, oldPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
        if (deleteResult != 0) {
            callback.onError(deleteResult);
            LogC.error(TAG, "edit failed, delete pass failed return code:" + deleteResult);
            return false;
        }
        LogC.info(TAG, "edit card, delete pass successed");
        return true;
    }

    /**
     * Both failure branches report response.getReturnCode(). That code is always 0 on this path,
     * because addCard only calls downloadPass after a 0 return. So onError(0) means the add
     * succeeded but parsing or downloading did not.
     */
    public final void downloadPass(AddPassCardResponse response, AddCallback callback) {
        PassDataInfo info = PassUtil.jsonToObject(response.getObjectData(), PassDataInfo.class);
        if (info != null) {
            // The download uses four values parsed from the response (web service URL, pass type
            // identifier, serial number and authorization token), with empty strings for the first
            // two arguments.
            if (new DownLoadPassManager(this.context).downLoadPassDataWithDefaultStatus("", "", info.getWebServiceURL(), info.getPassTypeIdentifier(), info.getSerialNumber(), info
                    .getAuthorizationToken())) {
                // The success value is the PassDataInfo parsed from the server response, not the
                // info the caller originally passed to addCard.
                callback.onSuccess(info);
            } else {
                LogC.infoWithFlag(TAG, "click save ,isResult is fail", false);
                callback.onError(response.getReturnCode());
            }
        } else {
            LogC.error(TAG, "add failed, object data cannot be parsed");
            callback.onError(response.getReturnCode());
        }
    }
}
