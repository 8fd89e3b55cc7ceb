/*
 * Uploads one EDD file at a time on a worker thread and reports each outcome to the bound view on
 * the UI thread; it also confirms or deletes uploaded files by object id. An upload is a chain of
 * steps. It fetches a transport public key and wraps a fresh SM4 session key with SM2. It then
 * gets a file key and decrypts it, encrypts the file into a cache path, applies for an upload URL,
 * sends the encrypted bytes, and registers the returned object id under the flow id. Every failing
 * step stops the chain and sends either the server response or a system-error response to
 * showFileResult. Confirm results go to showResult, while delete results are only logged. All
 * three public entry points submit work to ThreadPoolManagerUtils and return at once.
 */
package com.huawei.petalpay.userapp.function.eddfile.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.eddfile.entity.FileInfo;
import com.huawei.petalpay.userapp.function.eddfile.entity.UploadFile;
import com.huawei.petalpay.userapp.function.eddfile.http.request.EddAuditConfirmUploadRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.request.EddAuditDeleteFileRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.request.EddAuditUploadFileRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.request.UploadFileApplyRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.response.EddAuditConfirmUploadResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.response.EddAuditUploadFileResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.response.UploadFileApplyResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.response.UploadFileKeyResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.server.EddUploadFileServiceImp;
import com.huawei.petalpay.userapp.function.eddfile.ui.inter.EddUploadFileView;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.FileUtil;
import com.huawei.petalpay.usercommon.function.idcard.util.UploadFileUtil;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

public class EddUploadFilePresenter extends BasePresenter<EddUploadFileView> {
    private static final String TAG = "EddUploadFilePresenter";

    /**
     * Result code that genTranskey must return for the upload chain to go on; it is compared by
     * string equality.
     */
    private static final String SUCCESS = "000000";

    /**
     * Scene tag set on the upload, confirm and delete requests alike.
     */
    private static final String SCENE_TYPE_EDD = "CUST_EDD";

    /**
     * Cache subdirectory for encrypted copies; doUploadFile appends a fresh transaction id as the
     * file name, so two uploads do not write the same path.
     */
    private static final String EDD_UPLOAD_ENCRYPT_SAVE_PATH = "/edd_upload_file/";

    private final Context context;

    /**
     * Built once in the constructor and shared by every worker task this presenter submits.
     */
    private EddUploadFileServiceImp uploadService;

    @Override
    public void init() {
    }

    public EddUploadFilePresenter(Context context) {
        this.context = context;
        this.uploadService = new EddUploadFileServiceImp(this.context);
    }

