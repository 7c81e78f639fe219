/*
 * Fetches the header menu and the newspaper list over Retrofit and reports each outcome to the
 * main view. Each request builds a service, enqueues its call asynchronously and brackets it with
 * showLoadingProgress(true) before and showLoadingProgress(false) in whichever callback runs. A
 * response with a body goes to the matching success method. A response without a body, or a
 * transport failure, goes to the matching fail method.
 */
package news.vn.mvp.main;

import java.util.ArrayList;

import news.vn.mvp.base.usecase.UseCaseRxHandler;
import news.vn.mvp.main.domain.UcNewspaper;
import news.vn.mvp.main.domain.UcNewspaperMenuHeader;
import news.vn.mvp.main.model.HeaderMenuRequest;
import news.vn.mvp.main.model.HeaderMenuResponse;
import news.vn.mvp.main.model.NewspaperResponse;
import news.vn.rest.ApiClient;
import news.vn.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainDisplayPresenter implements IMainDisplay.Presenter {
    private static final String TAG = MainDisplayPresenter.class.toString();
    IMainDisplay.View mMainView;
    UseCaseRxHandler mUseCaseRxHandler;
    UcNewspaper mUcNewspaper;
    UcNewspaperMenuHeader mUcNewspaperMenuHeader;

    /**
     * Registers itself with the view through setPresenter, so constructing the presenter is enough
     * to connect both sides.
     */
    public MainDisplayPresenter(IMainDisplay.View view, UseCaseRxHandler useCaseRxHandler) {
        mMainView = view;
        mUseCaseRxHandler = useCaseRxHandler;
        mUcNewspaper = new UcNewspaper();
        mUcNewspaperMenuHeader = new UcNewspaperMenuHeader();
        mMainView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getNewspaperHeaderMenuById(HeaderMenuRequest headerMenuRequest) {
        mMainView.showLoadingProgress(true);

        // A new service instance is created for every request, from the client that
        // ApiClient.getClient returns.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The menu id is read from the request and passed to the header-menu endpoint.
        Call<ArrayList<HeaderMenuResponse>> call = apiService.getHeaderMenuByNewspaperId(headerMenuRequest.getMenuPaperId());

        call.enqueue(new Callback<ArrayList<HeaderMenuResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<HeaderMenuResponse>> call, Response<ArrayList<HeaderMenuResponse>> response) {
                mMainView.showLoadingProgress(false);
                // Retrofit leaves the body null for non-success HTTP codes, so such replies reach
                // getHeaderMenuFail with the HTTP status message.
                if (response != null && (response.body() != null)) {
                    mMainView.getHeaderMenuSuccess(response.body());
                } else {
                    mMainView.getHeaderMenuFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HeaderMenuResponse>> call, Throwable t) {
                mMainView.showLoadingProgress(false);
                // Network or conversion errors arrive here, and the throwable's text is passed on
                // as the failure message.
                mMainView.getHeaderMenuFail(t.toString());
            }
        });
    }

    @Override
    public void getListNewspaper() {
        mMainView.showLoadingProgress(true);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<NewspaperResponse>> call = apiService.getNewspapers();

        call.enqueue(new Callback<ArrayList<NewspaperResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<NewspaperResponse>> call, Response<ArrayList<NewspaperResponse>> response) {
                mMainView.showLoadingProgress(false);
                // Same rule as for the header menu: a body means success, and anything else goes
                // to getListNewspaperFail with the status message.
                if (response != null && (response.body() != null)) {
                    mMainView.getListNewspaperSuccess(response.body());
                } else {
                    mMainView.getListNewspaperFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NewspaperResponse>> call, Throwable t) {
                mMainView.showLoadingProgress(false);
                mMainView.getListNewspaperFail(t.toString());
            }
        });
    }
}
