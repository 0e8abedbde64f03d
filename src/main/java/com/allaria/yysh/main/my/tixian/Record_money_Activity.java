/*
 * Shows two pages, ShouruFragment and ZhichuFragment, in a ViewPager with a pair of radio buttons
 * and an indicator image under each. The intent extra "id" picks the starting page. After that,
 * two listeners keep tabs and pages in step: a checked radio button moves the pager and the
 * indicators, and a page change checks the matching button and recolours both labels. The selected
 * label is drawn in rgb(251, 156, 22) and the other in black.
 */
package com.allaria.yysh.main.my.tixian;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.allaria.yysh.R;
import com.allaria.yysh.adapter.ViewPage_Adapter;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.main.my.tixian.jilu_fragment.ShouruFragment;
import com.allaria.yysh.main.my.tixian.jilu_fragment.ZhichuFragment;

import java.util.ArrayList;

public class Record_money_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView imageTuichu;
    private RadioGroup radioGroupShouru;
    private RadioButton radiobuttonShouru;
    private RadioButton radiobuttonZhichu;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ViewPage_Adapter adapter;
    private ImageView shourView;
    private ImageView zhichuView;
    /**
     * Starting page from the intent. "0" or null opens page 0, and "1" opens page 1. Any other
     * value skips the setup block in initView, so checks, colours and indicators keep their layout
     * state, with the pager on its first page.
     */
    private String id;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_moeny_);
        id = getIntent().getStringExtra("id");
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        imageTuichu = findViewById(R.id.image_tuichu);
        imageTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Record_money_Activity.this.finish();
            }
        });
        radioGroupShouru = findViewById(R.id.radioGroup_shouru);
        radiobuttonShouru = findViewById(R.id.radiobutton_shouru);
        radiobuttonZhichu = findViewById(R.id.radiobutton_zhichu);

        viewPager = findViewById(R.id.viewPager);
        fragmentList.add(new ShouruFragment());
        fragmentList.add(new ZhichuFragment());
        adapter = new ViewPage_Adapter((getSupportFragmentManager()), fragmentList);
        // Page order follows fragmentList, with index 0 as ShouruFragment and index 1 as
        // ZhichuFragment. The radio and page switches below hard-code these indices.
        viewPager.setAdapter(adapter);
        shourView = findViewById(R.id.shour_view);
        zhichuView = findViewById(R.id.zhichu_view);
        // The starting state is set by hand here because the listeners are attached only after
        // this block, so none of them runs for the starting page. Null and "0" take the same path.
        if (id != null) {
            if (id.equals("0")) {
                shourView.setVisibility(View.VISIBLE);
                zhichuView.setVisibility(View.INVISIBLE);
                radiobuttonShouru.setChecked(true);
                radiobuttonZhichu.setChecked(false);
                radiobuttonShouru.setTextColor(Color.rgb(251, 156, 22));
                radiobuttonZhichu.setTextColor(Color.rgb(0, 0, 0));
                viewPager.setCurrentItem(0);
            } else if (id.equals("1")) {
                shourView.setVisibility(View.INVISIBLE);
                zhichuView.setVisibility(View.VISIBLE);
                radiobuttonShouru.setChecked(false);
                radiobuttonZhichu.setChecked(true);
                radiobuttonShouru.setTextColor(Color.rgb(0, 0, 0));
                radiobuttonZhichu.setTextColor(Color.rgb(251, 156, 22));
                viewPager.setCurrentItem(1);
            }
        } else {
            shourView.setVisibility(View.VISIBLE);
            zhichuView.setVisibility(View.INVISIBLE);
            radiobuttonShouru.setChecked(true);
            radiobuttonZhichu.setChecked(false);
            radiobuttonShouru.setTextColor(Color.rgb(251, 156, 22));
            radiobuttonZhichu.setTextColor(Color.rgb(0, 0, 0));
            viewPager.setCurrentItem(0);
        }
        radiobuttonShouru.setOnClickListener(this);
        radiobuttonZhichu.setOnClickListener(this);
        radioGroupShouru.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Handles tab taps. It moves the pager and the indicators but leaves the label
                // colours to onPageSelected, which runs when setCurrentItem changes the page.
                switch (checkedId) {
                    case R.id.radiobutton_shouru:
                        viewPager.setCurrentItem(0);
                        shourView.setVisibility(View.VISIBLE);
                        zhichuView.setVisibility(View.INVISIBLE);

                        break;
                    case R.id.radiobutton_zhichu:
                        viewPager.setCurrentItem(1);
                        shourView.setVisibility(View.INVISIBLE);
                        zhichuView.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Handles swipes and pager moves. Checking a button here also fires the group's
                // onCheckedChanged, which sets the indicators, so together the two listeners
                // update all tab state from either side.
                switch (position) {
                    case 0:
                        radiobuttonShouru.setChecked(true);
                        radiobuttonZhichu.setChecked(false);
                        radiobuttonShouru.setTextColor(Color.rgb(251, 156, 22));
                        radiobuttonZhichu.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case 1:
                        radiobuttonShouru.setChecked(false);
                        radiobuttonZhichu.setChecked(true);
                        radiobuttonShouru.setTextColor(Color.rgb(0, 0, 0));
                        radiobuttonZhichu.setTextColor(Color.rgb(251, 156, 22));

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {
    }
}
