/*
 * Shows the string R.string.ext_warranty as one PageFragment text page.
 */
package melvilor.food.fragment;

import melvilor.food.R;

public class ExtWarrantyFragment extends PageFragment {

    public ExtWarrantyFragment() {
        super(R.string.ext_warranty);
    }
}
