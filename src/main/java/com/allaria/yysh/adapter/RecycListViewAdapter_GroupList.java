/*
 * Binds each IM group to a row that shows its ID, name, a combined member avatar and its tag
 * chips. Binding a row starts two independent chains of SDK callbacks. In the first, the member
 * list is fetched, then each member's full info; their face URLs are written into IMG_URL_ARR,
 * stitched by CombineBitmap into one bitmap, and circle-cropped into the row by Glide. In the
 * second, the group's custom "tag" bytes are split into chips for a nested horizontal list. Row
 * taps go out through the GetButton_tuijian listener, which must be set before any tap. Holders
 * are marked non-recyclable and each position gets its own view type.
 */
package com.allaria.yysh.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_GroupList extends RecyclerView.Adapter<RecycListViewAdapter_GroupList.MyViewHolder> {
     /**
      * Backing list, assigned as given by the constructor, setList and setmDatas, so the caller
      * and the adapter share the same list object.
      */
     List<V2TIMGroupInfo>list=new ArrayList<>();
     Context con;
     private Activity activity;
     /**
      * URLs for the avatar being built. onBindViewHolder swaps in a fresh 200-slot array on each
      * bind, and getUrls copies its leading entries.
      */
     private String[] IMG_URL_ARR = new String[4];

    public RecycListViewAdapter_GroupList(Context con, Activity activity, List<V2TIMGroupInfo>list) {
        this.con = con;
        this.activity=activity;
        this.list = list;
    }

    /**
     * Swaps the list without notifying RecyclerView; setmDatas does the same and also redraws.
     */
    public void setList(List<V2TIMGroupInfo> list) {
        this.list = list;
    }

    /*列表点击事件*/
    private RecycListViewAdapter_GroupList.GetButton_tuijian getButton_tuijian;
    /**
     * Returning the position gives every row its own view type, so a holder created for one
     * position is never handed to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(con).inflate(R.layout.layout_group_item, parent, false);
        MyViewHolder myViewHolder=new MyViewHolder(inflate);
        // Keeping holders out of the recycle pool ties each one to the row whose asynchronous
        // avatar and tag callbacks were started for it, so late results land in that row.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            List<String> headImage=new ArrayList<>();
            // Replaced on every bind. The member callbacks below write into whichever array is
            // current when they run.
            IMG_URL_ARR=new String[200];
            List<String> Idlist=new ArrayList<>();
            final String groupId=list.get(position).getGroupID();
            // Fetches the member list starting from sequence 0. Only the user IDs are kept, for
            // the follow-up full-info request.
            V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    // Avatar tiles are capped at four: 7 members give 4, 2 members give 2, and 0
                    // members give an empty URL array.
                    int imageSize = v2TIMGroupMemberInfoResult.getMemberInfoList().size();
                    if (imageSize >= 4) {
                        imageSize = 4;
                    }
                    for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                        Idlist.add(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).getUserID());
                    }
                    // Copied into an effectively final local so the nested callback can capture
                    // it.
                    int finalImageSize = imageSize;
                    V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, Idlist, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                        @Override
                        public void onSuccess(final List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                            if (v2TIMGroupMemberFullInfos.size() != 0) {
                                for (int i=0;i<v2TIMGroupMemberFullInfos.size();i++){
                                    // Fallback URL used for members who have no face image.
                                    String xiaotou=AppConstact.IMAGE_Url+"app/static/defaultHeadImage.png?x-oss-process=image/resize,w_50,h_50";
                                    String faceUrl=v2TIMGroupMemberFullInfos.get(i).getFaceUrl();
                                    // A non-empty face URL gets a 50 by 50 resize query appended;
                                    // a null or empty one falls back to the default head image.
                                    String imageUrl=(faceUrl==null||faceUrl.isEmpty())?xiaotou:faceUrl+"?x-oss-process=image/resize,w_50,h_50";
                                    // Indexes 0 through 4 are written to IMG_URL_ARR, but getUrls
                                    // copies only the first finalImageSize of them, at most 4.
                                    if (i<=4){
                                        headImage.add(imageUrl);
                                        IMG_URL_ARR[i]=imageUrl;
                                    }else {
                                        headImage.add(xiaotou);
                                    }
                                }
                            }
                            // Builds one bitmap of size 50 from the tile URLs with a 1-unit
                            // light-grey gap, showing user_head while the tiles load.
                            CombineBitmap.init(con)
                                    .setLayoutManager(new WechatLayoutManager())
                                    .setSize(50)
                                    .setGap(1)
                                    .setGapColor(Color.parseColor("#f5f5f5"))
                                    .setPlaceholder(R.drawable.user_head)
                                    .setUrls(getUrls(finalImageSize))
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onComplete(Bitmap bitmap) {
                                            // Skips the update when the holder has no avatar view
                                            // or the activity is null, finishing or destroyed. The
                                            // catch below also swallows the
                                            // IllegalArgumentException Glide throws for a
                                            // destroyed context.
                                            if (holder.groupHead!=null&&!isDestroy(activity)){
                                                RequestOptions error = new RequestOptions()
                                                        .error(R.drawable.user_head)
                                                        .placeholder(R.drawable.user_head);
                                                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                                                if (holder.itemView.getContext() != null) {
                                                    try {
                                                        Glide.with(holder.itemView.getContext())
                                                                .load(bitmap)
                                                                .apply(requestOptions)
                                                                .into(holder.groupHead);
                                                    }catch (IllegalArgumentException ee){

                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .build();
                        }

                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(con, "获取圈子好友消息失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    Toast.makeText(con, "圈子头像加载失败", Toast.LENGTH_SHORT).show();
                }
            });
            // The ID and name are set synchronously, before either asynchronous chain finishes.
            holder.textAnnouncement.setText("圈子号："+list.get(position).getGroupID());
            holder.textName.setText(list.get(position).getGroupName());
            List<String> join=new ArrayList<>();
            join.add(list.get(position).getGroupID());
            // Separate lookup for this one group, used only to read its custom "tag" field.
            V2TIMManager.getGroupManager().getGroupsInfo(join, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    // This runs later on the SDK callback, so the surrounding try/catch in
                    // onBindViewHolder does not cover it. Only the first result is read, since one
                    // ID was requested.
                    byte[] biaoqian = v2TIMGroupInfoResults.get(0).getGroupInfo().getCustomInfo().get("tag");
                    if (biaoqian!=null){
                        String biaoStr=null;
                        try {
                            biaoStr= new String(biaoqian,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (biaoStr!=null&&biaoStr.length()>0){
                            // Splits on commas: "a,b" gives two chips, "a,,b" gives three with an
                            // empty middle one, and "," gives an empty array, which the next check
                            // skips.
                            String[] biaoqianList= biaoStr.split("[,]");
                            if (biaoqianList.length!=0){
                                List<String>biaoqianlist=new ArrayList<>();
                                for (int i=0;i<biaoqianList.length;i++){
                                    biaoqianlist.add(biaoqianList[i]);
                                }
                                // A new chip adapter and a horizontal layout manager are installed
                                // each time the lookup succeeds.
                                RecycListViewAdapter_group_type recycListViewAdapter_group_type=new RecycListViewAdapter_group_type(con,biaoqianlist);
                                holder.recyclerView.setLayoutManager(new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, false));
                                holder.recyclerView.setAdapter(recycListViewAdapter_group_type);
                            }
                        }
                    }
                }
                @Override
                public void onError(int i, String s) {

                }
            });
            // Needs setGetButton_tuijian to have been called first. The listener receives the
            // position together with the whole current list.
            holder.view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getItemClick(position,list);
                }
            });
            // Only the first row shows view130; every other row hides it with GONE.
            if (position==0){
                holder.view130.setVisibility(View.VISIBLE);
            }else {
                holder.view130.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Only exceptions thrown while starting the bind reach this toast, and the row is then
            // left partly bound.
            Toast.makeText(con, "数据加载异常", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies the first size entries of IMG_URL_ARR into a new array. A size of 0 gives an empty
     * array, and any slot never written stays null.
     */
    @NonNull
    private String[] getUrls(int size) {
        String[] strings = new String[size];
        System.arraycopy(IMG_URL_ARR, 0, strings, 0, size);
        return strings;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row views once per holder: groupHead receives the combined avatar and
     * recyclerView the tag chips.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName,textAnnouncement;
        private View view130,view_item;
        private RecyclerView recyclerView;
        private ImageView groupHead;
        public MyViewHolder(@NonNull View mView) {
            super(mView);
            groupHead = mView.findViewById(R.id.group_head);
            textName=mView.findViewById(R.id.text_name);
            textAnnouncement=mView.findViewById(R.id.text_announcement);
            view130=mView.findViewById(R.id.view130);
            recyclerView=mView.findViewById(R.id.recyclerView);
            view_item=mView.findViewById(R.id.view_item) ;
        }
    }
    /**
     * Replaces the list and redraws, which rebinds the shown rows and so restarts their SDK
     * lookups.
     */
    public void setmDatas(List<V2TIMGroupInfo> list){
        this.list=list;
        notifyDataSetChanged();
    }
    /**
     * Treats a null activity as destroyed. isDestroyed is consulted only on API 17 and up, since
     * earlier levels lack it.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity== null ||
                mActivity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
    //点击事件监听回调方法
    public interface GetButton_tuijian{
        void getUpPingZheng(int pos, List<V2TIMGroupInfo>list);
        /**
         * Receives the tapped position together with the adapter's current list.
         */
        void getItemClick(int pos,List<V2TIMGroupInfo>list);
    }
    //设置点击事件监听
    public void setGetButton_tuijian(RecycListViewAdapter_GroupList.GetButton_tuijian getButton_tuijian){
        this.getButton_tuijian=getButton_tuijian;
    }
}
