/*
 * Turns grouped cover items into the flat ItemBean list a cover screen binds, and handles clicks
 * on those items. Each product block adds a title row and a block row whose children are its first
 * visible covers, and subclasses decide how many covers show, the block span and the default cap.
 * Album titles get a more action that reports an analytics event and opens the more-covers page. A
 * button click opens the detail page, starts a download and apply, or applies a downloaded cover;
 * the apply callback resets that cover in the shared data list and notifies.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.DownLoadModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.callback.CardFaceDownloadCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.view.BusCardCoverDetailActivity;
import com.huawei.wallet.cardart.view.BusCardMoreActivity;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;
import com.huawei.wallet.cardart.viewmodel.present.MulitItemPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBuscardCoverViewModel<VD extends BaseMvvmData, M> extends BaseMvvmViewModel<VD, M> {
    public static final String TAG = "BaseBuscardCoverViewModel";

    public boolean dirty = false;

    public BaseBuscardCoverViewModel(Context context, String name) {
        super(context, name);
        this.name = name;
    }

    /**
     * 摘要：
     * 构建title、block的items
     *
     * @param useableBlocks 有效的blocks
     */
    public void buildAndSubmitItems(List<Pair<String, List<TrafficCoverItem>>> useableBlocks) {
        // Existing items are replaced as a whole rather than appended to.
        List<ItemBean> items = new ArrayList<>();
        buildItemsFromPairs(useableBlocks, items);

        data.setItems(items);
    }

    public void buildItemsFromPairs(List<Pair<String, List<TrafficCoverItem>>> useableBlocks,
        List<ItemBean> items) {
        // Blocks keep the order of useableBlocks, and null or empty cover lists add no rows.
        for (Pair<String, List<TrafficCoverItem>> block: useableBlocks) {
            String productId = block.first;
            List<TrafficCoverItem> coverItemList = block.second;
            if (coverItemList == null || coverItemList.isEmpty()) {
                continue;
            }

            // Each block is a title row then a block row; the title is added before the block is
            // built, so a null block leaves its title in the list.
            ItemBean titleItem = buildTitleItem(productId, coverItemList);
            if (titleItem == null) {
                LogC.info(TAG, "updateUI build title block failed");
                continue;
            }
            items.add(titleItem);

            LogC.info(TAG, "BuscardCoverViewModel updateUI build " + productId + " block");
            ItemBean block1 = buildBlockItems(productId, coverItemList);
            if (block1 == null) {
                LogC.info(TAG, "updateUI build block failed");
                continue;
            }
            items.add(block1);
        }
    }

    /**
     * Opens the detail page marked as coming from search results, carrying the clicked item and
     * this model's name as the main service.
     */
    private void startCoverDetail(TrafficCoverItem trafficCoverItem) {
        Intent intent = new Intent(context, BusCardCoverDetailActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("from", CardArtConstant.PageType.SEARCH_RESULT);
        safeIntent.putExtra("intent_key_traffic_item", trafficCoverItem);
        safeIntent.putExtra("mainService", name);
        SafeStartActivityUtil.startContextActivity(context, safeIntent);
    }

    /**
     * Subclasses return how many covers a block shows; buildBlockItems reads that many entries
     * from the list, so the result must not exceed actual.
     */
    public abstract int getVisibleItemCount(String productId, int actual);

    public abstract int getBlockSpan(String productId);

    /**
     * Per-block cap; buildTitleItem enables the more link when a list holds more covers than this.
     */
    public abstract int getDefaultMaxCount();

    /**
     * Fewer than two blocks means no cap, exactly two gives 8 when the screen status is 1 and 4
     * otherwise, and three or more use getDefaultMaxCount; with two blocks and any other status,
     * the cap is 4.
     */
    public final int getMaxShowCount(int productCount) {
        int maxCount = Integer.MAX_VALUE;
        if (productCount < 2) {
            maxCount = Integer.MAX_VALUE;
        } else if (productCount == 2) {
            if (UiUtil.getScreenStatus(context) == 1) {
                maxCount = 8;
            } else {
                maxCount = 4;
            }
        } else {
            maxCount = getDefaultMaxCount();
        }
        return maxCount;
    }

    public ItemBean buildBlockItems(String productId, List<TrafficCoverItem> coverItemList) {
        ItemBean blockItem = new ItemBean();
        blockItem.setName(productId);
        blockItem.setViewType(R.layout.traffic_card_cover_item_layout);
        blockItem.setExtraInfo(productId);
        final int span = getBlockSpan(blockItem.getName());
        blockItem.setStatus(span);
        blockItem.setSequence(BR.M);

        // A separate report bean copied from this model's, so per-item events carry their own
        // event name and reportBean itself is not changed.
        CardfaceReportBean reportBeanForItem = new CardfaceReportBean("VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM");
        reportBeanForItem.copyFrom(reportBean);
        blockItem
            .setCoverPresent(new MulitItemPresent(context, 1, this, CardArtConstant.PageType.MY_COVER, reportBeanForItem));

        int itemCount = getVisibleItemCount(blockItem.getName(), coverItemList.size());
        // With no cards registered for this service name, every shown cover is made generic: its
        // button is hidden and it gets a common group product.
        boolean isCommon = ListUtils.isEmpty(InvokeParamsManager.getInstance().getCards(name));
        for (int i = 0; i < itemCount; i++) {
            ItemBean item = new ItemBean();
            TrafficCoverItem trafficCoverItem = coverItemList.get(i);
            if (isCommon) {
                trafficCoverItem.setNeedShowBtn(false);
                trafficCoverItem.setGroupProductItem(
                    new CardBean(null, null, "common", false, null));
            }
            // The log reads getDownLoadData().getStatus(), so every shown cover needs its download
            // data set.
            LogC.info(TAG,
                "buildBlockItems "
                    + trafficCoverItem.getCardFaceName() + " " + trafficCoverItem.getDownLoadData().getStatus());
            item.setCoverItem(coverItemList.get(i));
            blockItem.addChild(item);
        }
        return blockItem;
    }

    public ItemBean buildTitleItem(String productId, List<TrafficCoverItem> coverItemList) {
        ItemBean titleItem;
        // The subtitle stays empty when a product other than general is not found in the product
        // cache.
        String subtitle = "";
        LogC.info(TAG, "BaseBuscardCoverViewModel updateUI build title");
        if ("general".equals(productId)) {
            subtitle = context.getResources().getString(R.string.traffic_cover_title);
        } else {
            CardProductInfoItem productInfo =
                Router.getCardAndIssuerInfoCache(context).getCardProductInfo(productId);
            if (productInfo != null) {
                subtitle =
                    context.getResources().getString(R.string.traffic_cover_block_subtitle, productInfo.getProductName());
            }
        }

        LogC.info(TAG, "BuscardCoverViewModel updateUI build title");
        titleItem = new ItemBean();
        titleItem.setName("title");
        titleItem.setSubtitle(subtitle);

        int maxCount = getDefaultMaxCount();
        // The more link is on only when the block holds more covers than the default cap, for
        // example 9 covers against a cap of 8.
        titleItem.setEnabled(coverItemList.size() > maxCount);
        titleItem.setType(context.getString(com.huawei.wallet.old.R.string.more));
        titleItem.setExtraInfo(productId);
        return titleItem;
    }

    public ItemBean buildAlbumTitle(final AlbumItem albumItem, final CardBean groupProductItem, final String selectMaterial
        , final String cardFaceCategory, final int trafficCoverBlock) {
        int trafficCoverItemMaxCount = getMaxShowCount(trafficCoverBlock);
        LogC.info(TAG, "CardArtAlbumViewModel updateUI build title");
        ItemBean titleItem = new ItemBean();
        titleItem.setName("title");
        titleItem.setSubtitle(albumItem.getName());

        // With one block the more link is always off; with two blocks and a cap of 4, an album of
        // 5 cards turns it on.
        titleItem.setEnabled(trafficCoverBlock > 1 && albumItem.getCardList().size() > trafficCoverItemMaxCount);

        titleItem.setType(context.getString(com.huawei.wallet.old.R.string.more));
        titleItem.setMorePresent(new MorePresent() {
            @Override
            public void onMoreItemClick(ItemBean item) {
                // Rapid repeat taps are dropped before any report or navigation.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Without a report bean, nothing is reported and the more page is not opened.
                if (reportBean != null && albumItem != null) {
                    reportBean.setAlbumId(albumItem.getAlbumId());
                    reportBean.setAlbumName(albumItem.getName());
                    NfcHianalyticsUtil.reportCardFaceShop(context, "VIEW_EVENT_CARDFACE_ALBUM_MORE",
                        reportBean.toMap());

                    Intent intent = new Intent(context, BusCardMoreActivity.class);
                    intent.putExtra("groupProductItem", groupProductItem);
                    intent.putExtra("selectMaterial", selectMaterial);
                    intent.putExtra("flag", 2);
                    intent.putExtra("title", albumItem.getName());
                    intent.putExtra("albumId", albumItem.getAlbumId());
                    intent.putExtra("mainService", name);
                    intent.putExtra("cardFaceCategory", cardFaceCategory);
                    SafeStartActivityUtil.startContextActivity(context, intent);
                }
            }
        });
        return titleItem;
    }

    /**
     * Finds the first cover with this id in any item, sets its download status to 1 and applied to
     * false, queues it with the change manager and notifies once; later matches are not visited.
     */
    public void resetDownloadState(String id) {
        for (Object o : data.getItems()) {
            if (o instanceof ItemBean) {
                ItemBean blockItem = (ItemBean)o;
                TrafficCoverItem coverItem = blockItem.findCoverItemById(id);
                if (coverItem != null) {
                    coverItem.setDownloadStatus(1);
                    coverItem.setApplied(false);
                    TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(coverItem);
                    data.notifyItemsChanged();
                    break;
                }
            }
        }
    }

    /**
     * 下载或者订阅一个单张卡面
     *
     * @param view          view
     * @param coverItem     coverItem
     * @param type          type
     * @param subCoverIndex subCoverIndex
     */
    public void onItemButtonClick(View view, TrafficCoverItem coverItem, int type, int subCoverIndex) {
        if (coverItem == null) {
            LogC.error(TAG, "coveritem is null");
            return;
        }

        if (CardArtUtils.isSolidCoverItem(coverItem)) {
            startCoverDetail(coverItem);
        } else {
            // Status 0 starts work and sets the cover to 4 at once, the value the next branch logs
            // as downloading, so repeat taps only log until the status changes.
            if (coverItem.getDownLoadData().getStatus() == 0) {
                coverItem.setDownloadStatus(4);
                // Two separate models run: one applies the cover with a callback bound to this
                // item, and the other downloads sub covers with no callback.
                new DownLoadModel(view.getContext(), coverItem, 1, name,
                    new CardFaceDownloadCallBack(coverItem)).applyCardFace();
                new DownLoadModel(view.getContext(), coverItem, 1, name, null).downloadSubCardFace();
                // Only album view models set the traffic cover refresh flag.
                if (this instanceof CardArtAlbumViewModel) {
                    TrafficCardFaceModel.setRefreshFlag(true);
                }
                if (reportBean != null) {
                    // The report behavior is 1 on this path and 2 on the apply path below.
                    reportBean.setBehavior("1");
                    NfcHianalyticsUtil.reportCardFaceShop(context, reportBean.getSourceId(), reportBean.toMap());
                }
            } else if (coverItem.getDownLoadData().getStatus() == 4) {
                LogC.info(TAG, "ItemAdapter onButtonClick item is downloading");
            } else {
                // Any other status applies the cover as a group face; once applied,
                // resetDownloadState updates the cover with that id in the list.
                ModelFactory.createPostCardFaceModel(context, name)
                    .applyGroupCardFace(coverItem, new ApplyCardFaceCallBack() {
                        @Override
                        public void onCardFaceApplied(String id) {
                            resetDownloadState(id);
                        }
                    });
                if (reportBean != null) {
                    reportBean.setBehavior("2");
                    NfcHianalyticsUtil.reportCardFaceShop(context, reportBean.getSourceId(), reportBean.toMap());
                }
            }
        }
    }
}
