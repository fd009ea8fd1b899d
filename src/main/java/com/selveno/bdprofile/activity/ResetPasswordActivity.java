/*
 * Lets the user choose a new password after an earlier step has passed the phone number, SMS code
 * and token in the extras "smsToken", "phone" and "code". submitReset validates the two fields and
 * then calls PasswordResetPresenter: resetPassword when ApiConfig's login type is 1, and
 * resetPasswordEntrance otherwise. On success it shows a toast and finishes. The three values are
 * saved and restored across activity recreation.
 */
package com.selveno.bdprofile.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.callback.ActionCallback;
import app.login.PasswordResetPresenter;
import app.net.ApiConfig;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.R;

import validator.InputValidator;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public EditText pwdEdit;
    public EditText pwdConfirmEdit;
    public Button subBtn;
    public ImageView backBtn;
    public PasswordResetPresenter resetRequest;
    public LinearLayout pageOut;

    //用于保存短信验证码获取的令牌、电话号码、验证码
    public String smsToken;
    public String phone;
    public String code;


    @Override
    public void loadData() {}

    @Override
    public void initViews() {
        //获取传入的电话号码、验证码等
        Intent intent=this.getIntent();
        // Missing extras leave the fields null, and they are passed to the presenter as they are.
        if(intent!=null){
            smsToken=intent.getStringExtra("smsToken");
            phone=intent.getStringExtra("phone");
            code=intent.getStringExtra("code");
        }

        resetRequest = new PasswordResetPresenter(this, this, new ActionCallback() {
            @Override
            public void onAction() {
                ToastUtil.show("修改成功");
                ResetPasswordActivity.this.finish();
            }

            @Override
            public void finish() {
                
            }

            @Override
            public void error(int code, String msg) {
                // Errors only show a toast, so the user stays on the screen and can retry.
                ToastUtil.show(msg);
            }
        });

        subBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_reset_password);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        pwdEdit =(EditText) findViewById(R.id.pwd);
        pwdConfirmEdit =(EditText) findViewById(R.id.pwd2);
        subBtn =(Button) findViewById(R.id.sub_btn);
        backBtn =(ImageView) findViewById(R.id.back_btn);
        pageOut =(LinearLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        //跟随传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }


    /**
     * Checks run in order and stop at the first failure: empty, format through
     * InputValidator.isPassword, then match. For example, an invalid first password with a
     * different confirmation shows the format message, not the mismatch. Input is not trimmed.
     */
    private void submitReset(){
        String pwd   =pwdEdit.getText().toString();
        String pwd2  =pwdConfirmEdit.getText().toString();
        if ("".equals(pwd)){
            ToastUtil.show("密码不能为空");
            return;
        }
        if (!InputValidator.isPassword(pwd)){
            ToastUtil.show("请输6-20位包含数字和字母的密码");
            return;
        }
        if (!pwd.equals(pwd2)){
            ToastUtil.show("两次输入密码不同");
            return;
        }

        if(ApiConfig.getInstance().getLoginType() == 1){
            //自定义登录体系修改密码
            resetRequest.resetPassword(pwd, phone, code , smsToken);
        }else{
            //外部登录体系修改密码
            resetRequest.resetPasswordEntrance(pwd,phone,code,smsToken);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == subBtn){
            submitReset();
        } else if (view == backBtn) {
            finish();
        }
    }



    @Override
    public void onTopInset(int size){
        pageOut.setPadding(0,size,0,0);
    }

        //重写onSavaInstanceState,保存数据。
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The keys match the Intent extra names read in initViews.
            outState.putString("smsToken",smsToken);
            outState.putString("phone",phone);
            outState.putString("code",code);
        }

        @Override
        //重写onRestoreInstanceState,提取数据
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            // Android calls this only with a non-null saved bundle; it overwrites the values
            // initViews read from the Intent.
            smsToken=savedInstanceState.getString("smsToken");
            phone=savedInstanceState.getString("phone");
            code=savedInstanceState.getString("code");

        }
}
