/*
 * Stand-in for the SDK's repackaged Gson: hands on to com.google.gson.Gson.
 */
package com.soldano.common.gson;

public class Gson {

    public <T> T fromJson(String json, Class<T> classOfT) {
        return new com.google.gson.Gson().fromJson(json, classOfT);
    }
}
