/*
 * Entry animations for list or grid items. animateByStyle picks slide-up, fade-in, slide-from-left
 * or slide-from-right by a style number, and each animation hides the view and then moves or fades
 * it into place. The position staggers start delays so later items arrive later, while position -1
 * uses fixed timing.
 */
package com.talneren.Kidkat.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {

    private static void animateSlideUp(View view, int position) {
        boolean isFit = (position == -1);
        // For position 2, the offset is 3, giving a 450 ms delay and a 150 ms slide from 500 px.
        // For -1, the slide starts at once from 800 px and lasts 450 ms.
        int offset = isFit ? 4 : position + 1;
        view.setTranslationY(isFit ? 800 : 500);
        view.setAlpha(0.f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", isFit ? 800 : 500, 0);
        // This alpha animator has no delay or duration set, so it starts at once with the default
        // duration while the slide waits for its delay.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.f);
        animatorTranslateY.setStartDelay(isFit ? 0 : (150 * offset));
        animatorTranslateY.setDuration((isFit ? 3 : 1) * 150);
        animatorSet.playTogether(animatorTranslateY, animatorAlpha);
        animatorSet.start();
    }

    public static void animateByStyle(View view, int position, int style)
    {
        // Style values outside 1 to 4 leave the view untouched.
        switch (style) {
            case 1:
                animateSlideUp(view, position);
                break;
            case 2:
                fadeIn(view, position);
                break;
            case 3:
                slideInFromLeft(view, position);
                break;
            case 4:
                slideInFromRight(view, position);
                break;
        }
    }

    public static void fadeIn(View view, int position) {
        boolean isFit = (position == -1);
        view.setAlpha(0.f);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f);
        ObjectAnimator.ofFloat(view, "alpha", 0.0f).start();
        // With integer division, position 0 waits 166 ms and position 2 waits 500 ms, while -1
        // waits 250 ms.
        fadeAnim.setStartDelay((isFit ? 250 : (250 * (position + 1) * 2) / 3));
        fadeAnim.setDuration(500);
        set.play(fadeAnim);
        set.start();
    }

    private static void slideInFromLeft(View view, int position) {
        boolean isFit = (position == -1);
        int offset = isFit ? 1 : position + 1;
        view.setTranslationX(-400.f);
        view.setAlpha(0.f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(view, "translationX", -400, 0.f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.f);
        ObjectAnimator.ofFloat(view, "alpha", 0.0f).start();
        // Position 2 waits 450 ms and slides for 150 ms; -1 waits 150 ms and slides for 300 ms.
        animatorTranslateX.setStartDelay((isFit ? (150 * 1) : (offset * 150)));
        animatorTranslateX.setDuration((isFit ? 2 : 1) * 150);
        animatorSet.playTogether(animatorTranslateX, animatorAlpha);
        animatorSet.start();
    }

    private static void slideInFromRight(View view, int position) {
        boolean isFit = (position == -1);
        int offset = isFit ? 1 : position + 1;
        // Unlike the fixed -400 of the left slide, the starting offset here grows with the view's
        // current horizontal position.
        view.setTranslationX(view.getX() + 400.f);
        view.setAlpha(0.f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(view, "translationX", view.getX() + 400.f, 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.f);
        ObjectAnimator.ofFloat(view, "alpha", 0.0f).start();
        animatorTranslateX.setStartDelay((isFit ? (150 * 1) : (offset * 150)));
        animatorTranslateX.setDuration((isFit ? 2 : 1) * 150);
        animatorSet.playTogether(animatorTranslateX, animatorAlpha);
        animatorSet.start();
    }

}
