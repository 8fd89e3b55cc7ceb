/*
 * Wraps five PETALPAY customer endpoints: fetching an upload key, applying for an upload URL,
 * registering an uploaded file, confirming the upload and deleting files. Each method turns an API
 * path into a server address with RestClientUtil and wraps the given request and the stored
 * Context in an HttpRestClientRequest. It then sets the module name, runs the call and returns the
 * typed response to its caller. The class keeps no state beyond the Context, and the order in
 * which the endpoints are called is left to the caller.
 */
package com.huawei.petalpay.userapp.function.eddfile.http.server;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.eddfile.http.request.EddAuditConfirmUploadRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.request.EddAuditDeleteFileRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.request.EddAuditUploadFileRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.request.UploadFileApplyRequest;
import com.huawei.petalpay.userapp.function.eddfile.http.response.EddAuditConfirmUploadResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.response.EddAuditUploadFileResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.response.UploadFileApplyResponse;
import com.huawei.petalpay.userapp.function.eddfile.http.response.UploadFileKeyResponse;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * Implementation of file upload
 *
 */
public class EddUploadFileServiceImp implements EddUploadFileService {

    /**
     * Assigned once in the constructor and handed to every HttpRestClientRequest built here.
     */
    private Context context;

    public EddUploadFileServiceImp(Context context) {
        this.context = context;
    }

    /**
     * Sets no auth session key. A null result from doRestClientRequest is returned unchanged,
     * unlike in uploadFile, applyUploadFile and getUploadKey, so callers of this method must
     * handle null.
     */
    public EddAuditConfirmUploadResponse confirmUpload(EddAuditConfirmUploadRequest request) {
        LogPetalPay.info("EddUploadFileService", "edd audit upload confirm start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/file/upload/confirm", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, context, url);
        restClientRequest.setModuleName("PETALPAY");
        EddAuditConfirmUploadResponse response = restClientRequest.doRestClientRequest(EddAuditConfirmUploadResponse.class);
        LogPetalPay.info("EddUploadFileService", "edd audit upload confirm end.", false);
        return response;
    }

    /**
     * Sends the request with authSessionKey attached, so the endpoint receives both the FileInfo
     * body and the session key.
     */
    public EddAuditUploadFileResponse uploadFile(EddAuditUploadFileRequest request, String authSessionKey) {
        LogPetalPay.info("EddUploadFileService", "edd audit upload start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/file/upload", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, context, url);
        restClientRequest.setAuthSessionKey(authSessionKey);
        restClientRequest.setModuleName("PETALPAY");
        EddAuditUploadFileResponse response = restClientRequest.doRestClientRequest(EddAuditUploadFileResponse.class);
        // Replaces a null result with BaseResponse.initWithSystemError applied to a new empty
        // response, so callers get a system-error response object instead of null.
        if (response == null) {
            response = BaseResponse.initWithSystemError(new EddAuditUploadFileResponse());
        }
        LogPetalPay.info("EddUploadFileService", "edd audit upload end.", false);
        return response;
    }

    /**
     * Sets no auth session key, unlike uploadFile and getUploadKey. The object id and URL in the
     * reply depend on the key id, hash, size and name set on the request.
     */
    public UploadFileApplyResponse applyUploadFile(UploadFileApplyRequest request) {
        LogPetalPay.info("EddUploadFileService", "applyUploadFile start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/file/upload-url/apply", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, context, url);
        restClientRequest.setModuleName("PETALPAY");
        UploadFileApplyResponse response = restClientRequest.doRestClientRequest(UploadFileApplyResponse.class);
        // Uses the same fallback as uploadFile: a null result becomes a system-error
        // UploadFileApplyResponse.
        if (response == null) {
            response = BaseResponse.initWithSystemError(new UploadFileApplyResponse());
        }

        LogPetalPay.info("EddUploadFileService", "applyUploadFile end.", false);
        return response;
    }

    /**
     * Fetches the upload key using an empty BaseRequest as the body, since the only input it takes
     * is authSessionKey. It is the only method here that calls setNeedAppSign(true).
     */
    public UploadFileKeyResponse getUploadKey(String authSessionKey) {
        LogPetalPay.info("EddUploadFileService", "getUploadKey start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/key/get", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(new BaseRequest(), context, url);
        restClientRequest.setNeedAppSign(true);
        restClientRequest.setAuthSessionKey(authSessionKey);
        restClientRequest.setModuleName("PETALPAY");
        UploadFileKeyResponse response = restClientRequest.doRestClientRequest(UploadFileKeyResponse.class);
        // A null result becomes a system-error UploadFileKeyResponse instead of being returned as
        // null.
        if (response == null) {
            response = BaseResponse.initWithSystemError(new UploadFileKeyResponse());
        }

        LogPetalPay.info("EddUploadFileService", "getUploadKey end.", false);
        return response;
    }

    /**
     * Parses the reply as a plain BaseResponse, because no delete-specific response type is used.
     * Like confirmUpload, it returns a null result unchanged.
     */
    public BaseResponse deleteFile(EddAuditDeleteFileRequest request) {
        LogPetalPay.info("EddUploadFileService", "edd audit delete start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/file/delete", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, context, url);
        restClientRequest.setModuleName("PETALPAY");
        BaseResponse response = restClientRequest.doRestClientRequest(BaseResponse.class);
        LogPetalPay.info("EddUploadFileService", "edd audit delete end.", false);
        return response;
    }

}
