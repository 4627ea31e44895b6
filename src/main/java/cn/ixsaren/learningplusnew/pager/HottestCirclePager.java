/*
 * Fills in the hooks of SearchListViewPager for the hot-circles list. It supplies the
 * circle.action request, the group.title and group.curPage parameter keys and an is_hot of "1". It
 * also reads the circle list and total page count from a HotCircleResult, builds the row adapter
 * and hides the search box. Tapping a row opens the circle's web page in TrainWebBrowserActivity.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.SearchListViewPager;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HotCircleResult;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ClearEditText;

import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 
 * @ClassName: HottestCirclePager
 * @Description: 最热圈子界面
 * 
 */
public class HottestCirclePager extends SearchListViewPager<HotCircle> {

	/**
	 * Replaced each time getListViewAdapter runs; onItemClick reads its rows to find the tapped
	 * circle.
	 */
	private HotCircleAdapter hotCircleAdapter;

	public HottestCirclePager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public RequestVo getRequestVo() {
		// Only the context, result bean and URL are set here; the search, page and is_hot values
		// come from the key and value hooks below.
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HotCircleResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/circle.action");
		return reqVo;
	}

	@Override
	public void setListViewItemBG() {
	}

	@Override
	public BaseListViewAdapter getListViewAdapter(List<HotCircle> datas) {
		hotCircleAdapter = new HotCircleAdapter();
		hotCircleAdapter.initDatas(datas);
		return hotCircleAdapter;
	}

	@Override
	public int getTotPage(BaseBean<?> bean) {
		// The total comes from the first circle; an empty list or a bean of another type gives 0.
		int totPage = 0;
		if (bean instanceof HotCircleResult) {
			HotCircleResult result = (HotCircleResult) bean;
			List<HotCircle> circleList = result.getCircleList();
			if (circleList.size() > 0) {
				HotCircle hotCircle = circleList.get(0);
				totPage = hotCircle.getTotPage();
			}
		}
		return totPage;
	}

	@Override
	public List<HotCircle> getDatas(BaseBean<?> bean) {
		// A bean of any other type gives null instead of an empty list.
		List<HotCircle> circleList = null;
		if (bean instanceof HotCircleResult) {
			HotCircleResult result = (HotCircleResult) bean;
			circleList = result.getCircleList();
		}
		return circleList;
	}

	/**
	 * Called for every row, so an override can hide the arrow on a recycled row.
	 */
	public void isArrowVisible(ImageView iv_right_arrow) {
		iv_right_arrow.setVisibility(View.VISIBLE);
	}

	@Override
	public String getSearchParameterKey() {
		return "group.title";
	}

	@Override
	public String getPagerParameterKey() {
		return "group.curPage";
	}

	@Override
	public String getIsHot() {
		return "1";
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		List<HotCircle> datas = hotCircleAdapter.getDatas();
		// position counts the list's header row, so one is subtracted to index the adapter data.
		HotCircle hotCircle = datas.get(position - 1);
		Bundle bundle = new Bundle();
		// 获取圈子地址
		String url = TrainCommenUtils.getWebUrl("GROUP", "" + hotCircle.getId(), "access_way", "app");
		String title = hotCircle.getTitle();
		bundle.putString("url", url);
		LogerUtil.d("KnowledgeSharePager", "url=" + url);
		bundle.putString("title", title);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}

	@Override
	public void setSearchEditVisibility(ClearEditText search_edit) {
		search_edit.setVisibility(View.GONE);
	}

	@Override
	public CharSequence getNoDataInfo() {
		return "暂无最热圈子";
	}

	class HotCircleAdapter extends BaseListViewAdapter<HotCircle> {
		/**
		 * Reassigned on every getView call, so no row state is carried between calls through this
		 * field.
		 */
		private ViewHolder holder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_train_hot_circle_listview, null);
				holder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
				holder.riv_hot_circle = (SmartImageView) convertView.findViewById(R.id.riv_hot_circle);
				holder.tv_circle_content = (TextView) convertView.findViewById(R.id.tv_circle_content);
				holder.tv_circle_people_num = (TextView) convertView.findViewById(R.id.tv_circle_people_num);
				holder.tv_circle_topic_num = (TextView) convertView.findViewById(R.id.tv_circle_topic_num);
				holder.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row has its texts cleared before the new circle's values are written.
				holder.tv_circle_name.setText("");
				holder.tv_circle_people_num.setText("");
				holder.tv_circle_topic_num.setText("");
			}
			isArrowVisible(holder.iv_right_arrow);
			HotCircle hotCircle = datas.get(position);
			holder.tv_circle_name.setText(hotCircle.getTitle());
			String image_url = TrainCommenUtils.getUrl(hotCircle.getLogo());
			// A logo URL ending in "null" shows the default group image instead of loading from
			// the network.
			if (image_url.endsWith("null")) {
				holder.riv_hot_circle.setImageResource(R.drawable.train_group);
			} else {
				holder.riv_hot_circle.setImageUrl(image_url);
			}

			String about = hotCircle.getAbout();
			if (about != null) {
				// Removes &nbsp; entities and surrounding spaces; a null description leaves the
				// field blank.
				holder.tv_circle_content.setText(about.toString().replace("&nbsp;", "").trim());
			} else {
				holder.tv_circle_content.setText("");
			}
			// The counts are joined with "" so setText receives text; an int would be read as a
			// string resource id.
			holder.tv_circle_people_num.setText(hotCircle.getMember_num() + "");
			holder.tv_circle_topic_num.setText(hotCircle.getTopic_num() + "");
			return convertView;
		}
	}

	class ViewHolder {
		private SmartImageView riv_hot_circle;
		private TextView tv_circle_name;
		private TextView tv_circle_content;
		private TextView tv_circle_people_num;
		private TextView tv_circle_topic_num;
		private ImageView iv_right_arrow;
	}
}
