/*
 * At startup it restores any tab fragments the system kept, shows the home tab at once from the
 * cached profile if there is one, and asks the presenter for a fresh profile and an IM sig. The
 * profile reply then shows the first tab, keeps the screen as it is, or restarts the activity when
 * the role has changed, since the home tab's type depends on the role. Tabs are created lazily and
 * switched by hiding all but one in a single transaction. The static current instance lets other
 * screens toggle the two red dots.
 */
package com.allaria.yysh.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.QiangDan;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.ally.AllyFragment;
import com.allaria.yysh.main.friend.FriendFragment;
import com.allaria.yysh.main.home.chaoguan.Super_List_Fragment;
import com.allaria.yysh.main.home.homeguwen.HomeFragment_Super;
import com.allaria.yysh.main.home.homejingjiren.HomeFragment3;
import com.allaria.yysh.main.my.MyFragment;
import com.allaria.yysh.utils.IReceiveMessage;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.WebSocketManager;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

/**
 * The main screen: the home tab chosen by the cached role, messages, alliance and me. It logs in to
 * IM with the sig from sig/tls, keeps the profile as "userData" and, for a consultant, hands each
 * new-order message of the WebSocket to the consultant's home tab.
 */
public class MainActivity extends BaseActivity implements MainContract.View, View.OnClickListener {

    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only if it still points to
     * that instance, so the static dot methods reach the live screen.
     */
    private static MainActivity current;
    private MainContract.Presenter mPresenter;
    private My_contentInfo userData;
    /**
     * Same order as tabViews: home, messages, alliance, me. An entry stays null until that tab is
     * first shown.
     */
    private final Fragment[] tabs = new Fragment[4];
    private TextView[] tabViews;
    private View dotXiaoxi, dotQuanzi;
    private int shown = -1;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        current = this;
        dotXiaoxi = findViewById(R.id.main_dot_xiaoxi);
        dotQuanzi = findViewById(R.id.main_dot_quanzi);
        tabViews = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_xiaoxi),
                findViewById(R.id.main_tab_ally), findViewById(R.id.main_tab_my)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        setPresenter(new MainPresenter(UserDataRepository.getInstance()));
        // After a process restart the fragment manager brings back the fragments added under these
        // tags. Picking them up keeps showTab from adding a second copy on top of them.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        // Without a cached profile no tab is shown and tab clicks are ignored, because newTab
        // needs the role; getMyContentInfo shows the first tab once the profile arrives.
        if (userData != null) {
            showTab(0);
        }
        mPresenter.getMyContentInfoData();
        mPresenter.gettlsData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opened from a system-message notification (its "chatInfo"): the messages tab on its system page.
        if (userData != null && getIntent().getSerializableExtra("chatInfo") != null) {
            // Removing the extra makes this run once. Otherwise each later onStart, such as on
            // coming back from another screen, would jump to the messages tab again.
            getIntent().removeExtra("chatInfo");
            showTab(1);
            // The transaction is asynchronous. Running it now creates the messages fragment's
            // views, so the radio group can be found and checked.
            getSupportFragmentManager().executePendingTransactions();
            ((RadioGroup) findViewById(R.id.radioGroup)).check(R.id.radiobutton_news);
        }
    }

    /** Red dot on the messages tab. */
    public static void getXuaiMessage(boolean show) {
        if (current != null) {
            current.dotXiaoxi.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Red dot for pending friend and group applications, on the me tab. */
    public static void getWoDeQuanzi(boolean show) {
        if (current != null) {
            current.dotQuanzi.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v && userData != null) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_content, tabs[index], "tab" + index);
        }
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        // commitAllowingStateLoss lets the switch happen even when the profile reply lands after
        // the state has been saved, where a plain commit throws.
        transaction.show(tabs[index]).commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        shown = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                // The role is read only when the home tab is first built; a later change of role
                // goes through the restart in getMyContentInfo instead.
                if (AppConstact.GUWEN.equals(userData.getRole())) {
                    return new HomeFragment_Super();
                }
                return AppConstact.CHAOGUAN.equals(userData.getRole()) ? new Super_List_Fragment() : new HomeFragment3();
            case 1:
                return new FriendFragment();
            case 2:
                return new AllyFragment();
            default:
                return new MyFragment();
        }
    }

    @Override
    public void getMyContentInfo(My_contentInfo data) {
        // A null profile leaves both the cached copy and the screen unchanged.
        if (data == null) {
            return;
        }
        // The new profile is saved before the role test, so a restarted instance reads the new
        // role from the cache and builds the right home tab.
        SharedPrefrenceUtils.putObject(this, "userData", data);
        if (userData == null) {
            userData = data;
            showTab(0);
        } else if (!data.getRole().equals(userData.getRole())) {
            // Another user or a new role: the tabs are chosen again, as MyFragment does.
            finish();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        // Every profile reply for a consultant calls init again with a new listener.
        if (AppConstact.GUWEN.equals(data.getRole())) {
            SharedPrefrenceUtils.putObject(this, "isWebSocket", "1");
            WebSocketManager.getInstance().init(new IReceiveMessage() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFailed() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onMessage(String message) {
                    // The message is parsed on the socket's thread, and only the handoff runs on
                    // the UI thread. If the home tab is not the consultant's, or has not been
                    // built yet, the order is dropped.
                    final QiangDan qiangDan = new Gson().fromJson(message, QiangDan.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tabs[0] instanceof HomeFragment_Super) {
                                ((HomeFragment_Super) tabs[0]).onMainAction(qiangDan);
                            }
                        }
                    });
                }
            });
        }
    }

    /** Scans started by the home tab through IntentIntegrator(activity) come back here: hand them on. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no home tab yet, the result is dropped.
        if (tabs[0] != null) {
            tabs[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void getMyContentInfoError(Throwable e) {
        getError(e, this);
    }

    @Override
    public void gettls(Object o) {
        String sig = String.valueOf(o);
        // The sig is stored before the IM login, whatever the login's outcome. Both login
        // callbacks are empty, so a failed login is not reported.
        SharedPrefrenceUtils.saveString(this, "IMtls", sig);
        // Logs in as AppConstact.USER_ID as it stands when the sig arrives.
        V2TIMManager.getInstance().login(AppConstact.USER_ID, sig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void gettlsError(Throwable e) {
        getError(e, this);
    }

    @Override
    public void getRedpacks(List<HongbaoList> t) {

    }

    @Override
    public void getRedpacksError(Throwable e) {

    }

    @Override
    public void getAllSize(MengyouSize test) {

    }

    @Override
    public void getAllSizeError(Throwable e) {

    }

    @Override
    public void getopenRedpack(KaiHongbao test) {

    }

    @Override
    public void getopenRedpackError(Throwable e) {

    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // On a role change the new instance may be created before this one is destroyed, so
        // clearing the field unconditionally could leave the dot methods without a target.
        if (current == this) {
            current = null;
        }
        mPresenter.detackView();
        super.onDestroy();
    }
}
