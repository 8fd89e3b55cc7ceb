package com.welrotec.mfs.mwsdk.payment;

import util.core.sdk.payment.ServiceLocator;

/**
 * The <code>PaymentBusinessManager</code> class is a utility class,which
 * is used to get the handle of Payment Business Service instance.
 *
 */
public class PaymentBusinessManager {

    private static int flowState = 1;
    private static int flowCounter;

    /**
     * Retrieves the handle of the Payment Business service.
     * 
     * @return the payment business service handle
     */
    public static PaymentBusinessService getPaymentBusinessService(){
        int i = flowState;
        int j = ((i | 0x9) << 1) - (i ^ 0x9);
        flowCounter = j % 128;
        PaymentBusinessService localPaymentBusinessService = lookupService();
        int k = flowCounter;
        i = (k | 0x5F) << 1;
        j = i - (k ^ 0x5F);
        flowState = j % 128;
        if (j % 2 == 0) {
            int m = 7 / 0;
        }
        return localPaymentBusinessService;
    }

    private static PaymentBusinessService lookupService() {
        int i;
        int j;
        i = flowCounter;
        j = (45 + i) % 128;
        flowState = j;
        ServiceLocator localServiceLocator = ServiceLocator.getInstance();
        i = flowCounter;
        i = (i ^ 0x63) + ((i & 0x63) << 1);
        j = i % 128;
        flowState = j;
        return localServiceLocator;
    }
}
