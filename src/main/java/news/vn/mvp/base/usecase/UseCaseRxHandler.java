/*
 * One instance, made when the class loads, is all that getInstance returns; it holds no state.
 */
package news.vn.mvp.base.usecase;

public class UseCaseRxHandler {
    private static final UseCaseRxHandler INSTANCE = new UseCaseRxHandler();

    public static UseCaseRxHandler getInstance() {
        return INSTANCE;
    }
}
