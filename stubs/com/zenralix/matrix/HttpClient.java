// Stand-in for the maker's HTTP client (SDK not available). The maker's servers can't be had: each request goes
// to the replacement server (stubs/server) whose base URL the system property "ctsshift.server" names, e.g.
// http://127.0.0.1:8765; the path of the original URL is kept. Without that property no request is sent.
package com.zenralix.matrix;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpClient {
    public static final String SERVER_PROPERTY = "ctsshift.server";

    public static class Response<T> {
        private final T body;

        Response(T body) {
            this.body = body;
        }

        public T body() {
            return body;
        }

        public T 祸() {
            return body;
        }
    }

    /** Posts the body and returns the answer's body; throws when no server is set or it answers an error. */
    public static byte[] post(Context context, String url, byte[] body) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            throw new IOException("no replacement server set (" + SERVER_PROPERTY + ")");
        }
        URI original = URI.create(url);
        String target = server.replaceAll("/+$", "") + original.getRawPath();
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("X-Host", original.getHost());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    result.write(buffer, 0, n);
                }
                return result.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Posts a protobuf-nano request; the response body is null when the request fails. */
    public static <T extends MessageNano> Response<T> sendRequest(Context context, String url, MessageNano request, Class<T> responseClass) {
        try {
            byte[] answer = post(context, url, MessageNano.toByteArray(request));
            return new Response<>(MessageNano.mergeFrom(responseClass.getDeclaredConstructor().newInstance(), answer));
        } catch (Exception e) {
            return new Response<>(null);
        }
    }

    public static <T extends MessageNano> Response<T> 趋(Context context, String url, MessageNano request, Class<T> responseClass) {
        return sendRequest(context, url, request, responseClass);
    }
}
