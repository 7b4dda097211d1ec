/*
 * Screen for setting a new password. It reads the phone number passed in the launching Intent,
 * checks that the two password fields hold the same non-empty text, and asks ResetPwdPresenter to
 * reset the password. The presenter answers through the ResetPwdView methods here. Success opens a
 * reminder dialog that closes the screen on confirm, while server and network errors both appear
 * as short toasts.
 */
package com.talvatia.smarthome.activity.fogetpwd;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.fogetpwd.mvp.ResetPwdContract;
import com.talvatia.smarthome.activity.fogetpwd.mvp.ResetPwdPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;

public class ForgetPwdActivity extends ActionBarActivity implements View.OnClickListener, ResetPwdContract.ResetPwdView {
    EditText newPwdInput;
    EditText confirmPwdInput;
    /**
     * Filled from the "Tel" extra in loadData and passed unchanged to the presenter. It is null if
     * the launching Intent has no such extra.
     */
    String telephone;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void loadData() {
        // Views and the click listener are wired here rather than in initViews, which is empty, so
        // onClick relies on loadData having run.
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_sure_new_pwd);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        setCenterTitleRes(R.string.reset_pwd);
        //接收跳转时传递过来的手机号码
        Intent intent = getIntent();
        telephone = intent.getStringExtra("Tel");
    }

    @Override
    public final void onResetSuccess() {
        // 设置 对话框
        RemindDialog remindDialog = new RemindDialog(this, 2);
        remindDialog.setTitle(getString(R.string.remind));
        remindDialog.setMessage(getString(R.string.name_reset_success));
        remindDialog.setConfirmText(getString(R.string.sure));
        // Confirm dismisses the dialog before finishing the activity, so the dialog is not left
        // attached to a finishing screen.
        remindDialog.confirmListener = new RemindDialog.ButtonListener() {
            @Override
            public final void onClick(RemindDialog remindDialog) {
                // 确定按钮事件处理
                remindDialog.dismiss();
                ForgetPwdActivity.this.finish();
            }
        };
        remindDialog.show();
    }

    @Override
    public final void showErrorMessage(String errorMessage) {
        DialogUtils.showShortToast(this, errorMessage);
    }

    @Override
    protected final BasePresenter createPresenter() {
        // Creates the presenter that onClick casts to ResetPwdPresenter.
        return new ResetPwdPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            String newPwd = newPwdInput.getText().toString();
            String confirmPwd = confirmPwdInput.getText().toString();
            // An empty new password is rejected first. The next check then catches an empty
            // confirmation or any mismatch, for example "abc" against "abd", and no request is
            // sent in either case.
            if (null == newPwd || newPwd.length() == 0) {
                DialogUtils.showShortToast(this, this.getString(R.string.reset_pwd_null_hint));
                return;
            }
            if (null == confirmPwd || confirmPwd.length() == 0 || !newPwd.equals(confirmPwd)) {
                DialogUtils.showShortToast(this, getString(R.string.twice_pwd_is_not_equal));
                return;
            }
            ((ResetPwdPresenter) presenter).resetPassword(newPwd, telephone);
        }
    }

    @Override
    public final void showNetworkError(String errorMessage) {
        // 用户网络提交的错误处理
        DialogUtils.showShortToast(this, errorMessage);
    }
}
