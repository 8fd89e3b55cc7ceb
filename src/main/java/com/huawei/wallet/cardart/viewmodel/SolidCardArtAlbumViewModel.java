/*
 * Turns locally stored solid card-face albums into a nested list of ItemBean rows for a cover
 * page, filtered by a material tab. loadSolidAlbums builds a lookup key from the view model name
 * and the card type, then asks the model for the albums. Its callback caches them in albumItems
 * and filterKey and calls processAlbumList, which picks a layout builder for each album and
 * replaces data's items. It then calls refreshCardFace(1), which updates cover items
 * asynchronously and, for a GateWayCardArtModel, reloads albums again. The builders share
 * cardBean, reportBean, model and context, so cardBean should be set before loading.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.GateWayCardArtModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.LoadSolidAlbumCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.model.factory.CardFaceItemComparatorFactory;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.viewmodel.data.SolidCoverData;
import com.huawei.wallet.cardart.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layout builders mark each block with a status code: 1 horizontal, 2 vertical, 4 grid and 8
 * fixed. Screen status 1 doubles several counts, both here and in getDefaultMaxCount.
 */
public class SolidCardArtAlbumViewModel extends BaseBuscardCoverViewModel<SolidCoverData, TrafficCardFaceModel> {
    public static final String TAG = "SolidCardArtAlbumViewModel";
    /**
     * Its card type forms the second half of the album lookup key, and it is passed to every cover
     * conversion and to applyGroupProduct.
     */
    public CardBean cardBean;
    /**
     * The material tab that is selected; an empty string means the unfiltered tab.
     */
    public String materialName;
    /**
     * The last album list delivered by the local load, kept so refreshAlbums can rebuild items
     * without reading the store again.
     */
    public List<AlbumItem> albumItems;
    /**
     * The material that albumItems was loaded with; processAlbumList receives it when
     * refreshAlbums runs.
     */
    public String filterKey;

    public SolidCardArtAlbumViewModel(Context context, String seName) {
        super(context, seName);
    }

    /**
     * switches the material tab, reloads the solid albums and reports the click.
     *
     * @param index index.
     */
    public void selectMaterialTab(int index) {
        // Index 0 clears the filter, so the load is unfiltered and the options are re-sorted. Any
        // other index reads the option at that same position in data.getOptions().
        if (index == 0) {
            materialName = "";
        } else {
            materialName = data.getOptions().get(index);
        }

        // Albums reload before the report step, so the tab still switches when reportBean is null.
        loadSolidAlbums(materialName);

        if (reportBean == null) {
            LogC.info(TAG, "click material tab, reportBean is null ");
            return;
        }

        // The first tab is reported as "ALL" rather than as the empty material name.
        if (index == 0) {
            reportBean.setMaterial("ALL");
        } else {
            reportBean.setMaterial(materialName);
        }
        NfcHianalyticsUtil.reportCardFaceShop(context, "CLICK_EVENT_MATERIAL_ITEM", reportBean.toMap());
    }

    @Override
    public SolidCoverData createData() {
        return new SolidCoverData();
    }

    @Override
    public TrafficCardFaceModel createModel() {
        return ModelFactory.createTrafficCardFaceModel(name);
    }

    public String getMaterialName() {
        return materialName;
    }

    public CardBean getCardBean() {
        return cardBean;
    }

