/*
 * Shows a class's details: its introduction, its scoring rules and up to five student avatars, all
 * filled from one getClassDetails request keyed by classId. initView finds the text views and
 * binds the all-students link. initData resets the lists and sends the request. On success the
 * callback stores the class, students, rule lines and total score, then loadData writes the text
 * and calls initStudetData. initStudetData looks up its views in the inflated layout each time, so
 * it must run after initView. Two more loaders request the student list and the tactics from their
 * own actions, and the student loader reuses initStudetData.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.AllClassStudentActivity;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.bean.ClassStudent;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.result.TrainClassDetailResult;
import cn.ixsaren.learningplusnew.bean.result.TrainClassStudentResult;
import cn.ixsaren.learningplusnew.bean.result.TrainClassTacticResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级详情
 */
public class TrainNewClassDetailPager extends BaseHeaderPager implements View.OnClickListener {
	private View view;
	/**
	 * Students from the detail response; only the first five are shown.
	 */
	private List<ClassStudent> stuDatas;
	/**
	 * Scoring rule lines, each rendered as a numbered line below the total score.
	 */
	private ArrayList<String> taticsDatas;
	/**
	 * Total score text, inserted into the "总分：…分" header line.
	 */
	private String totalscore;
	private ExpandableTextView classDetailView;
	private TextView classTacticView;
	private TextView allStuView;
	private TrainClass trainClass;
	private String classId;
	private int is_start;
	private int is_end;
	private boolean isRegister;

	public TrainNewClassDetailPager(Activity mActivity,String classId) {
		super(mActivity);
		this.classId = classId;
	}

	@Override
	public View initView() {
		view = View.inflate(mContext, R.layout.pager_new_class_detail, null);
		classTacticView = (TextView) view.findViewById(R.id.tv_class_tactic);
		allStuView = (TextView) view.findViewById(R.id.tv_all_stu);
		classDetailView = (ExpandableTextView) view
				.findViewById(R.id.expand_class_detail);
		allStuView.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		// Start with empty lists; a successful response replaces them.
		stuDatas = new ArrayList<ClassStudent>();
		taticsDatas = new ArrayList<String>();
		loadDataFromServer();
	}

