/*
 * Runs LivePlayerService under Robolectric in two ways. In one, the service is created directly
 * and bound through onBind, so the test calls LocalBinder.playPlaylist itself. In the other, it is
 * reached through LiveModule.openLive and LiveTopActivity. items() builds a NotificationData
 * playlist from domain d2 and its PAST_DAY programme, one item per slot. The listener set in
 * bind() appends each onItemChanged index to changed, which the tests wait on. The checks cover
 * the foreground notification's id and title, the auth code, the PLAY_NEXT broadcast, skipping of
 * slots whose text ends in (停播), wrap-around, an out-of-range index, and STOP_PLAYING with and
 * without a bound client.
 */
package com.selveno.bdlive.serviceplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveTopActivity;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.Program;

import net.pelrovia.app.AppTestSupport;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;
import app.notification.NotificationData;
import window.LiveModule;

/**
 * The foreground audio service as LiveTopActivity drives it (startService, bind, playPlaylist with one
 * item per programme slot of the day): notification 1 with the slot's name, auth from the stand-in,
 * the notification's skip broadcasts and its stop action. With the setting live.liveType 1, a radio
 * domain opens LiveTopActivity, which starts and binds the service.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerServiceTest {
    /** Two days back where the stand-in runs (its seed counts programme days from the day it starts), a past day in any zone. */
    private static final String PAST_DAY = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(2).toString();

    private Context context;
    /**
     * Indexes from onItemChanged in call order. The waits look for a given index anywhere in the
     * list, not the last entry, so repeated reports do no harm.
     */
    private final List<Integer> changed = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Called before any request, so the LiveApi calls in items() and the tests are answered by
        // what useStandIn sets up.
        AppTestSupport.useStandIn();
    }

    /** The day's slots of radio domain d2 as LiveTopActivity turns them into notification items. */
    private List<NotificationData> items() {
        LiveApi api = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class);
        Domain domain = api.getDomainInfo("d2").blockingFirst().getData();
        // The programme list's first entry is the day; blockingFirst makes both fetches
        // synchronous.
        Program program = api.getNewPrograms(PAST_DAY, "d2").blockingFirst().getData().get(0);
        List<NotificationData> items = new ArrayList<>();
        // Name, pull domain and both stamp lists are read at the same index, so they must be at
        // least as long as the name list, which sets the count.
        for (int i = 0; i < program.getName().size(); i++) {
            NotificationData item = new NotificationData();
            item.setText(program.getName().get(i));
            item.setSubtitle(program.getPullDomain().get(i));
            // The domain cover goes in the title and the slot's pull domain in the subtitle; the
            // slot name in text is what the notification's text_title shows.
            item.setTitle(domain.getCover());
            item.setStartTime(Long.parseLong(program.getStartTimeStamp().get(i)));
            item.setEndTime(Long.parseLong(program.getEndTimeStamp().get(i)));
            items.add(item);
        }
        return items;
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway parent and reads text_title. The
     * check therefore sees the text the notification actually renders.
     */
    private static String shownTitle(Notification n, Context context) {
        View v = n.contentView.apply(context, new FrameLayout(context));
        return ((TextView) v.findViewById(R.id.text_title)).getText().toString();
    }

    private LivePlayerService.LocalBinder bind(LivePlayerService service, Intent intent) {
        // onBind returns a plain IBinder, cast here to the service's LocalBinder to reach
        // playPlaylist and setPlaybackListener.
        LivePlayerService.LocalBinder binder = (LivePlayerService.LocalBinder) service.onBind(intent);
        binder.setPlaybackListener(new LivePlayerService.PlaybackListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onItemChanged(int index, boolean timeShift) {
                // Only item changes are recorded; start, pause and progress are ignored.
                changed.add(index);
            }

            @Override
            public void onProgress(long position, long duration, long bufferPosition) {
            }
        });
        return binder;
    }

    /** The radio-room setting, given before each test's app start (App hands it to LiveModule). */
    @BeforeClass
    public static void liveTypeSetting() {
        System.setProperty("live.liveType", "1");
    }

    @AfterClass
    public static void clearSetting() {
        // Cleared once the class ends, so later test classes start the app without live.liveType
        // set.
        System.clearProperty("live.liveType");
    }

    @Test
    public void radioDomainOpensTheTopRoomWhichPlaysThroughTheService() {
        // Domain d2 is the radio domain; with live.liveType 1, openLive is expected to start
        // LiveTopActivity for it.
        Domain radio = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class).getDomainInfo("d2").blockingFirst().getData();
        // a programme view or the channel square inside a screen
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LiveModule.openLive(radio, new ArrayList<>(), caller, true);
        // getNextStartedActivity takes the intent off the caller's started queue; it is reused
        // below to build the room with the same extras.
        Intent top = shadowOf(caller).getNextStartedActivity();
        assertEquals(LiveTopActivity.class.getName(), top.getComponent().getClassName());

        // what the system does for the room's startService / bindService: one created service
        Intent intent = new Intent(context, LivePlayerService.class);
        // The service is created first and its binder registered with the shadow application. The
        // room's bindService then connects to this very instance, whose notification the test
        // reads.
        LivePlayerService service = Robolectric.buildService(LivePlayerService.class, intent).create().get();
        shadowOf((android.app.Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, LivePlayerService.class), service.onBind(intent));
        LiveTopActivity room = Robolectric.buildActivity(LiveTopActivity.class, top).setup().get();
        // bound and binder are the room's own fields, set once its connection callback has run.
        assertTrue(AppTestSupport.idleUntil(() -> room.bound && room.binder != null));
        // The room also calls startService, which the shadow application records as the next
        // started service.
        assertEquals(LivePlayerService.class.getName(), shadowOf((android.app.Application) context).getNextStartedService().getComponent().getClassName());
        // the room hands its playlist over on connect: the service plays it in the foreground
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        // today's programme the room selected (the stand-in's programmes are dated from today)
        assertEquals(room.playItems.get(room.currentIndex).getText(), shownTitle(shadowOf(service).getLastForegroundNotification(), context));
    }

    @Test
    public void playsASlotInTheForegroundWithItsNotification() {
        Intent intent = new Intent(context, LivePlayerService.class);
        // The controller is kept so startCommand can later deliver STOP_PLAYING intents to the
        // same instance.
        ServiceController<LivePlayerService> controller = Robolectric.buildService(LivePlayerService.class, intent).create();
        LivePlayerService service = controller.get();
        LivePlayerService.LocalBinder binder = bind(service, intent);
        List<NotificationData> items = items();

        // Starting at index 1 puts the service in the foreground at once: the notification is
        // already present on the next line, before any wait.
        binder.playPlaylist(items, 1, "d2");
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // The foreground notification always uses id 1 in these tests.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(items.get(1).getText(), shownTitle(n, context));
        // the stand-in's auth code ("d2-...") signs the slot's address before it is prepared
        assertTrue(AppTestSupport.idleUntil(() -> changed.contains(1)));
        // The auth code is read only after index 1 has been reported, so by then it has been
        // fetched for d2.
        assertTrue(service.authCode.startsWith("d2-"));

        // the notification's "next" button
        context.sendBroadcast(new Intent("com.selveno.bdlive.broadcasts.PLAY_NEXT").setPackage(context.getPackageName()));
        // setPackage limits the broadcast to this app. The service's receiver moves to index 2,
        // and its notification field then shows slot 2's name.
        assertTrue(AppTestSupport.idleUntil(() -> changed.contains(2)));
        assertEquals(items.get(2).getText(), shownTitle(service.notification, context));
    }

    @Test
    public void skipRulesAndStop() {
        Intent intent = new Intent(context, LivePlayerService.class);
        ServiceController<LivePlayerService> controller = Robolectric.buildService(LivePlayerService.class, intent).create();
        LivePlayerService service = controller.get();
        LivePlayerService.LocalBinder binder = bind(service, intent);
        List<NotificationData> items = items();
        // Only slot 0 is suspended at first, by appending (停播) to its text.
        items.get(0).setText(items.get(0).getText() + "(停播)");

        // an index outside the list does nothing
        binder.playPlaylist(items, items.size(), "d2");
        // No foreground notification means an index equal to the list size starts nothing.
        assertTrue(shadowOf(service).getLastForegroundNotification() == null);

        binder.playPlaylist(items, items.size() - 1, "d2");
        // Waits until the last slot is reported, so the skips below start from index size - 1.
        AppTestSupport.idleUntil(() -> changed.contains(items.size() - 1));
        // next wraps past the end and skips the suspended first slot; previous wraps back
        service.playNext();
        // From size - 1, next wraps to 0, which is suspended, and lands on 1. previous from 1
        // reaches 0, skips it, and wraps to size - 1.
        assertEquals(1, service.currentIndex);
        service.playPrevious();
        assertEquals(items.size() - 1, service.currentIndex);
        // with every slot suspended, next keeps the current slot
        for (NotificationData item : items) {
            item.setText(item.getText() + "(停播)");
        }
        service.playNext();
        // With no playable slot, next leaves currentIndex where it was instead of looping.
        assertEquals(items.size() - 1, service.currentIndex);

        // the notification's stop while a screen is bound only stops the sound
        controller.withIntent(new Intent(context, LivePlayerService.class).setAction("STOP_PLAYING")).startCommand(0, 1);
        // The binder from bind() is still held because onUnbind has not been called, so
        // STOP_PLAYING leaves the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // once unbound it ends the service
        service.onUnbind(intent);
        // The start id differs from the first command's so the two commands stay distinct; after
        // onUnbind, STOP_PLAYING makes the service stop itself.
        controller.withIntent(new Intent(context, LivePlayerService.class).setAction("STOP_PLAYING")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
