/*
 * Binds HotTopic items to list rows, each showing an avatar, a title with the search term
 * highlighted, source, counts, badges, like and collect buttons, and a nested grid of thumbnails.
 * The like and collect buttons post to the server through the hosting BaseActivity and, on
 * success, update both the HotTopic model and the row's views. The thumbnail grid uses its own
 * TopicPhotosAdapter and shows at most numColumns pictures. The themed colour and like icon are
 * read once in the constructor and shared by every row. setSearchName must be called before rows
 * are bound for highlighting to apply.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MyGridView;

import com.loopj.android.image.BitmapSize;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课题广场的数据适配器
 */
public class TopicResutlAdapter extends BaseListViewAdapter<HotTopic> {

	/**
	 * Click handlers cast this to BaseActivity, so the adapter must be created with an Activity
	 * that extends BaseActivity.
	 */
	private Context mContext;
	/**
	 * Column count of the nested picture grid; it also caps how many thumbnails a row shows.
	 */
	private int numColumns;
	/**
	 * Decode size for avatars, a square whose side is the font_dp_50 dimension.
	 */
	private BitmapSize bitmapSize;
	/**
	 * The term highlighted in titles; when null or empty, no highlighting is done.
	 */
	private String searchName;

	private String newColor;
	/**
	 * Stays null when no colour is stored under "train_color"; callers check both newColor and
	 * this field before using it.
	 */
	private Drawable topicZanPD;
	/**
	 * Side length for the compound drawables' bounds, since setCompoundDrawables draws with
	 * whatever bounds each drawable already has.
	 */
	private final int iconSize;

	private static final String TAG = "TopicResutlAdapter";

	public TopicResutlAdapter(Context context) {
		mContext = context;
		numColumns = UIUtil.getGridViewNumColumns(mContext);
		int width = (int) mContext.getResources().getDimension(R.dimen.font_dp_50);
		int height = width;
		bitmapSize = new BitmapSize(width, height);

		newColor = SharedPrefUtils.readStringFromSP(mContext, "train_color");
		if (!TextUtils.isEmpty(newColor)) {
			topicZanPD = ImgResourceUtil.getBackGrounDrawable(mContext,
					"topic_new_zan_pressed_icon.png", 0);
		}

		iconSize = (int) mContext.getResources().getDimension(R.dimen.font_dp_20);
	}

