/*
 * Builds the transport service tab: a banner of service cards, a "my service" list, and two card
 * lists for common information and recommendations, with loading and failure layouts over them.
 * The lifecycle creates a ServiceHandler in onCreateView, binds views in onViewCreated, and starts
 * every load in onActivityCreated through loadData. Results return as Messages on that handler.
 * The service view posts directly, while the two card views report through ServiceCardCallBack,
 * which forwards non-empty lists under their message code or posts -1 on error. The handler and
 * callbacks hold the fragment weakly and drop results once the fragment is gone, is being removed,
 * or its handler was cleared in onDestroyView.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.FaqClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceFragmentCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.InformationView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.RecommandView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.ServiceView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通用服务
 */
public class ServiceFragment extends BusBaseV4Fragment implements FaqClickListener {
    public static final String TAG = "ServiceFragment";

    public static final int MSG_SERVICE_LOADED = 102;

    public static final int MSG_INFORMATION_LOADED = 103;

    public static final int MSG_RECOMMAND_LOADED = 104;

    public static final int REQUEST_FEEDBACK = 111;

    public static final int BANNER_CARD_LIMIT = 6;

    /**
     * Set in onViewCreated; together with visibleToUser it decides whether a service load may
     * start and whether its result is applied.
     */
    public boolean viewCreated = false;

    /**
     * Last value passed to setUserVisibleHint; a MSG_SERVICE_LOADED result is discarded while this
     * is false.
     */
    public boolean visibleToUser = false;

    /**
     * Set only when a MSG_SERVICE_LOADED message is applied; once true, becoming visible again no
     * longer starts another service load.
     */
    public boolean dataLoaded = false;

    public ServiceView serviceView;

    public InformationView informationView;

    public RecommandView recommandView;

    public FaqStart.Builder faqBuilder;

    public View loadingLayout;

    public View loadFailLayout;

    public Button refreshButton;

    public CardBanner banner;

    /**
     * Created in onCreateView and nulled in onDestroyView; a null handler makes loadData skip the
     * three data requests and makes both callbacks drop their results.
     */
    public Handler handler;

    public ServiceCardCallBack informationCallBack;

    public ServiceCardCallBack recommandCallBack;

    /**
     * Number of -1 failure messages handled since the last loadData call.
     */
    public int failCount;

    public ServiceFragmentCard serviceCard;

