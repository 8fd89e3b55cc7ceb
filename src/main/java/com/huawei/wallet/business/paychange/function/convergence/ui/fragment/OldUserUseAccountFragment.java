/*
 * Builds the screen for an existing user who holds only a payment account at one bank: a
 * total-balance row with a hide/show eye, a bill area or a lite-card guide, an icon menu and a
 * two-column product grid, plus an authorization dialog. newInstance stores the bank id and two
 * lite-card flags, onCreate reads them back, and initViews then picks which child fragments and
 * containers to show. The product grid is filled once three view-model results have each completed
 * their bit of a MultiCondition. The hide state (mIsHideInfo) is kept in step with
 * MergeBalanceEyeUtil and with the bill fragment's desensitized flag. mIsSigned stops the
 * authorization dialog from being offered again, and mIsPaused makes onResume rebuild the views.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.base.fragment.AbsBillInfoFragment;
import com.huawei.wallet.business.financialcommon.api.base.fragment.CommonIconPageFragment;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.eventbus.LiteCardUpdateEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.convergence.bean.AdapterProductBean;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceProductViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.adapter.BankProductNoCheckAdapter;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.ProductView;
import com.huawei.wallet.business.paychange.function.convergence.ui.widget.SpaceItemDecorationView;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.MultiBankAccountListActivity;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老用户只有支付账户的交互页面
 */