	public void setSearchName(String searchName) {
		// Only affects rows bound after this call; visible rows are not refreshed here.
		this.searchName = searchName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_new_train_topic_listview, null);
		}
		SmartImageView topicImgView = BaseViewHolder.get(convertView,
				R.id.iv_topic_img);
		EmojiTextView topicTitleView = BaseViewHolder.get(convertView,
				R.id.tv_topic_title);
		TextView topicFromView = BaseViewHolder.get(convertView,
				R.id.tv_topic_from);
		TextView topicUserNameView = BaseViewHolder.get(convertView,
				R.id.tv_topic_username);
		TextView topicUserOSView = BaseViewHolder.get(convertView,
				R.id.tv_topic_come_os);
		TextView topicTimeView = BaseViewHolder.get(convertView,
				R.id.tv_topic_time);
		EmojiTextView topicAboutView = BaseViewHolder.get(convertView,
				R.id.tv_topic_about);
		TextView topicLookNumView = BaseViewHolder.get(convertView,
				R.id.tv_topic_look);
		TextView topicReplyNumView = BaseViewHolder.get(convertView,
				R.id.tv_topic_reply);
		TextView picCountView = BaseViewHolder.get(convertView,
				R.id.tv_pic_count);
		final TextView topicZanNumView = BaseViewHolder.get(convertView,
				R.id.tv_topic_zan);
		final TextView topicCollectNumView = BaseViewHolder.get(convertView,
				R.id.tv_topic_collect);
		final RelativeLayout picsContainerView = BaseViewHolder.get(convertView,
				R.id.rl_pics_container);
		final RelativeLayout collectContainerView = BaseViewHolder.get(
				convertView, R.id.rl_topic_collect);
		MyGridView topicPhotosView = BaseViewHolder.get(convertView,
				R.id.mgv_topic_photos);
		ImageView wenDaView = BaseViewHolder.get(convertView, R.id.iv_wenda);
		ImageView dingView = BaseViewHolder.get(convertView, R.id.iv_ding);
		ImageView jingView = BaseViewHolder.get(convertView, R.id.iv_jing);
		
		// Declared final so the listeners below capture this row's topic; they are replaced on
		// every bind, so a recycled row never acts on a previous topic.
		final HotTopic hotTopic = datas.get(position);
		/**
		 * 设置头像
		 */
		String sphoto = hotTopic.getSphoto();
		// Reset to the default first so a recycled row does not keep showing the previous user's
		// avatar when sphoto is empty or still loading.
		topicImgView.setImageResource(R.drawable.user_avatar_default);
		if (!TextUtils.isEmpty(sphoto)) {
			String imgUrl;
			// Bare file names get the upload folder prefix, so "a.jpg" becomes
			// "/upload/user/pic/a.jpg", while a path that already has the prefix is passed through
			// unchanged.
			if (sphoto.startsWith("/upload/user/pic/")) {
				imgUrl = TrainCommenUtils.getUrl(sphoto);
			} else {
				imgUrl = TrainCommenUtils
						.getUrl("/upload/user/pic/" + sphoto);
			}
			topicImgView.setImageUrl(imgUrl, bitmapSize);
		}

		/**
		 * 设置标题
		 */
		String title = hotTopic.getTitle();
		if (!TextUtils.isEmpty(searchName) && title.contains(searchName)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(title);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.status_bar_green));
			// Only the first occurrence is coloured: for the title "abcabc" and the search term
			// "bc", the span covers indices 1 to 3.
			int index = title.indexOf(searchName);
			int length = searchName.length();
			builder.setSpan(redSpan, index, (index + length),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			topicTitleView.setText(builder);
		} else {
			topicTitleView.setText(title);
		}

		topicFromView.setText(mContext
				.getString(R.string.train_topic_from) + hotTopic.getGg_title());
		topicUserNameView.setText(hotTopic.getFull_name());
		topicTimeView.setText(hotTopic.getTimeDifference());
		String osFrom;
		// Only the exact value "N" is labelled PC; null or any other value is shown as mobile.
		if ("N".equals(hotTopic.getIs_mobile())) {
			osFrom = "来自 PC端";
		} else {
			osFrom = "来自 移动端";
		}
		topicUserOSView.setText(osFrom);
		topicAboutView.setText(hotTopic.getContent());
		int hit_num = hotTopic.getHit_num();
		// A zero count shows a label string in place of the number; the same rule applies to the
		// reply, like and collect counts below.
		topicLookNumView.setText(hit_num == 0 ? mContext
				.getString(R.string.train_topic_read) : hit_num + "");
		int post_num = hotTopic.getPost_num();
		topicReplyNumView.setText(post_num == 0 ? mContext
				.getString(R.string.train_topic_reply) : post_num + "");
		int top_num = hotTopic.getTop_num();
		topicZanNumView.setText(top_num == 0 ? mContext
				.getString(R.string.train_topic_zan) : top_num + "");
		int collect_num = hotTopic.getCollect_num();
		topicCollectNumView
				.setText(collect_num == 0 ? mContext
						.getString(R.string.train_topic_collect)
						: collect_num + "");
		// Any nonzero flag shows the badge.
		jingView.setVisibility(hotTopic.getIs_elite() == 0 ? View.GONE
				: View.VISIBLE);
		dingView.setVisibility(hotTopic.getIs_stick() == 0 ? View.GONE
				: View.VISIBLE);
		String type = hotTopic.getType();
		wenDaView.setVisibility("Q".equals(type) ? View.VISIBLE : View.GONE);
		// Question-type topics ("Q") show the wenda icon and hide the collect button entirely.
		if ("Q".equals(type)) {
			collectContainerView.setVisibility(View.GONE);
		} else {
			collectContainerView.setVisibility(View.VISIBLE);
		}

		/**
		 * 设置zan的图片
		 */
		String toped = hotTopic.getToped();
		Drawable zan_icon;
		if ("Y".equals(toped)) {
			// The themed icon is used only when a colour is stored and the drawable loaded;
			// otherwise the bundled pressed icon is used.
			if (!TextUtils.isEmpty(newColor) && topicZanPD != null) {
				zan_icon = topicZanPD;
			} else {
				zan_icon = mContext.getResources().getDrawable(
						R.drawable.topic_new_zan_pressed_icon);
			}
		} else {
			zan_icon = mContext.getResources().getDrawable(
					R.drawable.topic_new_zan_icon);
		}
		// Bounds must be set before setCompoundDrawables, otherwise the icon is drawn with
		// whatever bounds it already has.
		zan_icon.setBounds(0, 0, iconSize, iconSize);
		topicZanNumView.setCompoundDrawables(zan_icon, null, null, null);
		topicZanNumView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// toped is read at click time, not at bind time, so after a successful like sets
				// it to "Y", further taps show a toast instead of sending another request.
				String toped = hotTopic.getToped();
				if ("Y".equals(toped)) {
					ToastUtils.showToast(mContext,
							mContext.getString(R.string.train_has_zaned));
				} else {
					// 请求服务端，点赞
					RequestVo reqVo = new RequestVo();
					reqVo.context = mContext;
					reqVo.jsonToBean = new SimpleResult();
					reqVo.requestUrl = TrainCommenUtils
							.getLoginUrl("/appws/user/topTopic.action");
					reqVo.putRequestData("top_step.topic_id", "" + hotTopic.getId());
					((BaseActivity) mContext).getDataFromServer(reqVo,
							new BaseActivity.DataCallback<SimpleResult>() {

								@Override
								public boolean processData(SimpleResult bean) {
									// Views and model change only on a success state; any other
									// state leaves the row as it was, and true is returned in both
									// cases.
									if (bean.requestState == SysProperty.RequestState.Success) {
										Drawable zan_icon;
										if (!TextUtils.isEmpty(newColor)
												&& topicZanPD != null) {
											zan_icon = topicZanPD;
										} else {
											zan_icon = mContext
													.getResources()
													.getDrawable(
															R.drawable.topic_new_zan_pressed_icon);
										}
										zan_icon.setBounds(0, 0, iconSize,
												iconSize);
										topicZanNumView
												.setCompoundDrawables(zan_icon,
														null, null, null);
										// The shown count is the stored top_num plus one. Example:
										// 4 becomes "5". Both top_num and toped are written back to the model.
										int top_num = hotTopic.getTop_num() + 1;
										hotTopic.setTop_num(top_num);
										topicZanNumView.setText(top_num + "");
										ToastUtils.showToast(mContext,
												mContext.getString(R.string.train_to_zan));
										// Marks the topic as liked so later binds and clicks see
										// the new state.
										hotTopic.setToped("Y");
									}
									return true;
								}
							}, false, "");
				}
			}
		});

		/**
		 * 设置collect的图片
		 */
		String collected = hotTopic.getCollected();
		int collectId;
		if ("Y".equals(collected)) {
			collectId = R.drawable.topic_new_collect_pressed_icon;
		} else {
			collectId = R.drawable.topic_new_collect_icon;
		}
		Drawable collected_icon = mContext.getResources().getDrawable(
				collectId);
		collected_icon.setBounds(0, 0, iconSize, iconSize);
		topicCollectNumView.setCompoundDrawables(collected_icon, null, null,
				null);
		topicCollectNumView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 请求服务器，收藏
				RequestVo reqVo = new RequestVo();
				reqVo.context = mContext;
				reqVo.jsonToBean = new SimpleResult();
				reqVo.requestUrl = TrainCommenUtils
						.getLoginUrl("/appws/user/collectTopic.action");
				// The same endpoint is called whether the topic is collected or not; the success
				// handler decides the direction from the model's current state.
				reqVo.putRequestData("collect.topic_id", "" + hotTopic.getId());
				((BaseActivity) mContext).getDataFromServer(reqVo,
						new BaseActivity.DataCallback<SimpleResult>() {

							@Override
							public boolean processData(SimpleResult bean) {
								if (bean.requestState == SysProperty.RequestState.Success) {
									String collected = hotTopic.getCollected();
									int collect_num = hotTopic.getCollect_num();
									int collectId;
									// Toggles the state: a collected topic with 3 collections
									// becomes "N" with 2, and an uncollected one with 3 becomes
									// "Y" with 4.
									if ("Y".equals(collected)) {
										ToastUtils
												.showToast(
														mContext,
														mContext.getString(R.string.train_cancle_collect));
										collectId = R.drawable.topic_new_collect_icon;
										hotTopic.setCollected("N");
										collect_num--;
									} else {
										ToastUtils
												.showToast(
														mContext,
														mContext.getString(R.string.train_has_collect));
										collectId = R.drawable.topic_new_collect_pressed_icon;
										collect_num++;
										hotTopic.setCollected("Y");
									}
									hotTopic.setCollect_num(collect_num);
									Drawable collected_icon = mContext
											.getResources().getDrawable(
													collectId);
									collected_icon.setBounds(0, 0, iconSize,
											iconSize);
									topicCollectNumView.setCompoundDrawables(
											collected_icon, null, null, null);
									// A zero count here shows the train_collect string, whereas
									// binding shows train_topic_collect.
									topicCollectNumView
											.setText(collect_num == 0
													? mContext
															.getString(R.string.train_collect)
													: (collect_num + ""));
								}
								return true;
							}
						}, false, "");
			}
		});

		/**
		 * 设置图片
		 */
		List<String> topicPics = hotTopic.getPics();
		// Keeps only non-empty, non-".gif" URLs, so ["a.jpg", "", "b.gif"] becomes ["a.jpg"]; the
		// check is case-sensitive, so ".GIF" URLs are kept.
		List<String>pics=new ArrayList<String>();
		// getPics() must not return null, because the loop iterates it directly.
		for (String picUrl : topicPics) {
			if (TextUtils.isEmpty(picUrl)||picUrl.endsWith(".gif")) {
			}else {
				pics.add(picUrl);
			}
		}
		if (pics != null) {
			if (pics.size() == 0) {
				picsContainerView.setVisibility(View.GONE);
			} else {
				picsContainerView.setVisibility(View.VISIBLE);
				// A new photo adapter is built on every bind, so the grid always reflects the
				// current topic's pictures.
				TopicPhotosAdapter topicPhotosAdapter = new TopicPhotosAdapter(
						mContext);
				topicPhotosView.setVisibility(View.VISIBLE);
				topicPhotosView.setNumColumns(numColumns);
				// With more pictures than columns, only the first numColumns are shown, plus a
				// total-count label: with 3 columns and 5 pictures, 3 thumbnails appear and the
				// label shows 5.
				if (pics.size() > numColumns) {
					picCountView.setVisibility(View.VISIBLE);
					picCountView.setText(mContext
							.getString(R.string.train_all) + pics.size()
							+ mContext.getString(R.string.train_zhang));
					ArrayList<String> tempDatas = new ArrayList<String>();
					for (int i = 0; i < numColumns; i++) {
						String url = pics.get(i);
						tempDatas.add(url);
					}
					topicPhotosAdapter.initDatas(tempDatas);
				} else {
					picCountView.setVisibility(View.GONE);
					topicPhotosAdapter.initDatas(pics);
				}
				topicPhotosView.setAdapter(topicPhotosAdapter);
			}
		} else {
			picsContainerView.setVisibility(View.GONE);
		}

		// Tapping a thumbnail opens the topic detail screen, passing the topic id, the object_id
		// as group_id, the group title and sphoto.
		topicPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogerUtil.d(TAG, "onItemClick MyGridView");
				Bundle bundle = new Bundle();
				bundle.putString("topic_id", "" + hotTopic.getId());
				bundle.putString("group_id", "" + hotTopic.getObject_id());
				bundle.putString("group_title", hotTopic.getGg_title());
				bundle.putString("sphoto", hotTopic.getSphoto());
				((BaseActivity) mContext).intoActivity(TopicDetailActivity.class,
						bundle);
			}
		});

		// Opens the same detail screen with the same four extras as an item click, and returns
		// true.
		topicPhotosView
				.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {

					@Override
					public boolean onTouchInvalidPosition(int position) {
						LogerUtil.d(TAG ,"onTouchInvalidPosition MyGridView");
						Bundle bundle = new Bundle();
						bundle.putString("topic_id", "" + hotTopic.getId());
						bundle.putString("group_id", "" + hotTopic.getObject_id());
						bundle.putString("group_title", hotTopic.getGg_title());
						bundle.putString("sphoto", hotTopic.getSphoto());
						((BaseActivity) mContext).intoActivity(
								TopicDetailActivity.class, bundle);
						return true;
					}
				});
		return convertView;
	}

}
