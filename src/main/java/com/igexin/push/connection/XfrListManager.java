/*
 * Keeps an ordered list of server addresses, each with a probe task, along with a host-keyed
 * address cache and an XfrState that holds the same addresses as its working list. The constructor
 * fills this from a cached JSON list when that list is fresh and every cached URL is among the
 * configured defaults; otherwise it uses the defaults, then restores counters and phase from a
 * separate status JSON. scheduleRefresh decides from lastUpdateTime whether to launch the probes
 * now or only arm a delayed heartbeat. saveCache, debounced through scheduleSave, and saveState
 * write the list and the state back to PushStore, under a flag that depends on the subclass's
 * mode.
 */
package com.igexin.push.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.util.net.UrlParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage2.PushStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses choose the mode, which picks the PushStore slot and the initial probe flag, and
 * supply the processor that listens to every probe.
 */
public abstract class XfrListManager {

    // Fields

    private static final String logTag = StringDecoder._se_v1("").intern() + XfrListManager.class.getName();
    /**
     * Created on the first scheduleSave call on a background HandlerThread, and reused by later
     * calls.
     */
    private Handler handler;

    /**
     * Insertion order matters: updateDefaults removes the oldest probes first and reuses the rest
     * by position, and saveCache writes servers in this order. Guarded by entriesLock.
     */
    public final Map<String, ProbeTask> entries = new LinkedHashMap<>();
    /**
     * Holds only addresses restored with full detail from the cache or passed to addXfr, keyed by
     * host; a later put for the same host replaces the earlier one.
     */
    public final Map<String, AddressCache> xfrMap = new HashMap<>();
    /**
     * Its item list is rebuilt by replaceEntries every time the address list is loaded or rebuilt.
     */
    public XfrState state = new XfrState();
    /**
     * Epoch milliseconds of the last cache save or probe round. loadDefaults sets it to 0 so that
     * the next expiry check sees a very large age.
     */
    public long lastUpdateTime;

    private final Object xfrLock = new Object();
    private final Object entriesLock = new Object();

