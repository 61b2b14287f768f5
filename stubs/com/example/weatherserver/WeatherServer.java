// Stands in for the weather server (WeatherHelperBean.WEATHER_SERVER): GET /city?lat=&lng= gives the nearest city, GET /weather?id=&lang= a city's current weather, as JSON, from cities.txt.
package com.example.weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

	public static final File DATA = new File("stubs/com/example/weatherserver/cities.txt");

	private final List<String[]> mCities = new ArrayList<String[]>();
	private final HttpServer mServer;
	private volatile int mRequestCount;

	/** Serves the cities of data on the loopback address at port. */
	public WeatherServer(int port, File data) throws IOException {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				mCities.add(line.split("\\|"));
			}
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				mRequestCount++;
				Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
				String[] city = null;
				String path = exchange.getRequestURI().getPath();
				try {
					if ("/city".equals(path)) {
						city = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")));
					} else if ("/weather".equals(path)) {
						for (String[] c : mCities) {
							if (c[0].equals(query.get("id"))) {
								city = c;
							}
						}
					}
				} catch (RuntimeException e) {
					city = null;
				}
				String body = city == null ? "{}" : "/city".equals(path)
						? String.format("{\"id\":\"%s\",\"name\":\"%s\",\"country\":\"%s\",\"state\":\"%s\",\"timezone\":\"%s\"}",
								city[0], city[1], city[2], city[3], city[4])
						: String.format("{\"id\":\"%s\",\"name\":\"%s\",\"type\":%s,\"curr\":%s,\"high\":%s,\"low\":%s}",
								city[0], city[1], city[7], city[8], city[9], city[10]);
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(city == null ? 404 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
	}

	private String[] nearest(double lat, double lng) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] c : mCities) {
			double dLat = Math.toRadians(Double.parseDouble(c[5]) - lat);
			double dLng = Math.toRadians(Double.parseDouble(c[6]) - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(Double.parseDouble(c[5]))) * Math.pow(Math.sin(dLng / 2), 2);
			if (a < bestDistance) {
				bestDistance = a;
				best = c;
			}
		}
		return best;
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** How many requests the server has answered. */
	public int getRequestCount() {
		return mRequestCount;
	}

	public static void main(String[] args) throws IOException {
		new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? new File(args[1]) : DATA).start();
	}
}
