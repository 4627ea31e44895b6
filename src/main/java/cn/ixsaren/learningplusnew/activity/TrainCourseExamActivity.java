/*
 * Runs a lesson quiz: the questions for the given point_id are read from local tables, and each
 * one gets its own page in a ViewPager. Each page's button checks the input, records an
 * AttemptAnswer and moves on to the next page. The caller passes point_id, time_point and
 * is_download in a bundle named "bundle". For lessons that are not downloaded, a server attempt id
 * is requested at start, or again on submit if it is still unset. answerDatas and answeredQueIds
 * are shared by all pages and hold at most one answer per question id. After the last question,
 * toGoback either returns result code 6 at once (downloaded) or posts the answers and returns code
 * 6 once the server reports status "1".
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.AttemptAnswer;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.VideoOption;
import cn.ixsaren.learningplusnew.bean.VideoQuestions;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.TrainPointAttemptResult;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamOptionsDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamQuestionsDao;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.CheckBox;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import cn.ixsaren.learningplusnew.view.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程考试
 */
public class TrainCourseExamActivity extends BaseActivity implements MyViewPager.OnPageChangeListener {

    /**
     * Shows one page per entry in queDatas, filled by CourseExamPagerAdapter.
     */
    private CustomViewPager mViewPager;
    private CourseVideoExamOptionsDao examOptionsDao;
    private CourseVideoExamQuestionsDao examQuestionsDao;
    /**
     * Replaced by getExamInfos with the list read from the database; the adapter keeps its own
     * reference to whichever list it is handed in initData.
     */
    private List<VideoQuestions> queDatas;
    private View back;
    private static final String TAG = "TrainCourseExamActivity";
    private String point_des;
    private String point_id;
    private User mUser;
    private String time_point;
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "k", "L", "M", "N", "O", "P", "Q", "R", "S", "T"};
    /**
     * -1 means no server attempt id has been received yet. toGoback tests for exactly this value,
     * and answers recorded before the id arrives carry -1 until toSaveAnswerToServer overwrites
     * them.
     */
    private int point_attempt_id = -1;
    /**
     * Answers in the order the questions were confirmed; this whole list is sent as one JSON array
     * on submit.
     */
    private List<AttemptAnswer> answerDatas;
    /**
     * Question ids that already have an entry in answerDatas; Set.add returning false is what
     * blocks a second entry for the same question.
     */
    private Set<Integer> answeredQueIds = new HashSet<>();
    /**
     * True from the moment a submission starts until a failed save resets it, so a repeated call
     * while a request is pending sends nothing.
     */
    private boolean isSubmitted;
    /**
     * Read from the bundle; when true, no attempt id is requested and nothing is posted to the
     * server.
     */
    private boolean is_download;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_course_exam);
    }

    @Override
    protected void initView() {
        setMyTitleBar("课时考试", 303);
        back = f(R.id.back);
        // With the back view hidden and onBackPressed swallowed, finishing through toGoback is the
        // only exit this class offers.
        back.setVisibility(View.GONE);
        mViewPager = (CustomViewPager) f(R.id.mviewpager);
        examOptionsDao = new CourseVideoExamOptionsDao(this);
        examQuestionsDao = new CourseVideoExamQuestionsDao(this);
        queDatas = new ArrayList<>();
        setImmergeState();
        mUser =getUser_2();
        // initData clears this list, so it relies on initView having created it first.
        answerDatas = new ArrayList<AttemptAnswer>();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both answer collections are emptied so a repeated initData starts the quiz with no
        // recorded answers.
        answerDatas.clear();
        answeredQueIds.clear();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                point_des = bundle.getString("point_des");
                point_id = bundle.getString("point_id");
                time_point = bundle.getString("time_point");
                is_download = bundle.getBoolean("is_download");
                // Requests the attempt id up front. The callback stores it only on success; on
                // failure it stays -1, and toGoback retries before submitting.
                if(!is_download){//不是下载的课程再去生成答题id 否则不需要
                    String localIpAddress = CommonUtil.getLocalIpAddress(TrainCourseExamActivity.this);
                    RequestVo requestVo = new RequestVo();
                    requestVo.context =this;
                    requestVo.jsonToBean = new TrainPointAttemptResult();
                    requestVo.requestUrl =TrainCommenUtils.getLoginUrl("/appws/user/generatePointAttempt.action");
                    LogerUtil.d(TAG,"IpAddress="+localIpAddress);
                    requestVo.putRequestData("videoPointAttempt.client_ip",localIpAddress);
                    requestVo.putRequestData("videoPointAttempt.point_id",""+point_id);
                    requestVo.putRequestData("user_id",""+mUser.getUserId());
                    getDataFromServer(requestVo, new DataCallback<TrainPointAttemptResult>() {
                        @Override
                        public boolean processData(TrainPointAttemptResult result) {
                            if(result.requestState == SysProperty.RequestState.Success){
                                point_attempt_id = result.getPoint_attempt_id();
                            }
                            // Called whether or not the request succeeded.
                            closeProgressDialog();
                            return true;
                        }
                    }, true, "");
                }
            }
        }
        // Must run before setDatas. It replaces queDatas, so the adapter would otherwise keep the
        // empty list created in initView.
        getExamInfos();
        CourseExamPagerAdapter pagerAdapter = new CourseExamPagerAdapter();
        pagerAdapter.setDatas(queDatas);
        mViewPager.setAdapter(pagerAdapter);
        // Opens on the first question without a scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * 查询对应的考题
     */
    private void getExamInfos() {
         // Questions come only from the local database, keyed by the point_id read from the
         // bundle.
         queDatas = examQuestionsDao.getVideoQuestionsListByPointId(point_id);

    }

    @Override
    protected void setListener() {
        // The listener methods below only log the selected position; paging itself is driven by
        // the answer buttons.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogerUtil.d(TAG,"position="+position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Returning without calling super ignores the back key, so the quiz cannot be abandoned
        // midway.
        return;
    }

    /**
     * 回退
     */
    public void toGoback() {
        // Runs after the last question is answered. Downloaded courses skip both id generation and
        // submission, so for them this method only returns the result and closes the screen.
        if(!is_download){//不是下载的课程再去提交
            // Still -1 means the request in initData failed or has not answered yet. A new id is
            // requested and submission happens inside its callback; if that request fails, nothing
            // is submitted and the screen stays open.
            if(point_attempt_id == -1){
                /**
                 * 还没有答题id时先生成, 成功后再提交答题
                 */
                String localIpAddress = CommonUtil.getLocalIpAddress(TrainCourseExamActivity.this);
                RequestVo requestVo = new RequestVo();
                requestVo.context =this;
                requestVo.jsonToBean = new TrainPointAttemptResult();
                requestVo.requestUrl =TrainCommenUtils.getLoginUrl("/appws/user/generatePointAttempt.action");
                requestVo.putRequestData("videoPointAttempt.client_ip",localIpAddress);
                requestVo.putRequestData("videoPointAttempt.point_id",""+point_id);
                requestVo.putRequestData("user_id",""+mUser.getUserId());
                getDataFromServer(requestVo, new DataCallback<TrainPointAttemptResult>() {
                    @Override
                    public boolean processData(TrainPointAttemptResult result) {
                        if(result.requestState == SysProperty.RequestState.Success){
                            point_attempt_id = result.getPoint_attempt_id();
                            toSaveAnswerToServer();//提交答题
                        }
                        closeProgressDialog();
                        return true;
                    }
                }, true, "");
            }else{
                toSaveAnswerToServer();//提交答题
            }
        }else{
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("point_id", point_id);
            bundle.putString("time_point", time_point);
            intent.putExtras(bundle);
            // Uses the same result code 6 and extras as a successful server save, so the caller
            // receives the same shape of result either way.
            setResult(6, intent);
            myFinish(true);
        }
    }

    /**
     * 提交答案
     */
    private void toSaveAnswerToServer() {
        // With no recorded answers, or a submission already running, no request is made and the
        // screen stays open.
        if(!isSubmitted && answerDatas!=null&& answerDatas.size()>0){
            isSubmitted = true;
            for (AttemptAnswer att : answerDatas) {
                // Every answer gets the current id, because answers recorded while the id was
                // still -1 would otherwise carry that value.
                att.setPoint_attempt_id(point_attempt_id);
            }
            LogerUtil.d(TAG,"point_attempt_id="+point_attempt_id);
            // WriteMapNullValue makes fastjson write fields that are null as explicit nulls
            // instead of leaving them out.
            final String answerMsg= JSON.toJSONString(answerDatas, SerializerFeature.WriteMapNullValue);
            // The network post runs on a pool thread; the outcome is brought back to the UI thread
            // below.
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    LogerUtil.d(TAG,"answerMsg="+answerMsg);

                    RequestVo requestVo = new RequestVo();
                    requestVo.context = TrainCourseExamActivity.this;
                    requestVo.requestUrl = TrainCommenUtils.getUrl("/appws/user/submitExam.action");
                    requestVo.requestDataMap = new HashMap<>();
                    requestVo.requestDataMap.put("StringJson", answerMsg);
                    requestVo.jsonToBean=new BaseResult();
                    // The raw response body is read by hand here; a null body skips parsing and
                    // counts as a failed save.
                    String post = NetUtil.post(requestVo);
                    LogerUtil.d(TAG,"post="+post);
                    String status = null;
                    if (post != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(post);
                            if (jsonObject != null) {
                                // getString throws JSONException when "status" is absent; that is
                                // caught, status stays null, and the save counts as failed.
                                status = jsonObject.getString("status");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the exact string "1" counts as saved; "1".equals is also safe when
                    // status is null.
                    final boolean saved = "1".equals(status);

                    // Once the server has saved the answers, the caller gets result code 6 with
                    // point_id and time_point. Otherwise the screen stays open and the last
                    // question's button submits again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!saved) {
                                // Clearing the flag lets the next press of the submit button send
                                // the same answers again.
                                isSubmitted = false;
                                ToastUtils.showToast(TrainCourseExamActivity.this, "提交失败");
                                return;
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("point_id", point_id);
                            bundle.putString("time_point", time_point);
                            intent.putExtras(bundle);
                            TrainCourseExamActivity.this.setResult(6, intent);
                            myFinish(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds each question page on demand, including its answer widgets and the click handler that
     * grades and records the answer and then advances.
     */
    class CourseExamPagerAdapter extends PagerAdapter {
        /**
         * The list passed to setDatas; getCount reads its size, so setDatas must be called before
         * the adapter is attached to the pager.
         */
        private List<VideoQuestions> queDatas;

        public void setDatas(List<VideoQuestions> queDatas) {
            this.queDatas = queDatas;
        }

        @Override
        public int getCount() {
            return queDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page is inflated fresh, so a page the pager rebuilds starts with empty inputs,
            // while answeredQueIds still remembers that the question was answered.
            View view = View.inflate(TrainCourseExamActivity.this, R.layout.item_pager_exam_radio, null);
            LinearLayout mContainer = (LinearLayout) view.findViewById(R.id.container);
            TextView tv_que = (TextView) view.findViewById(R.id.tv_que);
            RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.mgroup);
            EditText et_short_answer = (EditText) view.findViewById(R.id.et_short_answer);
            TextView tv_score = (TextView) view.findViewById(R.id.tv_score);

            final VideoQuestions videoQuestion = queDatas.get(position);
            final int que_id = videoQuestion.getId();
            final String queType = videoQuestion.getType();
            // Options are read from the database each time a page is built. Their order is the
            // order the widgets are created in, and the click handler relies on that order.
            final List<VideoOption> options = examOptionsDao.getVideoOptionListByQueId(que_id);
            String queTextType = "";
            int score = videoQuestion.getScore();
            // A score of 0 hides the score label instead of showing "0分".
            if (score != 0) {
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(score + "分");
            }else{
                tv_score.setVisibility(View.GONE);
            }
            // Types R and T share the single-choice radio layout.
            if ("R".equals(queType) || "T".equals(queType)) {
                mContainer.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.VISIBLE);
                et_short_answer.setVisibility(View.GONE);
                if (options != null && options.size() > 0) {
                    // 65 is the character code of 'A', and each option takes the next letter. For
                    // example, three options are labelled "A. ", "B. " and "C. " in front of their
                    // opt_text.
                    int ascciStart=65;
                    for (int i = 0; i < options.size(); i++) {//添加单选选项
                        // Buttons are added in option order, so child index i in the click handler
                        // maps back to options.get(i).
                        RadioButton mRadioButton = TrainCommenUtils.createExamRadioButton();
                        VideoOption videoOption = options.get(i);
                        if(i==0){
                            ascciStart=65;
                        }
                        char ascciText = (char) ascciStart;
                        mRadioButton.setText(ascciText+". "+videoOption.getOpt_text());
                        mRadioGroup.addView(mRadioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        ascciStart++;
                        RadioGroup.LayoutParams rb_params = (RadioGroup.LayoutParams) mRadioButton.getLayoutParams();
                        // A bottom margin of 10dp, converted to pixels for this screen, spaces the
                        // choices.
                        rb_params.bottomMargin = DensityUtil.dip2px(TrainCourseExamActivity.this, 10);
                        mRadioButton.setLayoutParams(rb_params);

                    }
                }
                // Only logs; the checked button is read when the answer button is clicked, not on
                // each change.
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        LogerUtil.d(TAG,"checkedId="+checkedId);

                    }
                });
            } else if ("M".equals(queType)) {
                mRadioGroup.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                et_short_answer.setVisibility(View.GONE);
                // The container is emptied before the checkboxes are added, so its child count
                // equals the option count.
                mContainer.removeAllViews();
                if(options!=null&&options.size()>0){
                    int ascciStart=65;
                    for (int i=0;i<options.size();i++) {
                        CheckBox mCheckBox = TrainCommenUtils.createExamCheckbox();
                        VideoOption videoOption = options.get(i);
                        if(i==0){
                            ascciStart=65;
                        }
                        char ascciText = (char) ascciStart;

                        mCheckBox.setText(ascciText+". "+videoOption.getOpt_text());
                        // Checkbox i corresponds to options.get(i), which the click handler relies
                        // on.
                        mContainer.addView(mCheckBox, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ascciStart++;
                        LinearLayout.LayoutParams rb_params = (LinearLayout.LayoutParams) mCheckBox.getLayoutParams();
                        rb_params.bottomMargin = DensityUtil.dip2px(TrainCourseExamActivity.this, 10);
                        mCheckBox.setLayoutParams(rb_params);

                    }
                }

            } else if ("F".equals(queType)) {
                mRadioGroup.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                et_short_answer.setVisibility(View.GONE);
                mContainer.removeAllViews();
                if(options!=null&&options.size()>0){
                    // One EditText per option; each option's opt_text is the expected answer for
                    // that blank.
                    for (int i=0;i<options.size();i++) {
                        EditText mEditText = TrainCommenUtils.createExamEditText();
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        // The last blank gets DONE and the others NEXT, so the keyboard steps
                        // through the blanks in order.
                        if(i==options.size()-1){
                            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        }else{
                            mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        }
                        // Blanks are numbered from 1 in the hint: the second field reads "填空(2)".
                        mEditText.setHint("填空("+(i+1)+"),答案请填在这里");
                        mContainer.addView(mEditText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LinearLayout.LayoutParams rb_params = (LinearLayout.LayoutParams) mEditText.getLayoutParams();
                        rb_params.bottomMargin = DensityUtil.dip2px(TrainCourseExamActivity.this, 25);
                        mEditText.setLayoutParams(rb_params);
                    }
                }
            } else if ("A".equals(queType)) {
                mRadioGroup.setVisibility(View.GONE);
                mContainer.setVisibility(View.GONE);
                // Short answers use the layout's own et_short_answer field rather than generated
                // inputs.
                et_short_answer.setVisibility(View.VISIBLE);
            }

            String que_text = videoQuestion.getQue_text();
            que_text = queTextType + que_text;
            LogerUtil.d(TAG,"que_text="+que_text);
            // Html.fromHtml renders any HTML markup stored in the question text.
            tv_que.setText(Html.fromHtml(que_text));
            LogerUtil.d(TAG,"Html_text="+Html.fromHtml(que_text));
            TextView tv_assignment = (TextView) view.findViewById(R.id.tv_assignment);
            // The last page's button reads "提交" (submit) and the others read "下一题" (next
            // question); the click handler repeats this same position test.
            if (position == queDatas.size() - 1) {
                tv_assignment.setText("提交");
            } else {
                tv_assignment.setText("下一题");
            }

            tv_assignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAnswer gates recording and advancing; isCorrect only chooses the toast
                    // text.
                    boolean isAnswer=false;
                    boolean isCorrect=false;
                    if ("R".equals(queType) || "T".equals(queType)) {
                        // Only the first checked child is used, and the loop stops there.
                        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                            RadioButton childAt = (RadioButton) mRadioGroup.getChildAt(i);
                            if(childAt.isChecked()){
                                isAnswer=true;
                                // Index i is valid for options because the buttons were created
                                // from this same list in order.
                                VideoOption videoOption = options.get(i);
                                String is_correct = videoOption.getIs_correct();
                                if("Y".equals(is_correct)){
                                    isCorrect=true;
                                }
                                AttemptAnswer attemptAnswer = new AttemptAnswer();
                                // May still be -1 here; toSaveAnswerToServer sets the real attempt
                                // id on every answer before sending.
                                attemptAnswer.setPoint_attempt_id(point_attempt_id);
                                attemptAnswer.setQue_id(que_id);
                                attemptAnswer.setType(queType);
                                attemptAnswer.setS_opt_id(videoOption.getId());
                                // Choice answers send an empty answer_text; the chosen option id
                                // goes in s_opt_id.
                                attemptAnswer.setAnswer_text("");
                                // Only the first recorded answer for a que_id is kept; later
                                // clicks add no entry for the same que_id.
                                if(answeredQueIds.add(que_id)){
                                    answerDatas.add(attemptAnswer);
                                }
                                break;
                            }
                        }
                    }else if ("M".equals(queType)){
                        // Multiple choice is correct only when every "Y" option is checked and no
                        // "N" option is. For example, with options Y, N, Y and the first and third
                        // checked, the answer is correct and opt_str is "id1,id3".
                        isCorrect=true;
                        String allCheckOptionId="";
                        for(int i=0;i<mContainer.getChildCount();i++) {
                            CheckBox mCheckBox=(CheckBox) mContainer.getChildAt(i);
                            VideoOption videoOption = options.get(i);
                            String is_correct = videoOption.getIs_correct();
                            if (mCheckBox.isChecked()) {
                                isAnswer = true;
                                int id = videoOption.getId();
                                // Builds a comma-separated list of checked option ids, with no
                                // leading comma.
                                if(TextUtils.isEmpty(allCheckOptionId)){
                                    allCheckOptionId=""+id;
                                }else{
                                    allCheckOptionId+=","+id;
                                }
                                if("N".equals(is_correct)){
                                    isCorrect=false;
                                }
                            } else {
                                if("Y".equals(is_correct)){
                                    isCorrect=false;
                                }
                            }
                        }
                        AttemptAnswer attemptAnswer = new AttemptAnswer();
                        attemptAnswer.setPoint_attempt_id(point_attempt_id);
                        attemptAnswer.setQue_id(que_id);
                        attemptAnswer.setType(queType);
                        // Zero in s_opt_id marks that the choices are carried in opt_str instead.
                        attemptAnswer.setS_opt_id(0);
                        attemptAnswer.setOpt_str(allCheckOptionId);
                        // Nothing is recorded when no box is checked, and isAnswer stays false, so
                        // the page does not advance.
                        if(isAnswer && answeredQueIds.add(que_id)){
                            answerDatas.add(attemptAnswer);
                        }
                    }else if ("F".equals(queType)){
                         // Fill-in starts as answered and correct; an empty blank or a mismatch
                         // clears the flags.
                         isAnswer=true;
                         isCorrect =true;
                         String  allCheckOptionId="";
                         String allAnswerStr="";
                        for (int i=0;i<mContainer.getChildCount();i++) {
                            EditText mEditText =(EditText) mContainer.getChildAt(i);
                            String spaceAnswerText = mEditText.getText().toString().trim();
                            // The first empty blank stops the loop, and the question is treated as
                            // unanswered.
                            if (TextUtils.isEmpty(spaceAnswerText)) {
                                isAnswer=false;
                                break;
                            }
                            VideoOption videoOption = options.get(i);
                            int id = videoOption.getId();

                            if(TextUtils.isEmpty(allCheckOptionId)){
                                allCheckOptionId=""+id;
                            }else{
                                allCheckOptionId+=","+id;
                            }
                            if(TextUtils.isEmpty(allAnswerStr)){
                                allAnswerStr=""+spaceAnswerText;
                            }else{
                                allAnswerStr+=","+spaceAnswerText;
                            }
                            String correctText = videoOption.getOpt_text();
                            // Exact, case-sensitive match: the typed text is trimmed but the
                            // expected text is not. For example, blanks expecting "Paris" and
                            // "Rome" with input " Paris " and "rome" give answer_str "Paris,rome"
                            // and count as wrong.
                            if(!spaceAnswerText.equals(correctText)){
                                isCorrect=false;
                            }
                        }
                        AttemptAnswer attemptAnswer = new AttemptAnswer();
                        attemptAnswer.setPoint_attempt_id(point_attempt_id);
                        attemptAnswer.setQue_id(que_id);
                        attemptAnswer.setType(queType);
                        attemptAnswer.setS_opt_id(0);
                        attemptAnswer.setOpt_str(allCheckOptionId);
                        attemptAnswer.setAnswer_str(allAnswerStr);
                        if(isAnswer && answeredQueIds.add(que_id)){
                            answerDatas.add(attemptAnswer);
                        }
                    }
                    else if ("A".equals(queType)){
                        // Short answers are not graded; the toast below reports "已提交" (submitted)
                        // instead of right or wrong.
                        isCorrect=true;
                        String shortAnswerText = et_short_answer.getText().toString().trim();
                        if(TextUtils.isEmpty(shortAnswerText)){
                            isAnswer=false;
                        }else{
                            isAnswer=true;
                            AttemptAnswer attemptAnswer = new AttemptAnswer();
                            attemptAnswer.setPoint_attempt_id(point_attempt_id);
                            attemptAnswer.setQue_id(que_id);
                            attemptAnswer.setType(queType);
                            attemptAnswer.setS_opt_id(0);
                            attemptAnswer.setAnswer_text(shortAnswerText);
                            if(answeredQueIds.add(que_id)){
                                answerDatas.add(attemptAnswer);
                            }
                        }
                    }

                    // An unanswered question shows a prompt and stays on the page; nothing is
                    // recorded and the page does not advance.
                    if(!isAnswer){
                        ToastUtils.showToast(TrainCourseExamActivity.this,"请先答题，再点击下一题！");
                    }else{
                        if("A".equals(queType)){
                            ToastUtils.showToast(TrainCourseExamActivity.this,"已提交");
                        }else if(isCorrect){
                            ToastUtils.showToast(TrainCourseExamActivity.this,"回答正确");
                        }else{
                            ToastUtils.showToast(TrainCourseExamActivity.this,"回答错误");
                        }
                        // The one-second sleep runs on a pool thread so the feedback toast is
                        // visible before the page changes, without blocking the UI thread.
                        ThreadPoolManager.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1 * 1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The last page ends the quiz through toGoback; any other
                                        // page scrolls to the next question.
                                        if (position == queDatas.size() - 1) {
                                            toGoback();
                                        } else {
                                            mViewPager.setCurrentItem(position + 1, true);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });

            // The page is added to the container and returned as its own key, which
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
