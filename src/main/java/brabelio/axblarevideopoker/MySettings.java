/*
 * Shared static state of the poker game, kept as plain public fields that the touch listener, the
 * renderer and the payout task read and write directly. Hand slots live in handState and
 * holdState, which resetHands clears and buildHandLabel turns into text. calculatePayout
 * multiplies a bet by the payTable row for the current variantIndex, indexed by handNames
 * position. saveSettings stores option flags and the per-variant win totals in SharedPreferences,
 * masking numbers with XOR against a running sum.
 */
package brabelio.axblarevideopoker;

import ads.AppUtils;
import ads.CardRenderer;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.text.TextUtils;

abstract class MySettings
{
    public static int[] dealtCards;
    public static boolean[] heldFlags;
    public static int handIndex;
    public static int infoPage;
    /**
     * Indexes 0-28 name hand categories and match the payTable columns (28 is NOTHING, past the
     * end of every payTable row); 29-34 label the statistics columns of winTotals.
     */
    public static final String[] handNames = {"ROYAL FLUSH", "FOUR DEUCES WITH ACE", "FOUR DEUCES", "WILD ROYAL FLUSH", "FIVE ACES", "FIVE 3-5", "FIVE 6-K", "FIVE OF A KIND", "STRAIGHT FLUSH", "FOUR ACES OR EIGHTS",
            "FOUR SEVENS", "FOUR ACES WITH 2-4", "FOUR 2-4 WITH A-4", "FOUR ACES WITH 5-K", "FOUR 2-4 WITH 5-K", "FOUR ACES", "FOUR J-K", "FOUR 2-4", "FOUR 5-10", "FOUR 5-K", "FOUR OF A KIND",
            "FULL HOUSE", "FLUSH", "STRAIGHT", "THREE OF A KIND", "TWO PAIR", "JACKS OR BETTER", "TENS OR BETTER", "NOTHING", "PLAYED HANDS", "WINNING HANDS", "AWARDED MONEY",
            "WAGER MONEY", "TOTAL PAYOUT", "EXTRA BONUS"};

    public static long pendingCredits = 0;
    public static int variantIndex = 0;
    public static int pendingDraws = 0;
    public static boolean pendingPayout = false;
    public static boolean autoHold = false;
    public static boolean gameOver = false;
    public static boolean paused = false;
    public static boolean tournamentMode = false;
    public static final boolean[] deckUsed = new boolean[52];
    /**
     * Each of the 10 slots keeps deal cards at 0-4, draw cards at 5-9, the deal and draw
     * categories at 15 and 16, and a value reset to 16 at 17.
     */
    public static final int[][] handState = new int[10][18];
    /**
     * Per slot, hold flags for the deal at 0-4, for the draw at 5-9, and a second deal set at
     * 15-19.
     */
    public static final boolean[][] holdState = new boolean[10][20];
    public static int screenState = 0;
    public static int lastScreen = 0;
    /**
     * 16 means no rectangle was hit; the touch listener resets it to 16 before testing
     * buttonRects.
     */
    public static int selectedCard = 16;
    /**
     * 14 means no button was hit, the value the touch listener writes before each hit test.
     */
    public static int touchedButton = 14;
    public static int touchedHoldButton = 14;
    public static int drawIndex = 0;
    public static int betChips = 0;
    /**
     * Starts at 28, the handNames index of NOTHING.
     */
    public static int emptyMarker = 28;
    public static long creditBalance = 0L;
    public static boolean dealPhase = true;
    public static boolean autoPlay = false;
    public static boolean helpRequested = false;
    public static boolean dayDreamEnabled = true;
    public static boolean funnyEffectEnabled = false;
    public static boolean fullFaceEnabled = false;
    public static boolean bonusPayEnabled = false;
    public static boolean doubleUpEnabled = false;
    public static int playerLevel = 0;
    /**
     * One row per variant and one column per handNames entry; the payout task adds awards to
     * column 31, AWARDED MONEY.
     */
    public static final long[][] winTotals = new long[16][35];
    public static long totalPayout;
    public static long storedBalance;
    /**
     * 560 masked win totals followed by two masked values, totalPayout and the balance.
     */
    public static final Long[] encodedData = new Long[16 * 35 + 2];
    public static int creditLimit = 1000;
    public static long elapsedTime = 0;
    public static long lastTickTime = 0;
    public static int versionCode;
    public static final String[] variantNames = {"DEUCES WILD", "LOOSE DEUCES", "BONUS DEUCES", "DOUBLE BONUS DEUCES", "TENS OR BETTER", "JACKS OR BETTER", "ALL AMERICAN", "BONUS POKER DELUXE", "ACES AND EIGHTS", "BONUS POKER",
            "DOUBLE BONUS", "TRIPLE BONUS", "DOUBLE DOUBLE BONUS", "TRIPLE DOUBLE BONUS", "SUPER DOUBLE BONUS", "SUPER TRIPLE BONUS"};

