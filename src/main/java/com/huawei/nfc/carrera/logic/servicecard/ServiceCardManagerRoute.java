package com.huawei.nfc.carrera.logic.servicecard;

/**
 * The service card route under the name the NFC code uses; the wallet's route does the work.
 */
public class ServiceCardManagerRoute extends com.huawei.wallet.servicecard.ServiceCardManagerRoute {
}
