package com.cp.sdk.common.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * An HTTP connection's answer: status, body, error body and headers.
 */
public interface HttpConnection {
    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    /**
     * The body that comes with an error status, kept apart from getInputStream.
     */
    InputStream getErrorStream() throws IOException;

    Map<String, List<String>> getHeaderFields() throws IOException;
}
