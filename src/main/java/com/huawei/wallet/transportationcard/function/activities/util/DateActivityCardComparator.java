/*
 * Compares two objects of the same supported type by a timestamp string read from each. The string
 * is the updateTime of an ActivityCardInfo (directly or inside a TrafficCardListItem), the card
 * time of a CardViewBean, or the begin time of an ActivitiesItem. Each call parses both strings
 * with a fresh formatter and ranks later times first.
 */
package com.huawei.wallet.transportationcard.function.activities.util;

import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts TrafficCardListItem, CardViewBean, ActivitiesItem or ActivityCardInfo values by a
 * "yyyy-MM-dd HH:mm:ss" time, latest first. A missing or malformed time sorts last; any other
 * failure compares as equal.
 */
public class DateActivityCardComparator<T> implements Comparator<T>, Serializable
{
    private static final long serialVersionUID = 371071030106236424L;

    public static final String TAG = DateActivityCardComparator.class.getSimpleName();

    /**
     * The argument is not used.
     */
    public DateActivityCardComparator(T sample)
    {
    }

    /**
     * Orders items by their time, latest first.
     */
    @Override
    public int compare(T paramT1, T paramT2)
    {
        int i;
        try
        {
            // A new SimpleDateFormat is made on each call so that no formatter is shared across
            // threads, since SimpleDateFormat keeps mutable parse state.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date firstTime = null;
            Date secondTime = null;
            // Both arguments must be the same one of the four types. The branches are tried in
            // order, and the first match sets both times.
            if ((paramT1 instanceof TrafficCardListItem) && (paramT2 instanceof TrafficCardListItem))
            {
                // A TrafficCardListItem without an ActivityCardInfo throws NullPointerException
                // here, and the RuntimeException handler turns that into 0.
                firstTime = parseTime(sdf, ((TrafficCardListItem) paramT1).getActivityCardInfo().getUpdateTime());
                secondTime = parseTime(sdf, ((TrafficCardListItem) paramT2).getActivityCardInfo().getUpdateTime());
            }
            else if ((paramT1 instanceof CardViewBean) && (paramT2 instanceof CardViewBean))
            {
                firstTime = parseTime(sdf, ((CardViewBean) paramT1).getCardTime());
                secondTime = parseTime(sdf, ((CardViewBean) paramT2).getCardTime());
            }
            else if ((paramT1 instanceof ActivitiesItem) && (paramT2 instanceof ActivitiesItem))
            {
                firstTime = parseTime(sdf, ((ActivitiesItem) paramT1).getBeginTime());
                secondTime = parseTime(sdf, ((ActivitiesItem) paramT2).getBeginTime());
            }
            else if ((paramT1 instanceof ActivityCardInfo) && (paramT2 instanceof ActivityCardInfo))
            {
                firstTime = parseTime(sdf, ((ActivityCardInfo) paramT1).getUpdateTime());
                secondTime = parseTime(sdf, ((ActivityCardInfo) paramT2).getUpdateTime());
            }

            // Mixed or unsupported types leave both times null, and they compare as equal.
            // A missing or malformed time sorts after any valid one.
            if (firstTime == null || secondTime == null)
            {
                // For example, a missing first time with a valid second time returns 1, which
                // places the first item after the second. A valid first time with a missing second
                // time returns -1.
                return (firstTime == null) ? ((secondTime == null) ? 0 : 1) : -1;
            }

            if (firstTime.equals(secondTime))
            {
                return 0;
            }
            // An earlier first time returns 1, so it sorts after the later one. With the first at
            // 09:00 and the second at 17:00 on the same day, the result is 1 and the 17:00 item
            // comes first.
            if (firstTime.before(secondTime))
            {
                i = 1;
            }
            else
            {
                i = -1;
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            LogC.error(TAG, "DateTrafficCardListItemComparator ArrayIndexOutOfBoundsException exception");
            return 0;
        }
        catch (RuntimeException e)
        {
            LogC.error(TAG, "DateTrafficCardListItemComparator RuntimeException exception");
            return 0;
        }
        catch (ParseException e)
        {
            LogC.error(TAG, "DateTrafficCardListItemComparator ParseException exception");
            return 0;
        }
        return i;
    }

    private static Date parseTime(SimpleDateFormat sdf, String time) throws ParseException
    {
        // parse with a ParsePosition returns null instead of throwing when the text does not match
        // from its start. It also ignores any text after the matched prefix.
        return (time == null) ? null : sdf.parse(time, new ParsePosition(0));
    }
}
