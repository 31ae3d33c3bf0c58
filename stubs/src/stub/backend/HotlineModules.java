// Backend stand-in (NOT the real service): the citizen hotline (百姓热线). Consultations come from the
// "hotline" records of backend-data.json and from what the app submits; ratings are kept in memory.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class HotlineModules {
	private static final String[] FIELDS = { "hotline_slbh_seq", "subject", "make_content", "make_date", "user_code",
			"status", "is_open", "peply_content", "peply_dept_name", "peply_date", "peply_dept_phone",
			"peply_dept_email", "atch_1", "sat_content", "url" };

	private HotlineModules() {
	}

	static void install(BackendStub s) {
		// A record's attachment (atch_data, Base64) is served at the filepath of its atch_1.
		for (JsonElement e : s.data("hotline")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("atch_data"))
				s.store.files.put(o.get("atch_1").getAsString().replaceFirst(".*filepath=", ""),
						Base64.getMimeDecoder().decode(o.get("atch_data").getAsString()));
		}
		s.module("MTS_BXRS_ALLZXTSLB", HotlineModules::published);
		s.module("MTS_BXRS_ZXTSLB", c -> Reply.page(c, select(c, c.me(), null)));
		s.module("MTS_BXRS_ZXTS_SUBMIT_NEW", HotlineModules::submit);
		s.module("MTS_BXRS_ZXTSPF", HotlineModules::rate);
	}

	/** param hotline_slbh_seq: that one record (any); else the answered public ones, by subject, paged. */
	private static Object published(Call c) {
		String seq = c.str("hotline_slbh_seq");
		if (!seq.isEmpty()) {
			JsonObject o = find(c, seq);
			return Reply.ok(o);
		}
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : select(c, null, c.str("subject").trim()))
			if ("1".equals(o.get("is_open").getAsString()) && "已答复".equals(o.get("status").getAsString()))
				l.add(o);
		return Reply.page(c, l);
	}

	/** param category, subject, makeContent, makePhone, ispublic, sort, ...; optional file part content0. */
	private static Object submit(Call c) {
		String me = c.me();
		if (c.str("sort").isEmpty() || c.str("category").isEmpty() || c.str("subject").trim().isEmpty()
				|| c.str("makeContent").trim().isEmpty())
			return Reply.fail("请填写完整的咨询投诉信息");
		JsonObject o = c.param.deepCopy();
		o.addProperty("hotline_slbh_seq", "GZ" + c.stub.store.newId());
		o.addProperty("make_content", c.str("makeContent"));
		o.addProperty("make_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		o.addProperty("user_code", me);
		o.addProperty("status", "未答复");
		o.addProperty("is_open", c.str("ispublic"));
		if (c.files.containsKey("content0")) {
			String path = c.stub.store.putFile(c.fileNames.get("content0"), c.files.get("content0"));
			o.addProperty("atch_1", "http://portal.example/p-homepage/download?filepath="
					+ URLEncoder.encode(path, StandardCharsets.UTF_8));
		}
		synchronized (c.stub.store) {
			c.stub.store.list("", "hotline").add(o);
		}
		JsonObject d = new JsonObject();
		d.addProperty("hotline_slbh_seq", o.get("hotline_slbh_seq").getAsString());
		return Reply.ok(d).msg("提交成功");
	}

	/** param hotline_slbh_seq, sat_content (1-5): one rating of the answer to one of my own consultations. */
	private static Object rate(Call c) {
		String me = c.me();
		JsonObject o = find(c, c.str("hotline_slbh_seq"));
		int score = c.num("sat_content", 0);
		if (o == null || !me.equals(o.get("user_code").getAsString()))
			return Reply.fail("没有找到您的这条咨询");
		if (!"已答复".equals(o.get("status").getAsString()))
			return Reply.fail("该咨询尚未答复，不能评价");
		if (!o.get("sat_content").getAsString().isEmpty())
			return Reply.fail("您已经评价过了");
		if (score < 1 || score > 5)
			return Reply.fail("请选择评价等级");
		c.stub.store.obj("", "hotline-ratings").addProperty(o.get("hotline_slbh_seq").getAsString(), String.valueOf(score));
		JsonObject d = new JsonObject();
		d.addProperty("hotline_slbh_seq", o.get("hotline_slbh_seq").getAsString());
		d.addProperty("sat_content", String.valueOf(score));
		return Reply.ok(d).msg("评价成功");
	}

	/** All records (submitted ones first, then the data file's, newest first), of one user and by subject if given. */
	private static List<JsonObject> select(Call c, String user, String subject) {
		List<JsonObject> l = new ArrayList<>();
		synchronized (c.stub.store) {
			for (JsonObject o : c.stub.store.list("", "hotline"))
				l.add(0, o);
		}
		for (JsonElement e : c.stub.data("hotline"))
			l.add(e.getAsJsonObject());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l)
			if ((user == null || user.equals(o.get("user_code").getAsString()))
					&& (subject == null || o.get("subject").getAsString().contains(subject)))
				out.add(view(c, o));
		return out;
	}

	private static JsonObject find(Call c, String seq) {
		for (JsonObject o : select(c, null, null))
			if (o.get("hotline_slbh_seq").getAsString().equals(seq))
				return o;
		return null;
	}

	/** A record as the app reads it: every field ("" if empty), its rating, and the names the "mine" list reads. */
	private static JsonObject view(Call c, JsonObject o) {
		JsonObject v = new JsonObject();
		for (String f : FIELDS)
			v.addProperty(f, o.has(f) ? o.get(f).getAsString() : "");
		JsonObject ratings = c.stub.store.obj("", "hotline-ratings");
		if (ratings.has(v.get("hotline_slbh_seq").getAsString()))
			v.add("sat_content", ratings.get(v.get("hotline_slbh_seq").getAsString()));
		v.add("topic", v.get("subject"));
		v.add("deal_state", v.get("status"));
		v.add("publish_time", v.get("make_date"));
		return v;
	}
}
