/*
 * Checks that between startTest and stopTest of the same name, showDebugElapseTime sends an
 * elapsed-time message to the registered observers while showElapseTime sends none.
 */
package com.evsalor.baseutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PerformanceTestTest {

    @Test
    public void lapsReachTheObserverUntilStopped() throws Exception {
        List<Object> messages = new ArrayList<>();
        PerformanceTest.startTest("run");
        PerformanceTest.addElapseTimeObserver((observable, message) -> {
            // Observers are notified with a null Observable argument.
            assertNull(observable);
            messages.add(message);
        });
        Thread.sleep(20);
        PerformanceTest.showElapseTime("lap");
        PerformanceTest.showDebugElapseTime("step");
        assertEquals(1, messages.size());
        String message = (String) messages.get(0);
        assertTrue(message, message.startsWith("step elapse: "));
        // Extracts the millisecond count; the 20 ms sleep after startTest sets its floor.
        long elapse = Long.parseLong(message.replaceAll("step elapse: (\\d+) ms.*", "$1"));
        assertTrue(message, elapse >= 20);

        PerformanceTest.stopTest("run");
        // Once the test is stopped, a debug lap reaches no observer.
        PerformanceTest.showDebugElapseTime("after");
        assertEquals(1, messages.size());
    }
}
