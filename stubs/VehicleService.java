/*
 * Stand-in for the vehicle service, which can't be had here: a small working HTTP server that
 * answers POST /mapi/car/position/searchWithSupPriv from the vehicles in stubs/vehicles.csv.
 * Run by hand: java stubs/VehicleService.java [port] (default 8080), from the project folder.
 * Tests start it themselves on a free port.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleService {

	/** The column searched for each type: 1001 plate, 1002 serial number, 1003 terminal number. */
	private static final Map<String, Integer> COLUMN_OF_TYPE = Map.of("1001", 0, "1002", 1, "1003", 2);

	/** Starts the service on 127.0.0.1 at port (0 takes a free one), reading vehicles from data. */
	public static HttpServer start(int port, Path data) throws IOException {
		List<String> rows = Files.readAllLines(data, StandardCharsets.UTF_8);
		List<String[]> vehicles = rows.subList(1, rows.size()).stream().map(r -> r.split(",")).toList();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mapi/car/position/searchWithSupPriv", exchange -> answer(exchange, vehicles));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String[]> vehicles) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String text = form.getOrDefault("search_text", "").toLowerCase();
		Integer column = COLUMN_OF_TYPE.get(form.get("type"));
		String reply;
		if (column == null) {
			reply = "{\"ret\":-1,\"msg\":\"查询类型不正确\"}";
		} else if (text.isEmpty()) {
			reply = "{\"ret\":-1,\"msg\":\"查询内容不能为空\"}";
		} else {
			StringBuilder data = new StringBuilder();
			for (String[] v : vehicles) {
				if (!v[column].toLowerCase().contains(text))
					continue;
				data.append(data.length() == 0 ? "" : ",")
						.append("{\"car_no\":\"").append(v[0].replace("\\", "\\\\").replace("\"", "\\\""))
						.append("\",\"lat\":").append(Double.parseDouble(v[3]))
						.append(",\"lng\":").append(Double.parseDouble(v[4]))
						.append(",\"status\":").append(Integer.parseInt(v[5]))
						.append(",\"direction\":").append(Float.parseFloat(v[6])).append('}');
			}
			reply = "{\"ret\":0,\"data\":[" + data + "]}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, Paths.get("stubs", "vehicles.csv"));
		System.out.println("vehicle service stand-in on 127.0.0.1:" + port
				+ " (run the app with -Dvehicle.service.host=127.0.0.1:" + port + ")");
	}
}
