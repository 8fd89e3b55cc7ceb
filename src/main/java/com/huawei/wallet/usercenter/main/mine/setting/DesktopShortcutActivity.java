/*
 * Screen where the user adds home-screen shortcuts for five card kinds: bus, bank, access, white
 * and DCEP. onCreate reads the intent extras and builds a ConvincesettingUtil. initViews then
 * hides the rows and shows each one again from the support map. Some rows are decided
 * asynchronously through callers that post to settingHandler, and each posted message is passed to
 * both handleShortcutMessage and handleViewMessage. Every onResume queries payable cards, and the
 * callback sorts them on the UI thread into has-card flags. Those flags gate the click handlers
 * and the white card row. Each click handler writes its own extras into the shared
 * convinceSettingUtil.shortcutIntent before asking for the shortcut.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.pay.logic.permissions.PermissionsActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvincesettingUtil;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.util.WalletShortCutUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every card row and as the callback for payable card queries; both
 * feed the same has-card flags and row views.
 */
public class DesktopShortcutActivity extends BaseWalletActivity implements View.OnClickListener, QueryPayableCardCallback {
    public static final String LOG_TAG = "DesktopShortcutActivity";
    /**
     * SET/UNSET codes come in pairs per card kind. handleShortcutMessage and the click handlers
     * use the same values as literals, so any change here must be made there as well.
     */
    public static final int MSG_ACCESS_CARD_SET = 1261;
    public static final int MSG_ACCESS_CARD_UNSET = 1260;
    public static final int MSG_BANK_CARD_SET = 1259;
    public static final int MSG_BANK_CARD_UNSET = 1258;
    public static final int MSG_BUS_CARD_SET = 1257;
    public static final int MSG_BUS_CARD_UNSET = 1256;
    public static final int MSG_DCEP_CARD_SET = 1263;
    public static final int MSG_DCEP_CARD_UNSET = 1262;
    public static final int MSG_WHITE_CARD_SET = 1281;
    public static final int MSG_WHITE_CARD_UNSET = 1280;
    /**
     * Row views are found once in initViews and are shown, hidden and made clickable from several
     * places. Later code assumes they are non-null once onCreate has run.
     */
    public RelativeLayout accessCardLayout;
    public RelativeLayout busCardLayout;
    public RelativeLayout bankCardLayout;
    public RelativeLayout dcepCardLayout;
    public ConvincesettingUtil convinceSettingUtil;
    /**
     * Written only by classifyCardList from the latest query result; the click handlers and the
     * white card logic read them.
     */
    public boolean hasAccessCard;
    public boolean hasBankCard;
    public boolean hasBusCard;
    public boolean hasWhiteCard;
    public boolean hasDcepCard;
    /**
     * Read once in onCreate. It decides whether a campus pass counts as a white card and whether
     * the white row can appear in the China layout.
     */
    public boolean isAccessCardSupported;
    public RelativeLayout whiteCardLayout;
    public TextView shortcutTipView;
    /**
     * Created with the activity, so messages posted during onCreate already have a handler to
     * reach.
     */
    public final Handler settingHandler = new SettingHander(this);
    /**
     * Taken from the launching intent in getIntentData, before initViews reads them for row
     * visibility.
     */
    public boolean isSupport;
    public String supportBusiness;
    public Map<String, String> supportBusinessMap;
    /**
     * True only when the launching intent says so; applyCardCorners then rounds the card container
     * and the tip view.
     */
    public boolean isFromMinimalActivity = false;

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it from being
     * collected.
     */
    public static class SettingHander extends Handler {
        public WeakReference<DesktopShortcutActivity> activityRef;

        public SettingHander(DesktopShortcutActivity desktopShortcutActivity) {
            this.activityRef = new WeakReference<DesktopShortcutActivity>(desktopShortcutActivity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            DesktopShortcutActivity desktopShortcutActivity = this.activityRef.get();
            // Once the activity has been collected, every pending message and callback is dropped
            // so none of them reaches a dead screen.
            if (desktopShortcutActivity == null) {
                LogC.printWarn(DesktopShortcutActivity.LOG_TAG, " weak reference activity is null.", false);
                removeCallbacksAndMessages(null);
                return;
            }
            // Each message goes through both handlers. Each one ignores codes it does not know:
            // shortcut codes 1256–1281 here, view codes 100 and 101 in the other.
            desktopShortcutActivity.handleShortcutMessage(msg);
            desktopShortcutActivity.handleViewMessage(msg);
        }
    }

    /**
     * The other constants mirror literals used in the file: group 1 is the bank group in
     * classifyCardList, codes 100 and 101 are the cases of handleViewMessage, and the two keys
     * match the extras read in getIntentData.
     */
    public static final int CARD_GROUP_BANK = 1;
    public static final int MSG_SHOW_LAYOUT = 100;
    public static final int MSG_HIDE_VIEW = 101;
    public static final String IS_SUPPORT_KEY = "is_support";
    public static final String SUPPORT_BUSINESS_KEY = "support_Business";

