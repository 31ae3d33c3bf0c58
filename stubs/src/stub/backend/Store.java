// Backend stand-in (NOT the real service): what the app sent, kept in memory for the stand-in's life.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {
	/** st -> loginAccount of the signed-in user. */
	public final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** filepath -> bytes; served by GET .../p-homepage/download?filepath=... */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, List<JsonObject>> lists = new HashMap<>();
	private final Map<String, JsonObject> objects = new HashMap<>();
	private final AtomicInteger seq = new AtomicInteger(1000);

	/** A fresh id ("1001", "1002", ...), unique within this stand-in. */
	public String newId() {
		return String.valueOf(seq.incrementAndGet());
	}

	/** The user's list of one kind (e.g. "plates"), created empty on first use; the caller may change it. */
	public synchronized List<JsonObject> list(String user, String kind) {
		return lists.computeIfAbsent(user + "\n" + kind, k -> new ArrayList<>());
	}

	/** The user's object of one kind (e.g. "profile"), created empty on first use; the caller may change it. */
	public synchronized JsonObject obj(String user, String kind) {
		return objects.computeIfAbsent(user + "\n" + kind, k -> new JsonObject());
	}

	/** Keeps an uploaded file and answers its filepath for p-homepage/download. */
	public String putFile(String name, byte[] bytes) {
		String path = "/upload/" + newId() + "/" + name;
		files.put(path, bytes);
		return path;
	}
}
