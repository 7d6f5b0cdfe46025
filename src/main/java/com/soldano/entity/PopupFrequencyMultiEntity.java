/*
 * Records, per poster id, how many times and when a poster last popped up, so that popup frequency
 * holds across runs. The whole map is written to preferences as Gson JSON under one key
 * (popup_frequency_time_temp in the tests) and is read back whole.
 */
package com.soldano.entity;

import java.util.HashMap;

/**
 * How often each picture poster has popped up, by poster id. Kept in preferences as JSON.
 */
public class PopupFrequencyMultiEntity {

    private HashMap<String, PopupFrequencyEntity> detailEntityMap;

    public PopupFrequencyMultiEntity(HashMap<String, PopupFrequencyEntity> detailEntityMap) {
        this.detailEntityMap = detailEntityMap;
    }

    public HashMap<String, PopupFrequencyEntity> getDetailEntityMap() {
        return detailEntityMap;
    }

    public void setDetailEntityMap(HashMap<String, PopupFrequencyEntity> detailEntityMap) {
        this.detailEntityMap = detailEntityMap;
    }

    public static class PopupFrequencyEntity {
        private String id;
        /**
         * Epoch milliseconds. The tests seed it from the same clock that System.currentTimeMillis
         * follows.
         */
        private long lastTimeStamp;
        private int popupTimes;
        private String popupFrequency;
        /**
         * The poster version this record counts for. In the tests, serving a new version starts
         * the count over, so a once-only poster shows once more.
         */
        private String version;
        /**
         * Milliseconds already counted toward the poster's delay, which the constructor leaves at
         * 0. Worked example from the tests: a 5-minute delay with 120000 here shows after 300000 -
         * 120000 = 180000 ms, and a 1-minute delay (60000, already passed) never shows.
         */
        private long cumulativeTime;

        public PopupFrequencyEntity(String id, long lastTimeStamp, int popupTimes, String popupFrequency, String version) {
            this.id = id;
            this.lastTimeStamp = lastTimeStamp;
            this.popupTimes = popupTimes;
            this.popupFrequency = popupFrequency;
            this.version = version;
        }

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public long getLastTimeStamp() {
            return lastTimeStamp;
        }

        public void setLastTimeStamp(long lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }

        public int getPopupTimes() {
            return popupTimes;
        }

        public void setPopupTimes(int popupTimes) {
            this.popupTimes = popupTimes;
        }

        public long getCumulativeTime() {
            return cumulativeTime;
        }

        public void setCumulativeTime(long cumulativeTime) {
            this.cumulativeTime = cumulativeTime;
        }
    }
}
