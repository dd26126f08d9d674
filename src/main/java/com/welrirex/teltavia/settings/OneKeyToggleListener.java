/*
 * Listens to a switch and, on every change, points the settings fragment at its test service
 * addresses when checked or its formal ones when unchecked, then logs the user out.
 */
package com.welrirex.teltavia.settings;

import android.widget.CompoundButton;

class OneKeyToggleListener implements CompoundButton.OnCheckedChangeListener {
    private SettingsFragment fragment;


    OneKeyToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            fragment.onClickTestOneKey();
        } else {
            fragment.onClickFormalOneKey();
        }
        fragment.requestLogout();
    }
}
