/*
 * Runs the ride code home screen. On start it issues four queries (QR codes, bank cards, cities,
 * opened codes) whose answers come back through callbacks on this instance, and it also starts
 * locating. When a QR code exists, initQRCodeView shows it and requests a fresh code image plus
 * the bank issuer's name. Otherwise showChooseOrGuideView waits until both the city list and a
 * location result are in, then picks the failed, guide, single-city or choose view. Clicks are
 * routed by view id to handlers that retry, relocate, open other screens or refresh the code, and
 * every query callback returns early once the activity is finishing.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.LocationListener;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.LocationHelper;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.widget.RideCodeActionbarView;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.widget.RideCodeChooseView;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.widget.RideQRCodeShowView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.databinding.RideCodeMainBinding;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for each query it issues and as click, loading and location listener, so
 * all results land on this one instance's fields.
 */
public class RideCodeMainActivity extends DataBindingActivity implements QueryRideQRCodeCallback, LocationListener, QueryBankCardCallback, QueryOpenedRideCodeCallback, View.OnClickListener, QueryRideCodeCitysCallback, QueryBankUserInfoCallback, ApplyRideQRCodeCallback, QueryBankIssuerInfoCallback {
    private static final String TAG = "RideCodeMainActivity";
    /**
     * Both QR code lists are replaced whole by onRideQRCodesQueried; hasQrCode checks the pair,
     * while findNormalCode only searches the first.
     */
    private List<RideQRCodeInfo> qrCodeList = new ArrayList(0);
    private List<RideQRCodeInfo> secondQrCodeList = new ArrayList(0);
    private RideCodeActionbarView actionbarView;
    private RideCodeChooseView chooseView;
    private RideCodeDataOperator dataOperator;
    private List<RideCodeInfoItem> cityItems = new ArrayList(0);
    private List<BaseCardInfo> bankCards = new ArrayList(0);
    /**
     * Set false whenever the queries are issued and true when the city callback arrives, even when
     * that callback carries a non-zero return code.
     */
    private boolean cityListLoaded;
    /**
     * True once a location attempt has ended, by success or by error, and false when one starts;
     * showChooseOrGuideView only completes its choice while it is true.
     */
    private boolean locating;
    /**
     * City name and code are read from WalletLocationManager on each location result; if either is
     * empty, the flow treats location as failed.
     */
    private String cityName;
    private String cityCode;
    /**
     * Ride codes stored for the located city; more than one opens the choose view, and one or none
     * leads to the single-city view.
     */
    private List<RideCodeInfoItem> localBusCodes = new ArrayList(0);
    /**
     * Set only when the located city has exactly one ride code; while it is null, the guide button
     * sends the user to the choose screen.
     */
    private RideCodeInfoItem selectedCodeItem;
    private RideQRCodeShowView qrCodeShowView;
    /**
     * The bank user id and token stay null until onUserInfoQueried reports result 0.
     */
    private String bankUserId;
    private String bankUserToken;
    private LocationHelper locationHelper;
    /**
     * The code currently shown; the refresh click applies again for this code's card.
     */
    private RideQRCodeInfo qrCodeInfo;
    /**
     * The bank card picked for a normal code; onBankIssuerInfo needs it to build the card
     * description.
     */
    private BaseCardInfo bankCardInfo;

    @Override
    public void initViews(ViewDataBinding binding) {
        onBindingBound((RideCodeMainBinding) binding);
    }

    public void onBindingBound(RideCodeMainBinding binding) {
    }

    private void handleReserved(View view) {
    }

    @Override
    public int getLayoutId() {
        // Sets the immersive status bar here, as a side effect of the layout id being requested.
        UIUtil.setImmersiveStatusBar(getWindow(), true);
        return R.layout.ride_code_main;
    }

    @Override
    public void initData() {
        this.actionbarView = RideCodeUtil.setupActionBar(this.mActionBar, this);
        this.actionbarView.setTitle(getString(R.string.transportation_ridecode_title), "");
        this.actionbarView.setChoosCityListener(this);
        // The data operator must exist before initBinding, because the city and QR code paths look
        // up stored ride code items through it.
        this.dataOperator = new RideCodeDataOperator(getApplicationContext());
        initBinding();
        // Location starts after the queries are issued, so either the city list or the location
        // result may come first; showChooseOrGuideView copes with both orders.
        this.locationHelper = new LocationHelper(this, this);
        this.locationHelper.startLocation();
        ((RideCodeMainBinding) this.binding).loadingView.setLoadingListener(this);
        ((RideCodeMainBinding) this.binding).guideView.setClickListener(this);
    }

