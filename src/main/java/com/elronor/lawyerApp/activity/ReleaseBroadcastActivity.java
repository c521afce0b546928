/*
 * Activity where a user assembles a broadcast (title, one compressed picture, text up to 100
 * characters, a start time and one or more voice clips) and publishes it. Recordings from
 * TouchSayButton go into pathList and a matching row in viewList, so playback and deletion can
 * find a clip by its view's tag. Publishing validates the form, then MyHandler routes each
 * JsonUtils reply through handlerListener. The credentials reply starts the picture upload, which
 * then starts all clip uploads at once. The last finished clip triggers the submit. The fields
 * shared across these async steps are filePath, headUrl, upCount, urlList, title and content.
 */
package com.elronor.lawyerApp.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.AudioLocBean;
import com.elronor.lawyerApp.bean.FileOsBean;
import com.elronor.lawyerApp.util.DensityUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.NoticeObserver;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.TextUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.TouchSayButton;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for publishing a broadcast made of a title, one compressed image, text content, a start
 * time and at least one voice recording. Publishing is chained: fetch OSS credentials (what GETOSSCONFIG),
 * upload the image, upload every recording, then submit the record (what ADDBROADCAST).
 */
public class ReleaseBroadcastActivity extends BaseActivity implements View.OnClickListener, TouchSayButton.OnRecordListener {

