/*
 * Shows one course note per row: its name and an icon chosen from the note's type code. Document
 * notes are further split by file format. ListBaseAdapter supplies mDataList and calls
 * onBindItemHolder for each row.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseNotesBean;

public class NotesAdapter extends ListBaseAdapter<CourseNotesBean.NoteBean> {

    public NotesAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_note;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CourseNotesBean.NoteBean noteBean = mDataList.get(position);
        ImageView typeView = holder.getView(R.id.iv_type);
        TextView nameView = holder.getView(R.id.tv_name);
        String h_type = noteBean.getType();
        String format = noteBean.getFormat();
        nameView.setText(noteBean.getName());
        // The generic document icon is the default and is kept when the type code matches no case.
        int img = R.mipmap.hour_type_doc;
        // Both type and format are switched on as Strings, so they must be non-null for any note
        // that reaches them, or the switch throws NullPointerException.
        switch (h_type) {
            case "I":
                img = R.mipmap.hour_type_doc;
                break;
            case "V":
                img = R.mipmap.hour_type_video;
                break;
            case "D":
                // Document notes pick the icon by format: "office" gets the Word icon, while an
                // unlisted value such as "docx" falls back to the generic document icon.
                switch (format) {
                    case "ppt":
                        img = R.mipmap.note_type_ppt;
                        break;
                    case "office":
                        img = R.mipmap.note_type_word;
                        break;
                    case "pdf":
                        img = R.mipmap.note_type_pdf;
                        break;
                    case "xlsx":
                        img = R.mipmap.note_type_excel;
                        break;
                    case "txt":
                        img = R.mipmap.note_type_txt;
                        break;
                    default:
                        img = R.mipmap.hour_type_doc;
                        break;
                }
                break;
            case "U":
                img = R.mipmap.hour_type_url;
                break;
        }
     // The icon is set on every bind, replacing whatever image the holder's view showed before.
     typeView.setImageResource(img);
    }
}
