/*
 * Holds the server response codes, page sizes and relative request paths the app uses, plus two
 * helpers that turn a possibly relative address into a full one. Every path constant starts with
 * "/" and carries no host. The helpers take the host from BaseActivity.getBaseUrl of the activity
 * passed in. Both helpers return an empty string for a null address and leave anything starting
 * with "http" as it is.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;

import cn.ixsaren.learningplusnew.base.BaseActivity;

public class HttpUtil {

	/**
	 * Kept as a String rather than an int, so it can never equal one of the numeric codes below.
	 */
	public static final String NET_ERROR = "NET_ERROR";//模拟响应码
	public static final int Success = 200;//服务器响应码
	public static final int repeat = 1007;//该账号重复
    public static final int AccountSignInAnotherDevice = 1005;//账号在其他设备上登录
    /**
     * Page sizes are Strings, usable directly as request parameter values without conversion.
     */
    public static final String PAGE_SIZE = "10";
    public static final String HOME_PAGE_SIZE = "3";
	/**
	 * Unlike the other constants, BASE_PATH is not final, so any code can reassign it at run time.
	 */
	public static String BASE_PATH = "/app";//基础路径

	/**
	 * The way group covers learning paths: joining, signing in, homework, resources, comments and
	 * saves.
	 */
	public static final String WAY_RGISTER = "/way/register";//路径注册
	public static final String WAY_QUIT = "/way/quit";//路径注销
	public static final String WAY_WORK = "/way/work";//路径辅导列表
	public static final String WAY_SIGNIN = "/way/sign";//路径签到
	public static final String way_section_list = "/way/section/list";//路径分组列表
	public static final String WAY_UPLOAD_ATTACH = "/way/uploadAttach";//提交附件作业
	public static final String WAY_REVIEW_HOMEWORK = "/way/review/homework";// 路径--老师-批阅作业
	public static final String WAY_FINISH_HOMEWORK = "/way/submit/homework";//提交作业
	/**
	 * Holds the same value as WAY_JD_LIST below, so both names reach the same endpoint.
	 */
	public static final String way_jd_list = "/way/jd/list";//空间资源列表
	public static final String way_res_course_hour_list = "/way/res/course/hour/list";//空间资源--课时列表
	public static final String way_section_resource = "/way/section/resource";//分组辅导资源
	public static final String WAY_DOWNLOAD_ATTACH = "/way/download/attach";//路径作业附件下载
	public static final String WAY_COLLECT = "/way/collect";//路径收藏/取消收藏
	public static final String COLLECT_WAY = "/center/collect/way";// 个人中心--获取收藏路径列表
	public static final String WAY_LIST = "/way/list";// 获取路径列表接口
	/**
	 * Video and document saves share the /2/1/hour/ segment, both for paths here and for courses
	 * further down.
	 */
	public static final String WAV_COURSE_SAVE = "/way/2/1/hour/video/save";// 保存视频

	public static final String PATH_STUDY_CHECK = "/way/check";// 路径是否学习完成
	public static final String WAY_CATEGORY = "/way/category";// 路径分类
	public static final String WAY_COMMENT = "/way/comment";// 获取路径评论列表
	public static final String WAY_COMMENT_ADD = "/way/comment/add";// 添加路径评论
	public static final String WAY_COMMENT_DEL = "/way/comment/del";// 删除路径评论

	public static final String WAY_JD_LIST = "/way/jd/list";// 空间资源分类
	public static final String WAY_JD_RES_LIST = "/way/jd/res/list";// 空间资源--资源列表
	public static final String DOC_SAVE_WAY = "/way/2/1/hour/doc/save";//保存文档

	/**
	 * The center paths serve the personal center lists and profile; the user paths change the
	 * password and fetch user details.
	 */
	public static final String COLLECT_COURSE = "/center/collect/course";// 个人中心--获取收藏课程列表
	public static final String CENTER_NOTES = "/center/notes/list";// 个人中心--获取笔记
	public static final String CENTER_SURVEY = "/center/survey";// 个人中心--获取调查问卷列表
	public static final String CENTER_QUESTION = "/center/question";// 个人中心--获取提问列表
	public static final String COLLECT_TOPIC = "/center/collect/topic";// 个人中心--获取收藏话题列表
	public static final String CENTER_TOPIC = "/center/topic";// 个人中心--获取话题列表
	public static final String CENTER_USER = "/center/user";//个人中心--获取我的信息
	public static final String CENTER_ARCHIVES = "/center/archives";//个人中心--获取我的档案
	public static final String CHANGE_PASSWORD = "/user/password";// 个人--修改密码
	public static final String USER_INFO = "/user/info";//个人--用户详情
	public static final String WAY_MY_LIST = "/way/my/list";//获取我学习和完成的路径
	public static final String WAY_LAST = "/way/last";//获取用户学习的最后一个路径
	public static final String WAY_INFO= "/way/info";// 路径详情

	public static final String GROUP_INFO = "/group/info";//获取小组详情
	public static final String TOPIC_INFO_ = "/topic/info";//获取话题详情

	/**
	 * Home, topic, group, document and message paths follow. Names mix upper and lower case, so
	 * search by value rather than by naming style.
	 */
	public static final String BANNER = "/home/sowingMap";//获取banner列表
	public static final String HOME_NOTICE = "/home/notice/list";//获取通知公告
	public static final String TOPIC_INFO = "/topic/list";// 获取首页话题列表
	public static final String MYCOURSE_MORE = "/study/mycourse/more";// 更多我的课程
	public static final String STUDY_MYCOURSE = "/study/mycourse";// 我的学习
	public static final String STUDY_HOURS = "/study/hours/recent";// 最近学习的课时
	public static final String DOCUMENT_INFO = "/document/info";// 文档详情
	public static final String DOCUMENT_CATRGROY_NEW = "/document/category";// 文档类型--新
	public static final String DYNAMIC_CATEGORY_LIST = "/dynamic/category/list";// 动态分类专题
	public static final String DOCUMENT_CATRGROY = "/document/directory/list";// 文档分类专题
	public static final String DOCUMENT_LIST = "/document/list";//文档列表
	public static final String GROUP_LIST = "/group/list";//首页小组
	public static final String group_member = "/group/member";//小组成员
	public static final String GROUP_DOCUMENT = "/group/document/list";//小组文档列表
	public static final String TOPIC_ADD = "/topic/add";//添加话题
	public static final String TOPIC_COLLECT = "/topic/collect";//话题收藏
	public static final String topic_post_add = "/topic/post/add";//添加话题评论
	public static final String topic_post_list = "/topic/post/list";// 话题评论列表
	public static final String TOPIC_GOIN = "/group/join";//首页加入小组
	public static final String TOPIC_EXIT = "/group/quit";//退出小组
	public static final String RECORD_LOGIN = "/user/recordLogin";//登录
	public static final String message_my_list = "/message/my/list";//我的消息
	public static final String MESSAGE_DELETES = "/message/del";//删除消息
	public static final String MESSAGE_READS = "/message/reads";//批量读取消息
	public static final String MESSAGE_READ = "/message/read";//读取消息
	public static final String HOME_SEARCH = "/home/search";//全文搜索
	public static final String home_unReadMsg = "/home/unReadMsg";// 消息数目
	public static final String center_update = "/center/update";// 更新
	public static final String topic_like = "/topic/like";//赞一个话题

	public static final String center_notes_edit = "/center/notes/edit";// 个人中心-笔记编辑
	public static final String center_notes_del = "/center/notes/del";// 个人中心-笔记删除
	public static final String document_comment_list = "/document/comment/list";// 获取学习资源评论
	public static final String DOCUMENT_POST_ADD = "/document/comment/add";// 学习资源--添加评论
	public static final String document_like = "/document/like";// 学习资源--点赞
	public static final String document_collect = "/document/collect";// 学习资源--收藏
	public static final String document_collect_cancel = "/document/collect/cancel";// 学习资源--取消收藏
	public static final String dynamic_list = "/dynamic/list";// 动态列表

	/**
	 * Course paths mirror many way paths, such as register, quit, sign, check and comment, under
	 * /course instead of /way.
	 */
	public static final String HOME_LIST = "/home";//首页列表
	public static final String HOME_NAV = "/home/nav";//首页工具列表
	public static final String COURSE_HOUR_LIST = "/course/hour/list";//课程任务
	/**
	 * Holds the same value as COURSE_DOC_SAVE below.
	 */
	public static final String DOC_SAVE_COURSE = "/course/2/1/hour/doc/save";//保存文档
	public static final String COURSE_SAVE = "/course/2/1/hour/video/save";//保存课程
	public static final String course_question_post_list = "/course/question/post/list";//课程问题评论列表
	public static final String COURSE_COLLECT = "/course/collect";//课程收藏
	public static final String COURSE_DATA = "/course/data";//课程资料
	public static final String COURSE_CATRGROY = "/course/category";//　课程分类
	public static final String COURSE_LIST = "/course/list";//　课程列表
	public static final String COURSE_QUESTION_POST_ADD = "/course/question/post/add";//课程问题评论
	public static final String course_video_url = "/course/video/url";//课程视频视频地址
	public static final String COURSE_EXAMWORK = "/course/exam";//课程考试
	public static final String COURSE_RGISTER = "/course/register";//课程注册
	public static final String COURSE_QUIT = "/course/quit";//课程注销
	public static final String COURSE_SIGNIN = "/course/sign";//课程签到
	public static final String TOPIC_QUESTION = "/topic/question/list";//相关问题
	public static final String COURSE_QUESTION = "/course/question/list";//课程问题列表
	public static final String COURSE_INFO = "/course/info";//　课程详情
	public static final String COURSE_STUDY_CHECK = "/course/check";//课程是否学习完成
	public static final String COURSE_COMMENT = "/course/comment";//课程详情--评论列表
	public static final String COURSE_COMMENT_ADD = "/course/comment/add";//课程详情--添加评论
	public static final String COURSE_COMMENT_DEL = "/course/comment/del";//课程详情--删除评论
	public static final String COURSE_QUESTION_ADD = "/course/question/add";//课程详情--添加问题
	public static final String COURSE_DOC_SAVE = "/course/2/1/hour/doc/save";//课程详情--文档保存
	public static final String COURSE_SURVEY = "/course/survey";//课程详情--获取调查问卷列表

	/**
	 * Exam, lecturer, survey, activity and tag paths each sit under their own top-level segment.
	 */
	public static final String MY_EXAM = "/exam/my";//竞赛--我的竞赛

	public static final String LOGIN_ = "/user/login";//用户登录

	public static final String EXAM_CATRGROY = "/exam/category";//考试分类
	public static final String LECTURER_CATRGROY = "/lecturer/category";//讲师分类
	public static final String LECTURE_INFO = "/lecturer/info";//讲师详情

	public static final String SURVEY_CATRGROY = "/survey/category";//调查问卷分类

	public static final String activity_list = "/activity/list";//活动列表
	public static final String activity_info = "/activity/info";//活动报名详情
	public static final String activity_register = "/activity/register";//报名
	public static final String activity_quit = "/activity/quit";//取消

	public static final String LECTURE_LIST = "/lecturer/list";//讲师列表
	public static final String LECTURE_COURSELIST = "/lecturer/course/list";//讲师课程
	public static final String TAG_LIST = "/tag/list";//关键字列表
	/**
	 * The two offline save paths record the same kind of data, one for path lessons under /way and
	 * one for course lessons under /course.
	 */
	public static final String OFFLINE_PATH_DATA_UPDATE = "/way/hour/video/off/save";//记录离线课程和路径课时的学习开始时间-结束时间和观看位置

	public static final String OFFLINE_COURSE_DATA_UPDATE = "/course/hour/video/off/save";//记录离线课程和路径课时的学习开始时间-结束时间和观看位置

	//获取图片路径
	public static String getImgUrl(Activity activity, String url){
		// Starts empty, so a null url yields "" rather than null.
		String fullPacthUrl = "";
		// The cast runs before the null check, so the activity must be a BaseActivity even when
		// url is null; otherwise a ClassCastException is thrown.
		BaseActivity baseActivity = (BaseActivity) activity;
		if (url == null){
			return fullPacthUrl;
		}else{
			// Any url starting with "http", including "https", counts as absolute. Others are
			// joined to the base with one "/": for example, base B and "img/a.png" give
			// "B/img/a.png", while a url already starting with "/" ends up with two slashes.
			if (!url.startsWith("http")){
				fullPacthUrl = baseActivity.getBaseUrl() + "/" + url;
			}else{
				fullPacthUrl = url;
			}
		}
		return fullPacthUrl;
	}

	//获取网页路径
	public static String getWebUrl(Activity activity, String url){
		// Same rules as getImgUrl: the activity must be a BaseActivity, a null url gives "",
		// "http"-prefixed urls pass through, and the rest get the base and "/" in front.
		BaseActivity baseActivity = (BaseActivity) activity;
		String webUrl = "";
		if (url != null){
			if (!url.startsWith("http")){
				webUrl = baseActivity.getBaseUrl() + "/"  + url;
			}else{
				webUrl = url;
			}
		}
		return webUrl;
	}
}
