/*
 * Builds transaction ids from a UTC timestamp, a six-digit random number and the hash of a random
 * short id; generateTransactionId combines the other methods.
 */
package com.huawei.membership.business.web;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 全局交易ID
 * 格式：UTC时间 yyyyMMddHHmmss + 6位随机数 + 随机短ID的hash值
 */
public final class TransactionUtils {

    /**
     * generateShortId
     *
     * @return String
     */
    public static String generateShortId() {
        // Generate a short Id of a text
        String id = UUID.randomUUID().toString();
        // With dashes removed, a random UUID string has 32 hex characters, so the first branch
        // returns its first 16.
        id = id.replace("-", "");
        if (id.length() > 15) {
            return id.substring(0, 16);
        } else {
            return "0000000000000000".substring(15 - id.length()) + id;
        }
    }

    /**
     * 将时间戳转换为时间字符
     *
     * @param date 需要转换的日期
     * @return 指定格式化时间字符串
     */
    public static String formatTime(Date date) {
        if (date == null) {
            return null;
        }
        String formatString = "yyyyMMddHHmmss";
        SimpleDateFormat dateFormate = new SimpleDateFormat(formatString, Locale.ENGLISH);
        return dateFormate.format(date);
    }

    /**
     * 生成全局交易号
     *
     * @return 交易流水号
     */
    public static String generateTransactionId() {
        StringBuilder builder = new StringBuilder();
        builder.append(currentTimestamp());
        // The value lies in 0..999999, and values below 100000 are raised by 100000, so it always
        // prints as six digits; for example, 4321 becomes 104321.
        int random = (new SecureRandom().nextInt(1000000) + 1000000) % 1000000;
        if (random < 100000) {
            random += 100000;
        }
        // The String hash is an int that may be negative, so this last part can start with a minus
        // sign and varies in length.
        builder.append(random).append(generateShortId().hashCode());
        return builder.toString();
    }

    public static String currentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Shifting by the zone and DST offsets makes the default-zone formatter print UTC wall
        // time; for example, 16:00 at UTC+8 prints as 08:00.
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        return formatTime(new Date(calendar.getTimeInMillis()));
    }
}
