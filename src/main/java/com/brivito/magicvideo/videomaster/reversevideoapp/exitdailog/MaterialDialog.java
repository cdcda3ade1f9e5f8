/*
 * The Builder collects a layout, button texts and colours, and a callback. build passes the
 * Builder to the private constructor, which creates every view at once. The content is a vertical
 * layout: the inflated custom view, wrapped in a ScrollView if asked, above a right-aligned row of
 * buttons. A click finds its action through the button's tag and goes to the callback kept on the
 * Builder.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A dialog that shows a custom view above its action buttons, each in its own colour, and tells
 * the ButtonCallback which one was tapped.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    private final Builder builder;
    private final View customView;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Inflated with no parent, so the layout_ attributes on the layout's root are dropped.
        customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(builder.context);
            scrollView.addView(customView);
            root.addView(scrollView);
        } else {
            root.addView(customView);
        }

        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        // Buttons follow the enum's declared order, and only actions given a text get one. A
        // colour set for an action without text, such as the neutral one, shows nothing.
        for (DialogAction action : DialogAction.values()) {
            CharSequence text = builder.texts[action.ordinal()];
            if (text != null) {
                Button button = new Button(builder.context);
                button.setText(text);
                button.setTextColor(builder.colors[action.ordinal()]);
                // The tag carries the action to onClick, so this one listener serves every button.
                button.setTag(action);
                button.setOnClickListener(this);
                buttons.addView(button);
            }
        }
        root.addView(buttons);
        setContentView(root);
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void onClick(View v) {
        // With no callback a tap does nothing. Neither branch dismisses the dialog, so a callback
        // has to do that itself.
        if (builder.callback == null) return;
        // Enum constants are single instances, so comparing by identity is exact. A tap carrying
        // any other action matches neither branch.
        if (v.getTag() == DialogAction.POSITIVE) {
            builder.callback.onPositive(this);
        } else if (v.getTag() == DialogAction.NEGATIVE) {
            builder.callback.onNegative(this);
        }
    }

    public static class Builder {
        private final Context context;
        private int customViewRes;
        private boolean wrapInScrollView;
        /**
         * Both arrays have one slot per DialogAction, indexed by ordinal, and texts left unset
         * stay null.
         */
        private final CharSequence[] texts = new CharSequence[DialogAction.values().length];
        private final int[] colors = new int[DialogAction.values().length];
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes) {
            // The text is resolved at once, so the Builder holds text and not resource ids.
            texts[DialogAction.POSITIVE.ordinal()] = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            texts[DialogAction.NEGATIVE.ordinal()] = context.getText(textRes);
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            colors[DialogAction.POSITIVE.ordinal()] = context.getColor(colorRes);
            return this;
        }

        public Builder neutralColorRes(int colorRes) {
            colors[DialogAction.NEUTRAL.ordinal()] = context.getColor(colorRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            colors[DialogAction.NEGATIVE.ordinal()] = context.getColor(colorRes);
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }

    /**
     * Empty defaults let a subclass override only the buttons it handles.
     */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /**
     * Because it extends Error, a catch of Exception does not catch it.
     */
    public static class NotImplementedException extends Error {
        public NotImplementedException(String message) {
            super(message);
        }
    }
}
