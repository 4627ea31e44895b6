/*
 * Shows second-level replies under a topic comment as rows of author name and content, and holds a
 * confirm-then-delete flow for one reply. deleteMyPost asks for confirmation, then sends a removal
 * request through the hosting BaseActivity. The request carries the user id from setUser_id and
 * the reply's post and topic ids. On success the reply is removed from datas and the list is
 * refreshed. The context given to the constructor must be a BaseActivity for that request to run.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.TrainCourseDiscussReply;
import cn.ixsaren.learningplusnew.Listener.TrainTopicReply;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

public class CommentAdapter extends BaseListViewAdapter<TopicComment> {

	private Context mContext;
	private String user_id;
	/**
	 * Parent list adapter; it is refreshed after a deletion only when both it and topicComment are
	 * set.
	 */
	private TopicDetailAdapter detailAdapter;
	private TopicComment topicComment;
	public TrainTopicReply mTrainTopicReply;
	public TrainCourseDiscussReply mTrainCourseDiscussReply;

	public CommentAdapter(Context context) {	
		
		this.mContext = context;
	}
	
	public void setTrainTopicReply(TrainTopicReply trainTopicReply){
		this.mTrainTopicReply = trainTopicReply;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_topic_reply_two_listview, null);
		}
		
		TextView commentName=BaseViewHolder.get(convertView, R.id.tv_reply_name);
		TextView commentContent=BaseViewHolder.get(convertView, R.id.tv_reply_content);
		
		final TopicComment replyComment = datas.get(position);

		// The name is followed by " : " so the content reads as a continuation of it.
		commentName.setText(replyComment.getFull_name()+" : ");
		
		commentContent.setText(replyComment.getContent()); //评论内容
		
		return convertView;
	}

	private void deleteMyPost(final TopicComment replyComment) {
		// The dialog is dismissed before the request is built and sent.
		DialogUtils.showMaterialDialog(mContext, "确认要删除该回复么？", new MaterialDialog.OnClickListener() {
			
			@Override
			public void onClick(MaterialDialog dialog, View view) {
				dialog.dismiss();
				RequestVo reqVo=new RequestVo();
				reqVo.context=mContext;
				reqVo.requestUrl=TrainCommenUtils
						.getLoginUrl("/appws/user/removeTopicPost.action");
				reqVo.jsonToBean=new SimpleResult();
				reqVo.putRequestData("user_id", user_id);
				// The numeric ids are turned into strings by concatenation before being added to
				// the request.
				reqVo.putRequestData("post_id", replyComment.getId()+"");
				reqVo.putRequestData("topic_id", replyComment.getTopic_id()+"");
				((BaseActivity)mContext).getDataFromServer(reqVo, new BaseActivity.DataCallback<SimpleResult>() {
					
					@Override
					public boolean processData(SimpleResult bean) {
						// Only a Success request state counts as a deletion. Any other state shows
						// the failure toast and leaves the list unchanged.
						if(bean.requestState==SysProperty.RequestState.Success){
							ToastUtils.showToast(mContext, "回复删除成功");
							// List.remove(Object) drops the first element equal to replyComment.
							// If the parent adapter and comment are set and the list is now empty,
							// the parent's reply list is cleared too.
							datas.remove(replyComment);
							if(datas.size()==0&&detailAdapter!=null&&topicComment!=null){//如果二级评论删除之后是空的,那么也清空一条数据
								topicComment.getReplys().clear();
								detailAdapter.notifyDataSetChanged();
							}
							notifyDataSetChanged();
						}else{
							ToastUtils.showToast(mContext, "回复删除失败");
						}
						((BaseActivity)mContext).closeProgressDialog();
						return true;
					}

				}, true, "");
			}
		});
	}
	
	
	
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	/**
	 * Stores only the parent comment whose reply list is cleared when this list becomes empty.
	 */
	public void setDetailAdapter(TopicComment topicComment){
		this.topicComment = topicComment;
	}

}
