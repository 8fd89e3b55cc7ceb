package com.huawei.wallet.eidcard.server.response;

/**
 * Reply of the eID cancellation; code and description carry the whole result.
 */
public class ServerAccessCancelEidResponse extends EIDCardServerBaseResponse {
}
