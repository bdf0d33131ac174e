/*
 * Listens on the loopback address, answers 502 for any host outside HOSTS, reads the body and then
 * routes while holding the lock on state, so the Api, redirect and upload handlers never change
 * state at the same time. route tries, in order, static files, redirects, uploads and HTML pages,
 * and only then Api.handle. Api.handle's JSON goes back encrypted with EncryptHelpr, and a null
 * reply gives 404.
 */
package standin.server;

import cn.eltelio.lockscreen.tools.EncryptHelpr;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.State.Upload;
import standin.server.State.User;

/**
 * Stand-in for the app's server, on loopback. The app keeps its own host names; the JVM's proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=port()) bring every plain HTTP request here
 * with an absolute URI. The hosts api1.app.example, api2.app.example and api.app.example are
 * answered by path; any other host gets 502, as an unreachable host would. JSON paths take the
 * form field `data` and answer in the app's own encoding (EncryptHelpr); web pages, files,
 * redirects and uploads are plain HTTP. State starts from stubs/server/seed.json (the folder can
 * be moved with -Dstandin.server.dir).
 */
public final class StandInServer {

	private static final List<String> HOSTS = Arrays.asList("api1.app.example", "api2.app.example", "api.app.example");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private final HttpServer http;
	private final State state;
	private final Api api;

	private StandInServer(int port, Path dir) throws IOException {
		state = new State(dir);
		api = new Api(state);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	/** Starts on 127.0.0.1 at the port (0 = a free one). */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port, Paths.get(System.getProperty("standin.server.dir", "stubs/server")));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** What the server holds and has recorded; tests read and set it. */
	public State state() {
		return state;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server on 127.0.0.1 port " + server.port());
	}

	private void exchange(HttpExchange x) throws IOException {
		try {
			URI uri = x.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : x.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			if (!HOSTS.contains(host)) {
				send(x, 502, "text/plain", ("host not served: " + host).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = x.getRequestBody().readAllBytes();
			synchronized (state) {
				route(x, uri.getPath().substring(1), uri.getRawQuery(), body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	private void route(HttpExchange x, String path, String query, byte[] body) throws IOException {
		String[] p = path.split("/");
		if (p[0].equals("files") && p.length == 2 && Files.isRegularFile(state.dir.resolve("files").resolve(p[1]))) {
			send(x, 200, p[1].endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
					Files.readAllBytes(state.dir.resolve("files").resolve(p[1])));
		} else if (p[0].equals("Redirect") && p.length == 4) {
			redirect(x, p[1], p[2], Long.parseLong(p[3]));
		} else if (path.startsWith("FileUpload/Index/") && (p.length == 4 || p.length == 5)) {
			upload(x, state.user(p[2]), Long.parseLong(p[3]), p.length == 5 ? Long.parseLong(p[4]) : 0, body);
		} else if (path.equals("Notice")) {
			page(x, "公告", Api.str(state.config, "nt"));
		} else if (path.equals("Interactive")) {
			StringBuilder h = new StringBuilder("<h3>玩家互动广场</h3>");
			for (JsonElement e : state.seed.getAsJsonArray("articles")) {
				JsonObject a = e.getAsJsonObject();
				String tt = Api.str(a, "tt"), tx = Api.str(a, "tx"), im = Api.str(a, "im");
				h.append("<div><h4>").append(tt).append("</h4><img src=\"").append(im).append("\" width=\"100%\"><p>")
						.append(tx).append("</p><button onclick=\"Android.showShare('").append(tt).append("','")
						.append(tx).append("','").append(im).append("','http://api1.app.example/Interactive','")
						.append(Api.str(a, "id")).append("')\">分享</button></div>");
			}
			page(x, "玩家互动广场", h.toString());
		} else if (state.seed.getAsJsonObject("pages").has(path)) {
			page(x, p[p.length - 1], Api.str(state.seed.getAsJsonObject("pages"), path));
		} else {
			String json = api.handle(path, request(new String(body, StandardCharsets.UTF_8), query));
			if (json == null)
				send(x, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			else
				send(x, 200, "text/plain; charset=UTF-8", EncryptHelpr.encrypt(json).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Redirect/File2/{uid}/{id} sends the task's APK, Redirect/Ad/{uid}/{id} its landing page. */
	private void redirect(HttpExchange x, String kind, String uid, long id) throws IOException {
		JsonObject t = state.tasks.get(id);
		String to = t == null ? null : kind.equals("File2") && t.has("pn")
				? "http://api.app.example/files/" + Api.str(state.config, "apk")
				: kind.equals("Ad") && t.has("_url") ? Api.str(t, "_url") : null;
		if (to == null) {
			send(x, 404, "text/plain", new byte[0]);
			return;
		}
		state.redirects.merge(kind + "/" + uid + "/" + id, 1, Integer::sum);
		User u = state.user(uid);
		if (u != null && kind.equals("File2"))
			u.started.add(id);
		x.getResponseHeaders().set("Location", to);
		x.sendResponseHeaders(302, -1);
	}

	/** Keeps each multipart file part (or a raw body) and puts the task or sub-task under review. */
	private void upload(HttpExchange x, User u, long taskId, long subTaskId, byte[] body) throws IOException {
		String type = x.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		int before = state.uploads.size();
		if (u != null && b < 0 && body.length > 0) {
			state.uploads.add(new Upload(u.uid, taskId, subTaskId, "", body));
		} else if (u != null && b >= 0) {
			byte[] delim = ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
			for (int at = indexOf(body, delim, 0); at >= 0;) {
				int start = at + delim.length, next = indexOf(body, delim, start);
				int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || data < 0 || data > next)
					break;
				Matcher m = FILENAME.matcher(new String(body, start, data - start, StandardCharsets.UTF_8));
				if (m.find())
					state.uploads.add(new Upload(u.uid, taskId, subTaskId, m.group(1),
							Arrays.copyOfRange(body, data + 4, Math.max(data + 4, next - 2))));
				at = next;
			}
		}
		if (state.uploads.size() == before) {
			send(x, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (subTaskId != 0)
			u.subStatus.put(subTaskId, 2);
		else
			u.audit.put(taskId, "审核中，请耐心等待");
		send(x, 200, "text/plain; charset=UTF-8",
				EncryptHelpr.encrypt(Api.o("code", 0, "message", "图片上传完成").toString()).getBytes(StandardCharsets.UTF_8));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** The decoded form field `data` as JSON (an empty object when it is missing). */
	private static JsonObject request(String form, String query) {
		String all = form + "&" + (query == null ? "" : query);
		for (String pair : all.split("&"))
			if (pair.startsWith("data=")) {
				String json = EncryptHelpr.decrypt(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
				JsonElement e = JsonParser.parseString(json);
				return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			}
		return new JsonObject();
	}

	private static void page(HttpExchange x, String title, String body) throws IOException {
		send(x, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>" + title + "</title></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
	}
}
