/*
 * Binds a list of My_keDan.MyKeDanList records to rows inflated from my_client_item3, showing one
 * set of state views for state "0" and another for every other state. onBindViewHolder reads each
 * record's state, type, role-dependent upload flag and broker fields and fills the row's views. It
 * also loads the broker head image with Glide and restarts two looping pulse animations on the
 * wave images. Row taps and the upload, message and phone controls are forwarded to the
 * GetButton_tuijian callback with the position and the whole list, so that callback must be
 * registered through setGetButton_tuijian before the user can tap. The list is replaced by
 * setList, which does not refresh, or by setmDatas, which does.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RecycListViewAdapter_Client_list3 extends RecyclerView.Adapter<RecycListViewAdapter_Client_list3.MyViewHolder> {
    Context con;
    List<My_keDan.MyKeDanList> list=new ArrayList<>();
    private GetButton_tuijian getButton_tuijian;
    private String rode;
    /**
     * Labels indexed by the numeric state string, so the valid states run from 0 to 14;
     * onBindViewHolder parses the state and uses it directly as the index, so for example state
     * "11" selects the twelfth entry.
     */
    private static final String[] stateValue = new String[]{"未接单",//0
        "已接单",//1
        "未接通",//2
        "有意向未到访",//3
        "无意向",//4
        "报备无效",//5
        "已报备", //6
        "未到访",//7
        "到访无效客户",//8
        "到访无意向",//9
        "到访跟进中",//10
        "已订购",//11
        "签约中",//12
        "已退房",//13 退房
        "已签约"};//14
    private final String TAG = RecycListViewAdapter_Client_list3.class.getSimpleName();


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder, which calls list.size() without a
        // null check, is never reached with a null list.
        if (list==null) {
            return 0;
        } else {
            return list.size();
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(con).inflate(R.layout.my_client_item3,viewGroup,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // With an empty list nothing in the row is touched.
        if (list.size()!=0){
            // State "0" shows only the type_state_daijie block; any other state hides it and shows
            // type_state_yijiedai together with both status text views. getState must be non-null
            // here and numeric further down.
            if (list.get(position).getState().equals("0")){
                myViewHolder.type_state_daijie.setVisibility(View.VISIBLE);
                myViewHolder.textStart.setVisibility(View.GONE);
                myViewHolder.type_state_yijiedai.setVisibility(View.GONE);
                myViewHolder.textKewuStart.setVisibility(View.GONE);
            }else {
                myViewHolder.type_state_daijie.setVisibility(View.GONE);
                myViewHolder.type_state_yijiedai.setVisibility(View.VISIBLE);
                myViewHolder.textKewuStart.setVisibility(View.VISIBLE);
                myViewHolder.textStart.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind, and each anonymous class captures the position
            // it was bound with, so a tap reports the position from this row's last bind.
            myViewHolder.view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//条目
                    getButton_tuijian.getItemClick(position,list);
                }
            });
            // equals is called on rode itself, so the role name passed to the constructor must be
            // non-null; any role other than CHAOGUAN always hides the upload button.
            if (rode.equals(AppConstact.CHAOGUAN)){
                myViewHolder.textView114.setText("置业顾问");
                // The combined rule shows the button only for state "14" with hasCertificates "0".
                // State "5" or hasCertificates "1" hide it. When hasCertificates is null or empty,
                // it is hidden too.
                if (list.get(position).getHasCertificates()!=null&&
                list.get(position).getHasCertificates().length()!=0){
                    if (list.get(position).getState().equals("14")&&
                    list.get(position).getHasCertificates().equals("0")){
                        myViewHolder.shangchuanPingzheng.setVisibility(View.VISIBLE);
                    }else {
                        myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                    }
                    if (list.get(position).getState().equals("5")){
                        myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                    }
                    if (list.get(position).getHasCertificates().equals("1")){
                        myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                    }
                }else {
                    myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                }



            }else {
                myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
            }
            // The upload listener is attached even when the button is GONE; it can only be tapped
            // when the CHAOGUAN branch above made the button visible.
            myViewHolder.shangchuanPingzheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getUpPingZheng(position,list);
                }
            });
            if (list.get(position).getBroker()!=null){
                myViewHolder.text_jingjiren_name.setText(list.get(position).getBroker().getNickname());
            }
            myViewHolder.textTiam.setText(list.get(position).getCreateTime());
            myViewHolder.textName.setText(list.get(position).getCname());
            myViewHolder.textPhone.setText(list.get(position).getCphone());


            myViewHolder.textLoupan.setText(list.get(position).getBuildingName());
            // Type "0" shows orderTime as stored, while type "1" reformats it through
            // TimeUtils.timeChangYMD; any other type leaves textView108 and textDaofangTame as the
            // recycled holder last had them.
            String type=list.get(position).getType();
            if (type.equals("0")){//亲自接待
                myViewHolder.textView108.setText("亲自带客");
                myViewHolder.textDaofangTame.setText(list.get(position).getOrderTime());
            }else if (type.equals("1")){//顾问接待
                myViewHolder.textView108.setText("顾问邀约");
                String s = TimeUtils.timeChangYMD(list.get(position).getOrderTime());//到访时间
                myViewHolder.textDaofangTame.setText(s);
            }

            // Integer.valueOf throws NumberFormatException on a non-numeric state, and a value
            // outside 0 to 14 throws ArrayIndexOutOfBoundsException, so the state must be one of
            // the indices of stateValue.
            Integer integer=Integer.valueOf(list.get(position).getState());
            myViewHolder.textStart.setText(stateValue[integer]);

            // options supplies user_head as both placeholder and error image; options1 adds the
            // circle crop, and both are applied to the same request.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
            // The head image is drawn circle-cropped from IMAGE_Url plus the relative path. This
            // only happens when the broker has a non-empty headImg; otherwise the image view
            // shows user_head.
            if (list.get(position).getBroker()!=null&&list.get(position).getBroker().getHeadImg()!=null&&
                    list.get(position).getBroker().getHeadImg().length()!=0){//经纪人真正详情
                Glide.with(con).load(AppConstact.IMAGE_Url + list.get(position).getBroker().getHeadImg()).apply(options1)
                        .apply(options)
                        .into(myViewHolder.image_guwen_head);
            }else {
                // Clearing first cancels any load still pending for this recycled view, so an
                // earlier broker's image cannot arrive later and replace the default head.
                Glide.with(con).clear(myViewHolder.image_guwen_head);
                myViewHolder.image_guwen_head.setImageResource(R.drawable.user_head);
            }
            // A missing broker blanks this name and, a few lines below, the broker phone, so a
            // recycled row does not keep the previous record's values in these two views.
            myViewHolder.text_guwenName.setText(list.get(position).getBroker()!=null?list.get(position).getBroker().getNickname():"");//经纪人
            myViewHolder.imageView_xiaoxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getXinxi(position,list);
                }
            });
            myViewHolder.image_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getPhone(position,list);
                }
            });
            myViewHolder.text_jingjirenPhoen.setText(list.get(position).getBroker()!=null?list.get(position).getBroker().getPhone():"");
            list.get(position).getType();
            // With isDixina on, the bottom divider image appears only on the last row: for a list
            // of 5, position 4 gives 5 == 4 + 1 and shows it, and every other position hides it.
            if (isDixina) {
                if (list.size() == position + 1) {
                    myViewHolder.diaxian.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.diaxian.setVisibility(View.GONE);
                }
            }else{
                myViewHolder.diaxian.setVisibility(View.GONE);
            }
            if (list.size()==0){
                myViewHolder.diaxian.setVisibility(View.GONE);
            }
            // Both wave images get a fresh looping animation on every bind, replacing whatever
            // animation the recycled views were running.
            setAnim1(myViewHolder.iv_wave_1);
            setAnim2(myViewHolder.iv_wave_2);

        }

    }
    /**
     * The role name and the divider flag are fixed per instance; the list reference is kept as
     * given, so changes the caller makes to that list show on the next bind.
     */
    public  RecycListViewAdapter_Client_list3(Context context, List<My_keDan.MyKeDanList> list, String rodename,boolean isDixina){
        this.con=context;
        this.list=list;
        this.rode=rodename;
        this.isDixina=isDixina;
    }
    /**
     * Changes only the flag; rows already on screen keep their divider until they are bound again
     * or a refresh is requested.
     */
    public void setDixina(boolean dixina) {
        isDixina = dixina;
    }
    /**
     * Field initializers run before the constructor body, so this false is always overwritten by
     * the constructor argument even though it is declared below the constructor.
     */
    private boolean isDixina=false;



    /**
     * Looks up every row view once when the holder is created, so binding only sets values on the
     * cached references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View view_item;
        private TextView textTiam;//时间
        private TextView textName;//姓名
        private TextView textPhone;//电话号码
        private TextView textLoupan;//楼盘
        private TextView textDaofangTame; //到访时间
        private TextView textKewuStart;//客户状态
        private TextView textStart;//接单状态
        private TextView textView108;
        private TextView text_daojishi;
        private TextView text_guwenName;//顾问的姓名
        private TextView textView114;
        private ImageView image_guwen_head;
        private ImageView iv_wave;
        private ImageView iv_wave_1;
        private ImageView iv_wave_2;
        private ImageView diaxian;
        private TextView textView_jiedan_title;
        private Timer mTimer;
        private View type_state_yijiedai;
        private View type_state_daijie;
        private TextView shangchuanPingzheng;
        private FrameLayout frameLayout;
        private ImageView imageView_xiaoxi;
        private ImageView image_phone;
        private TextView text_jingjirenPhoen;
        private TextView text_jingjiren_name;



        public MyViewHolder(View itemView) {
            super(itemView);
            textTiam=itemView.findViewById(R.id.text_tiam);
            textName=itemView.findViewById(R.id.text_name);
            textPhone=itemView.findViewById(R.id.text_phone);
            textLoupan=itemView.findViewById(R.id.text_loupan);
            textDaofangTame=itemView.findViewById(R.id.text_daofang_tame);
            textKewuStart=itemView.findViewById(R.id.text_kewu_start);
            textStart=itemView.findViewById(R.id.text_start);
            view_item=itemView.findViewById(R.id.view_item);
            textView108=itemView.findViewById(R.id.textView108);
            text_daojishi=itemView.findViewById(R.id.text_daojishi);
            text_guwenName=itemView.findViewById(R.id.text_guwenName);
            textView114=itemView.findViewById(R.id.textView114);

            image_guwen_head=itemView.findViewById(R.id.image_guwen_head);
            iv_wave=itemView.findViewById(R.id.iv_wave);
            iv_wave_1=itemView.findViewById(R.id.iv_wave_1);
            iv_wave_2=itemView.findViewById(R.id.iv_wave_2);
            diaxian=itemView.findViewById(R.id.diaxian);
            type_state_yijiedai=itemView.findViewById(R.id.type_state_yijiedai);
            type_state_daijie=itemView.findViewById(R.id.type_state_daijie);
            shangchuanPingzheng=itemView.findViewById(R.id.shangchuanPingzheng);
            frameLayout=itemView.findViewById(R.id.frameLayout);
            imageView_xiaoxi=itemView.findViewById(R.id.imageView_xiaoxi);
            image_phone=itemView.findViewById(R.id.image_phone);
            text_jingjirenPhoen=itemView.findViewById(R.id.text_jingjirenPhoen);
            text_jingjiren_name=itemView.findViewById(R.id.text_jingjiren_name);
        }
    }
    /**
     * Swaps the backing list without notifying RecyclerView; a refresh must be requested
     * separately, or setmDatas used, before the new contents are shown.
     */
    public void setList(List<My_keDan.MyKeDanList> list) {
        this.list = list;
    }

    /**
     * Swaps the list and rebinds every row through notifyDataSetChanged, with no per-item change
     * animations.
     */
    public void setmDatas(List<My_keDan.MyKeDanList> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

   // 呼吸灯动画
  private void setAnim1(final ImageView iv) {
      // Passing true makes both children share the set's interpolator; the 800 ms duration set on
      // the set applies to its children, and each child's repeat count of -1 keeps it looping.
      AnimationSet animationSet= new AnimationSet(true);
      // Grows from 100% to 110% around the view's centre, with pivots at 0.5 of its own width and
      // height, while alpha fades from 1 to 0.5.
      ScaleAnimation mScaleAnimation = new ScaleAnimation(1f,1.1f,1f,1.1f,
              ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
      AlphaAnimation alphaAnimation=new AlphaAnimation(1,0.5f);
      mScaleAnimation.setDuration(800);
      mScaleAnimation.setRepeatCount(-1);  //-1 表示设置动画循环播
      alphaAnimation.setRepeatCount(-1);
      animationSet.setDuration(800);
      animationSet.addAnimation(mScaleAnimation);
      animationSet.addAnimation(alphaAnimation);
      iv.startAnimation(animationSet);
  }
    // 呼吸灯动画
    private void setAnim2(final ImageView iv) {
        // Starts at the first pulse's end values, scale 1.1 and alpha 0.5, and goes to 1.2 and 0.1
        // on the same 800 ms loop, so both pulses stay in step when started in the same bind.
        AnimationSet animationSet= new AnimationSet(true);
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.1f,1.2f,1.1f,1.2f,
                ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        AlphaAnimation alphaAnimation=new AlphaAnimation(0.5f,0.1f);
        mScaleAnimation.setDuration(800);
        mScaleAnimation.setRepeatCount(-1);  //-1 表示设置动画循环播
        alphaAnimation.setRepeatCount(-1);
        animationSet.setDuration(800);
        animationSet.addAnimation(mScaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv.startAnimation(animationSet);
    }

    /**
     * 调用链
     * @param getButton_tuijian
     */
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    /**
     * Each method receives the tapped position and the adapter's current list, so the handler
     * reads list.get(position) itself.
     */
    public interface GetButton_tuijian{
        void getItemClick(int positon,  List<My_keDan.MyKeDanList> list);//item 点击
        void getJieDan(int positon,  List<My_keDan.MyKeDanList> list);
        void getUpPingZheng(int positon,  List<My_keDan.MyKeDanList> list);
        void getXinxi(int position,List<My_keDan.MyKeDanList> list);
        void getPhone(int position,List<My_keDan.MyKeDanList> list);
    }
}
