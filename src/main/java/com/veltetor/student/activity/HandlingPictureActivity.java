/*
 * Shows a photo passed in the "filePath" intent extra and lets the user frame it with one of
 * eleven decorative templates, then saves the framed result as a JPEG. onCreate decodes the file
 * at reduced size, rotates it by its EXIF angle and sizes the preview to the free screen area.
 * rebuildPictureLayout inflates the template for currentIndex, sizes it to the preview, styles it
 * and keeps it hidden, and refreshOverlayImage paints a snapshot of it onto pictureOverlay. On
 * save, renderPicture lays the same template out again at the photo's own pixel size before the
 * bitmap is written to external storage. currentIndex, pictureLayout, captionText and
 * backgroundBitmap are shared by the navigation, styling and rendering steps, so every template
 * method assumes the layout has already been inflated and measured.
 */
package com.veltetor.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.FontIconDrawable;
import com.veltetor.student.common.FontLoader;
import com.veltetor.student.common.MediaScanner;
import com.veltetor.student.common.PermissionRequest;
import com.veltetor.student.common.ViewCleaner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * HandlingPictureActivity handles taken photo
 */
public class HandlingPictureActivity extends Activity {

    /**
     * Created on the thread that constructs the activity, so posted tasks such as
     * DismissDialogTask run on the main looper.
     */
    private final Handler mainHandler = new Handler();
    private String pictureTitle;
    ProgressDialog progressDialog;
    private FrameLayout pictureLayout;
    private FrameLayout frameLayout;
    private FrameLayout imageLayout;
    private HorizontalScrollView sliderScroll;
    private ImageView overlay1View;
    private ImageView overlay2View;
    private ImageView overlay3View;
    private ImageView overlay4View;
    private ImageView overlay5View;
    private ImageView overlay6View;
    private ImageView overlay7View;
    private ImageView overlay8View;
    private ImageView overlay9View;
    private ImageView overlay10View;
    private ImageView overlay11View;

    // preview resource
    private Bitmap originalBitmap;
    /**
     * Mutable copy of the last overlay render, replaced on every refreshOverlayImage and cleared
     * when no template is shown.
     */
    private Bitmap snapshotBitmap;
    /**
     * Drawn by templates 10 and 11 and recycled in onDestroy.
     */
    Bitmap backgroundBitmap;
    /**
     * Selected template, from 1 to pageCount; 0 means no template, in which case pictureLayout is
     * null and renderPicture returns the plain photo.
     */
    int currentIndex = 1;

    /**
     * Upper bound for currentIndex, matching the eleven thumbnails; navigation wraps between 1 and
     * this value.
     */
    private int pageCount = 11;

    // picture views
    ImageView pictureOverlay;

    // common
    private int availableHeight;
    /**
     * Preview area in pixels, recomputed on each orientation change; in portrait the height is the
     * screen height less 140 dp for the controls.
     */
    private int availableWidth;

    Animation slideInLeftAnim;
    private Animation slideOutLeftAnim;
    private Animation slideInRightAnim;
    private Animation slideOutRightAnim;

    private LinearLayout textLayout;
    private EditText inputText;
    private ImageView writeButton;
    /**
     * Caption typed in the text input and drawn only by template 11.
     */
    String captionText = "";
    TextView leftLabel;
    TextView rightLabel;

    String imageUrl;

    /**
     * Returns the largest width and height that fit inside maxWidth by maxHeight and keep the
     * decoded photo's aspect ratio; the dimension that is not pinned is computed by multiplying
     * before dividing, so integer truncation happens once. For a 1080x1600 area and a 1280x960
     * photo the area ratio 0.675 is below the image ratio 1.333, so the width is pinned: 1080 x
     * (1080*960/1280 = 810). For a 1600x1080 area the ratio 1.48 wins, so the height is pinned:
     * (1080*1280/960 = 1440) x 1080. Needs originalBitmap to be decoded first.
     */
    private int[] computeFitSize(int maxWidth, int maxHeight) {
        float availableRatio = (float) maxWidth / maxHeight;
        float imageRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();

        int[] size = new int[2];
        if (availableRatio >= imageRatio) {
            size[0] = maxHeight * originalBitmap.getWidth() / originalBitmap.getHeight();
            size[1] = maxHeight;
        } else {
            size[0] = maxWidth;
            size[1] = maxWidth * originalBitmap.getHeight() / originalBitmap.getWidth();
        }
        return size;
    }

    private GestureHelper gestureHelper = new GestureHelper(this);

    /**
     * One listener instance is shared by all eleven thumbnails.
     */
    private View.OnClickListener overlayClickListener = new OverlayClickListener(this);

    /**
     * show picture save confirm alert dialog
     */
    final void showSaveConfirmDialog() {
        // Asks before saving; the positive button goes to DialogConfirmListener, and outside
        // touches cannot dismiss the dialog.
        AlertDialog.Builder builder = createDialogBuilder(this);
        builder.setOnKeyListener(new BackKeyListener(this))
                .setTitle(getText(R.string.NOTIFY))
                .setMessage(getString(R.string.CONFIRM_SAVE_PICTURE))
                .setPositiveButton(getText(R.string.OK), new DialogConfirmListener(this))
                .setNegativeButton(getText(R.string.CANCEL), new HandlingPictureEmptyClickListener(this));
        AlertDialog cameraDialog = builder.create();
        cameraDialog.setCanceledOnTouchOutside(false);
        // A dialog cannot be attached to an activity that is already finishing, so it is skipped
        // in that case.
        if (!HandlingPictureActivity.this.isFinishing()) {
            cameraDialog.show();
        }
    }

    /**
     * save edited picture
     */
    final void saveEditedPicture() {
        checkDebugFlag("save_photo_" + Integer.toString(currentIndex));

        // Re-renders the template at the photo's full resolution rather than reusing the
        // screen-sized overlay snapshot.
        Bitmap image = renderPicture();

        final String filePath = saveBitmapToFile(image);

        // A null path means the JPEG could not be written, and the user gets the cannot-open
        // warning instead of the saved message.
        showShortToast(getString(filePath == null ? R.string.WARN_CAN_NOT_OPEN_FILE : R.string.PHOTO_SAVED));
    }

