/*
 * Stand-in for the SDK's account server, a sign-in service that can't be had here: a small HTTP
 * server on loopback that keeps everything in memory. It registers accounts and logs them in,
 * changes passwords, issues and checks phone verification codes, upgrades guest accounts, keeps
 * the message centre's uploaded pictures and makes WeChat payment orders. Each request is a form
 * POST to a path; the answer is 200 with JSON, or 400 with the refusal's message as text.
 */
package accountserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each request is handled while holding the server's lock. readForm splits the body on "&",
 * URL-decodes each value and drops any pair without a name before "=". answer then picks its case
 * from the path minus the leading "/", and a Refusal thrown there becomes the 400 body. State is
 * kept in three maps: accounts keyed by user name (upgrade moves an account to its new name),
 * codes keyed by phone, and pictures keyed by message id. A counter hands out user ids from 10001
 * upward. codeFor and image read this state for a test under the same lock.
 */
public class AccountServer {
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private int nextUserId = 10001;

	private static class Account {
		String usn, psd, pnum = "";
		int userId, isAuto, vip;
		boolean bound;
	}

	private static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	private AccountServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on a free loopback port. */
	public static AccountServer start() throws IOException {
		return new AccountServer();
	}

	/** The address to give the SDK, ending in "/". */
	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The code last sent to a phone, as the player would read it in the text message. */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	/** The picture uploaded under a message id. */
	public synchronized byte[] image(String id) {
		return images.get(id);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		int status = 200;
		String body;
		try {
			body = JSON.toJSONString(answer(exchange.getRequestURI().getPath().substring(1), form));
		} catch (Refusal refusal) {
			status = 400;
			body = refusal.getMessage();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private Object answer(String path, Map<String, String> form) throws Refusal {
		switch (path) {
		case "register": {
			String usn = form.get("usn");
			if (usn == null || usn.isEmpty() || form.get("psd") == null || form.get("psd").isEmpty()) {
				throw new Refusal("用户名和密码不能为空");
			}
			if (accounts.containsKey(usn)) {
				throw new Refusal("用户名已存在");
			}
			Account account = new Account();
			account.usn = usn;
			account.psd = form.get("psd");
			account.isAuto = "1".equals(form.get("isAuto")) ? 1 : 0;
			account.userId = nextUserId++;
			accounts.put(usn, account);
			return userInfo(account);
		}
		case "login":
			return userInfo(signIn(form.get("usn"), form.get("psd")));
		case "changepsd": {
			Account account = accounts.get(form.get("usn"));
			if (account == null || !account.psd.equals(form.get("oldpsd"))) {
				throw new Refusal("原密码错误");
			}
			account.psd = form.get("newpsd");
			return userInfo(account);
		}
		case "getcode": {
			Account account = signIn(form.get("usn"), form.get("psd"));
			String phone = form.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				throw new Refusal("手机号格式不正确");
			}
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return code(account.usn, phone);
		}
		case "checkcode": {
			String phone = form.get("phone");
			Account account = accounts.get(form.get("usn"));
			if (account == null || codes.get(phone) == null || !codes.get(phone).equals(form.get("code"))) {
				throw new Refusal("验证码错误");
			}
			codes.remove(phone);
			account.bound = true;
			account.pnum = phone;
			return code(account.usn, phone);
		}
		case "upgrade": {
			Account account = signIn(form.get("oldusn"), form.get("oldpsd"));
			String usn = form.get("newusn");
			if (!String.valueOf(account.userId).equals(form.get("userid")) || account.isAuto != 1) {
				throw new Refusal("只有游客账号可以升级");
			}
			if (accounts.containsKey(usn)) {
				throw new Refusal("用户名已存在");
			}
			accounts.remove(account.usn);
			account.usn = usn;
			account.psd = form.get("newpsd");
			account.isAuto = 0;
			accounts.put(usn, account);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("LOGIN_ACCOUNT", usn);
			row.put("ACCOUNT_ID", String.valueOf(account.userId));
			row.put("UPDATE_LOGIN_PASSWORD", account.psd);
			row.put("UPDATE_LOGIN_ACCOUNT", usn);
			row.put("pnum", account.pnum);
			row.put("bindstatus", String.valueOf(account.bound));
			row.put("isAuto", account.isAuto);
			row.put("viplevel", account.vip);
			return Map.of("msg", "升级成功", "rows", row);
		}
		case "upload": {
			String image = form.getOrDefault("image", "");
			try {
				byte[] bytes = Base64.getMimeDecoder().decode(image);
				if (bytes.length == 0) {
					return Map.of("ret", "false");
				}
				images.put(form.get("id"), bytes);
				return Map.of("ret", "true");
			} catch (IllegalArgumentException e) {
				return Map.of("ret", "false");
			}
		}
		case "order": {
			String amount = form.getOrDefault("amount", "");
			if (!amount.matches("\\d{1,7}")) {
				throw new Refusal("支付金额必须是整数");
			}
			Map<String, Object> order = new LinkedHashMap<>();
			order.put("key", hex(16));
			order.put("channel_id", form.get("channel") + "-" + hex(4));
			order.put("app_id", "app" + form.get("gameid"));
			order.put("amount", Integer.parseInt(amount) * 100);
			order.put("dp", form.get("channel"));
			order.put("cp_param", form.get("cpparam"));
			return Map.of("orderInfo", order);
		}
		default:
			throw new Refusal("未知请求：" + path);
		}
	}

	private Account signIn(String usn, String psd) throws Refusal {
		Account account = accounts.get(usn);
		if (account == null || !account.psd.equals(psd)) {
			throw new Refusal("用户名或密码错误");
		}
		return account;
	}

	private Map<String, Object> userInfo(Account account) {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("loginAccount", account.usn);
		info.put("userId", account.userId);
		info.put("sign", hex(16));
		info.put("isAuto", account.isAuto);
		info.put("vip_level", account.vip);
		info.put("b_status", String.valueOf(account.bound));
		info.put("pnum", account.pnum);
		info.put("UPDATE_LOGIN_ACCOUNT", account.usn);
		return info;
	}

	private static Map<String, Object> code(String usn, String phone) {
		return Map.of("usn", usn, "phone", phone);
	}

	private String hex(int bytes) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			hex.append(String.format("%02x", random.nextInt(256)));
		}
		return hex.toString();
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new HashMap<>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
