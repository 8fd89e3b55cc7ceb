/*
 * Footer that shows news service cards in a horizontal, snapping list with a "more" link. initView
 * inflates the layout, sets up the RecyclerView with an RTL-aware horizontal layout manager,
 * spacing decoration and a gallery snap helper, binds a CardDetailInforAdapter to the shared cards
 * list, and then attaches the click handlers. setCards hides the whole view on empty input;
 * otherwise it replaces the contents of cards in place and notifies the adapter. Both click paths
 * cast the view's context to Activity, so the view must be created with an Activity context.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.adapter.CardDetailInforAdapter;
import com.huawei.nfc.carrera.ui.carddetail.util.InforRecycleItemDecoration;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom view showing the news service cards in a horizontal list
 *
 */
public class PosBottomRecyclerView extends LinearLayout {

    public static final String TAG = "PosBottomRecyclerView";

    public static final String COLUMN_CONFIG = "c4m16g12-c6m16g12-c8m16g12";

    public ScrollToTopRecyclerView recyclerView;

    public CardDetailInforAdapter adapter;

    public TextView moreText;

    public Context context;

    /**
     * The adapter holds this same list instance from initView, so it must be changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    public List<BaseServiceCardBean> cards = new ArrayList<>();

    public PosBottomRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PosBottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosBottomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Needs moreText and adapter to be assigned, so initView calls it last.
     */
    public final void initClick() {
        LogC.i(TAG, "initClick", false);
        moreText.setOnClickListener(this::onMoreClick);
        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    @HAInstrumented
    public final void onMoreClick(View view) {
        LogC.i(TAG, "infoMoreTextView on click", false);
        UniCardInfo uniCardInfo = new UniCardInfo();
        // Builds a UniCardInfo with only its card category set before opening the card info page.
        uniCardInfo.setCardCategory("3");
        PosProviderUtil.openCardInfoPage((Activity) getContext(), uniCardInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void onItemClick(View view, int position) {
        LogC.i(TAG, "cardDetailInforAdapter on item click", false);
        // Ignores positions past the end of cards, for example a click that arrives after the list
        // shrank.
        if (position >= cards.size()) {
            return;
        }
        BaseServiceCardBean serviceCardBean = cards.get(position);
        if (serviceCardBean == null) {
            LogC.i(TAG, "bean is null", false);
            return;
        }
        PosProviderUtil.openRedirectPage((Activity) getContext(), serviceCardBean.getRedirectName(),
            serviceCardBean.getRedirectUrl());
    }

    public final void initView(Context context) {
        LogC.i(TAG, "initView", false);
        this.context = context;

        // Inflated without a parent, so the layout's own root params are dropped; addView below
        // supplies MATCH_PARENT params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pos_merchant_recyclerview_bottom, null);
        moreText = view.findViewById(R.id.info_more_tv);
        recyclerView = view.findViewById(R.id.pos_info_recyclerview);

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext(),
            RecyclerView.HORIZONTAL,
            UiUtil.isLayoutRtl());
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        recyclerView.setLayoutManager(layoutManager);
        // 16dp converted to pixels, e.g. 48 px at a density of 3, is passed to the decoration
        // together with a third of the column system's value on each side.
        int itemSpace = UiUtil.dip2px(context, 16.0f);
        recyclerView.addItemDecoration(
            new InforRecycleItemDecoration(hwColumnSystem.s() / 3,
                hwColumnSystem.s() / 3, itemSpace));
        // add snap helper
        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new CardDetailInforAdapter(getContext(), cards);
        recyclerView.setAdapter(adapter);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initClick();
    }

    public void setCards(List<BaseServiceCardBean> serviceCardBeans) {
        LogC.i(TAG, "wallet_mobile_pos_news_end", false);
        // Empty input hides the footer and leaves the previous cards in place; a later non-empty
        // call makes the footer visible again and also shows infor_layout.
        if (serviceCardBeans.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        findViewById(R.id.infor_layout).setVisibility(View.VISIBLE);
        cards.clear();
        cards.addAll(serviceCardBeans);
        adapter.notifyDataSetChanged();
    }

}
