/*
 * Builds a centred short toast from a layout. The constructor inflates the layout with no parent,
 * puts the message into the first TextView that findText reaches depth-first, and attaches the
 * view to a Toast made from the application context. show displays it. A layout with no TextView
 * still shows, just without the message.
 */
package com.allaria.yysh.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast in the middle of the screen drawn with the given layout; the message goes into the
 * layout's first TextView.
 */
public class ToastUtil {
    private final Toast toast;

    public ToastUtil(Context context, int layout, String message) {
        // With a null parent, the root's layout parameters from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(layout, null);
        TextView text = findText(view);
        if (text != null) {
            text.setText(message);
        }
        // The application context keeps the toast from holding on to an activity.
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }

    private static TextView findText(View view) {
        // The root itself counts, as does any TextView subclass such as a Button.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in order and each subtree fully, so a deep TextView in an
            // early child wins over a shallow one in a later child.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
