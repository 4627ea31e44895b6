/*
 * Lists the topics of a course discussion, each with its author, avatar, floor number, time,
 * content and a nested list of its latest replies. getView reuses row views through
 * CommentViewHolder, and each holder keeps one CommentAdapter that is refilled for whichever topic
 * the row shows. Tapping a reply checks the course's free, sign-up and payment flags set through
 * updataCourseStatus, then hands the reply to TrainCourseDiscussReply. updataItemUI pushes a new
 * reply list into one visible row without rebinding the whole list. deleteMyDiscuss confirms,
 * posts a removal on a pool thread and updates the list on the UI thread.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.TrainCourseDiscussReply;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.DeleteTopic;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MeasureHeightListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类描述：培训详情话题列表适配器
 * 
 *
 */
public class CourseTopicAdapter extends BaseListViewAdapter<HotTopic> {
	/**
	 * Used to inflate row layouts, load strings and, when cast to BaseActivity, to post work back
	 * to the UI thread.
	 */
	private Context mContext;
	private static final String TAG = "CourseTopicAdapter";
	/**
	 *  报名前提示
	 */
	private boolean isFree;
	/**
	 * Read inside the reply click listener when the tap happens, so values set later by
	 * updataCourseStatus apply to rows that were already bound.
	 */
	private boolean isSignUp;
	private boolean needPay;
	/**
	 * Receives reply taps; it must be set before a reply is tapped, because the listener calls it
	 * without a null check.
	 */
	public TrainCourseDiscussReply mTrainCourseDiscussReply;
	private User mUser;
	/**
	 * Shared list that is cleared and refilled with one entry for each delete request.
	 */
	private ArrayList<DeleteTopic> deleteTopics;
	/**
	 * Supplies the type and the course or room id for delete requests, so it must be set before
	 * deleteMyDiscuss runs.
	 */
	private CourseDetial courseDetail;

	/**
	 * 设置登录名的用户
	 * 
	 * @param mUser
	 *           登录的用户
	 */
	public void setUser(User mUser) {
		this.mUser = mUser;
	}

	public CourseTopicAdapter(Context mContext) {
		this.mContext = mContext;
		deleteTopics = new ArrayList<DeleteTopic>();
	}

	/**
	 * Only stores the three flags; no redraw is needed, because the click listeners read them when
	 * a reply is tapped.
	 */
	public void updataCourseStatus(boolean isFree, boolean isSignUp, boolean needPay) {
		this.isFree = isFree;
		this.isSignUp = isSignUp;
		this.needPay = needPay;
	}

