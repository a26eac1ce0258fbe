package stub.server;

/**
 * The pages behind the share links the back end hands out, built from the data.
 */
class Share {

    /** The page at path (e.g. "/share/job"), or null when there is none. */
    static String page(String path, String query) {
        if (path.equals("/share/job")) {
            // a position of a company
            return We0020.sharePage(query);
        }
        if (path.startsWith("/share/rpt")) {
            // an intern's daily, weekly or monthly report
            return We0040Reports.sharePage(path, query);
        }
        return null;
    }
}
