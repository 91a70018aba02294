package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's server, which is not rebuilt here: a small HTTP server on this machine.
 * A request is GET /?id=ID&t=TYPE&v=VALUE. A new player (id 0) gets the next id ("i:N"); a player
 * with a grant waiting gets it ("b:N" compensation, "j:N" reward in joy coins, "z" all saves
 * cleared), one per request; anything else gets "o". The acknowledgements (types 5, 6, 7) are
 * printed.
 *
 * Start: java -cp target/classes server.GameServer PORT [ID:b:N] [ID:j:N] [ID:z] ...
 */
public class GameServer {
	private final HttpServer http;
	private int nextId = 1;
	private final Map<Integer, List<String>> grants = new HashMap<>();
	public final List<String> acks = new ArrayList<>();

	public GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			Map<String, Integer> q = new HashMap<>();
			String query = ex.getRequestURI().getQuery();
			if (query != null)
				for (String kv : query.split("&")) {
					String[] p = kv.split("=", 2);
					q.put(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 0);
				}
			byte[] out = answer(q.getOrDefault("id", 0), q.getOrDefault("t", 0), q.getOrDefault("v", 0))
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(out);
			}
		});
	}

	/** A grant as the command line gives it: ID:b:N, ID:j:N or ID:z. */
	public synchronized void grant(String g) {
		String[] p = g.split(":", 2);
		grants.computeIfAbsent(Integer.parseInt(p[0]), k -> new ArrayList<>()).add(p[1]);
	}

	synchronized String answer(int id, int type, int value) {
		if (type >= 5 && type <= 7) {
			String a = "ack " + id + " " + type + " " + value;
			acks.add(a);
			System.out.println(a);
		}
		if (id <= 0)
			return "i:" + nextId++;
		if (id >= nextId)
			nextId = id + 1;
		List<String> g = grants.get(id);
		return g == null || g.isEmpty() ? "o" : g.remove(0);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++)
			s.grant(args[i]);
		s.start();
		System.out.println("game server on 127.0.0.1:" + args[0]);
	}
}
