/*
 * Lists addable home, hotel, device and car keys and starts issuing one on tap, or automatically
 * when arguments name a target. A pool thread resolves the automatic target's group, reads
 * per-group support flags and posts message 0, whose handler queries the four lists and shows
 * groups flagged 0. Each list is converted off the main thread and posted back to fill its group.
 * Issuing passes permission, clearing other accounts' cards, an availability check and
 * WhiteCardAddLogic; the plain access-card path cleans other users' cards, checks a count limit
 * and sends an add-card intent. Cancel messages and a six-second timeout end automatic entrance.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.health.HealthPackageUtil;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：添加门禁卡界面
 *
 */
public class AddKeysFragment extends BaseWhiteCardFragment {
    /**
     * 自动跳转类型参数的key
     */
    public static final String AUTO_ENTRANCE_TYPE = "auto_entrance_type";

    /**
     * 门禁服务卡车钥匙支持标识
     */
    public static final String IS_SUPPORT_CARKEY = "is_support_carkey";

    /**
     * 扫码进入的自动跳转类型
     */
    public static final String AUTO_ENTRANCE_TYPE_SCAN_QRCODE = "auto_entrance_type_scan_qrcode";

    private static final String logTag = AddKeysFragment.class.getSimpleName();

    /**
     * Service card type passed by initData for the device group; it equals the group key
     * "key_device", so the device result lands in deviceCardList.
     */
    private static String deviceKeyGroup = "key_device";

