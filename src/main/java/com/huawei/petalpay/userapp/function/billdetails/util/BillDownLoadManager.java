/*
 * Downloads a file over HTTP with caller-supplied signed headers and writes it to app storage as
 * either a bill export ("BILL") or a data copy ("DATACOPY"). downloadFile makes a blocking OkHttp
 * call and hands the body bytes to saveFile only for an HTTP 200 with a body. saveFile picks the
 * directory and a timestamped file name by type and writes the bytes. The result is a
 * FileDownloadAndSaveBean whose status holds one of the ResultCode values. It stays "download
 * failed" until a 200 body arrives, after which saveFile sets either "save failed" or "success".
 */
package com.huawei.petalpay.userapp.function.billdetails.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.bean.FileDownloadAndSaveBean;
import com.huawei.petalpay.usercommon.base.http.okhttp.OkHttpUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTempStorageFileUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadHeaders;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载中心管理
 *
 */
public class BillDownLoadManager {
    private static final String TAG = "BillDownLoadManager";

    /**
     * Status values stored in FileDownloadAndSaveBean.setDownloadStatus.
     */
    public interface ResultCode {
        int DONWLOAD_FAILED = 2; // 下载失败
        int DONWLOAD_SUCCESS = 3; // 下载成功
        int SAVE_FILE_FAILED = 4; // 保存文件失败
    }

    /**
     * 下载文件
     */
    public static FileDownloadAndSaveBean downloadFile(Context context, UploadHeaders header,
                                                       String urlPath, String fileType) {
        // The status starts as DONWLOAD_FAILED, so a missing client, a non-200 code, a missing
        // body or an IOException all return this bean as is.
        FileDownloadAndSaveBean result = new FileDownloadAndSaveBean();
        result.setDownloadStatus(ResultCode.DONWLOAD_FAILED);
        final OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient(context);
        if (okHttpClient == null) {
            LogPetalPay.warn(TAG, "okHttpClient is null", false);
            return result;
        }

        Response uploadResponse = null;
        try {
            // Every header value comes from UploadHeaders, so header must be non-null. OkHttp
            // rejects null header values and malformed URLs with unchecked exceptions, and these
            // are not caught here because only IOException is handled.
            final Request request = new Request.Builder()
                    .url(urlPath)
                    .addHeader("Authorization", header.getAuthorization())
                    .addHeader("x-amz-client-request-id", header.getRequestId())
                    .addHeader("x-amz-date", header.getAmzDate())
                    .addHeader("Content-Type", header.getContentType())
                    .addHeader("Host", header.getHost())
                    .addHeader("x-amz-content-sha256", header.getSha256())
                    .addHeader("user-agent", header.getUserAgent())
                    .build();

            //创建Call任务
            final Call call = okHttpClient.newCall(request);

            //同步执行请求并获取响应
            uploadResponse = call.execute();

            if (uploadResponse != null) {
                LogPetalPay.info(TAG, "downloadFile response.code is " + uploadResponse.code(), false);
                // Only HTTP 200 counts as a download; any other code keeps DONWLOAD_FAILED.
                if (uploadResponse.code() == HttpURLConnection.HTTP_OK) { // 下载成功
                    final ResponseBody responseBody = uploadResponse.body();
                    if (responseBody != null) {
                        // bytes() loads the whole body into memory before anything is written to
                        // disk.
                        final byte[] bodyByte = responseBody.bytes();
                        if (bodyByte != null) {
                            LogPetalPay.info(TAG, "downloadFile responseBody length is  " + bodyByte.length, false);
                            // The saveFile bean replaces the initial one entirely, so its status
                            // becomes SAVE_FILE_FAILED or DONWLOAD_SUCCESS.
                            result = saveFile(context, bodyByte, fileType);
                        }
                    }
                }
            }
        } catch (IOException ioException) {
            LogPetalPay.error(TAG, "IOException");
        } finally {
            // Closing the response releases the connection on both the success and the exception
            // paths.
            if (uploadResponse != null) {
                uploadResponse.close();
            }
        }
        LogPetalPay.info(TAG, "downloadFile resultCode is " + result.getDownloadStatus(), false);
        return result;
    }

