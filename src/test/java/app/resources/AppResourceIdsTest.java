/*
 * Robolectric test that resolves ids from AppResourceIds against the built resources, on a fixed
 * 360dp-wide xhdpi screen so that dimension values are predictable.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppResourceIdsTest {
    @Test
    public void idsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // sdp dimensions scale with the screen width (360dp here): 1sdp = 1dp, negatives mirror them.
        assertEquals(res.getDimension(AppResourceIds.SdpDimens._1sdp) * 600,
                res.getDimension(AppResourceIds.SdpDimens._600sdp), 1f);
        // Example at xhdpi: 60sdp is about 120px, so the minus entry must read about -120px,
        // within half a pixel.
        assertEquals(-res.getDimension(AppResourceIds.SdpDimens._60sdp),
                res.getDimension(AppResourceIds.SdpDimens._minus60sdp), 0.5f);
        // Checks that the id points at a layout and not another resource type before inflating it.
        assertEquals("layout", res.getResourceTypeName(AppResourceIds.ExampleLayouts.sdp_example));
        assertNotNull(LayoutInflater.from(context).inflate(AppResourceIds.ExampleLayouts.sdp_example, null));
        assertNotNull(LayoutInflater.from(context).inflate(AppResourceIds.ExampleLayouts.dp_example, null));
        // getResourceEntryName returns the name without its type, so this confirms the constant
        // still points at that exact id.
        assertEquals("give_us_a_review_landmine_button",
                res.getResourceEntryName(AppResourceIds.ReviewLandmineIds.give_us_a_review_landmine_button));
    }
}
