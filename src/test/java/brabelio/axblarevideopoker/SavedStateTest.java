/*
 * Checks that the game's saved record and settings come back on the next launch, that a record
 * whose check value was altered is refused and reset, and that a recreated activity resumes the
 * hand in play. It also drives the info screen and the game-select screen. Play starts, taps and
 * steps the activity frame by frame, and each test reads the results from static fields on
 * MySettings, AppUtils and CardRenderer. endProcess stands for the process being killed between
 * launches.
 */
package brabelio.axblarevideopoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.AppUtils;
import ads.CardRenderer;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved settings and state, the info screen and the game-select screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    @Before
    public void setUp() throws Exception {
        // Runs the same reset that endProcess ends with, so each test starts as a fresh launch and
        // no static field set by an earlier test carries over.
        Play.reset();
    }

    /** Ends the game as the system does, and with it the process and its statics. */
    static void endProcess() throws Exception {
        // Runs the lifecycle in the order the system uses; after the reset that follows, only what
        // the game wrote out during these calls can come back.
        Play.controller.pause().stop().destroy();
        Play.reset();
    }

    @Test
    public void theNextLaunchReadsBackWhatWasSaved() throws Exception {
        Play.toBetScreen();
        Play.playHand(1, "KC KD KH KS 3C");
        MySettings.doubleUpEnabled = true;
        AppUtils.soundEnabled = false;
        MySettings.playerLevel = 2;
        long credit = MySettings.totalPayout;
        long[] totals = MySettings.winTotals[0].clone();
        // The next launch must show the stored value with the elapsed time added to it: a stored
        // 100 with 40 elapsed must read back as 140.
        long time = MySettings.storedBalance + AppUtils.elapsedTime;
        endProcess();

        Play.toBetScreen();
        assertEquals(credit, MySettings.totalPayout);
        assertEquals(2, MySettings.playerLevel);
        assertTrue(MySettings.doubleUpEnabled);
        assertFalse(AppUtils.soundEnabled);
        assertArrayEquals(totals, MySettings.winTotals[0]);
        assertEquals(time, MySettings.storedBalance);
        // A good record brings up no message.
        assertNull(CardRenderer.messageText);
    }

    @Test
    public void aRecordWithAWrongCheckValueIsRefused() throws Exception {
        Play.toBetScreen();
        MySettings.totalPayout = 5000;
        MySettings.playerLevel = 3;
        endProcess();
        // The default preferences file for the package, opened with mode 0 (private), is where the
        // check value lives.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("brabelio.axblarevideopoker_preferences", 0);
        // Adding one to the stored check value is enough for the record to be refused, even though
        // the saved credit and level are untouched.
        prefs.edit().putInt("ENDORSE_CODE", prefs.getInt("ENDORSE_CODE", 0) + 1).commit();

        Play.toBetScreen();
        assertEquals(0, MySettings.playerLevel);
        // A refused record puts level and credit back to their starting values of 0 and 200, the
        // same 200 a newly opened game starts with.
        assertEquals(200L, MySettings.totalPayout);
        assertTrue(CardRenderer.messageText.startsWith("PLAYER RECORD SEEMS NOT AVAILABLE"));
    }

    @Test
    public void theInfoScreensTopStripSavesTheData() {
        Play.toBetScreen();
        Play.tap(10);
        // Opening the info screen alone writes nothing to ENCRYPT_DATA; only the tap on its top
        // strip does.
        assertNull(AppUtils.prefs.getString("ENCRYPT_DATA", null));
        Play.tap(5);
        assertEquals("SYNCHRONIZING DATA", CardRenderer.popupText);
        assertNotNull(AppUtils.prefs.getString("ENCRYPT_DATA", null));
        assertFalse(MySettings.tournamentMode);
        // Leaves the popup time to run out, which must clear it.
        Play.frames(5100);
        assertNull(CardRenderer.popupText);
    }

    @Test
    public void launchesAreCountedButNotRecreations() throws Exception {
        Play.launch(null);
        long first = AppUtils.prefs.getLong("FIRST_LAUNCH", 0);
        assertTrue(first != 0);
        assertEquals(1, AppUtils.prefs.getLong("LAUNCH_COUNT", 0));
        // A recreation in the same process must not add to LAUNCH_COUNT.
        Play.controller.recreate();
        assertEquals(1, AppUtils.prefs.getLong("LAUNCH_COUNT", 0));
        endProcess();
        Play.launch(null);
        assertEquals(2, AppUtils.prefs.getLong("LAUNCH_COUNT", 0));
        // FIRST_LAUNCH is written once and kept on later launches.
        assertEquals(first, AppUtils.prefs.getLong("FIRST_LAUNCH", 0));
    }

    @Test
    public void aRecreationBringsBackTheHandBeingPlayed() {
        Play.toBetScreen();
        // Opens the game-select screen and picks game 2, then waits for the switch to finish
        // before dealing.
        Play.tap(8);
        Play.touch(MySettings.buttonRects[2]);
        Play.frames(1000);
        Play.deal(3, "KC KD KH 3S 5C");
        // Holding the first card shows up as heldFlags[15], which is checked after the recreation.
        Play.tap(0);
        int[] cards = MySettings.dealtCards.clone();
        boolean[] holds = MySettings.heldFlags.clone();
        // As a rotation does: the new activity gets the saved Bundle itself, in the same process.
        Play.controller.recreate();
        Play.frames(1500);

        assertEquals(2, MySettings.variantIndex);
        assertEquals(3, MySettings.screenState);
        assertEquals(3, MySettings.betChips);
        assertArrayEquals(cards, MySettings.dealtCards);
        assertArrayEquals(holds, MySettings.heldFlags);
        assertTrue(MySettings.heldFlags[15]);
        // Drawing after the recreation has to give the same hand as without it: the held first
        // card stays in dealtCards[5], and the win is worked out from dealtCards[16] and the bet
        // value.
        Play.tap(11);
        Play.frames(200);
        assertEquals(5, MySettings.screenState);
        assertEquals(cards[0], MySettings.dealtCards[5]);
        assertEquals(2, MySettings.dealtCards[17]);
        long win = MySettings.calculatePayout(MySettings.dealtCards[16], 3) * MySettings.betValues[MySettings.drawIndex];
        assertEquals(win, MySettings.pendingCredits);
    }

    @Test
    public void theInfoScreenTogglesOptionsAndTurnsItsPages() {
        Play.toBetScreen();
        Play.playHand(1, "KC KD KH KS 3C");
        String hand = MySettings.buildHandLabel(MySettings.handState[MySettings.handIndex], MySettings.holdState[MySettings.handIndex], 0, 1);
        // The hand label reads DRAW and the five cards, then names the hand.
        assertTrue(hand, hand.matches("DRAW\\s+KC\\s+KD\\s+KH\\s+KS\\s+3C.* FOUR OF A KIND"));
        Play.tap(10);
        // Tap 10 opens the info screen, screen state 7.
        assertEquals(7, MySettings.screenState);
        Play.touch(MySettings.buttonRects[15]);
        assertTrue(MySettings.doubleUpEnabled);
        assertEquals(36, CardRenderer.soundIndex);
        Play.touch(MySettings.buttonRects[11]);
        // Day dream starts on, so one touch turns it off.
        assertFalse(MySettings.dayDreamEnabled);
        Play.tap(12);
        assertEquals(1, MySettings.infoPage);
        Play.tap(12);
        // Tap 12 turns 0 to 1 and back to 0, so the info screen has two pages.
        assertEquals(0, MySettings.infoPage);
        Play.tap(13);
        // Tap 13 leaves the info screen for state 5.
        assertEquals(5, MySettings.screenState);
    }

    @Test
    public void theGameSelectScreenSwitchesToAnOpenGame() {
        Play.toBetScreen();
        Play.tap(8);
        assertEquals(6, MySettings.screenState);
        Play.touch(MySettings.buttonRects[10]);
        assertEquals(6, MySettings.screenState);
        // The touch on button 10 plays sound 11 but keeps the select screen open.
        assertEquals(11, CardRenderer.soundIndex);
        Play.touch(MySettings.buttonRects[2]);
        assertEquals(2, MyApp.GetPokerType());
        // The type and handIndex change at once; variantIndex and screen state follow only after
        // the frames below.
        assertEquals(9, MySettings.handIndex);
        Play.frames(1000);
        assertEquals(2, MySettings.variantIndex);
        assertEquals(2, MySettings.screenState);
        assertEquals(200L, MySettings.totalPayout);
        Play.tap(8);
        Play.touch(MySettings.buttonRects[2]);
        // Picking the game already open plays sound 26 and goes back to state 2 without switching
        // again.
        assertEquals(26, CardRenderer.soundIndex);
        assertEquals(2, MySettings.screenState);
    }
}
