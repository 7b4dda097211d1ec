/*
 * Lets the user file a repair request for one device. loadData prefills the contact fields and the
 * three-level region map from intent extras and stored region names, and sets up a photo grid
 * capped at six. On commit, name, address and phone are checked and requestParams is built. With
 * photos, a multipart upload runs first through OkHttp, and its response adds the returned URLs as
 * Images before SubmitPresenter.register is called; without photos, register is called at once.
 * The presenter reports back through onSubmitSuccess, onSubmitFailure or onSubmitError.
 */
package com.talvatia.smarthome.activity.repair;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.dialog.AddressSelectDialog;
import com.talvatia.smarthome.activity.repair.submit.SubmitContract;
import com.talvatia.smarthome.activity.repair.submit.SubmitPresenter;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.model.RequestData;
import com.talvatia.smarthome.base.wss.common.model.UploadImageData;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.upload.factory.ProgressRequestFactory;
import com.talvatia.smarthome.base.wss.common.utils.upload.listener.ui.AbstractProgressListener;
import com.talvatia.smarthome.base.wss.common.utils.upload.client.UploadClient;
import com.talvatia.smarthome.base.wss.common.widget.dialog.LoadingDialogHelper;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.picture.model.PictureConfig;
import com.talvatia.smarthome.picture.ucrop.model.ImageItem;
import com.talvatia.smarthome.tool.FullyGridLayoutManager;
import com.talvatia.smarthome.tool.GridImageAdapter;
import com.talvatia.smarthome.tool.PictureLauncher;
import com.talvatia.smarthome.tool.UserPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description (修改报修模式页面)
 */