	private void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.jsonToBean = new TrainClassDetailResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getClassDetails.action");
		reqVo.putRequestData("cls.id", classId + "");
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainClassDetailResult>() {
			@Override
			public boolean processData(TrainClassDetailResult bean) {
				// On failure nothing is written to the views and only the progress dialog is
				// closed, so the layout keeps its defaults.
				if (bean.requestState == SysProperty.RequestState.Success) {
					trainClass = bean.getTrainClass();
					stuDatas = bean.getStuDatas();
					taticsDatas = bean.getTaticsDatas();
					totalscore = bean.getTotalscore();
					loadData();
				}
				closeProgressDialog();
				return true;
			}

		}, true, "post", "TrainNewClassDetail_" + classId);
	}

	public void loadData() {
		// Needs trainClass from a successful response. A null or empty introduction is replaced by
		// a placeholder text.
		String introduction = trainClass.getIntroduction();
		if (TextUtils.isEmpty(introduction)) {
			introduction = "暂无班级介绍";
		}
		classDetailView.setText(introduction);
		// Builds the rules text with 1-based numbering. For example, totalscore "100" with rules
		// "A" and "B" gives "总分：100分\r\n1.A\r\n2.B\r\n".
		String tactic = "总分：" + totalscore + "分\r\n";
		for (int i = 0; i < taticsDatas.size(); i++) {
			tactic += (i + 1) + "." + taticsDatas.get(i) + "\r\n";
		}
		classTacticView.setText(tactic);
		// Fills the avatar slots from the students in the detail response.
		initStudetData(stuDatas);
	}

	/**
	 * 加载班级学员数据
	 */
	private void loadClassStudentDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.jsonToBean = new TrainClassStudentResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getClassStudents.action");
		reqVo.putRequestData("cls.id", classId + "");
		// Only the first page of students is requested.
		reqVo.putRequestData("cls.curPage", "1");
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainClassStudentResult>() {
			@Override
			public boolean processData(TrainClassStudentResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					List<ClassStudent> studentDatas = bean.getDatas();
					initStudetData(studentDatas);
				}
				closeProgressDialog();
				return true;
			}

		}, true, "post", "TrainNewClassDetail_Student");
	}

	/**
	 * Fills the fixed slots ll_stu_1 to ll_stu_5 from the first five students, making each slot
	 * visible only when the list is long enough. For example, three students show slots 1–3 and
	 * leave slots 4–5 as laid out. This method only ever makes slots visible; it never hides them.
	 * A null or empty list hides the container and shows the no-students text instead.
	 */
	private void initStudetData(List<ClassStudent> studentDatas) {
		LinearLayout ll_stu_con = (LinearLayout) view.findViewById(R.id.ll_stu_con);
		TextView tv_no_new_stu = (TextView) view.findViewById(R.id.tv_no_new_stu);
		if (studentDatas != null && studentDatas.size() > 0) {
			ll_stu_con.setVisibility(View.VISIBLE);
			tv_no_new_stu.setVisibility(View.GONE);
			if (studentDatas.size() > 0) {
				LinearLayout stullView1 = (LinearLayout) view.findViewById(R.id.ll_stu_1);
				RoundImageView stuRIView1 = (RoundImageView) view.findViewById(R.id.riv_stu_1);
				TextView stuTextView1 = (TextView) view.findViewById(R.id.tv_stu_1);
				stullView1.setVisibility(View.VISIBLE);
				String imageUrl = TrainCommenUtils.getUrl(studentDatas.get(0)
						.getPhoto());
				stuRIView1.setImageUrl(imageUrl);
				stuTextView1.setText(studentDatas.get(0).getFull_name());
			}
			if (studentDatas.size() > 1) {
				LinearLayout stullView2 = (LinearLayout) view.findViewById(R.id.ll_stu_2);
				RoundImageView stuRIView2 = (RoundImageView) view.findViewById(R.id.riv_stu_2);
				TextView stuTextView2 = (TextView) view.findViewById(R.id.tv_stu_2);
				stullView2.setVisibility(View.VISIBLE);
				String imageUrl = TrainCommenUtils.getUrl(studentDatas.get(1)
						.getPhoto());
				stuRIView2.setImageUrl(imageUrl);
				stuTextView2.setText(studentDatas.get(1).getFull_name());
			}
			if (studentDatas.size() > 2) {
				LinearLayout stullView3 = (LinearLayout) view.findViewById(R.id.ll_stu_3);
				RoundImageView stuRIView3 = (RoundImageView) view.findViewById(R.id.riv_stu_3);
				TextView stuTextView3 = (TextView) view.findViewById(R.id.tv_stu_3);
				stullView3.setVisibility(View.VISIBLE);
				String imageUrl = TrainCommenUtils.getUrl(studentDatas.get(2)
						.getPhoto());
				stuRIView3.setImageUrl(imageUrl);
				stuTextView3.setText(studentDatas.get(2).getFull_name());
			}
			if (studentDatas.size() > 3) {
				LinearLayout stullView4 = (LinearLayout) view.findViewById(R.id.ll_stu_4);
				RoundImageView stuRIView4 = (RoundImageView) view.findViewById(R.id.riv_stu_4);
				TextView stuTextView4 = (TextView) view.findViewById(R.id.tv_stu_4);
				stullView4.setVisibility(View.VISIBLE);
				String imageUrl = TrainCommenUtils.getUrl(studentDatas.get(3)
						.getPhoto());
				stuRIView4.setImageUrl(imageUrl);
				stuTextView4.setText(studentDatas.get(3).getFull_name());
			}
			if (studentDatas.size() > 4) {
				LinearLayout stullView5 = (LinearLayout) view.findViewById(R.id.ll_stu_5);
				RoundImageView stuRIView5 = (RoundImageView) view.findViewById(R.id.riv_stu_5);
				TextView stuTextView5 = (TextView) view.findViewById(R.id.tv_stu_5);
				stullView5.setVisibility(View.VISIBLE);
				String imageUrl = TrainCommenUtils.getUrl(studentDatas.get(4)
						.getPhoto());
				stuRIView5.setImageUrl(imageUrl);
				stuTextView5.setText(studentDatas.get(4).getFull_name());
			}
		} else {
			// INVISIBLE keeps the container's space in the layout, unlike GONE.
			ll_stu_con.setVisibility(View.INVISIBLE);
			tv_no_new_stu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载班级战术数据
	 */
	private void loadClassTacticDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.jsonToBean = new TrainClassTacticResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getClassTactic.action");
		reqVo.putRequestData("cls.id", classId + "");
		// The request always sends tactic_id "0".
		reqVo.putRequestData("cls.tactic_id", "0");
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainClassTacticResult>() {
			@Override
			public boolean processData(TrainClassTacticResult bean) {
				// Only the failure path touches the view, setting the rules text to "暂无"; a
				// successful response is not written to any view here.
				if (bean.requestState != SysProperty.RequestState.Success) {
					classTacticView.setText("暂无");
				}
				closeProgressDialog();
				return true;
			}

		}, true, "post", "TrainNewClassDetail_TACTIC");
	}

	@Override
	public View getScrollableView() {
		// The whole inflated page serves as the scrollable view.
		return view;
	}

	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	public void setIsRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_stu:
			Bundle bundle = new Bundle();
			// The all-students screen receives the class id under the key "classId".
			bundle.putString("classId", classId);
			mBaseActivity.intoActivity(AllClassStudentActivity.class, bundle);
			break;

		default:
			break;
		}
	}
}
