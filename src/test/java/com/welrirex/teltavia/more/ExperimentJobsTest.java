package com.welrirex.teltavia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.cpb.CircularProgressButton;

import org.junit.Test;

/** The experiment screens, which no button opens: through RouteTo.experiment, as their route has it. */
public class ExperimentJobsTest extends ShellTestBase {

    /** The progress button goes 0 → 50 → 100 on taps; its second button opens the second experiment screen. */
    @Test
    public void progressButtonAndSecondScreen() throws Exception {
        MainActivity_ main = start();
        RouteTo.experiment((FragmentBase) main.getTabHostCurTagFragment());
        run();
        ExperimentFragment experiment = top(main, ExperimentFragment.class);
        assertNotNull("experiment screen not opened", experiment);

        CircularProgressButton progress = experiment.getView().findViewById(R.id.circularButton2);
        clickView(progress);
        assertEquals(50, progress.getProgress());
        clickView(progress);
        assertEquals(100, progress.getProgress());

        clickId(experiment, R.id.bt6);
        ExperimentFragment2 second = top(main, ExperimentFragment2.class);
        assertNotNull("second experiment screen not opened", second);
    }
}
