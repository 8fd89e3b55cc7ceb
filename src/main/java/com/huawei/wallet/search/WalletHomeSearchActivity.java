/*
 * Runs the wallet home search screen: a search box over a home view (search history and hot
 * words), a result list grouped by category, and a details list for one category that pages in
 * more items when scrolled to the bottom. Typing goes to loadAssociation, which builds suggestions
 * on a pool thread. Submitting, or tapping a suggestion, history entry or hot word, goes to
 * initAllData, which either opens a direct-jump link or sorts matching items into one bean per
 * category and hands them to refreshSearchPage on the UI thread. Both workers serialize on the
 * static LOCK and publish through searchBeans. Saved instance state lets a recreated activity
 * reopen the page or dialog it showed.
 */
package com.huawei.wallet.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeNestedScrollView;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.search.adapter.CardCaseDetailsAdapter;
import com.huawei.wallet.search.adapter.FaqDetailsAdapter;
import com.huawei.wallet.search.adapter.HomeSearchAdapter;
import com.huawei.wallet.search.adapter.InsuranceDetailsAdapter;
import com.huawei.wallet.search.adapter.LoansDetailsAdapter;
import com.huawei.wallet.search.adapter.PromotionDetailsAdapter;
import com.huawei.wallet.search.adapter.SearchHotWordAdapter;
import com.huawei.wallet.search.adapter.SearchRecordAdapter;
import com.huawei.wallet.search.adapter.ServicesDetailsAdapter;
import com.huawei.wallet.search.bean.AssociationBean;
import com.huawei.wallet.search.bean.CardCaseBaseBean;
import com.huawei.wallet.search.bean.CardCaseSearchBean;
import com.huawei.wallet.search.bean.ExtendInfoBean;
import com.huawei.wallet.search.bean.FaqBaseBean;
import com.huawei.wallet.search.bean.FaqSearchBean;
import com.huawei.wallet.search.bean.InsuranceBaseBean;
import com.huawei.wallet.search.bean.InsuranceSearchBean;
import com.huawei.wallet.search.bean.LoansBaseBean;
import com.huawei.wallet.search.bean.LoansSearchBean;
import com.huawei.wallet.search.bean.PromotionBaseBean;
import com.huawei.wallet.search.bean.PromotionSearchBean;
import com.huawei.wallet.search.bean.SearchBaseBean;
import com.huawei.wallet.search.bean.SearchHotWordItem;
import com.huawei.wallet.search.bean.SearchRecordItem;
import com.huawei.wallet.search.bean.ServicesBaseBean;
import com.huawei.wallet.search.bean.ServicesSearchBean;
import com.huawei.wallet.search.bean.SingleExtendItemBean;
import com.huawei.wallet.search.manager.NoSlideFlexboxLayoutManager;
import com.huawei.wallet.search.manager.NoSlideLinearLayoutManager;
import com.huawei.wallet.search.manager.QueryKeyWordsManager;
import com.huawei.wallet.search.server.QueryKeyWordsResponse;
import com.huawei.wallet.search.utils.SearchDataUtils;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.search.utils.SearchUtil;
import com.huawei.wallet.transportationcard.function.ridecode.QueryRideCodeSupportCallback;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletKeyBoardUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 搜索界面Activity
 */
public class WalletHomeSearchActivity extends BaseActivity implements QuerySupportCallBack, QueryRideCodeSupportCallback {
    public static final String LOG_TAG = "Search_WalletHomeSearchActivity";

    /**
     * Used twice: as the debounce window for hot words that open a redirect URL, and as the delay
     * before the progress bar is hidden after a direct jump.
     */
    public static final long CLICK_DELAY_MS = 1000L;

    /**
     * Delay before a bottom-of-list scroll actually appends the next page of a details list.
     */
    public static final long POST_DELAY_MS = 1000L;

    /**
     * Longest time the full-search worker waits on LOCK, releasing it, after publishing its
     * results.
     */
    public static final long WAIT_MS = 10L;

    /**
     * Handler message that builds the hot word list once the hot words have been parsed.
     */
    public static final int MSG_SHOW_HOT_WORDS = 1;

    /**
     * Handler message that makes the progress bar visible; hideProgress removes it if still
     * pending.
     */
    public static final int MSG_SHOW_LAYOUT = 2;

    /**
     * Delay for MSG_SHOW_LAYOUT, so a search that finishes within 500 ms never shows the progress
     * bar.
     */
    public static final int MSG_DELAY_MS = 500;

    /**
     * Upper bound on the hot word entries read from the recommendation result; the header slot
     * added first is not counted.
     */
    public static final int MAX_HOT_WORDS = 8;

    /**
     * Character limit enforced by the input filters, the text change listener and the editor
     * action listener.
     */
    public static final int MAX_QUERY_LENGTH = 64;

    public static final String DETAILS_PAGE_ID = "details_page";

    public static final String RESULT_PAGE_ID = "result_page";

    /**
     * Service results whose name contains this text are dropped when hideMedicalCert is set.
     */
    public static final String MEDICAL_CERT_KEYWORD = "医保电子凭证";

    public static final String SEARCH_HOT_WORD_KEY = "searchHotWord";

    /**
     * Shared monitor that keeps the association and full-search workers from running their
     * query-and-build step at the same time, across all instances since it is static.
     */
    public static final byte[] LOCK = new byte[0];

    public LinearLayout progressBarRoot;

    public AppCompatImageView backButton;

    public HwSubHeader recordHeader;

    public HwSubHeader hotHeader;

    public HwSubHeader searchHeader;

    public NoNetworkView noNetView;

    public HwSearchView searchView;

    public com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete searchEditText;

    public WalletHomeNestedScrollView scrollView;

    public LinearLayout scrollContent;

    public ServicecardClickManager serviceCardClickManager;

    public HomeSearchAdapter homeSearchAdapter;

    public ServicesDetailsAdapter servicesAdapter;

    public LoansDetailsAdapter loansAdapter;

    public InsuranceDetailsAdapter insuranceAdapter;

    public PromotionDetailsAdapter promotionAdapter;

    public CardCaseDetailsAdapter cardCaseAdapter;

    public FaqDetailsAdapter faqAdapter;

    public HwImageView notSupportIcon;

    public LinearLayout noResultsLayout;

    public QueryKeyWordsManager queryKeyWordsManager;

    /**
     * Category bean picked by selectBeanByType for the details page; the load-more chain reads it
     * to know which list to page.
     */
    public SearchBaseBean currentBean;

    /**
     * Counts items added by the category builders on the worker thread; FAQ items are not counted.
     * It is reset before each full search and copied into foundCount under LOCK.
     */
    public int resultCount = 0;

    public String queryText;

    /**
     * Page id passed in by the launching intent; it is copied into built beans and sent with every
     * report call.
     */
    public String searchPageId;

    /**
     * Set at the end of onCreate; onDestroy reports endTime minus startTime in milliseconds as the
     * time spent on the page.
     */
    public long startTime;

    public long endTime;

    // 搜索结果
    public volatile List<SearchBaseBean> searchBeans = new ArrayList<>();

    // 当前详情页列表的长度
    public int totalItemCount;

    // 联想词条目点击
    public Boolean associationClicked = Boolean.FALSE;

    // 搜索历史条目点击
    public Boolean recordClicked = Boolean.FALSE;

    // 热门搜索词点击
    public Boolean hotWordClicked = Boolean.FALSE;

    // 点击hint进行搜索
    public Boolean hintSearched = Boolean.FALSE;

    // 是否由程序设置搜索框里的文本
    public Boolean textSetProgrammatically = Boolean.FALSE;

    // 区分现在处于详情页
    public Boolean detailsPageShown = Boolean.FALSE;

    /**
     * Category of the open details page, saved in instance state so a recreated activity can
     * reopen the same details list.
     */
    public int categoryId;

    /**
     * Set from saved state in onCreate. While true, startup loading is skipped and the first
     * non-empty text change rebuilds the previous page instead of loading suggestions.
     */
    public boolean exceptionDestroyed = false;

    // 当前处于的页面id
    public String currentPageId = "";

    // 用来判断dialog
    public boolean showDialog = false;

    /**
     * Created during construction on the main thread, so its messages and posted runnables run on
     * the UI thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * Hot word data shared with SearchHotWordAdapter; index 0 holds an empty item and click
     * handlers ignore positions below 1.
     */
    public ArrayList<SearchHotWordItem> hotWordItems = new ArrayList<>();

    public SearchHotWordAdapter hotWordAdapter;

    public SearchRecordAdapter recordAdapter;

    /**
     * Clear-history dialog, kept so onSaveInstanceState can record whether it is showing.
     */
    public HwDialogInterface dialog;

    public HomeSearchAdapter.HwSubHeaderItemListener itemListener;

    /**
     * Runs the delayed keyboard toggle in resetSearch on the timer's own thread; onDestroy cancels
     * it and sets it to null.
     */
    public Timer timer = new Timer();

    /**
     * Rotating query hints from the intent; the first entry is shown, and each reset moves it to
     * the end.
     */
    public ArrayList<String> hints = new ArrayList<>();

    /**
     * Set in onCreate from AccountComonUtil.isAbroadChinaService, before any search can build
     * service results.
     */
    public boolean hideMedicalCert = false;

    public LinearLayout notSupportLayout;

    /**
     * Item count of the last full search as seen by the UI thread; with no NFC support, a value of
     * 0 shows notSupportLayout.
     */
    private int shownResultCount = 0;

    /**
     * Kept so addScrollListener can remove the previous listener before adding a new one, leaving
     * at most one attached.
     */
    private RecyclerView.OnScrollListener detailsScrollListener;

