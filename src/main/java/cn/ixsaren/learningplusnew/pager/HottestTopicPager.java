/*
 * Supplies the hot-topic settings to the SearchListViewPager base: a request to topic.action, the
 * total page count and rows read from a HotTopicResult, the search and page parameter keys, the
 * hot flag and a row adapter. The search box is hidden. Tapping a row opens the topic's web page,
 * and tapping a row's avatar opens the poster's profile. The hotTopicAdapter field is set in
 * getListViewAdapter and read in onItemClick, so a click relies on an adapter having been built
 * first.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TrainPersonalInformationActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.SearchListViewPager;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HotTopicResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ClearEditText;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import java.util.List;

/**
 * 最热话题
 */
public class HottestTopicPager extends SearchListViewPager<HotTopic> {

	public HottestTopicPager(Activity mActivity) {
		super(mActivity);
	}
	protected HotTopicAdapter hotTopicAdapter;
	@Override
	public RequestVo getRequestVo() {
		// A new HotTopicResult is set as jsonToBean for every request, so each response gets its
		// own result object.
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HotTopicResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/topic.action");
		
		return reqVo;
	}

	@Override
	public int getTotPage(BaseBean<?> bean) {
		// The total page count is read from the first topic row. An empty list, or a bean that is
		// not a HotTopicResult, gives 0. For example, a first row whose totPage is 5 returns 5.
		int totPage = 0;
		if (bean instanceof HotTopicResult) {
			HotTopicResult result = (HotTopicResult) bean;
			List<HotTopic> topicList = result.getTopicList();
			if (topicList.size()>0) {
				totPage=topicList.get(0).getTotPage();
			}
		}
		return totPage;
	}

	@Override
	public List<HotTopic> getDatas(BaseBean<?> bean) {
		List<HotTopic> topicList = null;
		// Returns null when the bean is not a HotTopicResult; otherwise it returns the result's
		// own list.
		if (bean instanceof HotTopicResult) {
			HotTopicResult result = (HotTopicResult) bean;
			topicList =result.getTopicList();
		}
		return topicList;
	}

	@Override
	public BaseListViewAdapter getListViewAdapter(List<HotTopic> datas) {
		
		 // Kept in a field so that onItemClick can reach the rows it holds.
		 hotTopicAdapter = new HotTopicAdapter();
		hotTopicAdapter.initDatas(datas);
		return hotTopicAdapter;
	}

	@Override
	public String getSearchParameterKey() {
		return "topic.title";
	}

	@Override
	public String getPagerParameterKey() {
		return "topic.curPage";
	}

	/**
	 * "1" marks this pager as the hot list; MySharePager returns "2" for the same method.
	 */
	@Override
	public String getIsHot() {
		return "1";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		List<HotTopic> datas = hotTopicAdapter.getDatas();
		// The click position counts one row ahead of the data, so a tap at position 3 reads topic
		// index 2.
		HotTopic hotTopic = datas.get(position-1);


		Bundle bundle = new Bundle();
		// The web URL is built from mode "TOPIC", the topic's object id and its numeric id as
		// text, followed by the pair access_way=app.
		String url = TrainCommenUtils.getWebUrl("TOPIC", hotTopic.getObject_id(), ""+hotTopic.getId(), "access_way", "app");
		String title = hotTopic.getTitle();
		bundle.putString("url",url);
		bundle.putString("title",title);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class,bundle);
	}
	@Override
	public void setSearchEditVisibility(ClearEditText search_edit) {
		// GONE also removes the box's space from the layout, not just its drawing.
		search_edit.setVisibility(View.GONE);
	}

	@Override
	public CharSequence getNoDataInfo() {
		return "暂无最热话题";
	}
	/**
	 * Binds one HotTopic row per position, reusing recycled row views through a ViewHolder kept in
	 * the view's tag.
	 */
	class HotTopicAdapter extends BaseListViewAdapter<HotTopic>{


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its child views are looked up only once; recycled rows
			// take the holder back from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity,
						R.layout.item_train_hot_topic_listview, null);
				holder.tv_topic_name = (TextView) convertView.findViewById(R.id.tv_topic_name);
				holder.tv_topic_content = (TextView) convertView.findViewById(R.id.tv_topic_content);
				holder.riv_topic_user_pic = (RoundImageView) convertView.findViewById(R.id.riv_topic_user);
				holder.tv_topic_all_name = (TextView) convertView.findViewById(R.id.tv_topic_all_name);
				holder.tv_topic_data = (TextView) convertView.findViewById(R.id.tv_topic_data);
				holder.topic_num = (TextView)convertView.findViewById(R.id.topic_num);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row is reset to the default avatar so the previous row's picture is
				// not shown while the new URL loads.
				holder.riv_topic_user_pic.setImageResource(R.drawable.user_avatar_default);
			}

			final HotTopic hotTopic = datas.get(position);
			holder.tv_topic_name.setText(hotTopic.getTitle());
			// Null content is set to "" so a recycled row does not keep the old text.
			if (hotTopic.getContent()!=null) {
				String content=hotTopic.getContent().toString().trim();
				
				holder.tv_topic_content.setText(content);
			}else {
				holder.tv_topic_content.setText("");
			}
			String url = TrainCommenUtils.getUrl(hotTopic.getSphoto());
			
			holder.riv_topic_user_pic.setImageUrl(url);
			// A new listener is attached on every bind, capturing this row's hotTopic so the
			// profile opened matches the row.
			holder.riv_topic_user_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("userId",hotTopic.getUser_id());
					mBaseActivity.intoActivity(TrainPersonalInformationActivity.class,bundle);
				}
			});
			// Builds the line as "[ggTitle] fullName", with the bracketed part taken from
			// getGg_title.
			holder.tv_topic_all_name.setText("["+hotTopic.getGg_title()+"] "+hotTopic.getFull_name());
			holder.tv_topic_data.setText(hotTopic.getTimeDifference());
			holder.topic_num.setText(""+hotTopic.getPost_num());
			return convertView;
		}
		
	}
	
	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		private TextView tv_topic_name;
		private TextView tv_topic_content;
		private RoundImageView riv_topic_user_pic;
		private TextView tv_topic_all_name;
		private TextView tv_topic_data;
		private TextView topic_num;
	}
	
}
