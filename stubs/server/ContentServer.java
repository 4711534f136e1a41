/*
 * Stand-in for the app's content server (the magazines, events and albums under /pixweb-0.0.1/)
 * and for the video search list, neither of which can be had here. The app's URLs stay as they
 * are: the JVM is pointed at this server as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), and every answer is computed at each request from the content folder
 * beside this file.
 *
 * content/magazines/<id> <name>/  one .pdf (the magazine) and one "<Month> <year>.jpg" (its cover)
 * content/events/<id> <name>/     <picture id>.png, and an optional description.txt
 * content/albums/<id> <name>/     <picture id>.png
 * content/videos/<video id> <title>.png
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends each request to a content builder by the ending of its path, so any prefix such as
 * /pixweb-0.0.1/ matches. The four /rest/api/.../all paths get JSON that Gson builds from maps
 * listing the content folder, and the other paths get a file found through a query parameter.
 * Query values are split on & and = without URL decoding. List entries are split at the first
 * space into id and name, and the ids of folders and pictures go through Integer.parseInt. A path
 * that matches nothing, or a file that is not found, gets a 404 with the body "Not found".
 */
public class ContentServer implements HttpHandler {

	private final File content;

	public ContentServer(File content) {
		this.content = content;
	}

	/** Serves the content folder on 127.0.0.1 at the port (0 picks a free one). */
	public static HttpServer start(int port, File content) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ContentServer(content));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/server/content"));
		System.out.println("Content stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getQuery());
		Object json = null;
		File file = null;
		if (path.endsWith("/rest/api/magazines/all")) {
			json = Collections.singletonMap("magazines", magazines());
		} else if (path.endsWith("/rest/api/events/all")) {
			json = Collections.singletonMap("events", folders("events", "eventPictures"));
		} else if (path.endsWith("/rest/api/albums/all")) {
			json = Collections.singletonMap("albums", folders("albums", "pictures"));
		} else if (path.endsWith("/rest/api/videos/all")) {
			json = videos("http://" + exchange.getRequestHeaders().getFirst("Host") + "/pixweb-0.0.1/getvideothumb.htm?video=");
		} else if (path.endsWith("/getmagazinethumb.htm")) {
			file = magazineFile(query.get("magazineid"), ".jpg");
		} else if (path.endsWith("/getmagazine.htm")) {
			file = magazineFile(query.get("magazine"), ".pdf");
		} else if (path.endsWith("/geteventthumb.htm")) {
			file = picture("events", query.get("eventthumbpicture"));
		} else if (path.endsWith("/geteventphoto.htm")) {
			file = picture("events", query.get("eventpicture"));
		} else if (path.endsWith("/getalbumthumbphoto.htm")) {
			file = picture("albums", query.get("albumthumbpicture"));
		} else if (path.endsWith("/getalbumphoto.htm")) {
			file = picture("albums", query.get("albumpicture"));
		} else if (path.endsWith("/getvideothumb.htm")) {
			file = video(query.get("video"));
		}
		byte[] body;
		if (json != null) {
			body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
		} else if (file != null && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			body = "Not found".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(404, body.length);
			send(exchange, body);
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		send(exchange, body);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Map<String, String> query(String query) {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					values.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		return values;
	}

	/** The entries of content/kind, sorted by name; "<id> <name>" each. */
	private File[] list(String kind) {
		File[] files = new File(content, kind).listFiles();
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	private static String id(File file) {
		return file.getName().split(" ", 2)[0];
	}

	private static String name(File file) {
		String name = file.getName().split(" ", 2)[1];
		return name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
	}

	private static File withEnding(File folder, String ending) {
		File[] files = folder.listFiles();
		for (File f : files != null ? files : new File[0]) {
			if (f.getName().endsWith(ending))
				return f;
		}
		return null;
	}

	private List<Object> magazines() {
		List<Object> magazines = new ArrayList<Object>();
		for (File folder : list("magazines")) {
			File pdf = withEnding(folder, ".pdf");
			File cover = withEnding(folder, ".jpg");
			Map<String, Object> magazine = new LinkedHashMap<String, Object>();
			magazine.put("id", Integer.parseInt(id(folder)));
			magazine.put("name", name(folder));
			magazine.put("fileName", pdf.getName());
			magazine.put("description", name(folder) + ", " + cover.getName().replace(".jpg", ""));
			try {
				magazine.put("issueDate", new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
						.parse(cover.getName().replace(".jpg", "")).getTime());
			} catch (ParseException e) {
				// An undated cover leaves the issue date out.
			}
			magazine.put("size", String.valueOf(pdf.length()));
			magazine.put("thumbFileName", cover.getName());
			magazines.add(magazine);
		}
		return magazines;
	}

	private File magazineFile(String id, String ending) {
		for (File folder : list("magazines")) {
			if (id(folder).equals(id))
				return withEnding(folder, ending);
		}
		return null;
	}

	/** Events or albums: one entry per folder, with its pictures under picturesKey. */
	private List<Object> folders(String kind, String picturesKey) throws IOException {
		List<Object> entries = new ArrayList<Object>();
		for (File folder : list(kind)) {
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("id", Integer.parseInt(id(folder)));
			entry.put("name", name(folder));
			File description = new File(folder, "description.txt");
			if (description.isFile())
				entry.put("description", new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8).trim());
			List<Object> pictures = new ArrayList<Object>();
			File[] files = folder.listFiles();
			Arrays.sort(files);
			for (File f : files) {
				if (!f.getName().endsWith(".png"))
					continue;
				String pictureId = f.getName().replace(".png", "");
				Map<String, Object> picture = new LinkedHashMap<String, Object>();
				picture.put("id", Integer.parseInt(pictureId));
				picture.put("name", f.getName());
				picture.put("description", name(folder) + " " + pictureId);
				picture.put("fileName", f.getName());
				picture.put("size", f.length());
				pictures.add(picture);
			}
			entry.put(picturesKey, pictures);
			entries.add(entry);
		}
		return entries;
	}

	private File picture(String kind, String id) {
		for (File folder : list(kind)) {
			File f = new File(folder, id + ".png");
			if (f.isFile())
				return f;
		}
		return null;
	}

	/** A video search list in the form the app's VideoResponse maps. */
	private Map<String, Object> videos(String thumbUrl) {
		List<Object> items = new ArrayList<Object>();
		for (File f : list("videos")) {
			Map<String, Object> url = Collections.<String, Object>singletonMap("url", thumbUrl + id(f));
			Map<String, Object> thumbnails = new LinkedHashMap<String, Object>();
			thumbnails.put("default", url);
			thumbnails.put("medium", url);
			thumbnails.put("high", url);
			Map<String, Object> snippet = new LinkedHashMap<String, Object>();
			snippet.put("title", name(f));
			snippet.put("description", name(f));
			snippet.put("thumbnails", thumbnails);
			Map<String, Object> videoId = new LinkedHashMap<String, Object>();
			videoId.put("kind", "video");
			videoId.put("videoId", id(f));
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("kind", "searchResult");
			item.put("etag", Integer.toHexString(f.getName().hashCode()));
			item.put("id", videoId);
			item.put("snippet", snippet);
			items.add(item);
		}
		Map<String, Object> pageInfo = new LinkedHashMap<String, Object>();
		pageInfo.put("totalResults", String.valueOf(items.size()));
		pageInfo.put("resultsPerPage", String.valueOf(items.size()));
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("kind", "searchListResponse");
		response.put("etag", Integer.toHexString(items.hashCode()));
		response.put("pageInfo", pageInfo);
		response.put("items", items);
		return response;
	}

	private File video(String id) {
		for (File f : list("videos")) {
			if (id(f).equals(id))
				return f;
		}
		return null;
	}
}
