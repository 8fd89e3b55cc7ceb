/*
 * Turns a raw tax deduction pass string into a signed pass archive and hands that archive to the
 * pass manager. addTaxDeductionPass runs the steps in order. It writes the raw data and a manifest
 * built from it to files, then sends the manifest file and a Base64 signature info to the wallet
 * pass server. It writes the server's manifest, signature and signature info next to the raw file
 * and zips all four under a path keyed by the serial number. The files live at fixed paths from
 * WhiteCardUtils, so each step relies on what the previous step left there.
 */
package com.huawei.wallet.taxdeduction.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TaxDeductionPassUtil {
    /**
     * Returns null for an empty serial id, a failed file write or a missing archive; otherwise
     * returns the result of addAndUpdateByPass for the archive under the "com.huawei.wallet"
     * package name.
     */
    public static InvoiceResponseInfo addTaxDeductionPass(Context context, WalletPassServer passServer, String passTypeId, String serialId, String taxDeductionPass) {
        LogC.i("IDCard:TaxDeductionPassUtil", "addTaxDeductionPass: ------------", false);
        InvoiceResponseInfo invoiceResponseInfo = null;
        if (StringUtil.isEmpty(serialId, true)) {
            return null;
        }
        // This has to come first because the request and the archive step below read the raw pass
        // and manifest from disk, not from memory.
        if (!writeHwpassFile(context, taxDeductionPass)) {
            LogC.i("IDCard:TaxDeductionPassUtil", "addTaxDeductionPass: isReady false", false);
            return null;
        }
        EncryptFileResponse encryptFileResponse = requestEncryptFile(context, passServer, passTypeId, serialId);
        if (encryptFileResponse != null) {
            LogC.i("IDCard:TaxDeductionPassUtil", "addTaxDeductionPass: checksign success", false);
            // The server's three Base64 fields are written out as files and zipped together with
            // the raw pass file.
            String passZip = generatePassZip(context, encryptFileResponse.getSignatureinfo(), encryptFileResponse.getManifest(), encryptFileResponse.getSignature(), serialId);
            if (passZip == null) {
                return null;
            }
            invoiceResponseInfo = new IPassManagerImpl().addAndUpdateByPass("com.huawei.wallet", WhiteCardUtils.createPassData(passZip));
        }
        return invoiceResponseInfo;
    }

    /**
     * Returns true only if both the raw pass file and the manifest json were written; the raw file
     * stays on disk when only the manifest write fails.
     */
    private static boolean writeHwpassFile(Context mContext, String taxDeductionPass) {
        if (!WhiteCardUtils.writeStringToFile(taxDeductionPass, WhiteCardUtils.getHwpassFilePath(mContext))) {
            LogC.i("IDCard:TaxDeductionPassUtil", "writeStringToFile error", false);
            return false;
        }
        return createTaxDeductionPassManifestJson(mContext, taxDeductionPass) != null;
    }

    private static EncryptFileResponse requestEncryptFile(Context context, WalletPassServer passServer, String passTypeId, String serialId) {
        String pkgList = createSignatureInfo(passTypeId, serialId);
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        // The manifest is sent as the pass data that WhiteCardUtils.createPassData builds from the
        // manifest file path.
        encryptFileRequest.setManifest(WhiteCardUtils.createPassData(WhiteCardUtils.getManifestFilePath(context)));
        encryptFileRequest.setSignatureinfo(pkgList);
        EncryptFileResponse encryptFileResponse = passServer.encryptFile(encryptFileRequest);
        // Any non-zero return code counts as failure, and the caller then skips the archive step
        // entirely.
        if (encryptFileResponse.returnCode != 0) {
            LogC.i("IDCard:TaxDeductionPassUtil", "EncryptFile: fail", false);
            return null;
        }
        return encryptFileResponse;
    }

    /**
     * Builds a two-key JSON object from the pass type id and serial number, then Base64-encodes
     * its UTF-8 bytes; for serial "S1" the JSON holds "serialNumber":"S1". The key order follows
     * HashMap iteration, and null is returned if encoding throws.
     */
    private static String createSignatureInfo(String passTypeId, String serialId) {
        Map<String, String> map = new HashMap<>();
        map.put("passTypeIdentifier", passTypeId);
        map.put("serialNumber", serialId);
        String str = new Gson().toJson(map);
        try {
            return Base64Util.encode(str.getBytes("UTF-8"));
        } catch (Exception e) {
            LogC.e("IDCard:TaxDeductionPassUtil", "createTaxDeductionSignatureinfo Exception", false);
            return null;
        }
    }

    /**
     * Prepares the target path for a fresh archive by deleting any existing file there and
     * creating missing parent directories. Both outcomes are only logged, so a failure shows up
     * later when the output stream is opened.
     */
    private static void makDirForTaxDeductionPass(String newFilePath) {
        File tempFile = new File(newFilePath);
        if (tempFile.exists()) {
            if (tempFile.delete()) {
                LogC.i("IDCard:TaxDeductionPassUtil", "makDirForTaxDeductionPass: delete file success", false);
            } else {
                LogC.i("IDCard:TaxDeductionPassUtil", "makDirForTaxDeductionPass: delete file failed", false);
            }
        }
        if (!tempFile.getParentFile().exists()) {
            if (tempFile.getParentFile().mkdirs()) {
                LogC.i("IDCard:TaxDeductionPassUtil", "makDirForTaxDeductionPass: getParentFile not exsit , and create it success ", false);
            } else {
                LogC.i("IDCard:TaxDeductionPassUtil", "makDirForTaxDeductionPass: getParentFile not exsit , and create it failed", false);
            }
        } else {
            LogC.i("IDCard:TaxDeductionPassUtil", "makDirForTaxDeductionPass: getParentFile exsit", false);
        }
    }

    /**
     * Null is returned when a write or the archive fails. In the write case no archive is built and the
     * source files are left in place.
     */
    private static String generatePassZip(Context context, String signatureInfo, String manifest, String signature, String serialId) {
        String newZip = WhiteCardUtils.getCreatePassFilePath(context, serialId);
        LogC.e("IDCard:TaxDeductionPassUtil", "generate newZip", false);
        List<String> fileList = new ArrayList<>();
        boolean isZipped = false;
        // All three writes are attempted even if an earlier one fails, because the results are
        // only combined afterwards.
        boolean isManifestFile = WhiteCardUtils.writeBase64ToFile(manifest, WhiteCardUtils.getManifestFilePath(context));
        boolean isSignatureFile = WhiteCardUtils.writeBase64ToFile(signature, WhiteCardUtils.getSignatureFilePath(context));
        boolean isSignatureInfoFile = WhiteCardUtils.writeBase64ToFile(signatureInfo, WhiteCardUtils.getSignatureInfoFilePath(context));
        if (isManifestFile && isSignatureFile && isSignatureInfoFile) {
            fileList.add(WhiteCardUtils.getManifestFilePath(context));
            fileList.add(WhiteCardUtils.getSignatureFilePath(context));
            fileList.add(WhiteCardUtils.getSignatureInfoFilePath(context));
            fileList.add(WhiteCardUtils.getHwpassFilePath(context));
            // Entries are named by bare file name, so the four paths must end in distinct names or
            // the zip stream rejects the duplicate entry.
            zipFiles(fileList, newZip);
            // zipFiles returns nothing and deletes a failed archive, so the file's existence is
            // the success signal.
            isZipped = new File(newZip).exists();
            // The temporary files are removed whether or not zipping succeeded, leaving only the
            // archive.
            deleteFile(WhiteCardUtils.getManifestFilePath(context));
            deleteFile(WhiteCardUtils.getSignatureFilePath(context));
            deleteFile(WhiteCardUtils.getSignatureInfoFilePath(context));
            deleteFile(WhiteCardUtils.getHwpassFilePath(context));
        }
        return isZipped ? newZip : null;
    }

    /**
     * Returns false for an empty path or a missing file, otherwise the result of File.delete;
     * callers here ignore the value.
     */
    private static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * Writes a JSON object to manifest.json under the app files directory, with the single key
     * "hwpass.json" mapped to WhiteCardUtils.encrypt of the raw data. Returns that path, or null
     * when the write fails.
     */
    public static String createTaxDeductionPassManifestJson(Context context, String rawData) {
        String fileDir = context.getFilesDir() + "/manifest.json";
        Map<String, String> map = new HashMap<>();
        map.put("hwpass.json", WhiteCardUtils.encrypt(rawData));
        Gson gson = new Gson();
        if (WhiteCardUtils.writeStringToFile(gson.toJson(map), fileDir)) {
            return fileDir;
        }
        return null;
    }

    /**
     * Exceptions are logged, not thrown; a failed archive is removed, so the caller sees it is
     * missing.
     */
    private static void zipFiles(List<String> files, String newZip) {
        // The parent directory must exist, because FileOutputStream throws FileNotFoundException
        // otherwise.
        makDirForTaxDeductionPass(newZip);
        FileOutputStream fileOutputStream = null;
        ZipOutputStream newStream = null;
        // Holds the most recently opened source stream; it is closed again at the end
        FileInputStream srcFile = null;
        try {
            fileOutputStream = new FileOutputStream(newZip);
            newStream = new ZipOutputStream(fileOutputStream);
            Iterator<String> it = files.iterator();
            while (it.hasNext()) {
                File file = new File(it.next());
                LogC.i("IDCard:TaxDeductionPassUtil", "copyTaxDeductionPassZipAndAddFile", false);
                // putNextEntry also closes the previous entry, so only the last entry needs the
                // explicit closeEntry after the loop.
                newStream.putNextEntry(new ZipEntry(file.getName()));
                srcFile = new FileInputStream(file);
                // Copies one byte per read call until end of stream.
                while (true) {
                    int cont = srcFile.read();
                    if (-1 == cont) {
                        break;
                    }
                    newStream.write(cont);
                }
                try {
                    srcFile.close();
                } catch (IOException e) {
                    LogC.e("IDCard:TaxDeductionPassUtil", "IOException", false);
                }
            }
            newStream.closeEntry();
        } catch (FileNotFoundException e) {
            LogC.i("IDCard:TaxDeductionPassUtil", "copyTaxDeductionPassZipAndAddFile: file not found Exception", false);
            deleteFile(newZip);
        } catch (IOException e) {
            LogC.i("IDCard:TaxDeductionPassUtil", "copyTaxDeductionPassZipAndAddFile: IOException", false);
            deleteFile(newZip);
        } finally {
            // Closing the ZipOutputStream writes the central directory and also closes
            // fileOutputStream, so the second close below has no further effect.
            if (newStream != null) {
                try {
                    newStream.close();
                } catch (IOException e) {
                    LogC.e("IDCard:TaxDeductionPassUtil", "copyZipAndAddFile: IOException ", false);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.e("IDCard:TaxDeductionPassUtil", "copyZipAndAddFile: IOException", false);
                }
            }
            // Covers a source stream left open when an exception interrupted the copy; closing an
            // already closed stream has no effect.
            if (srcFile != null) {
                try {
                    srcFile.close();
                } catch (IOException e) {
                    LogC.e("IDCard:TaxDeductionPassUtil", "copyZipAndAddFile: IOException", false);
                }
            }
        }
    }
}
