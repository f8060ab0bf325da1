package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * PreallocatedFileOutputStream
 */
public class PreallocatedFileOutputStream extends OutputStream {
    public RandomAccessFile file;

    /**
     * Constructor of the class "PreallocatedFileOutputStream"
     *
     * @param file File to write to
     * @param length Length the file is set to
     */
    public PreallocatedFileOutputStream(File file, int length) {
        final String message = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        try {
            this.file = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            this.file.setLength(length);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, message);
        } catch (IOException e) {
            IOUtils.closeQuietly(this.file);
            HMSLog.e(tag, message);
        }
    }

    /**
     * Moves the file pointer to the given position.
     *
     * @param position Position in the file
     * @throws IOException
     */
    public void seek(long position) throws IOException {
        if (file != null) {
            file.seek(position);
        }
    }

    /**
     * close
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }

    /**
     * Writes a single byte.
     *
     * @param oneByte Byte to write
     * @throws IOException
     */
    @Override
    public void write(int oneByte) throws IOException {
        write(new byte[]{ (byte) oneByte }, 0, 1);
    }

    /**
     * Writes a range of a buffer.
     *
     * @param buffer Source buffer
     * @param offset Start offset in the buffer
     * @param count Number of bytes to write
     * @throws IOException
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (file != null) {
            file.write(buffer, offset, count);
        }
    }
}
