/*
 * Shows the string R.string.tips_ct as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class TipsCTFragment extends PageFragment {

    public TipsCTFragment() {
        super(R.string.tips_ct);
    }
}
