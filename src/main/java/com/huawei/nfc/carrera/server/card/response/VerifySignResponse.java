/*
 * Adds no members of its own, so it carries only what CardServerBaseResponse holds.
 */
package com.huawei.nfc.carrera.server.card.response;

public class VerifySignResponse extends CardServerBaseResponse {}
