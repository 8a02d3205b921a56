/*
 * Runs a video poker game whose card shuffling, drawing and hand scoring come from a native
 * library. onCreate fills shared AppUtils fields (preferences, launch counters, labels, audio
 * settings, text-to-speech) and hooks listeners onto the renderer image view. updateGameState is a
 * per-frame state machine over MySettings.screenState: it reads the last touched button, advances
 * the title, deal, bet, hold, double-up and result stages, and then redraws through
 * MyRender.drawScreen. All game state lives in static fields of MySettings, CardRenderer and
 * AppUtils, so the methods share data through those fields rather than through parameters. The
 * lifecycle methods persist settings and record the hand in progress in the instance state bundle.
 */
package brabelio.axblarevideopoker;

import ads.AdManager;
import ads.AppUtils;
import ads.CardRenderer;
import ads.DialogDismissListener;
import ads.DismissClickListener;
import ads.ExitDialogListener;
import ads.RatingClickListener;
import ads.TtsInitListener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

//////////////////////////////////////////////////////////////////////////////////////
public class MyApp extends AppCompatActivity
{
	/**
	 * Its result is stored as MySettings.variantIndex, which selects the row of winTotals, and is
	 * compared with pendingDraws to detect a change of game.
	 */
	public static native
	int GetPokerType();

	/**
	 * Called with draw false after the first five cards and with draw true after the draw.
	 * Afterwards the caller reads dealtCards[15], dealtCards[16] and heldFlags up to index 19, so
	 * both arrays must be longer than five entries.
	 */
	static public native
	void GetCardStatus(int[] cards, boolean[] holds,
					   boolean draw);

	/**
	 * Returns one card code. The flag is always MySettings.dayDreamEnabled.
	 */
	public static native
	int DrawOneCard(boolean dreamingOdds);

	/**
	 * Called only before a fresh five-card deal, not before the draw step, so replacement cards
	 * come from the same draw state as the dealt hand.
	 */
	public static native
	void ClearDrawStatus();

	/**
	 * The hand type passed in is MySettings.emptyMarker. It is used only when the funny effect is
	 * enabled and the hand is not a jackpot.
	 */
	static public native
	int GetSoundIndex(int handType);

	public static native
	void StopSound(int index);

	/**
	 * Loads libbrabelio once, when the class is initialized, so the native methods above are bound
	 * before any of them is called.
	 */
	static
	{
		System.loadLibrary("brabelio");
	}

	/**
	 * Used by updateGameState and showAdIfIdle for banner visibility and ads, so it must be
	 * non-null before either runs.
	 */
	public
	AdManager		adManager;

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public
	void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// A non-null bundle means the activity is being recreated rather than freshly started, so
		// the launch count is not incremented.
		final
		boolean renewCards = (bundle != null);

		final
		Locale defaultLocale = AppUtils.defaultLocale;

		// This must come first, because the launch counter code below reads and writes
		// AppUtils.prefs.
		AppUtils.prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
		AppUtils.resources = getResources();
		AppUtils.assets = getAssets();

		// Keeps the display from sleeping while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppUtils.firstLaunchTime =
						AppUtils.prefs.getLong("FIRST_LAUNCH", 0);	// initial launch time
		AppUtils.launchCount =
						AppUtils.prefs.getLong("LAUNCH_COUNT", 0);	// launch counter
		// First launch ever: records the current time and stores both keys. On a cold first start
		// the block below then raises the count from 0 to 1 and stores again.
		if (0 == AppUtils.firstLaunchTime)
		{
			AppUtils.firstLaunchTime = System.currentTimeMillis();
			SharedPreferences.Editor editor = AppUtils.prefs.edit();
			editor.putLong("FIRST_LAUNCH", AppUtils.firstLaunchTime);
			editor.putLong("LAUNCH_COUNT", AppUtils.launchCount);
			editor.apply();
		}
		if (! renewCards)
		{
			++ AppUtils.launchCount;

			SharedPreferences.Editor editor = AppUtils.prefs.edit();
			editor.putLong("FIRST_LAUNCH", AppUtils.firstLaunchTime);
			editor.putLong("LAUNCH_COUNT", AppUtils.launchCount);
			editor.apply();
		}

