/*
 * Shows a two-column grid of either story cards or smart cards, parsed from JSON strings passed in
 * the launching intent, and finishes at once when that list is missing or empty. onCreate parses
 * the intent, then initView builds the grid and picks the adapter by type, then initData parses
 * the cards, fills the adapter and wires click handling. This order matters because initData
 * writes to the adapter and list view that initView creates. Story clicks open a web page with
 * request code 1000 and remember the row, so onActivityResult can update that row's counters.
 * Configuration changes rerun updateLayout to switch between one and two items per row.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.FeatureStoryAdapter;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.SmartCardAdapter;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.smartcard.SmartCardBean;
import com.huawei.wallet.customview.servicecard.smartcard.SmartCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardBean;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardJsonAdapter;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.ReadLikesStatisticManager;
import com.huawei.wallet.util.ServiceCardStatisticCallBack;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseFindMoreActivity extends BaseActivity {
    public static final String TAG = "ChooseFindMoreActivity";

    /**
     * Card type values read from the "type" intent extra; any other value, including the -1 used
     * when the extra is absent, is handled as TYPE_STORY by the factory methods below.
     */
    public static final int TYPE_STORY = 1;

    public static final int TYPE_SMART_CARD = 2;

    public static final long CLICK_INTERVAL_MS = 500L;

    /**
     * Request code that onActivityResult checks before acting on a result; jumpToWebActivity
     * passes the literal 1000, so the two must stay equal.
     */
    public static final int REQUEST_CODE_WEB = 1000;

    public RecyclerView recyclerView;

    /**
     * Parsed cards shown by the adapter; replaced wholesale by initData and again by the
     * statistics callback, and indexed by clickedPosition in onActivityResult.
     */
    public List<BaseServiceCardBean> cardBeans = new ArrayList<>();

    public RecyclerView.Adapter adapter;

    public GridLayoutManager gridLayoutManager;

    public SpaceItemDecoration itemDecoration;

    /**
     * Top padding from the layout, captured once in initView so each updateLayout adds its 8dp to
     * this base instead of to padding already grown by an earlier call.
     */
    private int baseTopPadding;

    public List<String> cardDataList;

    public int cardType;

    /**
     * Row of the last opened story card, or -1 when none has been opened; only the story click
     * handler sets it.
     */
    public int clickedPosition = -1;

    public static final String APP_PREFIX = "#app/";

    public static final String PACKAGE_NAME_PREFIX = "#packageName/";

    /**
     * Chooses the row shape by screen status on a grid of 2 spans. When status is 1, each item
     * takes 1 span, so two items share a row; otherwise each takes 2 spans and fills a row alone,
     * and the list gets an extra 8dp at the top. The layout manager is set again and the data
     * refreshed so the new spans apply to rows already laid out.
     */
    private void updateLayout() {
        if (UiUtil.getScreenStatus(this) != 1) {
            UiUtil.setPaddingWithSafeSide(recyclerView, recyclerView.getPaddingLeft(),
                    baseTopPadding + UiUtil.dpToPx(mContext, 8.0F), recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
            updateItemDecoration(false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        } else {
            UiUtil.setPaddingWithSafeSide(recyclerView, recyclerView.getPaddingLeft(),
                    baseTopPadding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            updateItemDecoration(true);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses the intent's JSON strings with the parser that matches cardType and connects the
     * result to the adapter created by initView. The component looked up as "ServiceCard" may be
     * null, so the click handlers check it before use.
     */
    private void initData() {
        IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class);
        ServiceCardJsonBaseAdapter adapter = createJsonAdapter(cardType);
        cardBeans = adapter.getDataFromJson(cardDataList);
        if (this.adapter instanceof SmartCardAdapter) {
            ((SmartCardAdapter) this.adapter).setCardList(cardBeans);
            ((SmartCardAdapter) this.adapter).setClickCallBack(new SmartCardAdapter.ClickCallBack() {
                @Override
                public void onItemClick(int position, BaseServiceCardBean cardBean) {
                    ChooseFindMoreActivity.this.handleSmartCardClick(cardBean, serviceCard);
                }
            });
            this.adapter.notifyDataSetChanged();
        } else if (this.adapter instanceof FeatureStoryAdapter) {
            // Signed-in users get the list only once the read and like statistics come back, so
            // the grid stays empty until then; guests see the parsed cards at once.
            if (AccountManager.getInstance().isAccountLogin(this)) {
                refreshFeatureStoryList();
            } else {
                LogC.infoWithFlag("ChooseFindMoreActivity", "mode is tourist", false);
                ((FeatureStoryAdapter)this.adapter).setData(cardBeans, 2);
            }
            ((FeatureStoryAdapter) this.adapter).setClickCallBack(new FeatureStoryAdapter.ClickCallBack() {
                @Override
                public void onItemClick(int position, BaseServiceCardBean cardBean) {
                    // Both click paths share this tag, so a second card click within 500 ms of the
                    // last one is dropped, whichever list it comes from.
                    if (WalletDoubleClickUtil.isRepeatStringClickWithin("ChooseFindMoreActivity", 500L)) {
                        LogC.infoWithFlag("ChooseFindMoreActivity", "isDoubleClick", false);
                    } else if (cardBean instanceof StoryCardBean) {
                        StoryCardBean item = (StoryCardBean) cardBean;
                        // Stored before the jump so onActivityResult knows which row to update
                        // when the web page returns.
                        clickedPosition = position;
                        jumpToWebActivity(ChooseFindMoreActivity.this,
                                item.getRedirectName(), item.getRedirectUrl(), item.getServiceCardId(), item, "StoryCard");
                        if (serviceCard != null)
                            serviceCard.clearServiceCard(ChooseFindMoreActivity.this, cardBean.getServiceCardId());
                    }
                }
            });
            this.adapter.notifyDataSetChanged();
        } else {
            LogC.infoWithFlag("ChooseFindMoreActivity", "adapter is not SmartCardAdapter or FeatureStoryAdapter", false);
        }
        // Posted 500 ms later on the list's queue, after the adapter updates made above.
        recyclerView.postDelayed(() -> recyclerView.sendAccessibilityEvent(4096), CLICK_INTERVAL_MS);
    }

    private void initView() {
        setTitle(getTitleForType(cardType));
        recyclerView = (RecyclerView) findViewById(R.id.rl_choose_find_more);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = createAdapter(cardType);
        recyclerView.setAdapter(adapter);
        // Read after the adapter is set but before updateLayout changes the top padding; reading
        // it later would capture the adjusted value.
        baseTopPadding = recyclerView.getPaddingTop();
        updateLayout();
    }

    // Reads the package name from an "#app/" redirect and tries to open that app.
    public final boolean tryJumpToPackage(String url) {
        // Example: "#app/x;#packageName/com.example.app" leaves "x;#packageName/com.example.app"
        // after the prefix, splits on ";" and takes "com.example.app" from the first entry
        // carrying the package prefix. Returns false when the URL is no longer than the prefix or
        // no entry has a package name; otherwise returns whether that package is installed.
        String packageName = "";
        String tagValue = (url.length() > APP_PREFIX.length()) ? url.substring(APP_PREFIX.length()) : "";
        for (String item : tagValue.split(";")) {
            if (item.startsWith(PACKAGE_NAME_PREFIX)) {
                LogC.infoWithFlag("ChooseFindMoreActivity", " data has packageName ", false);
                packageName = item.substring(PACKAGE_NAME_PREFIX.length());
                break;
            }
        }
        if (TextUtils.isEmpty(packageName))
            return false;
        return JumpClickManager.isPackageInstalled(this, packageName);
    }

    /**
     * Unknown types fall back to the story adapter, matching createJsonAdapter and
     * getTitleForType, so title, parser and adapter agree for every type value.
     */
    public final RecyclerView.Adapter createAdapter(int type) {
        switch (type) {
            case TYPE_STORY:
                return new FeatureStoryAdapter(this);
            case TYPE_SMART_CARD:
                return new SmartCardAdapter(this);
            default:
                break;
        }
        return new FeatureStoryAdapter(this);
    }

    public final ServiceCardJsonBaseAdapter createJsonAdapter(int type) {
        switch (type) {
            case TYPE_STORY:
                return new StoryCardJsonAdapter();
            case TYPE_SMART_CARD:
                return new SmartCardJsonAdapter();
        }
        return new StoryCardJsonAdapter();
    }

    public final String getTitleForType(int type) {
        switch (type) {
            case TYPE_STORY:
                return getString(R.string.ac_feature_story);
            case TYPE_SMART_CARD:
                return getString(R.string.eco_products);
        }
        return getString(R.string.ac_feature_story);
    }

    public final void jumpToWebActivity(Activity activity, String redirectName, String redirectUrl, String serviceCardId, BaseServiceCardBean cardBean, String cardType) {
        WalletReportUtil.reportInBackground("com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment", "", "", serviceCardId);
        if (activity == null) {
            LogC.infoWithFlag("ChooseFindMoreActivity", " jumpToWebActivity context is null ", false);
            return;
        }
        if (!redirectUrl.startsWith("https://")) {
            LogC.infoWithFlag("ChooseFindMoreActivity", " url is not https ", false);
            return;
        }
        if (StringUtil.isEmpty(redirectName, true))
            redirectName = activity.getResources().getString(com.huawei.base.R.string.app_name);
        AccesscardManager.checkUrlThenJumpToWebActivity(activity, 1000, redirectName, redirectUrl, true, "acUrlWhiteList", "StoryCard", null, cardBean, cardType);
    }

    /**
     * Removes the previous decoration before adding the new one; without this, every configuration
     * change would stack another set of gaps. Landscape uses an 8dp edge, a 12dp gap and 1 as the
     * last argument; otherwise it uses no edge, a 12dp gap and 2.
     */
    public final void updateItemDecoration(boolean isLandscape) {
        if (itemDecoration != null)
            recyclerView.removeItemDecoration(itemDecoration);
        if (isLandscape) {
            int edge = UiUtil.dpToPx(this.mContext, 8.0F);
            int gap = UiUtil.dpToPx(this.mContext, 12.0F);
            itemDecoration = new SpaceItemDecoration(edge, gap, 0, 1);
        } else {
            int gap = UiUtil.dpToPx(this.mContext, 12.0F);
            itemDecoration = new SpaceItemDecoration(0, gap, 0, 2);
        }
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Cards that are not smart cards are ignored. Without a sub-redirect URL, the card opens its
     * web page. An "#app/" sub-redirect whose package is not installed also falls back to the web
     * page. When that package is installed, or for any other sub-redirect, the service card
     * component opens the card if it is present.
     */
    public final void handleSmartCardClick(BaseServiceCardBean cardBean, IServiceCard serviceCard) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("ChooseFindMoreActivity", 500L)) {
            LogC.infoWithFlag("ChooseFindMoreActivity", "isDoubleClick", false);
            return;
        }
        if (!(cardBean instanceof SmartCardBean)) {
            return;
        }
        SmartCardBean item = (SmartCardBean) cardBean;
        String subRedirectUrl = cardBean.getSubRedirectUrl();
        if (TextUtils.isEmpty(subRedirectUrl)) {
            jumpToWebActivity(this,
                    item.getRedirectName(), item.getRedirectUrl(), item.getServiceCardId(), item, "SmartCard");
        } else if (subRedirectUrl.startsWith("#app/") && !tryJumpToPackage(subRedirectUrl)) {
            jumpToWebActivity(this,
                    item.getRedirectName(), item.getRedirectUrl(), item.getServiceCardId(), item, "SmartCard");
        } else if (serviceCard != null) {
            serviceCard.openServiceCard(this, cardBean);
        }
    }

    /**
     * Queries statistics for the current cards; the reported cards replace cardBeans on the UI
     * thread before being handed to the adapter, and the count report is ignored.
     */
    public final void refreshFeatureStoryList() {
        ReadLikesStatisticManager.getInstance(this).queryStatistics(1, cardBeans, new ServiceCardStatisticCallBack() {
            @Override
            public void onServiceCardsReported(final List<BaseServiceCardBean> cards) {
                ChooseFindMoreActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChooseFindMoreActivity.this.cardBeans = cards;
                        ((FeatureStoryAdapter)ChooseFindMoreActivity.this.adapter).setData(ChooseFindMoreActivity.this.cardBeans, 2);
                    }
                });
            }

            @Override
            public void onCardCountReported(int count) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for request code 1000 are handled, and only after a story card
        // has been clicked.
        if (requestCode == REQUEST_CODE_WEB && resultCode == RESULT_OK) {
            SafeIntent intent = new SafeIntent(data);
            // -1 is written to the AGREEN item when the result lacks a total.
            int storyTotal = intent.getIntExtra("storyTotal", -1);
            int storyFlag = intent.getIntExtra("storyFlag", 0);
            if (adapter instanceof FeatureStoryAdapter && clickedPosition != -1) {
                StoryCardBean storyCardBean = (StoryCardBean) cardBeans.get(clickedPosition);
                if (storyCardBean.getOptionList() != null) {
                    for (StoryCardBean.ServiceCardItem item : storyCardBean.getOptionList()) {
                        // Example: a result with storyTotal 12 and storyFlag 1 sets the AGREEN
                        // item to 12 and 1, while a READ item counting 40 becomes 41. Items with
                        // other ids are left unchanged.
                        if (TextUtils.equals(item.getCardItemId(), "CARD_ITEM_ID_AGREEN")) {
                            item.setUvTotal(storyTotal);
                            item.setOperFlag(storyFlag);
                            continue;
                        }
                        if (TextUtils.equals(item.getCardItemId(), "CARD_ITEM_ID_READ"))
                            item.setUvTotal(item.getUvTotal() + 1);
                    }
                }
                // Only the clicked row is rebound, not the whole list.
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any layout is set when the intent has no card data.
        if (!parseIntentData()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ac_choose_find);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean parseIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // -1 when the extra is absent, which the factory methods treat as the story type.
        cardType = intent.getIntExtra("type", -1);
        cardDataList = intent.getStringArrayListExtra("cardDataList");
        if (cardDataList == null || cardDataList.size() == 0) {
            LogC.infoWithFlag("ChooseFindMoreActivity", "jsonDataList is null , EXIT ", false);
            return false;
        }
        return true;
    }
}
