/*
 * Drives the song-player activity in Robolectric through taps, clicks, seek-bar moves and the back
 * key, then checks what the media player, views and ad log show. Setup installs a media-info
 * provider and a create listener on ShadowMediaPlayer, which record every data source set and
 * every player made, before the activity is built. The helpers read those lists: the newest entry
 * is taken as the current song and player. Each tap or click waits 2 s of looper time so that the
 * preparing song can start before the checks.
 */
package com.renvilio.elissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /**
     * Every data source handed to any player, in order; the test fixes each source's duration from
     * this list's size.
     */
    private final List<DataSource> sourcesSet = new ArrayList<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity2 activity;
    private ActivityController<MainActivity2> controller;

    @Before
    public void startBehindThePackageCheck() {
        // Each song set gets its own duration, so the seek bar's max tells which one it came from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sourcesSet.add(source);
            // With each song set lasting a different time, the first source lasts 181000 ms and
            // the second 182000 ms. Each song takes 2000 ms to prepare.
            return new ShadowMediaPlayer.MediaInfo(180000 + 1000 * sourcesSet.size(), 2000);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity2.class);
        activity = controller.get();
        // These fields are set between get() and setup(), so they are in place before setup() runs
        // the activity's creation callbacks.
        activity.pkgPart1 = activity.getPackageName();
        activity.pkgPart2 = "";
        activity.pkgPart3 = "";
        controller.setup();
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private DataSource song(int index) {
        return DataSource.toDataSource(activity.songs.get(index).Path);
    }

    private DataSource lastSongSet() {
        return sourcesSet.get(sourcesSet.size() - 1);
    }

    /**
     * Counts log lines under the "Ads" tag whose text matches exactly; the ad classes write those
     * lines on each load and show.
     */
    private int adLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    // Each song takes 2 s to prepare; a tap must return at once and the song start once it is ready.
    private void tapRow(int position) {
        long tapped = SystemClock.uptimeMillis();
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, position, position);
        // This check fails if handling the tap moved the looper clock, for example by waiting out
        // the 2 s preparation inline instead of returning.
        assertEquals(tapped, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        long tapped = SystemClock.uptimeMillis();
        activity.findViewById(id).performClick();
        assertEquals(tapped, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int playIcon() {
        // Reports which drawable resource the play button's image was made from, which tells the
        // play icon from the pause icon.
        return shadowOf(((ImageButton) activity.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    private String timeLabel() {
        return ((TextView) activity.findViewById(R.id.time)).getText().toString();
    }

    private void assertPlaying(int index) {
        // Matching the seek bar's max to this player's duration shows that the bar was set from
        // the newest song, since each song set has its own length.
        assertEquals(song(index), lastSongSet());
        assertTrue(player().isPlaying());
        assertEquals(player().getDuration(), ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
    }

    private void assertInterstitialShown(int times) {
        assertEquals(times, adLogs("interstitial loadAd"));
        assertEquals(times, adLogs("interstitial show"));
    }

    @Test
    public void startStopsAtThePackageCheckAsShippedAndOpensBehindIt() {
        // A second activity built without setting the package fields throws from setup(), while
        // the one prepared in setUp stays open with its list shown.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(MainActivity2.class).setup());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.listView).isShown());
    }

    @Test
    public void songListShowsThe49TitlesInOrder() {
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(49, list.getAdapter().getCount());
        for (int i = 0; i < 49; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.textView);
            assertEquals(activity.songs.get(i).Title, row.getText().toString());
        }
        assertEquals("اول مرة", activity.songs.get(0).Title);
        assertEquals("بتمون", activity.songs.get(48).Title);
    }

    @Test
    public void bannerAdIsAskedForOnce() {
        assertEquals(1, adLogs("banner loadAd"));
    }

    @Test
    public void tappingARowPlaysItsSongAndShowsAnInterstitial() {
        tapRow(3);
        assertPlaying(3);
        assertInterstitialShown(1);

        MediaPlayer first = player();
        tapRow(5);
        assertPlaying(5);
        // Moving to another song takes the old player to the END state, so it is released rather
        // than left running.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void playPausesThenResumes() {
        tapRow(0);
        click(R.id.play);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.btn_play, playIcon());
        // Pausing asks for and shows a second interstitial: one came from the tap, one from the
        // pause.
        assertInterstitialShown(2);

        click(R.id.play);
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.btn_pause, playIcon());
        // Resuming loads no further ad; the count stays at 2.
        assertEquals(2, adLogs("interstitial loadAd"));
    }

    @Test
    public void nextPlaysTheNextSong() {
        // Next with no row tapped plays index 1, so the current song starts at index 0.
        click(R.id.next);
        assertPlaying(1);
        assertEquals(R.drawable.btn_pause, playIcon());
        assertInterstitialShown(1);
    }

    @Test
    public void backPlaysThePreviousSong() {
        click(R.id.next);
        click(R.id.next);
        click(R.id.buck);
        assertPlaying(1);
        assertInterstitialShown(3);
    }

    @Test
    public void backBeforeTheFirstWrapsToTheLastAndNextAfterTheLastToTheFirst() {
        // Back from index 0 goes to 48, the last of the 49 songs, and next from there returns to
        // 0.
        click(R.id.buck);
        assertPlaying(48);
        click(R.id.next);
        assertPlaying(0);
    }

    @Test
    public void nextAndBackStepFromTheTappedRow() {
        tapRow(4);
        click(R.id.next);
        assertPlaying(5);
        tapRow(4);
        click(R.id.buck);
        assertPlaying(3);
    }

    @Test
    public void seekBarShowsTheDraggedTimeAndSeeksOnRelease() {
        tapRow(0);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // 65000 ms is 65 s, that is 1 min 5 s, shown as "1:05" with the seconds padded.
        seekBar.setProgress(65000);
        assertEquals("1:05", timeLabel());
        // Seeking happens only when the drag is released; idle() runs whatever that posts to the
        // main looper.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65000, player().getCurrentPosition());
    }

    @Test
    public void timeLabelFollowsThePlayerAboutOnceASecond() throws InterruptedException {
        tapRow(0);
        // Looper time moves the player 65 s ahead. The real 1.5 s sleep lets the background
        // polling thread post its next update, which idle() then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65000, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals("1:05", timeLabel());
    }

    @Test
    public void tappingTheTimeLabelCountsDownFromTheSeekBar() {
        tapRow(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // Pausing stops the player from moving the bar, so the label counts down from the value
        // set on the next line: 65 s minus 3 s gives 62 s, or "1:02".
        click(R.id.play);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(65000);
        activity.findViewById(R.id.time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1:02", timeLabel());
    }

    @Test
    public void updateShowsHoursOnlyWhenThereAreAnyAndPadsSeconds() {
        // 3725000 ms is 1 h 2 min 5 s, giving "1:2:05" with only the seconds padded. 754000 ms is
        // 12 min 34 s, which has no hour part.
        activity.update(3725000);
        assertEquals("1:2:05", timeLabel());
        activity.update(754000);
        assertEquals("12:34", timeLabel());
    }

    @Test
    public void backKeyPausesAndFinishes() throws InterruptedException {
        tapRow(0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player().isPlaying());
        assertTrue(activity.isFinishing());

        // The ProgressThread with the highest id is the newest one, in case threads from other
        // activities are still alive.
        Thread polling = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof MainActivity2.ProgressThread)
                .max(Comparator.comparingLong(Thread::getId)).get();
        // Destroying the activity must end the polling thread within 5 s and bring the last player
        // to END.
        controller.destroy();
        polling.join(5000);
        assertFalse(polling.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
    }
}
