/*
 * Static front for the app's server API: each request method resolves the base host, builds a JSON
 * body through AppSessionManager, wraps it as one encrypted "data" form field and posts it through
 * a single shared instance. Loading the class creates that instance and at once starts two IP
 * lookups, whose callbacks fill clientIp and taobaoData asynchronously. postWithRealIp adds
 * clientIp and the id given to setSessionId as request headers once they are known, so requests
 * sent before then go without them. The URL getters build links from host and
 * MyApplication.userInfo.userId for other code to open.
 */
package unnamed;

import android.text.TextUtils;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.EncryptHelpr;
import cn.eltelio.lockscreen.tools.UserInfo;

import core.ShippedProduct;

import com.xd.sdk.network.AsyncHttp.HeaderParams;
import com.xd.sdk.network.AsyncHttp.ModelHttpResponseHandler;
import com.xd.sdk.network.AsyncHttp.RequestParams;
import com.xd.sdk.network.BaseAPI;
import com.xd.sdk.utils.L;

import java.util.ArrayList;

import kf156.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class YqzqApi extends BaseAPI {

	/**
	 * The one instance all static methods post through; the static initializer must create it
	 * before fetchPublicIp runs, because that method calls through it.
	 */
	private static YqzqApi instance = null;

	/**
	 * Endpoint names are appended with no separator, so the stored base has to end with one for
	 * host + "Login" to form a valid path. Filled lazily by ensureHost or directly by setHost.
	 */
	private static String host;
	/**
	 * Sent as ZQB_SESSION only when non-empty; null until setSessionId is called.
	 */
	private static String sessionId;

	/**
	 * Written by PublicIpCallback when its lookup returns; read on every postWithRealIp call to
	 * decide whether ZQB_REAL_IP is sent.
	 */
	public static String clientIp;
	/**
	 * Null until TaobaoIpCallback receives a non-empty body.
	 */
	public static String taobaoData;

	static {
		// The order matters: fetchPublicIp dereferences instance. Both lookups start on first use
		// of the class, so the first API calls can leave before clientIp is set.
		instance = new YqzqApi();
		fetchPublicIp();
	}

	/**
	 * Reads MyApplication.userInfo.userId directly, so userInfo must be set before any getter that
	 * includes a user id is called. Example: adId 7 gives host + "Redirect/Ad/" + userId + "/7".
	 */
	public static String getAdRedirectUrl(long adId) {
		ensureHost();
		return host + "Redirect/Ad/" + MyApplication.userInfo.userId + "/" + adId;
	}

	/**
	 * Same layout as getFileUploadUrl, with subTaskId as one more path segment.
	 */
	public static String getFileUploadUrlForItem(long taskId, long subTaskId) {
		ensureHost();
		return host + "FileUpload/Index/" + MyApplication.userInfo.userId + "/" + taskId + "/" + subTaskId;
	}

	/**
	 * Two independent asynchronous GETs with no parameters; which finishes first is not fixed, and
	 * a failed lookup leaves its field unchanged.
	 */
	public static void fetchPublicIp() {
		instance.get("http://ip.taobao.com/service/getIpInfo2.php?ip=myip", null, new TaobaoIpCallback());

		instance.get("http://ip.demo.example/demo/ip.asp", null, new PublicIpCallback());
	}

	/**
	 * The pattern used by the request methods: if building the body throws JSONException, the
	 * trace is printed and no request is sent, so the callback is never invoked. This is one of
	 * four methods posting to TaskSyn; they differ only in the builder that shapes the body.
	 */
	public static void syncAppTask(int type, long adId, String extra, HttpResponseCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildAppRequest(type, adId, extra);
			L.i(jsonString);
			instance.postWithRealIp(host + "TaskSyn", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 产品订单列表
	 */
	public static void getShopOrders(int t, HttpCallback<OrderPage> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildPageCountRequest(t);
			L.i(host + "ShopOrder json=" + jsonString);
			// The page index t goes through the same builder getFeedback uses.
			instance.postWithRealIp(host + "ShopOrder", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用下载申请
	 */
	public static void applyPayApp(long taskId, HttpCallback<AppInfo> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildIdLogRequest(taskId);
			instance.postWithRealIp(host + "PayAppApply", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据任务ID获取任务数据
	 */
	public static void getTaskDetail(long taskId, HttpCallback<AppInfo> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildIdRequest(taskId);
			instance.postWithRealIp(host + "TaskDetailNew", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void addShopOrder(long pid, String password, HttpResponseCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildPidPwdRequest(pid, password);
			instance.postWithRealIp(host + "ShopOrderAdd", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置默认用户联系信息
	 */
	public static void updateAddress(long id, String name, String phone, String address, String postcode, HttpResponseCallback cb) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildContactRequest(id, name, phone, address, postcode);
			instance.postWithRealIp(host + "AddrUpdate", buildParams(jsonString), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户购物车与结算
	 */
	public static void submitShopCart(long pid, String ex, boolean ub, int t, HttpCallback<ProductBuyResult> c) {

		try {
			ensureHost();

			// The body is assembled here instead of in a builder: base fields first, then the cart
			// fields.
			JSONObject jb = AppSessionManager.buildBaseJson();
			jb.put("pid", pid);
			jb.put("ea", ex);
			jb.put("ub", ub);
			jb.put("pt", t);
			// "vc" is put last because sign receives jb with every other key already set; a key
			// added after this line would not be in the object sign saw.
			jb.put("vc", AppSessionManager.sign(jb));

			String jsonString = jb.toString();
			L.i(host + "DBShopUsersCart json=" + jsonString);
			instance.postWithRealIp(host + "DBShopUsersCart", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 任务同步
	 */
	public static void syncTask(DownloadTask task, HttpResponseCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildTaskRequest(task);
			L.i(jsonString);
			instance.postWithRealIp(host + "TaskSyn", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 闹钟开机启动上报
	 */
	public static void alarmStartup(DecryptingResponseHandler c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedDeviceRequest();
			// Calls post directly instead of postWithRealIp, so the ZQB_REAL_IP and ZQB_SESSION
			// headers that method adds are not added here.
			instance.post(host + "StartUpAlarm", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户信用信息
	 */
	public static void loadCredit(HttpResponseCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			L.i(jsonString);
			instance.postWithRealIp(host + "UserCredit", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据激活
	 */
	public static void logAction(HttpResponseCallback c, int adSourceType, long aId) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildActionRequest(adSourceType, aId);
			L.w(host + "ActLog  " + jsonString);
			instance.postWithRealIp(host + "ActLog", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void syncTaskWithDetails(HttpResponseCallback c, int taskType, long itemId, String packageName, int money, int action) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildAppActionRequest(taskType, itemId, packageName, money, action);
			L.i(jsonString);
			instance.postWithRealIp(host + "TaskSyn", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化并获取用户ID
	 */
	public static void registerUser(HttpCallback<UserInfo> c) {
		// Posts Init to the resolved host; initWithHost sends the same body to a base URL given by
		// the caller.
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildDeviceModelRequest();
			L.i(host + " " + jsonString);
			instance.postWithRealIp(host + "Init", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The session the server handed out at Init; sent with each later request as ZQB_SESSION.
	 */
	public static void setSessionId(String id) {
		// A null or empty id stops the ZQB_SESSION header from being sent.
		sessionId = id;
	}

	/**
	 * Since ensureHost fills only a null host, a value set here stays until the next call; passing
	 * null makes the next request read AppSessionManager.getHost() again.
	 */
	public static void setHost(String host) {

		YqzqApi.host = host;
	}

	public static void syncAdTask(String adKey, int t, HttpResponseCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildAdRequest(adKey, t);
			L.i(jsonString);
			instance.postWithRealIp(host + "TaskSyn", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void loadPage(String path, int page, HttpCallback<TaskPage> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildPageRequest(page);
			// path is appended to host as it stands, so the caller chooses the endpoint and must
			// not start it with a separator if host ends with one.
			instance.postWithRealIp(host + path, buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送消息
	 */
	private static void sendMsg(String phone, int type, String code, HttpResponseCallback c) {
		// Shared by sendMsg1 to sendMsg4, which fix type to 1, 2, 3 and 4; types 1 and 2 pass a
		// null code.
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildUserTypeRequest(phone, type, code);

			L.w(host + "SendMsg  " + jsonString);
			instance.postWithRealIp(host + "SendMsg", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendExpLog(String log, SilentCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildLogRequest(log);
			// SilentCallback's empty hooks discard whatever comes back.
			instance.postWithRealIp(host + "ExpLog", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息推送
	 */
	public static void sendMsg1(String phone, HttpResponseCallback cs) {
		sendMsg(phone, 1, null, cs);
	}

	/**
	 * Skips ensureHost, so it works before host is resolved and does not store baseUrl; later
	 * requests still use setHost or the ensureHost fallback.
	 */
	public static void initWithHost(String baseUrl, HttpCallback<UserInfo> c) {

		try {
			String jsonString = AppSessionManager.buildDeviceModelRequest();
			L.i(baseUrl + " " + jsonString);
			instance.postWithRealIp(baseUrl + "Init", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 已知客户端IP时附带 ZQB_REAL_IP 请求头
	 */
	private void postWithRealIp(String url, RequestParams params, HttpCallback cb) {

		// A header object is built only when at least one value is known, and each header is added
		// only when its own value is non-empty: with clientIp known and no session id, only
		// ZQB_REAL_IP is sent.
		if (!TextUtils.isEmpty(clientIp) || !TextUtils.isEmpty(sessionId)) {

			HeaderParams headerParams = new HeaderParams();
			if (!TextUtils.isEmpty(clientIp))
				headerParams.put("ZQB_REAL_IP", clientIp);
			if (!TextUtils.isEmpty(sessionId))
				headerParams.put("ZQB_SESSION", sessionId);

			super.post(url, headerParams, params, cb);

		} else {
			// Neither value known yet: the request goes out with no header object.
			super.post(url, params, cb);
		}

	}

	@Override
	public final <T, E> void post(String url, RequestParams params, ModelHttpResponseHandler<T, E> c) {
		// Logs the URL of each request through this overload, then delegates unchanged.
		L.i("url=" + url);
		super.post(url, params, c);
	}

	public static void register(String mobile, String password, long inviterId, HttpCallback<UserInfo> c) {

		try {
			L.i(host + "Register");
			ensureHost();
			String jsonString = AppSessionManager.buildLoginWithCodeRequest(mobile, password, inviterId);
			instance.postWithRealIp(host + "Register", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void sendMsg3(String phone, String code, HttpResponseCallback cs) {
		sendMsg(phone, 3, code, cs);
	}

	public static void login(String mobile, String password, HttpCallback<UserInfo> c) {

		try {
			ensureHost();
			String jsonString = AppSessionManager.buildLoginRequest(mobile, password);
			instance.postWithRealIp(host + "Login", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户地址添加
	 */
	public static void addAddress(String name, String phone, String address, String postcode, HttpCallback<PostalAddress> cb) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildContactInfoRequest(name, phone, address, postcode);
			instance.postWithRealIp(host + "AddrAdd", buildParams(jsonString), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户信息更新
	 */
	public static void updateUser(String phone, String qq, String alipay, String nickname, boolean male, int birthday, HttpResponseCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildProfileRequest(phone, qq, alipay, nickname, male, birthday);
			instance.postWithRealIp(host + "UserUpdate", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 质量反馈
	 */
	public static void sendQualityFeedback(ArrayList<String> tasks, ArrayList<String> dislikes, HomeConfig homeConfig, HttpResponseCallback cb) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildAppListRequest(tasks, dislikes, homeConfig);
			L.i(jsonString);
			instance.postWithRealIp(host + "UserQualityFeedBack", buildParams(jsonString), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void shopByClient(boolean st, String si, String oid, HttpResponseCallback c) {
		try {
			ensureHost();
			JSONObject jb = AppSessionManager.buildBaseJson();
			// st is sent as 1 or 0, not as a JSON boolean as submitShopCart does for ub; "vc"
			// again comes after all other keys.
			jb.put("st", st ? 1 : 0);
			jb.put("si", si);
			jb.put("oid", oid);
			jb.put("vc", AppSessionManager.sign(jb));
			String jsonString = jb.toString();
			L.i(host + "DBShopByClient json=" + jsonString);
			instance.postWithRealIp(host + "DBShopByClient", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getRefereeUrl() {
		ensureHost();
		return host + "User/Rreferee";
	}

	public static String getPayAppUploadUrl(long cid) {
		ensureHost();
		// Ids travel as query parameters rather than path segments, e.g. cid 12 gives host +
		// "PayAppUpLoad?uid=" + userId + "&id=12".
		return host + "PayAppUpLoad?uid=" + MyApplication.userInfo.userId + "&id=" + cid;
	}

	/**
	 * Every request body goes out as the single form field "data", holding the
	 * EncryptHelpr.encrypt output for the JSON text.
	 */
	private static RequestParams buildParams(String json) {
		RequestParams rp = new RequestParams();
		rp.put("data", EncryptHelpr.encrypt(json));
		return rp;
	}

	/**
	 * Applies the same transform buildParams uses, for callers outside this class.
	 */
	public static String encryptData(String data) {
		return EncryptHelpr.encrypt(data);
	}

	public static void sendMsg2(String phone, HttpResponseCallback c) {
		sendMsg(phone, 2, null, c);
	}

	public static void getFeedback(int page, HttpCallback<FeedbackPage> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildPageCountRequest(page);
			instance.postWithRealIp(host + "FeedbackGetList", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getPayApp(long appId, HttpCallback<PayAppDetail> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildIdRequest(appId);
			instance.postWithRealIp(host + "PayAppDetail", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void clearExp(HttpResponseCallback c) {
		try {
			ensureHost();

			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			L.w(host + "ExpClear  " + jsonString);
			instance.postWithRealIp(host + "ExpClear", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void sign(HttpCallback<SignInInfo> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			instance.postWithRealIp(host + "Sign", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void search(String key, int pageIndex, HttpCallback<TaskPage> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildKeyPageRequest(key, pageIndex);
			instance.postWithRealIp(host + "Search", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void requestByPath(String path, HttpCallback<AppListResult> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			// Like loadPage, path chooses the endpoint; the body is only the signed base request.
			instance.postWithRealIp(host + path, buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendMsg4(String phone, String code, HttpResponseCallback cs) {
		sendMsg(phone, 4, code, cs);

	}

	public static String getInteractiveUrl() {
		ensureHost();
		return host + "Interactive";
	}

	public static String getFileUploadUrl(long taskId) {
		ensureHost();
		return host + "FileUpload/Index/" + MyApplication.userInfo.userId + "/" + taskId;
	}

	/**
	 * 产品订单详情
	 */
	public static void getShopOrderDetail(long id, HttpCallback<ShippedProduct> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildIdOnlyRequest(id);
			instance.postWithRealIp(host + "ShopOrderDetail", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 活力值参数
	 */
	public static void getVitality(HttpCallback<TaskRate[]> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			instance.postWithRealIp(host + "VitalityNew", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void updatePassword(String oldPassword, String newPassword, HttpResponseCallback c) {

		try {
			ensureHost();
			String jsonString = AppSessionManager.buildDiffRequest(oldPassword, newPassword);
			instance.postWithRealIp(host + "PassUpdate", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static String getNoticeUrl() {
		ensureHost();
		return host + "Notice";
	}

	/**
	 * 下载跳转路由
	 */
	public static String getFileRedirectUrl(long id) {
		// Uses a fixed base and no ensureHost, so setHost has no effect on this link; userInfo
		// must still be set.
		return "http://api.app.example/Redirect/File2/" + MyApplication.userInfo.userId + "/" + id;
	}

	/**
	 * 自动下载任务
	 */
	public static void getAutoDownloads(HttpCallback<PendingDownload[]> p) {
		try {
			ensureHost();
			// Uses the unsigned base builder, unlike the signed builders most other requests use.
			String jsonString = AppSessionManager.buildRequest();
			instance.postWithRealIp(host + "AutoDownload", buildParams(jsonString), p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendFeedback(String contact, String content, HttpResponseCallback cb) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildFeedbackRequest(contact, content);
			instance.postWithRealIp(host + "Feedback", buildParams(jsonString), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getFreeTicketUrl() {
		ensureHost();
		return host + "User/FreeTicket";
	}

	/**
	 * 用户任务列表
	 */
	public static void getTasks(HttpCallback<DownloadTask[]> c) {

		try {
			ensureHost();
			String jsonString = AppSessionManager.buildLoggedRequest();
			instance.postWithRealIp(host + "UserTask", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getAboutUrl() {
		ensureHost();
		return host + "About";
	}

	/**
	 * 应用版本更新
	 */
	public static void checkUpdates(HttpCallback<TaskSummary[]> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildInstalledAppsRequest();
			instance.postWithRealIp(host + "Update", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getHost() {
		return host;
	}

	public static void sendUp(HttpCallback<UpResult> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			instance.postWithRealIp(host + "Up", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void ensureHost() {
		// Resolves host from AppSessionManager only while it is null and then keeps it; if getHost
		// returns null, the next call tries again. Each call logs the current value.
		if (host == null)
			host = AppSessionManager.getHost();
		L.i("host=" + host);
	}

	/**
	 * 下架应用
	 */
	public static void getOfflineApps(HttpCallback<long[]> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedRequest();
			instance.postWithRealIp(host + "OfflineApp", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getNoticePay(HttpCallback c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedDeviceRequest();
			// Takes a raw HttpCallback, so the response model type is left to the caller.
			instance.postWithRealIp(host + "PayNotice", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 穿透任务 Swiping
	 */
	public static void getSwiping(HttpCallback<FetchResult> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();

			L.w(host + "Swiping  " + jsonString);

			instance.postWithRealIp(host + "Swiping", buildParams(jsonString), c);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务列表
	 */
	public static void getTaskList(HttpCallback<TaskData> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();

			L.w(host + "TaskList  " + jsonString);

			instance.postWithRealIp(host + "TaskList", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户虚拟币
	 */
	public static void getUserMoney(HttpCallback<PointsInfo> c) {

		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();

			L.w(host + "ShowUserMoney  " + jsonString);

			instance.postWithRealIp(host + "ShowUserMoney", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getUserQualityList(HttpCallback<UserQualityList> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			L.i(jsonString);
			instance.postWithRealIp(host + "UserQualityList", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getPayAppList(final HttpCallback<PayAppList> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			L.i(jsonString);
			// The callback parameter is final but is only passed on.
			instance.postWithRealIp(host + "PayAppListNew", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getRecommend(HttpCallback<InviteStats> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildPlainSignedRequest();
			instance.postWithRealIp(host + "Recommend", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getOneFeedback(HttpCallback<Question> c) {
		try {
			ensureHost();
			String jsonString = AppSessionManager.buildSignedOnlyRequest();
			instance.postWithRealIp(host + "FeedbackGetOne", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商城路由
	 */
	public static void getShopProducts(int type, HttpCallback<ShopProductList> c) {
		try {
			ensureHost();
			// type selects the product list the server returns.
			String jsonString = AppSessionManager.buildTypeRequest(type);
			instance.postWithRealIp(host + "ShopProducts", buildParams(jsonString), c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
