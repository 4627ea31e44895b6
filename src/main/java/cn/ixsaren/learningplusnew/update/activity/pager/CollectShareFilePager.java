/*
 * Shows the signed-in user's collected documents as a paged pull-to-refresh list and opens a
 * tapped document in the in-app browser. initData, pull-down and pull-up each set currentPager and
 * then call loadDataFromServer. Its callback stores the page in datas and totPage and hands off to
 * loadData, which builds the adapter once and then either replaces its rows (page 1) or appends
 * them. Each row's collect icon sends an add or cancel request, flips the row's is_collected flag
 * first, and restores the flag if the request fails.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.MyCollectShareFileResult;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectShareFilePager extends BasePager implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private static final String TAG = "CollectTopicPager";
	private PullToRefreshListView mListView;
	private View listNoMoreView;
	/**
	 * 1-based page number sent as curPage. It is reset to 1 on first load and on pull-down,
	 * incremented on pull-up, and stepped back when that pull-up request fails.
	 */
	public int currentPager = 1;
	/**
	 * Total page count from the last successful response. It is passed with currentPager to
	 * UIUtil.selectorMode to set the list's pull mode.
	 */
	private int totPage;

	private ShareFileResutlAdapter mAdapter;

	/**
	 * Holds the rows of the most recent response only; loadData copies or appends them into the
	 * adapter.
	 */
	private List<KnowledgeSharing> datas;

	public CollectShareFilePager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity,
				R.layout.layout_base_listview, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
		listNoMoreView = View.inflate(mActivity,
				R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		return view;
	}

	@Override
	public void initData() {
		// Marks this pager as loaded, so a host that checks isLoading does not call initData
		// again.
		isLoading = true;
		// The no-more footer is attached only when the list has no footer yet, so repeated
		// initData calls add it just once.
		if(mListView.getRefreshableView().getFooterViewsCount()==0){
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadDataFromServer("post");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<KnowledgeSharing> datas = mAdapter.getDatas();
		// The code takes one row to come before the data in the list, so position - 1 maps the
		// tapped row to its item.
		KnowledgeSharing mShareFile = datas.get(position-1);
			
		Bundle bundle = new Bundle();
		String url = TrainCommenUtils.getWebUrl("viewdoc",
				mShareFile.getEn_id());
		String type = "";
		bundle.putString("url", url);
		bundle.putString("title", "文档");
		bundle.putString("type", type);
		bundle.putString("documentId", mShareFile.getId() + "");// 传递资源id
		
		
		// Only documents with is_appraise "Y" pass an exam id and the isJudge flag to the browser;
		// the others put a null examId.
		if ("Y".equals(mShareFile.getIs_appraise())) {
			bundle.putString("examId", mShareFile.getExam_id() + "");
			bundle.putBoolean("isJudge", mShareFile.isFlag());
		} else {
			bundle.putString("examId", null);
		}

		LogerUtil.d(TAG, "position=" + position + ",is_appraise="
				+ mShareFile.getIs_appraise() + ",exam_id="
				+ mShareFile.getExam_id());
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer("post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer("post");
	}

	/**
	 * Builds the collection query for the current page, using type "D". The type argument is
	 * passed through unchanged to getDataFromServer.
	 */
	private void loadDataFromServer(String type) {

		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new MyCollectShareFileResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getMyCollect.action");
		reqVo.putRequestData("curPage", "" + currentPager);
		reqVo.putRequestData("type", "D");
		reqVo.putRequestData("user_id", mUser.getUserId());
		getDataFromServer(reqVo,
				new BaseActivity.DataCallback<MyCollectShareFileResult>() {

					@Override
					public boolean processData(MyCollectShareFileResult bean) {
						if (bean.requestState == SysProperty.RequestState.Success) {
							datas = bean.getDatas();
							totPage = bean.getTotPage();
							loadData();
						} else {
							// On failure an empty list still goes through loadData: on page 1 this
							// clears the adapter, and on later pages nothing is appended.
							datas = new ArrayList<KnowledgeSharing>();
							loadData();
							// Undoes the increment from onPullUpToRefresh, so the next pull-up
							// asks for the same page again. For example, a failed request for page
							// 3 leaves currentPager at 2 and recomputes the pull mode with 2.
							if (currentPager > 1) {
								currentPager--;
								UIUtil.selectorMode(currentPager, totPage, mListView);
							}
						}
						closeProgressDialog();
						return true;
					}
				}, true, type, "mycollect_file");
	}
	
	@Override
	public void loadData() {
		isLoading = true;
		// Ends the pull animation before the rows change.
		mListView.onRefreshComplete();

		// The adapter is created and attached only once; later calls just update its rows.
		if (mAdapter == null) {
			mAdapter = new ShareFileResutlAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces the rows and scrolls back to the top. Any later page is added after the
		// rows already shown.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}

	}
	
	
	/**
	 * Row adapter for collected documents. Each row shows the name, description, upper-cased
	 * format, read count, formatted size and a collect toggle.
	 */
	class ShareFileResutlAdapter  extends BaseListViewAdapter<KnowledgeSharing>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses convertView when one is given; BaseViewHolder.get looks up each child view by
			// id within that row.
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.item_search_result_sharefile, null);
			}
			TextView shareFileTitleView = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_sharefile_title);
			TextView shareFileContentView = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_sharefile_content);
			TextView shareFileFormatView = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_sharefile_format);
			TextView shareFileReadNumView = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_sharefile_read_num);
			TextView shareFileSizeView = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_sharefile_size);

			final ImageView shareFileCollectView = (ImageView) BaseViewHolder.get(
					convertView, R.id.iv_sharefile_collect);
			ImageView shareFileFormatImgView = (ImageView) BaseViewHolder.get(
					convertView, R.id.iv_sharefile_format);
			final KnowledgeSharing shareFile = datas.get(position);
			shareFileTitleView.setText(shareFile.getName());
			shareFileContentView.setText(shareFile.getDescr());
			String format = shareFile.getFormat();
			// A null or empty format shows blank text rather than calling toUpperCase on it.
			if (!TextUtils.isEmpty(format)) {
				shareFileFormatView.setText(format.toUpperCase());
			} else {
				shareFileFormatView.setText("");
			}
			shareFileReadNumView.setText(shareFile.getRead_count() + "人阅读");
			long file_size = shareFile.getFile_size();

			String fileSize = FileUtils.getFileSize(file_size);
			
			shareFileSizeView.setText("－  " + fileSize);
			String is_collected = shareFile.getIs_collected();
			if ("Y".equals(is_collected)) {
				shareFileCollectView
						.setImageResource(R.drawable.search_result_share_collected_icon);
			} else {
				shareFileCollectView
						.setImageResource(R.drawable.search_result_share_uncollected_icon);
			}
			// A new listener is set on every bind, so it always refers to the item this recycled
			// row currently shows.
			shareFileCollectView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RequestVo reqVo = new RequestVo();
					reqVo.context = mBaseActivity;
					reqVo.jsonToBean = new BaseResult();
					// The flag is flipped before the request is sent, so the callback reads the
					// new state: "N" means a cancel was sent and "Y" means an add.
					if ("Y".equals(shareFile.getIs_collected())) {
						reqVo.requestUrl = TrainCommenUtils
								.getLoginUrl("/appws/user/cancelCollection.action");
						reqVo.putRequestData("doc_ids", "" + shareFile.getId());
						shareFile.setIs_collected("N");
					} else {
						shareFile.setIs_collected("Y");
						reqVo.requestUrl = TrainCommenUtils
								.getLoginUrl("/appws/user/addDocOper.action");
						reqVo.putRequestData("docOper.doc_id",
								"" + shareFile.getId());
					}
					// The user id goes under docOper.user_id for both add and cancel.
					reqVo.putRequestData("docOper.user_id", mUser.getUserId());
					getDataFromServer(reqVo, new BaseActivity.DataCallback<BaseResult>() {

						@Override
						public boolean processData(BaseResult bean) {
							if (bean.requestState == SysProperty.RequestState.Success) {

								if ("N".equals(shareFile.getIs_collected())) {
									ToastUtils.showToast(mActivity, "已取消收藏");
									shareFileCollectView
											.setImageResource(R.drawable.search_result_share_uncollected_icon);
								} else {
									ToastUtils.showToast(mActivity, "已收藏");
									shareFileCollectView
											.setImageResource(R.drawable.search_result_share_collected_icon);
								}
							} else {
								// On failure the flag is set back to its value before the click.
								// The icon was not changed before the request, so it still shows
								// that earlier state.
								if ("N".equals(shareFile.getIs_collected())) {
									ToastUtils
											.showToast(mActivity, "取消收藏失败");
									shareFile.setIs_collected("Y");
								} else {
									ToastUtils.showToast(mActivity, "收藏失败");
									shareFile.setIs_collected("N");
								}
							}
							closeProgressDialog();
							return true;
						}
					}, false, "post", "");
				}
			});
			// Sets the format icon from the raw format string, not the upper-cased one.
			TrainFileUtils.setFileType(shareFileFormatImgView,
					shareFile.getFormat());
			return convertView;
		}
		
	}
	
	
}
