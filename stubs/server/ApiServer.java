// Stand-in for the backend of the Ralvenix loan/investment Android app, and for its SMS and e-mail
// gateways: every code they would deliver goes to an outbox instead (printed, and read back with
// lastCode). Plain JDK, in-memory data seeded afresh on each start, endpoints as fixed by the
// shared contract. Run on its own: java stubs/server/ApiServer.java [port]
package stubs.server;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

/**
 * Answers the app's HTTP API on a loopback socket: an accept thread passes each connection to a
 * pool worker, which parses the request, calls handle and answers once before closing. handle is
 * synchronized, so requests touch the shared state one at a time; it takes parameters from the
 * query string, or from a flat JSON body on POST, finds the session by its sid cookie and refuses
 * MEMBER_ONLY paths without a logged-in member. Account calls need an order: GET /api/user/captcha
 * makes the session and cookie, a code request checks that captcha and stores a code per purpose,
 * and the next regist, recall or update call uses it up.
 */
public class ApiServer {
	static final Random RND = new SecureRandom();
	static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
	static volatile String lastCaptcha;
	static final String[][] BANNERS = {{"banner1", "新手专享", "E8543F"}, {"banner2", "稳健理财", "3F8EE8"},
			{"banner3", "邀请好友", "3FB86B"}};
	static final LocalDateTime EPOCH = LocalDateTime.of(2026, 11, 1, 10, 0);
	static final Set<String> MEMBER_ONLY = new HashSet<>(Arrays.asList("/api/user/info", "/v2/api/password/update",
			"/api/user/mobile/code", "/api/user/mobile/update", "/v2/api/compensatory/email/send",
			"/v2/api/compensatory/email/check", "/loan/auth", "/api/loan/application", "/api/bankcard",
			"/api/bankcard/delete", "/api/friend/request/in", "/api/friend/request/out",
			"/api/friend/request/accept", "/api/friend/request", "/api/push_message"));

	static final class Member {
		final int id;
		String mobile, password, realName, credentialCode = "", recommendcode, email;
		String sumIncome = "0.00", sumUnpayCorpus = "0.00", sumUnpayInterest = "0.00", asset = "0.00";
		boolean hasPnr, hasWhiteList, hasEmail;
		Map<String, String> application;
		Member(int id, String mobile, String password, String realName) {
			this.id = id; this.mobile = mobile; this.password = password; this.realName = realName;
			recommendcode = String.format("RX%04d", id);
		}
	}

	/** A bank card; isDefault is "1" or "0" (the app also knows null, and express cards: none here). */
	static final class Card {
		final int id, owner;
		final String bankName, number, isDefault;
		Card(int id, int owner, String bankName, String number, String isDefault) {
			this.id = id; this.owner = owner; this.bankName = bankName; this.number = number; this.isDefault = isDefault;
		}
	}

	static final class FriendRequest {
		final int id, from, to;
		boolean accepted;
		FriendRequest(int id, int from, int to) { this.id = id; this.from = from; this.to = to; }
	}

	static final class Session {
		String captcha;
		Member member;
		/** purpose ("regist", "recall", "mobile", "email") -> {where the code went, the code} */
		final Map<String, String[]> sent = new HashMap<>();
	}

	static final class Res {
		final int code;
		final String type;
		final byte[] body;
		String cookie;
		Res(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
	}

