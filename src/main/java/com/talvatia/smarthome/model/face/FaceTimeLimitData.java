/*
 * A Lombok data holder for a list of WifiTimeBean entries and an int Flag. Each entry carries an
 * index, an Enable value, and separate day, hour and minute fields for its start and its stop.
 */
package com.talvatia.smarthome.model.face;

import java.util.List;

import lombok.Data;

@Data
public class FaceTimeLimitData {

    private List<WifiTimeBean> WifiTime;
    private int Flag;

    /**
     * This is a static nested class, so entries can be created without an enclosing
     * FaceTimeLimitData.
     */
    @Data
    public static class WifiTimeBean {
        private int index;
        private int Enable;
        /**
         * Nothing checks ranges, so any int is stored as given, including negative or out-of-range
         * day, hour and minute values.
         */
        private int Start_day;
        private int Start_hour;
        private int Start_minuter;
        private int Stop_day;
        private int Stop_hour;
        private int Stop_minuter;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int Enable) {
            this.Enable = Enable;
        }

        public int getStart_day() {
            return Start_day;
        }

        public void setStart_day(int Start_day) {
            this.Start_day = Start_day;
        }

        public int getStart_hour() {
            return Start_hour;
        }

        public void setStart_hour(int Start_hour) {
            this.Start_hour = Start_hour;
        }

        public int getStart_minuter() {
            return Start_minuter;
        }

        public void setStart_minuter(int Start_minuter) {
            this.Start_minuter = Start_minuter;
        }

        public int getStop_day() {
            return Stop_day;
        }

        public void setStop_day(int Stop_day) {
            this.Stop_day = Stop_day;
        }

        public int getStop_hour() {
            return Stop_hour;
        }

        public void setStop_hour(int Stop_hour) {
            this.Stop_hour = Stop_hour;
        }

        public int getStop_minuter() {
            return Stop_minuter;
        }

        public void setStop_minuter(int Stop_minuter) {
            this.Stop_minuter = Stop_minuter;
        }

    }

}
