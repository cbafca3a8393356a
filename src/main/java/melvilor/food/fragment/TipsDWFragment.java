/*
 * Shows the string R.string.tips_dw as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class TipsDWFragment extends PageFragment {

    public TipsDWFragment() {
        super(R.string.tips_dw);
    }
}
