/*
 * Gathers the app's fixed endpoints, network timeout and result codes as static constants.
 * Endpoints come in two forms: bare request paths ending in .do, and complete page addresses with
 * scheme and host. BASE_URL holds a host and port with no scheme. PAY_URL and CARD_APPLY_SEARCH
 * hold the same path. TIMEOUT_15 is in milliseconds, 15000 ms being 15 s, and SUCCESS and
 * NET_FAILED carry the HTTP status values 200 and 400.
 */
package com.belsano.utils;

/**
 * Holds no state or methods; each member is a public static final value, so nothing needs an
 * instance.
 */
public class Constant {

	/**
	 * rong项目根URL
	 */
	public static final String BASE_URL = "www.loanportal.example:8181";// 正式环境

	/**
	 * 登录地址
	 */
	public static final String LOGIN_URL = "Login.do";

	/**
	 * 首页地址
	 */
	public static final String HOME_URL = "Home.do";

	/**
	 * 资讯地址
	 */
	public static final String INFO_URL = "HomeNews.do";
	
	/**
	 * 金融百科地址
	 */
	public static final String FINAN_URL = "http://region.loanportal.example/App-money.html";

	/**
	 * 注册协议地址
	 */
	public static final String REGISTER_URL = "http://region.loanportal.example/App-Register.html";

	/**
	 * 发布信息地址
	 */
	public static final String RELEASE_INFO_URL = "http://region.loanportal.example/App-location.html";


	/**
	 * 咨询/贷款 顾问地址
	 */
	public static final String FINAN_ADV = "HomeAdvister.do";

	/**
	 * 个人贷款地址 无需登录
	 */
	public static final String PERSON_LOAN_URL = "HomeCredit.do";

	/**
	 * 申请借款地址 需要登录
	 */
	public static final String User_PERSON_LOAN = "UserPayment.do";
	/**
	 * 申请借款 无需登录
	 */
	public static final String NO_User_PERSON_LOAN = "NoUserPayment.do";
	/**
	 * 个人资产地址
	 */
	public static final String MY_FINAN = "HomeProPerty.do";

	/**
	 * 信用卡地址 无需登录
	 */
	public static final String CARD_APPLY_SEARCH = "CreditCardApplication.do";

	/**
	 * 办卡专区查询地址
	 */

	public static final String PAY_URL = "CreditCardApplication.do";

	/**
	 * 是否积分兑换地址
	 */

	public static final String IS_PAY_URL = "IsCreditCardApplication.do";

	/**
	 * 公司金融地址
	 */
	public static final String CORPO_FINAN_URL = "HomeFirma.do";

	/**
	 * 公司金融 需登录
	 */
	public static final String User_CORPO_FINAN_URL = "UserCorporateFinance.do";
	/**
	 * 公司金融 无需登录
	 */
	public static final String NO_User_CORPO_FINAN_URL = "NoUserCorporateFinance.do";

	/**
	 * 个人贷款详情地址
	 */
	public static final String PERSON_LOAN_DETAIL_URL = "CreditDetailed.do";

	/**
	 * 公司金融 资讯详情地址
	 */
	public static final String CORPO_FINAN_DETAIL_URL = "FirmDetailed.do";

	/**
	 * 选择权 顾问详情地址
	 */
	public static final String FINAN_ADV_DETAIL = "AdvisterDetailed.do";

	/**
	 * 财讯 详情地址
	 */
	public static final String DETAIL_URL = "http://www.loanportal.example:8181/pages/Content/show.do";

	/**
	 * 办卡申请地址
	 */
	public static final String APPLY_CARD_URL = "http://www.loanportal.example:8181/pages/ApplyCard/create.do";


	/**
	 * 找贷款申请地址
	 */
	public static final String LOAN_APPLICATION_URL = "http://www.loanportal.example:8181/pages/ApplyCredit/create.do";

	/**
	 * 通信超时时间 15秒.
	 */
	public static final int TIMEOUT_15 = 15000;

	/**
	 * 网络请求处理失败response code.
	 */
	public static final int NET_FAILED = 400;

	/**
	 * 网络请求处理成功response code.
	 */
	public static final int SUCCESS = 200;

	/**
	 * Message code 1; it must stay distinct from HANDLER_RELOAD_IMAGE_FALSE so a handler receiving
	 * either can tell the two outcomes apart.
	 */
	public static final int HANDLER_RELOAD_IMAGE = 1;

	/**
	 * Message code 2, the failure counterpart of HANDLER_RELOAD_IMAGE.
	 */
	public static final int HANDLER_RELOAD_IMAGE_FALSE = 2;
}
