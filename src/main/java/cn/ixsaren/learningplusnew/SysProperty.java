/*
 * Groups the app's fixed codes into nested interfaces of constants, so each field is implicitly
 * public static final and is read as SysProperty.Group.Name without making an instance. Most
 * groups hold String codes, some hold int view, state or page codes, and the RequestState enum
 * lists the outcomes of a network request. Nothing here holds state that changes. A value only
 * means something within its own group, because several groups reuse the same numbers or text.
 */
package cn.ixsaren.learningplusnew;

/**
 * 系統屬性類
 */

public class SysProperty {
    /**
     * 课程详情列表parent类型
     */
    public interface ClassCourseGroupType {
        /**
         * Values 0 and 1 also appear in ClassCourseChildType and CourseDetailListViewType, so code
         * that checks these ints must know which group it is reading.
         */
        int classCourseType = 0;
        int otherType = 1;
    }

    /**课程详情列表child类型*/

    public interface ClassCourseChildType {
        /**
         * Uses the same 0/1 pair as the parent group, so parent and child types are told apart by
         * where they are used, not by their value.
         */
        int classHourType = 0;
        int otherType = 1;
    }
    /**
     * 考核评价类型
     */
    public interface ClassEvaType {
        String AllEva = "";//全部
        /**
         * The evaluation codes are Strings, so comparisons need equals(); == would miss a matching
         * string built at run time.
         */
        String GoodEva = "1";//好评
        String MidEva = "2";//中评
        String BadEva = "3";//差评
    }


    /**
     * 课程适配器来自类型
     */
    public interface CourseAdapterFrom {
        String MyCourseList = "MyCourseList";
        String OtherCourseList = "OtherCourseList";
    }
    /**
     * app开发状态
     */
    public interface AppStatus {
        String Debug = "D";//调试

        String Release = "R";//发布
    }

    /**
     * 知识门户信息类型
     */
    public interface InformationType {
        String ALLInformation = "";//全部
        String HotInformation = "H";//热门

        String RecommendInformation = "Y";//推荐

    }

    /**下载状态类型**/
    public interface  DownLoadState{
        /**
         * Download states run from 0 to 5 with no gaps or repeats, so each state maps to exactly
         * one int.
         */
        int DownLoad_START =0;
        int DownLoad_STOP =1;
        int DownLoad_PROGESS =2;
        int DownLoad_ERROR =3;
        int DownLoad_SUCCESS =4;
        int DownLoad_WAIT =5;
    }
    /**讨论圈评论类型**/
    public interface TopicCommentType {
        /**
         * There are four distinct lowercase tags, and reply2 is a separate tag from reply.
         */
        String CommentTopic="topic";
        String CommentPublic="public";
        String CommentReply="reply";
        String CommentReplyTwo="reply2";
    }


    /**
     * 考试状态
     */
    public interface TrainExamStatus{
        /**
         * Each exam status is a single upper-case letter, and all six letters differ.
         */
        String ExamDoneALL = "Y";//全部完成
        String ExamUnStart = "N";//未完成
        String ExamOnGoing = "I";//进行中
        String ExamPassed = "P";//通过
        String ExamUnMark = "M";//未批阅
        String ExamFailed = "F";//未通过
    }
    /**
     * 考试类型
     */
    public interface TrainExamType{
        /**
         * Exam type codes mix the digit strings 0 to 3 with the word codes WORK, EVALUATE and
         * SURVEY; note that "all" is "3", not "0".
         */
        String AllExam = "3";//全部考试
        String CourseExam = "1";//课程考试
        String ClassExam = "0";//班级考试
        String SingleExam = "2";//单科考试
        String HOMEWORK = "WORK";//作业
        String ASSESS= "EVALUATE";//考评
        String SURVEY= "SURVEY";//调查

    }
    /** 课程详情列表类型
     **/

    public interface CourseDetailListViewType {
        /**
         * Repeats the values of ClassCourseChildType: 0 for class-hour lists and 1 for the rest.
         */
        int classHourType = 0;//课时类型课程列表
        int otherType = 1;//其他类别课程列表
    }

    /** 课程详情列表类型
     **/
    public interface CourseDetailListType{
        /**
         * Each list level is tagged by a String equal to its own field name.
         */
        String zhangType = "zhangType";//章节类型
        String jieType = "jieType";//章节类型
        String unitType = "unitType";//章节类型
        String classhourType = "classhourType";//章节类型
    }



    /**
     * 知识门户信息消息类型
     */
    public interface MsgType {
        /**
         * The read state is the text "0" or "1", not a boolean or an int.
         */
        String UnReadMsg = "0";//未读消息

        String ReadMsg = "1";//已读消息
    }

    /** 共享文件类型
     **/
    public interface ShareFileType{
        /**
         * The codes do not follow the order of declaration: hot is "1" and newest is "2".
         */
        String QueryShareFile = "0";//调出共享文件
        String NewShareFile = "2";//最新共享文件
        String HotShareFile = "1";//热门共享文件
    }