		AppUtils.packageName = getPackageName();
		ApplicationInfo applicationInfo = getApplicationInfo();
		final
		int				titleId = applicationInfo.labelRes;
		// A labelRes of 0 means the label was given as a plain string, so nonLocalizedLabel is
		// used. lastMessage becomes the rating dialog's title.
		AppUtils.lastMessage = (0 == titleId) ? applicationInfo.nonLocalizedLabel.toString() : AppUtils.resources.getString(titleId);
		try
		{
			PackageInfo packageInfo =
			getPackageManager().getPackageInfo(AppUtils.packageName, 0);
			// versionName is kept in lastTitle. It falls back to an empty string if the package
			// lookup fails.
			AppUtils.lastTitle = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			AppUtils.lastTitle = "";
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String countryCode = null;

		// Country code order: a two-letter SIM country, then the network country, then the
		// locale's country, then "US". The result is always two letters, which the flag code below
		// relies on.
		if (tm != null)
		{
			String simCountryIso = tm.getSimCountryIso();
			if (simCountryIso != null && simCountryIso.length() == 2) // SIM country code is detected and readable
			{
				countryCode = simCountryIso.toUpperCase();
			}
			else
			{
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) // network country code is detected and readable
					countryCode = networkCountry.toUpperCase();
			}
		}
		if (countryCode == null)		// fall back to the current locale
		{
			String currentLocal = getResources().getConfiguration().getLocales().get(0).getCountry();
			countryCode = (currentLocal.length() == 2) ? currentLocal.toUpperCase() : "US";
		}

		// Get first and second letters and calculate their emoji code points
		int firstLetter = countryCode.codePointAt(0) - 'A' + 0x1F1E6;
		// Regional indicator letters start at U+1F1E6 for 'A'. For "DE", 'D' - 'A' = 3 gives
		// 0x1F1E9, and Character.toChars is needed because these code points need surrogate pairs.
		int secondLetter = countryCode.codePointAt(1) - 'A' + 0x1F1E6;

		// Convert code points to the flag emoji string
		String flagEmoji = new String(Character.toChars(firstLetter))
						+ new String(Character.toChars(secondLetter));

