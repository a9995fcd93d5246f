/*
 * Base for lock screens that chooses the background of the view with id root_layout. Subclasses
 * report the password type and whether a skin background is wanted. When the SkinManager suffix
 * fits that type, the skin's drawable or colour is used; otherwise the subclass fallback drawable
 * or colour is used. updateBackground looks up the root view and returns if it is missing, so it
 * must run after setContentView.
 */
package com.branetor.core.antivirus.lib.core.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.branetor.core.antivirus.lib.R;

import app.skin.ResourceManager;
import app.skin.SkinManager;

import util.PasswordTypeChecker;

public abstract class BaseLockActivity extends AppCompatActivity
{
    protected abstract boolean useCustomBackground();

    @ColorInt
    protected abstract int getFallbackBackgroundColor();

    @Nullable
    protected abstract Drawable getFallbackBackground();

    protected abstract int getPwdType();

    protected void updateBackground()
    {
        if (getWindow() == null)
        {
            return;
        }
        View root = findViewById(R.id.root_layout);
        if (root == null)
        {
            return;
        }

        ResourceManager resourceManager;

        int pwdType = getPwdType();

        String suffix = SkinManager.getInstance().getSkinSuffix();

        // Only two combinations enable the skin: type 2 with a number-password suffix, or type 1
        // with a pattern suffix. Example: type 1 with a pattern suffix makes the first line false
        // and the second true. Any other type, such as -1, always uses the fallback.
        boolean enable = true;

        // 2: number password, 1: pattern password
        enable = enable && pwdType == 2 && PasswordTypeChecker.isNumberPassword(suffix);
        enable = enable || pwdType == 1 && PasswordTypeChecker.isPatternPassword(suffix);

        if (useCustomBackground() && enable)
        {
            resourceManager = SkinManager.getInstance().getResourceManager();
            Drawable drawable = resourceManager.getDrawable("lock_verify_background");
            if (drawable != null)
            {
                // setBackground exists from API 16. Older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    root.setBackground(drawable);
                } else
                {
                    root.setBackgroundDrawable(drawable);
                }
            } else
            {
                // When the skin has no drawable by that name, the colour resource from the same
                // skin is used instead.
                int color = resourceManager.getColor("color_lock_verify_background");
                root.setBackgroundColor(color);
            }
        } else
        {
            // The fallback drawable wins over the fallback colour. The colour is used only when
            // the subclass returns a null drawable.
            Drawable drawable = getFallbackBackground();
            if (drawable != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    root.setBackground(drawable);
                } else
                {
                    root.setBackgroundDrawable(drawable);
                }
            } else
            {
                int color = getFallbackBackgroundColor();
                root.setBackgroundColor(color);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
