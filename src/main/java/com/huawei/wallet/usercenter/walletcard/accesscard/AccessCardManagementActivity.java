/*
 * Shows one access, key or pass card on a management screen and lets the user delete it from this
 * phone, delete it from the account, or add it to the phone. onCreate binds the views, reads the
 * card bean from the intent (or builds it from a campus view bean), draws the card art and names,
 * and loads the TA card record that decides whether the card is in the wallet. It then asks
 * PassDataWithDeviceDataManager which devices hold the pass; that answer, and onResume, decide
 * which of the three action layouts are shown. A click passes double-click, child-account and NFC
 * checks before a confirm dialog. The confirmed delete first checks for a pending cross-device
 * task, then takes one of several paths: server, pass-only, white card, local applet or kit-park.
 * passType, passId, passTypeGroup and taCardInfo are set while binding and read by almost every
 * later step; results return through LocalHandler messages, timers and UI-thread runnables.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.PackageDeviceListAdapter;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardDataUtil;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.CardStatusButtonClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.PassDataWithDeviceDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.OnPassDataAtDevicesCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements TimeoutListener so the activity itself can be handed to a timer; its timeout() posts
 * MSG_DELETE_ORDER_FAIL, which ends the screen. The timers this class starts itself use their own
 * anonymous listeners instead.
 */
public class AccessCardManagementActivity extends BaseWalletActivity implements TimeoutListener {
    /**
     * Stored in childAuthType before child authorization is requested, so that onActivityResult
     * knows which action to resume once the request returns.
     */
    public static final String CHILD_AUTH_ADD_FROM_PHONE = "child_auth_addFromPhone";
    public static final String CHILD_AUTH_WHITE_CARD_PROMPTLY = "child_auth_whiteCardPromptly";
    public static final String TAG = "AccessCardManagementActivity";
    /**
     * Request code for the child authorization screen; onActivityResult compares it against the
     * literal 400, so both must stay equal.
     */
    public static final int REQUEST_CHILD_AUTH = 400;
    /**
     * Request code for the NFC-enable prompt raised by addFromPhone; a RESULT_OK answer makes
     * handleActivityResult continue with openCardHandle.
     */
    public static final int REQUEST_ADD_FROM_PHONE = 1006;
    /**
     * Used by onDeleteAccountResult: if the refresh started after a local delete does not end the
     * screen within 6000 ms, the timer shows the success toast and finishes anyway.
     */
    public static final int REFRESH_TIMEOUT_MS = 6000;
    /**
     * The delete-source strings only reach the analytics text built in deletePassOnly and
     * handleDeleteResultCallback; they do not change which delete path runs.
     */
    public static final String DELETE_SOURCE_DEVICE = "device";
    public static final String DELETE_SOURCE_ACCOUNT = "account";
    /**
     * Posted when an account delete has finished; the handler dismisses the progress dialog, shows
     * the success toast and closes the screen.
     */
    public static final int MSG_ACCOUNT_DELETE_SUCCESS = 18;
    /**
     * Posted by timeout(); handled by onDeleteOrderFail, which shows a failure toast and finishes.
     */
    public static final int MSG_DELETE_ORDER_FAIL = 44;
    /**
     * getDeleteMessage matches this prefix to pick the reader-count message for standard keys that
     * CarKeyUtil does not treat as car keys.
     */
    public static final String STD_CAR_KEY_PREFIX = "hwpass.stdcarkey.std";
    /**
     * Created lazily by getServer and reused afterwards, so the parking mode chosen on the first
     * call stays for the life of the activity.
     */
    public UpdateFp2Server mServer;
    /**
     * TA record of the card. queryTaCardInfo, loadCardInfo and bindOneCardPass all overwrite it.
     * When it is null, startDeleteAccessCard skips the server and deletes only the pass.
     */
    public TACardInfo taCardInfo;
    /**
     * Card shown on this screen, taken from the intent extra or converted from a campus view bean;
     * initData finishes the activity when neither gives a bean.
     */
    public CardBean cardBean;

    public CardViewBean cardViewBean;
    public ShadowImgView shadowImgView;
    public View shadowArtView;
    public CardImage cardImage;
    public ImageView brandLogoImage;
    public Button deleteFromAccountButton;
    public LinearLayout deleteFromPhoneLayout;
    public LinearLayout deleteFromAccountLayout;
    public LinearLayout addFromPhoneLayout;
    public LinearLayout deleteHintsLayout;
    public TimeoutTimer timeoutTimer;
    public HwDialogInterface dialog;
    public IPassManagerImpl passManager;
    public HianalyticsSceneInfo deleteSceneInfo;
    /**
     * Created on first use inside the white-card delete success callback, and cleared in
     * onDestroy.
     */
    public BydCarKeyUtils bydCarKeyUtils = null;
    /**
     * Issuer id read from the TA record by loadCardInfo; it is the card id sent to the server
     * delete and to the delete analytics report.
     */
    public String taCardId;
    public Button addFromPhoneButton;
    public IPassData passData;
    /**
     * Replaced, not filled in place, by MyOnPassDataAtDevicesCallBack.onResult; the adapter
     * receives the new list through setDevices.
     */
    public ArrayList<Device> deviceList = new ArrayList<Device>();
    public PackageDeviceListAdapter deviceListAdapter;
    public NoSrollListView devicesListView;
    public HwTextView devicesTipView;
    public PassDataWithDeviceDataManager passDataWithDeviceDataManager;
    public HwProgressDialogInterface progressDialog;
    /**
     * Set by the delete click listeners; it only appears inside analytics messages.
     */
    public String deleteFrom = "";
    public String issuerId;
    public HwTextView hintContentView;
    /**
     * Becomes true after the first successful delete, so that a second success callback in
     * handleDeleteResult does not schedule the finish twice or delete the pass again.
     */
    public boolean isAccountDeleted = false;
    /**
     * True when deleting from the account, false when deleting from this phone. It picks the
     * dialog text, the deleteStatus preference value ("3" or "2") and, in deleteWhiteCard, whether
     * the local-kit path is allowed.
     */
    public boolean isDeleteDeviceCard = false;
    /**
     * Result of shouldShowAddFromPhone, recomputed in onResume; while true, setDeleteLayouts skips
     * the rules that force the account delete button on for standard and car keys.
     */
    public boolean isAddOnlyCard = false;
    public String passId = null;
    public String passType = null;
    public String passTypeGroup = null;
    /**
     * Name colors for art palettes; setCardTextColors reads entry palettePosition minus 9, so
     * palette positions 9 through 14 map to the six entries.
     */
    public int[] cardNameColors =
            {R.color.card_name_color1, R.color.card_name_color2, R.color.card_name_color3, R.color.card_name_color4,
                    R.color.card_name_color5, R.color.card_name_color6
            };
    /**
     * Stays true only while onActivityResult resumes the stored action after child authorization,
     * and is reset right afterwards.
     */
    public boolean isChildAuthDone = false;
    public String childAuthType = "";
    public int networkErrorResId;
    /**
     * Single handler for delayed finish and delete messages; onDestroy removes its pending
     * messages.
     */
    public final AccessCardManagementActivity.LocalHandler handler =
            new AccessCardManagementActivity.LocalHandler(this);
    /**
     * Starts from the card bean and is overwritten by the TA record in loadCardInfo.
     * onAuthSuccess, jumpToDeleteDialog, checkCardExistOnDevices and reportDeleteResult branch on
     * its numeric value.
     */
    public int cardType;
    /**
     * Set by initPicture; true when only the fallback picture or local art is shown, which makes
     * setNameViewsVisibility hide both name views.
     */
    public boolean isDefaultPicture;
    public boolean isOverseaWhiteCard;
    public HwTextView cardNameView;
    public HwTextView cardNameSmallView;
    public boolean isSuperAccessCard;

