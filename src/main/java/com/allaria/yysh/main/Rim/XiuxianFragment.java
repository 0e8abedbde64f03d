/*
 * Lets the user pick 景点, 娱乐 or 运动 under the 休闲 category and requests that kind of place through
 * Rim_Activity.showPoi. initView, called from onCreateView, checks the 景点 button by default. It
 * gives the checked label the colour rgb(3,169,244) and the others black, then installs a group
 * listener that requests and recolours on each change. setUserVisibleHint puts the selection back
 * to 景点 whenever the fragment becomes visible.
 */
package com.allaria.yysh.main.Rim;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.allaria.yysh.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class XiuxianFragment extends Fragment implements View.OnClickListener{
    /**
     * Never reassigned, so setWorkData returns an empty string.
     */
    private String string = "";

    private View inflate;
    private RadioGroup radioGroup;
    /**
     * Holds the 景点 button (R.id.radioButton_jingdian). radioButtonZonghe holds 娱乐
     * (radioButton_yule) and radioButtonQita holds 运动 (radioButton_yundong).
     */
    private RadioButton radioButtonYaodian;
    private RadioButton radioButtonZonghe;
    private RadioButton radioButtonQita;

    private void initView(View view) {

        radioGroup = view.findViewById(R.id.radioGroup);
        radioButtonYaodian = view.findViewById(R.id.radioButton_jingdian);
        radioButtonZonghe = view.findViewById(R.id.radioButton_yule);
        radioButtonQita = view.findViewById(R.id.radioButton_yundong);
        //默认选中：
        radioButtonYaodian.setChecked(true);
        radioButtonZonghe.setChecked(false);
        radioButtonQita.setChecked(false);
        //颜色：
        radioButtonYaodian.setTextColor(Color.rgb(3, 169, 244));
        radioButtonZonghe.setTextColor(Color.rgb(0, 0, 0));
        radioButtonQita.setTextColor(Color.rgb(0, 0, 0));
        //监听：
        radioButtonYaodian.setOnClickListener(this);
        radioButtonZonghe.setOnClickListener(this);
        radioButtonQita.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id, such as -1 after the group is cleared, requests nothing and
                // leaves the colours unchanged.
                switch (checkedId) {
                    case R.id.radioButton_jingdian:
                        Rim_Activity.showPoi("景点", "休闲");
                        radioButtonYaodian.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonZonghe.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonQita.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_yule:
                        Rim_Activity.showPoi("娱乐", "休闲");
                        radioButtonYaodian.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonZonghe.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonQita.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_yundong:
                        Rim_Activity.showPoi("运动", "休闲");
                        radioButtonYaodian.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonZonghe.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonQita.setTextColor(Color.rgb(3, 169, 244));
                        break;
                }
            }
        });
    }

    public XiuxianFragment() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_xiuxian, container, false);


        initView(inflate);
        return inflate;
    }

    /**
     * Required by View.OnClickListener, but it does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * This may run before onCreateView, which is fine because showPoi is static. It always
     * requests the default 景点 and, once the view exists, checks the 景点 button again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Checking the 景点 button makes the group listener send the 景点 request and recolour. In
            // that case no direct call is made here, so only one request goes out. For example, if
            // 运动 was chosen, becoming visible checks 景点 and the listener sends 景点. If the button
            // is null or already checked, the request is made directly.
            if (radioButtonYaodian != null && !radioButtonYaodian.isChecked()) {
                radioButtonYaodian.setChecked(true);
            } else {
                Rim_Activity.showPoi("景点", "休闲");
            }
        }
    }
    /**
     * Returns the field unchanged, which is always an empty string.
     */
    public String setWorkData() {
        return string;
    }
}
