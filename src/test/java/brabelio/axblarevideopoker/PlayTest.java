/*
 * Plays hands through the real touch path from a fresh bet screen with 200 credits, and checks
 * screens, credits, holds and the statistics columns of MySettings.winTotals. Play.deal overwrites
 * the dealt cards after the deal, so the draw and its payout act on a known hand. Double up and
 * extra bonus are switched on by setting their flags directly.
 */
package brabelio.axblarevideopoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ads.CardRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The hands played through the game, as a player plays them. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Before
    public void setUp() throws Exception {
        Play.reset();
        Play.toBetScreen();
    }

    @Test
    public void betOneStepsTheBetAndChipStepsTheChipValue() {
        int[] bets = new int[6];
        for (int i = 0; i < 6; i++) {
            Play.tap(6);
            bets[i] = MySettings.betChips;
        }
        // BET ONE steps from 1 to 5 and wraps back to 1 on the sixth tap.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 1}, bets);
        // The chip index starts at 1, and CHIP toggles it to 0 and back.
        assertEquals(1, MySettings.drawIndex);
        Play.tap(7);
        assertEquals(0, MySettings.drawIndex);
        Play.tap(7);
        assertEquals(1, MySettings.drawIndex);
    }

    @Test
    public void dealTakesTheBetHoldsTheWinningCardsAndCounts() {
        Play.tap(6);
        Play.tap(11);
        // Right after DEAL the screen is still 2 while the cards come out; the hold screen, 3,
        // follows within 500 ms.
        assertEquals(2, MySettings.screenState);
        Play.frames(500);
        assertEquals(3, MySettings.screenState);
        assertEquals(5, CardRenderer.maxLevel);
        // One chip at the starting chip value costs 2: the credit falls from 200 to 198, column 29
        // counts one hand and column 32 adds the 2 bet.
        assertEquals(198L, MySettings.totalPayout);
        assertEquals(1L, MySettings.winTotals[0][29]);
        assertEquals(2L, MySettings.winTotals[0][32]);
        boolean any = false;
        for (int i = 0; i < 5; i++) {
            assertEquals(MySettings.heldFlags[i], MySettings.heldFlags[i + 15]);
            any |= MySettings.heldFlags[i];
        }
        // Cards are pre-held only when the dealt category, kept in slot 15, is not 28, and the
        // shown holds at 0 to 4 match the hand's holds at 15 to 19.
        assertEquals(MySettings.dealtCards[15] != 28, any);
    }

    @Test
    public void holdAndDrawPaysTheRoyalFlushOnFiveChips() {
        Play.deal(5, "TS JS QS KS AS");
        // Play.deal releases every hold, so two taps hold card 0 and release it again.
        Play.tap(0);
        Play.tap(0);
        assertFalse(MySettings.heldFlags[15]);
        Play.holdAllAndDraw();
        Play.frames(12000);
        assertEquals(5, MySettings.screenState);
        assertEquals(0, MySettings.emptyMarker);
        // Five chips cost 10 and the royal pays 8000, 800 times that stake, so the credit is 200 -
        // 10 + 8000; column 0 counts the royal and column 33 adds its win.
        assertEquals(8000L, MySettings.pendingCredits);
        assertEquals(200L - 10L + 8000L, MySettings.totalPayout);
        assertEquals(1L, MySettings.winTotals[0][0]);
        assertEquals(8000L, MySettings.winTotals[0][33]);
        assertEquals(0, MySettings.handState[MySettings.handIndex][16]);
    }

    @Test
    public void drawReplacesTheCardsNotHeld() {
        Play.tap(6);
        Play.tap(11);
        Play.frames(500);
        for (int i = 0; i < 5; i++) {
            // Taps only the cards whose hold differs from the wanted state, so card 2 ends up as
            // the only one held.
            if (MySettings.heldFlags[i + 15] != (i == 2)) Play.tap(i);
        }
        int[] dealt = MySettings.dealtCards.clone();
        Play.tap(11);
        Play.frames(1500);
        int[] hand = MySettings.handState[MySettings.handIndex];
        // The hand keeps its cards in slots 5 to 9, so held card 2 is at slot 7; the other four
        // must differ because the deck deals no card twice.
        assertEquals(dealt[2], hand[7]);
        for (int i : new int[] {5, 6, 8, 9}) assertNotEquals(dealt[i - 5], hand[i]);
        assertEquals(5, MySettings.screenState);
    }

    @Test
    public void autoPlaysUntilPressedAgain() {
        Play.tap(6);
        Play.tap(9);
        // Six seconds of auto play cover at least two hands.
        Play.frames(6000);
        long played = MySettings.winTotals[0][29];
        assertTrue(played >= 2);
        Play.tap(9);
        // The wait lets a hand already under way finish before the count is taken, so a count that
        // stays the same over the next four seconds shows that auto stopped, leaving the game
        // ready to deal.
        Play.frames(4000);
        played = MySettings.winTotals[0][29];
        Play.frames(4000);
        assertEquals(played, MySettings.winTotals[0][29]);
        assertTrue(MySettings.dealPhase);
    }

    @Test
    public void doubleUpDoublesOnAHigherCardAndLosesOnALowerOne() {
        MySettings.doubleUpEnabled = true;
        Play.deal(1, "7C 7D 7H 3S KC");
        Play.holdAllAndDraw();
        Play.frames(200);
        assertEquals(4, MySettings.screenState);
        // Three sevens on one chip win 2, and with double up on they open screen 4.
        assertEquals(2L, MySettings.pendingCredits);
        Play.tap(12);
        assertTrue(MySettings.heldFlags[10]);
        // Slot 10 is the face-up card and 11 to 14 are the picks; 9D against 5C makes card 1 the
        // higher one, so 2 doubles to 4.
        MySettings.dealtCards[10] = Play.cards("5C")[0];
        MySettings.dealtCards[11] = Play.cards("9D")[0];
        Play.tap(1);
        assertEquals(4L, MySettings.pendingCredits);
        assertEquals("DOUBLE UP ONCE MORE?", CardRenderer.popupText);
        // Each YES deals five distinct cards from the whole deck; a pick of the same value keeps the win.
        for (int round = 0; round < 30; round++) {
            Play.tap(12);
            Set<Integer> dealt = new HashSet<>();
            for (int i = 10; i < 15; i++) dealt.add(MySettings.dealtCards[i]);
            assertEquals(5, dealt.size());
            // Five distinct cards always have a maximum of at least 4, so this only rules out the
            // exact set 0 to 4.
            assertTrue("round " + round + ": " + dealt, Collections.max(dealt) > 4);
            // Adding 13 modulo 52 keeps the rank and changes the suit under Play.cards' suit * 13
            // + rank, so pick 2 ties the face-up card.
            MySettings.dealtCards[12] = (MySettings.dealtCards[10] + 13) % 52;
            Play.tap(2);
            assertEquals(4L, MySettings.pendingCredits);
        }
        Play.tap(12);
        MySettings.dealtCards[10] = Play.cards("9C")[0];
        MySettings.dealtCards[14] = Play.cards("3D")[0];
        // 3D under 9C loses the whole 4.
        Play.tap(4);
        assertEquals(0L, MySettings.pendingCredits);
        Play.frames(2500);
        assertEquals(5, MySettings.screenState);
        // After the lost double up, only the 2-credit cost of the bet is gone.
        assertEquals(199L - 1L, MySettings.totalPayout);
    }

    @Test
    public void extraBonusMultipliesTheFullHouseWin() {
        MySettings.bonusPayEnabled = true;
        Play.deal(1, "KC KD KH 3S 3C");
        Play.holdAllAndDraw();
        Play.frames(200);
        assertEquals(8, MySettings.screenState);
        long win = MySettings.pendingCredits;
        // buttonRects[3] picks the fourth bonus slot, recorded as creditLimit 3, and its
        // multiplier is slotIndexes[3], from 0 to 7.
        Play.touch(MySettings.buttonRects[3]);
        assertEquals(3, MySettings.creditLimit);
        int multiplier = MySettings.slotIndexes[3];
        assertTrue(multiplier >= 0 && multiplier <= 7);
        Play.frames(5000);
        assertEquals(5, MySettings.screenState);
        assertEquals(win * multiplier, MySettings.winTotals[0][34]);
        // The bonus is added on top of the win: with a win of 10 and a multiplier of 3, column 34
        // gets 30 and the credit ends at 198 + 10 * 4 = 238.
        assertEquals(198L + win * (1 + multiplier), MySettings.totalPayout);
    }
}