public class OldUserUseAccountFragment extends Fragment implements View.OnClickListener,
        AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {

    /**
     * TAG
     */
    public static final String TAG = OldUserUseAccountFragment.class.getSimpleName();

    /**
     * flag for FLAG_BANK_INFO
     */
    public static final int FLAG_BANK_INFO = 1;

    /**
     * flag for FLAG_LOAN_REPAY
     */
    public static final int FLAG_LOAN_REPAY = 1 << 1;

    /**
     * flag for FLAG_PRODUCT
     */
    public static final int FLAG_PRODUCT = 1 << 2;

    /**
     * bank id
     */
    public String mBankId;

    /**
     * isOpenedLiteCard
     */
    public boolean mIsOpenedLiteCard = false;

    /**
     * isSupportOpenLiteCard
     */
    public boolean mIsSupportOpenLiteCard = false;

    /**
     * authorizedDialog
     */
    public AuthorizedFragmentDialog mAuthorizedDialog;

    /**
     * isHideInfo
     */
    public boolean mIsHideInfo = true;

    /**
     * Balance last read by showAccountBalance; refreshEyeIcon shows this cached value when the
     * balance is unhidden, without reading the account again.
     */
    public String totalBalance;

    /**
     * productType
     */
    public AdapterProductBean mAdapterProductBean = new AdapterProductBean();

    /**
     * productViewModel
     * 获取入口数据并提供按钮类型
     */
    public ConvergenceProductViewModel mProductViewModel;

    /**
     * productAdapter
     */
    public BankProductNoCheckAdapter mProductAdapter;

    /**
     * authViewModel
     */
    public ConvergenceAuthViewModel mAuthViewModel;

    /**
     * multiCondition
     */
    public MultiCondition mMultiCondition;

    /**
     * rootView
     */
    public View mRootView;

    /**
     * Obtained from FinancialRouter on the first showBillInfoFragment call and reused after that;
     * its desensitized flag mirrors the eye state.
     */
    public AbsBillInfoFragment mBillInfoFragment;

    /**
     * openLiteCardFragment
     */
    public GuideOpenLiteCardFragment mOpenLiteCardFragment;

    /**
     * isPaused
     */
    public boolean mIsPaused = false;

    /**
     * isSigned
     */
    public boolean mIsSigned = false;

    /**
     * Icon page shown when the lite card is opened; it is created only once, because
     * showIconPageFragment returns early when it is already set.
     */
    public CommonIconPageFragment mIconPageFragment;

    /**
     * Icon menu used when the lite card is not opened; like the icon page, it is created only
     * once.
     */
    public IconMenuFragment mIconMenuFragment;

    /**
     * Text view for the balance, which shows either totalBalance or the six-asterisk mask.
     */
    public TextView mTotalAssertsView;

    /**
     * Eye icon whose image, tint and content description follow mIsHideInfo.
     */
    public ImageView mHideEyeView;

    /**
     * Container that holds either the bill fragment or the open-lite-card guide, depending on
     * mIsOpenedLiteCard.
     */
    public FrameLayout mBillInfoContainerView;

    /**
     * Set in onAttach; used for preferences, theme checks and router lookups.
     */
    public Context mContext;

    /**
     * Grid is looked up and configured only once, so rebuilds through initViews do not add a
     * second item decoration.
     */
    public ProductView mProductRecycleView;

    /**
     * newInstance
     *
     * @param bankId                 bankId
     * @param isOpenedLiteCard       is opened liteCard
     * @param isSupportOpenLiteCard  is support open liteCard
     */
    public static OldUserUseAccountFragment newInstance(String bankId,boolean isOpenedLiteCard,boolean isSupportOpenLiteCard) {
        // The three keys must match the ones onCreate reads back through SafeBundle.
        Bundle bundle = new Bundle();
        bundle.putString("key_bank_id", bankId);
        bundle.putBoolean("key_is_opened_lite_card", isOpenedLiteCard);
        bundle.putBoolean("key_is_support_open_lite_card", isSupportOpenLiteCard);
        OldUserUseAccountFragment oldUserUseFragment = new OldUserUseAccountFragment();
        oldUserUseFragment.setArguments(bundle);
        return oldUserUseFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Keeps the attached context in mContext, which later code uses in place of getContext().
        LogC.debugWithFlag(TAG, "onAttach", false);
        super.onAttach(context);
        mContext = context;
    }

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before initData and before super.onCreate, so the view models are
        // created after mBankId is known.
        LogC.debugWithFlag(TAG, "onCreate", false);
        if (getArguments() != null) {
            SafeBundle bundle = new SafeBundle(getArguments());
            mBankId = bundle.getString("key_bank_id");
            // The opened flag is true if either the saved lite-card state or the argument says so;
            // for example, argument false but PayChangeLiteUtil true gives true.
            mIsOpenedLiteCard = PayChangeLiteUtil.isOpenCardLite(mBankId) || bundle.getBoolean("key_is_opened_lite_card");
            mIsSupportOpenLiteCard = bundle.getBoolean("key_is_support_open_lite_card");
            LogC.infoWithFlag(TAG,"onCreate, bankId = " + mBankId + ", isOpenedLiteCard = " + mIsOpenedLiteCard + ", isSupportOpenLiteCard = " + mIsSupportOpenLiteCard,false);

        }
        initData();
        // Registration here is paired with the unregister in onDestroy, so updateBillInfo receives
        // events across view rebuilds.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogC.debugWithFlag(TAG, "initData, for bank id = " + mBankId, false);
        // The null checks keep the existing view models if initData runs again; ViewModelProvider
        // scoped to this fragment would return the same instances anyway.
        if (mProductViewModel == null) {
            mProductViewModel = new ViewModelProvider(this).get(ConvergenceProductViewModel.class);
        }
        if (mAuthViewModel == null) {
            mAuthViewModel = new ViewModelProvider(this).get(ConvergenceAuthViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreateView", false);
        // Inflated without a parent; onViewCreated receives this view and stores it as mRootView.
        return inflater.inflate(R.layout.paychange_convergence_olduser_use_account, null);
    }

    @HAInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onViewCreated", false);
        // mRootView must be set before initAuthView, which returns early when it is null.
        mRootView = view;
        initViews(mRootView);
        initAuthView();
        FragmentInstrumentation.onViewCreatedByFragment(this,view,savedInstanceState);
    }

    /**
     * Order matters: initTotalAssetsView reads the stored hide state into mIsHideInfo, and
     * onHiddenChanged relies on that value right after this call.
     */
    private void initViews(View view) {
        initIconContainer(view);
        initBillInfoView(view);
        initTotalAssetsView(view);
        initProductList(view);
    }
    /**
     * initBillInfoView
     *
     * @param rootView rootView
     */
    public final void initBillInfoView(View rootView) {
        mBillInfoContainerView = rootView.findViewById(R.id.bill_info_container);
        // With the lite card opened the bill fragment fills the container; otherwise the guide
        // path decides whether the container is visible at all.
        if (mIsOpenedLiteCard) {
            mBillInfoContainerView.setVisibility(View.VISIBLE);
            showBillInfoFragment();
        } else {
            showOpenLiteCardGuide(mBillInfoContainerView);
        }
    }

    public final void initIconContainer(View view) {
        FrameLayout iconContainer = view.findViewById(R.id.paychange_convergence_icon_container);
        FrameLayout iconBaseContainer = view.findViewById(R.id.paychange_convergence_icon_base_container);
        // Exactly one of the two icon containers is visible: the icon page for opened lite-card
        // users and the icon menu for everyone else.
        if (mIsOpenedLiteCard) {
            showIconPageFragment(view);
            iconContainer.setVisibility(View.VISIBLE);
            iconBaseContainer.setVisibility(View.GONE);
        } else {
            showIconMenuFragment(view);
            iconContainer.setVisibility(View.GONE);
            iconBaseContainer.setVisibility(View.VISIBLE);
        }
    }

    @HAInstrumented
    @Override
    public void onResume() {
        LogC.debugWithFlag(TAG, "onResume", false);
        super.onResume();
        // Views are rebuilt only after a pause; the flag is cleared only when a root view exists,
        // so a later resume retries the rebuild.
        if (mIsPaused) {
            if (mRootView != null) {
                initViews(mRootView);
                mIsPaused = false;
            }
        }
        // The authorization check runs on every resume; showAuthDialog itself stops once mIsSigned
        // is true or a dialog is already showing.
        initAuthView();
        FragmentInstrumentation.onResumeByFragment(this);
    }
    /**
     *  initAuthView
     */
    private void initAuthView() {
        if (mRootView == null) {
            LogPayChange.logDebug(TAG, "initAuthView rootView is null", false);
            return;
        }
        // Posting delays showAuthDialog until the view has been laid out, so the
        // getLocalVisibleRect check inside it sees real bounds.
        mRootView.post(this::showAuthDialog);
    }


    /**
     * 设置产品列表
     *
     * @param bankProductList 产品列表
     */
    public final void setBankProducts(List<BankFlagInfo> bankProductList) {
        // An empty or null list leaves the adapter and MultiCondition unchanged; initProductList
        // hides the grid in that case anyway.
        if (ListUtils.isEmpty(bankProductList)) {
            LogPayChange.logWarn(TAG, "bankProductList is empty", false);
            return;
        }
        observeViewModels();
        mProductAdapter.setBankFlagInfos(bankProductList);
        //待获取数据完成后执行回调，刷新适配器
        mMultiCondition = new MultiCondition(FLAG_BANK_INFO | FLAG_LOAN_REPAY | FLAG_PRODUCT, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogPayChange.logWarn(TAG, "refresh mMultiCondition", false);
                // The callback switches to the UI thread before touching the adapter; it passes
                // the shared mAdapterProductBean, which the three handlers have filled in.
                getActivity().runOnUiThread(this::applyAdapterUpdate);
            }

            public final void applyAdapterUpdate() {
                mProductAdapter.setAdapterProductBean(mAdapterProductBean);
            }
        });
    }

    public void observeViewModels() {
        // Each LiveData is tied to one handler; the three queries below supply the values those
        // handlers receive.
        mProductViewModel.getSignStatusLiveData().observe(getViewLifecycleOwner(), this::onBankInfoChanged);
        mProductViewModel.getLoanRepayLiveData().observe(getViewLifecycleOwner(), this::onLoanRepayChanged);
        mProductViewModel.getForwordUrlLiveData().observe(getViewLifecycleOwner(), this::onProductChanged);
        mProductViewModel.queryLoanAccount(mContext,mBankId);
        mProductViewModel.checkLoanRepayNextPlan(mContext, mBankId);
        mProductViewModel.queryLoanUrl();
    }

    public final void onBankInfoChanged(String productType) {
        // The value is stored even when no MultiCondition exists yet; in that case no bit is
        // completed.
        mAdapterProductBean.setProductType(productType);
        if (mMultiCondition != null) {
            mMultiCondition.completeTask(FLAG_BANK_INFO);
        }
    }

    /**
     * onLoanRepayChanged
     *
     * @param queryResponse queryResponse
     */
    public final void onLoanRepayChanged(CoinLoanRepayNextplanQueryResponse queryResponse) {
        // Stores the next repayment plan in the shared bean; it reports bit 2 (FLAG_LOAN_REPAY).
        mAdapterProductBean.setLoanRepayNextPlan(queryResponse);
        if (mMultiCondition != null) {
            mMultiCondition.completeTask(FLAG_LOAN_REPAY);
        }
    }

    public final void onProductChanged(String productCode) {
        // Stores the product code in the shared bean; it reports bit 4 (FLAG_PRODUCT).
        mAdapterProductBean.setProductCode(productCode);
        if (mMultiCondition != null) {
            mMultiCondition.completeTask(FLAG_PRODUCT);
        }
    }

    public final void showBillInfoFragment() {
        // The cast requires the router entry for this key to return an AbsBillInfoFragment.
        if (mBillInfoFragment == null) {
            mBillInfoFragment = (AbsBillInfoFragment) FinancialRouter.getInstance(mContext).getFragment("get_fragment_key_lite_repay_notice");
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.bill_info_container, mBillInfoFragment);
        // The replace runs on every call with the same instance; commitAllowingStateLoss does not
        // throw if the state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }


    public final void showIconPageFragment(View rootView) {
        // Guard keeps repeated initViews calls from replacing the icon page again.
        if (mIconPageFragment != null) {
            return;
        }
        // The "LITE" and "3" arguments are passed as they stand, together with the router's icon
        // page parameters.
        mIconPageFragment = CommonIconPageFragment.newInstance("LITE", "3", FinancialRouter.getInstance(mContext).getIconPageParams());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.paychange_convergence_icon_container, mIconPageFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void showOpenLiteCardGuide(FrameLayout iconParentContainer) {
        // Without lite-card support the whole bill container is hidden and no guide is created.
        if (!mIsSupportOpenLiteCard) {
            iconParentContainer.setVisibility(View.GONE);
            return;
        } else {
            iconParentContainer.setVisibility(View.VISIBLE);
        }

        // When the guide already exists, only the visibility above changes.
        if (mOpenLiteCardFragment != null) {
            return;
        }

        // A stored value of "1" skips the guide; the container has already been made visible
        // above, so it stays visible but empty.
        String userIsOpenStatus =  MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getDecryptedString("CGB", "paychange_user_select_open_lite", "");
        if (TextUtils.equals(userIsOpenStatus, "1")) {
            LogPayChange.logWarn(TAG, "user is select need not to show openLiteCard", false);
            return;
        }

        mOpenLiteCardFragment = new GuideOpenLiteCardFragment();
        Bundle bundle =new Bundle();
        bundle.putString("key_bank_id",mBankId);
        mOpenLiteCardFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The guide goes into bill_info_container, the same container the bill fragment uses.
        fragmentTransaction.replace(R.id.bill_info_container, mOpenLiteCardFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void showIconMenuFragment(View rootView) {
        // Created once; the bank id is passed to it as an argument.
        if (mIconMenuFragment != null) {
            return;
        }
        mIconMenuFragment = new IconMenuFragment();
        Bundle bundle =new Bundle();
        bundle.putString("key_bank_id",mBankId);
        mIconMenuFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.paychange_convergence_icon_base_container, mIconMenuFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * initProductList
     *
     * @param rootView rootView
     */
    public final void initProductList(View rootView) {
        if (mProductRecycleView == null) {
            mProductRecycleView = rootView.findViewById(R.id.product_recycle_view_old);
            // Two columns, vertical, with 8 and 8 passed as spacing to the decoration.
            mProductRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
            mProductRecycleView.addItemDecoration(new SpaceItemDecorationView(getContext(), 8, 8));
        }

        // The adapter is built once with the activity and bank id; later calls only feed it new
        // data through setBankProducts.
        if (mProductAdapter == null) {
            mProductAdapter = new BankProductNoCheckAdapter(getActivity(),mBankId);
            mProductRecycleView.setAdapter(mProductAdapter);
        }

        // Starts from the bank's supported product flags, then drops lite-card entries, which this
        // screen does not show as products.
        List<BankFlagInfo> bankFlagInfoList = PayChangeCommonUtil.filterSupportedProducts(IsSupportUtil.getBankFlagInfos(mBankId));
        if (!ListUtils.isEmpty(bankFlagInfoList)) {
            //过滤掉liteCard
            bankFlagInfoList.removeIf((info) -> isLiteCardFlag(info));
        }

        // For example, if the only supported flag has the key isSupportCardLite, it is removed,
        // the list becomes empty and the grid is hidden.
        if (ListUtils.isEmpty(bankFlagInfoList)) {
            mProductRecycleView.setVisibility(View.GONE);
        } else {
            setBankProducts(bankFlagInfoList);
            mProductRecycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored hide state into mIsHideInfo and sets the eye icon to match, using a
     * separate icon set for the dark theme.
     */
    public final void initTotalAssetsView(View rootView){
        RelativeLayout totalAssetsLayout = rootView.findViewById(R.id.paychange_convergence_total_asserts_layout);
        totalAssetsLayout.setVisibility(View.VISIBLE);
        totalAssetsLayout.setOnClickListener(this);
        mTotalAssertsView = rootView.findViewById(R.id.convergence_total_assets_description);
        mHideEyeView = rootView.findViewById(R.id.convergence_bank_hide_eye);
        mIsHideInfo = MergeBalanceEyeUtil.isMergeBalanceHide(mContext);
        if (ThemeUtil.isDarkTheme(mContext)) {
            LogPayChange.logDebug(TAG, "initTotalAssertsView isHideInfo is " + mIsHideInfo, false);
            mHideEyeView.setImageResource(mIsHideInfo ? R.drawable.paychange_icon_close_eye : R.drawable.paychange_icon_open_eye);
        } else {
            mHideEyeView.setImageResource(mIsHideInfo ? R.drawable.paychange_black_close_eye : R.drawable.paychange_black_open_eye);
        }

        // The description is chosen opposite to the icon: hidden uses the visiable string and
        // shown uses the invisiable string.
        if (mIsHideInfo) {
            mHideEyeView.setContentDescription(getString(R.string.paychange_eye_visiable));
        } else {
            mHideEyeView.setContentDescription(getString(R.string.paychange_eye_invisiable));
        }
        mHideEyeView.setOnClickListener(this);

        // The balance text is set after mIsHideInfo is refreshed, so the mask matches the icon.
        showAccountBalance();
    }

    private void showAccountBalance(){
        if (mTotalAssertsView == null) {
            LogPayChange.logWarn(TAG, "totalAssert view is null", false);
            return;
        }
        // Reads the balance for mBankId from the account manager and stores it in totalBalance.
        totalBalance = MultiPayChangeAccountManage.getInstance().getAvailableBalance(mBankId);
        LogPayChange.logWarn(TAG, "showAccountBalance isHideInfo is " + mIsHideInfo, false);
        // When hidden, the text view shows the six-asterisk string and the cached totalBalance is
        // not displayed.
        mTotalAssertsView.setText(mIsHideInfo ? getString(R.string.paychange_six_asterisk) : totalBalance);
    }

    /**
     * hide or show balance
     */
    public final void refreshEyeIcon() {
        // Re-reads the stored state, so callers must write MergeBalanceEyeUtil first; onClick and
        // clickOkButton both do this.
        mIsHideInfo = MergeBalanceEyeUtil.isMergeBalanceHide(mContext);
        if (mIsHideInfo) {
            if (ThemeUtil.isDarkTheme(mContext)) {
                mHideEyeView.setImageResource(R.drawable.paychange_icon_close_eye);
            } else {
                mHideEyeView.setImageResource(R.drawable.paychange_black_close_eye);
            }
            mTotalAssertsView.setText(getResources().getString(R.string.paychange_six_asterisk));
        } else {
            if (ThemeUtil.isDarkTheme(mContext)) {
                mHideEyeView.setImageResource(R.drawable.paychange_icon_open_eye);
            } else {
                mHideEyeView.setImageResource(R.drawable.paychange_black_open_eye);
            }
            // Reuses the balance cached by showAccountBalance rather than querying again.
            mTotalAssertsView.setText(totalBalance);
        }
        // The tint uses BaseActionBarUtil's theme check, while the icon choice above uses
        // ThemeUtil.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            GlideUtils.tintImageView(mHideEyeView, Color.WHITE);
        } else {
            GlideUtils.tintImageView(mHideEyeView, Color.BLACK);
        }

        if (mIsHideInfo) {
            mHideEyeView.setContentDescription(getString(R.string.paychange_eye_visiable));
        } else {
            mHideEyeView.setContentDescription(getString(R.string.paychange_eye_invisiable));
        }

    }

    /**
     * isLiteCardFlag
     *
     * @param bankFlagInfo bankFlagInfo
     */
    public static boolean isLiteCardFlag(BankFlagInfo bankFlagInfo) {
        // Matches only on the flag key; TextUtils.equals also handles a null key.
        return TextUtils.equals(bankFlagInfo.getKey(), "isSupportCardLite");
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogC.debugWithFlag(TAG, "onHiddenChanged " + hidden, false);
        super.onHiddenChanged(hidden);
        // Showing the fragment again rebuilds the views, which also re-reads mIsHideInfo from
        // storage.
        if (!hidden) {
            if (mRootView != null) {
                initViews(mRootView);
            }
        }

        // Runs on both hide and show, and pushes the current hide state to the bill fragment.
        if (mBillInfoFragment != null) {
            LogC.debugWithFlag(TAG, "onHiddenChanged isHideInfo is " + hidden, false);
            mBillInfoFragment.setDesensitized(mIsHideInfo);
        }

        // The authorization check runs only when the fragment becomes visible.
        if (!hidden) {
            initAuthView();
        }
        FragmentInstrumentation.onHiddenChangedByFragment(this,hidden);

    }

    @HAInstrumented
    @Override
    public void onPause() {
        LogC.debugWithFlag(TAG, "onPause", false);
        super.onPause();
        // Read by onResume to decide whether to rebuild the views.
        mIsPaused = true;
        FragmentInstrumentation.onPauseByFragment(this);
    }

    /**
     * onDetach
     */
    @Override
    public void onDetach() {
        LogC.debugWithFlag(TAG, "onDetach", false);
        super.onDetach();
        // The dialog is dismissed and dropped, so the next showAuthDialog builds a new one for the
        // new activity.
        if (mAuthorizedDialog != null) {
            if (mAuthorizedDialog.isDialogShowing()) {
                mAuthorizedDialog.dismissDialog();
            }
            mAuthorizedDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickCancelButton() {
        // Cancelling leaves mIsSigned false, so the dialog can be offered again on the next resume
        // or show, and the user is sent to the bank card page.
        if (mAuthorizedDialog != null) {
            mAuthorizedDialog.dismissDialog();
        }
        PaychangeJumpPageUtil.getInstance().jumpToBankCardFragment(getActivity());
    }

    @Override
    public void clickOkButton() {
        if (mAuthViewModel != null) {
            // Starts the sign query, then unmasks the bill and the balance by storing false before
            // refreshEyeIcon re-reads that value.
            mAuthViewModel.queryAuthSign(getContext(), mBankId);
        }
        if(mBillInfoFragment!=null){
            mBillInfoFragment.setDesensitized(false);
        }
        MergeBalanceEyeUtil.setMergeBalanceHideState(mContext,false);
        refreshEyeIcon();
        // Marks the user as signed so that showAuthDialog returns early from now on.
        mIsSigned = true;
    }

    public final void showAuthDialog() {
        // Skips the dialog when one is already on screen or the user has been treated as signed.
        if ((mAuthorizedDialog != null && mAuthorizedDialog.isDialogShowing()) || mIsSigned) {
            LogPayChange.logInfo(TAG, "the user had signed...", false);
            return;
        }

        // The posted runnable may run after the fragment has left its activity, so this check
        // keeps it from using the activity or view lifecycle.
        if (isDetached() || !isAdded()) {
            LogPayChange.logDebug(TAG, "initAuthView isDetached " + isDetached() + " isAdded " + isAdded(), false);
            return;
        }

        Rect rect = new Rect();
        // The dialog is prepared only when some part of the root view is visible on screen; it is
        // shown later, by handleAuthBankQuery.
        if (mRootView.getLocalVisibleRect(rect)) {
            mAuthorizedDialog = new AuthorizedFragmentDialog(getActivity(), mBankId);
            mAuthorizedDialog.setAuthorizedDialogOnClickListener(this);
            // The query result is delivered to handleAuthBankQuery, which decides whether to show
            // the dialog.
            mAuthViewModel.getUnAuthBankLiveData().observe(getViewLifecycleOwner(), this::handleAuthBankQuery);
            mAuthViewModel.queryAuthBank(mContext);
        }
    }

    /**
     * handleAuthBankQuery
     *
     * @param unAuthBankQueryResponse unAuthBankQueryResponse
     */
    private void handleAuthBankQuery(UnAuthBankQueryResponse unAuthBankQueryResponse) {
        // An isShow of "true" masks the bill fragment even when the dialog ends up not shown.
        String isShow = unAuthBankQueryResponse.getIsShow();
        if (mBillInfoFragment != null && TextUtils.equals(isShow, "true")) {
            mBillInfoFragment.setDesensitized(true);
        }
        // With no unauthorized banks listed, the user is treated as signed and the dialog is never
        // shown.
        if (ListUtils.isEmpty(unAuthBankQueryResponse.getCoinBankBeans())) {
            LogPayChange.logWarn(TAG, "CoinBankBeans is null", false);
            mIsSigned = true;
            return;
        }
        // The dialog is shown only when isShow is "true" and this bank appears in the list; for
        // example, banks A and B listed with mBankId B shows it, and mIsSigned stays false.
        if (TextUtils.equals(isShow, "true")) {
            for (CoinBankBean coinBankBean : unAuthBankQueryResponse.getCoinBankBeans()) {
                if (TextUtils.equals(coinBankBean.getBankId(), mBankId)) {
                    mAuthorizedDialog.show();
                    return;
                }
            }

        }
        // Every other outcome, such as isShow "false" or this bank not listed, is treated as
        // signed.
        mIsSigned = true;
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this,isVisibleToUser);
    }

    /**
     * Runs on the main thread, so the bill fragment can update its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBillInfo(LiteCardUpdateEvent event) {
        if (event == null) {
            return;
        }
        LiteCardUpdateEvent.EventResult result = event.getResult();
        LogPayChange.logWarn(TAG, "receive LiteCardUpdateEvent...|result: " + result, false);
        // Only a successful repayment or installment triggers a refresh; any other result is
        // ignored.
        if (result != LiteCardUpdateEvent.EventResult.REPAY_SUCCESS && result != LiteCardUpdateEvent.EventResult.INSTALLMENT_SUCCESS) {
            return;
        }
        if (mBillInfoFragment == null) {
            LogPayChange.logDebug(TAG, "mBillInfoFragment is null...", false);
            return;
        }
        // The bill is queried again with a new default BillQueryParameter.
        BillQueryParameter billQueryParameter = new BillQueryParameter();
        mBillInfoFragment.queryBillInfo(billQueryParameter);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // A repeated click is still reported to the click instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.convergence_bank_hide_eye) {
            LogPayChange.logWarn(TAG, "click bank isHideInfo is " + mIsHideInfo, false);
            // Stores the opposite state first; for example, mIsHideInfo true stores false, unmasks
            // the bill and lets refreshEyeIcon show totalBalance.
            MergeBalanceEyeUtil.setMergeBalanceHideState(mContext, !mIsHideInfo);
            //同步账单信息的脱敏状态
            if (mBillInfoFragment != null) {
                mBillInfoFragment.setDesensitized(!mIsHideInfo);
            }
            refreshEyeIcon();
        } else if (viewId == R.id.paychange_convergence_total_asserts_layout) {
            LogPayChange.logWarn(TAG, "onClick total assert", false);
            SafeIntent detailIntent = new SafeIntent(new Intent());
            detailIntent.putExtra("bankId", mBankId);
            detailIntent.putExtra("isSingleBank", true);
            detailIntent.setClass(view.getContext(), MultiBankAccountListActivity.class);
            // The source extra is LITE when the lite card is opened and COIN otherwise;
            // isSingleBank limits the account list to this bank.
            CoinConstants.SignSource accountType = mIsOpenedLiteCard ? CoinConstants.SignSource.LITE : CoinConstants.SignSource.COIN;
            detailIntent.putExtra("TheComingSource", accountType.value);
            SafeStartActivityUtil.startContextActivity(getContext(), detailIntent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
