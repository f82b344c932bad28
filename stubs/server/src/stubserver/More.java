/*
 * The M-Book, RE, site progress and photo calls of the stub PWIMS server (see StubServer).
 */
package stubserver;

import com.google.gson.JsonObject;

final class More {
    static String answer(StubServer s, String call, String[] a, JsonObject body) {
        switch (call) {
            default:
                throw new StubServer.NotFound("unknown call " + call);
        }
    }
}
