/*
 * Shows a paged, pull-to-refresh list of surveys that the server returns for the current user,
 * with buttons that open each survey in an in-app browser. initView builds the list and registers
 * this pager as its refresh listener. initData, a pull down and a tap on a join button each reset
 * currentPager to 1 and request again, while a pull up raises it by one. Each response is stored
 * in datas and totPage and passed to loadData. loadData either replaces the adapter's items (page
 * one) or appends to them, and each row works out from its end date and attempt counts whether the
 * survey can still be taken.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainExam;
import cn.ixsaren.learningplusnew.bean.result.ReviewExamResult;
import cn.ixsaren.learningplusnew.bean.result.TrainExamResult;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurveyPager extends BasePager implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mListView;
	private TrainSurveyAdapter mAdapter;
	private List<TrainExam> datas;

	/**
	 * One-based page number sent as mobileExam.curPage; it is public and changed by the refresh
	 * callbacks and by the join click handlers.
	 */
	public int currentPager = 1;
	/**
	 * Total page count from the last successful response; a failed request leaves the previous
	 * value in place.
	 */
	private int totPage;

	private View listNoMoreView;
	/**
	 * Publish key sent with every request and used to pick the empty-list text; it is static and
	 * not final, so every instance shares one value.
	 */
	public static String EXAM_TYPE = "SURVEY";

	public SurveyPager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.pager_train_survey, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.train_mlistview);
		// The footer is inflated once here and attached in initData only while the list has no
		// footer views, so repeated initData calls do not add it twice.
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		addEmptyView(mListView);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		if(mListView.getRefreshableView().getFooterViewsCount()==0)
			mListView.setNoMoreView(listNoMoreView);
		currentPager = 1;
		loadDataFromServer(EXAM_TYPE, "post");
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(EXAM_TYPE, "post");
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request and not checked against totPage here; a failed
		// load leaves it raised.
		currentPager++;
		loadDataFromServer(EXAM_TYPE, "post");
	}

	/**
	 * Sends the page, publish key and user id to the exam endpoint; type is passed through as the
	 * request method and examType as the callback's last argument.
	 */
	private void loadDataFromServer(final String examType, String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new TrainExamResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getExam.action");
		reqVo.putRequestData("mobileExam.curPage", currentPager + "");
		reqVo.putRequestData("mobileExam.publish_key", examType);
		reqVo.putRequestData("mobileExam.user_id", mUser.getUserId());
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainExamResult>() {
			@Override
			public boolean processData(TrainExamResult bean) {
				// On success the page's items and the total page count come from the bean; the
				// empty text is set on both branches.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					
					initEmptyText(examType);
					loadData();
				}else{
					initEmptyText(examType);
					// A failed request becomes an empty list, which clears the list on page one
					// and appends nothing on later pages.
					datas =new ArrayList<TrainExam>();
					loadData();
				}
				// Both branches close the progress dialog and return true from processData.
				closeProgressDialog();
				return true;
			}
		}, true, type, examType);
	}

	/**
	 * 设置没有数据时显示的消息
	 */
	private void initEmptyText(String examType) {
		// The suffix depends on the key, e.g. "SURVEY" gives 暂无调查; a key that matches none of the
		// three leaves just 暂无.
		String emptyText="暂无";
		if(examType.equals("SURVEY"))
			emptyText+="调查";
		else if(examType.equals("EVALUATE"))
			emptyText+="评估";
		else if(examType.equals("WORK"))
			emptyText+="作业";
		setEmptyMsg(emptyText);
	}

	/**
	 * 加载考试数据
	 */
	@Override
	public void loadData() {
		isLoading = true;
		mListView.onRefreshComplete();

		// The first call builds the adapter already holding datas; later calls notify it first and
		// then replace or append the items below.
		if (mAdapter == null) {
			mAdapter = new TrainSurveyAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// The current page and totPage are handed to UIUtil.selectorMode together with the list.
		UIUtil.selectorMode(currentPager, totPage, mListView);

		// Page one replaces the adapter's items and scrolls to the top; any later page is appended
		// after them.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}

	}

	/**
	 * isEnabled returns false for every row, so the rows themselves ignore taps and only the
	 * buttons inside them react.
	 */
	private class TrainSurveyAdapter extends BaseListViewAdapter<TrainExam> {

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, so every field below is set again on each bind to
			// overwrite the previous survey's values.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_train_survey_listview, null);
			}

			SmartImageView siv_exam = BaseViewHolder.get(convertView, R.id.siv_exam);
			ImageView iv_exam_type = BaseViewHolder.get(convertView, R.id.iv_exam_type);
			TextView tv_exam_title = BaseViewHolder.get(convertView, R.id.tv_exam_title);
			TextView tv_exam_from = BaseViewHolder.get(convertView, R.id.tv_exam_from);
			TextView tv_exam_join_counts = BaseViewHolder.get(convertView, R.id.tv_exam_join_counts);
			TextView tv_exam_join_time = BaseViewHolder.get(convertView, R.id.tv_exam_join_time);
			TextView tv_exam_count = BaseViewHolder.get(convertView, R.id.tv_count);
			TextView tv_exam_time = BaseViewHolder.get(convertView, R.id.tv_time);
			TextView tv_exam_sum = BaseViewHolder.get(convertView, R.id.tv_sum);
			TextView tv_exam_pass = BaseViewHolder.get(convertView, R.id.tv_pass);
			TextView tv_join_in_exam = BaseViewHolder.get(convertView, R.id.tv_join_in);
			ExpandableTextView exam_info = BaseViewHolder.get(convertView, R.id.expand_text_view);

			// 底部继续参加/回顾按钮
			TextView tv_join_go_on = BaseViewHolder.get(convertView, R.id.tv_join_go_on);
			TextView tv_look_back = BaseViewHolder.get(convertView, R.id.tv_look_back);

			RelativeLayout rl_join_go_on = BaseViewHolder.get(convertView, R.id.rl_join_go_on);

			// The expandable text is reset to 无 on every bind and is not set to anything else in
			// this method.
			exam_info.setText("无");
			// The survey is read by position from the pager's datas field, which holds the most
			// recently loaded response.
			final TrainExam trainExam = datas.get(position);

			String photo = trainExam.getPhoto();
			// A missing photo, or a path ending in "null", falls back to the launcher icon.
			if (!TextUtils.isEmpty(photo) && !photo.endsWith("null")) {
				String url = TrainCommenUtils.getUrl(photo);
				siv_exam.setImageUrl(url);
			} else {
				siv_exam.setImageResource(R.drawable.ic_launcher);
			}

			trainExam.getObject_type();
			iv_exam_type.setVisibility(View.GONE);
			tv_exam_title.setText(trainExam.getName());

			tv_exam_from.setText("来源:" + trainExam.getObject_name());

			String start_date = trainExam.getStart_date();
			String end_date = trainExam.getEnd_date();
			// 允许参与次数
			String answer_number_count = trainExam.getAnswer_number_count();
			// 已参与次数
			int answer_number = trainExam.getAnswer_number();

			// Zero stands for no attempt limit; an empty count keeps it at 0, while a non-numeric
			// count makes parseInt throw NumberFormatException.
			int ans_count = 0;

			boolean isTimeout = false;// 是否过期或参与的次数超过允许参与的次数
			if (!TextUtils.isEmpty(answer_number_count)) {
				ans_count = Integer.parseInt(answer_number_count);
			}

			if (ans_count == 0) {
				answer_number_count = "不限制";
			} else {
				answer_number_count = answer_number_count + "次";
			}
			tv_exam_join_counts.setText("允许参加:" + answer_number_count + ",已参加" + answer_number + "次");

			// A survey counts as closed when the current time is past its end date, or when a
			// limit exists and the attempts have reached it. For example, a limit of "3" with 3
			// attempts and no end date is closed, while an empty limit with 5 attempts stays open.
			if (TextUtils.isEmpty(end_date)) {
				if (ans_count == 0) {
					isTimeout = false;
				} else if (answer_number >= ans_count) {// 到达参与的次数上限
					isTimeout = true;
				} else {
					isTimeout = false;
				}
			} else {
				// The end date is parsed with DateFormatUtil; compareTo above zero means the
				// current time is later than the end date.
				Date endDate = DateFormatUtil.DefaulStringToDate(end_date);
				Date nowDate = new Date();
				if (nowDate.compareTo(endDate) > 0) {
					isTimeout = true;
				} else {
					if (ans_count == 0) {
						isTimeout = false;
					} else if (answer_number >= ans_count) {// 到达参与的次数上限
						isTimeout = true;
					} else {
						isTimeout = false;
					}
				}
			}

			String complete_status = trainExam.getComplete_status();

			// Status "I" or "N" shows the single join button; any other status shows the bottom
			// row with continue and look-back buttons.
			if ("I".equals(complete_status) || "N".equals(complete_status)) {
				rl_join_go_on.setVisibility(View.GONE);
				tv_join_in_exam.setVisibility(View.VISIBLE);
				if (isTimeout) {
					tv_join_in_exam.setText("已过期");
					tv_join_in_exam.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
					tv_join_in_exam.setClickable(false);
				} else {
					tv_join_in_exam.setText("立即参加");
					tv_join_in_exam.setBackgroundColor(mActivity.getResources().getColor(R.color.status_bar_green));
					tv_join_in_exam.setClickable(true);

					tv_join_in_exam.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int exam_id = trainExam.getExam_id();
							// The online exam page is built from the exam id, tagged with
							// access_way=app, and opened in the browser activity with the survey
							// name as its title.
							String webUrl = TrainCommenUtils.getWebUrl("onlineExam", exam_id + "");
							Bundle bundle=new Bundle();
							bundle.putString("url", webUrl + "&access_way=app");
							bundle.putString("title", trainExam.getName()); 
							mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
							// The list is requested again from page one as soon as
							// the browser activity is started, not when it returns.
							currentPager = 1;
							loadDataFromServer(EXAM_TYPE, "post");
						}
					});
				}

			} else {
				rl_join_go_on.setVisibility(View.VISIBLE);
				tv_join_in_exam.setVisibility(View.GONE);
				if (isTimeout) {// 若错过时间
					tv_join_go_on.setText("已过期");
					tv_join_go_on.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
					tv_join_go_on.setClickable(false);
				} else {
					tv_join_go_on.setText("继续参加");
					tv_join_go_on.setBackgroundResource(R.drawable.class_detail_sign_out);
					tv_join_go_on.setClickable(true);

					tv_join_go_on.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int exam_id = trainExam.getExam_id();
							String webUrl = TrainCommenUtils.getWebUrl("onlineExam", exam_id + "");
							Bundle bundle=new Bundle();
							bundle.putString("url", webUrl + "&access_way=app");
							bundle.putString("title", trainExam.getName());  
							mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
							currentPager = 1;
							loadDataFromServer(EXAM_TYPE, "post");
						}
					});
				}

				// Review is offered only when is_review is exactly "Y"; otherwise the look-back
				// button is greyed out and made unclickable.
				String is_review = trainExam.getIs_review();
				if ("Y".equals(is_review)) {
					tv_look_back.setBackgroundResource(R.drawable.train_class_bottom_bg);
					tv_look_back.setClickable(true);
					tv_look_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The review page is opened in two steps: the performance id is first
							// sent to the review endpoint, and the returned object id then builds
							// the reviewExam page URL.
							int p_id = trainExam.getP_id();
							RequestVo rv = new RequestVo();
							rv.requestUrl = TrainCommenUtils.getUrl("/appws/user/reviewExam.action");
							rv.context = mContext;
							rv.jsonToBean = new ReviewExamResult();
							rv.putRequestData("atmp.performance_id", p_id + "");
							rv.putRequestData("user_id", mUser.getUserId());
							getDataFromServer(rv, new BaseActivity.DataCallback<ReviewExamResult>() {

								@Override
								public boolean processData(ReviewExamResult bean) {
									// If this request fails, no page opens, but the progress
									// dialog is still closed.
									if (bean.requestState == SysProperty.RequestState.Success) {
										String object_id = bean.getObject_id();
										String webUrl = TrainCommenUtils.getWebUrl("reviewExam", object_id + "");
										Bundle bundle=new Bundle();
										bundle.putString("url", webUrl + "&access_way=app");
										bundle.putString("title", trainExam.getName());  
										mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
									}
									closeProgressDialog();
									return true;

								}

							}, true, "post", "");
						}
					});
				} else {
					tv_look_back.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
					tv_look_back.setClickable(false);
				}
			}

			// Empty dates are replaced by 不限制 only for display, after isTimeout has already been
			// worked out from the raw end date.
			if (TextUtils.isEmpty(start_date)) {
				start_date = "不限制";
			}
			if (TextUtils.isEmpty(end_date)) {
				end_date = "不限制";
			}
			tv_exam_join_time.setText("参与时间: " + start_date + " 至 " + end_date + " ");


			// The question count, duration, total score and pass line are each shown as a grey
			// label followed by an orange value.
			tv_exam_count.setText(setTextColor("试题数:", trainExam.getQue_count() + ""));

			String answer_time = trainExam.getAnswer_time();
			if (TextUtils.isEmpty(answer_time)) {
				answer_time = "不限制";
			}
			tv_exam_time.setText(setTextColor("时长:", answer_time));

			tv_exam_sum.setText(setTextColor("试卷总分:", trainExam.getScore() + ""));

			tv_exam_pass.setText(setTextColor("及格线:", trainExam.getPass_line() + ""));


			return convertView;
		}

	}

	/**
	 * Wraps the label in a #565656 font tag and the value in a #FF8A10 font tag, then parses the
	 * string with Html.fromHtml to get a styled Spanned.
	 */
	public Spanned setTextColor(String blackText, String orangeText) {
		Spanned temp = Html.fromHtml("<font color='#565656'>" + blackText + "</font><font color='#FF8A10'>" + orangeText + "</font>");
		return temp;
	}
}