	/**
	 * @Description: 做局部的setTag，根据tag来减少类的实例化
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View-holder pattern: finding the child views happens only when a row is first inflated,
		// and later the holder is read back from the view's tag.
		CommentViewHolder holder = null;
		if (null == convertView) {
			holder = new CommentViewHolder();
			convertView = View.inflate(mContext, R.layout.item_topic_info_reply_listview, null);
			holder.iv_reply_img = (SmartImageView) convertView.findViewById(R.id.iv_reply_img);
			holder.tv_reply_name = (EmojiTextView) convertView.findViewById(R.id.tv_reply_name);
			holder.tv_reply_position = (TextView) convertView.findViewById(R.id.tv_reply_position);
			holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
			holder.tv_reply_one_content = (TextView) convertView.findViewById(R.id.tv_reply_one_content);
			holder.ll_reply_two = (MeasureHeightListView) convertView.findViewById(R.id.ll_reply_two);
			holder.line_view = convertView.findViewById(R.id.line_view);
			holder.iv_wenda = (ImageView) convertView.findViewById(R.id.iv_wenda);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final HotTopic topic = datas.get(position);
        // Topics of type "Q" show the iv_wenda icon; both branches set visibility, so a recycled
        // row does not keep the icon.
        if("Q".equals(topic.getType())){
            holder.iv_wenda.setVisibility(View.VISIBLE);
        } else {
            holder.iv_wenda.setVisibility(View.GONE);
        }
		final int totCount = topic.getTotCount();
		final String sphoto = topic.getSphoto();
		if (!TextUtils.isEmpty(sphoto)) {
			String url = TrainCommenUtils.getUrl(sphoto);
			holder.iv_reply_img.setImageUrl(url);
		} else {
			holder.iv_reply_img.setImageResource(R.drawable.user_avatar_default);
		}

		holder.tv_reply_name.setText(topic.getFull_name());
		// The floor label counts down from the total, so with totCount 5 the row at position 0
		// shows floor 5 and the row at position 4 shows floor 1.
		holder.tv_reply_position.setText((totCount - position) + "楼");
		holder.tv_reply_time.setText(topic.getTimeDifference());
		holder.tv_reply_one_content.setText(topic.getContent());
		final CommentViewHolder finalCommentViewHolder = holder;
		// Each holder creates its reply adapter once, and later binds refill it with initDatas for
		// the topic now shown.
		if (finalCommentViewHolder.commentAdapter == null) {
			finalCommentViewHolder.commentAdapter = new CommentAdapter(mContext);
		}
		// Captured so the reply callback can report which topic row the reply belongs to.
		final int topicPosition = position;
		if (null != topic.getComments() && topic.getComments().size() > 0) {
			finalCommentViewHolder.commentAdapter.initDatas(topic.getComments());
			holder.ll_reply_two.setAdapter(finalCommentViewHolder.commentAdapter);
			finalCommentViewHolder.commentAdapter.notifyDataSetChanged();
			holder.ll_reply_two.setVisibility(View.VISIBLE);
			holder.line_view.setVisibility(View.VISIBLE);
			holder.ll_reply_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A free course blocks replies until the user signs up; a paid course blocks
					// them while payment is needed. Each case shows a toast and stops.
					if (isFree) {// 免费课程
						if (!isSignUp) {// 未报名
							ToastUtils.showToast(mContext, mContext.getString(R.string.train_has_no_registered));
							return;
						}
					} else {// 收费课程
						if (needPay && needPay) {
							ToastUtils.showToast(mContext, mContext.getString(R.string.course_need_pay));
							return;
						}
					}
					// Inside this listener position is the reply's index within the nested list,
					// not the topic's index.
					TopicComment comment = topic.getComments().get(position);
					String COMMENTTYPE = "reply";
					// 回复了那个用户的评论
					mTrainCourseDiscussReply.toReply(comment, COMMENTTYPE, topic, finalCommentViewHolder.commentAdapter,
							topicPosition);
				}
			});
		} else {
			// Topics with a null or empty reply list hide both the nested list and its divider
			// line.
			holder.ll_reply_two.setVisibility(View.GONE);
			holder.line_view.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * @Description: 培训课程话题回复
	 */
	public void setTrainCourseDiscussReply(TrainCourseDiscussReply mTrainCourseDiscussReply) {
		this.mTrainCourseDiscussReply = mTrainCourseDiscussReply;
	}
	/**
	 * Caches a row's views, plus the reply adapter that belongs to that row and is reused as long
	 * as the row view is.
	 */
	class CommentViewHolder {
		private EmojiTextView tv_reply_name;
		private TextView tv_reply_time;
		private TextView tv_reply_one_content;
		private SmartImageView iv_reply_img;
		private TextView tv_reply_position;
		// 最新回复的数据
		private MeasureHeightListView ll_reply_two;
		private ImageView iv_wenda;
		private CommentAdapter commentAdapter;
		private View line_view;

	}

	/**
	 * Binds each reply as an author name and its content on a single line.
	 */
	public class CommentAdapter extends BaseListViewAdapter<TopicComment> {
		private Context mContext;

