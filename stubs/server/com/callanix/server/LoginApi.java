/*
 * Stand-in for the app's login by SMS code (work_api/1.0/1.0.30 get_check_no.php and match_check_no.php).
 * The code that the real server would text to the phone is printed on the server's console; the right code
 * logs the phone in with a new token, kept in ApiServer.tokens, that later calls are checked against
 * (ApiServer.isUser).
 */
package com.callanix.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginApi {
	private static final String PATH = "/work_api/1.0/1.0.30/";

	/** tel -> the code last sent to that phone, until it is used. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final ApiServer server;
	private final Random random = new SecureRandom();

	public LoginApi(ApiServer server) {
		this.server = server;
		server.route(PATH + "get_check_no.php", this::sendCode);
		server.route(PATH + "match_check_no.php", this::checkCode);
	}

	private Object sendCode(ApiServer.Request req) {
		String tel = req.get("tel");
		if (tel == null || !tel.matches("1\\d{10}")) {
			return ApiServer.reply("1001", "手机号码格式不正确", null);
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(tel, code);
		System.out.println("SMS to " + tel + ": 您的验证码是" + code);
		return ApiServer.reply("0010", "验证码已发送，请注意查收", null);
	}

	private Object checkCode(ApiServer.Request req) {
		String tel = req.get("tel");
		String code = tel == null ? null : codes.get(tel);
		if (code == null || !code.equals(req.get("chkNo"))) {
			return ApiServer.reply("1002", "验证码错误", null);
		}
		codes.remove(tel);
		String token = UUID.randomUUID().toString().replace("-", "");
		server.tokens.put(tel, token);
		Map<String, String> target = new LinkedHashMap<String, String>();
		target.put("tel", tel);
		target.put("token", token);
		return ApiServer.reply("0010", "登录成功", target);
	}
}
