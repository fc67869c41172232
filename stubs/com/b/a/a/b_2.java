/*
 * Stand-in for android-async-http's AsyncHttpRequest: run on the client's pool, it sends the
 * request with java.net.HttpURLConnection (the connect and read timeouts from the client's params)
 * and hands the body of a 2xx answer, or the error, to the handler on the main looper.
 */
package com.b.a.a;

import a.a.a.a.b.c.j;
import a.a.a.a.i.b.k;
import a.a.a.a.l.d;
import a.a.a.a.n.e;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class b_2 implements Runnable {
    private final k client;
    private final j request;
    private final i handler;

    public b_2(k client, e context, j request, i handler) {
        this.client = client;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            byte[] body = send();
            mainThread.post(() -> handler.a(body));
        } catch (Exception error) {
            mainThread.post(() -> handler.a(error));
        }
    }

    private byte[] send() throws IOException {
        d params = client.c();
        HttpURLConnection connection = (HttpURLConnection) request.d().toURL().openConnection();
        try {
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(params.connectTimeout);
            connection.setReadTimeout(params.socketTimeout);
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
