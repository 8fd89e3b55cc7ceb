/*
 * Handles pass files and pass database rows for HiCloud backup. It copies an encrypted .hwpass
 * file into the upload directory, zips a file or folder tree, deletes or clears the passes that
 * carry a guid, and deletes pass files. Pass files are named PassUtil.getFileName(type,
 * organization id) plus ".hwpass", either in the current encrypt directory or in a per-user
 * directory. The class has no fields, so each method works alone. deleteGuidItem and
 * updateGuidItem select the same rows: guid, type and organization id all non-empty and
 * hiCloudDelete equal to 0.
 */
package com.huawei.wallet.base.hicloud;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.HwInvoke;
import com.huawei.wallet.utils.exception.ParamsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HiCloudFileManager {
    /**
     * Reads the bytes of the pass file from PassUtil.getEncryptDir() and writes them under the
     * same name into HiCloudUtil.getUploadDir(context). Returns false if the read gives null or
     * the write fails.
     */
    public boolean saveUploadPassToDir(Context context, String passTypeIdentifier, String organizationPassId) {
        LogC.i("HiCloudFileManager", "[hicloud]saveUploadPassToDir enter", false);
        String fileName = PassUtil.getFileName(passTypeIdentifier, organizationPassId);
        PassFileManager.getInstance(context);
        byte[] picFileByte = PassFileManager.getByteByFile(PassUtil.getEncryptDir() + "/" + fileName + ".hwpass");
        if (picFileByte == null) {
            LogC.i("HiCloudFileManager", "[hicloud]savePicToDir picFileByte is fail", false);
            return false;
        }
        boolean isSavePicSuccess = PassFileOperation.writeFileByteData(HiCloudUtil.getUploadDir(context), fileName + ".hwpass", picFileByte);
        if (isSavePicSuccess) {
            return true;
        }
        LogC.i("HiCloudFileManager", "[hicloud]savePicToDir isSavePicSuccess is fail", false);
        return false;
    }

    /**
     * Uses the source's parent directory, with a trailing separator, as the prefix and the
     * source's name as the start of the entry name. For example, zipping /a/b/f.txt produces one
     * entry named "f.txt".
     */
    public void zipFolder(String srcFileString, String zipFileString) {
        LogC.i("HiCloudFileManager", "[hicloud]zipFolder enter", false);
        ZipOutputStream outZip = null;
        try {
            outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
            File file = new File(srcFileString);
            addFileToZip(file.getParent() + File.separator, file.getName(), outZip);
            outZip.finish();
            outZip.close();
        } catch (IOException e) {
            LogC.i("HiCloudFileManager", "[hicloud]zipFolder IOException", false);
        } finally {
            if (outZip != null) {
                try {
                    outZip.close();
                } catch (IOException e) {
                    LogC.i("HiCloudFileManager", "[hicloud]zipFolder IOException", false);
                }
            }
        }
    }

    /**
     * Works recursively: a regular file becomes one entry, copied in chunks; a directory recurses
     * into each child; a null stream or a null file.list() (for example a missing path) adds
     * nothing. Each call catches its own exceptions, so a failing child is logged and its siblings
     * are still added.
     */
    private void addFileToZip(String folderString, String fileString, ZipOutputStream zipOutSteam) {
        if (zipOutSteam != null) {
            FileInputStream in = null;
            try {
                File file = new File(folderString + fileString);
                if (file.isFile()) {
                    ZipEntry zipEntry = new ZipEntry(fileString);
                    FileInputStream inputStream = new FileInputStream(file);
                    in = inputStream;
                    zipOutSteam.putNextEntry(zipEntry);
                    // Copies in 4096-byte reads: a 10000-byte file is written as 4096, 4096 and
                    // 1808 bytes, and the next read returns -1, which closes the entry.
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = inputStream.read(buffer);
                        int len = read;
                        if (read != -1) {
                            zipOutSteam.write(buffer, 0, len);
                        } else {
                            zipOutSteam.closeEntry();
                            return;
                        }
                    }
                } else {
                    String[] fileList = file.list();
                    if (fileList == null) {
                        return;
                    }
                    // An empty directory gets its own entry ending in the separator, because
                    // otherwise it would leave no trace in the archive.
                    if (fileList.length <= 0) {
                        zipOutSteam.putNextEntry(new ZipEntry(fileString + File.separator));
                        zipOutSteam.closeEntry();
                    }
                    for (int i = 0; i < fileList.length; i++) {
                        addFileToZip(folderString + fileString + "/", fileList[i], zipOutSteam);
                    }
                }
            } catch (FileNotFoundException e) {
                LogC.i("HiCloudFileManager", "zipFiles FileNotFoundException", false);
            } catch (IOException e2) {
                LogC.i("HiCloudFileManager", "zipFiles IOException", false);
            } finally {
                // Each call closes only the input stream it opened itself; the zip stream belongs
                // to zipFolder.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e3) {
                        LogC.i("HiCloudFileManager", "zipFiles IOException", false);
                    }
                }
            }
        }
    }

    /**
     * Deletes each selected pass's row and its file in the per-user encrypt directory, which is
     * built from the current account's user ID and the backup flag. Returns early if the table
     * query gives null or the backup flag is -1.
     */
    public void deleteGuidItem(Context context) {
        LogC.i("HiCloudFileManager", "[hicloud]deleteGuidItem enter", false);
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context).queryAllPassMainTableData();
        String currentAccountUid = AccountManager.getInstance().getAccountInfo().getUserId();
        if (passDBInfoList == null) {
            LogC.i("HiCloudFileManager", "[hicloud]deleteGuidItem passDBInfoList is null", false);
            return;
        }
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
        if (model == -1) {
            LogC.i("HiCloudFileManager", "[hicloud]deleteGuidItem model get is fail", false);
            return;
        }
        for (PassDBInfo item : passDBInfoList) {
            // Only passes with a non-empty guid, type and organization id that are not marked with
            // a nonzero hiCloudDelete are selected.
            if (!(TextUtils.isEmpty(item.getGuid()) || TextUtils.isEmpty(item.getPassTypeIdentifier()) || TextUtils.isEmpty(item.getOrganizationPassId()) || item.getHiCloudDelete() != 0)) {
                LogC.i("HiCloudFileManager", "[hicloud]deleteGuidItem deletePass", false);
                deletePassByUserId(context, item.getPassTypeIdentifier(), item.getOrganizationPassId(), PassUtil.getEncryptDirByUserId(currentAccountUid, model));
            }
        }
    }

    /**
     * Keeps the selected rows but blanks their guid. Each row is encrypted with PassDataAdapter
     * before the update, so the row is written back in encrypted form.
     */
    public void updateGuidItem(Context context) {
        LogC.i("HiCloudFileManager", "[hicloud]deleteGuidItem enter", false);
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context).queryAllPassMainTableData();
        if (passDBInfoList == null) {
            return;
        }
        for (PassDBInfo item : passDBInfoList) {
            if (!(TextUtils.isEmpty(item.getGuid()) || TextUtils.isEmpty(item.getPassTypeIdentifier()) || TextUtils.isEmpty(item.getOrganizationPassId()) || item.getHiCloudDelete() != 0)) {
                item.setGuid("");
                PassDBInfo enCryptPassDBInfo = new PassDataAdapter().encryptPassDBInfo(item);
                PassOperateManager.getInstance(context).updatePassInfo(enCryptPassDBInfo);
            }
        }
    }

    /**
     * Deletes the database row before the file. If the file deletion fails, the method returns
     * false with the row already gone, and it skips the invoice cleanup and the notification.
     * passTypeIdentifier must not be null, because equals is called on it.
     */
    public boolean deletePass(Context context, String passTypeIdentifier, String organizationPassId) {
        LogC.i("HiCloudFileManager", "[hicloud]deletePass enter", false);
        PassOperateManager.getInstance(context).delete(passTypeIdentifier, organizationPassId);
        boolean isDelete = PassUtil.deletePassData(PassUtil.getEncryptDir(), PassUtil.getFileName(passTypeIdentifier, organizationPassId) + ".hwpass");
        if (!isDelete) {
            LogC.i("HiCloudFileManager", "[hicloud]deletePass isDelete is fail", false);
            return false;
        }
        if (passTypeIdentifier.equals("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            // Deletes the invoices linked to this invoice-header pass by calling PassTableOperator
            // through reflection, with the organization id as the transaction id. A reflection
            // failure is only logged and does not change the result.
            try {
                HwInvoke.invokeFun("com.huawei.wallet.pass.common.storage.db.PassTableOperator", "deleteInvoiceByTransactionId", new Class[]{String.class}, new Object[]{organizationPassId});
            } catch (ParamsException e) {
                LogC.e("HiCloudFileManager", "ParamsException", false);
            } catch (NoSuchMethodException e2) {
                LogC.e("HiCloudFileManager", "NoSuchMethodException", false);
            }
        }
        PassQueryManager.getInstance().updateNotifyData(context, passTypeIdentifier);
        return true;
    }

    /**
     * Returns false before touching anything when passFilesDir is empty. Otherwise the row is
     * removed even if the file deletion then fails. Unlike deletePass, it does no invoice cleanup
     * and sends no notification.
     */
    public boolean deletePassByUserId(Context context, String passTypeIdentifier, String organizationPassId, String passFilesDir) {
        LogC.i("HiCloudFileManager", "[hicloud]deletePass enter", false);
        if (TextUtils.isEmpty(passFilesDir)) {
            LogC.i("HiCloudFileManager", "[hicloud]deletePassByUserId passFilesDir is empty", false);
            return false;
        }
        PassOperateManager.getInstance(context).delete(passTypeIdentifier, organizationPassId);
        boolean isDelete = PassUtil.deletePassData(passFilesDir, PassUtil.getFileName(passTypeIdentifier, organizationPassId) + ".hwpass");
        if (isDelete) {
            return true;
        }
        LogC.i("HiCloudFileManager", "[hicloud]deletePassByUserId isDelete is fail", false);
        return false;
    }

    /**
     * Builds the path from the external storage's canonical path plus "/HuaweiWallet/" plus
     * fileName. If the canonical path throws, the prefix stays empty and the path resolves from
     * the root. Returns false when nothing exists there; File.delete also returns false for a
     * non-empty directory.
     */
    public boolean deleteFile(String fileName) {
        LogC.i("HiCloudFileManager", "[hicloud]deleteFile enter", false);
        String fileDir = "";
        try {
            fileDir = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException e) {
            // keeps the empty directory prefix
        }
        String filePath = fileDir + "/HuaweiWallet/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }
}
