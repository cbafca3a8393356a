/*
 * Shows the string R.string.tips_o as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class TipsOFragment extends PageFragment {

    public TipsOFragment() {
        super(R.string.tips_o);
    }
}
