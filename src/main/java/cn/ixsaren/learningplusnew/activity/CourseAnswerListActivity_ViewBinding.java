/*
 * Binds the reply input on top of the views bound by the parent binding. On unbind it lets the
 * parent clear its own fields first, then clears the input.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity_ViewBinding;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;

public class CourseAnswerListActivity_ViewBinding<T extends CourseAnswerListActivity> extends BaseRecyclerListActivity_ViewBinding<T> {
    @UiThread
    public CourseAnswerListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.et_topic_reply = Utils.findRequiredViewAsType(source, R.id.et_topic_reply, "field 'et_topic_reply'", EmojiEditText.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind() so the input field can still be
        // cleared afterwards, whatever the parent does with its own reference.
        T target = this.target;

        super.unbind();

        target.et_topic_reply = null;
    }
}
