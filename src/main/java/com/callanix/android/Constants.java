/*
 * Holds the server base address and the endpoint URLs built from it, plus the preference file name
 * used for login data. SERVER is read from the system property callanix.server, falling back to a
 * fixed default, and every URL is concatenated from it once when the class initializes. So the
 * property must be set before Constants is first touched; changes made afterwards have no effect.
 * A few URLs already end in a query string, such as key=salArr or key=salArrJl, and URL_MSG_DETAIL
 * ends with "rId=", so the caller appends the message id directly.
 */
package com.callanix.android;

/**
 * 
 * 常量池
 */
public class Constants {
	/*服务器地址: 系统属性 callanix.server, 默认 https://203.0.113.10*/
	public static final String SERVER = System.getProperty("callanix.server", "https://203.0.113.10");

	/*验证token有效性*/
	public static final String URL_CONTROLLER = SERVER + "/work_api/work1.0/app_controller.php";

	/*获取首页的分类*/
	public static final String URL_TYPE = SERVER + "/work_api/1.0/1.0.30/get_big_small_class.php";

	/*获取城市列表*/
	public static final String URL_CITY_LIST = SERVER + "/work_api/work1.0/service_city_list.php";

	/*个人中心－获取已收藏列表*/
	public static final String URL_COLLECT_LIST = SERVER + "/work_api/1.0/1.0.30/get_collected_list.php";
	/*个人中心－收藏删除*/
	public static final String URL_COLLECT_DEL = SERVER + "/api_test/dgb1.0/dg_jobcollect.php";

	/*个人中心－获取系统消息*/
	public static final String URL_SYS_MESSAGE = SERVER + "/work_api/1.0/1.0.30/sys_msg_list.php";

	/*个人中心－获取我的消息*/
	public static final String URL_MY_MSG = SERVER + "/work_api/1.0/1.0.30/personal_msg_list.php";

	/*职工报名列表操作更改信息状态*/
	public static final String URL_JOB_STATUS = SERVER + "/work_api/1.0/1.0.30/update_job_status.php";

	/*获取留言反馈*/
	public static final String URL_FEEDBACK = SERVER + "/work_api/1.0/1.0.30/publish_feedback.php";

	/*公司验证更改信息*/
	public static final String URL_ENTERPRISER = SERVER + "/work_api/1.0/1.0.30/company_auth.php";

	/*公司验证获取信息*/
	public static final String URL_ENTERPRISE = SERVER + "/work_api/1.0/1.0.30/company_auth_select.php";

	/*个人验证更改信息*/
	public static final String URL_INDIVIDUALR = SERVER + "/work_api/1.0/1.0.30/person_auth.php";

	/*个人验证获取信息*/
	public static final String URL_INDIVIDUAL = SERVER + "/work_api/1.0/1.0.30/person_auth_select.php";

	/*将收藏结果提交到服务器*/
	public static final String URL_COLLECT = SERVER + "/work_api/1.0/1.0.30/job_collect.php";

	/*更新个人位置信息*/
	public static final String URL_POST_LOCATION = SERVER + "/work_api/1.0/1.0.30/update_position.php";

	/*版本信息*/
	public static final String URL_VERSION = SERVER + "/api/verson_info.xml";

	/*发送短信*/
	public static final String URL_SEND_SMS = SERVER + "/work_api/1.0/1.0.30/get_check_no.php";

	/*检查验证码*/
	public static final String URL_CHECK_SMS = SERVER + "/work_api/1.0/1.0.30/match_check_no.php";

	/*修改用户信息*/
	public static final String URL_USERINFO = SERVER + "/work_api/1.0/1.0.30/set_resume.php";

	/*获取用户简历*/
	public static final String URL_BASEINFO = SERVER + "/work_api/1.0/1.0.30/resume_select.php";

	/*用户发布信息页*/
	public static final String URL_USER_RELEASE = SERVER + "/work_api/1.0/1.0.30/get_issue_list.php";

