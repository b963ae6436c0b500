// Stand-in for CityPicker's CityListLoader (com.lljjcoder.style.citylist.utils), written from the app's calls.
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityListLoader {
    private static final CityListLoader INSTANCE = new CityListLoader();
    private final List<CityInfoBean> cities = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void loadCityData(Context context) {
        if (!cities.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open("citylist.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject city = array.getJSONObject(i);
                cities.add(new CityInfoBean(city.getString("name")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("citylist.json", e);
        }
    }

    public synchronized List<CityInfoBean> getCityListData() {
        return new ArrayList<>(cities);
    }
}
