// Backend stand-in (NOT the real service): interactive consultation (互动咨询). Each user's opinions live in
// the Store (first filled from backend-data.json "hdzx", whose items carry the replies); posting, reading and
// appraising the reply work on them. The extended profile MTS_YHXX_GETEXT that the form prefills from is in
// PersonalModules.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class HdzxModules {
	private static final String[] TYPES = { "", "咨询", "投诉", "建议" };
	private static final String[] GRADES = { "", "不满意", "基本满意", "满意", "非常满意" };

	private HdzxModules() {
	}

	static void install(BackendStub s) {
		s.module("MTS_HDZX_MYLYLB", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : items(c))
				rows.add(shown(o, "searchno", "title", "type", "is_reply", "created_time"));
			return Reply.page(c, rows);
		});
		s.module("MTS_HDZX_FBHD", HdzxModules::post);
		s.module("MTS_HDZX_LYXX", c -> shown(find(c), "searchno", "title", "type", "content", "mobilenum", "email",
				"address", "is_reply", "reply_content", "reply_time", "appraise_grade", "appraise_content"));
		s.module("MTS_HDZX_LYPJ", HdzxModules::appraise);
	}

	/** The signed-in user's opinions, newest first; on first use the data file's items of the account. */
	private static List<JsonObject> items(Call c) {
		String me = c.me();
		List<JsonObject> l = c.stub.store.list(me, "hdzx");
		JsonObject state = c.stub.store.obj(me, "hdzx");
		if (!state.has("seeded")) {
			state.addProperty("seeded", true);
			for (JsonElement e : c.stub.data("hdzx"))
				if (me.equals(e.getAsJsonObject().get("loginAccount").getAsString()))
					l.add(e.getAsJsonObject().deepCopy());
		}
		return l;
	}

	private static JsonObject find(Call c) {
		for (JsonObject o : items(c))
			if (o.get("searchno").getAsString().equals(c.str("searchno")))
				return o;
		throw new Reply.Failure(Reply.fail("没有找到该意见"));
	}

	/** The keys as the app shows them: type and grade as words, is_reply from whether a reply is there. */
	private static JsonObject shown(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			String v = o.has(k) ? o.get(k).getAsString() : "";
			if (k.equals("type"))
				v = TYPES[Integer.parseInt(v)];
			else if (k.equals("appraise_grade") && !v.isEmpty())
				v = GRADES[Integer.parseInt(v)];
			else if (k.equals("is_reply"))
				v = o.has("reply_content") ? "已答复" : "未答复";
			r.addProperty(k, v);
		}
		return r;
	}

	/** param: title, type (1 咨询 / 2 投诉 / 3 建议), content, mobilenum, email, address. */
	private static Object post(Call c) {
		List<JsonObject> l = items(c);
		if (c.str("title").trim().isEmpty() || c.str("content").trim().isEmpty())
			return Reply.fail("标题和内容不能为空");
		if (!c.str("type").matches("[123]"))
			return Reply.fail("请选择类别");
		JsonObject o = new JsonObject();
		o.addProperty("searchno", "HD" + c.stub.store.newId());
		for (String k : new String[] { "title", "type", "content", "mobilenum", "email", "address" })
			o.addProperty(k, c.str(k));
		o.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		l.add(0, o);
		JsonObject d = new JsonObject();
		d.addProperty("searchno", o.get("searchno").getAsString());
		return Reply.ok(d).msg("提交成功");
	}

	/** param: searchno, appraise_grade (1-4), appraise_content; once per answered opinion. */
	private static Object appraise(Call c) {
		JsonObject o = find(c);
		int grade = c.num("appraise_grade", 0);
		if (!o.has("reply_content"))
			return Reply.fail("该意见尚未答复，不能评价");
		if (o.has("appraise_grade"))
			return Reply.fail("该答复已评价");
		if (grade < 1 || grade > 4)
			return Reply.fail("请选择评价等级");
		if (c.str("appraise_content").trim().isEmpty())
			return Reply.fail("请输入评价说明");
		o.addProperty("appraise_grade", String.valueOf(grade));
		o.addProperty("appraise_content", c.str("appraise_content"));
		return Reply.ok(null).msg("评价成功");
	}
}
