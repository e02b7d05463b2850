package com.qualerel.netframe;

import android.app.Application;
import android.os.Looper;

import com.ly.fn.ins.android.tcjf.app.net.config.AppCredentials;
import com.ly.fn.ins.android.tcjf.app.net.config.NullSignProvider;
import com.ly.fn.ins.android.tcjf.app.net.config.SessionConfig;
import com.qualerel.netframe.client.NetEnvironment;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.trace.CallListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the network tests: the framework initialised with the app's own config parts,
 * and a wait that runs the main looper while a worker thread answers.
 */
public class NetTestSupport {

    public static void initFrame(Application app) {
        NetFrameManager.init(app, new NetEnvironment() {
            private final ServiceInfo serviceInfo = new SessionConfig();
            private final AccountInfo accountInfo = new AppCredentials();
            private final Signer signer = new NullSignProvider();

            @Override
            public ServiceInfo getServiceInfo() {
                return serviceInfo;
            }

            @Override
            public AccountInfo getAccountInfo() {
                return accountInfo;
            }

            @Override
            public HeaderProvider getHeaderProvider() {
                return new HeaderProvider() {
                    @Override
                    public List<NameValue> getHeaders() {
                        return new ArrayList<>();
                    }
                };
            }

            @Override
            public Signer getSigner() {
                return signer;
            }
        }, new CallListener());
    }

    /** Runs the main looper until done returns true or 10 s pass; returns the last answer. */
    public static boolean awaitMain(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return done.call();
    }
}
