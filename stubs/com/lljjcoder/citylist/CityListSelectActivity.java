// Stand-in for citypickerview's city list screen (not served): lists the cities of cities.txt (initial letter, name), filters by the search text, returns the chosen one as "cityinfo".
package com.lljjcoder.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.citylist.bean.CityInfoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityListSelectActivity extends Activity {
    private final List<String> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CityListSelectActivity.class.getResourceAsStream("cities.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) cities.add(line.trim());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("输入城市名或拼音首字母");
        root.addView(search);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(cities));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String city = adapter.getItem(position);
            Intent data = new Intent().putExtra("cityinfo", new CityInfoBean(city.substring(city.indexOf(' ') + 1)));
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String q = s.toString().trim().toUpperCase();
                adapter.clear();
                for (String city : cities) {
                    if (city.toUpperCase().contains(q)) adapter.add(city);
                }
            }
        });
        setContentView(root);
    }
}
