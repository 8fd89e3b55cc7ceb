/*
 * Lazily created singleton client that sends a multi-language content query to the card server.
 * getInstance builds the single instance with double-checked locking on LOCK.
 * queryMultiLangContents looks up the server address for the query type, wraps the request in an
 * HttpRestClientRequest and returns the MultiLangResponse parsed from the reply.
 */
package com.huawei.wallet.transportationcard.function.multilang.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.transportationcard.function.multilang.request.MultiLangRequest;
import com.huawei.wallet.transportationcard.function.multilang.response.MultiLangResponse;

public class MultiLangService extends CommonCardServer {

    public static final byte[] LOCK = new byte[0];
    public static volatile MultiLangService instance;

    /**
     * Only the application context, not the caller's own context, is handed to the base class.
     */
    public MultiLangService(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Only the context passed on the first successful call is used; later calls return the
     * existing instance and ignore their argument. The volatile field and the second null check
     * inside the lock keep concurrent first calls from creating two instances.
     */
    public static MultiLangService getInstance(Context context) {
        if (MultiLangService.instance == null) {
            synchronized (LOCK) {
                if (MultiLangService.instance == null) {
                    MultiLangService.instance = new MultiLangService(context);
                }
            }
        }
        return MultiLangService.instance;
    }

    public MultiLangResponse queryMultiLangContents(MultiLangRequest request) {
        String sag;
        String type = "query.multi.lang.contents";
        String serverName = "TransportationCard";
        // The address is looked up by the query type and the TransportationCard server name; the
        // same type string is also handed to the HTTP client.
        sag = getServerAddress(type, serverName);
        HttpRestClientRequest client = new HttpRestClientRequest(request, type, this.mContext, sag);
        return client.doRestClientRequest(MultiLangResponse.class);
    }
}
