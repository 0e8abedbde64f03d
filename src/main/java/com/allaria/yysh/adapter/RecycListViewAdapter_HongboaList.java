/*
 * Shows red-packet rows from three lists indexed by the same position: the packets, an opened flag
 * per row, and the open results that carry amounts. The opened flag switches a row between the
 * closed envelope images and the amount panel. The source type picks the content: type "2" is a
 * fixed welcome row, and type "1" shows the source person's avatar, name and a details link. Taps
 * on the open, close and details views go to the GetButton_tuijian listener, which must be set
 * before any tap. Opening passes the holder; because holders are non-recyclable, that holder stays
 * with its row.
 */
package com.allaria.yysh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_HongboaList extends RecyclerView.Adapter<RecycListViewAdapter_HongboaList.MyViewHolder>{
     List<HongbaoList>list=new ArrayList<>();
     /**
      * Parallel to list, where true marks a row as opened. Each entry must be non-null, because it
      * is unboxed in onBindViewHolder.
      */
     List<Boolean>booleanslist=new ArrayList<>();
    /**
     * Parallel to list: entry N is row N's open result, null until that packet is opened.
     */
    List<KaiHongbao>listKaihongbao=new ArrayList<>();
    Context con;
    Activity activity;
    /**
     * Keeps the three lists as passed. booleanslist and listKaihongbao are read by position, so
     * they need an entry for every row of list.
     */
    public RecycListViewAdapter_HongboaList(Context con,List<HongbaoList>list,Activity activity,List<Boolean>booleanslist,List<KaiHongbao>listKaihongbao) {
        this.con = con;
        this.list=list;
        this.activity=activity;
        this.booleanslist=booleanslist;
        this.listKaihongbao=listKaihongbao;
    }

    /**
     * Replaces the list without notifying RecyclerView.
     */
    public void setList(List<HongbaoList> list) {
        this.list = list;
    }

    /*列表点击事件*/
    private GetButton_tuijian getButton_tuijian;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(con).inflate(R.layout.hongbao, parent, false);
        MyViewHolder myViewHolder=new MyViewHolder(inflate);
        // Non-recyclable, so a holder handed to the open-click listener is never rebound to
        // another row.
        myViewHolder.setIsRecyclable(false);
        return  myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            holder.imageViewKai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder so the listener can change this row's views directly once
                    // the packet is opened.
                    getButton_tuijian.getItemClick(position,list,holder);
                }
            });
            holder.imageViewGuanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getHongbaoZheng(position,list);
                }
            });

            // Opened rows show the amount panel and hide the envelope cover, top, open button and
            // title; unopened rows do the reverse.
            if (booleanslist.get(position)){
                holder.hongbai_jine.setVisibility(View.VISIBLE);
                holder.imagePage.setVisibility(View.INVISIBLE);
                holder.imageViewHongbaoPageShang.setVisibility(View.INVISIBLE);
                holder.imageViewKai.setVisibility(View.INVISIBLE);
                holder.imageViewTitle.setVisibility(View.INVISIBLE);
            }else {
                holder.hongbai_jine.setVisibility(View.INVISIBLE);
                holder.imagePage.setVisibility(View.VISIBLE);
                holder.imageViewHongbaoPageShang.setVisibility(View.VISIBLE);
                holder.imageViewKai.setVisibility(View.VISIBLE);
                holder.imageViewTitle.setVisibility(View.VISIBLE);
            }
            // A null source type throws here and goes to the catch toast, so neither branch runs
            // for that row.
            if (list.get(position).getSourceType().equals("2")) {
                holder.imahe_head.setVisibility(View.GONE);
                holder.text_name.setText("欢迎您加入房千签！");
                // The amount renders with a 元 suffix, e.g. 8.88 becomes "8.88元"; empty until opened.
                String amount=listKaihongbao.get(position)==null?"":listKaihongbao.get(position).getAmount().toString();
                holder.text_size.setText(amount+"元");
                if (list.get(position).getSourceImg() != null&&list.get(position).getSourceImg().length()!=0) {

                        // user_head shows while loading and when loading fails; CircleCrop makes
                        // the loaded image round.
                        RequestOptions error = new RequestOptions()
                                .error(R.drawable.user_head)
                                .placeholder(R.drawable.user_head);
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                        Glide.with(con)
                                .load(AppConstact.IMAGE_Url + list.get(position).getSourceImg())
                                .apply(requestOptions)
                                .apply(error)
                                .into(holder.imahe_head);

                }
                // Welcome rows get no details link.
                holder.start_xiangqing.setVisibility(View.INVISIBLE);
            }
            if (list.get(position).getSourceType().equals("1")) {
                holder.imahe_head.setVisibility(View.VISIBLE);
                // Type "1" rows fill in the amount, avatar, name and link only when the results
                // list is non-empty. Otherwise they keep what the layout shows.
                if (listKaihongbao.size()!=0){
                    String amount=listKaihongbao.get(position)==null?"":listKaihongbao.get(position).getAmount().toString();
                    holder.text_size.setText(amount+"元");

                    if (list.get(position).getSourceImg() != null&&list.get(position).getSourceImg().length()!=0) {

                        RequestOptions error = new RequestOptions()
                                .error(R.drawable.user_head)
                                .placeholder(R.drawable.user_head);
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                        Glide.with(con)
                                .load(AppConstact.IMAGE_Url + list.get(position).getSourceImg())
                                .apply(requestOptions)
                                .apply(error)
                                .into(holder.imahe_head);
                    }

                    // The source name is placed between the fixed prefix and suffix of the
                    // message.
                    holder.text_name.setText("您的盟友" +list.get(position).getSourceName() + "认证成功");

                    holder.start_xiangqing.setVisibility(View.VISIBLE);
                    // The details listener is attached only here, so only type "1" rows with
                    // results respond to taps on it.
                    holder.start_xiangqing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getButton_tuijian.getStartAcitivty(position,list);
                        }
                    });
                }
            }
        }catch (Exception e){
            // Any exception during binding, such as a list shorter than position, ends in this
            // toast and a partly bound row.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces only the packet list and redraws; the caller must keep booleanslist and
     * listKaihongbao in step with it.
     */
    public void setmDatas(List<HongbaoList> list){
        this.list=list;
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagePage,imageViewKai,imageViewTitle,imageViewGuanbi,imahe_head;
        private ImageView imageView81,imageViewHongbaoPageShang;
        private TextView imageName,text_size,start_xiangqing,text_name;
        private View hongbai_jine;
        public MyViewHolder(@NonNull View mView) {
            super(mView);
            imagePage=mView.findViewById(R.id.image_page);
            imageViewHongbaoPageShang=mView.findViewById(R.id.imageView_hongbao_page_shang);
            imageViewKai=mView.findViewById(R.id.imageView_kai);
            imageViewTitle=mView.findViewById(R.id.imageView_title);
            imageName=mView.findViewById(R.id.image_name);
            imageViewGuanbi=mView.findViewById(R.id.imageView_guanbi);
            text_size=mView.findViewById(R.id.text_size);
            start_xiangqing=mView.findViewById(R.id.start_xiangqing);
            imageView81=mView.findViewById(R.id.imageView81) ;
            imahe_head=mView.findViewById(R.id.imahe_head);
            // hongbai_jine is the amount panel, found by id quesheng and toggled by the opened
            // flag.
            hongbai_jine=mView.findViewById(R.id.quesheng);
            text_name=mView.findViewById(R.id.text_name) ;
        }
    }

    //点击事件监听回调方法
    public interface GetButton_tuijian{
        /**
         * The holder lets the listener update the opened row in place.
         */
        void getItemClick(int pos, List<HongbaoList>list, RecycListViewAdapter_HongboaList.MyViewHolder holder);
        void getHongbaoZheng(int pos,List<HongbaoList>list);
        void getStartAcitivty(int pos,List<HongbaoList>list);
    }

    //设置点击事件监听
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian){
        this.getButton_tuijian=getButton_tuijian;
    }
}
