/*
 * Gson fills each field from the JSON key of the same name; keys the answer lacks, such as
 * linkStore in the tests, stay null.
 */
package news.vn.mvp.main.model;

/** One newspaper app of the drawer list, read from the server's JSON. */
public class NewspaperResponse {
    private String name;
    private String packageName;
    private String linkStore;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLinkStore() {
        return linkStore;
    }
}