    /**
     * save image as file
     *
     * @param bitmap image to save
     * @return saved file path, or null if the file can not be written
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        // sd card directory
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // All saves go into one fixed folder at the root of external storage.
        String folderPath = sdcardPath + File.separator + "Class123";
        File folderFile = new File(folderPath);
        // The mkdirs result is not checked; if the folder is still missing, opening the stream
        // throws and the method returns null.
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        // The name is built from the current time down to milliseconds with the default locale, so
        // each save normally gets a new file rather than overwriting an earlier one.
        final String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";

        // Full target path, which is returned to the caller on success.
        final String filePath = folderFile.getPath() + File.separator + fileName;

        FileOutputStream fos = null;
        try {
            // Saved as JPEG at quality 100. If the file can't be written, nothing is scanned and
            // null is returned.
            fos = new FileOutputStream(filePath);
            // save picture file
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // media files scan for album
        File imageFile = new File(filePath);
        // The scanner gets the application context rather than the activity.
        MediaScanner mediaScanner = new MediaScanner(getApplicationContext(), imageFile);

        return filePath;
    }

    /**
     * render picture
     *
     * @return rendered bitmap
     */
    private Bitmap renderPicture() {
        // Index 0 has no template, so the decoded photo itself is what gets saved.
        if (pictureLayout == null) {
            return originalBitmap;
        }

        int bitmapWidth = originalBitmap.getWidth();
        int bitmapHeight = originalBitmap.getHeight();

        // The layout is resized to the bitmap's pixel size so the template strips, which are
        // computed as fractions of the layout height, scale with the photo; a 1280x960 photo gives
        // strips of 76 px instead of the preview's smaller ones.
        ViewGroup.LayoutParams params = pictureLayout.getLayoutParams();
        params.width = bitmapWidth;
        params.height = bitmapHeight;
        pictureLayout.setLayoutParams(params);
        pictureLayout.measure(View.MeasureSpec.makeMeasureSpec(bitmapWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmapHeight, View.MeasureSpec.EXACTLY));
        pictureLayout.layout(0, 0, pictureLayout.getMeasuredWidth(), pictureLayout.getMeasuredHeight());

        // The template is applied again because its sizes were computed for the preview; the same
        // index split as rebuildPictureLayout is used, so the styling method must match the
        // inflated layout.
        if (currentIndex == 10) {
            pictureLayout = applyAvatarTemplate(pictureLayout, currentIndex);
        } else if (currentIndex == 11) {
            pictureLayout = applyCornerTemplate(pictureLayout, currentIndex);
        } else {
            pictureLayout = applyTemplateStyle(pictureLayout, currentIndex);
        }

        // The photo is placed into the template only here; the preview layout does not carry it.
        ImageView imageView = (ImageView) pictureLayout.findViewById(R.id.pictureImage);
        imageView.setImageBitmap(originalBitmap);

        // A second measure and layout pass picks up the height and width changes made by the
        // template methods.
        pictureLayout.measure(View.MeasureSpec.makeMeasureSpec(bitmapWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmapHeight, View.MeasureSpec.EXACTLY));
        pictureLayout.layout(0, 0, pictureLayout.getMeasuredWidth(), pictureLayout.getMeasuredHeight());

        // If the drawing cache cannot be built, the layout is drawn by hand into an RGB_565
        // bitmap, which drops any transparency.
        pictureLayout.buildDrawingCache();
        Bitmap renderedBitmap = pictureLayout.getDrawingCache();
        if (renderedBitmap == null) {
            renderedBitmap = Bitmap.createBitmap(pictureLayout.getWidth(), pictureLayout.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(renderedBitmap);
            pictureLayout.draw(canvas);
        }
        // The overlay is left showing the full-size render, and pictureLayout keeps the bitmap's
        // dimensions until the next resizePictureView.
        pictureOverlay.setImageBitmap(renderedBitmap);

        return renderedBitmap;
    }

    /**
     * show text input view
     */
    final void showTextInput() {
        // Opens the caption editor used by template 11, pre-filled with the current caption.
        textLayout.setVisibility(View.VISIBLE);

        inputText.setText(captionText);
        // Puts the cursor after the last character so typing continues the caption.
        inputText.setSelection(inputText.getText().length());

        // Raises the editor above the preview and overlay inside their shared parent.
        textLayout.bringToFront();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the field was not focused by a touch.
        imm.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * hide text input view
     */
    final void hideTextInput() {
        // INVISIBLE rather than GONE keeps the editor's space in the layout, so hiding it does not
        // shift the preview.
        textLayout.setVisibility(View.INVISIBLE);

        // Also stops the window from reopening the keyboard by itself when focus returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set layout
        setContentView(R.layout.handle_picture_layout);
        // get param
        Intent intent = getIntent();
        // Title and image URL extras are stored as given; a missing extra leaves the field null.
        pictureTitle = intent.getStringExtra("title");
        imageUrl = intent.getStringExtra("imageUrl");

        sliderScroll = (HorizontalScrollView) findViewById(R.id.slider);
        findViewById(R.id.slider_left).setOnClickListener(new SecondaryClickListener(this));
        findViewById(R.id.slider_right).setOnClickListener(new TertiaryClickListener(this));

        overlay1View = (ImageView) findViewById(R.id.overlay1);
        overlay2View = (ImageView) findViewById(R.id.overlay2);
        overlay3View = (ImageView) findViewById(R.id.overlay3);
        overlay4View = (ImageView) findViewById(R.id.overlay4);
        overlay5View = (ImageView) findViewById(R.id.overlay5);
        overlay6View = (ImageView) findViewById(R.id.overlay6);
        overlay7View = (ImageView) findViewById(R.id.overlay7);
        overlay8View = (ImageView) findViewById(R.id.overlay8);
        overlay9View = (ImageView) findViewById(R.id.overlay9);
        overlay10View = (ImageView) findViewById(R.id.overlay10);
        overlay11View = (ImageView) findViewById(R.id.overlay11);
        // Thumbnails overlay1 to overlay11 correspond to template indexes 1 to 11.
        overlay1View.setOnClickListener(overlayClickListener);
        overlay2View.setOnClickListener(overlayClickListener);
        overlay3View.setOnClickListener(overlayClickListener);
        overlay4View.setOnClickListener(overlayClickListener);
        overlay5View.setOnClickListener(overlayClickListener);
        overlay6View.setOnClickListener(overlayClickListener);
        overlay7View.setOnClickListener(overlayClickListener);
        overlay8View.setOnClickListener(overlayClickListener);
        overlay9View.setOnClickListener(overlayClickListener);
        overlay10View.setOnClickListener(overlayClickListener);
        overlay11View.setOnClickListener(overlayClickListener);

        // setup icon fonts
        FontLoader.loadFromAsset(getAssets(), "icons.ttf");

        // setup arrow icons
        int iconPadding = this.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

        // navigation buttons
        ImageView saveButton = (ImageView) findViewById(R.id.save);
        ImageView closeButton = (ImageView) findViewById(R.id.close);
        leftLabel = (TextView) findViewById(R.id.left);
        rightLabel = (TextView) findViewById(R.id.right);
        // Caret icons drawn from the icon font sit beside the labels, with half the icon padding
        // on the outer edge.
        leftLabel.setCompoundDrawables(FontIconDrawable.fromResource(this.getResources(),
                com.veltetor.student.R.xml.ic_caret_left), null, null, null);
        leftLabel.setCompoundDrawablePadding(iconPadding);
        leftLabel.setPadding(iconPadding / 2, 0, 0, 0);
        rightLabel.setCompoundDrawables(null, null,
                FontIconDrawable.fromResource(this.getResources(), com.veltetor.student.R.xml.ic_caret_right), null);
        rightLabel.setCompoundDrawablePadding(iconPadding);
        rightLabel.setPadding(0, 0, iconPadding / 2, 0);
        leftLabel.setVisibility(View.VISIBLE);
        rightLabel.setVisibility(View.VISIBLE);

        // save button click
        saveButton.setOnClickListener(new PrimaryClickListener(this));

        // close button click
        closeButton.setOnClickListener(new FinishClickListener(this));

        // The slide-in animations play on pictureOverlay after a template change; each animation
        // has its own listener.
        slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInLeftAnim.setAnimationListener(new SlideInLeftListener(this));

        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideInRightAnim.setAnimationListener(new SlideInRightListener(this));

        slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left_full);
        slideOutLeftAnim.setAnimationListener(new SlideOutLeftListener(this));

        slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right_full);
        slideOutRightAnim.setAnimationListener(new SlideOutRightListener(this));

        // preview image view
        ImageView pictureView = (ImageView) findViewById(R.id.picture);
        pictureOverlay = (ImageView) findViewById(R.id.overlay);

        // resize frame and preview
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        imageLayout = (FrameLayout) findViewById(R.id.image_layout);
        // Touch handling on the preview is delegated to HandlingPictureCallback.
        pictureView.setOnTouchListener(new HandlingPictureCallback(this, getApplicationContext()));

        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        inputText = (EditText) findViewById(R.id.inputText);
        textLayout.setVisibility(View.INVISIBLE);

        writeButton = (ImageView) findViewById(R.id.write);
        writeButton.setVisibility(View.INVISIBLE);
        writeButton.setOnClickListener(new HandlingPictureClickListener(this));

        findViewById(R.id.inputTextSave).setOnClickListener(new InputConfirmListener(this));
        findViewById(R.id.inputTextCancel).setOnClickListener(new RefreshClickListener(this));

        // detect device dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // detect current orientation
        Configuration config = getResources().getConfiguration();

        // calculate rect
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // for portrait
            availableHeight = displayMetrics.heightPixels - dpToPx(140);
            // In landscape the two screen dimensions swap roles, and resizePictureView later
            // passes the area to computeFitSize with its arguments swapped to match.
            availableWidth = displayMetrics.widthPixels;
        } else {
            // for landscape
            availableHeight = displayMetrics.widthPixels - dpToPx(140);
            availableWidth = displayMetrics.heightPixels;
        }

