/*
 * Draws every frame of the video-poker screen from the shared state in MySettings, CardRenderer
 * and AppUtils, and acts on the touches recorded there, so drawing and game logic run in the same
 * pass. drawScreen() picks a layout from MySettings.screenState: the loading title (0), the card
 * table with its pay table and buttons (1 to 5), game selection (6), the two info pages (7) and
 * the bonus pick (8). Touches arrive as indexes in touchedButton, touchedHoldButton and
 * selectedCard. Handlers reset these to 14 or 16, and touchedHoldButton is cleared at the end of
 * every frame, so each touch is consumed. Sounds are queued through CardRenderer.soundPlays and
 * soundIndex and played by the native PlaySound() at the end of the frame. nextRandom() is a
 * linear congruential generator whose state in randomSeed is shared by card dealing and the bonus
 * screen.
 */
package brabelio.axblarevideopoker;

import ads.AdManager;
import ads.AppUtils;
import ads.CardRenderer;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Being abstract with only static members, it is used purely through its static methods and
 * fields.
 */
abstract class MyRender {
    /**
     * Holds the last seen value of the blink test on bit 12 of elapsedTime; drawScreen flips it
     * whenever that bit changes, so the pay-table cursor moves once per change.
     */
    public static boolean blinkState;
    /**
     * Index into the current variant's pay table where the scrolling table starts when no hand has
     * won; it steps through paying entries and wraps to 0 after passing holds for the variant.
     */
    public static int cursor;
    /**
     * State of nextRandom(); deals, bonus tiles and bonus values all draw from it, so calling them
     * in a different order gives different results.
     */
    public static int randomSeed;
    /**
     * One entry per variant (16 in all): the lowest pay-table index from which the table still
     * fills numHandsToShow rows, used to cap where the scrolling table may start.
     */
    public static final int[] holds;


    static {

        // The first four variants start at 20 and the other twelve at 22; these stay in use until
        // a card screen recomputes them from the pay table.
        holds = new int[]{
                20, 20, 20, 20,
                22, 22, 22,
                22, 22, 22,
                22, 22, 22,
                22, 22, 22,
        };


    }

    // Draws the YES/NO dialog buttons and handles the answer to the pending question.
    public static void dealNewHand() {
        // The YES and NO buttons glow only while a question popup is up, and their labels are
        // added only when button 12 is at least 144 pixels wide.
        if (CardRenderer.popupText != null) {
            CardRenderer.drawGlow(CardRenderer.bitmapBounds[12], true);
            CardRenderer.drawGlow(CardRenderer.bitmapBounds[13], true);
            if (CardRenderer.bitmapBounds[12].width() >= 144) {
                CardRenderer.setOutline(6, 0xffdaa520);
                CardRenderer.setTextSize(36);
                // Centres are rounded by adding 0.5 before truncation, so 71.6 becomes 72.
                int i0 = (int) (CardRenderer.bitmapBounds[12].centerX() + 0.5f);
                int i1 = (int) (CardRenderer.bitmapBounds[13].centerX() + 0.5f);
                CardRenderer.setColor(0xff00ff00);
                CardRenderer.drawLabel(i0, (int) (CardRenderer.bitmapBounds[12].centerY() + 0.5f), 0, 0, "YES");
                CardRenderer.setColor(0xffff0000);
                CardRenderer.drawLabel(i1, (int) (CardRenderer.bitmapBounds[13].centerY() + 0.5f), 0, 0, "NO");
            }
        }

        // Runs on every call, whether or not a popup is up, so any card-screen touch left over is
        // consumed; 14 lies outside every value the screens test.
        MySettings.touchedButton = 14;
        MySettings.helpRequested = false;
        // Only hold buttons 12 (YES) and 13 (NO) answer the question; any other touch leaves the
        // popup up.
        if (CardRenderer.popupText != null && (MySettings.touchedHoldButton == 12 || MySettings.touchedHoldButton == 13)) {
            if (MySettings.touchedHoldButton == 12) {
                // Clearing all 52 used flags first means the new hand may reuse cards from the
                // previous one; only the five drawn here exclude each other.
                for (int i0 = 0; i0 < 52; i0++) MySettings.deckUsed[i0] = false;
                for (int i0 = 0; i0 < 5; i0++) {
                    // Each card takes a value in 0 to 32767 modulo 52 and draws again until it
                    // finds a card not yet used in this deal, so the five cards are distinct.
                    int loopInvariant = nextRandom();
                    while (true) {
                        int cardNum = loopInvariant % 52;
                        if (!MySettings.deckUsed[cardNum]) {
                            MySettings.deckUsed[cardNum] = true;
                            // The fresh cards go to slots 10 to 14, which drawScreen reads during
                            // double up. Slot 10 gets its held flag set and 11 to 14 are cleared,
                            // so the first card shows face up and the pick check, which needs 11
                            // to 14 unheld, is armed again.
                            MySettings.dealtCards[i0 + 10] = cardNum;
                            MySettings.heldFlags[i0 + 10] = i0 == 0;
                            break;
                        }
                        loopInvariant = nextRandom();
                    }
                }
                // Queues sound 24 for the end of drawScreen(). Setting soundPlays and soundIndex
                // together is the only way a sound is requested.
                CardRenderer.soundPlays = 1;
                CardRenderer.soundIndex = 24;
                CardRenderer.popupText = null;
                // Clearing gameOver makes doubleUpActive true on the next frame, so the new
                // double-up round is shown.
                MySettings.gameOver = false;
            } else {
                CardRenderer.popupText = null;
                // Declining only clears the popup and sets paused; the cards and pendingCredits
                // are left as they are.
                MySettings.paused = true;
            }
        }
    }

    /**
     * Multiplies and offsets the seed with 32-bit wraparound, then returns bits 16 to 30, so
     * results lie in 0 to 32767. From seed 0 the seed becomes 2531011 and the result is 2531011 >>
     * 16 = 38.
     */
    public static int nextRandom() {
        randomSeed = randomSeed * 214013 + 2531011;
        return (randomSeed >> 16) & 32767;
    }

    /**
     * Maps a random value to 8 to 39 inclusive; for the value 38 it returns 38 % 32 + 8 = 14. The
     * bonus screen uses it as a bitmap index.
     */
    public static int nextRandomOffset() {
        return (nextRandom() % 32 + 8);
    }

