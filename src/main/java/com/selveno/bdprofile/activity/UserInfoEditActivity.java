/*
 * Edits a single profile field, the user's name, on a screen that requires login. start passes a
 * type and a current value; the value becomes the input hint, input is cut to maxLength
 * characters, and submit is enabled only while the field is non-empty. saveName checks the text,
 * puts it on the cached User and sends a new User through ProfileRepository, and the screen
 * finishes with RESULT_OK when the update returns.
 */
package com.selveno.bdprofile.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.callback.ObjectCallback;
import app.login.ProfileRepository;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;

import validator.InputValidator;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class UserInfoEditActivity extends NeedLoginActivity {
    public LinearLayout pageOut;
    public EditText editText;
    public TextView submitBtn;
    public TextView textCount;
    public ImageView backBtn;
    public User user;
    public int maxLength =10;
    public ProfileRepository updateRequest;

    public int type;
    public String value;

    public static int REQUEST_CODE =38405;

    /**
     * The caller's callback receives RESULT_OK after a successful save.
     */
    public static void start(BaseActivity activity, int type, String value, ActivityResultCallback<ActivityResult> callback){
        final Intent intent=new Intent(activity, UserInfoEditActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("value",value);
        activity.launchActivityForResult(intent,callback);
    }

    @Override
    public void initViews() {
        Intent intent = this.getIntent();
        if(intent !=null){
            type = intent.getIntExtra("type", 0);
            value =intent.getStringExtra("value");
        }
        // This cached User from UserSave is the object that saveName changes.
        this.user =UserSave.getUser(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveName();
            }
        });

        // Shown as a hint, not as text, so the field starts empty and submit starts disabled.
        editText.setHint(value);
        submitBtn.setEnabled(false);
        //设置最大10
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        // LengthFilter cuts typed or pasted text beyond maxLength; changing maxLength later does
        // not change this filter.
        editText.setFilters(filters);
        //输入的时候改变字数说明
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: three characters show "3/10" and enable submit; clearing the field
                // shows "0/10" and disables it.
                textCount.setText(charSequence.length() + "/" + maxLength);
                if (charSequence.length() > 0) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Set by hand because the watcher fires only when the text changes.
        textCount.setText("0/" + maxLength);
        updateRequest =new ProfileRepository(this, this, new ObjectCallback() {
        @Override
        public void onResult(Object object) {
            onUpdated((User)object);
        }

        @Override
        public void error(int code, String msg) {
            ToastUtil.show(msg);
        }

            @Override
            public void finish() {

            }

            // The updated User from the response is not used; the screen only reports RESULT_OK
            // and closes.
            private void onUpdated(User user){
                setResult(RESULT_OK);
                UserInfoEditActivity.this.finish();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.acitvity_user_info_edit);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        editText =(EditText) findViewById(R.id.edit_text);
        submitBtn =(TextView) findViewById(R.id.sub_btn);
        textCount =(TextView) findViewById(R.id.text_count);
        backBtn =(ImageView) findViewById(R.id.back_btn);
        pageOut =(LinearLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoginSuccess(){}

    private void saveName(){
        String name =editText.getText().toString();
        // Only special characters are checked here, because the filter already bounds the length
        // and the disabled button stops empty input.
        if (InputValidator.hasSpecialChar(name)){
            ToastUtil.show("请不要使用特殊字符");
            return;
        }
        // The cached user keeps the new name even if the update request later fails.
        this.user.setName(name);
        updateUser();
    }

    private void updateUser(){
        // A fresh User carries only id, autograph, birthday, photo, sex and the new name; every
        // other field keeps User's defaults.
        User data=new User();
        data.setId(user.getId());
        data.setAutograph(user.getAutograph());
        data.setBirthday(user.getBirthday());
        data.setPhoto(user.getPhoto());
        data.setSex(user.getSex());

        data.setName(user.getName());
        data.setBirthday(user.getBirthday());
        updateRequest.updateProfile(data);
    }


    @Override
    public void onTopInset(int size){
        pageOut.setPadding(0,size,0,0);
    }

    //重写onSavaInstanceState,保存数据。
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the launch extras are saved, not the text typed so far.
        outState.putInt("type",type);
        outState.putString("value",value);
    }

    @Override
    //重写onRestoreInstanceState,提取数据
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore sets only the fields; the hint that initViews set earlier is not refreshed from
        // them.
        type = savedInstanceState.getInt("type",0);
        value = savedInstanceState.getString("value");
    }
}
