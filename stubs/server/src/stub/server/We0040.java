package stub.server;

/**
 * Interns and their sign records (we0040); report calls go on to We0040Reports.
 */
class We0040 {

    static Object handle(String method, Request req) {
        switch (method) {
        default:
            return We0040Reports.handle(method, req);
        }
    }
}
