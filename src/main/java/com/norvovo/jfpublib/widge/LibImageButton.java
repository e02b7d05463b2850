/*
 * Composite button made of an image view and a text label, configured from XML attributes when it
 * is built. loadAttributes copies every attribute into a field, and initViews then inflates one of
 * several layouts chosen by the orientation value and pushes those fields into the two children,
 * so the two calls must run in that order. In the layout editor a fixed placeholder label is shown
 * instead of the real children. After construction, the image size, image, text size, color and
 * text setters act directly on the child views.
 */
package com.norvovo.jfpublib.widge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.ViewUtils;
import com.norvovo.jfpublib.R;

/**
 * the image button has a imageView and a textView, you can set image and text
 * of your own
 */
public class LibImageButton extends FrameLayout {

    /**
     * Opaque black, kept for the label whenever the textcolor attribute is absent, because
     * loadAttributes only replaces the field when it actually read a color list.
     */
    public static final ColorStateList DEFAULT_TEXT_COLOR = ColorStateList.valueOf(0xFF000000);

    /**
     * Chooses which layout is inflated and which side of the label gets the spacing.
     * loadAttributes overwrites this initializer with the attribute value, which is null when the
     * attribute is absent; null, empty and unrecognised values all end up with the centre layout.
     */
    private String orientation = "center";

    private TextView textView;
    private ImageView imageView;

    private Drawable imageBackground;
    private Drawable imageSrc;

    /**
     * Pixel sizes or the WRAP_CONTENT marker. updateImageLayout writes them into the image view's
     * params, both during binding and from the width and height setters.
     */
    private int imageWidth = LayoutParams.WRAP_CONTENT;
    private int imageHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Attribute name of the scale type. bindImageView maps it to an ImageView.ScaleType, and null,
     * empty or unknown names become FIT_CENTER.
     */
    private String imageScaleType = "fitCenter";

    /**
     * Held in pixels. getDimension already converts the attribute to pixels and bindTextView
     * applies it with COMPLEX_UNIT_PX, so it is not scaled a second time. The fallback of 20 is
     * therefore 20 px.
     */
    private float textSize = 20;
    private ColorStateList textColor = DEFAULT_TEXT_COLOR;
    private String text;
    /**
     * Label padding filled by initViews, with the spacing put only on the side named by
     * orientation. For example, "top" with spacing 10 gives padding (0, 10, 0, 0).
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Gap in pixels, read with getDimensionPixelSize and falling back to 10 px. It is read only by
     * initViews, which runs inside the constructor.
     */
    private int spacing = 10;

    /**
     * When true, bindTextView also ellipsizes overflowing text at the end.
     */
    private boolean singleLine = false;

    public LibImageButton(Context context, AttributeSet attrs, int defStyle) {
        // Attributes have to be loaded before initViews, because inflating and binding the
        // children read the fields that loadAttributes fills.
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        initViews(context);
    }

    public LibImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Every value is copied out before the TypedArray is recycled at the end; the array must
        // not be read after recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LibImageButton);
        imageWidth = a.getDimensionPixelSize(R.styleable.LibImageButton_imageWidth, LayoutParams.WRAP_CONTENT);
        imageHeight = a.getDimensionPixelSize(R.styleable.LibImageButton_imageHeight, LayoutParams.WRAP_CONTENT);
        imageBackground = a.getDrawable(R.styleable.LibImageButton_imageBackground);
        imageSrc = a.getDrawable(R.styleable.LibImageButton_imageSrc);
        imageScaleType = a.getString(R.styleable.LibImageButton_imageScaleType);

        textSize = a.getDimension(R.styleable.LibImageButton_textSize, 20);
        ColorStateList color = a.getColorStateList(R.styleable.LibImageButton_textcolor);
        if (color != null) {
            textColor = color;
        }
        text = a.getString(R.styleable.LibImageButton_text);
        orientation = a.getString(R.styleable.LibImageButton_imageOriention);
        spacing = a.getDimensionPixelSize(R.styleable.LibImageButton_spacing, 10);

        singleLine = a.getBoolean(R.styleable.LibImageButton_singleLine, false);

