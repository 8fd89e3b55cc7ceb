/*
 * Handles clicks on cover items in a list. An item click sends an analytics report when a report
 * bean is present and opens the cover detail screen carrying the item and page type. A download
 * click is forwarded to the shared view model with the click's index and this presenter's own
 * position. Both actions do nothing for items with no TrafficCoverItem or whose content type is
 * "inValid". Subclasses reuse context, reportBean and pageType.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BaseBuscardCoverViewModel;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MulitItemPresent implements BaseCoverItemPresent<ItemBean> {
    public static final String INTENT_KEY_TRAFFIC_ITEM = "intent_key_traffic_item";
    private static final String TAG;
    protected final Context context;
    /**
     * Fixed at construction and sent with every download, apart from the index each click
     * supplies; onItemClick's parameter of the same name shadows it.
     */
    private int position;
    /**
     * May be null; onItemClick checks before reporting.
     */
    protected final CardfaceReportBean reportBean;
    protected TrafficCoverConstance.PageType pageType;
    private final BaseBuscardCoverViewModel viewModel;

    static {
        TAG = MulitItemPresent.class.getSimpleName();
    }

    public MulitItemPresent(Context context, int position, BaseBuscardCoverViewModel viewModel, TrafficCoverConstance.PageType pageType, CardfaceReportBean reportBean) {
        this.position = position;
        this.context = context;
        this.viewModel = viewModel;
        this.pageType = pageType;
        this.reportBean = reportBean;
    }

    @Override
    public void onItemClick(View view, int position, ItemBean item) {
        // Repeated taps on the same view id inside the double-click window are dropped before any
        // other work.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        TrafficCoverItem trafficCoverItem = item.getCoverItem();
        if (trafficCoverItem == null) {
            LogC.i(TAG, "MulitItemPresent onDownLoadClick itembean is not item");
        } else if ("inValid".equals(item.getContentType())) {
        } else {
            if (this.reportBean != null) {
                NfcHianalyticsUtil.onReportForCardFaceShop(this.context, this.reportBean.getEvent(), this.reportBean.getMap());
            }
            jumpToDetailActivity(trafficCoverItem);
        }
    }

    /**
     * The detail activity is addressed by literal package and class names, so renaming that
     * activity means updating these strings; "from" carries the page type and
     * INTENT_KEY_TRAFFIC_ITEM the cover.
     */
    protected void jumpToDetailActivity(TrafficCoverItem item) {
        if (item == null) {
            LogC.i(TAG, "BuscardCoverSelectedFragment jumpToDetailActivity item is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.transportationcard.carrera.buscardcover.view.BusCardCoverDetailActivity");
        intent.putExtra("from", this.pageType);
        intent.putExtra(INTENT_KEY_TRAFFIC_ITEM, item);
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    @Override
    public void onDownLoadClick(View view, int index, ItemBean item) {
        TrafficCoverItem trafficCoverItem = item.getCoverItem();
        if (trafficCoverItem == null) {
            LogC.i(TAG, "MulitItemPresent onDownLoadClick itembean is not item");
        } else if (!"inValid".equals(item.getContentType())) {
            this.viewModel.startDownLoad(view, trafficCoverItem, index, this.position);
        }
    }
}
