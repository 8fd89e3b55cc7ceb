/*
 * A subclass of DicItem with no added fields or methods, giving this module its own type.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeDicItem extends DicItem {
}