    // 真正的上传文件的操作
    private void doUploadFile(UploadFile uploadFileInfo, String flowId) {
        // Runs on a pool thread via uploadFileAsync; each early return below first posts one
        // response to showFileResult, so the view hears about every failing step.
        LogPetalPay.info(TAG, "uploadFile start.");
        GenTransKeyReq req = new GenTransKeyReq();
        // 获取传输密钥公钥
        GenTransKeyResp response2 = new CommonPwdServiceImp(context).genTranskey(req);
        // A non-success code ends the flow before any key or file is made, and the view gets a
        // generic system error rather than the server's response.
        if (!TextUtils.equals(response2.getResultCode(), SUCCESS)) {
            LogPetalPay.error(TAG, "genTranskey fail.");
            showFileResultOnUiThread(BaseResponse.initWithSystemError(new BaseResponse()), uploadFileInfo);
            return;
        }
        // 拿到对方的公钥
        String hexPubKey = response2.getPublicKey();
        GetSecurityRanCodeTask genRanCodeManager = new GetSecurityRanCodeTask();
        // 生成SM4会话密钥
        String byteKey = SmCryptoUtil.genSessionKeyForSm4();
        // Of the two values returned, index 1 is wrapped with the server's SM2 public key and sent
        // out, and index 0 stays local to decrypt the file key the server returns.
        String[] xorKeys = genRanCodeManager.getXorSessionKeys(context, byteKey);
        // The same wrapped value is sent again with the step-3 submission in
        // uploadService.uploadFile.
        String secretKeyInfo = SmCryptoUtil.encryptWithSm2(hexPubKey, xorKeys[1]);
        // step1：获取上传文件的key
        UploadFileKeyResponse fileKeyResponse = uploadService.getUploadKey(secretKeyInfo);
        if (!fileKeyResponse.isSuccess()) {
            // 获取上传key失败
            LogPetalPay.error(TAG, "getUploadKey fail");
            showFileResultOnUiThread(fileKeyResponse, uploadFileInfo);
            return;
        }
        // 解密秘钥信息
        String secretKey = SmCryptoUtil.decryptWithSm4(xorKeys[0], fileKeyResponse.getSecretKey());
        // The key response was a success, so an empty result here means local SM4 decryption
        // failed; a system-error response is built for the view.
        if (TextUtils.isEmpty(secretKey)) {
            // 解密失败
            LogPetalPay.error(TAG, "getUploadKey decrypt key fail");
            showFileResultOnUiThread(BaseResponse.initWithSystemError(new EddAuditUploadFileResponse()), uploadFileInfo);
            return;
        }
        // A new transaction id per call makes the temp name unique, e.g.
        // "<cacheDir>/edd_upload_file/<transactionId>".
        String transactionId = PetalUtil.generateTransactionId();
        // 获取加密文件保存路径
        String filePathEncrypt = context.getCacheDir() +  EDD_UPLOAD_ENCRYPT_SAVE_PATH + transactionId;
        boolean isEncryptSuccess = false;
        File uploadFile;
        try {
            // Images and other files go through different FileUtil encryptors, but both write to
            // filePathEncrypt using the decrypted key.
            if (FileUtil.isImageType(context,uploadFileInfo.getFileUri())) {
                // 加密图片文件
                isEncryptSuccess =
                    FileUtil.encryptImage(context,secretKey, uploadFileInfo.getFileUri(), filePathEncrypt);
            } else {
                // 加密非图片文件
                isEncryptSuccess = FileUtil.encryptFile(
                    context,secretKey,uploadFileInfo.getFileUri(),filePathEncrypt);
            }
            LogPetalPay.info(TAG, "isEncryptSuccess: " + isEncryptSuccess);
            if (!isEncryptSuccess) {
                // 文件加密失败
                showFileResultOnUiThread(BaseResponse.initWithSystemError(new EddAuditUploadFileResponse()), uploadFileInfo);
                return;
            }
            // Size and SHA-256 below are taken from the encrypted copy, not the source, so they
            // describe the bytes that are actually sent.
            uploadFile = new File(filePathEncrypt);
            // step2：获取上传url和参数，凭证objectid等
            UploadFileApplyRequest requestUpload = new UploadFileApplyRequest();
            requestUpload.setFileName(uploadFileInfo.getFileName());
            // The key id from step 1 links this upload to the key that encrypted the file.
            requestUpload.setKeyId(fileKeyResponse.getKeyId());
            requestUpload.setFileSize(uploadFile.length());
            requestUpload.setFileSha256(FileUtil.getFileSha256(uploadFile));
            UploadFileApplyResponse responseUpload = uploadService.applyUploadFile(requestUpload);
            if (!responseUpload.isSuccess()) {
                LogPetalPay.error(TAG, "Get upload url fail");
                showFileResultOnUiThread(responseUpload, uploadFileInfo);
                return;
            }
            // The headers and URL from the apply step are used as returned; any status other than
            // HTTP 200 counts as failure.
            int responseCode =
                    UploadFileUtil.request(context, uploadFile, responseUpload.getHeaders(), responseUpload.getUrl());
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // 文件上传失败
                LogPetalPay.error(TAG, "upload file fail");
                showFileResultOnUiThread(BaseResponse.initWithSystemError(new EddAuditUploadFileResponse()), uploadFileInfo);
                return;
            }
            // step3：提交已上传的文件信息
            EddAuditUploadFileRequest uploadFileRequest = new EddAuditUploadFileRequest();
            uploadFileRequest.setFlowId(flowId);
            uploadFileRequest.setSceneType(SCENE_TYPE_EDD);
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileName(uploadFileInfo.getFileName());
            // The object id from step 2 is what identifies the stored file in this submission.
            fileInfo.setObjId(responseUpload.getObjectId());
            uploadFileRequest.setFileInfo(fileInfo);
            // This response reaches the view whatever its result code, so the view decides how to
            // treat success or failure of step 3.
            EddAuditUploadFileResponse uploadFileResponse = uploadService.uploadFile(uploadFileRequest, secretKeyInfo);
            // 通知界面上传结果
            showFileResultOnUiThread(uploadFileResponse, uploadFileInfo);
        } finally {
            // Runs on every path inside the try, including early returns and success, so the
            // encrypted copy is removed either way; returns before the try never create it.
            FileUtil.deleteFile(filePathEncrypt);
        }
    }

    /**
     * 协议文件上传
     */
    public synchronized void uploadFileAsync(UploadFile uploadFileInfo, String flowId) {
        // The lock covers only submitting the task; doUploadFile itself runs later on a pool
        // thread outside it.
        ThreadPoolManagerUtils.execute(TAG,"uploadFile", () -> {
            doUploadFile(uploadFileInfo,flowId);
        });
    }

    // 提示简单文本信息
    private void showResult(BaseResponse response) {
        // If getView returns null, the result is dropped without notice.
        EddUploadFileView view = getView();
        if (view != null) {
            view.showResult(response);
        }
    }

    // 更新界面
    private void showResultOnUiThread(BaseResponse response) {
        // Callers run on pool threads, so the view call is moved onto the UI thread here.
        UIUtil.runOnUIThread(() -> showResult(response));
    }

    /**
     * 协议文件上传结果
     */
    private void showFileResult(BaseResponse response, UploadFile UploadFileInfo) {
        // As in showResult, a null view drops the result.
        EddUploadFileView view = getView();
        if (view != null) {
            view.showFileResult(response, UploadFileInfo);
        }
    }

    private void showFileResultOnUiThread(BaseResponse response, UploadFile fileInfo) {
        // Same UI-thread hop as showResultOnUiThread, but it also carries the file the result
        // belongs to.
        UIUtil.runOnUIThread(() -> showFileResult(response, fileInfo));
    }

    /**
     * 确认提交协议文件列表
     */
    private void confirmUploadFiles(String flowId, String custUploadRemark, List<String> fileObjIdList) {
        EddAuditConfirmUploadRequest request = new EddAuditConfirmUploadRequest();
        request.setFlowId(flowId);
        request.setCustUploadRemark(custUploadRemark);
        request.setSceneType(SCENE_TYPE_EDD);
        request.setFileObjectIdList(fileObjIdList);
        EddAuditConfirmUploadResponse response = uploadService.confirmUpload(request);
        // A null response is replaced with a system error, so the view always gets a non-null
        // response.
        if (response == null) {
            LogPetalPay.error(TAG, "response is null.", false);
            response = BaseResponse.initWithSystemError(new EddAuditConfirmUploadResponse());
        }
        showResultOnUiThread(response);
    }

    /**
     * 确认提交协议文件列表
     */
    public void confirmUploadFileAsync(String flowId, String custUploadRemark, List<String> fileObjIdList) {
        LogPetalPay.info(TAG, "confirm upload file list.");
        ThreadPoolManagerUtils.execute(TAG,"confirmUploadFileList", () -> {
            confirmUploadFiles(flowId, custUploadRemark, fileObjIdList);
        });
    }

    /**
     * 删除文件
     */
    private void deleteUploadFiles(String flowId, List<String> fileObjIdList) {
        EddAuditDeleteFileRequest request = new EddAuditDeleteFileRequest();
        request.setFlowId(flowId);
        request.setObjectIds(fileObjIdList);
        request.setSceneType(SCENE_TYPE_EDD);
        BaseResponse response = uploadService.deleteFile(request);
        // Failure is only logged; the view is not told about deletion in either case.
        if (response == null || !response.isSuccess()) {
            LogPetalPay.error(TAG, "delete file fail.", false);
        }
    }

    /**
     * 删除文件
     */
    public void deleteUploadFilesAsync(String flowId, List<String> fileObjIdList) {
        // Returns at once; the delete request runs on a pool thread.
        LogPetalPay.info(TAG, "delete file.");
        ThreadPoolManagerUtils.execute(TAG,"deleteFile", () -> {
            deleteUploadFiles(flowId, fileObjIdList);
        });
    }
}
