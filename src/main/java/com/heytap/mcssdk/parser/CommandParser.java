/*
 * Handles request id 4105 by building a CommandMode from Base64-encoded intent extras, or
 * returning null when decoding fails.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.Base64Util;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.BaseMode;

public class CommandParser extends AbstractModeParser {
    @Override
    public BaseMode parse(Context context, int requestID, Intent intent) {
        // Any other id returns null, so parseAll leaves it to the other parsers.
        return 4105 == requestID ? parseIntent(intent, requestID) : null;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int requestID) {
        try {
            CommandMode commandMode = new CommandMode();
            // Both codes must decode to integers. A missing or non-numeric value throws, so the
            // whole parse returns null rather than a partly filled CommandMode.
            commandMode.setResultCode(Integer.parseInt(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern()))));
            commandMode.setErrorCode(Integer.parseInt(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern()))));
            // messageId and taskId are never set here, so they stay null in the result.
            commandMode.setErrorMessage(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            commandMode.setAppId(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            commandMode.setAppKey(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            commandMode.setExtra(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
            LogUtil.debug(H9f1e9d89._se_v1("").intern() + commandMode.toString());
            return commandMode;
        } catch (Exception exp) {
            LogUtil.debug(H9f1e9d89._se_v1("").intern() + exp.getMessage());
            // Returning null makes parseAll drop this parser's result.
            return null;
        }
    }
}
