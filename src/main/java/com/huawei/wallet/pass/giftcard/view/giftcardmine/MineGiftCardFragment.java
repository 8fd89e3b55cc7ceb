/*
 * Shows the user's own gift cards in a grid, or an empty-state image with a button that can switch
 * the host page to its featured tab. onAttach keeps the host activity. onCreateView inflates the
 * layout and runs initViews: find views and set up the grid, load the empty image and ask the
 * presenter to start, then attach the click listeners. The presenter, set through showData,
 * returns results to showGiftCards, which sorts them and switches between the grid and the empty
 * view on the UI thread. Tapping a card opens the detail screen and sets isToDetailActivity, so
 * the next onStart loads the data again.
 */
package com.huawei.wallet.pass.giftcard.view.giftcardmine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.customview.recyclerview.RecyclerViewSpacesItemDecoration;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.presenter.mine.MineGiftCardContract;
import com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity;
import com.huawei.wallet.pass.giftcard.view.GiftCardPageMainActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailActivity;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.common.adapter.CardListCommonAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineGiftCardFragment extends BaseLifeCycleReportV4Fragment implements MineGiftCardContract.MineGiftCardView {
    public static final String TAG = "MineGiftCardFragment";
    /**
     * Created in initView with no items. initListeners sets listeners on it, so it must exist
     * before then.
     */
    public CardListCommonAdapter adapter;
    public List<GiftCardDetailFunBean> cardList = new ArrayList();
    public ImageView emptyImage;
    public RelativeLayout emptyView;
    public HwButton exploreButton;
    /**
     * Set in onAttach; initImageView returns early while it is null.
     */
    public Activity hostActivity;
    /**
     * True only from a card tap that opens the detail screen until the next onStart, which reloads
     * the data and clears it. The add and explore clicks also set it to false.
     */
    public boolean isToDetailActivity;
    /**
     * Set by onConfigurationChanged from width versus height, and read by initRecyclerLayout to
     * choose the column count.
     */
    public boolean isWideDisplay = false;
    public MineGiftCardContract.MineGiftCardPresenter presenter;
    public RecyclerView recyclerView;
    public View rootView;

    /**
     * Order matters: initView creates the adapter and finds exploreButton, and initListeners uses
     * both. Data loading runs between them.
     */
    private void initViews() {
        initView();
        initData();
        initListeners();
    }

    private void initRecyclerLayout() {
        // Old decorations are removed first so that repeated calls on each configuration change do
        // not stack spacing.
        removeItemDecorations();
        HashMap<String, Integer> spaceAttrMap = new HashMap();
        // Uses two columns with 8 dp bottom spacing when the wide flag is set or the screen-status
        // lookup returns 1. Otherwise it uses one column with 8 dp top spacing.
        if (this.isWideDisplay || 1 == UiUtil.getScreenStatusByConfig2(getContext(), null)) {
            spaceAttrMap.put("bottom_decoration", Integer.valueOf(UiUtil.dpToPx(getActivity(), 8.0f)));
            this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            this.recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceAttrMap));
        } else {
            spaceAttrMap.put("top_decoration", Integer.valueOf(UiUtil.dpToPx(getActivity(), 8.0f)));
            this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            this.recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceAttrMap));
        }
        // On the first call from initView, emptyImage has not been found yet, so this is skipped;
        // initView resizes the image itself afterwards.
        if (this.emptyImage != null && this.exploreButton != null) {
            LogC.info(TAG, "onConfigurationChanged initImageView");
            initImageView(this.emptyImage);
        }
    }

    public static MineGiftCardFragment newInstance() {
        MineGiftCardFragment fragment = new MineGiftCardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private static void reportLog(String log) {
        // Every message is sent to the analytics reporter under one fixed key, prefixed with the
        // tag.
        BaseHianalyticsUtil.reportLogImmediately("key_report_gift_card_mine_and_feature", TAG + " : " + log);
    }

    private void initView() {
        // With no root view or no host activity, every view field and the adapter stay null.
        if (!(this.rootView == null || getActivity() == null)) {
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_mine_gift_cards);
            this.emptyView = (RelativeLayout) this.rootView.findViewById(R.id.mMineGiftCardEmptyView);
            this.exploreButton = (HwButton) this.rootView.findViewById(R.id.btnEmptyBuy);
            this.adapter = new CardListCommonAdapter(null, getActivity());
            initRecyclerLayout();
            // 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll effect.
            this.recyclerView.setOverScrollMode(2);
            this.recyclerView.setAdapter(this.adapter);
            // The grid is shown and the empty view hidden until showGiftCards decides which one to
            // show.
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyImage = (ImageView) this.rootView.findViewById(R.id.emptyImg);
            initImageView(this.emptyImage);
        }
    }

    private void initListeners() {
        setItemClickListener();
        setAddClickListener();
        setBuyButtonListener();
    }

    /**
     * Both arguments are unused; the call only redraws the adapter's current items.
     */
    public void refreshAdapter(GiftCardMainActivity giftCardMainActivity, Configuration newConfig) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void initImageView(ImageView swissArmyKnife) {
        LogC.infoWithFlag(TAG, "initImageView", false);
        if (this.hostActivity == null) {
            LogC.infoWithFlag(TAG, "initImageView mActivity is empty", false);
            return;
        }
        // For example, at density 3 a 360 dp side is 1080 px. On a 1080 px wide screen this fits,
        // so the image is 1080x1080. On a 720 px screen it does not fit, so the image fills the
        // width and is 0.85 x 720 = 612 px tall.
        float currentWidth = (float) getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) swissArmyKnife.getLayoutParams();
        // A fixed 360dp square when it fits the screen width, otherwise fill the width
        if (((float) Util.dpToPx(this.hostActivity, 360.0f)) <= currentWidth) {
            imageLayoutParams.width = Util.dpToPx(this.hostActivity, 360.0f);
            imageLayoutParams.height = Util.dpToPx(this.hostActivity, 360.0f);
        } else {
            // -1 is MATCH_PARENT.
            imageLayoutParams.width = -1;
            imageLayoutParams.height = (int) (0.85d * ((double) currentWidth));
        }
        // 14 is RelativeLayout.CENTER_HORIZONTAL.
        imageLayoutParams.addRule(14);
        swissArmyKnife.setLayoutParams(imageLayoutParams);
        ImageSizeMangerUtil.adjustImageSize(this.hostActivity, swissArmyKnife);
    }

    public final void loadEmptyImage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.error(TAG, "initData loadInitEmptyView activity == null");
            return;
        }
        LogC.info(TAG, "initData loadInitEmptyView start");
        String url = ServerConstant.getBaseUrl() + "/Pass/cloudRes/empty_gift_card_2020_11_24.webp";
        // The image is loaded into emptyImage whether or not cards exist; the empty view stays
        // hidden until showGiftCards shows it.
        WalletImageLoader.load(new WalletImageRequest("MineGiftCardFragment_loadInitEmptyView_emptyImg", activity, this.emptyImage).setUrl(url));
    }

    /**
     * Returns false in every case, so no key event is consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final void removeItemDecorations() {
        if (this.recyclerView != null) {
            int count = this.recyclerView.getItemDecorationCount();
            for (int i = 0; i < count; i++) {
                this.recyclerView.removeItemDecorationAt(i);
            }
            return;
        }
        LogC.error(TAG, "removeItemDecoration == null");
    }

    public final void setAddClickListener() {
        this.adapter.setOnAddClickListener(new CardListCommonAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(GiftCardDetailFunBean cardInfo) {
                // Cleared so that coming back from the transaction list does not trigger a reload
                // in onStart.
                MineGiftCardFragment.this.isToDetailActivity = false;
                // A null card is ignored.
                if (cardInfo == null) {
                    LogC.infoWithFlag(TAG, "onAddClick getActivity() == null", false);
                    return;
                }
                MembershipJumpUtils.jumpToWalMartTransactionListActivity(MineGiftCardFragment.this.getActivity(), cardInfo.getServiceUrl(), cardInfo.getExpireTime());
            }
        });
    }

    public void initData() {
        // The empty image is requested first, then the presenter. With no presenter yet,
        // startLoadGiftCard only logs, so cards appear only if showData ran before onCreateView.
        loadEmptyImage();
        startLoadGiftCard();
    }

    public final void setBuyButtonListener() {
        this.exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                MineGiftCardFragment.this.isToDetailActivity = false;
                // Only a GiftCardPageMainActivity host can switch tabs; under any other host the
                // tap changes nothing but the flag and the click record.
                if (MineGiftCardFragment.this.getActivity() != null
                        && (MineGiftCardFragment.this.getActivity() instanceof GiftCardPageMainActivity)) {
                    ((GiftCardPageMainActivity) MineGiftCardFragment.this.getActivity()).selectFeaturedTab();
                }
                // Records the click for analytics after the tap is handled.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void setItemClickListener() {
        this.adapter.setOnItemClickListener(new CardListCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GiftCardDetailFunBean cardInfo) {
                // Taps under the same TAG key within 1000 ms count as repeats and open nothing.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(MineGiftCardFragment.TAG, 1000L)) {
                    LogC.infoWithFlag(MineGiftCardFragment.TAG, "double click return", false);
                } else if (MineGiftCardFragment.this.getActivity() != null) {
                    // Set before the launch so that onStart reloads the cards on return.
                    MineGiftCardFragment.this.isToDetailActivity = true;
                    Intent intent = new Intent();
                    // The detail screen gets PassId, PassType and AttachPassType from the card's
                    // getPhone, getTips and getCardNumber values, in that order.
                    intent.putExtra("PassId", cardInfo.getPhone());
                    intent.putExtra("PassType", cardInfo.getTips());
                    intent.putExtra("AttachPassType", cardInfo.getCardNumber());
                    intent.setClass(MineGiftCardFragment.this.getActivity(), GiftCardDetailActivity.class);
                    SafeStartActivityUtil.startActivityPlain(MineGiftCardFragment.this.getActivity(), intent);
                }
            }
        });
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context is not an Activity.
        this.hostActivity = (Activity) context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreateView", false);
        this.rootView = inflater.inflate(R.layout.fragment_mine_gift_card, container, false);
        initViews();
        return this.rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            // Forwarded to the presenter only when showData has set one.
            this.presenter.onDestroyView();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged start initLVLayoutManager");
        // Wide means strictly wider than tall. The adapter's compact mode follows the same flag
        // and is set before the grid is rebuilt.
        if (configuration.screenWidthDp > configuration.screenHeightDp) {
            this.isWideDisplay = true;
            this.adapter.setCompactLayout(true);
        } else {
            this.isWideDisplay = false;
            this.adapter.setCompactLayout(false);
        }
        // Rebuilds the column count and spacing, and resizes the empty image if its views exist.
        initRecyclerLayout();
    }

    public void onStart() {
        super.onStart();
        LogC.info(TAG, "onStart");
        // Reloads only after a card's detail screen was opened. The flag is then cleared so that
        // later starts do not reload.
        if (this.isToDetailActivity) {
            LogC.info(TAG, "onStart isToDetailActivity & initData");
            initData();
            this.isToDetailActivity = false;
        }
    }

    @Override
    public void showData(MineGiftCardContract.MineGiftCardPresenter presenter) {
        this.presenter = presenter;
    }

    public final void startLoadGiftCard() {
        // With no presenter, nothing loads and the grid keeps what it had.
        if (this.presenter == null) {
            LogC.error(TAG, "initData startLoadGiftCard mineGiftCardPresenter == null");
            return;
        }
        LogC.info(TAG, "initData startLoadGiftCard start");
        this.presenter.start();
    }

    @Override
    public void showGiftCards(List<GiftCardDetailFunBean> list) {
        // Stored even when detached, but the views are updated only while an activity exists.
        this.cardList = list;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.infoWithFlag(TAG, "setListData getActivity() == null", false);
            reportLog("setListData getActivity() == null");
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    LogC.info(MineGiftCardFragment.TAG, "setListData before mineListData size: " + MineGiftCardFragment.this.cardList.size());
                    // With cards, the grid is shown and the sorted list replaces cardList and goes
                    // to the adapter. With none, the empty view is shown and the adapter keeps its
                    // old items; for example, 0 cards shows the empty image only.
                    if (MineGiftCardFragment.this.cardList.size() != 0) {
                        MineGiftCardFragment.this.emptyView.setVisibility(View.GONE);
                        MineGiftCardFragment.this.recyclerView.setVisibility(View.VISIBLE);
                        MineGiftCardFragment.this.cardList = GiftCardUtil.sortGiftCardList(MineGiftCardFragment.this.cardList);
                        MineGiftCardFragment.this.adapter.setItems(MineGiftCardFragment.this.cardList);
                        return;
                    }
                    MineGiftCardFragment.this.emptyView.setVisibility(View.VISIBLE);
                    MineGiftCardFragment.this.recyclerView.setVisibility(View.GONE);
                }
            });
        }
    }
}