		AppUtils.languageNameId = 2131886168;

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager != null)
		{
			// The output sample rate and frames per buffer are reported as strings and parsed to
			// ints.
			AppUtils.sampleRate = Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
			AppUtils.bufferSize = Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));

			AudioRecord.getMinBufferSize(AppUtils.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

			// Only the buffer size gets a fallback: 512 when the reported value is zero or
			// negative. If audioManager is null, neither field is set here.
			if (AppUtils.bufferSize <= 0)		// use the default value
				AppUtils.bufferSize = 512;
		}

		// Text-to-speech starts up asynchronously and reports to TtsInitListener. It is shut down
		// in onDestroy.
		AppUtils.tts = new TextToSpeech(this, new TtsInitListener(this));

		// Uses the monotonic clock, so wall-clock changes do not affect it. It is saved as
		// START_TIME in onSaveInstanceState.
		AppUtils.lastPlayTime = SystemClock.elapsedRealtime();		// Update time stamp

		setContentView(R.layout.activity_main);
		final
		ImageView imageView = findViewById(R.id.imageRenderer);			// Set on screen rendering

		final
		ViewTreeObserver observer = imageView.getViewTreeObserver();
		// The saved bundle goes to the pre-draw listener instead of being used here, because the
		// view has no size until its first draw pass.
		observer.addOnPreDrawListener(new PreDrawListener(bundle, imageView, this));

		imageView.setOnTouchListener(new GameTouchListener(this));
	}

	//////////////////////////////////////////////////////////////////////////////////
	public static
	void updateGameState(final MyApp myApp)
	{
		// Runs one game step. The button and screen flags below are snapshots taken at entry, so a
		// screenState change made by a branch only shows up on the next call. Each of the two
		// if-chains takes at most one branch, and the frame is drawn last.
		MySettings.variantIndex = GetPokerType();

		final
		ConnectivityManager connectivityManager =
		(ConnectivityManager) myApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		final
		NetworkInfo activeNetwork =
		(connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
		// online means only that a network is connected or connecting.
		AppUtils.online = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		// Buttons 6, 7, 8, 10 and 11 count only while online and no refill is pending. Button 5,
		// the video-ad request, is checked without this gate.
		final
		boolean inputReady = AppUtils.online && ! MySettings.pendingPayout;
		final
		boolean betPressed =
		(MySettings.touchedButton == 6) && inputReady;
		final
		boolean chipPressed =
		(MySettings.touchedButton == 7) && inputReady;
		final
		boolean gamesPressed =
		(MySettings.touchedButton == 8) && inputReady;
		final
		boolean infoPressed =
		(MySettings.touchedButton == 10) && inputReady;
		final
		boolean dealPressed =
		(MySettings.touchedButton == 11) && inputReady;
		// The locals name screen states 0 to 5. States 6 and 7 are entered by the games and info
		// branches.
		final
		boolean titleScreen = (MySettings.screenState == 0);
		final
		boolean dealScreen = (MySettings.screenState == 1);
		final
		boolean betScreen = (MySettings.screenState == 2);
		final
		boolean holdScreen = (MySettings.screenState == 3);
		final
		boolean doubleUpScreen =
		(MySettings.screenState == 4);
		final
		boolean resultScreen = (MySettings.screenState == 5);
		final
		boolean waitingForBet =
		(betScreen || resultScreen) && ! CardRenderer.animating;
		// && binds tighter than ||, so this reads ((betScreen && !autoPlay) || resultScreen) &&
		// dealPhase.
		final
		boolean buttonsReady =
		(betScreen &&  ! MySettings.autoPlay || resultScreen) && MySettings.dealPhase;
		final
		boolean syncNow =
		MySettings.tournamentMode && AppUtils.online;
		// Saves settings once after tournament mode and connectivity are both seen, then clears
		// the mode so the save does not repeat.
		if (syncNow)
		{
			MySettings.saveSettings(AppUtils.prefs);
			MySettings.tournamentMode = false;
		}
		// The bet is betChips times the chip value, multiplied as long. With 5 chips of value
		// 100 it needs at least 500 in totalPayout.
		final
		boolean betAffordable =
		(long) MySettings.betChips * MySettings.betValues[MySettings.drawIndex] <= MySettings.totalPayout;

		// Leaves the double-up stage when the win is gone or the stage is paused.
		if (doubleUpScreen && (MySettings.pendingCredits == 0 || MySettings.paused))
		{
			final
			boolean payoutLost = (MySettings.pendingCredits == 0 && ! MySettings.gameOver);
			if (payoutLost && ! CardRenderer.animating)
			{
				CardRenderer.animating = true;
				CardRenderer.popupText = "YOU LOST THE PAYOUT";
				CardRenderer.startTime = AppUtils.elapsedTime;
			}
			// A lost payout shows its popup for 1500 ms before going to the result screen. A
			// paused stage that still holds credits moves on in the same call.
			if (! payoutLost || AppUtils.elapsedTime - CardRenderer.startTime > 1500L)
			{
				CardRenderer.animating = false;
				MySettings.screenState = 5;
				final
				boolean jackpot =
				(MySettings.emptyMarker == 0 && MySettings.betChips == 5) && (MySettings.pendingCredits != 0);
				CardRenderer.soundPlays = ! jackpot ? 1 : MySettings.funnyEffectEnabled ? 4 : 5;
				CardRenderer.soundIndex =
						! jackpot ? 3 : 19;
				if (MySettings.pendingCredits != 0)
					if (MySettings.funnyEffectEnabled)
						CardRenderer.soundIndex = jackpot ? 40 : GetSoundIndex(MySettings.emptyMarker);
				// creditBalance is the target that the result branch below counts totalPayout up
				// to.
				MySettings.creditBalance = MySettings.pendingCredits + MySettings.totalPayout;
				if (MySettings.pendingCredits == 0)
				{
					CardRenderer.soundIndex = (MySettings.totalPayout != 0) ?
							18 : 13;
					CardRenderer.popupText = null;
					// Index 28 of the variant's winTotals row counts payouts lost in double-up.
					++MySettings.winTotals[MySettings.variantIndex][28];
				}
				// 14 matches none of the button codes tested here, so the consumed press is not
				// acted on again.
				MySettings.touchedButton = 14;
			}
		}
		else if (resultScreen && MySettings.totalPayout < MySettings.creditBalance)
		{
			final
			boolean jackpot = (MySettings.emptyMarker == 0) && (MySettings.betChips == 5);
			// The start time is set only on the first frame of counting, so the elapsed time keeps
			// growing across calls.
			if (! CardRenderer.animating)
			{
				CardRenderer.animating = true;
				CardRenderer.startTime = AppUtils.elapsedTime;
				if (jackpot)
					CardRenderer.popupText = "YOU WON THE JACKPOT!";
			}
			final
			long countMillis =
			((jackpot) ? 8750L : 750L);
			// Counts the win up linearly from the old credit to creditBalance over countMillis ms:
			// with 40 pending and 375 of 750 ms gone, it shows the old credit plus 20. A jackpot
			// counts for 8750 ms instead.
			long countedCredit = (MySettings.creditBalance - MySettings.pendingCredits)
					+ (AppUtils.elapsedTime - CardRenderer.startTime) * MySettings.pendingCredits / countMillis;
			// totalPayout is assigned inside the test; dealPressed cuts the count short, but never
			// for a jackpot.
			if ((MySettings.totalPayout = countedCredit) >= MySettings.creditBalance || (dealPressed && ! jackpot))
			{
				CardRenderer.animating = false;
				MySettings.totalPayout = MySettings.creditBalance;
				if (jackpot)
				{
					CardRenderer.popupText = null;
					if ( ! MySettings.dealPhase)
						MySettings.dealPhase = true;
				}
				// Counts the hand at index emptyMarker and a win at index 30, and adds the credits
				// won to index 33 of the variant's row.
				++MySettings.winTotals[MySettings.variantIndex][MySettings.emptyMarker];
				++MySettings.winTotals[MySettings.variantIndex][30];
				MySettings.winTotals[MySettings.variantIndex][33] += MySettings.pendingCredits;

				// Asks for a rating after a win with emptyMarker below 21 once stored plus elapsed
				// play reaches 600000 ms (ten minutes), unless RATING_READY is already true.
				if (MySettings.emptyMarker < 21 && MySettings.dealPhase && ! AppUtils.prefs.getBoolean("RATING_READY", false) &&
						MySettings.storedBalance + AppUtils.elapsedTime >= 600000L)
				{
					// The editor goes to RatingClickListener, so the preference change happens
					// only when the positive button is clicked.
					SharedPreferences.Editor editor = AppUtils.prefs.edit();

					// While dialogShowing is true, no second rating dialog is stacked on top.
					if ( ! AppUtils.dialogShowing)
					{
						Dialog dialog = new Dialog(myApp);
						dialog.setTitle(AppUtils.lastMessage);

						LinearLayout linearLayout = new LinearLayout(myApp);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						linearLayout.setPadding(24, 10, 24, 12);

						TextView textView = new TextView(myApp);
						textView.setTextColor(Color.RED);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						textView.setText(R.string.RATE_THE_APP);
						linearLayout.addView(textView);

						Button button = new Button(myApp);
						button.setTextColor(Color.MAGENTA);
						button.setText(AppUtils.resources.getString(R.string.RATING_POSITIVE));
						button.setOnClickListener(new RatingClickListener(editor, dialog, myApp));
						linearLayout.addView(button);

						button = new Button(myApp);
						button.setTextColor(Color.MAGENTA);
						button.setText(AppUtils.resources.getString(R.string.MAYBE_LATER));
						button.setOnClickListener(new DismissClickListener(dialog));
						linearLayout.addView(button);

						dialog.setContentView(linearLayout);
						dialog.show();
						AppUtils.dialogShowing = true;
						dialog.setOnDismissListener(new DialogDismissListener());
					}
				}
			}
			// During a jackpot, each frame throws away any touched button, so nothing can
			// interrupt the 8750 ms count.
			if (jackpot)
				MySettings.touchedButton = 14;
		}
		else if (waitingForBet && MySettings.totalPayout == 0 && ! AdManager.adInProgress)
		{
			// Out of credits while waiting for a bet: the first frame starts a refill countdown,
			// plays sound 2 and hides the banner.
			if ( ! MySettings.pendingPayout)
			{
				MySettings.pendingPayout = true;
				CardRenderer.startTime = AppUtils.elapsedTime;
				CardRenderer.soundPlays = 10;
				CardRenderer.soundIndex = 2;
				myApp.adManager.setBannerVisible(false, myApp);
			}
			// Button 5 skips the countdown and asks for a video ad. Otherwise a popup ad follows
			// when the countdown runs out.
			if (MySettings.touchedButton == 5)
			{
				AdManager.adInProgress = true;
				CardRenderer.popupText = "LOADING VIDEO AD . . .";
				myApp.adManager.showAd(myApp, false);
			}
			else
			{
				// After 2300 ms, 5 - 2 = 3 is shown. Values 5 down to 0 each last a second, and at
				// 6000 ms the count goes to -1, which loads the popup ad.
				final
				long count =
				5L - (AppUtils.elapsedTime - CardRenderer.startTime) / 1000L;

				if (count >= 0)
					CardRenderer.popupText = String.format(AppUtils.defaultLocale, "REFILL ^#00ff00COUNTDOWN^~# ^#0000ff%d", count);
				else
				{
					AdManager.adInProgress = true;
					CardRenderer.popupText = "LOADING POPUP AD . . .";
					myApp.adManager.showAd(myApp, true);
				}
			}
			// Marks dealPhase true and drops any help request while waiting for the refill.
			MySettings.helpRequested = false;
			MySettings.dealPhase = true;
		}
		else
		{
			final
			boolean canLevelUp =
			waitingForBet && (14 > MySettings.playerLevel);
			// A level-up uses up this call, so none of the button branches below run in the same
			// frame.
			boolean levelRaised = false;
			if (canLevelUp)
			{
				final
				long currentTime =
				MySettings.storedBalance + AppUtils.elapsedTime;
				final
				int level = MySettings.playerLevel;
				// Levels above 5 need 40 more steps each
				final
				long nextBar = (level < 6) ? MySettings.betValues[level] : MySettings.betValues[5] + (level - 5) * 40L;

				// The threshold is nextBar × 900000 ms of stored plus elapsed play. For example,
				// level 7 needs (betValues[5] + 80) × 900000 ms.
				if (currentTime >= nextBar * 900000L)
				{
					++MySettings.playerLevel;
					final
					String warnText =
					(MySettings.playerLevel < 7) ? "\nTWO MORE GAMES ARE AVAILABLE" : "";
					// Reads rankTitles[playerLevel] and betValues[playerLevel + 1]. Since canLevelUp
					// stops below 14, these arrays need entries up to 14 and 15.
					CardRenderer.messageText = "CONGRATULATION!"
							+ "\nYOUR NEW LEVEL IS " + MySettings.rankTitles[MySettings.playerLevel]
							+ warnText
							+ "\nMAXIMUM CHIP VALUE NOW IS " + MySettings.betValues[MySettings.playerLevel +1];
					CardRenderer.messageUntil = AppUtils.elapsedTime +10000L;
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = 64;
					levelRaised = true;
				}
			}
			if (! levelRaised)
			{
				// On the bet screen, a pending help request with an affordable bet clears
				// dealPhase, which lets the deal branch further down start on a later frame
				// without a deal press.
				if (betScreen && MySettings.dealPhase && MySettings.betChips != 0 &&
						betAffordable && MySettings.helpRequested)
				{
					MySettings.helpRequested = false;
					MySettings.dealPhase = false;
					MySettings.touchedButton = 14;
				}
				else if (resultScreen && (MySettings.helpRequested && betAffordable || ! betAffordable &&
						! MySettings.dealPhase))
				{
					MySettings.helpRequested = false;
					// The assignment inside the test flips dealPhase. Sound 63 plays only when
					// dealPhase becomes true.
					if (MySettings.dealPhase = ! MySettings.dealPhase)
					{
						CardRenderer.soundPlays = 1;
						CardRenderer.soundIndex = 63;
					}
					MySettings.touchedButton = 14;
				}
				else if (resultScreen && (dealPressed || ! MySettings.dealPhase) && betAffordable)
				{
					// Starts the next hand from the result screen at the same bet: moves to screen
					// 1 and queues button 11.
					MySettings.autoPlay = true;
					MySettings.touchedButton = 11;
					MySettings.screenState = 1;
				}
				else if (resultScreen && betPressed)
				{
					// The bet button on the result screen stops auto play and returns to the bet
					// screen to change the bet.
					MySettings.autoPlay = false;
					MySettings.screenState = 2;
				}
				else if (buttonsReady && chipPressed)
				{
					// Chip index cycles 0 up to playerLevel + 1 and then wraps. At level 2 it goes
					// 0, 1, 2, 3, 0. The new chip is taken only if betChips of it fits
					// totalPayout.
					final
					int nextChip =
					(MySettings.drawIndex > MySettings.playerLevel) ? 0 : MySettings.drawIndex +1;
					if ((long) MySettings.betChips * MySettings.betValues[nextChip] <= MySettings.totalPayout)
					{
						MySettings.drawIndex = nextChip;
						MySettings.autoPlay = false;
						MySettings.screenState = 2;
						MySettings.emptyMarker = 28;
						MySettings.pendingCredits = 0;
						CardRenderer.maxLevel = 0;
					}
					// Sound 20 means the chip changed and 11 means it was refused. autoHold is set
					// either way.
					MySettings.autoHold = true;
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = (MySettings.drawIndex != nextChip) ? 11 : 20;
					MySettings.touchedButton = 14;
					MySettings.helpRequested = false;
				}
				else if (buttonsReady && gamesPressed)
				{
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = 25;
					MySettings.touchedButton = 14;
					// lastScreen remembers where to return from the games screen (6). The info
					// branch below does the same for screen 7.
					MySettings.lastScreen = MySettings.screenState;
					MySettings.screenState = 6;
					MySettings.helpRequested = false;
					myApp.adManager.setBannerVisible(false, myApp);
				}
				else if (buttonsReady && infoPressed)
				{
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = 27;
					MySettings.touchedHoldButton = MySettings.touchedButton = 14;
					MySettings.lastScreen = MySettings.screenState;
					MySettings.screenState = 7;
					MySettings.helpRequested = false;
					myApp.adManager.setBannerVisible(false, myApp);
				}
				else if (! AppUtils.online && ! titleScreen &&
						AppUtils.elapsedTime > CardRenderer.messageUntil)
				{
					// messageUntil is pushed 2000 ms ahead, so the offline warning and sound
					// repeat at most every two seconds.
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = 1;
					CardRenderer.messageText =
							"NO INTERNET CONNECTION DETECTED" +
									"\nPLEASE CONNECT TO INTERNET FIRST";
					CardRenderer.messageUntil = AppUtils.elapsedTime + 2000L;
				}
			}
		}

		// Recomputed because the branches above may have changed drawIndex, betChips or
		// totalPayout.
		boolean stillAffordable =
		(long) MySettings.betChips * MySettings.betValues[MySettings.drawIndex] <= MySettings.totalPayout;

		if (titleScreen)
		{
			// Title screen: the first frame with a non-zero soundIndex plays index 0 once. After
			// 5000 ms the game leaves the title.
			if (CardRenderer.soundIndex != 0)
			{
				CardRenderer.soundPlays = 1;
				CardRenderer.soundIndex = 0;
			}
			else if (AppUtils.elapsedTime > 5000L)
			{
				if (MySettings.versionCode == 0)		// No player record loaded
				{
					// Without a player record, the variant starts with 200 credits, and 200 is
					// stored at index 31.
					MySettings.winTotals[MySettings.variantIndex][31] = 200L;
					MySettings.totalPayout = 200L;
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = 15;
					CardRenderer.messageText =
							"PLAYER RECORD SEEMS NOT AVAILABLE" +
									"\nNEGLECT THIS MESSAGE FOR FIRST RUN";
					CardRenderer.messageUntil = AppUtils.elapsedTime + 5000L;
				}
				// Picks the highest chip index up to playerLevel + 1 whose five-chip bet fits
				// totalPayout, stopping at 0. With 200 credits and a chip of 50, 250 > 200, so the
				// index steps down.
				MySettings.drawIndex = MySettings.playerLevel +1;
				while (MySettings.drawIndex > 0 &&
						MySettings.betValues[MySettings.drawIndex] * 5L > MySettings.totalPayout)
				{
					--MySettings.drawIndex;
				}
				// Screen 1 sends the next call to the transition branch. There, a pendingDraws
				// value different from variantIndex resets betChips and reloads pendingDraws from
				// GetPokerType.
				MySettings.pendingDraws = 16;
				MySettings.screenState = 1;
				CardRenderer.startTime = AppUtils.elapsedTime;
			}
		}
		else
		{
			// Normal play needs a stage other than deal and an unchanged variant. Otherwise the
			// transition branch below runs.
			if (! dealScreen && MySettings.variantIndex == MySettings.pendingDraws)
			{
				// A bet press cycles betChips 1 to 5 and back to 1. If the new bet is not
				// affordable, betChips becomes 0 and sound 11 plays instead of 17.
				if (betScreen && MySettings.dealPhase && betPressed)
				{
					final
					int nextBet =
					(MySettings.betChips < 5) ? MySettings.betChips +1 : 1;
					MySettings.betChips = nextBet;
					if ((long) MySettings.betChips * MySettings.betValues[MySettings.drawIndex] > MySettings.totalPayout)
						MySettings.betChips = 0;
					MySettings.emptyMarker = 28;
					MySettings.pendingCredits = 0;
					CardRenderer.maxLevel = 0;
					CardRenderer.soundPlays = 1;
					CardRenderer.soundIndex = (MySettings.betChips == nextBet) ? 17 : 11;
					MySettings.touchedButton = 14;
					CardRenderer.animating = false;
					MySettings.helpRequested = false;
				}
				else if (betScreen && MySettings.betChips != 0 && (stillAffordable || CardRenderer.animating) &&
						(CardRenderer.animating || dealPressed || ! MySettings.dealPhase))
				{
					// The hand is set up once, when the deal animation starts. Later frames only
					// advance maxLevel.
					if ( ! CardRenderer.animating)
					{
						CardRenderer.animating = true;
						CardRenderer.startTime = AppUtils.elapsedTime;
						// handIndex cycles through 10 history slots (9 goes to 0). dealtCards and
						// heldFlags then refer to that slot's arrays, so the writes below fill the
						// history too.
						MySettings.handIndex = (MySettings.handIndex +1) % 10;
						MySettings.dealtCards = MySettings.handState[MySettings.handIndex];
						MySettings.heldFlags = MySettings.holdState[MySettings.handIndex];
						ClearDrawStatus();
						for (int idx = 0; idx < 5; ++idx)
						{
							MySettings.dealtCards[idx] = DrawOneCard(MySettings.dayDreamEnabled);
							MySettings.heldFlags[idx] = false;
						}
						GetCardStatus(MySettings.dealtCards, MySettings.heldFlags, false);
						// Copies the first five cards into positions 5 to 9, which the draw
						// replaces. The status flags go to 15 to 19, which the draw step reads as
						// hold marks.
						for (int idx = 0; idx < 5; ++idx)
						{
							MySettings.dealtCards[idx +5] = MySettings.dealtCards[idx];
							MySettings.heldFlags[idx +15] = MySettings.heldFlags[idx];
						}
						// An emptyMarker of 28 is treated as no paying hand: the reset value used
						// on bet changes, with no deal sound.
						MySettings.emptyMarker = MySettings.dealtCards[15];
						MySettings.winTotals[MySettings.variantIndex][29]++;
						MySettings.winTotals[MySettings.variantIndex][32] +=
						((long) MySettings.betChips * MySettings.betValues[MySettings.drawIndex]);
						MySettings.pendingCredits = 0;
						// The bet is taken when the deal starts. Starting requires
						// stillAffordable, so totalPayout does not go below zero here.
						MySettings.totalPayout -= (long) MySettings.betChips * MySettings.betValues[MySettings.drawIndex];
						if (CardRenderer.soundIndex == 17 || MySettings.autoHold)
						{
							MySettings.autoHold = false;
							CardRenderer.soundPlays = 1;
							CardRenderer.soundIndex = 16;
						}
						if (MySettings.emptyMarker != 28)
						{
							CardRenderer.soundPlays = 1;
							CardRenderer.soundIndex =
									(MySettings.emptyMarker == 0) ? 10 : 8;
						}
					}
					// maxLevel = t × 4 / 312 + 1: 1 at 0 ms, 2 at 78 ms, 4 at 234 ms and 5 at 312
					// ms, which ends the deal and opens the hold stage.
					CardRenderer.maxLevel = (int)((AppUtils.elapsedTime - CardRenderer.startTime) * 4L / 312L + 1L);
					if ((CardRenderer.maxLevel) >= 5)
					{
						CardRenderer.animating = false;
						if (MySettings.dealPhase)
							MySettings.helpRequested = false;
						CardRenderer.maxLevel = 5;
						MySettings.screenState = 3;
					}
					MySettings.touchedButton = 14;
				}
				else if (holdScreen && (dealPressed || ! MySettings.dealPhase))
				{
					if (MySettings.dealPhase)
						MySettings.helpRequested = false;
					// Positions 5 to 9 get new cards unless their hold mark at index + 10 (15 to
					// 19) is set.
					for (int idx = 5; idx < 10; ++idx)
					{
						if ( ! MySettings.heldFlags[idx + 10])
							MySettings.dealtCards[idx] = DrawOneCard(MySettings.dayDreamEnabled);
						MySettings.heldFlags[idx] = false;
					}
					GetCardStatus(MySettings.dealtCards, MySettings.heldFlags, true);
					// Position 17 records which variant this hand was played in.
					MySettings.dealtCards[17] = MySettings.variantIndex;
					MySettings.emptyMarker = MySettings.dealtCards[16];
					// Payout is calculatePayout for the hand and chip count, times the chip value.
					// creditBalance is the total that will be counted up to.
					MySettings.pendingCredits = 
					MySettings.calculatePayout(MySettings.emptyMarker, MySettings.betChips) * MySettings.betValues[MySettings.drawIndex];
					MySettings.creditBalance = MySettings.totalPayout + MySettings.pendingCredits;
					MySettings.gameOver = true;
					MySettings.creditLimit = 1000;
					final
					boolean bonusPayAllowed =
					(MySettings.emptyMarker == 21) && MySettings.dealPhase && MySettings.bonusPayEnabled;
					// paused is true unless double-up is allowed: dealPhase, double-up enabled and
					// a non-zero win. When paused, the double-up branch moves straight on to the
					// result screen.
					MySettings.paused = ! (MySettings.dealPhase && MySettings.doubleUpEnabled &&
							MySettings.pendingCredits != 0);
					CardRenderer.soundPlays = (bonusPayAllowed || ! MySettings.paused) ? 1 : 0;
					CardRenderer.soundIndex =
					(MySettings.emptyMarker == 0 && MySettings.betChips == 5) ? 5 : (bonusPayAllowed) ? 4 : 21;
					MySettings.touchedButton = 14;
					// Goes to screen 8 when the bonus pay applies, and to the double-up stage (4)
					// otherwise.
					MySettings.screenState = (bonusPayAllowed) ? 8 : 4;
				}
			}
			else
			{
				// Transition into the bet screen. It plays a new-game sound and resets the bet
				// when the variant changed, or a replay sound when it did not.
				if ( ! CardRenderer.animating)
				{
					CardRenderer.animating = true;
					boolean sameGame = (MySettings.variantIndex == MySettings.pendingDraws);
					CardRenderer.soundPlays = ! sameGame ? 1 : 5;
					CardRenderer.soundIndex =
					! sameGame ? 12 : 9;
					MySettings.emptyMarker = 28;
					MySettings.pendingCredits = 0;
					if ( ! sameGame)
					{
						MySettings.betChips = 0;
						MySettings.dealPhase = true;
						MySettings.pendingDraws = MyApp.GetPokerType();
					}
					MySettings.screenState = 1;
					CardRenderer.startTime = AppUtils.elapsedTime;
				}
				CardRenderer.maxLevel = (int)((AppUtils.elapsedTime - CardRenderer.startTime) * 4L / 312L + 1L);
				// soundPlays equal to 1 ends the transition at once instead of waiting for the
				// animation.
				if (CardRenderer.maxLevel >= 5 || CardRenderer.soundPlays == 1)
				{
					CardRenderer.animating = false;
					CardRenderer.maxLevel = 0;
					MySettings.screenState = 2;
				}
			}
		}
		// Each frame gets a new seed from the monotonic clock, and the screen is drawn with the
		// state just updated.
		MyRender.randomSeed = (int) (SystemClock.elapsedRealtime()) % 32768;
		MyRender.drawScreen();
	}

	//////////////////////////////////////////////////////////////////////////////////
	public static
	void showAdIfIdle(MyApp myApp)
	{
		// The banner comes back only when no refill is pending and the games (6) and info (7)
		// screens, which hide it, are not showing.
		if ( ! MySettings.pendingPayout)
		{
			final
			int state = MySettings.screenState;
			if (state != 6 && state != 7)
				myApp.adManager.setBannerVisible(true, myApp);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public
	void onBackPressed()
	{
		// Settings are saved before anything else. Back on the games screen selects the current
		// variant, back on the info screen queues hold button 13, and on other screens it asks to
		// exit.
		MySettings.saveSettings(AppUtils.prefs);
		if (MySettings.screenState == 6)
			MySettings.selectedCard = MySettings.variantIndex;
		else if (MySettings.screenState == 7)
			MySettings.touchedHoldButton = 13;
		else
		{
			String message = AppUtils.resources.getString(R.string.EXIT) +
							 "\n\n" +
							 AppUtils.resources.getString(R.string.EXIT2);

			AlertDialog.Builder builder = new AlertDialog.Builder(MyApp.this);
			TypedValue typedValue =	new TypedValue();
			// Resolves the theme's alert icon attribute to a resource id for the dialog icon.
			builder.getContext().getTheme().resolveAttribute(android.R.attr.alertDialogIcon, typedValue, true);
			builder
					.setIcon(typedValue.resourceId)
					.setTitle(R.string.action_exit)
					.setMessage(message)
					.setPositiveButton(R.string.action_OK, new ExitDialogListener(0))
					.setNegativeButton(R.string.action_cancel, new ExitDialogListener(1))
			;

			AlertDialog alertDialog =
			builder.show();
			// getButton returns the buttons only after the dialog is shown, so the colors are set
			// after builder.show().
			Button button =
			alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			button.setTextColor(Color.BLUE);
			button.setBackgroundColor(Color.CYAN);

			button =
			alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			button.setTextColor(Color.BLUE);
			button.setBackgroundColor(Color.YELLOW);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public
	void onSaveInstanceState(Bundle bundle)
	{
		// Records the stage, the current hand and holds, the bet, the win in progress and the
		// timers, so a recreated activity can pick up mid-hand.
		bundle.putBoolean("AD_SHOWING", AppUtils.adsDisabled);
		bundle.putInt("GAME_STAGE", MySettings.screenState);
		bundle.putInt("LAST_STAGE", MySettings.lastScreen);
		bundle.putInt("GAMES_ENUM", MySettings.selectedCard);
		bundle.putInt("TOUCH_ENUM", MySettings.touchedButton);
		bundle.putInt("QUERY_ENUM", MySettings.touchedHoldButton);
		bundle.putInt("CARD_SHOWN", CardRenderer.maxLevel);
		// Copies: the live arrays are the history slot's own, which resetHands() clears on restore.
		bundle.putIntArray("CARD_ARRAY", MySettings.dealtCards == null ? null : MySettings.dealtCards.clone());
		bundle.putBooleanArray("HELD_ARRAY", MySettings.heldFlags == null ? null : MySettings.heldFlags.clone());
		bundle.putInt("HIST_INDEX", MySettings.handIndex);
		bundle.putInt("CHIP_INDEX", MySettings.drawIndex);
		bundle.putInt("LAST_INDEX", MySettings.pendingDraws);
		bundle.putInt("GAMBLE_BET", MySettings.betChips);
		bundle.putInt("GAIN_INDEX", MySettings.emptyMarker);
		bundle.putLong("WIN_PAYOUT", MySettings.pendingCredits);
		bundle.putLong("NEW_CREDIT", MySettings.creditBalance);
		bundle.putLong("START_TIME", AppUtils.lastPlayTime);
		bundle.putLong("TOTAL_TIME", AppUtils.elapsedTime);
		bundle.putBoolean("USER_PLAYS", MySettings.dealPhase);
		bundle.putBoolean("RENEW_PLAY", MySettings.autoPlay);
		bundle.putBoolean("AUTO_PRESS", MySettings.helpRequested);

		super.onSaveInstanceState(bundle);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public
	void onPause()
	{
		// Settings are saved each time the activity leaves the foreground.
		MySettings.saveSettings(AppUtils.prefs);
		super.onPause();
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public
	void onDestroy()
	{
		// Releases the text-to-speech engine created in onCreate.
		AppUtils.shutdownTts();
		super.onDestroy();
	}

}
//////////////////////////////////////////////////////////////////////////////////////
