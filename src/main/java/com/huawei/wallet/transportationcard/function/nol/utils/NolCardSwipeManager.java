/*
 * Singleton that chooses a usable ticket from Nol card data, stores it encrypted per issuer id in
 * the wallet card database, and later loads and decorates it for display. It also builds a
 * one-time swipe notice from the card's latest record of transaction type 11. The expected flow is
 * getUsefulTicketInfo, then saveTicketInfo, which writes Gson JSON encrypted with
 * CommonAegisAESManager or deletes the row when there is no ticket. loadTicketInfo then reverses
 * the encryption and parsing and passes the ticket through fillSwipeShowInfo.
 * querySwipeConsumeInfo reads the applet directly and uses a per-issuer preference key so the same
 * swipe is reported only once. The get, build and save methods at the end only delegate.
 */
package com.huawei.wallet.transportationcard.function.nol.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class NolCardSwipeManager {
    public static final String TAG = "NolCardSwipeManager";
    public static final Object LOCK = new Object();
    public static volatile NolCardSwipeManager instance;

    public static NolCardSwipeManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NolCardSwipeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cards that are not NolCardInfo, and empty ticket lists, give an empty Optional. Otherwise
     * the method returns the first ticket in list order that passes the filter below.
     */
    @RequiresApi(api = 24)
    public Optional<NolTrafficTicketInfo> getUsefulTicketInfo(
        Context context, CardInfo cardInfo) {
        if (cardInfo instanceof NolCardInfo) {
            LogC.d(TAG, "queryNolCardTicketInfo start ", false);
            NolCardInfo nolCardInfo = (NolCardInfo) cardInfo;
            List<NolTrafficTicketInfo> infos = nolCardInfo.getTicketList();
            if (ListUtils.isEmpty(infos)) {
                return Optional.empty();
            }
            for (NolTrafficTicketInfo info : infos) {
                // A ticket qualifies when it is non-null, its product status is neither 2 nor 3,
                // and TransportDateUtil reports that now lies within its validity start and end
                // dates. For example, a status-1 ticket inside its period is returned, while a
                // status-2 ticket is skipped even if it is in date.
                if (info != null && 2 != info.getProductStatus() &&
                        3 != info.getProductStatus() &&
                        2 != info.getProductStatus() &&
                        3 != info.getProductStatus() &&
                        TransportDateUtil.isInValidityPeriod(context, info.getValidityStartDate(),
                            info.getValidityEndDate())) {
                    return Optional.of(info);
                }
            }
        }
        return Optional.empty();
    }

    @RequiresApi(api = 24)
    public Optional<NolTrafficTicketInfo> loadTicketInfo(Context context,
                                                         String issuerId) {
        // The stored field is the encrypted JSON written by saveTicketInfo, so it must be
        // decrypted before Gson parses it. A missing or empty field gives an empty Optional.
        String result = WalletCardInfoDBManager.getInstance(context)
            .querySwipeCardField(issuerId);
        if (TextUtils.isEmpty(result)) {
            return Optional.empty();
        }
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught and turned into an empty Optional. A parsed
            // ticket is decorated by fillSwipeShowInfo before it is returned.
            return Optional.ofNullable(fillSwipeShowInfo(context, issuerId,
                gson.fromJson(CommonAegisAESManager.getInstance().decrypt(result),
                    NolTrafficTicketInfo.class)));
        } catch (JsonSyntaxException j) {
            LogC.i(TAG, "parseNolTrafficTicketInfo JsonSyntaxException");
            return Optional.empty();
        }
    }

    @RequiresApi(api = 24)
    public Optional<ConsumeHciInfo> querySwipeConsumeInfo(Context context,
                                                          String issuerId) {
        // An unknown issuer returns empty before any card read is attempted.
        IssuerInfoItem infoItem = Router.getCardInfoManager(context).getIssuerInfo(issuerId);
        if (infoItem == null) {
            return Optional.empty();
        }
        LogC.i(TAG, "queryValidSwipeResult start ");
        // The applet is read with the issuer's aid and product id. A non-zero result code or null
        // data ends the method with an empty Optional.
        AppletCardResult<CardInfo> appletCardResult =
                TrafficAppletCardInfoReaderAdapter.getInstance(context).readCardInfo(
                        infoItem.getAid(), infoItem.getProductId(),
                        4098);

        if (appletCardResult.getResultCode() != 0 || appletCardResult.getData() == null) {
            return Optional.empty();
        }
        CardInfo cardInfo = appletCardResult.getData();
        List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
        NolCardInfo nolCardInfo = null;
        if (cardInfo instanceof NolCardInfo) {
            nolCardInfo = (NolCardInfo) cardInfo;
            List<NolTrafficRecordInfo> nolTrafficRecordInfos =
                    nolCardInfo.getTrafficRecords();
            // Only records with transaction type 11 are kept. Each record's date and time are
            // joined and converted from dd/MM/yyyy HH:mm:ss to yyyyMMddHHmmss, and its raw amount
            // comes from NolUtil.
            for (NolTrafficRecordInfo nolTrafficRecordInfo :
                    nolTrafficRecordInfos) {
                if (11 !=
                        nolTrafficRecordInfo.getTransType()) {
                    continue;
                }

                String formatTransDateTime = TransportDateUtil.convertDateFormat(nolTrafficRecordInfo.getTransDate() +
                        " " + nolTrafficRecordInfo.getTransTime(),
                    "dd/MM/yyyy HH:mm:ss", "yyyyMMddHHmmss");
                String transAmount = NolUtil.getRawAmount(nolTrafficRecordInfo);
                RecordInfo recordInfo = new RecordInfo(nolTrafficRecordInfo.getTransType(), 0, formatTransDateTime, transAmount, "", "");
                recordInfo.setTransSp(String.valueOf(nolTrafficRecordInfo.getTransSp()));
                recordInfo.setNolRecordInfo(nolTrafficRecordInfo);
                recordInfoList.add(recordInfo);
            }
        }
        // nolCardInfo stays null when the card data is not a NolCardInfo, and both cases end with
        // an empty Optional.
        if (ListUtils.isEmpty(recordInfoList) || nolCardInfo == null) {
            return Optional.empty();
        }
        // The first kept record, in the order the card returns them, is treated as the latest
        // swipe.
        RecordInfo recordInfo = recordInfoList.get(0);
        String lastSwipeInfo = NFCPreferences.getInstance(context).getString(
                "NOL_CARD_LAST_SWIPE_INFO" + issuerId, "");
        // The time check applies only when no swipe key is stored yet for this issuer. The
        // record's time, reformatted to yyyy-MM-dd HH:mm:ss, must pass timeIntervalConforms
        // against the current time with the value 300, or nothing is shown. Once a key exists,
        // only the duplicate check below applies.
        if (TextUtils.isEmpty(lastSwipeInfo)) {
            boolean rule = TransportDateUtil.timeIntervalConforms(
                    TransportDateUtil.convertDateFormat(recordInfo.getTransTime(),
                            "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"),
                    TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"),
                    300);

            if (!rule) {
                return Optional.empty();
            }
        }
        // The key is the yyyyMMddHHmmss time followed by the amount string. Reading the same
        // latest record again produces an identical key, so it is not shown twice.
        String singleKey = recordInfo.getTransTime() + recordInfo.getTransAmount();
        if (TextUtils.equals(singleKey, lastSwipeInfo)) {
            LogC.i(TAG, "swipe result have been displayed.");
            return Optional.empty();
        }

        ConsumeHciInfo consumeHciInfo = new ConsumeHciInfo();
        consumeHciInfo.setCardGroupType(TransportNumberUtil.parseInt(infoItem.getCardGroupType()));
        consumeHciInfo.setIssuerId(issuerId);
        consumeHciInfo.setProductId(infoItem.getProductId());
        // The balance is converted with MoneyUtil.fenToYuanString. The amount and time are copied
        // from the chosen record unchanged.
        consumeHciInfo.setBalance(MoneyUtil.fenToYuanString(nolCardInfo.getBalance()));
        consumeHciInfo.setTransAmount(recordInfo.getTransAmount());
        consumeHciInfo.setTransDateAndTime(recordInfo.getTransTime());
        // The key is stored only after the notice is built, so later calls return empty until a
        // record with a different time or amount appears first.
        NFCPreferences.getInstance(context).putString(
                "NOL_CARD_LAST_SWIPE_INFO" + issuerId, singleKey);
        return Optional.of(consumeHciInfo);
    }

    /**
     * A null context is logged and ignored. A present ticket is serialized, encrypted and inserted
     * under issuerId. An empty Optional deletes the stored ticket, so loadTicketInfo then returns
     * empty.
     */
    @RequiresApi(api = 24)
    public void saveTicketInfo(Context context, String issuerId,
                               Optional<NolTrafficTicketInfo> ticketInfoOptional) {
        if (context == null) {
            LogC.i(TAG, "context is null");
            return;
        }
        if (ticketInfoOptional.isPresent()) {
            LogC.i(TAG, "queryUsefulTicketInfo not null");
            NolTrafficTicketInfo ticketInfo = ticketInfoOptional.get();
            Gson gson = new Gson();
            String result = CommonAegisAESManager.getInstance().encrypt(
                    gson.toJson(ticketInfo));
            WalletCardInfoDBManager.getInstance(context).insertSwipeCardData(issuerId, result);
        } else {
            LogC.i(TAG, "getNolCardTicketList");
            WalletCardInfoDBManager.getInstance(context).deleteTicketInfo(issuerId);
        }

    }

    /**
     * Changes the given ticket in place and returns the same object. The name reads as the ticket
     * name followed by the zone description in parentheses. The expiry text fills the string
     * resource with the display end date plus the end time converted from HH:mm:ss to HH:mm, and a
     * missing end time is passed to the conversion as an empty string.
     */
    public final NolTrafficTicketInfo fillSwipeShowInfo(Context context,
                                                   String issuerId, NolTrafficTicketInfo nolTicketInfo) {
        NolTrafficTicketInfo.NolTicketShowSwipeInfo swipeInfo = new NolTrafficTicketInfo.NolTicketShowSwipeInfo();
        swipeInfo.setTicketName(EnumNolTicketName.getTicketNameByKey(context,
                nolTicketInfo.getProductName()) + " (" +
                NolUtil.getZoneDescription(context,
                    nolTicketInfo.getZoneValidity()) + ")");
        swipeInfo.setValidityDayAndTime(
                String.format(Locale.ROOT,
                        context.getString(
                                R.string.transportation_nol_card_ticket_expiry_date),
                        NolTransferDataUtil.formatDisplayDate(context,
                                nolTicketInfo.getValidityEndDate())+" "+ TransportDateUtil.convertDateFormat(
                                TextUtils.isEmpty(nolTicketInfo.getValidityEndTime()) ?
                                "" : nolTicketInfo.getValidityEndTime(),
                                "HH:mm:ss",
                                "HH:mm")));
        // The renew text is set only for product status 1 when canRenewProduct allows it for this
        // issuer and ticket, and otherwise stays unset.
        if (1 ==
                nolTicketInfo.getProductStatus()
                && NolTransferDataUtil.canRenewProduct(issuerId,
                nolTicketInfo)) {
            swipeInfo.setTicketRenewDes(
                    context.getString(R.string.transportation_nol_card_ticket_renew_ticket));
        }
        nolTicketInfo.setSwipeInfo(swipeInfo);
        return nolTicketInfo;
    }


    /**
     * These four public methods add no logic; each forwards to the matching load, query, select or
     * save method above.
     */
    @RequiresApi(api = 24)
    public Optional<NolTrafficTicketInfo> getTrafficTicketInfo(Context context, String issuerId) {
        return loadTicketInfo(context, issuerId);
    }

    @RequiresApi(api = 24)
    public Optional<ConsumeHciInfo> getConsumeHciInfo(Context context, String issuerId) {
        return querySwipeConsumeInfo(context, issuerId);
    }

    @RequiresApi(api = 24)
    public Optional<NolTrafficTicketInfo> buildSwipeInfo(Context context, NolCardInfo cardInfo) {
        return getUsefulTicketInfo(context, cardInfo);
    }

    @RequiresApi(api = 24)
    public void saveSwipeInfo(Context context, String issuerId, Optional<NolTrafficTicketInfo> ticketInfo) {
        saveTicketInfo(context, issuerId, ticketInfo);
    }
}
