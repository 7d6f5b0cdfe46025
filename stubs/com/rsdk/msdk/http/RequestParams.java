/*
 * Stand-in for the SDK's request parameters: a request's URL parameters by name.
 */
package com.rsdk.msdk.http;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, String> {

    public String getUrlParam(String name) {
        return get(name);
    }
}
