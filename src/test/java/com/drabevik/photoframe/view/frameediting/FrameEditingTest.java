/*
 * Drives FrameEditingActivity under Robolectric through the ad count at launch, the frame list,
 * the slots made for a frame's holes, photo picking, the grey filter, stickers and text, and
 * saving. Each test starts with launch, which reads the activity's private view field. State that
 * lasts across launches lives in GlobalApplication's DataManager and in the static
 * EditorState.initialItem. Asynchronous results are awaited with waitFor, which advances the main
 * looper until a condition holds.
 */
package com.drabevik.photoframe.view.frameediting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.model.DataManager;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.EditorState;
import com.rsnapp.village_agriculture_photo_frame.R;
import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.j;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The editor's jobs, each from the start, FrameEditingActivity. */
@RunWith(RobolectricTestRunner.class)
public class FrameEditingTest {
    private FrameEditingActivity activity;
    private FrameEditingView view;
    private DataManager data;
    private List<Frame> frames;

    @Before
    public void setUp() {
        // EditorState.initialItem is static and two tests set it, so it is cleared here to keep a
        // frame chosen in one test out of the next launch.
        EditorState.initialItem = null;
        data = GlobalApplication.getInstance().getDataManager();
        frames = data.getFrames();
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops Glide's singleton, so each test's activity gets a fresh one.
        Glide.tearDown();
    }

    private void launch() {
        activity = Robolectric.setupActivity(FrameEditingActivity.class);
        // view is a private field of the activity, so it is read by reflection. The idle call then
        // runs the work posted during start-up.
        view = ReflectionHelpers.getField(activity, "view");
        idle();
    }

    private static void idle() {
        // The main looper is paused under Robolectric. idleFor moves its clock on by 50 ms and
        // runs the tasks that have become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 3000 rounds of idle plus a real 10 ms sleep, so work on other
        // threads can finish and post its result. The assert after the loop fails the test if the
        // condition never held.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private int slots() {
        // Each slot is a FrameLayout child of stickerView that holds the slot's ImageView, so this
        // count is the number of holes the shown frame got.
        int slots = 0;
        for (int i = 0; i < view.stickerView.getChildCount(); i++) {
            if (view.stickerView.getChildAt(i) instanceof FrameLayout) slots++;
        }
        return slots;
    }

    private void showFrame(Frame frame, int slots) throws InterruptedException {
        activity.editingController.onFrameSelected(frame);
        waitFor(() -> slots() == slots);
    }

