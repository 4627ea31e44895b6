/*
 * Shows a fixed list of users in a ListView with a letter side bar. initData builds the list,
 * sorts it and hands it to SortAdapter. Touching the side bar scrolls the list to the first user
 * whose first letter matches the chosen string. onCreate calls initView before initData because
 * initData sets the adapter on the ListView that initView looks up.
 */
package cn.ixsaren.learningplusnew.activity.studentlist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import cn.ixsaren.learningplusnew.R;

import java.util.ArrayList;
import java.util.Collections;

public class StudentListActivity extends AppCompatActivity {
    private ListView listView;
    private SideBar sideBar;
    private ArrayList<User> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_list);
        // initView must run first; otherwise listView is still null when initData calls
        // setAdapter.
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        // The callback reads list, which initData assigns; the side bar is only touched after
        // onCreate has finished.
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // A linear scan for the first match, ignoring case. The break jumps to the top of
                // that letter's run. If nothing matches, the scroll position stays as it is.
                for (int i = 0; i < list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    private void initData() {
        // The entries mix Chinese names, Latin names, digits and symbols, so User's getFirstLetter
        // and compareTo must handle each kind.
        list = new ArrayList<>();
        list.add(new User("亳州"));
        list.add(new User("大娃"));
        list.add(new User("二娃"));
        list.add(new User("三娃"));
        list.add(new User("四娃"));
        list.add(new User("五娃"));
        list.add(new User("六娃"));
        list.add(new User("七娃"));
        list.add(new User("喜羊羊"));
        list.add(new User("美羊羊"));
        list.add(new User("懒羊羊"));
        list.add(new User("沸羊羊"));
        list.add(new User("暖羊羊"));
        list.add(new User("慢羊羊"));
        list.add(new User("灰太狼"));
        list.add(new User("红太狼"));
        list.add(new User("孙悟空"));
        list.add(new User("黑猫警长"));
        list.add(new User("舒克"));
        list.add(new User("贝塔"));
        list.add(new User("海尔"));
        list.add(new User("阿凡提"));
        list.add(new User("邋遢大王"));
        list.add(new User("哪咤"));
        list.add(new User("没头脑"));
        list.add(new User("不高兴"));
        list.add(new User("蓝皮鼠"));
        list.add(new User("大脸猫"));
        list.add(new User("大头儿子"));
        list.add(new User("小头爸爸"));
        list.add(new User("蓝猫"));
        list.add(new User("淘气"));
        list.add(new User("叶峰"));
        list.add(new User("楚天歌"));
        list.add(new User("江流儿"));
        list.add(new User("Tom"));
        list.add(new User("Jerry"));
        list.add(new User("12345"));
        list.add(new User("54321"));
        list.add(new User("_(:з」∠)_"));
        list.add(new User("……%￥#￥%#"));
        // The sort uses User's natural order and runs before the adapter is built. That way the
        // adapter gets the list in its final order, and the sidebar's indices line up with the
        // rows.
        Collections.sort(list);
        SortAdapter adapter = new SortAdapter(this, list);
        listView.setAdapter(adapter);

    }
}
