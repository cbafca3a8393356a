/*
 * Shows the string R.string.tips_bh as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class TipsBHFragment extends PageFragment {

    public TipsBHFragment() {
        super(R.string.tips_bh);
    }
}
