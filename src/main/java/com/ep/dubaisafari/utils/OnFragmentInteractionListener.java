package com.ep.dubaisafari.utils;

import android.os.Bundle;

/**
 * Interface for communication between the activity, fragments,
 */

public interface OnFragmentInteractionListener {
    /**
     * A fragment reports an action, with its data in a Bundle, to the activity.
     */
    void onFragmentInteraction(FragInteracType action, Bundle data);
}
