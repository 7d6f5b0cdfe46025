/*
 * Mirrors the poster answer's JSON: a status flag and a list of posters. Each poster carries an
 * id, popup type, popup frequency, version, poster type and a list of popup-way and minute pairs.
 * Gson fills the private fields by matching their names to the JSON keys, so renaming a field
 * leaves it null or default.
 */
package com.soldano.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture poster answer of the SDK server, read by Gson.
 */
public class PicturePosterMultiEntity {

    private boolean status;
    /**
     * Null when the JSON has no info key, so callers must check it before iterating.
     */
    private ArrayList<InfoDTO> info;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<InfoDTO> getInfo() {
        return info;
    }

    public static class InfoDTO {
        private String id;
        private String popup_type;
        private String popup_frequency;
        private String version;
        private String poster_type;
        private List<FrequencyDataDTO> frequency_data;

        public String getId() {
            return id;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public String getPopup_frequency() {
            return popup_frequency;
        }

        public String getVersion() {
            return version;
        }

        public String getPoster_type() {
            return poster_type;
        }

        public List<FrequencyDataDTO> getFrequency_data() {
            return frequency_data;
        }

        public static class FrequencyDataDTO {
            /**
             * In the tests, the popup ways activate, register and login are picked by way index 0,
             * 1 and 2.
             */
            private String popup_way;
            /**
             * The delay in minutes before the poster shows. For example, 1 gives 60000 ms of
             * looper time in the tests, and 0 shows it at once.
             */
            private int minute;

            public String getPopup_way() {
                return popup_way;
            }

            public int getMinute() {
                return minute;
            }
        }
    }
}
