/*
 * Builds the information section of a card detail page: a horizontal list of service cards plus a
 * link to more information. bindView must run first because it finds the views and sets up the
 * list. setCardInfo then starts a load whose results arrive as messages on handler, which refills
 * the shared beans list and calls refreshList to create or update the adapter. Tapping an item
 * reports the click to the ServiceCard module and then follows the item's redirect, and the more
 * link jumps to the more-info page. onRelease drops pending messages and the loader.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.adapter.CardDetailInforAdapter;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailServiceCardLoadManager;
import com.huawei.nfc.carrera.ui.carddetail.util.InforRecycleItemDecoration;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.detail.ui.view.inter.CardDetailClickListener;
import com.huawei.wallet.bankcard.detail.ui.view.inter.CardDetailViewInterface;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * cardDetail Information view
 */
public class CardDetailInformationView implements CardDetailViewInterface {
    public static final String TAG = "CardDetailInformationView";

    public CardDetailPresenterImp presenter;

    public LinearLayout infoLayout;

    public TextView infoMoreText;

    public TextView infoText;

    public ScrollToTopRecyclerView recyclerView;

    public HwColumnSystem columnSystem;

    /**
     * One list instance for the whole view: the handler clears and refills it, and refreshList
     * hands it to the adapter.
     */
    public List<BaseServiceCardBean> beans = new ArrayList<>();

    public CardDetailInforAdapter adapter;

    public Activity activity;

    public Context context;

    /**
     * Created on the first setCardInfo and reused; onRelease drops it, so the next call builds a
     * new one.
     */
    public CardDetailServiceCardLoadManager serviceCardLoadManager;

    public LinearLayout infoMoreLayout;

    public UniCardInfo cardInfo;

    /**
     * CardDetailInformationView construct
     *
     * @param activity activity
     * @param presenter presenter
     */
    public CardDetailInformationView(Activity activity, CardDetailPresenterImp presenter) {
        this.activity = activity;
        this.presenter = presenter;
        // The application context is used for layout, loading and the adapter, while the activity
        // itself is kept for the click jumps.
        context = activity.getApplicationContext();
    }

    @Override
    public void bindView(View view) {
        infoLayout = (LinearLayout) view.findViewById(R.id.infor_layout);
        infoMoreLayout = (LinearLayout) view.findViewById(R.id.infor_more_layout);
        infoMoreText = (TextView) view.findViewById(R.id.info_more_tv);
        infoText = (TextView) view.findViewById(R.id.infor_tv);
        View blankView = view.findViewById(R.id.child_mode_blank_view);
        recyclerView = (ScrollToTopRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setNeedIntercept(true);
        WrapLinearLayoutManager linearLayoutManager =
            new WrapLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, UiUtil.isRtl());
        recyclerView.setLayoutManager(linearLayoutManager);
        int startMargin = UiUtil.dp2px(context, 16.0f);
        columnSystem = new HwColumnSystem(context);
        // The start margin is 16 dp, and the item gap is the column system's s() divided by 3 with
        // integer division.
        recyclerView.addItemDecoration(new InforRecycleItemDecoration(startMargin, columnSystem.s() / 3));
        GallerySnapHelper scrollSnapHelper = new GallerySnapHelper();
        scrollSnapHelper.attachToRecyclerView(recyclerView);
        // The section shows only outside child mode and when the extended service is enabled;
        // otherwise a blank view takes its place.
        if (!AccountComonUtil.isChildMode() && ExtendServiceUtil.getInstance(context).isEnabled()) {
            infoLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        }

        // In elder large-font mode the title and the more link stack vertically, with 9 dp under
        // the link and the title wrapping its text at the left.
        if (ElderModeUtil.isElderMode() && ElderModeUtil.isLargeFontMode()) {
            infoMoreText.setPadding(0, 0, 0, UiUtil.dp2px(context, 9.0f));
            infoMoreLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoText.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.LEFT;
            infoText.setLayoutParams(params);
        }

        bindMoreClick();
    }

    @Override
    public void setCardInfo(UniCardInfo uniCardInfo) {
        this.cardInfo = uniCardInfo;
        if (serviceCardLoadManager == null) {
            serviceCardLoadManager = new CardDetailServiceCardLoadManager(context, handler);
        }
        // Each call starts a new load, and its results come back through handler.
        serviceCardLoadManager.load(cardInfo);
    }

    @Override
    public void setClickable(boolean enable) {
        infoMoreText.setClickable(enable);
    }

    @Override
    public void showNoNet() {
        // Service cards come from the network, so the section is hidden while offline.
        infoLayout.setVisibility(View.GONE);
    }

    public void onRelease() {
        // Removes pending load results so the handler no longer refreshes the list after release.
        handler.removeCallbacksAndMessages(null);
        serviceCardLoadManager = null;
    }

    public final void bindMoreClick() {
        infoMoreText.setOnClickListener(
            new CardDetailClickListener(false, activity, v -> onMoreClick(v)));
    }

    @HAInstrumented
    private void onMoreClick(final View view) {
        CardDetailJumpUtil.jumpToMoreInfo(activity, presenter, cardInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void onItemClick(final View view1, final int pos) {
        // Positions at or past the current list size are ignored.
        if (pos >= beans.size()) {
            return;
        }
        BaseServiceCardBean bean = beans.get(pos);
        if (bean == null) {
            LogC.log(TAG, "bean is null", false);
            return;
        }

        String serviceCardId = bean.getServiceCardId();
        IServiceCard iServiceCard = ModuleUtil.getService("ServiceCard", IServiceCard.class);
        // A card without an id skips the click report but still follows its redirect.
        if (serviceCardId != null) {
            iServiceCard.onServiceCardClicked(context, serviceCardId);
        }

        CardDetailJumpUtil.jumpToRedirect(activity, bean.getRedirectName(), bean.getRedirectUrl());
    }

    public void refreshList() {
        // The first call creates and attaches the adapter, so bindView must already have set
        // recyclerView; later calls pass the same list again and redraw every item.
        if (adapter == null) {
            adapter = new CardDetailInforAdapter(context, beans);
            adapter.setOnItemClickListener((view, pos) -> onItemClick(view, pos));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(beans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds this view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            int msgWhat = message.what;
            // Only a what of 0 or 1 carrying a List is accepted, and its contents replace the
            // current beans; an empty list leaves the section with no items.
            if ((msgWhat == 0 || msgWhat == 1) && message.obj instanceof List) {
                beans.clear();
                beans.addAll((List<BaseServiceCardBean>) message.obj);
                refreshList();
            }
        }
    };
}
