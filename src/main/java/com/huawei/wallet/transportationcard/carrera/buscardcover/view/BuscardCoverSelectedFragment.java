/*
 * Shows card covers in a RecyclerView, with a CardBanner above it that is filled from data the
 * view model returns. loadData gives the group product item to the view model, then asks for
 * banner code 0 and the local cover resources. Results come back as Messages on the handler that
 * createViewModel passes into the view model. A what of 0 carries the group banner; when that is
 * null, the fragment asks for code 3 instead, and that result is parsed and displayed. A what of
 * -1 also asks for code 3. The banner view is found only in initView, so each banner step checks
 * it for null first.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.ServiceCardAnalysis;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.MulitLayoutAdapter;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardCoverViewModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.databinding.FragmentBuscardCoverMarketBinding;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BuscardCoverSelectedFragment
    extends BaseBuscardCoverFragment<FragmentBuscardCoverMarketBinding, BuscardCoverViewModel> {

    private static final String TAG = "BuscardCoverSelectedFragment";

    private List<BaseServiceCardBean> cardBeans;

    private CardBanner cardBanner;

    private GroupProductItem productItem;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, normally
     * the main thread, so banner results can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    mViewModel.initCardBanner(3);
                    break;
                case 0:
                    onGroupBannerLoaded(msg.obj);
                    break;
                case 3:
                    onBannerLoaded(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public BuscardCoverSelectedFragment() {
    }

    /**
     * The item is only stored here and is handed to the view model in loadData; the no-argument
     * constructor leaves it null.
     */
    public BuscardCoverSelectedFragment(GroupProductItem item) {
        productItem = item;
    }

    private void onBannerLoaded(Object banner) {
        LogC.i(TAG, "getBanner success", false);
        // Results that arrive before initView has found the banner view are dropped.
        if (cardBanner == null) {
            return;
        }
        // A null or empty list hides the banner instead of leaving an empty slot on screen.
        if (banner == null) {
            cardBanner.setVisibility(View.GONE);
            return;
        }
        List bannerBeanList = (List) banner;
        if (bannerBeanList.isEmpty()) {
            cardBanner.setVisibility(View.GONE);
            return;
        }

        // Raw list entries are converted to service card beans and kept in cardBeans before they
        // are shown.
        cardBeans = new CardBannerJsonAdapter().getDataFromJson(bannerBeanList);
        displayBanner(cardBeans);
    }

    private void onGroupBannerLoaded(Object bannerObject) {
        LogC.i(TAG, "getGroupBanner success", false);
        if (cardBanner == null) {
            return;
        }
        // When there is no group banner, this falls back to requesting code 3, whose result
        // reaches onBannerLoaded through the handler's what 3 case.
        if (bannerObject == null) {
            mViewModel.initCardBanner(3);
            return;
        }
        onBannerLoaded(bannerObject);
    }

    private void displayBanner(List<BaseServiceCardBean> cardBannerDate) {
        // Drawing is skipped while the fragment is detached, because the click callback below
        // relies on getContext and getActivity.
        if (!isAdded()) {
            LogC.i(TAG, "displayBanner isAdded false", false);
            return;
        }
        LogC.i(TAG, "displayBanner begin=====", false);
        if (cardBannerDate == null) {
            LogC.i(TAG, "displayServicCard cardBannerDate is null", false);
            return;
        }

        if (cardBanner == null) {
            return;
        }

        // Set visible again because an earlier empty result may have set the banner to GONE.
        cardBanner.setVisibility(View.VISIBLE);
        cardBanner.setImgCornerSize(12f);
        cardBanner.initBanner(cardBannerDate, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String urlType, String urlDetail, String appPkg) {
                // The jump sends urlType as url and urlDetail as title. The report below sends the
                // same two strings as cardFaceId and cardFaceName, with the banner's view id as
                // position.
                HashMap<String, String> map = new HashMap<>();
                map.put("url", urlType);
                map.put("title", urlDetail);
                ServiceCardUtil.dealServiceCardJump(getContext(), map);

                ServiceCardAnalysis.recordServiceCardClick(getActivity(), appPkg);
                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                hashMap.put("position", String.valueOf(cardBanner.getId()));
                hashMap.put("cardFaceName", urlDetail);
                hashMap.put("cardFaceId", urlType);
                NfcHianalyticsUtil.onReportForCardFaceShop(getContext(),
                    "CLICK_EVENT_HOME_BANNER", hashMap);
            }
        });

        cardBanner.setSlideListener(new CardBanner.OnSlideListener() {

            // Last page index seen; each displayBanner call creates a new listener, so counting
            // starts again at 0.
            int currentPosition = 0;

            @Override
            public void onSlide(int position, float positionOffset, int positionOffsetPixels) {
                // Only forward moves are reported. Moving from page 0 to 1 reports once, moving
                // from 1 back to 0 does not, and repeated callbacks for the same page report
                // nothing because currentPosition is updated on every call.
                if (currentPosition < position) {
                    NfcHianalyticsUtil
                        .onReportForCardFaceShop(getContext(),
                            "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE_BANNER",
                            reportBean.getMap());
                }
                currentPosition = position;
            }
        });

    }

    @Override
    protected BuscardCoverViewModel createViewModel() {
        // Passing the handler routes the view model's banner results back into handleMessage. The
        // reportBean from the base class is also given to the list adapter in initRecyclerView.
        BuscardCoverViewModel viewModel = new BuscardCoverViewModel(getContext(), handler);
        viewModel.setCardFaceReportBean(reportBean);
        return viewModel;
    }

    @Override
    public void initView(View view) {
        // The recycler view comes from the data binding, while the banner is looked up in the
        // inflated view.
        initRecyclerView();
        cardBanner = view.findViewById(R.id.card_banner);
    }

    private void initRecyclerView() {
        // 盖板商城列表
        MulitLayoutAdapter adapter = new MulitLayoutAdapter(getContext(), BR.ItemBean);
        adapter.setCardFaceReportBean(reportBean);
        mBinding.mRecyclerview.setAdapter(adapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mBinding.mRecyclerview.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list does not run its own nested scroll inside
        // this layout.
        mBinding.mRecyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    public void loadData() {
        if (mViewModel != null) {
            // The product item is set before initCardBanner(0) so that the banner request can use
            // it; if no view model exists yet, nothing is loaded.
            mViewModel.setGroupProductItem(productItem);
            mViewModel.initCardBanner(0);
            mViewModel.loadLocalFaceRes();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_buscard_cover_market;
    }

    @Override
    public void setBinding(FragmentBuscardCoverMarketBinding binding, BuscardCoverViewModel viewModel) {
        // Binds the view model's data object to the layout's data variable.
        binding.setData(viewModel.getData());
    }
}
