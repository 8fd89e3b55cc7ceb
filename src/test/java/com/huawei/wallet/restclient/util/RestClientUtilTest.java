package com.huawei.wallet.restclient.util;

import static org.junit.Assert.assertEquals;

import com.huawei.wallet.business.paychange.function.account.bill.response.QueryPayChangeBillResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet server's answer to the account's bill query parses, through the program's own
 * handling of an answer, into the bill response, which declares its own header.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientUtilTest {

    @Test
    public void billAnswerParsesWithItsHeader() {
        String answer = "{\"returnCode\":\"0\",\"header\":{\"systemTime\":1700000000000},"
            + "\"monthlyTrades\":[{\"date\":\"2026-12\",\"totalOutAmount\":\"18.50\"}]}";
        QueryPayChangeBillResponse bills = RestClientUtil.handleResponse(RuntimeEnvironment.getApplication(), true,
            false, 0, answer, "S1", "coin.trade.bill.query", QueryPayChangeBillResponse.class);
        assertEquals(0, bills.getReturnCode());
        assertEquals(1700000000000L, bills.getHeaderInfo().getSystemTime());
        assertEquals("18.50", bills.getMonthlyTrades().get(0).getTotalOutAmount());
    }
}
