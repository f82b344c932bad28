/*
 * The photos of the stub PWIMS server (see StubServer): stored uploads, served at their URL.
 */
package stubserver;

final class Photos {
    static byte[] image(StubServer s, String path) {
        throw new StubServer.NotFound("no photo at " + path);
    }
}
