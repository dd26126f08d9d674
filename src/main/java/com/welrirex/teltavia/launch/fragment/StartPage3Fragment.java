/*
 * Reuses the second page's views, callbacks and animation chain unchanged, and only swaps the
 * background picture for its own drawable after the parent's view setup has run.
 */
package com.welrirex.teltavia.launch.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;

public class StartPage3Fragment extends StartPage2Fragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivBackground.setImageResource(R.drawable.app_start_page3);
    }
}
