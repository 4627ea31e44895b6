/*
 * Binds circle search results into list rows. getView inflates the row layout only when no
 * recycled view is passed in, finds the child views through BaseViewHolder and fills them from the
 * HotCircle at that position in datas. The title becomes a SpannableStringBuilder when it needs
 * styling, and plain text otherwise. It is styled in two cases: a colored marker is added for
 * circles whose join condition is "PRIVATE", and the first match of the term from setSearchName is
 * highlighted. Values given to the setters affect only rows bound after the call.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.loopj.android.image.BitmapSize;
import com.loopj.android.image.SmartImageView;

public class CircleResutlAdapter extends BaseListViewAdapter<HotCircle>{
	
	private Context mContext;
	/**
	 * Square decode size for circle logos, set once in the constructor from the font_dp_50
	 * dimension truncated to whole pixels.
	 */
	private BitmapSize bitmapSize;
	/**
	 * Term to highlight in titles; a null or empty value turns highlighting off.
	 */
	private String searchName;
	private boolean isMyCircle = false;
	
	public CircleResutlAdapter(Context context) {
		this.mContext=context;
		int dimension = (int) mContext.getResources().getDimension(R.dimen.font_dp_50);
		this.bitmapSize=new BitmapSize(dimension,dimension);
	}
	
	public void setIsMyCircle(boolean isMyCircle){
		this.isMyCircle = isMyCircle;
	}
	
	public void setSearchName(String searchName){
		this.searchName=searchName;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_new_train_circle_listview, null);
		}
		SmartImageView circleImgView = BaseViewHolder.get(convertView, R.id.iv_circle);
		TextView circleTitleView=BaseViewHolder.get(convertView, R.id.tv_circle_title);
		TextView circleUserNameView=BaseViewHolder.get(convertView, R.id.tv_circle_username);
		TextView circleTimeView=BaseViewHolder.get(convertView, R.id.tv_circle_time);
		TextView circleAboutView=BaseViewHolder.get(convertView, R.id.tv_circle_about);
		TextView circlePeopleView=BaseViewHolder.get(convertView, R.id.tv_circle_people);
		TextView circleTopicView=BaseViewHolder.get(convertView, R.id.tv_circle_topic);
		TextView circleReplyView=BaseViewHolder.get(convertView, R.id.tv_circle_topic_reply);
		TextView circleZanView=BaseViewHolder.get(convertView, R.id.tv_circle_topic_zan);
		
		HotCircle hotCircle = datas.get(position);
		String logo = hotCircle.getLogo();
		String picUrl = TrainCommenUtils.getUrl(logo);
		// Setting the default group image first keeps a recycled row from showing the previous
		// circle's logo while the new URL loads.
		circleImgView.setImageResource(R.drawable.train_group);
		circleImgView.setImageUrl(picUrl, bitmapSize);
		String ispri = hotCircle.getJoin_condition();
		String title=null;
		SpannableStringBuilder ss =null;
		// Private circles get a four-character prefix ahead of the title: a space, the marker
		// character and two spaces. A null title still yields the prefix followed by "null"
		// through string concatenation.
		if("PRIVATE".equals(ispri)){
			title=" 密  "+hotCircle.getTitle();
			ss=new SpannableStringBuilder(title);
			BackgroundColorSpan bcsp=new BackgroundColorSpan(mContext.getResources().getColor(R.color.train_circle_private));
			// The background span covers the first three characters, which are the marker with one
			// space on each side. The white foreground at index 1 colors only the marker
			// character.
			ss.setSpan(bcsp, 0, 3, 33);
			ForegroundColorSpan fcs =new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
			ss.setSpan(fcs, 1, 2, 33);
		}else{
			title=hotCircle.getTitle();
		}
		// Matching runs against the full title, prefix included. For " 密  Java" and the term
		// "Java", indexOf gives 4 and the highlight spans 4 to 8. Only the first occurrence is
		// colored.
		if(!TextUtils.isEmpty(searchName)&&!TextUtils.isEmpty(title)&&title.contains(searchName)){
			// A public title has no builder yet, so one is created only when a match exists.
			if(ss==null){
				ss =new SpannableStringBuilder(title);
			}
			ForegroundColorSpan redSpan =new ForegroundColorSpan(mContext.getResources().getColor(R.color.status_bar_green));
			int start =title.indexOf(searchName);
			int end =searchName.length();
			ss.setSpan(redSpan, start, start+end, 33);
		}
		// ss stays null only when there was neither a private prefix nor a match; in that case the
		// plain title is shown.
		if(ss!=null){
			circleTitleView.setText(ss);
		}else{
			circleTitleView.setText(title);
		}
		circleUserNameView.setText(hotCircle.getUsername());
		circleTimeView.setText(hotCircle.getCreate_date());	
		String about = hotCircle.getAbout();
		// A null or empty introduction falls back to a placeholder text.
		if(TextUtils.isEmpty(about)){
			about="暂无简介";
		}
		circleAboutView.setText(about); //简介
		int member_num = hotCircle.getMember_num();
		// A zero count shows the column label instead of a number. The same rule applies to topics
		// and replies below, while the like count is always shown as a number, even zero.
		if(member_num==0){
			circlePeopleView.setText("成员");
		}
		else{
			circlePeopleView.setText(member_num+"");//成员
		}
		int topic_num = hotCircle.getTopic_num();
		if(topic_num==0){
			circleTopicView.setText("话题");
		}
		else{
			circleTopicView.setText(topic_num+"");//话题
		}
		int post_num = hotCircle.getPost_num();
		if(post_num==0){
			circleReplyView.setText("回复");
		}
		else{
			circleReplyView.setText(post_num+"");//回复
		}
		int top_num = hotCircle.getTop_num();
		circleZanView.setText(top_num+"");//点赞
		return convertView;
	}

	
}
