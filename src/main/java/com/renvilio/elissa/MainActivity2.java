/*
 * Plays a fixed playlist of network audio streams on one screen. onCreate wires the views, fills
 * songs with Song entries, binds them to a ListView and starts a background thread that moves the
 * seekbar once a second. A row tap and the Play, Next and Back buttons all act on the single
 * static MediaPlayer mp, and currentSongIndex records which entry Next and Back step from. Seekbar
 * progress is playback position in milliseconds, and its change callback feeds update, which
 * formats the time label. Pausing, skipping or picking a row also requests an interstitial ad that
 * shows itself once loaded.
 */
package com.renvilio.elissa;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity2 extends AppCompatActivity {

    private SeekBar seekBar;
    private ImageButton Play, Next, Back;
    private TextView Tv_time;
    /**
     * The most recent seekbar value, in milliseconds. It is written on every progress change,
     * whether from a drag or from the polling thread, and passed to seekTo when a drag ends.
     */
    private int lastProgress;
    /**
     * Static, so one reference is shared by every instance of this screen and by ProgressThread.
     * It is replaced in the row-tap handler and released in onDestroy.
     */
    private static MediaPlayer mp;

    /**
     * Reassigned to a fresh ad object in each handler that requests an ad. The onAdLoaded closures
     * read this field when they run, so a later assignment changes which object they test and
     * show.
     */
    private InterstitialAd interstitial;
ImageButton Rvw1;

    InterstitialAd mInterstitialAd;
    /**
     * The three parts are joined in the order 1, 2, 3 and compared with the running package name
     * at the start of onCreate.
     */
    String pkgPart1 = "com.zz" ;
    String pkgPart2 = "gim.el" ;
    String pkgPart3 = "issa" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the findViewById calls below, because they look up views
        // in it.
        setContentView(R.layout.activity_main2);
        // Deliberately crash when running under a different package name
        if(  ! (this.getPackageName().compareTo(pkgPart1.concat(pkgPart2).concat(pkgPart3)) == 0) ){
            String error = null ;

            // Calling getBytes on the null reference throws NullPointerException, so nothing after
            // this block runs when the names differ.
            error.getBytes();
        }

        seekBar = findViewById(R.id.seekBar);
        Play = findViewById(R.id.play);
        Next = findViewById(R.id.next);
        Back = findViewById(R.id.buck);
        Tv_time = findViewById(R.id.time);

        // Only one player is created here. playSong reuses it through reset(), while a row tap
        // swaps in a new instance.
        mp = new MediaPlayer();

        interstitial = new InterstitialAd(this);

        // The banner loads one request per onCreate. Interstitials are requested separately inside
        // the handlers, each with its own new ad object.
        AdView adView = this.findViewById(R.id.intant);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

                Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // isPlaying chooses the branch of the toggle. A playing stream is paused and the
                // icon switches to play. Otherwise start is called and the icon switches to pause.
                if( mp.isPlaying() ){
                    if( mp != null){
                        mp.pause();
                        Play.setImageResource(R.drawable.btn_play);

                // Only the pause branch requests an ad. loadAd returns at once and the ad shows
                // itself later from onAdLoaded, so playback control is not held up by the ad.
                interstitial = new InterstitialAd(getApplicationContext());
                        interstitial.setAdUnitId(getString(R.string.gotant));
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }
                        });
                    }

                }else{
                    if( mp != null){
                        mp.start();
                        Play.setImageResource(R.drawable.btn_pause);
                    }
                }



            }
        });


        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {



                // Next wraps around the list. With the 49 entries added below, index 48 goes to 0,
                // and any lower index goes to index + 1. playSong prepares asynchronously, so the
                // index is updated before the new song actually starts.
                if (currentSongIndex < (songs.size() - 1)) {


                    playSong(currentSongIndex + 1);


                    currentSongIndex = currentSongIndex + 1;
                } else {

                    playSong(0);
                    currentSongIndex = 0;
                }

                // Every Next press requests and shows an interstitial, whichever branch above ran.
                interstitial = new InterstitialAd(getApplicationContext());
                interstitial.setAdUnitId(getString(R.string.gotant));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                });


            }
        });

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {



                // Back wraps the other way. Index 0 goes to songs.size() - 1, which is 48 for this
                // list, and any higher index goes to index - 1.
                if (currentSongIndex > 0) {


                    playSong(currentSongIndex - 1);


                    currentSongIndex = currentSongIndex - 1;
                } else {

                    playSong(songs.size() -1 );
                    currentSongIndex = songs.size() - 1;
                }


                // Every Back press requests an interstitial in the same way as Next.
                interstitial = new InterstitialAd(getApplicationContext());
                interstitial.setAdUnitId(getString(R.string.gotant));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                });

            }
        });



        // The playlist is filled after the click handlers are set. This still works because the
        // handlers only run after onCreate returns, by which time all 49 entries exist. An entry's
        // position in this list is the index used by the adapter, row taps, Next and Back.
        songs.add(new Song("http://media.example/public/s/HwF/1trinL0ss90R7Uz7Lzv5EauSv.mp3",
                "اول مرة"));

        songs.add(new Song("http://media.example/public/s/5gl/2UxpT0BHOUH5mdN9UDEUnq-g4.mp3",
                "لو اتقابلنا"));

        songs.add(new Song("http://media.example/public/s/8Cy/FfIITs3MUEOEaEDCU2eb9NcBz.mp3",
                "انا نفسي"));

        songs.add(new Song("http://media.example/public/s/cpo/iYSuHnv5TvLCcQopApLdDlWcl.mp3",
                "برغم الظروف"));

               songs.add(new Song("http://media.example/public/s/6Ga/5igKLl9SCSliIHi7D9lAjEjnb.mp3",
                "عمر جديد"));

        songs.add(new Song("http://media.example/public/s/vRt/VY7Q0FKKPzcqmGRQwEj1tBRd9.mp3",
                "انا مجنونة"));

        songs.add(new Song("http://media.example/public/s/9W1/SPmPiwMbJ9tZpiujrhuK5mqux.mp3",
                "وجعت قلبي"));


        songs.add(new Song("http://media.example/public/s/6mH/voFAIstplMtxtWs-s9UvUTmqa.mp3",
                "انسانة بريئة"));

        songs.add(new Song("http://media.example/public/s/1AT/M8dIblzcrruGiVBIePXgSlkp6.mp3",
                "قد الايام"));

        songs.add(new Song("http://media.example/public/s/L9F/3YIuPb08yTAiyM9zKAW4XaBij.mp3",
                "بطلي تحبيه"));

        songs.add(new Song("http://media.example/public/s/n01/pDn1NcpXRGJBn0qsOQsmkWvZE.mp3",
                "حلوة يا بلدي"));

        songs.add(new Song("http://media.example/public/s/BYa/rDupM2Scv9bN6Onetx2aY-Bkg.mp3",
                "يا مرايتي"));


        songs.add(new Song("http://media.example/public/s/7yK/yVEFTTunP4xzryFhRYSyYtGtx.mp3",
                "حب كل حياتي"));

        songs.add(new Song("http://media.example/public/s/iNi/A3KELWevnzS06CdrXX-x27Di4.mp3",
                "حالة حب"));

        songs.add(new Song("http://media.example/public/s/1jj/50V-rBIAnLfCORZ-hgp1uz2Pf.mp3",
                "لولا الملامة"));


        songs.add(new Song("http://media.example/public/s/Iu8/CG9-L8rdAAOxWSzUXghVKbH8Q.mp3",
                "لو اقولك"));

        songs.add(new Song("http://media.example/public/s/nmh/DjDIYtDIWqukKeDAp1DJy-AgU.mp3",
                "في عيونك"));

        songs.add(new Song("http://media.example/public/s/SyQ/r-yBzY-w3yc8dyOTFOojc35Fb.mp33",
                "متفائلة"));

        songs.add(new Song("http://media.example/public/s/3v9/qSckR3jQmp-8f5J92Nk0u3LwC.mp3",
                "فاكر"));

        songs.add(new Song("http://media.example/public/s/ODO/cXyhjZNzsNwGX2hrRqgo9jok9.mp3",
                "تعبت منك"));


        songs.add(new Song("http://media.example/public/s/mkN/ou40g5jWxBYv-nHxiZDB15SWC.mp3",
                "ساعات"));

        songs.add(new Song("http://media.example/public/s/4LO/wttDLYo7MAaiwPWmRCExwUa5i.mp3",
                "قلبي حاسس فيك"));

        songs.add(new Song("http://media.example/public/s/1QS/KYbSZAaQUeJ4cqWsH2pssusy-.mp3",
                "قالوا لي العيد"));

        songs.add(new Song("http://media.example/public/s/KOY/VBuy0xa2-38Tc-tbxh9ul3iFL.mp3",
                "هيلف ويلف"));

        songs.add(new Song("http://media.example/public/s/Dtv/xYGtuhqyvj0NBgFSCez10MJL6.mp3",
                "اغمرني"));

        songs.add(new Song("http://media.example/public/s/dwn/fsXVkfyVyyJNFPMPmzywJdifv.mp3",
                "رحتلو"));

        songs.add(new Song("http://media.example/public/s/YQA/HIsw6auO04WhIzgqDOtZp4Ixc.mp3",
                "كرهتك انا"));

        songs.add(new Song("http://media.example/public/s/w7d/e4y14Ipr2Wu3USsynCl8-zeKM.mp3",
                "اسعد واحدة"));

        songs.add(new Song("http://media.example/public/s/wq6/her5MPlAn8IIX1hlEzIJOnL9I.mp3",
                "ع بالي حبيبي"));

        songs.add(new Song("http://media.example/public/s/uXc/FtAoJyka7zAHIxQ7kC2NhaNhO.mp3",
                "من غير مناسبة"));

        songs.add(new Song("http://media.example/public/s/-38/UzkMOg35B93UxsWFz5PWm9Oc4.mp3",
                "و بيستحي"));

        songs.add(new Song("http://media.example/public/s/ste/QkaUVp3-luh18ocuT6YdjovkX.mp3",
                "سلملي عليه"));

        songs.add(new Song("http://media.example/public/s/kXr/pI5kD1eWNsnqRzQJ7CBo4THPq.mp3",
                "مصدومة"));

        songs.add(new Song("http://media.example/public/s/y1p/KmT9LXWvF9fJvJQ7ymyCLQHSD.mp3",
                "متعرفش ليه"));

        songs.add(new Song("http://media.example/public/s/kmB/zRzvx7aL9pKDrVSgFGE0GNLH1.mp3",
                "فيه شي انكسر"));

        songs.add(new Song("http://media.example/public/s/X5h/16i2rgkqopEOQ3vRZKxEMMeK8.mp3",
                "ما عاش ولا كان"));

        songs.add(new Song("http://media.example/public/s/Eb2/pQ3nvKggLiBjjuhxU8dWEz-Hm.mp3",
                "عيشة و السلام"));

        songs.add(new Song("http://media.example/public/s/8Lu/cZ7oaRu-38AB8R8Ufi7hbJtwl.mp3",
                "بسمع اسمك بدمع"));

        songs.add(new Song("http://media.example/public/s/Qhi/5vIBsvNzxjiWacSnMfqJTkcSQ.mp3",
                "تصدق بمين"));

        songs.add(new Song("http://media.example/public/s/EXO/8e-X-WtXEGbC3HyreX3C-vGVK.mp3",
                "امري لربي"));

        songs.add(new Song("http://media.example/public/s/a0R/5qgHzI8SVLGXBMWmsDVXXJHJP.mp3",
                "ايامي بيك"));

        songs.add(new Song("http://media.example/public/s/d6H/CbFBXChfV-7tQWvTsCjJqrSwC.mp3",
                "جوا الروح - مع فضل شاكر"));

        songs.add(new Song("http://media.example/public/s/UwX/ru7j39tbI-g6AtHrX1el8zMnS.mp3",
                "اواخر الشتي"));


        songs.add(new Song("http://media.example/public/s/V5A/zv6nYCPGkTCv8BJ-oBQpI9JyT.mp3",
                "لو تعرف"));

        songs.add(new Song("http://media.example/public/s/qeZ/oOGTT8kEXRRTe4XgYUxF2Qg7q.mp3",
                "كل يوم في عمري"));

        songs.add(new Song("http://media.example/public/s/sjt/loasbg9kfT3WAK3ttMGMfIlZP.mp3",
                "على حبك"));


        songs.add(new Song("http://media.example/public/s/aMw/hZ7oKPgi22cGSdn-RARJ2P9ec.mp3",
                "عايشالك"));


        songs.add(new Song("http://media.example/public/s/rqN/VSf6olGiTV4ojeI523J0g6wDZ.mp3",
                "بستناك"));

        songs.add(new Song("http://media.example/public/s/aSx/8u84nZUtNQlgsvrcdBtofNtFU.mp3",
                "بتمون"));



        // The adapter reads songs directly, so rows reflect the list at the time they are
        // drawn.
        ListView ls = findViewById(R.id.listView);
        ls.setAdapter(new SongAdapter());

        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // This path stops and releases the player and replaces it with a new instance
                    // instead of calling reset() as playSong does. The new instance is published
                    // through the static field that the polling thread also reads.
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                    mp.setDataSource(songs.get(position).Path);
                    // prepareAsync() returns at once, so the UI thread does not wait for the network
                    // source; the song starts when it is ready. A failure to set the source,
                    // including an out-of-range position, lands in the catch block below.
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            mp.start();
                            // The seekbar maximum is the duration in milliseconds, so progress
                            // values and seekTo share that unit. Next and Back continue from the
                            // tapped row.
                            currentSongIndex = position;
                            seekBar.setMax(mp.getDuration());
                        }
                    });
                    mp.prepareAsync();

                    // A row tap also requests an interstitial, built the same way as in the button
                    // handlers.
                    interstitial = new InterstitialAd(getApplicationContext());
                    interstitial.setAdUnitId(getString(R.string.gotant));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions are only printed, and the steps of the tap after the throwing
                    // call are skipped.
                    e.printStackTrace();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is stored on every change so that onStopTrackingTouch can seek to
                // where the drag ended. Changes posted by ProgressThread also pass through here
                // and only refresh the label.
                lastProgress = progress;
                update( progress );

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking once when the touch ends, rather than on each progress step, means the
                // player jumps only to the final drag position.
                mp.seekTo(lastProgress);
            }
        });
        // The polling thread is started after mp and seekBar are assigned, since its loop
        // dereferences both.
        new ProgressThread().start();





    }




    /**
     * Splits a millisecond count into hours, minutes and seconds. Hours are shown only when
     * nonzero, and seconds are padded but minutes are not. Example: for 3,725,000 ms, hours is 1,
     * the remainder 125,000 gives minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1000 = 5, so
     * the label shows 1:2:05. For 65,000 ms it shows 1:05. The view is touched here, so callers
     * must be on the UI thread.
     */
    public void update(int milliseconds){

        String finalTimerString = "";
        String secondsString = "";
        int hours = ( milliseconds / (1000 * 60 * 60));
        int minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);


        if (hours > 0){
            finalTimerString = hours + ":";
        }
        if (seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }



        Tv_time.setText(finalTimerString + minutes + ":" + secondsString);
    }


    /**
     * Each call starts an independent CountDownTimer that only rewrites the label. It never
     * changes playback or the seekbar. Example: at progress 90,000 the label counts down from
     * about 1:30, one second per tick, and onFinish does nothing.
     */
    public void timeControl( View view ){
        // The countdown runs from the seekbar progress, in milliseconds, and each tick shows the
        // milliseconds that remain.
        new CountDownTimer( seekBar.getProgress(), 1000 ){
            @Override
            public void onTick(long l) {
                update ((int)l);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }
    /**
     * songIndex must lie between 0 and songs.size() - 1. Out of range, songs.get throws
     * IndexOutOfBoundsException, which none of the catch clauses handle. This method does not
     * change currentSongIndex, since the callers set it. The onPrepared callback also sets the
     * Play icon to pause so that the toggle matches the running player.
     */
    public void playSong(int songIndex){
        try {
            // reset() returns the player to the idle state, which setDataSource requires before a
            // new source can be set. Each exception is caught and printed, leaving the player
            // unstarted. prepareAsync() keeps the UI thread free while the source loads.
            mp.reset();
            mp.setDataSource(songs.get(songIndex).Path);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mp.start();
                    seekBar.setMax(mp.getDuration());
                    Play.setImageResource(R.drawable.btn_pause);
                }
            });
            mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back pauses the player, and onDestroy releases it. finish() is followed by the
            // default key handling.
            if(  mp.isPlaying() ){
                if( mp != null)
                    mp.pause();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
    @Override
    protected void onDestroy() {
        // Releases the current player. mp still points at the released object afterwards, so the
        // polling loop depends on isDestroyed rather than a null check to stop.
        mp.release();
        super.onDestroy();
    }
    /**
     * An inner class, so the loop can call the activity's isDestroyed and reach seekBar and mp.
     */
    class ProgressThread extends Thread{
        @Override
        public void run() {

            // The loop runs as long as the static player reference is non-null and the screen is
            // not destroyed; onDestroy releases the player. Once a second it posts the current
            // position to the UI thread, because views may only be touched there.
            while (mp != null && !isDestroyed()) {
                try {
                    // The thread sleeps before each update, so the first seekbar move comes about
                    // a second after start. An interrupt is ignored and the loop simply continues.
                    Thread.sleep(1000);
                }catch (Exception e) {}
                // setProgress is called with a nonzero value here, which fires onProgressChanged
                // with fromUser false. That callback stores the value in lastProgress and refreshes
                // the time label, so the label follows playback.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed())
                            seekBar.setProgress(mp.getCurrentPosition());
                    }
                });
            }
        }
    }
    /**
     * The list is filled in onCreate and then read by the adapter, the button handlers, the
     * row-tap handler and playSong.
     */
    ArrayList<Song> songs = new ArrayList<Song>();
    /**
     * Starts at 0 even though nothing is playing yet. From a fresh screen, Next therefore plays
     * index 1 and Back plays the last entry.
     */
    private int currentSongIndex = 0;



    /**
     * Rows are counted and labelled directly from songs, with one row per entry.
     */
    private class SongAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return songs.size();
        }
        @Override
        public String getItem(int position) {
            // No item object is returned. Callers use the position to index songs instead.
            return null;
        }
        @Override
        public long getItemId(int position) {
            // The row id is simply its position in songs.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so row views are not
            // recycled. Passing a null parent means the root layout parameters of the row layout
            // are not applied.
            View myView = getLayoutInflater().inflate(R.layout.row, null);

            Song s = songs.get(position);
            TextView textView = myView.findViewById(R.id.textView);
            // Each row shows only the song's Title. Path is used only when the song is played.
            textView.setText(s.Title);



            return myView;
        }
    }




}
