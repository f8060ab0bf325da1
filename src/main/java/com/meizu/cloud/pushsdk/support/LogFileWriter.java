/*
 * Appends encoded log lines to a file in a given directory, named from the current date through
 * fileNameFormat plus a fixed suffix. Callers must use open, then writeEntry any number of times,
 * then close; writeEntry does nothing while no writer is open. Each line passes through Encoder
 * before it is written. When open creates a new file, cleanOldFiles prunes the directory to the
 * seven newest matching files.
 */
package com.meizu.cloud.pushsdk.support;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private final SimpleDateFormat fileNameFormat;
    private final Encoder encoder;
    private BufferedWriter writer;

    public LogFileWriter() {
        this.fileNameFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());
        this.encoder = new Encoder(StringDecoder._se_v1("").intern());
    }

    public void close() throws IOException {
        // A null writer makes close a no-op, so calling it again or without a successful open does
        // nothing.
        if (this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }

    }

    // Keeps the 7 most recently modified log files and deletes the rest.
    public void cleanOldFiles(File dir) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(StringDecoder._se_v1("").intern());
            }
        });
        // For example, nine matching files are sorted newest first and indices 7 and 8 are
        // deleted. Results of delete are ignored, and listFiles returns null if the directory
        // cannot be read.
        if (files != null && files.length > 7) {
            Arrays.sort(files, new FileAgeComparator());

            for(int i = 7; i < files.length; ++i) {
                File file = files[i];
                file.delete();
            }
        }

    }

    public void open(String parentDirectory) throws IOException {
        File directory = new File(parentDirectory);
        // An existing directory, or one that mkdirs just created, lets open continue; otherwise
        // open throws an IOException naming the path.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException((new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(parentDirectory).append(StringDecoder._se_v1("").intern()).toString());
        } else {
            String name = this.fileNameFormat.format(new Date());
            File logFile = new File(parentDirectory, name + StringDecoder._se_v1("").intern());
            // Pruning happens only when a new file name is created. A failed createNewFile is only
            // logged, and FileWriter below still tries to open the file.
            if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder._se_v1("").intern()).append(name).append(StringDecoder._se_v1("").intern());
                    Log.e(StringDecoder._se_v1("").intern(), sb.toString());
                } else {
                    this.cleanOldFiles(directory);
                }
            }

            // Append mode, so reopening a file with the same name adds to it instead of truncating
            // it.
            this.writer = new BufferedWriter(new FileWriter(logFile, true));
        }
    }

    public void writeEntry(String formattedLine, String tag, String message) throws IOException {
        if (this.writer != null) {
            String entry = formattedLine + tag + StringDecoder._se_v1("").intern() + message;
            // getBytes uses the platform default charset before encoding.
            this.writer.write(this.encoder.encode(entry.getBytes()));
            this.writer.write(StringDecoder._se_v1("").intern());
        }

    }


    // Orders files from newest to oldest.
    public class FileAgeComparator implements Comparator {
        public int compareByModified(File a, File b) {
            long diff = a.lastModified() - b.lastModified();
            // A larger lastModified sorts first. Returning only the sign avoids narrowing the long
            // difference to an int.
            return diff > 0L ? -1 : (diff == 0L ? 0 : 1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareByModified((File) o1, (File) o2);
        }
    }
}
