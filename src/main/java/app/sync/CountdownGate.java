/*
 * Holds a lock and a latch that starts open (count 0, so await returns at once) or closed (count
 * 1).
 */
package app.sync;

import java.util.concurrent.CountDownLatch;

public class CountdownGate {

    public final Object lock;
    public volatile CountDownLatch latch;

    public CountdownGate(boolean opened) {
        lock = new Object();
        if (opened) {
            latch = new CountDownLatch(0);
        } else {
            latch = new CountDownLatch(1);
        }
    }
}
