package com.renrirel.stubserver;

import java.io.File;
import java.net.BindException;

/**
 * The app's URLs name no port, so its tests serve the stand-in on port 80 (stubs/hosts sends the
 * app's hosts to this machine); while another build's test holds the port, this waits for it.
 */
public final class Port80 {
    private Port80() { }

    public static StubServer serve() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return StubServer.start(80, new File("stubs/server/data"));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }
}