    /**
     * Sorts the queried cards into the five has-card flags, then updates the white card row.
     */
    private void classifyCardList(List<CardListItem> listItems) {
        // The has-card flags are cleared on every result, so they reflect only the latest list. A
        // null or empty list returns before updateWhiteCardVisibility, so the white card row keeps
        // its current visibility.
        this.hasBusCard = false;
        this.hasBankCard = false;
        this.hasAccessCard = false;
        this.hasWhiteCard = false;
        this.hasDcepCard = false;
        if (listItems == null || listItems.size() <= 0) {
            return;
        }
        // Each item sets at most one flag, in this order of precedence: bus (group 2 or 9), bank
        // (group 1), white, access, DCEP (group 20). For example, a group 6 item with issuer
        // "card_allpowerful" sets hasWhiteCard, not hasAccessCard. A campus pass counts as white
        // only when isAccessCardSupported is true; otherwise isAccessCardItem returns false for it
        // and it is only logged.
        for (CardListItem cardListItem : listItems) {
            boolean isBusCard = cardListItem.getCardGroup() == 2;
            boolean isBankCard = cardListItem.getCardGroup() == 1;
            boolean isDcepCard = cardListItem.getCardGroup() == 20;
            boolean isWhiteCard = "card_allpowerful".equals(cardListItem.getIssuerId())
                || (CampusPassTypeUtil.isCampusPass(cardListItem.getIssuerId()) && isAccessCardSupported);
            boolean isAccessCard = isAccessCardItem(cardListItem);
            boolean isHuaweiID = cardListItem.getCardGroup() == 9;
            if (isBusCard || isHuaweiID) {
                this.hasBusCard = true;
            } else if (isBankCard) {
                this.hasBankCard = true;
            } else if (isWhiteCard) {
                this.hasWhiteCard = true;
            } else if (isAccessCard) {
                this.hasAccessCard = true;
            } else if (isDcepCard) {
                this.hasDcepCard = true;
            } else {
                LogC.debug(LOG_TAG, "checkCardList");
            }
            // Stops scanning once all five flags are set, because later items cannot change
            // anything.
            if (this.hasBusCard && this.hasBankCard && this.hasAccessCard && this.hasWhiteCard && this.hasDcepCard) {
                break;
            }
        }
        updateWhiteCardVisibility();
    }

    /**
     * Group 4 is always an access card. Group 6 is one unless it is a campus pass, or an issuer
     * "key_stdcar" that CarKeyUtil reports as a special car key. Any other group falls through to
     * isWhiteCardItem, which only matches group 6 and so returns false for it.
     */
    public final boolean isAccessCardItem(CardListItem cardListItem) {
        boolean isAccessCard;
        if (cardListItem.getCardGroup() == 4) {
            isAccessCard = true;
        } else if (cardListItem.getCardGroup() == 6) {
            if (CampusPassTypeUtil.isCampusPass(cardListItem.getIssuerId())) {
                isAccessCard = false;
            } else if ("key_stdcar".equals(cardListItem.getIssuerId())) {
                isAccessCard = !CarKeyUtil.isSpecialCarKey(cardListItem.getWhitePassTypeID(), cardListItem.getProductId());
            } else {
                isAccessCard = true;
            }
        } else {
            isAccessCard = isWhiteCardItem(cardListItem);
        }
        return isAccessCard;
    }

    /**
     * True only for group 6 items whose issuer is one of the six key ids listed; every other group
     * returns false.
     */
    public final boolean isWhiteCardItem(CardListItem cardListItem) {
        if (cardListItem.getCardGroup() == 6) {
            return "key_household".equals(cardListItem.getIssuerId())
                || "key_organization".equals(cardListItem.getIssuerId())
                || "key_car".equals(cardListItem.getIssuerId())
                || "key_device".equals(cardListItem.getIssuerId())
                || "key_hwhousehold".equals(cardListItem.getIssuerId())
                || "key_parkcard".equals(cardListItem.getIssuerId());
        }
        return false;
    }

