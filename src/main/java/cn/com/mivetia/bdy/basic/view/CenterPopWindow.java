/*
 * Shows a consent popup with links to the user agreement and the privacy policy. Agreeing records
 * in shared preferences that the first run is over and dismisses the popup. Refusing exits the
 * whole app through ExitApplication. Each link text opens its page through IntentUtil.openLink
 * with a matching title. The caller supplies width and height, and the window is not focusable and
 * has a transparent background.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.ExitApplication;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.tools.TextUtil;

public class CenterPopWindow extends PopupWindow {

    //构造方法
    public CenterPopWindow(final Context context, int width, int height) {
        super(context);

        //获取LayoutInflater实例
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //调用inflate方法加载布局
        View contentView = mLayoutInflater.inflate(R.layout.center_pop_view, null);
        TextView user_agreement = (TextView) contentView.findViewById(R.id.user_agreement);
        TextView and = (TextView) contentView.findViewById(R.id.and);
        TextView privacy_policy = (TextView) contentView.findViewById(R.id.privacy_policy);
        user_agreement.setText(TextUtil.textRetract("用户协议", 8));
        and.setText(TextUtil.textRetract("和", 12));
        privacy_policy.setText(TextUtil.textRetract("隐私政策", 13));
        TextView close = (TextView) contentView.findViewById(R.id.close);
        TextView refuse = (TextView) contentView.findViewById(R.id.refuse);
        //同意并继续
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否为第一次打开软件
                SharedPreferences sharedPreferences
                        = context.getSharedPreferences("FirstRun", 0);
                // apply writes the flag asynchronously, and the popup closes without waiting for
                // that write to finish.
                sharedPreferences.edit().putBoolean("First", false).apply();
                dismiss();
            }
        });
        //拒绝并退出
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Refusing saves nothing, so the First flag keeps whatever value it already had.
              ExitApplication.getInstance().exit();
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url= "https://portal.example/NRpaisss/NRfx_yinsi2.html?type=2";
                IntentUtil.openLink(url,context,"隐私政策");
            }
        });
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url= "https://portal.example/NRpaisss/NRfx_yinsi2.html?type=0";
                IntentUtil.openLink(url,context,"用户协议");
            }
        });

        this.setContentView(contentView);

        this.setWidth(width);

        this.setHeight(height);

        // Because the popup is not focusable, the Back key goes to the window underneath instead
        // of closing the popup, so the user has to pick one of the buttons.
        this.setFocusable(false);

        // A color value of 0 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);

        this.setBackgroundDrawable(dw);

    }

}