    /** 讨论圈话题类型
     **/
    public interface TopicType{
        /**
         * Topic codes are the Strings "0" to "5".
         */
        String NewTopic = "0";//最新话题
        String HotTopic = "1";//热门话题
        String JingTopic = "2";//精华话题
        String WendaTopic = "3";//问答话题
        String ALLTopic = "4";//全部话题
        String DingTopic = "5";//顶话题
        /**
         * DeleteTopic is an int, unlike the String codes above it, so it cannot be compared with
         * them directly.
         */
        int DeleteTopic = 100;//删除话题
    }

    /** 我的讨论圈话题类型
     **/
    public interface MyTopicType{
        /**
         * My-topic codes are letters, unlike the digit codes of TopicType, so values from the two
         * groups cannot stand in for each other.
         */
        String JingTopic = "E";//精华话题
        String WendaTopic = "Q";//问答话题
        String ALLTopic = "";//全部话题
    }

    /**讨论圈类型**/
    public interface CircleType{
        /**
         * Hot and new circles use digit strings, while joined and created circles use words.
         */
        String HotCircle = "1";//热门圈
        String NewCircle = "0";//新圈
        String JoinedCircle = "join";//已加入讨论圈
        String MyCreateCircle = "manage";//我创建的讨论圈
    }

    /**
     * 班级列表类型
     */
    public interface ClassType {
        /**
         * The hot and new codes here are "1" and "0", while CourseType uses HOT and NEW; both
         * groups share the text CATEGORY.
         */
        String CategoryClass = "CATEGORY";//课程分类

        String HotClass = "1";//热门班级

        String NewClass = "0";//最新班级
    }

    /**
     * 课程列表类型
     */
    public interface CourseType {
        /**
         * Course list codes mix words (CATEGORY, NEW, HOT, RECOMMEND) with one-letter
         * delivery-mode codes (L, C, H, O).
         */
        String CategoryCourser = "CATEGORY";//课程分类

        String NewCourser = "NEW";//最新课程

        String HotCourser = "HOT";

        String AllCourser = "";

        String RecommendCourser = "RECOMMEND";

        String LiveCourser = "L";//直播课程

        String FaceCourser = "C";//面授课程

        String MixCourser = "H";//混合式课程

        String OnlineCourser = "O";//在线课程
    }

    /**
     * 搜索类型
     */
    public interface SearchType{
        /**
         * Each search type is a String equal to its field name.
         */
        String SearchCourser = "SearchCourser";//搜索课程
        String SearchDocument = "SearchDocument";//搜索文档
        String SearchTopic = "SearchTopic";//搜索讨论圈
    }

    /**
     * 标题栏显示类型
     */
    public interface TitleBarType {
        /**
         * Title bar types are the consecutive ints 301 to 305.
         */
        int SearchTitleBar = 301;

        int SwitchTitleBar = 302;

        int NormalTitleBar = 303;
        int WebbrowserTitleBar = 304;
        int HomeTitleBar = 305;
    }

    /**
     * 页面请求枚举
     */
    public interface PageRequestEnum {
        /**
         * Page request codes are 100, 102, 103 and 105 to 110; no constant here has the value 101
         * or 104.
         */
        int Backstage = 100;//程序在后台

        int Login = 103;//登录

        int SessionTimeout = 102;//注销了之前的账号

        int UserSessionTimeout = 105;//用户不存在

        int DeviceFail = 106;//设备不匹配

        int EmailOrPswChanged = 107;//密码或邮箱修改

        int AccountOverdue = 108;//账号过期

        int AccountOut = 109;//账号签退

        int AccountSignInAnotherDevice=110;//账号在别的设备登录
    }

    /**
     * 网络请求状态
     *
     */
    public enum RequestState {
        //如果数据返回业务成功
        Success,
        //如果数据返回业务失败
        Failure,
        //如果数据返回服务器异常
        ServerException,
        //会话过期，跳转至登录页面
        SessionTimeout,
        //设备不匹配
        DeviceFail,
        //账号过期
        AccountOverdue,
        //如果网络出现异常
        NetworkException,
        //服务器接口异常
        ServerInterfaceError,
        //如果获取的时候是一个未连接网络的异常
        NetworkFail,
        //如果网络获取的时候出现异常
        ResolveAnomalies,
        //错误站点
        WrongWebSite,
        //返回提示信息
        Info,
        //账号在别的设备登录
        AccountSignInAnotherDevice;
    }


    /**
     * 记录日志枚举标识
     */
    public interface  ExceptionLogEnum {
        /**
         * 应用程序异常
         */
        int ApplicationException = 1;
        /**
         * 业务逻辑异常
         */
        int LogicException = 2;
        /**
         * 网络异常
         */
        int NetWorkException = 3;
        /**
         * 实体转换异常
         */
        int BeanException = 4;
        /**
         * 接口回调异常
         */
        int CallBackException = 5;
        /**
         * 服务器异常
         */
        int ServerException = 6;
        /**
         * 其他系统异常
         */
        int SystemException = 7;

        /*Service异常*/
        int PushMessageServiceException=8;

    }
}
