/*
 * Defines the contract between the main screen and its presenter: the presenter starts the
 * header-menu and newspaper-list requests, and the view receives each outcome through one success
 * and one failure callback, with a failure given as a message string.
 */
package news.vn.mvp.main;

import java.util.ArrayList;

import news.vn.mvp.base.BasePresenter;
import news.vn.mvp.base.BaseView;
import news.vn.mvp.main.model.HeaderMenuRequest;
import news.vn.mvp.main.model.HeaderMenuResponse;
import news.vn.mvp.main.model.NewspaperResponse;

public class IMainDisplay {
    public interface View extends BaseView<Presenter> {
        void showLoadingProgress(boolean isShow);

        void getHeaderMenuSuccess(ArrayList<HeaderMenuResponse> headerMenuResponse);
        void getHeaderMenuFail(String e);

        void getListNewspaperSuccess(ArrayList<NewspaperResponse> newspaperResponses);
        void getListNewspaperFail(String e);
    }

    public interface Presenter extends BasePresenter {
        void getNewspaperHeaderMenuById(HeaderMenuRequest headerMenuRequest);

        void getListNewspaper();
    }
}
