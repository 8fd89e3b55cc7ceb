/*
 * Shows the details of one transit card cover taken from the launching intent, and lets the user
 * download, apply, share or remove it. onCreate reads the item, builds the views and then calls
 * bindData. bindData fills in the name, the description rows, the image and the button state, and
 * starts loading recommendations and author data. A recommended cover tapped in the list arrives
 * as a refresh message that replaces coverItem and runs bindData again. Download callbacks and
 * author data reach the views through uiHandler, and recommendations are posted with
 * runOnUiThread. Every card face id touched is collected and returned, with any deleted id, as the
 * activity result.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDescAdapter;
import com.huawei.nfc.carrera.ui.bus.widget.MyListView;
import com.huawei.nfc.carrera.ui.bus.widget.ShareActionProvider;
import com.huawei.pay.ui.setting.SharePicViewActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.support.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverAuthorInfoBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DeleteCoverModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DownLoadModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.BusCardSampleAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.CoverCommonDecoration;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.PostCardFaceManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.adapter.CoverAuthorInfoAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements DownLoadResultCallBack so the DownLoadModel built in bindData reports back here.
 * Those callbacks only change coverItem and send messages, and uiHandler makes the view changes.
 */
public class BusCardCoverDetailActivity extends BusBaseActivity implements View.OnClickListener,
    DownLoadResultCallBack {

    /**
     * The CARDFACE_* constants are message what codes for uiHandler, while the DOWNLOADSTATUS_*
     * constants are download states. Their numbers overlap (for example 3 is both
     * CARDFACE_RESOURCE_LAST and DOWNLOADSTATUS_UNINSTALL), so a value from one group must never
     * be compared with the other.
     */
    public static final int CARDFACE_QUERY_AUTHOR_INFO = 6;

    /*
     * 卡面下载成功
     */
    public static final int CARDFACE_RESOURCE_SUCCESS = 0;

    /*
     * 卡面下载失败
     */
    public static final int CARDFACE_RESOURCE_FAILURE = 1;

    /*
     * 切换展示的卡面
     */
    public static final int CARDFACE_RESOURCE_REFRESH = 2;

    /**
     * 状态：已下载
     */
    public static final int DOWNLOADSTATUS_DONE = 1;

    /**
     * 状态：未下载
     */
    public static final int DOWNLOADSTATUS_WAIT = 0;

    /**
     * 状态：已经申请
     */
    public static final int DOWNLOADSTATUS_APPLYED = 2;

    /**
     * 状态：已经下载未安装
     */
    public static final int DOWNLOADSTATUS_UNINSTALL = 3;

    /**
     * 状态：下载中
     */
    public static final int DOWNLOADSTATUS_DOWNLOADING = 4;

    /**
     * The handler expects msg.obj to be a card face id String.
     */
    public static final int CARDFACE_RESOURCE_LAST = 3;

    public static final int CARDFACE_UPDATE_PROGRESS = 4;

    public static final int CARDFACE_UPDATE_STATUS = 5;

    private ArrayList<TrafficCoverItem> recommendItems;

    private BusCardSampleAdapter sampleAdapter;

    private HwRecyclerView sampleRecyclerView;

    private Context context;

    private RoundCornersImageView cardFaceImage;

    private TextView cardNameText;

    private HwDownLoadWidget downloadWidget;

    /**
     * Loads the recommended covers for a group product id in loadComments.
     */
    TrafficCardFaceModel trafficCardFaceModel = new TrafficCardFaceModel();

    /**
     * The same list instance is handed to CardDescAdapter, so bindDescList clears and refills it
     * in place instead of replacing it.
     */
    private List<CardDescResponse> cardDescList = new ArrayList<CardDescResponse>();

    /**
     * The shown cover's state, one of DOWNLOADSTATUS_*. bindData takes it from coverItem and the
     * handler updates it on download success or failure. onApplyClick chooses between download and
     * apply based on it.
     */
    private int downloadStatus;

    private LinearLayout recommendLayout;

    /**
     * Ids of card faces whose state may have changed. addUpdatedId keeps it free of duplicates,
     * and it is returned under "updateList".
     */
    private ArrayList<String> updatedCardFaceIds = new ArrayList<>();

    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateRemoveMenuVisibility checks it
     * first.
     */
    private MenuItem removeMenuItem;

    private MenuItem shareMenuItem;

    private DownLoadModel downLoadModel;

    /**
     * The screen side margins are counted twice, once for each edge, when the card image width is
     * computed.
     */
    private int sideCount = 2;

    /**
     * designWidth and designHeight give the width-to-height ratio that updateCoverSize keeps for
     * the card image.
     */
    private int designWidth = 328;

    private int designHeight = 202;

    /**
     * The cover currently shown. It is replaced when a CARDFACE_RESOURCE_REFRESH message arrives.
     */
    private TrafficCoverItem coverItem;

    /**
     * Set only after a successful delete, and then returned as "deleteItem".
     */
    private String deletedCardFaceId;

    private CardDescAdapter descAdapter;

    private TrafficCoverConstance.PageType pageType;

    /**
     * Analytics bean created after the first bindData. Its behavior is set to "1" for download,
     * "2" for apply and "3" for remove before each report.
     */
    private CardfaceReportBean reportBean;

    private View authorDivider;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity.
     * Callbacks from other threads send messages here so that views are touched only on that
     * thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 卡面下载成功
                case CARDFACE_RESOURCE_SUCCESS:
                    // downloadResultCallBack has already set coverItem's status to 1. The remove
                    // menu can therefore become visible, because the status is no longer WAIT.
                    downloadStatus = DOWNLOADSTATUS_DONE;
                    downloadWidget.setClickable(true);
                    downloadWidget.resetUpdate();
                    downloadWidget.setIdleText(getString(R.string.traffic_cover_button_apply));
                    downloadWidget.setContentDescription(
                        getString(R.string.traffic_cover_button_apply));
                    updateRemoveMenuVisibility();
                    break;
                // 卡面下载失败，重试
                case CARDFACE_RESOURCE_FAILURE:
                    // Going back to WAIT makes the next click in onApplyClick start the download
                    // again.
                    downloadStatus = DOWNLOADSTATUS_WAIT;
                    downloadWidget.setClickable(true);
                    downloadWidget.resetUpdate();
                    downloadWidget.setContentDescription(getString(R.string.nfc_retry));
                    downloadWidget.setIdleText(getString(R.string.nfc_retry));
                    break;
                // msg.obj must be a TrafficCoverItem. bindData then rebuilds the page for it,
                // including a new DownLoadModel, so later downloads target this cover.
                case CARDFACE_RESOURCE_REFRESH:
                    downloadWidget.setClickable(true);
                    coverItem = (TrafficCoverItem) msg.obj;
                    bindData();
                    NfcHianalyticsUtil.onReportForCardFaceShop(context,
                        "CLICK_EVENT_CARDFACE_DETAIL_LIST", new LinkedHashMap<>());
                    break;
                case CARDFACE_RESOURCE_LAST:
                    // A message carrying a different cover's id is ignored, so a stale result
                    // cannot change the button of the cover now shown.
                    if (coverItem.getCardFaceId().equals(msg.obj)) {
                        downloadWidget.setContentDescription(
                            getString(R.string.traffic_cover_button_apply));
                        downloadWidget.setIdleText(getString(R.string.traffic_cover_button_apply));
                        setButtonEnabled(true);
                    }
                    break;
                // For example, if the bar is at 30 and arg1 is 45, it is incremented by 15 and
                // ends at 45.
                case CARDFACE_UPDATE_PROGRESS:
                    // arg1 is the cumulative progress, so it is set as the current value.
                    downloadWidget.incrementProgressBy(msg.arg1 - downloadWidget.getDownLoadProgress().getProgress());
                    break;
                case CARDFACE_UPDATE_STATUS:
                    // msg.obj must be the String id to record.
                    addUpdatedId((String) msg.obj);
                    break;
                // Carries the result of the ServiceCardUtil.loadData request made in bindData
                // under "traffic_cover_author_info".
                case CARDFACE_QUERY_AUTHOR_INFO:
                    onAuthorInfoLoaded(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Converts the raw list into beans with CoverAuthorInfoAdapter and casts each one to
     * CoverAuthorInfoBean, so every entry must be of that type. The first bean whose author id
     * equals coverItem's author is bound. If none matches, the author section is hidden.
     */
    private void onAuthorInfoLoaded(Object obj) {
        List serviceCardList = (List) obj;
        List<BaseServiceCardBean> cardList = new CoverAuthorInfoAdapter().getDataFromJson(
            serviceCardList);
        Iterator<BaseServiceCardBean> iterator = cardList.iterator();
        while (iterator.hasNext()) {
            BaseServiceCardBean cardBean = iterator.next();
            CoverAuthorInfoBean authorInfoBean = (CoverAuthorInfoBean) cardBean;
            if (TextUtils.equals(authorInfoBean.getAuthorId(), coverItem.getAuthor())) {
                this.runOnUiThread(() -> refreshAuthor(authorInfoBean));
                // Stops at the first match, so later entries with the same author id are ignored.
                return;
            }
        }
        // no author info, hide author display.
        bindAuthor(null);
    }

    private void refreshAuthor(CoverAuthorInfoBean authorInfo) {
        bindAuthor(authorInfo);
    }

    /**
     * Null hides both the author layout and its divider. Otherwise the icon is loaded with a
     * circle crop and the name, description and click jump are set. Each call replaces the click
     * listener, so after a refresh the listener uses the new bean.
     */
    private void bindAuthor(CoverAuthorInfoBean bean) {
        ViewGroup authorLayout = findViewById(R.id.author_layout);
        if (bean == null) {
            authorLayout.setVisibility(View.GONE);
            authorDivider.setVisibility(View.GONE);
            return;
        }
        authorLayout.setVisibility(View.VISIBLE);
        authorDivider.setVisibility(View.VISIBLE);
        ImageView authorIcon = findViewById(R.id.author_icon);
        Glide.with(this)
            .load(bean.getPicUrl())
            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
            .into(authorIcon);
        TextView authorName = findViewById(R.id.author_name);
        authorName.setText(bean.getAuthorName());
        TextView authorDesc = findViewById(R.id.author_desc);
        authorDesc.setText(bean.getAuthorDes());
        authorLayout.setOnClickListener(view -> onAuthorClick(bean, view));
    }

    /**
     * The same jump URL is passed under both the "url" and "app_url" keys to ServiceCardUtil.
     */
    private void onAuthorClick(CoverAuthorInfoBean bean, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", bean.getJumpUrl());
        map.put("app_url", bean.getJumpUrl());
        ServiceCardUtil.dealServiceCardJump(this, map, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initParams must run before initViews and bindData, because both read coverItem.
        super.onCreate(savedInstanceState);
        // 设置显示的Layout
        setContentView(R.layout.nfc_activity_buscard_detail_cover);

        // Without a cover item the activity finishes at once, so no later step dereferences a null
        // coverItem.
        if (!initParams()) {
            LogC.e("BusCardCoverDetailActivity", "BusCardCoverDetailActivity, initParams failed!");
            finish();
            return;
        }

        initViews();
        bindData();
        initReportBean();
    }

    /**
     * The issuer id is set only when the cover has a group product with a non-empty product id
     * that is found in the card product table. Otherwise the bean is reported without one.
     */
    private void initReportBean() {
        reportBean = new CardfaceReportBean(null);
        if (coverItem.getGroupProductItem() != null && !TextUtils.isEmpty(
            coverItem.getGroupProductItem().getProductId())) {
            String productId = coverItem.getGroupProductItem().getProductId();
            CardProductInfoItem item = WalletCardInfoDBManager.getInstance(this)
                .queryCardProductInfoById(productId);
            if (item != null) {
                reportBean.setIssuerId(item.getIssuerId());
            }
        }
    }

    /**
     * Success depends only on the cover item. pageType may be null, and then it matches none of
     * the page types compared in loadComments and updateRemoveMenuVisibility.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        coverItem = intent.getParcelableExtra("intent_key_traffic_item");
        pageType = (TrafficCoverConstance.PageType) intent.getSerializableExtra("from");
        return coverItem != null;

    }

    /**
     * context is assigned first because the adapters, Glide and adaptPadding use it. The sample
     * adapter receives uiHandler, so items in the list can post messages such as refresh.
     */
    private void initViews() {
        context = this;

        setTitle(R.string.traffic_cover_detail);

        cardNameText = (TextView) findViewById(R.id.tv_card_name);

        cardFaceImage = (RoundCornersImageView) findViewById(R.id.buscard_sample_pic);
        if (cardFaceImage != null) {
            updateCoverSize();
        }

        downloadWidget = (HwDownLoadWidget) findViewById(R.id.buscard_sample_use);

        sampleRecyclerView = (HwRecyclerView) findViewById(R.id.buscard_sample_cardlist);
        recommendLayout = (LinearLayout) findViewById(R.id.buscard_sample_recommendList);
        authorDivider = findViewById(R.id.cover_detail_divider);
        if (sampleRecyclerView != null) {
            updateLayoutManager();

            sampleAdapter = new BusCardSampleAdapter(context, uiHandler,
                coverItem.getCardFaceGroup());
            sampleRecyclerView.setAdapter(sampleAdapter);
            HwRecyclerView.ItemDecoration decoration = new CoverCommonDecoration();
            sampleRecyclerView.addItemDecoration(decoration);
        }

        downloadWidget.setOnClickListener(this);
        // Covers in the "common" group hide the download/apply button.
        if (coverItem.getGroupProductItem() != null && TextUtils.equals("common", coverItem
            .getGroupProductItem().getGroupId())) {
            downloadWidget.setVisibility(View.GONE);
        }

        MyListView descListView = (MyListView) findViewById(R.id.lv_card_desc);

        descAdapter = new CardDescAdapter(this, cardDescList);
        descListView.setAdapter(descAdapter);
        adaptPadding();
    }

    /**
     * When the screen status is 1, a fixed size of 328x202 dp is used. Otherwise the width is the
     * screen width minus two start margins and two safe-side distances. For example, on a 1080 px
     * screen with 48 px margins and no safe distance, the width is 984 and the height is
     * 984*202/328 = 606.
     */
    private void updateCoverSize() {
        if (1 == UiUtil.getScreenStatus(this)) {
            ViewGroup.LayoutParams lp = cardFaceImage.getLayoutParams();
            lp.width = UiUtil.dip2px(this, 328);
            lp.height = UiUtil.dip2px(this, 202);
            cardFaceImage.setLayoutParams(lp);
        } else {
            int cardWidth = ScreenUtil.getScreenWith(this)
                - (int) this.getResources().getDimension(R.dimen.emui_dimens_max_start) * sideCount
                - com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance() * sideCount;
            // The multiplication is done before the integer division to keep precision.
            int cardHeight = cardWidth * designHeight / designWidth;
            LinearLayout.LayoutParams cardFaceParam = new LinearLayout.LayoutParams(cardWidth,
                cardHeight);
            cardFaceImage.setLayoutParams(cardFaceParam);
        }

    }

    /**
     * When the screen status is 1, a two-column grid is used. Otherwise it is a single column that
     * never scrolls vertically on its own.
     */
    private void updateLayoutManager() {
        if (1 == UiUtil.getScreenStatus(this)) {
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            sampleRecyclerView.setLayoutManager(manager);
        } else {
            HwRecyclerView.LayoutManager manager = new NoScrollVerticallyGridLayoutManager(this, 1);
            sampleRecyclerView.setLayoutManager(manager);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both the image size and the grid depend on the screen status, so both are recomputed
        // after a configuration change.
        updateCoverSize();
        updateLayoutManager();
    }

    /**
     * A grid manager whose vertical scrolling is always turned off.
     */
    static class NoScrollVerticallyGridLayoutManager extends GridLayoutManager {

        public NoScrollVerticallyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Rebuilds the description rows in order: introduction and provider, each only when non-empty,
     * then the validity row, which is always added.
     */
    private void bindDescList() {
        cardDescList.clear();

        // 价格
        if (coverItem.getCardFaceType() != 1) {
            new CardDescResponse().setId("price");
        }

        if (!TextUtils.isEmpty(coverItem.getCardFaceIntroduce())) {
            // 卡介绍
            CardDescResponse desc = new CardDescResponse();
            desc.setId("introduce");
            desc.setName(getString(R.string.traffic_cover_introduction));
            // Literal backslash-n sequences become real line breaks, so the text "a\nb" shows as
            // two lines.
            desc.setValue(coverItem.getCardFaceIntroduce().replace("\\n", "\n"));
            cardDescList.add(desc);
        }

        if (!TextUtils.isEmpty(coverItem.getCardProvider())) {
            // 提供商
            CardDescResponse desc = new CardDescResponse();
            desc.setId("provider");
            desc.setName(getString(R.string.transportation_traffic_cover_provider));
            desc.setValue(coverItem.getCardProvider());
            cardDescList.add(desc);
        }

        CardDescResponse desc = new CardDescResponse();
        desc.setId("validTime");
        desc.setName(getString(R.string.transportation_traffic_cover_time));
        String datePeriod;
        // End dates that TransportDateUtil treats as forever show a fixed text. Any other end date
        // is formatted as yyyy/MM/dd.
        if (TransportDateUtil.isDateForever(coverItem.getEndDate())) {
            datePeriod = getString(R.string.transportation_cover_valid_forever);
        } else {
            datePeriod = TimeUtil.formatDate2String(new Date(coverItem.getEndDate()), "yyyy/MM/dd");
        }
        desc.setValue(datePeriod);
        cardDescList.add(desc);

        descAdapter.setData(cardDescList);
    }

    /**
     * Called from onCreate and again on every refresh message, so every step must work for a
     * replaced coverItem. It records the id, fills in the text, menu and image, sets the button
     * from the status, reloads recommendations and author data, and creates a new DownLoadModel.
     */
    private void bindData() {
        addUpdatedId(coverItem.getCardFaceId());

        // 卡面名称
        cardNameText.setText(coverItem.getCardFaceName());

        // 卡介绍
        bindDescList();

        updateRemoveMenuVisibility();

        // 卡面图
        RequestOptions options = new RequestOptions().error(R.drawable.bus_card_default);
        // An empty URL loads the default drawable directly, and the error option covers a URL that
        // fails to load.
        Object cardFaceModel = TextUtils.isEmpty(coverItem.getCardFaceUrl())
            ? Integer.valueOf(R.drawable.bus_card_default)
            : coverItem.getCardFaceUrl();
        Glide.with(context)
            .load(cardFaceModel)
            .apply(options)
            .into(cardFaceImage);

        // 卡面状态
        downloadStatus = coverItem.getDownLoadData().getStatus();
        LogC.i("BusCardCoverDetailActivity", "status=" + downloadStatus);
        // WAIT and DOWNLOADING show the download label, DONE and UNINSTALL show apply, and APPLYED
        // is handled by handleAppliedStatus. Any other status leaves the button as it was.
        switch (downloadStatus) {
            case DOWNLOADSTATUS_WAIT:
                downloadWidget.setContentDescription(getString(R.string.traffic_cover_button_download));
                downloadWidget.setIdleText(getString(R.string.traffic_cover_button_download));
                setButtonEnabled(true);
                break;
            case DOWNLOADSTATUS_DONE:
                downloadWidget.setContentDescription(getString(R.string.traffic_cover_button_apply));
                downloadWidget.setIdleText(getString(R.string.traffic_cover_button_apply));
                setButtonEnabled(true);
                break;
            case DOWNLOADSTATUS_APPLYED:
                handleAppliedStatus();
                break;
            case DOWNLOADSTATUS_UNINSTALL:
                downloadWidget.setContentDescription(getString(R.string.traffic_cover_button_apply));
                downloadWidget.setIdleText(getString(R.string.traffic_cover_button_apply));
                setButtonEnabled(true);
                break;
            case DOWNLOADSTATUS_DOWNLOADING:
                downloadWidget.setContentDescription(getString(R.string.traffic_cover_button_download));
                downloadWidget.setIdleText(getString(R.string.traffic_cover_button_download));
                setButtonEnabled(true);
                break;
            default:
                break;
        }

        // The existing list is cleared rather than replaced, so the adapter that already holds it
        // sees the same instance.
        if (recommendItems == null) {
            recommendItems = new ArrayList<>();
        } else {
            recommendItems.clear();
        }

        loadComments();

        // With no author the section is hidden at once. Otherwise the data arrives later as a
        // CARDFACE_QUERY_AUTHOR_INFO message.
        if (TextUtils.isEmpty(coverItem.getAuthor())) {
            bindAuthor(null);
        } else {
            ServiceCardUtil.loadData(this, "traffic_cover_author_info",
                uiHandler, CARDFACE_QUERY_AUTHOR_INFO);
        }

        // The activity is passed as the callback, so progress and results come back through
        // updateProgress and downloadResultCallBack.
        downLoadModel = new DownLoadModel(context, coverItem, 1, this);
    }

    /**
     * Uses the cover's group id unless the group is "common". For search results and H5 jumps
     * without a group id, it looks up the target card, chosen with the intelligent switch setting,
     * and reads its group product id from the product table. If no id is found, nothing is loaded.
     */
    private void loadComments() {
        GroupProductItem groupProductItem = coverItem.getGroupProductItem();
        String groupProductId = null;
        if (coverItem.getGroupProductItem() != null && !TextUtils.equals("common",
            coverItem.getGroupProductItem().getGroupId())) {
            groupProductId = groupProductItem.getGroupId();
        }

        // 来自搜索结果和H5跳转时，coverItem没有分组Id，通过目标卡的productId查询groupId
        if (TextUtils.isEmpty(groupProductId) && (pageType == TrafficCoverConstance.PageType.SearchResult
            || pageType == TrafficCoverConstance.PageType.H5Jump)) {
            if (TextUtils.isEmpty(groupProductId)) {
                boolean intelligentCardOn = IntelligentSwitchCardUtil.isSwitchOn(this);
                TACardInfo cardInfo = TrafficCoverUtils.getTargetCard(this, intelligentCardOn,
                    false);
                if (cardInfo != null) {
                    CardProductInfoItem item = WalletCardInfoDBManager.getInstance(this)
                        .queryCardProductInfoById(cardInfo.getProductId());
                    if (item != null) {
                        groupProductId = item.getGroupProductId();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(groupProductId)) {
            LogC.i("BusCardCoverDetailActivity", "loadCommentRes groupProductId null");
            return;
        }
        // groupProductItem may still be null here when the id came from the product table lookup,
        // and the recommended items then receive a null group.
        trafficCardFaceModel.loadCommentRes(context, groupProductId,
            recData -> postRecommendData(groupProductItem, recData));

    }

    /**
     * The model's callback may arrive on another thread, so binding is moved to the UI thread.
     */
    private void postRecommendData(GroupProductItem item, List recData) {
        this.runOnUiThread(() -> bindRecommendList(recData, item));
    }

    /**
     * Skips the shown cover, wraps each other item with the passed group, and shows its button
     * unless the shown cover belongs to the "common" group. addRecommendItem drops covers that are
     * already downloaded.
     */
    private void bindRecommendList(List queryRecommendData, GroupProductItem item) {
        LogC.i("BusCardCoverDetailActivity",
            "BusCardCoverDetailActivity initData query list size = "
                + queryRecommendData.size());

        if (ListUtils.isEmpty(queryRecommendData)) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }

        /*
         * 过滤掉当前卡面
         */
        for (TrafficCardFaceItem trafficCardFaceItem : (List<TrafficCardFaceItem>) queryRecommendData) {
            if (!TextUtils.equals(trafficCardFaceItem.getCardFaceId(), coverItem.getCardFaceId())) {
                TrafficCoverItem trafficCoverItem = new TrafficCoverItem(trafficCardFaceItem);
                trafficCoverItem.setGroupProductItem(item);
                trafficCoverItem.setNeedShowBtn(coverItem.getGroupProductItem() == null
                    || !TextUtils.equals("common", coverItem.getGroupProductItem().getGroupId()));
                addRecommendItem(trafficCoverItem);
            }
        }

        // For example, if every returned item is the current cover or already downloaded, the
        // section is hidden.
        if (recommendItems.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
        }
        // Called even when the list is empty, so items left from a previous cover are cleared.
        sampleAdapter.setData(recommendItems);
    }

    /**
     * A disabled button is dimmed to 0.38 alpha, and an enabled one is fully opaque.
     */
    private void setButtonEnabled(boolean flag) {
        downloadWidget.setEnabled(flag);
        if (flag) {
            downloadWidget.setAlpha(1.0f);
        } else {
            downloadWidget.setAlpha(0.38f);
        }

    }

    /**
     * The whole card face table is queried again for every recommended item. A downloaded item is
     * marked with status 1 and then removed. The section's visibility follows the list size after
     * each call.
     */
    private void addRecommendItem(TrafficCoverItem recommendData) {
        List<TrafficCardFaceItem> list = TrafficCardFaceDbManager.getInstance(
            BusCardCoverDetailActivity.this).queryTrafficCardFaceItems();

        recommendItems.add(recommendData);
        if (isCardFaceDownloaded(list, recommendData)) {
            recommendData.getDownLoadData().setStatus(1);
            recommendItems.remove(recommendData);
        }

        if (recommendItems.size() != 0) {
            recommendLayout.setVisibility(View.VISIBLE);

        } else {
            recommendLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when a table row with the same id has status 1 or 2, or when the cover image
     * already exists locally. Row ids must be non-null because equals is called on them.
     */
    private boolean isCardFaceDownloaded(List<TrafficCardFaceItem> list,
        TrafficCoverItem recommendData) {
        for (TrafficCardFaceItem trafficCardFaceItem : list) {
            // 数据库记录为已下载或已应用
            if (trafficCardFaceItem.getCardFaceId().equals(recommendData.getCardFaceId()) && (
                trafficCardFaceItem.getStatus() == 1 || trafficCardFaceItem.getStatus() == 2)) {
                return true;
            }
        }
        // 本地已存在卡面图片
        boolean localPic = TrafficCoverUtils.cardFacePicIsExistLocal(BusCardCoverDetailActivity.this,
            recommendData);
        if (localPic == true) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Glide requests paused in onPause are resumed here. A missing network is reported with a
        // toast on every resume.
        Glide.with(context).resumeRequests();
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.show(this,
                getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(context).pauseRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, so one tap cannot start two downloads or applies.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogC.d("BusCardCoverDetailActivity", "BusCardCoverDetailActivity onClick FastDoubleClick");
            return;
        }

        if (v.getId() == R.id.buscard_sample_use) { // 申请卡面/下载
            onApplyClick();
        }
    }

    /**
     * Does nothing unless coverItem's status is 2. A cover in a non-"common" group gets the
     * disabled "used" label, while a cover with no group or in the "common" group keeps the
     * enabled apply label.
     */
    private void handleAppliedStatus() {
        if (coverItem.getDownLoadData().getStatus() != 2) {
            LogC.i("BusCardCoverDetailActivity",
                "handleAppliedStatu status = " + coverItem.getDownLoadData().getStatus());
            return;
        }
        if (coverItem.getGroupProductItem() != null && !TextUtils.equals(
            coverItem.getGroupProductItem().getGroupId(), "common")) {
            LogC.i("BusCardCoverDetailActivity",
                "handleAppliedStatu " + coverItem.getGroupProductItem().getGroupId());
            downloadWidget.setContentDescription(
                getString(R.string.transportation_traffic_cover_button_used));
            downloadWidget.setIdleText(getString(R.string.transportation_traffic_cover_button_used));
            setButtonEnabled(false);
        } else {
            downloadWidget.setContentDescription(getString(R.string.traffic_cover_button_apply));
            downloadWidget.setIdleText(getString(R.string.traffic_cover_button_apply));
            setButtonEnabled(true);
        }
    }

    /**
     * Any status other than WAIT, including DOWNLOADING, takes the apply path and reports behavior
     * "2". WAIT starts a download and reports "1", and progress then arrives through
     * updateProgress. The cover id is recorded as updated in both cases.
     */
    private void onApplyClick() {
        if (downloadStatus != DOWNLOADSTATUS_WAIT) {
            reportBean.setBehavior("2");
            NfcHianalyticsUtil.onReportForCardFaceShop(this,
                "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR", reportBean.getMap());
            new PostCardFaceManager(this).postCardFace(coverItem, new ApplyCardFaceCallBack() {
                @Override
                public void notifyLastItem(String updatedItemid) {
                    // The matching recommended item is reset to downloaded, not applied and
                    // without a user product, and only the first match is changed.
                    addUpdatedId(updatedItemid);
                    for (TrafficCoverItem recommendData : recommendItems) {
                        if (!recommendData.getCardFaceId().equals(updatedItemid)) {
                            continue;
                        }
                        recommendData.setUserProductName(null);
                        recommendData.setUserProductId(null);
                        recommendData.getDownLoadData().setStatus(DOWNLOADSTATUS_DONE);
                        recommendData.setApplied(false);
                        sampleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            });
            // Runs right after postCardFace is started, and changes the button only if coverItem's
            // status is 2 at that moment.
            handleAppliedStatus();
            downloadWidget.setClickable(true);

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("cardFaceName", coverItem.getCardFaceName());
            map.put("cardFaceId", coverItem.getCardFaceId());
            NfcHianalyticsUtil.onReportForCardFaceShop(context,
                "CLICK_EVENT_CARDFACE_DETAIL_CURRENT_APPLY", map);
        } else {
            reportBean.setBehavior("1");
            NfcHianalyticsUtil.onReportForCardFaceShop(this,
                "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR", reportBean.getMap());
            downLoadModel.startDownLoad();
            downloadWidget.incrementProgressBy(0);
        }
        addUpdatedId(coverItem.getCardFaceId());
    }

    private void addUpdatedId(String updatedItemId) {
        // A linear contains check keeps ids unique and in insertion order.
        if (updatedCardFaceIds.contains(updatedItemId)) {
            return;
        }
        updatedCardFaceIds.add(updatedItemId);
    }

    @Override
    public void downloadResultCallBack(int status, TrafficCoverItem trafficCoverItem) {

        LogC.d("BusCardCoverDetailActivity", "downloadResultCallBack status=" + status);

        // Status 0 marks the cover as DONE, and any other value marks it as WAIT. Both reset the
        // progress position, and the view changes are left to uiHandler.
        if (status == 0) {
            coverItem.getDownLoadData().setPosition(0);
            coverItem.getDownLoadData().setStatus(1);
            uiHandler.sendEmptyMessage(CARDFACE_RESOURCE_SUCCESS);
        } else {
            coverItem.getDownLoadData().setPosition(0);
            coverItem.getDownLoadData().setStatus(0);
            uiHandler.sendEmptyMessage(CARDFACE_RESOURCE_FAILURE);
        }
    }

    @Override
    public void updateProgress(int progress) {
        // The position is stored on coverItem and the bar is moved on the handler's thread through
        // CARDFACE_UPDATE_PROGRESS.
        coverItem.getDownLoadData().setPosition(progress);
        Message msg = new Message();
        msg.what = CARDFACE_UPDATE_PROGRESS;
        msg.arg1 = progress;
        uiHandler.sendMessage(msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i("BusCardCoverDetailActivity", "BusCardCoverDetailActivity Click on OptionMenu");
        getMenuInflater().inflate(R.menu.cardface_detail_menu, menu);

        // The share item is optional, but the remove item is used without a null check. The menu
        // resource must therefore contain bus_cover_remove with a BusCoverDetailActionProvider.
        shareMenuItem = menu.findItem(R.id.card_face_share);
        if (shareMenuItem != null) {
            ShareActionProvider provider = (ShareActionProvider) shareMenuItem.getActionProvider();
            provider.setOnShareClickListener(view -> onShareClick(view));
        }

        removeMenuItem = menu.findItem(R.id.bus_cover_remove);
        BusCoverDetailActionProvider deleteActionProvider = (BusCoverDetailActionProvider) removeMenuItem
            .getActionProvider();
        deleteActionProvider.setOnMenuClickListener(view -> onRemoveClick(view));

        return super.onCreateOptionsMenu(menu);
    }

    private void onShareClick(View view) {
        shareCoverToWechat();

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("cardFaceName", coverItem.getCardFaceName());
        map.put("cardFaceId", coverItem.getCardFaceId());
        NfcHianalyticsUtil.onReportForCardFaceShop(context,
            "CLICK_EVENT_CARDFACE_DETAIL_SHARE", map);
    }

    private void onRemoveClick(View view) {
        // The id is recorded before the delete starts. The result comes back asynchronously to
        // onDeleteResult.
        reportBean.setBehavior("3");
        NfcHianalyticsUtil.onReportForCardFaceShop(this,
            "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR", reportBean.getMap());
        addUpdatedId(coverItem.getCardFaceId());
        DeleteCoverModel model = new DeleteCoverModel(this, result -> onDeleteResult(result));
        model.deleteItem(coverItem);
    }

    private void onDeleteResult(int result) {
        // Only result 0 records the deleted id and finishes with it in the result. Any other value
        // keeps the page open.
        if (result == 0) {
            deletedCardFaceId = coverItem.getCardFaceId();
            setUpdateResult();
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu visibility is refreshed each time the menu is prepared, because the download state
        // can change while the page is open.
        updateRemoveMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateRemoveMenuVisibility() {
        if (removeMenuItem == null) {
            return;
        }
        // From MyCover and MyCoverMore the item is always visible. Elsewhere it is hidden only
        // while the status is WAIT; for example, a search-result cover with status 0 hides it, and
        // after a successful download (status 1) it shows.
        if (pageType == TrafficCoverConstance.PageType.MyCover
            || pageType == TrafficCoverConstance.PageType.MyCoverMore) {
            removeMenuItem.setVisible(true);
        } else {
            if (coverItem.getDownLoadData().getStatus() == DOWNLOADSTATUS_WAIT) {
                removeMenuItem.setVisible(false);
            } else {
                removeMenuItem.setVisible(true);
            }
        }
    }

    private void shareCoverToWechat() {
        // When the package checked here is installed, SharePicViewActivity in this app opens with
        // share_from 1 and the cover's name and image URL. Otherwise an error dialog is shown.
        if (PackageUtil.isAppInstalled(this, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            intent.putExtra("share_from", 1);
            intent.putExtra("share_title", coverItem.getCardFaceName());
            intent.putExtra("share_url", coverItem.getCardFaceUrl());
            intent.setClass(this, SharePicViewActivity.class);

            SafeStartActivityUtil.startActivity(this, intent);
        } else {
            showErrorDialog(null, context.getString(R.string.huaweipay_wechat_pay_err_tips));
        }
    }

    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.onReportForCardFaceShop(this,
            "VIEW_EVENT_CARDFACE_DETAIL_BACK", reportBean.getMap());
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        setUpdateResult();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.onReportForCardFaceShop(this,
            "VIEW_EVENT_CARDFACE_DETAIL_BACK", reportBean.getMap());
        // Goes through the same report-and-result steps as the back button.
        setUpdateResult();
        super.onHomeRetrunArrowClick();
    }

    private void setUpdateResult() {
        // Uses result code 1. "updateList" is always included and "deleteItem" only after a
        // deletion. Each call replaces the previous result, so the last call wins.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("updateList",
            updatedCardFaceIds);
        if (!TextUtils.isEmpty(deletedCardFaceId)) {
            intent.putExtra("deleteItem", deletedCardFaceId);
        }
        setResult(1, intent);
    }

    /**
     * Adapter emui padding
     */
    private void adaptPadding() {
        // Below EMUI SDK level 21 the padding step is skipped with an error log.
        if (BaseEnvironmentUtil.getEmuiSdkInt() < 21) {
            LogC.e("BusCardCoverDetailActivity", "EMUI Lower Than Need SDK");
            return;
        }

        // context is set at the start of initViews, so this check passes when adaptPadding is
        // called from there.
        if (context == null) {
            return;
        }

        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(findViewById(R.id.ll_tv_face_name),
            0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(findViewById(R.id.lv_card_desc),
            0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(
            findViewById(R.id.titleDetailRecommendLayout), 0, 0, 0, 0);
    }
}
