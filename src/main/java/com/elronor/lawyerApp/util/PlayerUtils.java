package com.elronor.lawyerApp.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one MediaPlayer and drives a SeekBar from a one-second timer. Progress ticks and
 * completion go to progressCallback.
 */
public class PlayerUtils implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public volatile MediaPlayer mediaPlayer;        // 媒体播放器
    private SeekBar seekBar;            // 拖动条
    private Timer mTimer = new Timer();    // 计时器
    private int count = 0;//定时器进行的次数
    public ProgressCallback progressCallback;

    public PlayerUtils(SeekBar seekBar) {

        // 初始化播放器
        this.seekBar = seekBar;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // This anonymous listener is the completion listener that gets registered. Once
            // playback ends it cancels and drops the timer; a later playUrl starts a new one.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (progressCallback != null) {
                        progressCallback.playComplete();
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures are only printed, so mediaPlayer may still be usable or may be half
            // configured.
            e.printStackTrace();
        }
        //来个定时器
        mTimer.schedule(timerTask, 0, 1000);
    }


    /**
     * 开始播放
     */
    public void play() {
        mediaPlayer.start();
    }

    /**
     * 播放指定路线的文件
     *
     * @param url 可以是本地路径也可以是网络连接方式
     */
    public void playUrl(String url) {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 0, 1000);
        }
        try {
            // reset() puts a used player back to idle, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // onPrepared starts playback, so callers do not need to call play() after this.
            mediaPlayer.prepare();// 准备
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * 是否在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // After release the field is null, so play, pause and isPlaying can no longer be used on
        // this instance, and the timer ends with it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.e("mediaPlayer", "onCompletion");

    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {

        // percent is a buffering percent from 0 to 100, so it only lines up with the primary progress
        // when the bar's max is 100.
        seekBar.setSecondaryProgress(percent);
        // This value is only used for the log line below.
        int current = seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        Log.e(current + "% play", percent + " buffer");
    }


    //真正用来更新seekbar
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's thread, not the Timer thread, so the SeekBar is only touched
            // there. A tick still queued when stop() released the player is dropped.
            if (mediaPlayer == null) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Milliseconds become whole seconds plus one. For example, 2500 ms gives 3 and 0 ms
            // gives 1.
            position = (int) (position * 1f / 1000) + 1;
            duration = (int) (duration * 1f / 1000);
            SysPrintUtil.pt("获取的播放刻度为", " " + position + " " + duration);
            //更新seekbar的进度
            float r = seekBar.getMax() * 1f / duration * position;
            seekBar.setProgress((int) r);
            if (progressCallback != null) {
                progressCallback.playProgress(position);
            }
        }
    };


    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {

            // Counts every tick, playing or not; the count is only logged.
            count++;
            SysPrintUtil.pt("计数的秒数为", count * 1000 + "");
            // Read once: stop() may release and clear the field on the UI thread meanwhile.
            MediaPlayer player = mediaPlayer;
            if (player == null)
                return;
            try {
                // Ticks are skipped while the user holds the bar, so the timer does not pull the
                // thumb away during a drag.
                if (player.isPlaying() && !seekBar.isPressed()) {
                    handler.sendEmptyMessage(0);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * playProgress gets the one-based second computed in handleMessage.
     */
    public interface ProgressCallback {
        void playProgress(int progress);

        void playComplete();
    }
}