    /**
     * Builds a grid block whose children are rows (posItem), each holding up to needColum covers.
     * The row count is the ceiling of albumMaxNumber / needColum.
     */
    public final void addGridAlbumItems(List<ItemBean> allLists, AlbumItem album, String materialName) {
        LogC.info(TAG, "handleGridAlbum album " + album.toString());
        ItemBean topTitleItem = new ItemBean();
        topTitleItem.setName(album.getLayout());
        topTitleItem.setStatus(4);
        topTitleItem.setSequence(BR.blockItem);
        CardfaceReportBean childItembean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        childItembean.copyFrom(this.reportBean);
        MulitItemPresent topTitleCoverPresent = new MulitItemPresent(context, 1, this,
                CardArtConstant.PageType.ALBUM, childItembean);
        topTitleItem.setCoverPresent(topTitleCoverPresent);
        topTitleItem.setViewType(R.layout.traffic_cover_block_layout);

        // The number of shown cards is min(card list size, totalCount). For example, 20 cards with
        // totalCount 12 gives 12.
        int maxlistItemNums =  CardFaceUIArgsManager.getInstance(context).getTotalCount();
        int albumMaxNumber = album.getCardList().size() < maxlistItemNums ? album.getCardList().size() : maxlistItemNums;
        int needColum = CardFaceUIArgsManager.getInstance(context).getCardCount();

        // Screen status 1 doubles the columns: a card count of 3 becomes 6 per row.
        if (1 == UiUtil.getScreenStatus(context)) {
            needColum = needColum * 2;
        }
        int rowNum = 0;
        // This is ceiling division: 7 cards in 3 columns gives 2 + 1 = 3 rows, and 6 cards gives
        // exactly 2.
        if (albumMaxNumber % needColum == 0) {
            rowNum = (albumMaxNumber / needColum);
        } else {
            rowNum = albumMaxNumber / needColum + 1;
        }

        for (int i = 0; i < rowNum; i++) {
            ItemBean posItem = new ItemBean();
            posItem.setStatus(5);
            posItem.setViewType(R.layout.traffic_card_cover_right_2_margin_icon);
            posItem.setSequence(BR.itemBean);
            posItem.setName(album.getLayout());
            // Rows pass this.reportBean itself, while the block gets a copy tagged with the album
            // click event.
            MulitItemPresent itemCoverPresent = new MulitItemPresent(context, 1, this,
                    CardArtConstant.PageType.ALBUM, reportBean);
            posItem.setCoverPresent(itemCoverPresent);

            // With fewer cards than one row, e.g. 2 cards in 3 columns, 2 / 3 is 0, so each row
            // loops only albumMaxNumber times.
            int mTols = needColum;
            if (albumMaxNumber / needColum == 0) {
                mTols = albumMaxNumber;
            }
            for (int j = 0; j < mTols; j++) {
                ItemBean item = new ItemBean();
                int position = i * needColum + j;
                // The last row is cut short once position reaches albumMaxNumber, e.g. the third
                // row of 7 cards in 3 columns has one child.
                if (position >= albumMaxNumber) {
                    break;
                }

                // The whole album is converted again for every cell, and only the entry at
                // position is used. No sort is applied here, unlike the horizontal and fixed
                // builders.
                List<TrafficCoverItem> coverItems = model.toCoverItems(context,
                        album.getCardList(),
                        cardBean, StringUtil.isEmpty(materialName, true), "solid", true);
                item.setCoverItem(CardArtUtils.applyGroupProduct(coverItems.get(position), cardBean));
                item.setViewType(R.layout.traffic_card_cover_right_2_margin_icon);
                posItem.addChild(item);
            }
            topTitleItem.addChild(posItem);
        }
        allLists.add(topTitleItem);
    }

