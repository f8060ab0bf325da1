/*
 * Computes how long to wait before the next connection retry, and on each call refreshes
 * PushConfig.networkAvailable and logs the current state. When the network, screen-on, login and
 * Wi-Fi flags are all set and no quiet period applies, the shared PushConfig.retryDelay grows and
 * is returned. Otherwise a fixed 1200000 ms is returned and the stored delay is left unchanged.
 */
package com.igexin.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.NetworkUtil;

public final class RetryScheduler implements Scheduler {

  public static final String EMPTY_TAG = "";

  @Override
  public final long getRetryInterval() {
    long tapRetryDelay;
    boolean isInQuietPeriod = NetworkUtil.isInQuietPeriod(System.currentTimeMillis());
    boolean wifiEnabled = NetworkUtil.isWifiEnabled();
    PushConfig.networkAvailable = NetworkUtil.isNetworkAvailable();
    PushLog.log(StringDecoder._se_v1("").intern() +
        PushConfig.screenOn +
        StringDecoder._se_v1("").intern() + PushConfig.loggedIn + StringDecoder._se_v1("").intern() +
        isInQuietPeriod + StringDecoder._se_v1("").intern() + wifiEnabled + StringDecoder._se_v1("").intern() +
        PushConfig.networkAvailable);
    if (PushConfig.networkAvailable && PushConfig.screenOn && PushConfig.loggedIn &&
        !isInQuietPeriod && wifiEnabled) {
      // Grow the delay step by step, capped at 1200000 ms
      long currentRetryDelay = PushConfig.retryDelay;
      if (currentRetryDelay <= 0) {
        currentRetryDelay = 1;
      } else {
        // Step size depends on the current delay: up to 300 adds 150, up to 10000 adds 500, up to
        // 30000 adds 1500, and above that adds 120000. For example, 1 goes to 151, then 301, then
        // 801.
        currentRetryDelay += currentRetryDelay <= 300 ?
            150 : (currentRetryDelay <= 10000 ? 500 : (
            currentRetryDelay <= 30000 ?
                1500 : 120000));
      }
      if (currentRetryDelay > 1200000L) {
        currentRetryDelay = 1200000L;
      }
      PushConfig.retryDelay = currentRetryDelay;
      PushLog.log(StringDecoder._se_v1("").intern() + PushConfig.retryDelay);
      tapRetryDelay = PushConfig.retryDelay;
    } else {
      PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      tapRetryDelay = 1200000L;
    }
    return tapRetryDelay;
  }
}
