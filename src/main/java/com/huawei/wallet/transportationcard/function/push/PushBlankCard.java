/*
 * Builds a transit-card notification in the constructor, which the inherited handle later shows.
 * It reads days and time from the payload, resolves the issuer to its applet AID and TA card info,
 * then fills action, title and content. It acts only when the card's cardPic value parses to zero
 * or less. With days 0 the notification opens card detail with an expired message; with any other
 * days it opens top-up with a message giving the days and the formatted date. An empty issuer ID,
 * an unknown issuer, no card info or a positive value leaves the action unset, so nothing is
 * shown.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;

import org.json.JSONException;

public class PushBlankCard extends PushMsgNotificationHandler
{
    public static final String TAG;
    /**
     * Null when the issuer lookup fails; no action is set in that case either, so handle never
     * reaches populateIntent with it.
     */
    public String appletAid;
    /**
     * Filled by optInt, which gives 0 when the key is missing, so a payload without days takes the
     * expired branch.
     */
    public int days;
    public String time;
    
    static {
        TAG = PushBlankCard.class.getSimpleName();
    }
    
    public PushBlankCard(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
        // Called in the constructor so action, title and content already exist when handle checks
        // the action.
        this.buildNotification();
    }
    
    private void buildNotification() {
        // Read before the issuer check, so days and time are set even when building stops early.
        this.days = this.getPayload().optInt("days");
        this.time = this.getPayload().optString("time");
        if (TextUtils.isEmpty(this.getIssuerId())) {
            LogC.error(PushBlankCard.TAG, "params is illegal");
            return;
        }
        final IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.getContext()).getIssuerInfo(this.getIssuerId());
        if (issuerInfo == null) {
            LogC.error(PushBlankCard.TAG, "get traffic item failed");
            return;
        }
        this.appletAid = issuerInfo.getAid();
        final BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.getContext()).getCardInfo(this.appletAid);
        // A parsed value of 0 qualifies; any positive value logs "no card or not blank card" and
        // builds nothing.
        if (cardInfo != null && TransportNumberUtil.parseNumber(cardInfo.getCardPic()) <= 0) {
            final String cardName = issuerInfo.getName();
            // zero days left means the card has already expired
            if (this.days == 0) {
                this.setAction("com.huawei.wallet.transit.action.CARD_DETAIL");
                this.setTitle(this.getContext().getResources().getString(R.string.transportation_dubai_expired_card_notify_title_global, new Object[] { cardName }));
                this.setContent(this.getContext().getResources().getString(R.string.transportation_dubai_expired_card_notify_global, new Object[] { cardName, BusCardTimeUtil.formatCompactDate(this.getContext(), this.time) }));
                return;
            }
            // Any non-zero days, negative ones included, leads here; days is the second format
            // argument of the content string.
            this.setAction("com.huawei.wallet.transit.action.TOPUP");
            this.setTitle(this.getContext().getResources().getString(R.string.transportation_dubai_blank_card_notify_title_global, new Object[] { cardName }));
            this.setContent(this.getContext().getResources().getString(R.string.transportation_dubai_blank_card_notify_global, new Object[] { cardName, this.days, BusCardTimeUtil.formatCompactDate(this.getContext(), this.time) }));
        }
        else {
            LogC.error(PushBlankCard.TAG, "no card or not blank card");
        }
    }
    
    @Override
    public void populateIntent(final SafeIntent safeIntent) {
        super.populateIntent(safeIntent);
        // Adds the applet AID on top of the action and issuer extras set by the base class.
        safeIntent.putExtra("appletAid", this.appletAid);
    }
}
