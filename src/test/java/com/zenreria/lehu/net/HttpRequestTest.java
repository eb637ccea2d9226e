/*
 * Exercises the HTTP handlers that NetHandlerFactory builds against the test server: a POST
 * registration, GET logins with a wrong and a right password, and a GET aborted while it waits.
 * Each request's parameters go in through an HttpResult built by request(). The same object comes
 * back carrying the status code and the parsed JSON. The login case also checks that success
 * updates UserSession.skey and the ConfigDao rows skey and sesId, so it depends on the
 * registration earlier in the same test.
 */
package com.zenreria.lehu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request handlers against the stand-in server: parameters arrive, JSON and session come back. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest extends TestSupport {

	/**
	 * Turns an alternating name, value list into the NameValuePair list the handlers read. For
	 * example, request("Phone", "1", "Sim", "2") yields two pairs. An odd count would throw
	 * ArrayIndexOutOfBoundsException at pairs[i + 1].
	 */
	private static HttpResult request(String... pairs) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		HttpResult result = new HttpResult();
		result.setPairs(list);
		return result;
	}

	@Test
	public void postRegistersThenGetLogsInAndStoresTheSession() throws Exception {
		Context context = app();
		String phone = "13800009101";
		HttpResult reg = NetHandlerFactory.createPost(context)
				.execute(request("Phone", phone, "Sim", "460009999999101"), "?r=Android/AutoReg");
		assertEquals(200, reg.getStatusCode());
		assertEquals("0", reg.getJson().getString("ret"));
		assertEquals(phone, reg.getJson().getString("c"));

		// Passwords travel as md5 digests; the digest of a password other than PASSWORD must give
		// ret 2, not 0.
		HttpResult wrong = NetHandlerFactory.createGet(context)
				.execute(request("Phone", phone, "Passwd", StringUtils.md5("000000")), "?r=Android/Login");
		assertEquals("2", wrong.getJson().getString("ret"));

		HttpResult login = NetHandlerFactory.createGetWithTimeouts(context, 5000, 5000)
				.execute(request("Phone", phone, "Passwd", StringUtils.md5(PASSWORD)), "?r=Android/Login");
		JSONObject json = login.getJson();
		assertEquals("0", json.getString("ret"));
		// A successful login must copy skey into the static session, and both skey and rd into the
		// config table.
		assertEquals(json.getString("skey"), UserSession.skey);
		assertEquals(json.getString("skey"), new ConfigDao(context).getValue("skey"));
		assertEquals(json.getString("rd"), new ConfigDao(context).getValue("sesId"));
	}

	@Test
	public void abortedRequestEndsInNetException() throws Exception {
		// a local server that reads the request and never answers; the user cancels meanwhile
		final ServerSocket silent = new ServerSocket(0);
		// The handler is final so the server thread can abort the very request the test thread is
		// blocked in.
		final HttpHandler handler = NetHandlerFactory.createGet(app());
		new Thread() {
			public void run() {
				try {
					// The thread reads one line of the request before aborting, so the abort comes
					// after the request was sent, while execute is waiting for a reply.
					Socket socket = silent.accept();
					new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					handler.abort();
				} catch (Exception e) {
				}
			}
		}.start();
		String apiUrl = ApiConstants.apiUrl;
		// apiUrl is a static field, so it is pointed at the silent socket's ephemeral port and
		// restored in finally; without the restore, later tests would talk to a closed port.
		ApiConstants.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/m2/";
		try {
			handler.execute(request("Phone", "13800009102"), ApiConstants.loginApi);
			fail("an aborted request must not return");
		} catch (NetException e) {
			// The NetException must wrap the underlying failure caused by the abort.
			assertNotNull(e.getCause());
		} finally {
			ApiConstants.apiUrl = apiUrl;
			silent.close();
		}
	}
}
