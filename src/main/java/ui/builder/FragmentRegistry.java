/*
 * Holds the process-wide set of fragment builders that page routing asks for when it turns a
 * screen id into a fragment. A single lazily created instance is reached through getInstance.
 * Callers install builder implementations through the setters, and any group left unset reads back
 * as null, which callers must check before use. The registry also accumulates a list of integer
 * ids through addIds.
 */
package ui.builder;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentRegistry {

    /**
     * Created on the first getInstance call and reused after that; because it is public and
     * non-final, it can also be replaced directly.
     */
    public static FragmentRegistry instance;
    public PageFragments pageFragments;
    public ListFragments listFragments;
    public FragmentCreator fragmentCreator;
    public SettingsFragments settingsFragments;

    /**
     * Raw list of Integers filled by addIds; duplicates and insertion order are kept, and no
     * method here removes entries.
     */
    public List ids = new ArrayList();

    public static FragmentRegistry getInstance() {
        if (instance == null) {
            instance = new FragmentRegistry();
        }
        return instance;
    }

    /**
     * Appends every argument in order, so addIds(3, 3) adds two entries and a call with no
     * arguments adds nothing. Passing a null array makes Arrays.asList throw NullPointerException.
     */
    public void addIds(Integer... ids) {
        this.ids.addAll(Arrays.asList(ids));
    }

    public PageFragments getPageFragments() {
        return pageFragments;
    }

    public FragmentCreator getFragmentCreator() {
        return fragmentCreator;
    }

    public ListFragments getListFragments() {
        return listFragments;
    }

    public SettingsFragments getSettingsFragments() {
        return settingsFragments;
    }

    public ReservedFragments getReservedFragments() {
        return null;
    }

    public ExtraFragments getExtraFragments() {
        return null;
    }

    /**
     * 页面片段接口
     */
    public interface PageFragments {
        /**
         * Each builder receives the Bundle prepared by PageRouter, which carries the id, config,
         * tab id and back-button flag.
         */
        BaseFragment buildVideoFragment(Bundle bundle);

        BaseFragment buildMineFragment(Bundle bundle);

        BaseFragment buildNewsFragment(Bundle bundle);

        BaseFragment buildSearchFragment(Bundle bundle);

        BaseFragment buildLiveFragment(Bundle bundle);

        BaseFragment buildShopFragment(Bundle bundle);

        BaseFragment buildCommunityFragment(Bundle bundle);

        BaseFragment buildCouponFragment(Bundle bundle);

        BaseFragment buildTopicFragment(Bundle bundle);

        BaseFragment buildHelpFragment(Bundle bundle);

        BaseFragment buildHomeFragment(Bundle bundle);

        /*列表*/
        BaseFragment buildListFragment(Bundle bundle);

        BaseFragment buildDetailFragment(Bundle bundle);

        BaseFragment buildProfileFragment(Bundle bundle);

        BaseFragment buildSettingsFragment(Bundle bundle);

        BaseFragment buildFeedFragment(Bundle bundle);

        /**
         * Takes a URL string instead of a Bundle; PageRouter does not call this method.
         */
        BaseFragment buildFragmentByUrl(String url);

        /*购物车*/
        BaseFragment buildCartFragment(Bundle bundle);

        /*聊天*/
        BaseFragment buildChatFragment(Bundle bundle);

        /*订单*/
        BaseFragment buildOrderFragment(Bundle bundle);
    }


    /**
     * 保留的接口
     */
    public interface ReservedFragments {

    }

    /**
     * 预留的
     */
    public interface ExtraFragments {

    }

    public interface FragmentCreator {
        /**
         * Receives the element id, config and back flag as plain arguments plus a title, rather
         * than packed into a Bundle.
         */
        BaseFragment createFragment(int element_id, String title, String config, boolean showBack);

        BaseFragment createBlankFragment();
    }

    public interface ListFragments {
        /**
         * PageRouter uses the native builder for screen 3 and the web builder for screen 27.
         */
        BaseFragment buildNativeFragment(Bundle bundle);

        BaseFragment buildWebFragment(Bundle bundle);

    }

    public interface SettingsFragments {
        /**
         * PageRouter picks these by screen id: A for 26, B for 2, C for 13, D for 19, E for 3 when
         * the config link matches, F for 11, G for 22 and H for 25.
         */
        BaseFragment buildPanelFragmentA(Bundle bundle);

        BaseFragment buildPanelFragmentB(Bundle bundle);

        BaseFragment buildPanelFragmentC(Bundle bundle);


        BaseFragment buildPanelFragmentD(Bundle bundle);

        BaseFragment buildPanelFragmentE(Bundle bundle);

        BaseFragment buildPanelFragmentF(Bundle bundle);

        BaseFragment buildPanelFragmentG(Bundle bundle);

        BaseFragment buildPanelFragmentH(Bundle bundle);

    }

    /**
     * Each setter stores the given builder as is; passing null switches that group off, and
     * PageRouter then returns a blank fragment for the group's screen ids.
     */
    public void setPageFragments(PageFragments pageFragments) {
        this.pageFragments = pageFragments;
    }

    public void setFragmentCreator(FragmentCreator fragmentCreator) {
        this.fragmentCreator = fragmentCreator;
    }

    public void setListFragments(ListFragments listFragments) {
        this.listFragments = listFragments;
    }

    public void setSettingsFragments(SettingsFragments settingsFragments) {
        this.settingsFragments = settingsFragments;
    }
}
