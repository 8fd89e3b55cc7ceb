/*
 * Lists consumption records for one month and merchant type, loading them one page at a time. The
 * intent supplies the header text, the icon URL and the query parameters. initView fills the
 * header and requests page 1. Presenter callbacks store the latest page in tradeList and post a
 * message to LocalHandler, and handlerMsg updates the list on the main thread. Each page is
 * appended to the adapter and advances pageNo. A short page, an empty result or a failure disables
 * further pull-to-load. Tapping a row opens BillDetailActivity with the trade's fields as extras.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.ConsumeRecordPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.IConsumeRecordPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.ConsumeRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.ConsumeRecordView;
import com.huawei.wallet.business.huaweicard.function.consumption.response.MerchantTypeConsumDetailsResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费账单记录
 *
 */
public class ConsumeBillRecordActivity extends BaseMvpActivity
        implements ConsumeRecordView, PullToRefreshListView.PullToRefreshListener,
        ConsumeRecordAdapter.OnLayoutClickListener {
    public static final String TAG = "BillMonthRecordActivity";

    public static final String CONSUME_TIME_KEY = "consumeTime";

    public static final String MONTH_KEY = "month";

    public static final String MERCHANT_TYPE_KEY = "merchantType";

    public static final String CONSUME_TYPE_NAME_KEY = "consumeTypeName";

    public static final String CONSUME_TYPE_URL_KEY = "consumeTypeUrl";

    /**
     * Message posted after a page arrives; handlerMsg appends it to the adapter and advances
     * pageNo.
     */
    public static final int MSG_LOAD_DATA = 1001;

    /**
     * Message that reveals the empty-state layout.
     */
    public static final int MSG_SHOW_EMPTY = 2001;

    /**
     * Message that disables pulling from the end without changing the rows already shown.
     */
    public static final int MSG_NO_MORE_DATA = 3001;

    public PullToRefreshListView recordListView;

    public String consumeTime = "";

    public String month = "";

    public String merchantType;

    public String consumeTypeName = "";

    public String consumeTypeUrl = "";

    /**
     * Next page number to request; it starts at 1 and is advanced only in handlerMsg after a page
     * is delivered.
     */
    public int pageNo = 1;

    /**
     * Page size sent with every query; a page with fewer rows than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 10;

    public IConsumeRecordPresenter presenter;

    /**
     * Holds only the most recently delivered page, since showConsumeDetails replaces it; the rows
     * on screen build up in the adapter.
     */
    public List<TradeInfo> tradeList = new ArrayList<>();

    public LinearLayout emptyLayout; // 空白页面的布局，没有消费记录的情况下

    public TextView amountText;

    public TextView typeText;

    public ImageView emptyImage; // 空白页面的图片，没有消费记录的情况下

    public RelativeLayout loadingLayout;

    public ImageView typeImage;

    public ConsumeRecordAdapter adapter;

    /**
     * Hides the loading layout for any message. For example, if page 1 returns 10 rows, pageNo
     * becomes 2 and pulling stays enabled. If it returns 7 rows, pageNo still becomes 2 but
     * pulling from the end is disabled.
     */
    private void handlerMsg(Message msg) {
        loadingLayout.setVisibility(View.GONE);
        int msgWhat = msg.what;
        if (MSG_LOAD_DATA == msgWhat) {
            adapter.addTradeInfos(tradeList);
            recordListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            recordListView.onLoadMoreComplete(true);
            pageNo++;
            if (tradeList.size() < PAGE_SIZE) {
                recordListView.setPullFromEndDisable();
            }
        } else if (MSG_SHOW_EMPTY == msgWhat) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (MSG_NO_MORE_DATA == msgWhat) {
            recordListView.setPullFromEndDisable();
        } else {
            LogHuaweiCard.info(TAG, "handlerMsg default.", false);
        }
    }

    /**
     * Relies on addPresenters having set presenter. consumeTime is inserted into the month count
     * string, and the type icon is loaded from the intent URL.
     */
    private void initView() {
        loadingLayout = findViewById(R.id.hcard_consume_loading_layout);
        recordListView = findViewById(R.id.hcard_consume_record_list);
        amountText = findViewById(R.id.hcard_consume_record_deal_amount);
        typeText = findViewById(R.id.hcard_consume_record_type);
        typeImage = findViewById(R.id.hcard_consume_record_img);
        emptyLayout = findViewById(R.id.hcard_empty_consume_record_layout);
        emptyImage = findViewById(R.id.empty_bill_info_img);
        if (ThemeUtil.isDarkTheme(this)) {
            emptyImage.setColorFilter(Color.WHITE);
        }
        recordListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        recordListView.setPullToRefreshListener(this);
        recordListView.setDividerHeight(0);
        SafeIntent intentExtras = new SafeIntent(this.getIntent());
        consumeTime = intentExtras.getStringExtra(CONSUME_TIME_KEY);
        month = intentExtras.getStringExtra(MONTH_KEY);
        merchantType = intentExtras.getStringExtra(MERCHANT_TYPE_KEY);
        consumeTypeName = intentExtras.getStringExtra(CONSUME_TYPE_NAME_KEY);
        consumeTypeUrl = intentExtras.getStringExtra(CONSUME_TYPE_URL_KEY);
        // 初始化布局
        amountText.setText(mContext.getResources().getString(R.string.huaweicard_month_list_num, consumeTime));
        typeText.setText(consumeTypeName);
        GlideUtils.loadImage(mContext, consumeTypeUrl, typeImage);

        // The adapter takes this activity as its click listener and starts with the initial empty
        // list.
        adapter = new ConsumeRecordAdapter(this, this, tradeList);
        recordListView.setAdapter(adapter);
        // 初始化第一页交易记录
        presenter.queryConsumeRecord(getIntentBankId(), month, merchantType, pageNo, PAGE_SIZE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_record_detail;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (null == presenter) {
            presenter = new ConsumeRecordPresenterImpl(this, this);
        }
        addPresenter(presenter);
    }

    @Override
    public void init() {
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.bank_card_insurance_detail_btn);
    }

    @Override
    public void showConsumeDetails(MerchantTypeConsumDetailsResponse merchantTypeConsumDetails) {
        LogHuaweiCard.info(TAG, "showConsumeRecordInfo.", false);
        // Replaces tradeList with the delivered page and defers all view changes to the handler.
        tradeList = merchantTypeConsumDetails.getData();
        handler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void onQueryStart() {
        // Makes the same choice as onQueryFailed, based on the last delivered page.
        if (tradeList == null || tradeList.isEmpty()) {
            handler.sendEmptyMessage(MSG_SHOW_EMPTY);
        } else {
            handler.sendEmptyMessage(MSG_NO_MORE_DATA);
        }
    }

    @Override
    public void onQueryFailed() {
        LogHuaweiCard.info(TAG, "showErrorPage.", false);
        // Shows the empty layout only when no page has arrived; otherwise it stops further loading.
        if (tradeList == null || tradeList.isEmpty()) {
            handler.sendEmptyMessage(MSG_SHOW_EMPTY);
        } else {
            handler.sendEmptyMessage(MSG_NO_MORE_DATA);
        }
    }

    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info(TAG, "onPullFromStart.", false);
    }

    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info(TAG, "onPullFromEnd.pageNo = " + pageNo, false);
        presenter.queryConsumeRecord(getIntentBankId(), month, merchantType, pageNo, PAGE_SIZE);
    }

    @Override
    public void onItemClick2(TradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG, "callBackBillData.", false);
        // Rapid repeat taps are ignored so that only one detail screen opens.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "mPullToRefreshListView setOnItemClickListener, too fast", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BillDetailActivity.class);
        // The trade description is sent under both mDesc and mTransName, and the cash-back amount
        // is converted to a string.
        intent.putExtra("mDesc", tradeInfo.getTradeDesc());
        intent.putExtra("mAmount", tradeInfo.getAmount());
        intent.putExtra("mPayChannel", tradeInfo.getTradeChannel());
        intent.putExtra("mPayTime", tradeInfo.getCreateTime());
        intent.putExtra("mCashBack", String.valueOf(tradeInfo.getFixedBackAmount()));
        intent.putExtra("mTransNo", tradeInfo.getTransactionNo());
        intent.putExtra("mTransName", tradeInfo.getTradeDesc());
        startActivity(intent);
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity
     * reachable; if it has been collected, the message is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<ConsumeBillRecordActivity> activityRef;

        public LocalHandler(ConsumeBillRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConsumeBillRecordActivity activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "ConsumeBillRecordActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * Created during field initialization with Handler's no-argument constructor, so it uses the
     * looper of the thread that constructs the activity.
     */
    public final LocalHandler handler = new LocalHandler(this);
}
