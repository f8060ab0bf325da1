/*
 * Tests address-list probing by XfrListManager through ConnectionManager, using local PushServer
 * instances and a port with no listener. With one dead and two live addresses, the live entries
 * must come first in latency order. After the clock moves past the save delay, only they must be
 * saved into a PushConfig alias field, and a reset must bring back all three addresses. With only
 * dead addresses, probing must still reach DONE. After a reset, a heartbeat task must be queued
 * again. setUp clears Task's static scheduler, sets the context and initializes PushCore before
 * each test.
 */
package com.igexin.push.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.task.Task;
import com.igexin.net.task.TaskQueue;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.server.PushServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AddressListJobsTest {

    /**
     * Polls every 20 ms and fails with "timed out" after eight seconds. An exception from the
     * condition ends the wait at once.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    // a port nothing listens on
    static String deadAddress() throws Exception {
        // Port 0 asks the system for a free port, and try-with-resources closes the socket as the
        // method returns.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "tcp://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Before
    public void setUp() {
        Task.scheduler = null;
        PushConfig.context = RuntimeEnvironment.getApplication();
        assertTrue(PushCore.instance.initialize());
    }

    @Test
    public void addressListIsProbedOrderedByLatencySavedAndReloaded() throws Exception {
        PushServer one = new PushServer(15000);
        PushServer two = new PushServer(15000);
        String dead = deadAddress();
        String live1 = "tcp://127.0.0.1:" + one.port();
        String live2 = "tcp://127.0.0.1:" + two.port();
        // The dead address is listed first, so finding it last afterwards shows the list was
        // reordered.
        SDKUrlConfig.setIdcConfigUrl(dead + "," + live1 + "," + live2);
        // Both saved lists are cleared so that probing starts from the configured addresses and
        // not a stored list.
        PushConfig.aliasFirstAlt = null;
        PushConfig.aliasFirst = null;

        ConnectionManager manager = ConnectionManager.getInstance();
        manager.resetConnection();
        XfrListManager list = manager.getActiveConnection();
        // Waits until each live server has seen one probe connection, the map holds two reachable
        // entries, and the dead address has moved to the third slot.
        waitFor(() -> one.connections() == 1 && two.connections() == 1 && list.xfrMap.size() == 2
                && dead.equals(list.state.items.get(2).getHost()));
        List<AddressCache> items;
        // Probe threads may change the list, so it is copied under the state's lock before it is
        // read.
        synchronized (list.state.lock) {
            items = new ArrayList<>(list.state.items);
        }
        assertEquals(3, items.size());
        // the live servers first, fastest first; the dead port, never reached, last
        assertTrue(items.get(0).getLatency() <= items.get(1).getLatency());
        assertEquals(dead, items.get(2).getHost());
        // The dead entry was never reached and has no address; the first live one has one and is
        // the cache's current entry.
        assertNull(items.get(2).address);
        assertNotNull(items.get(0).address);
        assertEquals(items.get(0), manager.getCache().current());

        // saved 5 s later, the two live entries only
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // The mode decides which PushConfig alias field receives the saved list.
        boolean primary = list.getMode() == XfrConfig.Mode.PRIMARY;
        waitFor(() -> (primary ? PushConfig.aliasFirstAlt : PushConfig.aliasFirst) != null);
        JSONObject saved = new JSONObject(primary ? PushConfig.aliasFirstAlt : PushConfig.aliasFirst);
        // the JSON keys are hidden strings (""): the list's time is overwritten by its servers
        assertEquals(2, saved.getJSONArray("").length());

        // reloaded, the saved list has no time under the hidden key: it is judged stale, the three defaults come back
        // (and are probed again)
        manager.resetConnection();
        XfrListManager reloaded = manager.getActiveConnection();
        assertTrue(reloaded != list);
        List<String> hosts = new ArrayList<>();
        synchronized (reloaded.state.lock) {
            for (AddressCache item : reloaded.state.items) {
                hosts.add(item.getHost());
            }
        }
        // The reloaded manager is expected to hold all three configured addresses again.
        assertEquals(3, hosts.size());
        assertTrue(hosts.containsAll(java.util.Arrays.asList(dead, live1, live2)));
        one.stop();
        two.stop();
    }

    @Test
    public void addressListFallsBackWhenEveryProbeDies() throws Exception {
        // Both addresses are dead, so every probe fails.
        SDKUrlConfig.setIdcConfigUrl(deadAddress() + "," + deadAddress());
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.resetConnection();
        XfrState state = manager.getCache();
        waitFor(() -> state.phase == XfrState.Phase.DONE);
        // The end time is set and both failed entries stay in the list.
        assertTrue(state.endTime > 0);
        assertEquals(2, state.items.size());
    }

    @Test
    public void heartbeatIsQueuedAgainAfterAResetToOneAddress() throws Exception {
        TaskQueue<Task> queue = SchedulerHolder.getInstance().taskQueue;
        // the start's own heartbeat, queued when an earlier test left several addresses
        queue.removeAll(HeartbeatTask.class);
        SDKUrlConfig.setIdcConfigUrl(deadAddress());
        ConnectionManager.getInstance().resetConnection();
        SDKUrlConfig.setIdcConfigUrl(deadAddress() + "," + deadAddress());
        // The reset uses one address; startConnection then runs with two, and a heartbeat task is
        // expected to reach the queue.
        ConnectionManager.startConnection();
        waitFor(() -> queue.containsType(HeartbeatTask.class));
    }
}
