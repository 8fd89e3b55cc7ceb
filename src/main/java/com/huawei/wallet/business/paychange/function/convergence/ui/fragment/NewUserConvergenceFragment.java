/*
 * Loads the banks available for account opening through a view model, preselects one, and shows
 * that bank's selectable products in a two-column grid. The user can switch banks from a drop-down
 * popup and then start account opening with the chosen products. Data flows from initData through
 * onBankInfoListSuccess and selectBank into loadBankProductList, dealBankProduct and
 * showProductAdapter. The flag lists are cached per bank in bankFlagCache, and the adapters are
 * cached per bank in bankProductAdapters, so openAccount reads the selections of the adapter
 * currently shown. For "CGB" the product list is built only after an asynchronous card support
 * answer arrives, and an empty list triggers one delayed retry.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.mikephil.charting.utils.Utils;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.convergence.bean.ProductSelectBean;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceUserViewModel;
import com.huawei.wallet.business.paychange.function.convergence.ui.adapter.BankProductAdapter;
import com.huawei.wallet.business.paychange.function.convergence.ui.adapter.SelectBankAdapter;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.ProductView;
import com.huawei.wallet.business.paychange.function.convergence.ui.widget.SpaceItemDecorationView;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewUserConvergenceFragment extends Fragment implements View.OnClickListener, IConvergenceSubFragment {
    public static final String TAG = NewUserConvergenceFragment.class.getSimpleName();

    public TextView benefitNameView;

    public TextView selectBankNameView;

    public ImageView selectBankIconView;

    public TextView selectBankNameTextView;

    public LinearLayout baseConvergenceLayout;

    public Context context;

    public SelectBankAdapter selectBankAdapter;

    public PopupWindow bankPopWindow;

    public ProductView productRecycleView;

    public String bankId;

    /**
     * Taken from the fragment arguments in initData. When true, the bank selector is hidden and
     * "CGB" is preselected if the list contains it.
     */
    public boolean onlySupportCgb = false;

    /**
     * These four flags start true, but openAccount clears them all before reading selections, so
     * only products actually selected end up true.
     */
    public boolean supportLoan = true;

    public boolean supportBankFund = true;

    public boolean supportCardLite = true;

    public boolean supportPrecharge = true;

    /**
     * Replaced wholesale on each non-empty bank list delivery; the popup's item positions index
     * directly into this list.
     */
    public final List<BankInfo> bankInfoList = new ArrayList<>();

    /**
     * Points at the current adapter's selection beans, so it reflects the user's live ticks for
     * the bank on screen.
     */
    public List<ProductSelectBean> productSelectList = new ArrayList<>();

    /**
     * Flag lists keyed by bank id. reloadBankProductList removes an entry to force a fresh support
     * lookup.
     */
    public final Map<String, List<BankFlagInfo>> bankFlagCache = new HashMap<>();

    /**
     * One adapter per bank, created once and reused, so a bank's selections survive switching away
     * and back. Its data is set only on creation, so an entry must be removed for changed flags to
     * show.
     */
    public final Map<String, BankProductAdapter> bankProductAdapters = new HashMap<>();

    /**
     * Never cleared in this class, so at most one delayed retry happens for the fragment's
     * lifetime.
     */
    public boolean delayedDealScheduled = false;

    public static final long DELAY_MILLIS = 500L;

    @Override
    public void onSubFragmentShow() {}

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {}

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogC.info(TAG, "onAttach", false);
        super.onAttach(context);
        // Kept for image loading, adapters and the card API, which all need a context outside view
        // callbacks.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Runs before any view exists; the bank list observer still fires only after views are
        // bound, because of the lifecycle rule noted in initData.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView", false);
        return inflater.inflate(R.layout.paychange_convergence_newuser, container, false);
    }

    @HAInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onViewCreated", false);

        benefitNameView = view.findViewById(R.id.tv_benefit_name);
        selectBankNameView = view.findViewById(R.id.select_bank_name);
        selectBankIconView = view.findViewById(R.id.select_bank_icon);
        selectBankNameTextView =
                view.findViewById(R.id.select_bank_name_tv);
        RelativeLayout bankSelectLayout = view.findViewById(R.id.bank_select_layout);

        productRecycleView = view.findViewById(R.id.product_recycle_view_new);
        // Two vertical columns of product tiles.
        productRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        productRecycleView.addItemDecoration(new SpaceItemDecorationView(getContext(), 8, 8));
        baseConvergenceLayout = view.findViewById(R.id.base_convergence);

        RelativeLayout bankSelectLayoutAll = view.findViewById(R.id.bank_select_layout_all);

        bankSelectLayout.setOnClickListener(this);

        // With only CGB supported, the whole selector row is hidden, not just made unclickable.
        if (onlySupportCgb) {
            bankSelectLayoutAll.setVisibility(View.GONE);
        }

        // Forwards the view creation to the analytics instrumentation after the views are set up.
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    public void initData() {
        // Without arguments, onlySupportCgb keeps its default of false.
        if (getArguments() != null) {
            SafeBundle safeBundle = new SafeBundle(getArguments());
            onlySupportCgb = safeBundle.e("key_is_only_support_CGB");
        }
        // The view model is scoped to this fragment and built by the no-argument factory.
        ConvergenceUserViewModel convergenceUserViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(ConvergenceUserViewModel.class);
        // LiveData delivers to a lifecycle owner only once it is at least started, and a fragment
        // starts after onViewCreated, so onBankInfoListSuccess can use the bound views.
        convergenceUserViewModel.getBankListLiveData().observe(this, this::onBankInfoListSuccess);
        convergenceUserViewModel.querySupportBankList();
    }

    /**
     * An empty or null list is ignored and the previous state is kept. Otherwise the first bank is
     * chosen unless only CGB is supported and CGB is present. For example, [ICBC, CGB] picks ICBC
     * normally but CGB when onlySupportCgb is true; [ICBC] picks ICBC either way.
     */
    public final void onBankInfoListSuccess(final List<BankInfo> bankInfoList) {
        if (ListUtils.isEmpty(bankInfoList)) {
            LogPayChange.info(TAG, "queryBankInfoListSuccess, but list is empty", false);
            return;
        }
        LogPayChange.info(TAG, "queryBankInfoListSuccess , list size = " + bankInfoList.size(), false);
        this.bankInfoList.clear();
        this.bankInfoList.addAll(bankInfoList);
        BankInfo csBankInfo = findCgbBankInfo(bankInfoList);
        if (!onlySupportCgb || csBankInfo == null) {
            selectBank(bankInfoList.get(0));
        } else {
            selectBank(csBankInfo);
        }
    }

    /**
     * Returns the first entry whose bank id equals "CGB", or null when there is none.
     */
    public final BankInfo findCgbBankInfo(final List<BankInfo> bankInfoList) {
        if (ListUtils.isEmpty(bankInfoList) || android.text.TextUtils.isEmpty("CGB")) {
            return null;
        }
        for (BankInfo bankInfo : bankInfoList) {
            if (TextUtils.equals("CGB", bankInfo.getBankId())) {
                return bankInfo;
            }
        }
        return null;
    }

    public final void selectBank(BankInfo bankInfo) {
        // The field is set first because reloadBankProductList, openAccount and the popup's
        // same-bank check read it rather than a parameter.
        bankId = bankInfo.getBankId();
        selectBankNameView.setText(bankInfo.getBankName());
        // ICBC and CITIC get the basic services title; every other bank gets the service selection
        // title.
        if (TextUtils.equals(bankId, "ICBC")
                || TextUtils.equals(bankId, "CITIC")) {
            benefitNameView.setText(getResources().getString(R.string.paychange_convergence_support_basic_services));
        } else {
            benefitNameView.setText(getResources().getString(R.string.paychange_convergence_select_service));
        }
        GlideUtils.loadImage(context, bankInfo.getLogoUrl(), selectBankIconView);
        updateInterestRateText(bankInfo.getBankId());
        loadBankProductList(bankInfo.getBankId());
    }

    /**
     * A null id leaves the existing interest rate text unchanged.
     */
    public final void updateInterestRateText(String bankId) {
        if (bankId != null) {
            String interestRateText = getResources().getString(R.string.paychange_deposit_interest_rate_bottom_service);
            interestRateText = BankTextFilterUtil.fillBankName(context, bankId, interestRateText);
            selectBankNameTextView.setText(interestRateText);
        }
    }

    /**
     * A cached flag list is used directly. Otherwise the supported flags are filtered and cached,
     * except for "CGB", which returns without rendering and waits for the card support callback.
     * That callback caches the list and calls this method again, which then takes the cache path
     * and renders.
     */
    public final void loadBankProductList(String bankId) {
        List<BankFlagInfo> bankFlagKeys = null;
        if (bankFlagCache.containsKey(bankId) && bankFlagCache.get(bankId) != null) {
            bankFlagKeys = bankFlagCache.get(bankId);
        } else {
            bankFlagKeys = PayChangeCommonUtil.filterSupportedProducts(IsSupportUtil.getBankFlagInfos(bankId));
            if (TextUtils.equals(bankId, "CGB")) {
                List<BankFlagInfo> finalBankFlagKeys = bankFlagKeys;
                // The product list is cached and reloaded once the card support query answers
                FinancialRouter.getHuaweiCardApi(context).requestCardSupport(getActivity(), new HuaweiCardSupportCallBack() {
                    // Set once the early cached answer has already cached and rendered the list,
                    // so a later positive final answer does not render a second time.
                    public boolean bankSupportDelivered = false;

                    @Override
                    public void onSupportResult(boolean result) {
                        LogPayChange.info(TAG, "bankProductList isSupportFinal: " + result, false);
                        if (result) {
                            if (bankSupportDelivered) {
                                return;
                            }
                        } else if (!ListUtils.isEmpty(finalBankFlagKeys)) {
                            // Card lite is not offered when the final answer is negative
                            for (BankFlagInfo bankFlagKey : finalBankFlagKeys) {
                                if (TextUtils.equals(bankFlagKey.getKey(), "isSupportCardLite")) {
                                    // The loop breaks right after removing, because continuing to
                                    // iterate the modified list would throw a
                                    // ConcurrentModificationException.
                                    finalBankFlagKeys.remove(bankFlagKey);
                                    bankProductAdapters.remove("CGB");
                                    break;
                                }
                            }
                        }
                        bankFlagCache.put("CGB", finalBankFlagKeys);
                        loadBankProductList("CGB");
                    }

                    @Override
                    public void onSupportChanged(boolean result) {
                        LogPayChange.info(TAG, "bankProductList isSupportCache: " + result, false);
                        if (!bankSupportDelivered && result) {
                            this.bankSupportDelivered = true;
                            bankFlagCache.put("CGB", finalBankFlagKeys);
                            loadBankProductList("CGB");
                        }
                    }
                });
                return;
            }
            bankFlagCache.put(bankId, bankFlagKeys);
        }
        final List<BankFlagInfo> finalBankFlagKeys1 = bankFlagKeys;
        String finalBankId = bankId;
        // Rendering goes through UIUtil.runOnUiThread because this method is also reached from the
        // card support callback.
        UIUtil.runOnUiThread(() -> dealBankProduct(finalBankFlagKeys1, finalBankId));
    }

    /**
     * A non-empty list shows the grid and hides the base layout. An empty list does the reverse
     * and schedules one reload after DELAY_MILLIS, giving the support flags a chance to become
     * available.
     */
    public final void dealBankProduct(final List<BankFlagInfo> finalBankFlagKeys, final String bankId) {
        if (!ListUtils.isEmpty(finalBankFlagKeys)) {
            productRecycleView.setVisibility(View.VISIBLE);
            baseConvergenceLayout.setVisibility(View.GONE);
            showProductAdapter(finalBankFlagKeys, bankId);
        } else {
            productRecycleView.setVisibility(View.GONE);
            baseConvergenceLayout.setVisibility(View.VISIBLE);
            // Retry only once when no products are available yet
            if (!delayedDealScheduled) {
                delayedDealScheduled = true;
                // The Handler is bound to the looper of the calling thread, and the reload runs
                // after 500 ms.
                new Handler().postDelayed(this::reloadBankProductList, DELAY_MILLIS);
                LogPayChange.debug(TAG, "postDelayed dealBankProduct", false);
            }
        }
    }

    /**
     * Drops the cached entry so loadBankProductList recomputes the flags, which for CGB issues a
     * new support request. It uses the bankId current at run time, so a bank switched during the
     * delay is the one reloaded.
     */
    public final void reloadBankProductList() {
        bankFlagCache.remove(bankId);
        loadBankProductList(bankId);
    }

    /**
     * Builds and caches an adapter only for a bank seen for the first time. A later call for the
     * same bank reuses the old adapter and ignores the passed list, so changed flags need the
     * adapter entry removed first.
     */
    public final void showProductAdapter(final List<BankFlagInfo> finalBankFlagKeys, final String bankId) {
        if (ListUtils.isEmpty(finalBankFlagKeys)) {
            LogPayChange.info(TAG, "bankProductList is empty", false);
            return;
        }
        if (!bankProductAdapters.containsKey(bankId)) {
            BankProductAdapter bankProductAdapter = new BankProductAdapter(context);
            bankProductAdapter.updateData(finalBankFlagKeys, bankId);
            bankProductAdapters.put(bankId, bankProductAdapter);
        }
        BankProductAdapter bankProductAdapter = bankProductAdapters.get(bankId);
        if (bankProductAdapter == null) {
            LogPayChange.error(TAG, "Bank Adapter is null!", false);
            return;
        }
        // Passing false keeps existing item views instead of removing and recycling them all
        // during the swap.
        productRecycleView.swapAdapter(bankProductAdapter, false);
        productSelectList = bankProductAdapter.getProductSelectBeans();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rapid repeat clicks are logged and still reported to analytics, but nothing else
        // happens.
        if (WalletDoubleClickUtil.isFastDoubleClick(v.getId())) {
            LogPayChange.warn(TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The bank row opens or closes the popup. The operate button opens an account only when a
        // network is available and otherwise shows a no-network toast.
        if (R.id.bank_select_layout == id) {
            showBankPopWindow(v);
            LogPayChange.info(TAG, "select bank", false);

        } else if (R.id.convergence_btn_operate == id) {
            LogPayChange.info(TAG, "jump to open account and bank id is " + bankId, false);
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                openAccount();
            } else {
                SecureKeyboardUtil.showToast(getActivity(), getString(com.huawei.nfc.R.string.no_network));
                LogPayChange.info(TAG, "jump to open account but network is error", false);
            }
        } else {
            LogPayChange.info(TAG, "select bank", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * All four flags are cleared and then set from the matching selection beans, so products
     * missing from the list stay false. For example, beans loan=true and precharge=false with no
     * card lite give loan true and the rest false, which leads to normal account opening.
     */
    public final void openAccount() {
        resetSupportFlags();
        for (int i = 0; i < productSelectList.size(); i++) {
            if (TextUtils.equals(productSelectList.get(i).getProductId(), "isSupportLoan")) {
                supportLoan = productSelectList.get(i).getSelected();
            } else if (TextUtils.equals(productSelectList.get(i).getProductId(), "isSupportBankFund")) {
                supportBankFund = productSelectList.get(i).getSelected();
            } else if (TextUtils.equals(productSelectList.get(i).getProductId(), "isSupportPrecharge")) {
                supportPrecharge = productSelectList.get(i).getSelected();
            } else if (TextUtils.equals(productSelectList.get(i).getProductId(), "isSupportCardLite")) {
                supportCardLite = productSelectList.get(i).getSelected();
            }
        }

        final FragmentActivity fragmentActivity = getActivity();
        // The flags are computed before this check, but nothing is launched or posted once the
        // activity is gone.
        if (fragmentActivity == null) {
            LogPayChange.error(TAG, "Activity is gone", false);
            return;
        }

        // CGB with card lite selected opens the lite flow and passes the other three choices as a
        // map. Every other case starts MergeOpenAccountActivity with the bank id, the three flags
        // and the source marker.
        if (supportCardLite && TextUtils.equals(bankId, "CGB")) {
            Map<String, Boolean> products = new HashMap<>();
            LogPayChange.info(TAG, "isSelectLite", false);
            products.put("isSupportLoan", supportLoan);
            products.put("isSupportBankFund", supportBankFund);
            products.put("isSupportPrecharge", supportPrecharge);
            PayChangeLiteUtil.openHwCardLiteWithParam(fragmentActivity, products);
        } else {
            LogPayChange.info(TAG, "normal open account", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("bankIdBundleKey", bankId);
            intent.putExtra("isSupportLoan", supportLoan);
            intent.putExtra("isSupportBankFund", supportBankFund);
            intent.putExtra("isSupportPrecharge", supportPrecharge);
            intent.setClass(fragmentActivity, MergeOpenAccountActivity.class);
            intent.putExtra("TheComingSource", CoinConstants.SignSource.COIN.value);
            SafeStartActivityUtil.startActivity(fragmentActivity, intent);
        }
        // Posted after either launch path to announce that account opening has started for this
        // bank.
        EventBus.getDefault().post((new ConvCardChangeEvent()).setCardId(bankId)
                .setCardNumber("paychange_main_page_open_account_start"));
    }

    public final void resetSupportFlags() {
        supportLoan = false;
        supportBankFund = false;
        supportCardLite = false;
        supportPrecharge = false;
    }

    /**
     * Acts as a toggle: a showing popup is dismissed, and otherwise a fresh popup is built each
     * time so it reflects the current bank list.
     */
    private void showBankPopWindow(View anchorView) {
        LogPayChange.info(TAG, "showBankPopWindow", false);
        if (bankPopWindow != null && bankPopWindow.isShowing()) {
            bankPopWindow.dismiss();
            LogPayChange.info(TAG, "showBankPopWindow dismiss", false);
            return;
        }
        bankPopWindow = createBankPopWindow();
        LogPayChange.info(TAG, "showBankPopWindow showAsDropDown", false);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its natural width
        // before the popup is shown.
        bankPopWindow.getContentView().measure(0, 0);
        int measuredWidth = bankPopWindow.getContentView().getMeasuredWidth();
        // Align the pop window's right edge with the anchor
        int xOff = anchorView.getWidth() - measuredWidth;
        int yOff = (int) Utils.convertDpToPixel(8);
        bankPopWindow.showAsDropDown(anchorView, xOff, yOff);
        LogPayChange.info(TAG, "showBankPopWindow xOff," + xOff, false);
    }

    /**
     * Returns null when the fragment has no activity. The background matches the dark or light
     * theme, and the list adapter is reused across openings and refilled from bankInfoList.
     */
    @Nullable
    private PopupWindow createBankPopWindow() {
        Activity activity = getActivity();
        if (activity == null) {
            LogPayChange.error(TAG, "Init pop window with null activity", false);
            return null;
        }
        View popLayout = getLayoutInflater().inflate(R.layout.layout_analysis_date_pop,
                (ViewGroup) activity.findViewById(android.R.id.content).getRootView(), false);
        if (ThemeUtil.isDarkMode(activity)) {
            popLayout.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        } else {
            popLayout.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }
        ListViewAdaptWidth listView = popLayout.findViewById(R.id.item_list);
        if (selectBankAdapter == null) {
            selectBankAdapter = new SelectBankAdapter(context);
        }
        selectBankAdapter.replaceBanks(bankInfoList);
        listView.setAdapter(selectBankAdapter);
        int maxShowItemCount = 6;
        // The list grows with its content but shows at most six rows before it scrolls.
        ListViewMaxShowItemUtil.setMaxShowItemCount(listView, maxShowItemCount);
        PopupWindow popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The empty bitmap drawable gives the popup a transparent background, used with the
        // focusable and outside-touchable settings so a tap outside closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.update();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            LogPayChange.info(TAG, "bank select onItemSelected :  position:" + position, false);
            // Picking the bank already selected just closes the popup. Picking a new bank without
            // a network shows a toast and keeps the current bank. Only a new bank with a network
            // is applied through selectBank.
            if (TextUtils.equals(bankId, bankInfoList.get(position).getBankId())) {
                popupWindow.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                BaseLibUtil.showNoNetworkToast(getActivity());
                popupWindow.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
                return;
            }
            selectBank(bankInfoList.get(position));
            popupWindow.dismiss();
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        });
        return popupWindow;
    }

    @HAInstrumented
    @Override
    public void onPause() {
        LogC.info(TAG, "onPause", false);
        super.onPause();
        // Each lifecycle override calls super first, then reports the same event to the analytics
        // instrumentation.
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        LogC.info(TAG, "onResume", false);
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    public void onDetach() {
        LogC.info(TAG, "onDetach", false);
        super.onDetach();
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }
}
