package com.renrirel.stubserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The app's URLs name no port, so its tests serve the stand-in on port 80 (stubs/hosts sends the
 * app's hosts to this machine); while another build's test holds the port, this waits for it.
 * A test of the app without its server holds the port with down(): each call is reset at once,
 * as by a server that is down, and no other build's server answers it meanwhile.
 */
public final class Port80 {
    private Port80() { }

    private interface Binding<T> {
        T bind() throws IOException;
    }

    private static <T> T hold(Binding<T> binding) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return binding.bind();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    public static StubServer serve() throws Exception {
        return hold(() -> StubServer.start(80, new File("stubs/server/data")));
    }

    public static Closeable down() throws Exception {
        final ServerSocket socket = hold(() -> new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1")));
        Thread refuser = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket call = socket.accept()) {
                    call.setSoLinger(true, 0);
                } catch (IOException e) {
                    // closed
                }
            }
        }, "port 80 down");
        refuser.setDaemon(true);
        refuser.start();
        return socket;
    }
}
