/*
 * Bottom-sheet dialog for setting a preview's title and start time, either creating a new one
 * under parentId when item is null or updating item. The title is typed in a separate
 * InputTextMsgDialog, and the submit button's enabled state is recomputed whenever the title or
 * date changes. On submit, the title is checked against a range of 5 to 26 characters, and the
 * title and time are stored in fields before PreviewManager is called. The onSaved callback reads
 * those fields back for the listener, then dismisses the dialog.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.pickerviw.DateTimePickerView;

import date.DateHelper;

import java.util.Calendar;

import app.region3.PreviewManager;

import toast.ToastUtil;

/**
 * 新增和重新发布时，编辑标题和时间
 */
public class PreviewEditBottomWindow extends AppCompatDialog implements View.OnClickListener{

    public Context context;
    public String parentId;
    public TextView submitButton;
    public TextView titleView;
    public DateTimePickerView datePicker;
    public PreviewManager liveEditor;
    public PreLiveItem item;
    public OnEditConfirmListener listener;
    /**
     * Set in onClick just before the save request, so onSaved can report the values that were
     * actually sent.
     */
    public Long selectedTime;
    public String title;
    public InputTextMsgDialog inputDialog;

    public PreviewEditBottomWindow(Context context,String parentId, PreLiveItem item) {
        super(context);
        setContentView(R.layout.view_preview_edit_bottom);
        this.parentId = parentId;
        this.item = item;
        this.context = context;

        titleView = findViewById(R.id.title);
        submitButton = findViewById(R.id.sub_btn);
        datePicker = findViewById(R.id.date_picker);

        // The picker's start date is the current moment, set again whenever setItem re-targets the
        // dialog.
        datePicker.setStartDate(Calendar.getInstance());
        if(item !=null) {
            datePicker.setSelectedDate((new DateHelper(item.getStartTime())).toCalendar());
            titleView.setText(item.getTitle());
        }

        liveEditor = new PreviewManager(context, null, new PreviewManager.Callback() {
            @Override
            public void onSaved() {
                ToastUtil.show("设置成功");
                if (listener != null){
                    //通告发布成功了
                    listener.onConfirm(title,selectedTime);
                }
                PreviewEditBottomWindow.this.dismiss();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        submitButton.setOnClickListener(this);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出输入框
                showTitleEditor(titleView);
            }
        });
        datePicker.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar calendar) {
                //提交按钮是否可用
                refreshSubmitState();
            }
        });
        setupWindow();

        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(com.selveno.bdviews.R.style.bottom_spread_anim_style);// 添加动画
        }
    }

    /**
     * For a new item, submit requires only a non-empty title. For an existing one, it also needs a
     * change: the same title with the same start time disables it, while the same title with a
     * moved date, or a different non-empty title, enables it.
     */
    public final void refreshSubmitState() {

        String newTitle = titleView.getText().toString();
        if(item ==null){
            submitButton.setEnabled(!TextUtils.isEmpty(newTitle));
            return;
        }

        boolean isNew = !TextUtils.isEmpty(newTitle);
        if(!TextUtils.isEmpty(newTitle) && newTitle.equals(item.getTitle())){
            //判断时间是否不一致
            long newTime = datePicker.getSelectedDate().getTimeInMillis();
            if(newTime==item.getStartTime()){
                isNew = false;
            }
        }
        submitButton.setEnabled(isNew);
    }

    /**
     * The old dialog is discarded instead of reused, so each time the editor opens it is rebuilt
     * with the current title text.
     */
    private void dismissInputDialog(){
        if (inputDialog!=null){
            if (inputDialog.isShowing()){
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    public final void showTitleEditor(View anchor) {

        dismissInputDialog();
        if (inputDialog == null){
            inputDialog = new InputTextMsgDialog(context, com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setHint("直播点什么...");
            inputDialog.setConfirmText("确定");
            String title = titleView.getText().toString();
            inputDialog.setInputText(title);
            // The input limit matches the 26-character maximum that onClick enforces.
            inputDialog.setMaxLength(26);
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    titleView.setText(msg);
                    // Setting the title text does not trigger a recheck by itself, so the submit
                    // state is refreshed by hand here.
                    refreshSubmitState();
                }

                @Override
                public void dismiss(String msg) {

                }
            });

        }

        showInputDialog();
    }

    private void showInputDialog(){
        inputDialog.show();
    }

    /**
     * Pins the dialog to the bottom at full screen width, with a height that wraps its content.
     */
    private void setupWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(com.selveno.bdviews.R.drawable.bottom_select_bg_r12);
    }

    /**
     * Lets one dialog be reused for another preview; passing null clears the title and selects the
     * current time, as when creating a new one.
     */
    public void setItem(PreLiveItem item) {
        this.item = item;

        datePicker.setStartDate(Calendar.getInstance());
        if(item !=null) {
            datePicker.setSelectedDate((new DateHelper(item.getStartTime())).toCalendar());
            titleView.setText(item.getTitle());
        }else {
            titleView.setText("");
            datePicker.setSelectedDate(new DateHelper().toCalendar());
        }

    }

    public void setListener(OnEditConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String title = titleView.getText().toString();
        if(TextUtils.isEmpty(title)){
            ToastUtil.show("请填写内容");
            return;
        }
        // The length is counted in UTF-16 chars, so each CJK character counts as one.
        if(title.length()< 5){
            ToastUtil.show("内容不能少于5个字");
            return;
        }
        if(title.length() > 26){
            ToastUtil.show("内容不能多于26个字");
            return;
        }

        Calendar now = datePicker.getSelectedDate();

        selectedTime = now.getTimeInMillis();
        this.title = title;

        // Both branches send the selected time formatted as "yyyy-MM-dd HH:mm:ss"; only the id
        // passed differs, the item's own id or parentId.
        if (item != null) {
            // 更新预告基础信息
            liveEditor.updatePreviewBasic(
                    item.getId(),
                    title,
                    (new DateHelper(now.getTime())).format("yyyy-MM-dd HH:mm:ss")
            );
        }else {
            // 新建预告
            liveEditor.addPreviewBasic(
                    parentId,
                    title,
                    (new DateHelper(now.getTime())).format("yyyy-MM-dd HH:mm:ss")
            );
        }
    }

    /**
     * Receives the title and the start time in epoch milliseconds once the server has saved them.
     */
    public interface OnEditConfirmListener{
        void onConfirm(String title,Long selectedTime);
    }


}
