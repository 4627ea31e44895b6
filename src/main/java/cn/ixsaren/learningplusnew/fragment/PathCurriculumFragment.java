/*
 * Shows a learning path's stages as an expandable list and starts hour playback on the hosting
 * PathDetailsActivityNew. initView builds the stage adapter, and initData loads the stage list
 * through getStageList, which fills classJdList and hands it to the adapter in myLoadData. Hour
 * clicks, the two toBegin_study entry points and toPlayNext all resolve a (stage, course, hour)
 * index triple. They either start the video directly or first fetch its URL through
 * getCourseUrlInfo, which fills the shared hourViewsBean field, so that field must be set before
 * the fetch. The lastJdIndex, lastCourseIndex and lastHourIndex fields remember the triple that is
 * playing.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.adapter.PathChapterCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.PathChapterHourAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathPhaseAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean.LastHourBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean.ResBean;
import cn.ixsaren.learningplusnew.bean.PathSectionBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.SaveDocBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.WayLastBean.WayLast;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.recycler.MyTouchRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程列表
 */
public class PathCurriculumFragment extends BaseRecyclerListFragment {
	private DividerDecoration divider;
	/**
	 * Class id read from the fragment arguments in initView and sent as classId by every request
	 * except the video URL lookup.
	 */
	private String groupId;
	private String secId;
	/**
	 * 资源
	 */
	private List<PathClassBean.ResBean> datas;
	/**
	 * 课时
	 */
	private PathClassBean.ResBean.HourViewsBean hourViewsBean;
	/**
	 * 阶段（章节）
	 */
	private List<PathSectionBean.StagesBean> classJdList;

	/**
	 * Stage-level adapter. Its getChildAdapters maps a stage index to a PathChapterCourseAdapter,
	 * whose own child adapters map a course index to a PathChapterHourAdapterNew. saveDocStatus,
	 * updataTaskData, the initBegin lookups and toPlayNext all reach rows through this two-level
	 * index chain.
	 */
	private PathCurriculumAdapterNew mPathCurriculumAdapterNew;
	private User mUser;
	private PathPhaseAdapter mPathPhaseAdapter;
	private RelativeLayout price_rb;
	private MyTouchRecyclerView activits_list_recycler;
	/**
	 * Assigned only in onAttach when the host is a PathDetailsActivityNew. Every playback path
	 * calls startVideo on it, so the fragment has to be attached to that activity.
	 */
	private PathDetailsActivityNew mPathDetailsActivity;
	/**
	 * Position of the hour now playing. It starts at -3 so that no real index, and not the -1 "not
	 * found" value either, can match it before the first play. onChapterItemClick compares it to
	 * reject a repeated click, and it is updated after a click or by nextPlayHour.
	 */
	private int lastJdIndex = -3;
	private int lastCourseIndex = -3;
	private int lastHourIndex = -3;
	/**
	 * Page counter. Refresh resets it to 1 and load-more increments it, and myLoadData uses it
	 * only to choose between replacing and appending rows.
	 */
	private int pageNum = 1;
	/**
	 * Download directory filled by setAvailableMomery and passed to the adapter in initData.
	 */
	private String defaultDir;
	public String userId;
	/**
	 * The last studied stage, course and hour ids arrive through the setters. myLoadData forwards
	 * all three to the adapter, and getStageList uses the stage id to mark a stage as checked.
	 * toBegin_study(LastHourBean, int) overwrites the stage id from the server response.
	 */
	private int last_sec_id;
	private int last_res_id;
	private int last_hour_id;
	/**
	 * When true, a repeated click on the playing hour returns without the warning toast. A click
	 * on a different video hour resets it to false.
	 */
	private boolean isVideoCancle;

	public void setIsVideoCancle(boolean isVideoCancle) {
		this.isVideoCancle = isVideoCancle;
	}

	public void setLast_sec_id(int last_sec_id) {
		this.last_sec_id = last_sec_id;
	}

	public void setLast_res_id(int last_res_id) {
		this.last_res_id = last_res_id;
	}

	public void setLast_hour_id(int last_hour_id) {
		this.last_hour_id = last_hour_id;
	}

	public PathCurriculumAdapterNew getmPathCurriculumAdapterNew() {
		return mPathCurriculumAdapterNew;
	}

	public static final String TAG = "PathCurriculumFragment";

	/**
	 * Course cache DAO created in initView against the host activity.
	 */
	public CacheCourseDao courseDao;
	/**
	 * Receives the course's pg_on and fl_on strings just before a video hour starts. This happens
	 * from a click, from toBegin_study or from nextPlayHour.
	 */
	private OnUpateVideoCanSeekListener mOnUpateVideoCanSeekListener;
	private int totPage;
	private int total;
	/**
	 * Stops the nested course and hour loops in toBegin_study(LastHourBean, int) once the first
	 * "H" hour has been started.
	 */
	private boolean isBeginPlay = false;
	/**
	 * Gate for toBegin_study(LastHourBean, int). It is set false on entry, and set true again
	 * after an hour is started and at the end of that branch.
	 */
	private boolean isEnd = true;
	/**
	 * Set once the stage list request has either answered or failed. toBegin_study(WayLast)
	 * refuses to run before then, because its index lookups read classJdList and the child
	 * adapters.
	 */
	private boolean isDataReady = false;

	public void setOnUpateVideoCanSeekListener(OnUpateVideoCanSeekListener 
			listener) {
		this.mOnUpateVideoCanSeekListener = listener;
	}

	/**
	 * Requires getArguments() to be non-null, because groupId is read from it. classJdList is
	 * created last, so that getStageList can clear it and add to it in place.
	 */
	@Override
	public void initView(View view) {
		super.initView(view);
		courseDao = new CacheCourseDao(mActivity);
		userId = baseActivity.getUser_2().getUserId();
		groupId = getArguments().getString("groupId");
		initToolBar(NO_TOOLBAR);

		// A local divider is built and passed to initRecyclerView. The divider field is not
		// assigned here.
		DividerDecoration divider = new DividerDecoration.Builder(mActivity)
		 .setHeight(R.dimen.dimen_1dp)
		 .setColorResource(R.color.white).build();

		mPathCurriculumAdapterNew = new PathCurriculumAdapterNew(mActivity);
		mPathCurriculumAdapterNew.setFragment(this);
		initRecyclerView(mPathCurriculumAdapterNew,null, null, divider);
		classJdList = new ArrayList<PathSectionBean.StagesBean>();
	}

