package melvilor.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melvilor.food.R;

/**
 * A page that shows one text of strings.xml: the extended warranty page and the tips pages.
 */
public abstract class PageFragment extends Fragment {

    private final int textId;

    protected PageFragment(int textId) {
        this.textId = textId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.fragment_page, container, false);
        page.setText(textId);
        return page;
    }
}
