package app.circle;

import android.content.Context;
import android.text.TextUtils;

import app.hooks.ContextHandler;
import app.hooks.CycleHub;
import ui.builder.FragmentRegistry;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdcircle.fragment.CircleListFragment;

import com.selveno.bdcircle.activity.CircleArtDetailsActivity;
import com.selveno.bdcircle.activity.CircleThemeListActivity;
import com.selveno.bdcircle.activity.CircleVideoActivity;
import com.selveno.bdregion.activity.RegionMainPageActivity;

/**
 * Installs the circle screens behind RouteDispatcher's circle routes (bdy://cycle, cycleart,
 * circleRegionMain), and the circle lists that user pages, circle tabs and tab 7 build through
 * FragmentRegistry's creator. Must run at start, before RouteDispatcher first loads.
 */
public class CircleRoutes {

    public static void register() {
        FragmentRegistry.getInstance().setFragmentCreator(new FragmentRegistry.FragmentCreator() {
            @Override
            public BaseFragment createFragment(int listType, String id, String config, boolean showBack) {
                return CircleListFragment.newInstance(listType, id, config, showBack);
            }

            @Override
            public BaseFragment createBlankFragment() {
                return new BlankFragment();
            }
        });
        CycleHub.getInstance().setSink(new CycleHub.CycleSink() {
            @Override
            public void openCycleList(Context ctx, String id, String style) {
                // Style "0" is the single-column invitation list, any other the staggered list.
                CircleThemeListActivity.start(ctx, TextUtils.equals("0", style) ? 3 : 4, id);
            }

            @Override
            public void openCycleArticle(Context ctx, String id, String divcol, String type, String circleId) {
                // Types "0" and "1" are text/picture themes; any other type is a video theme.
                if (TextUtils.equals("0", type) || TextUtils.equals("1", type)) {
                    CircleArtDetailsActivity.start(ctx, id, divcol);
                } else {
                    CircleVideoActivity.launchTheme(ctx, id, divcol);
                }
            }

            @Override
            public void openCycleStyle(Context ctx, String id, int type) {
                CircleThemeListActivity.start(ctx, type, id);
            }
        });
        ContextHandler.getInstance().setCallback(new ContextHandler.ContextCallback() {
            @Override
            public void onContext(Context context, String id) {
                RegionMainPageActivity.start(context, id);
            }
        });
    }
}
