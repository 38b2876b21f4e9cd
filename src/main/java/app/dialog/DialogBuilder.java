/*
 * Builds custom in-app dialogs by stacking views into one vertical LinearLayout and then wrapping
 * that layout in an AlertDialog. Callers create a builder, add text, buttons, images, inputs or
 * nested layouts, set the cancel behavior, and then call show(). Many add methods return the
 * builder for chaining, while others return the new view or container so more views can be placed
 * inside it. A static list tracks live builders by view id: the constructor registers a builder,
 * show() acts only while a builder with its id is listed, and dismiss() or a user cancel removes
 * it and runs its dismiss listener. Sizes and text styles switch on landscape and large-screen
 * checks.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.obvolia.tmanager.R;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;

public class DialogBuilder {

    /**
     * Each builder has its own dialog, made by show(), and its own pair of cancel flags.
     */
    private AlertDialog dialog;
    /**
     * Both flags start false and are read only by show(), so they must be set before it is called
     * to take effect.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    /**
     * Builders are added by the constructor and removed by dismiss() or when the user cancels
     * the dialog.
     */
    public static ArrayList<DialogBuilder> dialogs = new ArrayList<>();
    /**
     * Key used by findById and dismissById; a -1 passed to the constructor is replaced by a
     * generated id, while showLoadingMessage always uses the fixed id 1000.
     */
    public int viewId = -1;

    /**
     * The layout this builder adds its views to and shows.
     */
    public LinearLayout activeLayout;

    /**
     * Host activity, used as the context for every view created here and to start the link intent
     * in addLink.
     */
    private final Activity activity;
    /**
     * Run by unregister, that is after dismiss() on a showing dialog or after a cancel; null means
     * nothing runs.
     */
    private Runnable dismissListener = null;

    /**
     * Mode values for getMarginDp: 0 asks for the horizontal margin and 1 for the vertical one;
     * being final with constant initializers lets them serve as case labels.
     */
    private final int firstSlot = 0;
    private final int secondSlot = 1;

    public DialogBuilder(Activity activity) {
        this(activity, -1);
    }

    /**
     * The root layout fills the dialog width, stacks its children vertically and is centered
     * horizontally.
     */
    public DialogBuilder(Activity activity, int viewId) {
        this.activity = activity;
        this.activeLayout = new LinearLayout(activity);
        this.activeLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.activeLayout.setLayoutParams(layoutParams);
        this.viewId = viewId;

        if(this.viewId == -1) {
            this.viewId = View.generateViewId();
        }

        // Registration is skipped when the list already holds a builder with the id as passed in,
        // so of two builders created with id 1000 only the first is listed. With -1 passed, the
        // lookup is for -1, not for the generated id.
        if(findById(viewId) == null) {
            dialogs.add(this);
        }
    }

    /**
     * Unknown ids are ignored, and so are builders whose dialog is not showing, because dismiss()
     * returns early for them.
     */
    public static void dismissById(final int viewId) {
        DialogBuilder dialogBuilder = findById(viewId);

        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }
    }

    /**
     * Loads the app font that addStyledText and addStyledTextTo apply to every text view they
     * create.
     */
    private Typeface getTypeface() {
        return ResourcesCompat.getFont(this.activity, R.font.font);
    }

    /**
     * Returns the outer margin placed around most added views. Landscape is checked before screen
     * size, so a large device in landscape gets 8 horizontally and 3 vertically, a large portrait
     * screen gets 15 and 10, and any other device gets 10 and 5. Unknown modes give 0.
     */
    private int getMarginDp(int mode) {

        switch (mode) {

            // Horizontal outer margin
            case firstSlot:

                if (AppUtils.isLandscape(this.activity)) {

                    return 8;
                }

                if (AppUtils.isLargeScreen(this.activity)) {

                    return 15;
                }

                return 10;

            // Vertical outer margin
            case secondSlot:

                if (AppUtils.isLandscape(this.activity)) {

                    return 3;
                }

                if (AppUtils.isLargeScreen(this.activity)) {

                    return 10;
                }

                return 5;

            default:

                return 0;
        }
    }

    /**
     * Linear scan of the static list that returns the first builder whose viewId matches, or null
     * if none does.
     */
    public static DialogBuilder findById(final int viewId) {
        for (DialogBuilder d : dialogs) {
            if(viewId == d.viewId){
                return d;
            }
        }
        return null;
    }

    /**
     * Shared by inputs, check boxes and the match-width helper, so they all get the same centered
     * placement and orientation-dependent margins.
     */
    private LinearLayout.LayoutParams createCenteredParams(final int width, final int height){

        // Init main properties
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        // Gravity of component within its parent
        params.gravity = Gravity.CENTER;

        // Outer margins of component
        params.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));

        return params;
    }

    /**
     * Full width and content height with the standard margins; used for the full-width
     * autocomplete field.
     */
    private LinearLayout.LayoutParams createMatchWidthParams(){
        return createCenteredParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Resolves the string resource and delegates, so it returns null on the same failures as
     * showLoadingMessage.
     */
    public static DialogBuilder showLoading(Context context, int message) {
        String messageString = AppUtils.getStringRes(context, message);

        return showLoadingMessage(context, messageString);
    }

    /**
     * Shows a non-cancelable dialog with a spinner beside a message and returns its builder, or
     * null when building or showing throws a RuntimeException. It is non-cancelable because
     * neither cancel flag is set before show().
     */
    public static DialogBuilder showLoadingMessage(Context context, String message) {
        try {
            // The fixed id 1000 lets any caller close this dialog through dismissById(1000). When
            // the context is not an Activity, the cast throws a ClassCastException, which is
            // caught below.
            DialogBuilder builder = new DialogBuilder((Activity) context, 1000);

            // A horizontal row, so the spinner and the message sit side by side.
            LinearLayout layout = builder.addLayout(LinearLayout.HORIZONTAL);

            // Progress bar to show loading
            ProgressBar progressBar = new ProgressBar(context);

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Add some margins
            layoutParam.setMargins(10, 12, 10, 1);
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            progressBar.setLayoutParams(layoutParam);
            progressBar.setIndeterminate(true);
            // Tints the spinner by multiplying it with a color parsed from an encoded string;
            // parseColor throws IllegalArgumentException on a malformed value, and that is caught
            // below.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(StringDecoder.decode(3650522188411174707L)), PorterDuff.Mode.MULTIPLY);

            // Add loading icon
            layout.addView(progressBar);

            // Add info message
            builder.addStyledTextTo(layout, message, AppUtils.isLargeScreen(context) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            builder.show();

            return builder;

        } catch (RuntimeException e) {

            // Debug message
            e.printStackTrace();

            // Failures are printed and reported instead of thrown, so callers must check the
            // result for null.
            AppUtils.reportException(e);

        }

        return null;
    }

    /**
     * Static accessor used by the click listener in addLink to reach the outer builder's activity.
     */
    static Activity getActivity(DialogBuilder builder) {
        return builder.activity;
    }

    /**
     * Uses the extra-large style on large screens and the large style elsewhere, one step above
     * addText.
     */
    public DialogBuilder addLargeText(String text) {
        return addStyledText(text, AppUtils.isLargeScreen(this.activity) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge, null);
    }

    /**
     * Every builder-level add method ends here, so views appear in the dialog in the order they
     * are added.
     */
    public DialogBuilder addView(View view) {
        this.activeLayout.addView(view);
        return this;
    }

    /**
     * Creates a vertical child layout with the standard margins, appends it to the root and
     * returns it for the caller to fill.
     */
    public LinearLayout addLinearLayout(int headingRes, int typeLinearLayout) {
        LinearLayout scrollViewInnerLayout = new LinearLayout(this.activity);
        scrollViewInnerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams scrollViewInnerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewInnerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        scrollViewInnerLayoutParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot),
                getMarginDp(firstSlot), getMarginDp(secondSlot));
        scrollViewInnerLayout.setLayoutParams(scrollViewInnerLayoutParams);
        this.addView(scrollViewInnerLayout);
        return scrollViewInnerLayout;
    }

    /**
     * Wraps a vertical inner layout in a themed ScrollView of the given size and returns the inner
     * layout. Callers add views to that layout, since a ScrollView holds one direct child. The
     * scroll bar is 5 wide, or 10 on large screens.
     */
    public LinearLayout addScrollableLayout(int widthSize, int heightSize)
    {
        androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = AppUtils.wrapWithTheme(this.activity, R.style.TerrariaScrollViewOverlay);
        // The theme is applied twice, once through the wrapped context and once as the default
        // style resource.
        ScrollView scrollContainer = new ScrollView(contextThemeWrapper, null, R.style.TerrariaScrollViewOverlay);

        ViewGroup.MarginLayoutParams scrollContainerParams = new LinearLayout.LayoutParams(widthSize, heightSize);
        scrollContainerParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));
        scrollContainer.setLayoutParams(scrollContainerParams);

        // Set small size scroll bar
        scrollContainer.setScrollBarSize(5);

        if (AppUtils.isLargeScreen(this.activity))
        {

            // Increase scroll bar size
            scrollContainer.setScrollBarSize(10);
        }

        LinearLayout scrollViewInnerLayout = new LinearLayout(this.activity);
        scrollViewInnerLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams scrollViewInnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewInnerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        scrollViewInnerLayout.setLayoutParams(scrollViewInnerLayoutParams);

        scrollContainer.addView(scrollViewInnerLayout);

        this.addView(scrollContainer);

        return scrollViewInnerLayout;
    }

    /**
     * Returns early when show() has not run or the dialog is not showing. A dialog hidden through
     * setVisibility also reports that it is not showing, so in that case this leaves the builder
     * listed and the listener unrun.
     */
    public void dismiss() {
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
        unregister();
    }

    /**
     * Removes this builder from the list and runs its dismiss listener; after dismiss() or a cancel.
     */
    private void unregister() {
        this.dialogs.remove(this);
        if (this.dismissListener != null) {
            this.dismissListener.run();
        }
    }

    /**
     * Turning cancel on also turns on cancel by outside touch, while turning it off leaves that
     * flag unchanged; call setCanceledOnTouchOutside afterwards to override it.
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        if (cancelable) {
            this.canceledOnTouchOutside = true;
        }
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Takes effect only when show() next creates the dialog.
     */
    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Uses this builder's dialog, and throws a NullPointerException if show() has not yet created one.
     * Other visibility values are ignored.
     */
    public void setVisibility(int visibility) {
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                this.dialog.hide();
                break;
            case View.VISIBLE:
                this.dialog.show();
                break;
        }
    }

    /**
     * Adds a full-width autocomplete field with centered text to the root layout. The string
     * becomes the hint, and the adapter's suggestions appear after one typed character. The field
     * is returned so its text can be read.
     */
    public AutoCompleteTextView addAutoCompleteText(String headingRes,
                                                          ArrayAdapter adapter) {
        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(this.activity);
        autoCompleteTextView.setLayoutParams(createMatchWidthParams());
        autoCompleteTextView.setTextAppearance(AppUtils.isLargeScreen(this.activity) ?
                R.style.TerrariaTextLarge :
                R.style.TerrariaTextMedium);
        autoCompleteTextView.setAllCaps(false);
        autoCompleteTextView.setGravity(Gravity.CENTER);
        autoCompleteTextView.setHint(headingRes);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setFocusableInTouchMode(true);
        autoCompleteTextView.setAdapter(adapter);
        this.addView(autoCompleteTextView);
        return autoCompleteTextView;
    }

    /**
     * Variant that adds the field to a caller's layout, sizes it to its content, centers its text
     * vertically and lets the suggestion list span the full width.
     */
    public AutoCompleteTextView addAutoCompleteTextTo(LinearLayout layout, String headingRes,
                                                      ArrayAdapter adapter) {
        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(this.activity);
        autoCompleteTextView.setLayoutParams(createCenteredParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        autoCompleteTextView.setTextAppearance(AppUtils.isLargeScreen(this.activity) ?
                R.style.TerrariaTextLarge :
                R.style.TerrariaTextMedium);
        autoCompleteTextView.setAllCaps(false);
        autoCompleteTextView.setGravity(Gravity.CENTER_VERTICAL);
        autoCompleteTextView.setHint(headingRes);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        autoCompleteTextView.setFocusableInTouchMode(true);
        autoCompleteTextView.setAdapter(adapter);
        layout.addView(autoCompleteTextView);
        return autoCompleteTextView;
    }

    /**
     * Adds text built from an encoded string, in the large style on large screens and the medium
     * style elsewhere.
     */
    public DialogBuilder addMediumText() {
        return addStyledText(StringDecoder.decode(3650522197001109299L), AppUtils.isLargeScreen(this.activity) ? R.style.TerrariaTextLarge : R.style.TerrariaTextMedium, null);
    }

    /**
     * Resolves the string resource and delegates to addButtonWithSize.
     */
    public DialogBuilder addButtonResWithSize(int headingRes,
                                                    int widthSize,
                                                    int heightSize,
                                                    View.OnClickListener onClickListener,
                                                    ViewGroup viewGroup) {
        return addButtonWithSize(AppUtils.getStringRes(this.activity, headingRes),
                widthSize,
                heightSize,
                onClickListener,
                viewGroup);
    }

    public DialogBuilder addButtonRes(int headingRes, View.OnClickListener onClickListener)
    {
        return addButton(AppUtils.getStringRes(this.activity, headingRes), onClickListener);
    }

    /**
     * Builds a themed button of the given size with the standard margins. The style is passed both
     * through a theme wrapper and as the default style, and the text appearance is set afterwards.
     * With a null group the button goes to the root layout; in either case the builder is returned
     * for chaining.
     */
    public DialogBuilder addButtonWithSize(String heading,
                                                 int widthSize,
                                                 int heightSize,
                                                 View.OnClickListener onClickListener,
                                                 ViewGroup viewGroup) {
        Activity activity = this.activity;
        int buttonStyle = AppUtils.isLargeScreen(activity) ? R.style.TerrariaButtonLarge : R.style.TerrariaButton;
        androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = AppUtils.wrapWithTheme(activity, buttonStyle);
        Button button = new Button(contextThemeWrapper, null, AppUtils.isLargeScreen(this.activity) ? R.style.TerrariaButtonLarge : R.style.TerrariaButton);
        button.setText(heading);
        button.setTextAppearance(AppUtils.isLargeScreen(this.activity) ? R.style.TerrariaTextLarge : R.style.TerrariaTextMedium);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(widthSize, heightSize);
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));
        button.setLayoutParams(buttonLayoutParams);
        if (viewGroup != null) {
            viewGroup.addView(button);
        } else {
            return this.addView(button);
        }
        return this;
    }

    /**
     * Adds a content-sized button to the root layout.
     */
    public DialogBuilder addButton(String heading, View.OnClickListener onClickListener)
    {
        return addButtonWithSize(heading, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, onClickListener, null);
    }

    /**
     * Adds a content-sized button to the given group, or to the root layout when the group is
     * null.
     */
    public DialogBuilder addButtonToGroup(String heading, View.OnClickListener onClickListener, ViewGroup viewGroup)
    {
        return addButtonWithSize(heading, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, onClickListener, viewGroup);
    }

    /**
     * Adds one flex row of full-width buttons spaced evenly. Listeners are matched by index, so
     * onClickListeners must be at least as long as headings or an ArrayIndexOutOfBoundsException
     * is thrown. Extra listeners are ignored, and an empty headings array adds an empty row.
     */
    public DialogBuilder addButtonRow(String[] headings, View.OnClickListener[] onClickListeners) {
        FlexboxLayout buttonLayout = new FlexboxLayout(this.activity);

        LinearLayout.LayoutParams flexboxLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flexboxLayoutParams.gravity = Gravity.CENTER;

        buttonLayout.setLayoutParams(flexboxLayoutParams);
        buttonLayout.setFlexDirection(FlexDirection.ROW);
        buttonLayout.setJustifyContent(JustifyContent.SPACE_EVENLY);
        buttonLayout.setAlignItems(AlignItems.BASELINE);

        for (int i = 0; i < headings.length; i++) {
            Button button = new Button(this.activity);
            button.setText(headings[i]);
            button.setTextAppearance(AppUtils.isLargeScreen(this.activity) ?
                    R.style.TerrariaTextLarge :
                    R.style.TerrariaTextMedium);
            button.setAllCaps(false);
            button.setGravity(Gravity.CENTER);
            // The background is the drawable that the theme attribute myButtonBack resolves to, so
            // the button's look follows the activity theme.
            button.setBackground(ContextCompat.getDrawable(this.activity, AppUtils.resolveThemeAttr(this.activity, R.attr.myButtonBack)));

            button.setOnClickListener(onClickListeners[i]);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.CENTER;
            button.setLayoutParams(buttonParams);

            buttonLayout.addView(button);

        }
        return addView(buttonLayout);
    }

    /**
     * Builds the same row as addButtonRow, with the same length rule for listeners, but appends it
     * to the given layout and returns nothing.
     */
    public void addButtonRowTo(String[] headings, View.OnClickListener[] onClickListeners, LinearLayout layout) {
        FlexboxLayout buttonLayout = new FlexboxLayout(this.activity);

        LinearLayout.LayoutParams flexboxLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flexboxLayoutParams.gravity = Gravity.CENTER;

        buttonLayout.setLayoutParams(flexboxLayoutParams);
        buttonLayout.setFlexDirection(FlexDirection.ROW);
        buttonLayout.setJustifyContent(JustifyContent.SPACE_EVENLY);
        buttonLayout.setAlignItems(AlignItems.BASELINE);

        for (int i = 0; i < headings.length; i++) {
            Button button = new Button(this.activity);
            button.setText(headings[i]);

            // Text style
            button.setTextAppearance(AppUtils.isLargeScreen(this.activity) ?
                    R.style.TerrariaTextLarge :
                    R.style.TerrariaTextMedium);
            button.setAllCaps(false);
            button.setGravity(Gravity.CENTER);
            button.setBackground(ContextCompat.getDrawable(this.activity, AppUtils.resolveThemeAttr(this.activity, R.attr.myButtonBack)));

            button.setOnClickListener(onClickListeners[i]);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.CENTER;
            button.setLayoutParams(buttonParams);

            // Add to slot of header layout
            buttonLayout.addView(button);
        }

        // Add view slot into layout
        layout.addView(buttonLayout);
    }

    /**
     * Adds a content-sized, centered check box with the standard margins to the root layout and
     * returns it so its checked state can be read.
     */
    public CheckBox addCheckBox(String heading,
                                      View.OnClickListener onClickListener)
    {
        CheckBox checkBox = new CheckBox(this.activity);
        checkBox.setText(heading);
        checkBox.setTextAppearance(AppUtils.isLargeScreen(this.activity) ?
                R.style.TerrariaTextLarge :
                R.style.TerrariaTextMedium);
        checkBox.setAllCaps(false);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setOnClickListener(onClickListener);

        checkBox.setLayoutParams(createCenteredParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(checkBox);

        return checkBox;
    }

    /**
     * Adds a content-sized text input to the given layout with the string as its hint, and returns
     * it so its text can be read.
     */
    public EditText addEditText(LinearLayout layout, String headingRes) {
        EditText editText = new EditText(this.activity);
        editText.setLayoutParams(createCenteredParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setTextAppearance(AppUtils.isLargeScreen(this.activity) ?
                R.style.TerrariaTextLarge :
                R.style.TerrariaTextMedium);
        editText.setAllCaps(false);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setHint(headingRes);
        editText.setFocusableInTouchMode(true);
        layout.addView(editText);
        return editText;
    }

    /**
     * Loads the drawable through ContextCompat and shows it at full width.
     */
    public DialogBuilder addImageRes(int resId) {
        return addImage(ContextCompat.getDrawable(this.activity, resId));
    }

    public DialogBuilder addImage(Drawable drawable) {
        return addImageWithSize(drawable, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adjusting view bounds keeps the drawable's aspect ratio, so with full width and content
     * height the image scales to the dialog width.
     */
    public DialogBuilder addImageWithSize(Drawable drawable, int widthSize, int heightSize) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setImageDrawable(drawable);
        imageView.setAdjustViewBounds(true);

        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(widthSize, heightSize);
        imageViewLayoutParams.gravity = Gravity.CENTER;
        imageViewLayoutParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));
        imageView.setLayoutParams(imageViewLayoutParams);
        return addView(imageView);
    }

    /**
     * Adds a child layout with centered contents and the given orientation, for example
     * LinearLayout.HORIZONTAL as in showLoadingMessage, and returns it for nested add calls.
     */
    public LinearLayout addLayout(int orientation) {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(orientation);

        this.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Resolves the string resource and adds it at the default size.
     */
    public DialogBuilder addTextRes(int headingRes) {
        return addText(AppUtils.getStringRes(this.activity, headingRes));
    }

    /**
     * Uses the large style on large screens and the medium style elsewhere, the same default that
     * -1 selects in addStyledText.
     */
    public DialogBuilder addText(String text) {
        return addStyledText(text, AppUtils.isLargeScreen(this.activity) ? R.style.TerrariaTextLarge : R.style.TerrariaTextMedium, null);
    }

    /**
     * Adds a full-width text view in the app font to the root layout. A style id of -1 picks the
     * large or medium style by screen size, and with a null listener no click handler is attached.
     */
    public DialogBuilder addStyledText(String text, int textStyleId,
                                             View.OnClickListener onClickListener) {
        TextView textView = new TextView(this.activity);
        textView.setTypeface(getTypeface());
        textView.setText(text);
        if (textStyleId == -1) {
            if (AppUtils.isLargeScreen(this.activity)) {
                textStyleId = R.style.TerrariaTextLarge;
            } else {
                textStyleId = R.style.TerrariaTextMedium;
            }
        }
        textView.setTextAppearance(textStyleId);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text is centered horizontally inside the view, while the view itself is centered
        // vertically in its parent.
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textViewLayoutParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));
        textView.setLayoutParams(textViewLayoutParams);

        return addView(textView);
    }

    /**
     * Adds full-width underlined text to the given layout. Tapping it starts an activity with an
     * intent built from an encoded action string and the parsed url.
     */
    public TextView addLink(LinearLayout layout, int strTextRes, final String url) {
        String strText = AppUtils.getStringRes(this.activity, strTextRes);
        TextView linkView = addTextToWithWidth(layout, strText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ORs in the underline flag so the existing paint flags are kept.
        linkView.setPaintFlags(linkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        linkView.setOnClickListener(new View.OnClickListener() {

            // When click on field
            @Override
            public void onClick(View v) {

                // Init intent
                Intent viewIntent = new Intent(StringDecoder.decode(3650522312965226291L), Uri.parse(url));
                getActivity(DialogBuilder.this).startActivity(viewIntent);
            }
        });

        return linkView;
    }

    /**
     * Adds content-sized text in the default style to the given layout and returns it.
     */
    public TextView addTextTo(LinearLayout linearLayout, String text) {
        return addTextToWithWidth(linearLayout, text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passes -1 so that addStyledTextTo chooses the style by screen size.
     */
    public TextView addTextToWithWidth(LinearLayout layout, String text, int width, int height) {
        return addStyledTextTo(layout, text, -1, width, height);
    }

    /**
     * Works like addStyledText, but the caller sets the size, the view goes into the given layout,
     * and the view is returned instead of the builder.
     */
    public TextView addStyledTextTo(LinearLayout layout, String text, int textStyleId, int width, int height) {
        TextView textView = new TextView(this.activity);
        textView.setTypeface(getTypeface());
        textView.setText(text);
        if (textStyleId == -1) {
            if (AppUtils.isLargeScreen(this.activity)) {
                textStyleId = R.style.TerrariaTextLarge;
            } else {
                textStyleId = R.style.TerrariaTextMedium;
            }
        }
        textView.setTextAppearance(textStyleId);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams addStyledTextLayoutParams = new LinearLayout.LayoutParams(width, height);
        addStyledTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addStyledTextLayoutParams.setMargins(getMarginDp(firstSlot), getMarginDp(secondSlot), getMarginDp(firstSlot), getMarginDp(secondSlot));
        textView.setLayoutParams(addStyledTextLayoutParams);
        layout.addView(textView);
        return textView;
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setOnDismissListener(Runnable runnable) {
        this.dismissListener = runnable;
    }

    /**
     * Resolves the string resource and adds it in the larger style used by addLargeText.
     */
    public DialogBuilder addLargeTextRes(int headingRes) {
        return addLargeText(AppUtils.getStringRes(this.activity, headingRes));
    }

    public void show() {
        // Acts only while some builder with this id is in the list. Once this builder is dismissed
        // or cancelled it is removed, so a later show() on it does nothing. The match may be a
        // different builder with the same id, and this builder's own dialog is still the one
        // shown.
        DialogBuilder existing = findById(this.viewId);
        if(existing != null) {
            // The dialog uses the app's DialogTheme, takes the root layout as its whole content
            // and applies the cancel flags as they are set at this point.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.DialogTheme);
            // A new AlertDialog is created on each call and replaces this builder's previous one,
            // which can then no longer be dismissed through dismiss().
            this.dialog = builder.create();
            dialog.setView(this.activeLayout);
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            this.dialog.setCancelable(cancelable);
            // Back or an outside touch unregisters the builder and runs the listener, as dismiss() does.
            this.dialog.setOnCancelListener(d -> unregister());
            this.dialog.show();
        }
    }
}
