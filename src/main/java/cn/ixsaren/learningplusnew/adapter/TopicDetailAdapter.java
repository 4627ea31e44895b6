/*
 * Backs a topic-detail list in which row 0 shows one topic (the HotTopic set through setTopInfo)
 * and each later row n shows datas[n-1], one comment with its nested replies. Header content that
 * came from PC ("N" in is_mobile) is drawn in a WebView whose injected script reports image taps
 * to ImageClickJS, which opens the picture preview. Content from mobile is drawn as text, with a
 * grid of pictures. Like, collect and delete taps post through BaseActivity.getDataFromServer and
 * change hotTopic or datas only in the success callback. The Context must be a BaseActivity,
 * because it is cast to one for requests and navigation.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.TrainTopicReply;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.imagepicker.ImagePicker;
import cn.ixsaren.learningplusnew.imagepicker.activity.MyImagePreviewDelActivity;
import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MeasureHeightListView;
import cn.ixsaren.learningplusnew.view.MyGridView;

import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情的适配器
 */
public class TopicDetailAdapter extends BaseListViewAdapter<TopicComment>{
	
	private static final String TAG="TopicDetailAdapter";
	private HotTopic hotTopic;
	private Context mContext;
	/**
	 * Row types must lie in 0..getViewTypeCount()-1 for ListView recycling, so these two must stay
	 * 0 and 1.
	 */
	public int HEAD_VIEW = 0;
	public int COMMENT_VIEW = 1;
	//回复点击的回调接口
	public TrainTopicReply mTrainTopicReply;
	/**
	 * Defaults to false, so tapping a nested reply only shows a toast until setIsCanReplay(true)
	 * is called.
	 */
	private boolean isCanReplay;
	/**
	 * Passed to every nested CommentAdapter at bind time and sent as user_id by deleteMyPost, so
	 * set it before rows are drawn.
	 */
	private String user_id;
	// The policy lets only JS_IMG_CLICK's script (by its SHA-256) run, not scripts in a topic's HTML.
	private String CSS_STYPE = "<html><head><meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'sha256-RUAeqRKnIqEPA6YzSW+FR647uX8Xzqpn4tnIEdvrbqo='\"><style>img{max-width:100% !important;height:auto !important;}</style></head><body><div style=\"word-break:break-all;\">";
	/**
	 * Closes the div opened by CSS_STYPE, then binds a click on every img to
	 * window.imagelistner.openImage, the name registered through addJavascriptInterface in
	 * getView. Changing any character of this script changes its SHA-256, so the hash in
	 * CSS_STYPE's policy must be changed to match or the script is blocked.
	 */
	private String JS_IMG_CLICK="</div><script>var objs = document.getElementsByTagName(\"img\");"+ "for(var i=0;i<objs.length;i++){"+ "objs[i].onclick=function(){ "+ "window.imagelistner.openImage(this.src);" + "}" + "}" + "</script></body></html>";
	/**
	 * Loaded only when the train_color preference is non-empty, and otherwise null; both like-icon
	 * paths check it and fall back to the bundled pressed icon.
	 */
	private Drawable topicZanPD;
	private String newColor;
	private int numColumns;
	/**
	 * setCompoundDrawables draws each drawable at the bounds already set on it, which is why every
	 * icon gets setBounds(0, 0, iconSize, iconSize) before use.
	 */
	private final int iconSize;
	private int mImageSize;
	
	public TopicDetailAdapter(Context mContext){
		this.mContext=mContext;
		
		newColor = SharedPrefUtils.readStringFromSP(mContext, "train_color");
		if(!TextUtils.isEmpty(newColor)) {
			topicZanPD = ImgResourceUtil.getBackGrounDrawable(mContext, "topic_new_zan_pressed_icon.png", 0);
		}
		numColumns = UIUtil.getGridViewNumColumns(mContext);
		iconSize = (int) mContext.getResources().getDimension(R.dimen.font_dp_20);
	}
	
	/**
	 * 设置点击事件回调的监听
	 * @param mTrainTopicReply
	 */
	public void setTrainTopicReply(TrainTopicReply mTrainTopicReply) {
		// The same callback is also handed to each nested CommentAdapter in getView and
		// updataItemUI.
		this.mTrainTopicReply = mTrainTopicReply;
	}
	
