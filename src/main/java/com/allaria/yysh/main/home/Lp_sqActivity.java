/*
 * Builds a two-column detail list for the LoupanSq object stored in shared preferences under
 * "loupansq". initView fills a fixed list of sixteen title string resources and a list of
 * formatted values (address, price, dates, counts, rates and company fields), then hands both to
 * RecycListViewAdapter_pl_masege. Fields that are absent appear as "--". The activity registers
 * itself as the adapter's click callback, so tapping the first row opens Rim_Activity with the
 * stored coordinates and name, or shows a toast when none are usable. Two separate views both
 * close the screen.
 */
package com.allaria.yysh.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_pl_masege;
import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.main.Rim.Rim_Activity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Lp_sqActivity extends BaseActivity implements RecycListViewAdapter_pl_masege.GetButton_tuijian {
    /**
     * Title string resources in display order; list_name below gains its values in the same order.
     */
    private List<Integer> list_title = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    private RecycListViewAdapter_pl_masege adapter_pl_masege;
    private RecyclerView recyclerViewLpMeage;
    private LoupanSq loupansq;
    private ImageView inamgeTuichu;
    private View view_fanhui;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lp_sq);
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    private void initView() {
        // When nothing is stored, only the titles are filled and no values are added.
        loupansq = (LoupanSq) SharedPrefrenceUtils.getObject(this, "loupansq");
        list_title.add(R.string.list_dizhi);
        list_title.add(R.string.list_shoujia);
        list_title.add(R.string.list_kaipan);
        list_title.add(R.string.list_jiaofang);
        list_title.add(R.string.list_zaishou);
        list_title.add(R.string.list_kaifashang);
        list_title.add(R.string.list_mianji);
        list_title.add(R.string.list_rongjilv);
        list_title.add(R.string.list_lvhuaji);
        list_title.add(R.string.list_zonghushu);
        list_title.add(R.string.list_cheweishu);
        list_title.add(R.string.list_cheweibi);
        list_title.add(R.string.list_gongsi);
        list_title.add(R.string.list_leixing);
        list_title.add(R.string.list_wuyefei);
        list_title.add(R.string.list_yanquann);
        if (loupansq != null) {
            // For these four province values the province name is left out, and the address starts
            // with the city.
            if (loupansq.getProvince().equals("北京") || loupansq.getProvince().equals("上海") || loupansq.getProvince().equals("天津") || loupansq.getProvince().equals("重庆")) {
                list_name.add(loupansq.getCity() + loupansq.getDistrict() + loupansq.getAddress());
            } else {
                list_name.add(loupansq.getProvince() + loupansq.getCity() + loupansq.getDistrict() + loupansq.getAddress());
            }
            // Prices are stored as strings. minPrice is parsed with Integer.valueOf, so it must be
            // an integer string; a missing or empty maxPrice falls back to minPrice.
            String priceType = loupansq.getPriceType();
            Integer minprice = Integer.valueOf(loupansq.getMinPrice());
            Integer maxprice;
            if (loupansq.getMaxPrice() != null && loupansq.getMaxPrice().length() != 0) {
                maxprice = Integer.valueOf(loupansq.getMaxPrice());
            } else {
                maxprice = minprice;
            }
            // Type "1" prices are shown per unit (元/套), counted in 万. Values of 10000 or more are
            // divided by 10000 and shown in 亿, and integer division drops the remainder: 25000
            // becomes "2亿", while 800 stays "800万".
            if (priceType.equals("1")) {
                if (loupansq.getMaxPrice() != null && loupansq.getMaxPrice().length() != 0) {
                    String str1;
                    if (minprice >= 10000) {
                        str1 = minprice / 10000 + "亿";
                    } else {
                        str1 = minprice + "万";
                    }
                    String str2;
                    if (maxprice >= 10000) {
                        str2 = maxprice / 10000 + "亿";
                    } else {
                        str2 = maxprice + "万";
                    }
                    // A range is shown only when the two ends differ; equal ends print a single
                    // value. The type "2" branch follows the same rule.
                    if (!minprice.equals(maxprice)) {
                        list_name.add(str1 + "-" + str2 + "元/套");
                    } else {
                        list_name.add(str2 + "元/套");
                    }
                } else {
                    // Without a maximum, the minimum is shown as a starting price.
                    String str1;
                    if (minprice >= 10000) {
                        str1 = minprice / 10000 + "亿";
                    } else {
                        str1 = minprice + "万";
                    }
                    list_name.add("每套" + str1 + "元/套起");
                }
            } else if (priceType.equals("2")) {
                if (loupansq.getMaxPrice() != null && loupansq.getMaxPrice().length() != 0) {
                    String str1;
                    if (minprice >= 100000) {
                        str1 = minprice / 10000 + "万";
                    } else {
                        str1 = minprice + "";
                    }
                    String str2;
                    if (maxprice >= 100000) {
                        str2 = maxprice / 10000 + "万";
                    } else {
                        str2 = maxprice + "";
                    }
                    if (!minprice.equals(maxprice)) {
                        list_name.add(str1 + "-" + str2 + "元/㎡");
                    } else {
                        list_name.add(str2 + "元/㎡");
                    }
                } else {
                    String str1;
                    if (minprice >= 100000) {
                        str1 = minprice / 10000 + "万";
                    } else {
                        str1 = minprice + "";
                    }
                    list_name.add(str1 + "元/㎡起");
                }
            } else if (priceType.equals("3")) {
                list_name.add("面议");
            }
            // Parsing and re-formatting with the same "yyyy-MM" pattern keeps only year and month,
            // because parse reads just the leading text that matches. A value that does not start
            // with that pattern is shown as "--".
            if (loupansq.getOpenTime() != null) {
                String format = loupansq.getOpenTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                Date date;
                try {
                    date = dateFormat.parse(format);
                    SimpleDateFormat allDateFormat = new SimpleDateFormat("yyyy-MM");
                    String dateStr = allDateFormat.format(date);
                    list_name.add(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    list_name.add("--");
                }
            } else {
                list_name.add("--");
            }
            // The delivery time goes through the same year-month trimming as the opening time.
            if (loupansq.getDeliveryTime() != null) {
                String format = loupansq.getDeliveryTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                Date date;
                try {
                    date = dateFormat.parse(format);
                    SimpleDateFormat allDateFormat = new SimpleDateFormat("yyyy-MM");
                    String dateStr = allDateFormat.format(date);
                    list_name.add(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    list_name.add("--");
                }
            } else {
                list_name.add("--");
            }
            // Each remaining field adds exactly one entry, either the value with its unit suffix
            // or "--", so the values stay in step with the titles.
            if (loupansq.getSaleCount() != null) {
                list_name.add(loupansq.getSaleCount() + "套");
            } else {
                list_name.add("--");
            }
            if (loupansq.getDeveloper() != null) {
                list_name.add(loupansq.getDeveloper());
            } else {
                list_name.add("--");
            }
            if (loupansq.getBuildArea() != null) {
                list_name.add(loupansq.getBuildArea() + "㎡");
            } else {
                list_name.add("--");
            }
            if (loupansq.getPlotRate() != null) {
                list_name.add(loupansq.getPlotRate() + "");
            } else {
                list_name.add("--");
            }
            if (loupansq.getGreeningRate() != null) {
                list_name.add(loupansq.getGreeningRate() + "%");
            } else {
                list_name.add("--");
            }
            if (loupansq.getHomeCount() != null) {
                list_name.add(loupansq.getHomeCount() + "户");
            } else {
                list_name.add("--");
            }
            if (loupansq.getParkingLot() != null) {
                list_name.add(loupansq.getParkingLot());
            } else {
                list_name.add("--");
            }
            if (loupansq.getParingRate() != null) {
                list_name.add(loupansq.getParingRate());
            } else {
                list_name.add("--");
            }
            if (loupansq.getPropertyCompany() != null) {
                list_name.add(loupansq.getPropertyCompany());
            } else {
                list_name.add("--");
            }
            if (loupansq.getPropertyType() != null) {
                list_name.add(loupansq.getPropertyType());
            } else {
                list_name.add("--");
            }
            if (loupansq.getPropertyPrice() != null) {
                list_name.add(loupansq.getPropertyPrice() + "元/㎡/月");
            } else {
                list_name.add("--");
            }
            if (loupansq.getYear() != null) {
                list_name.add(loupansq.getYear());
            } else {
                list_name.add("--");
            }
        }
        // The image and the back view do the same thing: both just finish the activity.
        inamgeTuichu = findViewById(R.id.inamge_tuichu);
        view_fanhui = findViewById(R.id.view_fanhui);
        inamgeTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lp_sqActivity.this.finish();
            }
        });
        view_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lp_sqActivity.this.finish();
            }
        });
        recyclerViewLpMeage = findViewById(R.id.recyclerView_lp_meage);
        // The adapter receives titles and values as two separate lists and calls getItemClick on
        // this activity when a row is tapped.
        adapter_pl_masege = new RecycListViewAdapter_pl_masege(this, list_title, list_name);
        adapter_pl_masege.setGetButton_tuijian(this);
        recyclerViewLpMeage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewLpMeage.setAdapter(adapter_pl_masege);
    }

    /**
     * Only the first row, the address, reacts. Rim_Activity is started when both coordinates are
     * non-null and non-empty, with positionY sent as "jingdu" and positionX as "weidu"; a null or
     * empty coordinate shows a toast instead.
     */
    @Override
    public void getItemClick(int position) {
        if (position == 0) {
            if (loupansq != null && loupansq.getPositionX() != null && loupansq.getPositionY() != null) {
                if (loupansq != null) {
                    if (loupansq.getPositionX() != null && loupansq.getPositionY() != null && loupansq.getPositionY().length() != 0 && loupansq.getPositionX().length() != 0) {
                        Intent intent = new Intent(this, Rim_Activity.class);
                        intent.putExtra("jingdu", loupansq.getPositionY());
                        intent.putExtra("weidu", loupansq.getPositionX());
                        intent.putExtra("name", loupansq.getName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "暂无精准定位", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "暂无精准定位", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
