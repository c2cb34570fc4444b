/*
 * Turns a view about the x, y or z axis by interpolating between two angles and projecting with
 * android.graphics.Camera. The constructor picks a pivot from the axis, and initialize creates the
 * Camera that applyTransformation needs. Each frame then writes the rotation into the
 * transformation matrix around (pivotX, pivotY). An axis other than x, y or z gets no rotation.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Rotate3dAnimation extends Animation {
        
        private float fromDegrees;
        private float toDegrees;
        private float pivotX = 0.0f;
        private float pivotY = 0.0f;
        private Camera camera;
        private String axis;
        private Configuration configuration;

        protected Rotate3dAnimation(Activity activity, String axis, float fromDegree, float toDegree) {
            this.axis = axis;
            
            if (axis.equalsIgnoreCase("x")) {
                this.pivotX = -10.0f;
                this.pivotY = 0.0f;
            } else if (axis.equalsIgnoreCase("y")) {
                
                configuration = activity.getResources().getConfiguration();
                
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // For y, the pivot is half the display height in landscape or half the width
                    // in portrait, in whole pixels from integer division; a 1080-pixel-wide
                    // portrait display gives 540. Any other orientation keeps 0.
                    this.pivotX = activity.getWindowManager().getDefaultDisplay().getHeight()/2;
                } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.pivotX = activity.getWindowManager().getDefaultDisplay().getWidth()/2;
                }
                
                this.pivotY = 0.0f;
            } else if (axis.equalsIgnoreCase("z")) {
                this.pivotX = 0.0f;
                this.pivotY = 0.0f;
            }
            
            fromDegrees = fromDegree;
            toDegrees = toDegree;   
        }
        
        @Override
        public final void initialize(int width, int height, int parentWidth, 
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            
            camera = new Camera();
           
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear in interpolatedTime: a hide from 0 to -90 at time 0.5 gives -45.
            final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerX = pivotX;
            final float centerY = pivotY;
            final Matrix matrix = transformation.getMatrix();
            
            // Within 14 degrees of edge-on, the angle snaps to a full 90 or -90 and the z offset
            // is skipped. For the hide from 0 to -90, that happens once interpolatedTime reaches
            // 76/90, about 0.84.
            if (degrees <= -76.0f) {
                camera.save();
                
                if (axis.equalsIgnoreCase("x")) {
                    camera.rotateX(-90);
                } else if (axis.equalsIgnoreCase("y")) {
                    camera.rotateY(-90);
                } else if (axis.equalsIgnoreCase("z")) {
                    camera.rotateZ(-90);
                }
                
                camera.getMatrix(matrix);
                camera.restore();
                
            } else if (degrees >= 76.0f) {
                camera.save();
                
                if (axis.equalsIgnoreCase("x")) {
                    camera.rotateX(90);
                } else if (axis.equalsIgnoreCase("y")) {
                    camera.rotateY(90);
                } else if (axis.equalsIgnoreCase("z")) {
                    camera.rotateZ(90);
                }
                
                camera.getMatrix(matrix);
                camera.restore();
                
            } else {
                camera.save();
                // pivotX also serves as a depth offset: the camera is moved along z by it,
                // rotated, then moved back, which changes the perspective of the turn.
                camera.translate(0.0f, 0.0f, pivotX);
                
                if (axis.equalsIgnoreCase("x")) {
                    camera.rotateX(degrees);
                } else if (axis.equalsIgnoreCase("y")) {
                    camera.rotateY(degrees);
                } else if (axis.equalsIgnoreCase("z")) {
                    camera.rotateZ(degrees);
                }
                
                camera.translate(0.0f, 0.0f, -pivotX);
                camera.getMatrix(matrix);
                camera.restore();
            }
            
            // Moving (pivotX, pivotY) to the origin before the camera matrix and back after it
            // makes the turn happen about that point rather than the view's top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
