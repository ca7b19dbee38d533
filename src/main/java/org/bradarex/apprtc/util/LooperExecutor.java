/*
 * Thread that, once requestStart has run, prepares a Looper and runs posted Runnables one at a
 * time in order through a Handler. requestStart waits on a latch until run has made the handler,
 * so execute can post as soon as requestStart returns. requestStop queues a quit behind the tasks
 * already posted, and execute drops commands while the executor is not running.
 */
package org.bradarex.apprtc.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Runs tasks in order on a Looper thread of its own, between requestStart and requestStop.
 */
public class LooperExecutor extends Thread implements Executor {

    private static final String TAG = "LooperExecutor";
    /**
     * Counted down once, after the handler exists.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    private Handler handler;
    private boolean running;

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        started.countDown();
        Looper.loop();
    }

    public synchronized void requestStart() {
        if (running) {
            return;
        }
        running = true;
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void requestStop() {
        if (!running) {
            return;
        }
        running = false;
        // Posted rather than run here, so the tasks already queued finish before the looper quits.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        });
    }

    public boolean checkOnLooperThread() {
        return Thread.currentThread() == this;
    }

    @Override
    public synchronized void execute(Runnable command) {
        if (!running) {
            Log.w(TAG, "Running looper executor without calling requestStart()");
            return;
        }
        if (checkOnLooperThread()) {
            // On the looper thread the command runs at once, ahead of anything already queued.
            command.run();
        } else {
            handler.post(command);
        }
    }
}
