package stub.server;

/**
 * Interns' daily, weekly and monthly reports (we0040) and their share links (ws0040).
 */
class We0040Reports {

    static Object handle(String method, Request req) {
        switch (method) {
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }
}
