/*
 * Shows the stored user's profile (avatar, phone, nickname, real name, sex and address) and lets
 * the user change it. The nickname, name and address rows open EditInfoActivity. Sex is picked in
 * a bottom dialog and sent to the server. A new avatar comes from the camera or the gallery: it is
 * compressed, uploaded to Alibaba Cloud OSS with temporary credentials fetched from the server,
 * and its URL is then sent to the server. Every server reply comes back through one MyHandler
 * whose listener branches on msg.what, and the local user record is saved only after a "200"
 * reply. The fields sex, filePath and headUrl carry values from each request to its reply.
 */
package com.elronor.lawyerApp.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.FileOsBean;
import com.elronor.lawyerApp.util.GlideUtils;
import com.elronor.lawyerApp.util.JsonUtils;
import com.elronor.lawyerApp.util.MyHandler;
import com.elronor.lawyerApp.util.SysPrintUtil;
import com.elronor.lawyerApp.util.ToastUtil;
import com.elronor.lawyerApp.util.UserInfoUtil;
import com.elronor.lawyerApp.view.LoadDialog;
import com.elronor.lawyerApp.view.ScoreDialog;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout headImgLinear;
    private ImageView headImg;
    private LinearLayout nickLinear;
    private TextView nickText;
    private TextView phoneText;
    private LinearLayout nameLinear;
    private TextView nameText;
    private LinearLayout sexLinear;
    private TextView sexText;
    private LinearLayout addrLinear;
    private TextView addrText;

    /**
     * Holds the value picked in the sex dialog until the UPDATEUSER_SEX reply copies it into
     * userBean. onResume shows "1" as man and "2" as woman.
     */
    private String sex = "1";
    /**
     * Path of the compressed image from Tiny. It is set before GETOSSCONFIG is requested and read
     * when the credentials arrive, and the file at this path is deleted after a successful upload.
     */
    private String filePath = "";
    /**
     * Public address of the uploaded avatar. It is built in the upload success callback and copied
     * into userBean.avatar only by the UPDATEUSER_AVATAR reply.
     */
    private String headUrl = "";

    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.per_info));
        headImgLinear = findViewById(R.id.person_info_activity_head_img_linear);
        headImg = findViewById(R.id.person_info_activity_head_img);
        nickLinear = findViewById(R.id.person_info_activity_nick_name_linear);
        nickText = findViewById(R.id.person_info_activity_nick_name);
        phoneText = findViewById(R.id.person_info_activity_phone);
        nameLinear = findViewById(R.id.person_info_activity_name_linear);
        nameText = findViewById(R.id.person_info_activity_name);
        sexLinear = findViewById(R.id.person_info_activity_sex_linear);
        sexText = findViewById(R.id.person_info_activity_sex);
        addrLinear = findViewById(R.id.person_info_activity_addr_linear);
        addrText = findViewById(R.id.person_info_activity_addr);

        headLeft.setOnClickListener(this);
        headImgLinear.setOnClickListener(this);
        nickLinear.setOnClickListener(this);
        nameLinear.setOnClickListener(this);
        sexLinear.setOnClickListener(this);
        addrLinear.setOnClickListener(this);

        // The handler is created here because the network replies for UPDATEUSER_SEX, GETOSSCONFIG and UPDATEUSER_AVATAR all
        // arrive through handlerListener.
        handler = new MyHandler(this);
        handler.setOnHandlerListener(handlerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is reread from storage on every resume, not only once in onCreate, so values
        // saved with UserInfoUtil.saveUserBean while another screen was in front appear on return.
        // With no stored user, the views keep their layout defaults.
        userBean = UserInfoUtil.getUserBean(context);
        if(userBean != null){
            GlideUtils.disPlayImage(context, userBean.avatar, headImg);
            phoneText.setText(userBean.phone);
            // A sex value other than "1" or "2" leaves the label as it was.
            if(userBean.sex.equals("1")){
                sexText.setText(getResources().getString(R.string.man));
            }
            else if(userBean.sex.equals("2")){
                sexText.setText(getResources().getString(R.string.woman));
            }
            nickText.setText(userBean.nickname);
            nameText.setText(userBean.real_name);
            addrText.setText(userBean.address);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.person_info_activity_head_img_linear:
                // The consumer receives one Boolean that is true only when both storage
                // permissions are granted. If either is denied, nothing happens and no picker
                // dialog opens.
                RxPermissions rxPermissions = new RxPermissions(PersonInfoActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean){
                            showDialogs();
                        }
                    }
                });

                break;
            case R.id.person_info_activity_nick_name_linear:
                // The three text rows open the same EditInfoActivity and differ only in the "flag"
                // extra: 1 for nickname, 2 for real name and 3 for address.
                Intent nickIntent = new Intent(context, EditInfoActivity.class);
                nickIntent.putExtra("flag", 1);
                startActivity(nickIntent);
                break;
            case R.id.person_info_activity_name_linear:
                Intent nameIntent = new Intent(context, EditInfoActivity.class);
                nameIntent.putExtra("flag", 2);
                startActivity(nameIntent);
                break;
            case R.id.person_info_activity_sex_linear:
                showSexDialogs();
                break;
            case R.id.person_info_activity_addr_linear:
                Intent addrIntent = new Intent(context, EditInfoActivity.class);
                addrIntent.putExtra("flag", 3);
                startActivity(addrIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA) {   // 调用相机拍照
            // The camera branch continues only for an OK result with no intent data, and it reads
            // the photo from cameraUri instead of from the result.
            if (resultCode == RESULT_OK && data == null) {
                LoadDialog.show(context, getResources().getString(R.string.loading));
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                // Both image sources use the same Tiny size option of 300, so camera and gallery
                // images are compressed alike before upload.
                options.size = 300;
                Tiny.getInstance().source(cameraUri).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                        if (!isSuccess) {// 图片无法读取或压缩：没有可上传的文件
                            LoadDialog.dismiss(context);
                            ToastUtil.showToast(context, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
                            return;
                        }
                        // The compressed bitmap is previewed before any upload. If a later step
                        // fails, the new image stays on screen while userBean.avatar keeps the old
                        // URL.
                        headImg.setImageBitmap(bitmap);
                        filePath = outfile;
                        LoadDialog.show(context,
                                getResources().getString(R.string.updata));
                        // Avatar flow: compress, fetch OSS credentials (GETOSSCONFIG), upload with them,
                        // then send the new URL to the server (UPDATEUSER_AVATAR), and only then store it in
                        // the local user.
                        JsonUtils.getOssConfig(context, userBean.token,
                                Configs.GETOSSCONFIG, handler);
                    }
                });
            }
        } else if (requestCode == GALLEY) {   // 直接从相册获取
            // A gallery pick is recognised by non-null data alone, and the image is read from
            // data.getData().
            if (data != null) {
                LoadDialog.show(context, getResources().getString(R.string.loading));
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                options.size = 300;
                Tiny.getInstance().source(data.getData()).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                        if (!isSuccess) {// 图片无法读取或压缩：没有可上传的文件
                            LoadDialog.dismiss(context);
                            ToastUtil.showToast(context, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
                            return;
                        }
                        headImg.setImageBitmap(bitmap);
                        filePath = outfile;
                        LoadDialog.show(context,
                                getResources().getString(R.string.updata));
                        JsonUtils.getOssConfig(context, userBean.token,
                                Configs.GETOSSCONFIG, handler);
                    }
                });
            }
        }
        // super is called for every request code, after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file at uploadFilePath to osInfo.Bucket through the given client. On success it
     * reports the resulting URL to the server; on failure it logs the cause and calls upFailed.
     * The upload is asynchronous, so this method returns before either callback runs.
     */
    private void upDataFile(final FileOsBean osInfo, final OSS oss, String uploadFilePath){
        // 构造上传请求
        String ossFiletName = uploadFilePath.substring
                (uploadFilePath.lastIndexOf("/") + 1, uploadFilePath.length());
        // The object key is the user id, a slash and the file name. For example, ".../cache/abc.jpg"
        // becomes "abc.jpg" and the key becomes uid + "/abc.jpg"; the key is part of the public URL,
        // so it holds no token. With no slash in the path, lastIndexOf gives -1 and the whole path
        // is used.
        final String objectKey = userBean.uid + "/" + ossFiletName;
        PutObjectRequest put = new PutObjectRequest(osInfo.Bucket, objectKey, uploadFilePath);
        // Progress is only logged; nothing on screen shows it.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功后检查是否有暂存文件,有就删除
                if (fileIsExists(uploadFilePath)) {
                    // Removing the compressed copy here does not affect the URL below, which is
                    // built from the bucket and the object key, not from the local file.
                    delFile(new File(uploadFilePath));
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                // headUrl must be set before updateUser is called, because the UPDATEUSER_AVATAR handler copies
                // this field into userBean.avatar.
                headUrl = oss.presignPublicObjectURL(osInfo.Bucket, objectKey);
                // The presigned public URL is cut just after the index returned by
                // getCharacterPosition, and the remainder is appended to osInfo.Domain to form the
                // stored address.
                headUrl = headUrl.substring(getCharacterPosition(headUrl) + 1, headUrl.length());
                headUrl = osInfo.Domain + headUrl;
                SysPrintUtil.pt("上传的图片地址为", headUrl);

                // Every field except the avatar is sent as an empty string, just as the sex update
                // sends empty strings for every field except sex. The reply is told apart by
                // UPDATEUSER_AVATAR.
                JsonUtils.updateUser(context, userBean.token, "",
                        headUrl, "", "", "", "", Configs.UPDATEUSER_AVATAR, handler);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // upFailed runs for both client and service errors. Either exception may be null,
                // so each one is checked before use.
                upFailed();
            }
        });
    }

    /**
     * sex对话框
     */
    public void showSexDialogs() {
        // The dialog layout's views with the ids camera, album and back act here as the man, woman
        // and cancel choices.
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_sex_dialog, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        View manText = dialog.findViewById(R.id.camera);
        View womanText = dialog.findViewById(R.id.album);
        View cancel = dialog.findViewById(R.id.back);
        manText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label changes at once, before the server confirms; the local user is updated
                // in the UPDATEUSER_SEX handler.
                sex = "1";
                // Example: choosing man sets sex to "1". On a "200" reply the handler copies "1"
                // into userBean.sex and saves it. On any other code the label still shows man
                // while the stored user keeps its old value until onResume sets the label again.
                sexText.setText(getResources().getString(R.string.man));
                LoadDialog.show(context, getResources().getString(R.string.loading));
                JsonUtils.updateUser(context, userBean.token, "", "", "",
                        sex, "", "", Configs.UPDATEUSER_SEX, handler);
            }
        });
        womanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This works like the man button but with "2". Because both buttons write the
                // shared sex field, the reply handler stores whichever value was chosen last.
                sex = "2";
                sexText.setText(getResources().getString(R.string.woman));
                LoadDialog.show(context, getResources().getString(R.string.loading));
                JsonUtils.updateUser(context, userBean.token, "", "", "",
                        sex, "", "", Configs.UPDATEUSER_SEX, handler);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The animation style is set on the window after show(), and it is the same style the
        // dialog was built with.
        dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
    }

    /**
     * Each message carries an Object[] in msg.obj. Index 0 is the parsed payload, index 1 is the
     * result code as a String, and index 2 is the server message, which is read only for codes
     * other than "200" and "-1".
     */
    private MyHandler.OnHandlerListener handlerListener = new MyHandler.OnHandlerListener() {
        @Override
        public void handlerMessage(Message msg) {
            // The loading dialog stays up for a granted GETOSSCONFIG because the upload and the UPDATEUSER_AVATAR profile
            // update follow; it is dismissed when a later message arrives or the upload fails.
            if(msg.what != Configs.GETOSSCONFIG || !"200".equals(((Object[]) msg.obj)[1])){
                LoadDialog.dismiss(context);
            }
            Object[] obj = (Object[]) msg.obj;
            String code = (String) obj[1];
            if (code.equals("200")) {
                switch (msg.what){
                    case Configs.GETOSSCONFIG:
                        // For GETOSSCONFIG the payload is a list of FileOsBean. Only the first
                        // entry is used, and a null or empty list, or a null first entry, starts
                        // no upload.
                        List<FileOsBean> osList = (List<FileOsBean>) obj[0];
                        if(osList != null && osList.size() > 0){
                            FileOsBean osBean = osList.get(0);
                            if(osBean != null){
                                // The key id, secret and security token sent by the server form
                                // the STS credentials. A new OSSClient is built for each upload at
                                // the endpoint that came with them.
                                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                        osBean.AccessKeyId, osBean.AccessKeySecret, osBean.SecurityToken);
                                OSSClient ossClient = new OSSClient(
                                        getApplicationContext(),osBean.EndPoint, credentialProvider);
                                upDataFile(osBean, ossClient, filePath);
                            }
                        }
                        break;
                    case Configs.UPDATEUSER_SEX:
                        // The local user changes only here, after the server has accepted the
                        // value, so a failed request leaves the stored sex untouched.
                        userBean.sex = sex;
                        UserInfoUtil.saveUserBean(context, userBean);
                        ToastUtil.showToast(context,
                                getResources().getString(R.string.change_success), Toast.LENGTH_SHORT);
                        break;
                    case Configs.UPDATEUSER_AVATAR:
                        userBean.avatar = headUrl;
                        UserInfoUtil.saveUserBean(context, userBean);
                        ToastUtil.showToast(context,
                                getResources().getString(R.string.change_success), Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            } else if(code.equals("-1")){
                // A code of "-1" goes to netError and shows no server message.
                netError();
            } else {
                // Any other code shows the server's own message from index 2 as a short toast.
                String message = (String) obj[2];
                ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
            }
        }
    };

}
