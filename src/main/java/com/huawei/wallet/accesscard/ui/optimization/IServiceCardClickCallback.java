/*
 * Callback contract for reacting when the user taps an AddKeyServiceCard.
 */
package com.huawei.wallet.accesscard.ui.optimization;

import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;

public interface IServiceCardClickCallback
{
    void onServiceCardClick(AddKeyServiceCard card);
}
