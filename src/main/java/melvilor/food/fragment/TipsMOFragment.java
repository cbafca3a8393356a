/*
 * Shows the string R.string.tips_mo as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class TipsMOFragment extends PageFragment {

    public TipsMOFragment() {
        super(R.string.tips_mo);
    }
}