public class ChangeRepairWayActivity extends ActionBarActivity implements View.OnClickListener,
        SubmitContract.SubmitView, Callback {


    /**
     * Input fields; zoneEdit only displays the chosen region names and opens the region picker
     * when tapped.
     */
    EditText addressEdit, zoneEdit, nameEdit, descEdit,telEdit;
    TextView snText,deviceNameText;

    /**
     * Read from the intent extras Sn and DeviceName and shown as is; sn also goes into the
     * request.
     */
    String sn,deviceName;

    RecyclerView photoRecycler;
    /**
     * Rebuilt from pickedImages on each commit, one entry per photo named image0, image1 and so on
     * in pick order.
     */
    List<RequestData> requestDataList = new ArrayList<>();
    /**
     * Kept as a field because the upload response, handled later on the UI thread, adds Images to
     * this same map before submitting it.
     */
    Map<String, Object> requestParams;
    /**
     * A new helper is made for each upload; the progress listener rewrites its loadingText and
     * both OkHttp callbacks dismiss it.
     */
    LoadingDialogHelper loadingDialog2;

    GridImageAdapter imageAdapter;
    /**
     * Replaced by the list the picker returns; after a pick the adapter is given this same list
     * object, so removing from it also changes what the grid holds.
     */
    List<ImageItem> pickedImages = new ArrayList<>();

    /**
     * Values from the intent; province, city and area are region ids, not names.
     */
    String nickName, address, tel, province, city, area;

    /**
     * Sent as Address: RegionLv1 to RegionLv3 each hold a map with an Id and a Name, and Info
     * holds the typed street address.
     */
    Map<String, Object> addressMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        // The repair form uses a dialog layout as the activity content.
        return R.layout.dialog_reapir;
    }

    @Override
    protected void initViews() {
    }

    /**
     * All view binding and prefill happen here; initViews is left empty.
     */
    @Override
    protected void loadData() {
        addressEdit = findViewById(R.id.contact_address_tv);
        nameEdit = findViewById(R.id.contact_name_tv);
        telEdit = findViewById(R.id.contact_tel_tv);
        snText = findViewById(R.id.tv_device_sn);
        deviceNameText = findViewById(R.id.tv_device_name);
        descEdit = findViewById(R.id.desc_et);
        photoRecycler = findViewById(R.id.photo_gv);
        zoneEdit = findViewById(R.id.contact_zone_tv);
        // Tapping the zone field opens the region picker instead of relying on typing.
        findViewById(R.id.contact_zone_tv).setOnClickListener(this);
        findViewById(R.id.commit_btn).setOnClickListener(this);
        setCenterTitleRes(R.string.repair_device);
        if (getIntent() != null) {
            sn = getIntent().getStringExtra("Sn");
            deviceName = getIntent().getStringExtra("DeviceName");
            nickName = getIntent().getStringExtra("NickName");
            address = getIntent().getStringExtra("Address");
            tel = getIntent().getStringExtra("Tel");
            province = getIntent().getStringExtra("Province");
            city = getIntent().getStringExtra("City");
            area = getIntent().getStringExtra("Area");

            // Each region level pairs an id from the intent with a name read from the stored
            // key_province, key_city or key_district preference, which defaults to an empty name.
            Map<String,Object> cByMap = new HashMap<>();
            cByMap.put("Id",province);
            cByMap.put("Name",UserPrefs.getString("key_province", ""));

            Map<String,Object> cMap = new HashMap<>();
            cMap.put("Id",city);
            cMap.put("Name",UserPrefs.getString("key_city", ""));

            Map<String,Object> areaMap = new HashMap<>();
            areaMap.put("Id",area);
            areaMap.put("Name",UserPrefs.getString("key_district", ""));

            addressMap.put("RegionLv1",cByMap);
            addressMap.put("RegionLv2",cMap);
            addressMap.put("RegionLv3",areaMap);
            // Info starts empty; commit overwrites it with the address field's text.
            addressMap.put("Info","");
        }
        // Extras that are null or empty leave the field as the layout defines it.
        if (address != null && address.length() > 0) {
            addressEdit.setText(address);
        }
        if (nickName != null && nickName.length() > 0) {
            nameEdit.setText(nickName);
        }
        if (tel != null && tel.length() > 0) {
            telEdit.setText(tel);
        }
        // The region text appears only when a province id was passed, and the three stored names
        // are joined with no separator.
        if (province != null && province.length() > 0) {
            zoneEdit.setText(UserPrefs.getString("key_province", "") + UserPrefs.getString("key_city", "") + UserPrefs.getString("key_district", ""));
        }
        // Set even when the extras are missing, in which case these show empty text.
        snText.setText(sn);
        deviceNameText.setText(deviceName);
        //images
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this);
        photoRecycler.setLayoutManager(manager);
        // imageListener handles the grid's add and remove actions.
        imageAdapter = new GridImageAdapter(this, imageListener);
        // The grid allows six photos; the picker launch also passes 6.
        imageAdapter.selectMax = 6;

        photoRecycler.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contact_zone_tv) {//选择地区
            // The picker opens only when the default language contains zh; elsewhere tapping does
            // nothing and addressMap keeps the values from the intent.
            if (Locale.getDefault().getLanguage().contains("zh")) {
                AddressSelectDialog addressSelectDialog = new AddressSelectDialog(ChangeRepairWayActivity.this, "", "", "") {
                    @Override
                    public void onAddressSelected(String s, String s1, String s2, String s3, String s4, String s5) {

                        Map<String,Object> map1 = new HashMap<>();
                        map1.put("Id",s3);
                        map1.put("Name",s);

                        Map<String,Object> map2 = new HashMap<>();
                        map2.put("Id",s4);
                        map2.put("Name",s1);

                        Map<String,Object> map3 = new HashMap<>();
                        map3.put("Id",s5);
                        map3.put("Name",s2);
                        // Replaces all three levels at once and keeps the Info entry.
                        addressMap.put("RegionLv1",map1);
                        addressMap.put("RegionLv2",map2);
                        addressMap.put("RegionLv3",map3);
                        zoneEdit.setText(s + s1 + s2);

                    }
                };
                addressSelectDialog.show();
            }
        } else if (v.getId() == R.id.commit_btn) {//提交信息
            // Name, address and phone are checked in that order, and the first empty one shows a
            // toast and stops the submit; the description may be empty.
            String user = nameEdit.getText().toString().trim();
            if (user == null || user.length() == 0) {
                DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.user_is_null_str));
                return;
            }
            String address = addressEdit.getText().toString().trim();
            if (address == null || address.length() == 0) {
                DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.address_is_null_str));
                return;
            }
            String tel = telEdit.getText().toString().trim();
            if (tel == null || tel.length() == 0) {
                DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.tel_is_null_str));
                return;
            }
            String desc = descEdit.getText().toString().trim();
            // Cleared first so a repeated commit does not append the earlier photos again.
            requestDataList.clear();
            for (int i = 0; i < pickedImages.size(); i++) {
                String path = pickedImages.get(i).getPath();
                requestDataList.add(new RequestData("image" + i, path));
            }

            List<RequestData> responseParamNames = new ArrayList<>();
            // A new map on each commit, so a resubmit starts without an earlier Images entry.
            requestParams = new HashMap<>();
            // Falls back to the stored sn preference when no Sn extra was given.
            requestParams.put("Sn", sn != null ? sn : UserPrefs.getString("sn", ""));
            requestParams.put("NickName", user);
            requestParams.put("Desc", desc);
            requestParams.put("Tel",tel);

            // The typed address goes into Info of addressMap, which is itself sent as Address.
            addressMap.put("Info",address);
            requestParams.put("Address",addressMap);
            requestParams.put("CategoryId","");
            requestParams.put("CategoryName","");

            // With photos the submit waits for the upload, and register is then called only from
            // onResponse.
            if (requestDataList != null && requestDataList.size() > 0) {
                String url = "http://" + UserPrefs.getString("server_ip", "server.example") + ":" + UserPrefs.getInt("port_num", 80) + "/api/Upload/multipart_form_upload";
                List<RequestData> requestData = requestDataList;
                loadingDialog2 = new LoadingDialogHelper(ChangeRepairWayActivity.this);
                loadingDialog2.show();
                AbstractProgressListener listener = new AbstractProgressListener() {
                    @Override
                    public void onProgress(long bytesWrite, long contentLength, boolean done) {
                        Log.i("TAG", "bytesWrite:" + bytesWrite);
                        Log.i("TAG", "contentLength" + contentLength);
                        // Multiplying before dividing keeps the integer percent exact, e.g. 512 of
                        // 2048 bytes gives 51200 / 2048 = 25.
                        long result = (100 * bytesWrite) / contentLength;
                        Log.i("TAG", result + " % done ");
                        Log.i("TAG", "done:" + done);
                        Log.i("TAG", "================================");
                        loadingDialog2.loadingText =getString(R.string.pic_uploading)+(int)result+"%";
                    }

                    @Override
                    public void onStart(long bytesWrite, long contentLength, boolean done) {
                        super.onStart(bytesWrite, contentLength, done);
                        loadingDialog2.loadingText = getString(R.string.pic_uploading)+"0%";
                    }

                    @Override
                    public void onFinish(long bytesWrite, long contentLength, boolean done) {
                        super.onFinish(bytesWrite, contentLength, done);
                        loadingDialog2.loadingText = getString(R.string.pic_uploading)+"100%";
                    }
                };
                //构造上传请求，异步
                Request request = new Request.Builder()
                        .url(url)
                        .post(ProgressRequestFactory.createProgressBody(UploadClient
                                .buildMultipartBody(requestData, responseParamNames), listener))
                        .build();
                // enqueue runs the upload off the main thread and reports to this activity's
                // onFailure or onResponse; the return keeps register from running before the image
                // URLs exist.
                UploadClient.getClient().newCall(request).enqueue(this);
                return;
            }
            ((SubmitPresenter) presenter).register(requestParams);
        }
    }


    @Override
    public void onSubmitSuccess() {
        // Confirming the dialog closes it and finishes this activity.
        RemindDialog dialog = new RemindDialog(ChangeRepairWayActivity.this);
        dialog.setConfirmText(getString(R.string.sure));
        dialog.confirmListener = new RemindDialog.ButtonListener() {

            @Override

            public void onClick(RemindDialog dialog) {

                dialog.dismiss();

                finish();

            }

        };
        dialog.setTitle(getString(R.string.repair_finish));
        dialog.setMessage(getString(R.string.repair_finish_hint));
        dialog.show();
    }

    @Override
    public void onSubmitFailure() {
        // The two strings are joined without a separator.
        DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.repair_now) + getString(R.string.commit_fail));
    }

    @Override
    protected BasePresenter createPresenter() {
        // The base class keeps this as presenter; the submit paths cast it back to
        // SubmitPresenter.
        return new SubmitPresenter();
    }

    @Override
    public void onSubmitError(int code, String msg) {
        // Code 533 gets a dialog whose confirm opens RepairListActivity without finishing this one
        // and whose cancel only dismisses; every other code shows msg as a toast.
        if (code == 533) {
            int type= 0;
            RemindDialog dialog = new RemindDialog(this,type);
            dialog.setTitle(getString(R.string.remind));
            dialog.setMessage(getString(R.string.device_repaired));
            dialog.setConfirmText(getString(R.string.check_stauts));
            dialog.setCancelText(getString(R.string.cancle));
            dialog.cancelListener = new RemindDialog.ButtonListener() {

                @Override

                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();

                }

            };
            dialog.confirmListener = new RemindDialog.ButtonListener() {

                @Override

                public void onClick(RemindDialog dialog) {

                    dialog.dismiss();
                    Intent intent = new Intent(ChangeRepairWayActivity.this, RepairListActivity.class);

                    startActivity(intent);

                }

            };
            dialog.show();
            return;
        }
        DialogUtils.showShortToast(this, msg);
    }


    /**
     * image grid listener: type 0 adds pictures, type 1 removes the picture at position
     */
    private GridImageAdapter.OnItemActionListener imageListener = new GridImageAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(int type, int position) {
            // Type 0 opens the picker, passing the current picks and pickListener; type 1 removes
            // the photo at position and notifies the grid of that single removal.
            if (type == 0) {
                PictureLauncher.startPictureSelector(ChangeRepairWayActivity.this, 1, 6, pickedImages, pickListener);

            } else if (type == 1) {
                pickedImages.remove(position);
                imageAdapter.notifyItemRemoved(position);
            }
        }
    };

    /**
     * pick picture listener
     */
    private PictureConfig.OnPictureSelectedListener pickListener = new PictureConfig.OnPictureSelectedListener() {
        @Override
        public void onPictureSelected(List<ImageItem> images) {
            // The returned list replaces the picks; a null result hides the grid and leaves the
            // adapter unchanged, while an empty list hides the grid and clears it.
            pickedImages = images;
            if (pickedImages != null && pickedImages.size() > 0) {
                photoRecycler.setVisibility(View.VISIBLE);
            } else {
                photoRecycler.setVisibility(View.GONE);
            }
            if (pickedImages != null) {
                imageAdapter.list = pickedImages;
                imageAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls back on a background thread, so the dialog and toast are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog2.dismiss();
                DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.commit_fail) +
                        e.getLocalizedMessage());
            }
        });

    }

    @Override
    public void onResponse(Call call, final Response httpResponse) {
        // The body is read here on the OkHttp thread; any read error is kept and rethrown inside
        // the UI runnable so that one catch shows the failure toast.
        String responseJson = null;
        IOException readError = null;
        if (httpResponse != null) {
            try {
                responseJson = httpResponse.body().string();
            } catch (IOException e) {
                readError = e;
            }
        }
        final String bodyJson = responseJson;
        final IOException bodyError = readError;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog2.dismiss();
                if (httpResponse != null) {
                    try {
                        if (bodyError != null) {
                            throw bodyError;
                        }
                        String json = bodyJson;
                        // An empty or missing body only dismisses the loading dialog and shows no
                        // toast.
                        if (json != null && json.length() > 0) {
                            UploadImageData iamgeData = JsonUtils.fromJson(json, UploadImageData.class);
                            Log.e("ddd", "iamgeData === " + json);
                            if (iamgeData != null) {
                                boolean submitted = false;
                                // The upload counts as done only with code 0 and a non-empty image
                                // list; the returned URLs are collected in order as Images and the
                                // request is submitted, and any other outcome shows add_fail_str.
                                if (iamgeData.getCode() == 0) {
                                    UploadImageData.DataBean bean = iamgeData.getData();
                                    if (bean != null) {
                                        List<UploadImageData.DataBean.ImageBean> list = bean.getImage();
                                        if (list != null && list.size() > 0) {
                                            List<String> images = new ArrayList<>();
                                            for (int i = 0; i < list.size(); i++) {
                                                images.add(list.get(i).getUrl());
                                            }
                                            requestParams.put("Images", images);
                                            ((SubmitPresenter) presenter).register(requestParams);
                                            submitted = true;
                                        }
                                    }
                                }
                                if (!submitted) {
                                    DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.add_fail_str));
                                }
                            } else {
                                DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.add_fail_str));
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.add_fail_str));
                    }
                } else {
                    DialogUtils.showShortToast(ChangeRepairWayActivity.this, getString(R.string.add_fail_str));
                }
            }
        });
    }

    @Override
    protected boolean supportsStatusBarTint() {
        // The status bar is tinted with app_common_color.
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
