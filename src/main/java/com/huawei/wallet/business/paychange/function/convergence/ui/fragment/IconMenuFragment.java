/*
 * Shows a grid of function icons for one bank account and routes each tap to the matching page or
 * flow. onCreate reads the bank id, builds the card presenter and product model, and starts a
 * background lookup of the fund URL. onViewCreated builds the grid with 5 or 8 columns, and
 * onConfigurationChanged switches the column count on large screens. The fragment is also the
 * presenter's view: showLoading checks payment support before opening the add-card page, while
 * showAddedCardInfo and showCardInfo open swipe detail or rebind the card.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.SimpleDecorationOfRecyclerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardViewInterface;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.convergence.service.ConvergenceProductModel;
import com.huawei.wallet.business.paychange.function.convergence.ui.adapter.MenuIconAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class IconMenuFragment extends Fragment implements PayChangeAddCardViewInterface ,
    MenuIconAdapter.OnItemClickListener {
    public static final String TAG = "IconMenuFragment";

    /**
     * Extra key naming where the add-card page was opened from; onSupportChecked sets it to the
     * bank-list source.
     */
    public static final String INTENT_KEY_FROM_SOURCE = "intent_key_from_source";

    public static final int COLUMNS_NORMAL = 5;

    public static final int COLUMNS_WIDE = 8;

    /**
     * Pixel width used only in onConfigurationChanged: a screen wider than this gets 8 columns.
     */
    public static final int WIDE_SCREEN_WIDTH_PX = 1500;

    /**
     * Read from key_bank_id in onCreate and passed to every jump and query; it is null when no
     * arguments were given.
     */
    public String bankId;

    public PayChangeCardPresenter cardPresenter;

    public ConvergenceProductModel productModel;

    public RecyclerView recyclerView;

    /**
     * Marked volatile because loadFundUrl writes it on a pool thread while openFundProduct reads
     * it on the main thread. It stays null until the lookup ends, so an earlier tap shows the
     * server error toast.
     */
    public volatile String fundUrl;

    /**
     * openHelpPage's URL callback calls this statically, so the callback holds no reference to the
     * fragment.
     */
    public static String getHelpUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.paychange.url");
    }

    /**
     * Runs on a pool thread started by initData. Example: a dictionary value u and bankId 42 give
     * u&bankId=42. An empty or null value is stored unchanged, which openFundProduct treats as
     * missing.
     */
    private void loadFundUrl() {
        String url = GetDicUtil.getDicValue("paychange.dic", "open_fund");
        if (!TextUtils.isEmpty(url)) {
            fundUrl = url + "&bankId=" + bankId;
        } else {
            fundUrl = url;
            LogPayChange.info(TAG, "fundUrl is empty", false);
        }
    }

    // 初始化宽屏列表布局
    private void useWideGridLayout() {
        recyclerView.setLayoutManager(
            new GridLayoutManager(getContext(), COLUMNS_WIDE, GridLayoutManager.VERTICAL, false));
    }

    // 初始化普通列表布局
    private void useNormalGridLayout() {
        recyclerView.setLayoutManager(
            new GridLayoutManager(getContext(), COLUMNS_NORMAL, GridLayoutManager.VERTICAL, false));
    }

    /**
     * The presenter and model are created only if absent, so they are reused, while the fund URL
     * is looked up again on every call. The presenter gets this fragment as its view.
     */
    private void initData() {
        if (cardPresenter == null) {
            cardPresenter = new PayChangeCardPresenter(getActivity(), this);
        }

        if (productModel == null) {
            productModel = new ConvergenceProductModel();
        }
        // The lookup runs off the main thread; fundUrl is read only later, when the fund item is
        // tapped.
        ThreadPoolFactory.execute(10010, TAG, "urlQuery",
            (WalletRunnable) () -> loadFundUrl());
    }

    /**
     * A user who is not the owner only gets a dialog. With NFC, the presenter checks this bank's
     * card. Without NFC, the payment-code page opens if payment is supported; otherwise a
     * not-supported dialog appears.
     */
    public final void openSwipeCard() {
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showNotOwnerDialog(getContext(), null);
            LogPayChange.info(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        if (CommonUtil.isNfcSupported()) {
            cardPresenter.checkCard(this.bankId);
        } else {
            if (IsSupportUtil.isPaymentSupported()) {
                PaychangeJumpPageUtil.getInstance().jumpToPaymentCodeWithCheck(getActivity(), this.bankId);
            } else {
                PayChangeCommonUtil.showNotSupportDialog(getContext());
            }
        }
    }

    /**
     * Returns quietly when the fragment is detached. The intent has data but no target, so the
     * system resolves it from the URI.
     */
    public final void openFundProduct() {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(fundUrl)) {
            Uri uri = Uri.parse(fundUrl);
            Intent intent = new Intent();
            intent.setData(uri);
            SafeStartActivityUtil.startActivity(getActivity(), intent);
        } else {
            LogPayChange.info(TAG, "fundUrl is null", false);
            ToastManager.show(getActivity(),
                getActivity().getResources().getString(R.string.bankcard_pos_server_error));
        }
    }

    public final void openHelpPage() {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setTitle(getString(R.string.paychange_problems_and_help));
        intentData.setShareEnable(false);
        intentData.setCanGoBack(true);
        intentData.setBkgNeedAdapterDarkTheme(true);
        // The URL is not fixed here; the web view fetches it through getHelpUrl when it needs it.
        intentData.setGetUrlInterface(() -> IconMenuFragment.getHelpUrl());
        intentData.setDicName("paychange_business_url");
        intentData.setNeedMonitorHorizontalOrVertical(true);
        WalletWebViewActivity.launch(getContext(), intentData);
    }

    /**
     * Reached from the support check started in showLoading. When payment is supported, it opens
     * the add-card page for this bank.
     */
    public final void onSupportChecked(Boolean isSupport) {
        LogPayChange.info(TAG, "current device is support HuaweiPay:" + isSupport, false);
        if (isSupport) {
            // 跳转卡详情添加卡界面
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(getContext(), PayChangeAddCardActivity.class);
            // The account's bank card number is encrypted before it goes into the intent. The
            // add-card page receives it under cardNum, together with the bank id and the source.
            intent.putExtra("cardNum", CommonAegisAESManager.getInstance()
                .encrypt(MultiPayChangeAccountManage.getInstance().getAccountBankNum(this.bankId)));
            intent.putExtra("bankId", this.bankId);
            intent.putExtra(INTENT_KEY_FROM_SOURCE, "paychange_banklist");
            SafeStartActivityUtil.startActivity(getActivity(), intent);
        } else {
            PayChangeCommonUtil.showNotSupportDialog(getContext());
        }
    }

    @Override
    public void onItemClick(View view, MenuIconAdapter.FuncItemType type) {
        // Fast repeated taps on the same view id are dropped before dispatch.
        if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogPayChange.warn(TAG, "onClick, isFastDoubleClick", false);
            return;
        }
        // Withdraw, recharge, card management and lite card go to PaychangeJumpPageUtil. Zero-buy
        // and borrow go to the product model, and swipe, help and fund use this fragment's own
        // helpers. Any other type does nothing.
        switch (type) {
            case WITH_DRAW:
                LogPayChange.info(TAG, "onClick withdraw", false);
                PaychangeJumpPageUtil.getInstance().jumpToWithdraw(getActivity(), bankId);
                break;
            case RECHARGE:
                LogPayChange.info(TAG, "onClick recharge", false);
                PaychangeJumpPageUtil.getInstance()
                    .onClickRecharge(getActivity(), bankId, CoinConstants.SignSource.COIN.value);
                break;
            case CARD_MANAGER:
                LogPayChange.info(TAG, "onClick manage card", false);
                PaychangeJumpPageUtil.getInstance().jumpToConvergenceManage(getActivity(), bankId);
                break;
            case SWIPE_CARD:
                LogPayChange.info(TAG, "onClick PayCode", false);
                openSwipeCard();
                break;
            case QUESTION:
                LogPayChange.info(TAG, "onClick question layout", false);
                openHelpPage();
                break;
            case FUND_PRODUCT:
                LogPayChange.info(TAG, "onClick fund product", false);
                openFundProduct();
                break;
            case ZERO_PRODUCT:
                LogPayChange.info(TAG, "onClick zero product", false);
                productModel.queryZeroBuyUrl(getActivity(), bankId);
                break;
            case BORROW_PRODUCT:
                LogPayChange.info(TAG, "onClick borrow product", false);
                productModel.startLoanQuery(getActivity(), bankId);
                break;
            case OPEN_LITECARD:
                PaychangeJumpPageUtil.getInstance().openLiteCard(getActivity(), bankId);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCardInfo(BaseCardInfo cardInfo) {
        LogPayChange.info(TAG, "retryBindCard", false);
        FinancialRouter.getBankCardManager(getContext()).reBindCard(true, cardInfo);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped when detached, since the display metrics need a context.
        if (getContext() == null) {
            return;
        }
        // Only large-screen devices change layout, and a width of 0 leaves it unchanged. Example:
        // 1600 px gives 8 columns, and 1500 px gives 5 because the test is strictly greater.
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            int widthPx = UiUtil.getDisplayMetrics(getContext()).widthPixels;
            if (widthPx == 0) {
                return;
            }
            if (widthPx > WIDE_SCREEN_WIDTH_PX) {
                useWideGridLayout();
            } else {
                useNormalGridLayout();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        if (getArguments() != null) {
            this.bankId = new SafeBundle(getArguments()).i0("key_bank_id");
            LogC.info(TAG, "onCreate, bankId = " + bankId, false);
        }
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView", false);
        View view = inflater.inflate(R.layout.paychange_convergence_icon_func, null);
        return view;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onViewCreated", false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The adapter gets bankId and this fragment as its click listener, so every icon tap lands
        // in onItemClick.
        RecyclerView.Adapter<MenuIconAdapter.ViewHolder> adapter = new MenuIconAdapter(bankId, this);
        // At creation the column count depends on the large-screen check and a screen type of 1
        // from UiUtil. Later configuration changes compare the pixel width instead.
        int spanCount = ((WalletPhoneStateUtil.isLargeScreenDevice())
            && (UiUtil.getScreenType(getActivity()) == 1))
            ? COLUMNS_WIDE : COLUMNS_NORMAL;
        recyclerView.setLayoutManager(
            new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        // Item spacing comes from the margin_s and margin_l dimensions.
        recyclerView.addItemDecoration(
            new SimpleDecorationOfRecyclerView(
                getResources().getDimensionPixelOffset(R.dimen.margin_s), 0, getResources()
                .getDimensionPixelOffset(R.dimen.margin_l), 0));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    public void showLoading() {
        // Presenter callback used to start the add-card path. It asks the router whether the
        // device supports payment and continues in onSupportChecked with the answer.
        LogPayChange.info(TAG, "jumpAddCardActivity", false);
        Router.getInstance(getContext()).checkHuaweiPaySupport(isSupport -> onSupportChecked(isSupport));
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    public void showError(String message) {
        // Presenter errors are shown as a toast with the given message.
        SecureKeyboardUtil.showToast(getContext(), message);
    }

    @Override
    public void showAddedCardInfo(BaseCardInfo cardInfo) {
        // Presenter callback for a card that is already added; it opens that card's swipe detail
        // page.
        LogPayChange.info(TAG, "jumpToSwipeCard", false);
        PaychangeJumpPageUtil.getInstance().jumpToCardDetailSwipe(getActivity(), cardInfo);
    }
}