	/**
	 * Replaces the replies of oldComment in place, keeping its existing List object. The two
	 * comments must not share one list: the clear would empty it before addAll copies from it.
	 */
	private void copyComment(TopicComment oldComment, TopicComment newComment){
		List<TopicComment> replys=oldComment.getReplys();
		replys.clear();
		replys.addAll(newComment.getReplys());
		oldComment.setReplys(replys);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the topic header; every other position is a comment.
		return position==0?HEAD_VIEW:COMMENT_VIEW;
	}
	@Override
	public int getCount() {
		// One extra row for the header, so the header shows even with no comments; for example, 3
		// comments give 4 rows.
		return datas.size()+1;
	}

	@Override
	public Object getItem(int position) {
		if(position==0){
			return hotTopic;
		}
		// Comment rows are shifted by the header, so position 3 maps to datas[2].
		return datas.get(position-1);
	}


	/**
	 * Must be called before the list binds row 0, since the header code reads hotTopic without a
	 * null check.
	 */
	public void setTopInfo(HotTopic hotTopic) {
		 this.hotTopic=hotTopic;
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public View getView(int position, View convertView, ViewGroup parent) {
		TopViewHolder topViewHolder = null;
		boolean isTopViewHolderCreat = false;
		
		CommentViewHolder commentViewHolder = null;
		boolean isCommentViewHolderCreat = false;
		
		final int viewType = getItemViewType(position);
		// Because getItemViewType separates the two layouts, a recycled convertView here is always
		// a header layout carrying a TopViewHolder tag.
		if(viewType==HEAD_VIEW){   //头是话题详情
			if(!isTopViewHolderCreat){ //没有创建ViewHolder的情况
				topViewHolder = new TopViewHolder();
			}
			if(convertView==null){//convertView为空则创建View然后设置到TopViewHolder中
				convertView = View.inflate(mContext, R.layout.train_topic_info_top_view, null);
				//话题头像控件
				topViewHolder.iv_topic_img = (SmartImageView) convertView.findViewById(R.id.iv_topic_img);
				//话题标题
				topViewHolder.tv_topic_title = (EmojiTextView) convertView.findViewById(R.id.tv_topic_title);
				//用户名称
				topViewHolder.tv_topic_username = (EmojiTextView) convertView.findViewById(R.id.tv_topic_username);
				//来源
				topViewHolder.tv_topic_from = (TextView) convertView.findViewById(R.id.tv_topic_from);
				//发表时间
				topViewHolder.tv_topic_time = (TextView) convertView.findViewById(R.id.tv_topic_time);
				//来自操作系统
				topViewHolder.tv_topic_come_os = (TextView) convertView.findViewById(R.id.tv_topic_come_os);
				//话题内容
				topViewHolder.tv_topic_content = (EmojiTextView) convertView.findViewById(R.id.tv_topic_content);
				//查看数量
				topViewHolder.tv_topic_look = (TextView) convertView.findViewById(R.id.tv_topic_look);
				//回复数量
				topViewHolder.tv_topic_reply = (TextView) convertView.findViewById(R.id.tv_topic_reply);
				//点赞按钮
				topViewHolder.tv_topic_zan = (TextView) convertView.findViewById(R.id.tv_topic_zan);
				//收藏按钮
				topViewHolder.tv_topic_collect = (TextView) convertView.findViewById(R.id.tv_topic_collect);
				//图片显示控件容器
				topViewHolder.rl_pics_container = (RelativeLayout) convertView.findViewById(R.id.rl_pics_container);
				//多图显示
				topViewHolder.mgv_topic_photos = (MyGridView) convertView.findViewById(R.id.mgv_topic_photos);
				//问答
				topViewHolder.iv_wenda = (ImageView) convertView.findViewById(R.id.iv_wenda);
				//置顶
				topViewHolder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
				//精华
				topViewHolder.iv_jing = (ImageView) convertView.findViewById(R.id.iv_jing);
				//webView显示html
				topViewHolder.wb_topic_content = (WebView) convertView.findViewById(R.id.wb_topic_content);
				// The WebView bridge and client are installed only when the header view is first
				// inflated, and only for PC topics; recycled header views keep whatever was set
				// then.
				if("N".equals(hotTopic.getIs_mobile())){
					//JS的OBJ为空的情况
					if(topViewHolder.imageClickJS == null){
						topViewHolder.imageClickJS = new ImageClickJS(mContext);
					}
					//JS可用
					topViewHolder.wb_topic_content.getSettings().setJavaScriptEnabled(true);
					//设置监听
					topViewHolder.wb_topic_content.addJavascriptInterface(topViewHolder.imageClickJS, "imagelistner");
					//点击链接时在内置浏览器中打开
					topViewHolder.wb_topic_content.setWebViewClient(new WebViewClient() { 
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {  
							if((url.startsWith("http") || url.startsWith("ftp") || url.startsWith("mms") || url.startsWith("file"))){
								LogerUtil.d(TAG,"Train shouldOverrideUrlLoading url="+url);
								Bundle bundle = new Bundle();
								bundle.putString("url", url);
								((BaseActivity)mContext).intoActivity(TrainWebBrowserActivity.class, bundle);
							}
							return true;
						}
					});
				}
				//绑定
				convertView.setTag(topViewHolder);
			}else{//convertView不为空
				topViewHolder = (TopViewHolder)convertView.getTag();//获取TotViewHolder
			}
			//来源
			topViewHolder.tv_topic_from.setText("来源："+hotTopic.getGg_title());
			//来自操作系统
			String osFrom ="N".equals(hotTopic.getIs_mobile())?"来自 PC端":"来自 移动端";
			topViewHolder.tv_topic_come_os.setText(osFrom);
			//发表人头像
			String sphoto = hotTopic.getSphoto();
			String imgUrl;
			if(!TextUtils.isEmpty(sphoto)){
				//如果图片前缀是： /upload/user/pic/ 则和服务器地址相拼
				if(sphoto.startsWith("/upload/user/pic/")){
					imgUrl = TrainCommenUtils.getUrl(sphoto);
				}else{
					imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/"+sphoto);
				}
				topViewHolder.iv_topic_img.setImageUrl(imgUrl);
			}else{
				topViewHolder.iv_topic_img.setImageResource(R.drawable.user_avatar_default);
			}
			topViewHolder.tv_topic_username.setText(hotTopic.getFull_name());
			topViewHolder.tv_topic_title.setText(hotTopic.getTitle());
			topViewHolder.tv_topic_time.setText(hotTopic.getTimeDifference());
			String content = hotTopic.getContent();
			// PC content is wrapped between CSS_STYPE and JS_IMG_CLICK and loaded with an
			// about:blank base. The topic's picture URLs go to the bridge first, so a tapped image
			// can be found in that list.
			if("N".equals(hotTopic.getIs_mobile())){
				topViewHolder.wb_topic_content.setVisibility(View.VISIBLE);
				topViewHolder.tv_topic_content.setVisibility(View.GONE);
				topViewHolder.imageClickJS.setImageUrlDatas(hotTopic.getPics());
				//显示webView
				topViewHolder.wb_topic_content.loadDataWithBaseURL("about:blank", CSS_STYPE + content + JS_IMG_CLICK, "text/html", "utf-8", null);
			}else{
				topViewHolder.wb_topic_content.setVisibility(View.GONE);
				topViewHolder.tv_topic_content.setVisibility(View.VISIBLE);
				topViewHolder.tv_topic_content.setText(content);
			}
			//话题精华类型 0非精华 1精华
			int is_elite = hotTopic.getIs_elite();
			topViewHolder.iv_jing.setVisibility(is_elite==0?View.GONE:View.VISIBLE);
			//话题的置顶类型 0普通 1置顶
			int is_stick=hotTopic.getIs_stick();
			topViewHolder.iv_ding.setVisibility(is_stick==0?View.GONE:View.VISIBLE);
			//话题的提问类型 N无 Q提问
			String type=hotTopic.getType();
			topViewHolder.iv_wenda.setVisibility("Q".equals(type)?View.VISIBLE:View.GONE);
			//查看数量
			int hit_num = hotTopic.getHit_num();
			// A count of zero shows a label string rather than "0"; the same rule is used for the
			// three counts below.
			topViewHolder.tv_topic_look.setText(hit_num==0?mContext.getString(R.string.train_topic_read):hit_num+"");
			//回复的数量
			int post_num = hotTopic.getPost_num();
			topViewHolder.tv_topic_reply.setText(post_num==0?mContext.getString(R.string.train_topic_reply):post_num+"");
			//赞的数量
			int top_num =hotTopic.getTop_num();
			topViewHolder.tv_topic_zan.setText(top_num==0?mContext.getString(R.string.train_topic_zan):top_num+"");
			//收藏的数量
			int collect_num = hotTopic.getCollect_num();
			topViewHolder.tv_topic_collect.setText(collect_num==0?mContext.getString(R.string.train_topic_collect):collect_num+"");
			
			Drawable zan_icon;
			String toped = hotTopic.getToped();
			// Liked topics use the themed pressed icon when the color preference exists and the
			// drawable loaded, and the bundled pressed icon otherwise; unliked topics always use
			// the bundled plain icon.
			if("Y".equals(toped)) {
				if(!TextUtils.isEmpty(newColor) && topicZanPD != null) {
					zan_icon = topicZanPD;
				}else {
					zan_icon = mContext.getResources().getDrawable(R.drawable.topic_new_zan_pressed_icon);
				}
			}else {
				zan_icon = mContext.getResources().getDrawable(R.drawable.topic_new_zan_icon);
			}
			zan_icon.setBounds(0, 0, iconSize, iconSize);
			topViewHolder.tv_topic_zan.setCompoundDrawables(zan_icon, null, null, null);
			
			// Final copy so the click listeners can hand this header's views to topicZan and
			// topicCollect, which update them after the server replies.
			final TopViewHolder finalTopViewHolder = topViewHolder;
			topViewHolder.tv_topic_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					topicZan(finalTopViewHolder);
				}
			});
			
