/*
 * Bottom-anchored dialog that lists report types fetched by a ReportTypePresenter and lets the
 * user pick one. The list is requested once at construction, and when it arrives it replaces types
 * and redraws the adapter. Tapping a row stores its position in selectedIndex, which the adapter
 * uses to highlight that row and updateConfirmButton uses to enable confirm. Confirm then passes
 * the chosen ReportType to the listener set by the caller. Every show clears the selection, so a
 * reused dialog starts with confirm disabled.
 */
package com.selveno.bdreport.views;


import com.selveno.bdreport.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListCallback;
import app.report.presenter.ReportTypePresenter;

import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdviews.dialog.BaseDialog;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportView extends BaseDialog implements View.OnClickListener {

    public ReportTypePresenter typeLoader;
    public RecyclerView typeList;
    public ImageView closeButton;
    public TextView confirmButton;
    public ReportTypeAdapter adapter;

    public List types;
    public ReportTypeListener listener;
    /**
     * -1 means nothing is selected; any value of 0 or more is a position in types.
     */
    public int selectedIndex = -1;

    public ReportView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.view_report);

        typeList = findViewById(R.id.report_types);
        confirmButton = findViewById(R.id.report_confirm);
        closeButton = findViewById(R.id.report_close);

        setupWindow(true, Gravity.BOTTOM);

        types = new ArrayList();
        // The adapter is still null at this point, so resetSelection only clears selectedIndex and
        // the confirm button state.
        resetSelection();

        typeList.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ReportTypeAdapter();
        typeList.setAdapter(adapter);

        typeLoader = new ReportTypePresenter(context, new ListCallback() {

            @Override
            public void onList(List list) {
                // The delivered list replaces the empty placeholder; its items are cast to
                // ReportType when bound or confirmed.
                types = list;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {

            }
        });
        // Types load only here, once per dialog instance; a failed load leaves the list empty and
        // shows the message as a toast.
        typeLoader.loadReportTypes();

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 刷新确定按钮状态
     */
    public final void updateConfirmButton() {
        boolean hasSelection = selectedIndex >= 0;
        confirmButton.setSelected(hasSelection);
        // Clickable follows the selection, so confirm ignores taps until a row has been picked.
        confirmButton.setClickable(hasSelection);
    }

    /**
     * 重置选中状态
     */
    public final void resetSelection() {
        selectedIndex = -1;
        if (confirmButton != null) {
            confirmButton.setClickable(false);
            confirmButton.setSelected(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnTypeSelectedListener(ReportTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
            return;
        }
        if (view == confirmButton) {
            // Without a selection or a listener, confirm does nothing and the dialog stays open,
            // since only the listener's owner hides it.
            if (selectedIndex >= 0 && types != null && listener != null) {
                ReportType type = (ReportType)types.get(selectedIndex);
                listener.onTypeSelected(type);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Clearing after super.show means a reused dialog never keeps the previous choice
        // highlighted.
        resetSelection();
    }

    public interface ReportTypeListener {
        void onTypeSelected(ReportType reportType);
    }

    public static class ReportTypeHolder extends RecyclerView.ViewHolder {

        public TextView typeText;

        public ReportTypeHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type_text);
        }
    }

    public class ReportTypeAdapter extends RecyclerView.Adapter {

        @Override
        public ReportTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_type_item, parent, false);
            return new ReportTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ReportTypeHolder)holder, position);
        }

        public void bindItem(ReportTypeHolder holder, int position) {
            ReportType type = (ReportType)types.get(position);
            holder.typeText.setText(type.getName());
            // Every tap calls notifyDataSetChanged, which re-runs this line for all rows and moves
            // the highlight to the new selection.
            holder.typeText.setSelected(position == selectedIndex);
            holder.typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than taken from the bound position,
                    // so the stored index matches where the row sits now.
                    selectedIndex = holder.getAbsoluteAdapterPosition();
                    ReportTypeAdapter.this.notifyDataSetChanged();
                    updateConfirmButton();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before the loader answers, types is the empty list from initView, so no rows are
            // shown.
            return types.size();
        }
    }
}
