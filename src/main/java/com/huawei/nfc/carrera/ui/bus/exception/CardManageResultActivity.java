/*
 * Shows the outcome screen after a transport card operation between devices, for both success and
 * failure. onCreate reads the result flag, operation type, a result detail and JSON strings for
 * the card and for the source and target devices from the intent extras, then binds the views and
 * fills them in initData. On success it describes where the card moved from and to, and may start
 * a location request; onActivityResult starts that request again when the user comes back with
 * location turned on. On failure it shows error text built from the result code. Leaving by the
 * back key or the action button may open another transport screen first, depending on where the
 * page was opened from.
 */
package com.huawei.nfc.carrera.ui.bus.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCustomerSvcMenuManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * The fields below are filled in a fixed order: parseParams sets the raw extras, initView the
 * views, and initData the parsed entities, issuerId and locationUtil, so later code depends on
 * that order.
 */
public class CardManageResultActivity extends BusBaseActivity {
    public static final String LOG_TAG = "CardManageResultActivity";

    /**
     * When fromView equals this value, leaving the page only finishes it and skips
     * navigateAfterResult.
     */
    public static final String MY_CARD_MANAGE_VIEW = "myCardManage";

    public Context context;

    public HwTextView resultText;

    public HwTextView descText;

    public HwButton actionButton;

    public NFCCardsInfoEntity cardsInfo;

    public String cardsInfoJson;

    public Device fromDevice;

    public Device targetDevice;

    public String wearDeviceName;

    public String operateType;

    public String fromDeviceId;

    public String targetDeviceId;

    public String fromView;

    public BusCustomerSvcMenuManager customerSvcMenuManager;

    public boolean isSuccess;

    /**
     * Stays 0 unless the parcelable result detail is present, in which case initData replaces it
     * with that detail's new result code.
     */
    public int resultCode = 0;

    public ProcDescDetail procDescDetail = null;

    /**
     * Assigned only in initData's success branch when the card JSON parsed, so on the failure
     * screen it is still null when passed to the error builder and the menu manager.
     */
    public String issuerId;

    public LinearLayout failLayout;

    public RelativeLayout successLayout;

    public TextView notSupportText;

    public HwTextView failedAnalyzeName;

    public HwTextView failedReasonName;

    public HwTextView failedSolutionName;

    public HwTextView failedAnalyzeDesc;

    public HwTextView failedReasonDesc;

    public HwTextView failedSolutionDesc;

    /**
     * Created only on the success path, and not for a wear target, so onActivityResult must check
     * it for null.
     */
    public IntelligentCardLocationUtil locationUtil;

