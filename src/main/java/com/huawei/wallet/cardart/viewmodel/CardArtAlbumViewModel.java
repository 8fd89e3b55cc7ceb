/*
 * Builds the list rows for the card-face album page of one card. loadAlbums shows stored albums
 * and, unless syncedSrvData is set, fetches remote ones through the model. Each album list it
 * receives is stored in albumItems and passed to handleAlbumItems, which turns every album that
 * has cards into a banner, fixed, vertical, grid or horizontal section. The model's local binding
 * resources are then turned into a default-cover section by handleDefaultPairs, and the whole list
 * is published with data.setItems. cardBean should be set before loading: every cover takes its
 * card, type and face id from it. Without it, loadAlbums uses a null card type and no default
 * cover is matched.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.LoadLocalQuickAppCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.model.factory.DicNameFactory;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.ServiceCardUtil;
import com.huawei.wallet.cardart.view.BusCardMoreActivity;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.cardart.viewmodel.data.TrafficCoverData;
import com.huawei.wallet.cardart.viewmodel.present.MorePresentWithView;
import com.huawei.wallet.cardart.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Supplies TrafficCoverData rows built from a TrafficCardFaceModel and answers the base class's
 * sizing hooks through CardFaceUIArgsManager values.
 */
public class CardArtAlbumViewModel
    extends BaseBuscardCoverViewModel<TrafficCoverData, TrafficCardFaceModel>
    implements LoadLocalQuickAppCallBack {
    public static final String logTag = "CardArtAlbumViewModel";
    /**
     * Sent as the "flag" extra when the banner's more view opens BusCardMoreActivity.
     */
    public static final int albumFlag = 2;
    /**
     * Given to ServiceCardUtil, so the service-card results requested by requestServiceCards are
     * delivered through it.
     */
    public final Handler handler;
    /**
     * The card the page is for; its id, subtitle, type and group product are read by nearly every
     * builder, so set it with setCardBean before loading.
     */
    public CardBean cardBean;
    /**
     * Once true, loadAlbums stops after the stored albums and skips the remote fetch.
     */
    public boolean syncedSrvData = false;
    /**
     * Last album list received, local or remote; refreshAlbumList rebuilds the rows from it, and
     * it keeps any layout that handleAlbumItems overwrote.
     */
    public List<AlbumItem> albumItems;

    public CardArtAlbumViewModel(Context context, String name, Handler handler) {
        super(context, name);
        this.handler = handler;
    }

    @Override
    public TrafficCoverData createData() {
        return new TrafficCoverData();
    }

    @Override
    public TrafficCardFaceModel createModel() {
        return ModelFactory.createTrafficCardFaceModel(name);
    }

    public CardBean getCardBean() {
        return cardBean;
    }

    /**
     * Adds one banner row with a child for each card in the album, paired with the converted
     * covers by index. Its more view opens BusCardMoreActivity with the card, album id, title,
     * service name and album count, so the whole album can be browsed there. A repeated click on
     * the same view id is dropped by the double-click check.
     */
    public final void handleBannerAlbum(List<ItemBean> data, AlbumItem album) {
        LogC.info(logTag, "handleBannerAlbum album " + album);
        ItemBean albumTitle = new ItemBean();
        albumTitle.setName(album.getLayout());
        albumTitle.setViewType(R.layout.traffic_card_cover_banner_item_layout);
        albumTitle.setSubtitle(album.getName());
        albumTitle.setStatus(10);
        albumTitle.setSequence(BR.M);
        CardfaceReportBean bean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        bean.copyFrom(reportBean);
        MulitItemPresent present =
            new MulitItemPresent(context, 1, this, CardArtConstant.PageType.ALBUM, bean);
        albumTitle.setCoverPresent(present);
        List<TrafficCoverItem> coverList = model.toCoverItems(context, album.getCardList(), cardBean);
        for (int i = 0; i < album.getCardList().size(); i++) {
            ItemBean item_child = new ItemBean();
            item_child.setCoverItem(CardArtUtils.applyGroupProduct(coverList.get(i), cardBean));
            albumTitle.addChild(item_child);
        }
        albumTitle.setMorePresent(new MorePresentWithView() {
            @Override
            public void onMoreItemClick(ItemBean itemBean) {

            }

            @Override
            public void onMoreItemViewClick(ItemBean itemBean, View view) {
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    return;
                }
                SafeIntent intent;
                intent = new SafeIntent(new Intent(context, BusCardMoreActivity.class));
                intent.putExtra("groupProductItem", cardBean);
                intent.putExtra("selectMaterial", "digital");
                intent.putExtra("flag", albumFlag);
                intent.putExtra("title", album.getName());
                intent.putExtra("albumId", album.getAlbumId());
                intent.putExtra("mainService", name);
                intent.putExtra("cardFaceCategory", album.getCount());
                SafeStartActivityUtil.startContextActivity(context, intent);
            }
        });
        data.add(albumTitle);
    }

    /**
     * Appends a default-cover section for each pair keyed "default" whose covers contain the
     * current card's face: a disabled title row, then a row holding just that one cover. For
     * example, with name "transportcard" and a card subtitle "A", a "default" pair whose second
     * cover has face id "A" adds two rows. A pair with another key, an empty or null cover list,
     * or a null cardBean adds nothing.
     */
    public final void handleDefaultPairs(List<ItemBean> data, List<Pair<String, List<TrafficCoverItem>>> pairs) {
        // Reset for each pair, so only a pair with a matching cover is added.
        boolean hasDefaultCover = false;
        for (Pair<String, List<TrafficCoverItem>> item : pairs) {
            hasDefaultCover = false;
            String key = item.first;
            List<TrafficCoverItem> items = item.second;
            LogC.debug(logTag, " key : " + key + ", value :" + items);
            if (null == items || items.isEmpty()) {
                continue;
            }
            if (!TextUtils.equals("default", key)) {
                continue;
            }
            String title = context.getResources().getString(R.string.traffic_cover_default_subtitle);
            ItemBean pairTitle = new ItemBean();
            pairTitle.setName("title");
            pairTitle.setSubtitle(title);
            pairTitle.setEnabled(false);
            pairTitle.setExtraInfo(key);
            ItemBean pairChild = new ItemBean();
            pairChild.setName("1");
            pairChild.setStatus(1);
            pairChild.setSequence(BR.M);
            CardfaceReportBean bean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
            if (null != reportBean) {
                bean.copyFrom(reportBean);
            }
            MulitItemPresent present =
                new MulitItemPresent(context, 1, this, CardArtConstant.PageType.ALBUM, bean);
            pairChild.setCoverPresent(present);
            pairChild.setViewType(R.layout.traffic_card_cover_item_hor_layout);

            if (cardBean != null) {
                // Transport cards match covers by the card subtitle; every other service matches
                // by card id.
                String cardId = TextUtils.equals("transportcard", name) ? cardBean.getCardSubtitle()
                    : cardBean.getCardId();
                for (int j = 0; j < items.size(); j++) {
                    if (TextUtils.equals(cardId, items.get(j).getCardFaceId())) {
                        hasDefaultCover = true;
                        ItemBean dItem = new ItemBean();
                        TrafficCoverItem trafficCoverItem = items.get(j);
                        // The matched cover object itself is changed to carry the current card
                        // before it is placed in the row.
                        trafficCoverItem.setGroupProductItem(cardBean);
                        dItem.setCoverItem(trafficCoverItem);
                        pairChild.addChild(dItem);
                        break;
                    }
                }
            }
            if (hasDefaultCover) {
                data.add(pairTitle);
                data.add(pairChild);
            }
        }
    }

    /**
     * Adds a grid section. The visible count is the configured total, capped at the album size;
     * each row holds getCardCount covers, doubled when the screen status is 1. For example, 7
     * visible covers with 3 per row give 7 / 3 = 2 rows plus 1 for the remainder, so 3 rows
     * holding positions 0-2, 3-5 and 6.
     */
    public final void handleGridAlbum(List<ItemBean> data, AlbumItem album) {
        LogC.info(logTag, "handleGridAlbum album " + album.toString());
        ItemBean albumTitle = new ItemBean();
        albumTitle.setName(album.getLayout());
        albumTitle.setStatus(4);
        albumTitle.setSequence(BR.a);
        //添加report
        CardfaceReportBean bean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        bean.copyFrom(reportBean);
        MulitItemPresent present =
            new MulitItemPresent(context, 1, this, CardArtConstant.PageType.ALBUM, bean);
        albumTitle.setCoverPresent(present);
        albumTitle.setViewType(R.layout.traffic_cover_block_layout);

        int albumVisibleItems = CardFaceUIArgsManager.getInstance(context).getTotalCount();
        if (album.getCardList().size() < albumVisibleItems) {
            albumVisibleItems = album.getCardList().size();
        }
        int row = CardFaceUIArgsManager.getInstance(context).getCardCount();
        if (1 == UiUtil.getScreenStatus(context)) {
            row = row * 2;
        }
        // Ceiling division: one extra row is added when the covers do not fill the last row.
        int size = albumVisibleItems / row;
        size = albumVisibleItems % row == 0 ? size : size + 1;
        for (int j = 0; j < size; j++) {
            ItemBean albumItem = new ItemBean();
            albumItem.setStatus(5);
            albumItem.setViewType(R.layout.traffic_card_cover_right_2_margin_icon);
            albumItem.setSequence(BR.M);
            albumItem.setName(album.getLayout());
            // Inner rows take reportBean directly, not the copied click bean that the section
            // title uses.
            MulitItemPresent present2 = new MulitItemPresent(context, 1, this,
                CardArtConstant.PageType.ALBUM, reportBean);
            albumItem.setCoverPresent(present2);
            // When fewer covers are visible than fit in one row, that single row holds only those
            // covers; for example, 2 visible with 3 per row gives one row of 2.
            int perSize = albumVisibleItems / row == 0 ? albumVisibleItems : row;
            for (int i = 0; i < perSize; i++) {
                ItemBean item = new ItemBean();
                int position = j * row + i;
                List<TrafficCoverItem> coverList = model.toCoverItems(context, album.getCardList(), cardBean);
                // Stops the row at the visible count and the cover count, so the last row is not padded.
                if (position < albumVisibleItems && position < coverList.size()) {
                    item.setCoverItem(CardArtUtils.applyGroupProduct(coverList.get(position), cardBean));
                    item.setViewType(R.layout.traffic_card_cover_right_2_margin_icon);
                } else {
                    break;
                }
                albumItem.addChild(item);
            }
            albumTitle.addChild(albumItem);
        }
        data.add(albumTitle);
    }

    /**
     * Adds a single horizontal strip. The count comes from getVisibleItemCount, doubles when the
     * screen status is 1, and is capped by the album's card list and by the converted cover list.
     * For example, 4 x 2 = 8, doubled to 16, then capped to a 5-card album, shows 5.
     */
    public final void handleHorizontalAlbum(List<ItemBean> data, AlbumItem album) {
        LogC.info(logTag, "handleHorizontalAlbum albumItem " + album);
        ItemBean albumTitle = new ItemBean();
        albumTitle.setName(album.getLayout());
        albumTitle.setStatus(1);
        albumTitle.setSequence(BR.M);
        CardfaceReportBean bean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        if (null != reportBean) {
            bean.copyFrom(reportBean);
        }
        MulitItemPresent present =
            new MulitItemPresent(context, 1, this, CardArtConstant.PageType.ALBUM, bean);
        albumTitle.setCoverPresent(present);
        albumTitle.setViewType(R.layout.traffic_card_cover_item_hor_layout);

        // 只显示一组
        int albumVisibleItems = getVisibleItemCount(albumTitle.getName(), album.getCount());
        if (1 == UiUtil.getScreenStatus(context)) {
            albumVisibleItems = albumVisibleItems * 2;
        }
        // An empty or null card list keeps the computed count; the loop's bound on coverList then
        // limits it.
        if (!ListUtils.isEmpty(album.getCardList()) && album.getCardList().size() < albumVisibleItems) {
            albumVisibleItems = album.getCardList().size();
        }
        List<TrafficCoverItem> coverList = model.toCoverItems(context, album.getCardList(), cardBean);
        for (int i = 0; i < albumVisibleItems && i < coverList.size(); i++) {
            ItemBean item = new ItemBean();
            item.setCoverItem(CardArtUtils.applyGroupProduct(coverList.get(i), cardBean));
            albumTitle.addChild(item);
        }
        data.add(albumTitle);
    }

    /**
     * Rebuilds the whole page list from scratch. With no albums, only the default-cover section is
     * built, through onLocalAlbumsLoaded. Otherwise albums without cards are dropped, and each
     * remaining album gets its section in input order. onRemoteAlbumsLoaded then appends the
     * default-cover section. Either way the list is published only from the model's
     * binding-resource callback.
     */
    public final void handleAlbumItems(List<AlbumItem> albumItems) {
        List<ItemBean> data = new ArrayList<>();
        if (ListUtils.isEmpty(albumItems)) {
            LogC.info(logTag, "handlerAlbumData albumItems empty");
            model.loadLocalBindingRes(context, BindingResList -> onLocalAlbumsLoaded(data, BindingResList));
            return;
        }
        List<AlbumItem> validAlbumItemList = new ArrayList<>();
        for (AlbumItem albumItem : albumItems) {
            if (ListUtils.isEmpty(albumItem.getCardList())) {
                continue;
            }
            validAlbumItemList.add(albumItem);
        }
        LogC.info(logTag, "validAlbumItemList size is " + validAlbumItemList.size());
        for (AlbumItem albumItem : validAlbumItemList) {
            if (ListUtils.isEmpty(albumItem.getCardList())) {
                continue;
            }
            //banner样式，则不加标题
            if (TextUtils.equals("4", albumItem.getLayout())) {
                handleBannerAlbum(data, albumItem);
            } else {
                // Each non-banner album gets a title row first; the last argument is the number of
                // valid albums plus one.
                data.add(buildAlbumTitle(albumItem, cardBean, "", "digital", validAlbumItemList.size() + 1));
                //只有一个图集时，使用fixed样式显示
                if (validAlbumItemList.size() <= 1) {
                    // A lone album is always shown as the fixed strip, whatever its layout. Its
                    // own layout field is overwritten with "2", and that change stays on the
                    // object held in albumItems.
                    albumItem.setLayout("2");
                    handleFixedAlbum(data, albumItem);
                } else {
                    // Layout "2" selects vertical, "3" selects grid, and any other value, null
                    // included, selects horizontal.
                    if (TextUtils.equals("2", albumItem.getLayout())) {
                        handleVerticalAlbum(data, albumItem);
                    } else if (TextUtils.equals("3", albumItem.getLayout())) {
                        handleGridAlbum(data, albumItem);
                    } else {
                        handleHorizontalAlbum(data, albumItem);
                    }
                }
            }
        }
        //加载默认加载项
        model.loadLocalBindingRes(context, bindingResList -> onRemoteAlbumsLoaded(data, bindingResList));
    }

    /**
     * Adds one vertical group of at most getCardCount covers, fewer when the album has fewer
     * cards. coverItems is indexed directly up to that count, so it must hold at least that many
     * entries.
     */
    public final void handleVerticalAlbum(List<ItemBean> data, AlbumItem album) {
        LogC.info(logTag, "handlerVerticalAlbum album " + album.toString());
        ItemBean albumTitle = new ItemBean();
        albumTitle.setName(album.getLayout());
        albumTitle.setViewType(R.layout.traffic_card_cover_right_2_margin_icon);
        albumTitle.setStatus(2);
        albumTitle.setSequence(BR.M);
        CardfaceReportBean bean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        bean.copyFrom(reportBean);
        MulitItemPresent present =
            new MulitItemPresent(context, 1, this, CardArtConstant.PageType.ALBUM, bean);
        albumTitle.setCoverPresent(present);
        // 只显示一组
        int albumVisibleItems = CardFaceUIArgsManager.getInstance(context).getCardCount();
        if (!ListUtils.isEmpty(album.getCardList()) && album.getCardList().size() < albumVisibleItems) {
            albumVisibleItems = album.getCardList().size();
        }
        List<TrafficCoverItem> coverItems = model.toCoverItems(context, album.getCardList(), cardBean);
        for (int i = 0; i < albumVisibleItems; i++) {
            ItemBean childItem = new ItemBean();
            childItem.setCoverItem(CardArtUtils.applyGroupProduct(coverItems.get(i), cardBean));
            albumTitle.addChild(childItem);
        }
        data.add(albumTitle);
    }

    /**
     * Adds the fixed strip used when only one album exists. It shows up to 4 covers, or 8 when the
     * screen status is 1, and never more than the album's cards or the converted covers. For
     * example, a 6-card album shows 4, or 6 at screen status 1.
     */
    public final void handleFixedAlbum(List<ItemBean> data, AlbumItem album) {
        LogC.info(logTag, "handlerVerticalAlbum album " + album.toString());
        ItemBean albumTitle = new ItemBean();
        albumTitle.setName("fixed");
        albumTitle.setViewType(R.layout.traffic_card_cover_item_hor_layout_fixed);
        albumTitle.setStatus(8);
        albumTitle.setSequence(BR.M);
        CardfaceReportBean bean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        bean.copyFrom(reportBean);
        MulitItemPresent present =
            new MulitItemPresent(context, 1, this, CardArtConstant.PageType.ALBUM, bean);
        albumTitle.setCoverPresent(present);
        // 只显示一组
        int albumVisibleItems = CardFaceUIArgsManager.getInstance(context).getCardCount();
        // With an empty or null card list, the count stays at getCardCount and is then capped by
        // the size of the cover list.
        if (!ListUtils.isEmpty(album.getCardList())) {
            albumVisibleItems = Math.min(UiUtil.getScreenStatus(context) != 1 ? 4 : 8, album.getCardList().size());
        }
        List<TrafficCoverItem> coverItems = model.toCoverItems(context, album.getCardList(), cardBean);
        if (coverItems.size() < albumVisibleItems) {
            albumVisibleItems = coverItems.size();
        }
        for (int i = 0; i < albumVisibleItems; i++) {
            ItemBean childItem = new ItemBean();
            childItem.setCoverItem(CardArtUtils.applyGroupProduct(coverItems.get(i), cardBean));
            albumTitle.addChild(childItem);
        }
        data.add(albumTitle);
    }

    /**
     * Requests one page of cover-banner service cards, delivered through handler. For example,
     * page 0 with a card of type T asks for the dictionary name plus "_T", while later pages, or a
     * null card, use the bare name.
     */
    public void requestServiceCards(int page) {
        String dicName = DicNameFactory.getCoverBannerDicName(name);
        if (0 == page && this.cardBean != null) { // the first page carries the card type
            dicName += "_" + cardBean.getCardType();
        }
        ServiceCardUtil.loadCoverCardData(context, dicName, handler, page);
    }

    /**
     * Both model callbacks finish a build the same way: the default-cover section goes after any
     * album sections already in the list, and the list then replaces the displayed items.
     */
    public final void onLocalAlbumsLoaded(List<ItemBean> data, List<Pair<String, List<TrafficCoverItem>>> pairs) {
        handleDefaultPairs(data, pairs);
        this.data.setItems(data);
    }

    /**
     * Has the same steps as onLocalAlbumsLoaded; this one follows a build that added album
     * sections first.
     */
    public final void onRemoteAlbumsLoaded(List<ItemBean> data, List<Pair<String, List<TrafficCoverItem>>> pairs) {
        handleDefaultPairs(data, pairs);
        this.data.setItems(data);
    }

    /**
     * Stores the list so refreshAlbumList can rebuild from it later, then builds the rows.
     */
    public final void onLocalAlbumItems(List<AlbumItem> albumItems) {
        this.albumItems = albumItems;
        handleAlbumItems(albumItems);
    }

    public final void onRemoteAlbumItems(List<AlbumItem> albumItems) {
        this.albumItems = albumItems;
        handleAlbumItems(albumItems);
    }

    /**
     * When the remote fetch reports back, rows are rebuilt by loading the album for that card type
     * through the model's local path, with the digital material.
     */
    public final void onRemoteAlbumsFetched(String cardType, List<TrafficCardFaceItem> albumItems) {
        model.loadLocalAlbum(context, cardType, this::onRemoteAlbumItems, "digital");
    }

    @Override
    public void onLocalQuickAppLoaded(Map<String, CityCoverServiceBean> map) {
    }

    /**
     * Draws stored albums at once when the album table has a value for the key "name_cardType". It
     * then fetches remote albums unless syncedSrvData is set, so the page can be built twice: once
     * from storage and once after the fetch. A missing card type becomes null, giving a key such
     * as "transportcard_null".
     */
    public void loadAlbums() {
        String cardType = cardBean != null && !TextUtils.isEmpty(cardBean.getCardType()) ? cardBean.getCardType() : null;
        String key = name + "_" + cardType;
        if (!TextUtils.isEmpty(AlbumDbManager.getInstance(context).getAlbumValue(key))) {
            model.loadLocalAlbum(context, cardType, this::onLocalAlbumItems, "digital");
        }
        if (syncedSrvData) {
            LogC.info(logTag, "hasSyncSrvData, need not sync again");
            return;
        }
        model.getCardFaceAlbum(context, cardType, albumItems -> onRemoteAlbumsFetched(cardType, albumItems));
    }

    /**
     * Rebuilds the rows from the last album list received, without fetching anything.
     */
    public void refreshAlbumList() {
        handleAlbumItems(albumItems);
    }

    public void setSyncedSrvData(boolean syncedSrvData) {
        this.syncedSrvData = syncedSrvData;
    }

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }

    /**
     * Queues the current card's default-cover state first. Then, only if rows exist, it asks
     * TrafficCoverItemChangeManager to update the covers in the displayed data for this card.
     */
    public void applyDefaultCard() {
        //更新默认卡面的应用状态
        updateDefaultCardStatus();
        if (!getData().isEmpty()) {
            TrafficCoverItemChangeManager.getInstance().updateCoverItem(getCardBean(), getData());
        }
    }

    /**
     * Builds a cover for the card's default face and queues it in TrafficCoverItemChangeManager.
     * The default face counts as applied (download status 2) when TrafficCardFaceDbManager finds
     * no card number for the card id. It counts as not applied (status 1) when a number is found.
     * Without a card, nothing is queued.
     */
    public final void updateDefaultCardStatus() {
        CardBean targetCard = this.cardBean;
        if (targetCard == null) {
            LogC.info(logTag, "updateDefaultCardApply targetCard is null");
            return;
        }
        String logicCardNo = targetCard.getCardId();
        String cardNo = TrafficCardFaceDbManager.getInstance(context).getCardNumByFace(logicCardNo);
        TrafficCardFaceItem cardItem = new TrafficCardFaceItem();
        // The face id follows the same rule as handleDefaultPairs: the subtitle for transport
        // cards, the card id otherwise.
        if (TextUtils.equals("transportcard", name)) {
            cardItem.setCardFaceId(this.cardBean.getCardSubtitle());
        } else {
            cardItem.setCardFaceId(this.cardBean.getCardId());
        }
        TrafficCoverItem item = new TrafficCoverItem(cardItem);
        item.setLogicCardNo(logicCardNo);
        DownLoadData downLoadData = new DownLoadData();
        if (TextUtils.isEmpty(cardNo)) {
            LogC.info(logTag, "updateDate default cover is applied");
            downLoadData.setStatus(2);
            item.setApplied(true);
        } else {
            LogC.info(logTag, "updateDate default cover is not applied");
            downLoadData.setStatus(1);
            item.setApplied(false);
        }
        item.setDownLoadData(downLoadData);
        TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(item);
    }

    /**
     * Ignores both arguments: the count is the configured more count times the screen count, for
     * example 4 x 2 = 8.
     */
    @Override
    public int getVisibleItemCount(String type, int count) {
        return CardFaceUIArgsManager.getInstance(context).getMoreCount() * CardFaceUIArgsManager.getInstance(context).getScreenCount();
    }

    @Override
    public int getBlockSpan(String type) {
        return 0;
    }

    /**
     * The configured more count, doubled when the screen status is 1; for example, 4 becomes 8.
     */
    @Override
    public int getDefaultMaxCount() {
        int maxCout = CardFaceUIArgsManager.getInstance(context).getMoreCount();
        if (1 == UiUtil.getScreenStatus(context)) {
            maxCout = maxCout * 2;
        }
        return maxCout;
    }
}
