package com.huawei.petalpay.userapp.function.eddfile.http.server;

/**
 * File upload service
 *
 */

public interface EddUploadFileService {

}
