/*
 * Gson fills title from the JSON key of the same name; a missing key leaves it null.
 */
package news.vn.mvp.main.model;

/** One entry of a newspaper's header menu, read from the server's JSON. */
public class HeaderMenuResponse {
    private String title;

    public String getTitle() {
        return title;
    }
}
