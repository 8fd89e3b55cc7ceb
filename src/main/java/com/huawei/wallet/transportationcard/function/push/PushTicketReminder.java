/*
 * Turns a transit-ticket push payload into a notification. The constructor reads zones, dates and
 * ticket type from the payload and then calls dispatchReminder, so action, title and content are
 * already set when construction returns. dispatchReminder looks up the issuer in the wallet card
 * database to get an applet AID, checks that the TA holds a card with that AID, and then picks
 * texts by message type. For renewal reminders it also builds ticketInfo from getZoneValidity and
 * formatEffectiveDate. populateIntent later copies appletAid into the launch intent, and
 * ticketInfo too when it is present.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.utils.NolCardSwipeManager;
import com.huawei.wallet.util.LanguageUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;

import org.json.JSONException;

public class PushTicketReminder extends PushMsgNotificationHandler {
    public static final String TAG = "PushTicketReminder";
    /**
     * Set by dispatchReminder from the issuer record; it stays null when dispatch stops before
     * that lookup, and populateIntent still puts it into the intent.
     */
    public String appletAid;

    /**
     * Ticket info
     */
    public NolTrafficTicketInfo ticketInfo;

    /**
     * Zone digits from the payload; getZoneNames splits them on commas, while getZoneValidity
     * reads them one character at a time.
     */
    public String availableZones;

    /**
     * Expected as yyyyMMdd by formatEffectiveDate; the raw string is also passed to
     * BusCardTimeUtil.formatDate for the reminder text.
     */
    public String effectiveDate;

    public String expiryDate;

    /**
     * Ticket type
     */
    public int ticketType;

    /**
     * Constructor
     *
     * @param context      context
     * @param msgAliasName msgAliasName
     * @param payloadJson  payloadJson
     * @throws JSONException JSONException
     */
    public PushTicketReminder(Context context, String msgAliasName, String payloadJson) throws JSONException {
        super(context, msgAliasName, payloadJson);
        // initFields reads getPayload(), so it has to follow the parent constructor.
        initFields();
    }

    private void initFields() {
        // optString and optInt return an empty string or 0 for a missing key, so a payload without
        // ticketType makes dispatchReminder stop at its guard.
        availableZones = getPayload().optString("availableZones");
        effectiveDate = getPayload().optString("effectiveDate");
        expiryDate = getPayload().optString("expiryDate");
        ticketType = getPayload().optInt("ticketType");
        // Runs last, so every field above is set before the texts are built from them.
        dispatchReminder();
    }

    @Override
    public void populateIntent(SafeIntent intent) {
        super.populateIntent(intent);
        intent.putExtra("appletAid", appletAid);
        // ticketInfo is built only on the renewal path, so the other two message types get no
        // ticketInfo extra.
        if (ticketInfo != null) {
            intent.putExtra("ticketInfo", ticketInfo);
        }
    }

    public final String formatEffectiveDate() {
        // Reorders an eight-digit year-month-day value into month/day/year, so digits YYYYMMDD
        // come back as MM/DD/YYYY, using the default locale. An empty or unparsable value throws
        // ParseException and is returned unchanged. SimpleDateFormat is lenient by default, so an
        // out-of-range month or day rolls over instead of failing.
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        String effectiveDateStr;
        try {
            Date date = inputFormat.parse(effectiveDate);
            DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            effectiveDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            effectiveDateStr = effectiveDate;
        }
        return effectiveDateStr;
    }

    public final String getZoneValidity() {
        // Reads characters, not comma-separated tokens, so each single character is converted as a
        // zone number, and any character that converts to 0 is skipped.
        char[] zones = availableZones.toCharArray();
        int validity = 0;
        for (char zone : zones) {
            int zoneValue = TransportNumberUtil.stringToInt(String.valueOf(zone));
            if (zoneValue == 0) {
                continue;
            }
            // each zone sets one bit, counted down from bit 20
            validity += Math.pow(2, 20 - zoneValue);
        }
        return String.valueOf(validity);
    }

    public final String getZoneNames() {
        StringBuilder zoneNames = new StringBuilder();
        String[] zoneNamesArray = availableZones.split(",");
        // Exactly seven entries counts as full coverage and becomes one all-zones string; any
        // other count lists each zone. An empty availableZones splits into a single empty element,
        // which gives one formatted item.
        if (zoneNamesArray.length == 7) {
            zoneNames.append(getContext().getString(R.string.transportation_ticket_all_zone));
        } else {
            for (int i = 0; i < zoneNamesArray.length; i++) {
                String consName = String.format(Locale.ROOT, getContext().getResources()
                                .getString(R.string.transportation_ticket_item_zone),
                        CommonUtil.formatIntegerString(zoneNamesArray[i]));
                zoneNames.append(consName);
                // The language's list separator goes only between items, never after the last one.
                if (i != zoneNamesArray.length - 1) {
                    zoneNames.append(LanguageUtil.getListSeparator());
                }
            }
        }
        return zoneNames.toString();
    }

    public final void dispatchReminder() {
        // The issuer id comes from the parent and ticketType from the payload; if either is
        // missing, the method returns before action, title or content are set.
        if (TextUtils.isEmpty(getIssuerId()) || ticketType == 0) {
            LogC.error(TAG, "params is illegal");
            return;
        }
        IssuerInfoItem issuerInfo =
                WalletCardInfoDBManager.getInstance(getContext()).queryIssuerInfo(getIssuerId());
        if (issuerInfo == null) {
            LogC.error(TAG, "get traffic item failed");
            return;
        }
        // The AID is stored before the TA check, so it stays set even when the TA has no matching
        // card.
        appletAid = issuerInfo.getAid();
        BaseCardInfo item = WalletTaManager.getOrInitInstance(getContext()).queryCardByPanId(appletAid);
        if (item == null) {
            LogC.error(TAG, "get ta info failed");
            return;
        }
        String ticketName = EnumNolTicketName.getTicketNameByKey(getContext(), ticketType);
        String fpanCardName = issuerInfo.getName();
        // The three cases match the aliases that TransportCardPushProcessor sends to this class;
        // any other type is only logged.
        switch (getMsgType()) {
            case "ticketReminder":
                setAction("com.huawei.wallet.transit.action.CARD_DETAIL");
                setTitle(getContext().getString(R.string.transportation_dubai_ticket_notify_title_global,
                        fpanCardName, ticketName));
                setContent(getContext().getString(R.string.transportation_dubai_ticket_notify_global,
                        fpanCardName, ticketName, getZoneNames(),
                        BusCardTimeUtil.formatDate(getContext(), effectiveDate)));
                break;
            case "ticketExpired":
                setAction("com.huawei.wallet.transit.action.BUY_TICKET");
                setTitle(getContext().getString(R.string.transportation_dubai_ticket_expired_notify_title_global,
                        fpanCardName, ticketName));
                setContent(getContext().getString(R.string.transportation_dubai_ticket_expired_notify_global,
                        fpanCardName, ticketName, getZoneNames(),
                        BusCardTimeUtil.formatDate(getContext(), expiryDate)));
                break;
            case "ticketRenewalReminder":
                Optional<NolTrafficTicketInfo> ticketInfoOptional =
                        NolCardSwipeManager.getInstance().loadTicketInfo(getContext(), getIssuerId());
                NolTrafficTicketInfo info = ticketInfoOptional.isPresent() ? ticketInfoOptional.get() : null;
                // The renewal reminder is skipped when no ticket is stored for the issuer or its
                // auto-renew status is 1, and the texts stay unset.
                if (info == null || info.getAutoRenewStatus() == 1) {
                    return;
                }
                setAction("com.huawei.wallet.transit.action.TICKE_TLIST");
                setTitle(getContext().getString(R.string.transportation_dubai_ticket_renew_notify_title_global,
                        fpanCardName));
                // Argument order, with zone names and ticket name each passed twice, follows the
                // placeholders of the string resource.
                setContent(getContext().getString(R.string.transportation_dubai_ticket_renew_notify_global,
                        fpanCardName, ticketName, getZoneNames(),
                        getZoneNames(), ticketName));
                // Built after the texts so populateIntent can attach it for this message type.
                buildTicketInfo();
                break;
            default:
                LogC.info(TAG, "msg=" + getMsgType());
                break;
        }
    }

    /**
     * Fills only zone validity, end date and product name; the end date is the payload's effective
     * date, reformatted.
     */
    public final void buildTicketInfo() {
        ticketInfo = new NolTrafficTicketInfo();
        ticketInfo.setZoneValidity(getZoneValidity());
        ticketInfo.setValidityEndDate(formatEffectiveDate());
        ticketInfo.setProductName(ticketType);
    }
}
