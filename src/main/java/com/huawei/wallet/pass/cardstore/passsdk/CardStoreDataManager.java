/*
 * For each PassListInfo, asks the pass server for update data using that entry's web service URL,
 * pass type, pass number and token, and skips the entry when the response is null or its return
 * code is not 200. After each accepted response, unzipPassFile works on fixed paths under the
 * app's passFile directory. It renames common.hwpass to cardStore.zip, empties the cardstore
 * folder and extracts the archive into it. It then reads hwpass.json from that folder into a
 * PassDataInfo. Entries are handled one at a time in list order, and all of them share the same
 * file names and folder.
 */
package com.huawei.wallet.pass.cardstore.passsdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.cardstore.passsdk.model.PassListInfo;
import com.huawei.wallet.pass.cardstore.passsdk.util.PassCardStoreUtil;

import java.util.List;

/**
 * 数据层
 */

public class CardStoreDataManager {

    /**
     * 主流程，从钱包服务端获取卡列表
     *
     * @param passListInfos 获取去服务端所需要的参数
     * @param context       上下文
     */
    public void getCardStoreList(List<PassListInfo> passListInfos, Context context) {

        // 访问服务端获取更新数据包
        for (int i = 0; i < passListInfos.size(); i++) {
            // A fresh ConnPassServer is built for each entry, always from the same context.
            ConnPassServer connPassServer = new ConnPassServer(context);
            UpdatePassDataResponse updatePassDataResponse
                    = connPassServer.getUpdatePassData(passListInfos.get(i).getWebServiceURL(),
                    passListInfos.get(i).getPassType(), passListInfos.get(i).getPassNumber(),
                    passListInfos.get(i).getPassToken());
            // A missing response or any code other than 200 moves on to the next entry, so one
            // failed request does not stop the rest of the list.
            if (updatePassDataResponse == null || updatePassDataResponse.getReturnCode() != 200) {
                continue;
            }
            // No per-entry value is passed, so every accepted entry is processed against the same
            // paths. A later entry's extraction replaces the folder contents left by an earlier
            // one.
            unzipPassFile(context);
        }

    }

    /**
     * Returns true only when the rename works, the folder check passes, extraction succeeds and
     * hwpass.json is not empty. For example, with files dir /data/app/files the paths are
     * .../passFile/common.hwpass, .../passFile/cardStore.zip and .../passFile/cardstore/.
     */
    private static boolean unzipPassFile(Context context) {
        String path = PassCardStoreUtil.getFileDir(context);
        String normalFileName = path + PassCardStoreUtil.NORMAL_FILENAME;
        String zipFileName = path + PassCardStoreUtil.ZIP_SUFFIX;
        String zipDir = path + PassCardStoreUtil.getFileSplice(PassCardStoreUtil.CARDSTORE_NAME);

        // 删除同名zip包，并给更新包命名
        PassFileOperation.deleteFile(zipFileName);
        // Any zip left from an earlier run is removed first, so the zip name holds only this
        // update.
        boolean isRenamed = PassFileOperation.renameFile(normalFileName, zipFileName);
        // The folder check is made before the rename result is tested. Either failure returns
        // false without extracting anything.
        if (!PassFileOperation.checkFileDir(zipDir)) {
            return false;
        }
        if (!isRenamed) {
            return false;
        }
        // 解析并获取数据
        try {
            // The folder is cleared before extracting so files from an earlier pass do not mix
            // with the new ones.
            PassFileOperation.deleteDirectory(zipDir);
            if (!ZipUtil.unZip(zipFileName, zipDir, false)) {
                LogC.i("CardStoreDataManager", " unZipPassFile finish zip : ", false);
                return false;
            }
            PassFileManager passFileManager = PassFileManager.getInstance(context);
            // hwpass.json is read from the root of the extracted folder.
            String json = passFileManager.getJson(zipDir + "/hwpass.json");
            if (TextUtils.isEmpty(json)) {
                LogC.i("CardStoreDataManager", "unZipPassFile hwpass.json is null", false);
                return false;
            }
            // The parsed object is only logged as null or not. The method still returns true when
            // parsing yields null.
            PassDataInfo passDataInfo = PassUtil.jsonToObject(json, PassDataInfo.class);
            LogC.i("CardStoreDataManager", "passDataInfo == null ? " + (passDataInfo == null), false);
            return true;
        } catch (SecurityCommonException e) {
            LogC.e("CardStoreDataManager", " error zip SecurityCommonException ", false);
            return false;
        }
    }
}
