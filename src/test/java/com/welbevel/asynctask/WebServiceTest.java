/*
 * Checks that WebService reports a request through its listener as onStart followed by onSuccess
 * with the body or by onFailure. It covers a served path, an unknown path, and a port with nothing
 * listening.
 */
package com.welbevel.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbevel.AppTest;
import com.welbevel.asynctask.listener.ServiceUIListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest extends AppTest {

	@Test
	public void endsInSuccessWithTheBodyOrInFailure() throws Exception {
		assertTrue(call("http://events.example:8080/pixweb-0.0.1/rest/api/events/all")
				.startsWith("start success {\"events\":[{\"id\":1,\"name\":\"Launch Party\""));
		assertEquals("start failure", call("http://events.example:8080/pixweb-0.0.1/rest/api/nothing"));

		// Port 0 lets the system pick a free port, and closing the socket at once leaves that port
		// with nothing listening, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertEquals("start failure", call("http://127.0.0.1:" + closedPort + "/"));
	}

	/**
	 * Records the callbacks in order as one string, such as "start failure" (13 characters); the
	 * condition given to waitFor holds once anything follows the 5 characters of "start".
	 */
	private static String call(String url) throws Exception {
		StringBuilder calls = new StringBuilder();
		new WebService(new ServiceUIListener() {
			@Override
			public void onStart() {
				calls.append("start");
			}

			@Override
			public void onSuccess(String response) {
				calls.append(" success ").append(response);
			}

			@Override
			public void onFailure() {
				calls.append(" failure");
			}
		}).execute(url);
		waitFor(() -> calls.length() > "start".length());
		return calls.toString();
	}
}
