/*
 * A cover view model that keeps every item of a block and loads local database results into a
 * TrafficCoverData. It supplies its own data and model through factory methods. createData and
 * createModel only delegate to createCoverData and createFaceModel, so a subclass can swap either
 * object by overriding just that factory.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.util.Pair;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.CardFaceUIArgsManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.TrafficCoverData;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MineMoreViewModel extends BaseBuscardCoverViewModel implements TrafficCardFaceModelCallBack {
    public MineMoreViewModel(Context context) {
        super(context);
    }

    protected TrafficCardFaceModel createFaceModel() {
        return new TrafficCardFaceModel();
    }

    protected TrafficCoverData createCoverData() {
        return new TrafficCoverData();
    }

    /**
     * Ignores the string and returns the given value unchanged: the "more" page shows every item.
     */
    @Override
    protected int getBlockItemCount(String s, int i) {
        return i;
    }

    /**
     * Returns 2 for every block, whatever its key.
     */
    @Override
    protected int getBlockLayoutManager(String s) {
        return 2;
    }

    @Override
    public void loadLocalDbDataCallBack(List<Pair<String, List<TrafficCoverItem>>> list) {
        // Only the first pair's list is used. A null list, a list with no entries, or a first
        // entry whose list is null leaves the data untouched.
        Iterator<Pair<String, List<TrafficCoverItem>>> iterator = list == null ? null : list.iterator();
        List<TrafficCoverItem> currentCovers = iterator != null && iterator.hasNext() ? iterator.next().second : null;
        if (currentCovers == null) {
            return;
        }
        // Sorts the caller's list in place by the items' natural order before adding it, so the
        // caller's list is reordered as well.
        Collections.sort(currentCovers);
        ((TrafficCoverData) data).addData(currentCovers);
    }

    @Override
    protected int getBlockMoreCount() {
        // Read from the CardFaceUIArgsManager singleton on each call and not cached here.
        return CardFaceUIArgsManager.getInstance(context).getMoreCount();
    }

    public void onRefresh() {
    }

    @Override
    public BaseMvvmData createData() {
        return createCoverData();
    }

    @Override
    public Object createModel() {
        return createFaceModel();
    }
}
