/*
 * Screen that searches for a consultant by phone number or invite code and binds the person found
 * to the building whose id arrives in the launching intent under "id". onCreate attaches a
 * presenter, then initView wires the search and back controls. A search click calls the presenter,
 * whose callbacks land in searchConsultantList or the error methods. A result fills a card with
 * avatar, name, phone and role, loads that person's building list into the adapter, and sets the
 * add button by binding state. A successful bind returns result code 200 and closes the screen.
 */
package com.allaria.yysh.main.home.chaoguan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_addGuwen;
import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class Add_guwen_Activity extends BaseActivity implements AddGuwenContract.View {

    private View main1;
    private ImageView imageGuwenHead;
    private TextView textName;
    private TextView textPhone;
    private Button buttonAdd;
    private AddGuwenContract.Presenter mPresenter;
    /**
     * Building id from the intent; it is sent as buildingId in both the search and the bind
     * request.
     */
    private String id;
    private View listNull;
    private ProgressDialog progressDialog;
    private EditText editTextSousuo;
    private TextView buttonSousuoChaxun;
    private RecyclerView recyclerView;
    private RecycListViewAdapter_addGuwen adapter_addGuwen;
    /**
     * Backing list handed to the adapter at construction and refilled in place on each non-null
     * search result.
     */
    private List<String> list = new ArrayList<>();
    private TextView textTitle;
    private View view_back;
    private View viewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guwen_);
        // Runs before initView, so mPresenter is set and the view attached before any listener can
        // use it.
        setPresenter(new AddGuwenPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(this);
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        editTextSousuo = findViewById(R.id.editText_sousuo2);
        listNull = findViewById(R.id.listNull);
        view_back = findViewById(R.id.view_back);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonSousuoChaxun = findViewById(R.id.button_sousuo_chaxun);
        main1 = findViewById(R.id.quesheng);
        recyclerView = findViewById(R.id.recyclerView);
        viewBack = findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonSousuoChaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected: a single space has length 1 and is sent as the
                // keyword.
                if (editTextSousuo.getText().toString().length() != 0) {
                    mPresenter.searchConsultantListData(id, editTextSousuo.getText().toString());
                    // The dialog is shown after the request is issued; both search callbacks
                    // cancel it.
                    progressDialog.showDialog();
                } else {
                    Toast.makeText(Add_guwen_Activity.this, "请输入联系电话/邀请码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageGuwenHead = findViewById(R.id.image_guwen_head);
        textName = findViewById(R.id.text_name);
        textTitle = findViewById(R.id.text_title);

        textPhone = findViewById(R.id.text_phone);

        buttonAdd = findViewById(R.id.button_add);
        adapter_addGuwen = new RecycListViewAdapter_addGuwen(Add_guwen_Activity.this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(Add_guwen_Activity.this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter_addGuwen);
        // The result card stays hidden until a non-null search result arrives.
        main1.setVisibility(View.GONE);
    }

    /**
     * Shows the new result or, when data is null, the empty view; in both cases the progress
     * dialog is cancelled at the end.
     */
    @Override
    public void searchConsultantList(SousuoGuwen data) {
        if (data != null) {
            list.clear();
            // A null building list leaves the adapter list empty instead of keeping the previous
            // search's entries.
            if (data.getBelongBuildingList() != null){
                list.addAll(data.getBelongBuildingList());
            }
            adapter_addGuwen.setList(list);
            adapter_addGuwen.notifyDataSetChanged();
            // The avatar is requested only for a non-empty path, which is appended to
            // AppConstact.IMAGE_Url; otherwise the image view keeps what it showed before.
            if (data.getHeadImg() != null && data.getHeadImg().length() != 0){
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new CircleCrop());
            // The circle crop is applied first, then the options that use the default head image
            // as placeholder and on load failure.
            Glide.with(this).load(AppConstact.IMAGE_Url + data.getHeadImg()).apply(bitmapTransform).apply(options).into(imageGuwenHead);
        }
        textName.setText(data.getNickname());
        textPhone.setText(data.getPhone());
        // A role matching neither constant leaves the title text as it was.
        if (data.getRole().equals(AppConstact.GUWEN)){
            textTitle.setText("置业顾问");
        }else if (data.getRole().equals(AppConstact.JINGJIREN)){
            textTitle.setText("经纪人");
        }

        // "0": not yet bound to this building, "1": already bound
        if (data.getBelongThisBuilding().equals("0")) {
            buttonAdd.setText("添加为该楼盘顾问");
            buttonAdd.setEnabled(true);
            buttonAdd.setBackgroundResource(R.drawable.super_item_pingzheng);
            // setOnClickListener replaces any earlier listener, so a click binds the consultant id
            // from the latest result whose state was "0".
            buttonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.addConsultantToBuildingData(id, data.getId());
                }
            });
        } else if (data.getBelongThisBuilding().equals("1")) {
            // The button is disabled in the bound state; a value other than "0" or "1" leaves the
            // button as an earlier result set it.
            buttonAdd.setText("已绑定");
            buttonAdd.setEnabled(false);
            buttonAdd.setBackgroundResource(R.drawable.super_item_jiaojie);
        }
        // The card is shown and the empty view hidden only for a non-null result.
        main1.setVisibility(View.VISIBLE);
        listNull.setVisibility(View.GONE);
    } else

    {
        listNull.setVisibility(View.VISIBLE);
        main1.setVisibility(View.GONE);
    }
        progressDialog.cancelDialog();
}

    @Override
    public void searchConsultantListError(Throwable error) {
        // The throwable is handed to getError from BaseActivity before the dialog is cancelled.
        getError(error, this);
        progressDialog.cancelDialog();
    }

    @Override
    public void addConsultantToBuilding(Object addConsultantToBuilding) {
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();
        // Result code 200 tells the launching screen that a consultant was bound, just before this
        // activity finishes.
        setResult(200);
        finish();
    }

    @Override
    public void addConsultantToBuildingError(Throwable error) {
        getError(error, this);
        progressDialog.cancelDialog();
    }

    @Override
    public void setPresenter(AddGuwenContract.Presenter presenter) {
        mPresenter = presenter;
        // The presenter casts the attached view to LifecycleProvider for its requests, so this
        // activity must implement that interface.
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }
}
