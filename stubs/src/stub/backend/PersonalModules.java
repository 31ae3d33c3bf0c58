// Backend stand-in (NOT the real service): the personal area. The extended profile (GETEXT/SETEXT, also the
// head image), and the personal cloud: certificates (if 24), album (if 25) and contact backups (if 26). Each
// user's rows live in the Store, first filled from backend-data.json "personal"; uploads are kept as files
// that p-homepage/download serves, and the used space is counted from the sizes of the user's files.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PersonalModules {
	private static final String[] PROFILE_KEYS = { "area", "registered_residence", "user_maritalstatus", "children",
			"people_group", "have_job", "house", "user_phone", "is_send_sms", "is_send_pub_sms", "user_phone1",
			"common_address" };
	private static final double SPACE_KB = 50 * 1024;

	private PersonalModules() {
	}

	static void install(BackendStub s) {
		JsonObject data = s.data.has("personal") ? s.data.getAsJsonObject("personal") : new JsonObject();
		if (data.has("files"))
			for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet())
				s.store.files.put(f.getKey(), Base64.getMimeDecoder().decode(f.getValue().getAsString()));
		if (data.has("wab"))
			for (JsonElement w : data.getAsJsonArray("wab")) {
				byte[] xml = w.getAsJsonObject().get("xml").getAsString().getBytes(StandardCharsets.UTF_8);
				s.store.files.put(w.getAsJsonObject().get("cf_url").getAsString(), Base64.getEncoder().encode(xml));
			}
		s.module("MTS_YHXX_GETEXT", PersonalModules::profile);
		s.module("MTS_YHXX_SETEXT", PersonalModules::saveProfile);
		s.module("MTS_CLOUD_CERT_USEINFO", PersonalModules::useInfo);
		for (String kind : new String[] { "CERT", "ALBUM", "WAB" }) {
			String k = kind.toLowerCase();
			s.module("MTS_CLOUD_" + kind + "_FILELIST", c -> rows(c, k));
			s.module("MTS_CLOUD_" + kind + "_FILEDEL", c -> {
				if (!rows(c, k).remove(find(c, k)))
					return Reply.fail("删除失败");
				return Reply.ok(null).msg("删除成功");
			});
			s.module("MTS_CLOUD_" + kind + "_FILEUPLOAD", c -> upload(c, k));
		}
		s.module("MTS_CLOUD_WAB_NAME_EXIST", c -> {
			JsonObject d = new JsonObject();
			d.addProperty("cf_name_exist", named(c, c.str("cf_name").trim()) ? "1" : "0");
			return Reply.ok(d).msg(d.get("cf_name_exist").getAsString().equals("1") ? "该通讯录名称已存在，请换一个名称" : "成功");
		});
		s.module("MTS_CLOUD_WAB_RESTORE", c -> {
			JsonObject w = find(c, "wab");
			if ("1".equals(c.str("restore_success")))
				w.addProperty("restore_people_count", String.valueOf(c.num("restore_people_count", 0)));
			return Reply.ok(null);
		});
	}

	/** The extended profile (PersonalEntity keys): the account's mobile and e-mail, under the Store's "profile". */
	private static Object profile(Call c) {
		JsonObject a = c.requireLogin();
		JsonObject p = new JsonObject();
		p.addProperty("user_pk", a.get("loginAccount").getAsString());
		p.addProperty("salutation", a.get("userName").getAsString());
		p.addProperty("user_phone", a.get("mobile").getAsString());
		p.addProperty("user_gzemail", a.get("email").getAsString());
		p.addProperty("common_address", "");
		JsonObject saved = savedProfile(c);
		for (String k : saved.keySet())
			p.add(k, saved.get(k));
		return p;
	}

	/** The user's "profile" object, on first use filled from the data file's profile of the account. */
	private static JsonObject savedProfile(Call c) {
		JsonObject saved = c.stub.store.obj(c.me(), "profile");
		if (!seeded(c, "profile"))
			for (JsonObject o : ofAccount(c, "profiles"))
				for (String k : o.keySet())
					if (!k.equals("loginAccount") && !saved.has(k))
						saved.add(k, o.get(k));
		return saved;
	}

	/** param: user_pk and the PROFILE_KEYS; with a file part "data" it is the new head image. */
	private static Object saveProfile(Call c) {
		JsonObject saved = savedProfile(c);
		if (!c.str("user_pk").equals(c.me()))
			return Reply.fail("用户信息不一致，请重新登录后再修改");
		byte[] pic = c.files.get("data");
		if (pic != null) {
			if (pic.length == 0)
				return Reply.fail("请选择头像图片");
			saved.addProperty("user_pic", c.stub.store.putFile(String.valueOf(c.fileNames.get("data")), pic));
			JsonObject d = new JsonObject();
			d.addProperty("user_pic", saved.get("user_pic").getAsString());
			return Reply.ok(d).msg("头像修改成功");
		}
		for (String k : PROFILE_KEYS)
			if (c.param.has(k))
				saved.addProperty(k, c.str(k));
		return Reply.ok(null).msg("个人信息保存成功");
	}

	/** data[0]: myspace_surplus = the space the user's files take (M), mycert_type = certificate types held. */
	private static Object useInfo(Call c) {
		List<String> types = new ArrayList<>();
		for (JsonObject o : rows(c, "cert"))
			if (!"其它".equals(o.get("cert_type").getAsString()))
				types.add(o.get("cert_type").getAsString());
		JsonObject d = new JsonObject();
		d.addProperty("myspace_surplus", String.format(Locale.ROOT, "%.2f", usedKb(c) / 1024));
		d.add("mycert_type", BackendStub.GSON.toJsonTree(types));
		return Reply.ok(d);
	}

	private static double usedKb(Call c) {
		double kb = 0;
		for (String k : new String[] { "cert", "album", "wab" })
			for (JsonObject o : rows(c, k))
				kb += Double.parseDouble(o.get("cf_size").getAsString());
		return kb;
	}

	/** The user's rows of one kind (cert, album, wab), newest first; on first use the data file's rows. */
	private static List<JsonObject> rows(Call c, String kind) {
		List<JsonObject> l = c.stub.store.list(c.me(), kind);
		if (!seeded(c, kind))
			for (JsonObject o : ofAccount(c, kind)) {
				o.remove("xml");
				if (!o.has("cf_size"))
					o.addProperty("cf_size", kb(c.stub.store.files.get(o.get("cf_url").getAsString())));
				l.add(o);
			}
		return l;
	}

	private static boolean seeded(Call c, String kind) {
		JsonObject state = c.stub.store.obj(c.me(), "personal");
		boolean was = state.has(kind);
		state.addProperty(kind, true);
		return was;
	}

	private static List<JsonObject> ofAccount(Call c, String kind) {
		List<JsonObject> l = new ArrayList<>();
		JsonObject data = c.stub.data.has("personal") ? c.stub.data.getAsJsonObject("personal") : new JsonObject();
		if (data.has(kind))
			for (JsonElement e : data.getAsJsonArray(kind))
				if (c.me().equals(e.getAsJsonObject().get("loginAccount").getAsString()))
					l.add(e.getAsJsonObject().deepCopy());
		return l;
	}

	private static JsonObject find(Call c, String kind) {
		for (JsonObject o : rows(c, kind))
			if (o.get("cf_id").getAsString().equals(c.str("cf_id")))
				return o;
		throw new Reply.Failure(Reply.fail("文件不存在或已删除"));
	}

	private static boolean named(Call c, String name) {
		for (JsonObject o : rows(c, "wab"))
			if (o.get("cf_name").getAsString().equals(name))
				return true;
		return false;
	}

	/** param: cf_name (+ cert_type for certificates, bak_people_count for backups); the file in part "data". */
	private static Object upload(Call c, String kind) {
		List<JsonObject> l = rows(c, kind);
		byte[] file = c.files.get("data");
		String name = c.str("cf_name").trim(), type = c.str("cert_type");
		if (name.isEmpty())
			return Reply.fail("请输入名称");
		if (file == null || file.length == 0)
			return Reply.fail("请选择要上传的文件");
		if (kind.equals("cert")) {
			if (type.isEmpty())
				return Reply.fail("请选择证照类型");
			if (!type.equals("其它"))
				for (JsonObject o : l)
					if (o.get("cert_type").getAsString().equals(type))
						return Reply.fail("已上传过" + type + "，同一类型证件不能重复上传");
		} else if (kind.equals("wab") && named(c, name)) {
			return Reply.fail("该通讯录名称已存在，请换一个名称");
		}
		if (usedKb(c) + file.length / 1024.0 > SPACE_KB)
			return Reply.fail("存储空间不足，请删除部分文件后再上传");
		JsonObject o = new JsonObject();
		o.addProperty("cf_id", c.stub.store.newId());
		o.addProperty("cf_name", name);
		o.addProperty("cert_type", kind.equals("cert") ? type : kind.equals("album") ? "照片" : "通讯录");
		o.addProperty("cf_size", kb(file));
		o.addProperty("cf_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		o.addProperty("cf_url", c.stub.store.putFile(String.valueOf(c.fileNames.get("data")), file));
		if (kind.equals("wab")) {
			JsonObject platform = c.req.has("terminal") && c.req.getAsJsonObject("terminal").has("platform")
					? c.req.getAsJsonObject("terminal").getAsJsonObject("platform") : new JsonObject();
			o.addProperty("device_name", platform.has("name") ? platform.get("name").getAsString() : "");
			o.addProperty("os_verion", platform.has("pversion") ? platform.get("pversion").getAsString() : "");
			o.addProperty("bak_people_count", c.str("bak_people_count"));
			o.addProperty("restore_people_count", "0");
		}
		l.add(0, o);
		return Reply.ok(null).msg(kind.equals("wab") ? "通讯录备份成功" : "上传成功");
	}

	/** The size in KB as the lists show it, at least 1. */
	private static String kb(byte[] b) {
		return String.valueOf(Math.max(1, ((b == null ? 0 : b.length) + 1023) / 1024));
	}
}
