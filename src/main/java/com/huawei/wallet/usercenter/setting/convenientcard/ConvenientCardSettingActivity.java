/*
 * Settings screen for two convenient-card lists, an off-screen list and a dual-click-power list
 * guarded by a switch, each with an add entry and a selectable default card. The activity builds
 * both lists and passes loading, default selection and switch changes to a presenter, which
 * answers through the view interface. Those answers are re-posted to the main-thread handler and
 * dropped once the activity is finishing or destroyed. A content observer re-queries the support
 * config when the dual-click setting changes, and each recognised click is reported with a small
 * key/value map.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nonpay.activity.NonPayEntranceActivity;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.setting.DualClickPowerContentObserver;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;
import java.util.List;

public class ConvenientCardSettingActivity extends BaseWalletActivity implements View.OnClickListener, ConvenientCardSettingView {
    /**
     * Handler message codes: 100 shows the loading indicator and 101 cancels it; the handler
     * matches the literal values.
     */
    public static final int MSG_CANCEL_PROGRESS = 101;
    public static final int MSG_SHOW_PROGRESS = 100;
    public static final String TAG = ("CCard_" + ConvenientCardSettingActivity.class.getSimpleName());
    /**
     * Built on the first add-card click and reused afterwards.
     */
    public HwDialogInterface addCardDialog;
    public ConvenientCardListAdapter dualClickPowerCardAdapter;
    public View dualClickPowerCardLayout;
    /**
     * Set in onCreate and used only to log how long the first query took.
     */
    public long queryStartTime;
    /**
     * Any change re-queries the support config through the presenter. It is registered in onCreate
     * after the presenter exists and unregistered in onDestroy before the presenter is cleared.
     */
    public final DualClickPowerContentObserver dualClickPowerObserver = new DualClickPowerContentObserver(new Handler()) {
        @Override
        public String getTag() {
            return ConvenientCardSettingActivity.TAG;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LogC.info(ConvenientCardSettingActivity.TAG, "DualClickPower selfChange:" + selfChange);
            ConvenientCardSettingActivity.this.presenter.querySupportConfig();
        }
    };
    public HwSwitch dualClickPowerSwitch;
    public TextView dualClickPowerCardAdd;
    public HwRecyclerView dualClickPowerCardRecycler;
    public ConvenientCardListAdapter offScreenCardAdapter;
    public HwRecyclerView offScreenCardRecycler;
    public TextView offScreenCardAdd;
    public View offScreenCardLayout;
    public ConvenientCardPresenter presenter;
    /**
     * Set when an add-card flow is launched, so the next onResume reloads both lists once.
     */
    public boolean needReload = false;

    /**
     * Created while the activity is constructed on the main thread, so posted work and the
     * progress messages run there. onDestroy nulls it, and postOnUiThreadLogged and onQueryDone
     * check for that.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            // 100 is handled only if the query has not finished within the 200 ms delay set in
            // onCreate.
            if (i == 100) {
                LogC.info(ConvenientCardSettingActivity.TAG, "SHOW_QUERY_PROGRESS start ");
                ConvenientCardSettingActivity convenientCardSettingActivity = ConvenientCardSettingActivity.this;
                convenientCardSettingActivity.showProgress(convenientCardSettingActivity.getString(R.string.wallet_main_loading));
                LogC.info(ConvenientCardSettingActivity.TAG, "SHOW_QUERY_PROGRESS end");
            } else if (i == 101) {
                LogC.info(ConvenientCardSettingActivity.TAG, "CANCEL_QUERY_PROGRESS start ");
                ConvenientCardSettingActivity.this.cancelProgress();
            }
        }
    };

    /**
     * Wires the off-screen section: the add entry, a list with nested scrolling and overscroll
     * off, and an adapter of type 1 whose item clicks go to onOffScreenCardItemClick.
     */
    public final void initOffScreenCardViews() {
        this.offScreenCardLayout = findViewById(R.id.off_screen_card_layout);
        TextView textView = (TextView) findViewById(R.id.off_screen_card_add);
        this.offScreenCardAdd = textView;
        textView.setOnClickListener(this);
        HwRecyclerView hwRecyclerView = (HwRecyclerView) findViewById(R.id.off_screen_card_recycleview);
        this.offScreenCardRecycler = hwRecyclerView;
        hwRecyclerView.setNestedScrollingEnabled(false);
        this.offScreenCardRecycler.enableOverScroll(false);
        // Type 1 here and type 2 in the dual-click section are the same values passed to the
        // presenter for each list.
        this.offScreenCardAdapter = new ConvenientCardListAdapter(this, 1);
        this.offScreenCardAdapter.setOnItemClickListener((view, i) -> onOffScreenCardItemClick(view, i));
        // Orientation 1 is vertical; false means the order is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.offScreenCardRecycler.setLayoutManager(layoutManager);
        this.offScreenCardRecycler.setAdapter(this.offScreenCardAdapter);
    }

    /**
     * Same setup as the off-screen section, plus the switch, whose clicks are also routed to
     * onClick.
     */
    public final void initDualClickPowerCardViews() {
        this.dualClickPowerSwitch = (HwSwitch) findViewById(R.id.dual_click_power_switch);
        this.dualClickPowerSwitch.setOnClickListener(this);
        this.dualClickPowerCardLayout = findViewById(R.id.dual_click_power_card_layout);
        this.dualClickPowerCardAdd = (TextView) findViewById(R.id.dual_click_power_card_add);
        this.dualClickPowerCardAdd.setOnClickListener(this);
        this.dualClickPowerCardRecycler = (HwRecyclerView) findViewById(R.id.dual_click_power_card_recycleview);
        this.dualClickPowerCardRecycler.setNestedScrollingEnabled(false);
        this.dualClickPowerCardRecycler.enableOverScroll(false);
        this.dualClickPowerCardAdapter = new ConvenientCardListAdapter(this, 2);
        this.dualClickPowerCardAdapter.setOnItemClickListener((view, i) -> onDualClickPowerCardItemClick(view, i));
        LinearLayoutManager dualLayoutManager = new LinearLayoutManager(this, 1, false);
        this.dualClickPowerCardRecycler.setLayoutManager(dualLayoutManager);
        this.dualClickPowerCardRecycler.setAdapter(this.dualClickPowerCardAdapter);
    }

    /**
     * The access and transport rows are shown only if the presenter reports support. Because the
     * dialog is built once, those checks run only on the first call.
     */
    private void showAddCardDialog() {
        if (this.addCardDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.settings_convenient_card_select_add_card, null, false);
            this.addCardDialog = WidgetBuilder.createDialog(this);
            this.addCardDialog.setListContentView(contentView);
            LinearLayout layoutAccessCard = (LinearLayout) contentView.findViewById(R.id.add_access_card);
            layoutAccessCard.setOnClickListener(this);
            layoutAccessCard.setVisibility(this.presenter.isAccessCardSupported() ? View.VISIBLE : View.GONE);
            LinearLayout layoutBusCard = (LinearLayout) contentView.findViewById(R.id.add_bus_card);
            layoutBusCard.setOnClickListener(this);
            layoutBusCard.setVisibility(!this.presenter.isOverseasTrafficSupported() ? View.GONE : View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.cancel_add_card)).setOnClickListener(this);
        }
        this.addCardDialog.show();
    }

    public final void updateSwitchUi(boolean switchState, boolean showDualCardLayout, boolean showOffScreenLayout) {
        LogC.info(TAG, "updateUi");
        this.dualClickPowerSwitch.setChecked(switchState);
        // The card list under the switch is shown only when both flags are true; switchState true
        // with showDualCardLayout false still hides it.
        if (!switchState || !showDualCardLayout) {
            this.dualClickPowerCardLayout.setVisibility(View.GONE);
        } else {
            this.dualClickPowerCardLayout.setVisibility(View.VISIBLE);
        }
        this.offScreenCardLayout.setVisibility(showOffScreenLayout ? View.VISIBLE : View.GONE);
    }

    public final void showOffScreenCards(List<CardListItem> outCards) {
        LogC.info(TAG, "showOffScreenCardList");
        // Null or empty input shows the add entry in place of the list and leaves the adapter
        // untouched.
        if (outCards == null || outCards.size() <= 0) {
            this.offScreenCardAdd.setVisibility(View.VISIBLE);
            this.offScreenCardRecycler.setVisibility(View.GONE);
            return;
        }
        LogC.info(TAG, "showOffScreenCardList size:" + outCards.size());
        this.offScreenCardAdd.setVisibility(View.GONE);
        this.offScreenCardRecycler.setVisibility(View.VISIBLE);
        this.offScreenCardAdapter.setData(outCards);
    }

    public final void showDualClickPowerCards(List<CardListItem> inCards) {
        LogC.info(TAG, "showDualClickPowerCardList");
        if (inCards == null || inCards.size() <= 0) {
            this.dualClickPowerCardAdd.setVisibility(View.VISIBLE);
            this.dualClickPowerCardRecycler.setVisibility(View.GONE);
            return;
        }
        LogC.info(TAG, "showDualClickPowerCardList size:" + inCards.size());
        this.dualClickPowerCardAdd.setVisibility(View.GONE);
        this.dualClickPowerCardRecycler.setVisibility(View.VISIBLE);
        this.dualClickPowerCardAdapter.setData(inCards);
    }

    public final void goAddTransportCard() {
        LogC.info(TAG, "goAddTransportCard");
        AddBankOrBusCardUtil.dispatchAddCardByType(2, this, 26, false);
    }

    public final void goAddAccessCard() {
        LogC.info(TAG, "goAddAccessCard");
        AddBankOrBusCardUtil.dispatchAddCardByType(4, this, -1, true);
    }

    /**
     * Picks the add-card screen by device. When CommonUtil reports the device unsupported, the NFC
     * entrance opens with an add-card action and two extras; otherwise the non-pay add screen
     * opens.
     */
    public final void goAddBankCard() {
        LogC.info(TAG, "goAddBankCard");
        Intent intent = new SafeIntent(new Intent());
        if (CommonUtil.isDeviceUnsupported()) {
            intent.setClass(this, NFCEntranceActivity.class);
            intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.putExtra("key_nfc_add_card_type", 1);
            intent.putExtra("key_enterance", 28);
        } else {
            intent.setAction("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD");
            intent.setClass(this, NonPayEntranceActivity.class);
        }
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * A footer click asks the presenter to rebuild list 1 from the current item count, which
     * toggles between more and less. Any other row becomes the new default unless it already is
     * one, in which case only a toast is shown.
     */
    public final void onOffScreenCardItemClick(View view, int index) {
        if (this.offScreenCardAdapter.isFooter(index)) {
            LogC.info(TAG, "offscreen card, show more or less");
            this.presenter.refreshCardList(1, this.offScreenCardAdapter.getItemCount());
            return;
        }
        int pos = this.offScreenCardAdapter.getSelectedPosition();
        // -1 means no selection yet, so any row is set. The progress shown here is cancelled in
        // handleSelectDefaultCard.
        if (pos == -1 || pos != index) {
            showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
            this.presenter.setConvenientCard(index, 1);
            return;
        }
        ToastManager.showToast(this, R.string.hw_off_screen_card_repeat_set);
        LogC.info(TAG, "is off screen card yet");
    }

    /**
     * Same flow as the off-screen handler, for list 2; a -1 selection never equals a row index, so
     * with no selection any row is set.
     */
    public final void onDualClickPowerCardItemClick(View view, int index) {
        if (this.dualClickPowerCardAdapter.isFooter(index)) {
            LogC.info(TAG, "duall click card, show more or less");
            this.presenter.refreshCardList(2, this.dualClickPowerCardAdapter.getItemCount());
        } else if (this.dualClickPowerCardAdapter.getSelectedPosition() == index) {
            ToastManager.showToast(this, R.string.hw_dual_click_power_card_repeat_set);
            LogC.info(TAG, "is dual click card yet");
        } else {
            showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
            this.presenter.setConvenientCard(index, 2);
        }
    }

    /**
     * Asks before turning the switch off. The switch already reads off when this opens, so
     * confirming disables the feature and declining puts the check back. Touching outside does not
     * dismiss the dialog.
     */
    public final void showCloseDualClickPowerDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(R.string.hw_close_dual_click_power_tip);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.huaweipay_sure, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                ConvenientCardSettingActivity.this.presenter.setDoubleClickPowerEnabled(false);
                // Passing the button view to onClick lets its id branches record the choice for
                // reporting.
                ConvenientCardSettingActivity.this.onClick(dialog.getButton(which));
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setNegativeButton(R.string.hwpay_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                ConvenientCardSettingActivity.this.dualClickPowerSwitch.setChecked(true);
                ConvenientCardSettingActivity.this.onClick(dialog.getButton(which));
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Branches add report fields; every branch except the fallback sends them together with
        // the view id.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.clear();
        // The switch and add entries are fields and are compared by reference; the dialog rows are
        // not kept, so they are matched by id.
        if (this.dualClickPowerSwitch == v) {
            // Read after the toggle, so false means the user has just switched it off. That path
            // asks for confirmation before disabling, while switching on takes effect at once.
            boolean isCheck = this.dualClickPowerSwitch.isChecked();
            LogC.info(TAG, "dual click power switch isCheck:" + isCheck);
            if (!isCheck) {
                showCloseDualClickPowerDialog();
            } else {
                this.presenter.setDoubleClickPowerEnabled(true);
            }
            linkedHashMap.put("switch_status", String.valueOf(isCheck));
        } else if (this.offScreenCardAdd == v) {
            showAddCardDialog();
        } else if (this.dualClickPowerCardAdd == v) {
            // The dual-click add entry goes straight to bank cards, while the off-screen entry
            // opens the chooser dialog.
            goAddBankCard();
            // Makes onResume refresh the lists after the user returns from the add flow.
            this.needReload = true;
            linkedHashMap.put("card_type", "dual_click_power_card");
            linkedHashMap.put("card_sub_type", "bank");
        } else if (id == R.id.add_access_card) {
            HwDialogInterface hwDialogInterface = this.addCardDialog;
            if (hwDialogInterface != null) {
                hwDialogInterface.dismiss();
            }
            goAddAccessCard();
            this.needReload = true;
            linkedHashMap.put("card_type", "off_screen_card");
            linkedHashMap.put("card_sub_type", "access");
        } else if (id == R.id.add_bus_card) {
            HwDialogInterface hwDialogInterface2 = this.addCardDialog;
            if (hwDialogInterface2 != null) {
                hwDialogInterface2.dismiss();
            }
            goAddTransportCard();
            this.needReload = true;
            linkedHashMap.put("card_type", "off_screen_card");
            linkedHashMap.put("card_sub_type", "transport");
        } else if (id == R.id.cancel_add_card) {
            HwDialogInterface hwDialogInterface3 = this.addCardDialog;
            if (hwDialogInterface3 != null) {
                hwDialogInterface3.dismiss();
            }
            linkedHashMap.put("card_type", "off_screen_card");
            linkedHashMap.put("cancel_add", "yes");
        } else if (id == R.id.ok) {
            linkedHashMap.put("switch_result", "yes");
        } else if (id == R.id.cancel) {
            linkedHashMap.put("switch_result", "no");
        } else {
            LogC.e(TAG, "onClick no lisenter");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        ConvenientCardReportUtil.reportBi(id, linkedHashMap);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_convenient_card_setting_activity);
        setTitle(R.string.hw_convenient_card_setting_title);
        LogC.info(TAG, "onCreate TaskId:" + getTaskId());
        // The presenter must exist before the observer is registered, because onChange calls it.
        this.presenter = new ConvenientCardPresenter(this, this);
        initOffScreenCardViews();
        initDualClickPowerCardViews();
        // Example: a query that finishes at 150 ms removes message 100 before it fires, and only
        // 101 is sent. One that finishes at 500 ms shows the indicator at 200 ms and cancels it at
        // 500 ms.
        this.queryStartTime = System.currentTimeMillis();
        this.handler.sendEmptyMessageDelayed(100, 200);
        this.presenter.loadData();
        this.dualClickPowerObserver.registerObserver(getContentResolver());
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");
        // Unregistered first so that no change notification reaches a presenter that has been
        // cleared. Pending posts are removed and the handler is nulled, so later presenter
        // callbacks do nothing.
        this.dualClickPowerObserver.unregisterObserver(getContentResolver());
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        ConvenientCardPresenter convenientCardPresenter = this.presenter;
        if (convenientCardPresenter != null) {
            convenientCardPresenter.detachView();
            this.presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "onResume");
        super.onResume();
        // Reloads only after an add flow was started from this screen, and clears the flag first
        // so one return triggers one load.
        if (this.needReload) {
            LogC.info(TAG, "reload card");
            this.needReload = false;
            this.presenter.loadData();
        }
    }

    @Override
    public void showOffScreenCardList(final List<CardListItem> inCards) {
        // View callbacks do not touch views directly; they post the matching show or update method
        // to the handler.
        postOnUiThreadLogged(() -> showOffScreenCards(inCards), "showOffScreenCardList");
    }

    @Override
    public void showDualClickPowerCardList(final List<CardListItem> inCards) {
        postOnUiThreadLogged(() -> showDualClickPowerCards(inCards), "showDualClickPowerCardList");
    }

    @Override
    public void updateUi(final boolean showOffScreenLayout, final boolean showDualCardLayout, final boolean switchState) {
        // The parameter order differs from updateSwitchUi, and the lambda reorders the arguments,
        // so keep the two in step when changing either.
        postOnUiThreadLogged(() -> updateSwitchUi(switchState, showDualCardLayout, showOffScreenLayout), "updateUi");
    }

    @Override
    public void selectDefaultCard(final int selectStatus, final int selectType, final int id) {
        postOnUiThreadLogged(() -> handleSelectDefaultCard(selectStatus, selectType, id), "selectDefaultCard");
    }

    /**
     * selectStatus 0 means success; any other value cancels progress and shows a failure toast. On
     * success, selectType 1 or 2 moves the highlight in that list to id. Other types are logged
     * but still end with the success toast.
     */
    public final void handleSelectDefaultCard(int selectStatus, int selectType, int id) {
        if (selectStatus != 0) {
            LogC.e(TAG, "selectDefaultCard selectStatus:" + selectStatus);
            cancelProgress();
            ToastManager.showToast(this, R.string.wb_set_default_card_fail);
            return;
        } else if (selectType == 1) {
            this.offScreenCardAdapter.selectItem(id, 1);
        } else if (selectType == 2) {
            this.dualClickPowerCardAdapter.selectItem(id, 2);
        } else {
            LogC.e(TAG, "selectDefaultCard select nothing?");
        }
        ToastManager.showToast(this, R.string.bankcard_carddetail_setdefault_end);
        cancelProgress();
    }

    @Override
    public void onQueryDone() {
        // Removing a pending 100 before sending 101 means a fast query never shows the indicator.
        // The null check covers calls that arrive after onDestroy.
        Handler handLayerTmp = this.handler;
        if (handLayerTmp != null) {
            handLayerTmp.removeMessages(100);
            this.handler.sendEmptyMessage(101);
        }
        LogC.info(TAG, "queryDone spend time:" + (System.currentTimeMillis() - this.queryStartTime));
    }

    /**
     * Variant of the method below with an empty log label.
     */
    public final void postOnUiThread(Runnable runnable) {
        postOnUiThreadLogged(runnable, "");
    }

    /**
     * Work is dropped, not queued, once the activity is finishing or after onDestroy has nulled
     * the handler. Otherwise it runs later on the handler's thread, never inline, even when called
     * from that thread.
     */
    public final void postOnUiThreadLogged(Runnable runnable, String runnableStr) {
        LogC.info(TAG, "handleOnUiThread " + runnableStr);
        if (isFinishing()) {
            LogC.info(TAG, "handleOnUiThread isFinishing");
            return;
        }
        Handler handLayerTmp = this.handler;
        if (handLayerTmp == null) {
            LogC.info(TAG, "handleOnUiThread mHandler is null");
        } else {
            handLayerTmp.post(runnable);
        }
    }
}