    private void initBinding() {
        // Resetting this flag makes showChooseOrGuideView wait for the new city list when a retry
        // runs this again.
        this.cityListLoaded = false;
        this.operateLogic.getRideQRCodeInfos((QueryRideQRCodeCallback) this);
        this.operateLogic.getBankCards((QueryBankCardCallback) this);
        this.operateLogic.getCitys((QueryRideCodeCitysCallback) this);
        this.operateLogic.getOpenedRideCodes((QueryOpenedRideCodeCallback) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brightness is raised again on each resume while any QR code is known. Bank cards are
        // queried again so that a card added on another screen is seen by later guide clicks.
        if (RideCommonUtil.hasQrCode(this.qrCodeList, this.secondQrCodeList)) {
            RideCodeUtil.setMaxBrightness(this);
        }
        this.operateLogic.getBankCards((QueryBankCardCallback) this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the GPS switch request
        if (10528 == requestCode) {
            LogC.i(TAG, "GPS agreed  check permission");
            if (!this.locationHelper.hasLocationPermission()) {
                if (((RideCodeMainBinding) this.binding).guideView.getVisibility() == View.VISIBLE) {
                    showGuideLocationFailed();
                } else if (this.chooseView != null && this.chooseView.getVisibility() == View.VISIBLE) {
                    this.actionbarView.showChooseCity();
                    this.chooseView.showLocationFailed();
                }
            } else if (!WalletLocationManager.isGpsLocationOpened(getApplicationContext())) {
                if (((RideCodeMainBinding) this.binding).guideView.getVisibility() == View.VISIBLE) {
                    showGuideLocationFailed();
                } else if (this.chooseView != null && this.chooseView.getVisibility() == View.VISIBLE) {
                    this.actionbarView.showChooseCity();
                    this.chooseView.showLocationFailed();
                }
            } else {
                if (((RideCodeMainBinding) this.binding).guideView.getVisibility() == View.VISIBLE) {
                    ((RideCodeMainBinding) this.binding).guideView.locating();
                } else if (this.chooseView != null && this.chooseView.getVisibility() == View.VISIBLE) {
                    this.actionbarView.showChooseCity();
                    this.chooseView.showLocating();
                }
                this.locationHelper.startLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> qrCode, List<RideQRCodeInfo> qrCodeInfo) {
        if (!isFinishing()) {
            // The return code is only logged; both lists are stored exactly as given.
            LogC.i("RideCodeMainActivity", "loadQRCodeListCallback: " + returnCode + ", " + qrCode.size());
            this.qrCodeList = qrCode;
            this.secondQrCodeList = qrCodeInfo;
        }
    }

    @Override
    public void onCitiesQueried(int returnCode, List<RideCodeInfoItem> codes) {
        if (!isFinishing()) {
            this.cityListLoaded = true;
            LogC.i("RideCodeMainActivity", "queryBusCodeCitysCallback: " + returnCode);
            // Any non-zero code hides every content view and puts the loading view in its failed
            // state; onClick re-runs all queries on the loadFailLayout click.
            if (returnCode != 0) {
                hideAllViews();
                return;
            }
            this.cityItems = codes;
            // Uses whichever QR code lists onRideQRCodesQueried last stored. With no code, the
            // city list joins the location result to pick a view; with a code, that code is shown.
            if (!RideCommonUtil.hasQrCode(this.qrCodeList, this.secondQrCodeList)) {
                showChooseOrGuideView();
            } else {
                initQRCodeView();
            }
        }
    }

    @Override
    public void onOpenedRideCodesQueried(int returnCode, List<RideCodeInfoItem> codes) {
        if (!isFinishing()) {
            LogC.i("RideCodeMainActivity", "queryOpenedBusCodeCallback: " + returnCode);
            // Opened codes reach the choose view only if it is already visible; otherwise they are
            // dropped.
            if (this.chooseView != null && this.chooseView.getVisibility() == View.VISIBLE) {
                LogC.i("RideCodeMainActivity", "queryOpenedBusCodeCallback setOpenedCodes");
                this.chooseView.setOpenedBusCodes(codes);
            }
        }
    }

    @Override
    public void onBankCardsQueried(List<BaseCardInfo> cardInfo) {
        if (!isFinishing()) {
            LogC.i("RideCodeMainActivity", "queryBackCardCallback: " + cardInfo.size());
            this.bankCards = cardInfo;
        }
    }

    private void showChooseOrGuideView() {
        // Traced by flags: with neither input ready, nothing happens, and a finished location with
        // cities pending only logs. Cities loaded with location still pending dismiss loading and
        // show the bare guide, or hide it when the list is empty. With both ready: no cities hides
        // the guide, and an empty city code or name shows location failed. Otherwise the city's
        // stored codes decide, e.g. two codes open the choose view, and one or zero the
        // single-city view.
        if (this.locating || this.cityListLoaded) {
            if (!this.locating || this.cityListLoaded) {
                if (!this.cityListLoaded || this.locating || this.cityItems.isEmpty()) {
                    ((RideCodeMainBinding) this.binding).loadingView.dismiss();
                    LogC.i("RideCodeMainActivity", "showChooseOrGuideView dismiss loading");
                    if (this.cityItems.isEmpty()) {
                        LogC.i("RideCodeMainActivity", "showChooseOrGuideView load failed");
                        ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(this.cityCode) || TextUtils.isEmpty(this.cityName)) {
                        LogC.i("RideCodeMainActivity", "showChooseOrGuideView location failed");
                        ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.VISIBLE);
                        showGuideLocationFailed();
                    } else {
                        this.localBusCodes = this.dataOperator.queryByCityCode(this.cityCode);
                        if (this.localBusCodes.size() > 1) {
                            initChooseView();
                        } else {
                            showSingleCityView();
                        }
                    }
                } else {
                    LogC.i("RideCodeMainActivity", "showChooseOrGuideView load success");
                    ((RideCodeMainBinding) this.binding).loadingView.dismiss();
                    ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.VISIBLE);
                }
            } else {
                LogC.i("RideCodeMainActivity", "showChooseOrGuideView is loading");
            }
        }
    }

    private void initQRCodeView() {
        LogC.i("RideCodeMainActivity", "initQRCodeView start");
        if (this.qrCodeShowView == null) {
            this.qrCodeShowView = new RideQRCodeShowView(this);
        }
        // Codes that need activation for the located city take precedence. A match is handled
        // through hideAllStates, and no code image is requested for it.
        this.qrCodeInfo = RideCommonUtil.findNeedActivatedCode(this.cityCode, this.qrCodeList, this.secondQrCodeList);
        if (this.qrCodeInfo != null) {
            RideCodeInfoItem infoItem = this.dataOperator.queryByCardId(this.qrCodeInfo.getCardId());
            // A code whose card id has no stored ride code item falls back to the choose or guide
            // view. Every later failure in this method falls back the same way.
            if (infoItem == null) {
                LogC.i("RideCodeMainActivity", "initQRCodeView showNeedActivited error");
                showChooseOrGuideView();
                return;
            }
            this.qrCodeShowView.hideAllStates(infoItem);
            ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.GONE);
            ((RideCodeMainBinding) this.binding).loadingView.dismiss();
            // The view is created once and added at index 1 of the container only the first time;
            // later calls just make it visible again.
            if (this.qrCodeShowView.getParent() != null) {
                LogC.i("RideCodeMainActivity", "initQRCodeView has added");
                this.qrCodeShowView.setVisibility(View.VISIBLE);
            } else {
                ((RideCodeMainBinding) this.binding).contanier.addView(this.qrCodeShowView, 1);
            }
            this.qrCodeShowView.setClickListener(this);
            return;
        }
        this.qrCodeInfo = RideCommonUtil.findNormalCode(this.cityCode, this.qrCodeList);
        if (this.qrCodeInfo == null) {
            LogC.i("RideCodeMainActivity", "initQRCodeView showNormalOrOffline error");
            showChooseOrGuideView();
            return;
        }
        RideCodeInfoItem infoItem = this.dataOperator.queryByCardId(this.qrCodeInfo.getCardId());
        if (infoItem == null) {
            LogC.i("RideCodeMainActivity", "initQRCodeView showNormalOrOffline error");
            showChooseOrGuideView();
            return;
        } else if (this.qrCodeInfo.getStatus() == 2) {
            this.qrCodeShowView.hideContentState(infoItem);
        } else if (this.qrCodeInfo.getStatus() != 0) {
            LogC.i("RideCodeMainActivity", "initQRCodeView status error");
            showChooseOrGuideView();
            return;
        } else {
            // Status 0 also needs a bank card that getPriorityBankCard picks from the queried
            // cards by the code's bank card reference; with no such card, the view falls back.
            this.bankCardInfo = RideCommonUtil.getPriorityBankCard(this.qrCodeInfo.getBankCardRefId(), this.bankCards);
            if (this.bankCardInfo == null) {
                LogC.i("RideCodeMainActivity", "initQRCodeView status error");
                showChooseOrGuideView();
                return;
            }
            RideCodeUtil.setMaxBrightness(this);
            this.qrCodeShowView.showLoadingState();
            this.qrCodeShowView.showCodeInfo(infoItem);
            // Two requests go out together. applyQRCode answers in applyRideQRCodeCallback with
            // the image, and getBankCardIssueInfo answers in onBankIssuerInfo with the issuer name
            // used for the card text.
            this.operateLogic.applyQRCode(infoItem.getIssuerId(), infoItem.getProductId(), this);
            this.operateLogic.getBankCardIssueInfo(this.bankCardInfo.getIssuerId(), this);
        }
        ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.GONE);
        ((RideCodeMainBinding) this.binding).loadingView.dismiss();
        if (this.qrCodeShowView.getParent() != null) {
            LogC.i("RideCodeMainActivity", "initQRCodeView has added");
            this.qrCodeShowView.setVisibility(View.VISIBLE);
        } else {
            ((RideCodeMainBinding) this.binding).contanier.addView(this.qrCodeShowView, 1);
        }
        this.qrCodeShowView.setClickListener(this);
    }

