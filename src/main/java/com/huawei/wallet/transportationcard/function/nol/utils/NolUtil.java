/*
 * Converts transit card data between bytes, one-entry-per-bit arrays, hex strings and integers,
 * and turns card transaction records into display text for Android views. Record display starts in
 * showConsumeRecord or showTransactionRecord (or the bind wrappers at the end), which format the
 * time with getDateTimeText. A recharge record is handled on the spot; any other record goes to
 * setRecordText, which finds the issuer, picks a station name through getStationName and
 * findStationByLanguage, and formats the amount with buildAmountText. The static issuerId is
 * shared state: the show methods write it and setRecordText reads it, so it must be set before
 * setRecordText is called directly.
 */
package com.huawei.wallet.transportationcard.function.nol.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.nfc.carrera.ui.bus.exception.ApplyRefundResultActivity;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.ConsumeAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NolUtil {

    public static final String TAG = "NolUtil";
    /**
     * Mutable, process-wide issuer id read by setRecordText for its issuer lookup; the last caller
     * to set it wins, so interleaved rendering of different cards sees whichever value was written
     * last.
     */
    public static String issuerId = null;
    /**
     * Number of selected zones at which getZoneDescription and getZoneNames print the single
     * all-zones label instead of listing zones.
     */
    public static final int ALL_ZONE_COUNT = 7;

    /**
     * Reads i2 entries starting at index i as bits, most significant first; each entry is added as
     * is, so entries are expected to be 0 or 1, e.g. {1,0,1} gives 5.
     */
    public static long bitsToLong(byte[] bytes, int i, int i2) {
        long j = 0;
        for (int i3 = 0; i3 < i2; i3++) {
            j = (j << 1) + ((long) bytes[i + i3]);
        }
        return j;
    }

    /**
     * Writes each element of bytes as an i1-bit field into bArr, advancing the start index by i1
     * per element; only the low i1 bits of each element land in the array.
     */
    public static void fillBitArray(byte[] bytes, byte[] bArr, int i, int i1) {
        for (int i2 = 0; i2 < bytes.length; i2++) {
            writeBits((long) bytes[i2], bArr, i, i1);
            i += i1;
        }
    }

    /**
     * Fills bArr[i .. i+i2-1] from the right with the low bits of val, so the most significant of
     * those bits comes first, e.g. val 5 with i2 4 gives 0,1,0,1.
     */
    public static void writeBits(long val, byte[] bArr, int i, int i2) {
        for (int i3 = (i + i2) - 1; i3 >= i; i3--) {
            bArr[i3] = (byte) ((int) (val & 1));
            val >>= 1;
        }
    }

    /**
     * Binds one consume-list row; a null context, holder or trade leaves the row untouched, and
     * the date is set before the record check so a row without a record still shows its time.
     */
    public static void showConsumeRecord(Context context, ConsumeAdapter.ConsumeViewHolder consumeViewHolder,
                                         GeneralTradeInfo generalTradeInfo, String issuerId) {
        if (context == null || consumeViewHolder == null || generalTradeInfo == null) {
            return;
        }
        String dateTimeText = getDateTimeText(context, generalTradeInfo.getRawTime());
        if (!TextUtils.isEmpty(dateTimeText)) {
            consumeViewHolder.dateView.setText(dateTimeText);
        }
        NolTrafficRecordInfo recordInfo = generalTradeInfo.getTrafficRecord();
        // An empty issuerId stops here before the static field is written, so setRecordText never
        // runs with it.
        if (recordInfo == null || TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "showNolRecord itemInfo nolRecordInfo or mIssuerId is null.");
            return;
        }
        // Transaction type 10 is rendered as a recharge with a "+" amount, and the static issuerId
        // is left unchanged on this path.
        if (recordInfo.getTransType() == 10) {
            consumeViewHolder.contentView.setText(context.getString(R.string.nfc_bus_card_trade_details_recharge));
            consumeViewHolder.moneyView.setText(
                    buildAmountText("+", generalTradeInfo.getCurrency(), generalTradeInfo.getAmount()));
            return;
        }
        NolUtil.issuerId = issuerId;
        setRecordText(context, consumeViewHolder.contentView, consumeViewHolder.moneyView,
                generalTradeInfo.getCurrency(), recordInfo);
    }

    /**
     * Binds one transaction-record row in the same way as showConsumeRecord, but takes the amount
     * from the record itself and never checks the issuer id.
     */
    public static void showTransactionRecord(Context context, TranscationRecordAdapter.ViewHolder holder,
                                             TransactionRecordItem recordItem) {
        if (context == null || holder == null || recordItem == null) {
            return;
        }

        String dateTime = getDateTimeText(context, recordItem.getTime());
        if (!TextUtils.isEmpty(dateTime)) {
            holder.timeText.setText(dateTime);
        }
        NolTrafficRecordInfo recordInfo = recordItem.getNolRecordInfo();
        if (recordInfo == null) {
            LogC.info(TAG, "showNolRecord itemInfo nolRecordInfo is null.");
            return;
        }
        if (recordInfo.getTransType() == 10) {
            holder.typeText.setText(context.getString(R.string.nfc_bus_card_trade_details_recharge));
            holder.moneyText.setText(buildAmountText("+", recordItem.getCurrencySymbol(), recordInfo.getTransAmount()));
            return;
        }
        // The record id of the item is what gets stored as the issuer id that setRecordText looks
        // up.
        issuerId = recordItem.getRecordId();
        setRecordText(context, holder.typeText, holder.moneyText, recordItem.getCurrencySymbol(), recordInfo);
    }

    /**
     * Left-pads the decimal form with zeros to ten characters, e.g. 12345 gives "0000012345"; a
     * longer value is returned unchanged because the pad count is then negative and the loop never
     * runs.
     */
    public static String toTenDigitString(Long val) {
        if (val == null) {
            return "";
        }
        String valStr = String.valueOf(val);
        if (valStr.length() == 10) {
            return valStr;
        } else {
            StringBuffer sb = new StringBuffer();
            int num = 10 - valStr.length();
            for (int i = 0; i < num; i++) {
                sb.append("0");
            }
            return sb.append(valStr).toString();
        }
    }

    /**
     * Returns the binary form of a decimal string padded to at least 20 digits, e.g. "5" gives
     * "101" and then "00000000000000000101".
     */
    public static String decimalToBitString(String decimal) {
        String bString = Integer.toBinaryString(TransportNumberUtil.parseInt(decimal, 0));
        // Strings of 20 or more bits, including the 32-bit form of a negative int, are returned
        // without padding.
        if (bString.length() >= 20) {
            return bString;
        }
        NumberFormat mFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        mFormat.setMaximumIntegerDigits(20);
        mFormat.setMinimumIntegerDigits(20);
        long value = 0;
        try {
            // The bit string is read as a decimal number only so that NumberFormat can zero-pad
            // it; a string shorter than 20 has at most 19 digits of 0 and 1, which fits in a long.
            value = Long.parseLong(bString);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "decimalStringToBit format exception");
        }
        // NumberFormat groups digits with commas in the English locale, so they are removed to
        // leave a plain bit string.
        return mFormat.format(value).replace(",", "");
    }

    /**
     * Packs groups of eight bit entries into bytes, most significant bit first, e.g.
     * 1,0,0,0,0,0,0,1 gives 0x81; bitArray must hold at least byteSize * 8 entries.
     */
    public static byte[] bitsToBytes(byte[] bitArray, int byteSize) {
        byte[] bArr = new byte[byteSize];
        for (int byteIndex = 0; byteIndex < byteSize; byteIndex++) {
            int bitIndex = byteIndex * 8;
            bArr[byteIndex] = (byte) ((((((bitArray[bitIndex + 0] << 7) | (bitArray[bitIndex + 1] << 6))
                    | (bitArray[bitIndex + 2] << 5)) | (bitArray[bitIndex + 3] << 4)) | (bitArray[bitIndex + 4] << 3)
                    | (bitArray[bitIndex + 5] << 2)) | (bitArray[bitIndex + 6] << 1) | (bitArray[bitIndex + 7]));
        }
        return bArr;
    }

    /**
     * Inverse of bitsToBytes: each byte expands to eight 0/1 entries, most significant first, and
     * the & 1 discards the sign extension of the shift, e.g. 0xA0 gives 1,0,1,0,0,0,0,0.
     */
    public static byte[] bytesToBits(byte[] bArr) {
        byte[] bits = new byte[(bArr.length * 8)];
        for (int  i = 0; i < bArr.length; i++) {
            byte byteData = bArr[i];
            int bitIndex = i * 8;
            bits[bitIndex + 0] = (byte) ((byteData >> 7) & 1);
            bits[bitIndex + 1] = (byte) ((byteData >> 6) & 1);
            bits[bitIndex + 2] = (byte) ((byteData >> 5) & 1);
            bits[bitIndex + 3] = (byte) ((byteData >> 4) & 1);
            bits[bitIndex + 4] = (byte) ((byteData >> 3) & 1);
            bits[bitIndex + 5] = (byte) ((byteData >> 2) & 1);
            bits[bitIndex + 6] = (byte) ((byteData >> 1) & 1);
            bits[bitIndex + 7] = (byte) (byteData & 1);
        }
        return bits;
    }

    /**
     * Two uppercase hex digits per byte, zero-padded below 16, e.g. {0x0A, 0xFF} gives "0AFF";
     * unlike bytesToHex, a null array yields null rather than an empty string.
     */
    public static String bytesToHexUpper(byte[] bArr) {
        if (bArr == null) {
            return null;

        }
        int length = bArr.length;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if ((bArr[i] & 255) < 16) {
                stringBuffer.append("0" + Integer.toHexString(bArr[i] & 255));
            } else {
                stringBuffer.append(Integer.toHexString(bArr[i] & 255));
            }
        }
        return stringBuffer.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * Same output as bytesToHexUpper for non-null input, but a null array yields an empty string.
     */
    public static String bytesToHex(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        int length = bArr.length;
        for (int i = 0; i < length; i++) {
            if ((bArr[i] & 255) < 16) {
                stringBuffer.append('0');
            }
            stringBuffer.append(Integer.toHexString(bArr[i] & 255));
        }
        return stringBuffer.toString().toUpperCase(Locale.getDefault());
    }

    public static boolean isHexChar(char hexChar) {
        if ((hexChar <= '9' && hexChar >= '0')
                || (hexChar >= 'A' && hexChar <= 'F')
                || (hexChar >= 'a' && hexChar <= 'f')) {
            return true;
        }

        return false;
    }

    /**
     * Big-endian value of the whole array; with more than four bytes the earliest bytes are
     * shifted out of the int.
     */
    public static int bytesToInt(byte[] bArr) {
        return bytesToIntBigEndian(bArr, 0, bArr.length);
    }

    /**
     * Builds an int from i2 bytes starting at i, first byte most significant, e.g. {0x01, 0x02}
     * gives 258.
     */
    public static int bytesToIntBigEndian(byte[] bArr, int i, int i2) {
        int i3 = 0;
        for (int i4 = i; i4 < i + i2; i4++) {
            i3 = (i3 << 8) | (bArr[i4] & 255);
        }
        return i3;
    }

    /**
     * Reads the same span from its last byte to its first, so the first byte is least significant,
     * e.g. {0x01, 0x02} gives 513.
     */
    public static int bytesToIntLittleEndian(byte[] bArr, int i, int i2) {
        int i3 = 0;
        for (int i4 = (i + i2) - 1; i4 >= i; i4--) {
            i3 = (i3 << 8) | (bArr[i4] & 255);
        }
        return i3;
    }

    /**
     * Adds days to a dd/MM/yyyy string through Calendar, so month and year roll over as needed;
     * empty input, a null count or an unparsable date returns null.
     */
    public static final String addDaysToDate(String inject, Integer addDays) {
        DateFormat simpleDateFormat;
        Date date;
        if (TextUtils.isEmpty(inject) || addDays == null) {
            return null;
        }

        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            date = simpleDateFormat.parse(inject);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, addDays.intValue());
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            LogC.error(TAG,"daysToDate error.");
            return null;
        }
    }
    /**
     * Splits the bit array into size consecutive fields of length bits starting at dataOffset;
     * field i begins at dataOffset + length * i, and each value is cut to a byte.
     */
    public static byte[] readBitFields(byte[] data, int dataOffset, int size, int length) {
        byte[] returnValues = new byte[size];
        for (int i = 0; i < size; i++) {
            returnValues[i] = (byte) bitsToValue(data, (length * i) + dataOffset, length);
        }
        return returnValues;
    }

    /**
     * Int form of bitsToLong: reads count 0/1 entries from offset, most significant first.
     */
    public static int bitsToValue(byte[] array, int offset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) + array[i + offset];
        }
        return value;
    }

    /**
     * True when the string has any character other than '0', e.g. "010" gives true and "000"
     * false; empty or null gives false.
     */
    public static boolean isNotAllZeros(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        StringBuilder zeroContentSb = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            zeroContentSb.append("0");
        }
        return !TextUtils.equals(content, zeroContentSb.toString());
    }
    /**
     * Opens the refund result screen with the issuer's id, aid, city code and product id; refund
     * type 3 and both flags false are fixed for every call.
     */
    public static void jumpRefundTicketActivity(Context cxt,IssuerInfoItem issuerInfo) {
        if (null == issuerInfo) {
            LogC.info(TAG, "jumpRefundTicketActivity failed. issuerInfo is null.");
            return;
        }

        Intent intent = new Intent(cxt, ApplyRefundResultActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle bundle = new Bundle();
        bundle.putString("issuer_id", issuerInfo.getIssuerId());
        bundle.putString("aid", issuerInfo.getAid());
        bundle.putString("city_code", issuerInfo.getCityCode());
        bundle.putString("product_id", issuerInfo.getProductId());
        bundle.putInt("apply_refund_type", 3);
        bundle.putBoolean("is_beijing_appmode", false);
        bundle.putBoolean("is_recharge_fail", false);
        safeIntent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(cxt, safeIntent);
    }

    /**
     * Fills the record and amount views for a non-recharge record and relies on the static
     * issuerId having been set for the issuer lookup.
     */
    public static void setRecordText(Context context, TextView tvRecord, TextView tvAmount, String currencySymbol,
                                     NolTrafficRecordInfo recordInfo) {
        String stationNameSystem = "";
        String stationNameEn = "";
        String amount;
        // Event code -1 is shown as an e-purse deduction with a negative price amount, and no
        // station lookup is made.
        if (-1 == recordInfo.getEventCode()) {
            tvRecord.setText("EPR(e-purse Deduction)");
            amount = recordInfo.getPriceAmount();
            tvAmount.setText(buildAmountText("-", currencySymbol, amount));
            return;
        }

        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        MetroStationInfo stationInfo = getStationName(context, issuerInfoItem, recordInfo);
        // A missing station or empty name leaves an empty string, so the format below still gets
        // both arguments.
        if (stationInfo != null) {
            if (!TextUtils.isEmpty(stationInfo.getName())) {
                stationNameSystem = stationInfo.getName();
            }
            if (!TextUtils.isEmpty(stationInfo.getBeName())) {
                stationNameEn = stationInfo.getBeName();
            }
        }

        // Event 1 uses the check-in text, 6 the interchange text, and any other code the check-out
        // text.
        if (1 == recordInfo.getEventCode()) {
            // CheckIn
            tvRecord.setText(String.format(Locale.ROOT,
                    context.getString(R.string.transportation_record_check_in_global), stationNameSystem, stationNameEn));
        } else if (6 == recordInfo.getEventCode()) {
            // interchange
            tvRecord.setText(String.format(Locale.ROOT,
                    context.getString(R.string.transportation_record_inter_change_global), stationNameSystem, stationNameEn));

        } else {
            // check out
            tvRecord.setText(String.format(Locale.ROOT,
                    context.getString(R.string.transportation_record_check_out_global), stationNameSystem, stationNameEn));
        }

        String purseVa = recordInfo.getPurseVariationOnTravel();

        // An empty purse variation is shown as a "+" zero amount.
        if (TextUtils.isEmpty(purseVa)) {
            purseVa = "0.00";
        }
        amount = "+";
        // The sign comes from the text: any minus makes the amount "-", and every minus is then
        // removed so the sign is not printed twice, e.g. "-3.50" gives "-" with "3.50".
        if (purseVa.contains("-")) {
            amount = "-";
        }
        purseVa = purseVa.replace("-", "");
        tvAmount.setText(buildAmountText(amount, currencySymbol, purseVa));
    }
    /**
     * Returns null when the issuer or record is missing, the station id is -1, or the database has
     * no row for the issuer's station group and the record's station id.
     */
    public static MetroStationInfo getStationName(Context context, IssuerInfoItem issuerInfoItem,
                                                  NolTrafficRecordInfo recordInfo) {
        if (issuerInfoItem == null || recordInfo == null || -1 == recordInfo.getStationId()) {
            return null;
        }
        List<MetroStationInfo> listDataFromDb = WalletCardInfoDBManager.getInstance(context)
                .getMetroStationInfoList(String.valueOf(issuerInfoItem.getStationGroupId()),
                        String.valueOf(recordInfo.getStationId()));

        if (ListUtils.isEmpty(listDataFromDb)) {
            LogC.info(TAG, "getStationNameWithSystemLanguage listDataFromDb is null.");
            return null;
        }

        // Tries the system locale tag, then "en-US", then "en", and finally takes the first row,
        // so once rows exist the last step returns the first one even when no language matches.
        String systemLanguage = LanguageUtil.getLocaleTag(true);
        MetroStationInfo matchStation = findStationByLanguage(systemLanguage, listDataFromDb);
        if (matchStation != null) {
            return matchStation;
        }
        final String defaultEnglish = "en-US";
        matchStation = findStationByLanguage(defaultEnglish, listDataFromDb);
        if (matchStation != null) {
            return matchStation;
        }
        final String defaultEnglish1 = "en";
        matchStation = findStationByLanguage(defaultEnglish1, listDataFromDb);
        if (matchStation != null) {
            return matchStation;
        }
        final String empty = "";
        matchStation = findStationByLanguage(empty, listDataFromDb);
        return matchStation;
    }

    /**
     * Returns the first non-null row whose language equals the given tag exactly; an empty tag
     * returns the first row without checking it, and no match gives null.
     */
    public static MetroStationInfo findStationByLanguage(String language, List<MetroStationInfo> listDataFromDb) {
        LogC.debug(TAG, "language:" + language);
        if (ListUtils.isEmpty(listDataFromDb)) {
            return null;
        }

        if (TextUtils.isEmpty(language)) {
            return listDataFromDb.get(0);
        }

        for (MetroStationInfo stationInfo : listDataFromDb) {
            if (stationInfo == null) {
                continue;
            }
            if (TextUtils.equals(language, stationInfo.getLanguage())) {
                return stationInfo;
            }
        }

        return null;
    }

    /**
     * Joins the symbol, then the sign, then the amount formatted to two decimals; an empty amount
     * gives an empty string rather than a bare symbol and sign.
     */
    public static String buildAmountText(String flag, String currencySymbol, String amount) {
        String amountText = "";
        if (!StringUtil.isEmpty(amount, true)) {
            amountText = currencySymbol + flag + MoneyUtil.formatTwoDecimals(TransportNumberUtil.parseAmount(amount));
        }
        return amountText;
    }

    /**
     * Maps one hex digit of either case to 0 to 15, e.g. 'B' gives 11 and 'f' gives 15; any other
     * character logs and gives -1.
     */
    public static int hexCharToInt(char hexChar) {
        int result;
        if (hexChar <= '9' && hexChar >= '0') {
            result = hexChar - '0';
        } else if (hexChar >= 'A' && hexChar <= 'F') {
            result = (hexChar - 'A') + 10;
        } else if (hexChar >= 'a' && hexChar <= 'f') {
            result = (hexChar - 'a') + 10;
        } else {
            LogC.info(TAG, "getCharForInt param is error.");
            return -1;
        }
        return result;
    }

    /**
     * Turns each pair of characters into one byte, e.g. "1F" gives 31, and expects an even length;
     * any non-hex character makes the whole result an empty array.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] returnVal;
        int length = hex.length();
        returnVal = new byte[(length >> 1)];
        for (int i = 0; i < length; i += 2) {
            char firstHexChar = hex.charAt(i);
            char secondHexChar = hex.charAt(i + 1);
            if (!isHexChar(firstHexChar)) {
                return new byte[0];
            }

            int firstHexCharVal = hexCharToInt(firstHexChar);
            if (!isHexChar(secondHexChar)) {
                return new byte[0];
            }

            returnVal[(i >> 1)] = (byte) ((firstHexCharVal << 4) + hexCharToInt(secondHexChar));
        }
        return returnVal;
    }

    /**
     * Picks the amount field by record kind: the transaction amount for type 10, the price for
     * event -1, and otherwise the signed purse variation.
     */
    public static String getRawAmount(NolTrafficRecordInfo recordInfo) {
        if (10 == recordInfo.getTransType()) {
            // 加值
            return recordInfo.getTransAmount();
        }

        if (-1 == recordInfo.getEventCode()) {
            return recordInfo.getPriceAmount();
        } else {
            return recordInfo.getPurseVariationOnTravel();
        }
    }

    /**
     * Same choice as getRawAmount, but minus signs are removed from the purse variation so only
     * the size is shown.
     */
    public static String getDisplayAmount(NolTrafficRecordInfo recordInfo) {
        if (10 == recordInfo.getTransType()) {
            // 加值
            return recordInfo.getTransAmount();
        }

        if (-1 == recordInfo.getEventCode()) {
            return recordInfo.getPriceAmount();
        } else {
            return recordInfo.getPurseVariationOnTravel().replace("-", "");
        }
    }

    /**
     * The issuer id "AE1101010" maps to 1 and every other value, null included, maps to 2.
     */
    public static int getCardType(String issuerId) {
        if ("AE1101010".equals(issuerId)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Expects exactly 14 characters in yyyyMMddHHmmss; the date part is shown in the locale's
     * slash format and characters 8 to 13 become HH:mm:ss, e.g. a tail of "093005" gives
     * "09:30:05".
     */
    public static String getDateTimeText(Context context, String dateStr) {
        if (context == null || TextUtils.isEmpty(dateStr)) {
            return "";
        }

        Date date = TimeUtil.parseDate(dateStr, "yyyyMMddHHmmss");
        // The length check follows parsing, so a string that parses but is not 14 characters long
        // still gives an empty string.
        if (date == null || dateStr.length() != 14) {
            return "";
        }
        String dateTxt = TimeUtil.formatSlashDateForLocale(TimeUtil.formatDate(date, "yyyy/MM/dd"), context);
        String timeTxt = TimeUtil.convertDateFormatQuick(dateStr.substring(8), "HHmmss", "HH:mm:ss");
        return dateTxt + " " + timeTxt;
    }

    /**
     * Reads the zone value as a bit string of at least 20 digits and lists a zone for each '1',
     * numbered by its 1-based position from the left, e.g. 524288 is "1" followed by 19 zeros and
     * gives zone 1.
     */
    public static String getZoneDescription(Context context, String zones) {
        zones = decimalToBitString(zones);
        List<String> zonesList = new ArrayList<>();
        for (int i = 0; i < zones.length();) {
            // The index is incremented inside substring, so each character is read once and the
            // incremented index is the 1-based zone number.
            if (TextUtils.equals("1", zones.substring(i, ++i))) {
                zonesList.add(CommonUtil.formatIntegerString(String.valueOf(i)));
            }
        }

        StringBuilder sb = new StringBuilder();
        // Exactly seven set bits give the all-zones label; otherwise zones are joined with the
        // locale's list separator, and no set bits give an empty string.
        if (zonesList.size() == ALL_ZONE_COUNT){
            sb.append(String.format(Locale.ROOT, context.getString(R.string.transportation_ticket_all_zone)));
            return sb.toString();
        }
        for (int i = 0; i < zonesList.size(); i++) {
            sb.append(String.format(Locale.ROOT, context.getString(R.string.transportation_ticket_item_zone), zonesList.get(i)));
            if (i != zonesList.size() - 1) {
                sb.append(LanguageUtil.getListSeparator());
            }
        }

        return sb.toString();
    }

    /**
     * Same output as getZoneDescription for a comma-separated list of zone numbers; exactly seven
     * entries, duplicates included, give the all-zones label, and a null context or empty code
     * gives an empty string.
     */
    public static String getZoneNames(Context context, String zoneCode) {
        if (context == null || TextUtils.isEmpty(zoneCode)) {
            return "";
        }
        String[] zones = zoneCode.split(",");
        StringBuilder sb = new StringBuilder();
        if (zones.length == ALL_ZONE_COUNT){
            return context.getString(R.string.transportation_ticket_all_zone);
        }
        for (int i = 0; i < zones.length; i++) {
            sb.append(String.format(Locale.ROOT, context.getString(R.string.transportation_ticket_item_zone),
                    CommonUtil.formatIntegerString(zones[i])));
            if (i != zones.length - 1) {
                sb.append(LanguageUtil.getListSeparator());
            }
        }
        return sb.toString();
    }

    /**
     * Adds minutes to an HH:mm:ss time; only the time is formatted, so crossing midnight wraps,
     * e.g. "23:50:00" plus 15 gives "00:05:00"; bad input gives null.
     */
    public static final String addMinutesToTime(String time, Integer addMinutes) {
        DateFormat simpleDateFormat;
        Date date;
        if (TextUtils.isEmpty(time) || addMinutes == null) {
            return null;
        }

        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            date = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, addMinutes);
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            LogC.error(TAG,"daysToDate error.");
            return null;
        }
    }

    /**
     * Entry point for consume-list rows, passing straight through to showConsumeRecord.
     */
    public static void bindTradeView(Context context, ConsumeAdapter.ConsumeViewHolder consumeViewHolder,
                                     GeneralTradeInfo generalTradeInfo, String issuerId) {
        showConsumeRecord(context, consumeViewHolder, generalTradeInfo, issuerId);
    }

    /**
     * Entry point for transaction-record rows, passing straight through to showTransactionRecord.
     */
    public static void bindRecordView(Context context, TranscationRecordAdapter.ViewHolder holder,
                                      TransactionRecordItem recordItem) {
        showTransactionRecord(context, holder, recordItem);
    }
}
