/*
 * Launches with no saved state and checks the first run: the title screen, 0, still shows after
 * two seconds, and by seven seconds the bet screen, 2, shows with 200 starting credits and the
 * missing player record message.
 */
package brabelio.axblarevideopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ads.CardRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Before
    public void setUp() throws Exception {
        Play.reset();
    }

    @Test
    public void firstLaunchShowsTitleThenFirstRunMessageAnd200Credits() {
        Play.launch(null);
        Play.frames(2000);
        assertEquals(0, MySettings.screenState);
        Play.frames(5000);
        assertEquals(2, MySettings.screenState);
        assertEquals(200L, MySettings.totalPayout);
        assertNotNull(CardRenderer.messageText);
        assertTrue(CardRenderer.messageText.startsWith("PLAYER RECORD SEEMS NOT AVAILABLE"));
    }
}
