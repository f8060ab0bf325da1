/*
 * Holds one media item, either as a file or as in-memory bytes, and resolves its name, bytes and
 * MIME type lazily on first request. getBytes reads the whole file into data once, and getMimeType
 * passes those bytes to detectMimeType, which picks an image format from fixed header bytes;
 * detectFileSuffix applies the same header tests to choose a suffix. Results are stored in the
 * fields, so later calls return the first answer even if the file changes.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaFile {

    public File file;
    public String name;
    /**
     * Null until a constructor supplies it or getBytes loads it; once set it is never reread from
     * the file.
     */
    private byte[] data;
    public String mimeType;

    private MediaFile(String filePath) {
        this(new File(filePath));
    }

    private MediaFile(File file) {
        this.file = file;
    }

    private MediaFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    private MediaFile(String name, byte[] data, String mimeType) {
        this(name, data);
        this.mimeType = mimeType;
    }

    private MediaFile(byte[] data) {
        this.data = data;
    }

    private static String detectMimeType(byte[] data) {
        String MIME_BMP = StringDecoder._se_v1("").intern();
        String MIME_PNG = StringDecoder._se_v1("").intern();
        String MIME_GIF = StringDecoder._se_v1("").intern();
        String MIME_JPEG = StringDecoder._se_v1("").intern();
        String mimeType = null;
        // 根据文件头识别图片格式
        if (data != null && data.length >= 10) {
            // The tests run in this order and the first match wins, so data that fits both an
            // earlier and a later pattern gets the earlier type.
            if ((data[0] == 0x47) && (data[1] == 0x49) && (data[2] == 0x46)) {
                mimeType = MIME_GIF;
            } else if ((data[1] == 0x50) && (data[2] == 0x4E) && (data[3] == 0x47)) {
                mimeType = MIME_PNG;
            } else if ((data[6] == 0x4A) && (data[7] == 0x46) && (data[8] == 0x49) && (data[9] == 0x46)) {
                mimeType = MIME_JPEG;
            } else if ((data[0] == 0x42) && (data[1] == 0x4D)) {
                mimeType = MIME_BMP;
            }
        }

        // The detected type is mapped to the returned string in a second step, so unrecognized
        // data gets the last branch rather than null.
        if (MIME_JPEG.equals(mimeType)) {
            return StringDecoder._se_v1("").intern();
        } else if (MIME_GIF.equals(mimeType)) {
            return StringDecoder._se_v1("").intern();
        } else if (MIME_PNG.equals(mimeType)) {
            return StringDecoder._se_v1("").intern();
        } else if (MIME_BMP.equals(mimeType)) {
            return StringDecoder._se_v1("").intern();
        } else {
            return StringDecoder._se_v1("").intern();
        }
    }

    private String getName() {
        // Only a file that exists supplies its name, and only once; with neither a name nor such a
        // file this returns null.
        if ((name == null) && (file != null) && (file.exists())) {
            name = file.getName();
        }
        return name;
    }

    private static String detectFileSuffix(byte[] data) {
        if (data != null) {
            // Unlike detectMimeType, short, null or unrecognized data all give null here rather
            // than a default.
            if (data.length < 10) {
                return null;
            }
            if ((data[0] == 0x47) && (data[1] == 0x49) && (data[2] == 0x46)) {
                return StringDecoder._se_v1("").intern();
            } else if ((data[1] == 0x50) && (data[2] == 0x4E) && (data[3] == 0x47)) {
                return StringDecoder._se_v1("").intern();
            } else if ((data[6] == 0x4A) && (data[7] == 0x46) && (data[8] == 0x49) && (data[9] == 0x46)) {
                return StringDecoder._se_v1("").intern();
            } else if ((data[0] == 0x42) && (data[1] == 0x4D)) {
                return StringDecoder._se_v1("").intern();
            }
        }
        return null;
    }

    private String getMimeType() throws IOException {
        // Detected once and cached; a null from getBytes still yields a type, because
        // detectMimeType handles null data.
        if (mimeType == null) {
            mimeType = detectMimeType(getBytes());
        }
        return mimeType;
    }

    public final byte[] getBytes() throws IOException {
        // Reads only when no bytes are held yet and the file exists; otherwise it returns data as
        // is, which is null for a missing file.
        if ((data == null) && (file != null) && (file.exists())) {// 本地文件
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new ByteArrayOutputStream();
                int c;
                // Copies one byte per read call until end of stream; a read error propagates as
                // IOException after both streams are closed in finally.
                while ((c = in.read()) != -1) {
                    out.write(c);
                }
                data = out.toByteArray();
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        }
        return data;
    }

}
