/*
 * Maps each request path to a handler that reads and changes the shared State (users, ledger,
 * orders, per-user flags) and returns a Gson tree, a ready JSON string, or null for a path it does
 * not serve; handle turns that into text. Init, Login, Register and SendMsg run without a known
 * user, while any other path is served only if it is named in the seed's lists or in PATHS, and
 * then needs a user found by uid or by the device key. Errors are thrown as Fail and come back as
 * a code/message object. once() makes a reward once-only by adding a flag key, so a repeat gives
 * code -2.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import standin.server.State.Entry;
import standin.server.State.Order;
import standin.server.State.User;

/**
 * Stand-in for the app's server: the JSON paths. Each takes the decoded request (the keys of
 * AppSessionManager's builders) and answers from the state with a reply model's JSON, or with
 * FetchError {"code","message"}: code >= 0 success, -2 a repeat of a once-only reward, other
 * negatives an error the app shows.
 */
final class Api {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Random RANDOM = new Random();
	private static final String[] STATUS = {"", "审核中", "审核成功", "审核失败", "已发货", "订单失败", "订单完成"};
	private final State s;

	Api(State s) {
		this.s = s;
	}

	/** The reply's JSON text, or null for a path that is not served. */
	String handle(String path, JsonObject q) {
		try {
			Object r = reply(path, q);
			return r == null ? null : r instanceof String ? (String) r : GSON.toJson((JsonElement) r);
		} catch (Fail f) {
			return GSON.toJson(o("code", f.code, "message", f.getMessage()));
		}
	}

