/*
 * Pins small rules of the app that need no screen: how a file extension is cut from a path, how a
 * media entry matches a search text, how a duration is printed, and how the banner pager scales
 * and fades pages by their offset.
 */
package lorlatra.xxvideoplayer;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorlatra.xxvideoplayer.activity.MediaEntry;
import lorlatra.xxvideoplayer.fragments.KKViewPager;
import lorlatra.xxvideoplayer.utils.ScreenUtils;
import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void fileExtensionIsTheLowerCasedTextAfterTheLastInnerDot() {
        // Only the file name counts: the dot in the folder a.b is ignored, and in clip.old.MP4 the
        // text after the last dot is taken and lower-cased.
        assertEquals("mp4", VideoPlayerActivity.getFileExtension("/a.b/clip.old.MP4"));
        assertEquals("", VideoPlayerActivity.getFileExtension("clip"));
        // A leading dot with nothing before it, or a trailing dot with nothing after it, gives no
        // extension.
        assertEquals("", VideoPlayerActivity.getFileExtension(".mp4"));
        assertEquals("", VideoPlayerActivity.getFileExtension("clip."));
    }

    @Test
    public void searchMatchesANameCaseInsensitivelyByPart() {
        MediaEntry entry = new MediaEntry();
        // An entry whose name was never set matches nothing.
        assertFalse(entry.matches("a"));
        entry.setName("Summer Trip.mp4");
        assertTrue(entry.matches("TRIP"));
        assertFalse(entry.matches("winter"));
        // The empty query matches nothing, even though every name contains it.
        assertFalse(entry.matches(""));
    }

    @Test
    public void timeIsMinutesAndSecondsAndHoursFromOneHourOn() {
        assertEquals("00:00", ScreenUtils.formatTime(999));
        assertEquals("01:05", ScreenUtils.formatTime(65000));
        // 3599000 ms is the last whole second before one hour, so no hour field appears.
        assertEquals("59:59", ScreenUtils.formatTime(3599000));
        assertEquals("1:02:05", ScreenUtils.formatTime(3725000));
    }

    @Test
    public void pagerScalesTheCentrePageAndFadesTheSidePages() {
        KKViewPager pager = new KKViewPager(RuntimeEnvironment.getApplication());
        View centre = new View(RuntimeEnvironment.getApplication());
        View half = new View(RuntimeEnvironment.getApplication());
        View side = new View(RuntimeEnvironment.getApplication());
        pager.setFadeFactor(0.4f);
        // Offsets 0.2, 0.7 and 1.2 put one page near the centre, one about half off it and one
        // beyond a whole page.
        pager.transformPage(centre, 0.2f);
        pager.transformPage(half, 0.7f);
        pager.transformPage(side, 1.2f);
        assertEquals(1.2f, centre.getScaleX(), 0.001f);
        assertEquals(1f, centre.getAlpha(), 0.001f);
        // The half-off page sits between the two others: scale 1.1 between 1.2 and 1, and alpha
        // 0.5 between 1 and the fade factor.
        assertEquals(1.1f, half.getScaleY(), 0.001f);
        assertEquals(0.5f, half.getAlpha(), 0.001f);
        // The page past a whole offset ends at the fade factor 0.4 in alpha and at normal scale 1.
        assertEquals(0.4f, side.getAlpha(), 0.001f);
        assertEquals(1f, side.getScaleX(), 0.001f);
    }
}
