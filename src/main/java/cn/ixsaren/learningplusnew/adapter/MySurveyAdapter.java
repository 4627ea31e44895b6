/*
 * Binds survey entries into item_mysurvey_new rows. Each row shows the name, a "来自:" source line
 * built from the object name and a label for obj_type, a start-to-end date line, the type
 * description, and a colored completion status. Codes it does not recognize fall back to an empty
 * label or status.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.MySurveyBean;
import cn.ixsaren.learningplusnew.utils.StringUtils;

public class MySurveyAdapter extends ListBaseAdapter<MySurveyBean.ListBean> {

	public MySurveyAdapter(Context context) {
		super(context);
		this.mContext=context;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.item_mysurvey_new;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		 MySurveyBean.ListBean  contentBean=mDataList.get(position);
		 TextView content_tv=holder.getView(R.id.name_tv);
		 TextView timeView=holder.getView(R.id.time_tv);
		 TextView typeView=holder.getView(R.id.type_tv);
		 TextView state_tv=holder.getView(R.id.state_tv);
		 TextView studyStatusView=holder.getView(R.id.study_status_view);
		 
		 content_tv.setText(contentBean.getName());
		 // Only the five listed obj_type codes get a label. A null or other code leaves it empty,
		 // so an entry with no object name reads just "来自: ".
		 String examType="";
		 String object_type=contentBean.getObj_type();
		 if("CTRAIN".equals(object_type)){
			examType="课程";
		}else if("CLASS".equals(object_type)){
			examType="班级";
		}else if("CROOM".equals(object_type)){
			examType="班级课堂 ";
		}else if("DIR".equals(object_type)){
			examType="独立发布";
		}else if("GROUP".equals(object_type)){
			examType="专区";
		}
		// The name is wrapped in 《》 before the label, so obj_name X with obj_type CLASS gives "来自:
		// 《X》班级".
		if(StringUtils.isEmpty(contentBean.getObj_name())){
			state_tv.setText("来自: "+examType);
		}else{
			state_tv.setText("来自: 《"+contentBean.getObj_name()+"》" + examType);	
		}
		 
		 String enddata;
			// Only null becomes "无限", so start S with no end reads "S 至 无限".
			if (contentBean.getEnd_date()==null){
				enddata="无限";
			}else {
				enddata=contentBean.getEnd_date();
			}
		 
		 timeView.setText(contentBean.getStart_date() + " 至 "+enddata);
		 typeView.setText(contentBean.getType_des());
		 //设置完成状态
		 String c_status = contentBean.getComplete_status();
			String studyStatus = "";
			// An unrecognized complete_status leaves the text empty and the color at 0, which is
			// fully transparent. The view is still made visible below.
			int studyColor = 0;
			if("N".equals(c_status)){
				studyStatus = "未参加";
				studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
			}else if("M".equals(c_status)){
				studyStatus = "待阅卷";
				studyColor = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
			}else if("P".equals(c_status)){
				studyStatus = "已完成";
				studyColor = mContext.getResources().getColor(R.color.green_study);
			}else if("F".equals(c_status)){
				studyStatus = "未通过";
				studyColor = mContext.getResources().getColor(R.color.red_unpass);
			}else if("I".equals(c_status)){
				studyStatus = "进行中";
				studyColor = mContext.getResources().getColor(R.color.green_study);
			}
			// Visibility is set on every bind, so a reused row always shows this view.
			studyStatusView.setVisibility(View.VISIBLE);
			studyStatusView.setText(studyStatus);
			studyStatusView.setTextColor(studyColor);
	}
}
