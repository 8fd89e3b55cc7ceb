/*
 * Binding data whose items are search entries. It adds no members to its base.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;

public class AssociativeData extends BaseMvvmData<SearchItem> {

}
