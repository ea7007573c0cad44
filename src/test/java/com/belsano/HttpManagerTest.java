/*
 * Exercises HttpManager directly, with no screen. manager() builds a RequestVo from a URL, a
 * parser and key/value pairs, plus a callback that records each event code and object in two
 * parallel lists. Each test starts a GET or POST, waits for the first event, and checks its code
 * and data: 260 with parsed data, 259 with null data for a parser that does not fit the reply, 258
 * for an unknown page, 257 with no network, and 261 after a cancel.
 */
package com.belsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belsano.domain.RequestVo;
import com.belsano.http.HttpManager;
import com.belsano.parser.BaseParser;
import com.belsano.parser.HomeParser;
import com.belsano.parser.IsPayParser;
import com.belsano.parser.NewsParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * events and data grow together, so index i of one matches index i of the other; both are
	 * guarded by the lock on events, because the callback may run on another thread while the test
	 * reads.
	 */
	private final List<Integer> events = new ArrayList<>();
	private final List<Object> data = new ArrayList<>();

	@Before
	public void startStub() throws Exception {
		Screens.stub();
	}

	/**
	 * params must come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
	 * params[i + 1], and none gives an empty map.
	 */
	private HttpManager manager(String url, BaseParser<?> parser, String... params) {
		RequestVo vo = new RequestVo();
		vo.context = context;
		vo.requestUrl = url;
		vo.jsonParser = parser;
		vo.requestDataMap = new HashMap<>();
		for (int i = 0; i < params.length; i += 2) {
			vo.requestDataMap.put(params[i], params[i + 1]);
		}
		return new HttpManager(context, (event, object) -> {
			synchronized (events) {
				events.add(event);
				data.add(object);
			}
		}, vo);
	}

	/**
	 * Waits only for the first event; later ones can still arrive after this returns.
	 */
	private void awaitEvent() {
		Screens.await(() -> {
			synchronized (events) {
				return !events.isEmpty();
			}
		});
	}

	@Test
	public void getAndPostDeliverTheParsedReply() {
		manager("Home.do", new HomeParser(), "CityType", "4").getRequeest();
		awaitEvent();
		assertEquals(260, (int) events.get(0));
		// The Home.do reply carries three pictures, the same three the home tab shows as dots.
		assertEquals(3, ((List<?>) ((HashMap<?, ?>) data.get(0)).get("listPicture")).size());

		// Both lists are cleared so get(0) reads the POST's own event.
		events.clear();
		data.clear();
		manager("CreditCardApplication.do", new IsPayParser(), "CityType", "4", "userId", "1001", "newId", "B1").postRequest();
		awaitEvent();
		assertEquals(260, (int) events.get(0));
		assertEquals("no", ((HashMap<?, ?>) data.get(0)).get("type"));
	}

	@Test
	public void failuresAreReportedByTheirCodes() throws Exception {
		manager("Home.do", new NewsParser(), "CityType", "4").getRequeest();
		awaitEvent();
		assertEquals(259, (int) events.get(0));
		assertNull(data.get(0));

		// Only events is cleared from here on, so later checks read only the codes.
		events.clear();
		manager("NoSuchPage.do", new HomeParser()).getRequeest();
		awaitEvent();
		assertEquals(258, (int) events.get(0));

		events.clear();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No await follows: with no network, 257 must be recorded before getRequeest returns, and
		// it must be the only event.
		shadowOf(cm).setActiveNetworkInfo(null);
		manager("Home.do", new HomeParser(), "CityType", "4").getRequeest();
		assertEquals(List.of(257), events);
	}

	@Test
	public void aCancelledRequestReportsClosedAndDeliversNothingAfter() throws Exception {
		// The old proxy port is saved so the finally block can put it back for the other tests.
		String port = System.getProperty("http.proxyPort");
		// Port 0 gives a free port; this socket accepts the connection but never answers, so the
		// request stays waiting once http.proxyPort points at it.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			HttpManager manager = manager("Home.do", new HomeParser(), "CityType", "4");
			manager.getRequeest();
			// accept blocks until the request has connected, so the cancel happens while it waits
			// for a reply.
			try (Socket accepted = silent.accept()) {
				manager.cancelHttpRequest();
				Thread.sleep(300);
			}
			// A second pause after the socket closes leaves time for any late event, which would
			// break the exact list check below.
			Thread.sleep(300);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(List.of(261), events);
		assertTrue(data.get(0) == null);
	}
}
