/*
 * Builds a feedback form entirely in code as a vertical LinearLayout, with no XML layout. Each
 * constructor hands off to initView, which fills a scroll area with a title, an email field, a
 * category spinner, a feedback box and a device-details checkbox, then appends a row of cancel and
 * send buttons below it. Every child gets a sequential id from the nextId counter and a string
 * tag, so other code can find the fields by either one. The static helpers build the repeated view
 * types and layout params, and getMatchParent picks the fill constant by platform level.
 */
package com.obvimex.view;

import sdk.util.AppInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

public class VesselView extends LinearLayout {

    Context context;
    final int defaultPadding = 5;
    float textSize = 16;
    /**
     * Per-instance id counter; each pre-increment yields the next id, so the first child gets
     * MIN_VALUE + 1 and every id stays negative. Two forms built in one window would reuse the
     * same ids.
     */
    int nextId = Integer.MIN_VALUE;
    String titleText = "Submit Feedback";
    String emailHint = "Email to reply you.";
    String emailLabel = "Email (Optional)";
    String categoryLabel = "Category";
    /**
     * Shown in the spinner in this order; position 0 is the initial selection.
     */
    String categories[] = new String[] {
            "Feedback", "Feature request", "Report a bug", "Other"
    };
    String defaultCategory = "Feedback";
    String feedbackHint = "Write feedback here..";
    String additionalInfoLabel = "Additional Info";
    String deviceDetailsText = "Include Device Details with us," + "to better diagnosis of the problem.";
    String sendLabel = "Send";
    String cancelLabel = "Cancel";
    String footerText = "Powered by Zubhium,Inc";

