/*
 * Robolectric test that runs Launcher through create, start and resume and checks its content
 * frame: the first child must exist, a view with id layout must be found, and that child must have
 * the same class as a fresh inflation of activity_loading.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.selnovia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsSplashLayout() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View content = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(content);
        assertNotNull(launcher.findViewById(R.id.layout));
        assertEquals(launcher.getLayoutInflater().inflate(R.layout.activity_loading, null).getClass(),
                content.getClass());
    }
}
