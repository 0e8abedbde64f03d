/*
 * Shows the consultant heads of one outer row as a horizontal strip. xiabiao is that row's index
 * in the shared list, and both the item count and every bind read
 * list.get(xiabiao).getConsultants(). Tapping a head reports its index and that consultant list to
 * the GetButton_tuijian_item callback, which the outer adapter sets to itself.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GuWenGuanli;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_super_sousuo_item extends RecyclerView.Adapter<RecycListViewAdapter_super_sousuo_item.MyViewHolder> {
    Context con;
    List<GuWenGuanli.GuwenList> list = new ArrayList<>();
    /**
     * Index of the outer row whose consultants this strip shows. It must be a valid index in list
     * whenever the count or a bind is read.
     */
    int xiabiao = 0;

    public RecycListViewAdapter_super_sousuo_item(Context context, List<GuWenGuanli.GuwenList> list, int mDatas) {
        super();
        con = context;
        this.list = list;
        this.xiabiao = mDatas;
    }

    private GetButton_tuijian_item getButton_tuijian;

    @Override
    public RecycListViewAdapter_super_sousuo_item.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        //实例化展示的view
        View v = LayoutInflater.from(con).inflate(R.layout.layout_super_sousuo_item_item, parent, false);
        holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycListViewAdapter_super_sousuo_item.MyViewHolder holder, int position) {
        try {
            holder.imageViewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback must be set before a tap, and the listener is attached on every
                    // bind.
                    getButton_tuijian.getItemClick2(position, list.get(xiabiao).getConsultants());
                }
            });

            if (list.get(xiabiao).getConsultants().size() != 0 &&
                    list.get(xiabiao).getConsultants() != null &&
                    list.get(xiabiao).getConsultants().get(position).getHeadImg() != null &&
                    list.get(xiabiao).getConsultants().get(position).getHeadImg().length() != 0) {
                //异常处理
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.user_head)//错误的加载图
                        .placeholder(R.drawable.user_head);//占位
                //圆形裁剪
                RequestOptions options2 = RequestOptions.bitmapTransform(new CircleCrop());
                // Loads the head with a circle crop, showing user_head while loading and if the
                // load fails.
                Glide.with(con)
                        .load(AppConstact.IMAGE_Url + list.get(xiabiao).getConsultants().get(position).getHeadImg())
                        .apply(options2)
                        .apply(options)
                        .into(holder.imageViewHead);
            } else {
                // Cancels any pending request for this recycled view and shows the default head,
                // so it never keeps another consultant's picture.
                Glide.with(con).clear(holder.imageViewHead);
                holder.imageViewHead.setImageResource(R.drawable.user_head);
            }
        } catch (Exception e) {
            // Any exception during binding shows a toast and leaves the head as it was.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {


        // Strip length equals the consultant count of the outer row at xiabiao.
        return list.get(xiabiao).getConsultants().size();
    }

    /**
     * xiabiao is kept as it is, so the new list must still have an entry at that index.
     */
    public void setmDatas(List<GuWenGuanli.GuwenList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewHead;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewHead = itemView.findViewById(R.id.imageView_head);
        }
    }

    public void setGetButton_tuijian(GetButton_tuijian_item getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    public interface GetButton_tuijian_item {
        void getItemClick2(int position, List<GuWenGuanli.GuwenList.ConsultantsBean> consultants);

        void getUpPingZheng2(int position, List<GuWenGuanli.GuwenList.ConsultantsBean> consultants);
    }
}
