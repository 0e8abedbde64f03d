/*
 * Full detail of one listing, held in read-only fields: identity and images, a list of
 * HouseTypeListBean layouts, a price range, a location, one BuildingCommission and a run of
 * descriptive strings. The class implements Serializable, and so do BuildingCommission and
 * HouseTypeListBean, so the whole object graph can be written by Java serialization. Every
 * numeric-looking value, including prices, rates, counts and coordinates, is a String and must be
 * parsed before it is used as a number.
 */
package com.allaria.yysh.api;

import java.io.Serializable;
import java.util.List;

public class LoupanSq implements Serializable {
    private String id;
    private String name;
    private String titleImg;
    /**
     * isAttention is a string flag, not a boolean, so any test against it compares text.
     */
    private String isAttention;
    private List<String> buildingImgList;
    private List<HouseTypeListBean> houseTypeList;
    private String priceType;
    private String minPrice;
    private String maxPrice;
    private String propertyType;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Any field added with a custom type must also be Serializable, or serializing a populated
     * instance throws NotSerializableException.
     */
    private BuildingCommission buildingCommission;
    private String openTime;
    private String deliveryTime;
    private String year;
    private String saleCount;
    private String paringRate;
    private String developer;
    private String buildArea;
    private String plotRate;
    private String greeningRate;
    private String homeCount;
    private String parkingLot;
    private String propertyCompany;
    private String propertyPrice;
    /**
     * The coordinates arrive as two strings; parse them before passing them to anything that
     * expects numbers.
     */
    private String positionX;
    private String positionY;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getTitleImg() { return titleImg; }
    public String getIsAttention() { return isAttention; }
    public List<String> getBuildingImgList() { return buildingImgList; }
    public List<HouseTypeListBean> getHouseTypeList() { return houseTypeList; }
    public String getPriceType() { return priceType; }
    public String getMinPrice() { return minPrice; }
    public String getMaxPrice() { return maxPrice; }
    public String getPropertyType() { return propertyType; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }
    public BuildingCommission getBuildingCommission() { return buildingCommission; }
    public String getOpenTime() { return openTime; }
    public String getDeliveryTime() { return deliveryTime; }
    public String getYear() { return year; }
    public String getSaleCount() { return saleCount; }
    public String getParingRate() { return paringRate; }
    public String getDeveloper() { return developer; }
    public String getBuildArea() { return buildArea; }
    public String getPlotRate() { return plotRate; }
    public String getGreeningRate() { return greeningRate; }
    public String getHomeCount() { return homeCount; }
    public String getParkingLot() { return parkingLot; }
    public String getPropertyCompany() { return propertyCompany; }
    public String getPropertyPrice() { return propertyPrice; }
    public String getPositionX() { return positionX; }
    public String getPositionY() { return positionY; }

    /**
     * Each layout has room counts, an area and an image path, all as strings.
     */
    public static class HouseTypeListBean implements Serializable {
        private String bedrooms;
        private String livingrooms;
        private String bathrooms;
        private String area;
        private String path;

        public String getBedrooms() { return bedrooms; }
        public String getLivingrooms() { return livingrooms; }
        public String getBathrooms() { return bathrooms; }
        public String getArea() { return area; }
        public String getPath() { return path; }
    }
}
