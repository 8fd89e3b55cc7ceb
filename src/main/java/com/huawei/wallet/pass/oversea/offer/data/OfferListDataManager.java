/*
 * Loads stored pass records for a list of related pass ids and hands them to a callback. loadData
 * runs on the caller's thread and queries PassOperateManager once per id, by type id and id. It
 * wraps the first matching row as an IPassData through toPassData and reports the collected list
 * with one notifyResult call. Ids with no stored row are dropped, so the result can be shorter
 * than the input.
 */
package com.huawei.wallet.pass.oversea.offer.data;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;

import java.util.ArrayList;
import java.util.List;

public class OfferListDataManager {
    private IPassDataCallback callback;
    private Context context;

    public OfferListDataManager(Context context2, IPassDataCallback callback2) {
        this.context = context2;
        this.callback = callback2;
    }

    public void loadData(List<CardRelatedPassIdsInfo> ids) {
        List<IPassData> datas = new ArrayList<>();
        // A null or empty id list skips the queries but still reports an empty, non-null list.
        if (ids != null && ids.size() > 0) {
            for (CardRelatedPassIdsInfo one : ids) {
                List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassDataByClassId(one.getTypeId(), one.getId());
                if (passDBInfos != null && passDBInfos.size() > 0) {
                    // Only the first row is used when a query returns several.
                    datas.add(toPassData(passDBInfos.get(0)));
                }
            }
        }
        this.callback.notifyResult(datas);
    }

    private IPassData toPassData(PassDBInfo passDBInfo) {
        // The row becomes the main-table part of a fresh MainSubTableInfo; nothing else is set on
        // it.
        MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
        mainSubTableInfo.setmPassDBInfo(passDBInfo);
        IPassDataImpl iPassData = new IPassDataImpl();
        iPassData.setPassDBInfo(mainSubTableInfo);
        return iPassData;
    }
}
