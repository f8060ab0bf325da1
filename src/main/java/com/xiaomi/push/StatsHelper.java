package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.stats.task.StatsManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stats helpers: cache files and the upload to the stats server.
public class StatsHelper {
    // System property holding the stats server's address.
    public static final String SERVER = "stats.server";
    // Preferences holding the paths of the cache files handed out, so that listing finds only those.
    private static final String FILES = "stats_cache_files";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // Key bytes: the MD5 digest of the string.
    public static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(StringUtils.toUtf8(s));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static synchronized Set<String> files(Context context) {
        return new HashSet<>(context.getSharedPreferences(FILES, Context.MODE_PRIVATE).getStringSet(FILES, new HashSet<String>()));
    }

    private static synchronized void keep(Context context, Set<String> paths) {
        context.getSharedPreferences(FILES, Context.MODE_PRIVATE).edit().putStringSet(FILES, paths).commit();
    }

    // True if the cache file may take more data (absent or under the configured size); it is then kept as a cache file.
    public static boolean hasRoom(Context context, String path) {
        File f = new File(path);
        if(f.exists() && f.length() >= StatsManager.getInstance(context).getConfig().maxSize) {
            return false;
        }
        synchronized(StatsHelper.class) {
            Set<String> paths = files(context);
            if(paths.add(f.getAbsolutePath())) {
                keep(context, paths);
            }
        }
        return true;
    }

    // Moves the cache files of one folder into another.
    public static void moveCacheFiles(Context context, String from, String to) {
        File src = context.getExternalFilesDir(from);
        File dst = context.getExternalFilesDir(to);
        if(src == null || dst == null || src.equals(dst)) {
            return;
        }
        for(File f : listCacheFiles(context, from)) {
            File moved = new File(dst, f.getName());
            if(f.renameTo(moved)) {
                synchronized(StatsHelper.class) {
                    Set<String> paths = files(context);
                    paths.remove(f.getAbsolutePath());
                    paths.add(moved.getAbsolutePath());
                    keep(context, paths);
                }
            }
        }
    }

    // The cache files that still exist in the folder; never other files there.
    public static synchronized File[] listCacheFiles(Context context, String dir) {
        File folder = context.getExternalFilesDir(dir);
        Set<String> paths = files(context);
        Set<String> kept = new HashSet<>();
        List<File> result = new ArrayList<>();
        for(String path : paths) {
            File f = new File(path);
            if(f.exists()) {
                kept.add(path);
                if(f.getParentFile() != null && f.getParentFile().equals(folder)) {
                    result.add(f);
                }
            }
        }
        if(kept.size() != paths.size()) {
            keep(context, kept);
        }
        return result.toArray(new File[0]);
    }

    // Hands the JSON records to the stats server: one POST of the lines.
    public static void upload(Context context, List<String> records) {
        String server = System.getProperty(SERVER);
        if(records == null || records.isEmpty() || TextUtils.isEmpty(server)) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(StringUtils.toUtf8(TextUtils.join("\n", records)));
            IOUtils.closeQuietly(out);
            int code = conn.getResponseCode();
            if(code != HttpURLConnection.HTTP_OK) {
                Logger.warn("stats upload: " + code);
            }
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if(conn != null) {
                conn.disconnect();
            }
        }
    }
}
