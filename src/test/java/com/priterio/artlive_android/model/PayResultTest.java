/*
 * Checks that PayResult finds resultStatus whatever the field order or separator style. It must do
 * so even when the result value itself holds commas, equals signs and a decoy resultStatus=4000.
 */
package com.priterio.artlive_android.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

    private static final String RESULT = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
            + "\"out_trade_no\":\"a, resultStatus=4000\"},\"sign\":\"dGVzdA==\",\"sign_type\":\"RSA2\"}";

    @Test
    public void readsStatusPastResultHoldingCommasAndEquals() {
        assertEquals("9000", new PayResult("{memo=, result=" + RESULT + ", resultStatus=9000}").getResultStatus());
        assertEquals("6001", new PayResult("{resultStatus=6001, result=" + RESULT + ", memo=用户取消}").getResultStatus());
        assertEquals("9000", new PayResult("result={" + RESULT + "};resultStatus={9000};memo={}").getResultStatus());
    }
}