    private static FileDownloadAndSaveBean saveFile(Context context, byte[] input, String fileType) {
        // For a fileType other than "BILL" or "DATACOPY", the directory and file name both stay
        // "". Opening that empty path fails with FileNotFoundException, so the status stays
        // SAVE_FILE_FAILED.
        String filePathDir = "";

        FileDownloadAndSaveBean result = new FileDownloadAndSaveBean();
        result.setDownloadStatus(ResultCode.SAVE_FILE_FAILED);
        if (TextUtils.equals(fileType, "BILL")) {
            //华为支付账单地址
            filePathDir = PetalPayTempStorageFileUtil.getBillSaveFilesDirPath(context);
        }

        if (TextUtils.equals(fileType, "DATACOPY")) {
            //华为支付数据副本地址
            filePathDir = PetalPayTempStorageFileUtil.getDataCopySaveFilesDirPath(context);
        }

        File fileDirs = new File(filePathDir);
        // The mkdirs result is only logged; if it fails, the later file open fails and reports
        // SAVE_FILE_FAILED.
        if (!fileDirs.exists()) {
            boolean isCreate = fileDirs.mkdirs();
            LogPetalPay.info(TAG, "saveFile: isCreate = " + isCreate, false);
        }
        String fileName = "";

        //拼接文件名称-账单
        if (TextUtils.equals(fileType, "BILL")) {
            // The name is "HuaweiPay_Bill_" plus the current time as yyyy-MM-ddHHmmss, with no
            // separator between date and time, then ".xls". Two saves in the same second get the
            // same name, and FileOutputStream overwrites the earlier file.
            final StringBuilder stringBuffer = new StringBuilder("HuaweiPay_Bill_");
            final String fileCreateTime = PetalPayTimeUtil.timeToDateByFormat(System.currentTimeMillis(),
                    "yyyy-MM-ddHHmmss");
            stringBuffer.append(fileCreateTime).append(".xls");
            fileName = stringBuffer.toString();
        }

        //拼接文件名称-数据副本
        if (TextUtils.equals(fileType, "DATACOPY")) {
            final StringBuilder stringBuffer = new StringBuilder("HuaweiPay_DataCopy_");
            final String fileCreateTime = PetalPayTimeUtil.timeToDateByFormat(System.currentTimeMillis(),
                    "yyyy-MM-ddHHmmss");
            stringBuffer.append(fileCreateTime).append(".pdf");
            fileName = stringBuffer.toString();
        }

        // The size cap applies to data copies only: 524288000 bytes is 500 × 1024 × 1024, or 500
        // MiB. Larger bodies are rejected before any file is opened, although the directory may
        // already have been created.
        if (TextUtils.equals(fileType, "DATACOPY")) {
            if (input.length > 524288000) {
                LogPetalPay.warn(TAG, "saveFileDataCopy: file.length exceeds the limit.", false);
                result.setDownloadStatus(ResultCode.SAVE_FILE_FAILED);
                return result;
            }
        }
        // The directory and name are joined with no separator, so filePathDir must already end
        // with one for the file to land inside that directory.
        File file = new File(filePathDir + fileName);
        OutputStream outFileStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // Both values are set before writing, so they are returned even when the write fails.
        result.setFilePath(fileName);
        result.setFileName(filePathDir);
        try {
            outFileStream = new FileOutputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(input);
            byteArrayOutputStream.writeTo(outFileStream);
            // Success is recorded only after writeTo returns without an exception; any failure
            // leaves SAVE_FILE_FAILED.
            result.setDownloadStatus(ResultCode.DONWLOAD_SUCCESS);
        } catch (FileNotFoundException fileNotFoundException) {
            LogPetalPay.error(TAG, "saveFileDataCopy FileNotFoundException");
        } catch (IOException ioException) {
            LogPetalPay.error(TAG, "saveFileDataCopy IOException");
        } finally {
            // Both streams are closed in finally, whether or not the write succeeded.
            IOUtils.closeQuietly(byteArrayOutputStream);
            IOUtils.closeQuietly(outFileStream);
        }
        return result;
    }
}
