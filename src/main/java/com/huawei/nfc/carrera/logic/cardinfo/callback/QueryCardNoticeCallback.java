package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.server.card.model.CardNotice;

import java.util.List;

/**
 * Receives a list of card notices. It carries the BaseCallback codes but passes no result code.
 */
public interface QueryCardNoticeCallback extends BaseCallback {
  public void onCardNotices(List<CardNotice> cardNotices);
}
