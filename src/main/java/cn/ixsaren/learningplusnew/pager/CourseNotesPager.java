/*
 * Shows the user's notes for one course in a paged pull-to-refresh list and can post new notes.
 * initView sets up the list to refresh from the top; initData resets to page 1 and calls
 * getCourseNotes. The server callback stores the returned page and total page count, then calls
 * loadData, which replaces the adapter data on page 1 and appends on later pages. currentPage is
 * shared by every path: pull-down resets it to 1, pull-up increments it, a failed later page rolls
 * it back, and a successful add resets it. updataCanLookStatus shows or hides an add-notes
 * container, which must first be handed in through setAddNotesView.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainAddNotesEditActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.CourseNotes;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.CourseNotesResult;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:课程笔记
 */
public class CourseNotesPager extends BaseHeaderPager implements PullToRefreshBase.OnRefreshListener2<ListView>,
    View.OnClickListener, Serializable {

  protected static final String TAG = "CourseNotesPager";
  protected static final String NOTES_USER = "emp_id";
  protected static final String NOTES_CURRENTPAGE = "curPage";
  protected static final String NOTES_COURSE = "object.id";
  private static final long serialVersionUID = -5752083282234008979L;
  /**
   * Holds the note text built in the add dialog, with the title and content joined by a line
   * separator.
   */
  private StringBuilder sb;
  private CourseNotesAdapter mAdapter;
  private List<CourseNotes> courseNotesList;
  private boolean isSignUp;
  private PullToRefreshListView mListView;
  private View listNoMoreView;
  private int currentPage;
  private int pageSize = 10;
  /**
   * Total page count from the last successful fetch; loadData passes it to UIUtil.selectorMode.
   */
  private int totPage;
  private View emptyView;
  private String emp_id;
  private View view;
  private TextView et_add_notes;// 新添加的笔记
  private EditText et_notes_title;
  private EditText et_notes_content;
  private CheckBox is_open;
  private CustomDialog dialog;
  private int classhour_id;
  private boolean isFree;
  private boolean needPay;
  private RelativeLayout rl_add_notes_container;
  /**
   * Required by both server requests; the one-argument constructor leaves it null.
   */
  private CourseDetial mCourseDetial;

  public CourseNotesPager(Activity mActivity) {
    super(mActivity);
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public List<CourseNotes> getCourseNotesList() {
    return courseNotesList;
  }

  public void setCourseNotesList(List<CourseNotes> courseNotesList) {
    this.courseNotesList = courseNotesList;
  }

  public CourseNotesPager(Activity mActivity, CourseDetial mCourseDetial) {
    this(mActivity);
    this.mCourseDetial = mCourseDetial;
  }

  /**
   * 上层实现初始化界面的方法
   */
  @Override
  public View initView() {
    view = View.inflate(mActivity, R.layout.page_train_course_notes, null);
    mListView = (PullToRefreshListView) view.findViewById(R.id.notes_listview);
    listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
    emptyView = View.inflate(mActivity, R.layout.newslist_no_data, null);
    ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText("您还没有笔记");

    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
      mListView.setNoMoreView(listNoMoreView);
    }
    mListView.getRefreshableView().setSelector(R.color.transparent);//避免不必要的item效果
    mListView.setOnRefreshListener(this);
    return view;
  }

  /**
   * 在initData对数据进行初始化
   */
  @Override
  public void initData() {
    isLoading = true;
    // mUser comes from the base pager; the empty-string prefix turns the numeric id into text.
    emp_id = "" + mUser.getEmp_id();
    // The first load always starts from page 1, so loadData replaces rather than appends.
    currentPage = 1;
    getCourseNotes();
  }

  /**
   * 从服务器获取课程笔记数据
   */
  private void getCourseNotes() {
    RequestVo requestVo = new RequestVo();
    requestVo.context = mActivity;
    requestVo.jsonToBean = new CourseNotesResult();
    requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/notes.action");
    // Each value is turned into text by prefixing "", so a null field would be sent as "null".
    requestVo.putRequestData("c_id", "" + mCourseDetial.getC_id());
    requestVo.putRequestData("room_id", "" + mCourseDetial.getRoom_id());
    requestVo.putRequestData("object_id", "" + mCourseDetial.getId());
    requestVo.putRequestData("type", "" + mCourseDetial.getType());
    requestVo.putRequestData("user_id", "" + mUser.getUserId());
    requestVo.putRequestData("curPage", "" + currentPage);
    getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseNotesResult>() {
      @Override
      public boolean processData(CourseNotesResult bean) {
        // Success stores the page and its total. Failure substitutes an empty list, which clears
        // the list on page 1 and appends nothing on later pages. Any other state only stops the
        // refresh spinner.
        if (bean.requestState == SysProperty.RequestState.Success) {
          courseNotesList = bean.getCourseNotesList();
          totPage = bean.getTotPage();
          loadData();//刷新UI
        }
        else if (bean.requestState == SysProperty.RequestState.Failure) {
          courseNotesList = new ArrayList<CourseNotes>();
          loadData();//刷新UI
        }
        else if (mListView != null && mListView.isRefreshing()) {
          mListView.onRefreshComplete();
        }
        // Any non-success on a page after the first rolls the counter back; for example, a pull-up
        // from page 2 to page 3 that fails returns to 2, so the next pull asks for page 3 again.
        if (bean.requestState != SysProperty.RequestState.Success && currentPage > 1) {
          currentPage--;
        }
        // Runs after every outcome, so the progress dialog closes whether or not the request
        // succeeded.
        closeProgressDialog();//关闭加载动画
        return true;
      }
    }, true, "post", "" + mCourseDetial.getId());
  }

  /**
   * 刷新列表数据
   */
  public void loadData() {
    isLoading = true;
    // Stops any refresh spinner started by a pull gesture before the list is updated.
    mListView.onRefreshComplete();
    // The adapter is created and attached to the inner ListView once; later calls reuse it.
    if (mAdapter == null) {
      mAdapter = new CourseNotesAdapter();
      mAdapter.initDatas(courseNotesList);
      mListView.getRefreshableView().setAdapter(mAdapter);
    }
    else {
      mAdapter.notifyDataSetChanged();
    }
    UIUtil.selectorMode(currentPage, totPage, mListView);
    // On page 1 the stored expand states are cleared first, because they are keyed by row position
    // and would otherwise apply to new notes. The data is then replaced and the list scrolls to
    // the top; later pages are appended.
    if (currentPage == 1) {
      mAdapter.clearSparseBooleanArray();//清除折叠指示
      mAdapter.initDatas(courseNotesList);
      UIUtil.setSelectionTop(mListView, mAdapter);
    }
    else {
      mAdapter.appendDatas(courseNotesList);
    }
  }

  /**
   * 下拉刷新
   */
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    currentPage = 1;
    getCourseNotes();
  }

  /**
   * 上拉加载更多
   */
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // The page number is advanced before the request; the callback rolls it back if the load fails.
    currentPage++;
    getCourseNotes();
  }

  /**
   * Shows the container for a free course only if signed up, and for a paid course only if no
   * payment is due. Example: isFree=true, isSignUp=false hides it. setAddNotesView must be called
   * first, or the null container throws.
   */
  public void updataCanLookStatus(boolean isFree, boolean needPay, boolean isSignUp) {
    this.isFree = isFree;
    this.needPay = needPay;
    this.isSignUp = isSignUp;
    if (isFree) {//免费课程
      if (isSignUp) {//能够查看，进行笔记添加
        rl_add_notes_container.setVisibility(View.VISIBLE);
      }
      else {
        rl_add_notes_container.setVisibility(View.GONE);
      }
    }
    else {//付费课程，判断是否需要支付
      if (!needPay) {
        rl_add_notes_container.setVisibility(View.VISIBLE);
      }
      else {
        rl_add_notes_container.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public View getScrollableView() {
    return mListView;
  }

  public PullToRefreshListView getListView() {
    return mListView;
  }

  /**
   * The container belongs to the host layout; this pager only toggles its visibility.
   */
  public void setAddNotesView(RelativeLayout rl_add_notes_container) {
    this.rl_add_notes_container = rl_add_notes_container;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }

  /**
   * Opens the note editor screen in add mode, passing "add" under the "type" key.
   */
  public void addNotes() {
    Bundle bundle = new Bundle();
    bundle.putString("type", "add");
    mBaseActivity.intoActivity(TrainAddNotesEditActivity.class, bundle);
  }

  /**
   * 新添加笔记
   */
  private void showAddNotes() {
    // Builds a dialog with title and content fields, a public checkbox and confirm and cancel
    // buttons.
    final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
    final View view = View.inflate(mActivity, R.layout.pager_train_add_notes, null);
    et_notes_title = (EditText) view.findViewById(R.id.et_notes_title);
    et_notes_content = (EditText) view.findViewById(R.id.et_notes_content);
    is_open = (CheckBox) view.findViewById(R.id.is_open);
    Button confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
    confirm_btn.setText("确定");
    confirm_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        builder.dismiss();
        // Both fields are trimmed, then joined with the platform line separator: "Intro" and
        // "Points" become "Intro\nPoints" on Android.
        String title = et_notes_title.getText().toString().trim();
        String content = et_notes_content.getText().toString().trim();
        //内容写在一起发送给服务器
        sb = new StringBuilder();
        sb.append(title);
        sb.append(System.getProperty("line.separator"));
        sb.append(content);
        LogerUtil.d(TAG, "新添加的笔记=" + sb.toString());
        // The checkbox state becomes the note's public flag in addNotesToServer.
        boolean checked = is_open.isChecked();
        addNotesToServer(sb.toString(), checked);
      }
    });
    Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
    cancel_btn.setText("取消");
    cancel_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        builder.dismiss();
      }
    });
    builder.setContentView(view);
    dialog = builder.create();
    // Touching outside the dialog dismisses it without sending anything.
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * 添加笔记到服务器
   */
  public void addNotesToServer(String content, boolean checked) {
    RequestVo requestVo = new RequestVo();
    requestVo.context = mActivity;
    requestVo.jsonToBean = new CourseNotesResult();
    requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/addNotes.action");
    requestVo.putRequestData("user_id", "" + mUser.getUserId());
    requestVo.putRequestData("type", mCourseDetial.getType());
    requestVo.putRequestData("room_id", "" + mCourseDetial.getRoom_id());
    requestVo.putRequestData("object_id", "" + mCourseDetial.getId());
    requestVo.putRequestData("notes.c_id", mCourseDetial.getC_id());
    requestVo.putRequestData("notes.hour_id", "" + classhour_id);//课程id
    requestVo.putRequestData("notes.content", content);
    // The server receives the public flag as "Y" or "N", not as a boolean.
    if (checked) {
      requestVo.putRequestData("notes.is_public", "Y");//是否公开
    }
    else {
      requestVo.putRequestData("notes.is_public", "N");//是否公开
    }
    getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseNotesResult>() {
      @Override
      public boolean processData(CourseNotesResult bean) {
        // On success the server's returned list is shown, and the page resets to 1 so loadData
        // replaces the list instead of appending. Unlike getCourseNotes, no page rollback happens
        // on failure.
        if (bean.requestState == SysProperty.RequestState.Success) {
          courseNotesList = bean.getCourseNotesList();
          currentPage = 1;
          loadData();//刷新UI
        }
        else if (bean.requestState == SysProperty.RequestState.Failure) {
          courseNotesList = new ArrayList<CourseNotes>();
          loadData();//刷新UI
        }
        else if (mListView != null && mListView.isRefreshing()) {
          mListView.onRefreshComplete();
        }
        closeProgressDialog();//关闭加载动画
        return true;
      }
    }, true, "post", "" + mCourseDetial.getId());
  }


  /**
   * 课程笔记列表Adapter
   */
  class CourseNotesAdapter extends BaseListViewAdapter<CourseNotes> {

    /**
     * Expanded or collapsed state per row position, handed to ExpandableTextView so the state
     * survives view recycling.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    public CourseNotesAdapter() {
    }

    /**
     * Disables row selection and clicks; expanding is handled by the content view's own listener.
     */
    @Override
    public boolean isEnabled(int position) {
      return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = View.inflate(mActivity, R.layout.item_course_notes_new_listview, null);
      }
      final ExpandableTextView mNoteContent = (ExpandableTextView) BaseViewHolder.get(convertView, R.id.expand_text_view);
      TextView notesDateView = (TextView) BaseViewHolder.get(convertView, R.id.tv_notes_date);
      final CourseNotes note = datas.get(position);
      EmojiTextView expandable_text = (EmojiTextView) mNoteContent.findViewById(R.id.expandable_text);
      // The text color is set on every bind because recycled rows keep whatever was set on them
      // before.
      expandable_text.setTextColor(mActivity.getResources().getColor(R.color.text_black1));

      mNoteContent.setText(note.getContent(), mCollapsedStatus, position);
      notesDateView.setText(note.getCreate_date());
      mNoteContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LogerUtil.d(TAG, "onClick=");
          // Forwards the click to the ExpandableTextView so that tapping the note toggles
          // expansion.
          mNoteContent.onClick(v);
        }
      });
      return convertView;
    }

    public void clearSparseBooleanArray() {
      mCollapsedStatus.clear();
    }
  }

  class GroupViewHolder {
    private TextView tv_notes_title;
    private TextView tv_notes_date;
    private ImageView tv_notes_row_down;

  }

  /**
   * Html.ImageGetter that downloads the image at the source URL and sizes it to 50 by 50 pixels.
   */
  class MyImageGetter implements Html.ImageGetter {
    @Override
    public Drawable getDrawable(String source) {
      Drawable drawable = null;
      URL url;
      try {
        url = new URL(source);
        InputStream is = (InputStream) url.getContent();
        try {
          // If createFromStream returns null, setBounds throws, and the catch below turns that
          // into a null result; the stream is closed in either case.
          drawable = Drawable.createFromStream(is, "src");
          drawable.setBounds(0, 0, 50, 50);//绘制的图标大小，如果不设置此属性，无法显示
        } finally {
          is.close();
        }

      } catch (Exception e) {
        drawable = null;
      }
      return drawable;
    }
  }

}
