/*
 * Shows a training class's introduction plus its teacher and student lists, each built by hand
 * into its own LinearLayout. initView inflates the layout and caches the containers, initData
 * posts the class id to the class-info endpoint, and a successful reply stores the people lists
 * and totals before loadData renders everything. setDataInfos must supply the introduction before
 * that reply arrives, because loadData reads the introduction field at that point. Both lists pass
 * through initClassPresson, which rebuilds a container from scratch so a repeated load never
 * duplicates rows.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.ClassCourseResult;
import cn.ixsaren.learningplusnew.bean.result.ClassDetailResult;
import cn.ixsaren.learningplusnew.update.activity.MoreTeaAndStuActivity;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;

import com.loopj.android.image.BitmapSize;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class TrainClassDetailPager extends BaseHeaderPager{
	
	private static final String TAG = "TrainClassDetailPager";
	private String classId;
	private int totalStudnetCount;
	private int totalTeacherCount;
	private LinearLayout ll_teacher;
	private LinearLayout ll_student;
	private final BitmapSize bitmapSize;
	private boolean hasMeasure;
	private List<User> teacherDatas;
	private  List<User> studentDatas;
	private View view;
	private String introduction;
	private ExpandableTextView expandView;
	private View view_line_tea;
	private View view_line_stu;
	private int courrentCount= 5;
	private boolean isRegister;
	private int is_end,is_start;
	private CustomViewPager mViewPager;
	
	public TrainClassDetailPager(Activity mActivity, CustomViewPager mViewPager,
			String classId) {
		super(mActivity);
		this.mViewPager = mViewPager;
		this.classId = classId;
		// The dimension resource comes back in pixels and is used for both sides, so each avatar
		// is requested as a square bitmap.
		int size = (int) mActivity.getResources().getDimension(
				R.dimen.font_dp_45);
		bitmapSize = new BitmapSize(size, size);
	}
	
	@Override
	public View initView() {
		view = View.inflate(mContext, R.layout.pager_class_detail, null);
		expandView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
		ll_teacher = (LinearLayout) view.findViewById(R.id.ll_teacher);
		ll_student = (LinearLayout) view.findViewById(R.id.ll_student);
		view_line_tea = view.findViewById(R.id.view_line_tea);
		view_line_stu =  view.findViewById(R.id.view_line_stu);
		
		View left_line = view.findViewById(R.id.left_line);
		// newColor comes from the base pager; the default line colour stays unless a theme colour
		// is set.
		if (!TextUtils.isEmpty(newColor)) {
			left_line.setBackgroundColor(Color.parseColor(newColor));
		}

		return view;
	}

	@Override
	public void initData() {
		loadDataFromServer();
	}
	
	/**
	 * 从服务器获取数据
	 */
	private void loadDataFromServer(){
		RequestVo reqVo = new RequestVo();
		reqVo.context = mContext;
		reqVo.jsonToBean = new ClassDetailResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassInfo.action");
		reqVo.putRequestData("class_id", classId);
		// Fields are updated and the lists redrawn only on a successful reply, while the progress
		// dialog is closed on every reply, so a failed request leaves the previous lists on
		// screen.
		getDataFromServer(reqVo,new BaseActivity.DataCallback<ClassDetailResult>() {

			@Override
			public boolean processData(ClassDetailResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					teacherDatas = bean.getTeacherDatas();
					studentDatas = bean.getStudentDatas();
					totalStudnetCount = bean.getTotalStudnetCount();
					totalTeacherCount = bean.getTotalTeacherCount();
					loadData();
				}

				closeProgressDialog();
				
				return true;
			}
		},true, "post", ""+classId);
	} 

	@Override
	public View getScrollableView() {
		return view;
	}
	
	public void setIsRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}
	
	@Override
	public void loadData(){
		// introduction is null here if setDataInfos was never called; when it was, an empty
		// introduction has already been replaced with the placeholder "无".
		expandView.setText(introduction);
		
		initClassPresson("teacher", totalTeacherCount, courrentCount, ll_teacher, teacherDatas);
		initClassPresson("student", totalStudnetCount, courrentCount, ll_student, studentDatas);
	}
	
	/**
	 * Only stores the introduction; it is shown on the next loadData call.
	 */
	public void setDataInfos(ClassCourseResult bean){
		TrainClass trainClass = bean.getTrainClass();
		introduction = trainClass.getIntroduction();
		if (TextUtils.isEmpty(introduction)) {
			introduction = "无";
		}
	}

	/**
	 * Rebuilds one section: a header with the total count, an optional "more" link, then one row
	 * per user or an empty message. The type string picks labels and fields: "student" selects
	 * student text and department, and any other value is treated as teacher.
	 */
	private void initClassPresson(final String type, int totalCount,int courrentCount,
			LinearLayout container, List<User> datas) {
		container.removeAllViews();
		
		View topView = View.inflate(mContext, R.layout.item_class_detail_title, null);
		View left_line = topView.findViewById(R.id.left_line);
		TextView tv_empty = (TextView) topView.findViewById(R.id.tv_empty);
		TextView toptitle = (TextView) topView.findViewById(R.id.tv_item_title);
		if (!TextUtils.isEmpty(newColor)) {
			left_line.setBackgroundColor(Color.parseColor(newColor));
		}
		
		if ("student".equals(type)) {
			toptitle.setText("班级学员("+totalStudnetCount+")");
		} else {
			toptitle.setText("班级教师("+totalTeacherCount+")");
		}

		TextView topMore = (TextView) topView.findViewById(R.id.tv_top_more);
		// The link appears only when the server total exceeds the preview count of 5; for example,
		// a total of 8 shows it, a total of 5 hides it. The rows below are drawn from whatever
		// list the server sent, not cut to that count.
		if (totalCount > courrentCount) {
			topMore.setVisibility(View.VISIBLE);
			topMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toMorePerson(type);
				}
			});
		} else {
			topMore.setVisibility(View.GONE);
		}
		
		// The header is added before the first row in both branches so it always sits at the top
		// of the container.
		if (datas!=null && datas.size()>0) { //人员列表不为空
			tv_empty.setVisibility(View.GONE);
			container.addView(topView );
			for (int i = 0; i < datas.size(); i++) {
				View personView = View.inflate(mContext, R.layout.item_class_detail_people, null);
				SmartImageView iv_people = (SmartImageView) personView.findViewById(R.id.iv_people);
				TextView peopleName = (TextView) personView.findViewById(R.id.tv_people_name);
				TextView peopleLevelName = (TextView) personView.findViewById(R.id.tv_people_level_name);
				User person = datas.get(i);
				String url = TrainCommenUtils.getUrl(person.getAvatarUrl());
				// An empty URL and a URL whose text ends in "null" both fall back to the bundled
				// default avatar instead of starting a download.
				if (TextUtils.isEmpty(url)) {
					iv_people.setImageResource(R.drawable.user_avatar_default);
				} else {
					if (url.endsWith("null")) {
						iv_people.setImageResource(R.drawable.user_avatar_default);
					} else {
						iv_people.setImageUrl(url, bitmapSize);
					}
				}

				peopleName.setText(person.getUserName());
				// Students are labelled by department, teachers by level.
				if ("student".equals(type)) {
					peopleLevelName.setText(person.getDeptName());
				} else {
					peopleLevelName.setText(person.getLevelName());
				}
				
				container.addView(personView);
			}
		} else {
			tv_empty.setVisibility(View.VISIBLE);
			if ("student".equals(type)) {
				tv_empty.setText("暂无培训班学员");
			} else {
				tv_empty.setText("暂无培训班讲师");
			}
			container.addView(topView );
		}
		
		// The section's divider is only ever made visible, never hidden again.
		if ("student".equals(type)) {
			view_line_stu.setVisibility(View.VISIBLE);
		} else {
			view_line_tea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The receiving screen gets the class id and the same type string, so it can tell which list
	 * to load.
	 */
	protected void toMorePerson(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("classId", classId);
		bundle.putString("type", type);
		mBaseActivity.intoActivity(MoreTeaAndStuActivity.class, bundle);
	}
	
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}
	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}
}
