/*
 * Handles incoming data messages of type 4103. A message whose command value is 1 cancels the
 * notification with the ID it carries and reports a statistics event. Any other message is handed
 * to the app's data-message callback. Both paths run as a task on ThreadUtil's executor, and
 * nothing happens at all when no callback is supplied.
 */
package com.heytap.mcssdk.dispatch;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageHandler implements MessageHandler
{
  private static final int COMMAND_CANCEL_NOTIFY = 1;
  
  /**
   * Cancels the message's notification, then reports it. With no context it only logs, and it
   * neither cancels nor reports. If the system service lookup returns null, the cancel is skipped
   * but the statistics report still goes out.
   */
  private void cancelAndReport(Context context, DataMessage message)
  {
    if (context == null)
    {
      LogUtil.debug(StringDecoder._se_v1("").intern());
      return;
    }
    LogUtil.debug(StringDecoder._se_v1("").intern() + message.getStatisticsExtra()
        + StringDecoder._se_v1("").intern()
        + message.getNotifyID()
        + StringDecoder._se_v1("").intern()
        + message.getTaskID());
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder._se_v1("").intern());
    int i = message.getNotifyID();
    if (notificationManager != null) {
      notificationManager.cancel(i);
    }
    reportStatistics(context, message);
  }
  
  /**
   * Wraps the single message in a one-element list keyed by its event ID, which is the map shape
   * StatisticUtils.statisticEvent takes; for example, event ID "x" gives {"x": [message]}.
   */
  private void reportStatistics(Context context, DataMessage message)
  {
    Map<String, List<DataMessage>> map = new HashMap<>();
    List<DataMessage> list = new ArrayList<>();
    list.add(message);
    map.put(message.getEventId(), list);
    StatisticUtils.statisticEvent(context, map);
  }
  
  @Override
  public void processMessage(final Context context, BaseMode mode, final IDataMessageCallBackService callBackService)
  {
    if (mode == null) {
      return;
    }
    // Other types return silently; for example, 4105 command responses are handled by
    // PushCallbackDispatcher.
    if (mode.getType() != 4103) {
      return;
    }
    final DataMessage dataMessage = (DataMessage)mode;
    // The cancel path sits inside this branch too, so with a null callBackService every 4103
    // message is dropped, including cancel commands.
    if (callBackService != null)
    {
      ThreadUtil.execute(new Runnable()
      {
        @Override
        public void run()
        {
          // Command 1 is consumed here and never reaches the app callback.
          if (dataMessage.getMsgCommand() == 1)
          {
            DataMessageHandler.this.cancelAndReport(context, dataMessage);
            return;
          }
          callBackService.processMessage(context, dataMessage);
        }
      });
      return;
    }
  }
}
