/*
 * Lets the user pick 地铁 or 公交 under the 交通 category and asks Rim_Activity.showPoi for that kind of
 * place. onCreateView inflates the layout and calls initView. initView checks 地铁, gives the
 * checked label the colour rgb(3,169,244) and the other black, and installs a group listener that
 * requests and recolours on each change. setUserVisibleHint repeats the request for the current
 * choice whenever the fragment becomes visible.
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
public class JiaoTongFragment extends Fragment implements View.OnClickListener{
    /**
     * Never reassigned, so setWorkData returns an empty string.
     */
    private String string = "";

    private View inflate;
    private RadioGroup radioGroup;
    private RadioButton radioButtonGongjiao;
    private RadioButton radioButtonDitie;

    /**
     * Needs the inflated layout. Every widget field stays null until this runs, which
     * setUserVisibleHint allows for.
     */
    private void initView(View view) {

        radioGroup = view.findViewById(R.id.radioGroup);
        radioButtonDitie = view.findViewById(R.id.radioButton_ditie);
        radioButtonGongjiao = view.findViewById(R.id.radioButton_gongjiao);
        //默认选中：
        radioButtonDitie.setChecked(true);
        radioButtonGongjiao.setChecked(false);
        //颜色：
        radioButtonDitie.setTextColor(Color.rgb(3, 169, 244));
        radioButtonGongjiao.setTextColor(Color.rgb(0, 0, 0));
        //监听：
        radioButtonDitie.setOnClickListener(this);
        radioButtonGongjiao.setOnClickListener(this);

        // The listener is attached after the default check is set, so initView itself issues no
        // showPoi request.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches neither button, such as -1 after the group is cleared, makes
                // no request and changes no colours.
                switch (checkedId) {
                    case R.id.radioButton_ditie:
                        Rim_Activity.showPoi("地铁", "交通");
                        radioButtonDitie.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonGongjiao.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_gongjiao:
                        Rim_Activity.showPoi("公交", "交通");
                        radioButtonDitie.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonGongjiao.setTextColor(Color.rgb(3, 169, 244));
                        break;
                }
            }
        });
    }



    public JiaoTongFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_jiao_tong, container, false);


        initView(inflate);
        return inflate;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * This may run before onCreateView, which is fine because showPoi is static and touches no
     * views. It requests whichever button is currently checked, or the default 地铁 before the
     * views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a request; becoming hidden does nothing.
        if (isVisibleToUser) {
            if (radioButtonGongjiao != null && radioButtonGongjiao.isChecked()) {
                Rim_Activity.showPoi("公交", "交通");
            } else {
                Rim_Activity.showPoi("地铁", "交通");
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