    private void initChooseView() {
        LogC.i("RideCodeMainActivity", "initChooseView start");
        // The title switches to the choose label. The city list is set up first, then filled with
        // the recommended city, the local codes and all cities.
        this.actionbarView.setTitle(getString(R.string.transportation_ride_code_choose), "");
        ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.GONE);
        if (this.chooseView == null) {
            this.chooseView = new RideCodeChooseView(this);
        }
        if (this.chooseView.getParent() != null) {
            LogC.i("RideCodeMainActivity", "initChooseView has added");
            this.chooseView.setVisibility(View.VISIBLE);
        } else {
            ((RideCodeMainBinding) this.binding).contanier.addView(this.chooseView, 1);
        }
        this.chooseView.setClickListener(this);
        this.chooseView.setupCityList(this);
        this.chooseView.showRecommendCity(this.cityName);
        this.chooseView.setLocalBusCodes(this.localBusCodes);
        this.chooseView.setDisplayCity(this.cityItems);
    }

    private void showSingleCityView() {
        this.actionbarView.setTitle(getString(R.string.transportation_ridecode_title), this.cityName);
        ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.VISIBLE);
        ((RideCodeMainBinding) this.binding).guideView.setClickListener(this);
        // Reached with zero or one local code. Exactly one becomes the selected item, and with
        // open type 1 and at least one bank card, the user info is fetched for the later auth
        // step. Zero codes show the city as not supported.
        if (this.localBusCodes.size() == 1) {
            this.selectedCodeItem = this.localBusCodes.get(0);
            if (!this.bankCards.isEmpty() && this.selectedCodeItem.getOpenType() == 1) {
                this.operateLogic.getBankCardUserInfo((QueryBankUserInfoCallback) this);
            }
            ((RideCodeMainBinding) this.binding).guideView.updateBusCodeInfo(this.selectedCodeItem.getCodeName());
        } else {
            ((RideCodeMainBinding) this.binding).guideView.showNotSupportView(this.cityName, null);
        }
    }

    /** Drops the shown QR code view; the next query adds it again. */
    public void onRelease() {
        // Detaches only while attached, so a second call does nothing.
        if (this.qrCodeShowView != null && this.qrCodeShowView.getParent() != null) {
            ((RideCodeMainBinding) this.binding).contanier.removeView(this.qrCodeShowView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationError() {
        // An error moves the flow on just like success: the flag marks location as done, and
        // whatever city WalletLocationManager holds is used. If that city is empty, location
        // failed is shown.
        this.locating = true;
        if (!RideCommonUtil.hasQrCode(this.qrCodeList, this.secondQrCodeList)) {
            this.cityCode = WalletLocationManager.getInstance().getmCityCode();
            this.cityName = WalletLocationManager.getInstance().getmCity();
            showChooseOrGuideView();
        }
    }

    @Override
    public void onLocationStart() {
        // Clearing the flag holds back showChooseOrGuideView until the next result. Without a QR
        // code, the visible guide or choose view shows locating.
        this.locating = false;
        if (!RideCommonUtil.hasQrCode(this.qrCodeList, this.secondQrCodeList)) {
            if (((RideCodeMainBinding) this.binding).guideView.getVisibility() == View.VISIBLE) {
                ((RideCodeMainBinding) this.binding).guideView.locating();
            } else if (this.chooseView != null && this.chooseView.getVisibility() == View.VISIBLE) {
                this.chooseView.showLocating();
            }
        }
    }

    @Override
    public void onLocationSuccess() {
        this.locating = true;
        if (!RideCommonUtil.hasQrCode(this.qrCodeList, this.secondQrCodeList)) {
            this.cityCode = WalletLocationManager.getInstance().getmCityCode();
            this.cityName = WalletLocationManager.getInstance().getmCity();
            showChooseOrGuideView();
        }
    }

    @Override
    public void onClick(View view) {
        // WalletDoubleClickUtil filters repeated clicks per view id. Each handler below checks its
        // own ids, so all of them are called for every click.
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            if (view.getId() == R.id.loadFailLayout) {
                ((RideCodeMainBinding) this.binding).loadingView.showLoading();
                initBinding();
            }
            if (view.getId() == R.id.guide_location_layout) {
                SafeStartActivityUtil.startActivity(this, new Intent(getApplicationContext(), RideCodeChooseActivity.class));
            }
            handleGuideClick(view);
            handleReserved(view);
            handleRefreshClick(view);
        }
    }

    private void handleGuideClick(View view) {
        if (view.getId() == R.id.guide_go) {
            // When the guide isn't offering an open code, or no single code was selected, the user
            // is sent to choose a city instead.
            if (!((RideCodeMainBinding) this.binding).guideView.isOpenCode() || this.selectedCodeItem == null) {
                LogC.i("RideCodeMainActivity", "click choose citys: " + (this.selectedCodeItem == null));
                SafeStartActivityUtil.startActivity(this, new Intent(getApplicationContext(), RideCodeChooseActivity.class));
                return;
            }
            if (this.bankCards.isEmpty()) {
                LogC.i("RideCodeMainActivity", "click add bankCard");
                // Without a bank card, the selected card id is saved under the preference key
                // card_id before the add-card dialog opens.
                NFCPreferences.getInstance(getApplicationContext()).putString("card_id", this.selectedCodeItem.getCardId());
                RideCodeUtil.showAddBankCardDialog(this);
                return;
            }
            LogC.i("RideCodeMainActivity", "click go apply: " + TextUtils.isEmpty(this.bankUserId) + ", " + (this.selectedCodeItem != null));
            // Open type 1 goes to authentication with whatever id and token onUserInfoQueried
            // stored, which are null until a successful reply. Other types go straight to payment.
            if (this.selectedCodeItem.getOpenType() == 1) {
                RideCodeUtil.startAuthActivity(this, this.bankUserId, this.bankUserToken, this.selectedCodeItem.getCardId());
            } else {
                RideCodeUtil.startPaymentActivity(this, null, null, null, true, this.selectedCodeItem.getCardId());
            }
        }
        if (view.getId() == R.id.tv_guide_tip2) {
            // The tip only acts while the city is unknown. Without permission it shows locating
            // and starts location again; with permission but GPS off, it asks GPSSwitchManager to
            // turn GPS on.
            if (TextUtils.isEmpty(this.cityCode) || TextUtils.isEmpty(this.cityName)) {
                if (!this.locationHelper.hasLocationPermission()) {
                    ((RideCodeMainBinding) this.binding).guideView.locating();
                    this.locationHelper.startLocation();
                } else if (!WalletLocationManager.isGpsLocationOpened(getApplicationContext())) {
                    GPSSwitchManager.getInstance(getApplicationContext()).openGps(this);
                }
            }
        }
    }

    private void handleRefreshClick(View view) {
        if (view.getId() == R.id.refresh_layout || view.getId() == R.id.buscode_btn_refresh) {
            // The loading state is shown before the null check, so with no current code it stays
            // in loading. With a code, a new one is requested using its stored ride code item.
            this.qrCodeShowView.showLoadingState();
            if (this.qrCodeInfo == null) {
                LogC.i("RideCodeMainActivity", "click applyQR error");
                return;
            }
            RideCodeInfoItem item = this.dataOperator.queryByCardId(this.qrCodeInfo.getCardId());
            if (item != null) {
                this.operateLogic.applyQRCode(item.getIssuerId(), item.getProductId(), this);
            }
        }
        // Leaving for the traffic screen also finishes this activity.
        if (view.getId() == R.id.traffic_entrance_layout) {
            Intent trafficIntent = new SafeIntent(new Intent(this, TrafficMainActivity.class));
            SafeStartActivityUtil.startActivity(this, trafficIntent);
            finish();
        }
    }

    /**
     * The guide view's location-failed state (it asks for GPS when GPS is off); the action bar
     * shows the failure under the title.
     */
    private void showGuideLocationFailed() {
        ((RideCodeMainBinding) this.binding).guideView.locationFailed(null);
        this.actionbarView.setTitle(getString(R.string.transportation_ridecode_title), getString(R.string.transportation_ride_code_location_failed));
    }

    @Override
    public void applyRideQRCodeCallback(String transCardId, String qrCode, int codeType, Bitmap qrImg) {
        // The card id, code text and type are only logged or ignored; only the image is shown.
        if (!isFinishing() && this.qrCodeShowView != null) {
            LogC.i("RideCodeMainActivity", "applyRideQRCodeCallback: " + codeType);
            this.qrCodeShowView.showQrCodeImage(qrImg);
        }
    }

    /**
     * Used when the city query fails: the loading view shows failure, and each content view that
     * exists is hidden.
     */
    private void hideAllViews() {
        ((RideCodeMainBinding) this.binding).loadingView.showFailed();
        ((RideCodeMainBinding) this.binding).guideView.setVisibility(View.GONE);
        if (this.chooseView != null) {
            this.chooseView.setVisibility(View.GONE);
        }
        if (this.qrCodeShowView != null) {
            this.qrCodeShowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfoQueried(int result, String userId, String userToken) {
        if (!isFinishing()) {
            LogC.i("RideCodeMainActivity", "queryBankUserInfo returnCode: " + result);
            // A non-zero result keeps the previous id and token.
            if (result == 0) {
                this.bankUserId = userId;
                this.bankUserToken = userToken;
            }
        }
    }

    @Override
    public void onBankIssuerInfo(int returnCode, BankIssuerInfo issuerInfo) {
        if (!isFinishing()) {
            LogC.i("RideCodeMainActivity", "queryBankIssuerInfoCallback: " + returnCode);
            // Returns when the query failed or there is no card or view to describe, e.g. when
            // initQRCodeView never picked a bank card.
            if (returnCode != 0 || issuerInfo == null || this.bankCardInfo == null || this.qrCodeShowView == null) {
                LogC.i("RideCodeMainActivity", "queryBankIssuerInfoCallback: " + (issuerInfo == null) + ", " + (this.bankCardInfo == null) + ", " + (this.qrCodeShowView == null));
                return;
            }
            Context applicationContext = getApplicationContext();
            // The text shown with the code describes the chosen bank card from its number, its
            // type and the issuer's name.
            String str = RideCodeUtil.getCardTypeDescription(applicationContext, this.bankCardInfo, this.bankCardInfo.getCardNumber(), this.bankCardInfo.getCardType(), issuerInfo.getIssuerName());
            this.qrCodeShowView.showQrCode(str);
        }
    }
}
