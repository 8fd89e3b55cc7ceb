/*
 * Runs the "my covers" page. Local card faces reach onCardFacesLoaded as (blockId, covers) pairs
 * and are turned into title and grid items. The "inValid" block gets a clear-all action, the
 * "default" block applies a face on tap and has no title, and other product blocks get
 * slide-to-delete and a "more" link. When the local data has no non-empty "general" block, binding
 * resources are fetched remotely and reloaded once, and skipNextBindingFetch stops that reload
 * from fetching again. Applying a face goes through the post card face model and then marks the
 * item applied.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.DeleteCoverModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.callback.GetBindingResCallBack;
import com.huawei.wallet.cardart.model.callback.ICallBackResult;
import com.huawei.wallet.cardart.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.view.BusCardMoreActivity;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.cardart.viewmodel.data.TrafficCoverData;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;
import com.huawei.wallet.cardart.viewmodel.present.SlideDeletePresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class BuscardMyCoverViewModel extends BaseBuscardCoverViewModel<TrafficCoverData, TrafficCardFaceModel> implements TrafficCardFaceModelCallBack {
    public static final String TAG = BuscardMyCoverViewModel.class.getSimpleName();

    /**
     * Written in the remote-result callback and read on the following load; volatile makes the
     * write visible whichever thread runs the load.
     */
    private volatile boolean skipNextBindingFetch;

    public BuscardMyCoverViewModel(Context context, String mainService) {
        super(context, mainService);
        this.reportBean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_MINE_BEHAVIOR");
    }

    @Override
    public TrafficCardFaceModel createModel() {
        return ModelFactory.createTrafficCardFaceModel(this.name);
    }

    @Override
    public TrafficCoverData createData() {
        return new TrafficCoverData();
    }

    public void clearInvalidCards() {
        // The local data is shown at once; when the refresh flag is set, a remote fetch follows,
        // clears the flag and reloads, so the UI can be rebuilt twice.
        this.model.loadLocalBindingRes(this.context, this);
        if (TrafficCardFaceModel.getRefreshFlag()) {
            this.model.getBindingRes(this.context, new GetBindingResCallBack() {
                @Override
                public void onResult(Object obj) {
                    TrafficCardFaceModel.setRefreshFlag(false);
                    BuscardMyCoverViewModel.this.model.loadLocalBindingRes(BuscardMyCoverViewModel.this.context, BuscardMyCoverViewModel.this);
                }
            });
        }
    }

    @Override
    public int getDefaultMaxCount() {
        return CardFaceUIArgsManager.getInstance(this.context).getCardCountSecond();
    }

    @Override
    public int getVisibleItemCount(String blockId, int itemSize) {
        // Caps the visible count, e.g. with a limit of 4, six covers show 4 and three covers show
        // 3.
        int maxCount = CardFaceUIArgsManager.getInstance(this.context).getCardCountSecond();
        if (itemSize < maxCount) {
            return itemSize;
        }
        return maxCount;
    }

    @Override
    public int getBlockSpan(String blockId) {
        return 2;
    }

    @Override
    public ItemBean buildBlockItems(String blockId, List<TrafficCoverItem> items) {
        if ("inValid".equals(blockId)) {
            ItemBean item = new ItemBean();
            item.setName(blockId);
            item.setViewType(R.layout.traffic_card_cover_right_2_margin_icon_invalid);
            item.setExtraInfo(blockId);
            item.setStatus(7);
            item.setSequence(BR.item);
            for (int i = 0; i < items.size(); i++) {
                ItemBean subItem = new ItemBean();
                TrafficCoverItem coverItem = items.get(i);
                DownLoadData downLoadData = new DownLoadData();
                // Every invalid cover gets a fresh DownLoadData with status 99, replacing any it
                // already had.
                downLoadData.setStatus(99);
                coverItem.setDownLoadData(downLoadData);
                subItem.setCoverItem(coverItem);
                item.addChild(subItem);
            }
            return item;
        } else if (TextUtils.equals(blockId, "default")) {
            ItemBean item2 = new ItemBean();
            item2.setName(blockId);
            item2.setViewType(R.layout.traffic_card_cover_right_2_margin_icon_delete);
            item2.setExtraInfo(blockId);
            item2.setStatus(7);
            item2.setSequence(BR.item);
            item2.setCoverPresent(new BaseCoverItemPresent<ItemBean>() {
                @Override
                public void onItemClick(View view, int position, ItemBean data) {
                }

                @Override
                public void onCoverItemClick(View view, int position, ItemBean data) {
                    // Repeated taps on the same view id are dropped, so a face is applied at most
                    // once per burst of taps.
                    if (!WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                        TrafficCoverItem coverItem = data.getCoverItem();
                        if (coverItem != null) {
                            BuscardMyCoverViewModel.this.applyCardFace(coverItem);
                        }
                    }
                }
            });
            for (int i2 = 0; i2 < items.size(); i2++) {
                ItemBean subItem2 = new ItemBean();
                subItem2.setCoverItem(items.get(i2));
                item2.addChild(subItem2);
            }
            return item2;
        } else {
            // Other product blocks start from the base block and are switched to the slide layout;
            // after a slide deletion the page reloads from local storage.
            ItemBean itemBean = super.buildBlockItems(blockId, items);
            itemBean.setName("slide");
            itemBean.setStatus(7);
            itemBean.setViewType(R.layout.traffic_card_cover_right_3_margin);
            itemBean.setCoverPresent(new SlideDeletePresent(this.context, 1, this, this.reportBean, type -> refreshCardFaces(type)));
            return itemBean;
        }
    }

    /**
     * The type from the delete callback is ignored; every deletion triggers the same local reload.
     */
    public final void refreshCardFaces(int type) {
        this.model.loadLocalBindingRes(this.context, this);
    }

    @Override
    public ItemBean buildTitleItem(final String blockId, List<TrafficCoverItem> items) {
        // A blank block id or an empty cover list gives no title row; the "default" block also
        // never gets one.
        if (!StringUtil.isEmpty(blockId, true) && !ListUtils.isEmpty(items)) {
            if ("inValid".equals(blockId)) {
                String subTitle = this.context.getResources().getString(R.string.transportation_cover_invalid_title);
                LogC.info(TAG, "BuscardCoverViewModel updateUI build title");
                ItemBean item = new ItemBean();
                item.setName("invalid_title");
                item.setSubtitle(subTitle);
                item.setEnabled(true);
                item.setType(this.context.getResources().getString(R.string.transportation_cover_clear_invalid));
                item.setMorePresent(new MorePresent() {
                    public final void onInvalidCoversDeleted(int type) {
                        BuscardMyCoverViewModel.this.clearInvalidCards();
                    }

                    @Override
                    public void onMoreItemClick(ItemBean data) {
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            // The deletion runs on the UI thread; it records behavior "4" for
                            // analytics, then deletes, and on completion clearInvalidCards reloads
                            // the page.
                            UIUtil.runOnUiThread(() -> deleteInvalidCovers());
                        }
                    }

                    public final void deleteInvalidCovers() {
                        BuscardMyCoverViewModel.this.reportBean.setBehavior("4");
                        NfcHianalyticsUtil.reportCardFaceShop(BuscardMyCoverViewModel.this.context, BuscardMyCoverViewModel.this.reportBean.getSourceId(), BuscardMyCoverViewModel.this.reportBean.toMap());
                        new DeleteCoverModel(BuscardMyCoverViewModel.this.context, BuscardMyCoverViewModel.this.name, type -> onInvalidCoversDeleted(type)).deleteCoverItem();
                    }
                });
                item.setExtraInfo(blockId);
                return item;
            } else if (TextUtils.equals("default", blockId)) {
                return null;
            } else {
                ItemBean itemBean = super.buildTitleItem(blockId, items);
                itemBean.setMorePresent(new MorePresent() {
                    @Override
                    public void onMoreItemClick(ItemBean data) {
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            Intent intent = new Intent(BuscardMyCoverViewModel.this.context, BusCardMoreActivity.class);
                            // The block id doubles as the product id that the "more" screen
                            // filters by, with flag 10 and the service name.
                            intent.putExtra("productId", blockId);
                            intent.putExtra("flag", 10);
                            intent.putExtra("mainService", BuscardMyCoverViewModel.this.name);
                            SafeStartActivityUtil.startContextActivity(BuscardMyCoverViewModel.this.context, intent);
                        }
                    }
                });
                return itemBean;
            }
        } else {
            LogC.info(TAG, "buildTitleBlock params error");
            return null;
        }
    }

    /**
     * Counts only bound cards whose product is still available, e.g. a face bound to cards A and B
     * where B's product is gone leaves one card and yields false.
     */
    private boolean hasMultipleValidProducts(String cardFaceId) {
        List<String> validBoundList = TrafficCardFaceDbManager.getInstance(this.context).getBoundCardNums(cardFaceId);
        if (!ListUtils.isEmpty(validBoundList)) {
            ListIterator<String> it = validBoundList.listIterator();
            while (it.hasNext()) {
                if (!TrafficCoverProductsUtils.isProductAvailable(this.context, it.next())) {
                    it.remove();
                }
            }
        }
        // Zero or one remaining card yields false; two or more yield true.
        if (ListUtils.isEmpty(validBoundList) || validBoundList.size() <= 1) {
            return false;
        }
        return true;
    }

    public void applyCardFace(final TrafficCoverItem item) {
        ModelFactory.createPostCardFaceModel(this.context, this.name).applyGroupCardFace(item, new ApplyCardFaceCallBack() {
            @Override
            public void onCardFaceApplied(String cardFaceId) {
                // The download state is kept while another valid product still uses this card face
                if (!BuscardMyCoverViewModel.this.hasMultipleValidProducts(cardFaceId)) {
                    BuscardMyCoverViewModel.this.resetDownloadState(cardFaceId);
                }
                // The item is marked applied, with download status 2, after any download-state
                // reset.
                item.setApplied(true);
                item.setDownloadStatus(2);
            }
        });
    }

    @Override
    public void onCardFacesLoaded(List<Pair<String, List<TrafficCoverItem>>> items) {
        // The logged size counts blocks (pairs), not covers.
        LogC.info(TAG, "BuscardMyCoverViewModel loadLocalDbDataCallBack item size = " + items.size());
        // Without a non-empty "general" block, binding resources are fetched from the remote side,
        // except for the load that follows such a fetch.
        // The UI is still updated right away with what is loaded, so it can refresh twice.
        boolean skipFetch = this.skipNextBindingFetch;
        this.skipNextBindingFetch = false;
        // Trace: a first load without general covers fetches remotely; a non-empty remote result
        // sets the flag and reloads; that reload clears the flag and skips the fetch even if
        // general covers are still missing. An empty remote result causes no reload.
        if (!skipFetch && !hasGeneralCards(items)) {
            this.model.getBindingRes(this.context, new ICallBackResult<ArrayList<TrafficCardFaceItem>>() {
                @Override
                public void onResult(ArrayList<TrafficCardFaceItem> trafficCardFaceItems) {
                    LogC.info(BuscardMyCoverViewModel.TAG, "onResult Start");
                    if (!ListUtils.isEmpty(trafficCardFaceItems)) {
                        BuscardMyCoverViewModel.this.skipNextBindingFetch = true;
                        BuscardMyCoverViewModel.this.model.loadLocalBindingRes(BuscardMyCoverViewModel.this.context, BuscardMyCoverViewModel.this);
                    }
                    LogC.info(BuscardMyCoverViewModel.TAG, "onResult End");
                }
            });
        }
        buildAndSubmitItems(items);
    }

    /**
     * Only the first "general" pair decides the answer; a later pair with the same id is not
     * checked.
     */
    public final boolean hasGeneralCards(List<Pair<String, List<TrafficCoverItem>>> items) {
        for (Pair<String, List<TrafficCoverItem>> sortPair : items) {
            if (TextUtils.equals(sortPair.first, "general")) {
                return !ListUtils.isEmpty((List) sortPair.second);
            }
        }
        return false;
    }
}
