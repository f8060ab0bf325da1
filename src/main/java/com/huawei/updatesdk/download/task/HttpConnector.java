/*
 * Supplies a lazily created singleton that opens HTTPS connections through HttpClient with fixed
 * timeouts and a request header, plus a helper that resolves and creates a storage directory.
 * DownloadTask obtains a connection here for each download and calls connect on it itself.
 */
package com.huawei.updatesdk.download.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.updatesdk.framework.app.context.AppContext;
import com.huawei.updatesdk.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/**
 * 构建http链接对象
 *
 */
public class HttpConnector {

    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * yield a single instance.
     */
    private static volatile HttpConnector instance;

    public static synchronized HttpConnector getInstance() {
        if (instance == null) {
            instance = new HttpConnector();
        }
        return instance;
    }

    /**
     * 获取存储目录
     *
     * @return 存储目录
     */
    public static String getStorageDirectory() {
        // Follows the same steps as DownloadTask.createDownloadDir: storage path plus a fixed
        // suffix, created if missing, and an empty string if there is no storage path or mkdirs
        // fails.
        String path = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String downDir = path + H9f1e9d89._se_v1("").intern();
        File file = new File(downDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return downDir;
    }

    /**
     * Returns an unconnected connection with a 7 s connect timeout, a 10 s read timeout, caching
     * off, input enabled, one fixed header and redirects followed; exceptions from HttpClient
     * propagate to the caller.
     */
    public HttpsURLConnection createConnection(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection connection = HttpClient.createSecureConnection(url, AppContext.getInstance().getContext());
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
