/*
 * Drives the key-management screens under Robolectric against the test backend, acting as
 * different users by logging in with their phone numbers. Helpers read the screens the way their
 * adapters draw them: rows are rendered through getView and filtered by a row id, fragments are
 * found in the fragment manager, and the badge is found by walking the view tree. Dialogs are
 * detected by comparison with ShadowDialog's latest dialog, so each test records that dialog
 * before the click that opens a new one. openNext asserts which screen was launched before opening
 * it. myKeysOf logs in as another user, so the tests call it only after their own steps are done.
 */
package com.seldator.station.keys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jauker.widget.BadgeView;
import com.seldator.station.R;
import com.seldator.station.activity.ApplyKeyActivity;
import com.seldator.station.activity.ApplyKeyRecord;
import com.seldator.station.activity.ApplyKeyScuessActivity;
import com.seldator.station.activity.ApplySelectRoomActivity;
import com.seldator.station.activity.CardDuBoVisitorKeys;
import com.seldator.station.activity.KeysManageActivity;
import com.seldator.station.activity.MyKeyActivity;
import com.seldator.station.activity.SendKeyActivity;
import com.seldator.station.activity.SendKeyRecordActivity;
import com.seldator.station.activity.TempKeyActivity;
import com.seldator.station.fragment.ReceiveKeyFragment;
import com.seldator.station.fragment.ReceiveKeyRecordFragment;
import com.seldator.station.fragment.SendKeyRecordFragment;
import com.seldator.station.network.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Key management: my keys, applying for a key, granting one, approving or refusing
 * requests, revoking a grant, visitor keys by SMS or WeChat and their history.
 */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    // --- helpers ---------------------------------------------------------------------------

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the activity's whole window tree.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T openNext(Activity from, Class<T> expected) throws Exception {
        // next returns the intent the screen launched; checking its target class first makes a
        // wrong target fail here rather than later.
        Intent intent = next(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** A dialog shown after the given one (null: any). */
    private static AlertDialog dialogAfter(final Dialog before) throws Exception {
        // Requires a showing AlertDialog that is not the one passed in; when before is null, any
        // showing AlertDialog qualifies.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row of a choice dialog whose title (tvTile) reads the text. */
    private static void choose(AlertDialog dialog, String title) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered fresh to read its tvTile text; the first row whose text matches
            // is clicked by position through the shadow.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(text(row, R.id.tvTile))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no choice " + title);
    }

    /** The rows of a list as the adapter draws them (the pull-to-refresh header has no row ids). */
    private static List<View> rows(ListView list, int rowId) {
        List<View> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list, so waitUntil can poll before the list has loaded.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            // Only views containing rowId are kept, which drops the pull-to-refresh header and any
            // other row without that id.
            if (v.findViewById(rowId) != null) {
                out.add(v);
            }
        }
        return out;
    }

    /** The view of the screen's fragment of that class (the tabs keep their hidden fragments). */
    private static View fragment(FragmentActivity screen, Class<? extends Fragment> cls) {
        // The tabs keep hidden fragments in the manager, so the first fragment of the class is
        // taken regardless of which tab is visible.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static ListView list(View root) {
        // The inner ListView that carries the adapter.
        return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
    }

    private static View rowWithPhone(ListView list, String phone) {
        // Returns the first matching row and throws if none matches.
        for (View row : rows(list, R.id.tvPhone)) {
            if (phone.equals(text(row, R.id.tvPhone))) {
                return row;
            }
        }
        throw new AssertionError("no row for " + phone);
    }

    /** What My keys shows: "community: room, room" per group. */
    private static List<String> myKeys(final MyKeyActivity screen) throws Exception {
        // Groups render their tvName and children their tvRoomName; for example, one group with
        // two rooms reads "漕河泾科创中心: A座501 A座502". The last child is rendered with isLastChild
        // true.
        waitUntil("my keys", () -> screen.getExpandableListAdapter() != null);
        ExpandableListAdapter keys = screen.getExpandableListAdapter();
        ViewGroup parent = screen.getExpandableListView();
        List<String> shown = new ArrayList<>();
        for (int g = 0; g < keys.getGroupCount(); g++) {
            StringBuilder line = new StringBuilder(text(keys.getGroupView(g, true, null, parent), R.id.tvName)).append(":");
            for (int c = 0; c < keys.getChildrenCount(g); c++) {
                line.append(" ").append(text(keys.getChildView(g, c, c == keys.getChildrenCount(g) - 1, null, parent), R.id.tvRoomName));
            }
            shown.add(line.toString());
        }
        return shown;
    }

    private static List<String> myKeysOf(String phone) throws Exception {
        // Replaces the current session with this user's.
        login(phone, "abc123");
        return myKeys(open(MyKeyActivity.class));
    }

    /**
     * A depth-first search that returns the first BadgeView found, or null.
     */
    private static BadgeView badge(View root) {
        if (root instanceof BadgeView) {
            return (BadgeView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BadgeView b = badge(((ViewGroup) root).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    // --- jobs ------------------------------------------------------------------------------

    @Test
    public void myKeysAreGroupedByCommunity() throws Exception {
        login("13800000001", "abc123");
        KeysManageActivity manage = open(KeysManageActivity.class);
        click(manage, R.id.llMyKeys);
        MyKeyActivity mine = openNext(manage, MyKeyActivity.class);
        // One community holding two rooms; the empty view stays hidden.
        assertEquals("[漕河泾科创中心: A座501 A座502]", myKeys(mine).toString());
        assertEquals(View.GONE, mine.findViewById(R.id.nvEmpty).getVisibility());
    }

    @Test
    public void applyForAKeyByProjectAndRoomThenSeeTheRecord() throws Exception {
        // 赵磊 holds no key; My keys offers to apply
        login("13800000004", "abc123");
        MyKeyActivity mine = open(MyKeyActivity.class);
        assertEquals("[]", myKeys(mine).toString());
        // With no keys the list is "[]" and the empty view offers to apply.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.nvEmpty).getVisibility());
        click(mine, R.id.btnAction);
        ApplyKeyActivity apply = openNext(mine, ApplyKeyActivity.class);

        // The apply button stays disabled until a project is chosen from the search dialog.
        assertFalse(apply.findViewById(R.id.btnAction).isEnabled());
        type(apply, R.id.etText, "漕河泾");
        click(apply, R.id.rlSearch);
        choose(dialogAfter(null), "漕河泾科创中心");
        assertEquals("漕河泾科创中心", text(apply, R.id.etText));
        assertTrue(apply.findViewById(R.id.btnAction).isEnabled());
        click(apply, R.id.btnAction);
        Intent roomsIntent = next(apply);
        // The chosen project's id, "1", is passed to the room screen as the scid extra.
        assertEquals("1", roomsIntent.getStringExtra("scid"));
        ApplySelectRoomActivity rooms = open(roomsIntent);

        // The project dialog is still the latest dialog, so it is recorded here to avoid matching
        // it again.
        Dialog before = ShadowDialog.getLatestDialog();
        type(rooms, R.id.etText, "B座");
        click(rooms, R.id.rlSearch);
        choose(dialogAfter(before), "B座601");
        assertEquals("B座601", text(rooms, R.id.etText));
        click(rooms, R.id.btnAction);
        ApplyKeyScuessActivity done = openNext(rooms, ApplyKeyScuessActivity.class);
        // The room screen closes with RESULT_OK once the request is sent.
        assertTrue(rooms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rooms).getResultCode());

        click(done, R.id.tvRecord);
        final ApplyKeyRecord records = openNext(done, ApplyKeyRecord.class);
        waitUntil("the records", () -> !rows(list(records.getWindow().getDecorView()), R.id.tvStatus).isEmpty());
        View row = rows(list(records.getWindow().getDecorView()), R.id.tvStatus).get(0);
        // The record shows a project name that differs from the text chosen in the dialog, and the
        // status of a new request.
        assertEquals("上海漕河泾科创中心B座601", text(row, R.id.tvName));
        assertEquals("待审核", text(row, R.id.tvStatus));
    }

    @Test
    public void grantAKeyToAPhoneNumber() throws Exception {
        // 陈静 runs B座601 and sends its key to 张伟
        login("13800000005", "abc123");
        KeysManageActivity manage = open(KeysManageActivity.class);
        click(manage, R.id.llSendKey);
        SendKeyActivity send = openNext(manage, SendKeyActivity.class);

        Dialog before = ShadowDialog.getLatestDialog();
        click(send, R.id.rlKey);
        choose(dialogAfter(before), "漕河泾科创中心");
        // The key label joins project and room with a hyphen.
        assertEquals("漕河泾科创中心-B座601", text(send, R.id.tvKey));
        type(send, R.id.tvEmploy, "张伟");
        type(send, R.id.tvPhone, "13800000003");
        before = ShadowDialog.getLatestDialog();
        click(send, R.id.btnAction);
        AlertDialog confirm = dialogAfter(before);
        // The confirmation shows the recipient's phone after a line break.
        assertEquals("确认发钥匙给\n13800000003", text(confirm.getWindow().getDecorView(), R.id.tvText));
        assertTrue(confirm.getWindow().findViewById(R.id.btnAction).performClick());
        waitUntil("sent", () -> "钥匙发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The phone field is cleared after a successful send.
        assertEquals("", text(send, R.id.tvPhone));

        // 张伟's keys now hold B座601
        assertTrue(myKeysOf("13800000003").toString().contains("B座601"));
    }

    @Test
    public void approveOneRequestRefuseAnotherWithTheUnreadBadge() throws Exception {
        // 李明 runs A座501 and A座502: 张伟 asked for 502, 陈静 for 501
        login("13800000001", "abc123");
        KeysManageActivity manage = open(KeysManageActivity.class);
        click(manage, R.id.llSendKey);
        final SendKeyActivity send = openNext(manage, SendKeyActivity.class);
        // The badge counts the two pending requests.
        waitUntil("the badge", () -> badge(send.getWindow().getDecorView()) != null);
        assertEquals("2", badge(send.getWindow().getDecorView()).getText().toString());

        click(send, R.id.tvReceiveKey);
        // Gives the tab switch time to show its fragment before its view is looked up.
        idle(200);
        final View tab = fragment(send, ReceiveKeyFragment.class);
        waitUntil("the requests", () -> rows(list(tab), R.id.tvPhone).size() == 2);
        ((CheckBox) rowWithPhone(list(tab), "13800000003").findViewById(R.id.checkbox)).setChecked(true);
        Dialog before = ShadowDialog.getLatestDialog();
        click(send, R.id.btnOk);
        AlertDialog confirm = dialogAfter(before);
        assertEquals("确认发钥匙给\n13800000003", text(confirm.getWindow().getDecorView(), R.id.tvText));
        // These confirmation dialogs use tvOK, where the grant and revoke dialogs use btnAction.
        assertTrue(confirm.getWindow().findViewById(R.id.tvOK).performClick());
        // An approved request leaves the pending list.
        waitUntil("approved", () -> rows(list(tab), R.id.tvPhone).size() == 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        ((CheckBox) rowWithPhone(list(tab), "13800000005").findViewById(R.id.checkbox)).setChecked(true);
        before = ShadowDialog.getLatestDialog();
        click(send, R.id.btnNo);
        confirm = dialogAfter(before);
        assertEquals("拒绝以下手机\n13800000005", text(confirm.getWindow().getDecorView(), R.id.tvText));
        assertTrue(confirm.getWindow().findViewById(R.id.tvOK).performClick());
        waitUntil("refused", () -> rows(list(tab), R.id.tvPhone).isEmpty());

        // both are in the handled records; 张伟 got the key of A座502, 陈静 none of A座501
        click(send, R.id.tvRecord);
        SendKeyRecordActivity records = openNext(send, SendKeyRecordActivity.class);
        click(records, R.id.tvReceiveKey);
        idle(200);
        final View handled = fragment(records, ReceiveKeyRecordFragment.class);
        // Uses at least two rows because the records may already hold other handled requests.
        waitUntil("handled requests", () -> rows(list(handled), R.id.tvSpec).size() >= 2);
        assertEquals("已处理", text(rowWithPhone(list(handled), "13800000003"), R.id.tvSpec));
        assertEquals("已处理", text(rowWithPhone(list(handled), "13800000005"), R.id.tvSpec));
        assertTrue(myKeysOf("13800000003").toString().contains("A座502"));
        // The refused requester did not receive the room.
        assertFalse(myKeysOf("13800000005").toString().contains("A座501"));
    }

    @Test
    public void revokeAGrantInTheRecords() throws Exception {
        // 李明 granted 王芳 the key of A座501
        login("13800000001", "abc123");
        final SendKeyRecordActivity records = open(SendKeyRecordActivity.class);
        idle(200);
        final View sent = fragment(records, SendKeyRecordFragment.class);
        waitUntil("the grants", () -> !rows(list(sent), R.id.tvSpec).isEmpty());
        // The grant starts out as authorised.
        assertEquals("已授权", text(rowWithPhone(list(sent), "13800000002"), R.id.tvSpec));

        // tvRecord switches the list into edit mode, and its label changes to confirm this.
        click(records, R.id.tvRecord);
        assertEquals("完成", text(records, R.id.tvRecord));
        ((CheckBox) rowWithPhone(list(sent), "13800000002").findViewById(R.id.checkbox)).setChecked(true);
        Dialog before = ShadowDialog.getLatestDialog();
        click(records, R.id.btnNo);
        AlertDialog confirm = dialogAfter(before);
        assertEquals("确认取消13800000002的授权吗？", text(confirm.getWindow().getDecorView(), R.id.tvText));
        assertTrue(confirm.getWindow().findViewById(R.id.btnAction).performClick());
        waitUntil("revoked", () -> "撤销授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // The revoked grant stays in the list with a changed status rather than being removed.
        assertEquals("取消授权", text(rowWithPhone(list(sent), "13800000002"), R.id.tvSpec));

        // 王芳 holds no key any more
        assertEquals("[]", myKeysOf("13800000002").toString());
    }

    @Test
    public void sendAVisitorKeyBySmsAndWechatThenSeeItUsed() throws Exception {
        // 陈静 sends a visitor key to her room B座601 (the key service's address comes with the main screen)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(login("13800000005", "abc123"));
        // The key-service address comes with the main screen, so the test waits for it before
        // opening key management.
        waitUntil("the key service's address", () -> Urls.isCardHostExist());
        KeysManageActivity manage = open(KeysManageActivity.class);
        click(manage, R.id.llAuthKey);
        final TempKeyActivity temp = openNext(manage, TempKeyActivity.class);
        waitUntil("her keys", () -> !text(temp, R.id.tvKey).isEmpty());

        // no reason yet
        click(temp, R.id.ivSMS);
        // Sending by SMS before a key and a reason are chosen only shows a toast.
        assertEquals("请选择钥匙和事由!", ShadowToast.getTextOfLatestToast());

        Dialog before = ShadowDialog.getLatestDialog();
        click(temp, R.id.rlKey);
        choose(dialogAfter(before), "B座601");
        before = ShadowDialog.getLatestDialog();
        click(temp, R.id.rlReason);
        choose(dialogAfter(before), "访客来访");
        // Choosing the reason also shows its duration in the label.
        assertEquals("访客来访 2小时", text(temp, R.id.tvReason));
        type(temp, R.id.etVisitor, "小王");

        click(temp, R.id.ivSMS);
        Intent sms = next(temp);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent has no recipient; the text travels in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("B座601") && body.contains("2小时"));
        // Everything from the first "http" to the end of the body is taken as the link, so the
        // link must be the last part of the message; trim later removes trailing whitespace.
        String url = body.substring(body.indexOf("http"));
        assertTrue(url, url.contains("/card/TempKey/"));

        click(temp, R.id.ivWeChat);
        Intent share = next(temp);
        // The share intent is aimed at the com.tencent.mm package.
        assertEquals("com.tencent.mm", share.getPackage());

        // the history: two keys, unused; the visitor opens the door with the SMS link
        click(temp, R.id.tvRecord);
        final CardDuBoVisitorKeys history = openNext(temp, CardDuBoVisitorKeys.class);
        final View page = history.getWindow().getDecorView();
        waitUntil("the visitor keys", () -> rows(list(page), R.id.tvStatus).size() == 2);
        // Both sends created a key; the row at index 1 is the one the SMS link opens, as the
        // second listing shows.
        View row = rows(list(page), R.id.tvStatus).get(1);
        assertEquals("访客来访", text(row, R.id.tvName));
        assertEquals("漕河泾科创中心", text(row, R.id.tvAddress));
        assertEquals("未使用", text(row, R.id.tvStatus));

        // Acts as the visitor outside the app, with an empty POST to the link plus "/open".
        HttpURLConnection visitor = (HttpURLConnection) new URL(url.trim() + "/open").openConnection();
        visitor.setRequestMethod("POST");
        visitor.setDoOutput(true);
        try (OutputStream out = visitor.getOutputStream()) {
            out.write(new byte[0]);
        }
        assertEquals(200, visitor.getResponseCode());

        // A new screen instance loads the list again, so the status change made by the backend
        // becomes visible.
        final CardDuBoVisitorKeys again = open(CardDuBoVisitorKeys.class);
        final View page2 = again.getWindow().getDecorView();
        waitUntil("the visitor keys", () -> rows(list(page2), R.id.tvStatus).size() == 2);
        assertEquals("已使用", text(rows(list(page2), R.id.tvStatus).get(1), R.id.tvStatus));
        assertEquals("未使用", text(rows(list(page2), R.id.tvStatus).get(0), R.id.tvStatus));
        idle(100);
    }
}