			Drawable collected_icon;
			String collected = hotTopic.getCollected();
			int collectId;
			if("Y".equals(collected)) {
				collectId = R.drawable.topic_new_collect_pressed_icon;
			}else {
				collectId = R.drawable.topic_new_collect_icon;
			}
			collected_icon = mContext.getResources().getDrawable(collectId);
			collected_icon.setBounds(0, 0, iconSize, iconSize);
			topViewHolder.tv_topic_collect.setCompoundDrawables(collected_icon, null, null, null);
			
			topViewHolder.tv_topic_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					topicCollect(finalTopViewHolder);
				}
			});
			// PC topics already show their pictures inside the HTML, so the grid is hidden. Mobile
			// topics show the grid only when pics is non-null and non-empty.
			if("N".equals(hotTopic.getIs_mobile())){
				topViewHolder.rl_pics_container.setVisibility(View.GONE);
			}else{
				//多图的处理
				final List<String> pics = hotTopic.getPics();
				if(pics != null) {
					if(pics.size() == 0) {//无图的情况
						topViewHolder.rl_pics_container.setVisibility(View.GONE);
					}else {
						topViewHolder.rl_pics_container.setVisibility(View.VISIBLE);
						//多图显示的处理
						TopicPhotosAdapter topicPhotosAdapter = new TopicPhotosAdapter(mContext);
						topicPhotosAdapter.initDatas(pics);
						topViewHolder.mgv_topic_photos.setNumColumns(numColumns);
						topViewHolder.mgv_topic_photos.setAdapter(topicPhotosAdapter);
						// The preview reads its items from the ImagePicker singleton, so they are
						// stored there before the activity starts. The inner position is the
						// tapped grid cell, which becomes the preview's start index.
						topViewHolder.mgv_topic_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(mContext, MyImagePreviewDelActivity.class);
								ArrayList<ImageItem> imageItems = getImageItems(pics);
								ImagePicker.getInstance().setNeedPreImageItems(imageItems);
								intent.putExtra("selected_image_position", position);
								intent.putExtra("extra_image_items_del", false);
								((BaseActivity)mContext).startActivity(intent);
							}
						});
					}
					
				}else {
					topViewHolder.rl_pics_container.setVisibility(View.GONE);
				}
			}
		}else if (datas!=null && datas.size()>0){//对话题发表的评论
			//评论的ViewHolder
			if(!isCommentViewHolderCreat){
				commentViewHolder = new CommentViewHolder();
			}
			 if(convertView==null){
				 convertView = View.inflate(mContext, R.layout.item_topic_info_reply_listview, null);
				 commentViewHolder.iv_reply_img = (SmartImageView) convertView.findViewById(R.id.iv_reply_img);
				 //评论的用户名称
				 commentViewHolder.tv_reply_name = (TextView) convertView.findViewById(R.id.tv_reply_name);
				 //楼层
				 commentViewHolder.tv_reply_position = (TextView) convertView.findViewById(R.id.tv_reply_position);
				 //评论的时间
				 commentViewHolder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
				 //评论的内容
				 commentViewHolder.tv_reply_one_content = (TextView) convertView.findViewById(R.id.tv_reply_one_content);
				 //子评论列表
				 commentViewHolder.ll_reply_two = (MeasureHeightListView) convertView.findViewById(R.id.ll_reply_two);
				 convertView.setTag(commentViewHolder);
			 }else{
				 commentViewHolder = (CommentViewHolder)convertView.getTag();
			 }
			 //评论人的头像
			 TopicComment topicComment = datas.get(position-1);
			 String sphoto = topicComment.getSphoto();
			 // The default avatar is set first, so a recycled row never keeps the previous
			 // commenter's picture while the URL loads or when sphoto is empty.
			 commentViewHolder.iv_reply_img.setImageResource(R.drawable.user_avatar_default);
			 if(!TextUtils.isEmpty(sphoto)){
				 String imgUrl;
					//如果图片前缀是： /upload/user/pic/ 则和服务器地址相拼
					if(sphoto.startsWith("/upload/user/pic/")){
						imgUrl = TrainCommenUtils.getUrl(sphoto);
					}else{
						imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/"+sphoto);
					}
					commentViewHolder.iv_reply_img.setImageUrl(imgUrl);
			 }
			 //评论人的名称
			 commentViewHolder.tv_reply_name.setText(topicComment.getFull_name());
			 //楼层
			 int index=topicComment.getTotCount()-position+1;
			 commentViewHolder.tv_reply_position.setText(index+"楼");
			 //评论时间
			 commentViewHolder.tv_reply_time.setText(topicComment.getCreate_date());
			 //评论的内容
			 String content = topicComment.getContent();
			 commentViewHolder.tv_reply_one_content.setText(content);
			
			// The list position, header included, is captured for toReply. The listener is reset
			// on every bind, so it always refers to this row's topicComment and holder.
			int topicPosition=position;
			final CommentViewHolder finalCommentViewHolder = commentViewHolder;
			commentViewHolder.ll_reply_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(!isCanReplay){
						ToastUtils.showToast(mContext, "您不是圈子成员，不能回复");
					}else{
						// position here is the index within the nested reply list, picking that
						// reply of this comment.
						TopicComment commentItem = topicComment.getReplys().get(position);
						if(mTrainTopicReply!=null){
							mTrainTopicReply.toReply(topicComment, commentItem,"reply",topicPosition,finalCommentViewHolder.commentAdapter);
						}
					}
				}
			});
			
			// Each holder keeps one CommentAdapter across recycling; it is re-pointed at the
			// current comment and replies on each bind.
			if(commentViewHolder.commentAdapter==null){
				commentViewHolder.commentAdapter = new CommentAdapter(mContext);
			}
			commentViewHolder.commentAdapter.setUser_id(user_id);
			commentViewHolder.commentAdapter.setDetailAdapter(topicComment);
			// Rows with no replies just hide the nested list.
			if(topicComment.getReplys()!=null && topicComment.getReplys().size()>0){
				commentViewHolder.commentAdapter.setTrainTopicReply(mTrainTopicReply);
				commentViewHolder.commentAdapter.initDatas(topicComment.getReplys());
				commentViewHolder.ll_reply_two.setAdapter(commentViewHolder.commentAdapter);
				commentViewHolder.ll_reply_two.setVisibility(View.VISIBLE);
			}else{
				commentViewHolder.ll_reply_two.setVisibility(View.GONE);
			}	
		}
		else{
			TextView textView=new TextView(convertView.getContext());
			textView.setText("暂无评论");
		}
		return convertView;
	}
	
	/**
	 * Asks for confirmation first and sends the request only after the dialog's button. On success
	 * the comment is removed with List.remove(Object), so TopicComment equality decides which
	 * entry goes. Every remaining comment's totCount is then set to the new size, which renumbers
	 * the floors: 4 comments minus one leave floors 3 to 1.
	 */
	public void deleteMyPost(final TopicComment topicComment) {
		DialogUtils.showMaterialDialog(mContext, "确认要删除该回复么？", new MaterialDialog.OnClickListener() {
			@Override
			public void onClick(MaterialDialog dialog, View v) {
				dialog.dismiss();
				RequestVo reqVo = new RequestVo();
				reqVo.context = mContext;
				reqVo.requestUrl = TrainCommenUtils
						.getLoginUrl("/appws/user/removeTopicPost.action");
				reqVo.jsonToBean = new SimpleResult();
				reqVo.putRequestData("user_id", user_id);
				reqVo.putRequestData("post_id", topicComment.getId() + "");
				reqVo.putRequestData("topic_id", "" + topicComment.getTopic_id());
				((BaseActivity) mContext).getDataFromServer(reqVo,
						new BaseActivity.DataCallback<SimpleResult>() {
							@Override
							public boolean processData(SimpleResult bean) {
								if (bean.requestState == SysProperty.RequestState.Success) {
									ToastUtils.showToast(mContext, "回复删除成功");
									datas.remove(topicComment);
									if(datas.size() > 0) {
										for(TopicComment remainingComment: datas) {
											remainingComment.setTotCount(datas.size());
										}
									}
									notifyDataSetChanged();
								} else {
									ToastUtils.showToast(mContext, "回复删除失败");
								}
								((BaseActivity) mContext).closeProgressDialog();
								return true;
							}
						}, true, "");
			}
		});
	}

	/**
	 * 收藏或取消收藏话题，并更新HotTopic对象中的数据
	 */
	private void topicCollect(final TopViewHolder finalTopViewHolder) {
		// The same endpoint serves collect and uncollect. The local state is flipped only after
		// success, based on the current collected flag: "Y" with 3 becomes "N" with 2, and "N"
		// with 0 becomes "Y" with 1. On failure nothing changes.
		RequestVo reqVo = new RequestVo();
		reqVo.context =mContext;
		reqVo.jsonToBean = new SimpleResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/collectTopic.action");
		reqVo.putRequestData("collect.topic_id", ""+hotTopic.getId());
		((BaseActivity) mContext).getDataFromServer(reqVo, new BaseActivity.DataCallback<SimpleResult>() {
			@Override
			public boolean processData(SimpleResult bean) {
				if(bean.requestState == SysProperty.RequestState.Success){
					String collected = hotTopic.getCollected();
					int collect_num = hotTopic.getCollect_num();
					int collectId;
					if ("Y".equals(collected)) {//已收藏
						ToastUtils.showToast(mContext,mContext.getString(R.string.train_cancle_collect));
						collectId = R.drawable.topic_new_collect_icon;
						hotTopic.setCollected("N");
						collect_num --;
					}else{//收藏成功
						ToastUtils.showToast(mContext,mContext.getString(R.string.train_has_collect));
						collectId = R.drawable.topic_new_collect_pressed_icon;
						collect_num++;
						hotTopic.setCollected("Y");
					}
					hotTopic.setCollect_num(collect_num);
					Drawable collected_icon = mContext.getResources().getDrawable(collectId);
					collected_icon.setBounds(0, 0, iconSize, iconSize);
					finalTopViewHolder.tv_topic_collect.setCompoundDrawables(collected_icon, null, null, null);
					finalTopViewHolder.tv_topic_collect.setText(collect_num==0?mContext.getString(R.string.train_collect):""+collect_num);
				}
				return true;
			}
		}, false, "");
	}

	/**对主题进行点赞
	 */
	private void topicZan(final TopViewHolder finalTopViewHolder) {
		//主题是否已经点赞了
		String toped = hotTopic.getToped();
		// Liking is one-way here: a topic already marked "Y" only gets a toast and no request is
		// sent.
		if("Y".equals(toped)){
			ToastUtils.showToast(mContext, mContext.getString(R.string.train_has_zaned));
		}else{
		   RequestVo reqVo = new RequestVo();
           reqVo.context = mContext;
           reqVo.jsonToBean = new SimpleResult();
           reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/topTopic.action");
           reqVo.putRequestData("top_step.topic_id", ""+hotTopic.getId());
           ((BaseActivity) mContext).getDataFromServer(reqVo, new BaseActivity.DataCallback<SimpleResult>() {
                    @Override
                    public boolean processData(SimpleResult bean) {
                    	if (bean.requestState == SysProperty.RequestState.Success) {
                    		Drawable zan_icon;
                    		if(!TextUtils.isEmpty(newColor) && topicZanPD != null) {
                    			zan_icon = topicZanPD;
                    		}else {
                    			zan_icon = mContext.getResources().getDrawable(R.drawable.topic_new_zan_pressed_icon);
                    		}
                    		zan_icon.setBounds(0, 0, iconSize, iconSize);
                    		finalTopViewHolder.tv_topic_zan.setCompoundDrawables(zan_icon, null, null, null);
                    		// Counts up from the stored total and marks the topic liked, so a
                    		// second tap hits the early return above. The text is always a number,
                    		// at least 1.
                    		int top_num = hotTopic.getTop_num()+1;
                    		hotTopic.setTop_num(top_num);
							finalTopViewHolder.tv_topic_zan.setText(""+top_num);
                            ToastUtils.showToast(mContext, mContext.getString(R.string.train_to_zan));
                            hotTopic.setToped("Y");
                        }
                        return true;
                    }
                }, false, "");
		}
	}
	
	/**
	 * Caches the header row's views. imageClickJS is set only when the view was inflated for a PC
	 * topic.
	 */
	class TopViewHolder{
		private SmartImageView iv_topic_img;//话题头像
		private EmojiTextView tv_topic_title;//话题名称
		private EmojiTextView tv_topic_username;//用户名称
		private TextView tv_topic_from;//来源
		private TextView tv_topic_time;//发表时间
		private TextView tv_topic_come_os;//来自操作系统
		private EmojiTextView tv_topic_content;//话题内容
		private TextView tv_topic_look;//查看数量
		private TextView tv_topic_reply;//回复数量
		private TextView tv_topic_zan;//赞
		private TextView tv_topic_collect;//收藏
		private RelativeLayout rl_pics_container;
		private MyGridView mgv_topic_photos;//主题的图片数量多张采用GridView
		private ImageView iv_wenda;
		private ImageView iv_ding;
		private ImageView iv_jing;
		private WebView wb_topic_content;//html内容
		private ImageClickJS imageClickJS;
	}
	
	/**
	 * Caches a comment row's views. commentAdapter lives as long as the row view, so recycled rows
	 * reuse it.
	 */
	class CommentViewHolder{
		private SmartImageView iv_reply_img;//话题回复人的头像
		private TextView tv_reply_name;//话题回复人的名称
		private TextView tv_reply_position;//话题回复人的楼层
		private TextView tv_reply_time;//话题回复人的时间
		private MeasureHeightListView ll_reply_two;
		private TextView tv_reply_one_content;//话题的回复
		private View line_view;
		private CommentAdapter commentAdapter;
	}
	
	/**
	 * Exposed to the page as "imagelistner". datas holds the topic's picture URLs so a tapped
	 * image's index can be found.
	 */
	public class ImageClickJS {
		private Context context;
		private List<String> datas;

		public ImageClickJS(Context context){
			this.context = context;//上下文
			datas = new ArrayList<>();
		}
		
		/**
		 * Copies the given URLs into this object's own list; null leaves the list empty.
		 */
		public void setImageUrlDatas(List<String> pics) {
			datas.clear();
			if(pics != null) {
				datas.addAll(pics);
			}
		}

		/**
		 * 点击图片打开大图
		 * 
		 * @param img
		 */
		@JavascriptInterface
		public void openImage(String img) {
			// GIF images are not opened in the preview.
			if (!TextUtils.isEmpty(img) && img.endsWith(".gif")) {
				return;
			}
			
			final String host = NetUtil.getHost(img);
			LogerUtil.d(TAG, "host=" + host);
			int position = datas.indexOf(img);
			if(position == -1) {
				try {
					URL clickURL = new URL(img);
					if(clickURL.getPort() == 80 || clickURL.getPort() == -1) {//80端口的话，其实URL地址就是  http://url:80/ 因为端口省略
						for(int i=0; i< datas.size(); i++) {
							String imgUrl = datas.get(i);
							URL imgURL = new URL(imgUrl);
							if(imgURL.getPort() != 80 && imgURL.getPort() != -1) {
								continue;
							}
							if(clickURL.getPath() != null && clickURL.getPath().equals(imgURL.getPath())) {//对比地址 
								position = i;
								break;
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// An unmatched image opens the preview at the first picture.
			if(position < 0) position = 0;
			
			Intent intent = new Intent(mContext, MyImagePreviewDelActivity.class);
			ArrayList<ImageItem> imageItems = getImageItems(datas);
			// The items are handed over both through the ImagePicker singleton and as an intent
			// extra.
			ImagePicker.getInstance().setNeedPreImageItems(imageItems);
			intent.putExtra("extra_image_items", imageItems);
			intent.putExtra("selected_image_position", position);
			intent.putExtra("extra_image_items_del", false);
			((BaseActivity)mContext).startActivity(intent);
		}
	}
	
	/**
	 * Wraps each URL as an ImageItem path, keeping order; a null or empty list gives an empty
	 * result.
	 */
	private ArrayList<ImageItem> getImageItems(List<String> pics) {
		ArrayList<ImageItem> imageItems = new ArrayList<>();
		if(pics != null && pics.size() > 0) {
			for(int i = 0; i < pics.size(); i++) {
				ImageItem imageItem = new ImageItem();
				imageItem.setPath(pics.get(i));
				imageItems.add(imageItem);
			}
		}
		return imageItems;
	}
	
	public void setIsCanReplay(boolean isCanReplay){
		this.isCanReplay=isCanReplay;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	/**
	 * Refreshes one comment's nested replies without rebinding the whole list. The data index is
	 * index-2, clamped at 0, so index 3 updates datas[1]. The row view is touched only when index
	 * lies in the visible range; its child index is index minus the first visible position, so
	 * with 2 first visible, index 4 is child 2. That view's tag is taken to be a
	 * CommentViewHolder.
	 */
	public void updataItemUI(int index, ListView mListView, List<TopicComment> replys, String from_post_id) {
		int visibleFirstPosi = mListView.getFirstVisiblePosition();
		int visibleLastPosi = mListView.getLastVisiblePosition();
		LogerUtil.d(TAG, "visibleFirstPosi="+visibleFirstPosi+",index="+index+",visibleLastPosi="+visibleLastPosi);
		int pos = index-1-1;//ListView中HEAD_VIEW占一个位置，还有就是在当前Adapter中，datas是从0开始的。
		if(pos < 0) {
			pos = 0;
		}
		LogerUtil.d(TAG, "pos="+pos);
		
		if (index >= visibleFirstPosi && index <= visibleLastPosi) {  
            //获取指定位置view对象  
            int position = index - visibleFirstPosi;  
            LogerUtil.d(TAG, "position="+position);
            //获取对应的view  
            View view = mListView.getChildAt(position);
            //刷新ui，实现主动更新
            CommentViewHolder holder = (CommentViewHolder) view.getTag(); 
            // When the comment had no replies yet, the recycled holder may still lack an adapter,
            // so one is created and given the reply callback.
            if(datas.get(pos).getReplys() == null){
            	if(holder.commentAdapter==null){
            		holder.commentAdapter = new CommentAdapter(mContext);
            	}
            	holder.commentAdapter.setTrainTopicReply(mTrainTopicReply);
            	holder.commentAdapter.initDatas(replys);
            }else{
            	holder.commentAdapter.initDatas(replys);
            }
            holder.ll_reply_two.setAdapter(holder.commentAdapter);
            holder.ll_reply_two.setVisibility(View.VISIBLE);
            if(holder.line_view != null){
            	holder.line_view.setVisibility(View.VISIBLE);
            }
        } 
		// The replies are always stored on the comment, visible or not, so the next bind shows
		// them.
		datas.get(pos).setReplys(replys);
	}
}