    /**
     * 排序比较器 — 按 getLatency() 升序
     */
    private final Comparator<Map.Entry<String, AddressCache>> sortComparator =
            (a, b) -> (int) (a.getValue().getLatency() - b.getValue().getLatency());

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public XfrListManager(String rawXfrList, String rawStatus) {
        // Without multiple servers the saved status JSON is never read and the phase keeps its
        // default.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            loadDefaults();
        } else {
            if (!TextUtils.isEmpty(rawXfrList)) {
                // Parse cached XFR list
                JSONObject root = null;
                try {
                    root = new JSONObject(rawXfrList);
                } catch (JSONException e) {
                    root = null;
                }

                if (root == null || root.length() == 0) {
                    loadDefaults();
                } else {
                    // Restore lastUpdateTime
                    String timeKey = StringDecoder._se_v1("").intern();
                    if (root.has(timeKey)) {
                        try {
                            lastUpdateTime = root.getLong(timeKey);
                        } catch (JSONException ignored) {
                        }
                    }

                    // Check staleness
                    long staleness = Math.abs(System.currentTimeMillis() - lastUpdateTime);
                    if (staleness < XfrConfig.TIMEOUT_MS) {
                        // Not stale — parse the servers array
                        String serversKey = StringDecoder._se_v1("").intern();
                        JSONArray serversArr = null;
                        if (root.has(serversKey)) {
                            try {
                                serversArr = root.getJSONArray(serversKey);
                            } catch (JSONException ignored) {
                                serversArr = null;
                            }
                        }

                        if (serversArr == null || serversArr.length() == 0) {
                            loadDefaults();
                        } else {
                            // Parse all URLs from the cached servers array
                            List<String> cachedUrls = parseUrls(serversArr);

                            if (cachedUrls.isEmpty()) {
                                loadDefaults();
                            } else {
                                // Get defaults and check 100% intersection
                                List<String> defaults = SDKUrlConfig.getDefaultXfrList();
                                List<String> intersection = new ArrayList<>(defaults);
                                intersection.retainAll(cachedUrls);

                                // Accepts only if every cached URL appears in the defaults. With
                                // defaults [A,B,C], a cache of [A,B] gives an intersection of
                                // [A,B], 2 == 2, so it is accepted; a cache of [A,D] gives [A], 1
                                // != 2, so it is rejected. Duplicated URLs in the cache, such as
                                // [A,A], also fail because retainAll keeps A once.
                                if (intersection.size() == cachedUrls.size()) {
                                    // All cached URLs are in defaults — accept cache
                                    PushLog.log(logTag + StringDecoder._se_v1("").intern());
                                    loadXfrArray(serversArr);
                                } else {
                                    // Cache does not match defaults — discard
                                    PushLog.log(logTag + StringDecoder._se_v1("").intern());
                                    intersection.clear();
                                    defaults.clear();
                                    cachedUrls.clear();
                                    loadDefaults();
                                }
                            }
                        }
                    } else {
                        // Stale — use defaults
                        loadDefaults();
                    }
                }
            } else {
                // No cache
                loadDefaults();
            }

            // Load saved state
            if (!TextUtils.isEmpty(rawStatus)) {
                JSONObject statusObj = null;
                try {
                    statusObj = new JSONObject(rawStatus);
                } catch (JSONException e) {
                    statusObj = null;
                }

                if (statusObj != null && statusObj.length() != 0) {
                    String retryKey = StringDecoder._se_v1("").intern();
                    if (statusObj.has(retryKey)) {
                        try {
                            state.retryCount = statusObj.getInt(retryKey);
                        } catch (JSONException ignored) {
                        }
                    }

                    String startKey = StringDecoder._se_v1("").intern();
                    if (statusObj.has(startKey)) {
                        try {
                            state.startTime = statusObj.getLong(startKey);
                        } catch (JSONException ignored) {
                        }
                    }

                    String endKey = StringDecoder._se_v1("").intern();
                    if (statusObj.has(endKey)) {
                        try {
                            state.endTime = statusObj.getLong(endKey);
                        } catch (JSONException ignored) {
                        }
                    }

                    String phaseKey = StringDecoder._se_v1("").intern();
                    if (statusObj.has(phaseKey)) {
                        try {
                            // A restored INITIAL phase also sets the switched flag, so
                            // switchToFallback can still move it to DONE while the flag shows a
                            // switch is under way.
                            state.phase = XfrState.Phase.fromCode(statusObj.getInt(phaseKey));
                            if (state.phase == XfrState.Phase.INITIAL) {
                                state.switched.set(true);
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the host key is absent. Each other field is optional and keeps the
     * AddressCache default when missing, but a present field of the wrong JSON type throws to the
     * caller.
     */
    private static AddressCache parseXfr(JSONObject obj) throws JSONException {
        String hostKey = StringDecoder._se_v1("").intern();

        // Without the host key there is nothing to parse
        if (!obj.has(hostKey)) {
            return null;
        }

        AddressCache xfr = new AddressCache();
        xfr.setHost(obj.getString(hostKey));

        String portKey = StringDecoder._se_v1("").intern();
        if (obj.has(portKey)) {
            xfr.port = obj.getInt(portKey);
        }

        String addrKey = StringDecoder._se_v1("").intern();
        if (obj.has(addrKey)) {
            xfr.address = obj.getString(addrKey);
        }

        String latencyKey = StringDecoder._se_v1("").intern();
        if (obj.has(latencyKey)) {
            xfr.latency = obj.getLong(latencyKey);
        }

        String tsKey = StringDecoder._se_v1("").intern();
        if (obj.has(tsKey)) {
            xfr.timestamp = obj.getLong(tsKey);
        }

        String validKey = StringDecoder._se_v1("").intern();
        if (obj.has(validKey)) {
            xfr.valid = obj.getBoolean(validKey);
        }

        return xfr;
    }

    /**
     * Reads one URL per array item in order. The first item that is not an object, or that lacks
     * the URL key, stops the loop, and the URLs gathered before it are still returned.
     */
    private static List<String> parseUrls(JSONArray arr) {
        List<String> urls = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                String urlKey = StringDecoder._se_v1("").intern();
                urls.add(item.getString(urlKey));
            }
        } catch (Exception e) {
            // ignore
        }
        return urls;
    }

    /**
     * Writes the reset value to the PushStore slot for this mode, then builds the address list
     * from the configured default URLs.
     */
    private void loadDefaults() {
        lastUpdateTime = 0L;

        // Reset the stored list for the current mode
        String resetValue = StringDecoder._se_v1("").intern();
        if (isPrimary()) {
            if (PushConfig.aliasFirstAlt != null) {
                PushStore.getInstance().setAliasFirst(resetValue, true);
            }
        } else {
            if (PushConfig.aliasFirst != null) {
                PushStore.getInstance().setAliasFirst(resetValue, false);
            }
        }

        // Build defaults from config
        List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
        List<AddressCache> cacheList = new ArrayList<>();

        for (String url : defaultUrls) {
            AddressCache item = new AddressCache(url,
                    Integer.parseInt(UrlParser.parse(url)[2]));
            // With a single default URL no probe task is created, so entries stays empty and only
            // the state list gets the address.
            if (defaultUrls.size() > 1) {
                addEntry(item);
            }
            cacheList.add(item);
        }

        // The state list is always replaced, even when no probe entries were added.
        state.replaceEntries(cacheList);
        defaultUrls.clear();
    }

    /**
     * Returns the list of default XFR URLs from SDKUrlConfig.
     */
    private static List<String> getDefaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Adds a ProbeTask entry for the given cache item.
     */
    private void addEntry(AddressCache item) {
        ProbeTask probe = new ProbeTask();
        // Probes start with connected set only in SECONDARY mode.
        probe.connected = getMode() == XfrConfig.Mode.SECONDARY;
        probe.setListener(getStrategy());
        probe.info = item;

        synchronized (entriesLock) {
            // Keyed by host, so a second address with the same host replaces the earlier probe in
            // place and keeps its original position.
            entries.put(item.getHost(), probe);
        }
    }

    /**
     * Follows the same decision steps as the cache branch of the constructor, but returns early at
     * each fallback instead of nesting.
     */
    private void loadCache(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            loadDefaults();
            return;
        }

        // Parse the cached XFR list
        JSONObject root = null;
        try {
            root = new JSONObject(rawJson);
        } catch (JSONException e) {
            root = null;
        }

        if (root == null || root.length() == 0) {
            loadDefaults();
            return;
        }

        // Restore lastUpdateTime
        String timeKey = StringDecoder._se_v1("").intern();
        if (root.has(timeKey)) {
            try {
                lastUpdateTime = root.getLong(timeKey);
            } catch (JSONException ignored) {
            }
        }

        // Check staleness
        long staleness = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        if (staleness >= XfrConfig.TIMEOUT_MS) {
            loadDefaults();
            return;
        }

        // Parse the servers array
        String serversKey = StringDecoder._se_v1("").intern();
        JSONArray serversArr = null;
        if (root.has(serversKey)) {
            try {
                serversArr = root.getJSONArray(serversKey);
            } catch (JSONException ignored) {
            }
        }

        if (serversArr == null || serversArr.length() == 0) {
            loadDefaults();
            return;
        }

        // Parse cached URLs
        List<String> cachedUrls = parseUrls(serversArr);

        if (cachedUrls.isEmpty()) {
            loadDefaults();
            return;
        }

        // Check 100% intersection with defaults
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        List<String> intersection = new ArrayList<>(defaults);
        intersection.retainAll(cachedUrls);

        if (intersection.size() == cachedUrls.size()) {
            // All cached URLs are in defaults — accept cache
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            loadXfrArray(serversArr);
        } else {
            // Cache does not match defaults — discard
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            intersection.clear();
            defaults.clear();
            cachedUrls.clear();
            loadDefaults();
        }
    }

    /**
     * Parses the servers JSON array and populates entries, xfrMap, and state.
     * An entry without a host falls back to the defaults; any other error only logs and returns.
     */
    private void loadXfrArray(JSONArray serversArr) {
        String validKey = StringDecoder._se_v1("").intern();
        String tsKey = StringDecoder._se_v1("").intern();
        String latencyKey = StringDecoder._se_v1("").intern();
        String addrKey = StringDecoder._se_v1("").intern();
        String portKey = StringDecoder._se_v1("").intern();
        String errorLabel = StringDecoder._se_v1("").intern();
        String hostKey = StringDecoder._se_v1("").intern();

        List<AddressCache> cacheList = new ArrayList<>();

        try {
            for (int i = 0; i < serversArr.length(); i++) {
                JSONObject item = serversArr.getJSONObject(i);

                // Try to parse as a fully cached xfr
                AddressCache xfr = null;
                if (item.has(hostKey)) {
                    xfr = new AddressCache();
                    xfr.setHost(item.getString(hostKey));
                    if (item.has(portKey)) {
                        xfr.port = item.getInt(portKey);
                    }
                    if (item.has(addrKey)) {
                        xfr.address = item.getString(addrKey);
                    }
                    if (item.has(latencyKey)) {
                        xfr.latency = item.getLong(latencyKey);
                    }
                    if (item.has(tsKey)) {
                        xfr.timestamp = item.getLong(tsKey);
                    }
                    if (item.has(validKey)) {
                        xfr.valid = item.getBoolean(validKey);
                    }
                }

                // Only items that carry the host key reach the xfrMap; the else branch runs for
                // items without it.
                if (xfr != null) {
                    // Fully cached entry: add to xfrMap
                    xfrMap.put(xfr.getHost(), xfr);
                } else {
                    // Just a host — create default cache entry
                    try {
                        // The item has no host key here, so getString throws and control goes to
                        // the catch, which empties the xfrMap and rebuilds from defaults.
                        String hostUrl = item.getString(hostKey);
                        xfr = parseDefaultXfr(hostUrl);
                    } catch (Exception e) {
                        // Error parsing default — log, clear map, loadDefaults, return
                        PushLog.log(logTag + errorLabel + e.toString());
                        xfrMap.clear();
                        loadDefaults();
                        return;
                    }
                }

                // Each parsed address gets a probe task and goes into the state list in array
                // order.
                if (xfr != null) {
                    addEntry(xfr);
                    cacheList.add(xfr);
                }
            }

            // Runs only when the whole array parsed, so a failure partway leaves the state list as
            // it was before this call.
            state.replaceEntries(cacheList);

        } catch (Exception e) {
            // Parse error: log and return (no loadDefaults)
            PushLog.log(logTag + errorLabel + e.toString());
            return;
        }
    }

    /**
     * Each of the four fields is read independently; a missing or mistyped field keeps its current
     * value in state.
     */
    private void loadState(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            return;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(rawJson);
        } catch (JSONException e) {
            root = null;
        }

        if (root == null || root.length() == 0) {
            return;
        }

        String retryKey = StringDecoder._se_v1("").intern();
        if (root.has(retryKey)) {
            try {
                state.retryCount = root.getInt(retryKey);
            } catch (JSONException ignored) {
            }
        }

        String startKey = StringDecoder._se_v1("").intern();
        if (root.has(startKey)) {
            try {
                state.startTime = root.getLong(startKey);
            } catch (JSONException ignored) {
            }
        }

        String endKey = StringDecoder._se_v1("").intern();
        if (root.has(endKey)) {
            try {
                state.endTime = root.getLong(endKey);
            } catch (JSONException ignored) {
            }
        }

        String phaseKey = StringDecoder._se_v1("").intern();
        if (root.has(phaseKey)) {
            try {
                state.phase = XfrState.Phase.fromCode(root.getInt(phaseKey));
                if (state.phase == XfrState.Phase.INITIAL) {
                    state.switched.set(true);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Helper: parse a default URL using UrlParser.parse(url) to extract port.
     * Creates an AddressCache with host and port.
     */
    private static AddressCache parseDefaultXfr(String host) {
        AddressCache xfr = new AddressCache();
        String[] parts = UrlParser.parse(host);
        xfr.setHost(host);
        // A port that is not a number makes parseInt throw; loadXfrArray catches this and falls
        // back to defaults.
        xfr.port = Integer.parseInt(parts[2]);
        return xfr;
    }

    // -----------------------------------------------------------------------
    // Static methods
    // -----------------------------------------------------------------------

    public static void clearCache() {
        PushStore store = PushStore.getInstance();
        String resetValue = StringDecoder._se_v1("").intern();
        store.setAliasFirst(resetValue, true);
        PushStore.getInstance().setAliasFirst(resetValue, false);
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * The value is compared with XfrConfig.Mode.PRIMARY and SECONDARY to pick the store slot and
     * the probe's initial state.
     */
    public abstract int getMode();

    /**
     * Set as the listener on every probe; refreshEntries submits a probe only when this value is
     * non-null.
     */
    public abstract XfrProcessor getStrategy();

    // -----------------------------------------------------------------------
    // Instance methods
    // -----------------------------------------------------------------------

    private void clearXfrMap() {
        synchronized (xfrLock) {
            xfrMap.clear();
        }
    }

    /**
     * Expired means an age of at least twice the timeout minus 3600. Otherwise the first caller
     * that finds the heartbeat not yet started arms it to fire after |timeout − age|. For example,
     * with a timeout of 60000 ms and an age of 20000 ms, the threshold is 116400, so the check is
     * not expired and the delay is 40000 ms. Later callers leave the started flag set and schedule
     * nothing.
     */
    private boolean checkExpired() {
        long delta = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long timeout = XfrConfig.TIMEOUT_MS;

        // If delta >= 2 * TIMEOUT - 3600
        if (delta >= 2L * timeout - 3600L) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern() + (timeout / 1000L)
                    + StringDecoder._se_v1("").intern());
            // Mark the heartbeat task as started
            HeartbeatTask.started.set(true);
            return true;
        } else {
            // If not yet started, schedule a delayed heartbeat task
            if (!HeartbeatTask.started.getAndSet(true)) {
                long originalDelta = delta;
                delta = Math.abs(timeout - originalDelta);
                HeartbeatTask.getInstance().setDelay(delta, TimeUnit.MILLISECONDS);
                PushLog.log(logTag + StringDecoder._se_v1("").intern() + delta);
            }
            return false;
        }
    }

    private boolean isPrimary() {
        return getMode() == XfrConfig.Mode.PRIMARY;
    }

    /**
     * Matches by equals on the key and returns null when no host matches.
     */
    public final ProbeTask getEntry(String hostPort) {
        synchronized (entriesLock) {
            for (Map.Entry<String, ProbeTask> entry : entries.entrySet()) {
                if (entry.getKey().equals(hostPort)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    public final void addXfr(AddressCache xfr) {
        synchronized (xfrLock) {
            xfrMap.put(xfr.getHost(), xfr);
        }
        // Re-sort the state's items and restart from the first one
        XfrState current = state;
        synchronized (current.lock) {
            current.currentIndex = 0;
            Collections.sort(current.items, current.comparator);
        }
    }

    public final void scheduleRefresh() {
        // checkExpired has side effects on the heartbeat flag even when it returns false.
        boolean expired = checkExpired();
        if (!expired) {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
        } else {
            PushLog.log(logTag + StringDecoder._se_v1("").intern());
            refreshEntries();
        }
    }

    // stops this list's probes
    public final void shutdown() {
        resetEntries();
    }

    /**
     * The listener is cleared before disconnecting, and the probes stay in the map, so
     * refreshEntries can reattach the strategy and start them again.
     */
    public final void resetEntries() {
        synchronized (entriesLock) {
            for (Map.Entry<String, ProbeTask> entry : entries.entrySet()) {
                entry.getValue().setListener(null);
                entry.getValue().disconnect();
            }
        }
    }

    /**
     * Probes are stopped and the xfrMap is cleared first. The probe list is then resized to the
     * new defaults while existing probe objects are kept. For example, with 3 old probes and 2 new
     * URLs, the oldest probe is released and the remaining two are given the new addresses. With 3
     * old probes and 4 URLs, the first three are reused and the fourth gets a new probe.
     */
    public final void updateDefaults() {
        // Reset all entries
        resetEntries();

        // Clear xfrMap
        clearXfrMap();

        List<String> newDefaults = SDKUrlConfig.getDefaultXfrList();
        List<AddressCache> newCacheList = new ArrayList<>();

        synchronized (entriesLock) {
            int oldCount = entries.size();
            int newCount = newDefaults.size();

            if (newCount < oldCount) {
                // Remove extra entries from the front
                int toRemove = oldCount - newCount;
                int removed = 0;
                Iterator<Map.Entry<String, ProbeTask>> iter = entries.entrySet().iterator();
                while (iter.hasNext() && removed < toRemove) {
                    ProbeTask probe = iter.next().getValue();
                    // Releases the probe before removing it from the map.
                    probe.release();
                    iter.remove();
                    removed++;
                }
                // Now entries has exactly newCount remaining
            }

            // Save existing probe tasks in order
            List<ProbeTask> existingProbes = new ArrayList<>(entries.values());
            // After the map is cleared, the loop below reinserts probes under the new hosts in
            // default order.
            entries.clear();

            // Re-populate entries, reusing existing probe tasks where possible
            for (int i = 0; i < newCount; i++) {
                AddressCache item = new AddressCache();
                String[] parts = UrlParser.parse(newDefaults.get(i));
                item.setHost(newDefaults.get(i));
                item.port = Integer.parseInt(parts[2]);

                if (i < oldCount) {
                    ProbeTask existingProbe = existingProbes.get(i);
                    existingProbe.info = item;
                    entries.put(item.getHost(), existingProbe);
                } else {
                    // addEntry takes entriesLock again; Java monitors are reentrant, so this
                    // thread already holding it does not block.
                    addEntry(item);
                }
                newCacheList.add(item);
            }

            state.replaceEntries(newCacheList);
        }
    }

    /**
     * Releases and drops every probe and leaves the state with only the first default address,
     * with no probe for it. This needs at least one default URL, since get(0) on an empty list
     * throws.
     */
    public final void resetToSingle() {
        resetEntries();
        clearXfrMap();

        List<String> defaults = SDKUrlConfig.getDefaultXfrList();

        synchronized (entriesLock) {
            for (Map.Entry<String, ProbeTask> entry : entries.entrySet()) {
                entry.getValue().release();
            }
            entries.clear();

            List<AddressCache> singleList = new ArrayList<>();
            AddressCache singleEntry = new AddressCache();
            String[] parts = UrlParser.parse(defaults.get(0));
            singleEntry.setHost(defaults.get(0));
            singleEntry.port = Integer.parseInt(parts[2]);
            singleList.add(singleEntry);

            state.replaceEntries(singleList);
            singleList.clear();
        }
    }

    /**
     * Stamps the time first, so a checkExpired call after this sees a fresh age even while the
     * probes are still running.
     */
    public final void refreshEntries() {
        lastUpdateTime = System.currentTimeMillis();

        synchronized (entriesLock) {
            for (Map.Entry<String, ProbeTask> entry : entries.entrySet()) {
                ProbeTask probe = entry.getValue();
                probe.setListener(getStrategy());

                if (probe.info != null) {
                    // Clears the address's previous measurements so this round's results are not
                    // mixed with old ones.
                    probe.info.clear();
                }

                // Submit the probe to the shared executor, creating it on first use
                synchronized (XfrProcessor.class) {
                    ProbeTask task = probe;
                    if (task.listener != null) {
                        if (ProbeTask.executor == null) {
                            // There is no core pool and no task queue, so each submission needs an
                            // idle thread or a new one, up to 12 threads; idle threads end after
                            // 60 s.
                            ProbeTask.executor = new ThreadPoolExecutor(
                                    0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
                        }
                        // Keeps the Future on the probe so its pending round can be tracked or
                        // cancelled through the task.
                        task.pending = ProbeTask.executor.submit(new ProbeTask.ProbeRunnable(task));
                    }
                }
            }
        }
    }

    /**
     * The time key and the servers array are put into the root before the loop, so an exception
     * partway still saves the time and the servers collected up to that point.
     */
    public final synchronized void saveCache() {
        lastUpdateTime = System.currentTimeMillis();

        JSONObject root = new JSONObject();
        JSONArray serversArr = new JSONArray();

        synchronized (entriesLock) {
            try {
                String timeKey = StringDecoder._se_v1("").intern();
                String serversKey = StringDecoder._se_v1("").intern();

                root.put(timeKey, lastUpdateTime);
                root.put(serversKey, serversArr);

                for (Map.Entry<String, ProbeTask> entry : entries.entrySet()) {
                    ProbeTask probe = entry.getValue();
                    // Every probe must have info set here; a null info throws, and the catch below
                    // ends the loop.
                    JSONObject item = probe.info.toJson();
                    if (item != null) {
                        serversArr.put(item);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // The root is non-empty once the time key is put, so in practice a save is skipped only if
        // that first put fails.
        if (root.length() > 0) {
            String json = root.toString();
            if (isPrimary()) {
                PushStore.getInstance().setAliasFirst(json, true);
            } else {
                PushStore.getInstance().setAliasFirst(json, false);
            }
        }
    }

    /**
     * Only the INITIAL phase moves on: it becomes DONE, the push core stops and the controller
     * resets. Any other phase is only logged, so repeated calls act at most once per INITIAL
     * phase.
     */
    public final synchronized void switchToFallback() {
        XfrState current = state;
        XfrState.Phase oldPhase = current.phase;
        PushLog.log(XfrState.LOG_TAG + StringDecoder._se_v1("").intern() + current.phase);

        if (current.phase == XfrState.Phase.INITIAL) {
            current.setPhase(XfrState.Phase.DONE);
            PushCore.instance.stop();
            PushController.reset(true);
        }
    }

    /**
     * Debounces saves: each call cancels the pending save and posts a new one 5000 ms ahead on the
     * uptime clock, so a burst of calls leads to a single saveCache after the last one.
     */
    public final void scheduleSave() {
        synchronized (XfrListManager.class) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(StringDecoder._se_v1("").intern());
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }

        // The token is interned, so equal text yields the identical object that the queue compares
        // by reference when it removes the earlier post.
        handler.removeCallbacksAndMessages(StringDecoder._se_v1("").intern());

        handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                XfrListManager.getTag();
                try {
                    // Errors are swallowed so that a failed save does not end the handler thread.
                    saveCache();
                } catch (Throwable ignored) {
                }
            }
        }, StringDecoder._se_v1("").intern(), SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Writes the four state fields that the constructor's status branch reads back, into the
     * second-alias slot chosen by mode; saveCache uses the first-alias slot.
     */
    public final synchronized void saveState() {
        JSONObject root = new JSONObject();
        try {
            String retryKey = StringDecoder._se_v1("").intern();
            root.put(retryKey, state.retryCount);

            String startKey = StringDecoder._se_v1("").intern();
            root.put(startKey, state.startTime);

            String endKey = StringDecoder._se_v1("").intern();
            root.put(endKey, state.endTime);

            String phaseKey = StringDecoder._se_v1("").intern();
            root.put(phaseKey, state.phase.code);
        } catch (Exception e) {
        }

        if (root.length() > 0) {
            String json = root.toString();
            if (isPrimary()) {
                PushStore.getInstance().setAliasSecond(json, true);
            } else {
                PushStore.getInstance().setAliasSecond(json, false);
            }
        }
    }
}
