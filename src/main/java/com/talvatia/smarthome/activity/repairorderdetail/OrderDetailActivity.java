/*
 * Shows the details of one repair order. loadData binds every view, sets the title, reads the "Id"
 * and "CompanyId" intent extras and asks OrderDetailPresenter to load the order. The presenter
 * later calls showOrderDetail, which fills each text view with a localized label followed by the
 * raw field value. Images reported with the order go into troublePicLayout. The completion section
 * and the fault images are filled only for finished orders. Errors from the presenter surface as
 * short toasts.
 */
package com.talvatia.smarthome.activity.repairorderdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.repairorderdetail.mvp.OrderDetailContract;
import com.talvatia.smarthome.activity.repairorderdetail.mvp.OrderDetailPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.model.repair.RepairOrderDetailData;
import com.talvatia.smarthome.tool.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderDetailActivity extends ActionBarActivity implements OrderDetailContract.View2 {

    TextView troubleUserTypeTv;

    TextView troubleDescribeTv;

    TextView slveWayTv;

    TextView finishTimeTv;

    /**
     * Receives the images reported with the order, one inflated row per non-empty URL.
     */
    LinearLayout troublePicLayout;

    /**
     * Receives the fault images, and only for orders with status 20.
     */
    LinearLayout parentLayout;


    /**
     * Only showOrderDetail changes its visibility, making it visible for status 20; nothing here
     * hides it again.
     */
    LinearLayout finishLayout;


    TextView timeTv;

    TextView addressTv;

    TextView phoneTv;

    TextView accountNameTv;

    TextView orderDetailTv;

    TextView troubleTypeTv;

    TextView hardVersionTv;

    TextView softVersionTv;

    TextView deviceTypeTv;


    TextView deviceSnTv;

    /**
     * The base class keeps this as presenter; loadData casts it back to OrderDetailPresenter, so
     * the two types must stay in step.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_order_detail;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    /**
     * Left empty; all view lookups happen in loadData instead.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

        // Views must be bound before loadOrderDetail is called, because showOrderDetail writes to
        // these fields.
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        troublePicLayout = (LinearLayout) findViewById(R.id.ll_trouble_pic);
        finishTimeTv = (TextView) findViewById(R.id.finish_time_tv);
        slveWayTv = (TextView) findViewById(R.id.slove_way_tv);
        troubleDescribeTv = (TextView) findViewById(R.id.trouble_describe_tv);
        troubleUserTypeTv = (TextView) findViewById(R.id.trouble_user_type_tv);
        finishLayout = (LinearLayout) findViewById(R.id.finish_layout);
        timeTv = (TextView) findViewById(R.id.time_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        accountNameTv = (TextView) findViewById(R.id.account_name_tv);
        orderDetailTv = (TextView) findViewById(R.id.order_detail_tv);
        troubleTypeTv = (TextView) findViewById(R.id.trouble_type_tv);
        hardVersionTv = (TextView) findViewById(R.id.hardversion_tv);
        softVersionTv = (TextView) findViewById(R.id.soft_version_tv);
        deviceTypeTv = (TextView) findViewById(R.id.device_type_tv);
        deviceSnTv = (TextView) findViewById(R.id.device_sn_tv);

        setCenterTitleRes(R.string.order_detail);

        // A missing extra yields null, which is passed unchanged into the model's request
        // parameters.
        String orderId = getIntent().getStringExtra("Id");

        String cmpId = getIntent().getStringExtra("CompanyId");

        ((OrderDetailPresenter) presenter).loadOrderDetail(orderId,cmpId);

    }

    @Override
    public void showOrderDetail(RepairOrderDetailData data) {

        // With no data the method returns early, so every view keeps its layout default.
        if(data == null)
        {
            return;
        }

        // The whole device section is skipped when the order has no device.
        if(data.getDevice() != null)
        {
            deviceSnTv.setText(getString(R.string.sn_code)+data.getDevice().getSn());
           if(data.getDevice().getDeviceModel()!=null){
               // Any language containing "zh" picks getName; every other language, for example
               // "en", picks getNameEn.
               String language = Locale.getDefault().getLanguage();
               if (language.contains("zh")) {
                   deviceTypeTv.setText(getString(R.string.device_type_str)+ data.getDevice().getDeviceModel().getName());

               } else {
                   deviceTypeTv.setText(getString(R.string.device_type_str)+ data.getDevice().getDeviceModel().getNameEn());
               }
           }

            softVersionTv.setText(getString(R.string.soft_version_str) + data.getDevice().getSWVersion());
            hardVersionTv.setText(getString(R.string.hard_version_str) + data.getDevice().getFWVersion());

        }
        // Each label is joined to its value with plain string concatenation, so a null value is
        // shown as the text "null".
        troubleUserTypeTv.setText(getString(R.string.up_trouble_type)+data.getFaultCategoryName());
        orderDetailTv.setText(getString(R.string.trouble_detail_str)+data.getDesc());



        accountNameTv.setText(getString(R.string.user_str)+data.getUser().getContact());
        phoneTv.setText(getString(R.string.contact_tel_str)+ data.getUser().getTel());
        // The creation time is kept in the upper 32 bits
        timeTv.setText(getString(R.string.create_time_str)+
                DateTimeUtils.formatUnixTime(data.getTime().getCreateTime()>>32, "yyyy-MM-dd HH:mm:ss"));

        // The address is shown only when all three region levels are present. The three region
        // names and the detail info are joined with no separator between them.
        if(data.getAddress() != null && data.getAddress().getRegionLv1() != null && data.getAddress().getRegionLv2() != null && data.getAddress().getRegionLv3() != null)
        {
            addressTv.setText(getString(R.string.address_str)+data.getAddress().getRegionLv1().getName()+
                    data.getAddress().getRegionLv2().getName()+
                    data.getAddress().getRegionLv3().getName()+
                     data.getAddress().getInfo());

        }


        int status = data.getStatus();

        // Reported images are rendered for every status, before the finished-order check.
        showImages(data.getImages(),troublePicLayout);

        // Status 20: the order has been finished
        if(status == 20) {

            finishLayout.setVisibility(View.VISIBLE);

            troubleTypeTv.setText(getString(R.string.trouble_type_str)+data.getFaultCategoryName());
            troubleDescribeTv.setText(getString(R.string.trouble_desc_str)+data.getFaultDesc());
            slveWayTv.setText(getString(R.string.slove_plan_str)+data.getFaultPlan());
            // Unlike the other fields, the finish time gets no label prefix; it shifts off the low
            // 32 bits the same way as the creation time.
            finishTimeTv.setText(DateTimeUtils.formatUnixTime(data.getTime().getFinishTime()>>32, "yyyy-MM-dd HH:mm:ss"));

            showImages(data.getFaultImages(),parentLayout);
        }

    }

    /**
     * For each non-empty URL, inflates a row, appends it to the given layout, loads the decoded
     * image and sets a counter. The counter uses the index in the full list, so skipped entries
     * leave gaps: for [a, "", c] the rows read 1/3 and 3/3. Rows are only appended; the layout is
     * never cleared here.
     */
    private void showImages(List<String> imglist, LinearLayout layout) {
        if (imglist != null) {


            ArrayList<String> mList = new ArrayList<String>();

            if (imglist.size()>0) {


                for (int i =0; i < imglist.size(); i++) {


                   String imgurl =  imglist.get(i);


                    if(imgurl != null && imgurl.length() > 0) {

                        View mViewPic = LayoutInflater.from(this).inflate(R.layout.layout_add_net_img, null, false);
                        ImageView addNetImage = (ImageView) mViewPic.findViewById(R.id.add_nte_img);
                        TextView nums_tv = (TextView) mViewPic.findViewById(R.id.images_num_tv);
                        layout.addView(mViewPic);

                        // The URL is decoded before loading, while the undecoded string is what
                        // goes into mList.
                        ImageLoader.loadImage(addNetImage,UrlUtils.safeDecode(imgurl));

                        nums_tv.setText("图片" + "  " + (i + 1) + "/" + imglist.size());
                        mList.add(imgurl);
                        addNetImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                    }
                }
            }

        }
    }

    @Override
    public void showMessage(String msg) {
        // Reached from the presenter's onError callback with the message it received.
        DialogUtils.showShortToast(this,msg);
    }

    @Override
    public void showTip(String msg) {
        // Reached from the presenter's onFailure callback; it shows the same short toast as
        // showMessage.
        DialogUtils.showShortToast(this,msg);

    }
}
