/*
 * One static list shared across the app; it starts empty, so it must be filled before any page
 * indexes it.
 */
package news.vn.mvp;

import java.util.ArrayList;

import news.vn.mvp.main.model.HeaderMenuResponse;

public class VariableUtils {
    /** The header menu that the main screen shows as tabs; each page reads its entry here. */
    public static ArrayList<HeaderMenuResponse> headerMenu = new ArrayList<>();
}
