/*
 * Lists the ways to add a door key and drives adding the chosen one: a simulated access card group
 * plus household, organization and device lock groups. onCreateView starts a pool-thread task that
 * resolves any auto entrance target and then runs queryPassGroupSupportVersion, which records
 * which groups are supported and posts message 0 to handler. Message 0 runs initData, which starts
 * one asynchronous load per group; each load posts its own message, and handler fills that group
 * on the handler's thread. An access card goes through openAccessCard, an optional
 * clean-other-cards dialog, the card limit and judgeCanAddCard to an add-card intent. A lock card
 * goes through addWhiteCardWithPermission and judgeCanAddCard to WhiteCardAddLogic, while handler
 * messages 11, 12 and 13 end a pending auto entrance with a dialog.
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
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.AccessM1CardCallBack;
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
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.FlowControlErrorTask;

/**
 * The inherited activity field is set in onAttach and read throughout; the fragment itself handles
 * clicks on the simulate button and on the help title.
 */
public class AddDoorAccessFragment
        extends BaseWhiteCardFragment
        implements View.OnClickListener {
    /**
     * Argument key whose value selects the entrance type; parseArguments reads it into
     * autoEntranceType.
     */
    public static final String AUTO_ENTRANCE_TYPE = "auto_entrance_type";

    /**
     * The one entrance type this class checks for: it allows the auto entrance from an aid, the
     * direct open in onCreateView and the key_enterance extra in addNfcCard.
     */
    public static final String AUTO_ENTRANCE_TYPE_SCAN_QRCODE = "auto_entrance_type_scan_qrcode";

    /**
     * Issuer id passed to loadServiceCards for the device group; it holds the same text as that
     * group's name.
     */
    static private String deviceKeyName = "key_device";

    private View rootView;

    private AddKeyServiceCardGroup simulateCardGroup;

    private AddKeyServiceCardGroup smartHomeLockGroup;

    private AddKeyServiceCardGroup hotelCardGroup;

    private AddKeyServiceCardGroup deviceLockGroup;

    private AddKeyServiceCardGroup showAllGroup;

    private LinearLayout showItemParts;

    private IServiceCard serviceCard;

    private View simulateTitleView;

    private HwDialogInterface dialog;

    private HwProgressDialogInterface progressDialog;

    private List<BaseServiceCardBean> accessItemData;

    private List<BaseServiceCardBean> householdCardList;

    private List<BaseServiceCardBean> organizationCardList;

    private List<BaseServiceCardBean> deviceCardList;

    private HwButton simulateItemButton;

    /**
     * Request id from the mAccessCardRequestId argument, 0 when absent; it is sent with the
     * analytics reports and put on the add-card intent.
     */
    private long accessCardRequestId;

    private Context appContext;

    /**
     * 0 makes the first click after onResume pass whetherResponseClick, because the gap from 0 to
     * the current time is far above 1600 ms.
     */
    private long lastClickTime = 0;

    /**
     * Empty until parseArguments reads the passTypeId argument, which yields null when the key is
     * missing; a click on a simulated card overwrites it, and addNfcCard sends it as issuer_id.
     */
    private String accPassTypeId = "";

    /**
     * Null until a simulated card is clicked; that click stores the card's auth key here next to
     * accPassTypeId, and addNfcCard sends both.
     */
    private String authKey;

    /**
     * -1 until queryPassGroupSupportVersion fills it from a pool thread; updateGroupVisibility
     * shows the household group only when it is 0, and any other value marks an auto entrance to
     * this group as pending.
     */
    private int houseIssuersFlag = -1;

    /**
     * Same rule as houseIssuersFlag, for the device group.
     */
    private int deviceIssuersFlag = -1;

    /**
     * Same rule as houseIssuersFlag, for the organization group.
     */
    private int orgIssuersFlag = -1;

    /**
     * Shared by all three groups, but only events for the auto entrance target group add to it: a
     * populate pass that ends with the flag still set, or a failed card load. The second such
     * event sends message 11.
     */
    private int autoEntranceCount = 0;

    private String autoEntrancePassTypeGroup;

    private String autoEntrancePassTypeId;

    private String autoEntranceAid;

    private String autoEntranceType;

    /**
     * True while an auto entrance is pending. It is set in parseArguments and cleared when the
     * target's add starts, on the 6 s timeout, or in showAutoEntranceInfo. Both the pool thread in
     * resolveAutoEntrancePassType and the handler read it.
     */
    private boolean autoEntranceFlag = false;

    /**
     * From the auto_entrance_flag argument; when true it forces autoEntranceFlag on even without a
     * scanned aid.
     */
    private boolean autoJumpGuideFlag = false;

    /**
     * Cards that belong to other user ids, filled in addAccessCardAction; deleteAllCards nullifies
     * exactly this list.
     */
    private List<TACardInfo> taCardList;

    /**
     * Guards openAccessCardHelp against a second query; only the query callback resets it.
     */
    private boolean helpQuerying = false;

    /**
     * True while showAllGroup shows one group's full list, so onBackPressed knows to collapse it
     * instead of leaving.
     */
    private boolean showingAllItems;

    /**
     * Created in onCreateView; both the group click listeners and handleCardTypeResult do nothing
     * while it is null.
     */
    private WhiteCardAddLogic whiteCardAddLogic;

    /**
     * The context stored here serves resources, preferences and TA lookups in the rest of the
     * class.
     */
    @Override
    public void onAttach(Context context) {
        // appContext and activity are set before super and before onCreateView uses them.
        appContext = context;
        setActivity(getActivity());
        super.onAttach(context);

    }

    /**
     * The order of steps matters. Views must exist before handler messages fill them, and
     * arguments must be parsed before the pool-thread task reads the auto entrance fields. The
     * service card component must be ready before message 0 calls initData, and whiteCardAddLogic
     * must be set before the groups it serves are filled.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_access_door_add_type, container, false);
        // Returns early without finding views if rootView or appContext is missing; the later
        // steps assume the group fields are set.
        initViews();
        parseArguments();
        // 初始化ServiceCard动态化
        initServiceCard();
        // Runs in parallel with the rest; a 503 result from it shows the busy view and finishes
        // the activity.
        queryFlowControlDics();
        // 查询三个卡组是否支持该版本
        whiteCardAddLogic = new WhiteCardAddLogic(activity);
        // Shows the loading progress, then hands off to a pool thread. Everything that fills the
        // lists starts from there through handler messages.
        resolveAutoEntrancePassType();
        // These two dictionary queries are started and not awaited; nothing below depends on their
        // outcome.
        AccessCardUtils.queryAccessCommonDic(activity, "accesscard_readermode_rom");
        AccessCardUtils.queryAccessCommonDic(activity, "mifare_encrypt_card");

        LogC.i("AddDoorAccessFragment", "AddDoorAccessFragment accPassTypeId: " + accPassTypeId, false);

        // A scanned QR code that already names a pass type id opens the access card flow at once,
        // without waiting for the group lists; any other entry only reports the page view with
        // code 1031.
        if (!StringUtil.isEmpty(accPassTypeId, true) && TextUtils.equals(autoEntranceType,
                AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) {
            AccessNfcHianalyticsUtil.onReportForCardIssueProcess(appContext, accessCardRequestId,
                    "AccessAddActivity", "accesscard_entrance_type_scan_qrcode",
                    accPassTypeId, "", "t_huawei_mjk", 4);
            AccessCardUtils.reportEvent("Wallet_041004", "t_huawei_mjk",
                    accPassTypeId, "8002");
            openAccessCard();
        } else {
            AccessCardUtils.reportEvent("Wallet_041004", "", "", "1031");
        }

        // A passGroup argument of key_accesscard also opens the access card flow directly.
        openAccessCardIfRequested();
        KeyguardUtil.unlock(activity);
        return rootView;
    }


    /**
     * Asks the dictionary server for one ServiceCard item only to learn the returned status.
     * Success and failure both end in handleFlowControlResult with their status or error code, so
     * either can trigger the busy view.
     */
    private void queryFlowControlDics() {
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName("ServiceCard");
        dicsRequest.setItemName("key_household");
        QueryDicsResponseCallback mCallback = new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object obj, int statusCode) {
                handleFlowControlResult(statusCode);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.i("AddDoorAccessFragment", "dealingWithFlowControl"
                        + " onFail returnCode:" + errorCode);
                handleFlowControlResult(errorCode);
            }
        };
        // Without a logged-in account the request is sent without service token authentication, so
        // guests still get the check.
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            LogC.i("AddDoorAccessFragment", "dealingWithFlowControl"
                    + " current mode is tourist", false);
            dicsRequest.setIsNeedServiceTokenAuth(false);
        }
        PortDicsManager.getInstance(activity).asyncQueryDicsFormServer(dicsRequest, mCallback);
    }

    /**
     * Only code 503 acts; every other code, success or failure, is just logged.
     */
    private void handleFlowControlResult(int returnCode) {
        LogC.i("AddDoorAccessFragment", "showServerFlowControlView returnCode = " + returnCode, false);
        if (returnCode == 503) {
            LogC.i("AddDoorAccessFragment", "showServerFlowControlView "
                    + "showServerResponErrView", false);
            // runOnUiThread puts the task on the UI thread whichever thread delivered the server
            // callback.
            activity.runOnUiThread(new FlowControlErrorTask(AddDoorAccessFragment.this));
        }
    }

    /**
     * Shows the common busy view and then finishes the hosting activity, so the page closes under
     * that server status.
     */
    private void showServerResponseErr() {
        LogC.i("AddDoorAccessFragment", "showServerFlowControlView showServerResponErrView", false);
        CommonUtil.showServerResponErrView(activity);
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the click window so the first click after returning to the page is never dropped.
        lastClickTime = 0L;
    }

    @Override
    public void onDestroy() {
        LogC.i("AddDoorAccessFragment", "onDestroy ", false);
        // 清空message队列，防止启动消息被执行
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // content界面传过来的值
    private boolean parseArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            accessCardRequestId = arg.getLong("mAccessCardRequestId", 0L);
            autoEntranceAid = arg.getString("auto_entrance_aid");
            autoEntrancePassTypeId = arg.getString("auto_entrance_passTypeId");
            autoEntrancePassTypeGroup = arg.getString("auto_entrance_passTypeGroup");
            autoEntranceType = arg.getString(AUTO_ENTRANCE_TYPE);
            // The auto entrance needs both a non-blank aid and the QR scan type; for example aid
            // present but type empty leaves it false, unless the guide flag below turns it on.
            autoEntranceFlag = !StringUtil.isEmpty(autoEntranceAid, true) && TextUtils.equals(autoEntranceType,
                    AUTO_ENTRANCE_TYPE_SCAN_QRCODE);
            accPassTypeId = arg.getString("passTypeId");
            autoJumpGuideFlag = arg.getBoolean("auto_entrance_flag");
            if (autoJumpGuideFlag) {
                autoEntranceFlag = true;
            }
        }
        LogC.i("AddDoorAccessFragment", "auto_entrance_aid = " + autoEntranceAid, false);
        LogC.i("AddDoorAccessFragment", "auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
        LogC.i("AddDoorAccessFragment", "auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
        LogC.i("AddDoorAccessFragment", "auto_entrance_type = " + autoEntranceType, false);
        LogC.i("AddDoorAccessFragment", "auto_entrance_flag = " + autoEntranceFlag, false);
        LogC.i("AddDoorAccessFragment", "acPassTypeId = " + accPassTypeId, false);
        LogC.i("AddDoorAccessFragment", "isAutoJumpGuideFlag = " + autoJumpGuideFlag, false);
        return true;
    }

    /**
     * Creates the service card component once; loadServiceCards calls it for each group, so this
     * must run before message 0 reaches initData.
     */
    private void initServiceCard() {
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(
                IServiceCard.class);
    }

    private void initViews() {
        // Without the inflated root or the attach context no view is looked up and the group
        // fields stay null.
        if (rootView == null || appContext == null) {
            return;
        }
        simulateTitleView = rootView.findViewById(R.id.access_card_simulate_title);
        simulateItemButton = rootView.findViewById(R.id.access_simulate_item_btn);
        simulateCardGroup = rootView.findViewById(R.id.access_card_simulate);
        smartHomeLockGroup = rootView.findViewById(R.id.access_card_smart_home_lock);
        deviceLockGroup = rootView.findViewById(R.id.access_card_device_lock);
        hotelCardGroup = rootView.findViewById(R.id.access_card_hotel_lock);
        showItemParts = rootView.findViewById(R.id.show_item_parts);
        showAllGroup = rootView.findViewById(R.id.show_item_all);
        simulateItemButton.setOnClickListener(this);
        simulateTitleView.setOnClickListener(this);
        // Smaller button text for Uyghur
        if ("ug".equals(appContext.getResources().getConfiguration().locale.getLanguage())) {
            simulateItemButton.setTextSize(10);
        }
        // The optional groups start hidden; updateGroupVisibility shows each one only when its
        // support flag is 0, and showAllGroup appears only after a more click.
        simulateTitleView.setVisibility(View.GONE);
        smartHomeLockGroup.setVisibility(View.GONE);
        hotelCardGroup.setVisibility(View.GONE);
        deviceLockGroup.setVisibility(View.GONE);
        showAllGroup.setVisibility(View.GONE);
    }

    /**
     * True when the auto entrance targets the organization group and that group's flag is not 0,
     * either unsupported or still -1; queryPassGroupSupportVersion then sends message 11.
     */
    private boolean isAutoOrganizationPending() {
        return autoEntranceFlag
                && TextUtils.equals(autoEntrancePassTypeGroup, "key_organization") && orgIssuersFlag
                != 0;
    }

    /**
     * Same test as isAutoOrganizationPending, for the device group and deviceIssuersFlag.
     */
    private boolean isAutoDevicePending() {
        return autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeGroup, "key_device") && deviceIssuersFlag != 0;
    }

    /**
     * Same test as isAutoOrganizationPending, for the household group and houseIssuersFlag.
     */
    private boolean isAutoHouseholdPending() {
        return autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeGroup, "key_household") && houseIssuersFlag != 0;
    }

    private void showAutoEntranceInfo(String msg) {
        // Clearing the flag first stops later populate passes from starting an auto add or sending
        // more end messages for the same target.
        autoEntranceFlag = false;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgress();
        }
        showInfoDialog(msg);
    }

    /**
     * Starts the asynchronous loads and returns before any finishes. The three group loads post
     * messages 3, 4 and 6; the blank card check and the access card query can both lead to message
     * 5. Each of those messages rebuilds its group on the handler thread.
     */
    private void initData() {
        LogC.i("AddDoorAccessFragment", "initData start", false);
        loadServiceCards("key_organization", "key_organization");
        loadServiceCards("key_household", "key_household");
        loadServiceCards(deviceKeyName, "key_device");
        queryMifareBlankCardSupport();
        // handler and code 5 are passed in; code 5 is the message that handler maps to
        // populateAccessCardGroup.
        AcServiceCardDataManager.getInstance().queryAccessServiceCards(activity, handler, 5);
        LogC.i("AddDoorAccessFragment", "initData end", false);
    }

    /**
     * Shows progress on the calling thread, then does the blocking lookups on a pool thread. For a
     * QR scan it turns the scanned aid into a pass type id and then into its pass group. A failed
     * step or a group outside the three handled here sends message 11.
     */
    private void resolveAutoEntrancePassType() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(getString(R.string.hwpay_is_loading));
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only a QR scan needs resolving; other entries keep the pass type id and group
                // taken from the arguments.
                if (autoEntranceFlag && TextUtils.equals(autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) {
                    autoEntrancePassTypeId = WhiteCardUtils.getPassTypeIdByAid(appContext, autoEntranceAid);
                    LogC.i("AddDoorAccessFragment", "auto_entrance_passTypeId = " + autoEntrancePassTypeId,
                            false);
                    if (StringUtil.isEmpty(autoEntrancePassTypeId, true)) {
                        // No pass type id is known for the aid, so the auto entrance ends with the
                        // distinguish-fail dialog.
                        handler.sendEmptyMessage(11);
                    } else {
                        PassTableExpandDBInfo passInfo = new FetchPassTypeIdManager(appContext).getPassTypeIdInfo(
                                autoEntrancePassTypeId);
                        // A missing record or a blank group cannot be matched to any list, so it
                        // also ends in message 11.
                        if (passInfo != null && !StringUtil.isEmpty(passInfo.getPassTypeGroup(), true)) {
                            LogC.i("AddDoorAccessFragment", "getPassTypeGroup success, auto_entrance_passTypeId = "
                                            + autoEntrancePassTypeId,
                                    false);
                            autoEntrancePassTypeGroup = passInfo.getPassTypeGroup();
                            LogC.i("AddDoorAccessFragment",
                                    "auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
                            // Only household, organization and device groups have a list here; for
                            // example a group outside these three sends message 11 even though the
                            // lookup succeeded.
                            if (!TextUtils.equals(autoEntrancePassTypeGroup, "key_household") && !TextUtils
                                    .equals(autoEntrancePassTypeGroup, "key_organization") && !TextUtils
                                    .equals(autoEntrancePassTypeGroup, "key_device")) {
                                handler.sendEmptyMessage(11);
                            }
                        } else {
                            LogC.i("AddDoorAccessFragment", "getPassTypeGroup fail, auto_entrance_passTypeId = "
                                    + autoEntrancePassTypeId, false);
                            handler.sendEmptyMessage(11);
                        }
                    }
                }
                // it should be put inner resolveAutoEntrancePassType,to avoid fetch null pass_group
                queryPassGroupSupportVersion();
            }
        });
    }

    /**
     * Both views here go through the shared 1600 ms click filter first.
     */
    @Override
    public void onClick(View v) {
        if (!whetherResponseClick()) {
            LogC.i("AddDoorAccessFragment", "whetherResponseClick is false", false);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.access_simulate_item_btn) {
            openAccessCard();
        } else if (viewId == R.id.access_card_simulate_title) {
            LogC.i("AddDoorAccessFragment", "whetherResponseClick accesscard help", false);
            HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.buildEvent(
                    "Wallet_044001", "t_huawei_mjk", 10);
            AccessHianalyticsUtil.startStamp(sceneInfo);
            AccessHianalyticsUtil.reportEventInfo(sceneInfo, "0",
                    7005, "7005",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7005"),
                    "0", "0");
            // A help URL already cached in preferences is opened at once; an empty cache falls
            // back to the asynchronous dictionary query in openAccessCardHelp.
            String helpUrl = AccesscardManager.getAccessCardHelpUrlKey();
            String helpUrlStr = CfgUrlManager.getInstance(getActivity()).queryDicItemFromSp(helpUrl);
            if (!TextUtils.isEmpty(helpUrlStr)) {
                AccesscardManager.checkUrlThenJumpToWebActivity(activity,
                        getString(R.string.nfc_accesscard_use_protocol2), helpUrlStr, false, "acUrlWhiteList",
                        "help", null);
            } else {
                openAccessCardHelp();
            }
        }
    }

    /**
     * Returns true when it collapsed the expanded list back to the grouped view, so the caller
     * skips its own back handling; false means nothing was consumed.
     */
    public boolean onBackPressed() {
        if (showingAllItems) {
            LogC.i("AddDoorAccessFragment", "After Click More", false);
            showingAllItems = false;
            showItemParts.setVisibility(View.VISIBLE);
            showAllGroup.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * queryPassGroupSupportVersion calls this from a pool thread, so the cancel is posted to the
     * UI thread; hosts that are not BaseActivity have no progress to cancel.
     */
    private void cancelProgressOnUi() {
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).cancelProgress();
            }
        });
    }

    /**
     * Queries the help URL from the dictionary and opens it in the web page once the callback
     * delivers it.
     */
    private void openAccessCardHelp() {
        if (helpQuerying) {
            LogC.i("AddDoorAccessFragment", "toAccessCardHelpView, isQuerying", false);
            return;
        }
        LogC.i("AddDoorAccessFragment", "accessSimulateTitle click enter", false);
        // Set before the query so repeated taps while it runs are ignored; only the callback
        // clears it.
        helpQuerying = true;
        String helpUrl = AccesscardManager.getAccessCardHelpUrlKey();
        CfgUrlManager.getInstance(getActivity()).queryDicItem(helpUrl,
                new QueryCfgUrlDicCallback() {
                    @Override
                    public void onQueryCfgUrlDicsFinish(String url) {
                        LogC.i("AddDoorAccessFragment", "accessSimulateTitle click url=" + url, false);
                        AccesscardManager.checkUrlThenJumpToWebActivity(activity,
                                getString(R.string.nfc_accesscard_use_protocol2), url, false,
                                "acUrlWhiteList",
                                "help", null);
                        helpQuerying = false;
                    }
                });
    }

    /**
     * Entry point of the access card flow after the storage permission is granted. Cards belonging
     * to other user ids must be cleaned first through a dialog; with none, it goes straight to the
     * card limit check.
     */
    private void addAccessCardAction() {
        LogC.i("AddDoorAccessFragment", "addAccessCardAction: start");
        AccessNfcHianalyticsUtil.onReportForCardOpenAction(activity, "t_huawei_mjk",
                13);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(activity, accessCardRequestId, "view_id_accesscard_add_cardlistactivity", "action_id_accesscard_onclick_add_button", "", "t_huawei_mjk", 4);
        String userId = NFCAccountManager.getAccountUserId();
        // With no account user id the list keeps whatever the last call stored, and is null on the
        // first call.
        if (userId != null) {
            taCardList = WalletTaManager.getInstance(getActivity()).getCardListExceptUserid(userId);
        }
        if (taCardList != null && taCardList.size() > 0) {
            showCleanAllCardsDialog(false);
        } else {
            checkCardLimitAndAdd();
        }
    }

    /**
     * Simple dialog that cannot be cancelled, with one button that only dismisses; when activity
     * is null it is shown without a message.
     */
    private void showMessageDialog(int msgId) {
        HwDialogInterface msgDialog = WidgetBuilder.createDialog(getActivity());
        msgDialog.setCancelable(false);
        msgDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        if (activity != null) {
            msgDialog.setMessage(activity.getResources().getString(msgId));
        }
        msgDialog.show();
    }

    /**
     * Reuses the shared dialog field. isRetry swaps the message to the retry text after a failed
     * clean, and HealthPackageUtil decides which message and confirm text the first dialog uses.
     */
    private void showCleanAllCardsDialog(boolean isRetry) {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(getActivity());
        }
        int positiveTextRes;
        int msgId;
        if (isRetry) {
            msgId = com.huawei.nfc.R.string.nfc_retry_clean;
        } else {
            msgId = (HealthPackageUtil.isHealthPackage()? R.string.nfc_clean_all_access_card_tip
                    : R.string.nfc_remove_all_accesscard_tip);
        }

        if (HealthPackageUtil.isHealthPackage()) {
            positiveTextRes = R.string.nfc_clean_all_access_card_tip_positive;
        } else {
            positiveTextRes = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;
        }
        dialog.setMessage(msgId);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setPositiveButton(positiveTextRes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Continues only while the host activity is alive. The dismiss is wrapped because
                // it can throw IllegalArgumentException, which is logged and swallowed, and then
                // the clean is skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        dialogInterface.dismiss();
                        deleteAllCards();
                    } catch (IllegalArgumentException e) {
                        LogC.e("AddDoorAccessFragment", "IllegalArgumentException has been meet", false);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a waiting dialog and nullifies every card in taCardList; the result code comes back in
     * the callback, where 0 means success.
     */
    private void deleteAllCards() {
        LogC.i("AddDoorAccessFragment", "deleteAllCards");
        if (activity == null) {
            return;
        }
        showProgressDialog(activity.getResources().getString(com.huawei.base.R.string.CS_waiting_progress_message));
        // Computed before the nullify call and captured for the report that follows a successful
        // clean.
        final boolean isCommonCard = AccessCardUtil.isAccessCardWithoutPass(activity, taCardList);
        AccessCardOperateLogic.getInstance(getActivity()).initAccessCard(taCardList, new NullifyCardResultCallback() {
            @Override
            public void nullifyResultCallback(int ret) {
                if (ret == 0) {
                    AccessCardUtil.reportPassesOnDeleteAllCards(activity, isCommonCard);
                    onClearCardResult(true);
                } else {
                    onClearCardResult(false);
                }
            }
        });
    }

    /**
     * Always removes the waiting dialog. Success shows a toast and re-runs addAccessCardAction,
     * which looks up the other users' cards again before the limit check. Failure reopens the
     * clean dialog in retry mode.
     */
    private void onClearCardResult(boolean isSuccess) {
        LogC.i("AddDoorAccessFragment", "getClearCardResult isSuccess " + isSuccess);
        dismissProgressDialog();
        if (isSuccess) {
            ToastManager.show(activity, com.huawei.nfc.R.string.nfc_clean_done);
            addAccessCardAction();
        } else {
            showCleanAllCardsDialog(true);
        }
    }

    /**
     * Reads the arguments again, apart from parseArguments, and opens the access card flow only
     * for the passGroup value key_accesscard.
     */
    private void openAccessCardIfRequested() {
        Bundle arg = getArguments();
        if (arg != null) {
            String extraPassGroup = arg.getString("passGroup");
            if ("key_accesscard".equals(extraPassGroup)) {
                openAccessCard();
            }
        }
    }

    /**
     * Starts adding the household key when it is the auto entrance target.
     */
    private void handleAutoHouseholdMatch(String passTypeId, String aid) {
        if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
            autoEntranceFlag = false;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).cancelProgress();
            }
            // 3 is the household code that clearOtherAccountCardsAndAdd maps to key_household; aid
            // is the matched aid, or null when the card still has to be added.
            addWhiteCardWithPermission(passTypeId, 3, aid);
        }
    }

    /**
     * Starts adding the device key when it is the auto entrance target.
     */
    private void handleAutoDeviceMatch(String passTypeId, String aid) {
        if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
            autoEntranceFlag = false;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).cancelProgress();
            }
            // 11 is the code that clearOtherAccountCardsAndAdd maps to key_device.
            addWhiteCardWithPermission(passTypeId, 11, aid);
        }
    }

    /**
     * Counts one organization event while the auto entrance still waits on this group. For example
     * a first populate pass without a match makes the count 1, and a second pass or a load error
     * makes it 2 and sends message 11. Events from other groups never add here.
     */
    private void countOrganizationAutoAdd() {
        if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeGroup, "key_organization")) {
            autoEntranceCount++;
            if (autoEntranceCount == 2) {
                LogC.i("AddDoorAccessFragment", "addOrganizationKey auto_entrance_count == 2", false);
                handler.sendEmptyMessage(11);
            }
        }
    }

    private void countHouseholdAutoAdd() {
        if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeGroup, "key_household")) {
            autoEntranceCount++;
            if (autoEntranceCount == 2) {
                LogC.i("AddDoorAccessFragment", "addHouseHoldKey auto_entrance_count == 2", false);
                handler.sendEmptyMessage(11);
            }
        }
    }

    private void countDeviceAutoAdd() {
        if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeGroup, "key_device")) {
            autoEntranceCount++;
            if (autoEntranceCount == 2) {
                LogC.i("AddDoorAccessFragment", "addDeviceKey auto_entrance_count == 2", false);
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Ignores clicks that follow the previous one within 1600 ms.
     *
     * @return boolean
     */
    protected boolean whetherResponseClick() {
        // Every call, including rejected ones, moves lastClickTime forward.
        int clickTimeInterval = 1600;
        LogC.i("AddDoorAccessFragment", "whetherResponseClick CLICK_TIME_INTERVAL = " + clickTimeInterval, false);
        long curTime = System.currentTimeMillis();
        // Example: clicks at 10000, 11000 and 12000 ms give gaps of 1000 ms, so the second and
        // third are both dropped even though the third is 2000 ms after the first accepted click.
        // Math.abs also treats a clock set back as a gap.
        long timeInterval = Math.abs(curTime - lastClickTime);
        lastClickTime = curTime;
        if (timeInterval < clickTimeInterval) {
            LogC.i("AddDoorAccessFragment", "onclick last= " + timeInterval, false);
            return false;
        }
        return true;
    }

    // 酒店/公司卡组
    private void populateOrganizationKeys() {
        // Rebuilds the organization group from organizationCardList on the handler thread. Each
        // card gets its button state, its click listener and, when it is the auto entrance target,
        // an auto add or the already-created message.
        LogC.i("AddDoorAccessFragment", "addOrganizationKey ", false);
        if (activity == null) {
            return;
        }
        hotelCardGroup.setGroupTitle(activity.getResources().getString(R.string.hotel_room_card));
        // Clearing before adding keeps a repeated message 3 from duplicating cards.
        hotelCardGroup.clearCards();
        hotelCardGroup.setClickMoreListener(new MoreClickListener(hotelCardGroup));

        // Before the list loads, the group keeps its title and more listener but has no cards, and
        // no auto entrance count is taken.
        if (organizationCardList == null) {
            return;
        }
        for (BaseServiceCardBean cardItem : organizationCardList) {
            final AddKeyServiceCard accessCardItem = (AddKeyServiceCard) cardItem;
            accessCardItem.setButtonName(activity.getResources().getString(R.string.accesscard_creation));
            // Cards without a second content line get the default smart lock tip.
            if (TextUtils.isEmpty(accessCardItem.getContent2())) {
                accessCardItem.setContent2(activity.getResources().getString(R.string.hotel_smart_lock_tips));
            }
            final String passTypeId = accessCardItem.getPassTypeId();
            // A card that exists already shows a disabled created button; as the auto entrance
            // target it ends the flow with message 13 instead of adding it again.
            if (!isNeedAddCard(passTypeId)) {
                accessCardItem.setButtonName(activity.getResources().getString(R.string.hotel_lock_created));
                accessCardItem.setButtonEnable(false);
                if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                    handler.sendEmptyMessage(13);
                }
            } else {
                // The target still needs adding, so the auto entrance is used up here and the add
                // starts without a click; 5 is the organization code that
                // clearOtherAccountCardsAndAdd resolves with HotelCardUtils.
                if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                    autoEntranceFlag = false;
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).cancelProgress();
                    }
                    LogC.i("AddDoorAccessFragment", "[WhiteCard],addOrgKey,isNeedAddCard is true", false);
                    addWhiteCardWithPermission(passTypeId, 5, null);
                }
            }
            // One listener serves both the card button and the marketing dialog button, so both
            // paths pass the same click filter and reporting.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i("AddDoorAccessFragment", "whetherResponseClick is false", false);
                        return;
                    }
                    NfcHianalyticsUtil.reportCardIssueProcess(activity, accessCardRequestId,
                            "view_id_whitecard_open_entrance_activity", "action_id_hotel_whitecard_click_add_button", "", "", "", "t_huawei_bk", 6);
                    if (whiteCardAddLogic == null) {
                        return;
                    }
                    LogC.i("AddDoorAccessFragment", "[WhiteCard],addOrgKey,hotelLockClick", false);
                    addWhiteCardWithPermission(passTypeId, 5, null);
                }
            };
            accessCardItem.setClickListener(listener);
            accessCardItem.getMarketingDialogInfo()
                    .setMatchButNmae(activity.getResources().getString(
                            R.string.ac_markting_dialog_begin_creation));
            accessCardItem.getMarketingDialogInfo().setMatchButListener(listener);
            hotelCardGroup.addCard(accessCardItem);
        }
        // Counts only when the auto entrance is still set after the loop, which is when no auto
        // add was started in this pass.
        countOrganizationAutoAdd();
    }

    /**
     * Rebuilds the household group on the handler thread. A card that exists but has no free match
     * slot shows as created, and a card with a free slot keeps its match button. The matched aid
     * travels into the click listener and into any auto add.
     */
    private void populateHouseholdKeys() {
        LogC.i("AddDoorAccessFragment", "addHouseHoldKey ", false);
        if (activity == null) {
            return;
        }
        smartHomeLockGroup.setGroupTitle(activity.getResources().getString(R.string.home_smart_lock));
        smartHomeLockGroup.clearCards();
        smartHomeLockGroup.setClickMoreListener(new MoreClickListener(smartHomeLockGroup));
        if (householdCardList == null) {
            return;
        }
        for (BaseServiceCardBean cardItem : householdCardList) {
            final AddKeyServiceCard accessCardItem = (AddKeyServiceCard) cardItem;
            accessCardItem.setButtonName(activity.getResources().getString(R.string.accesscard_match));
            final String passTypeId = accessCardItem.getPassTypeId();
            // A card still to be added skips the match lookup, so its aid stays null.
            boolean isNeedAddCard = isNeedAddCard(passTypeId);
            String AIDInfo = null;
            if (!isNeedAddCard) {
                AIDInfo = getOpenCardMatchAid(passTypeId);
                // No aid means the TA info is incomplete or the match limit from
                // getOpenCardMatchAid is reached, so the button is disabled and a pending auto
                // entrance for this card ends with the match-max message 12.
                if (StringUtil.isEmpty(AIDInfo, true)) {
                    accessCardItem.setButtonName(activity.getResources().getString(R.string.hotel_lock_created));
                    accessCardItem.setButtonEnable(false);
                    if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                        handler.sendEmptyMessage(12);
                    }
                } else {
                    // The card exists and a match slot is free, so a pending auto entrance adds a
                    // match for it with the aid.
                    handleAutoHouseholdMatch(passTypeId, AIDInfo);
                }
            } else {
                // The card still needs adding, so a pending auto entrance starts the add with a
                // null aid.
                handleAutoHouseholdMatch(passTypeId, AIDInfo);
            }

            // A final copy of the aid is needed because the anonymous listener captures it; it is
            // null unless a match aid was found.
            final String content3 = AIDInfo;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i("AddDoorAccessFragment", "whetherResponseClick is false", false);
                        return;
                    }
                    NfcHianalyticsUtil.reportCardIssueProcess(activity, accessCardRequestId,
                            "view_id_whitecard_open_entrance_activity", "action_id_household_whitecard_click_add_button", "", "", passTypeId, "t_huawei_bk", 6);
                    if (whiteCardAddLogic == null) {
                        return;
                    }
                    LogC.i("AddDoorAccessFragment", "[WhiteCard],addHousKey,smartHomeLockClick", false);
                    addWhiteCardWithPermission(passTypeId, 3, content3);
                }
            };
            accessCardItem.setClickListener(listener);
            accessCardItem.getMarketingDialogInfo()
                    .setMatchButNmae(activity.getResources().getString(
                            R.string.ac_markting_dialog_begin_creation));
            accessCardItem.getMarketingDialogInfo().setMatchButListener(listener);
            smartHomeLockGroup.addCard(accessCardItem);
        }
        // As in the organization group, this counts only when no auto add was started in this
        // pass.
        countHouseholdAutoAdd();
    }

    /**
     * Same flow as populateHouseholdKeys for the device group, with device code 11 for the add and
     * message 6 as its trigger.
     */
    private void populateDeviceKeys() {
        LogC.i("AddDoorAccessFragment", "addDeviceKey ", false);
        if (activity == null) {
            return;
        }
        deviceLockGroup.setGroupTitle(activity.getResources().getString(R.string.device_smart_lock));
        deviceLockGroup.clearCards();
        deviceLockGroup.setClickMoreListener(new MoreClickListener(deviceLockGroup));
        if (deviceCardList == null) {
            return;
        }
        for (BaseServiceCardBean cardItem : deviceCardList) {
            final AddKeyServiceCard accessCardItem = (AddKeyServiceCard) cardItem;
            accessCardItem.setButtonName(activity.getResources().getString(R.string.accesscard_match));
            final String passTypeId = accessCardItem.getPassTypeId();
            boolean isNeedAddCard = isNeedAddCard(passTypeId);
            String AIDInfo = null;
            if (!isNeedAddCard) {
                AIDInfo = getOpenCardMatchAid(passTypeId);
                if (StringUtil.isEmpty(AIDInfo, true)) {
                    accessCardItem.setButtonName(activity.getResources().getString(R.string.hotel_lock_created));
                    accessCardItem.setButtonEnable(false);
                    if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeId, passTypeId)) {
                        handler.sendEmptyMessage(12);
                    }
                } else {
                    handleAutoDeviceMatch(passTypeId, AIDInfo);
                }
            } else {
                handleAutoDeviceMatch(passTypeId, AIDInfo);
            }
            // Captures the matched aid, or null, for the click listener.
            final String content3 = AIDInfo;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i("AddDoorAccessFragment", "whetherResponseClick is false", false);
                        return;
                    }
                    NfcHianalyticsUtil.reportCardIssueProcess(activity, accessCardRequestId,
                            "view_id_whitecard_open_entrance_activity", "action_id_device_whitecard_click_add_button", "", "", passTypeId, "t_huawei_bk", 6);
                    if (whiteCardAddLogic == null) {
                        return;
                    }
                    LogC.i("AddDoorAccessFragment", "[WhiteCard],addDeviceKey,deviceLockClick", false);
                    addWhiteCardWithPermission(passTypeId, 11, content3);
                }
            };
            accessCardItem.setClickListener(listener);
            accessCardItem.getMarketingDialogInfo()
                    .setMatchButNmae(activity.getResources().getString(
                            R.string.ac_markting_dialog_begin_creation));
            accessCardItem.getMarketingDialogInfo().setMatchButListener(listener);
            deviceLockGroup.addCard(accessCardItem);
        }
        // Counts a device pass that ended with the auto entrance still pending.
        countDeviceAutoAdd();
    }

    /**
     * Only a supported result does anything: message 5 rebuilds the simulated card group, which
     * can then include the blank card entry; an unsupported device only logs.
     */
    private void queryMifareBlankCardSupport() {
        AccessM1CardCallBack accessM1CardCallBack = new AccessM1CardCallBack() {
            @Override
            public void onSupported() {
                LogC.i("AddDoorAccessFragment", "This device support Mifare Blank Card. ", false);
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onUnsupported() {
                LogC.i("AddDoorAccessFragment", "This device does not support Mifare Blank Card. ", false);
            }
        };
        AcServiceCardDataManager.getInstance().getMifareBlankCardData(activity, accessM1CardCallBack);
    }

    /**
     * Rebuilds the simulated access card group from AcServiceCardDataManager's list for the
     * device's blank card support state. The first entry is always added. A blank card entry is
     * left out unless its user id tail rule matches.
     */
    private void populateAccessCardGroup() {
        LogC.i("AddDoorAccessFragment", "addAccessCardGroup ", false);
        if (activity == null) {
            return;
        }
        // At most four cards show before the more entry; the full list still goes to showAllGroup
        // through the more listener.
        simulateCardGroup.setDisplayNum(4);
        simulateCardGroup.setGroupTitle(activity.getResources().getString(R.string.access_card_simulate_name));
        simulateCardGroup.clearCards();
        simulateCardGroup.setClickMoreListener(new MoreClickListener(simulateCardGroup));
        int flag = AccessCardUtils.getSupportBlankState(appContext);
        accessItemData = AcServiceCardDataManager.getInstance().getAccessServiceCardList(appContext, flag);

        // The user id's last character is compared with each blank card's tail list; ids shorter
        // than two characters give no tail.
        String userId = PayAccountManager.getInstance().getAccountInfo().getUserId();
        String tail = null;
        if (userId != null && userId.length() > 1) {
            tail = userId.substring(userId.length() - 1); // the last character of the userId
            LogC.i("AddDoorAccessFragment", "The tail is " + tail, false);
        }
        LogC.i("AddDoorAccessFragment", "accessItemData.size() = " + accessItemData.size(), false);
        for (int i = 0; i < accessItemData.size(); i++) {
            final AddKeyServiceCard accessCardItem = (AddKeyServiceCard) accessItemData.get(i);
            if (TextUtils.isEmpty(accessCardItem.getTitle())) {
                LogC.i("AddDoorAccessFragment", "accessCardItem.getTitle() is null and index = " + i, false);
            }
            // Every card starts enabled; the click listener below sets accPassTypeId and authKey
            // before it opens the flow.
            accessCardItem.setButtonEnable(true);

            final String passTypeId = accessCardItem.getPassTypeId();
            final String cardAuthKey = accessCardItem.getAuthKey();
            accessCardItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!whetherResponseClick()) {
                        LogC.i("AddDoorAccessFragment", "whetherResponseClick is false", false);
                        return;
                    }
                    // Writes to fields shared with addNfcCard, so the last clicked card decides
                    // the issuer id and auth key that the add-card intent carries.
                    accPassTypeId = passTypeId;
                    authKey = cardAuthKey;
                    openAccessCard();
                }
            });
            // Simulated cards get no marketing dialog, unlike the lock groups.
            accessCardItem.setMarketingDialogInfo(null);
            // Index 0 is added without any filter. A later blank card entry is skipped when blank
            // support flag is not 0, when there is no tail, or when its tail list lacks the tail.
            // Example: user id ending in 5, flag 0 and card tail "0,5" shows the card; the same
            // card with flag 1 is skipped.
            if (i == 0) {
                simulateCardGroup.addCard(accessCardItem);
            } else if (passTypeId != null && passTypeId.equals("hwpass.ac.blankcard") && (
                    flag != 0 || tail == null || (accessCardItem.getUserIdTail() != null && !accessCardItem
                            .getUserIdTail().contains(tail)))) {
                LogC.i("AddDoorAccessFragment",
                        "PassTypeID = " + passTypeId + ", Filter blankcard entrance, supportBlankFlag = " + flag
                                + ", accessCardItem.getUserIdTail() = " + accessCardItem.getUserIdTail(), false);
            } else {
                // A card with a notice color gets the red second text line.
                if (accessCardItem.getNoticeColor() != null) {
                    accessCardItem.setTextColor2(activity.getResources().getColor(R.color.emui_functional_red));
                }
                accessCardItem.setButtonName(activity.getResources()
                        .getString(R.string.accesscard_simulate)); // 更改增加卡按钮的名字
                simulateCardGroup.addCard(accessCardItem);
            }
        }
    }

    /**
     * Queries one group's service cards; the success callback converts them on a pool thread and
     * posts the group's message. cardGroup picks the list field and message: household 4, device
     * 6, organization 3, with duplicate hotel cards removed. A group name outside these three is
     * converted and then dropped.
     */
    private void loadServiceCards(final String issuerId, final String cardGroup) {

        serviceCard.asyncQueryServiceCardList(appContext, issuerId, null,
                new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(final Object serviceCardList) {
                        final List cardList = (List) serviceCardList;
                        LogC.i("AddDoorAccessFragment", "getServiceCard " + cardGroup
                                + " success" + cardList.size(), false);
                        // The conversion runs off the callback thread, and only the list field and
                        // a message cross back; the handler builds the views.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                AddKeyJsonObjectAdapter jsonAdapter = new AddKeyJsonObjectAdapter();
                                jsonAdapter.setMapOfPassTypeId2ServiceCardGlobalizationMap(AcServiceCardDataManager
                                        .getInstance().getMapOfPassTypeId2ServiceCardGlobalizationMap(
                                                appContext, cardList));
                                if (TextUtils.equals(cardGroup, "key_household")) {
                                    householdCardList = jsonAdapter.getDataFromJson(cardList);
                                    handler.sendEmptyMessage(4);
                                } else if (TextUtils.equals(cardGroup, "key_device")) {
                                    deviceCardList = jsonAdapter.getDataFromJson(cardList);
                                    handler.sendEmptyMessage(6);
                                } else if (TextUtils.equals(cardGroup, "key_organization")) {
                                    organizationCardList = jsonAdapter.getDataFromJson(cardList);
                                    HotelCardUtils.removeDuplicateHotelCard(organizationCardList);
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        });
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.i("AddDoorAccessFragment", "getServiceCard " + cardGroup + "  error", false);
                        // A failed load of the auto entrance target group counts like an empty
                        // populate pass, so two such events end the auto entrance with message 11.
                        if (autoEntranceFlag && TextUtils.equals(autoEntrancePassTypeGroup, cardGroup)) {
                            autoEntranceCount++;
                            if (autoEntranceCount == 2) {
                                LogC.i("AddDoorAccessFragment", "getServiceCard " + cardGroup
                                        + " error auto_entrance_count == 2", false);
                                handler.sendEmptyMessage(11);
                            }
                        }
                    }
                });

    }

    /**
     * Opens the access card flow only when the TA card list can be read; a null list shows the
     * init-failure dialog and stops.
     */
    private void openAccessCard() {
        if (WalletTaManager.getInstance(getActivity()).getCardList() == null) {
            LogC.i("AddDoorAccessFragment", "AccessCardAndWhiteCardFragment taInit Error can not open card");
            showTaInitFail2();
            return;
        }
        PermissionsManager.PermissionsResultsCallbackEx permissionsResultCallback = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.i("AddDoorAccessFragment", "addAccessCard onRequestPermissionsSucess", false);
                addAccessCardAction();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i("AddDoorAccessFragment", "addAccessCard onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
            }
        };
        // After the storage permission is granted, addAccessCardAction continues; a refusal only
        // logs, and nothing is shown.
        PermissionsManager.getInstance().requestStoragePermissions(permissionsResultCallback, null);
    }

    /**
     * Requests the storage permission, then clears other accounts' cards and adds the white card.
     */
    private void addWhiteCardWithPermission(final String passTypeId, final int cardType, final String aid) {
        PermissionsManager.PermissionsResultsCallbackEx permissionsResultCallback = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.i("AddDoorAccessFragment", "toAddWhiteCard onRequestPermissionsSucess", false);
                // Only a granted permission moves on; a refusal stops the add here.
                clearOtherAccountCardsAndAdd(passTypeId, cardType, aid);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i("AddDoorAccessFragment", "toAddWhiteCard onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
            }
        };
        PermissionsManager.getInstance().requestStoragePermissions(permissionsResultCallback, null);
    }

    /**
     * Clears cards of other accounts through WhiteCardAddLogic, then on success checks whether the
     * card may be added. The pass group comes from cardType: 5 asks HotelCardUtils for the key
     * type, 11 is key_device, and any other code is key_household.
     */
    private void clearOtherAccountCardsAndAdd(final String passTypeId, final int cardType, final String aid) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgress();
        }
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess(int resultCode) {
                if (cardType == 5) {
                    // The pass type id goes in as the third argument and the matched aid as the
                    // fourth; judgeCanAddCard forwards them in that order.
                    judgeCanAddCard(HotelCardUtils.getCardKeyType(passTypeId), 14, passTypeId, aid);
                } else if (cardType == 11) {
                    judgeCanAddCard("key_device", 14, passTypeId, aid);
                } else {
                    judgeCanAddCard("key_household", 14, passTypeId, aid);
                }
            }

            // A failed clean ends the add silently.
            @Override
            public void onFail(int resultCode, ErrorInfo errorInfo) {
            }
        };
        // With whiteCardAddLogic null the callback never runs, so no add follows.
        if (whiteCardAddLogic != null) {
            whiteCardAddLogic.clearOtherAccountCard(callback);
        }
    }

    /**
     * Reads the TA access card list and either shows the limit dialog or calls judgeCanAddCard for
     * the access card issuer with type 13. A null or empty list proceeds the same way as one to
     * four cards.
     */
    private void checkCardLimitAndAdd() {
        List<TACardInfo> accessList = WalletTaManager.getInstance(getActivity()).getAccessCardList();
        // Five or more access cards reach the limit
        if (accessList == null) {
            LogC.i("AddDoorAccessFragment", "[WhiteCard],getCardLimit,accessList==null", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null);
        } else if (accessList.size() > 0) {
            if (accessList.size() >= 5) {
                showMessageDialog(com.huawei.nfc.R.string.nfc_add_bank_card_reach_limit);
            } else {
                LogC.i("AddDoorAccessFragment", "[WhiteCard],getCardLimit,5>accessList.size()>0", false);
                judgeCanAddCard("t_huawei_mjk", 13, null, null);
            }
        } else {
            LogC.i("AddDoorAccessFragment", "[WhiteCard],getCardLimit,accessList.size()", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null);
        }
    }

    /**
     * Shares the dialog field with the clean and warning dialogs, so opening it changes the
     * message and buttons of that same dialog.
     */
    private void showInfoDialog(final String msg) {
        LogC.i("AddDoorAccessFragment", "showInfoDialog: ", false);
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(getActivity());
        }
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.nfc_quick_fail_button_text, null);
        dialog.show();
    }


    /**
     * Dismissing the shared dialog and the progress dialog here keeps either from staying attached
     * to a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds and starts the add-card intent. It goes only to this app's package, and the result
     * comes back to the activity under request code 17. No network shows a toast and stops before
     * anything is started.
     */
    private void addNfcCard(int type) {
        LogC.i("AddDoorAccessFragment", "[WhiteCard],addNfcCard,type=" + type, false);
        if (!Util.isNetworkAvailable(getActivity())) {
            Toast.makeText(activity, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // The action is replaced when HealthPackageUtil.isHealthPackage reports true; every extra
        // is then added to whichever action is set.
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        if (HealthPackageUtil.isHealthPackage()) {
            intent.setAction("com.huawei.nfc.intent.action.HEALTH_NFC_ADD_CARD");
        }
        intent.putExtra("access_card_issue_request_id", accessCardRequestId);
        intent.putExtra("key_nfc_add_card_type", type);

        intent.putExtra("issuer_id", accPassTypeId);
        intent.putExtra("AuthKey", authKey);
        intent.setPackage(activity.getPackageName());
        // A QR scan entry is marked with key_enterance 30 for the started screen.
        if (TextUtils.equals(autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) {
            intent.putExtra("key_enterance", 30);
        }
        // 支持空白卡标志为0且为空白卡时，上送access_m1card_flag进行标记
        if (AccessCardUtils.getSupportBlankState(
                getActivity()) == 0) {
            // Blank support state 0 together with the blank card pass type adds access_m1card_flag
            // 8, as the comment above describes.
            if (accPassTypeId != null && accPassTypeId.equals("hwpass.ac.blankcard")) {
                intent.putExtra("access_m1card_flag", 8);
            }
        }

        SafeStartActivityUtil.startActivityForResult(activity, intent, 17);
    }

    /**
     * Shown when the availability check returns code 12. Continue runs handleCardTypeResult with
     * the same arguments, and cancel drops the add.
     */
    private void showOpenCardWarning(final String passType, final int type, final String aid, final String completName) {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(getActivity());
        }
        dialog.setMessage(R.string.ac_opencard_warn);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setPositiveButton(R.string.nfc_bind_access_card_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            try {
                                dialogInterface.dismiss();
                                handleCardTypeResult(passType, type, aid, completName);
                            } catch (IllegalArgumentException e) {
                                LogC.e("AddDoorAccessFragment", "IllegalArgumentException has been meet", false);
                            }
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Replaces the shared dialog field with a new dialog rather than reusing it; the pass type and
     * type arguments are not read.
     */
    private void showForbidDialog(String passType, int type) {
        LogC.i("AddDoorAccessFragment", "showForbidDialog: ", false);
        dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        dialog.show();
    }

    /**
     * Does nothing while a progress dialog is already showing, so repeated calls keep one dialog;
     * otherwise a new one is created each time.
     */
    private void showProgressDialog(String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(getActivity());
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Safe to call when no progress dialog was ever created.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses a local dialog, separate from the shared field, so onPause does not dismiss it; it
     * cannot be cancelled by back or outside touch.
     */
    private void showTaInitFail2() {
        LogC.i("AddDoorAccessFragment", "showTaInitFail() begin", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setCancelable(false);
        if (activity != null) {
            dialog.setMessage(activity.getString(R.string.ac_ta_init_fail));
        }
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        dialogInterface.dismiss();
                    } catch (IllegalArgumentException e) {
                        LogC.e("AddDoorAccessFragment", "IllegalArgumentException has been meet", false);
                    }
                }
            }
        });
        dialog.show();
        LogC.i("AddDoorAccessFragment", "showTaInitFail() end", false);
    }

    /**
     * Returns the card's aid when another match slot is free, else null. The slots in use are the
     * lock info entries stored for the card plus one TA entry when dpanFour is valid. Missing TA
     * info, product id, issuer id or aid also yields null.
     */
    private String getOpenCardMatchAid(final String passTypeId) {
        String aid;
        String dpanOne;
        String productID;
        String issueID;
        TACardInfo taInfo = WalletTaManager.getInstance(appContext).getCardInfoByPassTypeId(passTypeId);
        if (taInfo == null || StringUtil.isEmpty(productID = taInfo.getProductId(), true) || StringUtil.isEmpty(issueID = taInfo
                .getIssuerId(), true)) {
            LogC.i("AddDoorAccessFragment", "getOpenCardMatchAid no TA info", false);
            return null;
        }
        // A null list from WhiteCardUtils is treated as no stored matches.
        List<String> twoDeviceInfos = WhiteCardUtils.getWhiteCardLockInfoStringList(passTypeId,
                taInfo.getProductId(), taInfo.getIssuerId());
        if (twoDeviceInfos == null) {
            twoDeviceInfos = new ArrayList<String>();
        }
        // dpanFour counts only when splitting on the bar gives at least three parts, for example
        // "a|b|c"; String.split drops trailing empty parts, so "a||" gives one part and adds
        // nothing.
        if (!StringUtil.isEmpty(taInfo.getDpanFour(), true) && taInfo.getDpanFour().split("\\|").length >= 3) {
            dpanOne = "TA|" + taInfo.getDpanFour();
            twoDeviceInfos.add(dpanOne);
        }
        int threeDpanFouroneNum = twoDeviceInfos.size();
        LogC.i("AddDoorAccessFragment", "getOpenCardMatchAid, match times "
                + threeDpanFouroneNum + "/10", false);

        aid = taInfo.getAid();
        if (StringUtil.isEmpty(aid, true)) {
            LogC.i("AddDoorAccessFragment", "getOpenCardMatchAid aid isEmpty", false);
            return null;
        }
        // Example: a household SE key with the cap preference false allows 1, so a single stored
        // entry gives 1 < 1 false and null; any other pass type allows 10, so 3 entries return the
        // aid.
        int maxOpenCardNum = 1;
        // household SE key allows only one card unless its cap version is over 3.0
        if (!(TextUtils.equals(passTypeId, "hwpass.household.sekey")
                && !NFCPreferences.getInstance(appContext)
                .getBoolean("A0000003330101020063485750415020isCapVersionOver30", false))) {
            maxOpenCardNum = 10;
        }
        LogC.i("AddDoorAccessFragment", "getOpenCardMatchAid, match times "
                + threeDpanFouroneNum + "/" + maxOpenCardNum, false);
        if (threeDpanFouroneNum < maxOpenCardNum) {
            return aid;
        }
        return null;
    }

    /**
     * Checks whether the card may be opened, then continues with adding it.
     */
    private void judgeCanAddCard(String issuerId, final int type, final String aid, final String completName) {
        // An existing household or device card needs no availability check and goes straight to
        // handleCardTypeResult. The third argument carries the pass type id here, which is why the
        // TA lookup uses it.
        if ("key_household".equals(issuerId) || "key_device".equals(issuerId)) {
            TACardInfo taCardInfo = WalletTaManager.getInstance(appContext).getCardInfoByPassTypeId(aid);
            if (taCardInfo != null) {
                LogC.i("AddDoorAccessFragment", "House key or device key(" + issuerId + ") already exists, no " +
                        "need to reopen the card.", false);
                handleCardTypeResult(issuerId, type, aid, completName);
                return;
            }
        }
        // Without an activity the availability check cannot run, so the add stops.
        if (getActivity() == null) {
            return;
        }
        final String passType = issuerId;
        // The server-side availability check decides the next step in its callback.
        WhiteCardOperateLogic.getInstance(getActivity()).isOpenCardAvailable(passType,
                type, new BaseCallback() {
                    @Override
                    public void onSuccess(int resultCode) {
                        LogC.i("AddDoorAccessFragment", "[WhiteCard],judgCanAddCard,isOpenCardAvailable onSuccess",
                                false);
                        handleCardTypeResult(passType, type, aid, completName);
                    }

                    @Override
                    public void onFail(int resultCode, ErrorInfo errorInfo) {
                        // Code 13 blocks the add with the size dialog, and code 12 asks the user
                        // to confirm; every other failure code still continues with the add.
                        if (resultCode == 13) {
                            showForbidDialog(passType, type);
                        } else if (resultCode == 12) {
                            showOpenCardWarning(passType, type, aid, completName);
                        } else {
                            LogC.i("AddDoorAccessFragment", "[WhiteCard],judgCanAddCard,onFail", false);
                            handleCardTypeResult(passType, type, aid, completName);
                        }
                    }
                });
    }

    /**
     * Type 13 starts the access card intent with card type 3. Type 14 hands the lock card to
     * WhiteCardAddLogic with code 3 for household, 11 for device and 5 for organization or park
     * keys. The aid argument there carries the pass type id, and completName carries the matched
     * aid. Any other type does nothing.
     */
    private void handleCardTypeResult(String passType, int type, String aid, String completName) {
        if (type == 13) {
            LogC.i("AddDoorAccessFragment", "[WhiteCard],cardType=13.", false);
            addNfcCard(3);
        } else if (type == 14) {
            if (whiteCardAddLogic == null) {
                return;
            }
            LogC.i("AddDoorAccessFragment", "[WhiteCard],cardType=14.", false);
            if ("key_household".equals(passType)) {
                LogC.i("AddDoorAccessFragment", "[WhiteCard],issuerId=key_household", false);
                whiteCardAddLogic.checkPermissionThenAddCard(aid, 3,
                        completName, null);
            } else if ("key_device".equals(passType)) {
                LogC.i("AddDoorAccessFragment", "[WhiteCard],issuerId=key_device", false);
                whiteCardAddLogic.checkPermissionThenAddCard(aid, 11, completName,
                        null);
            } else if (HotelCardUtils.isOrganizationOrParkKey(passType)) {
                LogC.i("AddDoorAccessFragment", "[WhiteCard],issuerId=key_organization", false);
                whiteCardAddLogic.checkPermissionThenAddCard(aid, 5, null, null);
            } else {
                LogC.i("AddDoorAccessFragment", "[WhiteCard],issuerId is not household or company", false);
            }
        }
    }

    /**
     * Records whether the household SE key cap version is over 3.0
     */
    private void checkCapForQingke() {
        // Works once per device: once the preference key exists, whatever its value, later calls
        // return here.
        if (NFCPreferences.getInstance(appContext).getAll()
                .containsKey("A0000003330101020063485750415020isCapVersionOver30")) {
            LogC.i("AddDoorAccessFragment", "[WhiteCard]checkCapForQingke NFCPreferences" +
                    " containsKey and return", false);
            return;
        }
        // no TA return
        TACardInfo taInfo = WalletTaManager.getInstance(appContext)
                .getCardInfoByPassTypeId("hwpass.household.sekey");
        if (taInfo == null) {
            LogC.i("AddDoorAccessFragment", "[WhiteCard]checkCapForQingke taInfo == null " +
                    "and return", false);
            // No household SE key card means no cap to check, so false is stored and later calls
            // stop at the key check.
            NFCPreferences.getInstance(appContext).putBoolean(
                    "A0000003330101020063485750415020isCapVersionOver30", false);
            return;
        }

        // The result is only logged here; the preference read by getOpenCardMatchAid is written in
        // this method only when no TA card exists.
        boolean isCapVersionOver30 = WhiteCardUtils.isCapVersionOver30(appContext,
                "A0000003330101020063485750415020");
        LogC.i("AddDoorAccessFragment", "[WhiteCard]checkCapForQingke isCapVersionOver30: "
                + isCapVersionOver30, false);
    }

    /**
     * query passGroup support version
     */
    private void queryPassGroupSupportVersion() {
        // Runs on the pool thread started by resolveAutoEntrancePassType and calls
        // passGroupSupportVersion three times, blocking. Each result is stored, a pending auto
        // entrance to an unsupported group sends message 11, and message 0 then starts the lists.
        LogC.i("AddDoorAccessFragment", "query passGroupSupportVersion begin ", false);
        // Message 2 is the timeout. If the three queries take longer than 6 s it fires first,
        // clears the auto entrance, cancels progress and shows a timeout toast; message 0 still
        // runs afterwards. Otherwise updateGroupVisibility removes it.
        handler.sendEmptyMessageDelayed(1, 500);
        // 6s超时
        handler.sendEmptyMessageDelayed(2, 6000);
        // only the household SE key needs the cap version check
        checkCapForQingke();

        IPassManagerImpl passManager = new IPassManagerImpl();
        // Each flag is written before its pending check, because the check reads the flag; 0 means
        // the group is supported.
        houseIssuersFlag = passManager.passGroupSupportVersion(appContext, "key_household");
        LogC.i("AddDoorAccessFragment", "houseIssuersFlag = " + houseIssuersFlag, false);
        if (isAutoHouseholdPending()) {
            handler.sendEmptyMessage(11);
        }
        orgIssuersFlag = passManager.passGroupSupportVersion(appContext, "key_organization");
        LogC.i("AddDoorAccessFragment", "orgIssuersFlag = " + orgIssuersFlag, false);
        if (isAutoOrganizationPending()) {
            handler.sendEmptyMessage(11);
        }
        deviceIssuersFlag = passManager.passGroupSupportVersion(appContext, "key_device");
        LogC.i("AddDoorAccessFragment", "deviceIssuersFlag = " + deviceIssuersFlag, false);
        if (isAutoDevicePending()) {
            handler.sendEmptyMessage(11);
        }
        LogC.i("AddDoorAccessFragment", "query passGroupSupportVersion end ", false);
        // Sent only after all three flags are set, so updateGroupVisibility sees final values when
        // it runs on the handler thread.
        handler.sendEmptyMessage(0);
        // Cancels the loading progress, even when an auto entrance is still pending.
        cancelProgressOnUi();
    }

    /**
     * Returns true when the card has still to be added: an empty id, no TA info, an empty product
     * id, or a pass record with no data. It returns false when the amber check in HotelCardUtils
     * finds an existing card, or when TA info and pass data both exist.
     */
    private boolean isNeedAddCard(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.i("AddDoorAccessFragment", "isNeedAddCard passTypeId is empty", false);
            return true;
        }
        if (HotelCardUtils.checkIsNewAmberTypeAndNewKitOrOldLocalVersionCardExist(activity, passTypeId)) {
            LogC.i("AddDoorAccessFragment", "cur is amber, and exists new version kit amber card");
            return false;
        }
        TACardInfo taInfo = WalletTaManager.getInstance(appContext).getCardInfoByPassTypeId(passTypeId);
        if (taInfo == null) {
            LogC.i("AddDoorAccessFragment", "isNeedAddCard no TA info", false);
            return true;
        }
        String productId = taInfo.getProductId();
        if (TextUtils.isEmpty(productId)) {
            LogC.i("AddDoorAccessFragment", "isNeedAddCard TA info invalid", false);
            return true;
        }
        IPassData pass = new IPassManagerImpl().getPassData(passTypeId, productId);
        // Only an IPassDataImpl with null data counts as missing; any other non-null result means
        // the pass exists.
        if (pass instanceof IPassDataImpl && ((IPassDataImpl) pass).getPassData() == null) {
            LogC.i("AddDoorAccessFragment", "isNeedAddCard no pass", false);
            return true;
        }
        return false;
    }

    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so every case below
     * runs there, including messages sent from pool threads and server callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the activity is gone are ignored, since each case reads
            // activity resources.
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    initData();
                    updateGroupVisibility();
                    break;
                // Timeout case: the auto entrance is given up and progress cancelled, but any
                // lists still load afterwards.
                case 2:
                    autoEntranceFlag = false;
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).cancelProgress();
                    }
                    ToastManager.show(activity, R.string.hwpay_request_timeout);
                    break;
                case 3:
                    populateOrganizationKeys();
                    break;
                case 4:
                    populateHouseholdKeys();
                    break;
                case 5:
                    populateAccessCardGroup();
                    break;
                case 6:
                    populateDeviceKeys();
                    break;
                // Cases 11 to 13 each end the auto entrance through showAutoEntranceInfo with
                // their own message: distinguish failure, match limit reached, or key already
                // created.
                case 11:
                    LogC.i("AddDoorAccessFragment", "CANCEL_AUTO_ENTRANCE_DISTINGUISH_FAIL", false);
                    showAutoEntranceInfo(activity.getResources().getString(
                            R.string.ac_household_cancel_auto_entrance_distinguish_fail));
                    break;
                case 12:
                    LogC.i("AddDoorAccessFragment", "CANCEL_AUTO_ENTRANCE_MATCH_MAX", false);
                    showAutoEntranceInfo(activity.getResources()
                            .getString(R.string.ac_household_cancel_auto_entrance_match_max));
                    break;
                case 13:
                    LogC.i("AddDoorAccessFragment", "CANCEL_AUTO_ENTRANCE_ALREADY_CREATED", false);
                    showAutoEntranceInfo(activity.getResources()
                            .getString(R.string.ac_household_cancel_auto_entrance_already_created));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removes the pending delayed messages, including the 6 s timeout, once the version flags are
     * in. Progress stays up while an auto entrance is pending so that its own steps can cancel it.
     * A group becomes visible only when its flag is 0 and is never hidden again here.
     */
    private void updateGroupVisibility() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (!autoEntranceFlag && activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgress();
        }
        if (houseIssuersFlag == 0) {
            smartHomeLockGroup.setVisibility(View.VISIBLE);
        }
        if (orgIssuersFlag == 0) {
            hotelCardGroup.setVisibility(View.VISIBLE);
        }
        if (deviceIssuersFlag == 0) {
            deviceLockGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each lock and access group gets its own instance, so the expanded view shows exactly the
     * cards of the group whose more entry was tapped.
     */
    class MoreClickListener implements View.OnClickListener {
        private AddKeyServiceCardGroup group;

        MoreClickListener(AddKeyServiceCardGroup g) {
            group = g;
        }

        @Override
        public void onClick(View v) {
            LogC.i("AddDoorAccessFragment", "MoreClickListener onClick", false);
            showingAllItems = true;
            showItemParts.setVisibility(View.GONE);
            // Clearing first means that expanding a different group replaces the previous list
            // instead of adding to it.
            showAllGroup.clearCards();
            showAllGroup.setVisibility(View.VISIBLE);
            showAllGroup.addAllCards(group.getAllItemData());
        }
    }


    // Shows the server busy view for the given fragment
    public static void showServerResponseErrFor(AddDoorAccessFragment fragment) {
        // Reaches the private method from outside the class; it also finishes the hosting activity
        // after showing the view.
        fragment.showServerResponseErr();
    }

}
