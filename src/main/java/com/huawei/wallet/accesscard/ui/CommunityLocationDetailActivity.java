/*
 * Shows the details of one community chosen by the caller and starts opening a community access
 * card for it. On create it reads the community Address from the intent and hides the default
 * cooperation card and the banner. It then starts a background location query;
 * QueryCommonCardCallBack stores the first result in addressRst and posts a message to
 * queryHandler. The handler's refreshCommunityData fills the views on the main thread and matches
 * the result against the available service cards to choose passTypeId. The district button then
 * runs a chain of steps: a permission request, an optional wipe of the user's existing access
 * cards, a card-count limit check, a server availability check and finally an add-card intent.
 * JSON snapshots of the community and the chosen pass type are saved to AccessWeakDataUtils under
 * fixed keys along the way.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardLocationQueryImpl;
import com.huawei.nfc.carrera.server.card.model.AddressRst;
import com.huawei.nfc.carrera.server.card.request.CommunityLocationRequest;
import com.huawei.nfc.carrera.server.card.response.CommunityLocationResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.CardReaderLogicUtils;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.ui.entity.CommunityProperty;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.base.pass.callback.CommonCardLocationQueryCallback;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.NfcServiceInterfaceUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityLocationDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Entrance tag from the intent. "auto_entrance_type_scan_qrcode" adds an entrance extra to the
     * add-card intent, and "auto_entrance_type_super_access_enter_community" toggles NFC polling
     * in onResume and onPause.
     */
    public String autoEntranceType;
    
    /**
     * Community passed in by the caller. When commonCommunity is set, initIntentData overwrites
     * its community name with "Common", so the query and the saved JSON carry that name while the
     * title shows originalCommunityName.
     */
    public Address communityAddress;
    
    /**
     * Name the caller supplied before it was replaced; it is set and shown only when
     * commonCommunity is true.
     */
    public String originalCommunityName;
    
    /**
     * Service card whose pass type matched cooperativeProperty in refreshCommunityData, or null
     * when none matched. When it is null, the add-card intent carries an empty AuthKey and the
     * share JSON an empty image URL.
     */
    public AddKeyServiceCard serviceCard;
    
    /**
     * Access cards of the current user, loaded in addCommunityCardAction and later handed to
     * deleteAllAccessCard. It must be filled before the clean dialog's positive button runs.
     */
    public List<TACardInfo> taCardList;
    
    public RelativeLayout bannerLayout;
    
    public CardImage bannerImage;
    
    public HwAdvancedCardView defaultCooperateCard;
    
    public CardImage defaultCooperateImage;
    
    public HwAdvancedCardView cooperateCard;
    
    public TextView communityNameView;
    
    public TextView communityLocationView;
    
    public TextView cooperateNameView;
    
    public TextView cooperateTipView;
    
    public TextView cooperateNumView;
    
    public CardImage cooperateImageView;
    
    public TextView tipWordView;
    
    public HwButton districtButton;
    
    /**
     * First address returned by the location query. It stays null when the query fails, and then
     * addNfcCommunityCard falls back to communityAddress and the "openInvalidCard" event.
     */
    public AddressRst addressRst;
    
    /**
     * Pass type sent as the issuer id of the add-card intent. It stays empty until the query
     * result is handled, then holds either the common type or the matched card's service type.
     */
    public String passTypeId = "";
    
    /**
     * Set only in addNfcCommunityCard, so the JSON saved in initIntentData records it as an empty
     * string.
     */
    public String eventType = "";
    
    public BlankCardShareAndFeedbackInfo shareFeedbackInfo;
    
    /**
     * Prefix and suffix of the opened-count tip, split from the configured text on "|". It stays
     * null when that text has no "|", and then a resource string is used instead.
     */
    public String[] cooperativeTips;
    
    /**
     * Successful card count from the query result, or 0 when it is missing or not a number. Any
     * value of 0 or less hides cooperateNumView.
     */
    public long cooperativeNum;
    
    /**
     * Count tip text, built either from cooperativeTips in the query callback or from a resource
     * string on the first refresh. Because the fallback only fills it while it is empty, later
     * refreshes keep the first text.
     */
    public String cooperativeNumTip;
    
    public SpannableString cooperateNumText;
    
    /**
     * Pass type the community cooperates with. It comes from the JSON in the result's append info
     * or, when that is empty, from the result's service type, and is compared with each service
     * card's pass type id.
     */
    public String cooperativeProperty = "";
    
    /**
     * True only when a service card matched cooperativeProperty; it is also written into the saved
     * community JSON.
     */
    public boolean supportCommunity = false;
    
    /**
     * Intent flag for the generic community mode, in which the community name is swapped for
     * "Common".
     */
    public boolean commonCommunity = false;
    
    /**
     * Issue request id passed through to analytics and to the add-card intent; it is 0 when the
     * intent lacks it.
     */
    public long issueRequestId;
    
    /**
     * Progress dialog owned by startProgress and stopProgress. It is nulled once dismissed, so the
     * next start creates a fresh one.
     */
    public HwProgressDialogInterface progressDialog;
    
    /**
     * Dialog shared by the clean, retry, forbid and agree prompts. The clean and agree prompts
     * reuse it while the forbid prompt replaces it, so each prompt sets the message and buttons it
     * needs.
     */
    public HwDialogInterface dialog;
    
    public static final String COMMON_PASS_TYPE_ID = "hwpass.ac.common";
    
    public static final String BLANK_CARD_PASS_TYPE_ID = "hwpass.ac.blankcard";
    
    public static final String TAG = "CommunityLocationDetailActivity";
    
    /**
     * QueryCommonCardCallBack posts the literals 0 and 1, so these two constants must keep exactly
     * those values.
     */
    public static final int MSG_QUERY_SUCCESS = 0;
    
    public static final int MSG_QUERY_FAIL = 1;
    
    /**
     * Request code used when launching the add-card screen.
     */
    public static final int REQUEST_ADD_CARD = 17;
    
    /**
     * Minimum gap in milliseconds between two clicks that onClick accepts.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500L;
    
    /**
     * Corner radius of the cooperation card image, used both for the local resource and for the
     * rounded-corner options of a loaded URL.
     */
    public static final float CORNER_RADIUS = 8.0f;
    
    private boolean initIntentData()
    {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        setTitle(com.huawei.wallet.accesscard.R.string.ac_user_interactive_access_cards_tab);
        autoEntranceType = safeIntent.getStringExtra("auto_entrance_type");
        communityAddress = ((Address) safeIntent.getParcelableExtra("communityInfo"));
        commonCommunity = safeIntent.getBooleanExtra("commonCommunity", false);
        if ((commonCommunity) && (communityAddress != null))
        {
            // Keeps the caller's name for display, because the next line replaces it on the
            // Address object that the query and the later JSON read.
            originalCommunityName = communityAddress.getCommunityName();
            communityAddress.setCommunityName("Common");
        }
        // Saved before the query runs, so this snapshot has empty passTypeId and eventType and
        // isSupportCommunity false. A null address gives a JSON without communityInfo.
        AccessWeakDataUtils.getInstance().saveJsonData("community_info_key", buildCommunityInfoJson(communityAddress));
        issueRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        return true;
    }
    
    private void initData()
    {
        // Banner config is read before the query is started, because the query callback reads
        // cooperativeTips to build the count tip.
        shareFeedbackInfo = AccessCardUtils.queryCommunityAccessShareFeedback("community_share_feedback_config");
        // The banner and tips are handled only when the configured tips text is non-empty.
        // Otherwise cooperativeTips stays null and the banner stays hidden as initView left it.
        if ((shareFeedbackInfo != null) && (!TextUtils.isEmpty(shareFeedbackInfo.getCommunityCooperativeTips())))
        {
            dealCommunityBanner();
        }
        doQueryCommunityLocation();
        // Tip word comes from a dictionary lookup and is set whatever the query result.
        String str = GetDicUtil.getDicValue("accesscard_common", "community_tip_word_config");
        tipWordView.setText(str);
    }
    
    private void initView()
    {
        defaultCooperateCard = ((HwAdvancedCardView) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_default));
        defaultCooperateImage = ((CardImage) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_default_img));
        cooperateCard = ((HwAdvancedCardView) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate));
        communityNameView = ((TextView) findViewById(com.huawei.wallet.accesscard.R.id.community_name));
        bannerLayout = ((RelativeLayout) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_banner_layout));
        bannerImage = ((CardImage) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_banner));
        communityLocationView = ((TextView) findViewById(com.huawei.wallet.accesscard.R.id.community_location_text));
        cooperateNameView = ((TextView) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_name));
        cooperateTipView = ((TextView) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_tip));
        cooperateNumView = ((TextView) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_num));
        cooperateImageView = ((CardImage) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_img));
        tipWordView = ((TextView) findViewById(com.huawei.wallet.accesscard.R.id.community_cooperate_tip_word));
        districtButton = ((HwButton) findViewById(com.huawei.wallet.accesscard.R.id.community_district_btn));
        // The default card and the banner start hidden; cooperateCard is not changed here, so
        // until the query result arrives its visibility is whatever the layout gives it.
        defaultCooperateCard.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        if (BaseActionBarUtil.isDarkMode(mContext))
        {
            // -1 is the colour int 0xFFFFFFFF, opaque white, used as a tint on the default image
            // in dark mode.
            defaultCooperateImage.setColorFilter(-1);
        }
        // Click animations are turned off on both cards.
        cooperateCard.setClickAnimationEnable(false);
        defaultCooperateCard.setClickAnimationEnable(false);
    }
    
    public final void dealCommunityBanner()
    {
        // Splitting with limit -1 keeps trailing empty strings, so "Joined |" gives ["Joined ",
        // ""] and the callback can still read index 1. With two or more bars, parts after index 1
        // are ignored.
        if (shareFeedbackInfo.getCommunityCooperativeTips().contains("|"))
        {
            cooperativeTips = shareFeedbackInfo.getCommunityCooperativeTips().split("\\|", -1);
        }
        // The banner is shown only when a URL is configured; the image then loads asynchronously
        // into bannerImage.
        if (!TextUtils.isEmpty(shareFeedbackInfo.getCommunityCooperativeBannerUrl()))
        {
            bannerLayout.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "CommunityLocationDetailActivity_dealCommunityBanner_community_cooperate_banner", this, bannerImage).setUrl(shareFeedbackInfo.getCommunityCooperativeBannerUrl()));
        }
        else
        {
            bannerLayout.setVisibility(View.GONE);
        }
    }
    
    public final void parseCooperativeProperty(String desc)
    {
        // A non-empty desc is parsed as JSON into CommunityProperty, and an empty desc falls back
        // to the result's service type. On JsonSyntaxException the previous value is kept, which
        // is "" on the first call.
        if (!TextUtils.isEmpty(desc)) {
            try
            {
                cooperativeProperty = new Gson().fromJson(desc, CommunityProperty.class).getCooperativeProperty();
            }
            catch (JsonSyntaxException exception)
            {
                LogC.i(TAG, "JsonSyntaxException happens", false);
            }
        } else {
            cooperativeProperty = addressRst.getServiceType();
        }
    }
    
    private void deleteAllAccessCard()
    {
        LogC.info(TAG, "deleteAllAccessCard");
        startProgress(getString(R.string.CS_waiting_progress_message));
        // Clear state is sampled before the cards are nullified and is passed to handleClearState
        // only on success.
        boolean bool = AccessCardUtil.getClearState(mContext, taCardList);
        NullifyCardResultCallback callback = new NullifyCardResultCallback()
        {
            @Override
            public void onNullifyResult(int result)
            {
                // Result 0 counts as success. Any other value leads to the retry prompt through
                // getClearCardResult(false).
                if (result == 0)
                {
                    AccessCardUtil.handleClearState(mContext, bool);
                    getClearCardResult(true);
                }
                else
                {
                    getClearCardResult(false);
                }
            }
        };
        // taCardList must already have been loaded by addCommunityCardAction.
        AccessCardOperateLogic.getInstance(this).nullifyCards(taCardList, callback);
    }
    
    public final void doCommunityData()
    {
        LogC.i(TAG, "doCommunityData()", false);
        // With no matched card, the generic card and the common pass type are used.
        if (null == serviceCard)
        {
            passTypeId = COMMON_PASS_TYPE_ID;
            defaultCooperateCard.setVisibility(View.VISIBLE);
            cooperateCard.setVisibility(View.GONE);
        }
        else
        {
            cooperateCard.setVisibility(View.VISIBLE);
            defaultCooperateCard.setVisibility(View.GONE);
            passTypeId = addressRst.getServiceType();
            // A blank-card service type is kept only when getSupportBlankState returns 0. Any
            // other state downgrades it to the common type, which also changes the button text in
            // refreshDistrictButtonText.
            if ((BLANK_CARD_PASS_TYPE_ID.equals(addressRst.getServiceType())) && (AccessCardUtils.getSupportBlankState(this) != 0))
            {
                passTypeId = COMMON_PASS_TYPE_ID;
            }
            LogC.i(TAG, "accPassTypeId = " + passTypeId, false);
            // Without a picture URL, the card's bundled resource is shown and rounded directly;
            // with a URL, the image loader applies rounded-corner options instead.
            if (StringUtil.isEmpty(serviceCard.getPicUrl(), false))
            {
                LogC.i(TAG, "item.getPicUrl() is null", false);
                cooperateImageView.setImageResource(serviceCard.getPicResource());
                cooperateImageView.setCornerSize(CORNER_RADIUS);
            }
            else
            {
                WalletImageLoader.loadImage(new WalletImageRequest(false, "CommunityLocationDetailActivity_doCommunityData_community_cooperate_img", this, cooperateImageView).setUrl(serviceCard.getPicUrl()).setOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(this, CORNER_RADIUS)));
            }
            cooperateNameView.setText(serviceCard.getTitle());
            cooperateTipView.setText(serviceCard.getContent1());
            // Count text is shown only for a positive count. LinkMovementMethod lets clickable
            // spans in the text respond to taps.
            if (cooperativeNum > 0L)
            {
                cooperateNumView.setText(cooperateNumText);
                cooperateNumView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            cooperateNumView.setVisibility(cooperativeNum > 0L ? View.VISIBLE : View.GONE);
            // With TalkBack on, the count view drops focus and stops handling clicks and long
            // clicks.
            if (TalkBackUtils.isTalkBackOpen(mContext))
            {
                cooperateNumView.clearFocus();
                cooperateNumView.setClickable(false);
                cooperateNumView.setLongClickable(false);
            }
        }
        refreshDistrictButtonText();
    }
    
    public final void doQueryCommunityLocation()
    {
        LogC.i(TAG, "doQueryCommunityLocation BEGIN", false);
        // Without an address no query is sent, so refreshCommunityData never runs and the district
        // button never gets a click listener.
        if (null == communityAddress)
        {
            LogC.i(TAG, "addressData == null", false);
        }
        else
        {
            CommunityLocationRequest request = new CommunityLocationRequest();
            request.setEventType("openValidCard");
            // A fresh Address carries just these seven fields into the request. In common mode the
            // community name sent is "Common".
            Address address = new Address();
            address.setPoiId(communityAddress.getPoiId());
            address.setAddress(communityAddress.getAddress());
            address.setAdName(communityAddress.getAdName());
            address.setCityName(communityAddress.getCityName());
            address.setLocation(communityAddress.getLocation());
            address.setCommunityName(communityAddress.getCommunityName());
            address.setProvinceName(communityAddress.getProvinceName());
            request.setAddress(address);
            QueryCommonCardCallBack queryCommonCardCallBack = new QueryCommonCardCallBack();
            CommonCardLocationQueryImpl queryImpl = new CommonCardLocationQueryImpl(this, request, queryCommonCardCallBack);
            // The query runs on the thread pool, and its callback hands results to queryHandler so
            // that views are touched only on the main thread.
            ThreadPoolManager.getInstance().execute(queryImpl);
        }
    }
    
    public final void showDefaultCommunityData()
    {
        // Used when the query failed or no service card matched; serviceCard may still be null
        // here.
        passTypeId = COMMON_PASS_TYPE_ID;
        LogC.i(TAG, "accPassTypeId = " + passTypeId + "isSupportCommunity = " + supportCommunity, false);
        defaultCooperateCard.setVisibility(View.VISIBLE);
        cooperateCard.setVisibility(View.GONE);
        refreshDistrictButtonText();
    }
    
    public final void getClearCardResult(boolean isSuccess)
    {
        LogC.info(TAG, "getClearCardResult isSuccess " + isSuccess);
        stopProgress();
        if (isSuccess)
        {
            ToastManager.show(this, com.huawei.nfc.R.string.nfc_clean_done);
            // After a successful wipe the add flow restarts from addCommunityCardAction. That
            // method reloads the user's cards and, if none remain, goes on to the limit check.
            addCommunityCardAction();
        }
        else
        {
            // On failure the same dialog shows the retry message, and its positive button runs
            // deleteAllAccessCard again.
            showCleanLocalAccessCardDialog(true);
        }
    }
    
    // Returns the start index of the given occurrence of findText in allText.
    public static int getMatchIndex(String allText, String findText, int ext)
    {
        // j counts matches, and the loop stops at the ext-th one. findText is compiled as a regex,
        // which matches literally for the digit strings passed here. Example: allText "Opened 25
        // times, 25 left", findText "25", ext 1: the first find lands at 7, j becomes 1 and the
        // loop breaks, so the method returns 7.
        int j = 0;
        Pattern cp3 = Pattern.compile(findText);
        Matcher m = cp3.matcher(allText);
        while (m.find())
        {
            j++;
            if (j == ext)
            {
                break;
            }
        }
        return m.start();
    }
    
    public final void getCommunityCardLimit()
    {
        LogC.i(TAG, "getCommunityCardLimit", false);
        // Counts every access card in the TA list, not only the current user's. A null or empty
        // list goes straight to the availability check with the fixed issuer id and product 13.
        ArrayList<TACardInfo> accessList = WalletTaManager.getInstance(this).getAccessCardList();
        if (accessList == null)
        {
            LogC.i(TAG, "getCommunityCardLimit,accessList==null", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null);
        }
        else
        {
            checkAccessCardList(accessList);
        }
    }
    
    public final void checkAccessCardList(ArrayList<TACardInfo> accessList)
    {
        if (accessList.size() > 0)
        {
            checkAccessCardLimit(accessList);
        }
        else
        {
            LogC.i(TAG, "[WhiteCard],getCardLimit,accessList.size()", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null);
        }
    }
    
    public final void checkAccessCardLimit(ArrayList<TACardInfo> accessList)
    {
        // Five or more cards block adding and show a notice; one to four cards go on to
        // judgeCanAddCard.
        if (accessList.size() >= 5)
        {
            showAddCardLimitDialog(com.huawei.wallet.accesscard.R.string.nfc_add_access_card_limit);
        }
        else
        {
            LogC.i(TAG, "[WhiteCard],getCardLimit,5>accessList.size()>0", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null);
        }
    }
    
    public final void initSuperAccessCard()
    {
        // bindSuperAccessCard runs as a pool task and touches no views, so it can start before
        // setContentView.
        ThreadPoolFactory.execute(10010, TAG, "iniSuperAccessCard", () -> bindSuperAccessCard());
    }
    
    public final void addAccessCard()
    {
        // Without TA info no card can be opened, and a non-cancelable dialog explains this.
        if (WalletTaManager.getInstance(mContext).getTaInfo() == null)
        {
            LogC.info(TAG, "AccessCardAndWhiteCardFragment taInit Error can not open card");
            showTaInitFail();
        }
        else
        {
            // Adding continues only after the permission request succeeds. A refused request only
            // logs and leaves the page as it is.
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx()
            {
                @Override
                public void onRequestPermissionsSucess()
                {
                    LogC.i(TAG, "addAccessCard onRequestPermissionsSuccess", false);
                    addCommunityCardAction();
                }
                
                @Override
                public void onRequestPermissionsFail()
                {
                    LogC.i(TAG, "addAccessCard onRequestPermissionsFail", false);
                }
            }, null);
        }
    }
    
    public final void addCommunityCardAction()
    {
        LogC.info(TAG, "addCommunityCardAction: start");
        // Three analytics events are reported on every call, including the re-entry after a
        // successful wipe.
        AccessNfcHianalyticsUtil.onReportForCardOpenAction(getApplicationContext(), "t_huawei_mjk", 13);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(getApplicationContext(), issueRequestId, "view_id_accesscard_add_cardlistactivity", "action_id_accesscard_onclick_add_button", "", "t_huawei_mjk", 4);
        AccessNfcHianalyticsUtil.reportCardEvent(getApplicationContext(), getClass().getName(), String.valueOf(13), "t_huawei_mjk", COMMON_PASS_TYPE_ID, 0, "Access Card, click open access card", "accesscard_open");
        // User id comes from the NFC account manager, with the general account manager as
        // fallback. With neither, the flow stops here without any message to the user.
        String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
        if (TextUtils.isEmpty(userId))
        {
            userId = AccountManager.getInstance().getUserId();
        }
        if (TextUtils.isEmpty(userId))
        {
            LogC.e(TAG, "userid == null");
            return;
        }
        taCardList = WalletTaManager.getInstance(getApplicationContext()).getAccessCardsByUserId(userId);
        // Any existing card of this user leads to the clean prompt; with none, the limit check
        // follows.
        if ((taCardList != null) && (taCardList.size() > 0))
        {
            showCleanLocalAccessCardDialog(false);
        }
        else
        {
            getCommunityCardLimit();
        }
    }
    
    public final void bindSuperAccessCard()
    {
        // Reader mode is set only when there is a community address, super access cards are
        // supported and the API is available.
        if ((communityAddress == null) || (!AccessCardUtil.isSupportSuperAccessCard(mContext)))
        {
            LogC.i(TAG, "[SuperAccessCard] addressData is null, or super access card is not supported.", false);
        }
        else
        {
            SuperAccessCardApi superAccessCardApi = AccessCardRouter.getSuperAccessCardApi(mContext);
            if (superAccessCardApi != null)
            {
                CardReaderLogicUtils.getInstance().resetState();
                String chipType = NfcServiceInterfaceUtil.getNfcChipType(this);
                LogC.i(TAG, "[SuperAccessCard] chip type = " + chipType, false);
                // Only chip type "sn110u" gets the extra chip configuration before reader mode is
                // set.
                if (TextUtils.equals("sn110u", chipType))
                {
                    LogC.i(TAG, "[SuperAccessCard] is nxp sn110", false);
                    superAccessCardApi.configNxpChip(AccessCardUtils.getNxpChipConfig(mContext));
                }
                CardReaderLogicUtils.getInstance().setReaderMode(1);
            }
        }
    }
    
    public final void refreshCommunityData(boolean queryDetailSuccess)
    {
        LogC.i(TAG, "refreshCommunityData()", false);
        String name = "";
        // In common mode the saved original name is shown, because communityAddress now holds
        // "Common".
        if (commonCommunity)
        {
            name = originalCommunityName;
        }
        else if (null != communityAddress)
        {
            name = communityAddress.getCommunityName();
        }
        communityNameView.setText(name);
        // The address text first comes from the caller; refreshCommunityAddress replaces it only
        // when the caller's address was empty.
        String address = communityAddress == null ? "" : communityAddress.getAddress();
        communityLocationView.setText(address);
        if (queryDetailSuccess)
        {
            refreshCommunityAddress();
            if (TextUtils.isEmpty(cooperativeNumTip))
            {
                // Resource fallback used when the config gave no "|" tips; the count is the format
                // argument.
                cooperativeNumTip = getResources().getString(com.huawei.wallet.accesscard.R.string.ac_user_interactive_cooperative_num_tip, new Object[] {cooperativeNum});
            }
            // Highlight the opened card count inside the tip text.
            cooperateNumText = new SpannableString(cooperativeNumTip);
            String number = "" + cooperativeNum;
            ForegroundColorSpan foreGround = new ForegroundColorSpan(getResources().getColor(com.huawei.wallet.accesscard.R.color.nfc_black));
            // Example: tip "Opened by 120 users" with count 120 gives number "120" and index 10,
            // so characters 10 to 13 become 1.5 times larger, bold (StyleSpan 1 is Typeface.BOLD)
            // and black. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
            // the span is not styled.
            int index = getMatchIndex(cooperativeNumTip, number, 1);
            cooperateNumText.setSpan(new RelativeSizeSpan(1.5f), index, index + number.length(), 33);
            cooperateNumText.setSpan(new StyleSpan(1), index, index + number.length(), 33);
            cooperateNumText.setSpan(foreGround, index, index + number.length(), 33);
            // Service cards are fetched for the current blank-card support state.
            int whiteCardState = AccessCardUtils.getSupportBlankState(this);
            List<BaseServiceCardBean> serviceCards = AcServiceCardDataManager.getInstance().getAccessServiceCardList(this, whiteCardState);
            if ((!serviceCards.isEmpty()) && (serviceCards.size() > 0))
            {
                // Parsed here because addressRst is non-null on this success path.
                parseCooperativeProperty(addressRst.getAppendInfo());
                // Linear search: serviceCard holds the current candidate and stays set on the
                // first match. If nothing matches, the last pass leaves it null and
                // supportCommunity false.
                for (int i = 0; i < serviceCards.size(); i++)
                {
                    serviceCard = ((AddKeyServiceCard) serviceCards.get(i));
                    if (cooperativeProperty.equals(serviceCard.getPassTypeId()))
                    {
                        supportCommunity = true;
                        break;
                    }
                    supportCommunity = false;
                    serviceCard = null;
                }
                if (supportCommunity)
                {
                    doCommunityData();
                }
                else
                {
                    showDefaultCommunityData();
                }
            }
            else
            {
                showDefaultCommunityData();
            }
        }
        else
        {
            showDefaultCommunityData();
        }
        // The listener is attached only here, on both the success and failure paths, so the
        // district button does nothing before a query result arrives.
        districtButton.setOnClickListener(this);
    }
    
    public final void refreshDistrictButtonText()
    {
        // The blank-card label needs both the blank pass type and blank state 0; every other case
        // gets the simulate label.
        if ((BLANK_CARD_PASS_TYPE_ID.equals(passTypeId)) && (AccessCardUtils.getSupportBlankState(this) == 0))
        {
            districtButton.setText(getResources().getString(com.huawei.wallet.accesscard.R.string.ac_ecrypt_white_card_button));
        }
        else
        {
            districtButton.setText(getResources().getString(com.huawei.wallet.accesscard.R.string.access_card_simulate_name));
        }
    }
    
    public final void refreshCommunityAddress()
    {
        // All four conditions must hold, so a non-empty address from the caller is always kept.
        if ((communityAddress != null) && (addressRst != null) && (TextUtils.isEmpty(communityAddress.getAddress())) && (!TextUtils.isEmpty(addressRst.getAddress()))) {
            communityLocationView.setText(addressRst.getAddress());
        }
    }
    
    private void showAddCardLimitDialog(int resStr)
    {
        // A local dialog, separate from the shared field. Its positive button has no listener, so
        // it only closes the dialog.
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_quick_pass_button_text, null);
        dialog.setMessage(getResources().getString(resStr));
        dialog.show();
    }
    
    private void showCleanLocalAccessCardDialog(boolean isRetry)
    {
        LogC.i(TAG, "showCleanLocalAccessCardDialog", false);
        if (null == dialog)
        {
            dialog = WidgetBuilder.createDialog(this);
        }
        // isRetry only changes the message; the positive button always runs cleanCardListener,
        // which starts another deleteAllAccessCard.
        int msgId = com.huawei.wallet.accesscard.R.string.nfc_remove_all_accesscard_tip;
        DialogInterface.OnClickListener positiveButtonClickListener = cleanCardListener;
        if (isRetry)
        {
            msgId = com.huawei.nfc.R.string.nfc_retry_clean;
        }
        int nfc_sure = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;
        dialog.setMessage(msgId);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setPositiveButton(nfc_sure, positiveButtonClickListener);
        dialog.show();
    }
    
    private void showForbidOpenCardDialog(String issuerId, int productId)
    {
        LogC.i(TAG, "showForbidOpenCardDialog: ", false);
        // Always builds a new dialog into the shared field and replaces any earlier one, so
        // prompts that later reuse the field start from this dialog.
        dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(com.huawei.wallet.accesscard.R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_quick_pass_button_text, null);
        dialog.show();
    }
    
    private void showTaInitFail()
    {
        LogC.i(TAG, "showTaInitFail() begin", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(com.huawei.wallet.accesscard.R.string.ac_ta_init_fail));
        // DISMISS_LISTENER only closes the dialog.
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, DISMISS_LISTENER);
        dialog.show();
        LogC.i(TAG, "showTaInitFail() end", false);
    }
    
    private void startProgress(String text)
    {
        LogC.i(TAG, "startProgress", false);
        // A new dialog is created only when none is showing, so a call while one is showing keeps
        // the old message.
        if ((null == progressDialog) || (!progressDialog.isShowing()))
        {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage(text);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    
    private void stopProgress()
    {
        LogC.i(TAG, "stopProgress", false);
        // Also called from onDestroy, so no progress dialog stays attached to a destroyed
        // activity.
        if ((null != progressDialog) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    public final void judgeCanAddCard(final String issuerId, final int productId, final String uuid, final String orderId)
    {
        // Uses the inherited showProgress and cancelProgress, not this class's startProgress and
        // stopProgress.
        showProgress(getString(com.huawei.wallet.accesscard.R.string.nfc_loading));
        WhiteCardOperateLogic.getInstance(this).checkOpenCardAvailable(issuerId, productId, new BaseCallback()
        {
            @Override
            public void onStateChanged(int state)
            {
                LogC.i(TAG, "[WhiteCard],judgCanAddCard,isOpenCardAvailable onSuccess", false);
                cancelProgress();
                openCardByType(issuerId, productId, uuid, orderId);
            }
            
            @Override
            public void onError(int errorCode, ErrorInfo errorInfo)
            {
                cancelProgress();
                // Error 13 blocks with a notice, error 12 asks the user to confirm first, and any
                // other error still goes on to open the card.
                if (errorCode == 13)
                {
                    showForbidOpenCardDialog(issuerId, productId);
                }
                else if (errorCode == 12)
                {
                    showAgreeOpenCommunityCardDialog(issuerId, productId, uuid, orderId);
                }
                else
                {
                    LogC.i(TAG, "[WhiteCard],judgCanAddCard,onFail", false);
                    openCardByType(issuerId, productId, uuid, orderId);
                }
            }
        });
    }
    
    public final void openCardByType(String issuerId, int productId, String uuid, String orderId)
    {
        // Only product 13 opens anything, always as add-card type 3; any other product id leads to
        // no action.
        if (productId == 13)
        {
            LogC.i(TAG, "[WhiteCard],cardType=13.", false);
            addNfcCommunityCard(3);
        }
    }
    
    public final void addNfcCommunityCard(int cardType)
    {
        String count = "0";
        LogC.i(TAG, "addNfcCommuunityCard ,type = " + cardType, false);
        // Without a network connection a toast is shown and the method stops before anything is
        // saved.
        if (!Util.isNetworkAvailable(this))
        {
            Toast.makeText(this, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        try
        {
            // Count stays "0" unless the success total parses to a positive number. Example: "42"
            // gives "42", while "-1" or "abc" gives "0", and the latter case is only logged.
            if (addressRst != null && Long.parseLong(addressRst.getSuccessTotal()) > 0L)
            {
                count = addressRst.getSuccessTotal();
            }
        }
        catch (NumberFormatException e)
        {
            LogC.w(TAG, "addNfcCommuunityCard parseLong ex", false);
        }
        String accessCommunityName = communityAddress == null ? "" : communityAddress.getCommunityName();
        // Saved before launching. The name comes from communityAddress, so in common mode it is
        // "Common".
        AccessWeakDataUtils.getInstance().saveJsonData("community_access_key", buildCommunityAccessJson("true", count, accessCommunityName));
        Address address = new Address();
        // With a query result, its fields build a new Address and the event is "openValidCard".
        // Without one, the caller's Address object itself is used and the event is
        // "openInvalidCard". eventType is set before buildCommunityInfoJson so that the snapshot
        // carries it.
        if (addressRst != null)
        {
            address.setPoiId(addressRst.getPoiId());
            address.setAdName(addressRst.getAdName());
            address.setAddress(addressRst.getAddress());
            address.setCityName(addressRst.getCityName());
            address.setCommunityName(addressRst.getName());
            address.setLocation(addressRst.getLocation());
            address.setProvinceName(addressRst.getProvinceName());
            eventType = "openValidCard";
        }
        else
        {
            address = communityAddress;
            eventType = "openInvalidCard";
        }
        AccessWeakDataUtils.getInstance().saveJsonData("community_info_report_key", buildCommunityInfoJson(address));
        intent.putExtra("access_card_issue_request_id", issueRequestId);
        intent.putExtra("key_nfc_add_card_type", cardType);
        intent.putExtra("issuer_id", passTypeId);
        // AuthKey is empty when no service card matched.
        intent.putExtra("AuthKey", serviceCard != null ? serviceCard.getAuthKey() : "");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("is_from_search_community_location", true);
        intent.putExtra("auto_entrance_type", autoEntranceType);
        if (TextUtils.equals(autoEntranceType, "auto_entrance_type_scan_qrcode"))
        {
            intent.putExtra("key_enterance", 30);
        }
        // The blank-card flag 8 is added under the same condition that gives the blank-card button
        // label.
        if ((AccessCardUtils.getSupportBlankState(this) == 0) && (passTypeId != null) && (passTypeId.equals(BLANK_CARD_PASS_TYPE_ID)))
        {
            intent.putExtra("access_m1card_flag", 8);
        }
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_ADD_CARD);
    }
    
    public final void showAgreeOpenCommunityCardDialog(final String issuerId, final int productId, final String uuid, final String orderId)
    {
        LogC.i(TAG, "agreeOpenCommunityCardDialog: ", false);
        // Reuses the shared dialog and sets the message and both buttons again, so nothing from an
        // earlier prompt carries over.
        if (null == dialog)
        {
            dialog = WidgetBuilder.createDialog(this);
        }
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setMessage(com.huawei.wallet.accesscard.R.string.ac_opencard_warn);
        dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_bind_access_card_continue, new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Confirming goes straight to openCardByType with the same arguments, without a
                // second availability check.
                openCardByType(issuerId, productId, uuid, orderId);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.show();
    }
    
    /**
     * Positive button of the clean and retry prompts. It dismisses the prompt before the wipe
     * opens its progress dialog.
     */
    public DialogInterface.OnClickListener cleanCardListener = new DialogInterface.OnClickListener()
    {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int whichButton)
        {
            dialog.dismiss();
            deleteAllAccessCard();
            ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
        }
    };
    
    /**
     * Static and stateless, so it holds no reference to any activity instance.
     */
    public static DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener()
    {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };
    
    /**
     * Only stores fields and posts messages; all view work is left to queryHandler.
     */
    public class QueryCommonCardCallBack implements CommonCardLocationQueryCallback
    {
        private QueryCommonCardCallBack()
        {
        }
        
        @Override
        public void onLocationQuerySuccess(CommunityLocationResponse response)
        {
            if (response != null)
            {
                if (response.getAddressList() != null && response.getAddressList().size() > 0)
                {
                    // Only the first address is used, and a null or empty list counts as failure.
                    addressRst = response.getAddressList().get(0);
                    // A missing or non-numeric total becomes 0.
                    cooperativeNum = StringUtil.parseLong(addressRst.getSuccessTotal(), 0L);
                    if (cooperativeTips != null)
                    {
                        // Example: tips ["Joined by ", " households"] and count 120 give "Joined
                        // by 120 households".
                        cooperativeNumTip = cooperativeTips[0] + cooperativeNum + cooperativeTips[1];
                    }
                    LogC.i(TAG, "response success", false);
                    queryHandler.sendEmptyMessage(0);
                }
                else
                {
                    queryHandler.sendEmptyMessage(1);
                }
            }
            else
            {
                LogC.i(TAG, "response == null", false);
                queryHandler.sendEmptyMessage(1);
            }
        }
        
        @Override
        public void onLocationQueryFailed(int returnCode)
        {
            LogC.i(TAG, "queryCommonCardFail fail returnCode =" + returnCode, false);
            queryHandler.sendEmptyMessage(1);
        }
    }
    
    public JSONObject buildCommunityInfoJson(Address addressData)
    {
        // Reads passTypeId, eventType and supportCommunity at call time. The initial snapshot
        // therefore has the defaults, while the report snapshot reflects the query.
        JSONObject addressJson = new JSONObject();
        try
        {
            addressJson.put("serviceType", passTypeId);
            addressJson.put("eventType", eventType);
            addressJson.put("isSupportCommunity", supportCommunity);
            // A null address gives only the three top-level keys.
            if (addressData == null)
            {
                return addressJson;
            }
            JSONObject communityAddressInfoJson = new JSONObject();
            // Empty fields are left out instead of being written as empty strings.
            if (!StringUtil.isEmpty(addressData.getProvinceName(), true)) {
                communityAddressInfoJson.put("provinceName", addressData.getProvinceName());
            }
            if (!StringUtil.isEmpty(addressData.getAdName(), true)) {
                communityAddressInfoJson.put("adName", addressData.getAdName());
            }
            if (!StringUtil.isEmpty(addressData.getCityName(), true)) {
                communityAddressInfoJson.put("cityName", addressData.getCityName());
            }
            if (!StringUtil.isEmpty(addressData.getAddress(), true)) {
                communityAddressInfoJson.put("address", addressData.getAddress());
            }
            if (!StringUtil.isEmpty(addressData.getPoiId(), true)) {
                communityAddressInfoJson.put("poiId", addressData.getPoiId());
            }
            if (!StringUtil.isEmpty(addressData.getLocation(), true)) {
                communityAddressInfoJson.put("location", addressData.getLocation());
            }
            if (!StringUtil.isEmpty(addressData.getCommunityName(), true)) {
                communityAddressInfoJson.put("name", addressData.getCommunityName());
            }
            addressJson.put("communityInfo", communityAddressInfoJson);
        }
        catch (JSONException e)
        {
            // On JSONException the partly filled object is returned.
            LogC.w(TAG, "JSONException", false);
        }
        return addressJson;
    }
    
    public JSONObject buildCommunityAccessJson(String isNewCommunityAccess, String accessOpenAmount, String communityName)
    {
        JSONObject accessJson = new JSONObject();
        try
        {
            accessJson.put("isNewCommunityAccess", isNewCommunityAccess);
            accessJson.put("accessOpenAmount", accessOpenAmount);
            accessJson.put("communityName", communityName);
            // shareImageUrl is empty when no card matched or the matched card has no picture URL.
            accessJson.put("shareImageUrl", serviceCard != null && !StringUtil.isEmpty(serviceCard.getPicUrl(), false) ? serviceCard.getPicUrl() : "");
        }
        catch (JSONException e)
        {
            LogC.w(TAG, "JSONException", false);
        }
        return accessJson;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "new CommunityLocationDetailActivity onCreate");
        if (!initIntentData())
        {
            finish();
            return;
        }
        // Started before the layout is set, because the task needs no views.
        initSuperAccessCard();
        if (ElderModeUtil.isElderMode()) {
            setContentView(com.huawei.wallet.accesscard.R.layout.activity_community_location_detai_elder);
        } else {
            setContentView(com.huawei.wallet.accesscard.R.layout.activity_community_location_detail);
        }
        // initView must run before initData, which writes to tipWordView and the banner views.
        initView();
        initData();
    }
    
    @Override
    public void onDestroy()
    {
        stopProgress();
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        LogC.i(TAG, "onPause.", false);
        super.onPause();
        // With the super-access entrance, polling is enabled again once this screen leaves the
        // foreground.
        if (TextUtils.equals(autoEntranceType, "auto_entrance_type_super_access_enter_community")) {
            AccessCardUtils.executeNfcMethod(mContext, "enablePolling", null);
        }
    }
    
    @Override
    public void onResume()
    {
        LogC.i(TAG, "onResume.", false);
        super.onResume();
        // With the super-access entrance, polling is disabled while this screen is in front.
        if (TextUtils.equals(autoEntranceType, "auto_entrance_type_super_access_enter_community")) {
            AccessCardUtils.executeNfcMethod(mContext, "disablePolling", null);
        }
    }
    
    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        // Clicks less than 500 ms after the previous one are dropped but still reported to
        // instrumentation.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, DOUBLE_CLICK_INTERVAL))
        {
            LogC.i(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == com.huawei.wallet.accesscard.R.id.community_district_btn)
        {
            // The reader-mode and dispatch activities are closed before the add flow starts.
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity");
            addAccessCard();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
    
    /**
     * Created with the default constructor while the activity is constructed on the main thread,
     * so its messages run on the main looper: 0 refreshes with the query result and 1 refreshes
     * without it.
     */
    public Handler queryHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull final Message msg)
        {
            switch (msg.what)
            {
                case MSG_QUERY_SUCCESS:
                    refreshCommunityData(true);
                    break;
                case MSG_QUERY_FAIL:
                    refreshCommunityData(false);
                    break;
                default:
                    break;
            }
        }
    };
}
