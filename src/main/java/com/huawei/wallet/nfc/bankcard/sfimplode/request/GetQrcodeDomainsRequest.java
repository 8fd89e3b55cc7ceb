/*
 * Adds no fields, so the domains request carries only what CardServerBaseRequest holds.
 */
package com.huawei.wallet.nfc.bankcard.sfimplode.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetQrcodeDomainsRequest
  extends CardServerBaseRequest
{
}
