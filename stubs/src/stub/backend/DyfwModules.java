// Backend stand-in (NOT the real service): the subscription services (订阅服务): the list of subscribed
// services, water, electricity, gas and housing fund (subscribe, user numbers, look-up, unsubscribe) and the
// service rating. Subscriptions are kept per user in the Store; bills come from "dyfw" in backend-data.json.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
}