    /**
     * Builds a horizontal block whose children are the first covers after sorting.
     */
    public final void addHorizontalAlbumItems(List<ItemBean> allLists, AlbumItem albumItem, String materialName) {
        LogC.info(TAG, "handleHorizontalAlbum albumItem " + albumItem);
        ItemBean topTitleItem = new ItemBean();
        topTitleItem.setName(albumItem.getLayout());
        topTitleItem.setStatus(1);
        topTitleItem.setSequence(BR.itemBean);
        // This local reportBean hides the field. The copy is made only when the field is non-null,
        // whereas the other builders copy unconditionally.
        CardfaceReportBean reportBean = new CardfaceReportBean(
                "VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        if (this.reportBean != null) {
            reportBean.copyFrom(this.reportBean);
        }
        MulitItemPresent topTitleCoverPresent = new MulitItemPresent(context,
                1,
                this, CardArtConstant.PageType.ALBUM, reportBean);
        topTitleItem.setCoverPresent(topTitleCoverPresent);
        topTitleItem.setViewType(R.layout.solid_card_cover_item_hor_layout);
        // getVisibleItemCount ignores both arguments and returns moreCount * screenCount.
        int albumMaxNumber = getVisibleItemCount(
                topTitleItem.getName(),
                albumItem.getCount()
        );
        // For example, moreCount 3 and screenCount 2 give 6, which doubles to 12 on screen status
        // 1. With 5 cards, the cap below lowers this to 5.
        if (1 == UiUtil.getScreenStatus(context)) {
            albumMaxNumber = albumMaxNumber * 2;
        }
        if (!ListUtils.isEmpty(albumItem.getCardList()) && albumItem.getCardList().size() < albumMaxNumber) {
            albumMaxNumber = albumItem.getCardList().size();
        }

        List<TrafficCoverItem> coverItems = model.toCoverItems(context,
                albumItem.getCardList(),
                cardBean, StringUtil.isEmpty(materialName, true), "solid", true);
        // Sorting happens before the first albumMaxNumber items are taken, so the shown subset is
        // the comparator's leading entries.
        Collections.sort(coverItems, CardFaceItemComparatorFactory.createComparator());
        for (int i = 0; i < albumMaxNumber; i++) {
            ItemBean item = new ItemBean();
            item.setCoverItem(CardArtUtils.applyGroupProduct(coverItems.get(i), cardBean));
            topTitleItem.addChild(item);
        }
        allLists.add(topTitleItem);
    }

    /**
     * Albums with an empty card list are dropped. Each remaining album gets a title item from
     * buildAlbumTitle, then a body chosen by layout: "2" vertical, "3" grid, anything else
     * horizontal. A null or empty input returns early and leaves the previous items in data.
     */
    public final void processAlbumList(List<AlbumItem> albumItems, String materialName) {
        if (ListUtils.isEmpty(albumItems)) {
            LogC.info(TAG, "handlerAlbumData albumItems empty");
            return;
        }
        List<AlbumItem> validAlbumItemList = new ArrayList<>();
        for (AlbumItem albumItem : albumItems) {
            if (ListUtils.isEmpty(albumItem.getCardList())) {
                continue;
            }
            validAlbumItemList.add(albumItem);
        }
        LogC.info(TAG, "validAlbumItemList size is " + validAlbumItemList.size());
        List<ItemBean> allLists = new ArrayList<>();
        for (AlbumItem albumItem : validAlbumItemList) {
            // The title receives the album's original layout and the valid album count, because
            // the layout may be rewritten to "2" just after.
            allLists.add(buildAlbumTitle(albumItem, cardBean, materialName,
                    "solid", validAlbumItemList.size()));
            // With at most two albums every album uses the fixed layout.
            if (validAlbumItemList.size() <= 2) {
                // This rewrites the layout on the cached AlbumItem itself, so later refreshAlbums
                // calls on the same list see "2".
                albumItem.setLayout("2");
                addFixedAlbumItems(allLists, albumItem, materialName, validAlbumItemList.size());
            } else if (TextUtils.equals("2", albumItem.getLayout())) {
                addVerticalAlbumItems(allLists, albumItem, materialName);
            } else if (TextUtils.equals("3", albumItem.getLayout())) {
                addGridAlbumItems(allLists, albumItem, materialName);
            } else {
                addHorizontalAlbumItems(allLists, albumItem, materialName);
            }
        }
        data.setItems(allLists);
    }

