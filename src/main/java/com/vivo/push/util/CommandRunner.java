/*
 * Runs the command given to init as a process and logs each line of its output at debug level.
 * init must come first, since both fields are null until then.
 */
package com.vivo.push.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

// Runs one shell command for the debug dump and logs what it prints.
public final class CommandRunner {
    private static final String TAG = "PushDump";
    private Context context;
    private String command;

    public final void init(Context context, String command) {
        this.context = context;
        this.command = command;
    }

    public final void run() {
        try {
            // The command is split on single spaces with no quoting, so no argument can hold a
            // space. stderr is merged into the same stream that is read.
            Process process = new ProcessBuilder(this.command.split(" ")).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                BaseLogger.d(TAG, line);
            }
            reader.close();
        } catch (Exception e) {
            BaseLogger.error(TAG, "cannot run " + this.command + " for " + this.context.getPackageName(), e);
        }
    }
}
