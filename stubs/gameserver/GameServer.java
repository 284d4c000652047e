/*
 * Stand-in for the game's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers index.php?m=member&a=login|subnumber|index with the JSON the app reads. Members are kept
 * in memory while it runs.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves login, score submission and ranking on a loopback port picked by the system, with handle
 * synchronized so requests touch the shared member lists one at a time. Login makes one member per
 * device, numbered from 1 with a random token; later calls must send that uid and token. A
 * submitted number replaces the stored one only when higher, and the ranking lists scored members
 * in join order. Unknown actions get 404.
 */
public class GameServer {

	private static class Member {
		String id;
		String token = UUID.randomUUID().toString();
		String name = "";
		Double number;// null until a score is submitted
	}

	private final HttpServer server;
	private final Map<String, Member> byDevice = new HashMap<String, Member>();
	private final List<Member> members = new ArrayList<Member>();

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/index.php", this::handle);
		server.start();
	}

	/** The address to put in StaticModel.HTTPURL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = decode(
				new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject reply;
		try {
			reply = answer(query.get("m") + "&" + query.get("a"), form);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String action, Map<String, String> form) throws JSONException {
		JSONObject reply = new JSONObject().put("error", 0).put("msg", "ok");
		switch (action) {
		case "member&login":
			Member member = byDevice.get(form.get("device"));
			if (member == null) {
				member = new Member();
				member.id = String.valueOf(members.size() + 1);
				byDevice.put(form.get("device"), member);
				members.add(member);
			}
			return reply.put("data", new JSONObject().put("id", member.id)
					.put("integral", member.number == null ? 0 : member.number)
					.put("name", member.name).put("token", member.token));
		case "member&subnumber":
			Member player = signedIn(form);
			if (player == null) {
				return reply.put("data", 0);
			}
			double number = Double.parseDouble(form.get("number"));
			player.name = form.get("name");
			if (player.number == null || number > player.number) {
				player.number = number;
			}
			return reply.put("data", 1);
		case "member&index":
			if (signedIn(form) == null) {
				return reply.put("error", 1).put("msg", "token error").put("data", new JSONArray());
			}
			JSONArray ranking = new JSONArray();
			for (Member each : members) {
				if (each.number != null) {
					ranking.put(new JSONObject().put("name", each.name).put("number", each.number));
				}
			}
			return reply.put("data", ranking);
		default:
			return null;
		}
	}

	/** The member whose uid and token were sent, or null. */
	private Member signedIn(Map<String, String> form) {
		for (Member member : members) {
			if (member.id.equals(form.get("uid")) && member.token.equals(form.get("token"))) {
				return member;
			}
		}
		return null;
	}

	private static Map<String, String> decode(String pairs) {
		Map<String, String> values = new HashMap<String, String>();
		if (pairs != null && !pairs.isEmpty()) {
			for (String pair : pairs.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return values;
	}
}
