/*
 * Shows a horizontal list of news service cards under a "more" link. queryInfoServiceCard is the
 * entry point: it reuses the preference cache while it is fresh. Otherwise it asks the ServiceCard
 * component for a test id, then for the projects of a scene chosen from the pay flag, and caches
 * and shows the result. Shown cards live in mServiceCards, the list given to the adapter, which is
 * refilled in place and then followed by notifyDataSetChanged. Tapping a card reports it and opens
 * its URL in a web view; tapping the more link opens the information screen.
 */
package com.huawei.wallet.bankcard.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.ui.carddetail.InformationActivity;
import com.huawei.nfc.carrera.ui.carddetail.adapter.CardDetailInforAdapter;
import com.huawei.nfc.carrera.ui.carddetail.util.InforRecycleItemDecoration;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.loan.ui.adapter.LoanBannerJsonAdapter;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.NewsItemClickListener;

public class CardDetailInfoNewsItemView extends LinearLayout {
    private CardDetailInforAdapter mAdapter = null;
    /**
     * Last list read from or written to the preference cache. It is never shown directly; it
     * passes through deduplication into mServiceCards first.
     */
    private List<BaseServiceCardBean> mCacheServiceCards;
    private NFCCardsInfoEntity mCardsInfoEntity;
    private HwColumnSystem mHwColumnSystem;
    private TextView mInfoMoreTextView;
    /**
     * Set by queryInfoServiceCard and read later, when queryServiceCardProjects chooses the scene.
     */
    private boolean mIsPayChang;
    /**
     * Created lazily in queryInfoServiceCard. refreshServiceCards and the project callback use it
     * and are reached only after that call.
     */
    private UserCenterPreferences mPreferences;
    private ScrollToTopRecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter at construction. Code changes it with clear and addAll
     * rather than replacing the reference.
     */
    private List<BaseServiceCardBean> mServiceCards = new ArrayList();

    public CardDetailInfoNewsItemView(Context context) {
        super(context);
        initView();
    }

