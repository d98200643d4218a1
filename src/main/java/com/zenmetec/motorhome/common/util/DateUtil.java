/*
 * Formats millisecond timestamps as date strings, using the device's default time zone and locale.
 * Also turns an hour count into a label in days and hours.
 */
package com.zenmetec.motorhome.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理工具类
 *
 */
public class DateUtil {
    /**
     * 日期转换为字符串
     *
     * @param time 时间戳, 转换为yyyy-MM-dd HH:mm
     */
    public static String toYearOfMinute(long time) {
        // A new SimpleDateFormat is made per call, because that class can't be shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 日期转换为字符串
     *
     * @param time 时间戳, 转换为yyyy-MM-dd
     */
    public static String toYearOfDay(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * 租赁时长转天小时
     */
    public static String getDaysHours(int hours) {
        int days = hours / 24;
        // Days are split out only when hours / 24 is above 1, that is from 48 hours up. 50 gives
        // "2天2小时", while 30 stays "30小时".
        if (days > 1) return days + "天" + hours % 24 + "小时";
        return hours + "小时";
    }
}
