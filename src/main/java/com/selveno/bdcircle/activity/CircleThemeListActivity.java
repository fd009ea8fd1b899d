/*
 * Shows a circle list screen whose title and content depend on the listType and id extras. Types
 * 0, 1 and 2 only set a fixed title here. Types 3 and 4 load the circle's detail, title the page
 * with its name and then add a CircleListFragment built from the type, id and cover. loadData does
 * nothing, so all work starts in initViews.
 */
package com.selveno.bdcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.ObjectCallback;
import app.circle.CircleDetailLoader;
import statusbar.StatusBarUtil;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdcircle.fragment.CircleListFragment;
import com.selveno.bdcircle.views.CircleTitleView;

public class CircleThemeListActivity extends BaseActivity {
    private CircleTitleView titleView;
    private LinearLayout pageLayout;

    /**
     * Defaults to 0 when the extra is missing or there is no intent, giving the first fixed title.
     */
    private int listType;
    private String themeId;

    @Override
    public void setContentLayout() {
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_circle_list);
        titleView = findViewById(R.id.title_view);
        pageLayout = findViewById(R.id.page_out);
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
        pageLayout.setPadding(0,top,0,0);
    }

    @Override
    public void initViews() {
        titleView.setListener(new CircleTitleView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        Intent intent = getIntent();
        // Without an intent, themeId stays null and is still passed to the title view below.
        if(intent != null){
            listType = intent.getIntExtra("listType", 0);
            themeId = intent.getStringExtra("id");
        } else listType = 0;

        titleView.setId(themeId);
        switch (listType){
            case 0:
                titleView.setTitle("本地圈");
                break;
            case 1:
                titleView.setTitle("推荐");
                break;
            case 2:
                titleView.setTitle("关注");
                break;
            // Types 3 and 4 share one path; values outside 0 to 4 leave the title unset.
            case 3:
            case 4:
                loadCircleDetail();
                break;
        }
    }

    @Override
    public void loadData() {

    }

    private void loadCircleDetail(){
        CircleDetailLoader loader = new CircleDetailLoader(this, new ObjectCallback() {
            @Override
            public void onResult(Object entity) {
                bindDetail((CircleDetail) entity);
            }

            @Override
            public void error(int code, String message) {
                // On a failed load, the page falls back to the type 0 title and no fragment is
                // added.
                titleView.setTitle("本地圈");
            }

            public void bindDetail(CircleDetail detail){
                titleView.setTitle(detail.getName());
                // The title is set first, but the fragment transaction is skipped if the activity
                // is finishing or destroyed by the time the result arrives.
                if (CircleThemeListActivity.this.isFinishing() || CircleThemeListActivity.this.isDestroyed()) return;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment gets the list type, the circle id, the loaded cover and a true
                // flag.
                final CircleListFragment listFragment = CircleListFragment.newInstance(listType, themeId, detail.getCover(), true);
                transaction.add(R.id.circle_list_frame, listFragment);
                transaction.show(listFragment);
                // Allowing state loss keeps a commit that comes after onSaveInstanceState from
                // throwing.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void finish() {

            }
        });
        loader.loadDetail(themeId);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, as Android requires there.
     */
    public static void start(Context context, final int type, final String id){
        Intent intent = new Intent(context, CircleThemeListActivity.class);
        if(!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("listType", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
