/*
 * Checks that LocationManager.toLocationInfo copies the fields of an AMapLocation fix into a
 * LocationInfo, fills geocodeServerType with a value of its own, and returns null for a null fix.
 */
package com.ly.fn.ins.android.tcjf.app;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void mapsAnAmapFixToLocationInfo() {
        // The fix is built by hand, so no location service runs; the constructor argument is its
        // provider name.
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setAddress("上海市黄浦区人民大道200号");
        location.setCountry("中国");
        location.setProvince("上海市");
        location.setCity("上海市");
        location.setDistrict("黄浦区");
        location.setStreet("人民大道");
        location.setNumber("200号");
        location.setCityCode("021");
        location.setAdCode("310101");
        location.setAoiName("人民广场");
        location.setPoiName("上海市人民政府");
        location.setRoad("人民大道");
        location.setTime(1700000000000L);

        LocationInfo info = LocationManager.getInstance().toLocationInfo(location);

        // Latitude and longitude are doubles, so they are compared with a 1e-9 tolerance.
        assertEquals(31.2304, info.lat, 1e-9);
        assertEquals(121.4737, info.lon, 1e-9);
        assertEquals("上海市黄浦区人民大道200号", info.address);
        assertEquals("中国", info.countryName);
        assertEquals("上海市", info.provinceName);
        assertEquals("黄浦区", info.districtName);
        assertEquals("人民大道", info.street);
        assertEquals("200号", info.streetNum);
        assertEquals("021", info.cityCode);
        // The fix's adCode ends up in districtCode, not in a field of the same name.
        assertEquals("310101", info.districtCode);
        assertEquals("人民广场", info.aoiName);
        assertEquals("上海市人民政府", info.poiName);
        assertEquals(1700000000000L, info.locateTimestamp);
        // geocodeServerType is never set on the fix, so the conversion must supply this value
        // itself.
        assertEquals("5", info.geocodeServerType);
        // A null fix yields null rather than an exception.
        assertNull(LocationManager.getInstance().toLocationInfo(null));
    }
}
