/*
 * Callback for the card picker: either cancelled, or a card chosen by its list position.
 */
package com.huawei.wallet.business.paychange.function.openapppay.common;

public abstract interface SelectCardComplete
{
    public abstract void onCancel();

    public abstract void onCardSelected(int position);
}