    public CardDetailInfoNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardDetailInfoNewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.mHwColumnSystem = new HwColumnSystem(getContext());
        View.inflate(getContext(), R.layout.card_detail_info_news_item_layout, this);
        this.mInfoMoreTextView = (TextView) findViewById(R.id.info_more_tv);
        this.mRecyclerView = (ScrollToTopRecyclerView) findViewById(R.id.recyclerview);
        WrapLinearLayoutManager wrapLinearLayoutManager = new WrapLinearLayoutManager(getContext());
        wrapLinearLayoutManager.setOrientation(0);
        this.mRecyclerView.setLayoutManager(wrapLinearLayoutManager);
        // Item spacing uses the column system's margin and half of its gutter.
        this.mRecyclerView.addItemDecoration(new InforRecycleItemDecoration(this.mHwColumnSystem.getMargin(), this.mHwColumnSystem.getGutter() / 2));
        this.mAdapter = new CardDetailInforAdapter(getContext(), this.mServiceCards);
        this.mRecyclerView.setAdapter(this.mAdapter);
        setListeners();
    }

    private void setListeners() {
        this.mInfoMoreTextView.setOnClickListener(new NewsItemClickListener(this));
        this.mAdapter.setOnItemClickListener(new CardDetailInforAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the current list, which may have been refilled
                // since the click was bound.
                if (position < CardDetailInfoNewsItemView.this.mServiceCards.size()) {
                    BaseServiceCardBean project = CardDetailInfoNewsItemView.this.mServiceCards.get(position);
                    if (project != null) {
                        String serviceCardId = project.getServiceCardId();
                        // The component is looked up again on each tap. A card with a null id
                        // still opens its page; only the report is skipped.
                        IServiceCard serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
                        if (serviceCardId != null) {
                            serviceCard.startReport(CardDetailInfoNewsItemView.this.getContext(), serviceCardId);
                        }
                        CardDetailInfoNewsItemView.jumpToWebActivity(CardDetailInfoNewsItemView.this.getContext(), project.getRedirectName(), project.getRedirectUrl());
                    }
                }
            }
        });
    }

    private void onMoreClicked(View view) {
        jumpToInformationActivity();
    }

    /**
     * Opens the URL in the wallet web view with back navigation enabled; a null context only logs.
     */
    private static void jumpToWebActivity(Context mContext, String title, String url) {
        if (mContext == null) {
            LogC.e("CardDetailInfoNewsItemView", " jumpToWebActivity mContext is null ", false);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setDicName("BankCard_CommonBusiness");
        WalletWebViewActivity.startWalletWebViewActivity(mContext, intentData);
    }

    /**
     * The click is reported in every case, but the screen starts only when the view's context is
     * an Activity. The UniCardInfo extra carries a fixed category string and nothing else.
     */
    private void jumpToInformationActivity() {
        BankCardUtil.reportHeartEvent(this.mCardsInfoEntity, "click_to_bankcard_info_more");
        if (getContext() instanceof Activity) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(getContext(), InformationActivity.class);
            UniCardInfo uniCardInfo = new UniCardInfo();
            uniCardInfo.setCardCategory("!1");
            intent.putExtra("UniCardInfo", uniCardInfo);
            SafeStartActivityUtil.startActivity(getContext(), intent);
        }
    }

    /**
     * Stores the pay flag and the cards entity for later steps, then chooses between cache and
     * network. If a cache timestamp exists, the cached list is loaded and refreshServiceCards
     * receives whether the time since that stamp is outside the service-card interval. Without a
     * timestamp, a fresh query starts at once.
     */
    public void queryInfoServiceCard(boolean isPayChang, NFCCardsInfoEntity cardsInfoEntity) {
        this.mIsPayChang = isPayChang;
        this.mCardsInfoEntity = cardsInfoEntity;
        if (this.mPreferences == null) {
            this.mPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext());
        }
        if (this.mPreferences.contains("bank_news_service_card_cache_time_sp")) {
            this.mCacheServiceCards = this.mPreferences.getDataList("bank_news_service_card_sp");
            refreshServiceCards(CommonUtil.isTimeIntervalOuter(this.mPreferences.getValue("bank_news_service_card_cache_time_sp", 0L), System.currentTimeMillis(), CommonUtil.getServiceCardIntervalTime()));
            return;
        }
        getBankNewsServiceCardTestId();
    }

    /**
     * When the cache has expired, both preference keys are removed before a new query, so a failed
     * query leaves no old cache behind. A fresh cache shows its list, while a timestamp with no
     * stored list also triggers a query.
     */
    private void refreshServiceCards(boolean isRefresh) {
        if (isRefresh) {
            this.mPreferences.remove("bank_news_service_card_sp");
            this.mPreferences.remove("bank_news_service_card_cache_time_sp");
            getBankNewsServiceCardTestId();
            return;
        }
        List<BaseServiceCardBean> list = this.mCacheServiceCards;
        if (list != null) {
            showServiceCards(list);
        } else {
            getBankNewsServiceCardTestId();
        }
    }

    private void getBankNewsServiceCardTestId() {
        // Requests a test id for the account's device under the pay-change scene. A null result
        // does nothing and an error only logs, so in both cases the shown list stays unchanged.
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class).asyncQueryTestId(getContext(), AccountManager.getInstance().getAccountInfo().getDeviceId(), "PayChangeNewsServiceCard", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object callBackParams) {
                if (callBackParams != null) {
                    String testIdValue = (String) callBackParams;
                    LogC.i("CardDetailInfoNewsItemView", "callBackParams is " + callBackParams, false);
                    CardDetailInfoNewsItemView.this.queryServiceCardProjects(testIdValue);
                }
            }

            @Override
            public void callError(String errorCode) {
                LogC.e("CardDetailInfoNewsItemView", "CardAreaConfigManager loadData errorCode = " + errorCode, false);
            }
        });
    }

    private void queryServiceCardProjects(String testId) {
        IServiceCard serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        String scene = "PayChangeNewsServiceCard";
        // Uses the pay-change scene when the flag is set; otherwise it uses one of two bank-card
        // scenes, depending on CommonUtil's phone check.
        if (this.mIsPayChang) {
            LogC.e("CardDetailInfoNewsItemView", "paychage", false);
        } else if (CommonUtil.isHuaweiPayPhone()) {
            LogC.e("CardDetailInfoNewsItemView", "bankcard_pay", false);
            scene = "PayBankCardNewsServiceCard";
        } else {
            LogC.e("CardDetailInfoNewsItemView", "bankcard_nonpay", false);
            scene = "NonPayBankCardNewsServiceCard";
        }
        serviceCard.asyncQueryTestIdProjectIds(getContext(), scene, null, testId, new IServiceCardTestIdCallBack() {
            @Override
            public void callSuccess(Object projects, String panelId) {
                LogC.i("CardDetailInfoNewsItemView", "queryPicUrl success", false);
                // Only a List result is used: it is converted, saved with the current time as the
                // new cache stamp, and shown. Any other type changes nothing.
                if (projects instanceof List) {
                    LoanBannerJsonAdapter adapter = new LoanBannerJsonAdapter();
                    CardDetailInfoNewsItemView.this.mCacheServiceCards = adapter.getDataFromJson((List) projects);
                    CardDetailInfoNewsItemView.this.mPreferences.setDataList("bank_news_service_card_sp", CardDetailInfoNewsItemView.this.mCacheServiceCards);
                    CardDetailInfoNewsItemView.this.mPreferences.setValue("bank_news_service_card_cache_time_sp", System.currentTimeMillis());
                    CardDetailInfoNewsItemView.this.showServiceCards(CardDetailInfoNewsItemView.this.mCacheServiceCards);
                }
            }

            @Override
            public void callError(String errorCode) {
                LogC.i("CardDetailInfoNewsItemView", "queryPicUrl callError", false);
                // A failed project query empties the shown list instead of keeping the previous
                // cards.
                CardDetailInfoNewsItemView.this.mServiceCards.clear();
                CardDetailInfoNewsItemView.this.mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showServiceCards(List<BaseServiceCardBean> serviceCards) {
        // Deduplication must come before the notify, because it refills mServiceCards.
        deleteSameServiceCard(serviceCards);
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the first card for each service card id, in input order, and drops cards whose id
     * StringUtil.isEmpty(…, true) treats as empty. For ids [A, "", A, B] the shown list becomes
     * [A, B]. The parameter shadows the field: the loop reads the argument, and only the final two
     * lines write the field.
     */
    private synchronized void deleteSameServiceCard(List<BaseServiceCardBean> mServiceCards) {
        List<BaseServiceCardBean> temp = new LinkedList();
        LogC.i("CardDetailInfoNewsItemView", "deleteSameServiceCard start " + mServiceCards.size(), false);
        boolean isContain;
        for (BaseServiceCardBean baseServiceCardBean : mServiceCards) {
            String serviceCardId = baseServiceCardBean.getServiceCardId();
            if (!StringUtil.isEmpty(serviceCardId, true)) {
                isContain = false;
                for (BaseServiceCardBean activityCardBean : temp) {
                    if (activityCardBean.getServiceCardId().equals(baseServiceCardBean.getServiceCardId())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    temp.add(baseServiceCardBean);
                }
            }
        }
        LogC.i("CardDetailInfoNewsItemView", "deleteSameServiceCard end " + temp.size(), false);
        this.mServiceCards.clear();
        this.mServiceCards.addAll(temp);
    }

    /**
     * Forwards to the private onMoreClicked, so code outside the class can trigger the more-link
     * handling.
     */
    public static void onClick(CardDetailInfoNewsItemView source, View v) {
        source.onMoreClicked(v);
    }
}
