/*
 * Gates and forwards log calls according to a boolean flag read from Properties files named after
 * the app package. The constructor wraps the given formatter with SynchronizedLogDestination and
 * loads the flag under the initial key. loadConfig can be called again later with another key.
 * isLoggable accepts only priorities whose high nibble is 0 or 0x20, and only while at least one
 * of the two loaded flags is true. log strips that nibble and hands the call to the wrapped
 * formatter without checking isLoggable itself.
 */
package com.getui.gtc.base.log.controller;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.wrapper.SynchronizedLogDestination;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyLogController
  implements ILogController
{
  /**
   * Key looked up in every properties file; each loadConfig call replaces it.
   */
  private String configKey = StringDecoder._se_v1("").intern();
  private ILogFormatter formatter;
  /**
   * assetLoggable comes only from the assets file, while fileLoggable combines the three files on
   * storage.
   */
  private boolean assetLoggable;
  private boolean fileLoggable;
  private Context context;

  public PropertyLogController(Context context, ILogFormatter logFormatter)
  {
    this.context = context.getApplicationContext();
    this.formatter = SynchronizedLogDestination.wrap(logFormatter);
    loadConfig(this.configKey);
  }

  /**
   * Reads the flag stored under the given key from a properties file named after the package,
   * first from the assets, then from the sdcard, external and internal files directories.
   */
  public final void loadConfig(String key)
  {
    String separator = StringDecoder._se_v1("").intern();
    String fileSuffix = StringDecoder._se_v1("").intern();
    String defaultValue = StringDecoder._se_v1("").intern();

    // Each source is read in its own try block, so a missing or unreadable file only skips that
    // source. A skipped source leaves its flag at whatever value it held before, including a value
    // from an earlier call.
    this.configKey = key;
    InputStream input = null;
    try
    {
      input = context.getAssets().open(context.getPackageName() + fileSuffix);
      Properties properties = new Properties();
      properties.load(input);
      // A key absent from the file yields defaultValue, and any text other than a case-insensitive
      // "true" parses to false.
      this.assetLoggable = Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue));
    }
    catch (Throwable ignored)
    {
    }
    finally
    {
      if (input != null)
        try
        {
          input.close();
        }
        catch (IOException ignored)
        {
        }
    }
    try
    {
      input = new FileInputStream(new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(), context.getPackageName() + fileSuffix));
      Properties properties = new Properties();
      properties.load(input);
      // Unlike the two later reads, this one is a plain assignment, so a readable sdcard file sets
      // fileLoggable afresh. The later files can then only turn it on.
      this.fileLoggable = Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue));
    }
    catch (Throwable ignored)
    {
    }
    finally
    {
      if (input != null)
        try
        {
          input.close();
        }
        catch (IOException ignored)
        {
        }
    }
    try
    {
      // getExternalFilesDir can return null when shared storage is unavailable; the resulting
      // NullPointerException is caught and this source is skipped.
      input = new FileInputStream(context.getExternalFilesDir(null).getAbsolutePath() + separator + context.getPackageName() + fileSuffix);
      Properties properties = new Properties();
      properties.load(input);
      this.fileLoggable = ((this.fileLoggable ? true : false) || Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue)));
    }
    catch (Throwable ignored)
    {
    }
    finally
    {
      if (input != null)
        try
        {
          input.close();
        }
        catch (IOException ignored)
        {
        }
    }
    try
    {
      input = new FileInputStream(context.getFilesDir().getAbsolutePath() + separator + context.getPackageName() + fileSuffix);
      Properties properties = new Properties();
      properties.load(input);
      this.fileLoggable = ((this.fileLoggable ? true : false) || Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue)));
    }
    catch (Throwable ignored)
    {
    }
    finally
    {
      if (input != null)
        try
        {
          input.close();
        }
        catch (IOException ignored)
        {
        }
    }
  }

  @Override
  public final boolean isLoggable(int priority, String tag)
  {
    // Example: priority 0x23 gives flags 0x20 (32) and is accepted when a flag is set. Priority
    // 0x13 gives 16 and is always refused, and a plain priority below 16 gives 0. The tag is not
    // consulted.
    int flags = priority & 0xF0;
    if ((flags == 0) || (flags == 32))
      return (this.assetLoggable) || (this.fileLoggable);
    return false;
  }

  @Override
  public final void log(int priority, String tag, String message, Throwable throwable)
  {
    int level = priority;
    // Example: 0x23 is passed on as 3, while 5 has no high bits and is passed on unchanged.
    if ((priority & 0xF0) != 0)
      level = priority & 0xF;
    this.formatter.log(level, tag, message, throwable);
  }
}
