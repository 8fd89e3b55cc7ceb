/*
 * Manages one access key card held in the wallet's TA: it shows the card picture, lets the user
 * rename the card, lists the locks or paired devices the key is matched with, and renames or
 * removes single locks. initParams looks the card up by the AID extra, and keyType then picks the
 * pass type, texts and flows used everywhere else. Lock entries come from pipe-separated strings
 * in the pass data plus one taken from the TA card alias; their first token, TA or PASS, decides
 * whether a change clears the alias or adds and deletes expand passes. Network work runs on a
 * thread pool or in callbacks, and results reach the UI through UIUtil.runOnUiThread or the
 * handler field, with one shared progress dialog shown meanwhile.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.WhiteCardLockInfoListAdapter;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.callback.DeleteUsageCallback;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardLockInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.UsageRecordManager;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.CommonEditText;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.lockpairpay.LockPairPayManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Most state lives in public fields shared by the dialogs, the thread-pool tasks and the inner
 * callback classes. aid, cardInfo, keyType, passId, passTypeId and cardIssuerId are fixed by
 * initParams, while the current*, new* and expandPassId fields carry one rename or delete through
 * its callbacks.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class HousehlodKeyManagementActivity extends BaseActivity {
    /**
     * Intent extra holding the wallet id used to query the TA card; it is also forwarded to the
     * add-card screen when matching again.
     */
    public static final String EXTRA_AID = "AID";

    public static final String LOG_TAG = "HousehlodKeyManagementActivity";
    /**
     * double click interval 500ms
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500L;

    /**
     * Delete type sent to UsageRecordManager when removing the records of one lock;
     * DELETE_TYPE_PASS removes all records of the pass and goes with an empty lock id.
     */
    public static final String DELETE_TYPE_LOCK = "1";

    public static final String DELETE_TYPE_PASS = "0";

    public CardImage cardImage;
    public CommonEditText nameEdit;
    public TextView finishButton;
    public HwTextView cardNameTitle;
    public HwTextView subTitle;
    public HwTextView cardNameText;
    public ImageView brandLogo;
    /**
     * Replaced by a new instance on every refreshLockList call rather than updated in place.
     */
    public WhiteCardLockInfoListAdapter lockInfoAdapter;
    public RecyclerView lockListView;
    public TextView lockNameTitle;

    /**
     * Single progress dialog: showProgressDialog reuses one that is showing, and
     * dismissProgressDialog clears the field so the next call builds a new one.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * Shared by the card name and lock name dialogs; nameEdit points at the edit field of
     * whichever dialog was opened last, and the confirm handlers read from it.
     */
    public HwDialogCustom editDialog;
    public HwDialogCustom deleteDialog;
    /**
     * Filled only for key_hwhousehold cards in initPicture; its name entry becomes the subtitle.
     */
    public Map<String, String> cardInfoMap = new HashMap<>();
    /**
     * Branches below test for key_household, key_device and key_hwhousehold; any other value
     * reaches logging-only branches in onMatchClicked, sends no pair-pay report, and is sent as
     * key_household by editCardName.
     */
    public String keyType;

    public TACardInfo cardInfo;
    public String aid = null;
    /**
     * Trimmed card name at the last refresh; after a successful rename it is compared with
     * newCardName to decide whether a personal info record is made.
     */
    public String originalCardName;
    public String newCardName;
    /**
     * Pass id of the expand pass created by the latest addExpandPass, delivered by
     * ReturnExpandPassIdCallback and used to delete that pass again when a lock rename cannot be
     * completed.
     */
    public String expandPassId;
    /**
     * Storage kind (TA or PASS) and pass id of the lock being renamed, saved by submitLockName for
     * ReturnResultCallback to act on later.
     */
    public String currentLockSave;
    public String currentLockPassId;
    /**
     * Lock name before and after the edit dialog; when they differ, ReturnResultCallback makes a
     * personal info record.
     */
    public String originalLockName;
    public String newLockName;
    public String passId;
    /**
     * Pass type used for all field lookups: a fixed type for key_hwhousehold, otherwise the issuer
     * id, as set in initParams.
     */
    public String passTypeId;
    public String cardIssuerId;
    public IPassManagerImpl passManager;
    /**
     * Pass field queried for a fallback card picture when neither picture URL field is set.
     */
    public String defaultPicName = "detail.png";

    /**
     * Number of lock strings found by the last buildLockInfoList, the TA alias entry included;
     * during a delete, lockCount - 1 is the count that will remain, and after the refresh it is
     * the real remaining count.
     */
    public int lockCount;

    public HwAdvancedCardView cardNameLayout;

    /**
     * Items shown by lockInfoAdapter, rebuilt from the stored strings on each refresh.
     */
    public List<WhiteCardLockInfo> lockInfos = new ArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.logFlagged(LOG_TAG, "onConfigurationChanged screen size", false);
        // The screen width from AccessCardUtils, reduced by 32, is the width the card image is
        // scaled to, so the picture follows the new screen size.
        int widthWithoutPadding = AccessCardUtils.getScreenDpiWidth(mContext) - 32;
        cardImage.setScaleByWidthForAdapterBigScreen(widthWithoutPadding);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(LOG_TAG, "[WhiteCard]onCreate: begin---");
        super.onCreate(bundle);
        // Entered before initParams can finish the activity; onDestroy still runs after finish(),
        // so the leave call there stays paired with this one.
        IntelligentSwitchCardUtil.onEnterFenceSwitch(mContext);
        // Without a TA card there is nothing to show, so the activity closes before any layout is
        // set and initView never runs.
        if (!initParams()) {
            LogC.info(LOG_TAG, "[WhiteCard]initParams fail");
            finish();
            return;
        }
        setContentView(R.layout.whitecard_edit_key_management);
        initView();
        // Reports the screen view with the issuer and pass id once the layout is built.
        NfcHianalyticsUtil.reportCardIssueProcess(this, 0L, "view_id_whitecard_edit_key_management", "onCreate", "", "",
                cardIssuerId, passId, 6);
    }

    @Override
    public void onDestroy() {
        IntelligentSwitchCardUtil.onLeaveFenceSwitch(mContext);
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]onDestroy()", false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The remaining lifecycle callbacks only log.
        super.onPause();
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]onPause()", false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]onRestart()", false);

    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]onResume()", false);

    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]onStart()", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]onStop()", false);
    }

    private boolean initParams() {
        // SafeIntent wraps the launching intent for reading the extra; a null lookup result ends
        // initialisation with false.
        aid = new SafeIntent(getIntent()).getStringExtra(EXTRA_AID);
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this).queryCardByWalletId(aid);
        cardInfo = taCardInfo;
        if (taCardInfo == null) {
            LogC.infoFlagged(LOG_TAG, "[WhiteCard]currentTaCardInfo is null, return", false);
            return false;
        }
        // Issuer id, pass id and key type all come from the TA card and drive every later lookup
        // on this screen.
        cardIssuerId = taCardInfo.getIssuerId();
        passId = cardInfo.getPassId();
        keyType = cardInfo.getKeyType();
        // the Huawei household key uses a fixed pass type, the others use the issuer id
        if (TextUtils.equals(keyType, "key_hwhousehold")) {
            passTypeId = "hwpass.hwhousehold.xx";
        } else {
            passTypeId = cardIssuerId;
        }
        return true;
    }

    public final void initPicture() {
        // Rounded corners apply whatever picture source is chosen below.
        cardImage.setCornerSize(16.0f);
        // key_hwhousehold cards take artwork, brand logo and texts from the pass fields; other
        // types use the TA card description and the pass URL fields, falling back step by step.
        if (TextUtils.equals(keyType, "key_hwhousehold")) {
            cardInfoMap = WhiteCardUtils.getCommonFieldMapByPassTypeWithFlag(passTypeId, passId, AccessCardBeanUtil.getParamKeys(),
                    true);
            WhiteCardUtil.setKitImage(this.mContext, cardInfoMap, cardImage, brandLogo);
            // Title from the pass merchantName field, subtitle from the map's name entry.
            cardNameTitle.setText(WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "merchantName"));
            subTitle.setText(cardInfoMap.get("name"));
        } else {
            cardNameTitle.setText(cardInfo.getCardDesc());
            subTitle.setText(WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "text[1]"));
            String str = WhiteCardUtils.getCommonFieldValueByPassType(
                    passTypeId, passId, "EMUI10PicUrl");
            String str2 = WhiteCardUtils.getCommonFieldValueByPassType(
                    passTypeId, passId, "picUrl[0]");
            int defResId = R.drawable.accesscard_default_pic;
            RequestOptions options = new RequestOptions()
                    .placeholder(defResId)
                    .error(defResId);
            // Picture precedence: EMUI10PicUrl, then picUrl[0], then the pass field named by
            // defaultPicName, then a bundled drawable; a blank value counts as missing. URL loads
            // show accesscard_default_pic as placeholder and on error.
            if (!StringUtil.isBlank(str, true)) {
                WalletImageLoader.loadImage(new WalletImageRequest(false,
                        "HousehlodKeyManagementActivity_initPicture_iv_card_pic", mContext, cardImage)
                        .setUrl(str)
                        .setRequestOptions(options));
            } else if (!StringUtil.isBlank(str2, true)) {
                WalletImageLoader.loadImage(new WalletImageRequest(false,
                        "HousehlodKeyManagementActivity_initPicture_iv_card_pic", mContext, cardImage)
                        .setUrl(str2)
                        .setRequestOptions(options));
            } else {
                LogC.info(LOG_TAG, "loadImage other");
                String passId = this.passId;
                // With no pass id no picture is set here at all, leaving whatever the layout
                // shows.
                if (passId != null) {
                    String defaultCardPic = queryPassField(cardIssuerId, passId, defaultPicName);
                    // The pass has no such field, so the bundled home image is used instead.
                    if (defaultCardPic == null) {
                        cardImage.setImageResource(R.drawable.access_home_img);
                    } else {
                        PassPictureManager pictureManager = PassPictureManager.getInstance();
                        CardImage cardImage = this.cardImage;
                        pictureManager.loadPicture(mContext, cardImage, defaultCardPic);
                    }
                }
            }
        }
    }

    public final String queryPassField(String cardIssuerId, String passId, String fieldStr) {
        // passManager is created on first use and kept for later queries.
        if (passManager == null) {
            passManager = new IPassManagerImpl();
            LogC.infoFlagged(LOG_TAG, "[WhiteCard]iPassManager init", false);
        }

        // One-field query; the result is that field's entry in the returned map, or null when the
        // map has no entry for it.
        List<String> fieldList = new ArrayList<>();
        fieldList.add(fieldStr);
        Map<String, String> fieldMap = passManager.queryPassFields(getApplicationContext(), cardIssuerId, passId, fieldList);
        return fieldMap.get(fieldStr);
    }

    private void initView() {
        setTitle(getResources().getString(R.string.personal_setting));
        // Tapping the card name row opens the rename dialog; taps WalletDoubleClickUtil flags as
        // double clicks within DOUBLE_CLICK_INTERVAL are ignored but still reported to the click
        // instrumentation.
        cardNameLayout = findViewById(R.id.rl_card_name);
        cardNameLayout.setOnClickListener(v -> {
            if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.infoFlagged(LOG_TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            showChangeCardNameDialog();
            ViewClickInstrumentation.clickOnView(v);
        });
        cardImage = findViewById(R.id.iv_card_pic);
        brandLogo = findViewById(R.id.brand_logo_image);
        View shadow = findViewById(R.id.view_pic_shadow);
        AccessCardArtUtil.initPicShadow(mContext, shadow);
        finishButton = findViewById(R.id.button_finish);
        cardNameTitle = findViewById(R.id.tv_item_card_name);
        subTitle = findViewById(R.id.tv_item_sub_title);
        cardNameText = findViewById(R.id.tv_access_card_name);
        lockListView = findViewById(R.id.lockInfo_listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        lockListView.setLayoutManager(layoutManager);
        lockListView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not scroll on its own.
        lockListView.setNestedScrollingEnabled(false);
        lockListView.setAdapter(lockInfoAdapter);
        lockNameTitle = findViewById(R.id.list_lock_name);
        // For device keys the list heading names paired bags instead of locks.
        if ("key_device".equals(keyType)) {
            lockNameTitle.setText(getResources().getString(R.string.paired_bags));
        }

        // initPicture needs cardImage, brandLogo and both titles, and refreshLockList needs
        // cardNameText, lockListView and finishButton, so both run only after all view lookups.
        initPicture();
        refreshLockList();
        // In elder mode the name row is stacked vertically and start-aligned, and the finish
        // button moves under the lock list heading instead of sitting at the end of its row.
        if (ElderModeUtil.isElderMode()) {
            LinearLayout elderContainer = findViewById(R.id.tv_access_card_elder_container);
            elderContainer.setOrientation(LinearLayout.VERTICAL);
            elderContainer.setGravity(Gravity.LEFT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardNameText.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            cardNameText.setLayoutParams(layoutParams);
            cardNameText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) finishButton.getLayoutParams();
            buttonLayoutParams.addRule(RelativeLayout.BELOW, lockNameTitle.getId());
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            buttonLayoutParams.topMargin = 0;
            finishButton.setLayoutParams(buttonLayoutParams);
        }
    }

    public final void refreshLockList() {
        String cardName;
        // Merchant-name key types show the pass merchantName; others show the TA card description.
        if (AccessCardUtil.isMerchantNameType(keyType)) {
            cardName = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "merchantName");
        } else {
            cardName = cardInfo.getCardDesc();
        }
        cardNameText.setText(cardName);
        // Read back from the view and trimmed, so a null name becomes an empty string here.
        originalCardName = cardNameText.getText().toString().trim();
        // Rebuilding also updates lockCount, which onDeleteLockSuccess and finishIfNoLocks read
        // right after this call.
        lockInfos = buildLockInfoList();
        lockInfoAdapter = new WhiteCardLockInfoListAdapter(mContext, lockInfos);
        lockListView.setAdapter(lockInfoAdapter);
        lockInfoAdapter.notifyDataSetChanged();
        // The finish button starts the add-card flow to match another lock; the listener is set
        // again on each refresh, replacing the earlier one.
        finishButton.setOnClickListener(v -> {
            if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.infoFlagged(LOG_TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            onMatchClicked();
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    /**
     * Turns the stored lock strings into list items with edit and delete handlers. Each string is
     * split on '|': token 0 is the storage kind, 1 the lock id, 2 the name, 3 the time and, for
     * PASS entries, 4 the expand pass id. For example PASS|L1|Door|t|P9 gives lockSave PASS, lock
     * id L1, name Door and passId P9.
     */
    public final List<WhiteCardLockInfo> buildLockInfoList() {
        List<WhiteCardLockInfo> whiteCardLockInfoList = new ArrayList<>();
        // A null result is treated as an empty list so the TA entry can still be appended.
        List<String> whiteCardLockInfoStringList = WhiteCardUtils.getWhiteCardLockInfoStringList(cardIssuerId, passId, keyType);
        if (whiteCardLockInfoStringList == null) {
            whiteCardLockInfoStringList = new ArrayList<>();
        }
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]whiteCardLockInfoStringList.size = " + whiteCardLockInfoStringList.size(), false);
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        // The TA card alias holds one more lock as id|name|time and is listed only when it splits
        // into at least three parts. Alias id7|Front door|t becomes TA|id7|Front door|t, four
        // tokens with an empty pass id; String.split drops trailing empty parts, so id7|Front
        // door| gives two parts and is skipped.
        if (taCardInfo != null && !StringUtil.isBlank(taCardInfo.getCardAlias(), true)) {
            String[] taCardAlias = taCardInfo.getCardAlias().split("\\|");
            if (taCardAlias.length >= 3) {
                whiteCardLockInfoStringList.add("TA|" + taCardInfo.getCardAlias());
            }
        }
        // Counts every string, even ones too short to fill an item, and fixes the count the delete
        // flow relies on.
        lockCount = whiteCardLockInfoStringList.size();
        LogC.infoFlagged(LOG_TAG, "[WhiteCard]matchTimes = " + lockCount, false);
        // With no strings the list is empty and no handlers are built.
        if (lockCount == 0) {
            return whiteCardLockInfoList;
        }
        for (String whiteCardLockInfoString : whiteCardLockInfoStringList) {
            String[] lockInfoTokens = whiteCardLockInfoString.split("\\|");
            WhiteCardLockInfo whiteCardLockInfo = new WhiteCardLockInfo();
            // Strings with fewer than four tokens still produce an item, with its lock fields left
            // unset.
            if (3 < lockInfoTokens.length) {
                whiteCardLockInfo.setLockSave(lockInfoTokens[0]);
                whiteCardLockInfo.setLockId(lockInfoTokens[1]);
                whiteCardLockInfo.setLockName(lockInfoTokens[2]);
                whiteCardLockInfo.setLockTime(lockInfoTokens[3]);
            }
            String passIdTmp;
            // Only PASS entries with a fifth token carry a pass id; all others get the empty
            // string, which the rename and delete flows pass on as it is.
            if (4 < lockInfoTokens.length && TextUtils.equals(lockInfoTokens[0], "PASS")) {
                whiteCardLockInfo.setPassId(lockInfoTokens[4]);
                passIdTmp = lockInfoTokens[4];
            } else {
                passIdTmp = "";
                whiteCardLockInfo.setPassId("");
            }
            // Effectively final copy so the anonymous listeners below can capture it.
            final String lockPassId = passIdTmp;
            whiteCardLockInfo.setLockEditClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
                        LogC.infoFlagged(LOG_TAG, "isDoubleClick", false);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // Renaming needs the time token as well, so entries with fewer than four
                    // tokens do nothing on tap.
                    if (3 < lockInfoTokens.length) {
                        showChangeLockNameDialog(lockInfoTokens[0],
                                lockInfoTokens[1],
                                lockInfoTokens[2],
                                lockInfoTokens[3],
                                lockPassId);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            whiteCardLockInfo.setLockDeleteClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
                        LogC.infoFlagged(LOG_TAG, "isDoubleClick", false);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // Deleting needs only kind, id and name, so three tokens are enough here.
                    if (2 < lockInfoTokens.length) {
                        showConfirmDeleteDialog(lockInfoTokens[0], lockInfoTokens[1], lockInfoTokens[2], lockPassId);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            whiteCardLockInfoList.add(whiteCardLockInfo);
        }
        return whiteCardLockInfoList;
    }

    /**
     * Asks before removing a lock. Confirming runs deleteLockInfo on the thread pool, since it
     * talks to the applet and the network, and closes the dialog at once; results arrive later as
     * toasts and a list refresh.
     */
    public final void showConfirmDeleteDialog(final String str_lock_save, final String lockId,
                                         final String lockName, final String lockPassId) {
        /**
         * delete confirm dialog
         */
        deleteDialog = new HwDialogCustom(this);
        View deleteDialog_view = View.inflate(this, R.layout.household_confirm_delete_dialog, null);
        deleteDialog.setCustomContentView(deleteDialog_view);
        TextView delete_lock_tips = deleteDialog_view.findViewById(R.id.delete_lock_tips);
        // The lock name is shown in double quotes inside a device or household message chosen by
        // keyType.
        String handLockName = "\"" + lockName + "\"";
        if ("key_device".equals(keyType)) {
            delete_lock_tips.setText(getResources().getString(R.string.ac_remove_device_tips1, handLockName));
        } else {
            delete_lock_tips.setText(getResources().getString(R.string.ac_remove_household_tips1, handLockName));
        }
        Button onecard_button_cannel = deleteDialog_view.findViewById(R.id.onecard_button_cannel);
        Button onecard_button_finish = deleteDialog_view.findViewById(R.id.onecard_button_finish);
        onecard_button_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
                    LogC.infoFlagged(LOG_TAG, "isDoubleClick", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                deleteDialog.dismiss();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        onecard_button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
                    LogC.infoFlagged(LOG_TAG, "isDoubleClick", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // The lock values captured from the tapped entry go to the worker task unchanged.
                ThreadPoolFactory.execute(10010, LOG_TAG, "showConfirmDialogInfo", () -> deleteLockInfo(str_lock_save, lockId, lockPassId));
                deleteDialog.dismiss();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        deleteDialog.show();
    }

    public final void reportDeleteLockPairPay(String deleteLockId) {
        LogC.info(LOG_TAG, "reportDeleteLockPairPay");
        if (keyType.equals("key_device")
                || keyType.equals("key_household")
                || keyType.equals("key_hwhousehold")) {
            // Reports the removed lock id through LockPairPayManager, only for the three known key
            // types; any other type reports nothing.
            String[] lockIds = {deleteLockId};
            LockPairPayManager.reportLockPairPayAsync(mContext, cardIssuerId,
                    "delete", lockIds);
        }
    }

    /**
     * Both outcomes are only logged; local records are deleted before the server call is made, and
     * nothing is retried.
     */
    public static class DeleteUsageRecordCallback implements DeleteUsageCallback {
        private DeleteUsageRecordCallback() {
        }

        @Override
        public void onFail() {
            LogC.info(LOG_TAG, "deleteUsageRecordBeanListFromServer fail");
        }

        @Override
        public void onSuccess() {
            LogC.info(LOG_TAG, "deleteUsageRecordBeanListFromServer success");
        }
    }

    /**
     * delete usage record
     */
    public final void deleteUsageRecords() {
        LogC.info(LOG_TAG, "deletUsageRecordByPassIdAndPassType");
        // Local records for the whole pass go first, then the server is asked to delete them with
        // DELETE_TYPE_PASS and an empty lock id.
        WalletCardInfoDBManager.getInstance(mContext).deleteUsageRecordByPassIdAndType(passId, cardIssuerId);
        UsageRecordManager.deleteUsageRecordsAsync(cardIssuerId, passId,
                DELETE_TYPE_PASS, "", mContext, new DeleteUsageRecordCallback());
    }

    /**
     * Runs on a worker thread, so every UI step is posted with UIUtil.runOnUiThread. The lock id
     * is removed from the applet first; only when that succeeds is the stored copy removed, by
     * clearing the TA card alias for TA entries or deleting the expand pass for PASS entries. Any
     * other kind is only logged after the applet step.
     */
    public final void deleteLockInfo(final String lockSave, final String lockId, final String lockPassId) {
        // With no network the applet is not touched and only a toast is shown.
        if (!Util.isNetworkConnected(HousehlodKeyManagementActivity.this)) {
            UIUtil.runOnUiThread(this::showNoNetworkToast);
            return;
        }
        UIUtil.runOnUiThread(this::showWaitingProgress);
        if (!WhiteCardUtils.deleteLockIdFromApplet(mContext, aid, lockId)) {
            LogC.infoFlagged(LOG_TAG, "[WhiteCard]deleteLockInfo deleteLockIdFromApplet fail", false);
            UIUtil.runOnUiThread(this::deleteFailedAfterApplet);
        } else if (TextUtils.equals(lockSave, "TA")) {
            if (!clearTaCardName(aid)) {
                LogC.infoFlagged(LOG_TAG, "[WhiteCard]deleteLockInfo deleteLockInfoInTA fail", false);
                UIUtil.runOnUiThread(this::deleteFailedInTa);
            } else {
                // lockCount still holds the count before this delete, so lockCount - 1 is what
                // remains; at zero updateTaCardState deactivates the card.
                updateTaCardState(aid, lockCount - 1);
                LogC.infoFlagged(LOG_TAG, "[WhiteCard]deleteLockInfo deleteLockInfoInTA success", false);
                // The success UI runs on the main thread while the pair-pay report continues on
                // this worker thread.
                UIUtil.runOnUiThread(() -> onDeleteLockSuccess(lockId));
                reportDeleteLockPairPay(lockId);
            }
        } else if (TextUtils.equals(lockSave, "PASS")) {
            // The company id for the pass deletion is derived from keyType and issuer id;
            // DeleteLockResultCallBack finishes the job on success or failure.
            String companyId = WhiteCardUtil.resolveCardAid(keyType, cardIssuerId);
            DeleteLockResultCallBack deleteLockResultCallBack = new DeleteLockResultCallBack(lockId);
            WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(companyId, lockPassId, aid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), deleteLockResultCallBack);
        } else {
            LogC.info(LOG_TAG, "lockSave other");
        }
    }

    public final void showNoNetworkToast() {
        showToast(R.string.no_network);
    }

    public final void showWaitingProgress() {
        showProgressDialog(getString(R.string.CS_waiting_progress_message));
    }

    /**
     * Both delete failure paths look the same to the user; only the log line before them differs.
     */
    public final void deleteFailedAfterApplet() {
        dismissProgressDialog();
        showToast(R.string.access_detail_delete_fail);
    }

    public final void deleteFailedInTa() {
        dismissProgressDialog();
        showToast(R.string.access_detail_delete_fail);
    }

    /**
     * refreshLockList must run before finishIfNoLocks, since it recomputes lockCount from the
     * stored data; when the last lock is gone the screen then clears the pass usage records and
     * closes.
     */
    public final void onDeleteLockSuccess(String lockId) {
        showToast(R.string.ac_remove_key_car_success);
        dismissProgressDialog();
        refreshLockList();
        deleteLockUsageRecord(lockId);
        finishIfNoLocks();
    }

    public final void deleteLockUsageRecord(String lockId) {
        LogC.info(LOG_TAG, "deleteLockUsageRecord");
        // Removes this lock's usage records locally, then on the server with DELETE_TYPE_LOCK and
        // the lock id.
        WalletCardInfoDBManager.getInstance(mContext).deleteUsageRecordByLockId(passId, cardIssuerId, lockId);
        UsageRecordManager.deleteUsageRecordsAsync(cardIssuerId,
                passId, DELETE_TYPE_LOCK, lockId, mContext, new DeleteUsageRecordCallback());
    }

    public final void finishIfNoLocks() {
        // Zero or fewer locks left means the screen has nothing more to manage.
        if (lockCount <= 0) {
            deleteUsageRecords();
            finish();
        }
    }

    /**
     * Called with the lock count expected after a delete. While locks remain nothing changes. At
     * zero or below the card is unset as default if it was, gets status 1 for key_hwhousehold or 0
     * otherwise, is written back through containsCard, and the card list, RF configuration and
     * card switching are refreshed. With two locks, deleting one passes 1 and leaves the card as
     * is.
     */
    public final void updateTaCardState(String aid, int matchTimes) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);

        // A card that can no longer be found is left alone.
        if (taCardInfo == null) {
            return;
        }
        if (matchTimes <= 0) {
            if (taCardInfo.isDefault()) {
                WalletCardInfoManagerUtil.removeDefaultCard(mContext);
            }
            if (TextUtils.equals("key_hwhousehold", keyType)) {
                taCardInfo.updateCardStatus(1);
            } else {
                taCardInfo.updateCardStatus(0);
            }
            taCardInfo.setDefault(false);
            // The boolean result is not checked; the refresh steps below run either way.
            WalletTaManager.getOrInitInstance(mContext).containsCard(taCardInfo);
            Router.getCardInfoManager(mContext).refreshCardList("accessCard");
            RFConfChangeManager.getInstance(mContext).refreshRfConfig();
            IntelligentSwitchCardUtil.synWithoutResetDefaultCard(mContext);
        }
    }

    /**
     * Edit dialog for one lock. The values of the tapped entry are captured in the confirm lambda,
     * and originalLockName keeps the old name for the comparison after saving.
     */
    public final void showChangeLockNameDialog(final String lockSave, final String lockId, String lockName,
                                          final String lockTime, final String lockPassId) {
        editDialog = new HwDialogCustom(this);
        View editDialog_view = View.inflate(this, R.layout.dialog_change_name, null);
        editDialog.setCustomContentView(editDialog_view);
        originalLockName = lockName;
        nameEdit = editDialog_view.findViewById(R.id.et_card_name);
        if ("key_device".equals(keyType)) {
            editDialog.setTitle(R.string.ac_luggage_operation_title);
            nameEdit.setHint(getResources().getString(R.string.ac_default_luggage_name));
        } else {
            editDialog.setTitle(R.string.ac_lock_name);
            nameEdit.setHint(getResources().getString(R.string.input_lock_name));
        }
        // nameFilter drops any insertion that contains a character outside its allowed set before
        // it reaches the text.
        nameEdit.setFilters(new InputFilter[]{nameFilter});
        // A blank name is shown as the localised empty-name placeholder, which submitLockName
        // refuses to save as it stands.
        if (!StringUtil.isBlank(lockName, true)) {
            nameEdit.setText(lockName);
        } else {
            nameEdit.setText(getResources().getString(R.string.ac_household_empty_name));
        }
        Button onPositiveBtn = (Button) editDialog.findViewById(R.id.ok);

        // Added after setText, so the prefilled name does not pass through these checks.
        nameEdit.addTextChangedListener(new TextWatcher() {
            public boolean isOverMaxNumber = false;
            public int selectionStart;
            public int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // OK is enabled at full opacity only while the trimmed text is non-empty;
                // otherwise it is disabled and dimmed to 0.3.
                if (!TextUtils.isEmpty(HousehlodKeyManagementActivity.this.nameEdit.getText().toString().trim())) {
                    onPositiveBtn.setEnabled(true);
                    onPositiveBtn.setAlpha(1f);
                } else {
                    onPositiveBtn.setEnabled(false);
                    onPositiveBtn.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = HousehlodKeyManagementActivity.this.nameEdit.getSelectionStart();
                selectionEnd = HousehlodKeyManagementActivity.this.nameEdit.getSelectionEnd();
                // When isNameTooLong reports the trimmed text over 60, the character just before
                // the cursor is deleted. That delete re-enters this watcher, and isOverMaxNumber
                // keeps the toast to the first overflow until the text fits again and resets it.
                if (editable.length() > 0
                        && HouseholdWhiteCardEditActivity.isNameTooLong(HousehlodKeyManagementActivity.this.nameEdit.getText().toString().trim(),
                        60)) {
                    if (!isOverMaxNumber) {
                        showToast(R.string.access_edit_input_name_exceeded_notice);
                        isOverMaxNumber = true;
                    }
                    editable.delete(selectionStart - 1, selectionEnd);
                } else if (editable.length() > 0
                        && !HouseholdWhiteCardEditActivity.isNameTooLong(HousehlodKeyManagementActivity.this.nameEdit.getText().toString().trim()
                        , 60)) {
                    isOverMaxNumber = false;
                } else {
                    LogC.info(LOG_TAG, "afterTextChanged other");
                }
            }
        });
        // Cancel only closes the dialog; OK hands the edited text to onLockNameConfirmed.
        editDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, null);
        editDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
                (dialog, which) -> onLockNameConfirmed(lockSave, lockId, lockTime, lockPassId, dialog, which));
        editDialog.show();
    }

    /**
     * Checks in order: blank, the empty-name placeholder, a duplicate per hasDuplicateName, longer
     * than 60, no network; the first failing check shows its toast and stops. Otherwise a new
     * expand pass carrying the new name is added; ReturnExpandPassIdCallback records its id and
     * ReturnResultCallback then removes the old copy.
     */
    public final void submitLockName(String lockSave, String lockId,
                                String lockTime, String lockPassId, String lockName) {
        // Saved before validation so ReturnResultCallback knows which kind of entry and which old
        // pass to remove.
        currentLockSave = lockSave;
        currentLockPassId = lockPassId;
        if (StringUtil.isBlank(lockName, true)) {
            showToast(R.string.access_edit_input_notice);
        } else if (lockName.equals(getResources().getString(R.string.ac_household_empty_name))) {
            showToast(R.string.ac_household_empty_name_tip);
        } else if (HouseholdWhiteCardEditActivity.hasDuplicateName(
                cardIssuerId, passId, keyType, lockName, lockId)) {
            showToast(R.string.ac_edit_input_name_duplicate_notice);
        } else if (HouseholdWhiteCardEditActivity.isNameTooLong(lockName, 60)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
        } else if (!Util.isNetworkConnected(this)) {
            showToast(R.string.no_network);
        } else {
            showProgressDialog(getString(R.string.CS_waiting_progress_message));
            ReturnResultCallback resultCallback = new ReturnResultCallback();
            ReturnExpandPassIdCallback expandPassIdCallback = new ReturnExpandPassIdCallback();
            WhiteCardOperateLogic.getInstance(mContext).addExpandPass(passTypeId, passId, lockId, lockName, lockTime, resultCallback, expandPassIdCallback);
        }
    }

    /**
     * Accepts an insertion only when none of its characters fall outside the listed set; otherwise
     * the whole insertion is dropped and a toast explains which characters are allowed.
     */
    public InputFilter nameFilter = new InputFilter() {
        // A negated character class: find() succeeds as soon as any single character is not among
        // the listed letters, digits, symbols or Unicode ranges.
        public Pattern pattern = Pattern.compile("[^.a-zA-Z0-9-\\u4E00-\\u9FA5\\u0F00-\\u0FFF\\u0600-\\u06FF\'_ ]");

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
            // Returning null keeps the source as typed; returning an empty string replaces it with
            // nothing.
            if (!pattern.matcher(charSequence).find()) {
                return null;
            }
            showToast(R.string.access_edit_input_name_verify_notice);
            return "";
        }
    };

    /**
     * Card rename dialog, prefilled from the name on screen or the empty-name placeholder when
     * that is blank; OK leads to onCardNameConfirmed.
     */
    public final void showChangeCardNameDialog() {
        editDialog = new HwDialogCustom(this);
        editDialog.setTitle(R.string.ac_card_name);
        View editDialog_view = View.inflate(this, R.layout.dialog_change_name, null);
        editDialog.setCustomContentView(editDialog_view);

        nameEdit = editDialog_view.findViewById(R.id.et_card_name);
        nameEdit.setFilters(new InputFilter[]{nameFilter});
        nameEdit.setHint(getResources().getString(R.string.input_card_name));
        String cardName = cardNameText.getText().toString();
        if (!StringUtil.isBlank(cardName, true)) {
            nameEdit.setText(cardName);
        } else {
            nameEdit.setText(getResources().getString(R.string.ac_household_empty_name));
        }
        editDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, null);
        editDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
                (dialog, which) -> onCardNameConfirmed(dialog, which));
        Button onPositiveBtn = (Button) editDialog.findViewById(R.id.ok);
        addNameTextWatcher(onPositiveBtn);
        editDialog.show();
    }

    /**
     * Same enable and dimming rule as the lock dialog, but the length check runs on the untrimmed
     * text with a limit of 30, and the deletion start is clamped at 0 for a cursor at position 0.
     */
    public final void addNameTextWatcher(final Button btn) {
        nameEdit.addTextChangedListener(new TextWatcher() {
            public boolean isOverMaxNumber = false;
            public int selectionStart;
            public int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    btn.setEnabled(false);
                    btn.setAlpha(0.3f);
                } else {
                    btn.setEnabled(true);
                    btn.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();
                if (editable.length() > 0
                        && HouseholdWhiteCardEditActivity.isNameTooLong(nameEdit.getText().toString(), 30)) {
                    if (!isOverMaxNumber) {
                        showToast(R.string.access_edit_input_name_exceeded_notice);
                        isOverMaxNumber = true;
                    }
                    editable.delete(Math.max(selectionStart - 1, 0), selectionEnd);
                } else if (editable.length() > 0
                        && !HouseholdWhiteCardEditActivity.isNameTooLong(nameEdit.getText().toString(), 30)) {
                    isOverMaxNumber = false;
                }
            }
        });
    }

    /**
     * Checks network, blank and a length of 36, then sends the rename to the server with the key
     * type normalised: key_device and key_hwhousehold pass through, anything else is sent as
     * key_household. Every failure closes the progress dialog with a toast.
     */
    public final void editCardName(String newName) {
        if (!Util.isNetworkConnected(this)) {
            showToast(R.string.no_network);
        } else if (StringUtil.isBlank(newName, true)) {
            showToast(R.string.access_edit_input_notice);
        } else if (HouseholdWhiteCardEditActivity.isNameTooLong(newName, 36)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
        } else {
            showProgressDialog(getString(R.string.CS_waiting_progress_message));
            String keyType = "key_household";
            if ("key_device".equals(this.keyType)) {
                keyType = "key_device";
            } else if ("key_hwhousehold".equals(this.keyType)) {
                keyType = "key_hwhousehold";
            }
            EditAccessCallback editAccessCallback = new EditAccessCallback() {
                @Override
                public void onEditFinished(int resultCode) {
                    if (resultCode == 0) {
                        LogC.infoFlagged(LOG_TAG, "[WhiteCard]editAccessCard to server success", false);
                        if (TextUtils.equals(HousehlodKeyManagementActivity.this.keyType, "key_hwhousehold")
                                || updateTaCardName(aid, newName)) {
                            LogC.infoFlagged(LOG_TAG, "[WhiteCard]updateCardNameToTA success", false);
                            updatePass(passId, passTypeId, newName);
                        } else {
                            LogC.infoFlagged(LOG_TAG, "[WhiteCard]updateCardNameToTA fail", false);
                            dismissProgressDialog();
                            showToast(R.string.setting_fail);
                        }
                    } else {
                        LogC.infoFlagged(LOG_TAG, "[WhiteCard]editAccessCard to server fail", false);
                        dismissProgressDialog();
                        showToast(R.string.setting_fail);
                    }
                }
            };
            AccessCardOperateLogic.getInstance(this.mContext).editAccessCard(keyType, newName, aid, editAccessCallback);
        }
    }

    /**
     * Writes the new description into the TA card record; false when the card is gone or the write
     * through containsCard returns false.
     */
    public final boolean updateTaCardName(String aid, String newName) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        if (taCardInfo == null) {
            return false;
        }
        taCardInfo.setCardDesc(newName);
        return WalletTaManager.getOrInitInstance(mContext).containsCard(taCardInfo);
    }

    /**
     * Runs the pass rename on the thread pool. WhiteCardUtil.updateCardName is given handler, so
     * the outcome comes back as a message handled there; updateHmosCard runs after it.
     */
    public final void updatePass(final String newPassId, final String passTypeId,
                            final String passName) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "updatePass", new WalletRunnable() {
            @Override
            public void run() {
                PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, newPassId);
                // No pass data means nothing to rename, and the user sees a failure toast.
                if (passDataInfo == null) {
                    LogC.info(LOG_TAG, "pass data not exist");
                    dismissProgressDialog();
                    showToast(R.string.setting_fail);
                    return;
                }
                WhiteCardUtil.updateCardName(
                        passDataInfo, passName, keyType, handler);
                AccessCardUtils.updateHmosCard(passDataInfo, passTypeId, newPassId);
            }
        });
    }

    /**
     * Receives the id of the newly added expand pass; it is stored so ReturnResultCallback and
     * DeleteOldLockResultCallBack can delete that pass when a rename fails half way.
     */
    public class ReturnExpandPassIdCallback implements WhiteCardAidCallback {
        private ReturnExpandPassIdCallback() {
        }

        @Override
        public void onAidResult(String expandPassId) {
            HousehlodKeyManagementActivity.this.expandPassId = expandPassId;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. what 0 with arg1 0 is a
     * successful card rename: the new name is shown, a personal info record is made if it changed,
     * and the screen closes; arg1 1 is a failure toast. Returning false lets the Handler's own
     * handleMessage run too.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.arg1 == 0) {
                    dismissProgressDialog();
                    cardNameText.setText(newCardName);
                    showToast(R.string.bankcard_carddetail_setdefault_end);
                    if (!TextUtils.equals(originalCardName, newCardName)) {
                        AccessCardUtil.recordPersonalInfoCollect(mContext, R.string.personal_info_collect_scene_edit_access_name, R.string.personal_info_collect_purpose_edit_access_name);
                    }
                    finish();
                }
                if (msg.arg1 == 1) {
                    dismissProgressDialog();
                    showToast(R.string.setting_fail);
                }
            } else {
                LogC.info(LOG_TAG, "msg other");
            }
            return false;
        }
    });

    /**
     * Outcome of addExpandPass during a lock rename. For a TA entry the alias is cleared so the
     * lock lives only in the new pass; if that fails the new pass is deleted again using
     * expandPassId. For a PASS entry the old pass at currentLockPassId is deleted, and
     * DeleteOldLockResultCallBack finishes the UI.
     */
    public class ReturnResultCallback implements BaseCallback {
        private ReturnResultCallback() {
        }

        @Override
        public void onStateChanged(int i) {
            LogC.infoFlagged(LOG_TAG, "[WhiteCard]ReturnResultCallback addExpandPass success", false);
            String companyId = WhiteCardUtil.resolveCardAid(keyType, cardIssuerId);
            if (TextUtils.equals(currentLockSave, "TA")) {
                if (!clearTaCardName(aid)) {
                    DeleteNewLockResultCallBack newLockResultCallBack = new DeleteNewLockResultCallBack();
                    WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(companyId, expandPassId, aid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), newLockResultCallBack);
                    LogC.infoFlagged(LOG_TAG, "[WhiteCard]ReturnResultCallback deleteLockInfoInTA fail", false);
                    dismissProgressDialog();
                    showToast(R.string.access_edit_fail);
                } else {
                    LogC.infoFlagged(LOG_TAG, "[WhiteCard]ReturnResultCallback deleteLockInfoInTA success", false);
                    showToast(R.string.access_edit_success);
                    dismissProgressDialog();
                    refreshLockList();
                }
            } else if (TextUtils.equals(currentLockSave, "PASS")) {
                DeleteOldLockResultCallBack oldLockResultCallBack = new DeleteOldLockResultCallBack();
                WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(companyId, currentLockPassId, aid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), oldLockResultCallBack);
            } else {
                LogC.info(LOG_TAG, "currentLockSave other");
            }
            // Recorded whatever the outcome of the TA or PASS step above.
            if (!TextUtils.equals(originalLockName, newLockName)) {
                AccessCardUtil.recordPersonalInfoCollect(BaseCommonContext.getContext(), R.string.personal_info_collect_scene_edit_lock_name, R.string.personal_info_collect_purpose_edit_lock_name);
            }
        }

        @Override
        public void onError(int i, ErrorInfo errorInfo) {
            LogC.infoFlagged(LOG_TAG, "[WhiteCard]ReturnResultCallback addExpandPass fail", false);
            dismissProgressDialog();
            showToast(R.string.access_edit_fail);
        }
    }

    /**
     * Removal of a newly added expand pass after a failed rename; both outcomes are only logged,
     * since the user has already been told the edit failed.
     */
    public class DeleteNewLockResultCallBack implements BaseCallback {
        private DeleteNewLockResultCallBack() {
        }

        @Override
        public void onStateChanged(int i) {
            LogC.info(LOG_TAG, "[WhiteCard]DeleteNewLockResultCallBack delete expand pass success");
        }

        @Override
        public void onError(int i, ErrorInfo errorInfo) {
            LogC.info(LOG_TAG, "[WhiteCard]DeleteNewLockResultCallBack delete expand pass fail");
        }
    }

    /**
     * Final step of a PASS rename: success refreshes the list with the new entry; failure deletes
     * the new expand pass again and reports the edit as failed.
     */
    public class DeleteOldLockResultCallBack implements BaseCallback {
        private DeleteOldLockResultCallBack() {
        }

        @Override
        public void onStateChanged(int i) {
            LogC.info(LOG_TAG, "[WhiteCard]DeleteOldLockResultCallBack delete expand pass success");
            showToast(R.string.access_edit_success);
            dismissProgressDialog();
            refreshLockList();
        }

        @Override
        public void onError(int i, ErrorInfo errorInfo) {
            String companyId = WhiteCardUtil.resolveCardAid(keyType, cardIssuerId);
            DeleteNewLockResultCallBack newLockResultCallBack = new DeleteNewLockResultCallBack();
            WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(companyId, expandPassId, aid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), newLockResultCallBack);
            LogC.info(LOG_TAG, "[WhiteCard]DeleteOldLockResultCallBack delete expand pass fail");
            dismissProgressDialog();
            showToast(R.string.access_edit_fail);
        }
    }

    /**
     * Empties the TA card alias, which buildLockInfoList reads as the TA lock entry, and saves the
     * card; false when it is missing or the save returns false.
     */
    public final boolean clearTaCardName(String aid) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(aid);
        if (taCardInfo == null) {
            return false;
        }
        taCardInfo.setCardAlias("");
        return WalletTaManager.getOrInitInstance(mContext).containsCard(taCardInfo);
    }

    /**
     * Result of deleting a PASS lock. lockCount still holds the pre-delete count, so the card is
     * deactivated when lockCount - 1 reaches zero. UI work is posted to the main thread; on
     * success the list is refreshed before finishIfNoLocks, with usage records and the pair-pay
     * report handled as in a TA delete.
     */
    public class DeleteLockResultCallBack implements BaseCallback {
        public String lockId;

        public DeleteLockResultCallBack(String lockId) {
            this.lockId = lockId;
        }

        @Override
        public void onStateChanged(int i) {
            updateTaCardState(aid, lockCount - 1);
            LogC.info(LOG_TAG, "[WhiteCard]DeleteLockResultCallBack delete expand pass success");
            UIUtil.runOnUiThread(() -> onDeleteSucceeded());
        }

        private void onDeleteSucceeded() {
            showToast(R.string.ac_remove_key_car_success);
            dismissProgressDialog();
            refreshLockList();
            deleteLockUsageRecord(lockId);
            reportDeleteLockPairPay(lockId);
            finishIfNoLocks();
        }

        @Override
        public void onError(int i, ErrorInfo errorInfo) {
            LogC.info(LOG_TAG, "[WhiteCard]DeleteLockResultCallBack delete expand pass fail");
            UIUtil.runOnUiThread(() -> onDeleteFailed());
        }

        private void onDeleteFailed() {
            dismissProgressDialog();
            showToast(R.string.access_detail_delete_fail);
        }
    }


    /**
     * Builds a new progress dialog only when none is showing, so overlapping operations share one;
     * it cannot be closed by tapping outside.
     */
    public void showProgressDialog(final String string) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(string);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Clearing the field lets the next showProgressDialog build a fresh dialog.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Opens the add-card screen inside this app's package, in a new task, for a repeat match of
     * this AID; fromFlag tells that screen which key type started the flow.
     */
    public final void startAddCardActivity(int fromFlag) {
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.setPackage(this.mContext.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 9);
        intent.putExtra(EXTRA_AID, aid);
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("match_again_flag", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.safeStartActivity(this.mContext, intent);
    }

    /**
     * key_household, key_device and key_hwhousehold map to fromFlag 3, 11 and 13; any other type
     * starts nothing.
     */
    public final void onMatchClicked() {
        if (TextUtils.equals(keyType, "key_household")) {
            startAddCardActivity(3);
        } else if (TextUtils.equals(keyType, "key_device")) {
            startAddCardActivity(11);
        } else if (TextUtils.equals(keyType, "key_hwhousehold")) {
            startAddCardActivity(13);
        } else {
            LogC.info(LOG_TAG, "toMatch other");
        }
    }

    @HAInstrumented
    public final void onCardNameConfirmed(DialogInterface unused, int i) {
        // newCardName is saved before the request so the handler can show it and compare it with
        // originalCardName.
        newCardName = nameEdit.getText().toString().trim();
        editCardName(nameEdit.getText().toString().trim());
        ViewClickInstrumentation.clickOnDialog(unused, i);
    }

    @HAInstrumented
    public final void onLockNameConfirmed(String lockSave, String lockId, String lockTime,
                                     String lockPassId, DialogInterface dialog, int which) {
        // newLockName is saved for the personal info comparison in ReturnResultCallback; the
        // dialog is dismissed after submitLockName whether or not validation passed.
        newLockName = nameEdit.getText().toString().trim();
        submitLockName(lockSave, lockId, lockTime, lockPassId, newLockName);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

}
