/*
 * Checks that Result picks resultStatus out of braced key=value text, in any field order. It
 * leaves the status null when the text is null, empty or has no resultStatus field.
 */
package com.qualerel.pay.entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Alipay SDK's result text, as the cashier's Alipay ways and the web pay bridge read it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ResultTest {

    @Test
    public void readsTheStatusOfEachAlipayOutcome() {
        assertEquals("9000", new Result("resultStatus={9000};memo={};result={partner=\"2088\";success=\"true\"}").resultStatus);
        assertEquals("6001", new Result("resultStatus={6001};memo={用户取消};result={}").resultStatus);
        // Here resultStatus comes after memo, so the lookup goes by key, not by position.
        assertEquals("8000", new Result("memo={处理中};resultStatus={8000};result={}").resultStatus);
    }

    @Test
    public void hasNoStatusWithoutAResult() {
        assertNull(new Result(null).resultStatus);
        assertNull(new Result("").resultStatus);
        assertNull(new Result("memo={};result={}").resultStatus);
    }
}