    /**
     * init view data
     */
    private void initData() {
        Gson gson = new Gson();
        // All three parses share one try block, so a syntax error in one string leaves it and any
        // later target null while earlier ones keep their parsed value; a null string makes Gson
        // return null without an exception.
        try {
            cardsInfo =
                    gson.fromJson(cardsInfoJson, NFCCardsInfoEntity.class);
            fromDevice = gson.fromJson(fromDeviceId, Device.class);
            targetDevice = gson.fromJson(targetDeviceId, Device.class);
        } catch (JsonSyntaxException e) {
            LogC.k(LOG_TAG,
                    "initView json syntax exception.");
        }

        if (procDescDetail != null) {
            resultCode = procDescDetail.getNewResultCode();
        }
        if (isSuccess) {
            LogC.m(LOG_TAG,
                    "result success", false);
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            // The upload and non-upload success cases call startLocation with different request
            // codes, and only the non-upload case passes the card AID (null when the card JSON is
            // missing); onActivityResult repeats the same choice.
            if (TextUtils.equals(operateType, "UploadCard")) {
                resultText.setText(R.string.nfc_transfer_out_result_success);
                locationUtil = new IntelligentCardLocationUtil(this);
                locationUtil.startLocation(2000007, null);
            } else {
                resultText.setText(R.string.nfc_transfer_in_result_success);
                // Location starts when the target device is unknown or is not a wear device; a
                // known wear target skips it and leaves locationUtil null.
                if (targetDevice == null || !targetDevice.isWearDevice()) {
                    LogC.k(LOG_TAG,
                            "startLocation as not wear");
                    locationUtil = new IntelligentCardLocationUtil(this);
                    locationUtil.startLocation(2000006,
                            cardsInfo != null ? cardsInfo.getAid() : null);
                }
            }
            // Both the issuer id and the description need the parsed card, so with no card info
            // the description text keeps its layout default.
            if (cardsInfo != null) {
                issuerId = cardsInfo.getIssuerId();
                setDescription(cardsInfo, fromDevice, targetDevice);
            }
        } else {
            LogC.m(LOG_TAG,
                    "error Result: " + resultCode + ", operate type: "
                            + operateType, false);
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            if (TextUtils.equals(operateType, "UploadCard")) {
                notSupportText.setText(R.string.nfc_transfer_out_result_failed);
            } else if (TextUtils.equals(operateType,
                    "DownloadCard")) {
                notSupportText.setText(R.string.nfc_transfer_in_result_failed);
            } else {
                notSupportText.setText(R.string.wb_card_manage_move_failed);
            }
            // The device name falls back from the communication name to the plain device name, and
            // stays "" when there is no target device.
            String deviceName = "";
            if (targetDevice != null) {
                deviceName = targetDevice.getTermiCommuName();
            }
            if (TextUtils.isEmpty(deviceName) && targetDevice != null) {
                deviceName = targetDevice.getDeviceName();
            }
            TrafficErrorInfo errorInfo = ErrorInfoUtil.buildErrorInfoFull(context, resultCode, issuerId,
                    wearDeviceName, deviceName);
            int errorType = errorInfo.getErrorType();
            // Three layouts: error type 2 shows only the reason text, a two-stage error shows the
            // suggestion and tips without headings, and any other error shows all three headings
            // with reason, detail and suggestion.
            if (errorType == 2) {
                failedReasonName.setVisibility(View.GONE);
                failedAnalyzeName.setVisibility(View.GONE);
                failedSolutionName.setVisibility(View.GONE);
                failedAnalyzeDesc.setVisibility(View.GONE);
                failedSolutionDesc.setVisibility(View.GONE);
                failedReasonDesc.setText(errorInfo.getErrorReason());
            } else if (errorInfo.isTwoStage()) {
                failedReasonName.setVisibility(View.GONE);
                failedAnalyzeName.setVisibility(View.GONE);
                failedSolutionName.setVisibility(View.GONE);
                failedSolutionDesc.setVisibility(View.GONE);
                failedReasonDesc.setText(errorInfo.getSuggestNew());
                failedAnalyzeDesc.setText(errorInfo.getTips());
            } else {
                failedReasonName.setVisibility(View.VISIBLE);
                failedAnalyzeName.setVisibility(View.VISIBLE);
                failedSolutionName.setVisibility(View.VISIBLE);
                failedReasonDesc.setText(errorInfo.getErrorReason());
                failedAnalyzeDesc.setText(errorInfo.getErrorDetail());
                failedSolutionDesc.setText(errorInfo.getErrorSuggest());
            }
        }
        // The button goes through onBackButtonClick and onBackPressed, so it navigates exactly
        // like the system back key.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClick(v);
            }
        });
    }

    /**
     * view init
     */
    private void initView() {
        resultText = (HwTextView) this.findViewById(R.id.nfc_cardmanage_result);
        descText = (HwTextView) this.findViewById(R.id.nfc_cardmanage_desc);
        actionButton = this.findViewById(R.id.nfc_cardmanage_btn);
        failLayout = findViewById(R.id.ll_cardmanage_fail);
        successLayout = findViewById(R.id.rl_cardmanage_success);
        notSupportText = findViewById(R.id.tv_card_not_support_add);
        failedReasonName = findViewById(R.id.tv_check_virtual_failed_reason_name);
        failedAnalyzeName = findViewById(R.id.tv_check_virtual_failed_analyze_name);
        failedSolutionName = findViewById(R.id.tv_check_virtual_failed_solution_name);
        failedReasonDesc = findViewById(R.id.tv_check_virtual_failed_reason_desc);
        failedAnalyzeDesc = findViewById(R.id.tv_check_virtual_failed_analyze_desc);
        failedSolutionDesc = findViewById(R.id.tv_check_virtual_failed_solution_desc);
    }

    /**
     * Returns false only when the intent has no extras; any single key may be missing and leaves
     * its field null. A missing IS_SUCCESS defaults to false, which shows the failure layout.
     */
    private boolean parseParams() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            return false;
        }
        operateType = bundle.getString("OPERATE_TYPE");
        fromView = bundle.getString("FROMVIEW");
        fromDeviceId = bundle.getString("FROM_DEVICE_ID");
        targetDeviceId = bundle.getString("TARGET_DEVICE_ID");
        cardsInfoJson = bundle.getString("CARDS_INFO_ENTITY");

        isSuccess = bundle.getBoolean("IS_SUCCESS", false);
        procDescDetail = bundle.getParcelable("PROC_DESC_DETAIL");
        wearDeviceName = bundle.getString("wear_device_name");
        return true;
    }

    /**
     * Asks the card info manager to refresh transport card data; nothing happens if the factory
     * returns no API.
     */
    private void updateCardInfoManager() {
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory
                .createCardInfoManagerApi(getApplicationContext());
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi
                    .refreshCardInfo("transportationCard");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.m(LOG_TAG,
                "onActivityResult requestCode/resultCode = " + requestCode + "/"
                        + resultCode, false);
        // returned from the location settings page
        if (10528 == requestCode) {
            boolean isGpsOpen =
                    GPSSwitchManager.getInstance(getApplicationContext())
                            .isLocationServiceEnabled(getApplicationContext());
            LogC.m(LOG_TAG,
                    "onActivityResult,receive JUMP_TO_GPS_REQUEST_CODE, isGpsOpen=" + isGpsOpen, false);
            HianalyticsUtil.reportSegmented("intelligent_card_switch_default_card_need_location_permission",
                    "CardManageResultActivity on activity result, is gps open= " + isGpsOpen);
            // Only acts if a location request was set up during initData and location is now
            // enabled; the request code and AID mirror the choice made there.
            if (isGpsOpen && locationUtil != null) {
                if (TextUtils.equals(operateType, "UploadCard")) {
                    locationUtil.startLocation(2000007, null);
                } else {
                    locationUtil.startLocation(2000006,
                            cardsInfo != null ? cardsInfo.getAid() : null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The page always finishes, but navigation happens only when it was not opened from the
        // card management view.
        if (!MY_CARD_MANAGE_VIEW.equals(fromView)) {
            navigateAfterResult();
        }
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Both layouts must contain every id that initView looks up.
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(R.layout.nfc_cardmanage_result_activity_elder);
        } else {
            setContentView(R.layout.nfc_cardmanage_result_activity);
        }
        // Finishing and returning here skips initView and initData, so no view is touched when the
        // extras are missing.
        if (!parseParams()) {
            LogC.k(LOG_TAG, "initParams is null");
            this.finish();
            return;
        }
        initView();
        initData();
        // Must run after initData, because issuerId is set there.
        customerSvcMenuManager = new BusCustomerSvcMenuManager(this,
                LOG_TAG, issuerId);
        updateCardInfoManager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The result menu is inflated only for the China service, and onPrepareOptionsMenu then
        // lets the customer service manager adjust whatever was inflated.
        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            inflater.inflate(R.menu.buscard_result_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (null != customerSvcMenuManager) {
            customerSvcMenuManager.prepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A device counts as this phone when its id matches either the API device number or the UDID;
     * the device must not be null.
     */
    public final boolean isCurrentDevice(Device device) {
        String currentDeviceNum =
                PhoneDeviceUtil.getDeviceNumberFromApi(context);
        String currentUdid = PhoneDeviceUtil.getUdid(context);
        return TextUtils.equals(currentDeviceNum, device.getDeviceId()) || TextUtils
                .equals(currentUdid, device.getDeviceId());
    }

    /**
     * True only for an upload with a target device and no source device; for example, target
     * present, source null and operateType "UploadCard" gives true, while any source device gives
     * false.
     */
    public final boolean isUploadCardOnly() {
        if (null == targetDevice) {
            return false;
        }
        if (null != fromDevice) {
            return false;
        }
        return TextUtils.equals(operateType,
                "UploadCard");
    }

    /**
     * Opens the traffic card list tab for an upload-only result; otherwise it opens the transport
     * main screen with the issuer id and a cloud refresh flag.
     */
    public final void navigateAfterResult() {
        if (isUploadCardOnly()) {
            SafeBundle bundle = new SafeBundle();
            bundle.putString("key_jump_tab",
                    "TrafficCardListFragment");
            TransportJumpUtil.loadBundleAndOpenTrafficCard(this, bundle.getBundle());
        } else {
            SafeIntent targerIntent = new SafeIntent(
                    new Intent(context, TrafficMainActivity.class));
            targerIntent.setAction("com.huawei.wallet.trans.MAIN");
            ActivityUtil
                    .setIntentPackage(targerIntent, this.getPackageName());
            SafeBundle myBundle = new SafeBundle();
            myBundle.putString("traffic_card_issuerId",
                    issuerId);
            myBundle.putString(
                    "isRefreshCloud",
                    "true");
            targerIntent.putExtras(myBundle.getBundle());
            // Reorder-to-front brings an existing main screen instance forward instead of stacking
            // a new one.
            targerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SafeStartTransActivityUtil.safeStartActivity(this,
                    targerIntent);
        }
    }

    /**
     * Runs the same back handling as the system key, then records the click for analytics.
     */
    @HAInstrumented
    public final void onBackButtonClick(View v) {
        onBackPressed();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * A null card name falls back to the generic transportation title, and nothing is written when
     * the target device is null.
     */
    public final void setDescription(NFCCardsInfoEntity cardInfo,
            Device fromDevice, Device toDevice) {
        String cardName = cardInfo.getCardName();
        if (cardName == null) {
            cardName = context.getResources()
                    .getString(R.string.transportation_title);
        }
        LogC.k(LOG_TAG,
                "CardManageResultActivity setDescription cardName is "
                        + cardName);
        if (toDevice != null) {
            if (fromDevice == null) {
                setSingleDeviceDescription(toDevice, cardName);
            } else {
                setDualDeviceDescription(fromDevice, toDevice, cardName);
            }
        }
    }

    /**
     * The result string takes, after the card name, a source marker, source name, destination
     * marker and destination name. For an upload from this phone, the device is the source tagged
     * as current and the cloud is the destination; for a download, the cloud is the source and the
     * device is the destination.
     */
    public final void setSingleDeviceDescription(Device toDevice, String cardName) {
        if (isCurrentDevice(toDevice)) {
            if (TextUtils.equals(operateType, "UploadCard")) {
                descText.setText(getString(
                        R.string.transportation_nfc_cardmange_result, cardName,
                        getResources().getString(
                                R.string.transportation_nfc_cardmange_currentdevice),
                        toDevice.getDeviceName(), "",
                        getResources().getString(
                                R.string.transportation_nfc_cardmange_cloud)));
            } else {
                descText.setText(getString(
                        R.string.transportation_nfc_cardmange_result, cardName,
                        "", getResources().getString(
                                R.string.transportation_nfc_cardmange_cloud),
                        getResources().getString(
                                R.string.transportation_nfc_cardmange_currentdevice),
                        toDevice.getDeviceName()));
            }
        } else if (TextUtils.equals(operateType, "UploadCard")) {
            descText.setText(getString(
                    R.string.transportation_nfc_cardmange_result, cardName, "",
                    toDevice.getDeviceName(), "", getResources().getString(
                            R.string.transportation_nfc_cardmange_cloud)));
        } else {
            descText.setText(getString(
                    R.string.transportation_nfc_cardmange_result, cardName, "",
                    getResources()
                            .getString(R.string.transportation_nfc_cardmange_cloud),
                    "", toDevice.getDeviceName()));
        }
    }

    /**
     * Uses the same argument positions, with the current-device marker placed on whichever side
     * matches this phone; the target is checked first, so if both match, the marker goes on the
     * destination.
     */
    public final void setDualDeviceDescription(Device fromDevice, Device toDevice, String cardName) {
        if (isCurrentDevice(toDevice)) {
            descText.setText(getString(R.string.transportation_nfc_cardmange_result, cardName,
                    "", fromDevice.getDeviceName(),
                    getResources().getString(R.string.transportation_nfc_cardmange_currentdevice),
                    toDevice.getDeviceName()));
        } else if (isCurrentDevice(fromDevice)) {
            descText.setText(getString(R.string.transportation_nfc_cardmange_result, cardName,
                    getResources().getString(R.string.transportation_nfc_cardmange_currentdevice),
                    fromDevice.getDeviceName(), "", toDevice.getDeviceName()));
        } else {
            descText.setText(getString(R.string.transportation_nfc_cardmange_result, cardName,
                    "", fromDevice.getDeviceName(), "",
                    toDevice.getDeviceName()));
        }
    }
}