	final ServerSocket socket;
	final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
		Thread t = new Thread(r, "ApiServer-worker");
		t.setDaemon(true);
		return t;
	});
	final Map<String, Session> sessions = new HashMap<>();
	final List<Member> members = new ArrayList<>();
	final List<Card> cards = new ArrayList<>();
	final List<FriendRequest> requests = new ArrayList<>();
	/** notes: {title, create_time, content}, id = index + 1; messages: {text, created_at} likewise */
	final List<String[]> notes = new ArrayList<>(), messages = new ArrayList<>();
	/** products.get(type) holds that type's products, newest first; key 0 holds all of them. */
	final Map<Integer, List<J>> products = new HashMap<>();
	volatile String version = "1.0";

	ApiServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		seed();
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "ApiServer-" + port());
		t.setDaemon(true);
		t.start();
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() { return socket.getLocalPort(); }

	public void stop() {
		pool.shutdownNow();
		try {
			socket.close();
		} catch (IOException ignored) {
			// closed already
		}
	}

	public static String lastCaptcha() { return lastCaptcha; }
	public static String lastCode(String mobileOrEmail) { return OUTBOX.get(mobileOrEmail); }
	public void setVersion(String v) { version = v; }
	/** The loan application last stored for that member, or null. */
	public Map<String, String> application(String mobile) { return byMobile(mobile).application; }

	public static void main(String[] args) throws InterruptedException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
		System.out.println("ApiServer listening on http://127.0.0.1:" + server.port() + "/");
		Thread.currentThread().join();
	}

	void seed() {
		Member m = new Member(1, "13800000000", "abc123", "张三");
		m.credentialCode = "110101199001011234";
		m.sumIncome = "1,234.50";
		m.sumUnpayCorpus = "5,000.00";
		m.sumUnpayInterest = "86.30";
		m.asset = "10,000.00";
		m.hasPnr = m.hasWhiteList = true;
		members.add(m);
		members.add(new Member(2, "13900000000", "abc123", "李四"));
		members.add(new Member(3, "13700000000", "abc123", "王五"));
		cards.add(new Card(1, 1, "中国银行", "6217 **** **** 0001", "1"));
		cards.add(new Card(2, 1, "招商银行", "6225 **** **** 0002", "0"));
		requests.add(new FriendRequest(1, 2, 1));
		requests.add(new FriendRequest(2, 1, 3));
		for (int i = 1; i <= 23; i++)
			notes.add(new String[] {"平台公告第" + i + "期", time(EPOCH.plusDays(i)), "<p>尊敬的用户：这是平台第" + i + "期公告。</p>"});
		messages.add(new String[] {"您的借款申请已受理，请留意审核结果。", time(EPOCH.plusDays(20))});
		messages.add(new String[] {"您投资的产品已起息。", time(EPOCH.plusDays(25))});
		messages.add(new String[] {"回款已到账，请查收。", time(EPOCH.plusDays(30))});
		for (int i = 1; i <= 30; i++) {
			int type = i % 6 == 0 ? 2 : 1, quantity = 100 + i * 10;
			J loan = obj("id", i, "delivery_date", EPOCH.plusDays(i).toLocalDate().toString(), "quantity", quantity,
					"yield_rate", 6 + i % 5 * 0.5, "days", 30 * (1 + i % 6), "raise_quantity", i * 7 % quantity,
					"price", 100, "content", (type == 1 ? "商业票据理财" : "企业借款") + "第" + i + "期");
			J vendor = obj("name", "供应商" + i, "description", "供应商" + i + "，合作多年，信用良好。");
			J bill = obj("payer", "付款人" + i, "payee", "收款人" + i, "payerCompany", "付款公司" + i,
					"payeeCompany", "收款公司" + i, "purpose", "补充流动资金");
			J product = obj("loan", loan, "vendor", vendor, "bill", bill);
			for (int key : new int[] {0, type})
				products.computeIfAbsent(key, k -> new ArrayList<>()).add(0, product);
		}
	}

	// ---- HTTP ----

	void acceptLoop() {
		try {
			while (true) {
				Socket c = socket.accept();
				pool.execute(() -> serve(c));
			}
		} catch (IOException | RuntimeException e) {
			// socket closed by stop(), or the pool refused work after it
		}
	}

	void serve(Socket socket) {
		try (Socket c = socket) {
			c.setSoTimeout(15000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String l; !(l = readLine(in)).isEmpty();) {
				int k = l.indexOf(':');
				if (k > 0)
					headers.put(l.substring(0, k).trim().toLowerCase(Locale.ROOT), l.substring(k + 1).trim());
			}
			byte[] body = new byte[num(headers.get("content-length"), 0)];
			new DataInputStream(in).readFully(body);
			Res r;
			try {
				r = handle(line[0], line[1], headers, new String(body, StandardCharsets.UTF_8));
			} catch (RuntimeException e) {
				r = json(400, obj("status", false, "msg", "BAD_REQUEST"));
			}
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.code)
					.append(r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Bad Request")
					.append("\r\nContent-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length);
			if (r.cookie != null)
				head.append("\r\nSet-Cookie: sid=").append(r.cookie).append("; Path=/");
			OutputStream out = c.getOutputStream();
			out.write(head.append("\r\nConnection: close\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
			out.write(r.body);
			out.flush();
		} catch (IOException | RuntimeException e) {
			// the client went away or did not speak HTTP
		}
	}

	/** One header line without its CRLF; "" at the end of input. */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';)
			if (c != '\r')
				b.write(c);
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	static Map<String, String> query(String q) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<>();
		for (String pair : q.split("&")) {
			int k = pair.indexOf('=');
			if (k > 0)
				m.put(URLDecoder.decode(pair.substring(0, k), "UTF-8"), URLDecoder.decode(pair.substring(k + 1), "UTF-8"));
		}
		return m;
	}

	static String sid(String cookieHeader) {
		for (String c : cookieHeader == null ? new String[0] : cookieHeader.split(";"))
			if (c.trim().startsWith("sid="))
				return c.trim().substring(4);
		return "";
	}

	// ---- routing ----

	synchronized Res handle(String method, String target, Map<String, String> h, String body) throws IOException {
		int qi = target.indexOf('?');
		String path = (qi < 0 ? target : target.substring(0, qi)).replaceAll("/{2,}", "/");
		Map<String, String> p = !method.equals("POST") ? query(qi < 0 ? "" : target.substring(qi + 1))
				: body.trim().isEmpty() ? new HashMap<>() : new Parser(body).object();
		Session s = sessions.get(sid(h.get("cookie")));
		Member m = s == null ? null : s.member;
		if (m == null && MEMBER_ONLY.contains(path))
			return res(false, "NOT_LOGGED_IN");
		if (method.equals("GET") && path.matches("/v2/api/note/\\d+"))
			return note(Integer.parseInt(path.substring(13)));
		if (method.equals("GET") && path.matches("/(images/\\w+\\.png|web/\\w+\\.html)"))
			return bannerPage(path);
		switch (method + " " + path) {
		case "GET /api/user/captcha": return captcha(s);
		case "POST /api/user/smscode": return done(sms(s, "regist", p.get("mobile_number"), p.get("captcha")));
		case "POST /api/user/regist": return done(regist(s, p.get("code"), p.get("password")));
		case "POST /api/user/login": return login(p.get("username"), p.get("password"));
		case "GET /api/user/info": return info(m);
		case "POST /api/user/forget": return done(sms(s, "recall", p.get("mobile_number"), p.get("captcha")));
		case "POST /api/user/recall": return done(recall(s, p.get("code"), p.get("password")));
		case "POST /v2/api/password/update": return done(passwordUpdate(m, p.get("old_password"), p.get("password")), "data", obj());
		case "POST /api/user/mobile/code": return done(sms(s, "mobile", p.get("mobile"), p.get("captcha")), "data", obj());
		case "POST /api/user/mobile/update": return done(mobileUpdate(s, p.get("code"), p.get("mobile")), "data", obj());
		case "POST /v2/api/compensatory/email/send": return emailSend(s, p.get("email"));
		case "POST /v2/api/compensatory/email/check": return emailCheck(s, p.get("code"));
		case "GET /loan/auth": return res(true, "OK", "hasPnr", m.hasPnr, "hasWhiteList", m.hasWhiteList, "hasEmail", m.hasEmail);
		case "POST /api/loan/application":
			m.application = new HashMap<>(p);
			return res(true, "OK");
		case "GET /api/bankcard": return list(cards.stream().filter(c -> c.owner == m.id).map(c -> obj("id", "" + c.id,
				"bankName", c.bankName, "bankCardNumber", c.number, "isDefaule", c.isDefault, "isExpress", null)));
		case "POST /api/bankcard/delete": return done(deleteCard(m, num(p.get("id"), -1)));
		case "GET /api/friend/request/in": return friendRequests(m, true);
		case "GET /api/friend/request/out": return friendRequests(m, false);
		case "POST /api/friend/request/accept": return accept(m, num(p.get("id"), -1));
		case "POST /api/friend/request": return done(sendRequest(m, num(p.get("id"), -1)));
		case "GET /v2/api/note": return paged(noteList(), num(p.get("page"), 1), 10);
		case "GET /api/push_message": return pushMessages(num(p.get("time_stamp"), 0));
		case "GET /api/banner": return list(Arrays.stream(BANNERS).map(b -> obj("title", b[1], "image", "/images/" + b[0] + ".png",
				"url", "http://" + h.getOrDefault("host", "127.0.0.1:" + port()) + "/web/" + b[0] + ".html")));
		case "GET /api/product": return paged(products.getOrDefault(num(p.get("type"), 0), new ArrayList<>()),
				num(p.get("page"), 1), num(p.get("page_size"), 20));
		case "GET /api/product/home": return paged(products.get(0).subList(0, 5), 1, 5);
		case "GET /api/android_version": return res(true, "OK", "data", obj("version", version, "url", "/download/ralvenix.apk"));
		case "GET /api/force_update":
			return res(true, "OK", "data", obj("android", obj("version", version,
					"content", "1. 修复已知问题\n2. 提升稳定性", "url", "/download/ralvenix.apk")));
		case "GET /download/ralvenix.apk":
			// The body is a short line of text rather than an installable package, so a client
			// that downloads and tries to install this update gets no valid APK.
			return new Res(200, "application/vnd.android.package-archive",
					("PK stand-in apk, version " + version).getBytes(StandardCharsets.UTF_8));
		case "POST /api/ocr/bankcard":
		case "POST /api/ocr/idcard": return ocr(p.get("image"));
		default: return json(404, obj("status", false, "msg", "NOT_FOUND"));
		}
	}

	/** Answers an action that returned null on success, or the message saying why it failed. */
	static Res done(String error, Object... more) { return res(error == null, error == null ? "OK" : error, more); }
	/** {status:true, msg:"OK", data:[items]} */
	static Res list(Stream<J> items) { return res(true, "OK", "data", arr(items)); }

	// ---- accounts ----

	Res captcha(Session s) throws IOException {
		String id = null;
		if (s == null)
			sessions.put(id = newId(), s = new Session());
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++)
			code.append("23456789ABCDEFGHJKLMNPQRSTUVWXYZ".charAt(RND.nextInt(32)));
		s.captcha = lastCaptcha = code.toString();
		BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = canvas(img, new Color(0xEEF3F8));
		for (int i = 0; i < 8; i++) {
			g.setColor(new Color(RND.nextInt(0xFFFFFF)));
			g.drawLine(RND.nextInt(120), RND.nextInt(44), RND.nextInt(120), RND.nextInt(44));
		}
		g.setFont(new Font("DejaVu Sans", Font.BOLD, 28));
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(RND.nextInt(0x80), RND.nextInt(0x80), RND.nextInt(0x80)));
			g.drawString(s.captcha.substring(i, i + 1), 10 + i * 26, 32 + RND.nextInt(6));
		}
		Res r = png(img);
		r.cookie = id;
		return r;
	}

	/** Sends an SMS code for registering ("regist"), a forgotten password ("recall") or a new mobile. */
	String sms(Session s, String purpose, String mobile, String captcha) {
		boolean mustExist = purpose.equals("recall");
		if (s == null || s.captcha == null || captcha == null || !s.captcha.equalsIgnoreCase(captcha.trim()))
			return "图形验证码错误";
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return "手机号码格式不正确";
		if ((byMobile(mobile) != null) != mustExist)
			return mustExist ? "该手机号未注册" : "该手机号已被使用";
		send(s, purpose, mobile);
		return null;
	}

	String regist(Session s, String code, String password) {
		if (password == null || password.isEmpty())
			return "请输入密码";
		String[] sent = take(s, "regist", code);
		if (sent == null)
			return "短信验证码错误";
		if (byMobile(sent[0]) != null)
			return "该手机号已被使用";
		members.add(new Member(members.size() + 1, sent[0], password, ""));
		return null;
	}

	Res login(String mobile, String password) {
		Member m = byMobile(mobile);
		if (m == null || !m.password.equals(password))
			return res(false, "用户名或密码错误");
		// A member's sessions share one state, so a captcha or code held before a login again stays valid.
		Session s = sessions.values().stream().filter(o -> o.member == m).findFirst().orElseGet(Session::new);
		s.member = m;
		Res r = res(true, "OK");
		sessions.put(r.cookie = newId(), s);
		return r;
	}

	Res info(Member m) {
		return res(true, "OK", "data", obj("id", "" + m.id, "mobile", m.mobile, "realName", m.realName,
				"credentialCode", m.credentialCode, "recommendcode", m.recommendcode, "sumIncome", m.sumIncome,
				"sumUnpayCorpus", m.sumUnpayCorpus, "sumUnpayInterest", m.sumUnpayInterest, "asset", m.asset,
				"hasChinaPnr", m.hasPnr));
	}

	String recall(Session s, String code, String password) {
		if (password == null || password.isEmpty())
			return "请输入密码";
		String[] sent = take(s, "recall", code);
		if (sent == null)
			return "短信验证码错误";
		byMobile(sent[0]).password = password;
		return null;
	}

	String passwordUpdate(Member m, String old, String password) {
		if (password == null || password.isEmpty())
			return "请输入密码";
		if (!m.password.equals(old))
			return "原密码错误";
		m.password = password;
		return null;
	}

	String mobileUpdate(Session s, String code, String mobile) {
		String[] sent = s.sent.get("mobile");
		if (sent == null || !sent[0].equals(mobile) || take(s, "mobile", code) == null)
			return "短信验证码错误";
		if (byMobile(mobile) != null)
			return "该手机号已被使用";
		s.member.mobile = mobile;
		return null;
	}

	Res emailSend(Session s, String email) {
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return res(false, "INVALID_EMAIL");
		for (Member o : members)
			if (o.hasEmail && email.equalsIgnoreCase(o.email))
				return res(false, o == s.member ? "EMAIL_ALREADY_VERIFIED" : "EMAIL_ALREADY_USED");
		send(s, "email", email);
		return res(true, "SENT");
	}

	Res emailCheck(Session s, String code) {
		Member m = s.member;
		String[] pending = s.sent.get("email");
		if (m.hasEmail && (pending == null || pending[0].equalsIgnoreCase(m.email)))
			return res(false, "ALREADY_VERIFIED");
		if (take(s, "email", code) == null)
			return res(false, "INVALID_CODE");
		m.email = pending[0];
		m.hasEmail = true;
		return res(true, "OK");
	}

	Member byMobile(String mobile) {
		for (Member m : members)
			if (m.mobile.equals(mobile))
				return m;
		return null;
	}

	Member byId(int id) { return id >= 1 && id <= members.size() ? members.get(id - 1) : null; }
	static String newId() { return Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong()); }

	/** The SMS and e-mail gateways: the code goes to the outbox. */
	static void send(Session s, String purpose, String to) {
		String code = String.format("%04d", RND.nextInt(10000));
		s.sent.put(purpose, new String[] {to, code});
		OUTBOX.put(to, code);
		System.out.println("[outbox] " + (to.contains("@") ? "e-mail" : "SMS") + " to " + to + ": " + code);
	}

	/** Uses up what this session sent for the purpose when code matches it; null otherwise. */
	static String[] take(Session s, String purpose, String code) {
		String[] sent = s == null ? null : s.sent.get(purpose);
		return sent != null && code != null && sent[1].equals(code.trim()) ? s.sent.remove(purpose) : null;
	}

	// ---- cards and friends ----

	String deleteCard(Member m, int id) {
		for (Card c : cards)
			if (c.id == id && c.owner == m.id) {
				if ("1".equals(c.isDefault))
					return "默认卡不能删除";
				cards.remove(c);
				return null;
			}
		return "银行卡不存在";
	}

	Res friendRequests(Member m, boolean incoming) {
		return list(requests.stream().filter(r -> !r.accepted && (incoming ? r.to : r.from) == m.id).map(r -> {
			Member o = byId(incoming ? r.from : r.to);
			return obj("id", "" + r.id, "realname", o.realName, "mobile", o.mobile);
		}));
	}

	Res accept(Member m, int id) {
		for (FriendRequest r : requests)
			if (r.id == id && r.to == m.id && !r.accepted) {
				r.accepted = true;
				return list(Stream.empty());
			}
		return res(false, "好友请求不存在");
	}

	String sendRequest(Member m, int id) {
		if (byId(id) == null)
			return "用户不存在";
		if (id == m.id)
			return "不能添加自己为好友";
		for (FriendRequest r : requests)
			if (r.from == m.id && r.to == id || r.from == id && r.to == m.id)
				return r.accepted ? "已经是好友" : "好友请求已存在";
		requests.add(new FriendRequest(requests.size() + 1, m.id, id));
		return null;
	}

	// ---- content ----

	List<J> noteList() {
		return IntStream.rangeClosed(1, notes.size()).map(i -> notes.size() + 1 - i)
				.mapToObj(id -> obj("id", "" + id, "title", notes.get(id - 1)[0], "create_time", notes.get(id - 1)[1]))
				.collect(Collectors.toList());
	}

	Res note(int id) {
		if (id < 1 || id > notes.size())
			return res(false, "NOT_FOUND");
		String[] n = notes.get(id - 1);
		return res(true, "OK", "data", obj("title", n[0], "create_time", n[1], "content", n[2]));
	}

	/** Messages created after the given time (seconds since 1970, China time). */
	Res pushMessages(long since) {
		return list(IntStream.range(0, messages.size())
				.filter(i -> LocalDateTime.parse(messages.get(i)[1].replace(' ', 'T')).toEpochSecond(ZoneOffset.ofHours(8)) > since)
				.mapToObj(i -> obj("id", i + 1, "text", messages.get(i)[0], "created_at", messages.get(i)[1])));
	}

	/** /images/bannerN.png: the banner's colour with its title; /web/bannerN.html: a page with the title. */
	Res bannerPage(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
		for (String[] b : BANNERS)
			if (b[0].equals(name)) {
				if (path.endsWith(".html"))
					return new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
							+ b[1] + "</title></head><body><h1>" + b[1] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
				BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = canvas(img, new Color(Integer.parseInt(b[2], 16)));
				g.setFont(new Font("DejaVu Sans", Font.BOLD, 64));
				g.setColor(Color.WHITE);
				g.drawString(g.getFont().canDisplayUpTo(b[1]) < 0 ? b[1] : b[0], 40, 175); // no CJK font: the name
				return png(img);
			}
		return json(404, obj("status", false, "msg", "NOT_FOUND"));
	}

	Res paged(List<J> all, int page, int size) {
		size = Math.max(1, size);
		int from = Math.max(0, (page - 1) * size), to = Math.min(all.size(), from + size);
		return res(true, "OK", "total_pages", (all.size() + size - 1) / size,
				"data", arr(from < to ? all.subList(from, to).stream() : Stream.empty()));
	}

	/**
	 * No characters are recognised here: any payload that decodes as an image succeeds and only
	 * its width and height come back, where an OCR service would return the text read from the
	 * card.
	 */
	Res ocr(String image) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
			if (img != null)
				return res(true, "IMAGE_OK", "data", obj("width", img.getWidth(), "height", img.getHeight()));
		} catch (IOException | RuntimeException e) {
			// not an image
		}
		return res(false, "INVALID_IMAGE");
	}

	static Graphics2D canvas(BufferedImage img, Color background) {
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(background);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		return g;
	}

	static Res png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Res(200, "image/png", out.toByteArray());
	}

	static String time(LocalDateTime t) { return t.toString().replace('T', ' '); }

	static int num(String v, int otherwise) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	// ---- JSON ----

	/** Raw JSON text, inserted as it is by obj and arr. */
	static final class J {
		final String text;
		J(String text) { this.text = text; }
		@Override public String toString() { return text; }
	}

	/** {key: value, ...}: strings are quoted; J, numbers, booleans and null are written as they are. */
	static J obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "," : "").append(quote((String) kv[i])).append(':')
					.append(kv[i + 1] instanceof String ? quote((String) kv[i + 1]) : String.valueOf(kv[i + 1]));
		return new J(b.append('}').toString());
	}

	static J arr(Stream<J> items) { return new J(items.map(J::toString).collect(Collectors.joining(",", "[", "]"))); }

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return b.append('"').toString();
	}

	static Res res(boolean status, String msg, Object... more) {
		List<Object> kv = new ArrayList<>(Arrays.asList("status", status, "msg", msg));
		kv.addAll(Arrays.asList(more));
		return json(200, obj(kv.toArray()));
	}

	static Res json(int code, J j) {
		return new Res(code, "application/json; charset=utf-8", j.text.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads one flat JSON object; values come back as their text (null for JSON null). */
	static final class Parser {
		final String s;
		int i;
		Parser(String s) { this.s = s; }

		Map<String, String> object() {
			Map<String, String> m = new HashMap<>();
			expect(next() == '{');
			for (char c = next(); c != '}'; c = c == ',' ? next() : c) {
				expect(c == '"');
				String key = string();
				expect(next() == ':');
				m.put(key, value());
				expect((c = next()) == ',' || c == '}');
			}
			return m;
		}

		char next() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
			expect(i < s.length());
			return s.charAt(i++);
		}

		String value() {
			if (next() == '"')
				return string();
			int start = i - 1;
			while (i < s.length() && ",}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i)))
				i++;
			String t = s.substring(start, i);
			expect(t.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?"));
			return t.equals("null") ? null : t;
		}

		/** The rest of a string whose opening quote has been read. */
		String string() {
			StringBuilder b = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"'; b.append(c))
				if (c == '\\') {
					int k = "btnfr".indexOf(c = s.charAt(i++));
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else if (k >= 0)
						c = "\b\t\n\f\r".charAt(k);
				}
			return b.toString();
		}

		static void expect(boolean ok) {
			if (!ok)
				throw new IllegalArgumentException("not a flat JSON object");
		}
	}
}
