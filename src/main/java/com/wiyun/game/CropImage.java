package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.wiyun.game.view.HighlightView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture: the intent's data, or else one picked from the gallery. The crop box keeps the
 * aspect aspectX:aspectY and can be moved and grown; Save answers the crop scaled to outputX by
 * outputY as the bitmap extra "data" (see Utils.createCropImageIntent).
 */
public class CropImage extends Activity implements View.OnClickListener {
	/** The crop is being saved: the view takes no touches */
	boolean busy;

	/** Several boxes are offered and the user is to pick one (here one box is offered) */
	boolean waitingToPick;

	/** The box that is cropped */
	HighlightView selectedHighlight;

	private CropImageView imageView;

	private Bitmap bitmap;

	private int outputX;
	private int outputY;
	private int aspectX;
	private int aspectY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayout("wy_activity_crop_image"));

		imageView = (CropImageView) findViewById(ResourceHelper.getId("wy_iv_crop"));
		findViewById(ResourceHelper.getId("wy_b_save")).setOnClickListener(this);
		findViewById(ResourceHelper.getId("wy_b_discard")).setOnClickListener(this);

		Intent intent = getIntent();
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
		aspectX = intent.getIntExtra("aspectX", 0);
		aspectY = intent.getIntExtra("aspectY", 0);

		if (intent.getData() != null) {
			load(intent.getData());
		} else {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			try {
				startActivityForResult(pick, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_no_image_gallery"),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				load(data.getData());
			} else {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void load(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
		}
		if (bitmap == null) {
			finish();
			return;
		}
		imageView.setImageBitmapResetBase(bitmap);

		// a centred box of four fifths of the picture's shorter side, at the aspect asked for
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float cropWidth = Math.min(width, height) * 4 / 5F;
		float cropHeight = cropWidth;
		if (aspectX != 0 && aspectY != 0) {
			if (aspectX > aspectY) {
				cropHeight = cropWidth * aspectY / aspectX;
			} else {
				cropWidth = cropHeight * aspectX / aspectY;
			}
		}
		float left = (width - cropWidth) / 2;
		float top = (height - cropHeight) / 2;
		HighlightView hv = new HighlightView(imageView);
		hv.setup(imageView.getImageMatrix(), new Rect(0, 0, width, height),
				new RectF(left, top, left + cropWidth, top + cropHeight), aspectX != 0 && aspectY != 0);
		hv.setFocus(true);
		imageView.addHighlight(hv);
		selectedHighlight = hv;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getId("wy_b_save")) {
			if (busy || selectedHighlight == null) {
				return;
			}
			busy = true;
			Rect r = selectedHighlight.getCropRect();
			Bitmap cropped = Bitmap.createBitmap(outputX > 0 ? outputX : r.width(),
					outputY > 0 ? outputY : r.height(), Bitmap.Config.ARGB_8888);
			new Canvas(cropped).drawBitmap(bitmap, r,
					new Rect(0, 0, cropped.getWidth(), cropped.getHeight()), null);
			Intent result = new Intent();
			result.putExtra("data", cropped);
			setResult(RESULT_OK, result);
			finish();
		} else if (id == ResourceHelper.getId("wy_b_discard")) {
			finish();
		}
	}
}
