/*
 * Stand-in for the app's back end (not app code): the real server can't be had, so stubs/server holds a
 * small working replacement. This file keeps its state in memory and computes the answer of every
 * "?r=" action the app calls from what the app sent before. Seed data comes from seed.properties.
 * Where the real server would send an SMS, the text is printed on the console and kept in an outbox.
 */
package com.zenreria.lehu.stubserver;

import static com.zenreria.lehu.stubserver.Json.obj;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {
	static final class User {
		String phone, pwd, imsi, suite, answer = "", skey, rd;
		boolean active = true;
		long fen, created, lastPull, showEnd;
		int minutes, showOpen, showNotice = 1, showAuto;
		String backup;
		List<Object> records = new ArrayList<Object>();
		Map<String, Long> invited = new LinkedHashMap<String, Long>();
		Set<String> sids = new HashSet<String>(), shared = new HashSet<String>(), book = new LinkedHashSet<String>();
	}

	static final class Order {
		String oid, phone, pphone, title, info;
		long fen;
		boolean alipay, paid;
	}

	private static final class Code {
		String code;
		long sent;
		boolean verified;
	}

	private static final Set<String> ACTIONS = new HashSet<String>(Arrays.asList("ActivePasswd", "AutoReg", "Login",
			"NewAccountInfo", "SuiteInfo", "UserCall", "Verification", "CheckCode", "FindPwd", "UpdatePwd", "BandInfo",
			"BandPhone", "CancelBand", "IsOpenShowPhone", "showPhone", "GetShowSuites", "BuyShowPhone", "UserInvite",
			"GetClientSms", "UserOpen", "GetPush", "Activity", "SupperFee", "PaySuite", "SoftVersion", "GetIndexAd",
			"Suggest", "ShareSucc", "ShareContent", "DebugInfo", "IsDebugPermit", "UpAddresBook", "BackAddresBook",
			"DescAddresBook", "RemindMsg", "Pay/CardPay", "Pay/Listener", "Pay/CreateOrder"));

	final Properties seed;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, List<String>> outbox = new HashMap<String, List<String>>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final List<Map<String, Object>> calls = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final Map<String, String[]> cards = new LinkedHashMap<String, String[]>();
	private final Set<String> usedCards = new HashSet<String>();
	private final List<String[]> pushes = new ArrayList<String[]>(); // id|title|content|stime|etime|itype|phone
	private final SecureRandom random = new SecureRandom();
	private long seq;
	private KeyPair alipayKeys;

	Backend(Properties seed) {
		this.seed = seed;
		for (String[] c : list("card")) {
			cards.put(c[0], c);
		}
		for (String[] p : list("push")) {
			pushes.add(Arrays.copyOf(p, 7));
		}
	}

	/** The numbered seed list name.1, name.2 ... split on "|". */
	List<String[]> list(String name) {
		List<String[]> l = new ArrayList<String[]>();
		for (int i = 1; seed.getProperty(name + "." + i) != null; i++) {
			l.add(seed.getProperty(name + "." + i).split("\\|", -1));
		}
		return l;
	}

	String s(String key) {
		return seed.getProperty(key, "").trim();
	}

	/** Answers one API action (r without the "Android/" prefix for the app's own calls). */
	synchronized Map<String, Object> call(String r, Map<String, String> p, String base) {
		String a = r.startsWith("Android/") ? r.substring(8) : r;
		String phone = v(p, "Phone");
		User u = users.get(phone);
		Map<String, Object> bad = u == null ? ret(7, "您还未注册乐呼") : !u.active ? ret(8, "您的账户已被停用") : null;
		long now = System.currentTimeMillis();
		if (!ACTIONS.contains(a)) {
			return ret(17, "");
		}
		if ("ActivePasswd".equals(a) || "AutoReg".equals(a)) {
			boolean auto = "AutoReg".equals(a);
			if (!isPhone(phone)) {
				return ret(auto ? 43 : 3, "");
			}
			if (u != null || ownerOfAnswer(phone, null) != null) {
				return with(ret(16, phone + "已注册或被绑定"), "c", phone);
			}
			String pw = auto ? "198708" : digits(6);
			register(phone, pw, v(p, auto ? "Sim" : "SIM"), now);
			return with(ret(0), "c", phone);
		}
		if ("Login".equals(a)) {
			if (!isPhone(phone)) {
				return ret(3, "");
			}
			if (u == null) {
				return ret(24, "");
			}
			if (!u.active) {
				return ret(8, "");
			}
			if (!pwOk(u, v(p, "Passwd"))) {
				return ret(2, "");
			}
			if (v(p, "Sim").length() > 0) {
				u.imsi = v(p, "Sim");
			}
			u.skey = hex(8);
			u.rd = u.rd == null ? hex(8) : u.rd;
			return with(with(ret(0), "skey", u.skey), "rd", u.rd);
		}
		if ("Verification".equals(a)) {
			if (!isPhone(phone)) {
				return ret(3, "");
			}
			if (bad != null) {
				return bad;
			}
			Code c = codes.get(phone);
			if (c != null && now - c.sent < 60000) {
				return ret(42, "");
			}
			c = new Code();
			c.code = digits(4);
			c.sent = now;
			codes.put(phone, c);
			sms(phone, "【乐呼】您的验证码是" + c.code + "，10分钟内有效。");
			return ret(0);
		}
		if ("CheckCode".equals(a)) {
			Code c = codes.get(phone);
			if (c == null || now - c.sent > 600000) {
				return ret(19, "");
			}
			if (!c.code.equals(v(p, "YZM"))) {
				return ret(1, "");
			}
			c.verified = true;
			return ret(0);
		}
		if ("GetShowSuites".equals(a)) {
			List<Object> l = new ArrayList<Object>();
			for (String[] f : list("showsuite")) {
				l.add(obj("id", Integer.valueOf(f[0]), "title", f[1], "money", Integer.valueOf(f[2]), "days",
						Integer.valueOf(f[3]), "status", Integer.valueOf(f[4])));
			}
			return with(ret(0), "data", l);
		}
		if ("GetClientSms".equals(a)) {
			String text = seed.getProperty("sms." + v(p, "T"));
			return text == null ? ret(15, "没有该类短信") : with(ret(0), "c", text.replace("{phone}", phone));
		}
		if ("GetPush".equals(a)) {
			String since = v(p, "ID");
			String today = time(now);
			List<Object> l = new ArrayList<Object>();
			for (String[] m : pushes) {
				if (m[0].compareTo(since) > 0 && (m[6] == null || m[6].equals(phone))
						&& (m[4].length() == 0 || m[4].compareTo(today) >= 0)) {
					l.add(obj("id", m[0], "title", m[1], "content", m[2], "stime", m[3], "etime", m[4], "itype",
							Integer.valueOf(m[5])));
				}
			}
			return with(ret(0), "c", l);
		}
		if ("Activity".equals(a) || "SupperFee".equals(a)) {
			boolean act = "Activity".equals(a);
			List<Object> l = new ArrayList<Object>();
			for (String[] f : list(act ? "activity" : "superfree")) {
				Map<String, Object> m = obj("id", Integer.valueOf(f[0]));
				if (!act) {
					m.put("suid", Integer.valueOf(f[1]));
				}
				int i = act ? 1 : 2;
				m.put("title", f[i]);
				m.put("content", f[i + 1]);
				m.put("picurl", base + "/pic/" + f[i + 2] + ".png");
				l.add(m);
			}
			return with(ret(0), act ? "c" : "data", l);
		}
		if ("PaySuite".equals(a)) {
			List<Object> l = new ArrayList<Object>();
			for (String[] f : list("package")) {
				l.add(obj("id", Integer.valueOf(f[0]), "name", f[1], "title", f[2], "payment", Integer.valueOf(f[3]), "isAct", f[4],
						"type", Integer.valueOf(f[5]), "prompt", f[6], "cardFlag", f[7]));
			}
			return with(ret(0), "data", l);
		}
		if ("SoftVersion".equals(a)) {
			String ver = v(p, "Ver");
			int mode = cmpVersion(ver, s("release.version")) >= 0 ? 0 : cmpVersion(ver, s("release.minVersion")) < 0 ? 2 : 1;
			boolean tips = !s("tips.version").equals(v(p, "A"));
			Map<String, Object> d = obj("v", Integer.valueOf(mode), "u", base + "/software/" + s("release.apk"),
					"c", s("release.version"), "t", s("release.changes"));
			for (String k : new String[] { "j", "z", "d", "w", "jifen" }) {
				d.put(k, tips ? s("tips." + k) : "");
			}
			d.put("a", tips ? s("tips.version") : "");
			d.put("rd", u != null && u.rd != null ? u.rd : "");
			return with(ret(0), "data", d);
		}
		if ("GetIndexAd".equals(a)) {
			List<Object> l = new ArrayList<Object>();
			if (s("startpage.image").length() > 0) {
				int w = Math.min(2000, Math.max(1, toInt(v(p, "Width"), 480)));
				int h = Math.min(2000, Math.max(1, toInt(v(p, "Height"), 800)));
				l.add(obj("picurl", base + "/pic/" + s("startpage.image") + "-" + w + "x" + h + ".png"));
			}
			return with(ret(0), "data", l);
		}
		if ("DebugInfo".equals(a) || "Suggest".equals(a)) {
			String text = "Suggest".equals(a) ? dec(v(p, "Content")).trim() : v(p, "Info");
			if (text.length() == 0) {
				return ret(15, "内容不能为空");
			}
			logs.add(obj("action", a, "phone", phone, "opt", v(p, "Opt"), "text", text, "time", time(now)));
			System.out.println("[lehu-server] " + a + " from " + phone + ": " + text);
			return ret(0);
		}
		if ("IsDebugPermit".equals(a)) {
			boolean ok = phone.length() > 0 && Arrays.asList(s("debug.phones").split("[,|]")).contains(phone);
			return with(ret(0), "c", ok ? "1" : "0");
		}
		if ("RemindMsg".equals(a)) {
			String key = v(p, "T").length() > 0 ? v(p, "T") : "OUTGO";
			String text = s("remind." + key);
			return with(ret(0), "c", text.length() == 0 ? new ArrayList<Object>() : Arrays.asList((Object[]) text.split("#regular")));
		}
		if ("Pay/Listener".equals(a)) {
			Order o = orders.get(v(p, "Oid"));
			if (o == null) {
				return ret(28, "订单不存在");
			}
			if (!o.paid) {
				return ret(28, "订单尚未支付");
			}
			return ret(0, "充值成功，" + yuan(o.fen) + "元已充入" + o.pphone);
		}
		// the rest act on a registered, active account
		if (bad != null) {
			return with(bad, "c", new ArrayList<Object>());
		}
		if ("NewAccountInfo".equals(a)) {
			return with(ret(0), "data", obj("Balance", yuan(u.fen), "Minute", String.valueOf(minutes(u)), "Suite", u.suite));
		}
		if ("SuiteInfo".equals(a)) {
			return with(ret(0), "c", u.records);
		}
		if ("UserCall".equals(a)) {
			String callee = v(p, "Callees").replaceAll("\\D", "");
			if (callee.length() < 3 || callee.equals(phone)) {
				return ret(30, "");
			}
			if (u.fen <= 0 && u.minutes <= 0) {
				return ret(9, "");
			}
			// each bridged call is charged one minute: free minutes first, then the balance at the tariff
			if (u.minutes > 0) {
				u.minutes--;
			} else {
				u.fen -= Math.round(toDouble(s("rate.perMinute")) * 100);
			}
			String answer = u.answer.length() > 0 ? u.answer : phone;
			calls.add(obj("phone", phone, "answer", answer, "callee", callee, "time", time(now)));
			System.out.println("[lehu-server] call back " + answer + ", then bridge to " + callee);
			return ret(0);
		}
		if ("FindPwd".equals(a)) {
			Code c = codes.get(phone);
			if (c == null || !c.verified || now - c.sent > 600000) {
				return ret(19, "");
			}
			String pw = v(p, "Passwd");
			if (pw.length() == 0) {
				pw = digits(6);
				sms(phone, "【乐呼】您的新密码是" + pw + "，请登录后及时修改。");
			}
			u.pwd = pwStore(pw);
			codes.remove(phone);
			return ret(0);
		}
		if ("UpdatePwd".equals(a)) {
			if (!pwOk(u, v(p, "Passwd"))) {
				return ret(2, "");
			}
			if (v(p, "Newpwd").length() == 0) {
				return ret(15, "新密码不能为空");
			}
			u.pwd = pwStore(v(p, "Newpwd"));
			return ret(0);
		}
		if ("BandInfo".equals(a)) {
			return with(ret(0), "c", u.answer);
		}
		if ("CancelBand".equals(a)) {
			u.answer = "";
			return ret(0);
		}
		if ("BandPhone".equals(a)) {
			if (!pwOk(u, v(p, "Passwd"))) {
				return ret(2, "");
			}
			String b = v(p, "BPhone").replaceAll("\\D", "");
			if (b.length() < 9) {
				return ret(32, "");
			}
			if (b.equals(phone) ? u.answer.length() == 0 : b.equals(u.answer)) {
				return ret(45, "");
			}
			if (!b.equals(phone) && (users.containsKey(b) || ownerOfAnswer(b, u) != null)) {
				return ret(34, "");
			}
			u.answer = b.equals(phone) ? "" : b;
			return ret(0);
		}
		if ("IsOpenShowPhone".equals(a)) {
			Map<String, Object> d = obj("isHave", Integer.valueOf(u.showEnd > now ? 1 : 0));
			if (u.showEnd > now) {
				d.put("isOpen", Integer.valueOf(u.showOpen));
				d.put("isNotice", Integer.valueOf(u.showNotice));
				d.put("etime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.showEnd)));
			}
			return with(ret(0, ""), "data", d);
		}
		if ("showPhone".equals(a)) {
			if (u.showEnd <= now) {
				return ret(15, "您还没有开通去电显号业务");
			}
			u.showOpen = "1".equals(v(p, "isOpen")) ? 1 : 0;
			u.showAuto = "1".equals(v(p, "Auto")) ? 1 : u.showAuto;
			return ret(0, "设置成功");
		}
		if ("BuyShowPhone".equals(a)) {
			for (String[] f : list("showsuite")) {
				if (f[0].equals(v(p, "Suite"))) {
					long price = Long.parseLong(f[2]) * 100;
					if (u.fen < price) {
						return ret(2, "您的账户余额为" + yuan(u.fen) + "元，开通" + f[1] + "需要" + f[2] + "元，请先充值。");
					}
					u.fen -= price;
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(Math.max(now, u.showEnd));
					cal.add(Calendar.MONTH, Integer.parseInt(f[3]));
					u.showEnd = cal.getTimeInMillis();
					u.showOpen = 1;
					u.showAuto = "1".equals(v(p, "Auto")) ? 1 : 0;
					record(u, "去电显号", f[1], f[2] + "元", "已开通");
					return ret(0, "开通成功");
				}
			}
			return ret(15, "该套餐不存在");
		}
		if ("UserInvite".equals(a)) {
			List<String> nums = new ArrayList<String>();
			for (String n : dec(v(p, "Invite")).split("[^0-9+]+")) {
				if (n.length() > 0) {
					nums.add(n.replaceFirst("^\\+?86(1\\d{10})$", "$1"));
				}
			}
			if (nums.isEmpty()) {
				return ret(36, "");
			}
			StringBuilder reged = new StringBuilder();
			for (String n : nums) {
				if (n.equals(phone)) {
					return ret(37, "");
				}
				if (!isPhone(n)) {
					return ret(36, "");
				}
				if (users.containsKey(n) || ownerOfAnswer(n, null) != null) {
					reged.append(reged.length() > 0 ? "," : "").append(n);
				}
			}
			boolean fresh = false;
			for (String n : nums) {
				if (reged.indexOf(n) < 0 && !u.invited.containsKey(n)) {
					u.invited.put(n, Long.valueOf(now));
					fresh = true;
				}
			}
			if (reged.length() > 0) {
				return with(ret(16, ""), "reged", reged.toString());
			}
			return ret(fresh ? 0 : 18, "");
		}
		if ("UserOpen".equals(a)) {
			List<Object> l = new ArrayList<Object>();
			for (User m : users.values()) {
				if (m != u && ("1".equals(v(p, "A")) || m.created >= u.lastPull)) {
					l.add(m.phone);
				}
			}
			u.lastPull = now;
			return with(ret(0), "c", l);
		}
		if ("UpAddresBook".equals(a) || "BackAddresBook".equals(a)) {
			String book = dec(v(p, "Book"));
			if (book.length() == 0) {
				return ret(47, "");
			}
			if ("BackAddresBook".equals(a)) {
				u.backup = book;
			}
			List<Object> l = new ArrayList<Object>();
			for (String n : numbers(book)) {
				u.book.add(n);
				if (users.containsKey(n) && !n.equals(phone) && !l.contains(n)) {
					l.add(n);
				}
			}
			return with(ret(0), "c", l);
		}
		if ("DescAddresBook".equals(a)) {
			return u.backup == null ? ret(48, "") : with(ret(0), "c", u.backup);
		}
		if ("ShareContent".equals(a)) {
			String sid = "S" + (++seq);
			u.sids.add(sid);
			String text = s("share.content").replace("{phone}", phone);
			return with(with(ret(0), "c", text), "data", obj("id", sid, "content", text, "url", base + "/wap/?r=Client/Help"));
		}
		if ("ShareSucc".equals(a)) {
			String sid = v(p, "Sid");
			if (!u.sids.contains(sid)) {
				return ret(15, "没有找到这次分享");
			}
			if (!u.shared.add(sid)) {
				return ret(15, "这次分享已经赠送过分钟");
			}
			int m = toInt(s("share.rewardMinutes"), 0);
			u.minutes += m;
			record(u, "分享赠送", v(p, "Wbrand"), m + "分钟", "已赠送");
			return ret(0, "分享成功，赠送您" + m + "分钟通话时长");
		}
		if ("Pay/CardPay".equals(a) || "Pay/CreateOrder".equals(a)) {
			String pphone = v(p, "PPhone").length() > 0 ? v(p, "PPhone") : phone;
			User t = users.get(pphone);
			if (t == null) {
				return ret(32, "充值号码" + pphone + "还不是乐呼用户");
			}
			Order o = new Order();
			o.phone = phone;
			o.pphone = pphone;
			o.info = dec(v(p, "Info"));
			if ("Pay/CreateOrder".equals(a)) {
				return createOrder(o, v(p, "Suite"), base);
			}
			String type = v(p, "Type");
			if (!Arrays.asList(s("card.types").split("\\|")).contains(type)) {
				return ret(46, "");
			}
			boolean own = type.equals(s("card.own"));
			String[] nos = v(p, "CardNo").split(","), pws = v(p, "CardPwd").split(",");
			if (nos.length != pws.length || nos[0].length() == 0) {
				return ret(14, "");
			}
			Set<String> take = new LinkedHashSet<String>();
			for (int i = 0; i < nos.length; i++) {
				String[] c = cards.get(nos[i].trim());
				if (c == null || !c[2].equals(type)) {
					return ret(own ? 38 : 14, "");
				}
				if (!c[1].equals(pws[i].trim())) {
					return ret(14, "");
				}
				if (usedCards.contains(c[0]) || !take.add(c[0])) {
					return ret(41, "");
				}
				o.fen += Long.parseLong(c[3]) * 100;
			}
			long pay = Math.round(toDouble(v(p, "Payment")) * 100);
			if (o.fen < pay) {
				return ret(15, "充值卡面额合计" + yuan(o.fen) + "元，少于所选的" + yuan(pay) + "元");
			}
			usedCards.addAll(take);
			o.oid = "C" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (++seq);
			o.title = "充值卡充值";
			o.paid = true;
			orders.put(o.oid, o);
			t.fen += o.fen;
			record(t, o.title, yuan(o.fen) + "元", yuan(o.fen) + "元", "充值成功");
			push(pphone, "充值到账", "您的乐呼账户已充值" + yuan(o.fen) + "元，订单号" + o.oid + "。");
			return with(ret(0, "订单已提交"), "data", obj("p2_Order", o.oid));
		}
		return ret(17, "");
	}

	/** An Alipay order: recorded unpaid; nothing in the stand-in ever marks it paid. */
	private Map<String, Object> createOrder(Order o, String suite, String base) {
		String[] pkg = null;
		for (String[] f : list("package")) {
			pkg = f[0].equals(suite) ? f : pkg;
		}
		if (pkg == null) {
			return ret(28, "");
		}
		if (alipayKeys == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				alipayKeys = g.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		o.alipay = true;
		o.title = pkg[2];
		o.fen = Long.parseLong(pkg[3]) * 100;
		o.oid = "A" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
		orders.put(o.oid, o);
		Base64.Encoder b64 = Base64.getEncoder();
		return with(ret(0), "c", obj("oid", o.oid, "fee", yuan(o.fen), "notifyUrl", base + "/m2/?r=Pay/Notify", "title",
				o.title, "body", "为" + o.pphone + o.title, "partnerId", s("alipay.partnerId"), "sellerId",
				s("alipay.sellerId"), "rsaKey", b64.encodeToString(alipayKeys.getPrivate().getEncoded()), "aliPayKey",
				b64.encodeToString(alipayKeys.getPublic().getEncoded())));
	}

	private void register(String phone, String pw, String imsi, long now) {
		User u = new User();
		u.phone = phone;
		u.pwd = md5(pw);
		u.imsi = imsi;
		u.created = now;
		u.suite = s("reg.suite");
		u.fen = Math.round(toDouble(s("reg.balance")) * 100);
		u.minutes = toInt(s("reg.minutes"), 0);
		users.put(phone, u);
		record(u, "注册赠送", "新用户", u.minutes + "分钟", "已赠送");
		sms(phone, "【乐呼】欢迎注册乐呼，您的登录密码是" + pw + "，请登录后及时修改。");
		User inviter = null;
		for (User m : users.values()) {
			Long at = m.invited.get(phone);
			if (at != null && (inviter == null || at < inviter.invited.get(phone))) {
				inviter = m;
			}
		}
		if (inviter != null) {
			int m = toInt(s("invite.rewardMinutes"), 0);
			inviter.minutes += m;
			record(inviter, "邀请奖励", phone, m + "分钟", "已赠送");
			push(inviter.phone, "邀请奖励", "您邀请的好友" + phone + "已注册，赠送您" + m + "分钟。");
		}
	}

	private void record(User u, String title, String tit, String len, String state) {
		u.records.add(0, obj("title", title, "tit", tit, "len", len, "time", time(System.currentTimeMillis()), "state", state));
	}

	private void push(String phone, String title, String content) {
		String last = "0";
		for (String[] m : pushes) {
			last = m[0].compareTo(last) > 0 ? m[0] : last;
		}
		String id = String.format("%010d", Long.parseLong(last) + 1);
		pushes.add(new String[] { id, title, content, time(System.currentTimeMillis()), "", "0", phone });
	}

	private void sms(String phone, String text) {
		List<String> l = outbox.get(phone);
		if (l == null) {
			outbox.put(phone, l = new ArrayList<String>());
		}
		l.add(text);
		System.out.println("[lehu-server] SMS to " + phone + ": " + text);
	}

	synchronized List<String> outbox(String phone) {
		List<String> l = outbox.get(phone);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	/** The DebugInfo/Suggest logs a phone sent, one "action opt" line each. */
	synchronized List<String> logs(String phone) {
		List<String> l = new ArrayList<String>();
		for (Map<String, Object> m : logs) {
			if (phone.equals(m.get("phone"))) {
				l.add(m.get("action") + " " + m.get("opt"));
			}
		}
		return l;
	}

	private User ownerOfAnswer(String number, User except) {
		for (User m : users.values()) {
			if (m != except && number.equals(m.answer)) {
				return m;
			}
		}
		return null;
	}

	int minutes(User u) {
		long rate = Math.round(toDouble(s("rate.perMinute")) * 100);
		return u.minutes + (int) (rate > 0 ? Math.max(0, u.fen) / rate : 0);
	}

	/** Password as the app sends it: md5 (32 hex) or, for senders that don't hash, the plain text. */
	static boolean pwOk(User u, String p) {
		return p.length() > 0 && (p.equalsIgnoreCase(u.pwd) || md5(p).equals(u.pwd));
	}

	static String pwStore(String p) {
		return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase() : md5(p);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The "phone" values of the uploaded book [{"id","name","phone"}, ...] (else any digit runs), as digits. */
	private static List<String> numbers(String book) {
		List<String> l = new ArrayList<String>();
		Matcher m = Pattern.compile("\"phone\"\\s*:\\s*\"([^\"]*)\"").matcher(book);
		while (m.find()) {
			l.add(m.group(1).replaceAll("\\D", "").replaceFirst("^86(1\\d{10})$", "$1"));
		}
		if (l.isEmpty()) {
			for (String n : book.split("[^0-9]+")) {
				if (n.length() >= 7) {
					l.add(n.replaceFirst("^86(1\\d{10})$", "$1"));
				}
			}
		}
		return l;
	}

	/** Values the app URL-encodes itself before the transport encodes them again. */
	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static int cmpVersion(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s.trim();
	}

	static Map<String, Object> ret(int code) {
		return obj("ret", String.valueOf(code));
	}

	/** A result with msg (and err, which the app shows for ret 15). */
	static Map<String, Object> ret(int code, String msg) {
		return obj("ret", String.valueOf(code), "msg", msg, "err", msg);
	}

	static Map<String, Object> with(Map<String, Object> m, String k, Object v) {
		m.put(k, v);
		return m;
	}

	static String yuan(long fen) {
		return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
