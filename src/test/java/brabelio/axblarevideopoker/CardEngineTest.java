/*
 * Checks the native card engine's scoring, holds, deck and sound table by calling the native
 * methods the game calls, with no screen involved. score selects a game, places five cards in
 * slots 5 to 9 of a shared array and reads the category from slot 16. The rows of expected
 * categories act as a table of what each game pays. The engine keeps the selected game between
 * calls, so each check selects one first.
 */
package brabelio.axblarevideopoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules of the native card engine, through the native methods the game calls. */
@RunWith(RobolectricTestRunner.class)
public class CardEngineTest {
    /**
     * Sized for both slot sets the engine uses: cards 0 to 4 with the result at 15, and cards 5 to
     * 9 with the result at 16.
     */
    final int[] cards = new int[18];
    final boolean[] holds = new boolean[20];

    int score(int game, String hand) {
        MyRender.SetPokerMachine(game);
        System.arraycopy(Play.cards(hand), 0, cards, 5, 5);
        // With true the engine reads slots 5 to 9, writes the category to slot 16 and the holds to
        // 5 to 9.
        MyApp.GetCardStatus(cards, holds, true);
        return cards[16];
    }

    @Test
    public void everyCategoryInAGameThatPaysIt() {
        // Each row is game, hand, category, with one row for each category from 0 to 28, each in a
        // game that pays it.
        Object[][] hands = {
                {5, "TS JS QS KS AS", 0}, {2, "2C 2D 2H 2S AH", 1}, {0, "2C 2D 2H 2S 5H", 2},
                {0, "2C JS QS KS AS", 3}, {2, "AC AD AH 2S 2C", 4}, {2, "4C 4D 4H 4S 2C", 5},
                {2, "9C 9D 9H 2S 2C", 6}, {0, "9C 9D 9H 2S 2C", 7}, {5, "5H 6H 7H 8H 9H", 8},
                {8, "8C 8D 8H 8S 3C", 9}, {8, "7C 7D 7H 7S 3C", 10}, {12, "AC AD AH AS 3C", 11},
                {12, "3C 3D 3H 3S AC", 12}, {13, "AC AD AH AS 9C", 13}, {13, "4C 4D 4H 4S KC", 14},
                {9, "AC AD AH AS 9C", 15}, {14, "JC JD JH JS 3C", 16}, {9, "2C 2D 2H 2S 9C", 17},
                {14, "TC TD TH TS 3C", 18}, {9, "KC KD KH KS 3C", 19}, {5, "KC KD KH KS 3C", 20},
                {5, "KC KD KH 3S 3C", 21}, {5, "2H 5H 9H JH KH", 22}, {5, "AC 2D 3H 4S 5C", 23},
                {5, "7C 7D 7H 3S KC", 24}, {5, "7C 7D 3H 3S KC", 25}, {5, "JC JD 3H 5S KC", 26},
                {4, "TC TD 3H 5S KC", 27}, {5, "TC TD 3H 5S KC", 28},
        };
        for (Object[] h : hands) {
            assertEquals((String) h[1] + " in game " + h[0], (int) h[2], score((int) h[0], (String) h[1]));
        }
    }

    @Test
    public void deucesAreWildOnlyInTheDeucesGames() {
        // Game 3 reports a wild card and game 4 does not, and GetPokerType returns the game just
        // set.
        MyRender.SetPokerMachine(3);
        assertTrue(MyRender.WildCardExisting());
        MyRender.SetPokerMachine(4);
        assertFalse(MyRender.WildCardExisting());
        assertEquals(4, MyApp.GetPokerType());
        // Two deuces make trips in game 0, category 24, the same as three sevens in game 5, while
        // game 5 scores these cards 28.
        assertEquals(24, score(0, "2C 2D 4H 5S 9C"));
        assertEquals(28, score(5, "2C 2D 4H 5S 9C"));
        // In game 1 the deuce fills the gap in 5H 6H 8H 9H, giving 8, the category of the natural
        // straight flush in game 5.
        assertEquals(8, score(1, "2C 5H 6H 8H 9H"));
        assertEquals(28, score(5, "2C 5H 6H 8H 9H"));
        assertEquals(0, score(0, "TH JH QH KH AH"));
        // A natural royal scores 0, but one with a deuce scores 3, the row of 2C JS QS KS AS
        // above.
        assertEquals(3, score(0, "TH JH QH 2H AH"));
    }

    @Test
    public void aHandFallsToTheFirstRowTheGamePays() {
        // Four deuces with an ace take the most specific row each game has: 2 in game 0, 1 in game
        // 2, 12 in game 12, 17 in game 9 and the plain four of a kind, 20, in game 5.
        assertEquals(2, score(0, "2C 2D 2H 2S AH"));
        assertEquals(1, score(2, "2C 2D 2H 2S AH"));
        assertEquals(12, score(12, "2C 2D 2H 2S AH"));
        assertEquals(17, score(9, "2C 2D 2H 2S AH"));
        assertEquals(20, score(5, "2C 2D 2H 2S AH"));
        // A pair of jacks scores 27 in game 4, not the 26 it scores in game 5.
        assertEquals(27, score(4, "JC JD 3H 5S KC"));
        assertEquals(21, score(4, "JC JD JH 3S 3C"));
    }

    @Test
    public void theCardsThatMakeTheHandAreHeld() {
        // The pattern has T for each held card: a pair holds just its two cards, game 0 holds a
        // deuce with its sevens, and a hand with no win holds nothing.
        Object[][] hands = {
                {5, "JC 3H JD 5S KC", "TFTFF"}, {0, "7C 2D 3H 7S KC", "TTFTF"}, {5, "2H 5H 9H JH KH", "TTTTT"},
                {0, "2C 3D 2H 2S 2D", "TFTTT"}, {5, "KC KD 9H KS KH", "TTFTT"}, {5, "7C 7D 3H 3S KC", "TTTTF"},
                {5, "2C 5D 9H JS KC", "FFFFF"},
        };
        for (Object[] h : hands) {
            score((int) h[0], (String) h[1]);
            for (int i = 0; i < 5; i++) {
                assertEquals(h[1] + " card " + i, ((String) h[2]).charAt(i) == 'T', holds[i + 5]);
            }
        }
        // The other slot set, cards 0 to 4 with the category at 15 and the holds at 0 to 4; the
        // game is still 5 from the last row above.
        System.arraycopy(Play.cards("KC KD 9H KS KH"), 0, cards, 0, 5);
        MyApp.GetCardStatus(cards, holds, false);
        assertEquals(20, cards[15]);
        assertArrayEquals(new boolean[] {true, true, false, true, true}, Arrays.copyOf(holds, 5));
    }

    @Test
    public void theDeckNeverDealsACardTwice() {
        for (boolean dream : new boolean[] {false, true}) {
            MyApp.ClearDrawStatus();
            Set<Integer> seen = new HashSet<>();
            // Fifty-two distinct draws from 0 to 51 must be the full deck once, so after
            // ClearDrawStatus neither mode repeats a card.
            for (int i = 0; i < 52; i++) {
                int card = MyApp.DrawOneCard(dream);
                assertTrue(card >= 0 && card < 52);
                assertTrue(seen.add(card));
            }
        }
    }

    @Test
    public void winningHandsGetTheirFunnySound() {
        // The index is the category plus 41, so category 21, the full house row, gives 62.
        assertEquals(41 + 21, MyApp.GetSoundIndex(21));
    }
}
