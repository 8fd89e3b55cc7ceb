/*
 * Shows the details of one access card and lets the user swipe it, edit it, set it as default,
 * open its help page or delete it. onCreate reads a data type extra and a serialized card object,
 * either an IPassData or a UniCardInfo, and initParams derives the aid, card name and issuer id
 * from that object; the activity finishes when the object or the issuer id is missing. initView
 * then binds the views, loads the card art and builds the entrance row, while two asynchronous
 * queries fill in the issuer help website and the access status. Deletion goes through
 * checkDeleteAllowed, which picks between fingerprint verification and a confirmation dialog, and
 * ends in deleteAccessCard, which nullifies the card and maps its result code to user feedback.
 * The aid and bankIssuerId fields are set in initParams and read by the later queries, the image
 * lookups and the delete call.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.WhiteCardRelativeEntranceAdapter;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.callback.QueryAccessStatusCallback;
import com.huawei.wallet.accesscard.logic.model.QueryAccessStatusInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccessCardInfoDetailActivity extends BaseThreeAuthTypeActivity implements View.OnClickListener, QueryAccessIssuerInfoCallback {
    /**
     * Assigned in the static block at the end of the class; passed both as the log tag and to the
     * double-click check in the list and view click handlers.
     */
    public static final String TAG;
    /**
     * Serves two roles: it is the dataType value that selects the IPassData path, and it is also
     * the extra key under which that IPassData object is read.
     */
    public final static String passDataTypeValue = "IPassData";
    public final static String dataTypeKey = "dataType";
    /**
     * Compared in onActivityResult; an OK result with this code runs the delete check again.
     */
    public final static int requestCodeOperation = 999;
    /**
     * Entrance keys stored in entranceStates; the item string the adapter returns on a click is
     * compared against them.
     */
    public static final String SWIPE_CARD_ENTRANCE = "swipe";
    public static final String EDIT_CARD_ENTRANCE = "edit";
    public static final String SETDEFAULT_CARD_ENTRANCE = "default";
    public static final float CARD_IMAGE_CORNER_SIZE = 6.0f;
    /**
     * Interval passed to WalletDoubleClickUtil by both click handlers.
     */
    public static final long CLICK_INTERTVAL = 500;

    public String aid;

    public String cardName;

    public String cardTypes;

    public String bankIssuerId;
    /**
     * Starts empty, so a help request made before the issuer query succeeds reaches showHelpPage
     * with an empty url, which only logs and returns.
     */
    public String problemWebsite = "";
    public CardImage cardImage;
    public ImageView brandLogoView;

    public TextView cardNameView;
    public TextView cardNumberView;
    public View websiteRow;
    public TextView timeNumberView;
    public View timeRow;
    public View dividerView;
    public HorizontalListView entranceListView;
    public String picUrl;
    public WhiteCardRelativeEntranceAdapter entranceAdapter;
    public int imageResId;
    public HwProgressDialogInterface progressDialog;
    /**
     * A LinkedHashMap keeps insertion order, so any iteration over it yields swipe, edit and then
     * default, as added in initEntranceStates.
     */
    public Map<String, Boolean> entranceStates = new LinkedHashMap<>();
    /**
     * Only one of uniCardInfo and passData is assigned in onCreate, depending on dataType; the
     * other stays null.
     */
    public UniCardInfo uniCardInfo = null;
    public IPassData passData = null;
    public String dataType;
    /**
     * Maps a tapped entrance to its action by the item string the adapter returns for that
     * position; unknown strings do nothing.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) entranceListView.getAdapter().getItem(position);
            // A second tap within the interval is dropped, but it is still reported to the click
            // instrumentation before returning, just as a normal tap is.
            if (WalletDoubleClickUtil.isDoubleClick(TAG, CLICK_INTERTVAL)) {
                LogC.warn(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
                return;
            }
            if (EDIT_CARD_ENTRANCE.equals(item)) {
                startOperationCard();
            } else if (SETDEFAULT_CARD_ENTRANCE.equals(item)) {
                setAsDefaultCard();
            } else if (SWIPE_CARD_ENTRANCE.equals(item)) {
                startSwipeCard();
            }
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
    };

    /**
     * Menu entry point of the delete flow.
     */
    private void onDeleteRequested() {
        checkDeleteAllowed();
    }

    /**
     * Opens the edit screen; cardTypes may still be null here if initView found no TA card for the
     * aid.
     */
    private void startOperationCard() {
        Intent intent = OperationCardActivity.createLaunchIntent(this);
        intent.putExtra("operation_card_fragment_type", 3);
        intent.putExtra("AID", aid);
        intent.putExtra("fromFlag", 2);
        intent.putExtra("card_name", cardName);
        intent.putExtra("card_types", cardTypes);
        startActivity(intent);
    }

    private void setAsDefaultCard() {
        // A blank or missing aid skips the call and only logs a warning.
        if (!StringUtil.isEmpty(aid, true)) {
            // The null callback means no result is awaited, so the confirmation dialog below
            // appears right after the request is issued.
            Router.getCardInfoManager(mContext).setCardDefault(aid, true, null, 2);
            showDialogTip(0, getString(R.string.ac_has_set_default_tip), getString(R.string.detail_has_set_default), getString(R.string.ac_about_know), "", false);
        } else {
            LogC.warn(TAG, "aid is null", false);
        }
    }

    /**
     * Every entrance starts enabled; refreshEntranceList then rebuilds the adapter from this map.
     */
    private void initEntranceStates() {
        entranceStates.put(SWIPE_CARD_ENTRANCE, true);
        entranceStates.put(EDIT_CARD_ENTRANCE, true);
        entranceStates.put(SETDEFAULT_CARD_ENTRANCE, true);
        refreshEntranceList();
    }

    /**
     * Returns false when the TA holds no card for the pass, or when no issuer id could be derived;
     * onCreate finishes the activity in either case.
     */
    private boolean initParams() {
        // Falls back to the home image when the launching intent carries no image extra.
        imageResId = (new SafeIntent(getIntent())).getIntExtra("image", R.drawable.access_home_img);
        LogC.warn(TAG, "imageResId：" + imageResId, false);
        if (dataType.equals("uniCardInfo")) {
            LogC.warn(TAG, "initParams uniCardInfo", false);
            // The UniCardInfo path takes the card name from getCardNum, not from a description
            // field.
            aid = uniCardInfo.getAid();
            cardName = uniCardInfo.getCardNum();
            bankIssuerId = uniCardInfo.getBankIssuerID();
        }
        if (dataType.equals(passDataTypeValue)) {
            LogC.warn(TAG, "initParams IPassData", false);
            String passId = passData.getPassId();
            // The IPassData path has to look the card up in the TA by pass type and pass id before
            // any fields can be read.
            TACardInfo cardInfo = WalletTAProxy.getCardInfo(mContext, passData.getPassType(), passId);
            if (cardInfo == null) {
                return false;
            }
            aid = cardInfo.getAid();
            cardName = cardInfo.getCardDesc();
            bankIssuerId = cardInfo.getBankIssuerId();
            picUrl = WhiteCardUtils.getCommonFieldValueByPassType(cardInfo.getPassType(), passId, "EMUI10PicUrl");
            // When the first picture field is blank, the pirUrl[0] field is tried instead, so
            // picUrl may still end up empty.
            if (StringUtil.isEmpty(picUrl, true)) {
                picUrl = WhiteCardUtils.getCommonFieldValueByPassType(cardInfo.getPassType(), passId, "pirUrl[0]");
            }
        }
        // The title is set before the issuer id check, so it is applied even when the method then
        // returns false.
        setTitle(R.string.detail_title);
        if (StringUtil.isEmpty(bankIssuerId, true)) {
            LogC.e(TAG, "params is illegal.");
            return false;
        }
        return true;
    }

    /**
     * Picks the card art in priority order: the remote picUrl first, then imageResId mapped
     * through the card type, then a default picture. It runs from initView and again on each
     * onResume.
     */
    private void refreshCardImage() {
        if (cardImage == null) {
            return;
        }
        cardImage.setCornerSize(CARD_IMAGE_CORNER_SIZE);
        // Scales the image to the screen width obtained from getScreenDpiWidth minus 32; the same
        // width is recomputed in onConfigurationChanged.
        int width = AccessCardUtils.getScreenDpiWidth(mContext) - 32;
        cardImage.setScaleByWidthForAdapterBigScreen(width);
        if (!TextUtils.isEmpty(picUrl)) {
            cardImage.loadImage(mContext, picUrl, false);
        } else if (imageResId != 0) {
            // For example, a TA card type of 5 replaces imageResId with entry 5 of the card art
            // table; see getCardImageResId.
            cardImage.setImageResource(getCardImageResId(aid, imageResId));
        } else {
            cardImage.setImageResource(R.drawable.accesscard_default_pic);
        }
        // The TA card description overrides cardName whenever it is present.
        cardNameView.setText(getCardName(aid, cardName));
        cardNameView.setVisibility(View.VISIBLE);
        // Only the UniCardInfo path touches the logo and number views. The three stock images show
        // one logo, and any other image loads a different logo but hides the view.
        if (dataType.equals("uniCardInfo")) {
            if (imageResId != R.drawable.access_home_img
                    && imageResId != R.drawable.access_company_img
                    && imageResId != R.drawable.access_xiaoqu_img) {
                brandLogoView.setImageResource(R.drawable.brand_logo_accesscard);
                brandLogoView.setVisibility(View.GONE);
            } else {
                brandLogoView.setImageResource(R.drawable.ic_public_mys);
                brandLogoView.setVisibility(View.VISIBLE);
            }
            cardNumberView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A card no longer in the TA closes the screen. Otherwise the stored fingerprint preference
     * decides between fingerprint verification and the confirmation dialog.
     */
    private void checkDeleteAllowed() {
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this).queryCardByWalletId(aid);
        if (cardInfo == null) {
            finish();
        } else if (UserCenterPreferences.getInstance(this).getBoolean("finger_print_verify_access_card_enable", false)) {
            updateAllFingers();
        } else {
            showDeleteDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two buttons; only the
     * positive button starts deletion.
     */
    private void showDeleteDialog() {
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setTitle(getString(R.string.nfc_card_list_dialog_title));
        hdi.setCancelable(false);
        hdi.setMessage(getResources().getString(R.string.wb_menu_dialog_delete_card_sure));
        hdi.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        hdi.setPositiveButton(R.string.wb_menu_card_remove, new DeletePositiveDialogInterface());
        hdi.show();
    }

    /**
     * The reference is cleared after dismissing, so the next showProgressDialog call builds a
     * fresh dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds a new adapter on each call so that layoutEntranceList measures the current entry
     * count; the click listener is attached again to the new adapter.
     */
    private void refreshEntranceList() {
        entranceAdapter = new WhiteCardRelativeEntranceAdapter(this, entranceStates, aid);
        entranceListView.setAdapter(entranceAdapter);
        entranceListView.setOnItemClickListener(itemClickListener);
        layoutEntranceList();
        entranceAdapter.notifyDataSetChanged();
    }

    /**
     * The views must be found before refreshCardImage and initEntranceStates use them. cardTypes
     * is also resolved here, before the edit entrance can read it.
     */
    @SuppressLint({"NewApi"})
    private void initView() {
        cardImage = findViewById(R.id.whitecard_detail_pic);
        brandLogoView = findViewById(R.id.brand_logo_image);
        cardNameView = findViewById(R.id.item_card_name);
        cardNumberView = findViewById(R.id.item_card_number);
        entranceListView = findViewById(R.id.horizontalListVIew);
        websiteRow = findViewById(R.id.accesscard_detail_website_rl);
        timeRow = findViewById(R.id.accesscard_detail_time_rl);
        dividerView = findViewById(R.id.divide_line_betweent_hotline_and_time);
        timeNumberView = findViewById(R.id.accesscard_detail_entity_timeNumber_tv);
        websiteRow.setOnClickListener(this);
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(getApplicationContext()).queryCardByWalletId(aid);
        if (taCardInfo != null) {
            cardTypes = String.valueOf(taCardInfo.getCardType());
        }
        // The website row stays unclickable until onAccessIssuerInfo enables it, whether the query
        // succeeds or fails.
        disableWebsiteRow();
        refreshCardImage();
        initEntranceStates();
        onViewsReady();
    }

    public final void enableWebsiteRow() {
        websiteRow.setClickable(true);
    }

    @SuppressLint({"NewApi"})
    public final void bindIssuerInfo(AccessIssuerInfo issuerInfo) {
        problemWebsite = issuerInfo.getProblemWebsite();
        LogC.info(TAG, "bindViewsForIssuer");
        enableWebsiteRow();
    }

    /**
     * The target activity class is chosen by SwipeCardProcessUtil. The intent passes the card aid
     * and tags the card detail screen as the source, and the new-task flag starts it in a separate
     * task.
     */
    public final void startSwipeCard() {
        Intent intent = new Intent();
        SwipeCardProcessUtil.setSwipeClassName(this, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", aid);
        intent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    public final void disableWebsiteRow() {
        websiteRow.setClickable(false);
    }

    /**
     * Falls back to imageResId when the aid is blank, the TA has no card, or the card type is
     * outside 3 to 14. For example, type 2 or 15 keeps imageResId, while type 7 returns
     * CARD_ART_DRAWABLES[7].
     */
    public final int getCardImageResId(String aid, int imageResId) {
        if (StringUtil.isEmpty(aid, true)) {
            return imageResId;
        }
        TACardInfo baseCardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        if (baseCardInfo == null) {
            return imageResId;
        }
        if (StringUtil.isEmpty(String.valueOf(baseCardInfo.getCardType()), true)) {
            return imageResId;
        } else {
            try {
                int cardCode = Integer.parseInt(String.valueOf(baseCardInfo.getCardType()));
                if (cardCode > 2 && cardCode < 15) {
                    cardCode = Integer.parseInt(String.valueOf(baseCardInfo.getCardType()));
                    return AccessCardArtUtil.CARD_ART_DRAWABLES[cardCode];
                }
            } catch (NumberFormatException e) {
                LogC.error(TAG, "NumberFormatException", false);
            }
        }
        return imageResId;
    }

    /**
     * Spacing shrinks as the entry count grows: 2 entries use trans_64_dp, 3 use trans_28_dp and 4
     * use trans_12_dp; any other count gets no spacing.
     */
    public final int getEntranceSpacing() {
        if (entranceAdapter.getCount() == 2) {
            return getResources().getDimensionPixelSize(R.dimen.trans_64_dp);
        } else if (entranceAdapter.getCount() == 3) {
            return getResources().getDimensionPixelSize(R.dimen.trans_28_dp);
        } else if (entranceAdapter.getCount() == 4) {
            return getResources().getDimensionPixelSize(R.dimen.trans_12_dp);
        }
        return 0;
    }

    /**
     * Prefers the TA card description and falls back to the passed name when the aid is blank, the
     * card is missing or the description is blank.
     */
    public final String getCardName(String aid, String cardName) {
        if (StringUtil.isEmpty(aid, true)) {
            return cardName;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        if (baseCardInfo == null) {
            return cardName;
        } else {
            String cardDesc = baseCardInfo.getCardDesc();
            if (StringUtil.isEmpty(cardDesc, true)) {
                return cardName;
            } else {
                return cardDesc;
            }
        }
    }

    /**
     * Empty urls are only logged. Other urls go through the acUrlWhiteList check before the web
     * page is opened with the use-help title.
     */
    public final void showHelpPage(String url) {
        if (TextUtils.isEmpty(url)) {
            LogC.warn(TAG, "HuaweiPay support accesscard list url is null", false);
            return;
        }
        AccesscardManager.checkUrlThenJumpToWebActivity(this, getString(R.string.access_card_use_help), url, false, "acUrlWhiteList", "help", null);
    }

    /**
     * Empty, and declared final, so subclasses cannot override it.
     */
    public final void onViewsReady() {
    }

    /**
     * Network is checked before NFC, so with both off only the no-network toast appears.
     */
    public final boolean checkNetworkAndNfc() {
        if (!Util.isNetworkConnected(this)) {
            showToast(R.string.no_network);
            return false;
        } else if (!NfcUtil.isNfcEnabled(mContext)) {
            showToast(com.huawei.nfc.R.string.nfc_nfc_not_open);
            return false;
        }
        return true;
    }

    /**
     * The answer arrives in onAccessIssuerInfo, because this activity is passed as the callback.
     */
    public final void queryIssuerInfo() {
        Router.getCardInfoManager(this).queryAccessIssuerInfo(bankIssuerId, this);
    }

    /**
     * The time row and divider are shown only on result code 0 with a non-null status; any other
     * result leaves them as the layout defines them.
     */
    public final void queryAccessStatus() {
        AccessCardOperateLogic.getInstance(this).queryAccessStatus(bankIssuerId, aid, new QueryAccessStatusCallback() {
            @Override
            public void onStatusQueried(int resultCode, QueryAccessStatusInfo info) {
                if (resultCode == 0 && info != null && info.statusCode != null) {
                    LogC.info(TAG, "queryAccessStatusCallback: " + info.statusCode);
                    timeNumberView.setText(info.statusCode);
                    timeRow.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * On screens not of type 1, the list width equals the entry count times (spacing plus
     * trans_72_dp), minus one spacing. For example, 3 entries with spacing d and item width w give
     * 3w + 2d, so there are gaps only between items. Type 1 instead spans the screen width minus
     * two dim_margin_24 margins, with no divider.
     */
    public final void layoutEntranceList() {
        RelativeLayout.LayoutParams entranceListParams = (RelativeLayout.LayoutParams) entranceListView.getLayoutParams();
        if (1 != UiUtil.getScreenType(this)) {
            int entranceDividerWidth = getEntranceSpacing();
            int entranceWidth = entranceDividerWidth + getResources().getDimensionPixelSize(R.dimen.trans_72_dp);
            int entranceListViewWidth = entranceWidth * entranceAdapter.getCount() - entranceDividerWidth;
            entranceListView.setDividerWidth(entranceDividerWidth);
            entranceListParams.width = entranceListViewWidth;
        } else {
            entranceListView.setDividerWidth(0);
            int entranceMarginLeftOrRight = (int) getResources().getDimension(R.dimen.dim_margin_24);
            entranceListParams.width = ScreenUtil.getScreenWidth(this) - entranceMarginLeftOrRight * 2;
        }
        // The list is centered in its parent in both cases, and its height comes from the adapter.
        entranceListParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        entranceListParams.height = entranceAdapter.getItemHeight();
        entranceListView.setLayoutParams(entranceListParams);
    }

    @Override
    public void onAccessIssuerInfo(int resultCode, AccessIssuerInfo issuerInfo) {
        LogC.info(TAG, "queryAccessIssuerInfoCallback result is: " + resultCode);
        if (resultCode == 0 && issuerInfo != null) {
            bindIssuerInfo(issuerInfo);
        } else {
            enableWebsiteRow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeOperation && resultCode == Activity.RESULT_OK) {
            checkDeleteAllowed();
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            deleteAccessCard();
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Only the website row has a handler here. The click is reported to instrumentation on
        // every path, including the double-click early return.
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(TAG, CLICK_INTERTVAL)) {
            LogC.warn(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.accesscard_detail_website_rl == id) {
            // A scene with the issuer id is created, timed and reported as result 7005 before the
            // help page opens.
            HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_044001", bankIssuerId, 10);
            AccessHianalyticsUtil.setStartTime(sceneInfo);
            AccessHianalyticsUtil.reportSceneResult(sceneInfo, "0", 7005, "7005", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7005"), "0", "0");
            LogC.info(TAG, "onClick");
            showHelpPage(problemWebsite);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "AccessCardInfoDetailActivity onConfigurationChanged screen size", false);
        int width = AccessCardUtils.getScreenDpiWidth(mContext) - 32;
        cardImage.setScaleByWidthForAdapterBigScreen(width);
        refreshEntranceList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate:");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        dataType = safeIntent.getStringExtra(dataTypeKey);
        Serializable serializable;
        // An empty dataType returns early without setting a content view.
        if (StringUtil.isEmpty(dataType, true)) {
            LogC.warn(TAG, "dataType is empty", false);
            return;
        } else if (dataType.equals(passDataTypeValue)) {
            LogC.warn(TAG, "dataType is: " + dataType, false);
            serializable = safeIntent.getSerializableExtra(passDataTypeValue);
        } else {
            serializable = safeIntent.getSerializableExtra("uniCardInfo");
        }
        // A missing card object closes the screen before any cast is attempted.
        if (serializable == null) {
            LogC.error(TAG, "CardInfoDetailActivity serializable is null.", false);
            finish();
            return;
        }
        // The cast follows dataType. Any other non-empty value reads the uniCardInfo extra, but
        // neither field is then assigned, and initParams finds no branch to take.
        if (dataType.equals(passDataTypeValue)) {
            passData = (IPassData) serializable;
        }
        if (dataType.equals("uniCardInfo")) {
            uniCardInfo = (UniCardInfo) serializable;
        }
        boolean params = initParams();
        if (!params) {
            finish();
            return;
        }
        // The layout is inflated only after the parameters are valid, and before initView looks up
        // its views.
        setContentView(R.layout.nfc_activity_accesscard_detail_old);
        initView();
        queryIssuerInfo();
        queryAccessStatus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chooses between two menu resources depending on the system style.
        if (SystemUtil.isNewStyle()) {
            getMenuInflater().inflate(R.menu.access_detail_new, menu);
        } else {
            getMenuInflater().inflate(R.menu.access_detail, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy:");
    }

    @HAInstrumented
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == R.id.access_card_delete) {
            onDeleteRequested();
        } else if (item.getItemId() == R.id.access_card_help) {
            LogC.warn(TAG, "onMenuItemSelected", false);
            showHelpPage(problemWebsite);
        }
        // super is called after this handling for every item, and its return value is passed on.
        boolean returnValue = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return returnValue;
    }

    @Override
    public void onResume() {
        refreshCardImage();
        super.onResume();
    }

    @Override
    public void onPayPassVerified() {
        deleteAccessCard();
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls do not stack dialogs.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Returns silently after a toast when network or NFC is unavailable. Otherwise it shows a
     * progress dialog and nullifies the card by issuer id and aid.
     */
    public void deleteAccessCard() {
        if (!checkNetworkAndNfc()) {
            return;
        }
        showProgressDialog(getString(R.string.access_delete_progress));
        final AccessCardOperateLogic operatelogic = AccessCardOperateLogic.getInstance(getApplicationContext());
        operatelogic.nullifyCard(bankIssuerId, aid, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int resultCode) {
                // Only code 0 closes the screen. Codes -1 and -2 show a network toast, codes 1, 2,
                // 3 and 6 show a delete-failed toast, and any other code opens the one-key
                // recovery dialog. Every branch hides the progress dialog.
                if (resultCode == 0) {
                    LogC.info(TAG, "delete AccessCard success");
                    showToast(R.string.access_detail_delete_success);
                    hideProgressDialog();
                    finish();
                } else if (resultCode == -1 || resultCode == -2) {
                    LogC.warn(TAG, "AccessCard Delete Network Error", false);
                    showToast(R.string.ac_net_failed);
                    hideProgressDialog();
                } else if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 6) {
                    LogC.warn(TAG, "AccessCard Delete failed", false);
                    showToast(R.string.access_detail_delete_fail);
                    hideProgressDialog();
                } else {
                    LogC.warn(TAG, "AccessCard Delete System Error", false);
                    AccessCardUtils.showOneKeyRecoveryDialog(mContext);
                    hideProgressDialog();
                }
                // The delete action is reported for every result code, not only on success.
                AccessNfcHianalyticsUtil.onReportForCardDeleteAction(mContext, bankIssuerId, 13);
            }
        });
    }

    /**
     * Static because it only dismisses the dialog and needs no activity state.
     */
    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * An inner class, because it calls deleteAccessCard on the enclosing activity.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeletePositiveDialogInterface() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletion starts before the dialog is dismissed. Since deleteAccessCard may return
            // early on a network or NFC check, the dialog closes either way.
            deleteAccessCard();
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    static {
        TAG = "AccessCardInfoDetailActivity";
    }
}
