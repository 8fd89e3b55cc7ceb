/*
 * Converts NOL card data between formats. It cuts hex strings into fixed-width chunks, moves dates
 * between the dd/MM/yyyy, yyyy/MM/dd and yyyy-MM-dd forms, counts days for expiry and renewal
 * checks, and decodes hex card records into bean models. Most decoders turn the hex string into a
 * bit array through NolUtil and read a leading bitmap. They then walk a running bit offset through
 * the record, reading each field only when its bitmap bit is set, highest bit first. Large
 * decoders hand that offset to helpers that return it advanced, and the caller feeds the result to
 * the next helper, so the call order fixes every field's position.
 */
package com.huawei.wallet.transportationcard.function.nol.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.model.BeanApplicationContext;
import com.huawei.wallet.transportationcard.function.nol.model.BeanCardHeader;
import com.huawei.wallet.transportationcard.function.nol.model.BeanContract;
import com.huawei.wallet.transportationcard.function.nol.model.BeanContractList;
import com.huawei.wallet.transportationcard.function.nol.model.BeanCounter;
import com.huawei.wallet.transportationcard.function.nol.model.BeanEnvironment;
import com.huawei.wallet.transportationcard.function.nol.model.BeanEventLog;
import com.huawei.wallet.transportationcard.function.nol.model.BeanFat;
import com.huawei.wallet.transportationcard.function.nol.model.BeanHolder;
import com.huawei.wallet.transportationcard.function.nol.model.BeanLoyaltyList;
import com.huawei.wallet.transportationcard.function.nol.model.BeanTPurseAutoReloadData;
import com.huawei.wallet.transportationcard.function.nol.model.BeanTPurseContext;
import com.huawei.wallet.utils.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds only static methods and a log-tag constant, so nothing is kept between calls and the
 * methods can be called in any order.
 */
public class NolTransferDataUtil {
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "NolTransferDataUtil";

    /**
     * Splits a hex string after character 80 into the first 80 characters and the whole remainder,
     * so a 100-character string gives parts of 80 and 20. Null, empty, or 80 characters or fewer
     * gives two nulls, so callers must check both slots.
     */
    public static String[] splitBy80(String aid) {
        String[] result = new String[2];
        if (!TextUtils.isEmpty(aid)) {
            if (aid.length() <= 80) {
                return result;
            }
            result[0] = aid.substring(0, 80);
            result[1] = aid.substring(80);
        }
        return result;
    }

