package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.Window;

/**
 * 替身: JDK 8 的 com.sun.awt.AWTUtilities 在 Java 11 中已移除,Substance 7.3 仍调用它。
 * 只保留 Substance 调用的成员,经公开 API 完成同样的工作。
 */
public final class AWTUtilities {

    /**
     * 窗口透明方式
     */
    public enum Translucency {
        /**
         * Only this constant exists here, while the JDK 8 enum also has TRANSLUCENT and
         * PERPIXEL_TRANSLUCENT.
         */
        PERPIXEL_TRANSPARENT
    }

    private AWTUtilities() {
    }

    /**
     * 默认屏幕是否支持该透明方式
     */
    public static boolean isTranslucencySupported(Translucency translucencyKind) {
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucencyKind.name()));
    }

    /**
     * 设置窗口形状
     */
    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }
}
