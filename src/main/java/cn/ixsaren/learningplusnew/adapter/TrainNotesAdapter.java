/*
 * Fills a list of course notes; each row shows the date, the source and the content in an
 * expandable text view. The collapsed or expanded state of each row is kept by position in a
 * SparseBooleanArray. The edit icon opens TrainAddNotesEditActivity with the note's fields. The
 * delete icon asks for confirmation and posts a delete request through the hosting BaseActivity.
 * On success it drops the note, shifts the stored expand states down, and either refreshes the
 * list or tells the TrainNotesDelete listener that no notes remain; the context must be a
 * BaseActivity because both actions cast it.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainAddNotesEditActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseNotes;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

/**
 * 学习界面-笔记的adapter
 */
public class TrainNotesAdapter extends BaseListViewAdapter<CourseNotes> {

    private Context mContext;
    /**
     * Listener told when the last note is deleted; it is called without a null check, so
     * setTrainNotesDelete must be called before any delete can empty the list.
     */
    private TrainNotesDelete mTrainNotesDelete;
    /**
     * User read once at construction; its id is sent with both edit and delete, so this adapter
     * does not see a later change of user.
     */
    private final User mUser;

    /**
     * 适配器中实现收缩与展开功能需要给
     * ExpandTextView当前的状态确定一个默认的值
     * SparseBooleanArray对象就是用来存储状态的
     */
    private SparseBooleanArray mCollapsedStatus;

    public TrainNotesAdapter(Context context) {
        this.mContext = context;
        /**用于存储适配器的view的状态用于收缩和打开*/
        mCollapsedStatus = new SparseBooleanArray();
        mUser = MyApplication.context.getUser_2();
    }

    public void setTrainNotesDelete(TrainNotesDelete trainNotesDelete) {
        this.mTrainNotesDelete = trainNotesDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row passed in is reused; only when none is given is a fresh row inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_train_note_listview, null);
        }
        ExpandableTextView mNoteContent = BaseViewHolder.get(convertView,
                R.id.expand_text_view);
        TextView notesFromView = BaseViewHolder.get(convertView, R.id.tv_notes_from);
        ImageView editNotesView = BaseViewHolder.get(convertView, R.id.iv_edit_notes);
        ImageView deleteNotesView = BaseViewHolder.get(convertView, R.id.iv_delete_notes);
        TextView notesDateView = BaseViewHolder.get(convertView, R.id.tv_notes_date);
        final CourseNotes note = datas.get(position);
        notesDateView.setText(note.getCreate_date());//设置日期
        // The EmojiTextView inside the ExpandableTextView holds the note body; setText below
        // receives mCollapsedStatus and the position so the row's stored expand state goes with
        // it.
        final EmojiTextView expandable_text = (EmojiTextView) mNoteContent.findViewById(R.id.expandable_text);
        expandable_text.setTextColor(mContext.getResources().getColor(R.color.text_black1));
        //setText() has to be called in the end
        mNoteContent.setText(note.getContent(), mCollapsedStatus, position);
        notesFromView.setText("来源：" + note.getCt_name());
        //修改
        editNotesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                //修改笔记
                bundle.putString("content", note.getContent());
                bundle.putString("is_public", note.getIs_public());
                // Ids become strings by concatenation with "", so a numeric id such as 42 is sent
                // as "42".
                bundle.putString("user_id", "" + mUser.getUserId());
                bundle.putString("id", "" + note.getId());
                // The type value "edit" goes together with the note id, so the target screen
                // receives which existing note is being changed.
                bundle.putString("type", "edit");
                ((BaseActivity) mContext).intoActivity(TrainAddNotesEditActivity.class, 1,
                        bundle, -1, true);
            }
        });
        //删除
        deleteNotesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMaterialDialog(mContext, "确认要删除该笔记么？", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        // The confirm dialog closes before the request is sent; the progress
                        // dialog is closed in the callback whatever the outcome.
                        dialog.dismiss();
                        RequestVo requestVo = new RequestVo();
                        requestVo.context = mContext;
                        requestVo.jsonToBean = new BaseResult();
                        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/delNote.action");
                        requestVo.putRequestData("user_id", "" + mUser.getUserId());
                        requestVo.putRequestData("id", "" + note.getId());
                        ((BaseActivity) mContext).getDataFromServer(requestVo, new BaseActivity.DataCallback<BaseResult>() {
                            @Override
                            public boolean processData(BaseResult bean) {
                                // On Success the note is taken out locally with no reload; on
                                // Failure only a toast is shown; any other state shows nothing but
                                // still closes the progress dialog.
                                if (bean.requestState == SysProperty.RequestState.Success) {
                                    ToastUtils.showToast(mContext, "删除成功");
                                    // The index must be read before the removal; -1 means the note
                                    // is no longer in the list, and then the expand states are
                                    // left as they are.
                                    int removedIndex = datas.indexOf(note);
                                    datas.remove(note);
                                    if (removedIndex >= 0) {
                                        removeCollapsedStatus(removedIndex);
                                    }
                                    // An empty list hands over to the listener instead of
                                    // notifying the adapter.
                                    if (datas.size() == 0) {
                                        mTrainNotesDelete.setNoData();
                                    } else {
                                        notifyDataSetChanged();
                                    }
                                } else if (bean.requestState == SysProperty.RequestState.Failure) {
                                    ToastUtils.showToast(mContext, "删除失败");
                                }
                                ((BaseActivity) mContext).closeProgressDialog();
                                return true;
                            }
                        }, true, "");
                    }
                });
            }
        });
        return convertView;
    }


    /**
     * 清空状态数组，以免出现view状态混乱
     */
    public void clearSparseBooleanArray() {
        // Call this when the whole data set is replaced, since stored states are keyed by position
        // and would otherwise apply to other notes.
        mCollapsedStatus.clear();
    }

    /**
     * 删除某一项后，将其后各项的展开状态前移一位
     */
    private void removeCollapsedStatus(int removed) {
        // Entries are copied first because rewriting keys in place while iterating would mix
        // shifted and unshifted entries. Example: keys {0:true, 2:false, 3:true} with removed 2
        // become {0:true, 2:true}; key 0 stays, key 2 is dropped, key 3 moves to 2.
        SparseBooleanArray old = new SparseBooleanArray();
        for (int i = 0; i < mCollapsedStatus.size(); i++) {
            old.put(mCollapsedStatus.keyAt(i), mCollapsedStatus.valueAt(i));
        }
        mCollapsedStatus.clear();
        for (int i = 0; i < old.size(); i++) {
            int key = old.keyAt(i);
            if (key < removed) {
                mCollapsedStatus.put(key, old.valueAt(i));
            } else if (key > removed) {
                mCollapsedStatus.put(key - 1, old.valueAt(i));
            }
        }
    }


    /**
     * 笔记-删除后的数据回调
     */
    public interface TrainNotesDelete {
        /**
         * Called from the delete callback once the last note is removed, in place of
         * notifyDataSetChanged.
         */
        void setNoData();
    }

}