    /**
     * Banner source key chosen in loadData from transport card support and passed to
     * ServiceFragmentCard.
     */
    public String bannerType;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (banner != null) {
            if (isVisibleToUser) {
                banner.startAutoScroll();
            } else {
                banner.stopAutoScroll();
            }
        }
        if (serviceView != null && isVisibleToUser && viewCreated && !dataLoaded) {
            if (handler != null) {
                serviceView.loadDataAsync(handler, MSG_SERVICE_LOADED, true, null);
            }
            showTrafficPendant();
        } else {
            LogC.log(TAG, "setUserVisibleHint isVisibleToUser: " + isVisibleToUser + ", viewHasCreated: " + viewCreated + ", viewHasCreated: " + viewCreated + ", viewHasLoaded: " + dataLoaded, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler must exist before onActivityCreated calls loadData, because loadData only
        // issues requests when it is non-null.
        handler = new ServiceHandler(this);
        return inflater.inflate(R.layout.fragment_traffic_service, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView(view);
    }

    private void initView(View view) {
        banner = view.findViewById(R.id.service_banner);
        serviceView = view.findViewById(R.id.service_my_service);
        serviceView.setFaqClickListener(new WeakReference<FaqClickListener>(this).get());
        informationView = view.findViewById(R.id.service_information);
        recommandView = view.findViewById(R.id.service_recommand);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        loadFailLayout = view.findViewById(R.id.loadFailLayout);
        refreshButton = view.findViewById(R.id.refresh_btn_layout);
        // Tapping the fail layout retries all loads, while the refresh button goes to
        // BaseLibUtil.refresh instead.
        loadFailLayout.setOnClickListener(view1 -> onLoadFailClick(view1));
        refreshButton.setOnClickListener(view1 -> onRefreshClick(view1));

        // Each callback carries the message code it posts, so both card lists share one callback
        // class and one handler.
        informationCallBack = new ServiceCardCallBack(this, MSG_INFORMATION_LOADED);
        recommandCallBack = new ServiceCardCallBack(this, MSG_RECOMMAND_LOADED);
    }

    @HAInstrumented
    private void onLoadFailClick(View view) {
        loadData();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onRefreshClick(View view) {
        BaseLibUtil.refresh(getContext());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in initView; onFaqClicked and onActivityResult both use it, so
        // FAQ actions depend on onActivityCreated having run.
        faqBuilder = new FaqStart.Builder(context.getApplicationContext());
        loadData();
    }

    private void loadData() {
        // Resetting to zero means a retry needs two fresh failures before the fail layout shows
        // again.
        failCount = 0;
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        // 我的服务
        if (handler != null) {
            serviceView.loadDataAsync(handler, MSG_SERVICE_LOADED, true, null);
            // 常用信息
            bindInformationCallback();
            // 用户推荐
            bindRecommandCallback();
        }
        // For example, on a device without transport card support the banner loads
        // "traffic_service_banner_ridecode".
        if (CommonUtil.isSupportTransportCard()) {
            bannerType = "traffic_service_banner";
        } else {
            bannerType = "traffic_service_banner_ridecode";
        }
        banner.setVisibility(View.VISIBLE);
        updateBannerMargin();
        banner.setCornerImgWidthAndHeight(16f, 16, 9);
        // A new ServiceFragmentCard is made on each load, capped at six banner cards, and kept so
        // onConfigurationChanged can reload it.
        serviceCard = new ServiceFragmentCard(getActivity(), banner, null, bannerType);
        serviceCard.setMaxBannerCount(BANNER_CARD_LIMIT);
        serviceCard.loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public final void bindInformationCallback() {
        informationView.requestCards(informationCallBack);
    }

    public final void bindRecommandCallback() {
        recommandView.requestCards(recommandCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the login started by onFaqClicked opens feedback; any other
        // result code does nothing here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FEEDBACK) {
            FAQUtil.toFaqWithParams((Activity) context, faqBuilder, "", "jumpTofeedBack");
        }
    }

    public final void showTrafficPendant() {
        Activity activity = getActivity();
        // The pendant shows only inside a TrafficMainActivity that is not finishing while the
        // fragment is attached. Both pendant flags are reset first, so the pendant counts as
        // neither closed nor shown.
        if (activity instanceof TrafficMainActivity && !activity.isFinishing() && isAdded()) {
            TrafficMainActivity trafficMainActivity = (TrafficMainActivity) activity;
            BusPendentUtil.setPendantClosed(false);
            BusPendentUtil.setPendantShown(false);
            trafficMainActivity.showTrafficPendantView("");
        } else {
            LogC.info(TAG, "showTrafficPendant won't show");
        }
    }

    /**
     * Turns card-view results into handler messages, holding the fragment weakly so a pending
     * request does not keep a destroyed fragment alive.
     */
    public static class ServiceCardCallBack implements IServiceCardCallBack<List<String>> {
        public final WeakReference<ServiceFragment> fragmentRef;

        public final int messageWhat;

        public ServiceCardCallBack(ServiceFragment fragment, int what) {
            fragmentRef = new WeakReference<>(fragment);
            messageWhat = what;
        }

        /**
         * Unavailable means the fragment is gone, its activity is missing or finishing, or it is
         * past onDestroyView (handler null); in each case the result is ignored.
         */
        public final boolean isFragmentUnavailable(ServiceFragment fragment) {
            if (fragment == null) {
                return true;
            }
            Activity activity = fragment.getActivity();
            return activity == null || activity.isFinishing() || fragment.handler == null;
        }

        @Override
        public void onSuccess(List<String> list) {
            ServiceFragment fragment = fragmentRef.get();
            if (isFragmentUnavailable(fragment)) {
                return;
            }
            // An empty list posts nothing, so this result neither hides the loading layout nor
            // counts as a failure.
            if (!ListUtils.isEmpty(list)) {
                ServiceCardUtil.sendDataToHandler(list, fragment.handler, messageWhat);
            }
        }

        @Override
        public void onError(String s) {
            ServiceFragment serviceFragment = fragmentRef.get();
            if (isFragmentUnavailable(serviceFragment)) {
                return;
            }
            // Code -1 is the shared failure message; both card callbacks post it, and the handler
            // routes it to handleDataFailure.
            serviceFragment.handler.sendEmptyMessage(-1);
        }
    }

    public static class ServiceHandler extends Handler {
        public WeakReference<ServiceFragment> fragmentRef;

        public ServiceHandler(ServiceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ServiceFragment fragment = fragmentRef.get();
            // Messages still queued after the fragment is collected or while it is being removed
            // are ignored.
            if (fragment == null || fragment.isRemoving()) {
                LogC.log(TAG, "ignore handleMessage", false);
                return;
            }
            // Any message carrying a payload counts as a successful load and hides both the
            // loading and failure layouts; a -1 message carries none.
            if (msg.obj != null) {
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.loadFailLayout.setVisibility(View.GONE);
            }
            switch (msg.what) {
                case MSG_SERVICE_LOADED:
                    ServiceFragment myFragment = fragmentRef.get();
                    // A service result that arrives while the tab is hidden is dropped and
                    // dataLoaded stays false, so the next setUserVisibleHint(true) requests it
                    // again.
                    if (myFragment == null || !myFragment.visibleToUser || !myFragment.viewCreated) {
                        LogC.log(TAG, "handleMessage SERVICE_GETTED myFragment is null " + (myFragment == null ? "true" : "false, isVisibleToUser: " + myFragment.visibleToUser), false);
                        return;
                    }
                    myFragment.dataLoaded = true;
                    fragment.serviceView.setVisibility(View.VISIBLE);
                    fragment.serviceView.attachActivity(myFragment.getActivity());
                    break;
                case MSG_INFORMATION_LOADED:
                    List<BaseServiceCardBean> infoList = (List<BaseServiceCardBean>) msg.obj;
                    // The list is bound even when extend services are disabled; it is only hidden.
                    if (ExtendServiceUtil.getInstance(fragment.context).isEnabled()) {
                        fragment.informationView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.informationView.setVisibility(View.GONE);
                    }
                    fragment.informationView.setCards(infoList);
                    break;
                case MSG_RECOMMAND_LOADED:
                    List<BaseServiceCardBean> recommandList = (List<BaseServiceCardBean>) msg.obj;
                    if (ExtendServiceUtil.getInstance(fragment.context).isEnabled()) {
                        fragment.recommandView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.recommandView.setVisibility(View.GONE);
                    }
                    fragment.recommandView.setCards(recommandList);
                    break;
                case -1:
                    fragment.handleDataFailure();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the handler's thread once for each -1 message.
     */
    public final void handleDataFailure() {
        failCount++;
        LogC.info(TAG, "getData failed,failCase=" + failCount);
        // The count is reset on every loadData. The first failure keeps the loading layout; the
        // second failure since the last load shows the fail layout instead.
        if (failCount >= 2) {
            loadFailLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing queued messages and nulling the handler stops late results from touching views
        // that are being destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (serviceCard != null) {
            serviceCard = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onFaqClicked() {
        // When login is required, the FAQ opens only later, once onActivityResult sees
        // REQUEST_FEEDBACK with RESULT_OK.
        if (AccountComonUtil.needLogin()) {
            AccountComonUtil.startLoginForResult(getActivity(), this, REQUEST_FEEDBACK);
        } else {
            FAQUtil.toFaqWithParams((Activity) context, faqBuilder, "", "jumpTofeedBack");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen type can change with the configuration, so the page margin is recomputed and
        // the banner cards reloaded for the new layout.
        updateBannerMargin();
        if (serviceCard != null) {
            serviceCard.loadData();
        }
    }

    private void updateBannerMargin() {
        // Screen type 1 gets the medium page margin; any other type, or a missing context, gets
        // the large one.
        if (getContext() != null && UiUtil.getScreenType(getContext(), null) == 1) {
            banner.setPageMargin(R.dimen.margin_m);
        } else {
            banner.setPageMargin(R.dimen.margin_l);
        }
    }
}
