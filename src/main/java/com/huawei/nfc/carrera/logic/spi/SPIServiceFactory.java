package com.huawei.nfc.carrera.logic.spi;

import com.huawei.nfc.carrera.logic.spi.fm.api.FMService;
import com.huawei.nfc.carrera.logic.spi.fm.impl.FMServiceImpl;
import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.ServerAccessService;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper.TransportServerAccessService;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper.TransportServerAccessServiceImpl;

/**
 * Hands out the default (secure element) services: the traffic card server access service for
 * orders, transfers and activation, and the applet service for personalisation and card
 * virtualisation.
 */
public final class SPIServiceFactory {
    private SPIServiceFactory() {
    }

    public static TransportServerAccessService getServerAccessService(Context context) {
        return TransportServerAccessServiceImpl.getDefaultOmaService(context);
    }

    public static TransportServerAccessService createServerAccessService(Context context) {
        return getServerAccessService(context);
    }

    public static TransportServerAccessService createTransportServerAccessService(Context context) {
        return getServerAccessService(context);
    }

    public static TransportServerAccessService getTransportationServerApi(Context context) {
        return getServerAccessService(context);
    }

    public static TransportServerAccessService getInstance(Context context) {
        return getServerAccessService(context);
    }

    public static ServerAccessService getSPIService(Context context) {
        return ServerAccessServiceImpl.getDefaultOmaService(context);
    }

    public static ServerAccessService getSpiService(Context context) {
        return getSPIService(context);
    }

    public static ServerAccessService createSPIService(Context context) {
        return getSPIService(context);
    }

    public static ServerAccessService createSpiService(Context context) {
        return getSPIService(context);
    }

    public static ServerAccessService getPersonalizeService(Context context) {
        return getSPIService(context);
    }

    /** The issuer's FM server operations. */
    public static FMService getFmService(Context context) {
        return FMServiceImpl.getInstance(context);
    }

    public static FMService getFMService(Context context) {
        return getFmService(context);
    }

    public static FMService createFMService(Context context) {
        return getFmService(context);
    }

    public static FMService getFMSPIService(Context context) {
        return getFmService(context);
    }

    public static FMService getFmSpiService(Context context) {
        return getFmService(context);
    }
}