    /**
     * One row per variantNames entry and 28 columns per row, each the multiplier for the hand
     * category at that handNames index.
     */
    public static final int[][] payTable = new int[][]{{300, 0, 200, 25, 0, 0, 0, 15, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 3, 2, 2, 1, 0, 0, 0},
            {250, 0, 500, 25, 0, 0, 0, 15, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 3, 2, 2, 1, 0, 0, 0},
            {250, 400, 200, 25, 80, 40, 20, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 3, 1, 1, 0, 0, 0},
            {250, 400, 200, 25, 160, 50, 20, 0, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 3, 2, 1, 1, 0, 0, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 6, 5, 4, 3, 2, 0, 1},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 9, 6, 4, 3, 2, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 200, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 8, 8, 8, 3, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, 9, 6, 4, 3, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 80, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 8, 5, 4, 3, 2, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 80, 0, 40, 0, 25, 0, 8, 5, 4, 3, 2, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 160, 0, 80, 0, 50, 0, 10, 7, 5, 3, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 240, 0, 120, 0, 50, 0, 9, 5, 4, 3, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 400, 160, 0, 0, 160, 0, 80, 0, 50, 0, 10, 6, 4, 3, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 800, 400, 160, 80, 0, 0, 0, 0, 50, 0, 9, 7, 4, 2, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 80, 0, 0, 0, 0, 0, 0, 160, 120, 80, 50, 0, 0, 9, 5, 4, 3, 1, 1, 0},
            {250, 0, 0, 0, 0, 0, 0, 0, 80, 0, 0, 0, 0, 0, 0, 240, 160, 120, 50, 0, 0, 9, 6, 4, 2, 1, 1, 0}};

    public static final String[] rankTitles = {"FRESHMAN", "SOPHOMORE", "JUNIOR", "SENIOR", "GRADUATE", "MASTER", "PRO", "PRO 2", "PRO 3", "PRO 4",
            "PRO 5", "PRO 6", "PRO 7", "PRO 8", "PRO 9"};
    /**
     * The payout task indexes this by playerLevel and multiplies the result by 200.
     */
    public static final int[] betValues = new int[] {1, 2, 5, 10, 20, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
    public static final int[] slotIndexes = new int[] {0, 1, 2, 3, 4, 5, 6, 7};

    public static native void LoadSounds(AssetManager assets);

    /**
     * Returns the win for a category at the current variant, as the bet times the table
     * multiplier.
     */
    public static long calculatePayout(int rowIndex, int betValue)
    {
        // Category 28 has no column in payTable, so it is answered here instead of indexing past
        // the row.
        if(rowIndex == 28)
            return 0;
        else
        {
            // Row 0 with a bet of 5 pays a fixed 4000 rather than 5 times the table value (1250
            // for most variants); for example, row 21 of variant 5 with bet 3 gives 3 * 9 = 27.
            if(rowIndex == 0 && betValue == 5)
                return 4000;

            else return (long) betValue * payTable[variantIndex][rowIndex];
        }
    }

    /**
     * Scales the unscaled left edge, card index times cardWidth plus 11, by sizeScale and then
     * adds AppUtils.sessionCount.
     */
    public static float cardLeft(int rowLevel)
    {
        return ((rowLevel * CardRenderer.cardWidth + 11) * CardRenderer.sizeScale + AppUtils.sessionCount);
    }

    /**
     * Builds one text line for a slot: DEAL or DRAW, five cards, their hold markers, then either
     * the HELD markers or the back value fb, then the category name.
     */
    public static String buildHandLabel(int[] hand, boolean[] holds, int fb, int value) {

        StringBuilder handBuilder = new StringBuilder(value == 0? "DEAL": "DRAW");
        // Value 0 reads cards 0-4 and the category at 15; value 1 reads cards 5-9 and the category
        // at 16, matching the handState layout.
        int category = hand[value + 15], si = value * 5;

        // A card number splits into rank card % 13 and suit card / 13, so 0-51 covers 13 ranks in
        // 4 suits; the rank is padded to three characters.
        for(int idx = 0; idx < 5; ++idx)
            handBuilder.append(String.format(AppUtils.defaultLocale, "%3s%s", CardRenderer.ranks[hand[si + idx] % 13], CardRenderer.suits[hand[si + idx] / 13]));

        handBuilder.append("   HOLD ");

        // Appends one marker string per card, one string for held and another for not held.
        for(int idx = 0; idx < 5; ++idx)
            handBuilder.append(holds[si + idx]? "^#228b221" : "^#ff00000");

        // Only the deal line shows the second hold set at 15-19; the draw line shows fb instead.
        if(value == 0)
        {
            handBuilder.append("   HELD ");

            for(int idx = 0; idx < 5; ++idx)
                handBuilder.append(holds[idx + 15]? "^#228b221" : "^#ff00000");
        }
        else
            handBuilder.append(String.format(AppUtils.defaultLocale, "   BACK %d", fb));

        //adding hand name
        handBuilder.append(String.format(AppUtils.defaultLocale, " %s", handNames[category]));

        return handBuilder.toString();
    }

    /**
     * Empties every slot: cards 0, holds false, both categories 28 (NOTHING) and index 17 set to
     * 16; hold indexes 10-14 and card indexes 10-14 are left unchanged.
     */
    public static void resetHands() {
        int slot, cardIdx;

        for(slot = 0; slot < 10; ++slot)
        {
            for(cardIdx = 0; cardIdx < 5; ++cardIdx) {
                handState[slot][cardIdx] = handState[slot][cardIdx + 5] = 0;
                holdState[slot][cardIdx] = holdState[slot][cardIdx + 5] = holdState[slot][cardIdx + 15] = false;
            }

            // Both categories start at NOTHING so buildHandLabel can name an empty slot.
            handState[slot][10 + 5] = handState[slot][10 + 6] = 28;
            handState[slot][10 + 7] = 16;
        }
        handIndex = 9;
    }

    /**
     * Does nothing without a preferences object; apply() commits the edit in the background.
     */
    public static void saveSettings(SharedPreferences settings) {

        if(settings == null)
            return;

        // The sum is an int, so each compound += below narrows the long and wraps on overflow.
        int entry, checkValue = 4387;

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SOUND_EFFECT", AppUtils.soundEnabled);
        editor.putBoolean("DAY_DREAM", dayDreamEnabled);
        editor.putBoolean("FUNNY_EFFECT", funnyEffectEnabled);
        editor.putBoolean("FULL_FACE", fullFaceEnabled);
        editor.putBoolean("BONUS_PAY", bonusPayEnabled);
        editor.putBoolean("DOUBLE_UP", doubleUpEnabled);

        for(int idx = 0; idx < 16; ++idx)
        {
            for(entry = 0; entry < 35; ++entry)
            {
                // Each total is XORed with 0x2017 before it is stored and summed, so the sum
                // covers the masked values.
                encodedData[idx * 35 + entry] = winTotals[idx][entry] ^ 0x2017;
                checkValue += encodedData[idx * 35 + entry];
            }
        }

        // Slots 560 and 561 follow the 16 * 35 totals and are masked with the final sum.
        encodedData[560] = totalPayout ^ checkValue;
        encodedData[561] = (storedBalance + AppUtils.elapsedTime) ^ checkValue;
        versionCode = 4112;

        // XORing ENDORSE_CODE with 0x2017 gives the sum back, and that sum then unmasks
        // VERSION_CODE, PLAYER_LEVEL and the last two data slots.
        editor.putInt("ENDORSE_CODE", checkValue ^ 0x2017);
        editor.putInt("VERSION_CODE", checkValue ^ versionCode);
        editor.putInt("PLAYER_LEVEL", checkValue ^ playerLevel);

        // Every Long is written as decimal text, separated by semicolons, in index order.
        editor.putString("ENCRYPT_DATA", TextUtils.join(";", encodedData));
        editor.apply();
    }

    //Auxiliary method to initialize sounds
    public static native void InitSound(int sampleRate, int framesPerBuffer);

    //Auxiliary method to initialize the game engine
    public static native void InitPokerMachine();

    public static final String[] cardImageNames = {"c00b0.png", "c00b1.png", "c00b2.png", "c00b3.png",

            "c01bc.png", "c01bd.png", "c01bh.png", "c01bs.png", "c02wc.png", "c02wd.png", "c02wh.png", "c02ws.png",

            "c09jc.png", "c09jd.png", "c09jh.png", "c09js.png", "c10qc.png", "c10qd.png", "c10qh.png", "c10qs.png",

            "c11kc.png", "c11kd.png", "c11kh.png", "c11ks.png", "c12a0.png", "c12a1.png", "c12a2.png", "c12a3.png",

            "c12a4.png", "c12a5.png", "c12a6.png", "c12a7.png", "c12a8.png", "c12a9.png", "c12aa.png", "c12ab.png",

            "c12ac.png", "c12ad.png", "c12ae.png", "c12af.png", "car00.png", "car01.png", "car02.png", "car03.png",

            "car04.png", "car05.png", "car06.png", "car07.png", "car08.png", "car09.png", "car10.png", "car11.png",

            "car12.png", "car13.png", "car14.png", "car15.png", "car16.png", "car17.png", "car18.png", "car19.png",

            "car20.png", "car21.png", "car22.png", "car23.png", "car24.png", "car25.png", "car26.png", "car27.png",

            "car28.png", "car29.png", "car30.png", "car31.png", "car32.png", "car33.png", "car34.png", "car35.png",

            "car36.png", "car37.png", "car38.png", "car39.png", "car40.png", "car41.png", "car42.png", "car43.png",

            "car44.png", "car45.png", "car46.png", "car47.png", "car48.png", "car49.png", "car50.png", "car51.png",

            "car52.png", "car53.png", "car54.png", "car55.png", "car56.png", "car57.png", "car58.png", "car59.png"};

    //Rectangle buttons to assign user input and pressed indexes
    public static final Rect[] buttonRects = new Rect[16];
}
