package com.midenix.peanut.util;

import io.socket.client.Socket;

/**
 * Process-wide state shared between IMConnect, which opens and closes the push socket, and
 * IMService, which checks whether it is connected.
 */
public class Global {

    /** The current socket.io connection to the push server, or null when none is open. */
    public static Socket socket;
}