    /**
     * Works only when the transport card service is enabled; otherwise the enable-service dialog
     * is shown and no event is reported. With no bus card the failure dialog is shown with group 2
     * instead of adding a shortcut.
     */
    public void onBusCardShortcutClick() {
        if (BasicServiceEnableControlUtil.getInstance().isTransportCardServiceEnabled()) {
            WalletMineHiAnalyticsUtil.reportEvent(this.mContext, getClass().getName(), 4, "click desktop shortcut set busCard shortcut", 0, "Wallet Desktop Shortcut, click desktop shortcut set busCard shortcut", "event_id_wallet_desktop_shortcut_setting");
            if (this.hasBusCard) {
                // Drops any queued bus set/unset message before the new add request, so an older
                // result does not trigger a permission request afterwards.
                this.settingHandler.removeMessages(1256);
                this.settingHandler.removeMessages(1257);
                // shortcutIntent is shared by all rows, so the extras set here are the ones
                // present when the shortcut is added.
                this.convinceSettingUtil.shortcutIntent.putExtra("card_group", 2);
                this.convinceSettingUtil.shortcutIntent.putExtra("launch_type", 2);
                this.convinceSettingUtil.addShortcutIfAbsent("shortcut_swipe_buscard", this.convinceSettingUtil.transitCardTitle, this.convinceSettingUtil.shortcutIntent, R.drawable.ic_shortcutbus);
                return;
            }
            this.convinceSettingUtil.showSetupFailedDialog(getString(R.string.swipe_shortcut_setting_buscard_failed_msg), 2);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this, "basic_service_transportcard");
        }
    }

    /**
     * Unlike the bus and access handlers, it checks no service switch. It is reached through
     * onBankCardSetClick, after the optional feature load.
     */
    public final void onBankCardShortcutClick() {
        WalletMineHiAnalyticsUtil.reportEvent(this.mContext, getClass().getName(), 3, "click desktop shortcut set bankCard shortcut", 0, "Wallet Desktop Shortcut, click desktop shortcut set bankCard shortcut", "event_id_wallet_desktop_shortcut_setting");
        if (this.hasBankCard) {
            this.settingHandler.removeMessages(1259);
            this.settingHandler.removeMessages(1258);
            this.convinceSettingUtil.shortcutIntent.putExtra("card_group", 1);
            this.convinceSettingUtil.shortcutIntent.putExtra("launch_type", 1);
            this.convinceSettingUtil.addShortcutIfAbsent("shortcut_swipe_bankcard", this.convinceSettingUtil.bankCardTitle, this.convinceSettingUtil.shortcutIntent, R.drawable.ic_shortcutbank);
            return;
        }
        this.convinceSettingUtil.showSetupFailedDialog(getString(R.string.swipe_shortcut_setting_bankcard_failed_msg), 1);
    }

