/*
 * Binds a list of GuWenInFo.ConsultantsBean entries into rows that show a nickname and a round
 * avatar, and sends taps on each row's text_jiaojie view to a GetButton_tuijian callback. The
 * caller builds the adapter with a list and must register the callback through
 * setGetButton_tuijian before any row is tapped. To replace the data, the caller uses setList and
 * then makes its own notify call. Avatars load through Glide from AppConstact.IMAGE_Url plus the
 * entry's headImg, with user_head as the placeholder, error and fallback image, and any exception
 * while binding is caught and shown as a short toast.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GuWenInFo;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_gunaliList extends RecyclerView.Adapter<RecycListViewAdapter_gunaliList.MyViewHolder> {

    /**
     * The empty ArrayList is always replaced by the constructor argument, so that argument must be
     * non-null, because getItemCount calls size on it.
     */
    List<GuWenInFo.ConsultantsBean> list=new ArrayList<>();
    Context con;
    private GetButton_tuijian getButton_tuijian;
    public RecycListViewAdapter_gunaliList(Context con, List<GuWenInFo.ConsultantsBean> list) {
        this.con=con;
        this.list = list;
    }


    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must call
     * notifyDataSetChanged or a finer notify method before the rows change.
     */
    public void setList(List<GuWenInFo.ConsultantsBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.gunali_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            // The listener reads the adapter's list field and the callback field at click time,
            // but keeps the position from this bind, so the callback must be set by then.
            holder.textJiaojie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        getButton_tuijian.getItemClick2(position, list);
                }
            });
            if (list.size()!=0){
                holder.textName.setText(list.get(position).getNickname());
                // A null or empty headImg takes the else branch; for example "" has length 0, so
                // no Glide request is made.
                if (list.get(position).getHeadImg()!=null&&list.get(position).getHeadImg().length()>0) {
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.user_head)
                            .placeholder(R.drawable.user_head);
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    // Both option sets are applied, so the image is circle-cropped and still falls
                    // back to user_head while loading and on failure.
                    Glide.with(con).load(AppConstact.IMAGE_Url+list.get(position).getHeadImg()).apply(requestOptions).apply(options).into(holder.imageHead);
                } else {
                    // Clearing cancels any Glide load still pending on this recycled holder, so a
                    // late image from an earlier row cannot overwrite the default avatar.
                    Glide.with(con).clear(holder.imageHead);
                    holder.imageHead.setImageResource(R.drawable.user_head);
                }
            }

        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }




    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName,textJiaojie;
        private ImageView imageHead;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_guwen_head);
            textName=itemView.findViewById(R.id.text_name);
            textJiaojie=itemView.findViewById(R.id.text_jiaojie);

        }
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    public interface GetButton_tuijian{
        void getItemClick2(int position, List<GuWenInFo.ConsultantsBean> list);
    }
}
