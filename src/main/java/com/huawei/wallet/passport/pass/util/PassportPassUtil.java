/*
 * Turns a pass JSON string into a signed pass zip and removes stored passes. isPassportReady
 * writes the JSON and a manifest of its hash to local files. requestEncryptFile then sends the
 * Base64 manifest read from WhiteCardUtils.getManifestPath and a Base64 type/serial descriptor to
 * the wallet server. buildNewZip writes the returned manifest, signature and report hash to files,
 * zips them with the pass JSON, and deletes the loose copies. addPassportPass runs these steps in
 * that order and passes the Base64 zip to the pass manager for invoice info; deletion clears the
 * trusteeship record before the local card.
 */
package com.huawei.wallet.passport.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PassportPassUtil {
    public static final String TAG = "IDCard:PassportPassUtil";

    /**
     * The zip file is deleted and its parent directories are created before writing, so each call
     * starts from an empty archive. Errors are caught and only logged, so callers cannot tell a
     * partial zip from a complete one.
     */
    public static void packFilesIntoZip(List<String> sourceFilePaths, String zipFileName) {
        makDirForPassportPass(zipFileName);
        ZipOutputStream zipOutputStream = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipFileName);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            for (String filePath : sourceFilePaths) {
                File sourceFile = new File(filePath);
                LogC.info(TAG, "copyPassportPassZipAndAddFile", false);
                // the previous file has been fully copied into its entry
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = new FileInputStream(sourceFile);
                // Entries are named by base file name only, so two source paths ending in the same
                // name give a duplicate entry; ZipOutputStream rejects that with a ZipException,
                // which the IOException handler below logs.
                zipOutputStream.putNextEntry(new ZipEntry(sourceFile.getName()));
                // Copies one byte per read until read() returns -1 at end of file.
                while (true) {
                    int data = inputStream.read();
                    if (data == -1) {
                        break;
                    }
                    zipOutputStream.write(data);
                }
            }
            zipOutputStream.closeEntry();
        } catch (FileNotFoundException e) {
            LogC.info(TAG, "copyPassportPassZipAndAddFile: file not found Exception", false);
        } catch (IOException e) {
            LogC.info(TAG, "copyPassportPassZipAndAddFile: IOException", false);
        } finally {
            // The zip stream is closed first so its trailing directory reaches the file stream
            // before that stream is closed; closing the file stream again afterwards has no
            // further effect.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    LogC.error(TAG, "copyZipAndAddFile: IOException ", false);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.error(TAG, "copyZipAndAddFile: IOException ", false);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogC.error(TAG, "copyZipAndAddFile: IOException ", false);
                }
            }
        }
    }

    /**
     * Returns null when StringUtil.isEmpty with its true flag reports the serial empty, when
     * either local file cannot be written, or when the server reply has a nonzero return code.
     * Otherwise it returns the invoice info built for "com.huawei.wallet" from the Base64 of the
     * zip at the path buildNewZip returns.
     */
    public static InvoiceResponseInfo addPassportPass(Context context, WalletPassServer walletPassServer, String passTypeIdentifier, String serialNumber, String wpass) {
        LogC.info(TAG, "addPassportPass: ------------", false);
        if (StringUtil.isEmpty(serialNumber, true)) {
            return null;
        }
        if (!isPassportReady(context, wpass)) {
            LogC.info(TAG, "addPassportPass: isReady false", false);
            return null;
        }
        EncryptFileResponse encryptFileResponse = requestEncryptFile(context, walletPassServer, passTypeIdentifier, serialNumber);
        if (encryptFileResponse == null) {
            return null;
        }
        LogC.info(TAG, "addPassportPass: checksign success", false);
        return new IPassManagerImpl().getInvoiceInfo("com.huawei.wallet", WhiteCardUtils.encodeFileToBase64(buildNewZip(context, encryptFileResponse.getReportHash(), encryptFileResponse.getManifest(), encryptFileResponse.getSignature(), serialNumber)));
    }

    /**
     * Builds a one-entry map from "hwpass.json" to the hash of the pass JSON, for example
     * {"hwpass.json":"<hash>"}, and writes it as JSON to manifest.json in the app files directory.
     * Returns that path on success and null if the write fails.
     */
    public static String writeManifestFile(Context context, String wpass) {
        String manifestPath = new StringBuilder().append(context.getFilesDir()).append("/manifest.json").toString();
        Map<String, String> manifest = new HashMap<>();
        manifest.put("hwpass.json", WhiteCardUtils.computeHash(wpass));
        if (WhiteCardUtils.writeStringToFile(new Gson().toJson(manifest), manifestPath)) {
            return manifestPath;
        }
        return null;
    }

    /**
     * For type "T" and serial "1" this produces a JSON object holding passTypeIdentifier "T" and
     * serialNumber "1", with key order following HashMap iteration, and returns the Base64 of its
     * UTF-8 bytes. Any exception yields null.
     */
    public static String buildSignatureInfo(String passTypeIdentifier, String serialNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("passTypeIdentifier", passTypeIdentifier);
        map.put("serialNumber", serialNumber);
        String infoString = new Gson().toJson(map);
        try {
            return Base64Util.encode(infoString.getBytes("UTF-8"));
        } catch (Exception e) {
            LogC.error(TAG, "createPassportSignatureinfo Exception", false);
            return null;
        }
    }

    /**
     * The trusteeship record is removed first, with the flag "1". The local card is deleted via
     * the legacy call with NO_REPORT_TYPE only if that succeeds, and a nonzero result from that
     * call counts as failure. Each call reports exactly one success or fail to ocrCallBack, so the
     * callback must be non-null.
     */
    public static void deletePassportPassData(Context context, String passTypeIdentifier, String serialNumber, OCRCallBack ocrCallBack) {
        boolean isDeleteData = BackupRecoveryUtil.deleteTrusteeship(context, passTypeIdentifier, serialNumber, "1");
        String str = TAG;
        LogC.debug(str, "deletePrimitiveData deleteTrusteeship passType : " + passTypeIdentifier, false);
        if (isDeleteData) {
            LogC.info(TAG, "deletePrimitiveData deleteTrusteeship deleteTrust success & delete local", false);
            if (new IPassManagerImpl().deleteWhiteCardLegacy(passTypeIdentifier, serialNumber, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) != 0) {
                LogC.error(TAG, " deletePrimitiveData failed!", false);
                ocrCallBack.fail("deletePrimitiveData failed");
            } else {
                ocrCallBack.success();
            }
        } else {
            LogC.info(TAG, "deletePrimitiveData deleteTrusteeship deleteTrust failed", false);
            ocrCallBack.fail("deletePrimitiveData deleteTrusteeship deleteTrust failed");
        }
    }

    /**
     * Null or empty input returns "" without encrypting. Otherwise the UTF-8 bytes are turned to
     * hex (for example "AB" becomes "4142"), and that hex is passed to encryptDir with mode 0 and
     * the wallet key.
     */
    public static String encryptPassportId(String id) {
        String encryptedPassportId = "";
        if (TextUtils.isEmpty(id)) {
            LogC.info(TAG, "encryptPassportId id is empty", false);
            return encryptedPassportId;
        }
        try {
            return new PassFactoryManager().encryptDir(HexByteHelper.toHexString(id.getBytes("UTF-8")), 0, WalletTaManager.getWalletKey());
        } catch (UnsupportedEncodingException e) {
            LogC.warn(TAG, "unsupported exception");
            return encryptedPassportId;
        }
    }

    /**
     * Delegates to encryptPassportId, so a pass id is the encrypted passport id.
     */
    public static String generatePassId(String id) {
        return encryptPassportId(id);
    }

    /**
     * Appends a space after every character, so "AB" becomes "A B " with a trailing space. Null or
     * empty input returns a single space.
     */
    public static String insertSpaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return " ";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append(c);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * The path must have a parent directory component, because getParentFile() is dereferenced
     * without a check. Failures to delete or create are only logged.
     */
    public static void makDirForPassportPass(String zipFileName) {
        File nfcSecFile = new File(zipFileName);
        if (nfcSecFile.exists()) {
            if (nfcSecFile.delete()) {
                LogC.info(TAG, "makDirForPassportPass: delete file success", false);
            } else {
                LogC.info(TAG, "makDirForPassportPass: delete file failed", false);
            }
        }
        if (!nfcSecFile.getParentFile().exists()) {
            if (nfcSecFile.getParentFile().mkdirs()) {
                LogC.info(TAG, "makDirForPassportPass: getParentFile not exsit , and create it success ", false);
            } else {
                LogC.info(TAG, "makDirForPassportPass: getParentFile not exsit , and create it failed", false);
            }
        } else {
            LogC.info(TAG, "makDirForPassportPass: getParentFile exsit", false);
        }
    }

    /**
     * Both writes are needed: the pass JSON at getPassJsonPath, then the manifest. A failure in
     * either returns false, but anything already written stays on disk.
     */
    public static boolean isPassportReady(Context context, String wpass) {
        if (!WhiteCardUtils.writeStringToFile(wpass, WhiteCardUtils.getPassJsonPath(context))) {
            LogC.info(TAG, "writeStringToFile error", false);
            return false;
        } else if (writeManifestFile(context, wpass) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The server response is dereferenced directly, so encryptFile must not return null. Any
     * nonzero returnCode maps to null, and callers treat null as failure.
     */
    public static EncryptFileResponse requestEncryptFile(Context context, WalletPassServer walletPassServer, String passTypeIdentifier, String serialNumber) {
        String signatureInfo = buildSignatureInfo(passTypeIdentifier, serialNumber);
        String manifestBase64 = WhiteCardUtils.encodeFileToBase64(WhiteCardUtils.getManifestPath(context));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(manifestBase64);
        encryptFileRequest.setSignatureInfo(signatureInfo);
        EncryptFileResponse encryptFileResponse = walletPassServer.encryptFile(encryptFileRequest);
        if (encryptFileResponse.returnCode != 0) {
            LogC.info(TAG, "EncryptFile: fail", false);
            return null;
        }
        return encryptFileResponse;
    }

    /**
     * The three server strings are saved to their own files. Only if all three saves succeed are
     * the manifest, signature, report hash and pass JSON zipped, in that order, and then deleted.
     * The zip path is returned in every case.
     */
    public static String buildNewZip(Context context, String reportHash, String encryptedManifest, String signature, String serialNumber) {
        String newZip = WhiteCardUtils.getPassZipPath(context, serialNumber);
        LogC.error(TAG, "generate newZip", false);
        List<String> fileList = new ArrayList<>();
        boolean isSucceedEnc = WhiteCardUtils.saveContentToFile(encryptedManifest, WhiteCardUtils.getManifestPath(context));
        boolean isSucceedReq = WhiteCardUtils.saveContentToFile(signature, WhiteCardUtils.getSignaturePath(context));
        boolean isSucceedInfo = WhiteCardUtils.saveContentToFile(reportHash, WhiteCardUtils.getReportHashPath(context));
        if (isSucceedEnc && isSucceedReq && isSucceedInfo) {
            fileList.add(WhiteCardUtils.getManifestPath(context));
            fileList.add(WhiteCardUtils.getSignaturePath(context));
            fileList.add(WhiteCardUtils.getReportHashPath(context));
            fileList.add(WhiteCardUtils.getPassJsonPath(context));
            packFilesIntoZip(fileList, newZip);
            // Deleting after packing keeps only the zip, and the deleteFile results are not
            // checked.
            deleteFile(WhiteCardUtils.getManifestPath(context));
            deleteFile(WhiteCardUtils.getSignaturePath(context));
            deleteFile(WhiteCardUtils.getReportHashPath(context));
            deleteFile(WhiteCardUtils.getPassJsonPath(context));
        }
        return newZip;
    }

    /**
     * Returns false for a null or empty path or a missing file; otherwise it returns the result of
     * File.delete().
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    // Other names callers outside the identity card part use for the members above.

    public static void deletePass(Context context, String passTypeIdentifier, String serialNumber,
            OCRCallBack ocrCallBack) {
        // Delegates directly, so its callback behaviour is the same as deletePassportPassData.
        deletePassportPassData(context, passTypeIdentifier, serialNumber, ocrCallBack);
    }
}
