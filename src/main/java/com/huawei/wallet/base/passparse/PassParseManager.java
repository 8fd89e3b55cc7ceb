/*
 * Turns a hwpass file on disk into a PassDBInfo, and separately commits pass data. parsePass reads
 * the file bytes and encodes them with Base64Util. It requires a non-empty user id for the current
 * account, then hands the encoded string to the PassFileManager singleton to save or verify and
 * reads back the PassDBInfo. When the main table holds no rows for that pass's type identifier and
 * organization pass id, it also calls PassDataManager.isApplicationJump. passDataConfirm takes no
 * input: it asks a new PassDataManager to insert pass data and returns the result code.
 */
package com.huawei.wallet.base.passparse;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.model.PassAddResultInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.List;

/**
 * hwpass Dynamic parsing management class
 *
 */
public class PassParseManager {
    private static final String TAG = "PassParseManager";

    /**
     * Used for every PassFileManager, PassOperateManager and PassDataManager lookup; the
     * constructor stores it unchanged.
     */
    private Context context;

    public PassParseManager(Context context) {
        this.context = context;
    }

    /**
     * 解析hwpass
     *
     * @param path hwpass File path
     * @return PassDBInfo
     */
    public PassDBInfo parsePass(String path) {
        LogC.i(TAG, "parsePass enter", false);
        byte[] hwpassData = PassFileManager.getByteByFile(path);
        // An empty byte array from the file read ends parsing with null before any account or
        // storage work is done.
        if (hwpassData.length == 0) {
            LogC.i(TAG, "parsePass hwpassData is empty", false);
            return null;
        }
        String passData = Base64Util.encode(hwpassData);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // Parsing needs the current account's user id; a null or empty id returns null without
        // touching pass storage.
        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "parsePass userId is null", false);
            return null;
        }
        // 0 means the pass file was saved and verified
        if (PassFileManager.getInstance(context).saveFileOrVerify(passData, "") == 0) {
            // The same empty string used for the save is passed here as the lookup argument.
            PassDBInfo passDBInfo = PassFileManager.getInstance(context).getPassDBInfo("");
            if (passDBInfo == null) {
                LogC.i(TAG, "parsePass passDBInfo is null", false);
                return null;
            } else {
                List<PassDBInfo> cardList = PassOperateManager.getInstance(context)
                        .queryPassMainTableData(passDBInfo.getPassTypeIdentifier(),
                                passDBInfo.getOrganizationPassId());
                // A null or empty list means no main table row shares this pass's type identifier
                // and organization pass id; only then is isApplicationJump called with 2 and
                // "APP".
                if (cardList == null || cardList.size() == 0) {
                    new PassDataManager(context).isApplicationJump(new IPassManagerImpl(),
                            2, passDBInfo, "APP");
                }
            }
            // Returned whether or not the jump call ran, so callers get the parsed info for both
            // new and already stored passes.
            return passDBInfo;
        }
        // Any nonzero result from saveFileOrVerify ends here with null.
        return null;
    }

    /**
     * Parse the hwpass to confirm
     *
     * @return the pass add result code
     */
    public int passDataConfirm() {
        LogC.i(TAG, "passDataConfirm enter", false);
        PassAddResultInfo passAddResultInfo = new PassDataManager(context).insertPassData("", null,
                "", "", true);
        LogC.i(TAG, "passDataConfirm is result=" + passAddResultInfo.getPassResult(), false);
        return passAddResultInfo.getPassResult();
    }
}
