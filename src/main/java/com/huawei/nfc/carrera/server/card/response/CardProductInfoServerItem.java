package com.huawei.nfc.carrera.server.card.response;

/**
 * One product of the card server's product info reply; the fields are those of the wallet
 * server's product item.
 */
public class CardProductInfoServerItem extends com.huawei.server.uniwallet.response.CardProductInfoServerItem {
}
