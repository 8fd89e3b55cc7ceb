package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment code job's union code for a signed-in account served outside China (the device's
 * region), where the balance code is not offered: the screen shows the union code alone, and with
 * no card the card list that the program hands back as given outside China leads to the code's
 * guide page, as in China.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCodeOutsideChinaTest {
    @Test
    public void unionCodeNotOpenOutsideChina() throws Exception {
        PaymentCodeJobTest.assertUnionPrompt(PaymentCodeJobTest.openCodes(null));
    }
}
