/*
 * Builds a pair of show and hide animation sets for a type number and plays them on children of an
 * AdLayout. Each entry point first picks a type at random, setupAnimations replaces showAnimation
 * and hideAnimation, and showWebView and hideView then start whichever set they need. The two
 * fields are shared state, so they must be rebuilt before each transition. With three children the
 * child at index 1 slides in or out. With four, the child at index 2 enters while the child at
 * index 1 leaves, both using the same type.
 */
package com.mt.airad;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import java.util.Random;

final class AdAnimator {
        
        /**
         * Both sets are replaced by every setupAnimations call, so a listener attached to an
         * earlier set stays with that older object.
         */
        private AnimationSet showAnimation;
        private AnimationSet hideAnimation;
        /**
         * Length in milliseconds of every translate and rotate part; the alpha parts use a fixed
         * 400 ms instead, so they end 600 ms before the movement does.
         */
        private long duration = 1000;
        private Activity activity;
        
        public static final int ANIM_DEFAULT = 11;
        /**
         * Types for plain slide transitions, each with a one-in-three chance; ANIM_DEFAULT is one
         * of them.
         */
        private int[] slideAnimTypes = new int[] {12, 13, ANIM_DEFAULT};
        /**
         * Types used when the layout holds four children: one y-axis rotation (20) and three
         * slides combined with alpha, each with a one-in-four chance.
         */
        private int[] fadeAnimTypes = new int[] {20, 16, 17, 18};
        
        protected AdAnimator(Activity activity) {
            this.activity = activity;
        }
        
        private void pickRandomSlide() {
            
            // nextInt(3) yields 0, 1 or 2; for example, index 2 selects type 11.
            int index = new Random().nextInt(slideAnimTypes.length);
            setupAnimations(slideAnimTypes[index]);
        }
        
        /**
         * Every TranslateAnimation here uses RELATIVE_TO_SELF, so 1 means one full width or height
         * of the animated view. The eight arguments are fromX, toX, fromY and toY, each preceded
         * by its type. A type outside both arrays reaches default and gets empty sets that move
         * nothing; every value in the arrays has its own case.
         */
        private void setupAnimations(int type) {
            
            switch (type) {
            
                case ANIM_DEFAULT:
                    showAnimation = new AnimationSet(true);
                    hideAnimation = new AnimationSet(true);
                    
                    // Show starts one own height below (fromY 1) and rises into place; hide moves
                    // down by one height until it is out of its slot.
                    TranslateAnimation showTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
                    TranslateAnimation hideTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
                    
                    hideTranslate.setInterpolator(new AccelerateInterpolator(4));
                    showTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
                    showTranslate.setDuration(duration);
                    hideTranslate.setDuration(duration);
                    
                    showAnimation.addAnimation(showTranslate);
                    hideAnimation.addAnimation(hideTranslate);
            
                    break;
                
                case 12:
                    showAnimation = new AnimationSet(true);
                    hideAnimation = new AnimationSet(true);
                    
                    // Enters from one width to the left and leaves one width to the right, so the
                    // motion reads left to right.
                    TranslateAnimation showTranslate12 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    TranslateAnimation hideTranslate12 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    
                    hideTranslate12.setInterpolator(new AccelerateInterpolator(4));
                    showTranslate12.setInterpolator(new AccelerateDecelerateInterpolator());
                    showTranslate12.setDuration(duration);
                    hideTranslate12.setDuration(duration);
                    
                    showAnimation.addAnimation(showTranslate12);
                    hideAnimation.addAnimation(hideTranslate12);
                    break;
                    
                case 13:
                    showAnimation = new AnimationSet(true);
                    hideAnimation = new AnimationSet(true);
                    
                    // Mirror of type 12: enters from the right and leaves to the left.
                    TranslateAnimation showTranslate13 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    TranslateAnimation hideTranslate13 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    
                    showTranslate13.setInterpolator(new AccelerateInterpolator(4));
                    hideTranslate13.setInterpolator(new AccelerateInterpolator(4));
                    showTranslate13.setDuration(duration);
                    hideTranslate13.setDuration(duration);
                    
                    showAnimation.addAnimation(showTranslate13);
                    hideAnimation.addAnimation(hideTranslate13);
                    
                    break;
                    
                case 16:
                    
                    hideAnimation = new AnimationSet(true);
                    
                    // Hide moves one width to the left while alpha drops from 1 to 0.8 over its
                    // first 400 ms; show below enters from the right while alpha rises from 0 to 1
                    // over 400 ms.
                    TranslateAnimation hideTranslate16 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    hideTranslate16.setDuration(duration);
                    hideAnimation.addAnimation(hideTranslate16);
                    AlphaAnimation hideAlpha16 = new AlphaAnimation(1, 0.8f);
                    hideAlpha16.setDuration(400);
                    hideAnimation.addAnimation(hideAlpha16);
                    
                    showAnimation = new AnimationSet(true);
                    
                    TranslateAnimation showTranslate16 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    showTranslate16.setDuration(duration);
                    showAnimation.addAnimation(showTranslate16);
                    AlphaAnimation showAlpha16 = new AlphaAnimation(0f, 1);
                    showAlpha16.setDuration(400);
                    showAnimation.addAnimation(showAlpha16);
                    
                    break;
                
                case 17:
                    
                    showAnimation = new AnimationSet(true);
                    
                    // Same directions as type 12, from the left and out to the right; both alpha
                    // parts run from 1 to 1, so opacity does not change.
                    TranslateAnimation showTranslate17 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    showTranslate17.setDuration(duration);
                    showAnimation.addAnimation(showTranslate17);
                    AlphaAnimation showAlpha17 = new AlphaAnimation(1, 1);
                    showAlpha17.setDuration(400);
                    showAnimation.addAnimation(showAlpha17);
                    
                    hideAnimation = new AnimationSet(true);
                    
                    TranslateAnimation hideTranslate17 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    hideTranslate17.setDuration(duration);
                    hideAnimation.addAnimation(hideTranslate17);
                    AlphaAnimation hideAlpha17 = new AlphaAnimation(1, 1);
                    hideAlpha17.setDuration(400);
                    hideAnimation.addAnimation(hideAlpha17);
                    
                    break;
                
                case 18:
                    
                    showAnimation = new AnimationSet(true);
                    
                    // Rises from one height below and leaves upward by one height; alpha again
                    // stays at 1 in both sets.
                    TranslateAnimation showTranslate18 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                    showTranslate18.setDuration(duration);
                    showAnimation.addAnimation(showTranslate18);
                    AlphaAnimation showAlpha18 = new AlphaAnimation(1, 1);
                    showAlpha18.setDuration(400);
                    showAnimation.addAnimation(showAlpha18);
                    
                    hideAnimation = new AnimationSet(true);
                    
                    TranslateAnimation hideTranslate18 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                    hideTranslate18.setDuration(duration);
                    hideAnimation.addAnimation(hideTranslate18);
                    AlphaAnimation hideAlpha18 = new AlphaAnimation(1, 1);
                    hideAlpha18.setDuration(400);
                    hideAnimation.addAnimation(hideAlpha18);
                    
                    break;
                    
                case 20:
                    showAnimation = new AnimationSet(true);
                    hideAnimation = new AnimationSet(true);
                    
                    // Turns about the y axis: show goes from 90 degrees to 0 and hide from 0 to
                    // -90, with setFillAfter(true) asking each rotation to keep its end state.
                    Animation showRotate = new Rotate3dAnimation(activity, "y", 90.0f, 0.0f);
                    showRotate.setFillAfter(true);
                    
                    Animation hideRotate = new Rotate3dAnimation(activity, "y", 0.0f, -90.0f);
                    hideRotate.setFillAfter(true);
                    
                    showRotate.setDuration(duration);
                    hideRotate.setDuration(duration);
                    
                    showAnimation.addAnimation(showRotate);
                    hideAnimation.addAnimation(hideRotate);
                    
                    break;
                    
                default:
                    showAnimation = new AnimationSet(true);
                    hideAnimation = new AnimationSet(true);
                    break;
            }
        }
        
