/*
 * Stand-in for the app's own HTTP API (the work_api/... and api/... PHP endpoints) and the IM cloud's group
 * calls. Plain JDK server, state in memory, reference data from stubs/server/data.json; each area of the app
 * registers its endpoints from its own class. Start: see README ("Replacement server").
 */
package com.callanix.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

	/**
	 * One endpoint: the request's form fields in, the reply object (turned into JSON) out; a String
	 * is sent as an HTML page, an Integer as that status with no body, null as not found.
	 */
	public interface Route {
		Object handle(Request req) throws Exception;
	}

	/** Form fields of a request (query string, url-encoded or multipart body) and its uploaded files. */
	public static class Request {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String key) {
			return params.get(key);
		}

		public int getInt(String key, int def) {
			try {
				return Integer.parseInt(params.get(key).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	public static final Gson GSON = new Gson();

	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	/** Reference data (cities, job classes, salary ranges, settlement types, ...). */
	public final JsonObject data;
	/** tel -> token of the logged-in users. */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** Uploaded files, served back under /uploads/. */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** Login by SMS code: the codes sent. */
	public final LoginApi login;
	/** Jobs, saved jobs and reports. */
	public final JobApi jobs;
	/** The users' résumés, certifications, messages, posts and feedback. */
	public final MeApi me;

	public ApiServer(int port) throws IOException {
		try (Reader r = Files.newBufferedReader(new File("stubs/server/data.json").toPath(), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(r, JsonObject.class);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		/* each area of the app registers its endpoints here */
		new FindApi(this);
		login = new LoginApi(this);
		jobs = new JobApi(this);
		new PublishApi(this);
		me = new MeApi(this);
	}

	private static ApiServer shared;

	/**
	 * The in-process server of the tests: started once, on the port of the {@code callanix.server} setting
	 * (the build reserves a free port for it), which the app's Constants read.
	 */
	public static synchronized ApiServer shared() throws IOException {
		if (shared == null) {
			String setting = System.getProperty("callanix.server");
			shared = start(Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
		}
		return shared;
	}

	public static ApiServer start(int port) throws IOException {
		ApiServer server = new ApiServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** Base address for the app's {@code callanix.server} setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** True when tel and token are those of a logged-in user. */
	public boolean isUser(Request req) {
		String token = req.get("tel") == null ? null : tokens.get(req.get("tel"));
		return token != null && token.equals(req.get("token"));
	}

	/** Stores an upload and gives the address it is served at. */
	public String saveUpload(byte[] bytes) {
		String name = uploads.size() + 1 + ".jpg";
		uploads.put(name, bytes);
		return url() + "/uploads/" + name;
	}

	/** Reply of the work_api/1.0/1.0.30 endpoints: String status, "0010" on success. */
	public static Map<String, Object> reply(String status, String msg, Object target) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("msg", msg);
		if (target != null) {
			m.put("target", target);
		}
		return m;
	}

	/** Reply of the work_api/work1.0 and api endpoints: int status, 0 on success. */
	public static Map<String, Object> reply(int status, String msg, Object target) {
		Map<String, Object> m = reply("", msg, target);
		m.put("status", status);
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		String type = "application/json; charset=utf-8";
		try {
			Request req = new Request();
			parseForm(ex.getRequestURI().getRawQuery(), req.params);
			byte[] body = readAll(ex.getRequestBody());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), req.params);
			}
			Route route = routes.get(path);
			Object result = null;
			if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
				out = uploads.get(path.substring(9));
				type = "image/jpeg";
			} else if (route == null || (result = route.handle(req)) == null) {
				code = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof Integer) {
				code = (Integer) result;
				out = new byte[0];
			} else if (result instanceof String) {
				type = "text/html; charset=utf-8";
				out = ((String) result).getBytes(StandardCharsets.UTF_8);
			} else {
				out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
				System.out.println(path + " " + req.params + " -> " + new String(out, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Splits a multipart body into text fields and files (ISO-8859-1 keeps the bytes one to one). */
	private static void parseMultipart(byte[] body, String boundary, Request req) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headEnd + 4, part.length() - 2);
			if (part.substring(0, headEnd).contains("filename=")) {
				req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Replacement server on " + server.url() + " (run the app with -Dcallanix.server=" + server.url() + ")");
	}
}
