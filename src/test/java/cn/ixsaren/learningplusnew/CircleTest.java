/*
 * Drives the app's circle and topic screens end to end under Robolectric against the local
 * LearningServer held in `server`, tapping views the way a user would. Each test logs in through
 * the home helpers, takes the screen each tap starts with `follow`, and polls with `waitFor` until
 * the server's replies are bound. It then checks both what the screens show and the server's JSON
 * state. That state is read by reflection on the server's private `state` field and searched by id
 * or title, so assertions see exactly what the requests changed. A content provider registered
 * under the `media` authority hands the image picker the picture files a test writes into external
 * storage.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bm.library.PhotoView;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

import javax.imageio.ImageIO;

import cn.ixsaren.learningplusnew.activity.CircleDetailsActivity;
import cn.ixsaren.learningplusnew.activity.CircleListActivity;
import cn.ixsaren.learningplusnew.activity.StudentListActivity;
import cn.ixsaren.learningplusnew.activity.TopicActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.activity.studentlist.SideBar;
import cn.ixsaren.learningplusnew.activity.studentlist.User;
import cn.ixsaren.learningplusnew.fragment.TopicListFragment;
import cn.ixsaren.learningplusnew.imagepicker.ImagePicker;
import cn.ixsaren.learningplusnew.imagepicker.activity.MyImageGridActivity;
import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;
import cn.ixsaren.learningplusnew.imagepicker.activity.MyImagePreviewDelActivity;
import cn.ixsaren.learningplusnew.update.activity.AddNewTopicActivity;
import cn.ixsaren.learningplusnew.update.activity.BigPhotoActivity;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity_;
import cn.ixsaren.learningplusnew.update.activity.TrainGroupDetailActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainMyGroupActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainMyTopicActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Circles, topics, new topics with pictures, the image picker and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CircleTest extends ServerTest {

    @Test
    public void circleListOpensADetailWhoseTabsShowItsTopicsAndDocumentsAndTheUserJoinsAndQuits() throws Exception {
        // Logged in as zhangsan; later assertions expect this user to appear in the server's
        // member and collector lists as "1".
        Activity list = circles("zhangsan");
        assertTrue(shows(list, "产品经理圈(5)"));
        // Row labels carry the member count, so the tap matches the whole label shown in the list.
        tapItem(list, "摄影爱好者(2)");
        CircleDetailsActivity detail = follow(CircleDetailsActivity.class);
        // Both parts must be bound before tabs are touched, because the header comes from the
        // detail reply.
        waitFor("the circle's header and intro", () -> shows(detail, "2成员") && shows(detail, "组长：王五"));
        clickText(detail.findViewById(R.id.magic_indicator1), "话题");
        waitFor("the circle's topics", () -> shows(detail, "秋日拍摄技巧"));
        // Only the selected tab is underlined, and the other tab's content must not show, so each
        // tab's list replaces the other's rather than stacking.
        assertTrue(underlined(detail.findViewById(R.id.magic_indicator1), "话题"));
        assertFalse(shows(detail, "本周分享会安排"));
        clickText(detail.findViewById(R.id.magic_indicator1), "知识分享");
        waitFor("the circle's documents", () -> shows(detail, "拍摄参数速查表"));

        // Tapping a document as a non-member must give a toast and open no browser; joining below
        // turns the same tap into a browser launch.
        tapItem(detail, "拍摄参数速查表");
        assertEquals("您不是圈子成员,不能查看知识。", ShadowToast.getTextOfLatestToast());
        assertEquals("加入", shownText(detail.findViewById(R.id.title_right)));
        click(detail.findViewById(R.id.title_right));
        waitFor("the join", () -> "已加入圈子".equals(ShadowToast.getTextOfLatestToast()));
        // The server's group record is checked as well as the toast, so a join that only changed
        // the screen would fail here.
        assertTrue(group("2").getJSONArray("members").contains("1"));

        tapItem(detail, "拍摄参数速查表");
        TrainWebBrowserActivity browser = follow(TrainWebBrowserActivity.class);
        // The browser's WebView is found by a depth-first search of the window, and its last
        // loaded URL must point at the server's document path for id 703.
        String url = shadowOf(webView(browser.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("http://" + server.site() + "/app/group/doc/703", url);
        // Fetching the same URL over HTTP proves the server really serves that document; the `\A`
        // delimiter makes the Scanner return the whole stream as one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>拍摄参数速查表</h1>"));
        }

        // The right icon opens a popup menu; the application shadow's latest popup gives its
        // content view, whose exit entry starts the quit.
        click(detail.findViewById(R.id.right_icon));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_tv));
        waitFor("the quit", () -> "已退出圈子".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(group("2").getJSONArray("members").contains("1"));

        // The circle list activity is still alive behind the details screen, so it can be tapped
        // again without logging in anew.
        tapItem(list, "读书会");
        CircleDetailsActivity books = follow(CircleDetailsActivity.class);
        waitFor("the circle's header", () -> shows(books, "组长"));
        clickText(books.findViewById(R.id.magic_indicator1), "知识分享");
        waitFor("no documents", () -> shows(books, "暂无圈子"));
        View window = books.getWindow().getDecorView();
        // The empty-state text must end inside the window's height, so it cannot be laid out below
        // the visible area.
        assertTrue("the no-data message within the window", bounds(find(window, "暂无圈子")).bottom <= window.getHeight());

        // The join button in the list row is a second path to joining, separate from the detail
        // screen's title button.
        click(row(list.getWindow().getDecorView(), "摄影爱好者(2)").findViewById(R.id.join_tv));
        waitFor("the join from the list", () -> "已加入圈子".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) row(list.getWindow().getDecorView(), "摄影爱好者(2)").getParent()).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals("the row bound again", View.GONE, row(list.getWindow().getDecorView(), "摄影爱好者(2)").findViewById(R.id.join_tv).getVisibility());
    }

    @Test
    public void anInvitationOnlyCircleTakesAnApplicationAndItsLeaderCannotQuit() throws Exception {
        // wangwu is used because the test expects this user to lead the photography circle and to
        // appear as "1501" in server records.
        Activity list = circles("wangwu");
        tapItem(list, "管理层交流");
        CircleDetailsActivity invited = follow(CircleDetailsActivity.class);
        waitFor("the circle", () -> shows(invited, "2成员"));
        // For an invitation-only circle the join button files an application: the screen shows a
        // pending mark and nothing is added to the members.
        click(invited.findViewById(R.id.title_right));
        waitFor("the application", () -> shows(invited, "待审核"));
        assertEquals("已提交申请，请等待管理员审核！", ShadowToast.getTextOfLatestToast());
        // The applicant list gains the user while the member list does not, so an application is
        // kept apart from membership on the server.
        assertTrue(group("3").getJSONArray("applicants").contains("1501"));
        assertFalse(group("3").getJSONArray("members").contains("1501"));

        tapItem(list, "摄影爱好者");
        CircleDetailsActivity led = follow(CircleDetailsActivity.class);
        waitFor("the circle", () -> shows(led, "2成员"));
        // The leader's quit is refused on the client with a toast, and the member list on the
        // server keeps the leader.
        click(led.findViewById(R.id.right_icon));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_tv));
        assertEquals("您是圈子组长，不允许退出！", ShadowToast.getTextOfLatestToast());
        assertTrue(group("2").getJSONArray("members").contains("1501"));
    }

    @Test
    public void membersAreSortedByInitialAndALetterOfTheSideBarJumpsToItsNames() throws Exception {
        CircleDetailsActivity detail = circle("产品经理圈(5)");
        waitFor("the member count", () -> shows(detail, "5成员"));
        // A shorter screen height is set before the member list opens, so not all five names fit
        // and a side-bar jump must actually scroll.
        RuntimeEnvironment.setQualifiers("w360dp-h220dp");
        click(detail.findViewById(R.id.study_count));
        StudentListActivity members = follow(StudentListActivity.class);
        ListView names = members.findViewById(R.id.listView);
        // The member list is filled by a server reply, so the count is polled rather than read
        // once.
        waitFor("the members", () -> names.getCount() == 5);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < names.getCount(); i++) {
            order.append(((User) names.getItemAtPosition(i)).getName()).append(' ');
        }
        // The expected order puts the Latin name first and then the Chinese names by the initials
        // of their readings, C, L, W, Z.
        assertEquals("Anna 陈静 李四 王五 张三 ", order.toString());
        assertEquals(0, names.getFirstVisiblePosition());
        SideBar bar = members.findViewById(R.id.side_bar);
        // The side bar is treated as 27 letter rows of equal height, and L is index 11 counting A
        // as 0; the touch lands at the middle of that row, for example 540 px tall gives 540 ×
        // 11.5 / 27 = 230 px.
        float letterL = bar.getHeight() * (11 + 0.5f) / 27;
        // A down and an up at the same point form one tap on the L row; the bar reacts to the
        // touch events, not to a click.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, letterL, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, letterL, 0));
        idle();
        // The jump scrolls the list so the first name under L, 李四 at position 2, becomes the first
        // visible row.
        assertEquals(2, names.getFirstVisiblePosition());
        assertTrue(shows(members, "李四"));
    }

    @Test
    public void aTopicShowsItsRepliesAndTheUserRepliesLikesAndCollects() throws Exception {
        CircleDetailsActivity detail = circle("产品经理圈(5)");
        clickText(detail.findViewById(R.id.magic_indicator1), "话题");
        waitFor("the circle's topics", () -> shows(detail, "新版需求评审流程"));
        // This opens the generated subclass `TopicDetailActivity_`, which is the class `follow`
        // must be given.
        tapItem(detail, "新版需求评审流程");
        TopicDetailActivity_ topic = follow(TopicDetailActivity_.class);
        waitFor("the topic and its replies", () -> shows(topic, "评审改为两轮") && shows(topic, "评审时间能否提前？"));
        TextView likes = topic.findViewById(R.id.hit_num_tv);
        // The like count starts at 1 in the seeded data, so the like below is traced as 1 to 2.
        assertEquals("1", likes.getText().toString());

        // The add button opens the reply box; sending it empty is refused on the client with a
        // toast before any request.
        click(topic.findViewById(R.id.add_topic));
        click(topic.findViewById(R.id.bt_send_reply));
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) topic.findViewById(R.id.et_topic_reply)).setText("下周开始执行");
        click(topic.findViewById(R.id.bt_send_reply));
        waitFor("the new reply", () -> shows(topic, "下周开始执行"));

        // The like count is polled because it changes only after the server answers.
        click(topic.findViewById(R.id.like_ll));
        waitFor("the like", () -> "2".equals(likes.getText().toString()));
        click(topic.findViewById(R.id.collect_ll));
        waitFor("the collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection is checked on the server record of topic 501, the topic opened above.
        assertTrue(topic("501").getJSONArray("collected_by").contains("1"));
    }

    /** Drawn as the host draws (NATIVE graphics), where decoding the picked files needs java.io opened to the host. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewTopicWithPicturesFromThePickerIsUploadedCompressedAndShowsInTheCircle() throws Exception {
        // The provider is registered under the `media` authority so the picker's queries reach it;
        // the pictures are written to storage and listed in order IMG_1, IMG_2.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        media.pictures.add(photo("IMG_1.jpg", 1));
        media.pictures.add(photo("IMG_2.jpg", 2));
        CircleDetailsActivity detail = circle("产品经理圈(5)");
        clickText(detail.findViewById(R.id.magic_indicator1), "话题");
        waitFor("the circle's topics", () -> shows(detail, "新版需求评审流程"));
        click(detail.findViewById(R.id.add_topic));
        AddNewTopicActivity add = follow(AddNewTopicActivity.class);
        // Sending with no title must be refused with a toast before any upload.
        click(add.findViewById(R.id.right_tv));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_title)).setText("新人入门指南");
        ((TextView) add.findViewById(R.id.et_content)).setText("先读需求文档模板。");
        // a tap before the screen's own tag reply fetches them again, and that late reply resets the tag to the first
        waitFor("the tags", () -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(add, "tagList")).isEmpty());
        click(add.findViewById(R.id.tv_tag));
        // The tag popup's content view is itself the ListView of tags.
        ListView tags = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // Position 1 picks the second tag; its label is checked at once, and the server later
        // records tag id 2 for the topic.
        tags.performItemClick(null, 1, 1);
        assertEquals("沟通", ((TextView) add.findViewById(R.id.tv_tag)).getText().toString());

        GridView photos = add.findViewById(R.id.mgv_topic_photos);
        // The grid's first cell starts as the add-picture cell, and its image must have loaded for
        // the tap to mean anything.
        assertNotNull("the add-picture cell draws", ((ImageView) photos.getChildAt(0).findViewById(R.id.iv_img_add)).getDrawable());
        click(photos.getChildAt(0).findViewById(R.id.iv_img_add));
        MyImageGridActivity picker = follow(MyImageGridActivity.class);
        GridView grid = (GridView) row(picker.getWindow().getDecorView(), "拍摄照片").getParent();
        // Three cells: the take-a-photo cell at position 0 and the two device pictures at
        // positions 1 and 2.
        waitFor("the device's pictures", () -> grid.getCount() == 3);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // The done button's label counts the chosen pictures against a limit of 9, so it reads 2/9
        // after two picks.
        clickText(picker.getWindow().getDecorView(), "完成(2/9)");
        // Robolectric does not route a finished activity's result back on its own, so the picker's
        // result is handed to the add screen with the intent that started the picker.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // Three cells now: the two chosen pictures followed by the add cell.
        assertEquals(3, photos.getAdapter().getCount());

        // The second cell is the second picture, so the preview opens on page 2 of 2.
        click(photos.getChildAt(1).findViewById(R.id.iv_img));
        MyImagePreviewDelActivity preview = follow(MyImagePreviewDelActivity.class);
        assertTrue(shows(preview, "2/2"));
        // Deleting on the preview asks for confirmation in a dialog; the back button then returns
        // the shortened list as the preview's result.
        click(preview.findViewById(R.id.btn_del));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        click(preview.findViewById(R.id.btn_back));
        shadowOf(add).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        // Two cells remain: one picture and the add cell.
        assertEquals(2, photos.getAdapter().getCount());

        click(add.findViewById(R.id.right_tv));
        // The screen finishes only after the pictures are uploaded and the topic is created, so
        // finishing is the signal to check the server.
        waitFor("the upload and the new topic", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONArray uploaded = state().getJSONArray("topicPics");
        assertEquals(1, uploaded.size());
        assertEquals("the picture left after the preview removed the other", "IMG_1.jpg", uploaded.getJSONObject(0).getString("filename"));
        assertNotNull(ImageIO.read(new URL("http://" + server.site() + "/app/" + uploaded.getJSONObject(0).getString("url"))));
        // The uploaded size must be below the file written on the device, so the app compressed
        // the picture before sending it.
        assertTrue("compressed", uploaded.getJSONObject(0).getIntValue("size") < media.pictures.get(0).length());
        // The circle's list is switched to the hot sort so the new topic shows among the rows.
        clickText(detail.getWindow().getDecorView(), "最热");
        waitFor("the new topic in the circle", () -> shows(detail, "新人入门指南"));
        // No visible text may contain `<`, so rows show the content as text and not as raw markup.
        assertFalse("the row shows the content's text, not its markup", shows(detail, "<"));
        assertEquals(2, byTitle("新人入门指南").getIntValue("tag_id"));
        tapItem(detail, "新人入门指南");
        TopicDetailActivity_ topic = follow(TopicDetailActivity_.class);
        waitFor("the topic", () -> shows(topic, "先读需求文档模板。"));
        // The topic body is a Spanned whose ImageSpan points at the uploaded file's URL, so the
        // picture is placed inline in the content.
        Spanned content = (Spanned) find(topic.getWindow().getDecorView(), "先读需求文档模板。").getText();
        ImageSpan[] pictures = content.getSpans(0, content.length(), ImageSpan.class);
        assertEquals("the uploaded picture in the topic", 1, pictures.length);
        assertEquals("http://" + server.site() + "/app/" + uploaded.getJSONObject(0).getString("url"), pictures[0].getSource());
    }

    @Test
    public void aPhotoTakenWhileThePickerIsRebuiltIsStillReturned() throws Exception {
        // Camera permission and a resolvable capture activity are both set up so the picker's
        // camera cell launches a camera intent instead of refusing.
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a device, the app's own external files lie inside the external storage
        ShadowEnvironment.setExternalStorageDirectory(app().getExternalFilesDir(null).toPath());
        ActivityController<MyImageGridActivity> picker = Robolectric.buildActivity(MyImageGridActivity.class);
        show(picker);
        GridView grid = (GridView) row(picker.get().getWindow().getDecorView(), "拍摄照片").getParent();
        // Position 0 is the take-a-photo cell; the picker keeps the target file it made in its
        // `mPhotoFile` field.
        grid.performItemClick(null, 0, 0);
        File photo = ReflectionHelpers.getField(picker.get(), "mPhotoFile");
        // Writing bytes to the file does what the camera app would: the photo exists when the
        // result comes back.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // the screen turns while the camera app is in front
        picker.recreate();
        // The camera result is delivered to the rebuilt instance, not to the one that started the
        // camera.
        shadowOf(picker.get()).callOnActivityResult(3, Activity.RESULT_OK, null);
        Intent result = shadowOf(picker.get()).getResultIntent();
        assertNotNull("the photo returned", result);
        ArrayList<?> items = (ArrayList<?>) result.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        // The returned item's path must equal the file made before the rebuild, so the path was
        // restored and not made anew.
        assertEquals(photo.getAbsolutePath(), ((ImageItem) items.get(0)).getPath());
    }

    @Test
    public void myTopicsFromTheMineTabListAllOrEliteAndOpenATopic() throws Exception {
        Activity home = home();
        // The circle tab of the home screen holds the entry to the user's own topics.
        click(home.findViewById(R.id.train_rb_circle));
        click(home.findViewById(R.id.topic_layout));
        TopicActivity mine = follow(TopicActivity.class);
        waitFor("my topics", () -> shows(mine, "新版需求评审流程") && shows(mine, "本周分享会安排"));
        // Only the logged-in user's topics are listed; a topic by another user must not show.
        assertFalse("another user's topic", shows(mine, "如何写好用户故事"));
        int tabs = 0;
        // Each topic tab is a TopicListFragment; other fragments in the manager are skipped so
        // only the two list tabs are counted.
        for (Fragment tab : mine.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof TopicListFragment)) {
                continue;
            }
            tabs++;
            // A tab whose `is_elite` argument is "1" is the elite tab: it must hide topic 501's
            // title, while the other tab shows it, and both show the elite topic.
            boolean elite = "1".equals(tab.getArguments().getString("is_elite"));
            assertEquals(!elite, find(tab.getView(), "新版需求评审流程") != null);
            assertNotNull(find(tab.getView(), "本周分享会安排"));
        }
        assertEquals(2, tabs);
        tapItem(mine, "新版需求评审流程");
        // The topic's id reaches the detail screen as the `topic_id` extra.
        assertEquals("501", follow(TopicDetailActivity_.class).getIntent().getStringExtra("topic_id"));
    }

    @Test
    public void myCirclesOpenTheOlderDetailWithItsTopicPagersAndANewTopicShowsThere() throws Exception {
        home();
        // This screen is started directly after login, not through a tap, so it gets a plain
        // intent.
        Activity mine = show(Robolectric.buildActivity(TrainMyGroupActivity.class, new Intent(app(), TrainMyGroupActivity.class)));
        waitFor("the circles I joined", () -> shows(mine, "产品经理圈") && shows(mine, "管理层交流"));
        ViewGroup counts = (ViewGroup) row(mine.getWindow().getDecorView(), "产品经理圈").findViewById(R.id.tv_circle_people).getParent();
        Set<Integer> marks = new HashSet<>();
        for (int id : new int[]{R.id.tv_circle_people, R.id.tv_circle_topic, R.id.tv_circle_topic_reply, R.id.tv_circle_topic_zan}) {
            // The view just before each count in the same parent is taken as its mark, which must
            // be an image and shown.
            View mark = counts.getChildAt(counts.indexOfChild(counts.findViewById(id)) - 1);
            assertTrue("a mark before each count", mark instanceof ImageView && mark.isShown());
            marks.add(shadowOf(((ImageView) mark).getDrawable()).getCreatedFromResId());
        }
        // Four distinct drawable resource ids mean every count has its own mark.
        assertEquals("the marks tell the counts apart", 4, marks.size());
        // The created filter lists only the circles the user leads, so the circle the user merely
        // joined disappears.
        click(mine.findViewById(R.id.rbtn_create));
        waitFor("the circles I lead", () -> !shows(mine, "管理层交流"));
        tapItem(mine, "产品经理圈");
        TrainGroupDetailActivity detail = follow(TrainGroupDetailActivity.class);
        // The header counts, the pinned topics in their own container and the full topic list all
        // come from server replies and are awaited together.
        waitFor("the header, pinned and all topics", () -> shows(detail, "帖子数:3") && shows(detail, "组长:张三")
                && find(detail.findViewById(R.id.ll_ding_topics), "新版需求评审流程") != null && shows(detail, "如何写好用户故事"));
        click(detail.findViewById(R.id.rbtn_jing));
        ViewGroup pages = detail.findViewById(R.id.train_group_topics_viewPager);
        // The ViewPager keeps several pages as children, so the elite page is found as the one
        // child showing the elite topic and not topic 501.
        waitFor("the elite topics' page", () -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (find(pages.getChildAt(i), "本周分享会安排") != null && find(pages.getChildAt(i), "新版需求评审流程") == null) {
                    return true;
                }
            }
            return false;
        });

        click(detail.findViewById(R.id.iv_new_topic));
        AddNewTopicActivity add = follow(AddNewTopicActivity.class);
        ((TextView) add.findViewById(R.id.et_title)).setText("评审会纪要");
        ((TextView) add.findViewById(R.id.et_content)).setText("结论见附件。");
        click(add.findViewById(R.id.right_tv));
        waitFor("the new topic", add::isFinishing);
        // The result is handed back with no data; the detail screen reloads its topics when it
        // sees the result, and the all tab then shows the new one.
        shadowOf(detail).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        click(detail.findViewById(R.id.rbtn_all));
        waitFor("the new topic among all", () -> shows(detail, "评审会纪要"));
    }

    @Test
    public void theOlderCircleDetailLetsANonMemberJoin() throws Exception {
        home();
        // The older detail screen reads its circle id and title from a Bundle stored under the
        // `bundle` extra.
        Bundle bundle = new Bundle();
        bundle.putString("group_id", "2");
        bundle.putString("title", "摄影爱好者");
        Activity detail = show(Robolectric.buildActivity(TrainGroupDetailActivity.class,
                new Intent(app(), TrainGroupDetailActivity.class).putExtra("bundle", bundle)));
        // The bottom join bar is shown only to a non-member, once the member count has loaded.
        waitFor("the join bar", () -> shows(detail, "人数:2") && detail.findViewById(R.id.fl_bottom).getVisibility() == View.VISIBLE);
        // The four counts sit in one parent and are read together as a single run of text.
        assertEquals("人数:2帖子数:2回复数:0点赞数:0", shownText((View) detail.findViewById(R.id.tv_person_counts).getParent()));
        click(detail.findViewById(R.id.tv_bottom));
        // After joining the bar is hidden, and the server's member list of group 2 gains user "1".
        waitFor("the join", () -> detail.findViewById(R.id.fl_bottom).getVisibility() == View.GONE);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(group("2").getJSONArray("members").contains("1"));
    }

    @Test
    public void myOlderTopicsOpenTheOlderDetailWhereTheUserRepliesAndDeletesAReplyAndTheTopic() throws Exception {
        home();
        Activity mine = show(Robolectric.buildActivity(TrainMyTopicActivity.class, new Intent(app(), TrainMyTopicActivity.class)));
        waitFor("my topics", () -> shows(mine, "新版需求评审流程") && shows(mine, "本周分享会安排"));
        tapItem(mine, "新版需求评审流程");
        TopicDetailActivity topic = follow(TopicDetailActivity.class);
        // The topic text and both seeded replies must be bound before any action below.
        waitFor("the topic and its replies", () -> shows(topic, "评审改为两轮") && shows(topic, "同意，流程更清晰了")
                && shows(topic, "可以，改到周二上午"));

        ((TextView) topic.findViewById(R.id.et_topic_reply)).setText("会前请先读文档");
        click(topic.findViewById(R.id.bt_send_reply));
        waitFor("the reply", () -> shows(topic, "会前请先读文档"));
        // Likes and collections are counted on this screen from 1 and 0, and both raise by one
        // after the clicks.
        click(topic.findViewById(R.id.tv_topic_zan));
        click(topic.findViewById(R.id.tv_topic_collect));
        waitFor("the like and the collection", () -> counts(topic, "2", "1"));
        // A second screen opened with the same intent reads the counts anew from the server, so
        // they must have been stored and not only drawn.
        Activity again = show(Robolectric.buildActivity(TopicDetailActivity.class, topic.getIntent()));
        waitFor("both kept on the next open", () -> counts(again, "2", "1"));

        // Tapping a reply opens a menu dialog with a delete entry, followed by a confirmation
        // dialog.
        tapItem(topic, "同意，流程更清晰了");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("the reply's removal", () -> !shows(topic, "同意，流程更清晰了"));
        // The removed reply's record, id 601, must be gone from the server's posts.
        assertNull(byId("topicPosts", "601"));

        // This icon deletes the whole topic after confirmation, and the screen then finishes.
        click(topic.findViewById(R.id.iv_file_search));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("the topic's removal", topic::isFinishing);
        assertEquals("话题删除成功", ShadowToast.getTextOfLatestToast());
        // The topic screen's result is handed to the list, which drops the deleted topic from its
        // rows.
        shadowOf(mine).receiveResult(topic.getIntent(), shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
        idle();
        assertFalse(shows(mine, "新版需求评审流程"));
        assertNull(topic("501"));
    }

    @Test
    public void thePhotoViewerPagesThroughThePicturesHandedToItAndZoomsOnADoubleTap() throws Exception {
        home();
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Three picture URLs on the server, all under topic 501's upload names.
            pics.add("http://" + server.site() + "/app/upload/topic/501-" + i + ".png");
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pics", pics);
        // Position 1 opens the second picture, so the page reads 2/3.
        bundle.putInt("position", 1);
        Activity viewer = show(Robolectric.buildActivity(BigPhotoActivity.class,
                new Intent(app(), BigPhotoActivity.class).putExtra("bundle", bundle)));
        ViewPager pager = viewer.findViewById(R.id.pager);
        PhotoView second = shownPhoto(pager, "2/3");
        float fitted = scale(second);
        // Two down-up pairs 100 ms apart at the same point make one double tap, each touch lasting
        // 50 ms.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            second.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            second.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // The zoom must be more than 1.5 times the fitted scale, not just any change.
        assertTrue("zoomed in", scale(second) > fitted * 1.5f);
        pager.setCurrentItem(2);
        idle();
        shownPhoto(pager, "3/3");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Starts the app and logs in from the launcher to the home screen. */
    private Activity home() throws Exception {
        // zhangsan is the user most tests log in as.
        return home("zhangsan");
    }

    private Activity home(String user) throws Exception {
        // Every user shares the same password in the server's seeded data.
        return loginToHome(server, user, "123456");
    }

    /** From the launcher through login to the circle list (the home tab's navigation entry). */
    private Activity circles(String user) throws Exception {
        Activity home = home(user);
        // The home screen's grid fills after login, so the circle entry is awaited before it is
        // tapped.
        waitFor("the navigation grid", () -> shows(home, "圈子"));
        tapItem(home, "圈子");
        Activity list = follow(CircleListActivity.class);
        waitFor("the circles", () -> shows(list, "摄影爱好者"));
        return list;
    }

    /** The zoomable picture of the viewer's page whose position reads as given, once it has loaded. */
    private static PhotoView shownPhoto(ViewPager pager, String position) throws Exception {
        // A one-slot array carries the found view out of the lambda, since a lambda cannot assign
        // a local variable.
        View[] page = new View[1];
        waitFor("page " + position + " and its picture", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                PhotoView photo = pager.getChildAt(i).findViewById(R.id.photoview);
                // A page counts only when its position label matches, its photo is visible and a
                // drawable has loaded, so the result is never an empty view.
                if (find(pager.getChildAt(i), position) != null && photo.getVisibility() == View.VISIBLE && photo.getDrawable() != null) {
                    page[0] = photo;
                    return true;
                }
            }
            return false;
        });
        return (PhotoView) page[0];
    }

    /** Whether the older topic detail shows these counts of likes and collections. */
    private static boolean counts(Activity topic, String likes, String collections) {
        // Both counts are compared as text, since the screen shows them as strings.
        return likes.equals(((TextView) topic.findViewById(R.id.tv_topic_zan)).getText().toString())
                && collections.equals(((TextView) topic.findViewById(R.id.tv_topic_collect)).getText().toString());
    }

    private static float scale(PhotoView photo) {
        float[] values = new float[9];
        // The image matrix holds the PhotoView's current zoom; its horizontal scale serves as the
        // zoom level.
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Opens the detail of the circle whose row shows the words. */
    private CircleDetailsActivity circle(String row) throws Exception {
        tapItem(circles("zhangsan"), row);
        return follow(CircleDetailsActivity.class);
    }

    /** Taps the innermost list row (RecyclerView or AdapterView) that shows the words. */
    private static void tapItem(Activity activity, String words) {
        // The row is found by the words it shows, so tests need no adapter positions.
        View v = row(activity.getWindow().getDecorView(), words);
        assertNotNull("no row shows " + words, v);
        // Rows of an AdapterView go through performItemClick so the item click listener fires; any
        // other row, such as a RecyclerView child, gets its own click.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> parent = (AdapterView<?>) v.getParent();
            int pos = parent.getPositionForView(v);
            parent.performItemClick(v, pos, parent.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        // Idling lets the click's posted work and any started activity run before the caller goes
        // on.
        idle();
    }

    private static View row(View v, String words) {
        // The walk enters only visible view groups, so rows in hidden containers are never
        // matched.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            View r = row(c, words);
            // A child is taken as the row only when no deeper match was found in it and its parent
            // is a list, so the innermost list row showing the words wins.
            if (r == null && (v instanceof RecyclerView || v instanceof AdapterView) && find(c, words) != null) {
                r = c;
            }
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // A depth-first search returns the first WebView met, or null when the tree holds none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** The server's state (its seeded data as the requests changed it). */
    private JSONObject state() throws Exception {
        // The server keeps its state in a private field, so reflection reads it; changes made by
        // requests show here at once.
        Field f = LearningServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JSONObject) f.get(server);
    }

    private JSONObject group(String id) throws Exception {
        return byId("groups", id);
    }

    private JSONObject topic(String id) throws Exception {
        return byId("topics", id);
    }

    private JSONObject byTitle(String title) throws Exception {
        // Returns the first topic whose title matches, or null when no topic has it.
        for (Object o : state().getJSONArray("topics")) {
            if (title.equals(((JSONObject) o).getString("title"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A photo taken on the device: a 1200x900 JPEG of coloured noise in its camera folder. */
    private static File photo(String name, int seed) throws Exception {
        // The picture is written under external storage in the camera folder, where the picker's
        // media rows point.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage image = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise on every run, while different seeds give different
        // pictures.
        Random random = new Random(seed);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Random colour per pixel leaves the JPEG large, so the upload size check has room
                // to see compression.
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ImageIO.write(image, "jpg", f);
        return f;
    }

    /** The host's media store: the pictures on the device (path and size), for the image picker. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The test adds files here after setup; each query lists them in the order they were
         * added.
         */
        final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row is the file's path and size in that order, so the picker's projection must
            // name exactly two columns, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : pictures) {
                cursor.addRow(new Object[]{f.getAbsolutePath(), f.length()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null and delete and update report no rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private JSONObject byId(String key, String id) throws Exception {
        // Returns the first record in the named array whose id matches, or null when none does.
        for (Object o : state().getJSONArray(key)) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
