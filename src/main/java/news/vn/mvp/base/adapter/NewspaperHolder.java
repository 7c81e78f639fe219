/*
 * Each bind shows a newspaper's name and sets a click that reports that newspaper's package name
 * and store link.
 */
package news.vn.mvp.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.newstt.vn.R;

import news.vn.mvp.main.model.NewspaperResponse;

public class NewspaperHolder extends RecyclerView.ViewHolder {
    public interface ActionItemViewListener {
        void onItemViewClick(String packageName, String linkStore);
    }

    private TextView tvName;

    public NewspaperHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_newspaper_name);
    }

    public void bind(NewspaperResponse newspaper, ActionItemViewListener listener) {
        tvName.setText(newspaper.getName());
        // The lambda captures this bind's newspaper, so a recycled row reports its latest item; a
        // null listener fails only when the row is tapped.
        itemView.setOnClickListener(view -> listener.onItemViewClick(newspaper.getPackageName(), newspaper.getLinkStore()));
    }
}
