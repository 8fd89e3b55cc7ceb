/*
 * Builds card server and file download clients, constructing a new object on every call with
 * nothing cached or shared, getInstance included. A card server is a CardServer carrying a module
 * tag, "TransportationCard" by default, and the remaining methods are other names that route to
 * the default or the tagged constructor.
 */
package com.huawei.nfc.carrera.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.CardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.nfc.carrera.server.download.FileDownloadApi;
import com.huawei.nfc.carrera.server.download.impl.FileDownloadImpl;

public class ServerServiceFactory {
    public static CardServerApi createDefaultCardServer(Context context) {
        return new CardServer(context, "TransportationCard");
    }

    public static CardServerApi createCardServer(Context context, String tag) {
        return new CardServer(context, tag);
    }

    public static FileDownloadApi createFileDownloadApi(Context context) {
        return new FileDownloadImpl(context);
    }

    // Other names callers use for the factories above; a null tag means the default module.
    public static CardServerApi createServerService(Context context) {
        return createDefaultCardServer(context);
    }

    public static CardServerApi createServerService(Context context, String tag) {
        // A null tag is mapped to the default here, unlike createCardServer, which passes the tag
        // to CardServer as given. Example: createServerApi(ctx, null) comes through this line and
        // yields a CardServer tagged "TransportationCard".
        return tag == null ? createDefaultCardServer(context) : createCardServer(context, tag);
    }

    public static CardServerApi createCardServerApi(Context context) {
        return createDefaultCardServer(context);
    }

    public static CardServerApi createCardServerApi(Context context, String tag) {
        return createServerService(context, tag);
    }

    public static CardServerApi createServerApi(Context context, String tag) {
        return createServerService(context, tag);
    }

    public static CardServerApi getServerService(Context context) {
        return createDefaultCardServer(context);
    }

    public static CardServerApi getInstance(Context context) {
        return createDefaultCardServer(context);
    }
}
