// Stand-in for ImageSelector's picker screen (not served): a grid of the device's pictures (media store, DCIM, Pictures) and an optional camera cell; returns the chosen paths as the "result" extra.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings come from the "config" extra, or defaults if it is absent. The grid lists media-store
 * images newest first, then further jpg, jpeg, png, gif or webp files found by walking DCIM and
 * Pictures, without duplicates; with needCamera a camera cell sits at position 0 and shifts the
 * rest by one. In multi-select, taps toggle a path up to maxNum and cells show the selection
 * order; in single-select the first tap returns at once. A camera thumbnail is saved as a JPEG in
 * the cache folder, put first and toggled. Every result is kept in a static list that a later
 * opening starts from when rememberSelected is set.
 */
public class ISListActivity extends Activity {
    private static final int CAMERA = 1;
    private static final ArrayList<String> remembered = new ArrayList<>();
    private ISListConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private Button ok;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int cell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra("config");
        if (config == null) config = new ISListConfig.Builder().build();
        if (config.rememberSelected) selected.addAll(remembered);
        getWindow().setStatusBarColor(config.statusBarColor);
        images.addAll(findImages());
        cell = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        ImageView back = new ImageView(this);
        if (config.backResId != 0) back.setImageResource(config.backResId);
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ok = new Button(this);
        ok.setBackgroundColor(config.btnBgColor);
        ok.setTextColor(config.btnTextColor);
        ok.setOnClickListener(v -> done());
        ok.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        bar.addView(ok);
        root.addView(bar);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout item = new FrameLayout(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(cell, cell));
                item.setPadding(2, 2, 2, 2);
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(image, new FrameLayout.LayoutParams(-1, -1));
                TextView mark = new TextView(parent.getContext());
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(0xffffffff);
                item.addView(mark, new FrameLayout.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                FrameLayout item = (FrameLayout) holder.itemView;
                ImageView image = (ImageView) item.getChildAt(0);
                TextView mark = (TextView) item.getChildAt(1);
                if (config.needCamera && position == 0) {
                    image.setImageDrawable(null);
                    mark.setText("拍照");
                    mark.setTextColor(0xff666666);
                    mark.setBackgroundColor(0);
                    item.setOnClickListener(v -> camera());
                    return;
                }
                final String path = images.get(position - (config.needCamera ? 1 : 0));
                if (ISNav.getInstance().getLoader() != null) ISNav.getInstance().getLoader().displayImage(ISListActivity.this, path, image);
                int index = selected.indexOf(path);
                mark.setText(index < 0 ? "" : String.valueOf(index + 1));
                mark.setTextColor(0xffffffff);
                mark.setBackgroundColor(index < 0 ? 0 : 0x66000000);
                item.setOnClickListener(v -> toggle(path));
            }

            @Override
            public int getItemCount() {
                return images.size() + (config.needCamera ? 1 : 0);
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        update();
    }

    private void toggle(String path) {
        if (!config.multiSelect) {
            selected.clear();
            selected.add(path);
            done();
        } else if (selected.remove(path)) {
            update();
        } else if (selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            update();
        }
    }

    private void update() {
        ok.setText("确定(" + selected.size() + "/" + config.maxNum + ")");
        adapter.notifyDataSetChanged();
    }

    private void done() {
        remembered.clear();
        remembered.addAll(selected);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", selected));
        finish();
    }

    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(intent, CAMERA);
        }
    }

    // The camera returns a thumbnail; it is saved as a file so that a path can be returned.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) return;
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        images.add(0, file.getAbsolutePath());
        toggle(file.getAbsolutePath());
    }

    private List<String> findImages() {
        Set<String> found = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) found.add(c.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no media store here: the folders below still count
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
        return new ArrayList<>(found);
    }

    private static void scan(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) scan(f, found);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) found.add(f.getAbsolutePath());
        }
    }
}
