/*
 * Search entry screen that shows up to five remembered search keys and a row of tag chips from the
 * server, and hands the chosen key or tag to SearchResultActivity_ before finishing itself.
 * History is read from SharedPreferences under "user_search_history" in initData, held in
 * searchHistoryDatas newest first, and written back whenever it changes; SearchHistoryAdapter
 * displays that same list. A typed key arrives through the keyboard action or the search/cancel
 * button; both trim it, add it to history if it is new, and call toSearch. getTag posts for the
 * tag list and showView rebuilds the chips from datas.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.SearchResultActivity_;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TagBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.TrainTagResult;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.view.AutoWrapLinearLayout;
import cn.ixsaren.learningplusnew.view.MeasureHeightListView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索界面输入title
 */
public class SearchInputActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected static final String TAG = "SearchInputActivity";
    /**
     * Newest key first, capped at five by both insert paths; the history adapter reads this list
     * directly.
     */
    private List<String> searchHistoryDatas;
    private EditText searchEdt;
    private LinearLayout searchHistoryLayout;
    private MeasureHeightListView searchHistoryListView;
    private TextView deleteSearchHistoryView;
    private SearchHistoryAdapter searchHistoryAdapter;
    private AutoWrapLinearLayout searchTabContainer;
    private User mUser;
    /**
     * Tags from the last successful getTag response; each chip stores its index into this list as
     * its view tag.
     */
    private List<TagBean.ListBean> datas;
    private int totPage;
    private TextView searchView;
    /**
     * Read from the launching intent's "bundle" extra and passed unchanged to the result screen;
     * stays null when either is absent.
     */
    private String searchType;
    private TextView tv_search_input_hint;

    @Override
    protected void setLayout() {

        setContentView(R.layout.activity_search_input);
    }

    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white).init();
        View type1_toolbar = findViewById(R.id.type1_toolbar);
        ImmersionBar.setTitleBar(this,type1_toolbar);
        setMyTitleBar("",301);
        searchHistoryListView = (MeasureHeightListView) findViewById(R.id.lv_my_search_history);
        searchTabContainer = (AutoWrapLinearLayout) findViewById(R.id.awll_search_tab);
        deleteSearchHistoryView = (TextView) findViewById(R.id.tv_delete_search_history);
        searchView = (TextView)findViewById(R.id.tv_search);
        tv_search_input_hint = (TextView)findViewById(R.id.tv_search_input_hint);
        // Starts as 取消 because the input is empty.
        searchView.setText("取消");
        searchEdt = (EditText) findViewById(R.id.edt_search);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        searchHistoryAdapter = new SearchHistoryAdapter();
        setImmergeState();
        searchHistoryDatas = new ArrayList<>();
        mUser = getUser_2();
        searchEdt.requestFocus();
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                searchType = bundle.getString("SearchType");
            }
        }

        // Clearing before reading keeps a second initData call from duplicating entries; the
        // section is hidden when no history is stored.
        searchHistoryDatas.clear();
        List<String> historyDatas = SharedPrefUtils.readStringListToSP(this, "user_search_history");
        searchHistoryDatas.addAll(historyDatas);
        searchHistoryLayout.setVisibility(searchHistoryDatas.size() > 0 ? View.VISIBLE : View.GONE);
        searchHistoryListView.setAdapter(searchHistoryAdapter);

        getTag();
        // The keyboard is opened after a 500 ms delay.
        KeyboardUtils.showKeyBoardDelay(this, 500L);
    }

    private void getTag() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The tag request sends the user name and the device code as uuid.
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/tag/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                // The reply is parsed with fastjson; only resultCode 200 replaces datas and
                // redraws the chips, so other codes leave the current chips in place.
                TagBean bean = JSON.parseObject(data, TagBean.class);
                if (bean.getResultCode()==200){
                    datas = bean.getTags();
                    showView();
                }
                return false;
            }
            @Override
            public void onError() {
                // Network failures go to netError.
                netError();
            }
        }, true, "");
    }

    @Override
    protected void setListener() {
        searchView.setOnClickListener(this);
        deleteSearchHistoryView.setOnClickListener(this);
        searchHistoryListView.setOnItemClickListener(this);
        searchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int length = s.length();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int length = s.length();
                LogerUtil.d(TAG, "length=" + length);
                // Empty input shows 取消 and the hint; any text shows 搜索 and hides the hint.
                if (length == 0) {
                    searchView.setText("取消");
                    tv_search_input_hint.setVisibility(View.VISIBLE);
                } else {
                    searchView.setText("搜索");
                    tv_search_input_hint.setVisibility(View.GONE);
                }
            }
        });


        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the search, send or done actions and a hardware Enter key-down; anything
                // else returns false unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    /* 判断是否为IME_ACTION_SEARCH */
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    // 判断是否是“SEND”键
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    /* 判断是否是回车键 */
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Log.v("", "");
                } else {
                    return false;
                }
                // An empty trimmed key is neither searched nor stored.
                String searchKey = searchEdt.getText().toString().trim();
                KeyboardUtils.hideKeyBoard(SearchInputActivity.this, v);
                if (TextUtils.isEmpty(searchKey)) {
                    return false;
                }
                // A new key goes to the front and the oldest is dropped past five. Example:
                // [a,b,c,d,e] plus "f" becomes [f,a,b,c,d]. A key already present is not moved.
                if (!searchHistoryDatas.contains(searchKey)) {
                    searchHistoryDatas.add(0, searchKey);
                    if (searchHistoryDatas.size() > 5) {
                        searchHistoryDatas.remove(searchHistoryDatas.size() - 1);
                    }
                    SharedPrefUtils.writeStringListToSP(
                            SearchInputActivity.this, "user_search_history", searchHistoryDatas);
                    toSearch(searchKey, "","");
                } else {
                    toSearch(searchKey, "","");
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // With an empty trimmed key the button acts as cancel and closes the screen;
                // otherwise it follows the same history rules as the keyboard action.
                String searchKey = searchEdt.getText().toString().trim();
                KeyboardUtils.hideKeyBoard(this, searchView);
                if (TextUtils.isEmpty(searchKey)) {
                    myFinish(true);
                } else {
                    if (searchHistoryDatas.contains(searchKey)) {
                        toSearch(searchKey, "","");
                    } else {
                        searchHistoryDatas.add(0, searchKey);
                        if (searchHistoryDatas.size() > 5) {
                            searchHistoryDatas.remove(searchHistoryDatas.size() - 1);
                        }
                        SharedPrefUtils.writeStringListToSP(this, "user_search_history", searchHistoryDatas);
                        toSearch(searchKey, "","");
                    }
                }
                break;
            case R.id.tv_delete_search_history:
                // Empties the list, refreshes the adapter, hides the section and persists the
                // empty list.
                searchHistoryDatas.clear();
                searchHistoryAdapter.notifyDataSetChanged();
                searchHistoryLayout.setVisibility(View.GONE);
                SharedPrefUtils.writeStringListToSP(this, "user_search_history", searchHistoryDatas);
                break;
        }
    }

    /**
     * A text search passes an empty tag and tag name, while a chip passes an empty key;
     * myFinish(false) closes this screen after the result screen is started.
     */
    private void toSearch(final String searchKey, String tag,String tagName) {
        Bundle bundle = new Bundle();
        bundle.putString("SearchKey", searchKey);
        bundle.putString("SearchTag", tag);
        bundle.putString("SearchType", searchType);
        bundle.putString("SearchTagName", tagName);
        intoActivity(SearchResultActivity_.class, bundle);
        myFinish(false);
    }

    private void initTag() {
        RequestVo vo = new RequestVo();
        vo.context = this;
        vo.requestUrl = getBaseUrl() + "/tag/list";
        vo.jsonToBean = new TrainTagResult();
        vo.putRequestData("user_id", mUser.getUserId());
        getDataFromServer(vo, new DataCallback<TrainTagResult>() {

            @Override
            public boolean processData(TrainTagResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    totPage = bean.getTotPage();
                }
                showView();
                return true;
            }
        }, true, "");
    }

    public void showView() {
        // Clearing first keeps a repeated response from duplicating chips.
        searchTabContainer.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final TagBean.ListBean model = datas.get(i);
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_tab_autowrapll,
                searchTabContainer, false);
            textView.setText(model.getName());
            // The index is stored as a String and parsed back on click, so id and name are read
            // from datas at click time.
            textView.setTag("" + i);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int i = Integer.valueOf((String)v.getTag());
                    String tagname = datas.get(i).getName();
                    int id = datas.get(i).getId();
                    toSearch("", "" + id,tagname);
                }
            });
            searchTabContainer.addView(textView);
        }
    }

    // 搜索历史
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes searchHistoryDatas directly, the same list the adapter displays.
        String historyKey = searchHistoryDatas.get(position);
        toSearch(historyKey, "","");
    }

    // 历史记录适配器
    class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchHistoryDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return searchHistoryDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A row is inflated only when no recycled view is passed in.
            if (convertView == null) {
                view = View.inflate(SearchInputActivity.this, R.layout.item_searchinput_history_listview, null);
            } else {
                view = convertView;
            }
            TextView searchHistoryView = (TextView) view.findViewById(R.id.tv_search_history);
            searchHistoryView.setText(searchHistoryDatas.get(position));
            return searchHistoryView;
        }
    }
}
