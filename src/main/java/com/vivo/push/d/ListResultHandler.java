/*
 * Sorts the two string lists of a list-result command by two decoded prefixes, strips the prefix,
 * and hands each group on. Values with aliasPrefix feed the multi-value path: new ones go to
 * updateListItems, the request is completed, and a MultiValueSyncTask is posted. Values with
 * tagPrefix feed the single-value path through updateSingleItems and a SingleValueSyncTask. Both
 * sync tasks get the handler itself, and getContext and getHandlerContext both return its
 * taskContext.
 */
package com.vivo.push.d;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BasePushMessage;
import com.vivo.push.PushClientManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.click.MultiValueSyncTask;
import com.vivo.push.click.SingleValueSyncTask;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class ListResultHandler extends z {
    public ListResultHandler(BasePushMessage pushMessage) {
        super(pushMessage);
    }

    public static Context getContext(ListResultHandler handler) {
        return handler.taskContext;
    }

    public static Context getHandlerContext(ListResultHandler handler) {
        return handler.taskContext;
    }

    @Override // com.vivo.push.d.z
    public final void process(BasePushMessage top) {
        ListCommand command = (ListCommand) top;
        List<String> aliases = command.getAliases();
        List<String> tags = command.getTopics();
        List<String> newAliasTopics = new ArrayList<>();
        List<String> newTags = new ArrayList<>();
        List<String> aliasTopics = new ArrayList<>();
        List<String> tagTopics = new ArrayList<>();
        int code = command.getCode();
        String requestId = command.getTag();
        String aliasPrefix = StringDecoder._se_v1("").intern();
        String tagPrefix = StringDecoder._se_v1("").intern();

        // A value that matches neither prefix is dropped. The tag prefix is tested first, so a
        // value starting with both goes to the tag side. Example: tagPrefix + "x" in the aliases
        // list lands in newTags as "x".
        if (aliases != null) {
            for (String alias : aliases) {
                if (alias.startsWith(tagPrefix)) {
                    newTags.add(alias.replace(tagPrefix, ""));
                } else if (alias.startsWith(aliasPrefix)) {
                    newAliasTopics.add(alias.replace(aliasPrefix, ""));
                }
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                if (tag.startsWith(tagPrefix)) {
                    tagTopics.add(tag.replace(tagPrefix, ""));
                } else if (tag.startsWith(aliasPrefix)) {
                    aliasTopics.add(tag.replace(aliasPrefix, ""));
                }
            }
        }

        // This block runs only when either list gave an alias-side value; new values from the
        // aliases list are stored before the request is completed.
        if (newAliasTopics.size() > 0 || aliasTopics.size() > 0) {
            if (newAliasTopics.size() > 0) {
                PushClientManager.getInstance().updateListItems(newAliasTopics);
            }
            // If the topics list gave any alias-side value, the request completes with 10000
            // rather than the command's own code.
            PushClientManager.getInstance().completeRequest(command.getTag(), aliasTopics.size() > 0 ? 10000 : code);
            TaskExecutor.post(new MultiValueSyncTask(this, code, newAliasTopics, aliasTopics, requestId));
        }

        // Both blocks can run for one command, so the same request tag may be completed twice:
        // first from the alias side, then from the tag side.
        if (newTags.size() > 0 || tagTopics.size() > 0) {
            if (newTags.size() > 0) {
                PushClientManager.getInstance().updateSingleItems(newTags);
            }
            PushClientManager.getInstance().completeRequest(command.getTag(), code);
            TaskExecutor.post(new SingleValueSyncTask(this, code, newTags, tagTopics, requestId));
        }
    }
}
