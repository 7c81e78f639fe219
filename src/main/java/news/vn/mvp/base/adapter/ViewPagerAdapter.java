/*
 * Makes a fresh PageFragment for each position up to a count set from outside; each page shows the
 * title of the shared header menu entry at its own index.
 */
package news.vn.mvp.base.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import news.vn.mvp.VariableUtils;

/** One page per header menu entry. */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Zero until setCount runs, and setCount only stores the value without signalling any change
     * itself.
     */
    private int count;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The position travels in the arguments, which are restored along with the fragment, so a
        // recreated page keeps its index.
        args.putInt(PageFragment.POSITION, position);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    /** Shows the header menu entry at the position given in its arguments. */
    public static class PageFragment extends Fragment {
        static final String POSITION = "position";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getContext());
            textView.setPadding(32, 32, 32, 32);
            // The index must be below headerMenu's size when the view is made, or get throws
            // IndexOutOfBoundsException.
            textView.setText(VariableUtils.headerMenu.get(getArguments().getInt(POSITION)).getTitle());
            return textView;
        }
    }
}
