/*
 * Builds the card-face shop list for one group product. loadLocalFaceRes checks the local album
 * database: on a first load it syncs market resources and continues in SyncMarketResCallback,
 * otherwise it loads cached resources at once and syncs in the background. The callbacks come back
 * through the static dispatch methods, and each path ends in handleAlbumData. That method turns
 * every non-empty album into a title row plus a vertical, grid or horizontal block, chosen by the
 * album's layout string, and appends them all to TrafficCoverData. setGroupProductItem should come
 * before loading, because the group id picks both the database key and the item status.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.CardFaceUIArgsManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadLocalQuickAppCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.TrafficCoverData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.MarketResCallback;
import unnamed.MarketResLoadCallback;
import unnamed.SyncMarketResCallback;

public class BuscardCoverViewModel extends BaseBuscardCoverViewModel<TrafficCoverData, TrafficCardFaceModel> implements LoadLocalQuickAppCallBack {
    public static final int CONDITION_FLAG_LOAD_LOCAL_QUICK_APP_RES = 2;
    private static final String tag = BuscardCoverViewModel.class.getName();
    /**
     * May be null; the database key then falls back to "common" and market calls get a null group
     * id.
     */
    private GroupProductItem groupProductItem;
    private final Handler handler;

    public BuscardCoverViewModel(Context context, Handler handler2) {
        super(context);
        this.handler = handler2;
    }

    public void setGroupProductItem(GroupProductItem groupProductItem2) {
        this.groupProductItem = groupProductItem2;
    }

    public void loadLocalFaceRes() {
        String str;
        String str2;
        GroupProductItem groupProductItem2 = this.groupProductItem;
        // Example: group id "A1" queries key "A1" and loads group "A1"; a null item or empty id
        // queries "common" and passes null to the model.
        if (groupProductItem2 == null || TextUtils.isEmpty(groupProductItem2.getGroupId())) {
            str = null;
            str2 = "common";
        } else {
            str = this.groupProductItem.getGroupId();
            str2 = this.groupProductItem.getGroupId();
        }
        // An empty stored value means nothing is cached for this key, so the list waits for the
        // sync to finish; the callback is given the database key, not the group id.
        if (TextUtils.isEmpty(TrafficCardFaceDbManager.getInstance(this.context).queryAlbumDbValue(str2))) {
            LogC.i(tag, "loadLocalFaceRes first load this groupProductid " + str);
            this.model.syncMarketRes(this.context, str, new SyncMarketResCallback(this, str2));
            return;
        }
        // Cached albums are shown first, then a sync with a null callback refreshes storage
        // without rebuilding the current list.
        this.model.loadMarketRes(this.context, str, new MarketResCallback(this));
        this.model.syncMarketRes(this.context, str, null);
    }

    private void loadMarketResForGroup(String str, List<AlbumItem> list) {
        // Builds the list from a fresh loadMarketRes call for the group, delivered through
        // MarketResLoadCallback.
        this.model.loadMarketRes(this.context, str, new MarketResLoadCallback(this));
    }

    private void handleAlbumDataFromCallback(List<AlbumItem> list) {
        handleAlbumData(list);
    }

    private void handleAlbumDataFromResult(List<AlbumItem> list) {
        handleAlbumData(list);
    }

    private void handleAlbumData(List<AlbumItem> list) {
        // An empty or null album list adds nothing to the data.
        if (ListUtils.isEmpty(list)) {
            LogC.i(tag, "handlerAlbumData albumItems empty");
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (AlbumItem albumItem : list) {
            // Albums without cards get no title row either.
            if (!ListUtils.isEmpty(albumItem.getCardList())) {
                arrayList.add(buildAlbumTitle(albumItem));
                // Layout "2" is vertical and "3" is grid; any other value, null included, falls
                // through to horizontal.
                if (TextUtils.equals("2", albumItem.getLayout())) {
                    addVerticalAlbum(arrayList, albumItem);
                } else if (TextUtils.equals("3", albumItem.getLayout())) {
                    addGridAlbum(arrayList, albumItem);
                } else {
                    addHorizontalAlbum(arrayList, albumItem);
                }
            }
        }
        // All rows are added in one call after the loop, so a partly built list is never visible.
        this.data.addData(arrayList);
    }

    private void addVerticalAlbum(List<ItemBean> list, AlbumItem albumItem) {
        String str = tag;
        LogC.i(str, "handlerVerticalAlbum album " + albumItem.toString());
        ItemBean itemBean = new ItemBean();
        itemBean.setContentType(albumItem.getLayout());
        itemBean.setItemLayoutId(R.layout.traffic_card_cover_right_2_margin_icon);
        itemBean.setLayoutManagerType(2);
        itemBean.setVariableId(BR.trafficCoverItem);
        CardfaceReportBean cardfaceReportBean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        cardfaceReportBean.copyTo(this.reportBean);
        itemBean.setItemPresent(new MulitItemPresent(this.context, 1, this, TrafficCoverConstance.PageType.Album, cardfaceReportBean));
        // Shows at most commentCount covers. Example: commentCount 4 with 3 cards shows 3, and
        // with 10 cards shows 4.
        int commentCount = CardFaceUIArgsManager.getInstance(this.context).getCommentCount();
        if (!ListUtils.isEmpty(albumItem.getCardList()) && albumItem.getCardList().size() < commentCount) {
            commentCount = albumItem.getCardList().size();
        }
        // Status is computed against the current group product before each cover is wrapped by
        // TrafficCoverUtils.
        List<TrafficCoverItem> updataItemStatus = this.model.updataItemStatus(this.context, albumItem.getCardList(), this.groupProductItem);
        for (int i = 0; i < commentCount; i++) {
            ItemBean itemBean2 = new ItemBean();
            itemBean2.setCoverItem(TrafficCoverUtils.handlerCardFaceItem(updataItemStatus.get(i), this.groupProductItem));
            itemBean.add(itemBean2);
        }
        list.add(itemBean);
    }

    private void addGridAlbum(List<ItemBean> list, AlbumItem albumItem) {
        LogC.i(tag, "handleGridAlbum album " + albumItem.toString());
        ItemBean itemBean = new ItemBean();
        itemBean.setContentType(albumItem.getLayout());
        itemBean.setLayoutManagerType(4);
        itemBean.setVariableId(BR.ItemBean);
        CardfaceReportBean cardfaceReportBean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        cardfaceReportBean.copyTo(this.reportBean);
        itemBean.setItemPresent(new MulitItemPresent(this.context, 1, this, TrafficCoverConstance.PageType.Album, cardfaceReportBean));
        itemBean.setItemLayoutId(R.layout.traffic_cover_block_layout);
        // The grid fills at most one screen, capped at the album's card count.
        int oneScreenCount = CardFaceUIArgsManager.getInstance(this.context).getOneScreenCount();
        if (albumItem.getCardList().size() < oneScreenCount) {
            oneScreenCount = albumItem.getCardList().size();
        }
        int commentCount = CardFaceUIArgsManager.getInstance(this.context).getCommentCount();
        // Items per row; doubled when the screen status is 1.
        int rowSize = 1 == UiUtil.getScreenStatus(this.context) ? commentCount * 2 : commentCount;
        // Example: oneScreenCount 10 and rowSize 4 give fullRows 2, columnCount 4 and rowCount 3.
        // The third row takes indices 8 and 9, then stops at 10. With oneScreenCount 3, fullRows
        // is 0, so there is one row of 3.
        int fullRows = oneScreenCount / rowSize;
        int columnCount = fullRows == 0 ? oneScreenCount : rowSize;
        int rowCount = oneScreenCount % rowSize != 0 ? fullRows + 1 : fullRows;
        List<TrafficCoverItem> updataItemStatus = this.model.updataItemStatus(this.context, albumItem.getCardList(), this.groupProductItem);
        // Each row is its own nested ItemBean with layout manager type 5, holding up to
        // columnCount covers.
        for (int i3 = 0; i3 < rowCount; i3++) {
            ItemBean itemBean2 = new ItemBean();
            itemBean2.setLayoutManagerType(5);
            itemBean2.setItemLayoutId(R.layout.traffic_card_cover_right_2_margin_icon);
            itemBean2.setVariableId(BR.trafficCoverItem);
            itemBean2.setContentType(albumItem.getLayout());
            itemBean2.setItemPresent(new MulitItemPresent(this.context, 1, this, TrafficCoverConstance.PageType.Album, this.reportBean));
            for (int i4 = 0; i4 < columnCount; i4++) {
                // Cells are numbered row-major across full rows, so row r starts at r * rowSize.
                int i = (rowSize * i3) + i4;
                // The last row stops at the capped count.
                if (i >= oneScreenCount) {
                    break;
                }
                ItemBean itemBean3 = new ItemBean();
                itemBean3.setCoverItem(TrafficCoverUtils.handlerCardFaceItem(updataItemStatus.get(i), this.groupProductItem));
                itemBean3.setItemLayoutId(R.layout.traffic_card_cover_right_2_margin_icon);
                itemBean2.add(itemBean3);
            }
            itemBean.add(itemBean2);
        }
        list.add(itemBean);
    }

    private void addHorizontalAlbum(List<ItemBean> list, AlbumItem albumItem) {
        String str = tag;
        LogC.i(str, "handleHorizontalAlbum albumItem " + albumItem);
        ItemBean itemBean = new ItemBean();
        itemBean.setContentType(albumItem.getLayout());
        itemBean.setLayoutManagerType(1);
        itemBean.setVariableId(BR.trafficCoverItem);
        CardfaceReportBean cardfaceReportBean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        cardfaceReportBean.copyTo(this.reportBean);
        itemBean.setItemPresent(new MulitItemPresent(this.context, 1, this, TrafficCoverConstance.PageType.Album, cardfaceReportBean));
        itemBean.setItemLayoutId(R.layout.traffic_card_cover_item_hor_layout);
        // The base count here is moreCount times screenCnt, whatever layout and count are passed.
        // Example: 3 and 2 give 6, doubled to 12 when screen status is 1, then capped to 5 if the
        // album has 5 cards.
        int blockItemCount = getBlockItemCount(itemBean.getContentType(), albumItem.getCount());
        if (1 == UiUtil.getScreenStatus(this.context)) {
            blockItemCount *= 2;
        }
        if (!ListUtils.isEmpty(albumItem.getCardList()) && albumItem.getCardList().size() < blockItemCount) {
            blockItemCount = albumItem.getCardList().size();
        }
        List<TrafficCoverItem> updataItemStatus = this.model.updataItemStatus(this.context, albumItem.getCardList(), this.groupProductItem);
        for (int i = 0; i < blockItemCount; i++) {
            ItemBean itemBean2 = new ItemBean();
            itemBean2.setCoverItem(TrafficCoverUtils.handlerCardFaceItem(updataItemStatus.get(i), this.groupProductItem));
            itemBean.add(itemBean2);
        }
        list.add(itemBean);
    }

    private ItemBean buildAlbumTitle(final AlbumItem albumItem) {
        // The More link appears only when the album has more cards than moreCount. Example:
        // moreCount 3 with 4 cards shows it, and with 3 cards hides it.
        final int blockMoreCount = getBlockMoreCount();
        LogC.i(tag, "BuscardCoverViewModel updateUI build title");
        ItemBean itemBean = new ItemBean();
        itemBean.setContentType("title");
        itemBean.setTitle(albumItem.getName());
        itemBean.setMore(albumItem.getCardList().size() > blockMoreCount);
        itemBean.setMorePresent(new MorePresent() {
            @Override
            public void onMoreClick(ItemBean itemBean) {
                // Fast repeated taps are ignored.
                if (!NoDoubleClickUtils.isFastDoubleClick()) {
                    // The album id is written into the shared reportBean, so later reports from
                    // this view model carry it too.
                    BuscardCoverViewModel.this.reportBean.setAlbumId(albumItem.getAlbumId());
                    NfcHianalyticsUtil.onReportForCardFaceShop(BuscardCoverViewModel.this.context, "VIEW_EVENT_CARDFACE_ALBUM_MORE", BuscardCoverViewModel.this.reportBean.getMap());
                    Intent intent = new Intent();
                    // Opens the more-covers screen by explicit class name, passing the group, flag
                    // 2, the album title and its id.
                    intent.setClassName("com.huawei.wallet", "com.huawei.wallet.transportationcard.carrera.buscardcover.view.BusCardMoreActivity");
                    intent.putExtra("groupProductItem", BuscardCoverViewModel.this.groupProductItem);
                    intent.putExtra("flag", 2);
                    intent.putExtra("title", albumItem.getName());
                    intent.putExtra("albumId", albumItem.getAlbumId());
                    SafeStartActivityUtil.startActivity(BuscardCoverViewModel.this.context, intent);
                }
            }
        });
        return itemBean;
    }

    @Override
    protected TrafficCardFaceModel createModel() {
        return new TrafficCardFaceModel();
    }

    @Override
    protected TrafficCoverData createData() {
        return new TrafficCoverData();
    }

    public void initCardBanner(int i) {
        String str;
        // Only type 0 with a group item uses the group-specific key, for example
        // "traffic_card_cover_A1"; everything else shares "traffic_card_cover". The type is
        // forwarded to ServiceCardUtil.loadData with the handler.
        if (i != 0 || this.groupProductItem == null) {
            str = "traffic_card_cover";
        } else {
            str = "traffic_card_cover_" + this.groupProductItem.getGroupId();
        }
        ServiceCardUtil.loadData(this.context, str, this.handler, i);
    }

    @Override
    protected int getBlockItemCount(String str, int i) {
        // Both arguments are ignored; the result depends only on the UI args manager.
        return CardFaceUIArgsManager.getInstance(this.context).getMoreCount() * CardFaceUIArgsManager.getInstance(this.context).getScreenCnt();
    }

    @Override
    protected int getBlockMoreCount() {
        // This threshold decides whether buildAlbumTitle shows the More link.
        return CardFaceUIArgsManager.getInstance(this.context).getMoreCount();
    }

    // Entry points for the market resource callbacks.
    public static void dispatchLoadMarketRes(BuscardCoverViewModel viewModel, String str, List list) {
        viewModel.loadMarketResForGroup(str, list);
    }

    /**
     * The callback path and the result path both reach the same handleAlbumData.
     */
    public static void dispatchAlbumDataFromCallback(BuscardCoverViewModel viewModel, List list) {
        viewModel.handleAlbumDataFromCallback(list);
    }

    public static void dispatchAlbumDataFromResult(BuscardCoverViewModel viewModel, List list) {
        viewModel.handleAlbumDataFromResult(list);
    }

    @Override
    protected int getBlockLayoutManager(String str) {
        // Returns 0 for every layout string.
        return 0;
    }

    @Override
    public void getCardOpenAbilityFromLocal(Map<String, CityCoverServiceBean> map) {
    }
}
