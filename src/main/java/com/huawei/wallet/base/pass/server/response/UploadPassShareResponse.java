package com.huawei.wallet.base.pass.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Reply of "upload.pass.share": the return code and description only.
 */
public class UploadPassShareResponse extends CardServerBaseResponse {
}
