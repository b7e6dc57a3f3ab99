/*
 * Robolectric tests for the home-screen widgets, run with native graphics so that pixels of the
 * widget's skin bitmap can be read. Each test binds a widget in the shadow AppWidgetManager
 * through bindWidget, opens the configure activity for that widget id, and picks a memo row by
 * memo type. It then checks the preferences stored under a key plus the widget id, and the views
 * the shadow manager holds for that id. The first test follows a text memo through creation,
 * configuration, a widget tap that reopens it while loads are held back, an edit that refreshes
 * the widget, an update broadcast and a delete. The second covers a drawing memo's skin, a memo
 * already shown on another widget, and a refused PIN memo.
 */
package com.blogspot.renrelio.immultimemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppWidgetManager awm = AppWidgetManager.getInstance(ctx);

    @Test
    public void configureReloadOpenRefreshUpdateDelete() throws Exception {
        TestDevice.prepare();
        // written from a launcher start (no widget) before the widget is added
        IMMultiMemo launcher = MemoListTest.start();
        launcher.findViewById(R.id.btn_text).performClick();
        IMMemoInfo memo = IMApp.currentMemo;
        memo.title = "T";
        memo.desc = "hello";
        memo.textColor = Color.BLUE;
        memo.backColor = Color.GREEN;
        // Returning RESULT_OK for the editor the launcher started lets the launcher finish the new
        // memo; its title, text and colours were set directly on IMApp.currentMemo beforehand.
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestDevice.idle();
        // The widget is bound only after the memo exists, so the configure list already contains
        // it.
        int id = bindWidget(IMWidget2x2.class);

        Activity config = configure(id);
        // When opened for configuration, the list hides its command bar.
        assertEquals(View.GONE, config.findViewById(R.id.cmd_bar).getVisibility());
        // Type 2 picks the text memo written above; the result intent must carry the same widget
        // id back.
        click(config, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        TestDevice.idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Per-widget preferences use the key plus the id: the memo file name built from its date
        // in milliseconds, skin 1, and both colours.
        assertEquals("memo_" + memo.getDate().getTime() + ".txt", prefs.getString("name" + id, null));
        assertEquals(1, prefs.getInt("skin" + id, 0));
        assertEquals(Color.BLUE, prefs.getInt("color" + id, 0));
        assertEquals(Color.GREEN, prefs.getInt("backColor" + id, 0));
        TextView text = shadowOf(awm).getViewFor(id).findViewById(R.id.text);
        assertEquals("hello", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        Bitmap skin = ((BitmapDrawable) ((ImageView) shadowOf(awm).getViewFor(id)
                .findViewById(R.id.text_layout)).getDrawable()).getBitmap();
        // Samples the centre pixel of the skin: with a green back colour it must have zero red and
        // blue and more than 200 green; the hex string is the failure message.
        int px = skin.getPixel(skin.getWidth() / 2, skin.getHeight() / 2);
        assertTrue(Integer.toHexString(px), Color.red(px) == 0 && Color.blue(px) == 0 && Color.green(px) > 200);

        // a tap on the widget opens IMMultiMemo with widget_date, which opens that memo once it
        // is loaded; the screen goes on while it loads
        text.performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(memo.getDate().getTime(), tap.getLongExtra("widget_date", 0));
        // Clearing the memos makes the new IMMultiMemo load them again, and opening the
        // widget_date memo has to wait for that load.
        IMApp.clearMemos();
        ActivityController<IMMultiMemo> c = Robolectric.buildActivity(IMMultiMemo.class, tap).create();
        CountDownLatch gate = new CountDownLatch(1);
        ExecutorService held = Executors.newSingleThreadExecutor();
        // The single thread's first task blocks on the latch for up to 5 seconds, so every load
        // submitted through IMApp's static executor during start and resume queues behind it; a
        // true result means the latch was counted down rather than timed out.
        Future<Boolean> released = held.submit(() -> gate.await(5, TimeUnit.SECONDS)); // loads queue behind it
        ReflectionHelpers.setStaticField(IMApp.class, "executor", held);
        c.start().postCreate(null).resume().visible();
        TestDevice.idle();
        gate.countDown();
        assertTrue(released.get());
        // After the load, the activity must start IMTextActivity for the memo whose date the tap
        // carried.
        Activity main = MemoListTest.load(c.get());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(IMTextActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("hello", IMApp.currentMemo.desc);

        // An edit to the current memo followed by RESULT_OK must reach the same widget view
        // without any broadcast.
        IMApp.currentMemo.desc = "edited";
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        TestDevice.idle();
        assertEquals("edited", text.getText().toString());

        // An update broadcast for this id redraws from the stored state and must keep the edited
        // text.
        new IMWidget2x2().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertEquals("edited", text.getText().toString());

        // After the deleted broadcast, no preference key may end with the widget id.
        new IMWidget2x2().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        for (String key : prefs.getAll().keySet()) assertFalse(key, key.endsWith(String.valueOf(id)));
    }

    @Test
    public void drawMemoSkinAlreadyShownAndPinRefused() throws Exception {
        File folder = TestDevice.prepare();
        IMMemoInfo draw = new IMMemoInfo();
        // Saves a type 3 memo whose points are the escape value with CMD_MOVE_POINT, (0, 0), the
        // escape value with CMD_END_POINT and (100, 100).
        draw.nType = 3;
        draw.mArray.add(draw.new IMPoint(IMMemoInfo.ESCAPE_VALUE, IMMemoInfo.CMD_MOVE_POINT));
        draw.mArray.add(draw.new IMPoint(0, 0));
        draw.mArray.add(draw.new IMPoint(IMMemoInfo.ESCAPE_VALUE, IMMemoInfo.CMD_END_POINT));
        draw.mArray.add(draw.new IMPoint(100, 100));
        draw.save();
        IMMemoInfo pin = new IMMemoInfo();
        // Saves a type 2 memo with PIN "1234" as memo_1.imm in the prepared folder.
        pin.nType = 2;
        pin.pin = "1234";
        pin.setPath(new File(folder, "memo_1.imm").getPath());
        pin.save();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        int first = bindWidget(IMWidget4x1.class);
        Activity config = configure(first);
        // The global "skin" preference is set to "3" before the pick, and the widget then stores
        // skin 3 under its own id.
        prefs.edit().putString("skin", "3").commit();
        click(config, 3);
        TestDevice.idle();
        View view = shadowOf(awm).getViewFor(first);
        // For a drawing memo the text view is hidden and the draw and ring images are filled.
        assertEquals(View.GONE, view.findViewById(R.id.text).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.draw)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.ring)).getDrawable());
        assertEquals(3, prefs.getInt("skin" + first, 0));

        int second = bindWidget(IMWidget2x1.class);
        // Picking the drawing memo again for a second widget shows the "already" string and stores
        // no name for that id.
        click(configure(second), 3);
        TestDevice.idle();
        TextView text = shadowOf(awm).getViewFor(second).findViewById(R.id.text);
        assertEquals(ctx.getString(R.string.already), text.getText().toString());
        assertFalse(prefs.contains("name" + second));

        config = configure(second);
        // Type 2 is the PIN memo; picking it must show the secret_widget toast and keep the
        // configure activity open.
        click(config, 2);
        assertEquals(ctx.getString(R.string.secret_widget), ShadowToast.getTextOfLatestToast());
        assertFalse(config.isFinishing());
    }

    /**
     * Waits for each memo whose nType is still 99, polling up to 200 times at 10 ms, about 2
     * seconds per memo, and then moves on without failing.
     */
    private static Activity configure(int id) throws InterruptedException {
        Activity a = start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        for (int i = 0; i < IMApp.getMemoCount(); i++) {
            for (int wait = 0; wait < 200 && IMApp.getMemo(i).nType == 99; wait++) Thread.sleep(10);
        }
        return a;
    }

    /**
     * Clicks every row whose memo has the given type, passing the position as both position and
     * id; if two memos share the type, both rows are clicked in order.
     */
    private static void click(Activity config, int type) {
        for (int i = 0; i < IMApp.getMemoCount(); i++) {
            if (IMApp.getMemo(i).nType == type) {
                ((ListView) config.findViewById(android.R.id.list)).performItemClick(null, i, i);
            }
        }
    }

    /**
     * Builds the provider info by hand from the receiver's provider meta data, resolving the
     * configure attribute against the package name, which must point at IMMultiMemo; the shadow
     * then creates a widget with R.layout.widget and binds the info to the new id.
     */
    private int bindWidget(Class<? extends IMWidget> provider) throws Exception {
        ComponentName cn = new ComponentName(ctx, provider);
        PackageManager pm = ctx.getPackageManager();
        ActivityInfo receiver = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
        XmlResourceParser xml = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Advances to the first start tag, because getAttributeValue reads only the attributes of
        // the current start tag.
        while (xml.next() != XmlPullParser.START_TAG) {}
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = cn;
        info.providerInfo = receiver;
        info.configure = ComponentName.unflattenFromString(ctx.getPackageName() + "/"
                + xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        assertEquals(IMMultiMemo.class.getName(), info.configure.getClassName());
        int id = shadowOf(awm).createWidget(provider, R.layout.widget);
        shadowOf(awm).addBoundWidget(id, info);
        return id;
    }

    /**
     * Idles after setup so that posted work finishes before the caller reads the screen.
     */
    private static Activity start(Intent intent) {
        Activity a = Robolectric.buildActivity(IMMultiMemo.class, intent).setup().get();
        TestDevice.idle();
        return a;
    }
}
