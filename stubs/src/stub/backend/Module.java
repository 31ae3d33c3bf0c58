// Backend stand-in (NOT the real service): one module's handler.
package stub.backend;

public interface Module {
	/**
	 * Answers one request. Return a {@link Reply}; a List, array or other object is sent as
	 * Reply.ok(it); a String or byte[] is sent as it is (a page). Throw {@link Reply.Failure} to answer
	 * with its reply; any other exception answers stat 0.
	 */
	Object handle(Call c) throws Exception;
}