    /**
     * Builds a vertical block with min(cardCount, card list size) children in the order
     * toCoverItems returns.
     */
    public final void addVerticalAlbumItems(List<ItemBean> allLists, AlbumItem album, String materialName) {
        LogC.info(TAG, "handlerVerticalAlbum album " + album.toString());
        ItemBean topTitleItem = new ItemBean();
        topTitleItem.setName(album.getLayout());
        topTitleItem.setViewType(R.layout.traffic_card_cover_right_2_margin_icon);
        topTitleItem.setStatus(2);
        topTitleItem.setSequence(BR.itemBean);
        CardfaceReportBean childItembean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        childItembean.copyFrom(this.reportBean);
        MulitItemPresent topTitleCoverPresent = new MulitItemPresent(context, 1, this,
                CardArtConstant.PageType.ALBUM, childItembean);
        topTitleItem.setCoverPresent(topTitleCoverPresent);
        int maxVerticalNum = CardFaceUIArgsManager.getInstance(context).getCardCount();
        if (!ListUtils.isEmpty(album.getCardList()) && album.getCardList().size()  < maxVerticalNum) {
            maxVerticalNum = album.getCardList().size();
        }

        List<TrafficCoverItem> coverItems = model.toCoverItems(context,
                album.getCardList(),
                cardBean, StringUtil.isEmpty(materialName, true), "solid", true);
        for (int i = 0; i < maxVerticalNum; i++) {
            ItemBean item = new ItemBean();
            item.setCoverItem(CardArtUtils.applyGroupProduct(coverItems.get(i), cardBean));
            topTitleItem.addChild(item);
        }
        allLists.add(topTitleItem);
    }

