/*
 * Base view model for card-face pages. It turns groups of card faces, keyed by product id, into a
 * flat list of rows: a title row followed by a block row for each group, added to data in one
 * call. It also handles the button on a card face. A face with status 0 starts a download, status
 * 4 is ignored while it downloads, and any other status is applied through PostCardFaceManager.
 * When an apply reports a last item back, dealLastItem resets that item in the live data.
 * Subclasses decide how many items each block shows, which layout manager type a block uses, and
 * the count above which a title gets its "more" flag.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DownLoadModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.CardFaceDownloadCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseBuscardCoverViewModel<VD extends BaseMvvmData, M> extends BaseMvvmViewModel<VD, M> {
    private static final String TAG = BaseBuscardCoverViewModel.class.getSimpleName();
    private boolean dataLoaded = false;

    /**
     * Number of the group's items to show in its block. The loop in buildBlockItems indexes items
     * up to this count, so it must not exceed the size it is given.
     */
    protected abstract int getBlockItemCount(String str, int i);

    protected abstract int getBlockLayoutManager(String str);

    /**
     * A title's more flag is set only when its group has strictly more items than this.
     */
    protected abstract int getBlockMoreCount();

    protected BaseBuscardCoverViewModel(Context context) {
        super(context);
    }

    /**
     * Finds the first row that contains the given product id and resets that item: it clears the
     * user product name and id, sets the download status to 1 and marks the item unapplied. It
     * then refreshes the live data once and stops searching.
     */
    protected void dealLastItem(String str) {
        for (Object obj : this.data.getLiveData()) {
            if (obj instanceof ItemBean) {
                TrafficCoverItem contains = ((ItemBean) obj).contains(str);
                if (contains != null) {
                    contains.setUserProductName(null);
                    contains.setUserProductId(null);
                    contains.getDownLoadData().setStatus(1);
                    contains.setApplied(false);
                    this.data.updataLiveData();
                    return;
                }
            }
        }
    }

    /**
     * Groups with a null or empty list are skipped, and a block row is built only after its title
     * row has been built. For example, groups ("general", 3 items) and ("p1", empty) produce two
     * rows, the title and block for "general". All rows are handed to data in a single addData
     * call at the end.
     */
    protected void updateUI(List<Pair<String, List<TrafficCoverItem>>> productListPairs) {
        Iterator<Pair<String, List<TrafficCoverItem>>> it = productListPairs.iterator();
        List items = new ArrayList<>();
        while (it.hasNext()) {
            Pair<String, List<TrafficCoverItem>> item = it.next();
            String productId = item.first;
            List<TrafficCoverItem> cardfacelist = (List) item.second;
            if (cardfacelist != null && !cardfacelist.isEmpty()) {
                ItemBean titleBean = buildTitleBlock(productId, cardfacelist);
                if (titleBean == null) {
                    LogC.i(TAG, "updateUI build title block failed");
                } else {
                    items.add(titleBean);
                    LogC.i(TAG, "BuscardCoverViewModel updateUI build " + productId + " block");
                    ItemBean blockBean = buildBlockItems(productId, cardfacelist);
                    if (blockBean == null) {
                        LogC.i(TAG, "updateUI build block failed");
                    } else {
                        items.add(blockBean);
                    }
                }
            }
        }
        this.data.addData(items);
    }

    protected ItemBean buildTitleBlock(String productId, List<TrafficCoverItem> items) {
        String more;
        LogC.i(TAG, "BaseBuscardCoverViewModel updateUI build title");
        int blockMorceCount = getBlockMoreCount();
        // The "general" group gets a fixed title. Any other id is looked up in the card product
        // cache and gets a subtitle that includes the product name, or an empty title if the
        // product is not cached.
        if ("general".equals(productId)) {
            more = this.context.getResources().getString(R.string.traffic_cover_title);
        } else {
            CardProductInfoItem productItem = Router.getCardAndIssuerInfoCacheApi(this.context).cacheCardProductInfoItem(productId);
            if (productItem != null) {
                more = this.context.getResources().getString(R.string.traffic_cover_block_subtitle, productItem.getProductName());
            } else {
                more = "";
            }
        }
        LogC.i(TAG, "BuscardCoverViewModel updateUI build title");
        ItemBean itemBean = new ItemBean();
        itemBean.setContentType("title");
        itemBean.setTitle(more);
        // With a threshold of 4, a group of 5 items sets more to true and a group of 4 leaves it
        // false.
        itemBean.setMore(items.size() > blockMorceCount);
        itemBean.setProductId(productId);
        return itemBean;
    }

    protected ItemBean buildBlockItems(String productId, List<TrafficCoverItem> items) {
        ItemBean blockBean = new ItemBean();
        blockBean.setContentType(productId);
        blockBean.setItemLayoutId(R.layout.traffic_card_cover_item_layout);
        blockBean.setProductId(productId);
        blockBean.setLayoutManagerType(getBlockLayoutManager(blockBean.getContentType()));
        blockBean.setVariableId(BR.trafficCoverItem);
        // copyTo is called with the view model's reportBean before this new bean is handed to the
        // block's presenter.
        CardfaceReportBean gpsReportBean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        gpsReportBean.copyTo(this.reportBean);
        blockBean.setItemPresent(new MulitItemPresent(this.context, 1, this, TrafficCoverConstance.PageType.MyCover, gpsReportBean));
        // The subclass decides how many items the block shows, and only that many are turned into
        // rows.
        int showCount = getBlockItemCount(blockBean.getContentType(), items.size());
        // The target card is looked up once per block. When there is none, each shown item hides
        // its button and is given a "common" group product.
        TACardInfo taCard = TrafficCoverUtils.getTargetCard(this.context, IntelligentSwitchCardUtil.isSwitchOn(this.context), false);
        for (int i = 0; i < showCount; i++) {
            ItemBean iBean = new ItemBean();
            TrafficCoverItem item = items.get(i);
            if (taCard == null) {
                item.setNeedShowBtn(false);
                item.setGroupProductItem(new GroupProductItem("common", null, null));
            }
            LogC.i(TAG, "buildBlockItems " + item.getCardFaceName() + " " + item.getDownLoadData().getStatus());
            iBean.setCoverItem(items.get(i));
            blockBean.add(iBean);
        }
        return blockBean;
    }

    /**
     * Dispatches on the item's download status: 0 starts a download, 4 is only logged, and any
     * other value applies the card face. Each of the two action branches sends an analytics report
     * tagged "1" for download or "2" for apply, but only when reportBean is set.
     */
    public void startDownLoad(View view, TrafficCoverItem item, int position, int pageType) {
        if (item.getDownLoadData().getStatus() == 0) {
            // The status moves to 4 before the download starts, so another tap on the same item
            // falls into the "downloading" branch instead of starting a second download.
            item.getDownLoadData().setStatus(4);
            DownLoadModel model = new DownLoadModel(view.getContext(), item, 1, new CardFaceDownloadCallBack(item));
            model.startDownLoad();
            item.getDownLoadData().setPosition(0);
            if (this instanceof BuscardCoverViewModel) {
                // The binding-sync flag is raised only when this is the BuscardCoverViewModel
                // subclass.
                TrafficCardFaceModel.setNeedSyncBinding(true);
            }
            if (this.reportBean != null) {
                this.reportBean.setBehavior("1");
                NfcHianalyticsUtil.onReportForCardFaceShop(this.context, this.reportBean.getEvent(), this.reportBean.getMap());
            }
        } else if (item.getDownLoadData().getStatus() == 4) {
            LogC.i(TAG, "ItemAdapter onButtonClick item is downloading");
        } else {
            // When the apply reports a last item, the callback resets it through dealLastItem.
            new PostCardFaceManager(view.getContext()).postCardFace(item, new ApplyCardFaceCallBack() {
                @Override
                public void notifyLastItem(String productId) {
                    BaseBuscardCoverViewModel.this.dealLastItem(productId);
                }
            });
            if (this.reportBean != null) {
                this.reportBean.setBehavior("2");
                NfcHianalyticsUtil.onReportForCardFaceShop(this.context, this.reportBean.getEvent(), this.reportBean.getMap());
            }
        }
    }
}
