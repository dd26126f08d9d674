/*
 * Wraps a grower reply: the GeneralResponse fields plus one DataEntity that describes a grower
 * through its number, regions, country, x and y values, a description and a story. Every value is
 * a private string behind a plain getter and setter pair. There is no check or conversion, so
 * callers parse any numeric-looking field themselves and must handle null when a field was never
 * set.
 */
package com.welrirex.teltavia.service.models;

public class GrowerInfoResponse extends GeneralResponse {

    /**
     * Stays null until setData is called, so readers must check it before reaching into the
     * entity.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The accessor names keep the fields' underscore style, for example getGrower_number for
     * grower_number, and no setter checks or trims the value it receives.
     */
    public static class DataEntity {

        private String id;
        private String grower_number;
        private String growing_region;
        private String master_region;
        private String country;
        /**
         * The x and y values are kept as strings, so any arithmetic on them needs parsing first,
         * and a null or non-numeric value is left to the caller to handle.
         */
        private String growing_region_x;
        private String growing_region_y;
        private String growing_region_desc;
        private String grower_story;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrower_number() {
            return grower_number;
        }

        public void setGrower_number(String grower_number) {
            this.grower_number = grower_number;
        }

        public String getGrowing_region() {
            return growing_region;
        }

        public void setGrowing_region(String growing_region) {
            this.growing_region = growing_region;
        }

        public String getMaster_region() {
            return master_region;
        }

        public void setMaster_region(String master_region) {
            this.master_region = master_region;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGrowing_region_x() {
            return growing_region_x;
        }

        public void setGrowing_region_x(String growing_region_x) {
            this.growing_region_x = growing_region_x;
        }

        public String getGrowing_region_y() {
            return growing_region_y;
        }

        public void setGrowing_region_y(String growing_region_y) {
            this.growing_region_y = growing_region_y;
        }

        public String getGrowing_region_desc() {
            return growing_region_desc;
        }

        public void setGrowing_region_desc(String growing_region_desc) {
            this.growing_region_desc = growing_region_desc;
        }

        public String getGrower_story() {
            return grower_story;
        }

        public void setGrower_story(String grower_story) {
            this.grower_story = grower_story;
        }
    }
}
