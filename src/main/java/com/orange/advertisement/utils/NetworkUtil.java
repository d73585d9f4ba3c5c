/*
 * Static helpers for string building, stream copying, AES text encryption and simple HTTP
 * requests. The URL readers open a connection, then read the body through inputStreamToString or
 * consumeInputStream, which also close the stream. Encryption and decryption share one cipher
 * setup, so text produced by encryptAndBase64Encode with a key is read back by
 * decryptBase64EncodeData with the same key. I/O and crypto failures are passed to the caller.
 */
package com.orange.advertisement.utils;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil {
    public static String appendSlashSuffix(String urlPrefix) {
        if (urlPrefix == null || urlPrefix.isEmpty()) {
            return "/";
        } else {
            // Ensures a trailing slash. Null or empty input gives "/", "api/v1" gives "api/v1/",
            // and "api/v1/" comes back unchanged.
            return urlPrefix.charAt(urlPrefix.length() - 1) == '/' ? urlPrefix : (urlPrefix + '/');
        }
    }

    /**
     * Builds a debug string. For example, ("User", "id", 7, "name", null) gives {User: id=7,
     * name=null}. keyValues must have an even length, since i + 1 is read for every non-null key.
     */
    public static String buildObjectKeyValueString(String objectName, Object... keyValues) {
        StringBuilder sb = new StringBuilder();
        sb.append('{').append(objectName).append(": ");
        // keyValues holds key/value pairs; pairs with a null key are skipped
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i] != null) {
                sb.append(keyValues[i]).append('=').append(keyValues[i + 1]).append(", ");
            }
        }
        // Removes the trailing ", " after the last pair, while with no arguments the result is
        // "{User: }". If every key is null, the cut removes ": " instead, giving "{User}".
        if (keyValues.length > 0) {
            sb.setLength(sb.length() - 2);
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reads the stream to its end and discards the bytes, closing it even when a read fails. A
     * null stream is ignored.
     */
    private static void consumeInputStream(InputStream is) throws IOException {
        if (is != null) {
            try {
                byte[] buffer = new byte[1024 * 10];
                while (is.read(buffer, 0, buffer.length) != -1) {
                }
            } finally {
                is.close();
            }
        }
    }

    public static String decryptBase64EncodeData(String data, String key) throws Exception {
        byte[] encryptedData = Base64.decode(data.getBytes(), Base64.DEFAULT);
        // The key's bytes serve as both the AES key and the CBC IV. The IV must be 16 bytes, so
        // the key must encode to exactly 16 bytes in the default charset, or init throws.
        byte[] keyBytes = key.getBytes();
        IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        // The plaintext is decoded with the platform default charset, matching the getBytes call
        // in encryptAndBase64Encode.
        return new String(cipher.doFinal(encryptedData));
    }

    public static String encryptAndBase64Encode(String data, String key) throws Exception {
        byte[] keyBytes = key.getBytes();
        IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT in
        // decryptBase64EncodeData accepts them.
        return new String(Base64.encode(cipher.doFinal(data.getBytes()), Base64.DEFAULT));
    }

    /**
     * Copies until read signals the end of the stream, and leaves both streams open for the caller
     * to close.
     */
    public static void inputStreamToOutputStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024 * 10];
        int size;
        while ((size = is.read(buffer)) > 0) {
            os.write(buffer, 0, size);
        }
    }

    /**
     * Decodes with the platform default charset and closes both the reader and the given stream,
     * even on failure.
     */
    public static String inputStreamToString(InputStream is) throws IOException {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is);
            char[] inputBuffer = new char[1024];
            int charRead;

            StringBuilder sb = new StringBuilder();
            while ((charRead = isr.read(inputBuffer, 0, inputBuffer.length)) != -1) {
                sb.append(inputBuffer, 0, charRead);
            }

            return sb.toString();
        } finally {
            if (isr != null) {
                isr.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 请求该url，读取并丢弃响应内容
     */
    public static void readAndDiscardUrl(String url) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection urlConn = (HttpURLConnection) requestUrl.openConnection();
        int rspCode = urlConn.getResponseCode();

        try {
            // Only 2xx responses have their body read and discarded. Other codes are logged rather
            // than thrown, so the caller returns normally either way.
            if (200 <= rspCode && rspCode <= 299) {
                consumeInputStream(urlConn.getInputStream());
            } else {
                Log.e("network", "Error requesting url:" + url + ", response code is: " + rspCode);
            }
        } finally {
            urlConn.disconnect();
        }
    }

    public static String readUrlAsString(String urlString) throws IOException {
        URL url = new URL(urlString);
        // The stream is closed inside inputStreamToString once the body has been read.
        InputStream inputStream = url.openStream();
        return inputStreamToString(inputStream);
    }

    public static String readUrlAsString(String urlString, boolean doDebugFragmentInfo) throws IOException {
        URL url = new URL(urlString);
        // The connection is cast to HttpsURLConnection, so the URL must use https or a
        // ClassCastException is thrown.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        long now = System.currentTimeMillis();
        // getHeaderFields makes the request, and every header is logged under the adman tag before
        // the body is read.
        Map headMap = connection.getHeaderFields();
        Set<String> keys = headMap.keySet();
        for (String key : keys) {
            Log.d("adman", key + "=" + headMap.get(key));
        }
        // If the Expires or Last-Modified header is missing or cannot be parsed, the current time
        // is used, so the log line then shows now for that field.
        long expireTime = connection.getHeaderFieldDate("Expires", now);
        long lastModified = connection.getHeaderFieldDate("Last-Modified", now);

        Log.d("adman", "expires time : " + new Date(expireTime) + ", last modified:" + new Date(lastModified));

        InputStream inputStream = connection.getInputStream();

        return inputStreamToString(inputStream);
    }

    public static void requestUrlNoRead(String urlString) throws IOException {

        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        // Opening and closing the input stream sends the request without reading the body. The
        // cast below requires an http or https URL.
        connection.getInputStream().close();
        ((HttpURLConnection)connection).disconnect();
    }

    public static void sleep(int timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching the exception cleared, so callers can
            // still detect the interruption. The sleep may end early.
            Thread.currentThread().interrupt();
        }
    }

    public static void urlToFile(String urlString, File file) throws IOException {
        // The file is opened before the download starts, so it is created or truncated even when
        // the URL cannot be opened. Both streams are closed in finally.
        OutputStream out = new FileOutputStream(file);
        InputStream in = null;
        try {
            in = new URL(urlString).openStream();
            inputStreamToOutputStream(in, out);
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
        }
    }
}