    private LinearLayout addImgLinear;
    private EditText titleEdit;
    private ImageView imgView;
    private EditText contentEdit;
    private TextView timeText;
    private LinearLayout audioLinear;
    private TouchSayButton audioBtn;
    private MyHandler handler;
    private MediaPlayer mPlayer;
    /**
     * Pixel width of the bar for a clip of 60 or more; shorter clips get a proportional share of
     * it.
     */
    private int maxWidth;
    /**
     * Local recordings in the order they were added; each row's tag is its index here, so removals
     * must reindex the rows.
     */
    private List<AudioLocBean> pathList = new ArrayList<>();
    /**
     * Row views in the same order as pathList, kept so that the tags and numbers can be rewritten
     * after a deletion.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Path of the compressed picture; empty means no picture, which blocks publishing and is also
     * the upload source.
     */
    private String filePath = "";
    /**
     * Public URL of the uploaded picture, set when the picture upload succeeds and sent with the
     * final submit.
     */
    private String headUrl = "";
    /**
     * Clips uploaded so far in the current publish; reset to 0 before the clip uploads start.
     */
    private int upCount = 0;
    /**
     * Captured on the publish click, so the later async submit sends the text as it was then.
     */
    private String title = "";
    private String content = "";
    /**
     * Uploaded clip URLs with their durations; null until the picture upload succeeds, then a new
     * list for each publish.
     */
    private List<AudioLocBean> urlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_broadcast_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.release_broadcast));
        // For example, a 1080 px wide screen at density 3 gives 1080 - 240 = 840 px.
        maxWidth = screenSize.screenW - DensityUtils.dp2px(context, 80);
        // The header's right slot shows the "release" text instead of an icon; a tap on it runs
        // the publish branch in onClick.
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setText(getResources().getString(R.string.release));
        titleEdit = (EditText) findViewById(R.id.release_broadcast_activity_title);
        imgView = (ImageView) findViewById(R.id.release_broadcast_activity_img);
        addImgLinear = (LinearLayout) findViewById(R.id.release_broadcast_activity_img_add_linear);
        contentEdit = (EditText) findViewById(R.id.release_broadcast_activity_content);
        timeText = (TextView) findViewById(R.id.release_broadcast_activity_time);
        audioLinear = (LinearLayout) findViewById(R.id.release_broadcast_activity_linear);
        audioBtn = (TouchSayButton) findViewById(R.id.release_broadcast_activity_audio_btn);
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        imgView.setOnClickListener(this);
        timeText.setOnClickListener(this);
        audioBtn.setOnRecordListener(this);
        // JsonUtils calls post their replies to this handler, and handlerListener dispatches them
        // by msg.what.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
        // Long-pressing the picture asks to remove it (type 2); path and pos carry nothing for
        // this case.
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(v, "", 0, 2);
                return true;
            }
        });
    }

    /**
     * The delete popup opens only after RECORD_AUDIO is granted; when it is refused, nothing is
     * shown. Type 1 removes the clip at pos, and type 2 clears the picture.
     */
    private void confirmDelete(final View view, final String path, final int pos, final int type) {
        new RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            initDelWindow(view, path, pos, type);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.release_broadcast_activity_img:
                showDialogs();
                break;
            case R.id.release_broadcast_activity_time:
                // The start-time picker and startDate come from BaseActivity; the publish check
                // reads the inherited startTimeStr.
                initTimePopWindow(v, timeText, 1, 2);
                setCurrentItem(startDate);
                break;
            case R.id.head_right:
                // Checks run in order (title, picture, content, time, clips), and only the first
                // failure is reported. The 100-character limit is tested last, so 100 characters
                // pass and 101 are rejected.
                title = titleEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                //发布
                if (TextUtil.isEmpty(title)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.title_null), Toast.LENGTH_SHORT);
                } else if (TextUtil.isEmpty(filePath)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.img_null), Toast.LENGTH_SHORT);
                } else if (TextUtil.isEmpty(content)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.content_null1), Toast.LENGTH_SHORT);
                } else if (TextUtil.isEmpty(startTimeStr)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.time_null), Toast.LENGTH_SHORT);
                } else if ((null == pathList) || (pathList.size() == 0)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.audio_null), Toast.LENGTH_SHORT);
                } else {
                    if (content.length() > 100) {
                        ToastUtil.showToast(context, getResources().getString(R.string.content_length_error), Toast.LENGTH_SHORT);
                    } else {
                        // The loading dialog stays up across the whole upload chain that the
                        // credentials request starts. handlerListener closes it on the final reply
                        // or on an error reply.
                        LoadDialog.show(context, getResources().getString(R.string.updata));
                        //上传图片
                        JsonUtils.getOssConfig(context, userBean.token, Configs.GETOSSCONFIG, handler);
                    }
                }
                break;
        }
    }

    //添加图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CAMERA and GALLEY are request codes inherited from BaseActivity.
        switch (requestCode) {
            case CAMERA:
                // A camera capture is accepted only with a null intent; the picture is read from
                // the inherited cameraUri.
                if (resultCode == RESULT_OK && null == data) {
                    //压缩图片
                    Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();
                    // Tiny compresses toward a size target of 300 and returns both the bitmap and
                    // the output file.
                    fileCompressOptions.size = 300F;
                    Tiny.getInstance().source(cameraUri).asFile().withOptions(fileCompressOptions).compress(new FileWithBitmapCallback() {
                        @Override
                        public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                            // The preview, the hidden add prompt and filePath all change together,
                            // so the publish check and the upload see this file.
                            imgView.setImageBitmap(bitmap);
                            addImgLinear.setVisibility(View.GONE);
                            filePath = outfile;
                        }
                    });
                }
                break;
            case GALLEY:
                if (data != null) {
                    //压缩图片
                    Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();
                    fileCompressOptions.size = 300F;
                    // Gallery picks are read from the returned content URI and compressed the same
                    // way as camera shots.
                    Tiny.getInstance().source(data.getData()).asFile().withOptions(fileCompressOptions).compress(new FileWithBitmapCallback() {
                        @Override
                        public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                            imgView.setImageBitmap(bitmap);
                            addImgLinear.setVisibility(View.GONE);
                            filePath = outfile;
                        }
                    });
                }
                break;
        }
        // Other request codes fall through to BaseActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void handlerMessage(Message msg) {
            // For a granted GETOSSCONFIG the loading dialog stays open, because the uploads and the final
            // submit still follow. Every other message ends the loading state.
            if (msg.what != Configs.GETOSSCONFIG || !"200".equals(((Object[]) msg.obj)[1])) {
                LoadDialog.dismiss(context);
            }
            // Replies carry an array: [0] the payload, [1] the status code as a string, [2] a
            // message shown for codes other than "200" and "-1".
            Object[] objArray = (Object[]) msg.obj;
            final String code = (String) objArray[1];
            if (code.equals("200")) {
                FileOsBean fileOsBean;
                List<FileOsBean> fileOsBeanList;
                switch (msg.what) {
                    case Configs.GETOSSCONFIG:
                        // Only the first config entry is used. Its STS key, secret and token
                        // authorize an OSSClient for its endpoint.
                        fileOsBeanList = (List<FileOsBean>) objArray[0];
                        if ((null != fileOsBeanList) && (fileOsBeanList.size() > 0)) {
                            fileOsBean = fileOsBeanList.get(0);
                            if (null != fileOsBean) {
                                OSSCredentialProvider credentialProvider =
                                        new OSSStsTokenCredentialProvider(fileOsBean.AccessKeyId, fileOsBean.AccessKeySecret, fileOsBean.SecurityToken);
                                OSS oss = new OSSClient(getApplicationContext(), fileOsBean.EndPoint, credentialProvider);
                                // The same client and config are passed on to the clip uploads, so
                                // one credentials fetch covers the whole publish.
                                upDataFile(fileOsBean, oss, filePath);
                            }
                        }
                        break;

                    case Configs.ADDBROADCAST:
                        // Observers registered under "NOTICE_ADDBROADCAST" are told about the new
                        // broadcast before the screen closes.
                        NoticeObserver.getInstance().notifyObservers("NOTICE_ADDBROADCAST", "");
                        ToastUtil.showToast(context, getResources().getString(R.string.up_success), Toast.LENGTH_SHORT);
                        finish();
                        break;
                }
            } else if (code.equals("-1")) {
                // A "-1" code is handed to the inherited netError.
                netError();
            } else {
                ToastUtil.showToast(context, (String) objArray[2], Toast.LENGTH_SHORT);
            }
        }
    };

    //上传图片
    private void upDataFile(final FileOsBean fileOsBean, final OSS oss, String filePath) {
        // Same key rule as for the audio files. For example, "/x/y/abc.jpg" is stored as
        // "<uid>/abc.jpg".
        String firstUrl = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        final String fileName = userBean.uid + "/" + firstUrl;
        // Uploads the local file at filePath to the config's bucket under the uid/name key.
        PutObjectRequest put = new PutObjectRequest(fileOsBean.Bucket, fileName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // asyncPutObject returns at once. Its callbacks run on an OSS worker thread, not the UI
        // thread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The object's public URL is cut after the index that getCharacterPosition
                // returns, and the remainder is prefixed with the config's Domain.
                headUrl = oss.presignPublicObjectURL(fileOsBean.Bucket, fileName);
                headUrl = headUrl.substring(getCharacterPosition(headUrl) + 1, headUrl.length());
                headUrl = fileOsBean.Domain + headUrl;
                SysPrintUtil.pt("上传的图片地址为", headUrl);
                //上传音频
                upCount = 0;
                urlList = new ArrayList<>();
                upDataFile1(fileOsBean, oss, pathList);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // When the picture upload fails, no clip upload starts and nothing is submitted.
                upFailed();
            }
        });
    }

    //上传音频
    private void upDataFile1(final FileOsBean fileOsBean, final OSS oss, final List<AudioLocBean> audioFileList) {
        // All uploads are started in one pass without waiting for each other. Their completions
        // can arrive in any order, so urlList may not follow pathList order. Each entry keeps its
        // own time, captured below.
        for (int i = 0; i < audioFileList.size(); i++) {
            final String filePath = audioFileList.get(i).url;
            final long time = audioFileList.get(i).time;
            SysPrintUtil.pt("上传图片的路径为", filePath);
            String firstUrl = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            // The object key is the user id plus the local file name. For example, "/a/b/rec1.amr"
            // gives "<uid>/rec1.amr"; the key is part of the public URL, so it holds no token. Two
            // local files with the same name would map to the same key.
            final String fileName = userBean.uid + "/" + firstUrl;
            PutObjectRequest put = new PutObjectRequest(fileOsBean.Bucket, fileName, filePath);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");

                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    // The public URL is built the same way as for the picture: the part after
                    // getCharacterPosition, prefixed with Domain.
                    String tempUrl = oss.presignPublicObjectURL(fileOsBean.Bucket, fileName);
                    tempUrl = tempUrl.substring(getCharacterPosition(tempUrl) + 1, tempUrl.length());
                    tempUrl = fileOsBean.Domain + tempUrl;
                    AudioLocBean audioLocBean = new AudioLocBean();
                    audioLocBean.url = tempUrl;
                    audioLocBean.time = time;
                    // Each completion comes on its own OSS worker thread: one at a time adds its
                    // url, raises upCount and tests it, so exactly one of them submits.
                    synchronized (ReleaseBroadcastActivity.this) {
                        urlList.add(audioLocBean);
                        upCount += 1;
                        SysPrintUtil.pt("上传的图片地址为", tempUrl);

                        SysPrintUtil.pt("upCount的值1=", " " + upCount + " " + audioFileList.size());
                        // Only successful uploads raise upCount, so addBroadcast runs only when every
                        // recording has uploaded. If any single upload fails, the count never reaches
                        // the list size, nothing is submitted and the failure is shown.
                        if (upCount == audioFileList.size()) {
                            // Gson turns urlList into a JSON array of the beans' fields. Two clips
                            // give a two-element array, each with its URL and duration.
                            Gson gson = new Gson();
                            String audioUrl = gson.toJson(urlList);
                            //存储消息
                            JsonUtils.addBroadcast(context, userBean.token, title, headUrl, audioUrl, content, startTimeStr, Configs.ADDBROADCAST, handler);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    // Called once for each failed clip, so several failures call upFailed several
                    // times.
                    upFailed();
                }
            });
        }
    }

    //录音完成
    @Override
    public void onRecord(final String path, long time) {
        // Recordings shorter than 5 are deleted at once and never listed; the formatting below
        // treats time as seconds.
        if (time < 5) {
            BaseActivity.delFile(new File(path));
            ToastUtil.showToast(context, getResources().getString(R.string.audio_short), Toast.LENGTH_SHORT);
        } else {
            AudioLocBean audioLocBean = new AudioLocBean();
            audioLocBean.url = path;
            audioLocBean.time = time;
            pathList.add(audioLocBean);
            View view = mInflater.inflate(R.layout.gb_length_view_item, null);
            // The tag is the new clip's index in pathList, and the shown number is that index plus
            // one.
            view.setTag(pathList.size() - 1);
            TextView numText = (TextView) view.findViewById(R.id.gb_length_view_item_num);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.gb_length_view_item_linear);
            TextView lengthText = (TextView) view.findViewById(R.id.gb_length_view_item_length);
            numText.setText("" + pathList.size());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Example: with maxWidth 840, a 30-second clip gets 840 / 60 * 30 = 420 px, and
            // anything from 60 seconds up gets the full 840.
            if (time >= 60) {
                params.width = maxWidth;
            } else {
                float f = maxWidth * 1.0f / 60f * time;
                params.width = (int) f;
            }
            layout.setLayoutParams(params);
            // Example: time 3725 gives l = 3725000, h = 1, m = 125000 / 60000 = 2 and s = (3725000
            // - 3600000 - 120000) / 1000 = 5, shown as "1h2m5s". A time of 75 shows "1m15s", and
            // 42 shows "42s".
            long l = time * 1000;
            long h = l / (3600 * 1000);      //小时
            long m = (l % (3600 * 1000)) / (60 * 1000); //分钟
            long s = (l - h * 3600 * 1000 - m * 60 * 1000) / 1000;
            String l_length = "";
            if (h > 0) {
                l_length = h + "h" + m + "m" + s + "s";
            } else if (m > 0) {
                l_length = m + "m" + s + "s";
            } else {
                l_length = s + "s";
            }
            lengthText.setText(l_length);
            audioLinear.addView(view);
            viewList.add(view);
            //播放音频
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time, so the index stays right after earlier rows
                    // have been deleted and reindexed.
                    int pos = (Integer) v.getTag();
                    try {
                        String playPath = pathList.get(pos).url;
                        // Any clip already playing is stopped and released first, so only one
                        // plays at a time.
                        if (mPlayer != null) {
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = null;
                        }
                        mPlayer = new MediaPlayer();
                        mPlayer.reset();
                        SysPrintUtil.pt("播放的文件路径为", playPath);
                        mPlayer.setDataSource(playPath);
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                        // prepare() is synchronous and reads the local file before playback
                        // starts.
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (Exception e) {
                        // the clip can't be played: the half-set-up player goes
                        releasePlayer();
                    }
                }
            });
            //长按删除音频
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-press offers to delete this clip (type 1) together with its local file.
                    int pos = (Integer) v.getTag();
                    final String path = pathList.get(pos).url;
                    confirmDelete(v, path, pos, 1);

                    return true;
                }
            });
        }
    }

    public void initDelWindow(final View view, final String path, final int pos, final int type) {
        final View popView = LayoutInflater.from(context).inflate(R.layout.del_pop_view, null);
        TextView sureText = (TextView) popView.findViewById(R.id.del_pop_view_sure);
        TextView cancelText = (TextView) popView.findViewById(R.id.del_pop_view_cancel);
        // A full-screen, focusable popup. The empty BitmapDrawable background together with
        // setOutsideTouchable lets a touch outside its content close it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popView.measure(0, 0);
        int mPopupWidth = popView.getMeasuredWidth();
        int mPopupHeight = popView.getMeasuredHeight();
        view.getLocationOnScreen(location);
        // Placed at the top-left corner; because it is MATCH_PARENT in both directions, it covers
        // the screen.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);

        // 删除
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                // pathList.remove(pos) relies on the tag matching the index. For example, deleting
                // row 1 of three leaves rows tagged 0 and 1, numbered 1 and 2.
                if (type == 1) {
                    pathList.remove(pos);
                    BaseActivity.delFile(new File(path));
                    audioLinear.removeView(view);
                    // keep each item's tag equal to its index in pathList, and its number one more
                    viewList.remove(view);
                    for (int i = 0; i < viewList.size(); i++) {
                        viewList.get(i).setTag(i);
                        ((TextView) viewList.get(i).findViewById(R.id.gb_length_view_item_num)).setText("" + (i + 1));
                    }
                } else if (type == 2) {
                    // Clearing filePath makes the publish check demand a new picture.
                    imgView.setImageBitmap(null);
                    addImgLinear.setVisibility(View.VISIBLE);
                    filePath = "";
                }
            }
        });
        // 取消
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * A clip that is still playing stops with the screen, and its player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Setting mPlayer to null makes the next play tap build a fresh player instead of reusing a
     * released one.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
