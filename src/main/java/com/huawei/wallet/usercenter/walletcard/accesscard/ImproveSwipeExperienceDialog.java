/*
 * Shows a dialog for one access card, found by its aid, where the user says whether the card opens
 * a door, optionally at a saved location, or serves some other use. The constructor inflates the
 * layout and binds views and listeners in initViews. initState then restores any earlier choice
 * from the card's accessCardFenceEnable and accessCardPOI pass fields. Confirming runs
 * savePassData on a pool thread, which writes the choice back, stores it through one of two update
 * paths picked by issuer, and reports analytics. View changes from that work are posted to the UI
 * thread.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImproveSwipeExperienceDialog {

    public static final int MIN_VERSION = 10486017;

    public static final int REQUEST_CODE = 40961;

    /**
     * Pass field that holds VALUE_ON or VALUE_OFF; initState and savePassData write the same name
     * out as a literal.
     */
    public static final String FENCE_ENABLE_KEY = "accessCardFenceEnable";

    public static final String TAG = "ImproveSwipeExperienceDialog";

    /**
     * Pass field that holds the chosen addresses as JSON; it is written only when the open door
     * option is chosen.
     */
    public static final String POI_KEY = "accessCardPOI";

    /**
     * VALUE_ON marks the open door choice and VALUE_OFF the other choice; initState treats any
     * other stored value as no earlier choice.
     */
    public static final String VALUE_ON = "1";

    public static final String VALUE_OFF = "0";

    /**
     * Set in show() and cleared in the dismiss listener, so it is non-null only while a shown
     * dialog has not yet been dismissed.
     */
    public static ImproveSwipeExperienceDialog instance;

    public String aid;

    public Activity activity;

    /**
     * Starts empty and is replaced, never merged, by initState or setAddress. Only its first entry
     * is shown, but savePassData saves the whole list.
     */
    public List<Address> addresses = new ArrayList<>();

    public HwButton cancelButton;

    public HwButton confirmButton;

    public HwDialogInterface dialog;

    public HwRadioButton openDoorRadio;

    public HwRadioButton otherRadio;

    public View rootView;

    public LinearLayout swipeLocationLayout;

    public LinearLayout swipeLocationTipLayout;

    public LinearLayout swipeLocationValueLayout;

    public TextView swipeLocationText;

    /**
     * The order matters: rootView must exist before initViews looks up views in it, and initViews
     * must bind the radios before initState checks them.
     */
    public ImproveSwipeExperienceDialog(Activity activity, String aid) {
        this.aid = aid;
        this.activity = activity;
        LogC.info(TAG, "onStart: aid=" + aid + ", activity=" + activity);
        this.dialog = WidgetBuilder.createDialog(activity);
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.improve_swipe_experience, null);
        initViews();
        initState();
    }

    // 点击 开门、其它 选项
    @HAInstrumented
    private void onOpenDoorChecked(CompoundButton view, boolean isChecked) {
        // INVISIBLE keeps the location row's space in the layout. Setting the other radio to the
        // opposite state fires its listener, which sets this radio to the state it already has.
        // CompoundButton does not notify on an unchanged state, so the pair settles without
        // looping.
        this.swipeLocationLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        this.otherRadio.setChecked(!isChecked);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onOtherChecked(CompoundButton view, boolean isChecked) {
        this.openDoorRadio.setChecked(!isChecked);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the pool thread started by onConfirmClicked. On failure it shows the network error
     * toast and enables the controls again. On success it sets the intelligent switch state to 0
     * if it was enabled and dismisses the dialog.
     */
    private void confirmAndDismiss() {
        if (!savePassData()) {
            LogC.info(TAG, "onClick: confirmButton failed");
            ToastManager.show(this.activity, R.string.ac_net_failed);
            setLoadingState(false);
            return;
        }
        if (IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(this.activity.getApplicationContext())) {
            IntelligentSwitchCardUtil.setIntelligentSwitchState(this.activity.getApplicationContext(), 0);
        }
        this.dialog.dismiss();
    }

    // 点击 确定
    @HAInstrumented
    private void onConfirmClicked(View view) {
        LogC.info(TAG, "onClick: confirmButton");
        // With no network nothing is saved and the controls stay enabled; the click still goes to
        // ViewClickInstrumentation.
        if (!Util.isNetworkAvailable(this.activity)) {
            ToastManager.show(this.activity, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The controls are disabled before the save starts, so the choice cannot change while
        // savePassData reads it.
        setLoadingState(true);
        ThreadPoolFactory.execute(10010,"ImproveSwipeExperienceActivity", "savePassData", () -> this.confirmAndDismiss());
        ViewClickInstrumentation.clickOnView(view);
    }

    // 点击 取消
    @HAInstrumented
    private void onCancelClicked(View view) {
        LogC.info(TAG, "onClick: cancelButton");
        this.dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    // 弹选择位置页面
    @HAInstrumented
    private void onSwipeLocationTipClicked(View view) {
        LogC.info(TAG, "onClick: swipeLocationTipLayout");
        openAddressChooser();
        ViewClickInstrumentation.clickOnView(view);
    }

    // 弹选择位置页面
    @HAInstrumented
    private void onSwipeLocationValueClicked(View view) {
        LogC.info(TAG, "onClick: swipeLocationValueLayout");
        openAddressChooser();
        ViewClickInstrumentation.clickOnView(view);
    }

    private void showFirstAddress() {
        // Expects a non-empty list; updateAddressView only posts this call when addresses has
        // entries.
        this.swipeLocationText.setText(this.addresses.get(0).getCommunityName());
        this.swipeLocationTipLayout.setVisibility(View.GONE);
        this.swipeLocationValueLayout.setVisibility(View.VISIBLE);
    }

    private void applyLoadingState(boolean isLoading) {
        // While loading, every input is disabled: both radios, cancel, and both location rows.
        this.confirmButton.setWaitingEnable(isLoading, ResourceUtil.getString("huaweipay_input_cvv2_info_confirm"));
        this.cancelButton.setEnabled(!isLoading);
        this.openDoorRadio.setEnabled(!isLoading);
        this.otherRadio.setEnabled(!isLoading);
        this.swipeLocationTipLayout.setClickable(!isLoading);
        this.swipeLocationValueLayout.setClickable(!isLoading);
    }

    /**
     * Picks the analytics key from the two flags. savePassData passes addresses.isEmpty() as
     * fence, so open door with no saved address reports "Used for open door", and open door with
     * one or more addresses reports "Used for open door with location". The other choice reports
     * "Used for other" whatever fence is.
     */
    public static void reportUsage(Context context, TACardInfo card, boolean isOpenDoor, boolean fence) {
        final String key;
        if (isOpenDoor) {
            if (fence) {
                key = "Used for open door";
            } else {
                key = "Used for open door with location";
            }
        } else {
            key = "Used for other";
        }
        AccessNfcHianalyticsUtil.reportEvent(context, card.getIssuerId(), card.getPassTypeId(), "0", key, "access_card_improve_swipe_experience");
    }

    public final void openAddressChooser() {
        // The intent is limited to this app's package. The extras carry a new empty
        // AccessCardInfo, request id 0, and empty search and city values.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this.activity, ChooseAccessCardAddressActivity.class);
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("auto_entrance_type", "ImproveSwipeExperienceActivity");
        intent.putExtra("cardInfo", new AccessCardInfo());
        intent.putExtra("mAccessCardRequestId", 0L);
        intent.putExtra("searchSrc", "");
        intent.putExtra("cityName", "");
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    public final void initState() {
        // The visit time is stored under a key built from the aid before the card lookup, so it is
        // written even when the card is not found.
        UserCenterPreferences.getInstance(this.activity.getApplicationContext()).putLong("visit_access_card_usage_time_" + this.aid, System.currentTimeMillis());

        TACardInfo info = WalletTaManager.getInstance(this.activity.getApplicationContext()).getCardInfoByAid(this.aid);
        if (info == null) {
            LogC.warn(TAG, "initState: getCardInfoByAid is null", false);
            return;
        }

        String fenceEnable = WhiteCardUtils.getPassField(info.getPassTypeId(), info.getPassId(), "accessCardFenceEnable");
        // A stored "0" checks the other radio, whose listener unchecks open door. A stored "1"
        // parses the saved addresses, and only a non-empty list replaces the current one and
        // updates the view.
        if (VALUE_OFF.equals(fenceEnable)) {
            this.otherRadio.setChecked(true);
        } else if (VALUE_ON.equals(fenceEnable)) {
            String poiJson = WhiteCardUtils.getPassField(info.getPassTypeId(), info.getPassId(), "accessCardPOI");
            Type addressType = new TypeToken<ArrayList<Address>>() {
            }.getType();
            List<Address> addresses = GsonUtil.a().fromJson(poiJson, addressType);
            if (addresses != null && !addresses.isEmpty()) {
                this.addresses = addresses;
                updateAddressView();
            }
        } else {
            LogC.info(TAG, "No information was added.");
        }
    }

    public final void initViews() {
        this.confirmButton = this.rootView.findViewById(R.id.btn_confirm);
        this.cancelButton = this.rootView.findViewById(R.id.btn_cancel);
        this.openDoorRadio = this.rootView.findViewById(R.id.rb_open_door);
        this.otherRadio = this.rootView.findViewById(R.id.rb_other);
        this.swipeLocationLayout = this.rootView.findViewById(R.id.ll_swipe_location);
        this.swipeLocationTipLayout = this.rootView.findViewById(R.id.ll_swipe_location_tip);
        this.swipeLocationValueLayout = this.rootView.findViewById(R.id.ll_swipe_location_value);
        this.swipeLocationText = this.rootView.findViewById(R.id.tv_swipe_location);
        TextView other = this.rootView.findViewById(R.id.tv_other);
        other.setText(ResourceUtil.getStringByName("hw_life_type_other", this.activity));

        this.openDoorRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onOpenDoorChecked(buttonView, isChecked));
        this.otherRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onOtherChecked(buttonView, isChecked));
        this.confirmButton.setOnClickListener(view -> onConfirmClicked(view));
        this.cancelButton.setOnClickListener((v) -> onCancelClicked(v));

        // Inside OneCardPassActivity the cancel button gets different text and a matching content
        // description.
        if (this.activity instanceof OneCardPassActivity) {
            this.cancelButton.setText(R.string.ac_household_info_edit_cancel);
            this.cancelButton.setContentDescription(this.activity.getResources().getString(R.string.ac_household_info_edit_cancel));
        }

        this.swipeLocationTipLayout.setOnClickListener((v) -> onSwipeLocationTipClicked(v));
        this.swipeLocationValueLayout.setOnClickListener((v) -> onSwipeLocationValueClicked(v));
    }

    public void show(DialogInterface.OnDismissListener listener) {
        instance = this;
        // instance is cleared before the caller's listener runs; a null listener is allowed.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                instance = null;
                if (listener != null) {
                    listener.onDismiss(dialogInterface);
                }
            }
        });
        this.dialog.setCustomContentView(this.rootView);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    public void setAddress(Address address) {
        // A null address keeps the current list but still refreshes the view; a non-null one
        // replaces the list with an immutable one-item list.
        if (address != null) {
            this.addresses = Collections.singletonList(address);
        }
        updateAddressView();
    }

    public final void updateAddressView() {
        // With no addresses the view is left as it is. Otherwise the update is posted to the UI
        // thread, so any thread can call this.
        if (this.addresses.isEmpty()) {
            LogC.info(TAG, "no available address");
        } else {
            UIUtil.runOnUiThread(() -> showFirstAddress());
        }
    }

    public final boolean savePassData() {
        // Looks the card up again by aid and returns false if it is missing; the caller then shows
        // the network error toast.
        TACardInfo info = WalletTaManager.getInstance(this.activity.getApplicationContext()).getCardInfoByAid(this.aid);
        if (info == null) {
            LogC.warn(TAG, "savePassData: getCardInfoByAid is null", false);
            return false;
        }

        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(info.getPassTypeId(), info.getPassId());
        // The fence field is always written from the open door radio. The POI field is written
        // only for open door, so choosing other writes no addresses.
        WhiteCardUtils.updatePassDataField(passDataInfo, new PassDataFieldInfo("accessCardFenceEnable", "accessCardFenceEnable", this.openDoorRadio.isChecked() ? VALUE_ON : VALUE_OFF));

        if (this.openDoorRadio.isChecked()) {
            WhiteCardUtils.updatePassDataField(passDataInfo, new PassDataFieldInfo("accessCardPOI", "accessCardPOI", GsonUtil.a().toJson(this.addresses)));
        }

        boolean result;
        // Cards from issuer super_accesscard are stored through AccessCardUtils. Any other issuer
        // goes through ClaimWhiteCardOperator, where a non-empty returned string counts as
        // success.
        if (TextUtils.equals(info.getIssuerId(), "super_accesscard")) {
            result = AccessCardUtils.updatePassData(passDataInfo, false);
        } else {
            result = !TextUtils.isEmpty(new ClaimWhiteCardOperator(this.activity.getApplicationContext(), null).updatePassData(passDataInfo));
        }

        if (result) {
            reportUsage(this.activity, info, this.openDoorRadio.isChecked(), this.addresses.isEmpty());
        }
        return result;
    }

    public final void setLoadingState(boolean loadingState) {
        // Posted to the UI thread because confirmAndDismiss calls this from the pool thread.
        UIUtil.runOnUiThread(() -> applyLoadingState(loadingState));
    }
}
