// Stand-in for the Tencent IM SDK: the process's one in-memory IM world (accounts, sigs, friends, groups, conversations, messages) and its login session.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IMWorld {
    private static final IMWorld WORLD = new IMWorld();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Op<T> {
        T run(IMWorld w);
    }

    static class User {
        final String id;
        String nick = "", face = "", signature = "";
        final HashMap<String, byte[]> custom = new HashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, Conv> convs = new HashMap<>();
        final Map<String, Integer> c2cRecvOpt = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    static class FriendApp {
        String from, to, wording, source;
        long time;
        boolean read;
    }

    static class Member {
        String id, nameCard = "";
        int role, recvOpt;
        long joinTime, muteUntil;
    }

    static class Group {
        String id, type, name, face = "", notification = "", introduction = "", owner;
        int addOpt;
        long created, seq;
        final HashMap<String, byte[]> custom = new HashMap<>();
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
    }

    static class Conv {
        String id, peer;
        int type, read;
        long order;
        boolean pinned;
        final List<V2TIMMessage> msgs = new ArrayList<>();
        final List<V2TIMGroupAtInfo> at = new ArrayList<>();
    }

    /**
     * All server data lives only in these maps inside this process and is lost on reset or when
     * the process ends, while the real service keeps it on its servers for every device.
     */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> sigs = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<FriendApp> friendApps = new ArrayList<>();
    private final List<V2TIMGroupApplication> groupApps = new ArrayList<>();
    private long counter;
    private Handler main;

    // The session of this process: one logged-in user at a time, and the listeners the app registered.
    String loginUser;
    final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    volatile V2TIMConversationListener convListener;
    volatile V2TIMFriendshipListener friendListener;
    volatile V2TIMGroupListener groupListener;
    volatile V2TIMSDKListener sdkListener;

    public static IMWorld get() {
        return WORLD;
    }

    // ---- server side (backend) ----

    public synchronized void reset() {
        users.clear();
        sigs.clear();
        groups.clear();
        friendApps.clear();
        groupApps.clear();
        loginUser = null; // listeners stay: they belong to the process's SDK, as registered once by TUIKit's singletons
    }

    /**
     * A sig here is a random string made once per user and kept until reset, with no expiry. The
     * real service's UserSig is signed with the app's secret key and does expire. Login below only
     * compares the given string with the stored one.
     */
    public synchronized String userSig(String userId) {
        String s = sigs.get(userId);
        if (s == null) {
            s = UUID.randomUUID().toString().replace("-", "");
            sigs.put(userId, s);
        }
        return s;
    }

    public synchronized void setProfile(String userId, String nickName, String faceUrl) {
        User u = user(userId);
        if (nickName != null) u.nick = nickName;
        if (faceUrl != null) u.face = faceUrl;
    }

    public synchronized void setUserCustom(String userId, String key, byte[] value) {
        user(userId).custom.put(key, value);
    }

    public synchronized String createGroup(String ownerId, String groupType, String groupId, String name, String faceUrl, List<String> memberIds) {
        if (groupId == null) {
            do groupId = "@TGS#" + (++counter); while (groups.containsKey(groupId));
        } else if (groups.containsKey(groupId)) {
            throw new IllegalArgumentException("group exists: " + groupId);
        }
        Group g = new Group();
        g.id = groupId;
        g.type = groupType == null ? "Public" : groupType;
        g.name = name == null ? groupId : name;
        if (faceUrl != null) g.face = faceUrl;
        g.owner = ownerId;
        g.addOpt = work(g) ? 0 : "Public".equals(g.type) ? 1 : 2;
        g.created = now();
        groups.put(groupId, g);
        join(g, ownerId, 400);
        if (memberIds != null) for (String m : memberIds) if (!g.members.containsKey(m)) join(g, m, 200);
        entered(g, new ArrayList<>(g.members.keySet()));
        return groupId;
    }

    public synchronized void addGroupMember(String groupId, String userId) {
        Group g = groups.get(groupId);
        if (g == null || g.members.containsKey(userId)) return;
        join(g, userId, 200);
        entered(g, Collections.singletonList(userId));
    }

    public synchronized void removeGroupMember(String groupId, String userId) {
        Group g = groups.get(groupId);
        if (g == null || !g.members.containsKey(userId) || userId.equals(g.owner)) return;
        kicked(g, g.owner, Collections.singletonList(userId));
    }

    public synchronized void setGroupInfo(String groupId, String name, String notification, String introduction, String faceUrl) {
        Group g = groups.get(groupId);
        if (g == null) return;
        if (name != null) g.name = name;
        if (notification != null) g.notification = notification;
        if (introduction != null) g.introduction = introduction;
        if (faceUrl != null) g.face = faceUrl;
    }

    public synchronized void setGroupCustom(String groupId, String key, byte[] value) {
        Group g = groups.get(groupId);
        if (g != null) g.custom.put(key, value);
    }

    public synchronized void dismissGroup(String groupId) {
        Group g = groups.get(groupId);
        if (g != null) dismiss(g, g.owner);
    }

    public synchronized List<String> groupMembers(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? new ArrayList<String>() : new ArrayList<>(g.members.keySet());
    }

    public synchronized boolean groupExists(String groupId) {
        return groups.containsKey(groupId);
    }

    public synchronized void sendC2CCustom(String fromUserId, String toUserId, byte[] data, String description) {
        user(fromUserId);
        user(toUserId);
        synced(deliver(fromUserId, toUserId, null, custom(data, description, null)));
    }

    public synchronized void sendGroupCustom(String fromUserId, String groupId, byte[] data, String description) {
        if (!groups.containsKey(groupId)) return;
        user(fromUserId);
        synced(deliver(fromUserId, null, groupId, custom(data, description, null)));
    }

    /** A message the server sent for the logged-in user reaches that user's own client too. */
    private void synced(final V2TIMMessage m) {
        if (m.sender.equals(loginUser)) post(() -> {
            for (V2TIMAdvancedMsgListener x : msgListeners()) x.onRecvNewMessage(m);
        });
    }

    public synchronized void sendC2CText(String fromUserId, String toUserId, String text) {
        user(fromUserId);
        user(toUserId);
        deliver(fromUserId, toUserId, null, text(text, null));
    }

    /** The user's conversations as the SDK lists them (pinned first, then latest first); empty for null. */
    public synchronized List<V2TIMConversation> conversations(String userId) {
        List<V2TIMConversation> out = new ArrayList<>();
        User u = userId == null ? null : users.get(userId);
        if (u == null) return out;
        List<Conv> cs = new ArrayList<>(u.convs.values());
        Collections.sort(cs, (a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.order, a.order));
        for (Conv c : cs) out.add(conv(u, c));
        return out;
    }

    // ---- plumbing ----

    static <T> void value(final V2TIMValueCallback<T> cb, Op<T> op) {
        IMWorld w = WORLD;
        try {
            final T r;
            synchronized (w) {
                r = op.run(w);
            }
            if (cb != null) w.post(() -> cb.onSuccess(r));
        } catch (final Fail f) {
            if (cb != null) w.post(() -> cb.onError(f.code, f.getMessage()));
        }
    }

    static void done(final V2TIMCallback cb, Op<?> op) {
        IMWorld w = WORLD;
        try {
            synchronized (w) {
                op.run(w);
            }
            if (cb != null) w.post(cb::onSuccess);
        } catch (final Fail f) {
            if (cb != null) w.post(() -> cb.onError(f.code, f.getMessage()));
        }
    }

    synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /**
     * Events for any other user are dropped, because only the logged-in user has a client in this
     * process. On the real service, each user's own device gets them.
     */
    private void postTo(String userId, Runnable r) {
        if (userId != null && userId.equals(loginUser)) post(r);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) users.put(id, u = new User(id));
        return u;
    }

    User me() {
        if (loginUser == null) throw new Fail(6014, "sdk not logged in");
        return users.get(loginUser);
    }

    synchronized List<V2TIMAdvancedMsgListener> msgListeners() {
        return new ArrayList<>(msgListeners);
    }

    // ---- session and profiles ----

    Object login(String userId, String sig) {
        if (userId == null || sig == null || !sig.equals(sigs.get(userId))) throw new Fail(70003, "invalid userSig");
        user(userId);
        loginUser = userId;
        return null;
    }

    Object logout() {
        loginUser = null;
        return null;
    }

    V2TIMUserFullInfo profile(String id) {
        V2TIMUserFullInfo v = new V2TIMUserFullInfo();
        v.userID = id;
        User u = users.get(id);
        if (u != null) {
            v.nickName = u.nick;
            v.faceUrl = u.face;
            v.selfSignature = u.signature;
            v.customInfo = new HashMap<>(u.custom);
        }
        return v;
    }

    List<V2TIMUserFullInfo> usersInfo(List<String> ids) {
        me();
        List<V2TIMUserFullInfo> out = new ArrayList<>();
        for (String id : ids) if (users.containsKey(id)) out.add(profile(id));
        return out;
    }

    Object setSelfInfo(V2TIMUserFullInfo info) {
        User u = me();
        if (info.nickName != null) u.nick = info.nickName;
        if (info.faceUrl != null) u.face = info.faceUrl;
        if (info.selfSignature != null) u.signature = info.selfSignature;
        if (info.customInfo != null) u.custom.putAll(info.customInfo);
        return null;
    }

    // ---- friends ----

    private FriendApp app(String from, String to) {
        for (FriendApp f : friendApps) if (f.from.equals(from) && f.to.equals(to)) return f;
        return null;
    }

    private V2TIMFriendApplication appView(String viewer, String other) {
        FriendApp in = app(other, viewer), out = app(viewer, other), f = in != null ? in : out;
        V2TIMFriendApplication v = new V2TIMFriendApplication();
        User o = users.get(other);
        v.userID = other;
        v.nickname = o == null ? "" : o.nick;
        v.faceUrl = o == null ? "" : o.face;
        v.addWording = f.wording;
        v.addSource = f.source;
        v.addTime = f.time;
        v.type = (in != null ? 1 : 0) | (out != null ? 2 : 0);
        return v;
    }

    private void appAdded(String viewer, String other) {
        final List<V2TIMFriendApplication> l = Collections.singletonList(appView(viewer, other));
        postTo(viewer, () -> {
            V2TIMFriendshipListener x = friendListener;
            if (x != null) x.onFriendApplicationListAdded(l);
        });
    }

    private void friendAdded(String owner, String friend) {
        final List<V2TIMFriendInfo> l = Collections.singletonList(friendInfo(friend));
        postTo(owner, () -> {
            V2TIMFriendshipListener x = friendListener;
            if (x != null) x.onFriendListAdded(l);
        });
    }

    private void friendDeleted(String owner, String friend) {
        final List<String> l = Collections.singletonList(friend);
        postTo(owner, () -> {
            V2TIMFriendshipListener x = friendListener;
            if (x != null) x.onFriendListDeleted(l);
        });
    }

    private V2TIMFriendInfo friendInfo(String id) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = id;
        f.userProfile = profile(id);
        return f;
    }

    private int relation(User me, String other) {
        User o = users.get(other);
        return (me.friends.contains(other) ? 1 : 0) | (o != null && o.friends.contains(me.id) ? 2 : 0);
    }

    V2TIMFriendOperationResult addFriend(V2TIMFriendAddApplication a) {
        User me = me(), o = users.get(a.userID);
        if (o == null) throw new Fail(30003, "account not found");
        if (o == me) throw new Fail(6017, "cannot add yourself");
        if (me.friends.contains(o.id)) return new V2TIMFriendOperationResult(o.id, 30001, "Err_SNS_FriendAdd_Friend_Exist");
        if (o.friends.contains(me.id)) {
            me.friends.add(o.id);
            friendApps.remove(app(o.id, me.id));
            friendAdded(me.id, o.id);
            return new V2TIMFriendOperationResult(o.id, 0, "");
        }
        FriendApp f = app(me.id, o.id);
        if (f == null) {
            f = new FriendApp();
            f.from = me.id;
            f.to = o.id;
            friendApps.add(f);
        }
        f.wording = a.addWording;
        f.source = a.addSource;
        f.time = now();
        f.read = false;
        appAdded(me.id, o.id);
        appAdded(o.id, me.id);
        return new V2TIMFriendOperationResult(o.id, 30539, "Err_SNS_FriendAdd_Need_Confirm");
    }

    V2TIMFriendOperationResult answerFriend(V2TIMFriendApplication a, int responseType, boolean agree) {
        User me = me();
        FriendApp f = app(a.userID, me.id);
        if (f == null) throw new Fail(30001, "friend application not found");
        friendApps.remove(f);
        if (agree) {
            users.get(f.from).friends.add(me.id);
            friendAdded(f.from, me.id);
            if (responseType == V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD) {
                me.friends.add(f.from);
                friendApps.remove(app(me.id, f.from));
                friendAdded(me.id, f.from);
            }
        }
        return new V2TIMFriendOperationResult(f.from, 0, "");
    }

    V2TIMFriendApplicationResult friendApplications() {
        User me = me();
        V2TIMFriendApplicationResult r = new V2TIMFriendApplicationResult();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = friendApps.size() - 1; i >= 0; i--) {
            FriendApp f = friendApps.get(i);
            if (f.to.equals(me.id)) {
                seen.add(f.from);
                if (!f.read) r.unreadCount++;
            } else if (f.from.equals(me.id)) {
                seen.add(f.to);
            }
        }
        for (String o : seen) r.list.add(appView(me.id, o));
        Collections.sort(r.list, (x, y) -> Long.compare(y.addTime, x.addTime));
        return r;
    }

    Object friendApplicationsRead() {
        User me = me();
        for (FriendApp f : friendApps) if (f.to.equals(me.id)) f.read = true;
        return null;
    }

    List<V2TIMFriendOperationResult> deleteFriends(List<String> ids, int deleteType) {
        User me = me();
        List<V2TIMFriendOperationResult> out = new ArrayList<>();
        for (String id : ids) {
            boolean mine = me.friends.remove(id), theirs = false;
            User o = users.get(id);
            if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && o != null) theirs = o.friends.remove(me.id);
            if (mine) friendDeleted(me.id, id);
            if (theirs) friendDeleted(id, me.id);
            out.add(mine || theirs ? new V2TIMFriendOperationResult(id, 0, "")
                    : new V2TIMFriendOperationResult(id, 31704, "Err_SNS_FriendDelete_Not_Friend"));
        }
        return out;
    }

    V2TIMFriendCheckResult checkFriend(String id, int checkType) {
        int r = relation(me(), id);
        return new V2TIMFriendCheckResult(id, checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE ? r & 1 : r);
    }

    List<V2TIMFriendInfo> friendList() {
        List<V2TIMFriendInfo> out = new ArrayList<>();
        for (String id : me().friends) out.add(friendInfo(id));
        return out;
    }

    List<V2TIMFriendInfoResult> friendsInfo(List<String> ids) {
        User me = me();
        List<V2TIMFriendInfoResult> out = new ArrayList<>();
        for (String id : ids) {
            V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
            r.friendInfo = friendInfo(id);
            if (users.containsKey(id)) {
                r.relation = relation(me, id);
            } else {
                r.resultCode = 30003;
                r.resultInfo = "account not found";
            }
            out.add(r);
        }
        return out;
    }

    // ---- groups ----

    private static boolean work(Group g) {
        return "Work".equals(g.type) || "Private".equals(g.type);
    }

    private Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw new Fail(10010, "group not found or dismissed");
        return g;
    }

    private static Member member(Group g, String id) {
        Member m = g.members.get(id);
        if (m == null) throw new Fail(10007, "not a group member");
        return m;
    }

    private static void admin(Member m) {
        if (m.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) throw new Fail(10007, "permission denied");
    }

    private void join(Group g, String id, int role) {
        user(id);
        Member m = new Member();
        m.id = id;
        m.role = role;
        m.joinTime = now();
        g.members.put(id, m);
    }

    V2TIMGroupMemberFullInfo memberInfo(Group g, String id) {
        V2TIMGroupMemberFullInfo v = new V2TIMGroupMemberFullInfo();
        v.userID = id;
        User u = users.get(id);
        if (u != null) {
            v.nickName = u.nick;
            v.faceUrl = u.face;
        }
        Member m = g.members.get(id);
        if (m != null) {
            v.nameCard = m.nameCard;
            v.role = m.role;
            v.joinTime = m.joinTime;
            v.muteUntil = m.muteUntil;
        }
        return v;
    }

    private List<V2TIMGroupMemberInfo> infos(Group g, List<String> ids) {
        List<V2TIMGroupMemberInfo> l = new ArrayList<>();
        for (String id : ids) l.add(memberInfo(g, id));
        return l;
    }

    /**
     * Group events reach only the logged-in user, and only while that user is still a member. The
     * other members have no client here, so nothing is posted for them.
     */
    private void toMembers(Group g, Runnable r) {
        if (loginUser != null && g.members.containsKey(loginUser)) post(r);
    }

    private void entered(final Group g, List<String> ids) {
        final List<V2TIMGroupMemberInfo> l = infos(g, ids);
        toMembers(g, () -> {
            V2TIMGroupListener x = groupListener;
            if (x != null) x.onMemberEnter(g.id, l);
        });
    }

    private void kicked(final Group g, String op, List<String> ids) {
        final V2TIMGroupMemberInfo o = memberInfo(g, op);
        final List<V2TIMGroupMemberInfo> l = infos(g, ids);
        toMembers(g, () -> {
            V2TIMGroupListener x = groupListener;
            if (x != null) x.onMemberKicked(g.id, o, l);
        });
        for (String id : ids) g.members.remove(id);
    }

    private void dismiss(final Group g, String op) {
        final V2TIMGroupMemberInfo o = memberInfo(g, op);
        toMembers(g, () -> {
            V2TIMGroupListener x = groupListener;
            if (x != null) x.onGroupDismissed(g.id, o);
        });
        groups.remove(g.id);
    }

    private V2TIMGroupInfo groupInfo(Group g, String viewer) {
        V2TIMGroupInfo v = new V2TIMGroupInfo();
        v.groupID = g.id;
        v.groupType = g.type;
        v.groupName = g.name;
        v.notification = g.notification;
        v.introduction = g.introduction;
        v.faceUrl = g.face;
        v.owner = g.owner;
        v.createTime = g.created;
        v.setGroupAddOpt(g.addOpt);
        v.memberCount = g.members.size();
        v.customInfo = new HashMap<>(g.custom);
        Member m = g.members.get(viewer);
        if (m != null) {
            v.role = m.role;
            v.recvOpt = m.recvOpt;
            v.joinTime = m.joinTime;
        }
        return v;
    }

    List<V2TIMGroupInfo> joinedGroups() {
        User me = me();
        List<V2TIMGroupInfo> out = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.containsKey(me.id)) out.add(groupInfo(g, me.id));
        return out;
    }

    List<V2TIMGroupInfoResult> groupsInfo(List<String> ids) {
        User me = me();
        List<V2TIMGroupInfoResult> out = new ArrayList<>();
        for (String id : ids) {
            V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
            Group g = groups.get(id);
            if (g == null) {
                r.resultCode = 10010;
                r.resultMessage = "group not found or dismissed";
                r.groupInfo = new V2TIMGroupInfo();
                r.groupInfo.groupID = id;
            } else {
                r.groupInfo = groupInfo(g, me.id);
            }
            out.add(r);
        }
        return out;
    }

    Object modifyGroup(V2TIMGroupInfo info) {
        Group g = group(info.groupID);
        Member m = member(g, me().id);
        if (!work(g)) admin(m);
        if (info.groupName != null) g.name = info.groupName;
        if (info.notification != null) g.notification = info.notification;
        if (info.introduction != null) g.introduction = info.introduction;
        if (info.faceUrl != null) g.face = info.faceUrl;
        if (info.addOptSet) g.addOpt = info.groupAddOpt;
        if (info.customInfo != null) g.custom.putAll(info.customInfo);
        return null;
    }

    Object recvOpt(String groupId, int opt) {
        member(group(groupId), me().id).recvOpt = opt;
        return null;
    }

    Object c2cRecvOpt(List<String> userIds, int opt) {
        for (String id : userIds) me().c2cRecvOpt.put(id, opt);
        return null;
    }

    V2TIMGroupMemberInfoResult memberList(String groupId, int filter, long nextSeq) {
        User me = me();
        Group g = group(groupId);
        if (work(g)) member(g, me.id);
        List<String> ids = new ArrayList<>();
        for (Member m : g.members.values()) {
            int f = m.role == 400 ? 1 : m.role == 300 ? 2 : 4;
            if (filter == 0 || (filter & f) != 0) ids.add(m.id);
        }
        int from = (int) Math.min(nextSeq, ids.size()), to = Math.min(from + 100, ids.size());
        V2TIMGroupMemberInfoResult r = new V2TIMGroupMemberInfoResult();
        r.nextSeq = to < ids.size() ? to : 0;
        for (String id : ids.subList(from, to)) r.memberInfoList.add(memberInfo(g, id));
        return r;
    }

    List<V2TIMGroupMemberFullInfo> membersInfo(String groupId, List<String> ids) {
        me();
        Group g = group(groupId);
        List<V2TIMGroupMemberFullInfo> out = new ArrayList<>();
        for (String id : ids) if (g.members.containsKey(id)) out.add(memberInfo(g, id));
        return out;
    }

    Object setMemberInfo(String groupId, V2TIMGroupMemberFullInfo info) {
        User me = me();
        Group g = group(groupId);
        Member self = member(g, me.id), m = member(g, info.userID);
        if (m != self) admin(self);
        if (info.nameCard != null) m.nameCard = info.nameCard;
        return null;
    }

    Object mute(String groupId, String userId, int seconds) {
        Group g = group(groupId);
        admin(member(g, me().id));
        member(g, userId).muteUntil = seconds > 0 ? now() + seconds : 0;
        return null;
    }

    List<V2TIMGroupMemberOperationResult> invite(String groupId, List<String> ids) {
        Group g = group(groupId);
        Member self = member(g, me().id);
        if (!work(g)) admin(self);
        List<V2TIMGroupMemberOperationResult> out = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (String id : ids) {
            boolean ok = users.containsKey(id) && !g.members.containsKey(id);
            if (ok) {
                join(g, id, 200);
                added.add(id);
            }
            out.add(new V2TIMGroupMemberOperationResult(id, ok ? 1 : 2));
        }
        if (!added.isEmpty()) entered(g, added);
        return out;
    }

    List<V2TIMGroupMemberOperationResult> kick(String groupId, List<String> ids) {
        User me = me();
        Group g = group(groupId);
        admin(member(g, me.id));
        List<V2TIMGroupMemberOperationResult> out = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        for (String id : ids) {
            Member m = g.members.get(id);
            int r = m == null ? 2 : m.role == 400 || id.equals(me.id) ? 0 : 1;
            if (r == 1) gone.add(id);
            out.add(new V2TIMGroupMemberOperationResult(id, r));
        }
        if (!gone.isEmpty()) kicked(g, me.id, gone);
        return out;
    }

    Object transferOwner(String groupId, String userId) {
        Group g = group(groupId);
        Member self = member(g, me().id);
        if (self.role != 400) throw new Fail(10007, "only the owner can transfer the group");
        Member m = member(g, userId);
        self.role = 200;
        m.role = 400;
        g.owner = userId;
        return null;
    }

    Object joinGroup(String groupId, String msg) {
        final User me = me();
        final Group g = group(groupId);
        if (g.members.containsKey(me.id)) throw new Fail(10013, "already a group member");
        if (work(g) || g.addOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) throw new Fail(10007, "the group forbids joining");
        if (g.addOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY) {
            join(g, me.id, 200);
            entered(g, Collections.singletonList(me.id));
            return null;
        }
        V2TIMGroupApplication a = null;
        for (V2TIMGroupApplication x : groupApps) if (x.groupID.equals(groupId) && x.fromUser.equals(me.id) && x.handleStatus == 0) a = x;
        if (a == null) {
            a = new V2TIMGroupApplication();
            a.appId = ++counter;
            a.groupID = groupId;
            a.fromUser = me.id;
            groupApps.add(a);
        }
        a.requestMsg = msg;
        a.addTime = now();
        final V2TIMGroupMemberInfo who = memberInfo(g, me.id);
        final String reason = msg;
        for (Member m : g.members.values()) {
            if (m.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) postTo(m.id, () -> {
                V2TIMGroupListener x = groupListener;
                if (x != null) x.onReceiveJoinApplication(g.id, who, reason);
            });
        }
        return null;
    }

    Object quitGroup(String groupId) {
        User me = me();
        Group g = group(groupId);
        Member m = member(g, me.id);
        if (m.role == 400 && !work(g)) throw new Fail(10009, "the owner cannot quit the group");
        g.members.remove(me.id);
        if (m.role == 400) g.owner = "";
        return null;
    }

    Object dismissMine(String groupId) {
        Group g = group(groupId);
        if (member(g, me().id).role != 400) throw new Fail(10007, "only the owner can dismiss the group");
        dismiss(g, g.owner);
        return null;
    }

    private V2TIMGroupApplication groupAppView(V2TIMGroupApplication a, String viewer) {
        V2TIMGroupApplication v = a.copy();
        User u = users.get(a.fromUser);
        v.fromUserNickName = u == null ? "" : u.nick;
        v.fromUserFaceUrl = u == null ? "" : u.face;
        if (a.handleStatus != 0) v.handleStatus = viewer.equals(a.handler) ? 2 : 1;
        return v;
    }

    V2TIMGroupApplicationResult groupApplications() {
        User me = me();
        V2TIMGroupApplicationResult r = new V2TIMGroupApplicationResult();
        for (int i = groupApps.size() - 1; i >= 0; i--) {
            V2TIMGroupApplication a = groupApps.get(i);
            Group g = groups.get(a.groupID);
            Member m = g == null ? null : g.members.get(me.id);
            if (m == null || m.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) continue;
            r.list.add(groupAppView(a, me.id));
            if (a.handleStatus == 0) r.unreadCount++;
        }
        return r;
    }

    Object answerGroup(V2TIMGroupApplication app, String reason, boolean agree) {
        User me = me();
        V2TIMGroupApplication a = null;
        for (V2TIMGroupApplication x : groupApps) if (x.appId == app.appId) a = x;
        if (a == null) throw new Fail(10010, "group application not found");
        if (a.handleStatus != 0) throw new Fail(10024, "the application was already handled");
        final Group g = group(a.groupID);
        admin(member(g, me.id));
        a.handleStatus = 2;
        a.handleResult = agree ? 1 : 0;
        a.handler = me.id;
        a.handleMsg = reason;
        if (agree && !g.members.containsKey(a.fromUser)) {
            join(g, a.fromUser, 200);
            entered(g, Collections.singletonList(a.fromUser));
        }
        final V2TIMGroupMemberInfo op = memberInfo(g, me.id);
        postTo(a.fromUser, () -> {
            V2TIMGroupListener x = groupListener;
            if (x != null) x.onApplicationProcessed(g.id, op, agree, reason);
        });
        return null;
    }

    // ---- messages and conversations ----

    static V2TIMMessage text(String text, List<String> atUsers) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        m.textElem = new V2TIMTextElem(text);
        if (atUsers != null) m.atUsers = Collections.unmodifiableList(new ArrayList<>(atUsers));
        return m;
    }

    static V2TIMMessage custom(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        m.customElem = new V2TIMCustomElem(data, description, extension);
        return m;
    }

    V2TIMMessage send(V2TIMMessage m, String receiver, String groupId) {
        User me = me();
        m.msgID = me.id + "-" + (++counter);
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        if ((receiver == null || receiver.isEmpty()) == (groupId == null || groupId.isEmpty()))
            throw new Fail(6017, "give either a receiver or a groupID");
        if (groupId == null || groupId.isEmpty()) {
            if (!users.containsKey(receiver)) throw new Fail(20003, "invalid receiver userID");
            return deliver(me.id, receiver, null, m);
        }
        Member self = member(group(groupId), me.id);
        if (self.muteUntil > now()) throw new Fail(10017, "muted in this group");
        return deliver(me.id, null, groupId, m);
    }

    private V2TIMMessage deliver(String from, String to, String groupId, V2TIMMessage m) {
        if (m.msgID == null) m.msgID = from + "-" + (++counter);
        m.sender = from;
        m.to = to;
        m.groupID = groupId;
        m.timestamp = now();
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        V2TIMMessage rec = m.copy();
        if (groupId == null) {
            rec.seq = ++counter;
            store(users.get(from), 1, to, rec);
            if (!to.equals(from)) store(users.get(to), 1, from, rec);
        } else {
            Group g = groups.get(groupId);
            rec.seq = ++g.seq;
            for (Member x : new ArrayList<>(g.members.values()))
                if (x.id.equals(from) || x.recvOpt != V2TIMGroupInfo.V2TIM_GROUP_NOT_RECEIVE_MESSAGE) store(users.get(x.id), 2, groupId, rec);
        }
        m.set(view(from, rec, true));
        return m;
    }

    private void store(User u, int type, String peer, V2TIMMessage rec) {
        final boolean self = u.id.equals(rec.sender);
        String cid = (type == 1 ? "c2c_" : "group_") + peer;
        Conv c = u.convs.get(cid);
        final boolean fresh = c == null;
        if (fresh) {
            c = blank(cid);
            u.convs.put(cid, c);
        }
        c.msgs.add(rec);
        c.order = ++counter;
        if (self) {
            c.read = c.msgs.size();
        } else if (rec.atUsers != null) {
            int t = (rec.atUsers.contains(u.id) ? 1 : 0) | (rec.atUsers.contains(V2TIMGroupAtInfo.AT_ALL_TAG) ? 2 : 0);
            if (t > 0) c.at.add(new V2TIMGroupAtInfo(rec.seq, t));
        }
        // Every other user's conversation still stores the message and updates its order, but no
        // listener is told about it. Only the logged-in user gets change and new-message
        // callbacks.
        if (!u.id.equals(loginUser)) return;
        changed(u, c, fresh);
        if (!self) {
            final V2TIMMessage v = view(u.id, rec, false);
            post(() -> {
                for (V2TIMAdvancedMsgListener x : msgListeners()) x.onRecvNewMessage(v);
            });
        }
    }

    private void changed(User u, Conv c, final boolean fresh) {
        final List<V2TIMConversation> l = Collections.singletonList(conv(u, c));
        post(() -> {
            V2TIMConversationListener x = convListener;
            if (x != null) {
                if (fresh) x.onNewConversation(l);
                else x.onConversationChanged(l);
            }
        });
    }

    private V2TIMMessage view(String viewer, V2TIMMessage rec, boolean read) {
        V2TIMMessage v = rec.copy();
        v.self = viewer.equals(rec.sender);
        v.read = read || v.self;
        v.userID = rec.groupID != null ? null : v.self ? rec.to : rec.sender;
        User s = users.get(rec.sender);
        v.nickName = s == null ? "" : s.nick;
        v.faceUrl = s == null ? "" : s.face;
        Group g = rec.groupID == null ? null : groups.get(rec.groupID);
        Member m = g == null ? null : g.members.get(rec.sender);
        v.nameCard = m == null ? "" : m.nameCard;
        return v;
    }

    private static Conv blank(String cid) {
        Conv c = new Conv();
        c.id = cid;
        if (cid != null && cid.startsWith("c2c_")) {
            c.type = V2TIMConversation.V2TIM_C2C;
            c.peer = cid.substring(4);
        } else if (cid != null && cid.startsWith("group_")) {
            c.type = V2TIMConversation.V2TIM_GROUP;
            c.peer = cid.substring(6);
        } else {
            throw new Fail(6017, "invalid conversationID: " + cid);
        }
        return c;
    }

    private V2TIMConversation conv(User u, Conv c) {
        V2TIMConversation v = new V2TIMConversation();
        v.conversationID = c.id;
        v.type = c.type;
        v.pinned = c.pinned;
        v.groupAtInfoList = new ArrayList<>(c.at);
        for (int i = c.read; i < c.msgs.size(); i++) if (!u.id.equals(c.msgs.get(i).sender)) v.unreadCount++;
        int n = c.msgs.size();
        if (n > 0) v.lastMessage = view(u.id, c.msgs.get(n - 1), c.read >= n);
        if (c.type == V2TIMConversation.V2TIM_C2C) {
            User p = users.get(c.peer);
            v.userID = c.peer;
            v.recvOpt = u.c2cRecvOpt.getOrDefault(c.peer, V2TIMMessage.V2TIM_RECEIVE_MESSAGE);
            v.showName = p == null || p.nick.isEmpty() ? c.peer : p.nick;
            v.faceUrl = p == null ? "" : p.face;
        } else {
            Group g = groups.get(c.peer);
            v.groupID = c.peer;
            v.showName = g == null ? c.peer : g.name;
            v.faceUrl = g == null ? "" : g.face;
            v.groupType = g == null ? "" : g.type;
        }
        return v;
    }

    V2TIMConversationResult conversationPage(long nextSeq, int count) {
        List<V2TIMConversation> all = conversations(me().id);
        int from = (int) Math.min(nextSeq, all.size()), to = (int) Math.min((long) from + count, all.size());
        V2TIMConversationResult r = new V2TIMConversationResult();
        r.list = new ArrayList<>(all.subList(from, to));
        r.nextSeq = to;
        r.finished = to >= all.size();
        return r;
    }

    V2TIMConversation conversation(String cid) {
        User me = me();
        Conv c = me.convs.get(cid);
        return conv(me, c != null ? c : blank(cid));
    }

    Object deleteConversation(String cid) {
        User me = me();
        blank(cid);
        me.convs.remove(cid);
        return null;
    }

    Object pin(String cid, boolean pinned) {
        User me = me();
        Conv c = me.convs.get(cid);
        if (c == null) {
            c = blank(cid);
            c.order = ++counter;
            me.convs.put(cid, c);
        }
        c.pinned = pinned;
        changed(me, c, false);
        return null;
    }

    Object markRead(String cid) {
        User me = me();
        Conv c = me.convs.get(cid);
        if (c != null && (c.read < c.msgs.size() || !c.at.isEmpty())) {
            c.read = c.msgs.size();
            c.at.clear();
            changed(me, c, false);
        }
        return null;
    }

    List<V2TIMMessage> history(String cid, int count, V2TIMMessage last) {
        User me = me();
        Conv c = me.convs.get(cid);
        List<V2TIMMessage> out = new ArrayList<>();
        if (c == null) return out;
        int end = c.msgs.size();
        if (last != null) {
            end = 0;
            for (int i = 0; i < c.msgs.size(); i++) if (c.msgs.get(i).msgID.equals(last.msgID)) end = i;
        }
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(view(me.id, c.msgs.get(i), i < c.read));
        return out;
    }
}
