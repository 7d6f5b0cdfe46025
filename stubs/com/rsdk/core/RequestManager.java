/*
 * Stand-in for the SDK core's request layer. Each call GETs <server>/<method name> from the SDK
 * server that the system property rsdk.server names, and answers on the calling thread.
 */
package com.rsdk.core;

import android.content.Context;

import com.rsdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class RequestManager {

    public RequestManager(Context context) {
    }

    public void getMarketGameUrl(boolean first, RequestCallBack callBack) {
        request("/getMarketGameUrl?first=" + first, callBack);
    }

    public void getNewSDKPictureMultiPoster(RequestCallBack callBack) {
        request("/getNewSDKPictureMultiPoster", callBack);
    }

    public void statisticsNode(final int node) {
        request("/statisticsNode?node=" + node, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String data) {
                LogUtil.d("statisticsNode", node + " -- " + data);
            }

            @Override
            public void onRequestError(String data) {
                LogUtil.e("statisticsNode", node + " -- " + data);
            }

            @Override
            public void onRequestTimeout(String data) {
                LogUtil.e("statisticsNode", node + " -- " + data);
            }
        });
    }

    private void request(String path, RequestCallBack callBack) {
        HttpURLConnection connection = null;
        String body;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty("rsdk.server", "http://127.0.0.1:8080") + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callBack.onRequestError(path + " -- HTTP " + code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            body = out.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            callBack.onRequestTimeout(path + " -- " + e);
            return;
        } catch (IOException e) {
            callBack.onRequestError(path + " -- " + e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callBack.onRequestSuccess(body);
    }
}
