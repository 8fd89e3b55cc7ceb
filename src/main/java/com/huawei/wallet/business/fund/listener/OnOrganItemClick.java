/*
 * Click callback for an organ list item, passing the clicked view, its position and the backing
 * list.
 */
package com.huawei.wallet.business.fund.listener;

import android.view.View;

import com.huawei.wallet.business.fund.entity.FundOrganEntity;

import java.util.List;

public interface OnOrganItemClick {
    void onItemClick(View view, int position, List<FundOrganEntity> list);
}
