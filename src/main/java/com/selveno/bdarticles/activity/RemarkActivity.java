/*
 * Screen for writing a comment on an article, or a reply to an existing comment. initViews reads
 * the article fields and the optional reply fields from the launching Intent, starts loading an
 * integral config list, and builds the CommentPresenter. submit then packs the typed text and
 * those fields into a CommentUserParam and hands it to that presenter. On success, or on error
 * code 205, every loaded config is reported through IntegralReporter, and the screen closes with
 * result code 200 (after a dialog in the error case). The article id, column and title are kept
 * across instance-state saves.
 */
package com.selveno.bdarticles.activity;

import app.article.CommentPresenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import integral.IntegralReporter;

import java.util.List;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class RemarkActivity extends BaseActivity {

    /**
     * 评论相关文章ID
     */
    public String articleId;
    /**
     * 评论相关文章栏目
     */
    public String divColumn;
    /**
     * 文章标题
     */
    public String title;

    //以下为回复评论时相关参数
    /**
     * 父评论ID
     */
    public String replyId;
    /**
     * 父评论用户ID
     */
    public String replyUserId;
    /**
     * 父评论用户名
     */
    public String replyUserName;
    /**
     * 父评论内容
     */
    public String replyContent;

    /**
     * Bound in setContentLayout. initViews and onTopInset use these views, so they must run after
     * it.
     */
    public TextView titleView;
    public EditText inputText;
    public BaseImageView backButton;
    public Button submitButton;
    public TextView parentCommentView;
    public LinearLayout pageOutLayout;

    /**
     * 评论接口
     */
    public CommentPresenter presenter;

    /**
     * 积分配置
     */
    public List integralConfigs;

    /**
     * Closes the screen without setting a result code, unlike the presenter callbacks, which set
     * 200.
     */
    private void exit() {
        this.finish();
    }

    /**
     * 提交评论
     */
    public final void submit() {
        String content = inputText.getText().toString();
        // Only a zero-length string is rejected; text made only of spaces is still sent.
        if (content.isEmpty()) {
            ToastUtil.show("评论内容不能为空");
            return;
        }

        CommentUserParam param = new CommentUserParam();
        param.setArtid(articleId);
        param.setDivcol(divColumn);
        param.setContent(content);

        // Each reply field is copied only when it was supplied, so a plain comment leaves them
        // unset on the param.
        if (null != replyId) {//如果父评论非空，表示此次评论是回复某评论
            param.setReplyid(replyId);
        }
        if (null != replyUserId) {
            param.setReplyUid(replyUserId);
        }
        if (null != replyUserName) {
            param.setReplyUname(replyUserName);
        }

        // Needs the presenter created in initViews; the outcome arrives in the CommentView2
        // callbacks set up there.
        presenter.submitComment(param);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remark);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleView = (TextView) findViewById(R.id.title);
        inputText = findViewById(R.id.remark_text);
        backButton = findViewById(R.id.back_btn);
        submitButton = findViewById(R.id.sub_btn);
        parentCommentView = findViewById(R.id.parent_comment);
        pageOutLayout = findViewById(R.id.page_out);

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("artid");
            divColumn = intent.getStringExtra("divcol");
            title = intent.getStringExtra("title");

            // Reply extras are read only when present, so any that the Intent lacks stay null.
            if (intent.hasExtra("replyId")) {
                replyId = intent.getStringExtra("replyId");
            }
            if (intent.hasExtra("replyUser")) {
                replyUserName = intent.getStringExtra("replyUser");
            }
            if (intent.hasExtra("replyUserId")) {
                replyUserId = intent.getStringExtra("replyUserId");
            }
            if (intent.hasExtra("replyContent")) {
                replyContent = intent.getStringExtra("replyContent");
            }
        }
        // The quoted parent comment appears only for replies, built as "回复 name : content".
        if (null != replyId) {
            parentCommentView.setText("回复 " + replyUserName + " : " + replyContent);
            parentCommentView.setVisibility(View.VISIBLE);
        }

        // The configs arrive asynchronously. Until onLoaded runs, or for good if it fails,
        // integralConfigs stays null and no integral report is made.
        ListLoader listLoader = new ListLoader(this);
        listLoader.loadList(7, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List data) {
                integralConfigs = data;
            }

            @Override
            public void onError() {

            }
        });

        presenter = new CommentPresenter(this, this, new CommentPresenter.CommentView2() {
            @Override
            public void onSuccess() {
                // One report per loaded config, each passing only the config id and fixed null/0
                // arguments.
                if (integralConfigs != null && integralConfigs.size() > 0) {
                    for (Object item : integralConfigs) {
                        IntegralConfig config = (IntegralConfig) item;
                        IntegralReporter.report(RemarkActivity.this, config.getId(), null, null, 0);
                    }
                }
                // The caller receives result code 200 here and also after the error dialog below
                // is confirmed, so both paths return the same code.
                RemarkActivity.this.setResult(200);
                RemarkActivity.this.finish();
            }

            @Override
            public void error(int code, String message) {
                // Among errors, only code 205 still triggers the integral reports, while the
                // message dialog is shown for every error.
                if (code == 205 && integralConfigs != null && integralConfigs.size() > 0) {
                    for (Object item : integralConfigs) {
                        IntegralConfig config = (IntegralConfig) item;
                        IntegralReporter.report(RemarkActivity.this, config.getId(), null, null, 0);
                    }
                }
                // The screen stays open until the dialog's confirm button is tapped.
                new MyAlertDialog.Builder(RemarkActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setConfirmButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RemarkActivity.this.setResult(200);
                                RemarkActivity.this.finish();
                            }
                        })
                        .create().show();
            }
        });

        titleView.setText(title);

        backButton.setOnClickListener(v -> {
            exit();
        });
        submitButton.setOnClickListener(v -> {
            submit();
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onTopInset(int top) {
        // Pushes the content below the top inset, since setContentLayout makes the status bar
        // transparent.
        pageOutLayout.setPadding(0, top, 0, 0);
    }

    @Override
    public void onUnfolded() {
        // Unfolded locks the screen to portrait, and folded (below) lets it follow the sensor
        // again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only these three values are restored, read with the same keys that onSaveInstanceState
        // writes.
        articleId = savedInstanceState.getString("artid");
        divColumn = savedInstanceState.getString("divcol");
        title = savedInstanceState.getString("title");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys as the Intent extras read in initViews.
        outState.putString("artid", articleId);
        outState.putString("divcol", divColumn);
        outState.putString("title", title);
    }
}
