// Stand-in for ImageSelector's ISListActivity (com.yuyh.library.imgsel.ui), written from the app's calls.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;

public class ISListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISListConfig config = (ISListConfig) getIntent().getSerializableExtra("config");
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        getWindow().setStatusBarColor(config.statusBarColor);
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        int padding = size / 10;

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(config.titleBgColor);
        if (config.backResId != 0) {
            ImageView back = new ImageView(this);
            back.setImageResource(config.backResId);
            back.setPadding(padding, padding, padding, padding);
            back.setOnClickListener(v -> finish());
            titleBar.addView(back);
        }
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        title.setPadding(padding, padding, padding, padding);
        titleBar.addView(title);

        final ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        final ImageLoader loader = ISNav.getInstance().getImageLoader();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ISListActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (loader != null) {
                    loader.displayImage(ISListActivity.this, paths.get(position), image);
                }
                return image;
            }
        });
        // Whatever the config says, a single tap returns just that one path at once. The library's
        // list screen honours multi-select, the maximum count, cropping and the camera tile.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