        // open bitmap resource
        final String filePath = getIntent().getStringExtra("filePath");
        // Each failure path toasts the same warning and finishes before originalBitmap is touched.
        if (filePath == null) {
            // can not open file
            showShortToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            finish();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            // file not found
            showShortToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            finish();
            return;
        }
        // cached original bitmap resource (scaled and rotated)
        originalBitmap = loadScaledBitmap(file);
        // updateLayoutForOrientation, below, reads originalBitmap through computeFitSize, so the
        // activity has to stop here when decoding returns null.
        if (originalBitmap == null) {
            // can not open file
            showShortToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            finish();
            return;
        }
        // show preview
        pictureView.setImageBitmap(originalBitmap);

        // update with current orientation
        updateLayoutForOrientation(config.orientation);

        // The progress dialog stays up while ImageLoadTask runs; runAfterLayout later dismisses it
        // through mainHandler.
        progressDialog = createProgressDialog(HandlingPictureActivity.this);
        progressDialog.show();
        new ImageLoadTask(this).execute();

        // request permissions
        PermissionRequest pr = new PermissionRequest(this, new PermissionCallback(this))
                .addPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // read permission is requested from JELLY_BEAN (API 16)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Write access is always requested; read access is added from API 16, where that
            // permission first exists.
            pr = pr.addPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        pr.setMessage(getString(R.string.PERMISSION_INFO_WOW_CAMERA));
        pr.request();
    }

    /**
     * show short toast
     *
     * @param message target message
     */
    void showShortToast(String message) {
        // Every toast in this activity uses the short duration.
        showToast(message, true);
    }

    /**
     * show toast
     *
     * @param message     target message
     * @param shortLength if true, show in shorter time
     */
    private void showToast(String message, boolean shortLength) {

        Context context = getApplicationContext();
        // No toast is shown if the application context is gone.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, shortLength ? Toast.LENGTH_SHORT
                : Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * show next picture
     */
    final void showNextPicture() {
        leftLabel.setVisibility(View.INVISIBLE);
        rightLabel.setVisibility(View.INVISIBLE);

        // Moves to the next template; e.g. from 11 the index becomes 12, which exceeds pageCount
        // and wraps to 1.
        currentIndex += 1;

        if (currentIndex > pageCount) {
            currentIndex = 1;
        }

        rebuildPictureLayout(currentIndex);

        selectOverlay(currentIndex);

        // Only the overlay snapshot animates; the real template layout stays invisible.
        pictureOverlay.startAnimation(slideInLeftAnim);
    }

    /**
     * show previous picture
     */
    final void showPreviousPicture() {
        leftLabel.setVisibility(View.INVISIBLE);
        rightLabel.setVisibility(View.INVISIBLE);

        // Moves to the previous template; e.g. from 1 the index becomes 0, which wraps to
        // pageCount (11).
        currentIndex -= 1;

        // Wrapping happens before rebuildPictureLayout, so index 0 (no template) is never reached
        // by this navigation.
        if (currentIndex < 1) {
            currentIndex = pageCount;
        }

        rebuildPictureLayout(currentIndex);

        selectOverlay(currentIndex);

        pictureOverlay.startAnimation(slideInRightAnim);
    }

    /**
     * select overlay thumb
     *
     * @param index overlay index
     */
    void selectOverlay(int index) {
        // Also sets currentIndex, so a thumbnail tap switches the template that renderPicture will
        // use.
        currentIndex = index;

        overlay1View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay2View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay3View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay4View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay5View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay6View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay7View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay8View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay9View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay10View.setBackgroundColor(getResources().getColor(R.color.transparent));
        overlay11View.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Any index outside 2..11, including 0, highlights the first thumbnail.
        View selectedView = overlay1View;
        switch (index) {
            case 2:
                selectedView = overlay2View;
                break;
            case 3:
                selectedView = overlay3View;
                break;
            case 4:
                selectedView = overlay4View;
                break;
            case 5:
                selectedView = overlay5View;
                break;
            case 6:
                selectedView = overlay6View;
                break;
            case 7:
                selectedView = overlay7View;
                break;
            case 8:
                selectedView = overlay8View;
                break;
            case 9:
                selectedView = overlay9View;
                break;
            case 10:
                selectedView = overlay10View;
                break;
            case 11:
                selectedView = overlay11View;
                break;
        }
        // Only the selected thumbnail gets the dark background; all others were just reset to
        // transparent.
        selectedView.setBackgroundColor(Color.parseColor("#333333"));

        // calculate position
        int left = selectedView.getLeft();
        int right = selectedView.getRight();
        // left, right and center are relative to the thumbnail's parent, while pos and rect are
        // screen coordinates.
        int center = (left + right) / 2;
        int width = selectedView.getWidth();

        Rect rect = new Rect();
        sliderScroll.getGlobalVisibleRect(rect);

        int[] pos = new int[2];
        selectedView.getLocationOnScreen(pos);

        boolean scrollRequired = false;
        // Only the thumbnail's left edge is tested against the visible slider area, so a thumbnail
        // whose left edge is on screen does not cause a scroll.
        if (pos[0] < rect.left || pos[0] > rect.right) {
            scrollRequired = true;
        }

        if (scrollRequired) {
            // Example: a thumbnail spanning 600 to 800 inside the strip has center 700 and width
            // 200; with the slider at screen x 0 the strip scrolls to 500.
            sliderScroll.smoothScrollTo(center - width + rect.left, 0);
        }
    }

    final void runAfterLayout() {
        // Posting instead of dismissing directly lets the dismissal run after the current
        // main-thread work.
        mainHandler.post(new DismissDialogTask(this));
    }

    /**
     * inflate information layout
     *
     * @return inflated layout
     */
    private FrameLayout inflateInfoLayout1() {
        // Inflated without a parent, so the root's layout_ attributes are dropped until
        // rebuildPictureLayout adds it to camera_layout and resizePictureView sets its size.
        return (FrameLayout) getLayoutInflater().inflate(R.layout.info_layout1, null);
    }

    /**
     * inflate information layout
     *
     * @return inflated layout
     */
    private FrameLayout inflateInfoLayout2() {
        return (FrameLayout) getLayoutInflater().inflate(R.layout.info_layout2, null);
    }

    /**
     * inflate information layout
     *
     * @return inflated layout
     */
    private FrameLayout inflateInfoLayout3() {
        return (FrameLayout) getLayoutInflater().inflate(R.layout.info_layout3, null);
    }

    /**
     * apply template style
     *
     * @param layout        target layout
     * @param templateIndex template index
     * @return styled layout
     */
    private FrameLayout applyTemplateStyle(FrameLayout layout, int templateIndex) {

        // All sizes are fractions of the layout's current height, so the layout must already have
        // been measured and laid out; that is why rebuildPictureLayout resizes before calling
        // this.
        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();

        // For a 1000 px tall layout: strip 80, title 160 and bottom title 200 px.
        int stripHeight = (int) (0.08 * layoutHeight);
        int stripTitleHeight = (int) (0.16 * layoutHeight);
        int bottomStripHeight = (int) (layoutHeight * 0.2);
        ImageView topImage = (ImageView) layout.findViewById(R.id.topImage);
        ImageView titleImage = (ImageView) layout.findViewById(R.id.titleImage);
        ImageView bottomImage = (ImageView) layout.findViewById(R.id.bottomImage);
        ImageView bottomTitleImage = (ImageView) layout.findViewById(R.id.bottomTitleImage);

        // top image
        setViewHeight(topImage, stripHeight);
        setViewHeight(titleImage, stripTitleHeight);
        // bottom
        setViewHeight(bottomImage, stripHeight);
        setViewHeight(bottomTitleImage, bottomStripHeight);
        // text frame
        LinearLayout bottomTextFrame = (LinearLayout) layout.findViewById(R.id.bottomTextLayout);
        TextView bottomText = (TextView) layout.findViewById(R.id.bottomText);
        ImageView bottomTextImage = (ImageView) layout.findViewById(R.id.bottomTextImage);
        // The date row is one strip tall; its icon is a third of a strip high and twice that wide,
        // e.g. 26 by 52 px for an 80 px strip.
        setViewHeight(bottomTextFrame, stripHeight);
        setViewHeight(bottomTextImage, stripHeight / 3);
        setViewWidth(bottomTextImage, stripHeight / 3 * 2);

        Bitmap bitmap;
        Integer topBitmapResourceId = null;
        Integer titleResourceId = null;
        Integer bottomBitmapResourceId = null;
        Integer titleTextBitmapResourceId = null;
        Integer bottomTextColor = null;

        // Each template 1 to 9 picks its images and date colour; any other index leaves
        // titleResourceId null, so only the sizing above takes effect.
        switch (templateIndex) {
            case 1: // template 1
                topBitmapResourceId = null;
                titleResourceId = R.drawable.img_mobilecamera_crown_top;
                bottomBitmapResourceId = R.drawable.img_mobilecamera_crown_bottom;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_crown_pattern;
                bottomTextColor = null;

                bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 2: // template 2
                topBitmapResourceId = null;
                titleResourceId = R.drawable.img_mobilecamera_goodstamp_top;
                bottomBitmapResourceId = R.drawable.img_mobilecamera_goodstamp_bottom;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_goodstamp_pattern;
                bottomTextColor = Color.parseColor("#373737");

                bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case 3: // template 3
                topBitmapResourceId = null;
                titleResourceId = R.drawable.img_mobilecamera_wing_top;
                bottomBitmapResourceId = null;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_wing_pattern;
                bottomTextColor = Color.parseColor("#373737");
                break;
            case 4: // template 4
                topBitmapResourceId = R.drawable.img_mobilecamera_healthy_pattern;
                titleResourceId = R.drawable.img_mobilecamera_healthy_top;
                bottomBitmapResourceId = R.drawable.img_mobilecamera_healthy_bottom;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_healthy_pattern;
                bottomTextColor = Color.WHITE;

                bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case 5: // template 5
                topBitmapResourceId = R.drawable.img_mobilecamera_heart_pattern;
                titleResourceId = R.drawable.img_mobilecamera_heart_top;
                bottomBitmapResourceId = null;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_heart_pattern;
                bottomTextColor = null;
                break;
            case 6: // template 6
                topBitmapResourceId = R.drawable.img_mobilecamera_learning_pattern;
                titleResourceId = R.drawable.img_mobilecamera_learning_top;
                bottomBitmapResourceId = R.drawable.img_mobilecamera_learning_bottom;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_learning_pattern;
                bottomTextColor = Color.WHITE;

                bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case 7: // template 7
                topBitmapResourceId = null;
                titleResourceId = R.drawable.img_mobilecamera_onair_top;
                bottomBitmapResourceId = R.drawable.img_mobilecamera_onair_bottom;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_onair_pattern;
                bottomTextColor = null;

                bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 8: // template 8
                topBitmapResourceId = R.drawable.img_mobilecamera_rainy_pattern;
                titleResourceId = R.drawable.img_mobilecamera_rainy_top;
                bottomBitmapResourceId = null;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_rainy_pattern;
                bottomTextColor = Color.WHITE;
                break;
            case 9: // template 9
                topBitmapResourceId = R.drawable.img_mobilecamera_space_pattern;
                titleResourceId = R.drawable.img_mobilecamera_space_top;
                bottomBitmapResourceId = R.drawable.img_mobilecamera_space_bottom;
                titleTextBitmapResourceId = R.drawable.img_mobilecamera_space_pattern;
                bottomTextColor = Color.WHITE;

                bottomTitleImage.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            default:
                break;
        }

        if (titleResourceId != null) {
            // date layout
            if (bottomTextColor != null) {
                // The date row is filled only for templates with a text colour (2, 3, 4, 6, 8 and
                // 9); the others keep the layout's defaults.
                bottomTextImage.setImageResource(R.drawable.img_mobilecamera_date);
                bottomText.setTextColor(bottomTextColor);
                bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, stripHeight / 3);
                bottomText.setText(currentDateText());
            }
            // release
            System.gc();

            // title image
            titleImage.setImageResource(titleResourceId);

            // bottom
            if (bottomBitmapResourceId != null) {
                // Templates 3, 5 and 8 have no bottom picture and keep whatever the layout defines
                // there.
                bottomTitleImage.setImageResource(bottomBitmapResourceId);
            }

            // title background
            bitmap = BitmapFactory.decodeResource(getResources(), titleTextBitmapResourceId);
            // The pattern is scaled to one strip tall while keeping its aspect ratio, e.g. a 40x20
            // pattern becomes 160x80 for an 80 px strip, then tiled horizontally. A strip of 0 px
            // would make createScaledBitmap throw, so the layout has to be at least 13 px tall.
            BitmapDrawable newTitleDrawable = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, stripHeight * bitmap.getWidth() / bitmap.getHeight(),
                            stripHeight, true));
            newTitleDrawable.setTileModeX(Shader.TileMode.REPEAT);
            // background-repeat: repeat-x;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bottomImage.setBackground(newTitleDrawable);
            } else {
                bottomImage.setBackgroundDrawable(newTitleDrawable);
            }
            // The top strip reuses the same tiled drawable as the bottom strip;
            // topBitmapResourceId only decides whether the top strip gets it.
            if (topBitmapResourceId != null) {
                // background-repeat: repeat-x;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    topImage.setBackground(newTitleDrawable);
                } else {
                    topImage.setBackgroundDrawable(newTitleDrawable);
                }
            }
        }

        return layout;
    }

    /**
     * apply corner template
     *
     * @param layout target layout
     * @param index  template index
     * @return styled layout
     */
    private FrameLayout applyCornerTemplate(FrameLayout layout, int index) {

        ImageView topLeftImage = (ImageView) layout.findViewById(R.id.topLeftImage);
        ImageView topRightImage = (ImageView) layout.findViewById(R.id.topRightImage);
        ImageView bottomLeftImage = (ImageView) layout.findViewById(R.id.bottomLeftImage);
        ImageView bottomRightImage = (ImageView) layout.findViewById(R.id.bottomRightImage);
        // corner widths keep the image aspect ratio
        setViewWidth(topLeftImage, topLeftImage.getHeight() * 350 / 555);
        // Each corner width is the corner's current height times 350/555, e.g. a 111 px tall
        // corner becomes 70 px wide.
        setViewWidth(topRightImage, topRightImage.getHeight() * 350 / 555);
        setViewWidth(bottomLeftImage, bottomLeftImage.getHeight() * 350 / 555);
        System.gc();
        // The bottom-right corner shows backgroundBitmap as it is at this moment.
        bottomRightImage.setImageBitmap(backgroundBitmap);

        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();

        Integer bottomTextColor = Color.BLACK;

        // For a 1000 px tall layout the strip is 80 px and the date text 26 px.
        int stripHeight = (int) ((double) layoutHeight * 0.08);
        int stripTitleHeight = stripHeight / 3;
        LinearLayout bottomTextFrame = (LinearLayout) layout.findViewById(R.id.bottomTextLayout);
        TextView bottomText = (TextView) layout.findViewById(R.id.bottomText);
        ImageView bottomTextImage = (ImageView) layout.findViewById(R.id.bottomTextImage);

        setViewHeight(bottomTextFrame, stripHeight);
        setViewHeight(bottomTextImage, stripHeight / 3);
        setViewWidth(bottomTextImage, stripHeight / 3 * 2);

        bottomTextImage.setImageResource(R.drawable.img_mobilecamera_date_grey);
        bottomText.setTextColor(bottomTextColor);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, stripTitleHeight);
        bottomText.setText(currentDateText());

        // The caption view is looked up from the activity's window, not from layout, and its size
        // is half a strip, e.g. 40 px for a 1000 px layout.
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setTextColor(Color.parseColor("#414141"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, stripHeight / 2);
        title.setText(captionText);

        return layout;
    }

    /**
     * apply avatar template
     *
     * @param layout        target layout
     * @param templateIndex template index
     * @return styled layout
     */
    private FrameLayout applyAvatarTemplate(FrameLayout layout, int templateIndex) {

        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();

        // For a 1000 px tall layout: top and bottom strips 80, second bottom strip 40 and bottom
        // title 320 px.
        int stripHeight = (int) ((double) layoutHeight * 0.08);
        int bottomStripHeight = (int) ((double) layoutHeight * 0.32);

        ImageView topImage = (ImageView) layout.findViewById(R.id.topImage);
        ImageView bottomImage = (ImageView) layout.findViewById(R.id.bottomImage);
        ImageView bottom2Image = (ImageView) layout.findViewById(R.id.bottom2Image);
        ImageView bottomTitleImage = (ImageView) layout.findViewById(R.id.bottomTitleImage);

        setViewHeight(topImage, stripHeight);
        setViewHeight(bottomImage, stripHeight);
        setViewHeight(bottom2Image, stripHeight / 2);
        setViewHeight(bottomTitleImage, bottomStripHeight);

        // release
        System.gc();

        Bitmap bitmap;
        BitmapDrawable newTitleDrawable = null;
        // Both pattern ids are the same resource, so the top and bottom strips share one tiled
        // drawable.
        Integer topBitmapResourceId = R.drawable.img_mobilecamera_avatar_pattern_01;
        Integer topBitmapResourceId2 = R.drawable.img_mobilecamera_avatar_pattern_01;
        Integer avatarObjectResourceId = R.drawable.img_mobilecamera_avatar01_object;
        // title background
        bitmap = BitmapFactory.decodeResource(getResources(), topBitmapResourceId);
        newTitleDrawable = new BitmapDrawable(
                getResources(),
                Bitmap.createScaledBitmap(bitmap, stripHeight * bitmap.getWidth() / bitmap.getHeight(), stripHeight,
                        true));
        newTitleDrawable.setTileModeX(Shader.TileMode.REPEAT);
        // background-repeat: repeat-x;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bottomImage.setBackground(newTitleDrawable);
        } else {
            bottomImage.setBackgroundDrawable(newTitleDrawable);
        }
        // topBitmapResourceId2 is assigned just above and is never null here, so the top strip is
        // always set.
        if (topBitmapResourceId2 != null) {
            // background-repeat: repeat-x;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                topImage.setBackground(newTitleDrawable);
            } else {
                topImage.setBackgroundDrawable(newTitleDrawable);
            }
        }
        // avatar object
        bitmap = BitmapFactory.decodeResource(getResources(), avatarObjectResourceId);
        // The avatar object is scaled to half a strip tall, e.g. a 60x30 image becomes 80x40 for
        // an 80 px strip, and repeated along the second bottom strip.
        newTitleDrawable = new BitmapDrawable(
                getResources(),
                Bitmap.createScaledBitmap(bitmap, stripHeight / 2 * bitmap.getWidth() / bitmap.getHeight(),
                        stripHeight / 2, true));
        newTitleDrawable.setTileModeX(Shader.TileMode.REPEAT);
        // background-repeat: repeat-x;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bottom2Image.setBackground(newTitleDrawable);
        } else {
            bottom2Image.setBackgroundDrawable(newTitleDrawable);
        }

        // The large bottom area shows backgroundBitmap as it is at this moment.
        bottomTitleImage.setImageBitmap(backgroundBitmap);

        return layout;
    }

    /**
     * rebuild picture layout
     *
     * @param index template index
     */
    void rebuildPictureLayout(int index) {

        // The previous template is removed only when a view with the overlay_picture_layout id is
        // present under camera_layout.
        FrameLayout parentLayout = (FrameLayout) findViewById(R.id.camera_layout);
        if (parentLayout.findViewById(R.id.overlay_picture_layout) != null) {
            parentLayout.removeView(pictureLayout);
        }

        // Index 10 uses info_layout3, 11 uses info_layout1 and every other non-zero index uses
        // info_layout2; the template methods below expect exactly these pairings.
        if (index == 0) {
            pictureLayout = null;
        } else {
            if (index == 10) {
                pictureLayout = inflateInfoLayout3();
                parentLayout.addView(pictureLayout);
            } else if (index == 11) {
                pictureLayout = inflateInfoLayout1();
                parentLayout.addView(pictureLayout);
            } else {
                pictureLayout = inflateInfoLayout2();
                parentLayout.addView(pictureLayout);
            }
        }
        // resize picture layout
        resizePictureView(getResources().getConfiguration().orientation);

        // Sizing must come before styling because the template methods read the layout's laid-out
        // height.
        if (index != 0) {
            if (index == 10) {
                writeButton.setVisibility(View.INVISIBLE);
                hideTextInput();

                // Templates 1 to 10 hide the caption controls, and only template 11 shows the
                // write button and opens the caption editor.
                pictureLayout = applyAvatarTemplate(pictureLayout, index);
                // set layout invisible
                pictureLayout.setVisibility(View.INVISIBLE);
            } else if (index == 11) {
                writeButton.setVisibility(View.VISIBLE);
                // The real layout is kept invisible; the user sees it only through the snapshot
                // that refreshOverlayImage draws into pictureOverlay.
                pictureLayout = applyCornerTemplate(pictureLayout, index);
                // set layout invisible
                pictureLayout.setVisibility(View.INVISIBLE);
                showTextInput();
            } else {
                writeButton.setVisibility(View.INVISIBLE);
                hideTextInput();

                pictureLayout = applyTemplateStyle(pictureLayout, index);
                // set layout invisible
                pictureLayout.setVisibility(View.INVISIBLE);
            }
        }

        // rebuild overlay
        refreshOverlayImage();

    }

    /**
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // Recomputes the preview area for the new orientation without recreating the activity.
        super.onConfigurationChanged(newConfiguration);

        // update with current orientation
        updateLayoutForOrientation(newConfiguration.orientation);

    }

    /**
     * update layout
     *
     * @param orientation target orientation
     */
    private void updateLayoutForOrientation(int orientation) {

        // get display metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same area calculation as in onCreate, based on the display's current metrics.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // calculate available rect
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            availableHeight = displayMetrics.heightPixels - dpToPx(140);
            availableWidth = displayMetrics.widthPixels;
        } else {
            availableHeight = displayMetrics.widthPixels - dpToPx(140);
            availableWidth = displayMetrics.heightPixels;
        }

        // resize frame and preview
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // The outer frame takes the whole available area, and the photo container inside it is
        // then fitted by resizePictureView.
        params.width = availableWidth;
        params.height = availableHeight;
        frameLayout.setLayoutParams(params);
        // resize preview
        resizePictureView(orientation);

        // The snapshot is redrawn because the template's size may have changed.
        refreshOverlayImage();
    }

    /**
     * resize picture view
     *
     * @param orientation target orientation
     */
    private void resizePictureView(int orientation) {

        // In landscape the arguments to computeFitSize are swapped to match how availableWidth and
        // availableHeight were assigned.
        boolean isPortraitMode = orientation == Configuration.ORIENTATION_PORTRAIT;
        int[] fitSize = isPortraitMode ? computeFitSize(availableWidth, availableHeight) : computeFitSize(
                availableHeight, availableWidth);

        // resize image container
        int nextWidth = fitSize[0];
        int nextHeight = fitSize[1];

        // Setting the params and then measuring and laying out right away gives the container its
        // new size immediately instead of on the next layout pass.
        ViewGroup.LayoutParams imageLayoutParams = imageLayout.getLayoutParams();
        imageLayoutParams.width = nextWidth;
        imageLayoutParams.height = nextHeight;
        imageLayout.setLayoutParams(imageLayoutParams);
        imageLayout.measure(View.MeasureSpec.makeMeasureSpec(nextWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(nextHeight, View.MeasureSpec.EXACTLY));
        imageLayout.layout(0, 0, imageLayout.getMeasuredWidth(), imageLayout.getMeasuredHeight());

        // resize picture layout
        if (pictureLayout == null) {
            // With no template the overlay and snapshot are cleared so only the photo shows.
            pictureOverlay.setImageBitmap(null);
            snapshotBitmap = null;

            // release
            System.gc();
        } else {
            // The template layout takes the same size as the photo container so its strips line up
            // with the preview.
            ViewGroup.LayoutParams layoutParams = pictureLayout.getLayoutParams();
            layoutParams.width = nextWidth;
            layoutParams.height = nextHeight;
            pictureLayout.setLayoutParams(layoutParams);

            int strip = layoutParams.height;

            // remeasure view
            pictureLayout
                    .measure(View.MeasureSpec.makeMeasureSpec(nextWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(nextHeight, View.MeasureSpec.EXACTLY));
            pictureLayout.layout(0, 0, pictureLayout.getMeasuredWidth(), pictureLayout.getMeasuredHeight());
        }
    }

    /**
     * set view height
     *
     * @param view   target view
     * @param height new height
     */
    private void setViewHeight(View view, int height) {
        // Views without layout params are left unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * set view width
     *
     * @param view  target view
     * @param width new width
     */
    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * refresh overlay image from picture layout (heavy)
     */
    private void refreshOverlayImage() {
        // Redraws the template into pictureOverlay; nothing happens when no template is inflated.
        if (pictureLayout == null) {
            return;
        }

        // The layout is measured at its own current size, so it must have been sized by
        // resizePictureView or renderPicture beforehand.
        pictureLayout.measure(View.MeasureSpec.makeMeasureSpec(pictureLayout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pictureLayout.getHeight(), View.MeasureSpec.EXACTLY));
        pictureLayout.layout(0, 0, pictureLayout.getMeasuredWidth(), pictureLayout.getMeasuredHeight());

        // Falls back to drawing into an RGB_565 bitmap when the drawing cache is unavailable.
        pictureLayout.buildDrawingCache();
        Bitmap renderedBitmap = pictureLayout.getDrawingCache();
        if (renderedBitmap == null) {
            renderedBitmap = Bitmap
                    .createBitmap(pictureLayout.getWidth(), pictureLayout.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(renderedBitmap);
            pictureLayout.draw(canvas);
        }
        // The overlay drops its old bitmap before the new one is set.
        pictureOverlay.setImageBitmap(null);
        System.gc();
        pictureOverlay.setImageBitmap(renderedBitmap);
        // snapshotBitmap always ends up as a new mutable copy of the render, whichever branch
        // runs.
        if (snapshotBitmap == null) {
            snapshotBitmap = renderedBitmap.copy(renderedBitmap.getConfig(), true);
        } else {
            snapshotBitmap = null;
            System.gc();
            snapshotBitmap = renderedBitmap.copy(renderedBitmap.getConfig(), true);
        }
    }

    /**
     * get device specified pixel size
     *
     * @param dp device independent size
     * @return device specific size
     */
    public int dpToPx(int dp) {
        // Converts using the current screen density, truncating toward zero, e.g. 140 dp at
        // density 3.0 gives 420 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        // This also runs after onCreate has finished early on a bad file, so each bitmap is
        // checked for null before it is recycled.
        super.onDestroy();
        // recycle all bitmaps
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }

        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }

        // clean view hierarchy
        ViewCleaner.clean(getWindow().getDecorView());

        // release
        System.gc();
    }

    /**
     * check debug flag
     *
     * @param caption photo caption
     */
    private void checkDebugFlag(String caption) {
        boolean enabled = AppConstants.defaultEnabled;
    }

    /**
     * load scaled bitmap from file
     *
     * @param file image file
     * @return scaled and rotated bitmap, or null if the file can not be opened
     */
    private Bitmap loadScaledBitmap(File file) {

        // Returns null when the file cannot be read or decoded.
        Bitmap bitmap = null;

        // The EXIF angle is read before decoding; a file without orientation data gives 0.
        int orientation = readExifRotation(file.getAbsolutePath());
        try {
            // Options.inJustDecodeBounds 를 true 로 설정한 상태에서 decodeXXX() 를 호출.
            // 로딩 하고자 하는 이미지의 각종 정보가 옵션에 설정 된다.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // 비율 계산
            int width = 1280;
            // The sample size doubles while half of the current sampled width or height is still
            // at least 1280 px. A 4000x3000 photo gives scale 2 (2000x1500); a 2560x1920 photo
            // also gives 2 (1280x960); a 1920x1080 photo stays at 1.
            int height = 1280;
            int scale = 1;
            while (true) {
                if (options.outWidth / scale / 2 >= width || options.outHeight / scale / 2 >= height) {
                    scale *= 2;
                } else {
                    break;
                }
            }
            // Fresh options are used so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale; // 만약 2이면 전체의 1/2 크기로 읽어들임.

            // 비트맵을 생성
            in = new FileInputStream(file);
            // Since the sample size is a power of two, the decoder can apply it exactly.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

        } catch (IOException e) {
            // handle errors
        }
        // A null bitmap passes through rotateBitmap and comes back as null.
        bitmap = rotateBitmap(bitmap, orientation);
        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270. Any other value,
     * including mirrored orientations, a missing tag or an unreadable file, gives 0.
     */
    public static synchronized int readExifRotation(String filePath) {

        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filePath);

        } catch (IOException e) {
            Log.e("TAG", "cannot read exif");
            e.printStackTrace();
        }

        if (exif != null) {
            // We can then
            // rotate the in memory representation of the image and use the
            // rotated image data for, for example, uploading.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        // Reached when the file cannot be read, the tag is absent or its value is not a plain
        // rotation.
        return 0;
    }

    /**
     * Rotates source by angle degrees. When a new bitmap is created, source is recycled, so
     * callers must use only the return value. Angle 0 returns source unchanged, even if it is
     * null.
     */
    public static synchronized Bitmap rotateBitmap(Bitmap source, int angle) {
        if (angle == 0) {
            return source;
        }
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotation about the centre; createBitmap then places the result in a bitmap whose size
        // fits the rotated image, so 90 and 270 swap width and height.
        matrix.setRotate(angle, source.getWidth() / 2f, source.getHeight() / 2f);

        Bitmap result;
        try {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // createBitmap can return the same bitmap, which must not be recycled.
            if (source != result) {
                source.recycle();
                source = result;
            }
        } catch (OutOfMemoryError e) {
            // If memory runs out, the photo is kept unrotated rather than failing.
            return source;
        }

        return source;
    }

    /**
     * create builder for dialogs
     *
     * @param context target context
     * @return created builder
     */
    public AlertDialog.Builder createDialogBuilder(Context context) {
        // Holo Light dialogs are used from API 11; older devices get the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            return new AlertDialog.Builder(context);
        }
    }

    /**
     * create progress dialog
     *
     * @param context target context
     * @return created dialog
     */
    public ProgressDialog createProgressDialog(Context context) {

        // The dialog class depends on the API level; both variants get the same settings below.
        ProgressDialog progressDialog = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressDialog = new ThemedLoadingDialog(this, context, AlertDialog.THEME_HOLO_LIGHT);

        } else {
            progressDialog = new LoadingDialog(this, context);
        }
        // Spinner style with the in-progress message; outside touches do not dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getText(R.string.IN_PROGRESS));

        return progressDialog;
    }

    @Override
    public void onBackPressed() {
        // check input mode
        if (textLayout.getVisibility() == View.VISIBLE) {
            // Back first closes the caption editor; a second press leaves the activity.
            hideTextInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard and editor are hidden whenever the activity leaves the foreground.
        hideTextInput();
    }

    /**
     * return current date string for today
     *
     * @return date string
     */
    private String currentDateText() {
        // Compares the default language code with Locale.ENGLISH, whose string form is "en".
        String currentLanguageCode = Locale.getDefault().getLanguage();
        Locale locale = Locale.ENGLISH;
        String englishCode = locale.toString();
        // English gets a month-name format such as "MMM d, yyyy"; month names follow the default
        // locale because no locale is passed to the formatter.
        if (englishCode.equals(currentLanguageCode)) {
            return new SimpleDateFormat("MMM d, yyyy").format(new Date());
        } else {
            // Other languages get the numeric year.month.day form without leading zeros.
            return new SimpleDateFormat("yyyy.M.d").format(new Date());
        }
    }

}
