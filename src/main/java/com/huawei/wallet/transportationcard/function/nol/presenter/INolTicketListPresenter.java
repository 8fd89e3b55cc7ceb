/*
 * Declares the ticket list calls: checking an issuer's unfinished ticket order and reading the
 * card's tickets.
 */
package com.huawei.wallet.transportationcard.function.nol.presenter;

import android.content.Context;

public interface INolTicketListPresenter
{
  public abstract void checkUnfinishedTicketOrder(Context context, String issuerId);

  public abstract void queryNolTicketList(String aid, String productId);
}
