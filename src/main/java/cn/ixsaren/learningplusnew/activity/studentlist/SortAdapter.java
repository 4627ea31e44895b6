/*
 * Shows User entries as rows built in code, each row holding a heading and a name. getView shows
 * the heading only on the first row of each initial, by comparing it with the previous row's
 * initial. The list must therefore already be sorted for each letter to head one group. Each row
 * keeps its Holder in its tag so it can be reused.
 */
package cn.ixsaren.learningplusnew.activity.studentlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the student list (already sorted by initial): each name, with its initial as a section
 * heading above the first name of every letter.
 */
public class SortAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<User> mList;

    public SortAdapter(Context context, ArrayList<User> list) {
        mContext = context;
        // A null list becomes an empty one so getCount works. A list passed in is kept itself, not
        // copied, so later changes to it show after notifyDataSetChanged.
        mList = list == null ? new ArrayList<User>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public User getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.build();
        } else {
            // Recycled rows came from build(), which put the Holder in the tag.
            holder = (Holder) convertView.getTag();
        }
        User user = mList.get(position);
        String letter = user.getFirstLetter();
        // With initials A, A, B the headings show on rows 0 and 2. Visibility is set in both
        // directions because a recycled row may carry the other state.
        boolean firstOfLetter = position == 0 || !letter.equals(mList.get(position - 1).getFirstLetter());
        holder.letter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        holder.name.setText(user.getName());
        return convertView;
    }

    private class Holder {
        TextView letter;
        TextView name;

        View build() {
            float density = mContext.getResources().getDisplayMetrics().density;
            // The side padding is 15dp converted to pixels, for example 45px at density 3.
            int pad = (int) (15 * density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            letter = new TextView(mContext);
            letter.setBackgroundColor(Color.parseColor("#F0F4F5"));
            letter.setTextColor(Color.parseColor("#ABABAB"));
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            letter.setPadding(pad, (int) (4 * density), pad, (int) (4 * density));
            row.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(mContext);
            name.setTextColor(Color.parseColor("#1B1B1B"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setPadding(pad, 0, pad, 0);
            row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            // Stored here so getView can recover the holder from a recycled row.
            row.setTag(this);
            return row;
        }
    }
}
