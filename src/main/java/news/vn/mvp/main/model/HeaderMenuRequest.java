/*
 * Carries one menu paper id, fixed in the constructor and only read back through its getter.
 */
package news.vn.mvp.main.model;

public class HeaderMenuRequest {
    private String menuPaperId;

    public HeaderMenuRequest(String menuPaperId) {
        this.menuPaperId = menuPaperId;
    }

    public String getMenuPaperId() {
        return menuPaperId;
    }
}
