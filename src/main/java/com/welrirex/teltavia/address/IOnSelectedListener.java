/*
 * Callback for a selection step: onSelected reports an Address, a GyLocation or only the fragment,
 * and onCanceled reports that the step was abandoned.
 */
package com.welrirex.teltavia.address;

import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.service.models.Address;

public interface IOnSelectedListener {
    void onSelected(FragmentBase fragment, Address address);
    void onSelected(FragmentBase fragment, GyLocation address);
    void onSelected(FragmentBase fragment);
    void onCanceled();
}
