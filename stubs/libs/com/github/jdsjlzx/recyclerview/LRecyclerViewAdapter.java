// Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): a small working replacement written for this
// project; only the members the app calls.
package com.github.jdsjlzx.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows, in this order: the refresh header (set by the refreshing list),
 * header views, the inner adapter's items, footer views, the load-more footer (set by the
 * refreshing list). Click listeners get positions of the inner adapter.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 0x7fff0000;
    private static final int TYPE_LOAD_MORE_FOOTER = 0x7fff0001;
    private static final int TYPE_HEADER_BASE = 0x7ffe0000;
    private static final int TYPE_FOOTER_BASE = 0x7ffd0000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mRefreshHeader;
    private View mLoadMoreFooter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + innerOffset() + i, toPosition + innerOffset() + i);
                }
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        notifyItemInserted(innerOffset() - 1);
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        notifyItemInserted(innerOffset() + mInnerAdapter.getItemCount() + mFooterViews.size() - 1);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /** Pull-to-refresh header shown above everything; null removes it. For the refreshing list. */
    public void setRefreshHeader(View view) {
        mRefreshHeader = view;
        notifyDataSetChanged();
    }

    /** Load-more footer shown below everything; null removes it. For the refreshing list. */
    public void setLoadMoreFooter(View view) {
        mLoadMoreFooter = view;
        notifyDataSetChanged();
    }

    /** Position in the inner adapter for a position in this adapter, or -1 for headers and footers. */
    public int getInnerPosition(int position) {
        int inner = position - innerOffset();
        return inner >= 0 && inner < mInnerAdapter.getItemCount() ? inner : -1;
    }

    private int innerOffset() {
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return innerOffset() + mInnerAdapter.getItemCount() + mFooterViews.size() + (mLoadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mRefreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        position -= mHeaderViews.size();
        int innerCount = mInnerAdapter.getItemCount();
        if (position < innerCount) {
            return mInnerAdapter.getItemViewType(position);
        }
        position -= innerCount;
        if (position < mFooterViews.size()) {
            return TYPE_FOOTER_BASE + position;
        }
        return TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = getInnerPosition(position);
        return inner >= 0 ? mInnerAdapter.getItemId(inner) : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType == TYPE_REFRESH_HEADER) {
            fixed = mRefreshHeader;
        } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
            fixed = mLoadMoreFooter;
        } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            fixed = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
        } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            fixed = mFooterViews.get(viewType - TYPE_FOOTER_BASE);
        }
        if (fixed != null) {
            if (fixed.getLayoutParams() == null) {
                fixed.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(fixed) {
            };
            // One holder per fixed view: it must never be handed to another position.
            holder.setIsRecyclable(false);
            return holder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int inner = getInnerPosition(position);
        if (inner < 0) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, inner, payloads);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getInnerPosition(holder.getAdapterPosition());
                    if (p >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, p);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = getInnerPosition(holder.getAdapterPosition());
                    if (p >= 0 && mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(holder.itemView, p);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private boolean isFixedType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER
                || (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + 0x10000)
                || (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + 0x10000);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!isFixedType(holder.getItemViewType())) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (isFixedType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!isFixedType(holder.getItemViewType())) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
            if (innerLookup instanceof FullSpanLookup) {
                return;
            }
            grid.setSpanSizeLookup(new FullSpanLookup() {
                @Override
                public int getSpanSize(int position) {
                    int inner = getInnerPosition(position);
                    // Headers and footers take a whole row.
                    return inner < 0 ? grid.getSpanCount() : innerLookup.getSpanSize(inner);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private abstract static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }
}
