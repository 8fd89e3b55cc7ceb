/*
 * Request for account deletion with no fields of its own; its parameters and validation come from
 * the inherited base class.
 */
package com.huawei.wallet.ui.setting.walletservice;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class DeleteAccountRequest extends BaseLibCardServerBaseRequest {

}
