package com.qualerel.pay.example;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the module's screen tests: the module is a library, so they run on a plain Application,
 * whatever the manifest names, with the example host against the gateway stand-in around each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class PayHostTestBase {
    protected PayExampleHost host;

    @Before
    public void startHost() throws Exception {
        host = PayExampleHost.start();
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
