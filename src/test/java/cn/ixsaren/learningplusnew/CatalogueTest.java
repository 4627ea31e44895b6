/*
 * Drives the catalogue screens end to end against the LearningServer `server`, whose data decides
 * which rows each test expects. Each test logs in with loginToHome, taps through to a course list,
 * live list, my-courses list or search screen, and waits for rows with known text. The helpers
 * item, above and grid read only the children a RecyclerView has laid out, while rows counts the
 * data behind the list's wrapping adapter. Fragments are matched by exact class among the
 * activity's support fragments, and started intents are read in start order through nextStarted.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.activity.LiveListActivity;
import cn.ixsaren.learningplusnew.activity.MyCourseActivity;
import cn.ixsaren.learningplusnew.activity.SearchResultActivity_;
import cn.ixsaren.learningplusnew.update.activity.LibraryDetailActivity;
import cn.ixsaren.learningplusnew.update.activity.SearchResultActivity;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity_;
import cn.ixsaren.learningplusnew.fragment.CourseListHotFragment;
import cn.ixsaren.learningplusnew.fragment.CourseListNewFragment;
import cn.ixsaren.learningplusnew.fragment.HomeFragment;
import cn.ixsaren.learningplusnew.fragment.SearchCourseFragment;
import cn.ixsaren.learningplusnew.fragment.SearchDocFragment;
import cn.ixsaren.learningplusnew.fragment.SearchTopicFragment;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Course lists, categories, tags, live and my courses, and search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends ServerTest {
    @Test
    public void theNavGridsCourseEntryListsHotCoursesAndPagesOnScroll() throws Exception {
        // The course list opens on its category drawer; tapping 全部 in the drawer's right-hand list
        // leaves the hot list unfiltered.
        CourseListActivity list = openCourseList();
        RecyclerView all = list.findViewById(R.id.right_recycler);
        waitFor("the drawer's categories", () -> item(all, "全部") != null);
        click(item(all, "全部"));
        RecyclerView hot = listOf(fragment(list, CourseListHotFragment.class));
        // rows counts the inner adapter, so 10 means ten data rows on the first page, with any
        // refresh header or footer of the wrapper left out.
        waitFor("the most studied courses first", () -> rows(hot) == 10 && item(hot, "企业文化概论") != null);
        // Scrolls to the last adapter position so the list's end is on screen before the next page
        // is asked for.
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        idle();
        // The list is already idle after a jump scroll, so no state change would be dispatched;
        // reporting SCROLL_STATE_IDLE by hand runs the listener that loads the next page.
        hot.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // More than 10 data rows means the second page was appended to the first rather than
        // replacing it.
        waitFor("the second page", () -> rows(hot) > 10);
        click(list.findViewById(R.id.new_rb));
        RecyclerView newest = listOf(fragment(list, CourseListNewFragment.class));
        // above compares child indexes, so both live courses must be laid out at once for this to
        // hold.
        waitFor("the newest course first", () -> above(newest, "直播：年度目标分解", "直播：团队激励实战"));
    }

    @Test
    public void choosingACategoryInTheDrawerListsOnlyItsCourses() throws Exception {
        // The hot list is filled before any category is chosen, which lets the drop to one row
        // below show the filter took effect.
        CourseListActivity list = openCourseList();
        RecyclerView hot = listOf(fragment(list, CourseListHotFragment.class));
        waitFor("the hot list", () -> rows(hot) == 10);
        RecyclerView first = list.findViewById(R.id.left_recycler);
        waitFor("the first level", () -> item(first, "管理技能") != null);
        click(item(first, "管理技能"));
        RecyclerView second = list.findViewById(R.id.right_recycler);
        waitFor("the second and third levels", () -> item(second, "风险管理") != null);
        // grid returns the nested child_recycler of the drawer row labelled 项目管理, so the tap lands
        // on 风险管理 inside that group.
        click(item(grid(second, "项目管理"), "风险管理"));
        waitFor("the risk management course alone", () -> rows(hot) == 1 && item(hot, "风险识别与应对") != null);
        // find searches only the matched row, so the lesson count checked belongs to that one
        // course.
        assertNotNull("as many lessons as the course holds", find(item(hot, "风险识别与应对"), "0个课时"));
    }

    @Test
    public void aHotTagListsOnlyTheCoursesWithIt() throws Exception {
        // The hot tags are shown by the search input screen, reached from the home fragment's
        // search bar.
        SearchInputActivity input = openSearch(loginToHome(server, "zhangsan", "123456"));
        waitFor("the hot tags", () -> shows(input, "沟通"));
        clickText(input.getWindow().getDecorView(), "沟通");
        // A tag tap starts the generated SearchResultActivity_, whose course fragment holds the
        // results.
        RecyclerView courses = listOf(fragment(follow(SearchResultActivity_.class), SearchCourseFragment.class));
        waitFor("the courses tagged 沟通", () -> item(courses, "直播：团队激励实战") != null);
        // item sees only laid-out rows; with the tag's few courses the whole result fits, so a
        // missing row means an excluded course.
        assertNull(item(courses, "企业文化概论"));
    }

    @Test
    public void liveCoursesFromTheNavGridInNewAndHotOrder() throws Exception {
        // navGrid waits until the grid's entries have loaded before the 直播 entry is looked up.
        click(item(navGrid(loginToHome(server, "zhangsan", "123456")), "直播"));
        LiveListActivity live = follow(LiveListActivity.class);
        RecyclerView list = live.findViewById(R.id.recyclerView);
        // The live list opens in newest-first order: the later course sits above the earlier one.
        waitFor("the live courses, newest first", () -> above(list, "直播：年度目标分解", "直播：团队激励实战"));
        assertNull(item(list, "企业文化概论"));
        click(live.findViewById(R.id.hot_rb));
        // hot_rb reverses the two rows, the more studied course moving to the top.
        waitFor("the live courses, most studied first", () -> above(list, "直播：团队激励实战", "直播：年度目标分解"));
        // price_rb opens the category drawer rather than reordering the list.
        click(live.findViewById(R.id.price_rb));
        DrawerLayout drawer = live.findViewById(R.id.drawer_layout);
        // each frame draws the sliding drawer on (the host's part)
        waitFor("the drawer open", () -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.RIGHT); });
        // The drawer's screen_recycler lists the same first-level categories as the course list's
        // drawer.
        waitFor("the drawer's categories", () -> item(live.findViewById(R.id.screen_recycler), "管理技能") != null);
        assertNull("no heading below its buttons", find(live.findViewById(R.id.linearDrawer), "筛选"));
    }

    /**
     * The tall screen lets the home list lay out its recommended section, which item could not see
     * otherwise.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void recommendedCoursesFromTheHomeSectionAndMyCoursesFromTheNavGrid() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        RecyclerView sections = listOf(fragment(home, HomeFragment.class));
        waitFor("the recommended section", () -> item(sections, "推荐课程") != null);
        // more_tv inside the section's own row opens its full list, not the grid's course entry.
        click(item(sections, "推荐课程").findViewById(R.id.more_tv));
        CourseListActivity rec = follow(CourseListActivity.class);
        RecyclerView newest = listOf(fragment(rec, CourseListNewFragment.class));
        waitFor("the recommended courses", () -> item(newest, "风险识别与应对") != null);
        // A course of the catalogue that is not recommended stays out of this list.
        assertNull(item(newest, "项目管理基础"));
        click(item(navGrid(home), "我的课程"));
        MyCourseActivity mine = follow(MyCourseActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // Each row of my courses shows its study state, so both states are checked on their own
        // rows.
        waitFor("the user's courses with their study state", () -> find(item(list, "企业文化概论"), "学习中") != null && find(item(list, "高效沟通技巧"), "已完成") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void aCourseOfTheStudyTabsMoreListOpensItsDetail() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        // train_rb_lesson_center switches to the study tab, whose course_more opens the user's
        // full course list.
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab", () -> shows(home, "高效沟通技巧"));
        click(home.findViewById(R.id.course_more));
        RecyclerView list = follow(CourseListActivity.class).findViewById(R.id.recyclerView);
        waitFor("the user's courses", () -> item(list, "高效沟通技巧") != null);
        click(item(list, "高效沟通技巧"));
        // started skips earlier starts up to the first CourseDetailActivity; 102 is this course's
        // id in the server data.
        assertEquals("102", started(CourseDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void searchInputShowsHotTagsKeepsTheHistoryAndClosesOnAnEmptyKeyword() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        SearchInputActivity input = openSearch(home);
        waitFor("the hot tags", () -> shows(input, "管理") && shows(input, "文化"));
        // With the keyword left empty the search button finishes the input screen instead of
        // starting results.
        click(input.findViewById(R.id.tv_search));
        assertTrue("an empty keyword closes the screen", input.isFinishing());
        SearchInputActivity again = openSearch(home);
        ((EditText) again.findViewById(R.id.edt_search)).setText("沟通");
        click(again.findViewById(R.id.tv_search));
        // Tapping the search field on the results screen opens a new input screen, which shows the
        // keyword just searched.
        click(follow(SearchResultActivity_.class).findViewById(R.id.edt_search));
        SearchInputActivity next = follow(SearchInputActivity.class);
        assertEquals("沟通", ((TextView) next.findViewById(R.id.tv_search_history)).getText().toString());
    }

    @Test
    public void searchResultsListTheCoursesTopicsAndDocumentsThatMatchAndOpenThem() throws Exception {
        SearchInputActivity input = openSearch(loginToHome(server, "zhangsan", "123456"));
        ((EditText) input.findViewById(R.id.edt_search)).setText("安");
        click(input.findViewById(R.id.tv_search));
        SearchResultActivity_ result = follow(SearchResultActivity_.class);
        RecyclerView courses = listOf(fragment(result, SearchCourseFragment.class));
        RecyclerView topics = listOf(fragment(result, SearchTopicFragment.class));
        RecyclerView docs = listOf(fragment(result, SearchDocFragment.class));
        // The three result lists are filled independently, so the wait covers all of them
        // together.
        waitFor("a match of each kind", () -> item(courses, "会议安排与沟通") != null
                && item(topics, "本周分享会安排") != null && item(docs, "消防安全须知") != null);
        click(item(courses, "会议安排与沟通"));
        assertEquals("137", started(CourseDetailActivity.class).getStringExtra("id"));
        click(item(topics, "本周分享会安排"));
        // Topics and documents share id 503 here but travel under different extra names, topic_id
        // and id.
        assertEquals("503", started(TopicDetailActivity_.class).getStringExtra("topic_id"));
        click(item(docs, "消防安全须知"));
        assertEquals("503", started(LibraryDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void theOlderSearchResultsListEachKindAndCollectAShareFile() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        // olderSearch starts the other SearchResultActivity directly with its bundle, on the
        // course tab.
        SearchResultActivity old = olderSearch("SearchCourser", "安", "");
        waitFor("the matching course", () -> shows(old, "会议安排与沟通"));
        // The first page's rows keep only picture, type and name; a pull asks mobileSearch, whose rows carry the course's dates and ids.
        PullToRefreshBase<ListView> courses = old.findViewById(R.id.course_listview);
        courses.setRefreshing();
        waitFor("the pulled courses", () -> !courses.isRefreshing() && shows(old, "会议安排与沟通"));
        // The row position comes from the list itself, since the pull may have changed which row
        // shows the course.
        int row = courses.getRefreshableView().getPositionForView(find(courses, "会议安排与沟通"));
        // Position is passed as the id too; the detail screen reads the course id from the pulled
        // row's data.
        courses.getRefreshableView().performItemClick(courses.getRefreshableView().getChildAt(row), row, row);
        assertEquals("137", follow(CourseDetailActivity.class).getIntent().getStringExtra("id"));
        click(old.findViewById(R.id.rbtn_topic));
        waitFor("the matching topic", () -> shows(old, "本周分享会安排"));
        click(old.findViewById(R.id.rbtn_share_file));
        waitFor("the matching share file", () -> shows(old, "消防安全须知"));
        // Collecting shows a toast; the collected state is checked on a fresh search below, which
        // reads it from the server.
        click(old.findViewById(R.id.iv_sharefile_collect));
        waitFor("the collection", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        SearchResultActivity again = olderSearch("SearchDocument", "安", "");
        waitFor("the share file shown collected", () -> shows(again, "消防安全须知") && shadowOf(((ImageView) again
                .findViewById(R.id.iv_sharefile_collect)).getDrawable()).getCreatedFromResId() == R.drawable.search_result_share_collected_icon);
        click(again.findViewById(R.id.iv_sharefile_collect));
        // A second tap on the same icon undoes the collection, so the server data ends as it
        // began.
        waitFor("the collection undone", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        SearchResultActivity counted = olderSearch("SearchCourser", "沟通", "");
        PullToRefreshBase<ListView> rows = counted.findViewById(R.id.course_listview);
        waitFor("the first page", () -> shows(counted, "高效沟通技巧"));
        rows.setRefreshing();
        // Only the pulled rows carry chapter counts, so 2个章节 appears after the pull and not on the
        // first page.
        waitFor("the pulled rows with their lessons", () -> shows(counted, "2个章节"));
        // An empty key with tag 1 lists by tag alone.
        SearchResultActivity tagged = olderSearch("SearchCourser", "", "1");
        click(tagged.findViewById(R.id.rbtn_topic));
        waitFor("the topics of the tag", () -> shows(tagged, "新版需求评审流程"));
        // ClassTest.row finds the row showing the text; its parent is the topic ListView being
        // counted.
        ListView topics = (ListView) ClassTest.row(tagged.getWindow().getDecorView(), "新版需求评审流程").getParent();
        // Header and footer views are subtracted so only the tag's data rows are counted.
        assertEquals("only the tag's two topics", 2, topics.getCount() - topics.getHeaderViewsCount() - topics.getFooterViewsCount());
    }

    // ---- helpers ----

    /** The course list from the nav grid; it opens on its category drawer. */
    private CourseListActivity openCourseList() throws Exception {
        // Shared by the two drawer tests; logs in as the same user each time.
        click(item(navGrid(loginToHome(server, "zhangsan", "123456")), "课程"));
        return follow(CourseListActivity.class);
    }

    /**
     * The grid is returned only after 学习路径 appears, a sign its entries have loaded.
     */
    private static RecyclerView navGrid(Activity home) throws Exception {
        RecyclerView nav = home.findViewById(R.id.nav_recycler);
        waitFor("the navigation grid", () -> item(nav, "学习路径") != null);
        return nav;
    }

    private static SearchInputActivity openSearch(Activity home) throws Exception {
        // seach_ll is looked up inside the home fragment's view, not the activity's.
        click(fragment(home, HomeFragment.class).getView().findViewById(R.id.seach_ll));
        return follow(SearchInputActivity.class);
    }

    /** The older search results for the key as its manifest entry starts them, with the extras its pagers read. */
    private static SearchResultActivity olderSearch(String type, String key, String tag) {
        // The three strings go into one Bundle placed under the extra named bundle, where the
        // screen reads them.
        Bundle bundle = new Bundle();
        bundle.putString("SearchKey", key);
        bundle.putString("SearchTag", tag);
        bundle.putString("SearchType", type);
        Intent intent = new Intent(app(), SearchResultActivity.class).putExtra("bundle", bundle);
        // show brings the built activity up, so its pagers start their first requests.
        return (SearchResultActivity) show(Robolectric.buildActivity(SearchResultActivity.class, intent));
    }

    /** The next start of an activity of the given class. */
    private static Intent started(Class<? extends Activity> cls) {
        Intent i;
        // Consumes started intents until one names the class; starts of other screens before it
        // are dropped, and an empty queue yields null.
        while ((i = nextStarted()) != null && !i.getComponent().getClassName().equals(cls.getName())) {
            // starts before it
        }
        // Fails when the queue ran out without a start of the class.
        assertNotNull("no start of " + cls.getSimpleName(), i);
        return i;
    }

    /** The grid of choices of the drawer row with the given label. */
    private static RecyclerView grid(RecyclerView rows, String label) {
        // Walks only laid-out drawer rows; the first row whose tb_text equals the label wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tb_text);
            if (t != null && label.contentEquals(t.getText())) {
                return rows.getChildAt(i).findViewById(R.id.child_recycler);
            }
        }
        // A label not on screen fails the test here instead of returning null.
        throw new AssertionError("no row " + label);
    }

    /** The fragment of the given class that the activity shows. */
    private static Fragment fragment(Activity activity, Class<? extends Fragment> cls) {
        // Compares exact classes, so a subclass of the requested fragment does not match; the
        // first match is returned.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f;
            }
        }
        // Fails the test when the activity holds no fragment of that class.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView listOf(Fragment f) {
        // Every list fragment used here keeps its list under the id recyclerView.
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The list's row (a child of the list) that shows the words, or null. */
    static View item(ViewGroup list, String words) {
        // Checks direct children in order and returns the first whose subtree shows the words;
        // rows scrolled away are not children and are missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), words) != null) {
                return list.getChildAt(i);
            }
        }
        // Null lets callers poll for a row that has not loaded yet.
        return null;
    }

    /** Whether the list shows a row with the words a above a row with the words b. */
    private static boolean above(RecyclerView list, String a, String b) {
        View first = item(list, a);
        View second = item(list, b);
        // False when either row is absent, so waiting on it also waits for both to load.
        return first != null && second != null && list.indexOfChild(first) < list.indexOfChild(second);
    }

    /** The rows of data the list holds (its adapter's count less the refresh header, placeholder and footer). */
    private static int rows(RecyclerView list) {
        // The cast holds for lists wrapped by LRecyclerViewAdapter; the inner count leaves out the
        // wrapper's extra views.
        return ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }
}
