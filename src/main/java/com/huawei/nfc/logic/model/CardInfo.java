package com.huawei.nfc.logic.model;

import java.io.Serializable;

/**
 * One NFC card as the card detail and card instruction screens show it. Passed between screens in
 * a Bundle, so it is Serializable.
 */
public class CardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cardId;

    public String cardType;

    public String logoKey;

    /** -1 or 2: not opened, 4: opening interrupted, 5: opened. */
    public int status = -1;

    /** 1 shows the balance. */
    public int balanceVisible;

    /** In fen. */
    public long balance;

    public String description;
}
