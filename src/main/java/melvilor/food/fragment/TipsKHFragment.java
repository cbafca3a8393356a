/*
 * Shows the string R.string.tips_kh as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class TipsKHFragment extends PageFragment {

    public TipsKHFragment() {
        super(R.string.tips_kh);
    }
}