	@Override
	public void initListener() {
		super.initListener();

		/***
		 * 下拉刷新
		 */
		mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				getStageList();
			}
		});

		/**
		 * 上拉加载
		 */
		mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageNum++;
				getStageList();
			}
		});

		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
			}
		});

		/***
		 * 子item点击监听
		 */
		mPathCurriculumAdapterNew
				.setOnChapterItemClickListener(new PathCurriculumAdapterNew.OnChapterItemClickListener() {
					@Override
					public void onChapterItemClick(
							PathChapterCourseAdapter mPathChapterCourseAdapter,
							final int jdIndex, final int courseIndex,
							final int hourIndex, boolean isOrder) {
						String pg_on = mPathChapterCourseAdapter.getDataList()
								.get(courseIndex).getPg_on();
						String fl_on = mPathChapterCourseAdapter.getDataList()
								.get(courseIndex).getFl_on();
						ResBean.HourViewsBean hourViewsBean = null;
						hourViewsBean = mPathChapterCourseAdapter
								.getDataList().get(courseIndex)
								.getHourViews().get(hourIndex);
						// Hours of type C, U or D are not playable. The method returns before the
						// shared field or the last indexes are touched, so the current playback
						// position stays as it was.
						if ("C".equals(hourViewsBean.getH_type())||"U".equals(
								hourViewsBean.getH_type())||"D".equals
								(hourViewsBean.getH_type())) {//字课不是视频，不能播放，也不设置为上次听到的位置
							return;
						}
						// The hour is stored in the field before any URL fetch, because
						// getCourseUrlInfo writes the fetched URLs into this field rather than
						// into a parameter.
						PathCurriculumFragment.this.hourViewsBean = null;
						PathCurriculumFragment.this.hourViewsBean = hourViewsBean;
						String c_type = hourViewsBean.getC_type();
						if ("V".equals(c_type)) {
							// Repeat-click guard for videos. For example, clicking stage 0, course
							// 1, hour 2 records (0,1,2). A second click on the same row matches
							// and returns, showing a toast unless isVideoCancle is set.
							if (lastJdIndex == jdIndex
									&& lastCourseIndex == courseIndex
									&& lastHourIndex == hourIndex) {
								if (!isVideoCancle) {
									ToastUtils.showToast(mPathDetailsActivity, "正在播放当前课时，请不要重复点击。");
								}
								return;
							}
							isVideoCancle = false;
							if (mOnUpateVideoCanSeekListener != null) {
								mOnUpateVideoCanSeekListener.onVideoCanSeek(pg_on);
								mOnUpateVideoCanSeekListener.onVideoFlOn(fl_on);
							}
							
							// A null videoUrl means no playable address is held yet, so the
							// address is requested by cw_id first. Otherwise the hour starts at
							// once.
							if (hourViewsBean.getVideoUrl() == null) {//服务器返回该课程的URL
								getCourseUrlInfo(String.valueOf(hourViewsBean
										.getCw_id()), jdIndex,
										courseIndex, hourIndex, false);
							} else {//本地播放
								mPathDetailsActivity.startVideo(hourViewsBean,
										jdIndex, courseIndex, hourIndex, false);
							}
						} else {
							mPathDetailsActivity.startVideo(hourViewsBean,
									jdIndex, courseIndex, hourIndex, false);
						}
						// The indexes are recorded even while a URL fetch is still pending. A
						// second click during the fetch is therefore already treated as a repeat.
						lastJdIndex = jdIndex;
						lastCourseIndex = courseIndex;
						lastHourIndex = hourIndex;
					}
				});
	}

	/**
	 * Posts the object, course and hour ids to /way/check. The response body is not inspected:
	 * processData only returns true.
	 */
	private void checkCanStudy(String objId, String obj_type, int c_id,
			int hour_id) {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		params.put("objId", "" + objId);
		params.put("classId", groupId);
		params.put("obj_type", obj_type);
		params.put("c_id", "" + c_id);
		params.put("hour_id", "" + hour_id);
		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = baseActivity.getBaseUrl() + "/way/check";
		vo.context = mActivity;
		vo.requsetWay = 0;
		baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				return true;
			}

			@Override
			public void onError() {
			}
		}, true, "");
	}

	/**
	 * Inflates the schedule header with a horizontal list. The content view is passed only for
	 * layout parameters, since the attach flag is false.
	 */
	private View initHeaderView() {

		View headerView = LayoutInflater.from(mActivity).inflate(
				R.layout.header_pathschedule, (ViewGroup) mActivity.findViewById
						(android.R.id.content), false);
		activits_list_recycler = (MyTouchRecyclerView) ButterKnife.findById(
				headerView, R.id.activits_list_recycler);
		activits_list_recycler.setVisibility(View.VISIBLE);
		activits_list_recycler.setFocusable(false);
		activits_list_recycler.setLayoutManager(new LinearLayoutManager(
				mActivity, LinearLayoutManager.HORIZONTAL, false));

		return headerView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PathDetailsActivityNew) {
			mPathDetailsActivity = (PathDetailsActivityNew) activity;
		}
	}

	/**
	 * setAvailableMomery has to run before setDefaultDir, otherwise the adapter would receive a
	 * null directory. The first page of stages is then requested.
	 */
	@Override
	public void initData() {
		super.initData();
		setAvailableMomery();
		mPathCurriculumAdapterNew.setDefaultDir(defaultDir);
		mPathCurriculumAdapterNew.setGroupId(groupId);


		pageNum = 1;
		getStageList();
	}

	/**
	 * 获取当前阶段下的资源列表
	 */
	public void getListInfo() {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		params.put("classId", groupId);
		params.put("secId", secId);

		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/resource";
		vo.context = mActivity;
		vo.requsetWay = 0;
		baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				PathClassBean bean = JSON.parseObject(data,
						PathClassBean.class);
				mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
				if (bean.getResultCode() == 200) {
					datas = bean.getRes();
					if (datas != null) {
						if (datas.size() > 0) {
							isErrorLayout(false, "");
						} else {
							mPathCurriculumAdapterNew.clear();
						}
					} else {
						isErrorLayout(true, "加载失败 点击重新加载");
					}
				} else {
					netError(bean.getResultCode(), bean.getMessage());
				}
				return false;
			}

			@Override
			public void onError() {
				netError();
			}
		}, true, "");
	}

	/**
	 * The last studied ids are pushed to the adapter before the rows, so the rows can use them
	 * when they bind.
	 */
	public void myLoadData() {
		mPathCurriculumAdapterNew.setLast_sec_id(last_sec_id);
		mPathCurriculumAdapterNew.setLast_res_id(last_res_id);
		mPathCurriculumAdapterNew.setLast_hour_id(last_hour_id);
		if (pageNum == 1) {// 第一页 刷新
			mPathCurriculumAdapterNew.setDataList(classJdList);
		} else {// 加载更多
			mPathCurriculumAdapterNew.addAll(classJdList);
		}

		// This runs whatever the page is. After a load-more, addAll is therefore followed by a
		// full replacement, and the adapter ends up holding classJdList either way.
		mPathCurriculumAdapterNew.setDataList(classJdList);// 加载列表
		// Turns off load-more, because the stage list comes back whole in one response.
		mLRecyclerView.setNoMore(true, 0);
	}

	/**
	 * 获取阶段（章节）列表
	 */
	private void getStageList() {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		params.put("classId", groupId);

		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/list";
		vo.context = mActivity;
		vo.requsetWay = 0;
		baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				PathSectionBean mPathSectionBean = JSON.parseObject(
						data, PathSectionBean.class);
				isDataReady = true;
				mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
				if (mPathSectionBean.getResultCode() == 200) {
					// The list is cleared and refilled in place, so the same list object stays the
					// one that was handed to the adapter.
					if (classJdList != null) {
						classJdList.clear();
					}
					classJdList.addAll(mPathSectionBean.getStages());
					boolean hasSecId = false;
					for (int i = 0; i < classJdList.size(); i++) {
						PathSectionBean.StagesBean stagesBean = classJdList
								.get(i);
						LogerUtil.d("TAG_PATH", "循环阶段id sec_id="
								+ stagesBean.getSec_id() + ",name="
								+ stagesBean.getSec_name());
						String sec_id = stagesBean.getSec_id();
						// The string sec_id is compared with the int last_sec_id as text. For
						// example, 12 becomes "12". Only the first matching stage is checked, and
						// the loop then stops.
						if (!StringUtils.isEmpty(sec_id)
								&& sec_id.equals(last_sec_id + "")) {
							// 找到上次听到的阶段
							LogerUtil.d("TAG_PATH", "找到上一次的阶段id last_sec_id="
									+ last_sec_id + ",name="
									+ stagesBean.getSec_name());
							stagesBean.setCheck(true);
							hasSecId = true;
							break;
						}
					}
					if (!hasSecId) {
						LogerUtil
								.d("TAG_PATH", "没有找到上一次的阶段id last_sec_id="
										+ last_sec_id);
					}
					// An empty stage list shows the "no schedule" error instead of binding an
					// empty adapter.
					if (classJdList.size() > 0) {
						myLoadData();
					} else {
						isErrorLayout(true, "暂无课表");
					}
				} else {
					netError(mPathSectionBean.getResultCode(),
							mPathSectionBean.getMessage());
					isErrorLayout(true, "暂无课表");
				}
				return false;
			}

			@Override
			public void onError() {
				isDataReady = true;
				mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
				netError();
			}
		}, true, "");
	}

	/**
	 * 网络请求视频播放地址
	 */
	private void getCourseUrlInfo(final String id, final int jdIndex,
			final int courseIndex, final int hourIndex, final boolean
					isBeginStudy) {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		params.put("cwId", id);

		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = baseActivity.getBaseUrl() + "/course/video/url";
		vo.context = mActivity;
		vo.requsetWay = 0;
		baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				CourseUrlBean bean = JSON.parseObject(data,
						CourseUrlBean.class);

				switch (bean.getResultCode()) {
					case 200:// 视频地址获取成功
						String m3u8Url = bean.getM3u8url();
						String videoUrl = bean.getUrl();
						// The MP4 address and the starting URL are both taken from getUrl. Only
						// the m3u8 address comes from its own field.
						String mp4Url = bean.getUrl();
						hourViewsBean.setM3u8url(m3u8Url);
						hourViewsBean.setMp4Url(mp4Url);
						hourViewsBean.setStarting_url(videoUrl);
						mPathDetailsActivity.startVideo(hourViewsBean,
								jdIndex, courseIndex, hourIndex, isBeginStudy);
						break;
					// Code 1007 and all other non-200 codes get the same netError handling.
					case 1007:
						netError(bean.getResultCode(), bean.getMessage());
						break;
					default:
						netError(bean.getResultCode(), bean.getMessage());
						break;
				}
				return false;
			}

			@Override
			public void onError() {
				netError();
			}
		}, true, "");
	}

	public void setAvailableMomery() {
		defaultDir = StorageUtils.getDefaultSaveDir(mActivity);// 获取下载目录
	}

	/**
	 * Reports the study time for one hour. The stage, course and hour indexes are passed as
	 * strings and parsed with Integer.parseInt when the reply arrives.
	 */
	public void saveDocStatus(String cwId, String cId, String lhId,
			long startDate, final String jdIndex, final String courseIndex,
			final String hourIndex) {
		// 获取参数
		HashMap<String, String> params = new HashMap<>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);

		params.put("cwId", cwId);
		params.put("classId", groupId);
		params.put("cId", cId);
		params.put("lhId", lhId);
		params.put("startDate", TimeUtils.timeStampToS(startDate));

		// Elapsed seconds use integer division. A start 90,500 ms ago gives time=90, and a start
		// in the future gives a negative value, which is clamped to 0.
		long currentTimeMillis = System.currentTimeMillis();
		long time = currentTimeMillis - startDate;
		LogerUtil.d("PathCurriculumFragment", "time=" + time);
		time = time / 1000;
		if (time < 0) {
			time = 0;
		}
		params.put("time", time + "");
		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = baseActivity.getBaseUrl() + "/way/2/1/hour/doc/save";
		vo.context = mActivity;
		vo.requsetWay = 1;
		baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				SaveDocBean mSaveDocBean = JSON.parseObject(data,
						SaveDocBean.class);
				switch (mSaveDocBean.getResultCode()) {
					case 200:// 学习状态保存成功
						// The hour row is reached through the stage adapter at jdIndex, then the
						// course's hour adapter at courseIndex. If either adapter has not been
						// created, nothing is updated.
						SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew
								.getChildAdapters();
						PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter)
								childAdapters
								.get(Integer.parseInt(jdIndex));
						if (mPathChapterCourseAdapter != null) {
							PathChapterHourAdapterNew hourAdapterNew = (PathChapterHourAdapterNew)
									mPathChapterCourseAdapter
											.getChildAdapters().get(
													Integer.parseInt
															(courseIndex));
							if (hourAdapterNew != null) {
								String ua_status = hourAdapterNew.getDataList()
										.get(Integer.parseInt(hourIndex))
										.getUa_status();
								// An existing status of "C" or "P", or one equal to the returned
								// status, is kept unchanged. Only then is the row left without a
								// redraw.
								if (!StringUtils.isEmpty(ua_status)) {
									if ("C".equals(ua_status) || "P".equals
											(ua_status) || ua_status.equals
											(mSaveDocBean.getStudy_status())) {
										return true;
									}
								}
								hourAdapterNew.getDataList()
										.get(Integer.parseInt(hourIndex))
										.setUa_status(mSaveDocBean.getStudy_status());
								hourAdapterNew.notifyItemChanged(Integer
										.parseInt(hourIndex));
							}
						}
						break;
					case 1007:
						netError(mSaveDocBean.getResultCode(), mSaveDocBean
								.getMessage());
						break;
					default:
						netError(mSaveDocBean.getResultCode(), mSaveDocBean
								.getMessage());
						break;
				}
				return false;
			}

			@Override
			public void onError() {
				netError();
			}
		}, false, "");
	}

	/**
	 * Starts from a saved last-study record. The record is copied into a new hour bean with status
	 * "I", so that the same startVideo and getCourseUrlInfo paths used for clicks can play it.
	 */
	public void toBegin_study(WayLast mWayLast) {
		if(!isDataReady){
			ToastUtils.showToast(mActivity,"数据还没有准备好，请等待课时列表加载完成后再试");
			return;
		}
		// 上次学到字课的，为了统一处理，把信息转换成h
		ResBean.HourViewsBean hourBean = new ResBean.HourViewsBean();
		hourBean.setId(mWayLast.getLast_lh_id());
		hourBean.setC_id(mWayLast.getCourse_id());
		hourBean.setCw_id(mWayLast.getCw_id());
		hourBean.setC_type(mWayLast.getC_type());
		hourBean.setStarting_url(mWayLast.getStarting_url());
		hourBean.setLast_time(mWayLast.getLastTime());
		hourBean.setCurrent_time(mWayLast.getLastTime());
		hourBean.setTitle(mWayLast.getHourTitle());
		hourBean.setUa_status("I");
		hourBean.setCurrent_time(mWayLast.getLastTime());
		hourBean.setVideoUrl(mWayLast.getVideoUrl());

		int jdIndex = -1;
		int courseIndex = -1;
		int hourIndex = -1;

		boolean isBeginStudy;
		// When the saved stage is in the loaded list, its course and hour indexes are looked up in
		// the child adapters, and either can stay -1. When the stage is not found, isBeginStudy is
		// true and the raw stage, course and hour ids are passed on as if they were indexes.
		// toPlayNext's isBeginStudy branch turns those ids back into indexes.
		jdIndex = initBeginJdIndex(mWayLast.getLast_sec_id());
		if (jdIndex != -1) {
			isBeginStudy = false;
			courseIndex = initBeginCourseIndex(mWayLast.getCourse_id(),
					jdIndex);
			if (courseIndex != -1) {
				hourIndex = initBeginHourIndex(mWayLast.getLast_lh_id(),
						jdIndex, courseIndex);
			}
		} else {
			isBeginStudy = true;
			if (jdIndex == -1) {
				jdIndex = mWayLast.getLast_sec_id();
			}
			if (courseIndex == -1) {
				courseIndex = mWayLast.getCourse_id();
			}
			if (hourIndex == -1) {
				hourIndex = mWayLast.getLast_lh_id();
			}
		}

		// Video records send pg_on and fl_on to the listener. They then either fetch the address
		// by cw_id or play the stored videoUrl. Other types open directly.
		String c_type = mWayLast.getC_type();
		if ("V".equals(c_type)) {
			if (mOnUpateVideoCanSeekListener != null) {
				mOnUpateVideoCanSeekListener
						.onVideoCanSeek(mWayLast.getPg_on());
				mOnUpateVideoCanSeekListener
						.onVideoFlOn(mWayLast.getFl_on());
			}
			hourViewsBean = null;
			hourViewsBean = hourBean;

			if (hourBean.getVideoUrl() == null) {// 该视频未播放过，需要网络请求
				getCourseUrlInfo(mWayLast.getCw_id() + "", jdIndex,
						courseIndex, hourIndex, isBeginStudy);
			} else {
				mPathDetailsActivity.startVideo(hourBean, jdIndex, courseIndex,
						hourIndex, isBeginStudy);
			}
		} else {
			mPathDetailsActivity.startVideo(hourBean, jdIndex, courseIndex,
					hourIndex, isBeginStudy);
		}
	}

	/**
	 * Returns the position of the record's stage in classJdList, or -1 with a toast while the list
	 * is null or has no match.
	 */
	private int initBeginJdIndex(WayLast mWayLast) {
		int jdIndex = -1;
		if (classJdList == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return jdIndex;
		}
		for (int i = 0; i < classJdList.size(); i++) {
			if (classJdList.get(i).getSec_id()
					.equals(String.valueOf(mWayLast.getLast_sec_id()))) {
				jdIndex = i;
				break;
			}
		}
		return jdIndex;
	}

	/**
	 * Returns the index of the stage whose sec_id text equals last_sec_id, or -1 if the list is
	 * null or has no such stage.
	 */
	private int initBeginJdIndex(int last_sec_id) {
		int jdIndex = -1;

		LogerUtil.d("tag_playnext", "initBeginJdIndex last_sec_id ="
				+ last_sec_id);
		if (classJdList == null) {
			LogerUtil.d("tag_playnext", "classJdList == null");
			return jdIndex;
		}
		for (int i = 0; i < classJdList.size(); i++) {
			String sec_id = classJdList.get(i).getSec_id();
			LogerUtil.d(
					"tag_playnext",
					"index=" + i + ",sec_id=" + sec_id + ",last_sec_id="
							+ last_sec_id);
			if (sec_id.equals(last_sec_id + "")) {
				jdIndex = i;
				break;
			}
		}
		LogerUtil.d("tag_playnext", "initBeginJdIndex jdIndex =" + jdIndex);
		return jdIndex;
	}

	/**
	 * Returns the position, within the stage's course adapter, of the record's course, matched by
	 * c_id text. It returns -1 with a toast if the stage adapter, its course adapter or its data
	 * is not available yet.
	 */
	private int initBeginCourseIndex(WayLast mWayLast, int jdIndex) {
		int courseIndex = -1;

		if (mPathCurriculumAdapterNew == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return courseIndex;
		}
		SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew
				.getChildAdapters();
		PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter)
				childAdapters
						.get(jdIndex);
		if (mPathChapterCourseAdapter == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return courseIndex;
		}
		List<ResBean> resDataList = mPathChapterCourseAdapter.getDataList();
		if (resDataList == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return courseIndex;
		}
		for (int i = 0; i < resDataList.size(); i++) {
			if (resDataList.get(i).getC_id().equals(String.valueOf(mWayLast.getCourse_id()))) {
				courseIndex = i;
				break;
			}
		}
		return courseIndex;
	}

	/**
	 * Returns the index of the course whose c_id text equals last_course_id within stage jdIndex.
	 * It returns -1 when the stage's course adapter has not been created or holds no list.
	 */
	private int initBeginCourseIndex(int last_course_id, int jdIndex) {
		int courseIndex = -1;

		LogerUtil.d("tag_playnext", "initBeginCourseIndex last_course_id ="
				+ last_course_id + ",jdIndex=" + jdIndex);

		if (mPathCurriculumAdapterNew == null) {
			LogerUtil.d("tag_playnext",
					"initBeginCourseIndex mPathCurriculumAdapterNew == null");
			return courseIndex;
		}
		SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew
				.getChildAdapters();
		PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter)
				childAdapters
						.get(jdIndex);
		if (mPathChapterCourseAdapter == null) {
			LogerUtil.d("tag_playnext",
					"initBeginCourseIndex mPathChapterCourseAdapter == null");
			return courseIndex;
		}
		List<ResBean> resDataList = mPathChapterCourseAdapter.getDataList();
		if (resDataList == null) {
			LogerUtil.d("tag_playnext",
					"initBeginCourseIndex resDataList == null");
			return courseIndex;
		}
		for (int i = 0; i < resDataList.size(); i++) {
			String c_id = resDataList.get(i).getC_id();
			LogerUtil.d("tag_playnext", "index=" + i + ",c_id=" + c_id
					+ ",last_course_id=" + last_course_id);
			if (c_id.equals(last_course_id + "")) {
				courseIndex = i;
				break;
			}
		}
		LogerUtil.d("tag_playnext", "initBeginCourseIndex courseIndex ="
				+ courseIndex);
		return courseIndex;
	}

	/**
	 * Returns the index of the record's hour inside course courseIndex of stage jdIndex, matching
	 * the int id. courseIndex has to be a valid index into that stage's course list.
	 */
	private int initBeginHourIndex(WayLast mWayLast, int jdIndex,
								   int courseIndex) {
		int hourIndex = -1;
		if (mPathCurriculumAdapterNew == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return hourIndex;
		}
		SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew
				.getChildAdapters();
		PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter)
				childAdapters
						.get(jdIndex);
		if (mPathChapterCourseAdapter == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return hourIndex;
		}
		List<ResBean> resDataList = mPathChapterCourseAdapter.getDataList();
		if (resDataList == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return hourIndex;
		}
		List<ResBean.HourViewsBean> hourViews = resDataList.get(courseIndex)
				.getHourViews();
		if (hourViews == null) {
			ToastUtils.showToast(mActivity, "正在初始化数据，请稍候再试");
			return hourIndex;
		}
		for (int i = 0; i < hourViews.size(); i++) {
			if (hourViews.get(i).getId() == mWayLast.getLast_lh_id()) {
				hourIndex = i;
				break;
			}
		}
		return hourIndex;
	}

	/**
	 * Returns the index of the hour whose int id equals last_hour_id in the given stage and
	 * course. It returns -1 when an adapter or a list along the chain is missing, or when no hour
	 * matches.
	 */
	private int initBeginHourIndex(int last_hour_id, int jdIndex,
								   int courseIndex) {
		int hourIndex = -1;

		LogerUtil.d("tag_playnext", "initBeginHourIndex last_hour_id ="
				+ last_hour_id + ",jdIndex=" + jdIndex + ",courseIndex="
				+ courseIndex);
		if (mPathCurriculumAdapterNew == null) {
			LogerUtil.d("tag_playnext",
					"initBeginHourIndex mPathCurriculumAdapterNew == null");

			return hourIndex;
		}
		SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew
				.getChildAdapters();
		PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter)
				childAdapters
						.get(jdIndex);
		if (mPathChapterCourseAdapter == null) {
			LogerUtil.d("tag_playnext",
					"initBeginHourIndex mPathChapterCourseAdapter == null");

			return hourIndex;
		}
		List<ResBean> resDataList = mPathChapterCourseAdapter.getDataList();
		if (resDataList == null) {
			LogerUtil.d("tag_playnext",
					"initBeginHourIndex resDataList == null");

			return hourIndex;
		}
		List<ResBean.HourViewsBean> hourViews = resDataList.get(courseIndex)
				.getHourViews();
		if (hourViews == null) {
			LogerUtil.d("tag_playnext", "initBeginHourIndex hourViews == null");
			return hourIndex;
		}
		for (int i = 0; i < hourViews.size(); i++) {
			int id = hourViews.get(i).getId();
			LogerUtil.d("tag_playnext", "index=" + i + ",id=" + id
					+ ",last_hour_id=" + last_hour_id);
			if (hourViews.get(i).getId() == last_hour_id) {
				hourIndex = i;
				break;
			}
		}
		LogerUtil
				.d("tag_playnext", "initBeginHourIndex hourIndex =" + hourIndex);
		return hourIndex;
	}

	/**
	 * 更新任务的答题状态
	 */
	public void updataTaskData(int jdIndex, int taskIndex, String status) {
		if (mPathCurriculumAdapterNew != null) {
			LogerUtil.d("PathCurriculumFragment", "status=" + status + ",jdIndex=" + jdIndex + ",taskIndex=" + taskIndex);
			SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew.getChildAdapters();
			if (childAdapters != null) {
				PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(jdIndex);
				if (mPathChapterCourseAdapter != null) {
					ResBean resBean = mPathChapterCourseAdapter.getDataList().get(taskIndex);
					if (resBean != null) {
						resBean.setStudy_status(status);
						int allow_num = resBean.getAllow_num();
						int answer_num = resBean.getAnswer_num();
						answer_num++;
						if (answer_num > allow_num) {
							answer_num = allow_num;
						}
						resBean.setAnswer_num(answer_num);
						mPathChapterCourseAdapter.notifyItemChanged(taskIndex);
					}
				}
			}
		}
	}

	/**
	 * 没有上次学习记录时，从第一个阶段中第一个课时开始学习
	 */
	public void toBegin_study(LastHourBean lastHour, int index) {
		if (isEnd && lastHour == null) {
			isEnd = false;
			isBeginPlay = false;
			HashMap<String, String> params = new HashMap<>();
			params.put("username", userName);
			String uuid = CommonUtil.getDeviceCode(mActivity);
			params.put("uuid", uuid);
			params.put("classId", groupId);

			RequestVo vo = new RequestVo();
			vo.requestDataMap = params;
			vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/list";
			vo.context = mActivity;
			vo.requsetWay = 0;
			baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
				@Override
				public boolean processData(String data) {
					PathSectionBean mPathSectionBean = JSON.parseObject(
							data, PathSectionBean.class);

					// The server's last stage id replaces the value set through setLast_sec_id,
					// even when the result code is not 200.
					last_sec_id = mPathSectionBean.getLast_sec_id();

					mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);

					if (mPathSectionBean.getResultCode() == 200) {
						if (classJdList != null) {
							classJdList.clear();
							classJdList = null;
						}
						// classJdList now refers to the list from the response instead of the one
						// created in initView.
						classJdList = mPathSectionBean.getStages();
						if (classJdList.size() > 0) {
							PathSectionBean.StagesBean stagesBean = classJdList
									.get(0);
							// 获取参数
							HashMap<String, String> params = new HashMap<>();
							params.put("username", userName);
							String uuid = CommonUtil
									.getDeviceCode(mActivity);
							params.put("uuid", uuid);
							params.put("classId", groupId);
							params.put("secId", stagesBean.getSec_id());
							RequestVo vo = new RequestVo();
							vo.requestDataMap = params;
							vo.requestUrl = baseActivity.getBaseUrl()
									+ "/way/section/resource";
							vo.context = mActivity;
							vo.requsetWay = 0;
							baseActivity.setPostRequest(vo,
									new BaseActivity.NetListener() {
										@Override
										public boolean processData(
												String data) {
											PathClassBean bean = JSON
													.parseObject(
															data,
															PathClassBean.class);
											if (bean.getResultCode() == 200) {
												List<ResBean> courseDatas = bean
														.getRes();
												if (courseDatas != null
														&& courseDatas.size() > 0) {
													for (int courseIndex = 0; courseIndex < courseDatas
															.size(); courseIndex++) {
														// Once an "H" hour has started, this ends the outer
														// course loop. The inner break only leaves the hour
														// loop.
														if (isBeginPlay) {
															break;
														}
														ResBean courseBean = courseDatas
																.get(courseIndex);
														String pg_on = courseBean
																.getPg_on();
														String fl_on = courseBean
																.getFl_on();
														List<ResBean.HourViewsBean> hourViews = courseBean
																.getHourViews();
														if (hourViews != null
																&& hourViews
																.size() > 0) {
															for (int hourIndex = 0; hourIndex < hourViews
																	.size(); hourIndex++) {
																ResBean.HourViewsBean mHourViewsBean = hourViews
																		.get(hourIndex);
																String h_type = mHourViewsBean
																		.getH_type();
																if ("H"
																		.equals(h_type)) {
																	isBeginPlay = true;
																	hourViewsBean = null;
																	hourViewsBean = mHourViewsBean;
																	String c_type = mHourViewsBean
																			.getC_type();
																	if ("V".equals(c_type)) {
																		if (mOnUpateVideoCanSeekListener != null) {
																			mOnUpateVideoCanSeekListener
																					.onVideoCanSeek(pg_on);
																			mOnUpateVideoCanSeekListener
																					.onVideoFlOn(fl_on);
																		}
																		if (mHourViewsBean
																				.getVideoUrl() == null) {// 该视频未播放过，需要网络请求
																			getCourseUrlInfo(mHourViewsBean.getCw_id() + "", 0, courseIndex, hourIndex, true);
																		} else {//本地播放
																			mPathDetailsActivity
																					.startVideo(
																							mHourViewsBean,
																							0,
																							courseIndex,
																							hourIndex, true);
																		}
																	} else {
																		mPathDetailsActivity
																				.startVideo(
																						mHourViewsBean,
																						0,
																						courseIndex,
																						hourIndex, true);
																	}
																	isEnd = true;
																	break;
																}
															}
														}
													}
												}
											}
											return false;
										}

										@Override
										public void onError() {
										}
									}, false, "");
						}
					} else {
						netError(mPathSectionBean.getResultCode(),
								mPathSectionBean.getMessage());
						isErrorLayout(true, "暂无课表");
					}

					return false;
				}

				@Override
				public void onError() {
				}
			}, true, "");

			// Reset at the end of the branch, so the gate is open again once this method returns.
			isEnd = true;
		}
	}

	/**
	 * 查找并自动播放下一个视频课时
	 *
	 * @param lastJdIndex
	 * @param lastCourseIndex
	 * @param lastHourIndex
	 * @param isBeginStudy
	 */
	public void toPlayNext(int lastJdIndex, int lastCourseIndex,
						   int lastHourIndex, boolean isBeginStudy) {
		LogerUtil.d("tag_playnext", "---lastJdIndex=" + lastJdIndex
				+ ",lastCourseIndex=" + lastCourseIndex + ",lastHourIndex="
				+ lastHourIndex + "------------");
		// With isBeginStudy the three arguments are ids, not indexes, and are converted here. For
		// example, ids that map to stage 1, course 2, hour 3 make the search start at hour 4. An
		// hour id that is not found gives -1, and the increment turns that into 0, so the search
		// starts at the course's first hour. The flag is cleared so that recursive calls treat
		// their values as indexes.
		if (isBeginStudy) {// 第一次开始学习，找上次学习的地方
			isBeginStudy = false;
			lastJdIndex = initBeginJdIndex(lastJdIndex);
			if (lastJdIndex != -1) {
				lastCourseIndex = initBeginCourseIndex(lastCourseIndex,
						lastJdIndex);
				if (lastCourseIndex != -1) {
					lastHourIndex = initBeginHourIndex(lastHourIndex,
							lastJdIndex, lastCourseIndex);
					// 上次学到视频或H5的课时，这次是播放下一课时
					lastHourIndex++;
				}
			}
		}
		// Stops if the stage or the course could not be resolved. After the conversion above, the
		// hour index is never -1 at this point when the course was found.
		if (lastJdIndex == -1 || lastCourseIndex == -1 || lastHourIndex == -1) {// 列表未加载，找不到下一个视频

			LogerUtil
					.d("tag_playnext",
							"------------------------------列表未加载，找不到下一个视频-----------------------------------");
			return;
		}
		if (classJdList == null) {// 未加载到阶段数据
			LogerUtil.d("tag_playnext",
					"------------------------------没有阶段数据-----------------------------------");
			return;
		}
		// jdTotal is the last valid stage index. Stepping past it means every stage has been
		// searched.
		int jdTotal = classJdList.size() - 1;
		if (lastJdIndex > jdTotal) {
			ToastUtils.showToast(mActivity, "没有可学习的课时");
			LogerUtil.d("tag_playnext", "最后一个阶段--------------------");
			return;
		}

		PathSectionBean.StagesBean stagesBean = classJdList.get(lastJdIndex);
		if (mPathCurriculumAdapterNew == null) {
			LogerUtil.d("tag_playnext",
					"------------------------------没有阶段适配器-----------------------------------");
			return;
		}
		SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew
				.getChildAdapters();
		PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter)
				childAdapters
						.get(lastJdIndex);
		// The stage's course adapter has not been created yet. The stage is marked as checked and
		// the list is redrawn, and the search then stops without playing anything.
		if (mPathChapterCourseAdapter == null) {// 对应的资源列表还没加载
			stagesBean.setCheck(true);
			LogerUtil.d("tag_playnext", "----对应的资源列表还没有请求过，网络请求一下--------------------");
			mPathCurriculumAdapterNew.notifyDataSetChanged();
			return;
		}
		List<ResBean> resDataList = mPathChapterCourseAdapter.getDataList();
		if (resDataList == null) {// 该阶段下没有资源，查找下一个阶段
			LogerUtil.d("tag_playnext", "----该阶段（" + stagesBean.getSec_name()
					+ "）下没有资源，获取下一个阶段资源--------------------");

			lastJdIndex++;
			lastCourseIndex = 0;
			lastHourIndex = 0;
			toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex,
					isBeginStudy);
			return;
		}
		LogerUtil.d("tag_playnext",
				"---------阶段 name=" + stagesBean.getSec_name() + ",资源数="
						+ resDataList.size()

						+ "-----------------------------------");
		if (resDataList.size() == 0) {// 该阶段下没有资源，查找下一个阶段
			LogerUtil.d("tag_playnext", "----该阶段（" + stagesBean.getSec_name()
					+ "）下没有资源，获取下一个阶段资源--------------------");

			lastJdIndex++;
			lastCourseIndex = 0;
			lastHourIndex = 0;
			toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex,
					isBeginStudy);
			return;
		}

		int resToTal = resDataList.size() - 1;
		// The course index has run past the end of this stage, so the search moves to the first
		// course of the next stage. The log reads the previous course, which exists because
		// lastCourseIndex is at least 1 here.
		if (lastCourseIndex > resToTal) {
			LogerUtil.d("tag_playnext", "----当前为该阶段（" + stagesBean.getSec_name()
					+ "）下最后一个课程（"
					+ resDataList.get(lastCourseIndex - 1).getName()
					+ "），获取下一个阶段资源--------------------");

			lastJdIndex++;
			lastCourseIndex = 0;
			lastHourIndex = 0;
			toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex,
					isBeginStudy);
			return;
		}

		ResBean resBean = resDataList.get(lastCourseIndex);

		String obj_type = resBean.getObj_type();
		// Auto play continues only through resources of type "CROOM". Any other resource ends the
		// search with a toast.
		if (!"CROOM".equals(obj_type)) {
			ToastUtils.showToast(mActivity, "下一项不是课程，自动播放停止");
			LogerUtil.d("tag_playnext",
					"下一项不是课程，自动播放停止 name=" + resBean.getName()
							+ ",obj_type=" + obj_type);
			return;
		}
		List<ResBean.HourViewsBean> hourViews = resBean.getHourViews();
		if (hourViews == null) {
			lastCourseIndex++;
			lastHourIndex = 0;
			LogerUtil.d("tag_playnext",
					"----课程(" + resBean.getName() + ")没有课时，查找下一个课程资源--------------------");
			toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex,
					isBeginStudy);
			return;
		}

		String fl_on = resBean.getFl_on();
		String pg_on = resBean.getPg_on();
		LogerUtil.d("tag_playnext",
				"---------------------课程 name=" + resBean.getName() + ",课时数="
						+ hourViews.size()

						+ "-----------------------------------");
		int hourTotal = hourViews.size() - 1;
		// The hour index has run past the course's last hour, so the search restarts at hour 0 of
		// the next course. The log guards against lastHourIndex being 0.
		if (lastHourIndex > hourTotal) {// 上一个是该课程的最后一个课时
			LogerUtil.d("tag_playnext", "----上一个是最后一个课时("
					+ (lastHourIndex > 0 ? hourViews.get(lastHourIndex - 1).getTitle() : "")
					+ ")，进入下一个资源课--------------------");
			lastCourseIndex++;
			lastHourIndex = 0;
			toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex,
					isBeginStudy);
			return;
		}
		boolean hasHour = false;
		// Scans from lastHourIndex for the first hour of type "H" or "E". Other types are skipped.
		// An "H" video is played, a non-video "H" stops with a toast, and an "E" (exam) hour stops
		// the search.
		for (int hourIndex = lastHourIndex; hourIndex < hourViews.size(); hourIndex++) {
			ResBean.HourViewsBean hourBean = hourViews.get(hourIndex);
			LogerUtil.d("tag_playnext",
					"-------------hourIndex=" + hourIndex
							+ "-----------------------------------");
			LogerUtil.d("tag_playnext", "-------- name=" + hourBean.getTitle()
					+ ",H_type=" + hourBean.getH_type() + ",C_type="
					+ hourBean.getC_type() + "------");
			String h_type = hourBean.getH_type();
			if ("H".equals(h_type)) {// 是否是课时
				hasHour = true;
				LogerUtil.d("tag_playnext",
						"-------------找到课时 name=" + hourBean.getTitle()
								+ "-----------------------------------");
				String c_type = hourBean.getC_type();
				if ("V".equals(c_type)) {
					LogerUtil.d("tag_playnext",
							"-------------找到视频 name=" + hourBean.getTitle()
									+ "-----------------------------------");

					lastHourIndex = hourIndex;
					nextPlayHour(hourBean, lastJdIndex, lastCourseIndex,
							lastHourIndex, pg_on, fl_on);
				} else {
					ToastUtils.showToast(mActivity, "下一项不是视频，自动播放停止");
					LogerUtil.d("tag_playnext",
							"----不是视频，停止自动播放 name=" + hourBean.getTitle()
									+ ",c_type=" + hourBean.getC_type()
									+ "--------------------");
				}
				break;
			} else if ("E".equals(h_type)) {
				hasHour = true;
				ToastUtils.showToast(mActivity, "下一项是考试课时，自动播放停止");
				return;
			} else {
				LogerUtil.d("tag_playnext",
						"----不是课时h_type=" + hourBean.getH_type()
								+ "，继续循环--------------------");
			}

		}

		// No "H" or "E" hour remained in this course, so the search continues at the next course.
		if (!hasHour) {
			lastCourseIndex++;
			lastHourIndex = 0;
			LogerUtil.d("tag_playnext", "----该资源(" + resBean.getName()
					+ ")内没可学习的课时，进入下一个资源课--------------------");
			toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex,
					isBeginStudy);
		}
	}

	/**
	 * Plays an hour found by toPlayNext. pg_on and fl_on are sent to the listener first. The
	 * shared field is set before any URL fetch so the callback can fill it. The last indexes are
	 * recorded here because toPlayNext's parameters shadow those fields.
	 */
	private void nextPlayHour(ResBean.HourViewsBean mHourViewsBean,
							  int jdIndex, int courseIndex, int hourIndex, String pg_on, String fl_on) {
		if (mOnUpateVideoCanSeekListener != null) {
			mOnUpateVideoCanSeekListener.onVideoCanSeek(pg_on);
			mOnUpateVideoCanSeekListener.onVideoFlOn(fl_on);
		}
		ToastUtils.showToast(mActivity, "自动播放下一个视频："
				+ mHourViewsBean.getTitle());
		hourViewsBean = mHourViewsBean;
		if (mHourViewsBean.getVideoUrl() == null) {
			getCourseUrlInfo(mHourViewsBean.getCw_id() + "", jdIndex,
					courseIndex, hourIndex, false);
		} else {
			mPathDetailsActivity.startVideo(mHourViewsBean, jdIndex,
					courseIndex, hourIndex, false);
		}
		lastJdIndex = jdIndex;
		lastCourseIndex = courseIndex;
		lastHourIndex = hourIndex;
	}

	/**
	 * Implemented by the host to receive a course's pg_on and fl_on strings before its video hour
	 * starts.
	 */
	public interface OnUpateVideoCanSeekListener {
		void onVideoCanSeek(String pg_on);

		void onVideoFlOn(String fl_on);
	}
}
