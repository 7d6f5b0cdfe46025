/*
 * Stand-in for the SDK's market game entry: an image URL and the URL it jumps to.
 */
package com.rsdk.msdk.api;

public class MarketGameBean {

    private final String imageUrl;
    private final String jumpUrl;

    public MarketGameBean(String imageUrl, String jumpUrl) {
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
