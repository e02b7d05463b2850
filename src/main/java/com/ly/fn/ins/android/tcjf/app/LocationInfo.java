package com.ly.fn.ins.android.tcjf.app;

import java.io.Serializable;

/**
 * 定位信息类
 * 
 */
public class LocationInfo implements Serializable {

    /**经度**/
    public double lon;
    
    /**纬度**/
    public double lat;
    
    /**国家**/
    public String countryName;
    
    /**省/直辖市**/
    public String provinceName;
    
    /**市**/
    public String cityName;
    
    /**区**/
    public String districtName;
    
    /** 地址地址/POI**/
    public String address;
    
    /** 道路**/
    public String road;
    
    /** 街道**/
    public String street;
    
    /** 门牌号,街道号码**/
    public String streetNum;
    
    /** 城市代码**/
    public String cityCode;
    
    /** 区县代码**/
    public String districtCode;

    /** 国家码**/
    public String countryCode = "";
        
    /** aoi名称**/
    public String aoiName;
    
    /**坐标服务器类型**/
    public String geocodeServerType = "5";
    
    /** 兴趣点名称**/
    public String poiName;
    
    /** 位置的描述信息**/
    public String description;
    
    /** 定位时间**/
    public long locateTimestamp;
}
