/*
 * Turns card transaction records (RecordInfo) into display rows for trade-history lists, and holds
 * each row's list state. Every static factory builds a TradeRecordUIConverter, whose constructor
 * loads localized status and type labels from the Context. The converter then filters records by
 * type and maps each one through toTradeInfo, which picks the label, the signed currency prefix
 * and the formatted time. The resulting rows are mutable: itemType, monthTitle, checked, pending
 * and status are left for callers to set, and several getters are aliases over the same few
 * fields.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeneralTradeInfo {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * toTradeInfo stamps TYPE_ONE as the source of every row it converts.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final String SLASH_DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    /**
     * When the converter's symbol equals exactly this value, the sign goes after the symbol
     * ("AED-", "AED+"); for any other symbol a recharge gets the sign in front ("+¥").
     */
    public static final String CURRENCY_AED = "AED";

    public String currency;

    /**
     * Set only through setStatus; toTradeInfo fills statusText instead, so converted rows keep 0
     * here.
     */
    public int status;

    public boolean pending;

    public void setTransaction(Transactions transaction) {
        this.transaction = transaction;
    }

    public Transactions transaction;

    public String rawTime;

    /**
     * Prefix shown before amount that already contains the currency symbol, e.g. "+¥" for a
     * recharge, "¥" for a consume, "AED-" for an AED consume.
     */
    public String signedAmount;

    public String amount;

    public String displayTime;

    public String description;

    public String statusText;

    public int source;

    public NolTrafficRecordInfo trafficRecord;

    public String orderNo;

    public int type;

    public String sequenceNo;

    public GeneralTradeInfo() {
    }

    public GeneralTradeInfo(String rawTime, String displayTime, String currency,
                            String signedAmount, String amount, String description, String statusText) {
        this.rawTime = rawTime;
        this.displayTime = displayTime;
        this.signedAmount = signedAmount;
        this.amount = amount;
        this.description = description;
        this.statusText = statusText;
        this.currency = currency;
    }

    /**
     * Keeps only records of type 11, in input order.
     */
    public static List<GeneralTradeInfo> getConsumeRecords(Context paramContext, String timePattern,
                                                           String currency, List<RecordInfo> paramList) {
        return new TradeRecordUIConverter(paramContext, timePattern, currency)
                .filterConsumeRecords(paramList);
    }

    /**
     * Keeps only records of type 10, which includes recharges made during card activation.
     */
    public static List<GeneralTradeInfo> getRechargeRecords(Context paramContext, String timePattern,
                                                            String currency, List<RecordInfo> list1) {
        return new TradeRecordUIConverter(paramContext,timePattern, currency)
                .filterRechargeRecords(list1);
    }

    public static List<GeneralTradeInfo> getAllRecords(Context paramContext, String timePattern,
                                                       String currency, List<RecordInfo> list1) {
        return new TradeRecordUIConverter(paramContext, timePattern, currency).convertAll(list1);
    }

    /**
     * Uses the converter's two-argument constructor, so the symbol is "¥".
     */
    public static List<GeneralTradeInfo> getAllRecordsDefaultSymbol(Context paramContext, String timePattern,
                                                       List<RecordInfo> list1) {
        return new TradeRecordUIConverter(paramContext, timePattern).convertAll(list1);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Joins the bare symbol and amount with no sign, so a "5.00" recharge in "¥" gives "¥5.00",
     * while getAmountText gives "+¥5.00".
     */
    public String getCurrencyAmount() {
        return currency + amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getSource() {
        return source;
    }

    public NolTrafficRecordInfo getTrafficRecord() {
        return trafficRecord;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getType() {
        return type;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public Transactions getTransaction() {
        return transaction;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getSignedAmount() {
        return signedAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getRawTime() {
        return rawTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public String toString() {
        // String concatenation writes "null" for any missing part, e.g. statusText for an unmapped
        // status.
        return rawTime + ": " + signedAmount + amount + " " + description + " " + statusText;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTrafficRecord(NolTrafficRecordInfo trafficRecord) {
        this.trafficRecord = trafficRecord;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     * One instance binds a currency symbol and a time pattern; all label tables are filled when it
     * is constructed, so a single converter can map many records.
     */
    public static class TradeRecordUIConverter {

        public String currencySymbol;

        /**
         * Keyed by RecordInfo status 0 to 3; SparseArray.get returns null for any other status,
         * and that null becomes the row's statusText.
         */
        public SparseArray<String> statusTexts = new SparseArray();

        /**
         * Keyed by RecordInfo type: 10 recharge, 11 consume, 13 zero-amount consume, and 12 the
         * activation label joined by "+" to the recharge label.
         */
        public SparseArray<String> typeTexts = new SparseArray();

        /**
         * Tail of timePattern used for 10-character times; it stays null when timePattern is
         * empty.
         */
        public String shortTimePattern;

        public String timePattern;

        /**
         * The anonymous subclass's initializer fills the map while the converter is being
         * constructed, before the constructor body runs. It reads labels from BaseCommonContext,
         * not from the constructor's Context, so that context must already be available.
         */
        public Map<String, String> categoryLabels = new HashMap<String, String>() {
            {
                this.put("01", TradeRecordUIConverter.this.getSubwayConsumeType());
                this.put("02", TradeRecordUIConverter.this.getBusConsumeType());
            }
        };

        public TradeRecordUIConverter(Context paramContext, String paramString) {
            this(paramContext, paramString, "¥");
        }

        public TradeRecordUIConverter(Context paramContext, String paramString1, String paramString2) {
            this.currencySymbol = paramString2;
            // Status 0 maps to an empty label, so ordinary records show no status text.
            this.statusTexts.put(0, "");
            this.statusTexts.put(2, paramContext.getString(R.string.nfc_bus_card_air_recharge_details_refund));
            this.statusTexts.put(1, paramContext.getString(R.string.nfc_state_refunding));
            this.statusTexts.put(3, paramContext.getString(R.string.nfc_state_handling));
            this.typeTexts.put(10, paramContext.getString(R.string.nfc_bus_card_trade_details_recharge));
            this.typeTexts.put(11, paramContext.getString(R.string.nfc_bus_card_trade_details_consume));
            this.typeTexts.put(13,
                    paramContext.getString(
                            com.huawei.wallet.transportationcard.R.string.transportation_trade_details_consume_zero));
            this.typeTexts.put(12, paramContext.getString(R.string.nfc_buscard_refund_records_activate_card)
                            + "+"
                            + paramContext.getString(R.string.nfc_bus_card_trade_details_recharge));
            // timePattern is stored even when empty; the early return below only skips deriving
            // shortTimePattern.
            timePattern = paramString1;
            if (TextUtils.isEmpty(paramString1)) {
                LogC.e("GeneralTradeInfo", "timePattern is illegal:" + paramString1);
                return;
            }
            // Keeps the pattern from its first "MM" onward, so "yyyy-MM-dd HH:mm:ss" becomes
            // "MM-dd HH:mm:ss"; the pattern must contain "MM".
            shortTimePattern = paramString1.substring(paramString1.indexOf("MM"));
        }

        /**
         * Maps one record to a row: the status and type labels come from the tables, then
         * zero-amount and category rules may replace the description, then the time is formatted
         * by its length.
         */
        public final GeneralTradeInfo toTradeInfo(RecordInfo paramRecordInfo) {
            int i = 1;
            String statusText = statusTexts.get(paramRecordInfo.getStatus());
            String typeText = typeTexts.get(paramRecordInfo.getType());
            // A type-10 record flagged as card activation is labelled with the combined
            // activation-plus-recharge text instead of plain recharge.
            String description = paramRecordInfo.isCardActivation() &&
                    paramRecordInfo.getType() == 10 ?
                    typeTexts.get(12) : typeText;
            String amountSign;
            String rawTime;
            String displayTime;
            // Consume (type 11) carries no "+"; it gets a "-" only with the AED symbol. For
            // example, with "¥" a consume of "3.00" shows "¥3.00" and a recharge shows "+¥3.00".
            if (11 == paramRecordInfo.getType()) {
                if (CURRENCY_AED.equals(currencySymbol)) {
                    amountSign = currencySymbol + "-";
                } else {
                    amountSign = currencySymbol;
                }
            } else if (CURRENCY_AED.equals(currencySymbol)) {
                amountSign = currencySymbol + "+";
            } else {
                amountSign = "+" + currencySymbol;
            }
            // i stays 1 only for a type-11 record whose amount is exactly the string "0.00"; "0"
            // or "0.0" do not match.
            if (11 != paramRecordInfo.getType() || !"0.00".equals(paramRecordInfo.getAmount())) {
                i = 0;
            }
            if (i > 0) {
                description = typeTexts.get(13);
            }

            // Runs after the zero-amount check, so a known category label replaces the
            // zero-consume text.
            description = resolveCategoryLabel(paramRecordInfo, description);
            rawTime = paramRecordInfo.getTradeTime();

            // Time values that StringUtil reports as empty become "", so the length checks below
            // work on a non-null string.
            if (StringUtil.isEmptyIgnoreBlank(rawTime, true)) {
                rawTime = "";
            }
            // 10-digit times carry no year, 14-digit times carry a full date
            if (rawTime.startsWith("2") || rawTime.length() != 10) {
                // Here the value starts with "2" or is not 10 characters long. Only a 14-character
                // value is reformatted from yyyyMMddHHmmss into timePattern; an empty value, any
                // other length and a 10-character value starting with "2" are shown unchanged.
                if (rawTime.length() == 14) {
                    displayTime = TimeUtil.convertFormat(rawTime, "yyyyMMddHHmmss", timePattern);
                } else {
                    displayTime = rawTime;
                }
            } else {
                // A 10-character value not starting with "2" is parsed as MMddHHmmss and shown
                // with shortTimePattern.
                displayTime = TimeUtil.convertFormat(rawTime, "MMddHHmmss", shortTimePattern);
            }
            GeneralTradeInfo generalTradeInfo = new GeneralTradeInfo(rawTime, displayTime,
                    currencySymbol, amountSign, paramRecordInfo.getAmount(), description, statusText);
            generalTradeInfo.setType(paramRecordInfo.getType());
            generalTradeInfo.setOrderNo(paramRecordInfo.getOrderNo());
            generalTradeInfo.setTrafficRecord(paramRecordInfo.getNolRecordInfo());
            generalTradeInfo.setTransaction(paramRecordInfo.getTransactions());
            // Source, type, order number, traffic record and transaction are copied onto the row;
            // status and pending are not set.
            generalTradeInfo.setSource(TYPE_ONE);
            return generalTradeInfo;
        }

        public List<GeneralTradeInfo> filterConsumeRecords(List<RecordInfo> paramList) {
            List<GeneralTradeInfo> localArrayList = new ArrayList();
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                RecordInfo localRecordInfo = (RecordInfo) localIterator.next();
                if (11 == localRecordInfo.getType()) {
                    localArrayList.add(toTradeInfo(localRecordInfo));
                }
            }
            return localArrayList;
        }

        /**
         * Activation recharges are type 10 as well, so they pass this filter.
         */
        public List<GeneralTradeInfo> filterRechargeRecords(List<RecordInfo> paramList) {
            List<GeneralTradeInfo> localArrayList = new ArrayList();
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                RecordInfo localRecordInfo = (RecordInfo) localIterator.next();
                if (10 == localRecordInfo.getType()) {
                    localArrayList.add(toTradeInfo(localRecordInfo));
                }
            }
            return localArrayList;
        }

        /**
         * Produces one row per record, in input order, with no type filtering.
         */
        public List<GeneralTradeInfo> convertAll(List<RecordInfo> paramList) {
            List<GeneralTradeInfo> localArrayList = new ArrayList();
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                RecordInfo localRecordInfo = (RecordInfo) localIterator.next();
                localArrayList.add(toTradeInfo(localRecordInfo));
            }
            return localArrayList;
        }

        /**
         * Fills the consume-type format string with the bus travel-type name; both strings are
         * read from BaseCommonContext's context.
         */
        public final String getBusConsumeType() {
            return BaseCommonContext.getInstance().getContext().getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_nfc_read_bus_card_consume_type,
                    BaseCommonContext.getInstance().getContext().getString(
                            com.huawei.wallet.transportationcard.R.string.transportation_ridecode_travel_type_bus));
        }

        public final String getSubwayConsumeType() {
            return BaseCommonContext.getInstance().getContext().getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_nfc_read_bus_card_consume_type,
                    BaseCommonContext.getInstance().getContext().getString(
                            com.huawei.wallet.transportationcard.R.string.nfc_subway));
        }

        /**
         * Replaces the description only for a type-11 record whose non-empty category code is a
         * map key ("01" for subway, "02" for bus); every other case returns paramString unchanged.
         */
        public final String resolveCategoryLabel(RecordInfo paramRecordInfo, String paramString) {
            String loadType = paramRecordInfo.getCategoryCode();
            if ((11 == paramRecordInfo.getType())
                    && (!TextUtils.isEmpty(loadType))
                    && (categoryLabels.containsKey(loadType)))
                return this.categoryLabels.get(loadType);
            return paramString;
        }
    }

    /**
     * Set only by callers; the converter leaves it at 0.
     */
    public int itemType;

    /**
     * setTitle, setHeaderText and setMonthTitle all write this one field.
     */
    public String monthTitle;

    /**
     * Read by both isChecked and isSelected; false until setChecked is called.
     */
    public boolean checked;

    /**
     * Same result as getAllRecordsDefaultSymbol, so amounts use "¥".
     */
    public static List<GeneralTradeInfo> fromRecordInfos(Context context, String timePattern, List<RecordInfo> list) {
        return getAllRecordsDefaultSymbol(context, timePattern, list);
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /** The month header shown above this row. */
    public String getTimeTitle() {
        return monthTitle;
    }

    public static List<GeneralTradeInfo> convertRecords(Context context, String timePattern, String currency,
            List<RecordInfo> list) {
        return getAllRecords(context, timePattern, currency, list);
    }

    /**
     * Returns only type-10 (recharge) rows, because it delegates to getRechargeRecords.
     */
    public static List<GeneralTradeInfo> buildFromRecords(Context context, String timePattern, String currency,
            List<RecordInfo> list) {
        return getRechargeRecords(context, timePattern, currency, list);
    }

    public void setTitle(String monthTitle) {
        setMonthTitle(monthTitle);
    }

    public void setHeaderText(String monthTitle) {
        setMonthTitle(monthTitle);
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the formatted displayTime, not rawTime.
     */
    public String getTradeTime() {
        return displayTime;
    }

    public String getAmountPrefix() {
        return signedAmount;
    }

    public String getCurrencySymbol() {
        return currency;
    }

    public String getDisplayMoney() {
        return amount;
    }

    /**
     * For example, "+¥" and "5.00" give "+¥5.00", and "AED-" and "5.00" give "AED-5.00".
     */
    public String getAmountText() {
        return signedAmount + amount;
    }

    public String getTradeAmount() {
        return getAmountText();
    }

    public String getContent() {
        return description;
    }

    public String getTradeContent() {
        return description;
    }

    public int getTradeType() {
        return type;
    }

    public Transactions getTransactions() {
        return transaction;
    }
}
