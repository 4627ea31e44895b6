/*
 * Base for a paged, searchable pull-to-refresh list screen, where subclasses supply the request,
 * parameter keys, adapter and how to read rows and page count from a response. Every load goes
 * through loadDataFromServer, which fills the request with page number, search term, the getIsHot
 * value and the user's employee id. Its callback sends the response either to loadData or to the
 * failure layout. Pull-down, retry and Enter restart at page 1, while pull-up raises currentPager
 * and resends the last term. Unsearched results are mirrored into oldDatas so clearing the box
 * restores them without a request.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.ClearEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 带搜索框的分页ListView模板
 * 
 * @param <T>
 */
public abstract class SearchListViewPager<T> extends BasePager implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String OWN = "2";
	public static final String HOT = "1";
	public static final String ALL = "0";
	/**
	 * Rows of the latest successful response only, not the whole list; loadData replaces or
	 * appends them in the adapter.
	 */
	public List<T> datas;
	protected static final String TAG = SearchListViewPager.class.getSimpleName();
	/**
	 * One-based page number sent with the next request; callers set it before calling
	 * loadDataFromServer.
	 */
	public int currentPager = 1;
	private int pageSize = 10;
	/**
	 * Page count read by getTotPage from the latest response and paired with currentPager in
	 * selectorMode.
	 */
	private int totPage = 0;
	public PullToRefreshListView train_listview;// 列表视图
	private View listNoMoreView;// 没有更多文本
	private View emptyView;// 空视图
	private View ff_fail_layout;// 加载失败的页面
	private TextView ff_fail_text;// 加载失败的文本
	private ClearEditText search_edit;
	private BaseListViewAdapter mAdapter;
	/**
	 * Every unfiltered row loaded since the last page-1 load, kept so that clearing the search box
	 * can restore the list without a new request.
	 */
	private List<T> oldDatas;
	/** The search term of the last request, and the page and page count of the list in oldDatas. */
	private String searchName = "";
	private int oldPager = 1, oldTotPage = 0;
	/**
	 * Request keys added to every request by loadDataFromServer, next to the subclass's paging and
	 * search keys.
	 */
	public static final String IS_HOT = "is_hot";
	public static final String EMP_ID = "emp_id";

	/**
	 * 
	 * 创建列表视图适配器
	 */
	public abstract BaseListViewAdapter getListViewAdapter(List<T> datas);

	/**
	 * 分页关键字
	 * 
	 * @return
	 */
	public abstract String getPagerParameterKey();

	/**
	 * 搜索关键字
	 * 
	 * @return
	 */
	public abstract String getSearchParameterKey();
	
	/**
	 * 
	 * getTotPage:总页数.
	 * 
	 * @return
	 */
	public abstract int getTotPage(BaseBean<?> jsonToBean);

	/**
	 * 
	 * getDatas:从返回结果中取出列表数据. <br/>
	 * 
	 * @param bb
	 *            返回结果
	 * @return T
	 */
	public abstract List<T> getDatas(BaseBean<?> bb);

	/**
	 * 
	 * getNoDataInfo:无数据是提示的信息. <br/>
	 * 
	 * @return
	 */
	public abstract CharSequence getNoDataInfo();
	
	/**
	 * 
	 * getRequestVo:确定请求地址 <br/>
	 * 
	 * @return
	 */
	public abstract RequestVo getRequestVo();

	public SearchListViewPager(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * 
	 * initView:初始化UI <br/>
	 * 
	 * @return
	 * @see cn.ixsaren.learningplusnew.base.BasePager#initView()
	 */
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_home_hot_listview, null);
		search_edit = (ClearEditText) view.findViewById(R.id.search_edit);
		// Hook called before anything else is wired, so an override can hide the box; the
		// listeners below are still attached.
		setSearchEditVisibility(search_edit);
		train_listview = (PullToRefreshListView) view.findViewById(R.id.train_listview);
		setListViewItemBG();

		// Inflated once here; initData attaches the no-more footer.
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		emptyView = View.inflate(mActivity, R.layout.newslist_no_data, null);

		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		// The list stays hidden until a response decides between it and the failure layout.
		train_listview.setVisibility(View.INVISIBLE);

		// 设置监听器
		ff_fail_text.setOnClickListener(this);// 重新加载
		train_listview.setOnRefreshListener(this);// 下拉刷新
		train_listview.setOnItemClickListener(this);// ListView点击事件;

		// Enter runs a fresh page-1 search with the trimmed text and consumes the key; other keys
		// return false so the box still handles them.
		search_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String search_name = search_edit.getText().toString().trim();
					filterData(search_name);
					KeyboardUtils.hideKeyBoard(mActivity, new View(mActivity));
					flag = true;
				}
				return flag;
			}
		});

		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 清空搜索内容时恢复原列表
				if ("".equals(s.toString()) && mAdapter != null) {
					searchName = "";
					// Restoring the saved counters lets the next pull-up continue the unfiltered
					// list, e.g. after page 3 of 5 it asks for page 4 with an empty term; the
					// mAdapter check skips this before any adapter exists.
					currentPager = oldPager;
					totPage = oldTotPage;
					selectorMode(currentPager, totPage);
					mAdapter.initDatas(oldDatas);
					train_listview.setVisibility(View.VISIBLE);
					// Needed because a search that found nothing had shown the failure layout over
					// the list.
					ff_fail_layout.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		return view;
	}
	
	/**
	 * Empty hook for subclasses, called from initView once the list view is found.
	 */
	public void setListViewItemBG() {
		
	}
	
	/**
	 * 
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// Starts over with an empty snapshot, since page 1 below refills it.
		oldDatas = new ArrayList<T>();
		// 设置加载更多已到底的视图
		if (train_listview.getRefreshableView().getFooterViewsCount() == 0) {
			train_listview.setNoMoreView(listNoMoreView);// 显示已加载全部
		}
		currentPager = 1;
		loadDataFromServer("", "post");
	}

	/**
	 * 
	 * loadDataFromServer:从服务器加载数据 <br/>
	 * 
	 * @param search_name
	 *            搜索条件
	 * @param type
	 *            请求方式
	 */
	public void loadDataFromServer(String search_name, String type) {
		// A null request makes the whole load do nothing.
		RequestVo reqVo = getRequestVo();
		if (reqVo != null) {
			reqVo.putRequestData(getPagerParameterKey(), currentPager + "");
			reqVo.putRequestData(getSearchParameterKey(), search_name);
			// Recorded when the request is sent, not when it succeeds, so loadData and pull-up use
			// the term of the latest request.
			searchName = search_name;
			reqVo.putRequestData(IS_HOT, getIsHot());
			reqVo.putRequestData(EMP_ID, mUser.getEmp_id() + "");
			BaseBean<?> jsonToBean = reqVo.jsonToBean;
			getDataFromServer(reqVo, new BaseActivity.DataCallback<BaseBean<?>>() {
				/**
				 * 
				 * processData:处理服务传送来的数据 <br/>
				 * 
				 * @param bean
				 * @return
				 */
				@SuppressWarnings("unchecked")
				@Override
				public boolean processData(BaseBean<?> bean) {
					// Success with rows shows the list. Success with zero rows shows the no-data
					// text on page 1 but only a toast on later pages, keeping loaded rows visible.
					// A null row list or any other state shows the retry text, which reloads
					// through onClick.
					if (bean.requestState == SysProperty.RequestState.Success) {
						datas = getDatas(bean);
						totPage = getTotPage(bean);
						if (datas != null) {
							if (datas.size() > 0) {
								train_listview.setVisibility(View.VISIBLE);
								ff_fail_layout.setVisibility(View.INVISIBLE);
								loadData();
							} else {
								if (currentPager == 1) {
									train_listview.setVisibility(View.INVISIBLE);
									ff_fail_layout.setVisibility(View.VISIBLE);
									ff_fail_text.setText(getNoDataInfo());
								} else {
									ToastUtils.showToast(mActivity, "没有更多了");
								}
							}
						} else {
							train_listview.setVisibility(View.INVISIBLE);
							ff_fail_layout.setVisibility(View.VISIBLE);
							ff_fail_text.setText("加载失败 点击重新加载");
						}
					} else {
						train_listview.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
					// Runs after every branch, so the pull indicator and progress dialog are
					// dismissed after empty and failed responses too.
					train_listview.onRefreshComplete();
					closeProgressDialog();
					return true;
				}

			}, true, type, "");
		}
	}

	/**
	 * 
	 * loadData:加载列表视图 <br/>
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void loadData() {
		isLoading = true;
		train_listview.onRefreshComplete();
		// Built from the first non-empty response and reused afterwards; its rows are then set by
		// initDatas or appendDatas below.
		if (mAdapter == null) {
			mAdapter = getListViewAdapter(datas);
			train_listview.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		// Must run after currentPager and totPage both hold this response's values.
		selectorMode(currentPager, totPage);

		// Page 1 replaces both the adapter data and the oldDatas snapshot, while later pages
		// append. With 10 rows per page, oldDatas holds 30 rows after page 3. Search results
		// leave the snapshot as it is.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			if (TextUtils.isEmpty(searchName)) {
				oldDatas.clear();
				oldDatas.addAll(datas);
			}
			UIUtil.setSelectionTop(train_listview, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
			if (TextUtils.isEmpty(searchName)) {
				oldDatas.addAll(datas);
			}
		}
		// Page counters are saved only for unsearched loads, so they always describe the rows in
		// oldDatas.
		if (TextUtils.isEmpty(searchName)) {
			oldPager = currentPager;
			oldTotPage = totPage;
		}
	}

	/**
	 * Single overridable call used by both loadData and the clear-search restore.
	 */
	public void selectorMode(int currentPager, int totPage) {
		UIUtil.selectorMode(currentPager, totPage, train_listview);
	}

	/**
	 * 
	 * onItemClick:ListView 条目点击监听 <br/>
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 
	 * onPullDownToRefresh:下拉刷新 <br/>
	 * 
	 * @param refreshView
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always drops any search term, so page 1 also refreshes the oldDatas snapshot.
		currentPager = 1;
		loadDataFromServer("", "post");
		return;
	}

	/**
	 * 
	 * onPullUpToRefresh:上拉加载更多 <br/>
	 * 
	 * @param refreshView
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page of the current query.
		currentPager += 1;
		// With page 2 of results for a term shown, currentPager becomes 3 and the term is resent,
		// so the rows are appended.
		loadDataFromServer(searchName, "post");
		return;
	}

	/**
	 * 
	 * 根据筛选条件过滤数据
	 */
	private void filterData(String filterStr) {
		// Page 1 makes loadData replace the adapter rows; an empty term, as from Enter on an empty
		// box, behaves like a full reload and refreshes the snapshot.
		currentPager = 1;
		loadDataFromServer(filterStr, "post");
	};
	
	/**
	 * Value sent under IS_HOT with every request.
	 */
	public abstract String getIsHot();

	/**
	 * 
	 * onClick:供重新加载使用 <br/>
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff_fail_text:
			// Retry reloads through initData with an empty term, even if the search box still
			// holds text.
			initData();
			break;

		default:
			break;
		}

	}

	public void setSearchEditVisibility(ClearEditText search_edit) {
		// Default shows the box; overrides may hide it.
		search_edit.setVisibility(View.VISIBLE);
	}

}