    /**
     * Builds the fixed block used when at most two albums exist. A single album shows all its
     * cards. With two albums each shows at most 4 cards, or 8 on screen status 1; for example, 10
     * cards at status 0 gives 4.
     */
    public final void addFixedAlbumItems(List<ItemBean> allLists, AlbumItem album, String materialName, int albumSize) {
        LogC.info(TAG, "handlerVerticalAlbum album " + album.toString());
        ItemBean topTitleItem = new ItemBean();
        topTitleItem.setName("fixed");
        topTitleItem.setViewType(R.layout.solid_card_cover_item_hor_fixed_layout);
        topTitleItem.setStatus(8);
        topTitleItem.setSequence(BR.itemBean);
        CardfaceReportBean childItembean = new CardfaceReportBean(
                "VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        childItembean.copyFrom(this.reportBean);
        MulitItemPresent topTitleCoverPresent = new MulitItemPresent(context, 1,
                this, CardArtConstant.PageType.ALBUM, childItembean);
        topTitleItem.setCoverPresent(topTitleCoverPresent);
        int maxVerticalNum = CardFaceUIArgsManager.getInstance(context).getCardCount();
        // A non-empty list is guaranteed when called from processAlbumList, so the count is always
        // recomputed here.
        if (!ListUtils.isEmpty(album.getCardList())) {
            if (albumSize == 1) {
                maxVerticalNum = album.getCardList().size();
            } else {
                int minNum = 4;
                if (1 == UiUtil.getScreenStatus(context)) {
                    minNum = minNum * 2;
                }
                maxVerticalNum = Math.min(minNum, album.getCardList().size());
            }
        }
        List<TrafficCoverItem> coverItems = model.toCoverItems(context, album.getCardList(),
                cardBean, StringUtil.isEmpty(materialName, true), "solid", true);
        Collections.sort(coverItems, CardFaceItemComparatorFactory.createComparator());
        for (int i = 0; i < maxVerticalNum; i++) {
            ItemBean item = new ItemBean();
            item.setCoverItem(CardArtUtils.applyGroupProduct(coverItems.get(i), cardBean));
            topTitleItem.addChild(item);
        }
        allLists.add(topTitleItem);
    }

    public void loadSolidAlbums(final String materialName) {
        // With no cardBean or an empty card type, accountId stays null and Java concatenation
        // makes the key end in "_null".
        String accountId = null;
        if (cardBean != null && !TextUtils.isEmpty(cardBean.getCardType())) {
            accountId = cardBean.getCardType();
        }
        String key = name + "_" + accountId;
        String value = AlbumDbManager.getInstance(context).getAlbumValue(key);
        // With no stored value the method returns before loading, so data keeps its items and no
        // refresh runs.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        model.loadLocalSolidAlbum(context, accountId, new LoadSolidAlbumCallBack() {
            @Override
            public void onSolidAlbumLoaded(List<AlbumItem> albums, List<String> options) {
                // State is cached before processing, so refreshAlbums later rebuilds from exactly
                // this list and filter.
                albumItems = albums;
                filterKey = materialName;
                // The change manager's stock update map is cleared before the new items exist;
                // refreshCardFace below updates them afterwards.
                TrafficCoverItemChangeManager.getInstance().clearStockUpdateMap();
                processAlbumList(albumItems, filterKey);
                // Options are sorted and published only for the unfiltered load, so picking a
                // material tab leaves the tab list in place. Collator.getInstance uses the default
                // locale's ordering.
                if (TextUtils.isEmpty(materialName)) {
                    Collections.sort(options, (s1, s2) -> {
                        Collator collator = Collator.getInstance();
                        CollationKey key1 = collator.getCollationKey(s1);
                        CollationKey key2 = collator.getCollationKey(s2);
                        return key1.compareTo(key2);
                    });
                    data.updateOptions(options);
                }
                // Type 1 triggers the asynchronous cover update. refreshCardFace returns early if
                // processAlbumList produced no items.
                refreshCardFace(1);
            }
        }, materialName);
    }

    /**
     * Rebuilds from the cached state only. Before the first load delivers, albumItems is null and
     * processAlbumList returns at once.
     */
    public void refreshAlbums() {
        processAlbumList(albumItems, filterKey);
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }

    /**
     * Type 0 updates cover items synchronously for cardBean. Type 1 updates them asynchronously,
     * then reloads "digital|solid" albums for a GateWayCardArtModel. Other types do nothing.
     */
    public void refreshCardFace(int type) {
        if (getData().isEmpty()) {
            return;
        }
        if (type == 0) {
            TrafficCoverItemChangeManager.getInstance()
                    .updateCoverItem(getCardBean(), getData());
        } else if (type == 1) {
            TrafficCoverItemChangeManager.getInstance().updateCoverItemAsync(name, getData(),
                    new ICallBackResult<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            // For other models the chain stops after the asynchronous update, and
                            // loadSolidAlbums is not called again.
                            if (model instanceof GateWayCardArtModel) {
                                ((GateWayCardArtModel) model).loadAlbumFiltered(context,
                                        cardBean.getCardType(),
                                        "digital|solid",
                                        false,
                                        queryResults -> onRefreshed(queryResults));
                            }
                        }

                        // The queried albums are ignored. The reload uses the current materialName
                        // field, and its callback calls refreshCardFace(1) again.
                        public final void onRefreshed(List<TrafficCardFaceItem> albums) {
                            loadSolidAlbums(materialName);
                        }
                    });
        }
    }

    @Override
    public int getVisibleItemCount(String itemName, int albumCount) {
        // Both parameters are ignored, so every horizontal album gets the same base count of
        // moreCount times screenCount.
        return CardFaceUIArgsManager.getInstance(context).getMoreCount() * CardFaceUIArgsManager.getInstance(context).getScreenCount();
    }

    @Override
    public int getBlockSpan(String itemName) {
        // Every item name yields a span of 0.
        return 0;
    }

    @Override
    public int getDefaultMaxCount() {
        // moreCount doubled on screen status 1 follows the same doubling rule the builders apply
        // to their counts.
        int canShowCount = CardFaceUIArgsManager.getInstance(context).getMoreCount();
        if (UiUtil.getScreenStatus(context) == 1) {
            canShowCount = 2 * canShowCount;
        }
        return canShowCount;
    }
}