        a.recycle();
    }

    private void initViews(Context context) {
        View root = null;
        // In the layout editor no real layout is inflated, and imageView and textView stay null;
        // only a placeholder label is shown.
        if (isInEditMode()) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            TextView textView = new TextView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int padding = DeviceInfo.dpToPx(18);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(ColorStateList.valueOf(AppUtils.parseColor("#000000")));
            textView.setTextSize(14);
            textView.setText("libimageButton");

            layout.addView(textView);

            root = layout;
        } else {
            // Reset first so that only the side picked below receives the spacing.
            paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
            // TextUtils.isEmpty guards against the null that getString returns for an absent
            // attribute, before equals is called on it.
            if (TextUtils.isEmpty(orientation)) {
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_center, null);
            } else if (orientation.equals("left")) {
                paddingLeft = spacing;
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_left, null);
            } else if (orientation.equals("top")) {
                paddingTop = spacing;
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_top, null);
            } else if (orientation.equals("right")) {
                paddingRight = spacing;
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_right, null);
            } else if (orientation.equals("bottom")) {
                paddingBottom = spacing;
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_bottom, null);
            } else if (orientation.equals("center")) {
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_center, null);
            } else {
                root = LayoutInflater.from(context).inflate(R.layout.lib_imagebutton_layout_center, null);
            }

            // Both binders look their child up by id in root, so each layout variant has to supply
            // both ids; otherwise findViewById returns null and the next call on it throws.
            bindImageView(root);
            bindTextView(root);
        }

        addView(root);
    }

    private void bindImageView(View root) {
        imageView = (ImageView) root.findViewById(R.id.lib_imagebutton_imageView);
        // The size is applied before any drawable is set.
        updateImageLayout();
        if (TextUtils.isEmpty(imageScaleType)) {
            imageScaleType = "fitCenter";
        }
        ImageView.ScaleType type;
        if (imageScaleType.equals("center")) {
            type = ImageView.ScaleType.CENTER;
        } else if (imageScaleType.equals("centerCrop")) {
            type = ImageView.ScaleType.CENTER_CROP;
        } else if (imageScaleType.equals("centerInside")) {
            type = ImageView.ScaleType.CENTER_INSIDE;
        } else if (imageScaleType.equals("fitEnd")) {
            type = ImageView.ScaleType.FIT_END;
        } else if (imageScaleType.equals("fitStart")) {
            type = ImageView.ScaleType.FIT_START;
        } else if (imageScaleType.equals("fitXY")) {
            type = ImageView.ScaleType.FIT_XY;
        } else if (imageScaleType.equals("matrix")) {
            type = ImageView.ScaleType.MATRIX;
        } else {
            type = ImageView.ScaleType.FIT_CENTER;
        }

        imageView.setScaleType(type);
        if (imageBackground != null) {
            ViewUtils.setViewBackground(imageView, imageBackground);
        } else if (imageSrc != null) {
            imageView.setImageDrawable(imageSrc);
        }
    }

    private void bindTextView(View root) {
        textView = (TextView) root.findViewById(R.id.lib_imagebutton_textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setSingleLine(singleLine);
        if (singleLine) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void updateImageLayout() {
        // Edits the image view's existing params in place rather than creating new ones. This
        // relies on the view already holding params from its inflated layout, and it keeps any
        // other settings those params carry.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        imageView.setLayoutParams(params);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Accepts pixels or a LayoutParams marker such as WRAP_CONTENT; the change is applied at once
     * through updateImageLayout.
     */
    public void setImageViewWidth(int width) {
        this.imageWidth = width;
        updateImageLayout();
    }

    public void setImageViewHeight(int height) {
        this.imageHeight = height;
        updateImageLayout();
    }

    /**
     * @param resId drawable resource id
     */
    public void setImageBackground(int resId) {
        // Goes straight to the image view; the imageBackground field, used only while binding, is
        // left as it was.
        imageView.setBackgroundResource(resId);
    }

    /**
     * @param resId drawable resource id
     */
    public void setImageSrc(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * setting image orientation
     *
     * @param orientation options: left, top, right, bottom, center; default: center
     */
    public void setOriention(String orientation) {
        this.orientation = orientation;
    }

    /**
     * @param size text size with pixel
     */
    public void setTextSize(float size) {
        // Applied only to the label; the textSize field is not changed.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * @param color text color with the format 0xAARRGGBB
     */
    public void setTextColor(int color) {
        // A single color replaces any color state list read from attributes, so the label no
        // longer changes color with its state.
        textView.setTextColor(color);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Only stores the value; it is read solely by initViews during construction.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

}
