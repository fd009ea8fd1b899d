/*
 * Builds the fragment for a screen. It packs the element id, config string, tab id and back-button
 * flag into a Bundle, then picks a builder method from the FragmentRegistry singleton by screen
 * id. Most ids map to one page, settings-panel or list builder; screen -1 applies only to element
 * 2, and screen 3 inspects the link in the JSON config. When no builder applies, its group is
 * unset or it returns null, a BlankFragment is returned, so callers never receive null.
 */
package ui.builder;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 把 id、config、tab_id 放入 Bundle
 * <p>
 * 根据不同的页面类型分配页面 fragment，没有对应的页面时返回空白 fragment
 */
public  abstract class PageRouter {
    /**
     * Bundle keys shared with the fragments that read their arguments; they are public and
     * non-final, so reassigning one changes both the writer here and any reader that uses the same
     * field.
     */
    public static String idKey = "id";
    public static String configKey = "config";
    public static String tabIdKey = "tabId";
    public static String showBackKey = "showBack";

    /**
     * Same as createPageWithBack with showBack set to true.
     */
    public static BaseFragment createPage(int element_id, int screen_id, String config, int tab_id) {
        return createPageWithBack(element_id, screen_id, config, tab_id, true);
    }
    /**
     * The Bundle is filled before the switch, so every builder receives the same four arguments
     * whatever the screen id.
     */
    public static BaseFragment createPageWithBack(int element_id, int screen_id, String config, int tab_id, boolean showBack) {
        FragmentRegistry builder = FragmentRegistry.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt(idKey, element_id);
        bundle.putString(configKey, config);
        bundle.putInt(tabIdKey, tab_id);
        bundle.putBoolean(showBackKey, showBack);
        BaseFragment fragment = null;

        switch (screen_id) {
            // Screen -1 yields a detail page only for element id 2; any other element id leaves
            // fragment null and ends as a BlankFragment.
            case -1:
                if (element_id == 2 && builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildDetailFragment(bundle);
                }
                break;

            // Screen 0 gives the detail page for any element id.
            case 0:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildDetailFragment(bundle);
                }
                break;

            case 1:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildSearchFragment(bundle);
                }
                break;

            // Screens 2, 11, 13, 19, 22, 25 and 26 use the settings-panel group, which is checked
            // separately from the page group, so either group can be missing without affecting the
            // other's screens.
            case 2:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentB(bundle);
                }
                break;

            case 3:
                // Screen 3 reads the link field from the config JSON. indexOf returns -1 when the
                // path is absent and 0 when the link starts with it, and both fail the > 0 test,
                // so only a link with text before the path gets panel E. A matching link with no
                // settings group also falls through to the native list fragment, which is used
                // when the list group is set.
                try {
                    JSONObject object = new JSONObject(config);
                    String link = object.getString("link");
                    int linkIndex = link.indexOf("lib/Livestudio/index3.html");
                    if (linkIndex > 0 && builder.getSettingsFragments() != null) {
                        fragment = builder.getSettingsFragments().buildPanelFragmentE(bundle);
                    }else {
                        if (builder.getListFragments() != null){
                            fragment = builder.getListFragments().buildNativeFragment(bundle);
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable config or a missing link key (getString throws JSONException) is
                    // only printed; fragment stays null and the blank fallback below applies.
                    e.printStackTrace();
                }

                break;

            case 4:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildListFragment(bundle);
                }
                break;

            case 5:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildShopFragment(bundle);
                }
                break;

            case 6:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildLiveFragment(bundle);
                }
                break;

            case 7:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildOrderFragment(bundle);
                }
                break;

            case 8:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildChatFragment(bundle);
                }
                break;

            case 9:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildNewsFragment(bundle);
                }
                break;

            case 10:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildFeedFragment(bundle);
                }
                break;

            case 11:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentF(bundle);
                }
                break;

            case 12:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildCommunityFragment(bundle);
                }
                break;

            case 13:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentC(bundle);
                }
                break;

            case 14:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildTopicFragment(bundle);
                }
                break;

            case 15:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildCouponFragment(bundle);
                }
                break;

            case 16:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildSettingsFragment(bundle);
                }
                break;

            case 17:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildVideoFragment(bundle);
                }
                break;

            case 18:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildHomeFragment(bundle);
                }
                break;

            case 19:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentD(bundle);
                }
                break;

            case 20:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildHelpFragment(bundle);
                }
                break;

            case 21:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildProfileFragment(bundle);
                }
                break;

            case 22:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentG(bundle);
                }
                break;

            case 23:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildCartFragment(bundle);
                }
                break;

            case 24:
                if (builder.getPageFragments() != null) {
                    fragment = builder.getPageFragments().buildMineFragment(bundle);
                }
                break;

            case 25:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentH(bundle);
                }
                break;

            case 26:
                if (builder.getSettingsFragments() != null) {
                    fragment = builder.getSettingsFragments().buildPanelFragmentA(bundle);
                }
                break;

            // Screen 27 is the only id besides 3 that uses the list group.
            case 27:
                if (builder.getListFragments() != null) {
                    fragment = builder.getListFragments().buildWebFragment(bundle);
                }
                break;

            // Screen ids below -1 or above 27 hit the default branch and end as a blank fragment.
            default:
                break;

        }

        // Single fallback for every unmatched path and every builder that returned null, so this
        // method never returns null.
        if (fragment == null) {
            fragment = new BlankFragment();
        }

        return fragment;
    }


}
