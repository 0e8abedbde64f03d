/*
 * Runs end-to-end group scenarios through the app's screens and the IM world, switching between
 * three logged-in phones. Each test logs users in with enter, builds groups through the repository
 * with newGroup, and then drives screens through tap, next and launch. It checks outcomes in three
 * places: on screen, in IMWorld's member lists, and through server calls via server and found.
 * Screen helpers locate views by their visible text and wait until that text is shown, so a
 * screen's content only has to appear eventually. The field main is set by enter and read by
 * myGroups and joined, so each test must call enter before using them.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.my.group.ChatLayoutList;
import com.allaria.yysh.main.my.group.My_Group_Activity;
import com.allaria.yysh.main.my.group.creatGroup.FriendAddMeage_Group;
import com.allaria.yysh.main.my.group.creatGroup.GroupAddListActivity;
import com.allaria.yysh.main.my.group.creatGroup.GroupInfoData;
import com.allaria.yysh.main.my.group.creatGroup.GroupInfoData2;
import com.allaria.yysh.main.my.group.creatGroup.GroupMemberListActivity;
import com.allaria.yysh.main.my.group.creatGroup.GroupNotifActivity;
import com.allaria.yysh.main.my.group.creatGroup.GroupXiugaiNameActivity;
import com.allaria.yysh.main.my.group.creatGroup.GroupXiugaiTagActivity;
import com.allaria.yysh.main.my.group.creatGroup.StartGroupChatActivity;
import com.allaria.yysh.main.my.group.findGroup.FindGroupActivity;
import com.allaria.yysh.main.my.group.findGroup.FindGroup_Type_Activity;
import com.allaria.yysh.main.my.group.findGroup.GroupInfo_Activity;
import com.allaria.yysh.main.my.group.groupInformation.GroupInforMationActivity;
import com.allaria.yysh.main.my.group.groupInformation.GroupSqInfoActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/** Group chats created, found, joined on approval, managed and dissolved, with owner and members. */
public class GroupsTest extends AppTest {
    /**
     * Three fixed phones. The tests expect to find these users on screen as 用户0001, 用户0002 and
     * 用户0003.
     */
    private static final String OWNER = "13811110001", MEMBER = "13811110002", OTHER = "13811110003";
    /**
     * The main screen launched by the latest enter. myGroups and joined read it, so they act as
     * whichever user logged in last.
     */
    private MainActivity main;

    /** Group avatars are joined on threads of their own: they post here, not into the next test's setup. */
    @After
    public void avatarsJoined() throws InterruptedException {
        // Each thread named CombineBitmap is joined for up to ten seconds, one thread after
        // another.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("CombineBitmap")) t.join(10000);
    }

