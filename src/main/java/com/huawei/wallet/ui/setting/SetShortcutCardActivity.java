/*
 * Lets the user choose which payable card is the shortcut card and turn the shortcut-card switch
 * on or off. On creation the activity asks the card manager for payable cards and keeps only those
 * whose sort wrapper reports a shortcut card. It posts the result to a handler on the UI thread,
 * which either shows the sorted list or, when nothing qualifies, sets up the add-card helper.
 * Tapping a row asks the card manager to make that card the default, going through an NFC guide
 * first when NFC is off. The state shared across these steps is defaultPosition and
 * selectedCardItem, which decide what highlight to restore when a change fails or is cancelled.
 */
package com.huawei.wallet.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.adapter.settings.CardListAdapter;
import com.huawei.wallet.ui.adapter.settings.CardListItemSort;
import com.huawei.wallet.util.AddCardListHelper;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerHiAnalyticsUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.ShortcutCardSwitchUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SetShortcutCardActivity extends BaseWalletActivity implements QueryPayableCardCallback,
        AdapterView.OnItemClickListener, SetCardDefaultCallback, View.OnClickListener {
    private static final String TAG = "HiWallet:SetShortcutCardActivity";
    private RelativeLayout shortCardSettingsLayout;
    private LinearLayout tipsLayout;
    private ListView cardListView;
    private CardListAdapter cardListAdapter;
    private CardInfoManagerApi cardInfoManager;
    private LinearLayout rootView;
    private MyHandler handler;

    private AddCardListHelper addCardListHelper;
    private boolean needReloadOnResume;
    private View addCardButton;
    private View moreButton;
    private ButtonBarLayout addCardBar;
    private LinearLayout addCardLayout;
    private Switch shortcutSwitch;
    private boolean isShortcutCardOpen;
    /**
     * Index in the sorted adapter list of the card that is currently the shortcut card; -1 means
     * none is known, including whenever the switch was closed at load time.
     */
    private int defaultPosition = -1;
    /**
     * Card the user last tapped, or the card restored from defaultPosition after a failure or
     * cancel; null means there is nothing to apply.
     */
    private CardListItem selectedCardItem;
    private ImageView noCardImage;
    /**
     * Creation time in milliseconds; it is embedded in processPrefix so that log lines from one
     * visit to this page share a marker.
     */
    private String timeStamp = "";
    private String processPrefix = "";
    /**
     * Kept in a field because the button listeners call dismiss() on it.
     */
    private HwDialogInterface dialog;

    /**
     * Wraps each card in a CardListItemSort in the same order; an empty input gives an empty list.
     */
    private List<CardListItemSort> convertToSortItems(List<CardListItem> listItems) {
        List<CardListItemSort> ret = new ArrayList<>();
        for (CardListItem item : listItems) {
            ret.add(new CardListItemSort(item));
        }
        return ret;
    }


    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * once it is collected, messages are logged and dropped. Created with the no-argument Handler
     * constructor in onCreate, it runs messages on the main thread.
     */
    static class MyHandler extends Handler {
        private final WeakReference<SetShortcutCardActivity> activityRef;

        public MyHandler(SetShortcutCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetShortcutCardActivity activity = activityRef.get();
            if (activity == null) {
                LogC.d(TAG, "SetShortcutCardActivity : handlerMessage() activity is null", false);
            } else {
                activity.dealHandlerMessage2(msg);
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Orders CardListItemSort wrappers by ascending group. Any other element type fails the cast
     * with ClassCastException.
     */
    static class WalletCardComparator implements Comparator, Serializable {
        private static final long serialVersionUID = 1L;

        private WalletCardComparator() {}

        @Override
        public int compare(Object o1, Object o2) {
            return compareByGroup((CardListItemSort) o1, (CardListItemSort) o2);
        }

        /**
         * Returns only the sign of the group difference, e.g. groups 3 and 1 give 1, and 1 and 3
         * give -1. Collections.sort is stable, so cards in the same group keep the order the query
         * returned.
         */
        public int compareByGroup(CardListItemSort cardInfo1, CardListItemSort cardInfo2) {
            int sub = cardInfo1.getGroup() - cardInfo2.getGroup();
            if (sub > 0) {
                return 1;
            }
            if (sub == 0) {
                return 0;
            }
            return -1;
        }
    }
    
    @Override
    public void onHomeRetrunArrowClick() {
        // Warns before leaving only when the switch is open, the list has at least one card and no
        // shortcut card exists yet; otherwise the page closes at once.
        if (ShortcutCardSwitchUtil.isShortcutCardSwitchOpen(this)
                && cardListAdapter != null
                && cardListAdapter.getCount() > 0
                && !DefaultCardUtil.isShortcutCardExist(this)) {
            dialog = WidgetBuilder.createDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(R.string.wt_set_shortcut_card_tip);
            // This button's listener closes the page without a shortcut card being set.
            dialog.setPositiveButton(R.string.wt_set_shortcut_card_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                    finish();
                }
            }).setNegativeButton(R.string.wt_set_shortcut_card_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onHomeRetrunArrowClick();
    }

    /**
     * Message 1001 carries the filtered card list and shows it. Message 1002 means there is no
     * shortcut-capable card and shows the add-card area instead.
     */
    private void dealHandlerMessage2(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1001:
                    List<CardListItem> listData = (List<CardListItem>) msg.obj;
                    if (listData != null) {
                        showCardList(convertToSortItems(listData));
                    } else {
                        LogC.e(TAG, "SetShortcutCardActivity : dealHandlerMessage() data is null", false);
                    }
                    break;
                case 1002:
                    initAddCardHelper();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing if the views are not yet bound. The adapter is created once with an empty list
     * and refilled through replaceSortItems on each reload. The tips area is only ever made
     * visible here, never hidden again.
     */
    private void showCardList(List<CardListItemSort> list) {
        if (this.cardListView != null) {
            Collections.sort(list, new WalletCardComparator());
            this.cardListView.setVisibility(View.VISIBLE);
            if (cardListAdapter == null) {
                List<CardListItemSort> cardInfoList = new ArrayList<CardListItemSort>();
                cardListAdapter = new CardListAdapter(cardInfoList, this);
                cardListView.setAdapter(cardListAdapter);
            }
            // Both branches index the sorted list, so defaultPosition must be taken after the sort
            // above. It is -1 whenever the switch is closed when the list is loaded.
            isShortcutCardOpen = ShortcutCardSwitchUtil.isShortcutCardSwitchOpen(this);
            if (!isShortcutCardOpen) {
                cardListAdapter.setSupportShortcutCard(false);
                defaultPosition = -1;
            } else {
                defaultPosition = cardListAdapter.findDefaultPosition(list);
            }
            cardListAdapter.replaceSortItems(list);
            if (tipsLayout != null) {
                if (list.size() >= 1) {
                    tipsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The helper is built once and reused, but initCardSupport runs on every 1002 message, so a
     * reload refreshes card support.
     */
    private void initAddCardHelper() {
        if (this.addCardLayout != null) {
            this.addCardLayout.setVisibility(View.VISIBLE);
        }
        if (addCardListHelper == null) {
            addCardListHelper = new AddCardListHelper(this, 0, 26,
                    rootView);
        }
        addCardListHelper.initCardSupport();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wallet_card_list_add) {
            clickAddCard();
        } else if (v.getId() == R.id.short_card_settings_layout) {
            // The progress dialog is shown on the UI thread before the switch change runs on a
            // pool thread; every branch of toggleShortcutCardSwitch ends by cancelling it.
            showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    toggleShortcutCardSwitch();
                }
            });
        }

    }

    private void cancelProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    /**
     * Runs off the UI thread, so all view and adapter updates are posted back with runOnUiThread.
     * The current checked state decides the direction. On failure only an analytics event is sent,
     * and the switch keeps its old state.
     */
    private void toggleShortcutCardSwitch() {
        ShortcutCardSwitchUtil shortcutCardSwitchUtil;
        String referenceId;
        if (shortcutSwitch.isChecked()) {
            shortcutCardSwitchUtil = new ShortcutCardSwitchUtil();
            boolean bSuccess = shortcutCardSwitchUtil.closeSwitch(this);
            if (bSuccess) {
                LogC.i(TAG, "close shortcut card function success", false);
                DoubleClickPowerHiAnalyticsUtil.reportEvent093005("0",
                        "shortcut card switch is close", "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shortcutSwitch.setChecked(false);
                        if (cardListAdapter != null) {
                            cardListAdapter.setSupportShortcutCard(false);
                            cardListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                LogC.e(TAG, "close shortcut card function fail", false);
                DoubleClickPowerHiAnalyticsUtil.reportEvent093005(
                        "Wallet_093005001",
                        "shortcut card switch is open", "-1");
            }
        } else {
            referenceId = null;
            if (cardListAdapter != null) {
                // The switch is opened with the reference id of the card at defaultPosition; the
                // reference id stays null if no list was ever loaded.
                referenceId = cardListAdapter.getReferenceIdAt(defaultPosition);
            }

            shortcutCardSwitchUtil = new ShortcutCardSwitchUtil();
            boolean bSuccess = shortcutCardSwitchUtil.openSwitch(this, referenceId);
            if (bSuccess) {
                LogC.i(TAG, "open shortcut card function success", false);
                DoubleClickPowerHiAnalyticsUtil.reportEvent093005("0",
                        "shortcut card switch is open", "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shortcutSwitch.setChecked(true);
                        if (cardListAdapter != null) {
                            cardListAdapter.setSupportShortcutCard(true);
                            // Restores the highlight to the known default card now that shortcut
                            // rows are supported again.
                            cardListAdapter.setSelectedPosition(defaultPosition);
                            cardListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                LogC.e(TAG, "open shortcut card function fail", false);
                DoubleClickPowerHiAnalyticsUtil.reportEvent093005(
                        "Wallet_093005001",
                        "shortcut card switch is close", "-1");
            }
        }

        cancelProgressOnUiThread();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before queryHwpayCards, because the query callback posts through
        // it. initViews must run first as well, because showCardList needs the bound list view.
        setContentView(R.layout.set_shortcut_card);
        this.handler = new MyHandler(this);
        if (PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
            showHead(R.string.wc_extinguish_screen_shortcard_setting_tip);
        } else {
            showHead(R.string.shortcut_card_setting);
        }
        this.needReloadOnResume = false;
        timeStamp = String.valueOf(System.currentTimeMillis());
        // The prefix takes the form "WalletProcess|SetShotrcutCard|<timeStamp>|SetShortutcutCard|"
        // and is prepended to this page's log lines and passed to the card manager.
        processPrefix = "WalletProcess|SetShotrcutCard|" + timeStamp + "|SetShortutcutCard|";
        initViews();
        queryHwpayCards();
        reportPageEnter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared in onCreate and set only by clickAddCard, so the list is queried
        // again only when the user returns from adding a card.
        if (this.needReloadOnResume) {
            queryHwpayCards();
            this.needReloadOnResume = false;
        }
    }

    private void initViews() {
        this.shortCardSettingsLayout = ((RelativeLayout) findViewById(R.id.short_card_settings_layout));
        shortCardSettingsLayout.setOnClickListener(this);
        this.shortcutSwitch = ((Switch) findViewById(R.id.short_card_settings_switch));
        // The switch starts from the stored state. showCardList reads that state again when the
        // list arrives.
        isShortcutCardOpen = ShortcutCardSwitchUtil.isShortcutCardSwitchOpen(this);
        shortcutSwitch.setChecked(isShortcutCardOpen);

        this.cardListView = ((ListView) findViewById(R.id.set_shortcut_card_list));
        this.tipsLayout = ((LinearLayout) findViewById(R.id.set_shortcut_card_tips_layout));
        this.addCardLayout = ((LinearLayout) findViewById(R.id.add_shortcutcard_layout));
        this.rootView = ((LinearLayout) findViewById(R.id.set_shortcutcard_rootview));

        this.addCardBar = ((ButtonBarLayout) findViewById(R.id.bt_shortcutcard_add));
        // Of the bottom bar's buttons, only the add button stays usable; the others are hidden or
        // made invisible.
        this.addCardBar.findViewById(R.id.wallet_card_list).setVisibility(View.INVISIBLE);
        this.addCardBar.findViewById(R.id.wallet_card_list1).setVisibility(View.INVISIBLE);
        this.addCardBar.findViewById(R.id.wallet_card_list_refund).setVisibility(View.GONE);

        this.moreButton = this.addCardBar.findViewById(R.id.wallet_card_list_more);
        this.addCardButton = this.addCardBar.findViewById(R.id.wallet_card_list_add);
        this.moreButton.setVisibility(View.GONE);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.rootView, true);
        }
        addCardBar.setBackgroundColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.emui_color_gray_1));
        }

        this.noCardImage = ((ImageView) findViewById(R.id.nocount_img));
        ImageUtil.setImageViewColor(this.noCardImage, R.color.emui_color_tertiary);
        addCardButton.setOnClickListener(this);
        cardListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cardListAdapter != null) {
            // The tapped row is highlighted immediately. If the change later fails or is
            // cancelled, the highlight goes back to defaultPosition.
            selectedCardItem = ((CardListItemSort) cardListAdapter.getItem(position)).getCardListItem();
            cardListAdapter.setSelectedPosition(position);
            cardListAdapter.notifyDataSetChanged();
            if (NfcUtil.isNfcSwitchOn(this)) {
                LogC.i(TAG, processPrefix + "Start to change defaulted card.", false);
                setDefaultCard();
            } else {
                LogC.i(TAG, processPrefix + "Jumped to NFCEntranceActivity", false);
                NFCOpenApiImpl.getInstance(this).openTrafficCardGuide(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the one logged as the NFC-entrance request. RESULT_OK continues
        // with the card tapped earlier; any other result restores the previous default selection.
        if (requestCode == 1001) {
            LogC.i(TAG, processPrefix + "onActivityResult ended, "
                    + "requestCode CARD_HOLDER_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE, "
                    + "resultCode " + resultCode, false);
            if (resultCode == RESULT_OK) {
                setDefaultCard();
            } else {
                if (cardListAdapter != null) {
                    selectedCardItem = defaultPosition < 0 ? null : ((CardListItemSort) cardListAdapter.getItem(defaultPosition)).getCardListItem();
                    cardListAdapter.setSelectedPosition(defaultPosition);
                    cardListAdapter.notifyDataSetChanged();
                }
            }
        }

        // Every result is also forwarded to the add-card helper, whatever the request code, so its
        // flows can finish.
        if (addCardListHelper != null) {
            addCardListHelper.handleActivityResult(requestCode, resultCode, data);
        }

    }

    private void clickAddCard() {
        // The helper is created and initialised only on the first use here; later taps reuse it
        // and only call chooseAddCardType.
        if (this.addCardListHelper == null) {
            this.addCardListHelper = new AddCardListHelper(this, 0, 26, this.rootView);
            this.addCardListHelper.initCardSupport();
        }
        this.addCardListHelper.chooseAddCardType();

        // Makes onResume query the cards again, so a newly added card shows up on return.
        this.needReloadOnResume = true;
    }


    private void queryHwpayCards() {
        if (this.cardInfoManager == null) {
            this.cardInfoManager = LogicApiFactory.createCardManager(this);
        }
        Resources resource = getResources();
        if (resource != null) {
            showProgress(resource.getString(R.string.wallet_main_loading));
        }
        LogC.i(TAG, processPrefix + "Start to query HwpayCardinfos.", false);
        // The prefix is set around the query call and reset right after it returns.
        cardInfoManager.setProcessPrefix(processPrefix, null);
        this.cardInfoManager.queryPayableCards(this);
        cardInfoManager.resetProcessPrefix();
    }


    /**
     * Cancels the progress dialog first. It then hands the work to the handler instead of touching
     * views directly. For example, with three payable cards of which one is a shortcut card,
     * message 1001 carries a single item; with none, or with an empty input, message 1002 is sent.
     * A null list only logs, so the page keeps its current views.
     */
    @Override
    public void queryPayableCardCallback(List<CardListItem> listItems) {
        cancelProgress();
        if (listItems != null && handler != null) {
            if (listItems.size() == 0) {
                handler.sendEmptyMessage(1002);
            } else {
                List<CardListItem> shortcutCardList = new ArrayList<>();
                for (CardListItem item : listItems) {
                    CardListItemSort sortCardListInfo = new CardListItemSort(item);
                    if (sortCardListInfo.isShortcutCard()) {
                        shortcutCardList.add(item);
                    }
                }
                //Prepare message for executing only in case of shortcutCardList is not blank
                if (shortcutCardList.size() == 0) {
                    handler.sendEmptyMessage(1002);
                    return;
                }
                Message message = handler.obtainMessage(1001, shortcutCardList);
                handler.sendMessage(message);
            }
        } else {
            LogC.d(TAG, processPrefix + "SetShortcutCardActivity : queryPayableCardCallback() listItems or handler is null", false);
        }
    }


    @Override
    public void queryPayableError(int errorCode) {
        cancelProgress();
        LogC.e(TAG, processPrefix + "SetShortcutCardActivity : queryPayableError() errorCode " + errorCode, false);
    }

    private void setDefaultCard() {
        // A card that is already the default needs no change, so the page simply closes.
        if (selectedCardItem == null || selectedCardItem.isDefault()) {
            LogC.i(TAG, processPrefix + "There is no effective selected card, Activity finish", false);
            finish();
        } else {
            if (cardInfoManager == null) {
                cardInfoManager = LogicApiFactory.createCardManager(this);
            }
            showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
            cardInfoManager.setProcessPrefix(processPrefix, null);
            // The result arrives in onSetDefault, which also cancels the progress dialog and
            // resets the process prefix.
            this.cardInfoManager.setCardDefault(selectedCardItem.getReferenceId(),
                    true, this, 2);
        }
    }

    @Override
    public void onSetDefault(int returnCode) {
        cancelProgress();
        if (cardInfoManager != null) {
            cardInfoManager.resetProcessPrefix();
        }
        LogC.i(TAG, processPrefix + "Set defaulted card end, resultCode " + returnCode, false);
        // A return code of 0 counts as success: the change is recorded with the card's reference
        // id and AID, and the page closes. Any other code keeps the page open.
        if (returnCode == 0) {
            StringBuilder record = new StringBuilder();
            record.append("set shortcut card success");
            if (selectedCardItem != null) {
                record.append(", card referenceId is ");
                record.append(selectedCardItem.getReferenceId());
                record.append(", card aid is ");
                record.append(selectedCardItem.getAid());
            }

            DoubleClickPowerHiAnalyticsUtil.enableShortcutCardStart("0",
                    record.toString(), "0");
            finish();
        } else {
            if (cardListAdapter != null) {
                // The highlight and selectedCardItem revert to defaultPosition, or to null when it
                // is -1. The failure record below is built after this, so it describes the
                // restored card rather than the one that failed.
                selectedCardItem = defaultPosition < 0 ? null : ((CardListItemSort) cardListAdapter.getItem(defaultPosition)).getCardListItem();
                cardListAdapter.setSelectedPosition(defaultPosition);
                cardListAdapter.notifyDataSetChanged();
            }
            ToastManager.show(this, R.string.nfc_set_default_card_fail);
            StringBuilder record = new StringBuilder();
            record.append("set shortcut card fail");
            if (selectedCardItem != null) {
                record.append(", card referenceId is ");
                record.append(selectedCardItem.getReferenceId());
                record.append(", card aid is ");
                record.append(selectedCardItem.getAid());
            }
            DoubleClickPowerHiAnalyticsUtil.enableShortcutCardStart(
                    "Wallet_093006001", record.toString(),
                    "001");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {
        super.onConfigurationChanged(arg0);
        // Reapplies the tablet page offset that initViews sets, since the offset may depend on the
        // new configuration.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.rootView, true);
        }
    }


    /**
     * Marks the start of this page's analytics scene and reports the page entry against it.
     */
    private void reportPageEnter() {
        HianalyticsSceneInfo sceneInfo = DoubleClickPowerHiAnalyticsUtil.buildEvent(
                "Wallet_093004", "",
                10);
        DoubleClickPowerHiAnalyticsUtil.startStamp(sceneInfo);
        DoubleClickPowerHiAnalyticsUtil.reportEventInfo(sceneInfo, "0",
                666,
                null, "come into set shortcut card activity", "0");
    }

}
