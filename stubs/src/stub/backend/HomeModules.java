// Backend stand-in (NOT the real service): the software catalogue, app details and subscriptions, the
// app's version check and the convenience-service categories, from the "home" part of backend-data.json.
// The icon, screenshot and APK files those records name are tiny placeholders served at their own paths.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class HomeModules {
	private HomeModules() {
	}

	static void install(BackendStub s) {
		JsonObject home = s.data.getAsJsonObject("home");
		for (String key : new String[] { "categories", "apps", "conveCategories", "conveApps" })
			for (JsonElement e : home.getAsJsonArray(key))
				for (String f : new String[] { "iconUrl", "downloadUrl", "app_pic_url", "category_pic", "app_pic", "app_url" })
					if (e.getAsJsonObject().has(f))
						for (String url : e.getAsJsonObject().get(f).getAsString().split(","))
							placeholder(s, url);
		for (JsonElement e : home.getAsJsonArray("files"))
			placeholder(s, e.getAsString());
		// param version: the client's catalogue version; all of it unless that is the current one.
		s.module("MTS_RECOMM_LIST", c -> {
			JsonObject d = new JsonObject();
			String version = home.get("categoryVersion").getAsString();
			d.addProperty("isUpdate", version.equals(c.str("version")) ? "YES" : "NO");
			d.addProperty("categoryVersion", version);
			if (!version.equals(c.str("version"))) {
				d.add("categoryData", home.getAsJsonArray("categories"));
				JsonArray apps = new JsonArray();
				for (JsonElement e : home.getAsJsonArray("apps"))
					apps.add(withCount(c, e.getAsJsonObject()));
				d.add("applicationData", apps);
			}
			return Reply.ok(d);
		});
		// param appId, dataVersion: the whole record, or only its subscription count if the client's is current.
		s.module("MTS_RECOMM_GETAPPDETAIL", c -> {
			JsonObject app = withCount(c, find(home.getAsJsonArray("apps"), "id", c.str("appId")));
			if (app.get("data_version").getAsString().equals(c.str("dataVersion"))) {
				JsonObject part = new JsonObject();
				for (String f : new String[] { "id", "subscriptionCount", "data_version" })
					part.add(f, app.get(f));
				app = part;
			}
			app.addProperty("is_all_detail_info", app.has("name") ? "YES" : "NO");
			JsonObject d = new JsonObject();
			d.add("applicationData", list(app));
			return Reply.ok(d);
		});
		// param appId: one more download of the app.
		s.module("MTS_RECOMM_SUB", c -> {
			find(home.getAsJsonArray("apps"), "id", c.str("appId"));
			JsonObject counts = c.stub.store.obj("", "softSubscribe");
			synchronized (counts) {
				counts.addProperty(c.str("appId"), counts.has(c.str("appId")) ? counts.get(c.str("appId")).getAsInt() + 1 : 1);
			}
			return Reply.ok(null);
		});
		// param ver: the client's version code; newver "1" with the new package when the data file has a later one.
		s.module("MTS_VER_GETLASTVER", c -> {
			JsonObject v = home.getAsJsonObject("version").deepCopy();
			boolean newer = c.num("ver", 0) < v.get("vercode").getAsInt();
			v.addProperty("newver", newer ? "1" : "0");
			return Reply.ok(v);
		});
		// param category_id: its sub-categories / the apps of one sub-category.
		s.module("MTS_CONVE_GETSUBCATE", c -> filter(home.getAsJsonArray("conveCategories"), "parent_id", c.str("category_id")));
		s.module("MTS_CONVE_GETAPP", c -> filter(home.getAsJsonArray("conveApps"), "category_id", c.str("category_id")));
	}

	/** The app record with its subscription count raised by the subscriptions the stand-in took. */
	private static JsonObject withCount(Call c, JsonObject app) {
		JsonObject a = app.deepCopy();
		JsonObject counts = c.stub.store.obj("", "softSubscribe");
		synchronized (counts) {
			int more = counts.has(a.get("id").getAsString()) ? counts.get(a.get("id").getAsString()).getAsInt() : 0;
			a.addProperty("subscriptionCount", String.valueOf(a.get("subscriptionCount").getAsInt() + more));
		}
		return a;
	}

	private static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a)
			if (e.getAsJsonObject().get(key).getAsString().equals(value.trim()))
				return e.getAsJsonObject();
		throw new Reply.Failure(Reply.fail("没有找到该应用"));
	}

	private static List<JsonObject> filter(JsonArray a, String key, String value) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a)
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonArray list(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** A small solid PNG for an image path, a few bytes standing for the package for an APK path. */
	private static void placeholder(BackendStub s, String url) {
		if (url.trim().isEmpty())
			return;
		String path = URI.create(url.trim()).getPath();
		byte[] b = ("placeholder package " + path).getBytes(StandardCharsets.UTF_8);
		if (path.endsWith(".png")) {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 8; x++)
				for (int y = 0; y < 8; y++)
					img.setRGB(x, y, new Color(Math.abs(path.hashCode()) & 0xFFFFFF).getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			b = out.toByteArray();
		}
		s.store.files.put(path, b);
	}
}
