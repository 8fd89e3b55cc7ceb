/*
 * Empty subclass of BaseResponse that adds no fields or methods of its own.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

public class ConsumeConformResponse extends BaseResponse {
}