	/*用户发布信息详情页*/
	public static final String URL_ISSUE_JOB = SERVER + "/work_api/1.0/1.0.30/issue_job_select.php";

	/*获取薪资信息*/
	public static final String URL_SELECT_SAL = SERVER + "/work_api/1.0/1.0.30/get_condition_by_key.php?key=salArr";

	/*职位详情*/
	public static final String URL_JOB_DETAIL = SERVER + "/work_api/1.0/1.0.30/get_job_detail.php";

	/*搜索*/
	public static final String URL_HOME_SELECT = SERVER + "/work_api/work1.0/get_condition_by_key.php";

	/*获取首页的标题*/
	public static final String URL_THETITLE = SERVER + "/work_api/work1.0/get_headline.php";

	/*登陆页面获取省份信息*/
	public static final String URL_PROVINCE = SERVER + "/work_api/work1.0/get_province_city.php";

	/*获取工资范围列表*/
	public static final String URL_SALARRY_LIST = SERVER + "/work_api/work1.0/get_condition_by_key.php?key=salArr";

	/*获取首页的列表*/
	public static final String URL_GET_HOME = SERVER + "/work_api/1.0/1.0.30/get_work_list.php";

	/*获取招聘者的工作信息简历*/
	public static final String URL_LOOK_WORK = SERVER + "/work_api/work1.0/look_for_work.php";

	/*招聘者发布工作－单位选择页*/
	public static final String URL_LOOK_WORKER = SERVER + "/work_api/1.0/1.0.30/issue_job.php";

	/*招聘者发布工作－城市的详细地址列表*/
	public static final String URL_ADDRESS_LIST = SERVER + "/work_api/work1.0/get_address_list.php";

	/*提交招聘者发布的信息*/
	public static final String URL_RELEASE_NEWS = SERVER + "/api/dg_get_flag.php";

	/*获取个人发布的工作列表*/
	public static final String URL_USER_RELEASEB = SERVER + "/work_api/work1.0/get_mywork_list.php";

	/**
	 * Like every URL here, it is a static final string fixed at class load from SERVER.
	 */
	public static final String URL_WORK_INFO = SERVER + "/work_api/1.0/1.0.30/mine.php";

	/**
	 * These two list endpoints, unlike most, are under the "/api/" path rather than "/work_api/".
	 */
	public static final String URL_BIG_OFFICE_LIST = SERVER + "/api/dg_fidlist.php";
	public static final String URL_SMALL_OFFICE_LIST = SERVER + "/api/dg_tidlist.php";
	/**
	 * Endpoint for search results, as its trailing comment says.
	 */
	public static final String URL_SEARCH_WORK_LIST = SERVER + "/work_api/1.0/1.0.30/select_work_list.php";//搜索结果
	/**
	 * Name of the preference file, not a URL. BaseActivity.onCreate reads the "tel" and "token"
	 * entries from it when there is no saved-instance bundle.
	 */
	public static final String WORK_TOKEN = "workTokenNew";

	/*薪资列表*/
	public static final String URL_SALARR = SERVER + "/work_api/work1.0/get_condition_by_key.php?key=salArrJl";

	/*找班组*/
	public static final String URL_FINDGROUP = SERVER + "/work_api/1.0/1.0.30/recommend_group_list.php";

	/*找工人*/
	public static final String URL_FINDWOEKER = SERVER + "/work_api/1.0/1.0.30/referrer_list.php";

	/*工人详情*/
	public static final String URL_WORKERINFO = SERVER + "/work_api/1.0/1.0.30/referrer_detail.php";


	/*举报职位信息*/
	public static final String URL_JOB_REPORT = SERVER + "/work_api/1.0/1.0.30/report.php";

	/*首页的分类*/
	public static final String URL_HOME_JOB = SERVER + "/work_api/work1.0/get_big_small_class.php";

	/*系统消息详情页*/
	public static final String URL_MSG_DETAIL = SERVER + "/wap/msg/report_detail.php?rId=";
}
