/*
 * Adds nothing to the base card-server reply; it only gives that reply its own type.
 */
package com.huawei.nfc.carrera.server.card.response;

public class SubmitPhoneNumberResponse extends CardServerBaseResponse {
}
