// Backend stand-in (NOT the real service): the subscription services (订阅服务): the list of subscribed
// services, water, electricity, gas and housing fund (subscribe, user numbers, look-up, unsubscribe) and the
// service rating. Subscriptions are kept per user in the Store; bills come from "dyfw" in backend-data.json.
// Traffic violations (per plate), mobile bill (per number), social insurance and retirement pay: subscribe,
// look-up, unsubscribe. What is subscribed goes to the same subscription list (service code -> plates, mobile
// numbers or the card id), the VIN tails the app sent to the Store's "jtwf"; vehicles, numbers and records come
// from "dyfw2" in backend-data.json.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class DyfwModules {
	private DyfwModules() {
	}

	/** Every service of the subscription list, by subs_type_code, with its name. */
	static final Map<String, String> SERVICES = new LinkedHashMap<>();
	static {
		String[] s = { "provident", "公积金", "insurance", "参保信息", "water", "水费", "electricity", "电费", "gas", "燃气费",
				"traffic", "交通违法", "mobile", "移动话费", "retiretreatment", "退休待遇" };
		for (int i = 0; i < s.length; i += 2)
			SERVICES.put(s[i], s[i + 1]);
	}

	static void install(BackendStub s) {
		s.module("MTS_XXCX_FWLB", DyfwModules::list);
		s.module("MTS_XXCX_FWPJ", DyfwModules::rate);
		// service, module prefix, id param, id key in the data, secret param, month key, date key, month params
		bills(s, "water", "SF", "userCode", "custId", "password", "chargeMonth", "chargeDate", "beginMonth", "endMonth");
		bills(s, "electricity", "DF", "userCode", "custId", "password", "yf", "payEndTime", "beginMonth", "endMonth");
		bills(s, "gas", "RQ", "userCode", "userCode", "yhzh6", "accountMonth", null, "zdzq", "zdzq");
		bills(s, "provident", "GJJ", "cardId", "cardId", null, null, "lastModifyTime", "smonth", "emonth");
	}

	/**
	 * The user's subscriptions: service code -> the accounts subscribed under it (user numbers here; the card
	 * id where a service has no account of its own; plates or mobile numbers for other services). A service is
	 * in the subscribed list while it holds an account.
	 */
	static JsonObject subscriptions(Call c) {
		return c.stub.store.obj(c.me(), "subscriptions");
	}

	static List<String> accounts(Call c, String code) {
		List<String> l = new ArrayList<>();
		JsonObject s = subscriptions(c);
		if (s.has(code))
			for (JsonElement e : s.getAsJsonArray(code))
				l.add(e.getAsString());
		return l;
	}

	/** Adds an account to a service; false if it was already there. */
	static boolean subscribe(Call c, String code, String account) {
		JsonObject s = subscriptions(c);
		if (!s.has(code))
			s.add(code, new JsonArray());
		if (accounts(c, code).contains(account))
			return false;
		s.getAsJsonArray(code).add(account);
		return true;
	}

	/** Removes an account (null: every account) from a service; false if it was not subscribed. */
	static boolean unsubscribe(Call c, String code, String account) {
		List<String> l = accounts(c, code);
		if (l.isEmpty() || account != null && !l.remove(account))
			return false;
		JsonArray a = new JsonArray();
		if (account != null)
			l.forEach(a::add);
		if (a.size() == 0)
			subscriptions(c).remove(code);
		else
			subscriptions(c).add(code, a);
		return true;
	}

	/** MTS_XXCX_FWLB: the services the user has subscribed, in the list's order. */
	private static Object list(Call c) {
		List<JsonObject> out = new ArrayList<>();
		for (Map.Entry<String, String> e : SERVICES.entrySet()) {
			if (accounts(c, e.getKey()).isEmpty())
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("subs_type_code", e.getKey());
			o.addProperty("subs_type", e.getValue());
			out.add(o);
		}
		return Reply.ok(out);
	}

	/** MTS_XXCX_FWPJ: keeps the rating (level 1-4) of a service. */
	private static Object rate(Call c) {
		String code = c.str("info_service_code");
		int level = c.num("evaluation_level", 0);
		c.requireLogin();
		if (!SERVICES.containsKey(code))
			return Reply.fail("未知的服务");
		if (level < 1 || level > 4)
			return Reply.fail("请选择评价等级");
		c.stub.store.list(c.me(), "ratings").add(c.param.deepCopy());
		return Reply.ok(null).msg("评价成功");
	}

	/** The subscribe, user-number list, password check, look-up and unsubscribe modules of one bill service. */
	private static void bills(BackendStub s, String code, String prefix, String idParam, String idKey,
			String secret, String monthKey, String dateKey, String fromParam, String toParam) {
		String name = SERVICES.get(code), m = "MTS_XXCX_" + prefix;
		s.module(m + "DY", c -> {
			JsonObject acc = owned(c, code, idKey, c.str(idParam));
			if (acc == null)
				return Reply.fail("未找到您名下的该" + name + "帐户");
			if (secret != null && !c.str(secret).equals(acc.get(secret).getAsString()))
				return Reply.fail("用户编号与服务密码不匹配");
			if (!subscribe(c, code, c.str(idParam)))
				return Reply.fail("您已订阅该" + name + "服务");
			return Reply.ok(null).msg(name + "服务订阅成功");
		});
		if (!"provident".equals(code)) {
			s.module(m + "ZDLB", c -> {
				List<JsonObject> out = new ArrayList<>();
				for (String a : accounts(c, code)) {
					JsonObject o = new JsonObject();
					o.addProperty(idKey, a);
					out.add(o);
				}
				return Reply.ok(out);
			});
		}
		if ("water".equals(code))
			s.module(m + "MMYZ", c -> {
				subscribed(c, code, idParam, idKey, secret);
				return Reply.ok(null);
			});
		s.module(m + "CX", c -> {
			JsonObject acc = subscribed(c, code, idParam, idKey, secret);
			YearMonth from, to;
			try {
				from = YearMonth.parse(c.str(fromParam));
				to = YearMonth.parse(c.str(toParam));
			} catch (RuntimeException e) {
				return Reply.fail("请输入正确的查询月份");
			}
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : acc.getAsJsonArray("bills")) {
				JsonObject b = e.getAsJsonObject();
				YearMonth ym = YearMonth.now().minusMonths(b.get("ago").getAsInt());
				if (ym.isBefore(from) || ym.isAfter(to))
					continue;
				JsonObject r = acc.deepCopy();
				for (String k : new String[] { "bills", "password", "yhzh6" })
					r.remove(k);
				b.entrySet().forEach(x -> r.add(x.getKey(), x.getValue()));
				r.remove("ago");
				if (monthKey != null)
					r.addProperty(monthKey, ym.toString());
				if (dateKey != null)
					r.addProperty(dateKey, ym + "-15");
				r.addProperty("order", String.valueOf(out.size() + 1));
				out.add(r);
			}
			return Reply.page(c, out);
		});
		s.module(m + "TD", c -> {
			subscribed(c, code, idParam, idKey, secret);
			unsubscribe(c, code, c.str(idParam));
			return Reply.ok(null).msg(name + "服务退订成功");
		});
	}

	/** The data-file account of a service with this id, if it belongs to the signed-in user; else null. */
	private static JsonObject owned(Call c, String code, String idKey, String id) {
		String cardId = c.requireLogin().get("cardId").getAsString();
		JsonObject dyfw = c.stub.data.getAsJsonObject("dyfw");
		for (JsonElement e : dyfw.getAsJsonArray(code)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(idKey).getAsString().equals(id) && o.get("cardId").getAsString().equals(cardId))
				return o;
		}
		return null;
	}

	/** The subscribed account the request names, its secret checked when the request sends one. */
	private static JsonObject subscribed(Call c, String code, String idParam, String idKey, String secret) {
		String id = c.str(idParam);
		JsonObject acc = owned(c, code, idKey, id);
		if (acc == null || !accounts(c, code).contains(id))
			throw new Reply.Failure(Reply.fail("您尚未订阅该" + SERVICES.get(code) + "服务"));
		if (secret != null && c.param.has(secret) && !c.str(secret).equals(acc.get(secret).getAsString()))
			throw new Reply.Failure(Reply.fail("用户编号与服务密码不匹配"));
		return acc;
	}

	/** Traffic violations (per plate), mobile bill (per number), social insurance and retirement pay (per card). */
	static void installPlateMobileAndCardServices(BackendStub s) {
		s.module("MTS_DICT_GETPROP", DyfwModules::props);
		s.module("MTS_XXCX_JTWFDY_NEW", DyfwModules::subscribePlates);
		s.module("MTS_XXCX_JTWFCPLB_NEW", c -> {
			List<JsonObject> out = new ArrayList<>();
			for (String p : DyfwModules.accounts(c, "traffic"))
				out.add(obj("carId", p, "clsbh6", vins(c).has(p) ? vins(c).get(p).getAsString() : ""));
			return Reply.ok(out);
		});
		s.module("MTS_XXCX_JTWF_ADDCLSBH", c -> {
			for (String p : plates(c, true)) {
				if (!vehicle(c, p).get("clsbh6").getAsString().equalsIgnoreCase(c.str("clsbh6").trim()))
					return Reply.fail("车辆识别号后六位与号牌" + p + "的登记信息不符");
				vins(c).addProperty(p, c.str("clsbh6").trim().toUpperCase());
			}
			return Reply.ok(null).msg("补充成功");
		});
		s.module("MTS_XXCX_JTWFCX_NEW", c -> {
			List<String> ps = plates(c, true);
			return records(c, "violations", r -> ps.contains(r.get("carId").getAsString()), "该车辆暂无交通违法记录");
		});
		s.module("MTS_XXCX_JTWFTD", c -> {
			for (String p : plates(c, true)) {
				DyfwModules.unsubscribe(c, "traffic", p);
				vins(c).remove(p);
			}
			return Reply.ok(null).msg("交通违法服务退订成功");
		});
		s.module("MTS_XXCX_YDHFDY", c -> {
			String m = c.str("mobile");
			mobile(c, m);
			if (!DyfwModules.subscribe(c, "mobile", m))
				return Reply.fail("您已订阅该号码的移动话费服务");
			return Reply.ok(null).msg("移动话费服务订阅成功");
		});
		s.module("MTS_XXCX_YDHMLB", c -> {
			List<JsonObject> out = new ArrayList<>();
			for (String m : DyfwModules.accounts(c, "mobile"))
				out.add(obj("mobile", m));
			return Reply.ok(out);
		});
		s.module("MTS_XXCX_YDHFCX", c -> {
			String m = subscribedMobile(c);
			YearMonth from = month(c, "startTime"), to = month(c, "endTime");
			return records(c, "mobileBills", r -> r.get("mobile").getAsString().equals(m) && in(r, from, to),
					"未查询到该时间段的话费记录");
		});
		s.module("MTS_XXCX_YDHFTD", c -> {
			DyfwModules.unsubscribe(c, "mobile", subscribedMobile(c));
			return Reply.ok(null).msg("移动话费服务退订成功");
		});
		cardService(s, "insurance", "MTS_XXCX_NEWCBXXDY", "MTS_XXCX_NEWCBXXTD");
		cardService(s, "retiretreatment", "MTS_XXCX_TXDYDY", "MTS_XXCX_TXDYTD");
		s.module("MTS_XXCX_NEWCBXXCX_YB", DyfwModules::insurance);
		s.module("MTS_XXCX_TXDYCX", c -> {
			String cardId = subscribedCard(c, "retiretreatment");
			YearMonth from = month(c, "smonth"), to = month(c, "emonth");
			return records(c, "retirement", r -> r.get("cardId").getAsString().equals(cardId) && in(r, from, to),
					"未查询到该时间段的退休待遇记录");
		});
	}

	/** MTS_DICT_GETPROP: the dictionary entries of one proptype (all, or the one propname names). */
	private static Object props(Call c) {
		JsonObject all = area(c).getAsJsonObject("props");
		List<JsonElement> out = new ArrayList<>();
		if (all.has(c.str("proptype")))
			for (JsonElement e : all.getAsJsonArray(c.str("proptype")))
				if (c.str("propname").isEmpty() || c.str("propname").equals(e.getAsJsonObject().get("propname").getAsString()))
					out.add(e);
		return Reply.ok(out);
	}

	/** MTS_XXCX_JTWFDY_NEW: each plate must be one of the user's vehicles, with its kind, engine and VIN tails. */
	private static Object subscribePlates(Call c) {
		List<String> ps = plates(c, false);
		for (String p : ps) {
			JsonObject v = vehicle(c, p);
			if (!v.get("carType").getAsString().equals(c.str("carType")))
				return Reply.fail("号牌" + p + "的号牌种类与登记信息不符");
			if (!v.get("engineNum4").getAsString().equals(c.str("engineNum4").trim()))
				return Reply.fail("号牌" + p + "的发动机号后四位与登记信息不符");
			if (!v.get("clsbh6").getAsString().equalsIgnoreCase(c.str("clsbh6").trim()))
				return Reply.fail("号牌" + p + "的车辆识别号后六位与登记信息不符");
		}
		boolean added = false;
		for (String p : ps) {
			added |= DyfwModules.subscribe(c, "traffic", p);
			vins(c).addProperty(p, c.str("clsbh6").trim().toUpperCase());
		}
		return added ? Reply.ok(null).msg("订阅成功") : Reply.fail("您已订阅该车辆的交通违法服务");
	}

	/** MTS_XXCX_NEWCBXXCX_YB: a status-1 row per social-security number, then the contributions (status 2). */
	private static Object insurance(Call c) {
		String cardId = subscribedCard(c, "insurance");
		YearMonth from = month(c, "smonth"), to = month(c, "emonth");
		Set<String> numbers = new LinkedHashSet<>();
		for (JsonElement e : area(c).getAsJsonArray("insurance"))
			if (e.getAsJsonObject().get("cardId").getAsString().equals(cardId))
				numbers.add(e.getAsJsonObject().get("grsbh").getAsString());
		if (numbers.isEmpty())
			return Reply.fail("未查询到您的参保信息");
		String grsbh = c.str("grsbh").isEmpty() ? numbers.iterator().next() : c.str("grsbh");
		List<JsonObject> out = new ArrayList<>();
		for (String n : numbers) {
			JsonObject o = obj("grsbh", n);
			o.addProperty("status", 1);
			out.add(o);
		}
		for (JsonElement e : area(c).getAsJsonArray("insurance")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("grsbh").getAsString().equals(grsbh) && in(r, from, to)) {
				JsonObject o = record(r, "fkssq");
				o.addProperty("status", 2);
				out.add(o);
			}
		}
		return Reply.page(c, out);
	}

	/** Subscribe / unsubscribe of a service held under the card id (a 15-digit id, when sent, must be the user's). */
	private static void cardService(BackendStub s, String code, String dy, String td) {
		String name = DyfwModules.SERVICES.get(code);
		s.module(dy, c -> {
			if (!DyfwModules.subscribe(c, code, card(c)))
				return Reply.fail("您已订阅" + name + "服务");
			return Reply.ok(null).msg(name + "服务订阅成功");
		});
		s.module(td, c -> {
			DyfwModules.unsubscribe(c, code, subscribedCard(c, code));
			return Reply.ok(null).msg(name + "服务退订成功");
		});
	}

	private static String card(Call c) {
		String cardId = c.requireLogin().get("cardId").getAsString();
		String sent = c.str("cardId").trim();
		// The old 15-digit number: the 18-digit one without the century digits and the check digit.
		if (!sent.isEmpty() && !sent.equals(cardId.substring(0, 6) + cardId.substring(8, 17)))
			throw new Reply.Failure(Reply.fail("身份证号码不正确"));
		return cardId;
	}

	private static String subscribedCard(Call c, String code) {
		String cardId = card(c);
		if (!DyfwModules.accounts(c, code).contains(cardId))
			throw new Reply.Failure(Reply.fail("您尚未订阅" + DyfwModules.SERVICES.get(code) + "服务"));
		return cardId;
	}

	/** The plates of the request ("carId": an array, or one plate); subscribed ones only when asked. */
	private static List<String> plates(Call c, boolean subscribed) {
		List<String> ps = new ArrayList<>();
		JsonElement e = c.param.get("carId");
		for (JsonElement p : e == null ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : wrap(e))
			if (!p.getAsString().trim().isEmpty())
				ps.add(p.getAsString().trim().toUpperCase());
		if (ps.isEmpty())
			throw new Reply.Failure(Reply.fail("请输入号牌号码"));
		for (String p : ps) {
			vehicle(c, p);
			if (subscribed && !DyfwModules.accounts(c, "traffic").contains(p))
				throw new Reply.Failure(Reply.fail("您尚未订阅号牌" + p + "的交通违法服务"));
		}
		return ps;
	}

	/** The data-file vehicle with this plate registered to the signed-in user. */
	private static JsonObject vehicle(Call c, String plate) {
		String cardId = c.requireLogin().get("cardId").getAsString();
		for (JsonElement e : area(c).getAsJsonArray("vehicles")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("carId").getAsString().equals(plate) && v.get("cardId").getAsString().equals(cardId))
				return v;
		}
		throw new Reply.Failure(Reply.fail("号牌" + plate + "不是登记在您名下的车辆"));
	}

	/** The data-file mobile number registered to the user, its service password checked. */
	private static JsonObject mobile(Call c, String m) {
		String cardId = c.requireLogin().get("cardId").getAsString();
		for (JsonElement e : area(c).getAsJsonArray("mobiles")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("mobile").getAsString().equals(m) && o.get("cardId").getAsString().equals(cardId)) {
				if (!o.get("password").getAsString().equals(c.str("password")))
					throw new Reply.Failure(Reply.fail("手机号码与服务密码不匹配"));
				return o;
			}
		}
		throw new Reply.Failure(Reply.fail("手机号码" + m + "不是以您的身份证登记的号码"));
	}

	private static String subscribedMobile(Call c) {
		String m = c.str("mobile");
		mobile(c, m);
		if (!DyfwModules.accounts(c, "mobile").contains(m))
			throw new Reply.Failure(Reply.fail("您尚未订阅该号码的移动话费服务"));
		return m;
	}

	/** The records of one data-file list that match, paged by sindex/eindex, with the month of "ago" filled in. */
	private static Reply records(Call c, String list, Predicate<JsonObject> match, String none) {
		String monthKey = "violations".equals(list) ? null : "mobileBills".equals(list) ? "month" : "tzny";
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : area(c).getAsJsonArray(list)) {
			if (match.test(e.getAsJsonObject())) {
				JsonObject r = record(e.getAsJsonObject(), monthKey);
				r.addProperty("order", String.valueOf(out.size() + 1));
				out.add(r);
			}
		}
		Reply r = Reply.page(c, out);
		return out.isEmpty() ? r.msg(none) : r;
	}

	/** A copy of a data record for the answer: "ago" (months before now) becomes the month under monthKey. */
	private static JsonObject record(JsonObject r, String monthKey) {
		JsonObject o = r.deepCopy();
		o.remove("cardId");
		if (o.has("ago")) {
			YearMonth ym = YearMonth.now().minusMonths(o.remove("ago").getAsInt());
			o.addProperty(monthKey, ym.toString());
			if (o.has("payStatus") && o.get("payStatus").getAsString().equals("已缴费"))
				o.addProperty("payTime", ym.plusMonths(1) + "-10");
		}
		return o;
	}

	private static boolean in(JsonObject r, YearMonth from, YearMonth to) {
		YearMonth ym = YearMonth.now().minusMonths(r.get("ago").getAsInt());
		return !ym.isBefore(from) && !ym.isAfter(to);
	}

	private static YearMonth month(Call c, String key) {
		try {
			return YearMonth.parse(c.str(key).trim());
		} catch (RuntimeException e) {
			throw new Reply.Failure(Reply.fail("请输入正确的查询月份"));
		}
	}

	private static JsonObject area(Call c) {
		return c.stub.data.getAsJsonObject("dyfw2");
	}

	/** VIN tails the user supplied, by plate. */
	private static JsonObject vins(Call c) {
		return c.stub.store.obj(c.me(), "jtwf");
	}

	private static JsonArray wrap(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1]);
		return o;
	}
}
