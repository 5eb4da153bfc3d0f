/*
 * Stand-in for the merchant platform's servers (not the real service): one area's endpoints.
 */
package com.talvatia.stub.server;

/**
 * One area of the stand-in server. Each area registers its endpoints with
 * {@link StubServer#on(String, String, String, Handler)} and keeps the records it needs in the
 * server's {@link Store} (seeded from data.json under the area's own key).
 */
public interface Endpoints {

	/** Registers this area's endpoints with the server. */
	void register(StubServer server);

	/** One endpoint: answers a call with a JSONObject (sent as JSON) or a {@link Call.Raw}. */
	interface Handler {
		Object handle(Call call) throws Exception;
	}
}
