package cn.ixsaren.learningplusnew.fragment;

import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseFragment;

/**
 * Circle intro tab: the circle's creation date, leader and about text, handed in by
 * CircleDetailsActivity through setContent once /group/info has arrived.
 */
public class CircleIntroFragment extends BaseFragment {

    private TextView content_tv;
    /** Kept so text set before the view exists is shown when it is created. */
    private String content = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_intro;
    }

    @Override
    public void initView(View view) {
        content_tv = (TextView) view.findViewById(R.id.content_tv);
        content_tv.setText(content);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        if (content_tv != null) {
            content_tv.setText(this.content);
        }
    }
}
