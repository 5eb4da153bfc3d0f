/*
 * Stand-in for the merchant platform's servers (not the real service): the Bluetooth SDK's endpoints.
 */
package com.talvatia.stub.server;

/**
 * Endpoints of the Bluetooth SDK (ConnectionType URLs), under the SDK's prefixes.
 */
public final class SdkEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
	}
}
