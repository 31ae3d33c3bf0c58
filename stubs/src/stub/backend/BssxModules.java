// Backend stand-in (NOT the real service): business affairs (办事) from the "bssx" part of backend-data.json:
// items by name or topic, an item's service guide and forms, the signed-in user's applications and their
// progress. The forms, the guide's images and the category web pages are served at their own paths.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class BssxModules {
	private static final String[] GUIDE = { "item_id", "item_name", "bureau_name", "handle_object_type", "handle_basis",
			"handle_condition", "need_data", "handle_program", "handleorg_address", "handleorg_tel", "handle_period",
			"charge_standard", "handleorg_time", "remark", "issupporttable" };

	private BssxModules() {
	}

	static void install(BackendStub s) {
		JsonObject d = s.data.getAsJsonObject("bssx");
		for (Map.Entry<String, JsonElement> f : d.getAsJsonObject("files").entrySet())
			s.store.files.put(f.getKey(), f.getKey().endsWith(".png") ? png()
					: f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
		// param item_name (part of the name), sindex, eindex; ETSXLB also topic_id
		s.module("MTS_BSSX_WSBS_LBCX", c -> Reply.page(c, items(d, c, false)));
		s.module("MTS_BSSX_WSBS_ETSXLB", c -> Reply.page(c, items(d, c, true)));
		// param item_id: the item's guide, every field present ("" where the data has none)
		s.module("MTS_BSSX_WSBS_SXXX", c -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject i : where(d, "items", "item_id", c.str("item_id"))) {
				JsonObject g = new JsonObject();
				for (String k : GUIDE)
					g.addProperty(k, i.has(k) ? i.get(k).getAsString() : "");
				l.add(g);
			}
			return Reply.page(c, l);
		});
		s.module("MTS_BSSX_WSBS_TBDL", c -> Reply.page(c, where(d, "forms", "item_id", c.str("item_id"))));
		// the signed-in user's applications; the detail only of one of them (param serialno)
		s.module("MTS_BSSX_SXLB_NEW", c -> Reply.page(c, where(d, "applications", "loginAccount", c.me())));
		s.module("MTS_BSSX_SXLB_DETAIL", c -> {
			List<JsonObject> l = where(d, "applications", "loginAccount", c.me());
			l.removeIf(a -> !a.get("serialno").getAsString().equals(c.str("serialno")));
			return Reply.ok(l);
		});
		// the older list: the applications of the account with param cardId
		s.module("MTS_BSSX_SXLB", c -> {
			c.requireLogin();
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement a : s.data("accounts"))
				if (a.getAsJsonObject().get("cardId").getAsString().equals(c.str("cardId")))
					l.addAll(where(d, "applications", "loginAccount", a.getAsJsonObject().get("loginAccount").getAsString()));
			return Reply.page(c, l);
		});
	}

	/** The items whose name holds param item_name (and, by topic, whose topic_id is param topic_id): id, name, bureau. */
	private static List<JsonObject> items(JsonObject d, Call c, boolean byTopic) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray("items")) {
			JsonObject i = e.getAsJsonObject();
			if (i.get("item_name").getAsString().contains(c.str("item_name").trim())
					&& (!byTopic || i.get("topic_id").getAsString().equals(c.str("topic_id")))) {
				JsonObject row = new JsonObject();
				for (String k : new String[] { "item_id", "item_name", "bureau_name" })
					row.add(k, i.get(k));
				l.add(row);
			}
		}
		return l;
	}

	private static List<JsonObject> where(JsonObject d, String area, String key, String value) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray(area))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				l.add(e.getAsJsonObject().deepCopy());
		return l;
	}

	/** A small one-colour picture. */
	private static byte[] png() {
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 20; y++)
				img.setRGB(x, y, 0x2E8B57);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
