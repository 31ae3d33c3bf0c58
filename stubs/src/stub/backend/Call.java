// Backend stand-in (NOT the real service): one request as a module handler sees it.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public final class Call {
	public final BackendStub stub;
	/** A GET whose query carries if and req (a page the app's WebView loads), not a form POST. */
	public final boolean get;
	/** The form field "if" (service code). */
	public final String fi;
	public final String module;
	/** The whole request JSON and its "param" (never null). */
	public final JsonObject req, param;
	/** user / pass of the request; pass is the st of a signed-in user, else "anonymous" or null. */
	public final String user, pass;
	/** The data-file account signed in with this st, or null. */
	public final JsonObject account;
	/** Uploaded parts by part name ("data", "content0", ...) and their file names. */
	public final Map<String, byte[]> files;
	public final Map<String, String> fileNames;

	Call(BackendStub stub, boolean get, String fi, String module, JsonObject req, JsonObject param, String user,
			String pass, JsonObject account, Map<String, byte[]> files, Map<String, String> fileNames) {
		this.stub = stub;
		this.get = get;
		this.fi = fi;
		this.module = module;
		this.req = req;
		this.param = param;
		this.user = user;
		this.pass = pass;
		this.account = account;
		this.files = files;
		this.fileNames = fileNames;
	}

	/** A param as a string ("" if absent; objects and arrays as JSON text). */
	public String str(String key) {
		String s = BackendStub.str(param, key);
		return s == null ? "" : s;
	}

	public int num(String key, int def) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The signed-in account's loginAccount, the key of its state in the Store. */
	public String me() {
		return requireLogin().get("loginAccount").getAsString();
	}

	/** The signed-in account; without a valid st the answer becomes the not-signed-in stat. */
	public JsonObject requireLogin() {
		if (account == null)
			throw new Reply.Failure(Reply.notLogin());
		return account;
	}
}
