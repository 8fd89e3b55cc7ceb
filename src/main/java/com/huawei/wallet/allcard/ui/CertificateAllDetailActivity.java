package com.huawei.wallet.allcard.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.allcard.adapter.CertificateDetailPageAdapter;
import com.huawei.wallet.allcard.manage.EidDetailViewManager;
import com.huawei.wallet.allcard.manage.LicenseAssociationManager;
import com.huawei.wallet.allcard.route.CertificateAllCardApi;
import com.huawei.wallet.allcard.route.CertificateAllCardCallback;
import com.huawei.wallet.allcard.route.CertificateAllCardRouter;
import com.huawei.wallet.allcard.util.CertificatePassDeleteRunnable;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.allcard.util.LicenseDiversionReportUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAuthJsInterface;
import com.huawei.wallet.base.pass.callback.CardFunctionListener;
import com.huawei.wallet.base.pass.cardmanager.adapter.CardFunctionCommonAdapter;
import com.huawei.wallet.base.util.dic.IQueryUrlCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.driver.ui.DriverAddActivity;
import com.huawei.wallet.driver.ui.DriverEditorActivity;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.driving.ui.DrivingAddActivity;
import com.huawei.wallet.driving.ui.DrivingEditorActivity;
import com.huawei.wallet.eid.accessorycard.EIDAccessoryCardManager;
import com.huawei.wallet.eidcard.api.EidApi;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.server.logic.DeleteEidAttachedCardCallback;
import com.huawei.wallet.eidcard.server.logic.DeleteEidAttachedCardRunnable;
import com.huawei.wallet.eidcard.server.logic.EidDeleteSSDRunnable;
import com.huawei.wallet.eidcard.server.logic.EidDeleteWhiteCardRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.eidcard.util.AppendHelper;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.eidcard.util.QueryDataDictionary;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.hkandmacao.ui.HKAndMacaoPassAddActivity;
import com.huawei.wallet.hkandmacao.ui.HkAndMacaoPassEditActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.AppendEidResultCallback;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.logic.QueryCardStatusCallback;
import com.huawei.wallet.idcard.logic.QueryCardStatusRunnable;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.pass.ui.IDCardEditorActivity;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.license.ui.LicensePhotoActivity;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.ui.OtherLicenseAddActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.interaction.server.response.UpdatePassResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.ui.PassportAddActivity;
import com.huawei.wallet.passport.pass.ui.PassportEditorActivity;
import com.huawei.wallet.passport.pass.util.PassportDataExchangeUtil;
import com.huawei.wallet.passport.pass.util.PassportPassCalendarUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPIIdentityInformationCallback;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertificateAllDetailActivity extends IDBaseActivity implements OneByOneViewPager.OnPageSelectedListener,
        View.OnClickListener, HwViewPager.OnPageChangeListener, AppendEidResultCallback, QueryPayableCardCallback {
    /**
     * Message codes for localHandler. handleLocalMessage and handleOtherMessage switch on the
     * literal numbers, not on these names, so changing a value here does not change which branch
     * runs.
     */
    public static final int MSG_QUERY_CARD_FAIL = 302;
    public static final int MSG_DELETE_EID_SUCCESS = 1001;
    public static final int MSG_EID_DELETED_BY_OTHER_DEVICE = 1003;
    public static final int MSG_DELETE_EID_SPECIAL_FAIL = 1006;
    /**
     * onActivityResult checks the literal 1007; RESULT_OK then starts eID deletion through
     * refreshQrcode2, and any other result finishes the page.
     */
    public static final int REQUEST_CODE_DELETE_EID = 1007;
    public static final int MSG_APPEND_EID_CLOSE_SUCCESS = 10007;
    /**
     * The delete function item starts the eID manager screen with this request code.
     * onActivityResult only removes the eID cards when both the request code and the result code
     * are 10010.
     */
    public static final int REQUEST_CODE_EID_MANAGE = 10010;
    /**
     * 180000 ms is three minutes. It is passed as the timeout to WakeLockDistinctUtil.acquire
     * while the eID applet is being removed.
     */
    public static final int WAKELOCK_TIMEOUT_MS = 180000;
    public static final String LOG_TAG8 = "CertificateAllDetailActivity";
    public static final int MSG_DELETE_CARD_SUCCESS = 303;
    public static final int MSG_DELETE_EID_FAIL = 1002;
    public static final int MSG_REFRESH_CARD_LIST = 1008;
    public static final int MSG_APPEND_EID_CLOSE_FAIL = 10008;
    public static final long DOUBLE_CLICK_INTERVAL_MS = 1000L;
    public static final String EID_DELETE_WAKELOCK_TAG = "EidDeleteWakelock";
    public static final int MSG_QUERY_CARD_SUCCESS = 301;
    public static final int MSG_DELETE_CARD_FAIL = 304;
    /**
     * 165000 ms is 165 s. refreshQrcode reposts message 1000 with this delay, and initQrcode uses
     * it as the age limit for the saved code.
     */
    public static final long QRCODE_REFRESH_INTERVAL_MS = 165000L;
    public static final int MSG_APPEND_EID_OPEN_SUCCESS = 10005;
    public static final int MSG_APPEND_EID_OPEN_FAIL = 10006;
    public static final int MSG_REFRESH_QRCODE = 1000;
    public static final int MSG_DELETE_WHITE_CARD_FAIL = 1004;
    public static final int MSG_DELETE_WHITE_CARD_SUCCESS = 1005;
    /**
     * A single static lock object, shared by every instance, for newWakeLock, acquire and release,
     * so each of them refers to the same wake-lock slot.
     */
    public static final Object WAKELOCK_LOCK = new Object();
    /**
     * Keeps refreshQrcode from starting a second server query while one is running. It is set
     * before the query and cleared on the no-network, failure, empty-code and stored-code
     * outcomes.
     */
    public boolean isRefreshingQrcode;
    /**
     * Taken from the "EidPassBean" intent extra only when that extra really is an EidPassBean.
     * When it is null, loadEidPassData reads the eID pass ids from the pass database, and showHelp
     * and initSupportServiceLink fall back to other sources.
     */
    public EidPassBean eidPassBean;
    /**
     * The card currently on screen. It starts from CertificateUtils.getCardViewBean() and is
     * replaced by onPageSelected, refreshCardPager, dealWithFromAddNew and selectBringCard.
     * onDestroy clears the shared copy.
     */
    public CardViewBean cardViewBean;
    /**
     * bringPassId and bringPassType name the pass to select once the list loads. They come from
     * the intent or the saved state, and dealWithFromAddNew clears them so the selection happens
     * only once.
     */
    public String bringPassId;
    public String eidAid;
    public String bringPassType;
    public int bringStatus;
    /**
     * When this is 3, selectBringCard picks the first eID card in the list and then sets it back
     * to -1. onResume also checks it to show the eID layout before any card is loaded.
     */
    public int bringEidCardType;
    public HwDialogInterface appendEidFailDialog;
    public TextView qrcodeCopyView;
    /**
     * Created in onCreate on the main thread, so handleLocalMessage runs there. It is also handed
     * to PwdUtil and Utils.registerHandler so that other flows can post to this page.
     */
    public LocalHandler localHandler;
    /**
     * Created only in initCertificateData. Code that touches it (eye toggling, identity display)
     * relies on the first card query having finished.
     */
    public CertificateDetailPageAdapter certificateAdapter;
    public LinearLayout showLayout;
    public View certificateLayout;
    public OneByOneViewPager viewPager;
    public HwDotsPageIndicator dotsIndicator;
    public LinearLayout iconLayout;
    public LinearLayout editLayout;
    public LinearLayout seePhotoLayout;
    public LinearLayout a4PhotoLayout;
    public LinearLayout deleteLayout;
    public RelativeLayout moreServiceLayout;
    public TextView timeView;
    public String eidPassTypeIdentifier;
    public CardFunctionCommonAdapter functionAdapter;
    /**
     * Kept so that onDestroy can cancel an eID deletion that is still running.
     */
    public EidDeleteSSDRunnable deleteEidRunnable;
    public LinearLayout licenseDetailLayout;
    /**
     * Set when an append-eID open starts, in preInstallAppendEid or onUnused; while it is true,
     * preInstallAppendEid does nothing.
     */
    public boolean isAppendEidOpening;
    public TextView addTimeView;
    public HwProgressDialogInterface progressDialog;
    public View dotLineView;
    /**
     * Identity text read from the eID SDK, or restored from the saved state. showEidInfoOnUi shows
     * it instead of the failure toast when it is not empty.
     */
    public String eidInfo;
    public String eidOrganizationPassId;
    /**
     * The exact text encoded in the QR bitmap on screen. It is never null after updateQrcodeImage,
     * and copyQrcodeText puts it on the clipboard.
     */
    public String qrcodeText;
    public ImageView qrcodeImageView;
    public String helpUrl;
    public HwRecyclerView functionRecyclerView;
    public FakeToastHelper toastHelper;
    public AppendHelper appendHelper;
    public HwImageView deleteLogoView;
    public HwAdvancedCardView carLicenseContainer;
    /**
     * Result data from request 10011 (signing). activeAppendEid passes it to
     * appendHelper.activateCard.
     */
    public Intent signIntent;
    public View appendEidLayout;
    /**
     * The QR bitmap that was last generated. onDestroy recycles it.
     */
    public Bitmap qrcodeBitmap;
    public RelativeLayout appendEidSettingsLayout;
    public MenuItem addCardMenuItem;
    public ImageView defaultAngleImage;
    public HwSwitch appendEidSwitch;
    public HwAdvancedCardView unauthorizedContainer;
    public HwImageView netUnavailableIcon;
    public TextView netErrorReasonView;
    public String supportServiceUrl;
    public TextView eidTipsView;
    public View qrcodeLayout;
    public View qrcodeFailedView;
    /**
     * -1 means the pager has not been positioned yet. showCardPageAt then looks up the card's
     * index instead of reusing this value.
     */
    public int currentPosition = -1;
    public boolean supportHuaweiPay = false;
    /**
     * Set by the first onCardsLoaded call. Any later delivery of the card list is ignored, so the
     * pager is built only once.
     */
    public boolean queryCardDone = false;
    public boolean isEidActive = false;
    /**
     * Set before the pay password is requested to read eID details. onEidPayVerified then loads
     * the identity info instead of starting the delete flow, and the failure handlers use it to
     * pick their toast.
     */
    public boolean payVerified = false;
    // Set once the pay password was verified on this page (onVerifyPassed).
    public boolean isPwdVerified = false;
    /**
     * Whether the eID identity details are shown. onPageSelected closes them when the user swipes
     * back onto the eID card.
     */
    public boolean eyeOpen = false;
    /**
     * clickDeleteEid and openAppendEid decide what onNfcAvailable does once the NFC check passes:
     * delete the eID, or open the append card. Delete takes priority when both are true.
     */
    public boolean clickDeleteEid = false;
    public boolean openAppendEid = false;
    /**
     * Set after any successful server QR query. If QR generation then fails, updateQrcodeImage
     * stops asking the server again and leaves the image blank.
     */
    public boolean qrcodeFromServer = false;
    /**
     * Set during deletion when the eID was the default payment card. Message 1001 then looks for a
     * new default card before the page finishes.
     */
    public boolean isEidDefaultCard = false;
    /**
     * functionsInitialized and eidDetailLoaded make showEidDetailLayout fill the function list and
     * load the pass ids only once, although it runs on every resume.
     */
    public boolean functionsInitialized = false;
    public boolean eidDetailLoaded = false;
    /**
     * Set when the eID manager screen returns with 10010. onResume then skips initQrcode, because
     * the eID cards have already been removed from the list.
     */
    public boolean whiteCardDeleteReturned = false;
    public List<CardViewBean> cardList = new ArrayList<>();
    public PowerManager.WakeLock deleteWakeLock = null;
    /**
     * The applet AID handed to EidDeleteSSDRunnable. It is separate from eidAid, which holds the
     * encoded tag from EidCache.
     */
    public String eidCardAid = Constant.EID_CARD_AID;
    /**
     * Items for the eID function row. initFunctionList adds swipe, initFunctionItems adds help and
     * delete, and showSupportServiceLayout adds support service. The adapter is rebuilt around
     * this same list on a configuration change.
     */
    public ArrayList<CardFunctionInfo> functionInfos = new ArrayList<>();
    /**
     * Organization pass id of the linked driving-license service pass. It is set by
     * showLicenseDetail, and an empty value means there is nothing to delete in deleteAuthPass.
     */
    public String authPassId = "";

    /**
     * Removes the eID applet on a worker thread, then deletes the card info and the eID data held
     * in the TA. The result reaches the main thread as message 1001 (success), 1002 (failure) or
     * 1006 (error code -3333).
     */
    private void deleteEid() {
        // This progress is closed by cancelProgress in onEidDeleteSuccess, in showDeleteFailDialog
        // or on the 1006 path.
        showProgress(getString(R.string.eid_detail_delete_tip));
        // The wake lock is released by handleLocalMessage when message 1001 or 1002 arrives.
        acquireDeleteWakeLock(this);
        // Reads the encoded tag again into eidAid, because onSuccess reports that value to
        // ReportCardStatusManager.
        String aid = eidAid = EidCache.getInstance().getEncodedTag();
        // The runnable is stored so that onDestroy can cancel a deletion that is still running
        // when the page closes.
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "deleteEid",
                deleteEidRunnable = new EidDeleteSSDRunnable(this, eidCardAid, aid, eidPassTypeIdentifier,
                        eidOrganizationPassId, new TSMOperateCallback() {
            @Override
            public void onSuccess(long elapse) {
                ReportCardStatusManager.getInstance(CertificateAllDetailActivity.this).reportCardDeleted(eidAid, null);
                // The default-card check reads the TA record here, before deleteCardInfo below
                // removes it.
                BaseCardInfo info = CtidTaManager.getInstance(CertificateAllDetailActivity.this).getCardInfo();
                if (info != null && DefaultCardUtil.isDefaultCard(CertificateAllDetailActivity.this, info.isDefault(),
                        info.getReferenceId())) {
                    // With this flag set, message 1001 queries the payable cards so that
                    // queryPayableCardCallback can pick a new default card before the page closes.
                    isEidDefaultCard = true;
                }
                // A TA clean-up failure reports 1002 even though the applet itself was removed.
                // The retry button in the failure dialog runs the whole deleteEid again.
                if (!CtidTaManager.getInstance(CertificateAllDetailActivity.this).deleteCardInfo()) {
                    LogC.infoWithFlag(LOG_TAG8, "delete eid fail, delete card info in TA fail", false);
                    localHandler.sendEmptyMessage(1002);
                    return;
                }
                if (!CtidTaManager.getInstance(CertificateAllDetailActivity.this).deleteEidData()) {
                    LogC.infoWithFlag(LOG_TAG8, "delete eid fail, delete eidData in TA fail", false);
                    localHandler.sendEmptyMessage(1002);
                    return;
                }
                LogC.infoWithFlag(LOG_TAG8, "delete eid success, elapse = " + elapse, false);
                localHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, long elapse) {
                LogC.infoWithFlag(LOG_TAG8, "delete eid fail, errorCode = " + errorCode + ", elapse = " + elapse, false);
                // Only this error code goes to 1006, which shows the CPLC query failure dialog
                // whose button closes the page. Every other code shows the retryable
                // delete-failure dialog.
                if (-3333 == errorCode) {
                    localHandler.sendEmptyMessage(1006);
                } else {
                    localHandler.sendEmptyMessage(1002);
                }
            }
        }));
    }

    /**
     * Opens the swipe-card screen aimed at the eID. If EidCache has no encoded tag, it does
     * nothing but log.
     */
    private void doSwipeClick() {
        if (TextUtils.isEmpty(eidAid = EidCache.getInstance().getEncodedTag())) {
            LogC.info(LOG_TAG8, "doSwipeClick mAid is empty.");
            return;
        }
        // Starts from this activity's own launch intent, so its extras carry over. initSwipeIntent
        // then points it at the swipe screen before the target AID and the source are added.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        SwipeCardProcessUtil.initSwipeIntent(this, safeIntent);
        // The swipe screen is started in a new task.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.putExtra("target_transaction_card_aid", eidAid);
        safeIntent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * Runs after a non-eID pass is deleted (message 303). It removes from cardList every entry
     * whose organizationPassId and passTypeIdentifier both match the current card, then
     * refreshCardPager resets the pager. Example: cards [eID, P, D] with D current becomes [eID,
     * P], page 0 is shown, and the page finishes if the list is empty.
     */
    private void refreshCardList() {
        LogC.infoWithFlag(LOG_TAG8, "refreshView databean size = " + cardList.size(), false);
        Iterator<CardViewBean> it = cardList.iterator();
        OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
        String organizationPassId;
        String passTypeIdentifier;
        // With no pass data on the current card, both keys become "". Entries whose own pass data
        // is null are skipped in the loop below.
        if (passDataInfo != null) {
            organizationPassId = passDataInfo.getOrganizationPassId();
            passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        } else {
            organizationPassId = "";
            passTypeIdentifier = "";
        }
        while (it.hasNext()) {
            OCRPassDataInfo passDataInfo2 = CertificateUtils.getPassDataInfo(it.next());
            if (passDataInfo2 == null || !TextUtils.equals(passDataInfo2.getOrganizationPassId(), organizationPassId)
                    || !TextUtils.equals(passDataInfo2.getPassTypeIdentifier(), passTypeIdentifier)) {
                continue;
            }
            it.remove();
        }
        LogC.infoWithFlag(LOG_TAG8, "refreshView after delete databean size = " + cardList.size(), false);
        refreshCardPager();
    }

    /**
     * Main-thread dispatcher for all message codes. It is called from LocalHandler, from
     * runOnUiThread in activeAppendEid, and directly from onActivityResult. The nested switches
     * cover 301–304, 1001–1004 and 6001–6003; everything else goes to handleOtherMessage.
     */
    private void handleLocalMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            // 301 is posted once the first card query returns a non-empty list.
            case 301:
                initCertificateData();
                break;
            // 302 means an empty or null card list: a long toast, then the page closes.
            case 302:
                toastHelper.showToast(getString(R.string.hwpay_query_error), 1);
                finish();
                break;
            // 303: a non-eID pass was deleted. The local pager and the electronic card list are
            // both refreshed.
            case 303:
                dismissProgressDialog();
                toastHelper.showToast(getString(R.string.id_passport_detail_delete_success), 0);
                refreshCardList();
                ElectronicCardOperateManager.getInstance(this).refreshCardList();
                break;
            case 304:
                dismissProgressDialog();
                PictureProcessUtil.showTipDialog(this, getString(R.string.id_passport_detail_delete_fail), null);
                break;
            default:
                switch (what) {
                    // 1001: the eID was deleted. If it was the default card, the payable-card
                    // query answers through queryPayableCardCallback or queryPayableError, and
                    // both of those call onEidDeleteSuccess, so the page closes on either path.
                    case 1001:
                        releaseDeleteWakeLock();
                        if (isEidDefaultCard) {
                            LogC.infoWithFlag(LOG_TAG8, "eid is default card, need set new default card when delete it",
                                    false);
                            Router.getCardInfoManager(this).queryPayableCards(this);
                            break;
                        }
                        onEidDeleteSuccess();
                        break;
                    // 1002: eID deletion failed. The dialog offers a retry through deleteEid,
                    // which takes a new wake lock.
                    case 1002:
                        releaseDeleteWakeLock();
                        showDeleteFailDialog(true);
                        break;
                    // 1003: the server reported no eID, which queryQrcodeInfo treats as removed on
                    // another device. The repository is marked empty and the page closes.
                    case 1003:
                        toastHelper.showToast(getString(R.string.eid_detail_had_deleted_by_other_device), 0);
                        EidCardRepository.getInstance(this).setEidExist(false);
                        finish();
                        break;
                    // 1004: removing the white card failed. The dialog's retry calls
                    // deleteWhiteCardWithEid, not deleteEid.
                    case 1004:
                        showDeleteFailDialog(false);
                        break;
                    default:
                        switch (what) {
                            // 6001–6003 are not sent by this class. They arrive through the
                            // localHandler that verifyPasswordOrGuide passes to PwdUtil.
                            case 6001: {
                                LogC.infoWithFlag(LOG_TAG8, "handler HANDLER_QUERY_CERFICATE_SUCCESS", false);
                                ProgressHelper.getInstance().dismiss();
                                String userId = AccountManager.getInstance().getAccountInfo().getUserId();
                                // payVerified makes the verification result (onEidPayVerified)
                                // load eID details instead of starting the delete flow.
                                payVerified = true;
                                // The fingerprint data is refreshed before the pay password dialog
                                // opens. Cancel only logs, so the page stays as it was.
                                getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
                                    @Override
                                    public void call() {
                                        showVerifyPayPass(userId, "", true, true, 0);
                                    }

                                    @Override
                                    public void cancel() {
                                        LogC.infoWithFlag(LOG_TAG8,
                                                "verifyPasswordOrGuide mServer.updateAllFinger cancel", false);
                                    }
                                });
                                break;
                            }
                            case 6002:
                                // 6002 closes the page, while 6003 only shows a toast and keeps
                                // the page open.
                                LogC.infoWithFlag(LOG_TAG8, "handler HANDLER_QUERY_CERFICATE_FAIL", false);
                                finish();
                                break;
                            case 6003:
                                LogC.infoWithFlag(LOG_TAG8, "handler HANDLER_QUERY_CERFICATE_TOAST_FAIL", false);
                                ProgressHelper.getInstance().dismiss();
                                PwdUtil.showQueryFailToast(this);
                                break;
                            default:
                                handleOtherMessage(msg);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Final step of eID deletion, reached from message 1001 or from the payable-card callbacks. It
     * closes the eID add screen, clears the saved QR code and its timestamp, marks the eID as
     * gone, refreshes the shared card list, clears the EID cache and finishes the page.
     */
    private void onEidDeleteSuccess() {
        WalletActivityManager.finishActivityByName("com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity");
        cancelProgress();
        toastHelper.showToast(getString(R.string.eid_detail_delete_success), 0);
        EidDetailUtil.setEidInfoShown(false);
        // The saved code is emptied, so the next initQrcode fails its non-empty test and asks the
        // server.
        UserCenterPreferences.getInstance(this).putString("save_qrcode", "");
        UserCenterPreferences.getInstance(this).putLong("get_qrcode_time", 0L);
        EidCardRepository.getInstance(this).setEidExist(false);
        ElectronicCardOperateManager.getInstance(this).refreshCardList();
        EIDCardManager.getInstance().clearCache();
        finish();
    }

    /**
     * Opens a help page whose URL is held in the config dictionary under urlKey. A cached value
     * opens at once; otherwise the dictionary is queried behind a progress dialog and whatever
     * value is cached afterwards is opened.
     */
    private void openHelpUrl(Activity context, String title, String urlKey) {
        LogC.info(LOG_TAG8, "jumpToWebView");
        String url = CfgUrlManager.getInstance(context).queryDicItemFromSp(urlKey);
        if (!TextUtils.isEmpty(url)) {
            LogC.info(LOG_TAG8, "url is empty");
            EidManager.openWebView(context, title, url);
            return;
        }
        showProgress(getString(R.string.eid_add_loading));
        LogC.infoWithFlag(LOG_TAG8, "queryDicItem", false);
        CfgUrlManager.getInstance(context).queryDicItem(urlKey, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String result) {
                cancelProgress();
                // The URL is read from storage again after the query, because the callback only
                // signals that the query finished.
                EidManager.openWebView(context, title, CfgUrlManager.getInstance(context).queryDicItemFromSp(urlKey));
            }
        });
    }

    /**
     * Runs FaceAPICommon.activateEid and logs its result. activeEidCard calls it on a worker
     * thread.
     */
    public static void logNfcDefaultPaySuccess() {
        LogC.info(LOG_TAG8, "setNFCDefaultPaySuccess activeEid" + FaceAPICommon.activateEid());
    }

    /**
     * Runs only on the failure path of getEidDetailInfo. If eidInfo still holds text from an
     * earlier read, that text is shown instead of the failure toast; otherwise the details are
     * hidden and eyeOpen is cleared.
     */
    private void showEidInfoOnUi(String failMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (TextUtils.isEmpty(eidInfo)) {
                    toastHelper.showToast(failMessage, 1);
                    certificateAdapter.setEidDetailShow(false, 8);
                    EidDetailUtil.setEidInfoShown(false);
                    eyeOpen = false;
                } else {
                    certificateAdapter.setEidDetailInfo(eidInfo);
                    certificateAdapter.setEidDetailShow(true, 0);
                    EidDetailUtil.setEidInfoShown(true);
                    eyeOpen = true;
                }
            }
        });
    }

    /**
     * Runs on a worker thread from initView. Until it finishes, appendHelper is null, which is why
     * its callers check for null.
     */
    private void initAppendHelper() {
        appendHelper = new AppendHelper(this);
    }

    /**
     * Opens the cancel-authorization popup anchored on the license delete logo; showDeletePopClick
     * handles the choice.
     */
    @HAInstrumented
    private void onDeleteLogoClick(View view) {
        showDeletePopup(deleteLogoView, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reads the launch parameters and decides how loading starts. A restored instance must have
     * been verified before, or it closes. An eID card (type 3) queries at once. Other cards go
     * through getIntentData, where flag 1 or 2 asks for the password first.
     */
    private void initData(Bundle savedInstanceState) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        supportHuaweiPay = safeIntent.getBooleanExtra("isSupportHuaweiPay", false);
        isEidActive = safeIntent.getBooleanExtra("isEidActive", true);
        bringPassId = safeIntent.getStringExtra("intent_bring_pass_id");
        bringPassType = safeIntent.getStringExtra("intent_bring_pass_type");
        bringStatus = safeIntent.getIntExtra("intent_bring_status", -1);
        bringEidCardType = safeIntent.getIntExtra("intent_bring_eid_card_type", -1);
        cardViewBean = CertificateUtils.getCardViewBean();
        // The extra is used only when it is an EidPassBean. Otherwise eidPassBean stays null and
        // the database fallbacks are used.
        Parcelable parcelableExtra = safeIntent.getParcelableExtra("EidPassBean");
        if (parcelableExtra != null && parcelableExtra instanceof EidPassBean) {
            eidPassBean = (EidPassBean) parcelableExtra;
        }
        // A recreated page closes unless the saved state says the password was already entered, so
        // a restart never shows card details without verification.
        if (savedInstanceState != null) {
            boolean isVerifyPwd = savedInstanceState.getBoolean("certificate_is_enter_pwd", false);
            LogC.infoWithFlag(LOG_TAG8, "initData isVerifyPwd = " + isVerifyPwd, false);
            if (!isVerifyPwd) {
                finish();
                return;
            }
            EidDetailUtil.setVerifyPwd(isVerifyPwd);
            // Values from the saved state replace the intent values read above for the same keys.
            bringEidCardType = savedInstanceState.getInt("intent_bring_eid_card_type");
            bringPassType = savedInstanceState.getString("intent_bring_pass_type");
            bringPassId = savedInstanceState.getString("intent_bring_pass_id");
            LogC.infoWithFlag(LOG_TAG8, "initData onsave get:bringEidCardType=" + bringEidCardType, false);
            eidInfo = savedInstanceState.getString("EIDInfo");
            // The restored path queries the cards straight away, because the verification was
            // already recorded.
            queryCertificateCards();
        } else {
            // A missing flag gives 0, which getIntentData treats as no verification needed.
            int flag = safeIntent.getIntExtra("flag", 0);
            CardViewBean bean = cardViewBean;
            if (bean != null && bean.getCardType() == 3) {
                queryCertificateCards();
            } else {
                getIntentData(flag);
            }
        }
    }

    /**
     * Needs initView to have found these views first. The pager listener is what drives
     * onPageSelected.
     */
    private void initListener() {
        editLayout.setOnClickListener(this);
        seePhotoLayout.setOnClickListener(this);
        a4PhotoLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        netUnavailableIcon.setOnClickListener(this);
        netErrorReasonView.setOnClickListener(this);
        qrcodeCopyView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Finds every view used later. Because of this, it must run before initListener and initData.
     */
    private void initView() {
        showLayout = (LinearLayout) findViewById(R.id.certificate_ll_show_layout);
        certificateLayout = findViewById(R.id.certificate__layout);
        viewPager = (OneByOneViewPager) findViewById(R.id.certificate_viewPager);
        dotsIndicator = (HwDotsPageIndicator) findViewById(R.id.certificate_dots_indicator);
        CertificateUtils.initViewPager(getApplicationContext(), viewPager);
        iconLayout = (LinearLayout) findViewById(R.id.certificate_icon);
        editLayout = (LinearLayout) findViewById(R.id.certificate_edit);
        seePhotoLayout = (LinearLayout) findViewById(R.id.ll_certificate_see_photo);
        a4PhotoLayout = (LinearLayout) findViewById(R.id.certificate_a4_photo);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_certificate_delete);
        moreServiceLayout = (RelativeLayout) findViewById(R.id.certificate_more_service);
        timeView = (TextView) findViewById(R.id.time_id_other_show_aty);
        addTimeView = (TextView) findViewById(R.id.addtime_detail_aty);
        functionRecyclerView = (HwRecyclerView) findViewById(R.id.certificate_eid_function);
        // The append helper is only needed where password-free eID is supported, and it is built
        // off the main thread.
        if (EIDAccessoryCardManager.isEidPasswordFreeSupported(this)) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG8, "initView", (WalletRunnable) () -> initAppendHelper());
        }
        appendEidLayout = findViewById(R.id.certificate_append_eid_show_layout);
        appendEidSettingsLayout = (RelativeLayout) findViewById(R.id.certificate_appendeid_btn_settings_layout);
        appendEidSwitch = (HwSwitch) findViewById(R.id.certificate_appendeid_btn_switch);
        eidTipsView = (TextView) findViewById(R.id.certificate_eid_detail_info_tips);
        qrcodeLayout = findViewById(R.id.eid_detail_qrcode_layout);
        qrcodeFailedView = findViewById(R.id.eid_qrcode_failed);
        qrcodeImageView = (ImageView) findViewById(R.id.eid_qrcode_image);
        netUnavailableIcon = (HwImageView) findViewById(R.id.hwpay_net_un);
        netErrorReasonView = (TextView) findViewById(R.id.hwpay_net_error_reason);
        qrcodeCopyView = (TextView) findViewById(R.id.eid_detail_qrcode_copy);
        deleteLogoView = (HwImageView) findViewById(R.id.carlincense_delete_logo);
        // The delete logo has its own handler instead of onClick, so it skips the network and
        // double-click checks.
        deleteLogoView.setOnClickListener(this::onDeleteLogoClick);
        PaddingUtil.setPadding(findViewById(R.id.certificate_ll_show_second_layout), 0, 0, 0, 0);
    }

    /**
     * Hides the license detail block and shows the error text instead; onUpdatePassResult uses it
     * when the update fails.
     */
    public static void showCarLicenseErrorTips(View detailView, HwTextView errorTips) {
        detailView.setVisibility(View.GONE);
        errorTips.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while a dialog is already showing, so a second call keeps the first message.
     * For example, a second delete started during an earlier one still shows the old text.
     */
    private void showProgressDialog(String message) {
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing, and the next showProgressDialog
     * then builds a new one.
     */
    private void dismissProgressDialog() {
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Static helper for the cancel button of the append-eID delete dialog; the dialog is passed in
     * because it is the one that gets cancelled.
     */
    @HAInstrumented
    public static void onDeleteAppendEidCancel(HwDialogInterface hwDialogInterface, DialogInterface dialog, int which) {
        hwDialogInterface.cancel();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onAppendEidCloseFailCancel(HwDialogInterface hwDialogInterface, DialogInterface dialog,
            int which) {
        hwDialogInterface.cancel();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Asks the user to confirm deleting the current non-eID card. Statuses 4 and 6 use the
     * driving-license title, statuses 1, 3, 5 and 7 use the passport title, and any other status
     * is only logged.
     */
    private void showDeleteCardDialog() {
        CardViewBean bean = cardViewBean;
        if (bean != null) {
            int status = bean.getStatus();
            OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
            if (status == 1) {
                showConfirmDeleteDialog(getString(R.string.id_passport_show_dialog_title), status, passDataInfo);
            } else if (status == 3) {
                showConfirmDeleteDialog(getString(R.string.id_passport_show_dialog_title), status, passDataInfo);
            } else if (status == 4) {
                showConfirmDeleteDialog(getString(R.string.id_drving_show_dialog_title), status, passDataInfo);
            } else if (status == 5) {
                showConfirmDeleteDialog(getString(R.string.id_passport_show_dialog_title), status, passDataInfo);
            } else if (status == 6) {
                showConfirmDeleteDialog(getString(R.string.id_drving_show_dialog_title), status, passDataInfo);
            } else if (status == 7) {
                showConfirmDeleteDialog(getString(R.string.id_passport_show_dialog_title), status, passDataInfo);
            } else {
                LogC.infoWithFlag(LOG_TAG8, "dealWithSeePhoto click others, status=" + status, false);
            }
        }
    }

    // Keeps the device awake while the eID applet is being removed.
    public final void acquireDeleteWakeLock(Context context) {
        // Stores a new wake lock in deleteWakeLock on each call, so releaseDeleteWakeLock releases
        // this same instance.
        WakeLockDistinctUtil wakeLockUtil = WakeLockDistinctUtil.getInstance();
        Object lock = WAKELOCK_LOCK;
        deleteWakeLock = wakeLockUtil.newWakeLock(context, lock, EID_DELETE_WAKELOCK_TAG);
        // Held for at most WAKELOCK_TIMEOUT_MS (three minutes) when it is not released sooner.
        WakeLockDistinctUtil.getInstance().acquire(lock, deleteWakeLock, WAKELOCK_TIMEOUT_MS, EID_DELETE_WAKELOCK_TAG);
    }

    /**
     * Help URL order: first the eID pass bean, then any helpUrl already stored, and finally the
     * dictionary key "idcard.url.eid.help" through openHelpUrl.
     */
    public final void showHelp(String title) {
        EidPassBean bean = eidPassBean;
        if (bean != null) {
            helpUrl = bean.getHelpUrl();
        }
        if (StringUtil.isEmpty(helpUrl, true)) {
            openHelpUrl(this, title, "idcard.url.eid.help");
        } else {
            EidManager.openWebView(this, title, helpUrl);
        }
    }

    /**
     * Called once the NFC environment check succeeds. The delete intent is handled before the
     * append intent. When a white card is present it is removed first, and its success message
     * 1005 then starts deleteEid.
     */
    @Override
    public void onNfcAvailable() {
        LogC.infoWithFlag(LOG_TAG8,
                "checkAndOpenNFCEnvSuccess isClickDeleteEid = " + clickDeleteEid + " , isOpenAppendEid = "
                        + openAppendEid, false);
        if (clickDeleteEid) {
            // The TA card info is reloaded before deletion, so the white-card and default-card
            // checks see the current state.
            CtidTaManager.getInstance(this).refreshCardInfo();
            if (CertificateUtils.hasWhiteCard(getApplicationContext())) {
                deleteWhiteCardWithEid();
            } else {
                deleteEid();
            }
        } else if (openAppendEid) {
            checkNfcForDefaultPay();
        } else {
            LogC.debugWithFlag(LOG_TAG8, "checkAndOpenNFCEnvSuccess other", false);
        }
    }

    /**
     * Removes the append-eID card on a worker thread behind a progress dialog. Success posts
     * 10007, which unchecks the switch; failure posts 10008, which offers to try again.
     */
    public final void deleteAppendEid() {
        showProgress(getString(R.string.eid_appendeid_delete_removing));
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "deleteAppendEid",
                new DeleteEidAttachedCardRunnable(this, new DeleteEidAttachedCardCallback() {
            @Override
            public void onSuccess() {
                localHandler.sendEmptyMessage(10007);
            }

            @Override
            public void onFailure(int result) {
                LogC.infoWithFlag(LOG_TAG8, "deleteEidAttachedCardFailed result = " + result, false);
                localHandler.sendEmptyMessage(10008);
            }
        }));
    }

    /**
     * Starts the append-eID open quietly with the "pre_open_from_eid_detail" source. It is skipped
     * while an open is already running or when NFC is off; unlike onUnused, it sends no report
     * event.
     */
    public final void preInstallAppendEid() {
        if (isAppendEidOpening) {
            return;
        }
        if (NfcUtil.isNfcOpen(this)) {
            LogC.info(LOG_TAG8, "preInstallAppendEidApplet begin");
            isAppendEidOpening = true;
            // The eID is activated on a worker thread before the append card is opened.
            activeEidCard();
            AppendHelper helper = appendHelper;
            if (helper != null) {
                helper.openAppendEid(this, null, null, "pre_open_from_eid_detail");
            } else {
                LogC.info(LOG_TAG8, "preInstallAppendEidApplet,appendHelper is null.");
            }
        }
    }

    /**
     * Deletes the linked driving-license service pass in the calling thread. It is called from the
     * worker in runDeleteAuthorize and from the update callback in onUpdatePassResult. A result of
     * 0 clears authPassId and hides the service card on the UI thread.
     */
    public final void deleteAuthPass() {
        if (TextUtils.isEmpty(authPassId)) {
            LogC.e(LOG_TAG8, "delete auth passId is null");
            return;
        }
        int result = new IPassManagerImpl()
                .deleteWhiteCard("hwpass.cxy.pass.license.common", authPassId,
                        new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD"));
        if (result != 0) {
            LicenseDiversionReportUtil.reportResult(this, "deleteThirdPass", "driving_auth_delete",
                    "" + result, "deleteCertificatePass failed.");
            LogC.errorWithFlagRaw(LOG_TAG8, " deleteCertificatePass failed.", false);
        } else {
            authPassId = "";
            LicenseDiversionReportUtil.reportResult(this, "deleteThirdPass", "driving_auth_delete",
                    "" + result, "deleteCertificatePass success.");
            // Only the view update is moved to the UI thread; the deletion and the report stay on
            // the calling thread.
            runOnUiThread(() -> refreshUnauthorizedView());
        }
    }

    /**
     * The A4 photo entry appears only for status 7 (ID card). For status 6 the see-photo entry is
     * also reset from the stored photos.
     */
    public final void updateA4PhotoByStatus(int status, OCRPassDataInfo passDataInfo) {
        if (status == 7) {
            a4PhotoLayout.setVisibility(View.VISIBLE);
        } else {
            a4PhotoLayout.setVisibility(View.GONE);
        }
        if (status == 6) {
            updateSeePhotoVisibility(passDataInfo);
        }
    }

    /**
     * Asks for storage permission before deleting. On success, statuses 4 and 6 delete at once,
     * while other statuses first ask for calendar permission so an expiry reminder can be added.
     * On failure, nothing is deleted.
     */
    public final void checkDeletePermission(int status, OCRPassDataInfo passDataInfo) {
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(LOG_TAG8, "deleteCardCheckPermision onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(LOG_TAG8, "deleteCardCheckPermision onRequestPermissionsSucess", false);
                if (status != 4 && status != 6) {
                    getCalendarPermission(status, passDataInfo);
                } else {
                    removeCardPass(status, passDataInfo);
                }
            }
        }, null);
    }

    /**
     * Switches the lower area to the eID layout: the add-time card and more-services are hidden,
     * and the QR layout is shown.
     */
    public final void showEidQrcodeLayout() {
        findViewById(R.id.all_addtime_detail_aty).setVisibility(View.GONE);
        moreServiceLayout.setVisibility(View.GONE);
        qrcodeLayout.setVisibility(View.VISIBLE);
        showEidDetailLayout();
    }

    /**
     * Loads every certificate card through the router API, and closes the page when that API is
     * missing. The first callback alone saves the list, applies the bring selection and posts 301;
     * an empty or null list posts 302.
     */
    public final void queryCertificateCards() {
        LogC.infoWithFlag(LOG_TAG8, "queryCertificateCards begin.", false);
        CertificateAllCardApi certificateCardApi = CertificateAllCardRouter.getApi(getApplicationContext());
        if (certificateCardApi == null) {
            LogC.infoWithFlag(LOG_TAG8, "certificateCardApi is null.", false);
            finish();
            return;
        }
        certificateCardApi.queryAllCards(this, new CertificateAllCardCallback() {
            @Override
            public void onCardsLoaded(List<CardViewBean> cardViewBeans) {
                // The callback can be delivered more than once; only the first delivery builds the
                // pager.
                if (queryCardDone) {
                    LogC.infoWithFlag(LOG_TAG8, "queryCertificateCards not first entry", false);
                    return;
                }
                queryCardDone = true;
                if (localHandler == null) {
                    LogC.infoWithFlag(LOG_TAG8, "queryCertificateCards,mHandler is null.", false);
                    return;
                }
                if (cardViewBeans != null && cardViewBeans.size() >= 1) {
                    cardList = cardViewBeans;
                    // The card named by the launch or restored parameters must be chosen before
                    // 301 builds the pager around cardViewBean.
                    selectBringCard();
                    LogC.infoWithFlag(LOG_TAG8,
                            "queryCertificateCards,cardList is not null,size is " + cardViewBeans.size(), false);
                    localHandler.sendEmptyMessage(301);
                    return;
                }
                LogC.infoWithFlag(LOG_TAG8, "queryCertificateCards,cardList is null.", false);
                localHandler.sendEmptyMessage(302);
            }
        });
    }

    /**
     * Only logs. The switch is updated later by message 10005, after activateCard succeeds in
     * activeAppendEid.
     */
    @Override
    public void onAppendEidOpenSuccess(int code, String msg) {
        LogC.infoWithFlag(LOG_TAG8, "appendEid open success.", false);
    }

    /**
     * Removes the eID white card on a worker thread. Success posts 1005, whose handler runs
     * deleteEid, so the white card always goes before the eID applet; failure posts 1004.
     */
    public final void deleteWhiteCardWithEid() {
        showProgress(getString(R.string.eid_detail_delete_whitecard_tip));
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "deleteWhiteCardWithEid",
                new EidDeleteWhiteCardRunnable(this, new TSMOperateCallback() {
            @Override
            public void onSuccess(long elapse) {
                LogC.infoWithFlag(LOG_TAG8, "delete white card success, elapse = " + elapse, false);
                localHandler.sendEmptyMessage(1005);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, long elapse) {
                LogC.errorWithFlagRaw(LOG_TAG8, "delete white card failed or overtime, elapse = " + elapse, false);
                localHandler.sendEmptyMessage(1004);
            }
        }));
    }

    /**
     * Looks in the "license_association" pass group for a pass whose ownerPassSerialNumber field
     * equals this card's serial number. The first match goes to showLicenseDetail on the UI
     * thread; with no match, showUnauthorizedView(status) runs. Example: a driving card with
     * serial S and an associated pass whose owner field is S shows that pass's violation data.
     */
    public final void checkAssociatedPass(int status, OCRPassDataInfo passDataInfo, boolean isMakeUnauthorizedTip) {
        List<IPassData> list = new IPassManagerImpl().queryPassByGroup("license_association");
        if (list != null && list.size() > 0) {
            for (IPassData passData : list) {
                String passDataStr = passData.getPassDBInfo().getMainTableInfo().getPassData();
                // Passes with an empty JSON body or no fields are skipped, and the search goes on.
                if (TextUtils.isEmpty(passDataStr)) {
                    LogC.e(LOG_TAG8, "passDataStr isEmpty");
                    continue;
                }
                PassDataInfo associatedInfo = StringUtil.fromJson(passDataStr, PassDataInfo.class);
                if (associatedInfo != null && associatedInfo.getFields() != null) {
                    String ownerSerialNumber = WhiteCardUtils.getFieldValue(associatedInfo.getFields(),
                            "ownerPassSerialNumber");
                    if (!TextUtils.isEmpty(ownerSerialNumber) && ownerSerialNumber.equals(passDataInfo.getSerialNumber())) {
                        runOnUiThread(() -> showLicenseDetail(associatedInfo, isMakeUnauthorizedTip));
                        return;
                    }
                    continue;
                }
                LogC.e(LOG_TAG8, "checkPassDataStr isEmpty");
            }
        }
        // Reached only when nothing matched, including when the group is empty or null.
        runOnUiThread(() -> showUnauthorizedView(status));
    }

    /**
     * Drops every eID entry (type 3) from the list after the eID manager screen reports a
     * deletion. refreshCardPager then shows the first remaining card, or closes the page if none
     * is left.
     */
    public final void removeEidCards() {
        Iterator<CardViewBean> it = cardList.iterator();
        while (it.hasNext()) {
            if (it.next().getCardType() == 3) {
                it.remove();
            }
        }
        refreshCardPager();
    }

    /**
     * Finds the index of item by comparing organizationPassId and passTypeIdentifier. It returns 0
     * when item or its pass data is null, or when nothing matches. Example: list [eID, P, D] with
     * item D returns 2, and an eID item with no pass data returns 0.
     */
    public final int getCardPosition(CardViewBean item) {
        if (item == null) {
            return 0;
        }
        OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(item);
        if (passDataInfo == null) {
            return 0;
        }
        String organizationPassId = passDataInfo.getOrganizationPassId();
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        for (int i = 0; i < cardList.size(); i++) {
            CardViewBean bean = cardList.get(i);
            if (bean != null) {
                OCRPassDataInfo passDataInfo2 = CertificateUtils.getPassDataInfo(bean);
                if (passDataInfo2 != null && TextUtils.equals(passDataInfo2.getOrganizationPassId(), organizationPassId)
                        && TextUtils.equals(passDataInfo2.getPassTypeIdentifier(), passTypeIdentifier)) {
                    LogC.infoWithFlag(LOG_TAG8, "getCurPosition success,position=" + i, false);
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a new adapter around the shared functionInfos list. onConfigurationChanged calls it
     * again, so the items are redrawn for the new configuration with the same content.
     */
    public final void initFunctionAdapter() {
        CardFunctionCommonAdapter adapter = functionAdapter = new CardFunctionCommonAdapter(this, functionInfos,
                new EidCardFunctionListener());
        functionRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the eID identity information with the verification type and signature. On success the
     * text is stored in EidDetailUtil along with the type and signature, so later eye clicks can
     * show it without another read; on failure showEidInfoOnUi runs.
     */
    public final void getEidDetailInfo(int certificateFlag, String sign) {
        EidHiAnalyticsUtil.report(EidHiAnalyticsUtil.buildEvent("Wallet_032001", Constant.EID_CARD_AID, 10));
        FaceAPICommon.getIdentityInformation(getApplicationContext(), certificateFlag, sign,
                new FaceAPIIdentityInformationCallback() {
            @Override
            public void onIdentityInformationResult(int errorCode, String identityInfo) {
                // Any non-zero code counts as a failure; it is reported both as an event and as an
                // operation record before the UI update.
                if (errorCode != 0) {
                    CertificateUtils.reportEvent(3, -1, "Wallet_032001", errorCode,
                            "Failed to getIdentityInformation: " + errorCode);
                    CertificateUtils.reportOperation(getApplicationContext(), "eID_view_info", errorCode,
                            "Failed to getIdentityInformation: " + errorCode);
                    LogC.errorWithFlagRaw(LOG_TAG8, "getEidDetailInfo Failed to getIdentityInformation: " + errorCode,
                            false);
                    showEidInfoOnUi(getString(R.string.eid_read_info_fail));
                    return;
                }
                CertificateUtils.reportEvent(3, -1, "Wallet_032001", errorCode, "successed to getIdentityInformation");
                CertificateUtils.reportOperation(getApplicationContext(), "eID_view_info", errorCode,
                        "successed to getIdentityInformation");
                eidInfo = identityInfo;
                EidDetailUtil.setEidInfo(eidInfo);
                EidDetailUtil.setVerifyType(certificateFlag);
                EidDetailUtil.setSignResult(sign);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are updated through runOnUiThread because this callback is not
                        // assumed to run on the main thread.
                        certificateAdapter.setEidDetailInfo(identityInfo);
                        certificateAdapter.setEidDetailShow(true, 0);
                        cancelProgress();
                        EidDetailUtil.setEidInfoShown(true);
                        eyeOpen = true;
                    }
                });
            }
        });
    }

    /**
     * Fallback when no EidPassBean came with the intent. It takes the pass type and organization
     * ids from the first pass in the "eIDBaseGroup" group.
     */
    public final void getEidPass() {
        List<IPassData> list = new IPassManagerImpl().queryPassByGroup("eIDBaseGroup");
        if (!list.isEmpty()) {
            IPassDataImpl passData = (IPassDataImpl) list.get(0);
            if (passData != null && passData.getPassDBInfo() != null) {
                MainSubTableInfo passDBInfo = passData.getPassDBInfo();
                if (passDBInfo != null && passDBInfo.getMainTableInfo() != null) {
                    eidPassTypeIdentifier = passDBInfo.getMainTableInfo().getPassTypeIdentifier();
                    eidOrganizationPassId = passDBInfo.getMainTableInfo().getOrganizationPassId();
                }
            } else {
                LogC.info(LOG_TAG8, "getEidPass iPassData is null");
            }
        }
    }

    /**
     * Releases the lock acquired in acquireDeleteWakeLock and drops the reference; messages 1001
     * and 1002 call it.
     */
    public void releaseDeleteWakeLock() {
        WakeLockDistinctUtil.getInstance().release(WAKELOCK_LOCK, deleteWakeLock, EID_DELETE_WAKELOCK_TAG);
        deleteWakeLock = null;
    }

    /**
     * Fills eidPassTypeIdentifier and eidOrganizationPassId from the pass bean, or from the
     * database when there is none. It then records the operation time only when the signed-in
     * account owns the card.
     */
    public final void loadEidPassData() {
        if (eidPassBean != null) {
            LogC.infoWithFlag(LOG_TAG8,
                    "getEidPassData eidPassBean is not null, eID Pass status = " + eidPassBean.getStatus(), false);
            if ("1".equals(eidPassBean.getStatus()) || "3".equals(eidPassBean.getStatus())) {
                LogC.infoWithFlag(LOG_TAG8, "showUpdateDialog", false);
            }
            eidPassTypeIdentifier = eidPassBean.getPassInfo().getPassTypeIdentifier();
            eidOrganizationPassId = eidPassBean.getPassInfo().getOrganizationPassId();
        } else {
            LogC.infoWithFlag(LOG_TAG8, "getEidPassData eidPassBean is null", false);
            getEidPass();
        }
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (CtidTaManager.getInstance(this).isCardOwner(userId)) {
            updateOperationTime(eidPassTypeIdentifier, eidOrganizationPassId);
        }
    }

    /**
     * Deletes a non-eID pass on a worker thread behind a progress dialog. Success posts 303 and
     * failure posts 304; both are also reported with the card status.
     */
    public final void removeCardPass(int status, OCRPassDataInfo passDataInfo) {
        showProgressDialog(getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "removeCardPass",
                new CertificatePassDeleteRunnable(this, passDataInfo, new OCRCallBack() {
            @Override
            public void fail(String result) {
                LogC.errorWithFlagRaw(LOG_TAG8, "deleteDard failed,status=" + status, false);
                CertificateUtils.reportDeleteFail(getApplicationContext(), status, result, 12);
                localHandler.sendEmptyMessage(304);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> infos) {}

            @Override
            public void success() {
                LogC.infoWithFlag(LOG_TAG8, "deleteDard success,status=" + status, false);
                // A driving card (status 4) whose license service card is visible also drops the
                // linked service pass, so it does not stay behind once its owner is gone.
                if (status == 4 && carLicenseContainer.getVisibility() == View.VISIBLE) {
                    new IPassManagerImpl()
                            .deleteWhiteCard("hwpass.cxy.pass.license.common", authPassId,
                                    new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD"));
                }
                CertificateUtils.reportCardEvent(getApplicationContext(), status, 12);
                localHandler.sendEmptyMessage(303);
            }
        }));
    }

    /**
     * Asks the server for the eID status and QR code. Null items with an active eID count as
     * removed on the server: the local eID card is deleted and message 1003 closes the page. An
     * empty code shows a blank image, and a real code is saved with the current time and drawn.
     */
    public final void queryQrcodeInfo() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "getQrCodeInfo",
                new QueryCardStatusRunnable(this, "1", new QueryCardStatusCallback() {
            @Override
            public void onFail(int errCode, String message) {
                LogC.e(LOG_TAG8, "getQrCodeInfo fail, errCode:" + errCode);
                showNoQrcodeView();
                isRefreshingQrcode = false;
            }

            @Override
            public void onSuccess(List<IdCardStatusItem> items) {
                qrcodeFromServer = true;
                if (items == null) {
                    // With an inactive eID, a null list leaves the screen as it is.
                    if (!isEidActive) {
                        return;
                    }
                    LogC.infoWithFlag(LOG_TAG8, "getQrCodeInfo fail, items is null", false);
                    BaseCardInfo cardInfo = CtidTaManager.getInstance(CertificateAllDetailActivity.this).getCardInfo();
                    if (cardInfo != null) {
                        showProgress(getString(R.string.eid_detail_delete_tip));
                        EidApi.deleteEidCard(getApplicationContext(), cardInfo.getIssuerId(), cardInfo.getAid());
                        cancelProgress();
                    }
                    localHandler.sendEmptyMessage(1003);
                    return;
                }
                IdCardStatusItem item = items.get(0);
                // A null first item is treated the same way as the eID being gone (1003), but
                // without the local deletion.
                if (item == null) {
                    LogC.infoWithFlag(LOG_TAG8, "getQrCodeInfo fail, IdCardStatusItem is null", false);
                    localHandler.sendEmptyMessage(1003);
                    return;
                }
                if (TextUtils.isEmpty(item.getQrCode())) {
                    LogC.infoWithFlag(LOG_TAG8, "getQrCodeInfo fail, qrcode is null", false);
                    updateQrcodeImage("");
                    isRefreshingQrcode = false;
                    return;
                }
                LogC.infoWithFlag(LOG_TAG8, "eid exist in server", false);
                // The save time and code let initQrcode reuse this code until
                // QRCODE_REFRESH_INTERVAL_MS has passed.
                UserCenterPreferences.getInstance(CertificateAllDetailActivity.this)
                        .putLong("get_qrcode_time", System.currentTimeMillis());
                UserCenterPreferences.getInstance(CertificateAllDetailActivity.this).putString("save_qrcode",
                        item.getQrCode());
                updateQrcodeImage(item.getQrCode());
                isRefreshingQrcode = false;
            }
        }));
    }

    /**
     * Sends the menu-click analytics event from a worker thread, so the click handler does not
     * wait on it.
     */
    public final void reportMenuClickAsync(int beanStatus, String operator) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "certificate_detail_menu_click",
                () -> reportBiEvent(beanStatus, operator));
    }

    /**
     * Reschedules message 1000 before querying, so the 165 s refresh cycle continues even when
     * this query fails. Example: a call at time t removes any pending 1000 and posts the next one
     * for t + 165 s.
     */
    public final void refreshQrcode() {
        LogC.infoWithFlag(LOG_TAG8, "getQrCodeInfo", false);
        if (isRefreshingQrcode) {
            LogC.infoWithFlag(LOG_TAG8, "isRefreshing is true", false);
            return;
        }
        isRefreshingQrcode = true;
        Handler handler = localHandler;
        if (handler != null) {
            // Removing the pending message first keeps a single refresh timer when both a retry
            // click and the timer call this method.
            handler.removeMessages(1000);
            localHandler.sendEmptyMessageDelayed(1000, QRCODE_REFRESH_INTERVAL_MS);
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            LogC.infoWithFlag(LOG_TAG8, "getQrCodeInfo fail, network doesn't available", false);
            showNoQrcodeView();
            isRefreshingQrcode = false;
            return;
        }
        queryQrcodeInfo();
    }

    /**
     * Shows the linked license service card with its violation count, fine and degree, and sets
     * authPassId. With isMakeUnauthorizedTip set, it also starts a server update whose result
     * calls checkAssociatedPass again with false, so one update runs per display.
     */
    public final void showLicenseDetail(PassDataInfo passDataInfo, boolean isMakeUnauthorizedTip) {
        PassDataField fields = passDataInfo.getFields();
        authPassId = passDataInfo.getOrganizationPassId();
        View detailView = findViewById(R.id.carlincense_detail_information);
        HwTextView errorTips = (HwTextView) findViewById(R.id.carlicense_error_tips);
        detailView.setVisibility(View.VISIBLE);
        errorTips.setVisibility(View.GONE);
        if (isMakeUnauthorizedTip) {
            // Without network, the method returns before the violation fields and the click target
            // are set.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
                return;
            }
            ThreadPoolFactory.executeByType(10010, LOG_TAG8, "updatePass",
                    () -> updateLicensePass(passDataInfo, detailView, errorTips));
        }
        String violationNum = WhiteCardUtils.getFieldValue(fields, "violationNum");
        String violationFine = WhiteCardUtils.getFieldValue(fields, "violationFine");
        String violationDegree = WhiteCardUtils.getFieldValue(fields, "violationDegree");
        String fastAppUrl = WhiteCardUtils.getFieldValue(fields, "FASTAPP_URL");
        unauthorizedContainer.setVisibility(View.GONE);
        carLicenseContainer.setVisibility(View.VISIBLE);
        TextView numView = (HwTextView) findViewById(R.id.tv_cardlicense_info_f1_label);
        TextView fineView = (HwTextView) findViewById(R.id.tv_cardlicense_info_f2_label);
        TextView degreeView = (HwTextView) findViewById(R.id.tv_cardlicense_info_f3_label);
        AppCompatImageView arrowView = (HwImageView) findViewById(R.id.carlicense_service_arrow);
        if (ThemeUtil.isDarkTheme(this)) {
            arrowView.setImageDrawable(ImageUtil.getTintedDrawable(this, R.drawable.ic_arrow_right,
                    getResources().getColor(R.color.hw_white)));
        } else {
            arrowView.setImageDrawable(ImageUtil.getTintedDrawable(this, R.drawable.ic_arrow_right,
                    getResources().getColor(R.color.card_package_black_90)));
        }
        // The click opens the FASTAPP_URL field of the associated pass through JumpClickManager.
        licenseDetailLayout.setOnClickListener(view -> onLicenseDetailClick(fastAppUrl, view));
        numView.setText(violationNum);
        fineView.setText(violationFine);
        degreeView.setText(violationDegree);
    }

    /**
     * Opens the driving-license authorization web page from the "url_auth_license_detail"
     * property. The flagComeFrom value matches the one onCardEvent uses to close that page.
     */
    public final void openLicenseDiversionWebView() {
        String url = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties",
                "url_auth_license_detail");
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setBizName("license_diversion_url");
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setFlagComeFrom("CertificateAllDetailActivity");
        walletWebViewIntentData.setShowH5TitleBar(false);
        WalletWebViewActivity.startWebView(this, walletWebViewIntentData);
    }

    /**
     * Second half of the message dispatcher, for QR refresh (1000), eID deletion after the white
     * card (1005), CPLC failure (1006), eID card removal (1008) and the append-eID results
     * (10005–10008).
     */
    public final void handleOtherMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                refreshQrcode();
                break;
            case 1005:
                deleteEid();
                break;
            case 1006:
                cancelProgress();
                showQueryCplcFailDialog();
                break;
            case 1008:
                removeEidCards();
                break;
            case 10005:
                LogC.infoWithFlag(LOG_TAG8, "append eid open success", false);
                toastHelper.showToast(getString(R.string.eid_appendeid_open_success_toast), 0);
                appendEidSwitch.setChecked(true);
                cancelProgress();
                // The "opening" preference is cleared on both success and failure, so another open
                // can start later.
                NFCPreferences.getInstance(this).putBoolean("key_is_opening_eid_append", false);
                break;
            case 10006: {
                LogC.infoWithFlag(LOG_TAG8, "append eid open fail", false);
                cancelProgress();
                NFCPreferences.getInstance(this).putBoolean("key_is_opening_eid_append", false);
                Object obj = msg.obj;
                // The failure reason code travels in msg.obj; a missing or non-Integer value shows
                // no dialog.
                if (obj instanceof Integer) {
                    showAppendEidOpenFail((Integer) obj);
                }
                break;
            }
            case 10007:
                LogC.infoWithFlag(LOG_TAG8, "append eid close success", false);
                toastHelper.showToast(getString(R.string.eid_appendeid_close_success_toast), 0);
                cancelProgress();
                appendEidSwitch.setChecked(false);
                break;
            case 10008:
                LogC.infoWithFlag(LOG_TAG8, "append eid close fail", false);
                cancelProgress();
                showAppendEidCloseFailDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the pager after entries were removed: it rebinds the list, jumps to page 0 and shows
     * that card. An empty list closes the page instead.
     */
    public final void refreshCardPager() {
        if (cardList.size() == 0) {
            finish();
            return;
        }
        certificateAdapter.setCardList(cardList);
        viewPager.setCurrentItem(0);
        updateDotsVisibility();
        currentPosition = 0;
        showCard(cardViewBean = cardList.get(0));
    }

    /**
     * Shows the update time of a non-eID card after turning its pass data into the matching bean.
     * Statuses 1, 5 and 7 format the value with TimeUtils.formatTime, while statuses 3, 4 and 6
     * show the stored text as it is.
     */
    public final void updatePassTime(OCRPassDataInfo passDataInfo, int status) {
        addTimeView.setText(getString(ResourceUtil.getStringId(this, "access_detail_time")));
        qrcodeLayout.setVisibility(View.GONE);
        if (status == 1) {
            PassportDataBean passportDataBean = PassDataExchangeUtil.toPassportBean(passDataInfo);
            timeView.setText(TimeUtils.formatTime(passportDataBean.getUpdateTimeValue()));
            updateAddTimeView(passportDataBean.getUpdateTimeValue(), passportDataBean.getFirstSave());
            LogC.infoWithFlag(LOG_TAG8,
                    "show passport detail updateTime:" + TimeUtils.formatTime(passportDataBean.getUpdateTimeValue())
                            + "---photoAddType:camera", false);
        } else if (status == 3) {
            DriverDataBean driverDataBean = PassDataExchangeUtil.toDriverBean(passDataInfo);
            timeView.setText(driverDataBean.getUpdateTimeValue());
            updateAddTimeView(driverDataBean.getUpdateTimeValue(), driverDataBean.getFirstSave());
            LogC.infoWithFlag(LOG_TAG8,
                    "show driver detail updateTime:" + TimeUtils.formatTime(driverDataBean.getUpdateTimeValue())
                            + "---photoAddType:camera", false);
        } else if (status == 4) {
            DrivingDataBean drivingDataBean = PassDataExchangeUtil.toDrivingBean(passDataInfo);
            timeView.setText(drivingDataBean.getUpdateTimeValue());
            updateAddTimeView(drivingDataBean.getUpdateTimeValue(), drivingDataBean.getFirstSave());
            LogC.infoWithFlag(LOG_TAG8,
                    "show driving detail updateTime:" + TimeUtils.formatTime(drivingDataBean.getUpdateTimeValue())
                            + "---photoAddType:camera", false);
        } else if (status == 6) {
            LogC.infoWithFlag(LOG_TAG8, "goto show other detail", false);
            OtherDataBean otherDataBean = PassDataExchangeUtil.toOtherBean(passDataInfo);
            timeView.setText(otherDataBean.getUpdateTimeValue());
            updateAddTimeView(otherDataBean.getUpdateTimeValue(), otherDataBean.getFirstSave());
            LogC.infoWithFlag(LOG_TAG8,
                    "show other detail updateTime:" + TimeUtils.formatTime(otherDataBean.getUpdateTimeValue())
                            + "---photoAddType:" + otherDataBean.getPhotoAddType() + "---photoAddType2:"
                            + otherDataBean.getPhotoAddTypeSec(), false);
        } else if (status == 7) {
            IDCardDataBean idCardDataBean = PassDataExchangeUtil.toIdCardBean(passDataInfo);
            timeView.setText(TimeUtils.formatTime(idCardDataBean.getUpdateTimeValue()));
            updateAddTimeView(idCardDataBean.getUpdateTimeValue(), idCardDataBean.getFirstSave());
            LogC.infoWithFlag(LOG_TAG8,
                    "show idcard detail updateTime:" + TimeUtils.formatTime(idCardDataBean.getUpdateTimeValue())
                            + "---photoAddType:" + idCardDataBean.getPhotoAddType() + "-photoAddType2:"
                            + idCardDataBean.getPhotoAddTypeSec(), false);
        } else if (status == 5) {
            HKAndMacaoPassResult hkAndMacaoPassResult = PassDataExchangeUtil.toHkAndMacaoResult(passDataInfo);
            timeView.setText(TimeUtils.formatTime(hkAndMacaoPassResult.getUpdateTimeValue()));
            updateAddTimeView(hkAndMacaoPassResult.getUpdateTimeValue(), hkAndMacaoPassResult.getFirstSave());
            LogC.infoWithFlag(LOG_TAG8,
                    "show mHkAndMacaoPasscard detail updateTime:"
                            + TimeUtils.formatTime(hkAndMacaoPassResult.getUpdateTimeValue())
                            + "---photoAddType:camera", false);
        } else {
            LogC.infoWithFlag(LOG_TAG8, "goto add electronic card", false);
        }
    }

    /**
     * Runs when request 1007 returns RESULT_OK. If the TA still holds an eID card, it starts
     * deletion, removing the white card first when one exists.
     */
    public final void refreshQrcode2() {
        eidAid = EidCache.getInstance().getEncodedTag();
        if (CtidTaManager.getInstance(this).isEidCardExist()) {
            if (CertificateUtils.hasWhiteCard(getApplicationContext())) {
                deleteWhiteCardWithEid();
            } else {
                deleteEid();
            }
        }
    }

    /**
     * A null update time hides the add-time card and shows more-services instead. The label reads
     * "updated" only when firstSave is present and not "1". Example: firstSave "0" shows the
     * updated label, while "1" or null shows the access-time label.
     */
    public final void updateAddTimeView(String updateTimeValue, String firstSave) {
        if (updateTimeValue == null) {
            findViewById(R.id.all_addtime_detail_aty).setVisibility(View.GONE);
            moreServiceLayout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.all_addtime_detail_aty).setVisibility(View.VISIBLE);
            moreServiceLayout.setVisibility(View.GONE);
        }
        LogC.infoWithFlag(LOG_TAG8, "---------------------a" + firstSave, false);
        if (firstSave != null && !firstSave.equals("1")) {
            addTimeView.setText(getString(ResourceUtil.getStringId(this, "ps_oversea_gift_updated")));
            LogC.infoWithFlag(LOG_TAG8, "---------------------4", false);
        } else {
            addTimeView.setText(getString(ResourceUtil.getStringId(this, "access_detail_time")));
            LogC.infoWithFlag(LOG_TAG8, "---------------------3", false);
        }
    }

    /**
     * Clicks go to the settings row, because dealAppendEidSwitch makes the switch itself
     * unclickable. An unchecked switch starts the open flow through the NFC check, and a checked
     * one asks to confirm deletion.
     */
    public final void bindAppendEidSwitch() {
        appendEidSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // A second tap within 1000 ms under this tag is dropped.
                if (WalletDoubleClickUtil.isDoubleClickByTag(LOG_TAG8, 1000L)) {
                    LogC.infoWithFlag(LOG_TAG8, "isDoubleClick", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (!appendEidSwitch.isChecked()) {
                    LogC.info(LOG_TAG8, "openAppendEid");
                    // Marks the open intent for onNfcAvailable and clears the delete intent, so
                    // the NFC callback only opens the append card.
                    openAppendEid = true;
                    clickDeleteEid = false;
                    checkNfcSupport();
                } else {
                    CertificateUtils.reportEvent(3, -1, "Wallet_03D001", 0,
                            "The subscriber taps the button to delete the eID supplementary card. ");
                    CertificateUtils.reportOperation(getApplicationContext(), "Delete_append_eid_in_detail_act", 0,
                            "The subscriber taps the button to delete the eID supplementary card. ");
                    showDeleteAppendEidDialog();
                    LogC.infoWithFlag(LOG_TAG8, "delete AppendEid", false);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Confirm runs deleteAppendEid; cancel only closes the dialog and records the click.
     */
    public final void showDeleteAppendEidDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.eid_appendeid_delete_tip);
        dialog.setNegativeButton(getString(R.string.eid_cancel),
                (di, which) -> onDeleteAppendEidCancel(dialog, di, which));
        dialog.setPositiveButton(getString(R.string.huaweipay_sure), this::onDeleteAppendEidConfirm);
        dialog.show();
    }

    /**
     * Builds the pager for the loaded cards and shows cardViewBean, or closes the page if none was
     * chosen. Saving pager state is turned off, so the page shown comes from currentPosition and
     * not from what the system restores.
     */
    public final void initCertificateData() {
        LogC.infoWithFlag(LOG_TAG8, "initCertificateData begin", false);
        certificateAdapter = new CertificateDetailPageAdapter(this);
        certificateAdapter.setCardList(cardList);
        certificateAdapter.setEidPassBean(eidPassBean);
        certificateAdapter.setEyeClickListener(this);
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(certificateAdapter);
        dotsIndicator.setViewPager(viewPager);
        if (cardViewBean != null) {
            LogC.infoWithFlag(LOG_TAG8, "initCertificateData,cardViewBean is not null.", false);
            showCard(cardViewBean);
        } else {
            LogC.infoWithFlag(LOG_TAG8, "initCertificateData,cardViewBean is null.", false);
            finish();
        }
    }

    /**
     * Shown after message 10008. The positive button calls deleteAppendEid again.
     */
    public final void showAppendEidCloseFailDialog() {
        String message = getString(R.string.eid_appendeid_close_fail_dialog_info,
                getString(R.string.eid_appendeid_delete_failed));
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setNegativeButton(getString(R.string.eid_cancel),
                (di, which) -> onAppendEidCloseFailCancel(dialog, di, which));
        dialog.setPositiveButton(getString(R.string.eid_appendeid_delete_again_btn),
                this::onDeleteAppendEidAgainConfirm);
        dialog.show();
    }

    public final void initEidDetailViews() {
        defaultAngleImage = (ImageView) findViewById(R.id.eid_default_angle_image);
    }

    /**
     * Shows why opening the append card failed, using the codes this class sends: 2003 from
     * onFail, 2005 from a failed signing and 2006 from a failed activation. Any other code shows
     * nothing. A single dialog instance is reused, with only its message replaced, and it is never
     * shown twice at once.
     */
    public final void showAppendEidOpenFail(int returnCode) {
        HwDialogInterface dialog = appendEidFailDialog;
        if (dialog != null && dialog.isShowing()) {
            LogC.infoWithFlag(LOG_TAG8, "showAppendEidOpenFail not repeat show", false);
            return;
        }
        String reason;
        switch (returnCode) {
            case 2003:
                reason = getString(R.string.eid_appendeid_initialization_failed);
                break;
            case 2005:
                reason = getString(R.string.eid_appendeid_signing_failed);
                break;
            case 2006:
                reason = getString(R.string.eid_appendeid_open_failed);
                break;
            default:
                reason = null;
                break;
        }
        if (TextUtils.isEmpty(reason)) {
            LogC.errorWithFlagRaw(LOG_TAG8, "showAppendEidOpenFail massage is empty", false);
            return;
        }
        String message = getString(R.string.eid_appendeid_open_fail_dialog_info, reason);
        if (appendEidFailDialog == null) {
            appendEidFailDialog = WidgetBuilder.createDialog(this);
            appendEidFailDialog.setCancelable(false);
            appendEidFailDialog.setCanceledOnTouchOutside(false);
            appendEidFailDialog.setMessage(message);
            appendEidFailDialog.setNegativeButton(getString(R.string.eid_cancel), this::onAppendEidCancelClick);
            appendEidFailDialog.setPositiveButton(getString(R.string.eid_appendeid_reopen), this::onReopenAppendEid);
        } else {
            appendEidFailDialog.setMessage(message);
        }
        LogC.infoWithFlag(LOG_TAG8, "showAppendEidOpenFail alertDeleteAppendEidDialog show", false);
        appendEidFailDialog.show();
    }

    /** The default payment app is set and NFC is usable (CtidBaseActivity's hook). */
    @Override
    public void onNfcOpenedSuccess() {
        onUnused();
    }

    /**
     * Runs once NFC and the default payment app are ready. It reports the tap, activates the eID
     * and opens the append card with the "open_from_eid_detail" source.
     */
    public void onUnused() {
        LogC.infoWithFlag(LOG_TAG8, "Default payment application set successfully. ", false);
        CertificateUtils.reportEvent(3, -1, "Wallet_038002", 0,
                "The subscriber taps the button to subscribe to the eID supplementary card. ");
        isAppendEidOpening = true;
        activeEidCard();
        AppendHelper helper = appendHelper;
        if (helper != null) {
            helper.openAppendEid(this, null, null, "open_from_eid_detail");
        } else {
            LogC.infoWithFlag(LOG_TAG8, "setNFCDefaultPaySuccess,appendHelper is null.", false);
        }
    }

    /**
     * Sets up the eID function row as a horizontal list (orientation 0 is horizontal). Swipe is
     * added first, and only for an active eID; initFunctionItems and showSupportServiceLayout
     * append the rest.
     */
    public final void initFunctionList() {
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(0);
        functionRecyclerView.setLayoutManager(layoutManager);
        if (isEidActive) {
            functionInfos.add(new CardFunctionInfo(R.drawable.icon_swipe, getString(R.string.wb_shua_ka), "swipe"));
        }
        initFunctionAdapter();
    }

    /**
     * Finds the license service views, then runs showCarCardView on a worker thread, since it
     * reads version, dictionary and pass data. The results reach the UI through
     * checkAssociatedPass.
     */
    public final void initCarLicenseViews(int status, OCRPassDataInfo passDataInfo) {
        carLicenseContainer = (HwAdvancedCardView) findViewById(R.id.id_car_license_continer);
        unauthorizedContainer = (HwAdvancedCardView) findViewById(R.id.id_card_license_unauthorize_continer);
        licenseDetailLayout = (LinearLayout) findViewById(R.id.ll_license_detail);
        dotLineView = findViewById(R.id.carlicense_dot_line);
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "showCarCardView",
                () -> showCarCardView(passDataInfo, status));
    }

    /**
     * Shows the saved QR code or schedules an immediate refresh. A null handler means nothing can
     * be scheduled, so the method gives up.
     */
    public final void initQrcode() {
        if (localHandler == null) {
            LogC.errorWithFlagRaw(LOG_TAG8, "initQrcode fail, mHandler is null", false);
            return;
        }
        long elapsed = CertificateUtils.getQrcodeElapsedTime(this);
        String savedQrcode = UserCenterPreferences.getInstance(this).getString("save_qrcode", "");
        // A saved code younger than the refresh interval is shown until the interval runs out.
        if (10L + elapsed < QRCODE_REFRESH_INTERVAL_MS && !StringUtil.isEmpty(savedQrcode, true)) {
            updateQrcodeImage(savedQrcode);
            // Example: a code saved 100000 ms ago is shown now, and the refresh runs after 65000
            // ms. At 164995 ms, 10 + 164995 is not below 165000, so the else branch asks the
            // server at once.
            localHandler.sendEmptyMessageDelayed(1000, QRCODE_REFRESH_INTERVAL_MS - elapsed);
        } else {
            localHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Negative keeps the authorization, and positive removes it through onConfirmCancelAuth.
     * Button -1 is DialogInterface.BUTTON_POSITIVE, coloured red.
     */
    public final void showCancelAuthDialog(String title) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(title);
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(R.string.id_car_uncancel_auth), this::onCancelAuthDialogClick);
        dialog.setPositiveButton(getString(R.string.id_car_cancel_auth), this::onConfirmCancelAuth);
        dialog.show();
        dialog.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * Only a driving card (status 4) shows the unauthorized service card, with its add button and
     * the "auth type" preference set. Every other status hides both license cards. The add-time
     * card's top margin is 24 dp, or 12 dp for status 4.
     */
    public final void showUnauthorizedView(int status) {
        HwButton addButton = (HwButton) findViewById(R.id.licese_unauthorized_service_btn_add);
        TextView tipsView = (HwTextView) findViewById(R.id.licese_unauthorized_service_tips);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((HwAdvancedCardView) findViewById(
                R.id.all_addtime_detail_aty)).getLayoutParams();
        layoutParams.topMargin = UiUtil.dp2px(this, 24.0F);
        if (status == 4) {
            UserCenterPreferences.getInstance(this).putString("key_auth_type", "1");
            unauthorizedContainer.setVisibility(View.VISIBLE);
            carLicenseContainer.setVisibility(View.GONE);
            tipsView.setText(getString(R.string.id_car_driving_violation_querying));
            addButton.setText(R.string.id_car_driving_provisioning);
            addButton.setOnClickListener(this);
            layoutParams.topMargin = UiUtil.dp2px(this, 12.0F);
        } else {
            unauthorizedContainer.setVisibility(View.GONE);
            carLicenseContainer.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call (currentPosition < 0), it moves to page 0 and then to the item's index;
     * later calls keep the stored position. Non-eID cards then show their update time, and eID
     * cards show the QR layout.
     */
    public final void showCardPageAt(CardViewBean item) {
        int position = currentPosition;
        if (position < 0) {
            viewPager.setCurrentItem(0);
            currentPosition = getCardPosition(item);
            viewPager.setCurrentItem(currentPosition);
        } else {
            viewPager.setCurrentItem(position);
        }
        updateDotsVisibility();
        if (item.getCardType() != 3) {
            updatePassTime(CertificateUtils.getPassDataInfo(item), item.getStatus());
        } else {
            findViewById(R.id.all_addtime_detail_aty).setVisibility(View.GONE);
            moreServiceLayout.setVisibility(View.GONE);
            qrcodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The see-photo entry is shown when at least one of the four photo fields is not empty.
     */
    public final void updateSeePhotoVisibility(OCRPassDataInfo passDataInfo) {
        if (passDataInfo != null) {
            OtherDataBean otherDataBean = PassDataExchangeUtil.toOtherBean(passDataInfo);
            if (TextUtils.isEmpty(otherDataBean.getFirstPhotoValue())
                    && TextUtils.isEmpty(otherDataBean.getSecondPhotoValue())
                    && TextUtils.isEmpty(otherDataBean.getThirdPhotoValue())
                    && TextUtils.isEmpty(otherDataBean.getFourthPhotoValue())) {
                seePhotoLayout.setVisibility(View.GONE);
            } else {
                seePhotoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG8, "initData other data bean is null", false);
        }
    }

    /**
     * Confirm hands status and pass data to onConfirmDeleteCard; cancel only closes the progress.
     * The delete button is coloured red.
     */
    public final void showConfirmDeleteDialog(String title, int status, OCRPassDataInfo passDataInfo) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(title);
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(R.string.eid_cancel), this::onCancelDeleteDialogClick);
        dialog.setPositiveButton(getString(R.string.passport_show_title_delete),
                (di, which) -> onConfirmDeleteCard(status, passDataInfo, di, which));
        dialog.show();
        dialog.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * Used for both the eID failure (true) and the white-card failure (false). Cancel closes the
     * page, and retry runs the same step again.
     */
    public final void showDeleteFailDialog(boolean isDeleteEid) {
        cancelProgress();
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(isDeleteEid ? R.string.eid_detail_delete_fail_info
                : R.string.eid_detail_delete_whitecard_fail_info);
        dialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface di, int which) {
                finish();
                ViewClickInstrumentation.clickOnDialog(di, which);
            }
        });
        dialog.setPositiveButton(getString(R.string.eid_retry), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface di, int which) {
                if (isDeleteEid) {
                    deleteEid();
                } else {
                    deleteWhiteCardWithEid();
                }
                ViewClickInstrumentation.clickOnDialog(di, which);
            }
        });
        dialog.show();
    }

    /**
     * Runs the eID activation on a worker thread.
     */
    public final void activeEidCard() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "activeEidCard",
                (WalletRunnable) () -> logNfcDefaultPaySuccess());
    }

    public final void showDeletePopup(View anchor, boolean isFromLogo) {
        ShowPopUtil.showPopupWindow(getApplicationContext(), anchor, getString(R.string.id_car_cancel_auth),
                this::showDeletePopClick, isFromLogo);
    }

    /**
     * Activates the append card on a worker thread with the signing result. The outcome goes to
     * handleLocalMessage through runOnUiThread: 10005 on success, or 10006 with reason 2006.
     */
    public final void activeAppendEid() {
        LogC.infoWithFlag(LOG_TAG8, "activiAppendEid", false);
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "activiAppendEid", new WalletRunnable() {
            @Override
            public void run() {
                if (appendHelper != null && appendHelper.activateCard("hwpass.eid.passwordfree", signIntent)) {
                    CertificateUtils.reportEvent(3, -1, "Wallet_038004", 0,
                            "Subscribing to the eID supplementary card service succeeded. ");
                    CertificateUtils.reportOperation(getApplicationContext(), "Open_append_eid_in_detail_act", 0,
                            "Subscribing to the eID supplementary card service succeeded. ");
                    // The message is only used as a carrier here and is not sent;
                    // handleLocalMessage gets it directly on the UI thread.
                    Message message = localHandler.obtainMessage();
                    message.what = 10005;
                    runOnUiThread(() -> handleLocalMessage(message));
                } else {
                    Message message = localHandler.obtainMessage();
                    message.what = 10006;
                    message.obj = 2006;
                    runOnUiThread(() -> handleLocalMessage(message));
                }
            }
        });
    }

    /**
     * Callback for the "DFBusiness" module install. An Integer 0 starts the ID-card add screen
     * with flag 7, and any other result is reported as an install failure.
     */
    public final void jumpAddActivity(SafeIntent safeIntent, Object object) {
        if (object instanceof Integer && ((Integer) object).intValue() == 0) {
            safeIntent.setClassName(this, "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
            safeIntent.putExtra("flag", 7);
            safeIntent.putExtra("is_from_certificate_add", true);
            SafeStartActivityUtil.startActivity(this, safeIntent);
        } else {
            BundleDFManager.getInstance().reportInstallFail(LOG_TAG8, "jumpAddActivity IDCARD_PASS_GROUP");
        }
    }

    /**
     * Switches the lower area to the eID layout. The pass ids and the function row are filled only
     * the first time, then the append switch is checked on every call.
     */
    public final void showEidDetailLayout() {
        initEidDetailViews();
        iconLayout.setVisibility(View.GONE);
        moreServiceLayout.setVisibility(View.GONE);
        functionRecyclerView.setVisibility(View.VISIBLE);
        eidTipsView.setVisibility(View.VISIBLE);
        qrcodeLayout.setVisibility(View.VISIBLE);
        if (!eidDetailLoaded) {
            loadEidPassData();
            eidDetailLoaded = true;
        }
        if (!functionsInitialized) {
            initFunctionList();
            initSupportServiceLink();
            initFunctionItems();
            functionsInitialized = true;
        }
        dealAppendEidSwitch();
    }

    /**
     * Starts the driver add screen only when checkHiaiEngine allows it. localHandler is registered
     * first so that the add flow can post back to this page.
     */
    public final void jumpToAddDriver() {
        if (HiaiUtils.checkHiaiEngine(this, getString(R.string.id_electronic_card_driver))) {
            Utils.registerHandler(this, localHandler);
            SafeIntent safeIntent = new SafeIntent(new Intent(this, DriverAddActivity.class));
            safeIntent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivity(this, safeIntent);
        }
    }

    public final void jumpToAddDriving() {
        if (HiaiUtils.checkHiaiEngine(this, getString(R.string.id_electronic_card_travel))) {
            Utils.registerHandler(this, localHandler);
            SafeIntent safeIntent = new SafeIntent(new Intent(this, DrivingAddActivity.class));
            safeIntent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivity(this, safeIntent);
        }
    }

    /**
     * Reads cardViewBean, so it must only run while a card is selected.
     */
    public final void refreshUnauthorizedView() {
        showUnauthorizedView(cardViewBean.getStatus());
    }

    /**
     * Opens the Hong Kong/Macao add screen with is_add_activity_finish set to false.
     */
    public final void jumpToAddHkMacao() {
        Intent intent = new SafeIntent(new Intent(this, HKAndMacaoPassAddActivity.class));
        intent.putExtra("is_add_activity_finish", false);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * The only button closes the page.
     */
    public final void showQueryCplcFailDialog() {
        String message = getResources().getString(R.string.eid_query_cplc_fail);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface di, int which) {
                finish();
                ViewClickInstrumentation.clickOnDialog(di, which);
            }
        });
        dialog.show();
    }

    /**
     * The ID-card add screen lives in the "DFBusiness" module, so the module is installed first
     * and jumpAddActivity runs with the result.
     */
    public final void openIdCardAddFlow() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        BundleDFManager.getInstance().installModule(this, "DFBusiness", result -> jumpAddActivity(safeIntent, result));
    }

    /**
     * Must run after initFunctionList, because it calls notifyDataSetChanged on the adapter built
     * there.
     */
    public final void initFunctionItems() {
        functionInfos.add(new CardFunctionInfo(R.drawable.icon_help, getString(R.string.eid_detail_help), "help"));
        functionInfos.add(new CardFunctionInfo(R.drawable.icon_delete,
                getString(ResourceUtil.getStringId(getApplicationContext(), "hw_card_manage_detail_button_logout")),
                "delete"));
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * flag 7 opens the other-license screen in add mode; dealWithCardEdit uses flag 8 for editing.
     */
    public final void jumpToAddOther() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, OtherLicenseAddActivity.class);
        safeIntent.putExtra("flag", 7);
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * Switches the lower area to the non-eID layout. It then shows the current card's times and
     * records its operation time when pass data exists.
     */
    public final void showCardDetailView() {
        iconLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        seePhotoLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        functionRecyclerView.setVisibility(View.GONE);
        appendEidLayout.setVisibility(View.GONE);
        eidTipsView.setVisibility(View.GONE);
        qrcodeLayout.setVisibility(View.GONE);
        CardViewBean bean = cardViewBean;
        if (bean != null) {
            OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(bean);
            if (cardViewBean.getCardType() != 3) {
                updatePassTime(passDataInfo, cardViewBean.getStatus());
            } else {
                findViewById(R.id.all_addtime_detail_aty).setVisibility(View.GONE);
                moreServiceLayout.setVisibility(View.GONE);
                qrcodeLayout.setVisibility(View.VISIBLE);
            }
            if (passDataInfo != null) {
                updateOperationTime(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
            }
        }
    }

    /**
     * When HiAI is supported the passport add screen opens directly; otherwise checkHiaiEngine
     * decides.
     */
    public final void jumpToAddPassport() {
        if (HiaiUtils.isHiaiSupported()) {
            Utils.registerHandler(this, localHandler);
            SafeIntent safeIntent = new SafeIntent(new Intent(this, PassportAddActivity.class));
            safeIntent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivity(this, safeIntent);
        } else if (HiaiUtils.checkHiaiEngine(this, getString(R.string.id_electronic_card_passport))) {
            Utils.registerHandler(this, localHandler);
            SafeIntent safeIntent = new SafeIntent(new Intent(this, PassportAddActivity.class));
            safeIntent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivity(this, safeIntent);
        }
    }

    /**
     * Offers to open the append card. Either button saves "never remind" when the box is ticked.
     * The open button only redraws the default-payment badge when this app is the default payment
     * app; it starts no open flow.
     */
    public final void showAppendEidRemindDialog() {
        showDialogFragment(new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment dialogFragment) {
                View contentView = LayoutInflater.from(CertificateAllDetailActivity.this)
                        .inflate(R.layout.dialog_appendeid_intelligent_remind, null);
                TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
                AccessibilityUtil.setContentDescription(titleView, titleView.getText().toString());
                HwCheckBox neverRemindBox = (HwCheckBox) contentView.findViewById(R.id.check_never_remind);
                hwDialogInterface.setCustomContentView(contentView);
                hwDialogInterface.setCancelable(false);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setNegativeButton(R.string.eid_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (neverRemindBox.isChecked()) {
                            NFCPreferences.getInstance(CertificateAllDetailActivity.this)
                                    .putBoolean("key_eid_append_never_remind", true);
                        }
                        dialogFragment.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hwDialogInterface.setPositiveButton(R.string.eid_appendeid_quickly_open,
                        new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (neverRemindBox.isChecked()) {
                            NFCPreferences.getInstance(CertificateAllDetailActivity.this)
                                    .putBoolean("key_eid_append_never_remind", true);
                        }
                        if (WhiteCardUtils.checkDefaultPayApp(CertificateAllDetailActivity.this)) {
                            EidDetailViewManager.updateDefaultAngleImage(getApplicationContext(), defaultAngleImage);
                        }
                        dialogFragment.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
            }
        }), "remind_dialog");
    }

    /**
     * Copies qrcodeText as plain text with no label; without a clipboard service it only logs.
     */
    public final void copyQrcodeText() {
        if (getSystemService("clipboard") instanceof ClipboardManager) {
            ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, qrcodeText));
        } else {
            LogC.errorWithFlagRaw(LOG_TAG8, "copyQrcodeResult: can't turn strong ClipboardManager result is false",
                    false);
        }
    }

    /**
     * Records which menu item was tapped, for which card status, and whether TalkBack is on.
     */
    public final void reportBiEvent(int beanStatus, String operator) {
        LogC.info(LOG_TAG8, "reportBiEvent, bean status : " + beanStatus);
        ReportUtil.builder("OCR_idcard_detail_menu_click").addCommonInfo(getApplicationContext())
                .addParam("operator", operator).addParam("beanStatus", String.valueOf(beanStatus))
                .addParam("accessibilityMode", TalkBackUtils.getTalkBackState()).report();
    }

    /**
     * Finds the support service URL in this order: the stored preference, the eID pass bean, and
     * finally an asynchronous dictionary query. The call at the end runs at once with the value
     * known so far, so with an empty URL only the query callback adds the item.
     */
    public final void initSupportServiceLink() {
        if (TextUtils.isEmpty(supportServiceUrl = CtidPreferences.getInstance(this).getString("eid_support_service_url",
                ""))) {
            LogC.infoWithFlag(LOG_TAG8, "supportServiceLink from eID Dictionary, support service value is null",
                    false);
            EidPassBean bean = eidPassBean;
            if (bean != null && !StringUtil.isEmpty(bean.getSupportServiceUrl(), true)) {
                supportServiceUrl = eidPassBean.getSupportServiceUrl();
                LogC.infoWithFlag(LOG_TAG8, "supportServiceLink from eID Pass", false);
            } else {
                DataDictionaryUtil.queryDataDictionary(this, "sysinfor", "eid", "eid_configuration",
                        new QueryDataDictionary() {
                    @Override
                    public void loadDictionary() {
                        LogC.infoWithFlag(LOG_TAG8, "supportServiceLink showSupportService query dictionary finish",
                                false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                supportServiceUrl = CtidPreferences.getInstance(CertificateAllDetailActivity.this)
                                        .getString("eid_support_service_url", "");
                                showSupportServiceLayout(supportServiceUrl);
                            }
                        });
                    }
                });
                LogC.infoWithFlag(LOG_TAG8, "supportServiceLink showSupportService query dictionary", false);
            }
        }
        showSupportServiceLayout(supportServiceUrl);
    }

    /**
     * Shows the append-eID row only where password-free eID is supported and the account is not a
     * child account. The switch shows whether the append card's status is 2. For an active eID, it
     * may show the reminder, binds the click, and pre-installs the card when none exists yet.
     */
    public final void dealAppendEidSwitch() {
        LogC.info(LOG_TAG8, "dealAppendEidSwitch");
        if (!EIDAccessoryCardManager.isEidPasswordFreeSupported(this)) {
            LogC.info(LOG_TAG8, "judgeSupportedEIDAccessoryCard=false");
            appendEidLayout.setVisibility(View.GONE);
            return;
        }
        if (!ProductConfigUtil.isNotChildAccount()) {
            LogC.info(LOG_TAG8, "ChildAccount");
            appendEidLayout.setVisibility(View.GONE);
            return;
        }
        appendEidLayout.setVisibility(View.VISIBLE);
        // The switch only mirrors state; the settings row handles taps.
        appendEidSwitch.setClickable(false);
        BaseCardInfo cardInfo = WalletTaManager.getInstance(getApplicationContext())
                .getCardInfoByAid("hwpass.eid.passwordfree");
        appendEidSwitch.setChecked(cardInfo != null && cardInfo.getCardStatus() == 2);
        if (!isEidActive) {
            return;
        }
        if (EIDAccessoryCardManager.isEidAccessoryCardRemindNeeded(this)) {
            showAppendEidRemindDialog();
        }
        bindAppendEidSwitch();
        if (cardInfo == null) {
            preInstallAppendEid();
        }
    }

    /**
     * Opens the associated pass's FASTAPP_URL, ignoring repeated taps on the same view.
     */
    @HAInstrumented
    public final void onLicenseDetailClick(String fastAppUrl, View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.infoWithFlag(LOG_TAG8, "isDoubleClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LicenseDiversionReportUtil.reportAuthorizeClick(this, "driving_auth_detail");
        new JumpClickManager().jump(view.getContext(), fastAppUrl);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Adds the support service item only for a non-empty URL and refreshes the row.
     */
    public final void showSupportServiceLayout(String serviceUrl) {
        LogC.infoWithFlag(LOG_TAG8, "supportServiceLink showSupportServiceLayout begin", false);
        if (!TextUtils.isEmpty(serviceUrl)) {
            functionInfos.add(new CardFunctionInfo(R.drawable.icon_suppor_service,
                    getString(R.string.eid_support_service), "supportService"));
            functionAdapter.notifyDataSetChanged();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG8, "supportServiceLink support service url is empty", false);
        }
    }

    /**
     * Adds an expiry reminder before deletion. The title includes an ID tail from
     * CalendarUtil.getIdTail, or, for Hong Kong/Macao numbers of 8 or 9 characters, the last four
     * characters. Example: "C12345678" gives "5678"; a 7-character number only logs.
     */
    public final void addCalendarEvent(int status, OCRPassDataInfo passDataInfo) {
        Map<String, String> map = new HashMap<>();
        if (status == 1) {
            PassportDataBean passportDataBean = PassportDataExchangeUtil.toPassportBean(passDataInfo);
            if (passportDataBean != null) {
                map.put("calendarTitle", String.format(Locale.ROOT,
                        getString(R.string.id_passport_expiration_reminder_title),
                        CalendarUtil.getIdTail(passportDataBean.getIdValue())));
                PassportPassCalendarUtil.addCalendarEvent(this, map);
            }
        } else if (status == 3) {
            DriverDataBean driverDataBean = PassDataExchangeUtil.toDriverBean(passDataInfo);
            if (driverDataBean != null) {
                map.put("calendarTitle", String.format(Locale.ROOT,
                        getString(R.string.id_driver_expiration_reminder_title),
                        CalendarUtil.getIdTail(driverDataBean.getIdValue())));
                CalendarUtil.addCalendarEvent(this, map);
            }
        } else if (status == 5) {
            HKAndMacaoPassResult hkAndMacaoPassResult = PassDataExchangeUtil.toHkAndMacaoResult(passDataInfo);
            if (hkAndMacaoPassResult != null) {
                String number = hkAndMacaoPassResult.getNumber();
                if (!TextUtils.isEmpty(number) && (number.length() == 8 || number.length() == 9)) {
                    map.put("calendarTitle", String.format(Locale.ROOT,
                            getString(R.string.id_hkandmacao_expiration_reminder_title),
                            number.substring(number.length() - 4, number.length())));
                    CalendarUtil.addCalendarEvent(this, map);
                } else {
                    LogC.errorWithFlagRaw(LOG_TAG8, "getCalendarPermissoin id length fail", false);
                }
            }
        } else if (status == 7) {
            IDCardDataBean idCardDataBean = PassDataExchangeUtil.toIdCardBean(passDataInfo);
            if (idCardDataBean != null) {
                map.put("calendarTitle", String.format(Locale.ROOT,
                        getString(R.string.id_idcard_license_reminder_title_global),
                        CalendarUtil.getIdTail(idCardDataBean.getIdNumberValue()),
                        getString(R.string.hwpay_cardinfo_id_card_id)));
                CalendarUtil.addCalendarEvent(this, map);
            }
        } else {
            LogC.infoWithFlag(LOG_TAG8, "dealCalendar,other status,status=" + status, false);
        }
    }

    /**
     * A plain notice dialog whose button just closes it.
     */
    public void showOnlyOwnerUseTips() {
        Resources resources = getResources();
        if (resources != null) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(this);
            dialog.setMessage(resources.getString(R.string.only_owner_use_tips));
            dialog.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
            dialog.show();
        }
    }

    /**
     * Shows one card. An eID (type 3) hides the add menu and starts the QR code, then shows the
     * page for status 1, goes to the add-eID flow for status 0 or 3, and closes the page for any
     * other status. Other cards go to dealOtherCards.
     */
    public final void showCard(CardViewBean item) {
        if (item.getCardType() == 3) {
            CertificateUtils.reportOperation(getApplicationContext(), "eID_open_detail", 0, "eid show success");
            MenuItem menuItem = addCardMenuItem;
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            // The QR refresh starts before the status check, so it is scheduled even when the add
            // flow opens.
            initQrcode();
            if (item.getStatus() != 0 && item.getStatus() != 3) {
                if (item.getStatus() == 1) {
                    showCardPageAt(item);
                    showEidDetailLayout();
                } else {
                    LogC.errorWithFlagRaw(LOG_TAG8, "dealCards,onClickItem item is null,Status=" + item.getStatus(),
                            false);
                    finish();
                }
            } else {
                LogC.infoWithFlag(LOG_TAG8, "dealCards,goto add eID card\uff0cstatus=" + item.getStatus(), false);
                CertificateUtils.jumpToAddCard(this, 4, supportHuaweiPay);
            }
        } else {
            dealOtherCards(item);
        }
    }

    /**
     * Handles the license service update. Return code 0 refreshes the pass and looks for it again
     * with false, so no second update starts. 3003 deletes the linked pass. Any other code shows
     * the error text.
     */
    public final void onUpdatePassResult(View detailView, HwTextView errorTips, UpdatePassResponse response) {
        OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
        if (response.getReturnCode() == 0) {
            WhiteCardUtils.refreshPass("hwpass.cxy.pass.license.common", authPassId);
            checkAssociatedPass(cardViewBean.getStatus(), passDataInfo, false);
        } else if (response.getReturnCode() == 3003) {
            deleteAuthPass();
        } else {
            runOnUiThread(() -> showCarLicenseErrorTips(detailView, errorTips));
        }
    }

    /**
     * Both branches close the page. When the password was asked for on this page, a -2 result
     * first shows the "no pay password" toast.
     */
    public final void onPayPassVerifyFail(int resultCode) {
        if (payVerified) {
            if (resultCode == -2) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driver_detail_no_pay_password));
            }
            finish();
        } else {
            LogC.infoWithFlag(LOG_TAG8, "onPayPassVerifyFail fail", false);
            finish();
        }
    }

    /**
     * Asks the server to update the associated pass; the response goes to onUpdatePassResult.
     */
    public final void updateLicensePass(PassDataInfo passDataInfo, View detailView, HwTextView errorTips) {
        LicenseAssociationManager.updatePass(this, passDataInfo,
                response -> onUpdatePassResult(detailView, errorTips, response));
    }

    /**
     * Shows the page after a non-eID verification. If cards are already loaded it shows the
     * current card; otherwise it starts the card query.
     */
    public final void onVerifyPassed() {
        showLayout.setVisibility(View.VISIBLE);
        isPwdVerified = true;
        EidDetailUtil.setVerifyPwd(true);
        List<CardViewBean> list = cardList;
        if (list != null && list.size() > 0) {
            CardViewBean bean = cardViewBean;
            if (bean != null) {
                showCard(bean);
                return;
            }
        }
        queryCertificateCards();
    }

    /**
     * Shows the QR failure view with a toast; the failure view's icon and text retry through
     * onOtherViewClick.
     */
    public final void showNoQrcodeView() {
        LogC.infoWithFlag(LOG_TAG8, "updateNoQrcodeView", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toastHelper.showToast(getString(R.string.eid_detail_qrcode_network_fail), 0);
                qrcodeFailedView.setVisibility(View.VISIBLE);
                qrcodeImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passports (status 1) go straight to the calendar request. Statuses 3–7 need storage
     * permission first, and other statuses are only logged.
     */
    public final void dealDeleteCard(int status, OCRPassDataInfo passDataInfo) {
        if (status == 1) {
            getCalendarPermission(status, passDataInfo);
        } else if (status == 3) {
            checkDeletePermission(status, passDataInfo);
        } else if (status == 4) {
            checkDeletePermission(status, passDataInfo);
        } else if (status == 5) {
            checkDeletePermission(status, passDataInfo);
        } else if (status == 6) {
            checkDeletePermission(status, passDataInfo);
        } else if (status == 7) {
            checkDeletePermission(status, passDataInfo);
        } else {
            LogC.infoWithFlag(LOG_TAG8, "dealDeleteCard,other status,status=" + status, false);
        }
    }

    @HAInstrumented
    public final void onDeleteAppendEidConfirm(DialogInterface dialog, int which) {
        deleteAppendEid();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * The dots are hidden (INVISIBLE, so their space is kept) when there are fewer than two cards.
     */
    public final void updateDotsVisibility() {
        if (cardList.size() <= 1) {
            dotsIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        dotsIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Handles returns from the screens this page starts. 1007 is eID deletion, 10011 is append-eID
     * signing, 10010/10010 is the eID manager reporting a deletion, and 21940 closes on cancel.
     * 191–195 forward the result data to an editor screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(LOG_TAG8, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode,
                false);
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                refreshQrcode2();
            } else {
                finish();
            }
        } else if (requestCode == 10011) {
            if (resultCode == Activity.RESULT_OK) {
                LogC.infoWithFlag(LOG_TAG8, "sign success", false);
                // The signing result is kept for activateCard in activeAppendEid.
                signIntent = new SafeIntent(data);
                activeAppendEid();
            } else {
                LogC.infoWithFlag(LOG_TAG8, "sign fail", false);
                AppendHelper helper = appendHelper;
                if (helper != null) {
                    helper.reportWriteCardEvent(resultCode, "openAppendEid fail , sign fail");
                }
                Message message = localHandler.obtainMessage();
                message.what = 10006;
                message.obj = 2005;
                // Reason 2005 selects the signing-failure text in showAppendEidOpenFail; it is
                // handled directly, not posted.
                handleLocalMessage(message);
            }
        } else if (requestCode == 10010 && resultCode == 10010) {
            whiteCardDeleteReturned = true;
            removeEidCards();
        } else if (requestCode == 21940) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode != 191 && requestCode != 192) {
            if (requestCode != 193 && requestCode != 194) {
                if (requestCode == 195 && data != null) {
                    data.putExtra("requestCode", requestCode);
                    data.setClass(this, IDCardEditorActivity.class);
                    SafeStartActivityUtil.startActivity(this, data);
                } else {
                    LogC.infoWithFlag(LOG_TAG8, "onActivityResult other case.", false);
                }
            } else if (resultCode != 188 && resultCode != Activity.RESULT_OK || data == null) {
                LogC.e(LOG_TAG8, "onActivityResult driving resultCode is error" + resultCode);
            } else {
                data.putExtra("requestCode", requestCode);
                data.setClass(this, DrivingEditorActivity.class);
                SafeStartActivityUtil.startActivity(this, data);
            }
        } else if (resultCode != 188 && resultCode != Activity.RESULT_OK || data == null) {
            LogC.e(LOG_TAG8, "onActivityResult driver resultCode is error" + resultCode);
        } else {
            data.putExtra("requestCode", requestCode);
            data.setClass(this, DriverEditorActivity.class);
            SafeStartActivityUtil.startActivity(this, data);
        }
    }

    /**
     * EventBus result from the authorization web page, delivered on the main thread. It first asks
     * the web page to close. A non-empty status other than "cancel" with auth type "DRIVING_AUTH"
     * reports agreement and shows a loading progress; "cancel" or an empty status reports refusal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEvent(WalletAuthJsInterface.AuthEvent event) {
        WalletWebViewActivity.postFinishEvent("CertificateAllDetailActivity");
        String result = event.getStatus();
        String authType = event.getAuthNumber2();
        if (!TextUtils.isEmpty(result) && !result.equals("cancel")) {
            if (authType.equals("DRIVING_AUTH")) {
                LicenseDiversionReportUtil.reportAuthorizeAgree(this, "driving_auth_confirm");
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
                    return;
                }
                CertificateUtils.getPassDataInfo(cardViewBean);
                ProgressHelper.getInstance().show(getString(R.string.nfc_loading), this);
            }
            return;
        }
        LicenseDiversionReportUtil.reportAuthorizeRefuse(this, "driving_auth_cancel");
    }

    /**
     * Shared click handler. Repeated taps and taps without network are dropped, then edit, photo,
     * A4 photo and delete are dispatched, and anything else goes to onOtherViewClick. Only those
     * four named actions send a menu-click report.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.infoWithFlag(LOG_TAG8, "isDoubleClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            LogC.errorWithFlagRaw(LOG_TAG8, "onClick no network", false);
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        String str;
        if (v.getId() == R.id.certificate_edit) {
            dealWithCardEdit();
            str = "edit_click";
        } else if (v.getId() == R.id.ll_certificate_see_photo) {
            dealWithSeePhoto();
            str = "photo_click";
        } else if (v.getId() == R.id.certificate_a4_photo) {
            IDCardLicenseContant.setPassDataInfo(CertificateUtils.getPassDataInfo(cardViewBean));
            SafeIntent safeIntent = new SafeIntent(new Intent(this, LicensePhotoActivity.class));
            SafeIntent safeIntent2 = new SafeIntent(safeIntent);
            safeIntent2.putExtra("typeFlag", "license_idcard");
            safeIntent2.putExtra("compositeFlag", true);
            safeIntent2.putExtra("is_show_a4photo_key", true);
            SafeStartActivityUtil.startActivity(this, safeIntent2);
            str = "a4_photo_click";
        } else if (v.getId() == R.id.ll_certificate_delete) {
            // Delete repeats the network check, then asks for storage permission before showing
            // the confirm dialog.
            if (NetworkUtil.isNetworkAvailable(this)) {
                LogC.infoWithFlag(LOG_TAG8, "delete card requestStoragePermissions", false);
                PermissionsManager.getInstance().requestStoragePermissions(
                        new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.infoWithFlag(LOG_TAG8, "delete card onRequestPermissionsFail", false);
                    }

                    @Override
                    public void onRequestPermissionsSucess() {
                        showDeleteCardDialog();
                    }
                }, null);
            }
            str = "delete_click";
        } else {
            onOtherViewClick(v);
            str = null;
        }
        if (str != null) {
            // Reads cardViewBean's status, so these four actions assume a card is selected.
            reportMenuClickAsync(cardViewBean.getStatus(), str);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.debugWithFlag(LOG_TAG8, "Enter onConfigurationChange", false);
        super.onConfigurationChanged(newConfig);
        // Rebuilds the function adapter so the row is drawn again for the new configuration.
        initFunctionAdapter();
    }

    /**
     * Creation order matters. The handler and the toast helper exist before initData, because its
     * query and finish paths use them, and initView runs before initListener and initData, which
     * use the found views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG8, "onCreate: begin.", false);
        super.onCreate(savedInstanceState);
        WalletActivityManager.addActivity(this);
        // Applies the secure-window setting from SecureKeyboardUtil to this page.
        SecureKeyboardUtil.setSecureFlag(this);
        setContentView(R.layout.activity_certificate_detail_show);
        setTitle("");
        localHandler = new LocalHandler(this);
        toastHelper = new FakeToastHelper(this);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    /**
     * The add menu item is hidden on the eID card; showCard and dealOtherCards change it later as
     * the user swipes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.infoWithFlag(LOG_TAG8, "onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.id_add_otherentity_menu, menu);
        addCardMenuItem = menu.findItem(R.id.add_card);
        CardViewBean bean = cardViewBean;
        if (bean != null && bean.getCardType() == 3) {
            addCardMenuItem.setVisible(false);
        } else {
            addCardMenuItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Undoes what onCreate registered, drops pending handler messages, frees the QR bitmap,
     * cancels an eID deletion still running, and clears the shared card and passport caches.
     */
    @Override
    public void onDestroy() {
        WalletActivityManager.removeActivity(this);
        EventBus.getDefault().unregister(this);
        FaceAPICommon.releaseFaceApi();
        Handler handler = localHandler;
        if (handler != null) {
            // Removes pending 1000 refreshes and any results still queued, so none of them run
            // after the page is gone.
            handler.removeCallbacksAndMessages(null);
        }
        Bitmap bitmap = qrcodeBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            qrcodeBitmap = null;
        }
        if (deleteEidRunnable != null) {
            LogC.infoWithFlag(LOG_TAG8, "onDestroy, cancel delete runnable", false);
            deleteEidRunnable.cancel();
        }
        CertificateAllCardApi certificateCardApi = CertificateAllCardRouter.getApi(getApplicationContext());
        if (certificateCardApi != null) {
            certificateCardApi.release();
        }
        CertificateUtils.setCardViewBean(null);
        PassportPassContant.setCacheInfo(null);
        super.onDestroy();
    }

    /**
     * Append-eID result callback. Code 3 only closes the progress; any other code is reported and
     * posted as 10006 with reason 2003 (initialization failed).
     */
    @Override
    public void onFail(int code, String msg) {
        if (code == 3) {
            cancelProgress();
        } else {
            AppendHelper helper = appendHelper;
            if (helper != null) {
                helper.reportWriteCardEvent(code, "Failed to upload the QR code ," + msg);
            }
            Message message = localHandler.obtainMessage();
            message.what = 10006;
            message.obj = 2003;
            localHandler.sendMessage(message);
        }
    }

    /**
     * The add menu opens the add flow that matches the current card's status, ignoring repeated
     * taps, then reports the tap. The item is always passed on to the superclass.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        int addCardId = R.id.add_card;
        if (itemId == addCardId && !WalletDoubleClickUtil.isDoubleClick(addCardId)) {
            LogC.infoWithFlag(LOG_TAG8, "onMenuItemSelected", false);
            CardViewBean bean = cardViewBean;
            if (bean != null) {
                int status = bean.getStatus();
                if (status == 1) {
                    jumpToAddPassport();
                } else if (status == 3) {
                    jumpToAddDriver();
                } else if (status == 4) {
                    jumpToAddDriving();
                } else if (status == 5) {
                    jumpToAddHkMacao();
                } else if (status == 6) {
                    jumpToAddOther();
                } else if (status == 7) {
                    openIdCardAddFlow();
                } else {
                    LogC.infoWithFlag(LOG_TAG8, "dealWithCardEdit click others, status=" + status, false);
                }
                reportMenuClickAsync(status, "add_card");
            }
        }
        boolean handled = super.onMenuItemSelected(featureId, menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return handled;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        LogC.infoWithFlag(LOG_TAG8, "onPageScrollStateChanged,position = " + position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogC.infoWithFlag(LOG_TAG8, "onPageScrolled,position = " + position, false);
    }

    /**
     * Makes the selected page's card current. An eID card closes any shown details and is
     * displayed. Other cards ask for the password first when it has not been entered yet, hiding
     * the page until then.
     */
    @Override
    public void onPageSelected(int position) {
        LogC.infoWithFlag(LOG_TAG8, "onPageSelected,position = " + position, false);
        // Position comes from the pager, which is bound to cardList, so it indexes the same list.
        CardViewBean bean = cardList.get(position);
        cardViewBean = bean;
        currentPosition = position;
        if (bean == null) {
            finish();
            return;
        }
        if (bean.getCardType() == 3) {
            if (eyeOpen) {
                eyeOpen = false;
                certificateAdapter.setEidDetailShow(false, 8);
            }
            showCard(cardViewBean);
        } else if (!EidDetailUtil.isVerifyPwd()) {
            showLayout.setVisibility(View.INVISIBLE);
            verifyPasswordOrGuide();
            LogC.infoWithFlag(LOG_TAG8, "getIntentData verify first", false);
        } else {
            showCard(cardViewBean);
        }
    }

    /**
     * Redraws the lower area for the current card, since edits made in other screens may have
     * changed it. Before any card is known, the bring parameters decide between the eID layout and
     * the brought pass data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cardViewBean == null) {
            cardViewBean = CertificateUtils.getCardViewBean();
        }
        CardViewBean bean = cardViewBean;
        // After the eID manager reported a deletion, the QR code is not restarted.
        if (bean != null && bean.getCardType() == 3 && !whiteCardDeleteReturned) {
            initQrcode();
        }
        CardViewBean currentBean = cardViewBean;
        if (currentBean != null) {
            if (currentBean.getCardType() != 3) {
                OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
                updatePassTime(passDataInfo, cardViewBean.getStatus());
                showCardDetailView();
                updateA4PhotoByStatus(cardViewBean.getStatus(), passDataInfo);
                PassportPassContant.setCacheInfo(null);
            } else {
                showEidQrcodeLayout();
            }
        } else {
            LogC.infoWithFlag(LOG_TAG8,
                    "mCardViewBean is null,bringEidCardType=" + bringEidCardType + ",bringStatus=" + bringStatus,
                    false);
            if (bringEidCardType == 3) {
                showEidQrcodeLayout();
            } else {
                OCRPassDataInfo passDataInfo = CertificateUtils.getBringPassDataInfo();
                if (passDataInfo == null) {
                    return;
                }
                updatePassTime(passDataInfo, bringStatus);
                showCardDetailView();
                updateA4PhotoByStatus(bringStatus, passDataInfo);
            }
        }
    }

    /**
     * Saves what initData needs to rebuild: eID type or pass ids, the identity text and whether
     * the password was entered. With no current card, nothing is saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogC.infoWithFlag(LOG_TAG8, "onSaveInstanceState", false);
        CardViewBean bean = cardViewBean;
        if (bean == null) {
            LogC.info(LOG_TAG8, "onSaveInstanceState , cardBean is null");
            return;
        }
        if (bean.getCardType() == 3) {
            outState.putInt("intent_bring_eid_card_type", 3);
            LogC.infoWithFlag(LOG_TAG8, "onSaveInstanceState,is Eid", false);
        } else {
            OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
            outState.putString("intent_bring_pass_type", passDataInfo.getPassStyleIdentifier());
            outState.putString("intent_bring_pass_id", passDataInfo.getOrganizationPassId());
            LogC.infoWithFlag(LOG_TAG8, "onSaveInstanceState,is !Eid", false);
        }
        outState.putString("eid_card_info", eidInfo);
        outState.putBoolean("certificate_is_enter_pwd", EidDetailUtil.isVerifyPwd());
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the eye-click path (payVerified) shows a toast for -2; the page stays open.
     */
    public final void onEidPayNotVerified(int resultCode) {
        if (payVerified && resultCode == -2) {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_detail_no_pay_password));
        }
    }

    /**
     * Draws qrcodeValue as a 160 dp square QR code on the UI thread, with null treated as "". If
     * generation fails before any server query, it asks the server once; after that the image is
     * left empty.
     */
    public final void updateQrcodeImage(String qrcodeValue) {
        LogC.infoWithFlag(LOG_TAG8, "updateQrcodeImage", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrcodeFailedView.setVisibility(View.GONE);
                qrcodeImageView.setVisibility(View.VISIBLE);
                if (qrcodeValue == null) {
                    qrcodeText = "";
                } else {
                    qrcodeText = qrcodeValue;
                }
                int size = UiUtil.dp2px(CertificateAllDetailActivity.this, 160.0F);
                qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeText, size, size);
                if (qrcodeBitmap == null) {
                    LogC.errorWithFlagRaw(LOG_TAG8, "qrcodeBmp is null", false);
                    if (!qrcodeFromServer) {
                        refreshQrcode();
                        return;
                    }
                    LogC.infoWithFlag(LOG_TAG8, "have query from server", false);
                } else {
                    LogC.infoWithFlag(LOG_TAG8, "bmp len: " + qrcodeBitmap.getByteCount(), false);
                }
                qrcodeImageView.setImageBitmap(qrcodeBitmap);
            }
        });
    }

    /**
     * eID verification result. The signature is kept and the password marked as entered. It then
     * reads the identity details when the eye was tapped, or starts the NFC check for deletion
     * otherwise.
     */
    public final void onEidPayVerified(int accType, String sign) {
        EidDetailUtil.setFingerprintVerify(false);
        EidDetailUtil.setVerifyPwd(true);
        if (payVerified) {
            showProgress(getString(R.string.loading));
            ThreadPoolFactory.executeByType(10010, LOG_TAG8, "onPayPassVerifySuccess",
                    () -> getEidDetailInfo(accType, sign));
        } else {
            LogC.infoWithFlag(LOG_TAG8, "delete eid", false);
            checkNfcSupport();
        }
    }

    @HAInstrumented
    public final void onDeleteAppendEidAgainConfirm(DialogInterface dialog, int which) {
        deleteAppendEid();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Hands localHandler to PwdUtil, which reports back with messages 6001–6003.
     */
    public final void verifyPasswordOrGuide() {
        LogC.infoWithFlag(LOG_TAG8, "verifyPasswordOrGuide start", false);
        PwdUtil.verifyPasswordOrGuide(AccountManager.getInstance().getAccountInfo().getUserId(), this, localHandler);
    }

    /**
     * Sets a new default card from the payable list when there is one. The page always finishes
     * through onEidDeleteSuccess.
     */
    public void queryPayableCardCallback(List<CardListItem> list) {
        if (list != null) {
            EidDetailViewManager.autoSetDefaultCard(this, list);
        } else {
            LogC.infoWithFlag(LOG_TAG8, "queryPayableCardCallback() listItems is null", false);
        }
        onEidDeleteSuccess();
    }

    /**
     * An error still finishes the deletion flow, just without setting a new default card.
     */
    public void queryPayableError(int resultCode) {
        LogC.errorWithFlagRaw(LOG_TAG8, "queryPayableError() errorCode " + resultCode, false);
        onEidDeleteSuccess();
    }

    /**
     * The pass is deleted whether or not calendar permission is granted; only the reminder needs
     * it.
     */
    public final void getCalendarPermission(int status, OCRPassDataInfo passDataInfo) {
        CalendarUtil.requestCalendarPermission(this, new CalendarPermCallBack() {
            @Override
            public void fail() {
                LogC.infoWithFlag(LOG_TAG8, "getCalendarPermissoin fail", false);
                removeCardPass(status, passDataInfo);
            }

            @Override
            public void success() {
                LogC.infoWithFlag(LOG_TAG8, "getCalendarPermissoin success", false);
                addCalendarEvent(status, passDataInfo);
                removeCardPass(status, passDataInfo);
            }
        });
    }

    @HAInstrumented
    public final void onAppendEidCancelClick(DialogInterface dialog, int which) {
        appendEidFailDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Makes the card that matches passId and passType current. If several match, the last one
     * wins. The bring fields are then cleared, so this runs once per launch.
     */
    public final void dealWithFromAddNew(String passId, String passType) {
        for (int i = 0; i < cardList.size(); i++) {
            CardViewBean bean = cardList.get(i);
            if (bean != null) {
                OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(bean);
                if (passDataInfo != null && TextUtils.equals(passDataInfo.getOrganizationPassId(), passId)
                        && TextUtils.equals(passDataInfo.getPassTypeIdentifier(), passType)) {
                    LogC.infoWithFlag(LOG_TAG8, "dealWithFromAddNew,editBackPassId is right.", false);
                    cardViewBean = bean;
                }
            }
        }
        bringPassId = "";
        bringPassType = "";
        bringStatus = -1;
    }

    /**
     * Tries the append-eID open again; nothing happens while appendHelper is still null.
     */
    @HAInstrumented
    public final void onReopenAppendEid(DialogInterface dialog, int which) {
        AppendHelper helper = appendHelper;
        if (helper != null) {
            helper.openAppendEid(this, null, null, "open_from_eid_detail");
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * flag 1 or 2 needs the pay password, unless EidDetailUtil already records it; any other flag
     * queries the cards straight away.
     */
    public final void getIntentData(int flag) {
        if (flag != 1 && flag != 2) {
            queryCertificateCards();
        } else if (!EidDetailUtil.isVerifyPwd()) {
            showLayout.setVisibility(View.INVISIBLE);
            verifyPasswordOrGuide();
            LogC.infoWithFlag(LOG_TAG8, "getIntentData verify first", false);
        } else {
            queryCertificateCards();
        }
    }

    /**
     * Runs on a worker thread. It stops when the version check returns anything other than 0 or
     * -2, or when the first plate character appears in the dictionary block list. Example: a plate
     * starting with X and a block list containing X show nothing. A non-empty detail-list entry
     * hides the detail row before the association lookup.
     */
    public final void showCarCardView(OCRPassDataInfo passDataInfo, int status) {
        int versionResult = PassUtil.getSupportVersion("license_support_cxy", this);
        if (versionResult != 0 && versionResult != -2) {
            LogC.e(LOG_TAG8, "showCarCardView cheXingYi  version control " + String.valueOf(versionResult));
            return;
        }
        String blackList = GetDicUtil.getDicValue("LicenseDiversion", "CXYDrivingBlackList", "");
        String plateNOValue = PassDataExchangeUtil.toDrivingBean(passDataInfo).getPlateNOValue();
        if (!TextUtils.isEmpty(plateNOValue) && !TextUtils.isEmpty(blackList)) {
            String province = plateNOValue.substring(0, 1);
            if (blackList.contains(province)) {
                LogC.e(LOG_TAG8, "showCarCardView cheXingYi provincial blocklist control " + province);
                return;
            }
        }
        if (!TextUtils.isEmpty(GetDicUtil.getDicValue("LicenseDiversion", "CXYDrivingDetailList", ""))) {
            dotLineView.setVisibility(View.GONE);
            licenseDetailLayout.setVisibility(View.GONE);
        }
        checkAssociatedPass(status, passDataInfo, true);
    }

    /**
     * After the base handling, eID failures only show the toast for -2, while failures for other
     * cards close the page.
     */
    @Override
    public void onVerifyFail(int resultCode) {
        super.onVerifyFail(resultCode);
        if (cardViewBean == null) {
            cardViewBean = CertificateUtils.getCardViewBean();
        }
        CardViewBean bean = cardViewBean;
        if (bean != null && bean.getCardType() == 3) {
            onEidPayNotVerified(resultCode);
        } else {
            onPayPassVerifyFail(resultCode);
        }
    }

    /**
     * Shows the add menu for non-eID cards and ignores cards with no pass data.
     */
    public final void dealOtherCards(CardViewBean item) {
        MenuItem menuItem = addCardMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
        if (CertificateUtils.getPassDataInfo(item) == null) {
            LogC.infoWithFlag(LOG_TAG8, "dealOtherCards,dealOtherCards passDataInfo is null", false);
            return;
        }
        dealWithCardStatus(item, item.getStatus());
    }

    @HAInstrumented
    public final void onCancelAuthDialogClick(DialogInterface dialog, int which) {
        cancelProgress();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Sends eID results to onEidPayVerified with the digest as the signature. For other cards it
     * records whether the type was fingerprint (account types 1 and 4), the type and the digest,
     * then shows the card.
     */
    @Override
    public void onVerifySuccess(int accType, String pwd, String uuid, String digest) {
        super.onVerifySuccess(accType, pwd, uuid, digest);
        LogC.infoWithFlag(LOG_TAG8, "onPayPassVerifySuccess, type is " + accType, false);
        if (cardViewBean == null) {
            cardViewBean = CertificateUtils.getCardViewBean();
        }
        CardViewBean bean = cardViewBean;
        if (bean != null && bean.getCardType() == 3) {
            onEidPayVerified(accType, digest);
        } else {
            if (accType != 1 && accType != 4) {
                EidDetailUtil.setFingerprintVerify(false);
            } else {
                EidDetailUtil.setFingerprintVerify(true);
            }
            EidDetailUtil.setVerifyType(accType);
            EidDetailUtil.setSignResult(digest);
            onVerifyPassed();
        }
    }

    /**
     * Runs on a worker thread; cancelProgress and ProgressHelper close whichever progress
     * onConfirmCancelAuth or onCardEvent opened.
     */
    public final void runDeleteAuthorize() {
        deleteAuthPass();
        cancelProgress();
        ProgressHelper.getInstance().dismiss();
    }

    /**
     * Opens the editor for the current card's status, passing the pass data through that type's
     * static holder. Other-license and ID-card editors get flag 8; other statuses only log.
     */
    public final void dealWithCardEdit() {
        CardViewBean bean = cardViewBean;
        if (bean != null) {
            int status = bean.getStatus();
            LogC.infoWithFlag(LOG_TAG8, "dealWithCardEdit,status=" + status, false);
            OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
            if (status == 1) {
                PassportPassContant.setPassDataInfo(passDataInfo);
                Intent intent = new Intent(this, PassportEditorActivity.class);
                SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
            } else if (status == 3) {
                DriverContant.setPassDataInfo(passDataInfo);
                Intent intent = new Intent(this, DriverEditorActivity.class);
                SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
            } else if (status == 4) {
                DrivingContant.setPassDataInfo(passDataInfo);
                Intent intent = new Intent(this, DrivingEditorActivity.class);
                SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
            } else if (status == 5) {
                HKAndMacaoPassConstant.setPassDataInfo(passDataInfo);
                Intent intent = new Intent(this, HkAndMacaoPassEditActivity.class);
                SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
            } else if (status == 6) {
                OtherLicenseContant.setPassDataInfo(passDataInfo);
                Intent intent = new Intent(this, OtherLicenseAddActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                safeIntent.putExtra("flag", 8);
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else if (status == 7) {
                IDCardLicenseContant.setPassDataInfo(passDataInfo);
                Intent intent = new Intent(this, IDCardEditorActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                safeIntent.putExtra("flag", 8);
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else {
                LogC.infoWithFlag(LOG_TAG8, "dealWithCardEdit click others, status=" + status, false);
            }
        }
    }

    /**
     * Without network only a toast is shown; otherwise the linked pass is deleted on a worker
     * thread behind a loading progress.
     */
    @HAInstrumented
    public final void onConfirmCancelAuth(DialogInterface dialog, int which) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        ProgressHelper.getInstance().show(getString(R.string.nfc_loading), this);
        ThreadPoolFactory.executeByType(10010, LOG_TAG8, "deleteAuthorize",
                (WalletRunnable) () -> runDeleteAuthorize());
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Reports the view, starts the license service lookup, then shows the page and details for
     * statuses 1 and 3–7. Only status 7 shows the A4 photo entry, and only status 6 checks its
     * photos. Any other status closes the page.
     */
    public final void dealWithCardStatus(CardViewBean item, int status) {
        LogC.infoWithFlag(LOG_TAG8, "dealWithCardStatus, status=" + status, false);
        CertificateUtils.reportCardEvent(getApplicationContext(), status, 11);
        // The lookup uses cardViewBean, which showCard's callers have already set to item.
        initCarLicenseViews(status, CertificateUtils.getPassDataInfo(cardViewBean));
        if (status == 1) {
            showCardPageAt(item);
            showCardDetailView();
            a4PhotoLayout.setVisibility(View.GONE);
        } else if (status == 3) {
            showCardPageAt(item);
            showCardDetailView();
            a4PhotoLayout.setVisibility(View.GONE);
        } else if (status == 4) {
            showCardPageAt(item);
            showCardDetailView();
            a4PhotoLayout.setVisibility(View.GONE);
        } else if (status == 5) {
            showCardPageAt(item);
            showCardDetailView();
            a4PhotoLayout.setVisibility(View.GONE);
        } else if (status == 6) {
            showCardPageAt(item);
            showCardDetailView();
            updateSeePhotoVisibility(CertificateUtils.getPassDataInfo(item));
            a4PhotoLayout.setVisibility(View.GONE);
        } else if (status == 7) {
            showCardPageAt(item);
            showCardDetailView();
            a4PhotoLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @HAInstrumented
    public final void onCancelDeleteDialogClick(DialogInterface dialog, int which) {
        cancelProgress();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Applies the launch or restored selection before the pager is built. A named pass is chosen
     * first; when bringEidCardType is 3, the first eID card replaces that choice.
     */
    public final void selectBringCard() {
        String message = "bringPassType=" + bringPassType + ",bringEidCardType=" + bringEidCardType;
        int i = 0;
        LogC.infoWithFlag(LOG_TAG8, message, false);
        if (!StringUtil.isEmpty(bringPassId, true) && !StringUtil.isEmpty(bringPassType, true)) {
            dealWithFromAddNew(bringPassId, bringPassType);
        }
        if (bringEidCardType == 3) {
            for (; i < cardList.size(); i++) {
                CardViewBean bean = cardList.get(i);
                if (bean != null && bean.getCardType() == 3) {
                    cardViewBean = bean;
                    bringEidCardType = -1;
                    return;
                }
            }
        }
    }

    /**
     * Without network the dialog just closes and nothing is deleted.
     */
    @HAInstrumented
    public final void onConfirmDeleteCard(int status, OCRPassDataInfo passDataInfo, DialogInterface dialog,
            int which) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        dealDeleteCard(status, passDataInfo);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Clicks not handled in onClick: the eye icon, the two QR retry targets, copying a non-empty
     * QR text, and the license authorization button.
     */
    public final void onOtherViewClick(View v) {
        if (v.getId() == R.id.eid_detail_info_eye_img) {
            EidHiAnalyticsUtil.reportViewEidInfo(getApplicationContext());
            onEyeIconClick();
        } else if (v.getId() == R.id.hwpay_net_un) {
            qrcodeFailedView.setVisibility(View.GONE);
            refreshQrcode();
        } else if (v.getId() == R.id.hwpay_net_error_reason) {
            qrcodeFailedView.setVisibility(View.GONE);
            refreshQrcode();
        } else if (v.getId() == R.id.eid_detail_qrcode_copy) {
            if (!StringUtil.isEmpty(qrcodeText, true)) {
                toastHelper.showToast(getString(R.string.eid_copy_qrcode_success), 0);
                copyQrcodeText();
            }
        } else if (v.getId() == R.id.licese_unauthorized_service_btn_add) {
            LicenseDiversionReportUtil.reportJumpThirdParty(this, "driving_auth_h5");
            openLicenseDiversionWebView();
        } else {
            LogC.debugWithFlag(LOG_TAG8, "onClick other", false);
        }
    }

    /**
     * Closes the popup, then asks for confirmation before removing the authorization.
     */
    @HAInstrumented
    public final void showDeletePopClick(View v) {
        LogC.infoWithFlag(LOG_TAG8, "showDeletePop onClick", false);
        ShowPopUtil.dismissPopupWindow();
        showCancelAuthDialog(getString(R.string.id_car_license_cancel_authorization));
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Opens the photo viewer for the current card, passing the pass data through that type's
     * static holder and a typeFlag value. For ID cards the A4 composite view is turned off.
     */
    public final void dealWithSeePhoto() {
        CardViewBean bean = cardViewBean;
        if (bean != null) {
            int status = bean.getStatus();
            LogC.infoWithFlag(LOG_TAG8, "dealWithSeePhoto,status=" + status, false);
            OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
            Intent intent = new Intent(this, LicensePhotoActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            if (status == 1) {
                PassportPassContant.setPassDataInfo(passDataInfo);
                safeIntent.putExtra("typeFlag", "license_passport");
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else if (status == 3) {
                DriverContant.setPassDataInfo(passDataInfo);
                safeIntent.putExtra("typeFlag", "license_driver");
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else if (status == 4) {
                DrivingContant.setPassDataInfo(passDataInfo);
                safeIntent.putExtra("typeFlag", "licens_driving");
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else if (status == 5) {
                HKAndMacaoPassConstant.setPassDataInfo(passDataInfo);
                safeIntent.putExtra("typeFlag", "license_hkandmacao");
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else if (status == 6) {
                OtherLicenseContant.setPassDataInfo(passDataInfo);
                safeIntent.putExtra("typeFlag", "license_other");
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else if (status == 7) {
                IDCardLicenseContant.setPassDataInfo(passDataInfo);
                safeIntent.putExtra("typeFlag", "license_idcard");
                safeIntent.putExtra("compositeFlag", false);
                safeIntent.putExtra("is_show_a4photo_key", false);
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else {
                LogC.infoWithFlag(LOG_TAG8, "dealWithSeePhoto click others, status=" + status, false);
            }
        }
    }

    /**
     * Toggles the eID identity details. Without a pay password it only shows a toast. With a
     * password entered earlier, a stored signature and no fingerprint flag, it closes, shows the
     * cached text or reads it again. In any other case it refreshes fingerprints and asks for the
     * pay password, which comes back through onVerifySuccess.
     */
    public final void onEyeIconClick() {
        LogC.infoWithFlag(LOG_TAG8, "onClickShowDetail show eid detail", false);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isPayPasswordSet(userId)) {
            // payVerified makes the coming verification result read the details instead of
            // deleting the eID.
            payVerified = true;
            if (EidDetailUtil.isVerifyPwd() && !TextUtils.isEmpty(EidDetailUtil.getSignResult())
                    && !EidDetailUtil.isFingerprintVerify()) {
                if (eyeOpen) {
                    eyeOpen = false;
                    certificateAdapter.setEidDetailShow(false, 8);
                    LogC.infoWithFlag(LOG_TAG8, "showEidDetail show eye is open, click eye to close", false);
                } else {
                    eyeOpen = true;
                    if (!TextUtils.isEmpty(EidDetailUtil.getEidInfo())) {
                        certificateAdapter.setEidDetailInfo(EidDetailUtil.getEidInfo());
                        certificateAdapter.setEidDetailShow(true, 0);
                        LogC.infoWithFlag(LOG_TAG8, "showEidDetail show eye is close, click eye to open", false);
                    } else if (!TextUtils.isEmpty(EidDetailUtil.getSignResult())) {
                        showProgress(getString(R.string.loading));
                        getEidDetailInfo(EidDetailUtil.getVerifyType(), EidDetailUtil.getSignResult());
                        LogC.infoWithFlag(LOG_TAG8, "showEidDetail show eye is close, eid info is empty", false);
                    } else {
                        EidDetailUtil.setEidInfoShown(false);
                        LogC.errorWithFlagRaw(LOG_TAG8, "showEidDetail show eye is close, sign result is empty",
                                false);
                    }
                }
            } else {
                LogC.infoWithFlag(LOG_TAG8, "showEidDetail show eid detail", false);
                getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
                    @Override
                    public void call() {
                        showVerifyPayPass(userId, "", true, true, 0);
                    }

                    @Override
                    public void cancel() {
                        LogC.infoWithFlag(LOG_TAG8, "showEidDetail doBtnClick mServer.updateAllFinger cancel", false);
                    }
                });
            }
        } else {
            LogC.infoWithFlag(LOG_TAG8, "showEidDetail not set pay pass", false);
            toastHelper.showToast(getString(R.string.eid_detail_no_pay_password), 0);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages neither keep the page alive
     * nor run after it has been collected.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<CertificateAllDetailActivity> activityRef;

        public LocalHandler(CertificateAllDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CertificateAllDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleLocalMessage(msg);
            }
        }
    }

    /**
     * A layout manager that reports no horizontal scrolling, so the function row never scrolls
     * sideways.
     */
    public static class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * Handles the eID function row. Repeated taps within 1000 ms and taps without network are
     * dropped. The click type then decides the action: swipe, support service page, help, or the
     * eID manager screen with request 10010, whose result onActivityResult handles.
     */
    public class EidCardFunctionListener implements CardFunctionListener<CardFunctionInfo> {
        @Override
        public void onCardFunctionClick(View view, int position, CardFunctionInfo data) {
            if (WalletDoubleClickUtil.isDoubleClickWithin(view.getId(), 1000L)) {
                LogC.infoWithFlag(LOG_TAG8, "isDoubleClick is true", false);
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(CertificateAllDetailActivity.this)) {
                LogC.errorWithFlagRaw(LOG_TAG8, "onClick no network", false);
                Context context = CertificateAllDetailActivity.this;
                SecureKeyboardUtil.showToast(context, context.getString(R.string.eid_no_network));
                return;
            }
            if (TextUtils.equals(data.getClickType(), "swipe")) {
                doSwipeClick();
                return;
            }
            if (TextUtils.equals(data.getClickType(), "supportService")) {
                EidManager.openWebView(CertificateAllDetailActivity.this, getString(R.string.eid_support_service),
                        supportServiceUrl);
                return;
            }
            if (TextUtils.equals(data.getClickType(), "help")) {
                showHelp(getString(R.string.eid_detail_help));
                return;
            }
            if (TextUtils.equals(data.getClickType(), "delete")) {
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClassName(CertificateAllDetailActivity.this,
                        "com.huawei.wallet.usercenter.main.cardpackage.ui.EidCardManagerActivity");
                safeIntent.setPackage(getPackageName());
                safeIntent.putExtra("isFromEidDetail", true);
                SafeStartActivityUtil.startActivityForResult(CertificateAllDetailActivity.this, safeIntent, 10010);
            }
        }
    }
}
