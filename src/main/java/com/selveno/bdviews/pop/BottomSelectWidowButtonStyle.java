/*
 * Bottom sheet that lists string options in a ListView and has a cancel button. Both constructors
 * build the content through initView, which also stores the adapter that setOnItemClickListener
 * uses later. The optional colors list goes to that adapter, and it is null when the two-argument
 * constructor is used. The window is set up only after the content view is attached.
 */
package com.selveno.bdviews.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.bdviews.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.options.TextOptionAdapter;

import java.util.List;

public class BottomSelectWidowButtonStyle extends BottomSheetDialog {
	
	public TextOptionAdapter adapter;

	public BottomSelectWidowButtonStyle(Activity context, List<String> list) {
		super(context);
		initView(context, list, null);
		
	}
	
	public BottomSelectWidowButtonStyle(Activity context, List<String> list, List<Integer> colors) {
		super(context);
		initView(context, list, colors);
		
	}
	
	private void setupWindow(){
		//设置Dialog的显示属性

		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams ps = getWindow().getAttributes();
		ps.width = WindowManager.LayoutParams.MATCH_PARENT;
		ps.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(ps);
		setCancelable(true);

	}
	/**
	 * Final because the constructors call it: an override would run before the subclass's own
	 * fields were set.
	 */
	public final void initView(Activity context, List<String> list, List<Integer> colors) {
		View view = getLayoutInflater().inflate(R.layout.bottom_pop_view_trans, null);
		ListView lv_select = (ListView)view.findViewById(R.id.list);
		TextView cancel = (TextView)view.findViewById(R.id.cancel);
		adapter = new TextOptionAdapter(context, R.layout.bottom_select_item_button_style, list,colors);
		lv_select.setAdapter(adapter);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		// The sheet's container exists only after setContentView has run. A null parent or a
		// failed cast is caught and printed, and the default background stays.
		try {
			((ViewGroup)view.getParent()).setBackgroundResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setupWindow();
	}
	

	/**
	 * Works only after initView has created the adapter, which both constructors do.
	 */
	public void setOnItemClickListener(TextOptionAdapter.ItemClickListener listener) {
		adapter.setClickListener(listener);
	}
	

}
