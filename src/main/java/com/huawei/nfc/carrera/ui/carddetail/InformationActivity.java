/*
 * Shows a list of news cards for one card and opens each card's link in the wallet web view.
 * onCreate reads a UniCardInfo extra, picks a service card name from its category, builds the
 * list, then asks the ServiceCard module for that card's data. The success callback parses the
 * returned strings into beans, refills the shared cardList and posts MSG_REFRESH_LIST so the
 * handler tells the adapter to redraw. The list is a two-column grid or a single column depending
 * on column mode, both at start and after configuration changes, and each switch makes a new
 * adapter that must be given the click listener again.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.carddetail.adapter.InformationAdapter;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.qrcodebanner.QrCodeBannerJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {
    public static final int MSG_REFRESH_LIST = 0;
    public static final String TAG = "InformationActivity";
    /**
     * Passed to HwColumnSystem in initView; the item decorations read their left offsets from that
     * column system.
     */
    public static final String COLUMN_SYSTEM_CONFIG = "c4m16g12-c6m16g12-c8m16g12";

    /**
     * Shared by every InformationAdapter this activity creates: the query callback clears and
     * refills it, and the click listener reads items from it by position.
     */
    public List<BaseServiceCardBean> cardList = new ArrayList<BaseServiceCardBean>();
    public ScrollToTopRecyclerView recyclerView = null;
    public InformationAdapter adapter;
    public IServiceCardCallBack picUrlCallBack;
    public String serviceCardName;
    public SpaceItemDecoration linearSpaceDecoration;
    public SpaceItemDecoration gridSpaceDecoration;
    public HwColumnSystem columnSystem;
    /**
     * Created during construction, so its callback runs on the thread that built the activity.
     * onSuccess posts message 0 here so notifyDataSetChanged reaches whichever adapter is current
     * at that moment. Returning false lets the Handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0)
                adapter.notifyDataSetChanged();
            return false;
        }
    });
    /**
     * Stays empty unless the card category is "3"; initView shows a default heading while it is
     * empty.
     */
    public String title = "";


    // 在钱包WebView中打开指定链接
    public static void jumpToWebActivity(Activity activity, String title, String url) {
        if (null == activity) {
            LogC.info("InformationActivity", " jumpToWebActivity mContext is null ", false);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setDicName("BankCard_CommonBusiness");
        intentData.addJsInterfaces(UnionAccountInfoUtil.getJsInterfaces());
        WalletWebViewActivity.launch(activity, intentData);
    }

    /**
     * Returns false when the "UniCardInfo" extra is missing or of another type, and onCreate then
     * finishes the activity. Otherwise it sets serviceCardName from the card category, and for
     * category "3" also sets the title.
     */
    private boolean initParams() {
        LogC.info("InformationActivity", "initParams", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable serializable = safeIntent.getSerializableExtra("UniCardInfo");
        if (serializable == null || !(serializable instanceof UniCardInfo)) {
            LogC.error("InformationActivity", "uniCardInfo == null", false);
            return false;
        }
        UniCardInfo uniCardInfo = (UniCardInfo) serializable;
        if (TextUtils.equals(uniCardInfo.getCardCategory(), "1")) {
            serviceCardName = "PayChangeNewsServiceCard";
            LogC.info("InformationActivity", "paychage", false);
        } else if (TextUtils.equals(uniCardInfo.getCardCategory(), "2")
            && !ElderModeUtil.isElderMode()) {
            if (CommonUtil.isPayVersion()) {
                serviceCardName = "HuaweiCardNewsServiceCard";
                LogC.info("InformationActivity", "huaweicard_pay", false);
            } else {
                serviceCardName = "NoPayHuaweiCardNewsServiceCard";
                LogC.info("InformationActivity", "huaweicard_nonpay", false);
            }
        } else if (TextUtils.equals(uniCardInfo.getCardCategory(), "3")) {
            LogC.info("InformationActivity", "source from pos provider news", false);
            serviceCardName = "PosProviderNewsServiceCard";
            title = getString(R.string.bankcard_mobile_pos_bottom_news);
        } else if (CommonUtil.isPayVersion()) {
            serviceCardName = "PayBankCardNewsServiceCard";
            LogC.info("InformationActivity", "bankcard_pay", false);
        } else {
            serviceCardName = "NonPayBankCardNewsServiceCard";
            LogC.info("InformationActivity", "bankcard_nonpay", false);
        }
        return true;
    }

    /**
     * Both decorations are built here even though only one is attached, so onConfigurationChanged
     * can remove either and add the other. initListener must run after the adapter is set, because
     * it attaches to that adapter.
     */
    private void setupRecyclerView() {
        int spanCount;
        RecyclerView.LayoutManager mLayoutManager;
        if (recyclerView == null) {
            return;
        }
        gridSpaceDecoration = new SpaceItemDecoration(mContext, 2);
        linearSpaceDecoration = new SpaceItemDecoration(mContext, 1);
        //初始配置
        if (1 == UiUtil.getColumnMode(mContext)) {
            // Column mode 1 gets a two-span grid with the two-column decoration; any other mode
            // gets a single-column wrapping linear layout.
            spanCount = 2;
            mLayoutManager = new GridLayoutManager(mContext, spanCount);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new InformationAdapter(mContext, cardList);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(gridSpaceDecoration);
        } else {
            mLayoutManager = new WrapLinearLayoutManager(mContext);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new InformationAdapter(mContext, cardList);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(linearSpaceDecoration);
        }
        //为新的适配器设置条目点击监听
        initListener();
    }

    /**
     * Must run after initView, which creates picUrlCallBack; onCreate keeps that order. The list
     * data arrives through that callback.
     */
    private void queryPicUrl() {
        LogC.info("InformationActivity", "queryPicUrl", false);
        IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        serviceCard.queryServiceCard(mContext, serviceCardName, null, picUrlCallBack);
    }

    /**
     * Attaches only to the current adapter, so it is called again each time a new
     * InformationAdapter is set. A click first reports the card id to the ServiceCard module when
     * there is one, then opens the card's redirect URL in the web view.
     */
    private void initListener() {
        adapter.setOnItemClickListener(new InformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (cardList.get(position) instanceof BaseServiceCardBean) {
                    BaseServiceCardBean baseServiceCardBean = cardList
                        .get(position);
                    if (baseServiceCardBean != null) {
                        String serviceCardId = baseServiceCardBean.getServiceCardId();
                        IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
                        if (serviceCardId != null) {
                            serviceCard.onServiceCardClick(InformationActivity.this, serviceCardId);
                        }
                        jumpToWebActivity(InformationActivity.this, baseServiceCardBean.getRedirectName(),
                            baseServiceCardBean.getRedirectUrl());
                    }
                } else {
                    LogC.error("InformationActivity", "not instanceof", false);
                }
            }
        });
    }

    /**
     * The heading uses title when initParams set one, else the default tab name. The column system
     * is created before setupRecyclerView so the decorations have it when item offsets are
     * measured.
     */
    private void initView() {
        showHead(TextUtils.isEmpty(title) ? getString(R.string.bankcard_detail_tab_information) : title);
        columnSystem = new HwColumnSystem(this, COLUMN_SYSTEM_CONFIG);
        recyclerView = findViewById(R.id.lv_pic);
        setupRecyclerView();
        picUrlCallBack = new IServiceCardCallBack<List<String>>() {
            /**
             * 查询失败回调
             *
             */
            @Override
            public void onError(String errMessage) {
                LogC.info("InformationActivity", "queryPicUrl error", false);
            }

            /**
             * 查询资讯图片成功回调
             *
             */
            @Override
            public void onSuccess(List<String> result) {
                // This local adapter is the JSON parser for banner data, not the list's
                // InformationAdapter field.
                ServiceCardJsonBaseAdapter adapter;
                // The list is emptied first, so a repeated success replaces earlier items instead
                // of appending to them. The redraw is posted through the handler rather than
                // called here.
                cardList.clear();
                List<String> infoList = new ArrayList<String>();
                infoList.addAll(result);
                LogC.info("InformationActivity", "queryPicUrl success", false);
                adapter = new QrCodeBannerJsonAdapter();
                List<? extends BaseServiceCardBean> tempList = adapter.getDataFromJson(infoList);
                cardList.addAll(tempList);
                handler.sendEmptyMessage(0);
            }
        };
    }

    /**
     * Builds a new layout manager and a new adapter over the same cardList for the current column
     * mode. Both decorations are removed before one is added, so only one stays attached however
     * many times the configuration changes. initListener then hooks up the new adapter. The
     * single-column case here uses a one-span GridLayoutManager, not the wrapping linear manager
     * from setupRecyclerView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int spanCount;
        RecyclerView.LayoutManager layoutManager;
        super.onConfigurationChanged(newConfig);
        //动态配置隔断件
        if (1 == UiUtil.getColumnMode(mContext)) {
            LogC.info("InformationActivity", "onConfigurationChanged spanCount == 2", false);
            //小屏切大屏移除线性隔断件，设置网格隔断件
            layoutManager = new GridLayoutManager(mContext, 2);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new InformationAdapter(mContext, cardList);
            recyclerView.setAdapter(adapter);
            if (linearSpaceDecoration != null) {
                recyclerView.removeItemDecoration(linearSpaceDecoration);
            }
            if (gridSpaceDecoration != null) {
                recyclerView.removeItemDecoration(gridSpaceDecoration);
            }
            recyclerView.addItemDecoration(gridSpaceDecoration);


        } else {
            LogC.info("InformationActivity", "onConfigurationChanged spanCount == 1", false);
            //大屏切小屏移除网格隔断件，设置线性隔断件
            layoutManager = new GridLayoutManager(mContext, 1);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new InformationAdapter(mContext, cardList);
            recyclerView.setAdapter(adapter);
            if (linearSpaceDecoration != null) {
                recyclerView.removeItemDecoration(linearSpaceDecoration);
            }
            if (gridSpaceDecoration != null) {
                recyclerView.removeItemDecoration(gridSpaceDecoration);
            }
            recyclerView.addItemDecoration(linearSpaceDecoration);
        }
        //为新的适配器设置条目点击监听
        initListener();
    }

    /**
     * When the parameters are bad, the activity finishes without building the view or sending the
     * query. Otherwise the view and callback are built before the query is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_layout);
        UiUtil.adjustRootView(findViewById(R.id.root));
        if (!initParams()) {
            LogC.info("InformationActivity", "initParams fail", false);
            finish();
        } else {
            initView();
            queryPicUrl();
        }
    }

    /**
     * Gives every item fixed top and bottom spacing and a left offset taken from the column
     * system. columnMode 2 is the grid case and 1 is the single-column case. Only left, top and
     * bottom are set.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int columnMode;
        public Context context;

        public SpaceItemDecoration(Context context, int columnMode) {
            this.columnMode = columnMode;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = (int) context.getResources().getDimension(R.dimen.margin_m);
            outRect.bottom = (int) this.context.getResources().getDimension(R.dimen.margin_s);
            if (1 == this.columnMode) {
                outRect.left = columnSystem.t();
            } else if (2 == this.columnMode) {
                // Odd adapter positions are in the second grid column. Position 3 gives 3 & 1 = 1
                // and a left offset of half of s(), while position 2 gives 0 and t().
                if ((parent.getChildAdapterPosition(view) & 0x1) != 0) {
                    outRect.left = columnSystem.s() / 2;
                } else {
                    outRect.left = columnSystem.t();
                }
            } else {
                LogC.warn("InformationActivity", "other getItemOffsets", false);
            }
        }
    }
}
