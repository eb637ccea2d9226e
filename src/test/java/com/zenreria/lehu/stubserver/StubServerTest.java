package com.zenreria.lehu.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreria.lehu.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The stand-in keeps state: a registered user logs in only with its password; a card recharge shows in the balance. */
public class StubServerTest {
	private static final String PHONE = "13912340001";

	@Test
	public void registerLoginAndRechargeCarryOver() throws Exception {
		String base = TestServer.start();
		assertEquals("0", field(get(base + "/m2/?r=Android/ActivePasswd&Phone=" + PHONE + "&AT=1", null), "ret"));
		Matcher pw = Pattern.compile("(\\d{6})").matcher(get(base + "/outbox?Phone=" + PHONE, null));
		assertTrue(pw.find());

		assertEquals("0", field(get(base + "/m2/?r=Android/Login&Phone=" + PHONE + "&Passwd=" + Backend.md5(pw.group(1)), null), "ret"));
		assertEquals("2", field(get(base + "/m2/?r=Android/Login&Phone=" + PHONE + "&Passwd=" + Backend.md5("x" + pw.group(1)), null), "ret"));

		String before = field(get(base + "/m2/?r=Android/NewAccountInfo&Phone=" + PHONE, null), "Balance");
		String paid = get(base + "/m2/", "r=Pay/CardPay&Phone=" + PHONE + "&PPhone=" + PHONE
				+ "&Type=LEHU&CardNo=1000000009&CardPwd=200000009&Payment=30");
		assertEquals("0", field(paid, "ret"));
		assertEquals("0", field(get(base + "/m2/?r=Pay/Listener&Oid=" + field(paid, "p2_Order") + "&Phone=" + PHONE, null), "ret"));
		assertEquals("0.00", before);
		assertEquals("30.00", field(get(base + "/m2/?r=Android/NewAccountInfo&Phone=" + PHONE, null), "Balance"));
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	/** GET, or POST of a form when body is given. */
	private static String get(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toString("UTF-8");
	}
}
