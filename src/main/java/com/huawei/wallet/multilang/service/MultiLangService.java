/*
 * Gives the app one shared client that sends a multi-language content request to the card server
 * and returns the parsed MultiLangResponse. getInstance builds that client lazily.
 * queryMultiLangContents looks up the server address for the query command, then posts the request
 * and hands back the decoded reply directly.
 */
package com.huawei.wallet.multilang.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.multilang.request.MultiLangRequest;
import com.huawei.wallet.multilang.response.MultiLangResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class MultiLangService extends CommonCardServer
{
    public static volatile MultiLangService instance;

    public static final byte[] lock = new byte[0];

    public MultiLangService(Context paramContext)
    {
        // Only the application context is kept, so the shared instance never holds on to the
        // activity or service that created it.
        super(paramContext.getApplicationContext());
    }

    public static MultiLangService getInstance(Context paramContext)
    {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside the lock stops two threads from each creating an instance; only the
        // first caller's context is ever used.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                    instance = new MultiLangService(paramContext);
            }
        }
        return instance;
    }

    public MultiLangResponse queryMultiLangContents(MultiLangRequest paramMultiLangRequest)
    {
        // The same command name selects both the server address and the request, so the two must
        // change together.
        String str = getServerAddress("query.multi.lang.contents", "TransportationCard");
        return new HttpRestClientRequest(paramMultiLangRequest, "query.multi.lang.contents", this.mContext, str).doRestClientRequest(MultiLangResponse.class);
    }
}
