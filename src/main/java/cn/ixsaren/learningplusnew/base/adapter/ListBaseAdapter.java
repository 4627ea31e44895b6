package cn.ixsaren.learningplusnew.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the RecyclerView adapters: holds the rows in mDataList, inflates getLayoutId() for each
 * row and binds it in onBindItemHolder. Nested lists keep their adapters in childAdapters, keyed
 * by the row position.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    /** The context as an Activity, or null when it is not one. */
    protected Activity mActivity;
    /** The context as a BaseActivity (requests, current user), or null when it is not one. */
    protected BaseActivity mBaseActivity;
    /** Login name of the current user, null when nobody is logged in. */
    protected String userName;
    protected List<T> mDataList = new ArrayList<>();
    protected SparseArray<ListBaseAdapter> childAdapters = new SparseArray<>();

    private final LayoutInflater mInflater;

    public ListBaseAdapter(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
        User user = MyApplication.context == null ? null : MyApplication.context.getUser_2();
        if (user != null) {
            userName = user.getUserName();
        }
        mInflater = LayoutInflater.from(context);
    }

    /** Layout of one row. */
    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    /** Partial rebind with notifyItemChanged payloads; rebinds the whole row unless overridden. */
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        onBindItemHolder(holder, position);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindItemHolder(holder, position);
        } else {
            onBindItemHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** Replaces the rows with a copy of list (null clears them). */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones. */
    public void addAll(Collection<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int lastIndex = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(lastIndex, list.size());
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /** Adapters of the nested lists, keyed by row position. */
    public SparseArray<ListBaseAdapter> getChildAdapters() {
        return childAdapters;
    }
}
