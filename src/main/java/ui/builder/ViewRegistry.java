/*
 * Central singleton that ElementRenderer consults. The factory fields decide which view each
 * element id can produce, and the three listener lists receive the renderer's lifecycle, bind and
 * click notifications for every rendered view. Factories are installed with setters and listeners
 * appended with the add methods before the renderer needs them; an unset factory reads back as
 * null, and the renderer then yields no view. The constructor fixes a tab listener that forwards
 * the tab index to any view implementing Selectable.
 */
package ui.builder;

import android.app.Activity;
import android.view.View;

import com.selveno.bdbase.entity.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图注册表
 * 配置元素如何创建视图
 * 配置生命周期和事件监听器
 */

public class ViewRegistry {
    /**
     * Factory fields are public and mutable; whichever object is assigned when createElementView
     * runs is used, and null turns the matching element ids into null views.
     */
    public ItemFactory itemFactory;
    public ElementFactory elementFactory;
    public ComponentFactory componentFactory;
    public ExtraFactory extraFactory;
    /**
     * Raw lists, appended in order with no duplicate check, so a listener added twice receives
     * each notification twice per view; ElementRenderer casts them to typed listener lists.
     */
    public final List lifecycleListeners  = new ArrayList<>();
    public final List clickListeners = new ArrayList<>();
    public final List bindListeners = new ArrayList<>();

    /**
     * Final and assigned in the constructor, so getTabListener never returns null.
     */
    public final TabListener tabListener;

    /**
     * Lazily created by getInstance; the public constructor can still build separate registries
     * that do not share this state.
     */
    public static ViewRegistry instance;

    public static ViewRegistry getInstance() {
        if (instance == null) {
            instance =  new ViewRegistry();
        }
        return instance;
    }

    /*add listener*/
    public void addBindListener(BindListener listener){
        this.bindListeners.add(listener);
    }

    public void addLifecycleListener(LifecycleListener listener){
        this.lifecycleListeners.add(listener);
    }

    public void addClickListener(ClickListener listener){
        this.clickListeners.add(listener);
    }
    public ElementFactory getElementFactory() {
        return elementFactory;
    }

    public ComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public ScreenFactory getScreenFactory() {
        return null;
    }

    public BlankFactory getBlankFactory() {
        return null;
    }

    public WebFactory getWebFactory() {
        return null;
    }

    public ExtraFactory getExtraFactory() {
        return extraFactory;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    public SpecialFactory getSpecialFactory() {
        return null;
    }

    public List getBindListeners() {
        return bindListeners;
    }

    public List getLifecycleListeners() {
        return lifecycleListeners;
    }

    public List getClickListeners() {
        return clickListeners;
    }

    public TabListener getTabListener() {
        return tabListener;
    }

    /**
     * Element工厂接口 - 负责创建普通元素视图
     */
    public interface ElementFactory{

         /**
          * The parent argument receives the renderer's LinearLayout container for footer, header
          * and container elements.
          */
         View createFooterView(Element element, Activity activity, View parent);
         View createHeaderView(Element element, Activity activity, View parent);
         View createContainerView(Element element, Activity activity,View parent);
         View createSwitchView(Element element, Activity activity);
         View createImageView(Element element, Activity activity);
         View createSliderView(Element element, Activity activity);
         View createInputView(Element element, Activity activity);
         View createButtonView(Element element, Activity activity);
         View createListView(Element element, Activity activity);
         View createLabelView(Element element, Activity activity);

    }
    public void setElementFactory(ElementFactory elementFactory) {
        this.elementFactory = elementFactory;
    }

    /**
     * 功能组件工厂接口 - 负责创建组件视图
     */
    public interface ComponentFactory{
         View createVideoView(Element element, Activity activity);
         View createCardView(Element element, Activity activity);
         View createPickerView(Element element, Activity activity);
         View createChartView(Element element, Activity activity);
         View createMenuView(Element element, Activity activity);
         View createDialogView(Element element, Activity activity);
         View createAvatarView(Element element, Activity activity);
         View createSearchView(Element element, Activity activity);
         View createTagView(Element element, Activity activity);
         View createPanelView(Element element, Activity activity);
         View createFormView(Element element, Activity activity);
         View createRatingView(Element element, Activity activity);
         View createStepView(Element element, Activity activity);
         View createMapView(Element element, Activity activity);
         /**
          * The grid view is the one component that also receives the container as its parent.
          */
         View createGridView(Element element, Activity activity, View parent);
         View createNoticeView(Element element, Activity activity);
         View createCalendarView(Element element, Activity activity);
         View createBannerView(Element element, Activity activity);
         View createAudioView(Element element, Activity activity);
         View createBadgeView(Element element, Activity activity);
         View createProgressView(Element element, Activity activity);
         View createTabView(Element element, Activity activity);
    }
    public void setComponentFactory(ComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public interface ExtraFactory{
        View createSpacerView(Element element, Activity activity);
        View createTipView(Element element, Activity activity);
    }
    public void setExtraFactory(ExtraFactory extraFactory) {
        this.extraFactory = extraFactory;
    }

    /**
     * 项目元素工厂接口
     */
    public interface ItemFactory {
        View createItemView(Element element, Activity activity);
    }
    public void setItemFactory(ItemFactory itemFactory) {
        this.itemFactory = itemFactory;
    }

    /**
     * 特殊元素工厂接口
     */
    public interface SpecialFactory{

    }

    /**
     * 空白窗口工厂 - 空白视图
     */
    public interface BlankFactory{

    }

    /**
     * Web工厂接口 - Web视图
     */
    public interface WebFactory{

    }

    /**
     * Screen 工厂接口
     */
    public interface ScreenFactory{

    }

    /**
     * 绑定事件监听器
     */
    public interface BindListener{
        /**
         * data is the object given to EventNotifier.post, delivered once per rendered view.
         */
        void onBind(Object data, View view);
    }

    /**
     * 生命周期监听器
     */
    public interface LifecycleListener{
        void onCreateView(View view);
        /**
         * Called by EventNotifier.resume for each rendered view.
         */
        void onResumeView(View view);
        /**
         * EventNotifier calls this from both pause and destroy.
         */
        void onDestroyView(View view);
    }

    /**
     * 点击事件监听器
     */
    public interface ClickListener{
        /**
         * Invoked for each rendered view when EventNotifier.notifyScroll runs.
         */
        void onClick(View view);
    }

    /**
     * 标签切换监听器
     */
    public interface TabListener{
        /**
         * tabIndex is passed through unchanged from EventNotifier.onWindowChanged.
         */
        void onTabSelected(View view, int tabIndex);
    }

    public ViewRegistry(){
        this.tabListener = new TabListener() {
            @Override
            public void onTabSelected(View view, int tabIndex) {
                // Views that do not implement Selectable are skipped without error, so only views
                // that opt in react to a tab change.
                if (view instanceof Selectable){
                    ((Selectable) view).select(tabIndex);
                }
            }
        };
    }


}
