/*
 * Lets the user pick a city from a grouped, expandable list and hands the chosen name back to the
 * calling activity. onCreate attaches a CityPresenter and asks it for the list. getCityList turns
 * each key of the returned map into a group of city names and installs a new adapter with every
 * group expanded. The search box narrows the shown groups to those holding a city that contains
 * the typed text, and tapping a city returns it as the activity result.
 */
package com.allaria.yysh.main.home.chengshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.R;
import com.allaria.yysh.adapter.ExpandablerListView;
import com.allaria.yysh.api.CityList;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts both as the view for CityPresenter and as the adapter's item click callback, so
 * getItemClick is reached through the adapter installed in getCityList.
 */
public class CityListSelectActivity extends BaseActivity implements CityContract.View, ExpandablerListView.GetButton_tuijian{
    private View viewBack;
    private ExpandableListView expandableListView;
    private  ExpandablerListView expandablerListView;
    private EditText editTextSousuo;
    private TextView text_dangqian;
    private String chengshi;
    private CityContract.Presenter mPresenter;
    private List<CityList> cityLists;
    /**
     * Holds the full set of groups from the last response and stays null until getCityList runs,
     * so a search before then does nothing.
     */
    private LinkedList<CityList> list_cityList;

    public CityListSelectActivity() {
        cityLists = new ArrayList<>();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list_select2);
        Intent intent = getIntent();
        // This extra is optional; when it is absent the current-city label keeps its layout text.
        chengshi = intent.getStringExtra("chengshi");


        // The presenter must be attached before the request because it passes this view as the
        // lifecycle owner. getCityList uses the list view found in initView, so the response is
        // expected after onCreate returns.
        setPresenter(new CityPresenter(UserDataRepository.getInstance()));
        mPresenter.getCityListData();
        initView();

    }

    private void initView() {
        editTextSousuo = findViewById(R.id.editText_sousuo2);
        text_dangqian = findViewById(R.id.text_dangqian);
        if (chengshi!=null){
            text_dangqian.setText(chengshi);
        }
        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs and the event is consumed only for the IME_NULL or search action
                // with a key event; anything else returns false and goes to default handling.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {

                        String s = editTextSousuo.getText().toString().trim();
                        if (s.length() == 0) {
                            Toast.makeText(CityListSelectActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                        } else if (list_cityList != null) {


                            // Each search builds a new list from the full data, so filters don't
                            // stack. A group is added once, with all its cities, when any of its
                            // cities contains the text; for a group with two matching cities, the
                            // break skips the second match. If nothing matches, the adapter keeps
                            // what it showed before.
                            LinkedList<CityList> list = new LinkedList<CityList>();

                            for (int i = 0; i < list_cityList.size(); i++) {
                                for (int j = 0; j < list_cityList.get(i).getCity().size(); j++) {
                                    if (list_cityList.get(i).getCity().get(j).contains(s)) {
                                        list.add(list_cityList.get(i));
                                        expandablerListView.setList(list);
                                        expandablerListView.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    return true;
                }

                return false;
            }
        });
        viewBack = findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        expandableListView = findViewById(R.id.ExpandableListView);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops groups from collapsing, so the groups expanded in
                // getCityList stay open.
                return true;
            }
        });
    }


    @Override
    public void getCityList(Object cityLists) {
        Map<String, List<String>> list=new LinkedHashMap<>();
        // The response data is expected to be a Map from group key to a list of city names; the
        // cast fails at once only if it is not a Map.
        list=(Map<String, List<String>>)cityLists;


          list_cityList = new LinkedList<>();
        Set<String> strings = list.keySet();

        // Groups appear in the map's key iteration order.
        for (String key : strings) {

            CityList cityList=new CityList();
            cityList.setId(key);
            cityList.setCity(list.get(key));
            list_cityList.add(cityList);

        }
        // A new adapter is built on each response, and this activity registers as its item click
        // callback.
        expandablerListView = new ExpandablerListView(this, list_cityList);
        expandablerListView.setGetButton_tuijian(this);
        expandableListView.setAdapter(expandablerListView);
        // Expands every group so that all cities show at once.
        for (int i = 0; i < list_cityList.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void getCityListError(Throwable t) {

        getError(t,this);
    }

    @Override
    public void setPresenter(CityContract.Presenter presenter) {

        this.mPresenter = presenter;
        // Gives the presenter its view; without it the presenter has no target for results.
        mPresenter.attackView(this);
    }

    @Override
    public void getItemClick(int groupPosition, int childPosition) {
        Intent intent = new Intent();
        // The selected city name is looked up by group and child position in the list shown (it
        // may be filtered) and returned with result code 2.
        intent.putExtra("cityinfo", (String) expandablerListView.getChild(groupPosition, childPosition));
        setResult(2, intent);
        finish();

    }

    @Override
    public Activity getActivity() {
        return null;
    }

}
