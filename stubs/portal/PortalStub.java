package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news portal (www.newsportal.example: the section feeds xml-SECTION, the uploaded
 * images and resize.php) and the gallery site (files.gallery.example: xml_photo.php and its images),
 * which can't be had here. It renders the feeds from news.txt and albums.txt beside it, serves the
 * images of images/, and scales an image for resize.php. The app reaches it as the JVM's HTTP proxy,
 * so the URLs in the code stay as written.
 */
public final class PortalStub {
	static final Path DIR = Paths.get("stubs");
	static final String UPLOADS = "http://www.newsportal.example/wp-content/uploads/2026/12/";
	static final String PHOTOS = "http://files.gallery.example/web/photos/";

	private final HttpServer server;
	/** Requests served, by path: a test reads how often a feed was downloaded. */
	public final Map<String, Integer> hits = new HashMap<>();

	private PortalStub() throws IOException {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stub on a free port and points the JVM's HTTP proxy at it. */
	public static PortalStub start() throws IOException {
		PortalStub stub = new PortalStub();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
		return stub;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		synchronized (hits) {
			hits.merge(path, 1, Integer::sum);
		}
		byte[] body = null;
		String type = "image/png";
		if (path.startsWith("/xml-")) {
			body = newsFeed(path.substring(5));
			type = "text/xml; charset=UTF-8";
		} else if (path.equals("/xml_photo.php")) {
			body = galleryFeed();
			type = "text/xml; charset=UTF-8";
		} else if (path.endsWith("/resize.php")) {
			Map<String, String> query = query(uri.getRawQuery());
			body = resize(image(query.get("src")), Integer.parseInt(query.get("w")),
					Integer.parseInt(query.get("h")));
		} else {
			body = image(path);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** The feed of one section: an item a story of news.txt; null for a section it doesn't know. */
	private static byte[] newsFeed(String section) throws IOException {
		StringBuilder xml = new StringBuilder();
		int n = 0;
		for (String[] story : rows("news.txt")) {
			if (story[0].equals(section)) {
				xml.append("<item>").append(tag("newstitle", story[1]))
						.append(tag("details", story[4]))
						.append(tag("link", "http://www.newsportal.example/?p=" + section + ++n))
						.append(tag("image", story[2].isEmpty() || story[2].contains("://") ? story[2] : UPLOADS + story[2])).append(tag("date", story[3]))
						.append("</item>\n");
			}
		}
		return n == 0 ? null : document(xml);
	}

	/** The gallery feed: a gallery element an album of albums.txt, its images numbered from 1. */
	private static byte[] galleryFeed() throws IOException {
		StringBuilder xml = new StringBuilder();
		for (String[] album : rows("albums.txt")) {
			xml.append("<gallery>").append(tag("title", album[0]))
					.append(tag("image", PHOTOS + album[1])).append("<images_list>");
			String[] images = album[2].split(",");
			for (int i = 0; i < images.length; i++) {
				xml.append(tag("album_img_" + (i + 1), PHOTOS + images[i]));
			}
			xml.append("</images_list></gallery>\n");
		}
		return document(xml);
	}

	private static byte[] document(StringBuilder items) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss>\n" + items + "</rss>\n")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + name + ">";
	}

	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\\|"));
			}
		}
		return rows;
	}

	/** The stored image named by a path's last segment; null when there is none. */
	private static byte[] image(String path) throws IOException {
		if (path == null) {
			return null;
		}
		Path file = DIR.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
		return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	/** resize.php: the image scaled to fill w x h, cropped to the middle, as PNG. */
	private static byte[] resize(byte[] png, int w, int h) throws IOException {
		if (png == null) {
			return null;
		}
		BufferedImage source = ImageIO.read(new ByteArrayInputStream(png));
		double scale = Math.max((double) w / source.getWidth(), (double) h / source.getHeight());
		int sw = (int) Math.ceil(source.getWidth() * scale);
		int sh = (int) Math.ceil(source.getHeight() * scale);
		BufferedImage target = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = target.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(target, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}
}
