/*
 * Runs on the main thread once a frame bitmap is ready. It shows the bitmap as the foreground,
 * gets the frame's transparent zones from the native library, clears stickers and the previous
 * slots, and adds one touchable photo slot per zone, sized and placed over the zone in
 * sticker-view pixels. Zone rectangles are kept in EditorState.zoneRects, and each slot gets an
 * empty Image in the owner's images map.
 */
package com.drabevik.photoframe.view.frameediting;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabevik.photoframe.model.pojo.Image;
import com.drabevik.photoframe.util.EditorState;
import com.drabevik.photoframe.view.customview.touch.ImageTouchListener;
import com.rsnapp.village_agriculture_photo_frame.R;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;

import org.java.jniwrapper.NativeLib;
import org.java.jniwrapper.TransparentZones;
import org.java.jniwrapper.pojo.Zone;

final class ZoneUpdateTask implements Runnable {
    private final FrameEditingView owner;
    private final Bitmap bitmap;

    ZoneUpdateTask(FrameEditingView owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.foreground.setImageBitmap(bitmap);
        // The zones are stored in TransparentZones, shared with setImageUris, and replace the
        // previous frame's zones.
        TransparentZones.zones = NativeLib.getInstance().transparentZonesFromJNI(bitmap);

        // Drop all stickers and the current selection
        StickerView stickerView = owner.stickerView;
        stickerView.a.clear();
        if (stickerView.r != null) {
            stickerView.r.d();
            stickerView.r = null;
        }
        stickerView.invalidate();
        if (EditorState.zoneRects != null && EditorState.zoneRects.size() != 0) {
            // Earlier slot layouts have ids 1..n and their image views 10..10n, so both ids are
            // looked up for each index; any exception is only logged.
            for (int i = 0; i <=EditorState.zoneRects.size(); i++) {
                try {
                    owner.stickerView.removeView(owner.stickerView.findViewById(i));
                    owner.stickerView.removeView(owner.stickerView.findViewById(i*10));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        if (EditorState.zoneRects != null) {
            EditorState.zoneRects.clear();
        } else EditorState.zoneRects = new ArrayList<>();


        // Zone corners are used as flat row-major pixel indices, so index % width gives x and
        // index / width gives y.
        int pixel_interval=bitmap.getWidth();

        // Bitmap pixels per view pixel; for example, a 1080-pixel-wide bitmap in a 540-wide view
        // gives 2.0.
        double scale=((bitmap.getWidth()/(double)(owner.stickerView.getLayoutParams().width)));
        int i=0;

        if (TransparentZones.zones != null) {
            for(Zone zone:TransparentZones.zones) {
                // With width 1080 and scale 2.0, an upper-left index of 216540 is x 540, y 200,
                // giving left 269 and top 99; the one-pixel padding on each side makes the slot
                // slightly larger than the zone.
                int left = (int) Math.floor((zone.getUpperLeftIndex() % pixel_interval) / scale)-1;
                int top = (int) Math.floor((zone.getUpperLeftIndex() / pixel_interval) / scale)-1;
                int right = (int) Math.ceil((zone.getBottomRightIndex() % pixel_interval) / scale)+1;
                int bottom = (int) Math.ceil((zone.getBottomRightIndex() / pixel_interval) / scale)+1;
                Rect rect=new Rect();
                rect.left=left;
                rect.top=top;
                rect.right=right;
                rect.bottom=bottom;
                EditorState.zoneRects.add(rect);

            }

            i=0;
            for(Rect rect:EditorState.zoneRects){
                FrameLayout frameLayout=(FrameLayout) LayoutInflater.from(owner.rootView.getContext()).inflate(R.layout.touch_image_view, null);
                // Pre-increment numbers the slots from 1: the first layout gets 1 and its image
                // 10, the second 2 and 20, matching the ids the removal loop looks for.
                frameLayout.setId(++i);
                ImageView view=(ImageView)frameLayout.getChildAt(0);
                view.setId(10*i);
                view.setImageResource(R.drawable.ic_image_plus_black_24dp);

                view.setOnTouchListener(new ImageTouchListener(owner.rootView.getContext(),new ImageTouchCallback(owner), view));

                // images is keyed by the layout id i, not by the image view id 10*i.
                Image image=new Image(i);
                owner.images.put(i,image);
                owner.stickerView.addView(frameLayout);
                // Size and margins are set after addView, because a layout inflated with no parent
                // has no layout params until it is added.
                frameLayout.getLayoutParams().height=rect.height();
                frameLayout.getLayoutParams().width=rect.width();
                ((FrameLayout.LayoutParams)frameLayout.getLayoutParams()).setMargins(rect.left,rect.top,rect.right,rect.bottom);

                frameLayout.invalidate();
                owner.stickerView.invalidate();
            }

            // Called after every slot has been added, so the foreground moves to the end of its
            // parent's drawing order.
            owner.foreground.bringToFront();
        }
        owner.stickerView.invalidate();
    }
}
