// Stand-in for Spotlight's SimpleTarget: a circle (point, radius) with a title and description, made by its Builder.
package com.takusemba.spotlight;

import android.app.Activity;

public class SimpleTarget {
    final float x;
    final float y;
    final float radius;
    final String title;
    final String description;

    private SimpleTarget(Builder builder) {
        x = builder.x;
        y = builder.y;
        radius = builder.radius;
        title = builder.title;
        description = builder.description;
    }

    public static class Builder {
        private float x;
        private float y;
        private float radius;
        private String title;
        private String description;

        /**
         * The activity is ignored in this stub, unlike the Spotlight library, whose builder keeps
         * it as the context for the target's views.
         */
        public Builder(Activity activity) {
        }

        public Builder setPoint(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
