/*
 * Runs a background check of whether the default transit card suits the city the device is in, and
 * offers to switch to a card that does. run() loads the eligible cards, checks the default card,
 * the user's opt-out and location permission, then asks for a location fix; locationDone() and
 * checkCityChange() match each card's area JSON against the reported city and province and pick an
 * alternative card. showChangeCityPrompt() posts a dialog to the UI thread, whose buttons either
 * set the new default card or store the opt-out. The static enabled flag lets only one check run
 * at a time, and each exit path visible here turns it back on, some after a delay. matchCard and
 * uniCardInfoList are instance state shared by these steps, so one instance serves a single check.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportationCardChangeCityRunnable implements WalletRunnable {

    public static final String TAG = "TransportationCardChangeCityRunnable";

    /**
     * Compared with UniCardInfo.getCardGroup() both to require a transit default card in run() and
     * to let cards with no range match any location in matchCards().
     */
    public static final Integer TRANSPORTATION_CARD_GROUP = 2;

    /**
     * Set to true only when the user cancels the dialog with the checkbox ticked; run() reads the
     * same key and stops at once when it is true, so the prompt is not shown again.
     */
    public static final String SP_TRANSPORTATION_KEY = "sp_transportation_key";

    // Set to false while a check is in progress, so only one check runs at a time
    public static boolean enabled = true;

    /**
     * Application context from PayCommonContext, used for preferences and managers; the Activity
     * is only reached through activityReference when UI work is needed.
     */
    public Context context;

    /**
     * Chosen by findAlternativeCard() and read later by the dialog buttons and
     * changeIntelligentSwitchCard(), so it must be non-null before the dialog is shown;
     * checkCityChange() clears it before each search.
     */
    public UniCardInfo matchCard;

    /**
     * Held weakly; getActivity() returns null once the Activity is gone, and the UI steps then
     * skip their work or reset the flag.
     */
    public WeakReference<Activity> activityReference;

    /**
     * Filled by loadTransportationCards(), which only appends, so each check needs a fresh
     * instance to avoid repeated entries.
     */
    public List<UniCardInfo> uniCardInfoList = new ArrayList();

    public PermissionsManager.PermissionsResultsCallback permissionCallback =
            new PermissionsManager.PermissionsResultsCallback() {
        @Override
        public void onRequestPermissionsResult(int[] permissionsresult) {
            // Only the first result is checked, and 0 is Android's granted value; the location
            // service must also be on, otherwise the check ends here.
            if (permissionsresult != null && permissionsresult.length > 0 && permissionsresult[0] == 0 && WalletLocationUtil.isLocationServiceEnabled()) {
                TransportationCardChangeCityRunnable.this.requestLocation();
            } else {
                TransportationCardChangeCityRunnable.setEnabled(true);
            }
            // Runs on both branches so the location helper always learns the permission request is
            // over.
            WalletLocationUtil.onPermissionRequestFinished(TransportationCardChangeCityRunnable.this.context);
        }
    };

    // Re-enables the check after a delay once the default card has been changed
    public static class ResetOverRunnable implements Runnable {
        /**
         * Private, so the delayed resets are only created from inside this class.
         */
        private ResetOverRunnable() {
        }

        @Override 
        public void run() {
            TransportationCardChangeCityRunnable.setEnabled(true);
        }
    }

    public TransportationCardChangeCityRunnable(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        this.context = PayCommonContext.getInstance().getContext();
    }

    public static synchronized void setEnabled(boolean value) {
        synchronized (TransportationCardChangeCityRunnable.class) {
            enabled = value;
        }
    }

    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
    public void run() {
        LogC.debug(TAG, "TransportationCardChangeCityRunnable is begin ", false);
        // The test and the clearing of enabled share one lock on the class, so two runs started
        // together cannot both get past this point.
        synchronized (TransportationCardChangeCityRunnable.class) {
            if (!enabled) {
                LogC.debug(TAG, "TransportationCardChangeCityRunnable is run ", false);
                return;
            }
            setEnabled(false);
        }
        loadTransportationCards();
        List<UniCardInfo> list = this.uniCardInfoList;
        // With fewer than two eligible cards there is no other card to suggest, so the check
        // stops.
        if (list == null || list.size() < 2) {
            LogC.debug(TAG, "UniCardInfolist is null or size < 2", false);
            setEnabled(true);
            return;
        }
        UniCardInfo defaultUniCardInfo = getDefaultCard();
        if (defaultUniCardInfo == null || defaultUniCardInfo.getCardGroup() != TRANSPORTATION_CARD_GROUP.intValue()) {
            LogC.debug(TAG, "TransportationCardChangeCityRunnable defaultCardIsTransportation false", false);
            setEnabled(true);
        } else if (UserCenterPreferences.getInstance(this.context).getBoolean("sp_transportation_key", false)) {
            LogC.debug(TAG, "TransportationCardChangeCityRunnable user Already shown ", false);
            setEnabled(true);
        } else if (PermissionsUtil.isGranted(this.context, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.isGranted(this.context, "android.permission.ACCESS_COARSE_LOCATION")) {
            if (WalletLocationUtil.isLocationServiceEnabled()) {
                requestLocation();
            } else {
                setEnabled(true);
            }
        } else if (WalletLocationUtil.canRequestLocationPermission(this.context)) {
            // Asynchronous; the check continues in permissionCallback, which either requests a
            // location or resets the flag.
            PermissionsManager.getInstance().requestPermissions(this.permissionCallback, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        } else {
            setEnabled(true);
        }
    }

    private void requestLocation() {
        // Both outcomes go to locationDone(), which reads whatever area the manager holds and
        // resets the flag itself when the city or province is empty.
        WalletHmsLocationManager.getInstance().requestLocation(getActivity(), TAG, false, new WalletLocationCallBack() {
            @Override // com.huawei.pay.logic.location.WalletLocationCallBack
            public void onFail(int errorcode) {
                LogC.e(TransportationCardChangeCityRunnable.TAG, "requestLocation fail code = " + errorcode);
                TransportationCardChangeCityRunnable.this.locationDone();
            }

            @Override // com.huawei.pay.logic.location.WalletLocationCallBack
            public void onSuccess() {
                LogC.info(TransportationCardChangeCityRunnable.TAG, "requestLocation success");
                TransportationCardChangeCityRunnable.this.locationDone();
            }
        });
    }

    private Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityReference;
        if (weakReference == null) {
            LogC.e(TAG, "getActivity mActivityReference is null");
            return null;
        }
        Activity activity = weakReference.get();
        if (activity == null) {
            LogC.e(TAG, "getActivity activity is null");
            return null;
        }
        return activity;
    }

    private void locationDone() {
        // getSubAdminArea2() gives the city-level name and getAdminArea2() the province; both are
        // needed for matching.
        String adminArea = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        String province = WalletHmsLocationManager.getInstance().getAdminArea2();
        LogC.debug(TAG, "locationDone", true);
        if (TextUtils.isEmpty(adminArea) || TextUtils.isEmpty(province)) {
            LogC.debug(TAG, "get Location fail ", false);
            setEnabled(true);
            return;
        }
        // JSONException can only come from reading the matched card's "prompt" field; it resets
        // the flag so later checks can run.
        try {
            checkCityChange(adminArea, province);
        } catch (JSONException e2) {
            LogC.warn(TAG, "change city json analysis exception", false);
            setEnabled(true);
        }
    }

    /**
     * Only a TrafficMainActivity is refreshed; other activities are left as they are.
     */
    private void refreshCardFunctionAdapter() {
        Activity activity = getActivity();
        if (activity == null) {
            LogC.e(TAG, "refreshCardFunctionAdapter activity is null");
        } else if (activity instanceof TrafficMainActivity) {
            ((TrafficMainActivity) activity).refreshAfterSetDefault();
        }
    }

    /**
     * Keeps TA cards whose type is 11 and status is 2 and converts them to UniCardInfo. A card is
     * added only when its product record exists and has an area JSON, because matching and the
     * prompt text both read that area.
     */
    public final void loadTransportationCards() {
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(this.context).getCardList();
        if (taCardInfoList == null) {
            LogC.debug(TAG, "get taCardList is null ", false);
            return;
        }
        Iterator<TACardInfo> it = taCardInfoList.iterator();
        while (it.hasNext()) {
            TACardInfo taCardInfo = it.next();
            if (taCardInfo.getCardType() == 11 && taCardInfo.getCardStatus() == 2) {
                UniCardInfo uniCardInfo = BaseCardInfo.toUniCardInfo(taCardInfo);
                CardProductInfoItem productInfoItem = WalletCardInfoDBManager.getInstance(this.context).getCardProductInfo(taCardInfo.getBankProductId());
                if (productInfoItem != null && productInfoItem.getArea() != null) {
                    uniCardInfo.setName(productInfoItem.getName());
                    uniCardInfo.setArea(productInfoItem.getArea());
                    this.uniCardInfoList.add(uniCardInfo);
                } else {
                    LogC.debug(TAG, "cardProductInfoItem or area is null, issueId is " + taCardInfo.getBankIssuerId(), false);
                }
            }
        }
    }

    /**
     * Example: the default card's range is "Beijing", another card's range is "Shenzhen", and the
     * location is city "Shenzhen" in "Guangdong"; only the second card matches, the default is not
     * in the list, so an alternative is sought and its prompt is shown.
     */
    private void checkCityChange(String cityName, String provinceName) throws JSONException {
        List<UniCardInfo> matchCardList = matchCards(cityName, provinceName);
        UniCardInfo defaultCard = getDefaultCard();
        LogC.debug(TAG, "matchCardList:" + matchCardList, false);
        LogC.debug(TAG, "defaultCard issuerId is:" + (defaultCard == null ? null : defaultCard.getBankIssuerID()), false);
        // Stops when nothing matches, when there is no default card, or when the default card is
        // itself among the matches (List.contains uses UniCardInfo equality), since no switch is
        // needed then.
        if (matchCardList.size() <= 0 || defaultCard == null || matchCardList.contains(defaultCard)) {
            setEnabled(true);
            return;
        }
        this.matchCard = null;
        findAlternativeCard(matchCardList, defaultCard);
        LogC.debug(TAG, "matchCard issuerId is:" + (this.matchCard == null ? null : this.matchCard.getBankIssuerID()), false);
        if (this.matchCard == null) {
            LogC.warn(TAG, "matchCard is null", false);
            setEnabled(true);
            return;
        }
        // The matched card's area JSON must hold a "prompt" string; getString throws JSONException
        // when it is missing, which locationDone() catches.
        String str = new JSONObject(this.matchCard.getArea()).getString("prompt");
        // Three cases: both smart-switch settings on means no prompt; smart switch on with
        // location-based switching off gets the rewritten prompt; otherwise the prompt is shown as
        // stored if not blank.
        if (IntelligentSwitchCardUtil.isSwitchOn(this.context) && IntelligentSwitchCardUtil.isLocationBasedSwitchOn(this.context)) {
            LogC.debug(TAG, "checkTransportationCardInfo, isSwitchOn and isTrafficCardCityChangeIntelligentSwitchOn is true", false);
            setEnabled(true);
        } else if (IntelligentSwitchCardUtil.isSwitchOn(this.context) && !IntelligentSwitchCardUtil.isLocationBasedSwitchOn(this.context)) {
            LogC.debug(TAG, "checkTransportationCardInfo, isSwitchOn is true ,but isTrafficCardCityChangeIntelligentSwitchOn is false", false);
            str = rewriteSwitchPrompt(str);
            if (StringUtil.isEmpty(str, true)) {
                LogC.debug(TAG, "prompt is null", false);
                setEnabled(true);
                return;
            }
            showChangeCityPrompt(str, defaultCard);
        } else if (!StringUtil.isEmpty(str, true)) {
            showChangeCityPrompt(str, defaultCard);
        } else {
            LogC.debug(TAG, "prompt is null", false);
            setEnabled(true);
        }
    }

    /**
     * Swaps one fixed phrase for another so the text fits the smart-switch case; a prompt without
     * that phrase, or an empty one, comes back unchanged.
     */
    public final String rewriteSwitchPrompt(String prompt) {
        if (!TextUtils.isEmpty(prompt) && prompt.contains("建议您把默认卡更换为")) {
            try {
                prompt = prompt.replace("建议您把默认卡更换为", "建议您把智闪卡列表中的交通卡更换为");
            } catch (Exception e2) {
                LogC.debug(TAG, "handleLocationBasedSwitchOn, prompt exception", false);
            }
        }
        return prompt;
    }

    /**
     * Returns the first card flagged default, or null when none is, which ends the check in both
     * callers.
     */
    public final UniCardInfo getDefaultCard() {
        for (UniCardInfo uniCardInfo : this.uniCardInfoList) {
            if (uniCardInfo.isDefault()) {
                return uniCardInfo;
            }
        }
        return null;
    }

    /**
     * Picks the first matched card that has an AID different from the default's and is not marked
     * disabled in the TA; a card unknown to the TA is still accepted. When none qualifies,
     * matchCard keeps its null value.
     */
    public final void findAlternativeCard(List<UniCardInfo> matchCardList, UniCardInfo defaultCard) {
        for (UniCardInfo card : matchCardList) {
            if (!(card == null || card.getAid() == null || card.getAid().equals(defaultCard.getAid()))) {
                TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardInfoByAid(card.getAid());
                if (taCardInfo == null || !taCardInfo.isDisabled()) {
                    this.matchCard = card;
                    return;
                }
            }
        }
    }

    /**
     * A card with an empty or missing "range" matches anywhere if it is in the transit group.
     * Otherwise range is split on "|" and a card matches when any entry is a substring of the city
     * or the province: range "Shenzhen|Dongguan" and city "Shenzhen City" gives a match. A card is
     * added once per matching entry, and a card whose area cannot be parsed is skipped.
     */
    public final List<UniCardInfo> matchCards(String subAdminArea, String adminArea) {
        List<UniCardInfo> matchCardList = new ArrayList<>();
        for (UniCardInfo uniCardInfo : this.uniCardInfoList) {
            String area = uniCardInfo.getArea();
            if (!TextUtils.isEmpty(area)) {
                try {
                    JSONObject areaRange = new JSONObject(area);
                    String range = "";
                    if (areaRange.has("range")) {
                        range = areaRange.getString("range");
                    }
                    if (TextUtils.isEmpty(range)) {
                        if (uniCardInfo.getCardGroup() == TRANSPORTATION_CARD_GROUP.intValue()) {
                            matchCardList.add(uniCardInfo);
                        } else {
                            LogC.info(TAG, "do nothing");
                        }
                    } else {
                        String[] cityItem = range.split("\\|");
                        for (int i = 0; i < cityItem.length; i++) {
                            if (subAdminArea.contains(cityItem[i]) || adminArea.contains(cityItem[i])) {
                                matchCardList.add(uniCardInfo);
                            }
                        }
                    }
                } catch (JSONException e2) {
                    LogC.warn(TAG, "change city json analysis exception", false);
                }
            }
        }
        return matchCardList;
    }

    /**
     * The Activity is fetched on the calling thread and captured for the UI post; if it is already
     * gone, the flag is reset and nothing is shown.
     */
    public final void showChangeCityPrompt(final String changeString, final UniCardInfo defaultUniCard) {
        final Activity activity = getActivity();
        if (activity == null) {
            LogC.e(TAG, "showChangeCardDialog activity is null, not show dialog");
            setEnabled(true);
        } else {
            UIUtil.runOnUiThread(new WalletRunnable() {
                @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                public final void run() {
                    TransportationCardChangeCityRunnable.this.showChangeCardDialogOnUi(changeString, defaultUniCard, activity);
                }
            });
        }
    }

    /**
     * The checkbox starts ticked, and the dialog cannot be dismissed by back or outside touch, so
     * only the two buttons end it.
     */
    public final void showChangeCardDialogOnUi(String changeString, final UniCardInfo defaultUniCard, Activity activity) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.transportation_changecity_defalutcard_dialog, null);
        final CheckBox neverShowCheckBox = (CheckBox) view.findViewById(R.id.never_show_checkbox);
        neverShowCheckBox.setChecked(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCustomContentView(view);
        ((TextView) view.findViewById(R.id.content)).setText(changeString);
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // With the smart switch off (or location-based switching also on), matchCard
                // becomes the default card through setDefaultCard(), whose callback resets the
                // flag. With the smart switch on but location-based switching off, the
                // smart-switch card is changed instead.
                if (!IntelligentSwitchCardUtil.isSwitchOn(TransportationCardChangeCityRunnable.this.context) || IntelligentSwitchCardUtil.isLocationBasedSwitchOn(TransportationCardChangeCityRunnable.this.context)) {
                    LogC.debug(TransportationCardChangeCityRunnable.TAG, "ok change default TransportationCard", false);
                    TransportationCardChangeCityRunnable.this.setDefaultCard(TransportationCardChangeCityRunnable.this.matchCard.getReferenceId());
                    NfcHianalyticsUtil.reportChangeDefaultCard(TransportationCardChangeCityRunnable.this.context, defaultUniCard.getBankIssuerID(), TransportationCardChangeCityRunnable.this.matchCard.getBankIssuerID(), true);
                } else {
                    TransportationCardChangeCityRunnable.this.changeIntelligentSwitchCard();
                }
                dialogInterface.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                LogC.debug(TransportationCardChangeCityRunnable.TAG, "cancel change default TransportationCard", false);
                // The opt-out is stored only when the checkbox is still ticked, and the flag is
                // reset at once because no card change follows.
                if (neverShowCheckBox.isChecked()) {
                    UserCenterPreferences.getInstance(TransportationCardChangeCityRunnable.this.context).putBoolean(TransportationCardChangeCityRunnable.SP_TRANSPORTATION_KEY, true);
                }
                NfcHianalyticsUtil.reportChangeDefaultCard(TransportationCardChangeCityRunnable.this.context, defaultUniCard.getBankIssuerID(), TransportationCardChangeCityRunnable.this.matchCard.getBankIssuerID(), false);
                dialogInterface.dismiss();
                TransportationCardChangeCityRunnable.setEnabled(true);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        dialog.show();
    }

    /**
     * Stores matchCard's AID under "changed_traffic_card_aid", sets that AID as default with no
     * callback, then schedules the flag reset 1000 ms later on the calling thread's looper. Called
     * from a dialog click, so that is the UI thread.
     */
    public final void changeIntelligentSwitchCard() {
        NFCPreferences.getInstance(this.context).putString("changed_traffic_card_aid", this.matchCard.getAid());
        UniCardInfo defaultCard = getDefaultCard();
        LogC.debug(TAG, "new default aid:" + this.matchCard.getAid() + ", old aid=" + defaultCard.getAid(), false);
        LogicApiFactory.createCardInfoManagerApi(this.context).setCardDefault(this.matchCard.getAid(), true, null, 5);
        new Handler().postDelayed(new ResetOverRunnable(), 1000);
        IntelligentSwitchCardUtil.refreshIntelligentSwitch(this.context);
    }

    /**
     * The callback always schedules the flag reset 1000 ms later and refreshes the activity; any
     * non-zero result also shows the failure toast.
     */
    private void setDefaultCard(String cardId) {
        LogicApiFactory.createCardInfoManagerApi(this.context).setCardDefault(cardId, true, new SetCardDefaultCallback() {
            @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback
            public void onSetDefault(int result) {
                new Handler().postDelayed(new ResetOverRunnable(), 1000);
                TransportationCardChangeCityRunnable.this.refreshCardFunctionAdapter();
                if (result != 0) {
                    ToastManager.show(TransportationCardChangeCityRunnable.this.getActivity(), R.string.nfc_set_default_card_fail);
                }
            }
        }, 2);
    }
}
