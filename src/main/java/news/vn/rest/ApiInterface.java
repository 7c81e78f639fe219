/*
 * Retrofit resolves each path against the base URL, so id "6" gives GET header-menu?newspaperId=6,
 * and Gson decodes each JSON array into a list.
 */
package news.vn.rest;

import java.util.ArrayList;

import news.vn.mvp.main.model.HeaderMenuResponse;
import news.vn.mvp.main.model.NewspaperResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("header-menu")
    Call<ArrayList<HeaderMenuResponse>> getHeaderMenuByNewspaperId(@Query("newspaperId") String id);

    @GET("newspapers")
    Call<ArrayList<NewspaperResponse>> getNewspapers();
}
