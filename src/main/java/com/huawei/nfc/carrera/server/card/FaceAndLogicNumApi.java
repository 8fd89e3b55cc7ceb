/*
 * Getter and setter pairs for a card number and a logic card number.
 */
package com.huawei.nfc.carrera.server.card;

public interface FaceAndLogicNumApi {

    String getCardNo();

    String getLogicCardNo();

    void setCardNo(String str);

    void setLogicCardNo(String str);
}
