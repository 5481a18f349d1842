/*
 * Runs the flag-matching game screen, where a grid of flag buttons sized by GameMetrics is built
 * from a GameState. That state is restored from the default shared preferences under
 * KEY_LAST_SAVED_GAME_STATE, or created new and written there. Each tap is checked against the
 * country named at the top. A right answer blanks and disables that button and moves on, while a
 * miss only counts against the score. Either way the state is saved at once and the score redrawn,
 * with sound, vibration and a timed tick or cross popup as feedback. When no flags remain,
 * GameCompletionScreen is started, and its result code decides whether this grid is rebuilt or
 * this screen closes.
 */
package com.galvavik.adsupported.games.flagsoftheworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

public class FlagsOfTheWorldActivity extends Activity {

    /**
     * Preference keys read from the default shared preferences as strings; only "1" turns the
     * feature on, so a missing value means off.
     */
    public static final String KEY_SOUND_ON = "KEY_SOUND_ON";
    public static final String KEY_VIBRATE_ON = "KEY_VIBRATE_ON";

    public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    // Id offsets for the grid rows and flag buttons
    int GAME_ROWS = 0xff;
    /**
     * With both offsets at 255 and four columns, the button at row 1, column 2 gets id 255 + 4 +
     * 255 + 2 = 516, and the click listener subtracts 510 to get flag index 6.
     */
    int GAME_CELLS = 0xff;
    /**
     * onCreate overwrites this and the grid counts below from GameMetrics before initGame runs, so
     * these defaults only hold until then.
     */
    int CELL_SIZE = 57;

    // Switched in from the Game Metrics class
    int CELL_QUANTITY = 20;

    /**
     * initGame reads ROW_QTY * COL_QTY entries from gameState.getCurrentFlags() by position, so
     * that collection must hold at least that many.
     */
    int ROW_QTY = 5;
    int COL_QTY = 4;

    int number_guessed = 0;

    /**
     * How long a tick or cross popup stays up before ClearGuessStatus closes it.
     */
    private static final int GUESS_DIALOG_TIME_MS = 1200;
    private PopupWindow guessStatus;

    /**
     * Replaced by a fresh object on every initGame call and set to null by Back or Home in
     * onKeyDown.
     */
    protected GameState gameState = null;

    /**
     * Built only by initSound and only while sound is on, so it stays null if sound was off the
     * last time initGame ran.
     */
    private SoundPool soundPool = null;
    /**
     * Maps SOUND_CORRECT and SOUND_INCORRECT to the sample ids returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> soundPoolMap;

    /**
     * Holds GameState.getSerialisedState(); an empty string means no game in progress, which
     * initGame treats as the signal to start a new one.
     */
    public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";

