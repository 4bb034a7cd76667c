/*
 * Adapts an HttpURLConnection to the HttpConnection interface by forwarding the response code,
 * body stream, error stream and header map straight to the wrapped connection.
 */
package com.cp.sdk.common.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public
class HttpConnectionImpl23 implements HttpConnection  {

    private HttpURLConnection conn;

    public HttpConnectionImpl23(HttpURLConnection conn) {
        this.conn = conn;
    }

    @Override
    public int getResponseCode() throws IOException {
        return this.conn.getResponseCode();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return conn.getInputStream();
    }

    @Override
    public InputStream getErrorStream() throws IOException {
        // HttpURLConnection returns null here when the server sent no error body, so callers must
        // allow for that.
        return conn.getErrorStream();
    }

    @Override
    public Map<String, List<String>> getHeaderFields() throws IOException {
        return this.conn.getHeaderFields();
    }

}
