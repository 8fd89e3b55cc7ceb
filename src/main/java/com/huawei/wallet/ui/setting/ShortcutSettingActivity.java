/*
 * Lets the user add or remove home-screen swipe shortcuts for four card kinds (bus, bank, access
 * and white card), each shown as a clickable row with a switch. onCreate builds one shared launch
 * Intent, sets each switch from whether its shortcut already exists, then asks the card manager
 * for payable cards. The asynchronous callback records which kinds the user holds and re-enables
 * the rows. A row click toggles its shortcut when the user holds that card or the switch is
 * already on; otherwise it offers a dialog that leads to the add-card flow. Incoming intents
 * carrying the bind-success action toggle the matching shortcut directly.
 */
package com.huawei.wallet.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeShortcutMiddleActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.WalletShortCutUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Iterator;
import java.util.List;

public class ShortcutSettingActivity extends BaseWalletActivity implements View.OnClickListener, QueryPayableCardCallback {
    public static final String TAG = "ShortcutSettingActivity";
    /**
     * handleIntent reacts to this action only together with a card_group extra of 2, 1, 4 or 6.
     */
    public static final String ACTION_SHORTCUT_SET_BIND_CARD_SUCCESS = "com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS";
    /**
     * Shortcut ids passed to WalletShortCutUtil. The bus and white-card ids also appear as string
     * literals further down, so a change here must be repeated there.
     */
    public static final String SHORTCUT_SWIPE_BUSCARD = "shortcut_swipe_buscard";
    public static final String SHORTCUT_SWIPE_BANKCARD = "shortcut_swipe_bankcard";
    public static final String SHORTCUT_SWIPE_ACCESSCARD = "shortcut_swipe_accesscard";
    public static final String SHORTCUT_SWIPE_WHITECARD = "shortcut_swipe_whitecard";
    public RelativeLayout busCardLayout;
    public RelativeLayout bankCardLayout;
    public RelativeLayout accessCardLayout;
    public RelativeLayout whiteCardLayout;
    /**
     * Set only by updateCardState and never reset, so once true a flag stays true for the life of
     * the activity.
     */
    public boolean hasBusCard = false;
    public boolean hasBankCard = false;
    public boolean hasAccessCard = false;
    public boolean hasWhiteCard = false;
    public Switch busCardSwitch;
    public Switch bankCardSwitch;
    public Switch accessCardSwitch;
    public Switch whiteCardSwitch;
    public String busCardShortcutName;
    /**
     * One intent shared by every shortcut. Each use overwrites card_group and launch_type, but a
     * key set on only one path, such as pass_group, stays on the intent for later shortcuts.
     */
    public Intent shortcutIntent;
    public String bankCardShortcutName;
    public String accessCardShortcutName;
    public String whiteCardShortcutName;
    /**
     * Kept so showAddCardDialog can avoid stacking a second dialog while one is showing.
     */
    public HwDialogInterface addCardDialog;

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Dispatches on the clicked view id; an unmatched id still reaches the analytics report
        // below.
        int id = v.getId();
        if (id == R.id.buscard_shortcut_layout) {
            onBusCardClick();
        } else if (id == R.id.bankcard_shortcut_layout) {
            onBankCardClick();
        } else if (id == R.id.accesscard_shortcut_layout) {
            onAccessCardClick();
        } else if (id == R.id.whitecard_shortcut_layout) {
            onWhiteCardClick();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void queryPayableCardCallback(final List<CardListItem> list) {
        // Posted with runOnUiThread so the flag and view changes run on the main thread, whichever
        // thread the card manager calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShortcutSettingActivity.this.updateCardState(list);
                ShortcutSettingActivity.this.enableLayoutsClickable();
            }
        });
    }

    @Override
    public void queryPayableError(int errorCode) {
        // On error every has-card flag keeps its value, so a bus, bank or access click with its
        // switch off shows the add-card dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShortcutSettingActivity.this.enableLayoutsClickable();
            }
        });
    }

    /**
     * Wires every row to this activity's onClick and sets each switch to match whether its
     * shortcut currently exists on the home screen.
     */
    private void initView() {
        this.busCardLayout = (RelativeLayout) findViewById(R.id.buscard_shortcut_layout);
        this.busCardLayout.setOnClickListener(this);
        this.bankCardLayout = (RelativeLayout) findViewById(R.id.bankcard_shortcut_layout);
        this.bankCardLayout.setOnClickListener(this);
        this.accessCardLayout = (RelativeLayout) findViewById(R.id.accesscard_shortcut_layout);
        this.accessCardLayout.setOnClickListener(this);
        this.whiteCardLayout = (RelativeLayout) findViewById(R.id.whitecard_shortcut_layout);
        this.whiteCardLayout.setOnClickListener(this);
        this.busCardSwitch = (Switch) findViewById(R.id.buscard_shortcut_switch);
        // The switch returned by WidgetBuilder replaces the inflated one, and all later code uses
        // the returned object.
        this.busCardSwitch = WidgetBuilder.createSwitch(this, this.busCardSwitch);
        this.busCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, "shortcut_swipe_buscard"));
        this.bankCardSwitch = (Switch) findViewById(R.id.bankcard_shortcut_switch);
        this.bankCardSwitch = WidgetBuilder.createSwitch(this, this.bankCardSwitch);
        this.bankCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, SHORTCUT_SWIPE_BANKCARD));
        this.accessCardSwitch = (Switch) findViewById(R.id.accesscard_shortcut_switch);
        this.accessCardSwitch = WidgetBuilder.createSwitch(this, this.accessCardSwitch);
        this.accessCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, SHORTCUT_SWIPE_ACCESSCARD));
        this.whiteCardSwitch = (Switch) findViewById(R.id.whitecard_shortcut_switch);
        this.whiteCardSwitch = WidgetBuilder.createSwitch(this, this.whiteCardSwitch);
        this.whiteCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, "shortcut_swipe_whitecard"));
    }

    // Records which card groups the user owns; stops once all four are found.
    private void updateCardState(List<CardListItem> list) {
        // A null or empty list leaves all four flags unchanged.
        if (list != null && list.size() > 0) {
            Iterator<CardListItem> it = list.iterator();
            while (it.hasNext()) {
                CardListItem next = it.next();
                // Mapping: group 2 is bus, 1 is bank, 4 or issuer key_car is access, and issuer
                // card_allpowerful is white card. Because of the else-if order, an item in group 2
                // whose issuer is card_allpowerful counts as a bus card only.
                if (next.getCardGroup() == 2) {
                    this.hasBusCard = true;
                } else if (next.getCardGroup() == 1) {
                    this.hasBankCard = true;
                } else if (next.getCardGroup() == 4 || "key_car".equals(next.getIssuerId())) {
                    this.hasAccessCard = true;
                } else if ("card_allpowerful".equals(next.getIssuerId())) {
                    this.hasWhiteCard = true;
                }
                // Checked after each item against the flags seen so far. This method only ever
                // hides the white-card row and never shows it again.
                if (this.whiteCardLayout.getVisibility() == View.VISIBLE && !this.hasWhiteCard) {
                    this.whiteCardLayout.setVisibility(View.GONE);
                }
                // Once all four kinds are found, the remaining items cannot change anything, so
                // iteration stops.
                if (this.hasBusCard && this.hasBankCard && this.hasAccessCard && this.hasWhiteCard) {
                    return;
                }
            }
        }
    }

    /**
     * Called from both query callbacks, so the rows become clickable whether the card query
     * succeeds or fails.
     */
    public final void enableLayoutsClickable() {
        this.busCardLayout.setClickable(true);
        this.bankCardLayout.setClickable(true);
        this.accessCardLayout.setClickable(true);
        this.whiteCardLayout.setClickable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.log(TAG, "ShortcutSettingActivity onCreate", false);
        super.onCreate(savedInstanceState);
        // Order matters: handleIntent needs both the shortcut intent and the switches, so it runs
        // after initShortcutIntent and initView. The card query runs last, and its flags stay
        // false until the callback arrives.
        setContentView(R.layout.setting_swipe_shortcut);
        setTitle(R.string.swipe_shortcut_setting_title);
        initShortcutIntent();
        initView();
        handleIntent(new SafeIntent(getIntent()));
        LogicApiFactory.getCardManager(this).queryPayableCards(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.log(TAG, "ShortcutSettingActivity onNewIntent", false);
        super.onNewIntent(intent);
        // A new intent repeats the same handling and card query as onCreate, so bind-success
        // notices also work while the activity is already open.
        handleIntent(new SafeIntent(intent));
        LogicApiFactory.getCardManager(this).queryPayableCards(this);
    }

    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // card_group defaults to 0, which matches no branch below, so only refreshSwitchState
            // runs.
            int intExtra = intent.getIntExtra("card_group", 0);
            String stringExtra = intent.getStringExtra("pass_group");
            LogC.log(TAG, "ShortcutSettingActivity action " + action, false);
            LogC.log(TAG, "ShortcutSettingActivity cardGroup " + intExtra, false);
            // Because toggleShortcut flips the current state, a bind-success notice that arrives
            // while the bus switch is already on deletes the shortcut instead of adding it.
            if ("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS".equals(action) && 2 == intExtra) {
                this.shortcutIntent.putExtra("card_group", 2);
                toggleShortcut(this.busCardSwitch, "shortcut_swipe_buscard", this.busCardShortcutName, this.shortcutIntent, R.drawable.ic_shortcutbus);
            } else if ("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS".equals(action) && 1 == intExtra) {
                this.shortcutIntent.putExtra("card_group", 1);
                toggleShortcut(this.bankCardSwitch, SHORTCUT_SWIPE_BANKCARD, this.bankCardShortcutName, this.shortcutIntent, R.drawable.ic_shortcutbank);
            } else if ("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS".equals(action) && 4 == intExtra) {
                this.shortcutIntent.putExtra("card_group", 4);
                toggleShortcut(this.accessCardSwitch, SHORTCUT_SWIPE_ACCESSCARD, this.accessCardShortcutName, this.shortcutIntent, R.drawable.ic_cardpackage_shortcut);
            } else if ("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS".equals(action) && 6 == intExtra && !StringUtil.isEmpty(stringExtra, true)) {
                this.shortcutIntent.putExtra("card_group", 6);
                this.shortcutIntent.putExtra("pass_group", stringExtra);
                toggleShortcut(this.whiteCardSwitch, "shortcut_swipe_whitecard", this.whiteCardShortcutName, this.shortcutIntent, R.drawable.ic_shortcutwhitecard);
            }
            // Runs for every action, including a null one; it only acts on CREATE_SHORTCUT.
            refreshSwitchState(action);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches are re-read from the launcher on resume only when isOreoPermissionOn returns
        // true; otherwise they keep their last state.
        if (WalletShortCutUtil.isOreoPermissionOn()) {
            this.busCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, "shortcut_swipe_buscard"));
            this.bankCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, SHORTCUT_SWIPE_BANKCARD));
            this.accessCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, SHORTCUT_SWIPE_ACCESSCARD));
            this.whiteCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, "shortcut_swipe_whitecard"));
        }
    }

    public final void initShortcutIntent() {
        // With NEW_TASK and CLEAR_TASK together, launching a shortcut starts
        // SwipeShortcutMiddleActivity in a fresh task and clears any existing task.
        this.shortcutIntent = new Intent("android.intent.action.MAIN");
        this.shortcutIntent.addCategory("android.intent.category.DEFAULT");
        this.shortcutIntent.setClass(this, SwipeShortcutMiddleActivity.class);
        this.shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.busCardShortcutName = getResources().getString(R.string.swipe_buscard_shortcut);
        this.bankCardShortcutName = getResources().getString(R.string.swipe_bankcard_shortcut);
        this.accessCardShortcutName = getResources().getString(R.string.wallet_access_title);
        // The white-card label comes from the access-card module's resources, not from this
        // module's R.
        this.whiteCardShortcutName = getResources().getString(com.huawei.wallet.accesscard.R.string.wt_default_card_tips_onecard);
    }

    public void onBusCardClick() {
        // An already-on switch lets the user remove the shortcut even when no bus card is found,
        // for example after a query error.
        if (this.hasBusCard || this.busCardSwitch.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 2);
            this.shortcutIntent.putExtra("launch_type", 2);
            toggleShortcut(this.busCardSwitch, "shortcut_swipe_buscard", this.busCardShortcutName, this.shortcutIntent, R.drawable.ic_shortcutbus);
            return;
        }
        showAddCardDialog(getString(R.string.swipe_shortcut_setting_buscard_failed_msg), 2);
    }

    public void onBankCardClick() {
        if (this.hasBankCard || this.bankCardSwitch.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 1);
            this.shortcutIntent.putExtra("launch_type", 1);
            toggleShortcut(this.bankCardSwitch, SHORTCUT_SWIPE_BANKCARD, this.bankCardShortcutName, this.shortcutIntent, R.drawable.ic_shortcutbank);
            return;
        }
        showAddCardDialog(getString(R.string.swipe_shortcut_setting_bankcard_failed_msg), 1);
    }

    public void onAccessCardClick() {
        if (this.hasAccessCard || this.accessCardSwitch.isChecked()) {
            this.shortcutIntent.putExtra("card_group", 4);
            this.shortcutIntent.putExtra("launch_type", 4);
            toggleShortcut(this.accessCardSwitch, SHORTCUT_SWIPE_ACCESSCARD, this.accessCardShortcutName, this.shortcutIntent, R.drawable.ic_cardpackage_shortcut);
            return;
        }
        showAddCardDialog(getString(R.string.swipe_shortcut_setting_accesscard_failed_msg2), 4);
    }

    /**
     * No ownership check here: the white-card row toggles directly and never shows the add-card
     * dialog.
     */
    public void onWhiteCardClick() {
        this.shortcutIntent.putExtra("card_group", 6);
        this.shortcutIntent.putExtra("launch_type", 6);
        this.shortcutIntent.putExtra("pass_group", "card_allpowerful");
        toggleShortcut(this.whiteCardSwitch, "shortcut_swipe_whitecard", this.whiteCardShortcutName, this.shortcutIntent, R.drawable.ic_shortcutwhitecard);
    }

    public final void jumpToAddCard(int cardType) {
        LogC.log(TAG, "ShortcutSettingActivity jump2AddCard", false);
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        // The local card type maps to the add-card type, where 2 gives 2, 1 gives 1 and 4 gives 3.
        // Any other value, such as 6, adds no type extra.
        if (2 == cardType) {
            intent.putExtra("key_nfc_add_card_type", 2);
        } else if (1 == cardType) {
            intent.putExtra("key_nfc_add_card_type", 1);
        } else if (4 == cardType) {
            intent.putExtra("key_nfc_add_card_type", 3);
        }
        intent.putExtra("key_enterance", 14);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    public final void refreshSwitchState(String action) {
        // Only switches that are currently on are re-read, so this step can turn a switch off when
        // its shortcut is missing but never turns one on.
        if ("android.intent.action.CREATE_SHORTCUT".equals(action)) {
            if (this.busCardSwitch.isChecked()) {
                this.busCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, "shortcut_swipe_buscard"));
            }
            if (this.bankCardSwitch.isChecked()) {
                this.bankCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, SHORTCUT_SWIPE_BANKCARD));
            }
            if (this.accessCardSwitch.isChecked()) {
                this.accessCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, SHORTCUT_SWIPE_ACCESSCARD));
            }
            if (this.whiteCardSwitch.isChecked()) {
                this.whiteCardSwitch.setChecked(WalletShortCutUtil.isShortCutExistForHome(this, "shortcut_swipe_whitecard"));
            }
        }
    }

    // Adds the shortcut when the switch is off, removes it when on, then flips the switch.
    public final void toggleShortcut(Switch sw, String shortcutId, String shortcutName, Intent intent, int shortcutImageId) {
        // Whether to add or delete is decided from the switch's state, not by asking the launcher.
        if (!sw.isChecked()) {
            WalletShortCutUtil.addShortcut(this, shortcutId, shortcutName, intent, shortcutImageId, false);
        } else {
            WalletShortCutUtil.deleteShortcut(this, shortcutId, shortcutName, intent, false);
        }
        // The switch flips whatever the add or delete call did. It is brought back in line with
        // the launcher only by onResume or refreshSwitchState.
        sw.setChecked(!sw.isChecked());
    }

    public final void showAddCardDialog(String msg, final int cardType) {
        HwDialogInterface hwDialogInterface = this.addCardDialog;
        // A new dialog is built only when none is showing, so repeated clicks while it is open are
        // ignored, even for a different card kind.
        if (hwDialogInterface == null || !hwDialogInterface.isShowing()) {
            this.addCardDialog = WidgetBuilder.createDialog(this);
            this.addCardDialog.setTitle(R.string.swipe_shortcut_setting_failed);
            this.addCardDialog.setMessage(msg);
            // cardType is captured as final so the positive button opens the add-card flow for the
            // card kind that was clicked.
            this.addCardDialog.setPositiveButton(getString(R.string.swipe_shortcut_setting_add_card), new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    ShortcutSettingActivity.this.jumpToAddCard(cardType);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            this.addCardDialog.setNegativeButton(R.string.nfc_cancel, new DialogNegativeClickListener());
            this.addCardDialog.show();
        }
    }

    /**
     * Static, so the listener keeps no reference to the activity; it only dismisses the dialog and
     * reports the click.
     */
    public static class DialogNegativeClickListener implements DialogInterface.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
