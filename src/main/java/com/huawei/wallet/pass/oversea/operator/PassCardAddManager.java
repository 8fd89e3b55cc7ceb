/*
 * Adds or replaces a user pass card through a server request, then stores the returned pass
 * locally. add and edit hand their work to ThreadPoolManager, so they return at once and
 * AddCallback methods run on a worker thread. edit deletes the existing pass first and adds only
 * when that delete returns 0. A return code of 0 from the server leads to saveDownloadedPass,
 * which parses the response and downloads the pass before reporting success.
 */
package com.huawei.wallet.pass.oversea.operator;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.oversea.server.AddPassCardRequest;
import com.huawei.wallet.pass.oversea.server.AddPassCardResponse;
import com.huawei.wallet.pass.oversea.server.PassCardAddTask;

public class PassCardAddManager {
    private static final String TAG = PassCardAddManager.class.getSimpleName();
    private Context context;

    public PassCardAddManager(Context materialContext) {
        this.context = materialContext;
    }

    public void add(final String issuerId, final PassDataInfo passDataInfo, final AddCallback addCallback) {
        LogC.i(TAG, "start to add");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                PassCardAddManager.this.addPassCard(issuerId, passDataInfo, addCallback);
                LogC.i(PassCardAddManager.TAG, "end to add");
            }
        });
    }

    public void edit(final String passId, final String passType, final String issuerId, final PassDataInfo passDataInfo, final AddCallback addCallback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                LogC.i(PassCardAddManager.TAG, "edit card start");
                // A failed delete has already been reported through addCallback.failed, so the add
                // is skipped.
                if (PassCardAddManager.this.deletePassForEdit(passId, passType, addCallback)) {
                    PassCardAddManager.this.addPassCard(issuerId, passDataInfo, addCallback);
                }
                LogC.i(PassCardAddManager.TAG, "edit card end");
            }
        });
    }

    private boolean deletePassForEdit(String passId, String passType, AddCallback addCallback) {
        // Uses the NO_REPORT_TYPE reason, unlike the USER_OPERATION_DELETE_CARD reason used for
        // user removals. A result of 0 means success; any other code goes to addCallback.failed
        // unchanged.
        int result = new IPassManagerImpl().deletePass(passId, passType, "NO_REPORT_TYPE");
        if (result == 0) {
            LogC.i(TAG, "edit card, delete pass successed");
            return true;
        }
        addCallback.failed(result);
        LogC.e(TAG, "edit failed, delete pass failed return code:" + result);
        return false;
    }

    private void addPassCard(String issuerId, PassDataInfo passDataInfo, AddCallback addCallback) {
        String filePath = new AddPassManager().getPushToken();
        AddPassCardRequest addPassCardRequest = new AddPassCardRequest(passDataInfo, issuerId, filePath);
        // The endpoint is resolved from AddressNameMgr under the add.private.card and
        // WalletTrusteeship names. The response is used directly afterwards, so this call finishes
        // before anything is reported.
        AddPassCardResponse addPassCardResponse = new PassCardAddTask(this.context, AddressNameMgr.getInstance().getAddress("add.private.card", "WalletTrusteeship", (String[]) null, this.context)).processTask(addPassCardRequest);
        // The request is still sent when addCallback is null; only the reporting is skipped.
        if (addCallback == null) {
            return;
        }
        if (addPassCardResponse.getReturnCode() == 0) {
            LogC.i(TAG, "add successed");
            saveDownloadedPass(addPassCardResponse, addCallback);
            return;
        }
        LogC.e(TAG, "add failed, return code:" + addPassCardResponse.getReturnCode());
        addCallback.failed(addPassCardResponse.getReturnCode());
    }

    private void saveDownloadedPass(AddPassCardResponse addPassCardResponse, AddCallback addCallback) {
        PassDataInfo downloadedPassInfo = PassUtil.jsonToObject(addPassCardResponse.getObjectData(), PassDataInfo.class);
        if (downloadedPassInfo != null) {
            // Downloads the pass using the web service URL, pass type identifier, serial number
            // and authorization token from the parsed response; the first two arguments are empty
            // strings.
            if (new DownLoadPassManager(this.context).downLoadPassData("", "", downloadedPassInfo.getWebServiceURL(), downloadedPassInfo.getPassTypeIdentifier(), downloadedPassInfo.getSerialNumber(), downloadedPassInfo.getAuthorizationToken())) {
                addCallback.success(downloadedPassInfo);
                return;
            }
            LogC.i(TAG, "click save ,isResult is fail", false);
            // This point is reached only after a return code of 0, so the code passed to failed
            // here is 0.
            addCallback.failed(addPassCardResponse.getReturnCode());
        }
    }
}
