package stub.server;

/**
 * The signed-in user's own information and password (we0100).
 */
class We0100 {

    static Object handle(String method, Request req) {
        switch (method) {
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }
}