    @SuppressLint("NewApi")
    public VesselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor must end in initView, since the form gets its children nowhere else.
        initView(context);
    }

    public VesselView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);

    }

    public VesselView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds the whole tree in one pass; calling it again would add a second set of children and
     * continue the id count from where it stopped.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutParams layoutParams = new LayoutParams( getMatchParent(), getMatchParent());
        LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setPadding(10, 0, 10, 0);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(wrapParams);
        // Alpha 0xbb over black gives a translucent dark backdrop behind the white text.
        setBackgroundColor(0xbb000000);
        final ScrollView scrollView = new ScrollView(context);

        float weight = 8.0f;
        // Only the scroll area carries weight, so it takes the height left after the unweighted
        // button row, keeping the buttons visible while the fields scroll.
        layoutParams.weight = weight;
        scrollView.setLayoutParams(layoutParams);

        setTag("zubhium_parent");
        LayoutParams fullWidthParams = createFullWidthParams();
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(fullWidthParams);
        container.setOrientation(LinearLayout.VERTICAL);

        int id = ++nextId;
        // For example, a version name of 1.2 yields "Submit Feedback (v1.2 )", with the space
        // before the closing bracket as written.
        String title = titleText + " (v" + AppInfo.getVersionName(context) + " )";
        String tag = "form_title";
        int color = Color.WHITE;
        int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        TextView titleView = new TextView(context);
        titleView.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        titleView.setGravity(gravity);
        titleView.setTextColor(color);
        fullWidthParams = createFullWidthParams();
        titleView.setLayoutParams(fullWidthParams);
        titleView.setId(id);
        titleView.setText(title);
        titleView.setTag(tag);
        titleView.setTextSize(textSize);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // This later call replaces the size set above, so the title renders at textSize + 2, which
        // is 18.
        titleView.setTextSize(textSize + 2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Single line plus end ellipsizing keeps a long version string from wrapping the title.
        titleView.setSingleLine();

        container.addView(titleView);
        container.addView(createDivider(context, ++nextId, "divider1"));

        // The hint passed here is emailLabel, so the field shows "Email (Optional)" until the user
        // types.
        EditText editEmail = createEditText(context, ++nextId, "zubhium_email", 1,  emailLabel);
        editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        container.addView(editEmail);

        int spinnerId = ++nextId;
        String categoryTag = "zubhium_feedback_category";
        Spinner spinner = new Spinner(context);
        fullWidthParams = createFullWidthParams();
        spinner.setLayoutParams(fullWidthParams);
        spinner.setId(spinnerId);
        spinner.setTag(categoryTag);
        // The adapter reads the categories array, using the stock platform layouts for the closed
        // spinner and its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setBackgroundColor(Color.LTGRAY);
        spinner.setSelection(0);
        spinner.setAdapter(adapter);

        container.addView(spinner);
        EditText editFeedback = createEditText(context, ++nextId, "zubhium_feedback", 5,  feedbackHint);
        container.addView(editFeedback);

        container.addView(createDivider(context, ++nextId, "divider2"));

        int checkBoxId = ++nextId;
        String deviceTag = "zubhium_addinfo_checkbox";
        int textColor = Color.WHITE;
        CheckBox checkBox = new CheckBox(context);
        fullWidthParams = createFullWidthParams();
        checkBox.setLayoutParams(fullWidthParams);
        checkBox.setId(checkBoxId);
        checkBox.setTag(deviceTag);
        checkBox.setText(deviceDetailsText);
        checkBox.setTextColor(textColor);
        // Checked by default, so device details are included unless the user clears the box.
        checkBox.setChecked(true);
        container.addView(checkBox);

        // Only the container goes into the scroll view, because a ScrollView holds a single direct
        // child.
        scrollView.addView(container);
        addView(scrollView);

        // Skips one value: after the checkbox at MIN_VALUE + 7, send gets MIN_VALUE + 9 and cancel
        // MIN_VALUE + 10.
        nextId++;
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(createFullWidthParams());
        buttonLayout.setPadding(0, defaultPadding, 0, defaultPadding);
        buttonLayout.setBackgroundResource(android.R.color.darker_gray);

        int sendId = ++nextId;

        Button sendButton = createButton(context, sendId,"zubhium_send",  sendLabel);
        Button cancelButton = createButton(context, ++nextId,"zubhium_cancel", cancelLabel);
        // Cancel is added first, so it sits on the left and send on the right.
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(sendButton);

        addView(buttonLayout);
    }


    /**
     * Full width with weight 1 lets the buttons in the horizontal row split its width equally; two
     * lines let a long label wrap instead of being cut.
     */
    private static Button createButton(Context context, int id, String tag, String label) {
        Button button = new Button(context);
        LayoutParams params = createFullWidthParams();
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setMaxLines(2);
        button.setId(id);
        button.setText(label);
        button.setTag(tag);
        params.weight = 1.0f;
        return button;
    }

    private static EditText createEditText(Context context, int id, String tag, int lines,
                                   String hintText) {

        EditText editText = new EditText(context);
        LayoutParams params = createFullWidthParams();
        editText.setLayoutParams(params);
        editText.setEms(10);
        editText.setId(id);
        editText.setTag(tag);
        // Setting both lines and maxLines to the same count fixes the box height: one line for
        // email, five for feedback.
        editText.setLines(lines);
        editText.setMaxLines(lines);
        editText.setTextColor(Color.WHITE);
        editText.setHint(hintText);
        return editText;
    }

    private static View createDivider(Context context,int id,String tag){
        View divider = new View(context);
        // Full width and 2 pixels tall; the vertical margins of 5 leave space above and below the
        // rule.
        LayoutParams dividerParams = new LayoutParams(getMatchParent(),2);
        dividerParams.setMargins(0, 5, 0, 5);
        divider.setLayoutParams(dividerParams);
        divider.setId(id);
        divider.setTag(tag);
        divider.setBackgroundColor(0xFF33B5E5);
        return divider;
    }

    private static LayoutParams createFullWidthParams() {
         return new LayoutParams( getMatchParent(), LayoutParams.WRAP_CONTENT );
    }

    public static int getMatchParent() {
        // Below API level 8 the older FILL_PARENT constant is returned; from level 8 on,
        // MATCH_PARENT.
        if (Build.VERSION.SDK_INT < 8) {
            return LayoutParams.FILL_PARENT;
        }

        return LayoutParams.MATCH_PARENT;
    }
}
