package com.igexin.push.core.storage;

import android.content.Context;

import com.igexin.push.core.PushConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

// The SDK's values kept as text in a properties file in the app's files folder.
public final class PropertyFileStore {
    private static final String FILE_NAME = PropertyFileStore.class.getName();
    private static volatile PropertyFileStore instance;

    private final Properties props = new Properties();
    private File file;

    private PropertyFileStore() {
    }

    public static PropertyFileStore getInstance() {
        if (instance == null) {
            synchronized (PropertyFileStore.class) {
                if (instance == null) {
                    instance = new PropertyFileStore();
                }
            }
        }
        return instance;
    }

    // the file is read once, when the app context is there
    private synchronized Properties load() {
        Context context = PushConfig.appContext;
        if (file == null && context != null) {
            file = new File(context.getFilesDir(), FILE_NAME);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (Exception e) {
                }
            }
        }
        return props;
    }

    private synchronized void save() {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (Exception e) {
        }
    }

    // the stored value; else the first default given; else false
    public boolean getBoolean(String key, boolean... defValue) {
        String value = load().getProperty(key);
        if (value == null) {
            return defValue.length > 0 && defValue[0];
        }
        return Boolean.parseBoolean(value);
    }

    // the stored number, 0 when none or not a number
    public long getLong(String key) {
        try {
            return Long.parseLong(load().getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    // stores the value as text and writes the file
    public synchronized void put(String key, Object value) {
        if (value == null) {
            load().remove(key);
        } else {
            load().setProperty(key, String.valueOf(value));
        }
        save();
    }
}
