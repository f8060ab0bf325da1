/*
 * Takes an incoming push message, applies checks that depend on its command number, then forwards
 * it to the target package named in the client config. For commands 2002 to 2005 the pending alias
 * request is completed with an error code when the config is missing or blocked, or when the
 * command carries a nonzero error code. 2009 refreshes debug logging and, if it is on, dumps
 * client state and runs two command runners. 2011 sets debug from the command's status. A blocked
 * config completes the request with 1004 and swaps the message for a heartbeat before dispatch.
 */
package com.vivo.push.click;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.PushTask;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.HeartbeatCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.dispatch.PushIntentHelper;
import com.vivo.push.model.ClientConfig;
import com.vivo.push.util.CommandRunner;
import com.vivo.push.util.ErrorCodeUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NetUtils;

final class CommandHandler extends PushTask {
    public CommandHandler(PushMessage pushMessage) {
        super(pushMessage);
    }

    @Override
    public final void execute(PushMessage pushMessage) {
        Context context = this.mContext;
        // Without a context nothing can be read or dispatched, so it only logs and stops; this
        // runs before the null check, so a null message is logged as "null".
        if (context == null) {
            Logger.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(pushMessage).append(StringDecoder._se_v1("").intern()).toString());
            return;
        }
        BaseCommand baseCommand;
        if (pushMessage == null) {
            Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        // The config is read once and used both by the per-command checks and by the dispatch step
        // below.
        ClientConfig clientConfig = NetUtils.getClientConfig(context);
        switch (pushMessage.getCommand()) {
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // A missing or blocked config completes the alias request with 1005 and falls
                // through, so a blocked config also reaches the 1004 completion further down for
                // the same alias.
                if (clientConfig == null || clientConfig.isBlocked()) {
                    PushClientManager.getInstance().completeRequest(((BaseCommand) pushMessage).getAlias(), 1005);
                } else {
                    baseCommand = (BaseCommand) pushMessage;
                    // A nonzero code ends handling here without dispatch; zero lets the command
                    // continue to dispatch.
                    int errorCode = ErrorCodeUtils.getErrorCode(baseCommand);
                    if (errorCode != 0) {
                        PushClientManager.getInstance().completeRequest(baseCommand.getAlias(), errorCode);
                        return;
                    }
                }
                break;
            case 2009:
                // The debug flag is refreshed from stored config before it is tested, so the dump
                // and runners follow the current setting.
                Logger.setDebug(ClientConfigManagerImpl.getInstance(this.mContext).isDebug());
                if (Logger.isDebug()) {
                    PushClientManager.getInstance().dumpState();
                    CommandRunner commandRunner = new CommandRunner();
                    commandRunner.init(this.mContext, StringDecoder._se_v1("").intern());
                    commandRunner.run();
                    commandRunner = new CommandRunner();
                    commandRunner.init(this.mContext, StringDecoder._se_v1("").intern());
                    commandRunner.run();
                    // When push is disabled the stored push config is cleared, but the message
                    // still goes on to dispatch.
                    if (!PushClientManager.getInstance().isEnabled()) {
                        ClientConfigManagerImpl.getInstance(this.mContext).clearPush();
                        break;
                    }
                }
                break;
            case 2011:
                // Command 2011 must be a StatusCommand; any other type throws ClassCastException
                // here.
                Logger.setDebug(ClientConfigManagerImpl.getInstance(this.mContext).isDebug(((StatusCommand) pushMessage).getStatus()));
                break;
            default:
                break;
        }
        // Commands outside 2002 to 2005 reach this point even with no config; they are only logged
        // and never dispatched.
        if (clientConfig == null) {
            Logger.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(pushMessage).append(StringDecoder._se_v1("").intern()).toString());
            return;
        }
        String targetPackage = clientConfig.getTargetPackage();
        if (clientConfig.isBlocked()) {
            try {
                // The cast throws for messages that are not BaseCommand; catching it lets the
                // heartbeat swap still happen.
                PushClientManager.getInstance().completeRequest(((BaseCommand) pushMessage).getAlias(), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A blocked client only receives a heartbeat instead of the original command
            pushMessage = new HeartbeatCommand();
            Logger.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(pushMessage).append(StringDecoder._se_v1("").intern()).toString());
        }
        // The target package is taken from the config before the swap, so a heartbeat goes to the
        // same package the original was meant for.
        PushIntentHelper.dispatch(this.mContext, targetPackage, pushMessage);
    }
}
