/*
 * Shows a course's discussion topics in a pull-to-refresh list, lets the user post topics, reply
 * to topics or comments, and delete their own topics and replies. initData and the pull gestures
 * set currentPager and call getDiscuss; its callback stores the page in datas and totPage and
 * calls loadData, which replaces the adapter content on page 1 and appends on later pages. The
 * reply target lives in shared fields (COMMENTTYPE, topic_id, from_user_id, from_post_id,
 * postFullName, listviewSelection): item clicks and sheet actions set them, addDiscuss reads them,
 * and the send callbacks reset them. initView must run before initData, and setEditTextView must
 * be called before any click path, because those paths use topicReplyEditView and
 * tv_input_discuss.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.TrainCourseDiscussReply;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.adapter.CourseTopicAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.DeleteTopic;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.result.CourseDiscussNewResult;
import cn.ixsaren.learningplusnew.bean.result.CourseTopcPostResult;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.ActionSheetDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pager inside the course detail screen that acts as its own refresh, click, item-click and
 * text-change listener. It relies on mActivity, mUser, getDataFromServer and closeProgressDialog
 * from BaseHeaderPager.
 */
public class CourseDiscussPager extends BaseHeaderPager implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	protected static final String TAG = "CourseDiscussPager";

	private TrainCourseDetailActivity mtcdActivty;
	private View view;
	private PullToRefreshListView mListView;

	private CourseDetial mCourseDetial;
	private CourseTopicAdapter mAdapter;

	private View emptyView;

	private View listNoMoreView;

	private RoundImageView riv_discuss_my;

	private LinearLayout inputReplyContainer;

	private Button sendReplyView;

	// 当前页
	private int currentPager = 1;
	// 每页10条
	private int pageSize = 10;

	/**
	 * Total page count from the last successful load. loadData passes it to UIUtil.selectorMode
	 * together with currentPager.
	 */
	private int totPage;

	/**
	 * Holds only the most recent page from the server, not the full list the adapter shows.
	 */
	private List<HotTopic> datas;
	public static final String DIS_COURSE = "object_id";
	public static final String DIS_USER = "emp_id";
	public static final String DIS_CURPAGE = "curPage";
	/**
	 * isFree, isSignUp and needPay come from updataCanLookStatus. They gate item clicks and the
	 * send button: a free course needs sign-up, and a paid course is blocked while needPay is
	 * true.
	 */
	private boolean isFree;
	private boolean isSignUp;
	private boolean needPay;

	private int classhour_id;
	private EditText topicReplyEditView;
	/**
	 * Static, so every instance shares it. "topic" sends a new topic from addDiscuss; "reply" and
	 * "public" send a comment on topic_id.
	 */
	public static String COMMENTTYPE = "topic";
	private String from_user_id;
	private String topic_id;
	private String postFullName;
	private String from_post_id;
	/**
	 * List position of the topic being answered, used later to update that row. List positions run
	 * one ahead of adapter indexes because of the list header: adapter index 2 gives 3.
	 */
	private int listviewSelection = 1;
	/**
	 * Set to "T" or "Q" by ShowTopicDialog and sent as topic_type when a new topic is posted.
	 */
	public String TOPIC_TYPE;
	private TextView tv_input_discuss;
	private LinearLayout ll_tosay;
	private TextView tv_send_discuss;
	/**
	 * Called by the adapter when a comment is tapped. A comment by the current user opens the
	 * reply/delete sheet; any other comment opens the editor in "reply" mode, aimed at that
	 * commenter.
	 */
	TrainCourseDiscussReply mTrainCourseDiscussReply = new TrainCourseDiscussReply() {
		@Override
		public void toReply(final TopicComment commentItem, String replyTyoe,
				final HotTopic topic,
				final CourseTopicAdapter.CommentAdapter commentAdapter, int topicPosition) {
			// The user id is compared as a string, so the numeric comment user_id is turned into a
			// string first.
			if (mUser.getUserId().equals(commentItem.getUser_id() + "") ) {
//				删除评论
				ShowDeletePostDialog(mActivity, commentItem, topic,commentAdapter,topicPosition);
			} else {
				from_post_id = commentItem.getFrom_post_id();
				from_user_id = commentItem.getFrom_user_id() + "";
				postFullName = commentItem.getFull_name();
				topic_id = topic.getId() + "";
				topicReplyEditView.setVisibility(View.VISIBLE);
				topicReplyEditView.requestFocus();
				tv_input_discuss.setVisibility(View.GONE);
				showKeyboard(topicReplyEditView.getContext());
				topicReplyEditView.setHint("回复 " + postFullName + "：");
				COMMENTTYPE = "reply";
				// Adds one to the adapter index to get the list position. For example,
				// topicPosition 0 becomes row 1, the row that updataItemUI receives after the post
				// succeeds.
				listviewSelection = topicPosition + 1;
			}
		}
	};
	/**
	 * When a video is chosen in the video list, this stores its id and resets paging to page 1
	 * before asking the list to refresh.
	 */
	private CourseVideoListPagerNew.VideoPlay mVideoPlay = new CourseVideoListPagerNew.VideoPlay() {
		
		@Override
		public void setVideoInfo(TrainVideo video, int index) {
			int classhour_id = video.getId();
			setClasshour_id(classhour_id);
			currentPager = 1;
			mListView.setRefreshing();
		}
		
		@Override
		public void myFinish() {
			
		}
	};


	public int getClasshour_id() {
		return classhour_id;
	}

	public void setClasshour_id(int classhour_id) {
		this.classhour_id = classhour_id;
	}


	public CourseDiscussPager(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * The discussion requests read mCourseDetial, so getDiscuss needs this constructor; the
	 * one-argument form leaves it null.
	 */
	public CourseDiscussPager(Activity mActivity, CourseDetial courseInfo) {
		this(mActivity);
		this.mCourseDetial = courseInfo;
	}

	@Override
	public View initView() {
		// Inflates the page and caches its views. The no-more footer and empty view are inflated
		// here but only attached later.
		view = View.inflate(mActivity,
				R.layout.page_train_course_discuss_listview, null);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.course_discuss_listview);
		listNoMoreView = View.inflate(mActivity,
				R.layout.pull_to_refresh_footer_no_more, null);
		emptyView = View.inflate(mActivity, R.layout.newslist_no_data, null);
		riv_discuss_my = (RoundImageView) view.findViewById(R.id.riv_discuss_my);
		tv_send_discuss = (TextView) view.findViewById(R.id.tv_send_discuss);
		ll_tosay = (LinearLayout) view.findViewById(R.id.ll_tosay);
		inputReplyContainer = (LinearLayout) view.findViewById(R.id.ll_input_reply);
		sendReplyView = (Button) view.findViewById(R.id.bt_send_reply);
		Drawable drawable = mActivity.getResources().getDrawable(
				R.drawable.train_listview_selector_tran);
		// Gives the list a transparent row selector so tapped rows show no highlight.
		mListView.getRefreshableView().setSelector(drawable);
		tv_send_discuss.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		tv_send_discuss.setOnClickListener(this);
		sendReplyView.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		// Adds the no-more footer only while the list has none, so calling initData again does not
		// stack footers.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		getDiscuss();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		getDiscuss();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		getDiscuss();
	}

	/**
	 * Requests one page of topics for the current course, keyed by type, object, room and c_id,
	 * with classHour_id fixed at "0".
	 */
	private void getDiscuss() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/discussion.action");
		requestVo.putRequestData(DIS_CURPAGE, currentPager + "");
		requestVo.putRequestData("type", mCourseDetial.getType() + "");

		requestVo.putRequestData("object_id", mCourseDetial.getId() + "");
		requestVo.putRequestData("room_id", mCourseDetial.getRoom_id() + "");
		requestVo.putRequestData("c_id", mCourseDetial.getC_id() + "");
		requestVo.putRequestData("classHour_id", "0");
		requestVo.jsonToBean = new CourseDiscussNewResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseDiscussNewResult>() {

			@Override
			public boolean processData(CourseDiscussNewResult bean) {
				// On Success the page and total count are stored. On Failure an empty list goes
				// through loadData. Any other state skips loadData, but the steps after it still
				// run.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getTopics();
					totPage = bean.getTotPage();
					loadData();
				} else if (bean.requestState == SysProperty.RequestState.Failure) {
					datas = new ArrayList<HotTopic>();
					loadData();
				}
				// loadData has already run with the higher page number. For example, a failed page
				// 3 appends an empty list, then currentPager drops to 2, so the next pull-up asks
				// for 3 again.
				if (bean.requestState != SysProperty.RequestState.Success && currentPager > 1) {
					currentPager--;
				}
				mListView.onRefreshComplete();
				closeProgressDialog();
				// Enables the send button again, which onClick disables while a send is pending.
				sendReplyView.setClickable(true);
				return true;
			}
		}, true, "post", mCourseDetial.getId() + "");
	}

	@Override
	public void loadData() {
		mListView.onRefreshComplete();
		isLoading = true;
		if (mAdapter == null) {
			mAdapter = new CourseTopicAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		mAdapter.setTrainCourseDiscussReply(mTrainCourseDiscussReply);
		mAdapter.setUser(mUser);
		mAdapter.updataCourseStatus(isFree,isSignUp,needPay);
		mAdapter.setCourseDetail(mCourseDetial);
		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces all rows and scrolls back to the top; later pages add the new topics to
		// the rows already loaded.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			// 让ListView的第一个item位于屏幕的顶端
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}


	/**
	 * Jumps to the first row only when the list is visible and has at least one item.
	 */
	private void setSelectionTop() {
		if (mListView.getVisibility() == View.VISIBLE
				&& mAdapter.getCount() > 0) {
			mListView.getRefreshableView().setSelection(0);
		}
	}

	/**
	 * The course-access gate runs before the row is read, so blocked users only see a toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isFree) {
			if (!isSignUp) {
				ToastUtils.showToast(mActivity,
						mActivity.getString(R.string.train_has_no_registered));
				return;
			}
		} else {
			if (needPay) {
				if (needPay) {
					ToastUtils.showToast(mActivity,
							mActivity.getString(R.string.course_need_pay));
					return;
				}
			}
		}
		listviewSelection = position;
		// The list position includes the header row, so subtracting one gives the adapter index.
		HotTopic topic = (HotTopic) mAdapter.getItem(position - 1);
		// Tapping one's own topic opens the reply/delete sheet. Tapping any other topic opens the
		// editor in "public" mode, with zero from ids and an empty postFullName.
		if (mUser.getUserId().equals(topic.getUser_id() + "")) {
			showDeleteMyDiscuss(topic);
		} else {
			topicReplyEditView.setVisibility(View.VISIBLE);
			topicReplyEditView.requestFocus();
			tv_input_discuss.setVisibility(View.GONE);
			showKeyboard(topicReplyEditView.getContext());
			String full_name = topic.getFull_name();
			topicReplyEditView.setHint("回复 " + full_name+ "：");
			CourseDiscussPager.COMMENTTYPE = "public";
			from_user_id = 0 + "";
			from_post_id = 0 + "";
			topic_id = topic.getId() + "";
			// An empty postFullName makes addDiscuss send the text without a "回复 name:" prefix.
			postFullName = "";
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * When the text contains emoji, this shows a toast, writes back the filtered text and moves
	 * the cursor to its end. Setting the text fires this method again, but the filtered text has
	 * no emoji, so it stops after that.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String msg = s.toString();
		boolean containsEmoji = EmojiUtil.containsEmoji(msg);
		LogerUtil.d(TAG, "msg=" + msg + ",containsEmoji="+containsEmoji);
		if (containsEmoji) {
			ToastUtils.showToast(mActivity,"暂不支持表情输入");
			String msg2 = EmojiUtil.filterEmoji(msg);
			LogerUtil.d(TAG, "msg2="+msg2);
			topicReplyEditView.setText(msg2);
			topicReplyEditView.setSelection(msg2.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * The parameters come as (isFree, needPay, isSignUp), but the adapter call takes (isFree,
	 * isSignUp, needPay); keep both orders in mind when calling. It also hides the inline reply
	 * container.
	 */
	public void updataCanLookStatus(boolean isFree, boolean needPay,
			boolean isSignUp) {
		this.isFree = isFree;
		this.needPay =needPay;
		this.isSignUp = isSignUp;
		inputReplyContainer.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.updataCourseStatus(isFree,isSignUp,needPay);
		}

	}

	/**
	 * The discussion editor and its prompt text view belong to the host screen. They are handed in
	 * here, and every reply, topic and send path uses them.
	 */
	public void setEditTextView(EditText et_discuss,
			TextView tv_input_discuss) {
		topicReplyEditView = et_discuss;
		this.tv_input_discuss = tv_input_discuss;

	}

	@Override
	public View getScrollableView() {
		return mListView;
	}

	public PullToRefreshListView getListView() {

		return mListView;

	}
	/**
	 * For the send button, this applies the same access gate as item clicks, then disables the
	 * button so it cannot be tapped twice. An empty-input check or a request callback enables it
	 * again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_reply:
			if (isFree) {
				if (!isSignUp) {
					ToastUtils
							.showToast(
									mActivity,
									mActivity.getString(R.string.train_has_no_registered));
					return;
				}
			} else {
				if (needPay) {
					if (needPay) {
						ToastUtils
								.showToast(
										mActivity,
										mActivity
												.getString(R.string.course_need_pay));
						return;
					}
				}
			}
			sendReplyView.setClickable(false);
			break;
		}
	}

	/**
	 * 发表讨论
	 */
	public void addDiscuss(String inPutString, View sendReplyView) {
		LogerUtil.d(TAG,"discuss="+inPutString);
		// Two checks catch empty input: first the raw text, then the text after
		// FileUtils.replaceBlank, which catches whitespace-only input. Each check shows a toast
		// and enables the button again.
		if (TextUtils.isEmpty(inPutString)) {
			ToastUtils.showToast(mActivity, "内容不能为空");
			sendReplyView.setClickable(true);
		} else {

			if (TextUtils.isEmpty(FileUtils
					.replaceBlank(inPutString))) {
				ToastUtils.showToast(mActivity, "内容不能为空");
				sendReplyView.setClickable(true);
			} else {
				// Closes the keyboard and resets the editor before the request starts, so the
				// input bar returns to its prompt state at once.
				KeyboardUtils.hideKeyBoard(mActivity, sendReplyView);
				topicReplyEditView.setHint("说点什么");
				topicReplyEditView.setText("");
				tv_input_discuss.setVisibility(View.VISIBLE);
				topicReplyEditView.setVisibility(View.GONE);
				
				RequestVo reqVo = new RequestVo();
				reqVo.context = mActivity;
				// Topic mode sends the content with the course identifiers and TOPIC_TYPE. The
				// response's topics go through loadData, so they replace the list when
				// currentPager is 1 and are appended otherwise.
				if (COMMENTTYPE.equals("topic")) {
					reqVo.jsonToBean = new CourseDiscussNewResult();
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("content", inPutString);
					hashMap.put("user_id", mUser.getUserId() + "");
					hashMap.put("object_id", mCourseDetial.getId() + "");
					hashMap.put("room_id", mCourseDetial.getRoom_id() + "");
					
					hashMap.put("c_id", mCourseDetial.getC_id() + "");
					hashMap.put("type", mCourseDetial.getType() + "");
					hashMap.put("classhour_id", "0");
					
					hashMap.put("topic_type", TOPIC_TYPE);
					reqVo.requestDataMap = hashMap;
					reqVo.requestUrl = TrainCommenUtils
							.getLoginUrl("/appws/user/insertd.action");
					getDataFromServer(reqVo, new BaseActivity.DataCallback<CourseDiscussNewResult>() {

						@Override
						public boolean processData(CourseDiscussNewResult bean) {
							if (bean.requestState == SysProperty.RequestState.Success) {
								datas = bean.getTopics();
								totPage = bean.getTotPage();
								loadData();
							} 
							// Whatever the result, the callback enables the button again, restores
							// the prompt and resets every reply field to topic mode with
							// listviewSelection 1.
							sendReplyView.setClickable(true);
							tv_input_discuss.setVisibility(View.VISIBLE);
							topicReplyEditView.setVisibility(View.GONE);
							from_post_id = "0";
							from_user_id = "0";
							postFullName = "0";
							topic_id = "0";
							COMMENTTYPE = "topic";
							closeProgressDialog();
							listviewSelection = 1;
							return true;
						}
					}, true, "post", mCourseDetial.getId() + "");
				} else {
					// Reply and public mode post a comment on topic_id, naming the comment it
					// answers through from_user_id and from_post_id.
					reqVo.jsonToBean = new CourseTopcPostResult();
					reqVo.requestUrl = TrainCommenUtils
							.getLoginUrl("/appws/user/postCoursePost.action");
					reqVo.putRequestData("user_id", mUser.getUserId() + "");
					reqVo.putRequestData("topic_id", topic_id + "");
					LogerUtil.d(TAG, "COMMENTTYPE="+COMMENTTYPE);
					LogerUtil.d(TAG, "from_user_id="+from_user_id+",from_post_id="+from_post_id+",topic_id="+topic_id);
					reqVo.putRequestData("from_user_id", from_user_id);
					reqVo.putRequestData("from_post_id", from_post_id);
					String content = "";
					// In "reply" mode postFullName holds the commenter's name. For example, name
					// "Li" and input "ok" send "回复 Li:ok". In "public" mode the name is empty, so
					// the input is sent as is.
					if (!TextUtils.isEmpty(postFullName)) {
						content = "回复 " + postFullName + ":" + inPutString;
					} else {
						content = inPutString;
					}
					reqVo.putRequestData("content", content);
					getDataFromServer(reqVo,
							new BaseActivity.DataCallback<CourseTopcPostResult>() {
								@Override
								public boolean processData(
										CourseTopcPostResult bean ) {
									if (bean.requestState == SysProperty.RequestState.Success) {
										String msg = bean.getMsg();
										String success = bean.getSuccess();
										// The server's own success flag must be "S" before the
										// returned replies are placed into the row at
										// listviewSelection; any other value shows the server
										// message as a toast.
										if ("S".equals(success)) {
											List<TopicComment> replys = bean
													.getDatas();
											if (mAdapter != null) {
												mAdapter.updataItemUI(listviewSelection,mListView.getRefreshableView(),
														replys,bean.getTopicId());
												
											}
										} else {
											ToastUtils
													.showToast(mActivity, msg);
										}
									} 
									// The UI and reply state are reset in the callback whatever
									// the result, matching the topic branch.
									topicReplyEditView.setHint("说点什么");
									topicReplyEditView.setText("");
									tv_input_discuss.setVisibility(View.VISIBLE);
									topicReplyEditView.setVisibility(View.GONE);
									from_post_id = "0";
									from_user_id = "0";
									postFullName = "0";
									topic_id = "0";
									COMMENTTYPE = "topic";
									closeProgressDialog();
									listviewSelection = 1;
									return true;
								}
							}, true, "post", "");
				}
			}
		}
	}

	/**
	 * Toggles the soft keyboard instead of forcing it open.
	 */
	private void showKeyboard(Context context) {
		KeyboardUtils.toggleKeyBoard(context);
	}
	
	/**
	 * Hides the keyboard, then clears the editor and puts the reply fields back to topic mode.
	 */
	private void hideKeyboard(Context context,View view) {
		KeyboardUtils.hideKeyBoard(context,view);
		topicReplyEditView.setHint("说点什么");
		topicReplyEditView.setText("");
		from_post_id = "0";
		from_user_id = "0";
		postFullName = "0";
		topic_id = "0";
		COMMENTTYPE = "topic";
	}

	protected void sendDiscuss(String discuss) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		sDateFormat.format(new Date());
		mCourseDetial.getId();
	}

	private void getDiscussPost(String discuss, String emp_id, int course_id) {
	}

	/**
	 * 发表到服务器
	 * 
	 * @param discuss
	 */
	public void addDiscussToServer(String discuss) {
		String emp_id = mUser.getEmp_id()+"";
		int course_id = mCourseDetial.getId();
		getDiscussPost(discuss, emp_id, course_id);
	}
	
	/**
	 * Both options set TOPIC_TYPE and open the editor. Neither changes COMMENTTYPE, so the post
	 * goes out as a new topic only while COMMENTTYPE is still "topic".
	 */
	public void ShowTopicDialog(Context mContext) {
		
		ActionSheetDialog dialogTopic = new ActionSheetDialog(mContext);
		dialogTopic.builder();
		dialogTopic.setCancelable(false);
		dialogTopic.setCanceledOnTouchOutside(true);
		dialogTopic.addSheetItem("发话题",
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						TOPIC_TYPE = "T";
						topicReplyEditView.setVisibility(View.VISIBLE);
						topicReplyEditView.requestFocus();
						showKeyboard(topicReplyEditView.getContext());
						tv_input_discuss.setVisibility(View.GONE);
					}
				});
		dialogTopic.addSheetItem("发问答",
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						TOPIC_TYPE = "Q";
						topicReplyEditView.setVisibility(View.VISIBLE);
						topicReplyEditView.requestFocus();
						showKeyboard(topicReplyEditView.getContext());
						tv_input_discuss.setVisibility(View.GONE);
					}
				});
		dialogTopic.show();
	}
	
	/**
	 * 删除评论对话框
	 * @param mContext
	 * @param commentAdapter 
	 * @param topic 
	 */
	public void ShowDeletePostDialog (Context mContext,final TopicComment replyComment,final HotTopic topic, final CourseTopicAdapter.CommentAdapter commentAdapter,final int topicPosition) {
		// The sheet title shows the comment's author and text. Tapping outside closes the sheet,
		// but the back key does not.
		ActionSheetDialog dialogTopic = new ActionSheetDialog(mContext);
		dialogTopic.builder();
		dialogTopic.setTitle(replyComment.getFull_name() + ":" + replyComment.getContent());
		dialogTopic.setCancelable(false);
		dialogTopic.setCanceledOnTouchOutside(true);
		dialogTopic.addSheetItem("回复",
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Prepares a "reply" to the commenter, the same way toReply does for other
						// users' comments.
						from_post_id = replyComment.getFrom_post_id();
						from_user_id = replyComment.getFrom_user_id() + "";
						postFullName = replyComment.getFull_name();
						topic_id = topic.getId() + "";
						topicReplyEditView.setVisibility(View.VISIBLE);
						topicReplyEditView.requestFocus();
						tv_input_discuss.setVisibility(View.GONE);
						showKeyboard(topicReplyEditView.getContext());
						topicReplyEditView.setHint("回复 " + postFullName + "：");
						COMMENTTYPE = "reply";
						listviewSelection = topicPosition + 1;
					}
				});
		dialogTopic.addSheetItem("删除",
				ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						deleteMyPost(replyComment,topic,commentAdapter);
					}
				});
		dialogTopic.show();
	}
	/**
	 * Deletes only after the user confirms. The request sends the current user, the post id and
	 * the post's topic id.
	 */
	private void deleteMyPost(final TopicComment replyComment,final HotTopic topic, final CourseTopicAdapter.CommentAdapter commentAdapter) {
		DialogUtils.showMaterialDialog(mActivity, "确认要删除该回复么？",
                new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View which) {
                        dialog.dismiss();
                        RequestVo reqVo =new RequestVo();
                        reqVo.context = mActivity;
                        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/removeTopicPost.action");
                        reqVo.jsonToBean = new SimpleResult();
                        reqVo.putRequestData("user_id", mUser.getUserId());
                        reqVo.putRequestData("post_id", replyComment.getId() + "");
                        reqVo.putRequestData("topic_id", replyComment.getTopic_id() + "");
                        ((BaseActivity) mActivity).getDataFromServer(reqVo, new BaseActivity.DataCallback<SimpleResult>() {
                            
                            @Override
                            public boolean processData(SimpleResult bean) {
                                if (bean.requestState == SysProperty.RequestState.Success) {
                                    ToastUtils.showToast(mActivity, "回复删除成功");
                                    // Removes the comment from the topic's list, which the comment
                                    // adapter is then reloaded from.
                                    topic.getComments().remove(replyComment);
                                    // A parent id of -1 marks a top-level comment, so its child
                                    // replies are removed as well. The loop walks a copy, so
                                    // removing from the live list does not break the loop.
                                    if (replyComment.getParent_Id() == -1) {
                                    	 List<TopicComment> tempComments = new ArrayList<TopicComment>();
                                    	 tempComments.addAll(topic.getComments());
                                    	 for (TopicComment mTopicComment : tempComments) {
												if (mTopicComment.getParent_Id() == replyComment.getId()) {
													topic.getComments().remove(mTopicComment);
												}
											}
										
									}
                                    // When the topic has no comments left, the topic adapter is
                                    // refreshed as well, so its row can redraw.
                                    if (topic.getComments().size() == 0 && mAdapter != null  && topic != null ) {
                                    	mAdapter.notifyDataSetChanged();
									}
									commentAdapter.initDatas(topic.getComments());
									commentAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(mActivity, "回复删除失败");
                                    
                                }
                                ((BaseActivity) mActivity).closeProgressDialog();
                                return true;
                            }
                        }, true, "");
                    }

                });
	}
	
	/**
	 * The sheet for the user's own topic. Its reply option sets up "public" mode exactly as
	 * onItemClick does for other users' topics.
	 */
	private void showDeleteMyDiscuss(final HotTopic topic) {
		ActionSheetDialog dialogTopic = new ActionSheetDialog(mActivity);
		dialogTopic.builder();
		dialogTopic.setTitle(topic.getFull_name() + ":" + topic.getContent());
		dialogTopic.setCancelable(false);
		dialogTopic.setCanceledOnTouchOutside(true);
		dialogTopic.addSheetItem("回复",
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						topicReplyEditView.setVisibility(View.VISIBLE);
						topicReplyEditView.requestFocus();
						tv_input_discuss.setVisibility(View.GONE);
						showKeyboard(topicReplyEditView.getContext());
						String full_name = topic.getFull_name();
						topicReplyEditView.setHint("回复 " + full_name+ "：");
						CourseDiscussPager.COMMENTTYPE = "public";
						from_user_id = 0 + "";
						from_post_id = 0 + "";
						topic_id = topic.getId() + "";
						postFullName = "";
					}
				});
		dialogTopic.addSheetItem("删除",
				ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						deleteMyDiscuss(topic);
					}
				});
		dialogTopic.show();
	}
	/**
	 * Runs on the thread pool because NetUtil.post returns the response text directly. The UI
	 * changes are sent back through runOnUiThread.
	 */
	private void deleteMyDiscuss(final HotTopic hotTopic) {
		DialogUtils.showMaterialDialog(mActivity, "确认要删除该讨论么？",
                new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View which) {
                        dialog.dismiss();
                        ThreadPoolManager.getInstance().addTask(new Runnable() {
							
							@Override
							public void run() {
								ArrayList<DeleteTopic> deleteTopics = new ArrayList<DeleteTopic>();
                                // The delete key uses the course id for "TRAIN" courses and the
                                // room id otherwise, paired with the topic id.
                                if ("TRAIN".equals(mCourseDetial.getType())) {
									deleteTopics.add(new DeleteTopic(mCourseDetial.getId() + "", hotTopic.getId() + ""));
								} else {
									deleteTopics.add(new DeleteTopic(mCourseDetial.getRoom_id() + "", hotTopic.getId() + ""));
								}
								// fastjson writes the list as a JSON array; WriteMapNullValue
								// keeps null fields in the output.
								String msg = JSON.toJSONString(deleteTopics,SerializerFeature.WriteMapNullValue);
                                LogerUtil.d(TAG, "msg="+msg);
                                RequestVo reqVo = new RequestVo();
                                reqVo.context = mActivity;
                                reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/removeTopic.action");
                                reqVo.jsonToBean =new SimpleResult();
                                reqVo.requestDataMap = new HashMap<String, String>();
                                reqVo.putRequestData("user_id", mUser.getUserId());
                                reqVo.requestDataMap.put("strObj", msg);
								String post = NetUtil.post(reqVo);
								if (post != null) {
									try {
										JSONObject jsonObject = new JSONObject(post);
										if (jsonObject != null) {
											String status = jsonObject.getString("status");
											// Only status "1" counts as success. Any other status,
											// or a null response, ends without a toast.
											if ("1".equals(status)) {
												mActivity.runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														ToastUtils.showToast(mActivity, "讨论删除成功");
														// datas holds only the last page, so the rows are
														// rebuilt from every adapter item to remove the
														// topic from all loaded pages.
														datas.remove(hotTopic);
														List<HotTopic> allTopics = new ArrayList<HotTopic>();
														for (int i = 0; i < mAdapter.getCount(); i++) {
															allTopics.add((HotTopic) mAdapter.getItem(i));
														}
														allTopics.remove(hotTopic);
														// Each remaining topic gets the new total. For
														// example, deleting one of 5 loaded topics sets
														// totCount to 4 on the other four.
														if (allTopics.size() > 0) {
															for (HotTopic mHotTopic : allTopics) {
																mHotTopic.setTotCount(allTopics.size());
															}
														}
														mAdapter.initDatas(allTopics);
		                                                mAdapter.notifyDataSetChanged();
													}
												});
											}
										}
									} catch (JSONException e) {
										// A response that cannot be parsed as JSON, or has no
										// status key, leads to the failure toast.
										e.printStackTrace();
										mActivity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												ToastUtils.showToast(mActivity, "讨论删除失败");
											}
										});
									}
								}
								LogerUtil.d(TAG, "post="+post);
							}
						});
                    }

                });
	}

	public static interface SendDiscuss {
		void toEditDiscuss();
	}
}
