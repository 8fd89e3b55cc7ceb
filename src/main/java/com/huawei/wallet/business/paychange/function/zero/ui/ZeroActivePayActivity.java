/*
 * Runs a payment screen for a pre-charge order and keeps swapping one ScrollView container between
 * an account-exception view, an order view and a no-network view. Input comes one of two ways: a
 * PrechargeOrder parcel in the launching intent, or query parameters of the intent's data URI,
 * which are copied into a PrechargeOrderReq. From that input it fixes the bank id and the report
 * parameters, which every view and dialog created afterwards receives. init must run initView,
 * then handleIntent, then setupAuthDialog, because the auth dialog setup needs the view model and
 * bank id that handleIntent prepares. Presenter callbacks, alert-dialog clicks and activity
 * results are turned into presenter calls such as the real-name check, face verification,
 * withdrawal or account cancellation.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.zero.model.OrderVmallProductInfo;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrderReq;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroProductSettingPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroTransitPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroBuyPayPrechargeView;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroNoNetView;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroPayChangeAccountExceptionView;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.util.KeyguardUtil;

/**
 * Zero active pay
 */
public class ZeroActivePayActivity extends BaseMvpActivity implements ZeroContract.IZeroView, ZeroContract.IZeroProductSetView,
        CommonPopupWindow.CommonPopupWinCallBack, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener
{
    public static final String TAG = "ZeroActivePayActivity";

    /**
     * Query key for the merchant number in the scheme URI; the other scheme keys are written
     * inline in handleSchemeIntent and parseSchemeParams.
     */
    private static final String SCHEME_DATA_KEY_MERCHANT_NO = "merchantNo";

    /**
     * Handles the real-name check, face verification, bond status, withdrawal and cancellation
     * calls; addPresenters creates it only if it is still null.
     */
    public ZeroTransitPresenterImpl mPayChangeAccountPresenter = null;

    public ZeroProductSettingPresenterImpl mProductPresenter = null;

    public ScrollView mContainer;

    public ZeroPayChangeAccountExceptionView mLayoutExceptionView;

    public ZeroBuyPayPrechargeView mLayoutPayPrechargeView;

    public PopupMenu mMenuPopup;

    /**
     * Holds the last hint message passed to showPayChangeTip, which the exception view then
     * displays.
     */
    public String mAlertDialogTag;

    /**
     * Order id sent along with face verification results; showOrder sets it, and so does onCreate
     * when it restores an order.
     */
    public String mTmpOrderId;

    /**
     * Written by setPayButtonEnabled and read back by isPayChangeEnabled; when true, onResume also
     * re-runs the real-name check, but only while the network is connected.
     */
    public boolean mIsForceRefresh = false;

    public PrechargeOrderReq mPrechargeOrderReq;

    public PrechargeOrder mPrechargeOrder = null;

    public ZeroBuyReportParams mZeroBuyReportParams = null;

    /**
     * Comes from the order parcel, or from the scheme "bankId" parameter with a fixed default; it
     * selects the auth dialog, the FAQ page and what the views show.
     */
    public String mBankId;

    public ConvergenceAuthViewModel mConvergenceAuthViewModel;

    public AuthorizedFragmentDialog mAuthorizedDialog;

    /**
     * True when the order arrived as an intent parcel and false on the scheme path; presenters
     * read it through isCountDownRunning.
     */
    public boolean mShowCountDownRunning = false;
    
    /**
     * Set only from saved instance state in this class; when it is true and the intent carries an
     * order, the report source becomes "3".
     */
    public boolean mIsFromDialog = false;
    private static final String IS_FROM_DIALOG = "isFromDialog";

    @Override
    public PrechargeOrderReq getPrechargeOrderReq(){
        return mPrechargeOrderReq;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_zero_active_pay;
    }
    
    @Override
    public String getPrefixTag() {
        return TAG;
    }
    
    @Override
    public Activity getActivity() {
        return this;
    }
    
    @Override
    public void setPayButtonEnabled(boolean hasEnabled) {
        // Saves the flag so the check can be repeated when the screen becomes visible again.
        mIsForceRefresh = hasEnabled;
    }
    
    @Override
    public void init() {
        LogPayChange.logWarn(TAG, "init:", false);
        // initView must come first so that mContainer exists before any view swap. handleIntent
        // must come before setupAuthDialog, which uses both the view model and mBankId.
        initView();
        handleIntent();
        setupAuthDialog();

        KeyguardUtil.beginWakeLock(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPayChange.logWarn(TAG, "onResume isForceRefresh = " + mIsForceRefresh + " networkAvailable = " + networkConnected, false);
        // Both conditions are needed, so a return to the screen while offline leaves the current
        // content alone.
        if (mIsForceRefresh && networkConnected) {
            mPayChangeAccountPresenter.checkRealName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The restore happens before super.onCreate, so the base class's setup already sees the
        // restored order and order id.
        if (savedInstanceState != null) {
            mPrechargeOrder = savedInstanceState.getParcelable("prechargeOrder");
            mIsFromDialog = savedInstanceState.getBoolean(IS_FROM_DIALOG, false);
            if(mPrechargeOrder != null) {
                mTmpOrderId = mPrechargeOrder.getOrderId();
                LogPayChange.logWarn(TAG, "onCreate orderId is empty = " + TextUtils.isEmpty(mTmpOrderId), false);
            }
            LogPayChange.logWarn(TAG, "onCreate prechargeOrder is null = " + (mPrechargeOrder == null), false);
        }
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate", false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The dialog flag is saved only together with an order, so without one it falls back to
        // false after recreation.
        if (mPrechargeOrder != null) {
            savedInstanceState.putParcelable("prechargeOrder", mPrechargeOrder);
            savedInstanceState.putBoolean(IS_FROM_DIALOG, mIsFromDialog);
            LogPayChange.logWarn(TAG, "onSaveInstanceState", false);
        } else {
            LogPayChange.logDebug(TAG, "onSaveInstanceState prechargeOrder is null", false);
        }
    }

    @Override
    public void addPresenters() {
        LogPayChange.logWarn(TAG, "addPresenters:", false);
        // The null checks let repeated calls reuse the same presenter instances instead of
        // creating new ones.
        if(mPayChangeAccountPresenter == null) {
            mPayChangeAccountPresenter = new ZeroTransitPresenterImpl(getPrefixTag());
        }

        if(mProductPresenter == null) {
            mProductPresenter = new ZeroProductSettingPresenterImpl(getPrefixTag());
        }
        addPresenter(mProductPresenter);
        addPresenter(mPayChangeAccountPresenter);
    }

    @Override
    public void onNetworkConnected() {
        LogPayChange.logWarn(TAG, "onNetworkConnected", false);
        networkConnected = true;
        refreshNetworkView();
    }

    @Override
    public void onNetworkDisconnected() {
        LogPayChange.logWarn(TAG, "onNetworkDisconnected", false);
        networkConnected = false;
        refreshNetworkView();
    }

    private void refreshNetworkView() {
        LogPayChange.logWarn(TAG, "showNoNetView networkAvailable = " + networkConnected, false);
        // When online the order of preference is exception view, then order view; if neither has
        // been built yet, the real-name check starts and its callback chooses the view.
        if (networkConnected) {
            if (mLayoutExceptionView != null) {
                LogPayChange.logWarn(TAG, "showNoNetView mLayoutExceptionView", false);
                mContainer.removeAllViews();
                mContainer.addView(mLayoutExceptionView);
            } else if (mLayoutPayPrechargeView != null) {
                LogPayChange.logWarn(TAG, "showNoNetView mLayoutPayPrechargeView", false);
                mContainer.removeAllViews();
                mContainer.addView(mLayoutPayPrechargeView);
            }  else {
                LogPayChange.logWarn(TAG, "showNoNetView toSignZeroActive", false);
                mPayChangeAccountPresenter.checkRealName();
            }
        } else {
            // A new no-network view is created on each disconnect and replaces whatever the
            // container held.
            setTitle(R.string.paychange_zero_sign_title);
            mContainer.removeAllViews();
            final ZeroNoNetView noNetworkView = new ZeroNoNetView(mContext);
            mContainer.addView(noNetworkView);
        }
    }
    
    public final void handleSchemeIntent(SafeIntent safeIntent) {
        // Without a data URI no request can be built, so the screen closes and mPrechargeOrderReq
        // stays as it was.
        Uri data = safeIntent.getData();
        if (data == null) {
            LogPayChange.logDebug(TAG, "getSchemeParameter is illegal next finish act", false);
            finish();
            return;
        }

        // Each field is read from the URI query by its key through ZeroUtil.getQueryParameter; the
        // remaining fields are filled in by parseSchemeParams.
        mPrechargeOrderReq = new PrechargeOrderReq();
        LogPayChange.logWarn(TAG, "handleIntent|getSchemeParameter", false);
        mPrechargeOrderReq.setMerOrderId(ZeroUtil.getQueryParameter(data, "merOrderId"));
        mPrechargeOrderReq.setMerchantNo(ZeroUtil.getQueryParameter(data, SCHEME_DATA_KEY_MERCHANT_NO));
        mPrechargeOrderReq.setMerchantName(ZeroUtil.getQueryParameter(data, "merchantName"));
        mPrechargeOrderReq.setPrechargeAmt(ZeroUtil.getQueryParameter(data, "prechargeAmt"));
        String productPrice = ZeroUtil.getQueryParameter(data, "productPrice");
        mPrechargeOrderReq.setProductPrice(productPrice);
        mPrechargeOrderReq.setColor(ZeroUtil.getQueryParameter(data, "color"));
        mPrechargeOrderReq.setCurrency(ZeroUtil.getQueryParameter(data, "currency"));
        mPrechargeOrderReq.setLockPeriod(ZeroUtil.getQueryParameter(data, "lockPeriod"));
        String productName = ZeroUtil.getQueryParameter(data, "productName");
        mPrechargeOrderReq.setProductName(productName);
        mPrechargeOrderReq.setProductId(ZeroUtil.getQueryParameter(data, "productId"));
        mPrechargeOrderReq.setSignType(ZeroUtil.getQueryParameter(data, "signType"));
        mPrechargeOrderReq.setSign(ZeroUtil.getQueryParameter(data, "sign"));
        parseSchemeParams(mPrechargeOrderReq, data);
    }

    public final void parseSchemeParams(PrechargeOrderReq prechargeOrderReq, Uri data) {
        // This guard also covers direct calls; a null request or URI closes the activity just as a
        // missing URI does in handleSchemeIntent.
        if (data == null || prechargeOrderReq == null) {
            LogPayChange.logDebug(TAG, "getSchemeParameterHuge is illegal next finish act", false);
            finish();
            return;
        }
        prechargeOrderReq.setProductType(ZeroUtil.getQueryParameter(data, "productType"));
        prechargeOrderReq.setMainChannel(ZeroUtil.getQueryParameter(data, "mainChannel"));
        prechargeOrderReq.setSubChannel(ZeroUtil.getQueryParameter(data, "subChannel"));
        prechargeOrderReq.setSource(ZeroUtil.getQueryParameter(data, "source"));
        prechargeOrderReq.setActivityCode(ZeroUtil.getQueryParameter(data, "activityCode"));
        prechargeOrderReq.setSalePrice(ZeroUtil.getQueryParameter(data, "salePrice"));
        // The report parameters are built only after every request field is set, so they contain
        // the product and channel data, with "1" as the fourth argument; the intent-order path
        // passes "4" instead.
        mZeroBuyReportParams = ZeroReport.createReportParams(TAG, prechargeOrderReq, "", "1", "");

        mBankId = ZeroUtil.getQueryParameter(data, "bankId");
        // An empty or missing bankId falls back to "CGB", so mBankId is never empty on this path
        // before setExtraInfo records it.
        if (TextUtils.isEmpty(mBankId)) {
            mBankId = "CGB";
            LogPayChange.logWarn(TAG, "getSchemeParameter bankId " +  mBankId + " default bank", false);
        }
        mZeroBuyReportParams.setExtraInfo(mBankId);
    }
    
    public final void handleIntent() {
        LogPayChange.logWarn(TAG, "handleIntent start", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The instanceof check rejects both a missing extra and a Parcelable of another type, and
        // in both cases control moves to the scheme URI path.
        Parcelable prechargeOrderParcelable = safeIntent.getParcelableExtra("prechargeOrder");
        if(prechargeOrderParcelable instanceof PrechargeOrder){
            mPrechargeOrder = (PrechargeOrder) prechargeOrderParcelable;
            mBankId = mPrechargeOrder.getBankId();
            mShowCountDownRunning = true;
            // A parcel order overwrites any order restored in onCreate, so the intent's copy wins.
            mZeroBuyReportParams = ZeroReport.createReportParams(TAG, mPrechargeOrder, "", "4", "");
            if(mIsFromDialog && mZeroBuyReportParams != null){
                mZeroBuyReportParams.setSource("3");
            }
        } else {
            handleSchemeIntent(safeIntent);
            mShowCountDownRunning = false;
        }

        // The view model is obtained once through NewInstanceFactory; setupAuthDialog and
        // clickOkButton rely on it not being null.
        if(mConvergenceAuthViewModel == null) {
            mConvergenceAuthViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                    .get(ConvergenceAuthViewModel.class);
        }
        LogPayChange.logWarn(TAG, "handleIntent end", false);
    }

    public final void setupMenu() {
        initPopupMenu();
    }

    private void setupAuthDialog() {
        // The observer is registered before the request is sent, so the response to
        // requestAuthBank reaches handleUnAuthBankResponse.
        mConvergenceAuthViewModel.getUnAuthBankLiveData().observe(this, response -> handleUnAuthBankResponse(response));
        mConvergenceAuthViewModel.requestAuthBank(mContext);

        // If a dialog is already showing it is kept, which avoids replacing a visible dialog; the
        // request above is still sent again.
        if(mAuthorizedDialog != null && mAuthorizedDialog.isDialogShowing()){
            return;
        }
        mAuthorizedDialog = new AuthorizedFragmentDialog(getActivity(), mBankId);
        mAuthorizedDialog.setAuthorizedDialogOnClickListener(this);
    }

    private void handleUnAuthBankResponse(UnAuthBankQueryResponse response) {
        String showBankListFlag = response.getIsShow();
        // An empty or null bank list ends here, so no dialog can be shown.
        if(ListUtils.isEmpty(response.getCoinBankBeans())) {
            LogPayChange.logWarn(TAG, "CoinBankBeans is null", false);
            return;
        }
        // Example: with isShow "true", a list holding banks A and B, and mBankId B, the loop calls
        // show once; with any other flag the loop never runs.
        if (TextUtils.equals(showBankListFlag, "true")) {
            for (CoinBankBean coinBankBean : response.getCoinBankBeans()) {
                if (TextUtils.equals(coinBankBean.getBankId(), mBankId)) {
                    mAuthorizedDialog.show();
                }
            }
        }
    }
    
    // view begin
    private void initView() {
        // Builds the overflow menu and looks up the container that every view swap below depends
        // on.
        LogPayChange.logWarn(TAG, "initView:", false);
        setupMenu();
        mContainer = findViewById(R.id.container);
    }
    
    @Override
    public void showPayChangeTip(String hintMsg) {
        LogPayChange.logWarn(TAG, "showPayChangeAccountExcepStatusTipsView", false);
        // The exception view is created on first use and reused after that, so the report
        // parameters it captured at creation are the ones it keeps.
        setTitle(R.string.paychange_zero_buy);
        mAlertDialogTag = hintMsg;
        if (mLayoutExceptionView == null) {
            mLayoutExceptionView = new ZeroPayChangeAccountExceptionView(mContext, this, mPayChangeAccountPresenter, mZeroBuyReportParams);
        }
        mContainer.removeAllViews();
        mContainer.addView(mLayoutExceptionView);
        mLayoutExceptionView.showPayChangeAccountExcepStatus(mAlertDialogTag, mBankId);
    }
    
    @Override
    public void showOrder(PrechargeOrder prechargeOrder) {
        // A null order leaves the current content and mTmpOrderId unchanged.
        if(prechargeOrder == null){
            LogPayChange.logDebug(TAG, "showPayPrechargeView null", false);
            return;
        }
        LogPayChange.logWarn(TAG, "showPayPrechargeView", false);
        setTitle(R.string.paychange_zero_sign_title);
        // The id is stored so that a later face verification result in onActivityResult can be
        // tied to this order.
        mTmpOrderId = prechargeOrder.getOrderId();
        // The order view is built once, bound to the product presenter, and then refreshed with
        // each new order through showPrecharge.
        if (mLayoutPayPrechargeView == null) {
            mLayoutPayPrechargeView = new ZeroBuyPayPrechargeView(mContext, this, mPayChangeAccountPresenter, mZeroBuyReportParams, mBankId);
            mLayoutPayPrechargeView.setZeroProductPresenter(mProductPresenter);
        }

        mContainer.removeAllViews();
        mContainer.addView(mLayoutPayPrechargeView);
        mLayoutPayPrechargeView.showPrecharge(prechargeOrder,mBankId);
    }

    @Override
    public PrechargeOrder getPrechargeOrder() {
        // Returns the order from the intent parcel, from saved state or from updateOrder; it may
        // be null on the scheme path.
        LogPayChange.logWarn(TAG, "getPrechargeOrder order is null = " + (mPrechargeOrder == null), false);
        return mPrechargeOrder;
    }

    @Override
    public void updateOrder(PrechargeOrder prechargeOrder){
        LogPayChange.logWarn(TAG, "setPrechargeOrder", false);
        // Replaces the cached order, which onSaveInstanceState saves later.
        mPrechargeOrder = prechargeOrder;
    }

    @Override
    public boolean isCountDownRunning() {
        return mShowCountDownRunning;
    }

    @Override
    public void showErrorDialog(int alertId, String msg) {
        // Only a single acknowledge button is given, with no negative action, and the last
        // argument is false.
        showDialogTip(alertId, null, msg, getString(R.string.hwpay_about_know), null, false);
    }
    
    @Override
    public void showBalance(String msg) {
        LogPayChange.logWarn(TAG, "showPic", false);
        // The balance can only be shown once showPayChangeTip has created the exception view;
        // before that the call is just logged.
        if (mLayoutExceptionView != null) {
            mLayoutExceptionView.showPic(msg);
        } else {
            LogPayChange.logDebug(TAG, "showPic null", false);
        }
    }
    
    @Override
    public void showProductInfo(OrderVmallProductInfo orderVmallProductInfo) {
        // Does nothing until showOrder has created the order view.
        if (mLayoutPayPrechargeView != null) {
            mLayoutPayPrechargeView.showLockAndPenalty(orderVmallProductInfo);
        }
    }
    
    @Override
    public void setProtocolText(TextView protocolView, ClickCallBackListener listener, String protocol, String protocolType) {
        LogPayChange.logWarn(TAG, "showLicenseView", false);
        // Hands the text view, callback and protocol data to the base class's clickable license
        // text helper.
        setClickableLicenseText(protocolView, listener, protocol, protocolType);
    }
    
    @Override
    public boolean isPayChangeEnabled() {
        // Returns the same flag that setPayButtonEnabled writes, so it reflects the latest value a
        // presenter set.
        return mIsForceRefresh;
    }

    @Override
    public ZeroBuyReportParams getReportParams() {
        return mZeroBuyReportParams;
    }

    // view end
    
    @Override
    public void showLoading(int resId) {
        // Converts the string resource id to text for the base progress indicator.
        showProgress(mContext.getResources().getString(resId));
    }
    
    @Override
    public void cancelLoading() {
        cancelProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order view may own a running countdown, so it is stopped when the activity is
        // destroyed.
        if (mLayoutPayPrechargeView != null) {
            mLayoutPayPrechargeView.closeCountDownTimer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(TAG, "onActivityResult requestCode = " + requestCode, false);
        // For request 15001 only result 200 is handled. The face bytes are deflated and Base64
        // encoded, marked as compressed with image type "01", and sent for verification against
        // mTmpOrderId.
        if (requestCode == 15001) {
            if(resultCode == 200){
                if(data == null) {
                    LogPayChange.logWarn(TAG, "onActivityResult params is illegal", false);
                    return;
                }
                byte[] byteArrayExtra = data.getByteArrayExtra("extra_face_data");
                FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
                faceAuthInfo.setImageType("01");
                faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(byteArrayExtra));
                faceAuthInfo.setIsCompressed("true");
                mPayChangeAccountPresenter.verifyFaceAuth(faceAuthInfo,mTmpOrderId);
            }
        } else if (requestCode == 2) {
            // For request 2, result 10 restarts the real-name check; any other result closes the
            // screen.
            LogPayChange.logWarn(TAG, "onActivityResult resultCode = " + resultCode, false);
            if(resultCode == 10) {
                LogPayChange.logWarn(TAG, "toSignZeroActive again", false);
                mPayChangeAccountPresenter.checkRealName();
            } else {
                finish();
            }
        }else {
            LogPayChange.logWarn(TAG, "onActivityResult others", false);
        }
    }
    
    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPayChange.logDebug(TAG, "onAlertDialogKeyBack what = " + what, false);
        hideDialogFragment();
    }
    
    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogPayChange.logWarn(TAG, "onAlertDialogPositiveClick what = " + what, false);
        super.onAlertDialogPositiveClick(what);
        // Dialog ids 712, 713 and 9001 start cancellation, withdrawal and a bond status query; -99
        // closes the screen, and other ids are only logged.
        if (what == 712) {
            mPayChangeAccountPresenter.goToCancelAccount();
        } else if (what == 713) {
            mPayChangeAccountPresenter.goToWithdraw();
        } else if (what == 9001) {
            mPayChangeAccountPresenter.queryBondStatus();
        } else if (what == -99) {
            finish();
        } else {
            LogPayChange.logWarn(TAG, "onAlertDialogPositiveClick other what", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        LogPayChange.logWarn(TAG, "onAlertDialogNegativeClick what = " + what, false);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        LogPayChange.logWarn(TAG, "onMenuItemClick|menu_help", false);
        // Every menu item leads to the FAQ for the current bank id, since the item itself is never
        // checked.
        ZeroUtil.jumpFaq(mContext, mBankId);
    }

    @Override
    public void clickOkButton() {
        // Confirming the auth dialog requests the auth signing for the current bank, and does so
        // only once handleIntent has created the view model.
        if(mConvergenceAuthViewModel != null){
            mConvergenceAuthViewModel.queryAuthSign(getContext(), mBankId);
        }
    }

    @Override
    public void clickCancelButton() {
        // Declining authorization ends the flow.
        finish();
    }
    private void initPopupMenu() {
        // The menu is built with no anchor view, filled from the zero-buy menu resource, and then
        // handed to the base class with the overflow icon and an empty string.
        mMenuPopup = new PopupMenu(this, null);
        mMenuPopup.getMenuInflater().inflate(R.menu.menu_zerobuy_list, mMenuPopup.getMenu());
        showPopupMenu(mMenuPopup, R.drawable.ic_action_bar_overflow_btn, this, "");
    }

    @Override
    public String getBankId6() {
        return mBankId;
    }

    @Override
    public void showErrorCode(int resId) {
        // Error codes are shown through the loading indicator, using the text of the given
        // resource.
        showLoading(resId);
    }
}
