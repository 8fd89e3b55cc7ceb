/*
 * Turns a pass file on disk into a pass record. parsePass reads the bytes, Base64-encodes them and
 * hands them to PassFileManager to save or verify. It then reads back the parsed PassDBInfo and
 * checks the main table for a row with the same type and organization id. confirmPassData
 * separately asks PassDataManager to insert pass data and returns its result code.
 */
package com.huawei.wallet.passcommon.base.passcomponent.passparse;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;

import java.util.List;

public class PassParseManager {
    public static final String LOG_TAG = "PassParseManager";
    public Context context;

    public PassParseManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the file gives null or empty bytes, there is no signed-in user id,
     * saveFileOrVerify returns nonzero, or no parsed record comes back. Every case except the
     * verify failure logs its reason at the end.
     */
    public PassDBInfo parsePass(String filePath) {
        String logMessage;
        LogC.infoWithFlag(LOG_TAG, "parsePass enter", false);
        byte[] byteByFile = PassFileManager.getByteByFile(filePath);
        if (byteByFile == null || byteByFile.length == 0) {
            logMessage = "parsePass hwpassData is empty";
        } else {
            String base64Data = Base64Util.encode(byteByFile);
            // The user id check runs after encoding but before saveFileOrVerify, so a signed-out
            // user never reaches the save step.
            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                logMessage = "parsePass userId is null";
            } else if (PassFileManager.getInstance(this.context).saveFileOrVerify(base64Data, "") != 0) {
                return null;
            } else {
                PassDBInfo parsedPassDBInfo = PassFileManager.getInstance(this.context).getCommonPassDBInfo("");
                if (parsedPassDBInfo == null) {
                    logMessage = "parsePass passDBInfo is null";
                } else {
                    List<PassDBInfo> queryPassMainTableByPassTypeAndId = PassOperateManager.getInstance(this.context).queryPassMainTableByPassTypeAndId(parsedPassDBInfo.getPassTypeIdentifier(), parsedPassDBInfo.getOrganizationPassId());
                    // Only a pass not yet in the main table triggers isApplicationJump. A pass
                    // that is already stored is still returned, just without that call.
                    if (queryPassMainTableByPassTypeAndId == null || queryPassMainTableByPassTypeAndId.size() == 0) {
                        new PassDataManager(this.context).isApplicationJump(new IPassManagerImpl(), 2, parsedPassDBInfo, "APP");
                    }
                    return parsedPassDBInfo;
                }
            }
        }
        LogC.infoWithFlag(LOG_TAG, logMessage, false);
        return null;
    }

    /**
     * Passes no path or id of its own, only empty strings, null and true. It returns the code from
     * the PassAddResultInfo unchanged.
     */
    public int confirmPassData() {
        LogC.infoWithFlag(LOG_TAG, "passDataConfirm enter", false);
        PassAddResultInfo insertPassData = new PassDataManager(this.context).insertPassData("", null, "", "", true);
        LogC.infoWithFlag(LOG_TAG, "passDataConfirm is result=" + insertPassData.getPassResult(), false);
        return insertPassData.getPassResult();
    }
}
