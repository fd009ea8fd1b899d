/*
 * Shows a group's live channels as a two-column grid under a title, where each cell has a name, a
 * cover image and an animated playing icon. loadProgram stores the hasProgram flag, asks the
 * ListObserver for the group's list and sets the title. The callback appends the results to the
 * shared domains list and refreshes the adapter, or hides the whole view when the result is null
 * or empty. The adapter and each cell's click handler read that same list, so a tap opens the live
 * screen with the tapped domain and every loaded domain.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.ListObserver;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import window.LiveModule;
import image.ImageLoader;

public class DoubleLineProgramView extends LinearLayout {


    private Context context;
    private NoScrollListview list;
    private ProgramAdapter adapter;
    private ElementCommonTitle title;
    private ListObserver presenter;
    private List<Domain> domains;
    /**
     * One loader for the playing animation asset, built once in initView; each bind wraps it in a
     * new APNGDrawable.
     */
    private AssetStreamLoader playingPic;
    private boolean hasProgram;

    public DoubleLineProgramView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.element_double_line_program,this);
        title = findViewById(R.id.program_double_title);
        list = findViewById(R.id.program_double_list);
        playingPic = new AssetStreamLoader(context,"playing_pic.png");
        // Created as an ArrayList because the click handler casts this list to ArrayList when it
        // opens the live screen.
        domains = new ArrayList<>();
        adapter = new ProgramAdapter();
        list.setAdapter(adapter);
        list.setLayoutManager(new GridLayoutManager(context,2));
        presenter = new ListObserver(context, null, new ListObserver.ItemsCallback() {
            @Override
            public void onItems(List data) {
                // Results are appended, not swapped in, so calling loadProgram again adds the new
                // group's items after the ones already shown.
                if(data != null && data.size() != 0){
                    domains.addAll(data);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // nothing to show, hide the whole element
                setVisibility(GONE);
            }

            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void finish() {

            }
        });
    }

    /**
     * Saves hasProgram before the fetch so it is set by the time any cell is tapped; a null or
     * empty titleName leaves the title as it was.
     */
    public void loadProgram(String groupid, boolean hasProgram,String titleName){
        this.hasProgram = hasProgram;
        presenter.fetchList(groupid);
        if(!TextUtils.isEmpty(titleName)){
            title.setTitle(titleName);
        }
    }


    /**
     * Has no list of its own: the count and every bind read the outer domains list, which the
     * fetch callback fills.
     */
    private class ProgramAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.double_line_program_list_item,viewGroup,false);
            return new ProgramViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((ProgramViewHolder)viewHolder,i);
        }

        @Override
        public int getItemCount() {
            return domains.size();
        }

        private void bindItem(ProgramViewHolder holder, int position){
            final Domain domain = domains.get(position);
            String name = domain.getShowName();
            holder.nameView.setText(name);
            ImageLoader.load(context,domain.getCover(),holder.logo,R.mipmap.pic_loading,R.mipmap.pic_loading);
            // Each bind makes its own drawable from the shared loader, so every visible cell runs
            // a separate animation instance.
            APNGDrawable playing = new APNGDrawable(playingPic);
            holder.playingIcon.setImageDrawable(playing);
           holder.itemView.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Passes the tapped domain, the full list and the hasProgram flag from the last
                   // loadProgram call; the cast holds because domains is always the ArrayList made
                   // in initView.
                   LiveModule.openLive(domain,(ArrayList<Domain>)domains,context,hasProgram);
               }
           });
        }
    }

    /**
     * Looks up the three child views once per inflated row, so binds only set content.
     */
    private static class ProgramViewHolder extends RecyclerView.ViewHolder{

        BaseImageView logo;
        TextView nameView;
        BaseImageView playingIcon;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.program_double_list_logo);
            nameView = itemView.findViewById(R.id.program_double_list_name);
            playingIcon = itemView.findViewById(R.id.program_double_list_playing);
        }
    }

    /**
     * Every constructor ends in initView, so the layout, grid and observer are always in place
     * whichever one is used.
     */
    public DoubleLineProgramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleLineProgramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
