/*
 * Fills a list of rows for as many rows as there are titles, each showing a title taken from a
 * string resource id and a name string. Only the first row shows its jump icon and reacts to taps.
 * It reports each tap to the listener set through setGetButton_tuijian with its position. Every
 * other row is made non-clickable.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_pl_masege extends RecyclerView.Adapter<RecycListViewAdapter_pl_masege.MyViewHolder> {

    Context con;
    private GetButton_tuijian getButton_tuijian;
    /**
     * String resource ids whose size sets the row count, so listName must be at least as long
     * unless it is empty.
     */
    List<Integer> listtitle=new ArrayList<>();
    List<String> listName=new ArrayList<>();

    //构造器 传入数据
    public RecycListViewAdapter_pl_masege(Context con, List<Integer> listtitle,List<String> listName) {
        this.con = con;
        this.listtitle = listtitle;
        this.listName=listName;
    }

    //    在创建ViewHolder的方法中，加载自定义布局并传递给ViewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.lp_sq_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    //    在onBindViewHolder方法中，向ViewHolder绑定数据
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            //只有第一项显示跳转图标并可点击
            if (position==0){
                holder.imageView.setVisibility(View.VISIBLE);
                holder.constraintlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getItemClick(position);
                    }
                });
            }else {
                holder.imageView.setVisibility(View.GONE);
                holder.constraintlayout.setOnClickListener(null);
                // Clearing the listener alone does not undo the clickable flag that
                // setOnClickListener turned on, so it is reset here.
                holder.constraintlayout.setClickable(false);
            }
            // An empty name list skips names for all rows, and a null entry skips that row; either
            // way the name view keeps its previous text.
            if (listName.size() != 0&&listName.get(position) != null) {
                holder.name.setText(listName.get(position));
            }
            //标题为字符串资源id
            if (listtitle.size() != 0&&listtitle.get(position) != null) {
                // The Integer unboxes to an int, so setText resolves a string resource rather than
                // printing the number.
                holder.title.setText(listtitle.get(position));
            }
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    //    获取列表数目
    @Override
    public int getItemCount() {
        return listtitle.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView title,name;
        private ImageView imageView;
        private ConstraintLayout constraintlayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.text_title);
            name=itemView.findViewById(R.id.text_name);
            imageView=itemView.findViewById(R.id.imageView_tiaozhuan);
            constraintlayout=itemView.findViewById(R.id.constraintlayout);
        }
    }
    //设置GetButton_tuijian
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    //自定义item监听事件
    public interface GetButton_tuijian{
        void getItemClick(int position);
    }
}
