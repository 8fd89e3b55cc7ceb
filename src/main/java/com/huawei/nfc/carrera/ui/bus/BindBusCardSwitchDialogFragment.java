/*
 * Shows a dialog that lets the user pick how to add a transit card: open a new card, add a virtual
 * card, or transfer in one of the cloud cards passed in the fragment arguments. The virtual choice
 * is either a single radio button or, for the "t_yct_yct" issuer, a two-row priced list.
 * readArguments must run first to load the issuer id, cloud cards and host activity;
 * onCreateDialog then inflates and wires the views, and onCheckedChanged keeps the radios and both
 * lists mutually exclusive. The positive button reads that selection and routes to
 * launchWithParams, goToOpenNewCard or goToTransferCard, each of which builds a string map for
 * BindBusCardAddClickOperator. Cancel, back and dismissal all end in finishIfNotSwitchActivity.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.ui.bus.adapter.CardAddCloudCardAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.CardAddVirtualYCTCardAdapter;
import com.huawei.nfc.carrera.ui.bus.model.CardVirtualYCTItem;
import com.huawei.nfc.carrera.ui.bus.model.IssuerReminderInfo;
import com.huawei.nfc.carrera.ui.bus.model.IssuerReminderSwitch;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddClickOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudTransferInActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualInputCardNewActivity;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfoManager;
import com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.MustReadContractActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BindBusCardSwitchDialogFragment extends BusBaseAppFragment
        implements CompoundButton.OnCheckedChangeListener, QueryBankInfoCallBack, View.OnClickListener {
    /**
     * Tag on the new-card radio; onCheckedChanged compares against it to recognise that button.
     */
    private static final String ADD_NEW_TAG = "addNew";

    /**
     * onCheckedChanged treats a tag equal to this as the virtual-card radio, and any longer string
     * containing it as a virtual list row, reading the row index from the characters after the
     * first 11, which is this tag's length.
     */
    private static final String VIRTUAL_CARD_TAG = "virtualCard";

    private static final String LOG_TAG = "BindBusCardSwitchDialog";

    /**
     * The listener fields are built once from lambdas, so the dialog always gets the same
     * instances; all three paths end in finishIfNotSwitchActivity.
     */
    private final DialogInterface.OnClickListener negativeClickListener =
        (dialog, which) -> onNegativeClick(dialog, which);

    private final DialogInterface.OnDismissListener dismissListener = dialog -> onDismissed(dialog);

    private final DialogInterface.OnKeyListener keyListener =
        (dialog, keyCode, event) -> handleKeyEvent(dialog, keyCode, event);

    /**
     * Issuer whose cards are being added; set by readArguments and used for every lookup, the
     * dialog title rule and the final open-card call.
     */
    private String issuerId;

    /**
     * Host passed to readArguments, not getActivity(); it stays null when the arguments bundle is
     * missing, which clearConfigListener checks for.
     */
    private Activity activity = null;

    /**
     * Row positions in cloudCardAdapter index into this list, and the list is also handed to every
     * BindBusCardAddClickOperator.
     */
    private List<CardStatusItem> cloudCards = new ArrayList<>();

    private CardAddCloudCardAdapter cloudCardAdapter = null;

    /**
     * Set only by the Integer-tag branch of onCheckedChanged and cleared whenever a String-tagged
     * button is checked.
     */
    private CardStatusItem selectedCloudCard;

    private RadioButton openNewCardRadio = null;

    private RadioButton addVirtualCardRadio = null;

    private RelativeLayout virtualCardLayout;

    private String plasticCardReadResultBanner;

    private ArrayList<SupportedTrafficCardListItem> cardOpenList;

    private SupportedTrafficCardListItem trafficCardInfo;

    private String activityCode;

    private String h5Channel;

    private ListView virtualYctListView;

    /**
     * Row chosen in the virtual list, or null; selectVirtualYct keeps it in step with the
     * adapter's selected position.
     */
    private CardVirtualYCTItem selectedVirtualYctItem;

    private CardAddVirtualYCTCardAdapter virtualYctAdapter;

    /**
     * Issuer used for the virtual-card flow when not blank; otherwise issuerId is used in its
     * place.
     */
    private String virtualIssueId;

    /**
     * One bubble window shared by the row-detail bubble and the tips bubble; showVirtualCardTips
     * replaces it, so later bubbles use the newest instance.
     */
    private CustomPopWindow popWindow;

    private View popContentView;

    /**
     * Created in goToOpenNewCard before its query starts, and used again in
     * onTrafficCardInfoQueried to open the first app.
     */
    private OctopusSupportBankInfoManager octopusBankInfoManager;

    private View virtualCardTipsLayout;

    private TextView virtualCardTipsTitle;

    private ViewGroup virtualCardTipsContent;

    private TextView virtualCardContactInfo;

    /**
     * Cancel closes the dialog, then backs out of any host that isn't BindBusCardSwitchActivity;
     * the analytics hook runs last, after the dialog work.
     */
    @HAInstrumented private void onNegativeClick(DialogInterface dialog, int which) {
        dialog.cancel();
        finishIfNotSwitchActivity();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 8 dp at density 2.75 is 22.0,
     * plus 0.5, giving 22; 30 dp at 2.75 is 82.5, plus 0.5, giving 83.
     */
    private int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Finds and wires every view of the dialog layout, starts the background issuer lookup, builds
     * the reminder tips and shows or hides the cloud-card section. It reads issuerId, cloudCards
     * and activity, so readArguments must already have run.
     */
    private void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.cloud_card_list_view);
        openNewCardRadio = (RadioButton) view.findViewById(R.id.rb_open_new_card);
        addVirtualCardRadio = (RadioButton) view.findViewById(R.id.rb_add_virtual_card);
        TextView cloudCardDownload = (TextView) view.findViewById(R.id.cloud_card_download);
        virtualCardLayout = (RelativeLayout) view.findViewById(R.id.rl_virtual_card);
        virtualCardLayout.setOnClickListener(this);
        virtualYctListView = (ListView) view.findViewById(R.id.virtualyct_card_list_view);
        RelativeLayout openNewCardLayOut = (RelativeLayout) view.findViewById(R.id.rl_open_new_card);
        View cloudCardListLine = view.findViewById(R.id.cloud_card_list_line);
        View cloudVirtualLine = view.findViewById(R.id.virtual_line);
        virtualCardTipsLayout = view.findViewById(R.id.layout_virtual_card_tips);
        virtualCardTipsTitle = (TextView) view.findViewById(R.id.virtual_card_tips_title);
        virtualCardTipsContent = (ViewGroup) view.findViewById(R.id.layout_virtual_card_tips_content);
        virtualCardContactInfo = (TextView) view.findViewById(R.id.virtual_card_tips_contactInfo);
        TextView textCardEntry = (TextView) view.findViewById(R.id.add_virtual_card);
        // Caps the virtual entry text at the screen width less three primary text margins; for
        // example, 1080 px minus 3 × 48 px leaves 936 px.
        textCardEntry.setMaxWidth(UiUtil.getScreenWidthByConfig(getContext(), null)
            - (getResources().getDimensionPixelOffset(
                        com.huawei.cp3.R.dimen.wallet_dimens_text_margin_primary)
                * 3));
        ImageView virtualCardTips = (ImageView) view.findViewById(R.id.virtual_card_info);
        virtualCardTips.setOnClickListener(this);
        // The info icon starts hidden; showVirtualCardTips is reached only through this icon's
        // click listener.
        virtualCardTips.setVisibility(View.GONE);
        // Issuer info is read off the UI thread, and loadIssuerInfoAsync posts the result back to
        // updateCardEntryView, so the virtual row's visibility and label settle only after this
        // method returns.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "initView", () -> loadIssuerInfoAsync(textCardEntry));
        dealVirtualCardTips();
        openNewCardLayOut.setOnClickListener(this);
        // onCheckedChanged treats String tags as the radios or virtual rows, and Integer tags as
        // cloud-list positions.
        openNewCardRadio.setTag(ADD_NEW_TAG);
        openNewCardRadio.setOnCheckedChangeListener(this);
        addVirtualCardRadio.setTag(VIRTUAL_CARD_TAG);
        addVirtualCardRadio.setOnCheckedChangeListener(this);

        // Aliases are rewritten before the adapter is built, so the list shows the localized names
        // from its first draw.
        updateCloudCardNames();
        cloudCardAdapter = new CardAddCloudCardAdapter(getActivity(), cloudCards, this);
        // A selection of -1 starts the cloud list with no row selected.
        cloudCardAdapter.updateCardsWithSelection(cloudCards, -1);
        listView.setAdapter(cloudCardAdapter);
        // With no cloud cards, the download label, the list and its separator are hidden. The line
        // between the cloud and virtual sections follows the virtual row's visibility as it stands
        // now, before the async lookup changes it.
        if (ListUtils.isEmpty(cloudCards)) {
            cloudCardDownload.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            cloudCardListLine.setVisibility(View.GONE);
            cloudVirtualLine.setVisibility(
                    virtualCardLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        } else {
            cloudCardDownload.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // A divider alpha of 45 out of 255 leaves the divider at about 18% opacity.
            listView.getDivider().setAlpha(45);
            cloudCardListLine.setVisibility(View.GONE);
            cloudVirtualLine.setVisibility(
                    virtualCardLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // For this issuer kind, the new-card option is removed and the first cloud card is
            // shown selected with both radios unchecked; onCreateDialog also drops the title in
            // the same case.
            if (IssuerInfoUtils.isCardTypeFiveById(activity, issuerId)) {
                openNewCardLayOut.setVisibility(View.GONE);
                openNewCardRadio.setChecked(false);
                addVirtualCardRadio.setChecked(false);
                cloudCardAdapter.updateCardsWithSelection(cloudCards, 0);
            }
        }
    }

    /**
     * Replaces each cloud card's alias with the resolved multi-language issuer name when the
     * database holds a non-blank one. Cards of the current issuer share the single lookup done
     * before the loop, other brands are looked up one by one, and cards with no name keep their
     * alias.
     */
    private void updateCloudCardNames() {
        if (ListUtils.isEmpty(cloudCards)) {
            LogC.info(LOG_TAG, "setCloudCardName no cloud card ");
            return;
        }
        IssuerInfoItem itemInfo = WalletCardInfoDBManager.getInstance(activity).getIssuerInfo(issuerId);
        boolean isHasInfo = false;
        if (itemInfo != null && !StringUtil.isEmpty(itemInfo.getMultiLangName(), true)) {
            isHasInfo = true;
        }
        for (CardStatusItem status : cloudCards) {
            if (TextUtils.equals(status.getCardBrand(), issuerId)) {
                if (isHasInfo) {
                    status.setCardAlias(MultiLangOperate.getInstance(activity)
                            .resolveMultiLangName(itemInfo.getMultiLangName()));
                }
            } else {
                IssuerInfoItem item = WalletCardInfoDBManager.getInstance(activity).getIssuerInfo(status.getCardBrand());
                if (item != null && !StringUtil.isEmpty(item.getMultiLangName(), true)) {
                    status.setCardAlias(MultiLangOperate.getInstance(activity)
                            .resolveMultiLangName(item.getMultiLangName()));
                }
            }
        }
    }

    /**
     * Runs on the UI thread after the async lookup. The virtual row is shown when a separate
     * virtual issuer was given or the issuer supports virtual cards; that visibility must be set
     * first because setupVirtualYctList checks it.
     */
    private void updateCardEntryView(TextView textCardEntry, IssuerInfoItem cardInfo) {
        if (!StringUtil.isEmpty(virtualIssueId, true) || IssuerInfoUtils.isSupportVirtualCard(activity, cardInfo)) {
            virtualCardLayout.setVisibility(View.VISIBLE);
        } else {
            virtualCardLayout.setVisibility(View.GONE);
        }
        // getString needs an attached fragment, so the label work stops here once the fragment has
        // gone.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // For card type three, the entry offers a physical-card transfer instead, and the priced
        // virtual list is never built.
        if (IssuerInfoUtils.isCardTypeThree(cardInfo)) {
            textCardEntry.setText(getString(R.string.transportation_card_tranfer_physical_card));
        } else {
            textCardEntry.setText(getString(R.string.transportation_vritual_add_card_composite));
            setupVirtualYctList();
        }
    }

    /**
     * Background step: reads the issuer from the cache and hands it, null or not, to the UI thread
     * for updateCardEntryView.
     */
    private void loadIssuerInfoAsync(TextView textCardEntry) {
        IssuerInfoItem cardInfo =
            Router.getCardAndIssuerInfoCache(getActivity()).getIssuerInfo(issuerId);
        UIUtil.runOnUiThread(() -> updateCardEntryView(textCardEntry, cardInfo));
    }

    /**
     * Returning false leaves the back key unconsumed, so the dialog still handles it after the
     * host has been told to back out; other keys are passed through untouched.
     */
    private boolean handleKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        finishIfNotSwitchActivity();
        return false;
    }

    private void onDismissed(DialogInterface dialogInterface) {
        finishIfNotSwitchActivity();
    }

    /**
     * 从bundle中取出数据
     *
     * @param currentActivity currentActivity
     */
    public void readArguments(Activity currentActivity) {
        // Must be called by the host before the dialog is created; with no arguments it returns
        // early and every field, including activity, stays at its default.
        Bundle bundle = getArguments();
        if (bundle == null) {
            LogC.info(LOG_TAG, "checkData bundle is null ");
            return;
        }
        issuerId = bundle.getString("issuer_id");
        plasticCardReadResultBanner = bundle.getString("plastic_card_read_result_banner");
        // The list from the bundle replaces the empty default, so a missing key leaves cloudCards
        // null rather than empty.
        cloudCards = bundle.getParcelableArrayList("cloudCardFlag");
        cardOpenList = bundle.getParcelableArrayList("cardOpenListInfo");
        trafficCardInfo = bundle.getParcelable("trafficCardInfo");
        virtualIssueId = bundle.getString("virtual_issueid");
        h5Channel = bundle.getString("h5Channel");
        activityCode = bundle.getString("activityCode");
        activity = currentActivity;
    }

    /**
     * Keeps the adapter's highlighted row and selectedVirtualYctItem together: -1 clears both, and
     * when the virtual list was never built the item is always null.
     */
    private void selectVirtualYct(int selectedPosition) {
        if (virtualYctAdapter != null) {
            virtualYctAdapter.setSelectedPosition(selectedPosition);
            selectedVirtualYctItem = -1 == selectedPosition ? null : virtualYctAdapter.getItem(selectedPosition);
        } else {
            selectedVirtualYctItem = null;
        }
    }

    /**
     * Keeps the new-card radio, the virtual radio, the virtual list and the cloud list mutually
     * exclusive: when one is checked, the others are unchecked or reset. Unchecking them fires
     * this method again with isChecked false, which only records analytics, so it does not loop.
     */
    @HAInstrumented @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogC.info(LOG_TAG, "onCheckedChanged isChecked = " + isChecked);
        if (isChecked) {
            Object itemTag = buttonView.getTag();
            if (itemTag == null) {
                ViewClickInstrumentation.clickOnView(buttonView);
                return;
            }
            if (itemTag instanceof String) {
                if (ADD_NEW_TAG.equals(itemTag)) {
                    LogC.info(LOG_TAG, "onCheckedChanged open new card");
                    addVirtualCardRadio.setChecked(false);
                    selectVirtualYct(-1);
                    cloudCardAdapter.updateCardsWithSelection(cloudCards, -1);
                } else if (((String) itemTag).contains(VIRTUAL_CARD_TAG) && !itemTag.equals(VIRTUAL_CARD_TAG)) {
                    int position = TransportNumberUtil.parseInt(((String) itemTag).substring(11));
                    LogC.info(LOG_TAG, "onCheckedChanged virtual list card : " + position);
                    openNewCardRadio.setChecked(false);
                    addVirtualCardRadio.setChecked(false);
                    cloudCardAdapter.updateCardsWithSelection(cloudCards, -1);
                    selectVirtualYct(position);
                } else {
                    LogC.info(LOG_TAG, "onCheckedChanged virtual new card");
                    openNewCardRadio.setChecked(false);
                    selectVirtualYct(-1);
                    cloudCardAdapter.updateCardsWithSelection(cloudCards, -1);
                }
                // Any String-tagged choice drops the cloud card, so the transfer path can't read a
                // card chosen earlier.
                selectedCloudCard = null;
            } else if (itemTag instanceof Integer) {
                openNewCardRadio.setChecked(false);
                addVirtualCardRadio.setChecked(false);
                selectVirtualYct(-1);
                int position = TransportNumberUtil.parseInt(itemTag.toString());
                cloudCardAdapter.updateCardsWithSelection(cloudCards, position);
                LogC.info(LOG_TAG, "onCheckedChanged() called with: position :" + position);
                selectedCloudCard = cloudCardAdapter.getItem(position);
            } else {
                LogC.info(LOG_TAG, "onCheckedChanged unknown tag");
            }
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Taps on the whole new-card or virtual row just check that row's radio, which then routes
     * through onCheckedChanged. The detail icon in a virtual list row carries its
     * CardVirtualYCTItem as the tag.
     */
    @HAInstrumented @Override public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_open_new_card) {
            openNewCardRadio.setChecked(true);
        } else if (viewId == R.id.rl_virtual_card) {
            addVirtualCardRadio.setChecked(true);
        } else if (viewId == R.id.item_virtualyct_iv_details) {
            Object tagObject = view.getTag();
            if (tagObject instanceof CardVirtualYCTItem) {
                CardVirtualYCTItem mVirtualYCTItem = (CardVirtualYCTItem) tagObject;
                showYctItemDetails(view, mVirtualYCTItem);
            }
        } else if (viewId == R.id.virtual_card_info) {
            showVirtualCardTips(view);
        } else {
            LogC.info(LOG_TAG, " onClick unknown click");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * initView must run before PositiveClickListener is built, because the listener captures the
     * two radio buttons that initView assigns; reversing the order would hand it null references.
     */
    @NonNull @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView;
        if (ElderModeUtil.isElderModeActive()) {
            dialogView = inflater.inflate(R.layout.fragment_bind_bus_card_switch_dialog_elder, null);
            ElderViewAdapter.applyElderOpenCardButtons(dialogView);
        } else {
            dialogView = inflater.inflate(R.layout.fragment_bind_bus_card_switch_dialog, null);
        }
        initView(dialogView);
        DialogInterface.OnClickListener positiveClickListener =
            new PositiveClickListener(getArguments(), activity, openNewCardRadio, addVirtualCardRadio);
        HwDialogInterface transAlertDialog = WidgetBuilder.createDialog(getActivity(), true);
        // The title is shown only when the issuer is not card type five, matching the branch in
        // initView that hides the new-card option.
        if (!IssuerInfoUtils.isCardTypeFiveById(activity, issuerId)) {
            transAlertDialog.setTitle(
                    getResources().getString(R.string.transportation_switch_select_bus_card_type));
        }
        transAlertDialog.setPositiveButton(getActivity().getString(com.huawei.nfc.R.string.nfc_ok),
                positiveClickListener);
        transAlertDialog.setNegativeButton(getActivity().getString(com.huawei.nfc.R.string.nfc_cancel),
                negativeClickListener);
        transAlertDialog.setCustomContentView(dialogView);
        // The height cap depends on the cloud-card count; see adjustDialogHeight.
        adjustDialogHeight(transAlertDialog);
        ElderViewAdapter.applyElderDialogHeight(transAlertDialog);
        // Outside taps are ignored, so closing goes through the buttons, the back key or a
        // dismissal.
        transAlertDialog.setCanceledOnTouchOutside(false);
        transAlertDialog.setOnDismissListener(dismissListener);
        transAlertDialog.setOnKeyListener(keyListener);
        return (Dialog) transAlertDialog;
    }

    /**
     * Detaches from the host and drains the dialog's internal handler before the base class tears
     * down the view.
     */
    @Override public void onDestroyView() {
        clearConfigListener();
        releaseClassHandler();
        super.onDestroyView();
    }

    /**
     * Only a BindBusCardSwitchActivity host holds a configuration listener; a null activity means
     * readArguments found no arguments.
     */
    private void clearConfigListener() {
        if (activity == null) {
            return;
        }
        if (activity instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) activity).setConfigurationChangeListener(null);
        }
    }

    /**
     * Reaches the private mHandler of DialogFragment by reflection and removes every pending
     * callback and message on it, so queued dialog work doesn't run after the view is gone. If the
     * field isn't present, the error is logged and teardown continues.
     */
    private void releaseClassHandler() {
        try {
            Field field = DialogFragment.class.getDeclaredField("mHandler");
            field.setAccessible(true);
            Handler mHandler = (Handler) field.get(this);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (NoSuchFieldException e) {
            LogC.error(LOG_TAG, "releaseClassHandler NoSuchFieldException ");
        } catch (IllegalAccessException e) {
            LogC.error(LOG_TAG, "releaseClassHandler IllegalAccessException ");
        }
    }

    /**
     * Result of the queryPayableCards call started in goToOpenNewCard. The tag isn't inspected:
     * any result opens the contract screen, after switching to the UI thread.
     */
    @Override public void onQueryResult(int tag) {
        activity.runOnUiThread(() -> openMustReadContract());
    }

    /**
     * Hides the loading spinner shown by goToOpenNewCard, then sends the original arguments
     * through launchWithParams toward MustReadContractActivity.
     */
    private void openMustReadContract() {
        cancelProgress();
        HashMap<String, String> map = new HashMap<>();
        String activityPath = MustReadContractActivity.class.getCanonicalName();
        launchWithParams(map, new SafeBundle(getArguments()), activityPath, activity);
    }

    /**
     * Type 200 goes straight to the contract screen; any other type first queries the issuer's
     * traffic card info and continues in onTrafficCardInfoQueried.
     */
    @Override public void onOpenTypeSelected(int type) {
        if (200 == type) {
            HashMap<String, String> map = new HashMap<>();
            String activityPath = MustReadContractActivity.class.getCanonicalName();
            launchWithParams(map, new SafeBundle(getArguments()), activityPath, activity);
            cancelProgress();
            return;
        }

        LogicApiFactory.createCardInfoManagerApi(activity).queryTrafficCardInfo(
                issuerId, 2,
                (resultCode, originalCardInfo) -> onTrafficCardInfoQueried(resultCode, originalCardInfo));
    }

    /**
     * The spinner is cancelled before any check, so it never stays on screen. Nothing else happens
     * if the fragment is detached, the host is finishing, the result code isn't 0 or no info came
     * back; otherwise the first app of the issuer's app list is opened through
     * octopusBankInfoManager, which goToOpenNewCard created.
     */
    private void onTrafficCardInfoQueried(int tag, final TrafficCardInfo cardInfo) {
        cancelProgress();
        if (isDetached()) {
            return;
        }
        if (activity.isFinishing()) {
            LogC.info(LOG_TAG, " queryTrafficCardInfoCallback, activity is finishing");
            return;
        }

        if (tag != 0 || cardInfo == null) {
            LogC.error(LOG_TAG, " queryTrafficCardInfoFinished, query failed");
            return;
        }
        AppInfo info = cardInfo.getIssuerInfo().getAppInfoList().get(0);
        octopusBankInfoManager.openApp(info);
    }

    /**
     * Caps the dialog at 80% of the screen height left after the status and navigation bars, but
     * only when the estimated content would exceed it. The estimate is 56 + 42 + 48 per cloud card
     * + 42 + 56 dp. At density 3 with 2200 px usable (a 1760 px cap), that is 588 + 144n px, so
     * the cap applies from 9 cards. With no cloud cards nothing changes.
     */
    private void adjustDialogHeight(HwDialogInterface dialog) {
        int screenHeight = (int) ((ScreenUtil.getScreenHeight(getActivity())
            - com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(getActivity())
            - com.huawei.pay.ui.util.UiUtil.getNavigationBarHeight(
                    BaseCommonContext.getContext()))
            * 0.8);
        int spaceOccupiedByView = UiUtil.dpToPx(getContext(), 56.0f);
        int addCardEntryHeight = UiUtil.dpToPx(getContext(), 42.0f);
        int virtualYctLayoutHeight = UiUtil.dpToPx(getContext(), 48.0f);
        if (ListUtils.isEmpty(cloudCards)) {
            return;
        }
        if (spaceOccupiedByView + addCardEntryHeight + virtualYctLayoutHeight * cloudCards.size()
            + addCardEntryHeight + spaceOccupiedByView
            > screenHeight) {
            dialog.setDialogMaxHeight(screenHeight);
        }
    }

    /**
     * For card type three, shows a loading spinner with a 500 ms delay and queries payable cards,
     * whose answer arrives in onQueryResult. Any other issuer goes through launchWithParams toward
     * BindBusCardAddActivity.
     */
    private void goToOpenNewCard(Activity activity, SafeBundle bundle) {
        LogC.info(LOG_TAG, "goToOpenNewCard called openNewCard");
        if (IssuerInfoUtils.isCardTypeThreeById(activity, this.issuerId)) {
            LogC.info(LOG_TAG, "goToOpenNewCard called open new octopusCard");
            showProgressDelayed(getString(R.string.nfc_loading), 500L);
            octopusBankInfoManager = new OctopusSupportBankInfoManager(getContext(), issuerId, 100, this);
            octopusBankInfoManager.queryPayableCards();
        } else {
            HashMap<String, String> data = new HashMap<>();
            String activityPath = BindBusCardAddActivity.class.getCanonicalName();
            launchWithParams(data, bundle, activityPath, activity);
        }
    }

    /**
     * Builds the transfer-in map from the fields and bundle, with the same defaults as
     * launchWithParams but no isNeedFinish entry. It shows a non-cancellable spinner through the
     * host when that is a BindBusCardSwitchActivity, or through showProgress otherwise, then
     * checks for a stop-service notice. selectedCloudCard must be set, since its title becomes
     * card_number.
     */
    private void goToTransferCard(final Activity activity, final SafeBundle bundle) {
        HashMap<String, String> map = new HashMap<>();
        map.put("h5Channel", h5Channel);
        map.put("activityCode", activityCode);
        map.put("plastic_card_read_result_banner", plasticCardReadResultBanner);
        map.put("key_enterance", String.valueOf(bundle.getInt("key_enterance", 1)));
        map.put("start_from_my_coupon", String.valueOf(bundle.getBoolean("start_from_my_coupon", false)));
        map.put("jumpFromSwitchActivity", String.valueOf(bundle.getBoolean("jumpFromSwitchActivity", false)));
        final HwProgressDialogInterface hPD = WidgetBuilder.createProgressDialog(activity);
        hPD.setCanceledOnTouchOutside(false);
        if (activity instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) activity)
                    .showProgressDialog(hPD, activity.getString(R.string.nfc_loading), false, null);
        } else {
            showProgress(hPD, activity.getString(R.string.nfc_loading), false, null);
        }
        String activityPath = CloudTransferInActivity.class.getCanonicalName();
        map.put("activityPath", activityPath);
        map.put("operateType", String.valueOf(2));
        map.put("card_number", selectedCloudCard.getCardTitle());
        map.put("isCheckNxpSpace", String.valueOf(bundle.getBoolean("isCheckNxpSpace", false)));
        checkStopServiceAndTransfer(activity, hPD, map);
    }

    /**
     * Asks TransStopServiceManager for the issuer's notice; the answer is handled in
     * handleStopServiceResult with the same spinner and map.
     */
    private void  checkStopServiceAndTransfer(final Activity activity, final HwProgressDialogInterface hPD,  final HashMap<String, String> map) {
        TransStopServiceManager stopServiceManager = new TransStopServiceManager();
        stopServiceManager.queryContentFor8(this.issuerId, strMsg -> handleStopServiceResult(activity, hPD, map, strMsg));
    }

    /**
     * A non-empty notice stops the transfer: the spinner is closed and the notice shown on the UI
     * thread. An empty or null notice proceeds to startTransferIn.
     */
    private void handleStopServiceResult(final Activity activity, final HwProgressDialogInterface hPD,  final HashMap<String, String> map, SpannableString strMsg) {
        if (!TextUtils.isEmpty(strMsg)) {
            UIUtil.runOnUiThread(() -> showTransferMessage(activity, hPD, strMsg));
            return;
        }

        LogC.info(LOG_TAG, "transferCard prepare to transfer");
        startTransferIn(hPD, map, activity);
    }

    /**
     * Closes the spinner the same way goToTransferCard opened it, through the host or the
     * fragment, before showing the notice.
     */
    private void showTransferMessage(final Activity activity, final HwProgressDialogInterface hPD, SpannableString strMsg) {
        if (activity instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) activity).dismissProgressDialog(hPD);
        } else {
            dismissProgress(hPD);
        }
        HwDialogUtil.showSpannableNoticeDialog(activity, strMsg);
    }

    /**
     * Does nothing for a null or already hidden dialog.
     */
    public void dismissProgress(HwProgressDialogInterface progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the message, cancelability and cancel listener, then shows the dialog, but only when it
     * exists and isn't already showing; otherwise the call does nothing.
     */
    public void showProgress(HwProgressDialogInterface progressDialog, String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
        }
    }

    /**
     * The operator gets the cloud list, then checks the open-card conditions using the selected
     * card's brand as the issuer. With no card selected, it stops after logging.
     */
    private void startTransferIn(final HwProgressDialogInterface hPD, final HashMap<String, String> map, final Activity activity) {
        BindBusCardAddClickOperator bindBusCardAddClickOperator =
            new BindBusCardAddClickOperator(activity, hPD, map);
        bindBusCardAddClickOperator.setCloudCardStatusList(cloudCards);
        if (selectedCloudCard == null) {
            LogC.info(LOG_TAG, "prepareTransferIn no select data");
            return;
        }
        bindBusCardAddClickOperator.checkToOpenCard(
                cardOpenList, trafficCardInfo, selectedCloudCard.getCardBrand());
    }

    /**
     * Positive-button handler. It holds the host only weakly and copies the arguments into a
     * SafeBundle at creation. It picks the route from the selection: new-card radio first, then
     * the virtual radio or a chosen virtual row, otherwise a cloud transfer.
     */
    private class PositiveClickListener implements DialogInterface.OnClickListener {
        private final WeakReference<Activity> weakActivity;

        private final SafeBundle bundle;

        private final RadioButton openNewCardButton;

        private final RadioButton virtualCardButton;

        PositiveClickListener(Bundle bundle,
            Activity activity, RadioButton newCardButton, RadioButton virtualCardButton) {
            this.bundle = new SafeBundle(bundle);
            weakActivity = new WeakReference<>(activity);
            this.openNewCardButton = newCardButton;
            this.virtualCardButton = virtualCardButton;
        }

        @HAInstrumented @Override public void onClick(DialogInterface dialog, int which) {
            // If the host has been collected, the dialog stays open and only analytics are
            // recorded.
            Activity activity = weakActivity.get();
            if (activity == null) {
                LogC.info(LOG_TAG, "onClick activity is null");
                ViewClickInstrumentation.clickOnDialog(dialog, which);
                return;
            }
            dialog.dismiss();
            if (bundle == null) {
                LogC.info(LOG_TAG, "onClick bundle is null");
                finishIfNotSwitchActivity();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
                return;
            }

            if (openNewCardButton.isChecked()) {
                goToOpenNewCard(activity, bundle);
            } else if (virtualCardButton.isChecked() || selectedVirtualYctItem != null) {
                LogC.info(LOG_TAG, "onClick() called virtual");
                HashMap<String, String> map = new HashMap<>();
                String activityPath = VirtualInputCardNewActivity.class.getCanonicalName();
                String issueId = virtualIssueId;
                String virtualType = "";
                if (StringUtil.isEmpty(virtualIssueId, true)) {
                    issueId = issuerId;
                }
                if (selectedVirtualYctItem != null){
                    virtualType = selectedVirtualYctItem.getIconUrl();
                }
                map.put("virtual_issueid", issueId);
                map.put("applyVirtualType", virtualType);
                launchWithParams(map, bundle, activityPath, activity);
            } else {
                LogC.info(LOG_TAG, "onClick() called cloudTransferIn");
                goToTransferCard(activity, bundle);
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Shared hand-off for the new-card, virtual and contract routes. It adds the common entries to
     * the caller's map, turning bundle values into strings with defaults (key_enterance 1, the
     * booleans false, so a missing flag becomes "false"). A fresh BindBusCardAddClickOperator then
     * checks and opens the card for issuerId. The caller's map is modified in place, so each
     * caller passes a new one.
     */
    private void launchWithParams(HashMap<String, String> map,SafeBundle bundle, String activityPath, Activity activity) {
        map.put("h5Channel", h5Channel);
        map.put("activityCode", activityCode);
        map.put("plastic_card_read_result_banner", plasticCardReadResultBanner);
        map.put("key_enterance", String.valueOf(bundle.getInt("key_enterance", 1)));
        map.put("activityPath", activityPath);
        map.put("start_from_my_coupon", String.valueOf(bundle.getBoolean("start_from_my_coupon", false)));
        map.put("isNeedFinish", String.valueOf(bundle.getBoolean("isNeedFinish", false)));
        map.put("jumpFromSwitchActivity", String.valueOf(bundle.getBoolean("jumpFromSwitchActivity", false)));
        map.put("isCheckNxpSpace", String.valueOf(bundle.getBoolean("isCheckNxpSpace", false)));
        HwProgressDialogInterface hPD = WidgetBuilder.createProgressDialog(activity);
        hPD.setCanceledOnTouchOutside(false);
        BindBusCardAddClickOperator bindBusCardAddClickOperator = new BindBusCardAddClickOperator(activity, hPD, map);
        bindBusCardAddClickOperator.setCloudCardStatusList(cloudCards);
        bindBusCardAddClickOperator.checkToOpenCard(cardOpenList, trafficCardInfo, issuerId);
    }

    /**
     * Inside BindBusCardSwitchActivity the host is left as is; any other host gets a back press,
     * and this runs for cancel, the back key and dismissal.
     */
    private void finishIfNotSwitchActivity() {
        if (!(activity instanceof BindBusCardSwitchActivity)) {
            getActivity().onBackPressed();
        }
    }

    @Override public void onAttach(@NonNull Context context) {
        LogC.debug(LOG_TAG, "onAttach() called");
        super.onAttach(context);
    }

    /**
     * Builds the two-row priced list only when the virtual row is visible and the effective issuer
     * (virtualIssueId, or issuerId when blank) equals "t_yct_yct", ignoring case. The single
     * virtual radio and the row's click are then disabled, so a choice comes only from the list,
     * and the bubble window for row details is created.
     */
    private void setupVirtualYctList() {
        String realIssuerId = StringUtil.isEmpty(virtualIssueId, true) ? issuerId : virtualIssueId;
        // 有虚拟卡权限 且 符合条件
        if (virtualCardLayout.getVisibility() == View.VISIBLE && "t_yct_yct".equalsIgnoreCase(realIssuerId)) {
            addVirtualCardRadio.setVisibility(View.GONE);
            virtualCardLayout.setOnClickListener(null);
            // Item1
            CardVirtualYCTItem virtualItem1 = new CardVirtualYCTItem();
            virtualItem1.setItemNumber(getString(R.string.transportation_wallet_vritual_add_card_voidednew));
            String itemFee1 = "0";
            // Fee "0" is formatted with the issuer's currency, as is fee "10" for the second row.
            virtualItem1.setName(formatFee(itemFee1));
            virtualItem1.setDescription(getString(R.string.transportation_vritual_voided_desc1,
                1, 2));
            // The icon url values "10" and "11" later travel as applyVirtualType in the positive
            // handler.
            virtualItem1.setIconUrl("10");
            ArrayList<CardVirtualYCTItem> virtualItemList = new ArrayList<>();
            virtualItemList.add(virtualItem1);
            // Item2
            CardVirtualYCTItem virtualItem2 = new CardVirtualYCTItem();
            virtualItem2.setItemNumber(getString(R.string.transportation_wallet_vritual_add_card_reservednew));
            String itemFee2 = "10";
            virtualItem2.setName(formatFee(itemFee2));
            virtualItem2.setDescription(getString(R.string.transportation_vritual_reserved_desc_new, "10"));
            virtualItem2.setIconUrl("11");
            virtualItemList.add(virtualItem2);

            virtualYctAdapter =
                new CardAddVirtualYCTCardAdapter(activity, virtualItemList, this, VIRTUAL_CARD_TAG, this);
            virtualYctListView.setAdapter(virtualYctAdapter);
            virtualYctListView.getDivider().setAlpha(45);
            virtualYctListView.setVisibility(View.VISIBLE);
            // No row starts selected, which matches selectedVirtualYctItem being null.
            virtualYctAdapter.setSelectedPosition(-1);

            // Init PopWindow
            popContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_virtualyct_layout, null);
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).contentView(popContentView).build();
        }
    }

    /**
     * Converts the stored amount to its display form, formats it with the issuer's currency code
     * and puts it into the fee string using Locale.ROOT; an empty or null fee is returned
     * unchanged.
     */
    private String formatFee(String fee) {
        if (!TextUtils.isEmpty(fee)) {
            fee = String.format(Locale.ROOT, getContext().getString(R.string.transportation_wallet_vritual_add_card_fee),
                    MoneyUtil.formatWithCurrency(TransportMoneyUtil.getInstance().toDisplayAmount(fee),
                            IssuerInfoUtils.getIssuerCurrency(getContext(), issuerId).getCurrencyCode()));
        }
        return fee;
    }

    private void showYctItemDetails(View anchor, CardVirtualYCTItem item) {
        showBubble(anchor, item.getDescription());
    }

    /**
     * Places the shared bubble under the anchor, or above it when the space below is short. The
     * bottom limit is the content height minus 150 px; if anchor top + bubble height + 8 dp passes
     * it, the arrow points down and the y offset becomes minus (anchor height + bubble height + 8
     * dp). If no window was built, it logs and returns.
     */
    private void showBubble(View anchor, String title){
        if (popWindow == null) {
            LogC.error(LOG_TAG, "showPopWindow failed,popWindow is null");
        } else {
            int[] tagLocation = new int[2];
            // Any open bubble is closed first, so only one shows.
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            anchor.getLocationOnScreen(tagLocation);
            // 箭头
            HwBubbleLayout bubbleLayout = popContentView.findViewById(R.id.ll_hw_bubble);
            TextView popText = popContentView.findViewById(R.id.tv_detail_yct);
            // The text is set before measuring, so the height read below fits this title.
            popText.setText(title);
            // 获取 PopupWindow 的高度
            popWindow.getPopupWindow().getContentView().measure(0, 0);
            // The measure just above used an unspecified spec (0), so this height is the content's
            // natural size.
            int tagPopupHeight = popWindow.getPopupWindow().getContentView().getMeasuredHeight();
            int tagOffsetHeight = anchor.getMeasuredHeight();
            int contextHeight = com.huawei.pay.ui.util.UiUtil.getContextHeight(getContext());
            int bottomY = contextHeight - 150;
            int yOffsetForwP = dpToPx(getContext(), 8);
            // Example at density 3 with a 1500 px bottom limit, the anchor at y 1200 and a 400 px
            // bubble: 1200 + 400 + 24 = 1624 > 1500, so the bubble flips above.
            if (tagLocation[1] + tagPopupHeight + yOffsetForwP > bottomY) {
                // 下方空间不足，弹窗显示在上方，箭头向下
                bubbleLayout.setArrowDirection(HwBubbleLayout.ArrowDirection.BOTTOM);
                yOffsetForwP = -tagOffsetHeight - tagPopupHeight - yOffsetForwP;
            } else {
                // 1. 设置箭头向上
                bubbleLayout.setArrowDirection(HwBubbleLayout.ArrowDirection.TOP);
            }
            // 2. 设置箭头的位置
            int tagLeftPose = tagLocation[0];
            // The x offset cancels the anchor's left position and adds 32 dp, so the bubble's left
            // edge sits 32 dp from the screen edge wherever the anchor is. The arrow is then
            // placed at the anchor's centre, measured from that edge, less 30 dp. Example at
            // density 3, anchor left 900 px, width 60 px: offset -900 + 96 = -804, arrow 804 - 90
            // + 30 = 744 px.
            int xOffsetFP = -tagLeftPose + dpToPx(getContext(), 32);
            // 设置箭头位置
            bubbleLayout.setArrowPosition(-xOffsetFP - dpToPx(getContext(), 30) + anchor.getMeasuredWidth() / 2);
            // 显示 PopupWindow
            popWindow.showAsDropDown(anchor, xOffsetFP, yOffsetForwP);
        }
    }

    /**
     * Builds a fresh content view and window each time and stores them in the shared fields, so
     * later detail bubbles use this window too.
     */
    private void showVirtualCardTips(View anchor) {
        String txtTips = getString(R.string.transportation_quickpass_virtual_card_tips_new);
        popContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_virtualyct_layout, null);
        // Setup pop contentView
        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).contentView(popContentView).build();
        showBubble(anchor, txtTips);
    }

    /**
     * Shows the reminder block only when the issuer has a switch that is on for this context and a
     * localized reminder; otherwise the block is hidden. Contact info becomes tel links made
     * clickable by LinkMovementMethod, and its description drops '-' so it is read as one number.
     * Each content string gets its own inflated row, appended to the container rather than
     * replacing it.
     */
    private void dealVirtualCardTips() {
        LogC.info(LOG_TAG, "dealVirtualCardTips start");
        IssuerReminderSwitch issuerReminderSwitch = BusCardUtils.getIssuerReminderSwitch(issuerId);
        if (issuerReminderSwitch == null || !issuerReminderSwitch.getSwitchValue(context)
                || issuerReminderSwitch.getLocalizedReminder() == null) {
            virtualCardTipsLayout.setVisibility(View.GONE);
        } else {
            virtualCardTipsLayout.setVisibility(View.VISIBLE);
            IssuerReminderInfo reminderInfo = issuerReminderSwitch.getLocalizedReminder();
            virtualCardTipsTitle.setText(reminderInfo.getTitle());
            virtualCardContactInfo.setMovementMethod(LinkMovementMethod.getInstance());
            virtualCardContactInfo.setText(AlignedTextUtils.createAllTelLinks(context, reminderInfo.getContactInfo()));
            if (reminderInfo.getContactInfo() != null) {
                virtualCardContactInfo.setContentDescription(reminderInfo.getContactInfo().replace("-", ""));
            }
            String[] tips = reminderInfo.getContent();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (String item : tips) {
                View itemView = inflater.inflate(R.layout.item_virtual_card_tips_content, null);
                TextView tipsContent = itemView.findViewById(R.id.item_text);
                tipsContent.setText(item);
                virtualCardTipsContent.addView(itemView);
            }
        }
    }
}