    /**
     * Split out of the pass field "UID|ATQA" by initHianalytics; both stay empty when the field is
     * missing, and uid is masked before it is reported.
     */
    public String uid = "";
    public String atqa = "";
    /**
     * Request id from the intent, 0 when absent; passed unchanged to every card-issue process
     * report.
     */
    public long accessRequestId;
    /**
     * True when loadCardInfo found a TA record whose status falls in one of the three status
     * groups; it is handed to the device list adapter.
     */
    public boolean isCardInWallet;
    public String aid;
    /**
     * Records which flow asked for pay password verification; onPayPassVerifySuccess acts only
     * when it is 1, and only message 16 sets that value.
     */
    public int verifyFromFlag;
    public boolean isHotelCard;
    /**
     * Written by every call to checkCardStatus, including the one in showCccDeleteButtons, so they
     * reflect the status checked last.
     */
    public boolean isStatusGroupA;
    public boolean isStatusGroupB;
    public boolean isStatusGroupC;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // initView must run before initData, which writes into the bound views, and initListener
        // must run last because it reads isOverseaWhiteCard and passTypeGroup set while binding.
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.nfc_activity_cardmanagement, null);
        setContentView(contentView);
        // Clears any padding on the inflated root view.
        UiUtil.setViewPadding(contentView, 0, 0,0,  0);
        initView();
        initData();
        initListener();
    }

   private void initView() {
       // Kept in a field so that refreshDevices can show the no-network toast.
       this.networkErrorResId = R.string.nfc_bindcard_error_no_network_failed;
       this.cardImage = ((CardImage)findViewById(R.id.card_bg));
       this.shadowArtView = findViewById(R.id.accesscard_detail_art_shadow);
       this.cardImage.setCornerSize(16.0F);
       this.brandLogoImage = ((ImageView)findViewById(R.id.brand_logo_image));
       this.cardNameView = ((HwTextView)findViewById(R.id.item_card_name));
       this.cardNameSmallView = ((HwTextView)findViewById(R.id.item_card_name_small));
       this.devicesListView = ((NoSrollListView)findViewById(R.id.devices_listview));
       this.devicesTipView = ((HwTextView)findViewById(R.id.devices_tip));
       this.deleteFromPhoneLayout = ((LinearLayout)findViewById(R.id.delete_from_phone_layout));
       this.deleteFromAccountLayout = ((LinearLayout)findViewById(R.id.delete_from_account_layout));
       this.addFromPhoneLayout = ((LinearLayout)findViewById(R.id.add_from_phone_layout));
       this.addFromPhoneButton = ((Button)findViewById(R.id.add_from_phone_btn));
       this.deleteHintsLayout = ((LinearLayout)this.findViewById(R.id.ll_delete_type_hints));
       this.hintContentView = ((HwTextView)findViewById(R.id.tv_hint_content));
       // The two integers fill the two numbered placeholders of the delete hint string, under a
       // title line.
       this.hintContentView.setText(this.getString(R.string.open_card_hints_title) + "\n"
               + this.getString(R.string.delete_access_hint, Integer.valueOf(1), Integer.valueOf(2)));
       this.deleteFromAccountButton = ((Button)findViewById(R.id.delete_from_account_btn));
       this.shadowImgView = (ShadowImgView)this.findViewById(R.id.view_shadow_with_anim);
       this.shadowImgView.setCardImage(this.cardImage);
       // On large screens the animated card shadow is hidden; on other screens it is shown.
       if(BaseActionBarUtil.isLargeScreen(this.mContext)) {
           this.shadowImgView.setVisibility(View.GONE);
       } else {
           this.shadowImgView.setVisibility(View.VISIBLE);
       }

       // Device tip and list stay hidden until the device query returns and finds at least one
       // device.
       this.devicesTipView.setVisibility(View.GONE);
       this.devicesListView.setVisibility(View.GONE);
       // In elder mode the three buttons and the device tip switch to wrap-content height (-2 is
       // LayoutParams.WRAP_CONTENT) and single-line text. The hint block gets a fixed 150 dp
       // height with a scrolling movement method, so a long hint scrolls inside the box instead of
       // pushing the buttons down.
       if(ElderModeUtil.isElderMode()) {
           Button deleteFromPhoneButton = (Button)this.findViewById(R.id.delete_from_phone_btn);
           LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)deleteFromPhoneButton.getLayoutParams());
           params.height = -2;
           deleteFromPhoneButton.setLayoutParams(params);
           deleteFromPhoneButton.setSelected(true);
           deleteFromPhoneButton.setSingleLine();
           this.addFromPhoneButton.setSingleLine();
           this.deleteFromAccountButton.setSingleLine();
           params = (LinearLayout.LayoutParams)addFromPhoneButton.getLayoutParams();
           params.height = -2;
           addFromPhoneButton.setLayoutParams(params);
           addFromPhoneButton.setSelected(true);
           params = (LinearLayout.LayoutParams)deleteFromAccountButton.getLayoutParams();
           params.height = -2;
           deleteFromAccountButton.setLayoutParams(params);
           deleteFromAccountButton.setSelected(true);
           RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)devicesTipView.getLayoutParams();
           relativeParams.height = -2;
           devicesTipView.setLayoutParams(relativeParams);
           LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)deleteHintsLayout.getLayoutParams();
           deleteHintsLayout.setVerticalScrollBarEnabled(true);
           linearParams.height = Util.dp2px(this, 150.0F);
           deleteHintsLayout.setLayoutParams(linearParams);
           hintContentView.setMovementMethod(new ScrollingMovementMethod());
       }
   }


    private void initData() {
        // SafeIntent wraps the launching intent, and every extra is read through it.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable cardBean = safeIntent.getSerializableExtra("cardBean");
        String btnDes = safeIntent.getStringExtra("btnDes");
        // An optional caller-supplied label replaces the add button text; an empty or missing
        // extra keeps the layout default.
        if (!TextUtils.isEmpty(btnDes)) {
            addFromPhoneButton.setText(btnDes);
        }
        // A "cardBean" extra of the expected type wins; any other value falls back to converting a
        // "cardViewBean" extra.
        if (cardBean instanceof CardBean) {
            this.cardBean = (CardBean) cardBean;
        } else {
            initCampusData(safeIntent);
        }
        // Without a card bean nothing can be bound, so the activity closes before any state is
        // written.
        if (this.cardBean == null) {
            finish();
            return;
        }

        // Resets the shared "deleteAll" preference to false each time the screen opens.
        UserCenterPreferences.getInstance(mContext).putBoolean("deleteAll", false);
        setTitle(this.getResources().getString(R.string.wb_card_manager_title));
        cardType = this.cardBean.getCardType();
        // getIssuerIdFromBean also sets passId and passType as a side effect; the hotel pass check
        // in the next condition depends on that.
        issuerId = getIssuerIdFromBean(this.cardBean);
        accessRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        // Only type 13 cards that are neither the local issuer id nor the hotel M1 pass type use
        // the one-card binding; everything else, including those two, goes through bindPassCard.
        if (cardType == 13 && !TextUtils.equals(issuerId, "hwpass.lllw.local")
                && !TextUtils.equals(passType, "hwpass.type.loyalty.hotel.m1")) {
            bindOneCard(this.cardBean, cardImage, cardNameView, cardNameSmallView, brandLogoImage);
        } else {
            bindPassCard(this.cardBean, cardImage, cardNameView, cardNameSmallView, brandLogoImage);
        }
        // Must follow binding, because bindPassCard, bindPassDataKitPark and bindOneCard are what
        // set passTypeGroup.
        isOverseaWhiteCard = OverseaWhiteCardUtils.isOverseaPassGroup(passTypeGroup);
        // The flag is set before loadCardInfo, which then counts a super access card as in the
        // wallet whatever its TA status.
        if (TextUtils.equals(passType, "hwpass.pass.superaccesscard")) {
            LogC.info(TAG, "isSuperAccesscard", false);
            isSuperAccessCard = true;
        }
        // The in-wallet result is stored before refreshDevices, which hands it to the device list
        // adapter.
        isCardInWallet = loadCardInfo();
        refreshDevices(isCardInWallet);
        initHianalytics();
        LogC.debug(TAG, "passTypeGroup = " + passTypeGroup);
    }

    /**
     * Converts the "cardViewBean" extra into a CardBean through OneCardDataUtil and keeps the view
     * bean, which the campus background and ecard layout code read later. A missing or mistyped
     * extra leaves cardBean null, so initData finishes.
     */
    public final void initCampusData(SafeIntent safeIntent) {
        Serializable serializable = safeIntent.getSerializableExtra("cardViewBean");
        if (serializable instanceof CardViewBean) {
            cardViewBean = (CardViewBean) serializable;
        }
        CardViewBean viewBean = cardViewBean;
        if (viewBean == null) {
            LogC.debug(TAG, "dealCampusCard cardViewBean is null ");
            return;
        }
        cardBean = OneCardDataUtil.toCardBean(viewBean);
    }

    /**
     * Loads the TA record and copies its issuer id, AID and card type into fields. It returns
     * false when there is no record, true for super access cards, and otherwise whether the status
     * falls into one of the three status groups. onResume calls it again, so those fields are
     * refreshed on each resume along that branch.
     */
    public final boolean loadCardInfo() {
        TACardInfo infoCard = buildTaCardInfo();
        taCardInfo = infoCard;
        if (infoCard == null) {
            return false;
        }
        taCardId = infoCard.getIssuerId();
        aid = taCardInfo.getAid();
        cardType = taCardInfo.getCardType();
        if (isSuperAccessCard) {
            return true;
        }
        return checkCardStatus(taCardInfo.getCardStatus());
    }

    /**
     * Finds the TA record for the bean and fills passId and passType on the way. Type 13 beans,
     * except the local issuer id, look up white-card passes through WalletTAProxy and UniCardInfo
     * beans by AID. Other beans go through queryTaCardInfo, which also records whether the pass is
     * a hotel card; beans of any other data type give null.
     */
    public final TACardInfo buildTaCardInfo() {
        TACardInfo info = null;
        if (cardType == 13 && !TextUtils.equals(issuerId, "hwpass.lllw.local")) {
            Object orgData = cardBean.getOrgData();
            if (isWhiteCardBean(cardBean)) {
                IPassData data = (IPassData) orgData;
                passId = data.getPassId();
                passType = data.getPassType();
                info = WalletTAProxy.getCardInfo(mContext, passType, passId);
            } else if (orgData instanceof UniCardInfo) {
                UniCardInfo uniCardInfo = (UniCardInfo) orgData;
                // For UniCardInfo beans, passId and passType are taken from the TA record, and
                // only when a record exists.
                info = WalletTaManager.getInstance(mContext).getCardByAid(uniCardInfo.getAid());
                if (info != null) {
                    passId = info.getPassId();
                    passType = info.getPassType();
                }
            }
            return info;
        }
        Object orgData = cardBean.getOrgData();
        if (orgData instanceof IPassData) {
            IPassData data = (IPassData) orgData;
            passId = data.getPassId();
            passType = data.getPassType();
            if (data.getPassDBInfo() != null) {
                // isHotelCard is checked by whiteCardPromptlyListener, where a hotel card skips
                // the version support check.
                isHotelCard = HotelCardUtils.isHotelCard(data.getPassDBInfo().getPassInfo());
            }
            LinkDevicePass linkDevicePass = WhiteCardUtil.getLinkDevicePass(data);
            info = queryTaCardInfo(passId, passType, linkDevicePass);
        } else if (orgData instanceof UniCardInfo) {
            UniCardInfo uniCardInfo = (UniCardInfo) orgData;
            info = WalletTaManager.getInstance(mContext).getCardByAid(uniCardInfo.getAid());
        }
        return info;
    }

    /**
     * Resolves and stores the TA record for a pass. Overseas NFC passes are looked up by issuer id
     * and then discarded when the record's user id differs from the current one. The current id
     * comes from AccountManager, or from stored preferences when that id is empty. All other
     * passes are looked up through WalletTAProxy. The field is written as well as returned.
     */
    public final TACardInfo queryTaCardInfo(String passId, String passType, LinkDevicePass linkDevicePass) {
        if (linkDevicePass != null && OverseaWhiteCardUtils.isOverseaNfcType(linkDevicePass.getNfcType())) {
            String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passType, passId);
            this.taCardInfo = WalletTaManager.getInstance(mContext).getCardByIssuerId(cardIssuerId);
            String userId = AccountManager.getInstance().getUserId();
            String currentUserId = StringUtil.isEmpty(userId, true)
                    ? AccountManager.getInstance().getUserIdFromSp(mContext) : userId;
            BaseCardInfo cardInfo = this.taCardInfo;
            // a card issued under another account does not belong to this user
            if (cardInfo != null && !TextUtils.equals(cardInfo.getUserId(), currentUserId)) {
                this.taCardInfo = null;
            }
        } else {
            this.taCardInfo = WalletTAProxy.getCardInfo(mContext, passType, passId);
        }
        return this.taCardInfo;
    }

   /**
    * Overseas white cards, except the household group, route the add button to the
    * promptly-activate flow; every other card uses the plain add-from-phone listener.
    */
   private void initListener() {
       this.deleteFromPhoneLayout.setOnClickListener(this.deleteFromPhoneListener);
       this.deleteFromAccountLayout.setOnClickListener(this.deleteFromAccountListener);
       if(this.isOverseaWhiteCard && !TextUtils.equals(this.passTypeGroup, "key_hwhousehold")) {
           this.addFromPhoneLayout.setOnClickListener(this.whiteCardPromptlyListener);
       } else {
           this.addFromPhoneLayout.setOnClickListener(this.addFromPhoneListener);
       }

   }

    /**
     * Forwards messages to the activity through a weak reference, so a delayed message such as the
     * 3 s finish does not keep a closed activity reachable; when the activity is gone the message
     * is dropped with a warning.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<AccessCardManagementActivity> activityRef;

        public LocalHandler(AccessCardManagementActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            AccessCardManagementActivity activity = activityRef.get();
            if (activity == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }
            activity.handleActivityMessage(message);
        }
    }

    /**
     * Message 99 runs finishAfterDelete. Message 16 dismisses progress and starts pay password
     * verification unless SecureUtil.checkSecurityInfo returns true. Message 17 shows a
     * query-failure toast and leaves the screen open.
     */
    private void handleActivityMessage(Message message) {
        switch (message.what) {
            case MSG_DELETE_ORDER_FAIL:
                onDeleteOrderFail();
                break;
            case MSG_ACCOUNT_DELETE_SUCCESS:
                LogC.info(TAG, "account delete success", false);
                dismissProgress();
                showToast(ResourceUtil.getStringId(mContext, "pass_card_delete_success"));
                finish();
                return;
            case 99:
                finishAfterDelete();
                return;
            case 16:
                dismissProgress();
                // When init params exist and the security check returns true, the method stops
                // there and no password prompt is shown.
                if (mInitParams != null && SecureUtil.checkSecurityInfo(this, mInitParams.getAccountId(), mInitParams)) {
                    return;
                }
                // Passing 1 stores verifyFromFlag = 1, the only value for which
                // onPayPassVerifySuccess continues to onAuthSuccess.
                verifyPayPassword(1);
                return;
            case 17:
                dismissProgress();
                LogC.info(TAG, "delay then finish flag17", false);
                showToast(R.string.ac_query_account_info_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the delete failure toast and closes the screen.
     */
    public final void onDeleteOrderFail() {
        dismissProgress();
        showToast(R.string.mybill_delete_order_fail);
        finish();
    }

    /**
     * Closes the detail activity that opened this one, then this screen, after the progress dialog
     * and, for super access passes, the pending timeout timer are cleared. It runs from message
     * 99, which each successful delete path posts with a 3000 ms delay.
     */
    public final void finishAfterDelete() {
        LogC.info(TAG, "delay then finish flag99", false);
        WalletActivityManager.finishActivityByName("com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity");
        dismissProgress();
        if (isSuperAccessPass() && timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        showToast(ResourceUtil.getStringId(mContext, "pass_card_delete_success"));
        finish();
    }

    public final boolean isSuperAccessPass() {
        return TextUtils.equals(passType, "hwpass.pass.superaccesscard");
    }

    /**
     * Sorts a TA status into three groups and stores each membership in a field. For example,
     * status 231 sets only isStatusGroupB and returns true, while a status outside all nine listed
     * values clears all three flags and returns false.
     */
    public final boolean checkCardStatus(int cardStatus) {
        boolean isGroupA = cardStatus == 0 || cardStatus == 2 || cardStatus == 230;
        isStatusGroupA = isGroupA;
        boolean isGroupB = cardStatus == 3 || cardStatus == 231 || cardStatus == 1;
        isStatusGroupB = isGroupB;
        boolean isGroupC = cardStatus == 236 || cardStatus == 234 || cardStatus == 99;
        isStatusGroupC = isGroupC;
        // the card counts as present in the wallet when its status is in any of the groups
        return isGroupA || isGroupB || isGroupC;
    }

   /**
    * Without a network it only shows a toast, so the device list, the device-driven delete layouts
    * and the progress dialog are all skipped. Otherwise it shows progress, installs a fresh
    * adapter over the current list and starts the device query; the callback dismisses the
    * progress dialog.
    */
   public final void refreshDevices(boolean isCardInWallet) {
       if(!NetworkUtil.isNetworkConnected(this)) {
           SecureKeyboardUtil.showToast(this, this.networkErrorResId);
       } else {
           this.showProgress(this.mContext.getResources().getString(ResourceUtil.getStringId(this.mContext, "hw_search_loading_global")));
           this.deviceListAdapter = new PackageDeviceListAdapter(this.mContext, this.deviceList, isCardInWallet);
           this.devicesListView.setAdapter(this.deviceListAdapter);
           // The manager is fetched once and reused by later refreshes until onDestroy cancels its
           // tasks and clears it.
           if(this.passDataWithDeviceDataManager == null) {
               this.passDataWithDeviceDataManager = PassDataWithDeviceDataManager.getInstance(this);
           }

           LogC.debug("AccessCardManagementActivity", "refreshDevices getPassDataAtDevices");
           this.passDataWithDeviceDataManager.getPassDataAtDevices(this.cardBean, true, new AccessCardManagementActivity.MyOnPassDataAtDevicesCallBack(this));
       }
   }

    /**
     * Receives the devices that hold the pass and copies them into the activity, which it holds
     * only weakly. Trusteeship support for the pass group is worked out here and passed to the
     * UI-thread update.
     */
    public static class MyOnPassDataAtDevicesCallBack implements OnPassDataAtDevicesCallBack {

        public WeakReference<AccessCardManagementActivity> activityRef;

        public MyOnPassDataAtDevicesCallBack(AccessCardManagementActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(List<Device> devices) {
            LogC.debug(TAG, "deviceList " + devices.size());
            AccessCardManagementActivity active = activityRef.get();
            if (active == null) {
                LogC.warn(TAG, "AccessCardManagementActivity is null", false);
                return;
            }
            active.deviceList.clear();
            // A fresh copy is stored, so later changes to the list passed in do not reach the
            // activity.
            active.deviceList = new ArrayList<>(devices);
            boolean isRemoteKey = BackupRecoveryUtil.isSupportTrusteeship(active.passTypeGroup, active);
            // The view updates are posted with runOnUiThread, so they run on the UI thread
            // whichever thread delivers the result.
            active.runOnUiThread(() -> updateDevices(active, isRemoteKey));
        }

        /**
         * Shows the tip and list only for a non-empty device list, and re-applies the delete
         * layouts with trusteeship support as the account-delete flag. It then hands the list to
         * the adapter and closes the progress dialog opened by refreshDevices.
         */
        public static void updateDevices(AccessCardManagementActivity activity, boolean isRemoteKey) {
            activity.devicesTipView.setVisibility(ListUtils.isEmpty(activity.deviceList) ? View.GONE : View.VISIBLE);
            activity.devicesListView.setVisibility(ListUtils.isEmpty(activity.deviceList) ? View.GONE : View.VISIBLE);
            activity.setDeleteLayouts(isRemoteKey);
            activity.deviceListAdapter.setDevices(activity.deviceList, activity.isCardInWallet);
            activity.dismissProgress();
        }
    }

    /**
     * True only when the bean's data is an IPassDataImpl that CarKeyUtil.isRemoteKey accepts; a
     * null bean or any other data type gives false. onResume uses it to hide the add button.
     */
    public final boolean isRemoteCardKey() {
        if (this.cardBean == null) {
            LogC.e(TAG, "isRemoteCardKey, card bean is null");
            return false;
        }

        if (this.cardBean.getOrgData() instanceof IPassDataImpl) {
            IPassDataImpl iPassData = (IPassDataImpl) this.cardBean.getOrgData();
            if (iPassData != null) {
                return CarKeyUtil.isRemoteKey(iPassData);
            }
        }
        return false;
    }

    /**
     * Despite the name, it returns true exactly when the pass group stored for the id is
     * "key_stdcar". setDeleteLayouts passes passType as the id. An empty id gives false without a
     * query.
     */
    public final boolean isStandardCardNotBlue(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        PassDataManager passDataManager = new PassDataManager(PayCommonContext.getInstance().getContext());
        String passGroup = passDataManager.getPassGroup(cardId, PayCommonContext.getInstance().getContext());
        if ("key_stdcar".equals(passGroup)) {
            LogC.debug("AccessCardManagementActivity", "isStandardCardButNotBluePass: std card");
            return true;
        }
        return false;
    }

    /**
     * Starts the delete analytics scene for the pass group, which reportDeleteResult later reports
     * into, and loads uid and atqa.
     */
    public final void initHianalytics() {
        this.deleteSceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_042001",
                (new PassDataManager(this)).getPassGroup(this.passType, this), 10);
        AccessHianalyticsUtil.startScene(this.deleteSceneInfo);

        String uidAtqa = WhiteCardUtils.getPassFieldValue(this.passType, this.passId, "UID|ATQA");
        if (TextUtils.isEmpty(uidAtqa)) {
            LogC.info("AccessCardManagementActivity", "[AccessCard] createDeleteAccessSceneInfo: uidAtqa is empty", false);
        } else {
            // The bar is escaped because split takes a regex. "abc|def" gives uid "abc" and atqa
            // "def"; "abc|" gives one element, because split drops trailing empty strings, so atqa
            // stays "".
            String[] uidArray = uidAtqa.split("\\|");
            if (uidArray.length > 0) {
                this.uid = uidArray[0];
            }

            if (uidArray.length > 1) {
                this.atqa = uidArray[1];
            }
        }

    }

    /**
     * Collects the reader match value of every TLV in the AFL file for the AID, then looks up
     * passes with the same values. An empty AID or an empty TLV map gives an empty list. The
     * values follow HashMap order, which is not fixed.
     */
    public final List<CarKeyInfo> getCarKeyInfoList(Context context, String aid, String passType) {
        List<CarKeyInfo> result = new ArrayList<>();
        if (this.passManager == null) {
            this.passManager = new IPassManagerImpl();
        }

        if (TextUtils.isEmpty(aid)) {
            LogC.warn(TAG, "getCarKeyInfoList but aid is empty", false);
            return result;
        }

        HashMap<String, AFLFile.TLV> tlvMap = (new AFLFile(context, aid, passType)).getTlvMap();
        List<String> readerMatchValues = new ArrayList<>();
        if (tlvMap != null && !tlvMap.isEmpty()) {
            Iterator<Map.Entry<String, AFLFile.TLV>> entryIterator = tlvMap.entrySet().iterator();

            AFLFile.TLV tlv;
            while (entryIterator.hasNext()) {
                Map.Entry<String, AFLFile.TLV> entry = entryIterator.next();
                tlv = entry.getValue();
                readerMatchValues.add(tlv.getReaderMatchValue());
            }

            result = getCarKeyInfos(readerMatchValues, passType, passManager);
        }

        return result;
    }

    /**
     * Standard car key types search the whole "key_stdcar" group; other types search only their
     * own type. Empty or null values are skipped. Each remaining value adds every matching pass,
     * so a value listed twice adds its passes twice. The list size becomes the count in
     * getStdKeyDeleteMessage.
     */
    public final List<CarKeyInfo> getCarKeyInfos(List<String> readerMatchValues, String passType,
            IPassManagerImpl passManager) {
        ArrayList<CarKeyInfo> carKeyInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(passType) && readerMatchValues != null && readerMatchValues.size() > 0
                && passManager != null) {
            List<IPassData> passDataList;
            if (StandardCardOperator.isStdCarKeyPass(passType)) {
                passDataList = passManager.queryPassesByGroup("key_stdcar");
            } else {
                passDataList = passManager.queryPassesByType(passType);
            }
            if (passDataList != null && passDataList.size() > 0) {
                for (int i = 0; i < readerMatchValues.size(); i++) {
                    String readerMatchValue = readerMatchValues.get(i);
                    if (!TextUtils.isEmpty(readerMatchValue)) {
                        addMatchedCarKeys(carKeyInfos, passDataList, readerMatchValue);
                    }
                }
            }
        }
        return carKeyInfos;
    }

    /**
     * A pass matches when its stored reader match value equals the given one exactly. Passes
     * without DB or pass info, or whose data is not IPassDataImpl, are skipped.
     */
    public final void addMatchedCarKeys(List<CarKeyInfo> carKeyInfos, List<IPassData> passDataList,
            String readerMatchValue) {
        for (int i = 0; i < passDataList.size(); i++) {
            IPassData data = passDataList.get(i);
            if (data instanceof IPassDataImpl) {
                IPassDataImpl passDataImpl = (IPassDataImpl) data;
                if (passDataImpl.getPassDBInfo() != null && passDataImpl.getPassDBInfo().getPassInfo() != null
                        && readerMatchValue.equals(passDataImpl.getPassDBInfo().getPassInfo().getReaderMatchValue())) {
                    PassDBInfo info = passDataImpl.getPassDBInfo().getPassInfo();
                    carKeyInfos.add(new CarKeyInfo(info.getPassTypeIdentifier(), info.getOrganizationPassId(),
                            info.getOrganizationName(), info.getCreatePassTime()));
                }
            }
        }
    }

    /**
     * Gives the layout a fixed 180 dp width and weight 0, so the parent LinearLayout no longer
     * stretches it across the row.
     */
    public final void setFixedLayoutWidth(LinearLayout linearLayout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = UiUtil.dp2px(mContext, 180.0F);
        layoutParams.weight = 0.0F;
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Applies the visibility rules in order, and later rules override earlier ones. The account
     * button follows the device flag, then standard and car keys may force it on, isBydCarKey
     * passes force it off, and hotel M1 passes force it on with add hidden. CCC and campus or
     * ecard rules come next. Widths are fixed last because they read the final visibilities.
     */
    public final void setDeleteLayouts(boolean isDeleteDevicesCard) {
        deleteFromAccountLayout.setVisibility(isDeleteDevicesCard ? View.VISIBLE : View.GONE);
        // For overseas white cards without trusteeship support, the phone delete button is hidden
        // and the account delete button shown; updateDeleteFromPhoneLayout on the next line then
        // decides the phone button again.
        if (isOverseaWhiteCard && !isDeleteDevicesCard) {
            deleteFromPhoneLayout.setVisibility(View.GONE);
            deleteFromAccountLayout.setVisibility(View.VISIBLE);
        }
        updateDeleteFromPhoneLayout();
        if (!isAddOnlyCard) {
            if (StandardCardOperator.isStandardCard(passType)) {
                LogC.debug(TAG, "isShowDeleteFromAccountLayout: std card");
                if (!isStandardCardNotBlue(passType)) {
                    deleteFromAccountLayout.setVisibility(View.VISIBLE);
                }
            }

            if (CarKeyUtil.isCarKey(passType)) {
                deleteFromAccountLayout.setVisibility(View.VISIBLE);
            }
        }

        if (BydCarKeyUtils.isBydCarKey(passType)) {
            deleteFromAccountLayout.setVisibility(View.GONE);
        }

        if (TextUtils.equals("hwpass.type.loyalty.hotel.m1", passType)) {
            deleteFromAccountLayout.setVisibility(View.VISIBLE);
            addFromPhoneLayout.setVisibility(View.GONE);
        }

        showCccDeleteButtons();
        if (isCampusOrWelinkCard()) {
            updateEcardLayout();
        }
        updateDeleteLayoutWidths();
    }

    /**
     * A missing bean or missing TA info means the card is not on the phone yet, so only adding is
     * offered. For a TACardInfo, adding is offered only when the card is inactive and not in the
     * household group; any other TA info type gives false.
     */
    public final boolean shouldShowAddFromPhone() {
        if (cardBean == null) {
            return true;
        }
        if (cardBean.getmTACardInfo() == null) {
            return true;
        }
        if (cardBean.getmTACardInfo() instanceof TACardInfo) {
            return AccessCardBeanUtil.isInactiveCard((TACardInfo) cardBean.getmTACardInfo())
                    && !TextUtils.equals(passTypeGroup, "key_hwhousehold");
        }
        return false;
    }

    /**
     * Unlike isRemoteCardKey, this asks CarKeyUtil.supportsRemoteKey; onResume uses it to choose
     * the remote-key layout.
     */
    public final boolean isCarKeyRemote() {
        if (cardBean == null) {
            LogC.e(TAG, "isRemoteCardKey, card bean is null");
            return false;
        }

        if (cardBean.getOrgData() instanceof IPassDataImpl) {
            IPassDataImpl iPassData = (IPassDataImpl) cardBean.getOrgData();
            if (iPassData != null) {
                return CarKeyUtil.supportsRemoteKey(iPassData);
            }
        }
        return false;
    }

    /**
     * True for campus pass types, and for the ecard constant when it matches either passType or
     * passId.
     */
    public final boolean isCampusOrWelinkCard() {
        return CampusPassTypeUtil.isCampusPass(passType) || "hwpass.huawei.welink.pass.ecard".equals(passType)
                || "hwpass.huawei.welink.pass.ecard".equals(passId);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose; cancel closes it with no action,
     * and the positive listener depends on whether the card is a white card. getButton(-1) asks
     * for DialogInterface.BUTTON_POSITIVE, which may be null before show, hence the guard; the red
     * color marks it as destructive.
     */
    public void showDeleteCardDialog(boolean isWhiteCard) {
        LogC.info(TAG, "showDeleteCardDialog: isWhiteCard = " + isWhiteCard + " isDeleteDeviceCard = " + isDeleteDeviceCard
                + " isSuperAccess = " + isSuperAccessCard, false);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this, true);
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setMessage(getDeleteMessage());
        hwDialogInterface.setNegativeButton(R.string.nfc_cancel, null);
        if (isWhiteCard) {
            hwDialogInterface
                    .setPositiveButton(ResourceUtil.getStringId(mContext, "hw_card_manage_del"), new DeleteWhitePositiveDialogInterface());
        } else {
            hwDialogInterface
                    .setPositiveButton(ResourceUtil.getStringId(mContext, "hw_card_manage_del"), new DeleteAccessPositiveDialogInterface());
        }
        TextView button = hwDialogInterface.getButton(-1);
        if (button != null) {
            button.setTextColor(getResources().getColor(R.color.wallet_badge_red));
        }
        hwDialogInterface.show();
    }

    /**
     * Confirmation for access cards: records the time of the delete in preferences, runs the
     * permission check that leads to startDeleteAccessCard, then closes the dialog.
     */
    public class DeleteAccessPositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeleteAccessPositiveDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            LogC.info(TAG, "DeleteAccessPositiveDialogInterface", false);
            UserCenterPreferences.getInstance(AccessCardManagementActivity.this)
                    .putLong("deleteAccessCardTime", System.currentTimeMillis());
            deleteAccessCardWithPermission();
            dismissDialogSafely(dialogInterface);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    /**
     * Confirmation for white cards: runs the permission check that leads to deleteWhiteCard and
     * reports the click before closing the dialog.
     */
    public class DeleteWhitePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeleteWhitePositiveDialogInterface() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface clickInterface, int which) {
            deleteWhiteCardWithPermission();
            NfcHianalyticsUtil.reportCardIssueProcess(mContext, accessRequestId,
                    "view_id_whitecard_detail_activity", "Click_button_delete_whitecard", "", aid, passType, "t_huawei_bk", 6);
            dismissDialogSafely(clickInterface);
            ViewClickInstrumentation.clickOnDialog(clickInterface, which);
        }
    }

    /**
     * Dialog dismiss can throw IllegalArgumentException when its window is no longer attached, for
     * example after the activity has gone; that case is only logged.
     */
    public final void dismissDialogSafely(DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                LogC.debug(TAG, "dismissDialog illegalArgumentException!");
            }
        }
    }

    /**
     * Deletes a white card through WhiteCardOperateLogic under a 30 s timeout. The timer only
     * shows a network toast and closes progress; the callback may still arrive afterwards. Success
     * leads, through message 99, to closing the screen after 3 s; failure shows a toast chosen by
     * result code.
     */
    private void startDeleteWhiteCard() {
        String taAid;
        // For TA status 1 no AID is passed to the delete; otherwise the TA record's AID is used,
        // or the loaded aid field when there is no record.
        if (1 == AccessDetailUtil.getCardStatus(this.taCardInfo)) {
            taAid = null;
        } else {
            taAid = this.taCardInfo != null ? this.taCardInfo.getAid() : this.aid;
        }
        this.timeoutTimer = new TimeoutTimer(30000, new TimeoutListener() {
            @Override
            public void timeout() {
                LogC.info("AccessCardManagementActivity", "WhiteCard delete timeout", false);
                AccessCardManagementActivity.this.showToast(R.string.ac_net_failed);
                AccessCardManagementActivity.this.dismissProgress();
            }
        });
        this.timeoutTimer.start();
        // Standard car keys and keys matched by isBydCarKey are deleted through their main pass
        // id, see getRealPassId.
        final String realPassId = getRealPassId(this.passType, this.passId);
        final String passTypeId = CarKeyUtil.isCarKey(this.passType)
                ? CarKeyUtil.getPassTypeId(this.passType, this.passId) : this.passType;
        // The timer is captured in a local because the field may be replaced by a later operation;
        // each callback cancels only the timer of its own delete.
        final TimeoutTimer deleteTimer = this.timeoutTimer;
        // "3" records an account delete and "2" a device delete; deletePassOnly reads this value
        // for the trusteeship delete and then resets it to "2".
        UserCenterPreferences.getInstance(this.mContext).putString("deleteStatus", this.isDeleteDeviceCard ? "3" : "2");
        WhiteCardOperateLogic.getInstance(this.mContext).deleteWhiteCard(this.passType, realPassId, taAid,
                new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD")
                        .deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL), new BaseCallback() {
                    @Override
                    public void onSuccess(int resultCode) {
                        // Marks the card package for refresh and notifies listeners before
                        // removing the car key entry for the real pass id.
                        CardPackageDataUtil.setNeedRefresh(true);
                        AccessCardUtils.notifyCardChanged(AccessCardManagementActivity.this.mContext);
                        LogC.info("AccessCardManagementActivity", "[WhiteCard]delete WhiteCard success", false);
                        if (AccessCardManagementActivity.this.bydCarKeyUtils == null) {
                            AccessCardManagementActivity.this.bydCarKeyUtils = BydCarKeyUtils.getInstance(BaseCommonContext.getContext());
                        }
                        AccessCardManagementActivity.this.bydCarKeyUtils
                                .removeCarKey(AccessCardManagementActivity.this.passType, realPassId);
                        if (deleteTimer != null) {
                            deleteTimer.cancel();
                        }
                        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10,
                                PassUtil.getReportPassGroup(AccessCardManagementActivity.this.mContext, AccessCardManagementActivity.this.passType));
                        WhiteCardHianalyticsUtil.startScene(hianalyticsSceneInfo);
                        ReportUtil.setPassTypeId(hianalyticsSceneInfo, passTypeId);
                        // Reports code 5197 with its description and the pass type id computed
                        // before the delete started.
                        WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", 5197, "5197",
                                (WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get("5197")) + ". passTypeId=" + passTypeId, null, aid);
                        NfcHianalyticsUtil.reportCardIssueProcess(mContext, accessRequestId, "view_id_whitecard_detail_activity,cardstatus:" + AccessDetailUtil.getCardStatus(taCardInfo), "delete_whitecard_success", "", aid, passType, "t_huawei_bk", 6);
                        handler.sendEmptyMessageDelayed(99, 3000L);
                    }

                    @Override
                    public void onFail(int resultCode, ErrorInfo errorInfo) {
                        LogC.info("AccessCardManagementActivity", "[WhiteCard]delete WhiteCard fail", false);
                        if (deleteTimer != null) {
                            deleteTimer.cancel();
                        }
                        // Codes -1 and -2, or no usable network, count as network failures; -401
                        // and -4 open the one-key recovery dialog; any other code shows the
                        // generic delete failure.
                        if (resultCode != -2 && resultCode != -1 && NetworkUtil.isNetworkAvailable(mContext)) {
                            if (resultCode == -401 || resultCode == -4) {
                                AccessCardUtils.showOneKeyRecoveryDialog(AccessCardManagementActivity.this);
                            } else {
                                showToast(R.string.access_detail_delete_fail);
                            }
                        } else {
                            showToast(R.string.ac_net_failed);
                        }
                        dismissProgress();
                        NfcHianalyticsUtil.reportCardIssueProcess(mContext, accessRequestId, "view_id_whitecard_detail_activity,cardstatus:" + AccessDetailUtil.getCardStatus(taCardInfo), "delete_whitecard_fail", "", aid, passType, "t_huawei_bk", 6);
                    }
                });
    }

    /**
     * Checks NFC and network, stores the delete source and shows progress. With a TA record it
     * checks pending cross-device tasks and then deletes on the server; without one it deletes
     * only the local pass on a background thread.
     */
    private void startDeleteAccessCard() {
        LogC.info(TAG, "deleteAccessCard", false);
        // A false checkNfcAndNetwork ends the flow before the progress dialog is shown.
        if (!AccessCardAllDetailUtil.checkNfcAndNetwork(this, this.mContext, this.passType)) {
            return;
        }
        UserCenterPreferences.getInstance(this.mContext).putString("deleteStatus", this.isDeleteDeviceCard ? "3" : "2");
        showProgress(mContext.getResources().getString(R.string.ac_car_delete_progress));
        LogC.info(TAG, "deleteAccessCard AccessCardOperateLogic start", false);
        if (taCardInfo != null) {
            runCheckCardExist(this::deleteAccessCardOnServer);
        } else {
            deletePassOnlyInBackground();
        }
    }

    /**
     * Runs the cross-device check on a pool thread; the runnable itself is later posted back to
     * the UI thread.
     */
    public void runCheckCardExist(Runnable runnable) {
        ThreadPoolFactory.execute(10010, TAG, "checkCardExistTask", () -> checkCardExistOnDevices(runnable));
    }

    /**
     * Builds a card entity from the AID, the card type and, for types 13 and 17, the formatted
     * card number, then looks for a remote task of this device that matches it. No task, an empty
     * operation type or "Pretreatment" lets the delete continue; any other task stops it and shows
     * what is in progress.
     */
    public final void checkCardExistOnDevices(Runnable runnable) {
        List<RemoteTaskData> remoteTaskDataList = CrossDeviceUtil.getRemoteTasks(mContext, 0);
        NFCCardsInfoEntity nfcInfoEntity = new NFCCardsInfoEntity();
        nfcInfoEntity.setAid(aid);

        TACardInfo taCardInfo = this.taCardInfo;
        if (taCardInfo != null) {
            if (13 == cardType || 17 == cardType) {
                String cardHotNo = AccessCardUtils.getCardNumber(taCardInfo);
                cardHotNo = AccessCardUtils.formatCardNumber(cardHotNo);
                nfcInfoEntity.setCardNumber(cardHotNo);
            }
        }
        nfcInfoEntity.setCardType(cardType);
        Device myDeviceInfo = PhoneDeviceUtil.getLocalDevice(mContext);

        RemoteTaskData taskData = CrossDeviceUtil.findRemoteTask(myDeviceInfo.getDeviceId(), nfcInfoEntity, remoteTaskDataList);
        if (taskData == null || TextUtils.isEmpty(taskData.getOperType())
                || "Pretreatment".equals(taskData.getOperType())) {
            runOnUiThread(runnable);
        } else {
            runOnUiThread(() -> handleRemoteTask(taskData));
        }
    }

    /**
     * Closes the progress dialog and only informs the user; the delete runnable is not run.
     */
    public final void handleRemoteTask(RemoteTaskData taskData) {
        dismissProgress();
        showOperationDialog(taskData.getOperType());
    }

    /**
     * Closes progress and, for one specific issuer id only, shows the success dialog; other
     * results just end the progress.
     */
    private void onActiveResult(int resultCode) {
        cancelProgress();
        if (TextUtils.equals(OverseaWhiteCardUtils.getIssuerId(mContext, passType, passId),
                "hwpass.organization.amber")) {
            showActiveSuccessDialog();
        }
    }

    private void openCardHandle() {
        AccessCardHandle.getInstance().activateCard(this, this.cardBean);
    }

    /**
     * "DelCard" and "CopyCard" get their own messages; any other operation type, including null,
     * is reported as a move. The dialog cannot be cancelled, and OK just closes it.
     */
    public void showOperationDialog(String operType) {
        HwDialogInterface hwOpDialog = WidgetBuilder.createDialog(mContext);
        hwOpDialog.setCancelable(false);
        String content;
        if ("DelCard".equals(operType)) {
            content = mContext.getResources().getString(R.string.wb_card_manage_is_deleting);
        } else if ("CopyCard".equals(operType)) {
            content = mContext.getResources().getString(R.string.wb_card_manage_is_copying);
        } else {
            content = mContext.getResources().getString(R.string.wb_card_manage_is_moving);
        }

        hwOpDialog.setMessage(content);
        hwOpDialog.setPositiveButton(R.string.wb_ok,
                (dialog, i1) -> onOperationDialogClick(dialog, i1));
        hwOpDialog.show();
    }

    @HAInstrumented
    public final void onOperationDialogClick(DialogInterface dialog, int i) {
        dismissDialogSafely(dialog);
        ViewClickInstrumentation.clickOnDialog(dialog, i);
    }

    /**
     * Picks the card art in priority order: the type 14 art URL, which also hides the brand logo
     * and shows the art shadow, then the primary picture field, then "picUrl[0]". With neither URL
     * it uses the local "detail.png" of the pass, or the built-in image when that path is null.
     * Only the primary or art URL clears isDefaultPicture.
     */
    public final void initPicture(CardImage cardImage, String passType, String passId) {
        String cardPicUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "EMUI10PicUrl");
        String defaultCardPicUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[0]");
        int accesscard_default_pic = R.drawable.accesscard_default_pic;
        RequestOptions requestOptions = new RequestOptions().placeholder(accesscard_default_pic).fallback(accesscard_default_pic).error(accesscard_default_pic);
        String artUrl = AccessCardArtUtil.getArtUrl(mContext, passType, passId, 14);
        if (!TextUtils.isEmpty(artUrl)) {
            this.brandLogoImage.setVisibility(View.INVISIBLE);
            this.shadowArtView.setVisibility(View.VISIBLE);
            cardPicUrl = artUrl;
        }
        if (!StringUtil.isEmpty(cardPicUrl, true)) {
            WalletImageLoader.load(new WalletImageRequest("AccessCardManagementActivity_initPicture_cardPic", this.mContext, cardImage).url(cardPicUrl).options(requestOptions).listener(new ShadowListener(shadowImgView)));
            this.isDefaultPicture = false;
        } else if (!StringUtil.isEmpty(defaultCardPicUrl, true)) {
            WalletImageRequest imageRequest = new WalletImageRequest("AccessCardManagementActivity_initPicture_cardPic", this.mContext, cardImage);
            WalletImageLoader.load(imageRequest.url(defaultCardPicUrl).options(requestOptions).listener(new ShadowListener(shadowImgView)));
            this.isDefaultPicture = true;
        } else {
            this.isDefaultPicture = true;
            // A null passId returns here, after isDefaultPicture is already set, and leaves the
            // card image unchanged.
            if(passId == null ) {
                return;
            }
            String picPath = CarKeyUtil.getPassPicturePath(this.mContext, passType, passId, "detail.png");
            if(null == picPath) {
                setDefaultCardImage(cardImage);
            }else {
                PassPictureManager.getInstance().loadPicture(this.mContext, cardImage, picPath);
            }
        }
    }

    public final void setDefaultCardImage(CardImage cardImage) {
        cardImage.setImageResource(R.drawable.access_home_img);
    }

    /**
     * Result 0 starts a 6 s timer and asks Router to refresh "accessCard"; when the timer runs out
     * it shows the success toast and finishes. Any other result shows a failure toast and keeps
     * the screen open.
     */
    public final void onDeleteAccountResult(int deleteResult) {
        if (deleteResult == 0) {
            timeoutTimer = new TimeoutTimer(REFRESH_TIMEOUT_MS, new TimeoutListener() {
                @Override
                public void timeout() {
                    LogC.info(AccessCardManagementActivity.TAG, "account delete refresh data timeout", false);
                    dismissProgress();
                    showToast(ResourceUtil.getStringId(mContext, "pass_card_delete_success"));
                    finish();
                }
            });
            timeoutTimer.start();
            Router.getInstance(mContext).refresh("accessCard");
        } else {
            dismissProgress();
            showToast(R.string.mybill_delete_order_fail);
        }
    }

    /**
     * Runs deletePassOnly on the thread pool so the pass database and trusteeship calls stay off
     * the UI thread.
     */
    private void deletePassOnlyInBackground() {
        ThreadPoolFactory.execute(10010, "AccessCardManagementActivity",
                "deleteOnlyHasPass", this::deletePassOnly);
    }

    /**
     * Deletes the local pass without a TA card. A missing pass, passId or passType fails at once.
     * Non-local passes first remove the trusteeship copy with the stored deleteStatus, and a
     * failure there stops the delete. Result 0 marks the account deleted and schedules the finish
     * in 3 s; anything else shows a failure toast. Each outcome is reported.
     */
    public final void deletePassOnly() {
        int deleteResult;
        if (passManager == null) {
            passManager = new IPassManagerImpl();
        }
        passData = passManager.queryPass(passType, passId);
        if (passData == null || TextUtils.isEmpty(passId) || TextUtils.isEmpty(passType)) {
            showToast(R.string.access_detail_delete_fail);
            dismissProgress();
            return;
        }
        String deleteStatus = UserCenterPreferences.getInstance(mContext).getString("deleteStatus", "2");
        if (!AccessCardUtil.isLocalPass(passType)) {
            // The status is read on the line before and reset before the trusteeship call, so a
            // later delete starts from "2" whatever happens here.
            UserCenterPreferences.getInstance(mContext).putString("deleteStatus", "2");
            if (!BackupRecoveryUtil.deleteTrusteeship(mContext, passType, passId, deleteStatus)) {
                LogC.info(TAG, "[AccessCard] DeletePass: ------------deleteTrusteeship failed", false);
                showToast(R.string.access_detail_delete_fail);
                dismissProgress();
                reportDeleteResult("4097", "001", "Delete only pass from " + deleteFrom + ", delete trusteeship failed");
                return;
            }
        }
        // A new manager replaces the one used for the query before the pass is deleted.
        passManager = new IPassManagerImpl();
        deleteResult = passManager.deletePass(passType, passId,
                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")
                        .deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL), false);

        UserCenterPreferences.getInstance(mContext).putString("deleteStatus", "2");
        if (deleteResult == 0) {
            LogC.info(TAG, "No taInfo delete AccessCard success", false);
            CardPackageDataUtil.setNeedRefresh(true);
            isAccountDeleted = true;
            handler.sendEmptyMessageDelayed(99, 3000L);
            reportDeleteResult("4099", "0", "Delete only pass from " + deleteFrom + " success");
        } else {
            LogC.info(TAG, "AccessCard Delete failed", false);
            showToast(R.string.access_detail_delete_fail);
            dismissProgress();
            reportDeleteResult("4097", "001", "Delete only pass from " + deleteFrom + " failed, result = " + deleteResult);
        }
    }

    /**
     * Server delete by TA issuer id and AID; the result comes back through
     * handleDeleteResultCallback.
     */
    public final void deleteAccessCardOnServer() {
        AccessCardOperateLogic.getInstance(this).deleteCard(this.taCardId,
                this.aid, this::handleDeleteResultCallback);
    }

    /**
     * Used by deleteWhiteCard when the card is only local: deletes the applet and TA record on a
     * pool thread, then hands the result to onDeleteAccountResult on the UI thread.
     */
    public final void deleteLocalKitInBackground() {
        ThreadPoolFactory.execute(10010, TAG, "deleteLocalKit",
                this::deleteLocalKit);
    }

    public final void deleteLocalKit() {
        int deleteResult = new DeleteWhiteCardOperator(mContext, null).deleteLocalCardAppletAndTa(passType, passId, "NO_REPORT_TYPE");
        runOnUiThread(() -> onDeleteAccountResult(deleteResult));
    }

    /**
     * Updates the screen through handleDeleteResult first, then sends the delete action report and
     * the detailed result: 4099 on success, 4097 with the result code otherwise.
     */
    public final void handleDeleteResultCallback(int deleteResult) {
        LogC.info(TAG, "nullifyResultCallback resultCode: " + deleteResult, false);
        handleDeleteResult(deleteResult);
        AccessNfcHianalyticsUtil.onReportForCardDeleteAction(mContext, taCardId, 13);
        if (deleteResult == 0) {
            reportDeleteResult("4099", "0", "Delete from " + deleteFrom + " success.");
        } else {
            reportDeleteResult("4097", "001", "Delete from " + deleteFrom + " failed, result = " + deleteResult);
        }
    }

    /**
     * Result 0 marks the card package for refresh. On the first success it either schedules the 3
     * s finish or also deletes the local pass. -1 and 2 are network errors, 1 and 3 are plain
     * failures, and any other code opens the one-key recovery dialog; all failures close progress.
     */
    public void handleDeleteResult(int deleteResult) {
        if (passManager == null) {
            passManager = new IPassManagerImpl();
        }
        if (deleteResult == 0) {
            CardPackageDataUtil.setNeedRefresh(true);
            if (!isAccountDeleted) {
                LogC.info(TAG, "delete AccessCard success", false);
                isAccountDeleted = true;
                PassDataInfo passDataInfo = getPassData(passManager, passType, passId);
                // park cards and M1 cards still keep a local pass that has to be removed
                if (!TextUtils.equals(passTypeGroup, "key_parkcard") && (passDataInfo == null
                        || passDataInfo.getLinkDevicePass() == null
                        || !TextUtils.equals(passDataInfo.getLinkDevicePass().getNfcType(), "M1"))) {
                    handler.sendEmptyMessageDelayed(99, 3000L);
                } else {
                    deletePassOnlyInBackground();
                }
            }
        } else if (deleteResult == -1 || deleteResult == 2) {
            LogC.info(TAG, "AccessCard Delete Network Error", false);
            showToast(R.string.ac_net_failed);
            dismissProgress();
        } else if (deleteResult == 1 || deleteResult == 3) {
            LogC.info(TAG, "AccessCard Delete failed", false);
            showToast(R.string.access_detail_delete_fail);
            dismissProgress();
        } else {
            LogC.info(TAG, "AccessCard Delete System Error", false);
            AccessCardUtils.showOneKeyRecoveryDialog(this);
            dismissProgress();
        }
    }

    /**
     * Only type 13 cards are reported. The description is both the code text and its number:
     * "4099" parses to 4099, and a non-numeric string reports -1. The event carries the masked
     * uid, the atqa, the pass type and the extra text.
     */
    public final void reportDeleteResult(String description, String result, String extra) {
        if (cardType != 13) {
            return;
        }
        LogC.warn(TAG, "[AccessCard] " + extra, false);
        int resultInt;
        try {
            resultInt = Integer.parseInt(description, 10);
        } catch (NumberFormatException e) {
            resultInt = -1;
            LogC.e(TAG, "[AccessCard] reportActiveSuperAccessInfo NumberFormatException");
        }

        AccessHianalyticsUtil.reportEventWithDetail(this.deleteSceneInfo, result, resultInt, description,
                AccessHianalyticsConstant.CodeDescribe.DESCRIPTIONS.get(description) +
                        ". uid|atqa=" + AccessCardUtils.maskMiddle(this.uid) + "|" + this.atqa +
                        ", passType = " + passType + ", " + extra, null, AccessCardUtils.maskMiddle(this.uid));
    }

    /**
     * A bean counts as a white card when its original data is an IPassData.
     */
    public final boolean isWhiteCardBean(CardBean cardBean) {
        return cardBean.getOrgData() instanceof IPassData;
    }

    /**
     * Binds pass-based cards. It sets passId, passType and taCardInfo, takes the name from the
     * pass fields or the TA record, and takes passTypeGroup from the trusteeship helper when there
     * is no TA record, else from its issuer id. Campus passes get the campus background; others
     * get initPicture and then the kit-park binding, which may replace names, art and
     * passTypeGroup.
     */
    public final void bindPassCard(CardBean cardBean, CardImage cardImage, HwTextView cardNameView,
                              HwTextView accessCardNameView, ImageView cardLogoImage) {
        if (cardBean.getOrgData() instanceof IPassData) {
            IPassData passData = (IPassData) cardBean.getOrgData();
            passId = passData.getPassId();
            passType = passData.getPassType();
            LinkDevicePass passDataWithLink = WhiteCardUtil.getLinkDevicePass(passData);
            taCardInfo = queryTaCardInfo(passId, passType, passDataWithLink);
            cardLogoImage.setVisibility(View.INVISIBLE);
            String bindName = "";
            passTypeGroup = bindName;
            // The ecard pass gets the fixed group "card_allpowerful" and the one-card background,
            // and no names are bound for it.
            if ("hwpass.huawei.welink.pass.ecard".equals(passId)
                    || "hwpass.huawei.welink.pass.ecard".equals(passType)) {
                passTypeGroup = "card_allpowerful";
                setOneCardBackground(cardImage);
            } else {
                if (taCardInfo == null) {
                    cardNameView.setText(bindName = getCardName(passType, passId));
                    passTypeGroup = BackupRecoveryUtil.getPassTypeGroup(passType, mContext);
                } else if (AccessCardBeanUtil.isCccOrSuperCard(passType)) {
                    cardNameView.setText(bindName = getCardName(passType, passId));
                    String bindNameColor = WhiteCardUtils.getPassFieldValue(passType, passId, "cardNameColor");
                    // The color field must hold a string Color.parseColor accepts, such as
                    // "#RRGGBB"; anything else makes it throw.
                    if (!TextUtils.isEmpty(bindNameColor)) {
                        cardNameView.setTextColor(Color.parseColor(bindNameColor));
                    }
                    passTypeGroup = taCardInfo.getIssuerId();
                } else {
                    bindName = taCardInfo.getCardName();
                    if (StringUtil.isEmpty(bindName, true)) {
                        bindName = getCardName(passType, passId);
                    }
                    cardNameView.setText(bindName);
                    passTypeGroup = taCardInfo.getIssuerId();
                }
                bindName = WhiteCardUtils.getPassFieldValue(passType, passId, "text[1]");
                accessCardNameView.setText(bindName);
                bindName = WhiteCardUtils.getPassFieldValue(passType, passId, "cardTypeNameColor");
                if (!TextUtils.isEmpty(bindName)) {
                    accessCardNameView.setTextColor(Color.parseColor(bindName));
                }
                if (CampusPassTypeUtil.isCampusPass(passType)) {
                    setCampusCardBackground(cardImage, cardNameView);
                } else {
                    initPicture(cardImage, passType, passId);
                    // Must follow initPicture, because setNameViewsVisibility reads the
                    // isDefaultPicture flag it has just set.
                    if ("key_organization".equals(passTypeGroup) || (passDataWithLink == null && "key_parkcard".equals(passTypeGroup))) {
                        setNameViewsVisibility(cardNameView, accessCardNameView);
                    }
                    bindPassDataKitPark(passData, cardImage, cardNameView, accessCardNameView, cardLogoImage);
                }
            }
        }
    }

    /**
     * Uses the "CardName" field, or "text[0]" when that is empty or blank.
     */
    public final String getCardName(String passType, String passId) {
        String cardName = WhiteCardUtils.getPassFieldValue(passType, passId, "CardName");
        return StringUtil.isEmpty(cardName, true)
                ? WhiteCardUtils.getPassFieldValue(passType, passId, "text[0]") : cardName;
    }

    /**
     * Only for IPassDataImpl data. It overwrites passId and passTypeGroup from the stored sub
     * info, so the pass must have DB info. Overseas groups that are not hotel passes get a
     * circle-cropped logo, the background image, and a merchant name from the backup upload
     * manager or the pass field. The small name view is hidden when "name" is empty.
     */
    public final void bindPassDataKitPark(IPassData passData, CardImage cardImage, TextView cardNameView,
            TextView cardNameSmallView, ImageView cardLogoImage) {
        if (passData instanceof IPassDataImpl) {
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            passId = passDataImpl.getPassId();
            String kitPassType = passDataImpl.getPassType();
            passTypeGroup = passDataImpl.getPassDBInfo().getSubInfo().getPassTypeGroup();
            PassDataInfo passDataInfo = PassUtil.fromJson(passData.getPassData(), PassDataInfo.class);
            if (OverseaWhiteCardUtils.isOverseaPassGroup(passTypeGroup) && !HotelCardUtils.isHotelPass(passDataInfo)) {
                String logoUrl = WhiteCardUtils.getPassFieldValue(kitPassType, passId, "logo");
                int brandLogo = R.drawable.brand_logo_accesscard;
                cardLogoImage.setVisibility(View.VISIBLE);
                RequestOptions logoOptions = new RequestOptions().placeholder(brandLogo).fallback(brandLogo)
                        .circleCrop().error(brandLogo);
                WalletImageLoader.load(new WalletImageRequest("AccessCardManagementActivity_dealKitParkCard_cardLogo",
                        mContext, cardLogoImage).url(logoUrl).options(logoOptions));
                String backgroundUrl = WhiteCardUtils.getPassFieldValue(kitPassType, passId, "backgroundImage");
                int defaultPic = R.drawable.accesscard_default_pic;
                RequestOptions picOptions = new RequestOptions().placeholder(defaultPic).fallback(defaultPic)
                        .error(defaultPic);
                WalletImageLoader.load(new WalletImageRequest("AccessCardManagementActivity_dealKitParkCard_cardPic",
                        mContext, cardImage).url(backgroundUrl).options(picOptions)
                        .listener(new ShadowListener(shadowImgView)));
                String merchantName = PrivatePassBackupUploadManager.getCardName(passId);
                if (TextUtils.isEmpty(merchantName)) {
                    merchantName = WhiteCardUtils.getPassFieldValue(kitPassType, passId, "merchantName");
                }
                cardNameView.setText(TextUtils.isEmpty(merchantName) ? "" : merchantName);
                String name = WhiteCardUtils.getPassFieldValue(kitPassType, passId, "name");
                cardNameSmallView.setText(!TextUtils.isEmpty(name) ? name : "");
                cardNameSmallView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Binds type 13 one-card beans. White-card beans load their art through bindOneCardPass, which
     * returns the "text[0]" name. Other beans use the bean's image resource and its matching
     * colors, and show the UniCardInfo card number, or "" when the data is not UniCardInfo. The
     * result goes into the name view, and passTypeGroup is fixed to "key_accesscard".
     */
    public final void bindOneCard(
            CardBean cardBean, CardImage cardImage, HwTextView
            cardNameView, HwTextView cardNumberView,
            ImageView cardLogoImage) {
        Object orgData = cardBean.getOrgData();
        String cardNumber = "";
        UniCardInfo uniCardInfo;
        if (orgData instanceof UniCardInfo) {
            uniCardInfo = (UniCardInfo) orgData;
        } else {
            uniCardInfo = null;
        }

        int res;
        if (isWhiteCardBean(cardBean)) {
            cardNumber = bindOneCardPass(cardBean, cardImage, cardNameView, cardNumberView, cardLogoImage);
        } else {
            if (uniCardInfo != null) {
                cardNumber = uniCardInfo.getCardNum();
            }
            res = cardBean.getImageResId();
            cardImage.setImageResource(res);
            applyCardColorAndLogo(res, cardLogoImage, cardNameView, cardNumberView);
        }
        cardNameView.setText(cardNumber);
        passTypeGroup = "key_accesscard";
    }

    /**
     * Maps five personalized card images to their logo and name colors; any other image, including
     * the third style, falls back to the standard logo with color 3.
     */
    public final void applyCardColorAndLogo(int cardImageRes, ImageView cardLogoImage, HwTextView cardNameView, HwTextView cardNumberView) {
        if (cardImageRes == R.drawable.accesss_edit_new_big1) {
            cardLogoImage.setImageResource(R.drawable.brand_logo_personalized_accesscard1);
            cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color1));
            cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color1_60));
        } else if (cardImageRes == R.drawable.accesss_edit_new_big2) {
            cardLogoImage.setImageResource(R.drawable.brand_logo_personalized_accesscard2);
            cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color2));
            cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color2_60));
        } else if (cardImageRes == R.drawable.accesss_edit_new_big4) {
            cardLogoImage.setImageResource(R.drawable.brand_logo_personalized_accesscard4);
            cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color4));
            cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color4_60));
        } else if (cardImageRes == R.drawable.accesss_edit_new_big5) {
            cardLogoImage.setImageResource(R.drawable.brand_logo_personalized_accesscard5);
            cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color5));
            cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color5_60));
        } else if (cardImageRes == R.drawable.accesss_edit_new_big6) {
            cardLogoImage.setImageResource(R.drawable.brand_logo_personalized_accesscard6);
            cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color6));
            cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color6_60));
        } else {
            cardLogoImage.setImageResource(R.drawable.brand_logo_accesscard);
            cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color3));
            cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color3_60));
        }
    }

    /**
     * Background priority is the primary picture field, then "picUrl[0]", with the type 13 art URL
     * overriding both and clearing the TA picture id. The number line uses "text[1]" or the
     * generic access card string. A "picUrl[2]" image is loaded circle-cropped into the logo view.
     * Common, blank-card and super access passes take their text colors from the palette index of
     * the background URL and address type.
     */
    public final String bindOneCardPass(
            CardBean cardBean, CardImage cardImage,
            HwTextView cardNameView,
            HwTextView cardNumberView,
            ImageView cardLogoImage) {
        IPassData passData = (IPassData) cardBean.getOrgData();
        passId = passData.getPassId();
        passType = passData.getPassType();
        String cardBgUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "EMUI10PicUrl");
        String bgUrlFromTa = WhiteCardUtils.getPassFieldValue(passType, passId, "CARDPICTUREID");
        if (TextUtils.isEmpty(cardBgUrl)) {
            cardBgUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[0]");
            cardLogoImage.setVisibility(View.VISIBLE);
        }
        taCardInfo = WalletTAProxy.getCardInfo(mContext, passType, passId);
        cardLogoImage.setVisibility(View.INVISIBLE);
        String artUrl = AccessCardArtUtil.getArtUrl(mContext, passType, passId, 13);
        if (!TextUtils.isEmpty(artUrl)) {
            cardLogoImage.setVisibility(View.INVISIBLE);
            shadowArtView.setVisibility(View.VISIBLE);
            cardBgUrl = artUrl;
            bgUrlFromTa = "";
        }
        if (!TextUtils.isEmpty(bgUrlFromTa)) {
            loadCardPicture(cardBgUrl, cardImage);
            cardLogoImage.setVisibility(View.INVISIBLE);
        } else {
            loadCardPicture(cardBgUrl, cardImage);
        }
        String cardNumber = WhiteCardUtils.getPassFieldValue(passType, passId, "text[1]");
        cardNumber = TextUtils.isEmpty(cardNumber) ? mContext.getString(R.string.base_access_card)
                : cardNumber;
        cardNumberView.setText(cardNumber);
        String bgColorUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[2]");
        if (!TextUtils.isEmpty(bgColorUrl)) {
            WalletImageRequest imageRequest = new WalletImageRequest("AccessCardManagementActivity_setAccessDataNext_cardLogoImage",
                    mContext, cardLogoImage);
            WalletImageLoader.load(imageRequest.url(bgColorUrl).options(RequestOptions.bitmapTransform(new CircleCrop())));
        }
        String cardName = WhiteCardUtils.getPassFieldValue(passType, passId, "text[0]");
        if (TextUtils.equals("hwpass.ac.common", passType)
                || TextUtils.equals("hwpass.ac.blankcard", passType) || isSuperAccessPass()) {
            int colorIdx = AccessCardUtil.getColorIndex(cardBgUrl, WhiteCardUtils.getPassFieldValue(passType, passId, "AddressType"));
            setCardTextColors(colorIdx, cardName, cardNumber, cardNameView, cardNumberView);
        }
        return cardName;
    }

    /**
     * Colors are applied only when both texts are non-empty. Positions above 8 index the name
     * arrays at position minus 9: 11 gives index 2, card_name_color3. Positions 8 and below use
     * the default color 3 pair.
     */
    public final void setCardTextColors(int palettePosition, String cardName, String cardDes, TextView cardNameView, TextView cardNumberView) {
        if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardDes)) {
            if (palettePosition > 8) {
                int colorPosition = palettePosition - 9;
                cardNameView.setTextColor(mContext.getResources().getColor(cardNameColors[colorPosition]));
                cardNumberView.setTextColor(mContext.getResources().getColor(AccessCardArtUtil.SMALL_NAME_COLORS[colorPosition]));
            } else {
                cardNameView.setTextColor(mContext.getResources().getColor(R.color.card_name_color3));
                cardNumberView.setTextColor(mContext.getResources().getColor(R.color.card_name_color3_60));
            }
        }
    }

    /**
     * With no bean image URL the built-in one-card background is shown with its description;
     * otherwise the URL is loaded with that same image as placeholder, fallback and error.
     */
    public final void setOneCardBackground(CardImage cardImage) {
        String bgUrl = cardBean.getImageResUrl();
        RequestOptions requestOptions;
        if (StringUtil.isEmpty(bgUrl, true)) {
            cardImage.setImageResource(R.drawable.ic_one_card_bg);
            cardImage.setContentDescription(getResources().getString(R.string.wt_default_card_tips_onecard));
        } else {
            int defaultBg = R.drawable.ic_one_card_bg;
            requestOptions = new RequestOptions().placeholder(defaultBg).fallback(defaultBg).error(defaultBg);
            WalletImageLoader.load(new WalletImageRequest("AccessCardManagementActivity_setOneCardData_cardBgImage",
                    this.mContext, cardImage).url(bgUrl).options(requestOptions).listener(new ShadowListener(shadowImgView)));
        }
    }

    /**
     * Relies on cardViewBean set by initCampusData. The remote image is loaded only for a
     * non-empty URL and view status 2; otherwise the campus preview image is shown.
     */
    public final void setCampusCardBackground(CardImage cardImage, HwTextView cardNameView) {
        String cardImageUrl = cardBean.getImageResUrl();
        RequestOptions requestOptions;

        if (StringUtil.isEmpty(cardImageUrl, true) || cardViewBean.getStatus() != 2) {
            cardImage.setImageResource(R.drawable.ps_campus_preview);
            cardImage.setContentDescription(getResources().getString(R.string.wt_default_card_tips_onecard));
        } else {
            int defaultBg = R.drawable.ps_campus_preview;
            requestOptions = new RequestOptions().placeholder(defaultBg).fallback(defaultBg).error(defaultBg);
            WalletImageRequest imageRequest = new WalletImageRequest("AccessCardManagementActivity_setCampusData_cardBgImage", mContext, cardImage);
            WalletImageLoader.load(imageRequest.url(cardImageUrl).options(requestOptions).listener(new ShadowListener(shadowImgView)));
        }
    }

    /**
     * Uses the given manager, or a new one when null. A missing pass, or one that is not
     * IPassDataImpl, is parsed from an empty string instead, so callers check the result for null.
     */
    public PassDataInfo getPassData(IPassManagerImpl passManager, String passType, String passId) {
        IPassManagerImpl localManager;
        if (passManager == null) {
            localManager = new IPassManagerImpl();
        } else {
            localManager = passManager;
        }

        IPassData passData = localManager.queryPass(passType, passId);
        IPassDataImpl passDataObj =
                passData instanceof IPassDataImpl ? (IPassDataImpl) passData : null;
        if (passDataObj == null) {
            return PassUtil.fromJson("", PassDataInfo.class);
        } else {
            return PassUtil
                    .fromJson(passDataObj.getPassData(), PassDataInfo.class);
        }
    }

    /**
     * Placeholder, fallback and error images depend on the current TA record, so taCardInfo must
     * be set before this runs.
     */
    public final void loadCardPicture(String cardPic, CardImage cardImage) {
        int accesscard_default_pic =  AccessCardsDataAdapter.getCardPlaceholder(taCardInfo);
        RequestOptions requestOptions = new RequestOptions().placeholder(accesscard_default_pic).fallback(accesscard_default_pic).error(accesscard_default_pic);
        WalletImageRequest imageRequest = new WalletImageRequest("AccessCardManagementActivity_showImage_cardPic", mContext, cardImage);
        WalletImageLoader.load(imageRequest.url(cardPic).options(requestOptions).listener(new ShadowListener(shadowImgView)));
    }

    /**
     * Ecard and campus cards can only be deleted from the account; the ecard pass also gets the
     * household delete label. A view status of 2 hides the add button, any other status shows it.
     * cardViewBean must be set.
     */
    public final void updateEcardLayout() {
        deleteFromPhoneLayout.setVisibility(View.GONE);
        deleteFromAccountLayout.setVisibility(View.VISIBLE);
        if ("hwpass.huawei.welink.pass.ecard".equals(passType)) {
            deleteFromAccountButton.setText(R.string.ac_household_operation_delete);
        }
        if (cardViewBean.getStatus() == 2) {
            addFromPhoneLayout.setVisibility(View.GONE);
        } else {
            addFromPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the overseas issuer id for pass beans and "" otherwise, and sets passId and passType
     * as a side effect.
     */
    public final String getIssuerIdFromBean(CardBean cardBean) {
        String issuerUriTmp = "";
        Object issuerData = cardBean.getOrgData();
        if (issuerData instanceof IPassData) {
            IPassData passData = (IPassData) issuerData;
            passId = passData.getPassId();
            passType = passData.getPassType();
            issuerUriTmp = OverseaWhiteCardUtils.getIssuerId(mContext, passType, passId);
        }
        return issuerUriTmp;
    }

    public final void setNameViewsVisibility(TextView cardNameView, TextView cardNameSmallView) {
        if (isDefaultPicture) {
            cardNameView.setVisibility(View.GONE);
            cardNameSmallView.setVisibility(View.GONE);
        } else {
            cardNameView.setVisibility(View.VISIBLE);
            cardNameSmallView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only for overseas white cards. Car keys show phone delete when the key is on the phone;
     * other cards show it only when the TA status is 2 or 1, and a missing record hides it.
     */
    public final void updateDeleteFromPhoneLayout() {
        if (isOverseaWhiteCard) {
            if (CarKeyUtil.isCarKey(passType)) {
                if (CarKeyUtil.isKeyOnPhone(passType, passId)) {
                    deleteFromPhoneLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteFromPhoneLayout.setVisibility(View.GONE);
                }
            } else if (taCardInfo == null || (taCardInfo.getCardStatus() != 2
                    && taCardInfo.getCardStatus() != 1)) {
                deleteFromPhoneLayout.setVisibility(View.GONE);
            } else {
                deleteFromPhoneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For CCC passes the TA record is queried by passId; phone delete shows only when its status
     * is in a status group, and account delete always shows. checkCardStatus here also overwrites
     * the isStatusGroup fields.
     */
    public final void showCccDeleteButtons() {
        if (CCCDigitalKeyUtil.isCccPass(passType)) {
            LogC.debug(TAG, "deleteShowByCCCDigitalKey isCCCPass");
            BaseCardInfo cardInfo = WalletTaManager.getInstance(mContext).queryCardByPassId(passId);
            boolean isCardUsable = cardInfo != null ? checkCardStatus(cardInfo.getCardStatus()) : false;
            deleteFromPhoneLayout.setVisibility(isCardUsable ? View.VISIBLE : View.GONE);
            deleteFromAccountLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With both delete buttons visible and add hidden, the delete hint block is shown.
     */
    public final void updateDeleteLayoutWidths() {
        if (deleteFromAccountLayout.getVisibility() == View.VISIBLE
                && deleteFromPhoneLayout.getVisibility() == View.VISIBLE
                && addFromPhoneLayout.getVisibility() == View.GONE) {
            deleteHintsLayout.setVisibility(View.VISIBLE);
        }

        // visibilities summing to 16 mean a single button is left, so it gets a fixed width
        if (deleteFromAccountLayout.getVisibility() + deleteFromPhoneLayout.getVisibility() + addFromPhoneLayout.getVisibility() == 16) {
            setFixedLayoutWidth(deleteFromAccountLayout);
            setFixedLayoutWidth(deleteFromPhoneLayout);
            setFixedLayoutWidth(addFromPhoneLayout);

        }
    }

    /**
     * Key types matched by isBydCarKey or standard car key types map to the main pass: passType
     * "x" gives "x.main.id". Other types, and an empty type, keep passId.
     */
    public static String getRealPassId(String passType, String passId) {
        String realPassId = passId;
        LogC.info(TAG, "[WhiteCard]getRealPassId enter" + passType, false);
        if (StringUtil.isEmpty(passType, true)) {
            return realPassId;
        }
        if (BydCarKeyUtils.isBydCarKey(passType) || StandardCardOperator.isStandardCarKey(passType)) {
            realPassId = passType + ".main.id";
            LogC.info(TAG, "[WhiteCard]getRealPassId of main pass for car", false);
        }
        return realPassId;
    }

    /**
     * Reuses one dialog instance for both result dialogs. The message is centered (gravity 17) at
     * 16 sp (unit 2), with 42 px top padding; OK only closes it.
     */
    public final void showActiveFailedDialog() {
        cancelProgress();
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(this);
        }
        TextView customView = new TextView(this);
        customView.setText(R.string.active_card_failed_please_notice_global);
        customView.setTextSize(2, 16.0f);
        customView.setGravity(17);
        customView.setTextColor(getResources().getColor(R.color.black));
        customView.setPaddingRelative(0, 42, 0, 0);
        dialog.setCustomContentView(customView);
        dialog.setPositiveButton(R.string.nfc_quick_fail_button_text, dismissDialogListener);
        dialog.show();
    }

    /**
     * Same layout as the failure dialog but without closing progress; onActiveResult closes
     * progress before calling it.
     */
    public final void showActiveSuccessDialog() {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(this);
        }
        TextView customView = new TextView(this);
        customView.setText(R.string.ac_active_card_success);
        customView.setTextSize(2, 16.0f);
        customView.setGravity(17);
        customView.setTextColor(getResources().getColor(R.color.black));
        customView.setPaddingRelative(0, 42, 0, 0);
        dialog.setCustomContentView(customView);
        dialog.setPositiveButton(R.string.nfc_quick_fail_button_text, dismissDialogListener);
        dialog.show();
    }

    public DialogInterface.OnClickListener dismissDialogListener =
            (dialogInterface, i) -> onDismissDialogClick(dialogInterface, i);

    @HAInstrumented
    private void onDismissDialogClick(DialogInterface dialog, int i) {
        dismissDialogSafely(dialog);
        ViewClickInstrumentation.clickOnDialog(dialog, i);
    }

    /**
     * Runs the card status click handler directly, passing the card bean through the tag of a
     * throwaway view.
     */
    private void triggerCardStatusClick() {
        CardStatusButtonClick cardStatusButtonClick = new CardStatusButtonClick(this);
        View cardStatusView = new View(mContext);
        cardStatusView.setTag(this.cardBean);
        cardStatusButtonClick.onClick(cardStatusView);
    }

    public final boolean isOverseaCardValid(String passType, String passId) {
        return OverseaWhiteCardUtils.isCardIssued(passType, passId);
    }

    public void deleteWhiteCardWithPermission() {
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "deleteWhiteCardCheckPermission    sucess", false);
                AccessCardManagementActivity.this.deleteWhiteCard();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "deleteWhiteCardCheckPermission    fail", false);
            }
        }, null);
    }

    /**
     * Checks NFC and network, then shows progress. For a phone delete of an unissued overseas card
     * or a CCC pass it deletes only the local applet and TA record. Kit-park cards outside the
     * standard-car and household groups use the kit-park delete. Everything else checks for
     * cross-device tasks and then runs startDeleteWhiteCard.
     */
    public void deleteWhiteCard() {
        if (!AccessCardAllDetailUtil.checkNfcAndNetwork(this, mContext, passType)) {
            return;
        }
        showProgress(mContext.getResources().getString(R.string.ac_car_delete_progress));
        if (!isDeleteDeviceCard && ((isOverseaWhiteCard && !isOverseaCardValid(passType, passId))
                || CCCDigitalKeyUtil.isCccPass(passType))) {
            deleteLocalKitInBackground();
        } else {
            if (cardBean != null && KitParkCardDetailManager.isKitParkCard(cardBean.getOrgData())
                    && !TextUtils.equals(passTypeGroup, "key_stdcar")
                    && !TextUtils.equals(passTypeGroup, "key_hwhousehold")) {
                LogC.info(TAG, "WhiteCard delete kitPark card", false);
                // Passes the progress dialog just shown; cleanupDetailScreens runs with the
                // outcome.
                KitParkCardDetailManager.deleteKitParkCardWithCallBack(mContext, cardBean.getOrgData(), progressDialog,
                        this, AccessCardManagementActivity::cleanupDetailScreens);
            } else {
                runCheckCardExist(this::startDeleteWhiteCard);
            }
        }
    }

    /**
     * On success marks the card package for refresh and closes the detail activity; on failure it
     * does nothing, leaving this screen open.
     */
    public static void cleanupDetailScreens(boolean isSuccess) {
        if (isSuccess) {
            CardPackageDataUtil.setNeedRefresh(true);
            WalletActivityManager.finishActivityByName("com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity");
        }
    }

    /**
     * Phone delete starts from the generic text, and each later pass-type check overrides it, so
     * the standard-key reader message wins over the car key messages. Account delete fills the
     * card name shown and the account nickname into the format. The nickname comes from the cache
     * when the account has none, else "". Locale.ROOT keeps the formatting independent of the
     * device locale.
     */
    public final String getDeleteMessage() {
        String deleteMessage;
        String nickName;
        if (!isDeleteDeviceCard) {
            deleteMessage = mContext.getResources().getString(R.string.wb_menu_dialog_delete_card_sure);
            if (!TextUtils.isEmpty(passType)) {
                if (BydCarKeyUtils.isBydCarKey(passType)) {
                    deleteMessage = AccessCardAllDetailUtil.getBydDeleteMessage(mContext, passType);
                }

                if (StandardCardOperator.isStandardCarKey(passType)) {
                    deleteMessage = new AccessDetailUtil().getDeleteHqCarMessage(mContext, aid, passType);
                }

                if (passType.startsWith(STD_CAR_KEY_PREFIX) && !CarKeyUtil.isCarKey(passType)) {
                    deleteMessage = getStdKeyDeleteMessage();
                }
            }
            return deleteMessage;
        } else {
            nickName = AccountManager.getInstance().getAccountInfo().getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = PayAccountManager.getCacheNickName(mContext);
                if (TextUtils.isEmpty(nickName)) {
                    LogC.warn(TAG, "set account name, but spNickName is null.", false);
                    nickName = "";
                }
            }

            return String
                    .format(Locale.ROOT, getResources().getString(ResourceUtil.getStringId(mContext, "wb_card_manager_delete_access_dialog_message")), cardNameView.getText(),
                            nickName);
        }
    }

    /**
     * Counts the matching car key passes for the standard key AID; 0 keeps the generic text, and
     * for example 3 picks the plural form for 3 and fills in 3.
     */
    public String getStdKeyDeleteMessage() {
        String deleteMessage = mContext.getResources().getString(R.string.wb_menu_dialog_delete_card_sure);
        String stdAid = StandardCardOperator.getAid(passType, mContext);
        int readerCnt = getCarKeyInfoList(mContext, stdAid, passType).size();
        if (readerCnt == 0) {
            return deleteMessage;
        }
        return mContext.getResources().
                getQuantityString(R.plurals.ac_delete_key_card_all_tips, readerCnt, readerCnt);
    }

    public void deleteAccessCardWithPermission() {
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "deleteAccessCardCheckPermission    success", false);
                AccessCardManagementActivity.this.startDeleteAccessCard();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "deleteAccessCardCheckPermission    fail", false);
            }
        }, null);
    }

    /**
     * Does nothing while a progress dialog is already showing, so the first message stays visible;
     * otherwise it creates a new non-cancellable spinner.
     */
    public void showProgress(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only when mContext is this activity and it is neither destroyed nor finishing; the
     * field is cleared so the next showProgress builds a new dialog.
     */
    public void dismissProgress() {
        Context context;
        if (progressDialog != null && progressDialog.isShowing() && (context = mContext) != null
                && context instanceof AccessCardManagementActivity
                && !((AccessCardManagementActivity) context).isDestroyed()
                && !((AccessCardManagementActivity) mContext).isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public UpdateFp2Server getServer() {
        return getServer(false);
    }

    /**
     * The server is built once from the intent init params, or from fresh params with the current
     * user id. For example, getServer() followed by getServer(true) returns the server created
     * with parking mode off.
     */
    public UpdateFp2Server getServer(boolean isParking) {
        if (mServer == null) {
            InitParams initParams = getInitParamsFromIntent();
            if (initParams == null) {
                initParams = new InitParams();
                initParams.setUserId(AccountManager.getInstance().getUserId());
            }
            initParams.setParkingMode(isParking);
            mServer = new UpdateFp2Server(this, initParams);
        }
        return mServer;
    }

    /**
     * Stores the requesting flow, refreshes fingerprints through the server, and opens pay
     * password verification for the current user once that finishes; cancel only logs.
     */
    public void verifyPayPassword(int from) {
        this.verifyFromFlag = from;
        final String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        getServer().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(userId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.info(TAG,
                        "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel",
                        false);
            }
        });
    }

    @Override
    public void onPayPassVerifySuccess(String passWord, int passWdType) {
        super.onPayPassVerifySuccess(passWord, passWdType);
        LogC.info(TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        LogC.info(TAG, "onPayPassVerifySuccess verifyFromFlag: " + verifyFromFlag, false);
        if (verifyFromFlag == 1) {
            onAuthSuccess();
        } else {
            LogC.info(TAG, "onPayPassVerifySuccess verifyFromFlag invalid", false);
        }
    }

    /**
     * Goes straight to the permission check and delete path for the card type, without the
     * confirmation dialog: type 13 uses the access card path, types 14 and 18 the white card path,
     * and any other type only logs.
     */
    public void onAuthSuccess() {
        LogC.info(TAG, "hasAuthSuccess", false);
        if (cardType == 13) {
            deleteAccessCardWithPermission();
        } else if (cardType == 14 || cardType == 18) {
            deleteWhiteCardWithPermission();
        } else {
            LogC.info(TAG, "hasAuthSuccess cardType = " + cardType, false);
        }
    }

    @Override
    public void onResume() {
        // Campus and ecard cards, then remote-capable car keys, take their own fixed layouts.
        // Other cards recompute add-only mode and, when not add-only, reload the TA record to
        // choose between add and phone delete. Hotel M1, isBydCarKey and CCC rules are applied
        // last. The device callback may run setDeleteLayouts later and change these again.
        super.onResume();
        if (isCampusOrWelinkCard()) {
            updateEcardLayout();
        } else if (isCarKeyRemote()) {
            if (isRemoteCardKey()) {
                addFromPhoneLayout.setVisibility(View.GONE);
            } else {
                addFromPhoneLayout.setVisibility(View.VISIBLE);
            }
            deleteFromPhoneLayout.setVisibility(View.GONE);
            deleteFromAccountLayout.setVisibility(View.VISIBLE);
        } else {
            isAddOnlyCard = shouldShowAddFromPhone();
            if (isAddOnlyCard) {
                addFromPhoneLayout.setVisibility(View.VISIBLE);
                deleteFromPhoneLayout.setVisibility(View.GONE);
            } else {
                isCardInWallet = loadCardInfo();
                if (isCardInWallet) {
                    addFromPhoneLayout.setVisibility(View.GONE);
                    updateDeleteFromPhoneLayout();
                } else {
                    addFromPhoneLayout.setVisibility(View.VISIBLE);
                    deleteFromPhoneLayout.setVisibility(View.GONE);
                }
                if (TextUtils.equals("hwpass.type.loyalty.hotel.m1", passType)) {
                    deleteFromPhoneLayout.setVisibility(View.GONE);
                    addFromPhoneLayout.setVisibility(View.GONE);
                }
                if (BydCarKeyUtils.isBydCarKey(passType) && deleteFromAccountLayout != null) {
                    deleteFromAccountLayout.setVisibility(View.GONE);
                }
                showCccDeleteButtons();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from request 2001 reopens the card status click and skips all other handling.
        if (requestCode == 2001 && resultCode == 1) {
            triggerCardStatusClick();
            return;
        }
        LogC.info(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        // After child authorization the stored action resumes directly; the stored type and the
        // flag are then cleared, so a later click asks again.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            LogC.info(TAG, "onActivityResult for child account", false);
            isChildAuthDone = true;
            if ("child_auth_whiteCardPromptly".equals(childAuthType)) {
                checkWhiteCardPromptly();
            } else if ("child_auth_addFromPhone".equals(childAuthType)) {
                addFromPhone();
            } else {
                LogC.info(TAG, "childAuthType other", false);
            }
            childAuthType = "";
            isChildAuthDone = false;
        }
        // Reached for every other result, including the child authorization request.
        handleActivityResult(requestCode, resultCode);
    }

    /**
     * Overseas NFC passes go to the card status handler and hotel issuers to addFromPhone; any
     * other card does nothing.
     */
    public final void checkWhiteCardPromptly() {
        LinkDevicePass passDataWithLink = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passType, passId);
        if (passDataWithLink != null && OverseaWhiteCardUtils.isOverseaNfcType(passDataWithLink.getNfcType())) {
            triggerCardStatusClick();
        } else if (HotelCardUtils.isHotelIssuerId(passTypeGroup)) {
            LogC.info(TAG, "isHotelIssuerId", false);
            addFromPhone();
        }
    }

    /**
     * A -1 (RESULT_OK) result for 1001 reopens the delete dialog after the NFC prompt, and for
     * 1006 resumes adding the card. Result 2 for 2001 closes progress. Any result of 2002 goes to
     * onActiveResult, and any result of 2003 shows the activation failure dialog.
     */
    public final void handleActivityResult(int requestCode, int resultCode) {
        if (requestCode == 1001 && resultCode == -1) {
            jumpToDeleteDialog();
        } else if (requestCode == REQUEST_ADD_FROM_PHONE && resultCode == -1) {
            openCardHandle();
        } else if (requestCode == 2001 && resultCode == 2) {
            cancelProgress();
        } else if (requestCode == 2002) {
            onActiveResult(resultCode);
        } else if (requestCode == 2003) {
            showActiveFailedDialog();
        }
    }

    /**
     * Types 13 and 17 use the access card dialog and types 14 and 18 the white card dialog; other
     * types only log.
     */
    public void jumpToDeleteDialog() {
        if (cardType == 13 || cardType == 17) {
            showDeleteCardDialog(false);
        } else if (cardType == 14 || cardType == 18) {
            showDeleteCardDialog(true);
        } else {
            LogC.info(TAG, "jumpToDeleteWhiteCard cardType = " + cardType, false);
        }
    }

    public void startDeleteFlow() {
        // NFC must be on unless the pass is a standard car key or a BLE-awake (non-NFC) key. The
        // prompt returns through request 1001 and then opens the dialog.
        if (!NfcUtil.isNfcEnabled(mContext) && !Router.getInstance(mContext).isNfcEnabled(mContext) &&
                !StandardCardOperator.isStandardCarKey(passType) &&
                !StandardCardOperator.isHongqiBleAwake(passType)) {
            // When the prompt is not accepted, handleActivityResult gets no RESULT_OK for 1001 and
            // the delete stops here.
            Router.getInstance(mContext).requestEnableNfc(this, 34, 1001);
        } else {
            jumpToDeleteDialog();
        }
    }

    /**
     * Campus and ecard deletes go to the one-card confirmation dialog with the view bean and card
     * type.
     */
    public void deleteOneCardWithPermission() {
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "deleteOneCardCheckPermission sucess", false);
                OneCardClickListenerUtil.showDeleteConfirmDialog(AccessCardManagementActivity.this, AccessCardManagementActivity.this.cardViewBean, AccessCardManagementActivity.this.cardType);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "deleteOneCardCheckPermission fail", false);
            }
        }, null);
    }

    /**
     * Ignores double taps. Non-hotel cards must pass the version support check. A child account
     * first requests authorization and resumes from onActivityResult. After these checks it runs
     * checkWhiteCardPromptly.
     */
    public View.OnClickListener whiteCardPromptlyListener = new View.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(View view) {
            LogC.info(TAG, "[WhiteCard]whiteCardPromptlyActiveListener onClick", false);
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.info(TAG, "[WhiteCard]whiteCardPromptlyActiveListener whetherResponseClick is false",
                        false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!isHotelCard && !(new IsSupportVersionPassGroupInfo(
                    AccessCardManagementActivity.this).isSupportVersion(passType, passId))) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (AccountComonUtil.isChildAccount()) {
                if (!isChildAuthDone) {
                    LogC.info(TAG,
                            "onClick is child account & not AuthCloneAdd -> dialog",
                            false);
                    childAuthType = CHILD_AUTH_WHITE_CARD_PROMPTLY;
                    AccountComonUtil.requestChildAuth(AccessCardManagementActivity.this, null, REQUEST_CHILD_AUTH);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                isChildAuthDone = false;
                LogC.info(TAG, "onClick is child account & is AuthCloneAdd -> next",
                        false);
            } else {
                LogC.info(TAG, "onClick is normal account.", false);
            }
            checkWhiteCardPromptly();
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * Phone delete clears isDeleteDeviceCard before the shared delete flow, which selects the "2"
     * delete status and the phone dialog text.
     */
    public View.OnClickListener deleteFromPhoneListener = (view) -> onDeleteFromPhoneClick(view);

    @HAInstrumented
    public final void onDeleteFromPhoneClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.isDeleteDeviceCard = false;
        this.deleteFrom = DELETE_SOURCE_DEVICE;
        startDeleteFlow();
        LogC.info(TAG, "deleteFromPhoneBtn", false);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Campus and ecard cards use the one-card delete; others set the account flag and source and
     * start the shared delete flow.
     */
    public View.OnClickListener deleteFromAccountListener = new View.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(View view) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogC.info(TAG, "deleteFromAccount", false);
            if (isCampusOrWelinkCard()) {
                deleteOneCardWithPermission();
            } else {
                isDeleteDeviceCard = true;
                deleteFrom = DELETE_SOURCE_ACCOUNT;
                startDeleteFlow();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * Same double-tap and child-authorization checks as the promptly listener, then addFromPhone.
     */
    public View.OnClickListener addFromPhoneListener = new View.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(View view) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (AccountComonUtil.isChildAccount()) {
                if (!isChildAuthDone) {
                    LogC.info(TAG,
                            "onClick is child account & not AuthCloneAdd -> dialog",
                            false);
                    childAuthType = CHILD_AUTH_ADD_FROM_PHONE;
                    AccountComonUtil.requestChildAuth(AccessCardManagementActivity.this, null, REQUEST_CHILD_AUTH);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                isChildAuthDone = false;
                LogC.info(TAG, "onClick is child account & is AuthCloneAdd -> next",
                        false);
            } else {
                LogC.info(TAG, "onClick is normal account.", false);
            }
            addFromPhone();
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * After permissions, a device with NFC turned off (and not a standard car key) is asked to
     * enable it, and the result resumes through request 1006 straight into openCardHandle. CCC
     * passes start key adding and close this screen; campus and ecard cards are activated through
     * the one-card helper; others open the card handle.
     */
    public void addFromPhone() {
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "addFromPhone", false);
                if (CommonUtil.isNfcSupported() && !NfcUtil.isNfcEnabled(mContext) && !Router.getInstance(mContext).isNfcEnabled(mContext)
                        && !StandardCardOperator.isStandardCarKey(passType)) {
                    Router.getInstance(mContext).requestEnableNfc(AccessCardManagementActivity.this, 34, REQUEST_ADD_FROM_PHONE);
                    return;
                }
                if (CCCDigitalKeyUtil.isCccPass(passType)) {
                    CCCDigitalKeyUtil.startAddKey(mContext, passType, issuerId, passId);
                    finish();
                } else if (isCampusOrWelinkCard()) {
                    OneCardClickListenerUtil.toActiveOneCard(AccessCardManagementActivity.this, cardViewBean);
                } else {
                    openCardHandle();
                }
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "addWhiteAndAccessCardCheckPermission fail", false);
            }
        }, null);
    }

    /**
     * Posts the delete-order failure message, so the failure handling runs on the handler's
     * thread.
     */
    @Override
    public void timeout() {
        handler.sendEmptyMessage(MSG_DELETE_ORDER_FAIL);
    }
    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing all pending messages stops a delayed finish message from reaching this
            // activity after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        dismissProgress();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (bydCarKeyUtils != null) {
            bydCarKeyUtils = null;
        }
        if (passDataWithDeviceDataManager != null) {
            // Cancels the pending device query so its callback does not update a destroyed screen.
            passDataWithDeviceDataManager.cancelAsyncTasks();
            passDataWithDeviceDataManager = null;
        }
        if (deleteFromPhoneListener != null) {
            deleteFromPhoneListener = null;
        }
        if (addFromPhoneListener != null) {
            addFromPhoneListener = null;
        }
        if (deleteFromAccountListener != null) {
            deleteFromAccountListener = null;
        }
        if (cardImage != null) {
            cardImage = null;
        }
        // Releases the white card manager for this context as the last step before the base class
        // teardown.
        AccessCardUtils.releaseWhiteCardManager(mContext);
        super.onDestroy();
    }
}
