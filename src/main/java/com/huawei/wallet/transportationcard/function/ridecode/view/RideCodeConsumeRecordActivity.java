/*
 * Shows the paged consumption history of a ride code card passed in the launching intent, and
 * offers hotline and feedback buttons when the card supplies them. init checks the card, binds the
 * views and asks the presenter for page 1. The presenter answers through the view callbacks, and
 * each callback hops to the UI thread before touching views. The refreshing flag is set by the
 * first-page load and cleared by onLoadMore; it tells the callbacks whether a result belongs to a
 * full reload or to a follow-up page, while pageIndex holds the page last requested.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.bus.widget.XListView;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeConsumeContract;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeConsumeRecordPresenter;
import com.huawei.wallet.transportationcard.function.ridecode.util.HandleRideCodeOrderUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeConsumeRecordAdapter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.JumpToUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeConsumeRecordActivity extends TransportBaseMvpActivity implements XListView.IXListViewListener,
    AdapterView.OnItemClickListener, View.OnClickListener, RideCodeConsumeContract.ConsumeRecordView
{
    private RideCodeConsumeRecordPresenter presenter;

    private XListView consumeListView;

    private RideCodeConsumeRecordAdapter adapter;

    private LinearLayout btnLayout;

    private LinearLayout noRecordLayout;

    private View loadFailLayout;

    private View loadingLayout;

    private Button refreshButton;

    private HwButton hotLineButton;

    private HwButton feedbackBtn;

    private String hotLineNumber;

    private String feedbackUrl;

    private String serviceId;

    /**
     * Records shown by the list. The adapter is built over this list and handleOrderList receives
     * it with each page's results, and item clicks index into it directly.
     */
    private List<RideCodeConsumeRecordItem> recordItems = new ArrayList<RideCodeConsumeRecordItem>();

    /**
     * Key list handed to handleOrderList together with recordItems for every page; it lives as
     * long as the activity.
     */
    private List<String> recordKeys = new ArrayList<String>();

    /**
     * One-based page number of the latest request. loadRecords resets it to 1, onLoadMore raises
     * it, and a failed later page lowers it again.
     */
    private int pageIndex = 1;

    /**
     * Page size sent with every request; nothing here changes it.
     */
    private int pageSize = 10;

    private RideCodeCardItem cardItem;

    private String opId;

    /**
     * True while the pending request is the first-page load from loadRecords and false after
     * onLoadMore. The callbacks use it to choose between whole-screen handling and list-footer
     * handling.
     */
    private boolean refreshing;

    @Override
    public void addPresenters()
    {
        // The presenter is created once, so repeated calls register the same instance.
        if (this.presenter == null)
        {
            this.presenter = new RideCodeConsumeRecordPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public String getPrefixTag()
    {
        return RideCodeConsumeRecordActivity.class.getSimpleName();
    }

    @Override
    public void init()
    {
        // Without a card carrying opId and serviceId there is nothing to query, so the screen
        // closes before any view is bound.
        if (!initParams())
        {
            finish();
            return;
        }
        initViews();
        loadRecords();
    }

    private boolean initParams()
    {
        Intent intent = new SafeIntent(getIntent());
        this.cardItem = ((RideCodeCardItem) intent.getParcelableExtra("RideCodeCardItem"));
        if (this.cardItem == null)
        {
            LogC.e(getPrefixTag(), "init params failed, cardItem is null");
            return false;
        }
        this.opId = this.cardItem.getOpId();
        this.serviceId = this.cardItem.getServiceId();
        this.hotLineNumber = this.cardItem.getConsumeHotLineNumber();
        this.feedbackUrl = this.cardItem.getConsumeFeedbackUrl();
        // Only opId and serviceId are required, because they go into every presenter request; the
        // hotline number and feedback URL may be blank.
        if ((StringUtil.isEmpty(this.opId, true)) || (StringUtil.isEmpty(this.serviceId, true)))
        {
            LogC.e(getPrefixTag(), "init params failed, opId or serviceId is null");
            return false;
        }
        return true;
    }

    private void initViews()
    {
        setTitle(R.string.nfc_trade_record);

        this.loadingLayout = findViewById(R.id.loadingLayout);
        this.loadFailLayout = findViewById(R.id.loadFailLayout);
        this.loadFailLayout.setOnClickListener(this);
        this.refreshButton = ((Button) findViewById(R.id.refresh_btn_layout));
        // This button opens settings through BaseLibUtil rather than reloading; a reload is
        // triggered by tapping loadFailLayout, which onClick handles.
        this.refreshButton.setOnClickListener(view -> BaseLibUtil.jumpToSettings(getApplicationContext()));

        this.adapter = new RideCodeConsumeRecordAdapter(this, this.recordItems, true);

        this.consumeListView = ((XListView) findViewById(R.id.consume_lv));
        this.consumeListView.showMore(false);
        // Paging starts enabled; onNoMoreData switches it off and a first-page result switches it
        // back on.
        this.consumeListView.setPullLoadEnable(true);
        this.consumeListView.setXListViewListener(this);
        this.consumeListView.setOnItemClickListener(this);
        this.consumeListView.setAdapter(this.adapter);

        this.noRecordLayout = ((LinearLayout) findViewById(R.id.no_consume_record_ll));
        this.btnLayout = ((LinearLayout) findViewById(R.id.btn_layout));
        this.hotLineButton = ((HwButton) findViewById(R.id.hotLine_btn));
        this.hotLineButton.setOnClickListener(this);
        this.feedbackBtn = ((HwButton) findViewById(R.id.feedback_btn));
        this.feedbackBtn.setOnClickListener(this);
    }

    /**
     * Only ever makes buttons visible; hiding btnLayout is left to showLoadingView and
     * showLoadFailState. Each button appears only when its own value is non-blank, and the row
     * appears when either value is.
     */
    private void updateButtonVisibility()
    {
        if ((!StringUtil.isEmpty(this.feedbackUrl, true)) || (!StringUtil.isEmpty(this.hotLineNumber, true)))
        {
            this.btnLayout.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(this.feedbackUrl, true))
        {
            this.feedbackBtn.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(this.hotLineNumber, true))
        {
            this.hotLineButton.setVisibility(View.VISIBLE);
        }
    }

    public int getLayoutId()
    {
        return R.layout.ridecode_consume_records_activity;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void onResume()
    {
        super.onResume();
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Called directly from loadRecords on the UI thread, unlike the presenter callbacks. While
     * loading, every other state view is hidden so only the spinner shows; passing false only
     * removes the spinner and leaves the other views as they were.
     */
    public void showLoadingView(boolean isLoading)
    {
        if (isLoading)
        {
            this.loadingLayout.setVisibility(View.VISIBLE);

            this.consumeListView.setVisibility(View.GONE);
            this.btnLayout.setVisibility(View.GONE);
            this.noRecordLayout.setVisibility(View.GONE);
            this.loadFailLayout.setVisibility(View.GONE);
        }
        else
        {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback; posts to the UI thread, so it may be called from any thread.
     */
    public void showLoadFailView()
    {
        runOnUiThread(() -> showLoadFailState());
    }

    private void showLoadFailState()
    {
        this.consumeListView.setVisibility(View.GONE);
        this.btnLayout.setVisibility(View.GONE);
        this.noRecordLayout.setVisibility(View.GONE);

        this.loadingLayout.setVisibility(View.GONE);
        this.loadFailLayout.setVisibility(View.VISIBLE);
    }

    public void refreshRecordView(List<RideCodeConsumeRecordItem> records)
    {
        runOnUiThread(() -> appendRecords(records));
    }

    /**
     * For a first-page result, the spinner goes away, the list scrolls to the top, paging is
     * re-enabled and the buttons are updated. For any page, the list becomes visible, the new
     * records go through handleOrderList into recordItems, the adapter redraws and the footer's
     * loading state ends.
     */
    private void appendRecords(List<RideCodeConsumeRecordItem> records)
    {
        if (this.refreshing)
        {
            this.loadingLayout.setVisibility(View.GONE);

            this.consumeListView.setSelection(0);
            this.consumeListView.setPullLoadEnable(true);
            updateButtonVisibility();
        }
        this.consumeListView.setVisibility(View.VISIBLE);
        HandleRideCodeOrderUtil.handleOrderList(this, this.recordItems, records, this.recordKeys);
        this.adapter.notifyDataSetChanged();
        this.consumeListView.stopLoadMore();
    }

    public void refreshRecordFailedView()
    {
        runOnUiThread(() -> onLoadMoreFailed());
    }

    /**
     * A first-page failure switches the whole screen to the fail view, which can be tapped to
     * reload. A later-page failure steps pageIndex back, so the next onLoadMore requests the same
     * page: if page 3 fails, pageIndex goes from 3 to 2 and the retry raises it to 3 again.
     */
    private void onLoadMoreFailed()
    {
        if (this.refreshing)
        {
            showLoadFailView();
        }
        else
        {
            this.pageIndex -= 1;
            this.consumeListView.stopLoadMoreAndShowRetry();
        }
    }

    public void showNoRecordDataView()
    {
        runOnUiThread(() -> onNoMoreData());
    }

    /**
     * When the first page has no records, the empty layout replaces the spinner. When a later page
     * has none, paging is switched off and a toast says there is no more data.
     */
    private void onNoMoreData()
    {
        if (this.refreshing)
        {
            this.loadingLayout.setVisibility(View.GONE);
            this.noRecordLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.consumeListView.stopLoadMore();
            this.consumeListView.setPullLoadEnable(false);

            ToastManager.show(this, getString(R.string.transportation_no_more_data));
        }
    }

    /**
     * The flag and the page must be set before the request, so that the callbacks treat the answer
     * as a first-page load.
     */
    private void loadRecords()
    {
        showLoadingView(true);
        this.refreshing = true;
        this.pageIndex = 1;
        this.presenter.getConsumeRecords(this.opId, this.serviceId, this.pageIndex, this.pageSize);
    }

    public void onClick(View view)
    {
        // Rapid repeat taps on the same view id are dropped before any action or analytics report.
        int v = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(v))
        {
            LogC.i(getPrefixTag(), "double click");
            return;
        }
        if (R.id.hotLine_btn == v)
        {
            JumpToUtil.callServiceHotLine(this, this.hotLineNumber);

            NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_HOT_LINE", null, null);
        }
        else if (R.id.feedback_btn == v)
        {
            openFeedback();
            NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_PROBLEM_FEEDBACK", null, null);
        }
        else if (R.id.loadFailLayout == v)
        {
            loadRecords();
        }
    }

    /**
     * The tapped position indexes recordItems, and that record is passed to the detail screen
     * under the extra "RidingCodeTransRecordItem".
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setClass(this, RideCodeConsumeDetailActivity.class);
        intent.putExtra("RidingCodeTransRecordItem", this.recordItems.get(position));
        SafeStartActivityUtil.startActivity(this, intent);
        NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_ITEM", null, null);
    }

    /**
     * The page is incremented before the request; onLoadMoreFailed undoes the increment if that
     * page cannot be loaded.
     */
    public void onLoadMore()
    {
        this.pageIndex += 1;
        this.refreshing = false;
        this.presenter.getConsumeRecords(this.opId, this.serviceId, this.pageIndex, this.pageSize);
    }

    /**
     * Opens feedbackUrl in the wallet web view with back navigation on and sharing off; the
     * feedback button is only visible when that URL is non-blank.
     */
    private void openFeedback()
    {
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(this.feedbackUrl);
        data.setTitle(getString(R.string.transportation_nfc_problem_feedback));
        data.setCanGoBack(true);
        data.setShareEnable(false);
        WalletWebViewActivity.startWalletWebViewActivity(this, data);
    }

    /**
     * Reports the back-arrow tap before the base class handles it.
     */
    public void onHomeRetrunArrowClick()
    {
        NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }
}
