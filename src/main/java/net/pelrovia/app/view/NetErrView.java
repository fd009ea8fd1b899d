/*
 * Builds a network-error view from net_err_view whose retry text forwards taps to the listener set
 * through setClickListener.
 */
package net.pelrovia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.pelrovia.app.R;

public class NetErrView {
    public interface RetryClickListener {
        void onClick();
    }

    private RetryClickListener listener;
    private Context mContext;

    public NetErrView(Context context) {
        mContext = context;

    }

    public View getView() {
        // Each call inflates a fresh view with no parent, ready to be added by the caller.
        View view = View.inflate(mContext, R.layout.net_err_view, null);
        TextView textView = (TextView) view.findViewById(R.id.retry);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after getView has been
                // called.
                listener.onClick();
            }
        });
        return view;
    }


    public void setClickListener(RetryClickListener listener) {
        this.listener = listener;
    }
}
