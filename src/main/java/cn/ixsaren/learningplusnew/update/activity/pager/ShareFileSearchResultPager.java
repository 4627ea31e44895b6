/*
 * Shows the results of a shared-document search as a paged pull-to-refresh list, and lets the user
 * open a document or toggle its collected flag from a row. initData and pull-down set the page
 * counter to 1, pull-up advances it, and each path calls loadDataFromServer with the stored name
 * and tag. The response callback saves the page's list and the total page count, then loadData
 * either replaces the adapter's list (page 1) or appends to it. currentPager, datas and totPage
 * are shared between these calls, so the page counter must be set before each request is sent.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.SearchShareFileResult;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ShareFileSearchResultPager extends BasePager implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	private static final String TAG = "ShareFileSearchResultPager";

	/**
	 * One-based index of the result page most recently requested; a failed request on any page
	 * after the first steps it back by one.
	 */
	public int currentPager = 1;

	private PullToRefreshListView mListView;
	private ShareFileResutlAdapter mAdapter;

	/**
	 * Holds only the last page received, not the whole result list; loadData hands it to the
	 * adapter to replace or extend the rows.
	 */
	private List<KnowledgeSharing> datas;

	/**
	 * Total page count from the latest successful response, checked against currentPager after
	 * every load.
	 */
	private int totPage;
	private View listNoMoreView;
	/**
	 * The two search terms are fixed for the pager's lifetime and resent with every page request.
	 */
	private String searchName;
	private String searchTag;

	public ShareFileSearchResultPager(Activity mActivity, String searchName,
			String searchTag) {
		super(mActivity);
		this.searchName = searchName;
		this.searchTag = searchTag;
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext,
				R.layout.layout_course_search_result, null);

		mListView = (PullToRefreshListView) view
				.findViewById(R.id.course_listview);

		listNoMoreView = View.inflate(mActivity,
				R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);

		addEmptyView(mListView);

		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		// The footer count check keeps a repeated initData from setting the no-more view again
		// once the list already has a footer.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;

		loadDataFromServer(searchName, searchTag, "post");
	}

	private void loadDataFromServer(final String search_name,
			final String search_tag, String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new SearchShareFileResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/mobileSearch.action");
		// The page number and the user id are sent as strings; search_type SHARE selects shared
		// documents, and name and tags are both sent even when one is empty.
		reqVo.putRequestData("document.curPage", "" + currentPager);
		reqVo.putRequestData("search_type", "SHARE");
		reqVo.putRequestData("document.name", search_name);
		reqVo.putRequestData("document.tags", search_tag);
		reqVo.putRequestData("document.user_id", mUser.getUserId());

		getDataFromServer(reqVo, new BaseActivity.DataCallback<SearchShareFileResult>() {
			@Override
			public boolean processData(SearchShareFileResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					// 总页数
					totPage = bean.getTotPage();

					loadData();
				} else {
					mListView.onRefreshComplete();
					// Rolls back the increment made by onPullUpToRefresh, so a failed load of page
					// 3 leaves currentPager at 2 and the next pull-up asks for page 3 again; page
					// 1 is never lowered.
					if (currentPager > 1) {
						currentPager = currentPager - 1;
					}
				}
				// The empty message names the search name when one was given and falls back to the
				// tag, so a tag-only search for "java" reads "no documents related to 'java'".
				if (TextUtils.isEmpty(search_name)) {
					setEmptyMsg("没有找到'" + search_tag + "'相关的文档");
				} else {
					setEmptyMsg("没有找到'" + search_name + "'相关的文档");
				}
				updataEmptyView(datas);
				closeProgressDialog();
				return true;
			}
		}, true, type, "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<KnowledgeSharing> datas = mAdapter.getDatas();
		// The position includes the pull-to-refresh header row, so 1 is subtracted to index the
		// adapter's list.
		KnowledgeSharing share = datas.get(position - 1);

		UIHelper.jumpToLibraryDetailActivity(mActivity, "" + share.getId());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(searchName, searchTag, "post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; processData undoes this if the server reports
		// failure.
		currentPager = currentPager + 1;
		loadDataFromServer(searchName, searchTag, "post");
	}

	@Override
	public void loadData() {
		isLoading = true;
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new ShareFileResutlAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces the rows and scrolls to the top, as after a pull-down; later pages are
		// appended below the rows already shown.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}

	class ShareFileResutlAdapter extends BaseListViewAdapter<KnowledgeSharing> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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
			final ImageView shareFileCollectView = (ImageView) BaseViewHolder
					.get(convertView, R.id.iv_sharefile_collect);
			ImageView shareFileFormatImgView = (ImageView) BaseViewHolder.get(
					convertView, R.id.iv_sharefile_format);

			final KnowledgeSharing shareFile = datas.get(position);

			String name = shareFile.getName();
			// Highlighting only happens when both strings are non-empty and the name contains the
			// search text, which guarantees indexOf below is not -1.
			if (!TextUtils.isEmpty(searchName) && !TextUtils.isEmpty(name)
					&& name.contains(searchName)) {
				SpannableStringBuilder builder = new SpannableStringBuilder(
						name);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						mContext.getResources().getColor(
								R.color.status_bar_green));
				// Only the first match is coloured: for the name "Android guide" and the search
				// "guide", index is 8 and the span covers characters 8 to 13.
				int index = name.indexOf(searchName);
				int length = searchName.length();
				builder.setSpan(redSpan, index, index + length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				shareFileTitleView.setText(builder);
			} else {
				shareFileTitleView.setText(name);
			}

			shareFileContentView.setText(shareFile.getDescr());
			String format = shareFile.getFormat();
			// The format label is cleared when the format is empty, so a recycled row does not
			// keep an earlier value.
			if (!TextUtils.isEmpty(format)) {
				shareFileFormatView.setText(format.toUpperCase());
			} else {
				shareFileFormatView.setText("");
			}
			shareFileReadNumView
					.setText(shareFile.getRead_count() + "人阅读");
			long file_size = shareFile.getFile_size();
			String fileSize = FileUtils.getFileSize(file_size);
			// The size text gets a dash prefix so it reads as a suffix to the read count.
			shareFileSizeView.setText(new StringBuilder().append("－  ")
					.append(fileSize).append("").toString());
			String is_collected = shareFile.getIs_collected();
			// Any value other than "Y", including null, shows the uncollected icon.
			if ("Y".equals(is_collected)) {
				shareFileCollectView
						.setImageResource(R.drawable.search_result_share_collected_icon);
			} else {
				shareFileCollectView
						.setImageResource(R.drawable.search_result_share_uncollected_icon);
			}
			shareFileCollectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestVo reqVo = new RequestVo();
					reqVo.context = mBaseActivity;
					reqVo.jsonToBean = new BaseResult();
					// The flag is flipped before the request is sent, and the callback reads the
					// flipped value to decide which outcome to report.
					if ("Y".equals(shareFile.getIs_collected())) {
						reqVo.requestUrl = TrainCommenUtils
								.getLoginUrl("/appws/user/cancelCollection.action");
						// The two endpoints take the document id under different keys: doc_ids to
						// cancel and docOper.doc_id to add.
						reqVo.putRequestData("doc_ids", ""
								+ shareFile.getId());
						shareFile.setIs_collected("N");
					} else {
						shareFile.setIs_collected("Y");
						reqVo.requestUrl = TrainCommenUtils
								.getLoginUrl("/appws/user/addDocOper.action");
						reqVo.putRequestData("docOper.doc_id", ""
								+ shareFile.getId());
					}
					reqVo.putRequestData("docOper.user_id", mUser.getUserId());
					getDataFromServer(reqVo, new BaseActivity.DataCallback<BaseResult>() {
						@Override
						public boolean processData(BaseResult bean) {
							if (bean.requestState == SysProperty.RequestState.Success) {
								if ("N".equals(shareFile
										.getIs_collected())) {
									ToastUtils.showToast(mActivity, "已取消收藏");
									// The icon changes only after the server confirms, so on
									// failure it still shows the old state and needs no reset.
									shareFileCollectView
											.setImageResource(R.drawable.search_result_share_uncollected_icon);
								} else {
									ToastUtils.showToast(mActivity, "已收藏");
									shareFileCollectView
											.setImageResource(R.drawable.search_result_share_collected_icon);
								}
							} else {
								if ("N".equals(shareFile
										.getIs_collected())) {
									ToastUtils.showToast(mActivity, "取消收藏失败");
									// Failure restores the flag to its value before the click,
									// keeping it consistent with the unchanged icon.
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
			// The format icon is set from the raw format string, while the label above shows it
			// upper-cased.
			TrainFileUtils.setFileType(shareFileFormatImgView,
					shareFile.getFormat());
			return convertView;
		}
	}
}
