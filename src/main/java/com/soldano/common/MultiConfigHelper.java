/*
 * Names the asset whose lines DebugUtils.getRZSmultilContent returns.
 */
package com.soldano.common;

/**
 * The SDK's multi config, an asset.
 */
public class MultiConfigHelper {

    public static final String MULTI_CONFIG_FILE = "rzs_multil.json";
}
