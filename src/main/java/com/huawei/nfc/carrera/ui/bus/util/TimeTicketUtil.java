/*
 * Decides when time-limited transit tickets have lapsed or become active, and posts notifications
 * about it. isTimeTicketCardExpired compares a server timestamp with the card's expiry date and
 * with its activation time plus a day count. dealExpiredTimeTicket runs that check over a ticket
 * list, sets status 101 on matching issuer cards and through WalletTaManager, and merges the
 * ticket names into one notification. Activation is checked asynchronously:
 * checkActiveStatusAndNotify stores the context in the shared singleton and queries offline card
 * info, and the inner callback records notified issuers as a comma-separated list in shared
 * preferences, which needCheckActivieTimeTicket also reads.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimeTicketUtil {
    /**
     * Preferences file shared by needCheckActivieTimeTicket and the activation callback.
     */
    public static final String TRANSPORTATION_SHAREDPREFERENCE_NAME = "transport_sharedpreference";
    /**
     * Key for a comma-separated list of issuer IDs already announced as active, e.g. "id1,id2"; in
     * this class only the activation callback appends to it.
     */
    public static final String KEY_TIME_TICKET_ACTIVE_CARDS = "time_ticket_actived_cards";
    /**
     * Activation-time value treated as "not started": isTimeTicketCardExpired ignores the start
     * time, and the callback sends no activation notice.
     */
    public static final String VALUE_OF_NO_ACTIVE_FOR_TIME_TICKET = "00000000000000";
    private static final String LOG_TAG = TimeTicketUtil.class.getSimpleName();
    /**
     * Created lazily by getInstance; every caller shares this one instance and therefore the
     * context field below.
     */
    private static TimeTicketUtil instance = null;
    /**
     * Written by checkActiveStatusAndNotify and read later in onOfflineCardInfoResult, so the
     * callback uses whichever context was stored most recently.
     */
    private Context context;

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized TimeTicketUtil getInstance() {
        if (instance == null) {
            instance = new TimeTicketUtil();
        }
        return instance;
    }

    /**
     * serverTime is read as "yyyy-MM-dd HH:mm:ss", while cardExpireDate is a day-only compact date
     * and cardStartUsingTime a full "yyyyMMddHHmmss" value; the ticket is expired once the
     * adjusted server time passes either the expiry date or the activation time plus
     * ticketUsedDays days.
     */
    public boolean isTimeTicketCardExpired(String serverTime, String cardExpireDate, int ticketUsedDays,
        String cardStartUsingTime) {
        // A zero or negative day count returns false before any date is checked, even if the
        // expiry date has already passed.
        if (ticketUsedDays <= 0) {
            return false;
        }

        TimeZone tz = TimeZone.getDefault();
        long iForUTC = parseDateTime(serverTime);
        // Shifts the parsed instant by the default zone's offset at that moment, e.g. +28,800,000
        // ms for a zone eight hours ahead of UTC.
        long localServerTime = iForUTC + tz.getOffset(iForUTC);
        long cardExpireTime = -1;
        // One day is 86,400,000 ms, so ticketUsedDays = 3 gives 259,200,000 ms; the 1000L turns
        // the multiplication into long arithmetic so large day counts do not wrap at int range.
        long ticketUseDuration = 24 * 60 * 60 * 1000L * ticketUsedDays;
        long startTime = -1;

        // Appending "000000" reads the day-only expiry date as midnight at the start of that day;
        // if parsing fails the value stays -1 and the expiry-date check below is skipped.
        cardExpireTime = dateTimeToMs(cardExpireDate + "000000");

        // The start time is parsed only for a real activation time; a blank value or the
        // not-activated value leaves it at -1, so such a ticket can expire only by date.
        if (!StringUtil.isEmpty(cardStartUsingTime, true) && !VALUE_OF_NO_ACTIVE_FOR_TIME_TICKET.equals(cardStartUsingTime)) {
            startTime = dateTimeToMs(cardStartUsingTime);
        }

        if (localServerTime == -1) {
            return false;
        }

        // The comparison is strict: a server time exactly equal to the boundary does not count as
        // expired, and the same holds for the start-time check.
        if (cardExpireTime != -1) {
            if (localServerTime - cardExpireTime > 0) {
                return true;
            }
        }

        // Example: with ticketUsedDays = 3, the ticket expires once the local server time is more
        // than start + 259,200,000 ms.
        if (startTime != -1) {
            if (localServerTime - (startTime + ticketUseDuration) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses in the default time zone and returns -1 when a ParseException is thrown.
     */
    private long parseDateTime(final String time) {
        SimpleDateFormat dateFormat = null;
        Calendar date = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date.setTime(dateFormat.parse(time));
        } catch (ParseException e) {
            return -1;
        }
        return date.getTimeInMillis();
    }

    /**
     * Parses "yyyyMMddHHmmss" in the default time zone; blank input gives -1, and a ParseException
     * is logged and also gives -1.
     */
    public long dateTimeToMs(String time) {
        if (StringUtil.isEmpty(time, true)) {
            return -1;
        }
        long outPut = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            outPut = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            LogC.i(LOG_TAG, "transfer time: " + time + " ParseException: " + e.toString(), false);
        }
        return outPut;
    }

    /**
     * A null lookup result counts as not a time ticket; otherwise only traffic card type 2
     * qualifies.
     */
    public boolean isTrafficTimeTicket(Context context, String issuerId) {
        IssuerInfoItem issInfo = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(issuerId);
        if (null == issInfo) {
            return false;
        }
        return 2 == issInfo.getTrafficCardType();
    }

    /**
     * notificationId serves both as the ID passed to notify and as the follow code that selects
     * the tap target's cardStatus.
     */
    private void showLegacyNotification(Context context, String issuerId, String message, int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setContentTitle("Huawei Pay")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentText(message);

        builder.setContentIntent(buildDetailPendingIntent(context, issuerId, notificationId));

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, builder.getNotification());
    }

    /**
     * Here follow only chooses the tap target; the fixed value 202 is what is handed to
     * NfcNotificationManager.
     */
    private void showOreoNotification(Context context, String issuerId, String message, int follow) {
        LogC.i(LOG_TAG, "BusCardNotificationUtil newNotify");
        // Notification.Builder with a channel ID needs API 26, so this guard returns early on
        // older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LogC.e(LOG_TAG, "BusCardNotificationUtil newNotify lower than O version");
            return;
        }
        Notification.Builder builder = new Notification.Builder(context, "100")
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .setContentTitle("Huawei Pay")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentText(message);

        builder.setContentIntent(buildDetailPendingIntent(context, issuerId, follow));

        NfcNotificationManager.sendNotification(context, builder, 202);
    }

    /**
     * With an issuer ID the intent opens that issuer's ticket detail activity with cardStatus 101
     * when follow is 203 and 2 otherwise; with null it uses the expired-ticket action instead.
     * Both kinds are limited to this app's package.
     */
    private PendingIntent buildDetailPendingIntent(Context context, String issuerId, int follow) {
        Intent intent;
        if (issuerId != null) {
            intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bus.detail.TimeTicketDetailActivity");
            intent.putExtra("cardStatus", 203 == follow ? 101 : 2);
            intent.putExtra("traffic_card_issuerId", issuerId);
        } else {
            intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.OPEN_TIME_TICKET_EXPRIED");
        }
        intent.setPackage(context.getPackageName());
        // The request code is always 0 and FLAG_CANCEL_CURRENT is set, so building a new pending
        // intent cancels any existing matching one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * A null context posts nothing. In this class the callers pass follow 203 for expiry and 204
     * for activation.
     */
    public void doTimeTicketExpireOrActiveNotify(Context context, String issuerId, String message, int follow) {
        if (context == null) {
            return;
        }
        if (NfcNotificationManager.isAboveOVersion()) {
            showOreoNotification(context, issuerId, message, follow);
        } else {
            showLegacyNotification(context, issuerId, message, follow);
        }
    }

    /**
     * Keeps tickets with a non-blank activation time and name whose status is not 101, collected
     * into a new list; a null input gives an empty list.
     */
    public List<IWalletCardBaseInfo> getExpiredTimeTicket(List<IWalletCardBaseInfo> timeTicketList) {
        List<IWalletCardBaseInfo> expiredTimeTicketList = new ArrayList<IWalletCardBaseInfo>();
        if (timeTicketList == null) {
            return expiredTimeTicketList;
        }
        final Iterator<IWalletCardBaseInfo> iteratorTimeTicketList = timeTicketList.iterator();
        while (iteratorTimeTicketList.hasNext()) {
            IWalletCardBaseInfo timeTicket = iteratorTimeTicketList.next();
            if (!com.huawei.nfc.carrera.util.StringUtil.isEmpty(timeTicket.getActiveTime(), true)
                    && !com.huawei.nfc.carrera.util.StringUtil.isEmpty(timeTicket.getName(), true)
                    && 101 != timeTicket.getStatus()) {
                expiredTimeTicketList.add(timeTicket);
            }
        }
        return expiredTimeTicketList;
    }

    /**
     * Sets status 101 on each card in allTrafficList whose issuer ID equals the ticket's, and
     * returns whether any card matched.
     */
    private boolean markSameIssuerCardsExpired(IWalletCardBaseInfo timeTicketInfo,
            List<IWalletCardBaseInfo> allTrafficList) {
        boolean hasSameIssuerCard = false;
        // A missing ticket, object, issuer ID or list returns false without changing anything.
        if (timeTicketInfo == null || timeTicketInfo.getObject() == null
                || ((UniCardInfo) timeTicketInfo.getObject()).getBankIssuerID() == null || allTrafficList == null) {
            return hasSameIssuerCard;
        }
        Iterator<IWalletCardBaseInfo> iteratorAllTrafficCardList = allTrafficList.iterator();
        while (iteratorAllTrafficCardList.hasNext()) {
            IWalletCardBaseInfo cardinfo = iteratorAllTrafficCardList.next();
            if (cardinfo.getObject() != null && ((UniCardInfo) cardinfo.getObject()).getBankIssuerID() != null) {
                if (((UniCardInfo) cardinfo.getObject()).getBankIssuerID()
                        .equals(((UniCardInfo) timeTicketInfo.getObject()).getBankIssuerID())) {
                    ((UniCardInfo) cardinfo.getObject()).setCardStatus(101);
                    hasSameIssuerCard = true;
                }
            }
        }
        return hasSameIssuerCard;
    }

    /**
     * Returns false for a blank dbDate, a null list, or no expired named ticket; otherwise it
     * posts one combined notification and returns the match flag from markSameIssuerCardsExpired.
     * Status-update failures from WalletTaManager are logged and skipped.
     */
    public boolean dealExpiredTimeTicket(Context context, String dbDate, List<IWalletCardBaseInfo> timeTicketList,
        List<IWalletCardBaseInfo> allTrafficCardInfoList) {
        boolean hasNotExpiredCard = false;
        String mIssueId = null;
        if (com.huawei.nfc.carrera.util.StringUtil.isEmpty(dbDate, true)) {
            return false;
        }
        StringBuilder message = new StringBuilder();
        if (timeTicketList == null || allTrafficCardInfoList == null) {
            return false;
        } else {
            final Iterator<IWalletCardBaseInfo> iteratorTimeTicketList = timeTicketList.iterator();
            int count = 0;
            while (iteratorTimeTicketList.hasNext()) {
                IWalletCardBaseInfo timeTicket = iteratorTimeTicketList.next();
                // A ticket counts only if it is both expired and named; an unnamed expired ticket
                // is neither marked nor announced.
                if (isTimeTicketCardExpired(dbDate, timeTicket.getExpireDate(), timeTicket.getUseTime(),
                    timeTicket.getActiveTime())
                    && !com.huawei.nfc.carrera.util.StringUtil.isEmpty(timeTicket.getName(), true)) {
                    // Every expired ticket marks the cards of its issuer in the traffic list.
                    if (markSameIssuerCardsExpired(timeTicket, allTrafficCardInfoList)) {
                        hasNotExpiredCard = true;
                    }
                    // Only UniCardInfo-backed tickets get the status update and supply the issuer
                    // ID used as the tap target.
                    if (timeTicket.getObject() instanceof UniCardInfo) {
                        try {
                            WalletTaManager.getInstance(context).updateCardStatus(
                                    ((UniCardInfo) timeTicket.getObject()).getAid(), 101);
                        } catch (WalletTaException.WalletTaCardNotExistException exp1) {
                            LogC.d(LOG_TAG, "update ta card expired failed exp1:" + exp1.toString());
                        } catch (WalletTaException.WalletTaSystemErrorException exp2) {
                            LogC.d(LOG_TAG, "update ta card expired failed exp2:" + exp2.toString());
                        }
                        mIssueId = ((UniCardInfo) timeTicket.getObject()).getBankIssuerID();
                    }
                    // The first name starts the message and later names are joined by newlines, so
                    // two tickets give two lines built from the same string resource.
                    if (com.huawei.nfc.carrera.util.StringUtil.isEmpty(message.toString(), true)) {
                        message.append(context.getString(
                                com.huawei.wallet.transportationcard.R.string.transportation_time_ticket_expire,
                                timeTicket.getName()));
                    } else {
                        message.append("\n");
                        message.append(context.getString(
                                com.huawei.wallet.transportationcard.R.string.transportation_time_ticket_expire,
                                timeTicket.getName()));
                    }
                    // With exactly one counted ticket, mIssueId keeps its issuer so the
                    // notification opens that ticket's detail view.
                    count = count + 1;
                }
            }

            // With several expired tickets the notification opens the list instead of one card
            if (count > 1) {
                mIssueId = null;
            }
            if (!com.huawei.nfc.carrera.util.StringUtil.isEmpty(message.toString(), true)) {
                doTimeTicketExpireOrActiveNotify(context, mIssueId, message.toString(), 203);
                return hasNotExpiredCard;
            }
        }
        return false;
    }

    /**
     * The context is stored before the asynchronous query starts so the callback can read it; 512
     * is passed through as given.
     */
    public void checkActiveStatusAndNotify(Context context, String issueId) {
        this.context = context;
        LogicApiFactory.createCardOperateApi(context.getApplicationContext())
                .queryOfflineTrafficCardInfo(issueId, 512, new QueryOfflineTrafficCardInfoWithIssueId(issueId));
    }

    /**
     * True only for a type-2 time ticket whose issuer ID is not yet in the stored list. For
     * example, with "id1,id2" stored, "id2" gives false and "id3" gives true; entries are compared
     * whole after splitting, so "id" does not match "id1".
     */
    public boolean needCheckActivieTimeTicket(Context context, String issueId) {
        if (issueId == null) {
            return false;
        }
        if (isTrafficTimeTicket(context, issueId)) {
            SharedPreferences spf = context.getSharedPreferences(TRANSPORTATION_SHAREDPREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            String timeTicketCardList = spf.getString(KEY_TIME_TICKET_ACTIVE_CARDS, null);
            return StringUtil.isEmpty(timeTicketCardList, true)
                    || !Arrays.asList(timeTicketCardList.split(",")).contains(issueId);
        } else {
            return false;
        }
    }

    /**
     * A non-static inner class, so it can read the outer instance's context field; it keeps the
     * issuer ID the query was made for.
     */
    class QueryOfflineTrafficCardInfoWithIssueId implements QueryOfflineTrafficCardInfoCallback {
        private String issuerId;

        public QueryOfflineTrafficCardInfoWithIssueId(String issuerId) {
            this.issuerId = issuerId;
        }

        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo timeTicketCardInfo) {
            // A non-zero result code or missing info is logged and nothing is announced.
            if (resultCode != 0 || null == timeTicketCardInfo) {
                LogC.w(LOG_TAG, "SwipeActivity queryOfflineTrafficCardInfoCallback: resultCode=" + resultCode, false);
                return;
            }
            JSONObject jsonTicketTime = timeTicketCardInfo.getTimeTicketTrafficCardInfo();
            if (null != jsonTicketTime) {
                if (!StringUtil.isEmpty(JsonUtil.getStringValue(jsonTicketTime, "activeTime"), true)) {
                    LogC.i(LOG_TAG, "SwipeActivity queryOfflineTrafficCardInfoCallback  input:" + JsonUtil.getStringValue(jsonTicketTime, "activeTime"), true);
                    // A ticket that is not yet activated is neither announced nor recorded, so a
                    // later query can still announce it.
                    if (TimeTicketUtil.VALUE_OF_NO_ACTIVE_FOR_TIME_TICKET.equals(JsonUtil.getStringValue(jsonTicketTime,
                        "activeTime"))) {
                        return;
                    }
                    StringBuilder message = new StringBuilder();
                    StringBuilder activeCardsBuilder = new StringBuilder();
                    SharedPreferences spf = context.getSharedPreferences(TRANSPORTATION_SHAREDPREFERENCE_NAME,
                            Context.MODE_PRIVATE);
                    String timeTicketCardList = spf.getString(KEY_TIME_TICKET_ACTIVE_CARDS, null);
                    if (!StringUtil.isEmpty(timeTicketCardList, true)) {
                        activeCardsBuilder.append(timeTicketCardList);
                    }
                    // Notifies only when the issuer is absent from the stored list, so each
                    // recorded issuer is announced once.
                    if (StringUtil.isEmpty(timeTicketCardList, true)
                            || !Arrays.asList(timeTicketCardList.split(",")).contains(issuerId)) {
                        message.append(context.getString(
                                com.huawei.wallet.transportationcard.R.string.transportation_time_ticket_active,
                                issuerId));
                        doTimeTicketExpireOrActiveNotify(context, issuerId, message.toString(), 204);
                        // Adds a comma separator unless the list is empty, e.g. "id1" becomes
                        // "id1,id2".
                        if (StringUtil.isEmpty(activeCardsBuilder.toString(), true)) {
                            activeCardsBuilder.append(issuerId);
                        } else {
                            activeCardsBuilder.append(",");
                            activeCardsBuilder.append(issuerId);
                        }
                        // commit() writes the updated list synchronously on the calling thread.
                        spf.edit().putString(KEY_TIME_TICKET_ACTIVE_CARDS,
                            activeCardsBuilder.toString()).commit();
                    }
                }
            }
        }
    }
}
