// Backend stand-in (NOT the real service): government news, the "about" text and the e-mail forward,
// from the "news" part of backend-data.json.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsModules {
	private NewsModules() {
	}

	static void install(BackendStub s) {
		JsonObject news = s.data.getAsJsonObject("news");
		// param sindex, eindex: one page of the list (no source or content), newest first as in the data file.
		s.module("MTS_ZWXX_ZWYWLB", c -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement e : news.getAsJsonArray("items")) {
				JsonObject o = new JsonObject();
				for (String f : new String[] { "info_id", "news_title", "news_date" })
					o.add(f, e.getAsJsonObject().get(f));
				all.add(o);
			}
			return Reply.page(c, all);
		});
		// param info_id: the whole article.
		s.module("MTS_ZWXX_ZWYWXX", c -> {
			for (JsonElement e : news.getAsJsonArray("items"))
				if (e.getAsJsonObject().get("info_id").getAsString().equals(c.str("info_id")))
					return Reply.ok(e);
			return Reply.fail("该新闻不存在");
		});
		s.module("MTS_SMWY_SMWYJJ", c -> {
			JsonObject o = new JsonObject();
			o.add("smwyjj", news.get("about"));
			return Reply.ok(o);
		});
		// A signed-in e-mail account: the form request answers whether its mail can be opened; the GET
		// with the same req (the app's WebView) answers the mail page with that account's inbox.
		s.module("MTS_GZEMAIL_FORWARD", c -> {
			JsonObject a = c.requireLogin();
			if (!"gzemail".equals(a.get("authtype").getAsString()))
				return Reply.fail("该帐号不是市民邮箱帐号");
			if (!c.get) {
				JsonObject o = new JsonObject();
				o.add("email", a.get("loginAccount"));
				return Reply.ok(o);
			}
			StringBuilder page = new StringBuilder("<html><body><h3>收件箱 - ").append(c.me()).append("</h3><ul>");
			for (JsonElement e : news.getAsJsonArray("mails")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("to").getAsString().equals(c.me()))
					page.append("<li>").append(m.get("date").getAsString()).append(" ").append(m.get("from").getAsString())
							.append("：").append(m.get("subject").getAsString()).append("</li>");
			}
			return page.append("</ul></body></html>").toString();
		});
	}
}
