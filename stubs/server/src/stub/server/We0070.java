package stub.server;

/**
 * About us, the service agreement and feedback (we0070).
 */
class We0070 {

    static Object handle(String method, Request req) {
        switch (method) {
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }
}
