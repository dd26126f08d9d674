/*
 * Models a chart response as nested levels: Data holds a list of Chart, each Chart holds a list of
 * ChartItem, and each item holds a Product and a Bar. Only the title, the charts, the chart names,
 * the items, the products and the bar fields have getters. The class, remark, position, rating and
 * comment fields are stored without any accessor.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class ProductChartsResponse extends GeneralResponse implements Serializable {

    private Data data;


    public Data getData() {
        return data;
    }

    public static class Data {
        private String class_id;
        private String class_name;
        private String class_type;
        private String remark;
        private String position;
        private String title;
        private List<Chart> charts;


        public List<Chart> getCharts() {
            return charts;
        }

        public String getTitle() {
            return title;
        }
    }


    public static class Chart {
        private String name;
        private List<ChartItem> chart;


        public String getName() {
            return name;
        }

        /**
         * The getter name differs from the field it reads, which is named chart.
         */
        public List<ChartItem> getChartItems() {
            return chart;
        }
    }

    public static class ChartItem {
        private String template_id;
        private String second_class_id;
        private String third_class_id;
        private String rate;
        private String good_comments;
        private String all_comments;
        private Product product;
        private Bar bar;

        public Product getProduct() {
            return product;
        }

        public Bar getBar() {
            return bar;
        }
    }

    public static class Bar {
        String remarks;
        String arrow;
        String image;

        public String getRemarks() {
            return remarks;
        }

        /**
         * The arrow flag arrives as a string, and only the exact value "1" turns it on, so null,
         * "0" or "true" all give false.
         */
        public boolean isShowArrow() {
            return "1".equals(arrow);
        }

        public String getImage() {
            return image;
        }
    }

}
