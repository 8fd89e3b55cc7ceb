package com.huawei.wallet.accesscard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * modify access card
 *
 */
public class ModifyAccessCardResponse extends CardServerBaseResponse
{
}
