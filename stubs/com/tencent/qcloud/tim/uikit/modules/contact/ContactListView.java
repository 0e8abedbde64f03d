// Stand-in for TUIKit (classic 5.x): contact list (a RecyclerView) of friends or group members from the IM stand-in; item clicks or check-box selection.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactListView extends RecyclerView {
    private List<ContactItemBean> mGroupData = new ArrayList<>();
    private List<ContactItemBean> mData = new ArrayList<>();
    private final Set<String> mSelected = new HashSet<>();
    private GroupInfo mGroupInfo;
    private boolean mSingleSelect;
    private int mGeneration;
    private OnItemClickListener mItemClickListener;
    private OnSelectChangedListener mSelectListener;

    /**
     * This stub defines only three sources; TUIKit also has others, such as BLACK_LIST and
     * GROUP_LIST.
     */
    public static class DataSource {
        public static final int FRIEND_LIST = 1;
        public static final int CONTACT_LIST = 4;
        public static final int GROUP_MEMBER_LIST = 5;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    public List<ContactItemBean> getGroupData() {
        return mGroupData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mSelectListener = listener;
        changed();
    }

    public void setSingleSelectMode(boolean single) {
        mSingleSelect = single;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void setDataSource(List<ContactItemBean> data) {
        mGeneration++;
        mData = new ArrayList<>(data);
        changed();
    }

    /** FRIEND_LIST: the friends; CONTACT_LIST: three top rows, then the friends; GROUP_MEMBER_LIST: the set group's members. */
    public void loadDataSource(int dataSource) {
        final int generation = ++mGeneration;
        mGroupData = new ArrayList<>();
        if (dataSource == DataSource.CONTACT_LIST) {
            mGroupData.add(new ContactItemBean("新的联系人"));
            mGroupData.add(new ContactItemBean("群聊"));
            mGroupData.add(new ContactItemBean("黑名单"));
        }
        changed();
        if (dataSource == DataSource.GROUP_MEMBER_LIST) {
            if (mGroupInfo == null) return;
            V2TIMManager.getGroupManager().getGroupMemberList(mGroupInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                    new Result<V2TIMGroupMemberInfoResult>(generation) {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult result) {
                            List<ContactItemBean> list = new ArrayList<>();
                            for (V2TIMGroupMemberFullInfo m : result.getMemberInfoList()) list.add(new ContactItemBean().covertTIMGroupMemberFullInfo(m));
                            show(generation, list);
                        }
                    });
        } else {
            V2TIMManager.getFriendshipManager().getFriendList(new Result<List<V2TIMFriendInfo>>(generation) {
                @Override
                public void onSuccess(List<V2TIMFriendInfo> friends) {
                    List<ContactItemBean> list = new ArrayList<>();
                    for (V2TIMFriendInfo f : friends) list.add(new ContactItemBean().covertTIMFriend(f));
                    show(generation, list);
                }
            });
        }
    }

    private void show(int generation, List<ContactItemBean> list) {
        if (generation != mGeneration) return;
        mData = list;
        changed();
    }

    private void changed() {
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    private ContactItemBean item(int position) {
        return position < mGroupData.size() ? mGroupData.get(position) : mData.get(position - mGroupData.size());
    }

    private void onClick(int position) {
        if (position < 0 || position >= getAdapter().getItemCount()) return;
        ContactItemBean bean = item(position);
        if (mSelectListener == null || position < mGroupData.size()) {
            if (mItemClickListener != null) mItemClickListener.onItemClick(position, bean);
            return;
        }
        boolean select = !mSelected.contains(bean.getId());
        if (select && mSingleSelect) {
            for (ContactItemBean other : mData) {
                if (mSelected.remove(other.getId())) mSelectListener.onSelectChanged(other, false);
            }
        }
        if (select) mSelected.add(bean.getId());
        else mSelected.remove(bean.getId());
        changed();
        mSelectListener.onSelectChanged(bean, select);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private abstract class Result<T> implements V2TIMValueCallback<T> {
        private final int generation;

        Result(int generation) {
            this.generation = generation;
        }

        @Override
        public void onError(int code, String desc) {
            if (generation == mGeneration) ToastUtil.toastShortMessage("加载失败: " + desc);
        }
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mGroupData.size() + mData.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            CheckBox check = new CheckBox(parent.getContext());
            check.setClickable(false);
            row.addView(check);
            row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            name.setPadding(dp(10), 0, 0, 0);
            row.addView(name);
            final ViewHolder holder = new ViewHolder(row) { };
            row.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            ContactItemBean bean = item(position);
            boolean top = position < mGroupData.size();
            CheckBox check = (CheckBox) row.getChildAt(0);
            check.setVisibility(mSelectListener != null && !top ? View.VISIBLE : View.GONE);
            check.setChecked(mSelected.contains(bean.getId()));
            ImageView avatar = (ImageView) row.getChildAt(1);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.OVAL);
            placeholder.setColor(top ? Color.parseColor("#3D8BF2") : Color.LTGRAY);
            avatar.setImageDrawable(placeholder);
            if (!TextUtils.isEmpty(bean.getAvatarurl())) {
                Glide.with(avatar.getContext()).load(bean.getAvatarurl()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(placeholder)).into(avatar);
            }
            ((TextView) row.getChildAt(2)).setText(bean.getShowName());
        }
    }
}
