/*
 * Tests that Timer ticks once, loops until stopped and reports bad use as exception events, and
 * checks Vector2 and Vector3 arithmetic with small worked values. Timer checks rely on sleeps much
 * longer than the threshold, and the Ticks listener uses thread-safe lists since they are filled
 * while the test thread reads them.
 */
package net.alveren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import net.alveren.time.Timer;
import net.alveren.time.event.TimerEvent;
import net.alveren.time.event.TimerListener;
import net.alveren.util.math.Vector2;
import net.alveren.util.math.Vector3;

import org.junit.jupiter.api.Test;

class TimerAndVectorTest {

    static class Ticks implements TimerListener {
        final List<TimerEvent> ticks = new CopyOnWriteArrayList<>();
        final List<String> errors = new CopyOnWriteArrayList<>();

        public void onTick(TimerEvent _event) {
            ticks.add(_event);
        }

        public void onException(TimerEvent _event) {
            errors.add(_event.getEventMessage());
        }
    }

    @Test
    void aTimerTicksOnce() throws Exception {
        Timer timer = new Timer();
        Ticks ticks = new Ticks();
        timer.addListener(ticks);
        // A 0.1 s threshold without looping gives one tick within the 500 ms sleep, after which
        // the timer is no longer running.
        timer.start(0.1f);
        Thread.sleep(500);
        assertEquals(1, ticks.ticks.size());
        assertSame(timer, ticks.ticks.get(0).getSource());
        assertTrue(ticks.ticks.get(0).getTickOffset() >= 0);
        assertFalse(timer.isRunning());
    }

    @Test
    void aLoopedTimerRunsUntilStopped() throws Exception {
        Timer timer = new Timer();
        Ticks ticks = new Ticks();
        timer.addListener(ticks);
        timer.start(0.1f, true);
        Thread.sleep(350);
        assertTrue(timer.isRunning());
        assertTrue(ticks.ticks.size() >= 2);
        timer.stop();
        // After stop() the timer gets 300 ms to end; the further 250 ms wait proves no tick
        // arrives after that.
        Thread.sleep(300);
        assertFalse(timer.isRunning());
        int count = ticks.ticks.size();
        Thread.sleep(250);
        assertEquals(count, ticks.ticks.size());
        assertTrue(ticks.errors.isEmpty());
    }

    @Test
    void aThresholdBelowOneAndAForeignThreadAreReported() throws Exception {
        Timer timer = new Timer();
        Ticks ticks = new Ticks();
        timer.addListener(ticks);
        timer.start(0f);
        // A zero threshold is rejected with an exception event instead of a tick.
        assertEquals(List.of("_secondsToWait must be > 0!"), ticks.errors);
        // Running the timer on a thread other than its own gives a second exception event and
        // still no tick.
        Thread foreign = new Thread(timer);
        foreign.start();
        foreign.join();
        assertEquals(2, ticks.errors.size());
        assertTrue(ticks.ticks.isEmpty());
    }

    @Test
    void vector2Arithmetic() {
        Vector2 v = new Vector2(3, 4);
        // A 3-4-5 triangle: magnitude 5, squared 25.
        assertEquals(5f, v.getMagnitude());
        assertEquals(25f, v.getSquareMagnitude());
        Vector2 sum = v.addNew(new Vector2(1, 1));
        assertEquals(4f, sum.x);
        v.subtract(new Vector2(1, 1));
        v.multiply(new Vector2(2, 3));
        // (3,4) minus (1,1) is (2,3); multiplied component-wise by (2,3) it becomes (4,9).
        assertEquals(4f, v.x);
        assertEquals(9f, v.y);
        Vector2 n = new Vector2(0, 2).normalizeNew();
        assertEquals(1f, n.getMagnitude(), 1e-6);
        assertEquals(90f, Vector2.right().getAngleTo(Vector2.up()), 1e-4);
        assertEquals(180f, Vector2.right().getAngleTo(new Vector2(-1, 0)), 1e-4);
    }

    @Test
    void vector3Arithmetic() {
        Vector3 x = Vector3.right();
        // multiply on Vector3 is the cross product: right × up is (0,0,1), while up × right is
        // (0,0,-1).
        x.multiply(Vector3.up());
        assertEquals(1f, x.z);
        assertEquals(0f, x.x);
        Vector3 y = Vector3.up();
        y.multiply(Vector3.right());
        assertEquals(-1f, y.z);
        Vector3 v = new Vector3(2, 3, 6);
        // sqrt(4+9+36) is 7, and the scalar product with (1,2,3) is 2+6+18.
        assertEquals(7f, v.getMagnitude());
        assertEquals(2 + 6 + 18, v.scalarProduct(new Vector3(1, 2, 3)));
        v.normalize();
        assertEquals(1f, v.getMagnitude(), 1e-6);
        assertEquals(0f, new Vector3(1, 1, 0).getAngleTo(new Vector3(2, 2, 0)), 1e-4);
        // (-1,1,0) lies 135 degrees from the x axis, while parallel vectors of different lengths
        // give 0.
        assertEquals(135f, Vector3.right().getAngleTo(new Vector3(-1, 1, 0)), 1e-4);
        v.multiply(0f);
        assertTrue(v.isZero());
    }
}
