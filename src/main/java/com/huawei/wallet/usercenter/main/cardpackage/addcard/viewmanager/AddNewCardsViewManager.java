/*
 * Builds and drives the add-card screen: a paged carousel of card types with dot indicators and
 * auto-scroll, and a list of card types below it, both filtered by the shared CARD_CONTROL_MAP
 * switches and adjusted by a region config. The constructor wires both views, loads the cached
 * region (task 1) and starts a control query. showView then completes task 2, either at once or
 * after applying the control map, and the MultiCondition callback runs reloadData. reloadData
 * rebuilds both item lists from the static resource maps, refreshes the views, and starts the
 * asynchronous lookups for the cloud URL, region code and controls, each of which can update the
 * lists and refresh the views again. A single LocalHandler carries both the 5-second auto-scroll
 * message and the delayed control recheck, so clearing it stops both.
 */
package com.huawei.wallet.usercenter.main.cardpackage.addcard.viewmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.nfc.carrera.logic.cardinfo.impl.video.VideoResourceManager;
import com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusSupportManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.click.OnItemClickListener;
import com.huawei.wallet.customview.click.OnItemUrlClickListener;
import com.huawei.wallet.customview.commonview.NonScrollLinearLayoutManager;
import com.huawei.wallet.customview.commonview.adapter.AddCardViewPagerAdapter;
import com.huawei.wallet.customview.commonview.adapter.IconTitleDesArrowAdapter;
import com.huawei.wallet.customview.commonview.bean.AddCardViewPagerItemBean;
import com.huawei.wallet.customview.commonview.bean.IconTitleDesArrowBean;
import com.huawei.wallet.customview.commonview.video.VideoResourceUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddNewCardsViewManager implements HwViewPager.OnPageChangeListener, OnItemUrlClickListener {
    /**
     * Message what value LocalHandler uses for one auto-scroll step; the code below passes the
     * literal 0, so this constant and those literals must stay equal.
     */
    public static final int MSG_AUTO_SCROLL = 0;

    public static final long AUTO_SCROLL_DELAY_MS = 5000L;

    public static final long CHECK_DELAY_MS = 1000L;

    public static final long CLICK_INTERVAL_MS = 1000L;

    /**
     * Task ids given to condition.completeTask: 1 once the cached region is loaded, 2 once the
     * control check in showView is done; the code passes the literals 1 and 2 rather than these
     * names.
     */
    public static final int CONDITION_CONFIG_LOADED = 1;

    public static final int CONDITION_CONTROL_CHECKED = 2;

    /**
     * Log tag shared by every log line in this class.
     */
    public static final String TAG_TALKBACK_CARD = "AddNewCardsViewManager";

    public static final String TYPE_BANK = "bank";

    public static final String TYPE_TRAFFIC = "traffic";

    public static final String TYPE_KEY = "key";

    public static final String TYPE_LICENSE = "license";

    public static final String TYPE_DCEP = "dcep";

    public static final String TYPE_KEY_MEDICARE = "key_medicare";

    public static final String TYPE_HUAWEI_CARD = "huaweicard";

    /**
     * Order of rows in the add-card list; VIEW_PAGER_TYPES gives the page order, so the same six
     * types appear in a different order in the two views.
     */
    public static final String[] ALL_TYPES = new String[]{TYPE_HUAWEI_CARD, TYPE_TRAFFIC, TYPE_KEY, TYPE_BANK, TYPE_DCEP, TYPE_KEY_MEDICARE};

    public static final String[] VIEW_PAGER_TYPES = new String[]{TYPE_TRAFFIC, TYPE_KEY, TYPE_BANK, TYPE_HUAWEI_CARD, TYPE_DCEP, TYPE_KEY_MEDICARE};

    /**
     * Relative video paths keyed by type; each is appended to cloudResUrl to form a page's full
     * video URL, both when items are built and when the dictionary lookup supplies a new base.
     */
    public static HashMap<String, String> VIDEO_URL_MAP = new HashMap<String, String>() {
        {
            this.put(TYPE_BANK, "/HiWallet/cloudRes/video/view_pager_bakground_bank.mp4");
            this.put(TYPE_TRAFFIC, "/HiWallet/cloudRes/video/view_pager_bakground_traffic.mp4");
            this.put(TYPE_KEY, "/HiWallet/cloudRes/video/view_pager_bakground_keys.mp4");
            this.put(TYPE_HUAWEI_CARD, "/HiWallet/cloudRes/video/view_pager_bakground_hwc.mp4");
            this.put(TYPE_DCEP, "/HiWallet/cloudRes/video/view_pager_bakground_dcep.mp4");
            this.put(TYPE_KEY_MEDICARE, "/HiWallet/cloudRes/video/view_pager_background_medicare_new.mp4");
        }
    };

    /**
     * Drawable used as a page's background. This map and the Integer maps below are unboxed in
     * createPagerItem and assembleAddCardListDefaultData, so a type missing from any of them
     * throws NullPointerException there.
     */
    public static HashMap<String, Integer> BACKGROUND_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_BANK, R.drawable.view_pager_bakground_bank_default);
            this.put(TYPE_TRAFFIC, R.drawable.view_pager_bakground_traffic_default);
            this.put(TYPE_KEY, R.drawable.view_pager_bakground_key_default);
            this.put(TYPE_HUAWEI_CARD, R.drawable.view_pager_bakground_hwc_default);
            this.put(TYPE_DCEP, R.drawable.view_pager_bakground_dcep_default);
            this.put(TYPE_KEY_MEDICARE, R.drawable.view_pager_background_medicare_default);
        }
    };

    public static final HashMap<String, Integer> TITLE1_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_HUAWEI_CARD, R.string.hw_add_card_view_pager_title1_hwc);
            this.put(TYPE_TRAFFIC, R.string.hw_add_card_view_pager_title1_traffic);
            this.put(TYPE_KEY, R.string.hw_add_card_view_pager_title1_keys);
            this.put(TYPE_BANK, R.string.hw_add_card_view_pager_title1_bank);
            this.put(TYPE_DCEP, R.string.hw_add_card_view_pager_title1_dcep);
            this.put(TYPE_KEY_MEDICARE, R.string.hw_add_card_view_pager_title1_bank);
        }
    };

    public static final HashMap<String, Integer> TITLE2_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_HUAWEI_CARD, R.string.hw_add_card_view_pager_title2_hwc);
            this.put(TYPE_TRAFFIC, R.string.hw_add_card_view_pager_title2_traffic);
            this.put(TYPE_KEY, R.string.hw_add_card_view_pager_title2_keys);
            this.put(TYPE_BANK, R.string.hw_add_card_view_pager_title2_bank);
            this.put(TYPE_DCEP, R.string.hw_add_card_view_pager_title2_dcep);
            this.put(TYPE_KEY_MEDICARE, R.string.medicare_card_introduce_simple);
        }
    };

    public static final HashMap<String, Integer> BOTTOM_DES_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_HUAWEI_CARD, R.string.hw_add_card_view_pager_bottom_des_hwc);
            this.put(TYPE_TRAFFIC, R.string.hw_add_card_view_pager_bottom_des_traffic);
            this.put(TYPE_KEY, R.string.hw_add_card_view_pager_bottom_des_keys);
            this.put(TYPE_BANK, R.string.hw_add_card_view_pager_bottom_des_bank);
            this.put(TYPE_DCEP, R.string.hw_add_card_view_pager_bottom_des_dcep);
            this.put(TYPE_KEY_MEDICARE, R.string.add_medicare_card_bottom_desc);
        }
    };

    /**
     * Text for each page's arrow action; traffic, key, bank and key_medicare share one string,
     * huaweicard and dcep share another.
     */
    public static final HashMap<String, Integer> ARROW_DES_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_HUAWEI_CARD, R.string.transportation_to_opening_card);
            this.put(TYPE_TRAFFIC, R.string.hw_card_package_add_global);
            this.put(TYPE_KEY, R.string.hw_card_package_add_global);
            this.put(TYPE_BANK, R.string.hw_card_package_add_global);
            this.put(TYPE_DCEP, R.string.transportation_to_opening_card);
            this.put(TYPE_KEY_MEDICARE, R.string.hw_card_package_add_global);
        }
    };

    /**
     * Title here and icon in ICON_RES_MAP are used for the rows of the add-card list, separate
     * from the carousel texts above.
     */
    public static final HashMap<String, Integer> TITLE_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_HUAWEI_CARD, R.string.hw_add_card_view_pager_title1_hwc);
            this.put(TYPE_TRAFFIC, R.string.nfc_bind_bus_card_title);
            this.put(TYPE_KEY, R.string.wallet_access_title_add_key);
            this.put(TYPE_BANK, R.string.nfc_add_bank_card);
            this.put(TYPE_DCEP, R.string.hw_card_package_dcep_global);
            this.put(TYPE_KEY_MEDICARE, R.string.add_medicare_card);
        }
    };

    public static final HashMap<String, Integer> ICON_RES_MAP = new HashMap<String, Integer>() {
        {
            this.put(TYPE_HUAWEI_CARD, R.drawable.icon_add_hwcard);
            this.put(TYPE_TRAFFIC, R.drawable.icon_add_traffic);
            this.put(TYPE_KEY, R.drawable.icon_add_key);
            this.put(TYPE_BANK, R.drawable.icon_add_bank);
            this.put(TYPE_DCEP, R.drawable.icon_add_decp);
            this.put(TYPE_KEY_MEDICARE, R.drawable.icon_add_medicare);
        }
    };

    /**
     * Per-type on/off switch read by both assemble methods; a false entry leaves that type out of
     * the pager and the list. The map is static, so all instances share it, and
     * refreshIfControlChanged and showViewWithControl replace it by reference with the map from
     * the control check. Each type in ALL_TYPES must map to a non-null Boolean, since the assemble
     * methods unbox it.
     */
    public static HashMap<String, Boolean> CARD_CONTROL_MAP = new HashMap<String, Boolean>() {
        {
            this.put(TYPE_BANK, true);
            this.put(TYPE_TRAFFIC, true);
            this.put(TYPE_KEY, true);
            this.put(TYPE_HUAWEI_CARD, true);
            this.put(TYPE_DCEP, false);
            this.put(TYPE_KEY_MEDICARE, true);
        }
    };

    /**
     * Backing list for the carousel; rebuilt in place by assembleViewPagerDefaultData and handed
     * to the adapter by resetViewPager, with one indicator dot per entry.
     */
    public final List<AddCardViewPagerItemBean> pagerItems = new ArrayList<>();

    public final List<IconTitleDesArrowBean> listItems = new ArrayList<>();

    /**
     * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
     * creates this manager; it carries the auto-scroll message and the delayed control recheck.
     */
    public final Handler handler = new LocalHandler();

    /**
     * Region code passed to AddCardViewUtil.parseAndApplyConfig; set from the stored dictionary
     * value in initRegionCode and replaced by the result of fetchRegionCode.
     */
    public String cardRegion = "";

    public Activity activity;

    /**
     * Base URL prefixed to every video path; when the server constant yields an empty string,
     * preloadVideos skips preloading and fetchCloudResUrl fills it from the dictionary.
     */
    public String cloudResUrl = ServerConstant.getBaseUrl();

    /**
     * Copied from supportManager in showView; when true, checkCardControlAndRefresh skips the
     * second control query.
     */
    public boolean isControlChecked = false;

    /**
     * Set when the pager reports state 1 and cleared at the next state 0, so auto-scroll is
     * restarted only at the end of a user drag.
     */
    public boolean isUserDragging;

    public AddCardViewPagerAdapter pagerAdapter;

    public final MultiCondition condition;

    public final OneByOneViewPager viewPager;

    public final LinearLayout dotsLayout;

    public IconTitleDesArrowAdapter listAdapter;

    public OnItemClickListener itemClickListener;

    public final HwAdvancedCardView cardView;

    public final HwRecyclerView recyclerView;

    public AddBankOrBusSupportManager supportManager;

    public CommonCallback stateCallback;

    /**
     * Expects the containers to hold the listed view ids; findViewById returns null otherwise and
     * the init methods fail on the first call made on that view.
     */
    public AddNewCardsViewManager(Activity activity, LinearLayout viewPagerContainer, LinearLayout addCardListContainer, OnItemClickListener listener) {
        this.activity = activity;
        this.itemClickListener = listener;
        this.viewPager = viewPagerContainer.findViewById(R.id.mViewPager);
        this.dotsLayout = viewPagerContainer.findViewById(R.id.mPointDots);
        this.cardView = addCardListContainer.findViewById(R.id.cv_add_card);
        this.recyclerView = this.cardView.findViewById(R.id.rv_icon_title_des_arrow_list);
        this.supportManager = new AddBankOrBusSupportManager(activity);
        // Reloads all data on the UI thread once every condition has been completed
        this.condition = new MultiCondition(3, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                Activity activity1 = activity;
                if (activity1 != null) {
                    activity1.runOnUiThread(() -> AddNewCardsViewManager.this.reloadData());
                }
            }
        });
        // Sets the huaweicard switch from the extend-service state before the first
        // assembleAllData reads the map; because the map is static this also changes what other
        // instances see.
        CARD_CONTROL_MAP.put(TYPE_HUAWEI_CARD, ExtendServiceUtil.getInstance(activity).isExtendServiceOpen());
        this.initViewPager();
        this.initRecyclerView();
        // initRegionCode completes task 1 inside the constructor; task 2 is left to showView.
        this.initRegionCode();
        this.preloadVideos();
        // Starts a control query with no callback; showView later reads getHasQueriedControl to
        // choose between applying a fresh control map and completing task 2 at once.
        this.supportManager.checkControl(null);
    }

    /**
     * Does nothing while cloudResUrl is non-empty, so the dictionary is queried only when the
     * server constant gave no base URL. On success it rewrites the video URL of each current pager
     * item with the new base and posts resetViewPager to the UI thread; an empty result or a
     * failure leaves items and views unchanged.
     */
    public final void fetchCloudResUrl() {
        if (!TextUtils.isEmpty(this.cloudResUrl)) {
            return;
        }
        LogC.info(TAG_TALKBACK_CARD, "getUrlFromDic begin");
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("wallet.cfg.url");
        defaultQueryDicsRequest.setItemName("wallet.url.contentcenter");
        PortDicsManager.getInstance(this.activity).asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String str, int i) {
                LogC.info(AddNewCardsViewManager.TAG_TALKBACK_CARD, "getUrlFromDic onSuccess");
                AddNewCardsViewManager.this.cloudResUrl = str;
                if (!TextUtils.isEmpty(AddNewCardsViewManager.this.cloudResUrl)) {
                    for (int i2 = 0; i2 < AddNewCardsViewManager.this.pagerItems.size(); i2++) {
                        AddCardViewPagerItemBean addCardViewPagerItemBean = AddNewCardsViewManager.this.pagerItems.get(i2);
                        addCardViewPagerItemBean.setVideoUrl(AddNewCardsViewManager.this.cloudResUrl + AddNewCardsViewManager.VIDEO_URL_MAP.get(addCardViewPagerItemBean.getType()));
                    }
                    AddNewCardsViewManager.this.activity.runOnUiThread(() -> AddNewCardsViewManager.this.resetViewPager());
                }
            }

            @Override
            public void onFail(int i) {
                LogC.error(AddNewCardsViewManager.TAG_TALKBACK_CARD, "getUrlFromDic fail, i = " + i);
            }
        });
    }

    /**
     * Builds one carousel item from the resource maps for the given type, which must be a key of
     * every Integer map or unboxing throws. With skipUrl true no video URL is set and only the
     * background drawable is applied, as for the placeholder traffic page created in
     * initViewPager.
     */
    public final AddCardViewPagerItemBean createPagerItem(String type, boolean skipUrl) {
        String title1 = this.activity.getResources().getString(TITLE1_RES_MAP.get(type));
        String title2 = this.activity.getResources().getString(TITLE2_RES_MAP.get(type));
        String bottomDes = this.activity.getResources().getString(BOTTOM_DES_RES_MAP.get(type));
        String arrowDes = this.activity.getResources().getString(ARROW_DES_RES_MAP.get(type));
        AddCardViewPagerItemBean addCardViewPagerItemBean = new AddCardViewPagerItemBean(type, title1, title2, bottomDes, arrowDes);
        if (!skipUrl) {
            addCardViewPagerItemBean.setVideoUrl(this.cloudResUrl + VIDEO_URL_MAP.get(type));
        }
        addCardViewPagerItemBean.setBackground(this.activity.getResources().getDrawable(BACKGROUND_RES_MAP.get(type)));
        return addCardViewPagerItemBean;
    }

    /**
     * The list starts GONE and becomes visible, together with cardView, only in
     * refreshAddCardListData once data has been assembled.
     */
    public final void initRecyclerView() {
        this.listAdapter = new IconTitleDesArrowAdapter(this.activity, this.listItems, this.itemClickListener);
        NonScrollLinearLayoutManager nonScrollLinearLayoutManager = new NonScrollLinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(nonScrollLinearLayoutManager);
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setVisibility(View.GONE);
        this.viewPager.setAccessibilityDelegate(null);
    }

    /**
     * Seeds the adapter with a single traffic page without a video URL so the pager has content
     * before reloadData replaces pagerItems with the filtered set.
     */
    public final void initViewPager() {
        this.pagerItems.add(createPagerItem(VIEW_PAGER_TYPES[0], true));
        this.pagerAdapter = new AddCardViewPagerAdapter(this.activity, this.pagerItems, this.itemClickListener);
        // URL clicks from the pages go to onItemUrlClick, which chooses between a plain item click
        // and launching the link.
        this.pagerAdapter.setUrlListener(this::onItemUrlClick);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setAccessibilityDelegate(null);
    }

    public final void refreshViews() {
        this.resetViewPager();
        this.refreshAddCardListData();
    }

    /**
     * Compares each entry of the current CARD_CONTROL_MAP with the new map; the first mismatch,
     * including a key missing from the new map (get returns null, so equals is false), replaces
     * the static map by reference and ends the scan. Keys present only in the new map are not
     * checked. Example: current bank=true and new bank=false mismatch, so both lists are rebuilt
     * here and refreshViews is posted to the UI thread; if all values match, nothing is rebuilt.
     */
    public final void refreshIfControlChanged(HashMap<String, Boolean> map) {
        boolean isControlDuplicate = true;
        Iterator<Map.Entry<String, Boolean>> it = CARD_CONTROL_MAP.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, Boolean> entry = it.next();
            if (!entry.getValue().equals(map.get(entry.getKey()))) {
                isControlDuplicate = false;
                CARD_CONTROL_MAP = map;
                break;
            }
        }
        LogC.info(TAG_TALKBACK_CARD, "checkCardControlAndRefresh isControlDuplicate = " + isControlDuplicate);
        if (!isControlDuplicate) {
            this.assembleAllData();
            this.activity.runOnUiThread(() -> AddNewCardsViewManager.this.refreshViews());
        }
    }

    /**
     * Called from the control query callback; defers the comparison by CHECK_DELAY_MS (1000 ms) on
     * the shared handler, so cancelAutoScroll or release before then drops it.
     */
    public final void scheduleControlRefresh(HashMap<String, Boolean> hashMap) {
        LogC.info(TAG_TALKBACK_CARD, "checkCardControlAndRefresh checkControl end");
        this.handler.postDelayed(() -> AddNewCardsViewManager.this.refreshIfControlChanged(hashMap), CHECK_DELAY_MS);
    }

    /**
     * Applies the control map before the first build and then completes task 2, so reloadData
     * assembles lists already filtered by these switches.
     */
    public final void showViewWithControl(HashMap<String, Boolean> map) {
        CARD_CONTROL_MAP = map;
        LogC.info(TAG_TALKBACK_CARD, "showView checkControl end, " + map.toString());
        this.condition.completeTask(2);
    }

    /**
     * Removes all pending messages and callbacks on the shared handler, which stops auto-scroll
     * and also drops a pending control recheck posted by scheduleControlRefresh.
     */
    public void cancelAutoScroll() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs once from the constructor; with an empty base URL it only logs, and a later
     * fetchCloudResUrl success does not call it again. Otherwise it asks VideoResourceManager to
     * preload each pager type's video that VideoResourceUtil does not already find on the device.
     */
    public final void preloadVideos() {
        if (TextUtils.isEmpty(this.cloudResUrl)) {
            LogC.error(TAG_TALKBACK_CARD, "preloadGIF cloudResUrl is null");
            return;
        }
        for (String type : VIEW_PAGER_TYPES) {
            String videoUrl = this.cloudResUrl + VIDEO_URL_MAP.get(type);
            if (!VideoResourceUtil.isVideoFileExists(this.activity, videoUrl)) {
                VideoResourceManager.preloadVideo(this.activity, videoUrl, null);
            }
        }
    }

    /**
     * Pushes listItems into the adapter and shows the list and its card; if the adapter is missing
     * it only logs and the views stay as they were.
     */
    public final void refreshAddCardListData() {
        IconTitleDesArrowAdapter iconTitleDesArrowAdapter = this.listAdapter;
        if (iconTitleDesArrowAdapter != null) {
            LogC.info(TAG_TALKBACK_CARD, "refreshAddCardListData hide loading, show addCardList");
            iconTitleDesArrowAdapter.updateData(this.listItems);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.cardView.setVisibility(View.VISIBLE);
            return;
        }
        LogC.error(TAG_TALKBACK_CARD, "mAddCardListAdapter is null");
    }

    /**
     * Order matters: the lists are assembled before the pager and list adapters are refreshed, and
     * the asynchronous lookups start after that so their callbacks work on lists that already hold
     * the defaults.
     */
    public void reloadData() {
        this.assembleAllData();
        this.resetViewPager();
        this.fetchCloudResUrl();
        this.refreshAddCardListData();
        this.fetchRegionCode();
        this.checkCardControlAndRefresh();
    }

    /**
     * Jumps to page 0 and rebuilds the dots so the selected dot matches, then queues an
     * auto-scroll step in 5000 ms without removing earlier ones; LocalHandler removes pending
     * duplicates when one fires.
     */
    public final void resetViewPager() {
        this.pagerAdapter.updateData(this.pagerItems);
        this.viewPager.setCurrentItem(0);
        this.initDots();
        this.handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY_MS);
    }

    /**
     * Queues the next auto-scroll step after AUTO_SCROLL_DELAY_MS, for example after
     * cancelAutoScroll; an enabled screen reader still ends it at that step.
     */
    public void restartAutoScroll() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY_MS);
        }
    }

    public void setStateCallback(CommonCallback commonCallback) {
        this.stateCallback = commonCallback;
    }

    /**
     * Returns early if either view is missing. Otherwise isControlChecked picks the path: if
     * supportManager has already queried controls, a fresh check applies its map and then
     * completes task 2; if not, task 2 completes at once and checkCardControlAndRefresh queries
     * controls later from reloadData.
     */
    public void showView() {
        if (this.viewPager == null || this.cardView == null) {
            LogC.error(TAG_TALKBACK_CARD, "recyclerView is null");
            return;
        }
        this.isControlChecked = this.supportManager.getHasQueriedControl();
        LogC.info(TAG_TALKBACK_CARD, "showView checkControl begin, isCheckedControl = " + this.isControlChecked);
        if (this.isControlChecked) {
            this.supportManager.checkControl(map -> AddNewCardsViewManager.this.showViewWithControl(map));
        } else {
            this.condition.completeTask(2);
        }
    }

    /**
     * An empty URL falls back to the plain item click with the item string. A non-empty URL is
     * ignored when the same view id was clicked within CLICK_INTERVAL_MS (1000 ms); otherwise it
     * opens the URL with the extra of the page currently shown, asks to dismiss the keyguard and
     * reports the click.
     */
    @Override
    public void onItemUrlClick(View view, String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            this.itemClickListener.onItemClick(view, str);
        } else if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag(TAG_TALKBACK_CARD, "click is too fast", false);
        } else {
            AddCardViewPagerItemBean addCardViewPagerItemBean = this.pagerItems.get(this.viewPager.getCurrentItem());
            ServicecardClickManager.launchUrl(this.activity, str2, addCardViewPagerItemBean.getExtra());
            ScreenUtil.requestDismissKeyguard(this.activity);
            AddCardViewUtil.reportDetailClick(this.activity, str, "AddBankOrBusCardActivity");
        }
    }

    /**
     * State 1 marks the start of a user drag: pending auto-scroll is cancelled and stateCallback,
     * if set, receives -2. State 0 after such a drag clears the flag and restarts the 5000 ms
     * timer; state 0 without a prior drag, as after an automatic page change, does nothing here.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        if (i == 0 && this.isUserDragging) {
            this.isUserDragging = false;
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY_MS);
            return;
        }
        if (i == 1) {
            this.isUserDragging = true;
            this.handler.removeMessages(0);
            CommonCallback commonCallback = this.stateCallback;
            if (commonCallback != null) {
                commonCallback.callback(-2);
            }
        }
    }

    /**
     * No per-frame work is done; the dots change only in onPageSelected.
     */
    @Override
    public void onPageScrolled(int i, float f, int i1) {
    }

    /**
     * Reads the pager's current item rather than the argument and highlights the dot at that
     * index, relying on initDots having built one dot per page in the same order. Children that
     * are not HwImageView are skipped.
     */
    @Override
    public void onPageSelected(int i) {
        int currentItem = this.viewPager.getCurrentItem();
        for (int i2 = 0; i2 < this.dotsLayout.getChildCount(); i2++) {
            if (this.dotsLayout.getChildAt(i2) instanceof HwImageView) {
                HwImageView hwImageView = (HwImageView) this.dotsLayout.getChildAt(i2);
                if (i2 == currentItem) {
                    hwImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.indicator_selected_dots));
                } else {
                    hwImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.indicator_unselected_dots));
                }
            }
        }
    }

    /**
     * Clears and refills listItems in ALL_TYPES order, skipping types whose switch is false, with
     * an empty description. With the default switches (dcep off) and huaweicard on, this gives
     * five rows: huaweicard, traffic, key, bank, key_medicare.
     */
    public final void assembleAddCardListDefaultData() {
        this.listItems.clear();
        for (int i = 0; i < ALL_TYPES.length; i++) {
            String str = ALL_TYPES[i];
            if (!CARD_CONTROL_MAP.get(str).booleanValue()) {
                LogC.infoWithFlag(TAG_TALKBACK_CARD, "assembleAddCardListDefaultData " + str, false);
            } else {
                this.listItems.add(new IconTitleDesArrowBean(str, this.activity.getResources().getString(TITLE_RES_MAP.get(str)), "", ResourcesCompat.getDrawable(this.activity.getResources(), ICON_RES_MAP.get(str), null)));
            }
        }
    }

    /**
     * Defaults are rebuilt first so parseAndApplyConfig works on fresh lists for the current
     * cardRegion, and changes from an earlier call are discarded.
     */
    public final void assembleAllData() {
        this.assembleViewPagerDefaultData();
        this.assembleAddCardListDefaultData();
        AddCardViewUtil.parseAndApplyConfig(this.cardRegion, this.pagerItems, this.listItems);
    }

    /**
     * Clears and refills pagerItems in VIEW_PAGER_TYPES order, skipping disabled types and, for a
     * child account, the key_medicare page; each item gets a video URL from cloudResUrl. Example:
     * default switches with huaweicard on and a non-child account give five pages: traffic, key,
     * bank, huaweicard, key_medicare.
     */
    public final void assembleViewPagerDefaultData() {
        this.pagerItems.clear();
        for (int i = 0; i < VIEW_PAGER_TYPES.length; i++) {
            String str = VIEW_PAGER_TYPES[i];
            if (!CARD_CONTROL_MAP.get(str).booleanValue()) {
                LogC.infoWithFlag(TAG_TALKBACK_CARD, "assembleViewPagerDefaultData " + str, false);
            } else if (!TYPE_KEY_MEDICARE.equals(str) || !AccountComonUtil.isChildAccount()) {
                this.pagerItems.add(createPagerItem(str, false));
            } else {
                LogC.info(TAG_TALKBACK_CARD, "assembleViewPagerDefaultData: mViewPagerList, health code and account is child");
            }
        }
    }

    /**
     * When showView already applied a control map, no second query is made; otherwise the query
     * result goes to scheduleControlRefresh for a delayed comparison.
     */
    public final void checkCardControlAndRefresh() {
        if (this.isControlChecked) {
            LogC.info(TAG_TALKBACK_CARD, "checkCardControlAndRefresh, isCheckedControl is true");
        } else {
            this.supportManager.checkControl(map -> AddNewCardsViewManager.this.scheduleControlRefresh(map));
        }
    }

    /**
     * Adds one dot per pager item, the first one selected to match setCurrentItem(0) in
     * resetViewPager, each with an 8 dp right margin; five items give five dots.
     */
    public final void initDots() {
        this.dotsLayout.removeAllViews();
        for (int i = 0; i < this.pagerItems.size(); i++) {
            HwImageView hwImageView = new HwImageView(this.activity);
            if (i == 0) {
                hwImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.indicator_selected_dots));
            } else {
                hwImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.indicator_unselected_dots));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = UiUtil.dpToPx(this.activity, 8.0f);
            hwImageView.setLayoutParams(layoutParams);
            this.dotsLayout.addView(hwImageView);
        }
    }

    /**
     * Stops all handler work and drops this manager's listener reference, so no delayed message or
     * recheck runs against the views after the screen is gone.
     */
    public void release() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.itemClickListener != null) {
            this.itemClickListener = null;
        }
    }

    /**
     * Queries the region asynchronously; a non-empty result is applied on top of the current lists
     * without rebuilding defaults, and both refreshes are posted through the views so they run on
     * the UI thread. An empty result leaves everything unchanged.
     */
    public final void fetchRegionCode() {
        AddCardViewUtil.queryItemDataFromDic(this.activity, new AddCardViewUtil.QueryDicCallBack() {
            @Override
            public void onResult(String str) {
                AddNewCardsViewManager.this.cardRegion = str;
                if (!TextUtils.isEmpty(AddNewCardsViewManager.this.cardRegion)) {
                    AddCardViewUtil.parseAndApplyConfig(AddNewCardsViewManager.this.cardRegion, AddNewCardsViewManager.this.pagerItems, AddNewCardsViewManager.this.listItems);
                    AddNewCardsViewManager.this.viewPager.post(() -> AddNewCardsViewManager.this.resetViewPager());
                    AddNewCardsViewManager.this.recyclerView.post(() -> AddNewCardsViewManager.this.refreshAddCardListData());
                }
            }
        });
    }

    /**
     * Reads the stored region synchronously so the first assembleAllData can apply it, then
     * completes task 1.
     */
    public final void initRegionCode() {
        this.cardRegion = AddCardViewUtil.loadItemDataFromDic(this.activity);
        this.condition.completeTask(1);
    }

    /**
     * Advances the view pager periodically unless a screen reader is active.
     */
    public class LocalHandler extends Handler {
        private LocalHandler() {
        }

        /**
         * Handles message 0: pending duplicates are removed first, so several queued steps
         * collapse into one. With a screen reader on it returns without requeueing, which ends
         * auto-scroll until message 0 is sent again; otherwise it moves one page forward and
         * queues the next step in 5000 ms.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                removeMessages(0);
                if (TalkBackUtils.isScreenReaderEnabled(AddNewCardsViewManager.this.activity)) {
                    return;
                }
                AddNewCardsViewManager.this.viewPager.setCurrentItem(AddNewCardsViewManager.this.viewPager.getCurrentItem() + 1);
                AddNewCardsViewManager.this.handler.sendEmptyMessageDelayed(0, AddNewCardsViewManager.AUTO_SCROLL_DELAY_MS);
            }
        }
    }
}
