package stub.server;

/**
 * The pages behind the share links the back end hands out, built from the data.
 */
class Share {

    /** The page at path (e.g. "/share/job"), or null when there is none. */
    static String page(String path, String query) {
        switch (path) {
        case "/share/job":
            return We0020.sharePage(query);
        default:
            return null;
        }
    }
}
