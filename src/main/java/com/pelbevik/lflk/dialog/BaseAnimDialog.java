/*
 * A Dialog base that removes the title bar, applies a shared background and a 0.2 dim, and lets
 * callers place content either from a layout resource or from an existing view. The show overloads
 * fill in defaults and pass everything to setupLayout or setupView. Those set the content, dim,
 * gravity, enter/exit animation, window size and outside-touch cancel in one pass, and return this
 * so calls can be chained.
 */
package com.pelbevik.lflk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelbevik.app.R;

/**
 * <br/>类描述: 用于自定义Dialog， 使用时只需继承该Dialog，<br/>
 */
public class BaseAnimDialog extends Dialog {

    /**
     * Theme id 0 lets the platform pick its default dialog theme.
     */
    public BaseAnimDialog(Context context) {
        this(context, 0);
    }

    public BaseAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The no-title feature has to be requested before any content is set, so it is done here
        // in the constructor and every subclass inherits it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Starting dim of 0.2; every show and setup call writes the dim again, so this value only
        // holds until content is placed.
        setDimAmount(0.2f);
    }

    /**
     * 显示对话框布局资源
     *
     * @param layoutResID    布局
     * @param cancelOutSide  点击外部是否取消对话框
     */
    public BaseAnimDialog showLayout(@LayoutRes int layoutResID, boolean cancelOutSide) {
        // Defaults: 0.2 dim, centred, zoom animation, width -1 (MATCH_PARENT, full window width)
        // and a height that wraps the content.
        setupLayout(layoutResID, 0.2f, Gravity.CENTER, AnimInType.CENTER, -1, WindowManager.LayoutParams.WRAP_CONTENT, cancelOutSide);
        return this;
    }

    /**
     * 显示对话框控件
     *
     * @param view           控件
     * @param cancelOutSide  点击外部是否取消对话框
     */
    public BaseAnimDialog showView(@NonNull View view, boolean cancelOutSide) {
        // Same defaults as the layout variant, but an already built view becomes the content.
        setupView(view, 0.2f, Gravity.CENTER, AnimInType.CENTER, -1, WindowManager.LayoutParams.WRAP_CONTENT, cancelOutSide);
        return this;
    }

    /**
     * 显示对话框布局资源
     *
     * @param layoutResID    布局
     * @param gravity        显示位置
     * @param animInType     dialog动画效果
     * @param cancelOutSide  点击外部是否取消对话框
     */
    public BaseAnimDialog showLayout(@LayoutRes int layoutResID, int gravity, AnimInType animInType, boolean cancelOutSide) {
        // The caller chooses gravity and animation; the width still matches the parent and the
        // height wraps.
        setupLayout(layoutResID, 0.2f, gravity, animInType, -1, WindowManager.LayoutParams.WRAP_CONTENT, cancelOutSide);
        return this;
    }

    /**
     * 显示对话框控件
     *
     * @param view           控件
     * @param gravity        显示位置
     * @param animInType     dialog动画效果
     * @param cancelOutSide  点击外部是否取消对话框
     */
    public BaseAnimDialog showView(@NonNull View view, int gravity, AnimInType animInType, boolean cancelOutSide) {
        // Like the layout variant above: the caller picks gravity and animation, with full width
        // and wrapped height.
        setupView(view, 0.2f, gravity, animInType, -1, WindowManager.LayoutParams.WRAP_CONTENT, cancelOutSide);
        return this;
    }

    /**
     * 显示对话框布局资源
     *
     * @param layoutResID    布局
     * @param gravity        显示位置
     * @param animInType     dialog动画效果
     * @param width          宽度
     * @param height         高度
     * @param cancelOutSide  点击外部是否取消对话框
     */
    public BaseAnimDialog showLayout(@LayoutRes int layoutResID, int gravity, AnimInType animInType, int width, int height, boolean cancelOutSide) {
        // Width and height go straight to Window.setLayout, so they may be pixel sizes or the
        // MATCH_PARENT/WRAP_CONTENT constants.
        setupLayout(layoutResID, 0.2f, gravity, animInType, width, height, cancelOutSide);
        return this;
    }

    /**
     * 显示对话框控件
     *
     * @param view           控件
     * @param gravity        显示位置
     * @param animInType     dialog动画效果
     * @param width          宽度
     * @param height         高度
     * @param cancelOutSide  点击外部是否取消对话框
     */
    public BaseAnimDialog showView(@NonNull View view, int gravity, AnimInType animInType, int width, int height, boolean cancelOutSide) {
        // Same as the layout variant: width and height are passed unchanged to the window.
        setupView(view, 0.2f, gravity, animInType, width, height, cancelOutSide);
        return this;
    }

    /**
     * Applies the whole configuration in one pass, and every show overload reaches this or a
     * setupView variant with the dim fixed at 0.2. Calling it again replaces the content and all
     * of these window settings.
     */
    public BaseAnimDialog setupLayout(@LayoutRes int layoutResID, float amount, int gravity, AnimInType animInType, int width, int height, boolean cancelOutSide) {
        setContentView(layoutResID);
        setDimAmount(amount);
        getWindow().setGravity(gravity);
        setAnimation(animInType);
        getWindow().setLayout(width, height);
        setCanceledOnTouchOutside(cancelOutSide);
        return this;
    }

    /**
     * The view counterpart of setupLayout, with the same sequence of window settings.
     */
    public BaseAnimDialog setupView(@NonNull View view, float amount, int gravity, AnimInType animInType, int width, int height, boolean cancelOutSide) {
        setContentView(view);
        setDimAmount(amount);
        getWindow().setGravity(gravity);
        setAnimation(animInType);
        getWindow().setLayout(width, height);//宽高可设置具体大小
        setCanceledOnTouchOutside(cancelOutSide);
        return this;
    }

    /**
     * The params apply to the content view inside the window, while width and height still size
     * the window itself.
     */
    public BaseAnimDialog setupView(@NonNull View view, @Nullable ViewGroup.LayoutParams params, float amount, int gravity, AnimInType animInType, int width, int height, boolean cancelOutSide) {
        setContentView(view, params);
        setDimAmount(amount);
        getWindow().setGravity(gravity);
        setAnimation(animInType);
        getWindow().setLayout(width, height);//宽高可设置具体大小
        setCanceledOnTouchOutside(cancelOutSide);
        return this;
    }


    /**
     * Maps each constant to its window animation style. A null or unlisted value matches no branch
     * and leaves the current window animation unchanged.
     */
    public BaseAnimDialog setAnimation(AnimInType animInType) {
        if (animInType == AnimInType.CENTER) {
            getWindow().setWindowAnimations(R.style.dialog_zoom);
            return this;
        }
        if (animInType == AnimInType.LEFT) {
            getWindow().setWindowAnimations(R.style.dialog_anim_left);
            return this;
        }
        if (animInType == AnimInType.TOP) {
            getWindow().setWindowAnimations(R.style.dialog_anim_top);
            return this;
        }
        if (animInType == AnimInType.RIGHT) {
            getWindow().setWindowAnimations(R.style.dialog_anim_right);
            return this;
        }
        if (animInType == AnimInType.BOTTOM) {
            getWindow().setWindowAnimations(R.style.dialog_anim_bottom);
            return this;
        }
        return this;
    }

    /**
     * dialog显示的位置
     *
     * @param locationX
     * @param locationY
     */
    public void setWindowPosition(int locationX, int locationY) {
        // The offsets are read relative to the window's gravity; e.g. with gravity BOTTOM, y=50
        // means 50 px up from the bottom edge.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = locationX;
        wl.y = locationY;
    }

    public float getDimAmount() {
        // Reads the dim back from the window attributes, so it reflects the last value given to
        // setDimAmount or a setup method.
        return getWindow().getAttributes().dimAmount;
    }

    /**
     * Writes the field on the attributes object returned by the window; dimAmount runs from 0 (no
     * dim) to 1 (fully dark).
     */
    public BaseAnimDialog setDimAmount(float dimAmount) {
        getWindow().getAttributes().dimAmount = dimAmount;
        return this;
    }

    /**
     * Chooses the window animation in setAnimation, which matches on the constant itself rather
     * than on its code.
     */
    public enum AnimInType {
        //控件在中间
        CENTER(0),
        //左边
        LEFT(2),
        //顶部
        TOP(4),
        //右边
        RIGHT(3),
        //控件底部
        BOTTOM(1);

        final int code;

        AnimInType(int code) {
            this.code = code;
        }
    }
}