    /**
     * Each adapter starts with an empty list and is filled later by setItems, updateData or the
     * append calls; homeSearchAdapter serves both suggestions and grouped results.
     */
    private void initAdapters() {
        homeSearchAdapter = new HomeSearchAdapter(new ArrayList<>(), this);
        servicesAdapter = new ServicesDetailsAdapter(new ArrayList<>(), this);
        loansAdapter = new LoansDetailsAdapter(new ArrayList<>(), this);
        insuranceAdapter = new InsuranceDetailsAdapter(new ArrayList<>(), this);
        promotionAdapter = new PromotionDetailsAdapter(new ArrayList<>(), this);
        cardCaseAdapter = new CardCaseDetailsAdapter(new ArrayList<>(), this);
        faqAdapter = new FaqDetailsAdapter(new ArrayList<>(), this);
    }

    /**
     * Needs searchView from initView for the first hint. It builds the history header and then
     * starts the hot word request, whose callback later fills hotWordItems.
     */
    private void initData() {
        Intent intent = new SafeIntent(getIntent());
        hints = intent.getStringArrayListExtra("hint");
        searchPageId = intent.getStringExtra("Search_Page_Id");
        if (!ListUtils.isEmpty(hints)) {
            searchView.setQueryHint(hints.get(0));
        }
        serviceCardClickManager = new ServicecardClickManager(this);
        initRecordView();
        loadSearchHotWords();
    }