    /**
     * Works only when the keys service is enabled; otherwise the enable-service dialog for keys is
     * shown. With no access card the failure dialog is shown with group 4.
     */
    private void onAccessCardShortcutClick() {
        if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled()) {
            WalletMineHiAnalyticsUtil.reportEvent(this.mContext, getClass().getName(), 5, "click desktop shortcut set accessCard shortcut", 0, "Wallet Desktop Shortcut, click desktop shortcut set accessCard shortcut", "event_id_wallet_desktop_shortcut_setting");
            if (this.hasAccessCard) {
                this.settingHandler.removeMessages(1260);
                this.settingHandler.removeMessages(1261);
                this.convinceSettingUtil.shortcutIntent.putExtra("card_group", 4);
                this.convinceSettingUtil.shortcutIntent.putExtra("launch_type", 4);
                this.convinceSettingUtil.addShortcutIfAbsent("shortcut_swipe_accesscard", this.convinceSettingUtil.accessCardTitle, this.convinceSettingUtil.shortcutIntent, R.drawable.ic_cardpackage_shortcut);
                return;
            }
            this.convinceSettingUtil.showSetupFailedDialog(getString(R.string.swipe_shortcut_setting_accesscard_failed_msg2), 4);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this, "basic_service_keys");
        }
    }

    /**
     * Same flow as the bank handler for group 20. It checks no service switch and falls back to
     * the DCEP failure dialog when hasDcepCard is false.
     */
    public final void onDcepCardShortcutClick() {
        WalletMineHiAnalyticsUtil.reportEvent(this.mContext, getClass().getName(), 20, "click desktop shortcut set accessCard shortcut",
                0, "Wallet Desktop Shortcut, click desktop shortcut set dcepCard shortcut",
                "event_id_wallet_desktop_shortcut_setting");
        if (this.hasDcepCard) {
            this.settingHandler.removeMessages(1262);
            this.settingHandler.removeMessages(1263);
            this.convinceSettingUtil.shortcutIntent.putExtra("card_group", 20);
            this.convinceSettingUtil.shortcutIntent.putExtra("launch_type", 20);
            this.convinceSettingUtil.addShortcutIfAbsent("shortcut_swipe_dcepcard", this.convinceSettingUtil.dcepCardTitle, this.convinceSettingUtil.shortcutIntent, R.drawable.ic_dcep_shortcut);
            return;
        }
        this.convinceSettingUtil.showSetupFailedDialog(getString(R.string.swipe_shortcut_setting_dcepcard_failed_msg), 20);
    }

    /**
     * Checks no has-card flag. The row is only made visible while hasWhiteCard is true, by
     * updateWhiteCardVisibility and the MSG_SHOW_LAYOUT branch. It also adds a "pass_group" extra
     * to the shared intent.
     */
    private void onWhiteCardShortcutClick() {
        WalletMineHiAnalyticsUtil.reportEvent(this.mContext, getClass().getName(), 6, "click desktop shortcut set oneCard shortcut", 0, "Wallet Desktop Shortcut, click desktop shortcut set oneCard shortcut", "event_id_wallet_desktop_shortcut_setting");
        this.settingHandler.removeMessages(1280);
        this.settingHandler.removeMessages(1281);
        this.convinceSettingUtil.shortcutIntent.putExtra("card_group", 6);
        this.convinceSettingUtil.shortcutIntent.putExtra("pass_group", "card_allpowerful");
        this.convinceSettingUtil.shortcutIntent.putExtra("launch_type", 6);
        this.convinceSettingUtil.addShortcutIfAbsent("shortcut_swipe_whitecard", this.convinceSettingUtil.defaultCardTips, this.convinceSettingUtil.shortcutIntent, R.drawable.ic_shortcutwhitecard);
    }

    /**
     * The order matters. convinceSettingUtil must exist before initViews reads bankCardTitle and
     * calls checkOverseasCountry. getIntentData and isAccessCardSupported must be set before
     * initViews evaluates row visibility.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The China and overseas layouts are separate resources; both must contain every view id
        // that initViews looks up.
        setContentView(AccountComonUtil.isChinaVersion() ? R.layout.layout_convince_shortcut_cn : R.layout.layout_convince_shortcut_oversea);
        this.convinceSettingUtil = new ConvincesettingUtil(this, this.initParams);
        this.isAccessCardSupported = CommonUtil.isAccessCardSupported();
        getIntentData();
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dealDXDCloseOrientation();
    }

    /**
     * Clears queued handler messages and unsubscribes the card info callback, so no query result
     * or posted message touches the destroyed views.
     */
    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, " onDestroy ");
        super.onDestroy();
        if (this.settingHandler != null) {
            this.settingHandler.removeCallbacksAndMessages(null);
        }
        LogicApiFactory.createCardInfoApi(this).unsubscribeCallback();
    }

    /**
     * Applies only when launched from the minimal activity: 12dp corners on the card container and
     * 8dp on the tip view, converted to pixels.
     */
    private void applyCardCorners() {
        if (this.isFromMinimalActivity) {
            int innerRadius = UiUtil.dipToPx(this.mContext, 8.0f);
            int recRadius = UiUtil.dipToPx(this.mContext, 12.0f);
            ViewUtil.setCornerRadius(findViewById(R.id.ll_shortcut_cn), recRadius, recRadius);
            ViewUtil.setCornerRadius(this.shortcutTipView, innerRadius, innerRadius);
        }
    }

    /**
     * Sets up the rows. Every row starts hidden, then the support checks decide which ones to
     * show.
     */
    public final void initViews() {
        // Receives settingHandler, so anything it posts is routed through handleShortcutMessage
        // and handleViewMessage.
        this.convinceSettingUtil.checkOverseasCountry(this.settingHandler);
        setTitle(R.string.pay_huawei_screen_quick_pay_way);
        this.busCardLayout = (RelativeLayout) findViewById(R.id.set_buscard_shortcut_layout_click);
        this.busCardLayout.setOnClickListener(this);
        this.bankCardLayout = (RelativeLayout) findViewById(R.id.set_bankcard_shortcut_layout_click);
        this.bankCardLayout.setOnClickListener(this);
        this.accessCardLayout = (RelativeLayout) findViewById(R.id.set_accesscard_shortcut_layout_click);
        this.accessCardLayout.setOnClickListener(this);
        this.whiteCardLayout = (RelativeLayout) findViewById(R.id.set_whitecard_shortcut_layout_click);
        this.whiteCardLayout.setOnClickListener(this);
        this.dcepCardLayout = (RelativeLayout) findViewById(R.id.set_dcepcard_shortcut_layout_click);
        //是否显示数控货币卡
        if (!DcepBaseUtil.isDcepSupported()){
            dcepCardLayout.setVisibility(View.GONE);
        }else {dcepCardLayout.setVisibility(View.VISIBLE);}
        // The DCEP row is controlled only by DCEP support here and is not hidden again below,
        // unlike the other four rows.
        this.dcepCardLayout.setOnClickListener(this);
        this.shortcutTipView = (TextView) findViewById(R.id.shortcut_tip);
        // The bus, access, white and bank rows start GONE. Rows that setPayAppVisibility leaves
        // alone, because isSupport or product support is false, stay hidden.
        this.shortcutTipView.setVisibility(View.GONE);
        this.busCardLayout.setVisibility(View.GONE);
        this.accessCardLayout.setVisibility(View.GONE);
        this.whiteCardLayout.setVisibility(View.GONE);
        this.bankCardLayout.setVisibility(View.GONE);
        TextView bankCardType = (TextView) findViewById(R.id.set_bankcard_type);
        bankCardType.setText(this.convinceSettingUtil.bankCardTitle);
        applyCardCorners();
        setPayAppVisibility(this.busCardLayout, this.isSupport, "Traffic_Card");
        setPayAppVisibility(this.bankCardLayout, this.isSupport, "Offline_Bank_Card");
        // Shows the bank row whenever CommonUtil allows it, overriding a GONE set by the support
        // map check just above.
        if (CommonUtil.isShowBankCard()) {
            this.bankCardLayout.setVisibility(View.VISIBLE);
        }
        setPayAppVisibility(this.accessCardLayout, this.isSupport, "Access_Card_New");
        // Overseas builds only update dividers, which can also show the bus row through the
        // overseas check. In the China layout the white row follows "Access_Card_New" only for an
        // unrestricted account with access cards supported; otherwise it stays hidden.
        if (!AccountComonUtil.isChinaVersion()) {
            updateDividers();
        } else if (!AccountComonUtil.isRestrictedAccount() && this.isAccessCardSupported) {
            setPayAppVisibility(this.whiteCardLayout, this.isSupport, "Access_Card_New");
        } else {
            this.whiteCardLayout.setVisibility(View.GONE);
        }
        // In elder mode all five rows are rebuilt after their visibility is set; outside elder
        // mode these calls change nothing.
        reformatElderCardItem(R.id.set_bankcard_shortcut_layout_click, R.id.set_bankcard_type, R.id.set_bankcard_shortcut_status, R.id.set_bankcard_shortcut_arrow);
        reformatElderCardItem(R.id.set_buscard_shortcut_layout_click, R.id.set_bus_card_type, R.id.set_buscard_shortcut_status, R.id.set_buscard_shortcut_arrow);
        reformatElderCardItem(R.id.set_accesscard_shortcut_layout_click, R.id.set_access_card_type, R.id.set_accesscard_shortcut_status, R.id.set_accesscard_shortcut_arrow);
        reformatElderCardItem(R.id.set_whitecard_shortcut_layout_click, R.id.set_white_card_type, R.id.set_whitecard_shortcut_status, R.id.set_whitecard_shortcut_arrow);
        reformatElderCardItem(R.id.set_dcepcard_shortcut_layout_click, R.id.set_dcep_card_type, R.id.set_dcepcard_shortcut_status, R.id.set_dcepcard_shortcut_arrow);
    }

    /**
     * In elder mode the label is replaced by a new 16sp TextView below a 16dp top margin. The
     * status and arrow are moved into a new RelativeLayout under the label. The new views reuse
     * the old ids, so later findViewById calls and the status id checks in onClick still match
     * them.
     */
    public final void reformatElderCardItem(int cardLayoutId, int cardLabelId, int cardStatusId, int cardArrowId) {
        if (!ElderModeUtil.isElderMode()) {
            //do nothing if not elder mode
        } else {
            RelativeLayout layout = (RelativeLayout) findViewById(cardLayoutId);
            TextView textView = (TextView) findViewById(cardLabelId);
            CheckedTextView checkedTextView = (CheckedTextView) findViewById(cardStatusId);
            ImageView arrowImage = (ImageView) findViewById(cardArrowId);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView cardLabel = new TextView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, UiUtil.dipToPx(this, 16.0f), 0, 0);
            cardLabel.setId(textView.getId());
            cardLabel.setText(textView.getText());
            cardLabel.setTextColor(textView.getTextColors());
            cardLabel.setTextSize(16.0f);
            layout.removeView(textView);
            layout.addView(cardLabel, layoutParams);
            RelativeLayout statusLayout = new RelativeLayout(this);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, com.huawei.pay.ui.util.UiUtil.dpToPx(this, 2.0f), 0, UiUtil.dipToPx(this, 16.0f));
            statusLayout.setLayoutParams(layoutParams);
            layoutParams.addRule(3, textView.getId());
            layout.addView(statusLayout);
            RelativeLayout.LayoutParams checkedTextViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkedTextViewParam.addRule(3, cardLabel.getId());
            CheckedTextView status = new CheckedTextView(this);
            status.setId(checkedTextView.getId());
            status.setText(checkedTextView.getText());
            status.setTextColor(checkedTextView.getTextColors());
            layout.removeView(checkedTextView);
            statusLayout.addView(status, checkedTextViewParam);
            layout.removeView(arrowImage);
            statusLayout.addView(arrowImage);
        }
    }

    /**
     * Shows or hides row dividers depending on which rows are visible. The visibility checks run
     * before each divider update, so call this after the rows have been shown or hidden.
     */
    public final void updateDividers() {
        if (WalletCardViewQueryManager.isShowOverseaCard(this, this.supportBusiness, this.isSupport)) {
            setOverseaVisibility(this.busCardLayout, this.isSupport, "Overseas_Traffic_Card");
        }

        View busCardLayoutDivider = this.accessCardLayout.findViewById(R.id.divider_set_accesscard);
        if (busCardLayoutDivider != null) {
            // Hides the access row divider when the bus row is gone and the access row is showing.
            if (isOnlyAccessCardVisible()) {
                busCardLayoutDivider.setVisibility(View.GONE);
            } else {
                busCardLayoutDivider.setVisibility(View.VISIBLE);
            }
        }

        // The white divider is updated only while hasWhiteCard is true; otherwise it keeps
        // whatever state it had.
        if (this.hasWhiteCard) {
            View whiteCardDivider = this.whiteCardLayout.findViewById(R.id.divider_set_whitecard);
            if (whiteCardDivider != null) {
                if (isOnlyWhiteCardVisible()) {
                    whiteCardDivider.setVisibility(View.GONE);
                } else {
                    whiteCardDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        View bankCardDivider = this.bankCardLayout.findViewById(R.id.divider_set_bankcard);
        if (bankCardDivider != null) {
            if (isOnlyBankCardVisible()) {
                bankCardDivider.setVisibility(View.GONE);
            } else {
                bankCardDivider.setVisibility(View.VISIBLE);
            }
        }
        View dcepCardDivider = this.dcepCardLayout.findViewById(R.id.divider_set_dcepcard);
        if (dcepCardDivider != null) {
            if (isOnlyDcepCardVisible()) {
                dcepCardDivider.setVisibility(View.GONE);
            } else {
                dcepCardDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null layout is neither hidden nor visible, and neither is one set to INVISIBLE, so either
     * case makes the isOnly... checks false.
     */
    public final boolean isLayoutHidden(RelativeLayout relativeLayout) {
        return relativeLayout != null && relativeLayout.getVisibility() == View.GONE;
    }

    public final boolean isLayoutVisible(RelativeLayout relativeLayout) {
        return relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when bus, access and white are all GONE and bank is VISIBLE.
     */
    public final boolean isOnlyBankCardVisible() {
        return isLayoutHidden(this.busCardLayout) && isLayoutHidden(this.accessCardLayout) && isLayoutHidden(this.whiteCardLayout)
            && isLayoutVisible(this.bankCardLayout);
    }

    /**
     * Same as the bank check, with bank also required to be GONE and DCEP VISIBLE.
     */
    public final boolean isOnlyDcepCardVisible() {
        return isLayoutHidden(this.busCardLayout) && isLayoutHidden(this.accessCardLayout) && isLayoutHidden(this.whiteCardLayout)
            && isLayoutHidden(this.bankCardLayout) && isLayoutVisible(this.dcepCardLayout);
    }

    public final boolean isOnlyAccessCardVisible() {
        return isLayoutHidden(this.busCardLayout) && isLayoutVisible(this.accessCardLayout);
    }

    public final boolean isOnlyWhiteCardVisible() {
        return isLayoutHidden(this.busCardLayout) && isLayoutHidden(this.accessCardLayout) && isLayoutVisible(this.whiteCardLayout);
    }

    /**
     * Looks the scene string up in the support map built from the intent's business string in
     * getIntentData.
     */
    private boolean isPayAppSupported(String sceneStringForPayJson) {
        return WalletCardViewQueryManager.isSupportPayApp(sceneStringForPayJson, this.supportBusinessMap);
    }

    public final boolean isOverseaBusinessSupported(String sceneStringForPayJson) {
        return OverseaWalletPassUtil.isOverseaBusinessSupported(this, sceneStringForPayJson);
    }

    /**
     * Changes visibility only when the view is non-null, isSupport is true and the product is
     * supported; otherwise the view keeps its current state. "Access_Card_New" is not set here but
     * handed to queryAccessCardSwitch along with settingHandler.
     */
    public final void setOverseaVisibility(View walletCardView, boolean isSupport, String supportPayAppMsg) {
        if (walletCardView != null && isSupport && ProductConfigUtil.isProductSupported()) {
            if (isOverseaBusinessSupported(supportPayAppMsg)) {
                if (!supportPayAppMsg.equals("Access_Card_New")) {
                    walletCardView.setVisibility(View.VISIBLE);
                } else {
                    ConvincesettingUtil.queryAccessCardSwitch(this, this.settingHandler, walletCardView);
                }
            } else {
                walletCardView.setVisibility(View.GONE);
            }
        }
        // The log calls isOverseaBusinessSupported again, even when the gate above was false.
        LogC.printInfo(LOG_TAG, "shortcut setOverseaVisibility isSupport " + isSupport + "supportPayAppMsg " + supportPayAppMsg + " isSupportOverseaBusiness " + isOverseaBusinessSupported(supportPayAppMsg), false);
    }

    /**
     * Same gate and "Access_Card_New" handoff as setOverseaVisibility, but decided by the support
     * map instead of the overseas check.
     */
    public final void setPayAppVisibility(View walletCardView, boolean isSupport, String supportPayAppMsg) {
        if (walletCardView != null && isSupport && ProductConfigUtil.isProductSupported()) {
            if (isPayAppSupported(supportPayAppMsg)) {
                if (!supportPayAppMsg.equals("Access_Card_New")) {
                    walletCardView.setVisibility(View.VISIBLE);
                } else {
                    ConvincesettingUtil.queryAccessCardSwitch(this, this.settingHandler, walletCardView);
                }
            } else {
                walletCardView.setVisibility(View.GONE);
            }
        }
        // Also calls isOverseaBusinessSupported, for logging only, on every call.
        LogC.printInfo(LOG_TAG, "shortcut setVisibilitiy isSupport " + isSupport + " supportPayAppMsg " + supportPayAppMsg + "isSupportOverseaBusiness " + isOverseaBusinessSupported(supportPayAppMsg), false);
    }

    /**
     * Reads the extras through SafeIntent. Missing booleans default to false, and a missing
     * business string is passed on as null to build the support map.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.isSupport = intent.getBooleanExtra("is_support", false);
        this.supportBusiness = intent.getStringExtra("support_Business");
        this.supportBusinessMap = SupportBusinessManager.getInstance(getApplicationContext()).getSupportBusinessMap(this.supportBusiness);
        this.isFromMinimalActivity = intent.getBooleanExtra("isFromMinimalActivity", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries again on every resume, so the has-card flags and the white card row pick up
        // cards added or removed while the activity was in the background.
        LogicApiFactory.createCardInfoApi(this).queryPayableCards(this, 6);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Both the row and its status view route to the same handler. The bank row goes through
        // onBankCardSetClick so that a feature load can come first.
        int viewId = view.getId();
        if (viewId == R.id.set_buscard_shortcut_layout_click || viewId == R.id.set_buscard_shortcut_status) {
            onBusCardShortcutClick();
        } else if (viewId == R.id.set_bankcard_shortcut_layout_click || viewId == R.id.set_bankcard_shortcut_status) {
            onBankCardSetClick();
        } else if (viewId == R.id.set_accesscard_shortcut_layout_click || viewId == R.id.set_accesscard_shortcut_status) {
            onAccessCardShortcutClick();
        } else if (viewId == R.id.set_whitecard_shortcut_layout_click || viewId == R.id.set_whitecard_shortcut_status) {
            onWhiteCardShortcutClick();
        } else if (viewId == R.id.set_dcepcard_shortcut_layout_click || viewId == R.id.set_dcepcard_shortcut_status) {
            onDcepCardShortcutClick();
        }
        // Reports every click to the instrumentation, including ids that match no row.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * When the feature must be loaded first, the "DFBusiness" feature is loaded and the bank
     * shortcut flow continues in handleDfBusinessResult; otherwise it runs at once.
     */
    public void onBankCardSetClick() {
        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isNeedLoadFeature()) {
            BundleDFManager.getInstance().loadFeature(this, "DFBusiness", result -> handleDfBusinessResult(result));
        } else {
            onBankCardShortcutClick();
        }
    }

    /**
     * Only an Integer 0 counts as success. Any other value, including null or a non-Integer,
     * reports a load error and adds no shortcut.
     */
    public final void handleDfBusinessResult(Object result) {
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            onBankCardShortcutClick();
        } else {
            BundleDFManager.getInstance().reportLoadError(LOG_TAG, "Bancomat error");
        }
    }

    /**
     * Results are moved onto the UI thread before the flags and views are touched. The log line
     * handles a null list, which classifyCardList also accepts.
     */
    @Override
    public void queryPayableCardCallback(final List<CardListItem> listItems) {
        LogC.printInfo(LOG_TAG, LOG_TAG + " queryPayableCardCallback listItems.size : " + (listItems == null ? "listItem == null" : Integer.valueOf(listItems.size())), false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If ConcurrentModificationException interrupts the loop, the flags hold only
                    // what was set before it, and updateWhiteCardVisibility is skipped for that
                    // result.
                    DesktopShortcutActivity.this.classifyCardList(listItems);
                } catch (ConcurrentModificationException e) {
                    LogC.printError(DesktopShortcutActivity.LOG_TAG, "ConcurrentModificationException", false);
                }
                // Runs whether or not classification succeeded, so the rows become clickable after
                // every result.
                DesktopShortcutActivity.this.enableLayoutClicks();
            }
        });
    }

    @Override
    public void queryPayableError(int retCode) {
        LogC.printError(LOG_TAG, LOG_TAG + " queryPayableError ", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DesktopShortcutActivity.this.enableLayoutClicks();
            }
        });
    }

    /**
     * Called only from the query result and error callbacks on the UI thread; it touches all five
     * rows, so each one must have been found in initViews.
     */
    private void enableLayoutClicks() {
        this.busCardLayout.setClickable(true);
        this.accessCardLayout.setClickable(true);
        this.whiteCardLayout.setClickable(true);
        this.bankCardLayout.setClickable(true);
        this.dcepCardLayout.setClickable(true);
    }

    /**
     * Hides the white row when it is showing without a white card. Shows it when it is GONE, a
     * white card exists and the account is not restricted. For example, an overseas build with the
     * row GONE and hasWhiteCard true ends with the row and tip visible and the dividers
     * recomputed; the China build shows the row but leaves the tip as it is.
     */
    public final void updateWhiteCardVisibility() {
        LogC.printInfo(LOG_TAG, LOG_TAG + " hasWhiteCard " + this.hasWhiteCard, false);
        if (this.whiteCardLayout.getVisibility() == View.VISIBLE && !this.hasWhiteCard) {
            this.whiteCardLayout.setVisibility(View.GONE);
        }

        if ( this.whiteCardLayout.getVisibility() == View.GONE && this.hasWhiteCard && !AccountComonUtil.isRestrictedAccount() ) {
            this.whiteCardLayout.setVisibility(View.VISIBLE);
            if (!AccountComonUtil.isChinaVersion()) {
                this.shortcutTipView.setVisibility(View.VISIBLE);
                updateDividers();
            }
        }
    }


    /**
     * Maps each shortcut code to its shortcut id and to whether it is a set request (odd codes) or
     * an unset request (even codes). msg.obj is unboxed as the tip flag. Any other code is
     * ignored.
     */
    public final void handleShortcutMessage(Message msg) {
        if (null == msg) {
            return;
        }
        switch (msg.what) {
            case 1256:
                requestShortcutPermission("shortcut_swipe_buscard", false, (Boolean) msg.obj);
                return;
            case 1257:
                requestShortcutPermission("shortcut_swipe_buscard", true, (Boolean) msg.obj);
                return;
            case 1258:
                requestShortcutPermission("shortcut_swipe_bankcard", false, (Boolean) msg.obj);
                return;
            case 1259:
                requestShortcutPermission("shortcut_swipe_bankcard", true, (Boolean) msg.obj);
                return;
            case 1260:
                requestShortcutPermission("shortcut_swipe_accesscard", false, (Boolean) msg.obj);
                return;
            case 1261:
                requestShortcutPermission("shortcut_swipe_accesscard", true, (Boolean) msg.obj);
                return;
            case 1262:
                requestShortcutPermission("shortcut_swipe_dcepcard", false, (Boolean) msg.obj);
                return;
            case 1263:
                requestShortcutPermission("shortcut_swipe_dcepcard", true, (Boolean) msg.obj);
                return;
            case 1280:
                requestShortcutPermission("shortcut_swipe_whitecard", false, (Boolean) msg.obj);
                return;
            case 1281:
                requestShortcutPermission("shortcut_swipe_whitecard", true, (Boolean) msg.obj);
                return;
            default:
                return;
        }
    }

    /**
     * Code 100 shows the view in msg.obj, except that the white row stays GONE while hasWhiteCard
     * is false. The tip is shown in every other case. Overseas builds then recompute the dividers.
     * Code 101 hides the view.
     */
    private void handleViewMessage(Message msg) {
        if (null == msg) {
            return;
        }
        switch (msg.what) {
            case 100:
                /**
                 * handleMsgShowLayout
                 */
                View showLayout = (View) msg.obj;
                boolean isShowWhiteCard = true;
                LogC.printInfo(LOG_TAG, LOG_TAG + " hasWhiteCard " + this.hasWhiteCard, false);
                if (showLayout != this.whiteCardLayout || this.hasWhiteCard) {
                    showLayout.setVisibility(View.VISIBLE);
                } else {
                    isShowWhiteCard = false;
                    showLayout.setVisibility(View.GONE);
                }

                if (isShowWhiteCard) {
                    LogC.printInfo(LOG_TAG, LOG_TAG + " set swipeShortcutLayout and shortcutTip View.VISIBLE", false);
                    this.shortcutTipView.setVisibility(View.VISIBLE);
                }
                if (!AccountComonUtil.isChinaVersion()) {
                    updateDividers();
                    return;
                }
                return;
            case 101:
                /* handleMsgHideLayout */
                ((View) msg.obj).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Returns without asking when a tip is wanted and the shortcut's presence differs from isSet.
     * For example, a set request (true) for a shortcut that is absent (false) with isNeedTip true
     * returns here. In every other case it starts PermissionsActivity for
     * "android.permission.ACCESS_SHORTCUTS" with 1.
     */
    public final void requestShortcutPermission(String shortcutStatus, boolean isSet, boolean isNeedTip) {
        if (isSet != WalletShortCutUtil.isShortCutExistForHome(this, shortcutStatus) && isNeedTip) {
            return;
        }
        PermissionsActivity.run(this, 1, "android.permission.ACCESS_SHORTCUTS");
    }
}
