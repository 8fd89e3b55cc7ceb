/*
 * Builds the wallet card home screen in stages. onCreateView returns an empty LinearLayout and
 * posts DELAY_LOAD_DATA through WalletCardFragmentHandler, and that message comes back into
 * getInfoFromCallBack, which inflates the real layout and creates the icon grid, card holder, bank
 * card, ad and no-business managers. Cached service data from PreLoadLocalDataManager is shown
 * first when it exists, while WalletCardViewQueryManager queries and posts its result back through
 * the same handler as message 41. serviceMap, isHuaweiPay and isRequestSuccess are the shared
 * state every redraw reads, and the show methods hide the other progress, no-network, no-business
 * and scroll states before revealing their own.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.huawei.nfc.ExpandNFCOpenApi;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.wxpay.RechargeForWxPay;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.utils.ModuleUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.ad.mainbanner.AdManager;
import com.huawei.wallet.usercenter.common.LanguageChange;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardNonPayViewManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardViewManager;
import com.huawei.wallet.usercenter.walletcard.nobusinessview.NoBusinessViewManager;
import com.huawei.wallet.usercenter.walletcard.walleticon.WalletIconViewManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Map;

public class WalletCardFragment extends Fragment implements PreLoadLocalDataManager.IfinishLoadCallback, WalletCardFragmentCallBack {

    /**
     * Created once in onCreate with the handler, so query results arrive as handler messages; each
     * call to initCardViews starts a new query.
     */
    private WalletCardViewQueryManager queryManager;
    private WalletIconViewManager walletIconViewManager;
    private CardHolderManager cardHolderManager;
    private NoBusinessViewManager noBusinessViewManager;
    private BankCardViewManager bankCardViewManager;
    private BankCardNonPayViewManager nonPayBankCardViewManager;
    private AdManager adManager;

    /**
     * These views stay null until addContentView inflates the layout, which is why several show
     * methods null-check them.
     */
    private ScrollView scrollServiceView;
    private View progressBarLayout;
    private View noNetworkLayout;
    private View footerNoNetworkView;
    private View footerView;

    /**
     * Filled from the local cache in loadLocalCache or from the query result in handleDataMessage;
     * every redraw reads these values.
     */
    private boolean isHuaweiPay = false;
    private boolean isRequestSuccess = false;
    /**
     * Set at the end of initViews; onResume skips its reloads until then.
     */
    private boolean isViewCreated = false;
    private Map<String, String> serviceMap;
    private WalletCardFragmentHandler handler;
    private View rootLayout;
    /**
     * Last configuration seen, kept so initViews can pass it to managers that did not exist yet
     * when the change arrived.
     */
    private Configuration currentConfiguration = null;
    /**
     * Held from onAttach to onDetach; managers, listeners and the handler are all built with it.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.i("WalletCardFragment", "onAttach", false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        LogC.i("WalletCardFragment", "onDetach", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i("WalletCardFragment", "onCreate .", false);
        if (activity == null) {
            LogC.e("WalletCardFragment", "onCreate mContext is null.", false);
            return;
        }
        // The handler may already exist if getWalletCardFragmentHandler ran first; reusing it
        // keeps every queued message on one target.
        if (handler == null) {
            handler = new WalletCardFragmentHandler(this, activity);
        }
        // When preloading ends, onLoadFinished posts REFREASH_LOCAL_CACHE, so the cached map is
        // reread on the handler's thread and not inside the callback.
        PreLoadLocalDataManager.getInstance().registerFinishLoadCallback(this);

        RechargeForWxPay.rechargeForWxPay(this.activity, true);

        if (queryManager == null) {
            queryManager = new WalletCardViewQueryManager(this.activity, handler);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.i("WalletCardFragment", "onCreateView", false);
        // Only an empty container is returned here; the real content is added later by
        // addContentView.
        rootLayout = new LinearLayout(activity);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lp);

        if (null != handler) {
            // Delays inflation by 360 ms via DELAY_LOAD_DATA; the handler drops the message if the
            // fragment is no longer added by then.
            handler.sendEmptyMessageDelayed(WalletCardFragmentHandler.DELAY_LOAD_DATA, 360);
        }
        LogC.i("WalletCardFragment", "onCreateView_end", false);
        return rootLayout;
    }

    /**
     * Order matters: loadLocalCache fills serviceMap first. noBusinessViewManager,
     * progressBarLayout and walletIconViewManager must exist before initCardViews, because
     * hasLocalCache and showProgressLayout use them without null checks.
     */
    private void initViews(View rootView) {

        new StatusBarManager(getActivity(), rootView, true);
        loadLocalCache();

        noNetworkLayout = rootView.findViewById(R.id.main_net_error_view);
        noNetworkLayout.findViewById(R.id.oto_main_hwpay_net_error_image)
                .setOnClickListener(new WalletCardFragmentClickListener(this, activity));
        noNetworkLayout.findViewById(R.id.oto_main_hwpay_net_error_reason)
                .setOnClickListener(new WalletCardFragmentClickListener(this, activity));
        Button mButton = (Button) noNetworkLayout.findViewById(R.id.oto_main_hwpay_net_refresh);
        mButton.setOnClickListener(new WalletCardFragmentClickListener(this, activity));
        // Keeps the refresh button at least half the screen width.
        mButton.setMinWidth(UiUtil.getScreenWith(getActivity()) / 2);

        noBusinessViewManager = new NoBusinessViewManager(activity, rootView, R.id.main_no_service_view);
        noBusinessViewManager.getNoBusinessView()
                .findViewById(R.id.hwpay_empty_bill_desc_image)
                .setOnClickListener(new WalletCardFragmentClickListener(this, activity));
        noBusinessViewManager.getNoBusinessView()
                .findViewById(R.id.hwpay_empty_bill_desc)
                .setOnClickListener(new WalletCardFragmentClickListener(this, activity));

        scrollServiceView = (ScrollView) rootView.findViewById(R.id.main_scroll);
        footerView = rootView.findViewById(R.id.view_fragment_footer);
        footerNoNetworkView = noNetworkLayout.findViewById(R.id.view_footer_main_net_error);
        // Needs footerView and footerNoNetworkView, which are assigned just above.
        setWalletCardBottomFooterHeight();

        progressBarLayout = rootView.findViewById(R.id.progressBar_layout);
        walletIconViewManager = new WalletIconViewManager(activity, rootView, R.id.wallet_icon_grid_view);
        initCardViews();
        isViewCreated = true;
        // Replays any configuration change that arrived before the views existed.
        applyConfiguration(currentConfiguration);
    }


    /**
     * Runs on the first build and again on each retry click (FAG_LOAD_DATA_AND_VIEW), creating
     * fresh managers each time. Only one of the two bank card managers is created, chosen by
     * CommonUtil.isHuaweiPayPhone(), and every later use of them null-checks both.
     */
    private void initCardViews() {
        // Looks up ids under rootLayout, which also finds views inside the inflated content child.
        cardHolderManager = new CardHolderManager(activity, rootLayout, R.id.cardLayout);

        if (CommonUtil.isHuaweiPayPhone()) {
            bankCardViewManager = new BankCardViewManager(activity, rootLayout, R.id.bank_card);
            bankCardViewManager.loadData();
        } else {
            nonPayBankCardViewManager = new BankCardNonPayViewManager(activity, rootLayout, R.id.non_pay_bank_card);
            nonPayBankCardViewManager.loadData();
        }
        // With a cache, the cached icons and cards are already drawn by hasLocalCache; without
        // one, the progress view covers the wait for the query.
        if (!hasLocalCache()) {
            showProgressLayout();
        }

        RechargeForWxPay.rechargeForWxPay(activity, true);
        if (null != queryManager) {
            // The result comes back later as handler message 41 and is handled by
            // handleDataMessage.
            queryManager.queryForShowView();
        }

        // load the no-pay card list
        ModuleUtil.getUmpsModuleInterface().loadNoPayCardList();

    }

    /**
     * Leaves serviceMap and isHuaweiPay unchanged when no cache exists.
     */
    private void loadLocalCache() {
        if (PreLoadLocalDataManager.getInstance().isHasWalletCache()) {
            serviceMap = PreLoadLocalDataManager.getInstance().getBusinessValues();
            isHuaweiPay = PreLoadLocalDataManager.getInstance().isSupportHuaweiPay();
        }
    }

    /**
     * Besides reporting the cache, this draws it: icons and cards from serviceMap, plus ads only
     * when AccountComonUtil.isChina() is true.
     */
    private boolean hasLocalCache() {
        boolean boolReturn = false;
        if (PreLoadLocalDataManager.getInstance().isHasWalletCache()) {
            walletIconViewManager.showIconView(serviceMap, isHuaweiPay);
            refreshIconAndCards(true);
            if (AccountComonUtil.isChina()) {
                loadAdData();
            }
            boolReturn = true;
        }
        return boolReturn;
    }

    /**
     * Only rereads the map; nothing is redrawn until the next refreshIconAndCards.
     */
    private void refreshServiceList() {
        serviceMap = PreLoadLocalDataManager.getInstance().getBusinessValues();
    }

    /**
     * Does nothing if onCreateView has not created the container yet.
     */
    private void addContentView() {
        if (rootLayout == null) {
            return;
        }

        View mContent = LayoutInflater.from(activity)
                .inflate(R.layout.wallet_card_fragment, null);
        mContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) rootLayout).addView(mContent);
        setBackgroundTheme(mContent);
        initViews(mContent);
    }

    private void setBackgroundTheme(View mContent) {
        if (BaseActionBarUtil.getDarkTheme(getActivity())) {
            LogC.i("WalletCardFragment", "setDarkThemeBg black", false);
            mContent.setBackgroundColor(getResources().getColor(R.color.fragment_bg_black));
        } else {
            mContent.setBackgroundColor(getResources().getColor(R.color.fragment_bg_white));
        }
    }

    /**
     * Expects msg.obj as Object[]{service map, isHuaweiPay flag, request-success flag}. Any other
     * payload keeps the previous state and still redraws from it. For example, {map, true, false}
     * ends in the no-network view.
     */
    @SuppressWarnings("unchecked")
    private void handleDataMessage(Message msg) {
        if (msg.obj != null && msg.obj instanceof Object[]) {
            Object[] obj = (Object[]) msg.obj;
            serviceMap = (Map) obj[0];
            isHuaweiPay = (Boolean) obj[1];
            isRequestSuccess = (Boolean) obj[2];
        }
        refreshViewState();
    }

    /**
     * On failure the no-network view is shown. On success ads load, icons and cards are redrawn
     * from the shared state, and the scroll view is revealed.
     */
    private void refreshViewState() {
        if (!isRequestSuccess) {
            showNoNetworkLayout();
        } else {
            loadAdData();
            refreshIconAndCards(false);
            showScrollView();
        }
    }

    /**
     * AdManager is created on first use and then reused; it is given isHuaweiPay before loading
     * ads for the account's service country code.
     */
    private void loadAdData() {
        String mCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (adManager == null) {
            adManager = new AdManager(activity, rootLayout);
        }
        adManager.setNoNfcDefaultVisible(isHuaweiPay);
        LogC.i("WalletCardFragment", "loadAdData, serviceCountryCode : " + mCountryCode);
        adManager.adLoad(mCountryCode);
    }

    private void showProgressLayout() {
        LogC.i("WalletCardFragment", "setProgressBarLayoutVisible()", false);
        if (noNetworkLayout != null) {
            LogC.i("WalletCardFragment", "setProgressBarLayoutVisible() ，mNoNetworkLayout GONE", false);
            noNetworkLayout.setVisibility(View.GONE);
        }
        if (scrollServiceView != null) {
            LogC.i("WalletCardFragment", "setProgressBarLayoutVisible() ，scrollServiceView GONE", false);
            scrollServiceView.setVisibility(View.GONE);
        }
        noBusinessViewManager.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void showScrollView() {
        LogC.i("WalletCardFragment", "isScrollViewVisible()", false);
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
        noBusinessViewManager.setVisibility(View.GONE);
        scrollServiceView.setVisibility(View.VISIBLE);
    }

    /**
     * The margin and visibility are set only while the view is GONE, so repeated failures do not
     * redo that layout work.
     */
    private void showNoNetworkLayout() {
        LogC.i("WalletCardFragment", "showNoNetworkLayout()", false);
        if (progressBarLayout != null && progressBarLayout.getVisibility() == View.VISIBLE) {
            LogC.i("WalletCardFragment", "showNoNetworkLayout() progressBarLayout GONE", false);
            progressBarLayout.setVisibility(View.GONE);
        }
        noBusinessViewManager.setVisibility(View.GONE);
        if (scrollServiceView != null) {
            LogC.i("WalletCardFragment", "showNoNetworkLayout() ，scrollServiceView GONE", false);
            scrollServiceView.setVisibility(View.GONE);
        }
        if (noNetworkLayout != null && noNetworkLayout.getVisibility() == View.GONE) {
            View netErrorView = noNetworkLayout.findViewById(R.id.hwpay_net_un);
            if (null != activity) {
                UiUtil.setViewMarginWhenVisible(activity, noNetworkLayout, netErrorView, 0.3f);
            }
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the shared serviceMap and isHuaweiPay into whichever managers exist.
     */
    private void refreshIconAndCards(boolean isFromLocal) {
        if (walletIconViewManager != null) {
            walletIconViewManager.showIconView(serviceMap, isHuaweiPay);
        }
        if (bankCardViewManager != null) {
            bankCardViewManager.showCardView(isHuaweiPay, serviceMap);
        }
        if (nonPayBankCardViewManager != null) {
            nonPayBankCardViewManager.showCardView(serviceMap);
        }
    }

    /**
     * errCode comes from msg.obj of MSG_NOT_BUSINESS and is passed as-is to NoBusinessViewManager.
     */
    private void showNoBusinessView(String errCode) {
        if (noNetworkLayout != null && noNetworkLayout.getVisibility() == View.VISIBLE) {
            noNetworkLayout.setVisibility(View.GONE);
        }
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
        scrollServiceView.setVisibility(View.GONE);
        noBusinessViewManager.showNoBusinessView(errCode);
    }

    @Override
    public void onResume() {
        LogC.i("WalletCardFragment", "onResume", false);
        super.onResume();

        // Before the content is built there is nothing to reload.
        if (!isViewCreated) {

            return;
        }

        if (bankCardViewManager != null) {
            LogC.i("WalletCardFragment", "Start to reload bankcard data.", false);
            bankCardViewManager.loadData();
        }
        if (nonPayBankCardViewManager != null) {
            nonPayBankCardViewManager.loadData();
        }

        // Overseas ad data reloads only for a non-empty service country code other than "CN". For
        // example, "RU" calls adOverseaDataLoad(false, true), and "CN" loads nothing here.
        if (null != adManager) {
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            if (!TextUtils.isEmpty(serviceCountryCode)) {
                boolean isCn = "CN".equals(serviceCountryCode);
                boolean isRu = "RU".equals(serviceCountryCode);
                if (!isCn) {
                    adManager.adOverseaDataLoad(isCn, isRu);
                }
            }
        }

        LogC.i("WalletCardFragment", "preShowView_onResume_end", false);
    }

    @Override
    public void onDestroy() {
        LogC.i("WalletCardFragment", "onDestroy", false);
        if (activity == null) {
            LogC.e("WalletCardFragment", "mContext is null", false);
            return;
        }
        // Card managers are unregistered before super.onDestroy; the NFC API is released only when
        // isHuaweiPay is true.
        if (null != bankCardViewManager) {
            bankCardViewManager.unRegister();
        }
        if (null != nonPayBankCardViewManager) {
            nonPayBankCardViewManager.unRegister();
        }

        if (isHuaweiPay) {
            ExpandNFCOpenApi mNFCOpenApi = (ExpandNFCOpenApi) NFCOpenApiImpl.getInstance(activity);
            if (null != mNFCOpenApi) {
                mNFCOpenApi.onDestroy(activity);
            }
        }
        super.onDestroy();
    }

    /**
     * Each manager relabels its own views, then LanguageChange updates the rest under rootLayout.
     */
    public void onLocaleChange() {
        if (null != bankCardViewManager) {
            bankCardViewManager.languageChange();
        }
        if (null != nonPayBankCardViewManager) {
            nonPayBankCardViewManager.languageChange();
        }
        if (null != walletIconViewManager) {
            walletIconViewManager.languageChange();
        }
        if (null != noBusinessViewManager) {
            noBusinessViewManager.languageChange();
        }
        new LanguageChange().onWalletCardLocaleChange(rootLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i("WalletCardFragment", "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);

        // Orientation goes to the ads only where the IsSupportOrientation resource is true; every
        // change is still stored and applied through applyConfiguration.
        if ((null != adManager) && (getResources() != null) && (getResources().getBoolean(R.bool.IsSupportOrientation))) {
            adManager.onOrientationChanged(newConfig.orientation, isHuaweiPay);
        }
        applyConfiguration(newConfig);
    }

    /**
     * Called by PreLoadLocalDataManager when preloading ends; the reread is handed to the handler.
     */
    @Override
    public boolean onLoadFinished() {
        if (handler != null) {
            handler.sendEmptyMessage(WalletCardFragmentHandler.REFREASH_LOCAL_CACHE);
        }
        return false;
    }

    /**
     * Single entry point for handler messages and retry clicks. Codes from both classes share this
     * switch, so FAG_LOAD_DATA_AND_VIEW (4) must stay distinct from the handler codes 18, 19, 22,
     * 23 and 41. Callers pass a null message for every code except 41 and MSG_NOT_BUSINESS.
     */
    public void getInfoFromCallBack(Message msg, int functionCode) {
        switch (functionCode) {
            case WalletCardFragmentClickListener.FAG_LOAD_DATA_AND_VIEW:
                initCardViews();
                break;
            case WalletCardFragmentHandler.DELAY_LOAD_DATA:
                addContentView();
                break;
            case WalletCardFragmentHandler.REFREASH_LOCAL_CACHE:
                refreshServiceList();
                break;
            case WalletCardFragmentHandler.MSG_NOT_BUSINESS:
                showNoBusinessView((String) msg.obj);
                break;
            case 41:
                // result of the multi-thread query
                handleDataMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the handler lazily if onCreate has not done so yet.
     */
    public WalletCardFragmentHandler getWalletCardFragmentHandler() {
        if (handler == null) {
            handler = new WalletCardFragmentHandler(this, activity);
        }
        return handler;
    }

    public void setWalletCardBottomFooterHeight() {
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerView);
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerNoNetworkView);
    }

    /**
     * If UiUtil.getScreenStatus returns 1, the card holder gets screenChange(true); any other
     * value gives false.
     */
    private void applyConfiguration(Configuration newConfig) {
        currentConfiguration = newConfig;

        if (UiUtil.getScreenStatus(getActivity()) == 1) {
            if (cardHolderManager != null) {
                cardHolderManager.screenChange(true);
            }
        } else {
            if (cardHolderManager != null) {
                cardHolderManager.screenChange(false);
            }
        }

        if (adManager != null) {
            adManager.screenChange(newConfig);
        }
        if (bankCardViewManager != null) {
            bankCardViewManager.screenChange(newConfig);
        }
        if (nonPayBankCardViewManager != null) {
            nonPayBankCardViewManager.screenChange();
        }
    }

    /**
     * Frees the ad bitmaps and Glide's memory cache; loadMemoryForForForground reloads only the ad
     * bitmaps.
     */
    public void clearMemoryForBackground() {
        if (null != adManager) {
            adManager.releaseBitmapCaches();
        }
        Glide.get(activity).clearMemory();
        LogC.i("WalletCardFragment", "clearMemoryForBackground", false);
    }

    public void loadMemoryForForForground() {

        if (null != adManager) {
            adManager.reloadBitmapCaches();
        }
        LogC.i("WalletCardFragment", "loadMemoryForForForground", false);
    }

    /**
     * Like clearMemoryForBackground, but releases the overseas ad bitmap caches.
     */
    public void clearOverseaMemoryForBackground() {
        if (null != adManager) {
            adManager.releaseOverseaBitmapCaches();
        }
        Glide.get(activity).clearMemory();
        LogC.i("WalletCardFragment", "clearOverseaMemoryForBackground", false);
    }
}
