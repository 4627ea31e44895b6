/*
 * Supplies the hottest-shares document list to the generic searchable, paged list pager. It builds
 * the share.action request, takes the page count and rows out of a HotShareResult, and draws each
 * KnowledgeSharing row through ShareAdapter. The adapter built in getListViewAdapter is kept in
 * shareAdapter, and onItemClick reads its rows back, so a click can only be handled after the list
 * has been filled once. A click opens the document in TrainWebBrowserActivity with its view URL
 * and id, plus the exam id and judge flag when the document is marked for appraisal.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.SearchListViewPager;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HotShareResult;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.ClearEditText;

import java.util.List;

/**
 * 
 * 微培训------最热分享
 */
public class SharePager extends SearchListViewPager<KnowledgeSharing>{
	/**
	 * Replaced on each call to getListViewAdapter; onItemClick reads its rows, so it is null until
	 * the list has been built at least once.
	 */
	private ShareAdapter shareAdapter;
	/**
	 * 传入Activity对象，获得上下文context对象
	 * 
	 * @param mActivity
	 */
	public SharePager(Activity mActivity) {
		super(mActivity);
	}

	//设置ListView适配器
	@Override
	public BaseListViewAdapter getListViewAdapter(List<KnowledgeSharing> datas) {
		// A fresh adapter replaces the stored one on every call, so later clicks index the newest
		// data set rather than an older one.
		shareAdapter=new ShareAdapter();
		shareAdapter.initDatas(datas);
		return shareAdapter;
	}

	//封装请求的参数
	@Override
	public RequestVo getRequestVo() {
		//封装RequestVo
		RequestVo reqVo = new RequestVo();
		
		//设置参数
		reqVo.context = mBaseActivity;
		// The response is parsed into a HotShareResult, which getTotPage and getDatas then unpack;
		// any other bean type gives 0 pages and null rows in those methods.
		reqVo.jsonToBean = new HotShareResult();
		
		//设置请求地址
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/share.action");
		return reqVo;
	}

	//获取总页数
	@Override
	public int getTotPage(BaseBean<?> bean) {
		// The page total is read from the first row's totPage, not from the result itself; an
		// empty list keeps 0, while three rows whose first reports 4 give 4.
		int totPage=0;
		
		if(bean instanceof HotShareResult){
			HotShareResult shareResult=(HotShareResult) bean;
			List<KnowledgeSharing> shareList=shareResult.getShareList();
			if(shareList.size()>0){
				totPage=shareList.get(0).getTotPage();
			}
		}
		
		return totPage;
	}

	@Override
	public List<KnowledgeSharing> getDatas(BaseBean<?> bean) {
		// Stays null when the bean is not a HotShareResult, and is otherwise the result's list as
		// returned.
		List<KnowledgeSharing> shareList=null;
		if(bean instanceof HotShareResult){
			HotShareResult shareResult=(HotShareResult) bean;
			shareList=shareResult.getShareList();
		}
		return shareList;
	}

	@Override
	public String getSearchParameterKey() {
		return "document.name";
	}

	@Override
	public String getPagerParameterKey() {
		return "document.curPage";
	}
	
	
	@Override
	public String getIsHot() {
		// Marks the request as the hot list; TrainCirclePager returns "0" and TrainMyCirclePager
		// an empty string from the same hook.
		return "1";
	}