    /**
     * Shared listener that only closes the dialog it belongs to; the TA init failure alert uses it
     * for its single button.
     */
    private static DialogInterface.OnClickListener dismissListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    dialog.dismiss();
                }
            };
    /**
     * 房屋门锁
     */
    private AddKeyServiceCardGroup smartHomeLockGroup;

    /**
     * 酒店门锁
     */
    private AddKeyServiceCardGroup hotelLockGroup;

    /**
     * 设备门锁
     */
    private AddKeyServiceCardGroup deviceLockGroup;

    /**
     * 车钥匙
     */
    private AddKeyServiceCardGroup carKeyGroup;

    /**
     * Set in onAttach before anything else runs, and used for TA lookups, preferences and the
     * household, organization and device queries.
     */
    private Context context;

    /**
     * Container of the four group views; MoreClickListener hides it and onBackPressed shows it
     * again.
     */
    private LinearLayout showItemParts;

    private View rootView;

    /**
     * Single group reused for the expanded "more" view: it is cleared and refilled from whichever
     * group's more link was tapped.
     */
    private AddKeyServiceCardGroup showItemAll;

    /**
     * Time of the last accepted or rejected tap, read by whetherResponseClick; 0 lets the first
     * tap through because the gap to the current time is huge.
     */
    private long lastClickTime = 0L;

    // 单位控制位
    private int organizationControlFlag = -1;

    //家庭钥匙控制位
    private int householdControlFlag = -1;

    //设备钥匙控制位
    private int deviceControlFlag = -1;

    /**
     * Request id read from arguments (0 when absent) and attached to every analytics report and to
     * the add-card intent.
     */
    private long accessCardRequestId;

    /**
     * 钥匙类型
     */
    private String acPassTypeId = "";

    /**
     * 自动跳转进入添加钥匙页面标识，如push或扫码
     */
    private String autoEntranceType;

    /**
     * 自动跳转引导标识
     */
    private boolean isAutoJumpGuide;

    /**
     * Shared failure counter for the automatic target's group: incremented by callError and by
     * onAddKeyContinue, and the cancel message is posted only when it reaches exactly 2.
     */
    private int autoEntranceCount = 0;

    /**
     * Progress dialog owned by startProgress and stopProgress, used only around clearing all
     * access cards; other waits use the activity's own progress.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * One dialog instance shared by the clean, agree and info dialogs, so each call overwrites the
     * message and buttons set by the previous one; showForbidDialog replaces it with a new
     * instance.
     */
    private HwDialogInterface dialog;

    /**
     * True while an automatic entrance is still waiting for its target card; the first group that
     * finds the target clears it, so issuing starts at most once.
     */
    private boolean isAutoEntranceInProgress = false;

    private boolean isAutoEntranceEnabled = false;

    /**
     * TA cards that belong to user ids other than the current account, filled by onAddAccessCard
     * and handed to the clear-all logic.
     */
    private List<TACardInfo> taCardInfoList;

    /**
     * Created in onCreateView; every card click listener returns early while it is still null.
     */
    private WhiteCardAddLogic whiteCardAddLogic;

    /**
     * Written on a pool thread, then read on the main thread by addCarKeys after message 5
     * arrives.
     */
    private List<BaseServiceCardBean> carKeyList;

    /**
     * Written on a pool thread with duplicate hotel cards removed, then rendered by
     * addOrganizationKeys after message 3.
     */
    private List<BaseServiceCardBean> organizationCardList;

    /**
     * Target pass type of the automatic entrance; from arguments, or resolved from the aid on a
     * pool thread for the scan flow.
     */
    private String autoEntrancePassTypeId;

    private String autoEntranceAid;

    private String authKey;

    /**
     * Group of the automatic target; it decides which group's flag and failure counter can cancel
     * the automatic entrance.
     */
    private String autoEntrancePassTypeGroup;

    /**
     * Written on a pool thread with duplicate hotel cards removed, then rendered by
     * addHouseholdKeys after message 4.
     */
    private List<BaseServiceCardBean> householdCardList;

    /**
     * Read from preferences with default 999, so the car group stays hidden unless the stored
     * value is 0.
     */
    private int carControlFlag = -1;

    /**
     * Written on a pool thread, then rendered by addDeviceKeys after message 6.
     */
    private List<BaseServiceCardBean> deviceCardList;

    /**
     * Set when the expanded "more" view is showing, so onBackPressed can collapse it instead of
     * leaving the page.
     */
    private boolean isMoreShown;

    /**
     * Component looked up in initServiceCard; all four list queries go through it, so it must be
     * set before message 0 is handled.
     */
    private IServiceCard serviceCard;

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach so context is already set when later lifecycle steps run.
        this.context = context;
        setActivity(getActivity());
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initViews needs rootView and context, readArguments must set the
        // automatic-entrance fields before loadAccessControlData reads them on its pool thread,
        // and serviceCard must exist before message 0 triggers the queries.
        rootView = inflater.inflate(R.layout.fragment_keys_add_type, container, false);
        initViews();
        readArguments();
        initServiceCard();
        whiteCardAddLogic = new WhiteCardAddLogic(activity);
        loadAccessControlData();

        AccessCardUtils.queryAccessCommonDic(activity, "accesscard_readermode_rom");
        AccessCardUtils.queryAccessCommonDic(activity, "mifare_encrypt_card");
        LogC.i(logTag, "accPassTypeId: " + acPassTypeId, false);
        // A scan entrance that already carries a passTypeId skips the key list and goes straight
        // into the plain access-card add path through checkTaThenAddCard; any other entrance only
        // reports the entry event.
        if(!StringUtil.isEmpty(acPassTypeId, true) &&
                TextUtils.equals(autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) {
            LogC.i(logTag, "accPassTypeId: is not empty", false);
            AccessNfcHianalyticsUtil.onReportForCardIssueProcess(context, accessCardRequestId,
                    "AccessUserInteractiveSharingActivity",
                    "accesscard_entrance_type_scan_qrcode", acPassTypeId, "",
                    "t_huawei_mjk", 4);
            // 门禁服务卡开卡埋点
            AccessCardUtils.reportEvent("Wallet_041004",
                    "t_huawei_mjk", acPassTypeId,
                    "8002");
            checkTaThenAddCard();
        } else {
            // 门禁服务卡进入钱包开卡埋点
            AccessCardUtils.reportEvent("Wallet_041004", "", "",
                    "1032");
        }
        KeyguardUtil.unlock(activity);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the click time means the first tap after returning to the page is never
        // swallowed by the debounce.
        lastClickTime = 0L;
    }

    @Override
    public void onDestroy() {
        LogC.i(logTag, "onDestroy ", false);
        // Drops pending messages, including the delayed 500 ms and 6000 ms ones, so the handler
        // does not touch views after the fragment is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Copies the launch arguments into fields and always returns true. Automatic entrance turns on
     * either for a scan entrance that carries an aid, or whenever auto_entrance_flag is set: for
     * example a push with the flag but no aid still sets isAutoEntranceInProgress to true.
     */
    private boolean readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accessCardRequestId = bundle.getLong("mAccessCardRequestId", 0);
            autoEntrancePassTypeId = bundle.getString("auto_entrance_passTypeId");
            autoEntrancePassTypeGroup = bundle.getString("auto_entrance_passTypeGroup");
            autoEntranceAid = bundle.getString("auto_entrance_aid");
            autoEntranceType = bundle.getString(AUTO_ENTRANCE_TYPE);
            isAutoEntranceInProgress = !StringUtil.isEmpty(autoEntranceAid, true) && TextUtils.equals(autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE);
            acPassTypeId = bundle.getString("passTypeId");
            isAutoJumpGuide = bundle.getBoolean("auto_entrance_flag");
            if(isAutoJumpGuide) {
                isAutoEntranceInProgress = true;
            }
        }
        LogC.i(logTag, "arguments auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
        LogC.i(logTag, "arguments auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
        LogC.i(logTag, "arguments auto_entrance_aid = " + autoEntranceAid, false);
        LogC.i(logTag, "arguments auto_entrance_type = " + autoEntranceType, false);
        LogC.i(logTag, "arguments auto_entrance_flag = " + isAutoEntranceInProgress, false);
        LogC.i(logTag, "arguments acPassTypeId = " + acPassTypeId, false);
        LogC.i(logTag, "arguments isAutoJumpGuideFlag = " + isAutoJumpGuide, false);
        return true;
    }

    private void initServiceCard() {
        LogC.i(logTag, "initServiceCard " + " init", false);
        // Looks up the "ServiceCard" component from the repository and creates its IServiceCard
        // interface.
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    private void initViews() {
        LogC.i(logTag, "initViews " + " init", false);
        // Without the inflated view or an attached context the group fields stay null.
        if (rootView == null || context == null) {
            return;
        }

        smartHomeLockGroup = rootView.findViewById(R.id.access_card_smart_home_lock);
        carKeyGroup = rootView.findViewById(R.id.car_key);
        hotelLockGroup = rootView.findViewById(R.id.access_card_hotel_lock);
        deviceLockGroup = rootView.findViewById(R.id.access_card_device_lock);
        showItemParts = rootView.findViewById(R.id.show_item_parts);
        showItemAll = rootView.findViewById(R.id.show_item_all);
        // Every group starts hidden; only updateGroupVisibility makes one visible, and only when
        // its control flag is 0.
        carKeyGroup.setVisibility(View.GONE);
        smartHomeLockGroup.setVisibility(View.GONE);
        hotelLockGroup.setVisibility(View.GONE);
        deviceLockGroup.setVisibility(View.GONE);
        showItemAll.setVisibility(View.GONE);
    }

    /**
     * Starts the car query and three more queries whose type and group key match, so each result
     * is routed to its own list and message.
     */
    private void initData() {
        LogC.i(logTag, "initData" + " start", false);
        queryCarKeys();
        queryServiceCardList("key_household", "key_household");
        queryServiceCardList("key_organization", "key_organization");
        queryServiceCardList(deviceKeyGroup, "key_device");
        LogC.i(logTag, "initData" + " end", false);
    }

    /**
     * True when the automatic target is a household key but household keys are not supported (flag
     * other than 0), so the entrance must be cancelled.
     */
    private boolean needsHouseholdControl() {
        return isAutoEntranceInProgress &&
                TextUtils.equals(autoEntrancePassTypeGroup, "key_household") &&
                householdControlFlag != 0;
    }

    private void queryServiceCardList(String serviceCardType, final String groupKey) {

        // The result list is converted on a pool thread, stored in a field, and only then is a
        // message posted, so the handler always reads the list the background run just wrote.
        serviceCard.asyncQueryServiceCardList(context, serviceCardType, null,
                new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object o) {
                        final List list = (List) o;
                        LogC.i(logTag, "getServiceCardData " + groupKey
                                + " success " + list.size(), false);
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                AddKeyJsonObjectAdapter keyJsonObjectAdapter
                                        = new AddKeyJsonObjectAdapter();
                                keyJsonObjectAdapter.setMapOfPassTypeId2ServiceCardGlobalizationMap(
                                        AcServiceCardDataManager.getInstance()
                                        .getMapOfPassTypeId2ServiceCardGlobalizationMap(
                                         context, list));
                                // Routing by group key: household posts 4, device posts 6,
                                // organization posts 3; any other key stores nothing and posts no
                                // message.
                                if (TextUtils.equals(groupKey, "key_household")) {
                                    householdCardList = keyJsonObjectAdapter.getDataFromJson(list);
                                    HotelCardUtils.removeDuplicateHotelCard(householdCardList);
                                    messageHandler.sendEmptyMessage(4);
                                } else if (TextUtils.equals(groupKey, "key_device")) {
                                    deviceCardList = keyJsonObjectAdapter.getDataFromJson(list);
                                    messageHandler.sendEmptyMessage(6);
                                } else if (TextUtils.equals(groupKey,
                                        "key_organization")) {
                                    organizationCardList = keyJsonObjectAdapter.getDataFromJson(list);
                                    HotelCardUtils.removeDuplicateHotelCard(organizationCardList);
                                    messageHandler.sendEmptyMessage(3);
                                }
                            }
                        });
                    }

                    @Override
                    public void callError(String errorMsg) {
                        LogC.i(logTag, "getServiceCardData " + groupKey + " error ", false);
                        // Only failures of the automatic target's group count; the failure and a
                        // later empty render together, or two failures, reach the count of 2 that
                        // cancels the entrance.
                        if (isAutoEntranceInProgress && TextUtils.equals(autoEntrancePassTypeGroup, groupKey)) {
                            autoEntranceCount++;
                            if (autoEntranceCount == 2) {
                                LogC.i(logTag, "getServiceCard " + groupKey + " error " +
                                        "auto_entrance_count == 2", false);
                                messageHandler.sendEmptyMessage(11);
                            }
                        }
                    }
                });
    }

    private void loadAccessControlData() {
        LogC.i(logTag, "getAccessControlData " + "start", false);
        // Loading progress stays up until dismissProgress at the end of
        // queryPassGroupSupportVersion.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showProgress(getString(R.string.hwpay_is_loading));
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // For a scan entrance the aid is mapped to a pass type, then to its group; an
                // empty pass type, missing group, or any group other than household, organization
                // or device posts message 11 to cancel, including a car group.
                if (isAutoEntranceInProgress && TextUtils.equals(autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) {
                    autoEntrancePassTypeId = WhiteCardUtils.getPassTypeIdByAid(context, autoEntranceAid);
                    LogC.i(logTag, "auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
                    if (StringUtil.isEmpty(autoEntrancePassTypeId, true)) {
                        messageHandler.sendEmptyMessage(11);
                    } else {
                        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
                        PassTableExpandDBInfo passInfo = fetchPassTypeIdManager.getPassTypeIdInfo(autoEntrancePassTypeId);
                        if (passInfo != null && !StringUtil.isEmpty(passInfo.getPassTypeGroup(), true)) {
                            LogC.i(logTag, "getPassTypeGroup success, auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
                            autoEntrancePassTypeGroup = passInfo.getPassTypeGroup();
                            LogC.i(logTag, "auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
                            if (!TextUtils.equals(autoEntrancePassTypeGroup, "key_household") &&
                                    !TextUtils.equals(autoEntrancePassTypeGroup, "key_organization") &&
                                    !TextUtils.equals(autoEntrancePassTypeGroup, "key_device")) {
                                messageHandler.sendEmptyMessage(11);
                            }
                        } else {
                            LogC.i(logTag, "getPassTypeGroup fail, auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
                            messageHandler.sendEmptyMessage(11);
                        }
                    }
                }
                // Runs whether or not the target was resolved, so the page still loads its lists
                // after a cancel.
                queryPassGroupSupportVersion();
            }
        });
    }

    /**
     * Returns true when it consumed the back press by collapsing the expanded view, and false to
     * let the activity handle it.
     */
    public boolean onBackPressed() {
        if(isMoreShown) {
            LogC.i(logTag, "After Click More", false);
            isMoreShown = false;
            showItemParts.setVisibility(View.VISIBLE);
            showItemAll.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Starts issuing only for the automatic target and clears the flag first, so later matches in
     * the same or another group do nothing.
     */
    private void onMatchedPassType(String passTypeId, int cardType, String aid) {
        if (isAutoEntranceInProgress &&
                TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
            isAutoEntranceInProgress = false;
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).cancelProgress();
            }
            requestPermissionThenAddCard(passTypeId, cardType, aid);
        }
    }

    /**
     * Called from a pool thread, so the cancel is posted to the UI thread.
     */
    private void dismissProgress() {
        LogC.i(logTag, "dissProgress", false);
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity)activity).cancelProgress();
            }
        });
    }

    /**
     * Same test as needsHouseholdControl, for the organization group.
     */
    private boolean isOrganizationKeyNeeded() {
        LogC.i(logTag, "getOrganizationIssuers", false);
        return isAutoEntranceInProgress &&
                TextUtils.equals(autoEntrancePassTypeGroup, "key_organization") &&
                organizationControlFlag != 0;
    }

    /**
     * Same test as needsHouseholdControl, for the device group.
     */
    private boolean isDeviceKeyNeeded() {
        return isAutoEntranceInProgress &&
                TextUtils.equals(autoEntrancePassTypeGroup, "key_device") &&
                deviceControlFlag != 0;
    }

    private void onAddAccessCard() {
        LogC.i(logTag, "addAccessCardAction: start");

        AccessNfcHianalyticsUtil.onReportForCardOpenAction(activity,
                "t_huawei_mjk", 13);

        NfcHianalyticsUtil.reportCardIssueProcessSimple(activity,
                accessCardRequestId,
                "view_id_accesscard_add_cardlistactivity",
                "action_id_accesscard_onclick_add_button", "",
                "t_huawei_mjk", 4);
        LogC.i(logTag, "onReportForCardIssueProcess");
        // If no account user id is available the field keeps its earlier value, which is null
        // before the first successful lookup.
        String userId = NFCAccountManager.getAccountUserId();
        if (userId != null) {
            taCardInfoList = WalletTaManager.getInstance(getActivity()).getCardListExceptUserid(userId);
        }
        // Cards of other users must be cleared first; once they are gone, onClearCardResult calls
        // this method again and the count check follows.
        if (taCardInfoList != null && taCardInfoList.size() > 0) {
            showCleanAccessCardDialog(false);
        } else {
            getAccessLimitData();
        }
    }

    /**
     * Non-cancelable alert with one button that only closes it; the message is set only while an
     * activity is attached.
     */
    private void showBankCardOutNumberDialog(int strID) {
        LogC.i(logTag, "bankCardOutNumberDialog", false);
        HwDialogInterface alert = WidgetBuilder.createDialog(getActivity());
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        if (activity != null) {
            alert.setMessage(activity.getResources().getString(strID));
        }
        alert.show();
    }

    /**
     * cancel auto entrance and show the reason
     */
    private void cancelAutoEntranceWithReason(String reason) {
        // Ends the automatic entrance, drops the loading progress and tells the user why through
        // the shared dialog.
        LogC.i(logTag, "celAutoEntranceReason", false);
        isAutoEntranceInProgress = false;
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).cancelProgress();
        }
        showInfoDataDialog(reason);
    }

    private void showCleanAccessCardDialog(boolean isRetry) {
        LogC.i(logTag, "showCleanLocalAccessCardDialog", false);
        if (null == dialog) {
            dialog = WidgetBuilder.createDialog(getActivity());
        }
        // A retry uses its own message; otherwise the text depends on isHealthPackage, as does the
        // positive button label below.
        int messageId = isRetry ?
                com.huawei.nfc.R.string.nfc_retry_clean :
                HealthPackageUtil.isHealthPackage() ? R.string.nfc_clean_all_access_card_tip
                        : R.string.nfc_remove_all_accesscard_tip;

        int positiveText = HealthPackageUtil.isHealthPackage() ? R.string.nfc_clean_all_access_card_tip_positive
                : com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;

        dialog.setMessage(messageId);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        // Confirming runs deleteAllClickListener, which clears the cards in taCardInfoList.
        dialog.setPositiveButton(positiveText, deleteAllClickListener);
        dialog.show();
    }

    private void deleteAllCardsData() {
        LogC.i(logTag,"deleteAllCardsData");
        if (activity == null) {
            return;
        }
        // Shows a blocking progress dialog that onClearCardResult dismisses whatever the result.
        startProgress(activity.getResources().getString(com.huawei.base.R.string.CS_waiting_progress_message));
        // Computed before the clear so the report describes the cards that are about to be
        // removed.
        final boolean isCommonCard = AccessCardUtil.isAccessCardWithoutPass(activity, taCardInfoList);
        AccessCardOperateLogic.getInstance(getActivity()).initAccessCard(taCardInfoList,
                new NullifyCardResultCallback() {
                    @Override
                    public void nullifyResultCallback(int resultCode) {
                        // Result code 0 means success; any other code goes to the retry dialog.
                        if (resultCode == 0) {
                            // 删除所有卡
                            AccessCardUtil.reportPassesOnDeleteAllCards(activity, isCommonCard);
                            onClearCardResult(true);
                        } else {
                            onClearCardResult(false);
                        }
                    }
                });
    }

    /**
     * Shows progress, asks for storage permissions and, if they are granted, moves on to
     * addWhiteCard; the progress is cancelled in both outcomes and a refusal stops the flow.
     */
    private void requestPermissionThenAddCard(final String passTypeId, final int cardType, final String aid) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showProgress(getString(R.string.hwpay_is_loading));
        }
        PermissionsManager.getInstance().requestStoragePermissions(
                new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        LogC.i(logTag, "toAddWhiteCardCheckPermission onRequestPermissionsSuccess", false);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity)context).cancelProgress();
                        }
                        addWhiteCard(passTypeId, cardType, aid);
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity)context).cancelProgress();
                        }
                        LogC.i(logTag, "toAddWhiteCardCheckPermission onRequestPermissionsFail", false);
                    }
                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                    }
                }, null);
    }

    /**
     * Clears cards of other accounts first, then maps the card type to an issuer id: 5 uses the
     * key type derived from passTypeId, 11 uses key_device, and any other type uses key_household;
     * every path continues with card type 14.
     */
    private void addWhiteCard(final String passTypeId, final int cardType, final String aid) {
        LogC.i(logTag, "toAddWhiteCardData" , false);
        BaseCallback baseCallback = new BaseCallback() {
            @Override
            public void onSuccess(int successCode) {
                LogC.i(logTag, "onSuccess", false);
                if(cardType == 5) {
                    String issueId = HotelCardUtils.getCardKeyType(passTypeId);
                    judgeAndAddCard(issueId, 14, passTypeId, aid);
                } else if(cardType == 11) {
                    judgeAndAddCard("key_device", 14, passTypeId, aid);
                } else {
                    judgeAndAddCard("key_household",
                            14, passTypeId, aid);
                }
            }

            @Override
            public void onFail(int statuCode, ErrorInfo errorInfo) {
            }

        };
        if(whiteCardAddLogic != null) {
            whiteCardAddLogic.clearOtherAccountCard(baseCallback);
        }
    }

    /**
     * After a successful clear the add flow is rerun, which reads the TA list again and now goes
     * to the count limit check; a failure offers the clean dialog again as a retry.
     */
    private void onClearCardResult(boolean isSuccess) {
        LogC.i(logTag, "getClearCardResult isSuccess " + isSuccess);
        stopProgress();
        if (isSuccess) {
            ToastManager.show(activity, com.huawei.nfc.R.string.nfc_clean_done);
            onAddAccessCard();
        } else {
            showCleanAccessCardDialog(true);
        }
    }

    /**
     * Runs when the support flags are ready; removing messages 1 and 2 cancels the six-second
     * timeout.
     */
    private void updateGroupVisibility() {
        LogC.i(logTag, "doHouseHotelVisible ", false);
        //reset handler msg
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);

        //if not autoEntrance, cancel the progress
        if (!isAutoEntranceInProgress && activity instanceof BaseActivity) {
            ((BaseActivity)activity).cancelProgress();
        }
        // Each flag is 0 only when its group is supported; for example a missing car preference
        // gives 999 and leaves the car group hidden.
        if (householdControlFlag == 0) {
            smartHomeLockGroup.setVisibility(View.VISIBLE);
        }

        if (organizationControlFlag == 0) {
            hotelLockGroup.setVisibility(View.VISIBLE);
        }

        if (deviceControlFlag == 0) {
            deviceLockGroup.setVisibility(View.VISIBLE);
        }

        if (carControlFlag == 0) {
            carKeyGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a group finishes rendering; if automatic entrance is still on for this group,
     * the target was not found there and the failure counter advances.
     */
    private void onAddKeyContinue(String summaryData) {
        LogC.i(logTag, "addKeyContinue begin", false);
        //if groupKey is consistent with passTypeGroup, record the count
        if (isAutoEntranceInProgress && TextUtils.equals(autoEntrancePassTypeGroup, summaryData)) {
            autoEntranceCount++;
            if (autoEntranceCount == 2) {
                LogC.i(logTag, "addOrgKeyContinue =" + summaryData
                        + " auto_entrance_count == 2", false);
                messageHandler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Rebuilds the hotel group from organizationCardList; clearCards prevents duplicates when the
     * list is rendered again, and the more listener is set even when the list is null.
     */
    private void addOrganizationKeys() {
        LogC.i(logTag, "addOrganizationKey ", false);
        if (activity == null) {
            return;
        }
        hotelLockGroup.setGroupTitle(activity.getResources().getString(R.string.hotel_room_card));
        hotelLockGroup.clearCards();
        hotelLockGroup.setClickMoreListener(new MoreClickListener(hotelLockGroup));
        if(organizationCardList == null) {
            return;
        }
        for (BaseServiceCardBean data : organizationCardList) {
            final AddKeyServiceCard organizationCardData = (AddKeyServiceCard) data;
            organizationCardData.setButtonName(
                    activity.getResources().getString(R.string.accesscard_creation));
            if (TextUtils.isEmpty(organizationCardData.getContent2())) {
                organizationCardData.setContent2(activity.getResources().getString(R.string.hotel_smart_lock_tips));
            }
            final String passTypeId = organizationCardData.getPassTypeId();
            // A card that no longer needs adding is shown as created and disabled; if it is the
            // automatic target, message 13 cancels the entrance with the "already created" reason.
            if (!isNeedAddCards(passTypeId)) {
                organizationCardData.setButtonName(activity.getResources().getString(R.string.hotel_lock_created));
                organizationCardData.setButtonEnable(false);
                if (isAutoEntranceInProgress &&
                        TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                    messageHandler.sendEmptyMessage(13);
                }
            } else if (isAutoEntranceInProgress &&
                    TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                isAutoEntranceInProgress = false;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).cancelProgress();
                }
                LogC.i(logTag, "isNeedAddCard is true", false);
                requestPermissionThenAddCard(passTypeId, 5, null);
            }
            // The same listener serves the card button and the marketing dialog's match button, so
            // both start the same type 5 add.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i(logTag, "whetherResponseClick false", false);
                        return;
                    }

                    NfcHianalyticsUtil.reportCardIssueProcess(
                            activity, accessCardRequestId,
                            "view_id_whitecard_open_entrance_activity",
                            "action_id_hotel_whitecard_click_add_button",
                            "", "", "", "t_huawei_bk", 6);

                    if (whiteCardAddLogic == null) {
                        return;
                    }
                    LogC.i(logTag, "hotelLockClick", false);
                    requestPermissionThenAddCard(passTypeId, 5, null);
                }
            };
            organizationCardData.setClickListener(onClickListener);
            organizationCardData.getMarketingDialogInfo().setMatchButNmae(activity.getResources().getString(R.string.ac_markting_dialog_begin_creation));
            organizationCardData.getMarketingDialogInfo().setMatchButListener(onClickListener);
            hotelLockGroup.addCard(organizationCardData);
        }
        onAddKeyContinue("key_organization");
    }

    /**
     * Household and device keys that already have a TA card skip the availability check and go
     * straight to allowOpenNfcCard; every other issuer, or a household or device key without a TA
     * card, is checked first.
     */
    private void judgeAndAddCard(final String issuerId, final int cardType, final String passTypeId, final String aid) {
        LogC.i(logTag, "judgAddCard " , false);
        //  如果已经存在家庭钥匙或者设备钥匙，需要首先判断是否是新开卡，已经存在就不必重复开通了
        if (!"key_household".equals(issuerId) && !"key_device".equals(issuerId) ||
                WalletTaManager.getInstance(context).getCardInfoByPassTypeId(passTypeId) == null) {
            WhiteCardOperateLogic.getInstance(getActivity()).isOpenCardAvailable(issuerId, cardType, new BaseCallback() {
                @Override
                public void onSuccess(int resultCode) {
                    LogC.i(logTag, "isOpenCardAvailable onSuccess", false);
                    allowOpenNfcCard(issuerId, cardType, passTypeId, aid);
                }

                @Override
                public void onFail(int errorCode, ErrorInfo errorInfo) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity)activity).cancelProgress();
                    }
                    // Error 13 shows the capacity dialog, 12 asks the user to agree before
                    // continuing, and any other failure still proceeds to issuing.
                    if (errorCode == 13) {
                        showForbidDialog(issuerId, cardType);
                    } else if (errorCode == 12) {
                        showAgreeInfoDialog(issuerId, cardType, passTypeId, aid);
                    } else {
                        LogC.i(logTag, "onFail", false);
                        allowOpenNfcCard(issuerId, cardType, passTypeId, aid);
                    }
                }
            });
        } else {
            LogC.i(logTag, "House key or device key already exists, no need to reopen", false);
            allowOpenNfcCard(issuerId, cardType, passTypeId, aid);
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).cancelProgress();
            }
        }
    }

    /**
     * Debounce shared by all card buttons. The timestamp is updated even for rejected taps, so
     * taps at 1000 and 2000 ms reject the second (gap 1000 < 1600), and a tap at 3700 ms is
     * accepted (gap 1700); Math.abs keeps a clock moved backwards from producing a negative gap.
     */
    protected boolean whetherResponseClick(){
        LogC.i(logTag, "whetherResponseClick ", false);
        long currentTime = System.currentTimeMillis();
        long last = Math.abs(currentTime - lastClickTime);
        lastClickTime = currentTime;
        if (last < 1600) {
            LogC.i(logTag, "onclick last= " + last, false);
            return false;
        }
        return true;
    }

    private void queryCarKeys() {
        LogC.i(logTag, "getCarKeysSrc begin " , false);
        // Result handling matches queryServiceCardList but always writes carKeyList and posts
        // message 5.
        serviceCard.asyncQueryServiceCardList(activity,
                "key_car_byd_open", null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object o) {
                        final List list = (List) o;
                        LogC.i(logTag, "getCarKeysSrc key_car success" +
                                list.size(), false);
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                AddKeyJsonObjectAdapter keyJsonObjectAdapter
                                        = new AddKeyJsonObjectAdapter();
                                keyJsonObjectAdapter.setMapOfPassTypeId2ServiceCardGlobalizationMap(
                                        AcServiceCardDataManager.getInstance()
                                                .getMapOfPassTypeId2ServiceCardGlobalizationMap(
                                                        context, list));
                                carKeyList = keyJsonObjectAdapter.getDataFromJson(list);
                                messageHandler.sendEmptyMessage(5);
                            }
                        });
                    }

                    @Override
                    public void callError(String errorMsg) {
                        // Message -1 reaches only the handler's default branch; the car group's
                        // failure is counted through onAddKeyContinue.
                        messageHandler.sendEmptyMessage(-1);
                        onAddKeyContinue("key_car");
                        LogC.e(logTag, "getCarKeysSrc key_car" +
                                " error", false);
                    }
                });
    }

    private void checkTaThenAddCard() {
        // A null card list from the TA manager is taken as TA initialization failure, and no card
        // can be opened.
        if (WalletTaManager.getInstance(getActivity()).getCardList() == null) {
            LogC.i(logTag, " taInit Error can not open card");
            showTaInitFailResult2();
        } else {
            onAddAccessCard();
        }
    }

    /**
     * Rebuilds the car group from carKeyList; car keys are not issued here but open their target
     * link instead.
     */
    private void addCarKeys() {
        LogC.i(logTag, "addCarKey begin", false);
        if (activity == null) {
            return;
        }
        carKeyGroup.setGroupTitle(activity.getResources().getString(
                R.string.ac_wallet_access_title_carkey));
        carKeyGroup.clearCards();
        carKeyGroup.setClickMoreListener(new MoreClickListener(carKeyGroup));
        if(carKeyList == null) {
            return;
        }
        for (BaseServiceCardBean data : carKeyList) {
            final AddKeyServiceCard carKeyData = (AddKeyServiceCard) data;
            carKeyData.setButtonName(
                    activity.getResources().getString(
                            R.string.accesscard_creation));
            // Car cards are matched on getPassType rather than getPassTypeId; the automatic target
            // jumps straight to its link.
            if (isAutoEntranceInProgress && TextUtils.equals(autoEntrancePassTypeId,
                    carKeyData.getPassType())) {
                isAutoEntranceInProgress = false;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).cancelProgress();
                }
                jumpToCarKeyTarget(carKeyData);
            }
            carKeyData.setClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!whetherResponseClick()) {
                                LogC.i(logTag, "whetherResponseClick is false", false);
                                return;
                            }
                            if (whiteCardAddLogic == null) {
                                return;
                            }
                            jumpToCarKeyTarget(carKeyData);
                        }
                    });
            // Car cards carry no marketing dialog, unlike the other groups.
            carKeyData.setMarketingDialogInfo(null);
            carKeyGroup.addCard(carKeyData);
        }
        onAddKeyContinue("key_car");
    }

    private void jumpToCarKeyTarget(AddKeyServiceCard carKeyData) {
        // An https link opens the web page after a whitelist check using the acUrlWhiteList and
        // carapp.download keys, a thirdApp: link downloads or launches the app, and any other link
        // is only logged.
        if (carKeyData.getTargetUrl().startsWith("https://")) {
            AccesscardManager.checkUrlThenJumpToWebActivity(activity,
                    activity.getResources().getString(
                            R.string.ac_wallet_access_title_carkey),
                    carKeyData.getTargetUrl(),
                    false, "acUrlWhiteList", "carapp.download", null);
        } else if (carKeyData.getTargetUrl().startsWith("thirdApp:")){
            AccesscardManager.downOrJumpToThirdApp(carKeyData.getTargetUrl(),
                    activity);
        } else {
            LogC.i(logTag, "url is invalid", false);
        }
    }

    /**
     * Rebuilds the household group. A key already present can still be matched again while
     * getOpenCardMatchAid returns an aid; otherwise it is shown as created and disabled, and an
     * automatic target then cancels with the "match max" reason.
     */
    private void addHouseholdKeys() {
        LogC.i(logTag, "addHouseHoldKey begin", false);
        if (activity == null) {
            return;
        }
        smartHomeLockGroup.setGroupTitle(activity.getResources().getString(
                R.string.home_smart_lock));
        smartHomeLockGroup.clearCards();
        smartHomeLockGroup.setClickMoreListener(new MoreClickListener(smartHomeLockGroup));
        if(householdCardList == null) {
            return;
        }
        for (BaseServiceCardBean data : householdCardList) {
            final AddKeyServiceCard smartHomeKeyData = (AddKeyServiceCard) data;
            smartHomeKeyData.setButtonName(
                    activity.getResources().getString(R.string.accesscard_match));
            final String passTypeId = smartHomeKeyData.getPassTypeId();
            String aid = null;
            if (!isNeedAddCards(passTypeId)) {
                aid = getOpenCardMatchAid(passTypeId);
                if (StringUtil.isEmpty(aid, true)) {//如果已经开完钥匙，按钮置灰
                    smartHomeKeyData.setButtonName(activity.getResources().getString(
                            R.string.hotel_lock_created));
                    smartHomeKeyData.setButtonEnable(false);
                    if (isAutoEntranceInProgress && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                        messageHandler.sendEmptyMessage(12);
                    }
                } else {
                    // An existing key with spare match slots is issued as type 3 with its aid, so
                    // the add reuses that card.
                    onMatchedPassType(passTypeId, 3, aid);
                }
                LogC.i(logTag, " getOpenCardMatchAid", false);
            } else {
                onMatchedPassType(passTypeId, 3, null);
            }
            // Copied into a final local so the click listener captures the aid chosen for this
            // card.
            final String keyAid = aid;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i(logTag, "whetherResponseClick is false", false);
                        return;
                    }

                    NfcHianalyticsUtil.reportCardIssueProcess(
                            activity, accessCardRequestId,
                            "view_id_whitecard_open_entrance_activity",
                            "action_id_household_whitecard_click_add_button",
                            "", "", passTypeId, "t_huawei_bk", 6);

                    if (whiteCardAddLogic == null) {
                        return;
                    }
                    LogC.i(logTag, "smartHomeLockClick", false);
                    requestPermissionThenAddCard(passTypeId, 3, keyAid);
                }
            };
            smartHomeKeyData.setClickListener(onClickListener);
            smartHomeKeyData.getMarketingDialogInfo().setMatchButNmae(activity.getResources().getString(R.string.ac_markting_dialog_begin_creation));
            smartHomeKeyData.getMarketingDialogInfo().setMatchButListener(onClickListener);
            smartHomeLockGroup.addCard(smartHomeKeyData);
        }
        onAddKeyContinue("key_household");
        LogC.i(logTag, "addHouseHoldKey end", false);
    }

    /**
     * Same flow as addHouseholdKeys for device keys, using card type 11.
     */
    private void addDeviceKeys() {
        LogC.i(logTag, "addDeviceKey begin", false);
        if (activity == null) {
            return;
        }
        deviceLockGroup.setGroupTitle(activity.getResources().getString(
                R.string.device_smart_lock));
        deviceLockGroup.clearCards();
        deviceLockGroup.setClickMoreListener(new MoreClickListener(deviceLockGroup));
        if(deviceCardList == null) {
            return;
        }
        for (BaseServiceCardBean data : deviceCardList) {
            final AddKeyServiceCard deviceKeyData = (AddKeyServiceCard) data;
            deviceKeyData.setButtonName(activity.getResources().getString(R.string.accesscard_match));
            final String passTypeId = deviceKeyData.getPassTypeId();
            String aid = null;
            if (!isNeedAddCards(passTypeId)) {
                aid = getOpenCardMatchAid(passTypeId);
                if (StringUtil.isEmpty(aid, true)) {//如果已经开完钥匙，按钮置灰
                    deviceKeyData.setButtonName(
                            activity.getResources().getString(R.string.hotel_lock_created));
                    deviceKeyData.setButtonEnable(false);
                    if (isAutoEntranceInProgress && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                        messageHandler.sendEmptyMessage(12);
                    }
                } else {
                    onMatchedPassType(passTypeId, 11, aid);
                }
            } else {
                onMatchedPassType(passTypeId, 11, null);
            }
            final String keyAid = aid;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i(logTag, "whetherResponseClick is false", false);
                        return;
                    }
                    NfcHianalyticsUtil.reportCardIssueProcess(
                            activity, accessCardRequestId,
                            "view_id_whitecard_open_entrance_activity",
                            "action_id_device_whitecard_click_add_button",
                            "", "", passTypeId, "t_huawei_bk", 6);

                    if (whiteCardAddLogic == null) {
                        return;
                    }
                    LogC.i(logTag, "[WhiteCard],addDeviceKey,deviceLockClick", false);
                    requestPermissionThenAddCard(passTypeId, 11, keyAid);
                }
            };
            deviceKeyData.setClickListener(onClickListener);
            deviceKeyData.getMarketingDialogInfo().setMatchButNmae(activity.getResources().getString(R.string.ac_markting_dialog_begin_creation));
            deviceKeyData.getMarketingDialogInfo().setMatchButListener(onClickListener);
            deviceLockGroup.addCard(deviceKeyData);
        }
        onAddKeyContinue("key_device");
        LogC.i(logTag, "addDeviceKey end", false);
    }

    private void startNfcAddCard(int cardType) {
        LogC.i(logTag, "addNfcCard,type=" + cardType, false);
        // Without a network only a toast is shown and no intent is sent.
        if (!com.huawei.pay.util.Util.isNetworkAvailable(getActivity())) {
            Toast.makeText(activity,
                    com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // The intent action changes when isHealthPackage is true, and setPackage keeps the intent
        // inside this app.
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        if(HealthPackageUtil.isHealthPackage()) {
            intent.setAction("com.huawei.nfc.intent.action.HEALTH_NFC_ADD_CARD");
        }
        intent.putExtra("key_nfc_add_card_type", cardType);
        intent.putExtra("access_card_issue_request_id", accessCardRequestId);
        intent.putExtra("AuthKey", authKey);
        intent.putExtra("issuer_id", acPassTypeId);
        intent.setPackage(activity.getPackageName());

        // Scan entrances add entrance value 30 so the add-card screen knows how it was reached.
        if(TextUtils.equals(autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) {
            intent.putExtra("key_enterance", 30);
        }
        // The m1 card flag 8 is added only when getSupportBlankState returns 0 and the pass type
        // is hwpass.ac.blankcard.
        if(AccessCardUtils.getSupportBlankState(getActivity()) == 0) {
            if(acPassTypeId != null && acPassTypeId.equals(
                    "hwpass.ac.blankcard")) {
                intent.putExtra("access_m1card_flag", 8);
            }
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, 17);
    }

    /**
     * Reuses the shared dialog; continuing closes it and proceeds to allowOpenNfcCard with the
     * same arguments, and cancel ends the flow.
     */
    private void showAgreeInfoDialog(final String issuerId, final int cardType,
            final String passTypeId, final String aid) {
        LogC.i(logTag, "showAgreeInfoDialog", false);
        if (null == dialog) {
            dialog = WidgetBuilder.createDialog(getActivity());
        }
        dialog.setMessage(R.string.ac_opencard_warn);

        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setPositiveButton(R.string.nfc_bind_access_card_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        dialog.dismiss();
                        allowOpenNfcCard(issuerId, cardType, passTypeId, aid);
                    }
                });
        dialog.show();//NOSONAR
    }

    /**
     * Only dismisses a dialog that is showing; the instance is kept and replaced by the next
     * startProgress.
     */
    private void stopProgress() {
        LogC.i(logTag, "stopProgress", false);
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showForbidDialog(String issuerId, int cardType) {
        LogC.i(logTag, "showForbidDialog: ", false);
        // Always builds a new dialog and stores it in the shared field, so later dialogs reuse
        // this one.
        dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        dialog.show();//NOSONAR
    }

    /**
     * Returns the TA card's aid while the key still has match slots, otherwise null. Matches are
     * the stored lock entries plus one TA entry when the dpan field has at least 3 pipe-separated
     * parts ("a|b|c"). The limit is 10, or 1 for hwpass.household.sekey when the stored flag is
     * false or missing: 3 entries plus a TA entry gives 4 < 10 and returns the aid, while a sekey
     * card with 1 entry and limit 1 returns null.
     */
    private String getOpenCardMatchAid(String passTypeId) {
        LogC.i(logTag, "getOpenCardMatchAid" , false);
        TACardInfo taCardInfo =
                WalletTaManager.getInstance(context).getCardInfoByPassTypeId(passTypeId);
        if (taCardInfo != null) {
            // A TA card without product id or issuer id counts as having no usable TA info.
            if (StringUtil.isEmpty(taCardInfo.getProductId(), true) ||
                    StringUtil.isEmpty(taCardInfo.getIssuerId(), true)) {
                LogC.i(logTag, "no TA info", false);
                return null;
            }
            List<String> lockInfoList =
                    WhiteCardUtils.getWhiteCardLockInfoStringList(passTypeId,
                            taCardInfo.getProductId(),
                            taCardInfo.getIssuerId());
            if (lockInfoList == null) {
                lockInfoList = new ArrayList<>();
            }
            if (!StringUtil.isEmpty(taCardInfo.getDpanFour(), true)) {
                // split takes a regular expression, so the pipe is escaped to split on a literal
                // "|".
                if (taCardInfo.getDpanFour().split("\\|").length >= 3) {
                    lockInfoList.add("TA|" + taCardInfo.getDpanFour());
                }
            }
            int matchTimes = lockInfoList.size();
            LogC.i(logTag, " match times " + matchTimes + "/10", false);
            String aid = taCardInfo.getAid();
            if (StringUtil.isEmpty(aid, true)) {
                LogC.i(logTag, "aid isEmpty", false);
                return null;
            }
            int maxMatchTimes = 10;
            if(TextUtils.equals(passTypeId, "hwpass.household.sekey")) {
                boolean isCapVersionOver30 = NFCPreferences.getInstance(context).getBoolean("A0000003330101020063485750415020isCapVersionOver30", false);
                if(!isCapVersionOver30) {
                    maxMatchTimes = 1;
                }
            }
            LogC.i(logTag, " match times " + matchTimes + "/" + maxMatchTimes, false);
            if (matchTimes < maxMatchTimes) {
                return aid;
            } else {
                return null;
            }
        } else {
            LogC.i(logTag, "no TA info", false);
            return null;
        }
    }

    /**
     * Does nothing while a dialog is already showing, so repeated calls never stack dialogs;
     * otherwise a new non-touch-cancelable dialog is built.
     */
    private void startProgress(String msg) {
        LogC.i(logTag, "startProgress", false);
        if (null != progressDialog && progressDialog.isShowing()) {
            return;
        }

        progressDialog = WidgetBuilder.createProgressDialog(getActivity());
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();//NOSONAR
    }

    /**
     * A list of 5 or more access cards shows the limit dialog; a null list or 0 to 4 cards
     * continue with issuer t_huawei_mjk and card type 13, which ends in startNfcAddCard.
     */
    private void getAccessLimitData() {
        LogC.i(logTag, "getAccessLimitData", false);
        List<TACardInfo> accessList =
                WalletTaManager.getInstance(getActivity()).getAccessCardList();
        if(accessList == null) {
            LogC.i(logTag, "accessList==null", false);
            judgeAndAddCard("t_huawei_mjk", 13, null, null);
        } else if(accessList.size() > 0) {
            if (accessList.size() >= 5) {
                showBankCardOutNumberDialog(com.huawei.nfc.R.string.nfc_add_bank_card_reach_limit);
            } else {
                LogC.i(logTag, "5>accessList.size()>0", false);
                judgeAndAddCard("t_huawei_mjk", 13, null, null);
            }
        } else {
            LogC.i(logTag, "accessList.size()", false);
            judgeAndAddCard("t_huawei_mjk", 13, null, null);
        }
    }

    /**
     * show error tips dialog
     */
    private void showInfoDataDialog(String reason) {
        // Reuses the shared dialog with a single button that only closes it.
        LogC.i(logTag, "showInfoDataDialog: begin", false);
        if (null == dialog) {
            dialog = WidgetBuilder.createDialog(getActivity());
        }
        dialog.setMessage(reason);
        dialog.setPositiveButton(R.string.nfc_quick_fail_button_text, null);
        dialog.show();//NOSONAR
    }

    /**
     * Runs on the pool thread started by loadAccessControlData. Message 2 at 6000 ms is a timeout
     * that ends automatic entrance unless updateGroupVisibility removes it first when message 0 is
     * handled; message 0 is posted last so every flag is set before the lists are queried.
     */
    private void queryPassGroupSupportVersion() {
        LogC.i(logTag, "query passGroupSupportVersion begin ", false);
        messageHandler.sendEmptyMessageDelayed(1, 500);
        messageHandler.sendEmptyMessageDelayed(2, 6000);
        checkCapVersionOver30();
        // check car key support
        carControlFlag =
                UserCenterPreferences.getInstance(activity).getValue(IS_SUPPORT_CARKEY, 999);
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        // 判断是否支持家庭钥匙
        householdControlFlag = passManagerImpl.passGroupSupportVersion(context, "key_household");
        LogC.i(logTag, "houseControlFlag = " + householdControlFlag, false);

        // Each group's flag is tested right after it is read, so an automatic target in an
        // unsupported group posts 11 before the lists load.
        if (needsHouseholdControl()) {
            messageHandler.sendEmptyMessage(11);
        }

        organizationControlFlag = passManagerImpl.passGroupSupportVersion(context, "key_organization");
        LogC.i(logTag, "orgControlFlag = " + organizationControlFlag, false);
        if (isOrganizationKeyNeeded()) {
            messageHandler.sendEmptyMessage(11);
        }
        deviceControlFlag = passManagerImpl.passGroupSupportVersion(context, "key_device");
        LogC.i(logTag, "deviceControlFlag = " + deviceControlFlag, false);
        if(isDeviceKeyNeeded()){
            messageHandler.sendEmptyMessage(11);
        }
        LogC.i(logTag, "query passGroupSupportVersion end ", false);
        messageHandler.sendEmptyMessage(0);
        dismissProgress();
    }

    /**
     * Returns at once when the preference key exists with any value. Without a
     * hwpass.household.sekey card in TA it stores false, which limits getOpenCardMatchAid to one
     * match for that pass type; otherwise the version check result is logged.
     */
    private void checkCapVersionOver30(){
        if(NFCPreferences.getInstance(context).getAll().containsKey(
                "A0000003330101020063485750415020isCapVersionOver30")) {
            LogC.i(logTag, "[WhiteCard] NFCPreferences containsKey and return", false);
            return;
        }
        TACardInfo taInfo = WalletTaManager.getInstance(context)
                .getCardInfoByPassTypeId("hwpass.household.sekey");
        if(taInfo == null) {
            LogC.i(logTag, "[WhiteCard] taInfo == null and return", false);
            NFCPreferences.getInstance(context).putBoolean(
                    "A0000003330101020063485750415020isCapVersionOver30", false);
            return;
        }
        boolean isSupportIssuer = WhiteCardUtils.isCapVersionOver30(context, "A0000003330101020063485750415020");
        LogC.i(logTag, "[WhiteCard] isCapVersionOver30: " + isSupportIssuer, false);
    }

    /**
     * Non-cancelable alert whose button only closes it; nothing is issued after it.
     */
    private void showTaInitFailResult2(){
        LogC.i(logTag, "showTaInitFailResult() begin init", false);
        HwDialogInterface alert = WidgetBuilder.createDialog(getActivity());
        alert.setCancelable(false);
        if(activity != null){
            alert.setMessage(activity.getString(R.string.ac_ta_init_fail));
        }
        alert.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, dismissListener);
        alert.show();//NOSONAR
        LogC.i(logTag, "showTaInitFailResult() end", false);
    }

    /*
    * 判断是否需要继续添加钥匙
     */
    private boolean isNeedAddCards(String passTypeId) {
        // Returns true when the key still has to be added: empty pass type, no TA card, a TA card
        // without product id, or no pass stored for it; false when the hotel card utility reports
        // an existing card, or a pass is found.
        LogC.i(logTag, "isNeedAddCards", false);
        if(TextUtils.isEmpty(passTypeId)) {
            LogC.i(logTag, "isNeedAddCards passTypeId is empty", false);
            return true;
        }
        if(HotelCardUtils.checkIsNewAmberTypeAndNewKitOrOldLocalVersionCardExist(activity, passTypeId)) {
            LogC.i(logTag, "cur is amber, and exists new version kit amber card");
            return false;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(passTypeId);
        if (taCardInfo == null) {
            LogC.i(logTag, "isNeedAddCards no TA info", false);
            return true;
        }
        String productId = taCardInfo.getProductId();
        if(TextUtils.isEmpty(productId)) {
            LogC.i(logTag, "isNeedAddCards TA info invalid", false);
            return true;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        IPassData iPassData = iPassManager.getPassData(passTypeId, productId);

        // Only an IPassDataImpl can report a missing pass; any other result type is treated as an
        // existing pass.
        if (iPassData instanceof IPassDataImpl) {
            if (((IPassDataImpl) iPassData).getPassData() == null) {
                LogC.i(logTag, "isNeedAddCards no pass", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Card type 13 opens the plain access-card flow as type 3. Type 14 goes through
     * WhiteCardAddLogic by issuer: household as 3 with its aid, organization or park keys as 5
     * without aid, device as 11 with its aid; other issuers and other card types issue nothing.
     */
    private void allowOpenNfcCard(String issuerId, int cardType, String passTypeId, String aid) {
        if (cardType == 13) {
            LogC.i(logTag, "allowOpenNfcCard cardType=13.", false);
            startNfcAddCard(3);
        } else if (cardType == 14) {
            if(whiteCardAddLogic == null) {
                return;
            }
            LogC.i(logTag, "allowOpenNfcCards cardType = 14.", false);
            if("key_household".equals(issuerId)) {
                LogC.i(logTag, "allowOpenNfcCards issuerId = key_household", false);
                whiteCardAddLogic.checkPermissionThenAddCard(passTypeId, 3, aid, null);
            } else if(HotelCardUtils.isOrganizationOrParkKey(issuerId)) {
                LogC.i(logTag, "allowOpenNfcCards issuerId = key_organization", false);
                whiteCardAddLogic.checkPermissionThenAddCard(passTypeId, 5, null, null);
            } else if("key_device".equals(issuerId)){
                LogC.i(logTag, "allowOpenNfcCards issuerId = key_device", false);
                whiteCardAddLogic.checkPermissionThenAddCard(passTypeId, 11, aid, null);
            } else {
                LogC.i(logTag, "allowOpenNfcCards issuerId is not household or company", false);
            }
        }
    }

    /**
     * Shows every card of one group in the shared expanded view and records that state for
     * onBackPressed.
     */
    class MoreClickListener implements View.OnClickListener{
        private AddKeyServiceCardGroup serviceCardGroup;

        MoreClickListener(AddKeyServiceCardGroup serviceCardGroup) {
            this.serviceCardGroup = serviceCardGroup;
        }

        @Override
        public void onClick(View v) {
            LogC.i(logTag, "MoreClickListener onClick", false);
            isMoreShown = true;
            showItemParts.setVisibility(View.GONE);
            showItemAll.clearCards();
            showItemAll.setVisibility(View.VISIBLE);
            showItemAll.addAllCards(serviceCardGroup.getAllItemData());
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment; it calls into views, so
     * messages posted from pool threads take effect on that thread. Nothing is handled once no
     * activity is attached.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Lists are queried before visibility is set; their contents arrive later as
                    // messages 3 to 6.
                    initData();
                    updateGroupVisibility();
                    LogC.i(logTag, "QUERY_CONTROL_OK ");
                    break;
                // Six-second timeout: ends automatic entrance and shows a timeout toast.
                case 2:
                    isAutoEntranceInProgress = false;
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).cancelProgress();
                    }
                    LogC.i(logTag, "QUERY_CONTROL_CANCEL_TIPS ");
                    ToastManager.show(activity, R.string.hwpay_request_timeout);
                    break;
                case 3:
                    addOrganizationKeys();
                    LogC.i(logTag, "QUERY_HOTEL_LOCK_DATA_OK" );
                    break;
                case 4:
                    addHouseholdKeys();
                    LogC.i(logTag, "QUERY_SMART_HOME_LOCK_DATA_OK" );
                    break;
                case 5:
                    addCarKeys();
                    LogC.i(logTag, "QUERY_OPEN_CAR_OK");
                    break;
                case 6:
                    addDeviceKeys();
                    LogC.i(logTag, "QUERY DEVICE LOCK DATA OK");
                    break;
                // Messages 11, 12 and 13 all cancel automatic entrance with a dialog: failed
                // identification, match limit reached, and key already created.
                case 11:
                    LogC.i(logTag, "CANCEL_AUTO_ENTRANCE_DISTINGUISH_FAIL ");
                    cancelAutoEntranceWithReason(activity.getResources().getString(
                                R.string.ac_household_cancel_auto_entrance_distinguish_fail));
                    break;
                case 12:
                    LogC.i(logTag, "CANCEL_AUTO_ENTRANCE_MATCH_MAX ");
                    cancelAutoEntranceWithReason(activity.getResources().getString(
                                R.string.ac_household_cancel_auto_entrance_match_max));
                    break;
                case 13:
                    LogC.i(logTag, "CANCEL_AUTO_ENTRANCE_ALREADY_CREATED ");
                    cancelAutoEntranceWithReason(activity.getResources().getString(
                                R.string.ac_household_cancel_auto_entrance_already_created));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirming the clean dialog closes it and clears all other-user cards in taCardInfoList.
     */
    private DialogInterface.OnClickListener deleteAllClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
            dialog.dismiss();
            deleteAllCardsData();
            LogC.i(logTag, "clickDialogListener");
        }
    };
}
