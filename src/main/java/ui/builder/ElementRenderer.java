/*
 * Turns Element records into Android views and passes lifecycle and data events to every view it
 * has rendered. renderElement asks createElementView for a view, which picks a factory from the
 * shared ViewRegistry by the element's numeric id, and records any non-null result in views. The
 * EventNotifier built in the constructor walks that list each time it is called, handing every
 * view to each listener of the matching kind held by the registry, so views rendered after the
 * notifier was obtained are reached too. clearViews drops the recorded views so later
 * notifications skip them, while the static helpers build optional top and bottom spacer views
 * without touching this state.
 */
package ui.builder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.view.DividerLineView;
import com.selveno.bdbase.view.TopBlankView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElementRenderer {

    /**
     * Set to the shared ViewRegistry singleton on construction; it is public and non-final, so
     * assigning another registry changes which factories and listeners every later call uses.
     */
    public ViewRegistry registry;

    /**
     * Raw list of each non-null view returned by renderElement, in render order; the notifier's
     * loops read it, and a view created by calling createElementView directly is never added here.
     */
    public final List views = new ArrayList<>();

    /**
     * Created once per renderer and bound to this instance's views and registry fields, so each
     * call reads their current values rather than a snapshot.
     */
    public final EventNotifier eventNotifier;

    public ElementRenderer() {
        this.registry = ViewRegistry.getInstance();
        this.eventNotifier = new EventNotifier() {

            @Override
            public void resume() {
                // For each recorded view, every registered lifecycle listener gets onResumeView;
                // with two views and three listeners that is six calls, all listeners for the
                // first view before any for the second.
                for (Object view: views){
                    // The registry keeps raw lists, so this cast relies on them being filled
                    // through its typed add methods; an element of another type fails here with
                    // ClassCastException. Listeners must not add views or listeners while these
                    // loops run, because changing either list mid-iteration makes the iterator
                    // throw ConcurrentModificationException.
                    for (ViewRegistry.LifecycleListener lifecycleListener:(List<ViewRegistry.LifecycleListener>) registry.getLifecycleListeners()){
                        lifecycleListener.onResumeView((View) view);
                    }
                }
            }

            @Override
            public void post(Object data) {
                // Delivers the same data object to every bind listener once per recorded view; a
                // null data value is passed through unchanged.
                for (Object view:views){
                    for (ViewRegistry.BindListener bindListener:(List<ViewRegistry.BindListener>) registry.getBindListeners()){
                        bindListener.onBind(data,(View)view);
                    }
                }
            }

            @Override
            public void notifyScroll() {
                // Calls onClick on every registered click listener once per recorded view.
                for (Object view:views){
                    for (ViewRegistry.ClickListener clickListener:(List<ViewRegistry.ClickListener>) registry.getClickListeners()){
                        clickListener.onClick((View) view);
                    }
                }
            }

            @Override
            public void pause() {
                // Gives each lifecycle listener onDestroyView for every recorded view; destroy
                // below makes exactly the same calls, and neither empties views, so clearViews is
                // a separate step.
                for (Object view:views){
                    for (ViewRegistry.LifecycleListener lifecycleListener:(List<ViewRegistry.LifecycleListener>) registry.getLifecycleListeners()){
                        lifecycleListener.onDestroyView((View) view);
                    }
                }
            }

            @Override
            public void destroy() {
                for (Object view:views){
                    for (ViewRegistry.LifecycleListener lifecycleListener:(List<ViewRegistry.LifecycleListener>) registry.getLifecycleListeners()){
                        lifecycleListener.onDestroyView((View) view);
                    }
                }
            }

            @Override
            public void onWindowChanged(int tabId) {
                // Uses the registry's single tab listener; the default one built by ViewRegistry
                // passes tabId to views that implement Selectable and ignores all others.
                for (Object view: views){
                    registry.getTabListener().onTabSelected((View)view,tabId);
                }
            }
        };
    }

    /**
     * Builds the optional spacer below an element from its bottom-view type: 2 gives a divider
     * line, 1 gives a blank spacer, and a null element, null type or any other value gives null.
     * Each stored size is halved by integer division, so a space height of 15 becomes 7 and 1
     * becomes 0.
     */
    public static View createBottomView(Element element, Context context) {
        View view = null;
        // The null test has to come first, because the == comparisons that follow unbox the stored
        // type and would throw on null.
        if (element != null && element.getBottomView() != null) {
            if (element.getBottomView() == 2) {
                view = new DividerLineView(element.getBottomLineSpaceTop() / 2,
                        element.getBottomLineSpaceBottom() / 2, context);
            } else if (element.getBottomView() == 1) {
                view = new TopBlankView(element.getBottomSpaceHeight() / 2, context);
            }
        }
        return view;
    }

    /**
     * Mirror of createBottomView that reads the element's top-view settings, with the same type
     * codes and the same halving of each size.
     */
    public static View createTopView(Element element, Context context) {
        View view = null;
        if (element != null && element.getTopView() != null) {
            if (element.getTopView() == 2) {
                view = new DividerLineView(element.getTopLineSpaceTop() / 2,
                        element.getTopLineSpaceBottom() / 2, context);
            } else if (element.getTopView() == 1) {
                view = new TopBlankView(element.getTopSpaceHeight() / 2, context);
            }
        }
        return view;
    }

    /**
     * 渲染元素
     * @param element 元素
     * @param activity 活动
     * @param container 容器
     */
    public View renderElement(Element element, Activity activity, LinearLayout container) {
        // 创建View
        View view = createElementView(element, activity, container);
        // 记录视图
        if (view!= null){
            // Only non-null views are recorded, so an id with no registered factory leaves the
            // notifier's list unchanged while the caller still gets null back.
            views.add(view);
        }
        return view;
    }

    /**
     * 根据元素类型编号，通过注册的工厂创建视图；没有对应工厂时返回 null
     */
    public View createElementView(Element element, Activity activity, LinearLayout container) {
        // Maps the element id to one factory method. An id whose factory is not registered, or an
        // id with no case (such as 0, 14, 17, 19, 24 or anything above 47), leaves the switch and
        // returns null. Ids 1, 3, 8 and 9 also pass the container as the parent view.
        switch (element.getElementid()) {
            case 1:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createGridView(element, activity, container);
                }
                break;
            case 2:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createBadgeView(element, activity);
                }
                break;
            case 3:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createContainerView(element, activity, container);
                }
                break;
            case 4:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createAvatarView(element, activity);
                }
                break;
            case 5:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createAudioView(element, activity);
                }
                break;
            case 6:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createBannerView(element, activity);
                }
                break;
            case 7:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createProgressView(element, activity);
                }
                break;
            case 8:
                // The footer id reads its JSON config first. A data_source of 1 or 2 returns null
                // after the registry lookup, while any other value or a missing key uses the
                // element factory's footer view; a config of {"data_source":3} therefore yields a
                // footer when that factory is set. Config text that fails to parse, or a
                // data_source that getInt cannot read as a number, throws JSONException and ends
                // at the final null return.
                try {
                    JSONObject jsonObject = new JSONObject(element.getConfig());
                    if (jsonObject.has("data_source") && jsonObject.getInt("data_source") == 1) {
                        registry.getBlankFactory();
                    } else if (jsonObject.has("data_source")&& jsonObject.getInt("data_source")==2) {
                        registry.getSpecialFactory();
                    } else {
                        if (registry.getElementFactory() != null) {
                            return registry.getElementFactory().createFooterView(element, activity, container);
                        }
                    }
                    // Reached by the data_source 1 and 2 branches, and by the footer branch when
                    // no element factory is registered.
                    return null;
                } catch (JSONException e) {
                    break;
                }
            case 9:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createHeaderView(element, activity, container);
                }
                break;
            case 10: {
                if (registry.getItemFactory() != null) {
                    return registry.getItemFactory().createItemView(element, activity);
                }
                break;
            }
            case 11:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createSwitchView(element, activity);
                }
                break;
            case 12:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createMapView(element, activity);
                }
                break;
            case 13:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createNoticeView(element, activity);
                }
                break;
            case 15:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createVideoView(element, activity);
                }
                break;
            // Ids 16, 18, 20 to 23, 25 and 26 break after the registry lookup and so end at the
            // final null return.
            case 16:
                registry.getWebFactory();
                break;
            case 18:
                registry.getScreenFactory();
                break;
            case 20:
                registry.getScreenFactory();
                break;
            case 21:
                registry.getWebFactory();
                break;
            case 22:
                registry.getWebFactory();
                break;
            case 23:
                registry.getWebFactory();
                break;
            case 25:
                registry.getScreenFactory();
                break;
            case 26:
                registry.getScreenFactory();
                break;
            case 27:
                if (registry.getExtraFactory() != null) {
                    return registry.getExtraFactory().createTipView(element, activity);
                }
                break;
            case 28:
                if (registry.getExtraFactory() != null) {
                    return registry.getExtraFactory().createSpacerView(element, activity);
                }
                break;
            case 29:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createListView(element, activity);
                }
                break;
            case 30:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createMenuView(element, activity);
                }
                break;
            case 31:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createFormView(element, activity);
                }
                break;
            case 32:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createRatingView(element, activity);
                }
                break;
            case 33:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createChartView(element, activity);
                }
                break;
            case 34:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createCalendarView(element, activity);
                }
                break;
            case 35: {
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createDialogView(element, activity);
                }
                break;
            }
            case 36: {
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createPanelView(element, activity);
                }
                break;
            }
            case 37:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createCardView(element, activity);
                }
                break;
            case 38:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createSliderView(element, activity);
                }
                break;
            case 39:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createImageView(element, activity);
                }
                break;
            case 40:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createSearchView(element, activity);
                }
                break;
            case 41: {
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createTabView(element, activity);
                }
                break;
            }
            case 42:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createStepView(element, activity);
                }
                break;
            case 43:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createTagView(element, activity);
                }
                break;
            case 44:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createLabelView(element, activity);
                }
                break;
            case 45:
                if (registry.getComponentFactory() != null) {
                    return registry.getComponentFactory().createPickerView(element, activity);
                }
                break;
            case 46:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createInputView(element, activity);
                }
                break;
            case 47:
                if (registry.getElementFactory() != null) {
                    return registry.getElementFactory().createButtonView(element, activity);
                }
                break;
            default:
                break;

        }

        return null;
    }

    /**
     * 清空所有视图
     */
    public void clearViews() {
        // Forgets only the recorded views; registry listeners stay registered and the views
        // themselves are not modified.
        views.clear();
    }

    /**
     * 通知器
     */
    public interface EventNotifier{
        /**
         * The constructor's anonymous implementation maps each of these methods to registry
         * listener calls over the recorded views.
         */
        void resume();
        void post(Object data);
        void notifyScroll();
        void pause();
        void destroy();
        /**
         * Receives a tab id that is handed unchanged to the registry's tab listener for every
         * recorded view.
         */
        void onWindowChanged(int tabId);
    }

    /**
     * Returns the same notifier on every call for the renderer's whole life, since the field is
     * final.
     */
    public EventNotifier getEventNotifier() {
        return eventNotifier;
    }

}
