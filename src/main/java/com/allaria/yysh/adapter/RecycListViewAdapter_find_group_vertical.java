/*
 * Binds GroupList.FindGroup entries into rows showing the group name and id, tag chips, a join
 * button and a composite avatar. Membership is decided by looking the group id up in
 * myGroupListMap. A hit shows a disabled "已加入" label; a miss enables "加入" and forwards taps to
 * getVerticalQueRen. The avatar is built asynchronously: Tencent IM getUsersInfo fetches member
 * profiles, CombineBitmap merges up to four face images, and Glide draws the result
 * circle-cropped. The merged bitmap is also kept on the holder so a row tap can hand it to
 * getVerticalItemClick.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GroupList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecycListViewAdapter_find_group_vertical extends RecyclerView.Adapter<RecycListViewAdapter_find_group_vertical.MyViewHolder> {

    Context con;
    List<GroupList.FindGroup> findGrouplist = new ArrayList<>();
    private String[] IMG_URL_ARR;
    private GetGroupVertical getGroupVertical;
    List<List<String>> userIdList = new ArrayList<>();
    /**
     * Keyed by group id. Only whether a lookup returns null matters; the stored value is never
     * read.
     */
    private Map<String, String> myGroupListMap;


    public RecycListViewAdapter_find_group_vertical(Context con, List<GroupList.FindGroup> list, List<List<String>> userIdList, Map<String, String> myGroupListMap) {
        this.con = con;
        this.findGrouplist = list;
        this.userIdList = userIdList;
        this.myGroupListMap = myGroupListMap;
    }

    public void setFindGrouplist(List<GroupList.FindGroup> findGrouplist) {
        this.findGrouplist = findGrouplist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_find_group_vertical_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Together with one view type per position, this means a holder is never rebound to
        // another group. A row that scrolls back in is bound afresh and repeats its profile and
        // image requests.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void setUserIdList(List<List<String>> userIdList) {
        this.userIdList = userIdList;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // A null map or a null group list throws here, and the outer catch logs it.
            String joinGroupId = myGroupListMap.get(findGrouplist.get(position).getId());
            if (joinGroupId != null) {
                //用户已经加入此群聊
                holder.textJiaoru.setText("已加入");
                holder.textJiaoru.setEnabled(false);
            } else {
                //用户未加入此群聊
                holder.textJiaoru.setText("加入");
                holder.textJiaoru.setEnabled(true);
                holder.textJiaoru.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGroupVertical.getVerticalQueRen(position, findGrouplist);
                    }
                });
            }
            IMG_URL_ARR = new String[200];
            List<String> userId = findGrouplist.get(position).getMembersId();
            int userSize = userId.size();
            if (userId.size() < 4) {
                userSize = userId.size();
            }
            // The callback runs after onBindViewHolder has returned, so exceptions inside it are
            // not caught by the surrounding try block.
            V2TIMManager.getInstance().getUsersInfo(userId, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    List<String> url = new ArrayList<>();
                    String[] urlArr = new String[4];
                    // An empty profile list leaves imageHead unchanged, and onError below does
                    // nothing, so in both cases the row keeps its layout's default image.
                    if (v2TIMUserFullInfos.size() != 0) {
                        for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                            String getUrl = v2TIMUserFullInfos.get(i).getFaceUrl();
                            Log.e("获取数据", String.valueOf(getUrl));
                            // Only the first four profiles add a URL. Each gets a resize query for
                            // 50 by 50, and a null or empty face URL falls back to the default
                            // head image under AppConstact.IMAGE_Url. For example, seven profiles
                            // yield four URLs and two profiles yield two.
                            if (i < 4) {
                                if (getUrl != null && getUrl.length() != 0) {
                                    url.add(getUrl + "?x-oss-process=image/resize,w_50,h_50");
                                } else {
                                    url.add(AppConstact.IMAGE_Url + "app/static/defaultHeadImage.png?x-oss-process=image/resize,w_50,h_50");
                                }
                            }
                        }
                        // toArray fills the four-slot array. With fewer than four URLs, the slot
                        // after the last one is set to null, and getUrls then trims to url.size().
                        // For example, two URLs give [a, b, null, null], and getUrls(2, ...)
                        // returns [a, b].
                        url.toArray(urlArr);
                        CombineBitmap.init(con)
                                .setLayoutManager(new WechatLayoutManager())
                                .setSize(50)
                                .setGap(1)
                                .setGapColor(Color.parseColor("#f5f5f5"))
                                .setPlaceholder(R.drawable.user_head)
                                .setUrls(getUrls(url.size(), urlArr))
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete(Bitmap bitmap) {
                                        // The bitmap is stored before drawing, so a row tap after
                                        // completion passes it on, while a tap before completion
                                        // passes null.
                                        holder.groupBitmap = bitmap;
                                        RequestOptions options = new RequestOptions()
                                                .error(R.drawable.user_head)
                                                .placeholder(R.drawable.user_head);
                                        RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
                                        try {
                                            // Glide.with throws IllegalArgumentException for a
                                            // destroyed Activity. Swallowing it means a callback
                                            // that arrives after the screen has closed just does
                                            // nothing.
                                            if (holder.itemView.getContext() != null) {
                                                Glide.with(holder.itemView.getContext())
                                                        .load(bitmap)
                                                        .apply(options1)
                                                        .into(holder.imageHead);
                                            }
                                        } catch (IllegalArgumentException e) {
                                        }
                                    }
                                })
                                .build();
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            holder.textName.setText(findGrouplist.get(position).getName());
            holder.textId.setText("圈子号：" + findGrouplist.get(position).getId());
            List<String> list = new ArrayList<>();
            list.add(findGrouplist.get(position).getId());
            byte[] byte_first = null;
            // The tag is turned into bytes and decoded back as UTF-8. A null tag throws here,
            // which ends the bind in the catch block before the row click listener below is set.
            if (findGrouplist.get(position).getTag().getBytes() != null) {
                byte_first = findGrouplist.get(position).getTag().getBytes();
            }
            byte[] byte_second = byte_first;
            String kk = null;
            // An empty tag skips the chip list, so recyclerViewBiaoqian gets no adapter for this
            // row.
            if (byte_second != null && byte_second.length > 0) {
                try {
                    kk = new String(byte_second, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (kk != null && kk.length() > 0) {
                    // Splits on commas, and Java drops trailing empty pieces. "a,b," gives [a, b],
                    // "a,,b" gives [a, "", b], and a lone "," gives an empty array, which shows no
                    // chips.
                    String[] userid = kk.split("[,]");

                    if (userid.length != 0) {
                        List<String> listNa = new ArrayList<>();
                        for (int i = 0; i < userid.length; i++) {
                            listNa.add(userid[i]);
                        }
                        // Each bind creates a new chip adapter and a horizontal layout manager for
                        // the nested list.
                        RecycListViewAdapter_group_type adapter_group_type = new RecycListViewAdapter_group_type(con, listNa);
                        LinearLayoutManager manager_first = new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, false);
                        holder.recyclerViewBiaoqian.setLayoutManager(manager_first);
                        holder.recyclerViewBiaoqian.setAdapter(adapter_group_type);
                    }
                }

            }
            // holder.groupBitmap is read at tap time, not at bind time, so the tap sends whatever
            // the combine step has produced by then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getGroupVertical.getVerticalItemClick(position, findGrouplist, holder.groupBitmap);
                }
            });
        } catch (Exception e) {
            // Binding failures here are only logged, not shown as a toast. Views set before the
            // failure keep their new values.
            Log.e("找圈子Adapter异常",e.getMessage());
        }
    }

    // 取数组中前 size 个头像地址
    private String[] getUrls(int size, String[] urlArr) {
        String[] urlS = new String[size];
        System.arraycopy(urlArr, 0, urlS, 0, size);
        return urlS;
    }

    @Override
    public int getItemCount() {
        return findGrouplist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerViewBiaoqian;//标签
        private View view139;
        private TextView textName;//群子名称
        private TextView textId;//圈子号
        private TextView textJiaoru;//加入群
        private ImageView imageHead;//群头像
        private View view_item;//item
        /**
         * Null until CombineBitmap reports completion for this holder.
         */
        private Bitmap groupBitmap;//合成群图片


        public MyViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head);
            textName = itemView.findViewById(R.id.text_name);
            textId = itemView.findViewById(R.id.text_id);
            recyclerViewBiaoqian = itemView.findViewById(R.id.recyclerView_biaoqian);
            view139 = itemView.findViewById(R.id.view139);
            view_item = itemView.findViewById(R.id.view_item);
            textJiaoru = itemView.findViewById(R.id.text_jiaoru);
        }
    }


    public void setmDatas(List<GroupList.FindGroup> findGrouplist) {
        this.findGrouplist = findGrouplist;
        notifyDataSetChanged();
    }

    public void setGetGroupVertical(GetGroupVertical getGroupVertical) {
        this.getGroupVertical = getGroupVertical;
    }

    /**
     * bitmapUrl is the merged avatar, or null if the row was tapped before the avatar finished.
     */
    public interface GetGroupVertical {
        void getVerticalItemClick(int position, List<GroupList.FindGroup> list, Bitmap bitmapUrl);

        void getVerticalQueRen(int position, List<GroupList.FindGroup> list);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
