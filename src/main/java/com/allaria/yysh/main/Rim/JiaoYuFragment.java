/*
 * Lets the user pick 幼儿园, 小学 or 中学 under the 教育 category and requests that kind of place through
 * Rim_Activity.showPoi. onCreateView inflates the layout and calls initView, which checks 幼儿园 by
 * default. It gives the checked label the colour rgb(3,169,244) and the other two black, then
 * installs a group listener that requests and recolours on each change. setUserVisibleHint sends
 * the request for the current selection each time the fragment becomes visible, so switching back
 * to this page repeats the last choice.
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
public class JiaoYuFragment extends Fragment implements View.OnClickListener {
    /**
     * Never reassigned, so setWorkData returns an empty string.
     */
    private String string = "";

    private View inflate;
    private RadioGroup radioGroup;
    private RadioButton radioButtonXiaoxue;
    private RadioButton radioButtonYoueryuan;
    private RadioButton radioButtonZhongxue;

    /**
     * Runs only from onCreateView. Until then all three button fields are null, and
     * setUserVisibleHint checks for that.
     */
    private void initView(View view) {

        radioGroup = view.findViewById(R.id.radioGroup);
        radioButtonYoueryuan = view.findViewById(R.id.radioButton_youeryuan);
        radioButtonXiaoxue = view.findViewById(R.id.radioButton_xiaoxue);
        radioButtonZhongxue = view.findViewById(R.id.radioButton_zhongxue);
        //默认选中：
        radioButtonYoueryuan.setChecked(true);
        radioButtonXiaoxue.setChecked(false);
        radioButtonZhongxue.setChecked(false);
        //颜色：
        radioButtonYoueryuan.setTextColor(Color.rgb(3, 169, 244));
        radioButtonXiaoxue.setTextColor(Color.rgb(0, 0, 0));
        radioButtonZhongxue.setTextColor(Color.rgb(0, 0, 0));
        //监听：
        radioButtonYoueryuan.setOnClickListener(this);
        radioButtonXiaoxue.setOnClickListener(this);
        radioButtonZhongxue.setOnClickListener(this);

        // Each branch sets all three colours, not just the new one, so whatever was highlighted
        // before is reset to black.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If the id matches no button, for example -1 after the group is cleared, nothing
                // is requested and the colours stay as they were.
                switch (checkedId) {
                    case R.id.radioButton_youeryuan:
                        Rim_Activity.showPoi("幼儿园", "教育");
                        radioButtonYoueryuan.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonXiaoxue.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonZhongxue.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_xiaoxue:
                        Rim_Activity.showPoi("小学", "教育");
                        radioButtonYoueryuan.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonXiaoxue.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonZhongxue.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_zhongxue:
                        Rim_Activity.showPoi("中学", "教育");
                        radioButtonYoueryuan.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonXiaoxue.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonZhongxue.setTextColor(Color.rgb(3, 169, 244));
                        break;
                }
            }
        });
    }

    public JiaoYuFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_jiao_yu, container, false);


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
     * This may run before onCreateView, which is fine because showPoi is static. It requests
     * the currently checked button, or the default 幼儿园 before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment makes no request.
        if (isVisibleToUser) {
            // Tests 小学, then 中学. If neither is checked, 幼儿园 is sent. For example, with 中学 checked
            // the first test fails and the second sends 中学. Before onCreateView both fields are
            // null, so 幼儿园 is sent.
            if (radioButtonXiaoxue != null && radioButtonXiaoxue.isChecked()) {
                Rim_Activity.showPoi("小学", "教育");
            } else if (radioButtonZhongxue != null && radioButtonZhongxue.isChecked()) {
                Rim_Activity.showPoi("中学", "教育");
            } else {
                Rim_Activity.showPoi("幼儿园", "教育");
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
