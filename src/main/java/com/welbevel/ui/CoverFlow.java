package com.welbevel.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery of covers: the centre one faces the reader, the ones beside it are turned away and
 * shrunk the further they are from the centre.
 */
public class CoverFlow extends Gallery {

	private static final float MAX_ROTATION = 55f;
	private static final float MIN_SCALE = 0.7f;
	private Camera camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childWidth = child.getWidth();
		int childHeight = child.getHeight();
		if (childWidth == 0)
			return false;
		// -1 for a cover one width or more to the left of the centre, 1 to the right.
		float offset = (child.getLeft() + childWidth / 2f - getWidth() / 2f) / childWidth;
		offset = Math.max(-1f, Math.min(1f, offset));
		float scale = 1f - (1f - MIN_SCALE) * Math.abs(offset);

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
		matrix.postScale(scale, scale);
		matrix.postTranslate(childWidth / 2f, childHeight / 2f);
		return true;
	}
}
