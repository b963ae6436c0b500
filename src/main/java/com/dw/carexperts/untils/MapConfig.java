package com.dw.carexperts.untils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.dw.carexperts.activity.MainActivity;
import com.dw.carexperts.base.BaseActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Joins the map to the main screen: locates the phone (or finds a picked city), names the place,
 * moves the map there and loads the area's services through MainActivity.getMainDatePost.
 */
public class MapConfig implements LocationListener {
    public UiSettings uiSettings;
    private final MainActivity activity;
    private final AMap aMap;
    private final LocationManager locationManager;
    private final Geocoder geocoder;

    public MapConfig(MainActivity activity, MapView mapView) {
        this.activity = activity;
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(activity, Locale.CHINA);
        setLocationClient();
    }

    /** Asks every enabled provider for one fix. */
    public void setLocationClient() {
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                show(addresses.get(0), location.getLatitude(), location.getLongitude());
            }
        } catch (IOException e) {
            CommonUtils.showToast("定位失败");
        }
    }

    /** Finds the city picked in the city list and shows it as the located place. */
    public void setFromLocationNameAsyn(String cityName) {
        geocoder.getFromLocationName(cityName, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(final List<Address> addresses) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addresses.isEmpty()) {
                            CommonUtils.showToast("城市获取失败");
                        } else {
                            show(addresses.get(0), addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                        }
                    }
                });
            }
        });
    }

    private void show(Address address, double latitude, double longitude) {
        activity.province = address.getAdminArea();
        activity.city = address.getLocality();
        activity.county = address.getSubLocality();
        BaseActivity.Latitude = latitude;
        BaseActivity.Longitude = longitude;
        BaseActivity.LOCATION_ADDRESS = address.getAddressLine(0);
        activity.main_title_city.setText(activity.city);
        activity.main_mylocation.setText(BaseActivity.LOCATION_ADDRESS);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        activity.getMainDatePost(activity.province, activity.city, activity.county);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
