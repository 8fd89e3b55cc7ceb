/*
 * Builds the "my covers" list for transit card faces from the card-face resources stored on the
 * device. loadMyFaceRes has TrafficCardFaceModel load them, syncing them first when a static flag
 * asks for it, and the grouped result comes back in loadLocalDbDataCallBack, which passes it to
 * the base class's updateUI. The base class then calls the block hooks here once per group. Groups
 * keyed "inValid" and "default" get their own title and item blocks, and every other key gets a
 * base-built block with a "more" link and slide-to-delete items. Clearing invalid covers and slide
 * deletion both end by loading the stored resources again.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.CardFaceUIArgsManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetBindingResCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.TrafficCoverData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.SlideDeletePresent;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import unnamed.MyCoverSlideListener;

/**
 * Registers itself as the TrafficCardFaceModel callback, so each local load started here returns
 * through loadLocalDbDataCallBack.
 */
public class BuscardMyCoverViewModel extends BaseBuscardCoverViewModel<TrafficCoverData, TrafficCardFaceModel> implements TrafficCardFaceModelCallBack {
    private static final String TAG = BuscardMyCoverViewModel.class.getSimpleName();

    public BuscardMyCoverViewModel(Context context) {
        super(context);
        // The same report bean is handed to SlideDeletePresent and read by
        // ClearInvalidMorePresent, which set a behavior on it before reporting. It is one shared
        // object, so a behavior set by one of them stays in place for later reports.
        reportBean = new CardfaceReportBean("VIEW_EVENT_CARDFACE_MINE_BEHAVIOR");
    }

    /**
     * Either path ends with loadLocalBindingRes, so the UI is rebuilt only after the optional sync
     * has finished.
     */
    public void loadMyFaceRes() {
        if (TrafficCardFaceModel.isNeedSyncBinding()) {
            model.updateLocalFaceRes(context, new GetBindingResCallBack() {
                @Override
                public void getBindingResCallBack() {
                    // The flag is cleared only inside the completion callback. If
                    // updateLocalFaceRes never calls back, the next call to loadMyFaceRes tries
                    // the sync again.
                    TrafficCardFaceModel.setNeedSyncBinding(false);
                    model.loadLocalBindingRes(context, BuscardMyCoverViewModel.this);
                }
            });
        } else {
            model.loadLocalBindingRes(context, this);
        }
    }

    @Override
    public void loadLocalDbDataCallBack(List<Pair<String, List<TrafficCoverItem>>> items) {
        // items must be non-null, because its size is read before updateUI runs.
        LogC.i("BuscardMyCoverViewModel", "BuscardMyCoverViewModel loadLocalDbDataCallBack item size = " + items.size());
        updateUI(items);
    }

    @Override
    protected TrafficCardFaceModel createModel() {
        return new TrafficCardFaceModel();
    }

    @Override
    protected TrafficCoverData createData() {
        return new TrafficCoverData();
    }

    /**
     * Asks PostCardFaceManager to restore the default face for the item's product id. On
     * completion, the returned hex string goes to dealLastItem, and the item is marked applied
     * with download status 2. The list is not reloaded afterwards.
     */
    public void applyDefaultCover(final TrafficCoverItem item) {
        PostCardFaceManager manager = new PostCardFaceManager(context);
        manager.handleRecoverDefault(item.getCardFaceProductId(), new ApplyCardFaceCallBack() {
            @Override
            public void notifyLastItem(String backHexString) {
                dealLastItem(backHexString);
                item.setApplied(true);
                item.getDownLoadData().setStatus(2);
            }
        });
    }

    /**
     * Caps each block at the configured "my" count. For example, a group of 5 with a limit of 3
     * shows 3 items, while a group of 2 shows 2.
     */
    @Override
    protected int getBlockItemCount(String key, int count) {
        int width = CardFaceUIArgsManager.getInstance(context).getMyCount();
        return count < width ? count : width;
    }

    @Override
    protected int getBlockMoreCount() {
        return CardFaceUIArgsManager.getInstance(context).getMyCount();
    }

