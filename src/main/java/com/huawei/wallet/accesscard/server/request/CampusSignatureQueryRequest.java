package com.huawei.wallet.accesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * The signature query of a campus card page; the task carries the card's fields.
 */
public class CampusSignatureQueryRequest extends BaseLibCardServerBaseRequest {
}
