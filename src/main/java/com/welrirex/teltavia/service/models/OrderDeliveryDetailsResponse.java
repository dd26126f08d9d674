/*
 * Models a delivery-details response: a Data object holding comment, GPS, base and extra info
 * about the delivering employee and order, plus a current string. The outer class offers shortcuts
 * that check each step for null and return null, false or "" instead of throwing, so callers can
 * skip their own null checks on data and baseInfo. BaseInfo turns the wbState and wbType strings
 * into status checks and display labels, and GpsInfo parses coordinate strings to doubles and
 * formats the distance. All nested classes are non-static inner classes tied to an enclosing
 * response.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

public class OrderDeliveryDetailsResponse extends GeneralResponse {

    /**
     * May be null when the response has no data; every accessor below guards it.
     */
    private Data data;
    public CommentInfo getCommentInfo() {
        if (data == null) return null;
        return data.getCommentInfo();
    }
    public GpsInfo getGpsInfo() {
        if (data == null) return null;
        return data.getGpsInfo();
    }
    public BaseInfo getBaseInfo() {
        if (data == null) return null;
        return data.getBaseInfo();
    }

    public ExtInfo getExtInfo() {
        if(data == null) return null;
        return data.getExtInfo();
    }

    /**
     * Returns null, not "", when data or baseInfo is missing, and otherwise the stored phone,
     * which may itself be null.
     */
    public String getCellPhone(){
        if (data != null && null != data.getBaseInfo()) {
            return data.getBaseInfo().getCellPhone();
        }
        return null;
    }

    /**
     * False covers both a missing data or baseInfo and a state that is not finished, so false
     * alone does not prove the order is unfinished.
     */
    public boolean isFinish() {
        if (data == null) return false;
        BaseInfo baseInfo = data.getBaseInfo();
        if (baseInfo == null) return false;
        return baseInfo.isFinish();
    }

    /**
     * Delegates to Data, which also returns false when baseInfo is null.
     */
    public boolean isDeliverying() {
        if (data == null) return false;
        return data.isDeliverying();
    }

    /**
     * Gives "" only when data is null; with data present it returns current as stored, which can
     * be null.
     */
    public String getCurrent() {
        if (data == null) return "";
        return data.getCurrent();
    }

    public class Data {
        private CommentInfo commentInfo;
        private GpsInfo gpsInfo;
        private BaseInfo baseInfo;
        private ExtInfo extInfo;

        private String success;

        private String current;

        public CommentInfo getCommentInfo() {
            return commentInfo;
        }

        public GpsInfo getGpsInfo() {
            return gpsInfo;
        }

        public BaseInfo getBaseInfo() {
            return baseInfo;
        }

        public ExtInfo getExtInfo(){
            return extInfo;
        }

        /**
         * Null-checks baseInfo here, so the outer isDeliverying needs only its own data check.
         */
        public boolean isDeliverying() {
            if (baseInfo == null) return false;
            return baseInfo.isDeliverying();
        }

        public String getCurrent() {
            return current;
        }
    }

    public class CommentInfo {
        /**
         * appraiseTime : 评价时间
         * starAppraisal : 星级评价
         * tagAppraisal ： 标签内容
         * textAppraisal : 文字评价
         */

        private String appraiseTime;
        private String starAppraisal;
        private String tagAppraisal;
        private String textAppraisal;

        public String getAppraiseTime() {
            return appraiseTime;
        }

        public void setAppraiseTime(String appraiseTime) {
            this.appraiseTime = appraiseTime;
        }

        public String getStarAppraisal() {
            return starAppraisal;
        }

        public void setStarAppraisal(String starAppraisal) {
            this.starAppraisal = starAppraisal;
        }

        public String getTagAppraisal() {
            return tagAppraisal;
        }

        public void setTagAppraisal(String tagAppraisal) {
            this.tagAppraisal = tagAppraisal;
        }

        public String getTextAppraisal() {
            return textAppraisal;
        }

        public void setTextAppraisal(String textAppraisal) {
            this.textAppraisal = textAppraisal;
        }
    }

    public class GpsInfo {
        /**
         * empLatitude : 员工坐标纬度值
         * empLongitude : 员工坐标经度值
         * orderLatitude : 订单坐标纬度值
         * orderLongitude : 订单坐标经度
         * distance : 直线距离，单位米
         * gpsType : gps类型
         */

        private String empLatitude;
        private String empLongitude;
        private String orderLatitude;
        private String orderLongitude;
        private String distance;
        private String gpsType;

        /**
         * Coordinates arrive as strings and are converted on every call through Tool.parseDouble;
         * the raw strings have no getters.
         */
        public double getEmpLatitude() {
            return Tool.parseDouble(empLatitude);
        }


        public double getEmpLongitude() {
            return Tool.parseDouble(empLongitude);
        }


        public double getOrderLatitude() {
            return Tool.parseDouble(orderLatitude);
        }


        public double getOrderLongitude() {
            return Tool.parseDouble(orderLongitude);
        }

        /**
         * 获取直线距离，单位米
         */
        public String getDistance() {
            return distance;
        }

        public String getDistanceStr() {
            // The integer distance in metres decides the unit: 1000 or more switches to
            // kilometres.
            int distanceInt = Tool.parseInt(distance);
            if (distanceInt >= 1000) {
                // Integer division truncates to whole hundreds of metres before dividing by 10d,
                // giving one decimal without rounding: 1234 gives 12, then 1.2, so "1.2km"; 1999
                // gives 1.9, not 2.0.
                double distanceKm = distanceInt / 100 / 10d;
                // The double's text, such as "1.2", is passed through
                // MyStringUtil.removeZeroAndDot before "km" is appended.
                return MyStringUtil.removeZeroAndDot(distanceKm + "") + "km";
            } else {
                // Below 1000 the raw distance string is used, not the parsed value, so "850" gives
                // "850m".
                return distance + "m";
            }
        }
    }

    /**
     * Extra employee and site details; tagList holds nested Tag entries of three strings each.
     */
    public class ExtInfo {
        private String deliveryDayNum;
        private String deliveryKmNum;
        private String deliveryOrderNum;
        private String empPic;
        private String siteCode;
        private String siteName;
        private String star;
        private List<Tag> tagList;

        public String getDeliveryDayNum() {
            return deliveryDayNum;
        }

        public void setDeliveryDayNum(String deliveryDayNum) {
            this.deliveryDayNum = deliveryDayNum;
        }

        public String getDeliveryKmNum() {
            return deliveryKmNum;
        }

        public void setDeliveryKmNum(String deliveryKmNum) {
            this.deliveryKmNum = deliveryKmNum;
        }

        public String getDeliveryOrderNum() {
            return deliveryOrderNum;
        }

        public void setDeliveryOrderNum(String deliveryOrderNum) {
            this.deliveryOrderNum = deliveryOrderNum;
        }

        public String getEmpPic() {
            return empPic;
        }

        public void setEmpPic(String empPic) {
            this.empPic = empPic;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public void setSiteCode(String siteCode) {
            this.siteCode = siteCode;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public List<Tag> getTagList() {
            return tagList;
        }

        public void setTagList(List<Tag> tagList) {
            this.tagList = tagList;
        }

        /**
         * Returns the same empPic as getEmpPic; this empPic belongs to ExtInfo and is separate
         * from BaseInfo's field of the same name.
         */
        public String getHeadPic(){
            return empPic;
        }


        public class Tag {
            private String tagCode;
            private String tagName;
            private String tagNum;

            public String getTagCode() {
                return tagCode;
            }

            public void setTagCode(String tagCode) {
                this.tagCode = tagCode;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getTagNum() {
                return tagNum;
            }

            public void setTagNum(String tagNum) {
                this.tagNum = tagNum;
            }
        }
    }

    /**
     * Status, identity and type details of the delivering employee, read through derived getters
     * rather than raw fields for wbState, wbType and wbName.
     */
    public class BaseInfo {
        /**
         * cellPhone : 员工联系方式
         * empPic : 员工头像
         * empNo : 员工编码
         * empName : 员工姓名
         * empId : 员工id
         * wbType : 外包类型
         * wbName : 外包名称：值为空时，需要对外包类型作一个映射
         * wbState : 目前状态
         * picList : 图片地址
         */

        private String cellPhone;
        private String empPic;
        private String empNo;
        private String empName;
        private String empId;
        private String wbType;
        private String wbName;
        private String wbState;
        private List<String> picList;

        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public String getEmpPic() {
            return empPic;
        }

        /**
         * Constant-first equals keeps both status checks false for a null wbState; they match
         * different exact labels, so at most one is true, and any other state leaves both false.
         */
        public boolean isFinish() {
            return "已配送".equals(wbState);
        }

        public boolean isDeliverying() {
            return "配送中".equals(wbState);
        }

        public String getEmpNo() {
            return empNo;
        }

        public String getEmpName() {
            // Uses empName only when Tool.isEffective accepts it; otherwise a fixed placeholder
            // label is returned.
            if (Tool.isEffective(empName)) return empName;
            return "暂无";
        }

        public String getEmpId() {
            return empId;
        }

        public List<String> getPicList() {
            return picList;
        }

        /**
         * A usable wbName wins; otherwise wbType picks the label: "T0" and "T1" share one, "ELM"
         * has its own, and anything else, null included, gets the fallback label. Example: wbName
         * null and wbType "T1" return the T0/T1 label.
         */
        public String getEmpType() {
            if (Tool.isEffective(wbName)) {
                return wbName;
            } else {
                if ("T0".equals(wbType) || "T1".equals(wbType)) {
                    return "鲜速运";
                } else if ("ELM".equals(wbType)) {
                    return "蜂鸟配送";
                } else {
                    return "未知";
                }
            }
        }

        public boolean isShowMainPage() {
            // All three must hold: empId accepted by Tool.isEffective, parsing to a long above
            // zero, and wbType "T0" or "T1". An "ELM" employee with a valid id gives false.
            return Tool.isEffective(empId) && Tool.parseLong(empId) > 0
                    && ("T0".equals(wbType) || "T1".equals(wbType));
        }

        public boolean isEmpIdEffective() {
            // Checks only the parsed id, without the Tool.isEffective test or the wbType condition
            // used by isShowMainPage.
            return Tool.parseLong(empId) > 0;
        }


    }
}
