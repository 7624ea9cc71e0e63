/*
 * Builds and drives the frame-editing screen. It inflates the layout, sets up the sticker view,
 * the toolbar buttons and a horizontal frame list, and forwards each user action to every
 * registered listener. showFrame chooses a loading path by frame source (encrypted asset,
 * encrypted cached file, plain asset or remote file). Each path fits the frame's pixel size into
 * the sticker view's measured size and hands the decoded bitmap to a target that resizes the views
 * and posts a ZoneUpdateTask, which turns transparent zones into touchable photo slots. A picked
 * photo goes into the slot whose id is in selectedViewId and is recorded in images.
 */
package com.drabevik.photoframe.view.frameediting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e_2;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.controller.adapter.SpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapter;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapterBase;
import com.drabevik.photoframe.controller.ads.AdController;
import com.drabevik.photoframe.controller.factory.FrameAdapterFactory;
import com.drabevik.photoframe.controller.factory.ImageLoader;
import com.drabevik.photoframe.glide.GlideImageSource;
import com.drabevik.photoframe.glide.GlideRequestManager;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.model.pojo.Image;
import com.drabevik.photoframe.util.EditorState;
import com.drabevik.photoframe.util.ImageSizeUtils;
import com.drabevik.photoframe.view.mvc.base.BaseObservableView;
import com.rsnapp.village_agriculture_photo_frame.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.c;
import com.xiaopo.flying.sticker.d;
import com.xiaopo.flying.sticker.f;
import com.xiaopo.flying.sticker.j;
import com.xiaopo.flying.sticker.n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.java.jniwrapper.TransparentZones;