		private CommentAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is passed in, and BaseViewHolder.get then looks
			// up the two text views inside it.
			if (null == convertView) {
				convertView = View.inflate(mContext, R.layout.item_topic_reply_two_listview, null);
			}
			EmojiTextView tv_reply_name = BaseViewHolder.get(convertView, R.id.tv_reply_name);
			EmojiTextView tv_reply_content = BaseViewHolder.get(convertView, R.id.tv_reply_content);
			TopicComment comment = datas.get(position);
			// The name is followed by " : " so that the content reads as that user's words.
			tv_reply_name.setText(comment.getFull_name() + " : ");
			tv_reply_content.setText(comment.getContent());
			return convertView;
		}
	}
	/**
	 * @Description: 删除自己发表的帖子
	 */
	private void deleteMyDiscuss(final HotTopic hotTopic) {
		// Asks for confirmation first, and only on confirm does it start the network request.
		DialogUtils.showMaterialDialog(mContext, "确认要删除该讨论么？", new MaterialDialog.OnClickListener() {

			@Override
			public void onClick(MaterialDialog dialog, View v) {
				dialog.dismiss();
				// The request runs on a ThreadPoolManager thread so it stays off the UI thread;
				// every UI change is posted back with runOnUiThread, which requires mContext to be
				// a BaseActivity.
				ThreadPoolManager.getInstance().addTask(new Runnable() {

					@Override
					public void run() {
						deleteTopics.clear();
						// Courses of type "TRAIN" are identified by the course id; any other type
						// uses the room id.
						if ("TRAIN".equals(courseDetail.getType())) {
							deleteTopics.add(new DeleteTopic(courseDetail.getId() + "", hotTopic.getId() + ""));
						} else {
							deleteTopics.add(new DeleteTopic(courseDetail.getRoom_id() + "", hotTopic.getId() + ""));
						}
						// WriteMapNullValue makes fastjson write null fields as explicit nulls
						// instead of leaving them out.
						String msg = JSON.toJSONString(deleteTopics, SerializerFeature.WriteMapNullValue);
						LogerUtil.d(TAG, "msg=" + msg);
						RequestVo requestVo = new RequestVo();
						requestVo.context = mContext;
						requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/removeTopic.action");
						requestVo.jsonToBean = new SimpleResult();
						requestVo.requestDataMap = new HashMap<>();
						requestVo.putRequestData("user_id", mUser.getUserId());
						requestVo.requestDataMap.put("strObj", msg);

						// A null response goes to the failure toast in the outer else branch.
						String post = NetUtil.post(requestVo);
						if (post != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(post);
								if (jsonObject != null) {
									// getString throws JSONException when "status" is missing, so
									// that case also ends in the failure toast; only "1" counts as
									// success.
									String status = jsonObject.getString("status");
									if ("1".equals(status)) {
										((BaseActivity) mContext).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showToast(mContext, "话题删除成功");
												// After removing the topic, each remaining topic's
												// totCount is reset to the new size, so floor labels
												// renumber; with 4 topics, one deleted, the rest
												// show floors 3, 2 and 1.
												datas.remove(hotTopic);
												if (datas.size() > 0) {
													for (HotTopic mHotTopic : datas) {
														mHotTopic.setTotCount(datas.size());
													}
												}
												notifyDataSetChanged();
											}

										});
									} else {
										((BaseActivity) mContext).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showToast(mContext, "话题删除失败");
											}

										});
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								((BaseActivity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showToast(mContext, "话题删除失败");
									}

								});
							}
						} else {
							((BaseActivity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showToast(mContext, "话题删除失败");
								}

							});
						}
						LogerUtil.d(TAG, "post=" + post);
					}
				});
			}
		});
	}

	/**
	 * @Description: 设置培训课程
	 */
	public void setCourseDetail(CourseDetial courseDetail) {
		this.courseDetail = courseDetail;
	}
	/**
	 * @Description: 更新视图item的内容--只更新List里面的评论
	 * @param index 第几条话题
	 * @param mListView
	 * @param replys
	 */
	public void updataItemUI(int index, ListView mListView, List<TopicComment> replys, int topicId) {
		// Updates one topic's replies: if that row is on screen, its nested list is given the new
		// replies directly; in every case the replies are stored on the topic so later binds show
		// them.
		int visibleFirstPosi = mListView.getFirstVisiblePosition();
		// index代表显示的第几条话题，也就是第几个List里面的评论
		int visibleLastPosi = mListView.getLastVisiblePosition();// 显示出来的最后一个item的pos

		LogerUtil.d(TAG, "visibleFirstPosi=" + visibleFirstPosi + ",index=" + index + ",visibleLastPosi=" + visibleLastPosi);
		// The data index is index minus one, clamped at 0, so index 3 updates datas item 2 and
		// index 0 updates item 0.
		int pos = index - 1;
		if (pos < 0) {
			pos = 0;
		}
		LogerUtil.d(TAG, "pos=" + pos);
		// Rows outside the visible range are not touched here, and only the data update at the end
		// applies to them.
		if (index >= visibleFirstPosi && index <= visibleLastPosi) {
			// 用item的position减去第一个view的position得到ListView中子View的position
			int position = index - visibleFirstPosi;
			LogerUtil.d(TAG, "position=" + position);
			// Child views are counted from the first visible row, so index 3 with first visible 1
			// gives child 2; index 0 with first visible 0 is moved to child 1.
			if (position == 0 && index == 0) {
				position = 1;
			}
			View v = mListView.getChildAt(position);
			// The child's tag is the CommentViewHolder set in getView.
			CommentViewHolder holder = (CommentViewHolder) v.getTag();
			// A holder may lack a reply adapter only in the null-comments branch, so one is
			// created there before it is filled.
			if (datas.get(pos).getComments() == null) {
				if (holder.commentAdapter == null) {
					holder.commentAdapter = new CommentAdapter(mContext);
				}
				holder.commentAdapter.initDatas(replys);
			} else {
				holder.commentAdapter.initDatas(replys);
			}
			holder.ll_reply_two.setAdapter(holder.commentAdapter);
			holder.ll_reply_two.setVisibility(View.VISIBLE);
			holder.line_view.setVisibility(View.VISIBLE);
		}
		// Saving the replies on the topic keeps the data in line with what the view now shows, so
		// the row rebinds the same replies later.
		datas.get(pos).setComments(replys);

	}
}
