/*
 * Lists the user's own topics in a pull-to-refresh list, filtered by a radio group into all, "Q"
 * and "E" types. Checking a tab stores its type in the static TOPIC_TYPE and restyles the tabs
 * when a theme color is set. It then resets to page 1 and requests that type. The server callback
 * either fills the list or shows an overlay whose text gives the empty or failure message and also
 * acts as a retry button. A returned result carrying a topicId removes the matching topic from the
 * adapter.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TopicResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TopicNewResult;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题
 */
public class TrainMyTopicActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = "TrainMyTopicActivity";
	private View back;
	private RadioGroup mRadioGroup;
	private PullToRefreshListView mListView;
	private View listNoMoreView;
	public int currentPager = 1;
	private TopicResutlAdapter mAdapter;
	private List<HotTopic> datas;
	private int totPage;
	public final static String IS_HOT = "is_hot";
	/**
	 * Static, so the chosen type is shared by all instances. Retry, pull-down and pull-up all
	 * reuse it: "" for all, "Q" or "E".
	 */
	public static String TOPIC_TYPE = "";
	private View ff_fail_layout;// 失败布局
	private TextView ff_fail_text;// 失败文本
	private Drawable pDrawable;// 选中图标

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_my_topic);
	}

	@Override
	protected void initView() {
		setMyTitleBar(getString(R.string.train_my_topic), 303);
		back = f(R.id.back);
		mRadioGroup = (RadioGroup) f(R.id.rg_topic);
		mListView = (PullToRefreshListView) f(R.id.my_topic_listview);
		listNoMoreView = View.inflate(this,
				R.layout.pull_to_refresh_footer_no_more, null);
		ff_fail_layout = f(R.id.ff_fail_layout);
		ff_fail_text = (TextView) f(R.id.ff_fail_text);
		// The list stays hidden until a response with at least one topic arrives, and the overlay
		// covers the screen meanwhile.
		mListView.setVisibility(View.INVISIBLE);// 先隐藏
		setImmergeState();
		pDrawable = ImgResourceUtil.getBackGrounDrawable(this,
				"navigation_selected.png", 0);// 设置第二个样式的初始字体,选中、未选中效果
		// Styling is applied only with a non-empty theme color and a loaded drawable, since
		// Color.parseColor cannot parse an empty string.
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup,
					R.id.rbtn_all, Color.parseColor(newColor), unpressedColor,
					pDrawable);// 初始化，默认为全部时的样式
		}

	}

	@Override
	protected void initData() {
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		// initData sends no request itself; the first page is loaded by onCheckedChanged when the
		// first button gets checked.
		currentPager = 1;
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);// 默认选中第一个
	}

	@Override
	protected void setListener() {
		ff_fail_text.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView.setOnRefreshListener(this);

		class TopicItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset of one skips the header row the pull-to-refresh list places before
				// the items.
				HotTopic hotTopic = (HotTopic) mAdapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				// Numeric ids are turned into strings by concatenation, because the bundle carries
				// them as strings.
				bundle.putString("topic_id", "" + hotTopic.getId());
				bundle.putString("group_id", "" + hotTopic.getObject_id());
				bundle.putString("group_title", hotTopic.getGg_title());
				bundle.putString("sphoto", hotTopic.getSphoto());
				intoActivity(TopicDetailActivity.class, bundle);
			}
		}
		TopicItemClickListener mListener = new TopicItemClickListener();
		mListView.setOnItemClickListener(mListener);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		// Retry reloads the current page with the type stored in TOPIC_TYPE.
		case R.id.ff_fail_text:// 加载当前栏目,重试
			loadDataFromServer(TOPIC_TYPE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unrecognised id leaves the previous type in place but still restyles and reloads page
		// 1.
		switch (checkedId) {
		case R.id.rbtn_all:
			TOPIC_TYPE = "";
			break;
		case R.id.rbtn_wenda:
			TOPIC_TYPE = "Q";
			break;
		case R.id.rbtn_jing:
			TOPIC_TYPE = "E";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup,
					checkedId, Color.parseColor(newColor), unpressedColor,
					pDrawable);// 更新样式
		}
		// This reloads the first page for the newly chosen type.
		currentPager = 1;
		loadDataFromServer(TOPIC_TYPE);// 切换时显示加载框
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(TOPIC_TYPE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer(TOPIC_TYPE);
	}

	private void loadDataFromServer(final String topicType) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new TopicNewResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMytopicList.action");
		reqVo.putRequestData("curPage", "" + currentPager);
		reqVo.putRequestData("type", topicType);
		reqVo.putRequestData("user_id", getUser_2().getUserId());

		getDataFromServer(reqVo, new DataCallback<TopicNewResult>() {
			@Override
			public boolean processData(TopicNewResult bean) {
				// A non-empty page is shown. An empty page 1 shows a type-specific empty message,
				// and an empty later page only shows a toast. A null list or a failed request
				// shows the load-failed overlay.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					if (datas != null) {
						if (datas.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);//	不做遮罩
							mloadData();
						} else {
							if (currentPager == 1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText(initEmptyText(topicType));// 设置文本加载描述：什么什么没有
							} else {
								ToastUtils.showToast(mContext, "没有更多了");
							}
						}
					} else {
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText(R.string.train_load_failed);// 在没有内容的时候，显示加载失败
					}
				} else {
					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText(R.string.train_load_failed);// 在没有内容的时候，显示加载失败
				}
				mListView.onRefreshComplete();// 刷新完成
				closeProgressDialog();// 关闭加载框
				return true;
			}
		}, true, "my_" + topicType);
	}

	/**
	 * 根据不同情况显示不同的空数据提示文本
	 */
	private String initEmptyText(String topicType) {
		// Maps the type to a suffix appended to the base text; any other type returns the base
		// text alone.
		String emptyText = getString(R.string.train_has_none);// 在方法中定义，否则会造成后面的无限叠加,无法回到最初状态
		if (topicType.equals("")) {
			emptyText += getString(R.string.train_topic);
		} else if (topicType.equals("Q")) {
			emptyText += getString(R.string.train_wenda_topic);
		} else if (topicType.equals("E")) {
			emptyText += getString(R.string.train_jinghua_topic);
		} else if (topicType.equals("0")) {
			emptyText += getString(R.string.train_new_topic);
		} else if (topicType.equals("1")) {
			emptyText += getString(R.string.train_hot_topic);
		}
		return emptyText;
	}

	/**
	 * 填充数据
	 */
	public void mloadData() {
		// The first call creates and attaches the adapter. After that, page 1 replaces the
		// adapter's items and scrolls to the top, while later pages append to the items already
		// shown.
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new TopicResutlAdapter(this);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 100 and a non-null intent is handled; ids are
		// compared as strings.
		if ((requestCode == 0) && (resultCode == 100) && (data != null)) {
			String topicId = data.getStringExtra("topicId");
			if (mAdapter != null) {
				List<HotTopic> datas = mAdapter.getDatas();
				// The loop walks a copy, so removing from the adapter's list does not disturb the
				// iteration. The break stops it after the first match.
				ArrayList<HotTopic> tempDatas = new ArrayList<HotTopic>();
				tempDatas.addAll(datas);
				for (HotTopic mHotTopic : tempDatas) {
					if (("" + mHotTopic.getId()).equals(topicId)) {
						datas.remove(mHotTopic);
						break;
					}
				}
				// Notifying after the removal makes the list drop the deleted topic's row.
				mAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
