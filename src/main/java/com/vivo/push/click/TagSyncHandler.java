/*
 * Sorts a list command's aliases and topics into list and single groups by the prefix each entry
 * starts with, stripping the prefix; entries with neither prefix are dropped. For each group that
 * has any entries, stored items are updated from the alias side, the request tagged by the command
 * is completed, and a background task is posted with the result code, both lists and the request
 * id. The two static accessors let outside code reach the handler's context.
 */
package com.vivo.push.click;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSyncHandler extends PushHandler {
    public TagSyncHandler(PushMessage pushMessage) {
        super(pushMessage);
    }

    public static Context getContext(TagSyncHandler handler) {
        return handler.mContext;
    }

    public static Context getHandlerContext(TagSyncHandler handler) {
        return handler.mContext;
    }

    @Override
    public final void execute(PushMessage pushMessage) {
        ListCommand listCommand = (ListCommand) pushMessage;
        List<String> primaryItems = listCommand.getAliases();
        List<String> secondaryItems = listCommand.getTopics();
        List primaryListValues = new ArrayList();
        List primarySingleValues = new ArrayList();
        List secondaryListValues = new ArrayList();
        List secondarySingleValues = new ArrayList();
        int resultCode = listCommand.getCode();
        String requestId = listCommand.getTag();
        String listPrefix = StringDecoder._se_v1("").intern();
        String singlePrefix = StringDecoder._se_v1("").intern();
        // Entries are grouped by their prefix; the prefix is stripped from the stored value
        if (primaryItems != null) {
            // A null entry in either list throws NullPointerException at startsWith.
            for (String item : primaryItems) {
                // The single prefix is tested first, so an entry matching both prefixes lands in
                // the single group; replace strips every occurrence, so with prefix P an entry
                // "PaPb" is stored as "ab".
                if (item.startsWith(singlePrefix)) {
                    primarySingleValues.add(item.replace(singlePrefix, ""));
                } else {
                    if (item.startsWith(listPrefix)) {
                        primaryListValues.add(item.replace(listPrefix, ""));
                    }
                }
            }
        }
        if (secondaryItems != null) {
            for (String item : secondaryItems) {
                if (item.startsWith(singlePrefix)) {
                    secondarySingleValues.add(item.replace(singlePrefix, ""));
                } else {
                    if (item.startsWith(listPrefix)) {
                        secondaryListValues.add(item.replace(listPrefix, ""));
                    }
                }
            }
        }
        if (primaryListValues.size() > 0 || secondaryListValues.size() > 0) {
            if (primaryListValues.size() > 0) {
                // Only alias list values update stored items; topic values go only to the posted
                // task.
                PushClientManager.getInstance().updateListItems(primaryListValues);
            }
            // Any topic list value forces code 10000: topics present gives 10000, aliases alone
            // give the command's own code.
            PushClientManager.getInstance().completeRequest(listCommand.getTag(), secondaryListValues.size() > 0 ? 10000 : resultCode);
            TaskExecutor.post(new MultiValueSyncTask(this, resultCode, primaryListValues, secondaryListValues, requestId));
        }
        // If both list and single values exist, the same tag is completed twice and two tasks are
        // posted.
        if (primarySingleValues.size() > 0 || secondarySingleValues.size() > 0) {
            if (primarySingleValues.size() > 0) {
                // Only the first single alias updates stored state; the full list still goes to
                // the task.
                PushClientManager.getInstance().updateSingleItem((String) primarySingleValues.get(0));
            }
            PushClientManager.getInstance().completeRequest(listCommand.getTag(), resultCode);
            TaskExecutor.post(new SingleValueSyncTask(this, resultCode, primarySingleValues, secondarySingleValues, requestId));
        }
    }
}
