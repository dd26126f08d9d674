/*
 * Holds a chart reply: three Area entries, each with an area name and a chart string, plus
 * explanation, QR code and target link fields. The Bitmap is not part of the parsed data block.
 * Callers attach it with setBitmap and read it back later, so it stays null until they do.
 */
package com.welrirex.teltavia.my.model;

import android.graphics.Bitmap;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class ChartResponse extends GeneralResponse {

    Data data;
    private Bitmap bitmap;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        public Area getProvince() {
            return province;
        }

        public void setProvince(Area province) {
            this.province = province;
        }

        public Area getCity() {
            return city;
        }

        public void setCity(Area city) {
            this.city = city;
        }

        public Area getArea() {
            return area;
        }

        public void setArea(Area area) {
            this.area = area;
        }

        /**
         * The string flags here and in isNeedNavigationBar are true only for the exact value "1".
         */
        public boolean isShangHai(){
            return "1".equals(is_shanghai);
        }

        Area province;
        Area city;
        Area area;

        /**
         * Differs from getQrcode_url: a missing qrcode_url is replaced by a fixed shop address, so
         * this never returns null, while the plain getter returns the raw value.
         */
        public String getQtCodeUrl(){
            return qrcode_url == null ? "https://www.shop.example/" : qrcode_url;
        }


        /**
         * need_navigation_bar : 是否需要导航栏，1 需要
         */

        String explain_url;
        String explain_text;
        String qrcode_img;
        String qrcode_txt;
        String qrcode_url;
        String target_url;
        String need_navigation_bar;
        String is_shanghai;

        public String getExplain_url() {
            return explain_url;
        }

        public String getExplain_text() {
            return explain_text;
        }

        public String getQrcode_img() {
            return qrcode_img;
        }

        public void setQrcode_img(String qrcode_img) {
            this.qrcode_img = qrcode_img;
        }

        public String getQrcode_txt() {
            return qrcode_txt;
        }

        public void setQrcode_txt(String qrcode_txt) {
            this.qrcode_txt = qrcode_txt;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }

        public String getTarget_url() {
            return target_url;
        }

        public boolean isNeedNavigationBar() {
            return "1".equals(need_navigation_bar);
        }
    }

    /**
     * Shared by province, city and area. Each carries its own name and chart string, and all three
     * may be null independently.
     */
    public static class Area {
        String add_name;
        String chart;

        public String getAdd_name() {
            return add_name;
        }

        public void setAdd_name(String add_name) {
            this.add_name = add_name;
        }

        public String getChart() {
            return chart;
        }

        public void setChart(String chart) {
            this.chart = chart;
        }
    }

    /**
     * Kept beside the parsed data rather than inside it, so replacing Data with setData leaves any
     * attached bitmap in place.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
