/*
 * Runs the wallet main screen's background startup work once the home page has loaded. The work
 * fetches remote dictionaries and pass-status flags, caches the results in several preference
 * stores, syncs account and secure-element (TA) data, and reports analytics. The activity is
 * reached through IMainActivity for its handler, activity and state. Results it must act on come
 * back as handler message codes. initInSubThread waits for computeInitDelay, then runs
 * loadDataInSubThread, which calls reportPushTokenForUser, initHomeTasks,
 * initAccessAndServiceCards, initMainPageTasks and querySupportAutoOpenNfc in that order. Many
 * tasks go to ThreadPoolFactory with no delay when their preference key is still missing, and with
 * a random delay once a cached value exists.
 */
package com.huawei.wallet.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerApi;
import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerRoute;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorUtil;
import com.huawei.nfc.carrera.ui.swipe.membershipcard.GiftCardNumberCheck;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.SwipeCardfacePpsAdUtil;
import com.huawei.nfc.carrera.util.SwipeResultDropAnimUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.unicard.UnicardInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eid.accessorycard.EIDAccessoryCardManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.push.HmsPushManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.newmessage.manager.MessageCenterDicManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiQueryFastappVersion;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.beacon.control.BeaconModelControlManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.safecheck.SafeStateCheckTask;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;
import com.huawei.wallet.system.HomePageLoadDataManager;
import com.huawei.wallet.transportationcard.function.smartassistant.TransportSmartAssistantUtil;
import com.huawei.wallet.ui.ActivityLifecycleListener;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.EpidemicPreventionManager;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.ui.setting.InitForResetFactoryRunnable;
import com.huawei.wallet.usercenter.ad.gridpps.GridPpsTipsDic;
import com.huawei.wallet.usercenter.facard.manager.FaCardRechargeManager;
import com.huawei.wallet.usercenter.main.mine.setting.approach.manager.ApproachSubBusinessManager;
import com.huawei.wallet.usercenter.main.utils.TriggerImMsgUtil;
import com.huawei.wallet.usercenter.setting.convincesetting.DoubleClickPowerOverseasSupportQueryManager;
import com.huawei.wallet.usercenter.shortcut.ShortCutHelper;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RefuelCashbackUtil;
import com.huawei.wallet.util.RefuelSupportUtil;
import com.huawei.wallet.util.ResetFactoryGrsUtil;
import com.huawei.wallet.util.ShortcutCardSwitchUtil;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the home page's load-complete callback. It keeps two references: the activity wrapper,
 * for UI-side handles, and an application-wide context, used for preferences and manager lookups.
 */
class MainActivityDataLoader implements HomePageLoadDataManager.HomePageLoadDataCallback {
    public static final String APK_TERMINAL_INFO_DIC = "apk.terminalInfo";
    public static final String DEVICE_MODEL_LIST_DIC = "deviceModelList";
    public static final String EXTEND_SERVICE_OPEN_STATE_KEY = "key_wallet_extend_service_open_state";
    public static final String IS_SUPPORT_KEYS_KEY = "is_support_keys";
    public static final String LAST_INIT_IN_SUB_THREAD_TIME_KEY = "key_lastInitInSubThreadTime";
    public static final int ONE_DAY_MILLIS = 86400000;
    public static final String SUPPORT_REFUEL_CASHBACK_KEY = "support_refuel_cashback";
    public static final String TAG = "MainActivityDataLoader";
    /**
     * Taken once in the constructor from BaseCommonContext, not from the activity. Background
     * runnables read it through the static getContext helper.
     */
    public Context context;
    /**
     * Set by the constructor and used for the handler, the activity, its intent and the main
     * activity state. reportPushTokenForUser is the only method that tests it for null before use.
     */
    public IMainActivity mainActivity = null;

    /**
     * Static nested runnable, so it holds no reference to the loader and resolves its own context
     * from BaseCommonContext. It asks for real-name auth only when the super access card manager
     * exists and reports the "super_access_step_certify" step as active. loadRealNameState
     * schedules it.
     */
    public static class RealNameStateRunnable implements Runnable {
        private RealNameStateRunnable() {
        }

        @Override
        public void run() {
            SuperAccessCardManagerApi api = Router.getSuperAccessCardManager(BaseCommonContext.getInstance().getContext());
            if (api != null) {
                if (api.isSuperAccessActive("super_access_step_certify")) {
                    SuperAccessUtil.getInstance().requestRealNameAuth();
                }
            }
        }
    }

    /**
     * The context comes from the global BaseCommonContext and not from the activity, so every
     * preference and manager call below works against that context.
     */
    public MainActivityDataLoader(IMainActivity activity) {
        this.mainActivity = activity;
        this.context = BaseCommonContext.getInstance().getContext();
    }

    /**
     * Guards against loading twice. If the main activity state already says the data is loaded, it
     * only logs. Otherwise it posts empty message 5 to the activity handler with a 230 ms delay,
     * and the handler decides what that message starts.
     */
    @Override
    public void onLoadComplete() {
        if (this.mainActivity.getMainActivityState().isDataLoaded()) {
            LogC.infoWithFlag("MainActivityDataLoader", "MainActivity: reciver firstPageLoadDataCompleted notify, data has loaded , need not load again!", false);
        } else {
            LogC.infoWithFlag("MainActivityDataLoader", "MainActivity: reciver firstPageLoadDataCompleted notify, delay load data!", false);
            this.mainActivity.getHandler().sendEmptyMessageDelayed(5, 230);
        }
    }

