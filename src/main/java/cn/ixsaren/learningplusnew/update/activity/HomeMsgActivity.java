package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainMsg;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.bean.result.TrainHomeMsgResult;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeMsgActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private static final int PAGE_DATAS_NUMBER = 5;
	public static String Msg_Type = "0";
	public static int BACK_HOME = 1011;
	public int currentPager =1;
	private int totPage;
	private View back;
	private View listNoMoreView;
	private RadioGroup mRadioGroup;
	private PullToRefreshListView mListView;
	private TrainMsgAdapter mAdapter;
	private List<TrainMsg> mDatas;
	private User mUser;
	private Drawable pDrawable;
	private TranslateAnimation tAnimation;
	private View tempView;

	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_home_msg);
	}

	@Override
	protected void initView() {
		setMyTitleBar("消息",303);
		back = f(R.id.back);
		mRadioGroup =(RadioGroup) findViewById(R.id.rg_msg);
		mListView = (PullToRefreshListView) findViewById(R.id.msg_listview);
		addEmptyView(mListView);
		listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
		setImmergeState();
		mUser = getUser_2();
		mDatas = new ArrayList<TrainMsg>();
		pDrawable = ImgResourceUtil.getBackGrounDrawable(this,
				"navigation_selected.png", 0);
		if (!TextUtils.isEmpty(newColor)&&pDrawable!=null) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_unread_msg, Color.parseColor(newColor), unpressedColor, pDrawable);
		}
	}

	@Override
	protected void initData() {
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(BACK_HOME);
			myFinish(true);
			break;

		default:
			break;
		}
	}
    
	private void loadDataFromServer(String msgType,String type){
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new TrainHomeMsgResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/myMessage.action");
		reqVo.putRequestData("message.curPage", ""+currentPager);
		reqVo.putRequestData("message.is_read", msgType);
		reqVo.putRequestData("message.user_id", mUser.getUserId());
		getDataFromServer(reqVo, new DataCallback<TrainHomeMsgResult>() {

			@Override
			public boolean processData(TrainHomeMsgResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					mDatas = bean.getDatas();
					totPage=bean.getTotPage();
				}else {
					mDatas.clear();
				}
				if (Msg_Type.equals("0")) {
					setEmptyMsg("您还没有未读消息");
				}else if (Msg_Type.equals("1")) {
					setEmptyMsg("您还没有已读消息");
				}
				loadData();
				closeProgressDialog();
				return true;
			}
		}, true, Msg_Type);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(Msg_Type, "post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer(Msg_Type, "post");
	}
    
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_unread_msg:
			Msg_Type = "0";
			break;
		case R.id.rbtn_read_msg:
			Msg_Type = "1";
			break;

		default:
			break;
		}
		if (!TextUtils.isEmpty(newColor)&&pDrawable!=null) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
		}
		currentPager = 1;
			loadDataFromServer(Msg_Type, "post");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TrainMsg msg =(TrainMsg) mAdapter.getItem(position-1);
      int my_message_id =  msg.getMy_message_id();
      Bundle bundle  = new Bundle();
      bundle.putString("my_message_id", ""+my_message_id);
      bundle.putString("msg_type", Msg_Type);
      bundle.putString("msg_id", ""+msg.getId());
      tempView = view;
		intoActivity(MsgDetailActivity.class, bundle);
	}

	@Override
	public void loadData() {
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new TrainMsgAdapter();
			mAdapter.initDatas(mDatas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		}else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		if (currentPager == 1) {
			// 第一页，首先清空下
			mAdapter.initDatas(mDatas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			// 非第一页，append数据
			mAdapter.appendDatas(mDatas);
		}

	}
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1001 && data != null) {
			String my_message_id = data.getStringExtra("my_message_id");
			if (mAdapter != null && mAdapter.getDatas() != null) {
				List<TrainMsg> tempDatas = new ArrayList<TrainMsg>();
				tempDatas.addAll(mAdapter.getDatas());
				for (TrainMsg msg : tempDatas) {
					if (my_message_id.equals(""+msg.getMy_message_id())) {
						mAdapter.getDatas().remove(msg);
						break;
					}
				}
				tempDatas.clear();
				if (tempView != null) {
					deleteAnimation(tempView);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	
	private void deleteAnimation(View view) {
		Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 删除动画执行完之后，不足一页时加载下一页，然后重新绑定
				if (mAdapter != null) {
					if (mAdapter.getDatas().size()<PAGE_DATAS_NUMBER&&currentPager<totPage) {
						currentPager++;
						loadDataFromServer(Msg_Type, "post");
					}else {
						mAdapter.notifyDataSetChanged();
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		translateRight(view, al);
	}
	
	private void translateRight(View view,
			Animation.AnimationListener al) {
		if (tAnimation == null) {
			tAnimation = new TranslateAnimation(0, DensityUtil.getScreenWidth(this), 0, 0);
			if (al != null) {
				tAnimation.setAnimationListener(al);
			}
			tAnimation.setInterpolator(this,android.R.anim.anticipate_interpolator);
			tAnimation.setDuration(800);
		}
		view.startAnimation(tAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tAnimation != null) {
			tAnimation.cancel();
			tAnimation.setAnimationListener(null);
		}
	}
	class TrainMsgAdapter extends BaseListViewAdapter<TrainMsg> {
		private static final String TAG = "TrainMsgAdapter";

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(HomeMsgActivity.this, R.layout.item_train_msg_listview, null);
			}
			LogerUtil.d(TAG, "height="+convertView.getMeasuredHeight());
			TextView msgTitleView = BaseViewHolder.get(convertView, R.id.tv_msg_title);
			TextView msgTimeView = BaseViewHolder.get(convertView, R.id.tv_msg_time);
			TextView msgContentView = BaseViewHolder.get(convertView, R.id.tv_msg_content);
			ImageView msgDeleteView = BaseViewHolder.get(convertView, R.id.iv_msg_delete);
			final TrainMsg msg = datas.get(position);
			msgTitleView.setText(msg.getTitle());
			msgTimeView.setText(msg.getSend_time());
			String content = msg.getContent();
					if (!TextUtils.isEmpty(content)) {
						Spanned spanned = Html.fromHtml(content);
						msgContentView.setText(spanned);
					}else {
						msgContentView.setText("");
					}
					final View finalConvertView = convertView;
					msgDeleteView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							DialogUtils.showMaterialDialog(HomeMsgActivity.this, "删除消息", "确定要删除本条消息么？", "删除", "取消", new MaterialDialog.OnClickListener() {
								@Override
								public void onClick(MaterialDialog dialog, View v) {

									dialog.dismiss();
									RequestVo reqVo = new RequestVo();
									reqVo.context = HomeMsgActivity.this;
									reqVo.jsonToBean = new SimpleResult();
									reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/deleteMessageById.action");
									reqVo.putRequestData("message.my_message_id", ""+msg.getMy_message_id());
									reqVo.putRequestData("message.last_update_by", ""+mUser.getUserId());

									getDataFromServer(reqVo, new DataCallback<SimpleResult>() {

										@Override
										public boolean processData(SimpleResult bean) {
											if (bean.requestState == SysProperty.RequestState.Success) {
												datas.remove(position);
												deleteAnimation(finalConvertView);
												ToastUtils.showToast(HomeMsgActivity.this, "消息删除成功");
											} else {
												ToastUtils.showToast(HomeMsgActivity.this, "消息删除失败");
											}
											closeProgressDialog();
											return true;
										}
									}, true, "");
								}
							});
						}
					});
					return convertView;
				}
			}
}