    /**
     * Keys into soundPoolMap, not SoundPool sample ids.
     */
    public static final int SOUND_CORRECT = 1;
    public static final int SOUND_INCORRECT = 2;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu count as handled; other keys, such as volume, go to the window. Back drops
        // the state and closes the screen; progress is already saved after each answer, so
        // nothing is written here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            gameState = null;
            Runtime.getRuntime().gc();
            finish();
        }

        else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            // Home also drops the state, but unlike Back it leaves the screen open, and the key
            // still reports as handled.
            gameState = null;
            Runtime.getRuntime().gc();
            super.onKeyDown(keyCode, event);
        }

        else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
        }

        else
            return super.onKeyDown(keyCode, event);

        return true;

    }

    /**
     * Writes synchronously with commit(), so the state is stored before the click handler goes on;
     * gameState must already be set.
     */
    public void SaveGameState() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE,
                gameState.getSerialisedState());
        preferencesEditor.commit();
    }

    /**
     * Stores an empty string, which initGame reads as no saved game and so starts fresh.
     */
    public void ClearGameState() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

        preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE, "");
        preferencesEditor.commit();
    }

    View.OnClickListener mBackListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };// end mBackListener

    View.OnClickListener mClearListener = new View.OnClickListener() {
        public void onClick(View v) {

        }
    };// end mClearListener

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread, where the popup can be dismissed.
     */
    private Handler threadHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_screen);

        // Grid settings for the current screen
        GameMetrics gameMetrics = new GameMetrics(this);
        CELL_SIZE = gameMetrics.getCellSize();
        ROW_QTY = gameMetrics.getCell_y_qty();
        COL_QTY = gameMetrics.getCell_x_qty();
        CELL_QUANTITY = COL_QTY * ROW_QTY;

        // initGame sizes and counts the grid from the metrics fields, so they must be set before
        // this call.
        initGame();

    }// end onCreate

    /**
     * Releases any earlier pool first, because initGame, and so this method, runs again after a
     * reset or on return from the completion screen; samples load asynchronously.
     */
    public void initSound() {
        if (UserPreferenceSound()) {
            if (soundPool != null) {
                soundPool.release();
            }
            // At most four sounds play at once, on the music stream; the last argument is the
            // sample-rate conversion quality.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            soundPoolMap = new HashMap<Integer, Integer>();

            soundPoolMap.put(SOUND_CORRECT, soundPool.load(getBaseContext(),
                    R.raw.ascend, 1));
            soundPoolMap.put(SOUND_INCORRECT, soundPool.load(getBaseContext(),
                    R.raw.boop, 1));
        }

    }

    /**
     * Plays the sample mapped to the given SOUND_ constant once (loop 0) at normal rate (1f),
     * passing the music stream's current volume for both channels.
     */
    public void playSound(int sound) {
        // Play at the current music stream volume
        AudioManager mgr = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        soundPool.play(soundPoolMap.get(sound), streamVolumeCurrent,
                streamVolumeCurrent, 1, 0, 1f);
    }

    /**
     * Rebuilds from storage: a new GameState is filled either by newGame, saved at once, when
     * nothing is stored, or from the saved string. The grid is then cleared and rebuilt, each cell
     * showing its flag or, once matched, the empty logo on a disabled button.
     */
    public void initGame() {

        initSound();

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Set only when no saved game exists; it makes every shown flag active so a new grid
        // starts full.
        boolean start_new_game = false;

        try {
            gameState = new GameState(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String serializedGameState = sharedPreferences.getString(
                KEY_LAST_SAVED_GAME_STATE, "");

        if ("".equals(serializedGameState)) {
            start_new_game = true;
            gameState.newGame();
            SaveGameState();
        }

        else {
            gameState.setSerialisedState(serializedGameState);
        }

        // Clear the grid before rebuilding it
        TableLayout gameGrid = (TableLayout) findViewById(R.id.GameGrid);

        // Without this, a second call after a reset or after the completion screen would add
        // another set of rows.
        gameGrid.removeAllViews();

        TextView countryName = (TextView) findViewById(R.id.TextView02);
        countryName.setText(gameState.getCurrentFlag().getCountry());

        TextView score = (TextView) findViewById(R.id.TextView01);
        // 100 per right answer less 25 per miss, so 7 right and 2 wrong shows 700 - 50 = 650; the
        // value can go negative.
        score.setText("Score: "
                + (gameState.getNumberCorrect() * 100 - gameState
                        .getNumberIncorrect() * 25));

        for (int row = 0; row < ROW_QTY; row++) {
            TableRow currentRow = new TableRow(this);
            currentRow.setId(GAME_ROWS + row);
            for (int btn = 0; btn < COL_QTY; btn++) {
                ImageButton currentButton = new ImageButton(this);
                currentButton.setScaleType(ImageView.ScaleType.FIT_XY);
                currentButton.setMinimumWidth(CELL_SIZE);
                currentButton.setMinimumHeight(CELL_SIZE);
                currentButton.setMaxWidth(CELL_SIZE);
                currentButton.setMaxHeight(CELL_SIZE);
                currentButton.setAdjustViewBounds(true);
                currentButton.setOnClickListener(mFlagClickListener);

                // Row-major index: with 4 columns, row 2, column 3 is 11.
                int flagIndex = (COL_QTY * row) + btn;

                // Set up enable/disable
                FlagData currentFlagData = (FlagData) gameState
                        .getCurrentFlags().toArray()[flagIndex];

                // The flag is taken by position in getCurrentFlags() iteration order, the same
                // index the click listener passes to checkUserAnswer; for a restored game, the
                // saved active flags decide which buttons stay enabled.
                if (start_new_game)
                    currentFlagData.setActive(true);

                currentButton.setEnabled(currentFlagData.isActive());

                // Inactive cells, those already matched, keep the empty logo.
                Drawable button_background = gameState.getFlagFactory()
                        .getEmptyFlagLogo();

                // The flag image must be a BitmapDrawable; it is redrawn as a CELL_SIZE square, so
                // flags that are not square get stretched.
                if (currentFlagData.isActive()) {
                    // Get the flag image
                    Bitmap bitmap = ((BitmapDrawable) currentFlagData
                            .getFlagImage()).getBitmap();
                    // Scale it to the cell size
                    button_background = new BitmapDrawable(
                            Bitmap.createScaledBitmap(bitmap, CELL_SIZE,
                                    CELL_SIZE, true));
                }

                currentButton.setImageDrawable(button_background);

                currentButton.setFocusable(false);

                currentButton.setId(GAME_ROWS + (COL_QTY * row) + GAME_CELLS
                        + btn);

                currentRow.addView(currentButton);
                currentRow.setGravity(Gravity.CENTER);
            }// end for columns
            // Each row is inserted at index 0, so row 0 ends up at the bottom and flag indices run
            // left to right from the bottom row up.
            gameGrid.addView(currentRow, 0);
        }// end for rows

    }// end initGame

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The ids declared below are matched again in onOptionsItemSelected.
        menu.add(0, EXIT_TO_MAIN_MENU, 0, "Main Menu");
        menu.add(0, RESET_GAME, 0, "New Game");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }// end onPrepareOptionsMenu

    // Check the clicked flag against the current country
    View.OnClickListener mFlagClickListener = new View.OnClickListener() {
        // Recovers the flag index from the button id, asks GameState whether it names the current
        // country, then updates feedback, storage and the score text.
        public void onClick(View v) {

            // Button ids are the flag index offset by GAME_ROWS + GAME_CELLS
            int arrayIndex = v.getId() - (GAME_ROWS + GAME_CELLS);

            if (gameState.checkUserAnswer(arrayIndex)) {

                PlayNoiseForCorrect();
                ShowMessageForCorrect();

                SaveGameState();

                ((ImageButton) findViewById(v.getId()))
                        .setImageDrawable(gameState.getFlagFactory()
                                .getEmptyFlagLogo());
                ((ImageButton) findViewById(v.getId())).setEnabled(false);

                // Right so now we can get the flag and display a new one
                if (gameState.flagsLeft() > 0) {
                    gameState.nextFlag(false);
                    TextView countryName = (TextView) findViewById(R.id.TextView02);
                    countryName
                            .setText(gameState.getCurrentFlag().getCountry());

                    // This second save records the newly chosen current flag; the first one
                    // already stored the correct answer.
                    SaveGameState();

                } else {

                    // GameCompletionScreen reads the saved state for its score and then clears it;
                    // its result code arrives in onActivityResult.
                    Intent levelCompleteScreen = new Intent(v.getContext(),
                            GameCompletionScreen.class);
                    startActivityForResult(levelCompleteScreen, 0);

                }

            } else {

                PlayNoiseForWrong();
                ShowMessageForIncorrect();
                // Misses are saved too, so the score penalty survives leaving the screen.
                SaveGameState();
            }

            TextView score = (TextView) findViewById(R.id.TextView01);
            score.setText("Score: "
                    + (gameState.getNumberCorrect() * 100 - gameState
                            .getNumberIncorrect() * 25));

        }// end onClick

    };

    /**
     * Menu.FIRST is 1, so these are 1 and 2; onActivityResult also compares the completion
     * screen's result codes against them.
     */
    private static final int EXIT_TO_MAIN_MENU = Menu.FIRST;
    private static final int RESET_GAME = Menu.FIRST + 1;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case EXIT_TO_MAIN_MENU:
            finish();
            break;
        case RESET_GAME:
            // Clearing the stored state first makes initGame, which builds its own GameState, take
            // the new-game path and mark every cell active.
            ClearGameState();
            gameState.newGame();
            initGame();
            break;
        }// end case
        return super.onOptionsItemSelected(item);
    }// end onOptionsItemSelected

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The completion screen returns 1 for Play Again, which equals EXIT_TO_MAIN_MENU; as that
        // screen has already cleared the saved state, initGame starts a new game.
        if (resultCode == EXIT_TO_MAIN_MENU) {
            initGame();
        }

        // Result 2, from Exit to Menu or Back or Home on the completion screen, equals RESET_GAME
        // and closes this screen too; any other code leaves the grid as it is.
        if (resultCode == RESET_GAME) {
            finish();
        }

    }

    /*
     * Returns true if the user enabled the option to have sounds from
     * preferences screen
     */
    private boolean UserPreferenceSound() {
        return "1".equals(PreferenceManager.getDefaultSharedPreferences(this).getString(
                KEY_SOUND_ON, "0"));
    }

    /*
     * Returns true if the user enabled the option to have vibrations from
     * preferences screen
     */
    private boolean UserPreferenceVibrate() {

        return "1".equals(PreferenceManager.getDefaultSharedPreferences(this).getString(
                KEY_VIBRATE_ON, "0"));
    }

    /**
     * Sound and vibration are checked separately, so either, both or neither may happen.
     */
    protected void PlayNoiseForCorrect() {
        if (UserPreferenceSound()) {
            // An exception from playSound, such as when the pool was never built because sound was
            // off at the last initGame, is printed instead of ending the click handling.
            try {
                playSound(SOUND_CORRECT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (UserPreferenceVibrate()) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrate for 200 milliseconds
            v.vibrate(200);

        }
    }

    protected void PlayNoiseForWrong() {

        if (UserPreferenceSound()) {
            try {
                playSound(SOUND_INCORRECT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (UserPreferenceVibrate()) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrate for 50 milliseconds
            v.vibrate(50);

        }

    }

    /**
     * Closes any popup still showing so quick taps do not stack it. It then shows a full-screen
     * popup with the tick image centred on the game screen and posts ClearGuessStatus to close it
     * after GUESS_DIALOG_TIME_MS.
     */
    protected void ShowMessageForCorrect() {

        if (guessStatus != null)
            guessStatus.dismiss();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.guess_status_toast,
                (ViewGroup) findViewById(R.layout.guess_status_toast));

        ImageView image = (ImageView) layout.findViewById(R.id.image);

        image.setImageResource(R.drawable.tick_200x200);

        guessStatus = new PopupWindow(layout, getWindowManager()
                .getDefaultDisplay().getWidth(), getWindowManager()
                .getDefaultDisplay().getHeight());

        guessStatus.setOutsideTouchable(false);

        ClearGuessStatus closePopupThread = new ClearGuessStatus();
        guessStatus.showAtLocation((View) findViewById(R.id.GameScreen),
                Gravity.CENTER, 0, 0);
        threadHandler.postDelayed(closePopupThread, GUESS_DIALOG_TIME_MS);

    }// ShowMessageForCorrect

    /**
     * Works like ShowMessageForCorrect but shows the cross image.
     */
    protected void ShowMessageForIncorrect() {

        if (guessStatus != null)
            guessStatus.dismiss();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.guess_status_toast,
                (ViewGroup) findViewById(R.layout.guess_status_toast));

        ImageView image = (ImageView) layout.findViewById(R.id.image);

        image.setImageResource(R.drawable.cross200x200);
        guessStatus = new PopupWindow(layout, getWindowManager()
                .getDefaultDisplay().getWidth(), getWindowManager()
                .getDefaultDisplay().getHeight());

        guessStatus.setOutsideTouchable(false);

        ClearGuessStatus closePopupThread = new ClearGuessStatus();
        guessStatus.showAtLocation((View) findViewById(R.id.GameScreen),
                Gravity.CENTER, 0, 0);
        threadHandler.postDelayed(closePopupThread, GUESS_DIALOG_TIME_MS);

    }// ShowMessageForIncorrect

    /**
     * Dismisses whatever guessStatus holds when it runs, which need not be the popup that was
     * current when it was posted.
     */
    class ClearGuessStatus implements Runnable {

        public void run() {

            if (guessStatus != null)
                guessStatus.dismiss();

        }// run

    }// ClearGuessStatus

}// end FlagsOfTheWorldActivity class
