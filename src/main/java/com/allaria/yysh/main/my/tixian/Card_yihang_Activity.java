/*
 * Shows the user's bank card list in a RecyclerView and lets the user add a card, mark one as
 * default or delete one. Card data arrives through Card_Contract. onResume asks the presenter for
 * the list, and getCardList copies the result into yh_list, refreshes the adapter and switches
 * between the empty and filled layouts via getListSize. Item taps reach the activity through the
 * adapter's GetButton_tuijian callbacks, which send default or delete requests to the presenter.
 * Each success callback requests the list again, so the screen is brought up to date through
 * getCardList. The isguanli flag is shared by every adapter built here and by getListSize.
 */
package com.allaria.yysh.main.my.tixian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_yinhangka_list;
import com.allaria.yysh.api.CradList;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

public class Card_yihang_Activity extends BaseActivity implements RecycListViewAdapter_yinhangka_list.GetButton_tuijian, Card_Contract.View {
    private ImageView imageView27;
    private TextView textGuanli;
    /**
     * Manage-mode flag. Each adapter is constructed with its current value, so a change only shows
     * once a new adapter is built, as the toggle listener and the callbacks below do.
     */
    private boolean isguanli = false;
    /**
     * Single list instance handed to every adapter. getCardList refills it in place instead of
     * reassigning it, so the reference each adapter got stays the same object.
     */
    private List<CradList> yh_list = new ArrayList<>();
    private RecycListViewAdapter_yinhangka_list adapter_yinhangka_list;
    private RecyclerView recyclerView3;
    private View viewTuichu;
    private ImageView imageBageNo;
    private TextView textNo;
    private ImageView imageAddCard;
    private ImageView imageAdd;
    private TextView textAddTianjia;
    private ImageView imageAddNo;
    private ImageView imageTianjiaNo;
    private TextView textAddTianjiaNo;
    /**
     * Assigned in onCreate through setPresenter, before onResume or any click callback can use it.
     */
    private Card_Contract.Presenter mPresenter;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // Must run before onResume, which calls mPresenter, as do the item callbacks. setPresenter
        // also registers this activity with the presenter.
        setPresenter(new Card_Presenter(UserDataRepository.getInstance()));
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from AddCardActivity, so a card added
        // there appears without extra wiring.
        mPresenter.getCardListData();
    }

    private void initView() {
        textGuanli = findViewById(R.id.text_guanli);
        recyclerView3 = findViewById(R.id.recyclerView3);
        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageBageNo = findViewById(R.id.image_bage_no);
        textNo = findViewById(R.id.text_no);
        imageAddCard = findViewById(R.id.image_add_card);
        imageAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Card_yihang_Activity.this,AddCardActivity.class));
            }
        });
        imageAdd = findViewById(R.id.image_add);
        textAddTianjia = findViewById(R.id.text_add_tianjia);
        imageAddNo = findViewById(R.id.image_add_no);
        imageAddNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Card_yihang_Activity.this,AddCardActivity.class));
            }
        });
        imageTianjiaNo = findViewById(R.id.image_tianjia_no);
        textAddTianjiaNo = findViewById(R.id.text_add_tianjia_no);
        // Built while yh_list is still empty; the data arrives later through getCardList.
        adapter_yinhangka_list = new RecycListViewAdapter_yinhangka_list(this, yh_list, isguanli);
        adapter_yinhangka_list.setGetButton_tuijian(this);
        recyclerView3.setLayoutManager(new LinearLayoutManager(Card_yihang_Activity.this, RecyclerView.VERTICAL, false));
        recyclerView3.setAdapter(adapter_yinhangka_list);
        // yh_list is empty here, so the empty-state layout shows until the first load returns.
        getListSize(yh_list);
        // Toggles manage mode: rebuilds the adapter and hides the add-card entry while managing
        textGuanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isguanli) {
                    isguanli = false;
                    adapter_yinhangka_list = new RecycListViewAdapter_yinhangka_list(Card_yihang_Activity.this, yh_list, isguanli);
                    adapter_yinhangka_list.setGetButton_tuijian(Card_yihang_Activity.this);
                    recyclerView3.setLayoutManager(new LinearLayoutManager(Card_yihang_Activity.this, RecyclerView.VERTICAL, false));
                    recyclerView3.setAdapter(adapter_yinhangka_list);
                    textGuanli.setText("管理");
                    textAddTianjia.setVisibility(View.VISIBLE);
                    imageAddCard.setVisibility(View.VISIBLE);
                    imageAdd.setVisibility(View.VISIBLE);
                } else if (isguanli == false) {
                    isguanli = true;
                    adapter_yinhangka_list = new RecycListViewAdapter_yinhangka_list(Card_yihang_Activity.this, yh_list, isguanli);
                    adapter_yinhangka_list.setGetButton_tuijian(Card_yihang_Activity.this);
                    recyclerView3.setLayoutManager(new LinearLayoutManager(Card_yihang_Activity.this, RecyclerView.VERTICAL, false));
                    recyclerView3.setAdapter(adapter_yinhangka_list);
                    textGuanli.setText("取消");
                    textAddTianjia.setVisibility(View.GONE);
                    imageAddCard.setVisibility(View.GONE);
                    imageAdd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void getItemClickMoRen(int position, List<CradList> cradLists) {
        // Takes the card id from the list the adapter passes back, at the tapped position, rather
        // than from yh_list.
        mPresenter.setBankCardDefaultData(cradLists.get(position).getId());

    }
    /**
     * An empty list hides the manage button and the normal add entry, and shows the empty-state
     * add entry instead. A non-empty list does the reverse, but keeps the normal add entry hidden
     * while manage mode is on.
     */
    private void getListSize(List list) {
        if (list.size() == 0) {
            textGuanli.setVisibility(View.GONE);
            imageBageNo.setVisibility(View.VISIBLE);
            textNo.setVisibility(View.VISIBLE);
            imageAddNo.setVisibility(View.VISIBLE);
            imageTianjiaNo.setVisibility(View.VISIBLE);
            textAddTianjiaNo.setVisibility(View.VISIBLE);
            textAddTianjia.setVisibility(View.GONE);
            imageAddCard.setVisibility(View.GONE);
            imageAdd.setVisibility(View.GONE);
        } else {
            textGuanli.setVisibility(View.VISIBLE);
            imageBageNo.setVisibility(View.GONE);
            textNo.setVisibility(View.GONE);
            imageAddNo.setVisibility(View.GONE);
            imageTianjiaNo.setVisibility(View.GONE);
            textAddTianjiaNo.setVisibility(View.GONE);
            textAddTianjia.setVisibility(isguanli ? View.GONE : View.VISIBLE);
            imageAddCard.setVisibility(isguanli ? View.GONE : View.VISIBLE);
            imageAdd.setVisibility(isguanli ? View.GONE : View.VISIBLE);
            // postInvalidate queues a redraw of each view on the UI thread; only the non-empty
            // branch does this.
            textGuanli.postInvalidate();
            imageBageNo.postInvalidate();
            textNo.postInvalidate();
            imageAddNo.postInvalidate();
            imageTianjiaNo.postInvalidate();
            textAddTianjiaNo.postInvalidate();
            textAddTianjia.postInvalidate();
            imageAddCard.postInvalidate();
            imageAdd.postInvalidate();
        }

    }

    @Override
    public void getItemClickJieBang(int position, List<CradList> cradLists) {
        // Sends the delete request, then at once rebuilds the adapter from the current yh_list,
        // which still holds the card. The card leaves the screen once delBankCard requests a
        // reload and getCardList refills the list.
        mPresenter.delBankCardData(cradLists.get(position).getId());
        adapter_yinhangka_list = new RecycListViewAdapter_yinhangka_list(this, yh_list, isguanli);
        adapter_yinhangka_list.setGetButton_tuijian(this);
        recyclerView3.setLayoutManager(new LinearLayoutManager(Card_yihang_Activity.this, RecyclerView.VERTICAL, false));
        recyclerView3.setAdapter(adapter_yinhangka_list);
        getListSize(yh_list);
    }

    @Override
    public void getCardList(List<CradList> cradLists) {
        // Clearing and refilling keeps yh_list the same object. An empty result switches to the
        // empty state, which also hides the manage button, so manage mode can't be entered with no
        // cards.
        yh_list.clear();
        yh_list.addAll(cradLists);
        adapter_yinhangka_list.notifyDataSetChanged();
        getListSize(yh_list);
    }

    @Override
    public void getCardListError(Throwable t) {
        // Errors go to the inherited getError, with this activity as the context.
        getError(t,this);
    }

    @Override
    public void setBankCardDefault(Object object) {
        // Requests a fresh list so the new default shows. The adapter rebuilt below still uses
        // yh_list as it is now, and getCardList refreshes that adapter when the reload returns.
        mPresenter.getCardListData();
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
        adapter_yinhangka_list = new RecycListViewAdapter_yinhangka_list(this, yh_list, isguanli);
        adapter_yinhangka_list.setGetButton_tuijian(this);
        recyclerView3.setLayoutManager(new LinearLayoutManager(Card_yihang_Activity.this, RecyclerView.VERTICAL, false));
        recyclerView3.setAdapter(adapter_yinhangka_list);

    }

    @Override
    public void setBankCardDefaultError(Throwable t) {
        getError(t,this);
    }

    @Override
    public void delBankCard(Object object) {
        // No adapter rebuild here; the reload's getCardList call refreshes the current adapter and
        // the empty or filled layout.
        mPresenter.getCardListData();
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void delBankCardError(Throwable t) {
        getError(t,this);
    }

    @Override
    public void setPresenter(Card_Contract.Presenter present) {
        mPresenter = present;
        // attackView hands this view to the presenter, which reports results through the
        // Card_Contract.View methods above.
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
