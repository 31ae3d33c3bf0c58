// Backend stand-in (NOT the real service): the answer {"stat":1,"msg":..,"dtotal":N,"data":[..]}.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvevan.config.Global;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Reply {
	private final int stat;
	private String msg;
	private final JsonArray data;
	private final int dtotal;

	private Reply(int stat, String msg, JsonArray data, int dtotal) {
		this.stat = stat;
		this.msg = msg;
		this.data = data;
		this.dtotal = dtotal;
	}

	/** stat 1; data is a List, array or JsonArray (null = empty, another object = one item); dtotal = its size. */
	public static Reply ok(Object data) {
		JsonArray a = items(data);
		return new Reply(1, "成功", a, a.size());
	}

	public static Reply ok(Object data, int dtotal) {
		return new Reply(1, "成功", items(data), dtotal);
	}

	/** Items sindex..eindex (1-based, inclusive; the whole list without them); dtotal = all.size(). */
	public static Reply page(Call c, List<?> all) {
		int s = Math.max(c.num("sindex", 1), 1), e = Math.min(c.num("eindex", all.size()), all.size());
		return ok(s > e ? null : all.subList(s - 1, e), all.size());
	}

	/** stat 0 with a message. */
	public static Reply fail(String msg) {
		return new Reply(0, msg, null, 0);
	}

	/** The not-signed-in answer (Global.isNotLoginStat). */
	public static Reply notLogin() {
		return new Reply(Integer.parseInt(Global.NOT_LOGIN_STAT), "您尚未登录或登录已失效，请重新登录", null, 0);
	}

	/** Sets the message (success ones default to "成功"). */
	public Reply msg(String msg) {
		this.msg = msg;
		return this;
	}

	String toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("stat", stat);
		o.addProperty("msg", msg);
		if (data != null) {
			o.addProperty("dtotal", dtotal);
			o.add("data", data);
		}
		return o.toString();
	}

	private static JsonArray items(Object data) {
		if (data instanceof JsonArray)
			return (JsonArray) data;
		List<Object> l = new ArrayList<>();
		if (data instanceof Collection)
			l.addAll((Collection<?>) data);
		else if (data != null && data.getClass().isArray())
			for (int i = 0; i < Array.getLength(data); i++)
				l.add(Array.get(data, i));
		else if (data != null)
			l.add(data);
		return BackendStub.GSON.toJsonTree(l).getAsJsonArray();
	}

	/** Thrown by a handler (or Call.requireLogin) to answer with this reply. */
	public static final class Failure extends RuntimeException {
		public final Reply reply;

		public Failure(Reply reply) {
			super(reply.msg);
			this.reply = reply;
		}
	}
}
