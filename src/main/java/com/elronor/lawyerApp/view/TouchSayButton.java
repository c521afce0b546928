/*
 * A press-and-hold record button. Pressing starts a MediaRecorder writing to a file named from
 * Configs.AUDIO_FILE_PATH and a random UUID, and shows a popup whose image follows the microphone
 * level. Dragging more than 300 px vertically swaps in a cancel popup. Releasing stops the
 * recorder and, unless the gesture was cancelled, reports the file and its length in seconds to
 * the OnRecordListener. While the finger is down, a background thread ticks every 100 ms, and the
 * handler, bound to the thread that created the view, turns each tick into a level image.
 */
package com.elronor.lawyerApp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class TouchSayButton extends Button implements MediaRecorder.OnErrorListener {

    private PopupWindow popupWindow;
    private PopupWindow cancelPopupWindow;
    private ImageView showImageView = null ; //显示音量的图片
    /**
     * True from press to release; it keeps the polling thread in showVoicimg running and is read
     * from that thread.
     */
    private boolean isTouch = false;
    private int count=0;
    /**
     * Six level images, indexed by the tens digit of the value computed in handler.
     */
    private int[] voices = {R.drawable.amp1,R.drawable.amp2,R.drawable.amp3,
            R.drawable.amp4,R.drawable.amp5,R.drawable.amp6};
    public interface OnRecordListener{
         void onRecord(String fileName, long recordTime);
    }
    private OnRecordListener onRecordListener = null ;
    private MediaRecorder   mRecorder;
    /**
     * Set when startVoice runs, even when recording then fails; stopVoice measures the elapsed
     * time from it.
     */
    private long startRecordTime = 0 ;
    private float downY = 0 ;
    private boolean isRecording = false;
    // 缓存大小
    private int bufferSize;
    // buffer缓存
    private short[]  mBuffer;
    // 音量
    private double   volume;
    // 录制文件名
    private String mFileName = "";
    private Context context ;
    /**
     * Turns the recorder's peak amplitude since the last call into an image: 30000 / 600 = 50, 20
     * * log10(50) truncates to 33, and 33 / 10 = 3 selects voices[3]; an x of 1 or less gives 0
     * and voices[0].
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            try {
                // mRecorder is null before a recording starts and after stopVoice; the exception
                // that follows falls into the empty catch, and the image stays as it was.
                int x = mRecorder.getMaxAmplitude()/600;
                int value = 0;
                if(x>1) {
                    value = (int) (20 * Math.log10(x));

                }
                switch (value/10) {
                    case 5:
                        showImageView.setBackgroundResource(voices[5]);
                        break;
                    case 4:
                        showImageView.setBackgroundResource(voices[4]);
                        break;
                    case 3:
                        showImageView.setBackgroundResource(voices[3]);
                        break;
                    case 2:
                        showImageView.setBackgroundResource(voices[2]);
                        break;
                    case 1:
                        showImageView.setBackgroundResource(voices[1]);
                        break;
                    case 0:
                        showImageView.setBackgroundResource(voices[0]);
                        break;
                    default:
                        showImageView.setBackgroundResource(voices[0]);
                }
            } catch(Exception e) {
                
            }
        }
    };
    
    /**
     * Each constructor builds both popups at once, because ACTION_MOVE shows and dismisses them
     * without null checks.
     */
    public TouchSayButton(Context context) {
        super(context);
        this.context = context;
        initPopwindow();
        initCancelPopwindow();
    }
    
    /**
     * 构造函数
     * @param context
     *            上下文
     * @param attrs
     *            属性集
     */
    public TouchSayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPopwindow();
        initCancelPopwindow();
    }
    
    /**
     * 构造函数
     * @param context
     *            上下文
     * @param attrs
     *            属性集
     * @param defStyleAttr
     *            默认style
     */
    public TouchSayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPopwindow();
        initCancelPopwindow();
    }

    public OnRecordListener getOnRecordListener() {
        return onRecordListener;
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断sd卡是否存在
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage nothing is recorded: a press only shows a toast,
            // and the event goes to the plain Button handling.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                ToastUtil.showToast(context, "sd卡不存在，不能进行语音发送操作", Toast.LENGTH_SHORT);
            }
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downY is the reference point for the 300 px cancel distance on move and on
                // release.
                downY = event.getY(); // 获取按下的Y值
                isTouch = true;
                // Passing true resets the level image, starts the polling thread and then the
                // recorder.
                showPopupWindow(true);

                ToastUtil.showToast(context, getResources().getString(R.string.s_save), Toast.LENGTH_SHORT);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both popups are closed, whichever one is showing.
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (cancelPopupWindow != null)
                    cancelPopupWindow.dismiss();
                // This makes the polling thread exit after its current 100 ms sleep.
                isTouch = false;
                ToastUtil.showToast(context, getResources().getString(R.string.a_speak), Toast.LENGTH_SHORT);
                // Releasing after a vertical drag of more than 300 px cancels, as does a gesture
                // that a parent takes over: the recorder is stopped and nothing reported. Duration
                // is reported in whole seconds; for example, 2999 ms gives 2.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || Math.abs(event.getY() - downY) > 300) {
                    stopVoice(startRecordTime);
                } else {
                    onRecord(mFileName, stopVoice(startRecordTime) / 1000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑动距离超过300时显示取消提示
                if (Math.abs(event.getY() - downY) > 300) {
                    // The recorder keeps running while the cancel popup shows; only the release
                    // decides whether the recording is kept.
                    popupWindow.dismiss();
                    showCancelPopupwindow();
                } else {
                    cancelPopupWindow.dismiss();
                    // start is false here, so moving back within 300 px re-shows the level popup
                    // without restarting the recorder.
                    showPopupWindow(false);
                }
                break;
            default:
                break;

        }
        // Returns Button's own result, so press state and click handling still apply.
        return super.onTouchEvent(event);
    }

    /**
     * Builds the focusable level popup once and keeps showImageView, which handler updates, from
     * its voiceimg view.
     */
    private void initPopwindow() {
        // 加载弹出框的布局
        View pop_view = LayoutInflater.from(context).inflate(R.layout.record_popupwindow_layout, null);
        // 声明弹出框
        popupWindow = new PopupWindow(pop_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(pop_view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        pop_view.setFocusable(true);
        pop_view.setFocusableInTouchMode(true);
        showImageView = (ImageView) pop_view.findViewById(R.id.voiceimg);

    }
    /**
     * Same setup for the cancel popup, which has no level image.
     */
    private void initCancelPopwindow(){
        // 加载弹出框的布局
        View pop_view = LayoutInflater.from(context).inflate(R.layout.cancel_popupwindow_layout, null);
        // 声明弹出框
        cancelPopupWindow = new PopupWindow(pop_view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        cancelPopupWindow.setContentView(pop_view);
        cancelPopupWindow.setFocusable(true);
        cancelPopupWindow.setOutsideTouchable(false);
        cancelPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        pop_view.setFocusable(true);
        pop_view.setFocusableInTouchMode(true);

    }

    public void showPopupWindow(boolean start) {
        // 获取需要在其中显示的主View。
        popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.main_activity, null), Gravity.CENTER, 0, 0);
        if (start){
            showImageView.setBackgroundResource(voices[0]);
            count =0;
            showVoicimg();
            startVoice();
        }

    }

    public void showCancelPopupwindow() {
        // 获取需要在其中显示的主View。
        cancelPopupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.main_activity, null), Gravity.CENTER, 0, 0);

    }

    /**
     * Posts an empty message to handler every 100 ms while isTouch is true, so the view updates
     * run on the handler's thread, not this one; each press starts a new thread.
     */
    private void showVoicimg(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isTouch){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);

                }
            }
        }).start();

    }

    private void onRecord(String filename, long timelong){
        // An empty name: the recorder never started, so there is no recording.
        if (onRecordListener!=null && !filename.isEmpty()){
            onRecordListener.onRecord(filename, timelong);
        }
    }

    // 开始录制
    private String startVoice() {
        // The name is set before any checks; it is cleared again when the recorder fails to start.
        mFileName = Configs.AUDIO_FILE_PATH + UUID.randomUUID() + ".mp3";
        try {
            // Timing starts before the storage and directory checks, so stopVoice returns an
            // elapsed time even when no recording began.
            startRecordTime = System.currentTimeMillis();
            // 判断sd卡是否存在
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(mFileName);
                File path = file.getParentFile();
                // Creates the parent directory if needed; if that fails the name is cleared, so
                // the release reports nothing.
                if (!path.exists() && !path.mkdirs()) {
                    mFileName = "";
                    return "";
                }
                mRecorder = new MediaRecorder();
                mRecorder.setOnErrorListener(this);
                // The calls follow MediaRecorder's required order: audio source, then output
                // format, then output file and encoder, then prepare and start.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 从麦克风采集声音数据
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置输出数据的格式：默认的输出格式
                mRecorder.setOutputFile(mFileName);// 设置输出文件的位置
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 设置声音数据编码格式
                // An IOException from prepare is ignored here; if start then throws, the outer
                // catch clears the name.
                try {
                    mRecorder.prepare();
                } catch (IOException e) {
                }
                mRecorder.start();
            } else {
                mFileName = "";
                return "";
            }
        } catch (Exception e) {
            System.out.println("==========="+"mRecorder"+"============" + e.toString());
            mFileName = "";
            return "";
        }
        // Equals mFileName; showPopupWindow ignores this value, and the release reads the field
        // instead.
        return mFileName;
    }

    // 停止录制
    public long stopVoice(long startTime) {
        isRecording = false;
        if (mRecorder != null) {
            try {
                // Listeners are detached before stop; stop throws a RuntimeException when no valid
                // data has been recorded, as after a very short press, and that is only logged.
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
            }
            // release runs even when stop failed, and clearing mRecorder lets the next press
            // create a fresh recorder.
            mRecorder.release();
            mRecorder = null;
        }
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Errors reported through this listener are not acted on.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

}
