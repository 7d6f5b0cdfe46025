/*
 * Names the asset whose lines DebugUtils.getRZSinfoContent returns.
 */
package com.soldano.common;

/**
 * The SDK's info config, an asset.
 */
public class InfoConfigHelper {

    public static final String CONFIG_FILE_NAME = "rzs_info.json";
}
