/*
 * Adds nothing to BaseRequest; it gives this request its own type while using only the inherited
 * fields and the no-argument constructor.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class TransCardCancelRestoreRequest extends BaseRequest {
}
