/*
 * Keeps the ad id and the combined-operation flag in one lazily built instance that every caller
 * in the process shares. getInstance uses double-checked locking on the volatile field, so
 * concurrent first calls still build only one object. The setters are plain writes with no
 * locking.
 */
package com.soldano.common;

/**
 * Process-wide singleton holding what the game gives at start-up.
 */
public class GameInfo {

    private static volatile GameInfo instance;

    private String adId;
    private boolean combinedOperation;

    public static GameInfo getInstance() {
        if (instance == null) {
            synchronized (GameInfo.class) {
                if (instance == null) {
                    instance = new GameInfo();
                }
            }
        }
        return instance;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isCombinedOperation() {
        return combinedOperation;
    }

    public void setCombinedOperation(boolean combinedOperation) {
        this.combinedOperation = combinedOperation;
    }

    private GameInfo() {
    }
}