public final class FrameEditingView extends BaseObservableView<FrameEditingViewContract.Listener>
        implements FrameAdapter.Listener, FrameEditingViewContract {

    /**
     * Horizontal list of frames; whether it is visible decides what handleBackPress and
     * handleTouch do.
     */
    private RecyclerView frameList;

    private FrameAdapterBase frameAdapter;

    /**
     * Package-visible so the size targets and ZoneUpdateTask can resize it and set the frame
     * bitmap on it.
     */
    ImageView foreground;
    /**
     * Measured size of the sticker view, captured once in the first global-layout callback; both
     * stay 0 until then, and 0 is what fitSize receives if a frame is shown earlier.
     */
    int viewWidth;
    int viewHeight;


    /**
     * Also the parent that ZoneUpdateTask adds photo slot layouts to, alongside its stickers.
     */
    StickerView stickerView;
    /**
     * Id of the ImageView the user last touched, set by ImageTouchCallback. It stays View.NO_ID
     * until a slot is touched, so view lookups by it find nothing.
     */
    int selectedViewId=View.NO_ID;
    /**
     * Slot id to loaded photo. ZoneUpdateTask fills it with empty entries keyed 1..n, and
     * setImageUris inserts a new entry when the selected id has none yet.
     */
    HashMap<Integer, Image> images =new HashMap<>();

    /**
     * Last frame passed to showFrame; a frame with the same identifier, ignoring case, is not
     * loaded again.
     */
    private Frame currentFrame = null;

    /**
     * @param inflater a service to inflate views from XML Layout resource into { @link View}.
     */
    public FrameEditingView(@NonNull LayoutInflater inflater, @NonNull FrameAdapterFactory frameAdapterFactory, @NonNull ImageLoader imageLoader) {

        rootView = inflater.inflate(R.layout.activity_frame_editing_front_1, null, false);

        // The banner's height is set from e_2.g.a before the first layout pass.
        int adHeight = e_2.g.a(rootView.getContext());
        AdView adView = findViewById(R.id.adView);
        adView.getLayoutParams().height = adHeight;

        stickerView = findViewById(R.id.sticker_view);

        stickerView.w = 250;
        stickerView.s_2 = false;
        stickerView.invalidate();
        stickerView.t = false;
        stickerView.postInvalidate();
        stickerView.setBackgroundColor(Color.WHITE);
        // The one-argument callback forwards the selected sticker to every listener; the
        // no-argument one puts the sticker view into partial lock.
        stickerView.u= new StickerView.a_2() {
            @Override
            public void a(j s) {
                for(FrameEditingViewContract.Listener o:listeners) {
                    o.onStickerSelected(s);
                }
            }

            @Override
            public void a() {
                stickerView.setPartialLocked(true);
            }
        };


        // Three control icons, each built from a drawable, an int argument and an action object,
        // are installed together by setIcons below.
        Drawable closeDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.sticker_ic_close_white_18dp);
        c closeIcon = new c(closeDrawable, 0);
        closeIcon.e = new d();

        Drawable scaleDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.sticker_ic_scale_white_18dp);
        c scaleIcon = new c(scaleDrawable, 3);
        scaleIcon.e = new n();


        Drawable flipDrawable= ContextCompat.getDrawable(rootView.getContext(), R.drawable.sticker_ic_flip_white_18dp);
        c flipIcon = new c(flipDrawable, 1);
        flipIcon.e = new f();



        stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon));


        // A failure while wiring any button is swallowed, which leaves the later buttons in this
        // block without listeners while the rest of the constructor still runs.
        try {
            this.findViewById(R.id.btnPickImage).setOnClickListener(v -> {
                for (final FrameEditingViewContract.Listener o : listeners) {
                    o.onPickImageClicked();
                }
            });

            this.findViewById(R.id.btnPickSticker).setOnClickListener(v -> {
                for (final FrameEditingViewContract.Listener o : listeners) {
                    o.onPickStickerClicked();
                }
            });

            this.findViewById(R.id.btnAddText).setOnClickListener(v -> {
                for (final FrameEditingViewContract.Listener o : listeners) {
                    o.onAddTextClicked();
                }
            });
            this.findViewById(R.id.btnSaveImage).setOnClickListener(v -> {
                stickerView.r=null;
                for (final FrameEditingViewContract.Listener o : listeners) {
                    o.onSaveImageClicked();
                }
            });

            this.findViewById(R.id.btnFrame).setOnClickListener(v -> {
                for (final FrameEditingViewContract.Listener o : listeners) {
                    o.onFrameButtonClicked();
                }
            });

            this.findViewById(R.id.btnFilter).setOnClickListener(v -> {
                for (final FrameEditingViewContract.Listener o : listeners) {
                    try{
                        // images has no entry for selectedViewId before a slot is touched or
                        // filled, so get returns null; the NullPointerException is caught and
                        // shown as an image-not-selected toast, once per listener.
                        o.onImageSelected(images.get(selectedViewId).getUri(),true);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Toast toast = Toast.makeText(rootView.getContext(),(rootView.getContext().getResources().getString(R.string.image_not_selected)), Toast.LENGTH_LONG);
                        toast.show();                    }
                }
            });
        }
        catch (Exception e){

        }
        foreground = findViewById(R.id.foreground);
        frameList = findViewById(R.id.listFrame);
        // This view is passed as the adapter's listener, so taps on frames come back through
        // onFrameSelected.
        this.frameAdapter = frameAdapterFactory.createFrameAdapter(false, this, imageLoader);
       this.frameList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        this.frameList.setHasFixedSize(true);
        // Puts a spacing of 13 between the horizontal frame items.
        this.frameList.addItemDecoration(new SpacingItemDecoration(13, RecyclerView.HORIZONTAL));
        this.frameList.setAdapter(this.frameAdapter);

        // Runs once: the listener removes itself on the first layout pass, when the sticker view's
        // measured size is first known.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                                                        @Override
                                                                        public void onGlobalLayout() {
                                                                            stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                            viewHeight = stickerView.getMeasuredHeight();
                                                                            viewWidth = stickerView.getMeasuredWidth();



                                                                            // The inflater's context must be a
                                                                            // FrameEditingActivity, or this cast throws
                                                                            // ClassCastException.
                                                                            FrameEditingActivity activity=((FrameEditingActivity) (rootView.getContext()));
                                                                            try {
                                                                                Log.wtf("xyz",String.format("click event %d",GlobalApplication.getInstance().getDataManager().getClickCount()));
                                                                                // Once the stored click count reaches 3, an
                                                                                // interstitial is shown and the count is reset; any
                                                                                // failure is only logged.
                                                                                if (GlobalApplication.getInstance().getDataManager().getClickCount() >= 3) {
                                                                                    AdController.getInstance().showInterstitial(activity);
                                                                                    GlobalApplication.getInstance().getDataManager().resetClickCount();
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                            // A saved initial item is restored only here, after
                                                                            // viewWidth and viewHeight are set, so frame fitting
                                                                            // during restore sees the real view size.
                                                                            if((EditorState.initialItem!=null)) activity.editingController.restore(EditorState.initialItem);

                                                                        }
                                                                    }
        );
    }

    /**
     * Fades a view in or out. Any running animation is cancelled first so the new fade starts from
     * the current state. Fading in sets VISIBLE at alpha 0 and animates to 1; fading out animates
     * to 0, then hides the view.
     */
    private void animateVisibility(@NonNull final View view,
                                   final boolean visible) {
        view.animate().cancel();
        final ViewPropertyAnimator animator;
        final AnimatorListenerAdapter listener;
        if (visible) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            animator = view.animate().alpha(1f);
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    view.setAlpha(1f);
                }
            };
        } else {
            animator = view.animate().alpha(0f);
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Alpha goes back to 1 before hiding, so a view later made visible without a
                    // fade is not left transparent.
                    view.setAlpha(1f);
                    view.setVisibility(View.GONE);
                }
            };
        }
        animator.setListener(listener);
    }


    /**
     * Resets many sticker view fields to fresh objects and zeros, then for each URI requests a 680
     * by 680 bitmap from Glide. A null list loads nothing. selectedViewId is read when each bitmap
     * arrives, not when its load starts, so with several URIs they all land in the same slot and
     * the last to finish stays. Each delivery also records the URI in images and reports it to
     * every listener.
     */
    @Override
    public void setImageUris(List<Uri> uris) {
        int size=(uris==null)?0:uris.size();

        // Reset the sticker view state
        stickerView.b_3 = new Paint();
        stickerView.c = new RectF();
        stickerView.d = new Matrix();
        stickerView.e = new Matrix();
        stickerView.f = new Matrix();
        stickerView.g = new float[8];
        stickerView.h = new float[8];
        stickerView.i_3 = new float[2];
        stickerView.j = new PointF();
        stickerView.k = new float[2];
        stickerView.l = new PointF();
        ViewConfiguration.get(stickerView.getContext()).getScaledTouchSlop();
        stickerView.m = 0.0F;
        stickerView.n = 0.0F;
        stickerView.o = 0.0F;
        stickerView.p = 0.0F;
        stickerView.q = 0;
        stickerView.r = null;
        stickerView.v = 0L;
        stickerView.w = 200;
        int width = stickerView.getLayoutParams().width;

        for(int i=0;i<size;i++) {
            Uri uri = uris.get(i);
            if(TransparentZones.zones!=null && TransparentZones.zones.size()>i)
            {
                TransparentZones.zones.get(i);
            }


            // Only the concrete FrameAdapter has selectedImageUri; it gets the URI and is then
            // fully rebound.
            if(this.frameAdapter instanceof FrameAdapter) {
                ((FrameAdapter) this.frameAdapter).selectedImageUri = uri;
                ((FrameAdapter) this.frameAdapter).notifyDataSetChanged();
            }

            Glide.with(rootView.getContext())
                    .asBitmap()
                    .load(uri)
                    .into(new CustomTarget<Bitmap>(680, 680) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                // When no view has the selected id, for example NO_ID before any
                                // touch, findViewById returns null and the resulting exception is
                                // caught and logged.
                                ImageView view = stickerView.findViewById(selectedViewId);
                                view.setImageBitmap(resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // If images has no entry for this id, get returns null, setUri
                                // throws, and the catch creates and stores a new Image keyed by
                                // the id instead.
                                images.get(selectedViewId).setUri(uri);

                            } catch (Exception e) {
                                Image image = new Image(selectedViewId);
                                image.setUri(uri);
                                images.put(selectedViewId, image);
                                e.printStackTrace();
                            }
                            for (final FrameEditingViewContract.Listener o : listeners) {
                                // false marks a fresh pick; the filter button passes true for a
                                // photo already in a slot.
                                o.onImageSelected(uri, false);
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @NonNull
    @Override
    public StickerView getStickerView(){
        return stickerView;
    }

    @Override
    public void releaseResources() {
        // Only rebinds the frame adapter; nothing else is released.
        this.frameAdapter.notifyDataSetChanged();
    }

    @Override
    public View getContentView() {
        return stickerView;
    }

    /**
     * Shows the bitmap in the slot with the selected id. When no view has that id, Glide's into
     * receives null and throws, and the exception is dropped.
     */
    @Override
    public void setPreviewBitmap(final Bitmap bitmap) {
        try {
            ImageView view = stickerView.findViewById(selectedViewId);
            Glide.with(rootView.getContext())
                    .load(bitmap)
                    .into(view);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns false after starting to hide the visible frame list, and true when the list was
        // not visible.
        if (frameList.getVisibility() == View.VISIBLE) {
            hideFrameList();
            return false;
        }

        return true;
    }

    @NonNull
    @Override
    public AdView getAdView() {
        return this.findViewById(R.id.adView);
    }

    /**
     * Hides the visible frame list when a touch falls outside its on-screen rectangle. The
     * rectangle comes from getLocationOnScreen and is compared with the event's getX and getY. For
     * example, a list at screen (0, 1500) sized 1080 by 300 spans y 1500 to 1800, so a touch at y
     * 900 hides it.
     */
    @Override
    public void handleTouch(final MotionEvent motionEvent) {
        if (frameList.getVisibility() == View.VISIBLE) {
            final float touchX = motionEvent.getX();
            final float touchY = motionEvent.getY();

            final int[] listViewXY = new int[2];
            frameList.getLocationOnScreen(listViewXY);

            final RectF listViewRect = new RectF(
                    listViewXY[0],
                    listViewXY[1],
                    listViewXY[0] + frameList.getWidth(),
                    listViewXY[1] + frameList.getHeight()
            );
            if (!listViewRect.contains(touchX, touchY)) {
                hideFrameList();
            }
        }
    }

    @Override
    public void onFrameSelected(@NonNull final Frame frame) {
        // Only frames of type 2 close the list when selected; every listener is told of the frame
        // either way.
        if (frame.getType() == 2) {
            hideFrameList();
        }
        for (final FrameEditingViewContract.Listener o : listeners) {
                o.onFrameSelected(frame);
            }
        }


    @Override
    public void onFramesLoaded(final List<Frame> frames) {
        // The adapter always takes the new list, but the list is faded in only when it is non-null
        // and non-empty.
        frameAdapter.setFrames(frames);
        if (frames != null && frames.size() != 0) {
            animateVisibility(frameList, true);
        }
    }

    /**
     * Loads a frame through a GlideImageSource. The frame's pixel size comes from the data manager
     * by URL, falling back to (-1, -1) when it is missing or the lookup throws. That size is saved
     * in EditorState.frameSize, fitted into viewWidth by viewHeight, and the bitmap is requested
     * at the fitted size times the scale factor. For example, a fitted (540, 720) with scale 2.0
     * asks Glide for 1080 by 1440 while the views are set to 540 by 720.
     */
    private void loadFrameBitmap(GlideImageSource glideImageSource, String imageUrl) {
        Pair<Integer, Integer> mask_size;
        try{
            mask_size=GlobalApplication.getInstance().getDataManager().getFrameSize(imageUrl);
            if(mask_size==null) mask_size=new Pair<>(-1,-1);
        }catch (Exception e){
            mask_size=new Pair<>(-1,-1);
            e.printStackTrace();
        }
        // Stored before the load starts, so it is set even if the bitmap never arrives.
        EditorState.frameSize=mask_size;
        final Pair<Integer, Integer> size = ImageSizeUtils.fitSize(new Pair<>(viewWidth, viewHeight), mask_size);
        final float scale = ImageSizeUtils.scaleFactor(size, mask_size);
        ((GlideRequestManager) Glide.with(rootView.getContext())).asBitmapRequest().load(glideImageSource).into(new CustomTarget<Bitmap>((int) Math.floor(size.first * scale), (int) Math.floor(size.second * scale)) {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {

                //Handle view bounds
                int width = size.first;
                int height = size.second;
                foreground.getLayoutParams().height = height;
                foreground.getLayoutParams().width = width;
                stickerView.getLayoutParams().height = height;
                stickerView.getLayoutParams().width = width;
                // Same steps as AssetSizeTarget and FileSizeTarget: resize both views to the
                // fitted size, then post the zone rebuild with the decoded bitmap.
                new Handler(Looper.getMainLooper()).post(new ZoneUpdateTask(FrameEditingView.this, resource));

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    public void showFrame(final Frame frame) {
        // Identifiers are compared ignoring case, so ones that differ only in case count as the
        // frame already shown.
        if (this.currentFrame != null && this.currentFrame.getIdentifier().equalsIgnoreCase(frame.getIdentifier())) {
            return;
        }

        this.currentFrame = frame;
        // Frame size and scale are reset before loading, so a load that fails leaves no size from
        // the previous frame.
        EditorState.frameSize=null;
        EditorState.frameScale=1.f;

        // Thumb frames swap in the full image URL from the data manager; other frames keep their
        // own URL.
        String imageUrl = frame.getImageUrl();
        if (frame.isAssetFile()) {
            imageUrl = frame.getImageUrl();
        } else if (frame.isThumb()) {
            imageUrl = GlobalApplication.getInstance().getDataManager().getFrameImageUrl(frame);
        }

        if (frame.isAssetFile() && (frame.getSettings() != null) && (frame.getSettings().isEncrypted())) {
            // The asset path is the identifier without its first nine characters; a shorter
            // identifier throws StringIndexOutOfBoundsException.
            String path = frame.getIdentifier().substring(9);
            InputStream stream=null;
            try {
                // If opening the asset fails, stream stays null and is still passed on to
                // GlideImageSource.
                stream = rootView.getContext().getAssets().openFd(path).createInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadFrameBitmap(new GlideImageSource(imageUrl, stream), imageUrl);
        } else if (frame.isEncrypted()) {
            // The encrypted frame is read from a cache-directory file named by the image URL; if
            // it is missing, a null stream is passed on.
            File decrypted_source = new File(rootView.getContext().getCacheDir(), imageUrl);
            InputStream stream= null;
            try {
                stream = new FileInputStream(decrypted_source);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            loadFrameBitmap(new GlideImageSource(imageUrl, stream), imageUrl);
        }
        else if (frame.isAssetFile()) {
            try {
                String path = frame.getIdentifier().substring(9);
                final InputStream stream = rootView.getContext().getAssets().openFd(path).createInputStream();
                // The asset stream is read once only to measure the frame and then closed; Glide
                // loads the frame again from imageUrl.
                Pair<Integer, Integer> mask_size = ImageSizeUtils.getImageSize(stream);
                try {
                    stream.close();
                } catch (final IOException | NullPointerException e) {
                }

                EditorState.frameSize=mask_size;
                final Pair<Integer, Integer> size = ImageSizeUtils.fitSize(new Pair<>(viewWidth, viewHeight), mask_size);
                //Handle view bounds
                final float scale = ImageSizeUtils.scaleFactor(size, mask_size);
                ((GlideRequestManager) Glide.with(rootView.getContext())).asBitmapRequest().load(imageUrl).into(new AssetSizeTarget(this, (int) Math.floor(size.first * scale), (int) Math.floor(size.second * scale), size));
            } catch (IOException e) {
            }


        } else {
            ((GlideRequestManager) Glide.with(rootView.getContext()))
                    .asFileRequest()
                    .load(imageUrl)
                    .withListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            e.printStackTrace();
                            // Returning false lets Glide go on with its normal failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // The downloaded file is measured, fitted and then decoded again as a
                            // bitmap into a FileSizeTarget; returning false lets Glide finish the
                            // submitted file request as usual.
                            Pair<Integer, Integer> mask_size = ImageSizeUtils.getFileImageSize(rootView.getContext(), file);
                            EditorState.frameSize=mask_size;
                            final Pair<Integer, Integer> size = ImageSizeUtils.fitSize(new Pair<>(viewWidth, viewHeight), mask_size);
                            //Handle view bounds
                            final double scale = ImageSizeUtils.scaleFactor(size, mask_size);
                            ((GlideRequestManager) Glide.with(rootView.getContext())).asBitmapRequest().load(file).into(new FileSizeTarget(FrameEditingView.this, (int) Math.floor(size.first * scale), (int) Math.floor(size.second * scale), size));
                            return false;
                        }
                    }).submit();
        }
    }

    private void hideFrameList() {
        animateVisibility(frameList, false);
    }
}