    /**
     * Back clicks go through handleBack. The query listener decides what each text change does:
     * empty text returns to the home view, and other text either loads suggestions, rebinds the
     * item listener after a click-started search, or restores the pre-recreation page.
     */
    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                handleBack();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        initEditorListener();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // 由程序设置的文本不再触发联想
                if (textSetProgrammatically) {
                    textSetProgrammatically = Boolean.FALSE;
                    return true;
                }
                queryText = newText;
                // Blank text, including text of spaces only, counts as empty and returns to the
                // home view.
                if (StringUtil.isEmpty(newText, true)) {
                    resetSearch(newText);
                } else {
                    // Offline, checkNetwork shows the no-network view and nothing is searched.
                    if (!checkNetwork()) {
                        return true;
                    }
                    if (newText.length() > MAX_QUERY_LENGTH) {
                        showToast(R.string.access_edit_input_name_exceeded_notice);
                        return true;
                    }
                    // A visible progress bar means a search is still running, so the new text
                    // starts a suggestion lookup at once and skips the checks below.
                    if (progressBarRoot.getVisibility() == View.VISIBLE) {
                        loadAssociation(newText.trim());
                        return true;
                    }
                    // A click-started search puts its keyword into the box through
                    // refreshSearchPage, which sets the text before calling resetFlags; the flags
                    // are still set here, so that change only rebinds the listener and loads no
                    // suggestions.
                    if (associationClicked || recordClicked || hotWordClicked || hintSearched) {
                        setHomeAdapterListener();
                        return true;
                    }
                    // After recreation the restored text re-runs the full search; if the details
                    // page was open, detailsPageShown is set again so back returns to the results.
                    if (exceptionDestroyed && !StringUtil.isEmpty(currentPageId, true)) {
                        initAllData(newText.trim(), false);
                        if (TextUtils.equals(DETAILS_PAGE_ID, currentPageId)) {
                            detailsPageShown = Boolean.TRUE;
                        }
                    } else {
                        loadAssociation(newText.trim());
                    }
                    setHomeAdapterListener();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submission is handled by the IME search action in initEditorListener, so nothing
                // is done here.
                return true;
            }
        });
    }

    /**
     * Looks up and styles the views. It must run before initAdapters, initData and initListener,
     * which all use the views found here.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        noNetView = (NoNetworkView) findViewById(R.id.search_no_net_view);
        searchView = (HwSearchView) findViewById(R.id.home_hwsearchview);
        notSupportLayout = (LinearLayout) findViewById(R.id.not_support_item);
        searchEditText = (com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete) searchView
                .findViewById(com.huawei.wallet.accesscard.R.id.search_src_text);
        // 限制输入的总长度
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_QUERY_LENGTH), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Resulting length is the current text length, plus the inserted span, minus the
                // replaced span: with 62 chars, inserting 3 over 1 selected char gives 64 and is
                // kept, while inserting 4 gives 65 and is replaced by an empty string.
                if ((end - start) + dest.length() - (dend - dstart) > MAX_QUERY_LENGTH) {
                    return "";
                }
                return null;
            }
        }});
        backButton = (AppCompatImageView) findViewById(R.id.hwsearchview_back_button);
        backButton.setContentDescription(getResources().getString(R.string.huaweipay_check_return));
        // Older system versions get the back drawable set explicitly with auto-mirroring for
        // right-to-left layouts.
        if (!SystemUtil.isNewEmuiVersion()) {
            Drawable backDrawable = getResources().getDrawable(R.drawable.ic_public_back);
            SearchUtil.enableAutoMirror(backDrawable);
            backButton.setImageDrawable(backDrawable);
        }
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            searchEditText.setHintTextColor(getResources().getColor(R.color.search_view_hint_color_dark_EM9));
        }
        searchHeader = (HwSubHeader) findViewById(R.id.hwsubheader_search);
        searchHeader.getRecyclerView().setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchHeader.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recordHeader = (HwSubHeader) findViewById(R.id.hwSubHeader_record);
        hotHeader = (HwSubHeader) findViewById(R.id.hwSubHeader_hot);
        scrollView = (WalletHomeNestedScrollView) findViewById(R.id.search_scrollview);
        scrollContent = (LinearLayout) findViewById(R.id.ll_scroll_content);
        progressBarRoot = (LinearLayout) findViewById(R.id.search_progressbar_root);
        noResultsLayout = (LinearLayout) findViewById(R.id.search_no_results);
        // Shared keyword query manager; both workers call it while holding LOCK.
        queryKeyWordsManager = QueryKeyWordsManager.getInstance(this);
        // 通过反射设置光标样式
        try {
            // Sets the private cursor resource of TextView through reflection; if the field is
            // missing or inaccessible the failure is logged and the default cursor stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchEditText, R.drawable.hwedittext_cursor_red);
        } catch (NoSuchFieldException e) {
            LogC.info(LOG_TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogC.info(LOG_TAG, "IllegalAccessException");
        }
        notSupportIcon = (HwImageView) findViewById(R.id.not_support_icon);
        // In dark mode the not-support icon is tinted white.
        if (BaseActionBarUtil.isDarkMode(this)) {
            Drawable iconDrawable = ImageUtil.getTintedDrawable(this, R.drawable.ic_expand_service_detail,
                    getResources().getColor(R.color.white));
            notSupportIcon.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Null item or bean leaves the bean unchanged. Name and description have their em tags
     * removed, so "How to <em>pay</em>" becomes "How to pay"; null fields are skipped.
     */
    public final void fillFaqBean(QueryKeyWordsResponse.Item item, FaqSearchBean faqSearchBean) {
        if (item == null || faqSearchBean == null) {
            return;
        }
        if (item.getName() != null) {
            faqSearchBean.setFaqTitle(item.getName().replace("<em>", "")
                    .replace("</em>", ""));
        }
        if (item.getDescription() != null) {
            faqSearchBean.setFaqAnswer(item.getDescription().replace("<em>", "").replace("</em>", ""));
        }
    }

    /**
     * Expects keyword already lower-cased and trimmed, as jumpToSearchDirect passes it. Returns
     * the item name if it equals the keyword, otherwise the relation description if that equals
     * it, otherwise an empty string; "bus card" matches a name of " Bus Card ".
     */
    public final String pickMatchedText(String keyword, QueryKeyWordsResponse.Item item) {
        String name = item.getName() == null ? "" : item.getName().toLowerCase(Locale.ROOT).trim();
        String relationDesc = item.getRelationDesc() == null ? "" : item.getRelationDesc().toLowerCase(Locale.ROOT).trim();
        if (TextUtils.equals(keyword, name)) {
            return name;
        }
        if (TextUtils.equals(keyword, relationDesc)) {
            return relationDesc;
        }
        return "";
    }

    /**
     * Asks the recommendation manager for hot words; onHotWordsLoaded receives the result.
     */
    public final void loadSearchHotWords() {
        LogC.info(LOG_TAG, "getSearchHotWordServiceCard");
        new RecommendGoodsManager(BaseCommonContext.getInstance())
                .queryGoodsWithCache("WALLET_SEARCH_HOTWORD",
                        (goodsMatchInfos) -> onHotWordsLoaded(goodsMatchInfos));
    }

    /**
     * Picks the bean whose getTotalCount equals type, where the builders store a category number
     * (2 services, 3 promotion, 4 card, 5 FAQ, 7 loans, 8 insurance) in that field. A null entry
     * ends the scan, and with no match currentBean keeps its previous value.
     */
    public final void selectBeanByType(int type) {
        for (int i = 0; i < searchBeans.size(); i++) {
            SearchBaseBean bean = searchBeans.get(i);
            if (bean == null) {
                return;
            }
            if (type == bean.getTotalCount()) {
                currentBean = bean;
            }
        }
    }

    // 展示首页布局（搜索历史、热门搜索）
    public final void showHomeLayout() {
        scrollView.setVisibility(View.VISIBLE);
        scrollContent.setVisibility(View.VISIBLE);
        recordHeader.setVisibility(View.VISIBLE);
        hotHeader.setVisibility(View.VISIBLE);
        searchHeader.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        notSupportLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves noResultsLayout and notSupportLayout as they are; callers set those themselves.
     */
    public final void showResultLayout() {
        scrollView.setVisibility(View.GONE);
        scrollContent.setVisibility(View.GONE);
        recordHeader.setVisibility(View.GONE);
        hotHeader.setVisibility(View.GONE);
        searchHeader.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);
    }

    /**
     * Removing the pending MSG_SHOW_LAYOUT matters: without it a search that finished early would
     * still show the progress bar once the 500 ms delay passes.
     */
    public final void hideProgress() {
        handler.removeMessages(MSG_SHOW_LAYOUT);
        progressBarRoot.setVisibility(View.GONE);
    }

    /**
     * Collects items whose category id is "Promotion" into a PromotionBaseBean tagged 3 and
     * appends it only if at least one matched. Each match raises resultCount and, for the first
     * four, preloads its picture.
     */
    public final void addPromotionData(String keyword, List<SearchBaseBean> mAllCardCaseBeans, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems) {
        if (keyWordsItems == null) {
            return;
        }
        // The running index j counts only matched items, so loadItemImage limits preloading per
        // category, not per response position.
        List list = new ArrayList<>();
        for (int i = 0, j = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("Promotion", item.getCategoryId())) {
                PromotionSearchBean promotionSearchBean = new PromotionSearchBean();
                promotionSearchBean.setDescription(item.getName());
                promotionSearchBean.setTag(item.getDescription());
                promotionSearchBean.setTitle(item.getPicUrl());
                promotionSearchBean.setImageUrl(item.getLinkUrl());
                promotionSearchBean.setActionUrl(searchPageId);
                list.add(promotionSearchBean);
                loadItemImage(item.getPicUrl(), j);
                resultCount++;
                j++;
            }
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("Wallet_Search", 2,
                "initActivityData list is " + list.size());
        if (list.size() == 0) {
            return;
        }
        PromotionBaseBean promotionBaseBean = new PromotionBaseBean();
        promotionBaseBean.setPromotionList(list);
        promotionBaseBean.setTotalCount(3);
        mAllCardCaseBeans.add(promotionBaseBean);
    }

    /**
     * Starts a full search for keyword. jumpFlag true, used by onRestart, lets a direct-jump
     * keyword count as found without opening its link again. The result list is built on a pool
     * thread and shown by refreshSearchPage on the UI thread.
     */
    public final void initAllData(String keyword, boolean jumpFlag) {
        handler.sendEmptyMessageDelayed(MSG_SHOW_LAYOUT, MSG_DELAY_MS);
        // Any new full search leaves the details page state; the restore path in onQueryTextChange
        // sets it again afterwards when needed.
        detailsPageShown = Boolean.FALSE;
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "initAllDatas", new WalletRunnable() {
                    boolean jumpSuccess;

                    boolean waiting = true;

                    int foundCount;

                    @Override
                    public void run() {
                        // Holding LOCK keeps this search from interleaving with a suggestion
                        // lookup or another full search that uses the same manager and
                        // resultCount.
                        synchronized (LOCK) {
                            ArrayList<QueryKeyWordsResponse.Item> keyWordsItems =
                                    queryKeyWordsManager.searchDefaultKeyWordItems(keyword);
                            // A direct-jump match skips building category beans, leaving
                            // searchBeans as it was.
                            jumpSuccess = jumpToSearchDirect(keyword, keyWordsItems, jumpFlag);
                            if (!jumpSuccess) {
                                // Builders run in a fixed order, which sets the order of
                                // categories in the list: services, loans, insurance, promotion,
                                // cards, then FAQ.
                                List<SearchBaseBean> mAllCardCaseBeans = new ArrayList<>();
                                LogC.info(LOG_TAG, "init all data start");
                                resultCount = 0;
                                // 服务信息
                                addServicesData(keyword, mAllCardCaseBeans, keyWordsItems);
                                // 贷款信息
                                addLoansData(keyword, mAllCardCaseBeans, keyWordsItems);
                                // 保险信息
                                addInsuranceData(keyword, mAllCardCaseBeans, keyWordsItems);
                                // 活动信息
                                addPromotionData(keyword, mAllCardCaseBeans, keyWordsItems);
                                // 卡券信息
                                addCardCaseData(keyword, mAllCardCaseBeans, keyWordsItems);
                                // 常见问题信息
                                addFaqData(keyword, mAllCardCaseBeans, keyWordsItems);
                                LogC.info(LOG_TAG, "init all data end");
                                // Replaced as a whole rather than changed in place; the field is
                                // volatile, so the UI thread sees the new list.
                                searchBeans = mAllCardCaseBeans;
                                // Copied under LOCK so the UI runnable gets this search's count
                                // even if another search resets resultCount before it runs.
                                foundCount = resultCount;
                                try {
                                    // The loop body runs once: wait releases LOCK for at most
                                    // WAIT_MS, then the flag ends the loop.
                                    while (waiting) {
                                        LOCK.wait(WAIT_MS);
                                        waiting = false;
                                    }
                                } catch (InterruptedException ex) {
                                    LogC.errorWithFlagRaw(LOG_TAG, "initAllData InterruptedException", false);
                                }
                            }
                        }
                        // Runs whether or not a jump happened, so the page is refreshed, and the
                        // progress handled, in both cases.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The count taken under LOCK is used, because the add*Data
                                // methods accumulate into resultCount on the worker.
                                shownResultCount = foundCount;
                                refreshSearchPage(keyword, jumpSuccess);
                            }
                        });
                    }
                });
    }

    /**
     * Loads suggestions for keyword on a pool thread and shows them with showSearchResults. The
     * progress bar appears only if the lookup takes over MSG_DELAY_MS.
     */
    public final void loadAssociation(final String keyword) {
        handler.sendEmptyMessageDelayed(MSG_SHOW_LAYOUT, MSG_DELAY_MS);
        // Filled on the worker under LOCK and read afterwards on the UI thread in the posted
        // runnable.
        List<SearchBaseBean> associationResults = new ArrayList<>();
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "initAssociationData", new WalletRunnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK) {
                            List<SearchBaseBean> searchBeans = new ArrayList<>();
                            ArrayList<String> suggestions = queryKeyWordsManager.getDefaultSuggestKeyWords(keyword);
                            // With no suggestion list, only the progress is cleared and the screen
                            // stays as it was.
                            if (suggestions == null) {
                                runOnUiThread(() -> hideProgress());
                                return;
                            }
                            List<String> strings = SearchUtil.removeDuplicates(suggestions);
                            for (int i = 0; i < strings.size(); i++) {
                                AssociationBean associationBean = new AssociationBean();
                                associationBean.setKeyword(String.valueOf(strings.get(i)));
                                // A total count of 1 marks these beans as suggestion rows in the
                                // shared list type.
                                associationBean.setTotalCount(1);
                                searchBeans.add(associationBean);
                            }
                            for (int i = 0; i < searchBeans.size(); i++) {
                                SearchBaseBean bean = searchBeans.get(i);
                                if (bean instanceof AssociationBean) {
                                    AssociationBean associationBean = (AssociationBean) bean;
                                    // Keeps only suggestions containing the keyword, compared
                                    // lower-case with Locale.ROOT: for keyword "Bus ", "bus card"
                                    // is kept and "metro" is dropped.
                                    if (associationBean.getKeyword().toLowerCase(Locale.ROOT)
                                            .contains(keyword.trim().toLowerCase(Locale.ROOT))) {
                                        associationResults.add(associationBean);
                                    }
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseHianalyticsUtil.reportDescriptionWithLog(
                                        "Wallet_Search", 2,
                                        "initAssociationData list is " + associationResults.size());
                                // If the box was cleared while the lookup ran, the suggestions are
                                // not shown over the home view.
                                if (!StringUtil.isEmpty(queryText, true)) {
                                    showSearchResults(keyword, associationResults);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Second step of showMoreDetails for card (4) and FAQ (5) categories; other types go on to
     * loadLoansOrInsuranceMore. The adapter receives the page from SearchUtil.takeNextPage plus
     * the full list size.
     */
    public final void loadMoreDetails(int type) {
        switch (type) {
            case 4:
                if (currentBean instanceof CardCaseBaseBean) {
                    CardCaseBaseBean cardCaseBaseBean = (CardCaseBaseBean) currentBean;
                    // Full list size, kept so the adapter knows the total when only a page is
                    // shown.
                    totalItemCount = cardCaseBaseBean.getCardCaseList().size();
                    cardCaseAdapter.updateData(SearchUtil.takeNextPage(cardCaseBaseBean.getCardCaseList()),
                            totalItemCount);
                    searchHeader.getRecyclerView().setAdapter(cardCaseAdapter);
                    SearchReportUtils.reportSearchItemClick(mContext, searchPageId, "CardCase_More_Button");
                }
                break;
            case 5:
                if (currentBean instanceof FaqBaseBean) {
                    FaqBaseBean faqBaseBean = (FaqBaseBean) currentBean;
                    totalItemCount = faqBaseBean.getFaqList().size();
                    faqAdapter.updateData(SearchUtil.takeNextPage(faqBaseBean.getFaqList()), totalItemCount);
                    searchHeader.getRecyclerView().setAdapter(faqAdapter);
                    SearchReportUtils.reportSearchItemClick(mContext, searchPageId, "Faq_More_Button");
                }
                break;
            default:
                loadLoansOrInsuranceMore(type);
        }
    }

    /**
     * Builds card results from items with category id "Card" into a CardCaseBaseBean tagged 4,
     * added only when non-empty. Each match counts toward resultCount; the first four have their
     * picture preloaded.
     */
    public final void addCardCaseData(String keyword, List<SearchBaseBean> mAllCardCaseBeans, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems) {
        if (keyWordsItems == null) {
            return;
        }
        List list = new ArrayList<>();
        for (int i = 0, j = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("Card", item.getCategoryId())) {
                CardCaseSearchBean cardCaseSearchBean = new CardCaseSearchBean();
                cardCaseSearchBean.setSubtitle(item.getName());
                cardCaseSearchBean.setCardTypeName(item.getSubName());
                cardCaseSearchBean.setCardNumber(item.getCardNumber());
                cardCaseSearchBean.setTitle(item.getPicUrl());
                cardCaseSearchBean.setCardNameEn(item.getMappingType());
                cardCaseSearchBean.setCampusCard(item.isOpen());
                cardCaseSearchBean.setCardView(item.getCardViewBeanEx());
                cardCaseSearchBean.setJumpUrl(searchPageId);
                cardCaseSearchBean.setMatchScore(item.getPicDrawableId());
                cardCaseSearchBean.setSortOrder(item.getLogoUrl());
                cardCaseSearchBean.setCardNameCn(item.getLinkUrl());
                list.add(cardCaseSearchBean);
                loadItemImage(cardCaseSearchBean.getTitle(), j);
                resultCount++;
                j++;
            }
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("Wallet_Search", 2,
                "initCardCaseData list is " + list.size());
        if (list.size() == 0) {
            return;
        }
        CardCaseBaseBean cardCaseBaseBean = new CardCaseBaseBean();
        cardCaseBaseBean.setCardCaseList(list);
        cardCaseBaseBean.setTotalCount(4);
        mAllCardCaseBeans.add(cardCaseBaseBean);
    }

    /**
     * Builds FAQ results from items with category id "FAQ" into a FaqBaseBean tagged 5, added only
     * when non-empty. FAQ items neither raise resultCount nor preload images, so an FAQ-only
     * result keeps the count at 0.
     */
    public final void addFaqData(String keyword, List<SearchBaseBean> mAllBeans, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems) {
        if (keyWordsItems == null) {
            return;
        }
        List list = new ArrayList<>();
        for (int i = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("FAQ", item.getCategoryId())) {
                // Entries without a link or a name are dropped.
                if (StringUtil.isEmpty(item.getLinkUrl(), true)
                        || StringUtil.isEmpty(item.getName(), true)) {
                    continue;
                }
                FaqSearchBean faqSearchBean = new FaqSearchBean();
                // With a knowledge base id, the text is cleaned by fillFaqBean and the question
                // field gets "#h5/" + link + id, e.g. link "faq/" and id "12" give "#h5/faq/12";
                // without one the raw fields are copied.
                if (!StringUtil.isEmpty(item.getKnowledgeBaseId(), true)) {
                    fillFaqBean(item, faqSearchBean);
                    faqSearchBean.setFaqQuestion("#h5/" + item.getLinkUrl()
                            + item.getKnowledgeBaseId());
                } else {
                    faqSearchBean.setFaqTitle(item.getName());
                    faqSearchBean.setFaqAnswer(item.getDescription());
                    faqSearchBean.setFaqQuestion(item.getLinkUrl());
                }
                faqSearchBean.setFaqLink(searchPageId);
                list.add(faqSearchBean);
            }
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("Wallet_Search", 2,
                "initFaqData list is " + list.size());
        if (list.size() == 0) {
            return;
        }
        FaqBaseBean faqBaseBean = new FaqBaseBean();
        faqBaseBean.setFaqList(list);
        faqBaseBean.setTotalCount(5);
        mAllBeans.add(faqBaseBean);
    }

    /**
     * Builds insurance results from items with category id "Insurance" and a non-empty link into
     * an InsuranceBaseBean tagged 8. Extended info is parsed from the item and applied through the
     * insurance slot of SearchDataUtils, with the loans slot left null.
     */
    public final void addInsuranceData(String keyword, List<SearchBaseBean> mAllBeans, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems) {
        if (keyWordsItems == null) {
            return;
        }
        List list = new ArrayList<>();
        for (int i = 0, j = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("Insurance", item.getCategoryId())) {
                // Insurance items without a link are neither shown nor counted.
                if (StringUtil.isEmpty(item.getLinkUrl(), true)) {
                    continue;
                }
                InsuranceSearchBean insuranceSearchBean = new InsuranceSearchBean();
                insuranceSearchBean.setInsuredName(item.getName());
                insuranceSearchBean.setPremium(item.getSubTitle());
                insuranceSearchBean.setPolicyNo(item.getPicUrl());
                insuranceSearchBean.setEndDate(item.getLinkUrl());
                insuranceSearchBean.setInsuranceUrl(searchPageId);
                ExtendInfoBean extendInfoBean = SearchDataUtils.parseExtendInfo(item.getExtendInfo());
                SearchDataUtils.getInstance(this).applyMainExtendInfo(extendInfoBean,
                        insuranceSearchBean, null);
                SearchDataUtils.getInstance(this).applyTagExtendInfo(extendInfoBean, insuranceSearchBean, null);
                list.add(insuranceSearchBean);
                loadItemImage(item.getPicUrl(), j);
                resultCount++;
                j++;
            }
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("Wallet_Search", 2,
                "initInsuranceData list is " + list.size());
        if (list.size() == 0) {
            return;
        }
        InsuranceBaseBean insuranceBaseBean = new InsuranceBaseBean();
        insuranceBaseBean.setInsuranceList(list);
        insuranceBaseBean.setTotalCount(8);
        mAllBeans.add(insuranceBaseBean);
    }

    /**
     * Builds loan results from items with category id "Loans" and a non-empty link into a
     * LoansBaseBean tagged 7; extended info goes through the loans slot, with the insurance slot
     * null.
     */
    public final void addLoansData(String keyword, List<SearchBaseBean> mAllBeans, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems) {
        if (keyWordsItems == null) {
            return;
        }
        List list = new ArrayList<>();
        for (int i = 0, j = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("Loans", item.getCategoryId())) {
                if (StringUtil.isEmpty(item.getLinkUrl(), true)) {
                    continue;
                }
                LoansSearchBean loansSearchBean = new LoansSearchBean();
                loansSearchBean.setProductName(item.getName());
                loansSearchBean.setProductDesc(item.getSubTitle());
                loansSearchBean.setIconUrl(item.getPicUrl());
                loansSearchBean.setJumpUrl(item.getLinkUrl());
                loansSearchBean.setPageId(searchPageId);
                ExtendInfoBean extendInfoBean = SearchDataUtils.parseExtendInfo(item.getExtendInfo());
                SearchDataUtils.getInstance(this).applyMainExtendInfo(extendInfoBean, null, loansSearchBean);
                SearchDataUtils.getInstance(this).applyTagExtendInfo(extendInfoBean, null, loansSearchBean);
                list.add(loansSearchBean);
                loadItemImage(item.getPicUrl(), j);
                resultCount++;
                j++;
            }
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("Wallet_Search", 2,
                "initLoansData list is " + list.size());
        if (list.size() == 0) {
            return;
        }
        LoansBaseBean loansBaseBean = new LoansBaseBean();
        loansBaseBean.setLoansList(list);
        loansBaseBean.setTotalCount(7);
        mAllBeans.add(loansBaseBean);
    }

    // 搜索框清空时回到首页
    public final void resetSearch(String keyword) {
        // Called for blank text. It cancels any pending progress, reloads history, empties the
        // result list both in the field and in the adapter, and returns to the home view.
        hideProgress();
        recordAdapter.loadHistory();
        searchBeans.clear();
        homeSearchAdapter.setItems(searchBeans);
        showHomeLayout();
        // 重置
        resetFlags();
        // An empty page id means no results or details page will be rebuilt after recreation.
        currentPageId = "";
        // When the keyboard is hidden, it is toggled 300 ms later on the Timer thread; the timer
        // is recreated first if onDestroy already set it to null.
        if (!WalletKeyBoardUtils.isKeyboardShown(this)) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    WalletKeyBoardUtils.toggleKeyboardSafely(WalletHomeSearchActivity.this);
                }
            };
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(task, 300L);
        }
        // Rotates the hints so each reset shows the next one: [A, B, C] becomes [B, C, A] and B is
        // shown.
        if (!ListUtils.isEmpty(hints)) {
            String hint = hints.get(0);
            hints.remove(0);
            hints.add(hint);
            if (hints.size() > 0) {
                searchView.setQueryHint(hints.get(0));
            } else {
                searchView.setQueryHint("");
            }
        }
    }

    /**
     * Last step of showMoreDetails, for insurance (8) and loans (7). Other values do nothing, so
     * an unknown category opens no details list.
     */
    public final void loadLoansOrInsuranceMore(int type) {
        switch (type) {
            case 8:
                if (currentBean instanceof InsuranceBaseBean) {
                    InsuranceBaseBean insuranceBaseBean = (InsuranceBaseBean) currentBean;
                    totalItemCount = insuranceBaseBean.getInsuranceList().size();
                    insuranceAdapter.setItems(SearchUtil.takeNextPage(insuranceBaseBean.getInsuranceList()),
                            totalItemCount);
                    searchHeader.getRecyclerView().setAdapter(insuranceAdapter);
                    SearchReportUtils.reportSearchItemClick(mContext, searchPageId, "Insurance_More_Button");
                }
                break;
            case 7:
                if (currentBean instanceof LoansBaseBean) {
                    LoansBaseBean loansBaseBean = (LoansBaseBean) currentBean;
                    totalItemCount = loansBaseBean.getLoansList().size();
                    loansAdapter.setItems(SearchUtil.takeNextPage(loansBaseBean.getLoansList()), totalItemCount);
                    searchHeader.getRecyclerView().setAdapter(loansAdapter);
                    SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                            "Loans_More_Button");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the UI thread through MSG_SHOW_HOT_WORDS after hotWordItems is filled; the adapter
     * is given the list itself.
     */
    public final void initHotWordView() {
        NoSlideLinearLayoutManager layoutManager = new NoSlideLinearLayoutManager(mContext);
        hotHeader.setLayoutManager(layoutManager);
        hotWordAdapter = new SearchHotWordAdapter(this, hotWordItems);
        hotWordAdapter.setItemClickListener(new SearchHotWordClickListener());
        hotHeader.setAdapter(hotWordAdapter);
    }

    /**
     * Needs searchPageId from the intent, so it runs inside initData after that is read. When
     * recreated with the clear-history dialog showing, it reopens the dialog and clears
     * exceptionDestroyed, so the later page restore in onQueryTextChange is not taken.
     */
    public final void initRecordView() {
        NoSlideFlexboxLayoutManager layoutManager = new NoSlideFlexboxLayoutManager(mContext, 5);
        recordHeader.setLayoutManager(layoutManager);
        recordAdapter = new SearchRecordAdapter(this, searchPageId);
        recordAdapter.setItemClickListener(new SearchRecordClickListener());
        recordHeader.setAdapter(recordAdapter);
        // 屏幕切换时，恢复dialog
        if (exceptionDestroyed && showDialog) {
            if (recordAdapter == null) {
                return;
            }
            recordAdapter.showClearDialog();
            exceptionDestroyed = false;
            showDialog = false;
            dialog = recordAdapter.dialog;
        }
    }

    /**
     * Runs on the UI thread after a full search and picks one outcome: the no-results view, the
     * restored details page, a delayed hide after a direct jump, or the grouped result list.
     */
    public final void refreshSearchPage(String keyword, boolean jumpSuccess) {
        LogC.info(LOG_TAG, "refresh the search page start");
        // With no beans and no jump, the no-results view is shown and the keyword is written into
        // the box while the click flags are still set.
        if (searchBeans.size() == 0 && !jumpSuccess) {
            hideProgress();
            noResultsLayout.setVisibility(View.VISIBLE);
            // 把搜索词放入搜索框
            searchEditText.setText(keyword);
            resetFlags();
            return;
        } else {
            noResultsLayout.setVisibility(View.GONE);
        }
        LogC.info(LOG_TAG, "currentPageID：" + currentPageId);
        // 屏幕发生切换时打开详情页
        if (exceptionDestroyed && TextUtils.equals(DETAILS_PAGE_ID, currentPageId)) {
            // Recreated on the details page: the saved categoryId drives both the scroll listener
            // and the details list, and the restore happens only once.
            addScrollListener(categoryId);
            showMoreDetails(categoryId);
            exceptionDestroyed = false;
            hideProgress();
            showResultLayout();
            resetFlags();
            return;
        } else {
            exceptionDestroyed = false;
        }
        // Recorded so a later recreation knows to rebuild the result list.
        currentPageId = RESULT_PAGE_ID;
        // After a direct jump the result list is left unchanged; scheduleHideProgress clears the
        // page id again.
        if (jumpSuccess) {
            scheduleHideProgress();
            return;
        }
        // The not-support view shows only when the device lacks NFC and this search counted no
        // items; FAQ-only results still show it.
        if (CommonUtil.isSupportNfc() || shownResultCount != 0) {
            notSupportLayout.setVisibility(View.GONE);
        } else {
            notSupportLayout.setVisibility(View.VISIBLE);
        }
        hideProgress();
        showResultLayout();
        searchHeader.getRecyclerView().setAdapter(homeSearchAdapter);
        homeSearchAdapter.setItems(searchBeans);
        // 重置
        searchEditText.setText(keyword);
        resetFlags();
        LogC.info(LOG_TAG, "refresh the search page end");
    }

    /**
     * Clears every click-origin flag; textSetProgrammatically and detailsPageShown are handled
     * elsewhere.
     */
    public final void resetFlags() {
        associationClicked = Boolean.FALSE;
        recordClicked = Boolean.FALSE;
        hotWordClicked = Boolean.FALSE;
        hintSearched = Boolean.FALSE;
    }

    /**
     * Hides the progress CLICK_DELAY_MS later instead of at once, and clears the page id and flags
     * now, so a recreation does not rebuild a page.
     */
    public final void scheduleHideProgress() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, CLICK_DELAY_MS);
        currentPageId = "";
        resetFlags();
    }

    /**
     * Link in the load-more chain for loans (7). It appends only if the current bean is a loans
     * bean and the list shows LoansDetailsAdapter; otherwise it passes on to loadInsuranceMore.
     */
    public final void loadLoansMore(@NonNull RecyclerView recyclerView, int itemType,
            int lastVisiblePosition) {
        if (itemType == 7) {
            if (currentBean instanceof LoansBaseBean) {
                LoansBaseBean mLoansBaseBean = (LoansBaseBean) currentBean;
                if (recyclerView.getAdapter() instanceof LoansDetailsAdapter) {
                    loansAdapter.appendItems(SearchUtil.takeNextPage(mLoansBaseBean.getLoansList()),
                            lastVisiblePosition);
                    return;
                }
            }
        }
        loadInsuranceMore(recyclerView, itemType, lastVisiblePosition);
    }

    /**
     * Link for promotions (3); it falls through to loadCardCaseMore when the type, bean or adapter
     * does not match.
     */
    public final void loadPromotionMore(@NonNull RecyclerView recyclerView, int itemType,
            int lastVisiblePosition) {
        if (itemType == 3) {
            if (currentBean instanceof PromotionBaseBean) {
                PromotionBaseBean mPromotionBaseBean = (PromotionBaseBean) currentBean;
                if (recyclerView.getAdapter() instanceof PromotionDetailsAdapter) {
                    promotionAdapter.loadMore(
                            SearchUtil.takeNextPage(mPromotionBaseBean.getPromotionList()),
                            lastVisiblePosition);
                    return;
                }
            }
        }
        loadCardCaseMore(recyclerView, itemType, lastVisiblePosition);
    }

    /**
     * Opens the details list for one category. It picks the bean by type, handles services (2) and
     * promotions (3) here, and passes other types on to loadMoreDetails, then
     * loadLoansOrInsuranceMore.
     */
    public final void showMoreDetails(final int type) {
        selectBeanByType(type);
        switch (type) {
            case 2:
                if (currentBean instanceof ServicesBaseBean) {
                    ServicesBaseBean servicesBaseBean = (ServicesBaseBean) currentBean;
                    totalItemCount = servicesBaseBean.getServicesList().size();
                    servicesAdapter.setServices(SearchUtil.takeNextPage(servicesBaseBean.getServicesList()),
                            totalItemCount);
                    searchHeader.getRecyclerView().setAdapter(servicesAdapter);
                    SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                            "Services_More_Button");
                }
                break;
            case 3:
                if (currentBean instanceof PromotionBaseBean) {
                    PromotionBaseBean mPromotionBaseBean = (PromotionBaseBean) currentBean;
                    totalItemCount = mPromotionBaseBean.getPromotionList().size();
                    promotionAdapter.updateData(SearchUtil.takeNextPage(mPromotionBaseBean.getPromotionList()),
                            totalItemCount);
                    searchHeader.getRecyclerView().setAdapter(promotionAdapter);
                    SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                            "Promotion_More_Button");
                }
                break;
            default:
                loadMoreDetails(type);
        }
    }

    /**
     * Builds service results from items with category id "Service" into a ServicesBaseBean tagged
     * 2, skipping medical certificate items when hideMedicalCert is set. Each kept item counts
     * toward resultCount, and the first four preload their pictures.
     */
    public final void addServicesData(String keyword, List<SearchBaseBean> mAllBeans, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems) {
        if (keyWordsItems == null) {
            return;
        }
        List list = new ArrayList<>();
        for (int i = 0, j = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("Service", item.getCategoryId())) {
                if (hideMedicalCert && item.getName() != null && item.getName().contains(MEDICAL_CERT_KEYWORD)) {
                    continue;
                }
                ServicesSearchBean servicesSearchBean = new ServicesSearchBean();
                servicesSearchBean.setServiceUrl(item.getName());
                servicesSearchBean.setServiceName(item.getPicUrl());
                servicesSearchBean.setServiceIcon(item.getLinkUrl());
                servicesSearchBean.setServiceDesc(searchPageId);
                // Enabled state comes from the item's extended info through isJumpToThird.
                servicesSearchBean.setEnabled(isJumpToThird(item));
                list.add(servicesSearchBean);
                loadItemImage(item.getPicUrl(), j);
                resultCount++;
                j++;
            }
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("Wallet_Search", 2,
                "initServicesData list is " + list.size());
        if (list.size() == 0) {
            return;
        }
        ServicesBaseBean servicesBaseBean = new ServicesBaseBean();
        servicesBaseBean.setServicesList(list);
        servicesBaseBean.setTotalCount(2);
        mAllBeans.add(servicesBaseBean);
    }

    /**
     * Ride code support result; it only updates the visibility flag in SupportConditionManage.
     */
    @Override
    public void onQueryResult(boolean isOptionSupport) {
        LogC.info(LOG_TAG, "queryRideCodeSupportCallback: " + isOptionSupport);
        SupportConditionManage.getInstance().setRideCodeVisible(isOptionSupport);
    }

    /**
     * Handles only the IME search action. It needs network and debounces repeated presses, then
     * searches the hint when the box is empty or the trimmed text otherwise, saves the keyword,
     * and refreshes history.
     */
    public final void initEditorListener() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // A second press within the debounce window is consumed and ignored.
                if (WalletDoubleClickUtil.isRepeatIntClick(searchView.getId())) {
                    return true;
                }
                if (!Util.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_LONG).show();
                    return true;
                }
                String text = searchEditText.getText().toString();
                // Empty box with a hint: the hint is searched and saved; with no hint, nothing
                // happens.
                if (TextUtils.isEmpty(text)) {
                    if (TextUtils.isEmpty(searchEditText.getHint())) {
                        return true;
                    } else {
                        hintSearched = Boolean.TRUE;
                        SearchUtil.saveSearchKeyword(mContext, searchEditText.getHint().toString(), "");
                        initAllData(searchEditText.getHint().toString(), false);
                        SearchReportUtils.reportSearchAction(mContext, searchPageId,
                                searchEditText.getHint().toString(),
                                "Search_Button");
                    }
                } else {
                    String trimText;
                    // Text is checked untrimmed against MAX_QUERY_LENGTH, and text of only spaces
                    // is rejected with a tip.
                    if (text.length() > MAX_QUERY_LENGTH) {
                        showToast(R.string.access_edit_input_name_exceeded_notice);
                        return true;
                    }
                    trimText = text.trim();
                    if (TextUtils.isEmpty(trimText)) {
                        showToast(R.string.hw_search_content_tip);
                        return true;
                    }
                    // History keeps the untrimmed text while the search uses the trimmed text.
                    SearchUtil.saveSearchKeyword(mContext, text, "");
                    initAllData(trimText, false);
                    detailsPageShown = Boolean.FALSE;
                    // Writing back the trimmed text sets textSetProgrammatically first, so the
                    // resulting change is ignored once by the query listener.
                    if (!TextUtils.equals(trimText, text)) {
                        textSetProgrammatically = Boolean.TRUE;
                        searchEditText.setText(trimText);
                    }
                    SearchReportUtils.reportSearchAction(mContext, searchPageId, text,
                            "Search_Button");
                }
                recordAdapter.loadHistory();
                searchView.clearFocus();
                SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                        "Search_Button");
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
    }

    // 查询支持信息回调
    @Override
    public void onQueryResult(String resultCode, boolean isSupportHuaweiPay, String errorCode) {
        // Support result callback. It stores the support flags first; only with an empty error
        // code does it start the pay condition query on a pool thread and pass the result on to
        // dealCallResult.
        LogC.infoWithFlag(LOG_TAG, "call supportBusinessErrorCode is " + errorCode, false);
        SupportConditionManage.getInstance().setRideCodeSupported(isSupportHuaweiPay);
        SupportConditionManage.getInstance().setSupportBusinessCode(resultCode);
        if (TextUtils.isEmpty(errorCode)) {
            LogC.infoWithFlag(LOG_TAG, "support call supportBusiness supportBusiness is " + resultCode
                    + ",isSupportHuaweiPay is " + isSupportHuaweiPay, false);
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "call",
                    () -> queryPayCondition());
            SupportConditionManage.getInstance().dealCallResult(this);
        }
    }

    /**
     * True only if the item's extended info has a main info entry whose key is "isJumpToThird" and
     * whose value is exactly "true"; missing info, a missing list or null entries count as false.
     */
    public final boolean isJumpToThird(QueryKeyWordsResponse.Item item) {
        ExtendInfoBean extendInfoBean = SearchDataUtils.parseExtendInfo(item.getExtendInfo());
        if (extendInfoBean == null) {
            return false;
        }
        ArrayList<SingleExtendItemBean> mainInfoList = extendInfoBean.getMainInfo();
        if (mainInfoList == null) {
            return false;
        }
        for (SingleExtendItemBean mainInfo : mainInfoList) {
            if (mainInfo == null) {
                continue;
            }
            if (TextUtils.equals(mainInfo.getKey(), "isJumpToThird")
                    && TextUtils.equals(mainInfo.getValue(), "true")) {
                return true;
            }
        }
        return false;
    }

    // 单独检测网络
    public final boolean checkNetwork() {
        // Besides returning the state, it shows or hides the no-network view to match.
        boolean isAvailable = NetworkUtil.isNetworkAvailable(mContext);
        noNetView.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
        return isAvailable;
    }

    // 直达搜索
    public final boolean jumpToSearchDirect(String keyword, ArrayList<QueryKeyWordsResponse.Item> keyWordsItems, boolean isJumpNotExpectView) {
        // Looks through items with category id "SearchDirect" for one whose name or relation
        // description equals the keyword and that has a link. On a match it opens the link unless
        // isJumpNotExpectView is set, and returns true either way.
        if (keyWordsItems == null || keyword == null) {
            return false;
        }
        String schemaName = "";
        String schemaUrl = "";
        for (int i = 0; i < keyWordsItems.size(); i++) {
            QueryKeyWordsResponse.Item item = keyWordsItems.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals("SearchDirect", item.getCategoryId())) {
                // Lower-cased and trimmed once, so "  Bus " matches a name of "bus".
                keyword = keyword.toLowerCase(Locale.ROOT).trim();
                schemaName = pickMatchedText(keyword, item);
                schemaUrl = item.getLinkUrl();
                // The first item with both a matched text and a link ends the scan; later
                // SearchDirect items are not checked.
                if (!StringUtil.isEmpty(schemaName, true) && !StringUtil.isEmpty(schemaUrl, true)) {
                    break;
                }
            }
        }
        if (!StringUtil.isEmpty(schemaName, true) && !StringUtil.isEmpty(schemaUrl, true)) {
            // onRestart passes true, so coming back to the screen does not open the same link a
            // second time.
            if (!isJumpNotExpectView) {
                SearchJumpUtils searchJumpUtils = new SearchJumpUtils(this);
                searchJumpUtils.jumpToLink(schemaUrl, schemaName);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on a pool thread from the support callback and saves eID card support.
     */
    public final void queryPayCondition() {
        SupportConditionManage.getInstance().saveEidCardsSupport(this, null);
    }

    /**
     * Reads only the first match info. It adds an empty header item, then parses up to
     * MAX_HOT_WORDS entries from each entry's show-info JSON; entries that are null or not valid
     * JSON are skipped. The view is built on the UI thread through the handler.
     */
    public final void onHotWordsLoaded(List<GoodsMatchInfo> goodsMatchInfos) {
        LogC.info(LOG_TAG, "getSearchHotWordServiceCard, queryGoodsInfoFromCacheAndServer success");
        if (ListUtils.isEmpty(goodsMatchInfos)) {
            LogC.error(LOG_TAG, "getSearchHotWordServiceCard, goodsMatchInfos empty");
            return;
        }
        GoodsMatchInfo goodsMatchInfo = goodsMatchInfos.get(0);
        if (goodsMatchInfo == null) {
            LogC.error(LOG_TAG, "getSearchHotWordServiceCard, goodsMatchInfo is null");
            return;
        }
        List<MatchGoodsInfo> matchGoodsInfos = goodsMatchInfo.getMatchGoodsInfo();
        if (ListUtils.isEmpty(matchGoodsInfos)) {
            LogC.error(LOG_TAG, "getSearchHotWordServiceCard, matchGoodsInfos empty");
            return;
        }
        // Header slot at index 0; the click listener ignores position 0, so it never starts a
        // search.
        hotWordItems.add(new SearchHotWordItem());
        for (int i = 0; i < Math.min(matchGoodsInfos.size(), MAX_HOT_WORDS); i++) {
            MatchGoodsInfo matchGoodsInfo = matchGoodsInfos.get(i);
            if (matchGoodsInfo == null) {
                LogC.error(LOG_TAG, "getSearchHotWordServiceCard, matchGoodsInfo is null");
                continue;
            }
            JSONObject showInfoJson;
            try {
                showInfoJson = new JSONObject(matchGoodsInfo.getShowInfo());
            } catch (Exception e) {
                LogC.error(LOG_TAG, "getSearchHotWordServiceCard, new JSONObject Exception: "
                        + e.getClass().getSimpleName());
                continue;
            }
            SearchHotWordItem item = new SearchHotWordItem();
            item.setServiceCardId(String.valueOf(matchGoodsInfo.getGoodsId()));
            item.setKeyword(JsonUtil.getString(showInfoJson, SEARCH_HOT_WORD_KEY));
            // Click handling searches this "searchKeyWord" value first and falls back to the
            // "searchHotWord" keyword when it is empty.
            item.setIconUrl(JsonUtil.getString(showInfoJson, "searchKeyWord"));
            item.setRedirectName(JsonUtil.getString(showInfoJson, "redirectName"));
            item.setSubRedirectUrl(JsonUtil.getString(showInfoJson, "subRedirectUrl"));
            item.setReserveRedirectUrl1(JsonUtil.getString(showInfoJson, "reserveRedirectUrl1"));
            item.setReserveRedirectUrl2(JsonUtil.getString(showInfoJson, "reserveRedirectUrl2"));
            item.setJumpToThird(Boolean.parseBoolean(JsonUtil.getString(showInfoJson, "isJumpToThird")));
            item.setTagText(JsonUtil.getString(showInfoJson, "tagText"));
            item.setLinkType(JsonUtil.getString(showInfoJson, "tagTextColor"));
            item.setExtra(JsonUtil.getString(showInfoJson, "tagTextBg"));
            item.setSubtitle(JsonUtil.getString(showInfoJson, "searchHotWordIcon"));
            item.setGoodsData(RecommendGoodsUtil.createGoodsCommonData(goodsMatchInfo, matchGoodsInfo));
            hotWordItems.add(item);
        }
        if (ListUtils.isEmpty(hotWordItems)) {
            LogC.error(LOG_TAG, "getSearchHotWordServiceCard, mSearchHotWordItems empty");
            return;
        }
        // Sent to the handler so initHotWordView touches views on the UI thread, whatever thread
        // delivered the callback.
        handler.sendEmptyMessage(MSG_SHOW_HOT_WORDS);
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity in memory; a
     * cleared reference drops the message.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<WalletHomeSearchActivity> activityRef;

        public LocalHandler(WalletHomeSearchActivity activity) {
            activityRef = new WeakReference<WalletHomeSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_HOT_WORDS:
                    activityRef.get().initHotWordView();
                    break;
                case MSG_SHOW_LAYOUT:
                    // Shown only if hideProgress has not removed this message during its delay.
                    activityRef.get().progressBarRoot.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * History clicks at position 0 or with a null item are ignored. A valid click saves the record
     * again, marks the search as history-started and runs a full search for it.
     */
    public class SearchRecordClickListener implements SearchRecordAdapter.HwSubHeaderItemClickListener {
        @Override
        public void onItemClicked(SearchRecordItem searchRecordItem, int position) {
            if (position <= 0 || searchRecordItem == null) {
                return;
            }
            searchView.clearFocus();
            SearchUtil.saveSearchRecord(mContext, searchRecordItem);
            recordClicked = Boolean.TRUE;
            initAllData(searchRecordItem.getSearchRecord(), false);
            SearchReportUtils.reportSearchAction(mContext, searchPageId,
                    searchRecordItem.getSearchRecord(),
                    "History_Search_Item");
            SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                    "History_Search_Item");
        }

        @Override
        public void onClearClicked(HwDialogInterface hwDialogInterface) {
            // Keeps the dialog so its showing state can be saved on recreation.
            dialog = hwDialogInterface;
        }
    }

    /**
     * Hot word clicks at position 0 or with a null item are ignored. Without a sub redirect URL
     * the keyword is searched like a history entry; with one, the redirect is opened unless a
     * click came within CLICK_DELAY_MS.
     */
    public class SearchHotWordClickListener implements SearchHotWordAdapter.HwSubHeaderItemClickListener {
        @Override
        public void onItemClick(SearchHotWordItem searchHotWordItem, int position) {
            if (position <= 0 || searchHotWordItem == null) {
                return;
            }
            LogC.info(LOG_TAG, "search hot word click start");
            String keyword = searchHotWordItem.getIconUrl();
            if (TextUtils.isEmpty(keyword)) {
                keyword = searchHotWordItem.getKeyword();
            }
            searchView.clearFocus();
            SearchReportUtils.reportSearchAction(mContext, searchPageId, keyword,
                    "Hot_Search_Item");
            SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                    "Hot_Search_Item");
            RecommendGoodsReportUtil.reportGoodsAction(
                    "RECOM_CLICK", searchHotWordItem);
            // A missing click manager also falls back to a plain keyword search.
            if (TextUtils.isEmpty(searchHotWordItem.getSubRedirectUrl())
                    || serviceCardClickManager == null) {
                SearchUtil.saveSearchKeyword(
                        WalletHomeSearchActivity.this.mContext, keyword, "");
                recordAdapter.loadHistory();
                hotWordClicked = Boolean.TRUE;
                initAllData(keyword, false);
            } else if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, CLICK_DELAY_MS)) {
                LogC.errorWithFlagRaw(LOG_TAG, "onClick whetherResponseClick false.", false);
                return;
            } else {
                serviceCardClickManager.clickSubRedirectUrl(searchHotWordItem);
                LogC.info(LOG_TAG, "search hot word click end");
            }
        }
    }

    /**
     * Forces font scale 1: any other scale is replaced by a default configuration, so a user font
     * size of 1.3 is rendered as 1.0 on this screen.
     */
    @Override
    public Resources getResources() {
        Configuration configuration;
        Resources resources = super.getResources();
        float n = resources.getConfiguration().fontScale;
        if (n != 1.0f) {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Installs a new item listener on homeSearchAdapter on each call; it is called after text
     * changes so clicks on suggestion rows and on category "more" headers are handled.
     */
    public final void setHomeAdapterListener() {
        if (homeSearchAdapter == null) {
            LogC.error(LOG_TAG, "homeSearchAdapter is null");
            return;
        }
        // onMoreClick only prepares paging; the details list itself opens in onItemClick for the
        // "more" header view.
        itemListener = new HomeSearchAdapter.HwSubHeaderItemListener() {
            @Override
            public void onMoreClick(int type) {
                addScrollListener(type);
            }

            @Override
            public void onItemClick(View view, int position, int categoryId) {
                // 点击防抖
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    return;
                }
                // 关闭输入法
                searchView.clearFocus();
                // A suggestion row searches its keyword, saves it and refreshes history; the flag
                // makes the following text change skip the suggestion lookup.
                if (view.getId() == R.id.association_item_root) {
                    List<SearchBaseBean> associationItem = homeSearchAdapter.getItems();
                    if (associationItem.size() == 0) {
                        return;
                    }
                    SearchBaseBean bean = associationItem.get(position);
                    if (bean instanceof AssociationBean) {
                        AssociationBean associationBean = (AssociationBean) bean;
                        associationClicked = Boolean.TRUE;
                        String searchBoxContent = searchEditText.getText().toString();
                        // When the suggestion equals the box text, searchWithCurrentText searches
                        // the trimmed box text.
                        if (TextUtils.equals(associationBean.getKeyword(), searchBoxContent)) {
                            searchWithCurrentText();
                        } else {
                            initAllData(associationBean.getKeyword(), false);
                        }
                        SearchUtil.saveSearchKeyword(mContext, associationBean.getKeyword(), "");
                        // 刷新历史数据
                        recordAdapter.loadHistory();
                        SearchReportUtils.reportSearchAction(mContext, searchPageId,
                                associationBean.getKeyword(),
                                "Association_Item");
                        SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                                "Association_Item");
                    }
                } else if (view.getId() == R.id.subhead_more_lv) {
                    // Details state and category are recorded before opening, so back navigation
                    // and a recreation can return to this list.
                    detailsPageShown = Boolean.TRUE;
                    currentPageId = DETAILS_PAGE_ID;
                    WalletHomeSearchActivity.this.categoryId = categoryId;
                    showMoreDetails(categoryId);
                } else {
                    LogC.info(LOG_TAG, "Other Listener");
                }
            }
        };
        homeSearchAdapter.setItemListener(itemListener);
    }

    public final void addScrollListener(final int itemType) {
        // Each call replaces the previous listener. itemType picks which category a scroll to
        // the bottom will page.
        searchHeader.getRecyclerView().removeOnScrollListener(detailsScrollListener);
        detailsScrollListener = new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Bottom means the last visible position is the adapter's last: with 10 items and
                // last visible item 9, a stop in the idle state loads the next page.
                int itemCount = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
                boolean isBottom = (lastVisibleItem + 1) == itemCount;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                    // Debounced per RecyclerView id, so repeated idle events at the bottom do not
                    // queue several loads.
                    if (WalletDoubleClickUtil.isRepeatIntClick(recyclerView.getId())) {
                        return;
                    }
                    postLoadMore(recyclerView, itemType, lastVisibleItem);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastVisibleItem is only tracked for LinearLayoutManager, which initView installs
                // on this list.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                }
            }
        };
        searchHeader.getRecyclerView().addOnScrollListener(detailsScrollListener);
    }

    /**
     * Waits POST_DELAY_MS, then starts the load-more chain with services. Nothing happens if no
     * details bean is selected; onDestroy removes the pending runnable.
     */
    public final void postLoadMore(@NonNull final RecyclerView recyclerView, final int itemType,
            final int lastVisibleItemPosition) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentBean == null) {
                    return;
                }
                loadServicesMore(recyclerView,
                        itemType,
                        lastVisibleItemPosition);
            }
        }, POST_DELAY_MS);
    }

    /**
     * First link of the load-more chain: services (2), then promotions, cards, FAQ, loans and
     * insurance, each appending only when type, current bean and shown adapter all match.
     */
    public final void loadServicesMore(@NonNull RecyclerView recyclerView, int itemType,
            int lastVisiblePosition) {
        if (itemType == 2) {
            if (currentBean instanceof ServicesBaseBean) {
                ServicesBaseBean mServicesBaseBean = (ServicesBaseBean) currentBean;
                if (recyclerView.getAdapter() instanceof ServicesDetailsAdapter) {
                    servicesAdapter.appendServices(SearchUtil.takeNextPage(mServicesBaseBean.getServicesList()),
                            lastVisiblePosition);
                    return;
                }
            }
        }
        loadPromotionMore(recyclerView, itemType, lastVisiblePosition);
    }

    /**
     * Link for cards (4); on mismatch it passes on to loadFaqMore.
     */
    public final void loadCardCaseMore(@NonNull RecyclerView recyclerView, int itemType,
            int lastVisiblePosition) {
        if (itemType == 4) {
            if (currentBean instanceof CardCaseBaseBean) {
                CardCaseBaseBean mCardCaseBaseBean = (CardCaseBaseBean) currentBean;
                if (recyclerView.getAdapter() instanceof CardCaseDetailsAdapter) {
                    cardCaseAdapter.appendCards(SearchUtil.takeNextPage(mCardCaseBaseBean.getCardCaseList()),
                            lastVisiblePosition);
                    return;
                }
            }
        }
        loadFaqMore(recyclerView, itemType, lastVisiblePosition);
    }

    /**
     * Link for FAQ (5); on mismatch it passes on to loadLoansMore.
     */
    public final void loadFaqMore(@NonNull RecyclerView recyclerView, int itemType,
            int lastVisiblePosition) {
        if (itemType == 5) {
            if (currentBean instanceof FaqBaseBean) {
                FaqBaseBean mFaqBaseBean = (FaqBaseBean) currentBean;
                if (recyclerView.getAdapter() instanceof FaqDetailsAdapter) {
                    faqAdapter.appendItems(SearchUtil.takeNextPage(mFaqBaseBean.getFaqList()),
                            lastVisiblePosition);
                    return;
                }
            }
        }
        loadLoansMore(recyclerView, itemType, lastVisiblePosition);
    }

    /**
     * End of the load-more chain for insurance (8); a type that matched no link appends nothing.
     */
    public final void loadInsuranceMore(@NonNull RecyclerView recyclerView, int itemType,
            int lastVisiblePosition) {
        if (itemType == 8) {
            if (currentBean instanceof InsuranceBaseBean) {
                InsuranceBaseBean mInsuranceBaseBean = (InsuranceBaseBean) currentBean;
                if (recyclerView.getAdapter() instanceof InsuranceDetailsAdapter) {
                    insuranceAdapter.appendItems(
                            SearchUtil.takeNextPage(mInsuranceBaseBean.getInsuranceList()),
                            lastVisiblePosition);
                }
            }
        }
    }

    /**
     * Both branches load kit pass data; with storage permission, local pass data is loaded too,
     * and without it the manager is told of the permission result.
     */
    private void checkStoragePermission() {
        boolean hasStoragePermission = WalletPermissionsUtil.hasStoragePermission();
        if (hasStoragePermission) {
            LogC.infoWithFlag(LOG_TAG, "checkStoragePermission, have permission.", false);
            PassAndBackupManager.getInstance(mContext).loadPassData3();
            PassAndBackupManager.getInstance(mContext).loadKitPassData(mContext, null);
        } else {
            LogC.infoWithFlag(LOG_TAG, "checkStoragePermission, no permission.", false);
            PassAndBackupManager.getInstance(mContext).onPermissionResult();
            PassAndBackupManager.getInstance(mContext).loadKitPassData(mContext, null);
        }
    }

    /**
     * Resets the font scale through getResources before passing the change on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state always carries isExceptionDestroys true, so every recreation from state
        // takes the restore paths.
        if (savedInstanceState != null) {
            exceptionDestroyed = savedInstanceState.getBoolean("isExceptionDestroys");
            currentPageId = savedInstanceState.getString("currentPageID");
            categoryId = savedInstanceState.getInt("categoryID");
            showDialog = savedInstanceState.getBoolean("isShowDialog");
        }
        setContentView(R.layout.activity_wallet_home_search);
        // Focus goes to the layout first; searchView gets focus at the end only on a fresh start.
        findViewById(R.id.home_hwsearch_layout).requestFocus();
        hideHead();
        checkStoragePermission();
        // Reads exceptionDestroyed, so it must follow the state restore; it is skipped on
        // recreation.
        querySupportAndLoadData();
        initView();
        // Set before initListener so no search can build service results with the default value.
        hideMedicalCert = AccountComonUtil.isAbroadChinaService();
        initAdapters();
        initData();
        initListener();
        initRefreshListener();
        // A recreated activity does not take focus, so the keyboard is not raised while the
        // previous page is restored.
        if (!exceptionDestroyed) {
            searchView.requestFocus();
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // The item listener is cleared through a static call on HomeSearchAdapter, and the local
        // reference is cleared below.
        HomeSearchAdapter.clearItemListener();
        PreLoadLocalDataManager.getInstance().asyncLoadWalletCache();
        SearchDataUtils.getInstance(this).release();
        endTime = System.currentTimeMillis();
        // Page duration in milliseconds, e.g. opened at 1000 and closed at 6500 reports "5500".
        SearchReportUtils.reportPageFlag(getApplicationContext(),
                String.valueOf(endTime - startTime));
        // Drops pending progress messages, delayed hides and load-more runnables so none runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (itemListener != null) {
            itemListener = null;
        }

        // Cancelling stops a pending keyboard toggle from running against a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Back from the search box: empty text closes the screen, an open details page goes back to
     * the result list, and any other text is cleared, which returns to the home view through the
     * query listener.
     */
    public final void handleBack() {
        SearchReportUtils.reportSearchItemClick(mContext, searchPageId,
                "Back_Button");
        if (StringUtil.isEmpty(searchEditText.getText().toString(), true)) {
            finish();
        } else {
            if (detailsPageShown) {
                // Offline, the details flag is cleared without a search, so the next back press
                // clears the text.
                if (!checkNetwork()) {
                    detailsPageShown = Boolean.FALSE;
                    return;
                }
                currentPageId = "";
                searchWithCurrentText();
                detailsPageShown = Boolean.FALSE;
            } else {
                searchEditText.setText("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed so it follows handleBack instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initRefreshListener() {
        noNetView.setRefreshListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Only the error reason text and image of the no-network view retry; the search
                // runs only once the network is back.
                if (v.getId() == R.id.wallet_main_hwpay_net_error_reason
                        || v.getId() == R.id.wallet_main_hwpay_net_error_image) {
                    if (!Util.isNetworkAvailable(mContext)) {
                        noNetView.setVisibility(View.VISIBLE);
                    } else {
                        searchWithCurrentText();
                    }
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Preloads a picture only for positions 0 to 3 of a category, e.g. the fifth matched service
     * is not preloaded. A missing context or blank URL is skipped.
     */
    public final void loadItemImage(String picUrl, int i) {
        if (mContext == null) {
            return;
        }
        if (StringUtil.isEmpty(picUrl, true)) {
            return;
        }
        if (i > 3) {
            return;
        }
        WalletImageLoader.preloadUrl(mContext, picUrl);
    }

    /**
     * Starts support and eID loading at startup: a cached support query on the calling thread,
     * then eID data and an uncached support query on pool threads.
     */
    public final void querySupportAndLoadData() {
        // 如果Activity异常销毁时，不加载数据
        if (exceptionDestroyed) {
            LogC.errorWithFlagRaw(LOG_TAG, "querySupportAndLoadData isExceptionDestroys is true", false);
            return;
        }
        QuerySupportCondition.getInstance(this).queryForShowViewFromCache(this);
        EidCardViewManager eidCardViewManager = new EidCardViewManager(this, null, 0, null);
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "loadData", () -> loadEidCard(eidCardViewManager));
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "queryForShowViewWithOutCache", () -> queryForShowView());
    }

    public final void loadEidCard(EidCardViewManager eidCardViewManager) {
        SearchDataUtils.getInstance(this).loadData(this, eidCardViewManager);
    }

    /**
     * Shows suggestion results. An empty list keeps the no-results view INVISIBLE, taking space
     * but not shown, and hides the not-support view; otherwise the keyword and list are bound to
     * homeSearchAdapter.
     */
    public final void showSearchResults(String keyword,
            List<SearchBaseBean> searchCardcaseBeans) {
        if (searchCardcaseBeans.size() == 0) {
            hideProgress();
            noResultsLayout.setVisibility(View.INVISIBLE);
            notSupportLayout.setVisibility(View.GONE);
            return;
        } else {
            noResultsLayout.setVisibility(View.GONE);
            notSupportLayout.setVisibility(View.GONE);
        }
        homeSearchAdapter.setKeyword(keyword);
        searchHeader.getRecyclerView().setAdapter(homeSearchAdapter);
        homeSearchAdapter.setItems(searchCardcaseBeans);
        hideProgress();
        showResultLayout();
    }

    // 以搜索框当前的文本重新搜索
    public final void searchWithCurrentText() {
        // Shared by back from details, the network retry and suggestion clicks; the box text is
        // trimmed before the search.
        initAllData(searchEditText.getText().toString().trim(), false);
    }

    /**
     * Runs on a pool thread; results come back through the onQueryResult callbacks.
     */
    public final void queryForShowView() {
        QuerySupportCondition.getInstance(this).queryForShowViewWithOutCache(this, null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String text = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(text.trim())) {
            // Re-runs a non-empty search with jumpFlag true, refreshing results after returning
            // without opening a direct-jump link again.
            initAllData(text, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing focus hides the keyboard while the screen is paused.
        searchView.clearFocus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Always true, which onCreate reads to take the restore paths.
        outState.putBoolean("isExceptionDestroys", true);
        outState.putString("currentPageID", currentPageId);
        outState.putInt("categoryID", categoryId);
        // The dialog flag is saved only when the dialog exists; otherwise onCreate reads false.
        if (dialog != null) {
            outState.putBoolean("isShowDialog", dialog.isShowing());
        }
        // Saved as a raw visibility constant, which onRestoreInstanceState compares with 0, the
        // value of View.VISIBLE.
        outState.putInt("mNotSupportNFCVisible", notSupportLayout.getVisibility());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 横竖屏切换时展示历史数据
        if (StringUtil.isEmpty(searchEditText.getText().toString(), true)) {
            // Writing the empty text again makes the query listener run resetSearch, so history is
            // shown after rotation.
            searchEditText.setText("");
        }
        if (savedInstanceState.getInt("mNotSupportNFCVisible") == 0) {
            notSupportLayout.setVisibility(View.VISIBLE);
        } else {
            notSupportLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PassPermissionDialogUtill.removeRequestedActivity(this.getClass().getCanonicalName());
    }
}
