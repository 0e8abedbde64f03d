/*
 * Lets the user pick 购物 or 金融 under the 生活 category and requests that kind of place through
 * Rim_Activity.showPoi. onCreateView inflates the layout and calls initView, which checks 购物. It
 * gives the checked label the colour rgb(3,169,244) and the other black, then installs a group
 * listener that requests and recolours on each change. setUserVisibleHint requests the current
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
public class ShengHuoFragment extends Fragment implements View.OnClickListener{
    /**
     * Never reassigned, so setWorkData returns an empty string.
     */
    private String string = "";

    private View inflate;
    private RadioGroup radioGroup;
    private RadioButton radioButtonGouwu;
    private RadioButton radioButtonJinrong;

    /**
     * The button fields stay null until this runs from onCreateView.
     */
    private void initView(View view) {

        radioGroup = view.findViewById(R.id.radioGroup);
        radioButtonGouwu = view.findViewById(R.id.radioButton_gouwu);
        radioButtonJinrong = view.findViewById(R.id.radioButton_jinrong);
        //默认选中：
        radioButtonGouwu.setChecked(true);
        radioButtonJinrong.setChecked(false);
        //颜色：
        radioButtonGouwu.setTextColor(Color.rgb(3, 169, 244));
        radioButtonJinrong.setTextColor(Color.rgb(0, 0, 0));
        //监听：
        radioButtonGouwu.setOnClickListener(this);
        radioButtonJinrong.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 after the group is cleared, makes no request and
                // changes no colours.
                switch (checkedId) {
                    case R.id.radioButton_gouwu:
                        Rim_Activity.showPoi("购物", "生活");
                        radioButtonGouwu.setTextColor(Color.rgb(3, 169, 244));
                        radioButtonJinrong.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case R.id.radioButton_jinrong:
                        Rim_Activity.showPoi("金融", "生活");
                        radioButtonGouwu.setTextColor(Color.rgb(0, 0, 0));
                        radioButtonJinrong.setTextColor(Color.rgb(3, 169, 244));
                        break;
                }
            }
        });
    }


    public ShengHuoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_sheng_huo, container, false);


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
     * the current selection, or the default 购物 before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible sends a request.
        if (isVisibleToUser) {
            // 金融 is sent only when its button exists and is checked. In every other case,
            // including before the view is created, 购物 is sent.
            if (radioButtonJinrong != null && radioButtonJinrong.isChecked()) {
                Rim_Activity.showPoi("金融", "生活");
            } else {
                Rim_Activity.showPoi("购物", "生活");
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
