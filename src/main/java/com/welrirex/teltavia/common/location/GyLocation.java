/*
 * Builds one location value from any of several sources: an AMap location fix, a POI search
 * result, a geocode result, a saved delivery Address, or a "longitude,latitude" string. Each
 * constructor copies the coordinates and administrative fields and fills the short address, full
 * address and snippet by its own rule. A null source leaves every field at its default, so the
 * coordinates stay 0 and isValidate() reports false. The raw AMapLocation sits in a transient
 * field, which Java serialization and Gson both skip, so an instance restored from storage returns
 * null from getaMapLocation(). equals and hashCode look only at latitude, longitude and the short
 * address.
 */
package com.welrirex.teltavia.common.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.welrirex.teltavia.service.models.Address;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用内统一的位置对象：可由高德定位结果、POI、地理编码结果、收货地址或 "经度,纬度" 字符串生成。
 * 会被 Gson 存进偏好设置（测试定位、搜索历史），所以原始的定位对象不参与序列化。
 */
public class GyLocation implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 高德 POI 分类编码中 "地名地址信息" 大类以 19 开头
     */
    private static final String TYPE_CODE_ADDRESS_PREFIX = "19";

    /**
     * Gson 反序列化搜索历史用
     */
    public static class list extends ArrayList<GyLocation> {
    }

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    /**
     * The GeocodeAddress constructor never sets this, so it stays null for geocoded locations.
     */
    private String cityCode;
    private String areaCode;
    /**
     * 简短地址，如 POI 名称
     */
    private String simpleAddrStr;
    /**
     * 完整地址
     */
    private String address;
    /**
     * 地址补充信息，如 POI 所在的街道门牌
     */
    private String snippet;
    /**
     * Only the PoiItem constructor and the copy constructor fill this; isTypeCodeAddress() reads
     * it.
     */
    private String typeCode;
    /**
     * 与搜索中心的距离（米），未知为 -1
     */
    private int distance = -1;
    /**
     * Only the AMapLocation constructor sets this, so every other source leaves it at 0.
     */
    private int errorCode;
    /**
     * No source constructor sets this; it comes from the setter or from the copy constructor.
     */
    private boolean currentPosition;

    /**
     * Transient, so it is lost on serialization and is only available on the instance built from
     * the fix.
     */
    private transient AMapLocation aMapLocation;

    public GyLocation() {
    }

    /**
     * Shallow copy that also shares the same AMapLocation reference. A null argument gives a
     * default object with distance -1.
     */
    public GyLocation(GyLocation other) {
        if (other == null) {
            return;
        }
        latitude = other.latitude;
        longitude = other.longitude;
        province = other.province;
        city = other.city;
        district = other.district;
        cityCode = other.cityCode;
        areaCode = other.areaCode;
        simpleAddrStr = other.simpleAddrStr;
        address = other.address;
        snippet = other.snippet;
        typeCode = other.typeCode;
        distance = other.distance;
        errorCode = other.errorCode;
        currentPosition = other.currentPosition;
        aMapLocation = other.aMapLocation;
    }

    /**
     * 由高德定位结果生成。定位失败时只有错误码有意义。
     */
    public GyLocation(AMapLocation location) {
        // Assigned before the null check, so getaMapLocation() returns exactly what was passed in,
        // including null.
        aMapLocation = location;
        if (location == null) {
            return;
        }
        // Every field is copied whatever the error code is. Whether the fix worked has to be
        // checked with getErrorCode(), isNoNet() or isValidate().
        errorCode = location.getErrorCode();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        cityCode = location.getCityCode();
        areaCode = location.getAdCode();
        address = location.getAddress();
        // Precedence for the short address is POI name, then AOI name, then street plus street
        // number, then the full address. For example, with no POI or AOI and a street of "Renmin
        // Rd" with number "12", the result is "Renmin Rd12", because join adds no separator.
        if (!TextUtils.isEmpty(location.getPoiName())) {
            simpleAddrStr = location.getPoiName();
        } else if (!TextUtils.isEmpty(location.getAoiName())) {
            simpleAddrStr = location.getAoiName();
        } else {
            simpleAddrStr = join(location.getStreet(), location.getStreetNum());
            if (TextUtils.isEmpty(simpleAddrStr)) {
                simpleAddrStr = location.getAddress();
            }
        }
        // For this source the snippet repeats the full address.
        snippet = location.getAddress();
    }

    /**
     * 由 POI 生成：名称为简短地址，"城市+区县+街道门牌" 为完整地址
     */
    public GyLocation(PoiItem poiItem) {
        if (poiItem == null) {
            return;
        }
        // A missing point leaves latitude and longitude at 0, which isValidate() rejects.
        LatLonPoint point = poiItem.getLatLonPoint();
        if (point != null) {
            latitude = point.getLatitude();
            longitude = point.getLongitude();
        }
        province = poiItem.getProvinceName();
        city = poiItem.getCityName();
        district = poiItem.getAdName();
        cityCode = poiItem.getCityCode();
        areaCode = poiItem.getAdCode();
        simpleAddrStr = poiItem.getTitle();
        snippet = poiItem.getSnippet();
        // Concatenates city, district and snippet with no separators and skips empty parts. For
        // example "A", "B", "C" gives "ABC". Because join returns "" rather than null, address is
        // never null here.
        address = join(join(city, district), snippet);
        typeCode = poiItem.getTypeCode();
        // Overwrites the -1 "unknown" default with whatever distance the POI carries.
        distance = poiItem.getDistance();
    }

    /**
     * 由地理编码结果生成
     */
    public GyLocation(GeocodeAddress geocodeAddress) {
        if (geocodeAddress == null) {
            return;
        }
        LatLonPoint point = geocodeAddress.getLatLonPoint();
        if (point != null) {
            latitude = point.getLatitude();
            longitude = point.getLongitude();
        }
        province = geocodeAddress.getProvince();
        city = geocodeAddress.getCity();
        district = geocodeAddress.getDistrict();
        areaCode = geocodeAddress.getAdcode();
        // The short and full address are both the formatted address, since a geocode result has no
        // separate name.
        address = geocodeAddress.getFormatAddress();
        simpleAddrStr = geocodeAddress.getFormatAddress();
        // Township, neighbourhood and building are joined in that order. The result is "" when all
        // three are empty.
        snippet = join(geocodeAddress.getTownship(), join(geocodeAddress.getNeighborhood(), geocodeAddress.getBuilding()));
    }

    /**
     * 由收货地址生成，与 Address.setGyLocation 对应
     */
    public GyLocation(Address address) {
        if (address == null) {
            return;
        }
        // The stored GPS string is read in longitude-then-latitude order, the same as the String
        // constructor.
        setLonlat(address.getGps());
        province = address.getProvinceName();
        city = address.getCityName();
        district = address.getAreaName();
        cityCode = address.getCityCode();
        areaCode = address.getAreaCode();
        simpleAddrStr = address.getAddressHome();
        // The "this." qualifier is needed because the parameter is also named address.
        this.address = address.getAddress();
        snippet = address.getSnippet();
    }

    /**
     * 由 "经度,纬度" 字符串生成，格式不对时经纬度为 0
     */
    public GyLocation(String lonlat) {
        setLonlat(lonlat);
    }

    /**
     * An empty string or one without a comma returns without touching the fields. Only the first
     * two comma parts are used. For example "116.4, 39.9" gives longitude 116.4 and latitude 39.9
     * after trimming. If either part fails to parse, both values are reset to 0, even when
     * longitude had already been assigned.
     */
    private void setLonlat(String lonlat) {
        if (TextUtils.isEmpty(lonlat)) {
            return;
        }
        String[] parts = lonlat.split(",");
        if (parts.length < 2) {
            return;
        }
        try {
            longitude = Double.parseDouble(parts[0].trim());
            latitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            longitude = 0;
            latitude = 0;
        }
    }

    /**
     * Null-safe concatenation without a separator. It returns "" when both parts are empty and
     * never returns null.
     */
    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b) ? "" : b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return a + b;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 区县编码（adcode）
     */
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSimpleAddrStr() {
        return simpleAddrStr;
    }

    public void setSimpleAddrStr(String simpleAddrStr) {
        this.simpleAddrStr = simpleAddrStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * POI 本身是一个地名地址（如门牌、道路），而不是具体的建筑或商户
     */
    public boolean isTypeCodeAddress() {
        return typeCode != null && typeCode.startsWith(TYPE_CODE_ADDRESS_PREFIX);
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 定位因网络连接失败
     */
    public boolean isNoNet() {
        // Only meaningful for the AMapLocation source. Other sources keep errorCode 0, so for them
        // this is false.
        return errorCode == AMapLocation.ERROR_CODE_FAILURE_CONNECTION;
    }

    /**
     * 有有效的经纬度
     */
    public boolean isValidate() {
        // A coordinate of exactly 0 counts as invalid. This rejects the default (0,0), and also
        // any point lying exactly on the equator or the prime meridian.
        return latitude != 0 && longitude != 0
                && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }

    /**
     * 是否为当前定位所在的位置（地图选址列表中标记 "[当前]"）
     */
    public boolean isCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(boolean currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * 生成此对象的高德定位结果，其它来源为 null
     */
    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    /**
     * 经纬度和简短地址都相同视为同一位置
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GyLocation)) {
            return false;
        }
        GyLocation that = (GyLocation) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which matches
        // the doubleToLongBits values used in hashCode. Distance, type and the other fields are
        // ignored, so two POIs with the same point and title are equal.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && TextUtils.equals(simpleAddrStr, that.simpleAddrStr);
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit pattern into 32 bits with the same xor-shift that Double.hashCode
        // uses, then combines the parts with the usual 31 multiplier.
        long lat = Double.doubleToLongBits(latitude);
        long lon = Double.doubleToLongBits(longitude);
        int result = (int) (lat ^ (lat >>> 32));
        result = 31 * result + (int) (lon ^ (lon >>> 32));
        result = 31 * result + (simpleAddrStr != null ? simpleAddrStr.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Longitude is printed before latitude, the same order as the "lon,lat" strings.
        return "GyLocation{lonlat=" + longitude + "," + latitude
                + ", province=" + province + ", city=" + city + ", district=" + district
                + ", cityCode=" + cityCode + ", areaCode=" + areaCode
                + ", simpleAddrStr=" + simpleAddrStr + ", address=" + address + ", snippet=" + snippet
                + ", typeCode=" + typeCode + ", errorCode=" + errorCode + "}";
    }
}
