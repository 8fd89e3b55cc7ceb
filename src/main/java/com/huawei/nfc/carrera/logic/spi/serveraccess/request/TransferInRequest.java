/*
 * Declares no members of its own, so it carries only the BaseRequest fields.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class TransferInRequest extends BaseRequest {
}