        /**
         * Only a visible view is hidden, so a repeated call on the same view does nothing. The
         * view is marked INVISIBLE right after the animation starts; a ViewGroup still draws a
         * child with an animation attached, so the view stays on screen until the hide ends.
         * forceRemove goes to HideListener as given, and callers here pass nothing, which yields
         * an empty array.
         */
        private void hideView(final View current, boolean... forceRemove) {
            
            if (current.getVisibility() == View.VISIBLE) {
                
                current.startAnimation(hideAnimation);
                hideAnimation.setAnimationListener(new HideListener(this, forceRemove, current));
                current.setVisibility(View.INVISIBLE);
            }
        }
        
        /**
         * Only a view that is not yet visible is shown, and it is made VISIBLE before the
         * animation starts, so a repeated call does nothing. Focus is disabled on the incoming
         * view. The listener is attached before the start so it receives the start and end events.
         */
        private void showWebView(final WebView newWebView, boolean bringToFront) {
            
            if (newWebView.getVisibility() != View.VISIBLE) {
                
                newWebView.setVisibility(View.VISIBLE);
                newWebView.setFocusable(false);
                showAnimation.setAnimationListener(new ShowListener(this, bringToFront, newWebView));
                
                newWebView.startAnimation(showAnimation);
            }
        }
        
        /**
         * Acts only when the layout has exactly three children, hiding the child at index 1 with a
         * random slide; any other count leaves the layout untouched.
         */
        protected final void animateAdLayout(AdLayout currentAdLayout) {
            
            switch (currentAdLayout.getChildCount()) {
            
                case 3:
                    pickRandomSlide();
                    hideView(currentAdLayout.getChildAt(1));
                    break;
            }
        }
        
        /**
         * With three children the child at index 1 is the incoming view. With four, the child at
         * index 2 comes in and the child at index 1 leaves, both built by one setupAnimations call
         * so they move as a matched pair. Other counts do nothing. The casts throw
         * ClassCastException unless those children are WebViews.
         */
        protected final void switchAd(AdLayout currentAdLayout, boolean bringToFront) {
            
            switch (currentAdLayout.getChildCount()) {
                
                case 3:
                    pickRandomSlide();
                    WebView newWebView = (WebView) currentAdLayout.getChildAt(1);
                    showWebView(newWebView, bringToFront);
                    break;
                    
                case 4: 
                    int index = new Random().nextInt(fadeAnimTypes.length);
                    setupAnimations(fadeAnimTypes[index]);
                    newWebView = (WebView) currentAdLayout.getChildAt(2);
                    showWebView(newWebView, bringToFront);
                    // Show is started before hide and both movements share one duration; for type
                    // 16, the new view enters from the right while the old one leaves to the left.
                    hideView(currentAdLayout.getChildAt(1));
                    break;
            }
        }
    }
