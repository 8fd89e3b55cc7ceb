package com.huawei.wallet.medicarecard.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * AuthorizeTask AuthorizeResponse
 *
 */
public class AuthorizeResponse extends CardServerBaseResponse {
}
