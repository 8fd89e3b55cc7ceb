/*
 * Shows a paged, single-column list of transport card covers and opens a cover's detail screen
 * when one is tapped. With flag 2 the list is one album's covers; with any other flag it is
 * queried by product id. onCreate reads and checks the intent extras, and initView builds the
 * list. When online, initView calls loadCardFaces to fetch a page through TrafficCardFaceModel.
 * Both result paths end in appendCoverItems, which grows the coverItems list the adapter draws and
 * posts a handler message to refresh the list or show the offline layout. onLoadMore asks for the
 * next page only while hasNextPage is true, and changes made on the detail screen come back
 * through onActivityResult.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.widget.XRecycleViewWidthSlide;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.CardFaceUIArgsManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.BusCardRecycleMoreAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.CoverCommonDecoration;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.BusCardItemClickListener;

public class BusCardMoreActivity extends BusBaseActivity
    implements TrafficCardFaceModelCallBack, XRecycleViewWidthSlide.IRecyclerViewListener,
    View.OnClickListener {
    /**
     * Same value as the handler's what == 2 branch, which only calls notifyDataSetChanged.
     */
    public static final int MSG_UPDATE = 2;

    /**
     * Request code for the detail screen; openCoverDetail and onActivityResult both use the
     * literal 1 that matches it.
     */
    public static final int COVER_DETAIL_ACTIVITY_REQUEST = 1;

    /**
     * Set by appendCoverItems: true only when the last page held at least one screen's worth of
     * items. It gates onLoadMore and pull-to-load.
     */
    private boolean hasNextPage;

    /**
     * Read from the intent, defaulting to 2. It picks the title, row sliding, page type and which
     * model query loadCardFaces runs.
     */
    private int flag;

    private GroupProductItem groupProductItem;

    private LinearLayout networkFailLayout;

    private XRecycleViewWidthSlide recyclerView;

    private TrafficCoverConstance.PageType pageType;

    private BusCardRecycleMoreAdapter adapter;

    /**
     * The same list object is handed to the adapter and only appended to in place, so the
     * handler's notify calls refresh what the adapter draws.
     */
    private List<TrafficCoverItem> coverItems = new ArrayList<>();

    private String title;

    private String productId;

    private String albumId;

    /**
     * Starts at 0; the album query sends pageIndex + 1, so the first request asks for page 1. The
     * product query uses the adapter's item count as its offset instead.
     */
    private int pageIndex;

    private Context context;

    private TrafficCardFaceModel cardFaceModel;

    /**
     * Built with the no-argument Handler constructor during field setup, so it uses the looper of
     * the thread creating the activity. It takes what 1 after a non-empty page, 2 for a plain
     * refresh and 3 after an empty page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message param1Message) {
            super.handleMessage(param1Message);
            int i = param1Message.what;
            if (i != 1) {
                if (i != 2) {
                    // Empty page: stop the load-more footer and show the offline layout only if
                    // the network is down, so an empty result while online leaves it hidden.
                    if (i == 3) {
                        BusCardMoreActivity.this.recyclerView.hideFootView();
                        BusCardMoreActivity.this.recyclerView.stopLoadMore();
                        if (!NetworkUtil.isNetworkConnected(BusCardMoreActivity.this)) {
                            BusCardMoreActivity.this.networkFailLayout.setVisibility(View.VISIBLE);
                        } else {
                            BusCardMoreActivity.this.networkFailLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    BusCardMoreActivity.this.adapter.notifyDataSetChanged();
                }
            } else {
                // A page arrived: pull-to-load follows hasNextPage.
                if (BusCardMoreActivity.this.hasNextPage) {
                    BusCardMoreActivity.this.recyclerView.setPullLoadEnable(true);
                } else {
                    BusCardMoreActivity.this.recyclerView.setPullLoadEnable(false);
                }
                // Covers positions 0 to size - 1, which spans both earlier and newly appended
                // items.
                BusCardMoreActivity.this.adapter.notifyItemRangeChanged(0, BusCardMoreActivity.this.coverItems.size());
                BusCardMoreActivity.this.recyclerView.stopLoadMore();
                BusCardMoreActivity.this.networkFailLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.context = this;
        setContentView(R.layout.activity_bus_card_city);
        // Returning here keeps initView from running with missing ids.
        if (!parseIntent()) {
            finish();
            return;
        }
        initView();
    }

    private boolean parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.productId = safeIntent.getStringExtra("productId");
        this.flag = safeIntent.getIntExtra("flag", 2);
        this.groupProductItem = (GroupProductItem) safeIntent.getParcelableExtra("groupProductItem");
        this.title = safeIntent.getStringExtra("title");
        this.albumId = safeIntent.getStringExtra("albumId");
        return isArgsValid();
    }

    // flag 10 lists the user's own covers and needs a product id; flag 2 lists an album and needs an album id
    private boolean isArgsValid() {
        // For example, flag 10 with no productId fails, flag 2 with no albumId fails, and any
        // other flag always passes.
        if (this.flag == 10 && TextUtils.isEmpty(this.productId)) {
            return false;
        }
        return (this.flag != 2 || !TextUtils.isEmpty(this.albumId));
    }

    private void initView() {
        if (this.flag == 2) {
            showTitleText(this.title);
        } else {
            showHead(R.string.traffic_cover_title);
        }
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        findViewById(R.id.no_network_tip).setOnClickListener(this);
        Button button = (Button) findViewById(R.id.set_network_button);
        button.setOnClickListener(this);
        // For example, a 1080-pixel-wide screen gives the settings button a minimum width of 540.
        button.setMinWidth(UiUtil.getScreenWith(this) / 2);
        this.recyclerView = (XRecycleViewWidthSlide) findViewById(R.id.bus_card_recycle_city_list);
        if (this.flag == 2) {
            this.recyclerView.setSupportSlide(false);
        } else {
            this.recyclerView.setSupportSlide(true);
        }
        if (this.flag == 10) {
            this.pageType = TrafficCoverConstance.PageType.MyCoverMore;
        } else {
            this.pageType = TrafficCoverConstance.PageType.AlbumMore;
        }
        // Stays off until the first page sets hasNextPage and message 1 turns it on.
        this.recyclerView.setPullLoadEnable(false);
        this.recyclerView.setXRecyclerViewListener(this);
        initAdapter();
        this.recyclerView.setNestedScrollingEnabled(false);
        // initRecyclerView builds a fresh adapter over the same coverItems and attaches it.
        initRecyclerView();
        this.recyclerView.addItemDecoration(new CoverCommonDecoration());
        // Offline: no fetch is made; tapping the no-network tip calls loadCardFaces again.
        if (!NetworkUtil.isNetworkConnected(this)) {
            this.networkFailLayout.setVisibility(View.VISIBLE);
        } else {
            loadCardFaces();
        }
    }

    private void loadCardFaces() {
        // Number of items that fit one screen; the product query uses it as its page size.
        int i = CardFaceUIArgsManager.getInstance(this.context).getOneScreenCountFitOpenStatus();
        if (this.cardFaceModel == null) {
            this.cardFaceModel = new TrafficCardFaceModel();
        }
        if (this.flag == 2) {
            String str = null;
            GroupProductItem groupProductItem = this.groupProductItem;
            // The group id "common" counts as no group, so the album query then gets null.
            if (groupProductItem != null && !TextUtils.equals("common", groupProductItem.getGroupId())) {
                str = this.groupProductItem.getGroupId();
            }
            // With pageIndex 0 this asks for page 1, and after one onLoadMore it asks for page 2.
            this.cardFaceModel.queryAlbumDetailRes(this.context, this.albumId, str, this.pageIndex + 1, new SyncAlbumCallBack() {
                  @Override
                  public void syncAlbumItemsCallback(List<TrafficCardFaceItem> param1List) {
                    // A null result returns before appendCoverItems, so no handler message is sent
                    // for this load.
                    if (param1List == null) {
                        LogC.i("BusCardMoreActivity", "syncAlbumItemsCallback result null");
                        return;
                    }
                    List<TrafficCoverItem> list = BusCardMoreActivity.this.cardFaceModel.updataItemStatus(BusCardMoreActivity.this.context, param1List, BusCardMoreActivity.this.groupProductItem);
                    for (TrafficCoverItem trafficCoverItem : list)
                      TrafficCoverUtils.handlerCardFaceItem(trafficCoverItem, BusCardMoreActivity.this.groupProductItem);
                    BusCardMoreActivity.this.appendCoverItems(list);
                  }
                });
        } else {
            // Asks for the range from the current item count to that count plus one screen. For
            // example, with 12 items shown and i = 6 the range is 12 to 18.
            this.cardFaceModel.queryCardFaceRes(this.context, this.productId, String.valueOf(this.flag), this, this.adapter.getItemCount(), this.adapter.getItemCount() + i);
        }
    }

    private void initAdapter() {
        this.adapter = new BusCardRecycleMoreAdapter(this.context, this.coverItems, this.flag);
    }

    private void initRecyclerView() {
        // A span count of 1 gives a single-column list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        this.recyclerView.setItemAnimator(null);
        initAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // onChanged fires on notifyDataSetChanged, the handler's what 2 path.
        // notifyItemRangeChanged calls onItemRangeChanged instead, so it does not close the menu.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
              @Override
              public void onChanged() {
                super.onChanged();
                BusCardMoreActivity.this.recyclerView.closeMenu();
              }
            });
        this.adapter.setOnItemClickListener(new BusCardItemClickListener(this));
    }

    private void openCoverDetail(View paramView, int paramInt) {
        // An empty list makes the tap do nothing.
        if (this.coverItems != null && this.coverItems.size() > 0) {
            TrafficCoverItem trafficCoverItem = this.coverItems.get(paramInt);
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            intent.putExtra("intent_key_traffic_item", trafficCoverItem);
            intent.setClass(this, BusCardCoverDetailActivity.class);
            // Tells the detail screen whether it was opened from the user's covers list or from an
            // album list.
            intent.putExtra("from", this.pageType);
            SafeStartActivityUtil.startActivityForResult(this, intent, 1);
            // Reports the click with the cover id, its list position and its name.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
            linkedHashMap.put("cardFaceId", trafficCoverItem.getCardFaceId());
            linkedHashMap.put("position", String.valueOf(paramInt));
            linkedHashMap.put("cardFaceName", trafficCoverItem.getCardFaceName());
            NfcHianalyticsUtil.onReportForCardFaceShop(paramView.getContext(), "CLICK_EVENT_ZONE_LIST", linkedHashMap);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // Rebuilds the layout manager and adapter for the new configuration while keeping the
        // loaded coverItems.
        initRecyclerView();
    }

    @Override
    public void loadLocalDbDataCallBack(List<Pair<String, List<TrafficCoverItem>>> paramList) {
        // An empty result returns without any handler message.
        if (ListUtils.isEmpty(paramList)) {
            LogC.i("BusCardMoreActivity", "loadLocalDbDataCallBack params null");
            return;
        }
        // Only the first pair's list is used.
        List<TrafficCoverItem> items = paramList.get(0).second;
        // When getTargetCard returns null, every item hides its button and is moved to the
        // "common" group.
        if (TrafficCoverUtils.getTargetCard(this.context, IntelligentSwitchCardUtil.isSwitchOn(this.context), false) == null)
            for (TrafficCoverItem trafficCoverItem : items) {
                trafficCoverItem.setNeedShowBtn(false);
                trafficCoverItem.setGroupProductItem(new GroupProductItem("common", null, null));
            }
        appendCoverItems(items);
    }

    /**
     * Both the album and the product results end here; the page size decides whether another page
     * is requested.
     */
    private void appendCoverItems(List<TrafficCoverItem> paramList) {
        boolean bool;
        int i = paramList.size();
        if (i > 0) {
            this.coverItems.addAll(paramList);
            // A full page means more may follow. With a screen count of 6, a page of 6 sets true
            // and a page of 4 sets false.
            if (paramList.size() >= CardFaceUIArgsManager.getInstance(this.context).getOneScreenCountFitOpenStatus()) {
                bool = true;
            } else {
                bool = false;
            } 
            this.hasNextPage = bool;
            this.handler.sendEmptyMessage(1);
            this.recyclerView.onBottomRefreshComplete();
        } else {
            // An empty page ends paging and sends message 3.
            this.hasNextPage = false;
            this.handler.sendEmptyMessage(3);
            this.recyclerView.onBottomRefreshComplete();
        } 
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only shows the offline layout; coming back online does not hide it here.
        if (!NetworkUtil.isNetworkConnected(this))
            this.networkFailLayout.setVisibility(View.VISIBLE); 
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Acts only on the detail request code when data came back. The updated ids, the deleted
        // item, the list and the handler go to the model.
        if (paramInt1 == 1 && paramIntent != null) {
            ArrayList<String> arrayList = paramIntent.getStringArrayListExtra("updateList");
            String str = paramIntent.getStringExtra("deleteItem");
            this.cardFaceModel.updateMoreListStatus(this, arrayList, str, this.flag, this.coverItems, this.handler);
        } 
    }

    @Override
    public void onLoadMore() {
        // pageIndex moves only when a new load starts, so it tracks the last page requested.
        if (this.hasNextPage) {
            this.pageIndex++;
            loadCardFaces();
        } else {
            LogC.i("BusCardMoreActivity", "BusCardMoreActivity onLoadMore, hasNextPage false");
        } 
    }

    @Override
    public void onClick(View paramView) {
        int i = paramView.getId();
        // Both retry views reload without changing pageIndex.
        if (R.id.no_network_tip == i || R.id.query_fail_view == i) {
            loadCardFaces();
        } else if (R.id.set_network_button == i) {
            LogC.i("BusCardMoreActivity", "onClick set_network_button.");
            BaseLibUtil.jumpToSettings(this);
        } 
    }

    // Called by the adapter's item click listener
    public static void handleItemClick(BusCardMoreActivity activity, View view, int position) {
        activity.openCoverDetail(view, position);
    }
}