    @Test
    public void pickedFriendsMakeAGroupWhoseChatOpensAndWhichMyGroupsList() {
        // Both users log in first so that both ids exist. Owner logs in last, so the friend
        // request below comes from the owner.
        String member = enter(MEMBER), owner = enter(OWNER);
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(member), null);
        // The friend request is accepted as the member.
        enter(MEMBER);
        boolean[] done = {false};
        // The member fetches its friend applications and accepts the first one with agree-and-add.
        // Success sets done[0]; any error throws through Value.
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new Value<V2TIMFriendApplicationResult>(r ->
                V2TIMManager.getFriendshipManager().acceptFriendApplication(r.getFriendApplicationList().get(0),
                        V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new Value<V2TIMFriendOperationResult>(x -> done[0] = true))));
        await(() -> done[0]);

        enter(OWNER);
        My_Group_Activity groups = myGroups();
        // Creating a group opens the friend picker.
        tap(groups, "创建圈子");
        StartGroupChatActivity pick = launch(StartGroupChatActivity.class, next(groups));
        tap(pick, "用户0002");
        tap(pick, "确认");
        // Confirming the pick starts a chat whose userid extra carries the new group's id.
        Intent chat = next(pick);
        assertEquals(CathActivity.class.getName(), chat.getComponent().getClassName());
        String gid = chat.getStringExtra("userid");
        // The IM member list puts the creator first and the picked friend second.
        assertEquals(Arrays.asList(owner, member), IMWorld.get().groupMembers(gid));
        CathActivity groupChat = launch(CathActivity.class, chat);
        // The new group's chat must show the creation tip naming the owner.
        await(() -> shown(groupChat.getWindow().getDecorView(), "用户0001创建群组") != null);

        // Relaunching with no intent loads the list again, so it now includes the new group.
        groups = launch(My_Group_Activity.class, null);
        // The unnamed group is listed under its members' names joined by 、, and the tap targets
        // the row's view_item rather than the text itself.
        tap(groups, "用户0001、用户0002", R.id.view_item);
        assertEquals(gid, next(groups).getStringExtra("userid"));
    }

    @Test
    public void tappingTheMentionNoticeScrollsTheGroupChatToTheMentioningMessage() {
        // The owner logs in last, so newGroup creates a group holding the owner and the other
        // user.
        String other = enter(OTHER), owner = enter(OWNER);
        String gid = newGroup(other);
        enter(OTHER);
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        // The other user sends 30 messages to the group; only the 5th @-mentions the owner, so 25
        // newer messages sit below the mention.
        for (int i = 1; i <= 30; i++) {
            messages.sendMessage(i == 5 ? messages.createTextAtMessage("@用户0001 看这里", Arrays.asList(owner)) : messages.createTextMessage("消息" + i),
                    null, gid, 0, false, null, null);
        }
        enter(OWNER);
        My_Group_Activity groups = myGroups();
        tap(groups, "查看");
        CathActivity chat = launch(CathActivity.class, next(groups));
        ChatLayoutList layout = chat.findViewById(R.id.chat_layout);
        // The @ notice appears only once the chat has loaded the mention.
        await(() -> layout.getAtInfoLayout().isShown());
        layout.getAtInfoLayout().performClick();
        RecyclerView list = layout.getMessageLayout();
        // The condition is polled until the top visible row is the mentioning message. A first
        // position below 1, including -1 when nothing is laid out, counts as not scrolled yet.
        await(() -> {
            int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
            MessageInfo top = first < 1 ? null : ((MessageListAdapter) list.getAdapter()).getItem(first);
            return top != null && "@用户0001 看这里".equals(top.getExtra());
        });
    }

    @Test
    public void aPublicGroupFoundByItsTagIsAppliedToWithAMessage() {
        // These logins only collect ids. Owner then makes two groups with the other user and tags
        // only the first one "投资,同城".
        String member = enter(MEMBER), other = enter(OTHER);
        enter(OWNER);
        String gid = newGroup(other);
        server((p, r) -> repo().groupModify(FOREVER, p, r), "groupId", gid, "tags", "投资,同城");
        // The second group has no tags, so the tag screen must list exactly 1 group.
        newGroup(other);

        enter(MEMBER);
        My_Group_Activity groups = myGroups();
        tap(groups, "查找圈子");
        FindGroupActivity find = launch(FindGroupActivity.class, next(groups));
        RecyclerView hot = find.findViewById(R.id.recyclerView_horizontal); // not the row's tag chip of that name
        await(() -> shown(hot, "同城") != null);
        shown(hot, "同城").performClick();
        FindGroup_Type_Activity tagged = launch(FindGroup_Type_Activity.class, next(find));
        RecyclerView rows = tagged.findViewById(R.id.recyclerView);
        // Exactly one row means the untagged group was filtered out.
        await(() -> rows.getAdapter().getItemCount() == 1);
        tap(tagged, "查看");
        GroupInfo_Activity info = launch(GroupInfo_Activity.class, next(tagged));
        // 2人 counts the owner and the other user, the group's two members.
        await(() -> text(info, R.id.text_name).equals("用户0001、用户0003") && text(info, R.id.text_size).equals("2人"));
        tap(info, "申请加入");
        // The apply popup holds the message that is sent with the application.
        View pop = popup();
        ((EditText) pop.findViewById(R.id.editText_miaoshu)).setText("我是经纪人");
        pop.findViewById(R.id.button_queren).performClick();
        // After sending, the info screen finishes and toasts success. The member is still not in
        // the group, because joining needs approval.
        await(info::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(IMWorld.get().groupMembers(gid).contains(member));
    }

    @Test
    public void theOwnerApprovesAnApplicationFromTheChatsNoticeAndHandsTheGroupToTheNewMember() {
        String member = enter(MEMBER), other = enter(OTHER);
        enter(OWNER);
        String gid = newGroup(other);
        enter(MEMBER);
        // The member applies directly through IM with a message and no callback.
        V2TIMManager.getInstance().joinGroup(gid, "我是经纪人", null);

        enter(OWNER);
        My_Group_Activity groups = myGroups();
        // The owner's group list shows 1 in text_size_group once the application has arrived.
        await(() -> groups.findViewById(R.id.text_size_group).isShown());
        assertEquals("1", text(groups, R.id.text_size_group));
        tap(groups, "查看");
        CathActivity chat = launch(CathActivity.class, next(groups));
        // The chat's notice for one application opens the notices screen.
        tap(chat, "有1条入群申请");
        GroupInforMationActivity notices = launch(GroupInforMationActivity.class, next(chat));
        tap(notices, "查看");
        GroupSqInfoActivity application = launch(GroupSqInfoActivity.class, next(notices));
        assertEquals("我是经纪人", text(application, R.id.text_notifi));
        tap(application, "确认");
        // Confirming marks the application 已处理 and adds the member to the IM group.
        await(() -> text(application, R.id.text_tongyi).equals("已处理"));
        assertTrue(IMWorld.get().groupMembers(gid).contains(member));

        // Settings are opened directly with the group_id extra instead of through the chat menu.
        GroupInfoData settings = launch(GroupInfoData.class, new Intent().putExtra("group_id", gid));
        tap(settings, "转让圈主");
        GroupAddListActivity transfer = launch(GroupAddListActivity.class, next(settings));
        assertEquals("群主转让", text(transfer, R.id.text_title));
        tap(transfer, "用户0002");
        tap(transfer, "确认");
        await(transfer::isFinishing);
        // After the handover the former owner's rename is refused, which shows that ownership
        // moved.
        assertEquals("只有圈主可以操作", server((p, r) -> repo().groupModify(FOREVER, p, r), "groupId", gid, "name", "我的群"));
    }

    @Test
    public void theOwnerRenamesWritesTheNoticeSetsTagsRemovesAMemberAndDissolves() {
        String member = enter(MEMBER);
        enter(OWNER);
        String gid = newGroup(member);
        // As owner, the chat menu must open GroupInfoData.
        GroupInfoData settings = launch(GroupInfoData.class, chatMenu(GroupInfoData.class));

        tap(settings, "圈子名称");
        GroupXiugaiNameActivity name = launch(GroupXiugaiNameActivity.class, next(settings));
        ((EditText) name.findViewById(R.id.editText_name)).setText("看房团");
        tap(name, "保存");
        await(name::isFinishing);
        tap(settings, "圈子公告");
        GroupNotifActivity notice = launch(GroupNotifActivity.class, next(settings));
        ((EditText) notice.findViewById(R.id.edittext_notifi)).setText("周六看房");
        tap(notice, "保存");
        // Saving the notice asks for confirmation in a popup before it is sent.
        popup().findViewById(R.id.button_queren).performClick();
        await(notice::isFinishing);
        // While no tags are set, the tags row reads 未设置.
        tap(settings, "未设置");
        GroupXiugaiTagActivity tags = launch(GroupXiugaiTagActivity.class, next(settings));
        tap(tags, "同城");
        tap(tags, "完成");
        await(tags::isFinishing);
        // The server search finds the renamed group both by the new tag and by part of its new
        // name.
        assertEquals(Arrays.asList("看房团"), found("tag", "同城"));
        assertEquals(Arrays.asList("看房团"), found("keyword", "看房"));
        // Settings are reopened to read fresh values. Because settings is reassigned here, the
        // lambdas use the effectively final copy shown.
        settings = launch(GroupInfoData.class, new Intent().putExtra("group_id", gid));
        GroupInfoData shown = settings;
        await(() -> text(shown, R.id.text_groupName).equals("看房团") && text(shown, R.id.text_groupNotifiInfo).equals("周六看房"));

        GridView grid = settings.findViewById(R.id.gridView);
        await(() -> grid.getAdapter() != null);
        // The removal list opens from the head image in the grid adapter's last cell, built by
        // calling getView directly.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image_head).performClick();
        GroupAddListActivity remove = launch(GroupAddListActivity.class, next(settings));
        tap(remove, "用户0002");
        tap(remove, "确认");
        await(remove::isFinishing);
        assertFalse(IMWorld.get().groupMembers(gid).contains(member));

        tap(settings, "解散圈子");
        popup().findViewById(R.id.button_queren).performClick();
        // Dissolving finishes the settings screen opened at 329.
        await(shown::isFinishing);
        assertFalse(IMWorld.get().groupExists(gid));
        // An empty keyword finds no public group, so the dissolved group has left the search.
        assertTrue(found("keyword", "").isEmpty());
    }

    @Test
    public void aMemberGetsTheMembersScreenAndCanLeaveButNotManageTheGroup() {
        String member = enter(MEMBER), owner = enter(OWNER);
        String gid = newGroup(member);
        enter(MEMBER);
        // As a member, the chat menu must open GroupInfoData2 instead.
        GroupInfoData2 settings = launch(GroupInfoData2.class, chatMenu(GroupInfoData2.class));
        // Each owner-only endpoint refuses the member with its own message. Invitation fails
        // because the owner has not allowed members to invite.
        assertEquals("只有圈主可以操作", server((p, r) -> repo().groupModify(FOREVER, p, r), "groupId", gid, "name", "我的群"));
        assertEquals("只有圈主可以操作", server((p, r) -> repo().transferOwner(FOREVER, p, r), "groupId", gid, "newOwnerAccount", member));
        assertEquals("只有群主可以解散群", server((p, r) -> repo().groupDestory(FOREVER, p, r), "id", gid));
        assertEquals("圈主未允许成员邀请", server((p, r) -> repo().groupDoInvite(FOREVER, p, r), "groupId", gid, "friendIds", Arrays.asList(owner)));

        settings.findViewById(R.id.text_mem_size).performClick();
        GroupMemberListActivity members = launch(GroupMemberListActivity.class, next(settings));
        // Tapping the owner in the member list opens FriendAddMeage_Group for the owner's id.
        tap(members, "用户0001");
        Intent profile = next(members);
        assertEquals(FriendAddMeage_Group.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getStringExtra("userid"));

        tap(settings, "退出圈子");
        popup().findViewById(R.id.button_queren).performClick();
        await(settings::isFinishing);
        // After the member leaves only the owner remains, and the search still lists the group
        // under its original member-name title.
        assertEquals(Arrays.asList(owner), IMWorld.get().groupMembers(gid));
        assertEquals(Arrays.asList("用户0001、用户0002"), found("keyword", ""));
    }

    @Test
    public void theOwnerWhoLeavesHandsTheGroupToTheOtherMember() {
        String member = enter(MEMBER);
        enter(OWNER);
        String gid = newGroup(member);
        GroupInfoData settings = launch(GroupInfoData.class, chatMenu(GroupInfoData.class));
        tap(settings, "退出圈子");
        popup().findViewById(R.id.button_queren).performClick();
        await(settings::isFinishing);
        // The owner leaves and the member becomes the only one left.
        assertEquals(Arrays.asList(member), IMWorld.get().groupMembers(gid));
    }

    @Test
    public void joiningWaitsForTheOwnerWhoAloneSeesAndAcceptsTheApplication() {
        String member = enter(MEMBER), other = enter(OTHER);
        enter(OWNER);
        String gid = newGroup(other);
        enter(MEMBER);
        // Applying from the find screen goes through a confirm popup; the member is not added
        // until the owner accepts.
        tap(findGroups(), "加入");
        popup().findViewById(R.id.button_queren).performClick();
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(IMWorld.get().groupMembers(gid).contains(member));

        enter(OTHER);
        GroupInforMationActivity notices = launch(GroupInforMationActivity.class, null);
        // Another member sees no notice, only the empty placeholder.
        await(() -> notices.findViewById(R.id.textViewNull).isShown());

        enter(OWNER);
        GroupInforMationActivity ownerNotices = launch(GroupInforMationActivity.class, null);
        tap(ownerNotices, "确认");
        await(() -> IMWorld.get().groupMembers(gid).contains(member));
        // tap waits until 已添加 is shown, so this checks that the accepted row changed its label.
        tap(ownerNotices, "已添加");

        enter(MEMBER);
        FindGroupActivity find = findGroups();
        // The member's search now marks the group 已加入.
        await(() -> shown(find.getWindow().getDecorView(), "已加入") != null);
    }

    @Test
    public void aDissolvedGroupIsGoneForItsMembersAndTheSearch() {
        String member = enter(MEMBER);
        enter(OWNER);
        String gid = newGroup(member);
        enter(MEMBER);
        // Opening My groups saves the joined groups to preferences, which joined() reads.
        myGroups();
        await(() -> joined() != null && joined().containsKey(gid));
        enter(OWNER);
        // The first dissolve returns null, meaning success. A second dissolve of the same id gets
        // 群不存在.
        assertEquals(null, server((p, r) -> repo().groupDestory(FOREVER, p, r), "id", gid));
        assertEquals("群不存在", server((p, r) -> repo().groupDestory(FOREVER, p, r), "id", gid));

        enter(MEMBER);
        FindGroupActivity find = findGroups();
        // findGroups passes through My groups again, which saves the now-empty joined list, and
        // the find screen shows its empty view.
        await(() -> joined().isEmpty() && find.findViewById(R.id.listNull).isShown());
    }

    @Test
    public void theSearchFiltersByKeywordAndPagesByTwenty() {
        String member = enter(MEMBER);
        enter(OWNER);
        // This makes 22 groups in all. Twenty-one keep the default name 用户0001、用户0002 and the last
        // is renamed 投资群.
        for (int i = 0; i < 21; i++) newGroup(member);
        server((p, r) -> repo().groupModify(FOREVER, p, r), "groupId", newGroup(member), "name", "投资群");
        FindGroupActivity find = findGroups();
        RecyclerView rows = find.findViewById(R.id.recyclerView_vertical);
        // The first page holds 20 of the 22.
        await(() -> rows.getAdapter().getItemCount() == 20);

        ((EditText) find.findViewById(R.id.editText3)).setText("投资");
        tap(find, "搜索");
        // The keyword 投资 matches only the renamed group.
        await(() -> rows.getAdapter().getItemCount() == 1);
        tap(find, "取消");
        // Cancelling the search restores the unfiltered first page of 20.
        await(() -> rows.getAdapter().getItemCount() == 20);
        ((EditText) find.findViewById(R.id.editText3)).setText("用户");
        tap(find, "搜索");
        // The keyword 用户 matches the 21 default names: 20 on the first page and 1 more on the
        // next.
        await(() -> rows.getAdapter().getItemCount() == 20);
        // Each poll swipes again until the second page brings the count to 21.
        await(() -> {
            swipeUp(rows);
            return rows.getAdapter().getItemCount() == 21;
        });
    }

    // ---- helpers ----

    /** Logs the phone in and starts the main screen, which logs the IM in and keeps the profile. */
    private String enter(String phone) {
        // The profile check waits until the saved userData belongs to this id, so the previous
        // user's profile cannot pass it.
        String id = login(phone).getUserId();
        main = launch(MainActivity.class, null);
        await(() -> id.equals(V2TIMManager.getInstance().getLoginUser()) && SharedPrefrenceUtils.getObject(main, "userData") != null
                && id.equals(((My_contentInfo) SharedPrefrenceUtils.getObject(main, "userData")).getId()));
        return id;
    }

    /** Me tab, then "我的圈子". */
    private My_Group_Activity myGroups() {
        // Opens the Me tab, then taps the row's view_click_item rather than the label.
        tap(main, "我的");
        tap(main, "我的圈子", R.id.view_click_item);
        return launch(My_Group_Activity.class, next(main));
    }

    private FindGroupActivity findGroups() {
        My_Group_Activity groups = myGroups();
        tap(groups, "查找圈子");
        return launch(FindGroupActivity.class, next(groups));
    }

    /** The joined groups My_Group_Activity saved. */
    private Map<String, String> joined() {
        // The map is whatever My_Group_Activity last saved under myGroupList.
        return SharedPrefrenceUtils.getMap(main, "myGroupList");
    }

    /** My groups, the only group's chat, its menu: the settings screen the chat chose. */
    private Intent chatMenu(Class<?> expected) {
        My_Group_Activity groups = myGroups();
        // 查看 taps the first shown row, so the user should be in exactly one group.
        tap(groups, "查看");
        CathActivity chat = launch(CathActivity.class, next(groups));
        ((ChatLayoutList) chat.findViewById(R.id.chat_layout)).getTitleBar().getRightIcon().performClick();
        Intent settings = next(chat);
        assertEquals(expected.getName(), settings.getComponent().getClassName());
        return settings;
    }

    private static UserDataRepository repo() {
        return UserDataRepository.getInstance();
    }

    /** The logged-in user makes a group with these users, as StartGroupChatPresenter does. */
    private static String newGroup(String... members) {
        // The creator is the logged-in user and is added alongside the given ids. The repository's
        // data is the new group id, returned as a string.
        Result<HttpResult> r = new Result<>();
        Map<String, Object> params = new HashMap<>();
        params.put("friendIds", Arrays.asList(members));
        // The raw Map cast lets the list value pass.
        repo().groupCreate(FOREVER, (Map) params, r);
        await(r::done);
        return String.valueOf(r.value.get().getData());
    }

    /** Calls a group endpoint as the logged-in user: null on success, else the server's message. */
    private static String server(BiConsumer<Map<String, String>, Result<HttpResult>> call, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Arguments are read as key, value pairs: "groupId", gid, "name", "我的群" builds
        // {groupId=gid, name=我的群}. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        Result<HttpResult> r = new Result<>();
        // The raw cast lets non-string values such as the friendIds list through the Map<String,
        // String> parameter.
        call.accept((Map) params, r);
        await(r::done);
        return r.error.get() == null ? null : r.error.get().getMessage();
    }

    /** Names of the public groups the server finds by one condition. */
    private static List<String> found(String key, String value) {
        // The request has the shape {cond: {key: value}}, and only the returned records' names are
        // kept.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> cond = new HashMap<>();
        cond.put(key, value);
        params.put("cond", cond);
        Result<HttpResult<GroupList>> r = new Result<>();
        repo().findGroupList(FOREVER, (Map) params, r);
        await(r::done);
        List<String> names = new ArrayList<>();
        for (GroupList.FindGroup g : r.value.get().getData().getRecords()) names.add(g.getName());
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, String text) {
        // Id 0 means the text's own nearest clickable ancestor is clicked.
        tap(a, text, 0);
    }

    /** Clicks the shown text's nearest clickable ancestor, or with an id the row's view of that id. */
    private static void tap(Activity a, String text, int id) {
        // An array holds the found view so that the lambda can store into it.
        View[] v = new View[1];
        await(() -> (v[0] = shown(a.getWindow().getDecorView(), text)) != null);
        // The walk goes up from the text through its parents. With an id, each ancestor is
        // searched for that id, so the first enclosing row that has a clickable view of that id
        // wins.
        for (View p = v[0]; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View target = id == 0 ? p : p.findViewById(id);
            if (target != null && target.isClickable()) {
                target.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click at " + text);
    }

    /**
     * The search is depth-first in child order and returns the first shown TextView whose text
     * matches exactly; Buttons also match, since they are TextViews.
     */
    private static View shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View popup() {
        PopupWindow[] p = new PopupWindow[1];
        // The latest popup counts only once it is showing.
        await(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && p[0].isShowing());
        return p[0].getContentView();
    }

    /**
     * Adapts a Consumer to the IM callback. Any error fails the test by throwing AssertionError
     * with the IM description.
     */
    private static class Value<T> implements V2TIMValueCallback<T> {
        private final java.util.function.Consumer<T> then;

        Value(java.util.function.Consumer<T> then) {
            this.then = then;
        }

        public void onSuccess(T t) {
            then.accept(t);
        }

        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    }
}
