/*
 * Stand-in for the SDK core's request callback.
 */
package com.rsdk.core;

public interface RequestCallBack {

    void onRequestSuccess(String data);

    void onRequestError(String data);

    void onRequestTimeout(String data);
}
