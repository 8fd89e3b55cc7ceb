/*
 * Empty response type adding no fields or methods to ServerAccessBaseResponse.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ApplyRideCodeResponse extends ServerAccessBaseResponse
{
}
