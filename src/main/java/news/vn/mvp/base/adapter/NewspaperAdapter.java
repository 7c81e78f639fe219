/*
 * Feeds a RecyclerView one row per newspaper: each row inflates item_newspaper, and binding passes
 * that row's newspaper and the one shared click listener to NewspaperHolder.
 */
package news.vn.mvp.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.newstt.vn.R;

import java.util.ArrayList;

import news.vn.mvp.main.model.NewspaperResponse;

public class NewspaperAdapter extends RecyclerView.Adapter<NewspaperHolder> {
    /**
     * Kept by reference, not copied, so the count and rows follow the list the caller passed; a
     * null list fails at getItemCount.
     */
    private ArrayList<NewspaperResponse> newspapers;
    private NewspaperHolder.ActionItemViewListener listener;

    public NewspaperAdapter(ArrayList<NewspaperResponse> newspapers, NewspaperHolder.ActionItemViewListener listener) {
        this.newspapers = newspapers;
        this.listener = listener;
    }

    @Override
    public NewspaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewspaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newspaper, parent, false));
    }

    @Override
    public void onBindViewHolder(NewspaperHolder holder, int position) {
        holder.bind(newspapers.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return newspapers.size();
    }
}
