/*
 * Keeps one floating ImageView, shared through a singleton, and moves it between activities by
 * adding it to each activity's android.R.id.content frame. startFloatView inflates klw_float_view
 * and sets the icon. showFloat then attaches the view and marks it as showing, and floatResume
 * checks that mark before attaching it again. floatPause only hides the view, closeFloat detaches
 * it, and floatDestroy also drops it, so the next showFloat inflates a new one. setFloatIcon must
 * run before startFloatView, because the image is set only there.
 */
package cc.klw.framework.floatviewex;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The framework's floating icon: an image (drawable named by setFloatIcon) over the activity's
 * content; a tap tells the listener.
 */
public class FloatManager {

    public interface FloatMangetListener {
        void onFinished(int resultCode, String resultMsg);
    }

    private static FloatManager instance;
    private FloatMangetListener mListener;
    private String mFloatIcon = "";
    /**
     * Remembered so that attach, and showFloat when it must inflate again, put the icon on the
     * side last passed to startFloatView.
     */
    private boolean mIsLeft = true;
    /**
     * True from showFloat until closeFloat; floatPause leaves it set, so floatResume knows to
     * bring the icon back.
     */
    private boolean mShowing = false;
    private ImageView mFloatView;

    public static FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    public void setFloatViewListener(FloatMangetListener listener) {
        mListener = listener;
    }

    public void setFloatIcon(String iconName) {
        mFloatIcon = iconName;
    }

    /**
     * Makes the icon for this activity, on the left edge when isLeft, else on the right.
     */
    public void startFloatView(Activity activity, boolean isLeft) {
        // Detaches any earlier icon first, so replacing mFloatView does not leave the old one in
        // an activity's layout.
        removeView();
        mShowing = false;
        mIsLeft = isLeft;
        // Inflated with no parent, so the view has no layout params until attach gives it some;
        // the layout's root must be an ImageView, or this cast throws.
        mFloatView = (ImageView) LayoutInflater.from(activity).inflate(activity.getResources()
                .getIdentifier("klw_float_view", "layout", activity.getPackageName()), null);
        mFloatView.setImageResource(activity.getResources().getIdentifier(mFloatIcon, "drawable", activity.getPackageName()));
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Each tap reports code 0 with the message "onClick".
                    mListener.onFinished(0, "onClick");
                }
            }
        });
    }

    public void showFloat(Activity activity) {
        // Inflates a new view when floatDestroy has dropped the old one, using the side last
        // chosen.
        if (mFloatView == null) {
            startFloatView(activity, mIsLeft);
        }
        mShowing = true;
        attach(activity);
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void closeFloat() {
        mShowing = false;
        removeView();
    }

    /**
     * Hides the view but leaves it attached and leaves mShowing as it was.
     */
    public void floatPause() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void floatResume(Activity activity) {
        if (mShowing && mFloatView != null) {
            attach(activity);
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void floatDestroy() {
        closeFloat();
        mFloatView = null;
    }

    private void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // If the view is already in this activity's content, nothing is re-added; otherwise it is
        // removed from its old parent first, because a View can have only one parent and addView
        // would throw.
        if (mFloatView.getParent() == content) {
            return;
        }
        removeView();
        // Converts 48 dp to pixels, truncated: a density of 2.0 gives a 96 px square, and 1.5
        // gives 72.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                (mIsLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        content.addView(mFloatView, params);
    }

    private void removeView() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
    }
}
