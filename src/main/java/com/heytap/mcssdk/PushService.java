package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.channel.NotificationChannelHelper;
import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.DataMessageParser;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

// The push SDK's state: the parsers of the push app's intents, the app's callbacks and the register id.
@Getter
@Setter
public class PushService {
    private static final PushService instance = new PushService();
    private final List<ModeParser> parsers = Arrays.<ModeParser>asList(new CommandParser(), new DataMessageParser());
    private Context context;
    private String registerID;
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private IDataMessageCallBackService dataMessageCallBack;

    public static PushService getInstance() {
        return instance;
    }

    // Starts the SDK: keeps the app context and makes the default notification channel.
    public void init(Context context) {
        this.context = context.getApplicationContext();
        new NotificationChannelHelper().createDefaultChannel(this.context);
    }
}
