package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment code job's union code for a signed-in account served outside China (the device's
 * region): with no card, the card list that the program hands back as given outside China leads to
 * the code's not-open prompt, as in China.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCodeOutsideChinaTest {
    @Test
    public void unionCodeNotOpenOutsideChina() throws Exception {
        PaymentCodeJobTest.assertUnionPrompt(PaymentCodeJobTest.openCodes(null));
    }
}
