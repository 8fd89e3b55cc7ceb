/*
 * An activity that adds nothing to MyTrafficCardManagerActivity and uses its card management
 * screen unchanged.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.view;

public class RideSecondCardPagActivity extends MyTrafficCardManagerActivity
{
}
