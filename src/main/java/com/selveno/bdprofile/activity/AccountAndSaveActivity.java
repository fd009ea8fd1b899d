/*
 * Shows the signed-in user's account screen, with the user's name, a masked phone number, and rows
 * that open phone and password editing. setContentLayout inflates the layout and looks up the
 * views. initViews sends the user to the home page when the app config reports no connection, and
 * otherwise wires the back button. onLoginSuccess reads the stored user and fills in the text and
 * the click handlers. The fold callbacks lock or free the screen orientation.
 */
package com.selveno.bdprofile.activity;


import com.selveno.bdprofile.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.hooks.RouteDispatcher;
import app.session.AppConfig;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;

import statusbar.StatusBarUtil;

public class AccountAndSaveActivity extends NeedLoginActivity {
    public LinearLayout pageOut;
    public ImageView backButton;
    public TextView nameText;
    public TextView phoneText;
    public RelativeLayout phoneEdit;
    public RelativeLayout pwdEdit;
    public User user;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountAndSaveActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, while an Activity context launches into its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_account_and_save);
        // The status bar is made transparent so the page draws under it, and onTopInset then pads
        // the content back down.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        nameText = findViewById(R.id.name);
        phoneText = findViewById(R.id.phone_text);
        phoneEdit = findViewById(R.id.phone_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        backButton = findViewById(R.id.back_btn);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openHomePage(this);
            // Returning here leaves the back button without a listener, because the screen is
            // being left for the home page.
            return;
        }
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onLoginSuccess() {
        user = UserSave.getUser(this);
        // With no stored user the screen routes home and clears both edit rows' listeners, so
        // neither editor can be opened.
        if (user == null) {
            RouteDispatcher.openHomePage(this);
            phoneEdit.setOnClickListener(null);
            pwdEdit.setOnClickListener(null);
        } else {
            nameText.setText(user.getName());
            // The stored phone is encrypted, so it is decrypted first and shown only when
            // decryption yields a value.
            String phone = RSAUtil.decrypt(user.getPhone());
            if (phone != null) {
                // Keeps the first three and last four characters around a fixed mask, so
                // 12345678901 becomes 123****8901.
                String phoneString = phone.substring(0, 3) +
                        "****" +
                        phone.substring(phone.length() - 4);
                phoneText.setText(phoneString);
            }
            phoneEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPhoneEditActivity.startForResult(
                            AccountAndSaveActivity.this, new ActivityResultCallback<ActivityResult>() {
                                @Override
                                public void onActivityResult(ActivityResult result) {
                                }
                            }
                    );
                }
            });
            pwdEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPasswordEditActivity.start(AccountAndSaveActivity.this);
                }
            });
        }
    }

    @Override
    public void onUnfolded() {
        // When unfolded the screen is held in portrait, and when folded any sensor orientation is
        // allowed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onTopInset(int inset) {
        // Top padding equal to the inset keeps the content clear of the transparent status bar.
        pageOut.setPadding(0, inset, 0, 0);
    }
}
