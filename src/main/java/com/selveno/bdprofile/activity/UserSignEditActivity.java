/*
 * Edits the user's signature and saves it to the profile. The current value arrives in the "value"
 * extra and is shown only as a hint, so the field starts empty. A length filter and live counter
 * cap input at maxLength, and submit is enabled only while text is present. Submitting rejects
 * special characters, sets the signature on the cached user and sends the whole object to
 * ProfileRepository. On success the screen returns RESULT_OK and closes, while errors only toast.
 * The "value" string is also kept across instance-state save and restore.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ObjectCallback;
import app.login.ProfileRepository;
import statusbar.StatusBarUtil;
import toast.ToastUtil;
import validator.InputValidator;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdviews.image.BaseImageView;

public class UserSignEditActivity extends NeedLoginActivity {
    /**
     * Drives both the input length filter and the counter denominator.
     */
    public int maxLength = 100;
    public BaseImageView backBtn;
    public LinearLayout pageOutLayout;
    public TextView submitBtn,countText;
    public EditText signatureInput;
    public String initialSignature;
    public User user;
    public ProfileRepository profilePresenter;
    @Override
    public void onLoginSuccess() {

    }

    /**
     * Started for a result under UserInfoEditActivity.REQUEST_CODE, so the caller must tell this
     * result apart by that code.
     */
    public static void launch(Activity context,String signature) {
        Intent intent = new Intent(context, UserSignEditActivity.class);
        intent.putExtra("value", signature);
        context.startActivityForResult(intent, UserInfoEditActivity.REQUEST_CODE);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.acitvity_user_sign_edit);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        signatureInput = findViewById(R.id.edit_text);
        submitBtn = findViewById(R.id.sub_btn);
        countText = findViewById(R.id.text_count);
        backBtn = findViewById(R.id.back_btn);
        pageOutLayout = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent!=null) {
           initialSignature = intent.getStringExtra("value");
        }
        // Cached user that submitSignature changes and sends.
        user = UserSave.getUser(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignature();
            }
        });

        // The old signature is a hint, not text, so the user types a new one from scratch.
        if (initialSignature!=null && !"".equals(initialSignature)) {
            signatureInput.setHint(initialSignature);
        }

        // Input or paste beyond 100 characters is cut off by the filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        signatureInput.setFilters(filters);
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // E.g. 12 characters shows "12/100"; clearing the field disables submit.
                countText.setText(s.length()+"/"+maxLength);
                if (s.length()==0) {
                    submitBtn.setEnabled(false);
                } else {
                    submitBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        profilePresenter = new ProfileRepository(this, this, new ObjectCallback<User>() {
            @Override
            public void onResult(User result) {
                // Only a successful update returns RESULT_OK and closes the screen.
                UserSignEditActivity.this.setResult(Activity.RESULT_OK);
                UserSignEditActivity.this.finish();
            }

            @Override
            public void error(int code, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void finish() {

            }
        });
    }

    private void submitSignature() {
        String sign = signatureInput.getText().toString();
        // Text flagged by InputValidator is rejected with a toast and nothing is sent.
        if (InputValidator.hasSpecialChar(sign)) {
            ToastUtil.show("请不要使用特殊字符");
            return;
        }
        // Changes the cached user object in place, then sends all of its fields.
        user.setAutograph(sign);
        profilePresenter.updateProfile(user);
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
    public void onTopInset(int top) {
        pageOutLayout.setPadding(0, top, 0, 0);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Restores the original signature saved below, so it survives recreation of the activity.
        initialSignature = outState.getString("value");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("value",initialSignature);
    }
}
