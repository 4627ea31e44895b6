package cn.ixsaren.learningplusnew.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Apache HttpClient for the legacy requests. Each call returns a new DefaultHttpClient, so a
 * response a caller leaves unread never blocks another request; no cookies are shared (the
 * server identifies the user by request parameters).
 */
public class HttpClientHelper {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int SO_TIMEOUT = 30 * 1000;

    public static HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        return new DefaultHttpClient(params);
    }
}
