/*
 * Shows a group's members as a name-sorted list with a letter side bar for jumping. initView reads
 * group_id from the intent and wires the side bar and back button. initData starts the member
 * request and installs an adapter over an empty list. On a successful response, getListInfo builds
 * one User per member full name, sorts them and installs a fresh SortAdapter.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.studentlist.SideBar;
import cn.ixsaren.learningplusnew.activity.studentlist.SortAdapter;
import cn.ixsaren.learningplusnew.activity.studentlist.User;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.StudentBean;
import cn.ixsaren.learningplusnew.utils.CommonUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class StudentListActivity extends BaseActivity {


    private ListView listView;
    private SideBar sideBar;
    private String group_id;
    /**
     * This list is replaced wholesale on each successful response. The side-bar callback reads
     * this field, so it searches the list currently shown.
     */
    private ArrayList<User> list;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.back)
    LinearLayout back;



    @Override
    protected void setLayout() {
        setContentView(R.layout.student_list);
    }

    @Override
    protected void initView() {
        group_id = getIntent().getStringExtra("group_id");
        title_tv.setText("同学列表");

        listView = findViewById(R.id.listView);
        sideBar = findViewById(R.id.side_bar);
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Scans from the top for the first name whose first letter matches, ignoring case,
                // and scrolls there. Because the list is sorted, that is the start of the letter's
                // group; if no name matches, the list does not move.
                for (int i = 0; i < list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

        getListInfo();


        list = new ArrayList<>();


        //排序
        Collections.sort(list);

        // Sorting the empty list does nothing, so the adapter starts empty until processData
        // replaces it.
        SortAdapter adapter = new SortAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // The group id from the intent is sent as groupId alongside the user name and device code.
        params.put("groupId",group_id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/group/member";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {


                StudentBean bean = JSON.parseObject(data, StudentBean.class);

                // 200 is the success code; anything else goes to netError with the server message.
                if (bean.getResultCode() == 200) {

                    list = null;
                    list = new ArrayList<>();
                    // Only full names are kept, and each becomes a User whose ordering decides the
                    // sort that follows.
                    for (StudentBean.ListBean ls : bean.getList()){

                        list.add(new User(ls.getFull_name()));
                    }
                    //排序
                    Collections.sort(list);
                    SortAdapter adapter = new SortAdapter(mActivity, list);
                    listView.setAdapter(adapter);

                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        },true,"");
    }
}