    /**
     * Uses the cached-key scheduling pattern repeated below. When "beacon_control_sp_key" already
     * exists from an earlier run, the check goes to the pool after a random delay. When the key is
     * absent, the check runs right away on the calling thread.
     */
    public final void checkBeaconModelControl() {
        if (UserCenterPreferences.getInstance(this.context).containsKey("beacon_control_sp_key")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "checkBeaconModelControl", new Runnable() {
                public void run() {
                    MainActivityDataLoader.this.initBeaconModelControl();
                }
            });
        } else {
            new BeaconModelControlManager().checkBeaconModelControl(this.context);
        }
    }

    /**
     * Runs synchronously on the caller's thread. The control class receives the shared context.
     */
    public final void checkZhouJiModel() {
        new ZhouJiModelControl().checkZhouJiControl(this.context);
    }

    /**
     * isWalletNfcReady is called first on every path, and its result is not used. After that the
     * method stops when isSupport is false or the product feature is off. If it gets past those
     * checks, it opens the service agreement in the isChina2 case, posts at most one of messages 6
     * or 7, and then opens the help page.
     */
    public void initNFCInfoInternal(boolean isSupport) {
        LogC.infoWithFlag(TAG, "initNFCInfo begin , isSupport is " + isSupport, false);
        NFCOpenApiImpl.getInstance(this.mainActivity.getContext()).isWalletNfcReady(this.mainActivity.getContext());
        if (!isSupport) {
            return;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            return;
        }
        if (AccountComonUtil.isChina2()) {
            NFCOpenApiImpl.getInstance(this.mainActivity.getContext()).openServiceAgreement(this.mainActivity.getActivity());
        }
        // The marketing tag preference takes priority: when it is true, message 6 is sent and
        // checkNeedOpenNfc is never evaluated, so message 7 cannot also be sent.
        if (NFCPreferences.getInstance(this.mainActivity.getContext()).getBoolean("markeing_special_nfc_tag", false)) {
            Message mMessage = Message.obtain();
            mMessage.what = 6;
            this.mainActivity.getHandler().sendMessage(mMessage);
        } else if (checkNeedOpenNfc()) {
            Message mMessage2 = Message.obtain();
            mMessage2.what = 7;
            this.mainActivity.getHandler().sendMessage(mMessage2);
        }
        NFCOpenApiImpl.getInstance(this.mainActivity.getContext()).openHelpPage(this.mainActivity.getActivity());
        LogC.infoWithFlag(TAG, "initNFCInfo end ", false);
    }

    /**
     * Hands barrier registration to the pool at once, by task type 10020, with no delay and no
     * preference gate.
     */
    public final void registerBarriers() {
        ThreadPoolFactory.executeByType(10020, TAG, "registerAllBarriers", new WalletRunnable() {
            public void run() {
                MainActivityDataLoader.this.registerAllBarriers();
            }
        });
    }

    /**
     * Nothing happens in lite mode. Otherwise, a stored "isSyncNFC_TAG" key sends the RF config
     * refresh to the pool after a random delay, and a missing key refreshes it inline.
     */
    public final void checkListenTechMask() {
        if (!this.mainActivity.getMainActivityState().isLiteMode()) {
            if (NFCPreferences.getInstance(this.context).containsKey("isSyncNFC_TAG")) {
                ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "checkListenTechMaskenabled", new Runnable() {
                    public void run() {
                        MainActivityDataLoader.this.initRfConfChange();
                    }
                });
            } else {
                RFConfChangeManager.getInstance(this.context).refreshConfig();
            }
        }
    }

    /**
     * Same pattern as checkBeaconModelControl, keyed on "fastapp_min_versioncode_sp_key". Both
     * branches end in ZhouJiQueryFastappVersion.queryFastappVersion; the delayed branch goes
     * through queryZhouJiFastappVersion.
     */
    public final void queryFastappVersion() {
        if (UserCenterPreferences.getInstance(this.context).containsKey("fastapp_min_versioncode_sp_key")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "queryFastAppVersion", new Runnable() {
                public void run() {
                    MainActivityDataLoader.this.queryZhouJiFastappVersion();
                }
            });
        } else {
            new ZhouJiQueryFastappVersion().queryFastappVersion(this.context);
        }
    }

    /**
     * Used as the delayed target of queryMsgRefreshTime. It makes the same call that method's
     * inline branch makes.
     */
    public final void queryMessageCenterDic() {
        new MessageCenterDicManager().queryMsgRefreshTimeFromDic2(this.context);
    }

    /**
     * When "msg_center_refresh_time_sp_key" exists, the dictionary query is deferred by a random
     * delay. Otherwise it runs inline. The two paths differ only in timing and thread.
     */
    public final void queryMsgRefreshTime() {
        if (UserCenterPreferences.getInstance(this.context).containsKey("msg_center_refresh_time_sp_key")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "queryMsgRefreshTime", new Runnable() {
                public void run() {
                    MainActivityDataLoader.this.queryMessageCenterDic();
                }
            });
        } else {
            new MessageCenterDicManager().queryMsgRefreshTimeFromDic2(this.context);
        }
    }

    public final void queryGridPpsTips() {
        new GridPpsTipsDic().requestTip(this.context);
    }

    /**
     * Unlike the similar checks above, this one always goes through the pool. The delay is 0 until
     * "root_check_country" is stored, and random after that.
     */
    public final void checkCacheRootResult() {
        ThreadPoolFactory.executeDelayed(NFCPreferences.getInstance(this.context).containsKey("root_check_country") ? ThreadPoolFactory.computeRandomDelay() : 0, 10020, TAG, "checkCacheValueResult", new Runnable() {
            public void run() {
                MainActivityDataLoader.runSafeStateCheck();
            }
        });
    }

    /**
     * Reports the tourist entry event with the fixed scene name "TouristComeInWallet".
     */
    public final void reportTouristComeIn() {
        TouristBiReportUtil.getInstance().reportTouristMain(this.context, "TouristComeInWallet");
    }

    public final void checkScanMembershipCard() {
        new ScanMembershipCardControl().checkScanMemberCardControl(this.context);
    }

    public final void checkGiftCardNumber() {
        new GiftCardNumberCheck().checkGiftCardsData();
    }

    /**
     * The key defaults to false, so a first run with no stored value fetches the config. Once the
     * flag is stored as true, the fetch is skipped.
     */
    public final void checkExtendServiceOpenState() {
        if (!UserCenterPreferences.getInstance(this.context).getBoolean(EXTEND_SERVICE_OPEN_STATE_KEY, false)) {
            BasicServiceEnableControlUtil.getInstance().fetchConfig(this.context);
        }
    }

    /**
     * Submitted by task type 10030 with no delay. The target only logs the subscribe record.
     */
    public final void querySmartAssistant() {
        ThreadPoolFactory.executeByType(10030, TAG, "querySmartAssistantSubscribe", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.querySmartAssistantSubscribe();
            }
        });
    }

    /**
     * Always deferred by a random delay. reportPhoneIsRoot applies its own once-only gate.
     */
    public final void reportBiPhoneIsRootAsync() {
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "reportBiPhoneIsRoot", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.reportPhoneIsRoot();
            }
        });
    }

    /**
     * Submitted by task type 10010 with no delay, so the NFC auto-open flags are refreshed on
     * every call.
     */
    public final void querySupportAutoOpenNfc() {
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportAutoOpenNfcView", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.saveAutoOpenNfcFlags();
            }
        });
    }

    /**
     * Does nothing unless an account is logged in. The delay stays 0 until setOpenCardUserId has
     * stored "set_opencard_userid_flag", and is random after that. Example: the first logged-in
     * launch writes the user id at once, and later launches spread the write out.
     */
    public final void syncOpenCardUserId() {
        long delaySeconds = 0;
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            return;
        }
        if (AccountPreferences.getInstance(this.context).getBoolean("set_opencard_userid_flag", false)) {
            delaySeconds = ThreadPoolFactory.computeRandomDelay();
        }
        ThreadPoolFactory.executeDelayed(delaySeconds, 10020, TAG, "setOpenCardUserid", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.setOpenCardUserId();
            }
        });
    }

    /**
     * The delay is 0 until "is_support_carkey" exists. The runnable stores both legacy pass
     * statuses as raw ints, without converting them to booleans the way saveAutoOpenNfcFlags does.
     * It then refreshes the white card key control.
     */
    public final void querySupportCardKey() {
        long delaySeconds = 0;
        if (UserCenterPreferences.getInstance(this.context).containsKey("is_support_carkey")) {
            delaySeconds = ThreadPoolFactory.computeRandomDelay();
        }
        ThreadPoolFactory.executeDelayed(delaySeconds, 10020, TAG, "isSupportCardkey", new WalletRunnable() {
            public void run() {
                BaseSharedPreferences sp = UserCenterPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
                int carEntranceFlag = iPassManagerImpl.getPassStatusLegacy(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "key_car_entrance");
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "carEntranceFlag== " + carEntranceFlag, false);
                // Storing this key is what turns later calls into randomly delayed ones, because
                // the delay choice above checks for it.
                sp.putInt("is_support_carkey", carEntranceFlag);
                int accessInteractiveFlag = iPassManagerImpl.getPassStatusLegacy(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "access_user_interactive");
                sp.putInt("is_support_access_user_interactive", accessInteractiveFlag);
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "accessInteractiveFlag : == " + accessInteractiveFlag, false);
                WhiteCardUtil.refreshKeyControl(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
            }
        });
    }

    /**
     * Target of the delayed branch of checkBeaconModelControl. It is the same call that branch
     * makes inline.
     */
    public final void initBeaconModelControl() {
        new BeaconModelControlManager().checkBeaconModelControl(this.context);
    }

    /**
     * Delayed target of checkListenTechMask. It mirrors that method's inline refresh.
     */
    public final void initRfConfChange() {
        RFConfChangeManager.getInstance(this.context).refreshConfig();
    }

    /**
     * Runs on the pool thread submitted by registerBarriers.
     */
    public final void registerAllBarriers() {
        BcBarrierManager.getInstance(this.context).registerAllBarriers();
    }

    /**
     * Reads the bank card list through the PayCommonContext context, not the loader's field. A
     * null list and an empty list both give false.
     */
    public final boolean hasWalletCards() {
        ArrayList allCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(PayCommonContext.getInstance().getContext()).getAllCards();
        if (allCards == null || allCards.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * isCheckNFC is true when card opening is already enabled, or when the user has not stored a
     * rejection of auto-enabling NFC. Both the card list and isCheckNFC matter only in the
     * isChina2 case.
     */
    public final boolean checkNeedOpenNfc() {
        boolean isCheckNFC;
        if (NFCOpenApiImpl.getInstance(this.mainActivity.getContext()).isCardOpenEnabled(this.mainActivity.getContext()) || !NFCPreferences.getInstance(this.mainActivity.getContext()).getBoolean("is_auto_enable_nfc_rejected", false)) {
            isCheckNFC = true;
        } else {
            isCheckNFC = false;
        }
        String activityExternalPackageName = WalletReportUtil.getActivityExternalPackageName(this.mainActivity.getActivity());
        LogC.info(TAG, "checkNeedOpenNfc, isCheckNFC: " + isCheckNFC + ", ActivityExternalPackageName: " + activityExternalPackageName);
        // Returns false for any one of three reasons: isChina2 with no wallet cards or with
        // isCheckNFC false; zapper support; or a caller package in the ignored list. Example:
        // outside isChina2, no zapper and a normal caller gives true even with no cards. Inside
        // isChina2, cards present, card open disabled and a stored rejection gives false.
        if (((!hasWalletCards() || !isCheckNFC) && AccountComonUtil.isChina2()) || SupportBusinessManager.getInstance(BaseCommonContext.getAppContext()).isZapperSupported() || ActivityLifecycleListener.ignoredNfcCallerPackages.contains(activityExternalPackageName)) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the pool. The user id comes from the account manager, or from preferences when that
     * is empty. Nothing happens without a user id or with no TA access cards.
     */
    public final void supplementAccessPass() {
        LogC.infoWithFlag(TAG, "supplementAccessPass enter", false);
        ThreadPoolFactory.executeByType(10020, TAG, "supplementAccessPass", new WalletRunnable() {
            public void run() {
                String userId = AccountManager.getInstance().getUserId2();
                if (StringUtil.isEmpty(userId, true)) {
                    userId = AccountManager.getInstance().getUserIdFromPreferences(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                }
                if (StringUtil.isEmpty(userId, true)) {
                    LogC.infoWithFlag(MainActivityDataLoader.TAG, "userid isEmpty", false);
                } else {
                    List<TACardInfo> accessList = WalletTaManager.getOrInitInstance(MainActivityDataLoader.this.context).getAccessCardList();
                    if (accessList == null || accessList.size() == 0) {
                        LogC.infoWithFlag(MainActivityDataLoader.TAG, "null == accessList || accessList.size() == 0", false);
                        return;
                    }
                    for (TACardInfo info : accessList) {
                        // Only access cards that belong to the current user, carry the fixed
                        // issuer id and have an empty bank product id get a supplemented pass.
                        // Cards with a product id are left alone.
                        if (TextUtils.equals(info.getUserId(), userId) && TextUtils.equals("t_huawei_mjk", info.getBankIssuerId()) && TextUtils.isEmpty(info.getBankProductId())) {
                            WhiteCardUtils.supplementAccessCardPass(MainActivityDataLoader.this.context, info.getAid());
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts two legacy pass statuses into booleans: 0 or -2 gives true and any other value
     * gives false. Example: 0 for the view and 1 for the dialog stores view=true and dialog=false.
     */
    public final void saveAutoOpenNfcFlags() {
        IPassManager iPassManager = new IPassManagerImpl();
        int autoOpenNfcViewFlag = iPassManager.getPassStatusLegacy(this.context, "auto_open_nfc_view");
        LogC.info(TAG, "isSuperAutoOpenView auto_open_nfc_view is " + autoOpenNfcViewFlag);
        int autoOpenNfcDialogFlag = iPassManager.getPassStatusLegacy(this.context, "auto_open_nfc_dialog");
        LogC.info(TAG, "isSuperAutoOpenView auto_open_nfc_dialog is " + autoOpenNfcDialogFlag);
        boolean autoOpenNfcView;
        boolean autoOpenNfcDialog;
        if (autoOpenNfcViewFlag == 0 || autoOpenNfcViewFlag == -2) {
            autoOpenNfcView = true;
        } else {
            autoOpenNfcView = false;
        }
        if (autoOpenNfcDialogFlag == 0 || autoOpenNfcDialogFlag == -2) {
            autoOpenNfcDialog = true;
        } else {
            autoOpenNfcDialog = false;
        }
        NFCPreferences.getInstance(this.context).putBoolean("auto_open_nfc_view", autoOpenNfcView);
        NFCPreferences.getInstance(this.context).putBoolean("auto_open_nfc_dialog", autoOpenNfcDialog);
    }

    /**
     * Acts only when the double-click power button is supported and isChina2 is false. The
     * submitted runnable checks isChina2 again, together with the switch state, network and
     * restricted mode, before it queries.
     */
    public void syncDoubleClickPowerStatus() {
        if (!PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
            return;
        }
        if (!AccountComonUtil.isChina2()) {
            ThreadPoolFactory.executeByType(10020, TAG, "syncDoubleClickPowerBtnSwitchStatus", new WalletRunnable() {
                // Callback for the overseas support query. Only a false result changes anything,
                // by turning the double-click switch off. A true result leaves the stored switch
                // as it is.
                public final void onSupportResult(Boolean isSupport) {
                    if (!isSupport) {
                        LogC.infoWithFlag(MainActivityDataLoader.TAG, "switchAccountToUpdateDoubleClickStatus, isOverseasSupportDoubleClickPower not support double click power btn", false);
                        DoubleClickPowerBtnUtil.setDoubleClickPowerBtnSwitch(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), false);
                    }
                }

                public void run() {
                    // All four conditions must hold: the switch is on, isChina2 is false, the
                    // network is connected and restricted mode is off. If the switch is already
                    // off, no query is made.
                    if (DoubleClickPowerBtnUtil.isDoubleClickPowerBtnOn(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)) && !AccountComonUtil.isChina2() && NetworkUtil.isNetworkConnected(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)) && !CommonUtil.isRestrictedMode()) {
                        LogC.infoWithFlag(MainActivityDataLoader.TAG, "switchAccountToUpdateDoubleClickStatus", false);
                        new DoubleClickPowerOverseasSupportQueryManager(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).queryForShowView(isSupport -> onSupportResult(isSupport));
                    }
                }
            });
        }
    }

    /**
     * Returns at once when RomVersionUtil reports an older ROM. If isGrsChanged is true, it
     * schedules the mode 2 runnable. It then decides from the TA card count and the two country
     * codes whether to schedule the mode 1 certification upload.
     */
    public final void initForResetFactory() {
        if (RomVersionUtil.isLessThanEMUI91()) {
            LogC.infoWithFlag(TAG, "initForResetFactory. isLessThanEMUI91 true", false);
            return;
        }
        try {
            LogC.infoWithFlag(TAG, "initForResetFactory.", false);
            if (ResetFactoryGrsUtil.isGrsChanged(this.context)) {
                LogC.infoWithFlag(TAG, "initForResetFactory, isNeedUpdate is true", false);
                ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "InitForResetFactory", new InitForResetFactoryRunnable(this.context, 2));
            }
            int result = WalletTaManager.getOrInitInstance(this.context).getCardCount();
            String countryCode1 = WalletTaManager.getOrInitInstance(this.context).getCountryCode();
            String countryCode2 = AccountPreferences.getInstance(this.context).getString("service_country_code", "CN");
            // Skips the upload when the TA reports exactly one card and its country matches the
            // stored service country, which defaults to "CN". Example: count 1, TA "CN", no stored
            // value: the default "CN" matches and the method returns.
            if (1 == result) {
                if (TextUtils.equals(countryCode1, countryCode2)) {
                    LogC.infoWithFlag(TAG, "Certification marked as upload, skip it.", false);
                    return;
                }
            }
            // A non-empty service country that differs from the TA's country is written into the
            // TA before the upload is scheduled. An empty code leaves the TA unchanged.
            if (!(StringUtil.isEmpty(countryCode2, true) || TextUtils.equals(countryCode1, countryCode2))) {
                LogC.infoWithFlag(TAG, "serviceCountryCode has change", false);
                WalletTaManager.getOrInitInstance(this.context).setCountryCode(countryCode2);
            }
            // "upload_cert_sign_flag" defaults to true, so the upload is scheduled unless a false
            // value was stored earlier.
            if (UserCenterPreferences.getInstance(this.context).getBoolean("upload_cert_sign_flag", true)) {
                ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "InitForResetFactory", new InitForResetFactoryRunnable(this.context, 1));
            } else {
                LogC.infoWithFlag(TAG, "Last upload certification sign error, skip it.", false);
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "invoke TA to init and upload certification failed when init cert", false);
        }
    }

    /**
     * The runnable looks up the M1 and blank support statuses and stores each through
     * AccessCardUtils. It runs with no delay until "supportM1" is stored, and after a random delay
     * from then on.
     */
    public final void obtainSupportM1Flag() {
        LogC.infoWithFlag(TAG, "obtainSupportM1Flag enter", false);
        WalletRunnable runnable = new WalletRunnable() {
            public void run() {
                int m1 = AccessCardUtils.getSupportStatus("t_huawei_mjk_m1", MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                AccessCardUtils.setSupportM1Value(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), m1);
                int blank = AccessCardUtils.getSupportStatus("t_huawei_mjk_blank", MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                AccessCardUtils.setSupportBlankValue(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), blank);
            }
        };
        if (NFCPreferences.getInstance(this.context).containsKey("supportM1")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "obtainSupportM1Flag", runnable);
        } else {
            ThreadPoolFactory.executeDelayed(0, 10020, TAG, "obtainSupportM1Flag", runnable);
        }
    }

    public final void getAllPublicityNames() {
        // Becomes false when "save_terminal_name" is missing. The first run then queries with no
        // delay, and later runs use a random delay.
        boolean hasSaveAllPublicitys = true;
        LogC.infoWithFlag(TAG, " getAllPublicityName ", false);
        WalletRunnable runnable = new WalletRunnable() {
            public void run() {
                NFCPreferences sp = NFCPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                boolean isCache_Terminal_Name = sp.getBoolean("is_cache_terminal_name", false);
                QueryDicsRequset request = new QueryDicsRequset();
                // The dictionary cache is used only once terminal names have been saved in the
                // combined form, as recorded by "is_cache_terminal_name".
                request.setUseCache(isCache_Terminal_Name);
                request.setDicName(MainActivityDataLoader.APK_TERMINAL_INFO_DIC);
                QueryDicsResponse response = ServerServiceFactory.createCardServer(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), null).queryDics(request);
                // A null response or any non-zero return code only logs. No flag is written, so
                // the next run again queries with no delay.
                if (response == null || response.returnCode != 0) {
                    LogC.infoWithFlag(MainActivityDataLoader.TAG, "query all publicity names failed", false);
                } else {
                    LogC.infoWithFlag(MainActivityDataLoader.TAG, " save all publicity names ", false);
                    // The cache flag and the cleanup of "terminal_name_" keys both depend on
                    // saveTerminalName returning true. If it returns false, the old keys stay and
                    // the dictionary cache stays off.
                    if (WalletBigDataPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).saveTerminalName(ParseDataUtil.getDicItemValue(response.getDicItems(), "terminal_name"))) {
                        sp.putBoolean("is_cache_terminal_name", true);
                        // Terminal names are now cached in one place, so the old per-terminal keys go
                        for (String str : sp.getAll().keySet()) {
                            if (!TextUtils.isEmpty(str) && str.startsWith("terminal_name_")) {
                                sp.remove(str);
                            }
                        }
                    }
                    // Written after any successful response, even when the save above returned
                    // false. This switches later runs to the random delay.
                    sp.putBoolean("save_terminal_name", true);
                }
            }
        };
        NFCPreferences sp = NFCPreferences.getInstance(this.context);
        if (!sp.containsKey("save_terminal_name")) {
            hasSaveAllPublicitys = false;
        }
        if (hasSaveAllPublicitys) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "getAllPublicityNames", runnable);
        } else {
            ThreadPoolFactory.executeDelayed(0, 10020, TAG, "getAllPublicityNames", runnable);
        }
    }

    /**
     * Same scheduling as getAllPublicityNames, keyed on "save_deviceModel". This query never asks
     * for the dictionary cache. The flag is written only after a successful response has been
     * saved.
     */
    public final void loadAllDevicesModelList() {
        LogC.infoWithFlag(TAG, " getAllDevicesModelList ", false);
        WalletRunnable runnable = new WalletRunnable() {
            public void run() {
                QueryDicsRequset request = new QueryDicsRequset();
                request.setDicName(MainActivityDataLoader.DEVICE_MODEL_LIST_DIC);
                QueryDicsResponse response = ServerServiceFactory.createCardServer(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), null).queryDics(request);
                if (response == null || response.returnCode != 0) {
                    LogC.infoWithFlag(MainActivityDataLoader.TAG, "query all devicemodel names failed", false);
                    return;
                }
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "query all devicemodel success and set into sp", false);
                NFCPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).saveDeviceModelList(ParseDataUtil.getDicItemValue(response.getDicItems(), "deviceModel"));
                NFCPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).putBoolean("save_deviceModel", true);
            }
        };
        NFCPreferences sp = NFCPreferences.getInstance(this.context);
        if (sp.containsKey("save_deviceModel")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "getAllDevicesModelList", runnable);
        } else {
            ThreadPoolFactory.executeDelayed(0, 10020, TAG, "getAllDevicesModelList", runnable);
        }
    }

    /**
     * Tries default card activation only while "has_been_activated_default_card" is false. The
     * default is false, so a missing key triggers the attempt.
     */
    public final void activateDefaultCardIfNeeded() {
        if (!NFCPreferences.getInstance(this.context).getBoolean("has_been_activated_default_card", false)) {
            new CardActivationSwitch(this.context).tryToActivateDefaultCardAsync();
        }
    }

    /**
     * Runs on the pool with task type 10010. It passes two gates in order: the refuel support
     * check, then a pass status of 0 or -2. Failing either gate is logged as an error, and the
     * dictionary is not loaded.
     */
    public final void getRefuelCashbackProductIds() {
        LogC.info(TAG, "getRefuelCashbackProductIds is begin");
        ThreadPoolFactory.executeByType(10010, TAG, "getRefuelCashbackProductIds", new Runnable() {
            public void run() {
                if (!RefuelSupportUtil.isRefuelSupported(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this))) {
                    LogC.error(MainActivityDataLoader.TAG, "egress control, no support refuel cashback card");
                    return;
                }
                int passStatus = PassUtil.getPassSupportStatus("support_refuel_cashback", MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                if (passStatus == 0 || passStatus == -2) {
                    RefuelCashbackUtil.loadRefuelDic();
                } else {
                    LogC.error(MainActivityDataLoader.TAG, "version control, no support refuel cashback card");
                }
            }
        });
    }

    /**
     * Starts an account login with a callback. On success the service country is read from the
     * account manager's current account info, not from the accountInfo argument.
     */
    public final void updateShortcutsOnLogin() {
        AccountManager.getInstance().loginHWAccountWithFlag(this.context, new AccountLoginCallback() {
            public void onLoginSuccess(AccountInfo accountInfo) {
                String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                // An empty service country or stored child mode removes all shortcuts. Otherwise
                // shortcuts are refreshed, and the second argument is true for any country other
                // than "CN". Example: "DE" gives true, "CN" gives false.
                if (TextUtils.isEmpty(serviceCountryCode) || AccountPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).getBoolean("child_mode_on", false)) {
                    ShortCutHelper.removeAllShortcuts(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this));
                } else {
                    ShortCutHelper.getInstance().refreshShortcuts(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), !"CN".equals(serviceCountryCode));
                }
            }

            // A login error only logs its code. Existing shortcuts are left untouched.
            public void onLoginError(int errCode) {
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "Shortcut onLoginError, errorCode is " + errCode, false);
            }
        }, true);
    }

    /**
     * Static accessor that the anonymous runnables use to read the loader's context field.
     */
    public static Context getContext(MainActivityDataLoader mainActivityDataLoader) {
        return mainActivityDataLoader.context;
    }

    /**
     * Runs the cached-key checks first, and several of them can run inline on this thread. It then
     * stores the push token reupload flag from the dictionary, with a default of "false", and
     * queries the ROM RF config flag. After that it reports the push token scene. The push token
     * request and the server user config both depend on the VUDID state.
     */
    public final void reportPushTokenForUser() {
        checkBeaconModelControl();
        queryFastappVersion();
        queryMsgRefreshTime();
        queryGridPpsTips();
        registerBarriers();
        checkExtendServiceOpenState();
        checkListenTechMask();
        WalletCloneCommonUtils.isWalletCloneControlOpen(this.context);
        LogC.infoWithFlag(TAG, "getPushToken for user,", false);
        String pushTokenReuploadedFlag = GetDicUtil.getDicValue("sysinfor", "reuploadPushToken", "false");
        NFCPreferences.getInstance(this.context).putString("nfc_pushtoken_reuploaded_flag", pushTokenReuploadedFlag);
        EncryptionUtil.getPublicKey("PUBLIC_KEY_TRADE");
        queryRomRfConfigFlag();
        String vudid = PhoneDeviceUtil.getCachedVudid();
        boolean isTssGetVudidFailed = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean("tss_failure", false);
        // The push token is requested when a cached VUDID exists or when the TSS lookup is
        // recorded as failed. Example: empty VUDID with no failure recorded skips the request, and
        // empty VUDID with a failure recorded still requests it.
        if (!(TextUtils.isEmpty(vudid) && !isTssGetVudidFailed)) {
            HmsPushManager.getInstance().requestPushToken();
        }
        LogC.infoWithFlag(TAG, "getPushToken for user report begin,", false);
        HianalyticsSceneInfo onCreatInfo = HianalyticsUtil.createSceneInfo("Wallet_Report_PushToken", null, 10);
        HianalyticsUtil.setEndTime(onCreatInfo);
        HianalyticsUtil.reportScene(onCreatInfo, "", 0, "", "", "HiWallet MainActivity");
        // Uses the same VUDID condition as the push token request, plus a non-null activity. The
        // server reply is delivered to the activity handler as message 28 or 29.
        if ((!TextUtils.isEmpty(vudid) || isTssGetVudidFailed) && this.mainActivity != null) {
            WalletCommonCheckAuthManager.getInstance(this.context).obtainUserConfigFromServer(this.mainActivity.getHandler(), 28, 29);
        }
    }

    public final void queryZhouJiFastappVersion() {
        new ZhouJiQueryFastappVersion().queryFastappVersion(this.context);
    }

    /**
     * Stores the raw legacy status under "key_access_rom_rfconfig" without converting it to a
     * boolean.
     */
    public void queryRomRfConfigFlag() {
        LogC.infoWithFlag(TAG, "queryRomRFConfigFlag begin", false);
        int romRFConfigFlag = new IPassManagerImpl().getPassStatusLegacy(this.context, "accesscard_rom_rfconfig");
        UserCenterPreferences.getInstance(this.context).putInt("key_access_rom_rfconfig", romRFConfigFlag);
        LogC.infoWithFlag(TAG, "queryRomRFConfigFlag romRFConfigFlag : == " + romRFConfigFlag, false);
    }

    /**
     * The query result comes back to the activity handler as message 12 or 13. Example: an empty
     * phone number or "-1" gives 84736 | 16 = 84752, and a known number leaves 84736.
     */
    public void applyWalletInfoFlags(String userId) {
        String userPhone = WalletInfoManager.getPhoneNumber(userId);
        // 16 is added when no phone number is known yet
        int flag = ((TextUtils.isEmpty(userPhone) || "-1".equals(userPhone)) ? 16 : 0) | 84736;
        WalletInfoManager.getInstance().queryWalletInfo(userId, flag, this.mainActivity.getHandler(), 12, 13, true);
    }

    /**
     * Returns 10000 when the last recorded init is more than ONE_DAY_MILLIS old, and 500
     * otherwise. A missing timestamp defaults to -1, so a first launch gets 10000. The current
     * time is stored on both paths, so only a gap of more than a day between calls gives the
     * longer delay.
     */
    public final long computeInitDelay() {
        long lastInitTime = UserCenterPreferences.getInstance(this.context).getLong(LAST_INIT_IN_SUB_THREAD_TIME_KEY, -1);
        long curTime = System.currentTimeMillis();
        if (lastInitTime + 86400000 < curTime) {
            UserCenterPreferences.getInstance(this.context).putLong(LAST_INIT_IN_SUB_THREAD_TIME_KEY, curTime);
            return 10000;
        }
        UserCenterPreferences.getInstance(this.context).putLong(LAST_INIT_IN_SUB_THREAD_TIME_KEY, curTime);
        return 500;
    }

    /** The real-name state belongs to the account, so a logout resets it to unknown (-1). */
    public void clearOnLogout() {
        UserCenterPreferences.getInstance(this.context).putInt("is_account_real_name", -1);
    }

    /**
     * The real-name state is reset to -1 synchronously, before the RealNameStateRunnable is queued
     * with a random delay. Readers therefore see -1 until the runnable has done its work.
     */
    public final void loadRealNameState() {
        UserCenterPreferences.getInstance(this.context).putInt("is_account_real_name", -1);
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "getRealNameState", new RealNameStateRunnable());
    }

    /**
     * Counts the launch as a desktop launch when the intent action is empty, when it is the MAIN
     * action, or when the caller is the launcher package named in the condition. Any other action
     * is recorded as an entry from the caller's package.
     */
    public final void reportStartApp() {
        LogC.infoWithFlag(TAG, "reportStartApp enter", false);
        SafeIntent safeIntent = new SafeIntent(this.mainActivity.getActivity().getIntent());
        if (TextUtils.isEmpty(safeIntent.getAction()) || "android.intent.action.MAIN".equals(safeIntent.getAction()) || "com.huawei.android.launcher".equals(WalletReportUtil.getActivityExternalPackageName(this.mainActivity.getActivity()))) {
            WalletPublicEntranceCommonUtil.handEntryWithRecord(MainActivity.class.getName(), "", "Desktop_launch", "com.huawei.android.launcher", true);
        } else {
            WalletPublicEntranceCommonUtil.handEntry(MainActivity.class.getName(), "", "App", WalletReportUtil.getActivityExternalPackageName(this.mainActivity.getActivity()));
        }
    }

    /**
     * computeInitDelay is evaluated at scheduling time, so it also updates the stored last-init
     * timestamp when this is called.
     */
    public void initInSubThread() {
        ThreadPoolFactory.executeDelayed(computeInitDelay(), 10020, TAG, "initInSubThread", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.loadDataInSubThread();
            }
        });
    }

    /**
     * Most of the steps only submit pool work or async requests. The order here is the order of
     * submission, not of completion. The system info query replies to the activity handler as
     * message 18 or 19.
     */
    public final void initMainPageTasks() {
        querySupportCardKey();
        syncDoubleClickPowerStatus();
        SystemInfoUtil.querySystemInfoFromServer(this.mainActivity.getHandler(), 18, 19);
        OpenCardUtil.queryCheckNxpSpaceInfo(this.context);
        WriteStatusToPropertiesUtil.getInstance(this.context).writeStatusAsync("main");
        syncWhitecardAutoFlag();
        activateDefaultCardIfNeeded();
        getAllPublicityNames();
        loadAllDevicesModelList();
        updateShortcutsOnLogin();
        checkGiftCardNumber();
        reportTouristComeIn();
        checkZhouJiModel();
        checkScanMembershipCard();
        querySmartAssistant();
        reportBiPhoneIsRootAsync();
        loadRealNameState();
        WhiteCardCredentialUtils.initRecoverCondition(this.context);
        BackupRecoveryUtil.initBackupRecovery(this.context);
        syncOpenCardUserId();
        checkCacheRootResult();
        checkHuaweiCard();
        initForResetFactory();
        flushFaCardRecharge();
        initInRefuelCashbackThread();
        // Initialises the health code SDK when it is supported. Otherwise it loads the epidemic
        // prevention service card with a null callback.
        if (EpHealthCodeUtils.isSupportEpHealthCode()) {
            EpHealthCodeOperator.initFastSdk(this.mainActivity.getActivity());
        } else {
            EpidemicPreventionManager.loadServiceCard(null);
        }
        ApproachSubBusinessManager.getInstance(this.context).queryApproachDataAsync(null);
    }

    /**
     * Opens the card only when HuaweiCardUtil reports support for the current activity.
     */
    public final void checkHuaweiCard() {
        if (HuaweiCardUtil.isHuaweiCardSupported(this.mainActivity.getActivity())) {
            HuaweiCardUtil.openHuaweiCard(this.mainActivity.getActivity());
        }
    }

    public void flushUnicardInfo() {
        UnicardInfoManager.getInstance().deleteOnlineCard();
    }

    public final void flushFaCardRecharge() {
        FaCardRechargeManager.getInstance(this.context).requestRechargeData();
    }

    /**
     * On newer ROMs it calls getRefuelCashbackProductIds directly, which then submits its own pool
     * task. Other ROMs post that call on the activity handler, 150 ms later on devices in the
     * performance list and 80 ms later on the rest.
     */
    public final void initInRefuelCashbackThread() {
        LogC.info(TAG, "initInRefuelCashbackThread is begin");
        if (RomVersionUtil.isAboveEMUI11()) {
            getRefuelCashbackProductIds();
        } else {
            final boolean isLevel2 = PerformanceDeviceList.isPerformanceDevice();
            this.mainActivity.getHandler().postDelayed(new Runnable() {
                public void run() {
                    MainActivityDataLoader.this.getRefuelCashbackProductIds();
                }
            }, isLevel2 ? 150 : 80);
        }
    }

    /**
     * Fixed order: the push token work and its cached-key checks come first, then home tasks, card
     * and service prefetches, main page tasks, and finally the NFC auto-open flags.
     */
    public final void loadDataInSubThread() {
        reportPushTokenForUser();
        initHomeTasks();
        initAccessAndServiceCards();
        initMainPageTasks();
        querySupportAutoOpenNfc();
    }

    /**
     * User config and the geofence ROM version are fetched only when oversea passes are supported.
     * The user config also needs the same VUDID condition as reportPushTokenForUser, and its reply
     * goes to the activity handler as message 0 or 1.
     */
    public final void initHomeTasks() {
        if (OverseaWalletPassUtil.isOverseaPassSupported(this.context)) {
            String vudid = PhoneDeviceUtil.getCachedVudid();
            boolean isTssGetVudidFailed = UserCenterCommonBasePreferences.getInstance(this.context).getBoolean("tss_failure", false);
            if (!TextUtils.isEmpty(vudid) || isTssGetVudidFailed) {
                WalletCommonCheckAuthManager.getInstance(this.context).getUserConfigFromServer(this.mainActivity.getHandler(), 0, 1);
            }
            WalletCommonCheckAuthManager.getInstance(this.context).queryGeofenceRomVersion();
        }
        WalletHomeBtnReportManager.getInstance(this.context).reportBiForMembership("membership_eventid_entry_homepage");
        // User info is enabled for the ad SDK once either the local agreement or the current
        // account's agreement has been accepted.
        if (WalletAgreementUtil.isLocalAgreementAccepted() || WalletAgreementUtil.isCurrentAccountAgreementAccepted()) {
            HiAd.getInstance(this.context).enableUserInfo(true);
        }
        if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
            ShortcutCardSwitchUtil.initShortcutCardSwitch(this.context);
        }
        initServiceCardIntervalTime();
        initSwipeReport();
        obtainSupportM1Flag();
        supplementAccessPass();
        reportStartApp();
        CfgUrlManager.getInstance(this.context).queryDicAsync(false);
    }

    /**
     * Prefetches two access card dictionary items and the EID accessory data. It then queues
     * offline data and service card draw history with random delays, queries service cards when a
     * manager is available, and loads the ad and swipe config.
     */
    public final void initAccessAndServiceCards() {
        AccessCardUtils.prefetchDicItem(this.context, "community_share_feedback_config");
        AccessCardUtils.prefetchDicItem(this.context, "access_card_back_up");
        EIDAccessoryCardManager.querySupportedEidAccessoryCard(this.context);
        EIDAccessoryCardManager.fetchIntelligentRemindDics();
        // Offline data needs the network and the server time, so it is deferred by a random delay.
        // The other steps are not held up by it.
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "getOfflineNeedData", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.fetchOfflineData();
            }
        });
        ServiceCardManagerApi manager = ServiceCardManagerRoute.getServiceCardManagerApi(this.context);
        if (manager != null) {
            manager.queryServiceCards(null);
        }
        PpsCommonFilterManager.queryBannerPpsImgIndex(this.context);
        querySwipeCardfaceCloseDic();
        CardServicUtil.queryCardServiceTemplate(this.context);
        PpsAdsFilterUtil.getRequestAdIdListForPage(this.context, "", "");
        // Submitted with task type 10030. The draw history and the IM trigger run one after the
        // other in a single task.
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10030, TAG, "getUserDrawFromServer", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.loadServiceCardAndTriggerIm();
            }
        });
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10030, TAG, "querySwipeResultDropAnimCfg", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.querySwipeResultDropAnim();
            }
        });
    }

    /**
     * Delayed target from initAccessAndServiceCards. It forwards to fetchOfflineNeedData.
     */
    public final void fetchOfflineData() {
        fetchOfflineNeedData();
    }

    /**
     * The draw history request is made before the IM message trigger, inside the same task.
     */
    public final void loadServiceCardAndTriggerIm() {
        ServiceCardServerManager.getCardDrawHistory(this.context);
        TriggerImMsgUtil.triggerImMsg(this.context);
    }

    public final void querySwipeResultDropAnim() {
        SwipeResultDropAnimUtil.refreshDropAnimCfg(this.context);
    }

    /**
     * Opens the NFC help page and then clears the card cache. Both calls use the activity's own
     * context and activity.
     */
    public void refreshNfcOpenApi() {
        NFCOpenApiImpl.getInstance(this.mainActivity.getContext()).openHelpPage(this.mainActivity.getActivity());
        NFCOpenApiImpl.getInstance(this.mainActivity.getContext()).clearCardCache();
    }

    /**
     * Always deferred by a random delay, with task type 10020.
     */
    public final void initSwipeReport() {
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "initSwipeReportEF02HCI", new Runnable() {
            public void run() {
                MainActivityDataLoader.this.initSwipeReportDelay();
            }
        });
    }

    /**
     * A status of 0 or -2 stores true for delayed swipe reporting, and any other value stores
     * false. The "swipe_report_delay_cache_time" dictionary item is then handed to
     * cacheSwipeDelayTime.
     */
    public final void initSwipeReportDelay() {
        int swipeReportFlag = new IPassManagerImpl().getPassStatusLegacy(BaseCommonContext.getAppContext(), "hw_swipe_report_delay");
        LogC.infoWithFlag(TAG, "isSupportSwipeReport  swipeReportFlag: " + swipeReportFlag, false);
        boolean isSupportSwipeReport = swipeReportFlag == 0 || swipeReportFlag == -2;
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("is_support_report_delay_key", isSupportSwipeReport);
        String cacheTime = GetDicUtil.getDicItem("sysinfor", "swipe_report_delay_cache_time");
        LogC.infoWithFlag(TAG, "initSwipeReportDelayTime, " + cacheTime, false);
        cacheSwipeDelayTime(cacheTime);
    }

    /**
     * A null input stores nothing. Otherwise each value is stored as soon as it is read, so a
     * JSONException partway through keeps the values already written. The local cacheTime is
     * reused for each timeout in turn.
     */
    public final void cacheSwipeDelayTime(String time) {
        String str = "";
        if (time != null) {
            try {
                JSONObject timeCacheJson = new JSONObject(time);
                int swipeReportEF = JSONHelper.getInt(timeCacheJson, "swipeReportEF02HCI");
                int cacheTime;
                // Example:
                // {"swipeReportEF02HCI":-1,"json_key_field_off_timeout_in_second":5,"json_key_transaction_timeout_in_second":0,"sp_key_limit_balance_amount":""}
                // stores 500, 5, 65 and "10.0".
                if (swipeReportEF > 0) {
                    UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putInt("swipe_report_delay_cache_time_key", swipeReportEF);
                } else {
                    cacheTime = 500;
                    UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putInt("swipe_report_delay_cache_time_key", 500);
                }
                // The suppress config is updated only when the key is present. A missing key
                // leaves the earlier config in place.
                if (timeCacheJson.has("suppress_info")) {
                    SuppressorUtil.updateSuppressConfigInfo(timeCacheJson.getString("suppress_info"));
                }
                int fieldOfftimeOut = JSONHelper.getInt(timeCacheJson, "json_key_field_off_timeout_in_second");
                // A non-positive field-off timeout is stored as 0, unlike the swipe delay, which
                // falls back to 500.
                if (fieldOfftimeOut <= 0) {
                    cacheTime = 0;
                } else {
                    cacheTime = fieldOfftimeOut;
                }
                UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putInt("sp_key_field_off_timeout_in_second", cacheTime);
                int transactionTimeOut = JSONHelper.getInt(timeCacheJson, "json_key_transaction_timeout_in_second");
                // A non-positive transaction timeout falls back to 65.
                if (transactionTimeOut <= 0) {
                    cacheTime = 65;
                } else {
                    cacheTime = transactionTimeOut;
                }
                UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putInt("sp_key_transaction_timeout_in_second", cacheTime);
                String balanceLimitAmount = JSONHelper.getString(timeCacheJson, "sp_key_limit_balance_amount");
                // An empty balance limit is replaced by "10.0", and the value is stored as a
                // string.
                if (StringUtil.isEmpty(balanceLimitAmount, true)) {
                    str = "10.0";
                } else {
                    str = balanceLimitAmount;
                }
                UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putString("sp_key_limit_balance_amount", str);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "cacheSwipeDelayTime, JSONException", false);
            }
        }
    }

    /**
     * Stores three A/B test pass statuses as raw ints. It then reads the service card cache time
     * from the dictionary, where the default JSON gives serviceCardTime 0.
     */
    public final void initServiceCardIntervalTime() {
        ThreadPoolFactory.executeByType(10020, TAG, "initServiceCardIntervalTime", new WalletRunnable() {
            public void run() {
                IPassManagerImpl passManager = new IPassManagerImpl();
                int abTestSurroundFlag = passManager.getPassStatusLegacy(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "abtest_surround_feature");
                UserCenterPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).putInt("is_support_surround_abtest", abTestSurroundFlag);
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "abTestSurroundFlag: " + abTestSurroundFlag, false);
                int abTestMyServiceFlag = passManager.getPassStatusLegacy(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "abtest_my_service_feature");
                UserCenterPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).putInt("is_support_my_service_abtest", abTestMyServiceFlag);
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "abTestMyServiceFlag: " + abTestMyServiceFlag, false);
                int abTestCardGridFlag = passManager.getPassStatusLegacy(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "abtest_card_grid_feature");
                UserCenterPreferences.getInstance(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this)).putInt("is_support_card_grid_abtest", abTestCardGridFlag);
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "abTestCardGridFlag: " + abTestCardGridFlag, false);
                String cacheTime = GetDicUtil.getDicValue("sysinfor", "service_card_cache_time", "{ \"serviceCardTime\": 0}");
                LogC.infoWithFlag(MainActivityDataLoader.TAG, "ServiceCardIntervalTime, " + cacheTime, false);
                // Malformed dictionary JSON only logs, and the previously set service card cache
                // time stays unchanged.
                if (cacheTime != null) {
                    try {
                        CommonUtil.setServiceCardCacheTime(JSONHelper.getInt(new JSONObject(cacheTime), "serviceCardTime"));
                    } catch (JSONException e) {
                        LogC.errorWithFlagRaw(MainActivityDataLoader.TAG, "cacheTime, JSONException", false);
                    }
                }
            }
        });
    }

    /**
     * Only on custom products, and only once. The flag is set after the report, so later calls
     * skip it. The event is sent with an empty content map.
     */
    public final void reportPhoneIsRoot() {
        if (ProductConfigUtil.isCustomProduct()) {
            if (!NFCPreferences.getInstance(this.context).getBoolean("report_phone_is_root", false)) {
                ESEInfoManager.getInstance(this.context).getAppVersion();
                LinkedHashMap<String, String> contentMap = new LinkedHashMap<>();
                NfcHianalyticsUtil.reportEventWithCommonFields(this.context, "Wallet_PHONE_IS_ROOT", null, contentMap);
                NFCPreferences.getInstance(this.context).putBoolean("report_phone_is_root", true);
            }
        }
    }

    /**
     * Reads a local dictionary value. An empty value logs and returns without changing the
     * interval.
     */
    public final void querySwipeCardfaceCloseDic() {
        String needShowColseStr = GetDicUtil.getLocalDicValue("swipeCardfaceAdCloseDic", "swipeCardfaceAdClose", "");
        if (TextUtils.isEmpty(needShowColseStr)) {
            LogC.errorWithFlagRaw(TAG, "querySwipeCardfaceCloseDic needShowColseStr is empty", false);
            return;
        }
        try {
            String configTime = new JSONObject(needShowColseStr).getString("configUpdateTime");
            LogC.infoWithFlag(TAG, "querySwipeCardfaceCloseDic configTime is " + configTime, false);
            if (!TextUtils.isEmpty(configTime)) {
                // configUpdateTime is taken as hours and converted to milliseconds. Example: "2"
                // gives 7,200,000.
                SwipeCardfacePpsAdUtil.setRefreshInterval(Long.parseLong(configTime) * 3600000);
            }
        } catch (JSONException e) {
            // A missing configUpdateTime key, or a value that is not a number, is logged and
            // leaves the refresh interval unchanged.
            LogC.errorWithFlagRaw(TAG, "querySwipeCardfaceCloseDic JSONException", false);
        } catch (NumberFormatException e2) {
            LogC.errorWithFlagRaw(TAG, "querySwipeCardfaceCloseDic NumberFormatException", false);
        }
    }

    /**
     * Only logs the subscribe record that TransportSmartAssistantUtil returns for index 0.
     */
    public final void querySmartAssistantSubscribe() {
        LogC.infoWithFlag(TAG, " MainActivity querySmartAssistantSubscribe hasSubscribed: " + TransportSmartAssistantUtil.getSubscribeRecord(this.context, 0), false);
    }

    /**
     * The runnable queries three white card dictionary entries, each saved with its own timestamp
     * key. The delay is 0 until "whitecard_auto_flag_systime" exists, and random after that.
     */
    public final void syncWhitecardAutoFlag() {
        LogC.infoWithFlag(TAG, " sysWhitecardAutoFlag ", false);
        WalletRunnable runnable = new WalletRunnable() {
            public void run() {
                WhiteCardUtils.queryDicsAndSaveDics(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "whitecard", "auto_flag_json", "whitecard_auto_flag_systime");
                WhiteCardUtils.queryDicsAndSaveDics(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "whitecard", "whitecard_capgroup", "whitecard_capgroup_querytime");
                WhiteCardUtils.queryDicsAndSaveDics(MainActivityDataLoader.this.getContext(MainActivityDataLoader.this), "whitecard", "whitecard_capgroup_by_issureid", "whitecard_capgroup_by_issureid_querytime");
            }
        };
        NFCPreferences sp = NFCPreferences.getInstance(this.context);
        if (sp.containsKey("whitecard_auto_flag_systime")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "sysWhitecardAutoFlag", runnable);
        } else {
            ThreadPoolFactory.executeDelayed(0, 10020, TAG, "sysWhitecardAutoFlag", runnable);
        }
    }

    /**
     * Without network it only logs. With network, a negative server time counts as a failure: the
     * time difference and the TA time are not updated, but the card loop below still runs.
     */
    public final void fetchOfflineNeedData() {
        if (NetworkUtil.isNetworkConnected(this.context)) {
            long localTime = System.currentTimeMillis();
            long serverSystemTime = new NfcPassToolOperator(this.context).getServerTime();
            if (serverSystemTime < 0) {
                LogC.error(TAG, "getOfflineNeedData network error, get serverSystemTime failed");
            } else {
                // Shift the server time by eight hours
                serverSystemTime += 28800000;
                saveServerTimeToTa(serverSystemTime, localTime);
                // Difference in whole seconds, with integer division truncating toward zero.
                // Example: shifted server time 90,000 and local time 30,500 give 59,500 / 1000 =
                // 59.
                long diffTimeS = (serverSystemTime - localTime) / 1000;
                LogC.info(TAG, "getOfflineNeedData ,serverSystemTime=" + serverSystemTime + ", format=" + TimeUtil.formatDateWithPattern(serverSystemTime, "yyyy-MM-dd HH:mm:ss") + ", localTime=" + localTime + ", format=" + TimeUtil.formatDateWithPattern(localTime, "yyyy-MM-dd HH:mm:ss") + ", diffTimeS=" + diffTimeS);
                UserCenterPreferences.getInstance(this.context).putLong("wallet_server_local_time_difference", diffTimeS);
            }
            ArrayList<TACardInfo> allCards = WalletTaManager.getOrInitInstance(this.context).getAllCards();
            // A null or empty TA card list skips the loop.
            if (allCards != null && allCards.size() > 0) {
                for (int i = 0; i < allCards.size(); i++) {
                    // Only non-null cards with status 6 whose needsRefresh is true are touched.
                    // The refresh flag is cleared before containsCard is called for that card.
                    if (!(allCards.get(i) == null || allCards.get(i).getStatus() != 6 || !allCards.get(i).needsRefresh())) {
                        allCards.get(i).setNeedRefresh(false);
                        WalletTaManager.getOrInitInstance(this.context).containsCard(allCards.get(i));
                    }
                }
            }
            return;
        }
        LogC.error(TAG, "getOfflineNeedData is not networkConnected.");
    }

    /**
     * Stores the two times as a single "server|local" string through setCardPassword. Example:
     * 1000 and 900 give "1000|900". A TA error is logged and not rethrown.
     */
    public final void saveServerTimeToTa(long serverSystemTime, long localTimeMillis) {
        try {
            WalletTaManager.getOrInitInstance(this.context).setCardPassword(serverSystemTime + "|" + localTimeMillis);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "save in TA failed,WalletTaSystemErrorException", false);
        }
    }

    /**
     * Writes the account user id into the TA. The flag is set only after that write, so a TA error
     * leaves it unset, and syncOpenCardUserId keeps scheduling with no delay. An empty user id
     * writes nothing.
     */
    public final void setOpenCardUserId() {
        try {
            String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
            if (!StringUtil.isEmpty(userId, true)) {
                WalletTaManager.getOrInitInstance(this.context).setUserName(userId);
                AccountPreferences.getInstance(this.context).putBoolean("set_opencard_userid_flag", true);
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, " onLoginSuccess, WalletTaSystemErrorException", false);
        }
    }

    /**
     * Static, so the root check can run from a pool thread without holding the loader. It uses the
     * application context and passes a null callback.
     */
    public static void runSafeStateCheck() {
        SafeStateCheckTask.getInstance(BaseCommonContext.getAppContext()).checkCachedResult(null);
    }
}
