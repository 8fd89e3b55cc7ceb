/*
 * Shows a card-face album list plus an optional banner of service cards, with
 * BaseBuscardCoverFragment providing the binding and view model. initData sets loadState to
 * STATE_PENDING, passes the target card and the banner flag to the view model, requests service
 * cards of type 0 and loads the albums. The view model sends results back through messageHandler.
 * What 0 carries a group banner result, and what 3 carries a plain banner result. What -1 while
 * still pending, or a null group result, switches to STATE_FALLBACK and requests type 3 instead.
 * Banner data is parsed into bannerCardList and drawn only while the fragment is attached.
 * targetCard and reportBean survive recreation through the saved-instance bundle.
 */
package com.huawei.wallet.cardart.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.databinding.FragmentBuscardCoverMarketBinding;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.util.ServiceCardUtil;
import com.huawei.wallet.cardart.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.CardArtAlbumViewModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CardArtAlbumFragment extends BaseBuscardCoverFragment<FragmentBuscardCoverMarketBinding, CardArtAlbumViewModel> {

    /**
     * Set in initData; while in this state, one what -1 message may trigger the type 3 fallback
     * request.
     */
    public static final int STATE_PENDING = 1;

    /**
     * Once in this state, further what -1 messages are ignored, so the fallback request runs at
     * most once per initData call.
     */
    public static final int STATE_FALLBACK = 2;

    public static final float BANNER_CORNER_RADIUS = 12.0f;

    public static final String LOG_TAG = "CardArtAlbumFragment";

    /**
     * Found in initViews; every banner method returns early while it is still null.
     */
    public CardBanner banner;

    /**
     * Last parsed banner list, redrawn by showBanner after a configuration change.
     */
    public List<BaseServiceCardBean> bannerCardList;

    /**
     * Null when the framework rebuilds the fragment with the no-arg constructor; initViews then
     * restores it from saved state.
     */
    public CardBean targetCard;

    /**
     * 是否展示banner，默认false
     */
    public boolean enableBanner = false;

    public int loadState;

    /**
     * 空构造函数
     */
    public CardArtAlbumFragment() {
    }

    /**
     * 固定的构造函数
     *
     * @param targetCard 当前选择卡面相关数据
     */
    public CardArtAlbumFragment(CardBean targetCard) {
        this.targetCard = targetCard;
    }

    /**
     * The no-arg Handler binds to the looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    // Checking the state first means a what -1 that arrives after a fallback was
                    // already started does not send a second type 3 request.
                    if (loadState == STATE_PENDING) {
                        loadState = STATE_FALLBACK;
                        viewModel.requestServiceCards(3);
                    }
                    break;
                case 0:
                    showGroupBannerData(msg.obj);
                    break;
                case 3:
                    showBannerData(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void setupAdapter() {
        MulitLayoutAdapter mulitLayoutAdapter = new MulitLayoutAdapter(getContext(), BR.item);
        mulitLayoutAdapter.setReportBean(reportBean);
        binding.recyclerView.setAdapter(mulitLayoutAdapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    public final void showBanner(List<BaseServiceCardBean> banners) {
        // Results can arrive through the handler after the fragment is detached, when getContext
        // would no longer give a usable context.
        if (!isAdded()) {
            LogC.info(LOG_TAG, "displayBanner isAdded false", false);
            return;
        }
        LogC.info(LOG_TAG, "displayBanner begin=====", false);
        if (banners == null) {
            LogC.info(LOG_TAG, "displayServicCard cardBannerDate is null", false);
            return;
        }
        if (banner == null) {
            return;
        }
        setupBannerView(banner);
        // A new listener is set on each call, so previousPosition restarts at 0 after every
        // redraw.
        banner.setSlideListener(new CardBanner.OnSlideListener() {
            // previousPosition tracks the last reported position, so only a slide to a higher
            // position is reported.
            public int previousPosition = 0;

            @Override
            public void onSlide(int position, float positionOffset, int positionOffsetPixels) {
                // Only forward slides are reported: positions 0 to 1 to 2 send two events, and
                // going back from 2 to 1 sends none.
                if (previousPosition < position) {
                    NfcHianalyticsUtil.reportCardFaceShop(getContext(), "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE_BANNER", reportBean.toMap());
                }
                previousPosition = position;
            }
        });
    }

    public final void setupBannerView(@NonNull CardBanner cardBanner) {
        // Visibility follows the extend-service switch each time the banner is set up, even when
        // cards exist.
        if (ExtendServiceUtil.getInstance(getContext()).isExtendServiceOpen()) {
            cardBanner.setVisibility(View.VISIBLE);
        } else {
            cardBanner.setVisibility(View.GONE);
        }

        cardBanner.setImgCornerSize(BANNER_CORNER_RADIUS);
        cardBanner.setCardsWithCallBack(bannerCardList, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String jumpType, String url,String title) {
                // The guard is keyed on the banner view's id, so a quick second tap on any banner
                // item is dropped.
                if (WalletDoubleClickUtil.isRepeatIntClick(cardBanner.getId())) {
                    LogC.error(LOG_TAG, "cardBanner onClickEvent, isDoubleClick return");
                    return;
                }
                HashMap<String, String> itemJumpInfo = new HashMap<>();
                itemJumpInfo.put("url", jumpType);
                itemJumpInfo.put("title", url);

                ServiceCardUtil.handleCardClick(getContext().getApplicationContext(), itemJumpInfo);
                ServiceCardUtil.reportCardClick(getContext().getApplicationContext(), title);
                LinkedHashMap<String, String> bannerMap = new LinkedHashMap<>();
                bannerMap.put("position", String.valueOf(cardBanner.getId()));
                bannerMap.put("cardFaceName", url);
                bannerMap.put("cardFaceId", jumpType);
                NfcHianalyticsUtil.reportCardFaceShop(getContext(), "CLICK_EVENT_HOME_BANNER", bannerMap);
            }
        });
    }

    public final void showBannerData(Object banerByServiceCardResult) {
        LogC.info(LOG_TAG, "getBanner success", false);

        if (banner == null) {
            return;
        }
        // A null or empty result hides the banner rather than leaving older cards on screen.
        if (banerByServiceCardResult == null) {
            banner.setVisibility(View.GONE);
            return;
        }

        @SuppressWarnings("JdkObsolete") List bannerList = (List) banerByServiceCardResult;
        if (bannerList.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        // bannerCardList is replaced before drawing, so setupBannerView and later configuration
        // changes use the new cards.
        bannerCardList = new CardBannerJsonAdapter().getDataFromJson(bannerList);
        showBanner(bannerCardList);
    }

    public final void showGroupBannerData(Object groupBannerResult) {
        LogC.info(LOG_TAG, "getGroupBanner success", false);
        if (banner == null) {
            return;
        }
        // A null group result goes straight to the type 3 request and marks STATE_FALLBACK, so a
        // later what -1 cannot request it again.
        if (groupBannerResult == null) {
            loadState = STATE_FALLBACK;
            viewModel.requestServiceCards(3);
            return;
        }
        // A non-null group result is parsed and shown in the same way as a plain banner result.
        showBannerData(groupBannerResult);
    }

    @Override
    public CardArtAlbumViewModel createViewModel() {
        SafeIntent mIntent = new SafeIntent(getActivity().getIntent());
        String mainService = mIntent.getStringExtra("mainService");
        // Passing messageHandler is how the view model's banner results and the -1 signal get back
        // to this fragment.
        CardArtAlbumViewModel mCardArtAlbumViewModel = new CardArtAlbumViewModel(getContext(), mainService,messageHandler);
        mCardArtAlbumViewModel.setReportBean(reportBean);
        return mCardArtAlbumViewModel;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The offline toast is only a warning; setup continues either way.
        if (isAdded() && !NetworkUtil.isNetworkConnected(getContext())){
            ToastManager.showToastText(getContext(),getContext().getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
        }
        if (savedInstanceState != null) {
            // The restored reportBean is also given to the view model, because createViewModel
            // handed it the value held before restoration.
            targetCard = savedInstanceState.getParcelable("targetCard");
            reportBean = savedInstanceState.getParcelable("reportBean");
            viewModel.setReportBean(reportBean);
        }
        setupAdapter();
        banner = view.findViewById(com.huawei.wallet.cardart.R.id.card_banner);
    }

    @Override
    public void initData() {
        if (viewModel != null) {
            loadState = STATE_PENDING;
            // Order matters: the card and banner flag must reach the view model before
            // requestServiceCards(0) starts the banner load.
            viewModel.setCardBean(targetCard);
            viewModel.setSyncedSrvData(enableBanner);
            viewModel.requestServiceCards(0);
            // 加载卡夹信息
            viewModel.loadAlbums();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Applies the default card on any visibility change, whatever the visibility value.
        viewModel.applyDefaultCard();
    }

    @Override
    public void bindViewModel(FragmentBuscardCoverMarketBinding viewDataBinding, CardArtAlbumViewModel viewModel) {
        viewDataBinding.setData(viewModel.getData());
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.cardart.R.layout.fragment_buscard_cover_market;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the stored banner list is drawn again, the albums are
        // refreshed and the whole list is rebound.
        showBanner(bannerCardList);
        if (viewModel != null) {
            viewModel.refreshAlbumList();
        }

        MulitLayoutAdapter adapter = (MulitLayoutAdapter) binding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so initViews can restore them after recreation, when the no-arg
        // constructor leaves targetCard null.
        outState.putParcelable("targetCard", targetCard);
        outState.putParcelable("reportBean", reportBean);
    }

    /**
     * 设置是否展示banner
     *
     * @param enableBanner 是否展示banner
     */
    public void setBannerEnabled(boolean enableBanner) {
        this.enableBanner = enableBanner;
    }

}
