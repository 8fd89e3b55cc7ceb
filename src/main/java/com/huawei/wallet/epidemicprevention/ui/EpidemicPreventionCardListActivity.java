/*
 * Shows the user's epidemic-prevention cards in a CardListView and reloads them when the card's
 * default state or the swipe settings change. onCreate builds the view, which creates the
 * presenter. The presenter hands itself back through showResult. onCreate then caches the wallet
 * card's default flag and starts the presenter, which delivers its list to showCardList. onPause
 * records the intelligent-swipe setting, and onResume compares it, the default flag and a
 * preference flag to decide whether to start the presenter again. An empty list closes the page.
 */
package com.huawei.wallet.epidemicprevention.ui;

import android.os.Bundle;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.manager.click.EpidemicPreventionCardDetailListener;
import com.huawei.wallet.epidemicprevention.persenter.EpidemicPreventionCardListContract;
import com.huawei.wallet.epidemicprevention.persenter.EpidemicPreventionCardListPresenter;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.IntelligentSwipeUtil;

import java.util.List;

/**
 * 防疫二维码卡片列表页面
 */
public class EpidemicPreventionCardListActivity extends BaseActivity
    implements EpidemicPreventionCardListContract.EpidemicPreventionCardListView {
    /**
     * Remembers whether this wallet card was default when the page was created or last reloaded, so onResume can
     * notice a change made elsewhere.
     */
    public static final String TAG = "EpidemicPreventionCardListActivity";

    /**
     * The list widget; item clicks go to EpidemicPreventionCardDetailListener, and it is filled
     * only by showCardList.
     */
    public CardListView cardListView;

    /**
     * Filled only when the presenter calls showResult, so it can be null, and every use checks for
     * that first.
     */
    public EpidemicPreventionCardListContract.EpidemicPreventionCardPresenter presenter;

    /**
     * 是否开启了智能刷卡
     */
    public boolean intelligentSwipeOn = false;

    /**
     * 缓存卡默认标志
     */
    public boolean cachedCardState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epidemic_prevention_card_list);
        // initView must run before initData: it creates the presenter that initData starts, and in
        // the reverse order presenter would still be null and nothing would load.
        initView();
        initData();
    }

    private void initData() {
        // If no card matches the fixed wallet ID, cachedCardState stays false, so a default card
        // found later makes onResume reload.
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this)
                .queryCardByWalletId("A0000003964D343D1052544141435383");
        if (baseCardInfo != null) {
            cachedCardState = baseCardInfo.isDefault();
        }
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    private void initView() {
        LogC.infoWithFlag(TAG, "initView", false);
        showHead(R.string.swipecard_epidemic_prevention_card);
        // presenter 在构造时通过 setPresenter 回设到本页面
        new EpidemicPreventionCardListPresenter(this);
        this.cardListView = findViewById(R.id.clv_ep_card);
        this.cardListView.setImgBtnDescription(getResources().getString(R.string.swipecard_epidemic_prevention_card));
        this.cardListView.setType(13);
        this.cardListView.setOnItemClickListener(new EpidemicPreventionCardDetailListener(this));
    }

    @Override
    public void onDestroy() {
        // Lets the presenter drop its link to this view before the activity is torn down.
        if (presenter != null) {
            presenter.onDestroyView();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sampled on every pause so onResume can tell whether the setting was switched off while
        // the page was hidden.
        intelligentSwipeOn = IntelligentSwipeUtil.isEnabled();
    }

    /**
     * Reloads the list only when it may be stale. That is when the card's default flag differs
     * from the cached one, when intelligent swipe was on at pause and is now off, or
     * when the preference flag is set. A default-flag change reloads once and returns early.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this)
                .queryCardByWalletId("A0000003964D343D1052544141435383");
        if (baseCardInfo != null) {
            // Example: cached false, card now default, so the flag is stored as true, the list
            // reloads once and the method returns before the checks below; with no presenter it
            // falls through to them.
            if (cachedCardState != baseCardInfo.isDefault()) {
                cachedCardState = baseCardInfo.isDefault();
                if (this.presenter != null) {
                    this.presenter.start();
                    return;
                }
            }
        }

        // The flag is only read here and never cleared, so while it stays true every resume
        // reloads.
        boolean needRefresh = NFCPreferences.getInstance(mContext)
                .getBoolean("back_from_swipe_intelligent_dialog", false);
        // Reload when the setting was on at pause and is off now (true, then false), or when the
        // preference asks; on at pause and still on does not reload.
        if ((intelligentSwipeOn && !IntelligentSwipeUtil.isEnabled()) || needRefresh) {
            if (this.presenter != null) {
                this.presenter.start();
            }
        }
    }

    @Override
    public void showCardList(List<CardViewBean> list) {
        // A null or empty list closes the page rather than showing an empty list.
        if (ListUtils.isEmpty(list)) {
            LogC.infoWithFlag(TAG, "showAllCardsList list.size() == 0", false);
            finish();
        } else {
            LogC.infoWithFlag(TAG, "showAllCardsList list.size() > 0", false);
            cardListView.setVisibility(View.VISIBLE);
            cardListView.setDataList(list);
        }
    }

    @Override
    public void showResult(EpidemicPreventionCardListContract.EpidemicPreventionCardPresenter presenter) {
        // Called by the presenter to register itself; later start and onDestroyView calls use this
        // reference.
        this.presenter = presenter;
    }
}
