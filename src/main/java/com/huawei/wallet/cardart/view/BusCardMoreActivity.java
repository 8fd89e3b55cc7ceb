/*
 * Shows a paged list of traffic card covers and opens a cover's detail screen when one is tapped.
 * onCreate reads the launch extras and closes the activity if required ones are missing. initView
 * then builds the list and calls loadData, unless the device is offline and the failure view
 * exists. flag picks the source: 2 loads album pages through SyncAlbumCallBack, and any other
 * value asks the model for an item range that comes back in onCardFacesLoaded. Both routes end in
 * appendItems, which grows the shared items list, sets hasNextPage and posts a message so the
 * handler updates the footer, adapter and failure view.
 */
package com.huawei.wallet.cardart.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.view.adapter.BusCardRecycleMoreAdapter;
import com.huawei.wallet.cardart.view.adapter.SelectCardDialogUtil;
import com.huawei.wallet.cardart.view.widget.CoverCommonDecorationHarmony;
import com.huawei.wallet.cardart.view.widget.XRecycleViewWidthSlide;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BusCardMoreActivity extends NFCBaseActivity implements
        TrafficCardFaceModelCallBack,
        XRecycleViewWidthSlide.IRecyclerViewListener, View.OnClickListener {
    public static final String LOG_TAG = "BusCardMoreActivity";

    public Context context;

    public BusCardRecycleMoreAdapter adapter;

    /**
     * Source mode from the launch intent, 2 when absent; 2 means album pages, 10 means my-cover
     * pages needing productId, and every value other than 2 uses the range request.
     */
    public int flag;

    public static final int FLAG_DEFAULT = 1;

    public TrafficCardFaceModel model;


    public static final int MSG_UPDATE_ITEMS = 1;

    public static final int MSG_NOTIFY_CHANGED = 2;

    public static final int MSG_NO_MORE_DATA = 3;

    public XRecycleViewWidthSlide recyclerView;

    public String productId;

    public String mainService;

    /**
     * Backing list shared with the adapter; loads only append to it, and onActivityResult hands it
     * to the model.
     */
    public List<TrafficCoverItem> items = new ArrayList<TrafficCoverItem>();

    public LinearLayout networkFailLayout;

    public CardArtConstant.PageType morePageType;

    public CardArtConstant.PageType fromPageType;

    /**
     * Zero-based count of extra album pages requested; only onLoadMore raises it, and loadData
     * sends pageIndex + 1, so the first request asks for page 1.
     */
    public int pageIndex;

    /**
     * Whether another page may exist; while false, onLoadMore only shows the end state.
     */
    public boolean hasNextPage;

    public CardBean groupProductItem;

    public String title;

    public String albumId;

    public String selectMaterial;

    public String cardFaceCategory;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; load callbacks post here instead of touching views directly.
     */
    public Handler handler = new Handler() {

        @Override

        public void handleMessage(final Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_UPDATE_ITEMS:

                    if (hasNextPage) {

                        recyclerView.setPullLoadEnable(true);

                    } else {

                        recyclerView.setPullLoadEnable(false);

                    }

                    // Sent as a range change, so the observer added in setupRecyclerView, which
                    // only handles full refreshes, does not fire for appends.
                    adapter.notifyItemRangeChanged(0, items.size());

                    recyclerView.finishLoadMore();

                    if (networkFailLayout != null) {

                        networkFailLayout.setVisibility(View.GONE);

                    }

                    break;

                // Not posted within this class; the handler is passed to updateMoreListStatus in
                // onActivityResult.
                case MSG_NOTIFY_CHANGED:

                    adapter.notifyDataSetChanged();

                    break;

                // End of data or a failed load: the footer is reset, and the failure view shows
                // only while offline.
                case MSG_NO_MORE_DATA:

                    recyclerView.resetFooter();

                    recyclerView.finishLoadMore();

                    if (networkFailLayout != null) {

                        if (!NetworkUtil.isNetworkConnected(BusCardMoreActivity.this)) {

                            networkFailLayout.setVisibility(View.VISIBLE);

                        } else {

                            networkFailLayout.setVisibility(View.GONE);

                        }

                    }

                    break;

                default:

                    break;

            }

        }

    };

    /**
     * Creates an adapter over the shared items list; setupRecyclerView calls this again, so the
     * adapter attached to the list is the one made there.
     */
    private void initAdapter() {

        adapter = new BusCardRecycleMoreAdapter(context, items, flag, mainService);

    }

    /**
     * Copies every launch extra into fields and returns isParamValid(); because flag defaults to
     * 2, an intent without it is treated as an album page and needs albumId.
     */
    private boolean parseIntent() {

        SafeIntent intent = new SafeIntent(getIntent());

        productId = intent.getStringExtra("productId");

        flag = intent.getIntExtra("flag", 2);

        this.fromPageType = (CardArtConstant.PageType) intent.getSerializableExtra("from");

        this.groupProductItem = (CardBean) intent.getParcelableExtra("groupProductItem");

        this.title = intent.getStringExtra("title");

        this.albumId = intent.getStringExtra("albumId");

        this.mainService = intent.getStringExtra("mainService");

        this.cardFaceCategory = intent.getStringExtra("cardFaceCategory");

        this.selectMaterial = intent.getStringExtra("selectMaterial");

        return isParamValid();

    }

    /**
     * Requests the next page for the current flag; results arrive asynchronously in the album
     * callback below or in onCardFacesLoaded.
     */
    private void loadData() {

        int pageSize = CardFaceUIArgsManager.getInstance(context).getDisplayCount();

        // Created lazily so retries and later pages reuse one model.
        if (model == null) {

            model = ModelFactory.createTrafficCardFaceModel(mainService);

        }

        if (flag == 2) {

            String cardType;

            // A missing group item or the "common" type passes cardType as null.
            if (groupProductItem == null || TextUtils.equals("common",
                    groupProductItem.getCardType())) {

                cardType = null;

            } else {

                cardType = groupProductItem.getCardType();

            }

            model.getCardFaceAlbumDetail(context, this.albumId, cardType, pageIndex + 1,
                    this.cardFaceCategory, this.selectMaterial, new SyncAlbumCallBack() {
                        @Override
                        public void onAlbumsSynced(List<TrafficCardFaceItem> itemList) {
                            // A null result ends paging: appendItems(null) clears hasNextPage and
                            // shows the end state.
                            if (itemList == null) {
                                LogC.info(LOG_TAG, "syncAlbumItemsCallback result null");
                                appendItems(null);
                                return;
                            }
                            List<TrafficCoverItem> coverItems = model.toCoverItems(
                                    context, itemList, groupProductItem,
                                    StringUtil.isEmpty(selectMaterial, true),
                                    cardFaceCategory, false);
                            // Based on the raw page size before conversion, e.g. display count 20
                            // and 20 raw items gives true even if conversion drops some.
                            hasNextPage = itemList.size() >=
                                    CardFaceUIArgsManager.getInstance(context)
                                            .getDisplayCount();
                            // A page that converts to nothing is skipped; onLoadMore fetches the
                            // next one while hasNextPage is true, otherwise it shows the end
                            // state.
                            if (ListUtils.isEmpty(coverItems)) {
                                onLoadMore();
                                return;
                            }
                            // Items reached from an H5 jump are marked against applied covers;
                            // otherwise each is bound to the group product this page was opened
                            // for.
                            if (CardArtConstant.PageType.H5_JUMP == fromPageType) {
                                CardArtUtils.markAppliedCoverItems(context, coverItems,
                                        mainService);
                            } else {
                                for (TrafficCoverItem item : coverItems) {
                                    CardArtUtils.applyGroupProduct(item, groupProductItem);
                                }
                            }
                            // appendItems recomputes hasNextPage from the converted count, e.g. 20
                            // raw items reduced to 18 with display count 20 ends paging.
                            appendItems(coverItems);
                        }
                    });

        } else {

            // Range from the current item count to that count plus pageSize, e.g. 20 shown and
            // pageSize 20 asks for 20 to 40; this activity is the callback, so the answer reaches
            // onCardFacesLoaded.
            model.getCardFaceMoreRes(context, productId, String.valueOf(flag),
                    BusCardMoreActivity.this,
                    adapter.getItemCount(), adapter.getItemCount() + pageSize);

        }

    }

    /**
     * Chooses title, slide support and the detail page type from flag, attaches the list, then
     * loads the first page; when offline with a failure view present it shows that view instead
     * and waits for a retry click.
     */
    private void initView() {

        if (flag == 2) {

            showTitleText(title);

        } else {

            showHead(R.string.traffic_cover_title);

        }

        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);

        findViewById(com.huawei.nfc.R.id.no_network_tip).setOnClickListener(this);

        HwButton manualSetNetworkBtn = (HwButton) findViewById(com.huawei.nfc.R.id.set_network_button);

        manualSetNetworkBtn.setOnClickListener(this);

        manualSetNetworkBtn.setMinWidth(UiUtil.getScreenWidth(this) / 2);

        recyclerView = (XRecycleViewWidthSlide) findViewById(R.id.bus_card_recycle_city_list);

        if (flag == 2) {

            recyclerView.setSupportSlide(false);

        } else {

            recyclerView.setSupportSlide(true);

        }

        if (flag == 10) {

            morePageType = CardArtConstant.PageType.MY_COVER_MORE;

        } else {

            morePageType = CardArtConstant.PageType.ALBUM_MORE;

        }

        // Kept off until a loaded page shows that more may exist.
        recyclerView.setPullLoadEnable(false);

        recyclerView.setXRecyclerViewListener(this);

        initAdapter();

        recyclerView.setNestedScrollingEnabled(false);

        setupRecyclerView();

        recyclerView.addItemDecoration(new CoverCommonDecorationHarmony());

        if (!NetworkUtil.isNetworkConnected(this) && networkFailLayout != null) {

            this.networkFailLayout.setVisibility(View.VISIBLE);

        } else {

            loadData();

        }

    }

    /**
     * Non-empty batches are added, and paging continues only if the batch reached the display
     * count, e.g. 20 items at count 20 keeps it, 12 stops it; a null or empty batch ends paging.
     * Both branches clear the list's pending auto-load.
     */
    public final void appendItems(List<TrafficCoverItem> itemsList) {

        if (!ListUtils.isEmpty(itemsList)) {

            items.addAll(itemsList);

            hasNextPage = itemsList.size() >= CardFaceUIArgsManager.getInstance(context).getDisplayCount();

            handler.sendEmptyMessage(MSG_UPDATE_ITEMS);

            recyclerView.clearAutoLoadPending();

        } else {

            hasNextPage = false;

            handler.sendEmptyMessage(MSG_NO_MORE_DATA);

            recyclerView.clearAutoLoadPending();

        }

    }

    /**
     * List listener callback; the album callback in loadData also calls it directly when a page
     * converts to nothing.
     */
    @Override
    public void onLoadMore() {

        if (hasNextPage) {

            pageIndex++;

            loadData();

        } else {

            LogC.info(LOG_TAG, "BusCardMoreActivity onLoadMore, hasNextPage false");

            handler.sendEmptyMessage(MSG_NO_MORE_DATA);

            recyclerView.clearAutoLoadPending();

        }

    }

    /**
     * Single-column grid with no item animator and a fresh adapter over the same items list; runs
     * from initView and on every configuration change. The observer forwards only full refreshes
     * to the list widget.
     */
    public final void setupRecyclerView() {

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        recyclerView.setItemAnimator(null);

        initAdapter();

        recyclerView.setAdapter(adapter);

        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override

            public void onChanged() {

                super.onChanged();

                recyclerView.onAdapterDataChanged();

            }

        });

        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));

    }

    /**
     * Ignores taps while the list is empty; otherwise opens the detail screen with request code 1,
     * which onActivityResult handles, then reports the card face id, position and name.
     */
    public final void onItemClick(View view, int position) {

        if (context == null || items == null || items.size() <= 0) {

            return;

        }

        TrafficCoverItem coverItem = items.get(position);

        Intent intent = new Intent();

        try {

            if (getPackageName() != null) {

                intent.setPackage(getPackageName());

            }

        } catch (IllegalArgumentException e) {

            LogC.error(LOG_TAG, "initXRecycleViewLayoutManager error getPackageName ");

        }

        intent.putExtra("intent_key_traffic_item", coverItem);

        intent.setClass(BusCardMoreActivity.this, BusCardCoverDetailActivity.class);

        intent.putExtra("from", morePageType);

        intent.putExtra("mainService", this.mainService);

        SafeStartActivityUtil.startActivityForResultPlain(BusCardMoreActivity.this, intent, 1);

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("cardFaceId", coverItem.getCardFaceId());

        params.put("position", String.valueOf(position));

        params.put("cardFaceName", coverItem.getCardFaceName());

        NfcHianalyticsUtil
                .reportCardFaceShop(view.getContext(), "CLICK_EVENT_ZONE_LIST", params);

    }

    /**
     * flag 10 needs productId, flag 2 needs albumId, and every flag needs mainService; any other
     * flag passes with mainService alone.
     */
    public final boolean isParamValid() {

        if (flag == 10 && TextUtils.isEmpty(productId)) {

            LogC.info(LOG_TAG, "paramValid: flag " + flag);

            return false;

        }

        if (flag == 2 && TextUtils.isEmpty(albumId)) {

            LogC.info(LOG_TAG, "paramValid: flag " + flag);

            LogC.info(LOG_TAG, "paramValid: albumId " + albumId);

            return false;

        }

        LogC.info(LOG_TAG, "paramValid: flag " + flag);

        LogC.info(LOG_TAG, "paramValid: mainService " + mainService);

        if (TextUtils.isEmpty(this.mainService)) {

            return false;

        }

        return true;

    }

    /**
     * Applies changes made on the detail screen: the updated id list and deleted id go to the
     * model with the flag and the shown items; nothing happens if no load has created the model
     * yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {

            SafeIntent safeIntent = new SafeIntent(data);

            ArrayList<String> list = safeIntent
                    .getStringArrayListExtra("updateList");

            String deleteItemId = safeIntent
                    .getStringExtra("deleteItem");

            HashMap<String, Object> params = new HashMap<String, Object>(5);

            params.put("deleteItemId", deleteItemId);

            params.put("flag", flag);

            if (model != null) {

                model.updateMoreListStatus(this, this.mainService, list, items,
                        params, handler);

            }

        }

    }

    /**
     * The no-network tip and query-failure view retry the current page load, and the settings
     * button opens network settings; every click is also passed to the click instrumentation hook.
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (com.huawei.base.R.id.no_network_tip == id || R.id.query_fail_view == id) {

            loadData();

        } else if (R.id.set_network_button == id) {

            LogC.info(LOG_TAG, "onClick set_network_button.");

            BaseLibUtil.openNetworkSettings(this);

        }

        ViewClickInstrumentation.clickOnView(v);


    }

    /**
     * Adapts to multi-window mode, rebuilds the list's adapter and dismisses the
     * SelectCardDialogUtil dialog.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);

        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), configuration);

        setupRecyclerView();

        SelectCardDialogUtil.getInstance().dismissDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set before parseIntent and initView because adapter, model and display-count lookups use
        // it.
        context = this;

        setContentView(R.layout.activity_bus_card_city);

        if (!parseIntent()) {

            finish();

            return;

        }

        initView();

    }

    @Override
    public void onResume() {

        super.onResume();

        // Shows the failure view when resuming offline; it never hides it or reloads when back
        // online.
        if (!NetworkUtil.isNetworkConnected(this) && networkFailLayout != null) {

            this.networkFailLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * loadLocalDbDataCallBack
     */
    @Override
    public void onCardFacesLoaded(List<Pair<String, List<TrafficCoverItem>>> params) {

        // Empty results return without posting a message, so neither finishLoadMore nor the end
        // state runs.
        if (ListUtils.isEmpty(params)) {

            LogC.info(LOG_TAG, "loadLocalDbDataCallBack params null");

            return;

        }

        // Only the first pair's list is used.
        List<TrafficCoverItem> itemList = params.get(0).second;

        List<CardBean> cardBeans = InvokeParamsManager.getInstance().getCards(mainService);

        // With no cards bound for mainService, items hide their button and get a placeholder
        // CardBean of type "common".
        if (ListUtils.isEmpty(cardBeans)) {

            for (TrafficCoverItem coverItem : itemList) {

                coverItem.setNeedShowBtn(false);

                coverItem.setGroupProductItem(new CardBean(null, null, "common", false, null));

            }

        }

        // Set from the card count, but appendItems then recomputes it from the batch size.
        hasNextPage = cardBeans != null && cardBeans.size() >= CardFaceUIArgsManager.getInstance(context)
                .getDisplayCount();

        appendItems(itemList);

    }

}