    /**
     * Cuts the first 480 characters into fifteen 32-character chunks, where chunk i covers
     * characters 32i up to 32i+32. Characters past 480 are dropped. Null, empty, or anything
     * shorter than 480 gives fifteen nulls rather than a partial split.
     */
    public static String[] split15x32(String element) {
        String[] result = new String[15];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() < 480) {
                return result;
            }
            result[0] = element.substring(0, 32);
            result[1] = element.substring(32, 64);
            result[2] = element.substring(64, 96);
            result[3] = element.substring(96, 128);
            result[4] = element.substring(128, 160);
            result[5] = element.substring(160, 192);
            result[6] = element.substring(192, 224);
            result[7] = element.substring(224, 256);
            result[8] = element.substring(256, 288);
            result[9] = element.substring(288, 320);
            result[10] = element.substring(320, 352);
            result[11] = element.substring(352, 384);
            result[12] = element.substring(384, 416);
            result[13] = element.substring(416, 448);
            result[14] = element.substring(448, 480);
        }
        return result;
    }

    /**
     * Uses the same rule as splitBy80 but splits at 96. Exactly 96 characters is not split and
     * gives two nulls, while 97 characters gives a 96-character head and a one-character tail.
     */
    public static String[] splitPair96(String element) {
        String[] result = new String[2];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() <= 96) {
                return result;
            }
            result[0] = element.substring(0, 96);
            result[1] = element.substring(96);
        }
        return result;
    }

    /**
     * Takes fourteen 96-character chunks from the first 1344 = 14 × 96 characters, so chunk 13
     * covers characters 1248 to 1343. Shorter, null or empty input gives fourteen nulls, and
     * anything after character 1344 is ignored.
     */
    public static String[] split14x96(String element) {
        String[] result = new String[14];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() < 1344) {
                return result;
            }
            result[0] = element.substring(0, 96);
            result[1] = element.substring(96, 192);
            result[2] = element.substring(192, 288);
            result[3] = element.substring(288, 384);
            result[4] = element.substring(384, 480);
            result[5] = element.substring(480, 576);
            result[6] = element.substring(576, 672);
            result[7] = element.substring(672, 768);
            result[8] = element.substring(768, 864);
            result[9] = element.substring(864, 960);
            result[10] = element.substring(960, 1056);
            result[11] = element.substring(1056, 1152);
            result[12] = element.substring(1152, 1248);
            result[13] = element.substring(1248, 1344);
        }
        return result;
    }

    /**
     * Takes eleven 96-character chunks from the first 1056 = 11 × 96 characters. Null, empty or
     * short input gives all nulls, and characters beyond 1056 are not used.
     */
    public static String[] split11x96(String element) {
        String[] result = new String[11];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() < 1056) {
                return result;
            }
            result[0] = element.substring(0, 96);
            result[1] = element.substring(96, 192);
            result[2] = element.substring(192, 288);
            result[3] = element.substring(288, 384);
            result[4] = element.substring(384, 480);
            result[5] = element.substring(480, 576);
            result[6] = element.substring(576, 672);
            result[7] = element.substring(672, 768);
            result[8] = element.substring(768, 864);
            result[9] = element.substring(864, 960);
            result[10] = element.substring(960, 1056);
        }
        return result;
    }

    /**
     * Takes three 64-character chunks from the first 192 characters; shorter, null or empty input
     * gives three nulls.
     */
    public static String[] split3x64(String element) {
        String[] result = new String[3];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() < 192) {
                return result;
            }
            result[0] = element.substring(0, 64);
            result[1] = element.substring(64, 128);
            result[2] = element.substring(128, 192);
        }
        return result;
    }

    /**
     * Splits at 96 characters with the same length rule and output as splitPair96.
     */
    public static String[] splitPairAt96(String element) {
        String[] result = new String[2];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() <= 96) {
                return result;
            }
            result[0] = element.substring(0, 96);
            result[1] = element.substring(96);
        }
        return result;
    }

    /**
     * Takes fifteen 112-character chunks from the first 1680 = 15 × 112 characters, where chunk i
     * starts at 112i (chunk 14 starts at 1568). Short, null or empty input gives fifteen nulls.
     */
    public static String[] split15x112(String element) {
        String[] result = new String[15];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() < 1680) {
                return result;
            }
            result[0] = element.substring(0, 112);
            result[1] = element.substring(112, 224);
            result[2] = element.substring(224, 336);
            result[3] = element.substring(336, 448);
            result[4] = element.substring(448, 560);
            result[5] = element.substring(560, 672);
            result[6] = element.substring(672, 784);
            result[7] = element.substring(784, 896);
            result[8] = element.substring(896, 1008);
            result[9] = element.substring(1008, 1120);
            result[10] = element.substring(1120, 1232);
            result[11] = element.substring(1232, 1344);
            result[12] = element.substring(1344, 1456);
            result[13] = element.substring(1456, 1568);
            result[14] = element.substring(1568, 1680);
        }
        return result;
    }

    /**
     * Splits after 32 characters and keeps the whole remainder in the second slot. Input of 32
     * characters or fewer, null or empty gives two nulls.
     */
    public static String[] splitPair32(String element) {
        String[] result = new String[2];
        if (!TextUtils.isEmpty(element)) {
            if (element.length() <= 32) {
                return result;
            }
            result[0] = element.substring(0, 32);
            result[1] = element.substring(32);
        }
        return result;
    }

    /**
     * Shifts a dd/MM/yyyy date by add days, back when add is negative, and returns it in the same
     * format. Setting DAY_OF_MONTH past the end of the month relies on the default lenient
     * Calendar to roll over, so "30/01/2024" plus 3 gives "02/02/2024". Unparseable input comes
     * back unchanged, which looks the same as a zero shift.
     */
    public static String addDaysToDate(String strDate, int add) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(strDate);
        } catch (ParseException e) {
            LogC.e(TAG, "getDayAfter DateFormat has ParseException ");
        }
        if (date == null) {
            return strDate;
        }
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + add);
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
        LogC.e(TAG, day);
        return day;
    }

    /**
     * Returns the day of month of a dd/MM/yyyy date plus one, without rolling into the next month:
     * "15/03/2024" gives 16 and "31/01/2024" gives 32. If parsing fails, the calendar still holds
     * the current time, so the result is today's day of month plus one.
     */
    public static int getTicketDayOfMonth(String strDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(strDate));
            return calendar.get(Calendar.DAY_OF_MONTH) + 1;
        } catch (ParseException e) {
            LogC.e(TAG, "getDayOfMouthOfNolTicket DateFormat has ParseException ");
            return calendar.get(Calendar.DAY_OF_MONTH) + 1;
        }
    }

    /**
     * Returns the year of a dd/MM/yyyy date, for example 2024 for "15/03/2024". On a parse failure
     * it returns the current year from Calendar.getInstance.
     */
    public static int getTicketYear(String strDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(strDate));
            return calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            LogC.e(TAG, "getYearOfNolTicket DateFormat has ParseException ");
            return calendar.get(Calendar.YEAR);
        }
    }

    /**
     * Calendar.MONTH is zero-based, so one is added to give 1 to 12: "15/03/2024" reads MONTH 2
     * and returns 3. A parse failure returns the current month in the same 1-to-12 form.
     */
    public static int getTicketMonth(String strDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(strDate));
            return calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            LogC.e(TAG, "getMouthOfNolTicket DateFormat has ParseException ");
            return calendar.get(Calendar.MONTH) + 1;
        }
    }

    /**
     * Builds a yyyy-MM-dd string. Month goes straight into Calendar.MONTH, so it is zero-based:
     * formatDate(2024, 2, 5) gives "2024-03-05". An out-of-range day rolls over through the
     * lenient calendar, so formatDate(2024, 0, 32) gives "2024-02-01". The time of day comes from
     * the current clock but is not formatted.
     */
    public static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Returns the last second of the day before a dd/MM/yyyy date, as "yyyy-MM-dd HH:mm:ss". On a
     * parse failure the input comes back unchanged, still in dd/MM/yyyy form, so the output format
     * differs in that case.
     */
    public static String getPreviousDayEndTime(String strDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(strDate);
        } catch (ParseException e) {
            LogC.e(TAG, "getDayAfter DateFormat has ParseException ");
        }
        if (date == null) {
            return strDate;
        }
        calendar.setTime(date);
        // Going back from the 1st sets DAY_OF_MONTH to 0, which the lenient calendar resolves to
        // the last day of the previous month: "01/03/2024" gives "2024-02-29 23:59:59".
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
        LogC.e(TAG, day);
        return day;
    }

    /**
     * Rewrites a yyyy-MM-dd date as dd/MM/yyyy through TransportDateUtil.convertDateFormat, so
     * "2024-03-15" becomes "15/03/2024". The context is only checked for null; a null context or
     * an empty date gives "".
     */
    public static String convertToTicketDate(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return "";
        }
        return TransportDateUtil.convertDateFormat(data, "yyyy-MM-dd", "dd/MM/yyyy");
    }

    /**
     * Turns a dd/MM/yyyy ticket date into yyyy/MM/dd, then into the locale's display form through
     * TimeUtil.formatLocalDate, which needs the context. A null context or an empty date gives "".
     */
    public static String formatDisplayDate(Context context, String dateTime) {
        if (context == null || TextUtils.isEmpty(dateTime)) {
            return "";
        }
        return TimeUtil.formatLocalDate(TransportDateUtil.convertDateFormat(dateTime, "dd/MM/yyyy", "yyyy/MM/dd"), context);
    }

    /**
     * Days the card stays valid, counting both the current day and the expire day: an expire date
     * (dd/MM/yyyy) equal to the current date (yyyy/MM/dd) gives 1, a past one 0 or less. An
     * unknown expire date counts as not expiring.
     */
    public static int compareCardExpireDate(String expireDate, String currentDate) {
        // Returning Integer.MAX_VALUE instead of a day count makes any "fewer than N days left"
        // comparison false for such a card.
        if (TextUtils.isEmpty(expireDate)) {
            return Integer.MAX_VALUE;
        }
        return getDaysBetween(expireDate, currentDate);
    }

    /**
     * startDay is a dd/MM/yyyy date, converted to yyyy/MM/dd and used as the later end; endDay
     * must already be yyyy/MM/dd and is subtracted. Both ends count: startDay "10/03/2024" and
     * endDay "2024/03/08" give 2 + 1 = 3, equal dates give 1, and a startDay one day earlier gives
     * 0. An empty argument or a parse failure gives 0.
     */
    public static int getDaysBetween(String startDay, String endDay) {
        int diffDay = 0;
        try {
            if (!TextUtils.isEmpty(startDay) && !TextUtils.isEmpty(endDay)) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                Date start = dateFormat.parse(endDay);
                Date end = dateFormat.parse(TransportDateUtil.convertDateFormat(startDay, "dd/MM/yyyy", "yyyy/MM/dd"));
                if (start == null || end == null) {
                    return 0;
                }
                // 86400000 is the number of milliseconds in a day; the division truncates toward
                // zero before one is added for the inclusive count.
                diffDay = (int) (((end.getTime() - start.getTime()) / 86400000) + 1);
            }
        } catch (ParseException e) {
            LogC.e(TAG, "");
        }
        return diffDay;
    }

    /**
     * Allows renewal only when auto-renew is off (status 1 blocks it) and the ticket's validity
     * span, counted inclusively from service time to validity end, is no longer than the renew-day
     * limit. EnumNolTicketName gives that limit for this card AID and product name. Null ticket
     * info or any date that fails to parse gives false.
     */
    public static boolean canRenewProduct(String CardAid, NolTrafficTicketInfo ticketInfo) {
        if (ticketInfo == null) {
            return false;
        }
        if (ticketInfo.getAutoRenewStatus() == 1) {
            return false;
        }
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date buyTime = null;
        Date expiry = null;
        try {
            // Service time is stored as yyyy/MM/dd and is converted first so that both dates parse
            // with the one dd/MM/yyyy format; the validity end date is already in that form.
            buyTime = sdf.parse(TransportDateUtil.convertDateFormat(ticketInfo.getServiceTime(), "yyyy/MM/dd", "dd/MM/yyyy"));
            expiry = sdf.parse(ticketInfo.getValidityEndDate());
        } catch (ParseException e) {
            LogC.info(TAG, "occur ParseException");
        }
        if (buyTime == null || expiry == null) {
            return false;
        }
        // Counts whole days from purchase to expiry and makes them inclusive with +1. Bought
        // 01/03/2024 and expiring 07/03/2024 gives 6 + 1 = 7, which passes a limit of 7 and fails
        // a limit of 6.
        int days = (int) ((expiry.getTime() - buyTime.getTime()) / 86400000);
        if (days + 1 > EnumNolTicketName.getTicketRenewDays(CardAid, ticketInfo.getProductName())) {
            return false;
        }
        LogC.info(TAG, "isProductCanRenew true");
        return true;
    }

    /**
     * Offsets are stored with a bias of 32768: the hex bytes are read as a big-endian integer and
     * 32768 is subtracted. So "8000" gives 0, "8064" gives 100 and "7FFF" gives -1.
     */
    public static int parseOffsetValue(String offset) {
        byte[] bytesOffset = NolUtil.hexStringToBytes(offset);
        int offsetValue = NolUtil.bytesToIntBigEndian(bytesOffset, 0, bytesOffset.length);
        return offsetValue - 32768;
    }

    /**
     * Decodes the card header from hex into a bit array and reads fixed fields first: 10 bits at
     * 0, 20 bits at 10, and a 3-bit directory count at 30, so at most 7 directories follow.
     * Directories start at bit 33, and the trailer and option flags follow them, so their
     * positions move with the count. With 2 directories the trailer starts at bit 33 + 56 = 89.
     */
    public static BeanCardHeader parseCardHeader(String str) {
        byte[] cardHeaderByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(str));
        BeanCardHeader cardHeader = new BeanCardHeader();
        cardHeader.setValueAt0(NolUtil.bitsToValue(cardHeaderByte, 0, 10));
        cardHeader.setValueAt10(NolUtil.bitsToValue(cardHeaderByte, 10, 20));
        int directoryCount = NolUtil.bitsToValue(cardHeaderByte, 30, 3);
        cardHeader.setDirectoryCount(directoryCount);
        int offset = 33;
        BeanCardHeader.BeanDirectory[] directorys = new BeanCardHeader.BeanDirectory[directoryCount];
        // Each directory is a 20-bit value followed by two 4-bit values, so the offset grows by 28
        // per entry.
        for (int i = 0; i < directoryCount; i++) {
            directorys[i] = new BeanCardHeader.BeanDirectory();
            directorys[i].set20BitValue(NolUtil.bitsToValue(cardHeaderByte, offset, 20));
            directorys[i].setFirst4BitValue(NolUtil.bitsToValue(cardHeaderByte, offset + 20, 4));
            directorys[i].setSecond4BitValue(NolUtil.bitsToValue(cardHeaderByte, offset + 24, 4));
            offset += 28;
        }
        cardHeader.setDirectories(directorys);
        // The trailer is 32 + 8 + 14 + 20 + 20 = 94 bits long. Its first field uses bitsToLong
        // because 32 bits can exceed the int range.
        cardHeader.setTrailerLongValue(NolUtil.bitsToLong(cardHeaderByte, offset, 32));
        offset += 32;
        cardHeader.setTrailer8BitValue(NolUtil.bitsToValue(cardHeaderByte, offset, 8));
        offset += 8;
        cardHeader.setTrailer14BitValue(NolUtil.bitsToValue(cardHeaderByte, offset, 14));
        offset += 14;
        cardHeader.setFirstTrailer20BitValue(NolUtil.bitsToValue(cardHeaderByte, offset, 20));
        offset += 20;
        cardHeader.setSecondTrailer20BitValue(NolUtil.bitsToValue(cardHeaderByte, offset, 20));
        offset += 20;
        // the presence flag is stored and read from the same bit
        cardHeader.setCountryCodeOptnPresent(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
        int countryCodeOptnPresent = NolUtil.bitsToValue(cardHeaderByte, offset, 1);
        offset++;
        // Each option has a 1-bit presence flag, and its value bit is consumed only when the flag
        // is 1. A missing option therefore moves every later field back by one bit.
        if (countryCodeOptnPresent == 1) {
            cardHeader.setCountryCode(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
            offset++;
        }
        int cardApplicationPresent = NolUtil.bitsToValue(cardHeaderByte, offset, 1);
        cardHeader.setCardApplicationPresent(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
        offset++;
        if (cardApplicationPresent == 1) {
            cardHeader.setCardApplication(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
            offset++;
        }
        // The remaining three flag/value pairs continue from the current offset.
        parseCardHeaderOptions(cardHeader, cardHeaderByte, offset);
        return cardHeader;
    }

    /**
     * Reads three more presence-flag/value pairs in order from offset; each value is one bit and
     * is read only when its flag is 1. The advanced offset is not returned, so this must be the
     * last step of the header decode.
     */
    public static void parseCardHeaderOptions(BeanCardHeader cardHeader, byte[] cardHeaderByte, int offset) {
        int thirdOptionPresent = NolUtil.bitsToValue(cardHeaderByte, offset, 1);
        cardHeader.setThirdOptionPresent(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
        offset++;
        if (thirdOptionPresent == 1) {
            cardHeader.setThirdOption(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
            offset++;
        }
        int fourthOptionPresent = NolUtil.bitsToValue(cardHeaderByte, offset, 1);
        cardHeader.setFourthOptionPresent(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
        offset++;
        if (fourthOptionPresent == 1) {
            cardHeader.setFourthOption(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
            offset++;
        }
        int fifthOptionPresent = NolUtil.bitsToValue(cardHeaderByte, offset, 1);
        cardHeader.setFifthOptionPresent(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
        offset++;
        if (fifthOptionPresent == 1) {
            // Nothing follows the fifth option, so the offset is not advanced here.
            cardHeader.setFifthOption(NolUtil.bitsToValue(cardHeaderByte, offset, 1));
        }
    }

    /**
     * Decodes a fixed-layout context record into a map with the keys "applicationContext" and
     * "tpurseContext". The application fields are 2, 8, 18 and 18 bits wide, at bits 0, 2, 10 and
     * 28. The purse fields follow at bit 46 with widths 2, 1, 8 and 18, ending at bit 75. Null or
     * empty input gives an empty map, so callers must handle missing keys.
     */
    public static HashMap<String, Object> parseApplicationContext(String str) {
        HashMap<String, Object> data = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return data;
        }
        byte[] contextByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(str));
        int offset = 0;
        BeanApplicationContext applicationContext = new BeanApplicationContext();
        // The numbers in the setter names match each field's starting bit.
        applicationContext.setValueAt0(NolUtil.bitsToValue(contextByte, 0, 2));
        offset = 0 + 2;
        applicationContext.setValueAt2(NolUtil.bitsToValue(contextByte, offset, 8));
        offset += 8;
        applicationContext.setValueAt10(NolUtil.bitsToValue(contextByte, offset, 18));
        offset += 18;
        applicationContext.setValueAt28(NolUtil.bitsToValue(contextByte, offset, 18));
        offset += 18;
        data.put("applicationContext", applicationContext);
        BeanTPurseContext tPurseContext = new BeanTPurseContext();
        tPurseContext.setValueAt46(NolUtil.bitsToValue(contextByte, offset, 2));
        offset += 2;
        tPurseContext.setFlagAt48(NolUtil.bitsToValue(contextByte, offset, 1));
        offset++;
        tPurseContext.setValueAt49(NolUtil.bitsToValue(contextByte, offset, 8));
        offset += 8;
        tPurseContext.setValueAt57(NolUtil.bitsToValue(contextByte, offset, 18));
        data.put("tpurseContext", tPurseContext);
        return data;
    }

    /**
     * Decodes a contract whose first 20 bits are a definition bitmap. Bits 19 down to 0 each gate
     * one field, and present fields are packed from bit 20 in that descending order. Helpers take
     * the running offset and return it advanced, and the trailer is read last. For definition
     * 0xC0000 (bits 19 and 18), a 24-bit field sits at bit 20, a 16-bit field at 44, and the next
     * field starts at 60.
     */
    public static BeanContract parseContract(String str) {
        byte[] contractByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(str));
        int offset = 20;
        BeanContract contract = new BeanContract();
        int contractDefinition = NolUtil.bitsToValue(contractByte, 0, 20);
        contract.setContractDefinition(contractDefinition);
        int flag;
        // 524288 is 1 << 19, the top bit of the 20-bit bitmap; each later mask is one bit lower,
        // so the checks must stay in this order.
        if ((contractDefinition & 524288) != 0) {
            contract.setBit19Value(NolUtil.bitsToValue(contractByte, 20, 24));
            offset = 20 + 24;
        }
        if ((contractDefinition & 262144) != 0) {
            contract.setBit18Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        if ((contractDefinition & 131072) != 0) {
            contract.setBit17Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        if ((contractDefinition & 65536) != 0) {
            contract.setBit16Value(NolUtil.bitsToValue(contractByte, offset, 32));
            offset += 32;
        }
        if ((contractDefinition & 32768) != 0) {
            contract.setBit15Value(NolUtil.bitsToValue(contractByte, offset, 40));
            offset += 40;
        }
        // Bit 14 has its own 2-bit sub-bitmap whose flags 2 and 1 each gate an 8-bit value, read
        // in that order. With sub-bitmap 3 the group takes 2 + 8 + 8 = 18 bits.
        if ((contractDefinition & 16384) != 0) {
            flag = NolUtil.bitsToValue(contractByte, offset, 2);
            contract.setBit14Bitmap(flag);
            offset += 2;
            if ((flag & 2) != 0) {
                contract.setBit14Sub1Value(NolUtil.bitsToValue(contractByte, offset, 8));
                offset += 8;
            }
            if ((flag & 1) != 0) {
                contract.setBit14Sub0Value(NolUtil.bitsToValue(contractByte, offset, 8));
                offset += 8;
            }
        }
        if ((contractDefinition & 8192) != 0) {
            contract.setBit13Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        // Each helper starts where the previous one stopped, so reordering these calls would
        // misplace every later field.
        offset = parseContractBits12To7(contract, contractDefinition, contractByte, offset);
        offset = parseContractBit6Group(contract, contractDefinition, contractByte, offset);
        offset = parseContractBit5Group(contract, contractDefinition, contractByte, offset);
        offset = parseContractBits4To0(contract, contractDefinition, contractByte, offset);
        parseContractTrailer(contract, contractDefinition, contractByte, offset);
        return contract;
    }

    /**
     * Handles definition bits 12 (mask 4096) down to 7 (mask 128), with fields 13, 11, 16, 16, 16
     * and 7 bits wide. Returns the offset after the last present field, or the same offset if none
     * is set.
     */
    public static int parseContractBits12To7(BeanContract contract, int contractDefinition, byte[] contractByte, int offset) {
        if ((contractDefinition & 4096) != 0) {
            contract.setBit12Value(NolUtil.bitsToValue(contractByte, offset, 13));
            offset += 13;
        }
        if ((contractDefinition & 2048) != 0) {
            contract.setBit11Value(NolUtil.bitsToValue(contractByte, offset, 11));
            offset += 11;
        }
        if ((contractDefinition & 1024) != 0) {
            contract.setBit10Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        if ((contractDefinition & 512) != 0) {
            contract.setBit9Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        if ((contractDefinition & 256) != 0) {
            contract.setBit8Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        if ((contractDefinition & 128) != 0) {
            contract.setBit7Value(NolUtil.bitsToValue(contractByte, offset, 7));
            offset += 7;
        }
        return offset;
    }

    /**
     * Bit 6 (mask 64) starts a group led by a 9-bit sub-bitmap whose bits 8 down to 0 gate the
     * values that follow, in that order. The offset is returned whether or not the group is
     * present.
     */
    public static int parseContractBit6Group(BeanContract contract, int contractDefinition, byte[] contractByte, int offset) {
        if ((contractDefinition & 64) != 0) {
            int flag = NolUtil.bitsToValue(contractByte, offset, 9);
            contract.setBit6Bitmap(flag);
            offset += 9;
            if ((flag & 256) != 0) {
                contract.setBit6Sub8Value(NolUtil.bitsToValue(contractByte, offset, 14));
                offset += 14;
            }
            if ((flag & 128) != 0) {
                contract.setBit6Sub7Value(NolUtil.bitsToValue(contractByte, offset, 11));
                offset += 11;
            }
            if ((flag & 64) != 0) {
                contract.setBit6Sub6Value(NolUtil.bitsToValue(contractByte, offset, 14));
                offset += 14;
            }
            if ((flag & 32) != 0) {
                contract.setBit6Sub5Value(NolUtil.bitsToValue(contractByte, offset, 11));
                offset += 11;
            }
            if ((flag & 16) != 0) {
                contract.setBit6Sub4Value(NolUtil.bitsToValue(contractByte, offset, 8));
                offset += 8;
            }
            if ((flag & 8) != 0) {
                contract.setBit6Sub3Value(NolUtil.bitsToValue(contractByte, offset, 14));
                offset += 14;
            }
            // Sub-bit 2 is a 4-bit count followed by that many 14-bit entries. Only the first
            // entry is kept, but the offset skips all of them, so a count of 3 moves it by 4 + 42
            // bits.
            if ((flag & 4) != 0) {
                contract.setBit6Sub2Count(NolUtil.bitsToValue(contractByte, offset, 4));
                offset += 4;
                contract.setBit6Sub2Value(NolUtil.bitsToValue(contractByte, offset, 14));
                offset += contract.getBit6Sub2Count().intValue() * 14;
            }
            if ((flag & 2) != 0) {
                contract.setBit6Sub1Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 1) != 0) {
                contract.setBit6Sub0Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
        }
        return offset;
    }

    /**
     * Bit 5 (mask 32) starts a group with an 8-bit sub-bitmap whose bits 7 down to 0 gate fields
     * 16, 16, 20, 12, 16, 16, 16 and 8 bits wide. With sub-bitmap 0x81 the group takes 8 + 16 + 8
     * = 32 bits.
     */
    public static int parseContractBit5Group(BeanContract contract, int contractDefinition, byte[] contractByte, int offset) {
        if ((contractDefinition & 32) != 0) {
            int flag = NolUtil.bitsToValue(contractByte, offset, 8);
            contract.setBit5Bitmap(flag);
            offset += 8;
            if ((flag & 128) != 0) {
                contract.setBit5Sub7Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 64) != 0) {
                contract.setBit5Sub6Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 32) != 0) {
                contract.setBit5Sub5Value(NolUtil.bitsToValue(contractByte, offset, 20));
                offset += 20;
            }
            if ((flag & 16) != 0) {
                contract.setBit5Sub4Value(NolUtil.bitsToValue(contractByte, offset, 12));
                offset += 12;
            }
            if ((flag & 8) != 0) {
                contract.setBit5Sub3Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 4) != 0) {
                contract.setBit5Sub2Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 2) != 0) {
                contract.setBit5Sub1Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 1) != 0) {
                contract.setBit5Sub0Value(NolUtil.bitsToValue(contractByte, offset, 8));
                offset += 8;
            }
        }
        return offset;
    }

    /**
     * Handles definition bit 4, a group with a 4-bit sub-bitmap gating fields of 14, 11, 16 and 24
     * bits. It then reads bits 3, 2 and 1 as plain 2-, 11- and 16-bit fields, and bit 0 last.
     */
    public static int parseContractBits4To0(BeanContract contract, int contractDefinition, byte[] contractByte, int offset) {
        if ((contractDefinition & 16) != 0) {
            int flag = NolUtil.bitsToValue(contractByte, offset, 4);
            contract.setBit4Bitmap(flag);
            offset += 4;
            if ((flag & 8) != 0) {
                contract.setBit4Sub3Value(NolUtil.bitsToValue(contractByte, offset, 14));
                offset += 14;
            }
            if ((flag & 4) != 0) {
                contract.setBit4Sub2Value(NolUtil.bitsToValue(contractByte, offset, 11));
                offset += 11;
            }
            if ((flag & 2) != 0) {
                contract.setBit4Sub1Value(NolUtil.bitsToValue(contractByte, offset, 16));
                offset += 16;
            }
            if ((flag & 1) != 0) {
                contract.setBit4Sub0Value(NolUtil.bitsToValue(contractByte, offset, 24));
                offset += 24;
            }
        }
        if ((contractDefinition & 8) != 0) {
            contract.setBit3Value(NolUtil.bitsToValue(contractByte, offset, 2));
            offset += 2;
        }
        if ((contractDefinition & 4) != 0) {
            contract.setBit2Value(NolUtil.bitsToValue(contractByte, offset, 11));
            offset += 11;
        }
        if ((contractDefinition & 2) != 0) {
            contract.setBit1Value(NolUtil.bitsToValue(contractByte, offset, 16));
            offset += 16;
        }
        // Bit 0 is an 8-bit count followed by that many bytes. Only the first byte is kept as the
        // value, but the offset moves past all count × 8 bits, for example 8 + 40 for a count of
        // 5.
        if ((contractDefinition & 1) != 0) {
            contract.setBit0Count(NolUtil.bitsToValue(contractByte, offset, 8));
            offset += 8;
            contract.setBit0Value(NolUtil.bitsToValue(contractByte, offset, 8));
            offset += contract.getBit0Count().intValue() * 8;
        }
        return offset;
    }

    /**
     * The trailer is always present and starts with its own 8-bit bitmap, whose bits 7 to 3 gate
     * optional fields. Two fixed fields of 2 and 4 bits sit between those fields and are read
     * whatever the bitmap says. Their positions therefore depend on trailer bits 7, 6 and 5.
     */
    public static void parseContractTrailer(BeanContract contract, int contractDefinition, byte[] contractByte, int offset) {
        int flag = NolUtil.bitsToValue(contractByte, offset, 8);
        contract.setTrailerBitmap(flag);
        offset += 8;
        // Trailer bit 7 brings two adjacent fields, 14 bits then 5 bits.
        if ((flag & 128) != 0) {
            contract.setTrailerBit7FirstValue(NolUtil.bitsToValue(contractByte, offset, 14));
            offset += 14;
            contract.setTrailerBit7SecondValue(NolUtil.bitsToValue(contractByte, offset, 5));
            offset += 5;
        }
        if ((flag & 64) != 0) {
            contract.setTrailerBit6Value(NolUtil.bitsToValue(contractByte, offset, 20));
            offset += 20;
        }
        contract.setTrailerFirstFixedValue(NolUtil.bitsToValue(contractByte, offset, 2));
        offset += 2;
        if ((flag & 32) != 0) {
            contract.setTrailerBit5FirstValue(NolUtil.bitsToValue(contractByte, offset, 1));
            offset++;
            contract.setTrailerBit5SecondValue(NolUtil.bitsToValue(contractByte, offset, 14));
            offset += 14;
        }
        contract.setTrailerSecondFixedValue(NolUtil.bitsToValue(contractByte, offset, 4));
        offset += 4;
        if ((flag & 16) != 0) {
            contract.setTrailerBit4Value(NolUtil.bitsToValue(contractByte, offset, 6));
            offset += 6;
        }
        if ((flag & 8) != 0) {
            // Trailer bit 3 is the last field read, so the offset is not advanced after it.
            contract.setTrailerBit3Value(NolUtil.bitsToValue(contractByte, offset, 4));
        }
    }

    /**
     * Decodes a contract list: a 4-bit unit count (0 to 15) followed by that many 24-bit units
     * made of 17, 1, 2 and 4 bits. Unit i starts at bit 4 + 24i. The running offset is a short,
     * and the largest end, 4 + 15 × 24 = 364, fits. Null or empty data returns the new bean
     * without reading anything.
     */
    public static BeanContractList parseContractList(String data) {
        BeanContractList contractList = new BeanContractList();
        if (TextUtils.isEmpty(data)) {
            return contractList;
        }
        byte[] dataByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(data));
        int unitCount = NolUtil.bitsToValue(dataByte, 0, 4);
        contractList.setUnitCount(unitCount);
        BeanContractList.BeanContractListUnit[] listUnits = new BeanContractList.BeanContractListUnit[unitCount];
        short offset2 = (short) (0 + 4);
        for (int i = 0; i < unitCount; i++) {
            listUnits[i] = new BeanContractList.BeanContractListUnit();
            listUnits[i].set17BitValue(NolUtil.bitsToValue(dataByte, offset2, 17));
            offset2 = (short) (offset2 + 17);
            listUnits[i].setFlag(NolUtil.bitsToValue(dataByte, offset2, 1));
            offset2 = (short) (offset2 + 1);
            listUnits[i].set2BitValue(NolUtil.bitsToValue(dataByte, offset2, 2));
            offset2 = (short) (offset2 + 2);
            listUnits[i].set4BitValue(NolUtil.bitsToValue(dataByte, offset2, 4));
            offset2 = (short) (offset2 + 4);
        }
        contractList.setUnits(listUnits);
        return contractList;
    }

    /**
     * Decodes a counter record with a 12-bit bitmap whose bits gate fields packed from bit 12,
     * highest bit first. Bits 11 to 6 (fields of 2, 14, 11, 10, 10 and 6 bits) are read here, and
     * the running offset goes on to parseCounterBits5To0. Null or empty data returns the new bean
     * untouched.
     */
    public static BeanCounter parseCounter(String data) {
        BeanCounter counter = new BeanCounter();
        if (TextUtils.isEmpty(data)) {
            return counter;
        }
        byte[] dataByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(data));
        int offset = 0;
        int flag1 = NolUtil.bitsToValue(dataByte, 0, 12);
        counter.setCounterBitmap(flag1);
        offset = 0 + 12;
        if ((flag1 & 2048) != 0) {
            counter.setBit11Value(NolUtil.bitsToValue(dataByte, offset, 2));
            offset += 2;
        }
        if ((flag1 & 1024) != 0) {
            counter.setBit10Value(NolUtil.bitsToValue(dataByte, offset, 14));
            offset += 14;
        }
        if ((flag1 & 512) != 0) {
            counter.setBit9Value(NolUtil.bitsToValue(dataByte, offset, 11));
            offset += 11;
        }
        if ((flag1 & 256) != 0) {
            counter.setBit8Value(NolUtil.bitsToValue(dataByte, offset, 10));
            offset += 10;
        }
        if ((flag1 & 128) != 0) {
            counter.setBit7Value(NolUtil.bitsToValue(dataByte, offset, 10));
            offset += 10;
        }
        if ((flag1 & 64) != 0) {
            counter.setBit6Value(NolUtil.bitsToValue(dataByte, offset, 6));
            offset += 6;
        }
        parseCounterBits5To0(counter, flag1, dataByte, offset);
        return counter;
    }

    /**
     * Bits 5, 4 and 3 gate fields of 13, 11 and 11 bits, continuing from the offset passed in.
     */
    public static void parseCounterBits5To0(BeanCounter counter, int flag1, byte[] dataByte, int offset) {
        if ((flag1 & 32) != 0) {
            counter.setBit5Value(NolUtil.bitsToValue(dataByte, offset, 13));
            offset += 13;
        }
        if ((flag1 & 16) != 0) {
            counter.setBit4Value(NolUtil.bitsToValue(dataByte, offset, 11));
            offset += 11;
        }
        if ((flag1 & 8) != 0) {
            counter.setBit3Value(NolUtil.bitsToValue(dataByte, offset, 11));
            offset += 11;
        }
        if ((flag1 & 4) != 0) {
            counter.setBit2Value(NolUtil.bitsToValue(dataByte, offset, 0));
        }
        if ((flag1 & 2) != 0) {
            counter.setBit1Value(NolUtil.bitsToValue(dataByte, offset, 0));
        }
        if ((flag1 & 1) != 0) {
            counter.setBit0Value(NolUtil.bitsToValue(dataByte, offset, 0));
        }
    }

    /**
     * Decodes an event log record. A 28-bit bitmap is followed by two fields that are always
     * present, 14 bits at 28 and 11 bits at 42, so optional fields start at bit 53. Bits 27 down
     * to 0 gate those fields in descending order across three helpers that pass the offset along.
     * type and dataLength matter only for bit 0.
     */
    public static BeanEventLog parseEventLog(String data, int type, int dataLength) {
        BeanEventLog eventLog = new BeanEventLog();
        if (TextUtils.isEmpty(data)) {
            return eventLog;
        }
        byte[] dataByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(data));
        int offset = 0;
        int flag1 = NolUtil.bitsToValue(dataByte, 0, 28);
        eventLog.setEventBitmap(flag1);
        offset = 0 + 28;
        eventLog.setFixed14BitValue(NolUtil.bitsToValue(dataByte, offset, 14));
        offset += 14;
        eventLog.setFixed11BitValue(NolUtil.bitsToValue(dataByte, offset, 11));
        offset += 11;
        // 134217728 is 1 << 27, the top bit of the 28-bit bitmap.
        if ((134217728 & flag1) != 0) {
            eventLog.setBit27Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((67108864 & flag1) != 0) {
            eventLog.setBit26Value(NolUtil.bitsToValue(dataByte, offset, 24));
            offset += 24;
        }
        // Bit 25 holds two adjacent fields, 4 bits then 3 bits.
        if ((33554432 & flag1) != 0) {
            eventLog.setBit25FirstValue(NolUtil.bitsToValue(dataByte, offset, 4));
            offset += 4;
            eventLog.setBit25SecondValue(NolUtil.bitsToValue(dataByte, offset, 3));
            offset += 3;
        }
        if ((16777216 & flag1) != 0) {
            eventLog.setBit24Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((8388608 & flag1) != 0) {
            eventLog.setBit23Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((4194304 & flag1) != 0) {
            eventLog.setBit22Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((2097152 & flag1) != 0) {
            eventLog.setBit21Value(NolUtil.bitsToValue(dataByte, offset, 24));
            offset += 24;
        }
        offset = parseEventLogBits20To11(eventLog, flag1, dataByte, offset);
        offset = parseEventLogBits10To2(eventLog, flag1, dataByte, offset);
        parseEventLogBits1To0(eventLog, flag1, dataByte, offset, type, dataLength);
        return eventLog;
    }

    /**
     * Handles bits 20 down to 11, with widths 16, 16, 8, 24, 16, 8, 16, 16, 8 and 5. The returned
     * offset feeds parseEventLogBits10To2.
     */
    public static int parseEventLogBits20To11(BeanEventLog eventLog, int flag1, byte[] dataByte, int offset) {
        if ((1048576 & flag1) != 0) {
            eventLog.setBit20Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((524288 & flag1) != 0) {
            eventLog.setBit19Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((262144 & flag1) != 0) {
            eventLog.setBit18Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((131072 & flag1) != 0) {
            eventLog.setBit17Value(NolUtil.bitsToValue(dataByte, offset, 24));
            offset += 24;
        }
        if ((65536 & flag1) != 0) {
            eventLog.setBit16Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((32768 & flag1) != 0) {
            eventLog.setBit15Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((16384 & flag1) != 0) {
            eventLog.setBit14Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((8192 & flag1) != 0) {
            eventLog.setBit13Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((4096 & flag1) != 0) {
            eventLog.setBit12Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((2048 & flag1) != 0) {
            eventLog.setBit11Value(NolUtil.bitsToValue(dataByte, offset, 5));
            offset += 5;
        }
        return offset;
    }

    /**
     * Handles bits 10 down to 2. Bit 10 is an 8-bit count followed by that many 7-bit entries, so
     * a count of 4 takes 8 + 28 bits. Bit 9 has two 8-bit values before its list of 8-bit entries.
     * Bits 8 to 3 are plain 8- or 16-bit fields, and bit 2 is a 4-bit field.
     */
    public static int parseEventLogBits10To2(BeanEventLog eventLog, int flag1, byte[] dataByte, int offset) {
        if ((1024 & flag1) != 0) {
            eventLog.setBit10Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            eventLog.setBit10Values(NolUtil.readBitFields(dataByte, offset, eventLog.getBit10Count(), 7));
            offset += eventLog.getBit10Count().intValue() * 7;
        }
        if ((512 & flag1) != 0) {
            eventLog.setBit9FirstValue(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            eventLog.setBit9SecondValue(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            // The second 8-bit value is the count of the 8-bit groups that follow.
            eventLog.setBit9Values(NolUtil.readBitFields(dataByte, offset, eventLog.getBit9Count(), 8));
            offset += eventLog.getBit9Count().intValue() * 8;
        }
        if ((256 & flag1) != 0) {
            eventLog.setBit8Value(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
        }
        if ((128 & flag1) != 0) {
            eventLog.setBit7Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((64 & flag1) != 0) {
            eventLog.setBit6Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((32 & flag1) != 0) {
            eventLog.setBit5Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((16 & flag1) != 0) {
            eventLog.setBit4Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((8 & flag1) != 0) {
            eventLog.setBit3Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((flag1 & 4) != 0) {
            eventLog.setBit2Value(NolUtil.bitsToValue(dataByte, offset, 4));
            offset += 4;
        }
        return offset;
    }

    /**
     * Bits 1 and 0 each hold an 8-bit count followed by that many bytes. The bit-0 bytes are then
     * interpreted by type: 1 gives a scaled value, 2 a nested last-transaction record, and 3 an
     * offset, while other types are only logged. Nothing follows bit 0, so its offset is not
     * advanced.
     */
    public static void parseEventLogBits1To0(BeanEventLog eventLog, int flag1, byte[] dataByte, int offset, int type, int dataLength) {
        if ((flag1 & 2) != 0) {
            eventLog.setBit1Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            eventLog.setBit1Values(NolUtil.readBitFields(dataByte, offset, eventLog.getBit1Count(), 8));
            offset += eventLog.getBit1Count().intValue() * 8;
        }
        if ((flag1 & 1) != 0) {
            eventLog.setBit0Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            eventLog.setBit0Data(NolUtil.readBitFields(dataByte, offset, eventLog.getBit0Count(), 8));
            if (type == 1) {
                // Masking with 255 reads the byte as unsigned, so 0x02 gives 131072 and 0xFF gives
                // 16711680 rather than a negative number.
                eventLog.setScaledValue((eventLog.getBit0Data()[0] & 255) * 65536);
            } else if (type == 2) {
                eventLog.setLastTransactionEventData(parseLastTransactionEventData(eventLog.getBit0Data(), dataLength));
            } else if (type == 3) {
                // With exactly three bytes, the first two form an unbiased big-endian offset and
                // the third a scaled value, so bytes 01 2C 03 give offset 300 and scaled value
                // 196608. Any other count passes all bytes to NolUtil.bytesToInt and removes the
                // 32768 bias, as parseOffsetValue does.
                if (eventLog.getBit0Count().intValue() == 3) {
                    eventLog.setOffsetValue(((eventLog.getBit0Data()[0] & 255) * 256) + (eventLog.getBit0Data()[1] & 255));
                    eventLog.setScaledValue((eventLog.getBit0Data()[2] & 255) * 65536);
                } else {
                    eventLog.setOffsetValue(NolUtil.bytesToInt(eventLog.getBit0Data()) - 32768);
                }
            } else {
                LogC.info(TAG, "eventLogType not support.");
            }
        }
    }

    /**
     * Decodes the raw bytes of an event log's bit 0 when type is 2; it takes bytes rather than a
     * hex string. A 15-bit bitmap and a fixed 7-bit field come first, so optional fields start at
     * bit 22. Bits 14 down to 8 are read here and bits 7 to 0 in parseLastTransactionBits7To0.
     */
    public static BeanEventLog.BeanLastTransactionEventData parseLastTransactionEventData(byte[] array, int dataLength) {
        int offset = 0;
        byte[] data = NolUtil.bytesToBits(array);
        BeanEventLog.BeanLastTransactionEventData lastTransactionEventData = new BeanEventLog.BeanLastTransactionEventData();
        int bitSet1 = NolUtil.bitsToValue(data, 0, 15);
        lastTransactionEventData.setEventBitmap(bitSet1);
        offset = 0 + 15;
        lastTransactionEventData.setFixed7BitValue(NolUtil.bitsToValue(data, offset, 7));
        offset += 7;
        if ((16384 & bitSet1) != 0) {
            // Bit 14's value is 16 bits when dataLength is 6 and 20 bits otherwise, followed in
            // both cases by a 1-bit flag. dataLength therefore shifts every later field by 4 bits.
            if (dataLength == 6) {
                lastTransactionEventData.setBit14Value(NolUtil.bitsToValue(data, offset, 16));
                offset += 16;
            } else {
                lastTransactionEventData.setBit14Value(NolUtil.bitsToValue(data, offset, 20));
                offset += 20;
            }
            lastTransactionEventData.setBit14Flag(NolUtil.bitsToValue(data, offset, 1));
            offset++;
        }
        if ((8192 & bitSet1) != 0) {
            lastTransactionEventData.setBit13Value(NolUtil.bitsToValue(data, offset, 18));
            offset += 18;
        }
        if ((4096 & bitSet1) != 0) {
            lastTransactionEventData.setBit12Value(NolUtil.bitsToValue(data, offset, 16));
            offset += 16;
        }
        if ((2048 & bitSet1) != 0) {
            lastTransactionEventData.setBit11Value(NolUtil.bitsToValue(data, offset, 9));
            offset += 9;
        }
        if ((1024 & bitSet1) != 0) {
            lastTransactionEventData.setBit10Value(NolUtil.bitsToValue(data, offset, 11));
            offset += 11;
        }
        if ((512 & bitSet1) != 0) {
            lastTransactionEventData.setBit9Value(NolUtil.bitsToValue(data, offset, 1));
            offset++;
        }
        if ((256 & bitSet1) != 0) {
            lastTransactionEventData.setBit8Value(NolUtil.bitsToValue(data, offset, 1));
            offset++;
        }
        parseLastTransactionBits7To0(lastTransactionEventData, bitSet1, data, offset);
        return lastTransactionEventData;
    }

    /**
     * Bit 7 is a 56-bit field read as a long, and bit 4 holds three 7-bit values, 21 bits in all.
     * Bits 3 to 1 are single bits, and bit 0 is a final 8-bit field after which nothing is read.
     */
    public static void parseLastTransactionBits7To0(BeanEventLog.BeanLastTransactionEventData lastTransactionEventData, int bitSet1, byte[] data, int offset) {
        if ((bitSet1 & 128) != 0) {
            lastTransactionEventData.setBit7Value(NolUtil.bitsToLong(data, offset, 56));
            offset += 56;
        }
        if ((bitSet1 & 64) != 0) {
            lastTransactionEventData.setBit6Value(NolUtil.bitsToValue(data, offset, 16));
            offset += 16;
        }
        if ((bitSet1 & 32) != 0) {
            lastTransactionEventData.setBit5Value(NolUtil.bitsToValue(data, offset, 7));
            offset += 7;
        }
        if ((bitSet1 & 16) != 0) {
            lastTransactionEventData.setBit4Values(NolUtil.readBitFields(data, offset, 3, 7));
            offset += 21;
        }
        if ((bitSet1 & 8) != 0) {
            lastTransactionEventData.setBit3Value(NolUtil.bitsToValue(data, offset, 1));
            offset++;
        }
        if ((bitSet1 & 4) != 0) {
            lastTransactionEventData.setBit2Value(NolUtil.bitsToValue(data, offset, 1));
            offset++;
        }
        if ((bitSet1 & 2) != 0) {
            lastTransactionEventData.setBit1Value(NolUtil.bitsToValue(data, offset, 1));
            offset++;
        }
        if ((bitSet1 & 1) != 0) {
            lastTransactionEventData.setBit0Value(NolUtil.bitsToValue(data, offset, 8));
        }
    }

    /**
     * Decodes a FAT record at fixed positions with no bitmap: 8 bits at 0, 18 bits at 8, and a
     * flag at 26. Tables of 4-bit entries follow back to back: 7 entries at 27, 12 at 55, 12 at
     * 103, 10 at 151 and 12 at 191. Then come two 2-bit entries at 239 and flags at 243 to 245.
     * Each start is the previous start plus entries × width (27 + 7 × 4 = 55), so resizing a table
     * moves every later position.
     */
    public static BeanFat parseFat(String data) {
        byte[] dataByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(data));
        BeanFat fat = new BeanFat();
        fat.setValueAt0(NolUtil.bitsToValue(dataByte, 0, 8));
        fat.setValueAt8(NolUtil.bitsToValue(dataByte, 8, 18));
        fat.setFlagAt26(NolUtil.bitsToValue(dataByte, 26, 1));
        fat.setTableAt27(NolUtil.readBitFields(dataByte, 27, 7, 4));
        fat.setTableAt55(NolUtil.readBitFields(dataByte, 55, 12, 4));
        fat.setTableAt103(NolUtil.readBitFields(dataByte, 103, 12, 4));
        fat.setTableAt151(NolUtil.readBitFields(dataByte, 151, 10, 4));
        fat.setTableAt191(NolUtil.readBitFields(dataByte, 191, 12, 4));
        fat.setTableAt239(NolUtil.readBitFields(dataByte, 239, 2, 2));
        fat.setFlagAt243(NolUtil.bitsToValue(dataByte, 243, 1));
        fat.setFlagAt244(NolUtil.bitsToValue(dataByte, 244, 1));
        fat.setFlagAt245(NolUtil.bitsToValue(dataByte, 245, 1));
        return fat;
    }

    /**
     * Decodes an environment record into a map in stages that can stop early. A 7-bit bitmap and a
     * fixed 6-bit field come first, and bits 6, 5 and 4 gate fields of 24, 16 and 14 bits. Fixed
     * 2-, 16- and 16-bit fields follow, then the loyalty list, the holder and the purse
     * auto-reload data, each under its own key. With bitmap 0x70 the fixed fields start at 13 + 24
     * + 16 + 14 = 67 and the loyalty list at 67 + 34 = 101.
     */
    public static HashMap<String, Object> parseEnvironment(String data) {
        HashMap<String, Object> dataMap = new HashMap<>();
        if (TextUtils.isEmpty(data)) {
            return dataMap;
        }
        BeanLoyaltyList loyaltyList;
        BeanHolder holder;
        byte[] dataByte = NolUtil.bytesToBits(HexByteHelper.hexStringToBytes(data));
        int offset = 0;
        int flag = NolUtil.bitsToValue(dataByte, 0, 7);
        BeanEnvironment environment = new BeanEnvironment();
        environment.setEnvironmentBitmap(flag);
        offset = 0 + 7;
        environment.setFixed6BitValue(NolUtil.bitsToValue(dataByte, offset, 6));
        offset += 6;
        if ((flag & 64) == 64) {
            environment.setBit6Value(NolUtil.bitsToValue(dataByte, offset, 24));
            offset += 24;
        }
        if ((flag & 32) == 32) {
            environment.setBit5Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        if ((flag & 16) == 16) {
            environment.setBit4Value(NolUtil.bitsToValue(dataByte, offset, 14));
            offset += 14;
        }
        // If any of the low four bitmap bits is set, decoding ends before anything is stored, so
        // the returned map is empty.
        if ((flag & 15) != 0) {
            return dataMap;
        }
        environment.setFixed2BitValue(NolUtil.bitsToValue(dataByte, offset, 2));
        offset += 2;
        environment.setFirstFixed16BitValue(NolUtil.bitsToValue(dataByte, offset, 16));
        offset += 16;
        environment.setSecondFixed16BitValue(NolUtil.bitsToValue(dataByte, offset, 16));
        offset += 16;
        dataMap.put("environment", environment);
        // A non-zero environment status stops decoding here, leaving only "environment" in the
        // map.
        if (environment.getStatus().intValue() != 0) {
            return dataMap;
        }
        loyaltyList = new BeanLoyaltyList();
        // The loyalty list is a 3-bit count (0 to 7) followed by that many 12-bit values.
        loyaltyList.setCount(NolUtil.bitsToValue(dataByte, offset, 3));
        offset += 3;
        loyaltyList.setValues(NolUtil.readBitFields(dataByte, offset, loyaltyList.getCount(), 12));
        offset += loyaltyList.getCount().intValue() * 12;
        dataMap.put("loyaltyList", loyaltyList);
        holder = new BeanHolder();
        offset = parseHolder(dataMap, holder, dataByte, offset);
        // parseHolder has already put the holder into the map; a non-zero holder status skips the
        // auto-reload data.
        if (holder.getStatus().intValue() != 0) {
            return dataMap;
        }
        parseTPurseAutoReloadData(dataMap, dataByte, offset);
        return dataMap;
    }

    /**
     * Reads the holder block at offset, stores it in dataMap under "holder", and returns the
     * advanced offset. An 8-bit bitmap comes first. Bit 7 holds two count-prefixed lists, bit 6
     * four 8-bit values then one list, and bits 5 and 4 one list each; every list has an 8-bit
     * count and 7-bit entries. Bit 3 is three 7-bit values and bit 2 a 16-bit field; bits 1, 0 and
     * the fixed tail go to parseHolderTail.
     */
    public static int parseHolder(HashMap<String, Object> dataMap, BeanHolder holder, byte[] dataByte, int offset) {
        int flag = NolUtil.bitsToValue(dataByte, offset, 8);
        offset += 8;
        holder.setHolderBitmap(flag);
        if ((flag & 128) == 128) {
            holder.setBit7FirstCount(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            holder.setBit7FirstValues(NolUtil.readBitFields(dataByte, offset, holder.getBit7FirstCount(), 7));
            // A count of 5 takes 8 + 35 bits, so the second list's count starts 43 bits after the
            // first count.
            offset += holder.getBit7FirstCount().intValue() * 7;
            holder.setBit7SecondCount(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            holder.setBit7SecondValues(NolUtil.readBitFields(dataByte, offset, holder.getBit7SecondCount(), 7));
            offset += holder.getBit7SecondCount().intValue() * 7;
        }
        if ((flag & 64) == 64) {
            holder.setBit6FixedValues(NolUtil.readBitFields(dataByte, offset, 4, 8));
            // Four 8-bit values take 32 bits.
            offset += 32;
            holder.setBit6Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            holder.setBit6Values(NolUtil.readBitFields(dataByte, offset, holder.getBit6Count(), 7));
            offset += holder.getBit6Count().intValue() * 7;
        }
        if ((flag & 32) == 32) {
            holder.setBit5Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            holder.setBit5Values(NolUtil.readBitFields(dataByte, offset, holder.getBit5Count(), 7));
            offset += holder.getBit5Count().intValue() * 7;
        }
        if ((flag & 16) == 16) {
            holder.setBit4Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            holder.setBit4Values(NolUtil.readBitFields(dataByte, offset, holder.getBit4Count(), 7));
            offset += holder.getBit4Count().intValue() * 7;
        }
        if ((flag & 8) == 8) {
            holder.setBit3Values(NolUtil.readBitFields(dataByte, offset, 3, 7));
            offset += 21;
        }
        if ((flag & 4) == 4) {
            holder.setBit2Value(NolUtil.bitsToValue(dataByte, offset, 16));
            offset += 16;
        }
        offset = parseHolderTail(flag, holder, dataByte, offset);
        dataMap.put("holder", holder);
        return offset;
    }

    /**
     * Bit 1 holds a 4-bit profile count (0 to 15) and that many profiles, each with a 3-bit bitmap
     * gating fields of 24, 6 and 14 bits. Profiles therefore vary in length, up to 3 + 44 = 47
     * bits. Bit 0 is an 8-bit count followed by that many bytes. A fixed 3-bit and a fixed 2-bit
     * field always close the block, and the returned offset points past them.
     */
    public static int parseHolderTail(int flag, BeanHolder holder, byte[] dataByte, int offset) {
        if ((flag & 2) == 2) {
            holder.setProfileCount(NolUtil.bitsToValue(dataByte, offset, 4));
            offset += 4;
            int profileCount = holder.getProfileCount();
            BeanHolder.BeanHolderProfile[] holderProfile = new BeanHolder.BeanHolderProfile[profileCount];
            for (int i = 0; i < profileCount; i++) {
                holderProfile[i] = new BeanHolder.BeanHolderProfile();
                int profileBitmap = NolUtil.bitsToValue(dataByte, offset, 3);
                holderProfile[i].setProfileBitmap(profileBitmap);
                offset += 3;
                if ((profileBitmap & 4) == 4) {
                    holderProfile[i].setBit2Value(NolUtil.bitsToValue(dataByte, offset, 24));
                    offset += 24;
                }
                if ((profileBitmap & 2) == 2) {
                    holderProfile[i].setBit1Value(NolUtil.bitsToValue(dataByte, offset, 6));
                    offset += 6;
                }
                if ((profileBitmap & 1) == 1) {
                    holderProfile[i].setBit0Value(NolUtil.bitsToValue(dataByte, offset, 14));
                    offset += 14;
                }
            }
            holder.setProfiles(holderProfile);
        }
        if ((flag & 1) == 1) {
            holder.setBit0Count(NolUtil.bitsToValue(dataByte, offset, 8));
            offset += 8;
            holder.setBit0Values(NolUtil.readBitFields(dataByte, offset, holder.getBit0Count(), 8));
            offset += holder.getBit0Count().intValue() * 8;
        }
        holder.setFixed3BitValue(NolUtil.bitsToValue(dataByte, offset, 3));
        offset += 3;
        holder.setFixed2BitValue(NolUtil.bitsToValue(dataByte, offset, 2));
        offset += 2;
        return offset;
    }

    /**
     * Reads the auto-reload block at offset and always stores it under "tpurseAutoReloadData",
     * even when its 1-bit status is 0 and no amounts are read. With status 1, two 16-bit amounts
     * follow at offset + 1 and offset + 17, then a 14-bit field at offset + 33.
     */
    public static void parseTPurseAutoReloadData(HashMap<String, Object> dataMap, byte[] dataByte, int offset) {
        BeanTPurseAutoReloadData tPurseAutoReloadData = new BeanTPurseAutoReloadData();
        int status = NolUtil.bitsToValue(dataByte, offset, 1);
        tPurseAutoReloadData.setStatus(status);
        if ((status & 1) == 1) {
            // the last bit of each 16-bit amount field marks a value in units of 100
            if (dataByte[offset + 16] == (byte) 1) {
                // For example, a first amount whose top 15 bits hold 25 and whose last bit is 1
                // gives 25 × 100 = 2500. With a last bit of 0, all 16 bits are read as they stand,
                // so the same top bits give 50.
                tPurseAutoReloadData.setFirstAmount(NolUtil.bitsToValue(dataByte, offset + 1, 15) * 100);
            } else {
                tPurseAutoReloadData.setFirstAmount(NolUtil.bitsToValue(dataByte, offset + 1, 16));
            }
            // The second amount's unit bit is offset + 32, the last bit of its field starting at
            // offset + 17.
            if (dataByte[offset + 32] == (byte) 1) {
                tPurseAutoReloadData.setSecondAmount(NolUtil.bitsToValue(dataByte, offset + 17, 15) * 100);
            } else {
                tPurseAutoReloadData.setSecondAmount(NolUtil.bitsToValue(dataByte, offset + 17, 16));
            }
            tPurseAutoReloadData.setFixed14BitValue(NolUtil.bitsToValue(dataByte, offset + 33, 14));
        }
        dataMap.put("tpurseAutoReloadData", tPurseAutoReloadData);
    }

    /**
     * Returns the same result as canRenewProduct for the same arguments.
     */
    public static boolean canRenewTicket(String cardAid, NolTrafficTicketInfo ticketInfo) {
        return canRenewProduct(cardAid, ticketInfo);
    }
}