	private Object reply(String path, JsonObject q) {
		switch (path) {
		case "Init": {
			User u = find(q);
			if (u == null)
				u = s.newUser();
			s.devices.put(device(q), u.uid);
			return userInfo(u);
		}
		case "Login": {
			User u = byName(str(q, "user"));
			if (u == null)
				throw new Fail(-1, "账号不存在");
			if (!u.pwd.equals(str(q, "pwd")))
				throw new Fail(-1, "密码错误");
			s.devices.put(device(q), u.uid);
			return userInfo(u);
		}
		case "Register":
			return register(q);
		case "SendMsg":
			return sendMsg(q);
		}
		if (!s.seed.getAsJsonObject("lists").has(path) && !PATHS.contains("," + path + ","))
			return null;
		User u = find(q);
		if (u == null)
			throw new Fail(-1, "用户不存在，请重新打开应用");
		switch (path) {
		case "TaskSyn":
			return taskSyn(u, q);
		case "ActLog": {
			int ac = (int) num(q, "ac");
			log("ActLog", u, o("ac", ac, "id", num(q, "id")));
			if (ac < 4 || ac > 6)
				return ok("");
			return ok(u.shared.add(ac) ? "分享成功，请到新手任务领取奖励" : "分享成功");
		}
		case "UserTask": {
			JsonArray r = new JsonArray();
			for (long id : u.started)
				if (!u.done.contains(id))
					r.add(row(u, s.tasks.get(id)));
			return r;
		}
		case "AutoDownload": {
			JsonArray r = new JsonArray();
			for (JsonObject t : s.tasks.values())
				if (t.has("_auto") && !u.done.contains(num(t, "id")) && !u.started.contains(num(t, "id")))
					r.add(row(u, t));
			return r;
		}
		case "TaskList":
			return taskList(u);
		case "PayAppApply":
			u.applied.add(num(q, "id"));
			return appInfo(u, task(q));
		case "TaskDetailNew":
			return appInfo(u, task(q));
		case "OfflineApp":
			return offline();
		case "ShowUserMoney":
			return points(u);
		case "VitalityNew":
			return vitality(u);
		case "Recommend": {
			int valid = 0, invalid = 0;
			float money = 0;
			for (User f : s.users.values())
				if (u.uid.equals(f.inviter)) {
					if (f.done.isEmpty())
						invalid++;
					else
						valid++;
				}
			for (Entry e : s.ledger)
				if (e.uid.equals(u.uid) && e.cat.equals("it"))
					money += e.points;
			return o("vc", valid, "ivc", invalid, "mn", money);
		}
		case "Sign":
			return o("day", u.checkins.size(), "rw", s.seed.get("ladder"));
		case "Update":
			if (q.has("ial"))
				for (JsonElement e : q.getAsJsonArray("ial"))
					u.apps.put(str(e.getAsJsonObject(), "pn"), e.getAsJsonObject());
			return "[]";
		case "Swiping":
			return swiping(u);
		case "Search": {
			String key = str(q, "key").toLowerCase(Locale.ROOT);
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject t : s.tasks.values())
				if (!t.has("_off") && (str(t, "tt").toLowerCase(Locale.ROOT).contains(key)
						|| (t.has("pn") && t.get("pn").toString().toLowerCase(Locale.ROOT).contains(key))))
					found.add(t);
			return page(u, found, num(q, "p"), 10);
		}
		case "ShopProducts": {
			JsonArray r = new JsonArray();
			for (JsonObject p : s.products.values())
				if (num(p, "_t") == num(q, "t"))
					r.add(copy(p));
			return o("ps", r);
		}
		case "ShopOrderAdd":
			return shopOrderAdd(u, q);
		case "ShopOrder": {
			JsonArray r = new JsonArray();
			for (int i = s.orders.size() - 1; i >= 0; i--) {
				Order d = s.orders.get(i);
				if (d.uid.equals(u.uid))
					r.add(o("id", d.payment ? 0 : d.id, "pid", d.payment ? 0 : d.id,
							"nm", str(d.product, "nm") + (d.payment ? " 订单" + d.orderNo : ""),
							"dt", time(d.time), "ic", str(d.product, "ic"), "st", d.status));
			}
			return o("its", r, "md", num(q, "p"), "ps", r.size());
		}
		case "ShopOrderDetail":
			return orderDetail(u, num(q, "id"));
		case "DBShopUsersCart":
			return cart(u, q);
		case "DBShopByClient":
			return byClient(u, q);
		case "AddrAdd": {
			JsonObject a = o("id", s.nextId(), "cn", str(q, "cn"), "ct", str(q, "ct"), "cc", "",
					"ca", str(q, "ca"), "pc", str(q, "pc"));
			u.addresses.add(0, a);
			return a;
		}
		case "AddrUpdate":
			for (JsonObject a : u.addresses)
				if (num(a, "id") == num(q, "id")) {
					for (String k : new String[] {"cn", "ct", "ca", "pc"})
						a.addProperty(k, str(q, k));
					return ok("地址已保存");
				}
			throw new Fail(-1, "地址不存在");
		case "UserUpdate":
			u.tel = str(q, "tel");
			u.qq = str(q, "qq");
			u.pay = str(q, "pay");
			u.nick = str(q, "nick");
			u.male = q.has("male") && q.get("male").getAsBoolean();
			u.by = (int) num(q, "by");
			return ok("资料已保存");
		case "PassUpdate":
			if (u.pwd == null)
				throw new Fail(-1, "请先注册");
			if (!u.pwd.equals(str(q, "opd")))
				throw new Fail(-1, "原密码错误");
			if (str(q, "npd").isEmpty())
				throw new Fail(-1, "请输入新密码");
			u.pwd = str(q, "npd");
			return ok("密码修改成功");
		case "Feedback":
			if (str(q, "fb").isEmpty())
				throw new Fail(-1, "请输入反馈内容");
			s.feedback.add(o("uid", u.uid, "tt", time(System.currentTimeMillis()), "q", str(q, "fb"),
					"qq", str(q, "qq"), "rt", "", "a", ""));
			return ok("反馈已提交，我们会尽快回复");
		case "FeedbackGetOne":
			for (int i = s.feedback.size() - 1; i >= 0; i--)
				if (str(s.feedback.get(i), "uid").equals(u.uid))
					return question(s.feedback.get(i));
			return new JsonObject();
		case "FeedbackGetList":
			return feedbackList(u, num(q, "p"));
		case "ExpClear":
			u.recent.clear();
			return ok("");
		case "ExpLog":
			log("ExpLog", u, o("log", str(q, "log")));
			return ok("");
		case "StartUpAlarm":
			log("StartUpAlarm", u, new JsonObject());
			return ok("");
		case "PayNotice": {
			StringBuilder m = new StringBuilder();
			for (Order pay : s.orders)
				if (pay.payment && pay.uid.equals(u.uid) && pay.status != 0 && u.flags.add("paynotice:" + pay.orderNo))
					m.append(m.length() > 0 ? "；" : "").append("订单").append(pay.orderNo)
							.append(pay.status == 1 ? "支付成功" : pay.status == -1 ? "支付已取消" : "支付失败");
			return ok(m.toString());
		}
		case "Home":
			return page(u, list("Home"), num(q, "p"), s.config.get("pageSize").getAsInt());
		default: {
			JsonArray r = new JsonArray();
			for (JsonObject t : list(path))
				r.add(row(u, t));
			return o("its", r);
		}
		}
	}

	private static final String PATHS = ",TaskSyn,ActLog,UserTask,AutoDownload,TaskList,PayAppApply,TaskDetailNew,"
			+ "OfflineApp,ShowUserMoney,VitalityNew,Recommend,Sign,Update,Swiping,Search,ShopProducts,ShopOrderAdd,"
			+ "ShopOrder,ShopOrderDetail,DBShopUsersCart,DBShopByClient,AddrAdd,AddrUpdate,UserUpdate,PassUpdate,"
			+ "Feedback,FeedbackGetOne,FeedbackGetList,ExpClear,ExpLog,StartUpAlarm,PayNotice,";

	private JsonObject register(JsonObject q) {
		String name = str(q, "user"), pwd = str(q, "pwd");
		User inviter = s.users.get(String.valueOf(num(q, "yc")));
		if (name.isEmpty() || pwd.isEmpty())
			throw new Fail(-1, "请输入手机号和密码");
		if (byName(name) != null)
			throw new Fail(-1, "该手机号已注册");
		if (num(q, "yc") != 0 && inviter == null)
			throw new Fail(-1, "邀请人ID不存在");
		User u = find(q);
		if (u == null || u.user != null)
			u = s.newUser();
		u.user = name;
		u.pwd = pwd;
		if (u.tel.isEmpty())
			u.tel = name;
		s.award(u, "bi", "注册奖励", s.config.get("register").getAsFloat());
		if (inviter != null && inviter != u) {
			u.inviter = inviter.uid;
			s.award(inviter, "it", "邀请奖励", s.config.get("invite").getAsFloat());
		}
		s.devices.put(device(q), u.uid);
		return userInfo(u);
	}

	private JsonObject sendMsg(JsonObject q) {
		String phone = str(q, "user");
		long type = num(q, "type");
		if (type == 1 || type == 2) {
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			s.codes.put(phone, code);
			System.out.println("SendMsg: verification code for " + phone + " is " + code);
			return ok("验证码已发送，请注意查收");
		}
		if (type != 3 && type != 4)
			throw new Fail(-1, "未知的短信类型");
		if (!str(q, "yz").equals(s.codes.get(phone)))
			throw new Fail(-1, "验证码错误");
		if (type == 3)
			return ok("验证成功");
		User u = find(q);
		if (u == null)
			throw new Fail(-1, "用户不存在，请重新打开应用");
		u.tel = phone;
		s.codes.remove(phone);
		return ok("手机绑定成功");
	}

	private JsonObject taskSyn(User u, JsonObject q) {
		int at = (int) num(q, "at"), ac = (int) num(q, "ac");
		long id = num(q, "id");
		String today = State.today();
		for (JsonElement e : s.seed.getAsJsonArray("lock")) {
			JsonObject item = e.getAsJsonObject();
			int amount = (int) num(item, ac == 1 ? "lm" : "rm");
			if (num(item, "id") == id && num(item, "t") == at && amount > 0) {
				once(u, "lock:" + id + ":" + ac + ":" + today, "今日已领取该奖励");
				u.am += amount;
				s.award(u, "bi", "锁屏奖励", amount);
				return ok("解锁获得" + amount + "金币");
			}
		}
		switch (at) {
		case 2: {
			once(u, "checkin:" + today, "今日已签到");
			u.checkins.add(today);
			JsonArray ladder = s.seed.getAsJsonArray("ladder");
			float pt = ladder.get((u.checkins.size() - 1) % ladder.size()).getAsJsonObject().get("pt").getAsFloat();
			s.award(u, "si", "签到", pt);
			return ok("签到成功，获得" + (int) pt + "积分");
		}
		case 20: {
			once(u, "activate:" + today, "今日已激活");
			float pt = s.config.get("activate").getAsFloat();
			s.award(u, "bi", "每日激活", pt);
			return ok("激活成功，获得" + (int) pt + "积分");
		}
		case 25:
		case 26: {
			for (JsonObject row : rows(u, at == 25 ? "ot" : "ct"))
				if (num(row, "id") == id) {
					if (num(row, "st") == 2)
						throw new Fail(-2, "奖励已领取");
					if (num(row, "st") == 0)
						throw new Fail(-1, "任务还未完成");
					u.claimed.add(id);
					s.award(u, row.has("_cat") ? str(row, "_cat") : "bi", str(row, "tt"), num(row, "pt"));
					return ok("领取成功，获得" + num(row, "pt") + "积分");
				}
			throw new Fail(-1, "任务不存在");
		}
		case 27: {
			String pa = str(q, "pa");
			boolean known = false;
			for (JsonElement e : s.seed.getAsJsonArray("articles"))
				known |= str(e.getAsJsonObject(), "id").equals(pa);
			if (!known)
				throw new Fail(-1, "文章不存在");
			log("TaskSyn", u, o("pa", pa, "ac", ac));
			once(u, "share:" + pa, "该文章已分享过");
			float pt = s.config.get("share").getAsFloat();
			s.award(u, "sh", "分享文章", pt);
			return ok("分享成功，获得" + (int) pt + "积分");
		}
		}
		JsonObject t = task(q);
		int type = (int) num(t, "t"), pt = (int) num(t, "pt");
		if (type != 0 && type != 14 && type != 7 && type != 8 && type != 11)
			throw new Fail(-1, "该任务无需同步");
		if (!u.done.add(id))
			throw new Fail(-2, "该任务已完成");
		u.recent.add(id);
		s.award(u, type == 11 ? "bi" : "ad", str(t, "tt"), pt);
		return ok(type == 0 || type == 14 ? "恭喜您完成“" + str(t, "tt") + "”体验，获得<font color=red>" + pt + "</font>积分"
				: "任务完成，获得" + pt + "积分");
	}

	/** Newbie rows of a TaskData section with this user's st: 0 open, 1 claimable, 2 claimed. */
	private List<JsonObject> rows(User u, String section) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : s.seed.getAsJsonObject("newbie").getAsJsonArray(section)) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			long id = num(row, "id");
			boolean ready;
			switch ((int) id) {
			case 2484:
				ready = !u.nick.isEmpty() && !u.qq.isEmpty() && !u.pay.isEmpty() && !u.tel.isEmpty();
				break;
			case 2485:
				ready = !u.tel.isEmpty();
				break;
			case 2486:
				ready = !u.done.isEmpty();
				break;
			case 2488:
			case 2489:
			case 2490:
				ready = u.shared.contains(id == 2488 ? 4 : id == 2489 ? 5 : 6);
				break;
			case 2491:
				ready = !u.checkins.isEmpty();
				break;
			default:
				ready = section.equals("ct");
			}
			row.addProperty("st", u.claimed.contains(id) ? 2 : ready ? 1 : 0);
			r.add(row);
		}
		return r;
	}

	private JsonObject taskList(User u) {
		JsonArray ot = new JsonArray(), ct = new JsonArray(), ut = new JsonArray(), vt = new JsonArray();
		long pt = 0;
		for (String section : new String[] {"ot", "ct"})
			for (JsonObject row : rows(u, section)) {
				if (num(row, "st") < 2)
					pt += num(row, "pt");
				(section.equals("ot") ? ot : ct).add(copy(row));
			}
		for (long id : u.started)
			if (!u.done.contains(id))
				ut.add(item(s.tasks.get(id), "已下载，完成体验即得积分"));
		for (long id : u.recent)
			vt.add(item(s.tasks.get(id), "已完成"));
		return o("pt", pt, "ot", ot, "ct", ct, "ut", ut, "vt", vt);
	}

	private static JsonObject item(JsonObject t, String summary) {
		return o("id", num(t, "id"), "tt", str(t, "tt"), "sm", summary, "im", str(t, "ic"), "pt", num(t, "pt"), "st", 0);
	}

	private JsonObject appInfo(User u, JsonObject t) {
		long id = num(t, "id");
		JsonObject r = t.has("_detail") ? t.getAsJsonObject("_detail").deepCopy() : new JsonObject();
		JsonArray pn = t.has("pn") ? t.getAsJsonArray("pn") : new JsonArray();
		r.addProperty("id", id);
		r.addProperty("pn", pn.size() > 0 ? pn.get(0).getAsString() : "");
		r.addProperty("nm", str(t, "tt"));
		r.addProperty("rw", num(t, "pt"));
		r.addProperty("s", t.has("n") ? num(t, "n") : s.config.get("det").getAsLong());
		r.addProperty("u", str(t, "o"));
		r.addProperty("ic", str(t, "ic"));
		r.addProperty("pt", num(t, "pt"));
		r.addProperty("tp", u.done.contains(id) ? 0 : num(t, "pt"));
		if (u.done.contains(id))
			r.addProperty("tc", 0); // the first task is done: sub-tasks are open
		r.addProperty("as", u.audit.getOrDefault(id, ""));
		if (r.has("ts"))
			for (JsonElement e : r.getAsJsonArray("ts"))
				e.getAsJsonObject().addProperty("st", u.subStatus.getOrDefault(num(e.getAsJsonObject(), "id"), 0));
		return r;
	}

	private JsonArray offline() {
		JsonArray r = new JsonArray();
		for (JsonObject t : s.tasks.values())
			if (t.has("_off"))
				r.add(num(t, "id"));
		return r;
	}

	/** PointsInfo from the user's ledger; sp is what the shop took. */
	private JsonObject points(User u) {
		Map<String, Float> sums = new LinkedHashMap<>();
		Map<String, Float> bonus = new LinkedHashMap<>();
		float total = 0;
		for (Entry e : s.ledger)
			if (e.uid.equals(u.uid)) {
				if (e.points > 0)
					total += e.points;
				if (e.cat.equals("bi"))
					bonus.merge(e.title, e.points, Float::sum);
				else
					sums.merge(e.cat, e.cat.equals("sp") ? -e.points : e.points, Float::sum);
			}
		JsonObject r = new JsonObject();
		for (String k : new String[] {"si", "cp", "sh", "it", "sp", "ad", "ud"})
			r.addProperty(k, sums.getOrDefault(k, 0f));
		r.addProperty("tt", total);
		JsonArray bi = new JsonArray();
		bonus.forEach((title, pt) -> bi.add(o("tt", title, "pt", pt)));
		r.add("bi", bi);
		return r;
	}

	/** TaskRate rows of today's activity: tt title, r its share in percent, cr the part reached. */
	private JsonArray vitality(User u) {
		String today = State.today();
		boolean lock = false, app = false, invited = false;
		for (Entry e : s.ledger)
			if (e.uid.equals(u.uid) && e.day.equals(today)) {
				lock |= e.title.equals("锁屏奖励");
				app |= e.cat.equals("ad");
			}
		for (User f : s.users.values())
			invited |= u.uid.equals(f.inviter);
		JsonArray r = new JsonArray();
		r.add(o("tt", "每日签到", "r", 20, "cr", u.checkins.contains(today) ? 20 : 0));
		r.add(o("tt", "锁屏解锁", "r", 20, "cr", lock ? 20 : 0));
		r.add(o("tt", "体验应用", "r", 40, "cr", app ? 40 : 0));
		r.add(o("tt", "邀请好友", "r", 20, "cr", invited ? 20 : 0));
		return r;
	}

	private JsonObject swiping(User u) {
		JsonArray r = new JsonArray();
		String today = State.today();
		for (JsonElement e : s.seed.getAsJsonArray("lock")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			long id = num(item, "id");
			if (num(item, "t") == 0 && u.done.contains(id))
				continue;
			if (u.flags.contains("lock:" + id + ":1:" + today))
				item.addProperty("lm", 0);
			if (u.flags.contains("lock:" + id + ":2:" + today))
				item.addProperty("rm", 0);
			r.add(item);
		}
		return o("its", r);
	}

	private JsonObject page(User u, List<JsonObject> tasks, long p, int size) {
		int pages = Math.max(1, (tasks.size() + size - 1) / size), from = (int) Math.max(0, (p - 1) * size);
		JsonArray ts = new JsonArray();
		for (int i = from; i < Math.min(tasks.size(), from + size); i++)
			ts.add(row(u, tasks.get(i)));
		return o("p", Math.max(1, p), "tp", pages, "ri", offline(), "ts", ts);
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : s.seed.getAsJsonObject("lists").getAsJsonArray(name))
			r.add(s.tasks.get(e.getAsLong()));
		return r;
	}

	private JsonObject shopOrderAdd(User u, JsonObject q) {
		JsonObject p = product(q);
		if (u.pwd == null)
			throw new Fail(-1, "请先注册并设置密码");
		if (!u.pwd.equals(str(q, "pwd")))
			throw new Fail(-1, "密码错误");
		if (u.as < p.get("pr").getAsFloat())
			throw new Fail(-4, "积分不足");
		Order d = exchange(u, p, address(u), true);
		return ok("兑换成功，" + STATUS[d.status]);
	}

	/** ub is the checkout's agreement box; points pay when the balance covers the price, else money (DBShopByClient). */
	private JsonObject cart(User u, JsonObject q) {
		JsonObject p = product(q);
		Order pay = new Order(s.nextId(), u.uid, p, true, str(q, "ea"));
		if (!q.has("ub") || !q.get("ub").getAsBoolean())
			return o("st", -1, "msg", "请先阅读并同意兑换协议");
		if (u.as >= p.get("pr").getAsFloat()) {
			exchange(u, p, pay.address, true);
			pay.status = 1;
			s.orders.add(pay);
			return o("st", 0, "msg", "已用积分支付，订单号" + pay.orderNo, "orderNo", pay.orderNo);
		}
		s.orders.add(pay);
		return o("st", 1, "msg", "积分不足，请完成支付", "orderNo", pay.orderNo);
	}

	private JsonObject byClient(User u, JsonObject q) {
		for (Order pay : s.orders)
			if (pay.payment && pay.uid.equals(u.uid) && pay.orderNo.equals(str(q, "oid"))) {
				if (pay.status != 0)
					throw new Fail(-1, "订单已处理");
				pay.result = str(q, "si");
				if (num(q, "st") == 1) {
					pay.status = 1;
					exchange(u, pay.product, pay.address, false);
					return ok("支付成功，订单已提交");
				}
				pay.status = pay.result.contains("cancel") ? -1 : -2;
				throw new Fail(-1, pay.status == -1 ? "支付已取消" : "支付失败");
			}
		throw new Fail(-1, "订单不存在");
	}

	/** Records an exchange order: stock and sold count move, points are taken when paid in points. */
	private Order exchange(User u, JsonObject p, String address, boolean inPoints) {
		if (inPoints)
			s.award(u, "sp", "兑换" + str(p, "nm"), -p.get("pr").getAsFloat());
		p.addProperty("st", num(p, "st") - 1);
		p.addProperty("sc", num(p, "sc") + 1);
		Order d = new Order(s.nextId(), u.uid, p, false, address);
		if (str(p, "_kind").equals("code")) {
			d.status = 6;
			d.code = "卡号：" + (1000000000L + RANDOM.nextInt(900000000));
			d.code2 = "密码：" + (100000 + RANDOM.nextInt(900000));
		} else {
			d.status = 1;
		}
		s.orders.add(d);
		return d;
	}

	private JsonObject orderDetail(User u, long id) {
		for (Order d : s.orders)
			if (!d.payment && d.id == id && d.uid.equals(u.uid)) {
				JsonObject r = copy(d.product);
				String[] a = (d.address + ",,,").split(",", -1);
				String kind = str(d.product, "_kind");
				r.addProperty("sx", STATUS[d.status]);
				r.addProperty("tm", d.time);
				r.addProperty("dv", kind.equals("express") ? 0 : kind.equals("phone") ? 2 : 1);
				if (kind.equals("express")) {
					r.addProperty("rn", a[0]);
					r.addProperty("cta", a[1]);
					r.addProperty("rk", a[2] + " " + a[3]);
				} else if (kind.equals("phone")) {
					r.addProperty("cd", "充值号码：" + a[1]);
				} else {
					r.addProperty("cd", d.code);
					r.addProperty("cd2", d.code2);
					r.addProperty("pl", str(d.product, "_link"));
					r.addProperty("sl", str(d.product, "_link"));
				}
				return r;
			}
		throw new Fail(-1, "订单不存在");
	}

	private JsonObject feedbackList(User u, long p) {
		List<JsonObject> all = new ArrayList<>();
		for (int i = s.feedback.size() - 1; i >= 0; i--)
			if (str(s.feedback.get(i), "uid").equals(u.uid))
				all.add(question(s.feedback.get(i)));
		int size = 10, page = (int) Math.max(1, p), from = (page - 1) * size;
		JsonArray its = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++)
			its.add(all.get(i));
		return o("p", page, "pc", Math.max(1, (all.size() + size - 1) / size), "its", its);
	}

	private static JsonObject question(JsonObject f) {
		return o("tt", str(f, "tt"), "q", str(f, "q"), "rt", str(f, "rt"), "a", str(f, "a"));
	}

	private JsonObject userInfo(User u) {
		int open = 0;
		long left = 0;
		for (JsonObject t : list("Home"))
			if (num(t, "pt") > 0 && !u.done.contains(num(t, "id"))) {
				open++;
				left += num(t, "pt");
			}
		JsonObject r = o("uid", u.uid, "user", u.user, "nick", u.nick, "tel", u.tel, "qq", u.qq, "pay", u.pay,
				"male", u.male, "by", u.by, "exp", u.done.size(), "as", u.as, "las", u.las, "am", u.am, "ts", u.ts,
				"day", u.checkins.size(), "adds", u.addresses, "af", u.uid,
				"qt", open == 0 ? "" : "还有" + open + "个任务未完成，可再赚" + left + "积分",
				"wm", u.done.isEmpty() ? str(s.config, "wm") : "", "upd", s.update);
		for (String k : new String[] {"rt", "det", "bm", "rac", "rat", "nt", "hl", "qru"})
			r.add(k, s.config.get(k));
		return r;
	}

	/** A task row (DownloadTask keys) with this user's `dn`. */
	private static JsonObject row(User u, JsonObject t) {
		JsonObject r = copy(t);
		r.addProperty("dn", u.done.contains(num(t, "id")));
		if (u.started.contains(num(t, "id")) && !u.done.contains(num(t, "id")))
			r.addProperty("pc", 1);
		return r;
	}

	private JsonObject task(JsonObject q) {
		JsonObject t = s.tasks.get(num(q, "id"));
		if (t == null)
			throw new Fail(-1, "任务不存在");
		return t;
	}

	private JsonObject product(JsonObject q) {
		JsonObject p = s.products.get(num(q, "pid"));
		if (p == null)
			throw new Fail(-1, "商品不存在");
		if (num(p, "st") <= 0)
			throw new Fail(-3, "库存不足");
		return p;
	}

	private static String address(User u) {
		if (u.addresses.isEmpty())
			return "";
		JsonObject a = u.addresses.get(0);
		return str(a, "cn") + "," + str(a, "ct") + "," + str(a, "cc") + str(a, "ca") + "," + str(a, "pc");
	}

	private User find(JsonObject q) {
		User u = s.user(str(q, "uid"));
		return u != null ? u : s.user(s.devices.get(device(q)));
	}

	private User byName(String name) {
		for (User u : s.users.values())
			if (name.equals(u.user))
				return u;
		return null;
	}

	private static String device(JsonObject q) {
		return str(q, "imei") + "|" + str(q, "imsi") + "|" + str(q, "wifi");
	}

	private static void once(User u, String rule, String repeat) {
		if (!u.flags.add(rule))
			throw new Fail(-2, repeat);
	}

	private void log(String path, User u, JsonObject entry) {
		entry.addProperty("path", path);
		entry.addProperty("uid", u.uid);
		s.logs.add(entry);
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
	}

	static JsonObject ok(String message) {
		return o("code", 0, "message", message);
	}

	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			r.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return r;
	}

	/** The object without its server-only keys (those starting with "_"). */
	static JsonObject copy(JsonObject t) {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, JsonElement> e : t.entrySet())
			if (!e.getKey().startsWith("_"))
				r.add(e.getKey(), e.getValue().deepCopy());
		return r;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static long num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		try {
			return e == null || e.isJsonNull() ? 0 : e.getAsLong();
		} catch (NumberFormatException x) {
			return 0;
		}
	}

	/** An error the app shows: FetchError with a negative code. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message, null, false, false);
			this.code = code;
		}
	}
}
