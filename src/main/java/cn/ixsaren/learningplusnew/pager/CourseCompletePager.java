/*
 * Lists the courses that have completed video downloads for the current user, one row per course,
 * with the number of cached videos and their total size. initData rebuilds courseLists and typeIds
 * from the download records, and each bound row queries the records again for its own totals. map
 * links each course's typeId to the row holder showing it, so upDataUI can adjust or remove rows
 * as downloads are added or deleted without a full reload. Tapping a row opens
 * CompletedVideoActivity for that course.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CompletedVideoActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.utils.FileUtils;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCompletePager extends BasePager implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * Maps a course typeId to the ViewHolder of the row currently showing it; courses whose rows
	 * are not bound have no entry.
	 */
	private Map<String, ViewHolder> map;
	private List<HotCourse> courseLists;
	/**
	 * The _copy lists are snapshots that are iterated while the real lists are changed, which
	 * avoids ConcurrentModificationException from removing inside a for-each loop.
	 */
	private List<HotCourse> courseLists_copy;
	private ComCourseAdapter comCourseAdapter;
	/**
	 * Holds the typeIds of the courses in courseLists and is used to test whether a course is
	 * already listed.
	 */
	private List<String> typeIds;
	private List<String> typeIds_copy;
	private String userId;
	private CacheCourseDao cacheCourseDao;
	private FrameLayout ff_no_cacheing;

	public CourseCompletePager(Activity activity) {
		super(activity);
		cacheCourseDao = new CacheCourseDao(activity);
		courseLists = new ArrayList<HotCourse>();
		courseLists_copy = new ArrayList<HotCourse>();
		typeIds = new ArrayList<String>();
		typeIds_copy = new ArrayList<String>();
		map = new HashMap<String, ViewHolder>();
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity,
				R.layout.pager_train_videolist_listview_new, null);
		view.findViewById(R.id.ll_videolist).setVisibility(View.GONE);
		mListView = (ListView) view.findViewById(R.id.video_listview);
		mListView.setOnItemClickListener(this);
		((TextView) view.findViewById(R.id.ff_fail_text)).setText("暂无已缓存的课程");
		ff_no_cacheing= (FrameLayout) view.findViewById(R.id.ff_no_cacheing);
		return view;
	}

	@Override
	public void initData() {
		userId = mUser.getUserId();
		// Both lists are cleared first, so repeated calls rebuild from the current records rather
		// than appending to them.
		typeIds.clear();
		courseLists.clear();
		List<DownLoadInfo> infos = cacheCourseDao.getAllCompleteInfos(userId);
		for (DownLoadInfo info : infos) {
			// Records are grouped by typeId, and only the first record of each course creates a
			// row. For example, records with typeIds A, A, B give two rows, A and B, each named
			// and pictured from its first record.
			if (typeIds != null && !typeIds.contains(info.getTypeId())) {
				typeIds.add(info.getTypeId());
				HotCourse course = new HotCourse();
				course.setTypeId(info.getTypeId());
				course.setName(info.getCourseName());
				String course_picUrl = info.getCoursePic();
				// An empty picture URL leaves the course picture unset.
				if (!TextUtils.isEmpty(course_picUrl)) {
					course.setPicture(course_picUrl);
				}
				courseLists.add(course);
			}
		}
		showUI();
		// The adapter is created once and afterwards only notified, since it reads courseLists
		// directly.
		if (comCourseAdapter == null) {
			comCourseAdapter = new ComCourseAdapter();
			mListView.setAdapter(comCourseAdapter);
		} else {
			comCourseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the empty-state frame instead of the list when no course remains.
	 */
	private void showUI(){
		if (courseLists.size() == 0) {
			ff_no_cacheing.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			ff_no_cacheing.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	class ComCourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courseLists.size();
		}

		@Override
		public Object getItem(int position) {
			return courseLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity,
						R.layout.item_complete_course_listview, null);

				holder.tv_course_name = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				holder.tv_cache_course_count = (TextView) convertView
						.findViewById(R.id.tv_cache_course_count);
				holder.tv_cache_course_size = (TextView) convertView
						.findViewById(R.id.tv_cache_course_size);
				holder.siv_course_pic = (SmartImageView) convertView
						.findViewById(R.id.siv_course_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HotCourse hotCourse = courseLists.get(position);
			// A recycled holder may still be mapped to the course it showed before; removing that
			// entry first keeps each holder under one typeId only.
			map.values().remove(holder);
			map.put(hotCourse.getTypeId(), holder);


			// Totals are recomputed from the stored records on every bind, which replaces any
			// in-place adjustment upDataUI made to this holder.
			List<DownLoadInfo> datas = cacheCourseDao
					.getCompletedInfosByTypeId(
							hotCourse.getTypeId(),userId);
			holder.total_size = 0;
			holder.total_count = 0;
			// 表示总的文件大小
			if (datas!=null &&datas.size()>0) {
				for (DownLoadInfo info : datas) {
					holder.total_size += info.getTotalSize();
				}
				holder.total_count = datas.size();
			} else {
				holder.total_size = 0;
				holder.total_count = 0;
			}

			holder.tv_course_name.setText(hotCourse.getName());

			holder.tv_cache_course_count.setText("已缓存" + holder.total_count
					+ "个视频");
			holder.tv_cache_course_size.setText("共占用"
					+ FileUtils.formatFileSize(holder.total_size));
			holder.siv_course_pic.setImageUrl(hotCourse.getPicture());
			return convertView;
		}

	}

	/**
	 * Status codes for upDataUI: all videos of a course deleted, videos added, or some videos
	 * deleted.
	 */
	public static final int STATUS_ISALLDELETE = 0;
	public static final int STATUS_ISADD = 1;
	public static final int STATUS_ISSOMEDELETE = 2;

	public void upDataUI(HotCourse course, int status) {

		if (course != null) {
			if (status == STATUS_ISADD) {
				// A course that is not yet listed becomes a new row. This branch needs the adapter
				// to exist, so before the first initData nothing is added.
				if (typeIds != null && !typeIds.contains(course.getTypeId())
						&& courseLists != null && comCourseAdapter != null) {

					typeIds.add(course.getTypeId());
					courseLists.add(course);
					showUI();
					comCourseAdapter.notifyDataSetChanged();

				} else if (typeIds != null
						&& typeIds.contains(course.getTypeId())) {
					String typeId = course.getTypeId();
					long totalSize = course.getAddTotalSize();
					int totalCount = course.getAddVideoNum();
					ViewHolder holder = map.get(typeId);
					if (holder == null) {
						return;
					}
					holder.total_count = holder.total_count + totalCount;
					holder.total_size = holder.total_size + totalSize;
					holder.tv_cache_course_count.setText("已缓存" + holder.total_count
							+ "个视频");
					holder.tv_cache_course_size.setText("共占用"
							+ FileUtils.formatFileSize(holder.total_size));
				}
			} else if (status == STATUS_ISALLDELETE) {
				if (typeIds != null
						&& typeIds.contains(course.getTypeId())) {
					typeIds_copy.clear();
					typeIds_copy.addAll(typeIds);
					for (String typeId : typeIds_copy) {
						if (typeId.equals(course.getTypeId())) {
							typeIds.remove(typeId);
						}
					}
					courseLists_copy.clear();
					courseLists_copy.addAll(courseLists);
					// Only the first course with this typeId is removed, after which the loop
					// stops.
					for (HotCourse hotCourse : courseLists_copy) {
						if (hotCourse.getTypeId().equals(course.getTypeId())) {
							courseLists.remove(hotCourse);
							comCourseAdapter.notifyDataSetChanged();
							break;
						}
					}
					showUI();
				}

			} else if (status == STATUS_ISSOMEDELETE) {
				String typeId = course.getTypeId();
				long totalSize = course.getDelTotalSize();
				int totalCount = course.getDelVideoNum();
				ViewHolder holder = map.get(typeId);
				if (holder == null) {
					return;
				}
				// Subtracts the deleted count and size from the row; for example, 5 videos of 500
				// MB minus 2 videos of 200 MB leave 3 videos and 300 MB.
				holder.total_count = holder.total_count - totalCount;
				holder.total_size = holder.total_size - totalSize;
				holder.tv_cache_course_count.setText("已缓存" + holder.total_count
						+ "个视频");
				holder.tv_cache_course_size.setText("共占用"
						+ FileUtils.formatFileSize(holder.total_size));
			}
		}
	}

	class ViewHolder {
		private TextView tv_course_name;
		private TextView tv_cache_course_count;
		private TextView tv_cache_course_size;
		private SmartImageView siv_course_pic;
		/**
		 * Running totals for the row, set from the records on bind and adjusted by upDataUI.
		 */
		private int total_count = 0;
		private long total_size = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		HotCourse course = (HotCourse) comCourseAdapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("courseName", course.getName());
		bundle.putString("typeId", course.getTypeId());

		mBaseActivity.intoActivity(CompletedVideoActivity.class, bundle);

	}

}
