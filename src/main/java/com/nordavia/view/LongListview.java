/*
 * Filters touches before a ListView sees them. Press and upward movement pass through to the list.
 * Downward drags and unrecognized actions are swallowed, so the list only scrolls one way.
 */
package com.nordavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class LongListview extends ListView {

    /**
     * Reference Y, set on press and lowered to any smaller Y seen while moving, so a drag is
     * judged against the highest point reached.
     */
    private float DownY = 0;
    private float MoveY = 0;
    private int dispatchTouchAction;

    public LongListview(Context context) {
        super(context);

    }

    public LongListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatchTouchAction = ev.getAction();
        MoveY = ev.getY();
        boolean result = false;
        switch (dispatchTouchAction) {
            case MotionEvent.ACTION_DOWN:
                DownY = MoveY;
                break;
            /**
             * @抬起
             */
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            /**
             * @移动
             */
            case MotionEvent.ACTION_MOVE:
                if (MoveY > DownY) {
                    // downward drags are consumed without reaching the list
                    return true;
                } else if (MoveY < DownY) {
                    // Example: press at 300, move to 250 resets this to 250; a later move to 260
                    // is swallowed though still above 300.
                    DownY = MoveY;
                }
                break;
            // Second-finger actions also land here, since getAction() keeps the pointer index bits.
            default:
                // any other action is consumed without reaching the list
                return true;
        }
        // An exception from the list's own dispatch is discarded, and the event is reported as
        // unhandled (false).
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return result;

    }
}
