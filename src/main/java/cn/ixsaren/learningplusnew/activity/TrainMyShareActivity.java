/*
 * Shows the current user's shared documents as a paged pull-to-refresh list loaded from the server
 * one page at a time. initData and pull-down request page 1, and pull-up requests the next page.
 * Each response replaces the datas field with that page alone, and myLoadData then either resets
 * the adapter (page 1) or appends to it. Tapping a row opens the document in
 * TrainWebBrowserActivity, passing exam extras when the document is appraisable. Each row's icon
 * toggles the document's collected state through its own server request.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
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
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.MySearchShareFileResult;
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

public class TrainMyShareActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "TrainMyShareActivity";
	private View back;
	private PullToRefreshListView mListView;
	private List<KnowledgeSharing> datas;
	/**
	 * currentPager is the 1-based page last requested, and totPage is the page count reported by
	 * the latest successful response.
	 */
	private int currentPager,totPage;
	private ShareFileResutlAdapter mAdapter;
	private Context mActivity;
	private User mUser;
	private View listNoMoreView;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_share);
	}

	@Override
	protected void initView() {
		setMyTitleBar("我的文库",303);
		back = f(R.id.back);
		mListView = (PullToRefreshListView) findViewById(R.id.mysharefile_listview);
		addEmptyView(mListView);//缺省页面
		setEmptyViewVisibility(View.GONE);
		listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more,null);
		setImmergeState();
		datas = new ArrayList<KnowledgeSharing>();
		mActivity = this;
		mUser = getUser_2();
	}

	@Override
	protected void initData() {
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadDataFromServer();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		}
	}

	/**
	 * 点击list标签
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<KnowledgeSharing> datas = mAdapter.getDatas();
		// Click positions are shifted by one against the adapter list, so position 1 reads item 0.
		KnowledgeSharing share = datas.get(position-1);
		Bundle bundle = new Bundle();
		String url = TrainCommenUtils.getWebUrl("viewdoc",share.getEn_id());
		share.getName();
		String type = "";
		bundle.putString("url", url);
		bundle.putString("title", "文档");
		bundle.putString("type", type);
		bundle.putString("documentId", ""+ share.getId());
		// Only documents marked "Y" for appraisal carry an exam id and the judge flag; all others
		// send an explicit null examId.
		if ("Y".equals(share.getIs_appraise())) {
			bundle.putString("examId", ""+ share.getExam_id());
			bundle.putBoolean("isJudge", share.isFlag());
		} else {
			bundle.putString("examId", null);
		}
		
		LogerUtil.d(TAG, "position="+position+",is_appraise="+share.getIs_appraise() +",exam_id="+share.getExam_id());
		intoActivity(TrainWebBrowserActivity.class, bundle);
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer();
	}
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; the failure branch of the callback steps it
		// back.
		currentPager ++ ;
		loadDataFromServer();
	}
	
	private void loadDataFromServer(){
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new MySearchShareFileResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/share.action");
		reqVo.putRequestData("document.curPage", "" + currentPager);
		reqVo.putRequestData("is_hot", "2");
		reqVo.putRequestData("document.user_id", mUser.getUserId());
		getDataFromServer(reqVo, new DataCallback<MySearchShareFileResult>() {
			@Override
			public boolean processData(MySearchShareFileResult bean) {
				// On success datas holds only the page just fetched, and myLoadData decides
				// whether it replaces or extends the list.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					myLoadData();
					setEmptyMsg("找不到我的文库");
				} else {
					// Rolling back keeps the next pull-up on the same page: if page 3 fails,
					// currentPager returns to 2 and the next pull-up asks for 3 again. Page 1 is
					// never lowered below 1.
					if (currentPager > 1) {
						currentPager--;
					}
					mListView.onRefreshComplete();
					setEmptyMsg(getResources().getString(R.string.train_load_failed));//数据请求失败
				}
				// On failure datas still holds the previous page, so the empty view reflects that
				// older data.
				updataEmptyView(datas);
				
				closeProgressDialog();
				return true;
			}
		}, true, "myShare");
	}
	
	private void myLoadData() {
		// The refresh animation is stopped first, on every successful load.
		mListView.onRefreshComplete();
		// The first load creates and attaches the adapter; later loads only notify the existing
		// one before the page-based update below.
		if (mAdapter == null) {
			mAdapter = new ShareFileResutlAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces the adapter contents and scrolls to the top (covering pull-down
		// refresh), while any later page is appended after the rows already shown.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);// 滚动到顶部
		} else {
			mAdapter.appendDatas(datas);
		}
	}
	
	
	/**
	 * Binds each KnowledgeSharing to a row with title, description, format, read count, size and a
	 * collect toggle icon.
	 */
	class ShareFileResutlAdapter extends BaseListViewAdapter<KnowledgeSharing>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_search_result_sharefile, null);
			}
			TextView shareFileTitleView = BaseViewHolder.get(convertView,R.id.tv_sharefile_title);
			TextView shareFileContentView= BaseViewHolder.get(convertView,R.id.tv_sharefile_content);
			TextView shareFileFormatView = BaseViewHolder.get(convertView,R.id.tv_sharefile_format);
			TextView shareFileReadNumView= BaseViewHolder.get(convertView,R.id.tv_sharefile_read_num);
			TextView shareFileSizeView= BaseViewHolder.get(convertView,R.id.tv_sharefile_size);
			final ImageView shareFileCollectView = BaseViewHolder.get(convertView,R.id.iv_sharefile_collect);
			ImageView shareFileFormatImgView = BaseViewHolder.get(convertView,R.id.iv_sharefile_format);
			final KnowledgeSharing shareFile = datas.get(position);
			shareFileTitleView.setText(shareFile.getName());
			shareFileContentView.setText(shareFile.getDescr());
			String format = shareFile.getFormat();
			// A null or empty format shows a blank label; otherwise it is upper-cased, e.g. "pdf"
			// becomes "PDF".
			if (!TextUtils.isEmpty(format)) {
				shareFileFormatView.setText(format.toUpperCase());
			} else {
				shareFileFormatView.setText("");
			}
			shareFileReadNumView.setText(shareFile.getRead_count()+"人阅读");
			long file_size = shareFile.getFile_size();
			String fileSize = FileUtils.getFileSize(file_size);
			shareFileSizeView.setText("－  "+fileSize);
			String is_collected = shareFile.getIs_collected();
			if ("Y".equals(is_collected)) {
				shareFileCollectView.setImageResource(R.drawable.search_result_share_collected_icon);
			} else {
				shareFileCollectView.setImageResource(R.drawable.search_result_share_uncollected_icon);
			}
			// The collected flag is flipped before the request is sent, so the callback reads the
			// new flag to know which action was sent. The icon changes only once the server
			// confirms the action.
			shareFileCollectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					RequestVo reqVo = new RequestVo();
					reqVo.context = mActivity;
					reqVo.jsonToBean = new BaseResult();
					// Cancelling sends the id as doc_ids, while adding sends it as docOper.doc_id;
					// both send docOper.user_id below.
					if ("Y".equals(shareFile.getIs_collected())) {//true--取消收藏
						reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/cancelCollection.action");
						reqVo.putRequestData("doc_ids", "" + shareFile.getId());
						shareFile.setIs_collected("N");
					} else {//false--收藏
						shareFile.setIs_collected("Y");
						reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/addDocOper.action");
						reqVo.putRequestData("docOper.doc_id", "" + shareFile.getId());
					}
					reqVo.putRequestData("docOper.user_id", mUser.getUserId());
					getDataFromServer(reqVo, new DataCallback<BaseResult>() {
						@Override
						public boolean processData(BaseResult bean) {
							if (bean.requestState == SysProperty.RequestState.Success) {
								// A flag of "N" here means a cancel was sent, so the uncollected
								// icon is shown.
								if ("N".equals(shareFile.getIs_collected())) {
									ToastUtils.showToast(mActivity, "已取消收藏");
									shareFileCollectView.setImageResource(R.drawable.search_result_share_uncollected_icon);
								} else {
									ToastUtils.showToast(mActivity, "已收藏");
									shareFileCollectView.setImageResource(R.drawable.search_result_share_collected_icon);
								}
							} else {
								// On failure the flag is flipped back to its value before the
								// click; the icon was never changed, so it still matches.
								if ("N".equals(shareFile.getIs_collected())) {
									ToastUtils.showToast(mActivity, "取消收藏失败");
									shareFile.setIs_collected("Y");
								} else {
									ToastUtils.showToast(mActivity, "收藏失败");
									shareFile.setIs_collected("N");
								}
							}
							closeProgressDialog();
							return true;
						}
					}, false, "");
				}
			});
			TrainFileUtils.setFileType(shareFileFormatImgView, shareFile.getFormat());
			return convertView;
		}
	}
}