    /** A tap at (x, y) in the canvas, through the activity's window. */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        // The tap is given in stickerView's coordinates. Adding the view's offset in the window
        // turns them into window coordinates, so the event passes through the whole view tree,
        // stickerView's interception included.
        view.stickerView.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        }
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String nextStartedAction() {
        // This takes the next intent started for a result, so each call uses up one.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getAction();
    }

    /** Taps the first slot and picks a red photo of the slot's size for it. */
    private ImageView placePhoto() throws Exception {
        // The ImageView of slot n has id n * 10 (slot 1 taps to 10, slot 2 to 20). Its centre in
        // canvas coordinates is the left and top of its parent FrameLayout plus half its size.
        ImageView slot = view.stickerView.findViewById(10);
        tap(slot.getWidth() / 2f + ((View) slot.getParent()).getLeft(), slot.getHeight() / 2f + ((View) slot.getParent()).getTop());
        assertEquals(10, view.selectedViewId);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The photo has the slot's exact size. It is written as a PNG to the cache dir and handed
        // back as the picker's result through its file Uri.
        Bitmap photo = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // The slot counts as filled once view.images holds this Uri under id 10.
        waitFor(() -> view.images.containsKey(10) && uri.equals(view.images.get(10).getUri()));
        return slot;
    }

    @Test
    public void editorStartsShowsInterstitialAtThreeClicksAndRestoresFrame() throws Exception {
        // Two clicks stay below the ad threshold, so this launch shows no dialog and keeps the
        // count at 2. The third click makes the next launch show the interstitial and reset the
        // count to 0. initialItem makes that launch open frames.get(0) with its one slot.
        data.countClick();
        data.countClick();
        launch();
        for (int id : new int[]{R.id.btnPickImage, R.id.btnPickSticker, R.id.btnAddText, R.id.btnSaveImage, R.id.btnFrame, R.id.btnFilter}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, data.getClickCount());

        data.countClick();
        EditorState.initialItem = frames.get(0);
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, data.getClickCount());
        waitFor(() -> slots() == 1);
    }

    @Test
    public void framesButtonListsCatalogueAndTapOutsideOrBackHidesIt() throws Exception {
        launch();
        RecyclerView list = activity.findViewById(R.id.listFrame);
        click(R.id.btnFrame);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The catalogue holds four frames. Tapping item 1 makes that frame EditorState.initialItem
        // and counts one click.
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals(frames.get(1).getIdentifier(), EditorState.initialItem.getIdentifier());
        assertEquals(1, data.getClickCount());

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> list.getVisibility() == View.GONE);
        click(R.id.btnFrame);
        // With the list open, back only hides the list. A second back, with nothing open, finishes
        // the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitFor(() -> list.getVisibility() == View.GONE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void assetFrameMakesOneTouchableSlotPerHoleAtItsPlace() throws Exception {
        launch();
        showFrame(frames.get(1), 2);
        int width = view.stickerView.getLayoutParams().width;
        FrameLayout.LayoutParams second = (FrameLayout.LayoutParams) view.stickerView.findViewById(2).getLayoutParams();
        // The second hole is expected at x 210, y 30 and 160 wide, in units where the canvas is
        // 400 wide. On an 800-pixel canvas that gives a left margin of 420, a top margin of 60 and
        // a width of 320. The deltas allow for rounding.
        assertEquals(210 * width / 400.0, second.leftMargin, 2);
        assertEquals(30 * width / 400.0, second.topMargin, 2);
        assertEquals(160 * width / 400.0, second.width, 3);

        tap(second.leftMargin + 5, second.topMargin + 5);
        assertEquals(20, view.selectedViewId);
        assertEquals(Intent.ACTION_GET_CONTENT, nextStartedAction());
    }

    @Test
    public void encryptedAssetCacheFileAndRemoteFramesMakeTheirSlots() throws Exception {
        byte[] png;
        try (InputStream in = GlobalApplication.getInstance().getAssets().open("frames/one_hole.png")) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system choose a free loopback port. Every path answers with the bytes of
        // the one_hole.png asset.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            // The server URL is stored before launch so that the launch sees it. commit writes it
            // at once.
            GlobalApplication.getInstance().getSharedPreferences("photoframe", 0).edit()
                    .putString(DataManager.SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            launch();
            showFrame(frames.get(2), 3);
            // Of unknown size, it is fitted to the canvas: at its size, it is decoded as it is.
            Bitmap cached = Bitmap.createBitmap(view.viewWidth, view.viewHeight, Bitmap.Config.ARGB_8888);
            cached.eraseColor(Color.BLUE);
            // new int[1600] is 40 x 40 zero pixels, which are fully transparent. This punches two
            // holes, at x 10 and x 100 (y 10), into a blue image the size of the canvas, so two
            // slots are expected.
            for (int left : new int[]{10, 100}) cached.setPixels(new int[1600], 0, 40, left, 10, 40, 40);
            try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "cached.png"))) {
                cached.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            showFrame(new Frame(new JSONObject("{identifier: 'cached', imageUrl: 'cached.png', encrypted: true}")), 2);
            showFrame(data.getFrames().get(3), 1);
        } finally {
            // The server is stopped in finally, so its port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void pickedPhotoFillsTappedSlotAndFilterShowsItGrey() throws Exception {
        launch();
        showFrame(frames.get(0), 1);
        click(R.id.btnFilter);
        assertEquals("Image not selected", ShadowToast.getTextOfLatestToast());

        ImageView slot = placePhoto();
        assertNotEquals(24, ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth());
        click(R.id.btnFilter);
        waitFor(() -> {
            if (!(slot.getDrawable() instanceof BitmapDrawable)) return false;
            int pixel = ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(5, 5);
            // Equal red and green with full alpha means grey. The red photo, 255, 0, 0, fails this
            // check until the filter has run.
            return Color.red(pixel) == Color.green(pixel) && Color.alpha(pixel) == 255;
        });
    }

    @Test
    public void stickersAndTextAreDrawnAndTouchesReachStickerOrSlot() throws Exception {
        launch();
        showFrame(frames.get(0), 1);
        click(R.id.btnPickSticker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, view.stickerView.a.size());

        for (String text : new String[]{"Hello", ""}) {
            click(R.id.btnAddText);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(text);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Of "Hello" and the empty text, only "Hello" adds a sticker, which makes two stickers in
        // all.
        assertEquals(2, view.stickerView.a.size());
        List<Bitmap> drawn = new ArrayList<>();
        // This canvas records every bitmap passed to either drawBitmap overload. The bitmap of
        // each sticker, read from j's private drawable field, must be among them.
        view.stickerView.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(bitmap);
            }
        });
        for (j sticker : view.stickerView.a) {
            assertTrue(drawn.contains(((BitmapDrawable) ReflectionHelpers.getField(sticker, "drawable")).getBitmap()));
        }

        View slot = view.stickerView.findViewById(1);
        // A tap near the slot's corner misses the stickers, which sit in the centre. It reaches
        // slot 1 (ImageView 10) and leaves stickerView partially locked.
        tap(slot.getLeft() + 5, slot.getTop() + 5);
        assertEquals(10, view.selectedViewId);
        assertEquals(Intent.ACTION_GET_CONTENT, nextStartedAction());
        assertTrue(ReflectionHelpers.getField(view.stickerView, "partialLocked"));
        // The centre hits both stickers. The hit test starts from the sticker added last, so the
        // text sticker a.get(1) is selected and the lock is lifted.
        tap(view.stickerView.getWidth() / 2f, view.stickerView.getHeight() / 2f);
        assertSame(view.stickerView.a.get(1), view.stickerView.r);
        assertFalse(ReflectionHelpers.getField(view.stickerView, "partialLocked"));
    }

    @Test
    public void saveWritesCanvasAsPng() throws Exception {
        launch();
        showFrame(frames.get(0), 1);
        placePhoto();
        click(R.id.btnSaveImage);
        // The saved file is expected to be the first in the app's external Pictures dir, and the
        // toast shows its path.
        File saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        assertEquals(saved.getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(view.stickerView.getWidth(), png.getWidth());
        assertEquals(view.stickerView.getHeight(), png.getHeight());
        // The PNG has the size of stickerView, and pixel (5, 5) is expected to be rgb 34, 139, 34
        // rather than the photo's red.
        assertEquals(Color.rgb(34, 139, 34), png.getPixel(5, 5));
    }
}
