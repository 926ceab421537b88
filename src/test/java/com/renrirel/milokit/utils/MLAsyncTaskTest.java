/*
 * Checks MLAsyncTask. after runs a callback on the main looper once the delay has passed. execute
 * runs doInBackground off the main thread and onPostExecute on it, and a second execute on the
 * same task throws. Tasks run one after another in the order they were started. RecordingTask
 * records the threads it ran on and the result it posted, and it appends its name to a shared log
 * after sleeping.
 */
package com.renrirel.milokit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MLAsyncTaskTest {

    /** Runs the main looper until the condition holds (or fails after 20 s). */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static class RecordingTask extends MLAsyncTask {
        /**
         * One log is shared by several tasks and written from background threads, so writes lock
         * on it.
         */
        final List<String> log;
        final String name;
        final long sleepMillis;
        /**
         * Captured so tests can compare them with the main looper's thread.
         */
        Thread backgroundThread, postThread;
        Object result;

        RecordingTask(List<String> log, String name, long sleepMillis) {
            this.log = log;
            this.name = name;
            this.sleepMillis = sleepMillis;
        }

        @Override
        protected Object doInBackground(Object... params) {
            backgroundThread = Thread.currentThread();
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                // doInBackground cannot throw checked exceptions, so an interrupt becomes a
                // RuntimeException.
                throw new RuntimeException(e);
            }
            synchronized (log) {
                log.add(name);
            }
            // The result is the name followed by the first parameter; "a" with "1" gives "a1".
            return name + params[0];
        }

        @Override
        protected void onPostExecute(Object result) {
            postThread = Thread.currentThread();
            this.result = result;
        }
    }

    @Test
    public void afterRunsCallbackOnMainLooperAfterDelay() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        long start = System.nanoTime();
        MLAsyncTask.after(RuntimeEnvironment.getApplication(), 150, new MLAsyncTask.AfterDelayCallback() {
            @Override
            public void afterDelay() {
                ranOn.set(Thread.currentThread());
            }
        });
        idleUntil(() -> ranOn.get() != null);
        // The callback did not run before the 150 ms delay.
        assertTrue((System.nanoTime() - start) / 1000000 >= 150);
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void executeRunsInBackgroundAndPostsResultOnMainThread() throws Exception {
        List<String> log = new ArrayList<>();
        final RecordingTask task = new RecordingTask(log, "a", 0);
        task.execute("1");
        idleUntil(() -> task.result != null);
        assertEquals("a1", task.result);
        assertNotSame(Looper.getMainLooper().getThread(), task.backgroundThread);
        assertSame(Looper.getMainLooper().getThread(), task.postThread);
        // A task that has already run throws IllegalStateException when executed again.
        try {
            task.execute("2");
            fail("a task runs only once");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void tasksRunOneAfterAnotherInStartOrder() throws Exception {
        List<String> log = new ArrayList<>();
        // slow sleeps 100 ms before logging. If the tasks ran in parallel, fast would log first.
        RecordingTask slow = new RecordingTask(log, "slow", 100);
        final RecordingTask fast = new RecordingTask(log, "fast", 0);
        slow.execute("");
        fast.execute("");
        // Waiting only for fast is enough: tasks run serially, so slow finished before fast began.
        idleUntil(() -> fast.result != null);
        assertEquals(List.of("slow", "fast"), log);
        // slow's result was posted before fast's, so it has already arrived.
        assertFalse(slow.result == null);
    }
}
