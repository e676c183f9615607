// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the picker's colours.
package cn.finalteam.galleryfinal;

import android.graphics.Color;

public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new Builder().build();

    private final int titleBarBgColor;
    private final int checkSelectedColor;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        checkSelectedColor = builder.checkSelectedColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public static class Builder {
        private int titleBarBgColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int checkSelectedColor = Color.rgb(0x3F, 0x51, 0xB5);

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        // The stand-in's picker has no floating button, so its colours are taken and left unused.
        public Builder setFabNornalColor(int color) {
            return this;
        }

        /**
         * Both floating button colours are dropped here, while GalleryFinal's ThemeConfig keeps
         * them and returns them from its getters.
         */
        public Builder setFabPressedColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
