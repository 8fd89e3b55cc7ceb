/*
 * Shows a paged list of usage records for the pass card named by the AID extra, and lets the user
 * clear them all. onResume resets the paging state and calls initViews, which builds the adapter,
 * starts a local database query and installs a scroll listener; when the database returns nothing,
 * a handler message switches to paged server queries. Fetched records wait in usageRecordList and
 * reach the adapter at most ten at a time through pageList, and isFromServer decides whether a
 * further page comes from that list or from the next server page. Deletion goes to the server
 * first, and the local rows and the list are cleared only on success.
 */
package com.huawei.wallet.accesscard.usagerecord.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.callback.DeleteUsageCallback;
import com.huawei.wallet.accesscard.logic.callback.QueryUsageRecordCallback;
import com.huawei.wallet.accesscard.ui.entity.UsageRecordBean;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardLockInfo;
import com.huawei.wallet.accesscard.usagerecord.adapter.UsageRecordAdapter;
import com.huawei.wallet.accesscard.usagerecord.util.PassCardUsageRecordUtil;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.accesscard.util.UsageRecordManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageRecordDetailsActivity extends BaseActivity {
    private static final int MSG_QUERY_EMPTY = 100;

    private static final String LOG_TAG = "UsageRecordDetailsActivity";

    /**
     * Largest number of records loadNextPage moves into pageList per call; in server mode a
     * pending list shorter than this also marks the server as exhausted.
     */
    private static final int PAGE_SIZE = 10;

    private static final String LOCK_MAP_KEY = "lockMap";

    private static final String EXTRA_AID = "AID";

    private static final String HAVE_LOCK_INFO_LIST_KEY = "isHaveLockInfoList";

    private static final String LOCK_INFO_LIST_KEY = "lockInfoList";

    /**
     * Type argument that deleteRecords passes to deleteUsageRecordsAsync, together with an empty
     * string.
     */
    private static final String DELETE_ALL_TYPE = "0";

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep it
     * reachable; once the reference is cleared, a message does nothing.
     */
    private static class UsageRecordHandler extends Handler {
        private WeakReference<UsageRecordDetailsActivity> activityRef;

        UsageRecordHandler(WeakReference<UsageRecordDetailsActivity> activityWeakReference) {
            this.activityRef = activityWeakReference;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // MSG_QUERY_EMPTY is sent when the local query returns nothing, so the first
            // server page is fetched instead.
            UsageRecordDetailsActivity activity = activityRef.get();
            if (msg.what == MSG_QUERY_EMPTY && activity != null) {
                activity.fetchFromServer();
            }
        }
    }

    /**
     * Server page number, starting at 1; onResume resets it, and only loadPageData increments it,
     * right before each further server fetch.
     */
    private int pageIndex = 1;

    /**
     * Count of records loaded so far: the whole list size after a database load, or the sum of all
     * server pages. The scroll listener compares it with the adapter's item count to decide
     * whether the end is reached.
     */
    private int totalCount;

    /**
     * Updated in onScrolled; used both to test whether the last item is visible and as the
     * position argument for appendRecords.
     */
    private int lastVisiblePosition;

    /**
     * Becomes true once a non-empty server page arrives, which switches loadPageData from local
     * paging to server fetches.
     */
    private boolean isFromServer = false;

    /**
     * Set when the server total is reached or a server batch is shorter than PAGE_SIZE; it makes
     * the scroll listener show the bottom text and stop loading.
     */
    private boolean isServerEnd = false;

    private HwProgressDialogInterface progressDialog;

    private TACardInfo taCardInfo;

    private boolean hasLockInfoList;

    private LinearLayoutManager layoutManager;

    private UsageRecordAdapter usageRecordAdapter;

    private List<WhiteCardLockInfo> whiteCardLockInfoList;

    /**
     * Records fetched but not yet handed to the adapter; loadNextPage removes whatever it takes
     * from the front. onResume and the database callback replace the list instead of clearing it.
     */
    private List<UsageRecordBean> usageRecordList = new ArrayList<>();

    /**
     * Single buffer for the current page; every loadNextPage call clears and refills it.
     */
    private final List<UsageRecordBean> pageList = new ArrayList<>();

    private Map<String, String> lockMap = new HashMap<>();

    private String cardId = "";

    private String passId = "";

    private String aid;

    private String cardType;

    private RecyclerView recyclerView;

    private TextView recordEndTextView;

    private TextView recordTipsTextView;

    private LinearLayout noRecordTipsRoot;

    private HwAdvancedCardView usageRecordCardView;

    private final UsageRecordHandler usageRecordHandler;

    public UsageRecordDetailsActivity() {
        usageRecordHandler = new UsageRecordHandler(new WeakReference<>(this));
        whiteCardLockInfoList = new ArrayList<>();
    }

    /**
     * Resolves cardId, passId and cardType from the intent and from the TA card stored for the
     * AID, and returns false only when the intent has no extras. The order matters: TA values
     * override the intent unless the pass is an ICCE key, a CCC pass takes back the intent's
     * PASSID, and a CCC package gets a fixed card id. The lock list is built last because
     * buildLockInfoList reads all three fields.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.j(LOG_TAG, "[UsageRecord]bundle is null", false);
            return false;
        }

        aid = safeIntent.getStringExtra(EXTRA_AID);
        passId = safeIntent.getStringExtra("PASSID");
        // cardId is first derived from the AID so the ICCE check can run before the TA lookup.
        cardId = CarKeyUtil.getPassTypeByAid(aid);

        boolean isIccePass = CarKeyUtil.isIcceCarKey(cardId);
        if (isIccePass) {
            cardType = "key_stdcar";
        }
        taCardInfo = WalletTaManager.getInstance(this).getCardByAid(aid);
        // For an ICCE key, or when no TA card exists, the intent's passId is kept. cardType stays
        // null unless the key is ICCE.
        if (isIccePass || taCardInfo == null) {
            LogC.j(LOG_TAG, "[UsageRecord]current is ICCE carKey or taCardInfo is null", false);
        } else {
            cardId = taCardInfo.getPassTypeId();
            cardType = taCardInfo.getIssuerId();
            passId = taCardInfo.getBankIssuerId();
        }

        // Overrides the TA bank issuer id with the intent's PASSID for CCC passes.
        if (UsageRecordUtil.isCCCPass(cardId)) {
            LogC.j(LOG_TAG, "isOneCardOneReader", false);
            passId = safeIntent.getStringExtra("PASSID");
        }

        // This check uses cardId after any TA override has been applied.
        if (CCCDigitalKeyUtil.isCccPackage(cardId)) {
            cardId = "hwpass.ccccarkey.ccc";
        }

        // Bundle.getBoolean returns false for a missing key, so lockMap then stays empty and
        // nothing is saved.
        hasLockInfoList = bundle.getBoolean(HAVE_LOCK_INFO_LIST_KEY);
        if (hasLockInfoList) {
            whiteCardLockInfoList = buildLockInfoList();
            lockMap = PassCardUsageRecordUtil.buildLockNameMap(whiteCardLockInfoList);
            SpManager.getInstance(this).saveStringMap(LOCK_MAP_KEY, lockMap);
        }
        return true;
    }

    /**
     * Loads records stored for this card and pass. A non-empty result sets totalCount to its size,
     * moves the first page into pageList and hands it to the adapter on the UI thread. A null or
     * empty result posts MSG_QUERY_EMPTY so the server is queried instead. A failure is only
     * logged and the view is left as it is.
     */
    private void queryFromDb() {
        UsageRecordManager.loadUsageRecordBeans(mContext, cardId, passId, true, new QueryUsageRecordCallback() {
            @Override
            public void onUsageRecords(List<UsageRecordBean> beanList, int totalCount) {
                if (beanList != null && beanList.size() > 0) {
                    LogC.k(LOG_TAG, "[UsageRecord]getFromDB success size:" + beanList.size());
                    isFromServer = false;
                    UsageRecordDetailsActivity.this.totalCount = beanList.size();
                    usageRecordList = beanList;
                    // The page must be built before the UI runnable runs, because that runnable
                    // reads pageList.
                    loadNextPage();
                    runOnUiThread(() -> {
                        noRecordTipsRoot.setVisibility(View.GONE);
                        usageRecordCardView.setVisibility(View.VISIBLE);
                        usageRecordAdapter.setRecords(pageList, UsageRecordDetailsActivity.this.totalCount);
                    });
                } else {
                    usageRecordHandler.sendEmptyMessage(MSG_QUERY_EMPTY);
                }
            }

            @Override
            public void onFail() {
                LogC.e(LOG_TAG, "[UsageRecord]getFromDB fail");
            }
        });
    }

    /**
     * Requests server page pageIndex. The callback's totalCount parameter shadows the field: the
     * parameter is the total the server reports, while the field is the running count of records
     * received. A null list is ignored and an empty list is only logged.
     */
    private void fetchFromServer() {
        UsageRecordManager.queryServerUsageRecords(cardId, passId, true, pageIndex, new QueryUsageRecordCallback() {
            @Override
            public void onUsageRecords(List<UsageRecordBean> beanList, int totalCount) {
                if (beanList == null) {
                    return;
                }
                if (beanList.size() > 0) {
                    LogC.k(LOG_TAG, "[UsageRecord]getFromServer success size:" + beanList.size());
                    isFromServer = true;
                    UsageRecordDetailsActivity.this.totalCount = UsageRecordDetailsActivity.this.totalCount + beanList.size();
                    // Example with a reported total of 25 and batches of 10, 10 and 5: the field
                    // becomes 10, 20 and then 25, and at 25 isServerEnd is set while the batch is
                    // still shown. If the sum ever passes the total, isServerEnd is set and that
                    // batch is not added.
                    if (UsageRecordDetailsActivity.this.totalCount > totalCount) {
                        isServerEnd = true;
                    } else {
                        if (UsageRecordDetailsActivity.this.totalCount == totalCount) {
                            isServerEnd = true;
                        }
                        // New records go to the back of the list because loadNextPage takes from
                        // the front; a batch of ten or fewer empties the list in one call.
                        usageRecordList.addAll(beanList);
                        loadNextPage();
                        runOnUiThread(() -> {
                            noRecordTipsRoot.setVisibility(View.GONE);
                            usageRecordCardView.setVisibility(View.VISIBLE);
                            usageRecordAdapter.setTotalCount(UsageRecordDetailsActivity.this.totalCount);
                            // Passes lastVisiblePosition as the position, the same value
                            // onLoadMore gives the local path.
                            usageRecordAdapter.appendRecords(pageList, lastVisiblePosition);
                        });
                    }
                } else {
                    LogC.e(LOG_TAG, "[UsageRecord]mUsageRecordBeanList is empty ");
                }
            }

            @Override
            public void onFail() {
                LogC.e(LOG_TAG, "[UsageRecord]getFromServer fail");
            }
        });
    }

    /**
     * Moves up to PAGE_SIZE records from the front of usageRecordList into pageList. With 23
     * pending records the calls move 10, 10 and then 3, leaving the list empty; an empty list
     * leaves pageList empty. In server mode a pending count below PAGE_SIZE, such as a batch of 7,
     * marks the server as exhausted.
     */
    private void loadNextPage() {
        LogC.k(LOG_TAG, "[UsageRecord]nextPage");
        pageList.clear();
        if (usageRecordList.size() == 0) {
            return;
        }
        if (isFromServer && usageRecordList.size() < PAGE_SIZE) {
            isServerEnd = true;
        }
        if (usageRecordList.size() > PAGE_SIZE) {
            for (int i = 0; i < PAGE_SIZE; i++) {
                pageList.add(usageRecordList.get(i));
            }
            // Clearing the subList view removes the first ten elements from the backing list in
            // place.
            usageRecordList.subList(0, PAGE_SIZE).clear();
        } else {
            pageList.addAll(usageRecordList);
            usageRecordList.clear();
        }
    }

    /**
     * In server mode the page number is advanced and fetchFromServer updates the adapter itself.
     * In local mode the next pending page is appended at itemCount directly.
     */
    private void loadPageData(int itemCount) {
        if (isFromServer) {
            pageIndex++;
            fetchFromServer();
        } else {
            loadNextPage();
            usageRecordAdapter.appendRecords(pageList, itemCount);
        }
    }

    /**
     * 加载更多
     *
     * @param itemCount 当前最后可见项的位置
     */
    private void onLoadMore(final int itemCount) {
        LogC.k(LOG_TAG, "[UsageRecord]onLoadMore");
        // Waits 500 ms. Handler() binds to the looper of the calling thread, which is the thread
        // running the scroll callback, so loadPageData runs on that thread.
        new Handler().postDelayed(() -> loadPageData(itemCount), 500L);
    }

    /**
     * Runs on every onResume, so each resume rebuilds the adapter, rereads the lock map, queries
     * the database again and replaces the scroll listener.
     */
    private void initViews() {
        recordTipsTextView = findViewById(R.id.record_tips);
        recordTipsTextView.setText(
                getResources().getQuantityString(R.plurals.ac_usage_record_tip, 1 , 3));
        noRecordTipsRoot = findViewById(R.id.no_record_tips_root);
        usageRecordCardView = findViewById(R.id.acv_usage_record);
        adjustNoRecordTipsMargin();
        recordEndTextView = findViewById(R.id.record_end);
        TextView recordDelTextView = findViewById(R.id.record_delete);
        recordDelTextView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                // Repeated taps on the same view id are dropped.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    return;
                }
                // Deletion is refused while the list is empty, and also without a network
                // connection because it is done on the server.
                if (usageRecordAdapter != null && usageRecordAdapter.getItemCount() == 0) {
                    showToast(R.string.no_usage_record);
                    return;
                }
                if (!Util.isNetworkConnected(UsageRecordDetailsActivity.this)) {
                    showToast(R.string.no_network);
                    return;
                }
                // The dialog stays up until deleteRecords reports success or failure; the call
                // starts 1000 ms after the tap.
                showProgressDialog(getString(R.string.ac_cleaning_usage_record));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteRecords();
                    }
                }, 1000L);
            }
        });
        recyclerView = findViewById(R.id.all_usageRecord_rv);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // CCC and ICCE keys get an adapter built with passId and cardId; other passes get one
        // built only from taCardInfo, which is null when the TA lookup found no card.
        if (UsageRecordUtil.isCCCPass(cardId) || CarKeyUtil.isIcceCarKey(cardId)) {
            usageRecordAdapter = new UsageRecordAdapter(passId, cardId, taCardInfo);
        } else {
            usageRecordAdapter = new UsageRecordAdapter(taCardInfo);
        }

        // The field is replaced by the stored map even when hasLockInfoList is false, but names
        // reach the adapter only when the flag is set and the map is non-null.
        lockMap = SpManager.getInstance(this).getStringMap(LOCK_MAP_KEY);
        if (hasLockInfoList && lockMap != null) {
            usageRecordAdapter.setLockNames(lockMap);
        }
        recyclerView.setAdapter(usageRecordAdapter);
        // The query starts after the adapter exists, because its callback writes to the adapter.
        queryFromDb();
        setupScrollListener();
    }

    /**
     * Existing listeners are removed first so repeated onResume calls do not stack them.
     */
    private void setupScrollListener() {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = usageRecordAdapter.getItemCount();
                LogC.m(LOG_TAG, "itemCount is:" + itemCount + " total_count:" + totalCount, false);
                LogC.m(LOG_TAG, "isFromServer:" + isFromServer + " isServerEnd:" + isServerEnd, false);
                // && binds tighter than ||, so the end is reached in local mode when the item
                // count equals totalCount, and in server mode when isServerEnd is set. For
                // example, with 23 local records the bottom text shows once the adapter holds 23
                // items.
                if (itemCount == totalCount && !isFromServer || isFromServer && isServerEnd) {
                    recordEndTextView.setText(R.string.to_the_bottom);
                } else {
                    recordEndTextView.setText(R.string.loading_more);
                    recordEndTextView.setVisibility(View.VISIBLE);
                    // A load starts only when scrolling has stopped and the last visible position
                    // is the final item, for example position 9 of 10 items.
                    boolean canScroll = lastVisiblePosition + 1 == itemCount;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canScroll) {
                        // Loads triggered again within the repeat-click window are dropped.
                        if (WalletDoubleClickUtil.isRepeatIntClick(recyclerView.getId())) {
                            return;
                        }
                        onLoadMore(lastVisiblePosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled can fire before layoutManager is set.
                if (layoutManager == null) {
                    return;
                }
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Asks the server to delete every record for this card and pass. On success it removes the
     * local rows, shows the empty state on the UI thread and reports two analytics events. On
     * failure it shows a toast and closes the dialog, leaving local data and the list unchanged.
     */
    private void deleteRecords() {
        UsageRecordManager.deleteUsageRecordsAsync(cardId, passId, DELETE_ALL_TYPE, "",
                mContext, new DeleteUsageCallback() {
                    @Override
                    public void onSuccess() {
                        LogC.k(LOG_TAG, "[UsageRecord]deleteFromServer success");
                        WalletCardInfoDBManager.getInstance(UsageRecordDetailsActivity.this)
                                .deleteUsageRecord(passId, cardId);
                        runOnUiThread(() -> showRecordsCleared());
                        HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil
                                .a("Wallet_047001", "passCard", 10);
                        AccessHianalyticsUtil.setStartTime(sceneInfo);
                        AccessHianalyticsUtil.reportEvent(sceneInfo, "0",
                                9012,
                                "9012",
                                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9012"), null);
                        NfcHianalyticsUtil.reportCardIssueProcess(UsageRecordDetailsActivity.this, 0L, "view_id_activity_usage_record_details", "deleteUsageRecord", "", "", cardId, passId, 6);
                    }

                    @Override
                    public void onFail() {
                        LogC.e(LOG_TAG, "[UsageRecord]deleteFromServer fail");
                        showToast(R.string.access_detail_delete_fail);
                        dismissProgressDialog();
                    }

                    // Swaps the list card for the empty tips, hides the end label, empties the
                    // adapter and closes the dialog started by the delete click.
                    private void showRecordsCleared() {
                        noRecordTipsRoot.setVisibility(View.VISIBLE);
                        usageRecordCardView.setVisibility(View.GONE);
                        recordEndTextView.setVisibility(View.GONE);
                        usageRecordAdapter.clearRecords();
                        showToast(R.string.ac_clean_usage_success);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 解析白卡门锁时效信息.
     *
     * @return 门锁时效信息列表
     */
    private List<WhiteCardLockInfo> buildLockInfoList() {
        // Collects '|'-separated lock strings for this card and adds the TA card's own lock info,
        // prefixed with "TA|", when it has at least three fields. Each string becomes one
        // WhiteCardLockInfo. Fields 0 to 3 are set only when there are at least four parts, and
        // passId is taken from field 4 only for "PASS" entries with five or more parts; every
        // other entry gets an empty passId. For example, TA info "a|b|c" becomes "TA|a|b|c", whose
        // four parts set every field except passId.
        List<String> whiteCardLockInfoStringList =
                WhiteCardUtils.getWhiteCardLockInfoStringList(cardId, passId, cardType);

        if (whiteCardLockInfoStringList == null) {
            whiteCardLockInfoStringList = new ArrayList<>();
        }

        LogC.m(LOG_TAG, "[WhiteCard]whiteCardLockInfoStringList.size = " + whiteCardLockInfoStringList.size(), false);

        TACardInfo whiteCardInfo = WalletTaManager.getInstance(mContext).getCardByAid(aid);
        if (whiteCardInfo != null && !StringUtil.isEmpty(whiteCardInfo.getLockInfo(), true)
                && whiteCardInfo.getLockInfo().split("\\|").length >= 3) {
            whiteCardLockInfoStringList.add("TA|" + whiteCardInfo.getLockInfo());
        }

        int matchTimes = whiteCardLockInfoStringList.size();
        LogC.m(LOG_TAG, "[WhiteCard]matchTimes = " + matchTimes, false);

        List<WhiteCardLockInfo> arrayList = new ArrayList<>();
        // No strings yields an empty list, never null.
        if (matchTimes == 0) {
            return arrayList;
        }

        for (String lockInfoString : whiteCardLockInfoStringList) {
            String[] atList = lockInfoString.split("\\|");
            WhiteCardLockInfo whiteCardLockInfo = new WhiteCardLockInfo();
            if (3 < atList.length) {
                whiteCardLockInfo.setLockSave(atList[0]);
                whiteCardLockInfo.setLockId(atList[1]);
                whiteCardLockInfo.setLockName(atList[2]);
                whiteCardLockInfo.setLockTime(atList[3]);
            }
            if (4 < atList.length && TextUtils.equals(atList[0], "PASS")) {
                whiteCardLockInfo.setPassId(atList[4]);
            } else {
                whiteCardLockInfo.setPassId("");
            }
            arrayList.add(whiteCardLockInfo);
        }
        return arrayList;
    }

    /**
     * Does nothing while a dialog is already showing, so a second call keeps the first message.
     */
    private void showProgressDialog(String messageStr) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(messageStr);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The reference is cleared so the next showProgressDialog creates a new dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 调整无记录提示的位置
     */
    private void adjustNoRecordTipsMargin() {
        // The listener removes itself on its first layout pass, so the margin is computed once for
        // each registration. Because initViews runs on every resume, it is registered again each
        // time. Only RelativeLayout parameters are changed.
        noRecordTipsRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                noRecordTipsRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (noRecordTipsRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noRecordTipsRoot.getLayoutParams();
                    int iconMarginTop = UiUtil.dpToPx(mContext, 60.0f);
                    int actionBarHeight;
                    // Without an action bar its height counts as 0.
                    if (mActionBar != null) {
                        actionBarHeight = mActionBar.getHeight();
                    } else {
                        actionBarHeight = 0;
                    }
                    LogC.a(LOG_TAG, "actionBarHeight :" + actionBarHeight);
                    // Integer arithmetic: (2000 - 100) * 4 / 10 = 760; subtracting 180 from
                    // UiUtil.dpToPx and a 150 action bar gives 430. The result can be negative and is
                    // used as is.
                    int topMarginDp = (ScreenUtil.c(mContext) - com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(UsageRecordDetailsActivity.this)) * 4 / 10
                            - iconMarginTop
                            - actionBarHeight;
                    params.topMargin = topMarginDp;
                    noRecordTipsRoot.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Picks the elder-mode layout when that mode is active; the views are wired later in onResume.
     * When initParams fails, finish() does not return early, so the report below still runs with
     * cardId and passId as far as initParams set them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(R.layout.activity_usage_record_details_elder);
        } else {
            setContentView(R.layout.activity_usage_record_details);
        }
        showHead(R.string.ac_usage_record);

        if (!initParams()) {
            LogC.e(LOG_TAG, "[UsageRecord]initParams fail");
            finish();
        }
        NfcHianalyticsUtil.reportCardIssueProcess(this, 0L, "view_id_activity_usage_record_details", "onCreate", "", "", cardId, passId, 6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the entry stored under the lockInfoList key from AccessWeakDataUtils.
        AccessWeakDataUtils.getInstance().removeJsonData(LOCK_INFO_LIST_KEY);
    }

    /**
     * Resets every paging field and replaces the pending list before initViews, so each resume
     * starts again from the database query and server page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        totalCount = 0;
        lastVisiblePosition = 0;
        isFromServer = false;
        isServerEnd = false;
        usageRecordList = new ArrayList<>();
        initViews();
    }

}
