// Backend stand-in (NOT the real service): sign-in and sign-out against the accounts of backend-data.json,
// and the registration service points (netpoints of backend-data.json).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevan.config.Global;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class LoginModules {
	private LoginModules() {
	}

	static void install(BackendStub s) {
		s.module("MTS_LOGIN_SSOIN_SEC", LoginModules::signIn);
		s.module("MTS_LOGIN_SSOUT", c -> {
			if (c.pass != null)
				c.stub.store.sessions.remove(c.pass);
			return Reply.ok(null);
		});
		s.module("MTS_FWWD_LIST", c -> Reply.page(c, c.stub.data("netpoints").asList()));
	}

	/**
	 * param: account + pwd (both encrypted) or account + rememberkey, authtype and willremembered ("1" asks
	 * for a rememberkey); or, for the real-name step of an account whose needsf is "1", waitst + cardid +
	 * realname and willremembered.
	 */
	private static Object signIn(Call c) {
		Store store = c.stub.store;
		JsonObject waits = store.obj("", "waitst");
		String waitst = c.str("waitst");
		if (!waitst.isEmpty()) {
			JsonObject a = waits.has(waitst) ? c.stub.account(waits.get(waitst).getAsString()) : null;
			if (a == null)
				return Reply.fail("实名认证已过期，请重新登录");
			if (!c.str("cardid").trim().equalsIgnoreCase(a.get("cardId").getAsString())
					|| !c.str("realname").trim().equals(a.get("userName").getAsString()))
				return Reply.fail("身份证号码或姓名不正确");
			waits.remove(waitst);
			store.obj(a.get("loginAccount").getAsString(), "login").addProperty("verified", true);
			return signedIn(c, a);
		}
		String account = decrypt(c.str("account"));
		String pwd = decrypt(c.param.has("pwd") ? c.str("pwd") : c.str("rememberkey"));
		JsonObject a = null;
		for (JsonElement e : c.stub.data("accounts")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("loginAccount").getAsString().equals(account) && o.get("authtype").getAsString().equals(c.str("authtype")))
				a = o;
		}
		if (a == null || pwd == null || !pwd.equals(a.get("pwd").getAsString()))
			return Reply.fail("帐号或密码错误，请重新输入");
		if (a.has("needsf") && "1".equals(a.get("needsf").getAsString())
				&& !store.obj(account, "login").has("verified")) {
			JsonObject d = new JsonObject();
			d.addProperty("loginAccount", account);
			d.addProperty("needsf", "1");
			d.addProperty("waitst", UUID.randomUUID().toString().replace("-", ""));
			waits.addProperty(d.get("waitst").getAsString(), account);
			return Reply.ok(d).msg("请先进行实名认证");
		}
		return signedIn(c, a);
	}

	/** The user info: the account without its password, with a fresh st, and the rememberkey when asked for. */
	private static Reply signedIn(Call c, JsonObject a) {
		Store store = c.stub.store;
		JsonObject u = a.deepCopy();
		u.remove("pwd");
		u.addProperty("needsf", "0");
		u.addProperty("st", UUID.randomUUID().toString().replace("-", ""));
		// The rememberkey is the password as the app itself encrypts it, so it stays valid across runs.
		if ("1".equals(c.str("willremembered")))
			u.addProperty("rememberkey", crypt(Cipher.ENCRYPT_MODE, a.get("pwd").getAsString()));
		store.sessions.put(u.get("st").getAsString(), a.get("loginAccount").getAsString());
		return Reply.ok(u).msg("登录成功");
	}

	/** Base64 of DESede/ECB with the app's key (util.Encrypt) back to text; null if it is not such a text. */
	static String decrypt(String s) {
		try {
			return crypt(Cipher.DECRYPT_MODE, s);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String crypt(int mode, String s) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(Global.DES_KEYBYTES, "DESede"));
			if (mode == Cipher.ENCRYPT_MODE)
				return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
