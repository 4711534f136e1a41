package com.welbevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.welbevel.ui.activity.SlidingContent;

import server.ContentServer;

/**
 * Starts the content stand-in once and, before each test, points the app's HTTP calls at it, as
 * the app's run does.
 */
public abstract class AppTest {
	private static HttpServer server;

	public static void startContentServer() throws Exception {
		if (server == null)
			server = ContentServer.start(0, new File("stubs/server/content"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/**
	 * Points the app's HTTP calls at a server that answers every request with this status and body,
	 * as a failing or broken content server does; startContentServer points them back. Returns the
	 * addresses of the requests answered.
	 */
	public static List<String> answerEveryRequest(int status, String body) throws IOException {
		List<String> answered = new CopyOnWriteArrayList<String>();
		HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answering.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
			answered.add(exchange.getRequestURI().toString());
		});
		answering.start();
		System.setProperty("http.proxyPort", String.valueOf(answering.getAddress().getPort()));
		return answered;
	}

	/**
	 * The content stand-in answers, a device's external storage is there and mounted, and its
	 * graphics are set up: Robolectric's native graphics make their JNI class references on the
	 * first decode of a file, which must not be one of the image loader's threads racing each other.
	 */
	@Before
	public void setUpDevice() throws Exception {
		startContentServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		BitmapFactory.decodeFile("stubs/server/content/albums/1 Nature/101.png");
	}

	/** Runs the main looper, letting background work finish, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the main screen and taps the side menu's row at that position. */
	public static SlidingContent openFromMenu(int position, Class<?> screen) throws InterruptedException {
		SlidingContent activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
		((ListView) activity.findViewById(R.id.listView)).performItemClick(null, position, position);
		waitFor(() -> screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
		return activity;
	}

	/** The thumbnails in the gallery of an album's or an event's row. */
	public static ViewGroup thumbnails(View row) {
		ViewGroup gallery = (ViewGroup) ((ViewGroup) row).getChildAt(1);
		return (ViewGroup) ((ViewGroup) gallery.getChildAt(0)).getChildAt(0);
	}
}
