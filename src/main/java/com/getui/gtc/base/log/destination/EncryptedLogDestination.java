/*
 * Appends log messages to a binary file whose records are encrypted with a per-file 128-bit
 * session key and IV. The key itself is stored in header records encrypted with a public key.
 * Handler, key and IV live in static maps keyed by File, so all instances that resolve to the same
 * file share one writer thread and one key. log resolves a writable file, creates the shared state
 * on first use, and queues a header when that state is new or the file was just recreated. It then
 * queues the message record. Header and messages go through the same Handler, so they are written
 * in posting order, each under an exclusive file lock.
 */
package com.getui.gtc.base.log.destination;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedLogDestination
  implements ILogDestination
{
  /**
   * One HandlerThread per file, so every record for a file is written on that single thread in
   * posting order.
   */
  private static Map<File, Handler> handlers = new ConcurrentHashMap();

  /**
   * Session key and IV per file. Entries are never removed, so a file keeps one key and IV for the
   * life of the process.
   */
  private static Map<File, SecretKey> keys = new ConcurrentHashMap();

  private static Map<File, IvParameterSpec> ivs = new ConcurrentHashMap();

  public Context context;

  private Handler handler;
  /**
   * Package name plus the date at construction time. It stays fixed for this instance, so a
   * long-lived destination keeps the same file name after the date changes.
   */
  public String fileName;
  private SecretKey secretKey;
  private IvParameterSpec iv;

  /**
   * Starts under the sdcard path from GtcProvider. log may replace it with a file of the same name
   * in the external or internal files directory.
   */
  public File logFile;

  public EncryptedLogDestination(Context context)
  {
    this.context = context.getApplicationContext();
    this.fileName = context.getPackageName() + StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date()) + StringDecoder._se_v1("").intern();
    this.logFile = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(), this.fileName);
  }

  /**
   * Appends a header record: marker 0, the IV, then the length and bytes of the
   * session key encrypted with the public key.
   */
  private void writeHeader(final File file)
  {
    // Must be called only after this.handler is set. The key and IV are read through the static
    // accessors when the task runs, not when it is posted.
    this.handler.post(
            new Runnable() {
              public final void run() {
                FileLock lock = null;
                RandomAccessFile randomAccessFile = null;
                DataOutputStream output = null;
                try {
                  randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
                  // Blocks until an exclusive lock on the whole file is held, which keeps other
                  // processes using the same lock from interleaving writes. The bytes themselves
                  // go through a separate append-mode FileOutputStream.
                  lock = randomAccessFile.getChannel().lock();
                  if ((lock != null) && (lock.isValid())) {
                    output = new DataOutputStream(new FileOutputStream(file, true));
                    PublicKey publicKey = CryptTools.parsePublicKey(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    byte[] encryptedKey = CryptTools.encrypt(StringDecoder._se_v1("").intern(), publicKey, EncryptedLogDestination.getSecretKey(EncryptedLogDestination.this).getEncoded());
                    int length = encryptedKey.length;
                    // Layout: one byte 0, the 16 IV bytes, a big-endian int length, then the
                    // encrypted key.
                    output.write(0);
                    output.write(EncryptedLogDestination.getIv(EncryptedLogDestination.this).getIV());
                    output.writeInt(length);
                    output.write(encryptedKey);
                  }
                } catch (Throwable throwable) {
                  System.out.println(StringDecoder._se_v1("").intern());
                  throwable.printStackTrace();
                } finally {
                  if (output != null) {
                    try {
                      output.flush();
                      output.close();
                    } catch (IOException ignored) {
                    }
                  }
                  if ((lock != null) && (lock.isValid())) {
                    try {
                      lock.release();
                    } catch (IOException ignored) {
                    }
                  }
                  if (randomAccessFile != null) {
                    try {
                      randomAccessFile.close();
                    } catch (IOException ignored) {
                    }
                  }
                }
              }
            });
  }

  @Override
  public void log(int priority, String tag, final String message)
  {
    // Runs on every call, so a file deleted or made unwritable while logging is recreated before
    // the next record. Fallback order is sdcard path, external files directory, then internal
    // files directory. If even the last creation throws, the message is dropped.
    if (!this.logFile.exists() || !this.logFile.canWrite()){
      try {
        this.logFile.getParentFile().mkdirs();
        this.logFile.createNewFile();
      } catch (Throwable ignored) {
      }
      if (!this.logFile.exists() || !this.logFile.canWrite()) {
        this.logFile = new File(this.context.getExternalFilesDir(null), this.fileName);
        try {
          this.logFile.createNewFile();
        } catch (Throwable ignored) {
        }
      }
      if (!this.logFile.exists() || !this.logFile.canWrite()) {
        this.logFile = new File(this.context.getFilesDir(), this.fileName);
        try {
          this.logFile.createNewFile();
        }
        catch (Throwable throwable) {
          throwable.printStackTrace();
          return;
        }
      }
      // If the shared state for this file already exists, the recreated file gets its own header
      // right away; otherwise the setup below writes it.
      if ((this.handler = (Handler)handlers.get(this.logFile)) != null) {
        writeHeader(this.logFile);
      }
    }
    // Handler, key and IV are shared by every destination writing to the same file.
    if ((this.handler = (Handler)handlers.get(this.logFile)) == null || (this.secretKey = (SecretKey)keys.get(this.logFile)) == null || (this.iv = (IvParameterSpec)ivs.get(this.logFile)) == null) {
      // Class-wide lock with a second lookup inside, so two threads racing on the same file create
      // one thread, one key and one IV.
      synchronized (EncryptedLogDestination.class) {
        if ((this.handler = (Handler)handlers.get(this.logFile)) == null) {
          HandlerThread handlerThread = new HandlerThread(StringDecoder._se_v1("").intern());
          handlerThread.start();
          this.handler = new Handler(handlerThread.getLooper());
          handlers.put(this.logFile, this.handler);
        }
        if ((this.secretKey = (SecretKey)keys.get(this.logFile)) == null) {
            try {
              // If the algorithm is unavailable, the exception is printed and no key is stored,
              // leaving secretKey null.
              SecretKey key = CryptTools.generateKey(StringDecoder._se_v1("").intern(), 128);
              this.secretKey = key;
              keys.put(this.logFile, key);
            } catch (NoSuchAlgorithmException exception) {
              exception.printStackTrace();
            }
        }
        if ((this.iv = (IvParameterSpec)ivs.get(this.logFile)) == null) {
            // generateSeed(16) supplies the 16 bytes that become the IV shared by every record of
            // the file.
            byte[] seed = new SecureRandom().generateSeed(16);
            this.iv = new IvParameterSpec(seed);
            ivs.put(this.logFile, this.iv);
        }
      }
      writeHeader(this.logFile);
    }
    // Captured now so the record goes to the file chosen on this call, even if logFile is
    // reassigned before the task runs.
    final File currentFile = this.logFile;

    // Appends a message record: marker 112, digest of the key, then the length and bytes of the encrypted message.
    this.handler.post(
            new Runnable() {
              public final void run() {
                FileLock lock = null;
                RandomAccessFile randomAccessFile = null;
                DataOutputStream output = null;
                try {
                  randomAccessFile = new RandomAccessFile(currentFile, StringDecoder._se_v1("").intern());
                  lock = randomAccessFile.getChannel().lock();
                  if ((lock != null) && (lock.isValid())) {
                    output = new DataOutputStream(new FileOutputStream(currentFile, true));
                    // The record carries a digest of the encoded session key rather than the key
                    // itself.
                    byte[] keyDigest = CryptTools.digest(StringDecoder._se_v1("").intern(), EncryptedLogDestination.getSecretKey(EncryptedLogDestination.this).getEncoded());
                    // Every message in a file is encrypted with the same key and IV, and getBytes
                    // uses the platform default charset.
                    byte[] encryptedMessage = CryptTools.encrypt(StringDecoder._se_v1("").intern(), EncryptedLogDestination.getSecretKey(EncryptedLogDestination.this), EncryptedLogDestination.getIv(EncryptedLogDestination.this), message.getBytes());
                    int length = encryptedMessage.length;
                    output.write(112);
                    output.write(keyDigest);
                    output.writeInt(length);
                    output.write(encryptedMessage);
                  }
                } catch (Throwable throwable) {
                  // On any failure the plain message is printed to standard output after a prefix
                  // instead of being written.
                  System.out.println(StringDecoder._se_v1("").intern() + message);
                  throwable.printStackTrace();
                } finally {
                  if (output != null) {
                    try {
                      output.flush();
                      output.close();
                    } catch (IOException ignored) {
                    }
                  }
                  if ((lock != null) && (lock.isValid())) {
                    try {
                      lock.release();
                    } catch (IOException ignored) {
                    }
                  }
                  if (randomAccessFile != null) {
                    try {
                      randomAccessFile.close();
                    } catch (IOException ignored) {
                    }
                  }
                }
              }
            }
    );
  }

  /**
   * Static accessors used by the posted tasks. They return the field value at the time of the
   * call, which may be null.
   */
  public static SecretKey getSecretKey(EncryptedLogDestination destination)
  {
    return destination.secretKey;
  }

  public static IvParameterSpec getIv(EncryptedLogDestination destination)
  {
    return destination.iv;
  }
}