    public static void drawScreen() {
        // Draws nothing unless the area is non-empty. Throughout this method sessionCount and
        // gameCount serve as the left and right x coordinates, and winCount and lossCount as the
        // top and bottom y coordinates.
        if (AppUtils.gameCount > AppUtils.sessionCount && AppUtils.lossCount > AppUtils.winCount) {
            float density = CardRenderer.density;
            // Sizes for the two-column button grids: margins on the left, the right and between
            // the columns give buttonWidth = (width - 3 margins) / 2. A width of 1280 at density 2
            // gives a margin of 64 and buttonWidth (1280 - 192) / 2 = 544.
            int buttonMargin = (int) (density * 32.0f + 0.5f);
            int buttonTop = (int) (52.0f * density + 0.5f);
            int buttonGap = (int) (density * 3.0f + 0.5f);
            int screenWidth = AppUtils.gameCount - AppUtils.sessionCount;
            int doubleMargin = buttonMargin * 2;
            int buttonWidth = (screenWidth - doubleMargin - buttonMargin) / 2;
            // Eight rows share the height below buttonTop after a 4dp allowance and seven gaps.
            // The game list uses all eight rows, and the settings toggles use rows 5 to 7.
            int buttonHeight = (AppUtils.lossCount - buttonTop - (int) (4.0f * density + 0.5f) - buttonGap * 7) / 8;

            CardRenderer.clearCanvas();
            // Stays 0 except on the bonus screen after an image has been picked.
            long bonus = 0L;
            int i0 = MySettings.screenState;
            // The banner above the cards is skipped on the loading screen (0) and the game
            // selection screen (6).
            if (i0 != 0 && i0 != 6) {
                CardRenderer.setOutline(6, 0xffdaa520);
                CardRenderer.setBorder(4, 0xff228b22);
                int labelX;
                int labelY;
                String labelText;
                // With a payout pending and no ad running, the banner offers an ad on two lines,
                // 12dp above and below half of handSize. Otherwise a single line shows the last
                // message or title.
                if (MySettings.pendingPayout && !AdManager.adInProgress) {
                    // Bit 8 of elapsedTime flips every 256 units, so the glow toggles at that rate.
                    boolean flashAd = (AppUtils.elapsedTime & 0x100L) == 0L;
                    CardRenderer.drawGlow(CardRenderer.bitmapBounds[5], flashAd);
                    CardRenderer.setTextSize(20);
                    // Bit 12 switches the text colour every 4096 units, a slower blink than the
                    // glow above.
                    boolean flashCredit = (AppUtils.elapsedTime & 0x1000L) == 0L;
                    CardRenderer.setColor(flashCredit ? 0xffff00ff : 0xfff5deb3);
                    int quarterHeightOffset = (int) (CardRenderer.density * 12.0f + 0.5f);
                    Point point = CardRenderer.anchorPoint;
                    CardRenderer.drawLabel(point.x, CardRenderer.handSize / 2 - quarterHeightOffset, 0, 0, "TAP TO WATCH VIDEO AD");
                    labelX = point.x;
                    labelY = CardRenderer.handSize / 2 + quarterHeightOffset;
                    labelText = "AND EARN MORE CREDITS";
                } else {
                    CardRenderer.drawGlow(CardRenderer.bitmapBounds[5], false);
                    CardRenderer.setTextSize(32);
                    CardRenderer.setColor(0xffff00ff);
                    labelX = CardRenderer.anchorPoint.x;
                    labelY = CardRenderer.handSize / 2;
                    // Bits 10 and 11 are both clear for one 1024-unit window in every 4096, so the
                    // title shows a quarter of the time and the message the other three quarters.
                    boolean showMessage = (AppUtils.elapsedTime & 0xc00L) > 0L;
                    labelText = showMessage ? AppUtils.lastMessage : AppUtils.lastTitle;
                }
                CardRenderer.drawLabel(labelX, labelY, 0, 0, labelText);
                // Resets the border width to 0 before the per-screen drawing starts.
                CardRenderer.setBorder(0, 0xff228b22);
            }
            int screenState = MySettings.screenState;
            switch (screenState) {
                case 7: {
                    CardRenderer.setOutline(4, 0xffffffff);
                    CardRenderer.setColor(0xffff00ff);
                    CardRenderer.setTextSize(22);
                    // Page 0 shows recent hands and the six setting toggles; page 1 shows the
                    // statistics for the current variant.
                    if (MySettings.infoPage == 0) {
                        int left = AppUtils.sessionCount + doubleMargin;
                        int top = AppUtils.winCount + (int) (CardRenderer.density * 2.0f + 0.5f);
                        // display evaluates to 3, so three history entries are listed.
                        int display = Math.min(3, 10);
                        float leftF = left;
                        CardRenderer.drawMarkedText(leftF, top, -1, -1, String.format(AppUtils.defaultLocale, "^#228b22BACKWARD HISTORY OF LAST %d HANDS", display));
                        int lineHeight = (int) (CardRenderer.density * 22.0f + 0.5f);
                        CardRenderer.setTextSize(18);
                        CardRenderer.setOutline(3, 0xffffffff);
                        int yPos = top;
                        for (int i2x = 0; i2x < display; i2x++) {
                            int renderY = lineHeight * 5 / 4 + yPos;
                            // handState and holdState are ten-entry rings read backwards from
                            // handIndex. With handIndex 1, i2x 0, 1 and 2 read entries 1, 0 and 9.
                            int histIdx = (MySettings.handIndex + 10 - i2x) % 10;
                            int[] hand = MySettings.handState[histIdx];
                            // A value of 16 or more in element 17 marks a slot with no record.
                            // Such a slot takes one line plus a quarter-line gap, while a recorded
                            // hand takes two lines from buildHandLabel parts 0 and 1.
                            if (hand[17] >= 16) {
                                CardRenderer.drawMarkedText(leftF, renderY, -1, -1, String.format(AppUtils.defaultLocale, "BACKWARD HAND %d HAS NO RECORD", Integer.valueOf(i2x)));
                                yPos = lineHeight / 4 + renderY;
                            } else {
                                boolean[] hold = MySettings.holdState[histIdx];
                                CardRenderer.drawMarkedText(leftF, renderY, -1, -1, MySettings.buildHandLabel(hand, hold, i2x, 0));
                                yPos = renderY + lineHeight;
                                CardRenderer.drawMarkedText(leftF, yPos, -1, -1, MySettings.buildHandLabel(hand, hold, i2x, 1));
                            }
                        }

                        // labels and dayDreams are matched by position to buttons 10 to 15, so a
                        // new option needs an entry in both arrays and a button slot.
                        String[] labels = {"SOUND EFFECT", "DREAMING ODDS", "FUNNY SOUND", "FULL FACE CARD", "EXTRA BONUS", "DOUBLE UP WIN"};
                        boolean[] dayDreams = {AppUtils.soundEnabled, MySettings.dayDreamEnabled, MySettings.funnyEffectEnabled, MySettings.fullFaceEnabled, MySettings.bonusPayEnabled, MySettings.doubleUpEnabled};
                        CardRenderer.setOutline(6, 0xffdaa520);
                        for (int i2x = 10; i2x < 16; i2x++) {
                            // Button i2x sits in column i2x & 1 and row i2x / 2. Button 13 is in
                            // column 1, row 6, so buttons 10 to 15 fill the bottom three of the
                            // eight rows.
                            int buttonLeft = (buttonWidth + buttonMargin) * (i2x & 1) + (AppUtils.sessionCount + buttonMargin);
                            int buttonTopY = (buttonHeight + buttonGap) * (i2x / 2) + buttonTop;
                            Rect[] buttonRects = MySettings.buttonRects;
                            // The rectangles are stored in the shared MySettings.buttonRects on
                            // every frame, not only drawn.
                            Rect rect = buttonRects[i2x];
                            rect.left = buttonLeft;
                            rect.top = buttonTopY;
                            rect.right = buttonLeft + buttonWidth;
                            rect.bottom = buttonTopY + buttonHeight;
                            CardRenderer.drawGlow(rect, true);
                            int baseY = buttonRects[i2x].top;
                            int bY = buttonHeight / 2 + baseY;
                            CardRenderer.setColor(0xffff0000);
                            int option = i2x - 10;
                            String fmt = dayDreams[option] ? "  %s  ^#00ff00ON" : "  %s  ^#00ffffOFF";
                            CardRenderer.drawMarkedText(buttonRects[i2x].left + buttonMargin, bY, -1, 0, String.format(AppUtils.defaultLocale, fmt, labels[option]));
                        }

                        // A touched toggle flips its option, queues a sound that differs between
                        // on and off, and sets selectedCard to 16 so the same touch is not applied
                        // again on the next frame.
                        int selectedCard = MySettings.selectedCard;
                        if (selectedCard == 10) {
                            // The compound assignment flips soundEnabled and copies the new value
                            // into speechEnabled.
                            AppUtils.speechEnabled = AppUtils.soundEnabled ^= true;
                            CardRenderer.soundPlays = 1;
                            int spacing = AppUtils.soundEnabled ? 38 : 31;
                            CardRenderer.soundIndex = spacing;
                            MySettings.selectedCard = 16;
                        } else if (selectedCard == 11) {
                            MySettings.dayDreamEnabled = !MySettings.dayDreamEnabled;
                            CardRenderer.soundPlays = 1;
                            int spacing = MySettings.dayDreamEnabled ? 38 : 31;
                            CardRenderer.soundIndex = spacing;
                            MySettings.selectedCard = 16;
                        } else if (selectedCard == 12) {
                            MySettings.funnyEffectEnabled = !MySettings.funnyEffectEnabled;
                            CardRenderer.soundPlays = 1;
                            int spacing = MySettings.funnyEffectEnabled ? 38 : 34;
                            CardRenderer.soundIndex = spacing;
                            MySettings.selectedCard = 16;
                        } else if (selectedCard == 13) {
                            MySettings.fullFaceEnabled = !MySettings.fullFaceEnabled;
                            CardRenderer.soundPlays = 1;
                            int spacing = MySettings.fullFaceEnabled ? 37 : 33;
                            CardRenderer.soundIndex = spacing;
                            MySettings.selectedCard = 16;
                        } else if (selectedCard == 14) {
                            MySettings.bonusPayEnabled = !MySettings.bonusPayEnabled;
                            CardRenderer.soundPlays = 1;
                            int spacing = (MySettings.bonusPayEnabled ? 35 : 31);
                            CardRenderer.soundIndex = spacing;
                            MySettings.selectedCard = 16;
                        } else if (selectedCard == 15) {
                            MySettings.doubleUpEnabled = !MySettings.doubleUpEnabled;
                            CardRenderer.soundPlays = 1;
                            int spacing = MySettings.doubleUpEnabled ? 36 : (32);
                            CardRenderer.soundIndex = spacing;
                            MySettings.selectedCard = 16;
                        }
                    } else {
                        // The header of page 1 names the current variant and the player's rank
                        // title.
                        String header = String.format(AppUtils.defaultLocale, "^#228b22%s^~# ^#ff0000LEVEL ^#ff00ff%s", MySettings.variantNames[MySettings.variantIndex], MySettings.rankTitles[MySettings.playerLevel]);
                        CardRenderer.drawMarkedText(CardRenderer.anchorPoint.x, AppUtils.winCount + (int) (CardRenderer.density * 2.0f + 0.5f), 0, -1, header);
                        CardRenderer.setTextSize(16);
                        // col2Offset moves rows past the first column to the right. The label and
                        // its value share the x coordinate col, and the value is printed after a
                        // colon.
                        int col2Offset = AppUtils.gameCount - CardRenderer.gridSize - CardRenderer.suitIndex / 3;
                        float statDensity = CardRenderer.density;
                        int col1Offset = (int) (250.0f * statDensity + 0.5f);
                        int startY = (int) (statDensity * 32.0f + 0.5f);
                        int lineHeight = (int) (statDensity * 24.0f + 0.5f);
                        int rowCount = -1;
                        // Hands 0 to 27 are listed only when the variant pays for them; rows 28 to
                        // 36 are always listed.
                        for (int handNum = 0; handNum <= 36; handNum++) {
                            if (handNum >= 28 || MySettings.payTable[MySettings.variantIndex][handNum] != 0) {
                                int nextRow = rowCount + 1;
                                int col = AppUtils.sessionCount + col1Offset + (nextRow > 10 ? col2Offset : 0);
                                int baseY = AppUtils.winCount + startY;
                                // rows past the tenth continue in the second column
                                int lineIndex = nextRow > 10 ? rowCount - 10 : nextRow;
                                // With nextRow 11, rowCount is 10 and lineIndex is 0, so the
                                // second column begins level with the top row.
                                int row = lineIndex * lineHeight + baseY;
                                CardRenderer.drawLabel(col, row, 1, -1, handNum == 36 ? "TOTAL GAME TIME" : (handNum == 35 ? "CREDIT BALANCE" : MySettings.handNames[handNum]));
                                // Row 36 shows (storedBalance + elapsedTime) / 1000 in seconds. Row 35
                                // shows credit, and other rows show the variant's win total.
                                long amount = (MySettings.storedBalance + AppUtils.elapsedTime) / 1000L;
                                if (handNum != 36) {
                                    amount = (handNum == 35) ? MySettings.totalPayout : MySettings.winTotals[MySettings.variantIndex][handNum];
                                }
                                // Positive hand counts are shown in green. Rows 31 to 35 show a
                                // dollar amount and row 36 a seconds suffix, while rows 28 to 30
                                // keep the plain format.
                                String fmt = (handNum < 28 && amount > 0L) ? ":  ^#228b22%s" : ":  %s";
                                String moneyFmt = handNum == 36 ? ":  %s ^#ff0000s" : ":  ^#00ff00$^~#%s";
                                if (handNum >= 31) {
                                    fmt = moneyFmt;
                                }
                                CardRenderer.drawMarkedText(col, row, -1, -1, String.format(AppUtils.defaultLocale, fmt, AppUtils.formatNumber(amount)));
                                rowCount = nextRow;
                            }
                        }

                        CardRenderer.setTextSize(18);
                        long[] totals = MySettings.winTotals[MySettings.variantIndex];
                        // Element 33 is compared with element 32 and only the difference is shown,
                        // as a win or a loss, so the line never shows a negative number: won 500
                        // and spent 800 prints LOST $300.
                        long won = totals[33];
                        long spent = totals[32];
                        String total = (won >= spent) ? String.format(AppUtils.defaultLocale, "YOU WON ^#00ff00$^~#%s IN THIS GAME", AppUtils.formatNumber(won - spent)) : String.format(AppUtils.defaultLocale, "YOU ^#ff0000LOST ^#00ff00$^~#%s IN THIS GAME", AppUtils.formatNumber(spent - won));
                        // The result line sits 2dp above the bottom edge.
                        CardRenderer.drawMarkedText(CardRenderer.anchorPoint.x, AppUtils.lossCount - (int) (CardRenderer.density * 2.0f + 0.5f), 0, 1, total);
                    }
                    CardRenderer.setOutline(6, 0xffdaa520);
                    CardRenderer.setTextSize(22);
                    CardRenderer.drawGlow(CardRenderer.bitmapBounds[12], true);
                    CardRenderer.drawGlow(CardRenderer.bitmapBounds[13], true);
                    CardRenderer.setTextSize(24);
                    CardRenderer.setColor(0xffff0000);
                    int i0x = (int) (CardRenderer.bitmapBounds[12].centerX() + 0.5f);
                    int i1x = (int) (CardRenderer.bitmapBounds[13].centerX() + 0.5f);

                    // Each of the two buttons carries two words, centred at 5/16 and 11/16 of its
                    // height.
                    int iChunk = CardRenderer.bitmapBounds[12].height() * 5 / 16;
                    int t1x = CardRenderer.bitmapBounds[12].top;
                    CardRenderer.drawLabel(i0x, iChunk + t1x, 0, 0, "NEXT");
                    iChunk = CardRenderer.bitmapBounds[12].height() * 11 / 16;
                    t1x = CardRenderer.bitmapBounds[12].top;
                    CardRenderer.drawLabel(i0x, iChunk + t1x, 0, 0, "PAGE");
                    iChunk = CardRenderer.bitmapBounds[13].height() * 5 / 16;
                    t1x = CardRenderer.bitmapBounds[13].top;
                    CardRenderer.drawLabel(i1x, iChunk + t1x, 0, 0, "PLAY");
                    iChunk = CardRenderer.bitmapBounds[13].height() * 11 / 16;
                    t1x = CardRenderer.bitmapBounds[13].top;
                    CardRenderer.drawLabel(i1x, iChunk + t1x, 0, 0, "GAME");

                    String popupText = CardRenderer.popupText;
                    // While the sync popup is up, every other touch on this screen is ignored
                    // until the popup times out.
                    if (popupText != null && popupText.equals("SYNCHRONIZING DATA")) {
                        // The sync popup stays for 5000 units of elapsedTime and is then dismissed.
                        if ((AppUtils.elapsedTime - MySettings.lastTickTime) > 5000L) {
                            MySettings.touchedButton = 14;
                            CardRenderer.popupText = null;
                        }
                    } else {
                        // Button 5 opens the sync popup, stamps lastTickTime for its timeout and
                        // sets tournamentMode.
                        if (MySettings.touchedButton == 5) {
                            CardRenderer.soundPlays = 1;
                            CardRenderer.soundIndex = 39;
                            MySettings.lastTickTime = AppUtils.elapsedTime;
                            CardRenderer.popupText = "SYNCHRONIZING DATA";
                            MySettings.tournamentMode = true;
                        } else if (MySettings.touchedHoldButton == 12) {
                            // Adds one and wraps modulo 2, so the page alternates 0, 1, 0.
                            MySettings.infoPage = 1 + MySettings.infoPage;
                            MySettings.infoPage %= 2;
                        } else if (MySettings.touchedHoldButton == 13) {
                            // Returns to the screen stored in lastScreen and clears every pending
                            // input, so the game screen does not act on this touch.
                            MySettings.screenState = MySettings.lastScreen;
                            MySettings.helpRequested = false;
                            MySettings.touchedButton = 14;
                            MySettings.selectedCard = 16;
                            CardRenderer.popupText = null;
                            CardRenderer.soundPlays = 1;
                            CardRenderer.soundIndex = 28;
                        }
                    }
                    break;
                }
                case 6: {
                    CardRenderer.setOutline(6, 0xffdaa520);
                    CardRenderer.setColor(0xffffffff);
                    CardRenderer.setTextSize(22);
                    String str = "^#7fff00SELECT A NEW GAME ^#f8f8ff(PLAYING " + MySettings.variantNames[MySettings.variantIndex] + ")";
                    CardRenderer.drawMarkedText(CardRenderer.anchorPoint.x, (int) (CardRenderer.density * 36.0f + 0.5f), 0, -1, str);
                    // All 16 variants fill the eight-row, two-column grid with the same layout as
                    // the settings buttons.
                    for (int i2x = 0; i2x < 0x10; i2x++) {
                        int left = (buttonWidth + buttonMargin) * (i2x & 1) + (AppUtils.sessionCount + buttonMargin);
                        int top = (buttonHeight + buttonGap) * (i2x / 2) + buttonTop;
                        Rect[] buttonRects = MySettings.buttonRects;
                        Rect rect = buttonRects[i2x];
                        rect.left = left;
                        rect.top = top;
                        rect.right = left + buttonWidth;
                        rect.bottom = top + buttonHeight;
                        // Variants below playerLevel * 2 + 4 are unlocked: level 0 opens four, and
                        // each level opens two more, so level 3 opens ten.
                        final boolean glowActive = i2x < MySettings.playerLevel * 2 + 4;
                        CardRenderer.drawGlow(rect, glowActive);
                        CardRenderer.setColor(glowActive ? 0xff00ff00 : 0xffffd700);
                        CardRenderer.setColor(glowActive ? (i2x == MySettings.variantIndex ? 0xffff00ff : 0xffff0000) : 0xffbebebe);
                        Rect labelRect = buttonRects[i2x];
                        // The name starts 3/32 of the button width in from its left edge, at the
                        // vertical centre of the button.
                        CardRenderer.drawText(buttonWidth * 3 / 32.0f + labelRect.left, buttonHeight / 2.0f + labelRect.top, -1, 0, MySettings.variantNames[i2x]);
                        // A locked variant plays sound 11 and stays on this screen. The current
                        // variant plays sound 26 and returns to lastScreen. Any other unlocked
                        // variant switches machines and opens the deal screen.
                        if (i2x == MySettings.selectedCard) {
                            if (glowActive) {
                                MySettings.screenState = MySettings.lastScreen;
                                if (i2x != MySettings.variantIndex) {
                                    // emptyMarker 28 lies past the last pay-table row, so no row
                                    // is highlighted. pendingCredits is cleared before the native
                                    // machine switch and the hand reset.
                                    MySettings.emptyMarker = 28;
                                    MySettings.pendingCredits = 0L;
                                    SetPokerMachine(i2x);
                                    MySettings.resetHands();
                                    MySettings.autoPlay = false;
                                    MySettings.autoHold = true;
                                    MySettings.screenState = 1;
                                } else {
                                    CardRenderer.soundPlays = 1;
                                    CardRenderer.soundIndex = 26;
                                }
                            } else {
                                CardRenderer.soundPlays = 1;
                                CardRenderer.soundIndex = 11;
                            }
                            // Inputs are cleared whatever the outcome, so the touch does not carry
                            // into the next screen.
                            MySettings.helpRequested = false;
                            MySettings.touchedButton = 14;
                            MySettings.touchedHoldButton = 14;
                            MySettings.selectedCard = 16;
                        }
                    }
                    break;
                }
                case 5:
                case 4:
                case 3:
                case 2:
                case 1: {
                    // Screens 1 to 5 share this table. Screen 4 is the result view with a possible
                    // double up, and screen 5 is the plain result.
                    boolean dealScreen = screenState == 1;
                    boolean betScreen = screenState == 2;
                    boolean holdScreen = screenState == 3;
                    boolean doubleUpScreen = screenState == 4;
                    boolean resultScreen = screenState == 5 || doubleUpScreen;
                    // Double up runs only on screen 4 with dealPhase and the doubleUpEnabled
                    // setting. gameOver splits it into the active pick and the DOUBLE OR NOTHING
                    // question.
                    boolean doubleUpOffered = doubleUpScreen && MySettings.dealPhase && MySettings.doubleUpEnabled;
                    boolean doubleUpActive = doubleUpOffered && !MySettings.gameOver;
                    // Cards come from slots 10 to 14 during double up, 5 to 9 on results and 0 to
                    // 4 otherwise. Held flags come from 10, 5 or 15, so holds made before the draw
                    // live in 15 to 19.
                    int cardBase = doubleUpActive ? 10 : resultScreen ? 5 : 0;
                    int heldBase = doubleUpActive ? 10 : resultScreen ? 5 : 15;

                    for (int idx = 0; idx < 5; idx++) {
                        // x and y are card units scaled by sizeScale and offset by the area's left
                        // and top edges.
                        int cardOffset = idx * CardRenderer.cardWidth;
                        float x = (cardOffset + 13) * CardRenderer.sizeScale + AppUtils.sessionCount;
                        float y = CardRenderer.sizeScale * 13.0f + AppUtils.winCount;
                        // A slot gets only bitmaps 0 and 1, with no rank or suit, in three cases:
                        // it is below maxLevel on the deal screen, it is at or past maxLevel on
                        // any other screen, or it is unpicked during double up.
                        if ((dealScreen && idx < CardRenderer.maxLevel) || (!dealScreen && idx >= CardRenderer.maxLevel) || (doubleUpActive && !MySettings.heldFlags[idx + 10])) {
                            CardRenderer.drawBitmap(0, x, y);
                            CardRenderer.drawBitmap(1, MySettings.cardLeft(idx), CardRenderer.sizeScale * 11.0f + AppUtils.winCount);
                        } else if ((idx < CardRenderer.maxLevel) || (doubleUpActive && MySettings.heldFlags[idx + 10])) {
                            CardRenderer.drawBitmap(0, x, y);
                            // Bitmap 3 marks a held card on result screens and bitmap 2 marks one
                            // on the others, drawn at the card's top edge.
                            if (MySettings.heldFlags[heldBase + idx]) {
                                CardRenderer.drawBitmap(resultScreen ? 3 : 2, cardOffset * CardRenderer.sizeScale + AppUtils.sessionCount, AppUtils.winCount);
                            }
                            float cardX = MySettings.cardLeft(idx);
                            float yPos = CardRenderer.sizeScale * 11.0f + AppUtils.winCount;
                            int card = MySettings.dealtCards[cardBase + idx];
                            // Cards run from 0 to 51: card / 13 is the suit and card % 13 the
                            // value, so card 27 is suit 2, value 1.
                            int suit = card / 13;
                            int value = card % 13;
                            // Without full faces, a card is a suit bitmap (4 to 7) plus a corner
                            // mark and a drawn rank. With full faces, a single bitmap per card (40
                            // to 91) is used, with overlays.
                            if (!MySettings.fullFaceEnabled) {
                                CardRenderer.drawBitmap(suit + 4, cardX, yPos);
                                float markX = cardX + 76.0f * CardRenderer.sizeScale;
                                float markY = yPos + CardRenderer.sizeScale * 16.0f;
                                switch (value) {
                                    case 12:
                                        // Value 12 shows a per-variant mark, taken from bitmap 24
                                        // onward.
                                        CardRenderer.drawBitmap(MySettings.variantIndex + 24, markX, markY);
                                        break;
                                    case 11:
                                    case 10:
                                    case 9:
                                        // Values 9 to 11 select bitmaps 12 to 23 by value and
                                        // suit: value 10 of suit 3 gives (1 * 4) + 12 + 3 = 19.
                                        CardRenderer.drawBitmap((value - 9) * 4 + 12 + suit, markX, markY);
                                        break;
                                    case 0:
                                        // Value 0 gets the per-variant mark from bitmap 8 onward,
                                        // but only while the native WildCardExisting() returns
                                        // true and no double up is active.
                                        if (WildCardExisting() && !doubleUpActive) {
                                            CardRenderer.drawBitmap(MySettings.variantIndex + 8, markX, markY);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Switches to the rank typeface for this label only and restores
                                // typefaceRegular after it, because paint is shared with all later
                                // text.
                                CardRenderer.paint.setTypeface(CardRenderer.typefaceRank);
                                CardRenderer.setTextSize(40);
                                CardRenderer.setOutline(0, 0xffffd700);
                                final int xPos = AppUtils.sessionCount + (int) ((cardOffset + 47) * CardRenderer.sizeScale + 0.5f);
                                int row = AppUtils.winCount + (int) (CardRenderer.sizeScale * 43.0f + 0.5f);
                                CardRenderer.setColor(CardRenderer.colors[suit]);
                                CardRenderer.drawLabel(xPos, row, 0, 0, CardRenderer.ranks[value]);
                                CardRenderer.paint.setTypeface(CardRenderer.typefaceRegular);
                            } else {
                                float scale = CardRenderer.sizeScale;
                                float wildX = 34.0f * scale;
                                float wildY = 108.0f * scale;
                                float jokerX = 55.0f * scale;
                                float jokerY = scale * 10.0f;
                                // The card value plus 40 selects the face bitmap, so card 27 uses
                                // bitmap 67. The overlays 92 to 95 and 96 to 99 are chosen by
                                // suit.
                                CardRenderer.drawBitmap(MySettings.dealtCards[cardBase + idx] + 40, cardX, yPos);
                                if (value == 0 && WildCardExisting() && !doubleUpActive) {
                                    CardRenderer.drawBitmap(suit + 92, wildX + cardX, yPos + wildY);
                                }
                                if (value == 12) {
                                    CardRenderer.drawBitmap(suit + 96, cardX + jokerX, yPos + jokerY);
                                }
                            }
                        }
                    }

                    if (doubleUpOffered && !MySettings.gameOver) {
                        CardRenderer.setOutline(6, 0xffdaa520);
                        CardRenderer.setTextSize(22);
                        CardRenderer.setColor(0xffff0000);
                        String fmt = "^#ffff00YOU HAVE WON ^#00ff00$^#ffffff%s ^#ffff00WITH ^#00ff00%s";
                        String s = String.format(AppUtils.defaultLocale, fmt, AppUtils.formatNumber(MySettings.pendingCredits), MySettings.handNames[MySettings.emptyMarker]);
                        Point point = CardRenderer.anchorPoint;
                        CardRenderer.drawMarkedText(point.x, AppUtils.streakCount + (int) (CardRenderer.density * 36.0f + 0.5f), 0, 0, s);
                        CardRenderer.drawMarkedText(point.x, AppUtils.streakCount + (int) (CardRenderer.density * 72.0f + 0.5f), 0, 0, "PICK A CARD TO BEAT THE FIRST ONE TO DOUBLE UP");
                        boolean[] heldFlags = MySettings.heldFlags;
                        // zeroTouch is 1 while none of slots 11 to 14 has been picked, so only the
                        // first pick of a round is taken.
                        int zeroTouch = !heldFlags[11] && !heldFlags[12] && !heldFlags[13] && !heldFlags[14] ? 1 : 0;
                        // Buttons 1 to 4 map to slots 11 to 14; slot 10 holds the card to beat.
                        if ((zeroTouch != 0) && 1 <= MySettings.touchedButton && MySettings.touchedButton <= 4) {
                            MySettings.heldFlags[MySettings.touchedButton + 10] = true;
                            // Only values are compared, not suits. A higher value doubles
                            // pendingCredits, a lower one sets it to 0, and a tie keeps it.
                            int firstVal = MySettings.dealtCards[10] % 13;
                            int otherVal = MySettings.dealtCards[MySettings.touchedButton + 10] % 13;
                            if (otherVal > firstVal) {
                                MySettings.pendingCredits *= 2L;
                            }
                            if (otherVal < firstVal) {
                                MySettings.pendingCredits = 0L;
                            }

                            CardRenderer.soundPlays = 1;
                            // Queues sound 29 for a double, 22 for a tie that keeps credits and 23
                            // when credits are 0. With 100 credits, a first value of 5 and a pick
                            // of 8, credits become 200 and sound 29 plays.
                            int spacing = (MySettings.pendingCredits > 0L) ? (otherVal > firstVal) ? 29 : 22 : 23;
                            CardRenderer.soundIndex = spacing;
                        }

                        // After a pick that left credits, dealNewHand() below shows YES and NO to
                        // offer another round.
                        if ((zeroTouch == 0) && (MySettings.pendingCredits > 0L)) {
                            CardRenderer.popupText = "DOUBLE UP ONCE MORE?";
                        }
                    } else {
                        CardRenderer.setTextSize(20);
                        CardRenderer.setOutline(4, 0xff8a2be2);
                        // Hold labels sit midway between handSize and the card top at 11 scaled
                        // units.
                        int labelRow = (CardRenderer.handSize + (int) (CardRenderer.sizeScale * 11.0f + AppUtils.winCount + 0.5f)) / 2;
                        if (betScreen) {
                            CardRenderer.setColor(0xfff5deb3);
                            CardRenderer.drawLabel(CardRenderer.anchorPoint.x, labelRow, 0, 0, "BET 5 CHIPS TO HIT THE JACKPOT");
                        } else if (holdScreen || resultScreen) {
                            CardRenderer.setColor(holdScreen ? 0xffffffff : 0xffbebebe);
                            // On the hold screen, touches 0 to 4 toggle the hold in slots 15 to 19
                            // and queue sound 7 for a hold or 6 for a release. touchedButton is
                            // reset so that one touch toggles once.
                            if (holdScreen && MySettings.touchedButton >= 0 && MySettings.touchedButton <= 4) {
                                MySettings.heldFlags[MySettings.touchedButton + 15] = !MySettings.heldFlags[MySettings.touchedButton + 15];
                                CardRenderer.soundPlays = 1;
                                int spacing = MySettings.heldFlags[MySettings.touchedButton + 15] ? 7 : 6;
                                CardRenderer.soundIndex = spacing;
                                MySettings.touchedButton = 14;
                            }

                            for (int i2x = 0; i2x < 5; i2x++) {
                                // Each label is centred half a cardHeight into its cardWidth-wide
                                // slot.
                                int x = AppUtils.sessionCount + (int) ((CardRenderer.cardWidth * i2x + CardRenderer.cardHeight / 2) * CardRenderer.sizeScale + 0.5f);
                                if (MySettings.heldFlags[i2x + 15]) {
                                    String str = holdScreen ? "HOLD" : "HELD";
                                    CardRenderer.drawLabel(x, labelRow, 0, 0, str);
                                }
                            }
                        }

                        CardRenderer.setTextSize(20);
                        int betLabelX = AppUtils.sessionCount + CardRenderer.suitIndex + CardRenderer.gridSize / 2;
                        int t1 = AppUtils.streakCount + (int) (CardRenderer.density * 7.0f + 0.5f);
                        // Uses the same three-in-four timing as the banner, so the rank title
                        // alternates with the variant name.
                        boolean showLevel = (AppUtils.elapsedTime & 0xc00L) > 0L;
                        if (holdScreen && MySettings.dealPhase) {
                            CardRenderer.setOutline(5, 0xff228b22);
                            CardRenderer.drawMarkedText(AppUtils.sessionCount + 3, t1, -1, 0, "^#ffffffHOLD CARDS AND DRAW");
                        } else if (resultScreen && showLevel) {
                            CardRenderer.setOutline(5, 0xffffffff);
                            // On results, won credits show the rank title, and no credits show TRY
                            // AGAIN with an empty argument.
                            String str = MySettings.pendingCredits > 0L ? "^#ff0000LEVEL ^#ff00ff%s" : "^#ff4500TRY AGAIN%s";
                            CardRenderer.drawMarkedText(AppUtils.sessionCount + 3, t1, -1, 0, String.format(AppUtils.defaultLocale, str, MySettings.pendingCredits > 0L ? MySettings.rankTitles[MySettings.playerLevel] : ""));
                        } else {
                            CardRenderer.setOutline(5 + 2 * (showLevel ? 1 : 0), showLevel ? 0xffffffff : 0xff006400);
                            String str = showLevel ? "^#ff0000LEVEL ^#ff00ff%s" : "^#00ff00%s";
                            CardRenderer.drawMarkedText(AppUtils.sessionCount + 3, t1, -1, 0, String.format(AppUtils.defaultLocale, str, showLevel ? MySettings.rankTitles[MySettings.playerLevel] : MySettings.variantNames[MySettings.variantIndex]));
                        }

                        CardRenderer.setOutline(5, 0xffdaa520);
                        boolean winTest = (resultScreen && showLevel);
                        // winTest shows pendingCredits as WIN; otherwise the figure is the bet,
                        // betChips * betValues[drawIndex].
                        String str = winTest ? "^#ff0000WIN ^#00ff00$^#ffffff%s" : "^#ff0000BET ^#00ff00$^#ffffff%s";
                        int[] betValues = MySettings.betValues;
                        // The cast to long keeps the product from overflowing int: 5 chips at
                        // 1,000,000,000 give 5,000,000,000.
                        long betAmount = (long) MySettings.betChips * betValues[MySettings.drawIndex];
                        // debtFlag is 1 when the bet exceeds credit. It greys the bet figure and
                        // turns the credit figure orange.
                        int debtFlag = betAmount > MySettings.totalPayout ? 1 : 0;
                        if (debtFlag != 0) {
                            str = winTest ? "^#ff0000WIN ^#00ff00$^#ffffff%s" : "^#ff0000BET ^#00ff00$^#708090%s";
                        }

                        CardRenderer.drawMarkedText(betLabelX, t1, 0, 0, String.format(AppUtils.defaultLocale, str, AppUtils.formatNumber(winTest ? MySettings.pendingCredits : betAmount)));
                        str = debtFlag != 0 ? "^#ff0000CREDIT ^#00ff00$^#ff4500%s" : "^#ff0000CREDIT ^#00ff00$^#ffffff%s";
                        int c0x = AppUtils.gameCount - 3;
                        CardRenderer.drawMarkedText(c0x, t1, 1, 0, String.format(AppUtils.defaultLocale, str, AppUtils.formatNumber(MySettings.totalPayout)));
                        final String creditLowLabel = "CREDIT IS TOO LOW";
                        // CREDIT IS TOO LOW is raised only on the deal and result screens, when
                        // some credit remains and it is at least creditBalance.
                        if (debtFlag != 0 && MySettings.totalPayout > 0L && MySettings.totalPayout >= MySettings.creditBalance && (dealScreen || resultScreen)) {
                            CardRenderer.popupText = creditLowLabel;
                        }
                        // The popup is removed once the bet is affordable again, but only when it
                        // holds exactly that text, so other popups stay.
                        if (debtFlag == 0 && CardRenderer.popupText != null) {
                            if (CardRenderer.popupText.equals(creditLowLabel)) CardRenderer.popupText = null;
                        }

                        float tableDensity = CardRenderer.density;
                        // The pay-table frame is a yellow rectangle inset by b0x with a dark area
                        // inset by b1x inside it. Five columns of frameWidth, spaced by b0x, are
                        // cut from its right side.
                        int t0x = AppUtils.streakCount + (int) (20.0f * tableDensity + 0.5f);
                        int frameWidth = (int) (76.0f * tableDensity + 0.5f);
                        int b0x = (int) (tableDensity * 2.0f + 0.5f);
                        int b1x = (int) (tableDensity * 3.0f + 0.5f);
                        CardRenderer.setColor(0xffffff00);
                        int outerLeft = AppUtils.sessionCount + b0x;
                        int outerTop = t0x + b0x;
                        int outerRight = AppUtils.gameCount - b0x;
                        int outerBottom = AppUtils.lossCount - b0x;
                        CardRenderer.fillRect(outerLeft, outerTop, outerRight, outerBottom);
                        CardRenderer.setColor(0xff000020);
                        int gridLeftX = outerLeft + b1x;
                        int gridTopY = outerTop + b1x;
                        int columnStep = frameWidth + b0x;
                        int gridRightX = outerRight - (columnStep * 5 + b1x);
                        int gridBottomY = outerBottom - b1x;
                        float gridTopF = gridTopY;
                        float gridBottomF = gridBottomY;
                        CardRenderer.fillRect(gridLeftX, gridTopF, gridRightX, gridBottomF);
                        // buttonColStart places the first bet column. The column whose number
                        // equals betChips is filled red.
                        int buttonColStart = gridRightX + gridLeftX - b0x * 3 / 2;
                        for (int c = 0; c < 5; c++) {
                            CardRenderer.setColor(c + 1 == MySettings.betChips ? 0xffff0000 : 0xff000020);
                            int left = c * columnStep + buttonColStart;
                            CardRenderer.fillRect(left, gridTopF, left + frameWidth, gridBottomF);
                        }

                        // Counts rows of 33 scaled units, rounded and clamped to 2 to 7. 400 units
                        // of height at textScale 2 give 400 / 66 + 0.5 = 6.56, so 6 rows.
                        int numHandsToShow = (int) ((AppUtils.lossCount - t0x - b0x * 2) / (CardRenderer.textScale * 33.0f) + 0.5f);
                        numHandsToShow = numHandsToShow < 2 ? 2 : numHandsToShow;
                        numHandsToShow = numHandsToShow > 7 ? 7 : numHandsToShow;
                        // remember, per game variant, the lowest hand that still fits on the pay table
                        for (int variantIdx = 0; variantIdx < 16; variantIdx++) {
                            // Scanning down from 27, holds[variantIdx] becomes the index where the
                            // count of paying hands reaches numHandsToShow. A variant with fewer
                            // paying hands keeps its old value.
                            int pti = 0;
                            for (int c = 27; c >= 0; c--) {
                                if (MySettings.payTable[variantIdx][c] > 0) {
                                    pti++;
                                }
                                if (pti >= numHandsToShow) {
                                    holds[variantIdx] = c;
                                    break;
                                }
                            }
                        }

                        // Splits the dark area evenly into the rows counted above.
                        int rowSpacing = (gridBottomY - gridTopY) / numHandsToShow;
                        CardRenderer.setColor(0xffffff00);
                        CardRenderer.setOutline(3, 0xff228b22);
                        CardRenderer.setTextSize(22);
                        CardRenderer.setStrokeWidth(3);
                        float labelLeft = AppUtils.sessionCount + b0x + b1x;
                        float textScale = CardRenderer.textScale;
                        int handLabelX = (int) (5.0f * textScale + labelLeft + 0.5f);
                        int rowPartYOffset = (int) (textScale * 2.0f + gridTopF + 0.5f);
                        // scroll the pay table one hand on every blink
                        boolean blinkOff = (AppUtils.elapsedTime & 0x1000L) == 0L;
                        // blinkState flips whenever bit 12 of elapsedTime changes, so the cursor moves
                        // at most once per 4096-unit half period, however many frames are drawn in
                        // between.
                        if (blinkOff == blinkState) {
                            blinkState = !blinkState;
                            // Moves cursor past entries the variant does not pay. Once cursor
                            // exceeds holds for the variant it wraps to 0, so the window never
                            // starts too low to fill.
                            while (true) {
                                if (cursor < 28) {
                                    cursor = cursor + 1;
                                    if (MySettings.payTable[MySettings.variantIndex][cursor] <= 0) {
                                        continue;
                                    }
                                }
                                if (cursor > holds[MySettings.variantIndex]) {
                                    cursor = 0;
                                }
                                break;
                            }
                        }

                        int lineGap = b1x * 4;
                        int lineStart = buttonColStart - lineGap;
                        int rowIndex = 0;
                        // Fills up to numHandsToShow rows and skips hands the variant does not
                        // pay.
                        for (int hp = 0; hp < 28 && rowIndex < numHandsToShow; hp++) {
                            if (MySettings.payTable[MySettings.variantIndex][hp] == 0) {
                                continue;
                            }
                            // A winning hand in emptyMarker (below 28) makes the table start at
                            // that hand so it is visible; otherwise the table starts at cursor.
                            // Either way the start is capped by holds, so the rows stay full.
                            int firstHand = MySettings.emptyMarker;
                            if (firstHand >= 28) {
                                firstHand = cursor;
                            }
                            if (hp < Math.min(firstHand, holds[MySettings.variantIndex])) {
                                continue;
                            }
                            int rowTop = rowIndex * rowSpacing;
                            // The winning row is highlighted across the name area and in the bet
                            // column, magenta when credits were won and grey otherwise.
                            if (hp == MySettings.emptyMarker) {
                                CardRenderer.setColor((MySettings.pendingCredits > 0L) ? 0xffff00ff : 0xffbebebe);
                                int iY = rowPartYOffset + rowTop + 1;
                                int inset = b1x * 5 / 4;
                                float highlightTop = iY;
                                float highlightBottom = iY + rowSpacing - inset;
                                CardRenderer.fillRect(gridLeftX + b1x, highlightTop, lineStart + b1x, highlightBottom);
                                // betChips runs 1 to 5, so level 1 highlights the first column.
                                int betColumnLeft = (MySettings.betChips - 1) * columnStep + buttonColStart;
                                CardRenderer.fillRect(betColumnLeft, highlightTop, betColumnLeft + frameWidth, highlightBottom);
                            }
                            CardRenderer.setColor(hp == MySettings.emptyMarker ? 0xffffffff : 0xffffff00);
                            // Text is placed at half the row height.
                            int iY = rowTop + rowPartYOffset + rowSpacing * 8 / 16;
                            String[] handNames = MySettings.handNames;
                            CardRenderer.drawLabel(handLabelX, iY, -1, 0, handNames[hp]);
                            // A line drawn with stroke style 1, 1, 2 joins lineStart to just past
                            // the name; style 0, 0, 0 is restored after it.
                            int handLabelLineEnd = CardRenderer.textWidth(handNames[hp]) + lineGap;
                            CardRenderer.setStrokeStyle(1, 1, 2);
                            CardRenderer.drawLine(lineStart, iY, handLabelLineEnd + handLabelX, iY);
                            CardRenderer.setStrokeStyle(0, 0, 0);
                            for (int levels = 1; levels <= 5; levels++) {
                                CardRenderer.setColor(hp == MySettings.emptyMarker && levels == MySettings.betChips ? 0xffffffff : 0xffffff00);
                                // Each of the five columns shows calculatePayout(hp, chips) for 1
                                // to 5 chips.
                                CardRenderer.drawLabel(levels * columnStep + lineStart, iY, 1, 0, String.format(AppUtils.defaultLocale, "%d", Long.valueOf(MySettings.calculatePayout(hp, levels))));
                            }
                            rowIndex++;
                        }

                        CardRenderer.setStrokeWidth(1);
                        // After the pick phase, with credits left and gameOver set, the question
                        // popup replaces the buttons, and dealNewHand() reads the answer.
                        if (doubleUpOffered && MySettings.pendingCredits > 0L && MySettings.gameOver) {
                            CardRenderer.popupText = "^#00ff00DOUBLE ^#ff00ffOR ^#ff0000NOTHING^#00ffff?";
                        } else {
                            // Otherwise the six button glows are drawn with only 7 and 9 lit, and
                            // the labels are placed from suitIndex and handSize.
                            int c0 = (CardRenderer.suitIndex * 9 / 16);
                            int c1x = (CardRenderer.suitIndex * 5 / 8);
                            int bR = CardRenderer.handSize * 7 / 16;
                            CardRenderer.drawGlow(CardRenderer.bitmapBounds[6], false);
                            CardRenderer.drawGlow(CardRenderer.bitmapBounds[7], true);
                            CardRenderer.drawGlow(CardRenderer.bitmapBounds[8], false);
                            CardRenderer.drawGlow(CardRenderer.bitmapBounds[9], true);
                            CardRenderer.drawGlow(CardRenderer.bitmapBounds[10], false);
                            CardRenderer.drawGlow(CardRenderer.bitmapBounds[11], false);
                            CardRenderer.setOutline(2, 0xff006400);
                            // canDeal is true on the result screens, and on the bet screen when
                            // autoPlay is off. The buttons light only when dealPhase and
                            // inputReady hold as well.
                            boolean canDeal = betScreen && !MySettings.autoPlay || resultScreen;
                            int betLevel = MySettings.betChips;
                            // affordable needs at least one chip and a bet within credit.
                            boolean affordable = betLevel > 0 && (long) betLevel * MySettings.betValues[MySettings.drawIndex] <= MySettings.totalPayout;
                            boolean inputReady = AppUtils.online && !MySettings.pendingPayout;
                            boolean buttonsLit = canDeal && MySettings.dealPhase && inputReady;
                            CardRenderer.setColor(buttonsLit ? 0xffff0000 : 0xffbebebe);
                            CardRenderer.setTextSize(22);
                            CardRenderer.drawLabel(AppUtils.sessionCount + (c0 / 2) + 1, CardRenderer.handSize * 20 / 64, 0, 0, "BET");
                            CardRenderer.setTextSize(20);
                            CardRenderer.drawLabel(AppUtils.sessionCount + (c0 / 2) - 1, CardRenderer.handSize * 44 / 64, 0, 0, "ONE");
                            int bet = MySettings.betValues[MySettings.drawIndex];
                            String val6;
                            // Bets of a million or more show in M and of a thousand or more in K,
                            // truncated: 25,000 shows $25K and 1,500 shows $1K.
                            if (bet >= 1_000_000) {
                                bet /= 1_000_000;
                                val6 = "M";
                            } else if (bet >= 1_000) {
                                bet /= 1_000;
                                val6 = "K";
                            } else {
                                val6 = "";
                            }

                            CardRenderer.setTextSize(16);
                            // The chip label turns magenta when drawIndex is above playerLevel.
                            CardRenderer.setColor(buttonsLit ? (MySettings.drawIndex <= MySettings.playerLevel ? 0xffff0000 : 0xffff00ff) : 0xffbebebe);
                            int x0 = (CardRenderer.suitIndex + c0) / 2 + AppUtils.sessionCount;
                            int chipY = bR / 2 + 3;
                            // CHIP shows while bits 10 to 12 are all clear, one 1024-unit window
                            // in every 8192; the bet value shows the rest of the time.
                            String text = (AppUtils.elapsedTime & 0x1c00L) == 0L ? "CHIP" : String.format(AppUtils.defaultLocale, "$%d%s", Integer.valueOf(bet), val6);
                            CardRenderer.drawLabel(x0, chipY, 0, 0, text);
                            CardRenderer.setTextSize(18);
                            CardRenderer.setColor(buttonsLit ? 0xffff0000 : 0xffbebebe);
                            CardRenderer.drawLabel(x0, (CardRenderer.handSize + bR) / 2, 0, 0, "GAME");
                            CardRenderer.drawLabel(AppUtils.gameCount - (CardRenderer.suitIndex + c1x) / 2, (CardRenderer.handSize + bR) / 2, 0, 0, "INFO");
                            CardRenderer.setTextSize(16);
                            int autoColor = 0xffff00ff;
                            // AUTO is red when a deal is possible, affordable and ready, grey
                            // otherwise during dealPhase, and magenta outside dealPhase.
                            if (canDeal && affordable && inputReady) {
                                autoColor = 0xffff0000;
                            } else if (MySettings.dealPhase) {
                                autoColor = 0xffbebebe;
                            }
                            CardRenderer.setColor(autoColor);
                            CardRenderer.drawLabel(AppUtils.gameCount - (CardRenderer.suitIndex + c1x) / 2, chipY, 0, 0, "AUTO");
                            // The right button reads DRAW on the hold screen during dealPhase and
                            // DEAL elsewhere. DRAW lights with just a chip and ready input; DEAL
                            // also needs canDeal and affordability.
                            if (holdScreen && MySettings.dealPhase) {
                                CardRenderer.setColor((MySettings.betChips > 0 && inputReady) ? 0xffff0000 : 0xffbebebe);
                                CardRenderer.setTextSize(26);
                                CardRenderer.drawLabel(AppUtils.gameCount - c1x / 2, CardRenderer.handSize / 2, 0, 0, "DRAW");
                            } else {
                                boolean buttonLight = canDeal && MySettings.dealPhase && affordable && inputReady;
                                CardRenderer.setColor(buttonLight ? 0xffff0000 : 0xffbebebe);
                                CardRenderer.setTextSize(28);
                                CardRenderer.drawLabel(AppUtils.gameCount - c1x / 2, CardRenderer.handSize / 2, 0, 0, "DEAL");
                            }
                            // This break leaves the switch, so dealNewHand() below runs only
                            // during the double-up pick or when the DOUBLE OR NOTHING question has
                            // been set.
                            break;
                        }
                    }
                    // Draws the YES and NO buttons over the popup and applies the answer; YES
                    // starts another double-up round.
                    dealNewHand();
                    break;
                }
                case 0: {
                    Typeface typeface = Typeface.SERIF;
                    // The loading screen sets a bold italic serif typeface on the shared paint.
                    // The later bold typefaceRegular set below stays in effect after this screen.
                    CardRenderer.paint.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
                    CardRenderer.setTextSize(60);
                    CardRenderer.setShadow(8, 5);
                    CardRenderer.setOutline(6, 0xffdaa520);
                    CardRenderer.setBorder(4, 0xffffd700);
                    Point anchor = CardRenderer.anchorPoint;
                    String str = "^#ee0000Ax ^#ff1493Video ^#7fff00Poker";
                    // The title is raised, and the loading text below lowered, by one thirteenth
                    // of cursorPoint.y from the anchor.
                    CardRenderer.drawMarkedText(anchor.x, anchor.y - CardRenderer.cursorPoint.y / 13.0f, 0, 0, str);
                    // loadingColor is lowered by 400 on every frame and used as the text colour,
                    // so the colour changes from frame to frame.
                    CardRenderer.setColor(CardRenderer.loadingColor -= 400);
                    CardRenderer.paint.setTypeface(Typeface.create(CardRenderer.typefaceRegular, Typeface.BOLD));
                    CardRenderer.setTextSize(44);
                    CardRenderer.setShadow(6, 4);
                    CardRenderer.setOutline(4, 0xffdaa520);
                    CardRenderer.setBorder(3, 0xffffd700);
                    int y0 = CardRenderer.cursorPoint.y / 13 + anchor.y;
                    CardRenderer.drawLabel(anchor.x, y0, 0, 0, "Loading . . .");
                    // Shadow and border are reset so they do not apply to later drawing.
                    CardRenderer.setShadow(0, 0);
                    CardRenderer.setBorder(0, 0xffffd700);
                    break;
                }
                case 8: {
                    float sizeScale = CardRenderer.sizeScale;
                    // Eight tiles of 100 units are laid out in four columns and two rows, centred
                    // horizontally, with 40-unit and 30-unit gaps.
                    int tileSize = (int) (100.0f * sizeScale + 0.5f);
                    int tileGapX = (int) (40.0f * sizeScale + 0.5f);
                    int tileGapY = (int) (sizeScale * 30.0f + 0.5f);
                    int marginX = (AppUtils.gameCount - AppUtils.sessionCount - tileSize * 4 - tileGapX * 3) / 2;
                    int marginY = (int) (CardRenderer.sizeScale * 15.0f + 0.5f);
                    // Each frame picks eight random bitmaps in 8 to 39. This advances randomSeed
                    // by eight steps even when no tiles are drawn.
                    int[] offsets = new int[] {nextRandomOffset(),
                            nextRandomOffset(),
                            nextRandomOffset(),
                            nextRandomOffset(),
                            nextRandomOffset(),
                            nextRandomOffset(),
                            nextRandomOffset(),
                            nextRandomOffset()
                    };

                    // Tiles are drawn only until an image is picked, that is while creditLimit is
                    // 8 or more.
                    for (int i2x = 0; i2x < 8 && MySettings.creditLimit >= 8; i2x++) {
                        long mask = i2x + 1;
                        // mask is i + 1, so tile 2 (mask 3) redraws only when bits 10 and 11 of
                        // elapsedTime are both set.
                        boolean reshuffle = ((AppUtils.elapsedTime >> 10) & mask) == mask;
                        if (reshuffle) {
                            offsets[i2x] = nextRandomOffset();
                        }
                        // Tile i2x sits in column i2x % 4 and row i2x / 4, and its rectangle goes
                        // into buttonRects 0 to 7 for the pick.
                        int left = (tileSize + tileGapX) * (i2x % 4) + (AppUtils.sessionCount + marginX);
                        int top = (tileSize + tileGapY) * (i2x / 4) + (AppUtils.winCount + marginY);
                        Rect rect = MySettings.buttonRects[i2x];
                        rect.left = left;
                        rect.top = top;
                        rect.right = left + tileSize;
                        rect.bottom = top + tileSize;
                        CardRenderer.drawBitmap(offsets[i2x], left, top);
                    }
                    CardRenderer.setOutline(4, 0xffffd700);
                    CardRenderer.setColor(0xffff00ff);
                    CardRenderer.setTextSize(22);
                    String str = String.format(AppUtils.defaultLocale, "BONUS MODE FOR ^#228b22%s", MySettings.handNames[MySettings.emptyMarker]);
                    Point point = CardRenderer.anchorPoint;
                    CardRenderer.drawMarkedText(point.x, AppUtils.streakCount + (int) (CardRenderer.density * 36.0f + 0.5f), 0, 0, str);
                    // A creditLimit below 8 is the picked tile, and its slotIndexes value
                    // multiplies pendingCredits: 50 credits with a 3 give a bonus of 150.
                    int pick = MySettings.creditLimit;
                    String fmt = pick >= 8 ? "PICK AN IMAGE TO EARN EXTRA BONUS" : "EARNED EXTRA BONUS ^#00ff00$^#ffffff%s";
                    if (pick < 8) {
                        bonus = MySettings.pendingCredits * MySettings.slotIndexes[MySettings.creditLimit];
                    }
                    String text = String.format(AppUtils.defaultLocale, fmt, AppUtils.formatNumber(bonus));
                    CardRenderer.drawMarkedText(point.x, AppUtils.streakCount + (int) (CardRenderer.density * 72.0f + 0.5f), 0, 0, text);
                    // Runs on a new pick, and on every frame after one, to draw the numbers.
                    if (MySettings.selectedCard < 8 || MySettings.creditLimit < 8) {
                        // The first pick records the time, stores the tile index in creditLimit
                        // and draws a value from 0 to 7 for each of the eight tiles.
                        if (MySettings.creditLimit >= 8) {
                            CardRenderer.soundPlays = 1;
                            CardRenderer.soundIndex = 30;
                            MySettings.elapsedTime = AppUtils.elapsedTime;
                            MySettings.creditLimit = MySettings.selectedCard;
                            for (int i2x = 0; i2x < 8; i2x++) {
                                MySettings.slotIndexes[i2x] = nextRandom() % 8;
                            }
                        }
                        CardRenderer.setOutline(8, 0xffffd700);
                        CardRenderer.setTextSize(56);
                        for (int i2x = 0; i2x < 8; i2x++) {
                            Rect[] buttonRects = MySettings.buttonRects;
                            // Each tile shows its value; the picked tile glows and is drawn in
                            // red.
                            CardRenderer.drawGlow(buttonRects[i2x], MySettings.creditLimit == i2x);
                            CardRenderer.setColor(MySettings.creditLimit == i2x ? 0xffff0000 : 0xff006400);
                            CardRenderer.drawLabel(buttonRects[i2x].centerX(), buttonRects[i2x].centerY(), 0, 0, String.format(AppUtils.defaultLocale, "%d", Integer.valueOf(MySettings.slotIndexes[i2x])));
                        }
                        MySettings.selectedCard = 16;
                    }

                    // 3000 units after the pick, the bonus is added to win total 34 and to
                    // pendingCredits, creditBalance is recomputed, and the result screen (5)
                    // follows.
                    if (MySettings.creditLimit < 8 && AppUtils.elapsedTime - MySettings.elapsedTime > 3000L) {
                        MySettings.screenState = 5;
                        CardRenderer.soundPlays = 1;
                        CardRenderer.soundIndex = 3;

                        MySettings.winTotals[MySettings.variantIndex][34] += bonus;
                        MySettings.pendingCredits += bonus;
                        MySettings.creditBalance = MySettings.totalPayout + MySettings.pendingCredits;
                        // 1000 puts creditLimit back at 8 or more, so the next bonus round starts
                        // with no pick.
                        MySettings.creditLimit = 1000;
                        MySettings.selectedCard = 16;
                    }
                    break;
                }
                default:
                    break;
            }

            // Cleared on every frame, so a hold-button touch is seen only by the frame drawn after
            // it.
            MySettings.touchedHoldButton = 14;

            // Setting soundPlays to 1 queues a sound whose index is taken from soundIndex, played with
            // times = soundPlays - 1 = 0. The queue is emptied even with sound off, so a sound is never
            // played late.
            if (CardRenderer.soundPlays != 0x00) {
                if (AppUtils.soundEnabled) {
                    PlaySound(CardRenderer.soundIndex, CardRenderer.soundPlays - 1);
                }
                CardRenderer.soundPlays = 0;
            }

            // The message popup gets one line slot per line of messageText plus one more. It is
            // 640 units wide, centred, and starts 15 units below the top.
            if (MySettings.screenState != 0 && CardRenderer.messageText != null) {
                List<String> lineList = new ArrayList<String>();
                Collections.addAll(lineList, CardRenderer.messageText.split("\n"));
                float popupDensity = CardRenderer.density;
                int popupWidth = (int) (640.0f * popupDensity + 0.5f);
                float lineSize = popupDensity * 40.0f + 0.5f;
                int popupHeight = (int) lineSize;
                // At density 1, lineSize is 40.5 and popupHeight 40, so two lines give a height of
                // (int)(40.5 + 80) = 120, with text at 40 and 80.
                int popupHeight2 = (int) (lineSize + lineList.size() * popupHeight);
                int popupX = (AppUtils.gameCount - AppUtils.sessionCount - popupWidth) / 2 + AppUtils.sessionCount;
                int popupY = AppUtils.winCount + (int) (15.0f * CardRenderer.density + 0.5f);
                int popupPadding = (int) (CardRenderer.density * 16.0f + 0.5f);
                CardRenderer.setColor(0xdf0000ff);
                CardRenderer.drawRoundRect(popupX, popupY, true, popupX + popupWidth, popupHeight2 + popupY, popupPadding, popupPadding);
                CardRenderer.setColor(0xdf00ff00);
                CardRenderer.setStrokeWidth(6);
                CardRenderer.drawRoundRect(popupX, popupY, false, popupX + popupWidth, popupHeight2 + popupY, popupPadding, popupPadding);
                CardRenderer.setStrokeWidth(1);
                CardRenderer.setOutline(5, 0xffffffff);
                CardRenderer.setColor(0xdfff0000);
                CardRenderer.setTextSize(28);
                int rIdx = 0;
                while (rIdx < lineList.size()) {
                    int count = rIdx + 1;
                    CardRenderer.drawMarkedText(popupWidth / 2.0f + popupX, count * popupHeight + popupY, 0, 0, lineList.get(rIdx));
                    rIdx = count;
                }
                // The popup stays until elapsedTime reaches messageUntil, and is drawn in that frame
                // too.
                if (AppUtils.elapsedTime >= CardRenderer.messageUntil) {
                    CardRenderer.messageText = null;
                }
            }

            // The question popup is drawn last, over everything else, centred horizontally and
            // sized by tableWidth and handOffset.
            if (MySettings.screenState != 0 && CardRenderer.popupText != null) {
                int popupWidth = (int) (CardRenderer.tableWidth * CardRenderer.density + 0.5f);
                int popupHeight = (int) (CardRenderer.handOffset * CardRenderer.density + 0.5f);
                int popupX = (AppUtils.gameCount - AppUtils.sessionCount - popupWidth) / 2 + AppUtils.sessionCount;
                int popupY = (AppUtils.lossCount - popupHeight) / 2 + (int) (CardRenderer.density * 32.0f + 0.5f);
                int popupPadding = (int) (CardRenderer.density * 16.0f + 0.5f);
                CardRenderer.setColor(0xef0f0f0f);
                CardRenderer.drawRoundRect(popupX, popupY, true, popupX + popupWidth, popupY + popupHeight, popupPadding, popupPadding);
                CardRenderer.setColor(0xefcdcd00);
                CardRenderer.setStrokeWidth(6);
                CardRenderer.drawRoundRect(popupX, popupY, false, popupX + popupWidth, popupY + popupHeight, popupPadding, popupPadding);
                CardRenderer.setStrokeWidth(1);
                CardRenderer.setOutline(5, 0xffffffff);
                CardRenderer.setColor(0xffff0000);
                CardRenderer.setTextSize(48);
                CardRenderer.drawMarkedText(popupWidth / 2.0f + popupX,
                        popupHeight / 2.0f + popupY,
                        0, 0, CardRenderer.popupText);
            }
        }
    }

    // Native Methods
    public static native void PlaySound(int index, int times);

    /**
     * Native call that the game selection screen makes when switching to another unlocked variant,
     * before the hands are reset.
     */
    public static native void SetPokerMachine(int machineIdx);

    /**
     * Native check used when drawing value-0 cards, to decide whether the per-variant mark or
     * overlay is added.
     */
    public static native boolean WildCardExisting();
}
