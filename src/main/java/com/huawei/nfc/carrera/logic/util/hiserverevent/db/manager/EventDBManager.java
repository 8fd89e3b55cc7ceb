/*
 * Thin wrapper that routes event cache writes, reads and deletes to a HiServerEventOperator built
 * on the context's ContentResolver.
 */
package com.huawei.nfc.carrera.logic.util.hiserverevent.db.manager;

import android.content.ContentResolver;
import android.content.Context;

import com.huawei.nfc.carrera.logic.util.hiserverevent.db.model.DBHiEvent;
import com.huawei.nfc.carrera.logic.util.hiserverevent.db.operator.HiServerEventOperator;
import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;

import java.util.List;

public class EventDBManager
{

    public final HiServerEventOperator operator;

    public EventDBManager(Context context)
    {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null)
        {
            operator = new HiServerEventOperator(null);
        }
        else
        {
            operator = new HiServerEventOperator(contentResolver);
        }

    }

    /**
     * Takes a row as returned by queryEvents; DBTask calls this only after the server has accepted
     * that row.
     */
    public void removeEvent(DBHiEvent dbEvent)
    {
        operator.deleteEventData(dbEvent);
    }

    public void saveEvent(HiEvent event)
    {
        operator.insertEventData(event);
    }

    /**
     * DBTask calls this and treats a null or empty result as nothing to send.
     */
    public List<DBHiEvent> queryEvents()
    {
        return operator.queryEventListData();
    }


}
