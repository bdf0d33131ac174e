package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server: its state, in memory. The catalogue (config, tasks and their
 * lists, newbie tasks, lock-screen items, articles, products, pages) is loaded
 * from seed.json; users, the points ledger, check-ins, claims, orders, addresses, feedback,
 * uploads, shares and verification codes are made by requests. Tests read it through
 * StandInServer.state().
 */
public final class State {

	public final Path dir;
	public final JsonObject seed;
	public final JsonObject config;
	public final Map<Long, JsonObject> tasks = new LinkedHashMap<>();
	public final Map<Long, JsonObject> products = new LinkedHashMap<>();
	/** UserInfo `upd` (UpdateInfo keys); no update is offered unless a test sets it. */
	public JsonObject update;

	public final Map<String, User> users = new LinkedHashMap<>();
	/** "imei|imsi|wifi" -> uid. */
	public final Map<String, String> devices = new HashMap<>();
	public final List<Entry> ledger = new ArrayList<>();
	/** Phone -> the last verification code SendMsg made for it. */
	public final Map<String, String> codes = new HashMap<>();
	public final List<Order> orders = new ArrayList<>();
	public final List<JsonObject> feedback = new ArrayList<>();
	public final List<Upload> uploads = new ArrayList<>();
	/** ActLog actions, article shares, ExpLog texts and StartUpAlarm reports, each with its uid and path. */
	public final List<JsonObject> logs = new ArrayList<>();
	/** "Ad/uid/id" or "File2/uid/id" -> times redirected. */
	public final Map<String, Integer> redirects = new HashMap<>();
	private long lastId = 10000;

	State(Path dir) throws IOException {
		this.dir = dir;
		seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		config = seed.getAsJsonObject("config");
		for (JsonElement e : seed.getAsJsonArray("tasks"))
			tasks.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("products"))
			products.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
	}

	long nextId() {
		return ++lastId;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	public User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	User newUser() {
		User u = new User(String.valueOf(nextId()));
		users.put(u.uid, u);
		return u;
	}

	/** Changes a balance and writes the ledger; cat is a PointsInfo key (si cp sh it sp ad ud) or "bi". */
	void award(User u, String cat, String title, float points) {
		u.las = u.as;
		u.as += points;
		if (points > 0)
			u.ts += points;
		ledger.add(new Entry(u.uid, cat, title, points));
	}

	public static final class User {
		public final String uid;
		/** Account name (the registered phone) and password; null until Register. */
		public String user, pwd;
		public String nick = "", tel = "", qq = "", pay = "";
		/** The uid this user gave as inviter (Register yc), or null. */
		public String inviter;
		public boolean male;
		public int by;
		public float as, las, ts, am;
		/** PostalAddress objects, newest first. */
		public final List<JsonObject> addresses = new ArrayList<>();
		/** Task ids rewarded, downloaded (Redirect/File2), applied (PayAppApply), claimed newbie rows. */
		public final Set<Long> done = new LinkedHashSet<>(), started = new LinkedHashSet<>(),
				applied = new LinkedHashSet<>(), claimed = new HashSet<>();
		/** Done tasks still listed as "查看任务" (viewTasks) until ExpClear. */
		public final Set<Long> recent = new LinkedHashSet<>();
		/** Once-only rules already used, e.g. "checkin:2015-03-01", "lock:9001:1:2015-03-01", "share:501". */
		public final Set<String> flags = new HashSet<>();
		/** Dates checked in. */
		public final List<String> checkins = new ArrayList<>();
		/** ActLog share platforms seen: 4 Moments, 5 Weibo, 6 QZone. */
		public final Set<Integer> shared = new HashSet<>();
		/** Sub-task id -> TaskInfo st (2 under review); task id -> AppInfo as. */
		public final Map<Long, Integer> subStatus = new HashMap<>();
		public final Map<Long, String> audit = new HashMap<>();
		/** Installed apps reported by Update (`ial` rows by package). */
		public final Map<String, JsonObject> apps = new LinkedHashMap<>();

		User(String uid) {
			this.uid = uid;
		}
	}

	public static final class Entry {
		public final String uid, cat, title, day = today();
		public final float points;

		Entry(String uid, String cat, String title, float points) {
			this.uid = uid;
			this.cat = cat;
			this.title = title;
			this.points = points;
		}
	}

	/** An exchange order, or a payment order (payment true) opened by DBShopUsersCart. */
	public static final class Order {
		public final long id, time = System.currentTimeMillis();
		public final String uid, orderNo;
		public final JsonObject product;
		public final boolean payment;
		/** OrderItem st: payment 0 waiting, 1 paid, -1 closed, -2 failed; else 1 审核中 ... 6 订单完成. */
		public int status;
		/** "name,phone,area,detail" of the delivery address. */
		public String address, code = "", code2 = "", result = "";

		Order(long id, String uid, JsonObject product, boolean payment, String address) {
			this.id = id;
			this.uid = uid;
			this.product = product;
			this.payment = payment;
			this.address = address;
			this.orderNo = "SO" + id;
		}
	}

	public static final class Upload {
		public final String uid, name;
		public final long taskId, subTaskId;
		public final byte[] data;

		Upload(String uid, long taskId, long subTaskId, String name, byte[] data) {
			this.uid = uid;
			this.taskId = taskId;
			this.subTaskId = subTaskId;
			this.name = name;
			this.data = data;
		}
	}
}