    /**
     * Returns null when the product id is empty or blank or the list is empty, so callers must
     * accept a null title. The key "inValid" gets a title whose "more" link clears invalid covers.
     * The key "default" gets a title with no "more" link. Any other key gets the base title plus a
     * "more" link to the per-product list.
     */
    @Override
    protected ItemBean buildTitleBlock(final String productId, List<TrafficCoverItem> begin) {
        if (StringUtil.isEmpty(productId, true) || ListUtils.isEmpty(begin)) {
            LogC.i(TAG, "buildTitleBlock params error");
            return null;
        }
        // The comparison is exact and case-sensitive, so only the literal key "inValid" selects
        // this branch.
        if ("inValid".equals(productId)) {
            String invalidTitle = context.getResources().getString(R.string.transportation_cover_invalid_title);
            LogC.i(TAG, "BuscardCoverViewModel updateUI build title");
            ItemBean titleBlock = new ItemBean();
            titleBlock.setContentType("invalid_title");
            titleBlock.setTitle(invalidTitle);
            titleBlock.setMore(true);
            titleBlock.setMoreText(context.getResources().getString(R.string.transportation_cover_clear_invalid));
            titleBlock.setMorePresent(new ClearInvalidMorePresent(this));
            titleBlock.setProductId(productId);
            return titleBlock;
        } else if (TextUtils.equals("default", productId)) {
            String defaultTitle = context.getResources().getString(R.string.traffic_cover_default_subtitle);
            ItemBean titleBlock = new ItemBean();
            titleBlock.setContentType("title");
            titleBlock.setTitle(defaultTitle);
            titleBlock.setMore(false);
            titleBlock.setProductId(productId);
            return titleBlock;
        } else {
            // The base result is used without a null check before setMorePresent is called on it.
            ItemBean titleBlock = super.buildTitleBlock(productId, begin);
            titleBlock.setMorePresent(new MorePresent() {
                @Override
                public void onMoreClick(ItemBean item) {
                    // Ignores taps that come too fast after a previous one, so repeated taps do
                    // not open several copies of the activity.
                    if (NoDoubleClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Opens the more-covers activity by explicit package and class name. The
                    // extras carry this group's product id and flag 10.
                    intent.setClassName("com.huawei.wallet", "com.huawei.wallet.transportationcard.carrera.buscardcover.view.BusCardMoreActivity");
                    intent.putExtra("productId", productId);
                    intent.putExtra("flag", 10);
                    SafeStartActivityUtil.startActivity(context, intent);
                }
            });
            return titleBlock;
        }
    }

    /**
     * Unlike buildTitleBlock, this has no guard of its own, so begin must be non-null here.
     */
    @Override
    protected ItemBean buildBlockItems(final String productId, List<TrafficCoverItem> begin) {
        int i;
        if ("inValid".equals(productId)) {
            ItemBean invalidBlock = new ItemBean();
            invalidBlock.setContentType(productId);
            invalidBlock.setItemLayoutId(R.layout.traffic_card_cover_right_2_margin_icon_invalid);
            invalidBlock.setProductId(productId);
            invalidBlock.setLayoutManagerType(getBlockLayoutManager(invalidBlock.getContentType()));
            invalidBlock.setVariableId(BR.trafficCoverItem);
            // Each invalid cover gets a new DownLoadData with status 99, which replaces any
            // download state it already had.
            for (i = 0; i < begin.size(); i++) {
                ItemBean item = new ItemBean();
                TrafficCoverItem coverItem = begin.get(i);
                DownLoadData downLoadData = new DownLoadData();
                downLoadData.setStatus(99);
                coverItem.setDownLoadData(downLoadData);
                item.setCoverItem(coverItem);
                invalidBlock.add(item);
            }
            return invalidBlock;
        } else if (TextUtils.equals(productId, "default")) {
            ItemBean defaultItemBean = new ItemBean();
            defaultItemBean.setContentType(productId);
            defaultItemBean.setItemLayoutId(R.layout.traffic_card_cover_right_2_margin_icon_delete);
            defaultItemBean.setProductId(productId);
            // Type 2 matches the value getBlockLayoutManager returns for every key.
            defaultItemBean.setLayoutManagerType(2);
            defaultItemBean.setVariableId(BR.trafficCoverItem);
            // In the default block, the download button applies that default cover, and a tap on
            // the item itself does nothing.
            defaultItemBean.setItemPresent(new BaseCoverItemPresent() {
                @Override
                public void onDownLoadClick(View v, int position, Object object) {
                    applyCover(v, position, (ItemBean) object);
                }

                @Override
                public void onItemClick(View v, int position, Object object) {
                    handleItemClick(v, position, (ItemBean) object);
                }

                public void applyCover(View v, int position, ItemBean object) {
                    // The double-click check uses the tapped view's id, so repeat taps on the same
                    // button are dropped.
                    if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                        return;
                    }
                    TrafficCoverItem currentItem = object.getCoverItem();
                    if (currentItem != null) {
                        applyDefaultCover(currentItem);
                    }
                }

                public void handleItemClick(View v, int position, ItemBean object) {
                }
            });
            for (i = 0; i < begin.size(); i++) {
                ItemBean item = new ItemBean();
                item.setCoverItem(begin.get(i));
                defaultItemBean.add(item);
            }
            return defaultItemBean;
        } else {
            // Other products keep the base block but switch it to the "slide" content type with
            // layout manager type 7. A MyCoverSlideListener is passed in, which calls
            // onSlideDeleted on this view model.
            ItemBean myBlock = super.buildBlockItems(productId, begin);
            myBlock.setContentType("slide");
            myBlock.setLayoutManagerType(7);
            myBlock.setItemLayoutId(R.layout.traffic_card_cover_right_3_margin);
            myBlock.setItemPresent(new SlideDeletePresent(context, 1, this, reportBean, new MyCoverSlideListener(this)));
            return myBlock;
        }
    }

    /**
     * extra is ignored. The reload skips the sync check that loadMyFaceRes makes.
     */
    private void reloadMyFaceRes(int extra) {
        model.loadLocalBindingRes(this.context, this);
    }

    // Entry point used by MyCoverSlideListener after a slide delete.
    public static void onSlideDeleted(BuscardMyCoverViewModel model, int extra) {
        model.reloadMyFaceRes(extra);
    }

    /**
     * Returns 2 for every key, including the "inValid" block that asks for it.
     */
    @Override
    protected int getBlockLayoutManager(String key) {
        return 2;
    }
}
