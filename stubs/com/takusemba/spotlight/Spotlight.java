// Stand-in for Spotlight: a full-screen overlay over the activity in the overlay colour with a clear circle
// on each target in turn and its title and description; a touch in the circle (or outside, when
// closedOnTouchedOutside) moves on, and the overlay goes away after the last target.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Spotlight {
    private final Activity activity;
    private int overlayColor = 0xCC000000;
    private long duration = 1000L;
    private TimeInterpolator animation;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private boolean closedOnTouchedOutside;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public void start() {
        if (targets.length == 0) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Overlay overlay = new Overlay(activity);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.show(0);
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation).start();
    }

    /** Paints the overlay with a hole on the current target and shows its texts. */
    private class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final TextView text;
        private int index;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(overlayColor);
            path.setFillType(Path.FillType.EVEN_ODD);
            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setPadding(48, 0, 48, 0);
            addView(text);
        }

        void show(int i) {
            index = i;
            SimpleTarget target = targets[i];
            text.setText(target.title + "\n\n" + target.description);
            // Texts go below the circle when it is in the upper half, above it otherwise.
            int height = ((ViewGroup) getParent()).getHeight();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The text is placed below or above the circle by this stub's own rule; it is not how
            // the Spotlight library lays out its target texts.
            if (target.y < height / 2f) {
                params.gravity = Gravity.TOP;
                params.topMargin = (int) (target.y + target.radius) + 32;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = (int) (height - target.y + target.radius) + 32;
            }
            text.setLayoutParams(params);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            SimpleTarget target = targets[index];
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(target.x, target.y, target.radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                SimpleTarget target = targets[index];
                float dx = event.getX() - target.x;
                float dy = event.getY() - target.y;
                if (closedOnTouchedOutside || dx * dx + dy * dy <= target.radius * target.radius) {
                    // In this stub the next circle appears at once, and the last touch removes the
                    // overlay with no fade-out. The Spotlight library animates each target change
                    // and the closing over the set duration.
                    if (index + 1 < targets.length) show(index + 1);
                    else ((ViewGroup) getParent()).removeView(this);
                }
            }
            return true;
        }
    }
}
