/*
 * Runs a screen where the user chooses whether an access card is used for opening doors or for
 * other purposes, and for door use keeps up to five community addresses that are written into the
 * card's pass data. onCreateView reads the AID and entry flag, looks up the card, builds the
 * views, and then loads saved addresses from the accessCardPOI fields into addressList. Picker
 * results come back through onActivityResult and are either inserted at the front or replace the
 * row being edited; populateAddressList rebuilds the rows from addressList. Pressing next requests
 * permissions, saves on a worker thread and reports the result, then either finishes or switches
 * the host to fragment type 3. A UserCenterPreferences flag holds the latest radio choice until a
 * save or a close removes it.
 */
package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.widget.AlignTextView;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ImproveSwipeExperienceFragment extends BaseAccessCardFragment {
    /**
     * Upper bound on stored addresses. It is also the number of POI field keys read and written
     * (accessCardPOI, then accessCardPOI1 to accessCardPOI4) and the number inserted into the
     * add-location text.
     */
    public static final int MAX_ADDRESS_COUNT = 5;
    public static final String KEY_ADDRESS_LIST = "address_list";
    /**
     * Pass field holding VALUE_ENABLED or VALUE_DISABLED. Only VALUE_DISABLED makes
     * refreshAddressState pick the other-use mode, so an empty or absent field counts as door
     * mode.
     */
    public static final String KEY_FENCE_ENABLE = "accessCardFenceEnable";
    /**
     * Base name of the address fields. Index 0 uses it unchanged and index n uses KEY_POI + n.
     * Each field holds a JSON array, and only its first element is read back.
     */
    public static final String KEY_POI = "accessCardPOI";
    public static final String KEY_OTHER_CHECKED = "is_other_checked";
    /**
     * Preference key for the latest radio choice: true after the door radio handler runs, false
     * after the other radio handler. refreshAddressState reads it with default true. closeCard and
     * a successful save remove it.
     */
    public static final String SP_KEY_OPEN_USE = "sp_key_for_open_use";
    /**
     * Readable entry-point labels keyed by fromFlag, used only to build the analytics message in
     * reportSwipeExperience. An unmapped flag yields null, which string concatenation prints as
     * "null".
     */
    public static final HashMap<Integer, String> FROM_FLAG_NAMES = new HashMap<Integer, String>() {
        {
            put(1, "open card");
            put(2, "card detail icon");
            put(22, "swipe card face");
            put(23, "card detail face");
            put(3, "swipe card icon");
        }
    };
    public static final String VALUE_ENABLED = "1";
    public static final String VALUE_DISABLED = "0";
    public static final String TAG = "ImproveSwipeExperienceFragment";

    /**
     * Working list shown on screen, newest first. savePassData writes it to the POI fields by
     * index. The paths that open the picker to add an entry first check that it holds fewer than
     * MAX_ADDRESS_COUNT entries.
     */
    public List<Address> addressList = new ArrayList<>();

    public View rootView;

    public HwRadioButton openDoorRadio;

    public HwRadioButton otherRadio;

    public LinearLayout swipeLocationContainer;

    public HwButton setAddressButton;

    public TextView locationTipText;

    public Drawable infoTipDrawable;

    public FlexboxLayout addressListLayout;

    public LinearLayout headerLayout;

    public LinearLayout otherHintLayout;

    public ImageView addImage;

    public LinearLayout swipeLocationLayout;

    public HwAdvancedCardView swipeLocationCard;

    public TextView addLocationText;

    public HwButton goToNextButton;

    /**
     * Card applet id from the launch data. It is used to look up the TA card and to build the
     * per-card preference keys.
     */
    public String aid;

    /**
     * Card found for aid in readLaunchParams. closeCard, gotoDetail and updatePassDetail use it,
     * while refreshAddressState and savePassData look the card up again by aid.
     */
    public TACardInfo cardInfo;

    /**
     * Built on the first tip tap and reused after that. onConfigurationChanged sets it to null so
     * that it is rebuilt and measured again.
     */
    public PopupWindow tipPopup;

    /**
     * Measured once after the off-screen show. positionTipPopup uses it as a leftward x offset in
     * left-to-right layouts.
     */
    public int popupWidth;

    /**
     * Measured popup height. It decides whether the popup goes above the tip text and how far up
     * it is moved. It is 0 until the first measurement.
     */
    public int popupHeight;

    public View tipPopupContent;

    /**
     * Arrow shown when the popup sits above the tip text. tipTriangleUp is shown when the popup
     * sits below the text.
     */
    public View tipTriangle;

    public View tipTriangleUp;

    /**
     * Entry point. Value 1 is the card-opening flow: the next button then reads "next step", next
     * and confirm switch to face setup instead of finishing, and closing opens the card detail.
     * Value -1 means that neither launch source supplied a flag.
     */
    public int fromFlag = 1;

    /**
     * Position of the row being edited. At -1 the next picker result is added as a new first row.
     */
    public int editIndex = -1;

    /**
     * True while a save is running. It blocks opening the picker and deleting rows, and
     * setButtonsLoading disables both radios while it holds.
     */
    public boolean loading = false;

    /**
     * Set when the confirm dialog for a missing address appears. reportSwipeExperience then adds a
     * note to its message.
     */
    public boolean confirmShown = false;

    /**
     * Created on the first duplicate pick and reused for later ones.
     */
    public HwDialogInterface addressExistDialog;

    public HwDialogInterface confirmDialog;

    /**
     * Analytics scene created in readLaunchParams with its start time set. reportSwipeExperience
     * sends its detail event through it.
     */
    public HianalyticsSceneInfo sceneInfo = null;

    /**
     * Entry code from the launch data. Value 14 makes closeCard open the settings screen instead
     * of the card screens.
     */
    public int enterance = 0;

    /**
     * Cached value of SP_KEY_OPEN_USE, read in refreshAddressState. False forces the other-use
     * mode even when the fence field is enabled.
     */
    public boolean openUseEnabled = true;

    @Override
    public void onStatusChanged(String param1) {

    }

    @Override
    public void updateCardInfo(String param1, String param2, String param3, String param4, String param5) {

    }

    /**
     * Handles leaving the screen. The stored choice is removed first. If the door radio is checked
     * but the first POI field is empty or "[]", the confirm dialog opens and the screen stays.
     * Otherwise entry 14 opens settings; the Constants open flag just finishes; coming from the
     * add/edit view opens the card list; and flag 1 also opens the card detail. A null activity or
     * view id returns early without finishing.
     */
    @Override
    public void closeCard() {
        LogC.info(TAG, "doGoBack: start, isDoorMode: " + openDoorRadio.isChecked() + ", fromFlag: " + fromFlag);
        UserCenterPreferences.getInstance(activity).remove("sp_key_for_open_use");
        String poi = WhiteCardUtils.getCommonFieldValueByPassType(cardInfo.getPassTypeId(), cardInfo.getIssuerId(), "accessCardPOI");
        // Only the first field, accessCardPOI, is checked. "[]" is the value savePassData writes
        // to an unused slot.
        if (openDoorRadio.isChecked() && (TextUtils.isEmpty(poi) || TextUtils.equals(poi, "[]"))) {
            showAddressConfirmDialog();
            return;
        } else {
            if (enterance == 14) {
                Intent intent = new Intent();
                intent.setAction("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
                intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("card_group", 4);
                intent.addFlags(603979776);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            } else {
                if (activity == null) {
                    LogC.debug(TAG, "doGoAddFirst : mActivity is null", false);
                    return;
                } else if (activity.checkVirtualViewId == null) {
                    LogC.debug(TAG, "doGoAddFirst : mActivity.mViewId is null", false);
                    return;
                } else {
                    if (Constants.getOpenFlag()) {
                        LogC.debug(TAG, "finish isFromOOBE", false);
                        activity.finish();
                        return;
                    } else {
                        LogC.debug(TAG, "doGoAddFirst : mViewId = " + activity.checkVirtualViewId, false);
                        if (activity.checkVirtualViewId.equals("view_id_add_edit_access_card")) {
                            SafeIntent safeIntent = new SafeIntent(new Intent());
                            safeIntent.setClassName(activity, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
                            safeIntent.setPackage(activity.getPackageName());
                            safeIntent.putExtra("flag", 0);
                            safeIntent.putExtra("dispalyInfo", "cardList");
                            safeIntent.addFlags(603979776);
                            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
                        }
                        // The card list and the detail screen are both started before this
                        // activity finishes below.
                        if (fromFlag == 1) {
                            gotoDetail();
                        }
                    }
                }
            }
            activity.finish();
        }
        LogC.info(TAG, "doGoAddFirst: end---");
    }

    @Override
    public void onResultReceived(String param1, boolean param2) {

    }

    @Override
    public void onNfcTagDiscovered(Tag param1) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onErrorCode(int param1) {

    }

    @Override
    public void onInitData() {
        //do nothing
    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.improve_swipe_experience, container, false);
        // finish() only schedules the activity to end, so initViews and refreshAddressState still
        // run and the view is still returned.
        if (!readLaunchParams()) {
            LogC.info(TAG, "onCreate: finish---");
            activity.finish();
        }
        initViews();
        refreshAddressState();
        return rootView;
    }

    /**
     * Reads fromFlag, AID and the entry code. It returns false on a blank AID or when no TA card
     * matches it. For flags 22 and 23 it marks the face tip as clicked for this AID and refreshes
     * the pass notification data. It then starts the analytics scene, which needs cardInfo to be
     * set.
     */
    private boolean readLaunchParams() {
        SafeIntent intent = new SafeIntent(activity.getIntent());
        fromFlag = intent.getIntExtra("fromFlag", -1);
        // The activity's switchBundle is used only when the intent carries no fromFlag. With no
        // bundle either, fromFlag stays -1 and the AID and entry code still come from the intent.
        if (fromFlag == -1 && activity.switchBundle != null) {
            fromFlag = activity.switchBundle.getInt("fromFlag", -1);
            aid = activity.switchBundle.getString("AID");
            enterance = activity.switchBundle.getInt("key_enterance", 0);
        } else {
            aid = intent.getStringExtra("AID");
            enterance = intent.getIntExtra("key_enterance", 0);
        }
        LogC.info(TAG, "onStart: aid = " + aid + ", fromFlag = " + fromFlag);
        if (StringUtil.isBlank(aid, true)) {
            LogC.error(TAG, "params is illegal.", false);
            return false;
        }

        cardInfo = WalletTaManager.getOrInitInstance(activity).getCardByAid(aid);
        if (cardInfo == null) {
            LogC.error(TAG, "Get TA by aid[" + aid + "] failed.", false);
            return false;
        }
        if (fromFlag == 22 || fromFlag == 23) {
            UserCenterPreferences.getInstance(activity).putBoolean("click_improve_swipe_face_tip_" + aid, true);
            PassQueryManager.getInstance().updateNotifyData(activity, cardInfo.getPassTypeId());
        }
        sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_0439001", String.valueOf(cardInfo.getCardType()), 10);
        AccessHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setPassTypeId(cardInfo.getPassTypeId());
        return true;
    }

    /**
     * Binds the views, wires the listeners, builds the tip text with a trailing clickable info
     * icon, applies Uyghur spacing, shows the title and clears the loading state. It must run
     * after rootView is inflated and before refreshAddressState, which uses these views.
     */
    public final void initViews() {
        setAddressButton = rootView.findViewById(R.id.btn_set_address);
        goToNextButton = rootView.findViewById(R.id.btn_go_to_next);
        openDoorRadio = rootView.findViewById(R.id.rb_open_door);
        otherRadio = rootView.findViewById(R.id.rb_other);
        swipeLocationContainer = rootView.findViewById(R.id.ll_swipe_location);
        otherHintLayout = rootView.findViewById(R.id.ll_other_hint);
        addressListLayout = rootView.findViewById(R.id.access_address_list_layout);
        headerLayout = rootView.findViewById(R.id.ll_header);
        addImage = rootView.findViewById(R.id.im_add);
        swipeLocationLayout = rootView.findViewById(R.id.swipe_location_layout);
        swipeLocationCard = rootView.findViewById(R.id.swipe_location);
        addLocationText = rootView.findViewById(R.id.add_location_text);
        addLocationText.setText(String.format(Locale.ROOT, getResources().getString(
            R.string.access_improve_swipe_experience_add), MAX_ADDRESS_COUNT));
        TextView textOther = rootView.findViewById(R.id.tv_other);
        textOther.setText(ResourceUtil.getStringId(activity, "hw_life_type_other"));

        int screenWidth = UiUtil.getScreenWidth(activity);
        int buttonDivide = 2;
        if (UiUtil.getScreenStatus(activity) == 1) {
            buttonDivide = 3;
        }
        // The minimum button width is half the screen width, or a third when getScreenStatus
        // returns 1. Example: 1080px gives 540, or 360.
        int buttonWidth = screenWidth / buttonDivide;
        setAddressButton.setMinWidth(buttonWidth);
        goToNextButton.setMinWidth(buttonWidth);
        // The opening flow reads "next step" and every other entry reads "finish", matching the
        // dialog text in showAddressConfirmDialog.
        goToNextButton.setText(fromFlag == 1 ? R.string.ac_match_next_step : R.string.finish_add);
        goToNextButton.setContentDescription(fromFlag == 1 ? getResources().getString(R.string.ac_match_next_step) :
                getResources().getString(R.string.finish_add));
        openDoorRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onOpenDoorChecked(buttonView, isChecked));
        otherRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onOtherChecked(buttonView, isChecked));
        setAddressButton.setOnClickListener(view -> onSetAddressClick(view));
        goToNextButton.setOnClickListener(view -> onNextClick(view));
        swipeLocationCard.setOnClickListener(view -> onSwipeLocationClick(view));

        locationTipText = rootView.findViewById(R.id.swipe_location_tip);
        String tip = activity.getResources().getString(R.string.access_improve_swipe_experience_location_tip);
        // A trailing space is appended so that the icon span can cover that single character at
        // index tip.length().
        SpannableString sp = new SpannableString(tip + " ");

        infoTipDrawable = getResources().getDrawable(R.drawable.info_tip);
        // Dark theme tints the icon white here. onConfigurationChanged later tints it white or
        // black to match the current theme.
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            infoTipDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        // The icon is a 15dp square. An ImageSpan sizes itself from the drawable's bounds, so they
        // must be set before the span is built.
        infoTipDrawable.setBounds(0, 0,
                UiUtil.convertDpToPx(activity, 15.0F), UiUtil.convertDpToPx(activity, 15.0F));
        ImageSpan imageSpan = new ImageSpan(infoTipDrawable, ImageSpan.ALIGN_CENTER);
        // Both the image span and the click span cover only the appended character, so only the
        // icon reacts to taps.
        sp.setSpan(imageSpan, tip.length(), tip.length() + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            @HAInstrumented
            public void onClick(View widget) {
                showTipPopWindow(widget);
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline that ClickableSpan would draw under the icon.
                ds.setUnderlineText(false);
            }
        };
        // With a screen reader on, the whole text view gets a click listener that opens the same
        // popup. Otherwise the view itself is not clickable and only the span reacts.
        if (TalkBackUtils.isScreenReaderEnabled(activity.getApplicationContext())) {
            locationTipText.setClickable(true);
            locationTipText.setOnClickListener(view -> onLocationTipClick(view));
        } else {
            locationTipText.setClickable(false);
        }

        sp.setSpan(clickableSpan, tip.length(), tip.length() + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan taps are delivered only when LinkMovementMethod is set on the TextView.
        locationTipText.setMovementMethod(LinkMovementMethod.getInstance());
        locationTipText.setText(sp);
        // The description is the plain tip text, so a screen reader does not read the placeholder
        // character that carries the icon.
        locationTipText.setContentDescription(
            activity.getResources().getString(R.string.access_improve_swipe_experience_location_tip));
        // Joins the add text and the limit hint so that a screen reader announces both on the
        // location card.
        String tempContent = String.format(Locale.ROOT, getResources().getString(R.string.access_improve_swipe_experience_add),
            MAX_ADDRESS_COUNT) + activity.getResources().getString(R.string.access_improve_swipe_address_max_tip);
        swipeLocationCard.setContentDescription(tempContent);

        // For the Uyghur language, card margins, title paddings and the add icon margins are set
        // explicitly.
        if ("ug".equals(activity.getResources().getConfiguration().locale.getLanguage())) {
            HwAdvancedCardView cardTypeView = rootView.findViewById(R.id.card_type);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int padding_top = activity.getResources().getDimensionPixelSize(R.dimen.buscard_item_padding_top);
            int margin12dp = activity.getResources().getDimensionPixelSize(R.dimen.common_margin_12dp);
            int margin16dp = activity.getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
            int margin20dp = activity.getResources().getDimensionPixelSize(R.dimen.common_margin_20dp);
            int margin999dp = activity.getResources().getDimensionPixelSize(R.dimen.nfc_card_text_margin_common);

            linearLayoutParams.setMargins(0, padding_top, 0, margin20dp);
            cardTypeView.setLayoutParams(linearLayoutParams);
            swipeLocationCard.setLayoutParams(linearLayoutParams);

            linearLayoutParams.setMargins(0, padding_top, 0, margin999dp);
            TextView stringQuickDoorName = rootView.findViewById(R.id.door_key_title);
            stringQuickDoorName.setPadding(0, 0, margin16dp, 0);
            textOther.setPadding(0, 0, margin16dp, 0);
            LinearLayout.LayoutParams addImageLayoutParams = (LinearLayout.LayoutParams) addImage.getLayoutParams();
            addImageLayoutParams.setMargins(margin12dp, margin12dp, 0, margin12dp);
            addImage.setLayoutParams(addImageLayoutParams);
        }

        // Sets the activity header title for this screen.
        activity.showHead(R.string.access_improve_swipe_experience_title);

        //设置初始loading值
        setLoading(false);
        //记录已显示的Fragment
        activity.setCurrentFragment(this);
    }

    /**
     * Records the visit time for this AID, then chooses the mode. Unless the fence field is
     * VALUE_DISABLED or the stored open-use flag is false, it reloads addressList from the POI
     * fields and updates the add and next controls. Otherwise it selects the other radio and hides
     * the add button.
     */
    private void refreshAddressState() {
        UserCenterPreferences.getInstance(activity.getApplicationContext()).putLong("visit_access_card_usage_time_" + aid, System.currentTimeMillis());
        TACardInfo ic = WalletTaManager.getOrInitInstance(activity.getApplicationContext()).getCardByAid(aid);
        if (ic == null) {
            LogC.error(TAG, "initState: getCardInfoByAid is null", false);
            return;
        }
        String fenceEnable = WhiteCardUtils.getCommonFieldValueByPassType(ic.getPassTypeId(), ic.getIssuerId(), KEY_FENCE_ENABLE);
        openUseEnabled = UserCenterPreferences.getInstance(activity).getBoolean(SP_KEY_OPEN_USE, true);
        if (!TextUtils.equals(VALUE_DISABLED, fenceEnable) && openUseEnabled) {
            // The list is cleared first, so calling this again does not duplicate entries.
            addressList.clear();
            for (int index = 0; index < MAX_ADDRESS_COUNT; ++index) {
                // The keys run accessCardPOI, accessCardPOI1 and so on up to accessCardPOI4.
                String key = index == 0 ? KEY_POI : KEY_POI + index;
                String addrList = WhiteCardUtils.getCommonFieldValueByPassType(ic.getPassTypeId(), ic.getIssuerId(), key);
                // On the opening flow an empty first slot falls back to the card's Address field
                // wrapped as a one-element JSON array. An empty or null Address turns into "[]" or
                // "[null]", which the checks below skip.
                if (TextUtils.isEmpty(addrList) && index == 0 && fromFlag == 1) {
                    addrList = "[" + WhiteCardUtils.getCommonFieldValueByPassType(ic.getPassTypeId(), ic.getIssuerId(), "Address") + "]";
                }
                if (!TextUtils.isEmpty(addrList)) {
                    Type type = new TypeToken<ArrayList<Address>>(){}.getType();
                    List<Address> addresses = GsonUtil.a().fromJson(addrList, type);
                    // Skips a slot whose array is empty, whose first element is null, or whose
                    // first community name is "Common". Otherwise only the first element is kept.
                    if (addresses == null || addresses.isEmpty() || addresses.get(0) == null
                        || TextUtils.equals(addresses.get(0).getCommunityName(), "Common")) {
                        continue;
                    }
                    Address address = addresses.get(0);
                    // A missing location falls back to the lat/lon point value, so later saves
                    // carry a location.
                    address.setLocation(TextUtils.isEmpty(address.getLocation()) ? address.getLatLonPoint() : address.getLocation());
                    addressList.add(address);
                }
            }
            // At MAX_ADDRESS_COUNT addresses the add area is dimmed to half opacity. Below that it
            // stays fully opaque.
            swipeLocationLayout.setAlpha(addressList.size() < MAX_ADDRESS_COUNT ? 1f : 0.5f);
            refreshAddressList();
            goToNextButton.setVisibility(addressList.size() > 0 ? View.VISIBLE : View.GONE);
            setAddressButton.setVisibility(addressList.size() < MAX_ADDRESS_COUNT ? View.VISIBLE : View.GONE);
            // A single row hides its delete icon, so the last address cannot be removed from the
            // list view.
            if (addressListLayout.getChildCount() == 1) {
                addressListLayout.getChildAt(0).findViewById(R.id.im_delete_address).setVisibility(View.GONE);
            }
        } else {
            // Other-use mode: next stays available without any address, and the add button is
            // hidden.
            otherRadio.setChecked(true);
            otherHintLayout.setVisibility(View.VISIBLE);
            goToNextButton.setVisibility(View.VISIBLE);
            setAddressButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation when door mode is chosen but nothing is saved. With an empty list the
     * positive button opens the address picker. With addresses it saves as the next button does
     * and dismisses. The negative button leaves, opening the card detail first on the opening
     * flow.
     */
    private void showAddressConfirmDialog() {
        confirmShown = true;
        confirmDialog = WidgetBuilder.createDialog(activity);
        confirmDialog.setMessage(R.string.access_improve_swipe_confirm);
        String confirmStr;
        if (ListUtils.isEmpty(addressList)) {
            confirmStr = getString(com.huawei.base.R.string.go_settings);
        } else {
            confirmStr = getString(fromFlag == 1 ? R.string.ac_match_next_step : R.string.finish_add);
        }
        confirmDialog.setPositiveButton(confirmStr,
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dia, int which) {
                    if (ListUtils.isEmpty(addressList)) {
                        launchAddressPicker();
                    } else {
                        // finish is true for every entry except the opening flow, which goes on to
                        // face setup. This matches onNextClick.
                        requestAddress(fromFlag != 1);
                        confirmDialog.dismiss();
                    }
                    ViewClickInstrumentation.clickOnDialog(dia, which);
                }
            });
        confirmDialog.setNegativeButton(
            ResourceUtil.getStringId(activity,
                "huaweicard_repay_auto_setting_btn_open_later"),
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dia, int which) {
                    if (fromFlag == 1) {
                        gotoDetail();
                    }
                    activity.finish();
                    ViewClickInstrumentation.clickOnDialog(dia, which);
                }
            });
        confirmDialog.show();
    }

    /**
     * Shows the info popup next to the tip text. The first call builds the popup, shows it
     * off-screen, and on the next frame records its size, hides it and shows it in place. Later
     * calls reuse the measured popup and only reposition it.
     */
    private void showTipPopWindow(final View viewParam) {
        LogC.debug(TAG, "[AccessCard] showTipPopWindow", false);
        // A popup that is already visible is closed so it can be shown again at the current
        // position.
        if (tipPopup != null && tipPopup.isShowing()) {
            LogC.debug(TAG, "[AccessCard] showTipPopWindow dismiss", false);
            tipPopup.dismiss();
        }
        if (tipPopup != null) {
            positionTipPopup(viewParam);
            return;
        }

        // init popup window
        tipPopupContent = LayoutInflater.from(activity).inflate(R.layout.ac_pop_info, null);
        // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
        tipPopup = new PopupWindow(tipPopupContent, -1, -2);

        tipPopup.setFocusable(true);
        // dismiss when clicking outside
        tipPopup.setOutsideTouchable(true);
        // measure(0, 0) passes UNSPECIFIED specs, so the content takes its natural size.
        tipPopupContent.measure(0, 0);
        tipPopup.update();
        // With clipping off, the off-screen coordinates below are not pulled back onto the screen.
        tipPopup.setClippingEnabled(false);
        // show off screen first so the popup size can be measured
        tipPopup.showAtLocation(viewParam, 0, -5000, -5000);

        tipTriangle = tipPopupContent.findViewById(R.id.ac_tv_tip_triangle);
        tipTriangleUp = tipPopupContent.findViewById(R.id.ac_tv_tip_triangle_up);

        // In elder mode the enlarged text is capped at 3 lines (extreme mode) or 5 lines and made
        // scrollable so it stays inside the popup.
        if (ElderModeUtil.isElderModeActive()) {
            AlignTextView alignTextView = tipPopupContent.findViewById(R.id.ac_tv_info_tip);
            int maxLine = ElderModeUtil.isExtremeElderMode() ? 3 : 5;
            alignTextView.setMaxLines(maxLine);
            alignTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // Posted so that the size is read after the off-screen layout pass has finished.
        tipPopupContent.post(new Runnable() {
            @Override
            public void run() {
                popupWidth = tipPopup.getWidth();
                popupHeight = tipPopup.getContentView().getHeight();
                tipPopup.dismiss();
                positionTipPopup(viewParam);
            }
        });
    }

    /**
     * After layout, points the arrow at the icon. The x position at the end of the text gives the
     * icon position, the lower-screen test picks which arrow shows, and a margin places it.
     * Example at 3x density with left 600px: the LTR leftMargin is 600 - 51 = 549. For RTL on a
     * 1080px screen the rightMargin is 1080 - 147 - 600 = 333.
     */
    public void alignTipArrow() {
        locationTipText.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = locationTipText.getLayout();
                // The layout is null until the text has been laid out. The arrows then keep their
                // earlier state.
                if (layout == null) {
                    return;
                }
                float left = layout.getPrimaryHorizontal(locationTipText.getText().length());
                int[] location = new int[2];
                locationTipText.getLocationOnScreen(location);
                tipTriangleUp.setVisibility(View.GONE);
                tipTriangle.setVisibility(View.GONE);
                View toShowTipTriangle = isLocationInLowerScreen() ? tipTriangle : tipTriangleUp;
                toShowTipTriangle.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toShowTipTriangle.getLayoutParams();
                int triangleHalfWidth = UiUtil.convertDpToPx(activity, 17.0F);
                if (RtlUtil.isRtlLanguage()) {
                    lp.rightMargin = ScreenUtil.getScreenWidth(activity) - UiUtil.convertDpToPx(activity, 49.0F)
                        - (int)left;
                } else {
                    lp.leftMargin = (int)left - triangleHalfWidth;
                }
                toShowTipTriangle.setLayoutParams(lp);
            }
        });
    }

    /**
     * True when the tip text's window y minus the scroll offset is at least the popup height,
     * meaning the popup fits above the text. Example: y 900, scroll 200 and popup 500 give 700 ≥
     * 500, so the popup goes above. With popupHeight still 0, any non-negative position returns
     * true.
     */
    public final boolean isLocationInLowerScreen() {
        HwScrollView scrollView = rootView.findViewById(R.id.improve_scroll_view);
        int[] location = new int[2];
        locationTipText.getLocationInWindow(location);
        return (location[1] - scrollView.getScrollY()) >= popupHeight;
    }

    /**
     * showAsDropDown anchors below the view. Placing the popup above therefore moves it up by its
     * height plus 30dp, while below it moves up only 10dp. Example at 3x density with height 500:
     * -590 or -30.
     */
    public final int getPopupYOffset() {
        if (isLocationInLowerScreen()) {
            return -popupHeight - UiUtil.convertDpToPx(activity, 30.0F);
        }
        return -UiUtil.convertDpToPx(activity, 10.0F);
    }

    /**
     * Arrow placement is posted first. LTR shifts the popup left by its full width. RTL passes no
     * x shift and gravity 0.
     */
    private void positionTipPopup(View view) {
        alignTipArrow();
        if (RtlUtil.isRtlLanguage()) {
            tipPopup.showAsDropDown(view, 0, getPopupYOffset(), 0);
        } else {
            tipPopup.showAsDropDown(view, -popupWidth, getPopupYOffset());
        }
    }

    /**
     * Builds a readable result message and sends it to two analytics calls. This happens only when
     * the card info string has at least two "|"-separated parts, and the first part is masked
     * before use. Door mode with an empty list is reported as "Used for other". Example: door
     * mode, two addresses, flag 1, no dialog gives "Used for open door with location(2), from open
     * card".
     */
    public final void reportSwipeExperience(Context ctx, TACardInfo card, boolean isDoorMode, boolean isNoAddress) {
        String result = isDoorMode && !ListUtils.isEmpty(addressList)
            ? (isNoAddress ? "Used for open door" :
                "Used for open door with location(" + addressList.size() + ")") : "Used for other";
        String confirm = confirmShown ? ", with confirm dialog" : "";
        String message = result + ", from " + FROM_FLAG_NAMES.get(fromFlag) + confirm;
        PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(activity, card.getPassTypeId(), card.getIssuerId());
        if (passDBInfo != null) {
            message += ", serialNumber is " + passDBInfo.getSerialNumber();
        }
        LogC.debug(TAG, "report: " + message, false);
        String cardInfo = card.getCardInfoString();
        // Nothing is reported when the card info string is empty or contains no "|".
        if (!TextUtils.isEmpty(cardInfo) && cardInfo.split("\\|").length > 1) {
            String ta = cardInfo.split("\\|")[0];
            String type = String.valueOf(card.getCardType());
            AccessNfcHianalyticsUtil.reportSuperCardState(ctx, type,
                card.getPassTypeId(), "0",
                message, "access_card_improve_swipe_experience");
            String errDesc = AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3033") + ". uid|atqa="
                    + AccessCardUtils.maskMiddleChars(ta) + ". " + message;
            AccessHianalyticsUtil.reportEventWithDetail(sceneInfo, "Wallet_04390010",
                3033, "3033",
                errDesc, "0", AccessCardUtils.maskMiddleChars(ta));
        }
    }


    /**
     * Recomputes the button minimum widths as initViews does and re-tints the icon for the current
     * theme. An open popup is rebuilt so it is measured again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenWidth = UiUtil.getScreenWidth(activity);
        int buttonDivide = 2;
        if (UiUtil.getScreenStatus(activity) == 1) {
            buttonDivide = 3;
        }
        int buttonWidth = screenWidth / buttonDivide;
        setAddressButton.setMinWidth(buttonWidth);
        goToNextButton.setMinWidth(buttonWidth);
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(activity);
        if (infoTipDrawable != null) {
            infoTipDrawable.setColorFilter(isDarkTheme ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            // Setting the popup to null makes showTipPopWindow build and measure a new one instead
            // of reusing the old size.
            tipPopup = null;
            showTipPopWindow(locationTipText);
        }
    }

    public final void refreshAddressList() {
        LogC.info(TAG, "addressList size: " + addressList.size());
        // An empty list leaves the existing rows untouched. Callers that need the rows cleared
        // must do it themselves.
        if (addressList.isEmpty()) {
            return;
        }
        UIUtil.runOnUiThread(this::populateAddressList);
    }

    /**
     * Opens the address chooser with request code 1008, which onActivityResult handles. It does
     * nothing while a save is running. For an edit the caller sets editIndex before calling.
     */
    public final void launchAddressPicker() {
        if (loading) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, ChooseAccessCardAddressActivity.class);
        safeIntent.setPackage(activity.getPackageName());
        safeIntent.putExtra("auto_entrance_type", "ImproveSwipeExperienceActivity");
        safeIntent.putExtra("cardInfo", new AccessCardInfo());
        safeIntent.putExtra("mAccessCardRequestId", 0L);
        safeIntent.putExtra("searchSrc", "");
        safeIntent.putExtra("cityName", "");
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, 1008);
    }

    /**
     * Rebuilds one row per address in list order and shows next. Each row's listeners hold that
     * row's Address object, not its position, so deletes and edits still hit the right entry after
     * earlier rows are removed.
     */
    public final void populateAddressList() {
        goToNextButton.setVisibility(View.VISIBLE);
        addressListLayout.removeAllViewsInLayout();
        addressListLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < addressList.size(); ++i) {
            Address address = addressList.get(i);
            //创建控件
            View e = LayoutInflater.from(activity).inflate(R.layout.ac_improve_swipe_experience_address_view, null);
            final TextView addressTitle = e.findViewById(R.id.tv_swipe_address);
            final TextView addressContent = e.findViewById(R.id.tv_swipe_address_detail);
            addressTitle.setText(address.getCommunityName());
            addressContent.setText(address.getAddress());
            ImageView removeIcon = e.findViewById(R.id.im_delete_address);
            // A lone address gets no delete icon.
            removeIcon.setVisibility(addressList.size() == 1 ? View.GONE : View.VISIBLE);
            addressListLayout.addView(e);
            addressListLayout.requestLayout();

            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // Taps during a save are only recorded for analytics. No dialog opens.
                    if (loading) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }

                    HwDialogInterface dlg = WidgetBuilder.createDialog(activity);
                    dlg.setMessage(R.string.access_improve_swipe_delete_confirm);
                    dlg.setPositiveButton(getString(R.string.ac_household_operation_delete),
                        new DialogInterface.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dia, int which) {
                            // Removes the row and the same Address object from the list, then
                            // recomputes the limit-based controls: the card is enabled and opaque
                            // below the limit, and add shows below the limit.
                            addressListLayout.removeViewInLayout(e);
                            addressList.remove(address);
                            swipeLocationCard.setEnabled(addressList.size() < MAX_ADDRESS_COUNT);
                            swipeLocationCard.setClickable(addressList.size() < MAX_ADDRESS_COUNT);
                            swipeLocationLayout.setAlpha(addressList.size() < MAX_ADDRESS_COUNT ? 1f : 0.5f);
                            setAddressButton.setVisibility(addressList.size() < MAX_ADDRESS_COUNT? View.VISIBLE : View.GONE);
                            goToNextButton.setVisibility(addressList.size() > 0 ? View.VISIBLE : View.GONE);
                            // If one row is left, its delete icon is hidden. Otherwise the first
                            // row's delete icon is shown again.
                            if (addressListLayout.getChildCount() > 0) {
                                addressListLayout.getChildAt(0)
                                    .findViewById(R.id.im_delete_address)
                                    .setVisibility(addressList.size() == 1 ? View.GONE : View.VISIBLE);
                            }

                            addressListLayout.requestLayout();
                            ViewClickInstrumentation.clickOnDialog(dia, which);
                        }
                    });

                    dlg.setNegativeButton(getString(R.string.access_finger_print_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            @HAInstrumented
                            public void onClick(DialogInterface dia, int which) {
                                ViewClickInstrumentation.clickOnDialog(dia, which);
                            }
                        });
                    dlg.show();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // The row's current index is looked up when edit is tapped. onActivityResult reads
            // editIndex to replace this entry instead of adding a new one.
            e.findViewById(R.id.im_edit_address).setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    editIndex = addressList.indexOf(address);
                    launchAddressPicker();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });

            ImageView editIcon = e.findViewById(R.id.im_edit_address);
            // In dark theme both row icons are tinted white to stay visible.
            if (BaseActionBarUtil.isDarkTheme(activity)) {
                removeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                editIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Saves the current choice. Without a network it shows the settings dialog and stops.
     * Otherwise it sets loading and requests permissions. On success savePassData runs on a worker
     * thread. A successful save removes the stored choice, then either finishes (finish true) or
     * opens face setup on the UI thread. A failed permission or save clears loading, and a failed
     * save also shows a toast.
     */
    public final void requestAddress(boolean finish) {
        LogC.info(TAG, "onClick: setAddressButton");

        if (!Util.isNetworkAvailable(activity)) {
            LogC.info(TAG, "onClick: network is not available");
            AccessCardUtils.showNetworkSettingDialog(activity);
            return;
        }
        setLoading(true);

        PermissionsManager.PermissionsResultsCallbackEx permission
            = new PermissionsManager.PermissionsResultsCallbackEx() {

            @Override
            public void onRequestPermissionsSucess() {
                // The save runs on a pool thread, and the UI follow-up is posted back through
                // runOnUiThread.
                ThreadPoolFactory.executeByType(10010, "ImproveSwipeExperienceActivity", "savePassData", () -> onPassDataSaved(finish));
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.debug(TAG, "requestStoragePermissions fail", false);
                setLoading(false);
            }

            public final void onPassDataSaved(boolean finish) {
                if (!savePassData()) {
                    LogC.info(TAG, "onClick: setAddressButton failed");
                    ToastManager.showToast(activity, R.string.ac_net_failed);
                    setLoading(false);
                    return;
                }

                // After a successful save the stored radio choice is dropped, so
                // refreshAddressState later defaults to true.
                UserCenterPreferences.getInstance(activity).remove(SP_KEY_OPEN_USE);
                if (finish) {
                    activity.finish();
                } else {
                    UIUtil.runOnUiThread(() -> onPermissionsAllowed());
                }
                if (IntelligentSwitchCardUtil.isSwitchOn(activity.getApplicationContext())) {
                    IntelligentSwitchCardUtil.setCanBeAutoActivateAids(activity.getApplicationContext(), 0);
                }
            }

            public final void onPermissionsAllowed() {
                openSwipeFaceSetup();
            }
        };
        PermissionsManager.getInstance().requestPermissions(permission, null);
    }

    /**
     * Switches the host activity to fragment type 3 with the same AID and fromFlag 22, the value
     * FROM_FLAG_NAMES labels "swipe card face". The fragment type, bundle and screen flag are set
     * on the activity before the switch call.
     */
    public final void openSwipeFaceSetup() {
        Router.getInstance(activity)
                .initModule("accessCard");

        Bundle bundle = new Bundle();
        bundle.putString("AID", aid);
        bundle.putInt("fromFlag", 22);
        activity.fragmentType = 3;
        activity.switchBundle = bundle;
        activity.cardScreenChanged = false;
        activity.switchAccessCardFragment(bundle, 3);
    }

    /**
     * Writes the fence flag and, in door mode, all five POI fields into the card's pass data, then
     * pushes the update. The super_accesscard issuer goes through updateInstanceByInfo. Other
     * issuers go through the claim operator, where a non-empty serial counts as success, plus an
     * HMOS card update. Success triggers reportSwipeExperience. Other mode leaves the POI fields
     * unchanged.
     */
    public final boolean savePassData() {
        TACardInfo ic = WalletTaManager.getOrInitInstance(activity.getApplicationContext()).getCardByAid(aid);
        if (ic == null) {
            LogC.error(TAG, "savePassData: getCardInfoByAid is null", false);
            return false;
        }
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(ic.getPassTypeId(), ic.getIssuerId());
        PassDataFieldInfo fenceInfo = new PassDataFieldInfo(
                KEY_FENCE_ENABLE, KEY_FENCE_ENABLE, openDoorRadio.isChecked() ? VALUE_ENABLED : VALUE_DISABLED);
        WhiteCardUtils.putCommonField(passDataInfo, fenceInfo);
        if (openDoorRadio.isChecked()) {
            for (int index = 0; index < MAX_ADDRESS_COUNT; ++index) {
                String key = index == 0 ? KEY_POI : KEY_POI + index;
                // Each slot gets a one-element JSON array, the shape refreshAddressState parses.
                // Unused slots get "[]" so that removed addresses are cleared. Example with two
                // addresses: accessCardPOI and accessCardPOI1 are filled, and accessCardPOI2 to
                // accessCardPOI4 become "[]".
                String value = index < addressList.size() ? "[" + GsonUtil.a().toJson(addressList.get(index)) + "]" : "[]";
                PassDataFieldInfo addressInfo = new PassDataFieldInfo(key, key, value);
                WhiteCardUtils.putCommonField(passDataInfo, addressInfo);
            }
        }
        boolean isUpdated;
        if (TextUtils.equals(ic.getIssuerId(), "super_accesscard")) {
            isUpdated = AccessCardUtils.updateInstanceByInfo(passDataInfo, false);
        } else {
            String serialNum= new ClaimWhiteCardOperator(activity.getApplicationContext(), null).updatePassInfo(passDataInfo);
            isUpdated =  !TextUtils.isEmpty(serialNum);
            AccessCardUtils.updateHmosCard(passDataInfo, ic.getPassTypeId(), ic.getIssuerId());
        }

        if (isUpdated) {
            reportSwipeExperience(activity, ic, openDoorRadio.isChecked(), addressList.isEmpty());
        }
        return isUpdated;
    }


    /**
     * Keeps the radios exclusive by setting the other one, shows the location area, and hides next
     * until an address exists. INVISIBLE keeps the hidden views' space in the layout.
     */
    @HAInstrumented
    public final void onOpenDoorChecked(CompoundButton buttonView, boolean isOpenDoorChecked) {
        swipeLocationContainer.setVisibility(isOpenDoorChecked ? View.VISIBLE : View.INVISIBLE);
        // This call fires onOtherChecked, which writes false to SP_KEY_OPEN_USE. The write on the
        // next line runs after it, so true is the value that remains.
        otherRadio.setChecked(!isOpenDoorChecked);
        UserCenterPreferences.getInstance(activity).putBoolean(SP_KEY_OPEN_USE, true);
        otherHintLayout.setVisibility(isOpenDoorChecked ? View.INVISIBLE : View.VISIBLE);
        setAddressButton.setVisibility(isOpenDoorChecked && addressList.size() < MAX_ADDRESS_COUNT ? View.VISIBLE : View.GONE);
        goToNextButton.setVisibility(isOpenDoorChecked && addressList.size() <= 0 ? View.GONE : View.VISIBLE);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Mirror of onOpenDoorChecked. Setting the door radio first fires that handler, which writes
     * true, and the write below then leaves false stored.
     */
    @HAInstrumented
    public final void onOtherChecked(CompoundButton buttonView, boolean isOtherChecked) {
        openDoorRadio.setChecked(!isOtherChecked);
        UserCenterPreferences.getInstance(activity).putBoolean(SP_KEY_OPEN_USE, false);
        otherHintLayout.setVisibility(isOtherChecked ? View.VISIBLE : View.INVISIBLE);
        // Add is shown only in door mode below the limit. Next is hidden only in door mode with no
        // addresses.
        setAddressButton.setVisibility(isOtherChecked || addressList.size() >= MAX_ADDRESS_COUNT
            ? View.GONE : View.VISIBLE);
        goToNextButton.setVisibility(!isOtherChecked && addressList.size() <= 0 ? View.GONE : View.VISIBLE);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @HAInstrumented
    public final void onSetAddressClick(View view) {

        // Below the limit this opens the picker to add a new entry. editIndex is left unchanged.
        if (addressList.size() < MAX_ADDRESS_COUNT) {
            launchAddressPicker();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSwipeLocationClick(View view) {
        LogC.info(TAG, "onClick: swipeLocationView");

        // Tapping the location card follows the same limit rule as the add button.
        if (addressList.size() < MAX_ADDRESS_COUNT) {
            launchAddressPicker();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNextClick(View view) {
        LogC.info(TAG, "onClick: nextButton");

        // The opening flow continues to face setup. Any other entry saves and finishes.
        requestAddress(fromFlag != 1);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onLocationTipClick(View view) {
        showTipPopWindow(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handles the picker result for request 1008. A new address goes to the front of the list, or
     * it replaces the row chosen for editing; an edit index past the end drops the result. The
     * limit-based controls are then refreshed and the rows rebuilt. Example: [A, B] with editIndex
     * 1 and result C gives [A, C]; with editIndex -1 it gives [C, A, B].
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG, "onActivityResult requestCode " + requestCode + " , resultCode " + resultCode, false);
        if (requestCode == 1008 && data != null) {
            SafeIntent safeIntent = new SafeIntent(data);
            final Address address = safeIntent.getParcelableExtra("address");
            // A null result or a duplicate address changes no entry and ends any edit. A duplicate
            // also shows the "address exists" dialog.
            if (address == null || hasDuplicateAddress(address)) {
                editIndex = -1;
                return;
            }
            // Re-picking an identical address while editing counts as a duplicate above, so the
            // row stays as it was.
            if (editIndex >= 0) {
                if (addressList.size() > editIndex) {
                    addressList.set(editIndex, address);
                }
                editIndex = -1;
            } else {
                addressList.add(0, address);
            }
            swipeLocationCard.setEnabled(addressList.size() < MAX_ADDRESS_COUNT);
            swipeLocationCard.setClickable(addressList.size() < MAX_ADDRESS_COUNT);
            swipeLocationLayout.setAlpha(addressList.size() < MAX_ADDRESS_COUNT ? 1f : 0.5f);
            setAddressButton.setVisibility(addressList.size() < MAX_ADDRESS_COUNT ? View.VISIBLE : View.GONE);
            refreshAddressList();
        } else {
            LogC.debug(TAG, "other case,requestCode=" + requestCode, false);
        }
    }

    /**
     * Opens the card list screen with a CardBean built from this card's pass data and type. When
     * Constants.getOpenFlag() is set, it instead finishes AddKeyActivity and this activity.
     */
    public final void gotoDetail() {
        if (Constants.getOpenFlag()) {
            LogC.debug(TAG, "gotoDetail isFromOOBE", false);
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
            activity.finish();
        } else {
            SafeIntent intent = new SafeIntent(activity.getIntent());
            intent.setClassName(activity.getPackageName(), "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
            intent.putExtra("flag", 0);
            intent.putExtra("dispalyInfo", "cardList");

            CardBeanCon cardBean = new CardBean(-1);
            IPassManagerImpl passManager = new IPassManagerImpl();
            cardBean.setOrgData(passManager.findPassData(cardInfo.getPassTypeId(), cardInfo.getIssuerId()));
            cardBean.setCardType(cardInfo.getCardType());
            intent.putExtra("cardBean", cardBean);
            intent.addFlags(603979776);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }

    /**
     * Sets the flag right away so that guards on any thread see it, and posts the view changes to
     * the UI thread, because onPassDataSaved calls this from a worker thread.
     */
    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        UIUtil.runOnUiThread(() -> setButtonsLoading(isLoading));
    }

    public final void setButtonsLoading(boolean isLoading) {
        // Puts the next button into its waiting state, with the progress message, while loading.
        goToNextButton.setWaitingEnable(isLoading, ResourceUtil.getStringByName("CS_waiting_progress_message"));
        openDoorRadio.setEnabled(!isLoading);
        otherRadio.setEnabled(!isLoading);
    }

    /**
     * Two addresses match when both the community name and the address text are equal. The
     * location is not compared. A match shows the "address exists" dialog as a side effect.
     */
    public final boolean hasDuplicateAddress(Address address) {
        for (Address addressItem : addressList) {
            if (TextUtils.equals(addressItem.getCommunityName(), address.getCommunityName())
                && TextUtils.equals(addressItem.getAddress(), address.getAddress())) {
                LogC.debug(TAG, "address exist", false);
                showAddressExistDialog();
                return true;
            }
        }
        return false;
    }

    public final void showAddressExistDialog() {
        LogC.debug(TAG, "showAddressExistDialog: begin", false);
        // One dialog is created on first use and then reused, with its message and button set
        // again on each show.
        if (addressExistDialog == null) {
            addressExistDialog = WidgetBuilder.createDialog(getActivity());
        }
        addressExistDialog.setMessage(R.string.access_improve_swipe_address_exist);
        addressExistDialog.setPositiveButton(R.string.nfc_quick_fail_button_text, null);
        addressExistDialog.show();
    }



    /**
     * On a worker thread, if FetchPassTypeIdManager knows the card's pass type, looks up its pass
     * data and notifies PassQueryManager for the card's pass type group with a one-item list.
     */
    public final void updatePassDetail() {
        LogC.debug(TAG, "PassQuryManager updateNotifyData inter", false);
        ThreadPoolFactory.executeByType(10060, "ImproveSwipeExperienceFragment", "updateDetail", new WalletRunnable() {
            @Override
            public void run() {
                FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(activity);
                if (fetchPassTypeIdManager.getPassTypeIdInfo(cardInfo.getPassTypeId()) != null) {
                    List<IPassData> enablePassDatas = new ArrayList<>();
                    IPassManagerImpl passManagerImpl = new IPassManagerImpl();
                    IPassData iPassData = passManagerImpl.findPassData(cardInfo.getPassTypeId(), cardInfo.getIssuerId());
                    enablePassDatas.add(iPassData);
                    PassQueryManager.getInstance().notifyData(cardInfo.getPassTypeGroup(), enablePassDatas);
                }
            }
        });
    }

}
