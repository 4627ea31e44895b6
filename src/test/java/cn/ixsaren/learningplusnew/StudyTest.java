/*
 * Tests the study features after a real login against a fresh LearningServer: exam and survey
 * lists with their filters, questionnaires, notes, messages, and the older screens for exams,
 * homework, surveys, notes and messages. Newer screens are reached by tapping through the home
 * tabs. Older ones are built straight with Robolectric once the login has stored a session.
 * Private helpers find views by their shown text and climb to the enclosing row or button, and
 * assertPageOpened fetches the opened page from the server to prove it names the item.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import cn.ixsaren.learningplusnew.activity.MessageActivity;
import cn.ixsaren.learningplusnew.activity.MyExamListActivity;
import cn.ixsaren.learningplusnew.activity.MySurveyListActivity;
import cn.ixsaren.learningplusnew.activity.NotesListActivity;
import cn.ixsaren.learningplusnew.activity.QuestionnaireActivity;
import cn.ixsaren.learningplusnew.activity.TrainAddNotesEditActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeMsgActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeWorkActivity;
import cn.ixsaren.learningplusnew.update.activity.MsgDetailActivity;
import cn.ixsaren.learningplusnew.update.activity.MyNotesActivity;
import cn.ixsaren.learningplusnew.update.activity.SurveyAndAssessActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainExamActivity;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Exams, surveys, homework, notes and messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StudyTest extends ServerTest {
    @Test
    public void myExamsFilterByCategoryAndStatusAndATapOpensTheExamPage() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        click(home.findViewById(R.id.exam_tv));
        Activity exams = follow(MyExamListActivity.class);
        waitFor("the exam categories", () -> shows(exams, "专业考试"));
        // The left list picks a category and the right list a subcategory. At first only the exams
        // under way show.
        tapRow(exams.findViewById(R.id.left_recycler), "专业考试");
        tapRow(exams.findViewById(R.id.right_recycler), "技能考试");
        waitFor("the exams under way in 技能考试", () -> shows(exams, "沟通技巧测验"));
        assertFalse(shows(exams, "年度合规考试"));
        // The status control opens a popup window, and its end button switches the list to ended
        // exams.
        click(exams.findViewById(R.id.tv_exam_status));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.end_rb));
        waitFor("the ended exams in 技能考试", () -> shows(exams, "年度合规考试") && !shows(exams, "沟通技巧测验"));
        tapRow(exams.findViewById(R.id.recyclerView), "年度合规考试");
        assertPageOpened("年度合规考试");
    }

    @Test
    public void mySurveysFromTheMineTabFilterByCategoryAndStatusAndATapOpensTheSurveyPage() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_circle));
        click(home.findViewById(R.id.survey_ll));
        Activity surveys = follow(MySurveyListActivity.class);
        waitFor("the survey categories", () -> shows(surveys, "员工调查"));
        tapRow(surveys.findViewById(R.id.left_recycler), "员工调查");
        tapRow(surveys.findViewById(R.id.right_recycler), "全部");
        waitFor("the surveys under way in 员工调查", () -> shows(surveys, "办公环境调查"));
        assertFalse(shows(surveys, "企业文化课程满意度"));
        // hot_rb switches the list to ended surveys in the same category, as the wait below
        // checks.
        click(surveys.findViewById(R.id.hot_rb));
        waitFor("the ended surveys in 员工调查", () -> shows(surveys, "年度员工敬业度调查") && !shows(surveys, "办公环境调查"));
        tapRow(surveys.findViewById(R.id.recyclerView), "年度员工敬业度调查");
        assertPageOpened("年度员工敬业度调查");
    }

    @Test
    public void questionnairesFromTheStudyTabShowTheRowsTheScreenBuilds() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        click(home.findViewById(R.id.questionnaire_tv));
        Activity questionnaires = follow(QuestionnaireActivity.class);
        assertTrue(shows(questionnaires, "问卷"));
        RecyclerView rows = (RecyclerView) questionnaires.findViewById(R.id.recyclerView);
        // The LRecyclerViewAdapter wraps the list's own adapter. Its inner adapter's count is the
        // questionnaire rows alone.
        assertEquals(3, ((LRecyclerViewAdapter) rows.getAdapter()).getInnerAdapter().getItemCount());
    }

    @Test
    public void notesFromTheMineTabAreDeletedAndEditedAndAnEmptyNoteIsRefused() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_circle));
        click(home.findViewById(R.id.notice_ll));
        Activity notes = follow(NotesListActivity.class);
        waitFor("the notes", () -> shows(notes, "项目范围要在启动时写清楚。"));
        // Deletes the note from its own row: inRow climbs from the note's text to the group that
        // holds the row's delete button.
        click(inRow(notes.findViewById(R.id.recyclerView), "项目范围要在启动时写清楚。", R.id.btnDelete));
        waitFor("the list without the deleted note", () -> !shows(notes, "项目范围要在启动时写清楚。"));
        click(inRow(notes.findViewById(R.id.recyclerView), "倾听时先复述对方的要点。", R.id.btnEdit));
        Activity editor = follow(TrainAddNotesEditActivity.class);
        EditText text = (EditText) editor.findViewById(R.id.et_add_notes);
        // A note of blanks alone counts as empty: a dialog warns, and the editor stays open.
        text.setText("  ");
        click(editor.findViewById(R.id.btn_com_edit));
        assertTrue(showsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有输入笔记"));
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        text.setText("倾听时先复述，再提问。");
        // Marks the note public before saving. The last line checks that the editor is later
        // opened with is_public set to "Y".
        click(editor.findViewById(R.id.ll_to_public));
        click(editor.findViewById(R.id.btn_com_edit));
        waitFor("the editor closed", editor::isFinishing);
        // Robolectric does not hand a finished activity's result back by itself, so the editor's
        // result code and data are passed to the list here, which then shows the edit.
        shadowOf(notes).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor("the list with the edited note", () -> shows(notes, "倾听时先复述，再提问。"));
        click(inRow(notes.findViewById(R.id.recyclerView), "倾听时先复述，再提问。", R.id.btnEdit));
        assertEquals("Y", follow(TrainAddNotesEditActivity.class).getIntent().getBundleExtra("bundle").getString("is_public"));
    }

    @Test
    public void messagesFromTheHomeTabAreReadOneOrSeveralAtATimeAndDeleted() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.message_iv));
        View[] tabs = messageTabs(follow(MessageActivity.class));
        // Tab 0 holds reminders and tab 1 direct messages. Each tab shows only its own kind, as
        // the two negative checks below confirm.
        waitFor("reminders and direct messages", () -> showsIn(tabs[0], "安全生产考试已开放") && showsIn(tabs[1], "来自[李四]"));
        assertFalse(showsIn(tabs[0], "周五的分享会"));
        assertFalse(showsIn(tabs[1], "来自[系统]"));
        tapRow(tabs[0], "安全生产考试已开放");
        assertTrue(shows(follow(MsgDetailActivity.class), "安全生产考试已开放，请按时参加。"));
        // A long press turns on selection mode. The row's check box then selects it, and the
        // bottom bar's delete acts on the selection.
        longPressRow(tabs[1], "来自[赵老师]");
        click(inRow(tabs[1], "来自[赵老师]", R.id.cb_video));
        click(tabs[1].findViewById(R.id.ll_delete));
        // A redraw before the reply (an avatar arriving) finds the list as the adapter holds it.
        tabs[1].findViewById(R.id.recyclerView).requestLayout();
        pass(20);
        // The bottom bar hides once the server has answered and selection mode has ended.
        waitFor("the delete answered", () -> tabs[1].findViewById(R.id.bottomLayout).getVisibility() == View.GONE);
        longPressRow(tabs[1], "来自[李四]");
        click(inRow(tabs[1], "来自[李四]", R.id.cb_video));
        click(inRow(tabs[1], "来自[王老师]", R.id.cb_video));
        click(tabs[1].findViewById(R.id.ll_read));
        waitFor("the read answered", () -> tabs[1].findViewById(R.id.bottomLayout).getVisibility() == View.GONE);

        // Opens the messages again through the home menu, so both lists are fetched anew and show
        // the server's read and deleted state.
        tapRow(home.findViewById(R.id.nav_recycler), "消息");
        View[] again = messageTabs(follow(MessageActivity.class));
        waitFor("the lists again", () -> showsIn(again[0], "元旦放假") && showsIn(again[1], "来自[李四]"));
        // The tapped reminder is now drawn as read and the unopened one is not. Both selected
        // direct messages are read, and the deleted one is gone.
        assertTrue(isRead(again[0], "安全生产考试已开放") && !isRead(again[0], "元旦放假"));
        assertTrue(isRead(again[1], "来自[李四]") && isRead(again[1], "来自[王老师]"));
        assertFalse(showsIn(again[1], "来自[赵老师]"));
    }

    @Test
    public void olderExamsListByStateAndTypeWithTheExpiryLabelAndTapsOpenTheExamAndItsReview() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        // The older screen is built directly. The login before it stored the session that its
        // requests need.
        Activity exams = show(Robolectric.buildActivity(TrainExamActivity.class));
        assertNotNull("the back control draws", ((ImageView) exams.findViewById(R.id.iv_back)).getDrawable());
        View undone = exams.findViewById(R.id.train_undo_eaxm_listview);
        waitFor("the unfinished exams", () -> showsIn(undone, "新员工入职考试") && showsIn(undone, "项目管理考试"));
        assertFalse(showsIn(undone, "沟通技巧测验") || showsIn(undone, "第一章课后作业"));
        // near climbs up from the list until an ancestor holds the filter button.
        click(near(undone, R.id.rbtn_course_exam));
        waitFor("the unfinished course exams", () -> showsIn(undone, "安全生产考试") && !showsIn(undone, "新员工入职考试"));
        // The chosen filter's text colour differs from the colour of the filter not chosen.
        assertNotEquals(((TextView) near(undone, R.id.rbtn_all)).getCurrentTextColor(), ((TextView) near(undone, R.id.rbtn_course_exam)).getCurrentTextColor());
        // An item past its deadline shows the expiry label in place of its join action.
        assertEquals("已过期", ((TextView) inRow(undone, "项目管理考试", R.id.tv_join_in)).getText().toString());
        click(inRow(undone, "安全生产考试", R.id.tv_join_in));
        assertPageOpened("安全生产考试");
        // rbt_two switches to the finished tab, whose list is a separate view from the unfinished
        // one.
        click(exams.findViewById(R.id.rbt_two));
        View done = exams.findViewById(R.id.train_done_eaxm_listview);
        assertNotEquals(((TextView) exams.findViewById(R.id.rbt_one)).getCurrentTextColor(), ((TextView) exams.findViewById(R.id.rbt_two)).getCurrentTextColor());
        waitFor("the finished exams", () -> showsIn(done, "沟通技巧测验") && showsIn(done, "年度合规考试"));
        assertFalse(showsIn(done, "安全生产考试"));
        assertEquals("已过期", ((TextView) inRow(done, "年度合规考试", R.id.tv_join_go_on)).getText().toString());
        // The review button of a finished exam opens that exam's page as well.
        click(inRow(done, "沟通技巧测验", R.id.tv_look_back));
        assertPageOpened("沟通技巧测验");
    }

    @Test
    public void olderHomeworkAndSurveysListByStateAndKindAndATapOpensTheAssessment() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        Activity homework = show(Robolectric.buildActivity(HomeWorkActivity.class));
        View undone = homework.findViewById(R.id.train_undo_eaxm_listview);
        waitFor("the unfinished homework", () -> showsIn(undone, "第一章课后作业") && showsIn(undone, "倾听练习作业"));
        // The unfinished list holds only homework not yet done: no finished homework, exams or
        // surveys.
        assertFalse(showsIn(undone, "案例分析作业") || showsIn(undone, "安全生产考试") || showsIn(undone, "培训满意度调查"));
        assertEquals("已过期", ((TextView) inRow(undone, "倾听练习作业", R.id.tv_join_in)).getText().toString());
        click(homework.findViewById(R.id.rbt_two));
        waitFor("the finished homework", () -> showsIn(homework.findViewById(R.id.train_done_eaxm_listview), "案例分析作业"));

        Activity surveys = show(Robolectric.buildActivity(SurveyAndAssessActivity.class));
        View list = surveys.findViewById(R.id.train_mlistview);
        waitFor("the surveys", () -> showsIn(list, "培训满意度调查") && showsIn(list, "食堂意见调查"));
        assertFalse(showsIn(list, "讲师授课评估"));
        click(surveys.findViewById(R.id.rbt_two));
        // rbt_two switches the same list from surveys to assessments.
        waitFor("the assessments", () -> showsIn(list, "讲师授课评估") && !showsIn(list, "培训满意度调查"));
        assertEquals("已过期", ((TextView) inRow(list, "课程效果评估", R.id.tv_join_in)).getText().toString());
        click(inRow(list, "讲师授课评估", R.id.tv_join_in));
        assertPageOpened("讲师授课评估");
    }

    @Test
    public void olderNotesListFromTheLegacyApiShowAnEditOnReturnAndLoseADeletedOne() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        Activity notes = show(Robolectric.buildActivity(MyNotesActivity.class));
        waitFor("the notes", () -> shows(notes, "企业使命决定了日常决策的方向。") && shows(notes, "项目范围要在启动时写清楚。"));
        ImageView search = notes.findViewById(R.id.iv_file_search);
        assertNotNull("the search entry draws", search.getDrawable());
        click(search);
        EditText key = notes.findViewById(R.id.edt_search);
        key.setText("使命");
        // With text in the box the button reads 搜索 and searches while keeping the box open.
        // Emptied, it reads 取消 and closes the box, bringing the title back.
        assertEquals("搜索", shownText(notes.findViewById(R.id.tv_search)));
        click(notes.findViewById(R.id.tv_search));
        assertTrue("a search keeps the box", key.isShown());
        key.setText("");
        assertEquals("取消", shownText(notes.findViewById(R.id.tv_search)));
        click(notes.findViewById(R.id.tv_search));
        assertTrue("the normal title back", shows(notes, "我的笔记") && !key.isShown());
        // Searches the whole window for the row, since the row is found by its text and not
        // through a known list view.
        click(inRow(notes.getWindow().getDecorView(), "倾听时先复述对方的要点。", R.id.iv_edit_notes));
        Activity editor = follow(TrainAddNotesEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_add_notes)).setText("倾听之后再发言。");
        click(editor.findViewById(R.id.btn_com_edit));
        waitFor("the editor closed", editor::isFinishing);
        // The editor's result is handed back to the notes screen by hand, as Robolectric does not
        // deliver it.
        shadowOf(notes).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor("the edited note", () -> shows(notes, "倾听之后再发言。") && !shows(notes, "倾听时先复述对方的要点。"));
        click(inRow(notes.getWindow().getDecorView(), "项目范围要在启动时写清楚。", R.id.iv_delete_notes));
        // Deleting asks first. Confirming removes this note and leaves the edited one.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("the deleted note gone", () -> !shows(notes, "项目范围要在启动时写清楚。") && shows(notes, "倾听之后再发言。"));
    }

    @Test
    public void olderMessagesListByReadStateAndOneIsReadInItsDetailAndOneDeleted() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        Activity messages = show(Robolectric.buildActivity(HomeMsgActivity.class));
        waitFor("the unread messages", () -> shows(messages, "考试提醒") && shows(messages, "放假通知"));
        assertFalse(shows(messages, "选课成功"));
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.msg_listview)).getRefreshableView();
        // Climbs from the title to the group that holds its delete icon, so getPositionForView is
        // given a whole row that sits directly in the list.
        View row = near(find(list, "考试提醒"), R.id.iv_msg_delete);
        int at = list.getPositionForView(row);
        // performItemClick goes through the list's item listener, as a tap on the row would.
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity detail = follow(MsgDetailActivity.class);
        waitFor("the message fetched", () -> shows(detail, "安全生产考试已开放，请按时参加。"));
        click(detail.findViewById(R.id.back));
        // Passes the detail screen's result back, so the list can update after the message was
        // read.
        shadowOf(messages).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        click(inRow(list, "放假通知", R.id.iv_msg_delete));
        // The dialog's delete button is found beside its cancel button, inside the cancel button's
        // parent.
        click(find((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").getParent(), "删除"));
        waitFor("the deleted message gone", () -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast()));
        click(messages.findViewById(R.id.rbtn_read_msg));
        waitFor("the read messages", () -> shows(messages, "考试提醒") && shows(messages, "选课成功"));
        click(messages.findViewById(R.id.rbtn_unread_msg));
        // Once one message has been read and another deleted, only 私信 is left unread.
        waitFor("the unread messages left", () -> shows(messages, "私信") && !shows(messages, "考试提醒") && !shows(messages, "放假通知"));
    }

    /** TrainWebBrowserActivity was started and its WebView loaded a page of this server that names the item. */
    private void assertPageOpened(String name) throws Exception {
        // Waits for the WebView to record a loaded URL and requires it to lie under this server's
        // /app/ path. It then fetches the page over HTTP, and the \A delimiter makes Scanner read
        // the whole body as one token for the contains check.
        Activity browser = follow(TrainWebBrowserActivity.class);
        WebView web = (WebView) browser.findViewById(R.id.my_webview_content);
        waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.site() + "/app/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains(name));
        }
    }

    /** Taps the row (the nearest clickable view around the text) under root that shows the words. */
    private static void tapRow(View root, String words) {
        View v = find(root, words);
        assertNotNull("nothing shows " + words, v);
        // Climbs from the text view to the first ancestor with a click listener. The climb does
        // not stop at root, so the row must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** A long press on the list row under root that shows the words. */
    private static void longPressRow(View root, String words) {
        View v = find(root, words);
        assertNotNull("nothing shows " + words, v);
        // Same climb as tapRow, but it looks for a long-click listener, because the row that
        // selects may differ from the row that opens.
        while (!v.hasOnLongClickListeners()) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        idle();
    }

    /** The view of the given id in the list row that shows the words. */
    private static View inRow(View root, String words, int id) {
        View v = find(root, words);
        assertNotNull("nothing shows " + words, v);
        return near(v, id);
    }

    /** The view of the given id in the nearest group around v that holds one. */
    private static View near(View v, int id) {
        // findViewById searches v itself and its children, so the first ancestor whose subtree
        // holds the id wins. With several matches, the first one found is returned.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static boolean showsIn(View root, String words) {
        return find(root, words) != null;
    }

    /** The views of the reminders' and the direct messages' tabs. */
    private static View[] messageTabs(Activity messages) {
        // Relies on the fragment manager listing the reminders' tab first and the direct messages'
        // tab second.
        List<Fragment> tabs = ((FragmentActivity) messages).getSupportFragmentManager().getFragments();
        return new View[]{tabs.get(0).getView(), tabs.get(1).getView()};
    }

    /** Whether the message that shows the words is drawn in the read (grey) colour. */
    private static boolean isRead(View root, String words) {
        TextView v = find(root, words);
        // Read messages are drawn in text_ababab. A message that is not shown counts as unread.
        return v != null && v.getCurrentTextColor() == app().getResources().getColor(R.color.text_ababab);
    }
}