	//点击ListView的事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		//获得列表数据
		List<KnowledgeSharing> datas = shareAdapter.getDatas();
		// The clicked position is shifted down by one before indexing the adapter rows, so
		// position 3 reads datas.get(2).
		KnowledgeSharing share = datas.get(position-1);
		Bundle bundle = new Bundle();
		//文档的en_id，就是文档的主键
		String url = TrainCommenUtils.getWebUrl("viewdoc", share.getEn_id());
		//文档名称
		String name = share.getName();
		//文档类型
		String type = "";
		bundle.putString("url", url);
		bundle.putString("title", "文档");
		// The type value is always an empty string here.
		bundle.putString("type", type);
		//put文档的id进入bundle
		bundle.putString("documentId", share.getId()+"");
		// Only an is_appraise of exactly "Y" adds the exam id and the isJudge flag; any other
		// value, null included, sends a null examId and no isJudge entry.
		if("Y".equals(share.getIs_appraise())){
			//put试题的id进入bundle
			bundle.putString("examId", share.getExam_id()+"");
			//put课件的参与鉴定状态进入Bundle
			bundle.putBoolean("isJudge", share.isFlag());
		}else{
			bundle.putString("examId",null);
		}
		LogerUtil.d("SearchListViewPager", "position="+position+",is_appraise="+share.getIs_appraise()+",exam_id="+share.getExam_id());
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}

	@Override
	public void setSearchEditVisibility(ClearEditText search_edit) {
		//设置搜索框为不可见
		search_edit.setVisibility(View.GONE);
	}
	
	
	/**
	 * 用于缓存子条目view
	 */
	class ViewHolder {
		// 文档标题
		private TextView tv_share_title;
		// 文档内容
		private TextView tv_share_content;
		// 文档大小
		private TextView tv_share_size;
		// 浏览数
		private TextView tv_look_num;
		// 分享人
		private TextView tv_name;
		// 下载数
		private TextView tv_download_number;
		// 类型
		private ImageView typeImage;
	}

	// 最热分享列表填充器
	class ShareAdapter extends BaseListViewAdapter<KnowledgeSharing> {

		public ShareAdapter() {
			super();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 声明ViewHolder
			ViewHolder holder = null;
			// Views are inflated and looked up only when no recycled row is given; the holder
			// stored as the tag spares the findViewById calls when a row is reused.
			if (convertView == null) {
				if (holder == null) {
					holder = new ViewHolder();
				}
				// 初始化view
				convertView = View.inflate(mActivity,
						R.layout.item_train_share_listview, null);
				holder.tv_share_title = (TextView) convertView
						.findViewById(R.id.tv_share_title);
				holder.tv_share_content = (TextView) convertView
						.findViewById(R.id.tv_share_content);
				holder.tv_share_size = (TextView) convertView
						.findViewById(R.id.tv_share_size);
				holder.tv_look_num = (TextView) convertView
						.findViewById(R.id.tv_look_num);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_download_number = (TextView) convertView
						.findViewById(R.id.tv_download_number);
				holder.typeImage=(ImageView)convertView.findViewById(R.id.tv_share_type);
				// 关联ViewHolder并设置tag
				convertView.setTag(holder);
			} else {
				// 取出缓存的holder对象
				holder = (ViewHolder) convertView.getTag();
				// A recycled row is first set to the transparent drawable, so the previous row's
				// type icon is cleared before setFileType applies this row's format.
				holder.typeImage.setImageResource(R.drawable.transparent);
			}

			// 获取对应对象
			KnowledgeSharing share = datas.get(position);
			// 分享标题
			holder.tv_share_title.setText(share.getName());
			// 分享内容
			holder.tv_share_content.setText(share.getDescr());
			// 获取文件的大小
			String fileSize = FileUtils.getFileSize(share.getFile_size());
			// 分享内容的大小
			holder.tv_share_size.setText("  " + fileSize);
			// 浏览量
			holder.tv_look_num.setText(share.getRead_count() + "");
			// 设置名字
			holder.tv_name.setText(share.getCreate_by_name() + "");
			// 下载量
			holder.tv_download_number.setText(share.getDownload_count() + "");
			//设置分享文件的类型图标
			LogerUtil.d("SharePager", share.getFormat());
			// The icon is chosen from the share's format string, which is also logged just above.
			TrainFileUtils.setFileType(holder.typeImage, share.getFormat());
			return convertView;
		}

	}

	//设置显示无数据的信息
	@Override
	public CharSequence getNoDataInfo() {
		return "暂无最热分享";
	}

}
