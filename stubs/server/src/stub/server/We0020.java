package stub.server;

/**
 * Positions and the resumes sent to them (we0020), and the position share link (ws0030).
 */
class We0020 {

    static Object handle(String method, Request req) {
        switch (method) {
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }
}
