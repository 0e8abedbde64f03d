/*
 * Lets the user pick 药店, 综合 or 其他 under the 医疗 category and requests that kind of place through
 * Rim_Activity.showPoi. initView, called from onCreateView, checks 药店 by default. It gives the
 * checked label the colour rgb(3,169,244) and the others black, then installs a group listener
 * that requests and recolours on each change. setUserVisibleHint resets the selection to 药店
 * whenever the fragment becomes visible.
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
public class YiliaoFragment extends Fragment implements View.OnClickListener{
    /**
     * Never reassigned, so setWorkData returns an empty string.
     */
    private String string = "";

    private View inflate;
    private RadioGroup radioGroup;
    private RadioButton radioButtonYaodian;
    private RadioButton radioButtonZonghe;
    private RadioButton radioButtonQita;

    /**
     * The button fields stay null until this runs from onCreateView, and setUserVisibleHint relies
     * on that.
     */
    private void initView(View view) {

        radioGroup = view.findViewById(R.id.radioGroup);
        radioButtonYaodian = view.findViewById(R.id.radioButton_yaodian);
        radioButtonZonghe = view.findViewById(R.id.radioButton_zonghe);
        radioButtonQita = view.findViewById(R.id.radioButton_qita);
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
                // An id that matches no button, such as -1 after the group is cleared, requests
                // nothing.
                switch (checkedId) {
                    case R.id.radioButton_yaodian:
                        Rim_Activity.showPoi("药店", "医疗");
                        radioButtonYaodian.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonZonghe.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonQita.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_zonghe:
                        Rim_Activity.showPoi("综合", "医疗");
                        radioButtonYaodian.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonZonghe.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonQita.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_qita:
                        Rim_Activity.showPoi("其他", "医疗");
                        radioButtonYaodian.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonZonghe.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonQita.setTextColor(Color.rgb(3, 169, 244));
                        break;
                }
            }
        });
    }


    public YiliaoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_yiliao, container, false);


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
     * requests the default 药店 and, once the view exists, checks its button too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Checking 药店 makes the group listener send the 药店 request and recolour, so this
            // branch makes no direct call. For example, if 其他 was chosen before the fragment was
            // hidden, becoming visible checks 药店 and the listener sends one 药店 request. If the
            // button is null or already checked, the request is made directly.
            if (radioButtonYaodian != null && !radioButtonYaodian.isChecked()) {
                radioButtonYaodian.setChecked(true);
            } else {
                Rim_Activity.showPoi("药店", "医疗");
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
